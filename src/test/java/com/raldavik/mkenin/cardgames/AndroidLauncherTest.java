/*
 * Starts the Android launcher activities through the AndroidStarts helper, which waits for
 * screens, runs code on a game's thread with on(...), reads private fields and links two Bluetooth
 * sockets; the After method destroys what was started. The tests check three things on a started
 * launcher. The interstitial and reward paths keep the game going when the fallback ad network has
 * nothing to show. The chat panel puts a native text field over the game. A guest joins a host
 * through the Bluetooth lobby. A fourth test checks, with no launcher at all, that the stream
 * channel drops a frame holding an object that is no message.
 */
package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.AndroidStarts.field;
import static testutil.AndroidStarts.on;
import static testutil.AndroidStarts.waitForScreen;

import app.chat2.PublicChatPanel;
import app.game2.FoolGameScreen;
import app.lobby.online.ConnectionTypeDialog;
import app.lobby.online.HostLobby;
import app.network.BaseSocketServer;
import app.network.BluetoothClient;
import app.network.Connection;
import app.network.StreamChannel;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.garrera.Garrera;
import dortanex.tech.unfiled.AdException;

import testutil.AndroidStarts;

/** Program B's Android start under Robolectric (SDK 35): its game runs on the Android backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * The same helper starts every launcher, links the two Bluetooth sockets in the join test and
     * is destroyed after each test.
     */
    private final AndroidStarts starts = new AndroidStarts();

    @After
    public void destroy() throws Exception {
        starts.destroy();
    }

    private AndroidLauncher start() throws Exception {
        // Each call starts a separate activity, so the join test gets two independent games from
        // two calls.
        AndroidLauncher launcher = starts.start(AndroidLauncher.class);
        // Returns only once the main menu shows, so callers can use launcher.game and its current
        // stage.
        waitForScreen(launcher, MainMenuScreen.class);
        return launcher;
    }

    @Test
    public void anInterstitialGoesThroughCleverToItsGarreraFallbackAndTheGameGoesOnWithNoAdAndNoReward() throws Exception {
        AndroidLauncher launcher = start();
        CardGame game = launcher.game;
        List<String> garrera = new ArrayList<>();
        // One-element arrays let the lambdas count calls, since the locals they capture must be
        // effectively final.
        int[] afterAd = {0}, rewarded = {0};
        // The listener is set and both ads are requested on the game's thread; the block returns
        // what showInterstitialOrAd reported.
        boolean shown = on(launcher, () -> {
            // The ad network's answers to the fallback's request
            Garrera.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialLoaded(AdPayload adPayload) {
                    garrera.add("loaded");
                }

                @Override
                public void onInterstitialLoadFail(AdPayload adPayload, AdException adException) {
                    garrera.add("no fill");
                }

                @Override
                public void onInterstitialShown(AdPayload adPayload) {
                    garrera.add("shown");
                }

                @Override
                public void onInterstitialShowFailed(AdPayload adPayload, AdException adException) {
                    garrera.add("show failed");
                }

                @Override
                public void onInterstitialClosed(AdPayload adPayload) {
                    garrera.add("closed");
                }
            });
            // With no ad to show, the after-ad callback must still run once, which afterAd counts.
            boolean ad = game.showInterstitialOrAd(() -> afterAd[0]++, false);
            // The reward callback must not run when no reward ad was watched.
            game.showRewardAd(() -> rewarded[0]++);
            return ad;
        });
        assertFalse(shown);
        assertEquals(1, afterAd[0]);
        // The list is the message, so a failure shows every event the listener saw; exactly one
        // event, a load failure, is allowed.
        assertEquals(garrera.toString(), 1, garrera.size());
        assertTrue(garrera.get(0), garrera.get(0).startsWith("no fill"));
        assertEquals(0, rewarded[0]);
        // The game must not report an ad as loaded after the failed load.
        assertFalse(game.isAdLoaded());
    }

    @Test
    public void theChatFieldShowsThroughNativeTextInputAndOffersNoSendForEmptyText() throws Exception {
        AndroidLauncher launcher = start();
        CardGame game = launcher.game;
        on(launcher, () -> {
            // The panel is built and added on the game's thread, and onWriteClick then asks for
            // the native input field.
            PublicChatPanel chat = new PublicChatPanel(game, 1);
            game.getCurrentStage().addActor(chat);
            chat.onWriteClick();
            return null;
        });
        // Runs what was posted to the main looper, so the field is in the content view before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = launcher.findViewById(android.R.id.content);
        EditText field = null;
        // Only direct children of the content view are searched, and the last EditText among them
        // is kept.
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof EditText) field = (EditText) content.getChildAt(i);
        assertNotNull("no chat field over the game", field);
        assertEquals(game.localize("writeStr"), field.getHint().toString());
        assertTrue(field.getBackground() instanceof GradientDrawable);
        // The hint colour must be opaque gray in ARGB.
        assertEquals(0xFF808080, field.getCurrentHintTextColor());

        // Index 2 of getCompoundDrawables is the right-hand drawable: absent while the field is
        // empty, present once text is typed and gone again when the text is cleared.
        assertNull(field.getCompoundDrawables()[2]);
        field.setText("hello");
        // Each text change is followed by an idle so the work it posts finishes before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(field.getCompoundDrawables()[2]);
        field.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(field.getCompoundDrawables()[2]);
    }

    @Test
    public void aGuestJoinsTheHostsBluetoothGameThroughTheLobbyAndTheCheckAndTheStartCross() throws Exception {
        // Done before either launcher starts, so the guest's device list holds the host to pick.
        AndroidStarts.bluetoothWithPairedHost();
        AndroidLauncher host = start(), guest = start();
        CardGame hostGame = host.game, guestGame = guest.game;

        // The host creates a Bluetooth game in the network menu's lobby and picks the Fool game in the game menu,
        // as GameSelectAction does.
        openLobbyAndPress(host, "createStr");
        // The create press leads the host to the game menu, where the HostLobby is then added by
        // hand.
        waitForScreen(host, GameMenuScreen.class);
        on(host, () -> {
            HostLobby lobby = new HostLobby(hostGame);
            lobby.startNewGame(cSettings.GAME_TYPE.FOOL);
            hostGame.getCurrentStage().addActor(lobby);
            return null;
        });

        // The guest joins from the same lobby and picks the host among the paired devices.
        openLobbyAndPress(guest, "connectStr");
        // Lets the device-choice dialog opened by the connect press appear before its first item
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        BluetoothSocket guestSide = null;
        // Polls up to 5 s for the guest's client to open its channel and then reads its private
        // bluetoothSocket; guestSide stays null if that never happens.
        for (long end = System.currentTimeMillis() + 5000; guestSide == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            Connection channel = guestGame.networkClient == null ? null : ((BluetoothClient) guestGame.networkClient).channel;
            if (channel != null) guestSide = (BluetoothSocket) field(channel, "bluetoothSocket");
        }
        // The host side comes from the shadowed server socket accepting a device; that socket is
        // reached through private fields of the host's message queue, cast to BaseSocketServer.
        BluetoothSocket hostSide = shadowOf((BluetoothServerSocket) field(((BaseSocketServer) hostGame.messageQueue).endpoint, "serverSocket"))
                .deviceConnected(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));
        // Joins the guest's socket to the host's, after which the version check and the start
        // message can pass between the two games.
        starts.link(guestSide, hostSide);

        // The host starts the game once the guest's version check is accepted (answered with cConnectionLocalOK);
        // its start message opens the same game on the guest.
        waitForScreen(host, FoolGameScreen.class);
        // Waiting on the guest second shows that the host's start message reached it.
        waitForScreen(guest, FoolGameScreen.class);
    }

    @Test
    public void aFrameHoldingAnObjectThatIsNoMessageIsRefused() throws Exception {
        // The frame is kept in memory: one channel writes it into this buffer and a second channel
        // reads it back.
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // A Date stands for any object that is no message.
        channel(null, wire).write(new Date());
        // read() must give null for such a frame rather than the object.
        assertNull(channel(new ByteArrayInputStream(wire.toByteArray()), null).read());
    }

    /**
     * One stream may be null because each channel here only writes or only reads; isConnected is
     * forced true as no socket stands behind the streams.
     */
    private static StreamChannel channel(InputStream in, OutputStream out) {
        return new StreamChannel(in, out, false) {
            @Override
            public boolean isConnected() {
                return true;
            }
        };
    }

    /** Opens the Bluetooth lobby (ConnectionTypeDialog) as the network menu does and presses its button. */
    private static void openLobbyAndPress(AndroidLauncher launcher, String button) throws Exception {
        CardGame game = launcher.game;
        on(launcher, () -> {
            // The three flags are cleared so the dialog opens as the Bluetooth lobby rather than
            // for Wi-Fi or internet play.
            game.settings.onlineWifi = false;
            game.settings.internetGame = false;
            game.settings.internetServerGame = false;
            ConnectionTypeDialog lobby = new ConnectionTypeDialog(game);
            game.getCurrentStage().addActor(lobby);
            // findButton matches the button by its localized label, and firing a ChangeEvent runs
            // its change listeners without a touch.
            return CardGameStartTest.findButton(lobby, game.localize(button)).fire(new ChangeListener.ChangeEvent());
        });
    }
}
