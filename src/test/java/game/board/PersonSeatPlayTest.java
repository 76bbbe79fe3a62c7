package game.board;

import static org.junit.Assert.assertTrue;

import app.cardhand.CardImage;
import app.domino.board.FanLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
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

    /** Seat 0's finger on the table's stage at a point of the actor (x, y its share of the actor's width and height). */
    static Vector2 screenPoint(Stage stage, Actor actor, float x, float y) {
        return stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * x, actor.getHeight() * y)));
    }

    /**
     * Scorpio: an open card in the middle of a column is dragged by a person's finger, with the cards below it, onto
     * the bottom card of another column that takes it; the column's cards and those below move there. A tap on the
     * deck then deals it.
     */
    @Test
    public void scorpioTakesACardDraggedFromAColumnAndDealsTheTappedDeck() throws Exception {
        ScorpioScreen table = menu.open(cSettings.GAME_TYPE.SCORPIO, ScorpioScreen.class, false);
        HeadlessGame host = menu.host;
        Object[] move = null;
        // A deal with such a move (most have one); a new deal otherwise.
        for (int deal = 0; deal < 20 && move == null; deal++) {
            for (long end = System.currentTimeMillis() + 10000; !table.gameStarted && host.failure == null && System.currentTimeMillis() < end; ) Thread.sleep(50);
            move = host.onRenderThread(() -> {
                for (FanLayout source : table.columns) {
                    for (int k = 0; k < source.count() - 1; k++) {
                        CardImage card = source.cardAt(k);
                        for (FanLayout target : table.columns) {
                            if (target != source && target.count() > 0 && !card.faceUp && table.canStack(card, target.topCard())) {
                                return new Object[]{card, target, target.count() + source.count() - k};
                            }
                        }
                    }
                }
                table.restartGame();
                return null;
            });
        }
        assertTrue("no deal with a move from the middle of a column: " + host.failure, move != null);
        CardImage card = (CardImage) move[0];
        FanLayout target = (FanLayout) move[1];
        // The deal flies the cards to their places: the finger comes once they lie still.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && host.onRenderThread(() -> {
            for (FanLayout column : table.columns) for (int k = 0; k < column.count(); k++) if (column.cardAt(k).hasActions()) return true;
            return false;
        }); ) Thread.sleep(50);
        // Down on the card's visible top edge, along to the middle of the target's bottom card, and up there.
        Vector2 down = host.onRenderThread(() -> screenPoint(table.stage, card, 0.5f, 0.95f));
        Vector2 to = host.onRenderThread(() -> screenPoint(table.stage, target.topCard(), 0.5f, 0.5f));
        host.onRenderThread(() -> table.stage.touchDown((int) down.x, (int) down.y, 0, 0));
        // The finger moves in steps, as a hand does; the table follows each step from the card's new place.
        for (int step = 1; step <= 10; step++) {
            Thread.sleep(50);
            Vector2 at = new Vector2(down).lerp(to, step / 10f);
            host.onRenderThread(() -> table.stage.touchDragged((int) at.x, (int) at.y, 0));
        }
        Thread.sleep(300);
        host.onRenderThread(() -> table.stage.touchUp((int) to.x, (int) to.y, 0, 0));
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && !host.onRenderThread(() -> target.containsCard(card)); ) Thread.sleep(50);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("the dragged cards did not go onto the column", target.count() == (int) move[2] && target.containsCard(card));
        // A tap on the deck deals its three cards to the first columns.
        Vector2 deck = host.onRenderThread(() -> screenPoint(table.stage, table.mainPackImage, 0.5f, 0.5f));
        host.onRenderThread(() -> table.stage.touchDown((int) deck.x, (int) deck.y, 0, 0) | table.stage.touchUp((int) deck.x, (int) deck.y, 0, 0));
        Thread.sleep(1000);
        assertTrue("the tapped deck was not dealt: " + table.mainPack.size() + " cards left", table.mainPack.size() == 0);
        // The dealt cards take a finger as the others do.
        assertTrue("a dealt card takes no drag", host.onRenderThread(() -> {
            Vector2 middle = table.columns[0].topCard().localToStageCoordinates(new Vector2(10, 10));
            Actor hit = table.stage.hit(middle.x, middle.y, true);
            return hit == table.columns[0].topCard() && hit.getListeners().size > 0;
        }));
    }
}
