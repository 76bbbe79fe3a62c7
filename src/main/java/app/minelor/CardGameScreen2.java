/*
 * Base screen for turn-based card games on a libGDX stage, run in one of three modes: an offline
 * game against bots, a host whose game serves clients through app.messageQueue, or a client that
 * talks to a server through app.networkClient. The constructor builds the stage, its five layer
 * groups and the game channel. show() queues the assets, and the first render after loading calls
 * initGameScreen, which builds the HUD and either restores a saved offline game or starts a new
 * one. Each frame, update pumps pending packets into the inherited _messages list, and
 * processMessageQueue hands them one at a time to handleMessage. handleMessage then drives seats,
 * chat, smiles, stickers, the turn timer and result panels. Subclasses supply the game itself, its
 * round handling and its viewport logic.
 */
package app.minelor;

import app.ui.dialog.SettingsDialog;
import app.ui.dialog.FreePlaceDialog;
import app.ui.dialog.MariageSettingsDialog;
import app.ui.dialog.SortCardsSettingsDialog;
import app.ui.dialog.PiramideSettingsDialog;
import app.ui.dialog.SpiderColumnsDialog;
import app.ui.dialog.QuitSurrenderDialog;
import app.ui.dialog.TextInputPopup;

import app.ui.button.BlueNinePatchButton;

import app.game.LongBitmask;

import app.cards.ShadowLabel;
import app.cards.RefCountedTexture;

import app.chat2.PrivateChats;

import app.screens.MainMenuScreen;
import app.screens.RulesScreen;
import app.screens.GameMenuScreen;
import app.screens.InternetScreen;

import app.game.ui.GameMenu;

import app.stats.GameStats;

import app.settings.AgreedRulesDialog;

import app.game.ui2.PlayerSeatView;

import app.outline2.BaseController;

import motion.BaseRenderer;

import layout.SeatLayout;
import app.seats.SeatManager;

import carousel.CarState;

import app.network.NetworkClient;
import app.network.MessageQueue;

import game.ui.ActionPanel;
import game.ui.SpeechBubble;
import game.ui.ExpandableMenu;
import game.ui.ResultBanner;
import game.ui.ChatDialog;
import game.ui.ScoreBoard;
import game.ui.MessagePanel;
import game.ui.ResultBoard;
import game.ui.LabelPanel2;
import game.ui.FadingImage2;
import game.ui.PulsingImage;

import panels.PlayerNamesPanel;

import input.TextInputCallback;

import app.smiles.SmilePicker;

import app.stickers.StickerPicker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.AgreedSaver;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameNotify;
import com.raldavik.mkenin.agf.newVersion.localGame.GameNotifyToClients;
import com.raldavik.mkenin.agf.newVersion.localGame.NetworkClientGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class CardGameScreen2  extends GameNotify implements Screen {
    public static Color BACKGROUND_COLOR = new Color(0.18f, 0.38f, 0.80f, 1f);

    /**
     * Stacking order of the screen's layers. The constructor adds one Group per constant in
     * declaration order, so DOWN is drawn first and TOP last. getLayer indexes by ordinal, so
     * reordering the constants changes what covers what.
     */
    public enum LayerSlot {
        DOWN,
        DOWN_TOP,
        MIDDLE,
        MIDDLE_TOP,
        TOP
    }

    /**
     * Turn countdown image, anchored bottom-left. Its drawable is swapped to one of the 30
     * timerFrames by the whole seconds left.
     */
    protected Image timerImage;
    /**
     * Seconds until the next ping. update resets it to 10 after each send, so the first ping goes
     * out 15 seconds after loading ends.
     */
    private float pingTimerValue = 15f;
    /**
     * When true, processMessageQueue ignores its delays, setTurn asks the game to move for the
     * local seat, and showTurnMenu starts the next game at once.
     */
    protected boolean autoNextRound = false;
    private final Stage stage;
    protected PulsingImage turnIndicator;
    /**
     * Used in this class only as a multiplier on the status label's font scale.
     */
    protected float speedFactor = 0.7f;
    /**
     * Set by loadAssets and cleared by render once the AssetManager reports finished, just before
     * initGameScreen. While it is set, update returns at once.
     */
    private boolean loading;
    protected ExpandableMenu menu;
    protected ResultBanner resultPanel;
    protected Image smileIcon;
    protected Image stikerIcon;
    protected Image chatButton;

    /**
     * Top-right anchor for the expandable menu, recomputed by updateHudPosition before every
     * layout pass.
     */
    protected Vector2 hudPosition;
    protected CarState tableLayout;
    protected String actionText;
    protected String[] playerNames;
    protected GameNotify gameChannel;
    /**
     * One entry per language, indexed the same way as app.settings.language.
     */
    private final String connectionLostTexts[] = {
            "Пропадает связь",
            "Пропадае зв'язок",
            "Connection lost"
    };
    /**
     * Seconds until updateConnection next compares the time since the last received packet. It
     * resets to 5 after each check, or to 3 after a warning toast.
     */
    private float connectTimer = 10;
    protected String redealLabel;
    /**
     * A single ping instance, reused for every send.
     */
    cSocketMessage.cPing pingMessage = new cSocketMessage.cPing();
    protected Image background;
    public CardGame app;
    protected AssetManager assets;
    /**
     * Smile textures by key. dispose calls Texture.dispose on each value.
     */
    public HashMap smileTextures = new HashMap();

    /**
     * Reads from seatManager, which stays null until createPlayerModels runs in startGame.
     */
    public SeatLayout getSeatLayout(int i) {
        return seatManager.getSeat(i);
    }

    /**
     * Account details keyed by account id. Only the first message for an id is stored, and
     * createTableWidgets reapplies the stored data to rebuilt seats.
     */
    private final Map accountData = new HashMap();
    /**
     * Big avatars keyed by account id, stored as RefCountedTexture. retain is called each time a
     * seat takes one, and dispose disposes every stored entry.
     */
    private final Map avatarTextures = new HashMap();

    protected GAME_STATE gameState = GAME_STATE.NONE;

    /**
     * Hook that forwards a text prompt to the app. openChatInput uses it on every platform except
     * desktop.
     */
    public void onWaitMoveChanged(String s, int i, TextInputCallback callback) {
        app.showTextPromptDefault(s, i, callback);
    }

    /**
     * Set by the BaseGame game-over listener and cleared by onNewGameClicked. While it is true,
     * exitGame and pause skip saving the game.
     */
    private boolean gameFinished = false;

    protected boolean canChat = true;
    protected boolean hasSmiles = false;
    /**
     * Last sticker pack chosen, or last code entered, passed as text to StickerPicker. It holds -1
     * until the first choice.
     */
    private int stikerIndex = -1;

    /**
     * The chat, smile and sticker icons live on MIDDLE_TOP, so panels added to that layer later
     * would cover them. toFront only reorders an actor within its own group.
     */
    protected void bringButtonsToFront() {
        if (chatButton != null){
            chatButton.toFront();
        }

        if (smileIcon != null) {
            smileIcon.toFront();
        }

        if (stikerIcon != null) {
            stikerIcon.toFront();
        }
    }

    /**
     * The game counts as over only while the result banner is visible and attached to MIDDLE_TOP.
     * Removing the banner, as restartRound and onNewGame do, ends that state.
     */
    protected boolean isGameOver() {
        return resultPanel != null && resultPanel.getParent() == getLayer(LayerSlot.MIDDLE_TOP) && resultPanel.isVisible();
    }

    /**
     * True when a message queue or a network client exists at construction. This covers both host
     * and client modes.
     */
    protected final boolean onlineGame;

    protected boolean isOnlineGame() {
        return onlineGame;
    }

    private final boolean internetGame;

    protected boolean isInternetGame()
    {
        return internetGame;
    }

    /**
     * Builds an icon that pushes RulesScreen for fileName. When that screen exits, input returns
     * to this stage and the banner is hidden.
     */
    protected Image createMenuButton(final String fileName) {

        Image btn = new Image(app.assets2.iconAt640);
        btn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                app.pushScreen(new RulesScreen(app, fileName) {
                    @Override
                    public void onExit() {
                        resetInputProcessor();
                        app.hideBanner();
                    }
                });
            }
        });

        return btn;
    }

    /**
     * Rule set for the current game. getPlayerCount reads players from it, so it must be non-null
     * before any seat code runs, and restoreGame may replace it with the saved copy.
     */
    protected BaseAgreed agreed;
    protected BaseGame game;
    private NetworkClientGame networkGame;

    /**
     * Both flags are fixed at construction from whether app.messageQueue and app.networkClient
     * exist, and they select the paths in createGame, update and startNewGame.
     */
    private final boolean hasLocalServer;
    private final boolean hasNetworkClient;

    protected AgreedRulesDialog gameMenu;
    private boolean resumedFromInternet = false;


    protected SmilePicker smilePanel;
    protected StickerPicker stikerPanel;
    private ChatDialog chatPanel;
    protected MessagePanel infoDialog;
    protected final int gameCode;
    protected BlueNinePatchButton newGameButton;
    /**
     * Highest wait-move id received. setWaitMoveId only ever raises it.
     */
    private int waitMoveId = 1;
    /**
     * Called after each stage draw in render. It is empty here so subclasses can draw on top.
     */
    void onFrameRenderedHook(){}

    /**
     * Time of the last touchDown on the chat button, used to tell a long press from a tap.
     */
    private long lastTouchTime;
    protected PlayerSeatView[] playerSeats;
    protected Group[] layers;

    protected abstract void onRoundEnd();

    /**
     * The steps run in a set order. tableLayout must exist before seat models are built, and
     * agreed must be set before cardImages is sized by getPlayerCount. The mode flags must be set
     * before createGame, which reads them and may overwrite playerNames[0].
     */
    public CardGameScreen2(CardGame app, cSettings.GAME_TYPE gt, cSettings.GAME_CODE creationParams, BaseAgreed agreed) {
        this.app = app;
        // Forces automatic rounds off for debug builds on devices other than desktop.
        if (CardGame.isDebugBuild() && Gdx.app.getType()!= Application.ApplicationType.Desktop) {
            autoNextRound = false;
        }

        if (app.isWebGl()) {
            app.showFullScreenAtStartGame = true;
        }

        this.agreed = agreed;
        tableLayout = createLayout();
        // Provisional HUD anchor. createTopBar replaces it with the top-right corner inset by 5.
        hudPosition = new Vector2(app.getViewWidth() - avatarSize/2 - 5, this.app.getViewHeight() - avatarSize / 2);
        // Base pause between queued messages. With a multiplier of 1 it is 0.18 seconds, halved to
        // 0.09 seconds when a queue or network client exists.
        messageDelay = app.settings.globalAnimationMultipler * 0.18f;

        if (app.messageQueue!=null || app.networkClient!=null)
            messageDelay *= 0.5f;


        // One-shot setting: it hides the card hint for this game only and clears itself, so the
        // next game follows visualCardHint again.
        if (app.settings.oneGameHideVisualCardHint)
        {
            CardGame.cardHintVisible = false;
            app.settings.oneGameHideVisualCardHint = false;
        }
        else
            CardGame.cardHintVisible = app.settings.visualCardHint;


        // One slot per seat for the smile or sticker image currently shown on that seat.
        cardImages = new FadingImage2[getPlayerCount()];

        this.centerPosition = new Vector2(app.getHalfViewWidth(), app.getHalfViewHeight() * 0.6f);
        gameType = gt;
        // The ordinal of the game code, which also names the save file. Reordering GAME_CODE
        // therefore changes which file a game restores from.
        gameCode = creationParams.ordinal();

        stage = createStage();
        resetInputProcessor();
        // The back key (Esc on the desktop) opens the quit dialog, as the menu's exit icon does.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode != Input.Keys.BACK || event.isHandled()) return false;
                openSurrenderDialog();
                return true;
            }
        });

        // Layers are added in enum order, which fixes their drawing order.
        int layerCount = LayerSlot.values().length;
        layers = new Group[layerCount];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new Group();
            stage.addActor(layers[i]);
        }

        assets = new AssetManager();

        app.hideBanner();

        // In offline games the names come from settings, padded to six with " ". Three stored
        // names leave slots 3 to 5 as " ". In other modes slot 0 takes the server name until
        // PlayersNames arrives.
        if (!app.settings.internetServerGame && app.networkClient == null) {
            String names[] = app.settings.GetPlayersNames();
            playerNames = new String[6];
            for (int i = 0; i < 6; i++) {
                if (i < names.length)
                    playerNames[i] = names[i];
                else
                    playerNames[i] = " ";
            }
        } else {
            playerNames = new String[]{app.settings.internetServerName, " ", " ", " ", " ", " "};
        }

        onlineGame = app.messageQueue!=null || app.networkClient!=null;
        hasLocalServer = app.messageQueue!=null;
        hasNetworkClient = app.networkClient!=null;
        internetGame = app.settings.internetGame;

        // Stored through the platform as the strings "true" or "false".
        app.platform.putString("onlineGame",  onlineGame+"");
        app.platform.putString("internetGame", internetGame + "");

        createGame();

        // In offline games with ads, an interstitial may show at start. If showInterstitialOrAd
        // returns false, the flag is cleared, and exitGame and onTurnChange then take their other
        // branches.
        if (app.showFullScreenAtStartGame && !isOnlineGame() && app.adsEnabled){
            if (!app.showInterstitialOrAd(new Runnable() {
                @Override
                public void run() {

                }
            }, true))
                app.showFullScreenAtStartGame = false;
        }
    }

    /**
     * Handles private messages only in internet server games with a server id of 0 or more.
     * PrivateChats records each message first, unchanged, and then a system notification is built
     * from it. Messages over 250 characters are treated as Base64 images and saved to local files.
     * Texts starting with "##*" show as "[smile]", and texts starting with "@$$@" produce no
     * notification.
     */
    private void showPrivateMessage(cSocketMessage.PlayerSendPrivateMessage  m,int from, int server,int localServer) {
        if (app.settings.internetServerGame && app.settings.internetServerID >= 0){
            PrivateChats c = new PrivateChats(app, app.settings.internetServerID);
            c.receiveMessage(m, from, server, localServer);
            c.dispose();
            byte b[] = null;
            boolean isPicture = false;
            String msg = m.message;
            if (msg.length() > 250)
            {
                String name;
                boolean saveFile;
                // When from is 1, the image is a sticker named by its server and local ids.
                // Otherwise it is a picture named by author id and time, and it is always written.
                if (from == 1){
                    name = "stiker_" + server + "_"  + localServer+".png";
                    // a sticker image is written only once
                    saveFile = !Gdx.files.local(name).exists();
                }
                else {
                    name = "picture_"+m.autorID + m.time+".png";
                    saveFile = true;
                }

                try {

                    // After decoding, m.message is replaced by a marker that points at the saved
                    // file. If decoding fails, the error is logged and the text becomes "photo",
                    // so the notification still reads "[photo]".
                    b = Base64Coder.decode(m.message);
                    if (saveFile)
                        app.saveFile(name, b);

                    m.message = "||%||_" + name;
                    isPicture = true;
                } catch (Exception e){
                    app.logError(e);
                    m.message = "photo";
                }
                msg = "[photo]";

            }
            else
            {
                if (m.message.startsWith("##*"))
                    msg = "[smile]";

                else if (m.message.startsWith("@$$@"))
                    return;
            }

            // Pictures go out as packets with their bytes and text goes out as notifications, both
            // under the author id offset by 2000000. An empty message sends nothing.
            if (!m.message.isEmpty()) {
                if (isPicture) {
                    app.sendPacket(new String[]{m.autorName, m.autorName, m.autorName}, b, m.autorID + 2000000);
                } else
                    app.sendNotify(new String[]{m.autorName, m.autorName, m.autorName}, msg, m.autorID + 2000000);
            }
        }
    }

    private Texture loadSmileTexture(int pack, int index)
    {
        String filename = "universal/smiles" + (pack+1) + ".png";
        int line = index/4;
        assets.load(filename, Texture.class);
        assets.finishLoading();
        Texture tex = assets.get(filename);
        TextureRegion tr = new TextureRegion(tex, (index - line * 4) * 128, line * 128, 128, 128);
        Texture res = app.copyTexture(tr);
        res.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        assets.unload(filename);

        return res;
    }

    /**
     * Writes a received sticker's icon and preview image, then records its number in settings. If
     * a write throws, the rest is skipped and the error is logged.
     */
    private void saveStikerFiles(cSocketMessage.StikerMessage s) {
        try {
            saveLocalFile("stikericon" + s.id + ".png", s.icon);
            saveLocalFile("stikerpresent" + s.id + ".png", s.present);
            app.saveSettingInt("stiker" + s.id, s.num);
        }
        catch (IOException e)
        {
            app.logError(e);
        }
    }

    /**
     * Overwrites any existing file, since append is false.
     */
    private void saveLocalFile(String name, byte[] bytes) throws IOException {
        Gdx.files.local(name).writeBytes(bytes, false);
    }

    /**
     * If the saved game cannot be restored, the save is cleared so later starts do not try it
     * again. The continue toast is skipped on iOS.
     */
    private boolean restoreSavedGame() {
        boolean loaded = this.restoreGame(Gdx.app.getPreferences(getPreferencesName()));
        if (loaded) {
            if (Gdx.app.getType() != Application.ApplicationType.iOS) {
                app.showLocalizedToast(new String[]{
                        "Продолжение игры",
                        "Продовження гри",
                        "Continue game"});
            }
        }

        else
        {
            clearSavedGame();
        }

        return loaded;
    }

    /**
     * Modal panel on MIDDLE_TOP offering Reconnect or Cancel. Cancel leaves through exitGame, and
     * hiding the panel returns input to the stage.
     */
    private void showConnectionLostDialog() {
        String text = new String[]{
                "Связь с сервером потеряна",
                "Связь с сервером потеряна",
                "Connection lost"}[app.settings.language];
        ActionPanel p =  new LabelPanel2(app, text) {

            @Override
            public void onHidden() {
                CardGameScreen2.this.resetInputProcessor();
            }
        };

        String reconnect = new String[]{
                "Подключиться",
                "Подключиться",
                "Reconnect"}[app.settings.language];

        p.addButtonAt(reconnect, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                reconnect();
            }
        }, 2, 0.9f);

        String cancel = new String[]{
                "Отмена",
                "Відмінити",
                "Cancel"}[app.settings.language];

        p.addButtonAt(cancel, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                super.clicked(event, x, y);
                exitGame();

            }
        }, 1.1f, 0.9f);


        addToLayer(p, LayerSlot.MIDDLE_TOP);
        p.show();
    }

    protected int reconnectCount = 0;
    protected boolean waitingReconnect = false;

    /**
     * Skipped for hosts and while a connection attempt is running. The first block acts as a
     * silence watchdog every 5 seconds: after 40 seconds without data in an internet server game
     * it disconnects, and after 15 seconds it shows a toast and checks again in 3 seconds. The
     * second block handles a missing or closed client.
     */
    private void updateConnection(float delta) {
        if (!isLocalServerGame() && !app.connecting) {
            if (app.networkClient != null && app.networkClient.isConnected() && app.settings.internetGame) {
                connectTimer -= delta;
                if (connectTimer <= 0) {
                    connectTimer = 5;
                    if (System.currentTimeMillis() - app.networkClient.getLastReceiveTime() > 40000 && app.settings.internetServerGame) {
                        app.networkClient.disconnect();

                    } else if (System.currentTimeMillis() - app.networkClient.getLastReceiveTime() > 15000) {
                        app.showLocalizedToast(connectionLostTexts);
                        connectTimer = 3;
                    }
                }
            }

            if (app.networkClient == null || !app.networkClient.isConnected()) {
                if (app.settings.internetServerGame) {
                    // Marks a connection attempt as running, which makes later frames skip this
                    // method. EnterToServerOKMessage clears the mark again.
                    app.connecting = true;
                    // While reconnectCount is 0, one automatic reconnect is tried. Once it reaches
                    // 1, later losses show the connection-lost dialog instead.
                    if (reconnectCount < 1) {
                        reconnectCount++;
                        app.showLocalizedToast(new String[]{
                                "переподключение...",
                                "перепідключення...",
                                "reconnect..."});
                        reconnect();
                    } else {
                        app.showLocalizedToast(new String[]{
                                "Связь с сервером потеряна.",
                                "Зв'язок з сервером втрачено.",
                                "Connection lost."
                        });

                        if (!app.settings.internetServerGame) {
                            app.cancelRequests();
                            exitGame();
                        } else {
                            showConnectionLostDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Last list of account ids per server seat. createTableWidgets uses it to refresh avatars
     * whenever the seats are rebuilt.
     */
    private cSocketMessage.CurrentRoomPlayersIDs roomPlayerIds;

    /**
     * Empties and flushes this game's preferences file. If a round-info panel exists, it is
     * replaced with a fresh one, which drops the data it held.
     */
    void clearSavedGame(){
        Preferences p = Gdx.app.getPreferences(getPreferencesName());
        p.clear();
        p.flush();

        if (roundInfoPanel != null) {
            roundInfoPanel = createScorePanel();
        }
    }

    /**
     * Uses the 1024 by 682 corner of the background texture, filled to the view size. render draws
     * it by hand before the stage, since it is not a stage actor.
     */
    private void loadBackgroundImage() {
        Texture texture = loadTexture("backgrounds/games/" + app.settings.getBackgroundFileName(gameType));
        background = new Image(new TextureRegion(texture, 0, 0, 1024, 682));
        background.setScaling(Scaling.fill);
        background.setSize(app.getViewWidth(), app.getViewHeight());
    }

    /**
     * Called after any dialog or pushed screen closes, to give input back to this stage.
     */
    protected void resetInputProcessor() {
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * The panel is created lazily. addActor detaches it from any earlier parent, so repeated taps
     * never add a second copy.
     */
    private void showRoundInfo() {

        if (roundInfoPanel == null) {
            roundInfoPanel = createScorePanel();
        }

        addToLayer(roundInfoPanel, CardGameScreen2.LayerSlot.TOP);
    }

    /**
     * On wide screens the icons stack up the left edge, otherwise they run along the bottom, at
     * 110, 220 and 330 units times the scale. With a scale of 1.2 that gives 132, 264 and 396.
     */
    private void positionChatButton() {
        if (app.isWideScreen()) {
            chatButton.setPosition(5, app.clampScale(1.7f) * 110, Align.bottomLeft);
        } else {
            chatButton.setPosition(app.clampScale(1.7f) * 110, 5, Align.bottomLeft);
        }
        chatButton.setScale(app.clampScale(1.7f));
    }

    private void positionSmileIcon() {
        if (app.isWideScreen()) {
            smileIcon.setPosition(5, app.clampScale(1.7f) * 220, Align.bottomLeft);
        } else {
            smileIcon.setPosition(app.clampScale(1.7f) * 220, 5, Align.bottomLeft);
        }
        smileIcon.setScale(app.clampScale(1.7f));
    }

    private void positionStikerIcon() {
        if (app.isWideScreen()) {
            stikerIcon.setPosition(5, app.clampScale(1.7f) * 330, Align.bottomLeft);
        } else {
            stikerIcon.setPosition(app.clampScale(1.7f) * 330, 5, Align.bottomLeft);
        }
        stikerIcon.setScale(app.clampScale(1.7f));
    }

    /**
     * Landscape stretches the design size to fit the window, while portrait extends it. Both
     * viewports share app.batch.
     */
    protected Stage createStage() {
        if (app.landscape)
            return new Stage(new StretchViewport(CardGame.screenDesignWidth, CardGame.screenDesignHeight), app.batch);
        else
            return new Stage(new ExtendViewport(CardGame.screenDesignWidth, CardGame.screenDesignHeight), app.batch);
    }

    /**
     * Fixed-seat games override this. It changes panel layout, the winner test in showTurnMenu,
     * the XP formula, surrender handling and the client setup in createGame.
     */
    public boolean isRoomSeatsFixed() {
        return false;
    }

    protected boolean hasNetworkClientFlag() {
        return hasNetworkClient;
    }

    protected boolean isLocalServerGame() {
        return hasLocalServer;
    }

    /**
     * Rotates server seat ids so the local player becomes seat 0. With 4 players and playerId 2,
     * server 1 becomes 3 and server 3 becomes 1. Ids are assumed to lie from 0 to count minus 1.
     */
    public int toLocalSeat(int serverId) {
        int num = serverId - playerId;
        if (num < 0)
            return getPlayerCount() + num;
        else return num;
    }

    /**
     * The icon is 100 units square with a bottom-left origin, so scaling grows it away from the
     * corner.
     */
    protected void createChatButton() {
        chatButton = new Image(app.assets2.loadTexture("universal/chatButton.png"));
        chatButton.setSize(100, 100);
        chatButton.setOrigin(Align.bottomLeft);
        positionChatButton();
        chatButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // a long press opens the chat dialog, a short tap the text input
                if (System.currentTimeMillis() - lastTouchTime >= 1500 && isInternetGame()) {
                    openChatDialog();
                    return;
                }
                openChatInput();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                lastTouchTime = System.currentTimeMillis();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addToLayer(chatButton, LayerSlot.MIDDLE_TOP);
    }

    /**
     * Only shown when app.pendingIds is not empty and the game is an internet game.
     */
    protected void createStikerButton() {
        if (!app.pendingIds.isEmpty()) {

            if (app.settings.internetGame) {
                stikerIcon = new Image(app.assets2.loadTexture("universal/StikerIcon.png"));
                stikerIcon.setSize(100, 100);
                stikerIcon.setOrigin(Align.bottomLeft);
                positionStikerIcon();
                stikerIcon.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        openStikerPicker();
                    }
                });
                addToLayer(stikerIcon, LayerSlot.MIDDLE_TOP);
            }
        }
    }

    protected float messageDelay;
    private final cSettings.GAME_TYPE gameType;

    /**
     * Routes through gameChannel, which is the local BaseGame or the NetworkClientGame chosen in
     * createGame or restoreGame.
     */
    protected void sendMessage2(Object message){
        gameChannel.sendMessage(message);
    }

    /**
     * Needs playerSeats and playerNames to each hold at least getPlayerCount entries.
     */
    protected void updatePlayerNames() {
        for (int i=0; i < getPlayerCount(); i++){
            playerSeats[i].setText(playerNames[i]);
        }
    }

    /**
     * Surrender is allowed only while the game is running, and online only in two-player games.
     */
    protected boolean canSurrender(){

        return (!isOnlineGame() && !isGameOver()) || (!isGameOver() && getPlayerCount()==2);
    }

    protected void onViewerCountChanged(int count) {

    }

    protected void hideStatusLabel() {
        statusLabel.setVisible(false);
    }

    protected ShadowLabel statusLabel;
    private TextureRegion[] timerFrames;

    /**
     * Clears the turn holder. Subclasses may extend this.
     */
    protected void onNewRound() {
        turnPlayer = -1;
    }

    protected Group getLayer(LayerSlot layerSplat) {
        return layers[layerSplat.ordinal()];
    }

    /**
     * Used by the rules menu item. After an offline game ends, the rules dialog opens with null
     * rules. Otherwise the current rules open read-only, with a toast whose text differs between
     * online and offline games.
     */
    void onRestartRedeal(){
        if (isGameOver() && !isOnlineGame()) {
            gameMenu.show(null, gameCode);
            return;
        }

        if (agreed!=null && gameCode>=0) {
            gameMenu.show(agreed, gameCode);
            String[] message = isOnlineGame()?(new String[]{"Только просмотр.",
                    "Тільки перегляд.",
                    "Just preview."}):(new String[]{"Пока игра не окончена, только просмотр.",
                    "Поки гра не закінчена, тільки перегляд.",
                    "While the game is not over, just preview."});
            app.showLocalizedToast(message);
        }
    }

    /**
     * Only GAME_ROUND triggers onRoundStart. Other states are just stored.
     */
    protected void setGameState(GAME_STATE state) {
        gameState = state;
        if (state == GAME_STATE.GAME_ROUND){
            onRoundStart();
        }
    }

    protected void onRoundStart() {
    }

    /**
     * Suppressed in demo mode. The label is repositioned each time, because its centre follows
     * seat 0.
     */
    protected void showStatusLabel(String text) {
        if (!app.demoMode){
            statusLabel.setText(text);
            statusLabel.setVisible(true);
            updateStatusLabelPosition();
        }
    }

    private boolean playerLeft = false;

    /**
     * Reads from the local BaseGame, which is null in client mode.
     */
    protected float getPlayTime(){
        return game.getPlayTime();
    }

    /**
     * Rebuilds the menu from scratch. The surrender item is always added. The settings item is
     * added when allowed and the game type has settings, the rules item when rules exist, and the
     * subclass widget always comes last.
     */
    protected void createTopBar() {
        hudPosition = new Vector2(app.getViewWidth() - 5, app.getViewHeight() - 5);
        if (menu!=null)
            menu.remove();

        menu = new ExpandableMenu(app, avatarSize);
        addToLayer(menu, LayerSlot.MIDDLE_TOP);

        Image surrend = new Image(app.assets2.iconAt512);
        surrend.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openSurrenderDialog();
            }
        });

        menu.addMenuItem(surrend);

        if (hasSettingsButtonAlt() && GameMenu.hasSettings(app.gameSettings.gameType)) {
            Image settings = new Image(app.assets2.iconAt384);
            settings.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    app.playSound(app.assets2.clickSound);
                    SettingsDialog dlg;
                    // Each game type with its own settings gets a matching dialog, for example
                    // SPIDER opens SpiderColumnsDialog. Every dialog variant hides the banner when
                    // it hands input back.
                    if (app.gameSettings.gameType == cSettings.GAME_TYPE.G1000) {
                        dlg = new MariageSettingsDialog(app, app.gameSettings.gameType, true) {
                            public void restoreInputProcessor() {
                                super.restoreInputProcessor();
                                app.hideBanner();
                            }
                        };
                    } else if (app.gameSettings.gameType == cSettings.GAME_TYPE.DEBERC) {
                        dlg = new SortCardsSettingsDialog(app, app.gameSettings.gameType, true) {
                            public void restoreInputProcessor() {
                                super.restoreInputProcessor();
                                app.hideBanner();
                            }
                        };
                    } else if (app.gameSettings.gameType == cSettings.GAME_TYPE.PIRAMID) {
                        dlg = new PiramideSettingsDialog(app, app.gameSettings.gameType, true) {
                            public void restoreInputProcessor() {
                                super.restoreInputProcessor();
                                app.hideBanner();
                            }
                        };
                    } else if (app.gameSettings.gameType == cSettings.GAME_TYPE.SPIDER) {
                        dlg = new SpiderColumnsDialog(app, app.gameSettings.gameType) {
                            public void restoreInputProcessor() {
                                super.restoreInputProcessor();
                                app.hideBanner();
                            }
                        };
                    } else if (app.gameSettings.gameType == cSettings.GAME_TYPE.SCORPIO) {
                        dlg = new FreePlaceDialog(app,app.gameSettings.gameType, true) {
                            public void restoreInputProcessor() {
                                super.restoreInputProcessor();
                                app.hideBanner();
                            }
                        };
                    } else {
                        dlg = new SettingsDialog(app, app.gameSettings.gameType, true) {
                            public void restoreInputProcessor() {
                                super.restoreInputProcessor();
                                app.hideBanner();
                            }
                        };
                    }
                    addToLayer(dlg, LayerSlot.MIDDLE_TOP);
                    app.closePrompt();
                }
            });

            menu.addMenuItem(settings);
        }


        if (agreed != null && hasRulesButton()) {
            Image rules = new Image(app.assets2.iconAt640);
            rules.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    app.playSound(app.assets2.clickSound);
                    onRestartRedeal();
                }
            });

            menu.addMenuItem(rules);
        }

        menu.addMenuItem(createTopWidget());

        menu.toFront();

        updateHudLayout();
    }


    protected abstract Image createTopWidget();

    /**
     * Offline only: the result is recorded and the save file is cleared, so a finished game is
     * never restored.
     */
    protected void recordGameStat(int playerIndex){
        if (!isOnlineGame()){
            recordWinStats(playerIndex);
            clearSavedGame();
        }
    }

    protected float turnTimeLeft = 0;
    protected float turnTimeRounded = 0;

    protected int numViewers = 0;

    /**
     * Centres the seat's smile or sticker image on the point. It does nothing when the slot is
     * empty.
     */
    void setStikerPosition(int id, float x, float y) {
        if (cardImages!=null && cardImages[id] != null) cardImages[id].setPosition(x, y, Align.center);
    }

    /**
     * Old bubbles are removed first, so calling this again, as resize does, leaves only one set.
     * New bubbles start fully transparent and ignore touches.
     */
    protected void createSpeechBubbles() {
        if (speechBubbles != null) {
            for (Actor msgDialogPanel :  speechBubbles){
                if (msgDialogPanel != null){
                    msgDialogPanel.remove();
                }
            }
        }
        speechBubbles = new SpeechBubble[getPlayerCount()];
        for (int i = 0 ; i < getPlayerCount(); i++){
            SeatLayout p = getSeatLayout(i);
            float off = getSeatOffsetY(i);
            speechBubbles[i] = new SpeechBubble(app, getCardRegion(p), p, off, app.boldFont);
            speechBubbles[i].setColor(1,1,1,0);
            speechBubbles[i].setTouchable(Touchable.disabled);
            addToLayer(speechBubbles[i], LayerSlot.MIDDLE_TOP);
        }
    }

    protected float getSeatOffsetY(int i ){
        return 0;
    }

    protected abstract void onRoundOver(NotifyMessage.RoundOver message);

    /**
     * Clears offline messages, restarts the round and rebuilds the seat models. Clearing
     * gameFinished lets pause and exitGame save this new game again.
     */
    protected void onNewGameClicked(){
        clearMessages();
        app.platform.putString("newGameButtonClick", "true");
        restartRound();
        createPlayerModels();

        gameFinished = false;

        hideStatusLabel();
        newGameButton.setVisible(false);
    }

    /**
     * Removes the result banner, which ends isGameOver, then clears room widgets and starts a new
     * game.
     */
    protected void restartRound(){
        if (resultPanel != null) {
            resultPanel.remove();
        }
        turnPlayer = -1;
        clearRoomWidgets();
        startNewGame();
    }

    protected String getScoreLabel() {
        return new String[]{"Очки:", "Очки:", "Points:"}[app.settings.language];
    }

    protected ResultBoard namePanel;
    protected ScoreBoard scorePanel;
    protected PlayerNamesPanel roundInfoPanel;

    /**
     * Offline, with ads enabled, after the game ends on a wide screen, and when no start
     * interstitial is pending, the anchor moves down 150 units.
     */
    protected void updateHudPosition() {
        hudPosition = new Vector2(app.getViewWidth() - 5, app.getViewHeight() - 5);
        if (isGameOver() && app.adsEnabled && !isOnlineGame()){
            if (!app.showFullScreenAtStartGame && app.isWideScreen()){
                hudPosition.y -= 150;
            }
        }

        if (menu!=null)
            menu.setOrigin(Align.topRight);
    }

    /**
     * Needs menu to exist, so it may only run after createTopBar.
     */
    protected void updateHudLayout(){
        updateHudPosition();
        menu.setScale(app.getScaleFactor());
        menu.setPosition(hudPosition.x, hudPosition.y, menu.getOriginAlign());
    }

    /**
     * Reattaches the client game to app.networkClient after a reconnect. It applies only in client
     * mode, where networkGame exists.
     */
    protected void setNetworkClient() {
        networkGame.setNetworkClient(app.networkClient);
    }

    protected void createSmileButton(){
        if (hasSmiles && !app.demoMode){

            smileIcon = new Image(app.assets2.loadTexture("universal/SmileIcon.png"));
            smileIcon.setSize(100.0f, 100.0f);
            smileIcon.setOrigin(Align.bottomLeft);
            positionSmileIcon();
            smileIcon.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    openSmilePicker();
                }
            });
            addToLayer(smileIcon, LayerSlot.MIDDLE_TOP);

        }
    }

    protected SeatManager seatManager;
    /**
     * Builds a new SeatManager on every call, and getSeatLayout and getSeat read from it.
     */
    void createPlayerModels() {
        seatManager = new SeatManager(app, getPlayerCount(), createHandRenderer(tableLayout), tableLayout);
        seatManager.setController(createModelFactory());
    }

    protected void setupPlayerModels() {
        createPlayerModels();
    }

    protected BaseController createModelFactory() {
        return new BaseController();
    }

    BaseRenderer createHandRenderer(CarState layout) {
        return new BaseRenderer(app, layout);
    }

    protected CarState createLayout() {
        return new CarState(app);
    }

    /**
     * Play time is cut to whole seconds before being turned into milliseconds, so 12.7 seconds
     * adds 12000. Seat 0 counts as the win. The win rate uses integer math, so 3 wins in 7 games
     * gives 42.
     */
    protected void recordWinStats(int playerIndex) {
        GameStats s = app.getGameRules(gameType);

        long pTime = (long)getPlayTime()*1000;

        s.numGames++;
        s.allTime += pTime;
        if (playerIndex == 0)
            s.numWin++;
        s.percentWin = s.numWin * 100 / s.numGames;

        s.save();
        app.saveGameState();
    }

    /**
     * The ids are indexed by server seat, and entries of 0 or less are skipped but still advance
     * the index. A cached big avatar is retained for the seat, otherwise the small file is loaded.
     * The big avatar is always requested and arrives later as cPlayerAvatarBig.
     */
    private void updatePlayerAvatars(cSocketMessage.CurrentRoomPlayersIDs ids) {
        int index = 0;
        for (int id : ids.ids) {
            if (id > 0) {
                int seat = toLocalSeat(index);
                Texture avatar;
                if (avatarTextures.containsKey(id)) {
                    RefCountedTexture cached = (RefCountedTexture) avatarTextures.get(id);
                    avatar = cached;
                    cached.retain();
                } else {
                    avatar = app.loadTexture2(id + ".png");
                }


                if (avatar != null) {
                    playerSeats[seat].setPicture(avatar);
                }

                if (app.networkClient != null) {
                    app.networkClient.sendMessage(new cSocketMessage.cGetAvatarBig(id));
                }

                playerSeats[seat].setAccountId(id);
            }
            index++;
        }
    }

    protected PlayerNamesPanel createScorePanel(){
        return  new PlayerNamesPanel(app, playerNames, getPlayerCount(), isRoomSeatsFixed());
    }

    /**
     * Offline only. Hosts already registered this screen in createGame, so it is never added
     * twice.
     */
    protected void registerListener() {
        if (!isOnlineGame())
            game.addListener(this);
    }

    /**
     * In offline and host modes the local game is reset and started with the computer level, and
     * hosts also send the names to their clients. ReadyToNewGame is always sent, and the zero
     * delay lets the next message run at once.
     */
    protected void startNewGame() {
        if (!hasNetworkClientFlag()) {
            startFreshGame();
            game.initNewGame(agreed, app.gameSettings.compLevel);
            if (isLocalServerGame()) {
                app.messageQueue.add(new NotifyMessage.PlayersNames(playerNames));
            }
        }

        gameChannel.sendMessage(new NotifyMessage.ReadyToNewGame());
        nextMessageDelay = 0;
    }

    protected abstract void startFreshGame();

    protected abstract void restoreLoadedGame();

    protected abstract BaseGame createBaseGame(int numLocalPlayers);

    /**
     * Removes leftover panels and the round dialog, takes back input, keeps the chat icons on top
     * and rebuilds all table widgets for the round.
     */
    public void startNewRound(NotifyMessage.InitStartRoundParametersComplite message) {
        clearRoomWidgets();

        if (infoDialog!=null)
            infoDialog.remove();

        resetInputProcessor();
        turnPlayer = -1;
        bringButtonsToFront();
        // Program A's CreateScreenVisualElements: speech bubbles, seat views, turn indicator, status label.
        createTableWidgets();
    }

    /**
     * In client mode only networkGame is created and game stays null. Otherwise a local BaseGame
     * is built whose local player count is the queue size for hosts and 0 offline.
     */
    protected void createGame() {
        if (hasNetworkClientFlag()) {
            networkGame = new NetworkClientGame(app.networkClient);
            gameChannel = networkGame;
            return;
        }

        game = createBaseGame(isLocalServerGame() ? app.messageQueue.getSize() : 0);

        game.setGameOverListener(new BaseGame.GameOverEventListener() {
            @Override
            public void GameOver(int playerRating, int[] score) {
                gameFinished = true;
            }
        });

        // Hosts get this screen as a listener plus client notifiers. In fixed-seat
        // humans-versus-bots games, one notifier at position 2 serves queue client 0. Otherwise
        // each queue client gets one.
        if (isLocalServerGame()) {
            game.addListener(this);

            if (app.settings.playerName[app.getLanguage()].isEmpty())
                playerNames[0] = app.messageQueue.getName();
            else
                playerNames[0] = app.settings.playerName[app.getLanguage()];

            if (isRoomSeatsFixed() && app.settings.humansVSbots2x2) {
                game.addListener(new GameNotifyToClients(app.messageQueue, 0), 2);
            }
            else {
                for (int i = 0; i < app.messageQueue.getSize(); i++)
                    game.addListener(new GameNotifyToClients(app.messageQueue, i));
            }
        }

        gameChannel = game;
    }

    protected void clearRoomWidgets(){
        if (namePanel!=null)
            namePanel.remove();

        app.hideBanner();
    }

    /**
     * Five copies of the same 512 by 256 speech-box cell: plain, flipped vertically, flipped
     * horizontally, flipped both ways, and flipped vertically again. SeatLayout.getRegionIndex
     * picks which one a seat uses.
     */
    TextureRegion speechBubbleFrames[];
    protected Vector2 avatarPositions[];

    /**
     * Must run before createSpeechBubbles, which reads speechBubbleFrames through getCardRegion.
     */
    protected void loadGameTextures() {

        Texture texture = app.assets2.loadTexture("universal/sayBox.png");
        speechBubbleFrames = new TextureRegion[5];
        speechBubbleFrames[0] = new TextureRegion(texture, 0, 0, 512, 256);
        speechBubbleFrames[1] = new TextureRegion(texture, 0, 0, 512, 256);
        speechBubbleFrames[2] = new TextureRegion(texture, 0, 0, 512, 256);
        speechBubbleFrames[3] = new TextureRegion(texture, 0, 0, 512, 256);
        speechBubbleFrames[4] = new TextureRegion(texture, 0, 0, 512, 256);
        speechBubbleFrames[1].flip(false, true);
        speechBubbleFrames[2].flip(true, false);
        speechBubbleFrames[3].flip(true, true);
        speechBubbleFrames[4].flip(false, true);

        Texture texture2 = app.assets2.loadTexture("universal/timerDigits.png");
        // 30 timer cells of 128 pixels, 8 per row. Frame 10 falls at row 1, column 2, so it starts
        // at 256, 128.
        timerFrames = new TextureRegion[30];
        int l = 0;
        int c = 0;
        for (int i = 0; i < timerFrames.length; i++){
            timerFrames[i] = new TextureRegion(texture2, c*128, l*128, 128, 128);
            c++;
            if (c>=8){
                c=0;
                l++;
            }
        }


        // Starts on the last frame and hidden. It is added to the stage root rather than to a
        // layer.
        timerImage = new Image(timerFrames[timerFrames.length - 1]);
        timerImage.setSize(100, 100);
        timerImage.setOrigin(Align.bottomLeft);

        timerImage.setPosition(5, 5);
        timerImage.setScale(app.getScaleFactor());
        timerImage.setVisible(false);
        stage.addActor(timerImage);

        loadSmileMask();

        if (!app.demoMode){

            createStikerButton();
        }

        roundInfoPanel = createScorePanel();

    }


    /**
     * Reloads the saved rules as the same class, builds a game with one local player at level 2,
     * then loads and rebuilds its state. It returns false if any step fails or throws, or if the
     * saved game had already ended.
     */
    protected boolean restoreGame(Preferences prefs) {
        try {
            if (agreed != null) {
                BaseAgreed loaded = AgreedSaver.loadNoGameCode(prefs, agreed.getClass());

                if (loaded == null)
                    return false;
                agreed = loaded;
            }

            game = createBaseGame(1);
            game.initNewGame(agreed, 2);

            if (!game.load(prefs))
                return false;

            game.reconstruct();
            gameChannel = game;

            return game.getCurrentState().getStateCode() != GAME_STATE.GAME_OVER;
        } catch (Exception e) {
            app.logError(e);
            return false;
        }

    }

    protected abstract void onAgreedLoaded(BaseAgreed materials);

    protected void onPlayerIdSet() {
    }

    protected Vector2 centerPosition;

    /**
     * winnerIndex here is the banner kind (0, 1 or 2) picked by showTurnMenu. The caller adds the
     * banner to a layer.
     */
    protected void showResultPanel(int winnerIndex, boolean cancel){
        if (resultPanel!=null){
            resultPanel.remove();
        }

        resultPanel = new ResultBanner(app, winnerIndex, cancel);
    }

    protected TextureRegion getCardRegion(SeatLayout p){
        return speechBubbleFrames[p.getRegionIndex()];
    }

    private void updateStatusLabelPosition() {
        if (statusLabel!=null) {
            updateCenterPosition();
            statusLabel.setFontScale(speedFactor * app.getScaleFactor());
            statusLabel.setPosition(centerPosition.x, centerPosition.y, Align.center);
        }
    }

    /**
     * The centre sits on the top edge of seat 0, 20 scaled units higher on narrow screens. Before
     * any seat exists it falls back to 60 percent of half the view height.
     */
    protected void updateCenterPosition() {
        if (playerSeats!=null && playerSeats[0]!= null){
            float eps = app.isWideScreen()?0:app.getScaleFactor()*20;
            centerPosition = new Vector2(app.getHalfViewWidth(), playerSeats[0].getY(Align.top) +eps);
        }
        else
            centerPosition = new Vector2(app.getHalfViewWidth(), app.getHalfViewHeight() * 0.6f);
    }

    protected void addToLayer(Actor actor, LayerSlot layer) {
        getLayer(layer).addActor(actor);
    }

    /**
     * Unfinished offline games are saved first. The next screen opens at once after a start
     * interstitial in offline games not on WebGL, or after a finished game when after-exit ads are
     * off for this mode. Otherwise it opens only after an interstitial.
     */
    protected void exitGame() {
        app.stage2.addActor(app.rombAnimation);


        if (!isOnlineGame() && !isGameOver() && !gameFinished)
            savePreferences();


        if (app!=null) {
            if (!app.isWebGl() && app.showFullScreenAtStartGame && !isOnlineGame()
                    || isGameOver() && (!isOnlineGame() || !app.showAdsAfterExitOnlineGame) && (isOnlineGame() || !app.showAdsAfterExitOFFLINEGame)){
                openNextScreen(app);
            }
            else
                app.showInterstitialOrAd(new Runnable() {
                    @Override
                    public void run() {
                        openNextScreen(app);
                    }
                }, true);
        }
    }


    /**
     * Offline games return to the game menu, and internet games to the internet screen. Other
     * online games cancel their requests and go to the main menu.
     */
    private void openNextScreen(CardGame cardGame) {
        cardGame.applyOrientation(cardGame.menuOrientation);
        if (!isOnlineGame())
            cardGame.setScreen(new GameMenuScreen(cardGame));
        else if (app.settings.internetGame) {
            cardGame.setScreen(new InternetScreen(cardGame));
        }
        else {
            cardGame.cancelRequests();
            cardGame.setScreen(new MainMenuScreen(cardGame));
        }

    }


    /**
     * If saving fails at any step, the file is cleared, so a partial save is never restored.
     */
    public void savePreferences(){
        try {
            Preferences prefs = Gdx.app.getPreferences(getPreferencesName());
            game.save(prefs);
            prefs.flush();
        }
        catch (Exception e){
          clearSavedGame();
        }
    }

    @Override
    public void render(float delta) {

        // While loading, each frame gives the AssetManager 17 milliseconds and draws a percentage.
        // The first frame after it finishes builds the screen.
        try {
            if (loading) {
                if (assets.isFinished()) {
                    loading = false;
                    initGameScreen();
                } else {
                    assets.update(17);

                    if (app.batch !=null && stage != null) {
                        app.batch.setProjectionMatrix(stage.getCamera().combined);
                        app.batch.begin();
                        app.boldFont.draw(app.batch, app.localize("loadingStr"), CardGame.halfViewWidth - 150, CardGame.halfViewHeight, 300, Align.center, false);
                        int percent = (int) (assets.getProgress() * 100f);
                        app.boldFont.draw(app.batch, percent + "%", CardGame.halfViewWidth - 150, CardGame.halfViewHeight - 80, 300, Align.center, false);
                        app.batch.end();
                        stage.act();
                        stage.draw();
                    }
                }
            } else {

                // update acts the stage before it is drawn. The background is drawn by hand in its
                // own batch pass, beneath the stage.
                update(delta);

                stage.getBatch().begin();
                background.draw(stage.getBatch(), 1);
                stage.getBatch().end();

                stage.draw();
                onFrameRenderedHook();

                gameChannel.update(delta);
            }
        } catch (Exception e) {
            // Any exception during a frame ends the game: the error is logged, the screen exits,
            // the save is cleared, and internet rooms are told the room is closed.
            app.logError(e);

            exitGame();
            clearSavedGame();
            if (isInternetGame())
                sendMessage2(new cSocketMessage.PlayerCloseRoomMessage());
        }
    }
    /**
     * Needs newGameButton and menu, so it runs only after initGameScreen has built them.
     */
    protected void updateLayout(){
        if (timerImage!=null)
            timerImage.setScale(app.clampScale(1.7f));

        if (chatButton!=null){
            positionChatButton();
        }
        if (smileIcon!=null){
            positionSmileIcon();
        }
        if (stikerIcon!=null){
            positionStikerIcon();
        }

        newGameButton.setScale(app.getScaleFactor());
        newGameButton.setPosition(app.getViewWidth() - 20, 10, Align.bottomRight);
        updateHudLayout();
        updateSeatCards();
        if (statusLabel != null){
            updateStatusLabelPosition();
        }
    }

    /**
     * Desktop uses an in-stage popup, while other platforms use the app's text prompt. Both
     * replace newlines with spaces and send nothing when the text is empty.
     */
    void openChatInput() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            TextInputPopup popup = new TextInputPopup(app, new TextInputCallback() {
                @Override
                public void onInput(String s) {
                    String text = s.replaceAll("\n", " ");
                    if (!text.isEmpty()) {
                        sendMessage2(new NotifyMessage.GameChatMessage(playerId, text));
                        app.playSound(app.assets2.sendMessageSound);
                    }
                }

                @Override
                public void cancel() {}
            });
            popup.show(app.localize("enterMessageStr"), null, 40, false);
            stage.addActor(popup);
            return;
        }

        onWaitMoveChanged(app.localize("enterMessageStr"), 40, new TextInputCallback() {
            @Override
            public void onInput(String s) {
                String text = s.replaceAll("\n", " ");
                if (!text.isEmpty()) {
                    sendMessage2(new NotifyMessage.GameChatMessage(playerId, text));
                    app.playSound(app.assets2.sendMessageSound);
                }
            }

            @Override
            public void cancel() {}
        });
    }

    protected void openSmilePicker() {
        if (smilePanel == null) {
            // Index 37 gives pack 2 and smile 5.
            smilePanel = new SmilePicker(app, null, i -> {
                // 16 smiles per pack
                byte pack = (byte) (i / 16);
                cSocketMessage.cShowSmile smile = new cSocketMessage.cShowSmile();
                smile.pack = pack;
                smile.smile = (byte) (i - pack * 16);
                smile.nPlayer = playerId;
                sendMessage2(smile);
            });
        }

        addToLayer(smilePanel, LayerSlot.MIDDLE_TOP);
    }

    /**
     * Does nothing while the dialog is already showing. The dialog object is reused after the
     * first call.
     */
    private void openChatDialog() {
        if (chatPanel != null && chatPanel.hasParent()) {
            return;
        }
        createChatDialog();
        addToLayer(chatPanel, LayerSlot.MIDDLE_TOP);
    }

    void createChatDialog() {
        if (chatPanel == null) {
            chatPanel = new ChatDialog(app, playerNames, getPlayerCount());
        }
    }

    /**
     * Seat numbers outside the player range are ignored. Any older image on the seat is disposed
     * before the new one fades in and out over the value 3.
     */
    private void showSmileOnPlayer(Texture texture, int num) {

        if (num >= 0 && num < getPlayerCount()) {
            if (this.cardImages[num] != null) {
                this.cardImages[num].dispose();
            }

            this.cardImages[num] = new FadingImage2(app, texture);
            this.cardImages[num].setSize(app.getScaleFactor() * 150.0F, app.getScaleFactor() * 150.0F);
            SeatLayout p = this.getSeatLayout(num);
            this.setStikerPosition(num, p.getPictureX(), p.getPictureY());
            this.cardImages[num].setTouchable(Touchable.disabled);
            this.cardImages[num].fadeInOut(3.0F);
            this.addToLayer(this.cardImages[num], LayerSlot.MIDDLE_TOP);
        }
    }

    /**
     * Like showSmileOnPlayer, but the image is larger and sits at the seat's sticker point, framed
     * by the seat's speech-box region.
     */
    private void showStikerOnPlayer(Texture texture, int num) {
        if (this.cardImages[num] != null) {
            this.cardImages[num].dispose();
        }

        this.cardImages[num] = new FadingImage2(app, texture);
        this.cardImages[num].setSize(app.getScaleFactor() * 200.0F, app.getScaleFactor() * 200.0F);
        SeatLayout p = this.getSeatLayout(num);
        this.setStikerPosition(num, p.getStikerX(), p.getStikerY());
        this.cardImages[num].showAt(getCardRegion(p), p, app.getScaleFactor() * 310.0F, app.getScaleFactor() * 310.0F);
        this.cardImages[num].setTouchable(Touchable.disabled);
        this.cardImages[num].fadeInOut(3.0F);
        this.addToLayer(this.cardImages[num], LayerSlot.MIDDLE_TOP);
    }

    /**
     * Smiles from a negative seat or from a pack at or beyond numSmiles are dropped, as are smiles
     * from seats muted in the chat dialog. The texture is loaded synchronously.
     */
    protected void showSmile(cSocketMessage.cShowSmile smile) {
        if (smile.nPlayer >= 0 && smile.pack < app.settings.numSmiles) {
            int seat = toLocalSeat(smile.nPlayer);
            if (chatPanel == null || !chatPanel.isOptionOn(seat)) {
                showSmileOnPlayer(loadSmileTexture(smile.pack, smile.smile), seat);
            }
        }
    }

    /**
     * The bytes are decoded asynchronously, and a null texture result is dropped. The seat is
     * worked out before decoding, so it does not change while the callback is pending.
     */
    private void showStiker(cSocketMessage.cShowStiker stiker) {
        if (stiker.nPlayer >= 0 && stiker.buf != null) {
            int seat = toLocalSeat(stiker.nPlayer);
            if (chatPanel == null || !chatPanel.isOptionOn(seat)) {
                app.decodeTexture(stiker.buf, texture -> {
                    if (texture == null)
                        return;
                    showStikerOnPlayer(texture, seat);
                });
            }
        }
    }

    /**
     * The surrender action is offered only outside demo mode when canSurrender allows it. Quitting
     * sets exitedRoom, which stops pause from sending its wait-disconnect message, and tells
     * internet rooms the player has left.
     */
    protected void openSurrenderDialog() {
        Runnable action = null;
        if (!app.demoMode && canSurrender()) {
            action = () -> sendMessage2(new NotifyMessage.PlayerSurrender(playerId));
        }

        QuitSurrenderDialog panel = new QuitSurrenderDialog(app, () -> {
            exitedRoom = true;
            if (isInternetGame()) {
                sendMessage2(new NotifyMessage.PlayerExitRoom(playerId));
            }
            exitGame();
        }, action);
        stage.addActor(panel);
    }

    /**
     * Opening again replaces the existing picker with one created with show set to false. Only the
     * first opening passes true.
     */
    void openStikerPicker() {
        boolean show = false;
        if (stikerPanel!=null) {
            stikerPanel.remove();
        }
        else
            show = true;

        stikerPanel = new StickerPicker(app, "" + stikerIndex, show, new StickerPicker.Listener() {
            @Override
            public void onStickerSelected(int packNum, int index) {
                stikerIndex = packNum;
                sendStiker((byte)packNum, (byte)index);
            }
            @Override
            public void onStickerEntered(String codeString) {
                // The code must be an integer, or parseInt throws. The server's reply arrives as
                // StikerMessage, which removes the loading animation and reopens the picker.
                stikerIndex = Integer.parseInt(codeString);


                app.networkClient.sendMessage(new cSocketMessage.LoadStikerMessage(codeString));
                addToLayer(app.rombAnimation, LayerSlot.MIDDLE_TOP);
            }
        });

        addToLayer(stikerPanel, LayerSlot.MIDDLE_TOP);
    }

    void sendStiker(byte numPack, byte numStiker) {
        cSocketMessage.cShowStiker smile = new cSocketMessage.cShowStiker();
        smile.nPlayer = playerId;
        smile.pack = numPack;
        smile.stiker = numStiker;
        sendMessage2(smile);
    }

    /**
     * Runs once, from render, after assets finish loading. Registering the stage in app.stage2
     * lets exitGame place its animation there. The HUD must exist before startGame, because
     * updateLayout positions newGameButton and menu.
     */
    public void initGameScreen(){
        app.stage2 = stage;
        redealLabel = new String[]{
                "Пересдача",
                "Перездача",
                "Redeal"}[app.settings.language];

        loadBackgroundImage();

        if (isOnlineGame() && !app.demoMode)
            createChatButton();

        createStatusLabel();

        loadActionText();
        createNewGameButton();

        createTopBar();

        gameMenu = new AgreedRulesDialog(app, getLayer(LayerSlot.TOP)){
            @Override
            public void onBack(){
                CardGameScreen2.this.app.hideBanner();
            }
        };

        boolean restored = false;
        if (!isOnlineGame() && restoreSavedGame()) {
            try {
                app.platform.putString("gameLoading", "true");
                app.platform.putString("gameLoadingError", "false");
                restored = true;
            }
            catch (Exception e){
                app.logError(e);
                app.platform.putString("gameLoadingError", "true");
                restored = false;
            }
        }

        startGame(restored);
    }

    protected boolean hasSettingsButtonAlt(){
        return true;
    }

    boolean hasRulesButton(){
        return true;
    }

    /**
     * Added to DOWN before the seat views, so the seats draw over it.
     */
    protected void createStatusLabel() {
        statusLabel = new ShadowLabel("", app.smallFont);
        statusLabel.setColor(1,1,1,0.7f);
        statusLabel.setTouchable(Touchable.disabled);
        statusLabel.setVisible(false);
        addToLayer(statusLabel, LayerSlot.DOWN);
        updateStatusLabelPosition();
    }

    /**
     * Hidden until showTurnMenu reveals it after a result.
     */
    protected void createNewGameButton() {
        newGameButton = new BlueNinePatchButton(app);
        newGameButton.setSize(260, 120);
        newGameButton.setOrigin(Align.bottomRight);
        newGameButton.setScale(app.getScaleFactor());
        newGameButton.setClickAction(this::onNewGameClicked);
        newGameButton.setVisible(false);
        newGameButton.setLabelText(app.localize("newGameStr"), 0.7f);
        addToLayer(newGameButton, LayerSlot.MIDDLE_TOP);
    }

    /**
     * The order matters. Listeners are registered, the game is prepared, then textures and the
     * score panel are loaded, and seat models are built. A restored game then asks for its full
     * state, while a new one starts its first round.
     */
    private void startGame(boolean restored) {
        registerListener();
        prepareGame(restored);
        loadGameTextures();
        setupPlayerModels();

        if (restored) {
            requestLoadedGame();

        } else {
            startFirstRound();

        }

        updateLayout();

        resetInputProcessor();
    }

    protected void prepareGame(boolean loaded) {
        if (loaded) {
            restoreLoadedGame();
            return;
        }
        app.platform.putString("gameLoading", "false");
        if (!onlineGame) {
            startFreshGame();
        }
    }

    /**
     * The reply comes back as FullGameParameters, which restoreFullGame handles.
     */
    protected void requestLoadedGame() {
        gameChannel.onLoadedGame();
        gameChannel.sendMessage(new NotifyMessage.GetLoadGameParameters(playerId));
    }

    protected void startFirstRound() {
        restartRound();
    }

    protected void loadActionText() {
        String actionStr[] = new String[]{
                "Тап - ускорить",
                "Тап - прискорити",
                "Tap - accelerate"
        };

        actionText = actionStr[app.settings.language];
    }

    /**
     * The mask starts from the app's active-smiles value. Online games outside the internet mode
     * enable every pack below numSmiles. hasSmiles turns true if any of those bits is set, and the
     * button exists only online.
     */
    protected void loadSmileMask() {
        long v = app.getSmilesActiveUntil();
        smileMask = new LongBitmask(v);
        if (isOnlineGame() && !isInternetGame()){
            smileMask = new LongBitmask(0);
            for (int i = 0 ; i < app.settings.numSmiles; i++)
                smileMask.setBit(i);


        }
        for (int i = 0 ; i < app.settings.numSmiles; i++){
            if (smileMask.isBitSet(i)){
                hasSmiles = true;
            }
        }
        if (isOnlineGame())
            createSmileButton();
    }

    protected LongBitmask smileMask;

    protected void resetSeatColorAt(int i) {
        resetSeatColor(playerSeats[i]);
    }

    protected void resetSeatColor(PlayerSeatView seatWidget) {
        seatWidget.setColor(Color.WHITE);
    }

    /**
     * Disposes the previous seat views before building new ones. Each view also receives the TOP
     * layer. In offline games, seats 1 and up get robot faces, so seat 3 uses "robotFace2".
     */
    protected void createPlayerModels2() {
        if (playerSeats != null) {
            for (PlayerSeatView seat : playerSeats) {
                seat.remove();
                seat.dispose();
            }
        }
        playerSeats = new PlayerSeatView[getPlayerCount()];
        for (int i = 0; i < getPlayerCount(); i++) {
            SeatLayout p = seatManager.getSeat(i);
            playerSeats[i] = new PlayerSeatView(app, p, layers[LayerSlot.TOP.ordinal()], app.avatarInGame);
            addToLayer(playerSeats[i], LayerSlot.DOWN);
            if (!onlineGame && i > 0)
            {
                playerSeats[i].setPictureRegion(app.globalSkin.getRegion("robotFace" + (i-1)));
            }
        }

        updatePlayerNames();

    }

    /**
     * In internet games with known room ids, avatars are refreshed, and cached account data and
     * backdrops are reapplied with a retain per seat. Without room ids, the list is requested when
     * seat 0 has an account id.
     */
    protected void createTableWidgets() {
        createSpeechBubbles();
        createPlayerModels2();
        updateStatusLabelPosition();
        if (internetGame) {
            if (roomPlayerIds != null) {
                updatePlayerAvatars(roomPlayerIds);
                for (PlayerSeatView seat : playerSeats) {
                    if (accountData.containsKey(seat.getAccountId())) {
                        seat.setAccountData((cSocketMessage.cPlayerAccountDataAdditionNew) accountData.get(seat.getAccountId()));
                    }
                    if (avatarTextures.containsKey(seat.getAccountId())) {
                        seat.setBackdrop((Texture) avatarTextures.get(seat.getAccountId()));
                        ((RefCountedTexture) avatarTextures.get(seat.getAccountId())).retain();
                    }
                }
            } else if (playerSeats[0].getAccountId() > 0 && app.networkClient != null) {
                app.networkClient.sendMessage(new cSocketMessage.GetRoomPlayersIDs());
            }
        }
        rebuildTurnIndicator();
        updateStatusLabelPosition();
        updateLayout();
    }

    /**
     * The base version rebuilds the name panel and table widgets from the current names, and
     * subclasses add the game state.
     */
    protected void restoreFullGame(NotifyMessage.FullGameParameters parameters) {
        clearRoomWidgets();
        createNamePanel();
        createTableWidgets();
        updatePlayerNames();
    }

    /**
     * Built but not attached. showNamePanel adds it to MIDDLE.
     */
    protected void createNamePanel() {
        clearRoomWidgets();
        namePanel = newPlayersPanel();
        namePanel.setupPlayers(playerNames);
        namePanel.setTouchable(Touchable.disabled);
    }

    protected ResultBoard newPlayersPanel() {
        return new ResultBoard(app, getPlayerCount(), isRoomSeatsFixed());
    }

    protected void showNamePanel() {
        addToLayer(namePanel, LayerSlot.MIDDLE);
        onNamePanelShown();
    }

    protected void onNamePanelShown() {
        app.onPlayersPanelShown();
    }

    /**
     * Replaces any earlier board on DOWN_TOP. Tapping it opens round info only when
     * showHintEnabled is true.
     */
    protected void createScoreBoard() {
        if (scorePanel != null) {
            scorePanel.remove();
        }
        scorePanel = new ScoreBoard(app, getPlayerCount(), isRoomSeatsFixed());
        scorePanel.setTitle(getScoreLabel());
        scorePanel.setPlayerNames(playerNames);
        addToLayer(scorePanel, LayerSlot.DOWN_TOP);
        if (showHintEnabled()) {
            scorePanel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    showRoundInfo();
                }
            });
        }
        if (numViewers > 0) {
            scorePanel.setStatus(numViewers);
        }
    }

    /** After a round, the banner shows again where the game allows it (program A's TryShowBanner). */
    protected void onFirstPackEmpty() {
        app.showBanner(false);
    }

    /**
     * Rebuilds only an existing board, so names that arrive before the first board do not create
     * one.
     */
    protected void updateScoreWidget() {
        if (scorePanel != null) {
            createScoreBoard();
        }
    }

    protected void updateSeatCards() {
        if (playerSeats != null) {
            for (int i = 0; i < getPlayerCount(); i++) {
                if (playerSeats[i] != null) {
                    SeatLayout p = seatManager.getSeat(i);
                    playerSeats[i].updateSeat(p);
                }
            }
        }
    }

    protected boolean showHintEnabled(){
        return false;
    }

    /**
     * A centred panel with the redeal title, the winner's name when the index is 0 or more, and
     * the given text.
     */
    protected void showRoundDialog(int winnerIndex, String text){
        if (infoDialog!=null)
            infoDialog.remove();

        infoDialog = new MessagePanel(app);
        infoDialog.setScale(app.getScaleFactor());
        infoDialog.setPosition(app.getHalfViewWidth(), app.getHalfViewHeight(), Align.center);

        infoDialog.addTopLabel(redealLabel);

        if (winnerIndex>=0){
            infoDialog.addCenterLabel(playerNames[winnerIndex]);
        }

        infoDialog.addLowerLabel(text);


        addToLayer(infoDialog, LayerSlot.MIDDLE);
    }

    /**
     * The countdown resets to 0 until TimeToMove arrives. In internet games outside demo mode, the
     * timer is visible only on the local seat's turn.
     */
    protected void setTurn(int playerIndex){
        turnPlayer = playerIndex;
        turnTimeLeft = 0;
        if (playerIndex==0 && autoNextRound) {
            gameChannel.sendMessage(new NotifyMessage.MoveCompPlayer(playerId));
        }

        if (app.settings.internetGame && !app.demoMode) {
            timerImage.setVisible(playerIndex==0);
        }
    }


    /**
     * A negative winner gives banner kind 2 (no winner). Seat 0 gives kind 0, and so does seat 2,
     * the partner, in fixed-seat games. Every other seat gives kind 1.
     */
    protected void showTurnMenu(int winnerIndex,boolean canSurrender){
        if (!app.demoMode) {
            if (winnerIndex < 0) {
                showResultPanel(2, canSurrender);
            } else {


                showResultPanel(winnerIndex != 0 && (!isRoomSeatsFixed() || winnerIndex != 2)?1 : 0, canSurrender);
                // Offline winning XP is (level + 1) times the player count (2 in fixed-seat games)
                // times 25. Level 1 with 4 players gives 200.
                if (winnerIndex == 0 && !isOnlineGame())
                    if (app.gameSettings != null)
                        app.addXp((app.gameSettings.compLevel + 1) * (!isRoomSeatsFixed()? getPlayerCount() : 2) * 25);
            }

            addToLayer(resultPanel, LayerSlot.MIDDLE_TOP);
        }

        // The new-game button appears offline, for hosts and in internet games, but not in demo
        // mode or after a player has left.
        if (!isOnlineGame() || isLocalServerGame() || isInternetGame()) {
            if (!playerLeft && !app.demoMode) {
                newGameButton.setVisible(true);
            }
            if (autoNextRound) {
                onNewGameClicked();
            }
        }

        recordGameStat(winnerIndex);
    }

    protected void onPlayerRoundPoints(NotifyMessage.PlayerRoundPoints msg) {
        onRoundPoints(msg.playerID, msg.points);
    }

    /**
     * In offline fixed-seat games, a surrender by seat 0 ends the game with seat 1 winning. A
     * surrender by any other seat makes seat 0 the winner.
     */
    protected  void onPlayerSurrenderEvent(int index){
        if (!isOnlineGame() && isRoomSeatsFixed()){
            onTurnChange(index==0?1:0);
        }
    }

    /**
     * In offline games with round ads and no start interstitial, an interstitial shows when seat 0
     * did not win and showAdsAfterWin is set, or when seat 0 won and showAdsAfterLost is set.
     */
    protected void onTurnChange(int playerIndex){
        final CardGame a = app;

        if (!isOnlineGame()){
            if (a.adsOnRound && !a.showFullScreenAtStartGame){
                    if (playerIndex != 0){

                        if (a.showAdsAfterWin){
                           a.showInterstitialOrAd(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, true);
                        }
                    }
                    else if (a.showAdsAfterLost){
                        a.showInterstitialOrAd(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, true);
                    }


            }
        }



        showTurnMenu(playerIndex, false);
    }

    protected void onRoundPoints(int winnerIndex, int points) {

    }

    /**
     * Shows text in a seat's speech bubble for chat and surrender notices. A sound plays for other
     * seats' messages, or always in demo mode.
     */
    protected void onPlayerSurrender(int playerIndex, String text, float schakePoints) {
        if (playerIndex != 0 || app.demoMode)
            app.playSound(app.assets2.receiveMessageSound);

        if (speechBubbles!=null && speechBubbles[playerIndex]!=null)
            speechBubbles[playerIndex].showMessage(text, schakePoints);
    }

    /**
     * Replaces the indicator without adding it to any layer, and sizes avatarPositions to the seat
     * count.
     */
    protected void rebuildTurnIndicator() {

        if (turnIndicator != null) {
            turnIndicator.remove();
        }

        turnIndicator = new PulsingImage(app.assets2.swordRegion);

        avatarPositions = new Vector2[playerSeats.length];
        updateAvatarPositions();
    }

    protected void updateAvatarPositions(){
        if (avatarPositions!=null) {
            for (int i = 0; i < avatarPositions.length; i++) {

                // Seats 0 to 2 place the indicator to the left of the avatar, and the other seats
                // place it above. With a width of 50, the offset is 40.
                if (i < 3)
                    avatarPositions[i] = new Vector2(playerSeats[i].getX(Align.left) - turnIndicator.getWidth() * 0.8f, playerSeats[i].getY(Align.center));
                else
                    avatarPositions[i] = new Vector2(playerSeats[i].getX(Align.left), playerSeats[i].getY(Align.center) + turnIndicator.getWidth() * 0.8f);
            }
        }

    }

    /**
     * Both must run out before the next message is handled, unless autoNextRound is set. Handlers
     * set them to speed up or hold back the queue.
     */
    protected float nextMessageDelay = 0, nextMessageDelayAlt = 0;

    /**
     * At most one message is handled per frame. After each pop the delay resets to messageDelay
     * (0.18 seconds gives about 11 frames at 60 frames per second), but the handler may change it.
     * Player ids are rewritten in place.
     */
    protected void processMessageQueue(float delta) {
        nextMessageDelay -= delta;
        nextMessageDelayAlt -= delta;
        if (!_messages.isEmpty() && ((nextMessageDelay <= 0 && nextMessageDelayAlt <= 0) || autoNextRound)) {
            nextMessageDelay = messageDelay;
            Object obj = _messages.remove(0);

            // server player ids are turned into local seat numbers
            if (obj instanceof NotifyMessage.BaseNotyfyWithPlayerID) {
                NotifyMessage.BaseNotyfyWithPlayerID msg = (((NotifyMessage.BaseNotyfyWithPlayerID) obj));
                if (msg.playerID >= 0)
                    msg.playerID = toLocalSeat(msg.playerID);
            }

            handleMessage(obj);
        }
    }

    /**
     * Online messages are kept, because they carry server state that must not be lost.
     */
    protected void clearMessages() {
        if (!isOnlineGame()) {
            _messages.clear();
        }
    }

    protected boolean exitedRoom = false;

    public int getWaitMoveID(){
        return waitMoveId;
    }

    /**
     * Lower ids are ignored: after 5, an id of 3 keeps 5.
     */
    protected void setWaitMoveId(int id) {
        if (id > waitMoveId) {
            waitMoveId = id;
        }
    }

    /**
     * Socket messages are matched by exact class and game notices by instanceof. The first
     * matching branch wins, so a subclass of a checked type goes to the earliest branch that
     * accepts it.
     */
    protected void handleMessage(Object obj) {
        if (obj.getClass() == cSocketMessage.cPlayerAvatarBig.class) {
            final cSocketMessage.cPlayerAvatarBig big = (cSocketMessage.cPlayerAvatarBig) obj;
            // Avatars already cached are skipped. On arrival the texture is stored with one
            // retain, and the first seat with that id takes it as picture and backdrop, with a
            // retain for each.
            if(!avatarTextures.containsKey(big.id)) {
                try {

                    app.decodeTexture(big.buf, texture -> {
                        if (texture == null)
                            return;
                        avatarTextures.put(big.id, texture);
                        texture.retain();

                        if (playerSeats != null) {
                            for (PlayerSeatView widget : playerSeats) {
                                if (widget.getAccountId() == big.id) {
                                    widget.setPicture(texture);
                                    texture.retain();
                                    widget.setBackdrop(texture);
                                    texture.retain();
                                    break;
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    app.logError(e);
                }
            }
        } else if (obj.getClass() == cSocketMessage.cPlayerAccountDataAdditionNew.class) {
            // Removes the loading animation. Only the first data for an id is stored and opens its
            // popup, and later copies are ignored.
            app.rombAnimation.remove();
            cSocketMessage.cPlayerAccountDataAdditionNew d = (cSocketMessage.cPlayerAccountDataAdditionNew) obj;
            if (!accountData.containsKey(d.id)) {
                accountData.put(d.id, d);

                if (playerSeats!=null) {

                    for (PlayerSeatView widget : playerSeats) {
                        if (widget.getAccountId() == d.id) {
                            widget.openAccountPopup(d);
                            break;
                        }
                    }
                }
            }
        } else if (obj.getClass() == cSocketMessage.CurrentRoomPlayersIDs.class) {
            roomPlayerIds = (cSocketMessage.CurrentRoomPlayersIDs) obj;
            updatePlayerAvatars(roomPlayerIds);
        } else if (obj.getClass() == NotifyMessage.GameRoundsInfo.class) {
            if (roundInfoPanel!=null)
                roundInfoPanel.updateRoundsInfo((NotifyMessage.GameRoundsInfo) obj, playerId);
        } else if (obj.getClass() == NotifyMessage.RoundInfo.class) {
            if (roundInfoPanel!=null)
                roundInfoPanel.updateRoundInfo((NotifyMessage.RoundInfo) obj, playerId);
        } else if (obj.getClass() == cSocketMessage.PlayerCloseRoomMessage.class) {
            // Outside demo mode, shows a toast and acknowledges with id 0. The screen exits in
            // every case.
            if (!app.demoMode) {
                app.showLocalizedToast(new String[]{
                        "Игра анулирована. Плохая связь.",
                        "Гра анульовано. Поганий зв'язок.",
                        "The game is canceled. Bad connection."});

                cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
                msg.id = 0;
                if (app.networkClient != null) {
                    app.networkClient.sendMessage(msg);
                }
            }
            exitGame();
        } else if (obj.getClass() == cSocketMessage.SetNumGameViewers.class) {
            cSocketMessage.SetNumGameViewers s = (cSocketMessage.SetNumGameViewers) obj;
            numViewers = s.numViewers;
            onViewerCountChanged(numViewers);
        } else if (obj instanceof NotifyMessage.FullGameParameters) {

            app.platform.putString("RestoreGameParameters", "true");


            // Rebuilds the table, ends the reconnect wait and reapplies the turn, so the timer's
            // visibility matches the restored state.
            restoreFullGame((NotifyMessage.FullGameParameters) obj);
            waitingReconnect = false;
            setTurn(turnPlayer);
        } else if (obj.getClass() == cSocketMessage.StikerMessage.class) {
            cSocketMessage.StikerMessage s = (cSocketMessage.StikerMessage) obj;
            // After saving, the old picker is dropped and a new one opened, so the new sticker is
            // listed.
            saveStikerFiles(s);
            if (stikerPanel != null) {
                stikerPanel.remove();
                stikerPanel = null;


            }

            app.rombAnimation.remove();
            openStikerPicker();
        } else if (obj.getClass() == cSocketMessage.CanWriteToChatMessage.class) {
            // Chat is blocked: the icons dim to 40 percent opacity and stop taking touches.
            canChat = false;
            if (smileIcon!=null) {
                smileIcon.setColor(1.0f, 1.0f, 1.0f, 0.4f);
                smileIcon.setTouchable(Touchable.disabled);
            }

            if (chatButton!=null) {
                chatButton.setColor(1.0f, 1.0f, 1.0f, 0.4f);
                chatButton.setTouchable(Touchable.disabled);
            }

            if (stikerIcon!=null) {
                stikerIcon.setColor(1.0f, 1.0f, 1.0f, 0.4f);
                stikerIcon.setTouchable(Touchable.disabled);
            }
        } else if (obj.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
            showPrivateMessage((cSocketMessage.PlayerSendPrivateMessage) obj, 0, 0, 0);
        } else if (obj.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
            cSocketMessage.PlayerSendPrivateMessageNew s = (cSocketMessage.PlayerSendPrivateMessageNew) obj;
            showPrivateMessage(s, s.type, s.id, s.num);
        } else if (obj instanceof cSocketMessage.cShowSmile) {
            showSmile((cSocketMessage.cShowSmile) obj);
        } else if (obj instanceof cSocketMessage.cShowStiker) {
            showStiker((cSocketMessage.cShowStiker) obj);
        } else if (obj instanceof NotifyMessage.NewGame) {
            onNewGame((NotifyMessage.NewGame) obj);
            nextMessageDelay = 0.01f;
        } else if (obj instanceof NotifyMessage.NewRound) {
            onNewRound();
        }

        else if (obj instanceof NotifyMessage.SetPlayerID) {
            playerId = ((NotifyMessage.SetPlayerID) obj).playerID;

            onPlayerIdSet();
            nextMessageDelay = 0.01f;

        } else if (obj instanceof NotifyMessage.SetPlayerHand) {
            // Both delays drop to zero, so the next message runs on the next frame.
            NotifyMessage.SetPlayerHand msg = (NotifyMessage.SetPlayerHand) obj;
            setWaitMoveId(msg.waitMoveID);
            setTurn(msg.playerID);
            nextMessageDelay = 0f;
            nextMessageDelayAlt = 0f;
        } else if (obj instanceof NotifyMessage.SetGameState) {
            NotifyMessage.SetGameState msg = (NotifyMessage.SetGameState) obj;
            setGameState(msg.state);
            nextMessageDelay = 0.01f;
        } else if (obj instanceof NotifyMessage.InitStartRoundParametersComplite) {
            // The round is reset before startNewRound rebuilds the table widgets.
            onNewRound();
            startNewRound(((NotifyMessage.InitStartRoundParametersComplite) obj));
        } else if (obj instanceof cSocketMessage.PlayerExitRunningRoomMessage) {
            if (!app.demoMode)
                app.showLocalizedToast(new String[]{
                        ((cSocketMessage.PlayerExitRunningRoomMessage) obj).name + " отключился от игры",
                        ((cSocketMessage.PlayerExitRunningRoomMessage) obj).name + " відключився від гри",
                        ((cSocketMessage.PlayerExitRunningRoomMessage) obj).name + " disconnected from the game"

                });

            exitGame();
        } else if (obj instanceof cSocketMessage.PlayerDisconnectRunningRoomMessage) {
            app.showLocalizedToast(new String[]{
                    ((cSocketMessage.PlayerDisconnectRunningRoomMessage) obj).name + " нет связи.",
                    ((cSocketMessage.PlayerDisconnectRunningRoomMessage) obj).name + " немае зв'язку.",
                    ((cSocketMessage.PlayerDisconnectRunningRoomMessage) obj).name + " no connection."
            });
        } else if (obj instanceof cSocketMessage.cInternetLag) {


            // After a resume in an internet server game, lag toasts stay hidden for the rest of
            // the screen's life.
            if (!resumedFromInternet) {
                String name = playerNames[toLocalSeat(((cSocketMessage.cInternetLag) obj).playerID)];

                app.showLocalizedToast(new String[]{
                        name + " нет связи.",
                        name + " немае зв'язку.",
                        name + " no connection."
                });
            }
            nextMessageDelay = 0.01f;

        } else if (obj instanceof cSocketMessage.EnterToServerOKMessage) {
            Gdx.app.log("Recv msg", "EnterToServerOKMessage");

            // Clears the connection mark so updateConnection runs again, reattaches the client and
            // asks for the full game state.
            app.connecting = false;


            setNetworkClient();
            sendMessage2(new NotifyMessage.GetLoadGameParameters(playerId));
            nextMessageDelay = 0.01f;

        } else if (obj instanceof NotifyMessage.GameChatMessage) {
            NotifyMessage.GameChatMessage msg = (NotifyMessage.GameChatMessage) obj;


            int who = msg.playerID;
            // Messages from seats muted in the chat dialog are dropped, and the delay stays as
            // set.
            if (chatPanel == null || !chatPanel.isOptionOn(who)){
                    String text = msg.message;
                    onPlayerSurrender(who, text, 5);
                    nextMessageDelay = 0.01f;


            }
        } else if (obj instanceof NotifyMessage.GameChatMessageMultiLang) {


            NotifyMessage.GameChatMessageMultiLang msg = (NotifyMessage.GameChatMessageMultiLang) obj;
            int who = msg.playerID;

            String text = msg.message[app.getLanguage()];

            onPlayerSurrender(who, text, 3);
            nextMessageDelay = 0.01f;


        } else if (obj instanceof NotifyMessage.PlayerSurrender) {
            int who = ((NotifyMessage.PlayerSurrender) obj).playerID;
            String surrenderMsg = app.localize("surrenderStr");
            onPlayerSurrender(who, surrenderMsg, 3);
            onPlayerSurrenderEvent(who);
            nextMessageDelay = 0.01f;
        } else if (obj instanceof NotifyMessage.PlayersNames) {
            // Names arrive in server seat order and are stored at each local seat. The array
            // shrinks to the player count.
            String[] names = ((NotifyMessage.PlayersNames) obj).playersNames;
            playerNames = new String[getPlayerCount()];
            for (int i = 0; i < getPlayerCount(); i++) {
                playerNames[toLocalSeat(i)] = names[i];
            }
            updateScoreWidget();

            if (roundInfoPanel!=null) {
                roundInfoPanel.setPlayerNames(playerNames);
            }

            nextMessageDelay = 0.01f;
        } else if (obj instanceof NotifyMessage.PlayerExitRoom) {


            app.showLocalizedToast(new String[]{
                    playerNames[((NotifyMessage.PlayerExitRoom) obj).playerID] + " отключился от игры",
                    playerNames[((NotifyMessage.PlayerExitRoom) obj).playerID] + " відключився від гри",
                    playerNames[((NotifyMessage.PlayerExitRoom) obj).playerID] + " disconnected from the game"
            });

            // Keeps the new-game button hidden in later result menus.
            playerLeft = true;
            nextMessageDelay = 0.01f;
        } else if (obj instanceof NotifyMessage.PlayerRoundPoints) {
            NotifyMessage.PlayerRoundPoints msg = (NotifyMessage.PlayerRoundPoints) obj;
            onPlayerRoundPoints(msg);
        } else if (obj instanceof NotifyMessage.RoundOver) {


            // Holds the queue after a round: 5 seconds online and 90 seconds offline at a
            // multiplier of 1, unless autoNextRound overrides it.
            nextMessageDelay = isOnlineGame()? (app.settings.globalAnimationMultipler * 5f):(app.settings.globalAnimationMultipler * 90f);
            onRoundOver((NotifyMessage.RoundOver) obj);
        } else if (obj instanceof NotifyMessage.TimeToMove) {
            // The frame is the whole seconds left, so 12.6 shows frame 12. Values from 30 up, or
            // below 0, hide the timer.
            turnTimeLeft = ((NotifyMessage.TimeToMove) obj).time;
            turnTimeRounded = (long) turnTimeLeft;
            if (turnTimeLeft<30 && turnTimeLeft>=0){
                timerImage.setDrawable(new TextureRegionDrawable(timerFrames[(int)turnTimeLeft]));
            }
            else{
                timerImage.setVisible(false);
            }

            nextMessageDelay = 0.01f;
            if (playerSeats!=null && turnPlayer >= 0){
                playerSeats[turnPlayer].setTimer(true, turnTimeLeft, turnTimeLeft);
            }
        }

    }

    /**
     * Needs agreed to be non-null.
     */
    public int getPlayerCount() {
        return agreed.players;
    }

    /**
     * Applies the new rules, clears the result banner and the button, and starts a fresh
     * round-info panel.
     */
    protected void onNewGame(NotifyMessage.NewGame obj) {
        onAgreedLoaded(obj.gameAgreed);
        if (resultPanel != null) {
            resultPanel.remove();
        }
        if (newGameButton!=null)
            newGameButton.setVisible(false);
        roundInfoPanel = createScorePanel();
    }

    /**
     * Only queues the loads, and render drives them. Internet games also preload six smile sheets.
     */
    protected void loadAssets() {
        loading = true;
        loadTextureAsync("backgrounds/games/" + app.settings.getBackgroundFileName(gameType));
        if (app.settings.internetGame) {
            loadTextureAsync("universal/smiles1.png");
            loadTextureAsync("universal/smiles2.png");
            loadTextureAsync("universal/smiles3.png");
            loadTextureAsync("universal/smiles4.png");
            loadTextureAsync("universal/smiles5.png");
            loadTextureAsync("universal/smiles6.png");
        }
    }

    @Override
    public void resize(int width, int height) {
        // Ignored until initGameScreen has created the background. After that, the viewport,
        // background, subclass layout and bubbles are refreshed in that order.
        if (background == null)
            return;
        stage.getViewport().update(width, height, true);

        background.setSize(app.getViewWidth(), app.getViewHeight());
        updateViewport();
        createSpeechBubbles();
        updateLayout();
    }

    protected abstract void updateViewport();

    /**
     * Saves an unfinished offline game. In internet games not yet exited or over, the server is
     * told the player may drop.
     */
    @Override
    public void pause() {
        if (!isOnlineGame() && !isGameOver() && !gameFinished) {

            savePreferences();

        }

        if (app.settings.internetGame && !exitedRoom && !isGameOver()) {
            cSocketMessage.PlayerWaitDisconnectMessage msg = new cSocketMessage.PlayerWaitDisconnectMessage();
            if (app.networkClient != null) {
                app.networkClient.sendMessage(msg);
            }
        }
    }


    @Override
    public void resume() {
        // Sets the flag that hides later lag toasts.
        if (app.settings.internetGame && app.settings.internetServerGame) {

            resumedFromInternet = true;

        }
    }

    @Override
    public void hide() {
        // The screen disposes itself when hidden, so it cannot be shown again.
        dispose();
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * The stage is disposed first, and failures there are only logged. After that, seats, cached
     * avatars, the screen's assets, smile textures and seat images are released, and app.stage2 is
     * cleared.
     */
    @Override
    public void dispose() {

        try {
            stage.dispose();
        }
        catch(Exception e)
        {
            app.logError(e);
        }
        if (stikerPanel!=null) {
            stikerPanel.remove();
            stikerPanel = null;
        }

        if (playerSeats!=null) {
            for (PlayerSeatView p : playerSeats)
                if (p != null)
                    p.dispose();
        }

        for (Object o : avatarTextures.values())
            ((Texture) o).dispose();

        assets.dispose();
        app.stage2 = null;

        for (Object o : smileTextures.values())
            ((Texture) o).dispose();



        for (FadingImage2 f2 : cardImages){
            if (f2!=null)
                f2.dispose();
        }
    }

    @Override
    public void show() {
        // Outside WebGL, loading blocks until every queued asset is done, so the first render
        // builds the screen at once.
        loadAssets();
        if (!app.isWebGl()) {
            assets.finishLoading();
        }
    }

    public void loadTextureAsync(String id) {

        if (!assets.isLoaded(id)) {
            assets.load(id, Texture.class);
        }
    }

    /**
     * Looks in the screen's manager, then in the shared app.assets2 manager. A miss is loaded
     * synchronously into the screen's manager. Linear filtering is applied in every case.
     */
    public Texture loadTexture(String fileName) {

        Texture texture = null;

        if (assets.isLoaded(fileName)) {
            texture = assets.get(fileName, Texture.class);
        } else if (app.assets2.assets.isLoaded(fileName)) {
            texture = app.assets2.assets.get(fileName, Texture.class);
        }

        if (texture == null) {
            assets.load(fileName, Texture.class);
            assets.finishLoading();
            texture = assets.get(fileName, Texture.class);
        }

        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        return texture;
    }

    @Override
    public void update(float delta) {
        if (loading)
            return;

        // Clients ping every 10 seconds, run the local turn countdown, watch the connection and
        // pull one packet per frame. Hosts only pull one queued envelope. Both then pump the
        // message queue and act the stage.
        if (hasNetworkClientFlag()) {

            if ((pingTimerValue -= delta) <= 0) {
                pingTimerValue = 10f;


                if (app.networkClient != null && app.networkClient.isConnected()) {
                    app.networkClient.sendMessage(pingMessage);
                }
            }
            // The countdown runs only while the local seat (0) has the turn. The turnTimeLeft > 0
            // guard makes onRoundEnd fire once, on the frame the value drops below zero, and never
            // again until a new time arrives.
            if (turnPlayer==0 && !app.demoMode) {
                if (turnTimeLeft > 0) {
                    turnTimeLeft -= delta;
                    if (turnTimeLeft < 0) {
                        onRoundEnd();
                    }
                    else if (turnTimeLeft<30){
                        timerImage.setDrawable(new TextureRegionDrawable(timerFrames[(int)turnTimeLeft]));
                    }
                    else{
                        timerImage.setVisible(false);
                    }
                }
            }

            updateConnection(delta);

            sendPendingMessage();
        } else if (isLocalServerGame()) {
            sendPendingMessage();
        }

        processMessageQueue(delta);

        stage.act(delta);
    }

    /**
     * In client mode one network message is moved into sendMessage. For hosts, one envelope's
     * payload goes to the game channel through sendMessage2. Without either, nothing happens.
     */
    void sendPendingMessage() {
        Object msg = null;


        if (app == null || (app.networkClient == null && app.messageQueue == null)) {
            return;
        } else if (app.networkClient != null) {
            if ((msg = app.networkClient.peekMessage()) != null) {
                app.networkClient.pollMessage();
                sendMessage(msg);
            }
        } else {
            MessageQueue.Envelope _msg;
            if ((_msg = app.messageQueue.peekEnvelope()) != null) {
                app.messageQueue.takeEnvelope();
                sendMessage2(_msg.payload);
            }
        }
    }



    /**
     * Server seat id of the local player, set by SetPlayerID. toLocalSeat rotates every id by it.
     */
    protected int playerId = 0;

    /**
     * Cancels pending requests, marks the reconnect wait and reuses the last connect message.
     * Success arrives as EnterToServerOKMessage.
     */
    void reconnect() {
        app.cancelRequests();
        waitingReconnect = true;
        app.connectToServer(app.settings.lastConnectToServerMessage);
    }

    /**
     * One save file per game code, so code 3 uses "cardGame3false.dt".
     */
    protected String getPreferencesName() {
        return "cardGame" + gameCode + "false.dt";
    }

    protected float avatarSize = 100;
    protected SpeechBubble speechBubbles[];
    /**
     * Per-seat smile or sticker image. showSmileOnPlayer and showStikerOnPlayer dispose the old
     * one before replacing it.
     */
    FadingImage2[] cardImages;
    /**
     * Seat that holds the turn, or -1 between rounds.
     */
    protected int turnPlayer = -1;

    /**
     * Same lookup as getSeatLayout.
     */
    public SeatLayout getSeat(int i) {
        return seatManager.getSeat(i);
    }
}
