package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cards.PackSelectDialog;
import app.screens.MainMenuScreen;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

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

    /** A tap at a point of the window (y down). */
    void tap(InputProcessor input, float x, float y) throws Exception {
        host.onRenderThread(() -> {
            input.touchDown((int) x, (int) y, 0, 0);
            input.touchUp((int) x, (int) y, 0, 0);
            return null;
        });
    }

    /** Taps the stage at the actor's middle once neither it nor a group it is in moves (slides or scales in). */
    void tap(Stage stage, Actor actor) throws Exception {
        Vector2 point = waitFor(() -> {
            for (Actor a = actor; a != null; a = a.getParent()) if (a.hasActions()) return null;
            return actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        });
        tap(stage, point.x, point.y);
    }

    /** The first shown actor under the given one that the test picks. */
    static Actor find(Actor actor, Predicate<Actor> test) {
        if (!actor.isVisible() || test.test(actor)) return actor.isVisible() ? actor : null;
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) if (find(child, test) != null) return find(child, test);
        return null;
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
        FoolGameScreen[] opened = new FoolGameScreen[1];
        List<String> left = waitFor(() -> {
            if (!table.startGameRound || table.dealingActive || table.dragPile.cardCount == 0) return null;
            game.pause();
            List<String> cards = hand(table);
            // Opened again in the same frame, so the table plays no further after the save.
            game.startGame(cSettings.GAME_TYPE.FOOL);
            opened[0] = (FoolGameScreen) game.getScreen();
            return cards;
        });
        FoolGameScreen resumed = opened[0];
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
        Vector3 button = host.onRenderThread(() -> table.camera.project(new Vector3(table.newGameButton.getX(1), table.newGameButton.getY(1), 0)));
        tap(((TableScreen) table).inputProcessor, button.x, 720 - button.y);
        Boolean started = waitFor(() -> table.gameOver ? null : true);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("New game did not start a game", started != null);
    }

    /** Slider icon, pack-change icon, a tap on the pack for the next one, OK: the table loads that pack and plays on. */
    @Test
    public void thePackChangeTakesTheNewPackAndTheTableGoesOn() throws Exception {
        FoolGameScreen table = open();
        CardGame game = (CardGame) host.game;
        int before = game.settings.faceCards;
        Vector3 slider = waitFor(() -> table.startGameRound && !table.dealingActive
                ? table.camera.project(new Vector3(table.menuSprite.getX() + table.menuSprite.getWidth() / 2, table.menuSprite.getY() + table.menuSprite.getHeight() / 2, 0)) : null);
        tap(table.inputProcessor, slider.x, 720 - slider.y);
        // The open menu and the dialog take input on the table's stage.
        tap(table.stage, host.onRenderThread(() -> find(table.bottomPanel, a -> a instanceof Image && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == game.assets2.iconAt128)));
        PackSelectDialog dialog = waitFor(() -> table.activeDialog instanceof PackSelectDialog ? (PackSelectDialog) table.activeDialog : null);
        // The pack shown is the first picture that takes a tap; a tap steps to the next pack.
        tap(table.stage, host.onRenderThread(() -> find(dialog, a -> a instanceof Image && a.getListeners().size > 0)));
        tap(table.stage, host.onRenderThread(() -> find(dialog, BlueNinePatchButton.class::isInstance)));
        String loaded = waitFor(() -> table.needsReload ? null : table.cardTextureNames[0]);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no other pack was taken", game.settings.faceCards != before);
        assertEquals("cards/" + game.settings.deckOfCards.get(game.settings.faceCards).name + "Pik.png", loaded);
        TableScreen.autoPlay = true;
        assertTrue("the table did not play on to the game's end: " + host.failure, waitFor(() -> table.gameOver ? true : null) != null);
    }
}
