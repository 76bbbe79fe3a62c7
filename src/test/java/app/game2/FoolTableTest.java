package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.screens.MainMenuScreen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's Fool table as a person meets it: a game left halfway (the window closed, which pauses the
 * table) is saved and opened again, and after a finished game the table's New game button starts another.
 */
public class FoolTableTest {
    HeadlessGame host;

    FoolGameScreen open() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            TableScreen.fastMode = true;
            game.gameSettings = game.settings.getGameSettings(cSettings.GAME_TYPE.FOOL);
            game.startGame(cSettings.GAME_TYPE.FOOL);
            return null;
        });
        host.speed = 3;
        return host.waitForScreen(FoolGameScreen.class);
    }

    /** What the call gives on the render thread once it gives something, waited for up to 40 s. */
    <T> T waitFor(Callable<T> call) throws Exception {
        T found = null;
        for (long end = System.currentTimeMillis() + 40000; found == null && host.failure == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            found = host.onRenderThread(call);
        }
        return found;
    }

    static List<String> hand(FoolGameScreen table) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < table.dragPile.cardCount; i++) cards.add(table.dragPile.cards[i].getSuit() + "/" + table.dragPile.cards[i].getRank());
        return cards;
    }

    @After
    public void close() {
        TableScreen.autoPlay = TableScreen.fastMode = false;
        if (host != null) host.exit();
    }

    /** Closing the window pauses the table, which saves the game; the table opened again deals no new hand. */
    @Test
    public void aGameLeftHalfwayResumes() throws Exception {
        FoolGameScreen table = open();
        CardGame game = (CardGame) host.game;
        List<String> left = waitFor(() -> {
            if (!table.startGameRound || table.dealingActive || table.dragPile.cardCount == 0) return null;
            game.pause();
            return hand(table);
        });
        FoolGameScreen resumed = host.onRenderThread(() -> {
            game.startGame(cSettings.GAME_TYPE.FOOL);
            return (FoolGameScreen) game.getScreen();
        });
        List<String> again = waitFor(() -> resumed.startGameRound && resumed.dragPile.cardCount > 0 ? hand(resumed) : null);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertEquals("the hand left is not back", left, again);
    }

    /** The end of a game hides the table's dialogs; a tap on New game must still reach the table. */
    @Test
    public void afterAFinishedGameTheNewGameButtonStartsAnother() throws Exception {
        FoolGameScreen table = open();
        TableScreen.autoPlay = true;
        // The computer plays seat 0 too until the game ends; then a person is at the table.
        Boolean over = waitFor(() -> {
            if (!table.gameOver) return null;
            TableScreen.autoPlay = false;
            return true;
        });
        assertTrue("no game of Fool ended: " + host.failure, over != null);
        // The tap goes where the table sends input (to itself, or to its stage while a dialog shows).
        host.onRenderThread(() -> {
            Vector3 button = table.camera.project(new Vector3(table.newGameButton.getX(1), table.newGameButton.getY(1), 0));
            int x = (int) button.x, y = 720 - (int) button.y;
            InputProcessor input = ((TableScreen) table).inputProcessor;
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
            return null;
        });
        Boolean started = waitFor(() -> table.gameOver ? null : true);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("New game did not start a game", started != null);
    }
}
