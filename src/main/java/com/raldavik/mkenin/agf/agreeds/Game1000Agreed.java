/*
 * Holds the G1000 rule choices as plain public fields that are read and written directly, with no
 * validation. The constructor sets gameCode and leaves players at BaseAgreed's 2.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the G1000 game, with their defaults.
 */
public class Game1000Agreed extends BaseAgreed {

    public boolean g1000AceMariage = false;
    public boolean g1000AllHiddenDrop = false;
    public boolean g1000AllwriteNotShtraf = false;
    public boolean g1000BidWinnerRoundedMinus = false;
    public boolean g1000BoltOnBochka = false;
    /**
     * This is the only int in the class with a default below zero. Nothing here relates it to
     * g1000minForHidden's 240, so each must be set on its own.
     */
    public int g1000CantSayMin = -240;
    public boolean g1000Dark = false;
    public boolean g1000DarkDblBolts = false;
    public boolean g1000DarkDblMarriage = false;
    public boolean g1000FreeBet = false;
    public boolean g1000GoldenDblBolts = false;
    public boolean g1000GoldenDblMarriage = false;
    public boolean g1000GoldenReset = false;
    public boolean g1000GoldenRound = false;
    public boolean g1000HiddenDoubleOnlyPlayer = false;
    public boolean g1000MariageFirstMove = false;
    public boolean g1000OneWriteNotShtraf = false;
    public boolean g1000Samosval = false;
    public boolean g1000ShowPrikup100 = false;
    public boolean g1000bigGame = false;
    public boolean g1000bochkaOnePlayer = false;
    /**
     * Like the other ints here, this holds whatever is assigned. There is no range check, so a
     * zero or negative value passes through unchanged.
     */
    public int g1000boltShraf = 100;
    public int g1000minForHidden = 240;
    public boolean g1000prikupPosled1x1 = false;
    public boolean g1000rospis60 = false;
    public boolean g1000rospisBarrel = false;
    public int g1000rospisNum = 3;
    public boolean g1000trumpMoveCreator = false;
    public int g1000writeShtrafNum = 3;

    public Game1000Agreed() {
        gameCode = cSettings.GAME_TYPE.G1000;
    }
}
