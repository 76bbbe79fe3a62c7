/*
 * Declares the platform services that the game core calls through one interface: messages and
 * dialogs, ads, billing and purchases, sign-in, file storage, textures, networking, sharing,
 * logging, orientation and device queries. Results that arrive later come back through the nested
 * callback types: ResultCallback for textures, RewardCallback for rewarded ads and picked photos,
 * PurchaseListener for billing connection, and DoneCallback for consent and other completions.
 * Each implementation decides how these calls behave, so callers should use only what the
 * signatures promise.
 */
package com.raldavik.mkenin.cardgames;

import app.cards.RefCountedTexture;
import app.ui.AdDelegate;
import app.game.TextSource;
import app.game.TimeChecker;
import input.TextInputCallback;
import app.network.ConnectionListener;
import app.network.MessageQueue;
import app.network.NetworkClient;
import ui.ViewHandle;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;

public interface PlatformBridge {
    void showMessage(String message);

    /**
     * The texture arrives through the callback rather than as a return value, so callers must
     * continue in onResult.
     */
    void loadTexture(byte[] data, ResultCallback callback);

    void saveFile(String path, byte[] data);

    void deleteFile(String path);

    boolean isSignedIn();

    void logException(Exception error);

    void showInterstitial();

    void hideBanner();

    /**
     * Connection success or failure is reported through the listener's onSuccess or onFailure.
     */
    void connectBilling(PurchaseListener listener);

    boolean isOnline();

    boolean isTablet();

    void signIn();

    TextSource getTextSource();

    boolean isBillingAvailable();

    void showRewardedAd(RewardCallback rewardCallback, int adId);

    void logKey(String key, boolean value, boolean upload);

    boolean isRewardedAdLoaded();

    void signOut();

    MessageQueue createMessageQueue(int id, int size);

    void showInputDialog(String title, String message, String hint, int inputType, TextInputCallback callback);

    /**
     * The callback's onDone signals that the consent step has finished.
     */
    void requestConsent(DoneCallback callback);

    boolean isPremium();

    byte[] scaleImage(byte[] image, double scale);

    /** Lets the person pick a picture; the callback gets it on the render thread as a JPEG at most maxSize pixels a side. */
    void pickPhoto(RewardCallback callback, int maxSize);

    void exitApp();

    MessageQueue getMessageQueue(int id);

    NetworkClient createClient(ConnectionListener listener);

    void putString(String key, String value);

    void shareFiles(String[] paths, String text, int type);

    ViewHandle createView(boolean visible);

    void openUrl(String url);

    void copyToClipboard(String text);

    void onPurchaseCompleted(Transaction transaction, Information information);

    void savePixmap(String path, Pixmap pixmap);

    void showPurchaseDialog(String productId, Information information, CardGame.PurchaseHandler handler);

    NetworkClient connect(String address, int port);

    String getDeviceId();

    TimeChecker getTimeChecker();

    String[] getSavedFiles();

    void openStore();

    void shareImage(String[] texts, byte[] image, int type);

    String getVersionName();

    /**
     * Takes one of the three Orientation values declared at the end of this interface.
     */
    void setOrientation(Orientation orientation);

    void showDialog(String title, String message, String button);

    void logError(String message, Exception error);

    /**
     * Returns an object whose title, text and link fields are filled by the implementation.
     */
    ShareInfo getShareInfo();

    void setUserId(String userId);

    AdDelegate getBillingClient(boolean adsEnabled);

    boolean isNetworkAvailable();

    boolean isAdShowing();

    void setCallback(DoneCallback callback);

    void init();

    void flushStorage();

    void closePrompt();

    void logEvent(String category, String action, String label);

    String getLanguageCode();

    /**
     * Receives the reward payload once a rewarded ad started by showRewardedAd grants it, or the
     * photo picked through pickPhoto.
     */
    abstract class RewardCallback {
        public abstract void onReward(byte[] data);
    }

    /**
     * Plain data holder with three public fields and no behaviour.
     */
    abstract class ShareInfo {
        public String title;
        public String text;
        public String link;
    }

    /**
     * RuStoreBillingManager.connect takes this listener: onSuccess runs when billing is already
     * active or becomes available, and onFailure runs when the product query in install fails.
     */
    interface PurchaseListener {
        void onSuccess();

        void onFailure();
    }

    interface DoneCallback {
        void onDone();
    }

    interface ResultCallback {
        void onResult(RefCountedTexture texture);
    }

    /**
     * ALL places no restriction. LANDSCAPE and PORTRAIT each fix a single layout.
     */
    enum Orientation {
        ALL,
        LANDSCAPE,
        PORTRAIT
    }
}
