/*
 * Holds the RAMS rule choices as nine public switches that all start false, so every rule is off
 * in a new object. The constructor sets gameCode and leaves players at 2.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the RAMS game, with their defaults.
 */
public class RamsAgreed extends BaseAgreed {

    public boolean acesInTakes = false;
    public boolean dealerCantPass = false;
    public boolean dealerChangeTrump = false;
    public boolean dropAcesPoints = false;
    public boolean hardGame = false;
    public boolean passLimit = false;
    public boolean prikup = false;
    public boolean shortGame = false;
    public boolean useAces = false;

    public RamsAgreed() {
        gameCode = cSettings.GAME_TYPE.RAMS;
    }
}
