/*
 * Picks and sends a computer player's move. Move keeps the cards in hand whose power is at most
 * that of the table's top card, then chooses among them by mind level and random draws, or sends
 * suit and power -1 to take from the table. Each move goes out as a PlayerMove tagged with the
 * given moveID. reconstruct restores the transient game and board links after loading.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class XYZCompPlayer extends PlayerCardGame
{
	XYZGameTablePack _tblPack = null;
	protected Random rand = new Random();
	private transient XYZGame _xyzGame;
	transient XYZGameBoard _gameBoard;

	protected BaseGameMoveChecker _canMoveChecker;
	
	private void SendMoveCardToGame(int cardSuit, int cardPower, int moveID)
	{
		SendMessageToGame(new NotifyMessage.PlayerMove(getPlayerID(), cardSuit, cardPower, moveID));
	}

	public void Move(int moveID)
	{
		// With an empty hand nothing is sent for this moveID.
		if (_pack == null || _pack.getNumCards() == 0)
			return;

		if (_tblPack == null)
			_tblPack = (XYZGameTablePack) _gameBoard.getTablePack();

		System.out.println("conputerMove: "+moveID);
		
		// Offline, once player 0's hand is empty, a random card from this hand is played without
		// the move check.
		if (!_xyzGame.isOnlineGame() && _gameBoard.getPlayerPack(0).getNumCards() == 0 && _pack.getNumCards() > 0)
		{
			Card retCard = _pack.getCard(rand.nextInt(_pack.getNumCards()));
			if (retCard != null)
			{
				SendMoveCardToGame(retCard.getSuit(), retCard.getPower(), moveID);
				return;
			}
		}

		final CardPack canMovePack = new CardPack();

		for (int cycle = 0; cycle < _pack.getNumCards(); cycle++)
		{
			Card card = _pack.getCard(cycle);
			int cardSuit = card.getSuit();
			int cardPower = card.getPower();

			if (_canMoveChecker.isCanMove(cardSuit, cardPower, _pack, _tblPack, _gameBoard.getTrumpSuit()))
				canMovePack.addCard(card);
		}
		
		if(canMovePack.getNumCards() > 0)
		{
			Card moveCard;
			// nextInt(10) > 1 holds for 8 draws in 10; the other 2 fall through to a random
			// playable card.
			if (_mindLevel > 1) // normal comp
			{
				if (rand.nextInt(10) > 1)
				{
					int nextPlayer = _gameBoard.GetNextPlayer(_gameBoard.getPlayerHand());
					// If the next player holds one card, the lowest playable power goes out
					// (getMaxCard returns it); four of that power, or three at power
					// numCardsOnSuit-1, are sent as suit 4.
					if (_gameBoard.getPlayerPack(nextPlayer).getNumCards() == 1)
					{
						moveCard = getMaxCard(canMovePack);
						if(moveCard != null)
						{
							int numCardByPower = canMovePack.getNumCardsByPower(moveCard.getPower());
							if(numCardByPower == 4 || (numCardByPower==3 && moveCard.getPower() == _gameBoard._xyzAgreed.numCardsOnSuit-1))
								SendMoveCardToGame(4, moveCard.getPower(), moveID);
							else
								SendMoveCardToGame(moveCard.getSuit(), moveCard.getPower(), moveID);
							return;
						}
					}
					if (rand.nextInt(10) == 0)
					{
						moveCard = getMinCard(canMovePack);
						// One draw in ten takes from the table when the highest playable power is
						// below 2 and some cards in hand are not playable.
						if (moveCard != null && moveCard.getPower() < 2 && canMovePack.getNumCards() < _pack.getNumCards())
						{
							SendMoveCardToGame(-1, -1, moveID);
							return;
						}
					}
					// Otherwise the highest playable power goes out, since getMinCard returns it,
					// under the same suit 4 rule.
					moveCard = getMinCard(canMovePack);
					if (moveCard != null)
					{
						int numCardByPower = canMovePack.getNumCardsByPower(moveCard.getPower());
						if(numCardByPower == 4 || (numCardByPower==3 && moveCard.getPower() == _gameBoard._xyzAgreed.numCardsOnSuit-1))
							SendMoveCardToGame(4, moveCard.getPower(), moveID);
						else
							SendMoveCardToGame(moveCard.getSuit(), moveCard.getPower(), moveID);
						return;
					}
					// else drop card
				}
			}
			else if (_mindLevel > 0) // easy
			{
				// Draws 7 to 9, three in ten, play the highest playable power; the rest play a
				// random playable card.
				if (rand.nextInt(10) > 6)
				{
					moveCard = getMinCard(canMovePack);
					if (moveCard != null)
					{
						SendMoveCardToGame(moveCard.getSuit(), moveCard.getPower(), moveID);
						return;
					}
				} // else drop card
			}
			else // - weak
			{
				// Two draws in ten may take from the table under the same test as at level 2.
				if (rand.nextInt(10) < 2)
				{
					moveCard = getMinCard(canMovePack);
					if (moveCard != null && moveCard.getPower() < 2 && canMovePack.getNumCards() < _pack.getNumCards())
					{
						SendMoveCardToGame(-1, -1, moveID);
						return;
					}
				}
			}
			// drop card
			Card retCard = canMovePack.getCard(rand.nextInt(canMovePack.getNumCards()));
			if (retCard != null)
			{
				SendMoveCardToGame(retCard.getSuit(), retCard.getPower(), moveID);
				return;
			}
		}
		// With nothing playable, suit and power -1 ask the round state to take table cards.
		SendMoveCardToGame(-1, -1, moveID);
	}
	
	public Card getMaxCard(CardPack apack)
	{
		Card retCard = null;
		int maxPower = -1;
		for (int i=0; i < apack.getNumCards(); i++)
		{
			Card card = apack.getCard(i);
			// Strict less-than keeps the first of equal lowest powers; an empty pack gives null.
			if (card.getPower() < maxPower || retCard == null)
			{
				maxPower = card.getPower();
				retCard = card ;
			}
		}
		return retCard ;
	}

	public Card getMinCard(CardPack apack)
	{
		Card retCard = null;
		int minPower = -1;
		for (int i = 0; i < apack.getNumCards(); i++)
		{
			Card card = apack.getCard(i);
			// Strict greater-than keeps the first of equal highest powers; an empty pack gives
			// null.
			if (card.getPower() > minPower || retCard == null)
			{
				minPower = card.getPower();
				retCard = card;
			}
		}
		return retCard;
	}

 	@Override
	public void reconstruct(BaseGame game, GameBoard board)
	{
		_xyzGame = (XYZGame)game;
		_gameBoard = (XYZGameBoard) board;
		_tblPack = (XYZGameTablePack) board.getTablePack();
	}

 	public XYZCompPlayer(){}

	public XYZCompPlayer(BaseGame agame, int playerID)
	{
		super(agame, playerID);
		_xyzGame = (XYZGame) _game;
		_gameBoard = _xyzGame.getBoard();
		_canMoveChecker = new XYZGameMoveChecker();
	}
}
