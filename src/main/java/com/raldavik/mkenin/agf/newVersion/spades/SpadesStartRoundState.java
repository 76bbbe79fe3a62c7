/*
 * Starts a round by dealing and then handing control to the first bidding state.
 * CreateBaseStartParameters deals 13 cards through the board and immediately switches the game to
 * FIRST_BET with the START run type.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;

public class SpadesStartRoundState extends StartRoundState
{
    /**
     * Transient, so it is not serialized with the state.
     */
    transient SpadesGame _spadesGame;
    SpadesGameBoard _gameBoard;

    public SpadesStartRoundState()
    {

    }

    public SpadesStartRoundState(SpadesGame game, GameInitiator gameInitiator)
    {
        super(game, gameInitiator);
        _spadesGame = game;
        _gameBoard = _spadesGame.getBoard();
    }

    @Override
    public void CreateBaseStartParameters()
    {
        StartRoundDealCards();
    }

    public void EndDealCards()
    {
        _game.setState(GAME_STATE.FIRST_BET, BaseGame.RUN_STATE_TYPE.START);
    }

    public void StartRoundDealCards()
    {
        _gameBoard.dealCards(13, 1);
        EndDealCards();
    }
}
