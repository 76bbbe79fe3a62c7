/*
 * Settings for the PARCHIS game type, adding a ludoAuto flag that defaults to false.
 */
package com.raldavik.mkenin.agf.settings;

public class cLudoSettings extends cGameSettings{
    public boolean ludoAuto = false;
    public cLudoSettings(){}

    public cLudoSettings(int numDif, int numMove, int numDrop) {
        super(cSettings.GAME_TYPE.PARCHIS, numDif, numMove, numDrop);
    }
}
