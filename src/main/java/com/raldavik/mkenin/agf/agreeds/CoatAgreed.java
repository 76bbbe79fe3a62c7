package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the COAT game, with their defaults.
 */
public class CoatAgreed extends BaseAgreed {

    public int coatToLose = 3;
    public int eyesToCoat = 12;
    public boolean hiddenPoints = false;

    public CoatAgreed() {
        gameCode = cSettings.GAME_TYPE.COAT;
    }
}
