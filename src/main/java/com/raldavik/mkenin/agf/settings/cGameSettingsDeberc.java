/*
 * Settings for the DEBERC game type, adding a sortSuits option.
 */
package com.raldavik.mkenin.agf.settings;

public class cGameSettingsDeberc extends cGameSettings{
    public int sortSuits;
    public cGameSettingsDeberc() {
        super();
    }

    public cGameSettingsDeberc(int numDif, int numMove, int numDrop, int sortSuits) {
        // Always tags these settings as DEBERC, so they are saved under that key.
        super(cSettings.GAME_TYPE.DEBERC, numDif, numMove, numDrop);
        this.sortSuits = sortSuits;
    }
}
