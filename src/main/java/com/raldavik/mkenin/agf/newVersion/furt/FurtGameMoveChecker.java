/*
 * Move checker for this game variant that accepts every move.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class FurtGameMoveChecker extends BaseGameMoveChecker {
	
	@Override
	public boolean isCanMove(int playerID, int iCantMove, CardPack playerPack, CardPack tablePack, int activeSuit) {
		// All arguments are ignored, so no player or card state can refuse a move.
		return true;
	}
}
