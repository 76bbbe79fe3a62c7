/*
 * Runs a turn-based game as GameState objects keyed by GAME_STATE, using a GameBoard, a
 * GameInitiator and a MessageManager taken from a GamePartCreator. Each update adds to play time
 * and takes at most one queued message for CheckMessage. CheckMessage handles computer moves,
 * exits, surrender, chat and load requests itself and passes other messages to the current state;
 * the board is updated after that. setState broadcasts the new state code to all listeners before
 * it starts or resumes that state. save and load store the fields and the board in Preferences,
 * and onLoadedGame rebuilds the states and players around the restored state code.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.Serializable;
import java.util.HashMap;

public abstract class BaseGame  extends GameNotify {
    /**
     * START calls the state's start(), RESUME calls its resume(), and NONE only switches and
     * broadcasts. onLoadedGame uses NONE so that neither hook runs for a restored state.
     */
    public enum RUN_STATE_TYPE {
        NONE,
        START,
        RESUME;
    }

    public  static abstract class Logger implements Serializable{

        public abstract void log(String message, int player);

    }

    static final long serialVersionUID = -2086418589091910733L;
    private boolean _onlineGame;
    private int _numClients;
    /**
     * The subclass's InitGameStates fills this map through addState, and setState can only switch
     * to codes present here.
     */
    private HashMap<GAME_STATE, GameState> _gameState = new HashMap<GAME_STATE, GameState >();
    /**
     * The counter is raised before each use, so with the two-argument constructor the first
     * computer-move or player-hand message carries 2.
     */
    private int _waitMoveID;
    protected GameState _currentGameState;
    protected  GameBoard _gameBoard;
    private float _playTime;
    protected GameInitiator _gameInitiator;
    private GamePartCreator _partCreator;
    protected boolean _roundOver = true;
    /**
     * Java serialization skips transient fields, and they stay null after such a restore until
     * they are set again. The round-over and winner sends check for null.
     */
    private transient RoundOverEventListener _roundOverListener;
    private transient GameOverEventListener _gameOverListener;
    protected transient MessageManager _messageManager;

    private transient Logger _logger;


    public BaseGame() {
        _messageManager=new MessageManager();
    }


    public BaseGame(boolean onlineGame, int numClients) {
        _messageManager=new MessageManager();
        _onlineGame = onlineGame;
        _numClients = numClients;
        _waitMoveID = 1;

    }

    /**
     * Takes only the oldest message per call, so a burst of messages is spread over several
     * updates.
     */
    private void CheckPlayerMessages() {
        if (!_messages.isEmpty()) {
            CheckMessage(_messages.remove(0));
        }
    }

    private void SendPlayersIDs() {
        _messageManager.sendPlayersIDs();
    }

    /**
     * Card, chat, smile and sticker messages are rebroadcast unchanged, and a type that matches no
     * branch goes to the current state, if there is one. A MoveCompPlayer or PlayerSurrender that
     * fails its inner check is dropped rather than passed on.
     */
    protected void CheckMessage(Object msg) {
        if (msg instanceof NotifyMessage.MoveCompPlayer) {
            int playerNumInList = getPlayerHand();
            NotifyMessage.BaseNotyfyWithPlayerID moveComp=(NotifyMessage.MoveCompPlayer)msg;
            // Only a move for the player whose turn the board records is acted on. The move ID is
            // raised first, for example from 5 to 6, so the board receives the new value.
            if (playerNumInList ==moveComp.playerID) {
                incrementMoveID();
                _gameBoard.moveCompPlayer(moveComp.playerID,getWaitMoveID());
                return;
            }
        } else if (msg instanceof NotifyMessage.PlayerExitRoom) {
            PlayerQuit(((NotifyMessage.PlayerExitRoom) msg).playerID);
            return;
        }else  if(msg instanceof NotifyMessage.CardMessage) {
            SendMessageToListeners(msg);
            return;
        }else if (msg instanceof NotifyMessage.GameChatMessage) {
            SendMessageToListeners(msg);
            return;
        }else if (msg instanceof cSocketMessage.cShowSmile) {
            SendMessageToListeners(msg);
            return;
        }else if (msg instanceof cSocketMessage.cShowStiker) {
            SendMessageToListeners(msg);
            return;
        }else if  (msg instanceof NotifyMessage.GetLoadGameParameters){
            SendLoadGameParameters(((NotifyMessage.GetLoadGameParameters) msg).playerID);
            return;
        }else if (msg instanceof NotifyMessage.PlayerSurrender) {
            // Surrender is ignored before any state is set or once the game is over. Otherwise it
            // is logged, even when the player is no longer in the game.
            if (_currentGameState!=null&&_currentGameState.getStateCode()!=GAME_STATE.GAME_OVER) {
                NotifyMessage.PlayerSurrender surrenderMessage = (NotifyMessage.PlayerSurrender) msg;
                if (_gameBoard.playerInGame(surrenderMessage.playerID))
                    OnPlayerSurrender(surrenderMessage);
                LogMessage("surrender",surrenderMessage.playerID);
                return;
            }
        } else if (_currentGameState!=null)
                _currentGameState.checkMessage(msg);
    }

    /**
     * The games of the newer screens override sendLoadGameParametersJson instead; the others
     * override this.
     */
    protected void SendLoadGameParameters(int playerID) {
        sendLoadGameParametersJson(playerID);
    }

    public void sendLoadGameParametersJson(int playerID) {
    }

    /**
     * Clearing first lets onLoadedGame call this again without keeping old states. The initial
     * state must be one that the subclass registers.
     */
    protected void InitGameStates(GAME_STATE initState, RUN_STATE_TYPE runStateType) {
        _gameState.clear();
        InitGameStates();
        setState(initState, runStateType);
    }

    protected abstract void InitGameStates();

    /**
     * Players are created and their IDs sent before the states are built. The game then rests in
     * GAME_OVER until InitNewRound enters START_ROUND.
     */
    protected void InitNewGame(GamePartCreator partCreator) {
        _partCreator = partCreator;
        _gameBoard = partCreator.getGameBoard();
        _gameInitiator=partCreator.getGameInitiator();
        _gameBoard.initPlayers(this,_partCreator.CreatePlayerCreator());
        SendPlayersIDs();
        _playTime=0;
        InitGameStates(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);

    }

    public void InitNewRound() {
        setState(GAME_STATE.START_ROUND, RUN_STATE_TYPE.START);
    }

    protected void LogMessage(String msg) {
        if (_logger!=null) {
            _logger.log(msg,-1);
        }
    }

    protected abstract void RoundOver();

    /**
     * Acts only for a player the board still counts as in the game: it broadcasts the surrender
     * and then starts GAME_OVER.
     */
    protected void OnPlayerSurrender(NotifyMessage.PlayerSurrender surrenderMessage) {
        if (_gameBoard.playerInGame(surrenderMessage.playerID)) {
            SendMessageToListeners(surrenderMessage);
            setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        }
    }

    protected void PlayerQuit(int playerId) {}

    public void SendMessageToListener(int listenerId, Object msg) {
        _messageManager.sendMessageToListenerID(listenerId, msg);
    }

    public void SendMessageToListeners(Object msg) {
        _messageManager.sendMessageToAllListeners(msg);
    }

    protected void SendRoundOverToListener(int roundWinner[], int playerPoints[]) {
        if (_roundOverListener !=null)
        _roundOverListener.RoundOver(roundWinner,playerPoints);
    }


    protected void SendWinnerToListener(int gameWinner, int playerPoints[]) {
        if (_gameOverListener !=null)
        _gameOverListener.GameOver(gameWinner,playerPoints);
    }

    public void SetLogger(Logger logger) {
        _logger=logger;
    }

    public void addListener(GameNotify gameListener) {
        addListener(gameListener, -1);
    }

    protected void addState(GAME_STATE gameStateCode, GameState gameState) {
        _gameState.put(gameStateCode, gameState);
    }

    public BaseAgreed getAgreed() {
        return _partCreator.getAgreed();
    }

    public GameState getCurrentState() {
        return _currentGameState;
    }

    public abstract void initNewGame(BaseAgreed agreed, int playersInGame);

    public GameBoard getGameBoard() {
        return _gameBoard;
    }

    protected int getNumClients() {
        return _numClients;
    }

    protected int getNumPlayersInGame() {
        return _gameBoard.getNumPlayersInGame();
    }

    public  float getPlayTime(){
         return _playTime;
    }

    protected int getPlayerHand() {
        return _gameBoard._playerHand;
    }

    public int getWaitMoveID() {
        return _waitMoveID;
    }

    public GameInitiator get_gameInitiator() {
        return _gameInitiator;
    }

    public void incrementMoveID() {
        _waitMoveID++;
    }

    public boolean isGameOver() {
        return _currentGameState.getStateCode()==GAME_STATE.GAME_OVER;
    }

    /**
     * Returns true when no listener is registered under that player ID.
     */
    public boolean isNeedCompMove(int playerID) {
        return !_messageManager.findListener(playerID);
    }

    protected boolean isOnlineGame() {
        return _onlineGame;
    }

    /**
     * Loads the parent data first, then the game's own fields, then the board, and returns false
     * as soon as the parent or the board fails. Missing keys give move ID 1 and round over true,
     * the same as a fresh two-argument game.
     */
    @Override
    public boolean load(Preferences preferences) {
        if (!super.load(preferences)) return false;

        _onlineGame = preferences.getBoolean("onlineGame", false);
        _numClients = preferences.getInteger("numClients", 0);
        _playTime = preferences.getFloat("playTime", 0f);
        _waitMoveID = preferences.getInteger("waitMoveID", 1);
        _roundOver = preferences.getBoolean("roundOver", true);
        
        if (_gameBoard != null) {
            if (!_gameBoard.load(preferences)) return false;
        }

        // Восстанавливаем текущее состояние игры
        String stateName = preferences.getString("currentGameState", null);
        // The name is looked up among states that are already registered, so nothing is restored
        // if there are none. An unknown name is reported on standard error and the current state
        // is kept.
        if (stateName != null && !stateName.isEmpty()) {
            try {
                GAME_STATE stateCode = GAME_STATE.valueOf(stateName);
                GameState state = _gameState.get(stateCode);
                if (state != null) {
                    _currentGameState = state;
                }
            } catch (IllegalArgumentException e) {
                System.err.println("Invalid game state name during load: " + stateName);
            }
        }

        return true;
    }

    /**
     * Requires a current state, because its code becomes the one that is rebuilt. The board gets
     * this game's message manager back, the states are rebuilt and entered with NONE, and the
     * players are created again.
     */
    @Override
    public void onLoadedGame() {
        _gameBoard.setMessageManager(_messageManager);
        InitGameStates(_currentGameState._stateCode, RUN_STATE_TYPE.NONE);
        _gameBoard.initPlayers(this,_partCreator.CreatePlayerCreator());
    }

    /**
     * Points every registered state and the current state back at this game, and points the
     * initiator, which must not be null, at the board.
     */
    public void reconstruct() {
        for (GameState state : _gameState.values()) {
            state.setGame(this);
        }
        if (_currentGameState != null) {
            _currentGameState.setGame(this);
        }
        _gameInitiator.setBoard(_gameBoard);
    }

    public void removeListener(int listenerId) {
        _messageManager.removeListener(listenerId);
    }

    /**
     * Uses the same keys that load reads. The state is stored by its enum name and left out when
     * none is set, in which case load keeps its current state.
     */
    @Override
    public void save(Preferences preferences) {
        preferences.putBoolean("onlineGame", _onlineGame);
        preferences.putInteger("numClients", _numClients);
        preferences.putFloat("playTime", _playTime);
        preferences.putInteger("waitMoveID", _waitMoveID);
        preferences.putBoolean("roundOver", _roundOver);

        if (_currentGameState != null) {
            preferences.putString("currentGameState", _currentGameState.getStateCode().name());
        }

        if (_gameBoard != null) {
           _gameBoard.save(preferences);
        }

        super.save(preferences);
    }

    public void setGameOverListener(GameOverEventListener listener) {
        this._gameOverListener = listener;
    }

    /**
     * Unlike InitNewGame, this creates no players and builds no states.
     */
    protected void setPartCreator(GamePartCreator gameCreator) {
        _partCreator = gameCreator;
        _gameBoard = gameCreator.getGameBoard();
        _gameInitiator=gameCreator.getGameInitiator();
    }

    /**
     * Announces the new hand with a freshly raised move ID, in the same order that CheckMessage
     * uses for computer moves.
     */
    public void setPlayerHand(int playerHand) {
        _gameBoard.setPlayerHand(playerHand);
        incrementMoveID();
        SendMessageToListeners(new NotifyMessage.SetPlayerHand(playerHand, getWaitMoveID()));
    }

    protected void setRoundOver() {
        _roundOver = true;
    }

    public void setRoundOverListener(RoundOverEventListener listener) {
        this._roundOverListener = listener;
    }

    /**
     * The code must have been registered through addState, or the lookup returns null and the
     * broadcast throws NullPointerException. Listeners hear of the new state before it starts.
     */
    public void setState(GAME_STATE gameStateCode, RUN_STATE_TYPE runStateType) {
        _currentGameState = _gameState.get(gameStateCode);
        SendMessageToListeners(new NotifyMessage.SetGameState(_currentGameState.getStateCode()));
        if (runStateType == RUN_STATE_TYPE.START)
            _currentGameState.start();
        else if (runStateType == RUN_STATE_TYPE.RESUME)
            _currentGameState.resume();
    }

    @Override
    public void update(float delta) {
        _playTime+=delta;
        CheckPlayerMessages();
        if (_gameBoard != null) {
            _gameBoard.update(delta);
        }
    }

    public abstract static class RoundOverEventListener implements Serializable {
        public abstract void RoundOver(int[] roundWinner, int playerPoints[]);
    }

    public abstract static  class GameOverEventListener  implements Serializable{
        public abstract void GameOver(int gameWinner, int playerPoints[]);
    }

    public void addListener(GameNotify listener, int listenerPlayerID) {
        // The manager is created here when it is absent, since the field is transient.
        if (_messageManager==null)
            _messageManager=new MessageManager();
        _messageManager.addListener(listener, listenerPlayerID);
    }

    protected void LogMessage(String msg, int player) {
        if (_logger!=null) {
            _logger.log(msg,player);
        }
    }
}
