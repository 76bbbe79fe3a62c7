/*
 * A playing card held as two integers, suit and power, which can be copied or stored in
 * Preferences under a prefix the caller gives.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;

import java.io.Serializable;

public class Card implements Serializable{
    static final long serialVersionUID = -2086418589091910555L;
    private int _power;
    private int _suit;

    public Card() {
    }

    public int getPower() {
        return _power;
    }

    public int getSuit() {
        return _suit;
    }

    /**
     * Reads the keys prefix+"suit" and prefix+"power", using 0 for a missing key, and always
     * returns true.
     */
    public boolean load(Preferences preferences, String prefix) {
        _suit = preferences.getInteger(prefix + "suit", 0);
        _power = preferences.getInteger(prefix + "power", 0);
        return true;
    }

    public void save(Preferences preferences, String prefix) {
        preferences.putInteger(prefix + "suit", _suit);
        preferences.putInteger(prefix + "power", _power);
    }

    public void set(int suit, int power) {
        _suit=suit;
        _power=power;
    }

    public Card(int suit, int power) {
        _suit = suit;
        _power = power;
    }

    public Card(Card card) {
        _suit = card.getSuit();
        _power = card.getPower();
    }
}
