/*
 * Starts the launcher-built game on a headless host, opens a card table and drives seat 0 from the
 * test thread in a loop. On each pass, run on the render thread, it clicks the last fully shown
 * button inside a dialog if there is one, and otherwise a playable card from seat 0's hand. The
 * table screens' private engine, stage and hands are read by reflection. The loops stop when a
 * round is scored, when the host records a failure or when a 60 s deadline passes. One Deberc test
 * instead feeds a trump message to the screen's private handler, and Hearts opens its table
 * through TablePlayTest.
 */
package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import app.minelor.CardGameScreen2;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.settings.cSettings;

import game.board.HeartsDropScreen;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

import valsavik.DebercTableScreen;

/**
 * A person plays seat 0 of Deberc and Hearts with clicks on the tables' own dialogs and cards, the computer the
 * other seats, until a round is scored.
 */
public class DebercHeartsPlayTest {
    /**
     * Set by the Deberc tests; the Hearts test uses TablePlayTest's own host, so this stays null
     * there.
     */
    HeadlessGame host;

    @After
    public void close() {
        if (host != null) host.exit();
    }

    /** The last fully shown button of a shown dialog (the right-hand one: Play). */
    static Actor lastButton(Group group, boolean inDialog) {
        // found is overwritten on each match, so the last visible dialog button in tree order is
        // returned.
        Actor found = null;
        for (Actor a : group.getChildren()) {
            // Hidden actors and actors with alpha under 1, such as those fading in or out, are
            // skipped together with everything below them.
            if (!a.isVisible() || a.getColor().a < 1) continue;
            // A button counts only below a BaseDialog, so buttons placed on the table itself are
            // never returned.
            if (a instanceof BlueNinePatchButton && inDialog) found = a;
            else if (a instanceof Group) {
                // Once a BaseDialog is passed, inDialog stays true for all its descendants.
                Actor inner = lastButton((Group) a, inDialog || a instanceof game.ui.BaseDialog);
                // A null from a subtree keeps an earlier match instead of erasing it.
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    /** Deberc for two: seat 0 answers the trump dialogs with their right-hand button (Play) and plays a white card. */
    @Test
    public void debercSeatZeroPlaysARound() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame app = (CardGame) host.game;
        host.onRenderThread(() -> {
            // The game menu is opened directly instead of through the main menu's button.
            app.setScreen(new GameMenuScreen(app));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            // The type and the two-player count are set before startGame, so the table is started
            // as Deberc for two.
            menu.selectGameType(cSettings.GAME_TYPE.DEBERC);
            app.settings.debercAgreed.players = 2;
            app.startGame(cSettings.GAME_TYPE.DEBERC);
            return null;
        });
        DebercTableScreen table = host.waitForScreen(DebercTableScreen.class);
        host.speed = 8;
        // The engine and stage are private fields of CardGameScreen2 and the hands of
        // CardGameScreen, so each is looked up on its declaring class.
        Field engine = CardGameScreen2.class.getDeclaredField("game");
        Field stage = CardGameScreen2.class.getDeclaredField("stage");
        Field hand = app.minelor.CardGameScreen.class.getDeclaredField("playerPacks");
        engine.setAccessible(true);
        stage.setAccessible(true);
        hand.setAccessible(true);
        // Counted by the round listener and read by the test loop on another thread.
        AtomicInteger rounds = new AtomicInteger();
        // One deadline covers both the wait for the engine and the play loop.
        long end = System.currentTimeMillis() + 60000;
        while (host.onRenderThread(() -> engine.get(table)) == null && System.currentTimeMillis() < end) Thread.sleep(100);
        host.onRenderThread(() -> {
            ((BaseGame) engine.get(table)).setRoundOverListener(new BaseGame.RoundOverEventListener() {
                @Override
                public void RoundOver(int[] roundPoints, int[] gamePoints) {
                    rounds.incrementAndGet();
                }
            });
            return null;
        });
        int[] cardsPlayed = {0};
        while (rounds.get() == 0 && host.failure == null && System.currentTimeMillis() < end) {
            host.onRenderThread(() -> {
                Stage s = (Stage) stage.get(table);
                // Dialogs come first: on a pass where a dialog button shows, no card is tried.
                Actor button = lastButton(s.getRoot(), false);
                if (button != null) {
                    HeadlessGame.click(s, button);
                    return null;
                }
                CardSelectionHand[] packs = (CardSelectionHand[]) hand.get(table);
                // Seat 0's hand is the first entry; before the hands exist nothing is clicked.
                CardSelectionHand own = packs == null ? null : packs[0];
                for (int i = 0; own != null && i < own.size(); i++) {
                    CardImage card = own.cardAt(i);
                    // A card counts as playable when it is touchable, drawn pure white rather than
                    // tinted, and has at least one listener.
                    if (card.getTouchable() == Touchable.enabled && card.getColor().equals(Color.WHITE) && card.getListeners().size > 0) {
                        // The card is clicked twice; only the first playable card is used on each
                        // pass.
                        HeadlessGame.click(s, card);
                        HeadlessGame.click(s, card);
                        cardsPlayed[0]++;
                        break;
                    }
                }
                return null;
            });
            // The pause lets the render thread advance between passes.
            Thread.sleep(150);
        }
        assertTrue("the table failed: " + host.failure, host.failure == null);
        // Both a played card and a finished round are required, so a round the computer finished
        // alone does not pass.
        assertTrue("seat 0 played no card", cardsPlayed[0] > 0);
        assertTrue("no round of Deberc ended", rounds.get() > 0);
    }

    /** Deberc for two takes a trump message that names no trump (suit -1) and goes on. */
    @Test
    public void debercTakesATrumpMessageWithoutATrump() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame app = (CardGame) host.game;
        host.onRenderThread(() -> {
            app.setScreen(new GameMenuScreen(app));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.DEBERC);
            app.settings.debercAgreed.players = 2;
            app.startGame(cSettings.GAME_TYPE.DEBERC);
            return null;
        });
        DebercTableScreen table = host.waitForScreen(DebercTableScreen.class);
        Field stage = CardGameScreen2.class.getDeclaredField("stage");
        stage.setAccessible(true);
        // The message comes while seat 0 is asked for the trump.
        long end = System.currentTimeMillis() + 60000;
        while (host.onRenderThread(() -> lastButton(((Stage) stage.get(table)).getRoot(), false)) == null && System.currentTimeMillis() < end) Thread.sleep(100);
        // handleMessage is private and takes an Object, so it is called by reflection with the
        // message as its only argument.
        java.lang.reflect.Method handle = DebercTableScreen.class.getDeclaredMethod("handleMessage", Object.class);
        handle.setAccessible(true);
        // The second argument, -1, is the suit that names no trump; the first is passed as given.
        host.onRenderThread(() -> handle.invoke(table, new com.raldavik.mkenin.netmsg.NotifyMessage.SetTrumpSuit(1, -1)));
        // The wait lets what the message set off run before host.failure is checked.
        Thread.sleep(500);
        assertTrue("the table failed: " + host.failure, host.failure == null);
    }

    /** Hearts for three: seat 0 picks three cards for the pass and OK, then plays a white card each turn (the two of clubs leads when it holds it). */
    @Test
    public void heartsSeatZeroPlaysARound() throws Exception {
        // TablePlayTest opens the table and owns the host; close() in the finally block exits it
        // even when a check fails.
        TablePlayTest tables = new TablePlayTest();
        try {
            HeartsDropScreen table = tables.open(cSettings.GAME_TYPE.HEARTS, HeartsDropScreen.class, false);
            tables.host.speed = 3;
            // handCards, declared on CardGameTable, is read as seat 0's hand.
            Field hand = game.board.CardGameTable.class.getDeclaredField("handCards");
            hand.setAccessible(true);
            long end = System.currentTimeMillis() + 60000;
            // The round counts as scored once points exists and sums above zero.
            while (System.currentTimeMillis() < end && tables.host.failure == null
                    && (table.points == null || Arrays.stream(table.points).sum() == 0)) {
                tables.host.onRenderThread(() -> {
                    Actor button = lastButton(table.stage.getRoot(), false);
                    if (button != null) {
                        HeadlessGame.click(table.stage, button);
                        return null;
                    }
                    CardSelectionHand own = (CardSelectionHand) hand.get(table);
                    for (int i = 0; own != null && i < own.size(); i++) {
                        // Here one click on a playable card is enough for each play.
                        CardImage card = own.get(i);
                        if (card.getTouchable() == Touchable.enabled && card.getColor().equals(Color.WHITE) && card.getListeners().size > 0) {
                            HeadlessGame.click(table.stage, card);
                            break;
                        }
                    }
                    return null;
                });
                Thread.sleep(100);
            }
            assertTrue("the table failed: " + tables.host.failure, tables.host.failure == null);
            assertEquals(3, table.numPlayers);
            // After the scored round, seat 0's hand must be empty.
            assertEquals("seat 0's cards left its hand", 0, (int) tables.host.onRenderThread(() -> ((CardSelectionHand) hand.get(table)).size()));
            assertTrue("no round of Hearts was scored", Arrays.stream(table.points).sum() > 0);
        } finally {
            tables.close();
        }
    }
}
