package app.pattern;

import com.badlogic.gdx.math.GridPoint2;

/**
 * Orientations in which BoardPattern.matches reads a template when its outerScan flag is set
 * (PatternCells.cellForVariantA..D). The plain reading (outerScan false) is the template as
 * written. Templates are written with the board edge, if they hold one, along their top row.
 * detect gives the orientation that turns that top row towards the edge nearest a point.
 */
public class Mode {

    /** No edge within reach: the point lies 4 or more cells from every edge. */
    public static final int NEUTRAL = 0;

    /** Mirrored left to right; the top row stays on top (top edge). */
    public static final int VARIANT_A = 1;

    /** Turned a quarter clockwise; the top row faces right (right edge). */
    public static final int VARIANT_B = 2;

    /** Turned half round; the top row faces down (bottom edge). */
    public static final int VARIANT_C = 3;

    /** Turned a quarter anticlockwise; the top row faces left (left edge). */
    public static final int VARIANT_D = 4;

    /**
     * The edge band is the one MoveFinder.tryPattern leaves to EDGE alone: 3 cells or less from
     * an edge. The nearest edge wins; on ties top comes before right, bottom and left.
     */
    public static int detect( MoveFinder.Board session, GridPoint2 point ) {
        int top = point.y;
        int right = session.width - 1 - point.x;
        int bottom = session.height - 1 - point.y;
        int left = point.x;

        int nearest = Math.min( Math.min( top, right ), Math.min( bottom, left ) );
        if ( nearest > 3 ) return NEUTRAL;
        if ( nearest == top ) return VARIANT_A;
        if ( nearest == right ) return VARIANT_B;
        if ( nearest == bottom ) return VARIANT_C;
        return VARIANT_D;
    }// detect

}// Mode
