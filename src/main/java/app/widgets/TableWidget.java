package app.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A panel on a table's stage (a bet list, as program A's cBaseBetList) that the table closes when
 * it refreshes its widgets (game.board.CardGameTable.refreshWidgets, program A's HideAllDialogs).
 */
public class TableWidget extends Group {

    /** Closes the panel, as cBaseBetList.hideFull. */
    public void refresh() {
        setVisible(false);
    }
}
