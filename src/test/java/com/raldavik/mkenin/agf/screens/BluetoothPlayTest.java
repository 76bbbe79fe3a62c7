package com.raldavik.mkenin.agf.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AndroidStarts.field;
import static testutil.AndroidStarts.on;
import static testutil.AndroidStarts.waitForScreen;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raldavik.mkenin.agf.AndroidLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cSocketBluetoothAndroid;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cFoolScreen;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import testutil.AndroidStarts;
import testutil.HeadlessGame;

/**
 * Bluetooth play of program A between two Android starts under Robolectric: the host opens the Fool game's wait
 * dialog over Bluetooth, the guest joins from the network menu through its server picker. Robolectric's Bluetooth
 * sockets are pipes that end in the test, so the test is the radio between the phones: it carries the bytes
 * each socket writes to the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPlayTest {

    private final AndroidStarts android = new AndroidStarts();
    private final List<AndroidLauncher> started = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        cBaseGameScreen.testMode = false;
        // Each phone leaves the game as CloseGame does in a local network game: the link is reset (client and
        // server sockets close), the network menu opens. The radio then carries the ends of the streams, the
        // network threads see them and end; then the games end with their activities.
        for (AndroidLauncher launcher : started) {
            GdxGame game = (GdxGame) launcher.getApplicationListener();
            on(launcher, () -> {
                game.ResetNetwork();
                game.setScreen(new cOnlineScreen(game));
                return null;
            });
        }
        android.destroy();
    }

    @Test
    public void guestJoinsTheHostsFoolGameBothGetTheSameDealAndTheGuestsCardReachesTheHost() throws Exception {
        AndroidStarts.bluetoothWithPairedHost();

        AndroidLauncher host = start(), guest = start();
        GdxGame hostGame = (GdxGame) host.getApplicationListener(), guestGame = (GdxGame) guest.getApplicationListener();

        // The host picks the Fool game for Bluetooth play: its tile in the picker, then the variant's start.
        cGamesCheckScreen picker = on(host, () -> {
            hostGame.settings.onlineCreateGame = true;
            hostGame.settings.onlineWifi = false;
            cGamesCheckScreen s = new cGamesCheckScreen(hostGame);
            hostGame.setScreen(s);
            for (Actor tile : s.iconsGroup[0].getChildren())
                if (tile instanceof cGameIconCreator && ((cGameIconCreator) tile).gameID == cSettings.GAME_TYPE.FOOL.ordinal())
                    HeadlessGame.click(s.stage, tile);
            ((VariantAndAgreedsCreator.cStartVariantListener) field(s.settingsAgreeds, "startListener")).OnClick();
            return s;
        });
        assertTrue(picker.waitClients);

        // The guest joins over Bluetooth from the network menu and picks the host in the list of paired devices.
        on(guest, () -> {
            guestGame.settings.onlineCreateGame = false;
            guestGame.settings.playerName[guestGame.settings.language] = "Guest";
            cOnlineScreen s = new cOnlineScreen(guestGame);
            guestGame.setScreen(s);
            s.TryConnectBluetooth();
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no server list", list);
        shadowOf(list).clickOnItem(0);
        BluetoothSocket guestSide = (BluetoothSocket) field(guestGame.netClient.server, "socket");
        BluetoothSocket hostSide = shadowOf((BluetoothServerSocket) field(hostGame.netServer.serverSocket, "bluetoothServerSocket"))
                .deviceConnected(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));
        android.link(guestSide, hostSide);

        cFoolScreen hostFool = waitForScreen(host, cFoolScreen.class);
        cFoolScreen guestFool = waitForScreen(guest, cFoolScreen.class);
        assertEquals("Guest", picker.playersNames[1]);

        // The host deals; once both hands are full, the guest shows the same trump and hands from its own seat.
        String[] hostView = null, guestView = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            hostView = on(host, () -> deal(hostFool));
            guestView = on(guest, () -> deal(guestFool));
            if (hostView[1].split(" ").length == 6 && hostView[2].split(" ").length == 6
                    && guestView[1].split(" ").length == 6 && guestView[2].split(" ").length == 6) break;
        }
        assertEquals(hostView[0], guestView[0]);
        assertEquals(hostView[1], guestView[2]);
        assertEquals(hostView[2], guestView[1]);

        // The computer plays each phone's own seat (the screens' test mode) until one of the guest's cards lies on
        // the host's table.
        cBaseGameScreen.testMode = true;
        String guestHand = " " + guestView[1] + " ";
        String onTable = "";
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && onTable.isEmpty(); Thread.sleep(20)) {
            for (String card : on(host, () -> cards(hostFool.tablePackFool)).split(" "))
                if (!card.isEmpty() && guestHand.contains(" " + card + " ")) onTable = card;
        }
        assertTrue("no card of the guest reached the host's table", !onTable.isEmpty());
    }

    /** The picked host is out of range: its connect fails, and the guest is not taken as connected. */
    @Test
    public void aFailedConnectToThePickedHostLeavesTheGuestNotConnected() throws Exception {
        AndroidStarts.bluetoothWithPairedHost();
        AndroidLauncher guest = start();
        GdxGame guestGame = (GdxGame) guest.getApplicationListener();
        BluetoothSocket toHost = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()
                .createRfcommSocketToServiceRecord(UUID.fromString(cSocketBluetoothAndroid.UUID));
        shadowOf(toHost).setConnectException(new IOException("read failed, socket might closed or timeout"));
        toHost.close();

        on(guest, () -> {
            cOnlineScreen s = new cOnlineScreen(guestGame);
            guestGame.setScreen(s);
            s.TryConnectBluetooth();
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        guestGame.netClient.join(5000);
        assertFalse(guestGame.netClient.connected);
    }

    /** The trump and the two hands as the screen holds them, each card as suit/power in sorted order. */
    private static String[] deal(cFoolScreen screen) {
        return new String[]{String.valueOf(screen.trumpSuit), cards(screen.players[0].pack), cards(screen.players[1].pack)};
    }

    private static String cards(cBaseCardPack pack) {
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < pack.numCards; i++) cards.add(pack.cards[i].GetSuit() + "/" + pack.cards[i].GetPower());
        Collections.sort(cards);
        return String.join(" ", cards);
    }

    private AndroidLauncher start() throws Exception {
        AndroidLauncher launcher = android.start(AndroidLauncher.class);
        started.add(launcher);
        waitForScreen(launcher, cMenuScreen.class);
        return launcher;
    }
}
