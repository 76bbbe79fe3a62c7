/*
 * Scores and runs a four-seat spades game in which seats i and i+2 form team i. At round end,
 * RoundOver works out each team's points from bets, tricks and bags and adds them to the board. It
 * records the totals in the round history, then either ends the game or broadcasts the result and
 * deals the next round. Bag counts and round history live here and are written to and read from
 * Preferences alongside the board; InitGameStates wires the bidding and trick-playing states into
 * the base state machine.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import util.CardSizeUtil;

import format.PointsFormatter;

import androidx.compose.animation.a_2;
import androidx.compose.foundation.text.input.o_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SpadesAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class SpadesGame extends BaseGame {
	static final long serialVersionUID = -2228430269977143588L;
	private final ArrayList<NotifyMessage.RoundInfo> _roundsInfo = new ArrayList<NotifyMessage.RoundInfo>();
	private SpadesAgreed _spadesAgreed;
	/**
	 * Per-team bag penalties and nil results from the last CalcRoundPoints run, used to encode the
	 * round-over broadcast.
	 */
	private int[] lastRoundPenaltyBag;
	private int[] lastRoundZero;
	/**
	 * Overtricks carried between rounds, one entry per team; reset by initNewGame.
	 */
	private int[] numBags = new int[2];

	public SpadesGame() {
	}

	public SpadesGame(boolean flag, int value) {
		super(flag, value);
	}

	/**
	 * Tricks are counted as taken cards divided by four. A team that meets its bet scores ten per
	 * bid trick plus one per overtrick, and every ten accumulated bags cost 100. For example, bet
	 * 5, took 7 and 9 bags carried gives 11 bags, one penalty, 1 bag left and 50 - 100 + 2 = -48.
	 * A missed bet scores -10 per bid trick.
	 */
	private int[] CalcRoundPoints(boolean bRoundOver) {
		int[] numPoints = new int[2];
		lastRoundPenaltyBag = new int[2];
		lastRoundZero = new int[2];
		for (int i = 0; i < numPoints.length; i++) {
			int teamTakes = getBoard().getNumTakeCards(i) / 4;
			teamTakes += getBoard().getNumTakeCards(i + 2) / 4;
			int teamBet = getBoard().getRoundBet(i);
			teamBet += getBoard().getRoundBet(i + 2);
			if (teamTakes >= teamBet) {
				numPoints[i] = teamBet * 10;
				int add = teamTakes - teamBet;
				numBags[i] += add;
				lastRoundPenaltyBag[i] = numBags[i] / 10;
				numBags[i] -= lastRoundPenaltyBag[i] * 10;
				numPoints[i] -= lastRoundPenaltyBag[i] * 100;
				numPoints[i] += add;
			} else
				numPoints[i] = teamBet * -10;
		}
		for (int i = 0; i < getBoard().getNumPlayers(); i++) {
			int teamNum = i;
			if (i > 1)
				teamNum -= 2;
			// A zero bid still counts in the team bet above; here it also earns 100 if that seat
			// took nothing or loses 100 otherwise, noted in lastRoundZero as 100 or 200.
			if (getBoard().getRoundBet(i) == 0) {
				if (getBoard().getNumTakeCards(i) == 0) {
					numPoints[teamNum] += 100;
					lastRoundZero[teamNum] = 100;
				} else {
					numPoints[teamNum] -= 100;
					lastRoundZero[teamNum] = 200;
				}

			}
		}
		return numPoints;
	}

	/**
	 * Points go onto the board for seats 0 and 1 before totals are read, so gamePoints already
	 * include this round; the winner is set only when GetWinTeem finds one.
	 */
	private NotifyMessage.RoundOver CreateRoundOverMessage(
			int[] _roundResultPoints) {
		NotifyMessage.RoundOver notifyMessage = new NotifyMessage.RoundOver();
		notifyMessage.roundResultPoints = _roundResultPoints;
		for (int i = 0; i < _roundResultPoints.length; i++) {
			_gameBoard.addPoints(i, _roundResultPoints[i]);
		}

		notifyMessage.gamePoints = GetTeemsGamePoints(notifyMessage.roundResultPoints.length);
		int winTeem = GetWinTeem(notifyMessage.gamePoints);
		if (winTeem >= 0)
			notifyMessage.playerID = winTeem;
		return notifyMessage;
	}

	private int[] GetTeemsGamePoints(int numTeems) {
		int[] points = new int[numTeems];
		for (int i = 0; i < numTeems; i++) {
			points[i] = getGamePoints(i);
		}
		return points;
	}

	/**
	 * Only teams at or above pointsToWin count. The first such team leads, a later one with more
	 * points wins at once, and a tie with the leader gives -1. With 500 to win, {520, 510} gives
	 * 0, {510, 520} gives 1 and {510, 510} gives -1.
	 */
	private int GetWinTeem(int[] pointsTeems) {
		int win = -1;
		int maxPoints = -1;
		for (int i = 0; i < pointsTeems.length; i++) {
			if (pointsTeems[i] >= _spadesAgreed.pointsToWin) {
				if (pointsTeems[i] > maxPoints) {
					if (maxPoints < 0) {
						maxPoints = pointsTeems[i];
						win = i;
					} else
						return i;
				} else if (pointsTeems[i] == maxPoints) {
					win = -1;
					break;
				}
			}
		}
		return win;
	}

	private void SendRoundInfo(int playerID) {
		SendMessageToListener(playerID, new NotifyMessage.GameRoundsInfo(_roundsInfo));
	}

	/**
	 * Makes playerID the seat to move, so the current state's turn check treats the message as
	 * that seat's move.
	 */
	public void AutoMove(int playerID, NotifyMessage.PlayerMoveMulti notifyMessage) {
		_gameBoard.setPlayerHand(playerID);
		if (_currentGameState != null)
			_currentGameState.checkMessage(notifyMessage);
	}

	@Override
	public void CheckMessage(Object message) {
		if (message instanceof NotifyMessage.GetRoundsInfo)
			SendRoundInfo(((NotifyMessage.GetRoundsInfo) message).playerID);
		else
			super.CheckMessage(message);
	}

	@Override
	public void InitGameStates() {
		// One start-round instance is registered for START_ROUND and also handed to the start-game
		// state.
		SpadesStartRoundState startRound = new SpadesStartRoundState(this, _gameInitiator);
		addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRound));
		addState(GAME_STATE.START_ROUND, startRound);
		addState(GAME_STATE.FIRST_BET, new SpadesFirstBetState(this));
		addState(GAME_STATE.GAME_ROUND, new SpadesGameRoundState(this));
		addState(GAME_STATE.GAME_OVER, new GameOverState(this));
	}

	public void OnGameOver(int winnerNumber, int[] gamePoints) {
		_roundsInfo.clear();
		setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
		LogMessage("Game Over: winner - ", winnerNumber);
		SendWinnerToListener(winnerNumber, gamePoints);
	}

	@Override
	public void OnPlayerSurrender(NotifyMessage.PlayerSurrender playerSurrender) {
		// In 2x2 the base class handles the surrender after the history is cleared; otherwise the
		// other seat wins outright, so seat 0 surrendering makes seat 1 the winner.
		if (getBoard().isGame2x2()) {
			_roundsInfo.clear();
			super.OnPlayerSurrender(playerSurrender);
		} else {
			SendMessageToListeners(playerSurrender);
			PlayerWin(playerSurrender.playerID == 0 ? 1 : 0);
		}
	}

	@Override
	public void PlayerQuit(final int playerID) {
		// Ignored once the game is over. In 2x2 the quitter's team is playerID % 2, so seats 0 and
		// 2 quitting make team 1 win and seats 1 and 3 make team 0 win.
		if ((_currentGameState != null) && (_currentGameState.getStateCode() != GAME_STATE.GAME_OVER)) {
			PlayerWin((_gameBoard.isGame2x2() ? playerID % 2 : playerID) == 0 ? 1 : 0);
		}
	}

	public void PlayerWin(int winnerPlayerID) {
		// getRoundPoints on this board returns 0, so the message adds nothing to the totals and
		// only carries the current game points.
		int[] pointsPlayers = new int[2];
		for (int i = 0; i < pointsPlayers.length; i++)
			pointsPlayers[i] = getBoard().getRoundPoints(i);
		NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(pointsPlayers);
		roundOver.playerID = winnerPlayerID;
		OnGameOver(winnerPlayerID, roundOver.gamePoints);
		SendMessageToListeners(roundOver);
	}

	@Override
	public void RoundOver() {
		int[] pointRound = CalcRoundPoints(true);
		RoundOver(pointRound);
	}

	@Override
	public void SendLoadGameParameters(int playerID) {
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
		SendRoundInfo(playerID);
	}

	@Override
	public void SendMessageToListeners(Object message) {
		super.SendMessageToListeners(message);
	}

	public SpadesGameBoard getBoard() {
		return (SpadesGameBoard) _gameBoard;
	}

	public int getCardRating(Card card) {
		return card.getPower();
	}

	/**
	 * In 2x2, team indices 2 and 3 fold to 0 and 1 and both partners' points are summed; team 3
	 * yields the points of seats 1 and 3.
	 */
	public int getGamePoints(int numTeem) {
		if (_gameBoard.isGame2x2()) {
			if (numTeem > 1)
				numTeem -= 2;
			int pointsTeem1 = _gameBoard.getPoints(numTeem);
			pointsTeem1 += _gameBoard.getPoints(2 + numTeem);
			return pointsTeem1;
		} else
			return _gameBoard.getPoints(numTeem);
	}

	/**
	 * Reads a stored length and then that many indexed values; with no stored length it returns a
	 * zero-filled array of ten.
	 */
	public int[] getIntArray(Preferences prefs, String key) {
		int count = PointsFormatter.readLength(key, ".length", prefs);
		if (count == 0)
			return new int[10];
		else {
			int[] array = new int[count];
			for (int i = 0; i < count; i++)
				array[i] = PointsFormatter.readIndexed(i, prefs, key, "_");
			return array;

		}
	}

	public SpadesAgreed getSpadesAgreed() {
		return _spadesAgreed;
	}

	@Override
	public void initNewGame(BaseAgreed initiator, int bot) {
		_spadesAgreed = (SpadesAgreed) initiator;
		// Bags restart from zero for each new game instead of carrying over.
		numBags = new int[2];

		InitNewGame(new SpadesPartCreator(this, _messageManager, initiator));
		getBoard().setCompPlayersMindLevel(bot);
	}

	@Override
	public boolean load(Preferences prefs) {
		boolean ok = super.load(prefs);
		if (!ok)
			return false;

		_spadesAgreed = (SpadesAgreed) getBoard()._agreed;
		// Bag counts and history are restored only after the base load succeeds, which also makes
		// the board's agreed settings available.
		numBags = getIntArray(prefs, "numBags");
		_roundsInfo.clear();
		int roundsInfoSize = prefs.getInteger("roundsInfoSize", 0);
		for (int i = 0; i < roundsInfoSize; i++) {
			NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
			roundInfo.points = getIntArray(prefs, "roundsInfo_" + i + "_points");
			roundInfo.roundCode = getIntArray(prefs, "roundsInfo_" + i + "_roundCode");
			_roundsInfo.add(roundInfo);
		}

		return true;
	}

	public void putIntArray(Preferences prefs, String key, int[] data) {
		// A null array writes nothing, so a later getIntArray for that key falls back to its
		// default.
		if (data == null)
			return;
		prefs.putInteger(o_2.l(key, ".length"), data.length);
		for (int i = 0; i < data.length; i++) {
			prefs.putInteger(CardSizeUtil.indexedKey(i, key, "_"), data[i]);
		}
	}

	@Override
	public void reconstruct() {
		super.reconstruct();
		getBoard().reconstruct(this, getBoard());
	}

	@Override
	public void save(Preferences prefs) {
		super.save(prefs);
		putIntArray(prefs, "numBags", numBags);
		prefs.putInteger("roundsInfoSize", _roundsInfo.size());
		for (int i = 0; i < _roundsInfo.size(); i++) {
			NotifyMessage.RoundInfo roundInfo = _roundsInfo.get(i);
			putIntArray(prefs, a_2.m(i, "roundsInfo_", "_points"), roundInfo.points);
			putIntArray(prefs, PointsFormatter.appendIndex("_roundCode", new StringBuilder("roundsInfo_"), i),
					roundInfo.roundCode);
		}
	}

	@Override
	public void sendLoadGameParametersJson(int playerID) {
		super.sendLoadGameParametersJson(playerID);
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
		SendRoundInfo(playerID);
	}

	@Override
	public void setPlayerHand(int playerIndex) {
		super.setPlayerHand(playerIndex);
	}

	/**
	 * Requires CalcRoundPoints to have run first, since it reads lastRoundZero and
	 * lastRoundPenaltyBag. The round's game totals go into the history with a roundCode of -1 per
	 * team before listeners learn the result.
	 */
	public void RoundOver(int[] pointRound) {
		setRoundOver();
		NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(pointRound);
		NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
		roundInfo.points = roundOver.gamePoints;
		roundInfo.roundCode = new int[roundOver.gamePoints.length];
		Arrays.fill(roundInfo.roundCode, -1);
		_roundsInfo.add(roundInfo);
		SendMessageToListeners(roundInfo);

		if (roundOver.playerID >= 0)
			OnGameOver(roundOver.playerID, roundOver.gamePoints);
		else
			SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);

		// Listeners have already had the plain points. The broadcast copy packs extras into the
		// same values: points times one million, then plus or minus ten times the nil code and the
		// bag penalty, following the sign. Zero takes the negative branch, and -48 with one bag
		// penalty and no nil becomes -48000001.
		for (int i = 0; i < 2; i++) {
			roundOver.roundResultPoints[i] *= 1000000;
			if (roundOver.roundResultPoints[i] > 0) {
				roundOver.roundResultPoints[i] += lastRoundZero[i] * 10;
				roundOver.roundResultPoints[i] += lastRoundPenaltyBag[i];
			} else {
				roundOver.roundResultPoints[i] -= lastRoundZero[i] * 10;
				roundOver.roundResultPoints[i] -= lastRoundPenaltyBag[i];
			}
		}
		SendMessageToListeners(roundOver);
		// A new round is dealt only when nobody has won.
		if (roundOver.playerID < 0)
			InitNewRound();
	}

}
