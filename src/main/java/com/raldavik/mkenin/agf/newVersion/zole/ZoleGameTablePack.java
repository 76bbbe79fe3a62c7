/*
 * Ranks the cards on the Zole table and finds who took the trick. Trumps are every card of power 2
 * or 3, every card of suit 2, and suit 1 cards of power 7 and 8. A lower rating is stronger, and a
 * plain card can only beat another card of its own suit. getTableWinCard scans the cards and keeps
 * the strongest so far, and getPlayerHand turns the winning card's table index into a seat.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class ZoleGameTablePack extends GameTablePack {
    static final long serialVersionUID = -111818589091910788L;
    /**
     * Rating by power for cards other than power 2 and 3; a lower number is stronger.
     */
    public int[] cardPowersRating = new int[]{9, 11, 12, 13, 10, 14, 15, 16, 17};
    private int _trumpSuit = 2;
    int[] suitPowersRating = {1, 0, 3, 2};

    private int GetTableWin(int curPlayer) {
        return getPlayerHand(getTableWinCard(), curPlayer);
    }

    @Override // com.raldavik.mkenin.agf.newVersion.GameTablePack
    public int CheckWinnerMove(boolean writeToPath, int curPlayer) {
        return GetTableWin(curPlayer);
    }

    public int getCardRating(Card card) {
        if (card.getPower() == 2) {
            // Power-2 cards rate 1 to 4 and power-3 cards 5 to 8 depending on suit; e.g. power 2
            // of suit 1 rates 1 and beats every other card.
            return this.suitPowersRating[card.getSuit()] + 1;
        }
        if (card.getPower() == 3) {
            return this.suitPowersRating[card.getSuit()] + 5;
        }
        return this.cardPowersRating[card.getPower()];
    }

    public int getPlayerHand(int cardIndex, int curPlayer) {
        // Index 0 is the first card played; e.g. with 3 cards and curPlayer 0 as the last to play,
        // index 0 gives 0 - 3 + 1 = -2, wrapped to seat 1.
        int ph = (curPlayer - getNumCards()) + 1 + cardIndex;
        if (ph >= getNumCards()) {
            ph -= getNumCards();
        } else if (ph < 0) {
            ph += getNumCards();
        }
        return ph;
    }

    public Card getWinCard(Card card0) {
        int idx = getTableWinCard(card0);
        // If card0 is on the table the index is the winner's own; otherwise it is shifted by one,
        // and 0 means card0 itself was not beaten.
        if (findCard(card0.getSuit(), card0.getPower())) {
            return getCard(idx);
        }
        return idx == 0 ? card0 : getCard(idx - 1);
    }

    public boolean isCardWin(Card cardBase, Card cardCheck) {
        // Returns true when cardBase beats cardCheck: between two trumps, or two cards of one
        // suit, the lower rating wins; a trump beats a plain card; and plain cards of different
        // suits never win.
        if (isTrump(cardBase) && isTrump(cardCheck)) {
            return getCardRating(cardBase) < getCardRating(cardCheck);
        } else if (isTrump(cardBase) || isTrump(cardCheck)) {
            return isTrump(cardBase);
        } else {
            if (cardBase.getSuit() == cardCheck.getSuit()) {
                return getCardRating(cardBase) < getCardRating(cardCheck);
            }
            return false;
        }
    }

    public boolean isTrump(Card card1) {
        if (card1.getSuit() == 1 && (card1.getPower() == 7 || card1.getPower() == 8)) {
            return true;
        }
        if (card1.getPower() == 2) {
            return true;
        }
        if (card1.getPower() == 3) {
            return true;
        }
        if (card1.getSuit() == this._trumpSuit) {
            return true;
        }
        return false;
    }

    public int getTableWinCard() {
        return getTableWinCard(this._cards.get(0));
    }

    public int getTableWinCard(Card firstCard) {
        boolean sameCard = true;
        int res = 0;
        boolean isEqualFirstCard = false;
        for (int i = 0; i < getNumCards(); i++) {
            Card c2 = this._cards.get(i);
            // Finding the reference card itself on the table turns off the +1 shift applied at the
            // end.
            if (c2.getSuit() == firstCard.getSuit() && c2.getPower() == firstCard.getPower()) {
                sameCard = false;
            } else if (isCardWin(c2, firstCard)) {
                firstCard = this._cards.get(i);
                isEqualFirstCard = true;
                res = i;
            }
        }
        int add = 0;
        if (isEqualFirstCard) {
            add = sameCard ? 1 : 0;
        }
        return res + add;
    }
}
