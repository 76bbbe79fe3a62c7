/*
 * Holds the per-round state of a four-seat spades table: each seat's bet, the cards of the tricks
 * it took and the suits it has shown it lacks. DropTablePack asks the table pack for the trick
 * winner and moves the cards into that seat's take pack. onFinishBetRound closes bidding by fixing
 * the trump. newRound clears this state, and save and load write and restore it through
 * Preferences.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import androidx.compose.animation.a_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.SpadesAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Arrays;

public class SpadesGameBoard extends CardGameBoard {
	static final long serialVersionUID = -2228418589091910388L;
	/**
	 * Indexed by seat, then suit; set when a seat fails to follow the led suit.
	 */
	private boolean[][] _playerNotHaveSuit;
	protected SpadesAgreed _spadesAgreed;
	/**
	 * Cards from the tricks each seat won, four cards per trick.
	 */
	private CardPack[] _takeCards;
	/**
	 * Bet per seat; -1 after newRound until that seat bids, which keeps it distinct from a zero
	 * bid.
	 */
	private int[] allBet = new int[4];

	public SpadesGameBoard() {
	}

	public SpadesGameBoard(final MessageManager messageManager, final SpadesAgreed spadesAgreed) {
		// The seat places created here always report being in game.
		super(messageManager, 4, true, spadesAgreed, new CardGamePlaceCreator() {
			@Override
			public CardGamePlayerPlace CreateCardPlace() {
				return new CardGamePlayerPlace() {

					@Override
					public boolean inGame() {
						return true;
					}
				};
			}
		});
		_spadesAgreed = spadesAgreed;
	}

	@Override
	public GameTablePack CreateTablePack() {
		return new SpadesGameTablePack();
	}

	public void DropTablePack() {
		if (_timeToHideTrump > 0)
			HideTrump();
		// The winner is kept in _lastPlayerWinTable, which getTableWinPlayer returns and
		// DropTableCards sends to listeners.
		_lastPlayerWinTable = _table.CheckWinnerMove(false, _lastMoveCardPlayer);
		MoveWinPack(_lastPlayerWinTable);

		_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
	}

	@Override
	public void FindFirstMovePlayer() {
		_firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
	}

	public int getNumTakeCards(int playerNum) {
		return _takeCards[playerNum].getNumCards();
	}

	/**
	 * Adds the take cards of seat teemNum and its partner teemNum + 2 and divides by four, so 12
	 * cards give 3 tricks.
	 */
	public int getNumTakes(int teemNum) {
		int take = getNumTakeCards(teemNum);
		take += getNumTakeCards(teemNum + 2);
		return take / 4;
	}

	public int getRoundBet(int playerNumber) {
		return allBet[playerNumber];
	}

	public int getRoundBetTeam(int teemNumber) {
		return allBet[teemNumber] + allBet[teemNumber + 2];
	}

	public int getTableWinPlayer() {
		return _lastPlayerWinTable;
	}

	public boolean IsPlayerNotHaveSuit(int playerNum, int cardSuit) {
		return _playerNotHaveSuit[playerNum][cardSuit];
	}

	public boolean isAllPlayersMove() {
		return _table.getNumCards() == getNumPlayersInGame();
	}

	/**
	 * Bidding continues until the turn is back at the dealer.
	 */
	public boolean isContinueBetRound() {
		return (getPlayerHand() != _playerDeal);
	}

	@Override
	public boolean load(Preferences prefs) {
		if (!super.load(prefs))
			return false;
		allBet = getIntArray(prefs, "allBet");

		_spadesAgreed = (SpadesAgreed) _agreed;
		// Take packs and void flags are rebuilt and filled from stored keys; a missing flag reads
		// as false.
		_takeCards = new CardPack[getNumPlayers()];
		for (int i = 0; i < _takeCards.length; i++) {
			_takeCards[i] = new CardPack();
			_takeCards[i].load(prefs, "takeCards_" + i + "_");
		}

		_playerNotHaveSuit = new boolean[getNumPlayers()][4*2];
		for (int i = 0; i < _playerNotHaveSuit.length; i++) {
			for (int j = 0; j < _playerNotHaveSuit[i].length; j++) {
				_playerNotHaveSuit[i][j] = prefs.getBoolean(a_2.k(i, j, "playerNotHaveSuit_", "_"),
						false);
			}
		}
		((SpadesGameTablePack) _table).setTrumpSuit(_trumpSuit);

		return true;
	}

	public void MoveCardToTable(int cardToTableTime, int num_move, int please_wait, boolean bRealCards) {
		super.MoveCardToTable(cardToTableTime, num_move, please_wait);
		// a player who did not follow the led suit has none of it, and none of the trump unless they played it
		if (_table.getNumCards() > 1) {
			Card lastCard = _table.getLastCard();
			if (_table.getCard(0).getSuit() != lastCard.getSuit()) {
				_playerNotHaveSuit[cardToTableTime][_table.getCard(0).getSuit()] = true;
				if ((lastCard.getSuit() != _trumpSuit) && (_trumpSuit >= 0))
					_playerNotHaveSuit[cardToTableTime][_trumpSuit] = true;
			}
		}
	}

	@Override
	public void newRound() {
		_table.clear();
		Arrays.fill(allBet, -1);
		super.newRound();
		_messageManager.sendMessageToAllListeners(new NotifyMessage.CanDeclarationPlayer(-1));
		_takeCards = new CardPack[getNumPlayers()];
		for (int i = 0; i < _takeCards.length; i++) {
			_takeCards[i] = new CardPack();
		}
		_playerNotHaveSuit = new boolean[getNumPlayers()][4*2];
	}

	public boolean noCardsToPlay() {
		// Returns at the first in-game seat, so only that seat's hand decides; true if no seat is
		// in game.
		for (int i = 0; i < _numPlayers; i++) {
			if (_place[i].inGame())
				return ((CardGamePlayerPlace) _place[i]).getNumCardsInPack() == 0;
		}
		return true;
	}

	/**
	 * Each trick adds one round point to the winner, and in 2x2 the partner's count (seat plus or
	 * minus 2) is also broadcast. Cards go to both the winner's take pack and the free pack before
	 * the table is emptied.
	 */
	public void MoveWinPack(int playerWin) {
		_place[playerWin].addRoundPoints(1);
		_messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(playerWin, _place[playerWin]
				.getRoundPoints()));
		if (isGame2x2()) {
			int player = playerWin > 1 ? playerWin - 2 : playerWin + 2;
			_messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(player, _place[player]
					.getRoundPoints()));
		}
		for (Card card : _table) {
			_takeCards[playerWin].addCard(card);
			_freePack.addCard(card);
		}
		_table.clear();
	}

	public void onFinishBetRound() {
		// Suit 0 becomes trump once all bets are in.
		setTrumpSuit(0);
	}

	public void playerBet(int playerNum, int bet) {
		allBet[playerNum] = bet;
	}

	@Override
	public void save(Preferences prefs) {
		super.save(prefs);
		putIntArray(prefs, "allBet", allBet);
		for (int i = 0; i < _takeCards.length; i++) {
			if (_takeCards[i] != null)
				_takeCards[i].save(prefs, "takeCards_" + i + "_");
		}
		for (int i = 0; i < _playerNotHaveSuit.length; i++) {
			for (int j = 0; j < _playerNotHaveSuit[i].length; j++) {
				prefs.putBoolean(a_2.k(i, j, "playerNotHaveSuit_", "_"), _playerNotHaveSuit[i][j]);
			}
		}

	}

	public void setTrumpSuit(int card_index) {
		// Any index above 3 means no trump and is stored as -1; the first mover is reset to the
		// next seat after the dealer that is not out.
		if (card_index > 3)
			card_index = -1;
		_trumpSuit = card_index;
		_messageManager.sendMessageToAllListeners(new NotifyMessage.SetTrumpSuit(0, card_index));
		_firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
		((SpadesGameTablePack) _table).setTrumpSuit(card_index);
	}

	@Override
	public boolean UseTrumpSuitInGame() {
		return false;
	}

	@Override
	public void SendLoadGameParameters(int playerID, GameState gameState, int waitMoveID) {
		super.SendLoadGameParameters(playerID, gameState, waitMoveID);
	}

	public void SendShowTakeCards() {
		for (int i = 0; i < _takeCards.length; i++) {
			_messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takeCards[i], i));
		}
	}

	@Override
	public int getNumCardsOnSuit() {
		return 13;
	}

	private int getTeamNum(int playerNum) {
		if (playerNum > 1)
			return playerNum - 2;
		return playerNum;
	}

	@Override
	public int getRoundPoints(int playerNum) {
		return 0;
	}
}
