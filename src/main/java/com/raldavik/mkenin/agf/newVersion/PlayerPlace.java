/*
 * Represents one seat at the table: the player in it plus running game points and round points.
 * newGame clears both totals, while newRound clears only the round points, and addPoints changes
 * only the game points. inGame is always true here. Points are saved under the given prefix and
 * the player under prefix + "player_".
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;

import java.io.Serializable;

public class PlayerPlace implements Serializable  {
	public Player _player;
    public int _gamePoints, _roundPoints;

    private void resetGamePoints(){
        _gamePoints = 0;
    }

    private void resetRoundPoints(){
        _roundPoints = 0;
    }

    public void addPoints(int val){
        _gamePoints += val;
    }
    
    public void addRoundPoints(int val){
        _roundPoints += val;
    }

    /**
     * Requires a player to be set.
     */
    public int getPlayerID(){
        return _player.getPlayerID();
    }

    public int getPoints(){
        return _gamePoints;
    }

    public int getRoundPoints(){
        return _roundPoints;
    }

    public boolean inGame(){
        return true;
    }
    /**
     * Missing point keys read as 0; with no player attached, only the points are loaded and true
     * is returned.
     */
    public boolean load(Preferences prefs, String baseTag){
        _gamePoints = prefs.getInteger(baseTag + "gamePoints", 0);
        _roundPoints = prefs.getInteger(baseTag + "roundPoints", 0);
        if(_player != null)
            return _player.load(prefs, baseTag + "player_");
        return true;
    }

    protected void newGame(){
        newRound();
        resetGamePoints();
    }

    protected void newRound(){
        resetRoundPoints();
    }

    public void save(Preferences prefs, String baseTag){
        prefs.putInteger(baseTag + "gamePoints", _gamePoints);
        prefs.putInteger(baseTag + "roundPoints", _roundPoints);
        if(_player != null)
            _player.save(prefs, baseTag + "player_");
    }

    void setPlayer(Player player){
        _player = player;
    }

}
