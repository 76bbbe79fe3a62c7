package app.pattern;

import java.util.ArrayList;

/**
 * The templates, per PatternType. Each is drawn as an odd square of rows centred on the point it
 * is matched at, and stored as a 15x15 grid of MoveFinder cell codes (cells outside the square are
 * EMPTY_CELL, which matches anything). Every template is held twice: variant 2k as drawn and
 * variant 2k+1 mirrored left to right, so that with the plain reading and the four orientations of
 * Mode all eight turns and mirror images are tried.
 *
 * Drawing: o own dot (PLAYER_A), x enemy dot (PLAYER_B), . free cell (MARK_CELL), # off the board
 * (WALL_CELL), e enemy or free (PLAYER_C), ? anything (EMPTY_CELL), 1 2 3 free cells to play, in
 * that order. Templates holding # are drawn with the edge on top.
 */
public class PatternTable {

    private static final String[][][] DRAWN = new String[PatternType.COUNT][][];

    static {
        // the opponent attaches to an own dot: answer under its dot, diagonal to ours
        DRAWN[PatternType.OPENING] = new String[][]{
            { "?.?",
              "?xo",
              "?1?" } };

        // an own dot on the second line, pressed from the side and from below: step onto the edge
        // line, where it cannot be enclosed
        DRAWN[PatternType.LIBERTY_ESCAPE] = new String[][]{
            { "#####",
              "???1?",
              "??xo?",
              "???x?",
              "?????" },
            { "#######",
              "???1???",
              "??xo???",
              "???x???",
              "???????",
              "???????",
              "???????" } };

        // the opponent's last dot is closed in on three sides: take the fourth and enclose it;
        // or it is the third enemy dot around an own dot: step out on the free side
        DRAWN[PatternType.RESCUE] = new String[][]{
            { "?o?",
              "ox1",
              "?o?" },
            { "?????",
              "?????",
              "??x??",
              "?xox?",
              "??1??" },
            { "?????",
              "?????",
              "??x??",
              "?1ox?",
              "??x??" } };

        // an enemy dot beside an own dot, closed in on its other sides but one: close it
        DRAWN[PatternType.ATTACK_A] = new String[][]{
            { "?????",
              "???o?",
              "??ox1",
              "???o?",
              "?????" } };

        // two enemy dots in a row closed in but for the far end; or a free enemy dot beside an own
        // dot, to be surrounded in three moves
        DRAWN[PatternType.ATTACK_B] = new String[][]{
            { "???????",
              "???????",
              "????oo?",
              "???oxx1",
              "????oo?",
              "???????",
              "???????" },
            { "?????",
              "???1?",
              "??ox2",
              "???3?",
              "?????" } };

        // an own dot with enemy dots on three sides steps out on the fourth
        DRAWN[PatternType.ATTACK_C] = new String[][]{
            { "?x?",
              "xo1",
              "?x?" } };

        // a jump of two into free space; expandChainWide still joins it across the free cell
        DRAWN[PatternType.EXTEND] = new String[][]{
            { "?????",
              "???..",
              "??o.1",
              "???..",
              "?????" } };

        // pressed from two sides: step diagonally away
        DRAWN[PatternType.CENTER] = new String[][]{
            { "?x?",
              "xo.",
              "?.1" } };

        // an own dot on the second line joins the edge line; one on the third line comes nearer
        DRAWN[PatternType.EDGE] = new String[][]{
            { "#####",
              "??1??",
              "??o??",
              "?????",
              "?????" },
            { "#######",
              "???.???",
              "???1???",
              "???o???",
              "???????",
              "???????",
              "???????" } };

        // a dot on the edge line runs along it past an enemy dot that comes near
        DRAWN[PatternType.EDGE_CHAIN] = new String[][]{
            { "###",
              "?o1",
              "??x" } };

        // push towards an enemy dot two cells away, unless an own dot already stands beside the gap
        DRAWN[PatternType.CHAIN_GROWTH] = new String[][]{
            { "?????",
              "???e?",
              "??o1x",
              "???e?",
              "?????" } };
    }

    private static ArrayList[] patterns;

    private static ArrayList[] headers;

    /**
     * The 225 cells of variant t of the given kind, or null when there is no such variant (which
     * BoardPattern.matches reads as no match).
     */
    public static byte[] lookup( int t, int kind ) {
        build();
        if ( kind < 0 || kind >= patterns.length || t < 0 || t >= patterns[kind].size() ) return null;
        return ( byte[] ) patterns[kind].get( t );
    }// lookup

    /** The number of variants of a kind: twice the number of templates drawn. */
    public static int count( int kind ) {
        build();
        if ( kind < 0 || kind >= patterns.length ) return 0;
        return patterns[kind].size();
    }// count

    /** Size and cells to play of variant t of a kind. */
    public static Board2 header( int kind, int t ) {
        build();
        return ( Board2 ) headers[kind].get( t );
    }// header

    @SuppressWarnings( "unchecked" )
    private static synchronized void build() {
        if ( patterns != null ) return;
        ArrayList[] p = new ArrayList[PatternType.COUNT];
        ArrayList[] h = new ArrayList[PatternType.COUNT];
        for (int kind = 0; kind < PatternType.COUNT; kind++ ) {
            p[kind] = new ArrayList();
            h[kind] = new ArrayList();
            if ( DRAWN[kind] == null ) continue;
            for (int d = 0; d < DRAWN[kind].length; d++ )
                for (int mirror = 0; mirror < 2; mirror++ ) {
                    String[] rows = DRAWN[kind][d];
                    int size = rows.length;
                    int offset = 7 - size / 2;
                    byte[] cells = new byte[225];
                    int[] order = new int[9];
                    int moves = 0;
                    for (int r = 0; r < size; r++ )
                        for (int c = 0; c < size; c++ ) {
                            int col = offset + ( mirror == 0 ? c : size - 1 - c );
                            int index = 15 * ( offset + r ) + col;
                            char ch = rows[r].charAt( c );
                            cells[index] = code( ch );
                            if ( ch >= '1' && ch <= '9' ) {
                                order[ch - '1'] = index;
                                moves = Math.max( moves, ch - '0' );
                            }//if
                        }//for
                    int[] list = new int[moves];
                    System.arraycopy( order, 0, list, 0, moves );
                    p[kind].add( cells );
                    h[kind].add( new Board2( kind, size, list ) );
                }//for
        }//for
        headers = h;
        patterns = p;
    }// build

    private static byte code( char ch ) {
        switch ( ch ) {
            case 'o': return MoveFinder.PLAYER_A;
            case 'x': return MoveFinder.PLAYER_B;
            case '.': return MoveFinder.MARK_CELL;
            case '#': return MoveFinder.WALL_CELL;
            case 'e': return MoveFinder.PLAYER_C;
            case '?': return MoveFinder.EMPTY_CELL;
            default: return MoveFinder.MARK_CELL; // 1..9: a free cell to play
        }//switch
    }// code

}// PatternTable
