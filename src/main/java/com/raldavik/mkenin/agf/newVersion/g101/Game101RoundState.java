/*
 * Runs the main play of a 101 round. PlayerMove and PlayerBet messages are accepted only from the
 * player whose hand it is and only with the move ID the game waits for; accepted ones advance that
 * ID, are broadcast and applied to the board, while rejected ones make the game resend its state
 * to the sender. A played trump card switches to the special round for choosing the suit, which
 * comes back through resume. After each play or pass, onPlayerMove decides whether the player goes
 * again, wins, loses, or the turn moves on.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game101RoundState extends GameState
{
	transient Game101		_101Game; 
	
	Game101Board  		_gameBoard; 

	public Game101RoundState()
	{
	}

	public Game101RoundState(Game101 game)
	{
		super(game, GAME_STATE.GAME_ROUND);

		_101Game 	= game;
		_gameBoard  = game.getBoard();
	}
	
	@Override
	public void checkMessage(Object msg)
	{
		if (msg instanceof NotifyMessage.PlayerMove)
		{
			NotifyMessage.PlayerMove moveMsg = (NotifyMessage.PlayerMove)msg;
			System.out.println("Move process: "+moveMsg.moveID);
			// A move also needs the card in hand and a legal play; a bet needs only the turn and
			// the ID.
			if ((_gameBoard.getPlayerHand() == moveMsg.playerID) &&
					(_101Game.getWaitMoveID() == moveMsg.moveID) &&
					isMoveAllowed(moveMsg))
			{
				// Bumping the ID before applying makes a repeated message with the old ID fail the
				// check.
				_101Game.incrementMoveID();
				playerMove(moveMsg);
			}
			else
			{
				onErrorMove(moveMsg.playerID);
			}
		}
		else if (msg instanceof NotifyMessage.PlayerBet)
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
	
	/**
	 * Rejects a card the sender does not hold, then runs a fresh checker against the current
	 * table, rule and trump suit.
	 */
	private boolean isMoveAllowed(NotifyMessage.PlayerMove moveMsg)
	{
		CardPack hand = _gameBoard.getPlayerPack(moveMsg.playerID);
		boolean holdsCard = false;
		for (int i = 0; i < hand.getNumCards(); i++)
		{
			Card c = hand.getCard(i);
			if ((c.getSuit() == moveMsg.suit) && (c.getPower() == moveMsg.power))
			{
				holdsCard = true;
				break;
			}
		}
		if (!holdsCard) return false;
		
		Game101MoveChecker checker = new Game101MoveChecker();
		checker.setMoveParam(_gameBoard.getLastCardRule(), _gameBoard._101Agreed);
		return checker.isCanMove(moveMsg.suit, moveMsg.power, hand,
				_gameBoard.getTablePack(), _gameBoard.getTrumpSuit());
	}
	
	private void playerMove(NotifyMessage.PlayerMove moveMsg)
	{
		_101Game.SendMessageToListeners(moveMsg);
		_gameBoard.MoveCardToTable(moveMsg.playerID, moveMsg.suit, moveMsg.power);
		if (moveMsg.power == _gameBoard._101Agreed.g101TrumpCard)
		{
			boolean exitPlayerCards = false;
			if (_gameBoard.isGame2x2())
			{
				// In 2x2 play seats 0 and 2, and 1 and 3, are partners: player 3 maps to 1, player
				// 0 to 2.
				int partnerID = moveMsg.playerID;
				if (partnerID > 1) partnerID -= 2;
				else partnerID += 2;
				if (_gameBoard.getPlayerPack(partnerID).getNumCards() > 0) exitPlayerCards = true;
			}
			// a trump card lets the player pick the trump suit while the game goes on
			if ((_gameBoard.getPlayerPack(moveMsg.playerID).getNumCards() > 0) || exitPlayerCards)
			{
				// Returning skips onPlayerMove; it runs later through resume, once the suit is
				// chosen.
				_game.setState(GAME_STATE.SPECIAL_ROUND, BaseGame.RUN_STATE_TYPE.START);
				return;
			}
		}
		
		onPlayerMove(moveMsg.playerID, true);
	}
	
	private void playerBet(NotifyMessage.PlayerBet betMsg)
	{
		_101Game.SendMessageToListeners(betMsg);

		// negative bet: the player cannot move
		if (betMsg.bet < 0)
		{
			// With cards pending or an empty main pack, the board's skipMove runs and the turn
			// passes.
			if ((_gameBoard.getNumTakeCards() > 0) || (_gameBoard._mainPack.getNumCards() == 0))
			{
				_gameBoard.skipMove();
				onPlayerMove(betMsg.playerID, false);
			}
			else if (_gameBoard.getLastCardRule().skipMove)
			{
				_gameBoard.takeCards();
				onPlayerMove(betMsg.playerID, false);
			}
			else
			{
				// Without skipMove, the player takes cards and keeps the hand.
				_gameBoard.takeCards();
				setPlayerHand(betMsg.playerID);
			}
		}
	}
	
	/**
	 * afterMove is true after a card was played and false after a pass, so effects of the table's
	 * last card apply only to a fresh play.
	 */
	private void onPlayerMove(int playerID, boolean afterMove)
	{
		if (afterMove)
		{
			Card c = _gameBoard._table.getLastCard();
			if ((c.getPower() == _gameBoard._101Agreed.g101MustKillSelf) &&
					(_gameBoard.getLastCardRule().killSelf))
			{
				// the same player moves again
				System.out.println("2");
				// Returning here skips the finish and lost checks for this player.
				setPlayerHand(playerID);
				return;
			}
		}
		
		if (_gameBoard.isPlayerFinished(playerID)) 
		{
			System.out.println("finish");
			_101Game.RoundWin(playerID);
		}
		else if (_gameBoard.isPlayerLost(playerID))
		{
			System.out.println("lost");
			_101Game.RoundFullLost(playerID);
		}
		else
		{
			playerID = _gameBoard.getNextPlayerMove(playerID);
			
			// skip the next player's turn
			if (afterMove)
			{
				Card c = _gameBoard._table.getLastCard();
				if (c.getPower() == _gameBoard._101Agreed.g101SkipMove)
				{
					// If the next seat is 1 and the one after it is 2, seat 1 is marked as the
					// previous hand and seat 2 moves.
					_gameBoard.setPrevHand(playerID);
					playerID = _gameBoard.getNextPlayerMove(playerID);
					
				}
			}
				
			System.out.println("3");
			setPlayerHand(playerID);
		}
	}
	
	private void onErrorMove(int playerID)
	{
		// resend the game state to the player
		_101Game.CheckMessage(new NotifyMessage.GetLoadGameParameters(playerID)); 
		System.err.println("HAND ERROR");
	}
	
	/**
	 * Plays the dealer's last hand card straight through playerMove with move ID 0, so the turn,
	 * ID and legality checks in checkMessage are not applied.
	 */
	private void dealerMove()
	{
		Card lastCard = _gameBoard.getPlayerPack(_gameBoard._playerDeal).getLastCard();
		playerMove(new NotifyMessage.PlayerMove(_gameBoard._playerDeal, lastCard.getSuit(), lastCard.getPower(), 0));
	}
	
	/**
	 * Reached after the suit is chosen; the trump card on the table is handled as a fresh play by
	 * the current hand's player.
	 */
	@Override
	public void resume() 
	{
		onPlayerMove(_gameBoard.getPlayerHand(), true);
	}
	
	@Override
	public void start() 
	{
		dealerMove();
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
