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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import billing.UnpaidPurchaseManager;

/** Program A's Android launcher under Robolectric (SDK 35): its game runs on the Android backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE};

    private ActivityController<AndroidLauncher> controller;

    /** Starts the launcher as Android does; its game runs until the activity is destroyed after the test. */
    private AndroidLauncher start() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        return controller.get();
    }

    @After
    public void destroy() {
        if (controller != null) controller.destroy();
    }

    @Test
    public void startsGdxGameWithItselfAsRequestHandlerAndItReachesTheMenu() throws Exception {
        AndroidLauncher launcher = start();

        assertTrue(launcher.getApplicationListener() instanceof GdxGame);
        GdxGame game = (GdxGame) launcher.getApplicationListener();
        assertSame(launcher, game.requestHandler);
        assertNotNull(game.settings);
        assertTrue(game.purchaseManager instanceof UnpaidPurchaseManager);
        long end = System.currentTimeMillis() + 30000;
        while (!(game.getScreen() instanceof cMenuScreen) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(String.valueOf(game.getScreen()), game.getScreen() instanceof cMenuScreen);
    }

    @Test
    public void sendPermissionAsksForBluetoothPermissionsUntilGranted() {
        AndroidLauncher launcher = start();

        assertFalse(launcher.sendPermission());
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(BLUETOOTH_PERMISSIONS, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_PERMISSIONS);
        assertTrue(launcher.sendPermission());
    }

    @Test
    public void bluetoothStateFollowsTheAdapterAndTryBTEnableAsksToTurnItOn() {
        AndroidLauncher launcher = start();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        assertTrue(launcher.FindBluetoothAdapter());
        shadowOf(adapter).setEnabled(false);
        assertFalse(launcher.isBTEnable());
        shadowOf(adapter).setEnabled(true);
        assertTrue(launcher.isBTEnable());

        launcher.tryBTEnable();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
