/*
 * Passes its bounds and position unchanged to BaseScreenCardPack, adding no behaviour of its own.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

public class RummyScreenCombinationPack extends BaseScreenCardPack {

    public RummyScreenCombinationPack(float maxX, float maxY, float x, float y) {
        super(maxX, maxY, x, y);
    }
}
