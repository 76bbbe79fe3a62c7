package com.raldavik.mkenin.agf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Bluetooth play of program A under Robolectric: one launcher hosts through createBluetoothServer
 * (cServerSocketBluetoothAndroid), another joins through createBluetoothClient (cBluetoothClient),
 * both on cSocketBluetoothAndroid. Robolectric's Bluetooth sockets are pipes that end in the test,
 * so the test plays the radio link: it connects the host's server socket to a device and carries
 * the bytes the client's socket writes into the host's socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPlayTest {

    private Thread link;
    private cNetworkServer server;
    private cNetworkClient client;

    @Before
    public void setUp() {
        // On a phone the Android backend is Gdx.app; the network threads only log through it.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        if (link != null) link.interrupt();
        if (client != null) client.Close();
        if (server != null) server.Reset();
        Gdx.app = null;
    }

    @Test
    public void clientJoinsHostAndItsMessageArrives() throws Exception {
        AndroidLauncher host = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        AndroidLauncher guest = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        // The host opens its server for one client, as cGamesCheckScreen does.
        server = host.createBluetoothServer(1);
        assertTrue(server.serverSocket instanceof cServerSocketBluetoothAndroid);
        server.start();

        // The guest's phone has the host paired; a guest device reaches the host's server socket.
        BluetoothDevice hostDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(hostDevice).setName("Host");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(hostDevice));
        BluetoothSocket hostSide = shadowOf(listeningSocket(server)).deviceConnected(
                ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB"));

        // The guest joins as cOnlineScreen does: a client, the server list, a pick.
        final CountDownLatch connected = new CountDownLatch(1);
        client = guest.createBluetoothClient(new cNetworkClient.ConnectedListener() {
            @Override
            public void OnConnected() {
                client.SendObject(new cSocketMessage.cCheckConnectionLocalGame(466, "Guest"));
                connected.countDown();
            }
        });
        assertTrue(client instanceof cBluetoothClient);
        client.FindServers();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        shadowOf(picker).clickOnItem(0);
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        assertTrue(client.server instanceof cSocketBluetoothAndroid);

        BluetoothSocket guestSide = ((cSocketBluetoothAndroid) client.server).socket;
        link = carry(shadowOf(guestSide).getOutputStreamSink(), shadowOf(hostSide).getInputStreamFeeder());

        cNetworkServer.cMessageClient received = null;
        long end = System.currentTimeMillis() + 5000;
        while (received == null && System.currentTimeMillis() < end) {
            received = server.GetMessage();
            Thread.sleep(10);
        }
        assertNotNull("the host got no message", received);
        assertEquals(0, received.id);
        assertSame(cSocketMessage.cCheckConnectionLocalGame.class, received.message.getClass());
        cSocketMessage.cCheckConnectionLocalGame check = (cSocketMessage.cCheckConnectionLocalGame) received.message;
        assertEquals(466, check.version);
        assertEquals("Guest", check.name);
        assertEquals(1, server.GetNumClients());
    }

    /** The BluetoothServerSocket the host's cServerSocketBluetoothAndroid listens on. */
    private static BluetoothServerSocket listeningSocket(cNetworkServer server) throws Exception {
        Field field = cServerSocketBluetoothAndroid.class.getDeclaredField("bluetoothServerSocket");
        field.setAccessible(true);
        BluetoothServerSocket socket = (BluetoothServerSocket) field.get(server.serverSocket);
        assertNotNull("the host does not listen", socket);
        return socket;
    }

    /** Copies bytes from one end to the other until interrupted: the radio between the phones. */
    private static Thread carry(final InputStream from, final OutputStream to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                int n;
                while (!Thread.currentThread().isInterrupted() && (n = from.read(buffer)) > 0) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (Exception e) {
                // the link ends with the test
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
