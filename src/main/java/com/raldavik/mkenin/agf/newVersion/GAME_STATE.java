/*
 * Enumerates the game's named phases, from NONE through starting, betting, redealing,
 * declarations, card exchange and game over, with no behaviour of its own.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.io.Serializable;

public enum GAME_STATE implements Serializable {
	NONE, START_GAME, START_ROUND, GAME_ROUND, FIRST_BET, SECOND_BET, REDEAL,
	GAME_OVER, TAKE_CARDS, DECLARATIONS, ADD_CARDS, CHANGE, REDEAL_IN_GAME, CHANGE_IN_GAME,
	DECLARATIONS_ALL, SPECIAL_ROUND, DROP_CARDS, REDEAL_AT_START
}
