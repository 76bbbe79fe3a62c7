/*
 * Keeps an ordered list of GameNotify listeners and routes each message either to all of them or
 * to one by ID. Delivery by ID stops at the first listener with that ID.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageManager implements Serializable{
	private List<GameNotify> _listeners;
	public MessageManager(){
		_listeners = new ArrayList<>();
	}

	public void addListener(GameNotify aNotify){
		this.addListener(aNotify, -1);
	}
	protected boolean findListener(int listenerID){
		for(GameNotify aNotify : _listeners)
			if(aNotify.getID() == listenerID)
				return true;
		return false;
	}

	/**
	 * Returns right after removing, so the for-each does not go on over the changed list; only the
	 * first match is removed.
	 */
	public void removeListener(int listenerID){
		for(GameNotify aNotify : _listeners)
			if(aNotify.getID() == listenerID) {
				_listeners.remove(aNotify);
				return;
			}
	}

	public void sendMessageToAllListeners(Object message){
		for(GameNotify aNotify : _listeners)
			aNotify.sendMessage(message);
	}

	public void sendMessageToListenerID(int ID, Object message){
		for(GameNotify aNotify : _listeners)
			if(aNotify.getID() == ID) {
				aNotify.sendMessage(message);
				return;
			}
	}
	
	/**
	 * Sends each listener its own ID; if two listeners share an ID, both messages go to the first
	 * of them.
	 */
	public void sendPlayersIDs(){
		for(int i = 0; i < _listeners.size(); i++) {
			int id = _listeners.get(i).getID();
			sendMessageToListenerID(id, new NotifyMessage.SetPlayerID(id));
		}
	}

	/**
	 * A negative ID assigns the first ID not in use, counting up from the current list size.
	 */
	public void addListener(GameNotify aNotify, int listenerID) {
		if(_listeners == null)
			_listeners = new ArrayList<>();
		// Explicit IDs are not checked for duplicates. Example of the automatic path: with IDs 0
		// and 2 in use, size 2 is taken, so the new listener gets 3.
		if(listenerID >= 0)
			aNotify.setID(listenerID);
		else {
			int id = _listeners.size();
			while(findListener(id))
				id++;
			aNotify.setID(id);
		}

		_listeners.add(aNotify);
	}
}
