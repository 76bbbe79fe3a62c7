/*
 * Starts a round by dealing to the players and the table, then moving straight to the GAME_ROUND
 * state. Cards must be dealt before that switch, because GAME_ROUND's start hands the move to a
 * player.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;

public class FurtStartRoundState extends StartRoundState {
	transient FurtGame _furtGame;
	FurtGameBoard	_gameBoard;
	
	public FurtStartRoundState(FurtGame game, GameInitiator gameInitiator) {
		super(game, gameInitiator);
		_furtGame = game;
		_gameBoard = game.getBoard();
	}
	
	public FurtStartRoundState() {
	}

	@Override
	protected void CreateBaseStartParameters() {
		// Hook called by StartRoundState; here it does all of the dealing at once.
		StartRoundDealCards();
	}
	void EndDealCards() {
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
	}
	
	void StartRoundDealCards() {
		_gameBoard.dealCards(4, 4);
		_gameBoard.DealCardsToTable();
		EndDealCards();
	}
}
