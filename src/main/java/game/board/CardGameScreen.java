package game.board;

import ai.strategy.MoveStrategy;
import app.minelor.CardGameScreen2.LayerSlot;
import app.screens.ScreenHost;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Base of the game.board tables (TablePlayScreen and the tables on it, BaseGame2, RusPokerScreen).
 * ScreenHost holds the CardGame, the stage and the assets; this class adds the seats with their
 * players, names and points, the game's flags and timings, and the stage's drawing layers, which
 * are LayerSlot's, added in its order so that DOWN is drawn first and TOP last, as in CardGameScreen2.
 */
public abstract class CardGameScreen extends ScreenHost {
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
}
