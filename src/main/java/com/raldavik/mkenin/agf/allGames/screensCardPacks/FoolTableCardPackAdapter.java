/*
 * Presents a FoolCardPack as a FoolGameTablePack: card reads turn the wrapped pack's PlayingCard
 * objects into new Card objects, while counts and the active defense index pass through unchanged.
 * Table cards come from the pack's cards list and defense cards from its defenseCards collection,
 * and set swaps the wrapped pack and returns the adapter.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import SekaSorters.FoolCardPack;
import SekaSorters.PlayingCard;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.fool.FoolGameTablePack;

public class FoolTableCardPackAdapter extends FoolGameTablePack {

    private FoolCardPack pack;

    public FoolTableCardPackAdapter(FoolCardPack pack)
    {
        this.pack = pack;
    }

    @Override
    public Card getActiveDefenseCard()
    {
        int num;
        // Expects a non-negative active defense index; the pack is queried separately for the suit
        // and for the value.
        return new Card(((num = pack.getActiveDefenseCardNum()) >= 0 ? (PlayingCard) pack.getCard(num) : null).suit,
                        ((num = pack.getActiveDefenseCardNum()) >= 0 ? (PlayingCard) pack.getCard(num) : null).value);
    }

    @Override
    public int getActiveDefenseCardNum()
    {
        return pack.getActiveDefenseCardNum();
    }

    @Override
    public Card getCard(int pos)
    {
        PlayingCard c = (PlayingCard)this.pack.getCard(pos);
        return new Card(c.suit, c.value);
    }

    @Override
    public Card getDefenseCard(int pos)
    {
        return new Card(((PlayingCard) pack.defenseCards.get(pos)).suit,
                        ((PlayingCard) pack.defenseCards.get(pos)).value);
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

    @Override
    public int getNumDefenseCards()
    {
        return pack.defenseCards.size;
    }

    @Override
    public boolean isAllDefended()
    {
        // All cards count as defended when the active defense index equals the number of table
        // cards, for example 3 cards with index 3.
        return this.pack.cards.size() == this.pack.getActiveDefenseCardNum();
    }

    public FoolTableCardPackAdapter set(FoolCardPack pack)
    {
        this.pack = pack;
        return this;
    }
}
