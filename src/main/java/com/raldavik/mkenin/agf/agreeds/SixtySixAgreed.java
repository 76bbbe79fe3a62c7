/*
 * Holds the SIXTY_SIX rule choices as four switches and four ints in public fields, with players
 * left at BaseAgreed's 2.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Rule options for the SIXTY_SIX game, with their defaults.
 */
public class SixtySixAgreed extends BaseAgreed {

    public boolean hiddenPoints = false;
    /**
     * This is the only switch in the class that defaults to true, so a new object starts with it
     * on.
     */
    public boolean isCanCloseMainPack = true;
    public int lastCardPoints = 10;
    public int lastCardPointsWithCloseMainPack = 0;
    public boolean lastCardWin = false;
    public boolean marriageAfterEndDeck = false;
    public int minCardsToClose = 2;
    public int pointsToWin = 7;

    public SixtySixAgreed() {
        gameCode = cSettings.GAME_TYPE.SIXTY_SIX;
    }
}
