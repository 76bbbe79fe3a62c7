package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the CHEKERS game, with their defaults.
 */
public class CheckersAgreed extends BaseAgreed {

    public byte checkersType = 0;

    public CheckersAgreed() {
        gameCode = cSettings.GAME_TYPE.CHEKERS;
    }
}
