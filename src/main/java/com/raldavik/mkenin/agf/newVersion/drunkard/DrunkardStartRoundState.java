/*
 * Starts a round by dealing and then handing off to play: CreateBaseStartParameters deals through
 * the board, tells listeners the deal has ended, and then switches the game to GAME_ROUND. The
 * board and game references are set by the two-argument constructor and again by setGame; after
 * the no-argument constructor they stay null until setGame runs.
 */
package com.raldavik.mkenin.agf.newVersion.drunkard;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DrunkardStartRoundState extends StartRoundState {

	DrunkardGameBoard _gameBoard;
	transient DrunkardGame _drunkardGame;
	
	public DrunkardStartRoundState()
	{
	}
	
	@Override
	public void CreateBaseStartParameters() {
		StartRoundDealCards();
	}

	public void EndDealCards()
	{
		// Listeners are notified before the state switch, so the end-of-deal message precedes
		// anything the round state sends.
		_drunkardGame.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
	}
	
	public void StartRoundDealCards()
	{
		System.out.println("StartRoundDealCards");
		// Раздача карт игрокам
		_gameBoard.dealCards(18, 1);
		EndDealCards();
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		_drunkardGame = (DrunkardGame) game;
		_gameBoard = _drunkardGame.getBoard();
	}

	public DrunkardStartRoundState(DrunkardGame drunkardGame, GameInitiator gameInitiator) {
		super(drunkardGame, gameInitiator);
		_drunkardGame = drunkardGame;
		_gameBoard = drunkardGame.getBoard();
	}
}
