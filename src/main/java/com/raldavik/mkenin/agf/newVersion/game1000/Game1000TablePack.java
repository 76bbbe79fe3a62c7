/*
 * Holds the cards of the current trick. It compares cards by a rank table and the trump suit,
 * finds the winning card, and walks seat indices back to the player who played it.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class Game1000TablePack extends GameTablePack {
    static final long serialVersionUID = -888999589091910111L;
    /**
     * Indexed by card power, where a lower rating is stronger: power 0 (ace) rates 0, power 4
     * rates 1, king 2, queen 3.
     */
    private final int[] cardPowersRating = new int[] { 0, 2, 3, 4, 1, 5 };
    private int _trumpSuit;

    private int GetCardRating(Card card) {
        return cardPowersRating[card.getPower()];
    }

    public void setTrumpSuit(int trumpSuit) {
        _trumpSuit = trumpSuit;
    }

    /**
     * Within one suit, the lower rating wins; across suits, the card wins only if it is a trump,
     * so an off-suit non-trump never beats the current best.
     */
    public boolean CardWin(Card heroCard, Card table) {
        if (heroCard.getSuit() == table.getSuit())
            return GetCardRating(heroCard) < GetCardRating(table);
        return heroCard.getSuit() == _trumpSuit;
    }

    /**
     * Starts from the first card; each later card replaces the best only if it beats it, so ties
     * keep the earlier card.
     */
    public int getTableWinCard() {
        int tableWinCardIndex = 0;
        Card tableWinCard = _cards.get(0);
        for (int c = 1; c < getNumCards(); ++c)
            if (CardWin(_cards.get(c), tableWinCard)) {
                tableWinCardIndex = c;
                tableWinCard = _cards.get(c);
            }
        return tableWinCardIndex;
    }

    /**
     * Steps back from playerDeal once per card played after the winner. The wrap goes to seat 3
     * when a player is skipped and to getNumCards()-1 otherwise. Landing on checkedWayPlayer
     * repeats the step. Example: playerDeal 0, one later card and checkedWayPlayer 3 go 0 to 3,
     * skip, then 2.
     */
    public int getTableWinPlayer(int playerDeal, int checkedWayPlayer) {
        int winPlayerIndex = playerDeal;
        int num = getTableWinCard();
        num = getNumCards() - 1 - num;
        for (int c = 0; c < num; ++c) {
            if( winPlayerIndex <= 0 )
                if (checkedWayPlayer >= 0)
                    winPlayerIndex = 3;
                else
                    winPlayerIndex = getNumCards() - 1;
            else
                --winPlayerIndex;
            if( winPlayerIndex == checkedWayPlayer )
                --c;
        }
        return winPlayerIndex;
    }
}
