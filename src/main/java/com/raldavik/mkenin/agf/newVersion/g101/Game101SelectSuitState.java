/*
 * Handles the special round in which the player who played the trump card names the trump suit.
 * Only a PlayerBet from the player whose hand it is, carrying the awaited move ID, is accepted;
 * its bet value is taken as the suit, broadcast, stored on the board, and the main round resumes.
 * Any other bet makes the game resend its state to the sender.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game101SelectSuitState extends GameState
{
	transient Game101		_101Game; 
	
	Game101Board  		_gameBoard; 

	public Game101SelectSuitState()
	{
	}

	public Game101SelectSuitState(Game101 game)
	{
		super(game, GAME_STATE.SPECIAL_ROUND);

		_101Game 	= game;
		_gameBoard  = game.getBoard();
	}
	
	@Override
	public void checkMessage(Object msg)
	{
		if (msg instanceof NotifyMessage.PlayerBet)
		{
			NotifyMessage.PlayerBet betMsg = (NotifyMessage.PlayerBet)msg;
			System.out.println("Bet process: "+betMsg.moveID);
			if ((_gameBoard.getPlayerHand() == betMsg.playerID) &&
					(_101Game.getWaitMoveID() == betMsg.moveID))
			{
				_101Game.incrementMoveID();
				playerBet(betMsg);
			}
			else
			{
				onErrorMove(betMsg.playerID);
			}
		}
	}
	
	private void playerBet(NotifyMessage.PlayerBet betMsg)
	{
		_101Game.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(betMsg.playerID, betMsg.bet));
		// The bet is stored unchanged as the suit; the computer player sends a suit index 0 to 3
		// here.
		_gameBoard._trumpSuit = betMsg.bet;
		// Uses RESUME, not START, because Game101RoundState.start plays the dealer's card while
		// resume carries on from the trump card.
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.RESUME);
	}
	
	private void onErrorMove(int playerID)
	{
		// resend the game state to the player
		_101Game.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerID)); 
		System.err.println("HAND ERROR");
	}
		
	@Override
	public void start() 
	{
		// Gives the turn back to the player who played the trump card.
		setPlayerHand(_gameBoard.getPlayerHand());
	}
	
	@Override
	public void setGame(BaseGame game) 
	{
		// Re-links the game and board after the state is restored, since _101Game is transient.
		super.setGame(game);
		
		_101Game = (Game101) game;
		_gameBoard  = _101Game.getBoard();
	}
	
	
}
