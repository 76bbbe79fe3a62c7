/*
 * Plays a disc-flipping game on a 100-cell board for the computer side, where each cell is 0 when
 * empty or the colour index plus one when occupied. generateMoves lists the empty cells that
 * bracket an enemy line, and negamax searches them with alpha-beta, using applyMove and undoMove
 * to try each move and take it back. evaluate scores the leaves by piece count, positional weights
 * and a small random term. The shared moves field links generateMoves, negamax and isGameOver.
 * playMove makes a real move, and the board is saved to and loaded from Preferences cell by cell.
 */
package game.board;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.cardgames.CardGame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class AiPlayer extends CheckersBoard {

    /**
     * Filled by generateMoves; negamax takes the list and sets this to null so each deeper call
     * builds its own. isGameOver reads it, so generateMoves must run before that check.
     */
    public ArrayList moves = null;
    /**
     * At 0, evaluate counts pieces only and ignores the weight tables.
     */
    int mindLevel = 1;
    /**
     * With rows of 10 cells, these offsets reach all eight neighbours of a cell.
     */
    int[] directions = {-1, -9, -10, -11, 1, 9, 10, 11};
    Random random;

    AiPlayer(CardGame game){
        random = new Random();
        evalEnabled = false;
        // Starting cells: initBoard puts one colour on 45 and 54 and the other on 44 and 55.
        positions = new byte[][]{{45, 54}, {44, 55}};
        // Ten rows of ten weights per cell. Cell 11 and the other inner corners get 20, and the
        // cells next to them get -20.
        weights[1] = new int[]{
                10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
                10, 20, -20, 10, 10, 10, 10, -20, 20, 10,
                10, -20, -20, -10, -10, -10, -10, -20, -20, 10,
                10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
                10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
                10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
                10, 10, -10, 0, 0, 0, 0, -10, 10, 10,
                10, -20, -20, -10, -10, -10, -10, -20, -20, 10,
                10, 20, -20, 10, 10, 10, 10, -20, 20, 10,
                10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        // the other color uses the same table mirrored
        int t = weights[1].length - 1;
        // Fills weights[0] from the end, so weights[0][99 - i] equals weights[1][i]; for example,
        // weights[0][88] takes weights[1][11], which is 20.
        weights[0] = new int[weights[1].length];
        for (int i = 0; i < weights[1].length; i++) {
            weights[0][t] = weights[1][i];
            t--;
        }
    }

    int negamax(int depth, int color, Move masterMove, int alpha, int beta) {
        int finalVal, finalPos;
        int oponnent = color == 0 ? 1 : 0;
        if (depth == 0) {
            // Scores the leaf from the point of view of the side to move.
            return evaluate(color, oponnent);
        }
        // A list left by an earlier generateMoves call is used once; otherwise one is built for
        // this colour.
        if (moves == null) {
            generateMoves(color);
        }
        ArrayList moves2 = moves;
        moves = null;
        finalVal = -3000000;
        if (masterMove != null && !moves2.isEmpty()) {
            // masterMove gets a position even if no move raises alpha. With no moves, the loop is
            // skipped, -3000000 is returned and the position stays 0.
            masterMove.position = ((Move) (moves2.get(0))).position;          //first one will be the default
        }
        // At the root a single legal move needs no search; its position is already set.
        if (moves2.size() == 1 && masterMove != null) return 0;   //save some search
        Iterator iter = moves2.iterator();
        while (iter.hasNext()) {
            Move currentMove = (Move) iter.next();
            applyMove(currentMove, color);
            // Negamax: the child's score is negated and the window is swapped and negated.
            int val = -negamax(depth - 1, oponnent, null, -beta, -alpha);
            undoMove(currentMove, color);
            if (val > finalVal) {
                finalVal = val;
            }
            // Only a move that raises alpha is recorded, and only at the root, where masterMove is
            // not null.
            if (finalVal > alpha) {
                finalPos = currentMove.position;
                if (masterMove != null) {
                    masterMove.position = finalPos;        //selected best move
                }
                alpha = finalVal;
            }
            // Beta cut-off: the rest of the moves cannot change the parent's choice.
            if (alpha >= beta) {
                return finalVal;
            }
        }
        return finalVal;
    }

    public Move findBestMove(int plColor, int alg) {
        mindLevel = alg;
        mainPlayerMove = plColor;
        numMoves++;
        searchDone = false;
        Move altMove = new Move();
        // The search depth comes from the depth field, and the window is wider than any score
        // evaluate or losingScore gives.
        negamax(depth, plColor, altMove, -3000000, 3000000);
        return altMove;
    }

    // records every flipped piece in the move so undoMove can restore it
    void applyMove(Move currentMove, int color) {
        // For each direction with an enemy neighbour, walks up to 8 steps. If it meets an own
        // piece after i steps, it walks back and flips the i enemy pieces between. For example,
        // placing on 43 with an enemy on 44 and an own piece on 45 flips 44 and records it.
        board[currentMove.position] = color + 1;
        int caputureColor = color == 0 ? 1 : 0;
        for (int d = 0; d < directions.length; d++) {
            if (board[currentMove.position + directions[d]] == caputureColor + 1) {
                int u = currentMove.position;
                for (int i = 0; i < 8; i++) {
                    u += directions[d];
                    // Indices outside 11..88 end the scan, as do cells holding 10 or 0.
                    if (u < 11 || u > 88) break;
                    if (board[u] == 10 || board[u] == 0) break;
                    if (board[u] == color + 1) {
                        u = currentMove.position;
                        for (int s = 0; s < i; s++) {
                            u += directions[d];
                            if (board[u] == caputureColor + 1) {
                                // Recorded cells let undoMove turn them back; targets holds at
                                // most 20.
                                currentMove.targets[currentMove.targetCount] = (byte) u;
                                currentMove.targetCount++;
                                board[u] = color + 1;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    void initBoard(CardGame game, int ownColor) {
        numMoves = 0;
        // Copies initialBoard into a new array, then places the four starting pieces. ownColor 0
        // puts 1 on 45 and 54 and 2 on 44 and 55; any other value swaps them.
        this.board = new int[initialBoard.length];
        for (int i = 0; i < board.length; i++) {
            board[i] = initialBoard[i];
        }
        //set pieces:
        for (int i = 0; i < 2; i++) {
            if (ownColor == 0) {
                board[positions[0][i]] = 1;
                board[positions[1][i]] = 2;
            } else {
                board[positions[0][i]] = 2;
                board[positions[1][i]] = 1;
            }
        }
    }

    void undoMove(Move c, int color) {
        // Undoes applyMove for the same colour: the placed cell becomes empty and every recorded
        // target goes back to the opponent.
        board[c.position] = 0;
        int capColor = color == 0 ? 1 : 0;
        for (int i = 0; i < c.targetCount; i++) {
            board[c.targets[i]] = capColor + 1;
        }
    }

    public void playMove(Move c, int color) {
        // Same flipping as applyMove but nothing is recorded, so the move cannot be undone.
        board[c.position] = color + 1;
        int captureColor = color == 0 ? 1 : 0;
        for (int d = 0; d < directions.length; d++) {
            if (board[c.position + directions[d]] == captureColor + 1) {
                int u = c.position;
                for (int i = 0; i < 8; i++) {
                    u += directions[d];
                    if (u < 11 || u > 88) break;
                    if (board[u] == 10 || board[u] == 0) break;
                    if (board[u] == color + 1) {
                        u = c.position;
                        for (int s = 0; s < i; s++) {
                            u += directions[d];
                            if (board[u] == captureColor + 1) board[u] = color + 1;
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean isGameOver(int plColor) {
        // Judges from the last generated list alone; plColor is not read.
        return moves.isEmpty();
    }

    @Override
    int losingScore(int turns) {
        // Example: with depth 4 and turns 1, the score is -2999997.
        return -3000000 + depth - turns;
    }

    @Override
    protected int evaluate(int color, int other) {
        // A random 0..2 start breaks ties between equal positions. Each own piece adds 5 plus its
        // weight when mindLevel is above 0; each opponent piece subtracts the same. For example,
        // one own piece on 11 at level 1 adds 25.
        int val = 0;
        val += random.nextInt(3);
        for (int i = 0; i < board.length; i++) {
            if (board[i] == color + 1) {
                if (mindLevel > 0) val += weights[color][i];
                val += 5;
            } else if (board[i] == other + 1) {
                if (mindLevel > 0) val -= weights[other][i];
                val -= 5;
            }
        }
        return val;
    }

    @Override
    public void generateMoves(int color) {
        int oponnentColor = color == 0 ? 1 : 0;
        moves = new ArrayList();
        for (int i = 0; i < board.length; i++) {
            if (board[i] == 0) {
                for (int d = 0; d < directions.length; d++) {
                    int u = i + directions[d];
                    // Only a direction whose first cell holds an enemy piece is scanned further.
                    if (board[u] == oponnentColor + 1) {
                        for (int j = 0; j < 8; j++) {
                            u += directions[d];
                            if (u < 11 || u > 88) break;
                            if (board[u] == 10 || board[u] == 0) break;
                            if (board[u] == color + 1) {
                                // Setting d past the end stops the other directions, so each cell
                                // is added once however many lines it brackets.
                                moves.add(new Move(i));
                                d = directions.length;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean loadState(Preferences prefs) {
        // Nothing is read unless the parent's state loaded.
        if (!super.loadState(prefs)) return false;
        mindLevel = prefs.getInteger("mindLevel", 1);
        numMoves = prefs.getInteger("numMoves", 0);
        mainPlayerMove = prefs.getInteger("MainPlayerMove", 0);
        // The board length is saved too, so the board array is rebuilt at the saved size; keys
        // missing from the saved data fall back to 0 or the initial length.
        int length = prefs.getInteger("posLength", initialBoard.length);
        board = new int[length];
        for (int i = 0; i < length; i++) {
            board[i] = prefs.getInteger("pos_" + i, 0);
        }
        return true;
    }

    @Override
    public void saveState(Preferences prefs) {
        super.saveState(prefs);
        prefs.putInteger("mindLevel", mindLevel);
        prefs.putInteger("numMoves", numMoves);
        prefs.putInteger("MainPlayerMove", mainPlayerMove);
        // Key names, including the capitalised MainPlayerMove, must match loadState.
        prefs.putInteger("posLength", board.length);
        for (int i = 0; i < board.length; i++) {
            prefs.putInteger("pos_" + i, board[i]);
        }
    }

    public static class Move implements Serializable {
        /**
         * Cells flipped by applyMove, filled from index 0 up to targetCount.
         */
        byte[] targets = new byte[20];
        byte targetCount = 0;
        int bestIndex = -1;
        int depth;
        int position = 0;

        public Move() {
            depth = 0;
        }

        public Move(int position) {
            this.position = position;
            depth = 0;
        }
    }

}
