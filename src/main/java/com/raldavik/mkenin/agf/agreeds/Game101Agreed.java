/*
 * Holds the G101 rule choices as eight switches that start off and eight ints with fixed defaults,
 * all public and unchecked. The constructor sets gameCode and keeps two players.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the G101 game, with their defaults.
 */
public class Game101Agreed extends BaseAgreed {

    public boolean g1012x2TeamEnd = false;
    public boolean g101AllQueensPenalty = false;
    public boolean g101CantqueenOnqueen = false;
    public boolean g101EndTakeCards = false;
    public int g101KingPikCards = 5;
    public int g101MustKillSelf = 6;
    public int g101MustTakeOne = 8;
    public int g101MustTakeTwo = 7;
    public int g101NinePoints = 9;
    public boolean g101PikMultiply = false;
    public boolean g101Reset101 = false;
    public boolean g101SevenMultiply = false;
    public boolean g101SixMultiply = false;
    /**
     * This is the only int here that defaults to 0; the other ints start between 2 and 9.
     */
    public int g101SkipMove = 0;
    public int g101TrumpCard = 2;
    public int g101dealCards = 4;

    public Game101Agreed() {
        gameCode = cSettings.GAME_TYPE.G101;
    }
}
