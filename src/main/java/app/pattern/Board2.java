package app.pattern;

/**
 * The small board of one template in PatternTable: its kind (a PatternType), the side of the
 * square it covers (odd, 3 to 15, centred on cell 7,7 of the 15x15 grid, as BoardPattern.matches
 * compares it ring by ring) and the cells to play, in order, as indexes into that grid.
 */
public class Board2 {

    public int kind;

    public int size;

    public int[] moves;

    public Board2( int kind, int size, int[] moves ) {
        this.kind = kind;
        this.size = size;
        this.moves = moves;
    }// Board2

}// Board2
