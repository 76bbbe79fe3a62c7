/*
 * Declares ROUND_INFO, an enum of five kinds of round info for a player.
 */
package com.raldavik.mkenin.agf.allGames.graph.tableInfo;

public class PlayerInfoOnTable
{
	public enum ROUND_INFO
	{
	    POINTS, TAKES, SUIT_CLUBS, DEADWOOD, EYES
	}
}
