package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the XYZ game, with their defaults.
 */
public class XYZAgreed extends BaseAgreed {

    public int numCardsOnSuit = 9;
    public int pointsToWin = 3;
    public boolean shootout = false;

    public XYZAgreed() {
        gameCode = cSettings.GAME_TYPE.XYZ;
    }
}
