package com.raldavik.mkenin.agf.newVersion.bridge;

import java.io.Serializable;

/**
 * One bridge bid: a strain (suit 0..3 or 4 for no trump) and a level 1..7.
 */
public class Bet implements Serializable {
    public int suit;
    public int level;

    public Bet(int suit, int level) {
        this.suit = suit;
        this.level = level;
    }
}
