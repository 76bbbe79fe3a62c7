/*
 * Permits every move: the check ignores the player index, move ID, both card packs and the suit,
 * and returns true.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class MinelorGameMoveChecker  extends BaseGameMoveChecker{          
	public boolean isCanMove(int playerIndex, int moveID, CardPack cardPack, CardPack tablePack, int suit){
        return true;
    }
}
