/*
 * Holds the DEBERC rule choices as public fields with no checks: twenty-five switches that start
 * off and six ints with fixed defaults. Code that reads the object gets plain values, and nothing
 * here keeps an int in a range or ties one field to another. The constructor only sets gameCode,
 * so players stays at BaseAgreed's 2.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the DEBERC game, with their defaults.
 */
public class DebercAgreed extends BaseAgreed {

    /**
     * The class inherits Serializable without declaring a serialVersionUID, so under Java
     * serialization the field names and types set the computed version. Renaming, removing or
     * retyping one can stop data written earlier from being read back.
     */
    public boolean gameDeberc13redealBefore = false;
    public boolean gameDeberc7redeal = false;
    public boolean gameDeberc7redealBefore = false;
    public boolean gameDebercBellaScore = false;
    public int gameDebercByteNumGames = 3;
    public int gameDebercByteShtraf = 100;
    public boolean gameDebercChangeSever2p = false;
    public boolean gameDebercChangeSever4p = false;
    public boolean gameDebercComb100 = false;
    public boolean gameDebercCombDeberc = false;
    public boolean gameDebercCompelledObyas = false;
    public boolean gameDebercDealWinner = false;
    public boolean gameDebercDoezd = false;
    public boolean gameDebercEquallCombsPosled = false;
    public boolean gameDebercFirstMoveWin = false;
    public boolean gameDebercFreza = false;
    public boolean gameDebercKillTrump = false;
    public boolean gameDebercLastCardsForPlayer = false;
    public boolean gameDebercLizhaByte = false;
    public boolean gameDebercObyaz = false;
    public boolean gameDebercOneOnOne10 = false;
    public boolean gameDebercSayBella2 = false;
    public boolean gameDebercShowPoints = false;
    public boolean gameDebercShtrafByteAfter3 = false;
    public boolean gameDebercTrumpCombWinner = false;
    public int gameDebercWinPts = 301;
    public boolean gameDebercZamena7Befor = false;
    public int gameDeberclizha = 100;
    public int gameDeberclizhaMaxSize = 100;
    public int gameDeberclizhaVzatka = 20;
    public boolean gameDebercredeal13 = false;

    public DebercAgreed() {
        gameCode = cSettings.GAME_TYPE.DEBERC;
    }
}
