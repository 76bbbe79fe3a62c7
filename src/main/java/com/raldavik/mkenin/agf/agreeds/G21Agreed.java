/*
 * Holds the g21 rules as public fields: eleven switches that start off and one int, minBankBet,
 * which starts at 10. The constructor sets gameCode and leaves players at 2.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the g21 game, with their defaults.
 */
public class G21Agreed extends BaseAgreed {

    public boolean canAce1point = false;
    public boolean championat = false;
    public boolean goldWin = false;
    public boolean hardGame = false;
    public boolean hiddenGame = false;
    public boolean hotBet = false;
    public boolean max5cards = false;
    public int minBankBet = 10;
    public boolean oneCardsBanker = false;
    public boolean stayAfter17 = false;
    public boolean take15stay17 = false;
    public boolean win5Faces = false;

    public G21Agreed() {
        gameCode = cSettings.GAME_TYPE.g21;
    }
}
