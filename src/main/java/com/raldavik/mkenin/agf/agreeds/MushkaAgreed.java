package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the MUSHKA game, with their defaults.
 */
public class MushkaAgreed extends BaseAgreed {

    public int points = 15;

    public MushkaAgreed() {
        gameCode = cSettings.GAME_TYPE.MUSHKA;
        players = 3;
    }
}
