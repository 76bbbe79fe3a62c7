/*
 * Checks that a chat line sent from the desktop game returns to the same client. It starts a
 * server and the game headlessly, connects the game's network client over loopback once the main
 * menu is up, and sends the line only when the connection reports it is connected. It then polls
 * the client's queue for up to ten seconds for a PlayerSendStrMessageNew with that text, and the
 * finally block disconnects, exits the game and closes the server.
 */
package chat;

import static org.junit.Assert.assertEquals;

import app.network.ConnectionListener;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import gameserver.GameServerStandIn;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * A public chat line as program B sends it (StrMessageAction over the launcher's network client)
 * reaches the game server on loopback and comes back to the lobby's client as a chat message.
 */
public class ChatLineTest {

    @Test
    public void aChatLineGoesToTheServerAndComesBackToTheLobby() throws Exception {
        // The server is built with port 0, and the port it really listens on is read back through
        // getPort when the client connects.
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            // Game fields are touched only after the menu screen shows, so the game is fully
            // created first.
            host.waitForScreen(MainMenuScreen.class);
            CardGame game = (CardGame) host.game;
            // The client is created and its listener set on the render thread; the callback
            // returns null only because onRenderThread expects a value.
            host.onRenderThread(() -> {
                game.networkClient = game.connectNetwork("127.0.0.1", server.getPort());
                game.networkClient.setListener(new ConnectionListener() {
                    @Override
                    public void onConnected() {
                        // Sending from onConnected means the line never goes out before the
                        // connection exists.
                        new StrMessageAction(game, "hello lobby").send();
                    }

                    @Override
                    public void onError() {
                    }
                });
                return null;
            });
            cSocketMessage.PlayerSendStrMessageNew line = null;
            long end = System.currentTimeMillis() + 10000;
            while (line == null && System.currentTimeMillis() < end) {
                // Other message types are skipped, and a null from pollMessage means the queue is
                // empty for now, so the loop sleeps 20 ms instead of spinning.
                Object o = game.networkClient.pollMessage();
                if (o instanceof cSocketMessage.PlayerSendStrMessageNew) line = (cSocketMessage.PlayerSendStrMessageNew) o;
                else if (o == null) Thread.sleep(20);
            }
            // If nothing arrived in time, null is compared with the text, so the test fails on the
            // assertion rather than with a NullPointerException.
            assertEquals("hello lobby", line == null ? null : line.message);
        } finally {
            // The client can still be null if the test failed before connecting, so disconnect is
            // guarded.
            if (((CardGame) host.game).networkClient != null) ((CardGame) host.game).networkClient.disconnect();
            host.exit();
            server.close();
        }
    }
}
