package com.raldavik.mkenin.agf.gameScreens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Chess on the 8x8 squares 11..88 of the 10x10 field (square = y * 10 + x, y = 0 at the top).
 * Player 0 sits at the bottom and moves up, player 1 at the top; 99 - square and 15 - index give
 * the same square and figure seen from the other side. Figure types: 1 pawn, 2 knight, 3 bishop,
 * 4 rook, 5 queen, 6 king. Figures 0..7 of the bottom side stand on row 8 from left to right,
 * 8..15 are its pawns on row 7.
 */
public class cChessBoardGame extends cBaseBoardGame
{
	public static final byte STATUS_UP = 1;
	public static final byte STATUS_ROKIROVKA = 2;

	public static class TMoveChess implements Serializable
	{
		public int source;
		public int dest;
		/**
		 * Figure that moves, figures[player][index].
		 */
		public int index;
		/**
		 * STATUS_UP (pawn promotion) and STATUS_ROKIROVKA (castling) bits.
		 */
		public byte status = 0;
		/**
		 * Index of the opponent's figure taken, -1 when none.
		 */
		public byte killID = -1;
		/**
		 * Square a pawn passes on its double step, where it can be taken en passant; 0 otherwise.
		 */
		public byte selfKillZone = 0;

		public TMoveChess(int source, int dest)
		{
			this.source = source;
			this.dest = dest;
		}
	}

	public static class cFigure implements Serializable
	{
		public byte type;
		public int id;
		public int player;
		public int place;
		public boolean moved = false;
		public boolean dead = false;
	}

	/**
	 * One link of a list of figures.
	 */
	public static class cFigureList implements Serializable
	{
		public cFigure figure;
		public cFigureList next;
	}

	public cFigure[][] figures;
	/**
	 * Figures by their starting type, in the order of their start squares: pList[player][4] is
	 * the left rook, its next the right one.
	 */
	public cFigureList[][] pList;
	cFigure[] board;
	public byte[][] StartPosFigures;
	public ArrayList<TMoveChess> chessMovies = new ArrayList<>();
	public int GLOBAL_MAX_PLY = 1;
	public int mindLevel = 0;
	/**
	 * Figures on the board.
	 */
	public int numChess = 32;
	public long currentHashKey = 0;
	/**
	 * Hash keys of the positions after each move, for the repetition draw.
	 */
	ArrayList<Long> hashHistory = new ArrayList<>();
	long[][][] zobrist;
	/**
	 * Square where a pawn can be taken en passant now, -1 when none.
	 */
	int enPassant = -1;
	Random rand = new Random();

	static final int[] knightSteps = {-21, -19, -12, -8, 8, 12, 19, 21};
	static final int[] kingSteps = {-11, -10, -9, -1, 1, 9, 10, 11};
	static final int[] rookDirs = {-10, -1, 1, 10};
	static final int[] bishopDirs = {-11, -9, 9, 11};
	static final int[] figureValue = {0, 100, 300, 310, 500, 900, 0};

	public cChessBoardGame()
	{
		Random r = new Random(1946);
		zobrist = new long[2][7][100];
		for (int p = 0; p < 2; p++)
			for (int t = 0; t < 7; t++)
				for (int s = 0; s < 100; s++)
					zobrist[p][t][s] = r.nextLong();
		NewGame(0);
	}

	static byte[] BackRank(int color)
	{
		// seen from the bottom: white has the queen left of the king, black the king left of it
		if (color == 0)
			return new byte[]{4, 2, 3, 5, 6, 3, 2, 4};
		return new byte[]{4, 2, 3, 6, 5, 3, 2, 4};
	}

	/**
	 * New game with the bottom side (player 0) playing color: 0 white, 1 black.
	 */
	public void NewGame(int color)
	{
		StartPos = new byte[2][16];
		StartPosFigures = new byte[2][16];
		for (int p = 0; p < 2; p++)
		{
			// player 1's figure 15 - i is figure i of the other colour as its owner sees it
			byte[] rank = BackRank(p == 0 ? color : 1 - color);
			for (int i = 0; i < 16; i++)
			{
				int square = (i < 8) ? 80 + i + 1 : 70 + (i - 8) + 1;
				byte type = (i < 8) ? rank[i] : 1;
				if (p == 0)
				{
					StartPos[0][i] = (byte) square;
					StartPosFigures[0][i] = type;
				}
				else
				{
					StartPos[1][15 - i] = (byte) (99 - square);
					StartPosFigures[1][15 - i] = type;
				}
			}
		}
		board = new cFigure[100];
		figures = new cFigure[2][16];
		pList = new cFigureList[2][7];
		for (int p = 0; p < 2; p++)
			for (int i = 0; i < 16; i++)
			{
				cFigure f = new cFigure();
				f.type = StartPosFigures[p][i];
				f.id = i;
				f.player = p;
				f.place = StartPos[p][i];
				figures[p][i] = f;
				board[f.place] = f;
			}
		for (int p = 0; p < 2; p++)
			for (int s = 99; s >= 0; s--)
				if (board[s] != null && board[s].player == p)
				{
					cFigureList link = new cFigureList();
					link.figure = board[s];
					link.next = pList[p][board[s].type];
					pList[p][board[s].type] = link;
				}
		numChess = 32;
		numMoves = 0;
		enPassant = -1;
		hashHistory.clear();
		currentHashKey = ComputeHash();
		hashHistory.add(currentHashKey);
		chessMovies = new ArrayList<>();
	}

	static boolean OnBoard(int s)
	{
		int x = s % 10;
		int y = s / 10;
		return s >= 0 && s < 100 && x >= 1 && x <= 8 && y >= 1 && y <= 8;
	}

	public boolean GetStatusUP(byte status)
	{
		return (status & STATUS_UP) != 0;
	}

	public boolean GetStatusRokirovka(byte status)
	{
		return (status & STATUS_ROKIROVKA) != 0;
	}

	public TMoveChess CreateMoveChess(int source, int dest)
	{
		return new TMoveChess(source, dest);
	}

	@Override
	public boolean CheckCanMove(int player, int place)
	{
		for (TMoveChess m : chessMovies)
			if (m.source == place)
				return true;
		return false;
	}

	@Override
	public boolean CheckCanMove(int player, int place, int dest)
	{
		for (TMoveChess m : chessMovies)
			if (m.source == place && m.dest == dest)
				return true;
		return false;
	}

	long ComputeHash()
	{
		long h = 0;
		for (int s = 0; s < 100; s++)
			if (board[s] != null)
				h ^= zobrist[board[s].player][board[s].type][s];
		return h;
	}

	/**
	 * The position keyed by hashKey has stood three times since the move numbered from.
	 */
	public boolean IsDraw(int from, long hashKey)
	{
		int n = 0;
		for (int i = Math.max(0, from); i < hashHistory.size(); i++)
			if (hashHistory.get(i) == hashKey)
				n++;
		return n >= 3;
	}

	/**
	 * Figures of player besides the king, a knight or bishop counting 1 and a pawn, rook or queen
	 * 2; under 2 on both sides no mate can be forced.
	 */
	public int GetNumLightFigures(int player)
	{
		int n = 0;
		for (cFigure f : figures[player])
		{
			if (f.dead || f.type == 6)
				continue;
			n += (f.type == 2 || f.type == 3) ? 1 : 2;
		}
		return n;
	}

	boolean IsAttacked(int square, int byPlayer)
	{
		// pawns of byPlayer attack towards the side they move to
		int pawnDir = (byPlayer == 0) ? 10 : -10;
		for (int dx = -1; dx <= 1; dx += 2)
		{
			int s = square + pawnDir + dx;
			if (OnBoard(s) && board[s] != null && board[s].player == byPlayer && board[s].type == 1)
				return true;
		}
		for (int d : knightSteps)
		{
			int s = square + d;
			if (OnBoard(s) && board[s] != null && board[s].player == byPlayer && board[s].type == 2)
				return true;
		}
		for (int d : kingSteps)
		{
			int s = square + d;
			if (OnBoard(s) && board[s] != null && board[s].player == byPlayer && board[s].type == 6)
				return true;
		}
		for (int d : rookDirs)
			for (int s = square + d; OnBoard(s); s += d)
				if (board[s] != null)
				{
					if (board[s].player == byPlayer && (board[s].type == 4 || board[s].type == 5))
						return true;
					break;
				}
		for (int d : bishopDirs)
			for (int s = square + d; OnBoard(s); s += d)
				if (board[s] != null)
				{
					if (board[s].player == byPlayer && (board[s].type == 3 || board[s].type == 5))
						return true;
					break;
				}
		return false;
	}

	cFigure King(int player)
	{
		for (cFigure f : figures[player])
			if (!f.dead && f.type == 6)
				return f;
		return null;
	}

	public boolean InCheck(int player)
	{
		cFigure k = King(player);
		return k != null && IsAttacked(k.place, 1 - player);
	}

	void AddChessMove(ArrayList<TMoveChess> list, cFigure f, int dest, byte status)
	{
		TMoveChess m = new TMoveChess(f.place, dest);
		m.index = f.id;
		m.status = status;
		if (board[dest] != null)
			m.killID = (byte) board[dest].id;
		else if (f.type == 1 && dest == enPassant)
			m.killID = (byte) board[dest + ((f.player == 0) ? 10 : -10)].id;
		if (f.type == 1 && Math.abs(dest - f.place) == 20)
			m.selfKillZone = (byte) ((dest + f.place) / 2);
		list.add(m);
	}

	void GeneratePseudoMoves(int pl, ArrayList<TMoveChess> list)
	{
		for (cFigure f : figures[pl])
		{
			if (f.dead)
				continue;
			int s = f.place;
			switch (f.type)
			{
				case 1:
				{
					int dir = (pl == 0) ? -10 : 10;
					int startRow = (pl == 0) ? 7 : 2;
					int lastRow = (pl == 0) ? 1 : 8;
					int t = s + dir;
					byte up = (t / 10 == lastRow) ? STATUS_UP : 0;
					if (OnBoard(t) && board[t] == null)
					{
						AddChessMove(list, f, t, up);
						if (s / 10 == startRow && board[t + dir] == null)
							AddChessMove(list, f, t + dir, (byte) 0);
					}
					for (int dx = -1; dx <= 1; dx += 2)
					{
						int c = t + dx;
						if (!OnBoard(c))
							continue;
						if ((board[c] != null && board[c].player != pl) || c == enPassant)
							AddChessMove(list, f, c, up);
					}
					break;
				}
				case 2:
				case 6:
				{
					for (int d : (f.type == 2) ? knightSteps : kingSteps)
					{
						int t = s + d;
						if (OnBoard(t) && (board[t] == null || board[t].player != pl))
							AddChessMove(list, f, t, (byte) 0);
					}
					if (f.type == 6 && !f.moved)
						AddCastlings(pl, f, list);
					break;
				}
				default:
				{
					int[] dirs = (f.type == 3) ? bishopDirs : (f.type == 4) ? rookDirs : kingSteps;
					for (int d : dirs)
						for (int t = s + d; OnBoard(t); t += d)
						{
							if (board[t] != null && board[t].player == pl)
								break;
							AddChessMove(list, f, t, (byte) 0);
							if (board[t] != null)
								break;
						}
				}
			}
		}
	}

	/**
	 * The king goes two squares towards an unmoved rook of its row with free squares between;
	 * it must not stand in, pass or reach check.
	 */
	void AddCastlings(int pl, cFigure king, ArrayList<TMoveChess> list)
	{
		if (IsAttacked(king.place, 1 - pl))
			return;
		for (int d = -1; d <= 1; d += 2)
		{
			int s = king.place + d;
			while (OnBoard(s) && board[s] == null)
				s += d;
			if (!OnBoard(s) || board[s].player != pl || board[s].type != 4 || board[s].moved)
				continue;
			if (Math.abs(s - king.place) < 3)
				continue;
			if (IsAttacked(king.place + d, 1 - pl) || IsAttacked(king.place + 2 * d, 1 - pl))
				continue;
			AddChessMove(list, king, king.place + 2 * d, STATUS_ROKIROVKA);
		}
	}

	/**
	 * What MakeMove changed, for UnMakeMove.
	 */
	static class Undo
	{
		cFigure figure;
		int source;
		boolean moved;
		byte type;
		cFigure taken;
		cFigure rook;
		int rookSource;
		boolean rookMoved;
		int enPassant;
	}

	Undo MakeMove(TMoveChess m, int pl)
	{
		Undo u = new Undo();
		cFigure f = board[m.source];
		if (f == null)
			f = figures[pl][m.index];
		u.figure = f;
		u.source = f.place;
		u.moved = f.moved;
		u.type = f.type;
		u.enPassant = enPassant;
		cFigure taken = board[m.dest];
		if (taken == null && f.type == 1 && (m.dest - m.source) % 10 != 0)
			taken = board[m.dest + ((pl == 0) ? 10 : -10)];
		if (taken != null && taken.player != pl)
		{
			u.taken = taken;
			taken.dead = true;
			board[taken.place] = null;
			numChess--;
		}
		if (f.type == 6 && Math.abs(m.dest - m.source) == 2)
		{
			int d = (m.dest > m.source) ? 1 : -1;
			int s = m.source + d;
			while (board[s] == null)
				s += d;
			cFigure rook = board[s];
			u.rook = rook;
			u.rookSource = s;
			u.rookMoved = rook.moved;
			board[s] = null;
			rook.place = m.dest - d;
			rook.moved = true;
			board[rook.place] = rook;
		}
		board[f.place] = null;
		f.place = m.dest;
		f.moved = true;
		board[m.dest] = f;
		if (f.type == 1 && (m.dest / 10 == 1 || m.dest / 10 == 8))
			f.type = 5;
		enPassant = (f.type == 1 && Math.abs(m.dest - m.source) == 20) ? (m.dest + m.source) / 2 : -1;
		return u;
	}

	void UnMakeMove(Undo u)
	{
		cFigure f = u.figure;
		board[f.place] = null;
		f.place = u.source;
		f.moved = u.moved;
		f.type = u.type;
		board[f.place] = f;
		if (u.rook != null)
		{
			board[u.rook.place] = null;
			u.rook.place = u.rookSource;
			u.rook.moved = u.rookMoved;
			board[u.rookSource] = u.rook;
		}
		if (u.taken != null)
		{
			u.taken.dead = false;
			board[u.taken.place] = u.taken;
			numChess++;
		}
		enPassant = u.enPassant;
	}

	ArrayList<TMoveChess> GenerateLegalMoves(int pl)
	{
		ArrayList<TMoveChess> pseudo = new ArrayList<>();
		GeneratePseudoMoves(pl, pseudo);
		ArrayList<TMoveChess> legal = new ArrayList<>();
		for (TMoveChess m : pseudo)
		{
			Undo u = MakeMove(m, pl);
			if (!InCheck(pl))
				legal.add(m);
			UnMakeMove(u);
		}
		return legal;
	}

	@Override
	void GenerateAllMoves(int pl)
	{
		chessMovies = GenerateLegalMoves(pl);
	}

	/**
	 * Plays a move on the board: takes, castles the rook along and makes a queen of a pawn on the
	 * last row (the screen sets the chosen figure in figures[][].type afterwards).
	 */
	public void UseMoveChess(TMoveChess move, int player)
	{
		MakeMove(move, player);
		numMoves++;
		currentHashKey = ComputeHash();
		hashHistory.add(currentHashKey);
	}

	@Override
	int Evaluate(int mP, int adverseP)
	{
		int sc = (mindLevel == 0) ? rand.nextInt(10) : 0;
		for (int p = 0; p < 2; p++)
			for (cFigure f : figures[p])
			{
				if (f.dead)
					continue;
				int v = figureValue[f.type];
				if (mindLevel > 0)
				{
					int x = f.place % 10;
					int y = f.place / 10;
					if (f.type == 1)
						v += 5 * ((p == 0) ? (7 - y) : (y - 2));
					else if (f.type == 2 || f.type == 3)
						v += 12 - 3 * (Math.abs(2 * x - 9) + Math.abs(2 * y - 9)) / 2;
				}
				sc += (p == mP) ? v : -v;
			}
		return sc;
	}

	/**
	 * Captures only, GLOBAL_MAX_PLY plies deep, after the full-width search.
	 */
	int Quiesce(int depth, int pl, int alpha, int beta)
	{
		int stand = Evaluate(pl, 1 - pl);
		if (depth <= 0 || stand >= beta)
			return stand;
		if (stand > alpha)
			alpha = stand;
		ArrayList<TMoveChess> moves = new ArrayList<>();
		GeneratePseudoMoves(pl, moves);
		for (TMoveChess m : moves)
		{
			if (m.killID < 0)
				continue;
			Undo u = MakeMove(m, pl);
			if (!InCheck(pl))
			{
				int r = -Quiesce(depth - 1, 1 - pl, -beta, -alpha);
				if (r > alpha)
					alpha = r;
			}
			UnMakeMove(u);
			if (alpha >= beta)
				break;
		}
		return alpha;
	}

	int AlphaBetaChess(int depth, int pl, int alpha, int beta)
	{
		if (depth <= 0)
			return Quiesce(GLOBAL_MAX_PLY, pl, alpha, beta);
		// Past maxLongTime the search stops; the move being searched at the root is dropped.
		if (stopThink || System.currentTimeMillis() - timeToStartSearch > maxLongTime)
		{
			stopThink = true;
			return 0;
		}
		ArrayList<TMoveChess> moves = GenerateLegalMoves(pl);
		if (moves.size() == 0)
			return InCheck(pl) ? EndGameValue(depth) : 0;
		int best = -3000001;
		for (TMoveChess m : moves)
		{
			Undo u = MakeMove(m, pl);
			int r = -AlphaBetaChess(depth - 1, 1 - pl, -beta, -alpha);
			UnMakeMove(u);
			if (r > best)
				best = r;
			if (best > alpha)
				alpha = best;
			if (alpha >= beta)
				break;
		}
		return best;
	}

	/**
	 * Best move of pl after a MAX_PLY alpha-beta search of at most MAX_PLY * 1.5 s, or null
	 * without a legal move. The board is left as it was.
	 */
	public TMoveChess FindBestMove(int pl)
	{
		MainPlayerMove = pl;
		stopThink = false;
		timeToStartSearch = System.currentTimeMillis();
		maxLongTime = MAX_PLY * 1500;
		ArrayList<TMoveChess> moves = GenerateLegalMoves(pl);
		if (moves.size() == 0)
			return null;
		TMoveChess best = moves.get(0);
		int alpha = -3000001;
		for (TMoveChess m : moves)
		{
			Undo u = MakeMove(m, pl);
			int r = -AlphaBetaChess(MAX_PLY - 1, 1 - pl, -3000001, -alpha);
			UnMakeMove(u);
			if (stopThink)
				break;
			if (r > alpha)
			{
				alpha = r;
				best = m;
			}
		}
		return best;
	}
}
