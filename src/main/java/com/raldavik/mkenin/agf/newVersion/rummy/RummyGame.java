/*
 * Runs a rummy match on top of BaseGame. It registers the start, round and game-over states, turns
 * a finished round into result points and adds them to the board. It then checks whether a side
 * has reached _winPoints. Both round-ending paths lead to RoundOver(int[]), which either ends the
 * game or reports the result and starts a new round. Outside 2x2 games, surrender and quitting
 * count as a full round loss. In 2x2 games, points are summed over partners 0 and 2, and 1 and 3.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class RummyGame extends BaseGame {
    static final long serialVersionUID = -7737430269977143556L;
    public int _winPoints;
    private RummyAgreed _rummyAgreed;

    /**
     * Returns the winning side or -1, and equal totals never win. Example with _winPoints 100:
     * {120,110} gives 0, {90,105} gives 1, and {100,100} gives -1.
     */
    private int GetWinTeem(final int[] teemsGamePoints) {
        int team1Points = teemsGamePoints[0];
        int team2Points = teemsGamePoints[1];

        if (team1Points == team2Points)
            return -1;

        if (team1Points >= _winPoints) {
            if(team2Points >= _winPoints){
                if(team1Points > team2Points)
                    return 0;
                return 1;
            }
            return 0;
        }
        if (team2Points >= _winPoints)
            return 1;

        return -1;
    }

    /**
     * Replays a move for a player by making them the current hand and passing the message to the
     * active state as if it had arrived.
     */
    void AutoMove(int playerID, NotifyMessage.PlayerMove move) {
        _gameBoard.setPlayerHand(playerID);
        GameState state = _currentGameState;
        if (state != null) {
            state.checkMessage(move);
        }
    }

    @Override
    protected void InitGameStates() {
        // The same round state object serves as the follow-up of START_GAME and as START_ROUND.
        RummyStartRoundState roundState = new RummyStartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, roundState));
        addState(GAME_STATE.START_ROUND, roundState);
        addState(GAME_STATE.GAME_ROUND, new RummyGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    protected void OnGameOver(int winRoundPlayer, int[] gamePoints) {
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        LogMessage("Game Over: winner - ", winRoundPlayer);
        SendWinnerToListener(winRoundPlayer, gamePoints);
    }

    @Override
    protected void OnPlayerSurrender(NotifyMessage.PlayerSurrender message) {
        if (getBoard().isGame2x2()) {
            super.OnPlayerSurrender(message);
            return;
        }
        SendMessageToListeners(message);
        RoundFullLost(message.playerID);
    }

    @Override
    protected void PlayerQuit(int playerID) {
        GameState state = _currentGameState;
        if (state == null || state.getStateCode() == GAME_STATE.GAME_OVER)
            return;
        RoundFullLost(playerID);
    }

    /**
     * Gives the other player exactly the points needed to bring their stored total up to
     * _winPoints. For example, a target of 100 with 70 stored yields 30.
     */
    void RoundFullLost(int playerID) {
        int winPlayer = 0;
        if (playerID == 0)
            winPlayer = 1;
        int[] gamePoints = new int[2];
        gamePoints[winPlayer] = _winPoints - _gameBoard.getPoints(winPlayer);
        RoundOver(gamePoints);
    }

    /**
     * Scores a round ended by playerID against the other player. If playerID has fewer round
     * points, they get the difference; otherwise the other player gets the difference plus 25.
     * When the scores differ and playerID has 0 round points, playerID also gets 25, or 31 when
     * holding 11 cards. Example: 0 against 20 with 11 cards gives playerID 20 + 31 = 51.
     */
    protected void RoundOver(int playerID) {
        int winPlayer = 0;
        if (playerID == 0)
            winPlayer = 1;

        int roundPoints = _gameBoard.getRoundPoints(playerID);
        int winPlayerRoundPoints = _gameBoard.getRoundPoints(winPlayer);

        final int GAME_POINTS = 25;

        int[] roundResultPoints = new int[2];

        if (roundPoints < winPlayerRoundPoints)
            roundResultPoints[playerID] = winPlayerRoundPoints - roundPoints;
        else
            roundResultPoints[winPlayer] = roundPoints - winPlayerRoundPoints + GAME_POINTS;

        if (roundPoints != winPlayerRoundPoints) {
            int cardsNum = ((RummyGameBoard) _gameBoard).getPlayerPack(playerID).getNumCards();
            if (roundPoints == 0) {
                if (cardsNum == 11)
                    roundResultPoints[playerID] += GAME_POINTS + 6;
                else
                    roundResultPoints[playerID] += GAME_POINTS;
            }
        }

        RoundOver(roundResultPoints);
    }

    /**
     * Only indexes 0 and 1 receive points, so the array needs at least two entries. Game totals
     * are then read back from the board.
     */
    protected void RoundOver(int[] roundResultPoints) {
        setRoundOver();
        NotifyMessage.RoundOver message = new NotifyMessage.RoundOver();
        message.roundResultPoints = roundResultPoints;

        for (int cPlayer = 0; cPlayer < 2; cPlayer++) {
            _gameBoard.addPoints(cPlayer, roundResultPoints[cPlayer]);
        }
        message.gamePoints = GetTeemsGamePoints(roundResultPoints.length);

        int gameOverPlayer = GetWinTeem(message.gamePoints);

        // message.playerID is set before the broadcast below so that listeners learn the winner.
        if(gameOverPlayer >= 0) {
            message.playerID = gameOverPlayer;
            OnGameOver(gameOverPlayer, message.gamePoints);
        }else {
            SendRoundOverToListener(message.roundResultPoints, message.gamePoints);
        }

        SendMessageToListeners(message);

        // A new round starts only after listeners have the result, and never after game over.
        if(gameOverPlayer < 0) {
            InitNewRound();
        }
    }

    @Override
    protected void SendLoadGameParameters(int playerID){
        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
    }

    RummyGameBoard getBoard(){
        return (RummyGameBoard)_gameBoard;
    }

    public int getCardPoints(int power){
        return getBoard().getCardPoints(power);
    }

    RummyAgreed getRummyAgreed() {
        return _rummyAgreed;
    }

    @Override
    public void initNewGame(BaseAgreed agreed, int mindLevel){
        _rummyAgreed = (RummyAgreed)agreed;
        _winPoints = _rummyAgreed.needPoints;
        super.InitNewGame(new RummyPartCreator(this, _messageManager, agreed));
       getBoard().setCompPlayersMindLevel(mindLevel);
    }

    @Override
    public boolean load(Preferences file) {
        if(!super.load(file))
            return false;

        // A save without this key gives a target of 1 point.
        _winPoints = file.getInteger("_winPoints", 1);
        _rummyAgreed = (RummyAgreed)_gameBoard._agreed;

        return true;
    }

    @Override
    public void onLoadedGame(){
        // The part creator is rebuilt from the loaded board and agreement before the base step
        // runs.
        setPartCreator(new RummyPartCreator(getBoard(), getRummyAgreed()));

        super.onLoadedGame();
    }

    @Override
    public void reconstruct() {
        super.reconstruct();
       RummyGameBoard gameBoard = getBoard();
       gameBoard.reconstruct(this, gameBoard);
    }

    @Override
    public void save(Preferences file) {
       super.save(file);
       file.putInteger("_winPoints", _winPoints);
    }

    @Override
    public void setPlayerHand(int playerID) {
       super.setPlayerHand(playerID);
    }

    public RummyGame(boolean local, int hands) {
        super(local, hands);
    }

    public RummyGame() {}

    private int[] CalcRoundPoints(){
        return new int[_gameBoard.getNumPlayers()];
    }

    /**
     * Ends the round with a zero entry for every player, so no points change.
     */
    @Override
    protected void RoundOver(){
        RoundOver(CalcRoundPoints());
    }

    private int[] GetTeemsGamePoints(int players) {
        int[] teemsGamePoints = new int[players];
        for (int cPlayer = 0; cPlayer < players; cPlayer++) {
            teemsGamePoints[cPlayer] = getGamePoints(cPlayer);
        }
        return teemsGamePoints;
    }

    /**
     * Example in a 2x2 game: playerID 3 maps to 1 and returns the points of player 1 plus those of
     * player 3.
     */
    int getGamePoints(int playerID) {
        if (_gameBoard.isGame2x2()) {
            if (playerID > 1)
                playerID -= 2;
            return _gameBoard.getPoints(playerID) + _gameBoard.getPoints(playerID + 2);
        } else
            return _gameBoard.getPoints(playerID);
    }

    int getRoundPoints(int playerID) {
        if (_gameBoard.isGame2x2()) {
            if (playerID > 1)
                playerID -= 2;
            return _gameBoard.getRoundPoints(playerID) + _gameBoard.getRoundPoints(playerID + 2);
        } else
            return _gameBoard.getRoundPoints(playerID);
    }
}
