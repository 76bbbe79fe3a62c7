package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Reversi through cReversiBoardGame (on cBaseBoardGame) as cReversiScreen calls it.
 */
public class ReversiBoardTest
{
	static Set<Integer> dests(cReversiBoardGame b)
	{
		Set<Integer> s = new HashSet<>();
		for (cReversiBoardGame.TMoveReversi m : b.findedMovies)
			s.add(m.dest);
		return s;
	}

	@Test
	public void openingMovesOutflankAndFlip()
	{
		cReversiBoardGame b = new cReversiBoardGame(null);
		b.NewGame(null, 0);
		assertEquals(10, b.pos[0]);
		b.GenerateAllMoves(0);
		Set<Integer> d = dests(b);
		assertEquals(4, d.size());
		assertTrue(d.contains(43));
		// 33 touches no line closed by an own piece
		assertFalse(d.contains(33));
		b.UseMove(new cReversiBoardGame.TMoveReversi(43), 0);
		assertEquals(1, b.pos[43]);
		assertEquals(1, b.pos[44]);
		assertEquals(2, b.pos[55]);
	}

	@Test
	public void gameEndsWhenNoMoveIsLeft()
	{
		cReversiBoardGame b = new cReversiBoardGame(null);
		b.NewGame(null, 0);
		b.UseMove(new cReversiBoardGame.TMoveReversi(43), 0);
		// player 1's only pieces left: take 55 by hand, so player 1 has nothing to flip with
		b.pos[55] = 1;
		b.GenerateAllMoves(1);
		assertTrue(b.CheckEnd(1));
		b.GenerateAllMoves(0);
		assertTrue(b.CheckEnd(0));
	}

	@Test
	public void computerPlaysALegalMove()
	{
		cReversiBoardGame b = new cReversiBoardGame(null);
		b.NewGame(null, 0);
		b.MAX_PLY = 3;
		b.GenerateAllMoves(1);
		Set<Integer> legal = dests(b);
		b.findedMovies = null;
		cReversiBoardGame.TMoveReversi m = b.FindBestMove(1, 1);
		assertTrue(legal.contains(m.dest));
		assertEquals(2, b.pos[44]);
	}

	@Test
	public void computerDoesNotEndTheGameLost()
	{
		cReversiBoardGame b = new cReversiBoardGame(null);
		b.NewGame(null, 0);
		for (int a = 11; a <= 88; a++)
			if (b.pos[a] != 10)
				b.pos[a] = 1;
		for (int a : new int[]{14, 28, 38, 55})
			b.pos[a] = 2;
		for (int a : new int[]{16, 26, 76})
			b.pos[a] = 0;
		// Player 1 may play 16 or 26. After 16 neither side can move and player 1 has lost on the
		// count; after 26 player 0 answers at 16 and the game goes on.
		assertEquals(26, b.FindBestMove(1, 1).dest);
	}
}
