/*
 * Variant of the long-game checker that turns off the start-position exception and moves the
 * second player's home to 12 to 17.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;

public class BackgammonCanMoveCheckerGreek extends BackgammonCanMoveCheckerLong
{
	public BackgammonCanMoveCheckerGreek(BackgammonGameBoard board, TalvotixAgreed agreed)
	{
		super(board, agreed);
		_canTakeOneFromStartPosition = false;
	}

	@Override
	boolean CanMoveChecker(BoardPlace[] places, int placeID, int checkID, Checker.COLOR color)
	{
		BoardPlace checkPlace = places[checkID];
		// A place holding none or one checker is open whatever its colour, so a lone opposing
		// checker does not block; a larger stack is open only to its owner.
		if (checkPlace.getNumCheckers() < 2)
			return true;
			
		return checkPlace.peekChecker().getColor() == color;	
	}

	@Override
	protected boolean isCheckerInHome(int place, int newPlayer)
	{
		if (place > 23 && place < 26)
			return true;

		if (newPlayer == 0)
			return (place > 5 && place < 12);
		else
			return (place > 11 && place < 18);
	}
}
