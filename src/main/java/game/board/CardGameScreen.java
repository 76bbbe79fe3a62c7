package game.board;

import ai.strategy.MoveStrategy;
import app.game.Bet1000MessagePool;
import app.game.MovePool;
import app.minelor.CardGameScreen2.LayerSlot;
import app.screens.BaseScreen;
import game.ui.ResultBanner;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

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

    public CardGameScreen(CardGame game) {
        super(game);
        isOnline = game.localQueue != null || game.networkClient != null;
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
}
