/*
 * Bura move check that overrides the base checker so that every card play is accepted.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class BuraGameMoveChecker extends BaseGameMoveChecker {

	@Override
	public boolean isCanMove(int curPlayer, int cardID, CardPack tableCards, CardPack handCards, int trumpsuit) {
		// The player, card, table cards, hand and trump suit arguments are all ignored here.
		return true;
	}
}
