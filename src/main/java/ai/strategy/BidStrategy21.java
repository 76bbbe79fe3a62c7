/*
 * Chooses a computer player's action and stake in a twenty-one game. chooseMove reads the hand
 * value through the table and returns a code: 3, 4, 2, 1 or -1. noMove returns a stake limited by
 * the table's bet range, the bank and the player's points. waitTurns always returns -1.
 */
package ai.strategy;

import app.cardhand.CardSelectionHand;
import game.board.Blackjack21Table;

public class BidStrategy21 extends MoveStrategy {
    private final Blackjack21Table game;

    public BidStrategy21(CardSelectionHand moveList, Blackjack21Table game) {
        super(moveList);
        this.game = game;
    }

    @Override
    public int chooseMove() {
        // Under the hardGame rule, a non-dealer with exactly 21 returns 3 and one over 21 returns
        // 4. The dealer falls through to the normal rules.
        if (game.game.settings.g21Agreed.hardGame) {
            if (game.currentPlayer != game.playerDeal) {
                int value = game.handValue(moveList);
                if (value == 21) {
                    return 3;
                }
                if (value > 21) {
                    return 4;
                }
            }
        }
        if (game.game.settings.g21Agreed.max5cards)
            if (moveList.size() == 5) return -1;

        // Below 17 this returns 1, except that a non-dealer on 15 or 16 returns 2 one time in four
        // (nextInt(4) == 1). At 17 or more it returns -1.
        if (game.handValue(moveList) < 17) {
            if (game.handValue(moveList) > 14) {
                if (game.currentPlayer != game.playerDeal) {
                    if (game.game.random.nextInt(4) == 1) return 2;
                }
            }
            return 1;
        }
        return -1;
    }

    @Override
    public int noMove() {
        int bet = game.minBet;
        int rand = game.maxBet - game.minBet;
        if (rand > 0) {
            // The random stake falls in [minBet, maxBet), e.g. minBet 10 and maxBet 50 give 10 to
            // 49, and it is then capped by the player's points.
            rand = game.game.random.nextInt(rand);
            bet += rand;
        }
        bet = Math.min(bet, game.points[game.currentPlayer]);
        if (bet == 0) bet = Math.min(game.bank, game.points[game.currentPlayer]);
        rand = game.bank;
        // A positive bank below a fifth of the points replaces the stake. With 100 points, a bank
        // of 15 gives 15, while a bank of 30 keeps the stake.
        rand = (rand > 0 && rand < game.points[game.currentPlayer] / 5) ? rand : bet;
        rand = Math.min(rand, game.points[game.currentPlayer]);
        // If every cap leaves zero, the player's whole points are returned.
        if (rand == 0) rand = game.points[game.currentPlayer];
        return rand;
    }

    @Override
    public int waitTurns() {
        return -1;
    }
}
