/*
 * Accepts every card move, whatever the levels, packs or card.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class SekaGameMoveChecker extends BaseGameMoveChecker {
	@Override
	public boolean isCanMove(int selLevel, int destLevel, CardPack selPack, CardPack destPack, int movedCard) {
		return true;
	}
}
