package tables;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.game2.HoldemTable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.raldavik.mkenin.cardgames.CardGame;

import game.board.HandEvaluator;

import solitaire.Card2;

/**
 * Omaha (program A's cOmahaPokerScreen): hold'em with four cards to each seat, where a hand is
 * exactly two of the seat's cards and three of the table's.
 */
public class OmahaScreen extends HoldemTable {

    public OmahaScreen(CardGame game) {
        super(game, "omaha", (byte) 4);
        currentAgreed = game.settings.omahaAgreed;
        playerCount = currentAgreed.players;
        cardsPerSeat = 4;
    }

    /** The best of every two seat cards with every three table cards (with no table cards yet, the two alone). */
    @Override
    public void showCombinationLabel(int player) {
        if (players[player].table.cardCount != 4) return;
        HandEvaluator.HandResult best = new HandEvaluator.HandResult();
        Card2[] own = players[player].table.cards;
        Card2[] table = cardTable.cards;
        int tableCount = cardTable.cardCount;
        for (int c1 = 0; c1 < 3; c1++) {
            for (int c2 = c1 + 1; c2 < 4; c2++) {
                if (tableCount == 0) {
                    HandEvaluator.HandResult current = evaluate(new Card2[]{own[c1], own[c2]});
                    if (compareHands(current, best) > 0) best = current;
                } else {
                    for (int t1 = 0; t1 < tableCount - 2; t1++) {
                        for (int t2 = t1 + 1; t2 < tableCount - 1; t2++) {
                            for (int t3 = t2 + 1; t3 < tableCount; t3++) {
                                HandEvaluator.HandResult current = evaluate(new Card2[]{own[c1], own[c2], table[t1], table[t2], table[t3]});
                                if (compareHands(current, best) > 0) best = current;
                            }
                        }
                    }
                }
            }
        }
        handRanks[player] = best;
    }

    HandEvaluator.HandResult evaluate(Card2[] cards) {
        CardSelectionHand hand = new CardSelectionHand(0, 0, 0, 0);
        for (Card2 c : cards) {
            hand.add(new CardImage((TextureRegion) null, c.getSuit(), c.getRank()));
        }
        HandEvaluator.HandResult result = new HandEvaluator.HandResult();
        HandEvaluator.evaluate(hand, result, false);
        return result;
    }
}
