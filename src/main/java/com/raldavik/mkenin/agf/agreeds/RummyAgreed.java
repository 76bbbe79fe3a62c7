/*
 * Holds the Rummy game options, with needPoints defaulting to 100.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

public class RummyAgreed extends BaseAgreed {
    public int needPoints = 100;

    public RummyAgreed() {
        gameCode = cSettings.GAME_TYPE.RUMMY;
    }

}
