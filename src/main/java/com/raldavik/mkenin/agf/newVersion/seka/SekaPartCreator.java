/*
 * Builds the seka parts for a game: the betting board, a card initiator tied to that board, and a
 * computer player per seat. The initiator is made from the board stored when CreateGameBoard runs.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SekaAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class SekaPartCreator extends GamePartCreator {
	/**
	 * Has no initializer on purpose: a value set by CreateGameBoard during the super constructor
	 * would otherwise be overwritten once that constructor returns.
	 */
	SekaGameBoard _board;
	CardGameInitiator _gameInitiator;

	public SekaPartCreator() {
	}

	public SekaPartCreator(SekaGame game, MessageManager messageManager, BaseAgreed gameAgreed) {
		super(game, messageManager, gameAgreed);
		// Uses _board, so it sees a board only if CreateGameBoard has run by the time super
		// returns.
		_gameInitiator = new CardGameInitiator(_board);
	}

	@Override
	public GameBoard CreateGameBoard(BaseAgreed gameAgreed, MessageManager messageManager) {
		_board = new SekaGameBoard(messageManager, (SekaAgreed) gameAgreed);
		return _board;
	}

	@Override
	public PlayerCreator CreatePlayerCreator() {
		return new PlayerCreator() {
			@Override
			public Player createPlayer(BaseGame game, int index) {
				return new SekaCompPlayer(game, index);
			}
		};
	}

	@Override
	public GameInitiator getGameInitiator() {
		return _gameInitiator;
	}
}
