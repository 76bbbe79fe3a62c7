package app.pattern;

/**
 * The name MoveFinder gives to Board, whose own name its nested class MoveFinder.Board hides.
 */
public class BoardState extends Board {
    public BoardState(byte rows, byte cols) {
        super(rows, cols);
    }
}
