/*
 * Builds a four-player TrumpPanel on the main menu's stage, labels thirty rounds and adds a score
 * row for each, which the test expects to lift the rows. assertRowsLabelled checks that each row's
 * first cell and the matching ShadowLabel share a vertical centre within 0.5. It runs once after
 * filling and once after a simulated drag moves the rows down. All panel work runs inside one
 * render-thread task.
 */
package panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cards.ShadowLabel;
import app.screens.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import testutil.HeadlessGame;

/** King's round table: each row keeps its mode label beside it. */
public class TrumpPanelTest {

    @Test
    public void modeLabelsStayBesideTheirRowsWhenTheTableLiftsAndScrolls() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        CardGame game = (CardGame) host.game;
        try {
            host.waitForScreen(MainMenuScreen.class);
            host.onRenderThread(() -> {
                TrumpPanel panel = new TrumpPanel(game, new String[]{"a", "b", "c", "d"}, 4);
                game.getCurrentStage().addActor(panel);
                String[] modes = new String[30];
                for (int i = 0; i < modes.length; i++) modes[i] = "mode " + i;
                panel.setLabels(modes, 40);
                // Thirty rounds run past the bottom of the sheet, so the rows are lifted.
                for (int i = 0; i < modes.length; i++) panel.setScores(new int[]{i, 1, 2, 3}, new int[4], 0);
                assertRowsLabelled(panel, modes.length);
                float firstRow = panel.cells.get(0).getY();
                // The sheet dragged 100 down.
                Actor sheet = panel.getChildren().get(1);
                InputEvent event = new InputEvent();
                event.setListenerActor(sheet);
                ClickListener drag = (ClickListener) sheet.getListeners().first();
                // The listener is called directly, bypassing the stage's hit test: a press at
                // (100, 500) dragged to (100, 400).
                drag.touchDown(event, 100, 500, 0, 0);
                drag.touchDragged(event, 100, 400, 0);
                assertTrue("the drag moved no row", panel.cells.get(0).getY() < firstRow);
                assertRowsLabelled(panel, modes.length);
                return null;
            });
        } finally {
            host.exit();
        }
    }

    static void assertRowsLabelled(PlayerNamesPanel panel, int rows) {
        List<Actor> labels = new ArrayList<Actor>();
        // Labels are collected in child order, so the nth ShadowLabel is paired with row n.
        for (Actor a : panel.pointsGroup.getChildren()) if (a instanceof ShadowLabel) labels.add(a);
        assertEquals(rows, labels.size());
        for (int row = 0; row < rows; row++) {
            // Each row is taken to hold four cells, one per player, so row 2's first cell is
            // cells.get(8).
            assertEquals("row " + row, panel.cells.get(row * 4).getY(Align.center), labels.get(row).getY(Align.center), 0.5f);
        }
    }
}
