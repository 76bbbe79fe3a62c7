package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the CHESS game, with their defaults.
 */
public class ChessAgreed extends BaseAgreed {

    public ChessAgreed() {
        gameCode = cSettings.GAME_TYPE.CHESS;
    }
}
