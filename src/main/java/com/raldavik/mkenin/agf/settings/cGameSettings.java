/*
 * Holds options shared by every game type; subclasses add game-specific fields and are stored as
 * JSON under their gameType.
 */
package com.raldavik.mkenin.agf.settings;

import java.io.Serializable;

public class cGameSettings implements Serializable {
    public cSettings.GAME_TYPE gameType;
    public int numDif;
    public int compLevel;
    public int numMove;
    public int numDrop;
    public boolean dragMove = false;
    public boolean dropTap = false;
    public boolean singleTapMove = false;

    /**
     * A no-argument constructor lets JSON loading create instances.
     */
    public cGameSettings() {
    }

    public cGameSettings(cSettings.GAME_TYPE gameType,  int numDif, int numMove, int numDrop) {
        this.gameType = gameType;
        this.numDif = numDif;
        this.numMove = numMove;
        this.numDrop = numDrop;
        // The computer level is one below numDif, floored at zero: numDif 3 gives 2, and numDif 0
        // gives 0.
        if(numDif > 0)
            compLevel = numDif - 1;
        else
            compLevel = 0;
    }
}
