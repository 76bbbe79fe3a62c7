/*
 * Decides which player took a trick. Cards are compared against the current winner in table order,
 * and the index of the strongest card maps back to a player through _nPlayerCards.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

public class DebercTablePack extends OneCardMoveTablePack {

    /**
     * Indexed by card power, so powers 0..7 are valid; lower values are stronger. For example,
     * power 4 (rating 1) beats power 1 (rating 2) in a plain suit.
     */
    private final int[] cardPowersRating = new int[]{0, 2, 3, 4, 1, 5, 6, 7};
    private final int[] cardPowersRatingTrump = new int[]{2, 4, 5, 0, 3, 1, 6, 7};

    public DebercTablePack(float maxX, float maxY, float x, float y) {
        super(maxX, maxY, x, y);
    }

    public int getTableWinHand(int trump) {
        ScreenCard winCard = getCard(0);
        int winHand = 0;

        for (int i = 1; i<getNumCards(); ++i) {
            if (CardWin(getCard(i), winCard, trump)) {
                winCard = getCard(i);
                winHand = i;
            }
        }

        return _nPlayerCards[winHand];
    }

    protected boolean CardWin(ScreenCard card1, ScreenCard card2, int trump) {
        if (card1.getSuit() == card2.getSuit()) {
            // a lower rating beats a higher one
            if (GetCardRating(card1, trump) < GetCardRating(card2, trump)) {
                return true;
            }
            else
                return false;
        }

        // When the suits differ, the challenger wins only by being trump.
        if (card1.getSuit() == trump) {
            return true;
        }

        return false;
    }

    private int GetCardRating(ScreenCard card, int trump) {
        if (card.getSuit() == trump)
            return cardPowersRatingTrump[card.getPower()];

        return cardPowersRating[card.getPower()];
    }
}
