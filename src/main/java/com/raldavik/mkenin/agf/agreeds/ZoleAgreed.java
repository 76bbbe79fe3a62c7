package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the ZOLE game, with their defaults.
 */
public class ZoleAgreed extends BaseAgreed {

    public int maxNumRounds = 10;

    public ZoleAgreed() {
        gameCode = cSettings.GAME_TYPE.ZOLE;
        players = 3;
    }
}
