/*
 * Runs a Drunkard match on top of BaseGame. InitGameStates registers the start-game, start-round,
 * game-round and game-over states, with the start-game state wrapping the start-round state.
 * RoundOver, surrender and quit all go through PlayerWin. PlayerWin switches to GAME_OVER, reports
 * the winner, then sends a RoundOver message. Helpers store and read int arrays in Preferences as
 * a length entry plus one entry per index.
 */
package com.raldavik.mkenin.agf.newVersion.drunkard;

import util.CardSizeUtil;

import format.PointsFormatter;

import androidx.compose.foundation.text.input.o_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DrunkardAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class DrunkardGame extends BaseGame {
	
	private DrunkardAgreed _drunkardAgreed;

	public DrunkardGame() {}

	private int getWinPlayer() {
		return _gameBoard.GetNextPlayerNotLost(-1);
	}

	@Override
	public void CheckMessage(Object message) {
		super.CheckMessage(message);
	}

	@Override
	public void InitGameStates() {
		DrunkardStartRoundState state = new DrunkardStartRoundState(this, _gameInitiator);

		addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, state));
		addState(GAME_STATE.START_ROUND, state); 

		addState(GAME_STATE.GAME_ROUND, new DrunkardGameRoundState(this));
		addState(GAME_STATE.GAME_OVER, new GameOverState(this));
	}

	public void OnGameOver(int winner, int[] posledJudges) {
		setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
		LogMessage("Game Over: winner - ", winner);
		SendWinnerToListener(winner, posledJudges);
	}

	@Override
	public void OnPlayerSurrender(NotifyMessage.PlayerSurrender surrender) {
		SendMessageToListeners(surrender);
		// The opponent of the surrendering player wins: player 0 gives 1, and any other player
		// gives 0.
		PlayerWin(surrender.playerID == 0 ? 1 : 0);
	}

	@Override
	public void PlayerQuit(int playerID) {
		GameState state = _currentGameState;
		// No state, or a game already over, means quitting changes nothing. Otherwise the
		// quitter's opponent wins.
		if (state != null && state.getStateCode() != GAME_STATE.GAME_OVER)
			PlayerWin(playerID == 0 ? 1 : 0);
	}

	public void PlayerWin(int playerID) {
		NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();
		roundOver.playerID = playerID;
		// The state switches to GAME_OVER and the winner is reported before listeners receive
		// RoundOver. The RoundOver's gamePoints array is passed through as posledJudges.
		OnGameOver(playerID, roundOver.gamePoints);
		SendMessageToListeners(roundOver);
	}

	@Override
	public void RoundOver() {
		PlayerWin(getWinPlayer());
	}

	@Override
	public void SendLoadGameParameters(int playerID) {
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
	}

	@Override
	public void SendMessageToListeners(Object message) {
		super.SendMessageToListeners(message);
	}

	public DrunkardGameBoard getBoard() {
		return (DrunkardGameBoard)_gameBoard;
	}

	public DrunkardAgreed getDrunkardAgreed() {
		return _drunkardAgreed;
	}
	
	public int[] getIntArray(com.badlogic.gdx.Preferences prefs, String strKey) {
		int[] nums;
		int len = PointsFormatter.readLength(strKey, ".length", prefs);
		// A stored length of 0 yields ten zeros rather than an empty array.
		if (len==0) {
			nums = new int[10];
		}else {
			nums = new int[len];
			for (int i=0; i<len; i++)
				nums[i] = PointsFormatter.readIndexed(i, prefs, strKey, "_");
		}
		return nums;
	}
	@Override
	public void initNewGame(BaseAgreed agreed, int level) {
		_drunkardAgreed = (DrunkardAgreed)agreed;
		// The agreed settings are stored before the base setup. The computer level is applied only
		// after the parts creator has built the board.
		super.InitNewGame(new DrunkardPartCreator(this, _messageManager, agreed));
		getBoard().setCompPlayersMindLevel(level);
	}
	@Override
	public boolean load(com.badlogic.gdx.Preferences prefs) {
		if (!super.load(prefs))
			return false;
		// After a successful base load, the settings are recovered from the loaded board's _agreed
		// field.
		_drunkardAgreed = (DrunkardAgreed)((GameBoard)getBoard())._agreed;
		return true;
	}
	
	public void putIntArray(com.badlogic.gdx.Preferences prefs, String strKey, int[] nums) {
		// A null array writes nothing, so keys already stored under this name stay unchanged.
		if (nums==null)
			return;
		// The length goes under a key built from strKey and ".length". Each element i goes under a
		// key built from i, strKey and "_".
		prefs.putInteger(o_2.l(strKey, ".length"), nums.length);
		for (int i=0; i<nums.length; i++)
			prefs.putInteger(CardSizeUtil.indexedKey(i, strKey, "_"), nums[i]);
	}

	@Override
	public void reconstruct() {
		super.reconstruct();
		// The board is rebound to this game after the base state is restored.
		getBoard().reconstruct(this, getBoard());
	}

	@Override
	public void save(com.badlogic.gdx.Preferences prefs) {
		super.save(prefs);		
	}

	@Override
	public void sendLoadGameParametersJson(int playerID) {
		super.sendLoadGameParametersJson(playerID);
		// The base JSON parameters are sent first, then the board's own load parameters with the
		// current state and awaited move ID.
		getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
	}
	
	public DrunkardGame(boolean isLoadGame, int levelComp) {
		super(isLoadGame, levelComp);
	}

}
