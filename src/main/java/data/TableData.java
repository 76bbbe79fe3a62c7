package data;

/**
 * What a table hands to its info panel (game.board.TercScreen.createInfoPanel, which gives it to
 * panel.TercInfoPanel). Nothing reads a member of it yet.
 */
public class TableData {
}
