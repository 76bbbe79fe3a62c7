/*
 * Drives a computer opponent for the 101 card game: Move is called with a move ID, and the player
 * answers by sending the game a message carrying that same ID. In the special round it bets the
 * suit it holds most of. Otherwise it gathers the cards the move checker accepts against the
 * table's last card and plays the best-rated one, or sends a negative bet when none fits. Ratings
 * grow more detailed with the mind level, from a plain value at level 0 to suit counts plus
 * bonuses for cards that the agreed rules give effects to.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.badlogic.gdx.math.MathUtils;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game101CompPlayer extends PlayerCardGame
{
	private Game101		_101Game;
	
	Game101Board 		_gameBoard;
	
	/**
	 * Set by reconstruct, or read from the board on the first Move when it is still null.
	 */
	GameTablePack 		_tblPack = null;
	
	/**
	 * One checker is reused for every move; setMoveParam refreshes its rule and agreement before
	 * each scan.
	 */
	private Game101MoveChecker _canMoveChecker = new Game101MoveChecker();
	
	public Game101CompPlayer()
	{
	}
	
	/**
	 * Returns the suit index 0 to 3 with the most hand cards, not counting power-2 cards; a tie
	 * keeps the lower suit, and a hand with no counted cards gives 0.
	 */
	private int getBestSuit()
	{
		int bestSuit = 0;
		int bestCount = 0;
		
		for(int i=0;i<4;i++)
		{
			int n = getNumSuits(_pack, i, 2);
			if (n>bestCount)
			{
				bestSuit = i;
				bestCount = n;
			}
		}
		
		return bestSuit;
	}
	
	/**
	 * Counts cards in p of the given suit whose power is not exeptCard; cards of suit 1 with
	 * powers 2, 5 and 9, with exeptCard 2, give 2.
	 */
	private int getNumSuits(CardPack p, int suit, int exeptCard)
	{
		int numSuits = 0;
		for(int i=0;i<p.getNumCards();i++)
		{
			if (p.getCard(i).getSuit() == suit)
			{
				if (p.getCard(i).getPower() != exeptCard) numSuits++;
			}
		}
		
		return numSuits;
	}
	
	/**
	 * Builds a new pack of each hand card the checker allows on the current table, keeping hand
	 * order.
	 */
	private CardPack getValidAttackCards()
	{
		CardPack p = new CardPack();
		_canMoveChecker.setMoveParam(_gameBoard.getLastCardRule(), _gameBoard._101Agreed);
		
		for(int i=0;i<_pack.getNumCards();i++)
		{
			Card c = _pack.getCard(i);
			if (_canMoveChecker.isCanMove(
					c.getSuit(), c.getPower(), _pack, _tblPack, _gameBoard.getTrumpSuit()))
			{
				p.addCard(c);
			}
		}
		
		return p;
	}
	
	/**
	 * Move ID of the pending request; attack echoes it so the round state can match the reply
	 * against the ID it waits for.
	 */
	public int _waitMoveID;

	@Override
	public void Move(final int moveID)
	{
		_waitMoveID = moveID;
		System.out.println("Move: "+_waitMoveID);
		if (_tblPack == null)
		{
			_tblPack = _gameBoard.getTablePack();
		}
		
		if (_game.getCurrentState().getStateCode() == GAME_STATE.SPECIAL_ROUND)
		{
			// choose the trump suit
			int bestSuit = getBestSuit();
			SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(), bestSuit, moveID));
		}
		else
		{
			CardPack cardPack = getValidAttackCards();
			if (cardPack.getNumCards() > 0)
			{
				attack(cardPack);
			}
			else
			{
				// Sends -2 when the board has cards pending to be taken and -1 otherwise; the
				// round state treats any negative bet as a pass.
				SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(), 
						_gameBoard.getNumTakeCards()>0?-2:-1, moveID));
			}
		}
	}
	
	/**
	 * Expects a non-empty pack. MathUtils.random(30) yields 0 to 30 inclusive, so about 1 time in
	 * 31 the first valid card is played unrated; otherwise the highest calcCardRate wins, and a
	 * tie keeps the earlier card.
	 */
	public void attack(CardPack p)
	{
		Card c = p.getCard(0);
		if (MathUtils.random(30) > 0)
		{
			int max = calcCardRate(c);
			for(int i=1;i<p.getNumCards();i++)
			{
				Card ci = p.getCard(i);
				int cur = calcCardRate(ci);
				if (cur > max)
				{
					c = ci;
					max = cur;
				}
			}
		}
		
		SendMessageToGame(new NotifyMessage.PlayerMove(
				getPlayerID(), 
				c.getSuit(), c.getPower(),
				_waitMoveID));
	}
	
	/**
	 * Higher is better. From level 2 on: the base is the count of cards of its suit (2s excluded),
	 * a 2 loses 20, power 1 of suit 0 gains 10 when g101KingPikCards is positive, and the
	 * must-take-two, must-take-one and skip-move powers add 7, 4 and 2. Four cards of its suit,
	 * itself included, none a 2, on a must-take-two card give 4 + 7 = 11.
	 */
	public int calcCardRate(Card c)
	{
		// lowest mind level: random rating
		if (_mindLevel == 0)
		{
			return com.google.android.gms.measurement.internal.a_2.c(100);
		}
		
		// rate by how many cards of the same suit are held, not counting 2s
		int numSuits = getNumSuits(_pack, c.getSuit(), 2);

		if (_mindLevel == 1)
		{
			return numSuits;
		}
		
		if (c.getPower() == 2)
		{
			numSuits -= 20;
		}
		
		if (_gameBoard._101Agreed.g101KingPikCards > 0)
		{
			if (c.getPower() == 1)
			{
				if (c.getSuit() == 0)
				{
					numSuits += 10;
				}
			}
		}
		
		if (c.getPower() == _gameBoard._101Agreed.g101MustTakeTwo)
		{
			numSuits += 7;
		}
		if (c.getPower() == _gameBoard._101Agreed.g101MustTakeOne)
		{
			numSuits += 4;
		}
		
		if (c.getPower() == _gameBoard._101Agreed.g101SkipMove)
		{
			numSuits += 2;
		}
		
		return numSuits;
	}

	@Override
	public void reconstruct(BaseGame game, GameBoard board) 
	{
		// Re-links the game and board after they are rebuilt, and takes the table pack from the
		// new board.
		_101Game = (Game101) game;
		_gameBoard = (Game101Board) board;
		
		_tblPack = board.getTablePack();
	}

	public Game101CompPlayer(BaseGame game, int playerID) 
	{
		super(game, playerID);
		
		// The table pack stays null here until reconstruct or the first Move sets it.
		_101Game = (Game101) _game;
		_gameBoard = _101Game.getBoard();
	}

	
}
