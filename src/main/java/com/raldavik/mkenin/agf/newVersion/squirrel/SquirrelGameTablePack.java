/*
 * Ranks the cards of one trick and converts the winning card's position into the seat that played
 * it. All power-3 cards outrank every other card and are ranked by suit among themselves. Other
 * cards win only against a card of their own suit with a worse rating, or as trump against a card
 * of another suit. The trump suit has to be set through setTrumpSuit before tricks are resolved.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class SquirrelGameTablePack extends GameTablePack {


    private final int JACK = 3;
    /**
     * Lower rating is stronger: power 0 ranks highest, then 4, 1, 2, then 5, 6, 7; power 3 is
     * handled separately.
     */
    private final int[] cardPowersRating = {0, 2, 3, 4, 1, 5, 6, 7};
    /**
     * Indexed by suit, with lower values winning: suit 1 beats 0, which beats 3, which beats 2.
     */
    private final int[] cardPowersRatingJack = {-3, -4, -1, -2};

    private int _trumpSuit;


    // возвращаем рейтинг карты по типу масти
    private int GetCardRating(Card c1) {
        return cardPowersRating[c1.getPower()];
    }

    // возвращаем номер победившей на столе карты
    public int getTableWinCard() {
        // Assumes at least one card; the current best is kept until a later card beats it, so ties
        // go to the earlier card.
        Card winCard = this._cards.get(0);
        int winCardNum = 0;

        for (int i = 1; i < getNumCards(); i++) {
            Card currentCard = _cards.get(i);
            if (CardWin(currentCard, winCard)) {
                winCard = _cards.get(i);
                winCardNum = i;
            }
        }

        return winCardNum;
    }

    /**
     * True when c1 beats c2; an off-suit card that is not trump never wins.
     */
    public boolean CardWin(Card c1, Card c2) {

        if (c1.getPower() == JACK) {
            if (c2.getPower() == JACK) {
                return cardPowersRatingJack[c1.getSuit()] < cardPowersRatingJack[c2.getSuit()];
            } else {
                return true;
            }
        } else {
            if (c2.getPower() == JACK) {
                return false;
            }

            if (c1.getSuit() == c2.getSuit()) {

                return GetCardRating(c1) < GetCardRating(c2);
            } else {

                if (c1.getSuit() == _trumpSuit) {
                    return true;
                }
            }
        }
        return false;
    }

    // находит номер карты на столе  + номер стартового игрока
    private int GetTableWin(int lastMoveCardPlayer) {
        int tableWinCardID = getTableWinCard();
        // Card index to seat: the first card came from lastMoveCardPlayer - count + 1. Example: 4
        // cards, last played by seat 1, winning card 0 gives 1 - 4 + 1 + 0 = -2, which wraps to
        // seat 2.
        tableWinCardID = lastMoveCardPlayer - getNumCards() + 1 + tableWinCardID;

        if (tableWinCardID >= getNumCards()) {
            tableWinCardID -= getNumCards();
        } else if (tableWinCardID < 0) {
            tableWinCardID += getNumCards();
        }
        return tableWinCardID;
    }

    // номер игрока, забравшего стол
    public int CheckWinnerMove(boolean removePlayerMoveCardFromTable, int lastMoveCardPlayer) {
        // The boolean argument is not used here; only the seat is computed.
        return GetTableWin(lastMoveCardPlayer);
    }


    public SquirrelGameTablePack() {
        super();
    }

    public void setTrumpSuit(int trumpSuit) {
        _trumpSuit = trumpSuit;
    }

}
