/*
 * Holds the board state for one round of a trick-taking game: card point values, each seat's
 * captured cards, the seat that closed the main pack, this round's point counters and the suits
 * each seat is known to lack. Plays go through MoveCardToTable, and DropTablePack then picks the
 * trick winner and has MoveWinPack credit the card points and any last-trick bonus. At the end of
 * a round calcRoundPoints picks a winner, turns the loser's points into a penalty of 1 to 3
 * through getRoundPenalty and adds it to one side's game total. newRound resets the round fields,
 * and save and load persist them in Preferences.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import androidx.compose.animation.a_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.SixtySixAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SixtySixGameBoard extends CardGameBoard {
	static final long serialVersionUID = -8888818589091910333L;
	
	/**
	 * Points per card power index: power 0 scores 11, power 4 scores 10 and power 5 scores 0, so
	 * the six powers of one suit sum to 30.
	 */
	private int [] _cardPoints = {11, 4, 3, 2, 10, 0};
	/**
	 * Captured cards per seat, rebuilt by newRound and load.
	 */
	private CardPack [] _takeCards;
	/**
	 * Seat that closed the main pack, or -1 while the pack is open.
	 */
	private int _plWhoClosedDeck = -1;
	/**
	 * Per-seat points earned this round from tricks and bonuses, kept alongside the place totals.
	 */
	private int _lastRoundPoints[];
	protected SixtySixAgreed _sixtySixAgreed;
	
	/**
	 * Per seat and per suit, with 8 suit slots; set to true once that seat is known to lack the
	 * suit.
	 */
	private boolean [][] _playerNotHaveSuit;

	public SixtySixGameBoard() {
	}

	private int getWhoClosedDeck() {
		return getPlayerWhoClosedDeck();
	}

	public SixtySixGameBoard(MessageManager messageManager, SixtySixAgreed sixtySixAgreed) {
		// At most four places are created, and the flag passed is true when the agreed player
		// count is above four.
		super(messageManager, Math.min(4, sixtySixAgreed.players), sixtySixAgreed.players > 4, sixtySixAgreed, new CardGamePlaceCreator() {
			@Override
			public CardGamePlayerPlace CreateCardPlace() {
				return new CardGamePlayerPlace();
			}
		});
		_sixtySixAgreed = sixtySixAgreed;
	}

	public int CalcTablePoints() {
		int points = 0;
		for (Card card : _table) {
			points += _cardPoints[card.getPower()];
		}
		return points;
	}

	@Override
	public GameTablePack CreateTablePack() {
		return new SixtySixGameTablePack();
	}
	
	public void DealNextCardsInRound() {
		if (_mainPack.getNumCards() > 0) dealCards(6, 1, _lastPlayerWinTable - 1);
	}

	public void DropTablePack() {
		if (_timeToHideTrump > 0) HideTrump();
		// The trick winner must be known before MoveWinPack credits that seat, and it stays stored
		// for dealing and for scoring the round.
		_lastPlayerWinTable = _table.CheckWinnerMove(false, _lastMoveCardPlayer);
		_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
		MoveWinPack(_lastPlayerWinTable);
	}
	
	@Override
	public void FindFirstMovePlayer() {
		// The lead goes to the next seat after the dealer that has not lost.
		_firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
	}
	
	public int GetCardPoints(Card card) {
		return _cardPoints[card.getPower()];
	}
	
	public int GetPointsOnHand(int iHand) {
		CardPack hand = getPlayerPack(iHand);
		int points = 0;
		for (int i = 0; i < hand.getNumCards(); i++) {
			points += GetCardPoints(hand.getCard(i));
		}
		return points;
	}
	
	public boolean IsPlayerNotHaveSuit(int playerID, int iSuit) {
		return _playerNotHaveSuit[playerID][iSuit];
	}

	/**
	 * The table is inspected after the new card is added, and any inference is recorded against
	 * the player who played it. Once the main pack is empty or closed, a card off the lead suit
	 * marks that suit as missing, and also trump when that card was not trump.
	 */
	public void MoveCardToTable(int player, int suit, int cardIndex, boolean countPoints) {
		if (countPoints) {
			int points;
			// Adds 40 for the trump suit and 20 otherwise to both the place total and this round's
			// counter, before the card moves.
			if (suit == _trumpSuit) points = 40; else points = 20;
			_place[player]._roundPoints += points;
			_lastRoundPoints[player] += points;
			_messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(player, _place[player].getRoundPoints()));
		}
		super.MoveCardToTable(player, suit, cardIndex);
		// The table needs more than one card because the card just played is compared with the
		// lead card at index 0.
		if (_table.getNumCards() > 1 && (_mainPack.getNumCards() == 0 || getPlayerWhoClosedDeck() >= 0)) {
			Card lastCard = _table.getLastCard();
			Card firstCard = _table.getCard(0);
			if (firstCard.getSuit() != lastCard.getSuit()) {
				_playerNotHaveSuit[player][firstCard.getSuit()] = true;
				if (lastCard.getSuit() != _trumpSuit && _trumpSuit >= 0) _playerNotHaveSuit[player][_trumpSuit] = true;
			}
		}
	}

	public void MoveWinPack(int iPlayer) {
		int points = CalcTablePoints();
		// If the winner's hand is empty, the trick also earns lastCardPoints, or
		// lastCardPointsWithCloseMainPack once the pack has been closed.
		if (getPlayerPack(iPlayer).getNumCards() == 0) {
			points += getPlayerWhoClosedDeck() < 0 ? _sixtySixAgreed.lastCardPoints : _sixtySixAgreed.lastCardPointsWithCloseMainPack;
		}
		_place[iPlayer].addRoundPoints(points);
		_lastRoundPoints[iPlayer] += points;
		_messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(iPlayer, _place[iPlayer].getRoundPoints()));

		// Each table card goes into both the winner's captured pack and the free pack before the
		// table is cleared.
		for (Card card : _table) {
			_takeCards[iPlayer].addCard(card);
			_freePack.addCard(card);
		}
		_table.clear();
	}

	@Override
	public void SendLoadGameParameters(int player, GameState gameState, int waitMoveId) {
		super.SendLoadGameParameters(player, gameState, waitMoveId);
		// The main pack's first card is shown only while the pack is still open.
		if (_plWhoClosedDeck < 0) {
			_messageManager.sendMessageToListenerID(player, new NotifyMessage.ShowMainPackFirstCard());
		}
	}

	public void SendShowTakeCards() {
		for (int i = 0; i < _takeCards.length; i++) {
			_messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takeCards[i], i));
		}
	}
	
	/**
	 * Returns a per-seat array with at most one non-zero entry, the awarded points, which are also
	 * added to that seat's total.
	 */
	public int[] calcRoundPoints(int[] _roundPoints) {
		int[] gamePoints = new int[getNumPlayersInGame()];

		// With null, the last trick winner's opponent gets 2 points; if that winner had closed the
		// pack, the opponent gets at least the penalty for the opponent's own round points, for
		// example 3 when those points are 0.
		if (_roundPoints == null) {
			int plWillMaster = _lastPlayerWinTable;
			int plWillOpponent = getOpponentId(plWillMaster);
			int points = 2;
			if(getPlayerWhoClosedDeck() == plWillMaster)
				points = Math.max(points, getRoundPenalty(getRoundPoints(plWillOpponent)));

			addPoints(plWillOpponent, points);
			gamePoints[plWillOpponent] = points;
		} else {
			// The penalty comes from the loser's round points, and is at least 2 if the other side
			// closed the pack; a loser with 20 gives 2, and a winner of -1 awards nothing.
			int plWillMaster = getRoundWinner(_roundPoints);
			if(plWillMaster >= 0){
				int plWillOpponent = getOpponentId(plWillMaster);
				int points = getRoundPenalty(_roundPoints[plWillOpponent]);
				if(getPlayerWhoClosedDeck() >= 0 && getPlayerWhoClosedDeck() != plWillMaster)
					points = Math.max(2, points);
				gamePoints[plWillMaster] = points;
				addPoints(plWillMaster, points);
			}
		}
		return gamePoints;
	}

	public void changeNine(int playerId) {
		// Swaps the main pack's card at index 0 for the player's trump card of power 5, which then
		// sits at index 0.
		Card old = _mainPack.takeCard(0);
		Card newCrd = getPlayerPack(playerId).takeCard(getTrumpSuit(), 5);
		_mainPack.addCard(newCrd, 0);
		getPlayerPack(playerId).addCard(old);
	}

	public void closeDeck(int player) {
		_plWhoClosedDeck = player;
	}

	public int getNumTakeCards(int playerId) {
		return _takeCards[playerId].getNumCards();
	}

	public int getPlayerWhoClosedDeck() {
		return _plWhoClosedDeck;
	}

	private int getOpponentId(int player) {
		// Pairs only seats 0 and 1, so the scoring here covers two sides.
		return player == 0 ? 1 : 0;
	}

	@Override
	public int getNumCardsOnSuit() {
		return 6;
	}

	public int getRoundPenalty(int roundPoints) {
		// Penalty by the loser's points: 0 gives 3, 1 to 32 gives 2, and 33 or more gives 1.
		if (roundPoints == 0)
			return 3;
		if (roundPoints < 33)
			return 2;
		return 1;
	}

	public int getRoundWinner(int [] roundPoints) {
		// While cards remain in the main pack, a closed pack settles the round: the closer wins
		// with more than 65, otherwise the opponent wins; an open pack falls through.
		if(_mainPack.getNumCards() > 0) {
			if(getWhoClosedDeck() >= 0) {
				if(roundPoints[getWhoClosedDeck()] > 65) return getWhoClosedDeck();
				else return getOpponentId(getWhoClosedDeck());
			}
		} else if(_sixtySixAgreed.lastCardWin) {
			// With the main pack empty and lastCardWin set, the last trick winner takes the round.
			return _lastPlayerWinTable;
		}

		// If the last trick winner still holds cards, the round ended before the hands ran out,
		// and that seat wins.
		if(_lastPlayerWinTable >= 0 && getPlayerPack(_lastPlayerWinTable).getNumCards() > 0) {
			return _lastPlayerWinTable;
		}

		int roundWinner = -1;
		int curBestPoints = -1;
		// Otherwise the highest score above 65 wins and a tie at the top clears the choice: {70,
		// 50} gives 0, and {70, 70} gives -1 before the fallback.
		for(int i = 0; i < roundPoints.length; i++){
			if(roundPoints[i] > 65){
				if(roundPoints[i] > curBestPoints){
					roundWinner = i;
					curBestPoints = roundPoints[i];
				} else if(roundPoints[i] == curBestPoints){
					roundWinner = -1;
				}
			}
		}
		// When no single seat scored above 65, the last trick winner is used.
		if(roundWinner < 0) roundWinner = _lastPlayerWinTable;
		return roundWinner;
	}

	public int getTableWinPlayer() {
		return _lastPlayerWinTable;
	}

	public boolean isAllPlayersMove() {
		// A trick is complete when the table holds one card for each player in game.
		return _table.getNumCards() == getNumPlayersInGame();
	}

	@Override
	public boolean load(Preferences pref) {
		if(!super.load(pref)) return false;

		_lastRoundPoints = getIntArray(pref, "lastRoundPoints");
		_plWhoClosedDeck = pref.getInteger("_plWhoClosedDeck", -1);
		_sixtySixAgreed = (SixtySixAgreed) this._agreed;

		_takeCards = new CardPack[getNumPlayers()];
		for(int i = 0; i < _takeCards.length; i++) {
			_takeCards[i] = new CardPack();
			_takeCards[i].load(pref, "takeCards_" + i + "_");
		}
		// Eight suit slots per seat, the same as newRound.
		_playerNotHaveSuit = new boolean[getNumPlayers()][8];
		for(int i = 0; i < _playerNotHaveSuit.length; i++) {
			for(int j = 0; j < _playerNotHaveSuit[i].length; j++) {
				_playerNotHaveSuit[i][j] = pref.getBoolean(a_2.k(i, j, "playerNotHaveSuit_", "_"), false);
			}
		}
		((SixtySixGameTablePack) _table).setTrumpSuit(_trumpSuit);
		return true;
	}

	@Override
	public void newRound() {
		// The table is cleared before the base reset, and the trump suit is set on the table pack
		// again after it.
		_table.clear();
		super.newRound();
		_plWhoClosedDeck = -1;
		((SixtySixGameTablePack) _table).setTrumpSuit(_trumpSuit);
		_takeCards = new CardPack[getNumPlayers()];
		for(int i = 0; i < _takeCards.length; i++)
			_takeCards[i] = new CardPack();
		_lastRoundPoints = new int[getNumPlayers()];
		_playerNotHaveSuit = new boolean[getNumPlayers()][8];
	}

	public boolean noCardsToPlay() {
		// Only the first seat still in game is checked; if no seat is in game the result is true.
		boolean retVal = true;
		for (int i = 0; i < _numPlayers; i++) {
			if (_place[i].inGame()) {
				retVal = ((CardGamePlayerPlace) _place[i]).getNumCardsInPack() == 0;
				break;
			}
		}
		return retVal;
	}

	@Override
	public void save(Preferences pref) {
		super.save(pref);

		putIntArray(pref, "lastRoundPoints", _lastRoundPoints);
		pref.putInteger("_plWhoClosedDeck", _plWhoClosedDeck);

		// Null captured packs are skipped, and the takeCards_i_ prefix matches the one load reads.
		for (int i = 0; i < _takeCards.length; i++) {
			if (_takeCards[i] != null)
				_takeCards[i].save(pref, "takeCards_" + i + "_");
		}
		// Every seat and suit flag is written under the same keys that load reads.
		for (int i = 0; i < _playerNotHaveSuit.length; i++) {
			for (int j = 0; j < _playerNotHaveSuit[i].length; j++) {
				pref.putBoolean(a_2.k(i, j, "playerNotHaveSuit_", "_"), _playerNotHaveSuit[i][j]);
			}
		}
	}
}
