package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the SEABATTLE game, with their defaults.
 */
public class SeaAgreed extends BaseAgreed {

    public SeaAgreed() {
        gameCode = cSettings.GAME_TYPE.SEABATTLE;
    }
}
