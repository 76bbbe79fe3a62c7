/*
 * Holds the ODESSA rule choices as public, unchecked fields: fifteen switches that start off and
 * six ints. The constructor sets gameCode and keeps BaseAgreed's two players.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the ODESSA game, with their defaults.
 */
public class OdessaAgreed extends BaseAgreed {

    public boolean gameOdessa3ShtangaShtraf = false;
    public boolean gameOdessaAlternateTable = false;
    public boolean gameOdessaBigJokerNotKill = false;
    public boolean gameOdessaDarkGameBonus = false;
    public boolean gameOdessaFullGameBonus = false;
    public boolean gameOdessaGoldShtraf = false;
    public boolean gameOdessaGoldenLast = false;
    public int gameOdessaHiddenMinimum = 2;
    public boolean gameOdessaJokerTrump = false;
    public int gameOdessaMizerBonus = 50;
    public boolean gameOdessaMore3passes = false;
    public boolean gameOdessaSelectTrump = false;
    public boolean gameOdessaShort = false;
    public boolean gameOdessaShtrafAll = false;
    /**
     * All four gameOdessaSpec ints default to 20, but they are separate fields, so changing one
     * leaves the other three at 20.
     */
    public int gameOdessaSpecGold = 20;
    public int gameOdessaSpecHidden = 20;
    public int gameOdessaSpecMizer = 20;
    public int gameOdessaSpecUntramp = 20;
    public boolean gameOdessaSpecialGames = false;
    public boolean gameOdessaTwoJokers = false;
    public boolean gameOdessaUntrampGameBonus = false;

    public OdessaAgreed() {
        gameCode = cSettings.GAME_TYPE.ODESSA;
    }
}
