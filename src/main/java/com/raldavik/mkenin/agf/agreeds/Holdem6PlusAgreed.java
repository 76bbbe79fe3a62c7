package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the HOLDEM_6_PLUS game, with their defaults.
 */
public class Holdem6PlusAgreed extends BaseAgreed {

    public int ante = 10;
    public boolean championat = false;
    public boolean limit = false;

    public Holdem6PlusAgreed() {
        gameCode = cSettings.GAME_TYPE.HOLDEM_6_PLUS;
    }
}
