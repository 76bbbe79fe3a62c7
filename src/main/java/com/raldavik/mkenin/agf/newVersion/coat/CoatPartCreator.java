/*
 * Supplies the Coat-specific parts that GamePartCreator asks for. These are a board built from the
 * CoatAgreed settings, a player creator that makes CoatCompPlayer objects, and a CardGameInitiator
 * held in a field.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.CoatAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class CoatPartCreator extends GamePartCreator {
	
	CoatGameBoard _board;
	CardGameInitiator _gameInitiator = new CardGameInitiator(_board);

	public CoatPartCreator(CoatGame game, MessageManager messageManager, BaseAgreed agreed) {
		super(game, messageManager, agreed);
	}

	@Override
	public GameBoard CreateGameBoard(BaseAgreed before, MessageManager messageManager) {
		// The agreed settings must be a CoatAgreed, otherwise the cast throws ClassCastException.
		// The board is also kept in _board.
		_board = new CoatGameBoard(messageManager, (CoatAgreed)before);
		return _board;
	}

	@Override
	public PlayerCreator CreatePlayerCreator() {
		// Every call builds a new computer player, passing the int parameter straight to the
		// CoatCompPlayer constructor.
		PlayerCreator p = new PlayerCreator() {
			@Override
			public Player createPlayer(BaseGame game, int agreed) {
				return new CoatCompPlayer(game, agreed);
			}
		};
		return p;
	}

	@Override
	public GameInitiator getGameInitiator() {
		return _gameInitiator;
	}

}
