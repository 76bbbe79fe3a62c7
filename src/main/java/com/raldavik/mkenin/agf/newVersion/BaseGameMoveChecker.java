/*
 * Serializable rule deciding whether a move is allowed from a state code, power, source and target
 * CardPack, and player.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;

public abstract class BaseGameMoveChecker implements Serializable {
    public abstract boolean isCanMove(int stateCode,
                                      int power,
                                      CardPack from,
                                      CardPack to,
                                      int playerID);
}
