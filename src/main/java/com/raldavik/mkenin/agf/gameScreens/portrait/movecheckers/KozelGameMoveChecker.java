/*
 * Permits every move: isCanMove ignores the player, card, packs and wished suit and always returns
 * true.
 */
package com.raldavik.mkenin.agf.gameScreens.portrait.movecheckers;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class KozelGameMoveChecker extends BaseGameMoveChecker {

    @Override
    public boolean isCanMove(int playerID, int card, CardPack fromPack, CardPack topPack, int wishSuit) {
        return true;
    }
}
