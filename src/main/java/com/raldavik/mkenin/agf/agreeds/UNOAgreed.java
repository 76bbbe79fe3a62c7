/*
 * Holds the UNO rule choices: six switches that start off and gameWinPoints, which starts at 200.
 * The constructor sets gameCode and keeps two players.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the UNO game, with their defaults.
 */
public class UNOAgreed extends BaseAgreed {

    public boolean colorRound = false;
    public int gameWinPoints = 200;
    public boolean oneWinner = false;
    public boolean reverse = false;
    public boolean sevenRounds = false;
    public boolean sevenZero = false;
    public boolean withAccum = false;

    public UNOAgreed() {
        gameCode = cSettings.GAME_TYPE.UNO;
    }
}
