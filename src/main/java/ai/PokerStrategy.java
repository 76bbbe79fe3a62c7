/*
 * Picks a chip amount for the HoldemTable's current player from shared table state: the round's
 * bet, each player's round bets and points, evaluated hand ranks, and how many community cards are
 * out. decide branches on the community card count and hands sizing to callAmount or raise, and -2
 * stands in for an amount. raise records the round in lastAction so the same strategy raises at
 * most once per round.
 */
package ai;

import java.util.Random;

import app.game2.HoldemTable;

import game.board.HandEvaluator;

import solitaire.Card2;
import solitaire.SpreadPile;

public class PokerStrategy extends BaseStrategy{
    public Card2[] hands = new Card2[6];
    public int handCount = 0;

    public int raiseCount;
    // round in which this strategy last raised; 10 means none
    int lastAction = 10;
    HoldemTable game;
    public PokerStrategy(SpreadPile table, HoldemTable game) {
        super(table);
        this.game = game;
        raiseCount = 3;
    }

    @Override
    public int decide() {
        // A changed community card count means a new betting round, so the reset lets raise act
        // again.
        if (lastAction != game.cardTable.cardCount){
            lastAction = 10;
        }

        game.showCombinationLabel(game.currentPlayer);
        HandEvaluator.HandResult hand = game.handRanks[game.currentPlayer];

        final int callBet = game.curBet;
        final int currentBet = game.playerBetsOnRound[game.currentPlayer];
        int playerMoney = game.points[game.currentPlayer];

        // Before the flop, only the ranks of the first two cards in this strategy's pile are
        // judged.
        int rankHand = table.cards[0].getRank();
        int rankHand2 = table.cards[1].getRank();
        boolean isPair = false;
        boolean fold = true;
        boolean call = true;
        int rankSum = table.cards[0].getRank() + table.cards[1].getRank();

        if(game.cardTable.cardCount == 0) {
            if (rankHand == rankHand2) {
                isPair = true;
            }
            // Example: two rank-1 cards sum to 2 and are a pair, so raise(4); a non-pair below 4
            // keeps call and just calls.
            if (rankSum < 4) {
                if (isPair) {
                    fold = false;
                }
            } else if (rankSum < 5) {
                if (isPair && game.playerTotalBets[game.currentPlayer] < game.bigBlind * 2) {
                    fold = false;
                }
            } else if (rankSum > 15 && !isPair) {
                // With 3 players able to bet, draws 0 to 2 return -2, so 3 in 8; otherwise call
                // stays true.
                if (new Random().nextInt(8) < game.numPlayersCanBet) {
                    return -2;
                }
            } else {
                // For middle sums only pairs call; other hands fall through to the random tail.
                call = isPair;
            }

            if (!fold) {
                return raise(4);
            } else if (call) {
                return callAmount();
            }
        }else if(game.cardTable.cardCount == 3){
            if(hand.rank.ordinal() > 3){
                return raise(6);
            }
            else if(hand.rank.ordinal()> 2){
                return raise(4);
            }
            else if(hand.rank.ordinal()> 1){
                return callAmount();
            }
            else if(hand.rank.ordinal()> 0){
                return callAmount();
            }
            else{
                // Example: with 2 players able to bet, draws 2 to 5 call (4 in 6); misses reach
                // the tail.
                if(new Random().nextInt(6) >= game.numPlayersCanBet){
                    return callAmount();
                }
            }
        }else if(game.cardTable.cardCount == 4){
            if(hand.rank.ordinal() > 3){
                return raise(6);
            }
            else if(hand.rank.ordinal()> 2){
                return raise(4);
            }
            else if(hand.rank.ordinal()> 1){
                return callAmount();
            }
            else if(hand.rank.ordinal()> 0){
                return callAmount();
            }
            else{
                // With four or more players able to bet, this never calls.
                if(new Random().nextInt(4) >= game.numPlayersCanBet){
                    return callAmount();
                }
            }
        }else{
            if(hand.rank.ordinal() > 3){
                return raise(6);
            }
            else if(hand.rank.ordinal()> 2){
                return raise(4);
            }
            else if(hand.rank.ordinal()> 1){
                return callAmount();
            }
            else if(hand.rank.ordinal()> 0){
                return callAmount();
            }
        }
        // Draw 11 raises (1 in 12), 9 or 10 calls (2 in 12), the rest return -2.
        int tmp = new Random().nextInt(12);
        if(tmp > 10){
            return raise(3);
        }
        else if(tmp > 8){
            return callAmount();
        }
        return -2;
    }
    /**
     * Owed amount is the round bet minus this player's round bet, capped at their points; curBet
     * 10, bet 4, points 5 gives 5.
     */
    int callAmount(){
        final int callBet = game.curBet;
        final int currentBet = game.playerBetsOnRound[game.currentPlayer];
        int playerMoney = game.points[game.currentPlayer];
        int call_price = callBet - currentBet;
        if(call_price == 0) return -2;
        return Math.min(call_price, playerMoney);
    }
    int raise(int maxRaiseRatio){
        final int callBet = game.curBet;
        final int currentBet = game.playerBetsOnRound[game.currentPlayer];
        int playerMoney = game.points[game.currentPlayer];
        int call_price = callBet - currentBet;

        // raise at most once per round, and only while raises remain
        if(lastAction == game.cardTable.cardCount || new Random().nextInt(10) <= 5 || game.numRaise == game.maxRaise){
            return callAmount();
        }
        lastAction = game.cardTable.cardCount;
        // Example: call price 4, big blind 2, ratio 4 gives 6 to 12; limit games add exactly one
        // big blind.
        int bet = call_price + game.bigBlind * (new Random().nextInt(maxRaiseRatio) + 1);
        if (game.game.settings.holdemAgreed.limit){
            bet = call_price+game.bigBlind;
        }

        return Math.min(bet, playerMoney);
    }
}
