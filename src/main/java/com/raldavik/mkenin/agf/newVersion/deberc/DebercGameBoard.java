/*
 * Keeps the Deberc round state on top of the shared card board. It scores each trick from
 * per-power point tables, adds combination points and a 20-point bella bonus, and gives 10 more
 * for the last trick. MoveCardToTable updates the suit-absence flags and the bella state as cards
 * are played. DropTablePack then settles the trick through MoveWinPack, which also moves the cards
 * into the winner's taken pile. newRound resets the per-round arrays, and save and load use
 * matching preference keys, so those keys must change together.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

import valsavik.DebercTableScreen;

public class DebercGameBoard extends CardGameBoard {
	protected DebercCombinationFinder _combinationFinder;
	protected DebercAgreed _debercAgreed;
	static final long serialVersionUID = -8808418589091910333L;
	/**
	 * Combinations per player, indexed by player; RemoveCombination deletes entries from these
	 * lists.
	 */
	private ArrayList<DebercCombination>[] _combinations;
	private int _plBetWinner;
	/**
	 * Set when bella is declared under the gameDebercBellaScore rule; the next MoveWinPack call
	 * then gives the 20 points to that trick's winner.
	 */
	private boolean _waitScoreBella = false;
	private boolean _movedBella = false;
	/**
	 * Player who has played one bella card and may declare with the second, or -1 when there is
	 * none.
	 */
	private int _canDeclareBellaSecondCard = -1;
	/**
	 * Points per card power outside trumps; e.g. power 0 is worth 11 and power 4 is worth 10. load
	 * replaces this with the saved copy.
	 */
	private int[] _cardPoints = new int[] {11, 4, 3, 2, 10, 0,0,0};
	/**
	 * Points per power for trump cards: power 3 gives 20 and power 5 gives 14, where the plain
	 * table gives 2 and 0.
	 */
	private int[] _cardPointsTrump = new int[] {11, 4, 3, 20, 10,14,0,0};
	private CardPack[] _takeCards;
	/**
	 * Per player and suit index, true once the player is known to be out of that suit.
	 */
	private boolean[][] _playerNotHaveSuit;

	/**
	 * Points per DebercCombination.DEBERC_COMB ordinal, as used by DeclareCombination.
	 */
	private int[] _combPoints = new int[] {0, 20, 50,0, 100,2000};
	private int _bestCombinationPlayer = -1;
	/**
	 * Points each player gathered this round, kept beside the place totals; FindMaxPointsInRound
	 * reads it to choose the next dealer.
	 */
	private int[] _lastRoundPoints;
	/**
	 * When true, combination points are paid only with the last trick; otherwise they come with
	 * the next trick the player takes, or the partner takes in 2x2.
	 */
	private boolean _pointsForCombinationPosled;
	/**
	 * Combination points declared but not yet paid, per player; each entry is zeroed once paid.
	 */
	private int[] _pointsForPlayerCombinations;

	public DebercGameBoard() {
	}

	public int getBetWinner() {
		return _plBetWinner;
	}

	/**
	 * Sums the table cards, using the trump table for trump cards; e.g. a trump of power 3 plus a
	 * non-trump of power 0 gives 20 + 11 = 31.
	 */
	protected int CalcTablePoints() {
		int res = 0;
		for (Card card : _table)
			res += card.getSuit() == _trumpSuit ? _cardPointsTrump[card.getPower()]: _cardPoints[card.getPower()];
		return res;
	}

	@Override
	protected GameTablePack CreateTablePack() {
		return new DebercGameTablePack();
	}
	/**
	 * Only accumulates the points; they reach the score later, in MoveWinPack.
	 */
	protected void DeclareCombination(int player, DebercCombination.DEBERC_COMB type) {
		_pointsForPlayerCombinations[player] += _combPoints[type.ordinal()];
	}

	//=====================================
	private int FindMaxPointsInRound() {
		// Starts from the bet winner's total, so the bet winner keeps any tie. The scan starts two
		// seats later and covers getNumPlayers seats: with 3 players and bet winner 0 the order is
		// 2, 0, 1, and the first player in that order with a strictly higher total wins.
		int points = _lastRoundPoints[_plBetWinner];
		int playerID = GetNextPlayer(_plBetWinner);
		int playerWin = _plBetWinner;
		playerID = GetNextPlayer(playerID); // После отдающего + текущий кто заказал
		for (int i=0;i<getNumPlayers();i++) {
			if (_lastRoundPoints[playerID] > points) {
				points = _lastRoundPoints[playerID];
				playerWin = playerID;
			}
			playerID = GetNextPlayer(playerID);
		}
		return playerWin;
	}
	/**
	 * Settles a finished trick: the table pack finds the winner from the last mover, and
	 * MoveWinPack scores the trick and clears the table. Listeners are told to drop the cards only
	 * after that.
	 */
	void DropTablePack() {
		if (_timeToHideTrump>0)
			HideTrump();
		_lastPlayerWinTable = _table.CheckWinnerMove(false, _lastMoveCardPlayer);
		MoveWinPack(_lastPlayerWinTable);
		_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
	}
	protected ArrayList<DebercCombination>[] FindCombinations() {
		_combinations = new ArrayList[getNumPlayers()];
		for (int i = 0; i < getNumPlayers(); i++) {
			_combinations[i] = _combinationFinder.FindCombinations(getPlayerPack(i), getTrumpSuit());
			// When DebercTableScreen.wasEnded is set, each player's combination count is also
			// added to DebercTableScreen.endCounter.
			if (DebercTableScreen.wasEnded) {
				DebercTableScreen.endCounter += _combinations[i].size();
			}
		}
		return _combinations;
	}
	@Override
	protected void FindFirstMovePlayer() {
		// The first lead goes to the next player after the dealer who has not lost; setTrumpSuit
		// may later hand it to the bet winner.
		_firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
	}
	protected int GetBestCombinationPlayer() {
		return _bestCombinationPlayer;
	}
	protected int GetCanDeclareBellaSecondCardPlayer() {
		return _canDeclareBellaSecondCard;
	}
	protected int GetCardPoints(Card card) {
		return _cardPoints[card.getPower()];
	}
	protected ArrayList<DebercCombination>[] GetPlayersCombinations() {
		return _combinations;
	}
	protected int GetPointsOnHand(int player) {
		CardPack cards = getPlayerPack(player);
		int res = 0;
		for (int i=0;i<cards.getNumCards();i++)
			res += GetCardPoints(cards.getCard(i));
		return res;
	}
	@Override
	protected void InitPlayerDeal() {
		// Under the gameDebercDealWinner rule the previous round's top scorer deals. This applies
		// unless that round was redealt, no round tally exists yet, or no bet winner is set; in
		// those cases the base class picks the dealer.
		if (!_lastRoundRedeal && _lastRoundPoints!=null && _plBetWinner>=0 && _debercAgreed.gameDebercDealWinner)
			_playerDeal = FindMaxPointsInRound();
		else
			super.InitPlayerDeal();
	}
	/**
	 * A player may declare bella when already marked for the second card, or when the hand still
	 * holds a trump of power 1 or 2.
	 */
	boolean IsCanDeclareBella(int player) {
		if (_canDeclareBellaSecondCard==player)
			return true;
		return getPlayerPack(player).findCard(_trumpSuit, 1) || getPlayerPack(player).findCard(_trumpSuit, 2);
	}

	protected boolean IsPlayerNotHaveSuit(int player, int suit) {
		return _playerNotHaveSuit[player][suit];
	}

	public void MoveCardToTable(int player_from, int suit, int power,
			boolean secondMove) {
		super.MoveCardToTable(player_from, suit, power);
		// Works out missing suits from the card just played. If it does not follow the led suit,
		// its player is out of the suit. If it is not a trump either, they are also out of
		// trumps, because isCanMove forces a trump when one is held.
		if (_table.getNumCards()>1) { // Не первый ход
			Card firstCard = _table.getLastCard();
			if (_table.getCard(0).getSuit()!=firstCard.getSuit()) {
				_playerNotHaveSuit[player_from][_table.getCard(0).getSuit()] = true; // Кончилась масть
				if (firstCard.getSuit()!=_trumpSuit && _trumpSuit>=0) // И козыри
					_playerNotHaveSuit[player_from][_trumpSuit] = true; 
			}
		}
		// Bella handling runs only for a trump of power 1 or 2 while no bella has been completed
		// this round. A second move completes it. Under gameDebercSayBella2, a first move opens
		// the declaration for this player, or closes it if one was already open.
		if (suit == _trumpSuit && !_movedBella && IsCanDeclareBella(player_from) && (power==1 || power==2)) {
			if (secondMove) {
				_movedBella = true;
				_canDeclareBellaSecondCard = -1;
				_messageManager.sendMessageToAllListeners(
						new NotifyMessage.CanDeclarationPlayer(-1));
				if (_debercAgreed.gameDebercBellaScore) // Объявлена, будем считать потом
					_waitScoreBella = true;
				else {
					// Without the deferred rule, the 20 points go at once to the player who played
					// the card, both on the place and on the round tally.
					_place[player_from].addRoundPoints(20);
					_lastRoundPoints[player_from] += 20;
					_messageManager.sendMessageToAllListeners(
							new NotifyMessage.PlayerRoundPoints(player_from, 
							_place[player_from].getRoundPoints()));
				}
			}
			else {
				if (_debercAgreed.gameDebercSayBella2) {
					if (_canDeclareBellaSecondCard>=0) { // Уже можно
						_canDeclareBellaSecondCard = -1;
						_messageManager.sendMessageToAllListeners(
								new NotifyMessage.CanDeclarationPlayer(-1));
					}
					else { // Появилась возможность ездить бэллу
						_canDeclareBellaSecondCard = player_from;
						_messageManager.sendMessageToAllListeners(
								new NotifyMessage.CanDeclarationPlayer(player_from));
					}
				}
			}
		}
	}

	/**
	 * Credits a trick to player with table points, any deferred bella 20 and the 10-point
	 * last-trick bonus. It also pays pending combination points for the player and, in 2x2, for
	 * the partner, which is seat player±2 (1 → 3, 2 → 0).
	 */
	protected void MoveWinPack(int player) {
		int tablePoints = CalcTablePoints();
		_place[player].addRoundPoints(tablePoints);
		if (_waitScoreBella) { // Ждали решения марьяжа
			_waitScoreBella = false;
			_place[player].addRoundPoints(20);
			_lastRoundPoints[player]+=20;
		}
		// Last trick: when the posled flag is set, pending combination points are paid here and
		// nowhere else.
		if (noCardsToPlay()) {
			_place[player].addRoundPoints(10);
			_lastRoundPoints[player]+=10;
			if (_pointsForCombinationPosled) {
				_place[player].addRoundPoints(_pointsForPlayerCombinations[player]);
				_lastRoundPoints[player]+=_pointsForPlayerCombinations[player];
				_pointsForPlayerCombinations[player]=0;
				if (isGame2x2()) {
					int otherPlayer;
					if (player>1)
						otherPlayer = player-2;
					else
						otherPlayer = player+2;
					_place[otherPlayer].addRoundPoints(_pointsForPlayerCombinations[otherPlayer]);
					_lastRoundPoints[otherPlayer]+=_pointsForPlayerCombinations[otherPlayer];
					_pointsForPlayerCombinations[otherPlayer]=0;
				}
			}
		}
		// Without the posled flag, pending points are paid on each trick this player takes; they
		// are zeroed after payment, so later tricks add 0.
		if (!_pointsForCombinationPosled) {
			_place[player].addRoundPoints(_pointsForPlayerCombinations[player]);
			_lastRoundPoints[player]+=_pointsForPlayerCombinations[player];
			_pointsForPlayerCombinations[player]=0;
			if (isGame2x2()) {
				int otherPlayer;
				if (player>1)
					otherPlayer = player-2;
				else
					otherPlayer = player+2;
				_place[otherPlayer].addRoundPoints(_pointsForPlayerCombinations[otherPlayer]);
				_lastRoundPoints[otherPlayer]+=_pointsForPlayerCombinations[otherPlayer];
				_pointsForPlayerCombinations[otherPlayer]=0;
			}
			
		}
		// Table points reach the round tally here; the place total already received them above.
		_lastRoundPoints[player]+=tablePoints;

		_messageManager.sendMessageToAllListeners(
				new NotifyMessage.PlayerRoundPoints(player, 
						_place[player].getRoundPoints()));

		if (isGame2x2()) {
			int otherPlayer;
			if (player>1)
				otherPlayer = player-2;
			else
				otherPlayer = player+2;
			_messageManager.sendMessageToAllListeners(
					new NotifyMessage.PlayerRoundPoints(otherPlayer, 
							_place[otherPlayer].getRoundPoints()));
		}
		
		// Taken cards go to the winner's pile and to the free pack, and the table is then emptied
		// so the next trick starts with no cards.
		for (Card card : _table) {
			_takeCards[player].addCard(card);
			_freePack.addCard(card);
		}
		_table.clear();
	}
	/**
	 * Removes only the first combination whose kicker suit and power match; nothing else is
	 * compared, and nothing happens when no entry matches.
	 */
	protected void RemoveCombination(int player, DebercCombination combination) {
		ArrayList<DebercCombination> combs = _combinations[player];
		for (int i = 0; i < combs.size(); i++) {
			DebercCombination cur = combs.get(i);
			if (cur.getKikerSuit()!=combination.getKikerSuit() || cur.getKikerPower()!=combination.getKikerPower())
				continue;
			combs.remove(i);
			break;
		}
	}
	protected void SendActiveCombinations() {
		int player=0;
		// Each list's position in the array is sent as the player index for its combinations'
		// cards.
		for (ArrayList<DebercCombination> combs : _combinations) {
			for (int i=0;i<combs.size();i++) {
				DebercCombination cur = combs.get(i);
				_messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(cur.getPack(), player));
			}
			player++;
		}		
	}
	@Override
	protected void SendLoadGameParameters(int listenerID, GameState gameState, int player) {
		super.SendLoadGameParameters(listenerID, gameState, player);
		// A listener that restores a game is always shown the main pack's first card. It also sees
		// the last card under the gameDebercFreza rule while player 0 holds more than 6 cards.
		_messageManager.sendMessageToListenerID(listenerID, new NotifyMessage.ShowMainPackFirstCard());
		if (_debercAgreed.gameDebercFreza && getPlayerPack(0).getNumCards() > 6)
			_messageManager.sendMessageToListenerID(listenerID, new NotifyMessage.ShowMainPackLastCard());

	}
	protected void SendShowTakeCards() {
		for (int i=0;i<_takeCards.length;i++) {
			_messageManager.sendMessageToAllListeners(new NotifyMessage.ShowPlayerCards(_takeCards[i], i));
		}
	}
	protected void SetBestCombinationPlayer(int bestCombinationPlayer) {
		_bestCombinationPlayer = bestCombinationPlayer;
	}
	protected void SetPlayersCombinations(ArrayList<DebercCombination>[] combinations) {
		_combinations = combinations;
	}
	protected void SetWaitPosled(boolean bTrue) {
		_pointsForCombinationPosled = bTrue;
	}

	public int getNumTakeCards(int player) {
		return _takeCards[player].getNumCards();
	}
	protected int getTableWinPlayer() {
		return _lastPlayerWinTable;
	}

	boolean isAllPlayersMove() {
		// The trick is complete when the table holds one card for each player in game.
		return ((DebercGameTablePack)_table).getNumCards() == getNumPlayersInGame();
	}

	@Override
	public boolean load(Preferences prefs) {
		// Restores the fields save wrote, once the base class has loaded. The agreement is re-read
		// from _agreed, and the combination finder and the table's trump suit are rebuilt because
		// they are not stored.
		if (!super.load(prefs))
			return false;
		_plBetWinner = prefs.getInteger("plBetWinner", -1);
		_waitScoreBella = prefs.getBoolean("waitScoreBella", false);
		_movedBella = prefs.getBoolean("movedBella", false);
		_canDeclareBellaSecondCard = prefs.getInteger("canDeclareBellaSecondCard", -1);
		_pointsForCombinationPosled = prefs.getBoolean("pointsForCombinationPosled", false);
		_bestCombinationPlayer = prefs.getInteger("bestCombinationPlayer", -1);

		_cardPoints = getIntArray(prefs, "cardPoints");
		_cardPointsTrump = getIntArray(prefs, "cardPointsTrump");
		_combPoints = getIntArray(prefs, "combPoints");
		_lastRoundPoints = getIntArray(prefs, "lastRoundPoints");
		_pointsForPlayerCombinations = getIntArray(prefs, "pointsForPlayerCombinations");

		_debercAgreed = (DebercAgreed) _agreed;
		_takeCards = new CardPack[getNumPlayers()];
		for (int i=0;i<_takeCards.length;i++) {
			_takeCards[i] = new CardPack();
			_takeCards[i].load(prefs, "takeCards_"+i+"_");
		}
		// With a stored size of 0, or none stored, _combinations keeps its current value.
		int numComb = prefs.getInteger("combinationsSize",0);
		if (numComb>0) {
			_combinations = (ArrayList<DebercCombination>[]) new ArrayList[numComb];
			for (int i=0;i<_combinations.length;i++) {
				numComb = prefs.getInteger("combinations_" + i + "_size", 0);

				_combinations[i] = new ArrayList<DebercCombination>();
				for (int j = 0; j < numComb; j++) {
					DebercCombination combination = new DebercCombination();
					// A combination whose load returns false is skipped, so a list can be shorter
					// than its stored size.
					if (combination.load(prefs, "combinations_" + i + "_" + j + "_"))
						_combinations[i].add(combination);
				}
			}
		}
		_playerNotHaveSuit = new boolean[getNumPlayers()][8];
		for (int i=0;i<_playerNotHaveSuit.length;i++)
			for (int j=0;j<_playerNotHaveSuit[i].length;j++)
				_playerNotHaveSuit[i][j] = prefs.getBoolean("playerNotHaveSuit_"+i+"_"+j,false);
		_combinationFinder = new DebercCombinationFinder(_debercAgreed.gameDebercCombDeberc, _debercAgreed.gameDebercComb100);
		((DebercGameTablePack)_table).setTrumpSuit(_trumpSuit);
		return true;
	}
	@Override
	public void newGame() {
		super.newGame();
		// A new finder is built for each game from the agreement's combination rules.
		_combinationFinder = new DebercCombinationFinder(_debercAgreed.gameDebercCombDeberc, _debercAgreed.gameDebercComb100);
	}
	@Override
	public void newRound() {
		// The table is cleared before the base round starts. The bella state and the per-round
		// arrays are then rebuilt for getNumPlayers players.
		_table.clear();
		super.newRound();
		_messageManager.sendMessageToAllListeners(new NotifyMessage.CanDeclarationPlayer(-1));
		_waitScoreBella = false;
		_movedBella = false;
		_canDeclareBellaSecondCard = -1;
		_takeCards = new CardPack[getNumPlayers()];
		for (int i=0;i<_takeCards.length;i++)
			_takeCards[i] = new CardPack();
		_lastRoundPoints = new int[getNumPlayers()];
		_pointsForPlayerCombinations = new int[getNumPlayers()];
		_playerNotHaveSuit = new boolean[getNumPlayers()][8];
	}

	@Override
	public int getNumCardsOnSuit() {
		return 8;
	}

	boolean noCardsToPlay() {
		// Only the first in-game place is checked: the round's cards are done when its hand is
		// empty, and the result is true when no place is in game.
		for (int i = 0; i < _numPlayers; i++) {
			if (_place[i].inGame())
				return ((CardGamePlayerPlace)_place[i]).getNumCardsInPack()==0;
		}
		return true;
	}

	@Override
	public void save(Preferences prefs) {
		// Writes under the same keys load reads. Null taken piles and null combination lists are
		// skipped, and no combination keys are written while _combinations is null.
		super.save(prefs);
		prefs.putInteger("plBetWinner",_plBetWinner);
		prefs.putBoolean("waitScoreBella",_waitScoreBella);
		prefs.putBoolean("movedBella",_movedBella);
		prefs.putInteger("canDeclareBellaSecondCard",_canDeclareBellaSecondCard);
		prefs.putBoolean("pointsForCombinationPosled", _pointsForCombinationPosled);
		prefs.putInteger("bestCombinationPlayer",_bestCombinationPlayer);

		putIntArray(prefs, "cardPoints", _cardPoints);
		putIntArray(prefs, "cardPointsTrump", _cardPointsTrump);
		putIntArray(prefs, "combPoints", _combPoints);
		putIntArray(prefs, "lastRoundPoints", _lastRoundPoints);
		putIntArray(prefs, "pointsForPlayerCombinations", _pointsForPlayerCombinations);


		for (int i=0;i<_takeCards.length;i++) {
			if (_takeCards[i]!=null)
				_takeCards[i].save(prefs, "takeCards_"+i+"_");
		}
		if (_combinations!=null) {
			prefs.putInteger("combinationsSize",_combinations.length);
			for (int i = 0; i < _combinations.length; i++) {
				if (_combinations[i]!=null) {
					prefs.putInteger("combinations_" + i + "_size", _combinations[i].size());
					for (int j = 0; j < _combinations[i].size(); j++) {
						_combinations[i].get(j).save(prefs, "combinations_" + i + "_" + j + "_");
					}
				}
			}
		}
		for (int i = 0; i < _playerNotHaveSuit.length; i++) {
			for (int j = 0; j < _playerNotHaveSuit[i].length; j++)
				prefs.putBoolean("playerNotHaveSuit_" + i + "_" + j, _playerNotHaveSuit[i][j]);
		}
	}

	public void setTrumpSuit(int trumpSuit, int plBet) {
		// The table pack also receives the trump suit so it can compare cards in tricks. Under
		// gameDebercFirstMoveWin the bet winner leads first.
		_trumpSuit = trumpSuit;
		_plBetWinner = plBet;
		if (_debercAgreed.gameDebercFirstMoveWin)
			_firstMovePlayer = plBet;
		((DebercGameTablePack)_table).setTrumpSuit(trumpSuit);
	}

	public DebercGameBoard(MessageManager messageManager, DebercAgreed agreed) {
		// The base board gets at most 4 places and a flag for more than 4 players; every place
		// created here reports itself as in game.
		super(messageManager, Math.min(4, agreed.players), agreed.players > 4, agreed, new CardGamePlaceCreator() {
			@Override
			protected CardGamePlayerPlace CreateCardPlace() {
				return new CardGamePlayerPlace() {
					@Override
					public boolean inGame() {
						return true;
					}
				};
			}
		});
		_debercAgreed = agreed;
	}
	@Override
	protected boolean UseTrumpSuitInGame() {
		return false;
	}

}
