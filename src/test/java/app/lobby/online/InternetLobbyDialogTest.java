package app.lobby.online;

import static org.junit.Assert.assertTrue;

import app.network.ConnectionListener;
import app.screens.InternetScreen;
import app.screens.MainMenuScreen;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import gameserver.GameServerStandIn;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's internet login with an account the game-server stand-in doesn't know: the dialog
 * registers a nickname, waits for the registration's reply and opens the lobby as a server game.
 */
public class InternetLobbyDialogTest {

    @Test
    public void anUnknownAccountRegistersAndEntersTheLobbyAsAServerGame() throws Exception {
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        CardGame game = (CardGame) host.game;
        try {
            host.waitForScreen(MainMenuScreen.class);
            InternetLobbyDialog dialog = host.onRenderThread(() -> {
                InternetLobbyDialog d = new InternetLobbyDialog(game);
                game.getCurrentStage().addActor(d);
                // the login the dialog sends (loginWithAccount), over a connection to the stand-in;
                // the dialog keeps the e-mail it logs in with for the registration
                java.lang.reflect.Field email = InternetLobbyDialog.class.getDeclaredField("email");
                email.setAccessible(true);
                email.set(d, "desktop-user");
                game.networkClient = game.connectNetwork("127.0.0.1", server.getPort());
                game.networkClient.setListener(new ConnectionListener() {
                    @Override
                    public void onConnected() {
                        cSocketMessage.EnterToServerFacebookMessage msg = new cSocketMessage.EnterToServerFacebookMessage();
                        msg.userID = "desktop-user";
                        game.networkClient.sendMessage(msg);
                    }

                    @Override
                    public void onError() {
                    }
                });
                return d;
            });
            // the stand-in's answer (unknown e-mail): the dialog registers a nickname
            long end = System.currentTimeMillis() + 10000;
            while (!host.onRenderThread(dialog::handleServerReply) && System.currentTimeMillis() < end) Thread.sleep(20);
            host.waitForScreen(InternetScreen.class);
            assertTrue(game.settings.internetServerGame);
        } finally {
            if (game.networkClient != null) game.networkClient.disconnect();
            host.exit();
            server.close();
        }
    }
}
