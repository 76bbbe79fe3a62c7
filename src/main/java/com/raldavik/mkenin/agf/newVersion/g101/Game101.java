/*
 * Runs the "101" card game's scoring and state machine on top of BaseGame, while the Game101Board
 * holds the cards and per-seat points. When a round ends by a win, a surrender or a quit, the code
 * builds an array of points earned that round. RoundOver then reads each player's or team's
 * running total and either ends the game or deals a new round. In 2x2 games, scores are kept per
 * seat but reported per team: team 0 is seats 0 and 2, and team 1 is seats 1 and 3. The losing
 * threshold `_lostPoints` is static, so every Game101 instance shares it, and it is re-set on each
 * new game and each load.
 */
package com.raldavik.mkenin.agf.newVersion.g101;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class Game101 extends BaseGame {

    /**
     * A total at or above this value puts a player out. It is 101, or 102 when the reset-at-101
     * rule is on.
     */
    public static int _lostPoints = 101;
    Game101Agreed _101Agreed;
    /**
     * Running totals for each player, or for each of the two teams in a 2x2 game, with seats
     * folded into teams by getGamePoints.
     */
    private int[] CalcRoundPoints() {
        int numPlayers = _gameBoard.getNumPlayers();
        if (_gameBoard.isGame2x2()) numPlayers = 2;
        int[] result = new int[numPlayers];
        for (int i = 0; i < result.length; i++)
            result[i] = getGamePoints(i);
        return result;
    }

    private int[] GetTeemsGamePoints(int numPlayers) {
        int[] result = new int[numPlayers];
        for (int i = 0; i < result.length; i++)
            result[i] = getGamePoints(i);
        return result;
    }
    /**
     * Returns the winner only when exactly one entry is still below `_lostPoints`. With a
     * threshold of 101, [50, 110, 120] gives 0, while [50, 60, 120] or [110, 120, 130] give -1,
     * which means the game goes on.
     */
    private int GetWinTeem(int[] resultPoints) {
        int winPlayer = -1;
        for (int i = 0; i < resultPoints.length; i++)
            if (resultPoints[i] < _lostPoints) {
                if ( winPlayer >= 0)
                    return -1;
                winPlayer = i;
            }
        return winPlayer;
    }
    /**
     * Indexed by card power, not by suit. Trumps add 20 in getCardPower.
     */
    private final int[] cardPower = new int[] {11,9,8,7,10,6,5,4,3};
    /**
     * 21 for three players, 16 for four, otherwise 31, which includes every 2x2 game.
     */
    private int getEasyLostPoints() {
        if (!_gameBoard.isGame2x2()) {
            int numPlayers = getNumPlayersInGame();
            if (numPlayers == 3) return 21;
            else
            if (numPlayers == 4) return 16;

        }
        return 31;
    }
    /**
     * Same pattern as getEasyLostPoints: 41 for three players, 31 for four, 61 otherwise.
     */
    private int getRoundWinPoints() {
        if (!_gameBoard.isGame2x2()) {
            int numPlayers = getNumPlayersInGame();
            if (numPlayers == 3) return 41;
            else
            if (numPlayers == 4) return 31;
        }
        return 61;
    }
    public Game101() {

    }

    public Game101(boolean loadMode, int listenerID) {
        super(loadMode, listenerID);
    }

    public void OnGameOver(int team, int[] resultPoints) {
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        LogMessage("Game Over: winner - ", team);
        SendWinnerToListener(team, resultPoints);

    }

    @Override
    public void RoundOver() {
        RoundOver(CalcRoundPoints());
    }

    @Override
    public void OnPlayerSurrender(NotifyMessage.PlayerSurrender ps) {
        // Outside 2x2 play, a surrender is broadcast and then scored as a full loss for that
        // player, which ends the game for them.
        if (getBoard().isGame2x2()) super.OnPlayerSurrender(ps);
        else {
            SendMessageToListeners(ps);
            int playerQuit = ps.playerID;
            RoundFullLost(playerQuit);
        }
    }

    @Override
    public void PlayerQuit(int playerIndex) {
        // Applied only to a player who is still below the threshold, and only while the game is
        // not already over, so a player is never pushed out twice.
        if ( getGamePoints(playerIndex) < _lostPoints && _currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER)
            RoundFullLost(playerIndex);
    }

    /**
     * Tops the player's (or team's) seat up to exactly 102, which is at least `_lostPoints` under
     * either rule. For example, a seat with 40 points gets 62. Every other entry in the round
     * array stays 0.
     */
    public void RoundFullLost(int playerIndex){
        int numPlayers = _gameBoard.getNumPlayers();
        if (getBoard().isGame2x2()) {
            numPlayers = 2;
            if (playerIndex == 0 || playerIndex == 2)
                playerIndex = 0;
            else playerIndex = 1;
        }
        int[] pointsEarned = new int[numPlayers];
        pointsEarned[playerIndex] = 102 - _gameBoard.getPoints(playerIndex);
        _gameBoard.addPoints(playerIndex, pointsEarned[playerIndex]);
        RoundOver(pointsEarned);
    }

    /**
     * The round array is sent as is, while `gamePoints` holds each index's running total, so the
     * totals must already include this round's points. Callers add them to the board before
     * calling this.
     */
    public void RoundOver(int[] resultPoints) {
        setRoundOver();
        NotifyMessage.RoundOver roundOver = new NotifyMessage.RoundOver();

        roundOver.roundResultPoints = resultPoints;
        roundOver.gamePoints = GetTeemsGamePoints(resultPoints.length); // to send info
        int winteam = GetWinTeem(roundOver.gamePoints);
        if (winteam>=0) {
            roundOver.playerID = winteam;
            OnGameOver(winteam, roundOver.gamePoints);
        }
        else
         SendRoundOverToListener(roundOver.roundResultPoints, roundOver.gamePoints);
        // Broadcast whether or not the game ended. The game-over or round-over notice to the
        // listener goes out first.
        SendMessageToListeners(roundOver);
        // A new round is dealt only when nobody has won, so the GAME_OVER state set in OnGameOver
        // is not replaced.
        if(winteam < 0)
            InitNewRound();
    }

    /**
     * The winner scores the board's bonus (0, -20 or -40), and every other player or team scores
     * the points left in their hand. In 2x2 play, the winning seat is folded into its team index
     * first.
     */
    public void RoundWin(int winPlayer) {
        int numPlayers = _gameBoard.getNumPlayers();
        if (getBoard().isGame2x2()) {
            numPlayers = 2;
            if (winPlayer == 0 || winPlayer == 2)
                winPlayer = 0;
            else winPlayer = 1;
        }
        int[] resultPoints = new int[numPlayers];
        for(int pl = 0; pl < numPlayers; pl++) {
            if ( pl != winPlayer)
                resultPoints[pl] = getBoard().calcHandPoints(pl);
            else {
                resultPoints[pl] = getBoard().getBonusPoints();
            }
            _gameBoard.addPoints(pl, resultPoints[pl]);
            // With the reset rule, landing exactly on 101 from a positive round cancels the gain
            // and the total drops to 0. For example, 90 plus 11 makes 101, then 101 is subtracted,
            // and the round entry shows -101.
            if((get101Agreed().g101Reset101)&&(_gameBoard.getPoints(pl) == 101)) {
                if (resultPoints[pl] > 0) {
                    resultPoints[pl] = -101;
                    _gameBoard.addPoints(pl, -101);
                }
            }
        }
        RoundOver(resultPoints);
    }


    public Game101Agreed get101Agreed() {
        return _101Agreed;
    }

    public int getCardPower( Card card) {
        return getCardPower(card.getSuit(), card.getPower());
    }

    /**
     * Ranks a card by its power index, with a fixed +20 for the trump suit. For example, power 4
     * (value 10) in trumps gives 30, which beats an off-trump power 0 (value 11).
     */
    public int getCardPower(int suit, int power) {
        int res = cardPower[power];
        if ( suit == getBoard().getTrumpSuit())
            res += 20;
        return res;
    }

    /**
     * In 2x2 play, seats 2 and 3 fold onto 0 and 1, and the partner seats' points are summed. For
     * example, player 3 returns seat 1 plus seat 3.
     */
    public int getGamePoints(int player) {
        if (_gameBoard.isGame2x2()) {
            if (player > 1) player -= 2;
            int i = _gameBoard.getPoints(player);
            player = player + 2;
            i += _gameBoard.getPoints(player);
            return i;
        }
        return _gameBoard.getPoints(player);
    }
    public int getRoundPoints(int player) {
        if (_gameBoard.isGame2x2()) {
            if (player > 1) player -= 2;
            int i = _gameBoard.getRoundPoints(player);
            player = player + 2;
            i += _gameBoard.getRoundPoints(player);
            return i;
        }
        return _gameBoard.getRoundPoints(player);
    }


    @Override
    public void InitGameStates() {
        // A single start-round state is shared as the START_ROUND state and as the follow-up of
        // StartGameState.
        Game101StartRoundState startRoundState = new Game101StartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRoundState));
        addState(GAME_STATE.START_ROUND, startRoundState);
        addState(GAME_STATE.GAME_ROUND, new Game101RoundState(this));
        addState(GAME_STATE.SPECIAL_ROUND, new Game101SelectSuitState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    @Override
    public  void initNewGame(BaseAgreed agreed, int pID) {
        _101Agreed = (Game101Agreed) agreed;
        // The static threshold is set from the rules before the board and game parts are created.
        _lostPoints = _101Agreed.g101Reset101 ? 102 : 101;
        super.InitNewGame(new Game101PartCreator(this, _messageManager, agreed));
        getBoard().setCompPlayersMindLevel(pID);

    }
    @Override
    public boolean load(Preferences prefs){
        if(!super.load(prefs)) return false;
        _101Agreed = (Game101Agreed)_gameBoard._agreed;
        // `_lostPoints` is not stored in preferences, so it is rebuilt from the rules kept on the
        // loaded board.
        _lostPoints = _101Agreed.g101Reset101 ? 102 : 101;
        return true;
    }

    @Override
    public void reconstruct(){
        super.reconstruct();
        getBoard().reconstruct(this, getBoard());
    }
    @Override
    public void save(Preferences prefs){
        super.save(prefs);

    }

    @Override
    public void CheckMessage(Object msg) {
        super.CheckMessage(msg);
    }

    @Override
    public void SendMessageToListeners(Object msg) {
        super.SendMessageToListeners(msg);
    }

    @Override
    public void SendLoadGameParameters(int listenerID) {
        getBoard().SendLoadGameParameters(listenerID, _currentGameState, getWaitMoveID());
    }
    @Override
    public void sendLoadGameParametersJson(int listenerID){
        super.sendLoadGameParametersJson(listenerID);
        // The base JSON parameters are sent first, then the board's own load parameters for this
        // listener.
        getBoard().SendLoadGameParameters(listenerID, _currentGameState, getWaitMoveID());
    }
    @Override
    public void setPlayerHand(int player) {
        super.setPlayerHand(player);
    }

    public Game101Board getBoard() {
        return (Game101Board)_gameBoard;
    }

}
