/*
 * Holds the MINELOR rule choices as ten public switches that all start false, so a new object has
 * every one of them off. The constructor sets gameCode and keeps two players.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the MINELOR game, with their defaults.
 */
public class MinelorAgreed extends BaseAgreed {

    public boolean minelorBuraWin = false;
    public boolean minelorComb4ends = false;
    public boolean minelorCombGoldMoscow = false;
    public boolean minelorCombMolodka = false;
    public boolean minelorCombMoscow = false;
    public boolean minelorCombinations = false;
    public boolean minelorHiddenCards = false;
    public boolean minelorHideHighTrump = false;
    public boolean minelorHideTrump = false;
    public boolean minelorRestartMode = false;

    public MinelorAgreed() {
        gameCode = cSettings.GAME_TYPE.MINELOR;
    }
}
