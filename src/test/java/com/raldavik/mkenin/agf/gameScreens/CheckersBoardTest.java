/*
 * Checks Russian checkers as cCheckersBoardGame plays it: opening moves, compulsory capture,
 * multi-jump captures with stop points, crowning and the flying king, losing with no moves, and a
 * shallow computer search. Squares are numbered row * 10 + column. A test starts either from
 * NewGame or from board(), which empties a fresh game and places chosen pieces. GenerateAllMoves
 * then fills findedMovies, find picks one move from that list, and UseMove plays it.
 */
package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Russian checkers through cCheckersBoardGame as cChekersScreen calls it.
 */
public class CheckersBoardTest
{
	/**
	 * Searches the list left by the last GenerateAllMoves in order and returns the first move with
	 * this source and destination, so null means that move is not legal in the current position.
	 */
	static cBaseBoardGame.TMove find(cBaseBoardGame b, int source, int dest)
	{
		for (cBaseBoardGame.TMove m : b.findedMovies)
			if (m.source == source && m.dest == dest)
				return m;
		return null;
	}

	/**
	 * Empty board, then pieces: {square, value (1/2 man, 3/4 king), index}.
	 */
	static cCheckersBoardGame board(int[]... pieces)
	{
		// NewGame still runs so the game's other state is set up; pos is then replaced by a clone
		// of StartBoard, so later writes never touch StartBoard itself.
		cCheckersBoardGame b = new cCheckersBoardGame(null);
		b.NewGame(null);
		b.pos = b.StartBoard.clone();
		// Every posIndex entry is cleared to -1 first, so only the given pieces carry an index.
		for (int a = 0; a < 100; a++)
			b.posIndex[a] = -1;
		for (int[] p : pieces)
		{
			b.pos[p[0]] = p[1];
			b.posIndex[p[0]] = p[2];
		}
		return b;
	}

	@Test
	public void openingMovesGoForwardOntoFreeSquares()
	{
		cCheckersBoardGame b = new cCheckersBoardGame(null);
		b.NewGame(null);
		// Player 0 has seven opening moves, and each one starts from the square that StartPos[0]
		// gives for that piece's index.
		b.GenerateAllMoves(0);
		assertEquals(7, b.findedMovies.size());
		for (cBaseBoardGame.TMove m : b.findedMovies)
			assertEquals(b.StartPos[0][b.posIndex[m.source]], m.source);
		// 61 (row 6, column 1) goes up-right to 52; not sideways, back, or onto a man
		assertNotNull(find(b, 61, 52));
		assertNull(find(b, 61, 50));
		assertNull(find(b, 72, 61));
		assertTrue(b.CheckCanMove(0, 61, 52));
		assertFalse(b.CheckCanMove(0, 72));
	}

	@Test
	public void captureIsCompulsoryAndRemovesThePiece()
	{
		// White man 54 (index 3) faces black man 43 (index 7) with 32 free behind it, while 65 has
		// only quiet steps.
		cCheckersBoardGame b = board(new int[]{54, 1, 3}, new int[]{65, 1, 4}, new int[]{43, 2, 7});
		b.GenerateAllMoves(0);
		// 65 could step to 56, but 54 must take 43
		assertEquals(1, b.findedMovies.size());
		cBaseBoardGame.TMove m = b.findedMovies.get(0);
		assertEquals(54, m.source);
		assertEquals(32, m.dest);
		assertEquals(1, m.numKillPos);
		assertEquals(7, m.killID[0]);
		assertEquals(3, m.index);
		// After the capture, the taken square and the start square are empty, and the mover's
		// index follows it to 32.
		b.UseMove(m, 0);
		assertEquals(0, b.pos[43]);
		assertEquals(0, b.pos[54]);
		assertEquals(1, b.pos[32]);
		assertEquals(3, b.posIndex[32]);
	}

	@Test
	public void multiCaptureGoesBackwardsWithStops()
	{
		// 76 takes 65 landing on 54, then takes 63 backwards landing on 72
		cCheckersBoardGame b = board(new int[]{76, 1, 0}, new int[]{65, 2, 5}, new int[]{63, 2, 6});
		b.GenerateAllMoves(0);
		assertEquals(1, b.findedMovies.size());
		cBaseBoardGame.TMove m = find(b, 76, 72);
		assertNotNull(m);
		// The whole chain is a single move: the landing between jumps is a stop point, and killID
		// lists the taken pieces in capture order.
		assertEquals(1, m.numStopPoints);
		assertEquals(54, m.stopPoints[0]);
		assertEquals(2, m.numKillPos);
		assertEquals(5, m.killID[0]);
		assertEquals(6, m.killID[1]);
		b.UseMove(m, 0);
		assertEquals(0, b.pos[65]);
		assertEquals(0, b.pos[63]);
	}

	@Test
	public void manIsCrownedOnTheLastRowAndFlies()
	{
		// Man 23 is one row from the top, so both its steps, to 12 and to 14, end on row 1 and are
		// flagged upStatus.
		cCheckersBoardGame b = board(new int[]{23, 1, 2}, new int[]{78, 2, 0});
		b.GenerateAllMoves(0);
		cBaseBoardGame.TMove m = find(b, 23, 12);
		assertTrue(m.upStatus);
		assertTrue(find(b, 23, 14).upStatus);
		b.UseMove(m, 0);
		// Value 3 is the crowned form of value 1.
		assertEquals(3, b.pos[12]);
		b.GenerateAllMoves(0);
		// the king runs down the long diagonal up to the man on 78, which has no square behind it
		assertNotNull(find(b, 12, 67));
		// The king also goes backwards: 12 to 21 is the other diagonal, +9 per square.
		assertNotNull(find(b, 12, 21));
		assertNull(find(b, 12, 78));
	}

	@Test
	public void sideWithoutMovesHasLost()
	{
		// 54 takes 43, and player 1 is left with no piece and so no move.
		cCheckersBoardGame b = board(new int[]{54, 1, 0}, new int[]{43, 2, 0});
		b.GenerateAllMoves(0);
		b.UseMove(b.findedMovies.get(0), 0);
		b.GenerateAllMoves(1);
		assertEquals(0, b.findedMovies.size());
		assertTrue(b.EndGameValue(0) < -2000000);
	}

	@Test
	public void computerTakesAndLeavesTheBoard()
	{
		cCheckersBoardGame b = board(new int[]{54, 1, 0}, new int[]{81, 1, 1}, new int[]{12, 2, 0}, new int[]{43, 2, 1});
		b.MAX_PLY = 3;
		// Black man 43 can take white man 54 and land on 65; with a 3-ply search, side 1 picks
		// that capture.
		cBaseBoardGame.TMove m = b.TryFindBestMove(1);
		assertEquals(43, m.source);
		assertEquals(65, m.dest);
		assertEquals(1, m.numKillPos);
		assertEquals(0, m.killID[0]);
		assertEquals(1, m.index);
		// TryFindBestMove only returns the move: both men are still on their squares.
		assertEquals(2, b.pos[43]);
		assertEquals(1, b.pos[54]);
	}
}
