/*
 * Table pack base whose addPlayerCard ignores the player index and appends; subclasses override it
 * to place cards by player.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

public class BaseTablePack extends BaseScreenCardPack {

    public BaseTablePack(float maxX, float maxY, float x, float y) {
        super(maxX, maxY, x, y);
    }

    public void addPlayerCard(ScreenCard screenCard, int playerIndex, boolean animated) {
        addCard(screenCard, animated);
    }

}
