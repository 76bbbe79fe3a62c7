/*
 * Runs the betting side of a seka table on top of the generic card board: seats, per-place bets
 * for the current hand, the bank, and when a betting round ends. A seat with negative game points
 * is empty; addPlayer fills the first such seat and removePlayer empties it, and both broadcast
 * the change. Bets flow through playerBet (or setPlayerBet for bets carried into a new hand),
 * which moves chips from a place's game points into the bank and decides whether play has come
 * back to the last raiser. An optional bet listener is told of every chip change, and its presence
 * marks a networked game.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.SekaAgreed;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.spades.SpadesGameTablePack;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.Serializable;

public class SekaGameBoard extends CardGameBoard {
	public abstract static class PlayerBetListener implements Serializable {
		public abstract void onChangeChips(int place, int count);
	}

	/**
	 * Chips bet by each place in the current hand. The array survives newRound, so a non-zero
	 * entry seen at the start of a hand is a leftover stake.
	 */
	static final long serialVersionUID = -2228418589091910388L;
	private int maxBet = 0;
	private int allBet[];
	/**
	 * Place whose total bet last became the highest; set to -1 on each new round.
	 */
	private int lastPlayerBetUp;
	private boolean _roundOver;
	private int _bank;
	/**
	 * Counts bets by places that had already bet this hand, so antes alone never end the round.
	 */
	private int _numBetRound;
	protected SekaAgreed _sekaAgreed;
	/**
	 * Transient, so a board restored from storage has no listener until setBetListener is called
	 * again.
	 */
	transient protected PlayerBetListener _betListener;
	private boolean _needStartGameAfterPause;

	public SekaGameBoard() {
	}

	public SekaGameBoard(MessageManager messageManager, SekaAgreed agreed) {
		super(messageManager, agreed.players, false, agreed, new CardGamePlaceCreator() {
			@Override
			public CardGamePlayerPlace CreateCardPlace() {
				return new SekaPlayerPlace() {
					{
						// Starts as an empty seat until addPlayer gives it chips.
						_gamePoints = -1;
					}

					@Override
					public boolean inGame() {
						// Negative game points mark an empty seat and negative round points mark a
						// place that is out; a place with chips already in the pot stays in even
						// when AFK, but one with nothing staked must not be AFK.
						if (_gamePoints < 0)
							return false;
						if (_roundPoints < 0)
							return false;
						if (_roundPoints > 0)
							return _gamePoints > 0;
						return _gamePoints > 0 && !isAFK();
					}
				};
			}
		});
		allBet = new int[_agreed.players];
		_sekaAgreed = agreed;
	}

	@Override
	public int addPoints(int place, int points) {
		// The listener hears of the change before the base class applies it.
		if (_betListener != null)
			_betListener.onChangeChips(place, points);
		return super.addPoints(place, points);
	}

	public void clearAFK(int place) {
		((SekaPlayerPlace) _place[place]).setAFK(false);
	}

	/**
	 * Resets both the bet array and each place's round points to zero.
	 */
	public void clearBets() {
		allBet = new int[getNumPlayers()];
		for (int i = 0; i < getNumPlayers(); i++)
			_place[i]._roundPoints = 0;
	}

	@Override
	public GameTablePack CreateTablePack() {
		return new SpadesGameTablePack();
	}

	@Override
	public void dealCards(int cardsPerPlayer, int cardsPerPile) {
		super.dealCards(cardsPerPlayer, cardsPerPile);
		// Betting rounds are counted from zero for each fresh deal.
		_numBetRound = 0;
	}

	public int getAnte() {
		return _sekaAgreed.ante;
	}

	public int getBank() {
		return _bank;
	}

	/**
	 * Lowest place index still holding cards, or -1 when no one does.
	 */
	public int getFirstPlayerTryWin() {
		for (int i = 0; i < _numPlayers; i++)
			if (getPlace(i)._pack.getNumCards() > 0)
				return i;
		return -1;
	}

	/**
	 * Walks clockwise past places that are out or have folded; after one full lap without a match
	 * it returns wherever it stopped, so callers cannot rely on the result being able to bet.
	 */
	public int getNextPlayerCanBet(int place) {
		int curPlace = GetNextPlayer(place);
		int count = 0;
		while (count < _numPlayers && (!_place[curPlace].inGame() || (getPlace(curPlace)._pack.getNumCards() <= 0))) {
			curPlace = GetNextPlayer(curPlace);
			count++;
		}
		return curPlace;
	}

	@Override
	public void FindFirstMovePlayer() {
		_firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
	}

	/**
	 * Same lap as getNextPlayerCanBet but only skips places without cards, ignoring inGame.
	 */
	public int getNextPlayerInGame(int place) {
		int curPlace = GetNextPlayer(place);
		int count = 0;
		while (count < _numPlayers && (((SekaPlayerPlace) _place[curPlace])._pack.getNumCards() <= 0)) {
			curPlace = GetNextPlayer(curPlace);
			count++;
		}
		return curPlace;
	}

	public int getNumBetRound() {
		return _numBetRound;
	}

	@Override
	public int getNumCardsOnSuit() {
		return 9;
	}

	public int getNumPlayerCanBet() {
		int count = 0;
		for (int i = 0; i < _numPlayers; i++)
			if (_place[i].inGame() && getPlace(i)._pack.getNumCards() > 0 && getPoints(i) > 0)
				count++;
		return count;
	}

	public int getNumPlayerTryWin() {
		int count = 0;
		for (int i = 0; i < _numPlayers; i++)
			if (getPlace(i)._pack.getNumCards() > 0)
				count++;
		return count;
	}

	@Override
	public int getNumPlayersInGame() {
		return super.getNumPlayersInGame();
	}

	public String getPlayerName(int place) {
		return ((SekaPlayerPlace) getPlace(place)).getName();
	}

	@Override
	public int getRoundPoints(int place) {
		return 0;
	}

	public int getRoundBet(int place) {
		return allBet[place];
	}

	public boolean isAFK(int place) {
		return ((SekaPlayerPlace) _place[place]).isAFK();
	}

	/**
	 * Betting goes on while at least one place holds cards and chips and the round has not been
	 * closed by playerBet.
	 */
	public boolean isContinueBetRound() {
		return getNumPlayerCanBet() > 0 && !_roundOver;
	}

	public boolean isInternetGame() {
		return _betListener != null;
	}

	/**
	 * One-shot flag: reading it clears it, so only the first caller after setNeedStartGameRound
	 * sees true.
	 */
	public boolean isNeedStartGameAfterPause() {
		boolean state = _needStartGameAfterPause;
		_needStartGameAfterPause = false;
		return state;
	}

	@Override
	public boolean load(Preferences prefs) {
		if (!super.load(prefs))
			return false;
		allBet = getIntArray(prefs, "allBet");
		_bank = prefs.getInteger("bank");
		_numBetRound = prefs.getInteger("_numBetRound");
		maxBet = prefs.getInteger("maxBet");
		lastPlayerBetUp = prefs.getInteger("lastPlayerBetUp");
		_roundOver = prefs.getBoolean("_roundOver");
		// Restores the typed agreement from the base field, since the default constructor leaves
		// it unset.
		_sekaAgreed = (SekaAgreed) _agreed;
		return true;
	}

	@Override
	public void newRound() {
		_table.clear();
		// Bets are only created here when missing; existing stakes are kept for the next hand to
		// detect.
		if (allBet == null)
			clearBets();
		_roundOver = false;
		_numBetRound = 0;
		maxBet = 0;
		lastPlayerBetUp = -1;
		_bank = 0;
		super.newRound();
	}

	/**
	 * Answers from the first place that is in game only; with no such place it returns true.
	 */
	public boolean noCardsToPlay() {
		for (int i = 0; i < _numPlayers; i++) {
			if (_place[i].inGame())
				return ((CardGamePlayerPlace) _place[i]).getNumCardsInPack() == 0;
		}
		return true;
	}

	/**
	 * Negative points fold, zero points close the round, positive points are a bet. Example: three
	 * places each ante 1 (maxBet 1, last raiser is the first to ante); place 0 raises 2, so
	 * allBet[0]=3, _numBetRound=1, last raiser 0; the next place with cards and chips is 1,
	 * neither raiser nor bettor, so betting goes on; when place 2 later calls to 3, the next such
	 * place is 0, the last raiser, and the round ends.
	 */
	public void playerBet(int place, int points) {
		if (points < 0) {
			// Emptying the pack is what removes the place from later card checks; one holder left
			// ends the round.
			getPlace(place)._pack.clear();
			if (getNumPlayerTryWin() == 1)
				_roundOver = true;
		} else if (points > 0) {
			if (allBet[place] > 0)
				_numBetRound++;
			allBet[place] += points;
			if (allBet[place] > maxBet) {
				lastPlayerBetUp = place;
				maxBet = allBet[place];
			}
			getPlace(place)._gamePoints -= points;
			getPlace(place)._roundPoints += points;
			// The listener gets a negative amount because chips leave the player.
			if (_betListener != null)
				_betListener.onChangeChips(place, -points);
			_bank += points;
		} else
			_roundOver = true;
		// Looks for the next place that can still act; reaching the raiser or the bettor, even
		// while skipping places without chips, means everyone has answered the last raise.
		if (_numBetRound > 0 && !_roundOver && (getTablePack().getNumCards() > 0 || _numBetRound > 0) && !_roundOver) {
			int curPlayer = place;
			for (int i = 0; i < getNumPlayers(); i++) {
				curPlayer = getNextPlayerInGame(curPlayer);
				if (getPoints(curPlayer) > 0 && getPlayerPack(curPlayer).getNumCards() > 0) {
					if (curPlayer == lastPlayerBetUp || curPlayer == place)
						_roundOver = true;
					return;
				}
				if (curPlayer == lastPlayerBetUp || curPlayer == place)
					_roundOver = true;
			}
		}
	}

	public void removeChipsFromBank(int diff) {
		_bank -= diff;
	}

	/**
	 * Frees the seat and broadcasts the exit; returns the seat index, or -1 when no seat has that
	 * client id.
	 */
	public int removePlayer(int clientId) {
		for (int i = 0; i < getNumPlayers(); i++) {
			SekaPlayerPlace place = (SekaPlayerPlace) getPlace(i);
			if (place.getId() == clientId) {
				place._gamePoints = -1;
				place._roundPoints = 0;
				place.setAFK(false);
				cSocketMessage.cPokerExitTable ete = new cSocketMessage.cPokerExitTable(i);
				_messageManager.sendMessageToAllListeners(ete);
				return i;
			}
		}
		return -1;
	}

	@Override
	public void save(Preferences prefs) {
		super.save(prefs);
		putIntArray(prefs, "allBet", allBet);
		prefs.putInteger("bank", _bank);
		prefs.putInteger("_numBetRound", _numBetRound);
		prefs.putInteger("maxBet", maxBet);
		prefs.putInteger("lastPlayerBetUp", lastPlayerBetUp);
		prefs.putBoolean("_roundOver", _roundOver);
	}

	public void setAFK(int place) {
		((SekaPlayerPlace) _place[place]).setAFK(true);
	}

	public void setBetListener(PlayerBetListener listener) {
		_betListener = listener;
	}

	@Override
	public void SendLoadGameParameters(int clientVersion, GameState state, int clientId) {
		super.SendLoadGameParameters(clientVersion, state, clientId);
		for (int i = 0; i < getNumPlayers(); i++) {
			SekaPlayerPlace place = (SekaPlayerPlace) getPlace(i);
			if (place._gamePoints >= 0) {
				cSocketMessage.PlayerJoinToGameMessage ptgm = new cSocketMessage.PlayerJoinToGameMessage();
				ptgm.gold = place._gamePoints;
				ptgm.name = place.getName();
				ptgm.place = i;
				_messageManager.sendMessageToAllListeners(ptgm);
			}
		}
	}

	public void setNeedStartGameRound() {
		_needStartGameAfterPause = true;
	}

	/**
	 * Takes the first empty seat; when every seat is taken nothing happens and no message is sent.
	 */
	public void addPlayer(int clientId, String name, int gold) {
		for (int i = 0; i < getNumPlayers(); i++) {
			SekaPlayerPlace place = (SekaPlayerPlace) getPlace(i);
			if (place._gamePoints < 0) {
				place._gamePoints = gold;
				place.setName(name);
				place.setID(clientId);
				cSocketMessage.PlayerJoinToGameMessage ptgm = new cSocketMessage.PlayerJoinToGameMessage();
				ptgm.gold = gold;
				ptgm.name = name;
				ptgm.place = i;
				_messageManager.sendMessageToAllListeners(ptgm);
				allBet[i] = 0;
				break;
			}
		}
	}

	/**
	 * Re-posts a stake without touching game points; the bank only gains positive amounts, and a
	 * negative value reaches round points, which makes the place not inGame.
	 */
	public void setPlayerBet(int place, int points) {
		allBet[place] = Math.max(points, 0);
		getPlace(place)._roundPoints = points;
		if (points > 0)
			_bank += points;

	}

	@Override
	public boolean UseTrumpSuitInGame() {
		return false;
	}
}
