/*
 * Opens a rummy round by having the board deal with dealCards(10, 1), lay cards on the table and
 * broadcast each player's combinations, then moves the game straight to the GAME_ROUND state.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;

public class RummyStartRoundState extends StartRoundState {

    transient RummyGame _rummyGame;
    RummyGameBoard _gameBoard;

    @Override
    protected void CreateBaseStartParameters() {
        StartRoundDealCards();
    }

    void EndDealCards() {
        _game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
    }

    void StartRoundDealCards() {
        _gameBoard.dealCards(10, 1);
        _gameBoard.DealCardsToTable();
        _gameBoard.SendCombinationsToPlayers();
        EndDealCards();
    }

    /**
     * Leaves both references null; only the RummyGame constructor wires them.
     */
    public RummyStartRoundState(){}

    public RummyStartRoundState(RummyGame game, GameInitiator gameInitiator) {
        super(game, gameInitiator);
        _rummyGame = game;
        _gameBoard = game.getBoard();
    }
}
