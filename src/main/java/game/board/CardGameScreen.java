package game.board;

import ai.strategy.MoveStrategy;
import app.game.Bet1000MessagePool;
import app.game.MovePool;
import app.minelor.CardGameScreen2.LayerSlot;
import app.cardhand.CardSelectionHand;
import app.cardhand.IndexedCardHand;
import carousel.CarState;
import app.network.MessageQueue;
import app.outline2.BaseController;
import app.seats.SeatManager;
import motion.BaseRenderer;
import app.screens.BaseScreen;
import app.screens.GameMenuScreen;
import app.screens.InternetScreen;
import app.screens.MainMenuScreen;
import geometry.Bounds;
import app.screens.RulesScreen;
import game.ui.ResultBanner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.raldavik.mkenin.agf.agreeds.AgreedSaver;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import app.cardhand.CardImage;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the game.board tables (TablePlayScreen and the tables on it, BaseGame2, RusPokerScreen).
 * BaseScreen holds the CardGame, the stage and the assets; this class adds the seats with their
 * players, names and points, the game's flags and timings, and the stage's drawing layers, which
 * are LayerSlot's, added in its order so that DOWN is drawn first and TOP last, as in CardGameScreen2.
 */
public abstract class CardGameScreen extends BaseScreen {
    /** Debug switches, off unless set (as TableScreen's hideCards, fastMode and autoPlay). */
    public static boolean cardsHidden;
    public static boolean fastAnimation;
    public static boolean botsFastMode;
    public static boolean demoMode;

    /** Pools of the bet and move messages that the tables send and read, as TableScreen's. */
    static Bet1000MessagePool betPool = new Bet1000MessagePool(3);
    static MovePool movePool = new MovePool(3);

    public int numPlayers;
    /** The seat whose turn it is; seat 0 is the local player. */
    public int currentPlayer;
    /** The local player's seat. */
    public int playerHand = -1;
    public MoveStrategy[] players;
    public int[] points;
    public int[] prevPoints;
    public String[] playerNames;

    /** A network game: a local server queue or a network client is attached. */
    public boolean isOnline;
    public boolean isLocal;
    public boolean gameOver = false;
    public boolean gameStarted = false;
    public boolean gameRoundStarted = false;
    public boolean roundStarted = false;
    public boolean dealing = false;
    public boolean paused = false;
    public boolean turnExpired = false;
    public boolean newGamePressed = false;
    public boolean canSendMessages = true;
    public boolean pairMode = false;
    protected boolean busy;
    protected boolean initialized;
    protected boolean ready;
    protected boolean hadPing;
    protected String gameId;
    protected byte gameVariant;

    /** Base delay of the table's animations and moves, from the player's animation speed. */
    public float animDelay;
    public float lastAnimDelay;
    public float lastTime;
    public float animationTime;
    public long startTime;
    public long lastMessageTime;
    public int myPlayerIndex;
    public int lastReceivedId = -1;
    public int lastMessageId = -1;

    /** The game-over banner while it is shown. */
    protected ResultBanner resultBanner;

    protected Group[] layers;
    /** The game's background chosen in the game menu, under everything else on the table. */
    protected Image background;

    public CardGameScreen(CardGame game) {
        super(game);
        isOnline = game.messageQueue != null || game.networkClient != null;
        animDelay = game.settings.globalAnimationMultipler * (isOnline ? 0.2f : 0.5f);
        if (!game.settings.internetServerGame && game.networkClient == null) {
            // Offline names are padded to six entries with " ", as in CardGameScreen2.
            String[] names = game.settings.GetPlayersNames();
            playerNames = new String[6];
            for (int i = 0; i < 6; i++) {
                playerNames[i] = i < names.length ? names[i] : " ";
            }
        } else {
            playerNames = new String[]{game.settings.internetServerName, " ", " ", " ", " ", " "};
        }
        cardSize = createCardState();
        layers = new Group[LayerSlot.values().length];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new Group();
            stage.addActor(layers[i]);
        }
    }

    /**
     * The subclass sets numPlayers first; the points of every seat start at 0.
     */
    public void initGame() {
        points = new int[numPlayers];
        prevPoints = new int[numPlayers];
        gameOver = false;
    }

    protected void addToLayer(Actor actor, LayerSlot layer) {
        layers[layer.ordinal()].addActor(actor);
    }

    protected Group getLayer(LayerSlot layer) {
        return layers[layer.ordinal()];
    }

    /*
     * Arrays in the saved game, in the format TableScreen uses: "<prefix>.length" and one
     * "<prefix>_<i>" entry per value.
     */

    protected void saveIntArray(Preferences prefs, String prefix, int[] values) {
        if (values != null) {
            prefs.putInteger(prefix + ".length", values.length);
            for (int i = 0; i < values.length; i++) {
                prefs.putInteger(prefix + "_" + i, values[i]);
            }
        }
    }

    /**
     * A missing or zero length yields a fresh int[10] of zeros, as TableScreen's loadInts.
     */
    protected int[] loadIntArray(Preferences prefs, String prefix) {
        int count = prefs.getInteger(prefix + ".length");
        if (count == 0) return new int[10];
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = prefs.getInteger(prefix + "_" + i);
        }
        return values;
    }

    protected void saveBooleanArray(Preferences prefs, String prefix, boolean[] values) {
        prefs.putInteger(prefix + ".length", values.length);
        for (int i = 0; i < values.length; i++) {
            prefs.putBoolean(prefix + "_" + i, values[i]);
        }
    }

    protected boolean[] loadBooleans(Preferences prefs, String prefix) {
        int count = prefs.getInteger(prefix + ".length");
        boolean[] values = new boolean[count];
        for (int i = 0; i < count; i++) {
            values[i] = prefs.getBoolean(prefix + "_" + i);
        }
        return values;
    }

    /**
     * Null entries are stored as "", and a null array as "<prefix>_exist" false.
     */
    protected void saveStringArray(Preferences prefs, String prefix, String[] values) {
        if (values == null) {
            prefs.putBoolean(prefix + "_exist", false);
        } else {
            prefs.putBoolean(prefix + "_exist", true);
            prefs.putInteger(prefix + ".length", values.length);
            for (int i = 0; i < values.length; i++) {
                prefs.putString(prefix + "_" + i, values[i] == null ? "" : values[i]);
            }
        }
    }

    /**
     * Returns null unless "<prefix>_exist" is true.
     */
    protected String[] loadStringArray(Preferences prefs, String prefix) {
        if (!prefs.getBoolean(prefix + "_exist", false)) {
            return null;
        }
        int count = prefs.getInteger(prefix + ".length");
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = prefs.getString(prefix + "_" + i);
        }
        return values;
    }

    public static cSocketMessage.Bet1000Message popBetMessage(int bet) {
        return betPool.obtainWithBet(bet);
    }

    public static cSocketMessage.Move1000Message popMoveMessage() {
        return movePool.obtainMove();
    }

    /** A bet message that has been read goes back to its pool. */
    public static void applyBet(cSocketMessage.Bet1000Message msg) {
        betPool.release(msg, false);
    }

    /**
     * Gives a message back to its pool. Exact class match, so other messages are left alone.
     */
    public static void storeMessage(Object message) {
        if (message.getClass() == cSocketMessage.Bet1000Message.class) betPool.release(message, false);
        else if (message.getClass() == cSocketMessage.Move1000Message.class) movePool.release(message, true);
    }

    /*
     * The cards and the game's rules that most tables share, as program A's cBaseGameScreen holds
     * them (mainPack, freePack, NUM_CARD, NUM_CARDS_ON_PLAYER, CARD_WIDTH and CARD_HEIGHT, gameAgreed).
     */

    /** The deck the cards are dealt from. */
    public CardSelectionHand mainPack;
    /** The cards played to the table in the current trick. */
    public CardSelectionHand tablePack;
    /** The cards out of play (taken tricks, discards). */
    public CardSelectionHand freePack;
    /** The agreed rules of this game, one of cSettings' *Agreed. */
    public BaseAgreed agreedGame;
    /** Width and height of one card on the table, unscaled (createCardState makes it). */
    public CarState cardSize;
    /** The seat that deals this round. */
    public int dealer;
    /** Cards in the deck, cards dealt to each player, and cards a player plays in one turn. */
    public int numCards;
    public int numCardsOnPlayer;
    public int cardsPerTurn = 1;
    /** Cards in a hand, the delay between dealt cards and between rounds (s). */
    public int handSize;
    public float cardDelay;
    public float roundDelay;
    /** The table is being set up again for a new game. */
    public boolean restarting;

    /** Messages sent in an internet game, kept so they can be sent again after a reconnect. */
    public List<Object> sentMessages = new ArrayList<Object>();
    /** Each message sent gets the next id; ids are never reused during a screen's life. */
    protected final AtomicInteger messageIds = new AtomicInteger();
    /** When the last message went out (ms). */
    public long lastSendTime;
    /** Nothing has come from the server for too long. */
    public boolean connectionLost;
    /** Seconds until the next card of the deal, and the seconds a player has for a turn online. */
    public float dealTimer;
    public int turnTimer;
    /** The card faces, [suit][power]. */
    public TextureRegion[][] cardRegions;

    static final cSocketMessage.cPing pingMessage = new cSocketMessage.cPing();

    /** The card size of this table; the solitaires keep the texture size (FixedSizeActor). */
    protected CarState createCardState() {
        return new CarState(game);
    }

    public int getPlayerCount() {
        return numPlayers;
    }

    /** A short notice in the player's language (ru, uk, en). */
    public void showMessage(String[] texts) {
        game.showLocalizedToast(texts);
    }

    // BaseScreen's getViewHeight() is half the view's width, getViewWidth() half its height.
    public float centerX() {
        return getViewHeight();
    }

    public float centerY() {
        return getViewWidth();
    }

    /**
     * Sends a message of the game to the other players: to the server (or the host) through the
     * network client, else into the local queue. Internet games keep every message in sentMessages,
     * even while canSendMessages is off, so it can be sent again after a reconnect.
     */
    public void sendMessage(Object message) {
        if (message instanceof cSocketMessage.cBaseMessage) {
            ((cSocketMessage.cBaseMessage) message).id = messageIds.incrementAndGet();
        }
        if (game.settings.internetGame) sentMessages.add(message);
        if (!canSendMessages) return;
        lastSendTime = System.currentTimeMillis();
        if (game.networkClient != null) {
            game.networkClient.sendMessage(message);
            return;
        }
        MessageQueue queue = game.messageQueue;
        if (queue != null) queue.add(message);
    }

    /**
     * Keeps an internet game's connection alive: a ping goes out when nothing else went out for 8 s.
     * The tables run it every few seconds from updateGame.
     */
    public class ConnectionCheckTask implements Runnable {
        @Override
        public void run() {
            if (canSendMessages && game.networkClient != null && game.networkClient.isConnected()) {
                if (System.currentTimeMillis() - lastSendTime > 8000) {
                    lastSendTime = System.currentTimeMillis();
                    game.networkClient.sendMessage(pingMessage);
                }
            }
        }
    }

    /**
     * A button (without its own picture) that opens the rules of the named game, as
     * CardGameScreen2.createMenuButton.
     */
    protected Image createInfoButton(final String fileName) {
        Image btn = new Image();
        btn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.pushScreen(new RulesScreen(game, fileName) {
                    @Override
                    public void onExit() {
                        Gdx.input.setInputProcessor(stage);
                        game.hideBanner();
                    }
                });
            }
        });
        return btn;
    }

    /*
     * The hooks of the tables' life, called by this class (buildUi, render, pause) and by the tables.
     */

    /** The table's picture at the top of the screen (its name, opening the rules). */
    protected Image createTableImage() {
        return null;
    }

    /** Builds the table; the deck and the cards out of play are made here as program A's SetDefaults makes mainPack and freePack. */
    public void createUi() {
        mainPack = createPack();
        freePack = new CardSelectionHand();
    }

    @Override
    public void buildUi() {
        onLoadStart();
        loadTextures();
        loadBackground();
        // Program A's SetDefaults: the seat count, players and seats exist before the table is built (as reloadGame).
        prepareScreen();
        initGame();
        createUi();
        Image title = createTableImage();
        if (title != null) addToLayer(title, LayerSlot.TOP);
    }

    /** Once the table is built, a saved offline game is restored, else a new one starts (program A's show). */
    @Override
    protected void onLoaded() {
        super.onLoaded();
        if (!isOnline && !tryRestoreGame()) resetGame();
    }

    /**
     * Sets the table's background, as CardGameScreen2.loadBackgroundImage: the 1024x682 region of
     * the game's chosen background, scaled to fill the view, first in the lowest layer.
     */
    void loadBackground() {
        if (background != null) background.remove();
        background = new Image(new TextureRegion(getTexture2("backgrounds/games/" + game.settings.getBackgroundFileName(game.gameSettings.gameType)), 0, 0, 1024, 682));
        background.setScaling(Scaling.fill);
        background.setSize(game.getViewWidth(), game.getViewHeight());
        background.setTouchable(Touchable.disabled);
        getLayer(LayerSlot.DOWN).addActorAt(0, background);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        if (background != null) background.setSize(game.getViewWidth(), game.getViewHeight());
    }

    /** Called every frame once the table is built, before the stage acts. */
    public void updateGame(float delta) {
    }

    @Override
    public void render(float delta) {
        if (!loading) updateGame(delta);
        super.render(delta);
    }

    /** Name of the preferences file that holds this table's saved game. */
    protected String getSaveName() {
        return "save_" + getClass().getSimpleName();
    }

    /**
     * Restores the saved game, as TableScreen.tryRestoreGame: on success onContinueGame runs, on
     * failure the save is removed.
     */
    boolean tryRestoreGame() {
        boolean restored = false;
        try {
            restored = restoreState(Gdx.app.getPreferences(getSaveName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (restored) onContinueGame();
        else clearSavedState();
        return restored;
    }

    /** Offline games are saved on pause; a finished game removes its save instead. */
    @Override
    public void pause() {
        super.pause();
        if (isOnline) return;
        if (gameOver) {
            clearSavedState();
            return;
        }
        try {
            Preferences prefs = Gdx.app.getPreferences(getSaveName());
            saveState(prefs);
            prefs.flush();
        } catch (Exception e) {
            e.printStackTrace();
            clearSavedState();
        }
    }

    /** The keys written here are the ones restoreState reads back. */
    void saveState(Preferences prefs) {
        if (agreedGame != null) AgreedSaver.saveNoGameCode(prefs, agreedGame);
        prefs.putBoolean("saved", true);
        prefs.putInteger("numPlayers", numPlayers);
        prefs.putInteger("currentPlayer", currentPlayer);
        prefs.putInteger("playerHand", playerHand);
        prefs.putInteger("dealer", dealer);
        prefs.putBoolean("gameOver", gameOver);
        prefs.putBoolean("gameStarted", gameStarted);
        prefs.putBoolean("gameRoundStarted", gameRoundStarted);
        saveIntArray(prefs, "points", points);
        saveIntArray(prefs, "prevPoints", prevPoints);
    }

    /** Returns false when there is no saved game, or when it was saved with other players than this table's. */
    boolean restoreState(Preferences prefs) {
        if (!prefs.getBoolean("saved", false)) return false;
        if (prefs.getInteger("numPlayers", numPlayers) != numPlayers) return false;
        // The saved rules replace the table's, and onPrepareGame hands them back to the settings.
        if (agreedGame != null) {
            BaseAgreed loaded = AgreedSaver.loadNoGameCode(prefs, agreedGame.getClass());
            if (loaded == null) return false;
            // The saved players tell 2x2 teams from four alone, both on four seats.
            if (loaded.players != agreedGame.players) return false;
            agreedGame = loaded;
            onPrepareGame();
        }
        currentPlayer = prefs.getInteger("currentPlayer");
        playerHand = prefs.getInteger("playerHand", playerHand);
        dealer = prefs.getInteger("dealer");
        gameOver = prefs.getBoolean("gameOver");
        gameStarted = prefs.getBoolean("gameStarted");
        gameRoundStarted = prefs.getBoolean("gameRoundStarted");
        points = loadIntArray(prefs, "points");
        prevPoints = loadIntArray(prefs, "prevPoints");
        return true;
    }

    void clearSavedState() {
        Preferences prefs = Gdx.app.getPreferences(getSaveName());
        prefs.clear();
        prefs.flush();
    }

    /*
     * The card textures and the board of the solitaires (BaseGame2 overrides these).
     */

    /** Angle of the fan of a hand, ranks per suit, and whether hands are sorted. */
    public float handAngle;
    public int numRanks = 13;
    public boolean autoSort = true;

    /** Loads the table's textures before the table is built; the card faces first. */
    public void loadTextures() {
        loadCardTextures();
    }

    /** The card faces (cardRegions) and back (backRegion) of the chosen decks; the board games have none. */
    public void loadCardTextures() {
        String prefix = "cards/" + game.settings.deckOfCards.get(game.settings.faceCards).name;
        String[] suits = {"Pik", "Tref", "Bub", "Cherv"};
        cardRegions = new TextureRegion[4][13];
        for (int suit = 0; suit < 4; suit++) {
            Texture texture = getTexture2(prefix + suits[suit] + ".png");
            // Each suit texture holds its 13 cards in rows of five, 203 by 283 pixels each.
            for (int power = 0; power < 13; power++) {
                cardRegions[suit][power] = new TextureRegion(texture, power % 5 * 203, power / 5 * 283, 203, 283);
            }
        }
        int back = game.settings.backCards;
        backRegion = new TextureRegion(getTexture2("cards/backs.png"), back % 5 * 203, back / 5 * 283, 203, 283);
    }

    /** Places the deck (mainPack), once made, where the seat layout puts it. */
    protected void setupMainPack() {
        if (seats == null || mainPack == null) return;
        Bounds b = seats.getMainPackBounds();
        mainPack.setBounds(b.left, b.top, b.right, b.bottom);
        mainPack.relayout();
    }

    /** The picture under the deck. */
    protected void createMainPackImage() {
    }

    /** Lays out the table's score, buttons and labels. */
    void layoutAll() {
    }

    /** Scale of the cards on this table. */
    protected float getCardScale() {
        return 1f;
    }

    /** Stickers are offered in internet games. */
    protected boolean canShowStikers() {
        return game.settings.internetGame;
    }

    /** The table shows a play clock. */
    protected boolean hasTimer() {
        return false;
    }

    /** The connection came back: the table goes on from its state. */
    protected void restartAfterConnect() {
    }

    /** The game's statistics screen. */
    protected void openStatsScreen() {
    }

    /** Offers to play the same deal again. */
    protected void showReplayDialog() {
    }

    /** Sets the table up before a round is laid out (program A's SetDefaults). */
    void prepareScreen() {
    }

    /** Where the seats are on the table (TablePlayScreen's tables and RusPokerScreen). */
    protected SeatManager seats;

    /**
     * Places the seats on the table, as program A's CardGameScreen2.createPlayerModels, then
     * gives them the round-start and table layouts (app.minelor.CardGameScreen's queueRoundStart
     * and queueRoundEnd).
     */
    void createSeats() {
        seats = new SeatManager(game, getPlayerCount(), createRenderer(cardSize), cardSize);
        seats.setController(createBaseAnimation());
        addDealActions();
        addMoveActions();
    }

    /** The seat controller: where each seat sits and which way it faces. */
    protected BaseController createBaseAnimation() {
        return new BaseController();
    }

    /** Draws the seats' hands. */
    protected BaseRenderer createRenderer(CarState carState) {
        return new BaseRenderer(game, carState);
    }

    /** Where the main pack lies while a round is dealt (seats.setRoundStartLayout). */
    protected void addDealActions() {
        seats.setRoundStartLayout(new layout.roundstart.RoundStartLayout(game, cardSize));
    }

    /** Where the played cards lie on the table (seats.setLayout). */
    protected void addMoveActions() {
        seats.setLayout(new layout.carousel.SingleItemLayout(game, cardSize));
    }

    /** Starts the next round of the game. */
    void resetRound() {
    }

    /** The unfinished game may be saved. */
    boolean isSaveable(Preferences pref) {
        return false;
    }

    /** A player without money may buy in again. */
    protected boolean allowsRebuy() {
        return true;
    }

    /** The table's menu buttons. */
    protected void createMenuButtons() {
    }

    /** Program A's InitAgreed: the table takes its rules (agreedGame) from the settings. */
    void onLoadStart() {
    }

    /** Program A's LoadAgreed: restored rules (agreedGame) go back into the settings. */
    void onPrepareGame() {
    }

    /**
     * The messages every table reads alike, before its own (program A's CheckMessage): true when
     * the message was used up here. A ping only keeps the connection alive.
     */
    boolean handleMessage(Object message) {
        if (message == null) return false;
        lastMessageTime = System.currentTimeMillis();
        connectionLost = false;
        return message.getClass() == cSocketMessage.cPing.class;
    }

    /** Saves the unfinished offline game now (as on pause). */
    public void saveGameState() {
        if (isOnline || gameOver) return;
        try {
            Preferences prefs = Gdx.app.getPreferences(getSaveName());
            saveState(prefs);
            prefs.flush();
        } catch (Exception e) {
            e.printStackTrace();
            clearSavedState();
        }
    }

    /**
     * Leaves the table for the game menu (online for the lobby, or the main menu after LAN play), as
     * CardGameScreen2.openNextScreen; an unfinished offline game is saved first.
     */
    public void exitGame() {
        saveGameState();
        game.applyOrientation(game.menuOrientation);
        if (!isOnline) game.setScreen(new GameMenuScreen(game));
        else if (game.settings.internetGame) game.setScreen(new InternetScreen(game));
        else {
            game.cancelRequests();
            game.setScreen(new MainMenuScreen(game));
        }
    }

    /** Starts the action at once when the actor is idle, else after its running actions. */
    public void addActionWhenIdle(Actor actor, Action action) {
        if (actor.hasActions()) actor.addAction(Actions.after(action));
        else actor.addAction(action);
    }

    /**
     * A pack in the saved game: "<prefix>packExist", "<prefix>pack.numCards" and per card its suit,
     * power and face, with its place and size when withGeometry is set (as TableScreen.savePack).
     */
    void savePack(String prefix, CardSelectionHand pack, Preferences prefs, boolean withGeometry) {
        if (pack == null) {
            prefs.putBoolean(prefix + "packExist", false);
            return;
        }
        prefs.putBoolean(prefix + "packExist", true);
        prefs.putInteger(prefix + "pack.numCards", pack.size());
        for (int i = 0; i < pack.size(); i++) {
            CardImage card = pack.get(i);
            prefs.putInteger(prefix + "suit" + i, card.getSuit());
            prefs.putInteger(prefix + "power" + i, card.getPower());
            prefs.putBoolean(prefix + "turned" + i, card.faceUp);
            if (pack instanceof IndexedCardHand) {
                prefs.putInteger(prefix + "nPlayerCards" + i, ((IndexedCardHand) pack).indexAt(i));
            }
            if (withGeometry) {
                prefs.putFloat(prefix + "width" + i, card.getWidth());
                prefs.putFloat(prefix + "height" + i, card.getHeight());
                prefs.putFloat(prefix + "x" + i, card.getX());
                prefs.putFloat(prefix + "y" + i, card.getY());
                prefs.putFloat(prefix + "rotation" + i, card.getRotation());
            }
        }
    }

    void savePack(String prefix, CardSelectionHand pack, Preferences prefs) {
        savePack(prefix, pack, prefs, false);
    }

    /** The cards loadPack made: no deck cards, so CardGameTable takes them off the table with the round. */
    final List<CardImage> restoredCards = new ArrayList<>();

    /**
     * Fills the pack with new cards (faces from cardRegions) as savePack wrote them; false when the
     * pack was not saved or a card could not be read.
     */
    boolean loadPack(String prefix, CardSelectionHand pack, Preferences prefs, boolean withGeometry) {
        try {
            if (!prefs.getBoolean(prefix + "packExist")) return false;
            pack.clear();
            int count = prefs.getInteger(prefix + "pack.numCards");
            for (int i = 0; i < count; i++) {
                int suit = prefs.getInteger(prefix + "suit" + i);
                int power = prefs.getInteger(prefix + "power" + i);
                CardImage card = new CardImage(cardRegions[suit][power], suit, power);
                card.faceUp = prefs.getBoolean(prefix + "turned" + i);
                if (withGeometry) {
                    card.setSize(prefs.getFloat(prefix + "width" + i), prefs.getFloat(prefix + "height" + i));
                    card.setPosition(prefs.getFloat(prefix + "x" + i), prefs.getFloat(prefix + "y" + i));
                    card.setRotation(prefs.getFloat(prefix + "rotation" + i));
                }
                addToLayer(card, LayerSlot.MIDDLE);
                restoredCards.add(card);
                if (pack instanceof IndexedCardHand) {
                    ((IndexedCardHand) pack).addWithIndex(card, prefs.getInteger(prefix + "nPlayerCards" + i), true);
                } else {
                    pack.addToTop(card, true);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    boolean loadPack(String prefix, CardSelectionHand pack, Preferences prefs) {
        return loadPack(prefix, pack, prefs, false);
    }

    /** A saved game was restored. */
    void onContinueGame() {
    }

    /** A new game on this table. */
    void resetGame() {
        gameOver = false;
    }

    /** Starts the same game again from its saved rules. */
    void reloadGame() {
    }

    /** Plays again from the start after the game's end. */
    void restartGame() {
        resetGame();
    }

    /**
     * The turn goes to seat player (program A's SetPlayerHand): an opponent's turn starts the wait
     * clock, and an internet client reports the new hand to the server.
     */
    void setVictoryState(int player) {
        playerHand = player;
        if (player > 0) lastMessageTime = System.currentTimeMillis();
        if (game.networkClient != null && game.settings.internetGame) {
            game.networkClient.sendMessage(new cSocketMessage.cHand(player));
        }
    }

    /**
     * The game is over and winner won (seat 0 is the local player), as program A's OnGameOver:
     * the result goes to the server and an offline game's save is removed.
     */
    void endGame(int winner) {
        sendResult(winner, points != null && points.length > 0 ? points[0] : 123098);
        if (!isOnline) clearSavedState();
    }

    /**
     * The game's result banner (program A's CardGameScreen2.showResultPanel): result 0 won, 1 lost,
     * 2 no winner; only one banner is shown.
     */
    protected void showResultBanner(int result, boolean onTopEdge) {
        if (resultBanner != null) resultBanner.remove();
        resultBanner = new ResultBanner(game, result, onTopEdge);
    }

    /** An internet game tells the server whether the local player (seat 0) won, with the rating. */
    void sendResult(int winner, int rating) {
        if (game.settings.internetGame) {
            if (winner == 0) {
                cSocketMessage.WinMessage msg = new cSocketMessage.WinMessage();
                msg.rating = rating;
                sendMessage(msg);
            } else {
                cSocketMessage.LostMessage msg = new cSocketMessage.LostMessage();
                msg.rating = rating;
                sendMessage(msg);
            }
        }
    }

    /**
     * The exit (or surrender) dialog that the back key opens; true when a dialog was shown. The
     * base shows none, so a table's own dialog comes after it.
     */
    public boolean showExitDialog() {
        return false;
    }

    /** The player leaves the game (from the quit dialog, before exitGame): open dialogs close. */
    void onGameEnd() {
    }

    /** Closes the open dialog; true when one was closed. */
    boolean closePopups() {
        return removeDialog();
    }

    /** The back key: true when it was used here (an open dialog was closed). */
    public boolean onBackPressed() {
        return closePopups();
    }
    /**
     * Puts the first numCards of cards (the whole deck when 0 or less) on top of mainPack, faces as
     * cardsHidden says, and shuffles it twice when shuffle is set and no room client deals (program
     * A's AddCardsToMainPack).
     */
    void addCardsToPack(CardImage[] cards, int numCards, boolean shuffle) {
        if (numCards <= 0) numCards = numRanks * 4;
        for (int i = 0; i < numCards; i++) {
            CardImage card = cards[i];
            card.faceUp = !cardsHidden;
            mainPack.add(card);
        }
        if (game.networkClient == null && shuffle) {
            mainPack.shuffle();
            mainPack.shuffle();
        }
    }
    /** Sends a message to one client of the room this device hosts (program A's SendMessageToClient). */
    void sendToPlayer(int index, Object message) {
        MessageQueue queue = game.messageQueue;
        if (queue == null) return;
        queue.setAt(index, message);
    }

    /** Sends a message to every client of the hosted room but except (program A's SendMessageToAllClients). */
    void broadcast(Object message, int except) {
        MessageQueue queue = game.messageQueue;
        if (queue == null) return;
        for (int i = 0; i < queue.getSize(); i++) {
            if (i != except) queue.setAt(i, message);
        }
    }

    /** Offers a new game once one is over (TablePlayScreen after a surrender or the game's end; BaseGame2's solitaires). */
    void showNewGame() {
    }

    /** Program A's CreateMainPackObject: the deck's hand; CardGameTable overrides it. */
    protected CardSelectionHand createPack() {
        return new CardSelectionHand();
    }

    // Members used by SpiderScreen

    /** The card back (cards/backs.png), cut with the faces by loadCardTextures. */
    protected TextureRegion backRegion;
}
