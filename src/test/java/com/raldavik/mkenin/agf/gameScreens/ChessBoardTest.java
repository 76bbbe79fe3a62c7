/*
 * Checks chess as cChessBoardGame plays it, on the square numbering computed by sq(): opening
 * moves, captures, en passant, mate, castling, promotion, stalemate, repetition and a short
 * search. play() regenerates chessMovies for the side to move, finds the named move and applies it
 * with UseMoveChess. Other positions are built by clearing the board to the kings with onlyKings
 * and placing figures with put. A figure is held both in board[] by square and in
 * figures[player][id], so every edit here updates both.
 */
package com.raldavik.mkenin.agf.gameScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Chess through cChessBoardGame as cChessScreen calls it. Player 0 plays white from the bottom:
 * square of file f (a = 1) and rank r is (9 - r) * 10 + f.
 */
public class ChessBoardTest
{
	static int sq(char file, int rank)
	{
		// Example: e4 is file 5, rank 4, giving (9 - 4) * 10 + 5 = 55; a1 is 81 and h8 is 18.
		return (9 - rank) * 10 + (file - 'a' + 1);
	}

	static cChessBoardGame.TMoveChess find(cChessBoardGame b, int source, int dest)
	{
		for (cChessBoardGame.TMoveChess m : b.chessMovies)
			if (m.source == source && m.dest == dest)
				return m;
		return null;
	}

	static cChessBoardGame.TMoveChess play(cChessBoardGame b, int pl, String from, String to)
	{
		b.GenerateAllMoves(pl);
		// Moves are named like "e2"; subtracting '0' from the second character gives the rank.
		cChessBoardGame.TMoveChess m = find(b, sq(from.charAt(0), from.charAt(1) - '0'), sq(to.charAt(0), to.charAt(1) - '0'));
		// Fails the test, naming the move, when it is not among the generated moves.
		assertNotNull(from + "-" + to, m);
		b.UseMoveChess(m, pl);
		return m;
	}

	/**
	 * Takes every figure but the kings off the board.
	 */
	static void onlyKings(cChessBoardGame b)
	{
		for (int p = 0; p < 2; p++)
			for (cChessBoardGame.cFigure f : b.figures[p])
				if (f.type != 6)
				{
					// A removed figure is marked dead and its square emptied; kings (type 6) stay.
					f.dead = true;
					b.board[f.place] = null;
				}
	}

	static void put(cChessBoardGame b, int player, int id, int type, int square)
	{
		cChessBoardGame.cFigure f = b.figures[player][id];
		// A live figure's old square is emptied before it moves, so no stale board reference is
		// left; a dead figure is simply revived.
		if (!f.dead)
			b.board[f.place] = null;
		f.dead = false;
		// The type is overwritten too, so any figure id can become, for example, a queen (type 5).
		f.type = (byte) type;
		f.place = square;
		b.board[square] = f;
	}

	@Test
	public void openingMovesAndAnIllegalOne()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		b.GenerateAllMoves(0);
		// Twenty moves: sixteen pawn moves and four knight moves; d1-d3 is refused because the
		// queen is blocked.
		assertEquals(20, b.chessMovies.size());
		assertNotNull(find(b, sq('e', 2), sq('e', 4)));
		assertNotNull(find(b, sq('g', 1), sq('f', 3)));
		assertEquals(null, find(b, sq('e', 2), sq('e', 5)));
		assertEquals(null, find(b, sq('f', 1), sq('c', 4)));
		assertFalse(b.CheckCanMove(0, sq('d', 1), sq('d', 3)));
		// the black king stands on e8 like the white one on e1
		assertEquals(6, b.board[sq('e', 8)].type);
		assertEquals(5, b.board[sq('d', 8)].type);
		// the other side's figure 15 - i stands on 99 - square of figure i
		assertEquals(99 - b.StartPos[0][3], b.StartPos[1][12]);
	}

	@Test
	public void captureNamesTheTakenFigure()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		play(b, 0, "e2", "e4");
		play(b, 1, "d7", "d5");
		// The black pawn's id is read before the capture, since afterwards d5 holds the white
		// pawn.
		int id = b.board[sq('d', 5)].id;
		cChessBoardGame.TMoveChess m = play(b, 0, "e4", "d5");
		assertEquals(id, m.killID);
		assertTrue(b.figures[1][id].dead);
		// numChess stands at 31 after this single capture.
		assertEquals(31, b.numChess);
	}

	@Test
	public void enPassant()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		play(b, 0, "e2", "e4");
		play(b, 1, "a7", "a6");
		play(b, 0, "e4", "e5");
		cChessBoardGame.TMoveChess dbl = play(b, 1, "d7", "d5");
		// The double step records d6, the square it passed over, so the white pawn moving there
		// next takes the pawn on d5 although d6 was empty.
		assertEquals(sq('d', 6), dbl.selfKillZone);
		int id = b.board[sq('d', 5)].id;
		cChessBoardGame.TMoveChess m = play(b, 0, "e5", "d6");
		assertEquals(id, m.killID);
		assertEquals(null, b.board[sq('d', 5)]);
	}

	@Test
	public void foolsMateEndsTheGame()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		play(b, 0, "f2", "f3");
		play(b, 1, "e7", "e5");
		play(b, 0, "g2", "g4");
		play(b, 1, "d8", "h4");
		// The queen on h4 checks e1 along the opened diagonal: no moves plus InCheck is mate.
		b.GenerateAllMoves(0);
		assertEquals(0, b.chessMovies.size());
		assertTrue(b.InCheck(0));
	}

	@Test
	public void castlingMovesTheRookAlong()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		// Figures 5 and 6 are taken off f1 and g1, clearing the way for short castling.
		b.figures[0][5].dead = true;
		b.board[sq('f', 1)] = null;
		b.figures[0][6].dead = true;
		b.board[sq('g', 1)] = null;
		b.GenerateAllMoves(0);
		cChessBoardGame.TMoveChess m = find(b, sq('e', 1), sq('g', 1));
		assertTrue(b.GetStatusRokirovka(m.status));
		b.UseMoveChess(m, 0);
		// Entry 4 of the list now holds the a1 rook, and its next entry holds the castled rook on
		// f1.
		assertEquals(sq('f', 1), b.pList[0][4].next.figure.place);
		assertEquals(sq('a', 1), b.pList[0][4].figure.place);
	}

	@Test
	public void pawnOnTheLastRowIsPromoted()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		onlyKings(b);
		// Figure 9 becomes a pawn (type 1) on b7 with b8 free.
		put(b, 0, 9, 1, sq('b', 7));
		b.GenerateAllMoves(0);
		cChessBoardGame.TMoveChess m = find(b, sq('b', 7), sq('b', 8));
		assertTrue(b.GetStatusUP(m.status));
		b.UseMoveChess(m, 0);
		// Promotion keeps the figure's id and turns it into a queen (type 5).
		assertEquals(5, b.figures[0][9].type);
		assertEquals(0, b.GetNumLightFigures(1));
	}

	@Test
	public void stalemateIsNotCheckAndRepetitionIsADraw()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		onlyKings(b);
		// black king h8, white king f7, white queen g6: black to move has no move and no check
		put(b, 1, b.King(1).id, 6, sq('h', 8));
		put(b, 0, b.King(0).id, 6, sq('f', 7));
		put(b, 0, 3, 5, sq('g', 6));
		b.GenerateAllMoves(1);
		// No move and no check: stalemate.
		assertEquals(0, b.chessMovies.size());
		assertFalse(b.InCheck(1));

		// Both knights go out and back twice, so the start position comes round a third time;
		// IsDraw on the current hash key is false before each round and true only after the
		// second.
		cChessBoardGame r = new cChessBoardGame();
		r.NewGame(0);
		for (int i = 0; i < 2; i++)
		{
			assertFalse(r.IsDraw(0, r.currentHashKey));
			play(r, 0, "g1", "f3");
			play(r, 1, "g8", "f6");
			play(r, 0, "f3", "g1");
			play(r, 1, "f6", "g8");
		}
		assertTrue(r.IsDraw(0, r.currentHashKey));
	}

	@Test
	public void computerTakesTheHangingQueen()
	{
		cChessBoardGame b = new cChessBoardGame();
		b.NewGame(0);
		onlyKings(b);
		// A white rook (type 4) on a1 faces the black queen (type 5, id 12) on a5 on an otherwise
		// empty a-file.
		put(b, 0, 0, 4, sq('a', 1));
		put(b, 1, 12, 5, sq('a', 5));
		b.MAX_PLY = 2;
		b.GLOBAL_MAX_PLY = 2;
		b.mindLevel = 1;
		cChessBoardGame.TMoveChess m = b.FindBestMove(0);
		assertEquals(sq('a', 1), m.source);
		assertEquals(sq('a', 5), m.dest);
		assertEquals(12, m.killID);
		// FindBestMove returns the capture without playing it; the rook is still on a1.
		assertEquals(4, b.board[sq('a', 1)].type);
	}
}
