/*
 * Holds the KOZEL rule choices, six switches that start off and four ints, as public fields.
 * Unlike BaseAgreed's default, it starts with three players.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the KOZEL game, with their defaults.
 */
public class KozelAgreed extends BaseAgreed {

    public boolean kozel4AcesWin = false;
    public int kozelCards = 6;
    public int kozelChangeTrump = 1;
    public boolean kozelEggMult = false;
    public boolean kozelFirstAceMove = false;
    public int kozelOneTrump = 1;
    public int kozelQueenPoints = 6;
    public boolean kozelRedeal13 = false;
    public boolean kozelTrumpMoveFirstHand = false;
    public boolean kozelZeroTricks = false;

    public KozelAgreed() {
        gameCode = cSettings.GAME_TYPE.KOZEL;
        // This runs after BaseAgreed's field initializer, so it replaces the inherited 2 and every
        // new instance starts at 3.
        players = 3;
    }
}
