/*
 * A move checker for this game that accepts every move, whatever the player, action, packs or
 * value.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class Holdem6PlusGameMoveChecker extends BaseGameMoveChecker
{
    @Override
    public boolean isCanMove(int player, int action, CardPack playerPack, CardPack table, int value) {
        return true;
    }
}
