/*
 * Plays Gomoku on a square byte grid where 0 is empty and 1 or 2 is a stone of player index 0 or
 * 1, choosing moves by negamax alpha-beta search over a frontier of empty cells next to existing
 * stones. makeMove and undoMove update the grid, the frontier list and its id set, the last-move
 * point and a bounding box, and they must be paired in last-in-first-out order so that each undo
 * restores the frontier. Static evaluation counts line patterns inside the bounding box, with the
 * weights chosen by minLevel. initBoard or loadState must run before any search, applyRealMove
 * commits played moves, and saveState and loadState mirror each other through Preferences keys.
 */
package game.board;

import app.game.Bitset128;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class GomokuAi extends CheckersBoard {

    /**
     * Frontier of empty cells within one step of a placed stone, in the order generateMoves scans
     * them; cells added during search are appended at the tail so undoMoves can drop them with
     * removeLast.
     */
    LinkedList potentialMoves;
    /**
     * Cell ids of every cell in potentialMoves, used by addPotentialMove to reject duplicates in
     * constant time; the two collections must hold the same cells.
     */
    HashSet potentialMoveHashes;

    /**
     * Row in x and column in y of the most recent stone, real or searched; x below zero means no
     * stone yet, which generateMoves treats as no ordering hint.
     */
    Vector2 lastMove;
    /**
     * Updated only by applyRealMove, so search never moves it.
     */
    public Vector2 realLastMove;
    /**
     * Corners of the bounding box of the stones placed through makeMove and applyRealMove, widened
     * by one cell and clamped to the board; hasFourThreat, hasFiveInRow and the pattern counters
     * scan only this box.
     */
    Vector2 minPoint;
    Vector2 maxPoint;
    int size = 15;

    Random random = new Random();

    /**
     * Indexed [row][col]; null until initBoard or loadState runs.
     */
    public byte board[][];
    /**
     * Row-major ids, so cellId(r, c) is r * size + c, e.g. (7, 7) on a 15 board is 112.
     */
    int cellIds[][];

    /**
     * When non-null on entry to alphaBeta, it is used as that node's move list instead of calling
     * generateMoves; alphaBeta resets it to null before recursing.
     */
    public ArrayList candidates = null;

    /**
     * Evaluation tier: 0 is basic, 1 adds three-stone terms and immediate-win checks, and above 1
     * adds two-stone and gapped-four terms.
     */
    int minLevel = 0;

    /**
     * Sets only the inherited evalEnabled flag; the grid and frontier stay null, so initBoard or
     * loadState must follow.
     */
    GomokuAi(CardGame game) {
        evalEnabled = false;
    }

    /**
     * Resets to an empty board: the bounding box is the 3x3 square around size/2, e.g. (6,6) to
     * (8,8) for size 15, and the frontier holds the single cell (7,7) in both the list and the id
     * set.
     */
    void initBoard(CardGame game, int size){

        numMoves = 0;
        this.size = size;
        winLinePoints[0] = null;
        winLinePoints[1] = null;

        board = new byte[size][size];
        minPoint = new Vector2(size/2-1, size/2-1);
        maxPoint = new Vector2(size/2+1, size/2+1);
        lastMove = new Vector2(-1, -1);
        realLastMove = new Vector2(-1, -1);
        potentialMoves = new LinkedList();
        potentialMoves.add(new Move(7, 7));
        realMoves.clear();
        potentialMoveHashes = new HashSet();
        // cellIds is rebuilt here because size may have changed, and the potentialMoveHashes.add
        // call below depends on it.
        cellIds = new int[size][size];
        int n = 0;
        for (int i=0; i<size; i++){
            for (int j=0; j<size; j++){
                cellIds[i][j] = n;
                n++;
            }
        }
        potentialMoveHashes.add(cellId(7, 7));
    }

    /**
     * A board coordinate plus the undo data makeMove stores on it; the same instance is shared by
     * potentialMoves, candidates and the search loop.
     */
    public static class Move implements Serializable {
        int row;
        int col;
        /**
         * The bounding box corners and last move as they were before makeMove; the box fields are
         * written only when that move widens the box.
         */
        Vector2 savedMinPoint;
        Vector2 savedMaxPoint;
        Vector2 savedLastMove;

        int listIndex = -1; // index in potentialMoves
        /**
         * undoMove pops exactly this many entries off the tail of potentialMoves.
         */
        int threatCount = 0; // number of potential moves added by this move

        /**
         * The no-arg form leaves row and col at 0; findBestMove fills them from the search.
         */
        public Move() {
        }

        public Move(int row, int col){
            this.row = row;
            this.col = col;
            threatCount = 0;
        }
    }

    // --- Pattern helpers ---

    private boolean hasFourThreat(byte pid) {
        // Looks for an empty cell followed by four pid stones and another empty cell, starting
        // from each empty cell in the bounding box in four forward directions. The fixed bounds i
        // < 9, j < 9 and i > 5 keep offset 5 within indexes 0..13 or 1..14, so they rely on a
        // board of at least 14 cells per side.
        for (int i = (int) minPoint.x; i <= maxPoint.x; i++) {
            for (int j = (int) minPoint.y; j <= maxPoint.y; j++) {
                if (board[i][j] != 0) continue;
                // horizontal: _OOOO_
                if (i < 9 && isFourPattern(i, j, 1, 0, pid)) return true;
                // diagonal \
                if (i < 9 && j < 9 && isFourPattern(i, j, 1, 1, pid)) return true;
                // vertical
                if (j < 9 && isFourPattern(i, j, 0, 1, pid)) return true;
                // diagonal /
                if (j < 9 && i > 5 && isFourPattern(i, j, -1, 1, pid)) return true;
            }
        }
        return false;
    }

    /**
     * Does not test (row, col) itself; hasFourThreat calls it only on empty cells. Example: row 3
     * with dr 1 needs rows 4..7 to hold pid and row 8 to be empty.
     */
    private boolean isFourPattern(int row, int col, int dr, int dc, byte pid) {
        // cells at offsets 1..4 should be pid, offset 5 should be empty
        // (offset 0 is the empty cell being tested)
        if (board[row + 5*dr][col + 5*dc] != 0) return false;
        for (int k = 1; k < 5; k++) {
            if (board[row + k*dr][col + k*dc] != pid) return false;
        }
        return true;
    }

    /**
     * Offers every cell in the (2r+1)-square around (row, col) to the frontier; addPotentialMove
     * refuses off-board and occupied cells, so with r = 1 at most 8 cells are added. Each accepted
     * cell is appended and counted in move.threatCount, which undoMoves later uses to pop exactly
     * those cells.
     */
    void addNeighborMoves(int row, int col, Move move, int r) {
        // clear previous threatCount for this move
        if (move != null) move.threatCount = 0;

        for (int i = row-r; i <= row+r; i++)
            for (int j = col-r; j <= col+r; j++)
                if (addPotentialMove(i, j, -1) && move != null)
                    move.threatCount++;
    }

    /**
     * Add (row,col) to potentialMoves if valid and not already present.
     * hashIndex is the position in potentialMoves to insert at; out of range appends.
     */
    boolean addPotentialMove(int row, int col, int hashIndex) {
        // cellAt gives -1 off the board, so this also refuses out-of-range coordinates.
        if (cellAt(row, col) != 0) return false; // must be empty
        int hash = cellId(row, col);
        if (potentialMoveHashes.contains(hash)) return false;
        // An index equal to the list size falls to the append branch, which still puts the cell at
        // that position.
        potentialMoveHashes.add(hash);

        if (hashIndex >= 0 && hashIndex < potentialMoves.size())
            potentialMoves.add(hashIndex, new Move(row, col));
        else
            potentialMoves.add(new Move(row, col));
        return true;
    }

    /**
     * Negamax search with alpha-beta pruning. When bestMove is given,
     * it receives the chosen move.
     */
    int alphaBeta(int depth, int playerIdx, Move bestMove, Bitset128[] bitsets, int alpha, int beta) {
        // Negamax: scores are from playerIdx's side, and each child result is negated, with the
        // window flipped to (-beta, -alpha).
        int opponentIdx;
        if (playerIdx == 0) {
            opponentIdx = 1;
        } else {
            opponentIdx = 0;
        }
        // Only the player who just moved can have completed a line, so the check is made for the
        // opponent. An open four (state 2) does not end the node; it only drops any preset
        // candidates.
        int state = checkWin(opponentIdx);
        if (state > 0) {
            candidates = null;
            // With depth 4, a five found at depth 3 scores -2999999 and at depth 1 scores
            // -2999997, so such losses lie below -2999990.
            if (state == 1) {
                // opponent already has five: a loss, later losses score higher
                return -(3000000 - this.depth + depth);
            }
        }
        // At the horizon the static score is for the side to move; evaluate returns 2999994 when
        // that side can finish a five, which the parent sees as -2999994.
        if (depth == 0) {
            return evaluate(playerIdx, opponentIdx);
        }
        if (candidates == null) {
            generateMoves(playerIdx);
        }
        // The list is taken and the field is cleared before recursing, so each child generates its
        // own moves from the frontier as changed by makeMove.
        ArrayList moves = candidates;
        candidates = null;
        // The first candidate is the default answer, so a root search that never raises alpha
        // still returns a frontier cell.
        if (bestMove != null && !moves.isEmpty()) {
            Move first = (Move) moves.get(0);
            bestMove.row = first.row;
            bestMove.col = first.col;
        }
        // A single reply at the root is returned without searching; the score 0 carries no
        // evaluation.
        if (moves.size() == 1 && bestMove != null) {
            return 0;
        }
        // Starts at the bottom of the search window used by findBestMove.
        int best = -3000000;
        for (Move move : (ArrayList<Move>) moves) {
            makeMove(move, playerIdx);
            // makeMove and undoMove bracket each recursive call, so every sibling is searched with
            // the same stones on the board.
            int score = -alphaBeta(depth - 1, opponentIdx, null, bitsets, -beta, -alpha);
            undoMove(move, playerIdx);
            if (score > best) {
                best = score;
            }
            if (best > alpha) {
                if (bestMove != null) {
                    bestMove.row = move.row;
                    bestMove.col = move.col;
                }
                alpha = best;
            }
            // Cut-off: the remaining moves cannot change the parent's choice.
            if (alpha >= beta) {
                break;
            }
        }
        // every move loses: pick the one with the best static evaluation
        if (alpha < -2999990 && bestMove != null) {
            // A result below -2999990 means every move ran into a five or into a completable four
            // at the horizon, e.g. -2999994 from a child evaluate. The move that looks best one
            // ply deep is chosen instead, and its static score is returned.
            int bestStatic = -3000000;
            for (Move move : (ArrayList<Move>) moves) {
                makeMove(move, playerIdx);
                int score = evaluate(playerIdx, opponentIdx);
                undoMove(move, playerIdx);
                if (score > bestStatic) {
                    bestStatic = score;
                    bestMove.row = move.row;
                    bestMove.col = move.col;
                }
            }
            return bestStatic;
        }
        return best;
    }

    /**
     * Returns 1 if the player has five in a row, 2 if the player has an open four, else 0.
     */
    int checkWin(int playerIdx) {
        // Player index 0 or 1 maps to stone value 1 or 2, as in makeMove.
        byte pid = (byte) (playerIdx + 1);
        // The five check comes first, so a board with both a five and an open four reports 1.
        if (hasFiveInRow(pid, 5)) {
            return 1;
        }
        if (hasFourThreat(pid)) {
            return 2;
        }
        return 0;
    }

    /**
     * Runs one full search for playerIdx at the inherited depth and returns a new Move holding
     * only the chosen row and column; every stone placed during the search is removed again by
     * undoMove.
     */
    public Move findBestMove(int playerIdx, int level) {
        mainPlayerMove = playerIdx;
        minLevel = level;
        // Counts searches since initBoard, or since the count restored by loadState.
        numMoves++;
        searchDone = false;
        Move bestMove = new Move();
        Bitset128[] bitsets = {obtainBitset(), obtainBitset()};
        searchStartTime = System.currentTimeMillis();
        int depth = this.depth;
        // The limit is 1500 per depth level, e.g. 6000 for depth 4, in the same units as the
        // millisecond start time above.
        timeLimit = depth * 1500L;
        alphaBeta(depth, playerIdx, bestMove, bitsets, -3000000, 3000000);
        freeBitset(bitsets[0]);
        freeBitset(bitsets[1]);
        return bestMove;
    }

    /**
     * Cell ids of the last line matched by checkWinLine; its length of 5 caps the len it can be
     * called with.
     */
    int[] winLineHashes = new int[5];
    /**
     * Cells just past both ends of the last five found, which may lie off the board, e.g. (-1, 4);
     * null until a five is found.
     */
    GridPoint2[] winLinePoints = new GridPoint2[2];

    /**
     * Check if a line of `len` stones starting from (row,col) in direction (dr,dc)
     * all belong to player `pid` (1 or 2). Cells outside the board never match.
     * On success fills winLineHashes/winLinePoints and returns true.
     */
    private boolean checkWinLine(int row, int col, int dr, int dc, int len, byte pid){
        // Testing the far end first rejects lines that would leave the board, since cellAt returns
        // -1 there, before any other cell is read. The start cell is not checked; hasFiveInRow
        // calls this only on a pid stone.
        byte status = cellAt(row+(len-1)*dr, col+(len-1)*dc);
        if (status<0 || status!=pid)
            return false; // end cell must be pid
        for (int k = 1; k < len; k++) {
            if (cellAt(row+k*dr, col+k*dc) != pid)
                return false;
        }
        // record the line's cell ids and its end points
        for (int k = 0; k < len; k++) {
            winLineHashes[k] = cellId(row+k*dr, col+k*dc);
        }
        // Example: a five from (2,3) in direction (1,1) stores (1,2) and (7,8).
        if (len == 5) {
            winLinePoints[0] = new GridPoint2(row - dr, col - dc);
            winLinePoints[1] = new GridPoint2(row + 5*dr, col + 5*dc);
        }
        return true;
    }

    /**
     * Pops the last n frontier cells; this is correct only when they are the cells appended by the
     * move being undone, which holds while moves are undone in reverse order of making them.
     */
    void undoMoves(int n){
        for (int i=0; i<n; i++){
            Move move = (Move)potentialMoves.removeLast();
            potentialMoveHashes.remove(cellIdOf(move));
        }
    }

    /**
     * Applies a search move and stores on the Move what undoMove needs: its former index in the
     * frontier, how many neighbours it appended, the old last move and any bounding box corner it
     * widens. The returned value is always 0.
     */
    long makeMove(Move move, int pid){
        long h = 0;
        board[move.row][move.col] = (byte)(pid+1);
        removePotentialMove(move.row, move.col, move);
        // The cell is occupied by now, so addNeighborMoves cannot re-add it.
        addNeighborMoves(move.row, move.col, move, 1);
        // A copy is kept because lastMove is overwritten in place below.
        move.savedLastMove = new Vector2(lastMove);
        lastMove.x = move.row;
        lastMove.y = move.col;
        // Snapshots are taken only when a corner will change, and before the updates below
        // overwrite it.
        if (move.row-1 < minPoint.x || move.col-1 < minPoint.y) {
            move.savedMinPoint = new Vector2(minPoint);
        }
        if (move.row+1 > maxPoint.x || move.col+1 > maxPoint.y) {
            move.savedMaxPoint = new Vector2(maxPoint);
        }
        // The box grows to one cell beyond the stone, clamped: a stone at (0, 5) sets minPoint.x
        // to 0, and at (14, 14) on a 15 board maxPoint stays at 14.
        if (move.row-1 < minPoint.x) minPoint.x = Math.max(0, move.row - 1);
        if (move.col-1 < minPoint.y) minPoint.y = Math.max(0, move.col - 1);
        if (move.row+1 > maxPoint.x) maxPoint.x = Math.min(move.row+1, size-1);
        if (move.col+1 > maxPoint.y) maxPoint.y = Math.min(move.col+1, size-1);
        return h;
    }

    /**
     * Remove the potential move at (row,col) from potentialMoves and hash set.
     * Store listIndex into the provided move so we can reinsert at same position.
     */
    void removePotentialMove(int row, int col, Move move) {
        // Linear scan; LinkedList.remove(idx) walks the list again to reach the same position. If
        // the cell is not in the frontier, nothing changes and move.listIndex keeps its old value.
        Iterator it = potentialMoves.iterator();
        int idx = 0;
        while (it.hasNext()) {
            Move m = (Move) it.next();
            if (m.row == row && m.col == col) {
                potentialMoves.remove(idx);
                potentialMoveHashes.remove(cellIdOf(m));
                // idx counts the entries before the cell, so reinserting at idx after the appended
                // neighbours are popped restores the exact order.
                if (move != null) move.listIndex = idx;
                return;
            }
            idx++;
        }
    }


    /**
     * No bounds check; callers pass on-board cells only.
     */
    int cellId(int row, int col){
        return cellIds[row][col];
    }

    int cellIdOf(Move move){
        return cellId(move.row, move.col);
    }

    byte cellAt(int row, int col){
        // -1 never equals a stone value or 0, so callers can test neighbours without their own
        // bounds checks.
        if (row<0 || col<0 || row>=size || col>=size) return -1;
        return board[row][col];
    }

    /**
     * Reverses makeMove. The cell is emptied first because addPotentialMove refuses occupied
     * cells, and the appended neighbours are popped before reinsertion so that listIndex lines up
     * with the list. The reinserted entry is a new Move object, not the one passed in. Returns 0.
     */
    long undoMove(Move move, int pid){
        long h = 0;
        board[move.row][move.col] = 0;
        // Uses the threatCount stored by makeMove; any makes nested after it must already be
        // undone.
        undoMoves(move.threatCount);
        // Example: a cell at index 3 of 10 entries that added 4 neighbours leaves 13 entries;
        // popping 4 leaves 9, and inserting at 3 gives back the original 10.
        addPotentialMove(move.row, move.col, move.listIndex);
        lastMove.x = move.savedLastMove.x;
        lastMove.y = move.savedLastMove.y;
        // Box corners are restored only if makeMove stored a snapshot.
        if (move.savedMinPoint!=null) {
            minPoint.x = move.savedMinPoint.x;
            minPoint.y = move.savedMinPoint.y;
        }
        if (move.savedMaxPoint!=null) {
            maxPoint.x = move.savedMaxPoint.x;
            maxPoint.y = move.savedMaxPoint.y;
        }
        return h;
    }


    /**
     * Moves committed with applyRealMove, kept for saving; search never touches it.
     */
    ArrayList realMoves = new ArrayList();

    /**
     * Commits a move permanently: no undo data is recorded, so it must not be reverted with
     * undoMove. It also sets lastMove, so the next search orders candidates around this stone.
     */
    public void applyRealMove(Move move, int pid) {
        board[move.row][move.col] = (byte)(pid+1);
        realMoves.add(move);
        realLastMove.x = move.row;
        realLastMove.y = move.col;
        lastMove.x = move.row;
        lastMove.y = move.col;
        // remove from potential moves and add neighbors with count
        removePotentialMove(move.row, move.col, null);
        // Passing null skips threatCount, so these neighbours stay in the frontier for good.
        addNeighborMoves(move.row, move.col, null, 1);
        if (move.row-1 < minPoint.x) minPoint.x = Math.max(0, move.row - 1);
        if (move.col-1 < minPoint.y) minPoint.y = Math.max(0, move.col - 1);
        if (move.row+1 > maxPoint.x) maxPoint.x = Math.min(move.row+1, size-1);
        if (move.col+1 > maxPoint.y) maxPoint.y = Math.min(move.col+1, size-1);
    }

    /**
     * makeMove and applyRealMove keep stones inside the bounding box, so scanning only box cells
     * as line starts finds a five; each line is tried from one end in four directions: down,
     * down-right, right and up-right. winLen must not exceed 5, the size of winLineHashes.
     */
    public boolean hasFiveInRow(byte pid, int winLen) {
        for (int i = (int) minPoint.x; i <= maxPoint.x; i++) {
            for (int j = (int) minPoint.y; j <= maxPoint.y; j++) {
                if (cellAt(i, j)!=pid)
                    continue;
                if (checkWinLine(i, j, 1, 0, winLen, pid)) return true;
                if (checkWinLine(i, j, 1, 1, winLen, pid)) return true;
                if (checkWinLine(i, j, 0, 1, winLen, pid)) return true;
                if (checkWinLine(i, j, -1, 1, winLen, pid)) return true;
            }
        }

        return false;
    }

    @Override
    int losingScore(int depth){
        // Example: with root depth 4, a loss at remaining depth 3 gives 4 - 2999999 - 3 =
        // -2999998.
        return this.depth - 2999999 - depth;
    }

    @Override
    protected int evaluate(int playerIdx, int playerIdx2) {
        // feature values
        int rnd = random.nextInt(20);
        // A random base of 0..19 separates otherwise equal positions.
        int score = rnd;
        // Scores the position for playerIdx, the side to move, against playerIdx2. At levels 1 and
        // up, a four the mover can complete returns 2999994; with depth 4, fives found in search
        // score 2999996 to 2999999 for the winner, above this value.
        if (minLevel>1) {
            byte pid = (byte) (playerIdx + 1);
            // Opponent stone, then six cells holding five pid stones and one gap, then an empty
            // cell; maxThreats 0 makes the counter stop at the first match.
            if (countThreatsFor(pid, 5, 1, 0) > 0)
                return 2999994;
            // A four blocked on one side by an opponent stone with an empty cell after it: the
            // mover completes five there.
            if (countThreatsFor(pid, 4, 0, 0) > 0)
                return 2999994;
            if (hasFourThreat(pid))
                return 2999994;
            // Counts stop early, so each term measures none, one or several rather than an exact
            // total. The mover's own patterns weigh more than the opponent's, e.g. an open three
            // is +10000 for the mover but -3000 for the opponent.
            score += countOpenPatterns(pid, 2, 0) * 200;
            byte pid2 = (byte) (playerIdx2 + 1);
            score -= countOpenPatterns(pid2, 2, 0) * 200;
            score += countOpenPatterns(pid, 3, 0) * 10000;
            score -= countOpenPatterns(pid2, 3, 0) * 3000;
            // fours blocked on one side, with one gap
            score += countThreatsAt(pid, 4, 1) * 2000;
            score -= countThreatsAt(pid2, 4, 1) * 1000;
            score += countOpenPatterns(pid, 4, 1) * 10000;
            score -= countOpenPatterns(pid2, 4, 1) * 3000;
            // Blocked opponent lines: four solid stones, and five stones with one gap in six
            // cells, each after a mover stone.
            score -= countThreatsAt(pid2, 4, 0) * 20000;
            score -= countThreatsAt(pid2, 5, 1) * 20000;
            // opponent has an open four
            if (hasFourThreat(pid2))
                score -= 50000;
        }
        else if (minLevel>0){
            // Level 1 keeps the win checks and only the three-stone and four-stone terms.
            byte pid = (byte) (playerIdx + 1);
            if (countThreatsFor(pid, 5, 1, 0) > 0)
                return 2999994;
            if (countThreatsFor(pid, 4, 0, 0) > 0)
                return 2999994;
            if (hasFourThreat(pid))
                return 2999994;
            score += countOpenPatterns(pid, 3, 0) * 10000;
            byte pid2 = (byte) (playerIdx2 + 1);
            score -= countOpenPatterns(pid2, 3, 0) * 3000;
            score -= countThreatsAt(pid2, 4, 0) * 20000;
            if (hasFourThreat(pid2))
                score -= 50000;
        }
        else {
            // Level 0 skips the immediate-win returns; the mover's open four adds 100000 and the
            // opponent's subtracts 70000.
            byte pid = (byte) (playerIdx + 1);
            score += countThreatsAt(pid, 4, 0) * 4000;
            byte pid2 = (byte) (playerIdx2 + 1);
            score -= countThreatsAt(pid2, 4, 0) * 2000;
            if (hasFourThreat(pid))
                score += 100000;
            if (hasFourThreat(pid2))
                score -= 70000;
        }

        return score;
    }

    @Override
    public void generateMoves(int playerIdx) {
        // generate candidates: first those within axis/diagonal of lastMove, then others
        candidates = new ArrayList();
        // Orders the frontier so cells on the row, column or a diagonal through lastMove come
        // first, then the rest; equal absolute row and column distances, e.g. (5,9) from (7,7),
        // mean a diagonal. The second loop takes the exact complement, so each frontier cell
        // appears once. With no last move the list follows frontier order. Earlier candidates are
        // searched first, and the first is alphaBeta's default answer.
        if (lastMove.x >= 0.0f) {
            for (Move potentialMove : (LinkedList<Move>) potentialMoves) {
                if (potentialMove.row == lastMove.x || potentialMove.col == lastMove.y){
                    candidates.add(potentialMove);
                }else if (Math.abs(lastMove.x - potentialMove.row) == Math.abs(lastMove.y - potentialMove.col)) {
                    candidates.add(potentialMove);
                }
            }
        }

       for (Move potentialMove : (LinkedList<Move>) potentialMoves) {
            if (lastMove.x >= 0.0f) {
                if (potentialMove.row != lastMove.x && potentialMove.col != lastMove.y) {
                    if (Math.abs(lastMove.x - potentialMove.row) == Math.abs(lastMove.y - potentialMove.col))
                        continue;
                    candidates.add(potentialMove);
                }
                continue;
            }
            candidates.add(potentialMove);
        }
    }

    /**
     * Checks the filled + numEmpty cells after (i, j) in direction (dr, dc): each must be pid or
     * empty, with exactly numEmpty empties anywhere among them, and the cell after that window
     * must be empty. (i, j) is not read; callers decide what it must hold. Indexing is unchecked,
     * so callers bound i and j.
     */
    private boolean matchesPattern(int i, int j, int dr, int dc, byte pid, int filled, int numEmpty) {
        // Example: filled 4 with numEmpty 1 reads offsets 1..5 as four stones and one gap, and
        // requires offset 6 to be empty.
        int h = filled + 1 + numEmpty;
        // cell right after the window must be empty
        if (board[i + h*dr][j + h*dc] != 0)
            return false;
        // walk through exactly filled + numEmpty cells after (i,j)
        int emptyCount = 0;
        for (int k = 1; k <= filled + numEmpty; k++) {
            byte c = board[i + k*dr][j + k*dc];
            if (c == pid) continue;
            // A value above 0 here is an opponent stone, since pid was already matched; a second
            // empty when one gap is allowed also fails.
            if (c > 0 || emptyCount >= numEmpty) return false;
            emptyCount++;
        }
        return emptyCount == numEmpty;
    }

    /**
     * Counts empty cells followed by `filled` pid stones with `numEmpty` gaps
     * and an empty cell after them; stops once more than one is found.
     */
    private int countOpenPatterns(byte pid, int filled, int numEmpty) {
        // With sz = 13 - filled, the bounds i < sz and i > filled + 1 keep the far cell inside
        // 0..14 when numEmpty is 0 or 1. Example: filled 3 gives sz 10, so i is at most 9 and the
        // far cell reaches row 13 or 14.
        int sz = 13 - filled;
        int patterns = 0;
        for (int i = (int) minPoint.x; i <= maxPoint.x; i++) {
            for (int j = (int) minPoint.y; j <= maxPoint.y; j++) {
                // An empty start, together with the empty cell after the window, makes the pattern
                // open at both ends.
                if (board[i][j] != 0) continue;
                if (i < sz && matchesPattern(i, j, 1, 0, pid, filled, numEmpty))
                    patterns++;
                if (i < sz && j < sz && matchesPattern(i, j, 1, 1, pid, filled, numEmpty))
                    patterns++;
                if (j < sz && matchesPattern(i, j, 0, 1, pid, filled, numEmpty))
                    patterns++;
                // Only four forward directions are tried, so each line is counted once, from its
                // start.
                if (j < sz && i > filled+1 && matchesPattern(i, j, -1, 1, pid, filled, numEmpty))
                    patterns++;
                // Stops after the first cell that takes the count past 1, and one cell can add up
                // to four.
                if (patterns > 1) return patterns;
            }
        }
        return patterns;
    }

    /**
     * Stops counting once more than one match is found.
     */
    private int countThreatsAt(byte pid, int filled, int emptyCount){
        return countThreatsFor(pid, filled, emptyCount, 1);
    }

    /**
     * Counts patterns that start at an opponent stone, in all eight directions;
     * stops once more than maxThreats are found.
     */
    private int countThreatsFor(byte pid, int filled, int emptyCount, int maxThreats) {
        // Pattern starts must hold an opponent stone, so each match is blocked on that side; all
        // eight directions are tried because a blocked line can face either way.
        int sz = 13 - filled;
        int threats = 0;
        for (int i = (int) minPoint.x; i <= maxPoint.x; i++) {
            for (int j = (int) minPoint.y; j <= maxPoint.y; j++) {
                byte p = board[i][j];
                if (p==pid || p==0)
                    continue;
                if (i<sz && matchesPattern(i, j, 1, 0, pid, filled, emptyCount))
                    threats++;
                if (i<sz && j<sz && matchesPattern(i, j, 1, 1, pid, filled, emptyCount))
                    threats++;
                if (j<sz && matchesPattern(i, j, 0, 1, pid, filled, emptyCount))
                    threats++;
                if (j<sz && i>filled+1 && matchesPattern(i, j, -1, 1, pid, filled, emptyCount))
                    threats++;
                if (i>filled+1 && matchesPattern(i, j, -1, 0, pid, filled, emptyCount))
                    threats++;
                if (i<sz && j>filled+1 && matchesPattern(i, j, 1, -1, pid, filled, emptyCount))
                    threats++;
                if (j>filled+1 && matchesPattern(i, j, 0, -1, pid, filled, emptyCount))
                    threats++;
                if (i>filled+1 && j>filled+1 && matchesPattern(i, j, -1, -1, pid, filled, emptyCount))
                    threats++;
                // With maxThreats 0 it returns at the first match, which evaluate uses as a
                // yes-or-no test.
                if (threats > maxThreats)
                    return threats;
            }
        }
        return threats;
    }

    @Override
    public boolean loadState(Preferences prefs) {
        // If super.loadState fails, the load stops before any field here changes.
        if (!super.loadState(prefs)) return false;

        size = prefs.getInteger("size", 15);
        // Key strings, misspellings included, must match saveState exactly, or the values load as
        // defaults.
        minLevel = prefs.getInteger("mindLevel", 0);
        numMoves = prefs.getInteger("numMoves", 0);
        mainPlayerMove = prefs.getInteger("MainPlayerMove", 0);

        minPoint = new Vector2(
            prefs.getFloat("minPoint_x", size/2 - 1),
            prefs.getFloat("minPoint_y", size/2 - 1)
        );
        maxPoint = new Vector2(
            prefs.getFloat("maxPoint_x", size/2 + 1),
            prefs.getFloat("maxPoint_y", size/2 + 1)
        );
        lastMove = new Vector2(
            prefs.getFloat("lastMove_x", -1),
            prefs.getFloat("lastMove_y", -1)
        );
        realLastMove = new Vector2(
            prefs.getFloat("realLastMove_x", -1),
            prefs.getFloat("realLastMove_y", -1)
        );

        // The grid takes its saved row and column counts, while cellIds below is sized from size.
        int posRows = prefs.getInteger("pos_rows", size);
        board = new byte[posRows][];
        for (int r = 0; r < posRows; r++) {
            int cols = prefs.getInteger("pos_cols_" + r, size);
            board[r] = new byte[cols];
            for (int c = 0; c < cols; c++) {
                board[r][c] = (byte) prefs.getInteger("pos_" + r + "_" + c, 0);
            }
        }

        // Frontier entries come back without listIndex or threatCount, which matter only between a
        // makeMove and its undoMove.
        int potentialSize = prefs.getInteger("potencialMovies_size", 0);
        potentialMoves = new LinkedList();
        for (int i = 0; i < potentialSize; i++) {
            int row = prefs.getInteger("potencialMovies_" + i + "_x", 0);
            int col = prefs.getInteger("potencialMovies_" + i + "_y", 0);
            potentialMoves.add(new Move(row, col));
        }

        // The id set is restored apart from the list, so the two agree only if they agreed when
        // saved.
        int hashMapSize = prefs.getInteger("potencialMoviesMapHash_size", 0);
        potentialMoveHashes = new HashSet();
        for (int i = 0; i < hashMapSize; i++) {
            int key = prefs.getInteger("potencialMoviesMapHash_" + i, 0);
            potentialMoveHashes.add(key);
        }

        int realMoveSize = prefs.getInteger("realMovies_size", 0);
        realMoves = new ArrayList();
        for (int i = 0; i < realMoveSize; i++) {
            int row = prefs.getInteger("realMovies_" + i + "_x", 0);
            int col = prefs.getInteger("realMovies_" + i + "_y", 0);
            realMoves.add(new Move(row, col));
        }

        for (int i = 0; i < winLineHashes.length; i++) {
            winLineHashes[i] = prefs.getInteger("winLineHash_" + i, 0);
        }
        for (int i = 0; i < winLinePoints.length; i++) {
            int pointX = prefs.getInteger("winLinePts_" + i + "_x", -1);
            int pointY = prefs.getInteger("winLinePts_" + i + "_y", -1);
            // (-1, -1) marks a missing point; the || keeps real points that have one off-board
            // coordinate, such as (-1, 4).
            if (pointX!=-1 || pointY!=-1)
                winLinePoints[i] = new GridPoint2(pointX, pointY);
            else
                winLinePoints[i] = null;
        }
        // cellIds are not saved and are rebuilt from size.
        cellIds = new int[size][size];
        int n = 0;
        for (int i=0; i<size; i++){
            for (int j=0; j<size; j++){
                cellIds[i][j] = n;
                n++;
            }
        }

        return true;
    }

    @Override
    public void saveState(Preferences prefs) {
        super.saveState(prefs);

        prefs.putInteger("size", size);
        prefs.putInteger("mindLevel", minLevel);
        prefs.putInteger("numMoves", numMoves);
        prefs.putInteger("MainPlayerMove", mainPlayerMove);

        prefs.putFloat("minPoint_x", minPoint.x);
        prefs.putFloat("minPoint_y", minPoint.y);
        prefs.putFloat("maxPoint_x", maxPoint.x);
        prefs.putFloat("maxPoint_y", maxPoint.y);
        prefs.putFloat("lastMove_x", lastMove.x);
        prefs.putFloat("lastMove_y", lastMove.y);
        prefs.putFloat("realLastMove_x", realLastMove.x);
        prefs.putFloat("realLastMove_y", realLastMove.y);

        // Row and column counts are stored for each row so loadState can rebuild the same shape.
        prefs.putInteger("pos_rows", board.length);
        for (int r = 0; r < board.length; r++) {
            prefs.putInteger("pos_cols_" + r, board[r].length);
            for (int c = 0; c < board[r].length; c++) {
                prefs.putInteger("pos_" + r + "_" + c, board[r][c]);
            }
        }

        prefs.putInteger("potencialMovies_size", potentialMoves.size());
        int idx = 0;
        for (Object obj : potentialMoves) {
            Move move = (Move) obj;
            prefs.putInteger("potencialMovies_" + idx + "_x", move.row);
            prefs.putInteger("potencialMovies_" + idx + "_y", move.col);
            idx++;
        }

        prefs.putInteger("potencialMoviesMapHash_size", potentialMoveHashes.size());
        idx = 0;
        // HashSet iteration order is arbitrary; only membership matters because loadState puts the
        // keys back into a set.
        for (Object key : potentialMoveHashes) {
            prefs.putInteger("potencialMoviesMapHash_" + idx, (int) key);
            idx++;
        }

        prefs.putInteger("realMovies_size", realMoves.size());
        for (int i = 0; i < realMoves.size(); i++) {
            Move move = (Move) realMoves.get(i);
            prefs.putInteger("realMovies_" + i + "_x", move.row);
            prefs.putInteger("realMovies_" + i + "_y", move.col);
        }

        for (int i = 0; i < winLineHashes.length; i++) {
            prefs.putInteger("winLineHash_" + i, winLineHashes[i]);
        }
        // Null points are written as (-1, -1), the marker loadState reads back as null.
        for (int i = 0; i < winLinePoints.length; i++) {
            if (winLinePoints[i] != null) {
                prefs.putInteger("winLinePts_" + i + "_x", winLinePoints[i].x);
                prefs.putInteger("winLinePts_" + i + "_y", winLinePoints[i].y);
            }
            else {
                prefs.putInteger("winLinePts_" + i + "_x", -1);
                prefs.putInteger("winLinePts_" + i + "_y", -1);
            }
        }
    }
}
