/*
 * Holds the rule options for a game whose gameCode the constructor sets to FOOL. Every boolean
 * option starts off except canDraw, which starts on, and foolCards starts at 9. Callers change
 * these public fields directly.
 */
package com.raldavik.mkenin.agf.agreeds;

import com.raldavik.mkenin.agf.settings.cSettings;

public class FoolAgreed  extends BaseAgreed {
    public boolean foolFirst5 = false;


    public boolean foolCantFirstTurn = false;
    public boolean foolRedeal5Suits = false;
    public boolean foolLastCardsForAll = false;

    public int foolCards = 9;

    public boolean foolChampionship = false;


    public boolean foolCanTurn = false;
    public boolean foolJapan = false;
    public boolean foolSosedMove = false;
    public boolean foolAfterFoolFirstMove = false;
    public boolean foolHiddenTrump = false;
    public boolean foolMoreThan6 = false;
    public boolean foolOneRoundAdd = false;
    public boolean foolRedealAceTrump = false;
    public boolean canDraw = true;

    public FoolAgreed() {
        gameCode = cSettings.GAME_TYPE.FOOL;
    }
}
