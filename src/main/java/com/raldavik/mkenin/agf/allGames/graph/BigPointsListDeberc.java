/*
 * Score sheet variant that changes how one player's round result becomes an entry, reading
 * roundCode alongside points and comparing with the previous round.
 */
package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BaseGameScreen;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BigPointsListDeberc extends BigPointsList {
    public BigPointsListDeberc(GdxGame gdx, String[] playerNames,int playerCount, boolean g2x2) {
        super(gdx,playerNames,playerCount,g2x2);
    }

    @Override
    protected void addOneRoundPlayerInfo(NotifyMessage.RoundInfo roundInfo, int j,int dealer) {
        int index=j - (_g2x2 && dealer>1 ? dealer-2 : dealer);
        if (index < 0) index += roundInfo.points.length;
        // A line marks zero points with code -1, or any code up to -1 whose points equal the
        // previous round's. Other codes up to -1 show the points in blue, code 0 shows a red BT,
        // and a positive code shows BT with the code.
        if (roundInfo.points[j]==0 && roundInfo.roundCode[j]==-1) AddBiglistLine(index);
        else {
            if (roundInfo.roundCode[j] <= -1) {
                if (_prevRoundInfo != null && roundInfo.points[j] == _prevRoundInfo.points[j]) AddBiglistLine(index);
                else AddBiglistPoint("" + roundInfo.points[j], BaseGameScreen.blueColor, index);
            }
            else {
                if (roundInfo.roundCode[j] == 0)
                    AddBiglistPoint("BT", Color.RED, index);
                else AddBiglistPoint("BT(" + roundInfo.roundCode[j] + ")", Color.FIREBRICK, index);
            }
        }
    }
}
