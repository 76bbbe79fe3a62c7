/*
 * Holds the PARCHIS rule choices: nine switches that start off and numKosti, an int that starts at
 * 1. The constructor sets gameCode and keeps two players.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the PARCHIS game, with their defaults.
 */
public class ParchisAgreed extends BaseAgreed {

    public boolean autoKill = false;
    public boolean canDropUpEnemy = false;
    public boolean canDropUpSelf = false;
    public boolean homeLine = false;
    public boolean mirror = false;
    public boolean mustKill = false;
    public boolean mustZerkalo = false;
    public int numKosti = 1;
    public boolean oneCheckerInGame = false;
    public boolean prison = false;

    public ParchisAgreed() {
        gameCode = cSettings.GAME_TYPE.PARCHIS;
    }
}
