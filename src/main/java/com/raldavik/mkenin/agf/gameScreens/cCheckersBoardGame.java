package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.GdxGame;

/**
 * Russian checkers and give-away on the dark squares (x + y odd) of the 10x10 field. Men of
 * player p are p + 1, kings p + 3. Player 0 starts on rows 6..8 and moves up, player 1 on rows
 * 1..3 and moves down; a man becomes a king on the far row, also in the middle of a capture, and
 * goes on capturing as a king. Kings move and capture any distance along a diagonal. Capturing is
 * compulsory and goes on while possible; taken pieces leave the board after the move, and none
 * is jumped twice.
 */
public class cCheckersBoardGame extends cBaseBoardGame
{
	static final int[] diagDirs = {-11, -9, 9, 11};
	/**
	 * Give-away (checkers type 1): the side left without a move wins.
	 */
	boolean giveAway = false;

	public cCheckersBoardGame(GdxGame game)
	{
		// player 0's men on the dark squares of rows 6..8, player 1's mirrored through 99 - square
		int i = 0;
		for (int y = 6; y <= 8; y++)
			for (int x = 1; x <= 8; x++)
				if ((x + y) % 2 == 1)
					StartPos[0][i++] = (byte) (y * 10 + x);
		MirrorStartPos();
	}

	@Override
	public void NewGame(GdxGame game)
	{
		giveAway = game != null && game.settings.checkersAgreed.checkersType == 1;
		super.NewGame(game);
	}

	/**
	 * For program B's checkers board (game.board.LocalCheckersBoard), whose game is no GdxGame:
	 * set after NewGame.
	 */
	public void SetGiveAway(boolean giveAway)
	{
		this.giveAway = giveAway;
	}

	static boolean IsKing(int v)
	{
		return v == 3 || v == 4;
	}

	static boolean IsPiece(int v)
	{
		return v >= 1 && v <= 4;
	}

	static int Owner(int v)
	{
		return (v - 1) % 2;
	}

	static boolean IsLastRow(int player, int square)
	{
		return (player == 0) ? (square / 10 == 1) : (square / 10 == 8);
	}

	boolean IsEnemy(int square, int pl, boolean[] killed)
	{
		return IsPiece(pos[square]) && Owner(pos[square]) != pl && !killed[square];
	}

	@Override
	void GenerateMoves(int pl, MoveArray moves)
	{
		for (int s = 11; s <= 88; s++)
		{
			if (!IsPiece(pos[s]) || Owner(pos[s]) != pl)
				continue;
			int v = pos[s];
			pos[s] = 0;
			FindCaptures(pl, s, posIndex[s], s, IsKing(v), false, new int[12], 0, new int[12], 0, new boolean[100], moves);
			pos[s] = v;
		}
		if (moves.size() > 0)
			return;
		for (int s = 11; s <= 88; s++)
		{
			if (!IsPiece(pos[s]) || Owner(pos[s]) != pl)
				continue;
			boolean king = IsKing(pos[s]);
			for (int d : diagDirs)
			{
				if (king)
				{
					for (int t = s + d; pos[t] == 0; t += d)
						AddMove(moves, s, t, posIndex[s], null, 0);
				}
				else if ((pl == 0) == (d < 0) && pos[s + d] == 0)
				{
					TMove m = AddMove(moves, s, s + d, posIndex[s], null, 0);
					m.upStatus = IsLastRow(pl, s + d);
				}
			}
		}
	}

	/**
	 * Follows every capture sequence of the piece lifted from source, now on cur; a sequence that
	 * cannot go on becomes a move.
	 */
	void FindCaptures(int pl, int source, int index, int cur, boolean king, boolean up, int[] landings, int numLandings,
			int[] kills, int numKills, boolean[] killed, MoveArray moves)
	{
		boolean found = false;
		for (int d : diagDirs)
		{
			int over = cur + d;
			if (king)
			{
				while (pos[over] == 0)
					over += d;
			}
			if (!IsEnemy(over, pl, killed))
				continue;
			int first = over + d;
			if (pos[first] != 0)
				continue;
			// a king may land on any free square behind the taken piece, but must take one from
			// which the capture goes on, if there is such
			int last = first;
			if (king)
				while (pos[last + d] == 0)
					last += d;
			killed[over] = true;
			boolean anyGoesOn = false;
			for (int t = first; t != last + d; t += d)
				if (HasCapture(pl, t, king || IsLastRow(pl, t), killed))
					anyGoesOn = true;
			for (int t = first; t != last + d; t += d)
			{
				boolean nowKing = king || IsLastRow(pl, t);
				if (anyGoesOn && !HasCapture(pl, t, nowKing, killed))
					continue;
				found = true;
				landings[numLandings] = t;
				kills[numKills] = over;
				FindCaptures(pl, source, index, t, nowKing, up || (nowKing && !king), landings, numLandings + 1, kills,
						numKills + 1, killed, moves);
			}
			killed[over] = false;
		}
		if (!found && numKills > 0)
		{
			TMove m = AddMove(moves, source, landings[numLandings - 1], index, landings, numLandings - 1);
			m.upStatus = up;
			for (int k = 0; k < numKills; k++)
				m.killID[k] = (byte) posIndex[kills[k]];
			m.numKillPos = numKills;
		}
	}

	boolean HasCapture(int pl, int cur, boolean king, boolean[] killed)
	{
		for (int d : diagDirs)
		{
			int over = cur + d;
			if (king)
				while (pos[over] == 0)
					over += d;
			if (IsEnemy(over, pl, killed) && pos[over + d] == 0)
				return true;
		}
		return false;
	}

	@Override
	public void UseMove(TMove move, int player)
	{
		int v = pos[move.source];
		int index = posIndex[move.source];
		pos[move.source] = 0;
		posIndex[move.source] = -1;
		for (int k = 0; k < move.numKillPos; k++)
			for (int s = 11; s <= 88; s++)
				if (IsPiece(pos[s]) && Owner(pos[s]) != player && posIndex[s] == move.killID[k])
				{
					pos[s] = 0;
					posIndex[s] = -1;
					break;
				}
		if (move.upStatus)
			v = player + 3;
		pos[move.dest] = v;
		posIndex[move.dest] = index;
	}

	/**
	 * Checkers end only when the side to move has no move, which AlphaBeta scores.
	 */
	@Override
	boolean CheckEnd(int pl)
	{
		return false;
	}

	/**
	 * The side to move has no move: it has lost, or won at give-away.
	 */
	@Override
	int EndGameValue(int ply)
	{
		return giveAway ? -super.EndGameValue(ply) : super.EndGameValue(ply);
	}

	/**
	 * Material (man 100, king 300) and how far the men have come; reversed at give-away.
	 */
	@Override
	int Evaluate(int mP, int adverseP)
	{
		int sc = 0;
		for (int s = 11; s <= 88; s++)
		{
			int v = pos[s];
			if (!IsPiece(v))
				continue;
			int val = IsKing(v) ? 300 : 100 + 2 * ((Owner(v) == 0) ? (8 - s / 10) : (s / 10 - 1));
			sc += (Owner(v) == mP) ? val : -val;
		}
		return giveAway ? -sc : sc;
	}
}
