/*
 * Accepts every card move, whatever players, packs or card index are passed in.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class RummyGameMoveChecker extends BaseGameMoveChecker {
    @Override
    public boolean isCanMove(int fromPlayer, int toPlayer, CardPack fromPack, CardPack toPack, int cardIndex) {
        // Constant result, so callers treat every move as allowed.
        return true;
    }
}
