/*
 * Holds the DOMINO rule choices as public fields with no validation: twelve switches that start
 * off and six ints with fixed defaults.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the DOMINO game, with their defaults.
 */
public class DominoAgreed extends BaseAgreed {

    public boolean domino2x2FullFish = false;
    public boolean dominoDealSeven = false;
    public boolean dominoDontTakeLast = false;
    public boolean dominoFirstDoubleKrest = false;
    public boolean dominoFirstMoveDouble = false;
    public boolean dominoFirstMoveEmptyEmpty = false;
    public boolean dominoFirstMoveSmall = false;
    public boolean dominoJustTakeOne = false;
    public boolean dominoNeedTakes = false;
    public int dominoOne66 = 50;
    public int dominoOneEmptyEmpty = 25;
    public int dominoPoints = 100;
    public boolean dominoPointsFor5 = false;
    public int dominoPointsQuit = 10;
    public boolean dominoShtrafPoints = false;
    public boolean dominoTwoDouble = false;
    public int dominoWin00 = 50;
    public int dominoWin66 = 100;

    /**
     * Only the game code is set here, so players keeps BaseAgreed's default of 2 and any other
     * table size must be assigned after construction.
     */
    public DominoAgreed() {
        gameCode = cSettings.GAME_TYPE.DOMINO;
    }
}
