/*
 * Starts a backgammon round by placing the checkers on the board, then moves the game to the
 * running round state.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;

public class BackgammonStartRoundState extends StartRoundState {
    BackgammonGame _backgammonGame;
    BackgammonGameBoard _gameBoard;

    public BackgammonStartRoundState(BackgammonGame game, GameInitiator gameInit) {
        super(game, gameInit);
        _backgammonGame = game;
        _gameBoard = game.getBoard();
    }

    @Override
    protected void CreateBaseStartParameters() {
        // Checkers are placed before the state change so the round starts with a set-up board.
        _gameBoard.initCheckers();

        _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }
}
