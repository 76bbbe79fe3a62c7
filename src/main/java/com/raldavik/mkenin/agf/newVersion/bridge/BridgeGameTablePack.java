/*
 * Decides which seat wins the trick on the table from the cards in play order and the trump that
 * the board sets.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class BridgeGameTablePack extends GameTablePack {
    static final long serialVersionUID=-880818589091910788L;
    private int _trumpSuit;
    /**
     * Turns the index of the winning card into a seat, given that the last card came from
     * playerTurn. With 4 cards, playerTurn 1 and the winning card at index 0: 1-4+1+0 = -2, which
     * wraps to seat 2, the seat that led.
     */
    private int GetTableWin(int playerTurn){
        int win = getTableWinCard();
        win=playerTurn-getNumCards()+1+win;
        if(win>=getNumCards()) win-=getNumCards();
        else if(win<0) win+=getNumCards();
        return win;
    }

    /**
     * In the same suit the lower power value beats; a card of a different suit wins only as trump,
     * so with trump -1 it never does.
     */
    public boolean CardWin(Card card, Card card2){
        if(card.getSuit()==card2.getSuit())
            return card.getPower()<card2.getPower();
        return card.getSuit()==_trumpSuit;
    }

    @Override
    public int CheckWinnerMove(boolean b, int playerIndex) {
        return GetTableWin(playerIndex);
    }
    /**
     * Starts from the led card and keeps whichever later card beats the current best.
     */
    public int getTableWinCard() {
        int ret = 0;
        Card wc = _cards.get(ret);
        for (int i = 1; i < getNumCards(); i++) {
            if (CardWin(_cards.get(i), wc)) {
                wc = _cards.get(i);
                ret = i;
            }
        }
        return ret;
    }

    public void setTrumpSuit(int trumpSuit){
        _trumpSuit=trumpSuit;
    }
}
