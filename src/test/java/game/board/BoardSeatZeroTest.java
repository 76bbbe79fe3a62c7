package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import ai.strategy.PieceLocator;
import app.ui.board.CardImage;
import app.ui.button.BlueNinePatchButton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.gameScreens.cChessBoardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import game.ui.ColorPickerDialog;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/** Seat 0 played as a person plays it on the board tables: clicks on its own tiles, pieces and cards. */
public class BoardSeatZeroTest {
    HeadlessGame host;

    @After
    public void close() {
        CardGameScreen.botsFastMode = false;
        if (host != null) host.exit();
    }

    /** Opens the table from the game menu with seat 0 a person's; the settings call runs before the start. */
    <T> T open(cSettings.GAME_TYPE type, Class<T> table, Runnable settings) throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(type);
            settings.run();
            CardGameScreen.botsFastMode = true;
            game.startGame(type);
            return null;
        });
        host.speed = 10;
        return host.waitForScreen(table);
    }

    /**
     * Domino with takes allowed: seat 0 plays its fitting tiles by tapping them (and the board end
     * when a tile fits two), and with no fitting tile it takes from the bank.
     */
    @Test
    public void dominoSeatZeroPlaysItsTilesAndTakesFromTheBank() throws Exception {
        DominoScreen table = open(cSettings.GAME_TYPE.DOMINO, DominoScreen.class,
                () -> ((CardGame) host.game).settings.dominoAgreed.dominoNeedTakes = true);
        boolean took = false;
        boolean answered = false;
        int played = 0;
        int[] computerTiles = {-1};
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && host.failure == null && !(took && answered)) {
            // Takes are counted once seat 0 has played a tile of its own.
            took |= played > 0 && host.onRenderThread(() -> table.numTakes[0] > 0);
            answered |= host.onRenderThread(() -> computerTiles[0] > ((PieceLocator) table.players[1]).pieces.size());
            played += host.onRenderThread(() -> {
                // A round that ended with no take: a tap on the table deals the next.
                if (table.roundFinished) {
                    HeadlessGame.click(table.stage, table.stage.hit(table.stage.getWidth() / 2, table.stage.getHeight() / 2, true));
                    return 0;
                }
                if (table.currentPlayer != 0 || table.tableLayout == null || table.pendingAction != 0) return 0;
                for (int i = 0; i < table.tableLayout.size(); i++) {
                    CardImage tile = (CardImage) table.tableLayout.get(i);
                    if (tile.getListeners().size == 0 || !tile.getColor().equals(Color.WHITE) || !table.canPlayDomino(tile, table.tableLayout)) continue;
                    computerTiles[0] = ((PieceLocator) table.players[1]).pieces.size();
                    HeadlessGame.click(table.stage, tile);
                    // A tile that fits both ends waits for the end it goes to.
                    for (int j = 0; j < table.board.size() && table.tableLayout.contains(tile); j++) {
                        Actor end2 = (Actor) table.board.get(j);
                        if (end2.isTouchable() && end2.getListeners().size > 0) HeadlessGame.click(table.stage, end2);
                    }
                    return 1;
                }
                return 0;
            });
            Thread.sleep(50);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("seat 0 played no tile", played > 0);
        assertTrue("the computer never answered seat 0's tile", answered);
        assertTrue("seat 0 never took from the bank", took);
    }

    /** Domino: each start of the program deals seat 0 another hand (the bank is shuffled anew). */
    @Test
    public void dominoDealsAnotherHandAtEachStart() throws Exception {
        String[] hands = new String[2];
        for (int k = 0; k < 2; k++) {
            DominoScreen table = open(cSettings.GAME_TYPE.DOMINO, DominoScreen.class, () -> {});
            for (long end = System.currentTimeMillis() + 20000; hands[k] == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                hands[k] = host.onRenderThread(() -> {
                    if (table.dealing || table.tableLayout == null || table.tableLayout.size() < 7) return null;
                    StringBuilder hand = new StringBuilder();
                    for (int i = 0; i < table.tableLayout.size(); i++) {
                        CardImage tile = (CardImage) table.tableLayout.get(i);
                        hand.append(tile.suit).append(':').append(tile.rank).append(' ');
                    }
                    return hand.toString();
                });
            }
            close();
        }
        assertTrue("no hand was dealt: " + hands[0] + " / " + hands[1], hands[0] != null && hands[1] != null);
        assertTrue("both starts dealt " + hands[0], !hands[0].equals(hands[1]));
    }

    /**
     * Chess: seat 0 moves a piece by clicking it and its square; the computer's answer is searched
     * while the window goes on drawing frames, and comes back as the computer's move.
     */
    @Test
    public void chessAnswersSeatZerosMoveWhileTheWindowDraws() throws Exception {
        ChessScreen table = open(cSettings.GAME_TYPE.CHESS, ChessScreen.class,
                () -> ((CardGame) host.game).gameSettings.compLevel = 2);
        long end = System.currentTimeMillis() + 30000;
        // A search shorter than a frame shows none, so seat 0 moves again until one is seen.
        boolean drewWhileThinking = false;
        for (int turn = 0; turn < 5 && !drewWhileThinking; turn++) {
            int answers = table.moveCounts[1];
            boolean moved = false;
            while (System.currentTimeMillis() < end && host.failure == null && !moved) {
                moved = host.onRenderThread(() -> {
                    Actor ok = find(table.stage.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
                    if (ok != null) HeadlessGame.click(table.stage, ok);
                    if (ok != null || table.currentPlayer != 0 || table.validMoves == null || table.validMoves.isEmpty() || table.awaitingMove) return false;
                    cChessBoardGame.TMoveChess move = (cChessBoardGame.TMoveChess) table.validMoves.get(0);
                    HeadlessGame.click(table.stage, table.figures[0][move.index]);
                    HeadlessGame.click(table.stage, table.highlights[move.dest]);
                    return table.pendingAction == 1;
                });
                Thread.sleep(50);
            }
            assertTrue("seat 0 could not move", moved);
            // The window draws a next frame while the computer's search is still going.
            // Both fields are read in one frame: a move clears pendingAction before it hands the turn on.
            while (System.currentTimeMillis() < end && host.failure == null && host.onRenderThread(() -> table.currentPlayer != 0 || table.pendingAction != 0)) {
                long frame = Gdx.graphics.getFrameId();
                while (table.thinking && Gdx.graphics.getFrameId() == frame) Thread.sleep(1);
                drewWhileThinking |= Gdx.graphics.getFrameId() != frame && table.thinking;
                Thread.sleep(1);
            }
            assertTrue("the game failed: " + host.failure, host.failure == null);
            assertTrue("the computer did not answer", table.currentPlayer == 0 && table.moveCounts[1] > answers);
        }
        assertTrue("the window stood while the computer searched", drewWhileThinking);
    }

    /** Yukon: a group the hint offers, dragged by its first card's visible edge onto the target column, lands there. */
    @Test
    public void yukonTakesAGroupDraggedOntoAColumn() throws Exception {
        YukonGame table = open(cSettings.GAME_TYPE.YUKON, YukonGame.class, () -> { });
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && host.failure == null && !table.gameStarted) Thread.sleep(50);
        // The deal's cards settle first.
        Thread.sleep(1500);
        String moved = host.onRenderThread(() -> {
            table.computeHints();
            for (int k = 0; k < table.hintCount; k++) {
                BaseGame2.HintMove hint = table.hintMoves[k];
                int group = hint.source.count() - hint.index;
                if (table.isHomeStack(hint.target) || group < 2) continue;
                app.cardhand.CardImage first = hint.source.cardAt(hint.index);
                Vector2 grip = first.localToStageCoordinates(new Vector2(first.getWidth() / 2, first.getHeight() * 0.95f));
                if (table.stage.hit(grip.x, grip.y, true) != first) continue;
                Actor top = hint.target.topCard();
                Vector2 drop = top.localToStageCoordinates(new Vector2(top.getWidth() / 2, top.getHeight() * 0.6f));
                int before = hint.target.count();
                Vector2 a = table.stage.stageToScreenCoordinates(grip.cpy());
                Vector2 b = table.stage.stageToScreenCoordinates(drop.cpy());
                table.stage.touchDown((int) a.x, (int) a.y, 0, 0);
                for (int i = 1; i <= 10; i++) table.stage.touchDragged((int) (a.x + (b.x - a.x) * i / 10), (int) (a.y + (b.y - a.y) * i / 10), 0);
                table.stage.touchUp((int) b.x, (int) b.y, 0, 0);
                return hint.target.count() == before + group ? "moved" : "refused";
            }
            return "no group hint";
        });
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertEquals("the hinted group dropped on its column", "moved", moved);
    }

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
}
