/*
 * Settings for the G1000 game type, adding handMariage to the shared options.
 */
package com.raldavik.mkenin.agf.settings;

public class cGameSettings1000 extends cGameSettings{
    public int handMariage;
    public cGameSettings1000() {
        super();
    }

    /**
     * Fixes gameType to G1000 and stores mariage as handMariage.
     */
    public cGameSettings1000(int numDif, int numMove, int numDrop, int mariage) {
        super(cSettings.GAME_TYPE.G1000, numDif, numMove, numDrop);
        this.handMariage = mariage;
    }
}
