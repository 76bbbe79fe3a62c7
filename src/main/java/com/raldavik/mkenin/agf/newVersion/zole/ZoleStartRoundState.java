/*
 * Opens a Zole round by dealing the cards on the board and then moving the game straight to the
 * FIRST_BET state.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;

public class ZoleStartRoundState extends StartRoundState {
    ZoleGameBoard _gameBoard;
    transient ZoleGame _zoleGame;

    public ZoleStartRoundState() {
    }

    public ZoleStartRoundState(ZoleGame zoleGame, GameInitiator gameInitiator) {
        super(zoleGame, gameInitiator);
        this._zoleGame = zoleGame;
        this._gameBoard = zoleGame.getBoard();
    }

    @Override // com.raldavik.mkenin.agf.newVersion.StartRoundState
    public void CreateBaseStartParameters() {
        StartRoundDealCards();
    }

    public void EndDealCards() {
        this._game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
    }

    public void StartRoundDealCards() {
        this._gameBoard.dealCards(8, 4);
        // The switch to FIRST_BET happens as soon as dealCards returns, with no wait in between.
        EndDealCards();
    }
}
