/*
 * Supplies the Furt pieces to the generic GamePartCreator. These are a FurtGameBoard built from
 * the FurtAgreed agreement, a player creator that returns a FurtCompPlayer for every player ID,
 * and a CardGameInitiator wrapped around that same board.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class FurtPartCreator extends GamePartCreator {
	
	CardGameInitiator _gameInitiator;
	
	public FurtPartCreator(FurtGame game, MessageManager messageManager, BaseAgreed agreed) {
		super(game, messageManager, agreed);
		// _board is only assigned in CreateGameBoard, so here it holds a board only if the base
		// constructor has already called that method.
		_gameInitiator = new CardGameInitiator(_board);
	}	
	
	public FurtPartCreator() {
	}
	
	/**
	 * It has no initializer, so a value set during the superclass constructor is not reset when
	 * this class's field initializers run.
	 */
	FurtGameBoard	_board;

	@Override
	protected GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager) {
		// The cast requires the agreement passed in to be a FurtAgreed, otherwise a
		// ClassCastException is thrown.
		_board = new FurtGameBoard(messageManager, (FurtAgreed) agreed);
		return _board;
	}

	@Override
	public PlayerCreator CreatePlayerCreator() {
		return new PlayerCreator() {
			
			@Override
			public Player createPlayer(BaseGame game,  int playerID) {
				return new FurtCompPlayer(game, playerID);
			}
		};
	}
	
	@Override
	public GameInitiator getGameInitiator() {
		return _gameInitiator;
	}

}
