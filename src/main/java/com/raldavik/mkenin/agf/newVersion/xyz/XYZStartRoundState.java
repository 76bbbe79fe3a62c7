/*
 * Starts each round by dealing the hands through the board, then moves straight to the GAME_ROUND
 * state.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;

public class XYZStartRoundState extends StartRoundState
{

	transient XYZGame _xyzGame;
	XYZGameBoard _gameBoard;

	public void CreateBaseStartParameters()
	{
		StartRoundDealCards();
	}

	public void EndDealCards()
	{
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
	}

	public void StartRoundDealCards()
	{
		// The state switch comes only after dealing, since the round state's start plays a card
		// from a dealt hand.
		_gameBoard.dealCards(12, 2);
		EndDealCards();
	}

	public XYZStartRoundState() {
	}

	public XYZStartRoundState(XYZGame game, GameInitiator gameInitiator)
	{
		super(game, gameInitiator);
		_xyzGame = game;
		_gameBoard = game.getBoard();
	}
}
