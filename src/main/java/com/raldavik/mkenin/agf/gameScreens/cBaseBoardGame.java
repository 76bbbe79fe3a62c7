package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitset128bit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Board of corners (ugolki), and the base of the other boards. The field is 10x10 with a ring of
 * border cells (value 10), so the playable 8x8 squares are 11..88, square = y * 10 + x with y = 0
 * at the top; 99 - square is the same square seen from the other side. Player p's pieces are
 * stored as p + 1.
 * Corners: each side has 12 pieces in a 4x3 corner (StartPos[p]) and must bring them all into the
 * opponent's corner. A piece steps to a free orthogonal neighbour, or jumps over any orthogonal
 * neighbour onto the free square behind it, jump after jump (stopPoints hold the squares between).
 */
public class cBaseBoardGame implements Serializable
{
	public static class TMove implements Serializable
	{
		public int source;
		public int dest;
		/**
		 * Index of the moving piece in StartPos[player] order.
		 */
		public int index;
		/**
		 * The piece becomes a king on this move.
		 */
		public boolean upStatus = false;
		/**
		 * Squares the piece lands on before dest, in order.
		 */
		public byte[] stopPoints = new byte[25];
		public int numStopPoints = 0;
		/**
		 * Indexes of the opponent's pieces taken, in the order they are jumped.
		 */
		public byte[] killID = new byte[12];
		public int numKillPos = 0;

		public TMove()
		{
		}

		public TMove(int source, int dest)
		{
			this.source = source;
			this.dest = dest;
		}

		public TMove(TMove m)
		{
			source = m.source;
			dest = m.dest;
			index = m.index;
			upStatus = m.upStatus;
			stopPoints = m.stopPoints.clone();
			numStopPoints = m.numStopPoints;
			killID = m.killID.clone();
			numKillPos = m.numKillPos;
		}
	}

	public static class MoveArray extends ArrayList<TMove>
	{
	}

	/**
	 * Search depth in plies.
	 */
	public int MAX_PLY = 2;
	/**
	 * Moves of the side given to the last GenerateAllMoves.
	 */
	public MoveArray findedMovies = new MoveArray();
	/**
	 * Start square of each piece: StartPos[player][index].
	 */
	public byte[][] StartPos;
	/**
	 * Square weights per player, filled by the boards that use them.
	 */
	int[][] StTab = new int[2][];
	/**
	 * Empty field: 10 on the border ring, 0 inside.
	 */
	int[] StartBoard;
	int[] pos;
	/**
	 * Index of the piece standing on each square, -1 where none stands.
	 */
	int[] posIndex;
	int numMoves = 0;
	int MainPlayerMove = 0;
	boolean stopThink = false;
	boolean useMovesBitset = true;
	long timeToStartSearch = 0;
	long maxLongTime = 0;

	static final int[] orthoDirs = {-10, -1, 1, 10};

	public cBaseBoardGame()
	{
		StartBoard = new int[100];
		for (int a = 0; a < 100; a++)
		{
			int x = a % 10;
			int y = a / 10;
			if (x == 0 || x == 9 || y == 0 || y == 9)
				StartBoard[a] = 10;
		}
		// Player 0 fills the bottom-left corner (rows 6..8, columns 1..4); player 1's piece i
		// stands on 99 minus player 0's piece 11 - i, the top-right corner.
		StartPos = new byte[2][12];
		int i = 0;
		for (int y = 6; y <= 8; y++)
			for (int x = 1; x <= 4; x++)
				StartPos[0][i++] = (byte) (y * 10 + x);
		MirrorStartPos();
		pos = StartBoard.clone();
	}

	void MirrorStartPos()
	{
		int n = StartPos[0].length;
		StartPos[1] = new byte[n];
		for (int i = 0; i < n; i++)
			StartPos[1][i] = (byte) (99 - StartPos[0][n - 1 - i]);
	}

	public void NewGame(GdxGame game)
	{
		numMoves = 0;
		pos = StartBoard.clone();
		posIndex = new int[100];
		for (int a = 0; a < 100; a++)
			posIndex[a] = -1;
		for (int p = 0; p < 2; p++)
			for (int i = 0; i < StartPos[p].length; i++)
			{
				pos[StartPos[p][i]] = p + 1;
				posIndex[StartPos[p][i]] = i;
			}
		findedMovies = new MoveArray();
	}

	public TMove CreateMove(int source, int dest)
	{
		return new TMove(source, dest);
	}

	public TMove CreateMove(TMove move)
	{
		return new TMove(move);
	}

	/**
	 * Moves are left to the garbage collector.
	 */
	public void FreeMove(TMove move)
	{
	}

	public void FreeArray(MoveArray array)
	{
	}

	cBitset128bit CreateBits()
	{
		return new cBitset128bit();
	}

	void FreeBits(cBitset128bit bits)
	{
	}

	/**
	 * Whether the piece on place has a move in the list of the last GenerateAllMoves.
	 */
	public boolean CheckCanMove(int player, int place)
	{
		for (TMove m : findedMovies)
			if (m.source == place)
				return true;
		return false;
	}

	public boolean CheckCanMove(int player, int place, int dest)
	{
		for (TMove m : findedMovies)
			if (m.source == place && m.dest == dest)
				return true;
		return false;
	}

	void GenerateAllMoves(int pl)
	{
		MoveArray moves = new MoveArray();
		GenerateMoves(pl, moves);
		findedMovies = moves;
	}

	/**
	 * GenerateAllMoves for the boards outside this package (program B's game.board.CheckersBoard).
	 */
	public MoveArray GetAllMoves(int pl)
	{
		GenerateAllMoves(pl);
		return findedMovies;
	}

	void GenerateMoves(int pl, MoveArray moves)
	{
		for (int s = 11; s <= 88; s++)
		{
			if (pos[s] != pl + 1)
				continue;
			for (int d : orthoDirs)
				if (pos[s + d] == 0)
					AddMove(moves, s, s + d, posIndex[s], null, 0);
			// jumps: breadth-first over the squares reachable by jumping, the piece lifted
			pos[s] = 0;
			int[] parent = new int[100];
			for (int a = 0; a < 100; a++)
				parent[a] = -1;
			parent[s] = s;
			int[] queue = new int[100];
			int head = 0;
			int tail = 0;
			queue[tail++] = s;
			while (head < tail)
			{
				int c = queue[head++];
				for (int d : orthoDirs)
				{
					int over = c + d;
					int to = c + 2 * d;
					if (over < 0 || over > 99 || to < 0 || to > 99)
						continue;
					if ((pos[over] == 1 || pos[over] == 2) && pos[to] == 0 && parent[to] == -1)
					{
						parent[to] = c;
						queue[tail++] = to;
					}
				}
			}
			pos[s] = pl + 1;
			for (int q = 1; q < tail; q++)
			{
				int t = queue[q];
				boolean step = false;
				for (int d : orthoDirs)
					if (t == s + d)
						step = true;
				if (step)
					continue;
				int[] path = new int[25];
				int n = 0;
				for (int c = parent[t]; c != s; c = parent[c])
					path[n++] = c;
				int[] stops = new int[n];
				for (int k = 0; k < n; k++)
					stops[k] = path[n - 1 - k];
				AddMove(moves, s, t, posIndex[s], stops, n);
			}
		}
	}

	TMove AddMove(MoveArray moves, int source, int dest, int index, int[] stops, int numStops)
	{
		TMove m = new TMove(source, dest);
		m.index = index;
		for (int k = 0; k < numStops; k++)
			m.stopPoints[k] = (byte) stops[k];
		m.numStopPoints = numStops;
		moves.add(m);
		return m;
	}

	public void UseMove(TMove move, int player)
	{
		pos[move.dest] = pos[move.source];
		posIndex[move.dest] = posIndex[move.source];
		pos[move.source] = 0;
		posIndex[move.source] = -1;
	}

	boolean InTarget(int player, int square)
	{
		for (byte b : StartPos[player == 0 ? 1 : 0])
			if (b == square)
				return true;
		return false;
	}

	/**
	 * Pieces of player standing in the opponent's corner.
	 */
	public int GetNumEnd(int player)
	{
		int n = 0;
		for (int s = 11; s <= 88; s++)
			if (pos[s] == player + 1 && InTarget(player, s))
				n++;
		return n;
	}

	/**
	 * The player has filled the opponent's corner.
	 */
	boolean CheckEnd(int pl)
	{
		return GetNumEnd(pl) == StartPos[pl].length;
	}

	/**
	 * Corners: the summed distance of the opponent's pieces to their goal minus that of mP's, a
	 * piece's distance being the steps to the far corner of the opponent's start corner.
	 */
	int Evaluate(int mP, int adverseP)
	{
		return Distance(adverseP) - Distance(mP);
	}

	int Distance(int player)
	{
		// player 0 goes to the top-right square (x 8, y 1), player 1 to the bottom-left (x 1, y 8)
		int sum = 0;
		for (int s = 11; s <= 88; s++)
			if (pos[s] == player + 1)
			{
				int x = s % 10;
				int y = s / 10;
				if (player == 0)
					sum += (8 - x) + (y - 1);
				else
					sum += (x - 1) + (8 - y);
			}
		return sum;
	}

	/**
	 * Score of the side to move when it has lost; ply is the depth still left, so a nearer loss
	 * scores lower.
	 */
	int EndGameValue(int ply)
	{
		return -(3000000 - MAX_PLY + ply);
	}

	/**
	 * Best move of pl after a MAX_PLY alpha-beta search; null when pl has no move. The board is
	 * left as it was.
	 */
	public TMove TryFindBestMove(int pl)
	{
		MainPlayerMove = pl;
		numMoves++;
		stopThink = false;
		timeToStartSearch = System.currentTimeMillis();
		int opPl = (pl == 0) ? 1 : 0;
		MoveArray moves = new MoveArray();
		GenerateMoves(pl, moves);
		if (moves.size() == 0)
			return null;
		TMove best = moves.get(0);
		int alpha = -3000001;
		for (TMove m : moves)
		{
			int[] savePos = pos.clone();
			int[] saveIndex = posIndex.clone();
			UseMove(m, pl);
			int r = -AlphaBeta(MAX_PLY - 1, opPl, -3000001, -alpha);
			pos = savePos;
			posIndex = saveIndex;
			if (r > alpha)
			{
				alpha = r;
				best = m;
			}
		}
		return best;
	}

	int AlphaBeta(int depth, int pl, int alpha, int beta)
	{
		int opPl = (pl == 0) ? 1 : 0;
		// the opponent has just reached its goal
		if (CheckEnd(opPl))
			return EndGameValue(depth);
		if (depth <= 0)
			return Evaluate(pl, opPl);
		MoveArray moves = new MoveArray();
		GenerateMoves(pl, moves);
		if (moves.size() == 0)
			return EndGameValue(depth);
		int best = -3000001;
		for (TMove m : moves)
		{
			int[] savePos = pos.clone();
			int[] saveIndex = posIndex.clone();
			UseMove(m, pl);
			int r = -AlphaBeta(depth - 1, opPl, -beta, -alpha);
			pos = savePos;
			posIndex = saveIndex;
			if (r > best)
				best = r;
			if (best > alpha)
				alpha = best;
			if (alpha >= beta)
				break;
		}
		return best;
	}
}
