/*
 * Runs the first trump-choosing round, starting with the seat after the dealer, where each seat
 * either names a trump suit or passes. A non-negative bet fixes the trump for the seat holding the
 * move, broadcasts it and moves to CHANGE. A pass is broadcast and the move goes to the next seat,
 * and once the dealer passes OnEndBets moves to SECOND_BET. Bets reach this logic only through
 * checkMessage, which checks the seat and move ID first.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DebercFirstBetState extends GameState
{ 
	/**
	 * Typed view of the base game; being transient it is skipped by Java serialization and
	 * reassigned in setGame.
	 */
	transient DebercGame _debercGame;
	DebercGameBoard _gameBoard;
	
		 private void OnCheckedTrump(int trump,int fromPlayer)
	     {	    		  
	    	 _debercGame.TrumpFound();
	    	 _gameBoard.setTrumpSuit(trump, fromPlayer);
	    	 _debercGame.SendMessageToListeners( new NotifyMessage.SetTrumpSuit( fromPlayer,trump ) );    	     	  
	    	 _game.setState(GAME_STATE.CHANGE,BaseGame.RUN_STATE_TYPE.START);	    	 
	     }
		 
		 /**
		  * A bet of 0 or more is the chosen suit, a negative bet is a pass. The trump is credited
		  * to the seat holding the move, which checkMessage has already matched to playerID.
		  */
		 private void PlayerBet(NotifyMessage.PlayerBet playerBet)
		 {
		     if(playerBet.bet>=0)
		     {
		    		 OnCheckedTrump(playerBet.bet, _gameBoard.getPlayerHand());     		
		     }else
		     {    	 
		    	 _debercGame.SendMessageToListeners(playerBet);  

		    	 if( _gameBoard.getPlayerHand()==_gameBoard.GetPlayerDeal() ) 			    		
		    		 OnEndBets();    	    		
		    	 else 
		    	 {
		    		 SetPlayerHand(_gameBoard.GetNextPlayer(_gameBoard.getPlayerHand()));	    		 
		    	}			    	
		     }
		 }
		 
			private void SetPlayerHand( int playerID )
			{
				 _game.setPlayerHand(playerID);
				 if( _game.isNeedCompMove(playerID) )
				{
					_gameBoard.moveCompPlayer( playerID, _game.getWaitMoveID()  );
				}
			}
		    /**
		     * A bet counts only if it comes from the seat holding the move with the expected move
		     * ID, which is advanced first. Any other bet makes the game handle a
		     * GetLoadGameParameters request for the sender.
		     */
		    @Override
			public void checkMessage(Object obj) 
			{
		    	if(obj instanceof NotifyMessage.PlayerBet)
		    		{
		    			NotifyMessage.PlayerBet playerBet = (NotifyMessage.PlayerBet)obj;
		    			
		    			if(_gameBoard.getPlayerHand()==playerBet.playerID
		    					&& _debercGame.getWaitMoveID() == playerBet.moveID)
		    			{
		    				_debercGame.incrementMoveID();
		    				PlayerBet(playerBet);
		    			}else
		    			{
		    				_debercGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerBet.playerID));
		    				System.err.println("HAND ERROR");		    				
		    			}
		    				
		    		}
			}
		    
		    /**
		     * Re-binds the typed game and board references whenever the base game is set.
		     */
		    @Override
		    public void setGame(BaseGame _game)
		     { 
		    	super.setGame(_game);
		    	_debercGame = (DebercGame) _game;
		    	_gameBoard = _debercGame.getBoard();
		     }
		     	    
		    @Override 
			public void start()
		    {	    
		    	SetPlayerHand(_gameBoard.GetNextPlayer(_gameBoard.GetPlayerDeal()));
		    }
		    
		    /**
		     * Reached when every seat up to and including the dealer has passed.
		     */
		    protected void OnEndBets()
		    {
		    	_game.setState(GAME_STATE.SECOND_BET,BaseGame.RUN_STATE_TYPE.START);
		    }
		    
		    public DebercFirstBetState()
		    {
		    	super();
		    }
		    
		    public DebercFirstBetState(DebercGame game)
		    {
		    	this(game,GAME_STATE.FIRST_BET);
		    }
		    
			/**
			 * Lets the same bidding flow run under a GAME_STATE other than FIRST_BET.
			 */
			public DebercFirstBetState(DebercGame game, GAME_STATE st) 
			{
				super(game,st);
				_debercGame = game;
				_gameBoard = game.getBoard();
			}
}
