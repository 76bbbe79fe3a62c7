package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the BRIDGE game, with their defaults.
 */
public class BridgeAgreed extends BaseAgreed {

    public BridgeAgreed() {
        gameCode = cSettings.GAME_TYPE.BRIDGE;
        players = 4;
    }
}
