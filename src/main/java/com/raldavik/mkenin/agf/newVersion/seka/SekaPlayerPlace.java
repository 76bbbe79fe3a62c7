/*
 * Adds a client id, display name and AFK flag to a card place. Name and id are saved and loaded
 * under the caller's prefix; the AFK flag is not stored and starts false.
 */
package com.raldavik.mkenin.agf.newVersion.seka;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;

public class SekaPlayerPlace extends CardGamePlayerPlace {
	private int _id;
	private String _name = "";
	private boolean _afk = false;

	public int getId() {
		return _id;
	}

	public String getName() {
		return _name;
	}

	public boolean isAFK() {
		return _afk;
	}

	@Override
	public void newGame() {
	}

	@Override
	public boolean load(Preferences prefs, String prefix) {
		super.load(prefs, prefix);
		_name = prefs.getString(prefix + "_name");
		_id = prefs.getInteger(prefix + "_id");
		return true;
	}

	@Override
	public void save(Preferences prefs, String prefix) {
		super.save(prefs, prefix);
		prefs.putString(prefix + "_name", _name);
		prefs.putInteger(prefix + "_id", _id);
	}

	public void setAFK(boolean afk) {
		_afk = afk;
	}

	public void setID(int id) {
		_id = id;
	}

	public void setName(String name) {
		_name = name;
	}
}
