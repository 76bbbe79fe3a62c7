/*
 * Abstract serializable factory that makes a Player for a game and ID.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;

public abstract class PlayerCreator implements Serializable {
    public abstract Player createPlayer(BaseGame game, int ID);
}
