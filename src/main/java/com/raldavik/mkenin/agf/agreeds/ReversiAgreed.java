package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the REVERSI game, with their defaults.
 */
public class ReversiAgreed extends BaseAgreed {

    public ReversiAgreed() {
        gameCode = cSettings.GAME_TYPE.REVERSI;
    }
}
