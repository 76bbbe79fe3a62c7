package com.raldavik.mkenin.cardgames;

import ads.AdsSetup;
import app.game.TextSource;
import app.game.TimeChecker;
import app.network.BaseSocketServer;
import app.network.BluetoothClient;
import app.network.BluetoothListener;
import app.network.ConnectionListener;
import app.network.MessageQueue;
import app.network.NetworkClient;
import app.ui.AdDelegate;
import app.ui.CleverBannerAd;
import app.ui.GarreraInterstitialAd;
import app.ui.NativeTextInput;
import input.TextInputCallback;
import ui.ViewHandle;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldavik.mkenin.agf.cSocketBluetoothAndroid;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Starts program B (CardGame) on a phone and does for it what the phone can do: ads through
 * CleverBannerAd with GarreraInterstitialAd as its fallback, Bluetooth play through
 * BluetoothListener and BluetoothClient, the chat's native text field (NativeTextInput), RuStore
 * billing with this activity as its context, Android dialogs, toasts and screen orientation.
 * Outside services are the plain stand-ins of stubs/: ads fill nothing and reward nothing, RuStore
 * sells nothing, sign-in finds no account; analytics and crash keys only go to the log. Files,
 * Wi-Fi play, the clock and the language work as on the desktop. The PlatformBridge is an inner
 * class, as Context's deleteFile and getDeviceId clash with the bridge's members of the same names.
 */
public class AndroidLauncher extends AndroidApplication {
    static final String TAG = "AndroidLauncher";

    /** Name of the service record the Bluetooth host listens under. */
    static final String BLUETOOTH_SERVICE_NAME = "Card games";

    /** The ad networks' keys belong to the maker's accounts; the stand-ins take any. */
    static final String GARRERA_KEY = "cardgames";
    static final String GARRERA_PLACEMENT = "interstitial";

    static final int REQUEST_ENABLE_BT = 1;
    static final int REQUEST_PERMISSIONS = 2;
    static final int REQUEST_PHOTO = 3;

    CardGame game;
    RuStoreBillingManager ruStoreBilling;
    AdDelegate ads;
    TextInputCallback textCallback;
    PlatformBridge.RewardCallback photoCallback;
    int photoSize;

    /** Members a phone does the same way as the desktop: files, Wi-Fi sockets and addresses, the clock, links. */
    final DesktopLauncher common = new DesktopLauncher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        game = new CardGame(new cSettings(), new Bridge(), new AdsSetup() {
        }) {
            /** The manager logs through Gdx.app, which the backend has set by now. */
            @Override
            public void create() {
                purchaseManager = ruStoreBilling = new RuStoreBillingManager(AndroidLauncher.this, this);
                super.create();
            }
        };
        game.dialogMode = true;
        game.nativeInput = new NativeTextInput(this);
        initialize(game, new AndroidApplicationConfiguration());
    }

    /** A picture picked in the system's picker is made to fit photoSize pixels a side and sent on as a JPEG. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null)
                throw new IOException("cannot decode picture");
            float scale = Math.min(1f, (float) photoSize / Math.max(source.getWidth(), source.getHeight()));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), true).compress(Bitmap.CompressFormat.JPEG, 70, out);
            PlatformBridge.RewardCallback callback = photoCallback;
            Gdx.app.postRunnable(() -> callback.onReward(out.toByteArray()));
        } catch (IOException e) {
            Log.e(TAG, "photo", e);
        }
    }

    /** What CardGame asks of the phone. */
    class Bridge implements PlatformBridge {
        @Override
        public void showMessage(final String message) {
            runOnUiThread(() -> Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show());
        }

        /** Decodes a picture sent over the network; a buffer that is no picture throws, and CardGame hands on null. */
        @Override
        public void loadTexture(byte[] data, ResultCallback callback) {
            common.loadTexture(data, callback);
        }

        @Override
        public void saveFile(String path, byte[] data) {
            common.saveFile(path, data);
        }

        @Override
        public void deleteFile(String path) {
            common.deleteFile(path);
        }

        @Override
        public boolean isSignedIn() {
            return false;
        }

        @Override
        public void logException(Exception error) {
            Log.e(TAG, "exception", error);
        }

        @Override
        public void showInterstitial() {
        }

        @Override
        public void hideBanner() {
        }

        @Override
        public void connectBilling(PurchaseListener listener) {
            ruStoreBilling.connect(listener);
        }

        /** Bluetooth is on; when it is off, asks the user to turn it on (the player taps again then). */
        @Override
        public boolean isOnline() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || adapter.isEnabled())
                return adapter != null;
            runOnUiThread(() -> startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT));
            return false;
        }

        @Override
        public boolean isTablet() {
            return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        @Override
        public void signIn() {
            Log.i(TAG, "sign-in: no account");
        }

        @Override
        public TextSource getTextSource() {
            return common.getTextSource();
        }

        @Override
        public boolean isBillingAvailable() {
            return true;
        }

        @Override
        public void showRewardedAd(RewardCallback rewardCallback, int adId) {
            Log.i(TAG, "no reward");
        }

        @Override
        public void logKey(String key, boolean value, boolean upload) {
            Log.i(TAG, "event " + key + " " + value + " " + upload);
        }

        @Override
        public boolean isRewardedAdLoaded() {
            return ads != null && ads.isReady();
        }

        @Override
        public void signOut() {
        }

        @Override
        public MessageQueue createMessageQueue(int port, int players) {
            return common.createMessageQueue(port, players);
        }

        /** A dialog with one line of text; the answer reaches the callback on the game's thread. */
        @Override
        public void showInputDialog(final String title, final String message, final String hint, final int maxLength, TextInputCallback callback) {
            textCallback = callback;
            runOnUiThread(() -> {
                final EditText input = new EditText(AndroidLauncher.this);
                input.setSingleLine(true);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                input.setText(hint);
                new AlertDialog.Builder(AndroidLauncher.this)
                        .setTitle(title == null ? "" : title)
                        .setMessage(message)
                        .setView(input)
                        .setPositiveButton("OK", (dialog, which) -> answer(input.getText().toString()))
                        .setNegativeButton("Cancel", (dialog, which) -> answer(null))
                        .setOnCancelListener(dialog -> answer(null))
                        .show();
            });
        }

        /** Hands the typed text (null for cancel) to the callback of the open dialog, if it is still set. */
        void answer(final String text) {
            final TextInputCallback callback = textCallback;
            if (callback != null)
                postRunnable(() -> {
                    if (text == null)
                        callback.cancel();
                    else
                        callback.onInput(text);
                });
        }

        /** The consent form is the ad networks' service: nothing to ask. */
        @Override
        public void requestConsent(DoneCallback callback) {
            callback.onDone();
        }

        @Override
        public boolean isPremium() {
            return false;
        }

        /** The system's picker; onActivityResult sends the picture on. */
        @Override
        public void pickPhoto(RewardCallback callback, int maxSize) {
            photoCallback = callback;
            photoSize = maxSize;
            runOnUiThread(() -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO));
        }

        /** Re-encodes an image as JPEG; quality runs from 0 to 1. */
        @Override
        public byte[] scaleImage(byte[] image, double quality) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), out);
            return out.toByteArray();
        }

        /** Starts the Google sign-in, an outside service: it finds no account. */
        @Override
        public void exitApp() {
            Log.i(TAG, "Google sign-in: no account");
        }

        /** Hosts a Bluetooth game for that many other players, under the service UUID both programs share. */
        @Override
        public MessageQueue getMessageQueue(int players) {
            BaseSocketServer server = new BaseSocketServer(players) {
            };
            server.endpoint = new BluetoothListener(BLUETOOTH_SERVICE_NAME, cSocketBluetoothAndroid.UUID);
            return server;
        }

        /** Joins a Bluetooth game: showDeviceList offers the paired devices, a pick connects. */
        @Override
        public NetworkClient createClient(ConnectionListener listener) {
            return new BluetoothClient(AndroidLauncher.this, listener);
        }

        @Override
        public void putString(String key, String value) {
            Log.i(TAG, key + "=" + value);
        }

        @Override
        public void shareFiles(String[] texts, String link, int id) {
            Log.i(TAG, "notify: " + String.join(" ", texts) + " " + link);
        }

        @Override
        public ViewHandle createView(boolean visible) {
            return null;
        }

        @Override
        public void openUrl(String url) {
            common.openUrl(url);
        }

        @Override
        public void copyToClipboard(String text) {
            common.copyToClipboard(text);
        }

        @Override
        public void onPurchaseCompleted(Transaction transaction, Information information) {
            Log.i(TAG, "purchase " + transaction.getIdentifier());
        }

        @Override
        public void savePixmap(String path, Pixmap pixmap) {
            common.savePixmap(path, pixmap);
        }

        @Override
        public void showPurchaseDialog(String productId, Information information, CardGame.PurchaseHandler handler) {
            Log.i(TAG, "no payments but RuStore");
        }

        @Override
        public NetworkClient connect(String address, int port) {
            return common.connect(address, port);
        }

        @Override
        public String getDeviceId() {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        @Override
        public TimeChecker getTimeChecker() {
            return common.getTimeChecker();
        }

        /** Account ids of the sign-ins: none. */
        @Override
        public String[] getSavedFiles() {
            return null;
        }

        @Override
        public void openStore() {
            Log.i(TAG, "store page: RuStore stand-in");
        }

        @Override
        public void shareImage(String[] texts, byte[] image, int id) {
            Log.i(TAG, "notify: " + String.join(" ", texts));
        }

        @Override
        public String getVersionName() {
            return "470";
        }

        @Override
        public void setOrientation(final Orientation orientation) {
            runOnUiThread(() -> setRequestedOrientation(orientation == Orientation.LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : orientation == Orientation.PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        }

        @Override
        public void showDialog(String title, String message, String button) {
            Log.i(TAG, title + ": " + message);
        }

        @Override
        public void logError(String message, Exception error) {
            Log.e(TAG, message, error);
        }

        @Override
        public ShareInfo getShareInfo() {
            return null;
        }

        @Override
        public void setUserId(String userId) {
            Log.i(TAG, "user " + userId);
        }

        /**
         * The ads: CleverBannerAd (banner, interstitial, rewarded) with GarreraInterstitialAd as the
         * interstitial's fallback, both loaded here; with ads off only the rewarded ad is made.
         */
        @Override
        public AdDelegate getBillingClient(boolean adsEnabled) {
            CleverBannerAd clever = new CleverBannerAd(AndroidLauncher.this, FirebaseAnalytics.getInstance(AndroidLauncher.this), new Handler(getMainLooper()));
            GarreraInterstitialAd garrera = new GarreraInterstitialAd(AndroidLauncher.this, GARRERA_KEY);
            clever.setFallback(garrera);
            clever.load(game, getPackageName(), adsEnabled);
            garrera.load(game, GARRERA_PLACEMENT, adsEnabled);
            return ads = clever;
        }

        /**
         * A Bluetooth adapter, and from Android 12 the permissions to connect, scan and advertise; the
         * missing ones are asked for, and the player taps again after answering.
         */
        @Override
        public boolean isNetworkAvailable() {
            if (BluetoothAdapter.getDefaultAdapter() == null)
                return false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                return true;
            final String[] needed = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE};
            for (String permission : needed) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(() -> requestPermissions(needed, REQUEST_PERMISSIONS));
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isAdShowing() {
            return false;
        }

        @Override
        public void setCallback(DoneCallback callback) {
        }

        @Override
        public void init() {
        }

        @Override
        public void flushStorage() {
        }

        @Override
        public void closePrompt() {
            textCallback = null;
        }

        @Override
        public void logEvent(String category, String action, String label) {
            Log.i(TAG, "event " + category + " " + action + " " + label);
        }

        @Override
        public String getLanguageCode() {
            return Locale.getDefault().getLanguage();
        }
    }
}
