/*
 * Builds the King-specific parts of a game: a board from KingAgreed, computer players of type
 * KingCompPlayer, and a CardGameInitiator bound to that board.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class KingPartCreator extends GamePartCreator {
	KingGameBoard _board;
	CardGameInitiator _gameInitiator;

	/**
	 * Leaves _gameInitiator null, so getGameInitiator returns null.
	 */
	public KingPartCreator() {
	}

	@Override
	public GameBoard CreateGameBoard(BaseAgreed agreed,MessageManager mm) {
		// Keeps the board so the constructor can give it to the initiator. The agreement must be a
		// KingAgreed, or the cast fails.
		return _board = new KingGameBoard(mm,(KingAgreed)agreed);
	}

	@Override
	public PlayerCreator CreatePlayerCreator() {
		return new PlayerCreator() {

			@Override
			public Player createPlayer(BaseGame game,int playerID) {
				return new KingCompPlayer(game,playerID);
			}

		};
	}

	@Override
	public GameInitiator getGameInitiator() {
		return _gameInitiator;
	}

	public KingPartCreator(KingGame kg,MessageManager mm,BaseAgreed agreed) {
		super(kg,mm,agreed);
		// _board is assigned only in CreateGameBoard. Because the field has no initializer, a
		// value stored while the super constructor runs is kept and passed on here.
		_gameInitiator=new CardGameInitiator(_board);
	}

}
