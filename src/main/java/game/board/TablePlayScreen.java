/*
 * Base screen for turn-based table games, run each frame through updateGame. Before any deal is
 * running, updateGame reads incoming messages from a network client or a local message queue. It
 * then watches the connection, counts down animation delays, deals cards step by step, waits out
 * the pause before a deal, and finally asks the subclass for the next bet, redeal answer or move.
 * A move comes from pickPlayAmount, pickBetAmount or pickRedealAmount, and the chosen value is
 * applied through the abstract onPlayMove and the answer hooks. The methods share state through
 * flags such as roundFinished, gameOver, betPending, roundMessagePending, newGamePressed and
 * canSendMessages, and the local player's answer is held in pendingAction until it is used. A game
 * is saved and restored through saveState and restoreState, which use the same preference keys.
 */
package game.board;

import app.ui.dialog.QuitSurrenderDialog;

import app.cards.ShadowLabel;

import app.network.MessageQueue;

import app.game.ui2.LabelBubble;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

import app.stats.GameStats;

import app.ui.theme.ThemeManager;
import app.ui.button.BlueNinePatchButton;

import ai.strategy.MoveStrategy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import layout.SeatLayout;
import app.chat2.PrivateChats;
import game.ui.SpeechBubble;

import java.util.ArrayList;
import java.util.List;

import app.minelor.CardGameScreen2.LayerSlot;

import game.ui.BaseDialog;
import game.ui.MessagePanel;
import game.ui.ResultBoard;
import game.ui.ScoreBoard;

import panels.PlayerNamesPanel;

public abstract class TablePlayScreen extends CardGameScreen {
    /**
     * One anchor point per seat, rebuilt in createCardActors 35 scaled units to the side of that
     * seat's name bubble; positionAvatar places the turn indicator here.
     */
    protected Vector2[] seatPosition;
    private TextureRegion[] sayBoxFrames;
    private TextureRegion timelineRegion;
    private TextureRegion[] timerDigitFrames;
    private Image timerImage;
    /**
     * Board of round points. It stays null when there are more than five players, so every caller
     * checks it for null.
     */
    ResultBoard cardStack;
    String[] currentRoundPointsStr;
    private ShadowLabel statusLabel;
    /**
     * Points gained in the current round per seat, or per pair in pair mode, where only the first
     * two entries are filled by updateScores.
     */
    int[] currentRoundPointsNum;
    String yesText;
    String noText;
    String betText;
    protected BaseDialog yesNoDialog;
    String playText;
    String redealText;
    String refuseText;
    String trumpText;
    String changeText;
    String announceText;
    String dropText;
    String tapAccelerateText;
    String betWaitingText;
    String tapContinueText;
    String tapContinueLongText;
    String tapAccelerateLongText;
    String betWaitingLongText;
    private Actor tableActor;
    Rectangle tableBounds;
    ClickListener tableClickListener;
    MessagePanel infoBox;
    protected Image avatarImage;
    private long timeLimitMillis;
    /**
     * Index of the digit frame on screen, so updateTimerImage swaps the drawable only when the
     * remaining second changes.
     */
    private int lastTimerFrame;
    private long elapsedMillis;
    private Vector2 statusPosition;
    private int secondsLeft;
    LabelBubble[] cardActors;
    private QuitSurrenderDialog pauseOverlay;
    /**
     * Seconds until the connection check task runs. show and resume set it to 5, and after each
     * run it is set to 10; at zero or below the check does not run.
     */
    private float pendingTimer;
    protected ScoreBoard roundInfoTable;
    private CardGameScreen.ConnectionCheckTask connectionCheck;
    protected PlayerNamesPanel roundScoreTable;
    private int numRounds = 0;
    /**
     * When set, a non-local turn in updateGame calls makeChoice(true); wantsFalse below does the
     * same with false and is checked second.
     */
    boolean wantsTrue = false;
    boolean wantsFalse = false;
    protected boolean playerCanMove = false;
    /**
     * RGBA8888 value with equal colour channels and full alpha; seatColor returns it for every
     * card.
     */
    protected final Color shadeColor = new Color(0xcfcfcfff);
    public boolean specialRound = false;
    /**
     * Set by setWaitingForBet. saveState stores it through needsDropTableCards, so an override of
     * that method decides what is saved.
     */
    private boolean needDropTableCards = false;
    boolean roundMessagePending = false;
    boolean roundEnding = false;
    /** The round was dealt again after a redeal; the dealer stays. */
    boolean lastRedeal;
    public boolean betPending = false;
    /**
     * Only written and read by saveState and restoreState in this class.
     */
    private int playerWinTorg = -1;
    public boolean startGameRound = false;
    boolean roundFinished = false;
    protected boolean hintEnabled = true;
    private boolean firstSurrender = true;
    public int gameWinPoints = 0;
    /**
     * Winning seat, or -1 while there is none. A value of 0 means the local seat won, which
     * isSurrenderTurn and the stats read as a win.
     */
    int playerWin = -1;
    /**
     * saveState replaces a negative value with 0 before storing it.
     */
    public int playerDeal = -1;
    boolean waitingForTurn = false;
    /**
     * Counts down only while connected to an internet game without a lost connection. The first
     * check comes after 10 seconds and later checks every 5.
     */
    float connectionCheckTimer = 10f;
    private boolean showTurnTimer = true;
    /**
     * Evaluated once when the screen is built, so later changes to the network client or settings
     * do not change it.
     */
    private boolean onlineGame = game.networkClient != null && game.settings.internetGame;
    protected boolean allowsSpecialPlay = false;
    private boolean exitPending = false;
    boolean allowsSurrender = true;
    private boolean pausedByUser = false;
    /**
     * Three entries chosen by getLanguage(), used as the title of the score table.
     */
    String[] pointsLabels = {"\u041e\u0447\u043a\u0438:", "\u041e\u0447\u043a\u0438:", "Points:"};
    /**
     * Passed as a whole to showMessage when nothing has been received for 15 seconds.
     */
    final String[] connectionLostTexts = {
            "\u041f\u0440\u043e\u043f\u0430\u0434\u0430\u0435\u0442 \u0441\u0432\u044f\u0437\u044c",
            "\u041f\u0440\u043e\u043f\u0430\u0434\u0430\u0435 \u0437\u0432'\u044f\u0437\u043e\u043a",
            "Connection lost"
    };
    protected boolean resetScores = true;
    protected int surrenderSeat = -1;
    /**
     * The local player's answer: 0 while none is given, 1 from the Yes button, -1 from No. A play
     * value of 100 is taken as a pass in tryAdvanceTurn.
     */
    public int pendingAction = 0;
    String passText = (new String[]{"\u041f\u0430\u0441", "\u041f\u0430\u0441", "Pass"})[getLanguage()];
    private float fontScale = 0.7f;
    /**
     * While set, isSeatActive reports no seat as active and resetGame keeps the existing points.
     */
    boolean suspended = false;
    boolean active;

    /**
     * The screen is marked ready at once unless the game forces fullscreen, and an online game is
     * always ready.
     */
    public TablePlayScreen(CardGame game, String name, byte variant) {
        super(game);
        busy = false;
        active = true;
        initialized = true;
        ready = !game.forceFullscreen;
        if (isOnline) ready = true;
        gameId = name;
        gameVariant = variant;
        hadPing = true;
    }

    /**
     * The position is recomputed on every call because it follows the top of seat 0's name bubble,
     * which moves on relayout.
     */
    private void layoutStatusLabel() {
        if (statusLabel != null) {
            computeStatusPosition();
            statusLabel.setFontScale(fontScale * game.getScaleFactor());
            statusLabel.setPosition(statusPosition.x, statusPosition.y, Align.center);
        }
    }

    /**
     * The timer is a 100 by 100 image pinned 5 units from the bottom-left corner, scaled by
     * clampScale(1.7) around that corner so it grows away from the screen edges.
     */
    private void layoutTimerImage() {
        timerImage.setSize(100, 100);
        timerImage.setOrigin(Align.bottomLeft);
        timerImage.setScale(game.clampScale(1.7f));
        timerImage.setPosition(5, 5, Align.bottomLeft);
    }

    /**
     * The origin and the position both use the seat's alignment, so the rotation and scale pivot
     * on the seat anchor rather than on the bubble's corner.
     */
    private LabelBubble createLabelBubble(String playerName, SeatLayout playerSeat) {
        LabelBubble p = new LabelBubble(game, playerName);
        p.setOrigin(playerSeat.getAlign());
        p.setRotation(playerSeat.getRotation());
        p.setScale(game.getScaleFactor());
        p.setPosition(playerSeat.getX(), playerSeat.getY(), playerSeat.getAlign());
        return p;
    }

    // Turn indicator that keeps flipping horizontally.
    private void createAvatarImage() {
        // An earlier indicator is removed first, so calling this again leaves no stray copy on the
        // stage.
        if (avatarImage != null) avatarImage.remove();
        avatarImage = new Image(game.assets2.swordRegion);
        avatarImage.setSize(50, 50);
        avatarImage.setOrigin(Align.center);
        // Scaling x to -1 over 2 seconds and back, repeated forever, mirrors the image to and fro.
        avatarImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(-1, 1, 2f), Actions.scaleTo(1, 1, 2f))));
    }

    /**
     * The timer starts on the last digit frame and hidden; updateTimerImage shows it and chooses
     * the frame.
     */
    private void createTimerImage() {
        lastTimerFrame = timerDigitFrames.length - 1;
        timerImage = new Image(timerDigitFrames[lastTimerFrame]);
        layoutTimerImage();
        timerImage.setVisible(false);
        addToLayer(timerImage, LayerSlot.MIDDLE_TOP);
    }

    /**
     * The offset is 35 scaled units along x, positive for right-aligned seats and negative
     * otherwise, turned by the seat rotation. Example: scale 1, left align, rotation 90 gives
     * (-35,0) rotated to (0,-35), so the point sits 35 below the seat.
     */
    private Vector2 computeSeatPosition(Actor p, SeatLayout playerSeat) {
        Vector2 vOffset;
        if (playerSeat.getAlign() == Align.right)
            vOffset = new Vector2(game.getScaleFactor() * 35f, 0).rotateDeg(playerSeat.getRotation());
        else
            vOffset = new Vector2(game.getScaleFactor() * -35f, 0).rotateDeg(playerSeat.getRotation());

        return new Vector2(playerSeat.getX() + vOffset.x, playerSeat.getY() + vOffset.y);
    }

    /**
     * The buttons only set pendingAction and close the dialog; pickRedealAmount reads the answer
     * later from updateGame. redealText must already be set, and createUi sets it before calling
     * this.
     */
    private void createYesNoDialog() {
        yesNoDialog = new BaseDialog(game, redealText, 1.2f);
        yesNoDialog.addLeftButton(noText, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent a, float x, float y) {
                game.playSound(game.assets2.clickSound);
                pendingAction = -1;
                yesNoDialog.remove();
            }
        });
        yesNoDialog.addRightButton(yesText, 0.9f, 1f, new ClickListener() {
            @Override
            public void clicked(InputEvent a, float x, float y) {
                game.playSound(game.assets2.clickSound);
                pendingAction = 1;
                yesNoDialog.remove();
            }
        });
    }

    private boolean canShowHint() {
        return hintEnabled;
    }

    /**
     * In portrait the table takes 80% of the width, in landscape 70%. tableBounds is rebuilt
     * afterwards so it matches the new size and centre.
     */
    private void layoutTableActor() {
        if (tableActor != null) {
            if (game.isPortrait()) {
                // Portrait subtracts 1.2 card heights unscaled; landscape scales that margin too.
                tableActor.setSize(game.getViewWidth() * 0.8f, game.getViewHeight() - cardSize.height * 1.2f);
            } else {
                tableActor.setSize(game.getViewWidth() * 0.7f, game.getViewHeight() - cardSize.height * 1.2f * game.getScaleFactor());
            }
            tableActor.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
            tableBounds = new Rectangle(tableActor.getX(), tableActor.getY(), tableActor.getWidth(), tableActor.getHeight());
        }
    }

    @Override
    public void initGame() {
        initState();
        super.initGame();
        currentRoundPointsStr = new String[numPlayers];
        currentRoundPointsNum = new int[numPlayers];
        players = new MoveStrategy[numPlayers];
        autoPlayDelay = 1.2f;
        createSeats();
        initialize();
    }

    /** Program A's SetDefaults: the seat count, before the table is built. */
    @Override
    void prepareScreen() {
        initState();
    }

    /** The seats' players are set up once the players array exists. */
    public void initialize() {
    }

    /**
     * A table tap ends a finished round the same way a timeout does in handleTimeout. Otherwise it
     * cuts any pending delay above 0.3 seconds to 0.01, so updateGame moves on the next frame; for
     * example lastAnimDelay 1.0 becomes 0.01.
     */
    protected void createTableListener() {
        tableClickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (gameOver) return;
                if (roundFinished) {
                    canSendMessages = true;
                    // An online client without a local queue only hides the results and waits for
                    // the server to start the round; everyone else resets the round here.
                    if (isOnline && game.messageQueue == null) {
                        roundFinished = false;
                        hideCardStack();
                    } else resetRound();
                    // newGamePressed keeps a repeated tap from sending the ready message twice.
                    if (game.settings.internetGame && !newGamePressed) {
                        sendMessage(readyMessage);
                        newGamePressed = true;
                    }
                    // The full animation delay is set again so the new round does not begin on the
                    // same frame as the tap.
                    lastAnimDelay = animDelay;
                    return;
                }
                if (lastAnimDelay > 0.3f) lastAnimDelay = 0.01f;
                if (lastTime > 0.3f) lastTime = 0.01f;
            }
        };
    }

    void showSeatScore(int seat) {
        if (roundInfoTable != null) roundInfoTable.setScore(seat, points[seat], 0);
    }

    /**
     * Returns roundFinished. updateGame uses it to choose between the timeout pings and the
     * non-local turn branch.
     */
    boolean isLocalTurn() {
        return roundFinished;
    }

    void sendSeatPoints(int pl, int points) {
        if (roundInfoTable != null) roundInfoTable.setScore(pl, points, 0);
    }

    /**
     * Any old board is removed before the new one is built. The board ignores touches so taps fall
     * through to the table actor.
     */
    void createCardStack() {
        if (numPlayers > 5) return;
        hideCardStack();
        cardStack = new ResultBoard(game, numPlayers, pairMode);
        cardStack.setupPlayers(playerNames);
        cardStack.setTouchable(Touchable.disabled);
    }

    void setSeatColor(int seat, Color c) {
        if (roundInfoTable != null) roundInfoTable.setScoreColor(seat, c);
    }

    /**
     * Whether the seat of the local hand is active; makeChoice and applyRedeal send bet messages
     * only when it is.
     */
    boolean isSeatVisible() {
        return isSeatActive(playerHand);
    }

    /**
     * While waiting, the tap-to-speed-up hint is shown, and updateGame lets the turn branch run
     * even if a message is pending.
     */
    protected void setWaitingForBet(boolean waiting) {
        needDropTableCards = waiting;
        if (waiting) showStatus(tapAccelerateLongText);
        else hideStatus();
    }

    @Override
    public boolean showExitDialog() {
        if (pauseOverlay != null) pauseOverlay.remove();
        Runnable localSurrenderCallback;
        // && binds tighter than ||, so only quitting is offered when a started game is over, when
        // an online game has a surrender seat or three or more players with surrender allowed, or
        // when canDismissExit says so.
        if (startTime != 0 && gameOver || (surrenderSeat >= 0 || numPlayers >= 3 && allowsSurrender) && isOnline || canDismissExit()) {
            localSurrenderCallback = null;
        } else {
            localSurrenderCallback = () -> {
                if (canSurrender() && !gameOver) {
                    // In local mode the hand whose turn it is surrenders; otherwise it is the
                    // local seat 0.
                    if (isLocal) surrenderSeat = playerHand;
                    else surrenderSeat = 0;
                    onSeatSurrender(surrenderSeat);
                    showChatBubble(surrenderSeat, game.localize("surrenderStr"), 5f);
                    gameOver = true;
                    showNewGame();
                    // The seat after the one that surrendered wins. For example, with 4 players
                    // and seat 3 surrendering, nextSeat wraps to 0.
                    playerWin = nextSeat(surrenderSeat);
                    if (isOnline) {
                        // The message carries the local absolute player index; a receiver turns it
                        // into its own relative seat in processMessage.
                        cSocketMessage.SurrenderMessage msg = new cSocketMessage.SurrenderMessage();
                        msg.lostID = myPlayerIndex;
                        sendMessage(msg);
                    }
                    endGame(playerWin);
                    if (!isOnline) clearSavedState();
                }
            };
        }

        // The quit action is always offered; the surrender action is offered only when the
        // callback above is not null.
        pauseOverlay = new QuitSurrenderDialog(game,
                () -> {
                    exitGame();
                    onGameEnd();
                    if (game.settings.internetGame) game.hideBanner();
                },
                localSurrenderCallback);
        addToLayer(pauseOverlay, LayerSlot.TOP);
        return true;
    }

    /**
     * Offline with a local queue, seat 0 is always active. In 2x2 humans-versus-bots only seats 1
     * and 3 are active, and any other seat is active unless the queue holds index seat-1. For
     * example, seat 2 is inactive when the queue contains 1. With a network client only seat 0 is
     * active.
     */
    boolean isSeatActive(int seat) {
        if (suspended) return false;
        if (!onlineGame && game.networkClient == null) {
            if (game.messageQueue != null) {
                if (seat == 0) return true;
                if (pairMode && game.settings.humansVSbots2x2) return seat == 1 || seat == 3;
                return !game.messageQueue.contains(seat - 1);
            }
            return false;
        }
        return seat == 0;
    }

    /**
     * The score table is created on first use and then added again at the top layer.
     */
    protected void showRoundScore() {
        if (roundScoreTable == null) roundScoreTable = createRoundScoreTable();
        addToLayer(roundScoreTable, LayerSlot.TOP);
    }

    /**
     * Clears every per-round flag, timer and counter so the next updateGame passes wait out
     * newGameDelay (1 second) and then call startDeal.
     */
    void resetRound() {
        game.hideBanner();
        createTableActor();
        createCardActors();
        hideStatus();
        if (infoBox != null) infoBox.remove();
        // The result board is built only when none exists, and it is hidden again below;
        // finishRoundSetup shows it when the round ends.
        if (cardStack == null) {
            hideCardStack();
            createCardStack();
        }
        dealTimer = 2f;
        pendingAction = 0;
        turnCount = 0;
        surrenderSeat = -1;
        playerCanMove = false;
        lastMessageTime = 0;
        // Restarting the clock here keeps a long earlier silence from counting against the new
        // round.
        lastMessageReceived = System.currentTimeMillis();
        newGamePressed = false;
        dealTimer = 1f;
        gameStarted = false;
        roundFinished = false;
        gameOver = false;
        roundStarted = true;
        roundEnding = false;
        startGameRound = false;
        playerWin = -1;
        newGameDelay = 1;
        hideCardStack();
        // Messages already sent in the last round are forgotten.
        sentMessages.clear();
    }

    /**
     * The board is added at the top layer but ignores touches, so a tap still reaches the table
     * and continues.
     */
    protected void showCardStackHint() {
        if (cardStack != null) {
            cardStack.setTouchable(Touchable.disabled);
            addToLayer(cardStack, LayerSlot.TOP);
        }
    }

    /**
     * Wraps to seat 0 after the last seat; for example, with 4 players, seat 3 is followed by 0.
     */
    public int nextSeat(int seat) {
        return (seat + 1 >= numPlayers) ? 0 : seat + 1;
    }

    /**
     * Nothing is shown when no hand is in turn or hints are off. The indicator is added to the
     * stage only once and moved on later calls.
     */
    protected void showAvatar() {
        if (playerHand < 0) return;
        if (!canShowHint()) return;

        layoutAvatar();
        if (avatarImage.getStage() == null)
            addToLayer(avatarImage, LayerSlot.DOWN);
    }

    @Override
    void resetGame() {
        if (gameResultPanel != null) gameResultPanel.remove();
        if (newGameButton != null) newGameButton.remove();
        game.hideBanner();
        roundStarted = true;
        if (baseDelay == 0) {
            baseDelay = animDelay;
            defaultTime = animationTime;
        }
        numRounds = 0;
        // Points start over unless resetScores is false. While suspended the existing points are
        // kept as they are.
        if (!suspended) {
            if (resetScores) points = new int[numPlayers];
            else {
                if (points == null) points = new int[numPlayers];
            }
        }
        // prevPoints starts at zero, so updateScores measures the first round from zero.
        prevPoints = new int[numPlayers];
        startTime = System.currentTimeMillis();
        // For the first offline game, the opponents are set up before their name bubbles are made.
        if (!isOnline && cardActors == null) {
            setupOpponents();
            createCardActors();
        }
        resetRound();
        gameRoundStarted = true;

        if (showsRoundInfo()) {
            createRoundInfo();
        }

        createCardStack();
        game.hideBanner();
        refreshWidgets();
    }

    /**
     * A round still in play stops sending until the game resumes; a finished round or game at once
     * tells the other side this player is ready.
     */
    void resumeRound() {
        if (!roundFinished && !gameOver) {
            canSendMessages = false;
        } else {
            sendMessage(readyMessage);
            newGamePressed = true;
            canSendMessages = true;
        }
        createCardActors();
        if (showsRoundInfo()) {
            createRoundInfo();
        }
        createCardStack();
    }

    /**
     * Does nothing in demo mode. statusLabel must exist, and createUi creates it.
     */
    protected void showStatus(String s) {
        if (!game.demoMode) {
            statusLabel.setText(s);
            statusLabel.setVisible(true);
            layoutStatusLabel();
        }
    }

    void onFirstAnswer(int answer) {
    }

    /**
     * Rebuilding the bubbles also rebuilds seatPosition, so the avatar and status label below are
     * placed against the new layout.
     */
    protected void relayout() {
        createCardActors();
        if (timerImage != null) layoutTimerImage();
        layoutAvatar();
        if (statusLabel != null) layoutStatusLabel();
    }

    @Override
    public void updateGame(float delta) {
        // The timer digits update before any early return, so they keep counting while a save
        // loads or a player has left.
        updateTimerImage();
        if (playerLeftRoom) return;
        if (loadingSave) return;

        // Incoming messages are handled only while nothing is being dealt.
        if (!dealing && newGameDelay <= 0) {
            // Over the network, special messages are read only while connected, with no ordinary
            // messages pending and allowsTimeout true. A local queue is read only at capacity 0.
            if (game.networkClient != null && points != null) {
                if (game.networkClient.isConnected() && game.networkClient.pendingCount() == 0 && allowsTimeout()) {
                    Object m = game.networkClient.pollSpecialMessage();
                    if (m != null) {
                        lastReceivedId = ((cSocketMessage.cSpecialMessage) m).id;
                        onSpecialMessage(m);
                    }
                }
            } else if (game.messageQueue != null && points != null
                    && game.messageQueue.getCapacity() == 0 && allowsTimeout()) {
                MessageQueue.Envelope m = game.messageQueue.pollEnvelope();
                if (m != null) {
                    onQueuedEnvelope(m);
                }
            }
        }

        // Because of short-circuit evaluation, the check timer counts down only while connected to
        // an internet game that is not marked as lost.
        if (game.networkClient != null && game.networkClient.isConnected() && game.settings.internetGame
                && !connectionLost && (connectionCheckTimer -= delta) <= 0) {
            connectionCheckTimer = 5f;
            // Example: 20 seconds without data shows the lost-connection text; only past 25
            // seconds does a server game disconnect and stop this frame.
            if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime() > 15000) {
                showMessage(connectionLostTexts);
            }
            if (System.currentTimeMillis() - game.networkClient.getLastReceiveTime() > 25000)
                if (game.settings.internetServerGame) {
                    game.networkClient.disconnect();
                    return;
                }
        }

        super.updateGame(delta);
        if (paused) return;

        // The connection check runs only after show has created it.
        if (pendingTimer > 0) {
            if (connectionCheck != null) {
                pendingTimer -= delta;
                if (pendingTimer <= 0) {
                    connectionCheck.run();
                    pendingTimer = 10f;
                }
            }
        }

        updateTable(delta);

        // In the fast modes a delay over 1 second is cut to 0.9.
        if ((CardGameScreen.botsFastMode || CardGameScreen.fastAnimation) && lastAnimDelay > 1) {
            lastTime = 0.9f;
            lastAnimDelay = 0.9f;
        }

        // The fast timer together with fast animation removes the delays entirely.
        if (fastTimer && CardGameScreen.fastAnimation) {
            lastTime = 0;
            lastAnimDelay = 0;
        }
        lastAnimDelay -= delta;
        lastTime -= delta;

        // These gates run in order: until both delays run out and no turn is awaited, neither the
        // deal nor any turn logic runs this frame.
        if (lastAnimDelay > 0) return;
        if (waitingForTurn) return;
        if (lastTime > 0) return;
        if (dealing) {
            dealNextCard(delta);
            return;
        }
        // Program A's newGameStart: the pause before a round's deal; the deal starts when it ends.
        if (newGameDelay > 0) {
            newGameDelay -= delta;
            if (newGameDelay <= 0 && !dealing && !gameStarted) startDeal();
            return;
        }

        // startBetRound set this flag; the round starts again with lastRedeal set, or an online
        // client waits for the server.
        if (roundMessagePending) {
            roundEnding = lastRedeal = true;
            if (isOnline && game.messageQueue == null) {
                canSendMessages = true;
            } else restartRound();

            if (game.settings.internetGame && !newGamePressed) {
                sendMessage(readyMessage);
                newGamePressed = true;
            }
            roundMessagePending = false;
            return;
        }

        // The turn step runs when the round is ending, a redeal answer is due, no player wait is
        // needed, or input is blocked. Online it also needs input unblocked and either cards to
        // drop or no pending message accepted; acceptPendingMessage is reached only when cards
        // need not be dropped, and it can use up a message.
        if ((roundEnding || betPending || !shouldWaitForPlayer(delta) || inputBlocked)
                && (!isOnline || (needDropTableCards && !inputBlocked || !acceptPendingMessage()) && !inputBlocked)) {
            // An online client that may send hands the whole turn to onAutoTurn.
            if (game.networkClient != null && isOnline && canSendMessages) {
                game.networkClient.pendingCount();
                onAutoTurn();
                return;
            }
            if (roundEnding) return;

            // Ask the server to move on when nothing has arrived for a while.
            if (isLocalTurn() && !gameOver && gameRoundStarted && game.settings.internetGame) {
                // After 20 seconds of silence the server is pinged with id 1000 when more than 3
                // turns have passed, otherwise with id 1001. Clearing lastMessageTime stops
                // repeats until a new message sets it again.
                if (lastMessageTime != 0 && System.currentTimeMillis() - lastMessageTime > 20000 && turnCount > 3) {
                    cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
                    msg.id = 1000;
                    if (game.networkClient != null)
                        game.networkClient.sendMessage(msg);
                    lastMessageTime = 0;
                    return;
                }

                if (lastMessageTime != 0 && System.currentTimeMillis() - lastMessageTime > 20000) {
                    cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
                    msg.id = 1001;
                    if (game.networkClient != null)
                        game.networkClient.sendMessage(msg);
                    lastMessageTime = 0;
                    return;
                }
            }
            // On a turn that is not the local one, the order is: redeal answer, the wait hook, the
            // pending yes or no choice, then a play move, but only while a round or special round
            // is running.
            if (!isLocalTurn() && !gameOver) {
                if (betPending) {
                    applyRedeal();
                    return;
                }
                if (isWaitingForOthers(delta)) return;

                if (wantsTrue) {
                    makeChoice(true);
                    return;
                }
                if (wantsFalse) {
                    makeChoice(false);
                    return;
                }

                if (startGameRound || specialRound) {
                    tryAdvanceTurn(delta);
                }
                return;
            }
            // Reached when isLocalTurn is true, or when the game is over.
            handleTimeout();
        }
    }

    /**
     * Does nothing until createCardActors has filled seatPosition, or when playerHand is out of
     * range.
     */
    protected void layoutAvatar() {
        if (seatPosition == null) return;
        if (playerHand >= 0 && playerHand < seatPosition.length) {
            avatarImage.setSize(50f * game.getScaleFactor(), 50f * game.getScaleFactor());
            avatarImage.setOrigin(Align.center);
            positionAvatar();
        }
    }

    void onBeforeChoice() {
    }

    /**
     * The indicator moves only if the name bubble of the seat in turn exists.
     */
    protected void positionAvatar() {
        if (seatPosition == null) return;
        Vector2 dv = seatPosition[playerHand];
        if (dv != null) {
            if (cardActors != null && cardActors[playerHand] != null) {
                avatarImage.setPosition(dv.x, dv.y, Align.center);
            }
        }
    }

    void restartRound() {
        resetRound();
    }

    @Override
    void onContinueGame() {
        createCardStack();
        if (roundFinished && cardStack != null) {
            cardStack.updateValues(currentRoundPointsNum, 0);
            showCardStackHint();
        }
    }

    void hideAvatar() {
        hideAvatarImage();
    }

    void onSecondAnswer(int answer) {
    }

    /**
     * Example: turnTimer 120 gives 120000 ms. After 100500 ms, (120000-100500)/1000 = 19, so frame
     * 19 is shown. Only 0 to 29 seconds have frames; outside that range, or when another seat is
     * in turn, the timer is hidden.
     */
    protected void updateTimerImage() {
        if (game.settings.internetGame && timerImage != null) {
            if (playerHand != 0) {
                timerImage.setVisible(false);
                return;
            }
            timeLimitMillis = (long) turnTimer * 1000L;
            elapsedMillis = System.currentTimeMillis() - turnStartMillis;
            secondsLeft = ((int) timeLimitMillis - (int) elapsedMillis) / 1000;
            if (secondsLeft >= 0 && secondsLeft < 30 && showTurnTimer) {
                timerImage.setVisible(true);
                if (lastTimerFrame != secondsLeft) {
                    timerImage.setDrawable(new TextureRegionDrawable(timerDigitFrames[secondsLeft]));
                }
                lastTimerFrame = secondsLeft;
                return;
            }
            timerImage.setVisible(false);
        }
    }

    @Override
    void sendResult(int res, int playerWin) {
        super.sendResult(res, playerWin);
        pendingAction = 0;
        removeDialogs();
        newGamePressed = false;
        gameRoundStarted = false;

        if (yesNoDialog != null) yesNoDialog.remove();
        // Stats are recorded only for offline games that are not local.
        if (!isOnline && !isLocal) recordGameStats();
        if (!isOnline) {
            game.settings.SaveLastWin(res == 0);
            if (game.forceFullscreen && !game.showFullScreenAtStartGame && !game.isWebGl()) {
                // An interstitial is shown after a loss that isn't a draw when showAdsAfterLost
                // is set; otherwise when showAdsAfterWin is.
                if (this.playerWin != 0 && !gameDraw) {
                    if (game.showAdsAfterLost) game.showInterstitial(() -> {
                    });
                } else {
                    if (game.showAdsAfterWin) game.showInterstitial(() -> {
                    });
                }
            }
            // The banner is shown hidden when the local hand is empty, otherwise shown with the
            // widgets refreshed.
            if (players != null && players[0] != null && players[0].moveList != null
                    && players[0].moveList.getCardCount() == 0) {
                game.showBanner(false);
            } else {
                game.showBanner(true);
                refreshWidgets();
            }
        }
        showNewGame();

        // A finished offline game leaves no save to resume.
        if (!isOnline) clearSavedState();
    }

    /** The New game button in the bottom right corner: a tap starts the next game, offline or as the room's host. */
    @Override
    void showNewGame() {
        if (newGameButton != null) newGameButton.remove();
        if (game.networkClient != null) return;
        BlueNinePatchButton button = new BlueNinePatchButton(game);
        // The button is 260 by 120, scaled around its bottom-right corner and placed 20 units from
        // the right edge and 10 from the bottom.
        button.setSize(260, 120);
        button.setOrigin(Align.bottomRight);
        button.setScale(game.getScaleFactor());
        button.setPosition(game.getViewWidth() - 20, 10, Align.bottomRight);
        button.setLabelText(game.localize("newGameStr"), 0.7f);
        button.setClickAction(() -> {
            button.remove();
            resetGame();
        });
        // Kept in newGameButton so the next call or resetGame can remove it.
        newGameButton = button;
        addToLayer(button, LayerSlot.TOP);
    }

    void onSeatSurrender(int seat) {
    }

    /**
     * The list of rounds is stored as JSON under "RoundInfo", the key restoreRoundInfo reads.
     * roundScoreTable must exist, and createUi creates it.
     */
    void saveRoundInfo(Preferences prefs) {
        List rounds = roundScoreTable.getRounds();
        prefs.putString("RoundInfo", new Json().toJson(rounds));
    }

    /**
     * Seat 0 answers automatically only in fast mode or once after autoPlayNext; otherwise
     * pendingAction is returned. Other seats, while play goes on, get the bot's answer offline or
     * on an active queue seat, else the defaults. A result of 0 makes makeChoice wait.
     */
    int pickBetAmount(boolean first) {
        if (playerHand == 0) {
            if (CardGameScreen.fastAnimation || autoPlayNext) {
                autoPlayNext = false;
                return pickTurnAction();
            }
        } else if (!connectionLost && !gameOver && !roundFinished) {
            if (!isOnline) {
                if (first) return players[playerHand].waitTurns();
                return players[playerHand].getStatus();
            }
            if (game.messageQueue != null && isSeatVisible()) {
                return first ? players[playerHand].waitTurns() : players[playerHand].getStatus();
            }
            if (first) return defaultBet();
            return defaultBetAmount();
        }
        return pendingAction;
    }

    /**
     * numGames is increased first, so the division never divides by zero. Example: 3 wins in 7
     * games gives 300/7 = 42 in integer division.
     */
    void recordGameStats() {
        GameStats gs = game.getGameRules(game.gameSettings.gameType);
        long t = System.currentTimeMillis() - startTime;
        gs.numGames++;
        gs.allTime += t;
        if (isSurrenderTurn()) gs.numWin++;
        gs.percentWin = (gs.numWin * 100) / gs.numGames;
        gs.save();
        game.saveStats();
    }

    /**
     * Returns 0 when no hand is in turn. While pendingAction is 0, other seats get the bot's move
     * offline or on an active queue seat, else getAutoAction. The local seat gets
     * defaultPlayAmount when it cannot move but special play is allowed, or an automatic move in
     * fast mode.
     */
    int pickPlayAmount() {
        if (playerHand < 0) return 0;
        if (pendingAction == 0) {
            if (playerHand != 0 && !isLocal) {
                if (!connectionLost && !gameOver && !isLocalTurn()) {
                    if (!isOnline) return players[playerHand].chooseMove();
                    if (game.messageQueue != null && isSeatVisible()) return players[playerHand].chooseMove();
                    return getAutoAction();
                }
            } else {
                if (!playerCanMove && allowsSpecialPlay) {
                    return defaultPlayAmount();
                }
                if (CardGameScreen.fastAnimation || autoPlayNext) {
                    autoPlayNext = false;
                    return pickTurnAction();
                }
            }
        }
        return pendingAction;
    }

    @Override
    void reloadGame() {
        super.reloadGame();
        game.settings.loadAgreeds(game.gameSettings.gameType);
        onLoadStart();
        initGame();
        createUi();
        createCardStack();
        createCardActors();
    }

    /**
     * Positive means accepted, negative means refused and 0 means no answer yet. Remote seats
     * without an active queue slot read the answer from receiveBet.
     */
    int pickRedealAmount() {
        if (playerHand == 0) {
            if (!CardGameScreen.fastAnimation && !autoPlayNext) return pendingAction;
            autoPlayNext = false;
            return pickTurnAction();
        }
        if (!isOnline) return players[playerHand].getPriority();
        if (game.messageQueue != null && isSeatVisible()) return players[playerHand].getPriority();
        return receiveBet();
    }

    /**
     * Old listeners are cleared first, so a new table actor or a repeat call keeps a single tap
     * listener.
     */
    protected void registerTableListener() {
        clearTableListeners();
        tableActor.addListener(tableClickListener);
    }

    /**
     * -1 is a non-zero play, so pickPlayAmount passes it on at once.
     */
    protected int defaultPlayAmount() {
        return -1;
    }

    void updateTable(float delta) {
    }

    /**
     * A 0 answer leaves everything as it is so the next frame asks again. A non-zero answer is
     * used up, sent when the local hand's seat is active, followed by an animation pause and the
     * matching answer hook, and restarts the turn timer.
     */
    synchronized void makeChoice(boolean first) {
        int b = pickBetAmount(first);

        if (b != 0) {
            pendingAction = 0;
            lastMessageReceived = System.currentTimeMillis();

            if (isSeatVisible()) sendMessage(CardGameScreen.popBetMessage(b));
            lastAnimDelay = animDelay;
            if (first) onFirstAnswer(b);
            else onSecondAnswer(b);
            resetTurnState();
        }
    }

    /**
     * Round points are computed before roundFinished is set. The game is saved only while it goes
     * on, so a finished game leaves nothing to resume.
     */
    void finishRoundSetup() {
        if (gameOver) createCardStack();
        updateScores(isTwoPlayerGame());

        if (players != null && players[0] != null && players[0].moveList != null
                && players[0].moveList.getCardCount() == 0 && !isOnline) {
            game.showBanner(false);
        }

        roundFinished = true;

        showCardStackHint();
        if (!gameOver) {
            showStatus(tapContinueLongText);
            saveGameState();
        }
        onRoundEnd();
    }

    /** Program A's OnEndRound: runs once the round is set over (finishRoundSetup, program A's SetRoundOver). */
    void onRoundEnd() {
    }

    boolean canDismissExit() {
        return false;
    }

    /**
     * The dialog appears only on seat 0's turn and when it is not already on screen. betPending is
     * set in every case, so updateGame calls applyRedeal each frame until an answer comes.
     */
    void showRedealButton() {
        if (playerHand == 0 && yesNoDialog.getStage() == null) {
            prepareRedealDialog();
            addToLayer(yesNoDialog, LayerSlot.MIDDLE_TOP);
        }
        betPending = true;
    }

    boolean allowsTimeout() {
        return true;
    }

    void onPassRound() {
    }

    public void markPaused() {
        pausedByUser = true;
    }

    /**
     * Returning false lets updateGame's turn step run as soon as the delays run out.
     */
    boolean shouldWaitForPlayer(float delta) {
        return false;
    }

    void handleTimeout() {
        // This first branch is taken unless fast animation is on or both autoPlayNext and bots
        // fast mode are set.
        if (!CardGameScreen.fastAnimation && (!autoPlayNext || !CardGameScreen.botsFastMode)) {
            if (!gameOver && isOnline && game.messageQueue == null) {
                cSettings settings = game.settings;
                if (settings.internetGame) {
                    // Example: in a championship, 11 seconds without messages sends the ready
                    // message and stops waiting; other internet games wait 15 seconds.
                    int timeOut = settings.internetChampionat ? 10000 : 15000;
                    if (lastMessageTime != 0 && System.currentTimeMillis() - lastMessageTime > timeOut) {
                        if (!newGamePressed) sendMessage(new cSocketMessage.PlayerReadyMessage());
                        newGamePressed = true;
                        canSendMessages = true;
                        stopWaiting();
                        lastMessageTime = 0;
                    }
                }
            }
            return;
        }
        // Fast play continues by itself: an offline game over starts a new game, an internet game
        // sends ready once, and a finished round continues as a table tap does.
        autoPlayNext = false;
        if (gameOver) {
            canSendMessages = true;
            if (game.networkClient != null) {
                roundFinished = false;
                hideCardStack();
            }
            if (game.settings.internetGame) {
                if (!newGamePressed) {
                    sendMessage(readyMessage);
                    newGamePressed = true;
                }
            } else if (game.networkClient == null) {
                resetGame();
            }
        } else if (roundFinished) {
            canSendMessages = true;
            if (isOnline && game.messageQueue == null) {
                roundFinished = false;
                hideCardStack();
            } else resetRound();
            if (game.settings.internetGame && !newGamePressed) {
                sendMessage(readyMessage);
                newGamePressed = true;
            }
            lastAnimDelay = animDelay;
        }
    }

    /**
     * A positive answer starts the bet round and pauses for five animation delays; a negative one
     * ends it. A 0 answer leaves betPending set for the next frame.
     */
    void applyRedeal() {
        int i = pickRedealAmount();
        if (i != 0) {
            if (yesNoDialog != null) yesNoDialog.remove();
            betPending = false;
            if (isSeatVisible()) sendMessage(CardGameScreen.popBetMessage(i));
            if (i > 0) {
                startBetRound();
                lastAnimDelay = animDelay * 5;
            } else endBetRound();
            pendingAction = 0;
        }
    }

    @Override
    boolean restoreState(Preferences prefs) {
        if (!super.restoreState(prefs)) return false;

        try {
            game.gameSettings.compLevel = prefs.getInteger("compLevel");

            playerWinTorg = prefs.getInteger("playerWinTorg");
            currentRoundPointsStr = loadStringArray(prefs,
                    "currentRoundPointsStr");
            currentRoundPointsNum = loadIntArray(prefs,
                    "currentRoundPointsNum");

            numRounds = prefs.getInteger("numRounds");
            playerCanMove = prefs.getBoolean("playerCanMove");
            specialRound = prefs.getBoolean("specialRound");
            long plTime = prefs.getLong("playTime");
            needDropTableCards = prefs.getBoolean("needDropTableCards");
            gameDraw = prefs.getBoolean("gameDraw");
            startGameRound = prefs.getBoolean("startGameRound");
            roundFinished = prefs.getBoolean("roundOver");

            firstSurrender = prefs.getBoolean("firstSurrender");
            gameWinPoints = prefs.getInteger("gameWinPoints");

            playerWin = prefs.getInteger("playerWin");
            playerDeal = prefs.getInteger("playerDeal");

            // Restoring the round table must not change the round count.
            int rn = numRounds;
            if (isTwoPlayerGame()) restoreRoundInfo(prefs);
            numRounds = rn;

            // The start time is pushed back by the saved play time, so elapsed time carries on;
            // for example, a playTime of 60000 gives a start time one minute ago.
            startTime = System.currentTimeMillis() - plTime;

            if (showsRoundInfo()) createRoundInfo();

            // Bubbles are made before the board and avatar, which depend on them.
            createCardActors();
            if (cardStack != null && roundFinished) showCardStackHint();
            if (!roundFinished && !gameOver) showAvatar();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public int defaultBet() {
        return 0;
    }

    boolean canSurrender() {
        return true;
    }

    @Override
    void clearSavedState() {
        super.clearSavedState();
        if (roundScoreTable != null) roundScoreTable = createRoundScoreTable();
    }

    /**
     * Only a Bet1000Message yields a bet, and it is stored with its id recorded. Any other
     * message, or none, yields 0.
     */
    public int receiveBet() {
        Object m = pollMessage();
        int b = 0;
        if (m == null) return 0;
        if (m.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message b2 = (cSocketMessage.Bet1000Message) m;
            lastReceivedId = b2.id;
            b = b2.bet;
            CardGameScreen.storeMessage(b2);
        }
        return b;
    }

    protected PlayerNamesPanel createRoundScoreTable() {
        return new PlayerNamesPanel(game, playerNames, getPlayerCount(), supportsSurrender());
    }

    public int defaultBetAmount() {
        return 0;
    }

    void onSpecialMessage(Object m) {
    }

    void onQueuedEnvelope(MessageQueue.Envelope e) {
    }

    /**
     * White at 70% alpha and untouchable, so taps pass through to the table.
     */
    protected void createStatusLabel() {
        statusLabel = new ShadowLabel(game.smallFont, "");
        statusLabel.setColor(1, 1, 1, 0.7f);
        statusLabel.setTouchable(Touchable.disabled);
        statusLabel.setVisible(false);
        addToLayer(statusLabel, LayerSlot.DOWN);
        layoutStatusLabel();
    }

    /**
     * The message is only peeked and is removed only when processMessage handles it, so an
     * unhandled message stays for the subclass to read. With no game it reports a message as
     * accepted.
     */
    boolean acceptPendingMessage() {
        if (game == null) return true;

        if (game.networkClient != null) {
            Object m = game.networkClient.peekMessage();
            if (m != null && processMessage(m)) {
                game.networkClient.pollMessage();
                return true;
            }
        } else if (game.messageQueue != null) {
            MessageQueue.Envelope e = game.messageQueue.peekEnvelope();
            if (e != null && processMessage(e)) {
                game.messageQueue.takeEnvelope();
                return true;
            }
        }

        return false;
    }

    boolean processMessage(Object m) {
        if (game.networkClient != null) {
            if (super.handleMessage(m)) return true;
            // The surrender seat is made relative to this player. Example: 4 players,
            // myPlayerIndex 2, lostID 1 gives -1, which wraps to 3.
            if (m.getClass() == cSocketMessage.SurrenderMessage.class) {
                cSocketMessage.SurrenderMessage s = (cSocketMessage.SurrenderMessage) m;
                surrenderSeat = s.lostID - myPlayerIndex;
                if (surrenderSeat < 0) surrenderSeat = players.length + surrenderSeat;
                playerWin = 0;
                onSeatSurrender(surrenderSeat);
                showChatBubble(surrenderSeat, game.localize("surrenderStr"), 5f);
                gameOver = true;
                endGame(0);
                showNewGame();
                return true;
            }
            if (m.getClass() == cSocketMessage.HoldemCombMessage.class) return true;
            // Chat is turned off by dimming the smile, chat and sticker buttons to 40% alpha and
            // making them untouchable.
            if (m.getClass() == cSocketMessage.CanWriteToChatMessage.class) {
                smileEnabled = false;
                if (smileButton != null) {
                    smileButton.setColor(1, 1, 1, 0.4f);
                    smileButton.setTouchable(Touchable.disabled);
                }
                if (chatButton != null) {
                    chatButton.setColor(1, 1, 1, 0.4f);
                    chatButton.setTouchable(Touchable.disabled);
                }
                if (stikerButton != null) {
                    stikerButton.setColor(1, 1, 1, 0.4f);
                    stikerButton.setTouchable(Touchable.disabled);
                }
                return true;
            }
            // These message types are accepted and dropped so they do not block the queue.
            if (m.getClass() == cSocketMessage.cPokerCardsOnTable.class) return true;
            if (m.getClass() == cSocketMessage.PlayersNameMessage.class) return true;
            if (m.getClass() == Byte.class) return true;
            if (m.getClass() == cSocketMessage.cHand.class) return true;
            if (m.getClass() == cSocketMessage.cMessageReceiveOK.class) return true;
            if (m.getClass() == cSocketMessage.cMessageProcessOK.class) return true;
            if (m.getClass() == Integer.class) return true;
            return m.getClass() == cSocketMessage.cPing.class;
        }
        if (game.messageQueue != null) {
            MessageQueue.Envelope e = (MessageQueue.Envelope) m;
            if (e.payload.getClass() == cSocketMessage.SurrenderMessage.class) {
                cSocketMessage.SurrenderMessage s = (cSocketMessage.SurrenderMessage) e.payload;
                surrenderSeat = s.lostID - myPlayerIndex;
                if (surrenderSeat < 0) surrenderSeat = players.length + surrenderSeat;
                playerWin = 0;
                onSeatSurrender(surrenderSeat);
                gameOver = true;
                endGame(0);
                showNewGame();
                // The host puts the surrender back under the sender's id, so the message goes on
                // to the other clients.
                game.messageQueue.putAt(e.payload, e.id);
                return true;
            }
            if (e.payload.getClass() == cSocketMessage.cPokerCardsOnTable.class) return true;
            if (e.payload.getClass() == cSocketMessage.HoldemCombMessage.class) return true;
            // Chat and smiles are forwarded to every client with the sender's seat relative to that client.
            if (e.payload.getClass() == cSocketMessage.GameChatMessage.class) {
                cSocketMessage.GameChatMessage gc = (cSocketMessage.GameChatMessage) e.payload;
                // On the host the sender's seat is its queue id plus 1, since the host is seat 0.
                int num = e.id;

                if (pairMode && game.settings.humansVSbots2x2) gc.nPlayer = (byte) 2;
                else gc.nPlayer = (byte) (num + 1);

                int curNum = 0;
                // Each client j gets the seat as id minus j, wrapped. Example: 4 players and
                // sender id 0 give 0, -1 wrapping to 3, then 2. In 2x2 humans-versus-bots every
                // copy gets 0.
                for (byte j = 0; j < game.messageQueue.getSize(); j++) {
                    cSocketMessage.GameChatMessage msg = new cSocketMessage.GameChatMessage();
                    msg.message = gc.message;
                    msg.nPlayer = (byte) (num - curNum);
                    if (msg.nPlayer < 0) msg.nPlayer = (byte) (numPlayers + msg.nPlayer);

                    if (pairMode && game.settings.humansVSbots2x2) msg.nPlayer = 0;
                    game.messageQueue.setAt(j, msg);
                    curNum++;
                }
            }
            if (e.payload.getClass() == cSocketMessage.cShowSmile.class) {
                cSocketMessage.cShowSmile gc = (cSocketMessage.cShowSmile) e.payload;
                int num = e.id;

                if (pairMode && game.settings.humansVSbots2x2) gc.nPlayer = (byte) 2;
                else gc.nPlayer = (byte) (num + 1);

                int curNum = 0;
                // Smiles are relayed with the same seat arithmetic as chat.
                for (byte j = 0; j < game.messageQueue.getSize(); j++) {
                    cSocketMessage.cShowSmile msg = new cSocketMessage.cShowSmile();
                    msg.pack = gc.pack;
                    msg.smile = gc.smile;
                    msg.nPlayer = (byte) (num - curNum);
                    if (msg.nPlayer < 0) msg.nPlayer = (byte) (numPlayers + msg.nPlayer);

                    if (pairMode && game.settings.humansVSbots2x2) msg.nPlayer = 0;
                    game.messageQueue.setAt(j, msg);
                    curNum++;
                }
            }

            // Chat and smile messages do not return early, so the host also handles them here.
            if (super.handleMessage(e.payload)) return true;
            if (e.payload.getClass() == cSocketMessage.PlayersNameMessage.class) return true;
            if (e.payload.getClass() == Byte.class) return true;
            if (e.payload.getClass() == Integer.class) return true;
            if (e.payload.getClass() == cSocketMessage.cHand.class) return true;
            if (e.payload.getClass() == cSocketMessage.cMessageReceiveOK.class) return true;
            if (e.payload.getClass() == cSocketMessage.cMessageProcessOK.class) return true;
            return e.payload.getClass() == cSocketMessage.cPing.class;
        }
        return false;
    }

    @Override
    void setVictoryState(int state) {
        super.setVictoryState(state);
        if (canShowHint()) {
            showAvatar();
        }
    }

    /**
     * Takes the screen out of the finished-round state and hides the result board.
     */
    void stopWaiting() {
        roundFinished = false;
        hideCardStack();
    }

    protected Color seatColor(CardImage c) {
        return shadeColor;
    }

    protected void clearTableListeners() {
        tableActor.clearListeners();
    }

    String playerName(int index) {
        return playerNames[index];
    }

    protected ScoreBoard createRoundInfoTable() {
        ScoreBoard p = new ScoreBoard(game, numPlayers, pairMode);
        p.setTitle(pointsLabels[getLanguage()]);
        return p;
    }

    protected String surrenderHint() {
        return "";
    }

    protected void hideCardStack() {
        if (cardStack != null) cardStack.remove();
    }

    /**
     * The actor first gets the portrait size; layoutTableActor then sets the size for the current
     * orientation. It sits on the bottom layer with the round info brought to the front.
     */
    protected void createTableActor() {
        if (tableActor != null) tableActor.remove();

        tableActor = new Actor() {
            {
                setSize(game.getViewWidth() * 0.8f, game.getViewHeight() - cardSize.height * 1.2f);
                setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
            }
        };

        tableBounds = new Rectangle(tableActor.getX(), tableActor.getY(), tableActor.getWidth(), tableActor.getHeight());
        layoutTableActor();
        registerTableListener();
        addToLayer(tableActor, LayerSlot.DOWN);

        if (roundInfoTable != null) roundInfoTable.toFront();
    }

    protected void hideAvatarImage() {
        avatarImage.remove();
    }

    /**
     * Synchronized like makeChoice. A pass (100) skips the animation pause and the timer reset;
     * any other non-zero move restarts the turn timer and goes to onPlayMove.
     */
    public synchronized void tryAdvanceTurn(float delta) {
        onBeforeChoice();

        int a = pickPlayAmount();
        if (a != 0) {
            pendingAction = 0;
            lastMessageReceived = System.currentTimeMillis();
            newGamePressed = false;
            // 100 means a pass
            if (a == 100) {
                onPassRound();
                pendingAction = 0;
                return;
            }
            lastAnimDelay = animDelay;
            resetTurnState();
            onPlayMove(a);
        }
    }

    protected void hideStatus() {
        if (statusLabel != null) statusLabel.setVisible(false);
    }

    boolean isWaitingForOthers(float delta) {
        return false;
    }

    /**
     * Landscape adds 20 scaled units above the top of seat 0's bubble. Without a bubble the label
     * sits at 60% of half the height; for example, a view 1000 high gives y 300.
     */
    protected void computeStatusPosition() {
        if (cardActors != null && cardActors[0] != null) {
            float offset = game.isPortrait() ? 0 : game.getScaleFactor() * 20f;
            statusPosition = new Vector2(game.getHalfViewWidth(), cardActors[0].getY(Align.top) + offset);
            return;
        }
        statusPosition = new Vector2(game.getHalfViewWidth(), game.getHalfViewHeight() * 0.6f);
    }

    @Override
    void saveState(Preferences prefs) {
        super.saveState(prefs);
        prefs.putInteger("compLevel", game.gameSettings.compLevel);
        prefs.putInteger("playerWinTorg", playerWinTorg);
        saveStringArray(prefs, "currentRoundPointsStr", currentRoundPointsStr);
        saveIntArray(prefs, "currentRoundPointsNum", currentRoundPointsNum);

        prefs.putInteger("numRounds", numRounds);
        prefs.putBoolean("playerCanMove", playerCanMove);
        prefs.putBoolean("specialRound", specialRound);
        prefs.putLong("playTime", System.currentTimeMillis() - startTime);
        prefs.putBoolean("needDropTableCards", needsDropTableCards());
        prefs.putBoolean("gameDraw", gameDraw);
        prefs.putBoolean("startGameRound", startGameRound);
        prefs.putBoolean("roundOver", roundFinished);
        prefs.putBoolean("firstSurrender", firstSurrender);
        prefs.putInteger("gameWinPoints", gameWinPoints);

        prefs.putInteger("playerWin", playerWin);
        if (playerDeal < 0) playerDeal = 0;
        prefs.putInteger("playerDeal", playerDeal);

        if (isTwoPlayerGame()) saveRoundInfo(prefs);
    }

    /**
     * Internet private messages are shown in the private chats and return null, so they never
     * count as moves. An envelope from a local queue records its id and time as it is taken.
     */
    public Object pollMessage() {
        Object m = null;
        if (game.networkClient != null) {
            m = game.getPendingResult();
            if (m != null) {
                try {
                    if (game.settings.internetGame) {
                        if (m.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
                            showPrivateMessage((cSocketMessage.PlayerSendPrivateMessage) m, 0, 0, 0);
                            return null;
                        }
                        if (m.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
                            cSocketMessage.PlayerSendPrivateMessageNew pm = (cSocketMessage.PlayerSendPrivateMessageNew) m;
                            showPrivateMessage(pm, pm.type, pm.id, pm.num);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (game.messageQueue != null) {
            MessageQueue.Envelope e = game.messageQueue.takeEnvelope();
            if (e != null) {
                m = e.payload;
                processQueuedMessage(m, e.id);
            }
        }
        return m;
    }

    protected boolean supportsSurrender() {
        return pairMode;
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * The exact-class test leaves subclasses of BaseDialog on the stage.
     */
    void removeDialogs() {
        for (Actor a : stage.getActors()) {
            if (a.getClass() == BaseDialog.class) {
                ((BaseDialog) a).remove();
            }
        }
    }

    protected boolean isTwoPlayerGame() {
        return false;
    }

    @Override
    boolean closePopups() {
        boolean b = super.closePopups();
        // The chat is hidden only when the superclass actually closed a popup.
        if (b) setChatVisible(false);
        return b;
    }

    /**
     * Each text is the entry for the current language in a three-entry array.
     */
    void loadLocalizedTexts() {
        tapContinueLongText = (new String[]{"\u0422\u0430\u043f - \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c.",
                "\u0422\u0430\u043f - \u043f\u0440\u043e\u0434\u043e\u0432\u0436\u0438\u0442\u0438.", "Tap - continue."})[getLanguage()];
        tapAccelerateLongText = (new String[]{"\u0422\u0430\u043f - \u0443\u0441\u043a\u043e\u0440\u0438\u0442\u044c",
                "\u0422\u0430\u043f - \u043f\u0440\u0438\u0441\u043a\u043e\u0440\u0438\u0442\u0438", "Tap - accelerate"})[getLanguage()];
        betWaitingLongText = (new String[]{"\u041e\u0436\u0438\u0434\u0430\u043d\u0438\u0435 \u0441\u0442\u0430\u0432\u043a\u0438.",
                "\u041e\u0447\u0456\u043a\u0443\u0432\u0430\u043d\u043d\u044f \u0441\u0442\u0430\u0432\u043a\u0438.",
                "Bet waiting."})[getLanguage()];
    }

    protected boolean needsDropTableCards() {
        return needDropTableCards;
    }

    /**
     * Name bubbles, timer, avatar and status label are laid out before the table actor.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        relayout();
        layoutTableActor();
    }

    @Override
    public void resume() {
        super.resume();
        if (game.settings.internetGame)
            pendingTimer = 5f;
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Any old table is replaced. In two-player games a tap on it opens the per-round score table.
     */
    void createRoundInfo() {
        if (roundInfoTable != null) roundInfoTable.remove();
        roundInfoTable = createRoundInfoTable();
        roundInfoTable.setPlayerNames(playerNames);
        if (points != null)
            roundInfoTable.setScores(points, 0);
        addToLayer(roundInfoTable, LayerSlot.DOWN_TOP);

        if (isTwoPlayerGame()) roundInfoTable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showRoundScore();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (game.settings.internetGame && game.networkClient != null) {
            connectionCheck = new CardGameScreen.ConnectionCheckTask();
            pendingTimer = 5f;
        }
    }

    protected boolean showsRoundInfo() {
        return true;
    }

    /**
     * Old bubbles are removed, and both arrays are made again, so their size always matches
     * numPlayers. Does nothing while numPlayers is 0 or less.
     */
    void createCardActors() {
        if (numPlayers <= 0) return;
        if (cardActors != null) {
            for (Actor b : cardActors) if (b != null) b.remove();
        }
        cardActors = new LabelBubble[numPlayers];
        seatPosition = new Vector2[numPlayers];
        for (int i = 0; i < numPlayers; i++) {
            SeatLayout ps = seats.getSeat(i);
            LabelBubble b1 = createLabelBubble(playerName(i), ps);
            cardActors[i] = b1;
            addToLayer(b1, LayerSlot.DOWN);
            seatPosition[i] = computeSeatPosition(b1, ps);
        }
        layoutCardActors();
    }

    boolean isSurrenderTurn() {
        return playerWin == 0;
    }

    /** Refreshes the table's widgets at a new game and after an offline game (CardGameTable redraws its TableWidgets). */
    void refreshWidgets() {
    }

    /** The offline opponents, before their name bubbles are made (program A's InitPlayerNames makes both); the tables override it. */
    void setupOpponents() {
    }

    /** Shows or hides the table's chat, where the table has one. */
    void setChatVisible(boolean visible) {
    }

    /** Before a deal (and after the table's cards go); CardGameTable's tables override it. */
    public void onBeforeDeal(boolean afterDeal) {
    }

    /** Marks the dealer's seat; CardGameTable overrides it. */
    void highlightDealer() {
    }

    /** Shows again the dialogs a table had open; CardGameTable overrides it. */
    void reshowDialogs() {
    }

    void layoutCardActors() {
    }

    /**
     * The pending flag makes the next updateGame pass restart the round with lastRedeal set.
     */
    void startBetRound() {
        showRedealInfo(playerHand, surrenderHint());
        roundMessagePending = true;
    }

    void prepareRedealDialog() {
    }

    void endBetRound() {
    }

    protected void showRedealInfo(int hand, String boxText) {
        showPlayerDialog(hand, redealText, boxText);
    }

    /**
     * An empty key means there is nothing to restore. Parse errors are printed and the table is
     * left as it was.
     */
    void restoreRoundInfo(Preferences prefs) {
        try {
            String json = prefs.getString("RoundInfo", "");
            if (json.isEmpty()) return;
            List rounds = new Json().fromJson(new ArrayList().getClass(), json);
            NotifyMessage.GameRoundsInfo info = new NotifyMessage.GameRoundsInfo(rounds);
            if (roundScoreTable == null) roundScoreTable = createRoundScoreTable();
            roundScoreTable.updateRoundsInfo(info, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (super.onBackPressed()) return true;
        if (popupActor != null && popupActor.getStage() == stage) {
            popupActor.remove();
            return true;
        }
        if (exitPending) {
            exitPending = false;
            game.playSound(game.assets2.clickSound);
            return true;
        }
        showExitDialog();
        return true;
    }

    /**
     * Only one panel is shown at a time; a negative hand leaves out the name line.
     */
    protected void showPlayerDialog(int hand, String title, String boxText) {
        if (infoBox != null) infoBox.remove();
        infoBox = new MessagePanel(game);
        infoBox.addTopLabel(title);
        if (hand >= 0) infoBox.addCenterLabel(playerNames[hand]);
        infoBox.addLowerLabel(boxText);
        addToLayer(infoBox, LayerSlot.MIDDLE);
    }

    void setSeatGray(int seat) {
        if (roundInfoTable != null)
            roundInfoTable.setScoreColor(seat, ThemeManager.grayColor);
    }

    @Override
    public void createUi() {
        super.createUi();
        // The back key (Esc on the desktop) goes to onBackPressed: popups close, else the quit dialog opens.
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return keycode == Input.Keys.BACK && !event.isHandled() && onBackPressed();
            }
        });
        if (game.networkClient == null) {
            if (game.messageQueue != null && playerNames != null) {
                // A local host uses the name from the queue when no player name is set for the
                // language.
                if (game.settings.playerName[game.getLanguage()].isEmpty())
                    playerNames[0] = game.messageQueue.getName();
                else
                    playerNames[0] = game.settings.playerName[game.getLanguage()];
            }
        } else {
            canSendMessages = true;
        }

        points = new int[numPlayers];

        createAvatarImage();
        yesText = (new String[]{"\u0414\u0430", "\u0414\u0430", "Yes"})[getLanguage()];
        noText = (new String[]{"\u041d\u0435\u0442", "\u041d\u0435\u043c\u0430\u0435", "No"})[getLanguage()];
        betText = (new String[]{"\u0421\u0442\u0430\u0432\u043a\u0430", "\u0421\u0442\u0430\u0432\u043a\u0430", "Bet"})[getLanguage()];
        playText = (new String[]{"\u0418\u0433\u0440\u0430\u044e", "\u0413\u0440\u0430\u044e", "Play"})[getLanguage()];
        redealText = (new String[]{"\u041f\u0435\u0440\u0435\u0441\u0434\u0430\u0447\u0430",
                "\u041f\u0435\u0440\u0435\u0437\u0434\u0430\u0447\u0430", "Redeal"})[getLanguage()];
        refuseText = (new String[]{"\u0420\u043e\u0441\u043f\u0438\u0441\u044c", "\u0420\u043e\u0437\u043f\u0438\u0441",
                "Refuse"})[getLanguage()];
        trumpText = (new String[]{"\u041a\u043e\u0437\u044b\u0440\u044c", "\u041a\u043e\u0437\u0438\u0440", "Trump"})[getLanguage()];
        changeText = (new String[]{"\u041f\u043e\u043c\u0435\u043d\u044f\u0442\u044c",
                "\u041f\u043e\u043ci\u043d\u044f\u0442\u0438", "Change"})[getLanguage()];
        announceText = (new String[]{"\u041e\u0431\u044a\u044f\u0432\u0438\u0442\u044c",
                "\u041e\u0433\u043e\u043b\u043e\u0441\u0438\u0442\u0438", "Announce"})[getLanguage()];
        dropText = (new String[]{"\u0421\u0431\u0440\u043e\u0441", "\u0421\u0431\u0440\u043e\u0441", "Drop"})[getLanguage()];
        tapAccelerateText = (new String[]{"\u0422\u0430\u043f - \u0443\u0441\u043a\u043e\u0440\u0438\u0442\u044c",
                "\u0422\u0430\u043f - \u043f\u0440\u0438\u0441\u043a\u043e\u0440\u0438\u0442\u0438", "Tap - accelerate"})[getLanguage()];
        betWaitingText = (new String[]{"\u041e\u0436\u0438\u0434\u0430\u043d\u0438\u0435 \u0441\u0442\u0430\u0432\u043a\u0438.",
                "\u041e\u0447\u0456\u043a\u0443\u0432\u0430\u043d\u043d\u044f \u0441\u0442\u0430\u0432\u043a\u0438.",
                "Bet waiting."})[getLanguage()];
        tapContinueText = (new String[]{"\u0422\u0430\u043f - \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c.",
                "\u0422\u0430\u043f - \u043f\u0440\u043e\u0434\u043e\u0432\u0436\u0438\u0442\u0438.", "Tap - continue."})[getLanguage()];

        Texture boxTexture = getTexture2("universal/sayBox.png");
        sayBoxFrames = new TextureRegion[6];
        sayBoxFrames[0] = new TextureRegion(boxTexture, 0, 0, 512, 256);
        sayBoxFrames[1] = new TextureRegion(boxTexture, 0, 0, 512, 256);
        sayBoxFrames[2] = new TextureRegion(boxTexture, 0, 0, 512, 256);
        sayBoxFrames[3] = new TextureRegion(boxTexture, 0, 0, 512, 256);
        sayBoxFrames[4] = new TextureRegion(boxTexture, 0, 0, 512, 256);
        // The same 512 by 256 area is flipped into variants: 1 vertically, 2 and 3 horizontally, 4
        // both ways; showChatBubble uses frame 0.
        sayBoxFrames[1].flip(false, true);
        sayBoxFrames[2].flip(true, false);
        sayBoxFrames[3].flip(true, false);
        sayBoxFrames[4].flip(false, true);
        sayBoxFrames[4].flip(true, false);

        Texture timelineTexture = getTexture2("universal/timeline.png");
        timelineRegion = new TextureRegion(timelineTexture, 0, 0, 64, 64);

        // 30 timer digits laid out 8 per row in 128px cells
        Texture digitsTexture = getTexture2("universal/timerDigits.png");
        timerDigitFrames = new TextureRegion[30];
        int row = 0, col = 0;
        // Example: frame 29 falls in row 3, column 5, so its cell starts at x 640, y 384.
        for (int i = 0; i < 30; i++) {
            timerDigitFrames[i] = new TextureRegion(digitsTexture, col * 128, row * 128, 128, 128);
            col++;
            if (col >= 8) {
                col = 0;
                row++;
            }
        }

        createYesNoDialog();
        roundScoreTable = createRoundScoreTable();
        createTimerImage();
        loadLocalizedTexts();
        createTableListener();
        createTableActor();
        createStatusLabel();
    }

    /**
     * Pair mode adds seat p and seat p+2. Example: points {10,4,6,2} with prev {5,0,0,0} gives
     * 5+6=11 for pair 0 and 4+2=6 for pair 1.
     */
    void updateScores(boolean showRoundScore) {
        if (cardStack == null) return;
        if (pairMode) {
            for (int p = 0; p < 2; p++) {
                currentRoundPointsNum[p] = (points[p] - prevPoints[p]) + (points[p + 2] - prevPoints[p + 2]);
            }
        } else {
            for (int p = 0; p < numPlayers; p++) {
                currentRoundPointsNum[p] = points[p] - prevPoints[p];
            }
        }
        cardStack.updateValues(currentRoundPointsNum, 0);

        // The round table shows the game totals, summed per pair in pair mode.
        if (showRoundScore) {
            int[] currentRoundScore = points;
            if (pairMode) {
                currentRoundScore = new int[2];
                for (int p = 0; p < 2; p++) {
                    currentRoundScore[p] = points[p] + points[p + 2];
                }
            }
            roundScoreTable.setScores(currentRoundScore, new int[numPlayers], 0);
        }
    }

    /**
     * Applies a non-zero, non-pass move picked by tryAdvanceTurn.
     */
    abstract void onPlayMove(int move);

    /**
     * The automatic answer used in fast mode or after autoPlayNext, for bets, redeals and plays.
     */
    abstract int pickTurnAction();

    public abstract int getAutoAction();

    public abstract void onAutoTurn();

    /**
     * Called first by both initGame and prepareScreen, before anything is sized from numPlayers.
     */
    abstract void initState();

    /*
     * The table's state for the turns, the deal and the connection, and the seats, as program A's
     * cBaseMultiplayerGameScreen holds them.
     */

    /** The local player's chosen move, 0 while none is chosen. */
    public int pendingMove = 0;
    /** The bots answer and play at once (fast mode), without waiting for the player. */
    boolean autoPlayNext = false;
    float autoPlayDelay;
    /** Animation delay and move time captured at the first reset. */
    public float baseDelay;
    float defaultTime;
    /** Seconds before a new round starts. */
    float newGameDelay;
    /** Turns played in this round. */
    int turnCount;
    /** When the last move message was read (ms). */
    public long lastMessageReceived;
    /** When the current turn began (ms), for the online turn timer. */
    long turnStartMillis;
    /** Seconds a player may take before the turn timer runs out (program A's timeToAutoMove). */
    public float waitTimeout = 120;
    /**
     * Blocks the online message check in updateGame's turn condition.
     */
    boolean inputBlocked;
    boolean gameDraw;
    boolean fastTimer;
    boolean playerLeftRoom;
    boolean loadingSave;
    boolean smileEnabled = true;
    Actor smileButton;
    Actor chatButton;
    Actor stikerButton;
    Actor popupActor;
    Actor gameResultPanel;
    Actor newGameButton;
    /**
     * One ready message object is reused for every ready notice.
     */
    final cSocketMessage.PlayerReadyMessage readyMessage = new cSocketMessage.PlayerReadyMessage();

    /** Program A's InitTimeToAutoMove: the turn timer starts again from now. */
    void resetTurnState() {
        // The timer restarts from waitTimeout, truncated to whole seconds.
        turnTimer = (int) waitTimeout;
        turnStartMillis = System.currentTimeMillis();
    }

    /** Program A's InitAutoMoveTimer: online, only the local player's turn is timed. */
    void resetTurnTimer() {
        // Only internet games time turns; other seats get 0.
        if (game.settings.internetGame) {
            if (playerHand == 0) resetTurnState();
            else turnTimer = 0;
        }
    }

    /** A speech bubble with text at the seat for duration seconds. */
    void showChatBubble(int seat, String text, float duration) {
        // Does nothing before createUi has loaded the bubble frames.
        if (seats == null || sayBoxFrames == null) return;
        SpeechBubble bubble = new SpeechBubble(game, sayBoxFrames[0], seats.getSeat(seat), 0, game.boldFont);
        addToLayer(bubble, LayerSlot.TOP);
        bubble.showMessage(text, duration);
    }

    /** A private message from another player goes into the player's private chats. */
    void showPrivateMessage(cSocketMessage.PlayerSendPrivateMessage message, int type, int id, int num) {
        // Runs only in a server game with an ID of 0 or more. The chats object is disposed right
        // after it takes the message.
        if (game.settings.internetServerGame && game.settings.internetServerID >= 0) {
            PrivateChats chats = new PrivateChats(game, game.settings.internetServerID);
            chats.receiveMessage(message, type, id, num);
            chats.dispose();
        }
    }

    /** Program A's OnEndDealCards: every seat has its cards. */
    void onDealFinished() {
    }

    /** The seat that gets the next card of the deal, and the cards it got in a row. */
    int dealSeat;
    int dealtInRow;

    /** Deals mainPack to the seats, starting left of the dealer (updateGame runs the deal). */
    void startDeal() {
        dealSeat = nextSeat(dealer);
        dealtInRow = 0;
        // dealTimer at 0 lets the first card go out on the next step.
        dealTimer = 0;
        dealing = true;
    }

    /**
     * One step of the deal, as program A's DealCards: every dealTimer seconds the seat in turn takes
     * the deck's last card while canDealToPlayer(seat) allows, and keeps taking them cardsPerTurn in a row. The
     * local player's cards are dealt open (faceUp false, as in the solitaires), the others hidden.
     * The deal ends when the deck is empty or the next seat already holds a full hand.
     */
    void dealNextCard(float delta) {
        if (mainPack == null || mainPack.size() == 0) {
            finishDeal();
            return;
        }
        // The last card goes out without waiting.
        if (mainPack.size() == 1) dealTimer = 0;
        dealTimer -= delta;
        if (dealTimer > 0) return;
        // The next card waits 0.1 seconds times the global animation multiplier.
        dealTimer = 0.1f * game.settings.globalAnimationMultipler;
        CardSelectionHand hand = players[dealSeat].moveList;
        if (canDealToPlayer(dealSeat)) {
            CardImage card = mainPack.removeLast();
            // A null card leaves the seat and count unchanged.
            if (card == null) return;
            card.faceUp = dealSeat != 0;
            hand.addToTop(card, false);
            game.playSound(game.assets2.dealCardSound);
        } else {
            // A seat that needs no more cards (canDealToPlayer, program A's playerNeedCards) is skipped with no delay.
            dealTimer = 0;
        }
        // Example: cardsPerTurn 2 gives each seat two cards in a row; a full hand also moves on
        // early. The deal stops when the next seat already holds numCardsOnPlayer cards.
        if (++dealtInRow >= cardsPerTurn || hand.size() == numCardsOnPlayer) {
            dealtInRow = 0;
            dealSeat = nextSeat(dealSeat);
            if (players[dealSeat].moveList.size() == numCardsOnPlayer) finishDeal();
        }
    }

    /**
     * dealing is cleared before the hook, so onDealFinished may start another deal.
     */
    void finishDeal() {
        dealing = false;
        // Play counts as started only when the local player got cards.
        if (players[0] != null && players[0].moveList != null && players[0].moveList.size() > 0) gameStarted = true;
        onDealFinished();
    }

    /** A message read from the local queue: its id is the last one received. */
    void processQueuedMessage(Object message, int id) {
        // Also restarts the silence clock that the timeout checks in updateGame and handleTimeout
        // read.
        lastReceivedId = id;
        lastMessageTime = System.currentTimeMillis();
    }

    // Members used by ChessScreen, GomokuScreen, SeaBattleScreen and PointsRoundScreen
    /**
     * Program A's autoSendGameMove: the base sends the played move itself. The board tables clear
     * it and send their own move messages.
     */
    boolean usesCardDeck = true;

    // Members used by KozelTable and Game101Table
    /** Program A's playerNeedCards: whether the deal may give seat another card. */
    boolean canDealToPlayer(int seat) {
        return true;
    }
}
