package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.agf.settings.cSettings;

import app.ui.board.BattleField;
import app.ui.board.BattleScreen;
import app.ui.board.ShipSection;
import app.ui.button.BlueNinePatchButton;
import app.ui.button.IconTextButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import game.board.CardGameScreen;
import game.board.CheckersScreen;
import game.board.DominoScreen;
import game.board.Game101Table;
import game.board.GomokuScreen;
import game.board.KozelTable;
import game.board.PointsRoundScreen;
import game.board.SeaBattleScreen;
import game.board.UgolkiGame;
import game.ui.ColorPickerDialog;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Opens program B's tables from its game menu as CardGame.startGame does, with the tables' own debug
 * switches making the computer play every seat at full speed, and waits for a game to end.
 */
public class TablePlayTest {
    public HeadlessGame host;

    <T extends CardGameScreen> T open(cSettings.GAME_TYPE type, Class<T> table) throws Exception {
        return open(type, table, true);
    }

    /** With demo false, seat 0 is a person's: the computer plays only the other seats (botsFastMode just speeds them). */
    public <T extends CardGameScreen> T open(cSettings.GAME_TYPE type, Class<T> table, boolean demo) throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            // The game's tab picks its settings; its single-game button starts it.
            menu.selectGameType(type);
            // Checkers type 2 is corners (UgolkiGame), as CardGame.startGame picks it; 0 is Russian checkers.
            if (type == cSettings.GAME_TYPE.CHEKERS) game.settings.checkersAgreed.checkersType = (byte) (table == UgolkiGame.class ? 2 : 0);
            CardGameScreen.demoMode = CardGameScreen.fastAnimation = demo;
            CardGameScreen.botsFastMode = true;
            game.startGame(type);
            return null;
        });
        // The tables' move delays (about a second a move) pass ten times faster.
        host.speed = 10;
        return host.waitForScreen(table);
    }

    @After
    public void close() {
        CardGameScreen.demoMode = CardGameScreen.fastAnimation = CardGameScreen.botsFastMode = false;
        if (host != null) host.exit();
    }

    /**
     * The other board tables against the computer: the player's colour is picked in the table's
     * dialog as a user picks it, then the computer plays both sides until a game ends.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void boardTablesArePlayedToTheEndOfAGame() throws Exception {
        Object[] tables = {cSettings.GAME_TYPE.CHEKERS, CheckersScreen.class, cSettings.GAME_TYPE.GOMOKU, GomokuScreen.class,
                cSettings.GAME_TYPE.SEABATTLE, SeaBattleScreen.class, cSettings.GAME_TYPE.DOMINO, DominoScreen.class,
                cSettings.GAME_TYPE.CHEKERS, UgolkiGame.class, cSettings.GAME_TYPE.DOTS, PointsRoundScreen.class};
        for (int i = 0; i < tables.length; i += 2) {
            Object name = tables[i];
            CardGameScreen table = open((cSettings.GAME_TYPE) name, (Class<? extends CardGameScreen>) tables[i + 1]);
            long end = System.currentTimeMillis() + 40000;
            boolean over = false;
            int start = -1;
            boolean[] started = {false};
            while (System.currentTimeMillis() < end && host.failure == null && !over) {
                // A game ends with gameOver (the board base) or a point for its winner (GameBase).
                int score = host.onRenderThread(() -> {
                    Actor ok = find(table.stage.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
                    if (ok != null) HeadlessGame.click(table.stage, ok);
                    // Sea battle: the ships are placed by its "auto" button, then "to battle" starts.
                    Actor auto = find(table.stage.getRoot(), BattleScreen.class, IconTextButton.class);
                    if (auto != null && !started[0]) {
                        Actor battle = auto.getParent().getChildren().select(a -> a instanceof IconTextButton && a != auto).iterator().next();
                        HeadlessGame.click(table.stage, battle.getColor().a < 1 ? auto : battle);
                        started[0] = battle.getColor().a == 1;
                    }
                    return table.gameOver ? -2 : table.points == null ? -1 : table.points[0] + table.points[1];
                });
                if (start == -1) start = score;
                over = score == -2 || score != start;
                Thread.sleep(20);
            }
            assertTrue(name + " failed: " + host.failure, host.failure == null);
            assertTrue("no game of " + name + " ended", over);
            close();
            host = null;
        }
    }

    /**
     * Sea battle placement: a tap turns the 4-deck on row 6 upright on rows 3 to 6, and a drag of a
     * fifth of a cell leaves it there.
     */
    @Test
    public void seaBattleShipKeepsItsCellsWhenTurnedAndDragged() throws Exception {
        SeaBattleScreen table = open(cSettings.GAME_TYPE.SEABATTLE, SeaBattleScreen.class, false);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && host.onRenderThread(() -> find(table.stage.getRoot(), BattleScreen.class, BattleField.class) == null))
            Thread.sleep(50);
        int[] rows = host.onRenderThread(() -> {
            Group field = (Group) find(table.stage.getRoot(), BattleScreen.class, BattleField.class);
            ShipSection ship = (ShipSection) field.getChildren().select(a -> a instanceof ShipSection && ((ShipSection) a).getNumQuad() == 4).iterator().next();
            float cell = ship.getHeight();
            ship.moveTo(3, 6, cell);
            HeadlessGame.click(table.stage, ship);
            int turned = ship.getGridY();
            touch(table.stage, ship, InputEvent.Type.touchDown, cell / 2, cell / 2);
            touch(table.stage, ship, InputEvent.Type.touchDragged, cell / 2, cell * 0.7f);
            touch(table.stage, ship, InputEvent.Type.touchUp, cell / 2, cell * 0.7f);
            return new int[]{turned, ship.getGridY()};
        });
        assertEquals("the turned ship's top row", 3, rows[0]);
        assertEquals("the top row after a short drag", 3, rows[1]);
    }

    /** A touch event at a point given in the actor's own coordinates. */
    static void touch(Stage stage, Actor actor, InputEvent.Type type, float x, float y) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(stage);
        event.setStageX(at.x);
        event.setStageY(at.y);
        event.setPointer(0);
        event.setButton(0);
        actor.fire(event);
    }

    /**
     * The back key (Esc on the desktop) on a board table opens the quit dialog; its Yes leaves for the
     * game menu with the game saved, and the table opened again goes on with that game.
     */
    @Test
    public void checkersLeftByTheBackKeyResumesItsGame() throws Exception {
        CheckersScreen table = open(cSettings.GAME_TYPE.CHEKERS, CheckersScreen.class);
        CardGame game = (CardGame) host.game;
        // The colour picked as a person picks it, the start is saved to tell a resumed game from a new one.
        Map<String, Object> start = waitFor(() -> {
            Actor ok = find(table.stage.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
            if (ok != null) HeadlessGame.click(table.stage, ok);
            if (ok != null || table.board == null) return null;
            table.saveGameState();
            return pieces();
        });
        // Some moves in, the back key opens the quit dialog.
        waitFor(() -> {
            table.saveGameState();
            if (pieces().equals(start)) return null;
            table.stage.keyDown(Input.Keys.BACK);
            return true;
        });
        // Its Yes leaves (the save written then is the game left) when seat 0 is to move: seat 0 is a person's from then on.
        Map<String, Object> left = waitFor(() -> {
            Actor yes = CardGameStartTest.findButton(table.stage.getRoot(), game.localize("yesStr"));
            if (yes == null || yes.getParent().hasActions() || table.currentPlayer != 0 || table.thinking || table.gameOver) return null;
            CardGameScreen.demoMode = CardGameScreen.fastAnimation = false;
            HeadlessGame.click(table.stage, yes);
            return pieces();
        });
        host.waitForScreen(GameMenuScreen.class);
        CheckersScreen resumed = host.onRenderThread(() -> {
            game.startGame(cSettings.GAME_TYPE.CHEKERS);
            return (CheckersScreen) game.getScreen();
        });
        // Once its pieces stand, the table opened again saves the places of the game left.
        Map<String, Object> again = waitFor(() -> {
            if (find(resumed.stage.getRoot(), Group.class, CheckersScreen.CheckerPiece.class) == null) return null;
            resumed.saveGameState();
            return pieces();
        });
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertEquals("the left game did not resume", left, again);
    }

    /** What the call gives on the render thread once it gives something, waited for up to 30 s. */
    <T> T waitFor(java.util.concurrent.Callable<T> call) throws Exception {
        T found = null;
        for (long end = System.currentTimeMillis() + 30000; found == null && host.failure == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            found = host.onRenderThread(call);
        }
        return found;
    }

    /** The places of the pieces in the saved Checkers game. */
    static Map<String, Object> pieces() {
        Map<String, Object> places = new TreeMap<>(Gdx.app.getPreferences("save_CheckersScreen").get());
        places.keySet().removeIf(key -> !key.endsWith("_place"));
        return places;
    }

    /** The first actor of the given type inside a group of the given type. */
    static Actor find(Group group, Class<?> inside, Class<?> type) {
        for (Actor a : group.getChildren()) {
            if (inside.isInstance(group) && type.isInstance(a)) return a;
            if (a instanceof Group) {
                Actor found = find((Group) a, inside.isInstance(group) ? Group.class : inside, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Trick-taking tables (CardGameTable): the deal, then tricks played by turns until a round is scored. */
    @Test
    public void kozelIsPlayedToTheEndOfARound() throws Exception {
        KozelTable table = open(cSettings.GAME_TYPE.KOZEL, KozelTable.class);
        host.speed = 3;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && host.failure == null
                && (table.points == null || java.util.Arrays.stream(table.points).sum() == 0)) {
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no round of Kozel was scored", java.util.Arrays.stream(table.points).sum() > 0);
    }

    /** Shedding tables (CardGameTable): 101 deals, both seats shed their cards until a round is scored. */
    @Test
    public void game101IsPlayedToTheEndOfARound() throws Exception {
        Game101Table table = open(cSettings.GAME_TYPE.G101, Game101Table.class);
        host.speed = 3;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && host.failure == null
                && (table.points == null || table.points[0] == 0 && table.points[1] == 0)) {
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no round of 101 was scored", table.points[0] != 0 || table.points[1] != 0);
    }

    /** 1000 (CardGameTable): bidding, the prikup taken and two cards discarded, then tricks until a round is scored. */
    @Test
    public void game1000IsPlayedToTheEndOfARound() throws Exception {
        game.board.Game1000Screen table = open(cSettings.GAME_TYPE.G1000, game.board.Game1000Screen.class);
        host.speed = 3;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && host.failure == null
                && (table.points == null || java.util.Arrays.stream(table.points).allMatch(p -> p == 0))) {
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no round of 1000 was scored", java.util.Arrays.stream(table.points).anyMatch(p -> p != 0));
    }

    /**
     * A person on seat 0 (not demo mode) answers Mushka's exchange dialog by its button; the round
     * must leave the exchange for the tricks (or be scored at once when everyone else passed).
     */
    @Test
    public void mushkaGoesOnAfterAPersonAnswersTheExchange() throws Exception {
        game.board.MushkaStage table = open(cSettings.GAME_TYPE.MUSHKA, game.board.MushkaStage.class, false);
        int[] start = null;
        boolean answered = false;
        long end = System.currentTimeMillis() + 25000;
        while (System.currentTimeMillis() < end && host.failure == null && !table.startGameRound
                && (start == null || java.util.Arrays.equals(start, table.points))) {
            if (start == null && table.points != null) start = table.points.clone();
            answered |= host.onRenderThread(() -> {
                Actor button = find(table.stage.getRoot(), game.ui.BaseDialog.class, BlueNinePatchButton.class);
                if (button != null) HeadlessGame.click(table.stage, button);
                return button != null;
            });
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("seat 0 was never asked to exchange", answered);
        assertTrue("Mushka stayed in the exchange after seat 0 answered", table.startGameRound || !java.util.Arrays.equals(start, table.points));
    }

    /**
     * Mushka's computer drops every card under its limit: a weak card after the first one it drops
     * goes too.
     */
    @Test
    public void mushkasComputerDropsEachWeakCardOfItsHand() throws Exception {
        game.board.MushkaStage table = open(cSettings.GAME_TYPE.MUSHKA, game.board.MushkaStage.class);
        java.lang.reflect.Field drop = game.board.CardGameTable.class.getDeclaredField("dropPack");
        drop.setAccessible(true);
        int left = host.onRenderThread(() -> {
            Object realDrop = drop.get(table);
            app.cardhand.CardSelectionHand realPack = table.mainPack;
            app.cardhand.CardSelectionHand hand = new app.cardhand.CardSelectionHand();
            app.cardhand.CardSelectionHand pack = new app.cardhand.CardSelectionHand();
            int plain = table.trumpSuit == 0 ? 1 : 0;
            // At level 1, powers 7 and 3 of a plain suit are under the limit and powers 0 to 2 are not.
            for (int power : new int[]{7, 0, 1, 2, 3}) {
                hand.add(new app.cardhand.CardImage(null, plain, power));
                pack.add(new app.cardhand.CardImage(null, plain, power));
            }
            drop.set(table, new app.cardhand.CardSelectionHand());
            table.mainPack = pack;
            ai.strategy.ComputerPlayer bot = new ai.strategy.ComputerPlayer(hand, table);
            bot.level = 1;
            bot.getStatus();
            drop.set(table, realDrop);
            table.mainPack = realPack;
            return hand.cardCount();
        });
        assertEquals(3, left);
    }

    /** A person sees seat 0's hand: the dealt cards of the tables on CardGameTable's own deck are on the stage. */
    @Test
    public void kozelDealsSeatZerosCardsOntoTheStage() throws Exception {
        KozelTable table = open(cSettings.GAME_TYPE.KOZEL, KozelTable.class);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && host.failure == null
                && (table.players == null || table.players[0] == null || table.players[0].moveList.size() == 0)) {
            Thread.sleep(100);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("seat 0 got no cards", table.players[0].moveList.size() > 0);
        for (int i = 0; i < table.players[0].moveList.size(); i++) {
            assertTrue("seat 0's card " + i + " is not on the stage", table.players[0].moveList.cardAt(i).getStage() == table.stage);
        }
    }

    /** A game saved after a round is scored; opened again, the table reads the scores back and deals the next round on its own. */
    @Test
    public void tercResumesItsSavedGame() throws Exception {
        game.board.TercScreen table = open(cSettings.GAME_TYPE.TERC, game.board.TercScreen.class);
        long end = System.currentTimeMillis() + 25000;
        while (System.currentTimeMillis() < end && host.failure == null
                && (table.points == null || java.util.Arrays.stream(table.points).sum() == 0)) Thread.sleep(50);
        assertTrue("no round of Terc was scored", java.util.Arrays.stream(table.points).sum() > 0);
        int[] saved = host.onRenderThread(() -> {
            table.saveGameState();
            ((CardGame) host.game).startGame(cSettings.GAME_TYPE.TERC);
            return table.points.clone();
        });
        game.board.TercScreen resumed = (game.board.TercScreen) host.onRenderThread(() -> host.screen);
        end = System.currentTimeMillis() + 25000;
        // Read on the render thread, so the table is seen between frames, never halfway through its restore.
        while (System.currentTimeMillis() < end && host.failure == null
                && host.onRenderThread(() -> resumed.players == null || resumed.players[0].moveList.size() == 0)) Thread.sleep(50);
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("the saved scores are back", host.onRenderThread(() -> java.util.Arrays.equals(saved, resumed.points)));
        // A failed read removes the save (and a new game keeps the scores), so the save must still be there.
        assertTrue("the saved game was not read back", host.onRenderThread(() -> com.badlogic.gdx.Gdx.app.getPreferences("save_TercScreen").getBoolean("saved", false)));
        assertTrue("the next round was not dealt", resumed.players[0].moveList.size() > 0 && resumed.noSuitFlags != null);
    }

    /** A Terc trick taken while the hands still hold cards earns its card points; the 10 extra are the round's last trick's. */
    @Test
    public void tercTrickBeforeTheLastEarnsItsCardPoints() throws Exception {
        game.board.TercScreen table = open(cSettings.GAME_TYPE.TERC, game.board.TercScreen.class);
        int[] points = waitFor(() -> {
            if (table.roundPoints == null || table.players == null || table.tablePack2 == null || table.tablePack2.size() > 0
                    || table.players[0].moveList.size() < 2 || table.players[1].moveList.size() < 2) return null;
            // Seat 0 leads, seat 1 follows, and seat 0 takes the trick.
            table.tablePack2.add(table.players[0].moveList.pop());
            table.tablePack2.add(table.players[1].moveList.pop());
            int cards = table.cardPointsOf(table.tablePack2.get(0)) + table.cardPointsOf(table.tablePack2.get(1));
            int before = table.roundPoints[0];
            table.dealOpeningCards(0);
            return new int[]{cards, table.roundPoints[0] - before};
        });
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertEquals("the trick's points", points[0], points[1]);
    }
}
