/*
 * Base for a participant that has an ID and a mind level (default 2), takes moves through Move and
 * reports to the game through sendMessage. The game link is transient and is restored by
 * reconstruct. save and load store only the ID and mind level under the given prefix.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;

import java.io.Serializable;

public abstract class Player implements Serializable {
	public int _mindLevel = 2;
    protected transient BaseGame _game;
	public int _ID;

	public abstract void Move(int moveID);

	protected void SendMessageToGame(Object message){
		_game.sendMessage(message);
	}
	
	public int getPlayerID(){
		return _ID;
	}

	/**
	 * Missing keys give ID 0 and mind level 2; this base version always returns true.
	 */
	public boolean load(Preferences prefs, String baseTag){
		_ID = prefs.getInteger(baseTag	+ "ID", 0);
		_mindLevel = prefs.getInteger(baseTag + "mindLevel", 2);
		return true;
	}

	public void reconstruct(BaseGame game, GameBoard board){
		_game = game;
	}

    public void save(Preferences prefs, String baseTag){
        prefs.putInteger(baseTag + "ID", _ID);
        prefs.putInteger(baseTag + "mindLevel", _mindLevel);
    }

	void setMindLevel(int level){
		_mindLevel = level;
	}

	public Player(){
	}
	
	public Player(BaseGame game, int ID){
		_game = game;
		_ID = ID;
	}
}
