/*
 * Runs program A's AndroidLauncher under Robolectric through the AndroidStarts helper, which
 * starts the activity for each test and destroys it afterwards. The tests check that the launched
 * game is a GdxGame wired to the launcher, that sendPermission requests the three Bluetooth
 * permissions until they are granted, and that the Bluetooth checks follow the shadow adapter's
 * state.
 */
package com.raldavik.mkenin.agf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.raldavik.mkenin.agf.screens.cMenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import billing.UnpaidPurchaseManager;
import testutil.AndroidStarts;

/** Program A's Android launcher under Robolectric (SDK 35): its game runs on the Android backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * The order matters, because assertArrayEquals compares the requested permissions position by
     * position.
     */
    private static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE};

    private final AndroidStarts android = new AndroidStarts();

    private AndroidLauncher start() {
        return android.start(AndroidLauncher.class);
    }

    @After
    public void destroy() throws Exception {
        // Destroying after every test lets the next start build a fresh activity.
        android.destroy();
    }

    @Test
    public void startsGdxGameWithItselfAsRequestHandlerAndItReachesTheMenu() throws Exception {
        AndroidLauncher launcher = start();

        assertTrue(launcher.getApplicationListener() instanceof GdxGame);
        GdxGame game = (GdxGame) launcher.getApplicationListener();
        // assertSame requires the launcher object itself, not a copy or wrapper, to be the game's
        // request handler.
        assertSame(launcher, game.requestHandler);
        assertNotNull(game.settings);
        assertTrue(game.purchaseManager instanceof UnpaidPurchaseManager);
        AndroidStarts.waitForScreen(launcher, cMenuScreen.class);
    }

    @Test
    public void sendPermissionAsksForBluetoothPermissionsUntilGranted() {
        AndroidLauncher launcher = start();

        // Before any grant, sendPermission answers false and leaves a permission request on the
        // shadow activity, which is read back next.
        assertFalse(launcher.sendPermission());
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(BLUETOOTH_PERMISSIONS, request.requestedPermissions);

        // The grant is made on the shadow application, and after it the same call must answer
        // true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_PERMISSIONS);
        assertTrue(launcher.sendPermission());
    }

    @Test
    public void bluetoothStateFollowsTheAdapterAndTryBTEnableAsksToTurnItOn() {
        AndroidLauncher launcher = start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        assertTrue(launcher.FindBluetoothAdapter());
        // Toggling the shadow adapter's enabled flag both ways shows that isBTEnable reads the
        // adapter each time.
        shadowOf(adapter).setEnabled(false);
        assertFalse(launcher.isBTEnable());
        shadowOf(adapter).setEnabled(true);
        assertTrue(launcher.isBTEnable());

        launcher.tryBTEnable();
        // tryBTEnable is expected to start an activity whose intent action is
        // ACTION_REQUEST_ENABLE, which the shadow records as the next started activity.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
