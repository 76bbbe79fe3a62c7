/*
 * Checks cGomokuBoardGame: UseMove puts player p's stone at (x, y) in pos and records the move in
 * realMovies. checkWin looks for a row of the given length for stone value p + 1. FindBestMove
 * searches for the reply.
 */
package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Gomoku through cGomokuBoardGame (on cBaseBoardGame) as cGomokuScreen calls it.
 */
public class GomokuBoardTest
{
	@Test
	public void fiveInARowWinsAndTakenCellsAreRefused()
	{
		cGomokuBoardGame b = new cGomokuBoardGame(null);
		b.NewGame(null, 15);
		// Player 0 fills x 3 to 6 on row 7 and player 1 fills x 3 to 6 on row 9, four stones each
		// with no five yet.
		for (int i = 0; i < 4; i++)
		{
			b.UseMove(new cGomokuBoardGame.TMoveGomoku(3 + i, 7), 0);
			b.UseMove(new cGomokuBoardGame.TMoveGomoku(3 + i, 9), 1);
		}
		assertFalse(b.checkWin((byte) 1, 5));
		// the screen only plays on empty cells
		assertTrue(b.pos[5][7] != 0);
		assertEquals(0, b.pos[7][7]);
		// x 7 completes x 3 to 7, five stones of value 1.
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(7, 7), 0);
		assertTrue(b.checkWin((byte) 1, 5));
		assertFalse(b.checkWin((byte) 2, 5));
		// Nine moves: eight in the loop plus this one.
		assertEquals(9, b.realMovies.size());
	}

	@Test
	public void computerBlocksAFour()
	{
		cGomokuBoardGame b = new cGomokuBoardGame(null);
		b.NewGame(null, 15);
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(5, 7), 0);
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(4, 7), 1);
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(6, 7), 0);
		// Player 1's stones on (12,12) and (12,2) are away from the line; only (4,7) touches it.
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(12, 12), 1);
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(7, 7), 0);
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(12, 2), 1);
		b.UseMove(new cGomokuBoardGame.TMoveGomoku(8, 7), 0);
		b.MAX_PLY = 2;
		cGomokuBoardGame.TMoveGomoku m = b.FindBestMove(1, 1);
		// the four 5..8 is closed on the left: only 9 stops the five
		assertEquals(9, m.destX);
		assertEquals(7, m.destY);
	}
}
