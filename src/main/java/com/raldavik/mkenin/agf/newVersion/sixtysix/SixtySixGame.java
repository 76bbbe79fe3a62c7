/*
 * Plays a card game to a points target on top of BaseGame. It registers the game states, turns
 * each finished round into game points through the board, keeps a history of rounds and broadcasts
 * the results. Round endings other than a restart go through CreateRoundOverMessage: it has the
 * board award the round first and only then reads the updated totals, so the win check includes
 * that round. If no side has reached pointsToWin, the round is reported and a new one starts;
 * otherwise OnGameOver clears the history and switches to the game-over state. The history is also
 * saved to and restored from Preferences.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import util.CardSizeUtil;

import format.PointsFormatter;

import androidx.compose.foundation.text.input.o_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.SixtySixAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class SixtySixGame extends BaseGame {
    static final long serialVersionUID = -8888830269977143556L;

    private SixtySixAgreed _sixtySixAgreed;
    /**
     * Rating per card power index, so power must stay within 0 to 5; for example power 4 rates 1
     * and power 5 rates 5.
     */
    private final int[] cardPowersRating = {0, 2, 3, 4, 1, 5};

    /**
     * Round history: sendRoundInfo appends to it, request and reload handlers send it, save and
     * load persist it, and it is cleared when the game ends or a 2x2 player surrenders.
     */
    private final ArrayList<NotifyMessage.RoundInfo> _roundsInfo = new ArrayList<>();

    private int[] numEyes;

    public SixtySixGame() {
    }

    public SixtySixGame(boolean isNetGame, int playerID) {
        super(isNetGame, playerID);
    }

    /**
     * Makes one entry per scoring side: the two partnerships in a 2x2 game, otherwise one per
     * board player.
     */
    private int[] CalcRoundPoints() {
        int numGamePlayers = _gameBoard.getNumPlayers();
        if (_gameBoard.isGame2x2()) {
            numGamePlayers = 2;
        }
        int[] roundPoints = new int[numGamePlayers];
        for (int i = 0; i < roundPoints.length; i++) {
            roundPoints[i] = getRoundPoints(i);
        }
        return roundPoints;
    }

    private NotifyMessage.RoundOver CreateRoundOverMessage(int[] roundPoints) {
        NotifyMessage.RoundOver message = new NotifyMessage.RoundOver();
        // calcRoundPoints also adds the award to the board totals, so the gamePoints read next
        // already include this round.
        message.roundResultPoints = getBoard().calcRoundPoints(roundPoints);
        message.gamePoints = GetTeemsGamePoints(getNumPlayersInGame());
        // playerID is assigned only when a side reached the target, and callers test it with >= 0.
        int winPlayer = getWinPlayer(message.gamePoints);
        if (winPlayer >= 0) {
            message.playerID = winPlayer;
        }
        return message;
    }

    private int[] GetTeemsGamePoints(int numTeems) {
        int[] points = new int[numTeems];
        for (int i = 0; i < points.length; i++) {
            points[i] = getGamePoints(i);
        }
        return points;
    }

    private void SendRoundInfo(int playerID) {
        SendMessageToListener(playerID, new NotifyMessage.GameRoundsInfo(_roundsInfo));
    }

    /**
     * Scans in index order, so on a tie the lower index wins; gives -1 when no side has reached
     * pointsToWin.
     */
    private int getWinPlayer(int[] gamePoints) {
        for (int i = 0; i < gamePoints.length; i++) {
            if (gamePoints[i] >= _sixtySixAgreed.pointsToWin) {
                return i;
            }
        }
        return -1;
    }

    /**
     * roundCode gets a copy of the passed values and points re-reads the board totals for the same
     * number of sides; RoundRestart passes a penalty array such as {0, -3}.
     */
    private void sendRoundInfo(int[] roundPoints) {
        NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
        roundInfo.points = GetTeemsGamePoints(roundPoints.length);
        roundInfo.roundCode = new int[roundInfo.points.length];
        Arrays.fill(roundInfo.roundCode, -1);
        for (int i = 0; i < roundInfo.points.length; i++) {
            roundInfo.roundCode[i] = roundPoints[i];
        }
        _roundsInfo.add(roundInfo);
        SendMessageToListeners(roundInfo);
    }

    public void AutoMove(int fromPlayer, NotifyMessage.PlayerMoveMulti message) {
        // The board is switched to fromPlayer's hand before the state checks the message; with no
        // current state the hand still changes but the message is dropped.
        _gameBoard.setPlayerHand(fromPlayer);
        if (_currentGameState != null) {
            _currentGameState.checkMessage(message);
        }
    }

    @Override
    public void CheckMessage(Object message) {
        // Only the requesting player gets the round history; all other messages go to BaseGame.
        if (message instanceof NotifyMessage.GetRoundsInfo) {
            SendRoundInfo(((NotifyMessage.GetRoundsInfo) message).playerID);
        } else {
            super.CheckMessage(message);
        }
    }

    public int getCardRating(Card card) {
        return cardPowersRating[card.getPower()];
    }

    /**
     * In a 2x2 game seats i and i+2 are partners, so seats 2 and 3 fold to 0 and 1; for example
     * iPlayer 3 gives points(1) + points(3).
     */
    public int getGamePoints(int iPlayer) {
        if (_gameBoard.isGame2x2()) {
            if (iPlayer > 1) {
                iPlayer -= 2;
            }
            return _gameBoard.getPoints(iPlayer) + _gameBoard.getPoints(iPlayer + 2);
        }

        return _gameBoard.getPoints(iPlayer);
    }

    @Override
    public void InitGameStates() {
        // The same round-start state instance is registered for START_ROUND and also handed to
        // StartGameState.
        SixtySixStartRoundState sixtySixStartRoundState = new SixtySixStartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, sixtySixStartRoundState));
        addState(GAME_STATE.START_ROUND, sixtySixStartRoundState);
        addState(GAME_STATE.GAME_ROUND, new SixtySixGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    public void OnGameOver(int winPlayer, int[] gamePoints) {
        // The history is cleared before the state switch, so a later history request gets an empty
        // list.
        _roundsInfo.clear();
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);

        LogMessage("Game Over: winner - ", winPlayer);
        SendWinnerToListener(winPlayer, gamePoints);
    }

    public void OnPlayerLost(int iPlayer) {
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
    }

    @Override
    public void OnPlayerSurrender(NotifyMessage.PlayerSurrender message) {
        // A 2x2 surrender clears the history and goes to BaseGame; otherwise the other of seats 0
        // and 1 wins, which covers two seats only.
        if (getBoard().isGame2x2()) {
            _roundsInfo.clear();
            super.OnPlayerSurrender(message);
        } else {
            SendMessageToListeners(message);
            PlayerWin(message.playerID == 0 ? 1 : 0);
        }
    }

    public void PlayerLost(int playerID) {
        setRoundOver();
        getBoard().SendShowTakeCards();

        // Passing null makes the board give the round to the opponent of the last trick winner, at
        // least 2 points, instead of scoring by round points.
        NotifyMessage.RoundOver message = CreateRoundOverMessage(null);
        sendRoundInfo(message.gamePoints);

        // Game over and round over exclude each other; the RoundOver message is broadcast either
        // way, and a new round starts only when no side reached the target.
        if (message.playerID >= 0) OnGameOver(message.playerID, message.gamePoints);
        else SendRoundOverToListener(message.roundResultPoints, message.gamePoints);
        SendMessageToListeners(message);

        if (message.playerID < 0) InitNewRound();
    }

    @Override
    public void PlayerQuit(int playerID) {
        // Ignored before any state exists or once the game is over; in 2x2 the quitter's team is
        // playerID % 2, so for example player 3 is team 1 and team 0 wins.
        if (_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER) {
            PlayerWin((_gameBoard.isGame2x2() ? playerID % 2 : playerID) == 0 ? 1 : 0);
        }
    }

    public void PlayerWin(int player) {
        // The round is still scored so the board totals are updated, then the winner is forced to
        // player whether or not the target was reached.
        NotifyMessage.RoundOver message = CreateRoundOverMessage(CalcRoundPoints());
        message.playerID = player;

        OnGameOver(message.playerID, message.gamePoints);
        SendMessageToListeners(message);
    }

    @Override
    public void RoundOver() {
        // Captured cards are shown before scoring, and each side's own round points are used,
        // unlike PlayerLost, which passes null.
        getBoard().SendShowTakeCards();
        RoundOver(CalcRoundPoints());
    }

    public void RoundOver(int[] roundPoints) {
        setRoundOver();

        NotifyMessage.RoundOver message = CreateRoundOverMessage(roundPoints);
        sendRoundInfo(message.gamePoints);

        if (message.playerID >= 0) OnGameOver(message.playerID, message.gamePoints);
        else SendRoundOverToListener(message.roundResultPoints, message.gamePoints);
        SendMessageToListeners(message);

        if (message.playerID < 0) InitNewRound();
    }

    /**
     * Ends the round without awarding game points: the history records -storePoints for the loser
     * (loser 1 with 3 gives {0, -3}), the result carries zero round points, and a new round always
     * follows.
     */
    public void RoundRestart(int loser, int storePoints) {
        setRoundOver();

        int[] planR = new int[2];
        planR[loser] = -storePoints;
        sendRoundInfo(planR);

        NotifyMessage.RoundOver message = new NotifyMessage.RoundOver();
        message.roundResultPoints = new int[2];
        message.gamePoints = GetTeemsGamePoints(getNumPlayersInGame());
        message.playerID = -1;

        SendRoundOverToListener(message.roundResultPoints, message.gamePoints);
        SendMessageToListeners(message);

        InitNewRound();
    }

    @Override
    public void SendLoadGameParameters(int playerId) {
        // Board state is sent before the round history.
        getBoard().SendLoadGameParameters(playerId, _currentGameState, getWaitMoveID());
        SendRoundInfo(playerId);
    }

    @Override
    public void SendMessageToListeners(Object message) {
        super.SendMessageToListeners(message);
    }

    public SixtySixGameBoard getBoard() {
        return (SixtySixGameBoard) _gameBoard;
    }

    public int getRoundPoints(int iPlayer) {
        if (_gameBoard.isGame2x2()) {
            if (iPlayer > 1) {
                iPlayer -= 2;
            }
            return _gameBoard.getRoundPoints(iPlayer) + _gameBoard.getRoundPoints(iPlayer + 2);
        }

        return _gameBoard.getRoundPoints(iPlayer);
    }

    public SixtySixAgreed getSixtySixAgreed() {
        return _sixtySixAgreed;
    }

    @Override
    public void initNewGame(BaseAgreed gameParams, int mLevel) {
        _sixtySixAgreed = (SixtySixAgreed) gameParams;
        super.InitNewGame(new SixtySixPartCreator(this, _messageManager, gameParams));
        getBoard().setCompPlayersMindLevel(mLevel);
    }

    /**
     * Reads the length stored under str plus ".length", then each element by index; if the length
     * reads as 0, a zero-filled array of 10 is returned instead of an empty one.
     */
    public int[] getIntArray(Preferences pref, String str) {
        int length = PointsFormatter.readLength(str, ".length", pref);
        if (length == 0) {
            return new int[10];
        }
        int[] retVal = new int[length];
        for (int idx = 0; idx < length; idx++) {
            retVal[idx] = PointsFormatter.readIndexed(idx, pref, str, "_");
        }
        return retVal;
    }

    @Override
    public boolean load(Preferences pref) {
        if (!super.load(pref)) return false;
        // The rules come from the board that was just loaded, so the base load must succeed first.
        _sixtySixAgreed = (SixtySixAgreed) ((GameBoard)getBoard())._agreed;

        _roundsInfo.clear();
        // Each round restores a points array and a roundCode array from keys built on its index,
        // such as roundsInfo_2_points.
        int roundCount = pref.getInteger("roundsInfoSize", 0);
        for (int i = 0; i < roundCount; i++) {
            NotifyMessage.RoundInfo ri = new NotifyMessage.RoundInfo();
            ri.points = getIntArray(pref, "roundsInfo_" + i + "_points");
            ri.roundCode = getIntArray(pref, "roundsInfo_" + i + "_roundCode");
            _roundsInfo.add(ri);
        }
        this.numEyes = getIntArray(pref, "numEyes");
        return true;
    }

    public void putIntArray(Preferences pref, String str, int [] data) {
        // A null array writes nothing, neither a length nor any elements.
        if (data == null)
            return;
        pref.putInteger(o_2.l(str, ".length"), data.length);
        for (int idx = 0; idx < data.length; idx++)
            pref.putInteger(CardSizeUtil.indexedKey(idx, str, "_"), data[idx]);
    }

    @Override
    public void reconstruct() {
        super.reconstruct();
        getBoard().reconstruct(this, getBoard());
    }

    @Override
    public void save(Preferences pref) {
        super.save(pref);

        // The count is written first, and load uses it to know how many round entries to read.
        pref.putInteger("roundsInfoSize", _roundsInfo.size());
        for (int i = 0; i < _roundsInfo.size(); i++) {
            NotifyMessage.RoundInfo ri = _roundsInfo.get(i);
            putIntArray(pref, androidx.compose.animation.a_2.m(i, "roundsInfo_", "_points"), ri.points);
            putIntArray(pref, PointsFormatter.appendIndex("_roundCode", new StringBuilder("roundsInfo_"), i), ri.roundCode);
        }
        if (this.numEyes != null)
            putIntArray(pref, "numEyes", this.numEyes);
    }

    @Override
    public void sendLoadGameParametersJson(int playerId) {
        // Base parameters go out first, then the board state and the round history, in the same
        // order as SendLoadGameParameters.
        super.sendLoadGameParametersJson(playerId);
        getBoard().SendLoadGameParameters(playerId, _currentGameState, getWaitMoveID());
        SendRoundInfo(playerId);
    }

    @Override
    public void setPlayerHand(int player)
    {
        super.setPlayerHand(player);
    }
}
