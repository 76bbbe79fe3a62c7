/*
 * Backgammon game built on BaseGame: it registers the start, round and game-over states, holds the
 * agreed talvotix rules and the first-mover record, and ends the game on surrender or quit.
 * initNewGame stores the rules, builds the parts through BackgammonPartCreator with
 * _prevMovePlayer, then gives the board the computer mind level and the dice randomizer. save and
 * load keep _prevMovePlayer on top of the base data; load takes the rules back from the board's
 * agreed object and creates a new randomizer, since that field is transient.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.DiceRandomazer;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BackgammonGame extends BaseGame
{
	static final long serialVersionUID = -3977430269977100000L;
	private final boolean _humanToHumanGame;
	private TalvotixAgreed _talvotixAgreed;
	/**
	 * Holds the opposite of a first mover: 0 is stored as 1, and any other id as 0.
	 */
	private int _prevMovePlayer;
	private transient DiceRandomazer _diceRandomazer;

	public BackgammonGame(boolean local, int gameId, boolean humanToHumanGame, int firstMovePlayer)
	{
		super(local, gameId);
		_humanToHumanGame = humanToHumanGame;
		_prevMovePlayer = firstMovePlayer == 0 ? 1 : 0;
		_diceRandomazer = new DiceRandomazer(2,2);


	}

	/**
	 * Sets the hand to playerId before passing the move to the current state, so the state treats
	 * the move as that player's.
	 */
	void AutoMove(int playerId, NotifyMessage.PlayerMoveMulti move)
	{
		_gameBoard.setPlayerHand(playerId);
		if (_currentGameState != null)
			_currentGameState.checkMessage(move);
		
	}



	@Override
	protected void InitGameStates()
	{
		BackgammonStartRoundState startRound = new BackgammonStartRoundState(this, _gameInitiator);

		addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRound));
		addState(GAME_STATE.START_ROUND, startRound);

		// talvotixType 3 gets its own round state; every other type shares BackgammonGameRoundState.
		if(_talvotixAgreed.talvotixType==3)
			addState(GAME_STATE.GAME_ROUND, new BackgammonGameRoundStateWild(this, _humanToHumanGame));
		else
			addState(GAME_STATE.GAME_ROUND, new BackgammonGameRoundState(this, _humanToHumanGame));
		addState(GAME_STATE.GAME_OVER, new GameOverState(this));
	}

	@Override
	public void initNewGame(BaseAgreed agreed, int compPlayersMindLevel)
	{
		// Assigned before the base setup so getTalvotixAgreed() already returns the new rules during
		// it.
		_talvotixAgreed = (TalvotixAgreed) agreed;
		super.InitNewGame(new BackgammonPartCreator(this, _messageManager, agreed,_prevMovePlayer));
		getBoard().setCompPlayersMindLevel(compPlayersMindLevel);
		// The randomizer field is transient, so it is recreated when it is null.
		if (_diceRandomazer == null)
			_diceRandomazer = new DiceRandomazer(2,2);
		getBoard().SetDiceRandomazer(_diceRandomazer);
		_prevMovePlayer = getBoard().getFirstMovePlayer() == 0 ? 1 : 0;

	}

	@Override
	public void save(Preferences prefs)
	{
		super.save(prefs);
		prefs.putInteger("_prevMovePlayer", _prevMovePlayer);
	}

	/**
	 * Reads the keys key_0 through key_(size-1) in order; a size of 0 yields an empty array.
	 */
	protected boolean[] getBooleanArray(Preferences prefs, String key, int size)
	{
		boolean res[] = new boolean[size];

		for (int x = 0; x < size; x++)
		{
			res[x] = prefs.getBoolean(key + "_" + x);
		}
		return res;
	}

	@Override
	public boolean load(Preferences prefs)
	{

		boolean res = super.load(prefs);
		if (!res)
			return false;

		_prevMovePlayer = prefs.getInteger("_prevMovePlayer");

		// This relies on super.load having restored _gameBoard, which is why it comes after the
		// base call.
		_talvotixAgreed = (TalvotixAgreed) _gameBoard._agreed;
		_diceRandomazer = new DiceRandomazer(2,2);
		
		return true;
	}

	BackgammonGameBoard getBoard()
	{
		return (BackgammonGameBoard) _gameBoard;

	}

	public void setDiceRandomazer(DiceRandomazer diceRandomazer)
	{
		_diceRandomazer = diceRandomazer;
	}

	/**
	 * Sends the same array as both round and game points, switches to GAME_OVER, then reports the
	 * winner. The round state passes -1 as winnerId for a draw.
	 */
	protected void OnGameOver(int winnerId, int[] gamePoints)
	{
		NotifyMessage.RoundOver mes = new NotifyMessage.RoundOver();
		mes.roundResultPoints = gamePoints;
		mes.gamePoints = gamePoints;
		mes.playerID = winnerId;
		SendMessageToListeners(mes);
		setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
		LogMessage("Game Over: winner - ", winnerId);
		SendWinnerToListener(winnerId, gamePoints);
	}

	@Override
	public void setPlayerHand(int id)
	{
		super.setPlayerHand(id);
	}

	protected void RoundOver(int[] roundResultPoints)
	{
		setRoundOver();
	}

	public void setFirstMovePlayer(int nextFirstPlayer)
	{
		_prevMovePlayer = nextFirstPlayer == 0 ? 1 : 0;

	}

	TalvotixAgreed getTalvotixAgreed()
	{
		return _talvotixAgreed;
	}

	@Override
	public void reconstruct()
	{
		super.reconstruct();
		getBoard().reconstruct(this, getBoard());

	}

	@Override
	protected void RoundOver()
	{
	}

	@Override
	public void onLoadedGame()
	{
		super.onLoadedGame();
		getBoard().FindCanMoveCheckers(getPlayerHand(), getWaitMoveID());

	}

	@Override
	protected void SendLoadGameParameters(int playerId)
	{
		getBoard().SendLoadGameParameters(playerId, _currentGameState, getWaitMoveID());

	}

	/**
	 * In 2x2 games the base handling applies; otherwise the surrender is broadcast and the
	 * surrendering player loses outright.
	 */
	@Override
	protected void OnPlayerSurrender(NotifyMessage.PlayerSurrender playerSurrender)
	{
		if(getBoard().isGame2x2())
			super.OnPlayerSurrender(playerSurrender);
		else
		{
			SendMessageToListeners(playerSurrender);
			RoundFullLost(playerSurrender.playerID);
		}
	}

	/**
	 * The other player wins with 15 points, and the loser keeps their finished-checker count. For
	 * example, if player 0 leaves with 4 finished and player 1 has 9, points become {4, 15} and
	 * player 1 wins.
	 */
	protected void RoundFullLost(int payerId)
	{
		int points[] = new int[]{ ((BackgammonGameBoard)_gameBoard).getNumFinishCheckers(0), ((BackgammonGameBoard)_gameBoard).getNumFinishCheckers(1) };
		points[payerId==0 ? 1:0] = 15;
		this.OnGameOver(payerId==0 ? 1:0, points);
	}

	/**
	 * Quitting counts as a full loss unless the game is already in GAME_OVER; with no current
	 * state, nothing happens.
	 */
	@Override
	protected void PlayerQuit(int id)
	{
		if (_currentGameState != null)
		{
			if (_currentGameState.getStateCode() != GAME_STATE.GAME_OVER)
			{
				RoundFullLost(id);

			}
		}
	}

	@Override
	public void SendMessageToListeners(Object msg)
	{
		super.SendMessageToListeners(msg);
	}

}
