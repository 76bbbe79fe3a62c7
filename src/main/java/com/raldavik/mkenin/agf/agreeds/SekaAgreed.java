package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the SEKA game, with their defaults.
 */
public class SekaAgreed extends BaseAgreed {

    public int ante = 10;
    public boolean joker = false;
    public boolean limit = false;
    public int maxGold = 0;
    public boolean svara = false;
    public int threeSix = 34;
    public int twoAces = 22;

    public SekaAgreed() {
        gameCode = cSettings.GAME_TYPE.SEKA;
    }
}
