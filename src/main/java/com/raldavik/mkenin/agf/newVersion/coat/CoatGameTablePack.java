/*
 * Finds the seat that won a trick: getTableWinCard picks the winning card by suit and rating
 * against the stored trump, and GetTableWin turns its index into a seat by counting back from the
 * last player. setTrumpSuit must run before tricks are decided; the board does so in newRound and
 * load.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class CoatGameTablePack extends GameTablePack
{
    static final long serialVersionUID = -885558589091910777L;
    private int _trumpSuit;

    private final int[]                   cardPowersRating = {0,2,3,4,1,5};


    public CoatGameTablePack() {}

    @Override
    public int CheckWinnerMove(boolean losePlayer, int lastMovePlayer)
    {
        return GetTableWin(lastMovePlayer);
    }

    /**
     * Assumes the cards were played in seat order ending at lastMovePlayer and that the card count
     * equals the seat count; e.g. two cards, last mover 0, winning index 0 gives 0-2+1+0 = -1,
     * wrapped to seat 1.
     */
    private int GetTableWin(int lastMovePlayer)
    {
        int win = getTableWinCard();
        int player = lastMovePlayer - getNumCards() + 1 + win;
        if (player >= getNumCards())
            player -= getNumCards();
        else if (player < 0)
            player += getNumCards();

        return player;
    }

    public int getTableWinCard()
    {
        int winner = 0;
        Card winCard = _cards.get(0);
        for (int i = 1; i < getNumCards(); i++)
        {
            if (CardWin(_cards.get(i), winCard))
            {
                winCard = _cards.get(i);
                winner = i;
            }
        }
        return winner;
    }

    private int GetCardRating(Card card)
    {
        return cardPowersRating[card.getPower()];
    }
    /**
     * The same rule as the move checker: an equal rating keeps the earlier card, and a card of
     * another suit wins only as trump.
     */
    public boolean CardWin(Card card, Card checkCard)
    {
        boolean result = false;
        if (card.getSuit() == checkCard.getSuit())
        {
            if (GetCardRating(card) < GetCardRating(checkCard))
                result = true;
        }
        else if (card.getSuit() == _trumpSuit)
            result = true;
        return result;
    }

    public void setTrumpSuit(int trumpSuit) {_trumpSuit = trumpSuit;}
}
