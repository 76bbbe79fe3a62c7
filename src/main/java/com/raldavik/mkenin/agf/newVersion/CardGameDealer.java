/*
 * Deals cards from the end of a main pack into the hands of in-game seats. It goes in seat order,
 * starting from the seat after the dealer and wrapping from the last seat to 0.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;

public class CardGameDealer implements Serializable {
    protected PlayerPlace[] _places;
    protected CardPack _mainPack;

    public CardGameDealer(CardPack mainPack, PlayerPlace[] places) {
        _mainPack = mainPack;
        _places = places;
    }

    protected int GetNextPlayer(int numPlayer) {
        return numPlayer == _places.length - 1 ? 0 : numPlayer + 1;

    }

    /**
     * Each pass over all seats gives every in-game seat up to numTourns cards, but adds nothing to
     * a hand already holding maxNum or more. Passes repeat until one deals nothing or the pack
     * runs out. For example, with 2 seats, dealer 0, maxNum 6 and numTourns 3, seat 1 and then
     * seat 0 get 3 cards each, then 3 more each, and the third pass deals none.
     */
    public void dealCards(int maxNum, int numTourns, int playerID, DealCardListener dealCardListener) {
        int numCardsDealed = 0;
        if (_mainPack.getNumCards() == 0) return;

        // раздача начинается со следующего за сдающим игрока
        int firstDeal = GetNextPlayer(playerID);
        int player = firstDeal;
        do {
            numCardsDealed = 0;
            do {
                if (_mainPack.getNumCards() <= 0) return;

                if (_places[player].inGame())
                    for (int j = 0; j < numTourns; j++) {
                        CardPack pack = ( (CardGamePlayerPlace)_places[player])._pack;
                        if (pack.getNumCards() < maxNum) {
                            Card card = _mainPack.takeLastCard();
                            pack.addCard(card);
                            dealCardListener.onDealCard(player, card.getSuit(), card.getPower());
                            numCardsDealed++;
                            if (_mainPack.getNumCards() == 0) return;
                        }
                    }

                player = GetNextPlayer(player);
            } while (player != firstDeal);

        } while (numCardsDealed != 0);
    }

    public interface DealCardListener {
        void onDealCard(int player, int cardSuit, int cardPower);
    }
}
