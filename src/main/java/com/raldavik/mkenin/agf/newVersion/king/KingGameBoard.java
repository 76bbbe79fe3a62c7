/*
 * Keeps the King board: it builds the deck, scores each finished trick by the current round type,
 * and collects each player's taken cards. For every play, MoveCardToTable records which suits a
 * player has shown they lack. When a trick is complete, dropTablePack finds the winner and
 * moveWinPack credits the points and moves the cards to the winner's pile and to _freePack.
 * isRoundOver checks _freePack to end a round early. newRound resets the per-round arrays, which
 * save/load persist.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class KingGameBoard extends CardGameBoard
{
	/**
	 * Indexed [player][suit], 8 suits wide; true once that player played off the led suit.
	 */
	private boolean[][] _playerNotHaveSuit;
	private CardPack[] _takeCards;

	private int nRound = 0;
	private int trumpPlayer = -1;
	
	protected KingAgreed _kingAgreed;
	
	/**
	 * NOT_ round types score negative and TAKE_ types positive, and the ALL variants sum every
	 * category. HVAL is doubled when kingEralash is set, and an unmatched type scores 0. Example:
	 * 4 players, NOT_TAKE_GIRL, a trick with two power-2 cards gives -8.
	 */
	private int calcTablePoints(KingRoundsManager roundMgr)
	{
		if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE)
			return - getPointForTakeCards();		
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_HEARTS)
			return - getPointForHearts();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY)
			return - getPointForBoys();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL)
			return - getPointForGirls();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_LAST)
			return - getPointForLastTakes();		
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING)
			return - getPointForKing();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL)
			return - getPointForTakeCards() - getPointForHearts() - getPointForBoys() -
					 getPointForGirls() - getPointForLastTakes() - getPointForKing();
		
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.TAKE)
			return getPointForTakeCards();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.TAKE_HEARTS)
			return getPointForHearts();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.TAKE_BOY)
			return getPointForBoys();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.TAKE_GIRL)
			return getPointForGirls();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.TAKE_LAST)
			return getPointForLastTakes();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.TAKE_KING)
			return getPointForKing();		
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.TAKE_ALL)
			return getPointForTakeCards() + getPointForHearts() + getPointForBoys() +
					getPointForGirls() + getPointForLastTakes() + getPointForKing();
		else if (roundMgr.roundType == KingRoundsManager.ROUND_TYPE.HVAL)
			return getPointForHval() * (_kingAgreed.kingEralash ? 2 : 1);			
		
		return 0;
	}

	private int getPointForBoys()
	{
		// With kingAllBoys, power-1 cards are added to the power-3 count; otherwise the power-3
		// count is doubled. Example: 4 players, flag off, one power-3 card gives 1*2*2 = 4.
		int nBoys = _table.getNumCardsByPower(3);
		if (_kingAgreed.kingAllBoys)
			nBoys += _table.getNumCardsByPower(1);
		else nBoys *= 2;
			
		if (getNumPlayers() == 3)
			return nBoys * 5;
		return nBoys * 2;
	}
	
	private int getPointForGirls()
	{
		int nGirls = _table.getNumCardsByPower(2);
		if (getNumPlayers() == 3)
			return nGirls * 10;
		return nGirls * 4;
	}
	
	private int getPointForHearts()
	{
		// Counts the cards of suit 3 on the table.
		int nHearts = _table.getNumCardsBySuit(3);
		if (getNumPlayers() == 3)
			return nHearts * 5;
		return nHearts * 2;
	}
	
	private int getPointForHval()
	{
		int points = 0;
		if (getNumPlayers() == 3)
			points = 8;
		else points = 6;
		return points;
	}
	
	private int getPointForKing()
	{
		// Scores only if the table holds the card of suit 3 and power 1.
		if (_table.findCard(3, 1))
		{
			if (getNumPlayers() == 3)
				return 40;
			return 16;
		}
		return 0;
	}
	
	private int getPointForLastTakes()
	{
		// Scores when player 0 holds fewer than 2 cards, that is, on tricks late in the deal.
		if (getPlayerPack(0).getNumCards() < 2)
		{
			if (getNumPlayers() == 3)
				return 20;
			return 16;
		}
		return 0;
	}
	
	private int getPointForTakeCards()
	{
		// A flat value per trick: 4 with three players, 2 otherwise.
		if (getNumPlayers() == 3)
			return 4;
		return 2;
	}

	public KingGameBoard()
	{
		super();		
	}

	public KingGameBoard(MessageManager messageManager, KingAgreed kingAgreed)
	{
		// Every place created here reports inGame as true.
		super(messageManager, kingAgreed.players, false, kingAgreed, new CardGamePlaceCreator() {
			@Override
			public CardGamePlayerPlace CreateCardPlace()
			{
				return new CardGamePlayerPlace() {
					@Override
					public boolean inGame() { return true; }					
				};
			}
		});
		_kingAgreed = kingAgreed;
	}

	@Override
	public GameTablePack CreateTablePack() {
		return new KingGameTablePack(); }

	@Override
	public void FindFirstMovePlayer() {
		// The first move goes to the next player after the dealer who is not out.
		_firstMovePlayer = GetNextPlayerNotLost(_playerDeal); }

	public boolean IsPlayerNotHaveSuit(int playerHand, int suit) {
		return _playerNotHaveSuit[playerHand][suit]; }	
	
	public void MoveCardToTable(int playerHand, int cardIndex, int suit, boolean bValidMove)
	{
		super.MoveCardToTable(playerHand, cardIndex, suit);

		int iuntil = _table.getNumCards();
		// Nothing can be inferred from the lead card itself.
		if (iuntil > 1)
		{
			Card lastCard = _table.getLastCard(); // по последней карте на столе можно определить,
			// не имеет ли игрок масть
			if (_table.getCard(0).getSuit() != lastCard.getSuit())
			{
				// если нет масти
				_playerNotHaveSuit[playerHand][_table.getCard(0).getSuit()] = true;
				// A non-trump off-suit card also shows the player has no trump; this is skipped
				// while the trump is negative (unset). Example: lead suit 2, trump 0, the player
				// plays suit 1, so flags [p][2] and [p][0] are set.
				if (lastCard.getSuit() != _trumpSuit && _trumpSuit >= 0)
					// положил не козырь
					_playerNotHaveSuit[playerHand][_trumpSuit] = true;
			}
		}
	}

	@Override
	public void SendLoadGameParameters(int playerID, GameState currentState, int nWaitMoveID)
	{
		super.SendLoadGameParameters(playerID, currentState, nWaitMoveID);
	}

	public void SendShowTakeCards()
	{
		for (int p = 0; p < _takeCards.length; p++)
		{
			NotifyMessage.ShowPlayerCards showMsg = new NotifyMessage.ShowPlayerCards(_takeCards[p], p);
			_messageManager.sendMessageToAllListeners(showMsg);
		}
	}
	
	@Override
	public CardPack createMainPack()
	{
		CardPack packCards = new CardPack();
		int numCardsOnSuit = getNumCardsOnSuit();
		int numPlayers = getNumPlayers();

		// Uses numCardsOnSuit powers times 4 suits, with power 6 of suits 0 and 1 left out for
		// three players. Examples: 2 players gives 20 cards, 3 players 30, and 4 players 32.
		for (byte p = 0; p < numCardsOnSuit; p++)
			for (byte s = 0; s < 4; s++)
				if (!(numPlayers == 3 && s < 2 && p == 6))
					packCards.addCard(new Card(s, p));

		packCards.shufflePack();
		return packCards;
	}
	
	public void dropTablePack(KingRoundsManager round)
	{
		// A shown trump is hidden before the trick is taken.
		if (_timeToHideTrump > 0)
			HideTrump();

		// The winner is worked out from the table cards and the last mover before the cards are
		// moved.
		_lastPlayerWinTable = _table.CheckWinnerMove(false, _lastMoveCardPlayer);
		
		_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
		moveWinPack(_lastPlayerWinTable, round);
	}

	@Override
	public int getNumCardsOnSuit()
	{
		if (getNumPlayers() == 2)
			return 5;
		return 8;
	}

	public int getNumTakeCards(int warIndex) {
		return _takeCards[warIndex].getNumCards(); }

	public int getRoundNum() {
		return nRound; }

	public int getTableWinPlayer() {
		return _lastPlayerWinTable; }

	public int getTrumpSuitPlayer() {
		return trumpPlayer; }
	
	public boolean isAllPlayersMove() {
		// The trick is complete when each in-game player has one card on the table.
		return _table.getNumCards() == getNumPlayersInGame(); }

	public boolean isRoundOver(KingRoundsManager.ROUND_TYPE roundType)
	{
		// _freePack holds every card taken so far, so a round ends early once all its scoring
		// cards are gone. These are 8 power-1 plus power-3 cards (or 4 power-3 cards), 4 power-2
		// cards, the suit 3 / power 1 card, or the whole of suit 3. Otherwise the round ends when
		// no cards are left to play.
		if (roundType == KingRoundsManager.ROUND_TYPE.TAKE_BOY || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY)
		{
			if (_kingAgreed.kingAllBoys)
			{
				int n = _freePack.getNumCardsByPower(1);
				n += _freePack.getNumCardsByPower(3);
				if (n == 8)
					return true;
			}
			else if (_freePack.getNumCardsByPower(3) == 4)
				return true;
		}
		else if (roundType == KingRoundsManager.ROUND_TYPE.TAKE_GIRL || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL)
		{
			if (_freePack.getNumCardsByPower(2) == 4)
				return true;
		}
		else if (roundType == KingRoundsManager.ROUND_TYPE.TAKE_KING || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING)
		{
			if (_freePack.findCard(3, 1))
				return true;
		}
		else if (roundType == KingRoundsManager.ROUND_TYPE.TAKE_HEARTS || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_HEARTS)
		{
			if (_freePack.getNumCardsBySuit(3) == getNumCardsOnSuit())
				return true;
		}
		
		return noCardsToPlay();		
	}

	@Override
	public boolean load(Preferences preferences)
	{
		if (!super.load(preferences))
			return false;		

		trumpPlayer = preferences.getInteger("trumpPlayer", -1);
		_kingAgreed = (KingAgreed)_agreed;

		// Take piles and suit flags are rebuilt under the same keys that save writes; the table
		// pack gets the restored trump.
		_takeCards = new CardPack[getNumPlayers()];
		for (int p = 0; p < _takeCards.length; p++)
		{
			_takeCards[p] = new CardPack();
			_takeCards[p].load(preferences, "takeCards_" + p + "_");
		}

		_playerNotHaveSuit = new boolean[getNumPlayers()][8];

		for (int p = 0; p < _playerNotHaveSuit.length; p++)
			for (int s = 0; s < _playerNotHaveSuit[p].length; s++)
				_playerNotHaveSuit[p][s] = preferences.getBoolean("playerNotHaveSuit_" + p + "_" + s, false);

		((KingGameTablePack)_table).setTrumpSuit(_trumpSuit);
		return true;
	}

	public void moveWinPack(int playerHand, KingRoundsManager kingRoundManager)
	{
		// The winner's round total is updated and broadcast. Each table card goes to both the
		// winner's pile and _freePack, and then the table is cleared.
		int p = calcTablePoints(kingRoundManager);
		_place[playerHand].addRoundPoints(p);
		_messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(playerHand, _place[playerHand].getRoundPoints()));
		
		for(Card card : _table)
		{
			_takeCards[playerHand].addCard(card);
			_freePack.addCard(card);
		}
		_table.clear();
	}

	@Override
	public void newRound()
	{
		// The table is emptied before base newRound runs. The trump is reset to -1 on both the
		// board and the table pack, and the take piles and suit flags are recreated.
		_table.clear();
		super.newRound();
		trumpPlayer = -1;

		((KingGameTablePack)_table).setTrumpSuit(-1);
		_messageManager.sendMessageToAllListeners(new NotifyMessage.CanDeclarationPlayer(-1));
		
		_takeCards = new CardPack[getNumPlayers()];
		for (int p = 0; p < _takeCards.length; p++)
			_takeCards[p] = new CardPack();

		_playerNotHaveSuit = new boolean[getNumPlayers()][8];
	}

	public boolean noCardsToPlay()
	{
		// Returns at the first in-game place. Since every place here reports inGame, this checks
		// whether place 0's hand is empty.
		for (int i = 0; i < _numPlayers; i++)
		{
			if (!_place[i].inGame())
				continue;
			return ((CardGamePlayerPlace) _place[i]).getNumCardsInPack() == 0;
		}
		return true;
	}

	@Override
	public boolean UseTrumpSuitInGame() {
		return false; }

	public void onEndDealCardsHval()
	{
		// A _trumpSuit of -2 with a trump player set means the trump is taken from the last card
		// in that player's hand. setTrumpSuit broadcasts SetTrumpSuit, and this method then sends
		// it once more.
		if (trumpPlayer >= 0 && _trumpSuit == -2)
		{
			setTrumpSuit(trumpPlayer, getPlayerPack(trumpPlayer).getLastCard().getSuit());
			_messageManager.sendMessageToAllListeners(new NotifyMessage.SetTrumpSuit(trumpPlayer, _trumpSuit));
		}
	}

	@Override
	public void save(Preferences preferences)
	{
		super.save(preferences);
		preferences.putInteger("trumpPlayer", trumpPlayer);

		// Null take piles are skipped; suit flags are written one key per cell.
		for (int p = 0; p < _takeCards.length; p++)
		{
			if (_takeCards[p] != null)
				_takeCards[p].save(preferences, "takeCards_" + p + "_");
		}
		
		for (int p = 0; p < _playerNotHaveSuit.length; p++)
			for (int s = 0; s < _playerNotHaveSuit[p].length; s++)
				preferences.putBoolean("playerNotHaveSuit_" + p + "_" + s, _playerNotHaveSuit[p][s]);
	}

	public void setRoundNum(int nRound) {
		this.nRound = nRound; }

	public void setTrumpSuit(int playerHand, int trumpSuit)
	{
		// Any suit above 3 is stored as -1 (no trump), and the table pack is kept in step.
		if (trumpSuit > 3)
			trumpSuit = -1;

		trumpPlayer = playerHand;
		_trumpSuit = trumpSuit;
		_messageManager.sendMessageToAllListeners(new NotifyMessage.SetTrumpSuit(playerHand, trumpSuit));
		((KingGameTablePack)_table).setTrumpSuit(_trumpSuit);
	}
}
