/*
 * Acts as a listener endpoint addressed by an integer ID, which is -1 until assigned. Messages
 * delivered to it are queued in _messages in arrival order. Only the ID is saved and loaded, not
 * the queued messages.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;

import java.io.Serializable;
import java.util.LinkedList;

public class GameNotify implements Serializable{
	private int _listenerID = -1;
	protected LinkedList<Object> _messages;

	public GameNotify(){
		_messages = new LinkedList<>();
	}

	public int getID(){
		return _listenerID;
	}

	/**
	 * Returns false and keeps the current ID when no ID was saved.
	 */
	public boolean load(Preferences prefs){
		if(!prefs.contains("_listenerID"))
			return false;
		_listenerID = prefs.getInteger("_listenerID");
		return true;
	}

	public void onLoadedGame(){
		return;
	}

	public void save(Preferences prefs){
		prefs.putInteger("_listenerID", _listenerID);
	}

	public void sendMessage(Object message){
		_messages.add(message);
	}

	public void setID(int val){
		_listenerID = val;
	}

	public void update(float delta){
		return;
	}
}
