/*
 * Abstract hooks that set up a new game and each new round on the board passed to setBoard.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;

public abstract class GameInitiator implements Serializable{
    public abstract void initNewGame();
    public abstract void initNewRound();
    public abstract void setBoard(GameBoard board);
}
