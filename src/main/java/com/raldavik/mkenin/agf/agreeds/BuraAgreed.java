/*
 * Holds the BURA rule switches as public fields that all start false. The constructor sets the
 * game code and leaves players at BaseAgreed's default of 2.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the BURA game, with their defaults.
 */
public class BuraAgreed extends BaseAgreed {

    public boolean buraAddPenalty = false;
    public boolean buraCombMolodka = false;
    public boolean buraCombMoscow = false;
    public boolean buraMoscowWithTrump = false;
    public boolean buraOpenBeforeAdd = false;

    public BuraAgreed() {
        gameCode = cSettings.GAME_TYPE.BURA;
    }
}
