/*
 * Holds the SQUIRREL rule choices, four switches that start off and one int, and sets four players
 * in place of BaseAgreed's two.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the SQUIRREL game, with their defaults.
 */
public class SquirrelAgreed extends BaseAgreed {

    public boolean aceMoveNoSuit = false;
    public boolean eggMultiply = false;
    public boolean fullWin = false;
    public boolean hiddenPoints = false;
    public int savePoints = 30;

    public SquirrelAgreed() {
        gameCode = cSettings.GAME_TYPE.SQUIRREL;
        players = 4;
    }
}
