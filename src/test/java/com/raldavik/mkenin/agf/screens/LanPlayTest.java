/*
 * Hosts a game on a cGamesCheckScreen with a running cWifiServer and connects bare cWifiClient
 * guests over loopback. A client sending another version is refused and told the host's version. A
 * client with the same version is confirmed and its name enters the picker's player list. Messages
 * then cross both ways, read through the server's GetMessage and sent back with SendObjectToSocket
 * to the guest's socket id. A second test writes a non-message object through BaseSocket into a
 * byte buffer and checks that reading it back yields null.
 */
package com.raldavik.mkenin.agf.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raldavik.mkenin.agf.DesktopLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.network.BaseSocket;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.agf.network.cWifiServer;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.Date;

import org.junit.Test;

import billing.UnpaidPurchaseManager;
import testutil.HeadlessGame;

/**
 * LAN play over loopback: program A hosts in the game picker (cWifiServer, WaitClients answers the
 * version check), clients join with cWifiClient as cOnlineScreen.TryConnectWifi does; then a
 * last-game request and a move cross the link in BaseSocket's short forms.
 */
public class LanPlayTest {

    @Test
    public void hostRefusesAnotherVersionAcceptsItsOwnAndAMoveCrossesBothWays() throws Exception {
        GdxGame game = new GdxGame(new cSettings(), new DesktopLauncher());
        game.purchaseManager = new UnpaidPurchaseManager();
        HeadlessGame host = new HeadlessGame(game).start();
        cWifiClient stranger = null, guest = null;
        try {
            host.waitForScreen(cMenuScreen.class);
            int port;
            // Opening and closing a ServerSocket on port 0 gives a free port number for
            // cWifiServer to bind.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            final int hostPort = port;
            // what CreateWaitDialog does for a Wi-Fi game of two seats besides the host, but on a
            // free port (the address lookup asks for the LWJGL desktop, which the headless backend is not)
            cGamesCheckScreen picker = host.onRenderThread(() -> {
                cGamesCheckScreen s = new cGamesCheckScreen(game);
                game.setScreen(s);
                s.activeOnlineCreateGame = cSettings.GAME_TYPE.FOOL;
                s.playersNames = game.settings.GetPlayersNames();
                game.netServer = new cWifiServer(hostPort, 2);
                game.netServer.start();
                // The waiting state is set last, after the server is already running.
                s.waitClients = true;
                return s;
            });

            stranger = new cWifiClient("127.0.0.1", port);
            assertTrue(stranger.connected);
            // VERSION + 1 differs from the host's version, so the refusal must carry game.VERSION
            // back.
            stranger.SendObject(new cSocketMessage.cCheckConnectionLocalGame(game.VERSION + 1, "Old"));
            assertEquals(game.VERSION, GameServerStandInTest.await(stranger, cSocketMessage.cConnectionLocalFail.class).version);

            guest = new cWifiClient("127.0.0.1", port);
            assertTrue(guest.connected);
            guest.SendObject(new cSocketMessage.cCheckConnectionLocalGame(game.VERSION, "Boris"));
            GameServerStandInTest.await(guest, cSocketMessage.cConnectionLocalOK.class);
            // waitClients is cleared first so no later join changes the list; index 2 is where the
            // confirmed guest's name is expected.
            assertEquals("Boris", host.onRenderThread(() -> {
                picker.waitClients = false;
                return picker.playersNames[2];
            }));
            // Only the matching guest counts as confirmed, not the refused one.
            assertEquals(1, game.netServer.GetNumClientsConfirm());

            // a last-game request (short form 4, 1) and a checkers move up (short form 12), a card
            // move down (short form 11)
            guest.SendObject(new cSocketMessage.GetLastGameInfoMessage());
            cSocketMessage.MoveCheckersMessageTalvotix up = new cSocketMessage.MoveCheckersMessageTalvotix();
            up.id = 7;
            up.nFrom = 9;
            up.nTo = 13;
            guest.SendObject(up);
            cNetworkServer.cMessageClient got = null;
            // Messages come out in the order they were sent, request first and move second, each
            // polled every 10 ms for up to 5 s.
            for (long end = System.currentTimeMillis() + 5000; got == null && System.currentTimeMillis() < end; Thread.sleep(10))
                got = game.netServer.GetMessage();
            assertTrue(got != null && got.message instanceof cSocketMessage.GetLastGameInfoMessage);
            got = null;
            for (long end = System.currentTimeMillis() + 5000; got == null && System.currentTimeMillis() < end; Thread.sleep(10))
                got = game.netServer.GetMessage();
            assertTrue(got != null && got.message instanceof cSocketMessage.MoveCheckersMessageTalvotix);
            cSocketMessage.MoveCheckersMessageTalvotix move = (cSocketMessage.MoveCheckersMessageTalvotix) got.message;
            // Packs the three fields into one number so that one assertion covers them all: 7, 9
            // and 13 give 70913. This holds while nFrom and nTo stay below 100.
            assertEquals(7 * 10000 + 9 * 100 + 13, move.id * 10000 + move.nFrom * 100 + move.nTo);

            cSocketMessage.Move1000Message down = new cSocketMessage.Move1000Message();
            down.id = 8;
            down.card.suit = 2;
            down.card.power = 11;
            down.card.pos = 3;
            down.startMariage = true;
            // got.id is the socket the move came from, so the card move goes back to that guest.
            game.netServer.SendObjectToSocket(got.id, down);
            cSocketMessage.Move1000Message card = GameServerStandInTest.await(guest, cSocketMessage.Move1000Message.class);
            assertEquals("8 2 11 3 true", card.id + " " + card.card.suit + " " + card.card.power + " " + card.card.pos + " " + card.startMariage);
        } finally {
            if (stranger != null) stranger.Close();
            if (guest != null) guest.Close();
            // The guests are closed before ResetNetwork stops the host's side on the render
            // thread.
            host.onRenderThread(() -> {
                game.ResetNetwork();
                return null;
            });
            host.exit();
        }
    }

    @Test
    public void aFrameHoldingAnObjectThatIsNoMessageIsRefused() throws Exception {
        // The writer has only an output stream and the reader only an input stream.
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new BaseSocket(null, wire, false).SendMessageObject(new Date());
        // The Date is written like any object, but since it is no message the reader returns null
        // instead of it.
        assertNull(new BaseSocket(new ByteArrayInputStream(wire.toByteArray()), null, false).ReadMessageToObject());
    }
}
