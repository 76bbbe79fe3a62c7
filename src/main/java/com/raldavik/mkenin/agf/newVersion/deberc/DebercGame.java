/*
 * Scores each round of a Deberc game and decides when the game ends, on top of the state machine
 * and message flow inherited from BaseGame. At round end RoundOver totals each team's round points
 * (players i and i+2 are combined in 2x2 games), subtracts no-trick penalties, then applies the
 * bite rules to the bet-winning team, adds the result to the board and checks for a winner.
 * Per-team bite counters, carried-over points and the round history stay in fields between rounds,
 * are saved to and loaded from Preferences, and are cleared at game over. Quitting or surrendering
 * goes through PlayerWin to end the game at once.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class DebercGame extends BaseGame {
    static final long serialVersionUID = -8808430269977143556L;

    /**
     * Whether the current round must be played; set from the agreed options at start, after each
     * round and by TrumpFound/TrumpNotFound, and read through IsObyasRound.
     */
    private boolean _mustPlay;
    /**
     * Raw round points of the bet-winning team, captured in CalcRoundPoints before any penalty is
     * applied.
     */
    private int _winTorgPoints;
    /**
     * Reset to 0 by every CalcRoundPoints call and set to _winTorgPoints only when the bet winner
     * ties for the lead; reported in FailGame and in the round code.
     */
    private int _futureBite;
    private DebercAgreed _debercAgreed;
    /**
     * One entry per finished round, holding cumulative game points and per-team codes; sent to
     * players, saved, and cleared at game over.
     */
    private ArrayList<NotifyMessage.RoundInfo> _roundsInfo = new ArrayList<NotifyMessage.RoundInfo>();
    /**
     * Per-team points held back after a tie, paid out in a later round to the team that alone
     * still holds them.
     */
    private int[] _playersWaitBitePoints;
    /**
     * Per-team count of rounds in which that team won the bet but was given 0 points.
     */
    private int[] numBites;

    public DebercGame() {
        super();
    }

    public DebercGame(boolean test, int seed) {
        super(test, seed);
    }

    /**
     * Builds one entry per team from board round points; checkSipe false skips all penalties and
     * bite rules, as PlayerWin needs.
     */
    private int[] CalcRoundPoints(boolean checkSipe) {
        _futureBite = 0;
        int numPlayers = _gameBoard.getNumPlayers();
        if (_gameBoard.isGame2x2()) {
            // In 2x2 games the array is indexed by team, and getRoundPoints folds each partner
            // pair together.
            numPlayers = 2;
        }
        int[] playersPoints = new int[numPlayers];
        for (int i = 0; i < playersPoints.length; i++)
            playersPoints[i] = getRoundPoints(i);
        _winTorgPoints = playersPoints[GetPlayerWinTorgTeem()];

        if (checkSipe)
            UpdatePointsForPenalty(playersPoints);

        return playersPoints;
    }

    /**
     * Mutates pointsSum in place; it expects CheckPenaltyNoPoints to have run first, so penalized
     * scores take part in choosing the leader.
     */
    private void CheckBites(int[] pointsSum) {

        // Init Players points and Num Bites arrays
        if (_playersWaitBitePoints == null || _playersWaitBitePoints.length != pointsSum.length)
            _playersWaitBitePoints = new int[pointsSum.length];
        if (numBites == null || numBites.length != pointsSum.length)
            numBites = new int[pointsSum.length];

        // Поиск команды с наибольшим количеством очков и числа команд с таким же счётом
        int maxPointsTeemNum = GetPlayerWinTorgTeem();
        int maxPoints = pointsSum[maxPointsTeemNum];
        int numWin = 0;
        // The bet winner starts as leader and numWin counts other teams tying it, so a tie keeps
        // the bet winner as leader; a strictly higher team takes over with numWin 1. Example:
        // scores 80, 100, 42 with team 0 as bet winner give leader 1 and numWin 1.
        for (int i = 0; i < pointsSum.length; i++) {
            if (i == maxPointsTeemNum)
                continue;
            if (pointsSum[i] == maxPoints)
                numWin++;
            if (pointsSum[i] > maxPoints) {
                maxPoints = pointsSum[i];
                maxPointsTeemNum = i;
                numWin = 1;
            }
        }

        // Обнулить отложенные очки тех, кто не набрал максимум
        for (int i = 0; i < pointsSum.length; i++) {
            // Held points survive only for teams that reached this round's maximum.
            if (pointsSum[i] != maxPoints) {
                _playersWaitBitePoints[i] = 0;
            }
        }

        // Если среди команд с отложенными очками есть единственный лидер,
        // он получает свои отложенные очки
        int teamPlayerNum = -1;
        int teamPlayer = 0;
        int waitMaxPoints = 0;
        // Only teams at maxPoints can still hold positive waiting points here, so they all share
        // one score and the payout below happens only when exactly one team holds any.
        for (int i = 0; i < pointsSum.length; i++) {
            if (_playersWaitBitePoints[i] > 0) {
                if (teamPlayerNum < 0) {
                    // при первой итерации
                    waitMaxPoints = pointsSum[i];
                    teamPlayer++;
                    teamPlayerNum = i;
                } else {
                    int pp = pointsSum[i];
                    if (waitMaxPoints < pp) {
                        waitMaxPoints = pp;
                        teamPlayerNum = i;
                        teamPlayer = 1;
                    } else {
                        if (waitMaxPoints == pp) {
                            teamPlayer++;
                        }
                    }
                }
            }
        }
        if (teamPlayer == 1) {
            pointsSum[teamPlayerNum] += _playersWaitBitePoints[teamPlayerNum];
            _playersWaitBitePoints = new int[pointsSum.length];
        }

        // When the bet winner leads alone (numWin 0) nothing changes and it keeps its points.
        if (maxPointsTeemNum == GetPlayerWinTorgTeem()) {
            if (numWin > 0) {
                // Если победитель зарубил
                _futureBite = _winTorgPoints;
                // отложить очки торга всем командам с таким же счётом
                for (int i = 0; i < pointsSum.length; i++) {
                    if (pointsSum[i] == maxPoints) {
                        _playersWaitBitePoints[i] += _winTorgPoints;
                    }
                }
                // команда, выигравшая торг, получает 0
                pointsSum[GetPlayerWinTorgTeem()] = 0;

                numBites[GetPlayerWinTorgTeem()]++;
                // Once the bite count reaches gameDebercByteNumGames the penalty is subtracted;
                // without gameDebercShtrafByteAfter3 the counter restarts, so the penalty repeats
                // every N bites, otherwise every bite after the Nth is penalized.
                if ((numBites[GetPlayerWinTorgTeem()] >= _debercAgreed.gameDebercByteNumGames)) {
                    if (!_debercAgreed.gameDebercShtrafByteAfter3) {
                        // обнулить количество зарубов
                        numBites[GetPlayerWinTorgTeem()] = 0;
                    }
                    // вычитаем очки в случае зарубов
                    pointsSum[GetPlayerWinTorgTeem()] -= _debercAgreed.gameDebercByteShtraf;
                }
            }

        } else {
            // Команда, выигравшая торг, не набрала максимум и получает 0
            pointsSum[GetPlayerWinTorgTeem()] = 0;
            numBites[GetPlayerWinTorgTeem()]++;
            if ((numBites[GetPlayerWinTorgTeem()] >= _debercAgreed.gameDebercByteNumGames)) {
                if (!_debercAgreed.gameDebercShtrafByteAfter3) {
                    // обнулить количество зарубов
                    numBites[GetPlayerWinTorgTeem()] = 0;
                }
                // вычитаем очки в случае зарубов
                pointsSum[GetPlayerWinTorgTeem()] -= _debercAgreed.gameDebercByteShtraf;
            }

            // Here _futureBite stays 0. With the scores 80, 100, 42 and team 0 as bet winner, team
            // 0 scores 0 and team 1 gets 100 + 80 = 180.
            if (numWin > 1) {
                // Если лидеров несколько, очки торга переносятся на следующий раунд
                for (int i = 0; i < pointsSum.length; i++) {
                    if (pointsSum[i] == maxPoints) {
                        _playersWaitBitePoints[i] += _winTorgPoints;
                    }
                }
            } else {
                // Единственный лидер забирает очки торга
                pointsSum[maxPointsTeemNum] += _winTorgPoints;
            }
        }
    }

    /**
     * Subtracts gameDeberclizha from a team with no tricks, or gameDeberclizhaVzatka from one
     * whose tricks scored 0; the bet winner is checked only when gameDebercLizhaByte is set.
     */
    private void CheckPenaltyNoPoints(int[] pointsSum) {
        // Штраф команде, не взявшей ни одной взятки или взявшей взятки без очков
        int winTorgTeem = GetPlayerWinTorgTeem();
        for (int i = 0; i < pointsSum.length; i++) {
            if (i == winTorgTeem && !_debercAgreed.gameDebercLizhaByte) {
                // команда, выигравшая торг, штрафуется только при включённой опции
                continue;
            }
            int takeCards = 0;
            takeCards = getBoard().getNumTakeCards(i);
            if(getBoard().isGame2x2()) {
                // In 2x2 games the partner's tricks (player i+2) count toward team i.
                takeCards += getBoard().getNumTakeCards(i+2);
            }

            if ((takeCards > 0)) {
                if ((pointsSum[i] == 0)) {
                    // взятки есть, но очков 0
                    pointsSum[i] -= _debercAgreed.gameDeberclizhaVzatka;
                }
            } else {
                // ни одной взятки
                pointsSum[i] -= _debercAgreed.gameDeberclizha;
            }
        }
    }

    /**
     * Adds the round points to the board before reading totals, so gamePoints and the winner check
     * already include this round.
     */
    private NotifyMessage.RoundOver CreateRoundOverMessage(int[] roundResultPoints) {
        NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();

        roundOver.roundResultPoints = roundResultPoints;

        for (int i = 0; i < roundResultPoints.length; i++) {
            // In 2x2 games pointsSum has two entries, so points go to players 0 and 1 and
            // getGamePoints adds the partners back in.
            _gameBoard.addPoints(i, roundResultPoints[i]);
        }

        roundOver.gamePoints = GetTeemsGamePoints(roundResultPoints.length);

        int wnum = GetWinTeem(roundOver.gamePoints);
        // The winner id is set only when GetWinTeem finds one.
        if (wnum >= 0)
            roundOver.playerID = wnum;

        return roundOver;
    }

    private int[] GetTeemsGamePoints(int teemCount) {
        int[] gamePoints = new int[teemCount];
        for (int i = 0; i < teemCount; i++)
            gamePoints[i] = getGamePoints(i);
        return gamePoints;
    }

    /**
     * Returns the winning team index, or -1 while nobody has reached gameDebercWinPts or the lead
     * is shared.
     */
    private int GetWinTeem(int[] gamePoints) {
        int betWinnerNum = getBoard().getBetWinner();
        // Maps bet-winner players 2 and 3 to their teams in 2x2 games.
        if (betWinnerNum >= gamePoints.length)
            betWinnerNum -= 2;
        int winPoints = gamePoints[betWinnerNum];
        int winnerNum = betWinnerNum;
        // Only a strictly higher total replaces the bet winner, so a tie with the bet winner is
        // won by the bet winner.
        for (int i = 0; i < gamePoints.length; i++) {
            if (gamePoints[i] > winPoints) {
                winPoints = gamePoints[i];
                winnerNum = i;
            }
        }
        if (winPoints >= _debercAgreed.gameDebercWinPts) {
            if (winnerNum != betWinnerNum) {
                int numWinners = 0;
                for (int i : gamePoints) {
                    if (i == winPoints) {
                        numWinners++;
                    }
                }
                // Reached only when another team is strictly above the bet winner, so the tie
                // cannot include it; any second team at winPoints returns -1. Example with a 510
                // target: totals 520, 530, 530 give -1, while 530, 530, 400 with bet winner 0 give
                // 0.
                if (numWinners > 1) {
                    int maxPoints = 0;
                    int maxPointsTeemNum = -1;
                    for (int i = 0; i < gamePoints.length; i++) {
                        int p = gamePoints[i];
                        if (p == winPoints) {

                            if (maxPointsTeemNum < 0) {
                                // при первой итерации
                                maxPoints = p;
                                maxPointsTeemNum = i;
                            } else {
                                if (p > maxPoints) {
                                    maxPoints = p;
                                    maxPointsTeemNum = i;
                                } else if (p == maxPoints) {
                                    return -1;
                                }
                            }
                        }
                    }
                    return maxPointsTeemNum;
                } else
                    return winnerNum;
            }
            return winnerNum;
        }
        return -1;
    }

    private void SendRoundInfo(int playerNum) {
        // Sends the whole round history, not just the latest round.
        SendMessageToListener(playerNum, new NotifyMessage.GameRoundsInfo(_roundsInfo));
    }

    private void UpdatePointsForPenalty(int[] pointsSum) {
        CheckPenaltyNoPoints(pointsSum);
        CheckBites(pointsSum);
    }

    /**
     * Makes nextPlayerNum the active hand, then lets the current state handle the move as if that
     * player sent it.
     */
    void AutoMove(int nextPlayerNum, NotifyMessage.PlayerMoveMulti msg) {
        _gameBoard.setPlayerHand(nextPlayerNum);
        if (_currentGameState != null)
            _currentGameState.checkMessage(msg);
    }

    @Override
    protected void CheckMessage(Object msg) {
        // Round-history requests are answered here and never reach the base handler.
        if (msg instanceof NotifyMessage.GetRoundsInfo) {
            SendRoundInfo(((NotifyMessage.GetRoundsInfo) msg).playerID);
            return;
        }
        super.CheckMessage(msg);
    }

    /**
     * Converts the bet winner's player index into a team index; in 2x2 games players 2 and 3
     * become teams 0 and 1.
     */
    int GetPlayerWinTorgTeem() {
        int num = getBoard().getBetWinner();
        if (_gameBoard.isGame2x2() && (num >= 2)) {
            num -= 2;
        }
        return num;
    }

    @Override
    protected void InitGameStates() {
        // One start-round state instance is shared by START_GAME, which hands over to it, and
        // START_ROUND.
        DebercStartRoundState sr_state = new DebercStartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, sr_state));
        addState(GAME_STATE.START_ROUND, sr_state);
        addState(GAME_STATE.FIRST_BET, new DebercFirstBetState(this));
        addState(GAME_STATE.SECOND_BET, new DebercSecondBetState(this));
        addState(GAME_STATE.CHANGE, new DebercChangeSevenState(this));
        addState(GAME_STATE.CHANGE_IN_GAME, new DebercChangeSevenInGameState(this));
        addState(GAME_STATE.REDEAL, new DebercRedealBeforeAddState(this));
        addState(GAME_STATE.REDEAL_IN_GAME, new DebercRedealAfterAddState(this));
        addState(GAME_STATE.ADD_CARDS, new DebercAddCardsState(this));
        addState(GAME_STATE.DECLARATIONS, new DebercDeclarationsState(this));
        addState(GAME_STATE.DECLARATIONS_ALL, new DebercDeclarationsAllState(this));
        addState(GAME_STATE.GAME_ROUND, new DebercGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    protected boolean IsObyasRound() {
        return _mustPlay;
    }

    /**
     * Clears bite counters, held points and history so a following game starts fresh, then
     * switches to GAME_OVER and reports the winner.
     */
    protected void OnGameOver(int winnerNum, int[] winnerPoints) {
        numBites = null;
        _playersWaitBitePoints = null;
        _roundsInfo.clear();
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        LogMessage("Game Over: winner - ", winnerNum);
        SendWinnerToListener(winnerNum, winnerPoints);
    }

    protected void OnPlayerLost(int playerID) {
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
    }

    @Override
    protected void OnPlayerSurrender(NotifyMessage.PlayerSurrender msg) {
        // 2x2 surrender clears the per-game data and leaves the outcome to the base class.
        if (getBoard().isGame2x2()) {
            numBites = null;
            _playersWaitBitePoints = null;
            _roundsInfo.clear();
            super.OnPlayerSurrender(msg);
            return;
        }
        SendMessageToListeners(msg);
        // Otherwise player 0 wins unless player 0 surrendered, in which case player 1 wins.
        int playerNum = 1;
        if (msg.playerID != 0)
            playerNum = 0;
        PlayerWin(playerNum);
    }

    @Override
    protected void PlayerQuit(int playerID) {
        // Ignored once the game is over; otherwise the quitting side loses.
        if (_currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER) {
            int playerNum = 1;
            // In 2x2 games the player index parity gives the team, so player 3 quitting makes team
            // 0 win.
            if ((getBoard().isGame2x2() ? playerID % 2 : playerID) != 0) {
                playerNum = 0;
            }
            PlayerWin(playerNum);
        }
    }

    /**
     * Scores the unfinished round without penalties or bites, adds it to the board, then forces
     * playerNum as winner whatever the totals say.
     */
    protected void PlayerWin(int playerNum) {
        int[] roundPoints = CalcRoundPoints(false);
        NotifyMessage.RoundOver roundOver = CreateRoundOverMessage(roundPoints);

        roundOver.playerID = playerNum;
        OnGameOver(playerNum, roundOver.gamePoints);
        SendMessageToListeners(roundOver);
    }

    @Override
    protected void RoundOver() {
        //pointsSum array represent both team points for 2x2, and index means teamID
        int[] pointsSum = CalcRoundPoints(true);
        RoundOver(pointsSum);
    }

    protected void RoundOver(int[] pointsSum) {
        NotifyMessage.RoundInfo roundInfo;
        // The mandatory-play flag is reset from the options for the next round.
        _mustPlay = _debercAgreed.gameDebercObyaz;
        int teemWinTorg = GetPlayerWinTorgTeem();
        // A bet winner at 0 or below has failed its bet, and all players are told.
        if (pointsSum[teemWinTorg] <= 0) {
            SendMessageToListeners(new NotifyMessage.FailGame(_futureBite));
        }

        setRoundOver();

        NotifyMessage.RoundOver roundOverMsg = CreateRoundOverMessage(pointsSum);
        roundInfo = new NotifyMessage.RoundInfo();
        roundInfo.points = roundOverMsg.gamePoints;
        roundInfo.roundCode = new int[roundInfo.points.length];
        Arrays.fill(roundInfo.roundCode, -1);
        // The failing bet winner's code is _futureBite, which is 0 unless it tied for the lead; -1
        // marks a team with nothing to report.
        if (pointsSum[teemWinTorg] <= 0) {
            roundInfo.roundCode[teemWinTorg] = _futureBite;
        }
        for (int i = 0; i < roundInfo.points.length; i++) {
            if (i == teemWinTorg) {
                continue;
            }
            // Any other team with a negative round result records that result, such as a no-trick
            // penalty.
            if (pointsSum[i] < 0) {
                roundInfo.roundCode[i] = pointsSum[i];
            }
        }

        _roundsInfo.add(roundInfo);

        SendMessageToListeners(roundInfo);

        boolean gameOver = (roundOverMsg.playerID >= 0);
        // OnGameOver clears the history after it was broadcast, and no new round is dealt.
        if (gameOver) {
            OnGameOver(roundOverMsg.playerID, roundOverMsg.gamePoints);
        } else {
            SendRoundOverToListener(roundOverMsg.roundResultPoints, roundOverMsg.gamePoints);
        }
        SendMessageToListeners(roundOverMsg);

        if (!gameOver)
            InitNewRound();
    }

    @Override
    protected void SendLoadGameParameters(int playerID) {
        // Board state goes first, then the round history, so a reloaded client gets both.
        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
        SendRoundInfo(playerID);
    }

    @Override
    public void SendMessageToListeners(Object msg) {
        super.SendMessageToListeners(msg);
    }

    protected void TrumpFound() {
        _mustPlay = _debercAgreed.gameDebercObyaz;
    }

    /**
     * When mandatory play is already agreed, _mustPlay keeps its current value.
     */
    protected void TrumpNotFound() {
        if (!_debercAgreed.gameDebercObyaz) {
            _mustPlay = _debercAgreed.gameDebercCompelledObyas;
        }
    }

    protected DebercGameBoard getBoard() {
        return (DebercGameBoard) _gameBoard;
    }

    /**
     * Indexed by card power; each table orders the eight powers 0..7 with no repeats, one table
     * for the trump suit and one for other suits.
     */
    private final int[] cardPowersRating = {0, 2, 3, 4, 1, 5, 6, 7};
    private final int[] cardPowersRatingTrump = {2, 4, 5, 0, 3, 1, 6, 7};

    public int getCardRating(Card card) {
        // Example: a card of power 3 rates 4 off trump and 0 in the trump suit.
        return (card.getSuit() == getBoard().getTrumpSuit()) ? cardPowersRatingTrump[card.getPower()] : cardPowersRating[card.getPower()];
    }

    protected DebercAgreed getDebercAgreed() {
        return _debercAgreed;
    }

    /**
     * In 2x2 games teams 2 and 3 fold onto 0 and 1, and the result sums players teamIndex and
     * teamIndex+2.
     */
    int getGamePoints(int teamIndex) {
        if (_gameBoard.isGame2x2()) {
            if (teamIndex > 1)
                teamIndex -= 2;
            return _gameBoard.getPoints(teamIndex) + _gameBoard.getPoints(teamIndex+2);
        }
        return _gameBoard.getPoints(teamIndex);
    }

    protected int[] getIntArray(Preferences preferences, String name) {
        int numPoints = preferences.getInteger(name + ".length");
        // A missing length key reads as 0, giving a zero-filled array of 10; CheckBites later
        // resizes such arrays to the team count.
        if (numPoints == 0) {
            return new int[10];
        }
        int[] result = new int[numPoints];
        for (int i = 0; i < numPoints; i++) {
            result[i] = preferences.getInteger(name + "_" + i);
        }
        return result;
    }

    int getRoundPoints(int teamIndex) {
        if (_gameBoard.isGame2x2()) {
            if (teamIndex > 1)
                teamIndex -= 2;
            return _gameBoard.getRoundPoints(teamIndex) + _gameBoard.getRoundPoints(teamIndex+2);
        }
        return _gameBoard.getRoundPoints(teamIndex);
    }

    @Override
    public void initNewGame(BaseAgreed agreed, int computerMindLevel) {
        // The options must be stored before the parts are built, since DebercPartCreator and later
        // scoring read them.
        _debercAgreed = (DebercAgreed) agreed;
        _mustPlay = _debercAgreed.gameDebercObyaz;

        super.InitNewGame(new DebercPartCreator(this, _messageManager, agreed));
        getBoard().setCompPlayersMindLevel(computerMindLevel);

    }

    @Override
    public boolean load(Preferences preferences) {
        if (!super.load(preferences)) {
            return false;
        }
        _mustPlay = preferences.getBoolean("mustPlay", false);
        _winTorgPoints = preferences.getInteger("winTorgPoints", 0);
        _futureBite = preferences.getInteger("futureBite", 0);
        // The options are not saved separately but taken from the loaded board.
        _debercAgreed = (DebercAgreed) getBoard()._agreed;

        _roundsInfo.clear();
        int roundsInfoSize = preferences.getInteger("roundsInfoSize", 0);
        for(int i = 0; i < roundsInfoSize; i++) {
            NotifyMessage.RoundInfo ri = new NotifyMessage.RoundInfo();
            ri.points = getIntArray(preferences, "roundsInfo_" + i + "_points");
            ri.roundCode = getIntArray(preferences, "roundsInfo_" + i + "_roundCode");
            _roundsInfo.add(ri);
        }
        // Arrays never saved come back as zero-filled arrays of length 10.
        numBites = getIntArray(preferences, "numBites");
        _playersWaitBitePoints = getIntArray(preferences, "playersWaitBitePoints");

        return true;
    }

    protected void putIntArray(Preferences preferences, String name, int[] array) {
        // A null array writes nothing, so a later load falls back to getIntArray's default.
        if (array == null) {
            return;
        }
        preferences.putInteger(name + ".length", array.length);
        for (int i = 0 ; i < array.length; i++) {
            preferences.putInteger(name + "_" + i, array[i]);
        }
    }

    @Override
    public void reconstruct() {
        super.reconstruct();
        // The board is rebuilt after the base so it can relink to this game.
        getBoard().reconstruct(this, getBoard());
    }

    @Override
    public void save(Preferences preferences) {
        super.save(preferences);
        preferences.putBoolean("mustPlay", _mustPlay);
        preferences.putInteger("winTorgPoints", _winTorgPoints);
        preferences.putInteger("futureBite", _futureBite);
        preferences.putInteger("roundsInfoSize", _roundsInfo.size());
        for (int i = 0; i < _roundsInfo.size(); i ++) {
            NotifyMessage.RoundInfo ri = _roundsInfo.get(i);
            putIntArray(preferences, "roundsInfo_" + i + "_points", ri.points);
            putIntArray(preferences, "roundsInfo_" + i + "_roundCode", ri.roundCode);
        }
        // These arrays are null right after game over and are then skipped.
        if (numBites != null) {
            putIntArray(preferences, "numBites", numBites);
        }
        if (_playersWaitBitePoints != null ) {
            putIntArray(preferences, "playersWaitBitePoints", _playersWaitBitePoints);
        }
    }

    @Override
    public void setPlayerHand(int playerIndex) {
        super.setPlayerHand(playerIndex);
    }
}
