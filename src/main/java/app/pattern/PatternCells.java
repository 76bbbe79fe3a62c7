package app.pattern;

import com.badlogic.gdx.math.GridPoint2;

/**
 * Reads the board cell that lies under one cell of a 15x15 template (index = 15 * row + col)
 * when the template's centre, cell 7,7, is laid on the point me. Cells off the board read as
 * WALL_CELL, so templates can hold the edge.
 */
public class PatternCells {

    /** The template as written. */
    public static byte cellAt( MoveFinder.Board b, GridPoint2 me, byte[][] target, int index ) {
        return read( b, target, me.x + index % 15 - 7, me.y + index / 15 - 7 );
    }// cellAt

    /** Mirrored left to right inside the compared square of side size (Mode.VARIANT_A). */
    public static byte cellForVariantA( MoveFinder.Board b, GridPoint2 me, byte[][] target, int index, int size ) {
        GridPoint2 p = locate( me, index, Mode.VARIANT_A, size );
        return read( b, target, p.x, p.y );
    }// cellForVariantA

    /** Turned a quarter clockwise inside the compared square (Mode.VARIANT_B). */
    public static byte cellForVariantB( MoveFinder.Board b, GridPoint2 me, byte[][] target, int index, int size ) {
        GridPoint2 p = locate( me, index, Mode.VARIANT_B, size );
        return read( b, target, p.x, p.y );
    }// cellForVariantB

    /** Turned half round inside the compared square (Mode.VARIANT_C). */
    public static byte cellForVariantC( MoveFinder.Board b, GridPoint2 me, byte[][] target, int index, int size ) {
        GridPoint2 p = locate( me, index, Mode.VARIANT_C, size );
        return read( b, target, p.x, p.y );
    }// cellForVariantC

    /** Turned a quarter anticlockwise inside the compared square (Mode.VARIANT_D). */
    public static byte cellForVariantD( MoveFinder.Board b, GridPoint2 me, byte[][] target, int index, int size ) {
        GridPoint2 p = locate( me, index, Mode.VARIANT_D, size );
        return read( b, target, p.x, p.y );
    }// cellForVariantD

    /**
     * The board point under template cell index, the template being laid on me in the given
     * orientation (Mode.NEUTRAL: as written). The square of side size spans rows and columns
     * low..high of the template; a turn or mirror keeps it in place, so with size 5 the cell at
     * column 9 mirrors to column 5.
     */
    public static GridPoint2 locate( GridPoint2 me, int index, int mode, int size ) {
        int low = 7 - size / 2;
        int high = 7 + size / 2;
        int col = index % 15;
        int row = index / 15;
        int c = col;
        int r = row;
        if ( mode == Mode.VARIANT_A ) {
            c = low + high - col;
        } else if ( mode == Mode.VARIANT_B ) {
            c = low + high - row;
            r = col;
        } else if ( mode == Mode.VARIANT_C ) {
            c = low + high - col;
            r = low + high - row;
        } else if ( mode == Mode.VARIANT_D ) {
            c = row;
            r = low + high - col;
        }//if
        return new GridPoint2( me.x + c - 7, me.y + r - 7 );
    }// locate

    private static byte read( MoveFinder.Board b, byte[][] target, int x, int y ) {
        if ( x < 0 || y < 0 || x >= b.width || y >= b.height ) return MoveFinder.WALL_CELL;
        return target[x][y];
    }// read

}// PatternCells
