package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the TALVOTIX game, with their defaults.
 */
public class TalvotixAgreed extends BaseAgreed {

    public boolean talvotixBlockAfterHome = false;
    public boolean talvotixContinueMoveOnly = false;
    public boolean talvotixKillAndMove = false;
    public byte talvotixType = 0;

    public TalvotixAgreed() {
        gameCode = cSettings.GAME_TYPE.TALVOTIX;
    }
}
