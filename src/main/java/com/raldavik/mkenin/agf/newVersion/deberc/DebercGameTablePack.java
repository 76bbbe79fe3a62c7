/*
 * Decides which card and which player take a trick in Deberc. Each card gets a rank from a table
 * indexed by power, with a separate table for the trump suit. Cards are compared pairwise from the
 * first one in the pack, and the index of the winning card is turned into a player seat.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class DebercGameTablePack extends GameTablePack {
    static final long serialVersionUID = -880818589091910777L;

    /**
     * Indexed by card power 0 to 7, where a lower value is a stronger card; e.g. power 4 ranks 1,
     * second only to power 0.
     */
    private int[] cardPowersRating = new int[]{0, 2, 3, 4, 1, 5, 6, 7};
    /**
     * The trump order differs: power 3 ranks 0 and power 5 ranks 1.
     */
    private int[] cardPowersRatingTrump = new int[]{2, 4, 5, 0, 3, 1, 6, 7};

    private int _trumpSuit;

    private int GetCardRating(Card card) {
        if (card.getSuit() == _trumpSuit) // козырь
            return cardPowersRatingTrump[card.getPower()];
        return cardPowersRating[card.getPower()];
    }

    private int GetTableWin(int firstMovePlayer) {
        int winCard = getTableWinCard();
        // Index n-1 maps to firstMovePlayer and earlier indexes to earlier seats; e.g. with 4
        // cards, firstMovePlayer 1 and winCard 0, this gives 1-4+1+0=-2, which wraps to 2.
        int winPlayer = firstMovePlayer - getNumCards() + 1 + winCard;
        if (winPlayer >= getNumCards())
            return winPlayer - getNumCards();
        if (winPlayer < 0)
            return getNumCards() + winPlayer;
        return winPlayer;
    }

    protected boolean CardWin(Card card1, Card card2) {
        // With the same suit the lower rank wins and equal ranks keep the earlier card; with
        // different suits card1 wins only if it is trump, so an off-suit non-trump card never
        // takes the trick.
        if (card1.getSuit() == card2.getSuit())
            return GetCardRating(card1) < GetCardRating(card2);
        else
            return card1.getSuit() == _trumpSuit;
    }

    @Override
    public int CheckWinnerMove(boolean isNewRound, int firstHand) {
        return GetTableWin(firstHand);
    }

    /**
     * Returns the index in _cards of the strongest card, starting from the card at index 0.
     */
    public int getTableWinCard() {
        Card winCard = _cards.get(0);
        int result = 0;
        for (int i = 1; i < getNumCards(); i++) {
            if (CardWin(_cards.get(i), winCard)) {
                winCard = _cards.get(i);
                result = i;
            }
        }
        return result;
    }

    public void setTrumpSuit(int trumpSuit) {
        _trumpSuit = trumpSuit;
    }

}
