package game.board;

import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.TablePlayTest;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/** Program B's board and solitaire tables opened from the game menu, seat 0 played by a person's clicks. */
public class PersonSeatPlayTest {
    final TablePlayTest menu = new TablePlayTest();

    @After
    public void close() {
        menu.close();
    }

    /** The discs on a Reversi board once seat 0 may move, clicking one of its lit squares when click is set. */
    int[] discsAtSeatZerosTurn(ReversiScreen table, boolean click) throws Exception {
        HeadlessGame host = menu.host;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && host.failure == null; Thread.sleep(50)) {
            int[] discs = host.onRenderThread(() -> {
                if (table.currentPlayer != 0 || table.highlights == null) return null;
                for (AbstractBoardScreen.Highlight h : table.highlights) {
                    if (h == null || h.getListeners().size == 0) continue;
                    int[] count = {(int) Arrays.stream(table.logic.board).filter(v -> v == 1 || v == 2).count()};
                    if (click) HeadlessGame.click(table.stage, h);
                    return count;
                }
                return null;
            });
            if (discs != null) return discs;
        }
        throw new AssertionError("seat 0 got no turn: " + host.failure);
    }

    /** A Reversi game left and opened again from the menu goes on: seat 0's click is played and the computer answers. */
    @Test
    public void reversiOpenedAgainAnswersSeatZero() throws Exception {
        ReversiScreen table = menu.open(cSettings.GAME_TYPE.REVERSI, ReversiScreen.class, false);
        discsAtSeatZerosTurn(table, true);
        discsAtSeatZerosTurn(table, false);
        ReversiScreen again = menu.host.onRenderThread(() -> {
            table.saveGameState();
            ((CardGame) menu.host.game).startGame(cSettings.GAME_TYPE.REVERSI);
            return (ReversiScreen) menu.host.game.getScreen();
        });
        assertTrue("a new table was not opened", again != table);
        int before = discsAtSeatZerosTurn(again, true)[0];
        int after = discsAtSeatZerosTurn(again, false)[0];
        assertTrue("the computer did not answer seat 0's move: " + before + " discs, then " + after, after >= before + 2);
    }
}
