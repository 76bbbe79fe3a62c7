package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertTrue;

import app.minelor.CardGameScreen2;
import app.minelor.FurtTable;
import app.minelor.MinelorTable;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's tables with a person on seat 0, opened from the game menu as CardGame.startGame does; seat 0
 * acts through taps on the table's stage where a person's taps land.
 */
public class SeatZeroTablesTest {
    HeadlessGame host;
    /** The tables on CardGameTable, opened by TablePlayTest's own steps. */
    final TablePlayTest tables = new TablePlayTest();

    @After
    public void close() {
        if (host != null) host.exit();
        tables.close();
    }

    <T> T open(cSettings.GAME_TYPE type, Class<T> table) throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame app = (CardGame) host.game;
        host.onRenderThread(() -> {
            app.setScreen(new GameMenuScreen(app));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(type);
            app.startGame(type);
            return null;
        });
        return host.waitForScreen(table);
    }

    static Object field(Object o, Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A person's tap at a stage point: touch down and up at the screen point over it, found by the stage's own hit test. */
    static void tap(Stage stage, float x, float y) {
        Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
        stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
        stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
    }

    /** What the call gives on the render thread once it is true, waited for up to the given seconds. */
    boolean waitFor(int seconds, Callable<Boolean> call) throws Exception {
        for (long end = System.currentTimeMillis() + seconds * 1000L; host.failure == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (host.onRenderThread(call)) return true;
        }
        return false;
    }

    /**
     * Minelor (and Bura, on the same base): the computer plays seat 0's round (the table's test switch), then
     * the result stands on the table until a person taps it; the tap must bring the next deal at once.
     */
    @Test
    public void minelorGoesOnToTheNextDealWhenThePersonTapsTheTableAfterARound() throws Exception {
        CardGameScreen2 table = open(cSettings.GAME_TYPE.MINELOR, MinelorTable.class);
        host.speed = 8;
        Field autoNextRound = CardGameScreen2.class.getDeclaredField("autoNextRound");
        autoNextRound.setAccessible(true);
        assertTrue("the table made no game", waitFor(40, () -> field(table, CardGameScreen2.class, "game") != null));
        host.onRenderThread(() -> {
            ((BaseGame) field(table, CardGameScreen2.class, "game")).setRoundOverListener(new BaseGame.RoundOverEventListener() {
                @Override
                public void RoundOver(int[] roundPoints, int[] gamePoints) {
                    try {
                        autoNextRound.setBoolean(table, false);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            autoNextRound.setBoolean(table, true);
            java.lang.reflect.Method setTurn = CardGameScreen2.class.getDeclaredMethod("setTurn", int.class);
            setTurn.setAccessible(true);
            if ((int) field(table, CardGameScreen2.class, "turnPlayer") == 0) setTurn.invoke(table, 0);
            return null;
        });
        // The round's result is on the table: the queue holds the next deal for a long while.
        assertTrue("no round of Minelor ended", waitFor(60, () -> (float) field(table, CardGameScreen2.class, "nextMessageDelay") > 10));
        host.speed = 1;
        host.onRenderThread(() -> {
            Actor area = (Actor) field(table, app.minelor.CardGameScreen.class, "tableArea");
            tap(table.getStage(), area.getX() + area.getWidth() / 2, area.getY() + area.getHeight() / 2);
            return null;
        });
        assertTrue("the table stood after the tap", waitFor(10, () -> (float) field(table, CardGameScreen2.class, "nextMessageDelay") < 1
                && ((java.util.List<?>) field(table, com.raldavik.mkenin.agf.newVersion.GameNotify.class, "_messages")).isEmpty()));
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }

    /**
     * Furt with the take by hand (the rules' autoTake off): seat 0 plays a card by two taps on it and, offered the
     * table's cards, taps Pass, until the round is over.
     */
    @Test
    public void furtIsPlayedToTheEndOfARoundBySeatZerosTaps() throws Exception {
        FurtTable table = open(cSettings.GAME_TYPE.FURT, FurtTable.class);
        host.speed = 8;
        assertTrue("the table dealt no game", waitFor(40, () -> field(table, app.minelor.CardGameScreen.class, "playerPacks") != null && field(table, CardGameScreen2.class, "game") != null));
        boolean[] over = new boolean[1];
        host.onRenderThread(() -> {
            ((CardGame) host.game).settings.furtAgreed.autoTake = false;
            ((BaseGame) field(table, CardGameScreen2.class, "game")).setRoundOverListener(new BaseGame.RoundOverEventListener() {
                @Override
                public void RoundOver(int[] roundPoints, int[] gamePoints) {
                    over[0] = true;
                }
            });
            return null;
        });
        assertTrue("no round of Furt ended", waitFor(180, () -> {
            Actor pass = (Actor) field(table, FurtTable.class, "passButton"), card = null;
            app.cardhand.CardSelectionHand hand = ((app.cardhand.CardSelectionHand[]) field(table, app.minelor.CardGameScreen.class, "playerPacks"))[0];
            for (int i = 0; i < hand.size(); i++) {
                if (hand.cardAt(i).getListeners().size > 0 && (card == null || hand.cardAt(i).isChecked())) card = hand.cardAt(i);
            }
            Actor tapped = pass.isVisible() ? pass : card != null && !card.hasActions() ? card : null;
            if (tapped != null) {
                Vector2 at = tapped.localToStageCoordinates(new Vector2(tapped.getWidth() / 2, tapped.getHeight() / 2));
                tap(table.getStage(), at.x, at.y);
            }
            return over[0];
        }));
    }

    /**
     * 1000 and Preferans with the computer playing every seat: 1000's talons lie closed in the bidding, and whoever
     * takes the talon, seat 0 holds its own cards open and the other seats hold theirs turned (faceUp draws the back
     * on these tables).
     */
    @Test
    public void theTalonTakenIntoAHandIsOpenOnlyForSeatZero() throws Exception {
        Object[] games = {cSettings.GAME_TYPE.G1000, game.board.Game1000Screen.class, 12, cSettings.GAME_TYPE.PREFERANSE, game.board.PreferanseTable.class, 12};
        for (int g = 0; g < games.length; g += 3) {
            @SuppressWarnings("unchecked")
            game.board.CardGameTable table = tables.open((cSettings.GAME_TYPE) games[g], (Class<game.board.CardGameTable>) games[g + 1]);
            host = tables.host;
            int talon = (int) games[g + 2];
            Object name = games[g];
            boolean[] took = new boolean[2];
            if (table instanceof game.board.PreferanseTable) {
                // Preferans' computer would drop seat 0's two cards through a play move, so seat 0 is a person's from its
                // talon on; checked each frame, as the drop follows the talon a few frames later.
                com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (table.currentPlayer == 0 && ((boolean) field(table, game.board.PreferanseTable.class, "needTakePrikup") || table.players != null && table.players[0].moveList.size() >= talon)) game.board.CardGameScreen.demoMode = false;
                            else com.badlogic.gdx.Gdx.app.postRunnable(this);
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
            waitFor(90, () -> {
                if (table instanceof game.board.Game1000Screen && table.firstBetRound && ((game.board.Game1000Screen) table).prikupPiles != null) {
                    for (app.cardhand.CardSelectionHand pile : ((game.board.Game1000Screen) table).prikupPiles) {
                        for (int k = 0; k < pile.size(); k++) assertTrue("a talon card of 1000 lies open in the bidding", pile.cardAt(k).faceUp);
                    }
                }
                for (int seat = 0; table.players != null && seat < table.players.length; seat++) {
                    app.cardhand.CardSelectionHand hand = table.players[seat].moveList;
                    if (hand.size() < talon) continue;
                    for (int k = 0; k < hand.size(); k++) {
                        assertTrue("seat " + seat + "'s card " + k + " of " + name + " shows the wrong side", hand.cardAt(k).faceUp == (seat != 0));
                    }
                    took[seat == 0 ? 0 : 1] = true;
                }
                return took[0];
            });
            assertTrue("the table failed: " + host.failure, host.failure == null);
            assertTrue("no seat took the talon of " + games[g], took[0] || took[1]);
            tables.close();
            host = null;
        }
    }

    /** With avatars in game turned off, an online opponent's picture comes to a seat that has no avatar frame. */
    @Test
    public void aSeatWithoutAvatarTakesAnOpponentsPicture() throws Exception {
        CardGameScreen2 table = open(cSettings.GAME_TYPE.MINELOR, MinelorTable.class);
        host.onRenderThread(() -> {
            app.game.ui2.PlayerSeatView seat = new app.game.ui2.PlayerSeatView((CardGame) host.game, table.getSeatLayout(1), table.getStage().getRoot(), false);
            seat.setPicture(new com.badlogic.gdx.graphics.Texture(new com.badlogic.gdx.graphics.Pixmap(4, 4, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888)));
            seat.dispose();
            return null;
        });
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }
}
