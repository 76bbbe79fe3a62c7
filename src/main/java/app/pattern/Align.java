package app.pattern;

import com.badlogic.gdx.math.GridPoint2;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.ArrayList;

/**
 * Lays the templates of one kind (PatternTable) on a point of the board, as drawn and in the four
 * orientations of Mode, and plays the first cell of the first template that matches.
 */
public class Align {

    /** orientation of the last match, tried first next time; Mode.NEUTRAL is as drawn */
    public int phase;

    /** variant of the last template played */
    public int lastMark;

    /** grid cell under the centre of the last template played */
    public int lastColor;

    /**
     * MoveFinder hands in its engine; matching does not need it (DotsAI passes null).
     */
    public Align( CardGame gameEngine ) {
        phase = Mode.NEUTRAL;
        lastMark = -1;
        lastColor = MoveFinder.EMPTY_CELL;
    }// Align

    /**
     * Variants are tried in table order, each in every orientation, phase first. A match whose
     * first cell tryPlace accepts wins: session.target holds the move, and a template with more
     * cells to play is kept in session.moves as a Candidate. chooseMove only searches when no
     * rollback target is given, so rollbackTarget is null here.
     */
    @SuppressWarnings( "unchecked" )
    public boolean tryAt( MoveFinder finder, MoveFinder.Board session, int kind, GridPoint2 at, byte[][] grid, GridPoint2 rollbackTarget ) {
        int[] order = new int[5];
        order[0] = phase;
        int n = 1;
        for (int o = Mode.NEUTRAL; o <= Mode.VARIANT_D; o++ )
            if ( o != phase ) order[n++] = o;

        for (int v = 0; v < PatternTable.count( kind ); v++ ) {
            Board2 header = PatternTable.header( kind, v );
            BoardPattern pattern = new BoardPattern( header, v );
            for (int o = 0; o < order.length; o++ ) {
                int mode = order[o];
                if ( !pattern.matches( session, at, grid, mode != Mode.NEUTRAL, mode ) ) continue;
                GridPoint2 move = PatternCells.locate( at, header.moves[0], mode, header.size );
                if ( !finder.tryPlace( ( byte ) move.x, ( byte ) move.y, session, -1 ) ) continue;
                phase = mode;
                lastMark = v;
                lastColor = PatternCells.cellAt( session, at, grid, 15 * 7 + 7 );
                if ( header.moves.length > 1 ) session.moves.add( new Candidate( at, pattern, mode, lastColor, 1 ) );
                return true;
            }//for
        }//for
        return false;
    }// tryAt

    /**
     * tryAt on each point of the list (a chain's stones), first success wins.
     */
    public boolean tryChain( MoveFinder finder, MoveFinder.Board session, int kind, ArrayList stones, byte[][] grid, GridPoint2 rollbackTarget ) {
        for (int a = 0; a < stones.size(); a++ )
            if ( tryAt( finder, session, kind, ( GridPoint2 ) stones.get( a ), grid, rollbackTarget ) ) return true;
        return false;
    }// tryChain

    /**
     * The orientation templates of a kind are first tried in: the edge kinds are drawn with the
     * edge on top, which Mode.VARIANT_A keeps on top; the others as drawn.
     */
    public int alignmentOf( int kind ) {
        if ( kind == PatternType.LIBERTY_ESCAPE || kind == PatternType.EDGE || kind == PatternType.EDGE_CHAIN ) return Mode.VARIANT_A;
        return Mode.NEUTRAL;
    }// alignmentOf

}// Align
