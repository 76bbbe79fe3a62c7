package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the HOLDEM and OMAHA games, with their defaults; gameType 0 is Hold'em, 1 Omaha.
 */
public class PokerAgreed extends BaseAgreed {

    public int blind;
    public boolean championat = false;
    public int doubleBlindPoker = 20;
    public int gameType = 0;
    public int[] gold;
    public boolean limit = false;
    public int maxGold = 0;

    public PokerAgreed() {
        gameCode = cSettings.GAME_TYPE.HOLDEM;
    }
}
