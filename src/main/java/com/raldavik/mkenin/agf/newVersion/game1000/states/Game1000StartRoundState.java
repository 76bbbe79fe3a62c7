/*
 * Starts a round by dealing the cards and, when the dealer is on the talon, crediting talon points
 * to the dealer. It then broadcasts EndDealCardStart and moves to SPECIAL_ROUND if a dark player
 * is waiting, or to REDEAL_AT_START otherwise. The constructor or setGame must set the game and
 * board fields before dealing.
 */
package com.raldavik.mkenin.agf.newVersion.game1000.states;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGame.RUN_STATE_TYPE;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000;
import com.raldavik.mkenin.agf.newVersion.game1000.Game1000Board;
import com.raldavik.mkenin.netmsg.NotifyMessage.EndDealCardStart;

public class Game1000StartRoundState extends StartRoundState
{

	@Override
	public void CreateBaseStartParameters()
	{
		StartRoundDealCards();
	}

	public void EndDealCards()
	{
		_game1000.SendMessageToListeners(new EndDealCardStart());
		if (_gameBoard.getWaitDarkPlayer() >= 0)
			_game.setState(GAME_STATE.SPECIAL_ROUND, RUN_STATE_TYPE.START);
		else
			_game.setState(GAME_STATE.REDEAL_AT_START, RUN_STATE_TYPE.START);
	}

	public void StartRoundDealCards()
	{
		_gameBoard.dealCards1000();
		if (_gameBoard.isDealerOnTalon())
			_gameBoard.giveTalonPointsToDealer(_gameBoard.GetPlayerDeal());
		EndDealCards();
	}

	@Override
	public void setGame(BaseGame aGame)
	{
		super.setGame(aGame);
		// The cast means setGame accepts only a Game1000; any other BaseGame throws
		// ClassCastException.
		_game1000 = (Game1000) aGame;
		_gameBoard = _game1000.getBoard();
	}

	public Game1000StartRoundState()
	{
		super();
	}

	protected transient Game1000 _game1000;
	protected Game1000Board _gameBoard;

	public Game1000StartRoundState(Game1000 game, GameInitiator serverGame)
	{
		super(game, serverGame);
		_game1000 = game;
		_gameBoard = game.getBoard();
	}

}
