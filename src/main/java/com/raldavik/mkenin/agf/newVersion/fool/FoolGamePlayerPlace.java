/*
 * A player seat with a lost flag: inGame is false once the player has lost, and the flag is saved
 * and loaded under prefix + "lost" alongside the base seat data; newGame leaves it untouched, so
 * only resetLostPlayers clears it.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;

public class FoolGamePlayerPlace extends CardGamePlayerPlace {
	
	public boolean lost;
	
	@Override
	public boolean inGame() {
	  return !lost;
	}
	
	@Override
	public boolean load(Preferences prefs, String prefix 	) {
		lost = prefs.getBoolean(prefix + "lost", false);
		return super.load(prefs, prefix);
	}

	
	@Override
	public void newGame() {}

	@Override
	public void save(Preferences prefs, String prefix) {
		prefs.putBoolean(prefix + "lost", lost);
		super.save(prefs, prefix);
	}
	
	
	
}
