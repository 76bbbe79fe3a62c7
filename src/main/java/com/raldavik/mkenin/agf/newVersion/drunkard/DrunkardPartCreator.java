/*
 * Assembles the game's parts: a DrunkardGameBoard built from the agreed rules, a PlayerCreator
 * that makes DrunkardCompPlayer for each computer seat, and a CardGameInitiator bound to the
 * board. The initiator is built after the super constructor returns and takes whatever _board
 * holds then, so CreateGameBoard must have stored the board by that point. getGameInitiator
 * returns that single instance.
 */
package com.raldavik.mkenin.agf.newVersion.drunkard;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DrunkardAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class DrunkardPartCreator extends GamePartCreator {

	
	DrunkardGameBoard _board;
	CardGameInitiator _gameInitiator;

	public DrunkardPartCreator()
	{
	}

	public DrunkardPartCreator(DrunkardGame game, MessageManager messageManager, BaseAgreed agreed)
	{
		super(game, messageManager, agreed);
		_gameInitiator=new CardGameInitiator(_board);
	}
	
	
	@Override
	public GameBoard CreateGameBoard(BaseAgreed agreed, MessageManager messageManager) 
	{
		// The cast requires DrunkardAgreed rules; any other BaseAgreed throws ClassCastException
		// here.
		_board= new DrunkardGameBoard(messageManager,(DrunkardAgreed)agreed);
		return _board;
	}

	@Override
	public PlayerCreator CreatePlayerCreator() 
	{
		return new PlayerCreator() {
			
			@Override
			public Player createPlayer(BaseGame game, int playerID) {
				return new DrunkardCompPlayer(game, playerID);
			}
		};
	}

	@Override
	public GameInitiator getGameInitiator() {
		return _gameInitiator;
	}
	
}
