/*
 * Drives a two-side bridge match on top of the shared base game: it registers the phase states,
 * scores each finished round, decides when a side has won, and saves its own counters and round
 * history. At round end the board supplies each side's result. lastGamePoints builds partial
 * scores toward 100, gameActive counts won games, and CreateRoundOverMessage adds the points to
 * the board and picks a winner once a side has won two games. Each round summary is appended to
 * _roundsInfo, broadcast, resent to players who reload, saved and loaded, and cleared when the
 * game ends.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import util.CardSizeUtil;

import format.PointsFormatter;

import androidx.compose.foundation.text.input.o_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BridgeAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class BridgeGame extends BaseGame {
    static final long serialVersionUID = -8808430269977143588L;

    private BridgeAgreed _bridgeAgreed;
    /**
     * Per-side partial score toward a won game; when either side reaches 100, both entries are
     * reset to zero.
     */
    private int[] lastGamePoints = new int[2];
    /**
     * Per-side count of won games; a count above 1 means that side has closed the match.
     */
    private int[] gameActive = new int[2];

    /**
     * History of round summaries, one entry per finished round, sent to a player inside
     * GameRoundsInfo.
     */
    final private ArrayList<NotifyMessage.RoundInfo> _roundsInfo = new ArrayList<>();

    /**
     * Packs each side's result, adds it to the board totals and chooses the match winner. playerID
     * is left untouched when no side has won two games.
     */
    private NotifyMessage.RoundOver CreateRoundOverMessage(RoundResult[] result) {
        NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();
        roundOver.roundResultPoints = new int[2];
        int gameEndTeem = -1;
        int playerID;
        boolean active = false;
        for (int i = 0; i < result.length; i++) {
            // Packs points and bonus into one int, e.g. 120 points with a 500 bonus gives 1200500,
            // which relies on the bonus staying below 10000.
            roundOver.roundResultPoints[i] = result[i].points * 10000 + result[i].bonus;
            _gameBoard.addPoints(i, result[i].points + result[i].bonus);
            // If more than one side qualifies, the last one in index order is remembered as the
            // closing side.
            if (gameActive[i] > 1) {
                gameEndTeem = i;
                active = true;
            }
        }
        roundOver.gamePoints = GetTeemsGamePoints(result.length);
        // при закрытой партии побеждает команда с большим счётом, при равенстве - закрывшая
        if (active) {
            if (roundOver.gamePoints[0] > roundOver.gamePoints[1]) {
                playerID = 0;
            } else if (roundOver.gamePoints[1] > roundOver.gamePoints[0]) {
                playerID = 1;
            } else {
                playerID = gameEndTeem;
            }
        } else {
            playerID = gameEndTeem;
        }

        if (playerID >= 0) {
            roundOver.playerID = playerID;
        }
        return roundOver;
    }

    /**
     * Returns one total per side, in side order, each taken from getGamePoints.
     */
    private int[] GetTeemsGamePoints(int num) {
        int[] gameTeemPoints = new int[num];
        for (int i = 0; i < gameTeemPoints.length; i++) {
            gameTeemPoints[i] = getGamePoints(i);
        }
        return gameTeemPoints;
    }

    private int GetWinTeem(int[] points) {
        return -1;
    }

    private void SendRoundInfo(int playerID) {
        SendMessageToListener(playerID, new NotifyMessage.GameRoundsInfo(_roundsInfo));
    }

    /**
     * Sets the hand to the given seat first, so the current state's turn check accepts the move;
     * with no current state the move is dropped.
     */
    public void AutoMove(int playerID, NotifyMessage.PlayerMoveMulti move) {
        _gameBoard.setPlayerHand(playerID);
        if (_currentGameState != null) {
            _currentGameState.checkMessage(move);
        }
    }

    @Override
    public void CheckMessage(Object msg) {
        // Requests for the round history are answered to the requesting player only and are not
        // passed on to the base handler.
        if (msg instanceof NotifyMessage.GetRoundsInfo){
            SendRoundInfo(((NotifyMessage.GetRoundsInfo) msg).playerID);
            return;
        }
        super.CheckMessage(msg);
    }

    /**
     * @return teem_code
     */
    public int GetPlayerWinTorgTeem() {

        // In a 2x2 game seats 2 and 3 fold onto sides 0 and 1, e.g. seat 3 maps to side 1.
        int winner = getBoard().getBetWinner(); // 0-3
        if (_gameBoard.isGame2x2() && winner >= 2) {
            winner -= 2; // 2-3 => 0-1
        }
        return winner;
    }

    @Override
    public void InitGameStates() {
        // The same start-round instance is registered for START_ROUND and handed to
        // StartGameState, so both refer to one object.
        BridgeStartRoundState aRoundState = new BridgeStartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, aRoundState));
        addState(GAME_STATE.START_ROUND, aRoundState);
        addState(GAME_STATE.FIRST_BET, new BridgeFirstBetState(this));
        addState(GAME_STATE.GAME_ROUND, new BridgeGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    /**
     * Clears the history before switching to GAME_OVER, so a summary appended just before is
     * dropped.
     */
    public void OnGameOver(int playerID, int[] teemsPoint) {
        _roundsInfo.clear();
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        LogMessage("Game Over: winner - ", playerID);
        SendWinnerToListener(playerID, teemsPoint);
    }

    @Override
    public void OnPlayerSurrender(NotifyMessage.PlayerSurrender playerSurrender) {
        // Only the 2x2 game goes through the base surrender handling; otherwise the opponent of
        // the surrendering player wins at once.
        if (getBoard().isGame2x2()) {
            _roundsInfo.clear();
            super.OnPlayerSurrender(playerSurrender);
        } else {
            SendMessageToListeners(playerSurrender);
            PlayerWin(playerSurrender.playerID == 0 ? 1 : 0);
        }
    }

    /**
     * игрок дисконнект действителен до завершения игры
     */
    @Override
    public void PlayerQuit(int id) {
        if (_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER) {
            // вышедший игрок проигрывает
            int teem = _gameBoard.isGame2x2() ? id % 2 : id;
            PlayerWin(teem == 0 ? 1 : 0);
        }
    }

    public BridgeGame() {
    }

    public BridgeGame(boolean isNetGame, int playersCount) {
        super(isNetGame, playersCount);
    }

    public void PlayerWin(int winner) {
        // Builds the final message from the board's current results, which also adds those points
        // to the board totals.
        RoundResult[] abracadabra = new RoundResult[2];
        for (int i = 0; i < 2; i++) {
            abracadabra[i] = getBoard().getRoundResult(i);
        }
        NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(abracadabra);
        // The winner computed from won games is replaced by the given side.
        roundOver.playerID = winner;
        OnGameOver(roundOver.playerID, roundOver.gamePoints);
        SendMessageToListeners(roundOver);
    }

    @Override
    public void RoundOver() {
        setRoundOver();
        RoundResult[] roundResult = new RoundResult[2];
        int gameEndTeem = -1;
        // The board is given the current won-game counters before the round results are read.
        getBoard().setActiveGames(gameActive);
        for (int i = 0; i < roundResult.length; i++) {
            roundResult[i] = getBoard().getRoundResult(i);
            int points = roundResult[i].points;
            if (points > 0) {
                lastGamePoints[i] += points;
                // Side 0 is processed first, so when it reaches 100 side 1's partial score is
                // reset before side 1's own points are added. Example: partials 70 and 90 with new
                // points 40 and 20 give side 0 110, both partials reset, and side 1 ends at 20.
                if (lastGamePoints[i] >= 100) {
                    lastGamePoints[i] = 0;
                    lastGamePoints[i == 0 ? 1 : 0] = 0;
                    gameActive[i]++;
                    if (gameActive[i] > 1) {
                        gameEndTeem = i;
                    }
                }
            }
        }
        // бонус закрытие игры
        if (gameEndTeem >= 0) {
            // Closing the match earns 700 if the other side has won no game, otherwise 500. The
            // bonus is set before the message packs it.
            if (gameActive[gameEndTeem != 0 ? 0 : 1] == 0) {
                roundResult[gameEndTeem].bonus += 700;
            } else
                roundResult[gameEndTeem].bonus += 500;
        }
        NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(roundResult);
        NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
        roundInfo.points = roundOver.gamePoints;
        // roundCode holds the packed points-and-bonus value per side, and points holds the running
        // totals.
        roundInfo.roundCode = new int[roundInfo.points.length];
        Arrays.fill(roundInfo.roundCode, -1);
        for (int i = 0; i < roundInfo.points.length; i++) {
            roundInfo.roundCode[i] = roundOver.roundResultPoints[i];
        }
        _roundsInfo.add(roundInfo);
        SendMessageToListeners(roundInfo);
        // A chosen winner ends the game. Otherwise only the round totals are sent, and a new round
        // is dealt after the RoundOver broadcast.
        if (roundOver.playerID >= 0) {
            OnGameOver(roundOver.playerID, roundOver.gamePoints);
        } else {
            SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
        }

        SendMessageToListeners(roundOver);
        if (roundOver.playerID < 0)
            InitNewRound();
    }

    @Override
    public void SendLoadGameParameters(int playerID) {
        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
        SendRoundInfo(playerID);
    }

    public BridgeGameBoard getBoard() {
        return (BridgeGameBoard) _gameBoard;
    }

    public BridgeAgreed getBridgeAgreed() {
        return _bridgeAgreed;
    }

    public int getCardRating(Card card) {
        return card.getPower();
    }

    /**
     * In 2x2 a side's total is the sum of seats t and t+2, e.g. side 1 sums seats 1 and 3;
     * otherwise it is the seat's own points.
     */
    public int getGamePoints(int teem) {
        if (_gameBoard.isGame2x2()) {
            if (teem > 1) teem -= 2;
            return _gameBoard.getPoints(teem) + _gameBoard.getPoints(teem + 2);
        } else return _gameBoard.getPoints(teem);
    }

    public int[] getIntArray(Preferences preferences, String key) {
        int len = PointsFormatter.readLength(key, ".length", preferences);
        // A stored length of 0 yields ten zeros rather than an empty array.
        if (len == 0) return new int[10];
        int[] result = new int[len];
        for (int i = 0; i < result.length; i++) {
            result[i] = PointsFormatter.readIndexed(i, preferences, key, "_");
        }
        return result;
    }

    @Override
    public void initNewGame(BaseAgreed _agreed, int compMindLevel) {
        _bridgeAgreed = (BridgeAgreed) _agreed;
        lastGamePoints = new int[2];
        gameActive = new int[2];
        super.InitNewGame(new BridgePartCreator(this, _messageManager, _agreed));
        // The mind level is applied after InitNewGame has set up the game through
        // BridgePartCreator.
        getBoard().setCompPlayersMindLevel(compMindLevel);
    }

    @Override
    public boolean isNeedCompMove(int playerID) {
        boolean result = super.isNeedCompMove(playerID);

        if (result) {
            if (_currentGameState.getStateCode() != GAME_STATE.GAME_ROUND) return true;

            // During play the computer does not move for the seat opposite the bet winner (seats 0
            // and 2 pair up, as do 1 and 3). In other phases every seat that the base check
            // selects moves.
            int bwinner = getBoard().getBetWinner();
            if (bwinner > 1) bwinner -= 2; // 2-3>>0-1
            else bwinner = bwinner + 2;   // 0-1>>2-3

            result = playerID != bwinner;
        }
        return result;
    }

    @Override
    public boolean load(Preferences preferences) {
        // The base state must load first, because the agreement is read from the loaded board.
        if (!super.load(preferences)) return false;
        _bridgeAgreed = (BridgeAgreed) (((GameBoard) getBoard())._agreed);
        // bridge
        lastGamePoints = getIntArray(preferences, "lastGamePoints");
        gameActive = getIntArray(preferences, "gameActive");
        // История раундов
        _roundsInfo.clear();
        // The history is rebuilt from roundsInfoSize entries read under roundsInfo_<i>_points and
        // roundsInfo_<i>_roundCode, so save must write under the same names.
        int roundsInfoSize = preferences.getInteger("roundsInfoSize", 0);
        for (int i = 0; i < roundsInfoSize; i++) {
            NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
            roundInfo.points = getIntArray(preferences, "roundsInfo_" + i + "_points");
            roundInfo.roundCode = getIntArray(preferences, "roundsInfo_" + i + "_roundCode");
            _roundsInfo.add(roundInfo);
        }

        return true;
    }

    public void putIntArray(Preferences preferences, String s, int[] array) {
        // A null array writes nothing, not even a length.
        if (array == null) return;
        preferences.putInteger(o_2.l(s, ".length"), array.length);
        for (int i = 0; i < array.length; i++) {
            preferences.putInteger(CardSizeUtil.indexedKey(i, s, "_"), array[i]);
        }
    }

    @Override
    public void reconstruct() {
        super.reconstruct();
        getBoard().reconstruct(this, getBoard());
    }

    @Override
    public void save(Preferences preferences) {
        super.save(preferences);
        // bridge
        putIntArray(preferences, "lastGamePoints", lastGamePoints);
        putIntArray(preferences, "gameActive", gameActive);
        // История раундов
        preferences.putInteger("roundsInfoSize", _roundsInfo.size());
        // Each history entry stores its points and roundCode arrays under keys that carry its
        // index.
        for (int i = 0; i < _roundsInfo.size(); i++) {
            NotifyMessage.RoundInfo roundInfo = _roundsInfo.get(i);
            putIntArray(preferences, androidx.compose.animation.a_2.m(i, "roundsInfo_", "_points"), roundInfo.points);
            putIntArray(preferences, PointsFormatter.appendIndex("_roundCode", new StringBuilder("roundsInfo_"), i), roundInfo.roundCode);
        }
    }

    @Override
    public void sendLoadGameParametersJson(int playerID) {
        super.sendLoadGameParametersJson(playerID);

        // Sends the board state with the awaited move ID, then the round history, as
        // SendLoadGameParameters also does.
        getBoard().SendLoadGameParameters(playerID,_currentGameState,getWaitMoveID());
        SendRoundInfo(playerID);
    }

    @Override
    public void setPlayerHand(int playerID) {
        super.setPlayerHand(playerID);
    }

    @Override
    public void SendMessageToListeners(Object message) {
        super.SendMessageToListeners(message);
    }

}
