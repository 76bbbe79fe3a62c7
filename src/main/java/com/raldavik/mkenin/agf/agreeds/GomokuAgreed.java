package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the GOMOKU game, with their defaults.
 */
public class GomokuAgreed extends BaseAgreed {

    public GomokuAgreed() {
        gameCode = cSettings.GAME_TYPE.GOMOKU;
    }
}
