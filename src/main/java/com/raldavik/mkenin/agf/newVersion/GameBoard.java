/*
 * Holds the shared table state for a turn-based game: one PlayerPlace per seat, the seat whose
 * turn it is, the first mover, a 2x2 flag and the agreed rules. Seat navigation wraps around the
 * table and can skip seats whose inGame is false. The board saves and loads itself through libGDX
 * Preferences under flat keys, with places under "place_i_", and sends itself to a listener
 * through the MessageManager. The message manager is transient, so after deserialization
 * setMessageManager and reconstruct must run before messages or moves.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.AgreedSaver;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.io.Serializable;

public abstract class GameBoard implements Serializable{
    public BaseAgreed _agreed;
    public int _firstMovePlayer;
    public boolean _g2x2;
    public PlayerPlace [] _place;
    public int _numPlayers;
    public int _playerHand;


    protected transient MessageManager _messageManager;

    public GameBoard() {
    }

    public GameBoard(MessageManager messageManager, int numPlayers, boolean g2x2, BaseAgreed agreed, PlayerPlaceCreator pc) {
        _messageManager = messageManager;
        _agreed = agreed;
        _numPlayers = numPlayers;
        _g2x2 = g2x2;
        _place = new PlayerPlace[_numPlayers];
        for (int i = 0; i < _numPlayers; i++)
            _place[i] = pc.createPlace();
    }

    /**
     * Moves the first mover to the next seat in game after the current one; e.g. with 4 seats,
     * first mover 3 and seat 0 out, it becomes 1.
     */
    protected void FindFirstMovePlayer(){
        int nextPlayer = GetNextPlayerNotLost(_firstMovePlayer);
        setPrevFirstMovePlayer(nextPlayer);
    }

    public int GetNextPlayer(int playerHand){
        if(playerHand == _numPlayers - 1)
            return 0;
        return playerHand + 1;
    }

    /**
     * Walks forward from the seat after curPlayer for at most _numPlayers steps; e.g. with 4
     * seats, curPlayer 1 and seat 2 out, it returns 3. If no seat is in game, the walk wraps fully
     * and returns the seat after curPlayer.
     */
    public int GetNextPlayerNotLost(int curPlayer){
        int nextPlayer = GetNextPlayer(curPlayer);
        for (int i = 0; i < _numPlayers && !_place[nextPlayer].inGame(); i++)
            nextPlayer = GetNextPlayer(nextPlayer);
        return nextPlayer;
    }

    public int GetPrevPlayer(int playerHand){
        if(playerHand == 0)
            return _numPlayers - 1;
        return playerHand - 1;
    }

    /**
     * Walks backward the same way as GetNextPlayerNotLost, with the same step limit and the same
     * result when no seat is in game.
     */
    public int GetPrevPlayerNotLost(int curPlayer){
        int nextPlayer = GetPrevPlayer(curPlayer);
        for (int i = 0; i < _numPlayers && !_place[nextPlayer].inGame(); i++)
            nextPlayer = GetPrevPlayer(nextPlayer);
        return nextPlayer;
    }

    /**
     * Sends to one listener, in this order: the board with the rules, the state code, the state's
     * own parameters, and last the turn change from the current hand to newPlayerHand.
     */
    protected void SendLoadGameParameters(int listenerID, GameState gameState, int newPlayerHand){
        NotifyMessage.FullGameParameters params = new NotifyMessage.FullGameParameters();
        params.gameAgreed = _agreed;
        params.gameBoard = this;
        _messageManager.sendMessageToListenerID(listenerID, params);
        _messageManager.sendMessageToListenerID(listenerID, new NotifyMessage.SetGameState(gameState.getStateCode()));
        gameState.sendParameters(listenerID);
        _messageManager.sendMessageToListenerID(listenerID, new NotifyMessage.SetPlayerHand(_playerHand, newPlayerHand));
    }

    /**
     * Adds to the game total and returns the new total.
     */
    public int addPoints(int playerID, int points){
        _place[playerID].addPoints(points);
        return getPoints(playerID);
    }

    protected boolean[] getBooleanArray(Preferences prefs, String baseTag, int numElements) {
        boolean res[] = new boolean[numElements];
        for(int i = 0; i < numElements; i++)
            res[i] = prefs.getBoolean( baseTag + "_" + i);
        return res;
    }
    /**
     * The length comes from baseTag + ".length" and each element from baseTag + "_" + i; missing
     * keys read as false.
     */
    protected boolean[] getBooleanArray(Preferences prefs, String baseTag) {
        return getBooleanArray(prefs, baseTag, prefs.getInteger(baseTag + ".length"));
    }

    public int getFirstMovePlayer(){
        return _firstMovePlayer;
    }

    /**
     * A stored length of 0, which is also what a missing length key reads as, yields ten zeros
     * rather than an empty array.
     */
    protected int[] getIntArray(Preferences prefs, String baseTag) {
        int numElements = prefs.getInteger(baseTag + ".length");
        if(numElements == 0)
            return new int[10];
        int res[] = new int[numElements];
        for(int i = 0; i < numElements; i++)
            res[i] = prefs.getInteger( baseTag + "_" + i);
        return res;
    }

    public int getNumPlayers() {
        return _numPlayers;
    }

    protected int getNumPlayersInGame(){
        int res = 0;
        for(PlayerPlace pPlace : _place)
            if(pPlace.inGame())
                res++;
        return res;
    }

    public int getPlayerHand() {
        return _playerHand;
    }

    public int getPoints(int playerID){
        return _place[playerID].getPoints();
    }

    public int getRoundPoints(int playerID){
        return _place[playerID].getRoundPoints();
    }

    /**
     * Returns null unless the "_exist" flag was saved as true; null elements written by
     * putStringArray come back as empty strings.
     */
    protected String[] getStringArray(Preferences prefs, String baseTag){
        if( !prefs.getBoolean(baseTag + "_exist", false))
            return null;
        int numElements = prefs.getInteger(baseTag + ".length");
        String res[] = new String[numElements];
        for(int i = 0; i < numElements; i++)
            res[i] = prefs.getString(baseTag + "_" + i);
        return res;
    }


    void initPlayer(int playerID, BaseGame game, PlayerCreator pc){
        _place[playerID].setPlayer(pc.createPlayer(game, playerID));
    }

    public void initPlayers(BaseGame game, PlayerCreator pc){
        for(int i = 0; i < _place.length; i++)
            initPlayer(i, game, pc);
    }

    public boolean isGame2x2(){
        return _g2x2;
    }

    /**
     * Returns false at once when numPlayers is missing or 0. The rules are reloaded only if
     * _agreed is already set, using its runtime class. Places are loaded into the existing
     * PlayerPlace objects rather than created, so _place must already have numPlaces entries. With
     * no saved places it returns true; a count mismatch or a null _place returns false. _place is
     * not resized to match the loaded _numPlayers.
     */
    public boolean load(Preferences prefs){
        _numPlayers = prefs.getInteger("numPlayers", 0);
        if(_numPlayers == 0)
            return false;

        _playerHand = prefs.getInteger("playerHand", 0);
        _firstMovePlayer = prefs.getInteger("firstMovePlayer", 0);

        _g2x2 = prefs.getBoolean("g2x2", false);

        if(_agreed != null) {
            BaseAgreed aAgreed = AgreedSaver.loadNoGameCode(prefs, _agreed.getClass());
            if(aAgreed == null)
                return false;
            _agreed = aAgreed;
        }

        int numPlaces = prefs.getInteger("numPlaces", 0);
        if (numPlaces <= 0 || _place == null || _place.length != numPlaces)
            return numPlaces <= 0;
        for(int i = 0; i < numPlaces; i++){
            if (_place[i] != null)
                _place[i].load(prefs, "place_" + i + "_");
        }
        return true;
    }

    /**
     * Forwards the move only when playerHand is the seat whose turn it is; any other call is
     * ignored.
     */
    public void moveCompPlayer(int playerHand, int move){
        if(playerHand == getPlayerHand())
            _place[playerHand]._player.Move(move);
    }

    public void newGame(){
        for (PlayerPlace activePlayer : _place)
            activePlayer.newGame();
    }

    public void newRound(){
        for (PlayerPlace activePlayer : _place)
            activePlayer.newRound();
    }

    /**
     * Returns false for an empty slot instead of throwing.
     */
    public boolean playerInGame(int playerHand){
        PlayerPlace pPlace = _place[playerHand];
        if(pPlace == null)
            return false;
        return pPlace.inGame();
    }

    protected void putBooleanArray(Preferences prefs, String baseTag, boolean[] value) {
        prefs.putInteger(baseTag + ".length", value.length);
        for(int i = 0; i < value.length; i++)
            prefs.putBoolean( baseTag + "_" + i, value[i]);
    }

    /**
     * A null array writes nothing, so any earlier length and element keys stay in place.
     */
    protected void putIntArray(Preferences prefs, String baseTag, int[] value) {
        if(value == null)
            return ;
        prefs.putInteger(baseTag + ".length", value.length);
        for(int i = 0; i < value.length; i++)
            prefs.putInteger( baseTag + "_" + i, value[i]);
    }

    /**
     * Writes the "_exist" flag first so that getStringArray can tell a saved null from an empty
     * array.
     */
    protected void putStringArray(Preferences prefs, String baseTag, String[] value){
        if(value == null) {
            prefs.putBoolean(baseTag + "_exist", false);
            return;
        }else
            prefs.putBoolean(baseTag + "_exist", true);
        prefs.putInteger(baseTag + ".length", value.length);
        for(int i = 0; i < value.length; i++)
            prefs.putString(baseTag + "_" + i, value[i] == null ? "" : value[i]);
    }

    /**
     * Re-links every player to the game after deserialization; each place must already hold a
     * player.
     */
    public void reconstruct(BaseGame game, GameBoard board){
        for(PlayerPlace pp : _place)
            pp._player.reconstruct(game, board);
    }

    /**
     * Uses the same key layout as load; places are written under "place_" + i + "_", and null
     * slots are skipped.
     */
    public void save(Preferences prefs){
        prefs.putInteger("numPlayers", _numPlayers);

        prefs.putInteger("playerHand", _playerHand);
        prefs.putInteger("firstMovePlayer", _firstMovePlayer);
        prefs.putBoolean("g2x2", _g2x2);
        if(_agreed != null)
           AgreedSaver.saveNoGameCode(prefs, _agreed);

        if(_place != null) {
            prefs.putInteger("numPlaces", _place.length);
            for (int i = 0; i < _place.length; i++){
                if (_place[i] != null)
                    _place[i].save(prefs, "place_" + i + "_");
            }
        }
    }

    /**
     * Sets every player's level, then in a 2x2 game with exactly four places overrides seat 2 back
     * to level 2; any other place count skips the override.
     */
    public void setCompPlayersMindLevel(int level){
        for(PlayerPlace pp : _place){
            if(pp._player != null)
                pp._player.setMindLevel(level);
        }

        if(_g2x2) {
            if (_place.length != 4)
                return;
            if(_place[2] != null && _place[2]._player != null)
                _place[2]._player.setMindLevel(2);
        }
    }

    public void setMessageManager(MessageManager messageManager) {
        _messageManager = messageManager;
    }

    public void setPlayerHand(int playerHand){
        _playerHand = playerHand;
    }

    public void setPrevFirstMovePlayer(int value) {
        _firstMovePlayer = value;
    }

    /**
     * The base board has no table pack and returns null.
     */
    public GameTablePack getTablePack(){
        return null;
    }

    public void update(float delta){
        return;
    }
}
