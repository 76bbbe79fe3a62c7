package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network.AbstractNetworkClient;
import app.network.ConnectionListener;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.ui.button.IconTextButton;
import app.ui.dialog.QuitSurrenderDialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's solitaires (BaseGame2): Klondike opened from the game menu deals, its own hint code picks each move,
 * which the table's own move code makes (as a card dropped where the hint points); the stock is clicked when the hint
 * says so. When a pass through the stock brings no move, the player gives up through the back button's dialog; the
 * round's end is counted in Klondike's statistics. In an internet game, the start button of the opponents' dialog
 * sends the player's ready message.
 */
public class SolitairePlayTest {
    HeadlessGame host;

    @After
    public void close() {
        if (host != null) host.exit();
    }

    KlondikeGame startKlondike() throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(cSettings.GAME_TYPE.KLONDIKE);
            game.settings.klondikeOpenCards = 3;
            game.startGame(cSettings.GAME_TYPE.KLONDIKE);
            return null;
        });
        return host.waitForScreen(KlondikeGame.class);
    }

    @Test
    public void klondikeIsPlayedToTheEndOfARound() throws Exception {
        KlondikeGame table = startKlondike();
        CardGame game = (CardGame) host.game;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && host.failure == null && !table.gameStarted) Thread.sleep(50);
        assertEquals("the deal", 24, table.mainPack.size());
        int ended = table.calc.numGamesEnded[1];
        int[] idleDraws = {0};
        int[] moves = {0};
        while (System.currentTimeMillis() < end && host.failure == null && !table.gameOver
                && idleDraws[0] <= (table.mainPack.size() + table.wastePile.size()) / 3 + 1) {
            boolean draw = host.onRenderThread(() -> {
                table.computeHints();
                BaseGame2.HintMove hint = table.hintMoves[0];
                // No hint with the stock empty: the click turns the waste over.
                if (table.hintCount == 0 || hint.source == table.mainPack) return true;
                table.sourceStack = hint.source;
                table.startDrag(hint.source.cardAt(hint.index), hint.source);
                boolean moved = table.isHomeStack(hint.target) ? table.tryMoveSelectedTo(hint.target)
                        : table.tryMoveStack(hint.target, false);
                assertTrue("the hinted move is refused: " + hint.source.size() + " " + hint.index, moved);
                moves[0]++;
                idleDraws[0] = 0;
                return false;
            });
            if (draw) {
                // The stock takes one click in 600 ms.
                Thread.sleep(650);
                host.onRenderThread(() -> {
                    HeadlessGame.click(table.stage, table.mainPackImage);
                    return null;
                });
                idleDraws[0]++;
            }
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        assertTrue("no move was made", moves[0] > 0);
        if (!table.gameOver) {
            host.onRenderThread(table::onBackPressed);
            // The dialog grows in before its buttons take touches.
            Thread.sleep(1000);
            host.onRenderThread(() -> {
                HeadlessGame.click(table.stage, button(table.stage.getRoot(), game.localize("doSurrenderStr")));
                return null;
            });
        }
        assertTrue("the round did not end", table.gameOver);
        assertEquals("the round is not counted", ended + 1, table.calc.numGamesEnded[1]);
    }

    @Test
    public void theNameDialogsStartButtonSendsReady() throws Exception {
        KlondikeGame table = startKlondike();
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            AbstractNetworkClient server = new AbstractNetworkClient() {
                public void setListener(ConnectionListener listener) {}
            };
            cSocketMessage.StartRoundKlondikeMessageInternet start = new cSocketMessage.StartRoundKlondikeMessageInternet();
            start.names = new String[]{"me", "rival", " ", " ", " ", " "};
            server.enqueueReceived(start);
            game.settings.internetGame = true;
            game.networkClient = server;
            return null;
        });
        // The dialog grows in before its buttons take touches.
        Thread.sleep(1000);
        host.onRenderThread(() -> {
            HeadlessGame.click(table.stage, button(table.stage.getRoot(), new String[]{"Старт!", "Старт!", "Start!"}[game.getLanguage()]));
            return null;
        });
        assertTrue("sent " + table.sentMessages, table.sentMessages.get(0) instanceof cSocketMessage.PlayerReadyMessage);
    }

    static Actor button(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof IconTextButton && text.contentEquals(((IconTextButton) a).getLabel().getText())) return a;
            if (a instanceof Group) {
                Actor found = button((Group) a, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
