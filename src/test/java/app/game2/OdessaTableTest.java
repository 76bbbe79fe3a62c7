package app.game2;

import static org.junit.Assert.assertTrue;

import app.screens.MainMenuScreen;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's Joker table (OdessaGame) as a person plays its first round: seat 0 bids by its buttons, then taps
 * its only card twice (select, play), and the card leaves the hand.
 */
public class OdessaTableTest {
    HeadlessGame host;

    @After
    public void close() {
        TableScreen.fastMode = false;
        if (host != null) host.exit();
    }

    /** What the call gives on the render thread once it gives something, waited for up to 40 s. */
    <T> T waitFor(Callable<T> call) throws Exception {
        T found = null;
        for (long end = System.currentTimeMillis() + 40000; found == null && host.failure == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            found = host.onRenderThread(call);
        }
        return found;
    }

    /** A person's tap at a point of the table, through the input the table takes. */
    static void tap(OdessaGame table, Vector2 at) {
        Vector3 screen = table.camera.project(new Vector3(at.x, at.y, 0));
        int x = (int) screen.x, y = 720 - (int) screen.y;
        InputProcessor input = table.inputProcessor;
        input.touchDown(x, y, 0, 0);
        input.touchUp(x, y, 0, 0);
    }

    @Test
    public void seatZeroPlaysItsCardByTwoTaps() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            TableScreen.fastMode = true;
            game.gameSettings = game.settings.getGameSettings(cSettings.GAME_TYPE.ODESSA);
            game.gameSettings.singleTapMove = false;
            game.gameSettings.dragMove = false;
            game.startGame(cSettings.GAME_TYPE.ODESSA);
            return null;
        });
        host.speed = 3;
        OdessaGame table = host.waitForScreen(OdessaGame.class);
        // Seat 0's bid: one take (or a pass where one take is not allowed), as its buttons give it.
        Boolean ready = waitFor(() -> {
            if (table.firstBetRound && table.currentPlayer == 0 && table.selectedAction == 0 && table.numberHitAreas != null) {
                if (table.ignoredTakes == 1) {
                    tap(table, table.leftButtonSprite.getBoundingRectangle().getCenter(new Vector2()));
                } else {
                    tap(table, table.numberHitAreas[0].getCenter(new Vector2()));
                    tap(table, table.rightButtonSprite.getBoundingRectangle().getCenter(new Vector2()));
                }
                return null;
            }
            return !table.firstBetRound && table.startGameRound && table.currentPlayer == 0 && table.dragPile.cardCount == 1 ? true : null;
        });
        assertTrue("seat 0 never came to play its card: " + host.failure, ready != null);
        for (int i = 0; i < 2; i++) {
            host.onRenderThread(() -> {
                tap(table, table.dragPile.cards[0].getBoundingRectangle().getCenter(new Vector2()));
                return null;
            });
            Thread.sleep(400);
        }
        Boolean played = waitFor(() -> table.dragPile.cardCount == 0 ? true : null);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("seat 0's card was not played by two taps", played != null);
    }
}
