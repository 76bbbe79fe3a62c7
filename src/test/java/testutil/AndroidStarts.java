package testutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Starts launcher activities under Robolectric as Android does (their games run on the Android backend stand-in),
 * runs code on a game's own thread, waits for its screens, links two phones' Bluetooth sockets, and destroys the
 * activities (ending their games).
 */
public class AndroidStarts {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final List<Thread> links = new ArrayList<>();

    public <T extends AndroidApplication> T start(Class<T> launcher) {
        ActivityController<T> controller = Robolectric.buildActivity(launcher).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Destroys the started activities in the order they were started (a Bluetooth host, started first, closes its
     * server before its guest leaves), and waits for the radio links to end.
     */
    public void destroy() throws InterruptedException {
        for (ActivityController<?> controller : started) controller.destroy();
        started.clear();
        for (Thread link : links) link.join(5000);
        links.clear();
    }

    /** Bluetooth as play needs it: the permissions granted, the adapter on, a device named "Host" paired. */
    public static void bluetoothWithPairedHost() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice host = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(host).setName("Host");
        shadowOf(adapter).setBondedDevices(Collections.singleton(host));
    }

    /**
     * The radio between two phones: Robolectric's Bluetooth sockets are pipes that end in the test, so this carries
     * the bytes each socket writes to the other one, until a side closes its socket.
     */
    public void link(BluetoothSocket one, BluetoothSocket other) {
        links.add(carry(shadowOf(one).getOutputStreamSink(), shadowOf(other).getInputStreamFeeder()));
        links.add(carry(shadowOf(other).getOutputStreamSink(), shadowOf(one).getInputStreamFeeder()));
    }

    /** Copies the bytes until the source's stream ends, then ends the other side's. */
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

    /** A field the test reads that its class keeps to itself (the sockets under the programs' own network classes). */
    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs the call on the launcher's game thread and hands back its result. */
    public static <T> T on(AndroidApplication launcher, Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        launcher.postRunnable(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Waits up to 30 s for the launcher's game to show a screen of the type. */
    @SuppressWarnings("unchecked")
    public static <T> T waitForScreen(AndroidApplication launcher, Class<T> type) throws InterruptedException {
        Game game = (Game) launcher.getApplicationListener();
        for (long end = System.currentTimeMillis() + 30000; !type.isInstance(game.getScreen()) && System.currentTimeMillis() < end; )
            Thread.sleep(20);
        assertEquals(type, game.getScreen() == null ? null : game.getScreen().getClass());
        return (T) game.getScreen();
    }
}
