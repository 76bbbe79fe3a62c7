package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the DOTS game, with their defaults.
 */
public class DotsAgreed extends BaseAgreed {

    public boolean dotsMoveAfterKill = false;
    public int dotsSizeX = 15;
    public int dotsSizeY = 15;

    public DotsAgreed() {
        gameCode = cSettings.GAME_TYPE.DOTS;
    }
}
