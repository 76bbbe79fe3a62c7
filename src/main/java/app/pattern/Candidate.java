package app.pattern;

import com.badlogic.gdx.math.GridPoint2;

/**
 * A template that matched and holds more than one cell to play: its first cell was played, the
 * others wait in session.moves for the next turns (MoveFinder.tryRollback).
 */
public class Candidate {

    /** the point the template was laid on */
    public GridPoint2 start;

    public BoardPattern pattern;

    /** the template's kind, size and cells to play */
    public Board2 anchor;

    /** orientation of the match (Mode.NEUTRAL: as drawn) */
    public int mode;

    /** the grid cell at start when it matched (see PatternType.isPlayerColor) */
    public int color;

    /** the template's variant in PatternTable */
    public int mark;

    /** the next cell to play, index into anchor.moves */
    public int step;

    /** the cell chosen by the last successful tryStep */
    public GridPoint2 target;

    public Candidate( GridPoint2 start, BoardPattern pattern, int mode, int color, int step ) {
        this.start = new GridPoint2( start.x, start.y );
        this.pattern = pattern;
        this.anchor = pattern.board;
        this.mode = mode;
        this.color = color;
        this.mark = pattern.variant;
        this.step = step;
        target = new GridPoint2();
    }// Candidate

    /**
     * Takes the next cell of the plan into target and moves on. When the opponent's last dot is
     * far from the plan only that cell must still be free; when it is near, every cell left must
     * be, or the plan is broken. A plan that is broken, or played out by the time it is asked
     * again, removes itself from session.moves and gives false. chooseMove only searches when no rollback target is given, so
     * rollbackTarget is null here.
     */
    public boolean tryStep( MoveFinder.Board session, GridPoint2 lastPoint, boolean far, GridPoint2 rollbackTarget ) {
        int last = far ? step : anchor.moves.length - 1;
        boolean free = step < anchor.moves.length;
        for (int s = step; free && s <= last; s++ ) {
            GridPoint2 p = PatternCells.locate( start, anchor.moves[s], mode, anchor.size );
            if ( p.x < 0 || p.y < 0 || p.x >= session.width || p.y >= session.height || session.grid[p.x][p.y] != MoveFinder.MARK_CELL ) free = false;
        }//for
        if ( !free ) {
            session.moves.remove( this );
            return false;
        }//if
        target = PatternCells.locate( start, anchor.moves[step], mode, anchor.size );
        step++;
        return true;
    }// tryStep

}// Candidate
