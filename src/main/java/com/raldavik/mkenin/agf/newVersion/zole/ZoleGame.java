/*
 * Runs a Zole game on top of BaseGame. It registers one state object per phase, scores each
 * finished round, and keeps a history of the game point totals after every round. That history is
 * saved to and restored from libGDX Preferences along with the base save. At the end of a round,
 * CalcRoundPoints gathers card points and adds the main pack to one player. CreateRoundOverMessage
 * turns those points into score changes, adds them to the board and checks for a winner once the
 * round limit is reached. RoundOver then either ends the game or starts a new round. Surrender and
 * quitting award the game through the same scoring path.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.ZoleAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerMoveMulti;
import com.raldavik.mkenin.netmsg.NotifyMessage.PlayerSurrender;
import com.raldavik.mkenin.netmsg.NotifyMessage.RoundInfo;
import com.raldavik.mkenin.netmsg.NotifyMessage.RoundOver;

import java.util.ArrayList;
import java.util.Arrays;

public class ZoleGame extends BaseGame {
    static final long serialVersionUID = -1118430269977143588L;
    private ZoleAgreed _zoleAgreed;
    /**
     * Gets one entry per finished round. It is cleared on game over and on a 2x2 surrender,
     * written by save, rebuilt by load and sent to players as GameRoundsInfo.
     */
    private final ArrayList<RoundInfo> _roundsInfo = new ArrayList<>();

    private int[] CalcRoundPoints() {
        int playersPoints[] = new int[_gameBoard.getNumPlayers()];
        for (int i = 0; i < playersPoints.length; i++)
            playersPoints[i] = getBoard().getRoundPoints(i);
        // The main pack is only scored when there is a bet winner. With a bet code above 1, it
        // goes to player 1 if the bet winner is 0, and to player 0 otherwise. Example: bet code 2
        // with bet winner 2 adds the pack to player 0. Otherwise it goes to the bet winner. The
        // pack is added to both the returned array and the board.
        if (getBoard().getBetWinner() >= 0) {
            int mainPackPoints = getBoard().getMainPackPoints();
            int winnerCode;
            if (getBoard().getLastBetCode() > 1)
                winnerCode = getBoard().getBetWinner() == 0 ? 1 : 0;
            else
                winnerCode = getBoard().getBetWinner();
            playersPoints[winnerCode] += mainPackPoints;
            getBoard().addRoundPoints(winnerCode, mainPackPoints);
        }

        return playersPoints;
    }

    private RoundOver CreateRoundOverMessage(int[] playersPoints) {
        RoundOver roundOver = new RoundOver();
        roundOver.roundResultPoints = new int[playersPoints.length];
        if (getBoard().getBetWinner() >= 0) {
            int addPoints, playerWin;

            // Counts the cards taken by everyone except the bet winner. A count of zero decides
            // the top tier below.
            int numTakenCards = 0;
            for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
                if (i != getBoard().getBetWinner())
                    numTakenCards += getBoard().getNumTakeCards(i);
            }

            // A score above 60 wins, so exactly 60 loses. A win scores 1, or 2 above 90, or 3
            // above 90 when the opponents took no cards. A loss scores 2, or 3 below 31, or 4
            // below 31 when the winner took no cards. A bet code above 1 adds 4 in every case.
            if (playersPoints[getBoard().getBetWinner()] > 60) {
                if (playersPoints[getBoard().getBetWinner()] > 90) {
                    if (numTakenCards == 0)
                        addPoints = 3;
                    else
                        addPoints = 2;
                } else {
                    addPoints = 1;
                }
                if (getBoard().getLastBetCode() > 1)
                    addPoints += 4;
                playerWin = 1;
            } else {
                if (playersPoints[getBoard().getBetWinner()] < 31) {
                    if (getBoard().getNumTakeCards(getBoard().getBetWinner()) == 0)
                        addPoints = 4;
                    else
                        addPoints = 3;
                } else {
                    addPoints = 2;
                }
                if (getBoard().getLastBetCode() > 1)
                    addPoints += 4;
                playerWin = 0;
            }

            // The changes always sum to zero. Example with 3 players: a winner on 95 points whose
            // opponents took cards, at bet code 2, gets addPoints 2+4=6. The winner gains 6*2=12,
            // and each other player loses 6.
            for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
                if (i == getBoard().getBetWinner()) {
                    if (playerWin != 0)
                        roundOver.roundResultPoints[i] += addPoints * (getBoard().getNumPlayers() - 1);
                    else
                        roundOver.roundResultPoints[i] -= addPoints * (getBoard().getNumPlayers() - 1);
                } else {
                    if (playerWin != 0)
                        roundOver.roundResultPoints[i] -= addPoints;
                    else
                        roundOver.roundResultPoints[i] += addPoints;
                }
            }

        } else {
            roundOver.roundResultPoints = calcRoundPointsForSpecialRound();
        }

        for (int i = 0; i < playersPoints.length; i++)
            _gameBoard.addPoints(i, roundOver.roundResultPoints[i]);

        // Game points are per seat and come from getGamePoints, which sums partner seats in a 2x2
        // game.
        roundOver.gamePoints = GetTeemsGamePoints(roundOver.roundResultPoints.length);

        int winTeem = GetWinTeem(roundOver.gamePoints);
        if (winTeem >= 0)
            roundOver.playerID = winTeem;
        return roundOver;
    }

    private int[] GetTeemsGamePoints(int count) {
        int res[] = new int[count];
        for (int i = 0; i < count; i++) {
            res[i] = getGamePoints(i);
        }
        return res;
    }

    /**
     * A winner is only decided once the round count reaches maxNumRounds. The index with the
     * strictly highest game points wins, and a tie at the top returns -1. The first entry always
     * seeds the maximum because winTeem starts below zero. Example: {5, 5, -10} gives minusPoint
     * 2, so the result is -1.
     */
    private int GetWinTeem(int[] gamePoints) {
        if (getBoard().getNumRounds() >= _zoleAgreed.maxNumRounds) {
            int minusPoint = 0, maxPoints = 0, winTeem = -1;
            for (int i = 0; i < gamePoints.length; i++) {
                if (gamePoints[i] > maxPoints || winTeem < 0) {
                    maxPoints = gamePoints[i];
                    winTeem = i;
                    minusPoint = 1;
                } else {
                    if (gamePoints[i] == maxPoints)
                        minusPoint += 1;
                }
            }
            if (minusPoint == 1) {
                return winTeem;
            }
        }

        return -1;
    }

    private void SendRoundInfo(int playerHand) {
        SendMessageToListener(playerHand, new NotifyMessage.GameRoundsInfo(_roundsInfo));
    }

    /**
     * Scores a round that has no bet winner. If exactly one player made the most takes, that
     * player gets -4 and every other player gets +2.
     */
    private int[] calcRoundPointsForSpecialRound() {
        int res[] = new int[getBoard().getNumPlayers()];
        int maxTakenCards = getMaxNumTakesCards();
        int numMaxTakenCards = getMaxNumTakesPlayers(maxTakenCards);

        if (numMaxTakenCards == 1) {
            int winnerPlayerNo = getPlayerFromNumTakes(maxTakenCards);
            for (int i = 0; i < res.length; i++) {
                if (i == winnerPlayerNo)
                    res[i] = -4;
                else
                    res[i] = 2;
            }
        } else {
            int playerPoints[] = new int[getBoard().getNumPlayers()];
            // The tie-break uses round points, and each player's points are broadcast while
            // scanning. The leaders split -4 by integer division, and the others get 2 per leader.
            // Example: round points 40, 40, 30 give numMax 2, so the leaders get -2 each and the
            // third player gets +4.
            int maxRoundPoints = -1;
            int numMaxRoundPoints = 1;
            for (int i = 0; i < getBoard().getNumPlayers(); i++) {
                playerPoints[i] = getBoard().getRoundPoints(i);
                _messageManager.sendMessageToAllListeners(new NotifyMessage.PlayerRoundPoints(i, playerPoints[i]));

                if (playerPoints[i] > maxRoundPoints) {
                    maxRoundPoints = playerPoints[i];
                    numMaxRoundPoints = 1;
                } else if (playerPoints[i] == maxRoundPoints) {
                    numMaxRoundPoints++;
                }
            }

            for (int i = 0; i < res.length; i++) {
                if (playerPoints[i] == maxRoundPoints) {
                    res[i] = -4 / numMaxRoundPoints;
                } else {
                    res[i] = 2 * numMaxRoundPoints;
                }
            }
        }

        return res;
    }

    /**
     * Seeds the maximum from player 0, so the board needs at least one player.
     */
    private int getMaxNumTakesCards() {
        int res = getPlayerNumTakes(0);
        for (int i = 1; i < getBoard().getNumPlayers(); i++) {
            int t = getPlayerNumTakes(i);
            if (t > res)
                res = t;
        }

        return res;
    }

    private int getMaxNumTakesPlayers(int maxTakenCards) {
        int res = 0;
        for (int i = 0; i < getBoard().getNumPlayers(); i++) {
            if (getPlayerNumTakes(i) == maxTakenCards)
                res += 1;
        }
        return res;
    }

    /**
     * Returns the lowest seat with that take count, or -1 if no seat has it.
     */
    private int getPlayerFromNumTakes(int maxTakenCards) {
        for (int i = 0; i < getBoard().getNumPlayers(); i++) {
            if (getPlayerNumTakes(i) == maxTakenCards)
                return i;
        }
        return -1;
    }

    private int getPlayerNumTakes(int i) {
        return getBoard().getNumTakes(i);
    }

    /**
     * Sets the hand on the board itself, not through setPlayerHand. The move is then passed to the
     * current state. If no state is active, nothing happens after the hand is set.
     */
    public void AutoMove(int playerHand, PlayerMoveMulti moveMulti) {
        _gameBoard.setPlayerHand(playerHand);
        if (_currentGameState != null)
            _currentGameState.checkMessage(moveMulti);
    }

    @Override
    public void CheckMessage(Object message) {
        if (message instanceof NotifyMessage.GetRoundsInfo) {
            NotifyMessage.GetRoundsInfo getRoundsInfo = (NotifyMessage.GetRoundsInfo) message;
            SendRoundInfo(getRoundsInfo.playerID);
            return;
        }

        super.CheckMessage(message);
    }

    /**
     * In a 2x2 game, seats 2 and 3 fold onto teams 0 and 1. Example: bet winner 3 gives 1.
     * Otherwise the bet winner index is returned unchanged.
     */
    public int GetPlayerWinTorgTeem() {
        int code = getBoard().getBetWinner();
        if (_gameBoard.isGame2x2() && code >= 2)
            code = code - 2;
        return code;
    }

    @Override
    public void InitGameStates() {
        // The same ZoleStartRoundState instance is registered for START_ROUND and also passed to
        // StartGameState.
        ZoleStartRoundState zoleStartRoundState = new ZoleStartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, zoleStartRoundState));
        addState(GAME_STATE.START_ROUND, zoleStartRoundState);
        addState(GAME_STATE.FIRST_BET, new ZoleFirstBetState(this));
        addState(GAME_STATE.DROP_CARDS, new ZoleDropCardsState(this));
        addState(GAME_STATE.GAME_ROUND, new ZoleGameRoundState(this));
        addState(GAME_STATE.SPECIAL_ROUND, new ZoleSpecialRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    public void OnGameOver(int playerID, int[] gamePoints) {
        // The round history is cleared before switching to GAME_OVER, and only then is the winner
        // sent to listeners.
        _roundsInfo.clear();
        setState(GAME_STATE.GAME_OVER, BaseGame.RUN_STATE_TYPE.START);
        LogMessage("Game Over: winner - ", playerID);
        SendWinnerToListener(playerID, gamePoints);
    }

    @Override
    public void OnPlayerSurrender(PlayerSurrender playerSurrender) {
        // A 2x2 surrender is left to the base class after the history is cleared. In any other
        // game, the surrender is broadcast and the game goes to player 1 if player 0 surrendered,
        // and to player 0 otherwise.
        if(getBoard().isGame2x2()) {
            _roundsInfo.clear();
            super.OnPlayerSurrender(playerSurrender);
            return;
        }
        SendMessageToListeners(playerSurrender);
        PlayerWin(playerSurrender.playerID == 0 ? 1 : 0);
    }

    @Override
    public void PlayerQuit(int playerHand) {
        // A quit is ignored when no state is active or the game is already over.
        if (_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER)
            PlayerWin(playerHand == 0 ? 1 : 0);
    }

    public void PlayerWin(int playerHand){
        // Scores a round from a three-entry zero points array, so board points and game points
        // still get updated. The message's playerID is then forced to the given hand. Game over is
        // entered before the RoundOver message is broadcast.
        RoundOver message = CreateRoundOverMessage(new int[3]);
        message.playerID = playerHand;
        OnGameOver(playerHand, message.gamePoints);
        SendMessageToListeners(message);
    }

    @Override
    public void RoundOver() {
        RoundOver(CalcRoundPoints());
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

    public ZoleGameBoard getBoard() {
        return (ZoleGameBoard) _gameBoard;
    }

    public int getCardRating(Card card) {
        return card.getPower();
    }

    /**
     * In a 2x2 game, either seat of a team gets that team's combined points. Example: seat 3 maps
     * to 1 and returns points(1)+points(3).
     */
    public int getGamePoints(int playerNum) {
        if (_gameBoard.isGame2x2()) {
            if (playerNum > 1)
                playerNum -= 2;
            return _gameBoard.getPoints(playerNum) + _gameBoard.getPoints(playerNum + 2);
        } else {
            return _gameBoard.getPoints(playerNum);
        }
    }

    /**
     * Reads the layout written by putIntArray: key+".length" and then key+"_"+i. A missing or zero
     * length gives a new ten-element array, not an empty one.
     */
    public int[] getIntArray(Preferences p, String key) {
        int size = p.getInteger(key + ".length", 0);
        if (size == 0)
            return new int[10];

        int res[] = new int[size];
        for (int i = 0; i < res.length; i++) {
            res[i] = p.getInteger(key + "_" + i, 0);
        }
        return res;
    }

    public ZoleAgreed getZoleAgreed() {
        return _zoleAgreed;
    }

    @Override
    public void initNewGame(BaseAgreed baseAgreed, int compPlayersMindLevel) {
        _zoleAgreed = (ZoleAgreed) baseAgreed;
        super.InitNewGame(new ZolePartCreator(this, _messageManager, baseAgreed));
        getBoard().setCompPlayersMindLevel(compPlayersMindLevel);
    }

    @Override
    public boolean load(Preferences p) {
        if (!super.load(p))
            return false;

        // The agreement is recovered from the board restored by the base load rather than saved
        // separately.
        _zoleAgreed = (ZoleAgreed) ((GameBoard) getBoard())._agreed;

        _roundsInfo.clear();
        int roundsInfoSize = p.getInteger("roundsInfoSize", 0);
        for (int i = 0; i < roundsInfoSize; i++) {
            RoundInfo roundInfo = new RoundInfo();
            roundInfo.points = getIntArray(p, "roundsInfo_" + i + "_points");
            roundInfo.roundCode = getIntArray(p, "roundsInfo_" + i + "_roundCode");
            _roundsInfo.add(roundInfo);
        }
        return true;
    }

    public void putIntArray(Preferences p, String key, int[] array) {
        // A null array writes no keys, so getIntArray later reads length 0 for it.
        if (array == null)
            return;

        p.putInteger(key + ".length", array.length);
        for (int i = 0; i < array.length; i++) {
            p.putInteger(key + "_" + i, array[i]);
        }
    }

    @Override
    public void reconstruct() {
        super.reconstruct();
        getBoard().reconstruct(this, getBoard());
    }

    @Override
    public void save(Preferences p) {
        super.save(p);

        // Stores the entry count first, then two arrays per entry under roundsInfo_<i>_points and
        // roundsInfo_<i>_roundCode. load reads them back in the same order.
        p.putInteger("roundsInfoSize", _roundsInfo.size());
        for (int i = 0; i < _roundsInfo.size(); i++) {
            RoundInfo roundInfo = _roundsInfo.get(i);
            putIntArray(p, "roundsInfo_" + i + "_points", roundInfo.points);
            putIntArray(p, "roundsInfo_" + i + "_roundCode", roundInfo.roundCode);
        }
    }

    @Override
    public void sendLoadGameParametersJson(int i) {
        super.sendLoadGameParametersJson(i);
        getBoard().SendLoadGameParameters(i, _currentGameState, getWaitMoveID());
        SendRoundInfo(i);
    }

    @Override
    public void setPlayerHand(int playerHand) {
        super.setPlayerHand(playerHand);
    }

    public void RoundOver(int[] points){
        // Marks the round over before scoring. Every player's roundCode is filled with -1.
        setRoundOver();

        RoundOver roundOver = CreateRoundOverMessage(points);

        RoundInfo roundInfo = new RoundInfo();
        roundInfo.points = roundOver.gamePoints;
        roundInfo.roundCode = new int[roundInfo.points.length];
        Arrays.fill(roundInfo.roundCode, -1);
        // The round entry is stored and broadcast before the winner check. On game over,
        // OnGameOver then clears the whole history.
        _roundsInfo.add(roundInfo);
        SendMessageToListeners(roundInfo);

        // A non-negative playerID means a winner was found. In that case the game ends and no new
        // round starts. Otherwise the round result goes to the listener, and a new round starts
        // only after the RoundOver message is broadcast.
        if (roundOver.playerID >= 0) {
            OnGameOver(roundOver.playerID, roundOver.gamePoints);
        }else {
            SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
        }
        SendMessageToListeners(roundOver);
        if (roundOver.playerID < 0) {
            InitNewRound();
        }
    }

    public ZoleGame() {
        super();
    }

    public ZoleGame(boolean test, int seed) {
        super(test, seed);
    }

}
