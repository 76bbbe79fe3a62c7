/*
 * Chooses the computer's next shot on the opponent's 10 by 10 grid, where cell state 0 means not
 * yet shot. chooseMove first reads the result of the previous shot from board.lastShotHit and
 * board.lastShotKill. It uses that result to keep or drop an anchor cell, and while an anchor is
 * held followHit shoots around it. Otherwise openCells collects the state-0 cells, pickClusterCell
 * may pick one by how many open neighbours it has, and a random open cell is the last resort.
 * Every shot goes through fire, which records lastX/lastY so the next call can tell which cell the
 * reported result belongs to.
 */
package ai.strategy;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;
import java.util.Random;

import game.board.SeaBattleScreen;

public class HuntStrategy extends MoveStrategy {
    public int difficulty;
    SeaBattleScreen board;

    Random random = new Random();

    /**
     * lastX/lastY hold the cell most recently passed to fire; hitX/hitY hold the anchor cell being
     * followed, and -1 in hitX means there is no anchor.
     */
    int lastX = -1, lastY = -1;
    int hitX = -1, hitY = -1;

    public HuntStrategy(SeaBattleScreen board) {
        super(null);
        this.difficulty = board.game.gameSettings.compLevel;
        this.board = board;
    }

    @Override
    public int chooseMove() {
        // The opponent index is 1 when currentPlayer is 0 and 0 for any other value.
        int oppId = board.currentPlayer == 0 ? 1 : 0;

        // A hit without a kill moves the anchor to the cell just shot, and a kill clears it; after
        // a miss the anchor stays, so the next shot keeps working around the same cell.
        if (board.lastShotHit) {
            if (board.lastShotKill) {
                hitX = -1;
                hitY = -1;
            } else {
                hitX = lastX;
                hitY = lastY;
            }
        }

        // When followHit finds nothing left to shoot, the anchor is dropped and this same call
        // goes on to pick a fresh cell.
        if (hitX >= 0) {
            if (followHit(oppId)) return 1;
            else {
                hitX = -1;
                hitY = -1;
            }
        }

        ArrayList list = openCells(oppId);

        // pickClusterCell fires on its own when it returns true, so only the false case reaches
        // the random pick.
        if (pickClusterCell(list, oppId)) return 1;

        if (!list.isEmpty()) {
            GridPoint2 p = (GridPoint2) list.get(random.nextInt(list.size()));
            fire(p.x, p.y);
            return 1;
        }
        // -1 is returned only when no state-0 cell remains.
        return -1;
    }

    /**
     * Coordinates off the board count as not open, so edge neighbours are never added as
     * candidates.
     */
    boolean isOpen(int x, int y, int oppId) {
        if ((x < 0) || (x > 9) || (y < 0) || (y > 9)) return false;
        return (board.seaBoard.cellStateAt(oppId, x, y) == 0);
    }

    /**
     * Off-board coordinates give -1, which stops the line scans in followHit the same way state 1
     * does.
     */
    int cellState(int x, int y, int oppId) {
        if ((x < 0) || (x > 9) || (y < 0) || (y > 9)) return -1;
        return board.seaBoard.cellStateAt(oppId, x, y);
    }

    boolean followHit(int oppId) {
        // dx/dy record the direction to walk when a neighbour in state 2 shows a line; a later
        // matching neighbour overwrites an earlier one, and a vertical match zeroes dx.
        int dx = 0, dy = 0;
        int unknown = 0;
        GridPoint2[] candidates = new GridPoint2[4];

        // When the right neighbour is in state 2, the cell on the opposite side is shot at once if
        // open. Example: anchor (4,4) and (5,4) in state 2 with (3,4) open fires (3,4); if (3,4)
        // is not open, the walk heads left with dx = -1.
        if (isOpen(hitX + 1, hitY, oppId)) candidates[unknown++] = new GridPoint2(hitX + 1, hitY);
        else if (cellState(hitX + 1, hitY, oppId) == 2) {
            if (isOpen(hitX - 1, hitY, oppId)) {
                fire(hitX - 1, hitY);
                return true;
            }
            dx = -1;
        }
        if (isOpen(hitX - 1, hitY, oppId)) candidates[unknown++] = new GridPoint2(hitX - 1, hitY);
        else if (cellState(hitX - 1, hitY, oppId) == 2) {
            if (isOpen(hitX + 1, hitY, oppId)) {
                fire(hitX + 1, hitY);
                return true;
            }
            dx = 1;
        }
        if (isOpen(hitX, hitY + 1, oppId)) candidates[unknown++] = new GridPoint2(hitX, hitY + 1);
        else if (cellState(hitX, hitY + 1, oppId) == 2) {
            if (isOpen(hitX, hitY - 1, oppId)) {
                fire(hitX, hitY - 1);
                return true;
            }
            dy = -1;
            dx = 0;
        }
        if (isOpen(hitX, hitY - 1, oppId)) candidates[unknown++] = new GridPoint2(hitX, hitY - 1);
        else if (cellState(hitX, hitY - 1, oppId) == 2) {
            if (isOpen(hitX, hitY + 1, oppId)) {
                fire(hitX, hitY + 1);
                return true;
            }
            dy = 1;
            dx = 0;
        }
        // Runs when no neighbour is open or a direction was found. It walks from the anchor itself
        // (i = 0) one way and then the other, fires at the first open cell, and stops a side at
        // state 1 or at the board edge.
        if (unknown == 0 || dx != 0 || dy != 0) {
            for (int i = 0; i < 10; i++) {
                if (isOpen(hitX + dx * i, hitY + dy * i, oppId)) {
                    fire(hitX + dx * i, hitY + dy * i);
                    return true;
                }
                if (cellState(hitX + dx * i, hitY + dy * i, oppId) == 1 ||
                        cellState(hitX + dx * i, hitY + dy * i, oppId) == -1)
                    break;
            }
            for (int i = 0; i < 10; i++) {
                if (isOpen(hitX - dx * i, hitY - dy * i, oppId)) {
                    fire(hitX - dx * i, hitY - dy * i);
                    return true;
                }
                if (cellState(hitX - dx * i, hitY - dy * i, oppId) == 1 ||
                        cellState(hitX - dx * i, hitY - dy * i, oppId) == -1)
                    break;
            }
            return false;
        }
        // With no line found, one of the up to four open neighbours is chosen at random.
        GridPoint2 p = candidates[random.nextInt(unknown)];

        fire(p.x, p.y);

        return true;
    }

    /**
     * Cells are collected column by column (x outer, y inner); callers pick from the list at
     * random, so the order has no effect on which cell is chosen.
     */
    ArrayList openCells(int oppId) {
        ArrayList list = new ArrayList();

        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                if (board.seaBoard.cellStateAt(oppId, x, y) == 0) {
                    list.add(new GridPoint2(x, y));
                }
            }
        }
        return list;
    }

    /**
     * lastX/lastY must be set here, because chooseMove turns them into the anchor when the board
     * later reports a hit.
     */
    void fire(int x, int y) {
        this.lastX = x;
        this.lastY = y;

        board.setLastShot(x, y);
    }

    /**
     * Difficulty 0 returns false at once, leaving the choice to the plain random pick.
     */
    boolean pickClusterCell(ArrayList list, int oppId) {
        if (difficulty == 0) return false;
        ArrayList completePoints = new ArrayList();
        ArrayList decentPoints = new ArrayList();
        ArrayList badPoints = new ArrayList();

        for (GridPoint2 p : (ArrayList<GridPoint2>) list) {
            int unknown = 0;

            // Counts open orthogonal neighbours. A corner cell can reach at most 2 and an edge
            // cell at most 3, so only interior cells can reach 4 and land in completePoints.
            if (isOpen(p.x + 1, p.y, oppId)) unknown++;
            if (isOpen(p.x - 1, p.y, oppId)) unknown++;
            if (isOpen(p.x, p.y + 1, oppId)) unknown++;
            if (isOpen(p.x, p.y - 1, oppId)) unknown++;

            // Cells with no open neighbour go into no list, so they can only be reached by
            // chooseMove's random pick.
            if (unknown == 4)
                completePoints.add(p);
            else if (unknown == 3)
                decentPoints.add(p);
            else if (unknown > 0)
                badPoints.add(p);
        }
        if (!completePoints.isEmpty()) {
            GridPoint2 p = (GridPoint2) completePoints.get(random.nextInt(completePoints.size()));
            fire(p.x, p.y);
            return true;
        }
        // Difficulty 1 uses only the four-open-neighbour cells; higher levels fall back to
        // three-open cells and then to cells with one or two.
        if (difficulty > 1) {
            if (!decentPoints.isEmpty()) {
                GridPoint2 p = (GridPoint2) decentPoints.get(random.nextInt(decentPoints.size()));
                fire(p.x, p.y);
                return true;
            }
            if (!badPoints.isEmpty()) {
                GridPoint2 p = (GridPoint2) badPoints.get(random.nextInt(badPoints.size()));
                fire(p.x, p.y);
                return true;
            }
        }
        return false;
    }
}
