/*
 * Lays out a bet-list panel from the screen height. The panel is 70% of the screen height tall and
 * 1.394 times that wide, centred 50 units above the screen centre. Three buttons sit on one row
 * low in the panel and a title sits above it. The constructor passes fixed constants to
 * cBaseBetList, and InitDefaults fills the inherited position and size fields.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

public class cPreferanseFirstBetList extends cBaseBetList {
    public cPreferanseFirstBetList(cBaseScreen argScreen, String argTitle){
        super(argScreen,argTitle,1.2f,0f,0.85f);
    }
    void InitDefaults(float titleYRelative,float azartMul){
        float height = (screen.GetScreenHeight()*0.7f);
        float betListOffsetY = 50;
        betListPos = new Vector2(screen.GetScreenHalfWidth(),screen.GetScreenHalfHeight()+betListOffsetY);

        float width = 1.394f*height;
        betListSize = new Vector2(width,height);

        butSize = new Vector2(270f * azartMul,90f*azartMul);

        // Each side button's centre is moved half a button width inward from its edge line so the
        // whole button stays inside the panel, and all three buttons share one y.
        betLeftButPos = new Vector2(betListPos.x-betListSize.x/2.35f+butSize.x/2,betListPos.y-betListSize.y/2.9f+butSize.y/2);
        betRightButPos = new Vector2(betListPos.x+betListSize.x/2.25f-butSize.x/2,betListPos.y-betListSize.y/2.9f+butSize.y/2);
        betCenterButPos = new Vector2(betListPos.x+10,betListPos.y-betListSize.y/2.9f+butSize.y/2);
        betListTitlePos = new Vector2(betListPos.x+10,betListPos.y+height/2.8f+titleYRelative);
    }

}
