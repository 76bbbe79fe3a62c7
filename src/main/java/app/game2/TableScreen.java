/*
 * Abstract base for the card-table screens. It renders the table in layers, deals cards one step
 * at a time from mainPile onto each player's table, runs a per-turn timer, and saves or restores a
 * local game in Preferences under a name built from gameCode, saveSlot and resumeFlag. Outgoing
 * messages pass through sendMessage, which gives each one a rising id and, in internet games,
 * keeps it in pendingMessages so a cLastMessagesReceiveID reply after a reconnect can resend it.
 * handleServerMessage reacts to connection, chat, smile, sticker and leave messages, while
 * subclasses supply onNewRound, onRoundEnd and the touch handlers. Leaving the table ends in
 * finishRound, which records the session and switches screens, sometimes behind an interstitial.
 */
package app.game2;

import app.ui.dialog.ImageWithChildren;

import app.screens.BaseScreen;
import app.game.Bet1000MessagePool;
import app.game.HandPool;
import app.game.CheckersMovePool;
import app.game.MovePool;
import app.game.LongBitmask;
import app.game.MovingSprite;

import app.screens.MainMenuScreen;
import app.screens.GameMenuScreen;
import app.screens.InternetScreen;

import app.cards.TextActor;
import app.chat2.PrivateChats;
import app.network.MessageQueue;
import app.ui.dialog.TextInputPopup;
import com.badlogic.gdx.utils.Align;
import input.TextInputCallback;
import app.smiles.SmilePicker;
import app.stickers.StickerPicker;
import app.ui.theme.ThemeManager;

import ai.BaseStrategy;

import game.ui.ActionPanel;
import game.ui.ChatDialog;
import game.ui.LabelPanel2;

import solitaire.Card2;
import solitaire.DraggablePile;
import solitaire.FixedSlotPile;
import solitaire.Pile;
import solitaire.SpreadPile;
import solitaire.TableauPile;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.raldavik.mkenin.agf.agreeds.AgreedSaver;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The screen is itself an InputProcessor, so raw touches reach the subclass handlers whenever no
 * stage actor can take input; focusInput switches Gdx input between this object and stage and
 * mirrors the choice in inputProcessor.
 */
public abstract class TableScreen extends BaseScreen implements InputProcessor {
    /**
     * Static, so the value is shared by every table screen. When true, dealCards,
     * rebuildCardSprites and updateDealing give each card faceUp false, overriding humanTurnCard
     * and the per-player rule.
     */
    public static boolean hideCards;
    /**
     * Static. In the constructor it forces cardSpeed and animSpeed to 0.01. It also keeps the turn
     * timer alive at game over and stops turnCounter from growing.
     */
    public static boolean fastMode;
    /**
     * Static. When set, startTurnTimer uses short bot-like timeouts of a few seconds instead of
     * turnLimitSeconds, and turnCounter is not raised when a timer runs out.
     */
    public static boolean autoPlay;
    /**
     * Number of cards dealt to one player before updateDealing moves to the next player, unless
     * that player's table fills first.
     */
    private static final int DEFAULT_STEPS_PER_TURN = 1;
    /**
     * Milliseconds a received smile stays assigned to its seat: smileEnd is set to now plus this
     * value.
     */
    private static final float SMILE_DISPLAY_TIME_MS = 5000f;
    /**
     * Static card size shared by all table screens, written by calculateCardSize and used when new
     * Card2 objects are built.
     */
    public static float cardWidth;
    public static float cardHeight;

    /**
     * Each pool is built with the argument 3 and hands out reusable message objects through the
     * obtain and release methods below.
     */
    static Bet1000MessagePool betPool = new Bet1000MessagePool(3);
    static MovePool movePool = new MovePool(3);
    static HandPool handPool = new HandPool(3);
    static CheckersMovePool checkersPool = new CheckersMovePool(3);

    ImageWithChildren newGameButton;

    Sprite winSprite;
    Sprite lostSprite;
    Sprite drawSprite;
    Sprite recordSprite;

    private Image backgroundImage;
    LongBitmask smileBits;
    Group smilePicker;
    Group stickerPicker;
    /**
     * In recordResult, points[0] is sent as the rating. A null array sends a fixed constant
     * instead, and savePoints writes nothing for it.
     */
    public int[] points;

    int[] prevPoints;
    /**
     * seatPositions and seats are indexed by seat number. The sticker handler reads both, together
     * with playerSprites, and leaves early when the seat index is beyond any of the three arrays.
     */
    Vector2[] seatPositions;
    PlayerSeat[] seats;

    public boolean is2x2;
    /**
     * Number of ranks in the deck in use. mainCards holds cardTotal * 4 cards, and dealCards
     * treats a count of zero as that whole deck.
     */
    public int cardTotal;
    Vector2 infoPosition;
    /**
     * updateDealing stops dealing once the next player's table holds exactly this many cards.
     */
    public int cardsOnPlayer;
    Sprite playerSprites[];
    public int playerCount;

    /**
     * Indexed [suit][rank] with suits 0 to 3 and 13 ranks. loadCardTextures fills it, and Card2
     * objects take their face regions from it.
     */
    public Sprite[][] cardSprites;

    TextureRegion cardBackRegion;
    /**
     * mainPile is the deck that dealing draws from, freePile is saved together with card geometry,
     * and dragPile's card count affects startTurnTimer and the gameStarted flag.
     */
    public TableauPile mainPile;
    public TableauPile freePile;
    public DraggablePile dragPile;

    Group chatGroup;
    public Label.LabelStyle labelStyle;
    BaseAgreed agreed;

    Vector2 chatPosition;
    Vector2 extraPosition;
    public BaseStrategy[] players;
    String[] playerNames;
    Vector2 avatarPosition;

    String[] cardTextureNames;
    Sprite smileSprite;

    Sprite chatSprite;
    /**
     * Prebuilt cards. loadCard hands them out in order by cardIndex, first mainCards and then
     * freeCards, when a saved pile is restored.
     */
    Card2 mainCards[];
    Sprite stickerSprite;
    Card2 freeCards[];
    /**
     * Mirrors whichever InputProcessor was last given to Gdx by show or focusInput: either this
     * screen or stage.
     */
    public InputProcessor inputProcessor;

    float buttonY;
    Vector2 smallPos;

    public TextureRegion backgroundRegion;
    BitmapFont bigFont;
    public Color labelColor = ThemeManager.backgroundColor;
    /**
     * Same colour as labelColor but with alpha 0.5.
     */
    public Color dimColor = new Color(ThemeManager.backgroundColor.r, ThemeManager.backgroundColor.g, ThemeManager.backgroundColor.b, .5f);
    boolean paused = false;
    boolean resumeFlag = false;
    public boolean needsReload = false;
    long lastReceiveTime = 0;
    /**
     * Milliseconds a received sticker stays on screen: stickerEnd is set to now plus this value.
     */
    long bubbleDuration = 5000;
    /** Speed restored after reconnection. */
    float baseSpeed = 0f;
    /** Timer restored after reconnection. */
    float baseTimer = 0f;
    /**
     * When a cLastMessagesReceiveID reply arrives, dealStepTime is reset to this value.
     */
    float defaultSpeed = 0.1f;

    /**
     * Like every localized array in this class, the three entries are picked by
     * game.settings.language, with index 0, 1 or 2.
     */
    String[] CHAT_DISABLE_TITLE = {
            "Отключение чата",
            "відключення чату",
            "Disable chat"
    };

    String[] WORDS_FULLY = {"полностью", "повністю", "completely"};
    String[] WORDS_DISABLE = {"отключить", "відключити", "disable"};
    String[] WORDS_ENABLE = {"включить", "увімкнути", "enable"};
    /**
     * The first ping goes out after PING_INTERVAL seconds. After that, updateGame resets pingTimer
     * to 10 seconds.
     */
    private static final float PING_INTERVAL = 15f;
    private float pingTimer = PING_INTERVAL;
    Vector2 touchPos = new Vector2();
    Vector2 touchStart = new Vector2();

    long touchDownTime = 0;
    /**
     * touchUp compares against this value to detect a second tap within 300 ms.
     */
    long lastTapTime = 0;
    long sessionStart = 0;

    /**
     * Set by reconnect. When EnterToServerOKMessage arrives while this is set, a
     * cLastMessagesReceiveID carrying lastMessageId is sent, so the server can report what it
     * already has.
     */
    boolean resyncPending = false;

    public boolean gameOver = false;

    public final int rankCount = 13;
    /**
     * Seat whose turn it is, with 0 being the local player. checkTurnTimer starts the turn timer
     * only for 0, and values above 0 refresh lastActivityTime in setPlayerHand.
     */
    public int playerHand = -1;
    int roundFirstMove = -1;
    /**
     * Indexed by position in a player's table, not by card identity. isCardVisible and
     * findVisibleCardAt read it, and saveGameState stores it under the key "canMove".
     */
    boolean[] cardVisible = new boolean[52];

    boolean gameStarted = true;
    boolean roundStarted = false;
    public int[] playersLost = new int[10];
    /**
     * Chooses the callback when dealing ends: onRoundEnd when true, onDealDone when false.
     */
    boolean calcOnEndDeal = true;
    /**
     * Face-up value given to cards dealt to a player whose smallBlind is 0, unless hideCards is
     * set.
     */
    boolean humanTurnCard = false;

    /** Set when the game state was restored from a saved game. */
    boolean restored = false;
    /**
     * Set by resume in a server game once a round has started, and cleared before the automatic
     * reconnect. While it is true, cInternetLag messages produce no toast.
     */
    boolean resumed = false;
    int reconnectTries = 0;

    /**
     * The constructor raises this from 0 to 1, so the first message sent through sendMessage on a
     * new screen carries id 2.
     */
    private final AtomicInteger messageIds = new AtomicInteger();
    /**
     * When true, dealCards shuffles the deck even though a network client exists.
     */
    public boolean localDeal = false;

    List pendingMessages = new ArrayList();
    /**
     * Sent as the resync id in the cLastMessagesReceiveID that follows a reconnect.
     */
    int lastMessageId = -1;

    /**
     * Local seat offset. Server player numbers minus mySeat, wrapped by the player count, give
     * local seat indices.
     */
    int mySeat = -1;
    int selectedSticker = -1;

    /**
     * Part of the save name, and in sendResult the substring "klondike" decides whether the hand
     * is reset.
     */
    String gameCode = null;

    /**
     * -1 means no special deck. Values of 0 or more index specialFaceCards and specialBackCards,
     * and render also passes the value as the tag of logged errors.
     */
    public byte specialDeck = -1;

    /**
     * Set by finishRound. After that, pause no longer sends a wait-disconnect message and a
     * PlayerCloseRoomMessage is ignored.
     */
    boolean gameFinished = false;
    boolean readySent = false;
    /**
     * Seconds allowed for the current turn; 0 means no running timer. turnStartTime and
     * turnCheckTime hold the millisecond time at which startTurnTimer ran.
     */
    float turnTimeout = 0f;
    boolean turnTimerOn = false;
    long turnStartTime = 0L;
    long turnCheckTime = 0L;

    float maxSpeed = 1.5f;
    float cardSpeed = .7f;
    float touchSpeed = .7f;
    float resultSpeed = 0f;
    boolean interactive = true;

    boolean[] seatFlags = new boolean[6];
    boolean hasSmiles = false;
    /**
     * Seconds between dealt cards before scaling by globalAnimationMultipler. It gets lowered to
     * defaultSpeed after a resync.
     */
    float dealStepTime = 0.15f;
    /**
     * While true, sendMessage only lets through chat, smiles and room-control messages. A new-game
     * tap sets it, and tryRestoreGame clears it.
     */
    boolean restorePending = true;
    /**
     * Counts down in updateGame. When it reaches zero, dealing starts on the next frame.
     */
    float newGameDelay = 0f;

    boolean dealingActive = false;
    float stepTimer = dealStepTime;
    public int currentPlayer = 0;
    int cardIndex = 0;
    boolean autoSort = true;

    /**
     * Both messages are allocated once and resent as the same objects.
     */
    cSocketMessage.cPing pingMessage = new cSocketMessage.cPing();
    cSocketMessage.PlayerReadyMessage readyMessage = new cSocketMessage.PlayerReadyMessage();
    boolean pendingExit = false;
    /**
     * Base of the idle check in updateGame. Setting it to 0 turns the check off until something
     * refreshes it.
     */
    long lastActivityTime = System.currentTimeMillis();
    float turnBaseTime = 2f;
    /**
     * Seconds per turn before any shortening. It also sets the idle limit, which is this value
     * plus 60 seconds.
     */
    public float turnLimitSeconds = 30f;
    int stepsPerTurn = DEFAULT_STEPS_PER_TURN;
    int stepCounter = 0;
    int turnCounter = 0;
    float reconnectTimer = 0f;
    boolean reconnecting = false;
    boolean pauseFlag = false;
    int resultCode = 0;

    boolean connectionLost = false;
    /**
     * Reused for every dimmed card draw, so drawCard allocates nothing per card.
     */
    TextureRegion tempRegion = new TextureRegion();
    public boolean suspended = false;

    public String saveSlot = "3";
    boolean loadingState = false;
    /**
     * Each per-seat array has 10 slots. Received smiles and stickers are kept by seat index, and
     * the handlers reject seats outside 0 to 9.
     */
    long[] bubbleStart = new long[10];
    cSocketMessage.cShowSmile[] smileMessages = new cSocketMessage.cShowSmile[10];
    long[] smileEnd = new long[10];
    Texture[] smileTextures = new Texture[10];
    Sprite[] stickerSprites = new Sprite[10];
    long[] stickerEnd = new long[10];
    String opponentName = "";

    public Stage gameStage;
    public Vector2 buttonSize;
    public Vector2 buttonPos;
    boolean ready;
    boolean hasLocalTable;
    boolean dealable;
    boolean canShowLostDialog;
    public boolean standalone;
    boolean chatAvailable;
    boolean saveEnabled = false;
    float animSpeed;

    /**
     * Builds the Preferences name for the save. For example, gameCode "g", saveSlot "3" and
     * resumeFlag false give "g3false". saveGame, tryRestoreGame and removeSavedGame all use this
     * one name.
     */
    private String getSaveName() {
        return gameCode + saveSlot + resumeFlag;
    }

    /**
     * Advances the asset loader by up to 17 ms and returns true while it is still busy. Once
     * loading has finished, it removes the loading animation and returns false, which lets
     * updateGame continue with the reload.
     */
    private boolean tickLoadingAnimation() {
        if (assets.isFinished()) {
            game.rombAnimation.remove();
            return false;
        }
        assets.update(17);
        return true;
    }

    /**
     * The panel offers a reconnect, or a cancel that leaves through finishRound. Input is handed
     * to stage so that the panel's buttons receive touches, and onHidden gives input back through
     * focusInput.
     */
    private void showConnectionLostDialog() {
        String msg = new String[]{
                "Связь с сервером потеряна",
                "Связь с сервером потеряна",
                "Connection lost"
        }[game.settings.language];

        ActionPanel panel = new LabelPanel2(game, msg) {
            @Override
            public void onHidden() {
                focusInput();
            }
        };

        panel.addButtonAt(new String[]{"Подключиться", "Подключиться", "Reconnect"}[game.settings.language],
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        reconnect();
                    }
                },
                1.6f, 0.7f
        );

        panel.addButtonAt(new String[]{"Отмена", "Відмінити", "Cancel"}[game.settings.language],
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        super.clicked(event, x, y);
                        game.playSound(game.assets2.clickSound);
                        finishRound();
                    }
                }, 1.1f, 0.7f);

        stage.addActor(panel);
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Internet games return to the internet screen. Offline standalone games cancel pending
     * requests and return to the main menu. Everything else goes to the game menu. The menus'
     * orientation and design width come back first, so the next screen is laid out in them.
     */
    private void openNextScreen(CardGame g) {
        g.applyOrientation(g.menuOrientation);
        if (!game.settings.internetGame) {
            if (standalone) {
                g.cancelRequests();
                g.setScreen(new MainMenuScreen(g));
            } else {
                g.setScreen(new GameMenuScreen(g));
            }
        } else {
            g.setScreen(new InternetScreen(g));
        }
    }

    /**
     * onPrepare runs only for non-standalone games. After it, onNewRound starts the round.
     */
    private void continueOrDeal() {
        if (!standalone) onPrepare();
        onNewRound();
    }

    /**
     * Each of these returns a pooled message already filled with the given value, so sending a
     * move or bet allocates nothing.
     */
    public static cSocketMessage.Bet1000Message obtainBet(int bet) { return betPool.obtainWithBet(bet); }
    public static cSocketMessage.cHand obtainHand(int val) { return handPool.obtainWithValue(val); }
    public static cSocketMessage.Move1000Message obtainMove() { return movePool.obtainMove(); }
    public static cSocketMessage.Move1000Message obtainMoveWithCard(int suit, int rank) { return movePool.obtainWithCard(suit, rank); }
    public static cSocketMessage.MoveCheckersMessageTalvotix obtainCheckersMove(int from, int to) { return checkersPool.obtainWithMove(from, to); }

    static void releaseBet(cSocketMessage.Bet1000Message msg) { betPool.release(msg, false); }
    static void releaseHand(cSocketMessage.cHand msg) { handPool.release(msg, false); }
    /**
     * Dispatch uses the exact runtime class, so a subclass of one of these messages, or any other
     * type, is not returned to a pool. The bet and hand pools are released with false, and the
     * move pools with true.
     */
    public static void releaseMessage(Object message) {
        if (message.getClass() == cSocketMessage.Bet1000Message.class) releaseBet((cSocketMessage.Bet1000Message) message);
        else if (message.getClass() == cSocketMessage.Move1000Message.class) releaseMove((cSocketMessage.Move1000Message) message);
        else if (message.getClass() == cSocketMessage.cHand.class) releaseHand((cSocketMessage.cHand) message);
        else if (message.getClass() == cSocketMessage.MoveCheckersMessageTalvotix.class) releaseCheckersMove((cSocketMessage.MoveCheckersMessageTalvotix) message);
    }
    static void releaseMove(cSocketMessage.Move1000Message msg) { movePool.release(msg, true); }
    static void releaseCheckersMove(cSocketMessage.MoveCheckersMessageTalvotix msg) { checkersPool.release(msg, true); }

    /**
     * For the free pile (freeCard true), a new Card2 is built with the saved width, height,
     * position and rotation under the prefix keys. Otherwise the next prebuilt card is taken. With
     * 36 main cards, cardIndex 36 yields freeCards[0].
     */
    private Card2 loadCard(int suit, int rank, boolean freeCard, Preferences prefs, String prefix, int index) {
        Card2 card;
        if (freeCard) {
            card = new Card2(cardSprites[suit][rank], suit, rank);
            card.setSize(prefs.getFloat(prefix + "width" + index), prefs.getFloat(prefix + "height" + index));
            card.setPosition(prefs.getFloat(prefix + "x" + index), prefs.getFloat(prefix + "y" + index));
            card.setRotation(prefs.getFloat(prefix + "rotation" + index));
            return card;
        }
        // Saved cards of the regular piles reuse the prebuilt card objects in order
        if (cardIndex < mainCards.length) return mainCards[cardIndex++];
        return freeCards[cardIndex++ - mainCards.length];
    }

    /**
     * Priority from lowest to highest is the saved back, then tryBackCards when a trial deck is
     * active (tryFaceCards >= 0), then the special deck's back when it is not negative. A saved
     * index beyond the cardBack list is reset to 0 first.
     */
    private int getBackCardIndex() {
        if (game.settings.backCards >= game.settings.cardBack.size) game.settings.backCards = 0;
        int backIndex = game.settings.backCards;
        if (game.settings.tryFaceCards >= 0) backIndex = game.settings.tryBackCards;
        if (specialDeck >= 0) {
            int specialBack = game.settings.specialBackCards[specialDeck];
            if (specialBack >= 0) backIndex = specialBack;
        }
        return backIndex;
    }

    /**
     * Same priority chain as getBackCardIndex, over the face decks: saved face, then trial face,
     * then special-deck face. A saved index beyond deckOfCards is reset to 0.
     */
    private int getFaceCardIndex() {
        if (game.settings.faceCards >= game.settings.deckOfCards.size) game.settings.faceCards = 0;
        int faceIndex = game.settings.faceCards;
        if (game.settings.tryFaceCards >= 0) faceIndex = game.settings.tryFaceCards;
        if (specialDeck >= 0) {
            int specialFace = game.settings.specialFaceCards[specialDeck];
            if (specialFace >= 0) faceIndex = specialFace;
        }
        return faceIndex;
    }

    TableScreen(CardGame g) {
        super(g);
        if (g.isWebGl()) {
            game.showFullScreenAtStartGame = true;
        }
        gameStage = createStage();
        // Every table opened uses up one trial game.
        game.settings.numTryGames--;
        buttonSize = new Vector2(210, 77);
        // The button is centred near the right edge and bottom. With the 210 x 77 size, that is
        // getMaxHeight() - 125 across and 48.5 up.
        buttonPos = new Vector2(getMaxHeight() - buttonSize.x / 2 - 20, buttonSize.y / 2 + 10);
        // Brings the id counter to 1 before any message is sent.
        messageIds.incrementAndGet();
        g.setTableActive(false);
        g.needsReconnect = false;
        ready = true;

        // The one-game flag hides the visual hint for this table only and is cleared at once, so
        // the next table goes back to the visualCardHint setting.
        if (g.settings.oneGameHideVisualCardHint) {
            CardGame.cardHintVisible = false;
            g.settings.oneGameHideVisualCardHint = false;
        } else {
            CardGame.cardHintVisible = g.settings.visualCardHint;
        }

        // With a local message queue present, updateGame skips the server connection checks and
        // pings.
        hasLocalTable = g.messageQueue != null;
        dealable = true;

        setupState();

        canShowLostDialog = true;

        standalone = g.hasPendingRequest();
        // Bots against a human pair are only kept for offline standalone tables.
        if (g.settings.internetGame || !standalone) {
            g.settings.humansVSbots2x2 = false;
        }

        chatAvailable = true;
        g.hideBanner();

        // Because of short-circuiting, showInterstitialQuiet is only tried when the first three
        // conditions hold. If it returns false, the start-of-game ad flag is dropped.
        if (game.showFullScreenAtStartGame && !standalone && g.adsEnabled && !game.showInterstitialQuiet()) {
            game.showFullScreenAtStartGame = false;
        }

        // With multiplier 1, animSpeed is 0.5 and cardSpeed is 0.3 for standalone games or 0.5
        // otherwise. fastMode overrides both with 0.01, and baseSpeed and baseTimer keep the
        // result so it can be restored after a reconnect.
        float multiplier = g.settings.globalAnimationMultipler;
        animSpeed = multiplier * .5f;
        if (standalone) {
            cardSpeed = multiplier * .3f;
        } else {
            cardSpeed = multiplier * .5f;
        }

        if (fastMode) {
            cardSpeed = .01f;
            animSpeed = .01f;
        }
        baseSpeed = cardSpeed;
        baseTimer = animSpeed;
    }

    private void finishRound() {
        // gameFinished is set before the screen changes, so a late PlayerCloseRoomMessage or pause
        // does not act on this table again.
        game.recordSession(game.playStartTime);
        gameFinished = true;
        game.settings.loadAgreeds(game.gameSettings.gameType);
        // On these paths, a finished game goes straight to the next screen unless the exit ad
        // for that kind of game (showAdsAfterExitOnlineGame when standalone, else
        // showAdsAfterExitOFFLINEGame) applies. In every other case an interstitial is shown first,
        // and the screen changes from its callback.
        if (game.isWebGl() || !game.showFullScreenAtStartGame || standalone) {
            if (gameOver) {
                if ((!standalone || !game.showAdsAfterExitOnlineGame) && (standalone || !game.showAdsAfterExitOFFLINEGame)) {
                    openNextScreen(game);
                    return;
                }
            }
            game.showInterstitial(() -> openNextScreen(game));
            return;
        }
        // Reached only when the game is not WebGL, the start-of-game ad flag is still set, and the
        // table is not standalone. The screen changes without an interstitial.
        openNextScreen(game);
    }

    public void showLocalized(String[] messages) {
        game.showLocalizedToast(messages);
    }

    // === Start / Level / Continue handling ===

    abstract void onNewRound();
    /**
     * Called when dealing ends and calcOnEndDeal is on. It is also the point where a subclass
     * scores a round.
     */
    abstract void onRoundEnd();

    /** Called before {@link #onNewRound()} when a local round starts. */
    void onPrepare() {}

    /** Called when dealing ends and calcOnEndDeal is off. */
    void onDealDone() {}

    /** Called after the saved rules were loaded in {@link #loadGameState}. */
    void onStateLoaded() {}

    /** Called after a saved game was restored successfully. */
    void onContinueGame() {}

    void setupState() {}

    void resetRound() {}

    /**
     * The turn checks in this class read the hand through this method, so a subclass can report a
     * different seat.
     */
    int getPlayerHand() {
        return playerHand;
    }

    /**
     * Returns false right away for standalone tables. Any exception during loading counts as a
     * failed restore, and a failed restore deletes the save. restorePending is cleared only when
     * loadGameState returns without throwing.
     */
    boolean tryRestoreGame() {
        if (standalone) return false;
        loadingState = true;
        boolean restored = false;
        try {
            String saveName = getSaveName();
            Preferences prefs = Gdx.app.getPreferences(saveName);
            restored = loadGameState(prefs);
            restorePending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (restored) {
            onContinueGame();
            showLocalized(new String[]{"Продолжение игры", "Продовження гри", "Continue game"});
        } else {
            removeSavedGame();
        }
        loadingState = false;
        return restored;
    }

    // === Button / Screen actions ===

    public abstract void onTouchStart(Vector2 pos);
    /**
     * Positions passed to these handlers are already unprojected to world coordinates by
     * touchDown, touchDragged and touchUp.
     */
    public abstract void onTouchDrag(Vector2 pos);
    public abstract void onTouchEnd(Vector2 pos);

    // === Network messages ===

    void recordResult(int result) {
        // A result of 0 is a win. When points is null, the constant 123098 is reported as the
        // rating instead of points[0].
        if (this.points != null) {
            sendResult(result, this.points[0]);
        } else {
            sendResult(result, 123098);
        }
        game.settings.lastWin = (result == 0);
        game.settings.SaveLastWin(game.settings.lastWin);
        if (!standalone) {
            game.settings.loadAgreeds(game.gameSettings.gameType);
            showAwardCoins(result);
        }
        // Only non-standalone games keep a local save, so only they remove it once a result is
        // recorded.
        if (!standalone) removeSavedGame();
    }

    /**
     * A win awards (compLevel + 1) * seats * 25 XP, where seats is 2 in 2x2 mode and playerCount
     * otherwise. For example, compLevel 1 with 3 players gives 2 * 3 * 25 = 150.
     */
    protected void showAwardCoins(int result) {
        if (result == 0 && game.gameSettings != null) {
            game.addXp((game.gameSettings.compLevel + 1) * (is2x2 ? 2 : playerCount) * 25);
        }
    }

    /**
     * Win and lost messages go out only in internet games. Apart from klondike, the hand is then
     * reset to seat 0, which also sends a cHand and re-runs checkTurnTimer.
     */
    void sendResult(int result, int points) {
        if (game.settings.internetGame) {
            if (result == 0) {
                cSocketMessage.WinMessage win = new cSocketMessage.WinMessage();
                win.rating = points;
                sendMessage(win);
            } else {
                cSocketMessage.LostMessage lost = new cSocketMessage.LostMessage();
                lost.rating = points;
                sendMessage(lost);
            }
        }
        if (!gameCode.contains("klondike")) setPlayerHand(0);
    }

    void sendMessage(cSocketMessage.cBaseMessage message) {
        // While a new game is pending only chat, smiles and room control messages go out
        if (!restorePending ||
                message.getClass() == cSocketMessage.GameChatMessage.class ||
                message.getClass() == cSocketMessage.cShowSmile.class ||
                message.getClass() == cSocketMessage.PlayerExitRoomMessage.class ||
                message.getClass() == cSocketMessage.PlayerCloseRoomMessage.class ||
                message.getClass() == cSocketMessage.PlayersNameMessage.class ||
                message.getClass() == cSocketMessage.PlayerReadyMessage.class ||
                message.getClass() == cSocketMessage.cPlayerAFKClear.class) {
            // The id is given before the send attempt, so a message queued while the connection is
            // lost already has the id that cLastMessagesReceiveID compares against. When the
            // network client is present, the local queue is not used at all.
            message.id = messageIds.incrementAndGet();
            if (game.settings.internetGame) pendingMessages.add(message);
            if (!connectionLost) {
                if (game.networkClient != null) {
                    game.networkClient.sendMessage(message);
                    return;
                }
                MessageQueue queue = game.messageQueue;
                if (queue != null) {
                    queue.add(message);
                }
            }
        }
    }

    /**
     * Sets playerHand and currentPlayer together. A hand above 0 means another seat's turn, so the
     * idle clock restarts. In internet games, the pooled cHand is sent directly and not through
     * sendMessage, so it is not kept for resending.
     */
    void setPlayerHand(int hand) {
        playerHand = currentPlayer = hand;
        if (hand > 0) lastActivityTime = System.currentTimeMillis();
        if (game.networkClient != null && game.settings.internetGame) {
            game.networkClient.sendMessage(obtainHand(hand));
        }
        checkTurnTimer();
    }

    /**
     * Only internet games keep a turn timer. It starts when the hand is the local seat 0 and is
     * switched off by a zero timeout for any other seat.
     */
    void checkTurnTimer() {
        if (game.settings.internetGame) {
            turnTimerOn = false;
            if (getPlayerHand() == 0) {
                startTurnTimer(false);
                return;
            }
            turnTimeout = 0f;
        }
    }

    /**
     * Both helpers do nothing when there is no local message queue, so they are safe to call in
     * network games.
     */
    void queueMessageAt(Object message, int pos) {
        MessageQueue queue = game.messageQueue;
        if (queue == null) return;
        queue.putAt(message, pos);
    }

    void sendToPlayer(int index, Object message) {
        MessageQueue queue = game.messageQueue;
        if (queue == null) return;
        queue.setAt(index, message);
    }

    /**
     * Subclasses can override this for their own deck placement. buildUi rotates it and sets its
     * spread values after this call.
     */
    protected TableauPile createMainPile() {
        return new TableauPile(10, getMaxWidth() / 2, 15, getMaxWidth() / 2 + 5);
    }

    /**
     * The base width is a tenth of getMaxHeight(), and the height is 1.45 times that base, before
     * both are scaled by globalCardMultipler. For 1280 and a multiplier of 1.2, the card is 153.6
     * by 222.72.
     */
    void calculateCardSize() {
        float width = getMaxHeight() / 10f;
        cardWidth = width;
        float height = cardHeight = 1.45f * width;
        float multiplier = game.settings.globalCardMultipler;
        cardWidth = width * multiplier;
        cardHeight = height * multiplier;
    }

    /**
     * All three piles are rebuilt on every call, so loadGameState can call this again to get empty
     * piles before loading into them.
     */
    @Override
    public void buildUi() {
        buttonY = 150f;
        infoPosition = new Vector2(getMaxHeight() - 270, 40);
        smallPos = new Vector2(100, 100);
        calculateCardSize();
        freePile = new TableauPile(getMaxHeight() - cardWidth, getMaxWidth(), getMaxHeight() - cardWidth - 30, getMaxWidth() - 20);
        dragPile = new DraggablePile(250, 0, getMaxHeight() - 350, 0, game);
        mainPile = createMainPile();
        mainPile.setOrigin(cardWidth * 0.9f, cardHeight * 0.9f);
        mainPile.spreadRotation(10, 10);
        SpreadPile spread = mainPile;
        spread.jitterRange = 5;
        spread.faceUp = false;
        // Offline tables take up to six names from settings and pad the rest with " ". Server or
        // network tables put the server name in slot 0 and leave the others blank.
        if (!game.settings.internetServerGame && game.networkClient == null) {
            String[] names = game.settings.GetPlayersNames();
            playerNames = new String[6];
            for (int i = 0; i < 6; i++) {
                if (i < names.length) {
                    playerNames[i] = names[i];
                } else {
                    playerNames[i] = " ";
                }
            }
        } else {
            playerNames = new String[]{game.settings.internetServerName, " ", " ", " ", " ", " "};
        }
        avatarPosition = new Vector2(70, 68);
    }

    /**
     * A count of 0 makes dealCards use the whole deck of cardTotal * 4 cards, so every main card
     * goes back into mainPile before layout.
     */
    void resetPiles() {
        mainPile.clear();
        dealAll(mainCards, 0);
        mainPile.layoutCards(0, true);
    }

    void dealAll(Card2[] cards, int count) {
        dealCards(cards, count, true);
    }

    /**
     * Fisher–Yates shuffle: each position i swaps with a random j taken from i up to cardCount -
     * 1. For 36 cards, i = 0 draws j from 0 to 35.
     */
    public void shuffleMainPile() {
        for (int i = 0; i < mainPile.cardCount; i++) {
            int j = game.random.nextInt(mainPile.cardCount - i) + i;
            Card2 temp = mainPile.cards[i];
            mainPile.cards[i] = mainPile.cards[j];
            mainPile.cards[j] = temp;
        }
    }

    public void rebuildAllCards() {
        rebuildCardSprites(true);
    }

    /**
     * Cards are laid out rank-major, with index rank * 4 + suit. With recreate false, existing
     * cards keep their own suit and rank and only pick up the current sprite region and white
     * colour, which is how a deck change is applied without losing pile order.
     */
    public void rebuildCardSprites(boolean recreate) {
        if (mainCards == null || recreate) {
            mainCards = new Card2[cardTotal * 4];
        }
        int index = 0;
        for (byte rank = 0; rank < cardTotal; rank++) {
            for (byte suit = 0; suit < 4; suit++) {
                // Leaves early if the array is shorter than cardTotal * 4, for example after
                // cardTotal grew without recreate.
                if (mainCards.length <= index) {
                    return;
                }
                Card2 card = mainCards[index];
                if (card != null && !recreate) {
                    card.setRegion(cardSprites[card.getSuit()][mainCards[index].getRank()]);
                    mainCards[index].setColor(Color.WHITE);
                } else {
                    mainCards[index] = new Card2(cardSprites[suit][rank], suit, rank, 100, 500, cardWidth, cardHeight, 0);
                    mainCards[index].faceUp = !hideCards;
                }
                index++;
            }
        }
    }

    void dealCards(Card2[] cards, int count, boolean shuffle) {
        // When count is zero or less, the whole deck is added.
        if (count <= 0) count = cardTotal * 4;
        for (int i = 0; i < count; i++) {
            Card2 card = cards[i];
            card.faceUp = !hideCards;
            mainPile.addCard(card);
        }
        // Only the dealing side shuffles: offline tables, or network tables with localDeal set.
        // Otherwise the network game sets the card order.
        if (game.networkClient == null || localDeal) {
            if (shuffle) {
                shuffleMainPile();
                shuffleMainPile();
            }
        }
    }

    /**
     * In autoPlay, the timeout is turnBaseTime + 2 + 0 or 1, so 4 or 5 s at the base of 2. It
     * drops to 1 s when dragPile holds one card, and is 8 s at game over. Otherwise,
     * turnLimitSeconds is divided by turnCounter and halved for blitz, with a floor of 3. For
     * example, 30 s with counter 4 gives 7.5, and 3.75 under blitz.
     */
    void startTurnTimer(boolean clearHurry) {
        if (autoPlay) {
            turnTimeout = turnBaseTime + 2 + game.random.nextInt(2);
            if (dragPile.cardCount == 1) turnTimeout = 1f;
            if (gameOver) turnTimeout = 8f;
        } else {
            turnTimeout = turnLimitSeconds;
            if (clearHurry) turnCounter = 1;
            if (turnCounter > 1) turnTimeout = turnLimitSeconds / turnCounter;
            if (game.settings.oneGameBlitz) turnTimeout /= 2;
            if (turnTimeout < 3) turnTimeout = 3;
        }
        turnCheckTime = turnStartTime = System.currentTimeMillis();
    }

    /**
     * Default allows every player. When a subclass returns false, updateDealing skips that
     * player's card for this step.
     */
    boolean isMovePossible(int cardIndex) { return true; }
    /**
     * Searches the current hand's table from the top and returns cardVisible at the card's
     * position. A card not on that table counts as hidden. playerHand must be a valid index into
     * players.
     */
    boolean isCardVisible(Card2 card) {
        for (int i = players[playerHand].table.cardCount - 1; i >= 0; i--) {
            if (players[playerHand].table.cards[i] == card) return cardVisible[i];
        }
        return false;
    }

    /**
     * Suit sheets are named prefix plus a suit suffix. The loop walks each sheet left to right, so
     * index 12 is column 2, row 2, at (406, 566). Sprites that already exist keep their identity
     * and only get a new region.
     */
    public void loadCardTextures() {
        String[] texturePaths = new String[4];
        int faceCardIndex = getFaceCardIndex();
        int backCardIndex = getBackCardIndex();
        String texturePrefix = "cards/" + game.settings.deckOfCards.get(faceCardIndex).name;
        texturePaths[0] = texturePrefix + "Pik.png";
        texturePaths[1] = texturePrefix + "Tref.png";
        texturePaths[2] = texturePrefix + "Bub.png";
        texturePaths[3] = texturePrefix + "Cherv.png";
        cardTextureNames = texturePaths;
        Texture[] textures = new Texture[4];
        int suitIndex = 0;
        for (String path : texturePaths) {
            textures[suitIndex] = assets.get(path);
            textures[suitIndex].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            suitIndex++;
        }
        int rowOffset;
        int colOffset;
        if (cardSprites == null) {
            cardSprites = new Sprite[4][13];
        }
        // Each suit texture holds 13 cards of 203x283 in rows of 5
        for (int suit = 0; suit < 4; suit++) {
            rowOffset = 0;
            colOffset = 0;
            for (int index = 0; index < 13; index++) {
                if (cardSprites[suit][index] == null) {
                    cardSprites[suit][index] = addRegionSprite("card_" + suit + index, textures[suit], (int) (rowOffset * 203f), (int) (colOffset * 283f), (int) 203f, (int) 283f);
                } else {
                    TextureRegion textureRegion = new TextureRegion(textures[suit], (int) (rowOffset * 203f), (int) (colOffset * 283f), (int) 203f, (int) 283f);
                    cardSprites[suit][index].setRegion(textureRegion);
                }
                rowOffset++;
                if (rowOffset >= 5) {
                    colOffset++;
                    rowOffset = 0;
                }
            }
        }
        // The back sheet uses the same 5-wide grid. Back index 7 is row 1, column 2, at (406,
        // 283).
        int backRow = backCardIndex / 5;
        Texture backTexture = assets.get("cards/backs.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        cardBackRegion = new TextureRegion(backTexture, (int) ((backCardIndex - backRow * 5) * 203f), (int) (backRow * 283f), (int) 203f, (int) 283f);
    }

    public void updateGame(float delta) {
        // A deck change is applied here: the loop waits for the assets, then loads new textures,
        // rebinds existing cards to them, hides the cards and resets input.
        if (needsReload) {
            if (tickLoadingAnimation()) {
                return;
            }
            needsReload = false;
            loadCardTextures();
            rebuildCardSprites(false);
            setCardsVisible(false);
            focusInput();
        }

        // While the connection is lost, the idle clock keeps being refreshed, so the idle close
        // below cannot fire during a reconnect.
        if (connectionLost) {
            lastActivityTime = System.currentTimeMillis();
        }

        // When the connection is found missing, game.connecting is set so this branch does not fire
        // again each frame. An EnterToServerOKMessage clears it. Server games get one automatic
        // reconnect, and after that the connection counts as lost.
        if (standalone && !game.connecting && !hasLocalTable) {
            if (game.networkClient == null || !game.networkClient.isConnected()) {
                game.connecting = true;
                if (reconnectTries < 1 && game.settings.internetServerGame) {
                    reconnectTries++;
                    resumed = false;
                    reconnect();
                    return;
                }
                // Reached when the one automatic retry is used up, or at once for non-server
                // games. The table gives up on the connection.
                turnTimerOn = false;
                connectionLost = true;
                showLocalized(new String[]{"Связь с сервером потеряна.", "Зв'язок з сервером втрачено.", "Connection lost."});
                if (game.settings.internetServerGame && canShowLostDialog) {
                    showConnectionLostDialog();
                    return;
                }
                game.cancelRequests();
                finishRound();
                return;
            }

            // Pings are only sent while the client reports that it is connected.
            if ((pingTimer -= delta) <= 0f) {
                pingTimer = 10f;
                if (game.networkClient != null && game.networkClient.isConnected()) {
                    game.networkClient.sendMessage(pingMessage);
                }
            }
        }

        // Closes the room when another seat has been idle longer than the turn limit plus 60 s,
        // for example 90 000 ms with a 30 s limit. lastActivityTime is zeroed so this fires once,
        // and the room is not closed while the screen is paused.
        if (getPlayerHand() > 0 && lastActivityTime > 0 && !connectionLost && game.settings.internetGame &&
                System.currentTimeMillis() - lastActivityTime > turnLimitSeconds * 1000f + 60000) {
            lastActivityTime = 0;
            if (!paused) {
                sendCloseRoom();
            }
        } else {
            // The timer is dropped when it is not the local turn, except at game over in fast or
            // autoPlay mode. While the connection is lost, the start time keeps moving forward so
            // no time runs out.
            if (turnTimeout > 0f) {
                if (getPlayerHand() != 0 && (!gameOver || !fastMode && !autoPlay)) {
                    turnTimeout = 0f;
                    turnTimerOn = false;
                } else if (connectionLost) {
                    turnStartTime = System.currentTimeMillis();
                } else if (turnTimeout <= (System.currentTimeMillis() - turnStartTime) / 1000) {
                    turnTimerOn = true;
                    turnBaseTime = 2f;

                    if (!fastMode && !autoPlay) turnCounter++;

                    startTurnTimer(false);
                }
            }
            // Card motion is advanced every frame here, not by any stage.
            if (mainCards != null) {
                for (int i = 0; i < mainCards.length; i++) {
                    MovingSprite moving = mainCards[i];
                    if (moving != null) {
                        moving.update(delta);
                    }
                }
            }
            // When the delay ends, the method returns before updateDealing. Dealing then begins on
            // the next frame with a fresh step count.
            if (newGameDelay > 0) {
                newGameDelay -= delta;
                if (newGameDelay <= 0) {
                    newGameDelay = 0;
                    dealingActive = true;
                    stepCounter = 0;
                    return;
                }
            }
            if (dealingActive) {
                updateDealing(delta);
            }
        }
    }

    /**
     * The acknowledgement with id 1 goes out directly. The close-room message goes through
     * sendMessage, so it gets an id and is kept for a resend. The table is then left, as
     * exitWithCode leaves it.
     */
    void sendCloseRoom() {
        // Without a network client, nothing is sent and the screen stays.
        if (game.networkClient != null) {
            cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
            msg.id = 1;
            game.networkClient.sendMessage(msg);
            sendMessage(new cSocketMessage.PlayerCloseRoomMessage());
            finishRound();
        }
    }

    /**
     * Each step deals one card, then moves to the next player after stepsPerTurn cards or when
     * that player is full. With 4 players, 6 cards each and one step per turn, cards go to seats
     * 0, 1, 2, 3, 0 and so on. After the 24th card, seat 0 is found full and dealing ends.
     */
    void updateDealing(float delta) {
        if (currentPlayer < 0) {
            dealingActive = false;
            return;
        }

        int cardsRemaining = mainPile.cardCount;

        // An empty deck ends dealing through the same callbacks as full hands.
        if (cardsRemaining == 0) {
            if (dragPile.cardCount > 0) gameStarted = true;
            if (calcOnEndDeal) onRoundEnd();
            else onDealDone();
            dealingActive = false;
            return;
        } else if (cardsRemaining == 1) {
            // With one card left, the timer is zeroed so the last card goes out without a wait.
            stepTimer = 0;
        }

        // The step interval is dealStepTime scaled by globalAnimationMultipler, so 0.15 s at
        // multiplier 1. Paused fast mode uses 0.01 s.
        if ((stepTimer -= delta) <= 0) {
            stepTimer = dealStepTime * game.settings.globalAnimationMultipler;
            if (paused && fastMode) stepTimer = .01f;

            if (isMovePossible(currentPlayer)) {
                Card2 card = mainPile.removeTopCard(false);
                // An empty pile ends the step without advancing the step counter or the player.
                if (card == null) return;

                game.playSound(game.assets2.moveCardSound);
                BaseStrategy player = players[currentPlayer];
                // A smallBlind of 0 marks the seat whose cards follow humanTurnCard. hideCards
                // then overrides every case.
                if (player.smallBlind == 0) {
                    card.faceUp = humanTurnCard;
                } else {
                    card.faceUp = !hideCards;
                }
                if (hideCards) card.faceUp = false;
                player.table.addCard(card);
            } else {
                // A skipped player still counts a step, and the zeroed timer lets the next step
                // run on the following frame.
                stepTimer = 0;
            }

            if (++stepCounter >= stepsPerTurn || players[currentPlayer].table.cardCount == cardsOnPlayer) {
                stepCounter = 0;
                if (++currentPlayer >= players.length) currentPlayer = 0;

                if (players[currentPlayer].table.cardCount == cardsOnPlayer) {
                    if (calcOnEndDeal) onRoundEnd();
                    else onDealDone();
                    dealingActive = false;
                    gameStarted = true;
                }
            }
        }
    }

    /**
     * Hook for subclasses, called each frame after stage is drawn, inside an open batch.
     */
    public void updateExtra(float delta) {}

    /**
     * Gives a 10 s reconnectTimer, zeroes touchSpeed and resultSpeed, and marks the connection
     * lost with a resync pending. EnterToServerOKMessage later restores the speeds from baseSpeed
     * and baseTimer.
     */
    void reconnect() {
        reconnectTimer = 10;
        game.cancelRequests();
        turnTimerOn = false;
        connectionLost = true;
        touchSpeed = 0;
        resultSpeed = 0;
        reconnecting = true;
        resyncPending = true;
        game.connectToServer(game.settings.lastConnectToServerMessage);
    }

    /**
     * Standalone tables keep no local save. If writing fails, the save is removed so that no
     * half-written state is restored.
     */
    public void saveGame() {
        if (standalone) {
            return;
        }
        try {
            String saveName = getSaveName();
            Preferences prefs = Gdx.app.getPreferences(saveName);
            saveGameState(prefs);
            prefs.flush();
        } catch (Exception e) {
            e.printStackTrace();
            removeSavedGame();
        }
    }

    /**
     * Writes under the keys that loadGameState reads back. Only freePack stores card size,
     * position and rotation, which matches loadGameState rebuilding freePack cards through
     * loadCard.
     */
    void saveGameState(Preferences prefs) {
        if (agreed != null) AgreedSaver.saveNoGameCode(prefs, agreed);
        prefs.putInteger("NUM_PLAYERS", playerCount);
        prefs.putFloat("newGameStart", newGameDelay);
        prefs.putBoolean("g2x2", is2x2);
        prefs.putBoolean("gameOver", gameOver);
        prefs.putInteger("NUM_CARD", cardTotal);
        prefs.putInteger("playerHand", playerHand);
        prefs.putInteger("roundFirstMove", roundFirstMove);
        prefs.putInteger("NUM_CARDS_ON_PLAYER", cardsOnPlayer);
        prefs.putBoolean("gameStarted", gameStarted);
        prefs.putBoolean("gameRoundStarted", roundStarted);
        prefs.putBoolean("calcOnEndDeal", calcOnEndDeal);
        prefs.putBoolean("humanTurnCard", humanTurnCard);
        savePoints(prefs, "points", points);
        savePoints(prefs, "prevPoints", prevPoints);
        saveBooleans(prefs, "canMove", cardVisible);
        prefs.putInteger("NUM_CARDS_ON_PLAYER", cardsOnPlayer);
        savePoints(prefs, "playersLost", playersLost);

        if (players != null) {
            prefs.putInteger("players.length", players.length);
        } else {
            prefs.putInteger("players.length", 0);
        }

        savePackSimple("mainPack", mainPile, prefs);
        savePack("freePack", freePile, prefs, true);

        if (players != null) {
            int i = 0;
            for (BaseStrategy player : players) {
                savePackSimple("pl.pack" + i, player.table, prefs);
                i++;
            }
        }
    }

    /**
     * Stores the length under prefix.length and each value under prefix_i.
     */
    protected void saveBooleans(Preferences prefs, String prefix, boolean[] values) {
        prefs.putInteger(prefix + ".length", values.length);
        for (int i = 0; i < values.length; i++) {
            prefs.putBoolean(prefix + "_" + i, values[i]);
        }
    }

    /**
     * A null array writes no keys, so loadInts later finds length 0 and returns a new int[10].
     */
    protected void savePoints(Preferences prefs, String prefix, int[] values) {
        if (values != null) {
            prefs.putInteger(prefix + ".length", values.length);
            for (int i = 0; i < values.length; i++) {
                prefs.putInteger(prefix + "_" + i, values[i]);
            }
        }
    }

    /**
     * Missing keys read as false.
     */
    protected boolean[] loadBooleans(Preferences prefs, String prefix, int count) {
        boolean[] values = new boolean[count];
        for (int i = 0; i < count; i++) {
            values[i] = prefs.getBoolean(prefix + "_" + i);
        }
        return values;
    }

    /**
     * A stored length of 0, or no key at all, gives a zero-filled int[10] rather than an empty
     * array.
     */
    protected int[] loadInts(Preferences prefs, String prefix) {
        int count = prefs.getInteger(prefix + ".length");
        if (count == 0) return new int[10];
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = prefs.getInteger(prefix + "_" + i);
        }
        return values;
    }

    /**
     * A running local game is saved unless dealing is in progress or the screen is suspended, and
     * a finished one has its save removed. Internet games still in progress tell the server that
     * the player may come back.
     */
    @Override
    public void pause() {
        if (!standalone) {
            if (!gameOver) {
                if (!dealingActive && !suspended) saveGame();
            } else removeSavedGame();
        }
        if (game.settings.internetGame && !gameFinished && !gameOver) {
            cSocketMessage.PlayerWaitDisconnectMessage msg = new cSocketMessage.PlayerWaitDisconnectMessage();
            if (game.networkClient != null) game.networkClient.sendMessage(msg);
        }
    }

    /**
     * Both stages follow the window size, and the background image is stretched to the view size.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        gameStage.getViewport().update(width, height, true);
        if (backgroundImage != null) {
            backgroundImage.setSize(game.getViewWidth(), game.getViewHeight());
        }
    }

    /**
     * Called when the app is resumed from the background.
     * A standalone game without connection or local queue is left.
     */
    @Override
    public void resume() {
        if (standalone && game.networkClient == null && game.messageQueue == null) {
            leaveRoom();
            return;
        }
        // In a server game with a round started, resumed stays set until the automatic reconnect
        // clears it, so lag notices are not shown in that time.
        if (game.settings.internetServerGame && roundStarted) {
            resumed = true;
        }
    }

    /**
     * Exit the table screen and navigate to the next screen.
     * If standalone, notifies the server/queue that the player is leaving.
     */
    public void leaveRoom() {
        if (standalone) {
            if (game.settings.internetGame) {
                sendMessage(new cSocketMessage.PlayerExitRoomMessage());
            } else {
                sendMessage(new cSocketMessage.cSpecialMessage(0, 0));
            }
        }
        finishRound();
    }

    void savePackSimple(String prefix, Pile pile, Preferences prefs) {
        savePack(prefix, pile, prefs, false);
    }

    /**
     * A null pile is stored as packExist false, which makes loadPackCards fail for that prefix.
     * Each card keeps suit, rank and face state under prefix plus the key plus its index. A slot
     * index and rotation are stored only for positions inside cardIndices.
     */
    void savePack(String prefix, Pile pile, Preferences prefs, boolean includeGeometry) {
        if (pile == null) {
            prefs.putBoolean(prefix + "packExist", false);
            return;
        }

        prefs.putBoolean(prefix + "packExist", true);
        prefs.putInteger(prefix + "pack.numCards", pile.cardCount);

        for (int i = 0; i < pile.cardCount; i++) {
            if (pile.cards[i] != null) {
                prefs.putInteger(prefix + "suit" + i, pile.cards[i].getSuit());
                prefs.putInteger(prefix + "power" + i, pile.cards[i].getRank());
                prefs.putBoolean(prefix + "turned" + i, pile.cards[i].faceUp);

                if (i < pile.cardIndices.length) {
                    prefs.putInteger(prefix + "nPlayerCards" + i, pile.cardIndices[i]);
                    prefs.putFloat(prefix + "cardRotation" + i, pile.cards[i].getRotation());
                }

                if (includeGeometry) {
                    Sprite card = pile.cards[i];
                    prefs.putFloat(prefix + "width" + i, card.getWidth());
                    prefs.putFloat(prefix + "height" + i, card.getHeight());
                    prefs.putFloat(prefix + "x" + i, card.getX());
                    prefs.putFloat(prefix + "y" + i, card.getY());
                    prefs.putFloat(prefix + "rotation" + i, card.getRotation());
                }
            }
        }
    }

    /**
     * Smile and sticker textures are made per message, so they are disposed here together with the
     * font and the game stage.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (bigFont != null) bigFont.dispose();

        for (TextureRegion sticker : stickerSprites) {
            if (sticker != null) sticker.getTexture().dispose();
        }
        for (Texture smile : smileTextures) {
            if (smile != null) smile.dispose();
        }

        players = null;
        inputProcessor = null;
        if (gameStage != null) {
            gameStage.dispose();
            gameStage.clear();
        }
    }

    /**
     * Seat layout for one player. type decides whether a received sticker goes above the seat
     * (types 0 and 2) or below it.
     */
    static class PlayerSeat {
        float rotation;
        Vector2 position;
        Vector2 offset;
        int type;

        PlayerSeat(float r, Vector2 pos, Vector2 off, int p) {
            this.rotation = r;
            this.position = pos;
            this.offset = off;
            this.type = p;
        }
    }

    /**
     * Draw order: update, clear, background, gameStage, then drawOverlay inside the batch, stage,
     * and updateExtra inside the batch. An exception in updateGame skips the frame. Exceptions in
     * the two hooks are only logged, so batch.end still runs.
     */
    @Override
    public void render(float delta) {
        if (loading) {
            super.render(delta);
        } else if (game != null) {
            try {
                updateGame(delta);
            } catch (Exception e) {
                game.logPlatformError(String.valueOf(specialDeck), e);
                return;
            }

            if (game.batch == null || stage == null) return;

            game.batch.setProjectionMatrix(camera.combined);
            Gdx.gl.glClearColor(.0f, .0f, .0f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            if (backgroundRegion != null) {
                getBatch().begin();
                getBatch().setColor(Color.WHITE);
                getBatch().draw(backgroundRegion, 0, 0, getMaxHeight(), getMaxWidth());
                getBatch().end();
            }

            gameStage.act();
            gameStage.draw();

            getBatch().begin();

            try {
                drawOverlay(delta);
            } catch (Exception e) {
                game.logPlatformError(String.valueOf(specialDeck), e);
            }
            getBatch().end();

            stage.act();
            stage.draw();

            getBatch().begin();

            try {
                updateExtra(delta);
            } catch (Exception e) {
                game.logPlatformError(String.valueOf(specialDeck), e);
            }
            getBatch().end();
        }
    }

    /**
     * Landscape tables use a StretchViewport at the design size and share game.batch.
     */
    @Override
    protected Stage createStage() {
        if (!this.game.landscape)
            return super.createStage();
        else {
            return new Stage(new StretchViewport(CardGame.screenDesignWidth, CardGame.screenDesignHeight), game.batch);
        }
    }

    public void drawOverlay(float delta) {
    }

    /**
     * Catching BACK makes the key reach keyDown rather than the system, and the screen takes input
     * until focusInput hands it to a dialog.
     */
    @Override
    public void show() {
        Gdx.input.setCatchKey(Keys.BACK, true);
        game.logEventFlags(gameCode, standalone, game.settings.internetGame);
        super.show();
        Gdx.input.setInputProcessor(this);
        inputProcessor = this;
    }

    public void setCardsVisible(boolean visible) {
    }

    void drawPile(Pile pile, boolean quickDrawLastCards) {
        drawCardRange(pile.cards, pile.cardCount, quickDrawLastCards, 1f);
    }

    void drawPileScaled(Pile pile, boolean drawFast, float alpha) {
        drawCardRange(pile.cards, pile.cardCount, drawFast, alpha);
    }

    void drawCardArray(Card2[] cards, int count, boolean drawFast) {
        drawCardRange(cards, count, drawFast, 1);
    }

    /**
     * Stops at the smaller of count and the array length and skips null slots. It resets the batch
     * colour to white because drawCard leaves any tint set.
     */
    void drawCardRange(Card2[] cards, int count, boolean dimBack, float alpha) {
        if (cards == null) return;
        for (int i = 0; i < count && i < cards.length; i++) {
            Card2 card = cards[i];
            if (card == null) continue;
            drawCard(card, dimBack, alpha);
        }
        getBatch().setColor(Color.WHITE);
    }

    /**
     * An alpha below 1 darkens the colour channels while keeping full opacity, so 0.5 draws at
     * half brightness. When faceUp is false and the suit is 0 to 3, the card's own region is
     * drawn. Every other case draws cardBackRegion with the card's geometry.
     */
    void drawCard(Card2 card, boolean dimBack, float alpha) {
        if (alpha < 1f) getBatch().setColor(alpha, alpha, alpha, 1f);
        if (!card.faceUp && card.getSuit() >= 0 && card.getSuit() <= 3) {
            if (alpha < 1f) {
                // Sprite.draw uses the sprite's own vertex colour and ignores the batch colour, so
                // for a tint the region is copied into tempRegion and drawn through the batch.
                tempRegion.setTexture(card.getTexture());
                tempRegion.setRegion(card.getU(), card.getV(), card.getU2(), card.getV2());
                getBatch().draw(tempRegion, card.getX(), card.getY(), card.getOriginX(), card.getOriginY(), card.getWidth(), card.getHeight(), 1, 1, card.getRotation());
            } else {
                card.draw(getBatch());
            }
        } else {
            getBatch().draw(cardBackRegion, card.getX(), card.getY(), card.getOriginX(), card.getOriginY(), card.getWidth(), card.getHeight(), 1f, 1f, card.getRotation());
        }
    }

    /**
     * Searches from the top card down, so the topmost overlapping card wins. With hints on, only
     * positions flagged in cardVisible can be hit. With hints off, every card can.
     */
    public Card2 findVisibleCardAt(SpreadPile pile, Vector2 point) {
        for (int i = pile.cardCount - 1; i >= 0; i--) {
            if (cardVisible[i] || !CardGame.cardHintVisible) {
                Card2 card = pile.cards[i];
                if (card.getBoundingRectangle().contains(point)) return card;
            }
        }
        return null;
    }

    Card2 findCardAt(SpreadPile pile, Vector2 point) {
        for (int i = pile.cardCount - 1; i >= 0; i--) {
            Card2 card = pile.cards[i];
            if (card.getBoundingRectangle().contains(point)) return card;
        }
        return null;
    }

    /**
     * Order matters here. The rules and playerCount are loaded before buildUi recreates the piles.
     * initUi loads the card textures, so cardSprites exists before rebuildAllCards and the pack
     * loads use it. Any failing pack, a player-count mismatch or an exception returns false.
     */
    boolean loadGameState(Preferences preferences) {
        try {
            if (preferences.get().isEmpty()) {
                return false;
            } else {
                cardIndex = 0;
                setupState();
                if (agreed != null) {
                    BaseAgreed loadedAgreed = AgreedSaver.loadNoGameCode(preferences, agreed.getClass());
                    if (loadedAgreed == null) {
                        return false;
                    }
                    agreed = loadedAgreed;
                    onStateLoaded();
                }

                playerCount = preferences.getInteger("NUM_PLAYERS");
                buildUi();
                newGameDelay = preferences.getFloat("newGameStart");
                is2x2 = preferences.getBoolean("g2x2");
                gameOver = preferences.getBoolean("gameOver");
                points = loadInts(preferences, "points");
                prevPoints = loadInts(preferences, "prevPoints");
                initUi();
                rebuildAllCards();
                cardTotal = preferences.getInteger("NUM_CARD");
                playerHand = preferences.getInteger("playerHand");
                roundFirstMove = preferences.getInteger("roundFirstMove");
                cardsOnPlayer = preferences.getInteger("NUM_CARDS_ON_PLAYER");
                gameStarted = preferences.getBoolean("gameStarted");
                roundStarted = preferences.getBoolean("gameRoundStarted");
                playersLost = loadInts(preferences, "playersLost");

                boolean cardsLoaded = loadPackCards("mainPack", mainPile, preferences, false);
                if (!cardsLoaded) {
                    return false;
                } else {
                    cardsLoaded = loadPackCards("freePack", freePile, preferences, true);
                    if (!cardsLoaded) {
                        return false;
                    } else {
                        calcOnEndDeal = preferences.getBoolean("calcOnEndDeal");
                        humanTurnCard = preferences.getBoolean("humanTurnCard");
                        int savedPlayerCount = preferences.getInteger("players.length");

                        // A saved game with a different number of players is rejected, unless
                        // playerCount is still 0.
                        if (playerCount != savedPlayerCount && playerCount > 0) {
                            return false;
                        } else {
                            // players[i].table must already exist for each saved player. Otherwise
                            // the exception is caught and the restore fails.
                            for (int i = 0; i < savedPlayerCount; i++) {
                                cardsLoaded = loadPackCards("pl.pack" + i, players[i].table, preferences, false);
                                if (!cardsLoaded) {
                                    return false;
                                }
                            }
                            // After loading, every card on player 0's table is set faceUp false,
                            // whatever was saved.
                            if (players != null && players.length > 0 && players[0].table != null) {
                                for (int i = 0; i < players[0].table.cardCount; i++) {
                                    players[0].table.cards[i].faceUp = false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * x and y give the centre of the drawn region, not its corner.
     */
    public void drawRegion(float x, float y, float width, float height, TextureRegion region) {
        getBatch().draw(region, x - width * 0.5f, y - 0.5f * height, width, height);
    }

    protected boolean[] loadBooleanArray(Preferences preferences, String prefix) {
        int count = preferences.getInteger(prefix + ".length");
        return loadBooleans(preferences, prefix, count);
    }

    /**
     * Returns null when the _exist flag is missing or false, which matches saveStrings writing
     * only the flag for a null array.
     */
    protected String[] loadStringArray(Preferences preferences, String prefix) {
        boolean exists = preferences.getBoolean(prefix + "_exist", false);
        if (!exists) {
            return null;
        }
        int count = preferences.getInteger(prefix + ".length");
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = preferences.getString(prefix + "_" + i);
        }
        return values;
    }

    /**
     * Null elements are stored as empty strings, so a load returns "" where null was saved.
     */
    protected void saveStrings(Preferences preferences, String prefix, String[] values) {
        if (values == null) {
            preferences.putBoolean(prefix + "_exist", false);
        } else {
            preferences.putBoolean(prefix + "_exist", true);
            preferences.putInteger(prefix + ".length", values.length);
            for (int i = 0; i < values.length; i++) {
                preferences.putString(prefix + "_" + i, values[i] == null ? "" : values[i]);
            }
        }
    }

    protected boolean loadPack(String prefix, Pile pile, Preferences preferences) {
        return loadPackCards(prefix, pile, preferences, false);
    }

    /**
     * The pile is cleared before the cards are read, so a failure partway leaves it partly filled.
     * ignorePunishment is passed to loadCard as freeCard, which makes it build new cards with
     * saved geometry. FixedSlotPile cards return to their saved slot and rotation, and cards past
     * the slot list are appended.
     */
    protected boolean loadPackCards(String prefix, Pile pile, Preferences preferences, boolean ignorePunishment) {
        try {
            boolean packExists = preferences.getBoolean(prefix + "packExist");
            if (!packExists) {
                return false;
            } else {
                pile.clear();
                int cardCount = preferences.getInteger(prefix + "pack.numCards");
                for (int i = 0; i < cardCount; i++) {
                    int suit = preferences.getInteger(prefix + "suit" + i);
                    int rank = preferences.getInteger(prefix + "power" + i);
                    boolean faceUp = preferences.getBoolean(prefix + "turned" + i);
                    Card2 card = loadCard(suit, rank, ignorePunishment, preferences, prefix, i);
                    card.faceUp = faceUp;
                    card.setFace(cardSprites[suit][rank], suit, rank);
                    if (pile instanceof FixedSlotPile) {
                        if (i < pile.cardIndices.length) {
                            int pos = preferences.getInteger(prefix + "nPlayerCards" + i);
                            float rotation = preferences.getFloat(prefix + "cardRotation" + i);
                            card.setRotation(rotation);
                            ((FixedSlotPile) pile).placeInSlot(card, pos, true);
                        } else {
                            pile.addCard(card);
                        }
                    } else {
                        pile.addCard(card);
                    }
                }
                pile.relayout();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Restore is tried only for local non-standalone tables without a network client or queue. Any
     * table without a network client that was not restored starts a fresh round here.
     */
    @Override
    protected void onLoaded() {
        game.stage2 = stage;
        if (!standalone && game.networkClient == null && game.messageQueue == null && tryRestoreGame()) {
            restored = true;
        }
        if (game.networkClient == null && !restored) {
            buildUi();
            initUi();
            onNewRound();
        }
    }

    /**
     * The win-record sheet is chosen by language index. The six smile sheets are preloaded only
     * for internet games, and the received-smile handler loads sheets on demand otherwise.
     */
    @Override
    public void loadExtraAssets() {
        if (game.settings.language == 0) {
            loadTexture("universal/listWinRecord.png");
        } else if (game.settings.language == 1) {
            loadTexture("universal/listWinRecordUkr.png");
        } else {
            loadTexture("universal/listWinRecordEng.png");
        }
        loadCardBacks();

        if (game.settings.internetGame) {
            loadTexture("universal/smiles1.png");
            loadTexture("universal/smiles2.png");
            loadTexture("universal/smiles3.png");
            loadTexture("universal/smiles4.png");
            loadTexture("universal/smiles5.png");
            loadTexture("universal/smiles6.png");
        }
        loadTexture("universal/StikerIcon.png");
        loadTexture("universal/chatButton.png");
        loadTexture("universal/sayBox.png");
    }

    /**
     * When the face deck changed, the previous four suit sheets are unloaded before the new ones
     * are queued, so only one deck stays in memory.
     */
    protected void loadCardBacks() {
        int faceCardIndex = getFaceCardIndex();
        String texturePrefix = "cards/" + game.settings.deckOfCards.get(faceCardIndex).name;

        if (cardTextureNames != null && !cardTextureNames[0].equals(texturePrefix + "Pik.png")) {
            for (String texturePath : cardTextureNames) {
                assets.unload(texturePath);
            }
        }

        String[] texturePaths = new String[4];
        texturePaths[0] = texturePrefix + "Pik.png";
        texturePaths[1] = texturePrefix + "Tref.png";
        texturePaths[2] = texturePrefix + "Bub.png";
        texturePaths[3] = texturePrefix + "Cherv.png";
        cardTextureNames = texturePaths;

        for (String path : texturePaths) {
            loadTexture(path);
        }

        loadTexture("cards/backs.png");
    }

    /**
     * The font is disposed and recreated on every call. The result sprites are cut as 300 x 256
     * regions and drawn at 360 x 307 around the table centre. Chat, smile and sticker buttons
     * stack at x 60 and y 150, 255 and 360.
     */
    @Override
    public void initUi() {
        if (bigFont != null) bigFont.dispose();
        bigFont = new BitmapFont();

        bigFont.setColor(Color.GRAY);
        bigFont.getData().setScale(2.5f);

        labelStyle = new Label.LabelStyle(game.boldFont, labelColor);

        if (game.settings.language == 0) {
            winSprite = createSpriteRegionFromPath("universal/listWin.png", 0, 0, 300, 256);
            lostSprite = createSpriteRegionFromPath("universal/listLost.png", 0, 0, 300, 256);
            drawSprite = createSpriteRegionFromPath("universal/listDraw.png", 0, 0, 300, 256);
            recordSprite = createSpriteRegionFromPath("universal/listWinRecord.png", 0, 0, 300, 256);
        } else if (game.settings.language == 1) {
            winSprite = createSpriteRegionFromPath("universal/listWinUkr.png", 0, 0, 300, 256);
            lostSprite = createSpriteRegionFromPath("universal/listLostUkr.png", 0, 0, 300, 256);
            drawSprite = createSpriteRegionFromPath("universal/listDrawUkr.png", 0, 0, 300, 256);
            recordSprite = createSpriteRegionFromPath("universal/listWinRecordUkr.png", 0, 0, 300, 256);
        } else {
            winSprite = createSpriteRegionFromPath("universal/listWinEng.png", 0, 0, 300, 256);
            lostSprite = createSpriteRegionFromPath("universal/listLostEng.png", 0, 0, 300, 256);
            drawSprite = createSpriteRegionFromPath("universal/listDrawEng.png", 0, 0, 300, 256);
            recordSprite = createSpriteRegionFromPath("universal/listWinRecordEng.png", 0, 0, 300, 256);
        }

        winSprite.setSize(360, 307);
        winSprite.setCenter(getMaxHeight() / 2, getMaxWidth() / 2);
        lostSprite.setSize(360, 307);
        lostSprite.setCenter(getMaxHeight() / 2, getMaxWidth() / 2);
        drawSprite.setSize(360, 307);
        drawSprite.setCenter(getMaxHeight() / 2, getMaxWidth() / 2);
        recordSprite.setSize(360, 307);
        recordSprite.setCenter(getMaxHeight() / 2, getMaxWidth() / 2);

        chatSprite = addSpriteFromPath("chat", "universal/chatButton.png");
        placeSpriteByName("chat", 60, buttonY, 100, 100);

        long activeUntil = game.getSmilesActiveUntil();
        smileBits = new LongBitmask(activeUntil);

        // Offline standalone tables enable every smile pack regardless of purchase time.
        if (standalone && !game.settings.internetGame) {
            smileBits = new LongBitmask(0);
            for (int i = 0; i < game.settings.numSmiles; i++) smileBits.setBit(i);
        }

        for (int i = 0; i < game.settings.numSmiles; i++) {
            if (smileBits.isBitSet(i)) hasSmiles = true;
        }

        if (chatPosition == null) chatPosition = new Vector2(getMaxHeight() / 2, getMaxWidth() / 2 + 150);

        smileSprite = addRegionSpriteFromPath("smile", "universal/SmileIcon.png", 0, 0, 256, 256);

        placeSpriteByName("smile", 60, buttonY + 100 + 5, 100, 100);

        stickerSprite = createSpriteFromPath("universal/StikerIcon.png");
        placeSprite(stickerSprite, 60, buttonY + 200 + 10, 100, 100);

        loadCardTextures();

        newGameButton = new ImageWithChildren(game.skin.getPatch("blueButton9"));
        newGameButton.setSize(260, 120);
        newGameButton.setCenterPosition(buttonPos.x, buttonPos.y);

        TextActor label = new TextActor(game.boldFont, game.localize("newGameStr"), ThemeManager.backgroundColor);
        label.setScale(0.7f);
        // The label sits 10 percent of the button height above its centre, which is 12 units for
        // the 120-high button.
        label.setPosition(newGameButton.getX(Align.center), newGameButton.getY(Align.center) + newGameButton.getHeight() * 0.1f, Align.center);
        newGameButton.addActor(label);
    }

    /**
     * Returns true when the chat or smile button handled the touch. The sticker branch has no
     * return of its own, so it falls through to the smile check and returns false unless that also
     * matches.
     */
    boolean handleButtonTouch(Vector2 pos) {
        if (chatSprite != null && chatSprite.getBoundingRectangle().contains(pos)) {
            if (standalone && chatAvailable && interactive) {
                openChatDialog();
                return true;
            }
        }
        if (stickerSprite != null && stickerSprite.getBoundingRectangle().contains(pos)) {
            if (!game.pendingIds.isEmpty() && game.settings.internetGame) {
                showStickerPicker(true);
            }
        }
        if (smileSprite != null && smileSprite.getBoundingRectangle().contains(pos)) {
            if (hasSmiles && standalone && interactive) {
                if (smilePicker != null) smilePicker.remove();
                smilePicker = new SmilePicker(game, null, new SmilePicker.SmileListener() {
                    @Override
                    public void onSmileSelected(int smile) {
                        // Smiles are numbered 16 per pack
                        byte pack = (byte) (smile / 16);
                        // For example, smile 37 gives pack 2 and index 5.
                        byte smileIndex = (byte) (smile - pack * 16);

                        // Online, the smile goes to the server. With a local queue, it is shown at
                        // once for seat 0, and each queue slot i gets a copy for seat playerCount
                        // - 1 - i, so 4 players give seats 3, 2, 1 for slots 0, 1, 2.
                        if (game.networkClient != null) {
                            cSocketMessage.cShowSmile msg = new cSocketMessage.cShowSmile();
                            msg.pack = pack;
                            msg.smile = smileIndex;
                            sendMessage(msg);
                        } else if (game.messageQueue != null) {
                            cSocketMessage.cShowSmile smileMsg = new cSocketMessage.cShowSmile();
                            smileMsg.pack = pack;
                            smileMsg.smile = smileIndex;
                            smileMsg.nPlayer = 0;
                            handleServerMessage(smileMsg);
                            for (byte i = 0; i < game.messageQueue.getSize(); i++) {
                                cSocketMessage.cShowSmile send = new cSocketMessage.cShowSmile();
                                send.pack = smileMsg.pack;
                                send.smile = smileMsg.smile;
                                byte target = (byte) (-1 - i);
                                send.nPlayer = target;
                                if (target < 0) send.nPlayer = (byte) (playerCount + target);
                                // In 2x2 mode with humans vs bots, show smile on partner (seat 2)
                                if (is2x2 && game.settings.humansVSbots2x2) {
                                    // In 2x2 mode with humans against bots, this overrides the
                                    // per-slot seat.
                                    send.nPlayer = 2;
                                }
                                game.messageQueue.setAt(i, send);
                            }
                        }
                    }
                }) {
                    @Override
                    public void buildUi() {
                        super.buildUi();
                        focusInput();
                    }
                };
                stage.addActor(smilePicker);
                focusInput();
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless this screen is the active one. Any visible, touchable top-level stage
     * actor takes input to stage; otherwise raw input comes back to this screen.
     */
    public void focusInput() {
        if (game.getScreen() != this) return;
        for (Actor actor : stage.getActors()) {
            if (!(actor.isVisible() && actor.getTouchable() == Touchable.enabled)) continue;
            Gdx.input.setInputProcessor(stage);
            this.inputProcessor = stage;
            return;
        }
        Gdx.input.setInputProcessor(this);
        this.inputProcessor = this;
    }

    /**
     * Desktop opens a popup with a 40-character limit. Other platforms go through showTextInput
     * with 45, which still uses a popup on WebGL and the platform prompt elsewhere. Local chat is
     * echoed to queue slots the same way as smiles.
     */
    void openChatDialog() {
        TextInputCallback sendChat = new TextInputCallback() {
            @Override
            public void onInput(String text) {
                if (game.networkClient != null) {
                    cSocketMessage.GameChatMessage chat = new cSocketMessage.GameChatMessage();
                    chat.message = text;
                    sendMessage(chat);
                } else if (game.messageQueue != null) {
                    cSocketMessage.GameChatMessage chat = new cSocketMessage.GameChatMessage();
                    chat.message = text;
                    chat.nPlayer = 0;
                    handleServerMessage(chat);
                    for (byte i = 0; i < game.messageQueue.getSize(); i++) {
                        cSocketMessage.GameChatMessage msg = new cSocketMessage.GameChatMessage();
                        msg.message = chat.message;
                        byte target = (byte) (-1 - i);
                        msg.nPlayer = target;
                        if (target < 0) msg.nPlayer = (byte) (playerCount + target);
                        // In 2x2 mode with humans vs bots, show chat on partner (seat 2)
                        if (is2x2 && game.settings.humansVSbots2x2) {
                            msg.nPlayer = 2;
                        }
                        game.messageQueue.setAt(i, msg);
                    }
                }
            }

            @Override
            public void cancel() {
            }
        };
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            TextInputPopup inputPopup = new TextInputPopup(game, sendChat) {
                @Override
                public boolean remove() {
                    boolean result = super.remove();
                    focusInput();
                    return result;
                }
            };
            inputPopup.show(game.localize("enterMessageStr"), null, 40, false);
            this.stage.addActor(inputPopup);
            Gdx.input.setInputProcessor(this.stage);
            return;
        }
        showTextInput(game.localize("enterMessageStr"), 45, sendChat);
    }


    /**
     * BACK is consumed so it closes a dialog instead of leaving the app.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.BACK) {
            removeDialog();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Unprojects into the shared touchPos. A touch drops a touchSpeed above 0.5 to 0.2, and the
     * start point and time are kept for the subclass handlers.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPos = camera.unproject(new Vector3(screenX, screenY, 0));
        this.touchPos.set(touchPos.x, touchPos.y);
        if (touchSpeed > .5) {
            touchSpeed = .2f;
        }

        touchStart.set(this.touchPos);
        touchDownTime = System.currentTimeMillis();
        onTouchStart(this.touchPos);
        return true;
    }

    /**
     * A release within 300 ms of the previous one goes to onDoubleTap instead of onTouchEnd.
     * lastTapTime updates in both cases, so each further quick tap also counts as a double tap.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPos = camera.unproject(new Vector3(screenX, screenY, 0));
        this.touchPos.set(touchPos.x, touchPos.y);

        long now = System.currentTimeMillis();
        if (now - lastTapTime < 300) {
            onDoubleTap(this.touchPos);
        } else {
            onTouchEnd(this.touchPos);
        }
        lastTapTime = now;
        return true;
    }

    public void onDoubleTap(Vector2 pos) {
    }

    /**
     * position is the centre of the drawn region, and size is its full width and height.
     */
    public void drawRegionAt(Vector2 position, Vector2 size, TextureRegion region) {
        SpriteBatch batch = getBatch();
        batch.draw(region, position.x - size.x * 0.5f, position.y - 0.5f * size.y, size.x, size.y);
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector3 touchPos = camera.unproject(new Vector3(screenX, screenY, 0));
        this.touchPos.set(touchPos.x, touchPos.y);
        if (touchSpeed > .5) {
            touchSpeed = .2f;
        }
        onTouchDrag(this.touchPos);
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * WebGL and desktop get an in-game popup that hands input back through focusInput when it
     * closes. Other platforms use the platform's own text prompt.
     */
    public void showTextInput(String title, int maxLength, TextInputCallback callback) {
        if (Gdx.app.getType() == Application.ApplicationType.WebGL || Gdx.app.getType() == Application.ApplicationType.Desktop) {
            TextInputPopup inputPopup = new TextInputPopup(game, 1000, callback) {
                @Override
                protected void onClose() {
                    super.onClose();
                    focusInput();
                }
            };
            inputPopup.show(title, null, maxLength, false);
            stage.addActor(inputPopup);
            Gdx.input.setInputProcessor(stage);
        } else {
            game.showTextPromptDefault(title, maxLength, callback);
        }
    }

    /**
     * An existing picker is replaced. first is true only when no picker existed before. Entering
     * an id parses it with Integer.parseInt, which throws on non-numeric text, then asks the
     * server for that sticker and shows the loading animation. The StikerMessage reply reopens the
     * picker.
     */
    void showStickerPicker(boolean canChange) {
        boolean first = false;
        if (stickerPicker != null) {
            stickerPicker.remove();
        } else {
            first = true;
        }
        stickerPicker = new StickerPicker(game, "" + selectedSticker, first, new StickerPicker.Listener() {
            @Override
            public void onStickerSelected(int pack, int index) {
                selectedSticker = pack;
                sendSticker((byte) pack, (byte) index);
            }

            @Override
            public void onStickerEntered(String stickerId) {
                selectedSticker = Integer.parseInt(stickerId);
                game.networkClient.sendMessage(new cSocketMessage.LoadStikerMessage(stickerId));
                stage.addActor(game.rombAnimation);
            }
        }) {
            @Override
            public boolean remove() {
                boolean result = super.remove();
                focusInput();
                return result;
            }
        };
        stage.addActor(stickerPicker);
        focusInput();
    }

    void sendSticker(byte group, byte index) {
        cSocketMessage.cShowStiker msg = new cSocketMessage.cShowStiker();
        msg.pack = group;
        msg.stiker = index;
        sendMessage(msg);
    }

    //<editor-fold desc="Private Messages">

    void showChatDialog() {
        // The dialog is built once and reused, so the names and player count are taken from the
        // first call.
        ensureChatDialog();
        stage.addActor(chatGroup);
        focusInput();
    }

    void ensureChatDialog() {
        if (chatGroup == null) {
            chatGroup = new ChatDialog(game, playerNames, playerCount);
        }
    }

    //</editor-fold>

    public void showOverlay(Group actor) {
        // Sets activeDialog, which removeDialog closes when BACK is pressed.
        activeDialog = actor;
        stage.addActor(actor);
        actor.setVisible(true);
        focusInput();
    }

    /**
     * Runs only in server games with a known server id. Text over 250 characters is treated as a
     * Base64 image: a sticker file is written once per pack and index, while a picture is written
     * every time. The message is then replaced by a marker and the file name, or by "photo" if
     * decoding fails.
     */
    void handlePrivateMessage(cSocketMessage.PlayerSendPrivateMessage message, int type, int packIndex, int messageIndex) {
        if (!game.settings.internetServerGame || game.settings.internetServerID < 0) return;

        PrivateChats chats = new PrivateChats(game, game.settings.internetServerID);
        chats.receiveMessage(message, type, packIndex, messageIndex);
        chats.dispose();

        String text = message.message;
        boolean isImage = false;
        byte[] imageBytes = null;

        // Long messages carry a Base64 image
        if (text.length() > 250) {
            boolean needWrite;
            String fileName;
            if (type == 1) {
                fileName = "stiker_" + packIndex + "_" + messageIndex + ".png";
                needWrite = !Gdx.files.local(fileName).exists();
            } else {
                fileName = "picture_" + message.autorID + message.time + ".png";
                needWrite = true;
            }
            try {
                imageBytes = Base64Coder.decode(message.message);
                if (needWrite) {
                    game.saveFile(fileName, imageBytes);
                }
                message.message = "||%||_" + fileName;
                isImage = true;
            } catch (Exception e) {
                game.logError(e);
                message.message = "photo";
            }
            text = "[photo]";
        } else if (message.message.startsWith("##*")) {
            text = "[smile]";
        } else if (message.message.startsWith("@$$@")) {
            // Messages with this prefix are stored but raise no notification.
            return;
        }

        // The notification id is the author id plus 2000000. The three name entries fill the
        // per-language title slots.
        if (!message.message.isEmpty()) {
            if (isImage) {
                game.platform.shareImage(new String[]{message.autorName, message.autorName, message.autorName}, imageBytes, message.autorID + 2000000);
            } else {
                game.sendNotify(new String[]{message.autorName, message.autorName, message.autorName}, text, message.autorID + 2000000);
            }
        }
    }

    /**
     * A tap on the new-game button sets restorePending. Internet games send ready only once per
     * screen. Offline tables without a client may show an interstitial first, and if it cannot be
     * shown the ad flag is cleared so later taps go straight to continueOrDeal.
     */
    boolean handleCardTap(Vector2 pos) {
        if (newGameButton == null) return false;

        if (newGameButton.getBounds().contains(pos)) {
            restorePending = true;
            if (game.settings.internetGame) {
                if (!readySent) {
                    sendMessage(readyMessage);
                    readySent = true;
                }
            } else if (game.networkClient == null) {
                if (game.showFullScreenAtStartGame && game.adsEnabled) {
                    if (!game.showInterstitial(() -> continueOrDeal())) game.showFullScreenAtStartGame = false;
                    return true;
                }
                continueOrDeal();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true for every message type handled here, so subclasses can pass on only what is
     * left.
     */
    boolean handleServerMessage(Object message) {
        if (message.getClass() == cSocketMessage.StikerMessage.class) {
            saveStikerFiles((cSocketMessage.StikerMessage) message);
            if (stickerPicker != null) stickerPicker.remove();
            game.rombAnimation.remove();
            showStickerPicker(false);
            focusInput();
            return true;
        } else if (message.getClass() == cSocketMessage.EnterToServerOKMessage.class) {
            // After a reconnect, the server is told the last id received, and it answers with a
            // cLastMessagesReceiveID of its own.
            if (resyncPending) {
                cSocketMessage.cLastMessagesReceiveID resync = new cSocketMessage.cLastMessagesReceiveID();
                resync.id = lastMessageId;
                if (game.networkClient != null) {
                    game.networkClient.sendMessage(resync);
                }
            }
            Gdx.app.log("Recv msg", "EnterToServerOKMessage - " + lastMessageId);
            game.connecting = false;
            // Restore animation speeds after successful server entry.
            touchSpeed = cardSpeed = baseSpeed;

            // Clearing game.connecting lets updateGame check the connection again on later frames.
            resultSpeed = animSpeed = baseTimer;

            reconnecting = false;
            lastActivityTime = System.currentTimeMillis();
            return true;
        } else if (message.getClass() == cSocketMessage.cLastMessagesReceiveID.class) {
            // Pending messages above the reported id are resent. If the server has seen up to 7,
            // messages 8 and 9 go out again.
            int lastId = ((cSocketMessage.cLastMessagesReceiveID) message).id;
            Gdx.app.log("Recv msg", "cLastMessagesReceiveID - " + lastId);
            // Resend what the server has not received yet
            for (cSocketMessage.cBaseMessage pending : (List<cSocketMessage.cBaseMessage>) pendingMessages)
                if (game.networkClient != null && pending.id > lastId)
                    game.networkClient.sendMessage(pending);
            if (reconnectTries > 1) {
                showLocalized(new String[]{"Reconnect ok!", "Reconnect ok!", "Reconnect ok!"});
            }
            // Resetting the retry count gives a later drop its own automatic reconnect again.
            reconnectTries = 0;
            lastReceiveTime = System.currentTimeMillis();
            connectionLost = false;

            // Restore animation speeds and dealing delay.
            animSpeed = baseTimer;
            touchSpeed = cardSpeed = baseSpeed;
            dealStepTime = defaultSpeed;

            return true;
        } else if (message.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
            handlePrivateMessage(((cSocketMessage.PlayerSendPrivateMessage) message), 0, 0, 0);
            return true;
        } else if (message.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
            cSocketMessage.PlayerSendPrivateMessageNew privateMessageNew = (cSocketMessage.PlayerSendPrivateMessageNew) message;
            handlePrivateMessage(privateMessageNew, privateMessageNew.type, privateMessageNew.id, privateMessageNew.num);
            return true;
        } else if (message.getClass() == cSocketMessage.ResetWaitMoveMessage.class) {
            lastActivityTime = System.currentTimeMillis();
            return true;
        } else if (message.getClass() == cSocketMessage.WinMessage.class) {
            return true;
        } else if (message.getClass() == cSocketMessage.LostMessage.class) {
            return true;
        } else if (message.getClass() == cSocketMessage.cShowSmile.class) {
            cSocketMessage.cShowSmile smileMsg = (cSocketMessage.cShowSmile) message;
            // Out-of-range seat, pack or smile values are dropped but still reported as handled.
            if (smileMsg.nPlayer >= 0 && smileMsg.nPlayer < smileMessages.length
                    && smileMsg.pack >= 0 && smileMsg.pack < game.settings.numSmiles
                    && smileMsg.smile >= 0 && smileMsg.smile < 16) {
                smileMessages[smileMsg.nPlayer] = smileMsg;
                smileEnd[smileMsg.nPlayer] = System.currentTimeMillis() + (long) SMILE_DISPLAY_TIME_MS;
                if (smileTextures[smileMsg.nPlayer] != null) {
                    smileTextures[smileMsg.nPlayer].dispose();
                    smileTextures[smileMsg.nPlayer] = null;
                }
                String path = "universal/smiles" + (smileMsg.pack + 1);
                String png = path + ".png";
                // Smile sheets hold 128x128 images in rows of 4
                int row = smileMsg.smile / 4;
                // For example, smile 13 sits at row 3, column 1, which is the region at (128,
                // 384).
                int col = smileMsg.smile - row * 4;
                // The sheet is loaded synchronously, the one cell is copied into a texture owned
                // by this screen, and the sheet is unloaded again.
                assets.load(png, Texture.class);
                assets.finishLoading();
                Texture sheet = assets.get(png);
                TextureRegion region = new TextureRegion(sheet, col * 128, row * 128, 128, 128);
                smileTextures[smileMsg.nPlayer] = game.copyTexture(region);
                smileTextures[smileMsg.nPlayer].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                assets.unload(png);
            }

            return true;
        } else if (message.getClass() == cSocketMessage.cShowStiker.class) {
            cSocketMessage.cShowStiker stickerMsg = (cSocketMessage.cShowStiker) message;
            // The old texture for the seat is disposed before the new payload is handled. The
            // callback may return null, in which case nothing is shown.
            if (stickerMsg.nPlayer >= 0 && stickerMsg.nPlayer < stickerSprites.length && stickerMsg.buf != null) {
                if (stickerSprites[stickerMsg.nPlayer] != null) {
                    stickerSprites[stickerMsg.nPlayer].getTexture().dispose();
                    stickerSprites[stickerMsg.nPlayer] = null;
                }
                game.signPayload(stickerMsg.buf, tex -> {
                    if (tex == null) return;
                    if (stickerMsg.nPlayer >= playerSprites.length || stickerMsg.nPlayer >= seatPositions.length
                            || stickerMsg.nPlayer >= seats.length) return;
                    playerSprites[stickerMsg.nPlayer].setSize(280, 300);
                    playerSprites[stickerMsg.nPlayer].setCenter(seatPositions[stickerMsg.nPlayer].x, seatPositions[stickerMsg.nPlayer].y);
                    stickerSprites[stickerMsg.nPlayer] = new Sprite(tex);
                    // Seats of type 0 and 2 place the sticker above the seat, others below.
                    int t = seats[stickerMsg.nPlayer].type;
                    // The sticker is 200 x 200, placed 35 units above or below the seat centre,
                    // and is shown for bubbleDuration ms.
                    if (t != 0 && t != 2) {
                        placeSprite(stickerSprites[stickerMsg.nPlayer], seatPositions[stickerMsg.nPlayer].x,
                                seatPositions[stickerMsg.nPlayer].y - 35, 200, 200);
                    } else {
                        placeSprite(stickerSprites[stickerMsg.nPlayer], seatPositions[stickerMsg.nPlayer].x,
                                seatPositions[stickerMsg.nPlayer].y + 35, 200, 200);
                    }
                    stickerEnd[stickerMsg.nPlayer] = System.currentTimeMillis() + bubbleDuration;
                });
            }
            return true;
        } else if (message.getClass() == cSocketMessage.GameChatMessage.class) {
            cSocketMessage.GameChatMessage chatMsg = (cSocketMessage.GameChatMessage) message;
            if (chatMsg.nPlayer >= 0) {
                // Chat bubbles stay for 7000 ms. Negative seats are ignored.
                showChatBubble(chatMsg.nPlayer, chatMsg.message, 7000);
            }
            return true;
        } else if (message.getClass() == cSocketMessage.cInternetLag.class) {
            if (!resumed) {
                // Converts the server player number to a local seat. For example, playerID 1 with
                // mySeat 3 and 4 players gives -2 + 4 = 2.
                int player = ((cSocketMessage.cInternetLag) message).playerID - mySeat;
                if (player < 0) player += playerCount;
                if (player < 0 || player >= playerNames.length) return true;
                opponentName = playerNames[player];
                lastActivityTime = System.currentTimeMillis();
                showLocalized(new String[]{opponentName + " нет связи.", opponentName + " немае зв'язку.", opponentName + " no connection."});
            }
            return true;
        } else if (handleLeaveMessage(message)) {
            return true;
        } else if (message.getClass() == cSocketMessage.PlayerCloseRoomMessage.class) {
            // An acknowledgement with id 0 goes out before leaving. Tables already finished, or
            // with the connection lost, ignore the message.
            if (!gameFinished && !connectionLost) {
                showLocalized(new String[]{"Игра анулирована. Плохая связь.", "Гра анульовано. Поганий зв'язок.", "The game is canceled. Bad connection."});
                cSocketMessage.cMessageOK msgOk = new cSocketMessage.cMessageOK();
                msgOk.id = 0;

                if (game.networkClient != null) game.networkClient.sendMessage(msgOk);
                finishRound();
            }
            return true;
        }

        return false;
    }

    /**
     * Writes the icon and present images under the message id and keeps the sticker count in
     * settings. Write errors that surface as IOException are logged.
     */
    void saveStikerFiles(cSocketMessage.StikerMessage message) {
        try {
            if (false) {
                throw (IOException) null;
            }
            writeLocalFile("stikericon" + message.id + ".png", message.icon);
            writeLocalFile("stikerpresent" + message.id + ".png", message.present);
            game.saveSettingInt("stiker" + message.id, message.num);
        } catch (IOException e) {
            game.logError(e);
        }
    }

    /**
     * Writes into local app storage and replaces any existing file, since append is false.
     */
    void writeLocalFile(String fileName, byte[] data) {
        Gdx.files.local(fileName).writeBytes(data, false);
    }

    /**
     * Maps the four leave messages to onOpponentLeft. A running-room exit is code 0, a disconnect
     * is code 1, a plain room exit has no name, and a leave message carries its own seat and type.
     */
    boolean handleLeaveMessage(Object message) {
        if (message.getClass() == cSocketMessage.PlayerExitRunningRoomMessage.class) {
            cSocketMessage.PlayerExitRunningRoomMessage msg = (cSocketMessage.PlayerExitRunningRoomMessage) message;
            onOpponentLeft(msg.name, -1, 0);
            return true;
        } else if (message.getClass() == cSocketMessage.PlayerDisconnectRunningRoomMessage.class) {
            cSocketMessage.PlayerDisconnectRunningRoomMessage msg = (cSocketMessage.PlayerDisconnectRunningRoomMessage) message;
            onOpponentLeft(msg.name, -1, 1);
            return true;
        } else if (message.getClass() == cSocketMessage.PlayerExitRoomMessage.class) {
            onOpponentLeft(null, -1, 0);
            return true;
        } else if (message.getClass() == cSocketMessage.PlayerLeaveRoomMessage.class) {
            cSocketMessage.PlayerLeaveRoomMessage msg = (cSocketMessage.PlayerLeaveRoomMessage) message;
            onOpponentLeft(msg.name, msg.nPlayer, msg.type);
            return true;
        }
        return false;
    }

    /**
     * With a seat of 0 or more, the seat is made relative to mySeat, so seat 0 with mySeat 2 and 4
     * players gives 2, and the table is left through exitWithCode. Otherwise an acknowledgement
     * with id returnCode + 5000 is sent before closing the room.
     */
    void onOpponentLeft(String name, int player, int returnCode) {
        if (name == null) {
            showLocalized(new String[]{"Ваш соперник вышел из игры", "Ваш суперник вийшов з гри", "Your opponent out of the game"});
        } else {
            opponentName = name;
            showLeaveNotice(returnCode);
        }
        if (player >= 0) {
            int returnIndex = player - mySeat;
            if (returnIndex < 0) returnIndex += players.length;
            exitWithCode(returnIndex);
        } else {
            cSocketMessage.cMessageOK msgOk = new cSocketMessage.cMessageOK();
            msgOk.id = returnCode + 5000;
            if (game.networkClient != null) game.networkClient.sendMessage(msgOk);
            sendMessage(new cSocketMessage.PlayerCloseRoomMessage());
            finishRound();
        }
    }

    /**
     * Code 0 means the opponent left, 1 means they dropped from the server, and any other code
     * means they dropped from the game.
     */
    void showLeaveNotice(int code) {
        if (code == 0) {
            showLocalized(new String[]{opponentName + " вышел из игры", opponentName + " вийшов з гри", opponentName + " out of the game"});
        } else if (code == 1) {
            showLocalized(new String[]{opponentName + " отключился от сервера", opponentName + " відключився від сервера", opponentName + " disconnected from the server"});
        } else {
            showLocalized(new String[]{opponentName + " отключился от игры", opponentName + " відключився від гри", opponentName + " disconnected from the game"});
        }
    }

    /**
     * Sends the acknowledgement with id 6000, closes the room through sendMessage so it is kept
     * for a resend, and leaves through finishRound.
     */
    void exitWithCode(int code) {
        cSocketMessage.cMessageOK msgOk = new cSocketMessage.cMessageOK();
        msgOk.id = 6000;
        if (game.networkClient != null) game.networkClient.sendMessage(msgOk);
        sendMessage(new cSocketMessage.PlayerCloseRoomMessage());
        finishRound();
    }

    /**
     * Uses the same Preferences name that saveGame writes, so it clears exactly this table's save.
     */
    void removeSavedGame() {
        String prefsName = getSaveName();
        Preferences prefs = Gdx.app.getPreferences(prefsName);
        AgreedSaver.remove(prefs);
    }

    /**
     * Hook for subclasses; the chat handler calls it with the seat, the text and a duration in
     * milliseconds.
     */
    void showChatBubble(int player, String text, long duration) {
    }

}
