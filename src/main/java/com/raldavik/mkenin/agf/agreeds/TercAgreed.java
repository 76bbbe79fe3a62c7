/*
 * Holds the TERC rule choices as nine switches that start off and four ints, all public and
 * unchecked. Players is left at BaseAgreed's 2.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the TERC game, with their defaults.
 */
public class TercAgreed extends BaseAgreed {

    public boolean autoDoezd = false;
    public boolean tercChange7 = false;
    /**
     * The three penalty ints share the default of 100 but are separate fields, so each one must be
     * changed on its own.
     */
    public int tercDealPenalty = 100;
    public boolean tercDoezd = false;
    public boolean tercHardMode = false;
    public boolean tercKilled = false;
    public boolean tercManualDeal = false;
    public int tercMovePenalty = 100;
    public boolean tercMustKillTrumpsOnly = false;
    public boolean tercOneSuitPowersCheck = false;
    public int tercPoints = 501;
    public boolean tercRounding = false;
    public int tercSayPenalty = 100;

    public TercAgreed() {
        gameCode = cSettings.GAME_TYPE.TERC;
    }
}
