/*
 * Adds nothing to BaseScreenCardPack and passes its four constructor values straight up.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

public class PlayerDebercScreenCardPack extends BaseScreenCardPack {

    public PlayerDebercScreenCardPack(float maxX, float maxY, float x, float y) {
        super(maxX, maxY, x, y);
    }
}
