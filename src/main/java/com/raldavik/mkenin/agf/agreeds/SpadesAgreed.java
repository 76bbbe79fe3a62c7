package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the SPADES game, with their defaults.
 */
public class SpadesAgreed extends BaseAgreed {

    public int pointsToWin = 500;

    public SpadesAgreed() {
        gameCode = cSettings.GAME_TYPE.SPADES;
        players = 4;
    }
}
