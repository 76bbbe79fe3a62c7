package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the KING game, with their defaults.
 */
public class KingAgreed extends BaseAgreed {

    public boolean kingAllBoys = false;
    public boolean kingEralash = false;
    public int kingGameType = 0;
    public boolean kingMoveEnemyTrump = false;

    public KingAgreed() {
        gameCode = cSettings.GAME_TYPE.KING;
        players = 3;
    }
}
