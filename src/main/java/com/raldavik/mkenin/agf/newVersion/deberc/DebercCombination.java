/*
 * Holds one meld: its type and its cards, with a kicker taken from the first card. Type and cards
 * persist to Preferences under keys built from the given name.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.io.Serializable;

public class DebercCombination implements Serializable {
    private CardPack _pack = new CardPack();
    private DEBERC_COMB _type;

    public enum DEBERC_COMB implements Serializable
    {
        /**
         * Saved by ordinal, so reordering these constants changes the meaning of stored data.
         */
        NONE, TERC, BERC, NONE2, HUNDRED, DEBERC
    }

    public DebercCombination() {
    }

    public void addCard(Card card)
    {
        _pack.addCard(card);
    }

    protected DEBERC_COMB getCombinationType ()
    {
        return _type;
    }

    protected int getKikerPower ()
    {
        // Kicker power is the first card's power. An empty pack yields 10.
        if (_pack.getNumCards() > 0)
            return _pack.getCard(0).getPower();
        else
            return 10;
    }

    protected int getKikerSuit ()
    {
        // An empty pack yields -1 instead of a suit.
        if (_pack.getNumCards() > 0)
            return _pack.getCard(0).getSuit();
        else
            return -1;
    }

    protected CardPack getPack ()
    {
        return _pack;
    }

    public boolean load(Preferences preferences, String name) {
        int type = preferences.getInteger(name + "_type");
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        _type = DEBERC_COMB.values()[type];
        _pack.load(preferences, name + "pack");
        return true;
    }

    public void save(Preferences preferences, String name) {
        preferences.putInteger(name + "_type", _type.ordinal());
        _pack.save(preferences, name + "pack");
    }

    public DebercCombination(DEBERC_COMB type) {
        this._type = type;
    }
}
