package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the KLONDIKE game, with their defaults.
 */
public class KlondikeAgreed extends BaseAgreed {

    public int cards = 1;

    public KlondikeAgreed() {
        gameCode = cSettings.GAME_TYPE.KLONDIKE;
    }
}
