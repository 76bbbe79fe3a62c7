package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the HRAP game, with their defaults.
 */
public class HrapAgreed extends BaseAgreed {

    public boolean championat = false;
    public boolean hiddenGame = false;
    public int hrapCards = 4;
    public boolean objaz5Cards = false;
    public boolean vertAce6 = false;

    public HrapAgreed() {
        gameCode = cSettings.GAME_TYPE.HRAP;
    }
}
