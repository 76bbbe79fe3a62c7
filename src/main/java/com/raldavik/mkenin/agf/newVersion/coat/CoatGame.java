/*
 * Runs the bookkeeping for a two-side card game on top of BaseGame. It wires the game's state
 * machine and totals round and game points per side, summing seats i and i+2 in 2x2 games. It
 * keeps a RoundInfo history, which is broadcast after each round, sent on request or on load, and
 * saved to Preferences. Rounds end through RoundOver, PlayerLost or RoundRestart. Each marks the
 * round over, appends a RoundInfo and notifies listeners, then either starts a new round or moves
 * to GAME_OVER. _coatAgreed must be set by initNewGame or load before any winner check reads
 * coatToLose.
 */
package com.raldavik.mkenin.agf.newVersion.coat;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.CoatAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage.GameRoundsInfo;
import com.raldavik.mkenin.netmsg.NotifyMessage.GetRoundsInfo;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerMoveMulti;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerSurrender;
import com.raldavik.mkenin.netmsg.NotifyMessage.RoundInfo;
import com.raldavik.mkenin.netmsg.NotifyMessage.RoundOver;

import java.util.ArrayList;
import java.util.Arrays;

public class CoatGame extends BaseGame
{
	//==================================================
	static final long serialVersionUID = -8855530269977143556L;
	//==================================================
	private final int cardPowersRating[] = {0, 2, 3, 4, 1, 5};
	/**
	 * Holds the coatToLose threshold read by getWinPlayer; assigned in initNewGame and restored in
	 * load from the board's agreed.
	 */
	private CoatAgreed _coatAgreed;
	/**
	 * One entry per finished round. It is cleared on game over, on a 2x2 surrender and before load
	 * refills it.
	 */
	private final ArrayList<RoundInfo> _roundsInfo = new ArrayList<>();
	/**
	 * Restored by load and written by save only when non-null.
	 */
	private int numEyes[];
	//==================================================
	public CoatGame() {
	}
	//====================================================
	private int[] CalcRoundPoints()
	{
		int numTeems = _gameBoard.getNumPlayers();
		
		// A 2x2 game has two sides, so the result array holds one total per side rather than one
		// per seat.
		if (_gameBoard.isGame2x2()) numTeems = 2;
		
		int roundResultPoints[] = new int[numTeems];
		
		for (int i = 0; i < roundResultPoints.length; i++)
		{
			// getRoundPoints folds partner seats together in 2x2 games, so index i is a side.
			roundResultPoints[i] = getRoundPoints(i);
		}
		return roundResultPoints;
	}
	//====================================================
	private RoundOver CreateRoundOverMessage(int[] roundResultPoints)
	{
		RoundOver roundOver = new RoundOver();		
		
		// roundResultPoints are the per-side values from CalcRoundPoints, or null when called from
		// PlayerLost.
		roundOver.roundResultPoints = getBoard().calcEyesPoints(roundResultPoints);
		
		roundOver.gamePoints = GetTeemsGamePoints(getNumPlayersInGame());
		
		// The winner is decided from accumulated game totals, not from this round's points.
		int winPlayer = getWinPlayer(roundOver.gamePoints);
		
		// Only a found winner overwrites playerID; callers then test playerID >= 0 to choose
		// between game over and a new round.
		if (winPlayer >= 0) roundOver.playerID = winPlayer;
		
		return roundOver;
	}
	//====================================================
	private int[] GetTeemsGamePoints(int numTeems)
	{
		int[] gamePoints = new int[numTeems];
		
		for (int i = 0; i < gamePoints.length; ++i)
		{
			gamePoints[i] = getGamePoints(i);
		}
		
		return gamePoints;
	}
	//====================================================
	private void SendRoundInfo(int playerID)
	{
		// Sends the whole history to one player; used for GetRoundsInfo requests and when load
		// parameters are sent.
		GameRoundsInfo gameInfo = new GameRoundsInfo(_roundsInfo);		
		SendMessageToListener(playerID, gameInfo);
	}
	//====================================================
	private int getWinPlayer(int[] gamePoints)
	{
		for (int i = 0; i < gamePoints.length; ++i)
		{
			// The first side in index order at or above coatToLose loses, and the other side is
			// returned. For example, with coatToLose 12 and totals {5, 12}, i = 1 matches and 0 is
			// returned.
			if (gamePoints[i] >= _coatAgreed.coatToLose)
			{
				if (i == 0) return 1;
				return 0;
			}
		}
		
		return -1;
	}
	//====================================================
	private void sendRoundInfo(int[] roundCodes)
	{		
	    final RoundInfo roundInfo = new RoundInfo();
	    
		// One total per round code, so callers pass one code per side. The loop below then
		// overwrites every -1.
		roundInfo.points = GetTeemsGamePoints(roundCodes.length);
		
		roundInfo.roundCode = new int[roundInfo.points.length];		
		Arrays.fill(roundInfo.roundCode, -1);
		
		for (int index = 0; index < roundInfo.points.length; ++index)
			roundInfo.roundCode[index] = roundCodes[index];
		
		_roundsInfo.add(roundInfo);
		
		SendMessageToListeners(roundInfo);
	}
	//==============================================
	public void AutoMove(int agfPID, PlayerMoveMulti playerMoveMulti)
	{		
		// The board's hand is switched to agfPID first so the current state applies the move as
		// that player.
		_gameBoard.setPlayerHand(agfPID);
		if (_currentGameState != null)
			_currentGameState.checkMessage(playerMoveMulti);
	}
	//==================================================
	@Override
	public void CheckMessage(Object message) {
		// Round-history requests are answered here; every other message goes to the base handler.
		if (message instanceof GetRoundsInfo)
		{
			SendRoundInfo(((GetRoundsInfo) message).playerID);		
			return;
		}
		super.CheckMessage(message);
	}
	//============================================
	@Override
	public void InitGameStates()
	{
		// The same start-round object is registered under START_ROUND and handed to
		// StartGameState, so starting the game leads into that instance.
		CoatStartRoundState startRoundState = new CoatStartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRoundState));
        addState(GAME_STATE.START_ROUND, startRoundState);
        addState(GAME_STATE.FIRST_BET, new CoatMountainRoundState(this));
        addState(GAME_STATE.SPECIAL_ROUND, new CoatThreeNinesRoundState(this));
        addState(GAME_STATE.GAME_ROUND, new CoatGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));		
	}
	//================================================
	public void OnGameOver(int winnerPlayerId, int[] points)
	{
		// History is cleared before switching states so a following game starts with an empty
		// record.
		_roundsInfo.clear();

		setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
		LogMessage("Game Over: winner - ", winnerPlayerId);
		SendWinnerToListener(winnerPlayerId, points);
	}
	//===========================
	@Override
	public void OnPlayerSurrender(PlayerSurrender surrender) {
		// 2x2 games use the base surrender handling. Otherwise it is a two-player game and the
		// other seat wins.
		if (getBoard().isGame2x2())
		{
			_roundsInfo.clear();
			super.OnPlayerSurrender(surrender);
			return;
		}

		SendMessageToListeners(surrender);				
		int win = surrender.playerID == 0 ? 1 : 0;
		PlayerWin(win);
		return;
	}
	//============================================
	public void OnPlayerLost(int id) {
		setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
	}
	//==============================================
	public void PlayerLost(int id, int points)
	{
		// Points of 100 is a separate case: taken cards are not shown and the loser's round code
		// stays 0. Otherwise id gets -points, so id 1 with points 3 records {0, -3}.
		setRoundOver();
		if (points != 100)
			getBoard().SendShowTakeCards();
		
		RoundOver roundOver = CreateRoundOverMessage(null);
		
		int[] roundCodes = new int[2];
		// player lost round
		if (points != 100)
			roundCodes[id] = -points;
		sendRoundInfo(roundCodes);

		// With a winner the game ends; otherwise only the round result is reported. The RoundOver
		// message is broadcast either way, and a new round starts only without a winner.
		if (roundOver.playerID >= 0)
			OnGameOver(roundOver.playerID, roundOver.gamePoints);
		else 
			SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
	 		
		SendMessageToListeners(roundOver);
		if (roundOver.playerID < 0)
			InitNewRound();
	}
	//=====================================================
	@Override
	public void PlayerQuit(int playerID)
	{
		if (_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER)
		{
			// In 2x2 games seat parity gives the team, so seat 3 maps to team 1 and team 0 wins.
			// Nothing happens once the game is already over.
			int winnerPlayerID = (_gameBoard.isGame2x2() ? playerID % 2 : playerID) == 0 ? 1 : 0;
			PlayerWin(winnerPlayerID);
		}
	}
	//=====================================================
	public void PlayerWin(int winnerId)
	{
		// Current round points are reported, but the winner is forced to winnerId instead of
		// coming from the coatToLose check.
		RoundOver roundOver = CreateRoundOverMessage(CalcRoundPoints());
		roundOver.playerID = winnerId;

		OnGameOver(winnerId, roundOver.gamePoints);
		SendMessageToListeners(roundOver);
	}
	//=====================================================
	@Override
	public void RoundOver()
	{
		if (getBoard().isMountainRound())
		{
			// In a mountain round, if the first mover took 10 cards the other player loses the
			// round. Otherwise the first mover does. The loser is also stored as
			// _lastPlayerWinTable, and with points 0 the loser's round code is 0.
			if (getBoard().getNumTakeCards(getBoard()._firstMovePlayer) == 10)
			{
				int lastPlayer = getBoard()._firstMovePlayer == 0 ? 1 : 0;
				getBoard()._lastPlayerWinTable = lastPlayer;
				PlayerLost(lastPlayer, 0);
			}
			else
			{
				getBoard()._lastPlayerWinTable = getBoard()._firstMovePlayer;
				PlayerLost(getBoard()._firstMovePlayer, 0);									
			}
			return;			
		}											
		
		// Normal rounds show the taken cards and then score them per side.
		getBoard().SendShowTakeCards();
		RoundOver(CalcRoundPoints());
	}
	//==========================================================
	public void RoundOver(int[] roundResultPoints)
	{		
		setRoundOver();
		RoundOver roundOver = CreateRoundOverMessage(roundResultPoints);
		
		// The recorded round codes are the eyes counts of seats 0 and 1.
		sendRoundInfo(new int[] {getBoard().getNumEyes(0), getBoard().getNumEyes(1)});

		if (roundOver.playerID >= 0)
			OnGameOver(roundOver.playerID, roundOver.gamePoints);
		else 
			SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
	 		
		SendMessageToListeners(roundOver);
		if (roundOver.playerID < 0)
			InitNewRound();
	}
	//============================================================
	public void RoundRestart(int id, int i)
	{		
		// A restart records -i for the given seat and reports zero round points. It skips the
		// winner check and always starts a new round.
		setRoundOver();
		final int[] roundCodes = new int[2];
		// player lost round
		roundCodes[id] = -i;
		sendRoundInfo(roundCodes);
		
		RoundOver roundOver = new RoundOver();
		
		roundOver.roundResultPoints = new int[2];
		roundOver.gamePoints = GetTeemsGamePoints(getNumPlayersInGame());
		roundOver.playerID = -1;
		
		SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
	 		
		SendMessageToListeners(roundOver);
		InitNewRound();
	}	
	//====================================================
	@Override
	public void SendLoadGameParameters(int playerID)
	{
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
		SendRoundInfo(playerID);
	}
	//=====================================================
	@Override
	public void SendMessageToListeners(Object message)
	{
		super.SendMessageToListeners(message);
		return;		
	}
	//=======================================
	public CoatGameBoard getBoard()
	{
		// The cast holds only while _gameBoard is a CoatGameBoard.
		return(CoatGameBoard) _gameBoard;
	}
	//========================================
	public int getCardRating(Card card)
	{
		// card.getPower() indexes the rating table directly, so power 4 rates 1 and power 5 rates
		// 5. A power outside 0..5 throws ArrayIndexOutOfBoundsException.
		return cardPowersRating[card.getPower()];
	}
	//======================================
	public CoatAgreed getCoatAgreed() {
		return _coatAgreed;
	}
	//====================================================
	public int getGamePoints(int playerID)
	{
		if (_gameBoard.isGame2x2())
		{
			// Seats 2 and 3 fold onto 0 and 1. For example, playerID 3 becomes 1, and points of
			// seats 1 and 3 are summed.
			if (playerID > 1) playerID -= 2;
			return _gameBoard.getPoints(playerID) + _gameBoard.getPoints(playerID + 2);
		}
		return _gameBoard.getPoints(playerID);	
	}
	//================================================
	public int[] getIntArray(Preferences prefs, String name)
	{
		// Keys follow putIntArray's "name.length" and "name_i" scheme. A missing or zero length
		// gives a fresh zero-filled int[10] rather than an empty array.
		int len = prefs.getInteger(name + ".length");
		if (len == 0)
			return new int[10];
		int[] val = new int[len];
		for (int i = 0; i < len; i++)
		{
			val[i] = prefs.getInteger(name + "_" + i);
		}
		return val;
	}
	//=======================================================
	public int getRoundPoints(int playerID) {
		if (_gameBoard.isGame2x2())
		{
			if (playerID > 1) playerID -= 2;
			return _gameBoard.getRoundPoints(playerID) + _gameBoard.getRoundPoints(playerID + 2);
		}
		return _gameBoard.getRoundPoints(playerID);		
	}
	//===========================
	@Override
	public void initNewGame(BaseAgreed agreed, int opponentLevel) {
		// The agreed is stored before base initialisation, so state code created during
		// InitNewGame can already read it.
		_coatAgreed = (CoatAgreed)agreed;
		super.InitNewGame(new CoatPartCreator(this, _messageManager, agreed));
		getBoard().setCompPlayersMindLevel(opponentLevel);
	}
	//=======================
	@Override
	public boolean load(Preferences preferences) {
		if (!super.load(preferences))
			return false;
		// After the base load restores the board, the agreed is taken back from it.
		_coatAgreed = (CoatAgreed)((GameBoard)getBoard())._agreed;
		_roundsInfo.clear();
		// The count and per-index keys mirror what save writes.
		int size = preferences.getInteger("roundsInfoSize", 0);
		for (int i = 0; i < size; i++)
		{
			RoundInfo roundInfo = new RoundInfo();
			roundInfo.points = getIntArray(preferences, "roundsInfo_" + i + "_points");
			roundInfo.roundCode = getIntArray(preferences, "roundsInfo_" + i + "_roundCode");
			_roundsInfo.add(roundInfo);
		}
		numEyes = getIntArray(preferences, "numEyes");
		return true;
	}
	//===========================
	public void putIntArray(Preferences preferences, String name, int[] value)
	{
		// A null array writes no keys, so a later getIntArray returns the int[10] default.
		if (value == null)
			return;
		preferences.putInteger(name + ".length", value.length);
		for (int i = 0; i < value.length; i++)
		{
			preferences.putInteger(name + "_" + i, value[i]);
		}
	}
	//=======================
	@Override
	public void reconstruct() {
		super.reconstruct();
		getBoard().reconstruct(this, getBoard());
	}	
	//=======================
	@Override
	public void save(Preferences preferences) {
		super.save(preferences);
		// The count is written first so load knows how many indexed entries to read.
		preferences.putInteger("roundsInfoSize", _roundsInfo.size());
		for (int i = 0; i < _roundsInfo.size(); i++)
		{
			RoundInfo roundInfo = _roundsInfo.get(i);
			putIntArray(preferences, "roundsInfo_" + i + "_points", roundInfo.points);
			putIntArray(preferences, "roundsInfo_" + i + "_roundCode", roundInfo.roundCode);
		}
		if (numEyes != null)
			putIntArray(preferences, "numEyes", numEyes);
	}
	//====================================================
	@Override
	public void sendLoadGameParametersJson(int playerID)
	{
		super.sendLoadGameParametersJson(playerID);
		// The base JSON parameters go first, then the board parameters, then the round history.
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
		SendRoundInfo(playerID);
	}
	//======================
	@Override
	public void setPlayerHand(int playerID) {
		super.setPlayerHand(playerID);
	}
	//=====================================
	public CoatGame(boolean vertical, int buraBot) {
		super(vertical, buraBot);
	}
	//=====================================
}
