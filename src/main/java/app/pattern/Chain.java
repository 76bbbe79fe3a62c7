package app.pattern;

import com.badlogic.gdx.math.GridPoint2;

import java.util.ArrayList;

/**
 * A group of connected dots of one side, grown by MoveFinder.expandChain/expandChainWide from the
 * seed (x, y). mark is "R" for the engine's chains (chainsA) and "B" for the opponent's (chainsB);
 * index is the chain's place in its list.
 */
public class Chain {

    public int x;

    public int y;

    public int index;

    public String mark;

    /** the chain's dots, the seed first */
    public ArrayList stones;

    /** points the chain was extended to by EXTEND, newest last */
    public ArrayList frontier;

    @SuppressWarnings( "unchecked" )
    public Chain( MoveFinder.Board session, int x, int y, int index, String mark, String[][] labels ) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.mark = mark;
        stones = new ArrayList();
        frontier = new ArrayList();
        stones.add( new GridPoint2( x, y ) );
        labels[x][y] = mark;
    }// Chain

    /**
     * A cell that already carries a label (this chain's or another's) is not added again, so the
     * expansion loops end once every reachable dot is in.
     */
    @SuppressWarnings( "unchecked" )
    public void addStone( MoveFinder.Board session, int x, int y, String[][] labels ) {
        if ( !labels[x][y].equals( "N" ) ) return;
        labels[x][y] = mark;
        stones.add( new GridPoint2( x, y ) );
    }// addStone

    /**
     * Labels each dot with the chain's mark and index ("R0", "B2") and adds the free cells around
     * its dots to session.freeCells (once each), the cells where findImprovingMove tries the
     * opponent's dot. Cells of that list that are no longer free are dropped first.
     */
    @SuppressWarnings( "unchecked" )
    public void markLabels( MoveFinder.Board session, String[][] labels ) {
        for (int a = session.freeCells.size() - 1; a >= 0; a-- ) {
            GridPoint2 p = ( GridPoint2 ) session.freeCells.get( a );
            if ( session.grid[p.x][p.y] != MoveFinder.MARK_CELL ) session.freeCells.remove( a );
        }//for

        for (int a = 0; a < stones.size(); a++ ) {
            GridPoint2 stone = ( GridPoint2 ) stones.get( a );
            labels[stone.x][stone.y] = mark + index;
            for (int dx = -1; dx <= 1; dx++ )
                for (int dy = -1; dy <= 1; dy++ ) {
                    int cx = stone.x + dx;
                    int cy = stone.y + dy;
                    if ( cx < 0 || cy < 0 || cx >= session.width || cy >= session.height ) continue;
                    if ( session.grid[cx][cy] != MoveFinder.MARK_CELL ) continue;
                    if ( !session.freeCells.contains( new GridPoint2( cx, cy ) ) ) session.freeCells.add( new GridPoint2( cx, cy ) );
                }//for
        }//for
    }// markLabels

    /**
     * A chain is safe when one of its dots stands on the edge line (a dot there cannot be
     * enclosed, and the chain cannot be cut from it) or when no enemy dot touches any of its dots.
     */
    public boolean isSafe( MoveFinder.Board session ) {
        int enemy = mark.equals( "R" ) ? MoveFinder.PLAYER_B : MoveFinder.PLAYER_A;
        boolean touched = false;
        for (int a = 0; a < stones.size(); a++ ) {
            GridPoint2 stone = ( GridPoint2 ) stones.get( a );
            if ( stone.x == 0 || stone.y == 0 || stone.x == session.width - 1 || stone.y == session.height - 1 ) return true;
            for (int dx = -1; dx <= 1; dx++ )
                for (int dy = -1; dy <= 1; dy++ ) {
                    int cx = stone.x + dx;
                    int cy = stone.y + dy;
                    if ( cx < 0 || cy < 0 || cx >= session.width || cy >= session.height ) continue;
                    if ( session.grid[cx][cy] == enemy ) touched = true;
                }//for
        }//for
        return !touched;
    }// isSafe

    /** Distance from the point to the nearest dot of the chain. */
    public double distanceTo( GridPoint2 point ) {
        double best = Double.MAX_VALUE;
        for (int a = 0; a < stones.size(); a++ ) {
            GridPoint2 stone = ( GridPoint2 ) stones.get( a );
            double d = Math.sqrt( ( stone.x - point.x ) * ( stone.x - point.x ) + ( stone.y - point.y ) * ( stone.y - point.y ) );
            if ( d < best ) best = d;
        }//for
        return best;
    }// distanceTo

}// Chain
