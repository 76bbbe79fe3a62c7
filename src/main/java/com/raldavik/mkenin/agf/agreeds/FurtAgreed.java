/*
 * Holds the rule options for a game tagged FURT. Defaults are 11 needed points, one try and three
 * switches that start on.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

public class FurtAgreed extends BaseAgreed {

    public int needPoints = 11;
    public boolean autoTake = true;
    public boolean showNumCards = true;
    public boolean valetFull = true;
    public int numTry = 1;

    public FurtAgreed() {
        gameCode = cSettings.GAME_TYPE.FURT;
    }
}
