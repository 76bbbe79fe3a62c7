/*
 * Supplies the 101-specific parts to the framework's part creator: a Game101Board built from the
 * agreement, a card-game initiator over that board, and a player creator. CreateGameBoard keeps
 * the board it makes in _board, and the constructor builds the initiator from that field once
 * super returns. Every seat gets a Game101CompPlayer.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class Game101PartCreator extends GamePartCreator
{
	CardGameInitiator _gameInitiator;
	Game101Board _board;
	
	public Game101PartCreator()
	{
	}
	
	@Override
	public GameBoard CreateGameBoard(BaseAgreed ag, MessageManager msgManager) 
	{
		// The agreement must be a Game101Agreed or the cast throws.
		_board = new Game101Board(msgManager, (Game101Agreed)ag);
		return _board;
	}
	
	@Override
	public GameInitiator getGameInitiator() 
	{
		return _gameInitiator;
	}
	
	@Override
	public PlayerCreator CreatePlayerCreator() 
	{
		// Every player made here is a Game101CompPlayer.
		return new PlayerCreator()
		{
			@Override
			public Player createPlayer(BaseGame game,int id) 
			{
			    return new Game101CompPlayer(game,id);
			}
		};
		
	}

	public Game101PartCreator(Game101 game,
			MessageManager msgManager, BaseAgreed ag) 
	{
		super(game, msgManager, ag);
		_gameInitiator = new CardGameInitiator(_board);
	}

}
