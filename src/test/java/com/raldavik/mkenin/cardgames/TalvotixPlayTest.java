package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertTrue;

import app.minelor.CardGameScreen2;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.talvotix.PointView;
import app.talvotix.TalvotixScreen;
import app.ui.button.BlueNinePatchButton;
import app.ui.dialog.QuitSurrenderDialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.settings.cSettings;

import game.ui.ColorPickerDialog;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's backgammon table opened from the game menu as CardGame.startGame does: the user takes the
 * "who moves first" dialog's button, then the table's test switch (autoNextRound) lets the computer play
 * the user's seat too, until a game is won and counted in the statistics.
 */
public class TalvotixPlayTest {
    HeadlessGame host;

    @After
    public void close() {
        if (host != null) host.exit();
    }

    /** The backgammon table opened from the game menu as its Play button opens it. */
    TalvotixScreen open() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame app = (CardGame) host.game;
        host.onRenderThread(() -> {
            app.setScreen(new GameMenuScreen(app));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.TALVOTIX);
            app.startGame(cSettings.GAME_TYPE.TALVOTIX);
            return null;
        });
        return host.waitForScreen(TalvotixScreen.class);
    }

    @Test
    public void talvotixIsPlayedToTheEndOfAGame() throws Exception {
        TalvotixScreen table = open();
        CardGame app = (CardGame) host.game;
        int games = app.getGameRules(cSettings.GAME_TYPE.TALVOTIX).numGames;
        host.speed = 10;
        Field stage = CardGameScreen2.class.getDeclaredField("stage");
        Field autoNextRound = CardGameScreen2.class.getDeclaredField("autoNextRound");
        stage.setAccessible(true);
        autoNextRound.setAccessible(true);
        long end = System.currentTimeMillis() + 50000;
        while (System.currentTimeMillis() < end && host.failure == null
                && app.getGameRules(cSettings.GAME_TYPE.TALVOTIX).numGames == games) {
            host.onRenderThread(() -> {
                Stage s = (Stage) stage.get(table);
                Actor ok = s == null ? null : TablePlayTest.find(s.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
                if (ok != null) {
                    autoNextRound.setBoolean(table, true);
                    HeadlessGame.click(s, ok);
                }
                return null;
            });
            Thread.sleep(50);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no game of Talvotix ended", app.getGameRules(cSettings.GAME_TYPE.TALVOTIX).numGames > games);
    }

    /** The touchable images on the stage whose click listener the given class made (a checker's, a lit point's). */
    static Array<Actor> clickable(Group group, Class<?> maker, Array<Actor> found) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Image && a.isTouchable() && a.getListeners().select(l -> l.getClass().getEnclosingClass() == maker).iterator().hasNext()) found.add(a);
            if (a instanceof Group) clickable((Group) a, maker, found);
        }
        return found;
    }

    /**
     * Seat 0 plays as a person: the first-move dialog's OK gives it the first roll, a tap on one of its checkers
     * lights the points it may go to, and a tap on a lit point moves it there; the game goes on by turns on both
     * sides, and the back key opens the quit dialog.
     */
    @Test
    public void seatZerosTapsMoveItsChecker() throws Exception {
        TalvotixScreen table = open();
        host.speed = 5;
        Field field = CardGameScreen2.class.getDeclaredField("stage");
        field.setAccessible(true);
        Stage stage = (Stage) field.get(table);
        Actor[] moved = new Actor[2];
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && host.failure == null && moved[0] == null) {
            host.onRenderThread(() -> {
                Actor ok = TablePlayTest.find(stage.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
                Array<Actor> points = clickable(stage.getRoot(), TalvotixScreen.class, new Array<>());
                Array<Actor> checkers = clickable(stage.getRoot(), PointView.class, new Array<>());
                if (ok != null) HeadlessGame.click(stage, ok);
                else if (points.size > 0) {
                    moved[0] = moved[1];
                    moved[1] = points.first();
                    HeadlessGame.click(stage, points.first());
                } else if (checkers.size > 0) {
                    moved[1] = checkers.get(checkers.size - 1);
                    HeadlessGame.click(stage, moved[1]);
                }
                return null;
            });
            Thread.sleep(200);
        }
        // The checker goes where the lit point stood.
        Actor checker = moved[0];
        Actor point = moved[1];
        Thread.sleep(1000);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("seat 0's checker never lit a point", checker != null);
        assertTrue("seat 0's checker did not move to the lit point", host.onRenderThread(() ->
                Math.abs(checker.getX(Align.center) - point.getX(Align.center)) < point.getWidth() / 2));
        // The game goes on by turns: seat 0 taps a checker and a lit point where they show, the computer
        // moves on its own, until each side has ended several turns.
        Field turn = CardGameScreen2.class.getDeclaredField("turnPlayer");
        turn.setAccessible(true);
        int[] turns = {0, 0}, last = {0};
        end = System.currentTimeMillis() + 120000;
        while (System.currentTimeMillis() < end && host.failure == null && (turns[0] < 3 || turns[1] < 3)) {
            host.onRenderThread(() -> {
                int now = turn.getInt(table);
                if (now >= 0 && now != last[0]) turns[last[0]]++;
                if (now >= 0) last[0] = now;
                Array<Actor> points = clickable(stage.getRoot(), TalvotixScreen.class, new Array<>());
                Array<Actor> checkers = clickable(stage.getRoot(), PointView.class, new Array<>());
                Actor target = points.size > 0 ? points.first() : checkers.size > 0 ? checkers.random() : null;
                if (target != null) {
                    Vector2 at = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
                    Actor hit = stage.hit(at.x, at.y, true);
                    if (hit != null) HeadlessGame.click(stage, hit);
                }
                return null;
            });
            Thread.sleep(200);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("the turns stalled after " + turns[0] + " of seat 0's and " + turns[1] + " of the computer's", turns[0] >= 3 && turns[1] >= 3);
        // The back key (Esc on the desktop) opens the quit dialog.
        assertTrue("the back key opened no quit dialog", host.onRenderThread(() ->
                stage.keyDown(Input.Keys.BACK) && TablePlayTest.find(stage.getRoot(), Group.class, QuitSurrenderDialog.class) != null));
    }
}
