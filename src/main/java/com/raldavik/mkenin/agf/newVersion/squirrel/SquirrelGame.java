/*
 * Runs the scoring and lifecycle of a two-side card game. After each round, CalcRoundPoints turns
 * the board's round points into game points. RoundOver records the result in a history list and
 * either ends the game once a side reaches 12 game points or starts a new round. In the 2x2 mode,
 * seats i and i+2 form one team, and getGamePoints and getRoundPoints sum their board points. The
 * round count, egg multiplier and round history are saved to and loaded from libGDX Preferences
 * alongside the base game state.
 */
package com.raldavik.mkenin.agf.newVersion.squirrel;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SquirrelAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;

public class SquirrelGame extends BaseGame
{    
    /**
     * Set by CheckEggRound: 2 when both sides scored equal round points, otherwise 1; saved and
     * restored with the game.
     */
    private int _eggMultiply = 1;
    private int _numRounds = 0;
    /**
     * Game points a side needs to win; GetWinTeem compares totals against it.
     */
    private final int _winPoints = 12;
    /**
     * One entry per completed round with the sides' game totals and round gains. It is cleared on
     * game over and on 2x2 surrender, and sent to a player on request or on load.
     */
    private final ArrayList<NotifyMessage.RoundInfo> _roundsInfo = new ArrayList<NotifyMessage.RoundInfo>();
	private SquirrelAgreed _squirrelAgreed;
    
    public SquirrelGame()
    {
    }

    public SquirrelGame(boolean z, int i)
    {
        super(z, i);
    }
    
    /**
     * Round points a side must exceed to score for the round.
     */
    private int getRoundWinPoints()
    {
        return 60;
    }
    
    /**
     * If the opponent's round points are at or above this value, the winner gets the single award;
     * below it, the doubled award.
     */
    private int getEasyLostPoints()
    {
        return _squirrelAgreed.savePoints;
    }
    
    /**
     * Compares the round points of the two sides. An equal score makes the round an egg and sets
     * _eggMultiply to 2 for the next scoring; otherwise the multiplier is reset to 1.
     */
    private boolean CheckEggRound()
    {
    	int count = 0;
        int teemRes = -1;
        boolean isEgg = true;
        for (int teemIndex = 0; teemIndex < 2; ++teemIndex)
        {
            ++count;
            if (teemRes < 0)
            {
                teemRes = getRoundPoints(teemIndex);
            }
            else
            {
               if(getRoundPoints(teemIndex) != teemRes)
               {
				   isEgg = false;
                break;
               }
            }
        }
        
        isEgg = count < 2 ? false : isEgg;
                
        if (isEgg)
            _eggMultiply = 2;
        else
            _eggMultiply = 1;
        
        return isEgg;
    }

    private int[] CalcRoundPoints()
    {
        int numPlayers = _gameBoard.getNumPlayers();
        if (_gameBoard.isGame2x2())
        {
            numPlayers = 2;
        }
        // Holds each side's game points before scoring, then is overwritten with the gain for the
        // round.
        int[] roundPoints = new int[numPlayers];
        int winPoints = -1;
        for (int i = 0; i < numPlayers; i++)
        {
            winPoints = getGamePoints(i);
            roundPoints[i] = winPoints;
        }
        
        int roundWinPoints = getRoundWinPoints();
        int easuLostPoints = getEasyLostPoints();
        // Read before CheckEggRound updates the field, so it carries the previous round's egg
        // state into this round's awards.
        int eggMultiply = _eggMultiply;
        
        // On an egg round nobody scores and all gains are 0.
        if(!CheckEggRound())
        {
            for (int i = 0; i < numPlayers; i++)
            {
                if(getRoundPoints(i) == 120)
                {
                    // With fullWin, a side taking all 120 round points is lifted straight to 12
                    // game points; otherwise it gets 4.
                    if(_squirrelAgreed.fullWin)
                    {
                        winPoints = getGamePoints(i);
                        _gameBoard.addPoints(i, 12 - winPoints);
                    }
                    else
                        _gameBoard.addPoints(i, 4);
                }
                else if(getRoundPoints(i) > roundWinPoints)
                {
                    // Example with savePoints 30 and no earlier egg: an opponent at 40 gives 1
                    // point, an opponent at 20 gives 2. After an egg these become 5 and 6, or 2
                    // and 4 when the eggMultiply setting is on.
                    if(getRoundPoints(i == 0 ? 1 : 0) >= easuLostPoints)
                    {
                        if(_squirrelAgreed.eggMultiply)
                        {
                            _gameBoard.addPoints(i, eggMultiply);
                        }
                        else
                        {
                            _gameBoard.addPoints(i,     eggMultiply > 1 ? 5 : 1);
                        }
                    }
                    else
                    {
                        if(_squirrelAgreed.eggMultiply)
                        {
                            _gameBoard.addPoints(i, eggMultiply * 2);
                        }
                        else
                        {
                            _gameBoard.addPoints(i,     eggMultiply > 1 ? 6 : 2);                                            
                        }
                    }
                    // A side that is not the trump team gets one extra point, but only when no egg
                    // was carried over.
                    if(getBoard().getTrumpSuitTeam() != i && eggMultiply == 1)
                        _gameBoard.addPoints(i, 1);
                    
                }
                
                // Caps game points at 12 by subtracting the excess.
                if(getGamePoints(i) >= 12)
                    _gameBoard.addPoints(i, 12 - getGamePoints(i));
                
                // The gain is the difference from the snapshot, so it already reflects the cap.
                roundPoints[i] = getGamePoints(i) - roundPoints[i];
            }
            
        }
        else
        {
            for (int i = 0; i < numPlayers; i++)
            {
                roundPoints[i] = 0;
            }
            
        }
        
        return roundPoints;

    }
    
    /**
     * Adds the given points to the board before reading the totals, and marks a side as winner if
     * it reached 12.
     */
    private NotifyMessage.RoundOver CreateRoundOverMessage(int[] roundPoints)
    {
        NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();
        roundOver.roundResultPoints = roundPoints;
        for (int i = 0; i < roundPoints.length; i++)
        {
        	_gameBoard.addPoints(i, roundPoints[i]);
        }            
        roundOver.gamePoints = GetTeemsGamePoints(roundPoints.length);
        int teem = GetWinTeem(roundOver.gamePoints);
        if (teem >= 0)
            roundOver.playerID = teem;
        return roundOver;
    }
    
    private int[] GetTeemsGamePoints(int teemsCount)
    {
        int[] gamePoints = new int[teemsCount];
        for (int i = 0; i < gamePoints.length; i++)
        {
            gamePoints[i] = getGamePoints(i);
        }
        return gamePoints;
    }
	
	/**
	 * Returns the first side index with at least 12 game points, or -1 if there is none.
	 */
	private int GetWinTeem(int[] gamePoints)
	{
        for (int i = 0; i < gamePoints.length; i++)
        {
            if (gamePoints[i] >= _winPoints)            
                return i;                
        }
        return -1;
	}
    
    private void SendRoundInfo(int playerID)
    {
        SendMessageToListener(playerID, new NotifyMessage.GameRoundsInfo(_roundsInfo));
    }
    
    @Override
    public void CheckMessage(Object message)
    {
        // Round-history requests are answered here; all other messages go to the base game.
        if(message instanceof NotifyMessage.GetRoundsInfo)
        {
            NotifyMessage.GetRoundsInfo info = (NotifyMessage.GetRoundsInfo)message;
            SendRoundInfo(info.playerID);
            return;
        }
        
        super.CheckMessage(message);
    }
	
	@Override
	public void InitGameStates()
	{
		// A single SquirrelStartRoundState instance serves both as the START_ROUND state and as
		// the state passed to StartGameState.
		SquirrelStartRoundState startGameState = new SquirrelStartRoundState(this, _gameInitiator);
		
		addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startGameState));
		addState(GAME_STATE.START_ROUND, startGameState);
		addState(GAME_STATE.GAME_ROUND, new SquirrelGameRoundState(this));
		addState(GAME_STATE.GAME_OVER, new GameOverState(this));
	}
    
    /**
     * Clears the history before switching to GAME_OVER, then logs the winner and notifies
     * listeners.
     */
    public void OnGameOver(int playerID, int[] gamePoints)
    {
    	_roundsInfo.clear();
    	
    	setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
    	LogMessage("Game Over: winner - ", playerID);
    	SendWinnerToListener(playerID, gamePoints);    	
    }
	
	@Override
	public void OnPlayerSurrender(NotifyMessage.PlayerSurrender peyerSurrEndMessage)
	{
		// Outside 2x2, the other seat (0 or 1) wins at once; in 2x2, the history is cleared and
		// the base handling applies.
		if(!getBoard().isGame2x2())
		{
			SendMessageToListeners(peyerSurrEndMessage);
			PlayerWin(peyerSurrEndMessage.playerID == 0 ? 1 : 0);
		}
		else
        {
            _roundsInfo.clear();
			super.OnPlayerSurrender(peyerSurrEndMessage);
        }
	}
	
	@Override
    public void PlayerQuit(int playerID)
	{		
		// Ignored once the game is over. The quitting player's side is playerID % 2 in 2x2, and
		// the other side wins, so seat 3 quitting gives the win to side 0.
		if(_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER)
			PlayerWin((_gameBoard.isGame2x2() ? playerID % 2 : playerID) == 0 ? 1 : 0);		
	}
	
	/**
	 * Uses the board's current round points of seats 0 and 1 as this round's gain and adds them to
	 * the game points. It then ends the game with the given winner regardless of the totals.
	 */
	public void PlayerWin(int playerID)
	{
		int[] gamePoints = new int[2];
				
		for (int i = 0; i < 2; i++)
            gamePoints[i] = getBoard().getRoundPoints(i);
		
		NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(gamePoints);
		roundOver.playerID = playerID;
		
		OnGameOver(playerID, roundOver.gamePoints);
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
	
	/**
	 * Expects game points already updated by CalcRoundPoints and only reads the totals. The egg
	 * multiplier is broadcast first, then the round is recorded in the history.
	 */
	public void RoundOver(int[] roundPoints)
	{
		setRoundOver();
		
		SendMessageToListeners(new NotifyMessage.EggMultiply(_eggMultiply));
		
        NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();
        roundOver.roundResultPoints = roundPoints;
        roundOver.gamePoints = GetTeemsGamePoints(roundPoints.length);
        NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
        roundInfo.points = roundOver.gamePoints;
        roundInfo.roundCode = roundPoints;
        _roundsInfo.add(roundInfo);
        int winTeem = GetWinTeem(roundOver.gamePoints);
        if (winTeem >= 0)
        {            
            roundOver.playerID = winTeem;
            // OnGameOver clears the history, including the entry just added.
            OnGameOver(winTeem, roundOver.gamePoints);
        }
        else
            SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
        SendMessageToListeners(roundOver);
        // A new round starts and the round count grows only when no side has won.
        if (winTeem < 0)
        {
            _numRounds++;
            InitNewRound();
        }
	}
	
	@Override
	public void SendMessageToListeners(Object message)
	{		
		super.SendMessageToListeners(message);
	}

	/**
	 * Returns false without touching fields if the base load fails. Otherwise it takes the
	 * settings from the board and reads the counters and history, using defaults for missing keys.
	 */
	@Override
	public boolean load(Preferences prefs)
	{
		if(!super.load(prefs))
			return false;
		SquirrelGameBoard board = getBoard();
		_squirrelAgreed = (SquirrelAgreed) ((GameBoard) board)._agreed;
		_numRounds = prefs.getInteger("_numRounds", 0);
		_eggMultiply = prefs.getInteger("_eggMultiply", 1);
		_roundsInfo.clear();
		int len = prefs.getInteger("roundsInfoSize", 0);
		for (int i = 0; i < len; i++)
        {
            NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
            roundInfo.points = getIntArray(prefs, "roundsInfo_" + i + "_points");
            roundInfo.roundCode = getIntArray(prefs, "roundsInfo_" + i + "_roundCode");
			_roundsInfo.add(roundInfo);
        }
		
		return true;
	}

	/**
	 * After the base rebuild, the board is re-bound to this game.
	 */
	@Override
	public void reconstruct()
	{
		super.reconstruct();
		SquirrelGameBoard squirrelBoard = getBoard();

		squirrelBoard.reconstruct(this, squirrelBoard);
	}

	/**
	 * Stores the length under key + ".length" and each element under key + "_" + index. A null
	 * array writes nothing, so getIntArray later reads length 0 and returns the default array.
	 */
	public void putIntArray(Preferences prefs, String key, int[] points)
    {
        if (points == null)
            return;
        prefs.putInteger(key + ".length", points.length);
        
        for (int i = 0; i < points.length; i++)
        {
            prefs.putInteger(key + "_" + i, points[i]);
        }
    }
	
	public int[] getIntArray(Preferences prefs, String key)
    {
        int len = prefs.getInteger(key + ".length");
        // nothing saved under this key: empty array of the default size
        if(len == 0)
            return new int[10];

        int[] res = new int[len];
        for (int i = 0; i < res.length; i++)
        {
            res[i] = prefs.getInteger(key + "_" + i);
        }
        
        return res;
    }
	
	@Override
	public void save(Preferences prefs)
	{
		super.save(prefs);
		
		prefs.putInteger("_numRounds", _numRounds);
		prefs.putInteger("_eggMultiply", _eggMultiply);
		prefs.putInteger("roundsInfoSize", _roundsInfo.size());
		
		for (int i = 0; i < _roundsInfo.size(); i++)
        {
            NotifyMessage.RoundInfo roundInfo = _roundsInfo.get(i);
            putIntArray(prefs, "roundsInfo_" + i + "_points", roundInfo.points);
            putIntArray(prefs, "roundsInfo_" + i + "_roundCode", roundInfo.roundCode);
        }
	}

    /**
     * In 2x2, ids 2 and 3 map to 0 and 1 and the seat pair is summed, so team 3 reads seats 1 and
     * 3.
     */
    public int getGamePoints(int teammID)
    {
        if(_gameBoard.isGame2x2())
        {
            if(teammID > 1)
                teammID = teammID - 2;
            return _gameBoard.getPoints(teammID) + _gameBoard.getPoints(teammID + 2);
        }
        return  _gameBoard.getPoints(teammID);
    }

    /**
     * Uses the same seat pairing as getGamePoints, applied to the current round's points.
     */
    public int getRoundPoints(int teammID)
    {
        if(_gameBoard.isGame2x2())
        {
            if(teammID > 1)
                teammID = teammID - 2;
            return _gameBoard.getRoundPoints(teammID) + _gameBoard.getRoundPoints(teammID + 2);
        }
        return  _gameBoard.getRoundPoints(teammID);
    }

    public SquirrelGameBoard getBoard()
    {
        return (SquirrelGameBoard)_gameBoard;
    }
    
    /**
     * A card of power 3 is rated by its point value from the board; any other card is rated by its
     * power.
     */
    public int getCardRating(Card card)
    {
		if(card.getPower() == 3)
        {
        	return getBoard().getCardPoints(card);
        }
		return card.getPower();
    }
	
	public SquirrelAgreed getSquirrelAgreed() {
		return _squirrelAgreed;
	}

	@Override
    public void sendLoadGameParametersJson(int playerID)
    {
        super.sendLoadGameParametersJson(playerID);
        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
        SendRoundInfo(playerID);
    }

	/**
	 * Resets the egg multiplier and round count before the base builds the game parts through
	 * SquirrelPartCreator. The mind level is applied afterwards through the board.
	 */
	@Override
	public void initNewGame(BaseAgreed agreed, int mindLevel)
	{
		this._squirrelAgreed = (SquirrelAgreed) agreed;
		this._eggMultiply = 1;
		this._numRounds = 0;
		super.InitNewGame(new SquirrelPartCreator(this, _messageManager, agreed));
		getBoard().setCompPlayersMindLevel(mindLevel);
	}
}
