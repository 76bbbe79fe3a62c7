/*
 * Checks the dots field Board: placing a dot, refusing a taken cell or one off the field,
 * enclosing a dot so it is scored and marked as taken, the edge case, and a full field. put wraps
 * placeStoneAt in a GridPoint2, and grid is indexed [x][y].
 */
package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.GridPoint2;

import app.pattern.Board;
import app.pattern.Polyline;

import org.junit.Test;

/**
 * Dots through app.pattern.Board, the field that cDotsScreen reads (as its GameField): blue is
 * Board.BLACK, red Board.WHITE, a taken dot holds its colour plus 2.
 */
public class DotsBoardTest
{
	static void put(Board b, int x, int y, byte color)
	{
		b.placeStoneAt(new GridPoint2(x, y), color);
	}

	@Test
	public void dotGoesOnFreeCellsOnly()
	{
		Board b = new Board((byte) 16, (byte) 16);
		put(b, 5, 5, Board.BLACK);
		assertEquals(Board.BLACK, b.grid[5][5]);
		assertEquals(5, b.lastPoint.x);
		assertFalse(b.canPlace((byte) 5, (byte) 5));
		// A second dot on a taken cell is ignored: the cell stays black and lastColor still names
		// the first placer.
		put(b, 5, 5, Board.WHITE);
		assertEquals(Board.BLACK, b.grid[5][5]);
		assertEquals(Board.BLACK, b.lastColor);
		// On a 16 by 16 field, x = 16 is off the field.
		assertFalse(b.canPlace((byte) 16, (byte) 0));
	}

	@Test
	public void enclosedDotIsTakenAndScored()
	{
		Board b = new Board((byte) 16, (byte) 16);
		put(b, 5, 5, Board.WHITE);
		put(b, 4, 5, Board.BLACK);
		put(b, 5, 4, Board.BLACK);
		put(b, 6, 5, Board.BLACK);
		assertEquals(0, b.blackCount);
		// The fourth neighbour closes the ring around (5,5): black scores 1, that dot becomes
		// WHITE + 2, and one chain of four points is stored.
		put(b, 5, 6, Board.BLACK);
		assertEquals(1, b.blackCount);
		assertEquals(0, b.whiteCount);
		assertEquals(Board.WHITE + 2, b.grid[5][5]);
		assertEquals(1, b.blackChains.size());
		Polyline line = (Polyline) b.blackChains.get(0);
		assertEquals(4, line.xs.length);
		// a taken dot takes no new dot
		assertFalse(b.canPlace((byte) 5, (byte) 5));
	}

	@Test
	public void dotsOnTheEdgeCannotBeEnclosed()
	{
		Board b = new Board((byte) 16, (byte) 16);
		// Column 0 has no cell to its left, so three black neighbours cannot surround (0,5).
		put(b, 0, 5, Board.WHITE);
		put(b, 0, 4, Board.BLACK);
		put(b, 1, 5, Board.BLACK);
		put(b, 0, 6, Board.BLACK);
		assertEquals(0, b.blackCount);
		assertEquals(Board.WHITE, b.grid[0][5]);
	}

	@Test
	public void fullFieldEndsTheGame()
	{
		// the screen ends the game when no cell holds 0
		Board b = new Board((byte) 3, (byte) 3);
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				put(b, x, y, ((x + y) % 2 == 0) ? Board.BLACK : Board.WHITE);
		boolean full = true;
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				if (b.grid[x][y] == 0)
					full = false;
		assertTrue(full);
	}
}
