/*
 * Runs the whole app as one libGDX Game: create reads the saved preferences and settings, builds
 * the shared batch, fonts, shaders, camera and asset store, and opens the logo screen, after which
 * every screen reaches these through this object. Screens sit on screenStack; setScreen replaces
 * the top entry, while pushScreen and popScreen stack a screen over another and return to it.
 * startGame and startOnlineGame turn a game code into a table screen after setting orientation and
 * banner state. Ad timing, banner placement, gdx-pay purchases dispatched through StoreObserver,
 * and the single server connection in networkClient all share the flags kept here, most of them
 * saved to the "settings" preferences.
 */
package com.raldavik.mkenin.cardgames;

import app.ui.AdDelegate;
import ads.AdsSetup;
import audio.SoundPlayer;
import game.board.Blackjack21Table;
import game.board.CardGameScreen;
import game.board.CheckersScreen;
import game.board.ChessScreen;
import game.board.DominoScreen;
import game.board.FreeCellScreen;
import game.board.Game1000Screen;
import game.board.Game101Table;
import game.board.GomokuScreen;
import game.board.HeartsDropScreen;
import game.board.HrapTable;
import game.board.KingGame;
import game.board.KlondikeGame;
import game.board.KozelTable;
import game.board.MushkaStage;
import game.board.NineGame;
import game.board.ParchisGame;
import game.board.PointsRoundScreen;
import game.board.PreferanseTable;
import game.board.PyramidScreen;
import game.board.RamsTableScreen;
import game.board.ReversiScreen;
import game.board.RusPokerScreen;
import game.board.ScorpioScreen;
import game.board.SeaBattleScreen;
import game.board.SpiderScreen;
import game.board.StalactitesScreen;
import game.board.TercScreen;
import game.board.UgolkiGame;
import game.board.UnoGameScreen;
import game.board.YukonGame;
import app.bonus.RombAnimation;
import app.minelor.BuraGameScreen;
import app.minelor.MinelorTable;
import app.minelor.CardGameScreen2;
import app.minelor.FurtTable;
import app.minelor.RummyTable;
import app.game.PromoManager;
import app.game.TextBundle;
import app.game.TextSource;
import app.game.TimeChecker;
import app.lobby.online.InternetLobbyDialog;
import valsavik.DebercTableScreen;
import app.ui.dialog.HintDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.TextInputPopup;
import app.talvotix.TalvotixScreen;
import app.network.ConnectionListener;
import app.network.MessageQueue;
import app.network.NetworkClient;
import app.screens.BaseScreen;
import app.screens.GameMenuScreen;
import app.screens.LogoScreen;
import app.screens.RulesScreen;
import app.stats.GameStats;
import app.game2.BlackjackScreen;
import app.game2.FoolGameScreen;
import app.game2.HoldemTable;
import app.game2.OdessaGame;
import tables.OmahaScreen;
import app.game2.TableScreen;
import text.EmojiAtlas;
import text.IntegerFont;
import text.TextFieldHelper;
import input.TextInputCallback;
import app.prompt.TextPromptBuilder;
import app.ui.theme.ThemeManager;

import de.tomgrill.gdxdialogs.core.GDXDialogs;
import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;

import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.CheckersAgreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.agreeds.GomokuAgreed;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.agreeds.KlondikeAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.MushkaAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.agreeds.NineAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.InformationFinder;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Queue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

public class CardGame extends Game {

    /**
     * Waiting indicator. initResources builds it, reloadSkin rebuilds it once globalSkin is
     * loaded, and runWithLoading adds it to the stage and removes it again.
     */
    public RombAnimation rombAnimation;

    public PromoManager promoManager;

    /**
     * Ad controller returned by platform.getBillingClient in create. It stays null without a
     * platform, so most ad methods test it before use.
     */
    private AdDelegate adManager;
    public TimeChecker storage;

    /**
     * Progress, reward counter, XP and the per-game statistics handlers. create makes it unless
     * initGameState is set, and getGameRules, getXp, addXp and useReward read or change it.
     */
    public GameManager gameState2;

    public cGameSettings gameSettings;
    public SpriteBatch batch;
    public BitmapFont smallFont;
    public BitmapFont boldFont;

    public EmojiAtlas emojiAtlas;
    public boolean rightHand;
    public GameAssets assets2;
    public ShaderProgram shaderDefault;
    public ShaderProgram shaderRound;
    public ShaderProgram shaderSimpleRound;

    public Stage stage2;
    public int pendingCount;
    public GDXDialogs dialogs;
    public boolean ready;
    public OrthographicCamera camera;

    public boolean stashed;

    public int pendingAdType;

    /**
     * Localized text table for settings.language. create builds it and changeLanguage replaces it,
     * so getStrings and localize work only once create has run.
     */
    private TextBundle languageEncoder;
    public boolean dialogMode;
    public boolean landscape;
    public boolean debugLogEnabled;
    public boolean purchaseRestoring;
    public boolean avatarInGame;
    public boolean networkOnline;
    /**
     * Extra banner height, added to the base 120 units in getBottomInset.
     */
    private float bannerOffset;
    /**
     * Wall-clock time in milliseconds of the last full-screen ad or promo. loadSettings and
     * saveAdSettings set it 120 s in the past, so with the default 120 s interval the first
     * request may show an ad at once.
     */
    private long lastInterstitialTime;
    public int pendingRetries;

    /**
     * Builds the toast objects that showToast queues. create configures it with the bold font,
     * grey colour, scale 1.2, alpha 0.5 and offset 50.
     */
    BoardState.ToastFactory toastFactory;

    public boolean connecting;


    /**
     * WebGL only: the overlay that stands in for the on-screen keyboard. showTextInput keeps at
     * most one on the stage by removing the old one first, and hideKeyboard removes it.
     */
    private TextFieldHelper textFieldOverlay;

    public cSettings settings;

    /**
     * Platform services for store, ads, network, files and dialogs. Many methods check it for
     * null, but others call it directly and so need it set.
     */
    public PlatformBridge platform;
    public AdsSetup adsSetup;
    /**
     * gdx-pay manager. installPurchases registers the offers on it; purchase, restorePurchases,
     * getLocalPrice and getInformation go through it.
     */
    public PurchaseManager purchaseManager;

    /**
     * True while a table or the game menu is the screen. setScreen keeps it current. With
     * adsAllowed false it hides the banner during play and makes getBottomInset reserve no room.
     */
    private boolean inGame;
    SoundPlayer soundPlayer;
    public String lastUserId;
    public String playerName;
    TextPromptBuilder textPromptBuilder;
    public int activeGameTabSingle;

    public String lastMessage;

    public Skin skin;
    public Skin globalSkin;
    public ThemeManager themeManager;

    public int appVersion = 470;
    public int buildNumber = 10575;
    public int dataVersion = 4;
    public int minDataVersion = 7;

    /**
     * Store flags. They pick the store link in getStoreUrl and turn promos off in showPromoOrRun;
     * PurchaseCallback.onSuccess sets isRustoreStore.
     */
    public boolean isHuaweiStore = false;
    public boolean isRustoreStore = false;
    /**
     * Checked before the price dialog for a consumable opens, in purchase and in
     * PurchaseCallback.onFailure.
     */
    public boolean billingReady = false;

    /**
     * While set, saveGameState writes nothing. Here it is only read, through isLocked.
     */
    private boolean locked = false;
    /**
     * Stops restorePurchases from asking the store. In loadSettings it also turns ads back on,
     * whatever the stored adsDisable value says.
     */
    boolean billingDisabled = false;
    public boolean restoreInProgress = false;
    /**
     * Value kept under the "adsDisable" key. disableAds writes 1 and saveAdsDisable writes the
     * current value; loadSettings resets an expired time to 0 and leaves ads on.
     */
    public long adsDisableTime = 0;
    public Random random = new Random();

    /**
     * Pending purchase checks for the server, one type per platform. savePurchaseData writes the
     * running platform's check and loadPurchaseData reads it back. While either check holds a
     * productId, purchase refuses to start another.
     */
    public cSocketMessage.CheckPurchaseIOS iosPurchase = null;
    public cSocketMessage.cCheckPurchase androidPurchase = null;
    /**
     * Server account that owns the pending purchase. -1 or 0 means none, and savePurchaseData
     * writes only when the value is above 0.
     */
    public int purchaseAccountId = -1;
    public Color tintColor = Color.WHITE;
    public boolean darkScheme = false;
    public boolean loginPending = false;
    public boolean syncPending = false;
    public int bannerHeight = 500;
    /**
     * Lets the banner show during play. create sets it unless isRustoreStore is set and the app
     * has been started 50 times or fewer.
     */
    public boolean adsAllowed = false;

    public int toastDuration = 500;
    public int interstitialDelay = 2000;

    public boolean forceFullscreen = true;
    public PlatformBridge.Orientation menuOrientation = PlatformBridge.Orientation.ALL;
    public PlatformBridge.Orientation gamesOrientation = PlatformBridge.Orientation.ALL;

    public boolean portraitLocked = false;
    public boolean showAdsAfterWin = true;
    public boolean showAdsAfterLost = true;
    public boolean showAdsAfterExitOnlineGame = true;
    public boolean showAdsAfterExitOFFLINEGame = true;
    public boolean showFullScreenAtStartGame = true;
    /**
     * Smallest gap between full-screen ads, in seconds. It is loaded and saved with the other ad
     * settings, and showInterstitialOrAd multiplies it by 1000.
     */
    public int minSecondsToFullscreen = 120;
    public int doubleWithGarreraNum = 1;
    public int pauseAdsAfterFirstGarrera = 0;
    public int maxMessages = 20;
    public boolean tryEnterVk = true;
    public boolean tutorialShown = false;
    /**
     * Up to 5 waiting toasts. showToast adds under the lock on this list and render draws and
     * drops the head under the same lock, so the two never interleave.
     */
    private final ArrayList<BoardState> toastQueue = new ArrayList<>();
    public String statusText = "";
    public int startCount = 0;
    public boolean playedInternet = false;
    public boolean localServer = false;
    public String serverIP = "";
    public boolean newServer = false;
    public boolean gamesCheckHelp = true;
    public int showWatsNew = -1;
    public boolean firstRun = true;
    public boolean firstRunOnline = true;
    public int loginToken = 0;
    public String loginId = null;
    public int maxRetries = 10;
    public boolean serverChecked = false;
    public String wifiIp = "";
    public boolean adsEnabled = true;
    boolean pauseRequested = false;
    public boolean sdQuestion = true;
    public int internetPort = 9100;
    /**
     * The single server connection. connectToServer and verifyPurchase replace it; cancelRequests
     * disconnects it and sets it to null. Volatile, so a write on one thread is seen by reads on
     * others.
     */
    public volatile NetworkClient networkClient = null;
    public MessageQueue messageQueue = null;
    public boolean vibrationEnabled = true;
    /**
     * Recently used smile ids, filled by loadBestSmiles with at most 16 entries and written out by
     * saveBestSmiles.
     */
    public Queue<Integer> bestSmiles = new Queue<>(17);
    /**
     * Recently used stickers as pack and sticker bytes, filled by loadBestStickers with no cap on
     * the count.
     */
    public Queue<cSocketMessage.cShowStiker> bestStickers = new Queue<>(31);
    public Texture backgroundTexture = null;
    public Texture altBackgroundTexture = null;
    public Array<BitmapFont> loadedFonts = new Array<>();
    public LinkedHashSet pendingIds = new LinkedHashSet<>();
    public boolean bannerWanted = true;
    private boolean initGameState = false;
    /**
     * Purchase handler per product id. purchase fills it and StoreObserver.handlePurchase reads
     * it. A later purchase of the same id replaces the earlier handler, and handlers are not
     * removed after use.
     */
    Map<String, PurchaseHandler> purchaseCallbacks = new HashMap<>();
    /**
     * Screen history; the top entry is the active screen. setScreen swaps the top, pushScreenWith
     * adds one over it, and popScreen removes the top and resumes the one below.
     */
    Stack<Screen> screenStack = new Stack<>();
    /**
     * Selected game on each of the four menu tabs, loaded from "activeGameOnTab0" to
     * "activeGameOnTab3".
     */
    public int[] activeGameTabs = new int[4];

    /**
     * Only stores the three collaborators. Fonts, assets, ads and the screen are built in create,
     * which libGDX calls later.
     */
    public CardGame(cSettings settings, PlatformBridge platform, AdsSetup adsSetup) {
        this.settings = settings;
        this.platform = platform;
        this.adsSetup = adsSetup;
    }

    /**
     * True for the listed codes, which then get the player's gamesOrientation in startGame and
     * startOnlineGame. Every other code, such as FOOL, HOLDEM, OMAHA, ODESSA or BLACKJACK, is
     * forced to LANDSCAPE.
     */
    private boolean isLandscapeGame(cSettings.GAME_TYPE gameCode) {
        return gameCode == cSettings.GAME_TYPE.BURA ||
               gameCode == cSettings.GAME_TYPE.MINELOR ||
               gameCode == cSettings.GAME_TYPE.DEBERC ||
               gameCode == cSettings.GAME_TYPE.FURT ||
               gameCode == cSettings.GAME_TYPE.RUMMY ||
               gameCode == cSettings.GAME_TYPE.G101 ||
               gameCode == cSettings.GAME_TYPE.TALVOTIX ||
               gameCode == cSettings.GAME_TYPE.KOZEL ||
               gameCode == cSettings.GAME_TYPE.CHEKERS ||
               gameCode == cSettings.GAME_TYPE.CHESS ||
               gameCode == cSettings.GAME_TYPE.REVERSI ||
               gameCode == cSettings.GAME_TYPE.PARCHIS ||
               gameCode == cSettings.GAME_TYPE.SEABATTLE ||
               gameCode == cSettings.GAME_TYPE.GOMOKU ||
               gameCode == cSettings.GAME_TYPE.DOTS ||
               gameCode == cSettings.GAME_TYPE.G1000 ||
               gameCode == cSettings.GAME_TYPE.KLONDIKE ||
               gameCode == cSettings.GAME_TYPE.SPIDER ||
               gameCode == cSettings.GAME_TYPE.FREE_CELL ||
               gameCode == cSettings.GAME_TYPE.YUKON ||
               gameCode == cSettings.GAME_TYPE.SCORPIO ||
               gameCode == cSettings.GAME_TYPE.STALACTITES ||
               gameCode == cSettings.GAME_TYPE.PIRAMID ||
               gameCode == cSettings.GAME_TYPE.UNO ||
               gameCode == cSettings.GAME_TYPE.MUSHKA ||
               gameCode == cSettings.GAME_TYPE.RAMS ||
               gameCode == cSettings.GAME_TYPE.HEARTS ||
               gameCode == cSettings.GAME_TYPE.HRAP ||
               gameCode == cSettings.GAME_TYPE.NINE ||
               gameCode == cSettings.GAME_TYPE.KING ||
               gameCode == cSettings.GAME_TYPE.PREFERANSE ||
               gameCode == cSettings.GAME_TYPE.DOMINO ||
               gameCode == cSettings.GAME_TYPE.g21 ||
               gameCode == cSettings.GAME_TYPE.RUS_POCKER ||
               gameCode == cSettings.GAME_TYPE.TERC;
    }
    public boolean mainFlag = true;
    /**
     * Callbacks run on every resize. setScreen clears them when the stack is empty after its pop,
     * that is when the replaced screen was the only one, and dispose clears them too.
     */
    private Set<Runnable> resizeListeners = new HashSet<>();
    public static boolean cardHintVisible = false;
    /**
     * Handler for restored purchases. The StoreObserver constructor sets it, and so does
     * restorePurchases; handleRestore reads it for each transaction.
     */
    public static PurchaseHandler purchaseHandler;

    /**
     * Size of the virtual screen. applyOrientation widens screenDesignWidth to the device aspect
     * ratio in landscape and resets it to 1706 otherwise; the height stays 853.
     */
    public static float screenDesignWidth = 1706;
    public static float screenDesignHeight = 853;
    /**
     * Half of the design sizes. create sets both (853, 426.5 by default) and applyOrientation
     * updates the width half.
     */
    public static float halfViewWidth = 0;
    public static float halfViewHeight = 0;
    public static String noAdsProductId = "com.ads.disable"; //купили версию без рекламы
    public static String packsProductId = "com.buy.packs"; //купили версию с дополнительными наборами
    public static String backgroundsProductId = "com.buy.backgrounds"; //купили версию с дополнительными фонами

    /**
     * A consumable id is a prefix plus an amount with spaces removed: "com.gold." + "10 000" gives
     * "com.gold.10000".
     */
    public static String goldPrefix = "com.gold.";
    public static String diamondPrefix = "com.diamond.";
    public static String[] coinAmounts = {"2000", "5000", "10 000", "20 000", "50 000", "100 000"};
    public static String[] gemAmounts = {"50", "100", "200", "300", "500", "1000"};

    /**
     * Long window side over short side, so it is at least 1. create computes it, and
     * applyOrientation recomputes it for landscape.
     */
    public static float aspectRatio = 0.5f;


    public void clearResizeListeners() {
        resizeListeners.clear();
    }


    /**
     * Writes the account id, then the fields of the running platform's pending check; a null field
     * is stored as an empty string. Both branches share the "productId" and "packageName" keys,
     * but only one can match the device type.
     */
    public void savePurchaseData(Preferences prefs) {
        prefs.putInteger("purchaseAccountID", this.purchaseAccountId);
        if (Gdx.app.getType() == Application.ApplicationType.iOS && this.iosPurchase != null) {
            prefs.putString("token", this.iosPurchase.token != null ? this.iosPurchase.token : "");
            prefs.putString("json", this.iosPurchase.json != null ? this.iosPurchase.json : "");
            prefs.putString("add", this.iosPurchase.add != null ? this.iosPurchase.add : "");
            prefs.putString("plName", this.iosPurchase.plName != null ? this.iosPurchase.plName : "");
            prefs.putString("productId", this.iosPurchase.productId != null ? this.iosPurchase.productId : "");
            prefs.putString("packageName", this.iosPurchase.packageName != null ? this.iosPurchase.packageName : "");
        }

        if (Gdx.app.getType() == Application.ApplicationType.Android && this.androidPurchase != null) {
            prefs.putString("packageName", this.androidPurchase.packageName != null ? this.androidPurchase.packageName : "");
            prefs.putString("productId", this.androidPurchase.productId != null ? this.androidPurchase.productId : "");
            prefs.putString("tokenId", this.androidPurchase.tokenId != null ? this.androidPurchase.tokenId : "");
        }
    }

    /**
     * End time saved by setSmilesActive, or 0 when none was saved.
     */
    public long getSmilesActiveUntil() {
        return Gdx.app.getPreferences("settings").getLong("smilesActive", 0);
    }

    /**
     * Passes the data and key unchanged to platform.scaleImage and returns its result.
     */
    public byte[] encryptData(byte[] data, double key) {
        return platform.scaleImage(data, key);
    }

    public void shutdownPlatform() {
        if (this.platform != null) {
            this.platform.exitApp();
        }
    }

    /**
     * Builds a price label, or returns null when there is no manager or the product info is
     * missing or UNAVAILABLE. With a currency code the local text is reduced by keepNumeric: "1,99
     * €" with code "EUR" becomes "1,99 EUR". Without a code the local text is returned as it is.
     */
    public String getLocalPrice(String id) {
        InformationFinder inf = purchaseManager;
        if (inf == null) return null;
        Information info = inf.getInformation(id);
        if (info != null && !info.equals(Information.UNAVAILABLE)) {
            String localPrice = info.getLocalPricing();
            String currencySymbol = info.getPriceCurrencyCode();
            if (currencySymbol == null)
                return localPrice;
            else
                return keepNumeric(localPrice) + " " + currencySymbol;
        } else {
            return null;
        }
    }

    /**
     * Keeps digits, dots and commas in their order and drops every other character: "US$ 1,234.50"
     * gives "1,234.50" and an empty string gives "". A null argument throws.
     */
    String keepNumeric(String s) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            } else if (c == '.') {
                sb.append(c);
            } else if (c == ',') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void applyUserId(String userId) {
        if (this.platform != null)
            this.platform.setUserId(userId);
    }


    /**
     * Needs platform set; there is no null check.
     */
    public boolean isConnected() {
        return this.platform.isOnline();
    }

    public Information getInformation(String id) {
        InformationFinder provider = purchaseManager;
        if (provider == null) return null;
        return provider.getInformation(id);
    }

    public NetworkClient openConnection(ConnectionListener l) {
        return this.platform.createClient(l);
    }

    /**
     * Acts only on WebGL, with an installed purchase manager and while isLocked is false. It
     * serializes gameState2 as plain JSON; setUsePrototypes(false) writes every field, defaults
     * included. The text goes to platform.deleteFile. addXp and useReward call this after saving
     * to preferences.
     */
    public void saveGameState() {
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        json.setUsePrototypes(false);
        String data;
        if (isWebGl() &&
                this.purchaseManager != null && this.purchaseManager.installed()) {
            if (!isLocked()) {
                data = json.toJson(this.gameState2);
                if (this.platform != null) {
                    this.platform.deleteFile(data);
                }
            }
        }
    }

    /**
     * Returns the first line of the text for id, or the id itself when the table has no lines for
     * it.
     */
    public String localize(String id) {
        List lst = getStrings(id);
        return lst == null || lst.isEmpty() ? id : (String) lst.get(0);
    }

    public MessageQueue getMessageQueue(int productId) {
        return this.platform.getMessageQueue(productId);
    }

    public void handlePurchaseResult(Transaction transaction, Information info) {
        if (this.platform != null)
            this.platform.onPurchaseCompleted(transaction, info);
    }

    public List getStrings(String id) {
        return this.languageEncoder.getLines(id);
    }

    /**
     * Returns platform.createMessageQueue for the two sizes, or null when there is no platform.
     */
    public MessageQueue loadTextureSized(int width, int height) {
        return this.platform != null ? this.platform.createMessageQueue(width, height) : null;
    }

    public void showPlatformToast(String text) {
        if (this.platform != null)
            this.platform.showMessage(text);
    }

    /**
     * Always clears bannerWanted. The banner is actually hidden only with no stage, a wide view,
     * ads off or landscape, so in portrait with a stage it stays visible until resize or another
     * call changes it.
     */
    public void hideBanner() {
        this.bannerWanted = false;
        if (this.adManager != null && (getCurrentStage() == null || isWideScreen() || !adsEnabled || landscape)) {
            this.adManager.hideBanner();
        }
    }

    public NetworkClient connectNetwork(String host, int port) {
        if (this.platform != null)
            return this.platform.connect(host, port);
        return null;
    }

    public void saveSettingFlag(String key, boolean value) {
        Preferences prefs = Gdx.app.getPreferences("settings");
        prefs.putBoolean(key, value);
        prefs.flush();
    }

    /**
     * Registers 3 entitlements, 6 gold consumables and 6 diamond consumables, 7 on iOS, then
     * installs the manager with a StoreObserver that shares purchaseCallbacks. The last argument
     * asks gdx-pay to fetch product information during install.
     */
    void installPurchases() {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(noAdsProductId));
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(packsProductId));
        config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(backgroundsProductId));
        for (int i = 0; i < coinAmounts.length; i++) {
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(goldPrefix + coinAmounts[i].replaceAll(" ", "")));
        }
        for (int i = 0; i < gemAmounts.length; i++) {
            // On iOS the "500" pack also registers "com.diamond.501", added just before
            // "com.diamond.500".
            if ((Gdx.app.getType() == Application.ApplicationType.iOS) && (gemAmounts[i].equals("500")))
                config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(diamondPrefix + "501"));
            config.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier(diamondPrefix + gemAmounts[i]));
        }
        if (purchaseManager != null) {
            purchaseManager.install(new StoreObserver(purchaseHandler, purchaseCallbacks), config, true);
        }
    }

    /**
     * Passes the data to platform.loadTexture with the callback. If that throws, the error is
     * printed and the callback gets null; with no platform nothing is called and the callback
     * never runs.
     */
    public void signPayload(byte[] data, PlatformBridge.ResultCallback callback) {
        if (this.platform != null)
            try {
                this.platform.loadTexture(data, callback);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onResult(null);
                }
            }
    }

    /**
     * Does nothing without a platform, not even updating landscape. For a 2400×1080 window in
     * landscape: aspectRatio = 2400/1080 ≈ 2.222, screenDesignWidth = 853 × 2.222 ≈ 1895.5,
     * halfViewWidth ≈ 947.8, and the camera becomes 1895 × 853. Any other orientation sets the
     * width back to 1706.
     */
    public void applyOrientation(PlatformBridge.Orientation orientation) {
        if (this.platform != null) {
            this.platform.setOrientation(orientation);
            this.landscape = (orientation == PlatformBridge.Orientation.LANDSCAPE);
            if (orientation == PlatformBridge.Orientation.LANDSCAPE) {
                // Long side over short side, so the ratio is the same whether the window reports
                // portrait or landscape dimensions.
                if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
                    aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
                } else {
                    aspectRatio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
                }
                screenDesignWidth = screenDesignHeight * aspectRatio;
                halfViewWidth = screenDesignWidth * 0.5f;
                if (this.getCurrentStage() != null) {
                    float sWidth = getCurrentStage().getViewport().getScreenWidth();
                    float sHeight = getCurrentStage().getViewport().getScreenHeight();
                    // Passes the larger side as width so the stage viewport takes landscape
                    // proportions even while the screen sizes are still portrait; true recentres
                    // the camera.
                    getCurrentStage().getViewport().update((int) Math.max(sWidth, sHeight), (int) Math.min(sWidth, sHeight), true);

                }
            } else {
                screenDesignWidth = 1706;
                halfViewWidth = screenDesignWidth * 0.5f;
            }
            // The camera is null when loadSettings calls this during create, because create builds
            // the camera later.
            if (this.camera != null) {
                this.camera.setToOrtho(false, (int) screenDesignWidth, (int) screenDesignHeight);
                this.camera.update();
            }
        }
    }

    public boolean isAdLoaded() {
        if ((this.platform != null) && (this.adManager != null)) {
            return this.adManager.isReady();
        }
        return false;
    }

    /**
     * Adds one label per line of "loginDescriptionStr"; the last line gets 1.1f as the last
     * addLabel argument and the others 0.6f. OK runs showDoneCallback, which sets the platform
     * callback and then calls platform.exitApp.
     */
    public MessageDialog createLoginDialog(final PlatformBridge.DoneCallback onDone) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.addCloseButton();
        dialog.setTitleScaled(localize("loginStr"), 0.85f);
        List<String> lines = getStrings("loginDescriptionStr");
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            dialog.addLabel(line, 0.8f, i == lines.size() - 1 ? 1.1f : 0.6f);
        }
        dialog.addCenterButtonDefault("OK", new Runnable() {
            public void run() {
                CardGame.this.showDoneCallback(onDone);
            }
        });
        return dialog;
    }

    /**
     * Returns whether a promo is showing. On WebGL, with ads off, under either store flag, or
     * without stage2 or promoManager, onDone runs at once and false is returned. Otherwise
     * promoManager.showRandom gets onDone. If it throws, false is returned and onDone is not run
     * here.
     */
    boolean showPromoOrRun(Runnable onDone) {
        if (isWebGl()) {
            if (onDone != null) {
                onDone.run();
            }
            return false;
        }
        if (!this.adsEnabled || isHuaweiStore || isRustoreStore || this.stage2 == null || this.promoManager == null) {
            if (onDone != null) onDone.run();
            return false;
        }
        try {
            return this.promoManager.showRandom(this.stage2, onDone);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The body runs once, because it sets globalSkin. That skin must already be loaded in the
     * asset manager, so assets2 has to be loaded first. reloadSkin then builds the indicator, and
     * the theme manager and indicator are created after it.
     */
    public void initResources() {

        if (this.globalSkin == null) {
            this.globalSkin = (Skin) this.assets2.assets.get("skin/EliteSkinGlobal.json");
            this.reloadSkin();
            this.themeManager = new ThemeManager(this);
            this.rombAnimation = new RombAnimation(this);
        }
    }

    public boolean loadBoolean(String key, boolean defaultValue) {
        return Gdx.app.getPreferences("settings").getBoolean(key, defaultValue);
    }

    public boolean showInterstitialQuiet() {
        return showInterstitialOrAd(() -> {
        }, false);
    }

    /**
     * Reads "numBest" from the "bestSmiles_" + index file and caps it at 16. A missing "best_i"
     * key reads as 0, the Preferences default.
     */
    public void loadBestSmiles(int index) {
        this.bestSmiles.clear();
        Preferences prefs = Gdx.app.getPreferences("bestSmiles_" + index);
        int count = Math.min(16, prefs.getInteger("numBest", 0));
        for (int i = 0; i < count; ++i) {
            int value = prefs.getInteger("best_" + i);
            this.bestSmiles.addLast(value);
        }
    }

    /**
     * Height over width of the view, never below 1. A 1706 × 853 landscape view gives 1, and a 900
     * × 1600 portrait stage gives about 1.78.
     */
    public float getScaleFactor() {
        return Math.max(1.0f, this.getViewHeight() / this.getViewWidth());
    }

    public boolean showInterstitial(Runnable callback) {
        return showInterstitialOrAd(callback, false);
    }

    /**
     * Reads pack and sticker ids for "numBest" entries with no cap. Both are narrowed to byte, and
     * missing keys read as 0.
     */
    public void loadBestStickers(int index) {
        this.bestStickers.clear();
        Preferences prefs = Gdx.app.getPreferences("bestStikers_" + index);
        int count = prefs.getInteger("numBest", 0);
        for (int i = 0; i < count; ++i) {
            int pack = prefs.getInteger("best_pack_" + i);
            int sticker = prefs.getInteger("best_stiker_" + i);
            cSocketMessage.cShowStiker stiker = new cSocketMessage.cShowStiker();
            stiker.pack = (byte) pack;
            stiker.stiker = (byte) sticker;
            this.bestStickers.addLast(stiker);
        }
    }

    /**
     * Caps value at getScaleFactor: with a factor of 1.78, 2.0 becomes 1.78 and 1.2 stays 1.2.
     */
    public float clampScale(float value) {
        return Math.min(value, Math.max(1.0f, this.getViewHeight() / this.getViewWidth()));
    }

    /**
     * Shows a full-screen ad at most once per minSecondsToFullscreen, for example 120 s = 120000
     * ms. The callback runs once: here when no ad is asked for, else in the ad manager, which runs
     * it whether or not it shows an ad.
     */
    public boolean showInterstitialOrAd(Runnable callback, boolean forceFallback) {
        if (!this.adsEnabled || this.adManager == null) {
            if (callback != null) callback.run();
            return false;
        }
        // Example: with minSecondsToFullscreen 120 and the last ad 90 s ago, 90000 < 120000, so
        // the callback runs here and false is returned.
        long elapsed = System.currentTimeMillis() - this.lastInterstitialTime;
        long minInterval = (long) this.minSecondsToFullscreen * 1000L;
        if (elapsed < minInterval) {
            if (callback != null) callback.run();
            return false;
        }
        // The clock restarts only when the ad manager reports that it showed an ad; the callback
        // then belongs to the ad manager.
        if (this.adManager.showInterstitial(callback)) {
            this.lastInterstitialTime = System.currentTimeMillis();
            logEvent("cardgames", "show_interstitial", "show_interstitial");
            return true;
        }
        // With forceFallback a promo may show instead; a promo that is shown also restarts the
        // interval.
        if (forceFallback) {
            if (this.showPromoOrRun(null)) {
                this.lastInterstitialTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Looks for a local file first, then an internal one, and applies linear filtering. Returns
     * null on WebGL, when neither file exists, or when loading fails; a failure is logged.
     */
    public Texture loadTexture2(String name) {
        if (isWebGl())
            return null;

        Texture texture1 = null;
        FileHandle fileHandle = Gdx.files.local(name);
        if (!fileHandle.exists()) fileHandle = Gdx.files.internal(name);
        if (fileHandle.exists()) {
            try {
                texture1 = new Texture(fileHandle);
                texture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            } catch (Exception e) {
                logError(e);
                return null;
            }
        }

        return texture1;

    }

    public int getLanguage() {
        return this.settings.language;
    }

    public void showTextInput(TextField field) {
        if (!isPlatformAdReady())
            return;

        // Other platforms show the native keyboard. On WebGL an overlay for the field is added to
        // the current stage, which must exist, after any earlier overlay is removed.
        if (!isWebGl()) {
            Gdx.input.setOnscreenKeyboardVisible(true);
        } else {
            if (this.textFieldOverlay != null) {
                this.textFieldOverlay.remove();
            }
            this.textFieldOverlay = new TextFieldHelper(this, field);
            getCurrentStage().addActor(this.textFieldOverlay);
        }
    }

    /**
     * With an account id above 0, reads the stored pending check back through loadPurchaseData,
     * which also resets the stored account id to 0.
     */
    public void savePurchaseIfNeeded() {
        if (this.purchaseAccountId > 0) {
            Preferences prefs = Gdx.app.getPreferences("cardgamesPurchase");
            this.loadPurchaseData(prefs);
            prefs.flush();
        }
    }

    /**
     * View height minus the banner inset from getBottomInset.
     */
    public float getExtraWidth() {
        return this.getViewHeight() - this.getBottomInset();
    }

    public void openStoreScreen() {
        if (this.platform != null)
            this.platform.openStore();
    }

    public void logError(Exception e) {
        this.platform.logException(e);
    }

    /**
     * Room kept at the bottom for the banner. It is 0 on WebGL, during play without adsAllowed,
     * with ads off, or on a wide view. Otherwise it is (bannerOffset + 120) × getScaleFactor: with
     * offset 0 and factor 1.78 that gives about 213.6.
     */
    public float getBottomInset() {
        if (isWebGl()) {
            return 0.0f;
        }
        if (this.inGame && !this.adsAllowed) {
            return 0.0f;
        }
        if (this.adsEnabled) {
            if (this.isWideScreen()) {
                return 0.0f;
            }
            return (this.bannerOffset + 120.0f) * this.getScaleFactor();
        }
        return 0.0f;
    }

    /**
     * Does nothing without adManager. The event is logged before the rewarded ad is requested.
     */
    public void showRewardAd(Runnable listener) {
        if (this.adManager != null) {
            this.logEvent("cardgames", "show_reward", "show_reward");
            this.adManager.showRewarded(listener);
        }
    }

    public void logPlatformError(String tag, Exception e) {
        this.platform.logError(tag, e);
    }

    public float getDefaultSpacing() {
        return 5.0f;
    }

    /**
     * Sets orientation, clears connecting, marks the game as running, and hides the banner when
     * ads are not allowed in play, all before the screen is built. Most offline tables are built
     * from this alone. BURA, FURT, RUMMY, MINELOR, DEBERC and TALVOTIX get their agreed terms from
     * settings through the constructor.
     */
    public void startGame(cSettings.GAME_TYPE gameCode) {
        if (isLandscapeGame(gameCode)) {
            this.applyOrientation(this.gamesOrientation);
        } else {
            this.applyOrientation(PlatformBridge.Orientation.LANDSCAPE);
        }
        this.connecting = false;
        this.inGame = true;
        if (!this.adsAllowed && this.adManager != null) {
            this.adManager.hideBanner();
        }
        // Three chains test the same code: FOOL and DEBERC, then HOLDEM, then the rest starting
        // with OMAHA. At most one setScreen runs, and a code that no branch matches leaves the
        // current screen in place.
        if (gameCode == cSettings.GAME_TYPE.FOOL) {
            this.setScreen(new FoolGameScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.DEBERC) {
            this.setScreen(new DebercTableScreen(this, this.settings.debercAgreed));
        }
        if (gameCode == cSettings.GAME_TYPE.HOLDEM) {
            this.setScreen(new HoldemTable(this));
        }
        if (gameCode == cSettings.GAME_TYPE.OMAHA) {
            this.setScreen(new OmahaScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.DOTS) {
            this.setScreen(new PointsRoundScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.PARCHIS) {
            this.setScreen(new ParchisGame(this));
        } else if (gameCode == cSettings.GAME_TYPE.HRAP) {
            this.setScreen(new HrapTable(this));
        } else if (gameCode == cSettings.GAME_TYPE.BURA) {
            this.setScreen(new BuraGameScreen(this, this.settings.buraAgreed));
        } else if (gameCode == cSettings.GAME_TYPE.g21) {
            this.setScreen(new Blackjack21Table(this));
        } else if (gameCode == cSettings.GAME_TYPE.MUSHKA) {
            this.setScreen(new MushkaStage(this));
        } else if (gameCode == cSettings.GAME_TYPE.RAMS) {
            this.setScreen(new RamsTableScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.FURT) {
            this.setScreen(new FurtTable(this, this.settings.furtAgreed));
        } else if (gameCode == cSettings.GAME_TYPE.RUMMY) {
            this.setScreen(new RummyTable(this, this.settings.rummyAgreed));
        } else if (gameCode == cSettings.GAME_TYPE.PREFERANSE) {
            this.setScreen(new PreferanseTable(this));
        } else if (gameCode == cSettings.GAME_TYPE.GOMOKU) {
            this.setScreen(new GomokuScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.REVERSI) {
            this.setScreen(new ReversiScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.SEABATTLE) {
            this.setScreen(new SeaBattleScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.UNO) {
            this.setScreen(new UnoGameScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.ODESSA) {
            this.setScreen(new OdessaGame(this));
        } else if (gameCode == cSettings.GAME_TYPE.TERC) {
            this.setScreen(new TercScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.KING) {
            this.setScreen(new KingGame(this));
        } else if (gameCode == cSettings.GAME_TYPE.CHESS) {
            this.setScreen(new ChessScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.KLONDIKE) {
            this.setScreen(new KlondikeGame(this));
        } else if (gameCode == cSettings.GAME_TYPE.G1000) {
            this.setScreen(new Game1000Screen(this));
        } else if (gameCode == cSettings.GAME_TYPE.MINELOR) {
            this.setScreen(new MinelorTable(this, this.settings.minelorAgreed));
        } else if (gameCode == cSettings.GAME_TYPE.G101) {
            this.setScreen(new Game101Table(this));
        } else if (gameCode == cSettings.GAME_TYPE.NINE) {
            this.setScreen(new NineGame(this));
        } else if (gameCode == cSettings.GAME_TYPE.KOZEL) {
            this.setScreen(new KozelTable(this));
        } else if (gameCode == cSettings.GAME_TYPE.HEARTS) {
            this.setScreen(new HeartsDropScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.CHEKERS) {
            // checkersType 2 opens UgolkiGame; any other type opens CheckersScreen.
            if (this.settings.checkersAgreed.checkersType == 2) {
                this.setScreen(new UgolkiGame(this));
            } else {
                this.setScreen(new CheckersScreen(this));
            }
        } else if (gameCode == cSettings.GAME_TYPE.TALVOTIX) {
            this.setScreen(new TalvotixScreen(this, this.settings.talvotixAgreed));
        } else if (gameCode == cSettings.GAME_TYPE.DOMINO) {
            this.setScreen(new DominoScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.BLACKJACK) {
            this.setScreen(new BlackjackScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.RUS_POCKER) {
            this.setScreen(new RusPokerScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.SPIDER) {
            this.setScreen(new SpiderScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.FREE_CELL) {
            this.setScreen(new FreeCellScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.STALACTITES) {
            this.setScreen(new StalactitesScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.PIRAMID) {
            this.setScreen(new PyramidScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.SCORPIO) {
            this.setScreen(new ScorpioScreen(this));
        } else if (gameCode == cSettings.GAME_TYPE.YUKON) {
            this.setScreen(new YukonGame(this));
        }
    }

    /**
     * True while either a connection or a message queue is held; cancelRequests clears both.
     */
    public boolean hasPendingRequest() {
        return messageQueue != null || networkClient != null;
    }

    public int getRewardRemaining() {
        return this.gameState2.rewardRemaining;
    }

    /**
     * Runs the same orientation and flag steps as startGame; then the server's agreed terms pick
     * the table. For most codes the terms are first copied into the matching settings field and
     * the screen is built from this alone. BURA, FURT, RUMMY, DEBERC, MINELOR and TALVOTIX get the
     * terms through their constructor instead. Each cast needs message.agreed to be the class that
     * matches its gameCode.
     */
    public void startOnlineGame(cSocketMessage.StartNewGameMessage message) {
        if (isLandscapeGame(message.agreed.gameCode)) {
            this.applyOrientation(this.gamesOrientation);
        } else {
            this.applyOrientation(PlatformBridge.Orientation.LANDSCAPE);
        }
        this.inGame = true;
        this.connecting = false;
        // adManager is called here with no null check, so it must exist whenever adsAllowed is
        // false.
        if (!this.adsAllowed) {
            this.adManager.hideBanner();
        }
        // The per-game settings for this code are chosen before any table screen is built.
        this.gameSettings = this.settings.getGameSettings(message.agreed.gameCode);
        if (message.agreed.gameCode == cSettings.GAME_TYPE.HOLDEM) {
            PokerAgreed ag = (PokerAgreed) message.agreed;
            // gameType 0 stores Hold'em terms in holdemAgreed; any other value stores them in
            // omahaAgreed and opens the Omaha table. Both copy championat into internetChampionat.
            if (ag.gameType == 0) {
                this.settings.holdemAgreed = (PokerAgreed) message.agreed;
                this.settings.internetChampionat = ag.championat;
                this.setScreen(new HoldemTable(this));
            } else {
                this.settings.omahaAgreed = (PokerAgreed) message.agreed;
                this.settings.internetChampionat = ag.championat;
                this.setScreen(new OmahaScreen(this));
            }
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.GOMOKU) {
            this.settings.gomokuAgreed = (GomokuAgreed) message.agreed;
            this.setScreen(new GomokuScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.KLONDIKE) {
            // For KLONDIKE only the cards field of the terms is kept, in klondikeOpenCards.
            this.settings.klondikeOpenCards = ((KlondikeAgreed) message.agreed).cards;
            this.setScreen(new KlondikeGame(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.BURA) {
            this.setScreen(new BuraGameScreen(this, (BuraAgreed) message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.FURT) {
            this.setScreen(new FurtTable(this, (FurtAgreed) message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.RUMMY) {
            this.setScreen(new RummyTable(this, (RummyAgreed) message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.g21) {
            this.settings.g21Agreed = (G21Agreed) message.agreed;
            this.setScreen(new Blackjack21Table(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.MUSHKA) {
            this.settings.mushkaAgreed = (MushkaAgreed) message.agreed;
            this.setScreen(new MushkaStage(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.RAMS) {
            this.settings.ramsAgreed = (RamsAgreed) message.agreed;
            this.setScreen(new RamsTableScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.HRAP) {
            this.settings.hrapAgreed = (HrapAgreed) message.agreed;
            this.settings.internetChampionat = this.settings.hrapAgreed.championat;
            this.setScreen(new HrapTable(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.PREFERANSE) {
            this.settings.preferanseAgreed = (PreferanseAgreed) message.agreed;
            this.setScreen(new PreferanseTable(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.REVERSI) {
            this.settings.reversiAgreed = (ReversiAgreed) message.agreed;
            this.setScreen(new ReversiScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.SEABATTLE) {
            this.settings.seaAgreed = (SeaAgreed) message.agreed;
            this.setScreen(new SeaBattleScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.PARCHIS) {
            this.settings.parchisAgreed = (ParchisAgreed) message.agreed;
            this.setScreen(new ParchisGame(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.UNO) {
            this.settings.unoAgreed = (UNOAgreed) message.agreed;
            this.setScreen(new UnoGameScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.DOTS) {
            this.settings.dotsAgreed = (DotsAgreed) message.agreed;
            this.setScreen(new PointsRoundScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.ODESSA) {
            this.settings.odessaAgreed = (OdessaAgreed) message.agreed;
            this.setScreen(new OdessaGame(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.TERC) {
            this.settings.tercAgreed = (TercAgreed) message.agreed;
            this.setScreen(new TercScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.KING) {
            this.settings.kingAgreed = (KingAgreed) message.agreed;
            this.setScreen(new KingGame(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.CHESS) {
            // CHESS stores no terms before its screen opens.
            this.setScreen(new ChessScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.HEARTS) {
            this.settings.heartsAgreed = (HeartsAgreed) message.agreed;
            this.setScreen(new HeartsDropScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.FOOL) {
            this.settings.foolAgreed = (FoolAgreed) message.agreed;
            this.setScreen(new FoolGameScreen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.G1000) {
            this.settings.g1000Agreed = (Game1000Agreed) message.agreed;
            this.setScreen(new Game1000Screen(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.DEBERC) {
            this.setScreen(new DebercTableScreen(this, (DebercAgreed) message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.MINELOR) {
            this.setScreen(new MinelorTable(this, (MinelorAgreed) message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.KOZEL) {
            this.settings.kozelAgreed = (KozelAgreed) message.agreed;
            this.setScreen(new KozelTable(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.G101) {
            this.settings.g101Agreed = (Game101Agreed) message.agreed;
            this.setScreen(new Game101Table(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.NINE) {
            this.settings.nineAgreed = (NineAgreed) message.agreed;
            this.setScreen(new NineGame(this));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.CHEKERS) {
            this.settings.checkersAgreed = (CheckersAgreed) message.agreed;
            if (this.settings.checkersAgreed.checkersType == 2) {
                this.setScreen(new UgolkiGame(this));
            } else {
                this.setScreen(new CheckersScreen(this));
            }
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.TALVOTIX) {
            this.setScreen(new TalvotixScreen(this, (TalvotixAgreed) message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.DOMINO) {
            this.settings.dominoAgreed = (DominoAgreed) message.agreed;
            this.setScreen(new DominoScreen(this));
        }
    }

    /**
     * Starts at most one purchase at a time. It returns at once while purchasePending is set or
     * while a pending Android or iOS check holds a productId. In dialogMode it never starts a
     * purchase itself: the three entitlements open a HintDialog whose action connects billing with
     * a PurchaseCallback, and other products open the platform price dialog when billing is ready.
     */
    public void purchase(final String productId, final PurchaseHandler handler) {
        if (purchasePending)
            return;

        if (this.androidPurchase != null && this.androidPurchase.productId != null)
            return;

        if (this.iosPurchase != null && this.iosPurchase.productId != null)
            return;


        if (dialogMode) {

            if (productId.equals(noAdsProductId) || productId.equals(packsProductId) || productId.equals(backgroundsProductId)) {
                final CardGame cardGame = this;
                HintDialog dialog = new HintDialog(this, () -> cardGame.platform.connectBilling(new PurchaseCallback(cardGame, productId, handler))) {
                    @Override
                    public void buildContent() {
                        // Building the dialog's content also turns tryEnterVk off and saves
                        // "tryEnterVK" as false.
                        CardGame.this.tryEnterVk = false;
                        CardGame.this.saveSettingBool("tryEnterVK", false);

                        if (CardGame.this.billingReady) {
                            if (!productId.equals(noAdsProductId) && !productId.equals(packsProductId) && !productId.equals(backgroundsProductId)) {
                                Information info = CardGame.this.getInformation(productId);
                                if (info != null) {
                                    CardGame.this.platform.showPurchaseDialog(productId, info, handler);
                                }
                            }
                        }
                    }


                };
                this.stage2.addActor(dialog);
                return;
            }
            if (billingReady) {
                Information info = getInformation(productId);
                if (info != null) {
                    this.platform.showPurchaseDialog(productId, info, handler);
                }
            }
            return;
        }
        // The current server account is recorded and saved as the owner before the store is asked,
        // so the pending check is tied to the account that bought.
        purchaseAccountId = settings.internetServerID;
        savePurchaseData();

        // StoreObserver.handlePurchase looks up this handler by product id.
        this.purchaseCallbacks.put(productId, handler);
        // purchasePending blocks further calls until StoreObserver clears it on purchase, error or
        // cancel. On WebGL it stays false.
        purchasePending = !isWebGl();

        // purchaseManager must be set here; there is no null check.
        purchaseManager.purchase(productId);

    }

    public TextureRegion getRegion(String id) {
        return this.assets2.findMenuRegion(id);
    }

    public void stopSounds() {
        this.soundPlayer.stopAll();
    }

    /**
     * Called from create after settings.load. It reads the "settings" preferences into the fields,
     * counts this start, settles ads and port, loads slot 0 of best stickers and smiles, and
     * applies the menu orientation. The start count, firstRun = false and any reset adsDisable or
     * port are written back in one flush.
     */
    void loadSettings() {
        Preferences prefs = Gdx.app.getPreferences("settings");

        // sdQuestion is read only on Android when isSdAvailable, which asks
        // platform.isNetworkAvailable, is true; otherwise it is false.
        if (Gdx.app.getType() == Application.ApplicationType.Android && this.isSdAvailable())
            sdQuestion = prefs.getBoolean("sdQuestion", true);
        else
            sdQuestion = false;
        // The count is raised before it is stored, so the first start stores 1 and the 101st start
        // sets forceFullscreen.
        startCount = prefs.getInteger("startGame", 0) + 1;
        prefs.putInteger("startGame", startCount);

        if (startCount > 100) {
            forceFullscreen = true;
        }
        tryEnterVk = prefs.getBoolean("tryEnterVK", true);
        darkScheme = prefs.getBoolean("darkScheme", true);
        avatarInGame = prefs.getBoolean("avatarInGame", true);
        showAdsAfterWin = prefs.getBoolean("showAdsAfterWin", true);
        showAdsAfterLost = prefs.getBoolean("showAdsAfterLost", true);
        showAdsAfterExitOnlineGame = prefs.getBoolean("showAdsAfterExitOnlineGame", true);
        showAdsAfterExitOFFLINEGame = prefs.getBoolean("showAdsAfterExitOFFLINEGame", true);
        showFullScreenAtStartGame = prefs.getBoolean("showFullScreenAtStartGame", true);
        minSecondsToFullscreen = prefs.getInteger("minSecondsToFullscreen", 120);
        doubleWithGarreraNum = prefs.getInteger("doubleWithGarreraNum", 1);
        pauseAdsAfterFirstGarrera = prefs.getInteger("pauseAdsAfterFirstGarrera", 0);
        serverIP = prefs.getString("serverIP", "");
        loginToken = getIntSetting("loginToken");
        rightHand = prefs.getBoolean("rightHand", false);

        // The stored index selects from Orientation.values(); 0 is the default, and an index
        // outside the array throws.
        menuOrientation = PlatformBridge.Orientation.values()[prefs.getInteger("menuOrientation", 0)];
        gamesOrientation = PlatformBridge.Orientation.values()[prefs.getInteger("gamesOrientation", 0)];

        playedInternet = prefs.getBoolean("playedInternet", false);
        gamesCheckHelp = prefs.getBoolean("gamesCheckHelp", true);
        showWatsNew = prefs.getInteger("showWatsNew", -1);
        firstRun = prefs.getBoolean("firstRun", true);
        firstRunOnline = prefs.getBoolean("firstRunOnline", true);
        loginId = prefs.getString("loginID", "");

        localServer = prefs.getBoolean("localserver", false);
        newServer = prefs.getBoolean("newserver", false);
        // internetPort is read only inside this block; without the "adsDisable" key it keeps its
        // 9100 default.
        if (prefs.contains("adsDisable")) {
            adsDisableTime = prefs.getLong("adsDisable", 0);
            // 1 disables ads for good, any other value is the time until which they stay disabled
            if ((adsDisableTime != 1) && (adsDisableTime <= System.currentTimeMillis())) {
                prefs.putLong("adsDisable", 0);
            } else {
                adsEnabled = false;
                // At this point hideBanner only clears bannerWanted, because create builds
                // adManager after loadSettings returns.
                hideBanner();
            }
            int defaultPort = 9100;
            internetPort = prefs.getInteger("internetPort", defaultPort);

            // A stored port of 0 or less is replaced by 9100 and written back.
            if (internetPort <= 0) {
                prefs.putInteger("internetPort", defaultPort);
                internetPort = defaultPort;
            }
        }
        if (billingDisabled) adsEnabled = true;

        wifiIp = prefs.getString("wifiIP", "");


        for (int i = 0; i < activeGameTabs.length; ++i)
            activeGameTabs[i] = prefs.getInteger("activeGameOnTab" + i, 0);
        activeGameTabSingle = prefs.getInteger("activeGameTabSingle", 0);

        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            // Sets the last ad 120 s in the past so the default interval has already passed; a
            // larger minSecondsToFullscreen still makes the first ad wait for the difference.
            long oldTime = System.currentTimeMillis() - 120_000;
            lastInterstitialTime = oldTime;
        }
        prefs.putBoolean("firstRun", false);
        prefs.flush();
        loadBestStickers(0);
        loadBestSmiles(0);

        Gdx.app.log("initAds",String.valueOf(adsEnabled));


        applyOrientation(menuOrientation);
    }

    /**
     * Half the stage height in portrait with a stage; otherwise halfViewHeight, which create sets
     * to 426.5.
     */
    public float getHalfViewHeight() {
        if ((!this.landscape) && getCurrentStage() != null)
            return getCurrentStage().getHeight() * 0.5f;
        else
            return halfViewHeight;

    }

    /**
     * Every toast is LONG. Once 5 are waiting, further texts are dropped without notice.
     */
    public void showToast(String text) {
        synchronized (this.toastQueue) {
            if (this.toastQueue.size() < 5) {
                this.toastQueue.add(this.toastFactory.create(this, text, BoardState.ToastLength.LONG));
            }
        }
    }

    /**
     * Each step has its own try, so a failing disconnect still lets the queue be cleared. Both
     * fields end up null whatever happens.
     */
    public void cancelRequests() {
        try {
            if (this.networkClient != null) {
                this.networkClient.disconnect();
            }
        } catch (Exception e) {
            this.logError(e);
        }
        try {
            if (this.messageQueue != null) {
                this.messageQueue.clear();
            }
        } catch (Exception e) {
            this.logError(e);
        }
        this.networkClient = null;
        this.messageQueue = null;
    }

    public float getHalfViewWidth() {
        if ((!this.landscape) && getCurrentStage() != null)
            return getCurrentStage().getWidth() * 0.5f;
        else
            return halfViewWidth;
    }

    public void flushStorage() {
        this.platform.flushStorage();
    }

    /**
     * textPromptBuilder is created in create, so this needs create to have run.
     */
    public void closePrompt() {
        this.platform.closePrompt();
        this.textPromptBuilder.setTextPromptListener(null);
    }

    /**
     * Stage height in portrait with a stage; otherwise the design height of 853.
     */
    public float getViewHeight() {
        if ((!this.landscape) && getCurrentStage() != null)
            return getCurrentStage().getHeight();

        else
            return screenDesignHeight;
    }

    public void unloadAsset(String path) {
        this.assets2.unloadIfLoaded(path);
    }

    /**
     * A pixmap no taller than maxHeight becomes a texture as it is, and the caller keeps px. A
     * taller one is redrawn at newWidth × (width / height) by maxHeight in RGB888, which drops
     * alpha: 1200 × 800 with newWidth 600 and maxHeight 400 gives 900 × 400. With debug set, the
     * drawn pixmap is first saved as filename.png.
     */
    public Texture createScaledTexture(Pixmap px, String filename, int newWidth, int maxHeight, boolean debug) {
        if (px.getHeight() <= maxHeight) {
            if (debug) this.saveImage(filename + ".png", px);
            Texture t;
            t = new Texture(px);
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            return t;
        }

        float ratio = (float) px.getWidth() / px.getHeight();
        int w = (int) (newWidth * ratio);
        Pixmap newPixmap = new Pixmap(w, maxHeight, Pixmap.Format.RGB888);
        newPixmap.drawPixmap(px, 0, 0, px.getWidth(), px.getHeight(), 0, 0, newPixmap.getWidth(), newPixmap.getHeight());
        if (debug) this.saveImage(filename + ".png", newPixmap);
        Texture t;
        t = new Texture(newPixmap);
        newPixmap.dispose();
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return t;
    }

    /**
     * Stage width in portrait with a stage; otherwise screenDesignWidth, 1706 or the widened
     * landscape value.
     */
    public float getViewWidth() {
        if ((!this.landscape) && getCurrentStage() != null)
            return getCurrentStage().getWidth();

        else
            return screenDesignWidth;
    }

    public void saveImage(String path, Pixmap image) {
        if (this.platform != null)
            this.platform.savePixmap(path, image);
    }

    /**
     * Replaces the static handler and clears purchasePending so a new purchase can start. Restored
     * transactions arrive through StoreObserver.handleRestore.
     */
    public void restorePurchases(final PurchaseHandler handler) {
        purchaseHandler = handler;
        purchasePending = false;
        if (purchaseManager != null && !billingDisabled) {
            purchaseManager.purchaseRestore();
        }
    }

    /**
     * Only BaseScreen and CardGameScreen2 expose a stage. Any other screen, or none, gives null,
     * and then the view-size and banner methods fall back to design or window sizes.
     */
    public Stage getCurrentStage() {
        if (this.getScreen() != null) {
            if (this.getScreen() instanceof BaseScreen) {
                return ((BaseScreen) this.getScreen()).getStage2();
            }
            if (this.getScreen() instanceof CardGameScreen2) {
                return ((CardGameScreen2) this.getScreen()).getStage();
            }
        }
        return null;
    }

    public void saveFile(String path, byte[] data) {
        if (this.platform != null)
            this.platform.saveFile(path, data);
    }

    /**
     * Writes the count and each entry in queue order. Keys left over from a longer earlier save
     * stay in the file, but loadBestSmiles stops at "numBest" and does not read them.
     */
    public void saveBestSmiles(int index) {
        Preferences prefs = Gdx.app.getPreferences("bestSmiles_" + index);
        prefs.putInteger("numBest", this.bestSmiles.size);
        for (int i = 0; i < this.bestSmiles.size; ++i) {
            prefs.putInteger("best_" + i, this.bestSmiles.get(i));
        }
        prefs.flush();
    }

    /**
     * Indexed by ordinal, so handlers needs a slot for every GAME_TYPE up to code.
     */
    public GameStats getGameRules(cSettings.GAME_TYPE code) {
        return this.gameState2.handlers[code.ordinal()];
    }

    public void saveSettingBool(String key, boolean value) {
        Preferences prefs = Gdx.app.getPreferences("settings");
        prefs.putBoolean(key, value);
        prefs.flush();
    }

    public Texture getTexture3(String name) {
        return this.assets2.loadTextureSync(name);
    }

    public void saveSettingInt(String key, int value) {
        Preferences prefs = Gdx.app.getPreferences("settings");
        prefs.putInteger(key, value);
        prefs.flush();
    }

    /**
     * Without a platform, returns a source whose text is empty.
     */
    public TextSource getProfile() {
        return this.platform != null ? this.platform.getTextSource() : new TextSource() {
            @Override
            public String getText() {
                return "";
            }
        };
    }


    public void setLoginToken(int loginToken) {
        this.loginToken = loginToken;
        this.saveSettingInt("loginToken", loginToken);
    }

    public int getXp() {
        return this.gameState2.xpPoints;
    }


    /**
     * Also sets lastInterstitialTime 120 s back, except on WebGL, so a new interval is measured
     * from a time that already allows an ad.
     */
    public void saveAdSettings() {
        Preferences prefs = Gdx.app.getPreferences("settings");
        prefs.putBoolean("showAdsAfterWin", showAdsAfterWin);
        prefs.putBoolean("showAdsAfterLost", showAdsAfterLost);
        prefs.putBoolean("showAdsAfterExitOnlineGame", showAdsAfterExitOnlineGame);
        prefs.putBoolean("showAdsAfterExitOFFLINEGame", showAdsAfterExitOFFLINEGame);
        prefs.putBoolean("showFullScreenAtStartGame", showFullScreenAtStartGame);
        prefs.putInteger("minSecondsToFullscreen", minSecondsToFullscreen);
        prefs.putInteger("doubleWithGarreraNum", doubleWithGarreraNum);
        prefs.putInteger("pauseAdsAfterFirstGarrera", pauseAdsAfterFirstGarrera);
        prefs.putString("serverIP", serverIP);

        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            long oldTime = System.currentTimeMillis() - 120_000;
            lastInterstitialTime = oldTime;
        }

        prefs.flush();
    }



    /**
     * The overlay is removed but the reference is kept; showTextInput removes it again before
     * making a new one.
     */
    public void hideKeyboard() {
        if (this.textFieldOverlay != null) {
            this.textFieldOverlay.remove();
        }
        Gdx.input.setOnscreenKeyboardVisible(false);
        if (this.getCurrentStage() != null) {
            this.getCurrentStage().setKeyboardFocus((Actor) null);
        }
    }


    /**
     * Stores the current loginId along with the played flag.
     */
    public void markPlayedInternet() {
        Preferences prefs;
        prefs = Gdx.app.getPreferences("settings");
        prefs.putBoolean("playedInternet", true);
        prefs.putString("loginID", this.loginId);
        prefs.flush();
        playedInternet = true;

    }

    public void onKeyboardVisible(boolean visible) {
    }


    public boolean isSignedIn() {
        return this.platform.isSignedIn();
    }

    /**
     * Order matters: settings and preferences come first, because the language, ads and
     * orientation decisions read them. Assets, fonts, shaders and the text table are built next,
     * then ads, the camera and game state, and the logo screen opens last.
     */
    @Override
    public void create() {
        // Offers are registered on every platform except desktop.
        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            installPurchases();
        }
        System.err.println("GdxGame - onCreate");

        // startCount is still 0 here, because loadSettings runs later, so the count never exceeds
        // 50 at this point.
        if (startCount > 50 || !this.isRustoreStore) adsAllowed = true;
        savePurchaseIfNeeded();
        // The GDXDialogs text prompt built here is used later by setScreen, closePrompt and the
        // iOS branch of showDialog, so no screen may be set before this line.
        textPromptBuilder = (dialogs = GDXDialogsSystem.install()).newDialog(TextPromptBuilder.class);
        // If loading fails, the error is printed and the settings keep their defaults.
        try {
            settings.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardHintVisible = settings.visualCardHint;
        if (this.platform != null) storage = this.platform.getTimeChecker();
        // Must come before the language check, which reads firstRun. loadSettings writes firstRun
        // = false to preferences, but the field stays true for this run.
        loadSettings();
        if (!isWebGl() && this.firstRun) {
            // Maps the platform language code: codes starting "ru" or with the Russian name in
            // Cyrillic give 0, "uk" or the Ukrainian name give 1, and anything else or null gives
            // 2. Without a platform getLanguageCode returns "en", which gives 2.
            String langIfo = getLanguageCode();
            if (langIfo != null) {
                if (langIfo.startsWith("рус") || langIfo.startsWith("ru")) {
                    settings.language = 0;
                } else if (langIfo.startsWith("укр") || langIfo.startsWith("uk")) {
                    settings.language = 1;
                } else {
                    settings.language = 2;
                }
            } else {
                settings.language = 2;
            }
            this.settings.save();
        }

        // Long side over short side, the same rule applyOrientation uses.
        if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
            aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        } else {
            aspectRatio = (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        }
        // The asset store takes the language chosen above, so it must be built after that step.
        this.assets2 = new GameAssets(this, settings.language);
        this.assets2.loadAssets();
        this.soundPlayer = new SoundPlayer(this.assets2);

        this.soundPlayer.loadMusic("sounds/music.mp3", 1.0f);
        this.batch = new SpriteBatch();
        (this.smallFont = new IntegerFont(Gdx.files.internal("elite/dejavu.fnt"))).setUseIntegerPositions(true);
        // Both fonts use integer positions and linear filtering on every page texture.
        for (final TextureRegion region : this.smallFont.getRegions()) {
            region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        (this.boldFont = new IntegerFont(Gdx.files.internal("elite/dejavuBold.fnt"))).setUseIntegerPositions(true);
        for (final TextureRegion region2 : this.boldFont.getRegions()) {
            region2.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        (this.emojiAtlas = new EmojiAtlas()).load(Gdx.files.internal("emojis25.atlas"));
        // The emoji atlas is attached to both fonts after they exist.
        this.emojiAtlas.attachFont(this.boldFont);
        this.emojiAtlas.attachFont(this.smallFont);

        this.toastFactory = new BoardState.ToastFactory.ToastBuilder().setFont(this.boldFont).setColor(new Color(0.5f, 0.5f, 0.5f, 1.0f)).setScale(1.2f).setAlpha(0.5f).setOffset(50.0f).build();
        String vs = Gdx.files.internal("vertex.glsl").readString();
        String vs2 = Gdx.files.internal("vertexSimpleRound.glsl").readString();
        String fs = Gdx.files.internal("fragment.glsl").readString();
        String fs1 = Gdx.files.internal("fragmentRound.glsl").readString();
        String fs2 = Gdx.files.internal("fragmentSimpleRound.glsl").readString();

        this.shaderDefault = new ShaderProgram(vs, fs);
        this.shaderRound = new ShaderProgram(vs, fs1);
        this.shaderSimpleRound = new ShaderProgram(vs2, fs2);
        // Any shader that fails to compile stops start-up with its log.
        if (!this.shaderDefault.isCompiled()) {
            throw new GdxRuntimeException("Couldn't compile shader: " + this.shaderDefault.getLog());
        }
        if (!this.shaderRound.isCompiled()) {
            throw new GdxRuntimeException("Couldn't compile shader: " + this.shaderRound.getLog());
        }
        if (!this.shaderSimpleRound.isCompiled()) {
            throw new GdxRuntimeException("Couldn't compile shader: " + this.shaderSimpleRound.getLog());
        }
        // The text table is built after the language is settled.
        this.languageEncoder = new TextBundle((byte) this.getLanguage());
        // Ads are created after loadSettings, so adsEnabled already reflects the stored
        // "adsDisable" value.
        if (this.platform != null) this.adManager = this.platform.getBillingClient(this.adsEnabled);
        halfViewWidth = screenDesignWidth / 2;
        halfViewHeight = screenDesignHeight / 2;
        // The camera covers the design size and is centred on it, so world x runs from 0 to the
        // width and y from 0 to the height.
        float screenWidth = CardGame.screenDesignWidth;
        float screenHeight = CardGame.screenDesignHeight;
        (this.camera = new OrthographicCamera(screenWidth, screenHeight)).position.set(CardGame.screenDesignWidth / 2, CardGame.screenDesignHeight / 2, 0.0f);
        this.camera.update();

        this.promoManager = new PromoManager(this);
        this.initResources();
        // Daily reward is checked with storage, the platform TimeChecker (null without a
        // platform). Backgrounds, deck and card back are then copied from settings.
        if (!this.initGameState) {
            (this.gameState2 = new GameManager()).checkDailyReward(this.storage);
            final GameManager gameState2 = this.gameState2;
            final cSettings settings = this.settings;
            gameState2.rewards = settings.backgrounds;
            gameState2.bonuses = settings.deckOfCards;
            gameState2.history = settings.cardBack;
        }
        // First screen; the stack is empty, so setScreen pushes it without popping anything.
        this.setScreen(new LogoScreen(this));
    }

    public void setSmilesActive(long until) {
        Preferences prefs = Gdx.app.getPreferences("settings");

        prefs.putLong("smilesActive", until);
        prefs.flush();
    }

    @Override
    public void dispose() {
        super.dispose();
        this.clearResizeListeners();
        try {
            this.cancelRequests();
        } catch (Exception e) {
            this.logError(e);
        }
        if (this.adManager != null) {
            this.adManager.destroy();
        }
        if (this.emojiAtlas != null) this.emojiAtlas.dispose();
        for (final Screen screen : this.screenStack) {
            if (screen != this.screen) {
                screen.hide();
            }
        }
        this.screenStack.clear();
        this.disposeBackground();
        this.disposeAltBackground();
        this.screen = null;
        if (this.skin != null) {
            this.skin.dispose();
        }
        for (final BitmapFont font : this.loadedFonts) {
            font.dispose();
        }
        this.loadedFonts.clear();
        try {
            if (this.batch != null) {
                this.batch.dispose();
            }
        } catch (Exception e) {
            this.logError(e);
        }
        if (this.smallFont != null) {
            this.smallFont.dispose();
        }
        if (this.boldFont != null) {
            this.boldFont.dispose();
        }
        if (this.shaderDefault != null) {
            this.shaderDefault.dispose();
        }
        if (this.shaderRound != null) {
            this.shaderRound.dispose();
        }
        if (this.shaderSimpleRound != null) {
            this.shaderSimpleRound.dispose();
        }
        if (this.purchaseManager != null) {
            this.purchaseManager.dispose();
        }
        if (this.assets2 != null) {
            this.assets2.dispose2();
        }
    }

    public boolean isSdAvailable() {
        return this.platform.isNetworkAvailable();
    }

    /**
     * Writes only when an account id above 0 is set, into "cardgamesPurchase", the file that
     * savePurchaseIfNeeded reads.
     */
    public void savePurchaseData() {
        if (this.purchaseAccountId <= 0) return;

        Preferences prefs = Gdx.app.getPreferences("cardgamesPurchase");
        this.savePurchaseData(prefs);
        prefs.flush();
    }

    /**
     * RuStore has taken the payment for productId (a purchase about to be handed on, or a restored
     * one about to be consumed): it is kept for the player's account as the pending purchase check,
     * with the "rustore@" prefix, and saved, so that the lobby sends it to the server after login
     * (InternetScreen) until the server answers cPurchaseOK.
     */
    public void keepRustorePurchase(String productId) {
        purchaseAccountId = settings.internetServerID;
        // The package name is filled in only when a new check is created; an existing check keeps
        // its own.
        if (androidPurchase == null) {
            androidPurchase = new cSocketMessage.cCheckPurchase();
            androidPurchase.packageName = "com.raldavik.mkenin.agf.cardgames2";
        }
        androidPurchase.productId = "rustore@" + productId;
        savePurchaseData();
    }

    /**
     * Compares the stage size when there is a stage, otherwise the window size.
     */
    public boolean isWideScreen() {
        if (getCurrentStage() != null)
            return getCurrentStage().getWidth() > getCurrentStage().getHeight();

        else
            return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
    }

    public void resetPlatformCallback() {
        this.platform.setCallback(null);
    }

    public void saveAdsDisable() {
        Preferences prefs = Gdx.app.getPreferences("settings");
        prefs.putLong("adsDisable", adsDisableTime);
        prefs.flush();
    }

    public boolean isPlatformAdReady() {
        return this.platform != null && this.platform.isRewardedAdLoaded();
    }

    /**
     * Like showDoneCallback, but with no platform check.
     */
    public void setDoneCallback(PlatformBridge.DoneCallback callback) {
        this.platform.setCallback(callback);
        this.platform.exitApp();
    }

    public void showMessageText(String message) {
        this.platform.showMessage(message);
    }

    public void setStatusText(String message) {
        this.statusText = message;
    }

    public void saveWifiIp(String ip) {

        Preferences prefs = Gdx.app.getPreferences("settings");
        prefs.putString("wifiIP", ip);
        prefs.flush();
    }

    public boolean isLocked() {
        return locked;
    }

    public void showDoneCallback(PlatformBridge.DoneCallback callback) {
        if (this.platform != null) {
            this.platform.setCallback(callback);
            this.platform.exitApp();
        }
    }

    /**
     * Opens a new connection to serverHost on port 9100. Once connected, it sends a check built
     * from the transaction: on iOS the request id, signature and data, on other platforms only the
     * request id. This method reads no reply. On a connection error the connection is dropped and
     * the handler gets null.
     */
    public void verifyPurchase(final Transaction transaction, final String productId, final PurchaseHandler handler) {
        // connectNetwork returns null without a platform, and then setListener throws.
        networkClient = connectNetwork(InternetLobbyDialog.serverHost, 9100);
        networkClient.setListener(new ConnectionListener() {
            @Override
            public void onConnected() {
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    cSocketMessage.CheckPurchaseIOS purch = new cSocketMessage.CheckPurchaseIOS();

                    purch.packageName = "com.example.cardapp";
                    purch.productId = productId;
                    purch.token = transaction.getRequestId();
                    purch.json = transaction.getTransactionDataSignature();
                    purch.add = transaction.getTransactionData();
                    purch.plName = "free";
                    if (networkClient != null) {
                        networkClient.sendMessage(purch);
                    }
                } else {
                    cSocketMessage.cCheckPurchase purch = new cSocketMessage.cCheckPurchase();

                    purch.packageName = "com.example.cardapp";
                    purch.productId = productId;
                    purch.tokenId = transaction.getRequestId();
                    if (networkClient != null) {
                        networkClient.sendMessage(purch);
                    }
                }
            }

            @Override
            public void onError() {
                cancelRequests();

                handler.onPurchase(null);
            }
        });

    }

    public boolean isWebGl() {
        return Gdx.app.getType() == Application.ApplicationType.WebGL;
    }

    public Image createImage(Texture texture, int x, int y, int w, int h) {
        return this.assets2.imageFromTexture(texture, x, y, w, h);
    }

    /**
     * Loads at most once. After reading, the stored account id is set to 0, so a second call
     * returns at once without touching the fields. Missing keys read as empty strings. If anything
     * throws, both checks become null, but the stored id is still reset.
     */
    public void loadPurchaseData(Preferences prefs) {
        this.purchaseAccountId = prefs.getInteger("purchaseAccountID", 0);
        if (this.purchaseAccountId == 0) return;

        try {
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                this.iosPurchase = new cSocketMessage.CheckPurchaseIOS();
                this.iosPurchase.token = prefs.getString("token");
                this.iosPurchase.json = prefs.getString("json");
                this.iosPurchase.add = prefs.getString("add");
                this.iosPurchase.plName = prefs.getString("plName");
                this.iosPurchase.productId = prefs.getString("productId");
                this.iosPurchase.packageName = prefs.getString("packageName");
            }

            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                this.androidPurchase = new cSocketMessage.cCheckPurchase();
                this.androidPurchase.packageName = prefs.getString("packageName");
                this.androidPurchase.productId = prefs.getString("productId");
                this.androidPurchase.tokenId = prefs.getString("tokenId");
            }
        } catch (Exception e) {
            this.iosPurchase = null;
            this.androidPurchase = null;
        }
        prefs.putInteger("purchaseAccountID", 0);
        prefs.flush();
    }

    public Image createImageFromRegion(TextureRegion reg) {
        return this.assets2.imageFromRegion(reg);
    }

    /**
     * Reads from "settings"; a missing key gives 0.
     */
    public int getIntSetting(String key) {
        Preferences prefs = Gdx.app.getPreferences("settings");
        return prefs.getInteger(key, 0);
    }

    public void saveStringSetting(String key, String value) {
        if (this.platform != null) this.platform.putString(key, value);
    }

    /**
     * Disposes the old skin before loading the dark or light one. Once globalSkin is loaded, the
     * indicator is rebuilt after the old one is removed from its stage.
     */
    public void reloadSkin() {
        if (this.skin != null)
            this.skin.dispose();
        this.skin = new Skin(Gdx.files.internal(this.darkScheme ? "skin/EliteSkin.json" : "skin/EliteSkinLight.json"));
        if (this.globalSkin != null) {
            if (this.rombAnimation != null)
                this.rombAnimation.remove();
            this.rombAnimation = new RombAnimation(this);
        }
    }

    public Image createImageFromFile(String path) {
        return this.assets2.imageFromFile(path);
    }

    /**
     * Saves the new language with the settings and replaces the text table at once, so localize
     * uses it from the next call.
     */
    public void changeLanguage(int lang) {

        this.settings.language = lang;
        this.languageEncoder = new TextBundle((byte) lang);
        this.settings.save();
    }

    /** The photo the person picks goes to the callback as a JPEG at most maxSize pixels a side. */
    public void pickPhoto(PlatformBridge.RewardCallback callback, int maxSize) {
        this.platform.pickPhoto(callback, maxSize);
    }

    public void showRewardedAd(PlatformBridge.RewardCallback callback, int minRewardCoins) {
        this.platform.showRewardedAd(callback, minRewardCoins);
    }

    public Image createImageRegion(String path, int x, int y, int w, int h) {
        return this.assets2.imageFromFileRegion(path, x, y, w, h);
    }

    public void refreshBanner() {
        this.showBanner(true);
    }

    public void playMusic() {
        if (this.settings.musicEnabled) {
            this.soundPlayer.playMusic();
        }
    }

    /**
     * Prepares the texture data if needed, then copies the region from the full texture's pixmap
     * into a new RGBA8888 pixmap of the region's size. Both pixmaps are disposed, and the returned
     * texture belongs to the caller.
     */
    public Texture copyTexture(TextureRegion reg) {
        Pixmap pmap = new Pixmap(reg.getRegionWidth(), reg.getRegionHeight(), Pixmap.Format.RGBA8888);
        TextureData data = reg.getTexture().getTextureData();
        if (!data.isPrepared()) {
            data.prepare();
        }
        Pixmap srcData = data.consumePixmap();
        pmap.drawPixmap(srcData, 0, 0, reg.getRegionX(), reg.getRegionY(), reg.getRegionWidth(), reg.getRegionHeight());
        srcData.dispose();
        Texture result = new Texture(pmap);
        pmap.dispose();
        return result;
    }

    /**
     * Does nothing with ads off or no adManager. With showRandomAd set it marks the banner as
     * wanted. The banner is placed at the bottom outside play, or during play when adsAllowed is
     * set.
     */
    public void showBanner(boolean showRandomAd) {

        if (adsEnabled && adManager != null) {

            if (showRandomAd)
                bannerWanted = true;

            if (!inGame || adsAllowed)
                adManager.setBannerBottom(true);
        }


    }

    public void playSound(Sound sound) {
        if (this.settings.soundEnabled && sound != null) {
            this.soundPlayer.playSound(sound);
        }
    }

    /**
     * Stores 1, so loadSettings keeps ads off at the next start; adsEnabled is not changed in this
     * run.
     */
    public void disableAds() {
        adsDisableTime = 1;
        Preferences prefs = Gdx.app.getPreferences("settings");
        prefs.putLong("adsDisable", adsDisableTime);

        prefs.flush();
    }

    /**
     * Marks the banner as wanted and calls setBannerBottom(true) for a wide view or landscape,
     * false otherwise.
     */
    public void updateBannerVisibility() {
        if (this.adsEnabled && this.adManager != null) {
            this.bannerWanted = true;
            if (this.isWideScreen() || this.landscape) {
                this.adManager.setBannerBottom(true);
            } else {
                this.adManager.setBannerBottom(false);
            }
        }
    }

    public void playSoundAt(Sound sound, float pan, float volume) {
        if (this.settings.soundEnabled && sound != null) {
            this.soundPlayer.playSoundAt(sound, pan, volume);
        }
    }

    public void disposeAltBackground() {
        if (this.altBackgroundTexture != null) {
            this.altBackgroundTexture.dispose();
            this.altBackgroundTexture = null;
        }
    }

    /**
     * Skipped while the platform reports that an ad is showing.
     */
    public void showPromoIfAllowed() {
        if (!this.adsEnabled || this.adManager == null || this.platform == null || this.platform.isAdShowing()) {
            return;
        }
        this.showPromoOrRun(() -> {
        });
    }

    public void playSoundPath(String path) {
        if (this.settings.soundEnabled && path != null) {
            this.soundPlayer.playNamed(path, 1.0f, 1.0f);
        }
    }

    public void disposeBackground() {
        if (this.backgroundTexture != null) {
            this.backgroundTexture.dispose();
            this.backgroundTexture = null;
        }
    }

    public void sendNotify(String[] channels, String message, int priority) {
        this.platform.shareFiles(channels, message, priority);
    }

    public void playSoundPathAt(String path, float pan, float volume) {
        if (this.settings.soundEnabled && path != null) {
            this.soundPlayer.playNamed(path, pan, volume);
        }
    }

    public void logEvent(String category, String action, String label) {
        this.platform.logEvent(category, action, label);
    }

    public void sendPacket(String[] ips, byte[] data, int type) {
        this.platform.shareImage(ips, data, type);
    }

    public void popScreenDefault() {
        this.popScreen(true);
    }

    /**
     * The screen draws first and toasts on top. Only the head toast draws each frame, and it is
     * dropped once its render returns false, so toasts appear one after another.
     */
    @Override
    public void render() {
        super.render();
        synchronized (this.toastQueue) {
            Iterator<BoardState> it = this.toastQueue.iterator();
            if (it.hasNext()) {
                BoardState toast = it.next();
                if (!toast.render(this.batch, Gdx.graphics.getDeltaTime())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The promo is hidden and listeners run before the ad layout is updated.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        if (promoManager != null) promoManager.hideCurrent();
        // Listeners run in HashSet order and must not add or remove listeners while this loop
        // runs.
        for (Iterator<Runnable> it = resizeListeners.iterator(); it.hasNext(); ) {
            it.next().run();
        }
        if (adManager != null) {
            adManager.updateLayout(this);
        }
        // A narrow view calls showBanner(false), which keeps bannerWanted as it is. A wide view
        // refreshes the banner if it is wanted and hides it otherwise.
        if (!this.isWideScreen()) {
            showBanner(false);
        } else if (bannerWanted) {
            refreshBanner();
        } else {
            hideBanner();
        }

    }

    public void logEventFlags(String action, boolean primary, boolean secondary) {
        if (action == null) return;
        this.platform.logKey(action, primary, secondary);
    }

    public void showTextPromptDefault(String message, int maxLength, final TextInputCallback callback) {
        this.showDialog(null, message, "", maxLength, callback);
    }

    /**
     * Works only with more than one screen. The top is hidden when dispose is set, then removed,
     * and the screen below is resumed and sized to the old stage's screen size; the old top must
     * have a stage. screen is set directly, so inGame and the banner are not updated.
     */
    public void popScreen(boolean dispose) {
        if (this.screenStack.size() > 1) {
            final Stage oldStage = this.getCurrentStage();
            if (dispose && this.screen != null) {
                this.screen.hide();
            }
            this.screenStack.pop();
            (this.screen = this.screenStack.peek()).resume();
            this.screen.resize(oldStage.getViewport().getScreenWidth(), oldStage.getViewport().getScreenHeight());
        }
    }

    /**
     * Replaces the top of the stack, so its depth stays the same; when the stack is empty the
     * screen is simply pushed. inGame becomes true for tables and the game menu, stays as it was
     * for RulesScreen, and becomes false otherwise; outside play the banner is requested.
     * super.setScreen hides the old screen and shows the new one.
     */
    @Override
    public void setScreen(Screen screen1) {
        this.textPromptBuilder.setTextPromptListener(null);

        if (!this.screenStack.isEmpty()) {
            this.screenStack.pop();
        }
        if (this.screenStack.isEmpty()) {
            this.clearResizeListeners();
        }
        this.screenStack.push(screen1);
        if ((screen1 instanceof CardGameScreen2) ||
                (screen1 instanceof CardGameScreen) ||
                (screen1 instanceof TableScreen) ||
                (screen1 instanceof GameMenuScreen)) {
            this.inGame = true;
        } else if (!(screen1 instanceof RulesScreen)) {
            this.inGame = false;
        }
        if (!this.inGame) {
            this.showBanner(true);
        }
        super.setScreen(screen1);
    }

    /**
     * Falls back to a one-element array holding statusText when the platform returns null.
     */
    public String[] getPlatformStrings() {
        String[] platformStrs = this.platform.getSavedFiles();
        if (platformStrs == null) {
            platformStrs = new String[]{this.statusText};
        }
        return platformStrs;
    }

    public void showTextPromptWithTitle(String message, String title, int maxLength, TextInputCallback callback) {
        this.showDialog(null, message, title, maxLength, callback);
    }

    public void pushScreen(Screen screen1) {
        this.pushScreenWith(screen1, true);
    }

    /**
     * iOS gets its link whatever the store flags say. Otherwise isHuaweiStore, then
     * isRustoreStore, picks the link, and the default store is used when neither is set.
     */
    public String getStoreUrl() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return "https://apps.apple.com/ru/app/idAPPLE_APP_ID";
        } else if (isHuaweiStore)
            return "https://appgallery.huawei.com/app/APPGALLERY_APP_ID";
        else if (isRustoreStore) return "https://www.rustore.ru/catalog/app/com.example.cardapp";
        else {
            return "https://play.google.com/store/apps/details?id=com.example.cardapp";
        }
    }

    /**
     * Three paths. Android uses the platform's native dialog with every argument. iOS uses the
     * GDXDialogs prompt, where a null title shows as empty and the labels are fixed to Cancel and
     * OK. Other platforms add a popup to the current stage, and nothing happens when there is no
     * stage.
     */
    public void showDialog(String title, String message, String value, int maxLength, final TextInputCallback callback) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            this.platform.showInputDialog(title, message, value, maxLength, callback);
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            if (title != null) {
                this.textPromptBuilder.setTitle(title);
            } else {
                this.textPromptBuilder.setTitle("");
            }
            this.textPromptBuilder.setMessage(message);
            this.textPromptBuilder.setCancelButtonLabel("Cancel");
            this.textPromptBuilder.setConfirmButtonLabel("OK");
            this.textPromptBuilder.setMaxLength(maxLength);
            this.textPromptBuilder.setValue(value);
            this.textPromptBuilder.setTextPromptListener(callback);
            this.textPromptBuilder.build().show();
        } else {
            Stage stage = this.getCurrentStage();
            if (stage == null) {
                return;
            }
            // Popup width is 800 for a maxLength under 10 and 1000 otherwise.
            float width = (maxLength < 10) ? 800.0f : 1000.0f;
            final TextInputPopup popup = new TextInputPopup(this, width, callback) {
                @Override
                public boolean remove() {
                    if (callback != null) {
                        callback.cancel();
                    }
                    return super.remove();
                }
            };
            popup.show(title, message, maxLength, false);
            popup.setText(value);
            stage.addActor(popup);
        }
    }

    /**
     * Adds a screen on top without hiding the current one and sets screen directly, so inGame and
     * the banner stay as they were. With resume the new screen is shown and sized to the window. A
     * null screen is ignored.
     */
    public void pushScreenWith(Screen screen1, boolean resume) {
        if (screen1 != null) {
            this.screenStack.push(screen1);
            this.screen = screen1;
            if (resume) {
                this.screen.show();
                this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        }
    }

    public PlatformBridge.ShareInfo getShareInfo() {
        return this.platform.getShareInfo();
    }

    public void showToastMessage(String text) {
        this.showToast(text);
    }

    /**
     * Drops any current connection, opens one to serverHost on port 9100, and sends a once
     * connected. connecting is cleared on send or on failure. Without a platform connectNetwork
     * returns null, and setListener throws into the catch, which takes the same path as a
     * connection error.
     */
    public void connectToServer(final Object a) {
        try {
            if (this.networkClient != null) {
                this.networkClient.disconnect();
            }
            this.networkClient = this.connectNetwork(InternetLobbyDialog.serverHost, 9100);
            this.networkClient.setListener(new ConnectionListener() {
                @Override
                public void onConnected() {
                    if (networkClient != null) {
                        networkClient.sendMessage(a);
                        connecting = false;
                    }
                }

                @Override
                public void onError() {
                    cancelRequests();
                    showLocalizedToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                    connecting = false;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            this.cancelRequests();
            this.showLocalizedToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
            this.connecting = false;
        }
    }

    public String getDeviceIdentifier() {
        return this.platform.getDeviceId();
    }

    /**
     * The array is indexed by settings.language (0, 1 or 2), so it needs three entries. Nothing is
     * shown without settings.
     */
    public void showLocalizedToast(String[] strArmas) {
        if (settings != null)
            showToast(strArmas[settings.language]);
    }

    public void removeResizeListener(Runnable listener) {
        this.resizeListeners.remove(listener);
    }

    public void addResizeListener(Runnable listener) {
        this.resizeListeners.add(listener);
    }

    /**
     * Re-applies the current screen size with camera centring, for example after the design size
     * changed.
     */
    public void refreshViewport() {
        if (this.getCurrentStage() != null) {
            final int sWidth = this.getCurrentStage().getViewport().getScreenWidth();
            final int sHeight = this.getCurrentStage().getViewport().getScreenHeight();
            this.getCurrentStage().getViewport().update(sWidth, sHeight, true);
        }
    }

    public String getLanguageCode() {
        return this.platform != null ? this.platform.getLanguageCode() : "en";
    }

    /**
     * Saves the new total as "xpPoints" before saveGameState runs.
     */
    public void addXp(int amount) {
        int newXp = gameState2.xpPoints + amount;
        gameState2.xpPoints = newXp;
        saveSettingInt("xpPoints", newXp);
        this.saveGameState();

    }

    public void initPlatform() {
        if (platform != null) {
            platform.init();
        }
    }

    /**
     * Next message polled from the connection, or null when there is none.
     */
    public Object getPendingResult() {
        return this.networkClient != null ? this.networkClient.pollMessage() : null;
    }

    /**
     * Registers the offers again when the platform reports that billing is available.
     */
    public void reconnectIfNeeded() {

        if (this.platform != null && this.platform.isBillingAvailable()) {
            installPurchases();
        }
    }

    /**
     * Never drops below 0: with 0 remaining it stays 0. The value is saved as "rewardRemaining".
     */
    public void useReward() {
        this.gameState2.rewardRemaining = Math.max(0, this.gameState2.rewardRemaining - 1);
        saveSettingInt("rewardRemaining", gameState2.rewardRemaining);
        this.saveGameState();
    }

    /**
     * gdx-pay callbacks. The constructor replaces the static purchaseHandler. Bought items go to
     * the handler registered for their product id in the map shared with CardGame. Restored items
     * go to the static handler. Errors and cancels only clear purchasePending, and install and
     * restore errors are ignored.
     */
    public static class StoreObserver implements PurchaseObserver {


        Map productHandlers;

        public StoreObserver(PurchaseHandler handler, Map products) {
            CardGame.purchaseHandler = handler;
            this.productHandlers = products;
        }

        @Override
        public void handleInstall() {

        }

        @Override
        public void handleInstallError(Throwable e) {

        }

        @Override
        public void handleRestore(Transaction[] transactions) {
            // Each restored transaction goes to the static handler, which is read again for every
            // transaction.
            if (transactions != null) {
                for (Transaction transaction : transactions) {
                    if (CardGame.purchaseHandler != null) {
                        purchaseHandler.onPurchase(transaction);
                    }
                }
            }
        }

        @Override
        public void handleRestoreError(Throwable e) {
        }

        @Override
        public void handlePurchase(Transaction transaction) {
            CardGame.purchasePending = false;
            // With no handler registered for the id, the purchase only clears the flag.
            if (this.productHandlers.containsKey(transaction.getIdentifier())) {
                ((CardGame.PurchaseHandler) this.productHandlers.get(transaction.getIdentifier())).onPurchase(transaction);
            }
        }

        @Override
        public void handlePurchaseError(Throwable e) {
            CardGame.purchasePending = false;
        }

        @Override
        public void handlePurchaseCanceled() {
            CardGame.purchasePending = false;
        }
    }

    public static boolean purchasePending = false;
    /**
     * onPurchase gets a transaction, or null when verifyPurchase cannot reach the server.
     * onPurchaseInfo does nothing unless overridden.
     */
    public static abstract class PurchaseHandler {
        public void onPurchaseInfo(Information information, String purchaseToken, String productId) {}
        public abstract void onPurchase(Transaction transaction);
    }

    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * Native text entry shown over the game view for chat input (BaseChatPanel); set by the
     * launcher that has one.
     */
    public app.ui.InputOverlay nativeInput;

    /**
     * Gold paid for watching a rewarded video, as the server last sent it (VideoPriceMessage).
     */
    public int videoGoldPrice = 20;

    // Read by the dialogs of app/ui and ui/; nothing in the code sets them.
    public boolean compactLayout;
    public boolean altIcons;
    public Actor accountInfoPanel;
    public TapListener tapListener;

    public interface TapListener {
        void onTap(byte type);
    }

    /**
     * Height kept free above the view for a status bar or cut-out; the desktop window has none.
     */
    public float getTopInset() {
        return 0;
    }

    // Menu state read by program B's menu screens (app/screens, app/game/ui).
    /** Player level; Uno shows in the board-games tab above 50. */
    public int level = 0;
    /** Purchases allowed: on iOS the poker games of the card tab show only then. */
    public boolean allowPurchases = false;
    /** Set by the main menu when the no-ads product is priced in roubles. */
    public boolean rubleStore = false;
    public boolean rubleDiscount = false;
    /** The review prompt was shown in this run. */
    public boolean ratingPrompted = false;
    /** Tab last open in the statistics screen. */
    public int statisticsTab = 0;
    /** Variant whose rules the rules screen shows. */
    public String rulesVariant;
    /** News waiting to be shown when the game menu opens. */
    public boolean newsPending = false;
    /** The daily reward dialog has been opened in this run. */
    public boolean rewardDialogOpen = false;

    /**
     * Local play over Bluetooth found it off or missing (the lobby's join and host paths); the
     * platform bridge has no call that turns it on, so the player is told.
     */
    public void showNetworkError() {
        showLocalizedToast(new String[]{"Bluetooth недоступен", "Bluetooth недоступний", "Bluetooth is unavailable"});
    }

    /** Joining a room only to watch the game (set by the room dialog). */
    public boolean watchMode = false;
    /** Bet chosen in the create-room dialog. */
    public int betAmount = 0;
    /** Cleared when the create-room dialog closes. */
    public boolean dialogOpen = false;

    // Online state that InternetScreen keeps between its screens.
    /** The public chat accepts messages from this player. */
    public boolean canWriteChat = false;
    /** Watching a table, not playing at it. */
    public boolean viewersMode = false;
    /** The next pause sends no leave notice to the server. */
    public boolean skipPauseNotify = false;
    /** Friend and black lists as the server sends them in the account data. */
    public String friends;
    public String enemies;
    /** The friend or black list must be asked for again. */
    public boolean friendListRefresh = false;
    public boolean blackListRefresh = false;
    /** Prices the server announces. */
    public int reklamaPrice;
    public int premiumPrice;
    public int premiumPriceTenth;
    public int changeNamePrice;
    /** Purchases are turned off for this build. */
    public boolean purchasesDisabled = false;

    /** Sets the in-game flag that setScreen otherwise keeps (the internet lobby clears it). */
    public void setGameActive(boolean active) {
        this.inGame = active;
    }

    // Online lobby (InternetScreen) and profile page (ProfileWidget) members.
    /** A player of media shown over the lobby, paused and resumed with it; no launcher sets one. */
    public MediaPlayer mediaPlayer;

    public interface MediaPlayer {
        void update();

        void close();
    }

    /** Called after mediaPlayer.update() when the lobby resumes; the player itself holds what is resumed. */
    public void resumeMedia() {
    }

    /**
     * The lobby is entered over an open connection: the connecting flag that the connect path
     * sets is cleared, as startGame and startOnlineGame do.
     */
    public void resetConnection() {
        this.connecting = false;
    }

    /**
     * The server has credited a Yandex purchase by its token (cPurchaseYandexOK). Only a Yandex
     * store could consume it, and no platform here has one, so nothing is done.
     */
    public void consumePurchase(String token) {
    }

    /**
     * Called once, when the lobby gets the player's own account data and has no public chat yet.
     * The lobby builds the chat itself (createChats) and opens writing on CanWriteToChatMessage;
     * nothing else is held for it here.
     */
    public void initChatAccess() {
    }

    /**
     * Shows the waiting indicator (rombAnimation) on the current stage and runs the action on the
     * next frame, so the indicator is drawn before the work starts.
     */
    public void runWithLoading(final Runnable action) {
        // Needs a current stage whenever rombAnimation exists. postRunnable runs the action on the
        // render thread on the next frame, and the indicator is removed after the action unless
        // the action throws.
        if (this.rombAnimation != null) this.getCurrentStage().addActor(this.rombAnimation);
        Gdx.app.postRunnable(() -> {
            action.run();
            if (this.rombAnimation != null) this.rombAnimation.remove();
        });
    }

    // Members used by app/minelor (CardGameScreen2) and valsavik.
    /** Demo play: the tables hide the status line, smiles, surrender and the other player controls. */
    public boolean demoMode;
    /** Offline, an ad may follow each finished round (as GdxGame.usefullscreenaftergame). */
    public boolean adsOnRound = true;

    /**
     * Decodes an image sent over the network (stickers, avatars) into a reference-counted texture
     * and hands it on; an undecodable buffer hands on null.
     */
    public void decodeTexture(byte[] data, java.util.function.Consumer<app.cards.RefCountedTexture> callback) {
        app.cards.RefCountedTexture texture;
        try {
            // The decoded pixmap is disposed once the texture holds its data; the texture then
            // belongs to the callback.
            Pixmap pixmap = new Pixmap(data, 0, data.length);
            texture = new app.cards.RefCountedTexture(pixmap);
            pixmap.dispose();
        } catch (RuntimeException e) {
            texture = null;
        }
        callback.accept(texture);
    }

    /** Called by the tables when the players' names panel shows; the desktop build has nothing to do then. */
    public void onPlayersPanelShown() {
    }

    // Members used by app/game2 (TableScreen)
    /**
     * Cleared when a table opens (program A's GdxGame.ignoreReklama, set there from the
     * interstitial's result); nothing reads it.
     */
    public boolean needsReconnect = false;

    /**
     * Called with false when a table opens (program A's GdxGame.SetAutoCachBanner, whose body is
     * empty there too).
     */
    public void setTableActive(boolean active) {
    }

    /**
     * Start of the current table session, passed to recordSession when the table closes. Nothing
     * sets it yet, and program A's CloseGame records no session, so recordSession does nothing.
     */
    public long playStartTime;

    public void recordSession(long startTime) {
    }
    // Members used by program B's tables (TablePlayScreen, RamsTableScreen, DominoBoardScreen).
    public boolean isPortrait() {
        return !landscape;
    }

    // Members used by program B's tables (TablePlayScreen, app.game2.BaseGameScreen): writes every
    // game's statistics record (program A's cStatistic.write, per game); like reloadSettings it
    // skips slot 0, which is never loaded.
    public void saveStats() {
        for (int i = 1; i < gameState2.handlers.length; i++) {
            if (gameState2.handlers[i] != null) gameState2.handlers[i].save();
        }
    }

    // Member used by Game101Table: the pass button starts hidden when set.
    public boolean hideButtons;
}
