package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the SPIDER game, with their defaults.
 */
public class SpiderAgreed extends BaseAgreed {

    public int spiderSuits = 1;
    public boolean spiderTopColumns = false;

    public SpiderAgreed() {
        gameCode = cSettings.GAME_TYPE.SPIDER;
    }
}
