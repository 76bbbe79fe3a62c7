/*
 * Runs the shared part of the card-game screens: it holds seats, card packs, network state, chat,
 * smiles and stickers, while subclasses supply the game itself through empty hooks such as
 * present, TopLevelRender, playerNeedCards and OnEndDealCards. The constructor sets ad and network
 * flags. SetDefaults lays out the packs, and LoadResources loads sprites and card textures through
 * InitCards. show() either restores an offline save through readFile or starts normally. Each
 * frame, render calls update, which handles reconnection, long waits, the auto-move timer, card
 * animation and dealing, and then draws the layers. Outgoing messages go through SendMessage,
 * which filters, numbers and queues them for resending, and incoming ones are handled by
 * CheckMessage.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cMainPack;
import com.raldavik.mkenin.agf.cardPacks.cPlayerCardPack;
import com.raldavik.mkenin.agf.gamedev.Bet1000MessagePool;
import com.raldavik.mkenin.agf.gamedev.HandMessagePool;
import com.raldavik.mkenin.agf.gamedev.Move1000MessagePool;
import com.raldavik.mkenin.agf.gamedev.MoveTalvotixMessagePool;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.AnimatedImage;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.cSmilesList;
import com.raldavik.mkenin.agf.graph.cStikersList;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.agf.players.cPlayer;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;
import com.raldavik.mkenin.agf.screens.cOnlineScreen;
import com.raldavik.mkenin.agf.screens.cPrivateChatList;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serializable is declared, but saving goes field by field through WriteGame and ReadGame rather
 * than serialising the screen.
 */
public class cBaseGameScreen extends cBaseScreen implements Serializable {
    /**
     * Number of powers per suit in play. allCards holds NUM_CARD * 4 cards, and AddCardsToMainPack
     * uses the same count when given zero. Values above 13 would run past the 4x13 allCardsSprites
     * grid.
     */
    public int NUM_CARD;
    /**
     * Target hand size. DealCards stops as soon as the next seat to receive a card already holds
     * exactly this many.
     */
    public int NUM_CARDS_ON_PLAYER;
    /**
     * Static, so it is shared by every screen. InitCardSize recomputes it from the screen width,
     * and a newly built screen overwrites the previous value.
     */
    public static float CARD_WIDTH;
    public static float CARD_HEIGHT;
    public int NUM_PLAYERS;
    /**
     * When true, cards are created and dealt with turned = false. DrawCard shows the face of any
     * card that is not turned, so every hand is drawn open.
     */
    public static boolean globalturnedCards;
    public static boolean testMode;
    /**
     * In bot mode InitTimeToAutoMove uses a short randomised delay instead of the human move time.
     * update also lets the auto-move timer keep running after game over.
     */
    public static boolean botMode;
    /**
     * When set, a long opponent wait no longer triggers OnLongWait. Together with testMode it also
     * fixes the deal interval at 0.1 s.
     */
    boolean debagGame = false;
    Sprite stikerSprite;
    Sprite smileSprite;
    Sprite winSprite;
    Sprite lostSprite;
    Sprite drawSprite;
    public boolean g2x2;
    /**
     * Holds one bit per smile pack. LoadResources fills it from preferences, or with every pack
     * for a local network game, and smilesActive becomes true if any bit is set.
     */
    cBitSet smilesBits;
    Group smilesList;
    Rectangle smilesRect;
    Vector2 smilesPos;
    Vector2 smilesSize;
    Vector2 betListPos;
    Vector2 betListSize;
    Vector2 timePos;
    Sprite newGameSprite;

    Sprite chatSprite;
    float chaSpriteY;

    /**
     * Per-seat placement used when a sticker arrives. CheckMessage reads side here: 0 and 2 put
     * the sticker above the chat point and other values put it below. Both arrays must be at least
     * as long as any seat index received.
     */
    cChatPlace chatPlace[];
    Vector2 chatPosition[];
    cSimpleDialog dlgReconnect;

    /*Ads*/
    boolean reklamaLoaded = false;

    boolean humanToHumanGame = false;
    public boolean needReloadCardsPacks = false;
    /**
     * Set to the current time in milliseconds once the server confirms the resend point after a
     * reconnect.
     */
    long timeToRoundOver = 0;
    /**
     * Milliseconds a received sticker stays on screen; it is added to the current time to fill
     * stopShowPlayerStiker.
     */
    long timeToShowStiker = 5000;
    /**
     * pauseSave and pauseSaveConst are copied back into pauseTime and constPauseTime when the
     * reconnect handshake in CheckMessage completes, because TryReconnect sets both to zero.
     */
    float pauseSave = 0;
    float pauseSaveConst = 0;
    float constPauseValue;
    /**
     * Copied back into DEAL_ANIMATION_TIME when the server reports the last message id it
     * received.
     */
    float animTimeSave = 0.1f;

    public int[] points;
    int[] prevPoints;
    public Label.LabelStyle textStyleBold;

    public cPlayer players[];
    public cMainPack mainPack;
    BaseAgreed gameAgreed;

    public cPlayerCardPack playerPack;
    public cMainPack freePack;

    TextureRegion backDrawable;

    BitmapFont simpleFont;
    public TextureRegion backGroundTR;
    /**
     * These three arrays are indexed by local seat, for up to 10 seats. CheckMessage bounds-checks
     * a smile seat against playerSmile and disposes the seat's old texture before storing the new
     * one.
     */
    Texture[] smileRegion = new Texture[10];
    cSocketMessage.cShowSmile[] playerSmile = new cSocketMessage.cShowSmile[10];
    long[] stopShowPlayerSmile = new long[10];

    Sprite[] stikerBoxSprite;
    Sprite[] playerStiker = new Sprite[10];
    long[] stopShowPlayerStiker = new long[10];

    /**
     * ReadPack hands out these card objects in order while restoring a save. Once allReadCards
     * passes allCards.length, it continues into allCards2.
     */
    cCard allCards[];
    cCard allCards2[];

    public Sprite allCardsSprites[][];
    String[] packTexturesNames;

    /**
     * Each of these label arrays has one entry per interface language and is indexed with
     * GetLang().
     */
    String[] muteList = {"Отключение чата", "відключення чату", "Disable chat"};
    String[] fullmute = {"полностью", "повністю", "completely"};
    String[] mute = {"отключить", "відключити", "disable"};
    String[] unmute = {"включить", "увімкнути", "enable"};
    public Timer mTimer;

    String playersNames[];

    Vector2 muteListPos;
    Vector2 muteListSize;
    Vector2 exitButtonSize;
    Vector2 sortButtonSize;

    Vector2 curTouchPoint = new Vector2();
    Vector2 startTouchPoint = new Vector2();

    long touchDownStartTime = 0;
    long lastTimeUp = 0;
    Group muteChatList;

    public final int NUM_CARD_SUIT = 13;
    long startTime = 0;
    public int playerHand = -1;
    int roundFirstMove = -1;
    /**
     * Indexed by position within a hand pack, not by card identity. ClickOnCard and CanMoveCard
     * read the flag at the same index as the card, which limits hands to 52 positions.
     */
    boolean canMove[] = new boolean[52];
    boolean gameStarted = true;
    boolean gameOver = false;
    boolean gameRoundStarted = false;
    public int playersLost[] = new int[10];
    boolean calcOnEndDeal = true;
    boolean humanTurnCard = false;
    boolean gameLoaded = false;
    boolean needTryReconnect = false;
    int numTryReconnect = 0;
    /**
     * Source of message ids. The constructor advances it once, so the first message SendMessage
     * numbers gets id 2.
     */
    private final AtomicInteger messageIdCreator = new AtomicInteger();
    public boolean ignoreNetShuffle = false;
    public float showToastTime = 0;
    public String showToastString = "";
    /**
     * Every numbered message of an internet game is appended here, including those made while
     * sending is stopped. After a reconnect, those with ids above the server's last received id
     * are sent again.
     */
    List<cSocketMessage.cBaseMessage> messagesToServer = new ArrayList<>();
    int lastMessageID = -1;
    /**
     * This client's seat number on the server. A server seat s maps to local seat s - myID,
     * wrapped by the player count.
     */
    int myID = -1;
    int stikerPackActive = -1;
    String gameName = null;
    /**
     * Index into the per-game face and back overrides in settings; a negative value means no
     * override.
     */
    public byte gameCode = -1;
    boolean quit = false;
    boolean sendReady = false;
    public Vector2 GAME_BUTTON_SIZE;
    public Vector2 GAME_BUTTON_POS;
    boolean gameLoading = false;
    long[] stopShowPlayerMessage = new long[10];

    /**
     * Seconds allowed before an automatic move; zero turns the countdown off in update.
     * timeStartMove holds the start in milliseconds that elapsed time is measured from.
     */
    float timeToAutoMove = 0;
    boolean autoMove = false;
    long timeStartMove = 0;
    long timeStartMoveSave = 0;

    boolean useExitClick;

    float playerSizeMultipler = 1.50f;
    float pauseTimeValue = 0.7f;
    float pauseTime = pauseTimeValue;
    float constPauseTime = 0f;

    boolean chatAndSmilesEnable = true;
    public boolean onlineGame;
    boolean gameHaveChat;

    /**
     * Per-seat chat mute flags toggled from the mute list; seats above 5 are not covered.
     */
    boolean[] chatDisabled = new boolean[6];
    boolean smilesActive = false;

    boolean serverGame;
    /**
     * Seconds between dealt cards before the global animation multiplier is applied.
     */
    float DEAL_ANIMATION_TIME = 0.15f;
    boolean waitNewRound = true;
    boolean loadReklamaInStart;

    /**
     * Seconds left before dealing. When update brings it to zero, DealCards starts on the next
     * frame.
     */
    float newGameStart = 0;
    boolean processDealCard = false;
    /**
     * Seconds left until the next card is dealt; each deal step resets it.
     */
    float nextCardCardTime = DEAL_ANIMATION_TIME;
    /**
     * Seat that receives the next dealt card. A negative value ends dealing at once.
     */
    int playerDealCards = 0;
    /**
     * Shared counter of card objects handed out by ReadPack across all packs. ReadGame sets it to
     * zero before any pack is read.
     */
    int allReadCards = 0;

    boolean showFullScreenOnExit = true;

    cSocketMessage.cPing pingMsg = new cSocketMessage.cPing();
    cSocketMessage.PlayerReadyMessage readyMsg = new cSocketMessage.PlayerReadyMessage();
    boolean canReconnect;
    boolean ignoreClient = false;

    /**
     * Start, in milliseconds, of waiting for another seat's move. Zero turns off the long-wait
     * check in update.
     */
    long timeStartWaitMove = System.currentTimeMillis();
    float autoTime = 2;
    /**
     * Seconds a human move may take before an auto move. It is also part of the long-wait limit.
     */
    public float baseTimeToAutoMove = 30;

    /**
     * Cards one seat gets in a row before dealing passes on; LAST_DEAL_CARDS counts those given so
     * far.
     */
    int DEAL_CARDS_QUEUE = 1;
    int LAST_DEAL_CARDS = 0;
    /**
     * Divisor for the next human move time. update increments it on each timed-out move, so
     * repeated timeouts shrink the allowance.
     */
    int numGameLongMove = 0;

    /**
     * waitReconnect stops connection loss from being handled again every frame. stopSendMessages
     * keeps messages numbered and queued but unsent while the link is down.
     */
    boolean waitReconnect = false;
    float waitReconnectTime = 0;
    boolean waitReconnectOKMessage = false;
    boolean needReconnect = false;
    int numReconnects = 0;
    boolean stopSendMessages = false;

    /**
     * Reused region for drawing dimmed cards, so DrawCard allocates nothing per frame.
     */
    TextureRegion tmpRegion = new TextureRegion();
    public boolean stopWriteFile = false;
    /**
     * Part of the local save file name, joined with gameName and humanToHumanGame.
     */
    public String addToName = "3";

    /**
     * Static pools shared by all screens; the Create* and Destroy* methods near the end take
     * messages from these pools and return them.
     */
    static Bet1000MessagePool bet1000Pool = new Bet1000MessagePool(3);
    static Move1000MessagePool move1000Pool = new Move1000MessagePool(3);
    static HandMessagePool handPool = new HandMessagePool(3);
    static MoveTalvotixMessagePool moveTalvotixPool = new MoveTalvotixMessagePool(3);

    /**
     * Factory for the deck pack so subclasses can place it differently; the base version puts it
     * near the left edge at half the screen height.
     */
    protected cMainPack CreateMainPackObject() {
        return new cMainPack(10, GetScreenHeight() / 2f, 15, GetScreenHeight() / 2f + 5);
    }

    /**
     * Hooks for subclasses to set up and restore game rules. ReadGame calls LoadAgreed right after
     * it reads gameAgreed and the player count.
     */
    void InitAgreed() {

    }

    void LoadAgreed() {

    }

    /**
     * Reports the result using points[0] as the rating, or a fixed fallback value when points is
     * null, and stores whether seat 0 won. Offline games also reload rule settings and delete the
     * save. The rating dialog needs gdxGame.RuStoreVersion, more than two game starts, rateShown
     * unset and a win. rateShown is saved before the dialog shows, so later wins skip it while the
     * flag stays set.
     */
    void OnGameOver(int winPlayer) {
        if (points != null)
            OnGameOver(winPlayer, points[0]);
        else
            OnGameOver(winPlayer, 123098);
        gdxGame.settings.lastWin = winPlayer == 0;
        gdxGame.settings.SaveLastWin(gdxGame.settings.lastWin);
        if (!onlineGame)
            gdxGame.settings.loadAgreeds(Gdx.app.getPreferences(cSettings.APP_PREFERENCES));

        if (!onlineGame)
            ResetFile();

        if (gdxGame.RuStoreVersion && gdxGame.numStartGame > 2 && !gdxGame.settings.rateShown && gdxGame.settings.lastWin) {
            gdxGame.settings.rateShown = true;
            gdxGame.settings.save();
            gdxGame.FirebaseLog("cardgames", "rustoreShowRate", "rustoreShowRate");
            if (gdxGame.RuStoreVersion)
                ShowRateRustore();
        }
    }

    private void ShowRateRustore() {
        gdxGame.showNativeReviewDialog();
    }

    /**
     * Seat 0 is the local player. In internet games, winPlayer 0 sends WinMessage and any other
     * value sends LostMessage, each carrying the rating. Afterwards the move goes to seat 0,
     * except in games whose name contains "klondike". gameName must be set before this runs.
     */
    void OnGameOver(int winPlayer, int rating) {
        if (gdxGame.settings.internetGame) {
            if (winPlayer == 0) {
                cSocketMessage.WinMessage msg = new cSocketMessage.WinMessage();
                msg.rating = rating;
                SendMessage(msg);
            } else {
                cSocketMessage.LostMessage msg = new cSocketMessage.LostMessage();
                msg.rating = rating;
                SendMessage(msg);
            }
        }
        if (!gameName.contains("klondike")) {
            SetPlayerHand(0);
        }
    }

    void LogGameMessage(String msg) {
        System.err.println(GetDateTime() + ": \"" + msg + "\" ");
    }

    /**
     * Builds a bracketed time stamp; at 14:05:09 it returns "[14:05:09] ". A new formatter is
     * created on each call.
     */
    String GetDateTime() {
        Date time = new Date(System.currentTimeMillis());
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm:ss");
        String s = sdfDate.format(time);
        return "[" + s + "] ";
    }

    /**
     * While waitNewRound is set, only chat, smile, exit, close, names, ready and AFK-clear
     * messages get through. Any other message is dropped before it gets an id or is queued.
     */
    void SendMessage(cSocketMessage.cBaseMessage msg) {
        if (waitNewRound) {
            if (msg.getClass() != cSocketMessage.GameChatMessage.class
                    && msg.getClass() != cSocketMessage.cShowSmile.class
                    && msg.getClass() != cSocketMessage.PlayerExitRoomMessage.class
                    && msg.getClass() != cSocketMessage.PlayerCloseRoomMessage.class
                    && msg.getClass() != cSocketMessage.PlayersNameMessage.class
                    && msg.getClass() != cSocketMessage.PlayerReadyMessage.class
                    && msg.getClass() != cSocketMessage.cPlayerAFKClear.class) {
                return;
            }
        }
        // The id is assigned and the message queued before the stopSendMessages check. Messages
        // made during a reconnect therefore keep their order and are resent later from
        // messagesToServer.
        msg.id = messageIdCreator.incrementAndGet();

        if (gdxGame.settings.internetGame)
            messagesToServer.add(msg);

        if (stopSendMessages)
            return;

        // A client connection takes precedence; only when there is none does a hosting server
        // broadcast to all clients.
        if (gdxGame.netClient != null) {
            gdxGame.netClient.SendObject(msg);
        } else if (gdxGame.netServer != null) {
            gdxGame.netServer.SendObjectToAll(msg);
        }
    }

    void SendMessageToClient(int nClient, Object msg) {
        if (gdxGame.netServer == null)
            return;
        gdxGame.netServer.SendObject(nClient, msg);
    }

    /**
     * Seat 0 is the host itself, so seat n is client n - 1; for example, seat 2 goes to client 1.
     */
    void SendMessageToPlayer(int nPlayer, Object msg) {
        if (gdxGame.netServer == null)
            return;
        SendMessageToClient(nPlayer - 1, msg);
    }

    /**
     * Sends to every connected client except the one whose index is except.
     */
    void SendMessageToAllClients(Object msg, int except) {
        if (gdxGame.netServer == null)
            return;
        gdxGame.netServer.SendObjectToAll(msg, except);
    }

    /**
     * Draws tr centred on pos. For example, pos (100,100) with size (50,20) covers x 75 to 125 and
     * y 90 to 110.
     */
    public void DrawSprite(Vector2 pos, Vector2 size, TextureRegion tr) {
        GetBatcher().draw(tr, pos.x - size.x * 0.5f, pos.y - size.y * 0.5f, size.x, size.y);
    }

    public void DrawSprite(float x, float y, float w, float h, TextureRegion tr) {
        GetBatcher().draw(tr, x - w * 0.5f, y - h * 0.5f, w, h);
    }

    /**
     * Rotates by angle degrees around the sprite's centre, because the origin is set to half the
     * size.
     */
    public void DrawSprite(Vector2 pos, Vector2 size, float angle, TextureRegion tr) {
        GetBatcher().draw(tr, pos.x - size.x * 0.5f, pos.y - size.y * 0.5f, size.x / 2, size.y / 2, size.x, size.y, 1, 1, angle);
    }

    public void DrawSprite(float x, float y, float w, float h, float angle, TextureRegion tr) {
        GetBatcher().draw(tr, x - w * 0.5f, y - h * 0.5f, w / 2, h / 2, w, h, 1, 1, angle);
    }

    Sprite winRecordSprite;

    /**
     * Runs before SetDefaults and LoadResources. It decrements numTryGames and places the new-game
     * button at the bottom right: with width 210 and height 77, its centre sits at screen width
     * minus 125 and y 48.5.
     */
    cBaseGameScreen(GdxGame game) {
        super(game);
        gdxGame.settings.numTryGames--;
        GAME_BUTTON_SIZE = new Vector2(210, 77);
        GAME_BUTTON_POS = new Vector2(GetScreenWidth() - GAME_BUTTON_SIZE.x / 2 - 20, GAME_BUTTON_SIZE.y / 2 + 10);
        messageIdCreator.incrementAndGet();
        // The first ad load waits twice the usual interval; render counts this down.
        timeToLoadReklama = baseTimeToReklama * 2;
        game.SetAutoCachBanner(false);
        game.ignoreReklama = false;
        loadReklamaInStart = true;

        // The one-game flag hides visual card hints for this game only and is cleared here;
        // otherwise the stored setting applies.
        if (game.settings.oneGameHideVisualCardHint) {
            GdxGame.visualCardHint = false;
            game.settings.oneGameHideVisualCardHint = false;
        } else
            GdxGame.visualCardHint = game.settings.visualCardHint;

        serverGame = game.netServer != null;
        useExitClick = true;
        InitAgreed();
        canReconnect = true;
        onlineGame = game.OnlineGame();
        // Humans-vs-bots 2x2 survives only in local network games; internet and offline games
        // switch it off.
        if (game.settings.internetGame || (!onlineGame))
            game.settings.humansVSbots2x2 = false;
        gameHaveChat = true;
        game.HideBanner();
        // An offline game may show a full-screen ad at start. If showing fails, the flag is
        // cleared so later starts do not try again.
        if (gdxGame.showFullScreenAtStartGame) {
            if (!onlineGame) {
                if (game.reklamaActive && !gdxGame.ShowFullScreenAD("full")) {
                    gdxGame.showFullScreenAtStartGame = false;
                }
            }
        }
    }

    /**
     * Builds new card objects and a shuffled deck, then empties every hand and the free pack.
     * gameStarted stays false until DealCards finishes. players and freePack must already exist.
     */
    void NewGame() {
        gdxGame.HideBanner();
        receiveNewGame = true;
        timeToLoadReklama = baseTimeToReklama * 2;
        gameOver = false;

        CreateAllCards();
        CreateMainPack();

        for (int i = 0; i < players.length; i++) {
            players[i].pack.Reset();
        }

        freePack.Reset();
        gdxGame.ignoreReklama = false;
        gameStarted = false;
    }

    void OnNewGame() {

    }

    void OnEndReadGame() {

    }

    /**
     * Scans from the last card down, because later cards are drawn on top, so the top-most card
     * under pos is returned. Returns null when no card covers pos.
     */
    cCard PosUnderCard(cCardPack pack, Vector2 pos) {
        for (int i = pack.numCards - 1; i >= 0; i--) {
            cCard card = pack.cards[i];
            if (card.getBoundingRectangle().contains(pos)) {
                return card;
            }
        }
        return null;
    }

    void CheckTapGamePlace(Vector2 touchPos) {
    }

    /**
     * Only cards whose hand position has canMove set can be picked, top-most first. The pack must
     * hold no more than 52 cards.
     */
    public cCard ClickOnCard(cCardPack pack, Vector2 pos) {
        for (int i = pack.numCards - 1; i >= 0; i--)
            if (canMove[i])
                if (pack.cards[i].getBoundingRectangle().contains(pos))
                    return pack.cards[i];

        return null;
    }

    /**
     * With visual hints off, the canMove flags are ignored and any card under the point can be
     * picked.
     */
    public cCard ClickOnCardIgnoreCanMove(cCardPack pack, Vector2 pos) {
        for (int i = pack.numCards - 1; i >= 0; i--)
            if (canMove[i] || !GdxGame.visualCardHint)
                if (pack.cards[i].getBoundingRectangle().contains(pos))
                    return pack.cards[i];

        return null;
    }

    /**
     * Finds the card by identity in the hand of the seat to move and returns the flag at that
     * position, or false if the card is absent. playerHand must be a valid seat.
     */
    boolean CanMoveCard(cCard card) {
        for (int i = players[playerHand].pack.numCards - 1; i >= 0; i--)
            if (players[playerHand].pack.cards[i] == card)
                return canMove[i];
        return false;
    }

    /**
     * The width is a tenth of the screen width and the height is 1.45 times that. A 1280-wide
     * screen gives 128 by 185.6 before the global size multiplier.
     */
    void InitCardSize() {
        CARD_WIDTH = (GetScreenWidth() / 10f);
        CARD_HEIGHT = CARD_WIDTH * 1.45f;
        CARD_WIDTH *= gdxGame.settings.globalCardMultipler;
        CARD_HEIGHT *= gdxGame.settings.globalCardMultipler;
    }

    /**
     * InitCardSize must run before the packs are built, because the free pack position and the
     * deck card size depend on CARD_WIDTH. ReadGame also calls this to rebuild the layout before
     * restoring.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();
        chaSpriteY = 150;
        timePos = new Vector2(GetScreenWidth() - 270, 40);

        exitButtonSize = new Vector2(100, 100);

        InitCardSize();
        freePack = new cMainPack(GetScreenWidth() - CARD_WIDTH, GetScreenHeight(), GetScreenWidth() - CARD_WIDTH - 30, GetScreenHeight() - 20);
        float c = 250;

        // The hand area spans x 250 to screen width minus 350 along the bottom edge.
        playerPack = new cPlayerCardPack(c, 0, GetScreenWidth() - 350, 0, gdxGame);

        mainPack = CreateMainPackObject();
        mainPack.SetCardSize(CARD_WIDTH, CARD_HEIGHT);
        mainPack.SetAngle(10, 10);
        mainPack.randomAngle = 5;
        mainPack.compose = false;

        playersNames = gdxGame.settings.GetPlayersNames();
        sortButtonSize = new Vector2(76, 76);
    }

    /**
     * Fisher-Yates shuffle over the first numCards slots: position i swaps with a random j in [i,
     * numCards-1]. With 36 cards, i = 0 picks from 0..35, and i = 35 can only swap with itself.
     */
    public void shuffleMainPack() {
        for (int i = 0; i < mainPack.numCards; i++) {
            int j = GdxGame.rand.nextInt(mainPack.numCards - i) + i;
            cCard b = mainPack.cards[i];
            mainPack.cards[i] = mainPack.cards[j];
            mainPack.cards[j] = b;
        }
    }

    public void CreateAllCards() {
        CreateAllCards(true);
    }

    /**
     * create = true allocates a new array and new cards. create = false keeps the existing card
     * objects, refreshes their images from allCardsSprites and resets their tint, which is used
     * after deck textures change. Cards are stored power-major so that GetCard can find them.
     */
    public void CreateAllCards(boolean create) {

        if (allCards == null || create) {
            allCards = new cCard[NUM_CARD * 4];
        }

        float x = 100;

        int n = 0;
        for (byte i = 0; i < NUM_CARD; i++) {
            for (byte j = 0; j < 4; j++) {
                // Stops filling when a reused array is shorter than NUM_CARD * 4.
                if (allCards.length <= n)
                    return;
                if (allCards[n] == null || create) {
                    allCards[n] = new cCard(allCardsSprites[j][i], j, i, x, 500, CARD_WIDTH, CARD_HEIGHT, 0);
                    allCards[n].turned = !globalturnedCards;
                } else {
                    allCards[n].setRegion(allCardsSprites[allCards[n].GetSuit()][allCards[n].GetPower()]);
                    allCards[n].setColor(Color.WHITE);
                }
                n++;
            }
        }
    }

    /**
     * Power-major index; for example, suit 1 of power 2 is 2 * 4 + 1 = 9.
     */
    cCard GetCard(int suit, int power) {
        return allCards[power * 4 + suit];
    }

    /**
     * Picks the face and back designs, reloads the four suit sheets and the back, and updates
     * existing sprites in place so cards that hold them keep valid images.
     */
    public void InitCards() {
        // Out-of-range stored choices fall back to design 0.
        if (gdxGame.settings.faceCards >= gdxGame.settings.numCardPacks)
            gdxGame.settings.faceCards = 0;

        if (gdxGame.settings.backCards >= gdxGame.settings.numBacks)
            gdxGame.settings.backCards = 0;

        // Per-game overrides replace the stored choice and are written back into settings.
        if (gameCode >= 0) {
            if (gdxGame.settings.specialFaceCards[gameCode] >= 0)
                gdxGame.settings.faceCards = gdxGame.settings.specialFaceCards[gameCode];

            if (gdxGame.settings.specialBackCards[gameCode] >= 0)
                gdxGame.settings.backCards = gdxGame.settings.specialBackCards[gameCode];
        }

        int n = gdxGame.settings.faceCards;
        int m = gdxGame.settings.backCards;
        // A try selection beats both the stored and the per-game choice without changing either.
        if (gdxGame.settings.tryFaceCards >= 0)
            n = gdxGame.settings.tryFaceCards;
        if (gdxGame.settings.tryBackCards >= 0)
            m = gdxGame.settings.tryBackCards;

        String cardsName = "cards/" + gdxGame.settings.deckOfCards.get(n).name;

        // Textures of the previous design are disposed before the new ones are loaded.
        if (packTexturesNames != null)
            for (String name : packTexturesNames)
                DisposeLocalTexture(name);

        // Suit index 0..3 follows this order in allCardsSprites and in card suits.
        packTexturesNames = new String[]{cardsName + "Pik.png", cardsName + "Tref.png", cardsName + "Bub.png", cardsName + "Cherv.png"};

        Texture cardsT[] = new Texture[4];

        int i = 0;
        for (String name : packTexturesNames)
            cardsT[i++] = LoadLocalTexture(name);

        if (allCardsSprites == null)
            allCardsSprites = new Sprite[4][13];
        for (int j = 0; j < 4; j++) {
            // Each sheet has five columns of 203x283 cells. Power ka sits at column ka % 5, row ka
            // / 5, so ka = 7 is at pixel (406, 283).
            int w = 0, h = 0;
            for (byte ka = 0; ka < 13; ka++) {
                if (allCardsSprites[j][ka] == null) {
                    allCardsSprites[j][ka] = addSprite("card_" + j + ka, cardsT[j], w * 203, h * 283, 203, 283);
                } else {
                    TextureRegion d = new TextureRegion(cardsT[j], w * 203, h * 283, 203, 283);
                    allCardsSprites[j][ka].setRegion(d);
                }
                w++;
                if (w >= 5) {
                    w = 0;
                    h++;
                }
            }
        }

        // Back m sits at row m / 5, column m % 5 of the backs sheet; m = 7 gives row 1, column 2,
        // pixel (406, 283).
        int nx = m / 5;
        int ny = m - nx * 5;
        DisposeLocalTexture("cards/backs.png");
        DisposeLocalTexture("backDrawable");
        Texture back = LoadLocalTexture("cards/backs.png");
        backDrawable = new TextureRegion(back, ny * 203, nx * 283, 203, 283);

        // The chosen back is copied into its own texture, the sheet is released, and the copy is
        // registered as "backDrawable" so the next call disposes it.
        Texture t = gdxGame.CreateTextureFromRegion(backDrawable);
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        DisposeLocalTexture("cards/backs.png");
        DisposeLocalTexture("backDrawable");
        AddLocalTexture("backDrawable", t);
        backDrawable = new TextureRegion(t);
    }

    /**
     * Loads the result sprites for settings language 0, 1 or any other value, each resized to
     * 360x307 and centred. Then it places the chat, smile and sticker buttons at x 60, stacked at
     * y 150, 255 and 360. Card textures come next through InitCards, followed by the new-game
     * button.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();

        simpleFont = new BitmapFont();
        simpleFont.setColor(Color.GRAY);
        simpleFont.getData().setScale(2.5f, 2.5f);

        textStyleBold = new Label.LabelStyle(gdxGame.segoeFontBold, textColor);

        if (gdxGame.settings.language == 0) {
            winSprite = CreateSprite("universal/listWin.png", 0, 0, 300, 256);
            lostSprite = CreateSprite("universal/listLost.png", 0, 0, 300, 256);
            drawSprite = CreateSprite("universal/listDraw.png", 0, 0, 300, 256);
            winRecordSprite = CreateSprite("universal/listWinRecord.png", 0, 0, 300, 256);
        } else if (gdxGame.settings.language == 1) {
            winSprite = CreateSprite("universal/listWinUkr.png", 0, 0, 300, 256);
            lostSprite = CreateSprite("universal/listLostUkr.png", 0, 0, 300, 256);
            drawSprite = CreateSprite("universal/listDrawUkr.png", 0, 0, 300, 256);
            winRecordSprite = CreateSprite("universal/listWinRecordUkr.png", 0, 0, 300, 256);
        } else {
            winSprite = CreateSprite("universal/listWinEng.png", 0, 0, 300, 256);
            lostSprite = CreateSprite("universal/listLostEng.png", 0, 0, 300, 256);
            drawSprite = CreateSprite("universal/listDrawEng.png", 0, 0, 300, 256);
            winRecordSprite = CreateSprite("universal/listWinRecordEng.png", 0, 0, 300, 256);
        }
        winSprite.setSize(360, 307);
        winSprite.setCenter(GetScreenWidth() / 2f, GetScreenHeight() / 2f);

        lostSprite.setSize(360, 307);
        lostSprite.setCenter(GetScreenWidth() / 2f, GetScreenHeight() / 2f);

        drawSprite.setSize(360, 307);
        drawSprite.setCenter(GetScreenWidth() / 2f, GetScreenHeight() / 2f);

        winRecordSprite.setSize(360, 307);
        winRecordSprite.setCenter(GetScreenWidth() / 2f, GetScreenHeight() / 2f);

        chatSprite = addSprite("chat", "universal/chatButton.png");
        SetSpriteBounds("chat", 60, chaSpriteY, 100, 100);

        long smilesPref = gdxGame.GetPreferenceSmile();
        smilesBits = new cBitSet(smilesPref);

        // Local network games enable every smile pack regardless of the stored preference.
        if (onlineGame && !gdxGame.settings.internetGame) {
            smilesBits = new cBitSet(0l);
            for (int i = 0; i < gdxGame.settings.numSmiles; i++)
                smilesBits.set(i);
        }

        for (int i = 0; i < gdxGame.settings.numSmiles; i++)
            if (smilesBits.get(i))
                smilesActive = true;

        // Keeps a position that a subclass set before this call.
        if (betListPos == null)
            betListPos = new Vector2(GetScreenWidth() / 2f, GetScreenHeight() / 2f + 100);

        smileSprite = addSprite("smile", "universal/SmileIcon.png", 0, 0, 256, 256);
        SetSpriteBounds("smile", 60, chaSpriteY + 100 + 5, 100, 100);

        stikerSprite = CreateSprite("universal/StikerIcon.png");
        SetSpriteBounds(stikerSprite, 60, chaSpriteY + 200 + 10, 100, 100);

        InitCards();

        Texture newGameTexture = LoadTexture("universal/newGameButtons.png");
        // Each language has its own 128-pixel row in the button sheet.
        TextureRegion newGameRegion = new TextureRegion(newGameTexture, 0, GetLang() * 128, 356, 128);
        newGameSprite = new Sprite(newGameRegion);
        newGameSprite.setSize(GAME_BUTTON_SIZE.x, GAME_BUTTON_SIZE.y);
        newGameSprite.setCenter(GAME_BUTTON_POS.x, GAME_BUTTON_POS.y);
    }

    void AcceptPlayerChatMessage(int nplayer, String msg, long time) {

    }

    /**
     * quit stops pause() and PlayerCloseRoomMessage handling from acting on a screen that is
     * closing. Internet games switch screen after 1 s on a timer thread and post the switch to the
     * render thread, because setScreen must run there. Other games switch at once. Settings are
     * then reloaded.
     */
    void CloseGame() {
        quit = true;
        GdxGame gm = gdxGame;
        if (!gdxGame.settings.internetGame) {
            if (onlineGame) {
                gm.ResetNetwork();
                gm.setScreen(new cOnlineScreen(gdxGame));
            } else {
                gm.setScreen(new cGamesCheckScreen(gdxGame));
            }
        } else {
            long delay = 1000;
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    t.cancel();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            gm.setScreen(new cBaseInternetScreen(gm));
                        }
                    });
                }
            }, delay);
        }
        gm.settings.load();
        // The exit ad is skipped for an offline game that already showed a start ad. Otherwise it
        // shows for an unfinished game, or when the after-exit flag for the mode is set.
        if (!gdxGame.showFullScreenAtStartGame || onlineGame) {
            if (!gameOver || (onlineGame && gm.showAdsAfterExitOnlineGame) || (!onlineGame && gm.showAdsAfterExitOFFLINEGame))
                gm.ShowFullScreenAD("changeScreen");
        }
    }

    /**
     * Notifies the other side before leaving: internet games send an exit-room message, and local
     * network games send a special message with both values zero.
     */
    public void onClose() {
        if (onlineGame) {
            if (gdxGame.settings.internetGame)
                SendMessage(new cSocketMessage.PlayerExitRoomMessage());
            else
                SendMessage(new cSocketMessage.cSpecialMessage(0, 0));
        }
        CloseGame();
    }

    /**
     * The save file name joins gameName, addToName and humanToHumanGame; "g", "3" and false give
     * "g3false.dt".
     */
    void ResetFile() {
        FileHandle file = Gdx.files.local(gameName + addToName + humanToHumanGame + ".dt");
        if (file.exists())
            file.delete();
    }

    /**
     * Offline games only. Overwrites the save with the stream produced by WriteGame; I/O errors
     * are printed and otherwise ignored.
     */
    public void writeFile() {
        if (onlineGame)
            return;
        OutputStream fos = null;
        try {
            FileHandle file = Gdx.files.local(gameName + addToName + humanToHumanGame + ".dt");
            fos = file.write(false);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            WriteGame(oos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * Restores an offline save. On success it clears waitNewRound, runs OnEndReadGame and shows a
     * toast except on iOS. A missing or unreadable save is deleted so it is not tried again.
     * gameLoading stays set while reading.
     */
    boolean readFile() {
        if (onlineGame)
            return false;
        gameLoading = true;
        InputStream fis = null;
        boolean exists = false;
        try {
            FileHandle file = Gdx.files.local(gameName + addToName + humanToHumanGame + ".dt");
            if (file.exists()) {
                fis = file.read();
                ObjectInputStream ois = new ObjectInputStream(fis);
                exists = ReadGame(ois);
                waitNewRound = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        if (exists) {
            OnEndReadGame();
            if (Gdx.app.getType() != Application.ApplicationType.iOS)
                showToast(new String[]{"Продолжение игры", "Продовження гри", "Continue game"});
        } else
            ResetFile();
        gameLoading = false;

        return exists;
    }

    /**
     * The field order must match ReadGame exactly, because values are read back by position. The
     * free pack is written with per-card geometry.
     */
    void WriteGame(ObjectOutputStream out) throws IOException {
        out.writeUnshared(gameAgreed);
        out.writeUnshared(NUM_PLAYERS);
        out.writeUnshared(newGameStart);
        out.writeUnshared(points);
        out.writeUnshared(prevPoints);
        out.writeUnshared(g2x2);
        out.writeUnshared(gameOver);
        out.writeUnshared(NUM_CARD);
        out.writeUnshared(playerHand);
        out.writeUnshared(roundFirstMove);

        out.writeUnshared(canMove);

        out.writeUnshared(NUM_CARDS_ON_PLAYER);
        out.writeUnshared(gameStarted);
        out.writeUnshared(gameRoundStarted);
        out.writeUnshared(playersLost);

        WritePack(mainPack, out);
        WritePack(freePack, out, true);
        out.writeUnshared(calcOnEndDeal);
        out.writeUnshared(humanTurnCard);
        out.writeInt(players.length);
        for (cPlayer p : players)
            WritePack(p.pack, out);
    }

    void WritePack(cBaseCardPack pack, ObjectOutputStream out) throws IOException {
        WritePack(pack, out, false);
    }

    /**
     * Layout: a presence flag, then the card count, then for each card its suit, power and turned
     * flag. The nPlayerCards entry follows when the index fits that array. With extraData, size,
     * position, rotation and turned are appended again. ReadPack expects the same sequence.
     */
    void WritePack(cBaseCardPack pack, ObjectOutputStream out, boolean extraData) throws IOException {
        if (pack == null) {
            out.writeUnshared(false);
            return;
        }
        out.writeUnshared(true);
        out.writeUnshared(pack.numCards);
        for (int i = 0; i < pack.numCards; i++)
            if (pack.cards[i] != null) {
                out.writeUnshared(pack.cards[i].GetSuit());
                out.writeUnshared(pack.cards[i].GetPower());
                out.writeUnshared(pack.cards[i].turned);

                if (i < pack.nPlayerCards.length)
                    out.writeUnshared(pack.nPlayerCards[i]);
                if (extraData) {
                    cCard c = pack.cards[i];
                    out.writeUnshared(c.getWidth());
                    out.writeUnshared(c.getHeight());
                    out.writeUnshared(c.getX());
                    out.writeUnshared(c.getY());
                    out.writeUnshared(c.getRotation());
                    out.writeUnshared(c.turned);
                }
            }
    }

    boolean ReadPack(cBaseCardPack pack, ObjectInputStream in) throws IOException {
        return ReadPack(pack, in, false);
    }

    /**
     * An absent pack returns true and leaves the target unchanged. Without extraData, card objects
     * come from allCards and then allCards2 in read order through allReadCards. With extraData,
     * new cards are made with the stored geometry. Any exception, such as a failed cast, returns
     * false.
     */
    boolean ReadPack(cBaseCardPack pack, ObjectInputStream in, boolean extraData) throws IOException {
        try {
            cCard c = null;
            boolean notNull = (boolean) in.readUnshared();
            if (!notNull)
                return true;
            pack.Reset();
            int numCards = (int) in.readUnshared();
            for (int i = 0; i < numCards; i++) {
                int f = (int) in.readUnshared();
                int s = (int) in.readUnshared();
                boolean turned = (boolean) in.readUnshared();
                if (i < pack.nPlayerCards.length)
                    pack.nPlayerCards[i] = (int) in.readUnshared();

                if (extraData) {
                    c = new cCard(allCardsSprites[f][s], f, s);
                    float width = (float) in.readUnshared();
                    float height = (float) in.readUnshared();
                    float x = (float) in.readUnshared();
                    float y = (float) in.readUnshared();
                    float r = (float) in.readUnshared();
                    c.setSize(width, height);
                    c.setPosition(x, y);
                    c.setRotation(r);
                    c.turned = (boolean) in.readUnshared();
                } else {
                    if (allReadCards >= allCards.length) {
                        int n = allReadCards - allCards.length;
                        c = allCards2[n];
                    } else
                        c = allCards[allReadCards];
                    c.turned = turned;
                    allReadCards++;
                }
                c.Set(allCardsSprites[f][s], f, s);
                pack.AddCard(c);
            }
            // Recomputes card positions once all cards are added.
            pack.CreateCardsPositions();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void OnEndDealCards() {

    }

    void OnEndDealCardsAlternative() {

    }

    /**
     * gameAgreed and the player count come first, because LoadAgreed, SetDefaults and
     * AfterLoadedResources build the table from them. LoadResources and CreateAllCards then
     * provide sprites and card objects before any pack is read. Any exception returns false, which
     * makes readFile delete the save.
     */
    boolean ReadGame(ObjectInputStream in) throws IOException {
        try {
            gameAgreed = (BaseAgreed) in.readUnshared();
            NUM_PLAYERS = (int) in.readUnshared();
            LoadAgreed();
            SetDefaults();
            AfterLoadedResources();
            allReadCards = 0;
            newGameStart = (float) in.readUnshared();
            points = (int[]) in.readUnshared();
            prevPoints = (int[]) in.readUnshared();
            g2x2 = (boolean) in.readUnshared();
            gameOver = (boolean) in.readUnshared();

            LoadResources();
            CreateAllCards();

            NUM_CARD = (int) in.readUnshared();
            playerHand = (int) in.readUnshared();
            roundFirstMove = (int) in.readUnshared();

            canMove = (boolean[]) in.readUnshared();
            NUM_CARDS_ON_PLAYER = (int) in.readUnshared();
            gameStarted = (boolean) in.readUnshared();
            gameRoundStarted = (boolean) in.readUnshared();
            playersLost = (int[]) in.readUnshared();
            if (!ReadPack(mainPack, in)) return false;
            if (!ReadPack(freePack, in, true)) return false;
            calcOnEndDeal = (boolean) in.readUnshared();
            humanTurnCard = (boolean) in.readUnshared();
            // Uses the stored number of hands, so players must have at least that many seats after
            // setup.
            int numPlayers = in.readInt();
            for (int i = 0; i < numPlayers; i++)
                ReadPack(players[i].pack, in);

            // The local player's cards are forced face up after loading.
            for (int i = 0; i < players[0].pack.numCards; i++) {
                players[0].pack.cards[i].turned = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Client only: acknowledges with id 1 and asks to close the room after another seat has kept
     * everyone waiting too long.
     */
    void OnLongWait() {
        if (gdxGame.netClient != null) {
            cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
            msg.id = 1;
            gdxGame.netClient.SendObject(msg);
            SendMessage(new cSocketMessage.PlayerCloseRoomMessage());
        }
    }

    /**
     * Passing zero makes AddCardsToMainPack add all NUM_CARD * 4 cards and shuffle them.
     */
    void CreateMainPack() {
        mainPack.Reset();
        AddCardsToMainPack(allCards, 0);
        mainPack.CreateCardsPositions(0, true);
    }

    void AddCardsToMainPack(cCard cards[], int numCards) {
        AddCardsToMainPack(cards, numCards, true);
    }

    /**
     * numCards of zero or less means NUM_CARD * 4. Every card is set face down unless
     * globalturnedCards is set. A network client keeps the given order unless ignoreNetShuffle is
     * set; in all other cases, when shuffle is true, the deck is shuffled twice.
     */
    void AddCardsToMainPack(cCard cards[], int numCards, boolean shuffle) {
        if (numCards <= 0)
            numCards = NUM_CARD * 4;
        for (int i = 0; i < numCards; i++) {
            cCard card = cards[i];
            card.turned = !globalturnedCards;
            mainPack.AddCard(card);
        }
        if (gdxGame.netClient == null || ignoreNetShuffle) {
            if (shuffle) {
                shuffleMainPack();
                shuffleMainPack();
            }
        }
    }

    /**
     * Bot mode uses autoTime plus 0 or 1 seconds, 1 s when one card is left, and 8 s after game
     * over. For a human, baseTimeToAutoMove is divided by numGameLongMove when that is above 1,
     * halved in blitz, and kept at least 3 s. For example, 30 s with a divisor of 3 and blitz
     * gives 5 s; a divisor of 20 would give 1.5, which becomes 3. The clock starts now.
     */
    void InitTimeToAutoMove(boolean resetLongMove) {
        if (botMode) {
            timeToAutoMove = autoTime + GdxGame.rand.nextInt(2);
            if (playerPack.numCards == 1)
                timeToAutoMove = 1;
            if (gameOver)
                timeToAutoMove = 8;
        } else {
            timeToAutoMove = baseTimeToAutoMove;
            // resetLongMove returns the divisor to 1 so the full time applies again.
            if (resetLongMove)
                numGameLongMove = 1;
            if (numGameLongMove > 1)
                timeToAutoMove /= numGameLongMove;
            if (gdxGame.settings.oneGameBlitz)
                timeToAutoMove /= 2;
            if (timeToAutoMove < 3)
                timeToAutoMove = 3;
        }

        timeStartMove = timeStartMoveSave = System.currentTimeMillis();
    }

    /**
     * Internet games only: the timer runs when seat 0, the local player, has the move. Otherwise
     * timeToAutoMove is set to zero, which turns the countdown off in update.
     */
    void InitAutoMoveTimer() {
        if (gdxGame.settings.internetGame) {
            autoMove = false;
            if (GetRealPlayerMove() == 0)
                InitTimeToAutoMove(false);
            else
                timeToAutoMove = 0;
        }
    }

    /**
     * Any seat other than the local one starts the long-wait clock. An internet client also
     * reports the new hand with a pooled message.
     */
    void SetPlayerHand(int player) {
        playerHand = player;
        if (player > 0)
            timeStartWaitMove = System.currentTimeMillis();
        if (gdxGame.netClient != null) {
            if (gdxGame.settings.internetGame) {
                cSocketMessage.cHand msg = CreateHandMessage(player);
                gdxGame.netClient.SendObject(msg);
            }
        }
        InitAutoMoveTimer();
    }

    /**
     * Drops the connection and reconnects on a background thread with the last saved connect
     * message. Sending stops and pauses are zeroed until CheckMessage restores them after the
     * handshake.
     */
    void TryReconnect() {
        waitReconnectTime = 10;
        gdxGame.ResetNetwork();
        autoMove = false;
        stopSendMessages = true;
        pauseTime = constPauseTime = 0;
        waitReconnectOKMessage = true;
        ConnectToServer(gdxGame.settings.lastConnectToServerMessage);
    }

    /**
     * Reconnect counts the attempt and tries again. Cancel runs OnCancelConnect and leaves the
     * game through onClose.
     */
    private void openReconnectDialog() {
        String str = new String[]{"Связь с сервером потеряна", "Связь с сервером потеряна", "Connection lost"}[gdxGame.settings.language];
        dlgReconnect = new cSimpleDialog(this, str) {
            @Override
            public void OnCloseDialog() {
                cBaseGameScreen.this.currentSimpleDialog = null;
            }
        };
        dlgReconnect.AddButton(new String[]{"Подключиться", "Подключиться", "Reconnect"}[gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                numTryReconnect++;
                TryReconnect();
            }
        }, false, 2f, 0.9f);

        dlgReconnect.AddButton(new String[]{"Отмена", "Відмінити", "Cancel"}[gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                OnCancelConnect();
                onClose();
            }
        }, false, 1.1f, 0.9f);
        ShowSimpleDialog(dlgReconnect);
    }

    void OnCancelConnect() {

    }

    /**
     * update runs first; if it throws, the exception is logged and nothing is drawn this frame.
     * Layers are drawn back to front: clear, background, stageDown, present, stage, then
     * TopLevelRender. Each batch pass is closed before a stage draws, because the stage begins its
     * own batch. Exceptions from present and TopLevelRender are logged without ending the frame.
     */
    @Override
    public void render(float delta) {
        if (gdxGame == null) return;
        try {
            update(delta);
        } catch (Exception e) {
            gdxGame.LogException(gameCode + "", e);
            return;
        }

        if (gdxGame.batch != null && stage != null) {
            gdxGame.batch.setProjectionMatrix(mCamera.combined);

            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            if (backGroundTR != null) {
                GetBatcher().begin();
                GetBatcher().draw(backGroundTR, 0, 0, GetScreenWidth(), GetScreenHeight());
                GetBatcher().end();
            }

            stageDown.act();
            stageDown.draw();

            GetBatcher().begin();
            try {
                present(delta);
            } catch (Exception e) {
                gdxGame.LogException(gameCode + "", e);
            }
            GetBatcher().end();

            stage.act();
            stage.draw();

            GetBatcher().begin();
            try {
                TopLevelRender(delta);
            } catch (Exception e) {
                gdxGame.LogException(gameCode + "", e);
            }
            GetBatcher().end();
        }

        // Full-screen ads are loaded again every baseTimeToReklama seconds.
        if (timeToLoadReklama > 0) {
            timeToLoadReklama -= delta;
            if (timeToLoadReklama <= 0) {
                timeToLoadReklama = baseTimeToReklama;
                gdxGame.LoadFullScreenAds();
            }
        }
    }

    /**
     * Per-frame logic: card reload after a design change, connection loss, long waits, the
     * auto-move timer, card animation and dealing. Several branches return early and skip the rest
     * of the frame.
     */
    public void update(float delta) {
        // The order matters: sprites are reloaded first, then existing cards are refreshed, then
        // the hand is rebuilt without starting a new game.
        if (needReloadCardsPacks) {
            needReloadCardsPacks = false;
            InitCards();
            CreateAllCards(false);
            ConstructPlayerPack(false);
        }

        // While disconnected, the wait clock keeps being reset so the long-wait check cannot fire.
        if (stopSendMessages)
            timeStartWaitMove = System.currentTimeMillis();

        if (onlineGame) {
            // Only clients of an online game check the link, and waitReconnect limits this to once
            // per loss. The first loss in an internet server game reconnects quietly. Later losses
            // show a toast, then either open the reconnect dialog or close the game.
            if (!waitReconnect && !serverGame && (gdxGame.netClient == null || !gdxGame.netClient.connected)) {
                waitReconnect = true;
                if (numTryReconnect < 1 && gdxGame.settings.internetServerGame) {
                    numTryReconnect++;
                    needTryReconnect = false;
                    TryReconnect();
                    return;
                } else {
                    autoMove = false;
                    stopSendMessages = true;
                    showToast(new String[]{"Связь с сервером потеряна.", "Зв'язок з сервером втрачено.", "Connection lost."});
                    if (gdxGame.settings.internetServerGame && canReconnect)
                        openReconnectDialog();
                    else {
                        gdxGame.ResetNetwork();
                        CloseGame();
                    }
                    return;
                }
            }
        }

        // Waiting for another seat in an internet game: after baseTimeToAutoMove plus 60 s (90 000
        // ms with 30 s), OnLongWait runs once, because the clock is then zeroed.
        if (GetRealPlayerMove() > 0 && timeStartWaitMove > 0
                && !stopSendMessages && gdxGame.settings.internetGame) {
            long tTime = System.currentTimeMillis() - timeStartWaitMove;
            if (tTime > baseTimeToAutoMove * 1000 + 60 * 1000) {
                timeStartWaitMove = 0;
                if (!debagGame)
                    OnLongWait();
                return;
            }
        }

        if (timeToAutoMove > 0) {
            // The condition reads as: seat 0 to move, or game over in test or bot mode. Elapsed
            // time is counted in whole seconds. While sending is stopped, the start time is pushed
            // forward so no auto move fires. When time runs out, autoMove is set for subclasses
            // and the next timer starts.
            if (GetRealPlayerMove() == 0 || gameOver && (testMode || botMode)) {
                long tTime = System.currentTimeMillis() - timeStartMove;
                tTime /= 1000;
                if (stopSendMessages)
                    timeStartMove = System.currentTimeMillis();
                else if (timeToAutoMove <= tTime) {
                    autoMove = true;
                    autoTime = 2;
                    if (!testMode && !botMode)
                        numGameLongMove++;
                    InitTimeToAutoMove(false);
                }
            } else {
                timeToAutoMove = 0;
                autoMove = false;
            }
        }

        if (allCards != null)
            for (int i = 0; i < allCards.length; i++) {
                if (allCards[i] != null)
                    allCards[i].Update(delta);
            }
        // When the pre-deal countdown ends, dealing starts on the next frame with the queue
        // counter at zero.
        if (newGameStart > 0) {
            newGameStart -= delta;
            if (newGameStart <= 0) {
                newGameStart = 0;
                processDealCard = true;
                LAST_DEAL_CARDS = 0;
                return;
            }
        }
        if (processDealCard)
            DealCards(delta);
    }

    /**
     * Overridable; the base version treats playerHand as the seat to move.
     */
    int GetRealPlayerMove() {
        return playerHand;
    }

    /**
     * Runs on a new thread so the connect does not block rendering; it connects to port 9100 at
     * the last server address. On success it sends the connect message and clears waitReconnect.
     * Failures reset the network and show a toast. The flags are written from this thread and read
     * by update.
     */
    void ConnectToServer(final Object msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GdxGame gm = gdxGame;
                if (gm != null) {
                    try {
                        gm.netClient = new cWifiClient(cOnlineScreen.serverIP, 9100);

                        if (!gm.netClient.connected) {
                            gm.ResetNetwork();
                            gm.ShowToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                            waitReconnectOKMessage = false;
                            waitReconnect = false;
                            return;
                        }
                        if (gm.netClient.server != null) {
                            gm.netClient.SendObject(msg);
                            waitReconnect = false;
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        gm.ResetNetwork();
                        gm.ShowToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                        waitReconnectOKMessage = false;
                        waitReconnect = false;
                        return;
                    }

                    waitReconnectOKMessage = false;
                    waitReconnect = false;
                    gm.ResetNetwork();
                }
            }
        }).start();
    }

    /**
     * alpha scales the RGB tint, darkening the card rather than making it transparent. A turned
     * card, or one whose suit is outside 0..3, shows the back. A dimmed face is drawn through
     * tmpRegion, because Sprite.draw uses the sprite's own colour and ignores the batch tint.
     */
    void DrawCard(cCard c, boolean highLinght, float alpha) {
        if (alpha < 1)
            GetBatcher().setColor(alpha, alpha, alpha, 1);

        if (c.turned || (c.GetSuit() < 0 || c.GetSuit() > 3))
            GetBatcher().draw(backDrawable, c.getX(), c.getY(), c.getOriginX(), c.getOriginY(), c.getWidth(), c.getHeight(), 1, 1, c.getRotation());
        else {
            if (alpha < 1) {
                tmpRegion.setTexture(c.getTexture());
                tmpRegion.setRegion(c.getU(), c.getV(), c.getU2(), c.getV2());
                GetBatcher().draw(tmpRegion, c.getX(), c.getY(), c.getOriginX(), c.getOriginY(), c.getWidth(), c.getHeight(), 1, 1, c.getRotation());
            } else
                c.draw(GetBatcher());
        }
    }

    void DrawPack(cCard[] pack, int numCards, boolean hl) {
        DrawPack(pack, numCards, hl, 1);
    }

    /**
     * Draws at most numCards non-null cards that lie within the array, then resets the batch tint
     * to white, since DrawCard may have changed it.
     */
    void DrawPack(cCard[] pack, int numCards, boolean hl, float alpha) {
        if (pack == null)
            return;
        for (int i = 0; i < numCards && i < pack.length; i++) {
            cCard c = pack[i];
            if (c != null)
                DrawCard(c, hl, alpha);
        }
        GetBatcher().setColor(Color.WHITE);
    }

    void DrawPack(cBaseCardPack pack, boolean hl) {
        DrawPack(pack.cards, pack.numCards, hl, 1);
    }

    void DrawPack(cBaseCardPack pack, boolean hl, float alpha) {
        DrawPack(pack.cards, pack.numCards, hl, alpha);
    }

    /**
     * Offline: an unfinished game is saved unless dealing is in progress or saving is blocked, and
     * a finished game's save is deleted. Internet games tell the server the player may drop,
     * unless the screen is quitting or the game is over.
     */
    @Override
    public void pause() {
        if (!onlineGame) {
            if (!gameOver) {
                if (!processDealCard && !stopWriteFile)
                    writeFile();
            } else {
                ResetFile();
            }
        }
        if (gdxGame.settings.internetGame) {
            if (!quit && !gameOver) {
                cSocketMessage.PlayerWaitDisconnectMessage msg = new cSocketMessage.PlayerWaitDisconnectMessage();
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg);
            }
        }
    }

    /**
     * An online game with no connection left is closed. In internet server games, a round in
     * progress flags a reconnect check.
     */
    @Override
    public void resume() {
        if (onlineGame && (gdxGame.netClient == null && gdxGame.netServer == null)) {
            onClose();
            return;
        }

        if (gdxGame.settings.internetServerGame)
            if (gameRoundStarted)
                needTryReconnect = true;
    }

    /**
     * Placement of a seat's chat bubble. Side 0 moves the text up by a fifth of the height and
     * other sides move it down, so a place 100 high shifts the text by 20.
     */
    static class cChatPlace {
        float angle;
        Vector2 pos;
        Vector2 size;
        int side;

        Vector2 GetTextPos() {
            Vector2 res = new Vector2(pos);
            if (side == 0)
                res.y += size.y / 5;
            else
                res.y -= size.y / 5;
            return res;
        }

        cChatPlace(float angle, Vector2 pos, Vector2 size, int side) {
            this.angle = angle;
            this.pos = pos;
            this.size = size;
            this.side = side;
        }
    }

    /**
     * Keep-alive: sends a ping when the client has sent nothing for 8 s and sending is not
     * stopped. Cancels mTimer once the screen has lost its game reference.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            if (gdxGame == null) {
                if (mTimer != null)
                    mTimer.cancel();
                return;
            }
            if (!stopSendMessages && gdxGame.netClient != null && gdxGame.netClient.connected) {
                if (System.currentTimeMillis() - gdxGame.netClient.lastSendMessageTime > 8000)
                    gdxGame.netClient.SendObject(pingMsg);
            }
        }
    }

    /**
     * Converts screen coordinates to world coordinates through the camera. Any touch cuts a pause
     * longer than 0.5 s down to 0.2 s.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector3 vec = mCamera.unproject(new Vector3(screenX, screenY, 0));
        float x = vec.x;
        float y = vec.y;
        curTouchPoint.set(x, y);

        if (pauseTime > 0.5) {
            pauseTime = 0.2f;
        }
        OnTouchDrag(curTouchPoint);
        return true;
    }

    public void OnTouchDoubleUp(Vector2 pos) {
    }

    /**
     * Records where and when the press began, for subclasses that measure drags or long presses.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = mCamera.unproject(new Vector3(screenX, screenY, 0));
        float x = vec.x;
        float y = vec.y;
        curTouchPoint.set(x, y);

        if (pauseTime > 0.5) {
            pauseTime = 0.2f;
        }

        startTouchPoint.set(curTouchPoint);
        touchDownStartTime = System.currentTimeMillis();

        OnTouchDown(curTouchPoint);

        return true;
    }

    /**
     * A release within 300 ms of the previous one counts as a double release. For example,
     * releases at 1000 and 1250 ms make the second one call OnTouchDoubleUp instead of OnTouchUp.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = mCamera.unproject(new Vector3(screenX, screenY, 0));
        float x = vec.x;
        float y = vec.y;
        curTouchPoint.set(x, y);
        long newTime = System.currentTimeMillis();

        if (newTime - lastTimeUp < 300)
            OnTouchDoubleUp(curTouchPoint);
        else
            OnTouchUp(curTouchPoint);
        lastTimeUp = newTime;

        return true;
    }

    /**
     * Disposes the font, the received sticker textures and the smile textures, then drops seat
     * references and cancels the ping timer.
     */
    @Override
    public void dispose() {
        super.dispose();

        simpleFont.dispose();

        for (Sprite s : playerStiker) {
            if (s != null) {
                s.getTexture().dispose();
            }
        }
        for (Texture s : smileRegion) {
            if (s != null) {
                s.dispose();
            }
        }

        players = null;
        playerPack = null;
        if (mTimer != null)
            mTimer.cancel();

        currentInputProcessor = null;
        timeToLoadReklama = baseTimeToReklama;
    }

    /*Chat*/

    void OpenChatDialog() {
        // Input is limited to 120 characters. A client just sends the text. The host shows it as
        // seat 0, then sends each client a copy whose seat is the host's seat as that client sees
        // it: NUM_PLAYERS - 1 - index. With 4 players, client 0 gets 3 and client 1 gets 2; in
        // humans-vs-bots 2x2 it is always 2.
        ShowSimpleEnterOneLineDialogNew(new String[]{"Введите сообщение", "Введіть повідомлення", "Enter message"}[GetLang()], 120, new TextPromptListener() {
            @Override
            public void confirm(String str) {
                if (gdxGame.netClient != null) {
                    cSocketMessage.GameChatMessage msg = new cSocketMessage.GameChatMessage();
                    msg.message = str;
                    SendMessage(msg);
                } else if (gdxGame.netServer != null) {
                    cSocketMessage.GameChatMessage msg = new cSocketMessage.GameChatMessage();
                    msg.message = str;
                    msg.nPlayer = 0;
                    CheckMessage(msg);
                    int n = 0;
                    for (int i = 0; i < gdxGame.netServer.GetNumClients(); i++) {
                        cSocketMessage.GameChatMessage msg2 = new cSocketMessage.GameChatMessage();
                        msg2.message = msg.message;
                        msg2.nPlayer = (byte) (-1 - n);
                        if (msg2.nPlayer < 0)
                            msg2.nPlayer = (byte) (NUM_PLAYERS + msg2.nPlayer);
                        if (g2x2 && gdxGame.settings.humansVSbots2x2)
                            msg2.nPlayer = 2;
                        gdxGame.netServer.SendObject(i, msg2);
                        n++;
                    }
                }
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Checks the chat, sticker and smile buttons in that order. The sticker button opens its list
     * but does not return true, so the smile check still runs afterwards.
     */
    boolean ClickSpecialPlace(Vector2 curTouchPoint) {  //chat
        if (chatSprite.getBoundingRectangle().contains(curTouchPoint) && onlineGame && gameHaveChat && chatAndSmilesEnable) {
            OpenChatDialog();
            return true;
        }

        if (stikerSprite.getBoundingRectangle().contains(curTouchPoint) && gdxGame.stikersActive.size() > 0 && gdxGame.settings.internetGame)
            ShowStikerList(true);

        if (smileSprite.getBoundingRectangle().contains(curTouchPoint) && smilesActive && onlineGame  && chatAndSmilesEnable) {
            if (smilesList == null) {
                // The smile list is built once and reused. Index n encodes pack n / 16 and smile n
                // % 16, so 37 gives pack 2, smile 5. The host relays it the same way as chat, with
                // seat NUM_PLAYERS - 1 - client index.
                smilesList = new cSmilesList(cBaseGameScreen.this, null, new cSmilesList.cSmileClickListener() {
                    @Override
                    public void onClick(int n) {
                        byte pack = (byte) (n / 16);
                        byte smile = (byte) (n - pack * 16);
                        if (gdxGame.netClient != null) {
                            cSocketMessage.cShowSmile msg = new cSocketMessage.cShowSmile();
                            msg.pack = pack;
                            msg.smile = smile;
                            SendMessage(msg);
                        } else if (gdxGame.netServer != null) {
                            cSocketMessage.cShowSmile msg = new cSocketMessage.cShowSmile();
                            msg.pack = pack;
                            msg.smile = smile;
                            msg.nPlayer = 0;
                            CheckMessage(msg);
                            for (int i = 0; i < gdxGame.netServer.GetNumClients(); i++) {
                                cSocketMessage.cShowSmile msg2 = new cSocketMessage.cShowSmile();
                                msg2.pack = msg.pack;
                                msg2.smile = msg.smile;
                                msg2.nPlayer = (byte) (-1 - i);
                                if (msg2.nPlayer < 0)
                                    msg2.nPlayer = (byte) (NUM_PLAYERS + msg2.nPlayer);
                                if (g2x2 && gdxGame.settings.humansVSbots2x2)
                                    msg2.nPlayer = 2;
                                gdxGame.netServer.SendObject(i, msg2);
                            }
                        }
                    }
                });
            }
            stage.addActor(smilesList);
            FindInputProcessor();
            return true;
        }

        return false;
    }

    /**
     * Offline games without a connection try to restore a save first. On success, super.show() and
     * the launch log are skipped, but input is still routed to this screen.
     */
    @Override
    public void show() {
        if ((!onlineGame && gdxGame.netClient == null && gdxGame.netServer == null) && readFile()) {
            Gdx.input.setInputProcessor(this);
            currentInputProcessor = this;
            gameLoaded = true;
        } else {
            gdxGame.FirebaseLog(gameName, onlineGame, gdxGame.settings.internetGame);
            super.show();
            Gdx.input.setInputProcessor(this);
            currentInputProcessor = this;
        }
    }

    String lastName = "";

    /**
     * Acts only in internet server games with a known server id. Messages over 250 characters are
     * treated as Base64 images and saved as PNG. Stickers (pict 1) are cached by id and number and
     * never rewritten; other images are named by author and time. The stored text becomes a marker
     * plus the file name, or "photo" if decoding fails. Messages starting with "##*" show as a
     * smile, and those starting with "@$$@" are dropped.
     */
    void ReceivePrivateMessage(cSocketMessage.PlayerSendPrivateMessage msg, int pict, int id2, int num) {
        if (gdxGame.settings.internetServerGame && gdxGame.settings.internetServerID >= 0) {
            cPrivateChatList list = new cPrivateChatList(gdxGame.segoeSmallFont, gdxGame.settings.internetServerID);
            String showMsg = msg.message;
            byte[] decoded = null;
            boolean showPict = false;
            boolean saveFile = true;
            String saveName = "";
            if (msg.message.length() > 250) {
                if (pict == 1) {
                    saveName = "stiker_" + id2 + "_" + num + ".png";
                    if (Gdx.files.local(saveName).exists())
                        saveFile = false;
                } else
                    saveName = "picture_" + msg.autorID + msg.time + ".png";
                try {
                    decoded = Base64Coder.decode(msg.message);
                    if (saveFile) {
                        Pixmap pixmap = new Pixmap(decoded, 0, decoded.length);
                        PixmapIO.writePNG(Gdx.files.local(saveName), pixmap);
                        pixmap.dispose();
                    }
                    msg.message = "||%||_" + saveName;
                    showPict = true;
                } catch (Exception e) {
                    gdxGame.LogException(e);
                    msg.message = "photo";
                }
                showMsg = "[photo]";
            } else if (msg.message.startsWith("##*"))
                showMsg = "[smile]";
            else if (msg.message.startsWith("@$$@"))
                return;
            // A non-empty message is stored and shown as a notification keyed by author id plus
            // 2000000. An empty one marks earlier messages as read. Both cases acknowledge to the
            // server by time and author.
            if (msg.message.length() > 0) {
                boolean res1 = list.AddStr(msg.message, msg.time, msg.autorID, msg.autorName, false);
                if (showPict)
                    gdxGame.ShowNotifyPhoto(new String[]{msg.autorName, msg.autorName, msg.autorName}, decoded, msg.autorID + 2000000);
                else
                    gdxGame.ShowNotify(new String[]{msg.autorName, msg.autorName, msg.autorName}, showMsg, msg.autorID + 2000000);

                cSocketMessage.ReceivePrivateMessage msg1 = new cSocketMessage.ReceivePrivateMessage();
                msg1.time = msg.time;
                msg1.autorID = msg.autorID;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg1);

                if (!res1) {
                    gdxGame.FirebaseLog("Error add private message", "game", gameCode + "");
                }

            } else {
                list.ReceiveReadingMessage(msg.time, msg.autorID, msg.autorName);
                cSocketMessage.ReceivePrivateMessage msg1 = new cSocketMessage.ReceivePrivateMessage();
                msg1.time = msg.time;
                msg1.autorID = msg.autorID;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg1);
            }
        }
    }

    void SendStiker(byte pack, byte id) {
        cSocketMessage.cShowStiker msg = new cSocketMessage.cShowStiker();
        msg.pack = pack;
        msg.stiker = id;
        SendMessage(msg);
    }

    void SendStiker(cSocketMessage.cShowStiker msg) {
        SendMessage(msg);
    }

    /**
     * Pooled message factories; callers hand messages back to the same pool through
     * DestroyMessage.
     */
    public static cSocketMessage.Bet1000Message CreateBet1000Message(int bet) {
        return bet1000Pool.create(bet);
    }

    public static cSocketMessage.cHand CreateHandMessage(int player) {
        return handPool.create(player);
    }

    public static cSocketMessage.Move1000Message CreateMove1000Message(int first, int second) {
        return move1000Pool.create(first, second);
    }

    public static cSocketMessage.Move1000Message CreateMove1000Message() {
        return move1000Pool.create();
    }

    public static cSocketMessage.MoveCheckersMessageTalvotix CreateMoveTalvotixMessage(int first, int second) {
        return moveTalvotixPool.create(first, second);
    }

    public static cSocketMessage.MoveCheckersMessageTalvotix CreateMoveTalvotixMessage() {
        return moveTalvotixPool.create();
    }

    static void DestroyBet1000Message(cSocketMessage.Bet1000Message msg) {
        bet1000Pool.delete(msg, false);
    }

    static void DestroyMove1000Message(cSocketMessage.Move1000Message msg) {
        move1000Pool.delete(msg, true);
    }

    static void DestroyMoveTalvotixMessage(cSocketMessage.MoveCheckersMessageTalvotix msg) {
        moveTalvotixPool.delete(msg, true);
    }

    static void DestroyHandMessage(cSocketMessage.cHand msg) {
        handPool.delete(msg, false);
    }

    /**
     * Dispatches on the exact class; any other type is left alone.
     */
    public static void DestroyMessage(Object msg) {
        if (msg.getClass() == cSocketMessage.Bet1000Message.class)
            DestroyBet1000Message((cSocketMessage.Bet1000Message) msg);
        else if (msg.getClass() == cSocketMessage.Move1000Message.class)
            DestroyMove1000Message((cSocketMessage.Move1000Message) msg);
        else if (msg.getClass() == cSocketMessage.cHand.class)
            DestroyHandMessage((cSocketMessage.cHand) msg);
        else if (msg.getClass() == cSocketMessage.MoveCheckersMessageTalvotix.class)
            DestroyMoveTalvotixMessage((cSocketMessage.MoveCheckersMessageTalvotix) msg);
    }

    /**
     * Internet: sends the ready message only while sendReady is false, then sets it. Offline or
     * hosting: may show an ad, runs OnNewGame when offline, and starts a new game. A local network
     * client only sets waitNewRound.
     */
    boolean CheckClickNewGame(Vector2 pos) {
        if (newGameSprite.getBoundingRectangle().contains(pos)) {
            waitNewRound = true;
            if (gdxGame.settings.internetGame) {
                if (!sendReady) {
                    SendMessage(readyMsg);
                    sendReady = true;
                }
            } else if (gdxGame.netClient == null) {
                if (gdxGame.showFullScreenAtStartGame && gdxGame.reklamaActive && !gdxGame.ShowFullScreenAD("full"))
                    gdxGame.showFullScreenAtStartGame = false;
                if (!onlineGame)
                    OnNewGame();
                NewGame();
            }
            return true;
        }
        return false;
    }

    /**
     * Maps the exit messages to PlayerLeaveRoom, where type 0 means the player left and 1 means
     * they disconnected from the server. A seat of -1 makes this side close the game.
     */
    boolean CheckExitMessages(Object msg) {
        if (msg.getClass() == cSocketMessage.PlayerExitRunningRoomMessage.class) {
            cSocketMessage.PlayerExitRunningRoomMessage msg1 = (cSocketMessage.PlayerExitRunningRoomMessage) msg;
            PlayerLeaveRoom(msg1.name, -1, 0);
            return true;
        }
        if (msg.getClass() == cSocketMessage.PlayerDisconnectRunningRoomMessage.class) {
            cSocketMessage.PlayerDisconnectRunningRoomMessage msg1 = (cSocketMessage.PlayerDisconnectRunningRoomMessage) msg;
            PlayerLeaveRoom(msg1.name, -1, 1);
            return true;
        }
        if (msg.getClass() == cSocketMessage.PlayerExitRoomMessage.class) {
            PlayerLeaveRoom(null, -1, 0);
            return true;
        }

        if (msg.getClass() == cSocketMessage.PlayerLeaveRoomMessage.class) {
            cSocketMessage.PlayerLeaveRoomMessage msg1 = (cSocketMessage.PlayerLeaveRoomMessage) msg;
            PlayerLeaveRoom(msg1.name, msg1.nPlayer, msg1.type);
            return true;
        }

        return false;
    }

    /**
     * Type 0 means left, 1 means disconnected from the server, and any other value means
     * disconnected from the game. The name comes from lastName.
     */
    void ShowLeaveRoomToast(int type) {
        if (type == 0)
            showToast(new String[]{lastName + " вышел из игры", lastName + " вийшов з гри", lastName + " out of the game"});
        else if (type == 1)
            showToast(new String[]{lastName + " отключился от сервера", lastName + " відключився від сервера", lastName + " disconnected from the server"});
        else
            showToast(new String[]{lastName + " отключился от игры", lastName + " відключився від гри", lastName + " disconnected from the game"});
    }

    /**
     * A null name shows a generic opponent-left toast.
     */
    void PlayerLeaveRoom(String name, int nPlayer, int type) {
        if (name == null)
            showToast(new String[]{"Ваш соперник вышел из игры", "Ваш суперник вийшов з гри", "Your opponent out of the game"});
        else {
            lastName = name;
            ShowLeaveRoomToast(type);
        }
        // For example, myID 2 and server seat 0 with 4 players give -2 + 4 = 2. For an unknown
        // seat, this side acknowledges with id 5000 + type, asks to close the room and leaves.
        if (nPlayer >= 0) {
            // convert the server player id to the local seat index
            int n = nPlayer - myID;
            if (n < 0)
                n += players.length;
            PlayerLeaveRoom(n);
        } else {
            cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
            msg.id = 5000 + type;
            if (gdxGame.netClient != null)
                gdxGame.netClient.SendObject(msg);

            SendMessage(new cSocketMessage.PlayerCloseRoomMessage());
            CloseGame();
        }
    }

    /**
     * Acknowledges with id 6000, asks to close the room and leaves the game.
     */
    void PlayerLeaveRoom(int n) {
        cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
        msg.id = 6000;
        if (gdxGame.netClient != null)
            gdxGame.netClient.SendObject(msg);
        SendMessage(new cSocketMessage.PlayerCloseRoomMessage());
        CloseGame();
    }

    /**
     * Dispatcher for the messages every game shares. Returns true when handled and false so
     * subclasses can try their own.
     */
    boolean CheckMessage(Object o) {
        if (o.getClass() == cSocketMessage.StikerMessage.class) {
            cSocketMessage.StikerMessage msg = (cSocketMessage.StikerMessage) o;
            SaveStikers(msg);

            if (stikerList != null)
                stikerList.remove();
            if (animateIcon != null)
                animateIcon.remove();
            ShowStikerList(false);
            FindInputProcessor();
            return true;
        } else if (o.getClass() == cSocketMessage.EnterToServerOKMessage.class) {
            if (receiveNewGame) {
                cSocketMessage.cLastMessagesReceiveID msg = new cSocketMessage.cLastMessagesReceiveID();
                msg.id = lastMessageID;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg);
            }
            Gdx.app.log("Recv msg", "EnterToServerOKMessage - " + lastMessageID);
            waitReconnect = false;
            pauseTime = pauseTimeValue = pauseSave;
            constPauseTime = constPauseValue = pauseSaveConst;
            waitReconnectOKMessage = false;
            timeStartWaitMove = System.currentTimeMillis();
            return true;
        } else if (o.getClass() == cSocketMessage.cLastMessagesReceiveID.class) {
            cSocketMessage.cLastMessagesReceiveID msg2 = (cSocketMessage.cLastMessagesReceiveID) o;
            int lastID = msg2.id;
            Gdx.app.log("Recv msg", "cLastMessagesReceiveID - " + lastID);
            for (cSocketMessage.cBaseMessage msg : messagesToServer)
                if (gdxGame.netClient != null && msg.id > lastID)
                    gdxGame.netClient.SendObject(msg);

            if (numTryReconnect > 1)
                showToast(new String[]{"Reconnect ok!", "Reconnect ok!", "Reconnect ok!"});
            numTryReconnect = 0;
            timeToRoundOver = System.currentTimeMillis();
            stopSendMessages = false;
            constPauseValue = pauseSaveConst;
            pauseTime = pauseTimeValue = pauseSave;
            DEAL_ANIMATION_TIME = animTimeSave;
            return true;
        } else if (o.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
            cSocketMessage.PlayerSendPrivateMessage msg1 = (cSocketMessage.PlayerSendPrivateMessage) o;
            ReceivePrivateMessage(msg1, 0, 0, 0);
            return true;
        } else if (o.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
            cSocketMessage.PlayerSendPrivateMessageNew msg1 = (cSocketMessage.PlayerSendPrivateMessageNew) o;
            ReceivePrivateMessage(msg1, msg1.type, msg1.id, msg1.num);
            return true;
        } else if (o.getClass() == cSocketMessage.ResetWaitMoveMessage.class) {
            timeStartWaitMove = System.currentTimeMillis();
            return true;
        } else if (o.getClass() == cSocketMessage.WinMessage.class) {
            return true;
        } else if (o.getClass() == cSocketMessage.LostMessage.class) {
            return true;
        } else if (o.getClass() == cSocketMessage.cShowSmile.class) {
            // Out-of-range seats or packs are ignored. The smile is cut from sheet pack + 1, which
            // has four columns of 128-pixel cells: smile 6 is row 1, column 2, pixel (256, 128).
            // It is copied into its own texture, the sheet is disposed, and it shows for 5 s.
            cSocketMessage.cShowSmile msg = (cSocketMessage.cShowSmile) o;
            if (msg.nPlayer < 0 || msg.nPlayer >= playerSmile.length
                    || msg.pack < 0 || msg.pack >= gdxGame.settings.numSmiles)
                return true;
            playerSmile[msg.nPlayer] = msg;
            stopShowPlayerSmile[msg.nPlayer] = System.currentTimeMillis() + 5000;
            if (smileRegion[msg.nPlayer] != null) {
                smileRegion[msg.nPlayer].dispose();
                smileRegion[msg.nPlayer] = null;
            }
            String fName = "universal/smiles" + (msg.pack + 1);
            String fName2 = fName + ".png";
            int yy = msg.smile / 4;
            int xx = msg.smile - yy * 4;
            Texture t = gdxGame.LoadLocalTexture(fName2);
            TextureRegion tr = new TextureRegion(t, xx * 128, yy * 128, 128, 128);
            smileRegion[msg.nPlayer] = gdxGame.CreateTextureFromRegion(tr);
            t.dispose();
            return true;
        } else if (o.getClass() == cSocketMessage.cShowStiker.class) {
            // Decodes the PNG bytes into a texture and releases the buffer. A 330x350 box is
            // centred on the seat's chat point, and the 256-pixel sticker sits 35 above it for
            // sides 0 and 2, or below it otherwise.
            cSocketMessage.cShowStiker msg = (cSocketMessage.cShowStiker) o;
            if (msg.nPlayer < 0 || msg.buf == null
                    || msg.nPlayer >= playerStiker.length
                    || msg.nPlayer >= stikerBoxSprite.length
                    || msg.nPlayer >= chatPosition.length
                    || msg.nPlayer >= chatPlace.length)
                return true;
            if (playerStiker[msg.nPlayer] != null) {
                playerStiker[msg.nPlayer].getTexture().dispose();
                playerStiker[msg.nPlayer] = null;
            }
            Pixmap pixmap = new Pixmap(msg.buf, 0, msg.buf.length);
            msg.buf = null;
            Texture t2 = new Texture(pixmap);
            playerStiker[msg.nPlayer] = new Sprite(t2);
            pixmap.dispose();

            stikerBoxSprite[msg.nPlayer].setSize(330, 350);
            stikerBoxSprite[msg.nPlayer].setCenter(chatPosition[msg.nPlayer].x, chatPosition[msg.nPlayer].y);
            if (chatPlace[msg.nPlayer].side == 0 || chatPlace[msg.nPlayer].side == 2)
                SetSpriteBounds(playerStiker[msg.nPlayer], chatPosition[msg.nPlayer].x, chatPosition[msg.nPlayer].y + 35, 256, 256);
            else
                SetSpriteBounds(playerStiker[msg.nPlayer], chatPosition[msg.nPlayer].x, chatPosition[msg.nPlayer].y - 35, 256, 256);

            stopShowPlayerStiker[msg.nPlayer] = System.currentTimeMillis() + timeToShowStiker;
            return true;
        } else if (o.getClass() == cSocketMessage.GameChatMessage.class) {
            cSocketMessage.GameChatMessage msg1 = (cSocketMessage.GameChatMessage) o;
            if (msg1.nPlayer >= 0 && msg1.nPlayer < stopShowPlayerMessage.length)
                AcceptPlayerChatMessage(msg1.nPlayer, msg1.message, 7000);
            return true;
        } else if (o.getClass() == cSocketMessage.cInternetLag.class) {
            if (!needTryReconnect) {
                cSocketMessage.cInternetLag msg = (cSocketMessage.cInternetLag) o;
                int nPlayer = msg.playerID - myID;
                if (nPlayer < 0) nPlayer += NUM_PLAYERS;
                if (playersNames == null || nPlayer < 0 || nPlayer >= playersNames.length)
                    return true;
                String name = playersNames[nPlayer];
                lastName = name;
                timeStartWaitMove = System.currentTimeMillis();
                showToast(new String[]{name + " нет связи.", name + " немае зв'язку.", name + " no connection."});
            }
            return true;
        } else if (CheckExitMessages(o))
            return true;
        else if (o.getClass() == cSocketMessage.PlayerCloseRoomMessage.class) {
            // Unless this side is quitting or already disconnected, it shows a toast, acknowledges
            // with id 0 and closes the game.
            if (!quit && !stopSendMessages) {
                showToast(new String[]{"Игра анулирована. Плохая связь.", "Гра анульовано. Поганий зв'язок.", "The game is canceled. Bad connection."});
                cSocketMessage.cMessageOK msg = new cSocketMessage.cMessageOK();
                msg.id = 0;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg);

                CloseGame();
            }
            return true;
        } else
            return false;
    }

    void ShowMuteChatList() {
        CreateBaseMuteChatList();
        stage.addActor(muteChatList);
        FindInputProcessor();
    }

    /**
     * Builds the mute dialog. The list is 99% of the screen height tall and 71% of that wide. The
     * backdrop and the close button both remove it. The top button sends a chat-permission message
     * to the server, and then a row is added for each other seat.
     */
    void CreateBaseMuteChatList() {
        muteChatList = new Group();
        muteListSize = new Vector2(GetScreenHeight() * 0.99f * 0.71f, GetScreenHeight() * 0.99f);
        muteListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());

        Image back = CreateImage("universal/dialogFadeBack.png");
        back.setSize(GetScreenWidth(), GetScreenHeight());
        back.setColor(1, 1, 1, 0.2f);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                muteChatList.remove();
                FindInputProcessor();
            }
        });
        muteChatList.addActor(back);

        Image list = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        list.setSize(muteListSize.x, muteListSize.y);
        list.setPosition(muteListPos.x, muteListPos.y, Align.center);
        muteChatList.addActor(list);

        Image close = CreateImage("universal/closeButton.png");
        close.setSize(80, 80);
        close.setPosition(muteListPos.x + muteListSize.x / 2.35f, muteListPos.y + muteListSize.y / 2.55f, Align.center);
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                muteChatList.remove();
                FindInputProcessor();
            }
        });
        muteChatList.addActor(close);

        Label title = new Label(muteList[GetLang()], textStyleBold);
        title.setAlignment(Align.center, Align.center);
        title.setFontScale(0.65f, 0.65f);
        title.setPosition(muteListPos.x, muteListPos.y + muteListSize.y / 2.55f, Align.center);
        title.setTouchable(Touchable.disabled);
        muteChatList.addActor(title);

        AddButtonToMuteChat(fullmute[GetLang()], muteListPos.x, muteListPos.y + muteListSize.y / 3,
                muteListSize.x / 2, muteListSize.x / 7, Align.top, 0.55f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(new cSocketMessage.CanWriteToChatMessage());
                muteChatList.remove();
                FindInputProcessor();
            }
        });

        for (int i = 1; i < NUM_PLAYERS; i++)
            AddPlayerToMuteChat(i);
    }

    /**
     * Rows step down 110 per seat number. Toggling rebuilds the whole list so the button labels
     * show the new state.
     */
    void AddPlayerToMuteChat(final int nPlayer) {
        if (playersNames != null) {
            String name = playersNames[nPlayer];
            if (name != null && name.length() > 0) {
                float x = muteListPos.x - muteListSize.x / 2.15f;
                float y = muteListPos.y + muteListSize.y / 4 - nPlayer * 110;
                Label label = new Label(playersNames[nPlayer], textStyleBold);
                label.setFontScale(0.55f, 0.55f);
                label.setPosition(x, y, Align.left);
                label.setTouchable(Touchable.disabled);
                muteChatList.addActor(label);

                AddButtonToMuteChat(chatDisabled[nPlayer] ? unmute[GetLang()] : mute[GetLang()],
                        muteListPos.x + muteListSize.x / 2.1f, y, muteListSize.x / 2.8f, muteListSize.x / 9, Align.right,
                        0.45f, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float bx, float by) {
                        super.clicked(event, bx, by);
                        chatDisabled[nPlayer] = !chatDisabled[nPlayer];
                        muteChatList.remove();
                        ShowMuteChatList();
                    }
                });
            }
        }
    }

    /**
     * The label ignores touches so clicks reach the button beneath it.
     */
    void AddButtonToMuteChat(String text, float x, float y, float w, float h, int align, float fontScale, ClickListener listener) {
        Group group = new Group();
        Image button = CreateImage("universal/button.png");
        SetImageBounds(button, x, y, w, h, align);
        button.addListener(listener);
        group.addActor(button);

        Label label = new Label(text, textStyleBold);
        label.setAlignment(Align.center, Align.center);
        label.setFontScale(fontScale, fontScale);
        label.setPosition(button.getX(Align.center), button.getY(Align.center), Align.center);
        label.setTouchable(Touchable.disabled);
        group.addActor(label);
        muteChatList.addActor(group);
    }

    /**
     * Stores the sticker icon and preview as local files named by pack id, and the sticker count
     * as a preference; write errors are logged.
     */
    void SaveStikers(cSocketMessage.StikerMessage msg) {
        try {
            WriteToFile("stikericon" + msg.id + ".png", msg.icon);
            WriteToFile("stikerpresent" + msg.id + ".png", msg.present);
            gdxGame.SaveIntPreference("stiker" + msg.id, msg.num);
        } catch (IOException e) {
            gdxGame.LogException(e);
        }
    }

    void WriteToFile(String name, byte[] data) throws IOException {
        FileHandle f = Gdx.files.local(name);
        f.writeBytes(data, false);
    }

    Group animateIcon;

    /**
     * Three 128x16 frames are taken at x 512, starting at y 768 and stepping by 16, each shown for
     * 0.15 s. They are drawn 8s by s with s = half screen height / 15, so a 720-pixel-tall screen
     * gives s = 24 and a 192x24 image.
     */
    void CreateAnimatedLoadingIcon() {
        animateIcon = new Group();
        Image im = CreateImage("universal/dialogFadeBack.png");
        im.setSize(GetScreenWidth(), GetScreenHeight());
        im.setColor(1, 1, 1, 0.3f);
        animateIcon.addActor(im);

        TextureRegion[] frames = new TextureRegion[3];
        Texture icons = LoadTexture("internetRes/serverIcons.png");
        for (int i = 0; i < 3; i++)
            frames[i] = new TextureRegion(icons, 128 * 4, 768 + i * 16, 128, 16);
        Animation anim = new Animation<TextureRegion>(0.15f, frames);
        AnimatedImage im2 = new AnimatedImage(anim);

        float s = GetScreenHalfHeight() / 15;
        im2.setWidth(s * 8);
        im2.setHeight(s);
        im2.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), Align.center);
        animateIcon.addActor(im2);
    }

    Group stikerList;

    /**
     * Picking a sticker remembers the pack and sends it. If a preview is missing, the pack name is
     * parsed as a number and requested from the server, and a loading icon is shown. After 7 s the
     * icon and the list are removed if they are still on the stage. When the pack arrives,
     * CheckMessage rebuilds the list.
     */
    void ShowStikerList(boolean toServer) {
        stikerList = new cStikersList(this, gdxGame.stikersActive, stikerPackActive, toServer, new cStikersList.cStikerClickListener() {
            @Override
            public void onClick(int n, int m) {
                stikerPackActive = n;
                SendStiker((byte) n, (byte) m);
            }

            @Override
            public void onClick(cSocketMessage.cShowStiker msg) {
                SendStiker(msg);
            }
        }, new cStikersList.cStikerPresentNotFoundListener() {
            @Override
            public void notFound(String pName) {
                stikerPackActive = Integer.valueOf(pName);
                gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerMessage(pName));
                CreateAnimatedLoadingIcon();
                stage.addActor(animateIcon);
                SequenceAction a = new SequenceAction();
                a.addAction(Actions.delay(7, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (animateIcon != null)
                            if (animateIcon.getStage() == stage) {
                                animateIcon.remove();
                                if (stikerList != null) {
                                    stikerList.remove();
                                }
                            }
                    }
                })));
                animateIcon.addAction(Actions.after(a));
                Gdx.input.setInputProcessor(cBaseGameScreen.this);
            }
        });
        stage.addActor(stikerList);
        FindInputProcessor();
    }

    boolean receiveNewGame = false;

    public void showToast(String[] str) {
        gdxGame.ShowToast(str);
    }

    /**
     * Deals one card per step, spaced by DEAL_ANIMATION_TIME times the animation multiplier; the
     * last card goes without waiting. Each seat gets DEAL_CARDS_QUEUE cards in a row: a queue of 1
     * deals round-robin, and a queue of 3 gives three to each seat in turn. Dealing ends when the
     * main pack is empty or the next seat is already full, and calcOnEndDeal chooses which end
     * hook runs.
     */
    void DealCards(float delta) {
        if (playerDealCards < 0) {
            processDealCard = false;
            return;
        }
        if (mainPack.numCards == 0) {
            if (playerPack.numCards > 0)
                gameStarted = true;
            if (calcOnEndDeal)
                OnEndDealCards();
            else
                OnEndDealCardsAlternative();
            processDealCard = false;
            return;
        } else if (mainPack.numCards == 1) {
            nextCardCardTime = 0;
        }
        nextCardCardTime -= delta;
        if (nextCardCardTime <= 0) {
            nextCardCardTime = DEAL_ANIMATION_TIME * gdxGame.settings.globalAnimationMultipler;
            if (debagGame && testMode)
                nextCardCardTime = 0.10f;
            // A seat that needs no cards is skipped with no wait.
            if (playerNeedCards(playerDealCards)) {
                cCard c = mainPack.TakeLastCard(false);
                if (c == null) return;
                gdxGame.playSound(gdxGame.assets.moveCardSound);
                // type 0 is the human player
                if (players[playerDealCards].typePlayer == 0)
                    c.turned = humanTurnCard;
                else
                    c.turned = !globalturnedCards;
                // globalturnedCards overrides both cases and deals the card face up.
                if (globalturnedCards)
                    c.turned = !globalturnedCards;
                players[playerDealCards].pack.AddCard(c);
            } else
                nextCardCardTime = 0;

            // Passes to the next seat, wrapping to 0, once the queue count is reached or the
            // current seat is full.
            if (++LAST_DEAL_CARDS >= DEAL_CARDS_QUEUE || players[playerDealCards].pack.numCards == NUM_CARDS_ON_PLAYER) {
                LAST_DEAL_CARDS = 0;
                if (++playerDealCards >= players.length)
                    playerDealCards = 0;
                if (players[playerDealCards].pack.numCards == NUM_CARDS_ON_PLAYER) {
                    if (calcOnEndDeal) OnEndDealCards();
                    else
                        OnEndDealCardsAlternative();
                    processDealCard = false;
                    gameStarted = true;
                }
            }
        }
    }

    /**
     * Hooks for subclasses: present draws the game between the two stages, TopLevelRender draws
     * above the stage, playerNeedCards filters dealing, and ConstructPlayerPack rebuilds the hand
     * after a design change.
     */
    public void present(float delta) {
    }

    boolean playerNeedCards(int n) {
        return true;
    }

    public void ConstructPlayerPack(boolean newGame) {
    }

    public void TopLevelRender(float delta) {
    }
}
