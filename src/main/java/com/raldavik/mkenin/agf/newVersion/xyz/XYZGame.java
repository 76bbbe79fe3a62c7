/*
 * Runs a round-based card game on BaseGame: it registers its states, scores each finished round
 * and ends the game when a player's total reaches the agreed pointsToWin. A round gives one point
 * to one player: in shootout mode the first player still holding cards, otherwise the first with
 * an empty hand. The player who reaches the total is logged as loser in shootout and as winner
 * otherwise. Quits and surrenders end the round at once.
 */
package com.raldavik.mkenin.agf.newVersion.xyz;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.XYZAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class XYZGame extends BaseGame {

    static final long serialVersionUID = -6637430269977143999L;
    private XYZAgreed _xyzAgreed;


    /**
     * Scans from index 0 and returns at the first match, so at most one entry is 1. Example in
     * shootout with hands of 0, 4 and 2 cards: player 1 gets the point.
     */
    private int[] CalcRoundPoints()
    {
        int[] roundRes = new int[_gameBoard.getNumPlayers()];

        for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
            if (_xyzAgreed.shootout)
            {
                if (getBoard().getNumCards(i) > 0) {
                    roundRes[i] = 1;

                    return roundRes;
                }
            } else {
                if (getBoard().getNumCards(i) == 0) {
                    roundRes[i] = 1;
                    return roundRes;
                }
            }
        }
        return roundRes;
    }

    private int[] GetTeemsGamePoints(int numTeems) {
        int[] teems = new int[numTeems];
        for (int i = 0; i < numTeems; i++) {
            teems[i] = getGamePoints(i);
        }
        return teems;
    }

    /**
     * Returns the first index whose points reach pointsToWin, or -1; lower indexes win ties.
     */
    private int GetWinTeem(int[] teemsGamePoints) {
        for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
            if (teemsGamePoints[i] >= _xyzAgreed.pointsToWin)
                return i;
        return -1;
    }

    /**
     * Makes playerID the hand first so that the round state's hand check accepts the message.
     */
    public void AutoMove(int playerID, NotifyMessage.PlayerMove message) {
        _gameBoard.setPlayerHand(playerID);
        if (_currentGameState != null)
            _currentGameState.checkMessage(message);
    }

    public void CheckMessage(Object message) {

        super.CheckMessage(message);
    }

    public void InitGameStates() {
        XYZStartRoundState startRoundState = new XYZStartRoundState(this, _gameInitiator);
        // One start-round state object is both handed to the start state and registered under
        // START_ROUND.
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRoundState));
        addState(GAME_STATE.START_ROUND, startRoundState);
        addState(GAME_STATE.GAME_ROUND, new XYZGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    public void OnGameOver(int looserTeem, int[] teemsGamePoints) {
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        // The same index is logged as loser in shootout and as winner otherwise.
        if (_xyzAgreed.shootout) LogMessage("Game Over: looser - ", looserTeem);
        else LogMessage("Game Over: winner - ", looserTeem);
        SendWinnerToListener(looserTeem, teemsGamePoints);

    }

    public void OnPlayerSurrender(NotifyMessage.PlayerSurrender message) {
        SendMessageToListeners(message);
        RoundFullLost(message.playerID);
    }

    public void PlayerQuit(int quitPlayerID) {
        // A quit counts as a full loss only while the game is not already over.
        if (_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER) {
            RoundFullLost(quitPlayerID);
        }
    }

    /**
     * The leaver gets 0 and every other player pointsToWin minus their current points, so each of
     * them lands on the total. Example: pointsToWin 5 and a player at 2 gets 3. GetWinTeem then
     * reports the lowest such index.
     */
    public void RoundFullLost(int quitPlayerID) {
        int[] roundRes = new int[_gameBoard.getNumPlayers()];

        for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
            if (i == quitPlayerID)
                roundRes[i] = 0;
            else
                roundRes[i] = _xyzAgreed.pointsToWin - getBoard().getPoints(i);
        }
        RoundOver(roundRes);
    }

    @Override
    public void RoundOver() {
        int roundRes[] = CalcRoundPoints();
        RoundOver(roundRes);
    }

    /**
     * Points are added to the board before the totals are read, so gamePoints include this round.
     * Listeners get the round message in both branches; a new round starts only when nobody
     * reached the total.
     */
    public void RoundOver(int[] roundResultPoints) {
        setRoundOver();

        NotifyMessage.RoundOver message = new NotifyMessage.RoundOver();
        message.roundResultPoints = roundResultPoints;

        for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
            _gameBoard.addPoints(i, roundResultPoints[i]);

        message.gamePoints = GetTeemsGamePoints(roundResultPoints.length);
        // Index from GetWinTeem, -1 while nobody has reached the total.
        int looserTeem = GetWinTeem(message.gamePoints);
        if (looserTeem >= 0) {
            message.playerID = looserTeem;
            OnGameOver(looserTeem, message.gamePoints);
        } else {
            SendRoundOverToListener(message.roundResultPoints, message.gamePoints);
        }
        SendMessageToListeners(message);

        if (looserTeem < 0)
            InitNewRound();
    }

    public void SendLoadGameParameters(int handPlayer) {
        getBoard().SendLoadGameParameters(handPlayer, _currentGameState, getWaitMoveID());
    }

    public XYZGameBoard getBoard() {
        return (XYZGameBoard) _gameBoard;
    }

    public int getGamePoints(int playerID) {
        return _gameBoard.getPoints(playerID);
    }

    public XYZAgreed getXYZAgreed() {
    	return _xyzAgreed;
	}

    @Override
    public void initNewGame(BaseAgreed agreed, int compMindLevel) {
        // The agreement is stored before the part creator builds the board and players, and the
        // mind level is set on the board only after it exists.
        _xyzAgreed = (XYZAgreed) agreed;
        super.InitNewGame(new XYZPartCreator(this, _messageManager, agreed));
        getBoard().setCompPlayersMindLevel(compMindLevel);
    }

    public XYZGame() {
    }

    public XYZGame(boolean isOnlineGame, int onlineGameID) {
        super(isOnlineGame, onlineGameID);
    }

    @Override
    public boolean load(Preferences preferences) {
        if (!super.load(preferences)) {
            return false;
        }
        // Restores the agreement from the loaded board; initNewGame is the only other place that
        // sets it.
        _xyzAgreed = (XYZAgreed) ((GameBoard) _gameBoard)._agreed;
        return true;
    }

    @Override
    public void reconstruct() {
        super.reconstruct();

        getBoard().reconstruct(this, getBoard());

    }

    public void sendLoadGameParametersJson(int handPlayer) {
        super.sendLoadGameParametersJson(handPlayer);

        getBoard().SendLoadGameParameters(handPlayer, _currentGameState, getWaitMoveID());
    }

    @Override
    public void setPlayerHand(int playerID) {
        super.setPlayerHand(playerID);
    }

    @Override
    public boolean isOnlineGame() { return super.isOnlineGame(); }
}
