/*
 * Runs a King card game as a sequence of rounds on a KingGameBoard. It registers the game states,
 * and at each round end it folds the board's per-round points into cumulative totals. It appends a
 * RoundInfo entry to the round history, tells listeners, and then either ends the game or moves to
 * the next round. The round number nRound is shared state: it is pushed into the round manager and
 * the board together, and save/load persist it along with the history under flat preference keys.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

public class KingGame extends BaseGame
{
	/**
	 * Holds roundIndex, rounds and roundType for the current game; the round number is pushed into
	 * it with setRound.
	 */
	private KingRoundsManager _kingRoundManager = new KingRoundsManager();
	private KingAgreed _kingAgreed;
	
	/**
	 * One entry per finished round. It is cleared on game over and on a 2x2 surrender, and sent
	 * whole on GetRoundsInfo and when load parameters are sent.
	 */
	private final ArrayList<NotifyMessage.RoundInfo> _roundsInfo = new ArrayList<>();
	
	/**
	 * Current round number, kept equal to the value given to the round manager and to the board.
	 */
	private int nRound = 0;
	
	public KingGame()
	{
	}
	
	public KingGame(boolean mode, int value)
	{
		super(mode, value);
	}
	
	private int[] CalcRoundPoints()
	{
		int [] points = new int[_gameBoard.getNumPlayers()];
		for (int p = 0; p < getBoard().getNumPlayers(); p++)
			points[p] = getBoard().getRoundPoints(p);	
		
		return points;
	}
	
	/**
	 * Adds each player's round points into the board totals as a side effect, so it must run only
	 * once per round end. playerID stays -1 while rounds remain. On the last round it becomes 0,
	 * or 1 if player 0's total is zero or below. Example: last round with totals [-12, 12] gives
	 * playerID 1.
	 */
	private NotifyMessage.RoundOver CreateRoundOverMessage(int[] points)
	{
		NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();
		roundOver.roundResultPoints =	points;
		for (int p = 0; p < points.length; p++)
			_gameBoard.addPoints(p, points[p]);
				
		roundOver.gamePoints = GetTeemsGamePoints(points.length);				
		roundOver.playerID = _kingRoundManager.roundIndex >= _kingRoundManager.rounds.length - 1 ? 0 : -1;
		
		if (roundOver.playerID == 0)
			if (roundOver.gamePoints[0] <= 0) roundOver.playerID = 1;
		
		return roundOver;		
	}
	
	/**
	 * Reads the cumulative totals, which already include this round because CreateRoundOverMessage
	 * added them first.
	 */
	private int[] GetTeemsGamePoints(int numPlayers)
	{
		int[] gamePoints = new int[numPlayers];
		
		for (int p = 0; p < gamePoints.length; p++)
			gamePoints[p] = getGamePoints(p);
		return gamePoints;
	}
	
	private void SendRoundInfo(int playerID)
	{
		SendMessageToListener(playerID, new NotifyMessage.GameRoundsInfo(_roundsInfo));
	}
	
	/**
	 * The board's current hand must be set before the move reaches the active state.
	 */
	public void AutoMove(int playerID, NotifyMessage.PlayerMoveMulti playerMove)
	{
		_gameBoard.setPlayerHand(playerID);
		if (_currentGameState != null)
			_currentGameState.checkMessage(playerMove);
	}

	@Override
	public void CheckMessage(Object received)
	{
		// Only GetRoundsInfo is handled here; every other message goes to the base class.
		if (received instanceof NotifyMessage.GetRoundsInfo)
			SendRoundInfo(((NotifyMessage.GetRoundsInfo) received).playerID);
		else super.CheckMessage(received);
	}

	@Override
	public void InitGameStates()
	{
		// The start-round state is built first because StartGameState receives it and it is also
		// registered under START_ROUND.
		KingStartRoundState startRoundState = new KingStartRoundState(this, _gameInitiator);
		addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRoundState));
		addState(GAME_STATE.START_ROUND, startRoundState);
		addState(GAME_STATE.SPECIAL_ROUND, new KingSelectSuitState(this));
		addState(GAME_STATE.GAME_ROUND, new KingGameRoundState(this));
		addState(GAME_STATE.GAME_OVER, new GameOverState(this));
	}

	/**
	 * The history is cleared and the state is switched to GAME_OVER before the winner is reported.
	 */
	public void OnGameOver(int playerID, int[] points)
	{
		_roundsInfo.clear();
		setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
		LogMessage("Game Over: winner - ", playerID);
		SendWinnerToListener(playerID, points);
	}

	@Override
	public void OnPlayerSurrender(NotifyMessage.PlayerSurrender surrender)
	{
		// A 2x2 game uses the base surrender handling. Otherwise the other seat of a two-seat pair
		// (0 or 1) wins.
		if (getBoard().isGame2x2())
		{
			_roundsInfo.clear();
			super.OnPlayerSurrender(surrender);
		}
		else
		{
			SendMessageToListeners(surrender);
			PlayerWin(surrender.playerID == 0 ? 1 : 0);
		}
	}

	@Override
	public void PlayerQuit(int playerHand)
	{
		// Ignored once the game is over, so a quit after the end does not award a second win.
		if (_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER)
			PlayerWin(playerHand == 0 ? 1 : 0);
	}

	/**
	 * Totals are still updated through CreateRoundOverMessage, but the winner is forced to
	 * playerHand whatever the scores are. OnGameOver runs before the RoundOver message is
	 * broadcast.
	 */
	public void PlayerWin(int playerHand)
	{
		int[] points = new int[getBoard().getNumPlayers()];
		for (int p = 0; p < _gameBoard.getNumPlayers(); p++)
			points[p] = getBoard().getRoundPoints(p);

		NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(points);
		roundOver.playerID = playerHand;

		OnGameOver(playerHand, roundOver.gamePoints);
		SendMessageToListeners(roundOver);
	}
	
	@Override
	public void RoundOver()
	{
		RoundOver(CalcRoundPoints());
	}
	
	@Override
	public void SendLoadGameParameters(int playerID)
	{
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
		SendRoundInfo(playerID);		
	}

	@Override
	public void SendMessageToListeners(Object msg)
	{
		super.SendMessageToListeners(msg);		
	}

	public KingGameBoard getBoard()
	{
		return (KingGameBoard)_gameBoard;
	}

	public int getCardRating(Card card)
	{
		return card.getPower();
	}

	public KingRoundsManager.ROUND_TYPE getCurrentRoundType()
	{
		return _kingRoundManager.roundType;
	}

	public int getGamePoints(int playerHand)
	{
		return _gameBoard.getPoints(playerHand);		
	}

	/**
	 * Reads a count from "name.length", then elements "name_0", "name_1" and so on. A missing or
	 * zero count returns ten zeros rather than an empty array.
	 */
	public int[] getIntArray(Preferences preferences, String name)
	{
		int len = preferences.getInteger(name + ".length", 0);
		
		if (len == 0)
			return new int[10];
		
		int dat[] = new int[len];
		for (int i = 0; i < len; i++)
			dat[i] = preferences.getInteger(name + "_" + i, 0);
		return dat;
	}

	public KingAgreed getKingAgreed()
	{
		return _kingAgreed;
	}

	public KingRoundsManager getKingRoundManager()
	{
		return _kingRoundManager;
	}

	@Override
	public void initNewGame(BaseAgreed agreed, int mindLevel)
	{
		
		// The agreed object must be a KingAgreed or the cast throws. The round resets to 0 in the
		// manager before base initialisation and on the board after it.
		_kingAgreed = (KingAgreed)agreed;
		_kingRoundManager.setAgreed(_kingAgreed);
		nRound = 0;
		_kingRoundManager.setRound(nRound);
		
		super.InitNewGame(new KingPartCreator(this, _messageManager, agreed));
		((KingGameBoard)_gameBoard).setRoundNum(nRound);
		((KingGameBoard)_gameBoard).setCompPlayersMindLevel(mindLevel);
	}

	@Override
	public boolean load(Preferences preferences)
	{
		// load base game
		if (!super.load(preferences))
			return false;		
		// The agreed settings come from the board restored by super.load, not from separate keys.
		_kingAgreed = (KingAgreed)((GameBoard)getBoard())._agreed;
		_kingRoundManager.setAgreed(_kingAgreed);	
		nRound = preferences.getInteger("nRound", 0);
		_kingRoundManager.setRound(nRound);
		
		((KingGameBoard)_gameBoard).setRoundNum(nRound);

		// load round history info
		_roundsInfo.clear();
		// Rebuilds the history from the key names that save writes; an absent size key gives an
		// empty history.
		int sz = preferences.getInteger("roundsInfoSize", 0);
		for (int i = 0; i < sz; i++)
		{
			NotifyMessage.RoundInfo rif = new NotifyMessage.RoundInfo();			
			rif.points = getIntArray(preferences, "roundsInfo_" + i + "_points");
			rif.roundCode = getIntArray(preferences, "roundsInfo_" + i + "_roundCode");
			_roundsInfo.add(rif);
		}

		return true;
	}

	/**
	 * A null array writes nothing, not even the length key, so it loads back as ten zeros.
	 */
	public void putIntArray(Preferences pref, String name, int [] dat)
	{
		if (dat == null) return;
		pref.putInteger(name + ".length", dat.length);
		for (int i = 0; i < dat.length; i++)
			pref.putInteger(name + "_" + i, dat[i]);
	}

	@Override
	public void reconstruct()
	{
		super.reconstruct();		
		getBoard().reconstruct(this, getBoard());		
	}

	@Override
	public void save(Preferences preferences)
	{
		// save base game
		super.save(preferences);

		preferences.putInteger("nRound", nRound);

		// save round history info
		preferences.putInteger("roundsInfoSize", _roundsInfo.size());
		for (int i = 0; i < _roundsInfo.size(); i++)
		{
			NotifyMessage.RoundInfo rif = _roundsInfo.get(i);
			putIntArray(preferences, "roundsInfo_" + i + "_points", rif.points);
			putIntArray(preferences, "roundsInfo_" + i + "_roundCode", rif.roundCode);
		}
	}

	@Override
	public void sendLoadGameParametersJson(int playerID)
	{
		super.sendLoadGameParametersJson(playerID);
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
		SendRoundInfo(playerID);
	}

	@Override
	public void setPlayerHand(int playerHand)
	{
		super.setPlayerHand(playerHand);
	}
	
	/**
	 * The order matters. The points are added, then the history entry is recorded and broadcast,
	 * then the game-over or round-over notice is sent, and only then does the next round start.
	 */
	public void RoundOver(int[] roundPoints)
	{
		setRoundOver();

		NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(roundPoints);

		// создаем сообщение об очках раунда, возможно с кодом рундов.
		NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
		// The history stores the cumulative totals, not this round's result; roundCode is filled
		// with -1 for each player.
		roundInfo.points = roundOver.gamePoints;			
		roundInfo.roundCode = new int[roundInfo.points.length];
		java.util.Arrays.fill(roundInfo.roundCode, -1);
		_roundsInfo.add(roundInfo);			
		SendMessageToListeners(roundInfo);
		
		if (roundOver.playerID >= 0)
			OnGameOver(roundOver.playerID, roundOver.gamePoints);			
		else SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
		
		SendMessageToListeners(roundOver);

		// начинаем новый раунд
		if (roundOver.playerID < 0 && _kingRoundManager.roundIndex < _kingRoundManager.rounds.length - 1)
		{
			_kingRoundManager.setRound(++nRound);
			((KingGameBoard)_gameBoard).setRoundNum(nRound);
			InitNewRound();				
		}
	}

	private int getWinPlayer(int[] points)
	{
		return -1;
	}
}
