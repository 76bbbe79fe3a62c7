package com.raldavik.mkenin.cardgames;

import ads.AdsSetup;
import app.cards.RefCountedTexture;
import app.chat2.BaseChatPanel;
import app.game.TextSource;
import app.game.TimeChecker;
import app.network.ConnectionListener;
import app.network.MessageQueue;
import app.network.NetworkClient;
import app.network.WifiClient;
import app.network.WifiServer;
import app.ui.AdDelegate;
import app.ui.InputOverlay;
import app.ui.TextSubmitListener;
import billing.UnpaidPurchaseManager;
import input.TextInputCallback;
import ui.ViewHandle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.raldavik.mkenin.agf.settings.cSettings;

import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXTextPrompt;
import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Starts program B (CardGame) on the desktop (LWJGL3) and does for it what the desktop can do:
 * the system language, text prompts, files, LAN play over Wi-Fi sockets. Ads, store billing,
 * social sign-in and Bluetooth are not on the desktop: there is no ad manager and no reward is ever
 * loaded, billing is the unpaid stand-in, Google sign-in is a stand-in signing in as this machine's user, there is no Bluetooth
 * adapter; analytics and crash keys only log. Started with "rustore", it takes the RuStore build's
 * billing instead (see createRuStoreGame).
 */
public class DesktopLauncher implements PlatformBridge {
    static final String TAG = "DesktopLauncher";

    GDXTextPrompt textPrompt;
    DoneCallback signInCallback;
    ShareInfo account;
    RuStoreBillingManager ruStoreBilling;
    CardGame game;

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Card games");
        config.setWindowedMode(1280, 720);
        config.setForegroundFPS(60);
        DesktopLauncher launcher = new DesktopLauncher();
        new Lwjgl3Application(Arrays.asList(arg).contains("rustore") ? createRuStoreGame(launcher) : createGame(launcher), config) {
            /** Esc is the phone's back key: the screens and tables go back on Keys.BACK. */
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int key) {
                        int code = super.getGdxKeyCode(key);
                        return code == Input.Keys.ESCAPE ? Input.Keys.BACK : code;
                    }
                };
            }
        };
    }

    public static CardGame createGame(PlatformBridge platform) {
        CardGame game = new CardGame(new cSettings(), platform, new AdsSetup() {
        });
        game.purchaseManager = new UnpaidPurchaseManager();
        game.nativeInput = new NoInputOverlay();
        if (platform instanceof DesktopLauncher) ((DesktopLauncher) platform).game = game;
        return game;
    }

    /**
     * The RuStore build's billing: CardGame asks before buying the three entitlements (dialogMode)
     * and then connects to RuStore (connectBilling); its purchases go through RuStoreBillingManager,
     * here over the RuStore stand-in, which sells nothing.
     */
    static CardGame createRuStoreGame(final DesktopLauncher launcher) {
        CardGame game = new CardGame(new cSettings(), launcher, new AdsSetup() {
        }) {
            /** The manager logs through Gdx.app, which the application has set by now. */
            @Override
            public void create() {
                purchaseManager = launcher.ruStoreBilling = new RuStoreBillingManager(null, this);
                super.create();
            }
        };
        game.dialogMode = true;
        game.nativeInput = new NoInputOverlay();
        launcher.game = game;
        return game;
    }

    /**
     * The desktop has no native text field over the game view: the chat panels see it unsupported
     * and use their own scene2d input.
     */
    static class NoInputOverlay implements InputOverlay {
        @Override
        public void show(String text, BaseChatPanel inputConfig, int maxLength) {
        }

        @Override
        public void hide() {
        }

        @Override
        public void clear() {
        }

        @Override
        public void reset() {
        }

        @Override
        public void setListener(TextSubmitListener listener) {
        }

        @Override
        public boolean isSupported() {
            return false;
        }
    }

    /** Shown as the game's own toast, as a phone shows its message. */
    @Override
    public void showMessage(String message) {
        Gdx.app.log(TAG, message);
        if (game != null) game.showToast(message);
    }

    /** Decodes a picture sent over the network; a buffer that is no picture throws, and CardGame hands on null. */
    @Override
    public void loadTexture(byte[] data, ResultCallback callback) {
        Pixmap pixmap = new Pixmap(data, 0, data.length);
        RefCountedTexture texture = new RefCountedTexture(pixmap);
        pixmap.dispose();
        callback.onResult(texture);
    }

    /** Keeps a received picture among the game's local files, where the chats read it back. */
    @Override
    public void saveFile(String path, byte[] data) {
        Gdx.files.local(path).writeBytes(data, false);
    }

    @Override
    public void deleteFile(String path) {
        Gdx.files.local(path).delete();
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void logException(Exception error) {
        Gdx.app.error(TAG, "exception", error);
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void hideBanner() {
    }

    /** RuStore billing only where createRuStoreGame made it. */
    @Override
    public void connectBilling(PurchaseListener listener) {
        if (ruStoreBilling != null)
            ruStoreBilling.connect(listener);
        else
            listener.onFailure();
    }

    /** Bluetooth is never on: there is no adapter. */
    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isTablet() {
        return false;
    }

    @Override
    public void signIn() {
        Gdx.app.log(TAG, "sign-in: no account on the desktop");
    }

    /** The machine's own address on the local network, shown to the players that join a Wi-Fi game. */
    @Override
    public TextSource getTextSource() {
        return new TextSource() {
            @Override
            public String getText() {
                return localAddress();
            }
        };
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback; the loopback address
     * when there is none, so that two instances on one machine can still play.
     */
    static String localAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            Gdx.app.error(TAG, "network interfaces", e);
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** The unpaid stand-in billing is always there. */
    @Override
    public boolean isBillingAvailable() {
        return true;
    }

    /** No ad network: the reward never comes. */
    @Override
    public void showRewardedAd(RewardCallback rewardCallback, int adId) {
        Gdx.app.log(TAG, "ads: none on the desktop");
    }

    @Override
    public void logKey(String key, boolean value, boolean upload) {
        Gdx.app.log(TAG, "event " + key + " " + value + " " + upload);
    }

    @Override
    public boolean isRewardedAdLoaded() {
        return false;
    }

    @Override
    public void signOut() {
    }

    /** Hosts a LAN game: a Wi-Fi server on the given port for that many players. */
    @Override
    public MessageQueue createMessageQueue(int port, int players) {
        return new WifiServer(port, players);
    }

    /** A one-line text prompt (gdx-dialogs' desktop prompt). */
    @Override
    public void showInputDialog(String title, String message, String hint, int maxLength, final TextInputCallback callback) {
        if (textPrompt == null)
            textPrompt = GDXDialogsSystem.install().newDialog(GDXTextPrompt.class);
        textPrompt.setTitle(title == null ? "" : title);
        textPrompt.setMessage(message);
        textPrompt.setCancelButtonLabel("Cancel");
        textPrompt.setConfirmButtonLabel("OK");
        textPrompt.setMaxLength(maxLength);
        textPrompt.setValue(hint);
        textPrompt.setTextPromptListener(new TextPromptListener() {
            @Override
            public void confirm(String text) {
                callback.onInput(text);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
        textPrompt.build().show();
    }

    /** No ads, so there is nothing to consent to. */
    @Override
    public void requestConsent(DoneCallback callback) {
        callback.onDone();
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    /** A file chooser for a picture, which is made to fit maxSize pixels a side and sent on as a JPEG. */
    @Override
    public void pickPhoto(RewardCallback callback, int maxSize) {
        SwingUtilities.invokeLater(() -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("Images", "jpg", "jpeg", "png", "bmp", "gif"));
            if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
            try {
                BufferedImage source = ImageIO.read(chooser.getSelectedFile());
                if (source == null) throw new IOException("not a readable image: " + chooser.getSelectedFile());
                double scale = Math.min(1, (double) maxSize / Math.max(source.getWidth(), source.getHeight()));
                BufferedImage photo = new BufferedImage((int) Math.round(source.getWidth() * scale), (int) Math.round(source.getHeight() * scale), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = photo.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(source, 0, 0, photo.getWidth(), photo.getHeight(), null);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(photo, "jpg", out);
                Gdx.app.postRunnable(() -> callback.onReward(out.toByteArray()));
            } catch (IOException e) {
                Gdx.app.error(TAG, "photo", e);
            }
        });
    }

    /** Re-encodes an image as JPEG; quality runs from 0 to 1. */
    @Override
    public byte[] scaleImage(byte[] image, double quality) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
            BufferedImage rgb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
            rgb.getGraphics().drawImage(source, 0, 0, null);

            ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality((float) quality);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
                writer.setOutput(stream);
                writer.write(null, new IIOImage(rgb, null, null), param);
            }
            writer.dispose();
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the account sign-in whose end the callback given to setCallback hears (the login
     * screen's Google button). The desktop has no Google sign-in: this signs in at once as this
     * machine's user (user@desktop, no token), which the game server is to check.
     */
    @Override
    public void exitApp() {
        account = new ShareInfo() {};
        account.title = System.getProperty("user.name") + "@desktop";
        account.text = "";
        account.link = "desktop";
        Gdx.app.log(TAG, "Google sign-in stand-in: " + account.title);
        if (signInCallback != null) signInCallback.onDone();
    }

    /** Bluetooth hosting: there is no adapter. */
    @Override
    public MessageQueue getMessageQueue(int players) {
        return null;
    }

    /** Bluetooth joining: there is no adapter. */
    @Override
    public NetworkClient createClient(ConnectionListener listener) {
        return null;
    }

    /** Crash-report key; the desktop only logs it. */
    @Override
    public void putString(String key, String value) {
        Gdx.app.log(TAG, key + "=" + value);
    }

    @Override
    public void shareFiles(String[] texts, String link, int id) {
        Gdx.app.log(TAG, "notify: " + String.join(" ", texts) + " " + link);
    }

    @Override
    public ViewHandle createView(boolean visible) {
        return null;
    }

    @Override
    public void openUrl(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void copyToClipboard(String text) {
        Gdx.app.getClipboard().setContents(text);
    }

    @Override
    public void onPurchaseCompleted(Transaction transaction, Information information) {
        Gdx.app.log(TAG, "purchase " + transaction.getIdentifier());
    }

    @Override
    public void savePixmap(String path, Pixmap pixmap) {
        PixmapIO.writePNG(Gdx.files.local(path), pixmap);
    }

    @Override
    public void showPurchaseDialog(String productId, Information information, CardGame.PurchaseHandler handler) {
        Gdx.app.log(TAG, "no store payments on the desktop");
    }

    /** Joins a LAN game: a Wi-Fi client; it connects when CardGame's caller sets its listener. */
    @Override
    public NetworkClient connect(String address, int port) {
        return new WifiClient(address, port);
    }

    /** An id made once for this machine and kept in the preferences. */
    @Override
    public String getDeviceId() {
        Preferences prefs = Gdx.app.getPreferences("desktop");
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.putString("deviceId", id);
            prefs.flush();
        }
        return id;
    }

    /** Days by the machine's clock and time zone: the daily reward's "today" and "yesterday". */
    @Override
    public TimeChecker getTimeChecker() {
        return new TimeChecker() {
            LocalDate day(long time) {
                return java.time.Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
            }

            @Override
            public boolean isWithin(long time) {
                return day(time).equals(LocalDate.now());
            }

            @Override
            public boolean isBefore(long time) {
                return day(time).equals(LocalDate.now().minusDays(1));
            }

            @Override
            public String formatStart(long time) {
                return day(time).atStartOfDay().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            }

            @Override
            public String formatEnd(long time) {
                return day(time).plusDays(1).atStartOfDay().minusSeconds(1).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            }
        };
    }

    /** Account ids of the sign-ins: none on the desktop. */
    @Override
    public String[] getSavedFiles() {
        return null;
    }

    @Override
    public void openStore() {
        Gdx.app.log(TAG, "no store on the desktop");
    }

    @Override
    public void shareImage(String[] texts, byte[] image, int id) {
        Gdx.app.log(TAG, "notify: " + String.join(" ", texts));
    }

    @Override
    public String getVersionName() {
        return "470";
    }

    @Override
    public void setOrientation(Orientation orientation) {
    }

    @Override
    public void showDialog(String title, String message, String button) {
        Gdx.app.log(TAG, title + ": " + message);
    }

    @Override
    public void logError(String message, Exception error) {
        Gdx.app.error(TAG, message, error);
    }

    /** The signed-in account: the sign-in stand-in's, once its button was pressed. */
    @Override
    public ShareInfo getShareInfo() {
        return account;
    }

    @Override
    public void setUserId(String userId) {
        Gdx.app.log(TAG, "user " + userId);
    }

    /** No ad network: CardGame runs without an ad manager, so no banner, interstitial or promo shows. */
    @Override
    public AdDelegate getBillingClient(boolean adsEnabled) {
        return null;
    }

    /** Bluetooth adapter present: none. */
    @Override
    public boolean isNetworkAvailable() {
        return false;
    }

    @Override
    public boolean isAdShowing() {
        return false;
    }

    @Override
    public void setCallback(DoneCallback callback) {
        signInCallback = callback;
    }

    @Override
    public void init() {
    }

    @Override
    public void flushStorage() {
    }

    @Override
    public void closePrompt() {
        if (textPrompt != null)
            textPrompt.setTextPromptListener(null);
    }

    @Override
    public void logEvent(String category, String action, String label) {
        Gdx.app.log(TAG, "event " + category + " " + action + " " + label);
    }

    @Override
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }
}
