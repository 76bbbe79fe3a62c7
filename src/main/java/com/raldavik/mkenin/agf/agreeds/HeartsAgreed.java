package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the HEARTS game, with their defaults.
 */
public class HeartsAgreed extends BaseAgreed {

    public int heartsPoints = 50;
    public int jackBubPoints = -10;

    public HeartsAgreed() {
        gameCode = cSettings.GAME_TYPE.HEARTS;
        players = 3;
    }
}
