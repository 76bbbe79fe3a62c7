/*
 * Opens a 101 round: the board deals the agreed number of cards, listeners are told dealing has
 * ended, and the game switches to the main round. Dealing and the switch run in one synchronous
 * call chain from CreateBaseStartParameters.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameInitiator;
import com.raldavik.mkenin.agf.newVersion.StartRoundState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game101StartRoundState extends StartRoundState
{
	Game101Board  _gameBoard;
	transient Game101  _101Game;

	public Game101StartRoundState()
	{
	}

	public Game101StartRoundState(Game101 game, GameInitiator initiator)
	{
		super(game, initiator);
		_101Game = game;
		_gameBoard = game.getBoard();
	}
	
	@Override
	public void CreateBaseStartParameters() 
	{
		StartRoundDealCards();
	}
	
	public void EndDealCards()
	{
		_101Game.SendMessageToListeners(new NotifyMessage.EndDealCardStart());
		
		// START makes the main round begin with the dealer's opening card.
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.START);
	}
	
	public void StartRoundDealCards()
	{
		System.out.println("StartRoundDealCards");
		Game101Agreed g101Agr = _101Game.get101Agreed(); 
		// The card count comes from the agreement's g101dealCards.
		_gameBoard.dealCards(g101Agr.g101dealCards, 1);
		
		EndDealCards();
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
