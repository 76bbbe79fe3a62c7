/*
 * Runs a turn-based card table as an abstract scene2d screen. updateGame advances the game once
 * per frame, drawOverlay and updateExtra draw it, and the touch handlers turn presses into card
 * drags, taps and long presses. Play moves through a redeal choice, a first and a second bet
 * round, then card play, driven by the flags firstBetRound, secondBetRound, startGameRound,
 * roundOver and gameOver. Local input, strategies, the host MessageQueue and the NetworkClient all
 * feed the pick methods, which return 0 until a choice exists, and selectedAction carries the
 * local choice until it is consumed. Seat 0 is the local player, and toSeat rotates absolute ids
 * by mySeat into local seats. saveGameState and loadGameState mirror each other through
 * Preferences, and subclasses supply layout, drawing and rules through the abstract hooks.
 */
package app.game2;

import app.ui.dialog.ImageWithChildren;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.QuitSurrenderDialog;

import app.game.CenteredRectangle;

import app.game.ui.GameMenu;

import app.cards.ButtonDialog;
import app.cards.HeaderBar;
import app.cards.OverlayMenu;
import app.cards.PackSelectDialog;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import app.cards.ShadowLabel;
import app.cards.TextActor;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.games.cBaseMultiplayerGame;
import com.raldavik.mkenin.agf.games.cCard;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import ai.BaseStrategy;

import app.network.MessageQueue;
import app.network.NetworkClient;

import app.settings.AgreedRulesDialog;

import app.stats.GameStats;

import app.ui.theme.ThemeManager;

import game.ui.ScoreBoard;

import solitaire.Card2;
import solitaire.DraggablePile;
import solitaire.Pile;
import solitaire.SpreadPile;

import java.util.Arrays;

public abstract class BaseGameScreen extends TableScreen {
    float[] cardAngles;
    String announceText;
    String discardText;
    /**
     * One anchor per seat, allocated with playerCount entries in buildUi. It must be filled before
     * rebuildNameLabels and drawSwayBar read it, because both place their art relative to these
     * points.
     */
    Vector2[] seatPositions;
    String tapSpeedHint;
    Vector2[] trumpPositions;
    Vector2[] avatarPositions;
    String betWaitingHint;
    String tapContinueHint;
    TextActor continueHintLabel;
    TextActor accelerateLabel;
    Vector2 markerPosition;
    TextActor betWaitingLabel;
    TextActor redealTitleLabel;
    /**
     * Set in buildUi to the centre point lowered by 0.8 of a card height. The three status labels
     * from createStatusLabels share this spot.
     */
    Vector2 hintPosition;
    TextActor redealPlayerLabel;
    TextActor redealInfoLabel;
    /**
     * Receives played cards. onTouchEnd accepts a drop inside its bounds widened sideways and
     * vertically, and playTurn reads its top card to build the outgoing move.
     */
    public Pile cardTable;
    Vector2 dialogTitlePosition;
    /**
     * Holds the previous trick. The last-trick icon is drawn and tappable only while this pile has
     * cards, resetRound clears it every round, and it is saved under the prevTablePack key.
     */
    SpreadPile prevTablePack;
    Vector2 dialogCenterLocal;
    Vector2 leftButtonPosition;
    Image redealWindow;
    Vector2 rightButtonPosition;
    String[] roundResultText;
    /**
     * Bubble art indexed by seat type. There are six slots, and initUi fills slots 0 to 4 with
     * mirrored copies of one 512 by 256 cell.
     */
    public TextureRegion[] sayBoxRegions;
    Vector2 middleButtonPosition;
    ImageWithChildren backgroundRect;
    TextureRegion timelineRegion;
    Vector2 extraPosition;
    Sprite[] sayBoxSprites;
    Sprite[] emoteBackgrounds;
    /**
     * Thirty 128-pixel cells that initUi cuts from an eight-column grid. drawTimer indexes it by
     * whole seconds left, so only 0 to 29 can show.
     */
    TextureRegion[] timerDigitRegions;
    Vector2 extraOffset;
    /**
     * Two text lines per seat for chat bubbles. The second line stays empty unless showChatBubble
     * splits a text longer than 23 characters.
     */
    TextActor[][] sayBoxLabels;
    TextureRegion statisticLineRegion;
    Vector2 extraSize;
    Vector2 centerPoint;
    /**
     * Recreated by createResultBox, which first removes the old panel from the stage. The panel
     * ignores touches.
     */
    ModalDialog roundResultWindow;
    Vector2 extraPoint;
    Vector2[] handPositions;
    Vector2[] statisticPositions;
    Vector2 extraAnchor;
    ButtonDialog redealDialog;
    /**
     * Name labels inside the round result panel. There are playerCount entries normally and four
     * in team play, where entries 2 and 3 are the partners of 0 and 1.
     */
    ShadowLabel[] statisticLabels;
    Vector2 smallButtonSize;
    /**
     * turnMillis, turnElapsed and timerSeconds are recomputed on every drawTimer call and hold
     * only the latest frame's values.
     */
    long turnMillis;
    Image bigListPanel;
    Vector2 panelPosition;
    long turnElapsed;
    Rectangle bigListBounds;
    Vector2 panelSize;
    int timerSeconds;
    ImageWithChildren[] dividerLines;
    CenteredRectangle layoutBox;
    /**
     * Column anchors of the score list, one per seat. x spreads the columns across the panel, y is
     * the header row, and each score row sits rowHeight lower per round.
     */
    Vector2[] bigListColumns;
    Vector2 leftNamePosition;
    /**
     * Score-list header names, cut to 10 characters. In team play, entries 2 and 3 sit 35 units
     * under their partners in columns 0 and 1.
     */
    TextActor[] bigListNameLabels;
    Vector2 rightNamePosition;
    float swayStep;
    Vector2 avatarSize;
    /**
     * While this is null, drawOverlay and rebuildScoreBoard rebuild the labels. rebuildNameLabels
     * removes the old labels from the stage before replacing them.
     */
    TextActor[] nameLabels;
    Vector2 avatarSizeAlt;
    Vector2 bigListSize;
    /**
     * Built once by initButtons. Later calls to initButtons only re-anchor it.
     */
    OverlayMenu bottomPanel;
    ModalDialog statsWindow;
    public InputProcessor inputProcessor;
    Sprite leftButtonSprite;
    Sprite middleButtonSprite;
    protected ScoreBoard scoreBoard;
    Sprite rightButtonSprite;
    Sprite menuSprite;
    Sprite lastTrickSprite;
    String yesText;
    String noText;
    String betText;
    String playText;
    String redealText;
    String dropText;
    String trumpText;
    String changeText;
    /**
     * Both arrays have six slots whatever the player count. saveGameState and loadGameState store
     * them under the currentRoundPoints keys.
     */
    String[] roundPointsText = new String[6];
    int[] roundPointsNum = new int[6];
    /**
     * addImageRow and addLabelRow place a new row roundCount row-heights below the header, so this
     * counter sets the vertical slot of the next score row.
     */
    int roundCount = 0;
    /**
     * Stops initUi from adding the exit image to bottomPanel a second time, because initButtons
     * keeps the existing panel on later calls.
     */
    boolean overlayInitialized = false;
    /**
     * Recomputed by setCardsVisible and saved and restored with the game.
     */
    protected boolean playerCanMove = false;
    boolean firstBetRound = false;
    boolean secondBetRound = false;
    public boolean specialRound = false;
    boolean waitSecondBetRound = false;
    boolean inputLocked = false;
    boolean startMariage = false;
    /**
     * -1 means no trump. When the value is 0 or more, loadGameState re-sorts the local hand with
     * this suit preferred.
     */
    public int trumpSuit = -1;
    /**
     * Local seat of the bidding winner, or -1 for none. Snapshots convert it with toSeat.
     */
    public int playerWinTorg = -1;
    boolean gameDraw = false;
    public boolean startGameRound = false;
    /**
     * Private, so subclasses reach it only through isRoundOver, finishRound and clearRoundOver.
     * finishRound also runs its panel and banner steps.
     */
    private boolean roundOver = false;
    public boolean showRedeal = false;
    boolean renderSword = true;
    boolean firstSurrender = true;
    public int gameWinPoints = 0;
    /**
     * -1 while undecided, 0 for the local player, and any other value for an opponent's seat.
     * drawResultSprites picks the win or loss art from it.
     */
    int playerWin = -1;
    /**
     * Dealer seat. resetRound gives the first cards to the seat after it.
     */
    public int playerDeal = -1;
    int dealCardsPlayer = -1;
    /**
     * handleRedealChoice sets needRedeal when a redeal is accepted. Both flags are saved and
     * restored, and either one shows the redeal window.
     */
    boolean needRedeal = false;
    boolean lastRedeal = false;
    float swayBarX = 0.0f;
    float swayBarY = 0.0f;
    boolean showTimeBar = true;
    boolean showTimerDigits = true;
    boolean showLastTrick = false;
    int moveCount = 0;
    int dealCount = 0;
    float scrollOffset = 0.0f;
    /**
     * Evaluated once when the screen is constructed, so later changes to networkClient or
     * internetGame do not update it. canPlayerMove reads it.
     */
    boolean isInternetGame = game.networkClient != null && game.settings.internetGame;
    protected boolean needsLayout = false;
    protected boolean autoPassAllowed = true;
    boolean pausedFlag = false;
    boolean fastForward = false;
    boolean bigListVisible = false;
    boolean allowMultiSurrender = true;
    protected boolean bigListRequested = false;
    boolean useScoreboard = false;
    /**
     * Scoreboard titles indexed by getLanguage(), in the same three-language order as the other
     * string arrays in this class.
     */
    String[] pointsLabels = {"Очки:", "Очки:", "Points:"};
    final String[] connectionLostMessages = {"Пропадает связь", "Пропадае зв'язок", "Connection lost"};
    /**
     * When false, onNewRound keeps an existing points array, so totals carry into the next game.
     */
    boolean resetPoints = true;
    int stepCount = 0;
    /**
     * Seat that surrendered, or -1 for none. In a standalone game, a value of 0 or more removes
     * the surrender action from the quit dialog.
     */
    int surrenderSeat = -1;
    /**
     * Local choice waiting to be consumed, where 0 means none. The redeal buttons write -1 or 1,
     * and playCardAnimated writes 1. makeBet, playTurn and handleRedealChoice reset it to 0 once
     * used, and touchDown and touchUp ignore presses while it is nonzero.
     */
    int selectedAction = 0;
    /**
     * touchStart is where the current press began. lastTouchPosition is updated on each scroll
     * step, so getDragDeltaY gives the change since the last drag event.
     */
    Vector2 touchStart = new Vector2();
    Vector2 lastTouchPosition = new Vector2();
    GraphObjectGroup[] seatWidgets = new GraphObjectGroup[6];
    /**
     * Score rows in insertion order, which restoreBigList relies on. onTouchDrag scrolls all of
     * them together, and saveBigList stores them.
     */
    public Array<Actor> bigListActors = new Array<>();
    float bigListWidth = 0.0f;
    /**
     * Resolved once at construction through getLanguage(), so a later language change does not
     * reach these three words.
     */
    String passText = (new String[]{"Пас", "Пас", "Pass"})[getLanguage()];
    String mizerText = (new String[]{"Мизер", "Мизер", "Mizer"})[getLanguage()];
    String ntText = (new String[]{"БК", "БК", "NT"})[getLanguage()];
    /**
     * True only while a drag or drop is being processed. updateGame skips its turn logic during
     * that window.
     */
    boolean isDragging = false;
    /**
     * Seconds until the next connection check. The first check comes after 10 seconds and later
     * ones every 5.
     */
    float connectionCheckTimer = 10.0f;
    boolean replayMode = false;
    /**
     * True until the first sendStartParty. That first call sends the message type that carries
     * names, and later deals send the plain type.
     */
    boolean needsStartParty = true;
    boolean spectator = false;
    float cardScale;
    boolean autoContinue;
    /**
     * Computed from cardTotal when the screen is constructed: four suits of cardTotal cards each.
     */
    int deckSize = cardTotal * 4;
    boolean spinEnabled = false;
    /**
     * Signed growth rate of the sway bar in units per second, paired with its current width of 0
     * to 50. drawSwayBar flips the sign at both ends.
     */
    int swaySpeed = -50;
    float swayOffset = 50.0f;
    float sayBoxScale = 1.0f;
    int dealtCards = 0;
    int numLabels = 0;
    /**
     * Vertical step between score rounds, set to 55 by the constructor.
     */
    float rowHeight;
    /**
     * When false, playTurn applies moves locally without sending them.
     */
    boolean sendMoves;
    /**
     * Gates both round result panels in drawOverlay.
     */
    boolean showRoundResult;
    AgreedRulesDialog rulesDialog;

    /**
     * Stores the game code and deck number used by the rules dialog and subclasses. autoContinue
     * is on when ads are off, and always on in standalone games.
     */
    public BaseGameScreen(CardGame cardGame, String selectedGame, byte gameNumber) {
        super(cardGame);
        dealable = false;
        rowHeight = 55.0f;
        sendMoves = true;
        showRoundResult = true;
        canShowLostDialog = true;
        autoContinue = !game.adsEnabled;
        if (standalone) {
            autoContinue = true;
        }
        // Closing the rules dialog hides the banner and hands input back to this screen.
        rulesDialog = new AgreedRulesDialog(game, null, this) {
            @Override
            public void onBack() {
                BaseGameScreen.this.game.hideBanner();
                BaseGameScreen.this.focusInput();
            }
        };
        gameCode = selectedGame;
        specialDeck = gameNumber;
        saveEnabled = true;
    }

    /**
     * Writes each channel under the key plus _r, _g, _b or _a. loadColor reads the same four keys
     * back.
     */
    private void saveColor(Preferences prefs, String key, Color color) {
        prefs.putFloat(key + "_r", color.r);
        prefs.putFloat(key + "_g", color.g);
        prefs.putFloat(key + "_b", color.b);
        prefs.putFloat(key + "_a", color.a);
    }

    /**
     * Builds the quit dialog from a quit action and an optional surrender action. When
     * continueAction stays null, the dialog receives no surrender action.
     */
    private void openQuitDialog() {
        Runnable continueAction;
        // Surrender is withheld in three cases: after a started game has ended; in standalone
        // games once a surrender or redeal is pending, or with three or more players while
        // multi-surrender is allowed; and whenever blocksSurrender returns true.
        if (sessionStart != 0L && gameOver
                || (surrenderSeat >= 0 || needRedeal || playerCount >= 3 && allowMultiSurrender) && standalone
                || blocksSurrender()) {
            continueAction = null;
        } else {
            // The lambda checks canSurrender and gameOver again when it runs, not when the dialog
            // is built.
            continueAction = () -> {
                if (canSurrender() && !gameOver) {
                    if (spectator) {
                        surrenderSeat = currentPlayer;
                    } else {
                        surrenderSeat = 0;
                    }
                    onSurrender(surrenderSeat);
                    showChatBubble(surrenderSeat, game.localize("surrenderStr"), 5000L);
                    gameOver = true;
                    // The winner is the seat after the surrenderer. With 3 players, seat 0
                    // surrendering gives playerWin 1, and a spectator surrendering for seat 2
                    // gives 0 after the wrap.
                    playerWin = nextSeat(surrenderSeat);
                    if (standalone) {
                        // Other players learn of it through a SurrenderMessage carrying the
                        // absolute id mySeat, which receivers convert back to their own seats.
                        cSocketMessage.SurrenderMessage msg = new cSocketMessage.SurrenderMessage();
                        msg.lostID = mySeat;
                        sendMessage(msg);
                    }
                    recordResult(playerWin);
                    // Outside standalone games the saved game is dropped, so the finished game is
                    // not resumed.
                    if (!standalone) {
                        removeSavedGame();
                    }
                    focusInput();
                }
            };
        }
        // The quit action clears the table, runs the stopGame hook and leaves the room, in that
        // order. Only internet games also hide the banner.
        QuitSurrenderDialog skipDialog = new QuitSurrenderDialog(game, () -> {
            clearTable();
            stopGame();
            leaveRoom();
            if (game.settings.internetGame) {
                game.hideBanner();
            }
        }, continueAction) {
            // Declining hands input back to the game screen.
            @Override
            protected void onNo() {
                super.onNo();
                BaseGameScreen.this.focusInput();
            }
        };
        stage.addActor(skipDialog);
        focusInput();
    }

    /**
     * Reads the four channel keys written by saveColor. Under the Preferences defaults, a missing
     * key reads as 0.
     */
    private Color loadColor(Preferences prefs, String key) {
        Color color = new Color();
        color.r = prefs.getFloat(key + "_r");
        color.g = prefs.getFloat(key + "_g");
        color.b = prefs.getFloat(key + "_b");
        color.a = prefs.getFloat(key + "_a");
        return color;
    }

    /**
     * Builds the layout in dependency order: fixed positions, then the players and seat arrays,
     * then the layout hooks, then hand centres, then seats.
     */
    @Override
    public void buildUi() {
        super.buildUi();
        // x comes from getViewHeight and y from getViewWidth, the same pairing this class uses for
        // every centred element.
        centerPoint = new Vector2(getViewHeight(), getViewWidth());
        hintPosition = new Vector2(getViewHeight(), getViewWidth() - cardHeight * 0.8f);
        initCardPositions();
        initTablePositions();
        // Team play needs exactly four players, so any other count turns is2x2 off before the
        // layout reads it.
        if (playerCount != 4) {
            is2x2 = false;
        }
        // players is allocated empty here. Each entry must exist once prepareLayout, initLayout
        // and layoutPositions have run, because the loop below reads players[i].table.
        players = new BaseStrategy[playerCount];
        seatPositions = new Vector2[playerCount];
        trumpPositions = new Vector2[playerCount];
        cardScale = 1.3f;
        prepareLayout();
        initLayout();
        layoutPositions();
        handPositions = new Vector2[playerCount];
        for (int i = 0; i < playerCount; i++) {
            SpreadPile table = players[i].table;
            // Seats without a table pile keep a null hand centre.
            if (table != null) {
                handPositions[i] = table.getCenterPoint(false);
            }
        }
        // The drag pile pivots at one card width and height scaled by cardScale, which is 1.3
        // here.
        dragPile.setOrigin(cardWidth * cardScale, cardHeight * cardScale);
        cardAngles = new float[playerCount];
        avatarPositions = new Vector2[playerCount];
        seats = new PlayerSeat[playerCount];
        createSeats();

        // Each seat gets its own Vector2 copies, so moving one seat's avatar or position cannot
        // shift another entry that held the same instance.
        for (int i = 0; i < playerCount; i++) {
            if (avatarPositions != null && i < avatarPositions.length && avatarPositions[i] != null) {
                avatarPositions[i] = new Vector2(avatarPositions[i].x, avatarPositions[i].y);
            }
            if (seats != null && i < seats.length && seats[i] != null) {
                seats[i].position = new Vector2(seats[i].position.x, seats[i].position.y);
            }
        }
    }

    /**
     * Subclass hook. Returning true makes updateGame stop for this frame before any bet or play
     * step.
     */
    boolean isWaitingForPlay(float delta) {
        return false;
    }

    /**
     * Returns the bet for the current seat, or 0 while none is ready. On 0, makeBet does nothing
     * and the next frame asks again.
     */
    int pickBet(boolean firstRound) {
        int player = currentPlayer;
        // The local seat bets through selectedAction. The exception is when autoPlay is on or the
        // turn timer has fired: the timer flag is then cleared and chooseAutoAction decides.
        if (player == 0) {
            if (autoPlay || turnTimerOn) {
                turnTimerOn = false;
                return chooseAutoAction();
            }
        } else {
            if (!game.connecting && !gameOver && !roundOver) {
                // Outside standalone games every other seat is a strategy, using decide() in the
                // first round and position() in the second.
                if (!standalone) {
                    return firstRound ? players[player].decide() : players[player].position();
                }
                // When this device hosts a MessageQueue, seats it drives also use their strategy.
                // Remote seats get getDefaultMove or getBotBet, which return 0 in this class, so
                // the bet stays pending unless a subclass overrides them.
                if (game.messageQueue != null && isMyMove()) {
                    return firstRound ? players[currentPlayer].decide() : players[currentPlayer].position();
                }
                return firstRound ? getDefaultMove() : getBotBet();
            }
        }
        // While connecting, or after the game or round has ended, the pending local choice is
        // returned as it stands.
        return selectedAction;
    }

    /**
     * Positive when the touch moved toward larger y since the last recorded drag point.
     */
    float getDragDeltaY(Vector2 pos) {
        return pos.y - lastTouchPosition.y;
    }

    /**
     * Takes the next incoming message, first from the NetworkClient and then from the host
     * MessageQueue. When the queue yields an envelope, its payload replaces the client result.
     */
    public Object pollNetworkMessage() {
        Object msg = null;
        if (game.networkClient != null) {
            msg = game.networkClient.pollMessage();
            if (msg != null) {
                try {
                    // In internet games, private chat is handled here and swallowed, so callers
                    // never see it. The older message type has no type, id or num fields, so zeros
                    // are passed.
                    if (game.settings.internetGame) {
                        if (msg.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
                            handlePrivateMessage((cSocketMessage.PlayerSendPrivateMessage) msg, 0, 0, 0);
                            return null;
                        }
                        if (msg.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
                            cSocketMessage.PlayerSendPrivateMessageNew pmsgNew = (cSocketMessage.PlayerSendPrivateMessageNew) msg;
                            handlePrivateMessage(pmsgNew, pmsgNew.type, pmsgNew.id, pmsgNew.num);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    // A failure while handling private chat is printed, and the message is still
                    // returned to the caller.
                    e.printStackTrace();
                }
            }
        }
        MessageQueue server = game.messageQueue;
        if (server != null) {
            MessageQueue.Envelope message = server.takeEnvelope();
            if (message != null) {
                msg = message.payload;
                // The payload is recorded against the sending client's slot before it is returned.
                queueMessageAt(msg, message.id);
            }
        }
        return msg;
    }

    /**
     * Returns the move for the current seat, or 0 while none is ready. A negative currentPlayer
     * means no seat is to act.
     */
    int pickMove() {
        int player = currentPlayer;
        if (player < 0) {
            return 0;
        }
        int action = selectedAction;
        if (action == 0) {
            if (player != 0 && !spectator) {
                if (!game.connecting && !gameOver && !roundOver) {
                    if (!standalone) {
                        int move = players[player].minBet();
                        // 100 is the special-move code that playTurn routes to onSpecialMove, so
                        // startMariage is evaluated only for other moves.
                        if (move < 100) {
                            startMariage = shouldStartMariage();
                        }
                        return move;
                    }
                    // With a host queue, seats this device drives play from their strategy. Remote
                    // seats fall back to getFallbackMove, which returns 0 in this class.
                    if (game.messageQueue != null && isMyMove()) {
                        int move = players[currentPlayer].minBet();
                        if (move < 100) {
                            startMariage = shouldStartMariage();
                        }
                        return move;
                    }
                    return getFallbackMove();
                }
            } else {
                // When the local seat has no cardVisible card and auto-pass is allowed, the no-move
                // code is returned without waiting for input. playerCanMove is set by
                // setCardsVisible.
                if (!playerCanMove && autoPassAllowed) {
                    return getNoMoveCode();
                }
                if (autoPlay || turnTimerOn) {
                    turnTimerOn = false;
                    return chooseAutoAction();
                }
            }
        }
        return action;
    }

    /**
     * Subclass hook. When it returns false, initButtons leaves the card-back button out of the
     * menu.
     */
    protected boolean canChangeCardBack() {
        return true;
    }

    void hideSpecialActors() {
        // Iterates over a copy of the stage's actors. Only actors whose class is exactly
        // ButtonDialog are hidden; subclasses are not.
        for (Actor actor : stage.getActors().toArray(Actor.class)) {
            if (actor.getClass() == ButtonDialog.class) {
                ((ButtonDialog) actor).hide();
            }
        }
    }

    /**
     * Returns a positive value to redeal, a negative one to decline, or 0 while undecided, as
     * handleRedealChoice expects.
     */
    int pickRedealChoice() {
        int player = currentPlayer;
        if (player == 0) {
            if (!autoPlay && !turnTimerOn) {
                return selectedAction;
            }
            turnTimerOn = false;
            return chooseAutoAction();
        }
        // Outside standalone games, and for seats this device drives, the strategy's canCheck
        // answers. Remote seats are read from the network through getPlayerBet.
        if (!standalone) {
            return players[player].canCheck();
        }
        if (game.messageQueue != null && isMyMove()) {
            return players[currentPlayer].canCheck();
        }
        return getPlayerBet();
    }

    boolean isPlayerWin() {
        return playerWin == 0;
    }

    /**
     * Clears only the request flag, so drawOverlay stops drawing the scoreboard from the next
     * frame.
     */
    public void hideBigList() {
        bigListRequested = false;
    }

    /**
     * Restores saved score rows. Rows fill seats in turn, and after every playerCount actors the
     * round counter advances. With 3 players and 7 actors, the rows land in rounds 1, 1, 1, 2, 2,
     * 2, 3. roundCount is left changed, and loadGameState puts the saved value back. A missing
     * actor, or a Group read back, makes the whole restore fail.
     */
    boolean restoreBigList(Preferences prefs) {
        try {
            int size = prefs.getInteger("bigListPoints_size");
            // Counting starts at 1, so the first restored row sits one rowHeight below the header.
            roundCount = 1;
            int row = 0;

            for (int i = 0; i < size; i++) {
                Actor a = loadActor(prefs, "bigListPoints_" + i);
                if (a == null) return false;
                if (a instanceof Image) {
                    addImageRow((Image) a, row, 0);
                } else {
                    addLabelRow((Label) a, row, 0);
                }
                row++;
                if (row >= playerCount) row = 0;
                if (row == 0) roundCount++;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    boolean isRedealShown() {
        return showRedeal;
    }

    /**
     * Rebuilds a group from the key_children_ entries written by saveGroup. Children of unknown
     * type come back null and are skipped.
     */
    Group loadGroup(Preferences prefs, String key) {
        Group group = new Group();
        int size = prefs.getInteger(key + "_children_size");
        for (int i = 0; i < size; i++) {
            Actor a = loadActor(prefs, key + "_children_" + i);
            if (a != null) group.addActor(a);
        }
        return group;
    }

    boolean canShowTimer() {
        return true;
    }

    /**
     * Picks the bubble art by the seat's type and centres the origin, so the sprite scales and
     * rotates about its middle.
     */
    Sprite createSayBoxSprite(int playerIndex) {
        Sprite s = new Sprite(sayBoxRegions[seats[playerIndex].type]);
        s.setOriginCenter();
        return s;
    }

    /**
     * Type codes mirror saveActor: 1 is a group, 2 a label, 3 an image. A key that was never
     * written reads as 0 and yields null.
     */
    Actor loadActor(Preferences prefs, String key) {
        int type = prefs.getInteger(key + "_type");
        switch (type) {
            case 3:
                return loadImage(prefs, key);
            case 2:
                return loadLabel(prefs, key);
            case 1:
                return loadGroup(prefs, key);
            default:
                return null;
        }
    }

    /**
     * For each seat, builds a bubble sprite, an emote backdrop with the same art, and two black
     * label lines at scale 0.7 turned to the seat's rotation. seats must already be filled.
     */
    void initSayBoxes() {
        sayBoxLabels = new TextActor[playerCount][2];
        sayBoxSprites = new Sprite[playerCount];
        emoteBackgrounds = new Sprite[playerCount];
        for (int i = 0; i < playerCount; i++) {
            sayBoxSprites[i] = createSayBoxSprite(i);
            emoteBackgrounds[i] = createSayBoxSprite(i);
            for (int line = 0; line < 2; line++) {
                sayBoxLabels[i][line] = new TextActor(game.smallFont, "");
                sayBoxLabels[i][line].setColor(Color.BLACK);
                sayBoxLabels[i][line].setScale(0.7f);
                sayBoxLabels[i][line].setRotation(seats[i].rotation);
            }
        }
    }

    /**
     * Texture coordinates are stored as fractions and turned back into pixels. A 1024-pixel-wide
     * texture with u 0.25 and u2 0.5 gives x 256 and width 256.
     */
    Image loadImage(Preferences prefs, String key) {
        Texture texture = getTexture2(prefs.getString(key + "_path"));
        TextureRegion region = new TextureRegion(
                texture,
                (int) (prefs.getFloat(key + "_u") * texture.getWidth()),
                (int) (prefs.getFloat(key + "_v") * texture.getHeight()),
                (int) ((prefs.getFloat(key + "_u2") - prefs.getFloat(key + "_u")) * texture.getWidth()),
                (int) ((prefs.getFloat(key + "_v2") - prefs.getFloat(key + "_v")) * texture.getHeight())
        );
        Image image = new Image(region);
        image.setSize(prefs.getFloat(key + "_width"), prefs.getFloat(key + "_height"));
        image.setColor(loadColor(prefs, key + "_color"));
        // Centred on the origin. addImageRow moves it to its row afterward.
        image.setPosition(0, 0, Align.center);
        return image;
    }

    /**
     * Adds one game and its duration in milliseconds to the stats for this game type, then
     * recomputes the win rate in whole percent. For example, 2 wins in 3 games gives 200 / 3 = 66.
     */
    void recordGameStats() {
        CardGame instance = game;
        GameStats stats = instance.getGameRules(instance.gameSettings.gameType);
        long time = System.currentTimeMillis() - sessionStart;
        stats.numGames++;
        stats.allTime += time;
        if (isPlayerWin()) {
            stats.numWin++;
        }
        stats.percentWin = stats.numWin * 100 / stats.numGames;
        stats.save();
        game.saveStats();
    }

    /**
     * Draws one frame back to front: background, scoreboard, sway bar, piles, result art, round
     * results, table cards, timers, redeal window, chat icons, bubbles, avatars, emotes and the
     * last trick. Each later item covers earlier ones.
     */
    @Override
    public void drawOverlay(float delta) {
        super.drawOverlay(delta);
        if (loadingState)
            return;
        drawBackground();

        // Name labels are rebuilt lazily here when layout was requested and the labels are
        // missing.
        if (needsLayout && !suspended && nameLabels == null) {
            rebuildNameLabels();
        }

        if (bigListRequested) {
            drawScoreBoard();
        }
        updateOverlay(delta);

        updateCardSprites();

        if (!gameOver && !roundOver && renderSword) {
            drawSwayBar(delta);
        }
        drawPiles();
        drawResultSprites();
        if (roundOver && showRoundResult) {
            if (is2x2) {
                drawTeamRoundResult();
            } else {
                drawRoundResult();
            }
        }
        if (!gameOver) {
            // The per-frame bet hooks run only while the local seat is to act and no choice is
            // pending.
            if (currentPlayer == 0 && selectedAction == 0) {
                if (firstBetRound) {
                    updateFirstBet(delta);
                } else if (secondBetRound) {
                    updateSecondBet(delta);
                }
            }

            drawTableCards(delta);

            // The time bar shows only on the local turn. The digit timer shows on every turn that
            // canShowTimer allows.
            if (currentPlayer == 0 && !roundOver && game.settings.internetGame && showTimeBar) {
                drawTimeBar();
            }

            if (showTimeBar && game.settings.internetGame && canShowTimer()) {
                drawTimer();
            }

            if (needRedeal || lastRedeal) {
                drawRedealWindow();
            }
        }
        // Chat, smile and sticker icons are drawn only in standalone games, and the sticker icon
        // only while ids are pending.
        if (standalone) {
            if (chatAvailable) {
                chatSprite.draw(getBatch());
            }
            if (hasSmiles) {
                smileSprite.draw(getBatch());
            }
            if (!game.pendingIds.isEmpty()) {
                stickerSprite.draw(getBatch());
            }
        }
        drawSayBoxes();
        drawPlayerAvatars();
        drawEmotes();
        if (showLastTrick)
            drawLastTrick();
    }

    /**
     * Restores text, font scale and colour from the keys saveLabel wrote. The label uses the small
     * font and is centred on the origin.
     */
    ShadowLabel loadLabel(Preferences prefs, String key) {
        ShadowLabel label = new ShadowLabel(game.smallFont, prefs.getString(key + "_text"));
        label.setFontScale(prefs.getFloat(key + "_fontScale"));
        label.setColor(loadColor(prefs, key + "_color"));
        label.setPosition(0, 0, Align.center);
        return label;
    }

    /**
     * Starts a new game. It clears bubbles, the score list and, unless they are kept, the scores,
     * and stamps the session start. It then rebuilds labels, bubbles, the round, both panels and
     * the buttons.
     */
    @Override
    void onNewRound() {
        bubbleStart = new long[6];
        game.hideBanner();
        resyncPending = true;

        // needsLayout lets drawOverlay rebuild the names once they are missing.
        if (!standalone) {
            needsLayout = true;
        }
        scrollOffset = 0;
        bigListActors.clear();

        // The first call records cardSpeed and animSpeed as the base speeds, and later calls keep
        // those values.
        if (baseSpeed == 0) {
            baseSpeed = cardSpeed;
            baseTimer = animSpeed;
        }
        roundCount = 0;
        // A replay keeps its scores. Otherwise scores are reset, or kept when resetPoints is false
        // and a points array already exists.
        if (!replayMode) {
            if (resetPoints) {
                points = new int[playerCount];
            } else {
                if (points == null)
                    points = new int[playerCount];
            }
        }
        prevPoints = new int[playerCount];

        sessionStart = System.currentTimeMillis();

        rebuildNameLabels();
        initSayBoxes();

        // resetRound clears every round flag and deals. Without a NetworkClient, it rebuilds the
        // deck before sendStartParty.
        resetRound();

        roundStarted = true;
        if (bigListRequested) {
            rebuildScoreBoard();
        }

        createResultBox();
        createBigListPanel();

        game.hideBanner();

        initButtons();
    }

    /**
     * Replaces local state with a server snapshot. The deck is rebuilt from the snapshot's cards,
     * then the flags are copied and seat-based fields are converted with toSeat.
     */
    void restoreSnapshot(cSocketMessage.cGameSnapshot mysnap) {
        cBaseMultiplayerGame snapshot = (cBaseMultiplayerGame) mysnap.snapshot;

        rebuildAllCards();
        resyncPending = true;
        mainPile.fanned = false;
        mainPile.faceDown = false;
        mainPile.clear();

        if (snapshot.mainPack != null) {
            // Each snapshot card is matched through findCard to the shared Card2 with the same
            // suit and power.
            for (int i = 0; i < snapshot.mainPack.numCards; i++) {
                cCard cCard = snapshot.mainPack.cards[i];
                int suit = cCard.suit, rank = cCard.power;
                Card2 card = findCard(suit, rank, true);
                mainPile.addCard(card);
            }
            mainPile.layoutCards(0, true);
        }

        mySeat = mysnap.plID;
        sessionStart = snapshot.startTime;
        is2x2 = snapshot.g2x2;
        roundFirstMove = snapshot.roundFirstMove;
        gameStarted = snapshot.gameStarted;
        roundStarted = snapshot.gameRoundStarted;

        currentPlayer = toSeat(snapshot.playerHand);
        playerDeal = toSeat(snapshot.playerDeal);
        dealCardsPlayer = toSeat(snapshot.playerDealCards);
        playerWinTorg = toSeat(snapshot.playerWinTorg);
        firstBetRound = snapshot.firstBetRound;
        secondBetRound = snapshot.secondBetRound;
        gameOver = snapshot.gameOver;
        // A finished round goes through finishRound so its panel and banner steps run, rather than
        // the flag being set alone.
        if (snapshot.roundOver)
            finishRound();
        else
            clearRoundOver();
        playerWin = toSeat(snapshot.playerWin);
        firstSurrender = snapshot.firstSurrender;
        startGameRound = snapshot.startGameRound;
        specialRound = snapshot.specialRound;
        startMariage = snapshot.startMariage;
        roundCount = snapshot.numRounds;
        trumpSuit = snapshot.trumpSuit;
        showRedeal = snapshot.showRedeal;
        gameWinPoints = snapshot.gameWinPoints;

        lastRedeal = snapshot.lastRedeal;
        surrenderSeat = toSeat(snapshot.SurrenderPlayer);
        calcOnEndDeal = snapshot.calcOnEndDeal;

        // A recorded surrender shows again as a five-second bubble over that seat.
        if (surrenderSeat >= 0) {
            showChatBubble(surrenderSeat, game.localize("surrenderStr"), 5000L);
        }

        // Seat i receives the data of network player plID, starting at mySeat and wrapping.
        // With 3 players and local id 2: seat 0 gets player 2, seat 1 gets player 0 and seat 2
        // gets player 1.
        if (snapshot.players != null) {
            int plID = mySeat;
            prevPoints = new int[playerCount];
            points = new int[playerCount];
            for (int i = 0; i < playerCount; i++) {
                playerNames[i] = mysnap.names[plID];
                playersLost[i] = snapshot.playersLost[plID];
                prevPoints[i] = snapshot.prevPoints[plID];
                points[i] = snapshot.points[plID];
                for (int j = 0; j < snapshot.players[plID].numCards; j++) {
                    cCard cCard = snapshot.players[plID].cards[j];
                    int suit = cCard.suit, rank = cCard.power;
                    Card2 card = findCard(suit, rank, true);
                    players[i].table.addCard(card);
                }

                plID++;
                if (plID >= players.length)
                    plID = 0;
            }
        }
    }

    /**
     * Hook for first-round setup. onSnapshotRestored passes true when rebuilding after a snapshot.
     */
    void onFirstBetRound(boolean restore) {

    }

    /**
     * Draws the open score list: the panel, dividers tinted with the stroke colour, the headers,
     * then only rows whose span overlaps 0 to getMaxWidth(), so rows scrolled out are skipped.
     */
    void drawBigList() {
        if (bigListPanel != null) {
            bigListPanel.draw(getBatch(), 1f);
            getBatch().setColor(ThemeManager.strokeColor);
            for (int i = 0; i < dividerLines.length; i++) {
                if (dividerLines[i] != null)
                    dividerLines[i].drawWithChildren(getBatch());
            }
            // The batch tint is reset to white so it does not carry into later draws.
            getBatch().setColor(Color.WHITE);
            for (int i = 0; i < bigListNameLabels.length; i++) {
                if (bigListNameLabels[i] != null)
                    bigListNameLabels[i].draw2(getBatch());
            }
            for (Actor actor : bigListActors) {
                if (actor != null && actor.getY(Align.top) > 0 && actor.getY(Align.bottom) < getMaxWidth()) {
                    actor.draw(getBatch(), 1f);
                }
            }
        }
    }

    /**
     * Hands the turn to the seat chosen by findFirstPlayer, where a negative result means none.
     * When that seat is local, its playable cards are recomputed.
     */
    @Override
    void onRoundEnd() {
        int first = findFirstPlayer();
        if (first >= 0) {
            setPlayerHand(first);
            roundFirstMove = currentPlayer;
            if (roundFirstMove == 0) {
                setCardsVisible(false);
            }
        }
        game.hideBanner();
    }

    /**
     * Outside standalone games, wraps the message in a rules-style button made by a compact header
     * bar and adds it to the bottom panel. Standalone games ignore the call.
     */
    void showMessage(String message) {
        if (!standalone) {
            HeaderBar headerBar = new HeaderBar(this) {

            };
            headerBar.compact = true;

            Image resultTable = headerBar.createRulesButton(message, buttonSize.y);
            bottomPanel.addDismissibleImage(resultTable);
        }
    }

    /**
     * Per-frame hook while the local seat owes a first-round bet.
     */
    void updateFirstBet(float delta) {
    }

    @Override
    boolean tryRestoreGame() {
        boolean restored = super.tryRestoreGame();
        // After a successful restore, the local hand's playable cards are recomputed.
        if (restored && dragPile != null) {
            setCardsVisible(false);
        }
        return restored;
    }

    /**
     * Anchors the menu at the top-right corner. After a game over it is lowered by 150 when ads
     * show outside standalone games and no full-screen ad ran at start. Returns false when the
     * panel already existed and was only moved, and true when it was built with its buttons.
     */
    boolean initButtons() {
        float offsetY = gameOver && game.adsEnabled && !standalone && !game.showFullScreenAtStartGame ? -150f : 0f;
        menuSprite.setCenter(getMaxHeight() - buttonSize.x / 2f - 5f, getMaxWidth() - buttonSize.y / 2f + offsetY);

        // bottomPanel is built once per screen, and repeated calls only move it.
        if (bottomPanel != null) {
            bottomPanel.setAnchor(getMaxHeight() - buttonSize.x / 2f - 5f, getMaxWidth() - buttonSize.y / 2f + offsetY);
            return false;
        }
        bottomPanel = new OverlayMenu(this, getMaxHeight() - buttonSize.x / 2f - 5f, getMaxWidth() - buttonSize.y / 2f + offsetY, buttonSize.x);
        stage.addActor(bottomPanel);
        Image back = createImageFromRegion(game.assets2.iconAt512);
        back.setSize(buttonSize.x, buttonSize.y);
        back.setPosition(0, 0, Align.center);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                BaseGameScreen.this.removeDialog();
            }
        });
        bottomPanel.addDismissibleImage(back);
        if (canChangeCardBack()) {
            Image cardbacks = createImageFromRegion(game.assets2.iconAt128);
            cardbacks.setSize(buttonSize.x, buttonSize.y);
            cardbacks.setPosition(0, 0, Align.center);
            final BaseGameScreen self = this;
            cardbacks.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    BaseGameScreen.this.showOverlay(new PackSelectDialog(self) {
                        @Override
                        protected void applySelection() {
                            super.applySelection();
                            // Choosing a new pack reloads the card backs, and needsReload marks
                            // the screen for a reload.
                            BaseGameScreen.this.loadCardBacks();
                            // The waiting indicator stays on the stage while the new pack loads.
                            BaseGameScreen.this.stage.addActor(game.rombAnimation);
                            BaseGameScreen.this.needsReload = true;
                        }
                    });
                }
            });
            bottomPanel.addDismissibleImage(cardbacks);
        }

        // This compact header bar is used only to produce the settings button.
        HeaderBar headerBar = new HeaderBar(this) {

        };

        headerBar.compact = true;
        // The settings and agreement buttons appear only for game types that GameMenu reports as
        // having them.
        if (game.gameSettings != null && GameMenu.hasSettings(game.gameSettings.gameType)) {
            cGameSettings settings = game.gameSettings;
            Image btnSettings = headerBar.createSettingsButton(settings, buttonSize.y, true);
            bottomPanel.addDismissibleImage(btnSettings);
        }

        if (game.gameSettings != null && GameMenu.hasAgreements(game.gameSettings.gameType)) {
            Image btnAgreed = createImageFromRegion(game.assets2.iconAt640);
            btnAgreed.setSize(buttonSize.x, buttonSize.y);
            btnAgreed.setPosition(0, 0, Align.center);
            btnAgreed.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    CardGame cardGame = BaseGameScreen.this.game;
                    cardGame.playSound(cardGame.assets2.clickSound);
                    BaseGameScreen.this.showRules();
                }
            });
            bottomPanel.addDismissibleImage(btnAgreed);
        }
        return true;
    }

    /**
     * Rebuilds the result panel for the resumed game. If the round had ended, the panel is hidden
     * through setPanelVisible.
     */
    @Override
    void onContinueGame() {
        createResultBox();
        if (roundOver) {
            setPanelVisible(false);
        }
    }

    /**
     * The three hint labels share hintPosition, the bold font, scale 0.7 and 70 percent white.
     */
    void createStatusLabels() {
        continueHintLabel = new TextActor(game.boldFont, (new String[]{"Тап - продолжить.", "Тап - продовжити.", "Tap - continue."})[getLanguage()]);
        continueHintLabel.setScale(0.7f);
        continueHintLabel.setPosition(hintPosition.x, hintPosition.y, Align.center);
        continueHintLabel.setColor(1, 1, 1, 0.7f);

        accelerateLabel = new TextActor(game.boldFont, (new String[]{"Тап - ускорить", "Тап - прискорити", "Tap - accelerate"})[getLanguage()]);
        accelerateLabel.setScale(0.7f);
        accelerateLabel.setPosition(hintPosition.x, hintPosition.y, Align.center);
        accelerateLabel.setColor(1, 1, 1, 0.7f);

        betWaitingLabel = new TextActor(game.boldFont, (new String[]{"Ожидание ставки.", "Очікування ставки.", "Bet waiting."})[getLanguage()]);
        betWaitingLabel.setScale(0.7f);
        betWaitingLabel.setPosition(hintPosition.x, hintPosition.y, Align.center);
        betWaitingLabel.setColor(1, 1, 1, 0.7f);
    }

    /**
     * Draws nothing until a scoreboard has been built.
     */
    protected void drawScoreBoard() {
        if (scoreBoard != null) {
            scoreBoard.draw(getBatch(), 1);
        }
    }

    /**
     * After the base class reports the result, clears the pending choice, hides button dialogs and
     * resets the ready and round flags. Outside standalone games it also handles stats, the
     * last-win flag, ads and the banner, then drops the saved game.
     */
    @Override
    void sendResult(int winner, int type) {
        super.sendResult(winner, type);

        selectedAction = 0;
        hideSpecialActors();
        readySent = false;
        roundStarted = false;
        // Stats count only non-standalone games the local player took part in, not spectated ones.
        if (!standalone && !spectator) {
            recordGameStats();
        }

        if (!standalone) {
            game.settings.SaveLastWin(winner == 0);
            if (game.adsEnabled && !game.showFullScreenAtStartGame) {
                // A draw takes the win branch for the ad decision.
                if (playerWin != 0 && !gameDraw) {
                    if (game.showAdsAfterLost) game.showInterstitialQuiet();
                } else {
                    if (game.showAdsAfterWin) game.showInterstitialQuiet();
                }
            }

            // showBanner gets false when the local hand is empty and true otherwise. In the second
            // case initButtons re-anchors the menu, lowering it by 150 when the game-over ad
            // condition holds.
            if (players != null && players[0] != null && players[0].table != null && players[0].table.cardCount == 0) {
                game.showBanner(false);
            } else {
                game.showBanner(true);
                initButtons();
            }
        }

        if (!standalone) {
            removeSavedGame();
        }
    }

    /**
     * Replaces the scoreboard with a fresh one holding the current names and scores, and builds
     * name labels if none exist.
     */
    void rebuildScoreBoard() {
        if (scoreBoard != null)
            scoreBoard.remove();

        scoreBoard = createBigList();
        scoreBoard.setPlayerNames(playerNames);
        if (points != null)
            scoreBoard.setScores(points, 0);
        if (nameLabels == null) {
            rebuildNameLabels();
        }
    }

    /**
     * Draws the shared deck pile with its flag off.
     */
    void drawDeck() {
        drawPile(mainPile, false);
    }

    /**
     * Draws the deck and every opponent's pile from seat 1 up. drawCards draws the local hand in
     * dragPile instead.
     */
    void drawPiles() {
        if (players == null) return;
        drawDeck();
        for (int i = 1; i < players.length; i++) {
            drawPile(players[i].table, true);
        }
        drawCards();
    }

    /**
     * Loads the agreed rules for the game type before setupState, then builds the layout and UI.
     * The result panel, score list panel and name labels are then created from that layout.
     */
    @Override
    void onPrepare() {
        CardGame instance = game;
        instance.settings.loadAgreeds(instance.gameSettings.gameType);
        setupState();
        rulesDialog.resetTab();
        buildUi();
        initUi();

        createResultBox();
        createBigListPanel();
        rebuildNameLabels();
    }

    /**
     * Result art is chosen in order: draw first, then loss for any other winning seat, then win
     * for seat 0. Nothing shows while playerWin is -1.
     */
    void drawResultSprites() {
        if (gameOver) {
            if (gameDraw) {
                drawSprite.draw(getBatch());
            } else if (playerWin > 0) {
                lostSprite.draw(getBatch());
            } else if (playerWin == 0) {
                winSprite.draw(getBatch());
            }

            // The new-game button shows once a result exists and either no ready message was sent
            // or there is no NetworkClient.
            if ((!readySent || game.networkClient == null) && (playerWin >= 0 || gameDraw))
                newGameButton.drawWithChildren(getBatch());
        }

        if (agreed != null)
            menuSprite.draw(getBatch());
        if (prevTablePack != null && prevTablePack.cardCount > 0)
            lastTrickSprite.draw(getBatch());
    }

    /**
     * Replaces the on-table name labels. Seats 0 and 1 read left to right, 50 units right of their
     * anchor. With three players seat 2 is turned 270 degrees; with four players seats 2 and 3 are
     * turned 310 and 270 degrees, and both names must be set.
     */
    void rebuildNameLabels() {
        if (nameLabels != null) {
            for (Actor a : nameLabels) {
                if (a != null)
                    a.remove();
            }
        }
        nameLabels = new TextActor[playerCount];

        nameLabels[0] = new TextActor(game.smallFont, playerNames[0]);
        nameLabels[0].setScale(0.6f);
        nameLabels[0].setPosition(seatPositions[0].x + 50f, seatPositions[0].y, Align.left);
        gameStage.addActor(nameLabels[0]);

        if (playerNames[1] != null) {
            nameLabels[1] = new TextActor(game.smallFont, playerNames[1]);
            nameLabels[1].setScale(0.6f);
            nameLabels[1].setPosition(seatPositions[1].x + 50f, seatPositions[1].y, Align.left);
            gameStage.addActor(nameLabels[1]);
        }

        if (players.length == 3 && playerNames[2] != null) {
            nameLabels[2] = new TextActor(game.smallFont, playerNames[2]);
            nameLabels[2].setScale(0.6f);
            nameLabels[2].setRotation(270);
            nameLabels[2].setPosition(seatPositions[2].x, seatPositions[2].y + 30f, Align.right);
            gameStage.addActor(nameLabels[2]);
        }

        if (players.length == 4 && playerNames[2] != null && playerNames[3] != null) {
            nameLabels[2] = new TextActor(game.smallFont, playerNames[2]);
            nameLabels[2].setScale(0.6f);
            nameLabels[2].setRotation(310);
            nameLabels[2].setPosition(seatPositions[2].x - 20f, seatPositions[2].y + 20f, Align.right);
            gameStage.addActor(nameLabels[2]);

            nameLabels[3] = new TextActor(game.smallFont, playerNames[3]);
            nameLabels[3].setScale(0.6f);
            nameLabels[3].setRotation(270);
            nameLabels[3].setPosition(seatPositions[3].x, seatPositions[3].y + 30f, Align.right);
            gameStage.addActor(nameLabels[3]);
        }
        onNamesRebuilt();
        // Names in the result panel and the score list are refreshed too, once both have been
        // built.
        if (statisticLabels != null && bigListNameLabels != null) {
            for (int i = 0; i < playerCount; i++) {
                statisticLabels[i].setText(playerNames[i]);
                if (bigListNameLabels[i] != null)
                    bigListNameLabels[i].setText(playerNames[i]);
            }
        }
    }

    /**
     * Hook run after the name labels are rebuilt.
     */
    void onNamesRebuilt() {

    }

    /**
     * bubbleStart holds each bubble's expiry time, not its start. Bubbles past it, or of muted
     * seats, are not drawn, and their slot is reset to 0.
     */
    void drawSayBoxes() {
        long time = System.currentTimeMillis();
        for (int i = 0; i < playerCount; i++) {
            if (bubbleStart[i] > 0 && bubbleStart[i] > time && !seatFlags[i]) {
                sayBoxSprites[i].draw(getBatch());

                sayBoxLabels[i][0].draw2(getBatch());
                if (!sayBoxLabels[i][1].getText().isEmpty())
                    sayBoxLabels[i][1].draw2(getBatch());
            } else {
                bubbleStart[i] = 0;
            }
        }
    }

    /**
     * Fits a bubble to the text length. Text of up to 7 characters pulls the bubble a quarter of
     * the seat offset sideways, text of up to 23 also moves it vertically, and longer text splits
     * after character 23 onto two lines.
     */
    @Override
    void showChatBubble(int playerIndex, String text, long timeout) {
        // Expiry is the current time plus the timeout in milliseconds, and every bubble plays the
        // receive sound.
        bubbleStart[playerIndex] = System.currentTimeMillis() + timeout;
        game.playSound(game.assets2.receiveMessageSound);
        Vector2 pos = new Vector2(seats[playerIndex].position);
        if (text.length() <= 7) {
            // Seat types 0 and 1 shift left and types 2 and 3 shift right. In the vertical step
            // below, types 0 and 2 shift down and types 1 and 3 shift up.
            if (seats[playerIndex].type < 2) {
                pos.x -= seats[playerIndex].offset.x * 0.25f;
            } else {
                pos.x += seats[playerIndex].offset.x * 0.25f;
            }
        }
        if (text.length() <= 23) {
            if (seats[playerIndex].type == 0 || seats[playerIndex].type == 2) {
                pos.y -= seats[playerIndex].offset.y * 0.25f;
            } else {
                pos.y += seats[playerIndex].offset.y * 0.25f;
            }
        }

        Vector2[] lines;

        if (text.length() > 23) {
            Vector2 line1 = new Vector2(0, 1f);
            line1.rotate(seats[playerIndex].rotation - 180);
            line1.x *= 25;
            line1.y *= 25;
            Vector2 line2 = new Vector2(0f, 1f);
            if (seats[playerIndex].type == 1 || seats[playerIndex].type == 3) {
                line2.y = -1f;
            }
            line2.rotate(seats[playerIndex].rotation - 180);
            line2.x *= 13;
            line2.y *= 13;

            lines = new Vector2[]{
                    new Vector2(pos.x - line1.x - line2.x, pos.y - line1.y - line2.y),
                    new Vector2(pos.x + line1.x - line2.x, pos.y + line1.y - line2.y)};
        } else {
            Vector2 line = new Vector2(0, 0.7f);
            if (seats[playerIndex].type == 1 || seats[playerIndex].type == 3) {
                line.y = -1;
            }
            line.rotate(seats[playerIndex].rotation - 180);
            line.x *= 13;
            line.y *= 13;

            lines = new Vector2[]{
                    new Vector2(pos.x - line.x, pos.y - line.y),};
        }

        float textScale = 0.7f;
        float faceWidth = seats[playerIndex].offset.x;
        float faceHeight = seats[playerIndex].offset.y;
        // Worked case with a seat offset of 200 by 120 and a 20-character text. Width is 200 + 200
        // / 1.7 = 317.6, then times 1.2 = 381.2. Height is 120 × 0.6 = 72, and the text scale is
        // 0.55.
        if (text.length() > 7) {
            faceWidth += faceWidth / 1.7f;
        }

        if (text.length() > 18 && text.length() < 23) {
            faceWidth *= 1.2f;
        }

        if (text.length() <= 23) {
            faceHeight *= 0.6f;
        }

        sayBoxSprites[playerIndex].setSize(faceWidth, faceHeight);
        sayBoxSprites[playerIndex].setCenter(pos.x, pos.y);

        if (text.length() > 10) {
            textScale = 0.6f;
        }

        if (text.length() > 18 && text.length() <= 23) {
            textScale = 0.55f;
        }
        if (lines.length > 1) {
            // Reached only for text longer than 23 characters. Everything from character 24 on
            // goes to the second line.
            String line0 = text.substring(0, 23);
            String line1 = text.substring(23);
            sayBoxLabels[playerIndex][0].setText(line0);
            sayBoxLabels[playerIndex][0].setScale(textScale);
            sayBoxLabels[playerIndex][0].setPosition(lines[0].x, lines[0].y, Align.center);
            sayBoxLabels[playerIndex][1].setText(line1);
            sayBoxLabels[playerIndex][1].setScale(textScale);
            sayBoxLabels[playerIndex][1].setPosition(lines[1].x, lines[1].y, Align.center);
        } else {
            sayBoxLabels[playerIndex][0].setText(text);
            sayBoxLabels[playerIndex][0].setScale(textScale);
            sayBoxLabels[playerIndex][0].setPosition(lines[0].x, lines[0].y, Align.center);
            // The second line is emptied so drawSayBoxes skips it.
            sayBoxLabels[playerIndex][1].setText("");
        }
    }

    /**
     * Records the press. On the local turn with drag moves enabled, it picks up the touched card
     * from the local hand; a press on no card drops any selection and re-lays the hand.
     */
    @Override
    public void onTouchStart(Vector2 pos) {
        try {
            touchStart.set(pos);
            lastTouchPosition.set(pos);
            // Pickup requires unlocked input, a live connection, a round in play with no
            // last-trick view, play started and the local seat to act.
            if (!inputLocked && !connectionLost && !gameOver && !roundOver && !showLastTrick && startGameRound && currentPlayer == 0 && game.gameSettings.dragMove) {
                Card2 c = findCardAt(dragPile, pos);
                if (c != null) {
                    // A card that is already moving is not relaunched, only reported to
                    // onCardDragged.
                    if (dragPile.movingCard != c) {
                        dragPile.selectCard(c);
                        c.launchFrom(pos, c.getRotation(), 0.1f);
                    }
                    onCardDragged();
                    return;
                }
                dragPile.deselectCard();
                dragPile.layoutFrom(0);
                setCardsVisible(false);
            }
        } catch (Exception ex) {
            // Errors are logged and the press is dropped, so they never reach the input processor.
            game.logError(ex);
        }
    }

    /**
     * Advances one frame: special messages, the connection watchdog, base updates, wait timers, a
     * pending redeal, incoming snapshots and queued messages, then the step for the current phase.
     */
    @Override
    public void updateGame(float delta) {
        if (suspended || loadingState)
            return;
        // Special messages are read only between deals and after newGameDelay runs out. A client
        // needs an idle, connected socket; without one, the host needs a queue whose capacity
        // reads 0.
        if (!dealingActive && newGameDelay <= 0) {
            if (game.networkClient != null && points != null) {
                if (game.networkClient.isConnected() && game.networkClient.pendingCount() == 0 && canReadMessages()) {
                    Object msg = game.networkClient.pollSpecialMessage();
                    if (msg != null) {
                        lastMessageId = ((cSocketMessage.cSpecialMessage) msg).id;
                        onSpecialMessage(msg);
                    }
                }
            } else if (game.messageQueue != null && points != null && game.messageQueue.getCapacity() == 0 && canReadMessages()) {
                MessageQueue.Envelope msg = game.messageQueue.pollEnvelope();
                if (msg != null) {
                    onLocalSpecialMessage(msg);
                }
            }
        }
        // Through the short-circuit, the timer counts down only while an internet connection is
        // up. On expiry it resets to 5 seconds.
        if (game.networkClient != null && game.networkClient.isConnected() && game.settings.internetGame && !connectionLost
                && (connectionCheckTimer -= delta) <= 0) {
            connectionCheckTimer = 5f;
            // With the last packet 18 seconds ago, only the warning shows. After 25 seconds a
            // server game also disconnects and stops this frame.
            if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime() > 15000L) {
                showLocalized(connectionLostMessages);
            }
            if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime() > 25000L && game.settings.internetServerGame) {
                game.networkClient.disconnect();
                return;
            }
        }

        super.updateGame(delta);
        updateScene(delta);
        // The base update may suspend the screen, so the flag is checked again.
        if (suspended)
            return;

        // Fast or auto play caps both waits at 0.9 seconds. Fast-forward in auto play removes
        // them.
        if ((fastMode || autoPlay) && touchSpeed > 1) {
            resultSpeed = 0.9f;
            touchSpeed = 0.9f;
        }
        if (fastForward && autoPlay) {
            resultSpeed = 0;
            touchSpeed = 0;
        }
        touchSpeed -= delta;
        resultSpeed -= delta;

        // touchSpeed and resultSpeed count down in seconds. While either is positive, or a drag,
        // deal or new-game delay is running, the game waits; a touchSpeed of 0.9 lasts about 54
        // frames at 60 frames per second.
        if (touchSpeed > 0 || isDragging || resultSpeed > 0 || dealingActive || newGameDelay > 0)
            return;

        // Redeal: a client waits for the host's deal through restorePending, while the host or an
        // offline game restarts at once. lastRedeal keeps the turn logic below off until
        // resetRound clears it.
        if (needRedeal) {
            lastRedeal = true;
            if (standalone && game.messageQueue == null) {
                restorePending = true;
            } else {
                restartRound();
            }

            // Internet clients announce readiness once per wait.
            if (game.settings.internetGame && !readySent) {
                sendMessage(readyMessage);
                readySent = true;
            }
            needRedeal = false;
            return;
        }
        // A subclass hasTimeLeft returning true keeps the game waiting, unless a redeal is under
        // way or a reconnect is pending.
        if (!lastRedeal && !showRedeal && hasTimeLeft(delta) && !reconnecting) {
            return;
        }
        if (standalone) {
            // A server game handles an incoming snapshot before anything else. Other queued
            // messages are processed while input is unlocked or a reconnect is pending, and a
            // reconnect ends the frame after that.
            if (game.settings.internetServerGame && handleSnapshot()) {
                return;
            }
            if ((!inputLocked || reconnecting) && handlePendingMessage()) {
                return;
            }
            if (reconnecting) {
                return;
            }
        }
        // A client waiting for the next deal processes the start message, and input focus is
        // reasserted when messages were already waiting.
        if (game.networkClient != null && standalone && restorePending) {
            int pending = game.networkClient.pendingCount();
            handleStartParty();
            if (pending > 0) {
                focusInput();
            }
        } else if (!lastRedeal) {
            // The round-end acknowledgement applies only to internet games whose round has ended
            // while the game goes on.
            if (roundOver && !gameOver && roundStarted && game.settings.internetGame) {
                // After more than 20 seconds waiting at round end, a single acknowledgement is
                // sent, id 1000 when idleCount is above 3 and 1001 otherwise. lastReceiveTime is
                // reset so it fires once per wait.
                if (lastReceiveTime != 0 && System.currentTimeMillis() - lastReceiveTime > 20000 && turnCounter > 3) {
                    cSocketMessage.cMessageOK ack1 = new cSocketMessage.cMessageOK();
                    ack1.id = 1000;
                    if (game.networkClient != null)
                        game.networkClient.sendMessage(ack1);
                    lastReceiveTime = 0;
                    return;
                }
                if (lastReceiveTime != 0 && System.currentTimeMillis() - lastReceiveTime > 20000) {
                    cSocketMessage.cMessageOK ack1 = new cSocketMessage.cMessageOK();
                    ack1.id = 1001;
                    if (game.networkClient != null)
                        game.networkClient.sendMessage(ack1);
                    lastReceiveTime = 0;
                    return;
                }
            }
            // During a round the phase picks the step: redeal choice, first bets, second bets,
            // then card play. Once the round or game is over, only checkTimeouts runs.
            if (!roundOver && !gameOver) {
                if (showRedeal) {
                    handleRedealChoice();
                } else {
                    if (isWaitingForPlay(delta))
                        return;
                    if (firstBetRound) {
                        makeBet(true);
                    } else if (secondBetRound) {
                        makeBet(false);
                    } else if (startGameRound || specialRound) {
                        playTurn(delta);
                    }
                }
            } else {
                checkTimeouts();
            }
        }
    }

    /**
     * Hands come first, then the table pile, then the name labels.
     */
    void initLayout() {
        setupHands();
        setupTablePile();
        setupNameLabels();
    }

    /**
     * Draws each seat's smile as a 170 by 170 square centred on its avatar point. When the smile
     * has expired, or the seat is muted, its texture is disposed and the slot cleared, so a muted
     * seat's smile is discarded rather than paused.
     */
    void drawPlayerAvatars() {
        long time = System.currentTimeMillis();
        for (int i = 0; i < playerCount; i++) {
            if (smileEnd[i] > 0 && smileEnd[i] > time && smileTextures[i] != null && !seatFlags[i]) {
                getBatch().setColor(Color.WHITE);
                Texture region = smileTextures[i];
                getBatch().draw(region, avatarPositions[i].x - 85, avatarPositions[i].y - 85, 170, 170);
            } else {
                smileEnd[i] = 0;
                if (smileTextures[i] != null) {
                    smileTextures[i].dispose();
                    smileTextures[i] = null;
                }
            }
        }
    }

    /**
     * Scrolls the open score list. Otherwise, on the local turn with drag moves enabled, it moves
     * the held card toward the finger.
     */
    @Override
    public void onTouchDrag(Vector2 pos) {
        try {
            if (!inputLocked) {
                if (bigListVisible) {
                    float change = getDragDeltaY(pos);
                    lastTouchPosition.set(pos);

                    int size = bigListActors.size;
                    if (size > 0) {
                        // Dragging down stops once the first row's top is more than 5 units below
                        // the header. A step that would pass that point is clamped so the top
                        // lands exactly 5 below.
                        if (change < 0) {
                            if (bigListActors.get(0).getY(Align.top) + 5 < bigListColumns[0].y) {
                                return;
                            }
                            if (bigListActors.get(0).getY(Align.top) + change + 5 < bigListColumns[0].y) {
                                change = bigListColumns[0].y - bigListActors.get(0).getY(Align.top) - 5;
                            }
                        } else {
                            // Dragging up stops once the last row's centre is above 80, and a step
                            // is clamped so that row's bottom ends at 80. A bottom at 60 with a
                            // change of 30 moves only 20.
                            int last = size - 1;
                            if (bigListActors.get(last).getY(Align.center) > 80) {
                                return;
                            }
                            if (bigListActors.get(last).getY(Align.bottom) + change > 80) {
                                change = 80 - bigListActors.get(last).getY(Align.bottom);
                            }
                        }

                        scrollOffset += change;
                        for (Actor actor : bigListActors) {
                            if (actor != null) {
                                actor.moveBy(0, change);
                                // Rows pushed above the header fade over 20 units. A top 10 units
                                // above gives alpha 0.5, and 20 or more gives 0.
                                if (actor.getY(Align.top) > bigListColumns[0].y) {
                                    float alpha = Math.max(0, 1.0f - (actor.getY(Align.top) - bigListColumns[0].y) / 20);
                                    actor.setColor(new Color(1.0f, 1.0f, 1.0f, alpha));
                                } else {
                                    actor.setColor(Color.WHITE);
                                }
                            }
                        }
                    }

                } else if (startGameRound && currentPlayer == 0 && game.gameSettings.dragMove) {
                    // isDragging covers the drag handling so updateGame pauses during it.
                    isDragging = true;
                    Card2 cardO = dragPile.movingCard;
                    if (cardO != null) {
                        cardO.launchFrom(pos, cardO.getRotation(), 0.05f);
                    }
                    onCardDragged();
                    isDragging = false;
                }
            }
        } catch (Exception ex) {
            game.logError(ex);
        }
    }

    /**
     * Draws each seat's sticker over its bubble backdrop until it expires. Expired or muted
     * stickers have their texture disposed and their end time reset.
     */
    void drawEmotes() {
        long time = System.currentTimeMillis();
        for (int i = 0; i < playerCount; i++) {
            if (stickerEnd[i] > 0 && stickerEnd[i] > time && !seatFlags[i]) {
                if (stickerSprites[i] != null) {
                    emoteBackgrounds[i].draw(getBatch());
                    stickerSprites[i].draw(getBatch());
                }
            } else {
                if (stickerSprites[i] != null) {
                    if (stickerSprites[i] != null) {
                        stickerSprites[i].getTexture().dispose();
                        stickerSprites[i] = null;
                    }
                    stickerEnd[i] = 0;
                }
            }
        }
    }

    /**
     * Handles release of a held card. If the connection is lost, the card just returns to the
     * hand. Otherwise it is put back, offered to handleSpecialDrop, and played only if it is
     * playable and dropped near the table.
     */
    @Override
    public void onTouchEnd(Vector2 pos) {
        try {
            if (!inputLocked && startGameRound && currentPlayer == 0 && game.gameSettings.dragMove) {
                if (connectionLost) {
                    dragPile.deselectCard();
                    setCardsVisible(false);
                    return;
                }
                isDragging = true;
                Card2 cardO = dragPile.movingCard;
                if (cardO != null) {
                    dragPile.deselectCard();
                    dragPile.layoutFrom(0);
                    setCardsVisible(false);
                    if (handleSpecialDrop(pos, cardO)) {
                        return;
                    }
                    if (isCardVisible(cardO)) {
                        // The drop zone widens the table by two card widths on each side and half
                        // a card height above and below.
                        if (pos.x >= cardTable.minX - cardWidth * 2 && pos.x <= cardTable.maxX + cardWidth * 2 &&
                                pos.y >= cardTable.minY - cardHeight / 2 && pos.y <= cardTable.maxY + cardHeight / 2) {
                            dragPile.removeCard(cardO);
                            game.playSound(game.assets2.moveCardSound);
                            // Table card scale is a tenth of the animation multiplier only for the
                            // play call, then four tenths. With a multiplier of 1 that is 0.1,
                            // then 0.4.
                            cardTable.cardScale = game.settings.globalAnimationMultipler * 0.1f;
                            playCardAnimated(cardO);
                            cardTable.cardScale = game.settings.globalAnimationMultipler * 0.4f;
                        }
                    }
                }
                isDragging = false;
            }
        } catch (Exception ex) {
            game.logError(ex);
        }
    }

    /**
     * Fixed layout for panels and dialog buttons. extraPosition doubles as the 700 by 502 size of
     * statsWindow, and the three buttons sit 160 below chatPosition at x offsets -140, +10 and
     * +160.
     */
    void layoutPositions() {
        panelSize = new Vector2(400, 100);
        panelPosition = new Vector2(getViewHeight(), 60f);
        layoutBox = new CenteredRectangle(panelPosition, panelSize);
        chatPosition = new Vector2(getViewHeight(), getViewWidth() + 150f);
        super.extraPosition = new Vector2(700, 502);
        dialogTitlePosition = new Vector2(chatPosition.x, chatPosition.y + 165f);
        dialogCenterLocal = new Vector2(super.extraPosition.x * 0.5f, super.extraPosition.y * 0.5f + 140f);

        leftButtonPosition = new Vector2(chatPosition.x - 140, chatPosition.y - 160f);
        rightButtonPosition = new Vector2(chatPosition.x + 160, chatPosition.y - 160f);
        middleButtonPosition = new Vector2(chatPosition.x + 10, chatPosition.y - 160f);
        smallButtonSize = new Vector2(270f, 110f);
        // Name slots are 120 units either side of the window's local centre.
        leftNamePosition = new Vector2(super.extraPosition.x * 0.5f - 120, super.extraPosition.y * 0.5f);
        rightNamePosition = new Vector2(super.extraPosition.x * 0.5f + 120, super.extraPosition.y * 0.5f);
        avatarSize = new Vector2(90f, 90f);

        avatarSizeAlt = new Vector2(90f, 90f);
    }

    /**
     * Draws the stats window as a backdrop, with the previous trick on top.
     */
    void drawLastTrick() {
        statsWindow.drawWindow(getBatch());
        drawPile(prevTablePack, true);
    }

    /**
     * Hook run just before the redeal dialog is shown to the local seat.
     */
    void prepareRedealPrompt() {

    }

    void drawRedealWindow() {
        // Drawing errors are logged, so the rest of the frame still draws.
        try {
            redealWindow.draw(getBatch(), 1);
            redealTitleLabel.draw2(getBatch());

            redealPlayerLabel.draw2(getBatch());

            redealInfoLabel.draw2(getBatch());
        } catch (Exception e) {
            game.logError(e);
        }
    }

    void addImageRow(Image label, int row, float xOffset) {
        // In team play partners share a column, so rows 2 and 3 fold onto columns 0 and 1.
        if (is2x2 && row > 1) {
            row -= 2;
        }

        float sepH = rowHeight;
        bigListActors.add(label);
        // y drops one rowHeight per round and follows the current scroll. Column y 900, round 2
        // and scroll -30 give 900 - 110 - 30 = 760.
        label.setPosition(bigListColumns[row].x + xOffset, (bigListColumns[row].y - (roundCount * sepH)) + scrollOffset, Align.center);
    }

    /**
     * Hook run when a redeal is accepted, and again by loadGameState when one was pending.
     */
    void onRedealStarted() {

    }

    void drawRoundResult() {
        // Drawn only once players has one entry per seat.
        if (players != null && playerCount == players.length && showRoundResult) {
            if (roundResultWindow != null) {
                roundResultWindow.draw(getBatch(), 1f);
                drawExtras();
            }
        }
    }

    /**
     * Uses the same placement rule as addImageRow, for text rows.
     */
    void addLabelRow(Label label, int row, float xOffset) {
        if (is2x2 && row > 1) {
            row -= 2;
        }
        float sepH = rowHeight;
        bigListActors.add(label);
        label.setPosition(bigListColumns[row].x + xOffset, (bigListColumns[row].y - (roundCount * sepH)) + scrollOffset, Align.center);
    }

    /**
     * Builds the redeal window's title, the current player's name and the info line at fixed
     * heights around the centre. currentPlayer must be a valid seat when it runs.
     */
    void createRedealLabels(String info) {
        redealTitleLabel = new TextActor(game.boldFont, redealText);
        redealTitleLabel.setScale(1);
        redealTitleLabel.setPosition(getViewHeight(), getViewWidth() + 140, Align.center);
        redealTitleLabel.setColor(Color.WHITE);

        redealPlayerLabel = new TextActor(game.boldFont, playerNames[currentPlayer]);
        redealPlayerLabel.setScale(0.9f);
        redealPlayerLabel.setPosition(getViewHeight(), getViewWidth() + 50, Align.center);
        redealPlayerLabel.setColor(Color.WHITE);

        redealInfoLabel = new TextActor(game.boldFont, info);
        redealInfoLabel.setScale(0.9f);
        redealInfoLabel.setPosition(getViewHeight(), getViewWidth() - 40, Align.center);
        redealInfoLabel.setColor(Color.WHITE);
    }

    void drawTeamRoundResult() {
        if (showRoundResult) {
            if (roundResultWindow == null) return;
            roundResultWindow.draw(getBatch(), 1);
            // A team column whose result text is null gets an 80 by 3 line just below its anchor
            // instead.
            for (int i = 0; i < 2; i++) {
                if (roundResultText[i] == null)
                    getBatch().draw(statisticLineRegion, statisticPositions[i].x - 40, statisticPositions[i].y - 8, 80, 3);
            }

            drawExtras();
        }
    }

    /**
     * Puts the dropped card on the table, sets selectedAction to 1 and runs playTurn at once.
     * pickMove returns that 1, and playTurn builds the outgoing move from the table's top card.
     */
    void playCardAnimated(Card2 cardO) {
        setCardsVisible(true);
        cardTable.insertCard(cardO, currentPlayer);
        startMariage = shouldStartMariage();
        selectedAction = 1;
        playTurn(0);
    }

    /**
     * Hook drawn on top of either round result panel.
     */
    void drawExtras() {

    }

    /**
     * Restores what saveGameState wrote. Any missing piece or exception returns false, which fails
     * the whole restore.
     */
    @Override
    boolean loadGameState(Preferences prefs) {
        if (!super.loadGameState(prefs)) {
            return false;
        }

        try {
            game.gameSettings.compLevel = prefs.getInteger("compLevel");
            playerWinTorg = prefs.getInteger("playerWinTorg");

            bigListRequested = prefs.getBoolean("showList");
            roundPointsText = loadStringArray(prefs, "currentRoundPointsStr");
            roundPointsNum = loadInts(prefs, "currentRoundPointsNum");
            roundCount = prefs.getInteger("numRounds");

            playerCanMove = prefs.getBoolean("playerCanMove");

            firstBetRound = prefs.getBoolean("firstBetRound");
            secondBetRound = prefs.getBoolean("secondBetRound");
            specialRound = prefs.getBoolean("specialRound");
            waitSecondBetRound = prefs.getBoolean("waitSecondBetRound");
            startMariage = prefs.getBoolean("startMariage");
            long playTime = prefs.getLong("playTime");
            trumpSuit = prefs.getInteger("trumpSuit");
            gameDraw = prefs.getBoolean("gameDraw");
            startGameRound = prefs.getBoolean("startGameRound");
            roundOver = prefs.getBoolean("roundOver");
            showRedeal = prefs.getBoolean("showRedeal");
            renderSword = prefs.getBoolean("renderSword");
            firstSurrender = prefs.getBoolean("firstSurrender");
            gameWinPoints = prefs.getInteger("gameWinPoints");
            playerWin = prefs.getInteger("playerWin");
            playerDeal = prefs.getInteger("playerDeal");
            // currentPlayer comes from the base class restore, and a negative value fails the
            // load.
            if (currentPlayer < 0)
                return false;

            if (prevTablePack != null) {
                if (!loadPackCards("prevTablePack", prevTablePack, prefs, true))
                    return false;
            }

            needRedeal = prefs.getBoolean("needRedeal");
            lastRedeal = prefs.getBoolean("lastRedeal");

            roundResultText = loadStringArray(prefs, "roundResultText");

            createResultBox();

            createBigListPanel();

            if (needRedeal || lastRedeal) {
                onRedealStarted();
            }

            int localRound = roundCount;
            if (!restoreBigList(prefs))
                return false;
            roundCount = localRound;
            // The clock resumes where it stopped: a saved playTime of 120000 puts sessionStart two
            // minutes before now.
            sessionStart = System.currentTimeMillis() - playTime;

            // A known trump re-sorts and re-lays the local hand with that suit preferred.
            if (trumpSuit >= 0) {
                dragPile.setPreferredSuit(trumpSuit);
                dragPile.sortIfNeeded();
                dragPile.relayout();
            }

            setCardsVisible(false);
            rebuildScoreBoard();
            rebuildNameLabels();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hook for second-round setup. onSnapshotRestored passes true when rebuilding after a
     * snapshot.
     */
    void onSecondBetRound(boolean restore) {

    }

    /**
     * Per-frame hook while the local seat owes a second-round bet.
     */
    void updateSecondBet(float delta) {

    }

    /**
     * Tests tap targets in priority order: base buttons, live bubbles in standalone games, the
     * scoreboard toggle, a tap outside the open list, the menu icon, then the last-trick icon.
     * Returns true when the tap was used.
     */
    @Override
    boolean handleButtonTouch(Vector2 pos) {
        if (super.handleButtonTouch(pos)) {
            return true;
        }
        long time = System.currentTimeMillis();
        for (int i = 0; i < playerCount; i++) {
            if (standalone) {
                // Tapping a live bubble dismisses it through hitSayBox.
                if (bubbleStart[i] > 0 && bubbleStart[i] > time && !seatFlags[i] && hitSayBox(i, pos)) {
                    return true;
                }
            }
        }

        if (scoreBoard != null && useScoreboard && scoreBoard.getBounds().contains(pos)) {
            bigListVisible = !bigListVisible;
            game.playSound(game.assets2.bookSound);
            if (!bigListVisible)
                focusInput();
            return true;
        }
        if (bigListPanel != null && bigListVisible && !bigListBounds.contains(pos)) {
            bigListVisible = !bigListVisible;
            game.playSound(game.assets2.bookSound);
            if (!bigListVisible)
                focusInput();
            return true;
        }

        // While the list is open, every other tap is absorbed.
        if (bigListVisible)
            return true;
        if (menuSprite != null && menuSprite.getBoundingRectangle().contains(pos)) {
            game.playSound(game.assets2.clickSound);
            bottomPanel.show();
            return true;
        }
        if (prevTablePack != null && lastTrickSprite.getBoundingRectangle().contains(pos) && prevTablePack.cardCount > 0) {
            game.playSound(game.assets2.bookSound);
            showLastTrick = true;
            return true;
        }

        return false;
    }

    /**
     * Synchronized with playTurn. A nonzero bet is sent only for seats this device drives.
     * touchSpeed then delays the next step by one card animation time before the subclass applies
     * the bet.
     */
    synchronized void makeBet(boolean firstRound) {
        int bet = pickBet(firstRound);
        if (bet != 0) {
            selectedAction = 0;
            lastActivityTime = System.currentTimeMillis();
            if (isMyMove()) {
                sendMessage(TableScreen.obtainBet(bet));
            }
            touchSpeed = cardSpeed;
            if (firstRound) {
                onFirstRoundBet(bet);
            } else {
                onSecondRoundBet(bet);
            }
            checkTurnTimer();
        }
    }

    /**
     * Hook run in buildUi before initLayout.
     */
    void prepareLayout() {

    }

    /**
     * Draws a bar at the current seat whose width swings between 0 and 50 at 50 units per second.
     * At a delta of 0.02 it shrinks from 50 to 49 in one frame.
     */
    void drawSwayBar(float delta) {
        // Skipped during deals, for seats outside 0 to playerCount - 1, and when the current
        // seat's pile is empty.
        if (currentPlayer < 0 || dealingActive || currentPlayer >= playerCount)
            return;

        if (players == null || players[currentPlayer] == null)
            return;
        if (players[currentPlayer].table != null && players[currentPlayer].table.cardCount <= 0)
            return;

        swayStep = (float) Math.abs(swaySpeed);
        if (swayOffset <= 50 || swaySpeed < 0) {
            if (swaySpeed < 0) {
                swayOffset -= swayStep * delta;
            } else {
                swayOffset += swayStep * delta;
            }
        }

        // At zero width the direction flips and the art is mirrored, so it regrows facing the
        // other way. Past 50 it turns back, and overshoot beyond 51 is clamped to 50.
        if (swayOffset <= 0) {
            swaySpeed = -swaySpeed;
            swayOffset = -0.0f;
            game.assets2.swordRegion.flip(true, false);
        } else if (swayOffset > 50) {
            if (swayOffset > 51) swayOffset = 50;
            swaySpeed = -swaySpeed;
        }
        // The bar stays centred on the seat by moving its left edge half the width left, 25 units
        // below the seat.
        swayBarX = seatPositions[currentPlayer].x - swayOffset * (0.5f);
        swayBarY = seatPositions[currentPlayer].y - 25;
        getBatch().draw(game.assets2.swordRegion, swayBarX, swayBarY, swayOffset, 50);
    }

    /**
     * Subclass hook. Returning true removes the surrender action from the quit dialog.
     */
    boolean blocksSurrender() {
        return false;
    }

    /**
     * Subclass hook whose result is sent as startMariage with each move.
     */
    boolean shouldStartMariage() {
        return false;
    }

    /**
     * Per-frame hook run before the card sprites are updated.
     */
    void updateOverlay(float delta) {

    }

    /**
     * The parameter marks all cards unplayable when true. playerCanMove ends up true only if some
     * face-up card is cardVisible, and pickMove uses that for auto-pass. With highlighting on,
     * cardVisible unselected cards are raised 20 units. Cards in motion are retargeted rather than
     * snapped.
     */
    @Override
    public void setCardsVisible(boolean locked) {
        // The flag is recomputed from scratch on every call.
        playerCanMove = false;
        // Off the local turn, every card is marked unplayable and the hand is re-laid.
        if (currentPlayer != 0) {
            for (int i = 0; i < dragPile.cardCount; i++) {
                cardVisible[i] = false;
            }
            dragPile.relayout();
            return;
        }
        for (int i = 0; i < dragPile.cardCount; i++) {
            Card2 card = dragPile.cards[i];
            if (!card.faceUp) {
                // The card under the finger is never lifted.
                int lift = card == dragPile.movingCard ? 0 : 20;
                if (!locked && isCardPlayable(card)) {
                    playerCanMove = true;
                    cardVisible[i] = true;
                } else {
                    cardVisible[i] = false;
                    lift = 0;
                }
                if (!CardGame.cardHintVisible) {
                    lift = 0;
                }
                if (card.getLifeTime() == 0)
                    card.setCenter(card.centerX(), dragPile.minY + lift);
                else
                    card.setTargetY(dragPile.minY + lift);
            }
        }
    }

    /**
     * Subclass hook. Returning false stops updateGame from reading special messages.
     */
    boolean canReadMessages() {
        return true;
    }

    /**
     * Seat 0 is the local player.
     */
    boolean isMyTurn() {
        return currentPlayer == 0;
    }

    void drawCaption(TextActor roundsLabel) {
        drawLabelItem(roundsLabel);
    }

    /**
     * Lets taps on the scoreboard toggle the score list.
     */
    public void showList() {
        useScoreboard = true;
    }

    boolean isRoundOver() {
        return roundOver;
    }

    void drawLabelItem(TextActor label) {
        label.draw2(getBatch());
    }

    @Override
    public void dispose() {
        super.dispose();
        // Drops the rules dialog reference once the screen is disposed.
        rulesDialog = null;
    }

    /**
     * Runs each frame once a round or game has ended. In auto play, or fast play after the timer
     * fired, it continues as a tap would. Otherwise, after a round in a standalone internet game
     * without a host queue, it moves on by itself when the host stays silent.
     */
    void checkTimeouts() {
        if (autoPlay || (turnTimerOn && fastMode)) {
            turnTimerOn = false;
            // After a game, internet games send one ready message, and other games with no
            // NetworkClient start a new game at once.
            if (gameOver) {
                restorePending = true;
                if (game.networkClient != null) {
                    roundOver = false;
                }
                if (game.settings.internetGame) {
                    if (!readySent) {
                        sendMessage(readyMessage);
                        readySent = true;
                    }
                } else {
                    if (game.networkClient == null) {
                        onNewRound();
                    }
                }
            } else if (roundOver) {
                // Takes the same continue steps as handleTap: a standalone client without a host
                // queue just clears roundOver, and others reset the round.
                restorePending = true;
                if (standalone && game.messageQueue == null) {
                    roundOver = false;
                } else {
                    resetRound();
                }
                if (game.settings.internetGame && !readySent) {
                    sendMessage(readyMessage);
                    readySent = true;
                }
                touchSpeed = cardSpeed;
            }
            return;
        }

        if (!gameOver && standalone && game.messageQueue == null) {
            cSettings settings = game.settings;
            if (settings.internetGame) {
                // The silence limit is 10 seconds in championship play and 15 otherwise, so after
                // 12 seconds of silence only a championship game moves on. A lastReceiveTime of 0
                // means the wait has not started.
                int timeout = settings.internetChampionat ? 10000 : 15000;
                if (lastReceiveTime != 0 && System.currentTimeMillis() - lastReceiveTime > timeout) {
                    if (!readySent) {
                        sendMessage(new cSocketMessage.PlayerReadyMessage());
                    }
                    readySent = true;
                    restorePending = true;
                    clearRoundOver();
                    lastReceiveTime = 0;
                }
            }
        }
    }

    /**
     * Sizes the score list for up to four players. The base width is (n - 2) * 204 + 408, so 612
     * for three players, and the panel is a third wider plus 40, giving 856 units for three.
     */
    void createBigListPanel() {
        if (playerCount <= 4) {
            bigListWidth = (playerCount - 2) * 204 + 408;
            bigListSize = new Vector2(bigListWidth + bigListWidth / 3, 1077.3334f);
            Vector2 startPos = new Vector2(getViewHeight() - 100, getMaxWidth() - bigListSize.y / 2 + 50);

            bigListPanel = new Image(game.skin.getPatch("window9"));
            bigListPanel.setSize(bigListSize.x + 40, bigListSize.y);
            bigListPanel.setPosition(startPos.x, startPos.y, Align.center);
            bigListBounds = new Rectangle(bigListPanel.getX(), bigListPanel.getY(), bigListPanel.getWidth(), bigListPanel.getHeight());

            // Team play uses two columns, one per team.
            int sepCount = is2x2 ? 2 : playerCount;
            bigListColumns = new Vector2[playerCount];
            // With three players nameW is 816 / 3 = 272, giving columns at x - 272, x and x + 272.
            float nameW = bigListSize.x / sepCount;
            for (int i = 0; i < playerCount; i++) {
                // Columns are spaced evenly across the panel width and centred on startPos.x.
                // bigListColumns still has playerCount entries; addImageRow folds team rows into
                // the first two.
                bigListColumns[i] = new Vector2(startPos.x - (nameW / 2) * (sepCount - 1) + nameW * i, startPos.y + 430);
            }

            // One divider sits halfway between each pair of neighbouring columns, turned upright
            // and 100 units shorter than the panel.
            dividerLines = new ImageWithChildren[sepCount - 1];
            for (int i = 1, j = 0; i < sepCount; i++, j++) {
                float xOffset = (bigListColumns[i].x - bigListColumns[i - 1].x) / 2;
                float x = bigListColumns[i - 1].x + xOffset;
                ImageWithChildren line = new ImageWithChildren(game.skin.getRegion("whiteLine"));

                line.setSize(bigListSize.y - 100, 2f);
                line.setCenterPosition(x, startPos.y);
                line.centerOrigin();
                line.setRotation(90f);
                line.setColor(ThemeManager.backgroundColor);
                dividerLines[j] = line;
            }

            float yOffset = 0;

            bigListNameLabels = new TextActor[playerCount];
            for (int i = 0; i < sepCount; i++) {
                if (is2x2)
                    yOffset = 15f;
                String playerName = playerNames[i];

                // Seats without a name get no header, and longer names are cut to 10 characters.
                if (playerName == null) continue;
                String name1 = playerName.length() > 10 ? playerName.substring(0, 10) : playerName;
                bigListNameLabels[i] = new TextActor(game.smallFont, name1);
                bigListNameLabels[i].setScale(0.65f);
                bigListNameLabels[i].setColor(ThemeManager.strokeColor);
                bigListNameLabels[i].setPosition(bigListColumns[i].x, bigListColumns[i].y + yOffset, Align.center);

                if (is2x2) {
                    playerName = playerNames[i + 2];
                    name1 = playerName.length() > 10 ? playerName.substring(0, 10) : playerName;
                    bigListNameLabels[i + 2] = new TextActor(game.smallFont, name1);
                    bigListNameLabels[i + 2].setScale(0.65f);
                    bigListNameLabels[i + 2].setColor(ThemeManager.strokeColor);
                    bigListNameLabels[i + 2].setPosition(bigListColumns[i].x, bigListColumns[i].y + yOffset - 35, Align.center);
                }
            }
        }
    }

    /**
     * Shows whole seconds left in the turn. A 20-second limit with 7400 ms gone gives (20000 -
     * 7400) / 1000 = 12. Only 0 to 29 have a digit cell, so other values draw nothing.
     */
    void drawTimer() {
        turnMillis = (long) turnTimeout * 1000L;
        long time = turnElapsed = System.currentTimeMillis() - turnStartTime;
        timerSeconds = ((int) turnMillis - (int) time) / 1000;
        if (timerSeconds >= 0 && timerSeconds < 30 && showTimerDigits) {
            getBatch().draw(timerDigitRegions[timerSeconds], 5, 5, 100, 100);
        }
    }

    /**
     * A tap inside a bubble expires it at once, so the next drawSayBoxes hides it.
     */
    boolean hitSayBox(int playerIndex, Vector2 pos) {
        if (sayBoxSprites[playerIndex].getBoundingRectangle().contains(pos)) {
            bubbleStart[playerIndex] = 0;
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the round result panel at 100 plus 240 per column wide, 820 for three players,
     * centred on screen or at getMaxWidth() - 250 after a game over. Columns centre at 170 + 240 *
     * i and 97 units up, with upright dividers between neighbours.
     */
    void createResultBox() {
        if (playerCount <= 5) {
            float w = 100 + (is2x2 ? 2 : playerCount) * 240;
            Vector2 p = new Vector2(game.getHalfViewWidth(), game.getHalfViewHeight());
            if (gameOver) {
                p.y = getMaxWidth() - 250;
            }

            if (roundResultWindow != null)
                roundResultWindow.remove();
            roundResultWindow = new ModalDialog(game, false) {
                @Override
                protected void layout() {

                }
            };
            roundResultWindow.setSize(w, 354);
            roundResultWindow.setPosition(p.x, p.y, Align.center);
            roundResultWindow.setTouchable(Touchable.disabled);
            roundResultWindow.setTitleScaled(game.localize("roundResultStr"), 0.8f);
            statisticLineRegion = game.skin.getRegion("statisticLine");

            // Team play shows two columns, each with one player's name 75 below the top and the
            // partner's 110 below.
            if (is2x2) {
                statisticPositions = new Vector2[2];
                statisticLabels = new ShadowLabel[4];

                int splitW = 240;
                float startX = splitW * 0.5f;
                startX += 50;

                for (int i = 0; i < 2; i++) {
                    float x = startX + i * splitW;
                    float y = roundResultWindow.getHeight() * 0.5f;
                    statisticPositions[i] = new Vector2(x, y - 80);

                    if (i == 0) {
                        Actor divider2 = new Image(game.skin.getRegion("statisticLine"));
                        divider2.setSize(roundResultWindow.getHeight() * 0.25f, 2);
                        divider2.setOrigin(Align.left);
                        divider2.setRotation(90f);
                        divider2.setColor(ThemeManager.backgroundColor);
                        divider2.setPosition(x + splitW * 0.5f, 60f);
                        divider2.setTouchable(Touchable.disabled);
                        roundResultWindow.addActor(divider2);
                    }
                    String name1 = this.playerNames[i];
                    String name2 = this.playerNames[i + 2];
                    if (name1.length() > 10)
                        name1 = name1.substring(0, 10);
                    if (name2.length() > 10)
                        name2 = name2.substring(0, 10);
                    statisticLabels[i] = new ShadowLabel(game.smallFont, name1);
                    statisticLabels[i].setFontScale(0.75f);
                    statisticLabels[i].setColor(ThemeManager.strokeColor);
                    statisticLabels[i].setPosition(statisticPositions[i].x, roundResultWindow.getHeight() - 75.0f, Align.top);
                    roundResultWindow.addActor(statisticLabels[i]);

                    statisticLabels[i + 2] = new ShadowLabel(game.smallFont, name2);
                    statisticLabels[i + 2].setFontScale(0.75f);
                    statisticLabels[i + 2].setColor(ThemeManager.strokeColor);
                    statisticLabels[i + 2].setPosition(statisticPositions[i].x, roundResultWindow.getHeight() - 110.0f, Align.top);
                    roundResultWindow.addActor(statisticLabels[i + 2]);
                }

            } else {

                statisticPositions = new Vector2[playerCount];

                statisticLabels = new ShadowLabel[playerCount];
                int splitW = 240;
                float startX = splitW * 0.5f;
                startX += 50;

                for (int i = 0; i < playerCount; i++) {
                    float x = startX + i * splitW;
                    float y = roundResultWindow.getHeight() * 0.5f;
                    statisticPositions[i] = new Vector2(x, y - 80);
                    if (i < playerCount - 1) {
                        Actor divider2 = new Image(game.skin.getRegion("statisticLine"));
                        divider2.setSize(roundResultWindow.getHeight() * 0.25f, 2);
                        divider2.setOrigin(Align.left);
                        divider2.setRotation(90f);
                        divider2.setColor(ThemeManager.backgroundColor);
                        divider2.setPosition(x + splitW * 0.5f, 80);
                        divider2.setTouchable(Touchable.disabled);
                        roundResultWindow.addActor(divider2);
                    }
                    String name1 = this.playerNames[i];
                    // A missing name shows as player.
                    if (name1 == null) {
                        name1 = "player";
                    }

                    if (name1.length() > 10)
                        name1 = name1.substring(0, 10);
                    statisticLabels[i] = new ShadowLabel(game.smallFont, name1);
                    statisticLabels[i].setFontScale(0.75f);
                    statisticLabels[i].setColor(ThemeManager.strokeColor);
                    statisticLabels[i].setPosition(statisticPositions[i].x, roundResultWindow.getHeight() - 75.0f, Align.top);

                    roundResultWindow.addActor(statisticLabels[i]);
                }
            }
        }
    }

    /**
     * Draws the remaining turn time as a bar up to 200 high at the right edge. Five seconds into a
     * 20-second turn it is 0.75 * 200 = 150.
     */
    void drawTimeBar() {
        long totalTime = (long) turnTimeout * 1000L;
        long elapsed = System.currentTimeMillis() - turnStartTime;
        float height = (float) (totalTime - elapsed) / totalTime * 200;
        if (height > 0) {
            // Shown while the local hand has cards, and for the specialDeck values 8, 9 and 11
            // even when the hand is empty.
            if (dragPile.cardCount > 0 || (specialDeck == 8 || specialDeck == 9 || specialDeck == 11))
                getBatch().draw(timelineRegion, getMaxHeight() - 10, 5, 15, height);
        }
    }

    /**
     * Returns 0, which pickBet treats as no first-round bet yet.
     */
    public int getDefaultMove() {
        return 0;
    }

    /**
     * True when the seat to act is driven by this device. That decides whether moves and bets are
     * sent.
     */
    boolean isMyMove() {
        return canPlayerMove(currentPlayer);
    }

    void clearRedealFlag() {
        showRedeal = false;
    }

    @Override
    void setPlayerHand(int playerIndex) {
        super.setPlayerHand(playerIndex);
    }

    /**
     * Returns 0, which pickMove treats as no move yet for a remote seat.
     */
    public int getFallbackMove() {
        return 0;
    }

    /**
     * Decides whether this device drives a seat. Replays drive no seat, and network games only
     * seat 0. A local host drives seat 0, the bot seats 1 and 3 in humans-versus-bots team play,
     * and any seat whose client slot (seat minus one) the queue does not contain; seat 2 is remote
     * while slot 1 is present.
     */
    boolean canPlayerMove(int player) {
        if (replayMode) {
            return false;
        }
        if (!isInternetGame && game.networkClient == null) {
            MessageQueue messages = game.messageQueue;
            if (messages != null) {
                if (player == 0) {
                    return true;
                }
                if (is2x2 && game.settings.humansVSbots2x2) {
                    return player == 1 || player == 3;
                }
                return !messages.contains(player - 1);
            }
            // Without a client or a host queue, no seat counts as driven here. Outside standalone
            // games the pick methods reach strategies without this check.
            return false;
        }
        return player == 0;
    }

    /**
     * Move code for having no card to play. playTurn sends negative codes in both suit and power.
     */
    protected int getNoMoveCode() {
        return -1;
    }

    /**
     * Applies a deal from the host: decodes card codes into the deck, sets this device's id and
     * the dealer, then starts a game or a round.
     */
    public void handleStartParty() {
        Object o = game.networkClient.pollMessage();
        if (o != null) {
            if (o.getClass() == cSocketMessage.StartPartyMessageInternet.class) {
                cSocketMessage.StartPartyMessageInternet startMessage = (cSocketMessage.StartPartyMessageInternet) o;
                rebuildAllCards();
                mainPile.fanned = false;
                mainPile.faceDown = false;
                resetPiles();
                for (int i = 0; i < mainPile.cardCount; i++) {
                    int n = startMessage.cards[i];
                    // Card codes pack suit * cardTotal + rank, so with cardTotal 8 the code 19 is
                    // suit 2, rank 3.
                    int suit = n / cardTotal;
                    int value = n - cardTotal * suit;
                    Card2 card2O = mainPile.cards[i];
                    card2O.setFace(cardSprites[suit][value], suit, value);
                }
                // The id is taken only the first time, while mySeat is still negative.
                if (mySeat < 0) mySeat = startMessage.ID;
                // Internet deals keep the dealer as sent. Other deals rotate it into this view:
                // with three players, dealer 0 and own id 2, 0 - 2 = -2 becomes seat 1.
                if (game.settings.internetGame) {
                    if (startMessage.deal >= 0)
                        playerDeal = startMessage.deal;
                } else {
                    int offset = startMessage.deal - startMessage.ID;
                    if (offset < 0)
                        offset = players.length + offset;
                    playerDeal = offset;
                }

                // Names are rotated so this device's own name lands in seat 0.
                int nextPlayer = mySeat;
                for (int i = 0; i < players.length; i++) {
                    playerNames[i] = startMessage.names[nextPlayer++];
                    if (nextPlayer >= players.length)
                        nextPlayer = 0;
                }

                needsLayout = true;
                onNewRound();
            } else if (o.getClass() == cSocketMessage.StartPartyMessage.class) {
                cSocketMessage.StartPartyMessage startMessage = (cSocketMessage.StartPartyMessage) o;
                rebuildAllCards();
                mainPile.fanned = false;
                mainPile.faceDown = false;
                resetPiles();
                for (int i = 0; i < mainPile.cardCount; i++) {
                    int n = startMessage.cards[i];
                    int suit = n / cardTotal;
                    int value = n - cardTotal * suit;
                    Card2 card2O = mainPile.cards[i];
                    card2O.setFace(cardSprites[suit][value], suit, value);
                }

                if (mySeat < 0) {
                    mySeat = startMessage.ID;
                }

                if (!game.settings.internetGame) {
                    int offset = startMessage.deal - startMessage.ID;
                    if (offset < 0)
                        offset = players.length + offset;
                    playerDeal = offset;
                }

                // A plain start message restarts a redeal, continues an ongoing game with a new
                // round, or otherwise starts a fresh game.
                if (lastRedeal && !gameOver) {
                    restartRound();
                } else if (!gameOver && points != null) {
                    resetRound();
                } else {
                    onNewRound();
                }
            }
        }
    }

    /**
     * Clears all per-round state, deals again and notifies clients. Without a NetworkClient the
     * deck is rebuilt before sendStartParty, so the message carries the new order. A positive
     * newGameDelay holds updateGame back until it runs out.
     */
    void resetRound() {
        bubbleStart = new long[6];
        game.hideBanner();
        game.playSound(game.assets2.dealCardSound);

        // The result panel is rebuilt only if one already exists.
        if (roundResultWindow != null)
            createResultBox();
        stepTimer = 2;
        selectedAction = 0;
        showLastTrick = false;
        if (prevTablePack != null) {
            prevTablePack.clear();
        }
        setupHands();
        // The seat after the dealer receives cards first.
        dealCardsPlayer = nextSeat(playerDeal);
        turnCounter = 0;
        surrenderSeat = -1;

        playerCanMove = false;
        showRedeal = false;
        if (cardTable != null) {
            cardTable.clear();
        }

        lastReceiveTime = 0;
        lastActivityTime = System.currentTimeMillis();
        firstBetRound = false;
        secondBetRound = false;
        readySent = false;
        if (game.networkClient == null) {
            rebuildAllCards();
            resetPiles();
        }
        sendStartParty();
        stepTimer = 1;
        for (BaseStrategy p : players) {
            p.table.clear();
        }

        dragPile.movingCard = null;
        Arrays.fill(cardVisible, false);

        gameStarted = false;
        roundOver = false;
        gameOver = false;
        resyncPending = true;
        startGameRound = false;

        playerWin = -1;
        newGameDelay = 1;
        needRedeal = false;
        lastRedeal = false;
        showRedeal = false;
        freePile.clear();
        pendingMessages.clear();
    }

    void updateScene(float delta) {

    }

    /**
     * Reads a bet for a remote seat. Only a Bet1000Message counts: its id is recorded and the
     * message is returned to its pool. 0 means no bet yet.
     */
    public int getPlayerBet() {
        Object o = pollNetworkMessage();
        int move = 0;
        if (o == null)
            return move;
        if (o.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message move1 = (cSocketMessage.Bet1000Message) o;
            lastMessageId = move1.id;
            move = move1.bet;
            TableScreen.releaseMessage(move1);
        }
        return move;
    }

    /**
     * Wraps at playerCount: with three players, seat 2 is followed by seat 0.
     */
    public int nextSeat(int i) {
        return ((i + 1) >= playerCount) ? 0 : (i + 1);
    }

    /**
     * Pushes one seat's total to the scoreboard if one exists.
     */
    void updateBigListPoints(int playerIndex) {
        if (scoreBoard != null)
            scoreBoard.setScore(playerIndex, points[playerIndex], 0);
    }

    public int getBotBet() {
        return 0;
    }

    /**
     * Routes a short tap: buttons first. After the game it goes to a card tap, after a round to a
     * continue, and during play to onPlayerTap on the local turn, or any turn for a spectator,
     * provided no choice is pending and no redeal is under way.
     */
    void handleTap(Vector2 pos) {
        if (handleButtonTouch(pos)) {
            return;
        }

        if (gameOver) {
            // A handled card tap after the game clears roundOver, and in standalone games marks
            // the ready message as sent.
            if (handleCardTap(pos)) {
                roundOver = false;
                if (standalone) {
                    readySent = true;
                }
            }
        } else if (roundOver) {
            restorePending = true;
            if (standalone && game.messageQueue == null) {
                roundOver = false;
            } else {
                resetRound();
            }

            if (game.settings.internetGame && !readySent) {
                sendMessage(readyMessage);
                readySent = true;
            }
            touchSpeed = cardSpeed;
        } else if ((isMyTurn() || spectator) &&
                selectedAction == 0 && !lastRedeal && !needRedeal) {
            onPlayerTap(pos);
            // A tap resets turnBaseTime to 15 and lowers turnCounter, never below 0. A turnCounter
            // above 3 changes the round-end acknowledgement id.
            turnBaseTime = 15;
            if (--turnCounter < 0) turnCounter = 0;
        }
    }

    /**
     * Ends a round: rebuilds the result panel if the game is also over and shows the panel.
     * Outside standalone games it calls showBanner(false) when the local hand is empty, and runs
     * onRoundEnded only if the game goes on.
     */
    void finishRound() {
        if (gameOver) {
            createResultBox();
        }

        setPanelVisible(true);

        if (players != null && players[0] != null
                && players[0].table != null && players[0].table.cardCount == 0 && !standalone) {
            game.showBanner(false);
        }

        roundOver = true;
        if (!gameOver) {
            onRoundEnded();
        }
    }

    /**
     * Sent only by a host with a queue. Each client slot gets one message with the deck as card
     * codes and the dealer. Each client's id is its slot plus one, since the host is 0, and in
     * humans-versus-bots team play every client gets id 2.
     */
    void sendStartParty() {
        if (game.messageQueue != null) {
            mySeat = 0;
            for (byte nP = 0; nP < game.messageQueue.getSize(); nP++) {
                if (needsStartParty) {
                    cSocketMessage.StartPartyMessageInternet startMessage = new cSocketMessage.StartPartyMessageInternet();
                    // The card array grows when the deck is longer than its default length.
                    if (startMessage.cards.length < mainPile.cardCount) {
                        startMessage.cards = new byte[mainPile.cardCount];
                    }
                    for (int i = 0; i < mainPile.cardCount; i++) {
                        int n = mainPile.cards[i].getSuit() * cardTotal + this.mainPile.cards[i].getRank();
                        startMessage.cards[i] = (byte) n;
                    }
                    startMessage.deal = (byte) playerDeal;

                    if (is2x2 && game.settings.humansVSbots2x2) {
                        startMessage.ID = 2;
                    } else
                        startMessage.ID = nP + 1;

                    // Names go only in the first message type.
                    if (playerCount >= 0)
                        System.arraycopy(playerNames, 0, startMessage.names, 0, playerCount);
                    sendToPlayer(nP, startMessage);
                } else {
                    cSocketMessage.StartPartyMessage startMessage = new cSocketMessage.StartPartyMessage();
                    if (startMessage.cards.length < mainPile.cardCount) {
                        startMessage.cards = new byte[mainPile.cardCount];
                    }
                    for (int i = 0; i < mainPile.cardCount; i++) {
                        int n = mainPile.cards[i].getSuit() * cardTotal + this.mainPile.cards[i].getRank();
                        startMessage.cards[i] = (byte) n;
                    }
                    startMessage.deal = (byte) playerDeal;

                    if (is2x2 && game.settings.humansVSbots2x2) {
                        startMessage.ID = 2;
                    } else
                        startMessage.ID = nP + 1;

                    sendToPlayer(nP, startMessage);
                }
            }
            needsStartParty = false;
        }
    }

    /**
     * After a non-standalone game, the rules open with no agreed rules. Otherwise, with agreed
     * rules and a deck number, they open with a preview-only notice worded for standalone or other
     * play.
     */
    void showRules() {
        if (gameOver && !standalone) {
            rulesDialog.show(null, specialDeck);
        } else if (agreed != null && specialDeck >= 0) {
            rulesDialog.show(agreed, specialDeck);
            final String[] formats = new String[]{"Пока игра не окончена, только просмотр.",
                    "Поки гра не закінчена, тільки перегляд.", "While the game is not over, just preview."};
            showLocalized(standalone ? new String[]{"Только просмотр.", "Тільки перегляд.", "Just preview."} : formats);
        }
    }

    /**
     * Peeks first, so a snapshot leaves the queue only after it is fully applied, and other
     * messages stay queued. A null game returns true, which ends the frame.
     */
    boolean handleSnapshot() {
        if (game == null) return true;
        NetworkClient client = game.networkClient;
        if (client != null) {
            Object o = client.peekMessage();
            if (o != null && o.getClass() == cSocketMessage.cGameSnapshot.class) {
                cSocketMessage.cGameSnapshot mysnap = (cSocketMessage.cGameSnapshot) o;
                restoreSnapshot(mysnap);
                onSnapshotRestored();
                setPlayerHand(currentPlayer);
                setCardsVisible(false);
                client.pollMessage();
                return true;
            }
        }
        return false;
    }

    /**
     * Hook run whenever the held card is picked up or moved.
     */
    void onCardDragged() {

    }

    /**
     * The score list is drawn after the base extras so it covers them.
     */
    @Override
    public void updateExtra(float delta) {
        super.updateExtra(delta);
        if (bigListVisible) {
            drawBigList();
        }
    }

    /**
     * Hook for special messages from the NetworkClient. updateGame records the message id first.
     */
    void onSpecialMessage(Object msg) {

    }

    /**
     * Hook. Returning true means the drop was consumed and normal play is skipped.
     */
    boolean handleSpecialDrop(Vector2 pos, Card2 card) {
        return false;
    }

    /**
     * Spectators cannot request the scoreboard.
     */
    public void requestBigList() {
        if (!spectator)
            bigListRequested = true;
    }

    /**
     * Hook for special messages from the host queue.
     */
    void onLocalSpecialMessage(MessageQueue.Envelope message) {

    }

    void updateBetTexts() {

    }

    /**
     * Only the local seat gets the dialog, and only if it is not already visible. showRedeal is
     * set in every case, so updateGame routes the turn through handleRedealChoice.
     */
    void showRedealPrompt() {
        if (currentPlayer == 0 && !redealDialog.isVisible()) {
            prepareRedealPrompt();
            redealDialog.show();
        }
        showRedeal = true;
    }

    /**
     * Writes the keys that loadGameState reads. playTime stores the elapsed milliseconds so the
     * clock can resume.
     */
    @Override
    void saveGameState(Preferences prefs) {
        super.saveGameState(prefs);

        prefs.putInteger("compLevel", game.gameSettings.compLevel);
        prefs.putInteger("playerWinTorg", playerWinTorg);

        prefs.putBoolean("showList", bigListRequested);

        saveStrings(prefs, "currentRoundPointsStr", roundPointsText);
        savePoints(prefs, "currentRoundPointsNum", roundPointsNum);
        prefs.putInteger("numRounds", roundCount);
        prefs.putBoolean("playerCanMove", playerCanMove);
        prefs.putBoolean("firstBetRound", firstBetRound);
        prefs.putBoolean("secondBetRound", secondBetRound);
        prefs.putBoolean("specialRound", specialRound);
        prefs.putBoolean("waitSecondBetRound", waitSecondBetRound);
        prefs.putBoolean("startMariage", startMariage);
        prefs.putLong("playTime", System.currentTimeMillis() - sessionStart);
        prefs.putInteger("trumpSuit", trumpSuit);
        prefs.putBoolean("gameDraw", gameDraw);
        prefs.putBoolean("startGameRound", startGameRound);
        prefs.putBoolean("roundOver", roundOver);
        prefs.putBoolean("showRedeal", showRedeal);
        prefs.putBoolean("renderSword", renderSword);
        prefs.putBoolean("firstSurrender", firstSurrender);
        prefs.putInteger("gameWinPoints", gameWinPoints);
        prefs.putInteger("playerWin", playerWin);
        prefs.putInteger("playerDeal", playerDeal);
        savePack("prevTablePack", prevTablePack, prefs, true);

        prefs.putBoolean("needRedeal", needRedeal);
        prefs.putBoolean("lastRedeal", lastRedeal);

        saveStrings(prefs, "roundResultText", roundResultText);
        saveBigList(prefs);
    }

    /**
     * Peeks at the next client or host message and removes it only when handleQueuedMessage
     * consumes it, so unhandled messages stay queued. A null game returns true to end the frame.
     */
    boolean handlePendingMessage() {
        if (game == null) return true;
        if (game.networkClient != null) {
            Object o = game.networkClient.peekMessage();
            if (o != null) {
                if (handleQueuedMessage(o)) {
                    game.networkClient.pollMessage();
                    return true;
                }
            }
        } else if (game.messageQueue != null) {
            MessageQueue.Envelope obj = game.messageQueue.peekEnvelope();
            if (obj != null) {
                if (handleQueuedMessage(obj)) {
                    game.messageQueue.takeEnvelope();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hook for move code 100 from playTurn.
     */
    void onSpecialMove() {

    }

    /**
     * Handles one queued message and returns true when it is consumed, which lets the caller poll
     * it off the queue. On a client, each listed type is consumed with no further action, and any
     * other type stays queued for subclass handling. On the host, the payload is a
     * MessageQueue.Envelope from the client whose slot is message.id.
     */
    boolean handleQueuedMessage(Object o) {
        // Base handling goes first, and any type it takes is consumed.
        if (game.networkClient != null) {
            if (super.handleServerMessage(o))
                return true;
            if (o.getClass() == cSocketMessage.SurrenderMessage.class) {
                // lostID is an absolute network id, turned into a local seat by subtracting
                // mySeat and wrapping. With 3 players, local id 2 and lostID 0, the seat is
                // 0 - 2 + 3 = 1. The local seat is then the winner, whoever surrendered.
                surrenderSeat = ((cSocketMessage.SurrenderMessage) o).lostID - mySeat;
                if (surrenderSeat < 0)
                    surrenderSeat = players.length + surrenderSeat;
                playerWin = 0;
                onSurrender(surrenderSeat);
                showChatBubble(surrenderSeat, game.localize("surrenderStr"), 5000L);
                gameOver = true;
                recordResult(0);
                return true;
            } else if (o.getClass() == cSocketMessage.HoldemCombMessage.class) {
                return true;
            } else if (o.getClass() == cSocketMessage.CanWriteToChatMessage.class) {
                // Chat is disabled, and the chat, smile and sticker icons are dimmed to 40
                // percent.
                interactive = false;
                smileSprite.setAlpha(0.4f);
                chatSprite.setAlpha(0.4f);
                stickerSprite.setAlpha(0.4f);
                return true;
            } else if (o.getClass() == cSocketMessage.cPokerCardsOnTable.class) {
                return true;
            } else if (o.getClass() == cSocketMessage.PlayersNameMessage.class) {
                return true;
            } else if (o.getClass() == Byte.class) {
                return true;
            } else if (o.getClass() == cSocketMessage.cHand.class) {
                return true;
            } else if (o.getClass() == cSocketMessage.cMessageReceiveOK.class) {
                return true;
            } else if (o.getClass() == cSocketMessage.cMessageProcessOK.class) {
                return true;
            } else if (o.getClass() == Integer.class) {
                return true;
            }
            // Pings are consumed. Any unlisted type stays queued for the subclass.
            return o.getClass() == cSocketMessage.cPing.class;

        } else if (game.messageQueue != null) {
            MessageQueue.Envelope message = (MessageQueue.Envelope) o;
            if (message.payload.getClass() == cSocketMessage.SurrenderMessage.class) {
                // On the host, mySeat is 0 once sendStartParty has run, so the surrendering seat
                // equals lostID. The payload is then put back at the sender's slot.
                surrenderSeat = ((cSocketMessage.SurrenderMessage) message.payload).lostID - mySeat;
                if (surrenderSeat < 0)
                    surrenderSeat = players.length + surrenderSeat;
                playerWin = 0;
                onSurrender(surrenderSeat);
                gameOver = true;
                recordResult(0);
                game.messageQueue.putAt(message.payload, message.id);
                return true;
            } else if (message.payload.getClass() == cSocketMessage.cPokerCardsOnTable.class) {
                return true;
            } else if (message.payload.getClass() == cSocketMessage.HoldemCombMessage.class) {
                return true;
            } else if (message.payload.getClass() == cSocketMessage.GameChatMessage.class) {
                cSocketMessage.GameChatMessage gmsg = (cSocketMessage.GameChatMessage) message.payload;
                int nP = message.id;
                int offset = 0;
                if (is2x2 && game.settings.humansVSbots2x2) {
                    gmsg.nPlayer = 2;
                } else {
                    gmsg.nPlayer = nP + 1;
                }
                // Chat is relayed to every client, with the sender's seat rotated into each
                // recipient's view as nP - i, wrapped by playerCount. With 3 players and sender nP
                // 2, client 0 gets seat 2, client 1 gets 1 and client 2 gets 0. In humans-vs-bots
                // team play every copy names seat 0.
                for (byte i = 0; i < game.messageQueue.getSize(); i++) {
                    cSocketMessage.GameChatMessage gwrmsg = new cSocketMessage.GameChatMessage();
                    gwrmsg.message = gmsg.message;
                    byte seat = (byte) (nP - offset);
                    gwrmsg.nPlayer = seat;
                    if (seat < 0) {
                        gwrmsg.nPlayer = (byte) (playerCount + seat);
                    }
                    if (is2x2 && game.settings.humansVSbots2x2) {
                        gwrmsg.nPlayer = 0;
                    }
                    game.messageQueue.setAt(i, gwrmsg);
                    offset++;
                }
            }
            // Smiles are relayed the same way as chat, copying pack and smile into a new message
            // for each client.
            if (message.payload.getClass() == cSocketMessage.cShowSmile.class) {
                cSocketMessage.cShowSmile smile = (cSocketMessage.cShowSmile) message.payload;
                int nP = message.id;
                int offset = 0;
                if (is2x2 && game.settings.humansVSbots2x2) {
                    smile.nPlayer = 2;
                } else {
                    smile.nPlayer = nP + 1;
                }
                for (byte i = 0; i < game.messageQueue.getSize(); i++) {
                    cSocketMessage.cShowSmile sms = new cSocketMessage.cShowSmile();
                    sms.pack = smile.pack;
                    sms.smile = smile.smile;
                    byte seat = (byte) (nP - offset);
                    sms.nPlayer = seat;
                    if (seat < 0) {
                        sms.nPlayer = (byte) (playerCount + seat);
                    }
                    if (is2x2 && game.settings.humansVSbots2x2) {
                        sms.nPlayer = 0;
                    }
                    game.messageQueue.setAt(i, sms);
                    offset++;
                }
            }

            // Chat and smile messages fall through to base handling after being relayed.
            if (super.handleServerMessage(message.payload))
                return true;
            if (message.payload.getClass() == cSocketMessage.PlayersNameMessage.class) {
                return true;
            } else if (message.payload.getClass() == Byte.class) {
                return true;
            } else if (message.payload.getClass() == Integer.class) {
                return true;
            } else if (message.payload.getClass() == cSocketMessage.cHand.class) {
                return true;
            } else if (message.payload.getClass() == cSocketMessage.cMessageReceiveOK.class) {
                return true;
            } else if (message.payload.getClass() == cSocketMessage.cMessageProcessOK.class) {
                return true;
            }
            return message.payload.getClass() == cSocketMessage.cPing.class;
        }
        return false;
    }

    /**
     * After a snapshot that ends a round or game, ready is sent at once and restorePending waits
     * for the next deal; otherwise restorePending is cleared. The bet-round hooks run again with
     * restore true.
     */
    void onSnapshotRestored() {
        if (roundOver || gameOver) {
            sendMessage(readyMessage);
            readySent = true;
            restorePending = true;
        } else {
            restorePending = false;
        }
        if (firstBetRound) {
            onFirstBetRound(true);
        }
        if (secondBetRound) {
            onSecondBetRound(true);
        }
        rebuildNameLabels();
        rebuildScoreBoard();
        createResultBox();
    }

    /**
     * Clears roundOver without running any other round-end step.
     */
    void clearRoundOver() {
        roundOver = false;
    }

    /**
     * Hook that applies a first-round bet after makeBet.
     */
    void onFirstRoundBet(int bet) {

    }

    /**
     * Applies a nonzero redeal choice: hides the dialog and sends the choice for seats this device
     * drives. A positive value starts a redeal with a wait of five card animation times, and a
     * negative one runs onRedealDeclined.
     */
    void handleRedealChoice() {
        int o = pickRedealChoice();
        if (o != 0) {
            if (redealDialog != null) {
                redealDialog.hide();
            }
            showRedeal = false;
            if (isMyMove()) {
                sendMessage(TableScreen.obtainBet(o));
            }
            if (o > 0) {
                onRedealStarted();
                needRedeal = true;
                touchSpeed = cardSpeed * 5;
            } else {
                onRedealDeclined();
            }
            selectedAction = 0;
        }
    }

    /**
     * Turns an absolute player id into a local seat by subtracting mySeat and wrapping: with four
     * players and mySeat 3, id 1 becomes seat 2. Negative ids pass through unchanged.
     */
    int toSeat(int playerIndex) {
        if (playerIndex < 0)
            return playerIndex;
        int offset = playerIndex - mySeat;
        if (offset < 0)
            return playerCount + offset;
        return offset;
    }

    /**
     * The score rows are saved under the bigListPoints prefix that restoreBigList reads.
     */
    void saveBigList(Preferences prefs) {
        saveActors(prefs, "bigListPoints", bigListActors);
    }

    /**
     * Builds a scoreboard sized for the seat count and team mode, titled in the current language.
     */
    protected ScoreBoard createBigList() {
        ScoreBoard board = new ScoreBoard(game, playerCount, is2x2);
        board.setTitle(pointsLabels[getLanguage()]);
        return board;
    }

    /**
     * Hook run when a redeal is declined.
     */
    void onRedealDeclined() {

    }

    /**
     * Writes the count as key_size and each actor as key_i, the layout that restoreBigList and
     * loadGroup read.
     */
    void saveActors(Preferences prefs, String key, Array<Actor> actors) {
        prefs.putInteger(key + "_size", actors.size);
        for (int i = 0; i < actors.size; i++) {
            saveActor(prefs, key + "_" + i, actors.get(i));
        }
    }

    /**
     * Starts a press only when no choice is pending. It converts the screen point to world space,
     * shortens a wait above 0.5 to 0.2 so a touch speeds play up, and records the press time for
     * long-press detection.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            if (selectedAction == 0) {
                Vector3 vector3 = camera.unproject(new Vector3(screenX, screenY, 0));
                touchPos.set(vector3.x, vector3.y);
                if (touchSpeed > 0.5) touchSpeed = 0.2f;
                super.touchStart.set(touchPos);
                touchDownTime = System.currentTimeMillis();
                onTouchStart(touchPos);
            }
        } catch (Exception ex) {
            game.logError(ex);
        }
        return true;
    }

    /**
     * Drags are passed on even while a choice is pending, with the same wait shortening.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            Vector3 vector3 = camera.unproject(new Vector3(screenX, screenY, 0));
            touchPos.set(vector3.x, vector3.y);
            if (touchSpeed > 0.5) touchSpeed = 0.2f;
            onTouchDrag(touchPos);
        } catch (Exception ex) {
            game.logError(ex);
        }
        return true;
    }

    /**
     * A release shortens a wait and closes the last-trick view if it is open. Otherwise, a release
     * within 30 units of the press counts as a tap: under 1.5 seconds a normal tap, longer a chat
     * toggle. onTouchEnd then runs for the release.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        try {
            if (touchSpeed > 0.5) touchSpeed = 0.2f;
            if (inputLocked) {
                // With input locked, the release is reported as not handled.
                return false;
            }
            if (selectedAction == 0) {
                if (showLastTrick) {
                    showLastTrick = false;
                    return true;
                }
                Vector3 vector3 = camera.unproject(new Vector3(screenX, screenY, 0));
                touchPos.set(vector3.x, vector3.y);

                if (touchPos.dst(super.touchStart) < 30) {
                    if (System.currentTimeMillis() - touchDownTime < 1500) {
                        handleTap(touchPos);
                    } else {
                        handleChatToggle(touchPos);
                    }
                }

                onTouchEnd(touchPos);
            }
        } catch (Exception ex) {
            game.logError(ex);
        }
        return true;
    }

    /**
     * The redeal dialog's No button stores -1 and Yes stores 1, for pickRedealChoice to consume.
     */
    void createRedealButtons() {
        redealDialog = new ButtonDialog(this, redealText, 1.2f);
        redealDialog.addLeftButton(noText, 0.9f, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CardGame cardGame = BaseGameScreen.this.game;
                cardGame.playSound(cardGame.assets2.clickSound);
                BaseGameScreen.this.selectedAction = -1;
            }
        });
        redealDialog.addRightButton(yesText, 0.9f, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CardGame cardGame = BaseGameScreen.this.game;
                cardGame.playSound(cardGame.assets2.clickSound);
                BaseGameScreen.this.selectedAction = 1;
            }
        });
        stage.addActor(redealDialog);
    }

    /**
     * Long press in internet games. On the chat icon it opens chat when chat is available. On an
     * opponent's cards it toggles that seat's mute flag, which hides its bubbles, smiles and
     * stickers, and announces the change.
     */
    void handleChatToggle(Vector2 pos) {
        if (game.settings.internetGame) {
            if (chatSprite.getBoundingRectangle().contains(pos) && chatAvailable && interactive) {
                openChatDialog();
                return;
            }

            for (int i = 1; i < playerCount; i++) {
                SpreadPile table = players[i].table;
                if (table != null && findCardAt(table, pos) != null) {
                    boolean wasMuted = seatFlags[i];
                    seatFlags[i] = !wasMuted;
                    String[] arr = new String[]{" отключен", " відключений", " disabled"};
                    if (wasMuted)
                        arr = new String[]{" включен", " включений", " enabled"};

                    showLocalized(new String[]{"Чат игрока " + playerNames[i] + arr[game.settings.language],
                            "Чат гравця " + playerNames[i] + arr[game.settings.language],
                            "Chat " + playerNames[i] + arr[game.settings.language]});
                    return;
                }
            }
        }
    }

    /**
     * Saves the children under key_children with the same indexed layout.
     */
    void saveGroup(Preferences prefs, String key, Group group) {
        SnapshotArray<Actor> actors = group.getChildren();
        saveActors(prefs, key + "_children", actors);
    }

    /**
     * Draws the local hand. Cards with a suit of 0 to 3 and faceUp false are drawn with their
     * face, greyed when hints are on and the card is unplayable or a deal is running. The rest are
     * drawn as the card back with the card's rotation.
     */
    void drawCards() {
        if (dragPile.cardCount != 0) {
            for (int i = 0; i < dragPile.cardCount; i++) {
                Card2 cardO = dragPile.cards[i];
                if (!cardO.faceUp && cardO.getSuit() >= 0 && cardO.getSuit() < 4) {
                    if (!CardGame.cardHintVisible) {
                        cardO.setColor(Color.WHITE);
                    } else if (cardVisible[i] && !dealingActive) {
                        cardO.setColor(Color.WHITE);
                    } else {
                        cardO.setColor(0.8f, 0.8f, 0.8f, 1);
                    }
                    cardO.draw(getBatch());
                } else {
                    getBatch().draw(cardBackRegion, cardO.getX(), cardO.getY(),
                            cardO.getOriginX(),
                            cardO.getOriginY(),
                            cardO.getWidth(), cardO.getHeight(), 1, 1,
                            cardO.getRotation());
                }
            }
        }
    }

    void beforeTurn() {

    }

    /**
     * Group is tested first. Actors that are none of group, label or image write nothing.
     */
    void saveActor(Preferences prefs, String key, Actor actor) {
        if (actor instanceof Group) {
            prefs.putInteger(key + "_type", 1);
            saveGroup(prefs, key, (Group) actor);
        } else if (actor instanceof Label) {
            prefs.putInteger(key + "_type", 2);
            saveLabel(prefs, key, (Label) actor);
        } else if (actor instanceof Image) {
            prefs.putInteger(key + "_type", 3);
            saveImage(prefs, key, (Image) actor);
        }
    }

    /**
     * Redeal entry point, which is a full round reset here.
     */
    void restartRound() {
        resetRound();
    }

    /**
     * The texture path is saved only for file-backed textures. u and v are saved as fractions, so
     * loadImage can rebuild the region at any texture size.
     */
    void saveImage(Preferences prefs, String key, Image image) {
        Drawable drawable = image.getDrawable();
        if (drawable instanceof TextureRegionDrawable) {
            TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
            Texture texture = region.getTexture();
            if (texture.getTextureData() instanceof FileTextureData) {
                String path = ((FileTextureData) texture.getTextureData()).getFileHandle().path();
                prefs.putString(key + "_path", path);
            }
            prefs.putFloat(key + "_u", region.getU());
            prefs.putFloat(key + "_u2", region.getU2());
            prefs.putFloat(key + "_v", region.getV());
            prefs.putFloat(key + "_v2", region.getV2());
        }
        prefs.putFloat(key + "_width", image.getWidth());
        prefs.putFloat(key + "_height", image.getHeight());
        saveColor(prefs, key + "_color", image.getColor());
    }

    /**
     * Returns the shared instance from mainCards and changes its faceDown flag. null means no card
     * matched.
     */
    Card2 findCard(int suit, int rank, boolean faceDown) {
        // Linear search over mainCards by suit and rank.
        for (int i = 0; i < mainCards.length; i++) {
            if (mainCards[i].getSuit() == suit &&
                    mainCards[i].getRank() == rank) {
                Card2 c = mainCards[i];
                c.faceUp = faceDown;
                return c;
            }
        }
        return null;
    }

    void onSecondRoundBet(int bet) {
    }

    /**
     * Saves the text, the horizontal font scale and the colour under key suffixes.
     */
    void saveLabel(Preferences prefs, String key, Label label) {
        prefs.putString(key + "_text", label.getText().toString());
        prefs.putFloat(key + "_fontScale", label.getFontScaleX());
        saveColor(prefs, key + "_color", label.getColor());
    }

    /**
     * Back handling that closes one layer per call: base dialogs, the sticker picker, then the
     * smile picker, the open score list, the top stage actor of an open dialog, and otherwise the
     * quit dialog. It always reports the event handled.
     */
    @Override
    public boolean removeDialog() {
        if (super.removeDialog())
            return true;

        if (stickerPicker != null && stickerPicker.getStage() == stage) {
            stickerPicker.remove();
            focusInput();
            return true;
        } else if (smilePicker != null && smilePicker.getStage() == stage) {
            smilePicker.remove();
            focusInput();
            return true;
        }

        if (bigListVisible) {
            bigListVisible = false;
            game.playSound(game.assets2.bookSound);
            return true;
        } else if (dialogOpen) {
            stage.getActors().get(stage.getActors().size - 1).setVisible(false);
            dialogOpen = false;
            focusInput();
            return true;
        }
        openQuitDialog();

        return true;
    }

    /**
     * Hook run with the surrendering seat before the game is marked over.
     */
    void onSurrender(int seat) {
    }

    /**
     * Hook, checked again when the surrender action runs.
     */
    boolean canSurrender() {
        return true;
    }

    /**
     * Builds the localized words, textures, sprites, windows and the menu. buildUi must run first,
     * because chatPosition, smallButtonSize and extraPosition come from layoutPositions, and
     * initButtons must create bottomPanel before the exit image reads its spacing.
     */
    @Override
    public void initUi() {
        super.initUi();
        yesText = (new String[]{"Да", "Да", "Yes"})[getLanguage()];
        noText = (new String[]{"Нет", "Немае", "No"})[getLanguage()];
        betText = (new String[]{"Ставка", "Ставка", "Bet"})[getLanguage()];
        playText = (new String[]{"Играю", "Граю", "Play"})[getLanguage()];
        redealText = (new String[]{"Пересдача", "Перездача", "Redeal"})[getLanguage()];
        dropText = (new String[]{"Роспись", "Розпис", "Drop"})[getLanguage()];
        trumpText = (new String[]{"Козырь", "Козир", "Trump"})[getLanguage()];
        changeText = (new String[]{"Поменять", "Помiняти", "Change"})[getLanguage()];
        announceText = (new String[]{"Объявить", "Оголосити", "Announce"})[getLanguage()];
        discardText = (new String[]{"Сброс", "Сброс", "Drop"})[getLanguage()];
        tapSpeedHint = (new String[]{"Тап - ускорить", "Тап - прискорити", "Tap - accelerate"})[getLanguage()];
        betWaitingHint = (new String[]{"Ожидание ставки.", "Очікування ставки.", "Bet waiting."})[getLanguage()];
        tapContinueHint = (new String[]{"Тап - продолжить.", "Тап - продовжити.", "Tap - continue."})[getLanguage()];

        inputProcessor = this;
        backgroundRect = new ImageWithChildren(game.skin.getPatch("simpleBlueRect9"));
        backgroundRect.setSize(450, 150);
        backgroundRect.setPosition(getViewHeight(), getViewWidth(), Align.center);

        Texture sayBoxGraphicsTexture = getTexture2("universal/sayBox.png");

        // Five bubble variants from one cell: 0 as drawn, 1 flipped vertically, 2 flipped
        // horizontally, 3 and 4 flipped both ways.
        int h = 256;
        sayBoxRegions = new TextureRegion[6];
        sayBoxRegions[0] = new TextureRegion(sayBoxGraphicsTexture, 0, 0, 512, h);
        sayBoxRegions[1] = new TextureRegion(sayBoxGraphicsTexture, 0, 0, 512, h);
        sayBoxRegions[2] = new TextureRegion(sayBoxGraphicsTexture, 0, 0, 512, h);
        sayBoxRegions[3] = new TextureRegion(sayBoxGraphicsTexture, 0, 0, 512, h);
        sayBoxRegions[4] = new TextureRegion(sayBoxGraphicsTexture, 0, 0, 512, h);

        sayBoxRegions[1].flip(false, true);
        sayBoxRegions[2].flip(true, false);
        sayBoxRegions[3].flip(true, false);
        sayBoxRegions[3].flip(false, true);
        sayBoxRegions[4].flip(false, true);
        sayBoxRegions[4].flip(true, false);

        Texture timelineTexture = getTexture2("universal/timeline.png");
        timelineRegion = new TextureRegion(timelineTexture, 0, 0, 64, 64);

        Texture timerDigitsTexture = getTexture2("universal/timerDigits.png");
        timerDigitRegions = new TextureRegion[30];
        int c = 0, r = 0;
        // Cells run left to right, eight per row, so cell 9 starts at (128, 128).
        for (int i = 0; i < 30; i++) {
            timerDigitRegions[i] = new TextureRegion(timerDigitsTexture, 128 * c, 128 * r, 128, 128);
            c++;
            if (c >= 8) {
                r++;
                c = 0;
            }
        }

        menuSprite = createSprite(game.assets2.iconAt0);
        menuSprite.setSize(buttonSize.x, buttonSize.y);
        menuSprite.setCenter(getMaxHeight() - buttonSize.x / 2.0f - 5.0f, getMaxWidth() - buttonSize.y / 2.0f);

        lastTrickSprite = createSprite(game.assets2.iconAt256);
        lastTrickSprite.setSize(buttonSize.x, buttonSize.y);
        lastTrickSprite.setCenter(getMaxHeight() - buttonSize.x * 1.7f, getMaxWidth() - buttonSize.y / 2.0f);

        statsWindow = new ModalDialog(game, false) {
            @Override
            protected void layout() {

            }
        };

        statsWindow.setSize(super.extraPosition.x, super.extraPosition.y);
        statsWindow.setPosition(chatPosition.x, chatPosition.y, Align.center);

        leftButtonSprite = new Sprite(game.skin.getRegion("blueButton9"));
        leftButtonSprite.setSize(smallButtonSize.x, smallButtonSize.y);
        leftButtonSprite.setCenter(leftButtonPosition.x, leftButtonPosition.y);

        middleButtonSprite = new Sprite(game.skin.getRegion("blueButton9"));
        middleButtonSprite.setSize(smallButtonSize.x, smallButtonSize.y);
        middleButtonSprite.setCenter(middleButtonPosition.x, middleButtonPosition.y);

        rightButtonSprite = new Sprite(game.skin.getRegion("blueButton9"));
        rightButtonSprite.setSize(smallButtonSize.x, smallButtonSize.y);
        rightButtonSprite.setCenter(rightButtonPosition.x, rightButtonPosition.y);

        redealWindow = new Image(game.skin.getPatch("window9"));
        redealWindow.setSize(950, 500);
        redealWindow.setPosition(getViewHeight(), getViewWidth(), Align.center);

        createStatusLabels();
        initSayBoxes();

        createRedealButtons();
        initButtons();
        // The exit image is added only once; later initUi calls build it but skip adding it.
        Image exitImage = createImageFromRegion(game.assets2.iconAt0);
        exitImage.setSize(bottomPanel.spacing, bottomPanel.spacing);
        exitImage.setPosition(bottomPanel.x, bottomPanel.y, Align.center);
        exitImage.setTouchable(Touchable.disabled);
        if (!overlayInitialized) {
            overlayInitialized = true;
            bottomPanel.addDismissibleImage(exitImage);
        }
    }

    /**
     * Synchronized with makeBet. Applies the move from pickMove: 0 waits, and 100 goes to
     * onSpecialMove. A negative code is sent with suit and power both set to it, and a positive
     * move sends the table's top card. The wait, the turn timer and onMoveMade follow.
     */
    synchronized void playTurn(float delta) {
        beforeTurn();
        int n = pickMove();
        if (n != 0) {
            selectedAction = 0;
            lastActivityTime = System.currentTimeMillis();
            // A move clears readySent, so a later round end can send ready again.
            readySent = false;
            if (n == 100) {
                onSpecialMove();
                selectedAction = 0;
                return;
            }

            if (sendMoves && isMyMove()) {
                cSocketMessage.Move1000Message msg = TableScreen.obtainMove();
                if (n < 0) {
                    msg.card.power = msg.card.suit = (byte) n;
                    msg.startMariage = startMariage;
                } else {
                    Card2 card = cardTable.peekTopCard();
                    msg.card.suit = (byte) card.getSuit();
                    msg.card.power = (byte) card.getRank();
                    msg.startMariage = startMariage;
                }

                sendMessage(msg);
            }

            touchSpeed = cardSpeed;
            checkTurnTimer();
            onMoveMade(n);
        }
    }

    /**
     * Must fill seats and avatarPositions for every seat. buildUi and the bubble code read them.
     */
    abstract void createSeats();

    abstract void setupNameLabels();

    /**
     * Called by initLayout and at every resetRound.
     */
    abstract void setupHands();

    /**
     * Drawn every frame while the game is not over.
     */
    abstract void drawTableCards(float delta);

    abstract void drawBackground();

    abstract void setupTablePile();

    abstract void initCardPositions();

    abstract void initTablePositions();

    /**
     * Shown by finishRound, and hidden by onContinueGame after a round.
     */
    abstract void setPanelVisible(boolean visible);

    /**
     * Chooses the move or bet when autoPlay or the turn timer acts for the local seat. A 0 result
     * is treated as no action yet.
     */
    abstract int chooseAutoAction();

    /**
     * Decides which local cards are playable. setCardsVisible relies on it.
     */
    public abstract boolean isCardPlayable(Card2 card);

    /**
     * Called first when the player quits.
     */
    abstract void clearTable();

    /**
     * Returning true keeps updateGame waiting this frame.
     */
    abstract boolean hasTimeLeft(float delta);

    /**
     * Applies a nonzero move after it is sent.
     */
    abstract void onMoveMade(int move);

    abstract void updateCardSprites();

    /**
     * Returns the seat to lead a new round, or a negative value for none.
     */
    abstract int findFirstPlayer();

    /**
     * Handles a tap on the local turn or while spectating.
     */
    abstract void onPlayerTap(Vector2 pos);

    // Hook run when leaving the room (program A's OnCancelConnect); no table overrides it.
    void stopGame() {}

    // Hook run when a round ends and the game goes on (program A's OnRoundOver); no table
    // overrides it.
    void onRoundEnded() {}
}
