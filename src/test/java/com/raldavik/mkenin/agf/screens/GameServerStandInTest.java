package com.raldavik.mkenin.agf.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import org.junit.Test;

import billing.UnpaidPurchaseManager;
import gameserver.GameServerStandIn;
import testutil.HeadlessGame;

/**
 * Program A against the game-server stand-in over loopback: Anna signs in and registers through
 * cOnlineScreen and talks in the lobby cBaseInternetScreen; Boris is a bare cWifiClient sending
 * what those screens send.
 */
public class GameServerStandInTest {

    static <T> T await(cNetworkClient c, Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Object o = c.GetMessage();
            if (type.isInstance(o)) return type.cast(o);
            if (o == null) Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName() + " within 5 s");
    }

    static void waitUntil(HeadlessGame game, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!game.onRenderThread(done) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(game.onRenderThread(done));
    }

    @Test
    public void userRegistersThroughTheOnlineScreenAndChatsInTheLobby() throws Exception {
        GameServerStandIn server = new GameServerStandIn(0);
        server.start();
        GdxGame game = new GdxGame(new cSettings(), new DesktopLauncher());
        game.purchaseManager = new UnpaidPurchaseManager();
        HeadlessGame anna = new HeadlessGame(game).start();
        cWifiClient boris = null;
        try {
            anna.waitForScreen(cMenuScreen.class);
            // OnClickGoogle and ConnectToServer with the signed-in id, on the stand-in's port
            // (ConnectToServer's own port is 9100)
            cOnlineScreen online = anna.onRenderThread(() -> {
                cOnlineScreen s = new cOnlineScreen(game);
                game.setScreen(s);
                s.lastSendEmail = "anna@example.org";
                game.netClient = new cWifiClient("127.0.0.1", server.getPort());
                s.waitServerAnswer = true;
                cSocketMessage.EnterToServerGoogleMessage enter = new cSocketMessage.EnterToServerGoogleMessage();
                enter.userID = s.lastSendEmail;
                game.netClient.SendObject(enter);
                return s;
            });
            // the unknown id opens the registration panel; the nick is typed and OK pressed
            waitUntil(anna, () -> online.registerList.isVisible());
            anna.onRenderThread(() -> {
                online.selfNameField.setText("Anna");
                HeadlessGame.click(online.stage, online.okStr);
                return null;
            });
            cBaseInternetScreen lobby = anna.waitForScreen(cBaseInternetScreen.class);
            assertTrue(game.settings.internetServerGame);

            boris = new cWifiClient("127.0.0.1", server.getPort());
            cSocketMessage.RegisterToServerMessage reg = new cSocketMessage.RegisterToServerMessage();
            reg.email = "boris@example.org";
            reg.name = "Boris";
            boris.SendObject(reg);
            await(boris, cSocketMessage.RegisterOKMessage.class);
            boris.SendObject(new cSocketMessage.ConnectMessageLibgdx());
            await(boris, cSocketMessage.CanWriteToChatMessage.class);

            waitUntil(anna, () -> lobby.onlineListMap.size() == 2);
            cSocketMessage.PlayerSendStrMessageNew line = new cSocketMessage.PlayerSendStrMessageNew();
            line.time = System.currentTimeMillis();
            line.name = "Boris";
            line.message = "hello";
            boris.SendObject(line);
            waitUntil(anna, () -> lobby.smallChatStrings[0].getText().toString().contains("\"Boris\" - hello"));

            anna.onRenderThread(() -> {
                lobby.SendChatMessage("hi Boris");
                return null;
            });
            cSocketMessage.PlayerSendStrMessageNew got;
            do {
                got = await(boris, cSocketMessage.PlayerSendStrMessageNew.class);
            } while (got.message.equals("hello"));
            assertEquals("Anna: hi Boris", got.name + ": " + got.message);
        } finally {
            if (boris != null) boris.Close();
            anna.onRenderThread(() -> {
                game.ResetNetwork();
                return null;
            });
            anna.exit();
            server.close();
        }
    }
}
