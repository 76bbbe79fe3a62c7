package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the NINE game, with their defaults.
 */
public class NineAgreed extends BaseAgreed {

    public int gameNinePoints = 1;

    public NineAgreed() {
        gameCode = cSettings.GAME_TYPE.NINE;
        players = 3;
    }
}
