/*
 * Adds an active flag to a player's seat. inGame reports the flag, newGame resets it to true, and
 * save and load keep it under tag + "active", defaulting to true when absent.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;

public class Game1000PlayerPlace extends CardGamePlayerPlace
{
    public boolean active = true;
    
    @Override
    public boolean inGame()
    { return active; }

    @Override
    public boolean load(Preferences prefs, String tag) {
        active = prefs.getBoolean(tag + "active", true );
        return super.load(prefs, tag);
    }

    @Override
    public void newGame() {
        super.newGame();
        active = true;
    }

    @Override
    public void save(Preferences prefs, String tag) {
        prefs.putBoolean(tag + "active", active );
        super.save(prefs, tag);
    }

    public void setActive( boolean active )
    { this.active = active; }
}
