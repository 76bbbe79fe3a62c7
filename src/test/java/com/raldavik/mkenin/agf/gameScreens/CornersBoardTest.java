/*
 * Checks corners (ugolki) on cBaseBoardGame: steps only onto free orthogonal neighbours, chains of
 * jumps over pieces, the end once a side fills the other's start squares, and a computer move that
 * cuts the distance to the goal. GenerateAllMoves fills findedMovies and UseMove applies a move.
 * Positions are built by overwriting pos and posIndex after NewGame.
 */
package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Corners (ugolki) through cBaseBoardGame as cUgolkiScreen calls it.
 */
public class CornersBoardTest
{
	/**
	 * Returns the first generated move with this source and destination, or null when that move is
	 * not legal now.
	 */
	static cBaseBoardGame.TMove find(cBaseBoardGame b, int source, int dest)
	{
		for (cBaseBoardGame.TMove m : b.findedMovies)
			if (m.source == source && m.dest == dest)
				return m;
		return null;
	}

	@Test
	public void stepsToFreeNeighboursOnly()
	{
		cBaseBoardGame b = new cBaseBoardGame();
		b.NewGame(null);
		b.GenerateAllMoves(0);
		// the piece on row 6 column 1 steps up; it cannot step onto its neighbour or diagonally
		assertNotNull(find(b, 61, 51));
		assertNotNull(find(b, 64, 65));
		assertEquals(null, find(b, 61, 62));
		assertEquals(null, find(b, 61, 52));
		assertEquals(null, find(b, 71, 61));
	}

	@Test
	public void jumpsOverPiecesInAChain()
	{
		cBaseBoardGame b = new cBaseBoardGame();
		b.NewGame(null);
		b.GenerateAllMoves(0);
		// 81 jumps over 71 is blocked (61 taken); 71 over 61 lands on 51
		cBaseBoardGame.TMove jump = find(b, 71, 51);
		assertNotNull(jump);
		// A single jump has no stop points; only the landings between jumps are listed.
		assertEquals(0, jump.numStopPoints);
		// a lone piece with two pieces in a line, gaps between: a two-jump chain
		b.pos = b.StartBoard.clone();
		for (int a = 0; a < 100; a++)
			b.posIndex[a] = -1;
		b.pos[55] = 1;
		b.posIndex[55] = 0;
		b.pos[45] = 2;
		b.pos[25] = 2;
		b.GenerateAllMoves(0);
		cBaseBoardGame.TMove chain = find(b, 55, 15);
		assertNotNull(chain);
		// The chain is 55 over 45 to 35, then over 25 to 15, with 35 as its only stop point.
		assertEquals(1, chain.numStopPoints);
		assertEquals(35, chain.stopPoints[0]);
		assertEquals(0, chain.index);
		b.UseMove(chain, 0);
		assertEquals(1, b.pos[15]);
		assertEquals(0, b.pos[55]);
	}

	@Test
	public void endsWhenTheOpponentsCornerIsFilled()
	{
		cBaseBoardGame b = new cBaseBoardGame();
		b.NewGame(null);
		assertFalse(b.CheckEnd(0));
		assertEquals(0, b.GetNumEnd(0));
		b.pos = b.StartBoard.clone();
		for (byte s : b.StartPos[1])
			b.pos[s] = 1;
		for (byte s : b.StartPos[0])
			b.pos[s] = 2;
		assertTrue(b.CheckEnd(0));
		assertTrue(b.CheckEnd(1));
		assertEquals(12, b.GetNumEnd(0));
	}

	@Test
	public void computerMovesTowardsTheGoal()
	{
		cBaseBoardGame b = new cBaseBoardGame();
		b.NewGame(null);
		b.MAX_PLY = 2;
		b.GenerateAllMoves(1);
		cBaseBoardGame.TMove m = b.TryFindBestMove(1);
		// The chosen move has to be one of the generated moves.
		assertNotNull(find(b, m.source, m.dest));
		int before = b.Distance(1);
		b.UseMove(m, 1);
		// Distance(1) must shrink after the move.
		assertTrue(b.Distance(1) < before);
	}
}
