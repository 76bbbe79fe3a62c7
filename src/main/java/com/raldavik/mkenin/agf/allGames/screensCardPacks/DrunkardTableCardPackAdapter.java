/*
 * Presents a CardPack3 as a DrunkardTablePack: each read fetches a PlayingCard from the wrapped
 * pack and returns a new Card with the same suit and value.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import SekaSorters.CardPack3;
import SekaSorters.PlayingCard;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.drunkard.DrunkardTablePack;

public class DrunkardTableCardPackAdapter extends DrunkardTablePack {

    private CardPack3 pack;

    public DrunkardTableCardPackAdapter(CardPack3 pack)
    {
        this.pack = pack;
    }

    @Override
    public Card getCard(int pos)
    {
        PlayingCard c = (PlayingCard)this.pack.getCard(pos);
        return new Card(c.suit, c.value);
    }

    @Override
    public Card getLastCard()
    {
        PlayingCard c = (PlayingCard)this.pack.getLastCard();
        return new Card(c.suit, c.value);
    }

    @Override
    public int getNumCards()
    {
        return this.pack.cards.size();
    }

    /**
     * Swaps the wrapped pack without creating a new adapter, and returns this so calls can be
     * chained.
     */
    public DrunkardTableCardPackAdapter set(CardPack3 pack)
    {
        this.pack = pack;
        return this;
    }
}
