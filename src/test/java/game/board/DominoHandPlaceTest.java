package game.board;

import static org.junit.Assert.assertTrue;

import app.ui.board.CardImage;

import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/** Where Domino lays seat 0's hand: whole tiles at the bottom edge, below the board's area. */
public class DominoHandPlaceTest {
    final BoardSeatZeroTest seats = new BoardSeatZeroTest();

    @After
    public void close() {
        seats.close();
    }

    /** Two players: each of seat 0's dealt tiles lies whole in the view and under the lowest line the chain may reach. */
    @Test
    public void seatZerosTilesLieWholeBelowTheBoard() throws Exception {
        DominoScreen table = seats.open(cSettings.GAME_TYPE.DOMINO, DominoScreen.class,
                () -> ((CardGame) seats.host.game).settings.dominoAgreed.players = 2);
        HeadlessGame host = seats.host;
        String[] wrong = {"seat 0 got no tiles"};
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && host.failure == null && wrong[0] != null) {
            wrong[0] = host.onRenderThread(() -> {
                if (table.tableLayout == null || table.tableLayout.size() == 0) return "seat 0 got no tiles";
                for (int i = 0; i < table.tableLayout.size(); i++) {
                    CardImage tile = (CardImage) table.tableLayout.get(i);
                    float half = tile.getHeight() * tile.getScaleY() / 2;
                    float y = tile.getY(Align.center);
                    if (tile.hasActions() || y - half < -1 || y + half > table.board.getMinY())
                        return "tile " + i + " spans y " + (y - half) + ".." + (y + half) + ", board from y " + table.board.getMinY();
                }
                return null;
            });
            Thread.sleep(50);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue(wrong[0], wrong[0] == null);
    }
}
