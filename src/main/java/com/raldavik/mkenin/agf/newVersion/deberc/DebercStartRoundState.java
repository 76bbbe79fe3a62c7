/*
 * Opens a Deberc round by dealing cards and finding combinations on the board. It then tells all
 * listeners that dealing has ended and to show the first card of the main pack, and finally
 * switches to the REDEAL state.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DebercStartRoundState extends StartRoundState {

    /**
     * Transient, so Java serialization skips it; setGame sets it and _gameBoard again from the
     * game.
     */
    transient DebercGame _debercGame;
    DebercGameBoard _gameBoard;

    @Override
    protected void CreateBaseStartParameters() {
        // Dealing replaces the base start parameters; both the deal and the switch to REDEAL
        // happen inside this call.
        StartRoundDealCards();
    }

    void EndDealCards() {
        _gameBoard.FindCombinations();
        _debercGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
        _debercGame.SendMessageToListeners(new NotifyMessage.ShowMainPackFirstCard());
        // The state switch comes last, so the redeal phase starts with hands already dealt and
        // combinations already found.
        _game.setState(GAME_STATE.REDEAL, BaseGame.RUN_STATE_TYPE.START);
    }

    void StartRoundDealCards() {
        _gameBoard.dealCards(6, 3);
        EndDealCards();
    }

    @Override
    public void setGame(BaseGame game) {
        super.setGame(game);
        _debercGame = (DebercGame) game;
        _gameBoard = _debercGame.getBoard();
    }

    public DebercStartRoundState() {
    }

    public DebercStartRoundState(DebercGame game, GameInitiator initiator) {
        super(game, initiator);
        _debercGame = game;
        _gameBoard = _debercGame.getBoard();
    }
}
