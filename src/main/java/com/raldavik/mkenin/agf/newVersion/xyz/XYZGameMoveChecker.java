/*
 * Allows a card only when its power is at most that of the table's last card; suit, hand and trump
 * are ignored.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class XYZGameMoveChecker extends BaseGameMoveChecker
    {
        @Override
        public boolean isCanMove(int cardSuit, int cardPower, CardPack _pack, CardPack _tblPack, int _trumpSuit)
        {
	        return cardPower <= _tblPack.getLastCard().getPower();
        }
    }
