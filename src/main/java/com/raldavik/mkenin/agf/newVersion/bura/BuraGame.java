/*
 * Puts the Bura rules on top of BaseGame: it registers the round states, scores each finished
 * round and decides when the game is over. Scores are kept per player or, in a two-versus-two
 * game, per team, where seats k and k + 2 share points. A side is out once it reaches _lostPoints.
 * Every round end leads into RoundOver(int[]), which reports the result and ends the game once
 * exactly one side is still below _lostPoints; otherwise it starts a new round. _eggMultiply
 * carries tied rounds into later penalties, and save and load keep it together with _waitAddCards.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class BuraGame extends BaseGame {
    static final long serialVersionUID = -5537430269977143556L;
    /**
     * While true, computer players ask for more cards instead of moving, and
     * SendLoadGameParameters announces the wait.
     */
    protected boolean _waitAddCards = false;
    /**
     * Game points at which a player or team is out of the game.
     */
    public static final int _lostPoints = 12;
    /**
     * Penalty multiplier for rounds of equal round points: it doubles 1, 2, 4, 8 and wraps to 1
     * instead of reaching 16.
     */
    private int _eggMultiply = 1;
    private BuraAgreed _buraAgreed;

    public BuraGame() {
    }

    public BuraGame(boolean bNetwork, int numPlayers) {
        super(bNetwork, numPlayers);
    }

    /**
     * Scores a normally finished round and returns each side's change in game points, adding the
     * penalties to the board as it goes.
     */
    private int[] CalcRoundPoints() {
        int n = _gameBoard.getNumPlayers();
        if (_gameBoard.isGame2x2()) {
            n = 2;
        }

        // Holds each side's game points before scoring; after scoring each entry becomes the
        // change, e.g. 4 before and 6 after gives 2.
        int[] gamePoints = new int[n];
        for (int k = 0; k < n; k++) {
            gamePoints[k] = getGamePoints(k);
        }


        int playerWinPoints = getRoundWinPoints();
        int playerEasyLostPoints = getEasyLostPoints();
        // Read before CheckEggRound changes _eggMultiply, so this round is charged with the
        // multiplier built up by earlier rounds.
        int tmpEggMul = _eggMultiply;
        if (CheckEggRound()) {
            for (int k = 0; k < n; k++) {
                gamePoints[k] = 0;
            }
        } else {
            // Sides already out score 0. A side below the win mark is charged 2 if it reached the
            // easy-loss mark, otherwise 6 with no won cards or 4 with some, each times the
            // multiplier. E.g. three players, multiplier 2, 15 round points and some won cards: 15
            // < 21, so 4 * 2 = 8.
            for (int k = 0; k < n; k++) {
                if (getGamePoints(k) >= _lostPoints) {
                    gamePoints[k] = 0;
                    continue;
                }
                if (getRoundPoints(k) < playerWinPoints) {
                    if (getRoundPoints(k) >= playerEasyLostPoints) {
                        _gameBoard.addPoints(k, 2 * tmpEggMul);
                    } else {
                        if (getNumWinCards(k) == 0) {
                            _gameBoard.addPoints(k, 6 * tmpEggMul);
                        } else {
                            _gameBoard.addPoints(k, 4 * tmpEggMul);
                        }
                    }
                    // Caps the total at 12: a side at 9 charged 8 reaches 17 and gets -5 back.
                    if (getGamePoints(k) >= _lostPoints) {
                        _gameBoard.addPoints(k, _lostPoints - getGamePoints(k));
                    }
                }
                gamePoints[k] = getGamePoints(k) - gamePoints[k];
            }
        }
        return gamePoints;
    }

    /**
     * True when at least two sides are still below 12 and all of them have the same round points;
     * sides already out are ignored. It also updates _eggMultiply as a side effect.
     */
    private boolean CheckEggRound() {
        int n = _gameBoard.getNumPlayers();
        if (_gameBoard.isGame2x2()) {
            n = 2;
        }

        boolean eggAll = false;
        int val = -1;
        int nn = 0;
        for (int i = 0; i < n; i++) {
            if (getGamePoints(i) < _lostPoints) {
                nn++;
                if (val < 0) {
                    val = getRoundPoints(i);
                    eggAll = true;
                } else if (getRoundPoints(i) != val) {
                    eggAll = false;
                    break;
                }
            }
        }
        eggAll = nn >= 2 && eggAll;

        if (eggAll) {
            _eggMultiply *= 2;
            if (_eggMultiply == 16) {
                _eggMultiply = 0x01;
            }
        } else {
            _eggMultiply = 0x01;
        }
        return eggAll;
    }

    private int[] GetTeemsGamePoints(int teemsNum) {
        int i;
        int[] rpoints = new int[teemsNum];
        for (i = 0; i < teemsNum; i++) {
            // In a 2x2 game getGamePoints sums both seats of a team, so index 0 holds seats 0 and
            // 2 together.
            rpoints[i] = getGamePoints(i);
        }
        return rpoints;
    }

    // Returns winning team or -1 if currently there are no winner
    private int GetWinTeem(int[] gameTeem) {
        // The winner is the only entry below 12; two or more below, or none, give -1.
        int win_teem = -1;
        for (int i = 0; i < gameTeem.length; i++) {
            if (gameTeem[i] < _lostPoints) {
                if (win_teem >= 0) {
                    return -1;
                } else {
                    win_teem = i;
                }
            }
        }
        return win_teem;
    }

    // Returns round points from which a lost round costs the least
    private int getEasyLostPoints() {
        // A 2x2 game, or any active count other than 3 or 4, uses 31.
        if (!_gameBoard.isGame2x2()) {
            int numActivePlayers = getNumPlayersInGame();
            if (numActivePlayers == 3) {
                return 21;
            } else if (numActivePlayers == 4) {
                return 16;
            }
        }
        return 31;
    }

    /**
     * Round points a side needs to escape a charge in CalcRoundPoints: 41 with three active
     * players, 31 with four, otherwise 61.
     */
    private int getRoundWinPoints() {
        if (!_gameBoard.isGame2x2()) {
            int numActivePlayers = getNumPlayersInGame();
            if (numActivePlayers == 3) {
                return 41;
            } else if (numActivePlayers == 4) {
                return 31;
            }
        }
        return 61;
    }

    // ------------------------------------------------
    // playerID - index of player in list
    void AutoMove(int playerID, NotifyMessage.PlayerMoveMulti msgTemplate) {
        // The player is made the one to move before the state checks the message, so the message
        // is handled as that player's own move.
        _gameBoard.setPlayerHand(playerID);
        if (_currentGameState != null) {
            _currentGameState.checkMessage(msgTemplate);
        }
    }

    // Automatically plays all cards of the player
    void AutoMoveAllCards(int playerID) {
        NotifyMessage.PlayerMoveMulti msg = getBoard().getMoveMessageAllCards(playerID, getWaitMoveID());
        AutoMove(playerID, msg);
    }

    @Override
    protected void InitGameStates() {
        // One start-round state object is both handed to StartGameState and registered under
        // START_ROUND.
        BuraStartRoundState startRound = new BuraStartRoundState(this, _gameInitiator);

        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRound));
        addState(GAME_STATE.START_ROUND, startRound);
        addState(GAME_STATE.GAME_ROUND, new BuraGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    protected void OnGameOver(int winner, int points[]) {
        // The state switches to GAME_OVER before listeners learn the winner.
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        LogMessage("Game Over: winner - ", winner);
        SendWinnerToListener(winner, points);
    }

    @Override
    protected void OnPlayerSurrender(NotifyMessage.PlayerSurrender msg) {
        int playerID = msg.playerID;
        // A 2x2 game uses the base handling; otherwise the surrender is broadcast and counts as a
        // full loss.
        if (getBoard().isGame2x2()) {
            super.OnPlayerSurrender(msg);
        } else {
            SendMessageToListeners(msg);
            RoundFullLost(playerID);
        }
    }

    @Override
    protected void PlayerQuit(int playerID) {
        // Nothing happens for a player already out, before any state exists or after the game is
        // over; otherwise quitting is a full loss.
        if (getGamePoints(playerID) >= _lostPoints || _currentGameState == null || _currentGameState.getStateCode() == GAME_STATE.GAME_OVER) {
            return;
        }
        RoundFullLost(playerID);
    }

    /**
     * Ends a drawn round with no points charged and doubles the multiplier, wrapping 16 to 1. Only
     * entries 0 and 1 are written; any others stay 0 from the new array.
     */
    void RoundDraw() {
        int[] roundResultPoints = new int[_gameBoard.isGame2x2() ? 2 : _gameBoard.getNumPlayers()];
        roundResultPoints[0] = 0;
        roundResultPoints[1] = 0;
        _eggMultiply *= 2;
        if (_eggMultiply == 16) {
            _eggMultiply = 1;
        }
        RoundOver(roundResultPoints);
    }

    // player fully loses. playerID - index of loser player (turn)
    void RoundFullLost(int playerID) {
        int lostPlayer = playerID;
        int nPlayers = _gameBoard.getNumPlayers();
        if (getBoard().isGame2x2()) {
            // Seats 0 and 2 form team 0, seats 1 and 3 team 1.
            lostPlayer = (playerID == 0 || playerID == 2) ? 0 : 1;
            nPlayers = 2;
        }
        int[] roundResultPoints = new int[nPlayers];
        // The loss takes the side straight to 12, e.g. a side at 5 gets 7 more.
        roundResultPoints[lostPlayer] = _lostPoints - _gameBoard.getPoints(lostPlayer);
        _gameBoard.addPoints(lostPlayer, roundResultPoints[lostPlayer]);
        _eggMultiply = 1;
        RoundOver(roundResultPoints);
    }

    /**
     * Ends the whole game at once: every other side is reported at 12 game points with a round
     * result of 12 minus its points, while the board's points are left as they are. OnGameOver
     * runs before the RoundOver message is sent, and the table is cleared last.
     */
    protected void RoundFullWin(int playerID) {
        int winner = playerID;
        int nPlayers = _gameBoard.getNumPlayers();
        if (getBoard().isGame2x2()) {
            winner = (playerID == 0 || playerID == 2) ? 0 : 1;
            nPlayers = 2;
        }
        NotifyMessage.RoundOver msgRoundOver = new NotifyMessage.RoundOver();
        msgRoundOver.roundResultPoints = new int[nPlayers];
        msgRoundOver.gamePoints = new int[nPlayers];
        for (int i = 0; i < nPlayers; i++) {
            if (i != winner) {
                msgRoundOver.roundResultPoints[i] = 12 - _gameBoard.getPoints(i);
            }
            if (i != winner) {
                msgRoundOver.gamePoints[i] = 12;
            } else {
                msgRoundOver.gamePoints[i] = _gameBoard.getPoints(i);
            }
        }

        msgRoundOver.playerID = winner;
        OnGameOver(winner, msgRoundOver.gamePoints);
        SendMessageToListeners(msgRoundOver);
        getBoard().ClearTable();
    }

    protected void RoundOver(int gamePoints[]) {
        // The multiplier is sent first so listeners have it before the round result. Round result
        // points come from the caller, while game totals are read again from the board.
        setRoundOver();
        SendMessageToListeners(new NotifyMessage.EggMultiply(_eggMultiply));
        NotifyMessage.RoundOver msgRoundOver = new NotifyMessage.RoundOver();
        msgRoundOver.roundResultPoints = gamePoints;
        msgRoundOver.gamePoints = GetTeemsGamePoints(msgRoundOver.roundResultPoints.length);
        int winner = GetWinTeem(msgRoundOver.gamePoints);
        if (winner >= 0) {
            msgRoundOver.playerID = winner;
            OnGameOver(winner, msgRoundOver.gamePoints);
        } else {
            SendRoundOverToListener(msgRoundOver.roundResultPoints, msgRoundOver.gamePoints);
        }

        SendMessageToListeners(msgRoundOver);
        // A new round starts only when no side has won.
        if (winner < 0) {
            InitNewRound();
        }
    }

    // playerID - index of player in list
    void RoundWin(int playerID) {
        RoundWin(playerID, 1);
    }

    @Override
    protected void SendLoadGameParameters(int playerID) {
        // send appropriate message !!
        if (_waitAddCards) {
            // The wait notice goes out before the board's own parameters for the player.
            NotifyMessage.WaitAddCards msg = new NotifyMessage.WaitAddCards();
            SendMessageToListeners(msg);
        }

        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
    }

    @Override
    public void SendMessageToListeners(Object msg) {
        super.SendMessageToListeners(msg);
    }

    BuraGameBoard getBoard() {
        return (BuraGameBoard) _gameBoard;
    }

    BuraAgreed getBuraAgreed() {
        return _buraAgreed;
    }

    /**
     * Base value by rank index, without the trump bonus; index 0 is highest at 11, then 4 at 10, 1
     * at 9 and 2 at 8.
     */
    public int getCardPoints(int power) {
        return cardPower[power];
    }

    public int getCardPower(Card card) {
        return getCardPower(card.getSuit(), card.getPower());
    }

    // check if game 2x2 - returns sum
    int getGamePoints(int playerID) {
        // Seats k and k + 2 share a team, e.g. seat 3 gives the points of seats 1 and 3.
        if (_gameBoard.isGame2x2()) {
            int k = playerID > 1 ? playerID - 2 : playerID;
            return _gameBoard.getPoints(k) + _gameBoard.getPoints(k + 2);
        } else {
            return _gameBoard.getPoints(playerID);
        }
    }

    int getNumWinCards(int playerID) {
        if (_gameBoard.isGame2x2()) {
            int k = playerID > 1 ? playerID - 2 : playerID;
            return getBoard().getNumWinCards(k) + getBoard().getNumWinCards(k + 2);
        } else {
            return getBoard().getNumWinCards(playerID);
        }
    }

    int getRoundPoints(int playerID) {
        if (_gameBoard.isGame2x2()) {
            int k = playerID > 1 ? playerID - 2 : playerID;
            return _gameBoard.getRoundPoints(k) + _gameBoard.getRoundPoints(k + 2);
        } else {
            return _gameBoard.getRoundPoints(playerID);
        }
    }

    @Override
    public void initNewGame(BaseAgreed agreed, int mindLevel) {
        // The multiplier is reset before the parts are created, and the mind level is applied to
        // the board after InitNewGame returns.
        _buraAgreed = (BuraAgreed) agreed;
        _eggMultiply = 1;
        super.InitNewGame(new BuraPartCreator(this, _messageManager, agreed));
        getBoard().setCompPlayersMindLevel(mindLevel);
    }

    @Override
    public boolean load(Preferences gameParam) {

        if (!super.load(gameParam)) {
            return false;
        }

        // Missing keys fall back to no wait and multiplier 1.
        _waitAddCards = gameParam.getBoolean("waitAddCards", false);
        _eggMultiply = gameParam.getInteger("eggMultiply", 1);

        _buraAgreed = (BuraAgreed) _gameBoard._agreed;
        return true;
    }

    @Override
    public void reconstruct() {
        super.reconstruct();
        // Sets the board's back-references again after loading, passing this game and the board
        // itself.
        getBoard().reconstruct(this, getBoard());
    }

    @Override
    public void save(Preferences gameParam) {
        super.save(gameParam);
        gameParam.putBoolean("waitAddCards", _waitAddCards);
        gameParam.putInteger("eggMultiply", _eggMultiply);
    }

    @Override
    public void setPlayerHand(int playerID) {
        super.setPlayerHand(playerID);
    }

    // playerID - index of player in list
    void RoundWin(int winPlayer, int winPoints) {
        // Each side other than the winner that is still below 12 is charged multiplier * 2 *
        // winPoints, cut so it ends at no more than 12. E.g. multiplier 4, winPoints 1 and a side
        // at 6: 8 is cut to 6. The multiplier then resets to 1.
        int n = _gameBoard.getNumPlayers();
        int winIdx = winPlayer;
        if (getBoard().isGame2x2()) {
            winIdx = (winPlayer == 0 || winPlayer == 2) ? 0 : 1;
            n = 2;
        }
        int[] gamePoints = new int[n];
        for (int k = 0; k < n; k++) {
            if (k != winIdx) {
                if (getGamePoints(k) >= _lostPoints) {
                    gamePoints[k] = 0;
                    continue;
                }
                gamePoints[k] = _eggMultiply * 2 * winPoints;
                if ((_gameBoard.getPoints(k) + gamePoints[k]) > _lostPoints) {
                    gamePoints[k] = _lostPoints - _gameBoard.getPoints(k);
                }
                _gameBoard.addPoints(k, gamePoints[k]);
            }
        }
        _eggMultiply = 1;
        RoundOver(gamePoints);
    }

    public int getCardPower(int suit, int power) {
        // Trump adds 20, so any trump outranks any plain card: trump power 8 gives 23, plain power
        // 0 gives 11.
        return cardPower[power] + (suit == getBoard().getTrumpSuit() ? 20 : 0);
    }

    @Override
    protected void RoundOver() {
        // A normal round end is scored by CalcRoundPoints and then reported through
        // RoundOver(int[]).
        RoundOver(CalcRoundPoints());
    }


    // card power by card rank index
    private final int[] cardPower = {11, 9, 8, 7, 10, 6, 5, 4, 3};
}
