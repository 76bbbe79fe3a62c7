/*
 * Computer opponent for the cUgolkiScreen game. It takes its level from the CHEKERS settings'
 * compLevel when built, and on each Attack it stores the board's best move for the current hand in
 * game.lastMove.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cUgolkiScreen;
import com.raldavik.mkenin.agf.settings.cSettings;

public class cPlayerComputerUgolki extends cPlayer
{
    cUgolkiScreen game;
    public int mindLevel = 1;
    public int myID = 1;
    public cPlayerComputerUgolki(cUgolkiScreen game) {
        super(null);
        mindLevel = game.gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS).compLevel;
        this.game = game;
    }

    @Override
    public int Attack() {
        // The search depth is one more than the level, so level 1 gives MAX_PLY 2.
        game.boardGame.MAX_PLY = mindLevel + 1;
        game.lastMove = game.boardGame.TryFindBestMove(game.playerHand);
        return 1;

    }
}
