/*
 * Supplies this game's parts to the generic creator: a board built from the agreed settings, a
 * player creator that makes a computer player for every ID, and a card-game initiator tied to the
 * board.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SixtySixAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class SixtySixPartCreator extends GamePartCreator {

	SixtySixGameBoard _board;
	CardGameInitiator _gameInitiator;
	
	public SixtySixPartCreator(SixtySixGame game, MessageManager manager, BaseAgreed baseParameters) {
		super(game, manager, baseParameters);
		// The initiator gets whatever _board holds now; only CreateGameBoard assigns it, and since
		// the field has no initializer, a value stored there during the superclass constructor is
		// kept.
		this._gameInitiator = new CardGameInitiator(_board);
	}

	@Override
	public GameBoard CreateGameBoard(BaseAgreed baseParameters, MessageManager messageManager) {
		// The cast throws ClassCastException unless the parameters are SixtySixAgreed.
		return _board = new SixtySixGameBoard(messageManager, (SixtySixAgreed) baseParameters);
	}

	@Override
	public PlayerCreator CreatePlayerCreator() {
		return new PlayerCreator() {
			@Override
			public Player createPlayer(BaseGame gameLogic, int playerID) {
				return new SixtySixCompPlayer(gameLogic, playerID);
			}
		};
	}

	@Override
	public GameInitiator getGameInitiator() {
		return _gameInitiator;
	}

}
