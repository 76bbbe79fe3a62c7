/*
 * Supplies the Spades-specific parts to the GamePartCreator base. These are a SpadesGameBoard
 * built from the SpadesAgreed settings, a player creator that makes computer players, and a
 * CardGameInitiator given the _board field. _board is assigned only in CreateGameBoard, which also
 * returns it to the caller.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SpadesAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardGameInitiator;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.GamePartCreator;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.Player;
import com.raldavik.mkenin.agf.newVersion.PlayerCreator;

public class SpadesPartCreator extends GamePartCreator
{
	SpadesGameBoard _board;
    CardGameInitiator _gameInitiator;
	
	public SpadesPartCreator()
	{

	}

	public SpadesPartCreator(SpadesGame game, MessageManager messageManager, BaseAgreed baseAgreed)
	{
		super(game, messageManager, baseAgreed);		
        _gameInitiator = new CardGameInitiator(_board);
	}
    
    @Override
    public GameBoard CreateGameBoard(BaseAgreed baseAgreed, MessageManager messageManager)
    {
        // Casts the agreed settings to SpadesAgreed, so any other BaseAgreed subtype throws
        // ClassCastException here.
        _board = new SpadesGameBoard(messageManager, (SpadesAgreed) baseAgreed);
        return _board;
    }

	@Override
	public PlayerCreator CreatePlayerCreator()
	{
		// Each player made by this creator is a SpadesCompPlayer for the given game and id.
		PlayerCreator creator = new PlayerCreator()
		{
			@Override
			public Player createPlayer(BaseGame game, int id)
			{
				return new SpadesCompPlayer(game, id);
			}
		};
		return creator;
	}

    @Override
    public GameInitiator getGameInitiator()
    {
        return _gameInitiator;
    }    
}
