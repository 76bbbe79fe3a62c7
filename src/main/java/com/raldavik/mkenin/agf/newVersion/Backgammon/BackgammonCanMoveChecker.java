/*
 * Abstract base for move checkers. Subclasses report which checkers can move, which places a
 * chosen checker can reach, and whether the player can move at all, from the board places, a
 * colour and a player index. The base keeps the board for subclasses and supplies a default home
 * test.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import java.io.Serializable;
import java.util.Set;

public abstract class BackgammonCanMoveChecker implements Serializable
{
	BackgammonGameBoard _board;
	public BackgammonCanMoveChecker()
	{		
	}
	
	public BackgammonCanMoveChecker(BackgammonGameBoard board)
	{
		_board = board;
	}
	
	public abstract Set<Integer> FindCanMoveCheckers(int newPlayer, BoardPlace[] places, Checker.COLOR color);

	public abstract Set<Integer> FindCanMovePlaces(int placeID, BoardPlace[] places, Checker.COLOR color, int newPlayer, BoardPlace curPlace);
	
	public abstract boolean isPlayerCanMove(BoardPlace[] places, Checker.COLOR color, int newPlayer);

	/**
	 * Places 24 and 25 always count as home. Otherwise player 0's home is 6 to 11 and any other
	 * player's is 18 to 23, so place 20 is home for player 1 but not for player 0.
	 */
	protected boolean isCheckerInHome(int place, int newPlayer)
	{
		if (place > 23 && place < 26)
			return true;

		if (newPlayer == 0)
			return (place > 5 && place < 12);
		else
			return (place > 17 && place < 24);
	}
}
