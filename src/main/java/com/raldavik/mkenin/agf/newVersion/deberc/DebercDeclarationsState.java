/*
 * Runs the combination-declaration phase of a Deberc deal. start finds each seat's combinations
 * and ends the game at once if any seat's first combination is a DEBERC; otherwise it asks
 * eligible seats in turn, going round from the last checked hand. Each accepted PlayerBet either
 * declares or drops the seat's combinations through DeclarationFail. A declaration is compared
 * with the current best holder through TryWinBestCombination and CombinationWinByPower. These
 * methods share the per-seat combination lists, the best holder index and the per-seat
 * announcement records, which SendCombinationDeclare broadcasts and then replaces. When the dealer
 * has answered or no seat can still declare, EndRound discards the losing combinations, stores the
 * result on the board and moves to DECLARATIONS_ALL.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

import valsavik.DebercTableScreen;

public class DebercDeclarationsState extends DebercState 
{
	  /**
	   * Seat holding the strongest declared combination so far, or -1 before anyone has declared;
	   * every change is mirrored on the board with SetBestCombinationPlayer.
	   */
	  private int _bestCombinationPlayer;	  
	  /**
	   * Per-seat combination lists where index 0 is read as the seat's best, so a list must be
	   * non-empty before GetPlayerBestCombination is called on that seat.
	   */
	  private ArrayList<DebercCombination>[] _combinations;
	  /**
	   * Set when an exact tie is left pending under the gameDebercEquallCombsPosled rule, cleared
	   * when a later challenger wins on power, and copied to the board in EndRound.
	   */
	  private boolean _waitPosled;
	  /**
	   * Index handed to DeclarationFail on a refusal; it is reset to 0 whenever a new seat is
	   * asked, so a refusal empties the whole list.
	   */
	  private int _waitCombinationBetNum = 0;
	  
	   /**
	    * One announcement record per seat, filled in field by field before sending; -1 is written
	    * into powerStrId or trumpStrId to leave that detail out.
	    */
	   NotifyMessage.CombinationDeclareString[] combinationDeclareStrings;
	   
	   /**
	    * Called only when the challenger's power is strictly higher. For the same type, both
	    * records get kicker details: the challenger's kiker is shown if the holder's kiker value
	    * is larger, otherwise only when the challenger's kicker is trump and the trump rule holds.
	    * For a different type nothing extra is recorded and false is returned, so
	    * DeclareCombination sends no more. In every case the challenger becomes the best holder
	    * and any pending tie wait is cancelled.
	    */
	   private boolean CombinationWinByPower(int player, DebercCombination comb1, DebercCombination comb2)
	   {
		   boolean declare = true;
		   System.out.println("WIN - "+GetPlayerBestCombination( player ).getCombinationType());
		   combinationDeclareStrings[player].playerID = player; 
		   combinationDeclareStrings[player].combStrId = comb2.getCombinationType().ordinal(); 
		   if(comb1.getCombinationType()==comb2.getCombinationType())
		   {			   
			   combinationDeclareStrings[_bestCombinationPlayer].playerID = _bestCombinationPlayer; 
			   combinationDeclareStrings[_bestCombinationPlayer].combStrId = comb1.getCombinationType().ordinal();
			   combinationDeclareStrings[_bestCombinationPlayer].powerStrId = comb1.getKikerPower();
			   combinationDeclareStrings[_bestCombinationPlayer].trumpStrId = -1;

			   if( comb1.getKikerPower() > comb2.getKikerPower())
			   {
				   combinationDeclareStrings[ player ].powerStrId = comb2.getKikerPower();
				   combinationDeclareStrings[ player ].trumpStrId = -1;
			   }else if( comb2.getKikerSuit()==_gameBoard.getTrumpSuit() )
			   {
				  if(_debercGame.getDebercAgreed().gameDebercTrumpCombWinner)
				  {
					   combinationDeclareStrings[ player ].powerStrId = comb2.getKikerPower();
					   combinationDeclareStrings[ player ].trumpStrId = comb2.getKikerPower(); 
				  }
			   }
		   }else
		   {			   
			   combinationDeclareStrings[ player ].powerStrId = -1;
			   combinationDeclareStrings[ player ].trumpStrId = -1;
			   declare = false;
		   }
		   System.out.println("Best Combination - "+GetPlayerBestCombination( player ).getCombinationType());
		   _bestCombinationPlayer = player;
		   _gameBoard.SetBestCombinationPlayer(player);
		   _waitPosled = false;
		   return declare;
	   }
	   
	   /**
	    * btCombNum 0 empties the seat's list, except in a 2x2 game when the current best holder is
	    * the seat's partner; any other value removes just that one entry.
	    */
	   private void DeclarationFail(int player,int btCombNum)
	   {		   
		   if( btCombNum == 0)
		   {			   
			   // partner seat in a 2x2 game keeps its combinations
			   int partner = -1;
			   if(_gameBoard.isGame2x2())
			   {
					// The partner sits two seats away, wrapping past seat 3: seat 3 gives 5, so 1,
					// and seat 0 gives 2.
					partner = player + 2;
			 		if( partner>3 ) partner = player - 2;
			   }
			   
			   if( _bestCombinationPlayer<0 || _bestCombinationPlayer!=partner)
			   {
				   _combinations[ player ].clear();
			   }
		   }else
		   {
			   _combinations[ player ].remove(btCombNum);
		   }
		  
	   }

		 /**
		  * The seat's own type is broadcast first, which also resets its record, and only then
		  * compared. The first declarer simply becomes best. Otherwise, if the comparison asks for
		  * an announcement, the holder's details are sent (the previous holder's if the declarer
		  * just took over), followed by the declarer's when a power was recorded for it.
		  */
		 private void DeclareCombination(int fromPlayer)
		 {
			 boolean declare = false;
			 int prevBest = _bestCombinationPlayer;
			 combinationDeclareStrings[ fromPlayer ].playerID = fromPlayer;			 
		    combinationDeclareStrings[ fromPlayer ].combStrId = GetPlayerBestCombination( fromPlayer ).getCombinationType().ordinal();
		    
		    SendCombinationDeclare(fromPlayer);

			 if( _bestCombinationPlayer<0)
			 {
				 _bestCombinationPlayer = fromPlayer;
				 _gameBoard.SetBestCombinationPlayer(fromPlayer);
			    combinationDeclareStrings[ fromPlayer ].playerID = fromPlayer;			 
			    combinationDeclareStrings[ fromPlayer ].combStrId = GetPlayerBestCombination( fromPlayer ).getCombinationType().ordinal();
				 System.out.println("Best Combination - "+GetPlayerBestCombination( fromPlayer ).getCombinationType());
			 }
			 else
			 {
				 declare = TryWinBestCombination( fromPlayer );
			 }
			 
			 if(	declare )
			 {
				 if(_bestCombinationPlayer != fromPlayer)
				 {
					 SendCombinationDeclare( _bestCombinationPlayer );
				 }else if(prevBest>=0)	SendCombinationDeclare( prevBest );

				 if(combinationDeclareStrings[fromPlayer].powerStrId>=0)	SendCombinationDeclare( fromPlayer );
			 }			 
		 }
		 
		/**
		 * Type ordinal dominates at 100 per step, lower kiker values add 2 per step below 10, and
		 * a trump kicker adds 1 when the trump rule is on. Example: ordinal 2, kiker 3, trump suit
		 * gives 200 + 14 + 1 = 215.
		 */
		private int GetCombPower(DebercCombination comb)
		{ 
			int permPower = (comb.getCombinationType().ordinal()*100);
			int kikerPower = comb.getKikerPower();
			int kikerColor = comb.getKikerSuit();

			permPower += (10-kikerPower)*2;

			if(kikerColor == _gameBoard.getTrumpSuit() && _debercGame.getDebercAgreed().gameDebercTrumpCombWinner) 
				permPower++;

			return permPower;
		}

		private DebercCombination GetPlayerBestCombination(int player)
		{				
			return _combinations[player].get(0);			
		}
		
		/**
		 * Walks seats from the one after startPlayer, wrapping at numPlayers, and stops once the
		 * dealer has been checked. It returns the first seat whose best type is at least the
		 * current best type and drops lower-typed seats through DeclarationFail on the way. -1
		 * means nobody is left to ask.
		 */
		private int GetPlayerCanDeclare(int startPlayer)
		{
				int hand = _gameBoard.GetNextPlayer(startPlayer);
				int count = 0;

				while(  count < _gameBoard.getNumPlayers())
				{
					if(!_combinations[hand].isEmpty())
					{
						// NONE is the type compared against while nobody holds the best
						// combination.
						DebercCombination.DEBERC_COMB bestComb = DebercCombination.DEBERC_COMB.NONE;						
						if(_bestCombinationPlayer>=0)
						{			
							DebercCombination handComb = GetPlayerBestCombination(_bestCombinationPlayer );
							bestComb = handComb.getCombinationType();
						}
				
						if(bestComb.ordinal()<= GetPlayerBestCombination(hand).getCombinationType().ordinal()) return hand;
							DeclarationFail(hand,0);									
					}
					if(hand==_playerDeal)	break;
					if( hand < _gameBoard.getNumPlayers()-1 )	hand++;
					else hand = 0;
					count++;
				}
				return -1;
		}
		 
		/**
		 * With a best holder, every other seat except its partner loses its combinations. The
		 * exception is when one of them has exactly equal power and the equal-combinations rule is
		 * on. The remaining combinations are then published on the board and play moves to
		 * DECLARATIONS_ALL.
		 */
		void EndRound()
		{		   
		 if( _bestCombinationPlayer>=0)
		 {  
			int partner = -1;
			if(_gameBoard.isGame2x2())
			{			
				partner = _bestCombinationPlayer + 2;
				if( partner>3 ) partner = _bestCombinationPlayer - 2;
			}
			boolean wasEqual = false;
			int bestCombPower = GetCombPower(GetPlayerBestCombination( _bestCombinationPlayer ));
			for( int i = 0 ; i< _gameBoard.getNumPlayers() ; i++ )
			{
				if(i== _bestCombinationPlayer)
				{
					continue;
				}else if(i== partner)
				{
					continue;
				}else if(_combinations[ i ].isEmpty())
				{
						continue;
				}else if( GetCombPower(GetPlayerBestCombination(i))==bestCombPower)
				{
					wasEqual = true;
				}		   
			}
			if( !wasEqual )
				{
					for( int i = 0 ; i< _gameBoard.getNumPlayers() ; i++ )
					{
						if(i== _bestCombinationPlayer)
						{
							continue;
						}else if(i== partner)	continue;

						_combinations[ i ].clear();
					}
				}else if(!_debercGame.getDebercAgreed().gameDebercEquallCombsPosled )
					for( int i = 0 ; i< _gameBoard.getNumPlayers() ; i++ )
					{
						if(i== _bestCombinationPlayer)
						{
							continue;
						}else if(i==partner)	continue;

						_combinations[ i ].clear();				   
					}

				}
			   _gameBoard.SetWaitPosled(_waitPosled);
			   // This loop and the board update run even with no best holder, so a round with no
			   // declarations still publishes whatever lists remain.
			   for( int i = 0 ; i< _gameBoard.getNumPlayers() ; i++ )
			   {
				   if(!_combinations[ i ].isEmpty()) 			   
				   {
					   _gameBoard.DeclareCombination(i, GetPlayerBestCombination( i ).getCombinationType() );
				   }
			   }   		   
			   _gameBoard.SetPlayersCombinations(_combinations);
			   _debercGame.setState(GAME_STATE.DECLARATIONS_ALL,BaseGame.RUN_STATE_TYPE.START);   
	   }
	   
		/**
		 * A positive bet declares and is rebroadcast; zero or negative is a refusal. After the
		 * dealer has answered the round ends; otherwise the search for the next eligible seat
		 * starts from this one.
		 */
		private void PlayerBet(NotifyMessage.PlayerBet playerBet)
		{
			 if( playerBet.bet>0 )
	    	 {
				 DeclareCombination( playerBet.playerID );
			     _debercGame.SendMessageToListeners(playerBet);
			 }
			 else DeclarationFail( playerBet.playerID, _waitCombinationBetNum );
			     
			 _checkedHand = playerBet.playerID;
			 
			 if( _checkedHand==_playerDeal)    	  
			    	   EndRound();		
			 else CheckHandsForDeclare();
		}
		
		/**
		 * Shows the next eligible seat, privately, the cards of its best combination and hands it
		 * the move; when no seat is left the round ends.
		 */
		private void CheckHandsForDeclare()
		{
			int nextBetPlayer = GetPlayerCanDeclare( _checkedHand );
								
			if( nextBetPlayer< 0 )
			{
				EndRound();		   
			}else
			{
				_checkedHand = nextBetPlayer; 
				_debercGame.SendMessageToListener(nextBetPlayer,new NotifyMessage.ShowPlayerCards(_combinations[nextBetPlayer].get(0).getPack(),_checkedHand));	  		   
				_waitCombinationBetNum = 0;
				SetPlayerHand(_checkedHand);
			}		
		}
		
		/**
		 * The challenger wins outright on higher power. Otherwise, for the same type, the holder's
		 * details are announced if its kiker value is lower, or if its kicker is trump under the
		 * trump rule. The challenger's record always gets its type, and its kiker too after a
		 * trump win. An exact power tie between non-partners under the equal-combinations rule
		 * announces both and sets the wait flag. Returns whether anything should be announced.
		 */
		private boolean TryWinBestCombination( int player )
		{
			  boolean declare = false;
			  boolean trumpWin = false;
					  
			  DebercCombination comb1 = GetPlayerBestCombination( _bestCombinationPlayer );
			  DebercCombination comb2 = GetPlayerBestCombination( player );
			  int power1 = GetCombPower( comb1 );
			  int power2 = GetCombPower( comb2 );
			  System.out.println("Try win Combination - "+GetPlayerBestCombination( player ).getCombinationType());
			  if( power2 > power1 )
			  {		   
				  return CombinationWinByPower(player,comb1,comb2);
			  }			  
			  else
			  {
				   DebercCombination.DEBERC_COMB combType = comb1.getCombinationType();
				  DebercCombination.DEBERC_COMB bType2  = comb2.getCombinationType();										 
				  if( combType == bType2 )
				  {
					  if( comb1.getKikerPower() < comb2.getKikerPower() )					  
					  {
						  System.out.println("WIN by kiker - "+GetPlayerBestCombination( player ).getCombinationType());
						  combinationDeclareStrings[_bestCombinationPlayer].playerID = _bestCombinationPlayer;
						  combinationDeclareStrings[_bestCombinationPlayer].combStrId = comb1.getCombinationType().ordinal();
						  combinationDeclareStrings[_bestCombinationPlayer].powerStrId = comb1.getKikerPower();
						  combinationDeclareStrings[_bestCombinationPlayer].trumpStrId = -1; 
						  declare = true;
					  }
					  else if(( comb1.getKikerSuit()==_gameBoard.getTrumpSuit() && _debercGame.getDebercAgreed().gameDebercTrumpCombWinner ))
					  {
						  System.out.println("WIN by trump - "+GetPlayerBestCombination( player ).getCombinationType());
						  combinationDeclareStrings[_bestCombinationPlayer].playerID = _bestCombinationPlayer;
						  combinationDeclareStrings[_bestCombinationPlayer].combStrId = comb1.getCombinationType().ordinal();
						  combinationDeclareStrings[_bestCombinationPlayer].powerStrId = comb1.getKikerPower();
						  combinationDeclareStrings[_bestCombinationPlayer].trumpStrId = comb1.getKikerPower();
						  trumpWin = true;
						  declare = true;					  
					  }

					  combinationDeclareStrings[player].playerID = player;
					  combinationDeclareStrings[player].combStrId = comb2.getCombinationType().ordinal(); 
						combinationDeclareStrings[ player ].trumpStrId = -1;
					  if(trumpWin)
					  {
						  combinationDeclareStrings[player].powerStrId = comb2.getKikerPower();
					  } 
					  if(power2 == power1)
						 {
							 int partner = -1;
							 if(_gameBoard.isGame2x2())
							 {					
								  partner = player + 2;
								  if( partner>3 ) partner = player - 2;
							 }					

							 if(_bestCombinationPlayer != partner  && _debercGame.getDebercAgreed().gameDebercEquallCombsPosled)
							 {
								 System.out.println("Draw, wait posled - "+GetPlayerBestCombination( player ).getCombinationType());
								 combinationDeclareStrings[_bestCombinationPlayer].playerID = _bestCombinationPlayer;
								  combinationDeclareStrings[_bestCombinationPlayer].combStrId = comb1.getCombinationType().ordinal();
								  combinationDeclareStrings[_bestCombinationPlayer].powerStrId = comb1.getKikerPower();								  
								  combinationDeclareStrings[_bestCombinationPlayer].trumpStrId = -1;
								  combinationDeclareStrings[player].playerID = player;
								  combinationDeclareStrings[player].combStrId = comb2.getCombinationType().ordinal();
								  combinationDeclareStrings[player].powerStrId = comb2.getKikerPower();								  
								  combinationDeclareStrings[player].trumpStrId = -1;
							 	_waitPosled = true;
							 	return true;
							 } 
						 }
				  }				  
			  }
			  return declare;
		}
		
	   /**
	    * Broadcasts the seat's record and replaces it with a new object, so each filled record
	    * goes out once and later writes start on a new record.
	    */
	   private void SendCombinationDeclare(int player)
	   {
			  _debercGame.SendMessageToListeners(combinationDeclareStrings[player]);
		  	  combinationDeclareStrings[player] = new NotifyMessage.CombinationDeclareString();
	   }
	   
		/**
		 * Gives the move to the seat and, when a computer must play it, lets the board make the
		 * move using the current wait move ID.
		 */
		private void SetPlayerHand( int playerID )
		{
			 _game.setPlayerHand(playerID);
			 if( _game.isNeedCompMove(playerID) )
			{
				_gameBoard.moveCompPlayer( playerID, _game.getWaitMoveID()  );
			}
		}
		
	    /**
	     * Only a PlayerBet from the seat holding the move and carrying the expected move ID is
	     * applied. The move ID is advanced before handling, so a repeat of the same message no
	     * longer matches. Any other bet makes the game handle a GetLoadGameParameters request for
	     * the sender.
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
		 * Rebuilds the combination lists, best holder and announcement records from the board,
		 * then re-sends the current hand the cards of its best combination if it has any.
		 */
		@Override
		public void sendParameters(int playerID) 
		{			
			super.sendParameters(playerID);
			_combinations = _gameBoard.GetPlayersCombinations();
			combinationDeclareStrings = new NotifyMessage.CombinationDeclareString[ _gameBoard.getNumPlayers() ];
			_bestCombinationPlayer = _gameBoard.GetBestCombinationPlayer();		
			for(int i=0;i<_gameBoard.getNumPlayers();i++)
			{
				combinationDeclareStrings[ i ] = new NotifyMessage.CombinationDeclareString();
			}
			if( !_combinations[_checkedHand].isEmpty() )  		
			 	_debercGame.SendMessageToListener(_checkedHand,new NotifyMessage.ShowPlayerCards(_combinations[_checkedHand].get(0).getPack(),_checkedHand));
		}

	    /**
	     * Resets the best holder and finds combinations. If any seat's first combination is a
	     * DEBERC the game ends at once, lowest seat first. With no combinations at all the round
	     * ends immediately; otherwise asking begins.
	     */
	    @Override 
		public void start()
	    {
	    	super.start();
	    	_bestCombinationPlayer = -1;
	    	_waitPosled = false;
	    	_gameBoard.SetBestCombinationPlayer(-1);	    	
	    	DebercTableScreen.wasEnded = true;
	    	_combinations = _gameBoard.FindCombinations();	    	
	    	DebercTableScreen.wasEnded = false;
	    	combinationDeclareStrings = new NotifyMessage.CombinationDeclareString[_gameBoard.getNumPlayers()];    	
	    	boolean hasCombination = false;
	    	for( int i = 0 ; i<_gameBoard.getNumPlayers(); i++ )
	    	{
	    		combinationDeclareStrings[i] = new NotifyMessage.CombinationDeclareString();	  
	    		if(!_combinations[i].isEmpty()) 
		    	{
	    			hasCombination = true;
		    		if(_combinations[i].get(0).getCombinationType() == DebercCombination.DEBERC_COMB.DEBERC )
		    		{
		    			_debercGame.PlayerWin(i);
		    			return;   	    			
		    		}
		    	}
	    	}
	    	if(!hasCombination)
	    	{
	    		EndRound();
	    		return;
	    	}
	    	CheckHandsForDeclare();
	    }

		public DebercDeclarationsState()
		{
			super();			
		}
		public DebercDeclarationsState(DebercGame game)
		{ 
			super( game, GAME_STATE.DECLARATIONS );
		}
		
}
