package com.raldavik.mkenin.agf.gameScreens.portrait.movecheckers;

import com.raldavik.mkenin.agf.GdxGame;

import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class G101GameMoveChecker extends BaseGameMoveChecker {
    private final GdxGame _gdxGame;

    public G101GameMoveChecker(GdxGame gdxGame) {
        _gdxGame = gdxGame;
    }

    /**
     * @param card карта которой ходит плеер
     * @desc этот метод должен вернуть разрешить или запретить ход
     */
    @Override
    public boolean isCanMove(int playerID, int card, CardPack fromPack, CardPack topPack, int wishSuit) {
        // Every move is allowed, whatever the player, card, source pack, top pack or wished suit.
        return true;
    }
}
