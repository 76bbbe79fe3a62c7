/*
 * A seat that holds a player's hand as a CardPack. The hand is emptied at each new round, and
 * because inGame reports true, the dealer deals to this seat.
 */
package com.raldavik.mkenin.agf.newVersion;

public class CardGamePlayerPlace extends PlayerPlace {
    /*Рука*/
    
    public CardPack _pack;

    public CardGamePlayerPlace() {
        _pack = createCardPack();
    }

    public void addCard(Card card) {
        _pack.addCard(card);
    }

    /**
     * This is called from the constructor, so a subclass can supply a different pack type.
     */
    protected CardPack createCardPack() {
        return  new CardPack();
    }

    public Card getCard(int pos) {
        return _pack.getCard(pos);
    }

    public int getNumCardsInPack() {
        return _pack.getNumCards();
    }

    public CardPack getPlayerPack() {
        return _pack;
    }

    @Override
    protected void newGame() {
        super.newGame();
    }

    @Override
    protected void newRound() {
        super.newRound();
        _pack.clear();
    }

    public Card takeCard(int cardSuit, int cardPower) {
        return _pack.takeCard(cardSuit, cardPower);

    }

    @Override
    public boolean inGame() {
        return true;
    }


}
