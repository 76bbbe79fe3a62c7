package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the DRUNKARD game, with their defaults.
 */
public class DrunkardAgreed extends BaseAgreed {

    public boolean noCardsWinSvara = false;
    public boolean sixKillAce = false;

    public DrunkardAgreed() {
        gameCode = cSettings.GAME_TYPE.DRUNKARD;
    }
}
