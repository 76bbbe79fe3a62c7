/*
 * Plays Gomoku for the computer side on a byte grid where 0 is empty and a player's index plus one
 * marks that player's stone. A search picks a reply from a list of candidate cells: the empty
 * cells touching a stone, kept in a linked list with a hash set of cell numbers that blocks
 * duplicates. minPoint and maxPoint bound the occupied area plus one cell, so the pattern scans
 * stay small. FindBestMove drives AlphaBetaGomoku, which recurses through MakeMove and UnMakeMove
 * and scores leaves with Evaluate, whose patterns and weights depend on mindLevel. Each MakeMove
 * stores in its move object what it changed, so undos must run in exact reverse order of makes;
 * UseMove commits a real move without that record. NewGame must run first, because it allocates
 * the board and the candidate structures.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitset128bit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;

public class cGomokuBoardGame extends cBaseBoardGame
{
    /**
     * Search move and undo record. destX/destY is the target cell. MakeMove fills the other
     * fields: the previous last move, the box corners (only when the box grows), how many
     * candidates it appended and the list index of the candidate it removed. UnMakeMove reads them
     * back.
     */
    public static class TMoveGomoku implements Serializable
    {
        int destX,destY;
        Vector2 minPoint,maxPoint;
        Vector2 lastMove;
        int   numAddPotencial = 0;
        int   removePotencialPos = -1;

        /**
         * Copies only the target cell and the appended-candidate count; the saved box, last move
         * and removal index stay at their defaults.
         */
        TMoveGomoku(TMoveGomoku tm)
        {
            destX = tm.destX;
            destY = tm.destY;
            numAddPotencial = tm.numAddPotencial;
        }

        public TMoveGomoku()
        {
            destX = 0;
            numAddPotencial = 0;
        }

        public TMoveGomoku(int destX, int destY)
        {
            this.destX = destX;
            this.destY = destY;
            numAddPotencial = 0;
        }
    }

    Random rand = new Random();

    /**
     * Board edge length, replaced by NewGame. Several scans below use fixed bounds worked out for
     * a 15-cell board.
     */
    int size = 15;
    /**
     * Cell contents indexed [x][y]: 0 is empty, and a player's index plus one marks that player's
     * stone.
     */
    byte[][] pos;
    Vector2 lastMove, maxPoint, minPoint,realLastMove;
    /**
     * Candidate cells in search order. UnMakeMove depends on the order MakeMove leaves, since it
     * pops appended entries from the tail and reinserts the removed one at its saved index.
     */
    LinkedList<TMoveGomoku> potencialMovies;
    public ArrayList<TMoveGomoku> findedMovies = null;
    /**
     * Cell numbers of the entries in potencialMovies, so the same cell is never listed twice.
     */
    HashSet<Integer> potencialMoviesMapHash;
    ArrayList<TMoveGomoku> realMovies = new ArrayList<>();
    /**
     * Per-cell number x*size+y, filled by NewGame.
     */
    int[][] hash;
    /**
     * Cell numbers of the last line found by checkLine.
     */
    int[] winLineHash = new int[5];
    /**
     * Cells just beyond both ends of the last five found; they can lie off the board.
     */
    GridPoint2[] winLinePts = new GridPoint2[2];
    /**
     * Strength for Evaluate: 0, 1, or above 1 each select a different weight table.
     */
    int mindLevel = 0;

    /**
     * Only switches off the inherited bitset use; nothing is allocated until NewGame.
     */
    cGomokuBoardGame(GdxGame game)
    {
        useMovesBitset = false;
    }

    void NewGame(GdxGame game, int size)
    {
        numMoves = 0;
        winLinePts[0] = null;
        winLinePts[1] = null;

        // The box starts as the 3x3 block around the centre; for size 15 that is cells 6 to 8 on
        // each axis.
        pos = new byte[this.size = size][size];
        minPoint = new Vector2(size / 2 - 1, size / 2 - 1);
        maxPoint = new Vector2(size / 2 + 1, size / 2 + 1);
        lastMove = new Vector2(-1, -1);
        realLastMove = new Vector2(-1, -1);
        potencialMovies = new LinkedList<>();
        potencialMovies.add(new TMoveGomoku(7, 7));
        realMovies.clear();
        potencialMoviesMapHash = new HashSet<>();
        hash = new int[size][size];
        int num = 0;
        // Numbers cells in x-major order: for size 15, (7,7) gets 7*15+7 = 112.
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
            {
                hash[x][y] = num;
                num++;
            }
        // The first candidate is listed by hand above, so its hash is recorded here; otherwise a
        // stone beside it lists it a second time and the copy outlives the stone played on it.
        potencialMoviesMapHash.add(GetHash(7, 7));
    }

    /**
     * Off-board cells read as -1, so callers can probe neighbours and line ends without their own
     * bounds checks.
     */
    byte GetPlace(int x, int y)
    {
        if (x < 0 || y < 0 || x >= size || y >= size)
            return -1;
        return pos[x][y];
    }

    /**
     * True if a stone of either player lies in the 3x3 block centred on (x,y), the centre
     * included.
     */
    boolean CheckRound(int x, int y)
    {
        for (int dx = -1; dx < 2; dx++)
            for (int dy = -1; dy < 2; dy++)
                if (GetPlace(x + dx, y + dy) > 0)
                    return true;
        return false;
    }

    /**
     * Same block test, but it only matches stones whose value equals player.
     */
    boolean CheckRound(int x, int y, byte player)
    {
        for (int dx = -1; dx < 2; dx++)
            for (int dy = -1; dy < 2; dy++)
                if (GetPlace(x + dx, y + dy) == player)
                    return true;
        return false;
    }

    /**
     * Only stones inside the bounding box can start a line. Each one is tried along (1,0), (1,1),
     * (0,1) and (-1,1), so a line is found from one of its ends.
     */
    public boolean checkWin(byte pl, int lineLength)
    {
        for (int x = (int) minPoint.x; x <= maxPoint.x; x++)
            for (int y = (int) minPoint.y; y <= maxPoint.y; y++)
                if (GetPlace(x, y) == pl) {
                    if (checkLine(x, y, 1, 0, lineLength,pl))
                        return true;
                    if (checkLine(x, y, 1, 1, lineLength,pl))
                        return true;
                    if (checkLine(x, y, 0, 1, lineLength,pl))
                        return true;
                    if (checkLine(x, y, -1, 1, lineLength,pl))
                        return true;
                }
        return false;
    }

    private boolean checkLine(int x, int y, int dx, int dy, int lineLength, byte pl)
    {
        // The far end is tested first as a cheap reject; an off-board end reads as -1 and fails
        // here. checkWin already knows the start cell holds pl, so the loop begins at 1.
        byte pos = GetPlace(x + (lineLength - 1) * dx, y + (lineLength - 1) * dy);
        if (pos < 0 || pos != pl)
            return false;

        for (int i = 1; i < lineLength; i++)
            if (GetPlace(x + i * dx, y + i * dy) != pl)
                return false;
        for (int i = 0; i < lineLength; i++)
            winLineHash[i] = GetHash(x + i * dx, y + i * dy);

        // For a five, stores the cells one step before and one step after the line. For example, a
        // line from (3,3) along (1,0) gives (2,3) and (8,3).
        if (lineLength == 5)
        {
            winLinePts[0] = new GridPoint2(x - dx, y - dy);
            winLinePts[1] = new GridPoint2(x + 5 * dx, y + 5 * dy);
        }
        return true;
    }

    /**
     * Looks for an open four: an empty cell, four of pl's stones, then another empty cell,
     * stopping at the first hit. Cells are read from pos directly, so the x < 9, y < 9 and x > 5
     * guards keep the far end (x±5) within 1..13 on a 15 board.
     */
    private boolean checkFreeFour(byte pl)
    {
        for (int x = (int) minPoint.x; x <= maxPoint.x; x++)
            for (int y = (int) minPoint.y; y <= maxPoint.y; y++)
                if (pos[x][y] == 0) {
                    if (x < 9 && checkFreeFourLine(x, y, 1, 0,pl))
                        return true;
                    if (x < 9 && y < 9 && checkFreeFourLine(x, y, 1, 1, pl))
                        return true;
                    if (y < 9 && checkFreeFourLine(x, y, 0, 1, pl))
                        return true;
                    if (y < 9 && x > 5 && checkFreeFourLine(x, y, -1, 1, pl))
                        return true;
                }
        return false;
    }

    /**
     * Starting from each empty box cell, counts lines made of numInLine of player's stones with
     * exactly numFreeBetween gaps, followed by an empty end. size_ is 13 - numInLine: with four
     * stones and one gap the offset is 6, so x <= 8 reaches cell 14 at most. The scan quits once
     * the count passes one, so any result above one only means several.
     */
    private int checkFreeLines(byte player,int numInLine, int numFreeBetween)
    {
        int size_ = 14 - (numInLine) - 1;
        int sum = 0;
        for (int x = (int) minPoint.x; x <= maxPoint.x; x++)
            for (int y = (int) minPoint.y; y <= maxPoint.y; y++)
                if (pos[x][y] == 0) {
                    if (x < size_ && checkFreeLine(x, y, 1, 0, player,numInLine,numFreeBetween))
                        sum++;
                    if (x < size_ && y < size_ && checkFreeLine(x, y, 1, 1,player,numInLine,numFreeBetween))
                        sum++;
                    if (y < size_ && checkFreeLine(x, y, 0, 1,player,numInLine,numFreeBetween))
                        sum++;
                    // x > numInLine+1 keeps the left-going end at x - offset >= 0 when
                    // numFreeBetween is at most 1.
                    if (y < size_ && x > numInLine+1 && checkFreeLine(x, y, -1, 1,player,numInLine,numFreeBetween))
                        sum++;

                    if (sum > 1)
                        return sum;

                }
        return sum;
    }

    /**
     * Same count as checkFreeLines, but each bound is one cell looser: size_ is 14 - numInLine and
     * the left-going test is x > numInLine.
     */
    private int checkFreeLinesOld(byte player,int numInLine, int numFreeBetween)
    {
        int size_ = 14 - (numInLine);
        int sum = 0;
        for (int x = (int) minPoint.x; x <= maxPoint.x; x++)
            for (int y = (int) minPoint.y; y <= maxPoint.y; y++)
                if (pos[x][y] == 0) {
                    if (x < size_ && checkFreeLine(x, y, 1, 0, player,numInLine,numFreeBetween))
                        sum++;
                    if (x < size_ && y < size_ && checkFreeLine(x, y, 1, 1,player,numInLine,numFreeBetween))
                        sum++;
                    if (y < size_ && checkFreeLine(x, y, 0, 1,player,numInLine,numFreeBetween))
                        sum++;
                    if (y < size_ && x > numInLine && checkFreeLine(x, y, -1, 1,player,numInLine,numFreeBetween))
                        sum++;

                    if (sum > 1)
                        return sum;

                }
        return sum;
    }

    /**
     * Sets the early-exit limit to 1, so the scan stops once two lines are found.
     */
    private int checkFreeOneSideLines(byte ownPlayer,int numInLine, int numFreeBetween)
    {
        return checkFreeOneSideLines(ownPlayer, numInLine, numFreeBetween,1);
    }

    /**
     * Counts own lines that start next to an enemy stone: the run and its gaps follow that stone,
     * then comes an empty end. Such a line is closed on the enemy side and open on the other. All
     * eight directions are tried because a blocked run faces only one way. The scan returns as
     * soon as the count exceeds maxSum, so Evaluate passes 0 to get a plain yes or no.
     */
    private int checkFreeOneSideLines(byte ownPlayer,int numInLine, int numFreeBetween, int maxSum)
    {
        int size_ = 14 - (numInLine) - 1;
        int sum = 0;
        for (int x = (int) minPoint.x; x <= maxPoint.x; x++)
            for (int y = (int) minPoint.y; y <= maxPoint.y; y++)
            {
                byte ch = pos[x][y];
                if (ch != ownPlayer && ch != 0) {// === enemies place
                    if (x < size_ && checkFreeLine(x, y, 1, 0, ownPlayer, numInLine, numFreeBetween))
                        sum++;
                    if (x < size_ && y < size_ && checkFreeLine(x, y, 1, 1, ownPlayer, numInLine, numFreeBetween))
                        sum++;
                    if (y < size_ && checkFreeLine(x, y, 0, 1, ownPlayer, numInLine, numFreeBetween))
                        sum++;
                    if (y < size_ && x > numInLine + 1 && checkFreeLine(x, y, -1, 1, ownPlayer, numInLine, numFreeBetween))
                        sum++;
                    // The backward bounds mirror the forward ones: x > numInLine+1 keeps x -
                    // offset at 0 or more for up to one gap.
                    if (x > numInLine + 1 && checkFreeLine(x, y, -1, 0, ownPlayer, numInLine, numFreeBetween))
                        sum++;
                    if (x < size_ && y > numInLine + 1 && checkFreeLine(x, y, 1, -1, ownPlayer, numInLine, numFreeBetween))
                        sum++;
                    if (y > numInLine + 1 && checkFreeLine(x, y, 0, -1, ownPlayer, numInLine, numFreeBetween))
                        sum++;
                    if (x > numInLine + 1 && y > numInLine + 1 && checkFreeLine(x, y, -1, -1, ownPlayer, numInLine, numFreeBetween))
                        sum++;

                    if (sum > maxSum)
                        return sum;

                }
            }
        return sum;
    }


    /**
     * Reads cells 1 to numInLine+numFreeBetween along (dx,dy), plus the cell after them at offset
     * numInLine+1+numFreeBetween, which must be empty. The inner cells must hold pl or be empty,
     * with exactly numFreeBetween empties. Example with four stones and one gap: the offset is 6,
     * cells 1..5 may read X X _ X X, and cell 6 must be empty. The start cell is never read, and
     * pos is indexed directly, so callers must keep every offset on the board.
     */
    private boolean checkFreeLine(int x, int y, int dx, int dy,byte pl, int numInLine, int numFreeBetween)
    {
        int offset = numInLine + 1+numFreeBetween;
        byte pos = this.pos[x + offset * dx][y + offset * dy];
        if (pos != 0)
            return false;
        int freeNum = 0;
        for (int i = 1; i <= numInLine+numFreeBetween; i++)
        {
            pos = this.pos[x + i * dx][y + i * dy];
            if (pos != pl)
            {
                // A stone of a different value, or a second gap, fails the line at once.
                if(pos > 0 || freeNum >= numFreeBetween)
                    return false;
                freeNum++;
            }
         }
        return freeNum == numFreeBetween;
    }


    /**
     * From each empty box cell, counts three of player's stones followed by an empty cell in four
     * directions, returning early once the count passes one.
     */
    private int checkFreeThree(byte player)
    {
        int sum = 0;
        for (int x = (int) minPoint.x; x <= maxPoint.x; x++)
            for (int y = (int) minPoint.y; y <= maxPoint.y; y++)
                if (GetPlace(x, y) == 0) {
                    if (checkFreeThreeLine(x, y, 1, 0,player))
                        sum++;
                    if (checkFreeThreeLine(x, y, 1, 1,player))
                        sum++;
                    if (checkFreeThreeLine(x, y, 0, 1,player))
                        sum++;
                    if (checkFreeThreeLine(x, y, -1, 1,player))
                        sum++;
                    if (sum > 1)
                        return sum;
                }
        return sum;
    }
    /**
     * Cells 1..3 must hold pl and cell 4 must be empty. Off-board ends fail because -1 is not 0.
     */
    private boolean checkFreeThreeLine(int x, int y, int dx, int dy, byte pl)
    {
        if (GetPlace(x + 4 * dx, y + 4 * dy) != 0)
            return false;
        for (int i = 1; i < 4; i++)
            if (GetPlace(x + i * dx, y + i * dy) != pl)
                return false;
        return true;
    }

    /**
     * Cells 1..4 must hold player and cell 5 must be empty; checkFreeFour has already checked that
     * the start cell is empty.
     */
    private boolean checkFreeFourLine(int x, int y, int dx, int dy,byte player)
    {
        if (pos[x + 5 * dx][y + 5 * dy] != 0)
            return false;
        for (int i = 1; i < 5; i++)
            if (pos[x + i * dx][y + i * dy] != player)
                return false;
        return true;
    }

    /**
     * Scores the position for pl, the side to move at the leaf. A random 0..19 is added so that
     * equal positions are not always ranked the same way. Player indices are shifted by one to
     * match board values.
     */
    @Override
    int Evaluate(int pl, int enemyPlayer)
    {
        int sum = rand.nextInt(20);
        // Above level 1, any pattern that lets pl finish a line on this turn returns a fixed
        // 2999994 at once. Otherwise, open twos, open threes and gapped fours add to or subtract
        // from the sum, and pl's threats weigh more than the enemy's.
        if (mindLevel>1)
        {
            byte ownPlayer = (byte)(pl+1);
            // Near-certain win score
            if (checkFreeOneSideLines(ownPlayer, 5, 1,0)>0) {
               return 2999994;
            }
            if (checkFreeOneSideLines(ownPlayer, 4, 0,0)>0) {
                return 2999994;
            }
            if (checkFreeFour(ownPlayer)) {
                return 2999994;
            }

            sum += checkFreeLines(ownPlayer,2,0)*200;
            byte enemyOwnPlayer = (byte)(enemyPlayer+1);
            sum -= checkFreeLines(enemyOwnPlayer,2,0)*200;
            // Example: one open own three and one open enemy three give 10000 - 3000 = 7000, plus
            // the noise.
            sum += checkFreeLines(ownPlayer,3,0)*10000;
            sum -= checkFreeLines(enemyOwnPlayer,3,0)*3000;
            sum += checkFreeOneSideLines(ownPlayer, 4, 1)*2000;
            sum -= checkFreeOneSideLines(enemyOwnPlayer, 4, 1)*1000;
            sum += checkFreeLines(ownPlayer,4,1)*10000;
            sum -= checkFreeLines(enemyOwnPlayer,4,1)*3000;

            // Each enemy four closed on one side costs 20000, and an enemy open four costs a
            // further 50000 below.
            sum -= checkFreeOneSideLines(enemyOwnPlayer, 4, 0)*20000;
            sum -= checkFreeOneSideLines(enemyOwnPlayer, 5, 1)*20000;

            if (checkFreeFour(enemyOwnPlayer))
                sum -= 50000;
        }
        else
        if ((mindLevel>0))
        {
            byte ownPlayer = (byte)(pl+1);
            if (checkFreeOneSideLines(ownPlayer, 5, 1,0)>0) {
                return 2999994;
            }
            if (checkFreeOneSideLines(ownPlayer, 4, 0,0)>0) {
                return 2999994;
            }
            if (checkFreeFour(ownPlayer)) {
                return 2999994;
            }


            sum += checkFreeLines(ownPlayer,3,0)*10000;
            byte enemyOwnPlayer = (byte)(enemyPlayer+1);
            sum -= checkFreeLines(enemyOwnPlayer,3,0)*3000;
            sum -= checkFreeOneSideLines(enemyOwnPlayer, 4, 0)*20000;
            if (checkFreeFour(enemyOwnPlayer))
                sum -= 50000;
        }
        else
        {
            byte ownPlayer = (byte)(pl+1);
            sum += checkFreeOneSideLines(ownPlayer, 4, 0)*4000;
            byte enemyOwnPlayer = (byte)(enemyPlayer+1);
            sum -= checkFreeOneSideLines(enemyOwnPlayer, 4, 0)*2000;
            if (checkFreeFour(ownPlayer))
                sum += 100000;
            if (checkFreeFour(enemyOwnPlayer))
                    sum -= 70000;
        }
        return sum;
    }

    /**
     * Applies a search move and records its undo data in tm. First the candidate on that cell is
     * removed, with its list index saved in tm.removePotencialPos. Then its empty neighbours are
     * appended, with their count saved in tm.numAddPotencial. UnMakeMove reverses these steps in
     * the opposite order. The return value is always 0.
     */
    long MakeMove(TMoveGomoku tm, int pl)
    {
        pos[tm.destX][tm.destY] = (byte)(pl+1);
        RemovePotencialMove(tm.destX, tm.destY, tm);
        AddRoundPotencial(tm.destX, tm.destY, tm,1);


        // A copy is saved because lastMove is then edited in place.
        tm.lastMove = new Vector2(lastMove);
        lastMove.x = tm.destX;
        lastMove.y = tm.destY;

        // The old box corner is saved only when this move is about to grow the box, and before the
        // updates below change it.
        if ((tm.destX - 1) < minPoint.x || (tm.destY - 1) < minPoint.y)
            tm.minPoint = new Vector2(minPoint);
        if ((tm.destX + 1) > maxPoint.x || (tm.destY + 1) > maxPoint.y)
            tm.maxPoint = new Vector2(maxPoint);

        // The box grows to one cell around the stone, clamped to the board: a stone at (0,5) sets
        // minPoint.x to 0, not -1.
        if ((tm.destX - 1) < minPoint.x)
            minPoint.x = Math.max(0, tm.destX - 1);
        if ((tm.destY - 1) < minPoint.y)
            minPoint.y = Math.max(0, tm.destY - 1);

        if ((tm.destX + 1) > maxPoint.x)
            maxPoint.x = Math.min(tm.destX + 1, size - 1);
        if ((tm.destY + 1) > maxPoint.y)
            maxPoint.y = Math.min(tm.destY + 1, size - 1);
        return 0;
    }

    /**
     * Undoes MakeMove for the same tm. It must be the most recent move made, because the tail of
     * potencialMovies has to be exactly the entries that move appended.
     */
    long UnMakeMove(TMoveGomoku tm, int pl)
    {
        // The cell is cleared first so that AddPotencialMove, which refuses occupied cells, can
        // put its candidate back.
        pos[tm.destX][tm.destY] = 0;

        // Popping the appended neighbours before reinserting restores the old list order, so the
        // saved index returns the cell to where it was.
        RemoveLastPotencialMove(tm.numAddPotencial);
        AddPotencialMove(tm.destX, tm.destY,tm.removePotencialPos);

        // Restore the last move saved by MakeMove
        lastMove = tm.lastMove;

        // Corners are restored only when MakeMove saved them; a null field leaves the box as it
        // is.
        if (tm.minPoint != null)
        {
            minPoint.x = tm.minPoint.x;
            minPoint.y = tm.minPoint.y;
        }

        if (tm.maxPoint != null)
        {
            maxPoint.x = tm.maxPoint.x;
            maxPoint.y = tm.maxPoint.y;
        }
        return 0;
    }

    /**
     * Commits a real move: updates the board, the history in realMovies, both last-move markers,
     * the candidates and the box. It saves no undo data (tm is passed as null), so UnMakeMove
     * cannot take it back.
     */
    public void UseMove(TMoveGomoku tm, int pl)
    {
        pos[tm.destX][tm.destY] = (byte)(pl+1);
        realMovies.add(tm);
        realLastMove.x = tm.destX;
        realLastMove.y = tm.destY;
        lastMove.x = tm.destX;
        lastMove.y = tm.destY;

        RemovePotencialMove(tm.destX, tm.destY,null);
        AddRoundPotencial(tm.destX, tm.destY, null,1);

        if ((tm.destX - 1) < minPoint.x)
            minPoint.x = Math.max(0, tm.destX - 1);
        if ((tm.destY - 1) < minPoint.y)
            minPoint.y = Math.max(0, tm.destY - 1);

        if ((tm.destX + 1) > maxPoint.x)
            maxPoint.x = Math.min(tm.destX + 1, size - 1);
        if ((tm.destY + 1) > maxPoint.y)
            maxPoint.y = Math.min(tm.destY + 1, size - 1);
    }

    /**
     * Builds a new findedMovies list that shares its move objects with potencialMovies. When a
     * last move exists, cells on its row, column or either diagonal come first, then the rest in
     * list order. For example, after (7,7), both (7,10) and (9,9) come before (8,10). Before any
     * move, the list order is kept as it is.
     */
    @Override
    void GenerateAllMoves(int pl)
    {
        findedMovies = new ArrayList<>();

        // Moves on the lines through the last move are tried first
        if (lastMove.x >= 0)
            for (TMoveGomoku tm : potencialMovies)
                if (tm.destX == lastMove.x || tm.destY == lastMove.y)
                    findedMovies.add(tm);
                else
                if (Math.abs(lastMove.x-tm.destX) == Math.abs(lastMove.y-tm.destY))
                    findedMovies.add(tm);

        for (TMoveGomoku tm : potencialMovies)
            if (lastMove.x >= 0)
            {
                if (tm.destX != lastMove.x && tm.destY != lastMove.y && Math.abs(lastMove.x-tm.destX) != Math.abs(lastMove.y-tm.destY))
                    findedMovies.add(tm);
            }
            else
                findedMovies.add(tm);
    }

    @Override
    int EndGameValue(int ply)
    {
        return MAX_PLY - 2999999 - ply;
    }

    /**
     * Looks only at enemyPlayer, the side that just moved: returns 1 if it has five in a row, 2 if
     * it has an open four, and 0 otherwise.
     */
    int CheckEndGame(int enemyPlayer)
    {
        byte pl;
        pl = (byte)(enemyPlayer+1);
        if (checkWin(pl,5))
            return 1;
        pl = (byte)(enemyPlayer+1);
        if (checkFreeFour(pl))
            return 2;

        return 0;
    }

    /**
     * Negamax alpha-beta search scored from player's side. At the root, move is non-null and
     * receives the chosen cell; below the root it is null. findedMovies hands a move list into a
     * node: a non-null list is used as it is, and each node clears the field before recursing so
     * that children build their own.
     */
    int AlphaBetaGomoku(int depth, int player, TMoveGomoku move, cBitset128bit bits[], int alpha, int beta)
    {
        int enemyPlayer;
        if (player == 0) enemyPlayer = 1; else enemyPlayer = 0;
        int endGame = CheckEndGame(enemyPlayer);

        // A five by the side that just moved is a loss. Losses found with more depth left score
        // lower; for example, depth 3 scores two below depth 1. An open four only clears the move
        // list, and the search goes on.
        if (endGame>0) {
            findedMovies = null;
            if (endGame==1)
            return -(3000000 - MAX_PLY + depth);
        }

        if (depth == 0)
        {
            return Evaluate(player, enemyPlayer);
        }

        // Generate all legal moves for side *player.
        if (findedMovies == null)
        {
            GenerateAllMoves(player);
        }
        ArrayList<TMoveGomoku> oldFoundedMoviesA = findedMovies;
        ArrayList<TMoveGomoku> foundedMoviesA = oldFoundedMoviesA;
        findedMovies = null;
        // The first candidate is stored up front, so the root holds a move even if no candidate
        // raises alpha.
        if (move!=null && oldFoundedMoviesA.size()>0) {
            TMoveGomoku tmm = oldFoundedMoviesA.get(0);
            move.destX = tmm.destX;
            move.destY = tmm.destY;
        }

        // A single candidate at the root is already stored in move.
        if (foundedMoviesA.size()==1 && move!=null) return 0;
        int g = -3000000;

        int newAlpha = alpha;

        // Make a move:
        for (TMoveGomoku foundedMove: foundedMoviesA)
        {
            MakeMove(foundedMove, player);

            int oldG = g;
            // Each child is searched with the window negated and swapped, and its result is
            // negated back.
            g = -AlphaBetaGomoku(depth-1, enemyPlayer, null, bits, -beta, -newAlpha);
            UnMakeMove(foundedMove, player);

            // g keeps the best child score seen so far.
            if (g <= oldG) g = oldG;
            if (g > newAlpha) // Remember the best move so far
            {
                if (move!=null) {
                    move.destX = foundedMove.destX;
                    move.destY = foundedMove.destY;
                }
                newAlpha = g;
            }

            // Once the best score reaches beta, the opponent would avoid this line, so the
            // remaining moves are skipped.
            if (newAlpha >= beta)
                break;
        }

        // Every move loses: pick the move with the best static evaluation.
        if ((newAlpha < -2999990) && move!=null)
        {
            // Each candidate is scored by making it and running a static Evaluate; the highest
            // score picks the move, and g returns that score.
            g = -3000000;
            int maxAlpha = g;
            for (TMoveGomoku foundedMove: foundedMoviesA) {
                {
                    MakeMove(foundedMove, player);
                    int val = Evaluate(player, enemyPlayer);
                    UnMakeMove(foundedMove, player);
                    if (val > g) g = val;

                    // Remember the best move so far
                    if ((g > maxAlpha)) {
                        move.destX = foundedMove.destX;
                        move.destY = foundedMove.destY;
                        maxAlpha = g;
                    }
                }
            }
        }
        return g;
    }

    /**
     * Runs a search of depth MAX_PLY for player at the given mindLevel and returns a new move
     * holding the chosen cell; the search score itself is dropped. The two bitsets are created for
     * the search and freed after it.
     */
    public TMoveGomoku FindBestMove(int player, int mindLevel)
    {
        MainPlayerMove = player;
        this.mindLevel = mindLevel;
        numMoves++;
        stopThink = false;
        TMoveGomoku move = new TMoveGomoku();
        cBitset128bit bits[] = new cBitset128bit[2];
        bits[0] = CreateBits();
        bits[1] = CreateBits();
        timeToStartSearch = System.currentTimeMillis();

        maxLongTime = MAX_PLY * 1500;
        AlphaBetaGomoku(MAX_PLY, player, move, bits, -3000000, 3000000);
        FreeBits(bits[0]);
        FreeBits(bits[1]);

        return move;
    }

    /**
     * Adds each empty cell in the square of radius R around (x,y) as a candidate at the list tail,
     * and counts the additions in tm when tm is given. With R of 1 that is at most 8 cells, since
     * the centre holds the new stone.
     */
    void AddRoundPotencial(int x, int y,TMoveGomoku tm,int R)
    {
        if (tm!=null) tm.numAddPotencial = 0;
        for (int xx=x-R;xx<=x+R;xx++)
            for (int yy=y-R;yy<=y+R;yy++)
                if (AddPotencialMove(xx, yy,-1))
                  if (tm!=null)  tm.numAddPotencial++;

    }

    /**
     * Adds (x,y) unless it is occupied, off the board or already listed, and reports whether it
     * did. A posIn inside the list inserts at that index; -1, or an index at or past the end,
     * appends. The occupancy test must come before GetHash, which indexes the table directly and
     * cannot take off-board cells.
     */
    boolean AddPotencialMove(int x, int y,int posIn)
    {
        if (GetPlace(x, y)!=0)
            return false;
        int i = GetHash(x, y);
        if (potencialMoviesMapHash.contains(i))
            return false;
        potencialMoviesMapHash.add(i);

        if (posIn>=0 && posIn<potencialMovies.size())
            potencialMovies.add(posIn,new TMoveGomoku(x, y));
        else
            potencialMovies.add(new TMoveGomoku(x, y));
        return true;
    }

    /**
     * Finds the candidate at (x,y) with a linear scan and removes it by index. Returning straight
     * after the removal stops the for-each from continuing over the changed list. The index is
     * saved in tm for UnMakeMove. If no entry matches, nothing changes.
     */
    void RemovePotencialMove(int x, int y,TMoveGomoku tm)
    {
        int i = 0;
        for (TMoveGomoku item : potencialMovies)
            if (item.destX==x && item.destY==y) {
                potencialMovies.remove(i);
                potencialMoviesMapHash.remove( GetHash(item));
                if (tm!=null) tm.removePotencialPos = i;
                return;
            }
            else
                i++;
    }

    /**
     * Pops numDel entries from the tail together with their hashes. This relies on them being the
     * entries that the matching MakeMove appended.
     */
    void RemoveLastPotencialMove(int numDel)
    {
        for (int i=0;i<numDel;i++) {
            TMoveGomoku tm = potencialMovies.removeLast();
            potencialMoviesMapHash.remove(GetHash(tm));
        }
    }

    int GetHash(TMoveGomoku tm)
    {
        return GetHash(tm.destX,tm.destY);
    }

    /**
     * Looks up the cell number in the table; off-board coordinates throw an array index exception.
     */
    int GetHash(int x, int y)
    {
        return hash[x][y];
    }



    /**
     * Principal-variation form of the same search. The first move gets the full window; the rest
     * get a null window (-(alpha+1), -alpha) that only tests whether they beat alpha. A move that
     * lands strictly inside (alpha, beta) is searched again with (-beta, -val). A cutoff returns
     * alpha itself. Node setup, the end-game checks and the move-list hand-off match
     * AlphaBetaGomoku.
     */
    int NegaScout(int depth, int player, TMoveGomoku move, int alpha, int beta)
    {
        int enemyPlayer;
        if (player == 0) enemyPlayer = 1; else enemyPlayer = 0;
        int endGame = CheckEndGame(enemyPlayer);

        if (endGame>0) {
            findedMovies = null;
            if (endGame==1)
                return -(3000000 - MAX_PLY + depth);
        }

        if (depth == 0)
            return  Evaluate(player, enemyPlayer);

        // Generate all legal moves for side *player.
        if (findedMovies == null)
            GenerateAllMoves(player);

        ArrayList<TMoveGomoku> foundedMoviesA = findedMovies;
        findedMovies = null;

        int i=0;
        int g = -3000000;

        // Make a move:
        for (TMoveGomoku foundedMove: foundedMoviesA)
        {
            MakeMove(foundedMove, player);

            int val;
            if (i==0)
            {
                val = -NegaScout(depth-1,enemyPlayer,null,-beta,-alpha);
            }
            else {
                val = -NegaScout(depth - 1, enemyPlayer, null, -(alpha + 1), -alpha);
                if (val > alpha && val < beta) {
                    val = -NegaScout(depth - 1, enemyPlayer, null, -beta, -val);
                }
            }

            UnMakeMove(foundedMove, player);

            // Remember the best move so far
            if (val > g) {
                g = val;
                if (move!=null) {
                    move.destX = foundedMove.destX;
                    move.destY = foundedMove.destY;
                }
            }

            if (val>alpha) alpha=val;
            if (alpha >= beta) {
                return alpha;
            }
            i++;
        }

        // At the root, if alpha still shows a forced loss, OneMoveCheck picks the move by static
        // score instead.
        if (alpha < -2999990 && move!=null)
        {
            return OneMoveCheck(player,foundedMoviesA,move,-3000000);
        }

        return g;
    }

    /**
     * Picks the move whose position after one move evaluates best for player, writing it to move
     * when it beats alpha. With a null list it generates the moves itself and clears findedMovies
     * after taking them. Returns the best static score, or -3000000 for an empty list.
     */
    int OneMoveCheck(int player,ArrayList<TMoveGomoku> foundedMoviesA,TMoveGomoku move, int alpha)
    {
        if (foundedMoviesA==null) {
            GenerateAllMoves(player);
            foundedMoviesA = findedMovies;
            findedMovies = null;
        }
        int enemyPlayer;
        if (player == 0) enemyPlayer = 1; else enemyPlayer = 0;
        int g = -3000000;

          int newAlpha = alpha;
            for (TMoveGomoku foundedMove: foundedMoviesA)
            {

            MakeMove(foundedMove, player);
            int val = Evaluate(player, enemyPlayer);
            UnMakeMove(foundedMove, player);

            if (val > g)
                g = val;

            if (g > newAlpha) // Remember the best move so far
            {
                if (move!=null) {
                    move.destX = foundedMove.destX;
                    move.destY = foundedMove.destY;
                }
                newAlpha = g;
            }
        }
        return g;
    }


}
