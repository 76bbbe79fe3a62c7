/*
 * Runs the Fool card game on top of BaseGame by registering its round states, tracking who lost
 * each round and saving that tracking to Preferences. playerLost is the central path: it ends the
 * round, records the loser, sends a RoundOver notice and then either starts another round or moves
 * to GAME_OVER. Championship mode eliminates players one by one until one remains. The other mode
 * counts losses that carry into the next game as board points. In 2x2 games seats 0 and 2 form one
 * team and seats 1 and 3 the other.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class FoolGame extends BaseGame {

    private boolean _championshipOver = false;
    private FoolAgreed _foolAgreed;
    /**
     * Seat of the last loser outside championship mode; -1 means none.
     */
    private int _lastPlayerLost = -1;
    /**
     * Per-seat elimination flags, set only in championship mode and cleared by initNewGame.
     */
    private boolean[] _playerLost = new boolean[10];
    /**
     * Loss counts per seat or team; initNewGame keeps them and adds them back as board points.
     */
    private int[] _numLosts = new int[6];

    public FoolGame() {
        super();
    }

    public FoolGame(boolean isHost, int numPlayers) {
        super(isHost, numPlayers);
    }

    @Override
    public void InitGameStates() {
        // One startRound instance is handed to StartGameState and also registered for START_ROUND,
        // so both refer to the same state object.
        FoolStartRoundState startRound = new FoolStartRoundState(this, _gameInitiator);
        addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRound));
        addState(GAME_STATE.START_ROUND, startRound);
        addState(GAME_STATE.REDEAL, new FoolRedealState(this));
        addState(GAME_STATE.GAME_ROUND, new FoolGameRoundState(this));
        addState(GAME_STATE.GAME_OVER, new GameOverState(this));
    }

    @Override
    public void InitNewRound() {
        // Reapplies the recorded eliminations to the board before the next round starts.
        if( _foolAgreed.foolChampionship) {
            for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
                if (_playerLost[i]) getBoard().setPlayerLost(i);
        }
        setState(GAME_STATE.START_ROUND, RUN_STATE_TYPE.START);
    }

    @Override
    public void CheckMessage( Object message ){
        super.CheckMessage( message );
    }

    @Override
    public void RoundOver() {
    }

    @Override
    public void PlayerQuit(int playerID) {
        // Quitting counts as losing unless there is no state yet or the game is already over.
        if( _currentGameState != null && _currentGameState.getStateCode() != GAME_STATE.GAME_OVER )
            playerLost( playerID );
    }

    @Override
    public void sendLoadGameParametersJson(int playerID){
        super.sendLoadGameParametersJson(playerID);
        // Board parameters are sent after the base parameters, using the current state and the
        // move being awaited.
        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
    }

    @Override
    public void SendLoadGameParameters( int playerID ) {
        getBoard().SendLoadGameParameters(playerID, _currentGameState, getWaitMoveID());
    }

    public FoolGameBoard getBoard() { return (FoolGameBoard) _gameBoard; }

    @Override
    public void LogMessage(String logPref , int logID) {
        super.LogMessage(logPref , logID);
    }

    @Override
    public void LogMessage(String str) {
        super.LogMessage(str);
    }

    @Override
    public void SendMessageToListeners( Object message ){
        super.SendMessageToListeners( message );
    }

    @Override
    public void setPlayerHand( int playerID ){
        super.setPlayerHand( playerID );
    }

    @Override
    public void OnPlayerSurrender(NotifyMessage.PlayerSurrender msgPlayerSurrender) {
        SendMessageToListeners(msgPlayerSurrender);
        playerLost(msgPlayerSurrender.playerID);
    }

    public boolean isFoolJapan(){ return _foolAgreed.foolJapan; }
    public boolean isFoolWithTurn(){ return _foolAgreed.foolCanTurn; }

    public FoolAgreed getFoolAgreed(){ return _foolAgreed; }

    public int getRoundPoints(int playerIDOfTeem) {
        if( _gameBoard.isGame2x2()){
            // Seats 2 and 3 fold onto team indexes 0 and 1. For seat 3 the result is the round
            // points of seats 1 and 3.
            if(playerIDOfTeem > 1) playerIDOfTeem -= 2;
            return _gameBoard.getRoundPoints(playerIDOfTeem) + _gameBoard.getRoundPoints(playerIDOfTeem + 2);
        }else{
            return _gameBoard.getRoundPoints(playerIDOfTeem);
        }
    }

    private int[] CalcRoundPoints(){
        int players = _gameBoard.getNumPlayers();
        // A 2x2 game yields two team totals instead of one entry per seat.
        if( _gameBoard.isGame2x2()) players = 2;
        int[] rp = new int[players];

        for(int i = 0; i < players; i++){
            rp[i] = getRoundPoints(i);
        }
        return rp;
    }

    public int getGamePoints(int playerIDOfTeem){
        if( _gameBoard.isGame2x2()) {
            if (playerIDOfTeem > 1) playerIDOfTeem -= 2;
            return _gameBoard.getPoints(playerIDOfTeem) + _gameBoard.getPoints(playerIDOfTeem + 2);
        }else
            return _gameBoard.getPoints(playerIDOfTeem);

    }

    private int[] GetTeemsGamePoints(int teemsLength){
        int[] gp = new int[teemsLength];
        for(int i = 0; i < teemsLength; i++)
            gp[i] = getGamePoints(i);

        return gp;
    }

    public void OnGameOver(int playerID, int[] numPlayerLost) {
        // The state switches before logging. In championship mode playerID is the winner,
        // otherwise the loser.
        setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
        //noinspection PointlessBooleanExpression
        if( _foolAgreed.foolChampionship == true ){
            LogMessage("Game Over: win - ", playerID);
        }
        else {
            LogMessage("Game Over: lost - ", playerID);
        }

        // sending game over to all players
        SendWinnerToListener(playerID, numPlayerLost);
    }

    public boolean isPlayerLost(int playerID) { return _playerLost[playerID]; }

    public void playerLost( int playerID ){
        setRoundOver();

        if(_foolAgreed.foolChampionship) {
            // A negative id names no loser, so the round simply ends.
            if (playerID >= 0) {
                _playerLost[playerID] = true;
                getBoard().setPlayerLost(playerID);
            }
        } else {
            _lastPlayerLost = playerID;
        }

        NotifyMessage.RoundOver message = new NotifyMessage.RoundOver();
        if( playerID >= 0 ) {
            if ( getBoard().isGame2x2())
            {
                if(playerID > 1) playerID -= 2;
                // The id becomes the other team's index: seat 2 folds to 0 and then becomes 1. The
                // loss count and point below go to that index.
                playerID = playerID == 0 ? 1 : 0;
            }
            if (!_foolAgreed.foolChampionship) {
                _numLosts[playerID]++;
                _gameBoard.addPoints(playerID, 1);
            }
        }
        message.playerID = playerID;
        // The message carries the _numLosts array itself, not a copy made here.
        message.gamePoints = _numLosts;

        if(_foolAgreed.foolChampionship) {
            if (getBoard().getNumPlayersInGame() > 1) {
                // negative id: the championship goes on with the next round
                message.playerID = playerID >= 0 ? -playerID - 10 : -100;
                SendMessageToListeners(message);
                InitNewRound();
                return;
            }else{
                // Only one player is left, and that player is the winner.
                message.playerID = getBoard().GetNextPlayerNotLost( 0 ); // winner
            }
        }

        SendMessageToListeners(message);
        // Eliminations on the board are cleared before the game-over state starts.
        getBoard().resetLostPlayers();
        OnGameOver(message.playerID, message.gamePoints);
    }

    @Override
    public void initNewGame(BaseAgreed agreed, int computerDifficulty ) {
        _foolAgreed = (FoolAgreed) agreed;
        // Eliminations start fresh each game, while _numLosts carries over.
        _playerLost = new boolean[10];

        super.InitNewGame( new FoolPartCreator( this, _messageManager, agreed) );

        // Drops a last-loser seat that no longer exists, for example when the new game has fewer
        // players.
        if( _lastPlayerLost >= getBoard().getNumPlayers() ) _lastPlayerLost = -1;
        if( !_foolAgreed.foolChampionship ){
            // Outside championship mode, the board learns the last loser and starts from the
            // accumulated loss counts as points.
            getBoard().setPlayerLostLastGame(_lastPlayerLost);
            for(int i = 0; i < getBoard().getNumPlayers(); i++ )
                getBoard().addPoints(i, _numLosts[i]);
            }

        getBoard().setCompPlayersMindLevel( computerDifficulty );
    }

    @Override
    public boolean isOnlineGame() { return super.isOnlineGame(); }

    ////////////////////////////////////////////////////////////////////

    public enum PLAYER_MESSAGE{
        TAKE,
        ENOUGH,
        FALL
    };

    @Override
    public void save(Preferences pref) {
            super.save( pref );
            // Each array is stored as a name.length key plus one name_i key per element.
            putBooleanArray(pref, "_playerLost", _playerLost);
            putIntArray(pref, "_numLosts", _numLosts);
    }

    @Override
    public boolean load(Preferences pref) {
        if( super.load( pref ) ) {
            // The rule set is taken back from the loaded board, because it is not saved separately
            // here.
            _foolAgreed = (FoolAgreed) ((FoolGameBoard)getBoard())._agreed;
            // The read length comes from the current array size, not from the stored name.length
            // key.
            _playerLost = getBooleanArray(pref, "_playerLost", _playerLost.length);
            _numLosts = getIntArray(pref, "_numLosts");

            return true;
        }else {
            return false;
        }
    }

    @Override
    public void reconstruct() {
        super.reconstruct();
        // The board rebuilds itself with a reference back to this game.
        getBoard().reconstruct(this, getBoard());
    }

    /////////////////////////////////////////////////////////////////

    public void putBooleanArray(Preferences pref, String name, boolean[] booleans){
        pref.putInteger( name + ".length", booleans.length );
        for(int i=0; i < booleans.length; i++)
        {
            pref.putBoolean(name+"_"+i,  booleans[i]);
        }
    }

    public boolean[] getBooleanArray(Preferences pref, String name, int length){
        boolean[] booleanArray = new boolean[length];
        for(int i=0; i < booleanArray.length; i++)
        {
            booleanArray[i] = pref.getBoolean(name+"_"+i);
        }
        return booleanArray;
    }

    public void putIntArray(Preferences pref, String name, int[] values ){
        // A null array writes no keys, so a later load sees length 0.
        if( values == null ) return;

        pref.putInteger( name + ".length", values.length );
        for(int i=0; i < values.length; i++)
        {
            pref.putInteger(name+"_"+i,  values[i]);
        }
    }

    public int[] getIntArray(Preferences pref, String name ){
        int length = pref.getInteger(name + ".length");
        // A length of 0, such as a missing key read as libGDX's default of 0, returns a zeroed
        // 10-element array.
        if( length == 0 ) return new int[10];
        int[] intArray = new int[length];
        for(int i=0; i < intArray.length; i++)
        {
            intArray[i] = pref.getInteger(name + "_" + i);
        }
        return intArray;
    }

}
