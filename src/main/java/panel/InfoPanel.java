package panel;

/**
 * A table's info panel, as game.board.TercScreen.createInfoPanel returns it. Nothing calls a
 * member of it yet.
 */
public class InfoPanel {
}
