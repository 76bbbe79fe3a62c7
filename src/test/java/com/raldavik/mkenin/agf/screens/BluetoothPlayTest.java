package com.raldavik.mkenin.agf.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.raldavik.mkenin.agf.AndroidLauncher;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cFoolScreen;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import testutil.HeadlessGame;

/**
 * Bluetooth play of program A between two Android starts under Robolectric: the host opens the Fool game's wait
 * dialog over Bluetooth, the guest joins from the network menu through its server picker. Robolectric's Bluetooth
 * sockets are pipes that end in the test, so the test is the radio between the phones: it carries the bytes
 * each socket writes to the other one.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPlayTest {

    private final List<ActivityController<AndroidLauncher>> started = new ArrayList<>();
    private final List<Thread> links = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        cBaseGameScreen.testMode = false;
        // Each phone leaves the game as CloseGame does in a local network game: the link is reset (client and
        // server sockets close), the network menu opens. The radio then carries the ends of the streams, the
        // network threads see them and end, and only then do the games end with their activities.
        for (ActivityController<AndroidLauncher> controller : started) {
            GdxGame game = (GdxGame) controller.get().getApplicationListener();
            on(controller.get(), () -> {
                game.ResetNetwork();
                game.setScreen(new cOnlineScreen(game));
                return null;
            });
        }
        for (Thread link : links) link.join(5000);
        for (ActivityController<AndroidLauncher> controller : started) controller.destroy();
    }

    @Test
    public void guestJoinsTheHostsFoolGameBothGetTheSameDealAndTheGuestsCardReachesTheHost() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice hostDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(hostDevice).setName("Host");
        shadowOf(adapter).setBondedDevices(Collections.singleton(hostDevice));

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
        links.add(carry(shadowOf(guestSide).getOutputStreamSink(), shadowOf(hostSide).getInputStreamFeeder()));
        links.add(carry(shadowOf(hostSide).getOutputStreamSink(), shadowOf(guestSide).getInputStreamFeeder()));

        cFoolScreen hostFool = waitForScreen(hostGame, cFoolScreen.class);
        cFoolScreen guestFool = waitForScreen(guestGame, cFoolScreen.class);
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
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        started.add(controller);
        waitForScreen((GdxGame) controller.get().getApplicationListener(), cMenuScreen.class);
        return controller.get();
    }

    /** Runs the call on the launcher's game thread and hands back its result. */
    private static <T> T on(AndroidLauncher launcher, Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        launcher.postRunnable(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private static <T> T waitForScreen(GdxGame game, Class<T> type) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !type.isInstance(game.getScreen()) && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        assertEquals(type, game.getScreen() == null ? null : game.getScreen().getClass());
        return (T) game.getScreen();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Copies the bytes one phone's socket writes to the other's, until the first one's stream ends; then ends the other's. */
    private static Thread carry(final InputStream from, final OutputStream to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try (OutputStream out = to) {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // the other phone has closed its socket first
            }
        });
        thread.start();
        return thread;
    }
}
