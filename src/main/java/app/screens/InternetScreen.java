/*
 * Drives the online lobby: it builds the lobby widgets, connects to the game server and turns each
 * incoming server message into changes to rooms, chats, online players, currency and profile
 * windows. The constructor resets connection state and sends the connect, accounts-list and
 * time-bonus requests. initUi then runs the layout methods before the create methods, because the
 * create methods read positions that the layout computes. Each frame, update pulls at most five
 * pending messages (one on WebGL) through processNextMessage into handleMessage, which dispatches
 * on the exact message class. Rooms live in serverRooms plus one id queue per game type, and those
 * queues decide which game tabs are highlighted. Own account data is requested after the first
 * gold message; chats, the room panel and purchase handling are set up for registered players when
 * it arrives.
 */
package app.screens;

import accounts.AccountGroup;
import dialogs.ListItem;
import badges.RoomPanel;
import app.ui.button.IconTextButton;
import app.ui.button.SmallFlatButton;
import app.chat.ChatMessage;
import ui.dialog.MessageRow;
import ui.dialog.PresentRow;
import input.TextInputCallback;
import app.chat2.MessageList;
import app.chat2.PrivateChats;
import app.chat2.PublicChatPanel;
import app.bonus.AvatarWidget;
import app.bonus.CoinBuyButton;
import app.bonus.DiamondBuyButton;
import app.bonus.LastGameResultDialog;
import app.bonus.OffersDialog;
import app.bonus.TimeBonusWindow;
import app.ui.profile.ProfileDialog;
import app.room.RoomDialog;
import app.room.RoomDialogFactory;
import app.room.RoomListScreen;
import app.settings.AgreedRulesDialog;
import social.BlackListWindow;
import social.FriendsWindow;
import app.profile.OnlineStatusIcon;
import app.game.ui.BoardGamesMenu;
import app.game.ui.CardGameTabs;
import app.game.ui.CardGamesMenu;
import app.game.ui.CasinoGameTabs;
import app.game.ui.GameTypeTabs;
import app.cards.ShadowLabel;
import app.cards.TextActor;
import app.game.LongBitmask;
import app.game.TimeFormat;
import app.ui.dialog.MenuButton;
import app.ui.dialog.QuitDialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class InternetScreen extends NetworkScreen {

    /**
     * Position in this array is the server game code: getGameType indexes it directly, and for
     * codes 0 to 27 the positions match what getGameCode returns, so index 4 is HOLDEM and 27 is
     * RAMS. It holds 31 entries, and larger codes are resolved by getGameType's special cases
     * instead.
     */
    public static cSettings.GAME_TYPE[] gameTypeOrder = new cSettings.GAME_TYPE[] {
            cSettings.GAME_TYPE.FOOL,  cSettings.GAME_TYPE.G1000,  cSettings.GAME_TYPE.DEBERC, cSettings.GAME_TYPE.NINE,  cSettings.GAME_TYPE.HOLDEM, cSettings.GAME_TYPE.MINELOR, cSettings.GAME_TYPE.G101, cSettings.GAME_TYPE.ODESSA,
            cSettings.GAME_TYPE.CHEKERS,  cSettings.GAME_TYPE.TALVOTIX, cSettings.GAME_TYPE.DOMINO, cSettings.GAME_TYPE.CHESS, cSettings.GAME_TYPE.HEARTS, cSettings.GAME_TYPE.KING, cSettings.GAME_TYPE.KOZEL, cSettings.GAME_TYPE.TERC,
            cSettings.GAME_TYPE.DOTS, cSettings.GAME_TYPE.GOMOKU, cSettings.GAME_TYPE.REVERSI, cSettings.GAME_TYPE.SEABATTLE, cSettings.GAME_TYPE.UNO,
            cSettings.GAME_TYPE.PARCHIS, cSettings.GAME_TYPE.HRAP, cSettings.GAME_TYPE.PREFERANSE, cSettings.GAME_TYPE.BURA, cSettings.GAME_TYPE.g21, cSettings.GAME_TYPE.MUSHKA, cSettings.GAME_TYPE.RAMS, cSettings.GAME_TYPE.FURT, cSettings.GAME_TYPE.RUMMY, cSettings.GAME_TYPE.ALL
    };

    AvatarWidget serverNameButton;
    Vector2 buttonSize;
    ListItem chatPanel;
    MenuButton hourglassButton, tasksButton, serverShopButton, serverRatingButton;
    RatingsScreen ratingWindow;
    private FriendsWindow friendsWindow;
    private BlackListWindow blackListWindow;
    Label.LabelStyle darkRedLabelStyle, whiteLabelStyle, whiteLabelStyleAlt;
    RoomListScreen roomWindow;
    RoomDialog roomInfoWindow;
    TextActor infoLabelMiddle, infoLabelTop, infoLabelBottom;
    ShadowLabel onlineCounterLabel;
    CoinBuyButton goldButton;
    DiamondBuyButton diamondButton;
    LongBitmask bonusActivateBits;
    TimeBonusWindow timeBonusWindow;
    public cSocketMessage.cPlayerAccountDataAdditionNew selfAccountData;
    RoomPanel roomPanel;
    /**
     * Positions and sizes computed by layoutChat, layoutGlobusButton, layoutWriteButton and
     * layoutMenuButtons; the create methods read them, so the layout must run first.
     */
    Vector2 chatSize, chatPosition, inputSize, inputPosition, globusPosition, buttonPosFirst, buttonPosLeft, buttonPosCenter, buttonPosRight, buttonPosLast;
    /**
     * Replaced from cProfileActive messages, one field for each of the codes 0, 1 and 2.
     */
    public LongBitmask profileBitsA, profileBitsB, profileBitsC;
    IconTextButton cancelRoomButton;
    OnlineStatusIcon selectedRoomIcon;
    private PrivateChats privateChat;
    private cSocketMessage.DiamondsOffers diamondsOffers;
    private cSocketMessage.SelfDiamondsOffers selfDiamondsOffers;
    private QuitDialog overlayPanel;
    TextActor rewardLabel;
    private Image serverRulesButton;
    private SmallFlatButton globusButton;
    float buttonSide;
    private SmallFlatButton writeButton;
    private OffersDialog presentWindow;
    private LastGameResultDialog lastGameWindow;
    private MessageRow giftNotice;
    private float idleTimer;
    private MessageList chatLog;
    private cSocketMessage.ServerChatHistoryNew chatHistory;
    private int chatHistoryIndex;
    AgreedRulesDialog exitDialog;
    PublicChatPanel chatMessages;
    ProfileDialog currentGameWindow;
    /**
     * Open profile dialogs keyed by account id; showProfile keeps at most one dialog per id by
     * closing an existing one before adding.
     */
    HashMap gameWindows = new HashMap<>();
    /**
     * Profile dialogs in opening order; closeProfileDialog removes a dialog from here and from
     * gameWindows together.
     */
    Stack gameWindowStack = new Stack<>();
    /**
     * showGift treats a parsed value from 0 up to one below this as a present index.
     */
    public int maxRoomNumber = 31;
    /**
     * Account windows currently on stage; avatar textures are offered to each of them, and dispose
     * releases them all.
     */
    Array openWindows = new Array<>();
    /**
     * Set when the first gold message triggers the own-account request, so that request goes out
     * only once.
     */
    boolean newGoldLoaded = false;
    /**
     * Replaced by the price array of a sticker shop message.
     */
    public int[] stickerPrices = {1000, 3000, 3000, 3000, 3000, 3000, 3000};
    public int stickerPackCount = 0;
    /**
     * Sticker ids keyed by pack index whose local present image exists; LinkedHashMap keeps
     * insertion order.
     */
    public HashMap presentStickers = new LinkedHashMap<>();
    public HashMap stickerIcons = new LinkedHashMap<>();
    cSocketMessage.TimeBonusMessage timeBonus = null;
    boolean onlineChanged = false;
    LongBitmask settingsBits = null;
    boolean timerPaused = false;
    public boolean canPurchase;
    /**
     * The four tab groups in list order; gameTableFull holds one highlight flag per group, though
     * only the first three are ever flagged or coloured.
     */
    GameTypeTabs[] gameTableArray;
    boolean[] gameTableFull;
    /**
     * Indexed by game code; 110 slots cover the mini-game codes 100 to 102.
     */
    boolean[] disabledGames;
    /**
     * Code of the joined room, or -1 when none; pause sends a close-room message only when it is 0
     * or more.
     */
    int currentGameCode;
    float refreshInterval;
    public int internetGold;
    public int internetDiamond;
    public int minVideoGold;
    boolean serverActive;
    public boolean nameChangePending;
    long selfAccountRequestTime;
    cSocketMessage.cPing pingMessage;
    cSocketMessage.cGetSelfAccountData selfAccountRequest;
    /**
     * Known rooms keyed by room id; handleMessage holds this map's lock around every room list,
     * add, remove and update message, so the map and roomQueues change together.
     */
    public final ConcurrentHashMap serverRooms;
    int blackJackVersion;
    public int profileElementPrice;
    public boolean canBuyReklama;
    long chatHistoryTime;
    /**
     * Online players keyed by database id, mirrored in onlinePlayerList, which sortOnlinePlayer
     * keeps ordered for the player window.
     */
    public HashMap onlinePlayers;
    public LinkedList onlinePlayerList;
    /**
     * onlinePlayersTotal counts all listed players and onlinePlayersVisible those without status
     * bit 2; update shows them as visible/total.
     */
    int onlinePlayersTotal, onlinePlayersVisible;
    /**
     * Gift popups on stage; each popup removes itself from here when it is removed from the stage.
     */
    private Array popupList;
    private Array gameTableList;
    /**
     * True while a game started from a server message runs; it stops the message pump in update
     * and the room close on pause.
     */
    boolean inGame;
    /**
     * One queue of room ids per GAME_TYPE ordinal; updateGameTabs only checks whether each queue
     * is empty.
     */
    public final Queue[] roomQueues;
    RoomDialogFactory roomListFactory;
    public LongBitmask smileBits;

    @Override
    public void initUi() {
        super.initUi();
        game.updateBannerVisibility();
        // The rules dialog refreshes banner visibility when it is closed with back.
        exitDialog = new AgreedRulesDialog(game, null, this) {
            @Override
            public void onBack() {
                InternetScreen.this.game.updateBannerVisibility();
            }
        };
        // Must come before any create method: createGlobusButton and createWriteButton read
        // buttonSize, globusPosition and inputPosition, which layoutControls computes through
        // layoutMenuButtons.
        layoutControls();

        // Turns the device back key into removeDialog, which closes the topmost dialog or finally
        // asks to quit; events that are already stopped are left alone.
        stage.addListener(new InputListener(){

            @Override
            public boolean handle(Event event) {
                if (event instanceof InputEvent && !event.isStopped()){
                    InputEvent i = (InputEvent) event;
                    if (i.getType() == InputEvent.Type.keyDown){
                        if (i.getKeyCode() == Input.Keys.BACK){
                            removeDialog();
                            event.stop();
                            return true;
                        }
                    }
                }

                return false;
            }

        });

        // The preview's refresh callback rebuilds it from the last five public chat messages;
        // fillChatLog reads chatMessages, so the public chat has to exist by then.
        chatLog = new MessageList(game,  () -> {
            chatLog.clearEntries();

            fillChatLog();

        });
        chatLog.setBounds(chatPosition.x, chatPosition.y, chatSize.x, chatSize.y);
        stage.addActor(chatLog);
        // Tapping the preview opens the full public chat panel.
        chatLog.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showChat();
            }
        });

        createGlobusButton();
        createInfoLabels();
        createMenuButtons();
        createGameTabs();
        createLabelStyles();
        // Drops cached textures whose keys match the listed prefixes before the screen starts.
        disposeCachedTextures();

        // Registered server players get the name button now, and their chats wait for own account
        // data; other players get the room-0 public chat at once.
        if(game.settings.internetServerGame)createServerNameButton();

        if(!game.settings.internetServerGame)createChats(0);

        // Must follow createGlobusButton and the chat log, because layoutCancelRoomButton
        // positions the button against both.
        createCancelRoomButton();

        // A second back-key listener, which tests isHandled where the first tests isStopped.
        stage.addListener(new InputListener(){

            @Override
            public boolean handle(Event event) {
                if (event instanceof InputEvent && !event.isHandled()){
                    InputEvent i = (InputEvent) event;
                    if (i.getType() == InputEvent.Type.keyDown){
                        if (i.getKeyCode() == Input.Keys.BACK){
                            removeDialog();
                            event.stop();
                            return true;
                        }
                    }
                }

                return false;
            }

        });


        if (game.settings.internetServerGame)header.setHideTitleInPortrait(true);
        // Runs a full layout pass at the current viewport size so every widget created above gets
        // its final place.
        resize(stage.getViewport().getScreenWidth(), stage.getViewport().getScreenHeight());
    }

    public InternetScreen(final CardGame game){
        super(game, game.localize("internetStr"));
        // Purchases stay allowed unless the game disables them; a cCanPurchase message turns them
        // on later.
        canPurchase = !this.game.purchasesDisabled;

        gameTableArray = new GameTypeTabs[4];
        gameTableFull = new boolean[4];
        disabledGames = new boolean[110];
        // -1 means no joined room.
        currentGameCode = -1;
        refreshInterval = 10.0f;

        cSettings settings = game.settings;

        // Currency starts from the saved settings until a gold message from the server arrives.
        internetGold = settings.internetGold;
        internetDiamond = settings.internetDiamond;
        minVideoGold = 5;
        serverActive = false;
        nameChangePending = false;
        selfAccountRequestTime = 0;
        pingMessage = new cSocketMessage.cPing();
        selfAccountRequest = new cSocketMessage.cGetSelfAccountData();
        this.serverRooms = new ConcurrentHashMap<>();
        blackJackVersion = 0;
        profileElementPrice = 200;
        canBuyReklama = false;
        chatHistoryTime = 0;
        onlinePlayers = new HashMap<>();
        onlinePlayerList = new LinkedList<>();
        popupList = new Array<>();
        gameTableList = new Array<>();
        this.inGame = false;

        // Flips the joker icon setting each time the screen is built; chat writing stays off until
        // the server sends CanWriteToChatMessage.
        game.settings.jokerIcon ^= true;
        this.game.canWriteChat = false;

        // One queue per GAME_TYPE constant, so any game type ordinal indexes it.
        this.roomQueues = new Queue[cSettings.GAME_TYPE.values().length];
        for (int i = 0; i < roomQueues.length; i++) {
            roomQueues[i] = new LinkedList<>();
        }

        game.logEventFlags("server", true, true);
        CardGame.cardHintVisible = game.settings.visualCardHint;

        // The lobby starts outside any game and outside viewer mode; queued special messages from
        // an earlier session are dropped.
        this.game.setGameActive(false);
        this.game.viewersMode = false;
        if (this.game.networkClient != null) {
            this.game.networkClient.clearSpecialMessages();
        }

        roomListFactory = new RoomDialogFactory(this.game);

        settings.waitFriendListForSendProfile = false;
        settings.internetServerID = 0;

        this.game.bestStickers.clear();
        this.game.bestSmiles.clear();

        // The connection is reset before the connect message is sent; that message carries the app
        // version and whether the app runs on iOS.
        this.game.resetConnection();

        this.game.resetPlatformCallback();
        cSocketMessage.ConnectMessageLibgdx m = new cSocketMessage.ConnectMessageLibgdx();
        m.version = this.game.appVersion;
        m.ios = Gdx.app.getType() == Application.ApplicationType.iOS;

        this.game.updateBannerVisibility();

        // A send failure is printed and ignored, so the screen is still built.
        try {
            if (this.game.networkClient != null) {
                send(m);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The saved active smiles become the initial bitmask until a cSmileActive message replaces
        // it.
        long l = this.game.getSmilesActiveUntil();

        smileBits = new LongBitmask(l);

        sendAccountsList();
        // The time bonus is requested only by registered server players, the only mode that
        // creates the hourglass button.
        if (this.game.settings.internetServerGame) {
            try {
                if (this.game.networkClient != null) {
                    send(new cSocketMessage.GetTimeBonusMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A nonzero login token marks that online play has been used.
        if (this.game.loginToken != 0){
            this.game.markPlayedInternet();
        }
        settings.waitFriendListForSendProfile = false;
        settings.waitFriendListForSendRoomID = false;

        this.game.rombAnimation.layout();

    }

    private void showTimeBonusWindow(){

        // Opens the window only after onTimeBonus has stored data; the shake is stopped and the
        // angle reset first, so the button rests upright.
        if (timeBonus != null){

            hourglassButton.clearActions();
            hourglassButton.setRotation(0);
            stage.addActor(this.timeBonusWindow);

        }
    }

    /**
     * Called on the first gold or purchase message rather than in initUi; the gold button opens
     * the offers dialog, while the diamond button gets no click action.
     */
    public void createCurrencyButtons() {
        goldButton = new CoinBuyButton(game, this::showOffers);
        goldButton.setSize(310, 65);
        goldButton.setOrigin(Align.center);
        stage.addActor(goldButton);
        diamondButton = new DiamondBuyButton(game, null);
        diamondButton.setSize(250, 65);
        diamondButton.setOrigin(Align.center);
        stage.addActor(diamondButton);
        layoutCurrencyButtons();
    }

    void createChats(int roomID){
        // A room id above 0 also creates the private chats; the public chat is created in both
        // cases, and each only once.
        if (roomID > 0)createPrivateChat(roomID);
        createPublicChat(roomID);
    }

    void createPrivateChat(int roomID){
        // Only the first call creates the private chats; later calls with another id are ignored.
        if (privateChat != null)return;

        privateChat = new PrivateChats(game, roomID);

    }

    void createPublicChat(int roomID){
        // Builds the public chat once, copies its last messages into the preview, asks the server
        // for history and shows rombAnimation until a reply handler removes it.
        if (chatMessages == null){
            chatMessages = new PublicChatPanel(game, roomID);

            fillChatLog();
            requestChatHistory();

            stage.addActor(game.rombAnimation);
        }
    }

    /**
     * Index order here is the order of gameTableArray, the side list items and gameTableList,
     * which the tab colouring and DisableGameMessage rely on. On iOS the second entry uses the
     * strategy title, elsewhere the casino title.
     */
    void createGameTabs() {
        this.gameTableArray[0] = new CardGameTabs(this.game);
        this.gameTableArray[1] = new CardGamesMenu(this.game);
        this.gameTableArray[2] = new BoardGamesMenu(this.game);
        this.gameTableArray[3] = new CasinoGameTabs(this.game);
        addGameTabs("popularStr", this.gameTableArray[0]);
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            addGameTabs("strategyStr", this.gameTableArray[1]);
        } else {
            addGameTabs("casinoStr", this.gameTableArray[1]);
        }
        addGameTabs("boardStr", this.gameTableArray[2]);
        addGameTabs("withServerStr", this.gameTableArray[3]);
    }

    private void layoutCurrencyButtons() {
        // Both buttons sit on the header line, gold right of centre at 1.08 of half the width and
        // diamond left of it at 0.6. In portrait, where height is at least width, they move 25
        // units lower. Example: a view width of 1280 puts gold at x 691.2 and diamond at x 384.
        float scale1 = game.clampScale(1.4f);
        float adjustY = 0.0f;
        if (this.game.getViewHeight() >= this.game.getViewWidth()) {
            adjustY = -25.0f;
        }
        if (goldButton != null) {
            goldButton.setPosition(game.getHalfViewWidth() * 1.08f, getHeaderPadding() + adjustY, Align.center);
            goldButton.setScale(scale1);
        }
        if (diamondButton != null) {
            diamondButton.setPosition(game.getHalfViewWidth() * 0.6f, getHeaderPadding() + adjustY, Align.center);
            diamondButton.setScale(scale1);
        }
    }

    private void closeProfileDialog(int accountID){
        // Removes the dialog from the map, the stack and the stage, then disposes it; ids without
        // a dialog are ignored.
        if (gameWindows.containsKey(accountID)){
            ProfileDialog profileDialog = (ProfileDialog) gameWindows.remove(Integer.valueOf(accountID));
            this.gameWindowStack.remove(profileDialog);
            profileDialog.remove();
            profileDialog.dispose();
        }
    }

    public void requestAccountData(int id) {
        // Asks for one account's data and shows rombAnimation; the account data handler removes
        // the animation and opens the profile.
        this.send(new cSocketMessage.cGetAccountData(id));
        this.stage.addActor(this.game.rombAnimation);
    }

    private void setTabActive(int id) {
        // Active tabs are drawn white; setTabInactive draws them light gray.
        this.list.setItemColor(id, Color.WHITE);
    }

    void showProfile(cSocketMessage.cPlayerAccountDataAdditionNew accountAddition) {
        // Any dialog already open for this account is closed first, so each id has at most one
        // dialog.
        if (gameWindows.containsKey(accountAddition.id)){
            closeProfileDialog(accountAddition.id);
        }

        ProfileDialog profileDialog = new ProfileDialog(game, accountAddition, onlinePlayers);

        // On close: an own profile that was changed rebuilds the name button; if no private chat
        // is active and the public chat is on stage, its write input is reopened.
        profileDialog.setCloseListener(() -> {
            closeProfileDialog(accountAddition.id);
            if (accountAddition.id == game.settings.internetServerID && !profileDialog.isUnchanged()) {
                createServerNameButton();
            }
            if (privateChat != null && !privateChat.refreshActive()){
                if(chatMessages != null && chatMessages.getStage() == stage){
                    chatMessages.onWriteClick();
                }
            }
        });

        // The dialog's action selects a private chat with the shown player, but never with the own
        // account.
        profileDialog.show( () -> {
            int id = accountAddition.id;
            if (id != game.settings.internetServerID){
                privateChat.selectChat(stage, accountAddition.name, id);
            }
        });


        // Media playback is closed before the dialog is added and brought to the front; it is then
        // registered as the current profile window.
        if (game.mediaPlayer != null)game.mediaPlayer.close();
        this.stage.addActor(profileDialog);
        profileDialog.toFront();
        this.gameWindows.put(accountAddition.id, profileDialog);
        gameWindowStack.push(profileDialog);
        this.currentGameWindow = profileDialog;
    }

    private void createServerNameButton(){

        // Any earlier name button is removed and disposed before the new one is built.
        if (serverNameButton != null){

            serverNameButton.remove();

            serverNameButton.dispose();

        }
        serverNameButton = new AvatarWidget(game, game.settings.internetServerName, getHeaderPadding() + 5);

        // The base size is 120 for right-handed layout and 160 otherwise; layoutServerNameButton
        // then rescales it.
        if (game.rightHand)serverNameButton.setSize(120.0f, 120.0f);
        else serverNameButton.setSize(160.0f, 160.0f);
        layoutServerNameButton();
        serverNameButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicks open the own profile only once own account data is known.
                if (selfAccountData != null) {
                    game.playSound(game.assets2.clickSound);
                    openSelfProfile();
                }
            }
        });
        stage.addActor(serverNameButton);
    }

    private void layoutServerNameButton() {
        // Rescales by clampScale(1.7) and pins the button to the top-right corner, 10 units in and
        // below the top inset. The room panel is laid out again because in landscape it fits the
        // name to start right of the panel.
        if (serverNameButton != null) {
            serverNameButton.setBaseY(getHeaderPadding() + 5);
            float scale = game.clampScale(1.7f);
            if (game.rightHand)serverNameButton.setSize(120.0f * scale, 120.0f * scale);
            else serverNameButton.setSize(160.0f * scale, 160.0f * scale);
            serverNameButton.setLabelScale(scale);
            serverNameButton.setPosition(game.getViewWidth() - 10.0f, game.getViewHeight() - 10.0f - game.getTopInset(), Align.topRight);
            layoutRoomPanel();
        }
    }

    private void layoutGlobusButton(){

        // buttonSize is set here on every call and read by createGlobusButton, so this must run
        // before it.
        buttonSize = new Vector2(131.1f, 95.0f);

        // The button sits 10 units above the chat: before the chat log exists the computed chat
        // rectangle is used, afterwards the log's top. Right-handed layout puts it 15 units from
        // the right edge.
        if (chatLog == null) {
            if (game.rightHand)this.globusPosition = new Vector2(game.getViewWidth() - 15.0f - buttonSize.x * game.getScaleFactor(), chatPosition.y + chatSize.y + 10);
            else this.globusPosition = new Vector2(chatPosition.x + 5, chatPosition.y + chatSize.y + 10);
        } else
        {
            if (game.rightHand)this.globusPosition = new Vector2(game.getViewWidth() - 15.0f - buttonSize.x * game.getScaleFactor(), chatLog.getY(Align.top) + 10);
            else this.globusPosition = new Vector2(chatLog.getX() + 5, chatLog.getY(Align.top) + 10);
        }

        if (globusButton != null) {
            globusButton.setPosition(this.globusPosition.x, this.globusPosition.y, Align.bottomLeft);
            globusButton.setScale(game.getScaleFactor());
        }
    }

    private void layoutWriteButton(){

        // Uses globusPosition, so layoutGlobusButton must run first; the button is bottom-right
        // aligned on the globus baseline, 15 units left of the list's right edge in the default
        // layout.
        float scale = game.getScaleFactor();

        inputSize = new Vector2(188.1f, 95.0f);
        if (game.rightHand)this.inputPosition = new Vector2(game.getViewWidth() - list.getItemWidth() + 15.0f + inputSize.x * scale, this.globusPosition.y);
        else this.inputPosition = new Vector2(list.getItemWidth() - 15, this.globusPosition.y);

        if (writeButton != null) {
            writeButton.setScale(game.getScaleFactor());
            writeButton.setPosition(this.inputPosition.x, this.inputPosition.y, Align.bottomRight);
        }
    }

    void createWriteButton() {

        // Built when the server allows chat writing; a click prompts for a chat line.
        writeButton = new SmallFlatButton(game);
        writeButton.setPosition(this.inputPosition.x, this.inputPosition.y, Align.bottomRight);
        writeButton.setSize(inputSize.x, inputSize.y);
        writeButton.setOrigin(Align.bottomRight);
        writeButton.setLabelText(game.localize("writeStr"), 0.7f);
        writeButton.setClickAction(this::askChatMessage);

        stage.addActor(writeButton);

        layoutWriteButton();
    }

    void createCancelRoomButton() {

        // Starts hidden through clearCurrentRoom; a click forgets the joined room locally and,
        // when connected, tells the server to close it.
        cancelRoomButton = new IconTextButton(game, game.skin.getPatch("quadTabInactive9"));
        layoutCancelRoomButton();
        cancelRoomButton.setLabelText(game.localize("cancelStr"), 0.65f);
        cancelRoomButton.getLabelCell().padBottom(cancelRoomButton.getHeight() * 0.1f);
        clearCurrentRoom();

        cancelRoomButton.setClickAction(() -> {
            clearCurrentRoom();
            currentGameCode = -1;
            game.settings.lastRoomID = -1;
            if (game.networkClient != null) {
                send(new cSocketMessage.PlayerCloseRoomMessage());
            }
        });

        stage.addActor(cancelRoomButton);
    }

    @Override
    void onBack() {
        // Replaces any open quit dialog; confirming shows an interstitial and then leaves through
        // the base screen's back action.
        if (overlayPanel != null)overlayPanel.remove();
        overlayPanel = new QuitDialog(game, () -> game.showInterstitial(() -> InternetScreen.super.onBack()));
        stage.addActor(overlayPanel);
    }

    @Override
    protected void onReloaded() {}

    private void layoutMenuButtons() {
        // Five slots spaced 1.1 button sides apart and centred in the area beside the list; from
        // left to right they hold shop, hourglass, tasks, rating and rules. Example: side 80 and
        // centre 600 give a spacing of 88, x 424 and slots at 424, 512, 600, 688 and 776, each
        // bottom-centred.
        this.buttonSide = this.game.clampScale(1.8f) * 80.0f;
        float center = list.getItemWidth() + (this.game.getViewWidth() - list.getItemWidth()) * 0.5f;
        if (this.game.rightHand) {
            center = (this.game.getViewWidth() - list.getItemWidth()) * 0.5f + 30;
        }
        float buttonY = getHeaderWidth() - 20.0f - this.buttonSide;
        // Portrait stages drop the row 70 units further.
        if (this.game.getCurrentStage().getWidth() <= this.game.getCurrentStage().getHeight()) {
            buttonY -= 70.0f;
        }
        float scaledSide = this.buttonSide * 1.1f;
        float doubleSide = 2.0f * scaledSide;
        float x = center - doubleSide;
        // The globus and write buttons are laid out here because the create methods that initUi
        // calls after layoutControls need their positions.
        layoutGlobusButton();
        layoutWriteButton();
        this.buttonPosFirst = new Vector2(scaledSide * 4.0f + x, buttonY);
        this.buttonPosLeft = new Vector2(x, buttonY);
        this.buttonPosRight = new Vector2(scaledSide * 3.0f + x, buttonY);
        this.buttonPosCenter = new Vector2(scaledSide + x, buttonY);
        this.buttonPosLast = new Vector2(x + doubleSide, buttonY);
        // Shop, hourglass and tasks exist only for registered server players; rating and rules are
        // placed in every mode.
        if (this.game.settings.internetServerGame) {
            if (this.hourglassButton != null) {
                this.hourglassButton.setSize(this.buttonSide, this.buttonSide);
                this.hourglassButton.setPosition(this.buttonPosCenter.x, this.buttonPosCenter.y, Align.bottom);
            }
            if (this.serverShopButton != null) {
                this.serverShopButton.setSize(this.buttonSide, this.buttonSide);
                this.serverShopButton.setPosition(this.buttonPosLeft.x, this.buttonPosLeft.y, Align.bottom);
            }
            if (this.tasksButton != null) {
                this.tasksButton.setSize(this.buttonSide, this.buttonSide);
                this.tasksButton.setPosition(this.buttonPosLast.x, this.buttonPosLast.y, Align.bottom);
            }
        }
        if (this.serverRatingButton != null) {
            this.serverRatingButton.setSize(this.buttonSide, this.buttonSide);
            this.serverRatingButton.setPosition(this.buttonPosRight.x, this.buttonPosRight.y, Align.bottom);
        }
        if (this.serverRulesButton != null) {
            this.serverRulesButton.setSize(this.buttonSide, this.buttonSide);
            this.serverRulesButton.setPosition(this.buttonPosFirst.x, this.buttonPosFirst.y, Align.bottom);
        }
    }

    private void layoutChat() {
        // In portrait the chat spans the view minus 20; in landscape it leaves clampScale(1.7)*250
        // free on the right for the cancel button. Example: a 1280-wide landscape view at scale 1
        // gives a 1030-wide chat at x 10, 40 units above the bottom inset.
        float landscapeWidth = game.getViewWidth() - game.clampScale(1.7f) * 250.0f;
        float chatHeight = game.clampScale(1.9f) * 165.0f;
        float positionY = game.getBottomInset() + 40.0f;
        float chatWidth = game.getCurrentStage().getWidth() <= game.getCurrentStage().getHeight() ? game.getViewWidth() - 20.0f : landscapeWidth;

        this.chatSize = new Vector2(chatWidth, chatHeight);
        this.chatPosition = new Vector2(10.0f, positionY);

        if (chatLog != null) {
            chatLog.setPosition(this.chatPosition.x, this.chatPosition.y);
            chatLog.setSize(this.chatSize.x, this.chatSize.y);
            chatLog.relayout();
        }
    }

    private void layoutRoomPanel() {
        // Landscape places the panel at 1.4 of half the width on the header line and shrinks the
        // name text to start 20 units past the panel's right half; portrait moves the panel to 1.5
        // of half the width and 25 units lower.
        if (roomPanel != null) {
            float localX = game.getHalfViewWidth() * 1.4F;
            float localY;
            if (game.getViewWidth() <= game.getViewHeight()) {
                localX = game.getHalfViewWidth() * 1.5f;
                localY = -25.0f;
            }
            else {
                localY = 0.0f;
                // The name ends at the avatar; a long one is shrunk to start right of the button.
                if (serverNameButton != null) serverNameButton.fitNameFrom(localX + 135.59999F / 2 + 20.0f);
            }
            roomPanel.setSize(135.59999F, 100);
            roomPanel.setScale(game.clampScale(1.9f));
            roomPanel.setPosition(localX, getHeaderPadding() + localY, Align.center);
        }
    }

    void onRoomUpdated(cSocketMessage.UpdateRoomMessage message) {
        // Only rooms already known are updated. An open room list is refreshed, and an open info
        // window showing this room asks the server for fresh room info.
        cSocketMessage.AddServerRoomMessageAddition addition = (cSocketMessage.AddServerRoomMessageAddition) this.serverRooms.get(message.roomID);
        if (addition != null) {
            addition.autor = message.autor;
            addition.numPlayers = message.numPlayers;
            if (this.roomWindow != null && this.roomWindow.getStage() == this.stage) {
                this.roomWindow.updateRoomById(message);
            }
            if (roomInfoWindow != null && roomInfoWindow.getStage() == this.stage && roomInfoWindow.getRoomId() == addition.id && this.game.networkClient != null) {
                this.send(new cSocketMessage.cGetRoomInfo(addition.id));
            }
        }
    }

    public void openRoomList(cSettings.GAME_TYPE gameType) {
        if (roomWindow != null){
            roomWindow.remove();
        }
        // Game settings switch to the chosen type before startMiniGame, so mini games use them
        // too; other types get a new room list from the factory, filled from the current
        // serverRooms.
        game.gameSettings = game.settings.getGameSettings(gameType);

        if (startMiniGame(gameType))return;

        roomWindow = roomListFactory.create(gameType, this);
        roomWindow.addRoomsFromMap(serverRooms);
        stage.addActor(roomWindow);
    }

    cSettings.GAME_TYPE getRoomGameType(cSocketMessage.AddServerRoomMessageAddition room){

        cSettings.GAME_TYPE gameType = getGameType(room.gameCode);
        if (gameType != null){
            // HOLDEM rooms become OMAHA when specialCode, after 10000 is dropped from values above
            // 9999, is above 999. Example: 2500 and 12000 give OMAHA, 10500 reduces to 500 and
            // stays HOLDEM, and 800 stays HOLDEM. Unknown codes give null.
            if (gameType == cSettings.GAME_TYPE.HOLDEM && (room.specialCode > 999 ? ((room.specialCode > 9999 ? room.specialCode - 10000 : room.specialCode)) > 999 : room.specialCode > 999)){
                gameType = cSettings.GAME_TYPE.OMAHA;
            }
        }

        return gameType;
    }

    private void highlightGameType(cSettings.GAME_TYPE gameType){
        Iterator iterator = gameTableList.iterator();
        // Stops at the first group whose select accepts the type.
        while (iterator.hasNext() && !((GameTypeTabs) iterator.next()).select(gameType)) {}
    }

    private void clearGameType(cSettings.GAME_TYPE gameType){
        Iterator iterator = gameTableList.iterator();
        while (iterator.hasNext()) {
            ((GameTypeTabs) iterator.next()).deselect(gameType);
        }
    }

    private void setTabInactive(int id){
        list.setItemColor(id, Color.LIGHT_GRAY);
    }

    private void markTableFull(cSettings.GAME_TYPE gameType) {
        // Flags the first of the first three groups that contains the type and is not yet flagged;
        // the fourth group is never checked.
        for (int i = 0; i < 3; i++) {
            if (!gameTableFull[i] && ((GameTypeTabs) gameTableList.get(i)).hasGame(gameType)) {
                gameTableFull[i] = true;
                return;
            }
        }
    }

    private void updateGameTabs(){
        // Recomputes tab state from roomQueues: each non-empty queue flags a group and selects its
        // type, and each empty one deselects it. List items 0 to 2 then turn white when flagged
        // and light gray otherwise.
        Arrays.fill(gameTableFull, false);
        for (int i = 0; i < roomQueues.length; i++) {
            final cSettings.GAME_TYPE gameType = cSettings.GAME_TYPE.values()[i];
            if (!roomQueues[i].isEmpty()){
                markTableFull(gameType);
                highlightGameType(gameType);
            } else {
                clearGameType(gameType);
            }
        }
        for (int i = 0; i < 3; i++){
            if (gameTableFull[i]){
                setTabActive(i);
            }
            else {
                setTabInactive(i);
            }
        }
    }

    private void addGameTabs(final String str, final GameTypeTabs tabs){
        // The index passed to the layout is the number of groups added before, so groups are
        // numbered 0 to 3 in creation order; choosing a game in any group opens its room list.
        final int length = gameTableList.size;
        tabs.setListener(this::openRoomList);
        layoutGameTabs(length, tabs);
        stage.addActor(tabs);
        addListItem(str, tabs);
        gameTableList.add(tabs);
    }

    void updateUnreadCount() {
        if (roomPanel != null) {
            // Shows the private chats' unread count on the room panel and clears timerPaused.
            timerPaused = false;
            int notReadingMessages = privateChat.countUnread();
            roomPanel.setUnreadCount(notReadingMessages);
        }
    }

    /**
     * Maps a game type to its server code. OMAHA shares code 4 with HOLDEM, FURT and RUMMY use
     * their GAME_CODE ordinals, the three mini games use 100 to 102, and any other type gives -1.
     */
    public static int getGameCode(final cSettings.GAME_TYPE gameType) {
        if (gameType == cSettings.GAME_TYPE.FOOL) {
            return 0;
        }
        else if (gameType == cSettings.GAME_TYPE.DEBERC) {
            return 2;
        }
        else if (gameType == cSettings.GAME_TYPE.HOLDEM) {
            return 4;
        }
        else if (gameType == cSettings.GAME_TYPE.OMAHA) {
            return 4;
        }
        else if (gameType == cSettings.GAME_TYPE.DOTS) {
            return 16;
        }
        else if (gameType == cSettings.GAME_TYPE.PARCHIS) {
            return 21;
        }
        else if (gameType == cSettings.GAME_TYPE.HRAP) {
            return 22;
        }
        else if (gameType == cSettings.GAME_TYPE.BURA) {
            return 24;
        }
        else if (gameType == cSettings.GAME_TYPE.g21) {
            return 25;
        }
        else if (gameType == cSettings.GAME_TYPE.MUSHKA) {
            return 26;
        }
        else if (gameType == cSettings.GAME_TYPE.RAMS) {
            return 27;
        }
        else if (gameType == cSettings.GAME_TYPE.FURT) {
            return cSettings.GAME_CODE.FURT.ordinal();
        }
        else if (gameType == cSettings.GAME_TYPE.RUMMY) {
            return cSettings.GAME_CODE.RUMMY.ordinal();
        }
        else if (gameType == cSettings.GAME_TYPE.PREFERANSE) {
            return 23;
        }
        else if (gameType == cSettings.GAME_TYPE.GOMOKU) {
            return 17;
        }
        else if (gameType == cSettings.GAME_TYPE.REVERSI) {
            return 18;
        }
        else if (gameType == cSettings.GAME_TYPE.SEABATTLE) {
            return 19;
        }
        else if (gameType == cSettings.GAME_TYPE.UNO) {
            return 20;
        }
        else if (gameType == cSettings.GAME_TYPE.ODESSA) {
            return 7;
        }
        else if (gameType == cSettings.GAME_TYPE.TERC) {
            return 15;
        }
        else if (gameType == cSettings.GAME_TYPE.KING) {
            return 13;
        }
        else if (gameType == cSettings.GAME_TYPE.CHESS) {
            return 11;
        }
        else if (gameType == cSettings.GAME_TYPE.KLONDIKE) {
            return 101;
        }
        else if (gameType == cSettings.GAME_TYPE.G1000) {
            return 1;
        }
        else if (gameType == cSettings.GAME_TYPE.MINELOR) {
            return 5;
        }
        else if (gameType == cSettings.GAME_TYPE.G101) {
            return 6;
        }
        else if (gameType == cSettings.GAME_TYPE.NINE) {
            return 3;
        }
        else if (gameType == cSettings.GAME_TYPE.KOZEL) {
            return 14;
        }
        else if (gameType == cSettings.GAME_TYPE.HEARTS) {
            return 12;
        }
        else if (gameType == cSettings.GAME_TYPE.CHEKERS) {
            return 8;
        }
        else if (gameType == cSettings.GAME_TYPE.TALVOTIX) {
            return 9;
        }
        else if (gameType == cSettings.GAME_TYPE.DOMINO) {
            return 10;
        }
        else if (gameType == cSettings.GAME_TYPE.BLACKJACK) {
            return 100;
        }
        else if (gameType == cSettings.GAME_TYPE.RUS_POCKER) {
            return 102;
        }
        else
        return -1;

    }

    public static cSettings.GAME_TYPE getGameType(final int gameCode) {
        // Codes below the length of gameTypeOrder index it directly, so 4 gives HOLDEM and 30
        // gives ALL; 100, 101 and 102 give BLACKJACK, KLONDIKE and RUS_POCKER, and any other code
        // gives null.
        if (gameCode < gameTypeOrder.length) {
            return gameTypeOrder[gameCode];
        }
        if (gameCode == 100) {
            return cSettings.GAME_TYPE.BLACKJACK;
        }
        if (gameCode == 101) {
            return cSettings.GAME_TYPE.KLONDIKE;
        }
        if (gameCode == 102) {
            return cSettings.GAME_TYPE.RUS_POCKER;
        }
        return null;
    }

    public static boolean hasGameVariants(final cSettings.GAME_TYPE gameType) {
        return gameType == cSettings.GAME_TYPE.MINELOR ||
                gameType == cSettings.GAME_TYPE.BURA || gameType == cSettings.GAME_TYPE.FURT || gameType == cSettings.GAME_TYPE.RUMMY ||
                gameType == cSettings.GAME_TYPE.TALVOTIX || gameType == cSettings.GAME_TYPE.DEBERC;
    }

    public static boolean isModerator(final int m) {
        // True for four fixed account ids only.
        return m == 1 || m == 2 || m == 612 || m == 656;
    }

    // Mini games are started directly and need a registered account
    boolean startMiniGame(cSettings.GAME_TYPE gameType ) {

        // Each mini-game branch returns true whether or not the game starts, so openRoomList never
        // builds a room list for these types; unregistered players only get a toast.
        if (gameType == cSettings.GAME_TYPE.KLONDIKE){
            if (!game.settings.internetServerGame){
                game.showToast(game.localize("registerOnlyStr"));
                return true;
            }
            else {
                askKlondikeBet();
                return true;
            }
        }
        if (gameType == cSettings.GAME_TYPE.BLACKJACK){
            if (!game.settings.internetServerGame){
                game.showToast(game.localize("registerOnlyStr"));
                return true;
            }
            else {
                runBlackJack();
                return true;
            }
        }
        if (gameType == cSettings.GAME_TYPE.RUS_POCKER){
            if (!game.settings.internetServerGame){
                game.showToast(game.localize("registerOnlyStr"));
                return true;
            }
            else {
                askRusPokerBet();
                return true;
            }
        }

        return false;
    }

    private void runBlackJack() {
        // Needs a connection and at least 10 gold, which is the fixed bet sent; otherwise nothing
        // happens.
        if (game.networkClient == null)return;
        if (game.settings.internetGold < 10)return;

        send(new cSocketMessage.RunBlackJackMessage(10));
    }

    private void askKlondikeBet() {
        // Prompts with the last saved bet. The parsed bet is stored in settings even when it is
        // too small, but it is saved and sent only when connected and 20 or more. Because parseBet
        // caps the bet at current gold, a player holding under 20 gold never starts a game.
        game.showTextPromptWithTitle( game.localize("enterBetStr"), "" + game.getIntSetting("stackSizeKlondike"), 3,
                new TextInputCallback() {

                    @Override
                    public void onInput(String input) {
                        game.settings.stackSizeKlondike = parseBet(input, 500);
                        if (game.networkClient != null) {
                            if (game.settings.stackSizeKlondike >= 20) {
                                game.saveSettingInt("stackSizeKlondike", game.settings.stackSizeKlondike);
                                send(new cSocketMessage.RunKlondikeMessage(game.settings.stackSizeKlondike, 1));
                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }
        );
    }

    private void askRusPokerBet() {
        // Same flow as the Klondike prompt, but any bet of 3 or more is sent. Since parseBet
        // returns less than 20 only when gold is lower, that bound matters only for gold between 3
        // and 19.
        game.showTextPromptWithTitle( game.localize("enterBetStr"), "" + game.getIntSetting("stackSizeRusPoker"), 3,
                new TextInputCallback() {

                    @Override
                    public void onInput(String input) {
                        game.settings.stackSizeRusPoker = parseBet(input, 500);
                        if (game.networkClient != null) {
                            if (game.settings.stackSizeRusPoker >= 3) {
                                game.saveSettingInt("stackSizeRusPoker", game.settings.stackSizeRusPoker);
                                send(new cSocketMessage.RunRusPokerMessage(game.settings.stackSizeRusPoker));
                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }
        );
    }

    private int parseBet(String str, int maxBet){
        // Strips newlines and spaces, uses 20 for empty or unparsable input and raises smaller
        // numbers to 20, then caps the result by current gold and by maxBet. Example: " 35" gives
        // 35, "5" gives 20, "abc" gives 20 when gold allows it, and with 12 gold any input gives
        // 12.
        str = str.replaceAll("\n", "").replaceAll(" ", "");
        int result = 20;
        if (!str.isEmpty()) {
            try {
                result = Integer.parseInt(str);
                result = Math.max(result, 20);
            } catch (Exception e) {
                result = 20;
            }
        }
        result = Math.min(internetGold, result);
        result = Math.min(result, maxBet);

        return result;
    }

    private void layoutGameTabs(int index, final GameTypeTabs tabs) {
        // Right-handed layout passes horizontal bounds measured from the left edge, the default
        // layout bounds measured from the list width; the index is the group's position among the
        // tabs.
        if (this.game.rightHand) {
            tabs.setLayout(50.0f, getMaxWidth() - getHeaderHeight() - 130.0f, 200.0f, this.game.getViewWidth() - 30.0f - this.list.getItemWidth(), index, -1);
            return;
        }
        tabs.setLayout(this.list.getItemWidth() + 30.0f, getMaxWidth() - getHeaderHeight() - 130.0f, 200.0f, this.game.getViewWidth() - 50.0f, index, -1);
    }

    void shakeButton(MenuButton source, float rotateTime) {

        // Runs only when the button has no actions, so repeated calls do not stack. The one-off
        // +10 rotation runs alongside the endless -20/+20 sequence, so the first step ends at -10
        // and the button then swings between -10 and +10 degrees. Clicking the hourglass or tasks
        // button clears the actions and resets the rotation.
        if (source.getActions().size == 0) {

            ParallelAction action = Actions.sequence();

            action.addAction(Actions.rotateBy(-20.0f, rotateTime));

            action.addAction(Actions.rotateBy(20.0f, rotateTime));

            source.addAction(Actions.rotateBy(10.0f, rotateTime));
            source.addAction(Actions.forever( action));
        }
    }

    private void requestChatHistory() {
        final cSocketMessage.GetChatHistory getChatHistory = new cSocketMessage.GetChatHistory();
        // lastTime carries chatHistoryTime, which ClearBaseChatMessage resets to 0.
        getChatHistory.lastTime = chatHistoryTime;
        if (game.networkClient != null) {
            send(getChatHistory);
        }
    }

    void createLabelStyles() {
        this.darkRedLabelStyle = new Label.LabelStyle(this.game.smallFont, new Color(0.5f, 0.0f, 0.0f, 1.0f));
        this.whiteLabelStyle = new Label.LabelStyle(this.game.smallFont, Color.WHITE);
        this.whiteLabelStyleAlt = new Label.LabelStyle(this.game.smallFont, Color.WHITE);
    }

    void onRoomAdded(cSocketMessage.AddServerRoomMessageAddition room) {
        // Duplicate ids are ignored, but the tabs are recomputed either way. A new room goes into
        // an open room list with the current time, and into the queue of its game type.
        if (!this.serverRooms.containsKey(room.id)) {
            this.serverRooms.put(room.id, room);
            if (this.roomWindow != null && this.roomWindow.getStage() == this.stage) {
                this.roomWindow.addRoomDelayed(room, System.currentTimeMillis());
            }
            final cSettings.GAME_TYPE gameType = getRoomGameType(room);
            if (gameType != null) {
                roomQueues[gameType.ordinal()].add(room.id);
            }
        }
        updateGameTabs();
    }

    void onRoomsList(cSocketMessage.ServerRoomsArrayMessageNew serverRooms) {
        // Replaces all room state: the map and every queue are cleared before the list is read.
        this.serverRooms.clear();

        for (int i = 0; i < roomQueues.length; i++) {
            roomQueues[i].clear();
        }

        if (serverRooms.rooms != null) {
            // at most 1000 rooms are taken from one list
            for (int i = 0; i < 1000 && i < serverRooms.rooms.length; ++i) {
                final cSocketMessage.AddServerRoomMessageAddition room = (cSocketMessage.AddServerRoomMessageAddition) serverRooms.rooms[i];
                // Reading stops at the first null entry. An ordinal outside roomQueues is not
                // queued, but its room is still stored.
                if (room == null) {break;}

                final cSettings.GAME_TYPE gameType = getRoomGameType(room);
                if (gameType != null){
                    final int ordinal = gameType.ordinal();
                    if (ordinal < roomQueues.length)roomQueues[gameType.ordinal()].add(room.id);
                }
                this.serverRooms.put(room.id, room);
            }
            // The tabs are refreshed only when the list is present; a list without rooms leaves
            // them as they were although the queues are now empty.
            updateGameTabs();
        }
    }

    private String cleanMessageText(String oldText) {
        // Replaces HTML and Unicode non-breaking spaces with spaces, folds every whitespace run,
        // newlines included, into one space and drops a single leading space. Example: two spaces,
        // hi, two &nbsp; entities, there and a newline become hi there with one trailing space
        // kept.
        String newStr = oldText.replaceAll("&nbsp;", " ").replaceAll(String.valueOf('\u00A0'), " ").replaceAll("\\s+", " ");

        newStr = newStr.replaceAll("\n", "");
        if(newStr.startsWith(" ")){
            newStr = newStr.substring(1);
        }
        return newStr;
    }

    // Copies the last five public chat messages into the chat preview
    private void fillChatLog(){

        // Example: 12 messages give start 7 and copy cells 7 to 11; 3 messages copy all three.
        int start = Math.max(0, chatMessages.getCellCount() - 5);
        for(int i = 0, l  = chatMessages.getCellCount() - start; i < l; ++i){
            ChatMessage message = chatMessages.getCell(start + i);

            chatLog.onChatEvent(message);
        }
    }

    void onStickerShop(cSocketMessage.StikerShopMessage stikerShopMessage) {
        // Skipped on WebGL. For each pack index, an existing local icon file registers the icon,
        // plus the present when its file exists too; a missing icon is requested from the server,
        // and saveStickerIcon registers it when it arrives.
        if(!game.isWebGl()){
            stickerPrices = stikerShopMessage.price;
            stickerPackCount = stikerShopMessage.numPacks;
            for (int i = 0; i < stikerShopMessage.numPacks; i++) {

                String id = String.valueOf(i);

                if (Gdx.files.local("stikericon" + id + ".png").exists()){
                    stickerIcons.put(i, id);

                    if (Gdx.files.local("stikerpresent" + id + ".png").exists()){
                        presentStickers.put(i, id);
                    }
                }
                else {
                    send(new cSocketMessage.LoadStikerIconMessage(id));
                }
            }
        }
    }

    public void setDiamondsOffers(cSocketMessage.DiamondsOffers message) {
        this.diamondsOffers = message;
    }

    public cSocketMessage.DiamondsOffers getDiamondsOffers(){
        return this.diamondsOffers;
    }

    public cSocketMessage.SelfDiamondsOffers getSelfDiamondsOffers(){
        return this.selfDiamondsOffers;
    }

    public void setSelfDiamondsOffers(cSocketMessage.SelfDiamondsOffers message) {
        this.selfDiamondsOffers = message;
    }

    void onTimeBonus(cSocketMessage.TimeBonusMessage timeBonus) {

        // Stores the bonus data and its activation bits, replaces any bonus window, makes a
        // claimed bonus shake the hourglass, and shows the button that createHourglassButton hid.
        this.timeBonus = timeBonus;
        this.bonusActivateBits = new LongBitmask(timeBonus.bonusActivate);

        if (timeBonusWindow != null)timeBonusWindow.remove();
        timeBonusWindow = new TimeBonusWindow(game, this.timeBonus);

        timeBonusWindow.populate(new TimeBonusWindow.BonusCallback() {
            @Override
            public void onBonusClaimed(int bonusIndex) {
                shakeButton(hourglassButton, 0.5f);
            }
        });

        hourglassButton.setVisible(true);

    }

    int getPreferenceInt(final String key) {
        // Reads an int from the settings preferences, 0 when the key is absent; putPreferenceInt
        // flushes after each write so the value persists.
        final Preferences preferences = Gdx.app.getPreferences("settings");
        return preferences.getInteger(key, 0);
    }

    void putPreferenceInt(final String key, final int i) {
        final Preferences preferences = Gdx.app.getPreferences("settings");
        preferences.putInteger(key, i);
        preferences.flush();
    }

    void setupPurchaseHandler() {
        // Installs the global purchase callback. The no-ads, packs and backgrounds product ids are
        // ignored; every other purchase is sent to the server for checking after rombAnimation is
        // removed.
        CardGame.purchaseHandler = (new CardGame.PurchaseHandler() {
            @Override
            public void onPurchase(Transaction transaction) {

                game.purchaseAccountId = -1;
                if (!transaction.getIdentifier().equals(CardGame.noAdsProductId) && !transaction.getIdentifier().equals(CardGame.packsProductId) && !transaction.getIdentifier().equals(CardGame.backgroundsProductId)){

                    // iOS sends the signature, the transaction data and the player name; other
                    // platforms send the product id, prefixed when isRustoreStore is set, and the
                    // request id as the token.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        cSocketMessage.CheckPurchaseIOS message = new cSocketMessage.CheckPurchaseIOS();

                        message.packageName = "com.example.cardgames2";
                        message.productId = transaction.getIdentifier();
                        message.token = transaction.getRequestId();

                        message.json = (transaction.getTransactionDataSignature());
                        message.add = transaction.getTransactionData();

                        message.plName = game.settings.internetServerName;

                        game.rombAnimation.remove();

                        if (game.networkClient != null) {

                            send(message);
                        }
                    } else {
                        cSocketMessage.cCheckPurchase message = new cSocketMessage.cCheckPurchase();
                        message.packageName = "com.example.cardgames2";
                        message.productId = (game.isRustoreStore ? "rustore@" : "") + transaction.getIdentifier();
                        message.tokenId = transaction.getRequestId();
                        game.rombAnimation.remove();

                        if (game.networkClient != null) {

                            send(message);
                        }
                    }
                }
            }
        });
    }

    void sendAccountsList(){
        // Sends the stored account names as an array; nothing is sent without a connection.
        cSocketMessage.cAccountsList message = new cSocketMessage.cAccountsList();
        message.list = game.settings.accounts.toArray(new String[0]);

        if (game.networkClient != null) {

            send(message);
        }
    }

    private void send(Object object) {
        // Every outgoing message passes through here, so nothing is sent while networkClient is
        // null; many callers also check it first.
        if (game.networkClient != null) {
            game.networkClient.sendMessage(object);
        }
    }

    void updateStickerIds() {
        // Rebuilds pendingIds from the own items string: each code starting with s contributes the
        // rest of the code as a sticker id, so s12 gives 12. parseNextItem never adds an empty
        // code, so charAt(0) always has a character. The shop is requested afterwards.
        if (selfAccountData == null)return;

        ArrayList<String> itemsCodes = parseItems(selfAccountData.accountData.items);
        game.pendingIds.clear();
        for (String code : itemsCodes){
            if (code.charAt(0) == 's'){

                String id = code.substring(1);
                game.pendingIds.add(id);

            }
        }
        send(new cSocketMessage.GetShopMessage());
    }

    void saveSticker(cSocketMessage.StikerMessage message) {

        // Writes the icon and present images, registers both under the numeric id and saves the
        // count under stiker plus the id; a failed write is logged and skips the remaining steps.
        try {
            Integer key = Integer.valueOf(message.id);

            writeLocalFile("stikericon" + message.id + ".png", message.icon);

            writeLocalFile("stikerpresent" + message.id + ".png", message.present);

            stickerIcons.put(key, message.id);

            presentStickers.put(key, message.id);

            game.saveSettingInt("stiker" + message.id, message.num);

        } catch (IOException e) {
            game.logError(e);
        }
    }

    void saveStickerIcon(cSocketMessage.StikerIconMessage message) {
        try {
            Integer key = Integer.valueOf(message.id);
            writeLocalFile("stikericon" + message.id + ".png", message.icon);
            stickerIcons.put(key, message.id);

            // Once the icon count reaches stickerPackCount, the shop is requested again.
            if (stickerPackCount > 0 && stickerIcons.size() == stickerPackCount){
                send(new cSocketMessage.GetShopMessage());
            }

        } catch (IOException e) {
            game.logError(e);
        }
    }

    void writeLocalFile(String key, byte[] pixmapBytes) throws IOException {
        // Overwrites the local file rather than appending to it.
        Gdx.files.local(key).writeBytes(pixmapBytes, false);
    }

    void openSelfProfile() {
        // Needs selfAccountData; the name button calls this only once that is set.
        requestAccountData(selfAccountData.id);
    }

    void sendChatText(String text) {
        postChatMessage(text);
    }

    void postChatMessage(String text) {
        cSocketMessage.PlayerSendStrMessageNew message = new cSocketMessage.PlayerSendStrMessageNew();

        // Stamps the current time and the own name; empty text is never sent.
        message.time = System.currentTimeMillis();
        message.name = game.settings.internetServerName;
        message.message = text;

        if (!text.isEmpty() && game.networkClient != null) {

            send(message);
        }
    }

    private void onRoomConnected(cSocketMessage.AddServerRoomMessageAddition room){
        // Keeps the joined room for this session: its id, the hidden-hint flag from variant1 and
        // the blitz flag from bit 0 of specialBits; the cancel button becomes visible.
        game.settings.lastRoomID = room.id;

        game.settings.oneGameHideVisualCardHint = room.variant1;
        game.settings.oneGameBlitz = (new LongBitmask(room.specialBits)).isBitSet(0);
        currentGameCode = room.gameCode;
        cancelRoomButton.setVisible(true);
    }

    private void clearCurrentRoom() {

        // Forgets the joined room, clears the one-game flags, hides the cancel button and removes
        // the room icon; the null checks let it run before those widgets exist, as
        // createCancelRoomButton does.
        currentGameCode = -1;
        game.settings.lastRoomID = -1;
        game.settings.oneGameHideVisualCardHint = false;
        game.settings.oneGameBlitz = false;
        if (this.cancelRoomButton != null){
            this.cancelRoomButton.setVisible(false);
        }
        if (selectedRoomIcon != null){
            selectedRoomIcon.remove();
            selectedRoomIcon = null;
        }
    }

    int parseNextItem(String str, int p, ArrayList elements) {
        int index;
        // Reads one bar-delimited code at p. When p is on a bar, the text up to the next bar is
        // added if it is not empty, and the index after that bar is returned; "|s12|" at 0 adds
        // s12 and returns 5. When p is not on a bar, nothing is added and the index after the next
        // bar is returned. -1 means no further bar, which ends parseItems.
        if (str.charAt(p) == '|') {
            index = str.indexOf("|", p + 1);
            if (index > 0) {
                String substring = str.substring(p + 1, index);
                if (!substring.isEmpty()) {elements.add(substring);}
                return index + 1;
            } else {
                index = str.indexOf("|", p) + 1;
                if (index > p + 1) {return index;}
                return -1;
            }
        } else {
            index = str.indexOf("|", p) + 1;
            if (index <= p) {return -1;}
            return index;
        }
    }

    // Items are stored as "|code|code|..."
    public ArrayList parseItems(String str){

        // Spaces are removed first. Text without a bar gives an empty list, and the loop stops
        // when parseNextItem returns -1 or reaches the end of the text.
        final ArrayList items = new ArrayList();

        str = str.replaceAll(" ", "");

        if (str.contains("|"))
        {
            int s = 0;
            do {
                s = parseNextItem(str, s, items);
            }
            while ((s >= 0 && s < str.length()));
        }
        return items;
    }

    private void createHourglassButton() {
        // Created only for server games and hidden until a time bonus arrives; a click opens the
        // bonus window.
        if (game.settings.internetServerGame) {

            hourglassButton = new MenuButton(game, game.skin.getRegion("hourglassButton"));

            hourglassButton.setOrigin(Align.center);
            hourglassButton.setClickHandler(new MenuButton.ClickHandler() {

                @Override
                public void handle() {

                    showTimeBonusWindow();
                }

            });
            hourglassButton.setVisible(false);
            stage.addActor(hourglassButton);
        }
    }

    @Override
    public void resize(int newWidth, int newHeight) {
        // Returns early until the header exists, because resize can be called before initUi.
        if (header == null){return;}
        super.resize(newWidth, newHeight);

        // Chat and menu layout run first: the tab groups start below the button row and end at the
        // chat top, and the later layouts read the chat and globus positions.
        layoutChat();
        layoutMenuButtons();
        // Tabs start 10 scaled units below the button row.
        float startY = buttonPosFirst.y - game.getScaleFactor() * 10.0f;
        float x = this.list.getItemWidth() + 30.0f;
        float chatTop = chatLog.getY(Align.top);
        Iterator iterator = this.gameTableList.iterator();
        while (iterator.hasNext()) {
            ((GameTypeTabs) iterator.next()).relayout(x, startY, chatTop);
        }
        updateGameTabs();
        layoutServerNameButton();
        layoutRoomPanel();
        layoutCurrencyButtons();
        layoutGlobusButton();
        layoutWriteButton();
        layoutCancelRoomButton();
        layoutSelectedRoomIcon();

        if (chatMessages != null)chatMessages.updateLayout();
        if (privateChat != null)privateChat.restartActive();

        game.rombAnimation.layout();
    }

    private void layoutSelectedRoomIcon(){
        if (selectedRoomIcon != null ){

            selectedRoomIcon.setScale(game.getScaleFactor());
            // Centred above the cancel button, 5 scaled units over its top.
            selectedRoomIcon.setPosition(cancelRoomButton.getX() + cancelRoomButton.getWidth() * 0.5f, cancelRoomButton.getY(Align.top) + game.getScaleFactor() * 5.0f, Align.bottom);
        }
    }

    private void layoutCancelRoomButton(){
        if (cancelRoomButton != null) {

            // Landscape fills the space right of the chat minus 30, 70 high, right-aligned 15
            // units from the edge at the chat's bottom. Example: 1280 wide with a 1030-wide chat
            // at x 10 gives a width of 210.
            if (game.getViewWidth() > game.getViewHeight()) {
                cancelRoomButton.setSize(game.getViewWidth() - chatSize.x - chatPosition.x - 30, 70);
            }
            else {
                // Portrait matches the scaled globus button's width and places the button above
                // the globus button by twice its scaled height.
                cancelRoomButton.setSize(globusButton.getWidth() * game.getScaleFactor(), game.getScaleFactor() * 70);
            }
            cancelRoomButton.setOrigin(Align.bottom);

            if (game.getCurrentStage().getWidth() <= game.getCurrentStage().getHeight()) {
                cancelRoomButton.setPosition(globusButton.getX(Align.left) + globusButton.getWidth() * 0.5f * globusButton.getScaleX(), globusButton.getY(Align.top) + globusButton.getHeight() * globusButton.getScaleY() * 2,
                        Align.bottom);
            }
            else {
                cancelRoomButton.setPosition(game.getViewWidth() - 15, chatLog.getY(), Align.right);
            }

            cancelRoomButton.getLabel().setFontScale(game.clampScale(1.7f) * 0.75f);

        }
    }

    void handleOtherMessage(Object g) {
        // Only the name-change error is handled here: it shows three localized texts and ends the
        // pending name change. Any other class is ignored.
        if (g.getClass() == cSocketMessage.cChangeNameErrorMessage.class) {
            String str[] = new String[] {"Ник недоступен", "Нік недоступний", "Nick is unavailable"};
            game.showLocalizedToast(str);
            this.nameChangePending = false;
        }
    }

    public boolean handleMessage(final Object object) {
        // Dispatches on the exact class, so a subclass does not match its parent's branch. Returns
        // false only for null; every other path returns true, which keeps update pulling further
        // messages.
        if (object == null){
            return false;
        }

        if (object.getClass() == cSocketMessage.cPurchaseYandexOK.class) {
            final cSocketMessage.cPurchaseYandexOK  message = (cSocketMessage.cPurchaseYandexOK)object;
            // Product ids containing diamond update the diamond button and all others the gold
            // button; the purchase token is consumed afterwards.
            if (message.productId.contains("diamond")) {

                if (this.diamondButton != null) {
                    diamondButton.setValue(message.newGold);
                }
            } else {
                if (this.goldButton != null) {
                    goldButton.setValue(message.newGold);
                }
            }
            this.game.consumePurchase(message.token);
        }
        else if (object.getClass() == cSocketMessage.YoumoneyConfirmation.class) {
            final cSocketMessage.YoumoneyConfirmation message = (cSocketMessage.YoumoneyConfirmation)object;

            // Opens the URL from the confirmation message through the platform's URI handler.
            Gdx.net.openURI(message.url);

        }
        else if (object.getClass() == cSocketMessage.agreedMessageNew.class) {

            final cSocketMessage.agreedMessageNew  message = (cSocketMessage.agreedMessageNew)object;
            game.rombAnimation.remove();
            // Applies the agreement result to the room list when one exists.
            if (roomWindow != null) {
                this.roomWindow.applyAgreed(message);
            }
            return true;

        }
        else if (object.getClass() == cSocketMessage.DiamondsOffers.class) {

            setDiamondsOffers((cSocketMessage.DiamondsOffers)object);
        }
        else if (object.getClass() == cSocketMessage.SelfDiamondsOffers.class) {

            setSelfDiamondsOffers((cSocketMessage.SelfDiamondsOffers)object);
        }
        else if (object.getClass() == cSocketMessage.cBackActive.class) {
            final cSocketMessage.cBackActive message = (cSocketMessage.cBackActive)object;
            // Bits can only switch card backs on: an active back stays active, and an inactive one
            // takes bit b. Settings are saved afterwards.
            final LongBitmask bits = new LongBitmask(message.backs );
            for (int b = 0; b < game.settings.cardBack.size; b++) {
                if (!game.settings.cardBack.get(b).active) {
                    game.settings.cardBack.get(b).active = bits.isBitSet(b);
                }
            }
            game.settings.save();
            return true;
        }
        else if (object.getClass() == cSocketMessage.cPackActive.class) {
            final cSocketMessage.cPackActive message = (cSocketMessage.cPackActive)object;
            // Same rule for card packs: bits only switch inactive packs on.
            final LongBitmask bits = new LongBitmask(message.packs );
            for (int p = 0; p < game.settings.deckOfCards.size; p++) {
                if (!game.settings.deckOfCards.get(p).active) {
                    game.settings.deckOfCards.get(p).active = bits.isBitSet(p);
                }
            }
            game.settings.save();
            return true;
        }
        else if (object.getClass() == cSocketMessage.cSmileActive.class) {
            final cSocketMessage.cSmileActive message = (cSocketMessage.cSmileActive)object;
            LongBitmask bits = new LongBitmask(message.smiles );
            // Replaces the game's active smiles and the local bitmask.
            game.setSmilesActive(bits.getBits() );
            smileBits = bits;
        }
        else if (object.getClass() == cSocketMessage.cPlayerAvatar.class) {
            final cSocketMessage.cPlayerAvatar message = (cSocketMessage.cPlayerAvatar)object;
            // The avatar is saved as the id plus .png. Once it becomes a texture, each open
            // account window whose updateAvatar accepts it calls retain on it.
            game.saveFile(message.id +".png", message.buf);

            game.signPayload(message.buf, (tex) -> {
                if (tex == null) {
                    return;
                }

                Iterator iterator = this.openWindows.iterator();

                while(iterator.hasNext()) {
                    if (((AccountGroup) iterator.next()).updateAvatar(tex, message.id)) {
                        tex.retain();
                    }
                }
            });

        }
        else if (object.getClass() == cSocketMessage.SendedMoneyMsg.class) {
            final cSocketMessage.SendedMoneyMsg message = (cSocketMessage.SendedMoneyMsg)object;
            showSentMoney(message.gold, message.num, message.name);
        }
        else if (object.getClass() == cSocketMessage.SetNumGameViewers.class) {
            // Switches the game into viewer mode.
            game.viewersMode = true;
        }
        else if (object.getClass() == cSocketMessage.ServerGameRoomsArrayMessageAddition.class) {

            game.rombAnimation.remove();
            final cSocketMessage.ServerGameRoomsArrayMessageAddition room = (cSocketMessage.ServerGameRoomsArrayMessageAddition)object;

            if (roomWindow != null && room.rooms != null) {
                // Adds the game rooms to an open room list.
                roomWindow.addRoomsFromArray(room.rooms);
            }
        }
        else if (object.getClass() == cSocketMessage.NewServerMessage.class) {

            // Records that a new server is in use, also in the saved settings.
            game.newServer = true;

            game.saveSettingBool("newserver", true);

        }
        else if (object.getClass() == cSocketMessage.SettingsBitMessage.class) {

            cSocketMessage.SettingsBitMessage message = (cSocketMessage.SettingsBitMessage)object;

            this.settingsBits = new LongBitmask(message.bits);

        }
        else if (object.getClass() == cSocketMessage.TasksInfoMessage.class) {

            // The tasks button appears with the first info message and shakes while a bonus can be
            // taken.
            if (tasksButton != null){
                tasksButton.setVisible(true);
                if (((cSocketMessage.TasksInfoMessage)object).canTakeBonus) {
                    this.shakeButton(tasksButton, 0.5f);
                }
            }
        }
        else if (object.getClass() == cSocketMessage.TasksMessage.class) {

            final cSocketMessage.TasksMessage message = (cSocketMessage.TasksMessage)object;

            showTasks(message);
        }
        else if (object.getClass() == cSocketMessage.StikerShopMessage.class) {

            final cSocketMessage.StikerShopMessage message = (cSocketMessage.StikerShopMessage)object;
            onStickerShop(message);

        }
        else if (object.getClass() == cSocketMessage.StikerMessage.class) {

            final cSocketMessage.StikerMessage message = (cSocketMessage.StikerMessage)object;

            saveSticker(message);
            game.rombAnimation.remove();

            // The loaded sticker goes to the public chat when that panel is on stage, and
            // otherwise to the private chats.
            if (chatMessages != null && chatMessages.getStage() == stage) {
                chatMessages.sendStickerStr( false, message.id);
                return true;
            }
            privateChat.onStickerLoaded(false, message.id);
        }
        else if (object.getClass() == cSocketMessage.StikerIconMessage.class) {
            final cSocketMessage.StikerIconMessage message = (cSocketMessage.StikerIconMessage)object;
            saveStickerIcon(message);
        }
        else if (object.getClass() == cSocketMessage.cCanPurchase.class) {

            this.canPurchase = true;
        }
        else if (object.getClass() == cSocketMessage.cKlondikeVersion.class) {
            final cSocketMessage.cKlondikeVersion message = (cSocketMessage.cKlondikeVersion)object;
            int version = message.version;
            // A newer server version disables Klondike at code 101; cMiniGameVersion does the same
            // for the code it carries, and cBlackJackVersion for code 100.
            if (version > game.appVersion ) {
                this.disabledGames[101] = true;
            }
        }
        else if (object.getClass() == cSocketMessage.cMiniGameVersion.class) {
            final cSocketMessage.cMiniGameVersion message = (cSocketMessage.cMiniGameVersion)object;
            final int c = message.code;
            if (message.version > game.appVersion ) {
                this.disabledGames[c] = true;
            }

        }
        else if (object.getClass() == cSocketMessage.cBlackJackVersion.class) {

            blackJackVersion = ((cSocketMessage.cBlackJackVersion)object).version;
            if (blackJackVersion > game.appVersion ) {
                this.disabledGames[100] = true;
            }

        }
        else if (object.getClass() == cSocketMessage.DisableGameMessage.class) {
            final byte code = ((cSocketMessage.DisableGameMessage) object).code;

            // Marks the code disabled and lets the first group whose showInfo accepts that type
            // report it.
            this.disabledGames[code] = true;

            for (final GameTypeTabs tabs : this.gameTableArray) {
                if (tabs.showInfo(InternetScreen.gameTypeOrder[code])) {
                    break;
                }
            }
        }
        else if (object.getClass() == cSocketMessage.StartNewGameMessage.class) {
            final cSocketMessage.StartNewGameMessage message = (cSocketMessage.StartNewGameMessage)object;
            // startNewGame sets inGame again when it starts the online game.
            inGame = false;
            startNewGame(message);
        }
        else if (object.getClass() == cSocketMessage.RunBlackJackMessage.class) {

            inGame = true;
            game.startGame(cSettings.GAME_TYPE.BLACKJACK);
        }
        else if (object.getClass() == cSocketMessage.cLastGameInfoAddition.class) {

            // Applies only while the current profile dialog is still open.
            if (this.currentGameWindow == null)return true;

            if (gameWindows.containsKey(this.currentGameWindow.getAccountData().id)) {
                this.currentGameWindow.setLastGameInfo((cSocketMessage.cLastGameInfoAddition) object);
            }
            game.rombAnimation.remove();
        }
        else if (object.getClass() == cSocketMessage.RunKlondikeMessage.class) {
            // Mini games start from the gold and card values the server sent.
            inGame = true;
            game.settings.klondikeStartPoints = ((cSocketMessage.RunKlondikeMessage)object).gold;
            game.settings.klondikeOpenCards = ((cSocketMessage.RunKlondikeMessage)object).cards;
            game.startGame(cSettings.GAME_TYPE.KLONDIKE);
        }
        else if (object.getClass() == cSocketMessage.RunRusPokerMessage.class) {
            inGame = true;
            game.settings.rusPokerStartGold = ((cSocketMessage.RunRusPokerMessage)object).gold;
            game.settings.pockerComplexity = 0;
            game.startGame(cSettings.GAME_TYPE.RUS_POCKER);
        }
        else if (object.getClass() == cSocketMessage.ConnectToRoomErrorMessage.class) {
            // On access denied, the local room choice is dropped.
            clearCurrentRoom();
            game.showToast(game.localize("accessDeniedAtr"));

        }
        else if (object.getClass() == cSocketMessage.ConnectToRoomOKMessage.class) {
            final cSocketMessage.AddServerRoomMessageAddition addition =
                    (cSocketMessage.AddServerRoomMessageAddition) serverRooms.get(((cSocketMessage.ConnectToRoomOKMessage)object).id);
            // Room ids not in serverRooms are ignored.
            if (addition != null){
                onRoomConnected(addition);
            }
        }
        else if (object.getClass() == cSocketMessage.cRoomInfoAddition.class) {
            final cSocketMessage.cRoomInfoAddition room = (cSocketMessage.cRoomInfoAddition)object;

            game.rombAnimation.remove();

            // Info for a room that is no longer known is dropped.
            if (serverRooms.containsKey(room.id)) {
                showRoomInfo(room);
            }
        }
        else if (object.getClass() == cSocketMessage.ServerRoomsArrayMessageNew.class) {
            final cSocketMessage.ServerRoomsArrayMessageNew roomArray = (cSocketMessage.ServerRoomsArrayMessageNew)object;
            // Each room message runs while holding the serverRooms lock, so code synchronizing on
            // the map sees it and the queues updated together.
            synchronized (this.serverRooms) {
                onRoomsList(roomArray);
            }

        }
        else if (object.getClass() == cSocketMessage.AddServerRoomMessageAddition.class) {
            final cSocketMessage.AddServerRoomMessageAddition room = (cSocketMessage.AddServerRoomMessageAddition)object;
            synchronized (this.serverRooms) {
                onRoomAdded(room);
            }
        }
        else if (object.getClass() == cSocketMessage.RemoveRoomMessage.class) {
            final cSocketMessage.RemoveRoomMessage message = (cSocketMessage.RemoveRoomMessage)object;
            synchronized (this.serverRooms) {
                onRoomRemoved(message.roomID);
            }

        }
        else if (object.getClass() == cSocketMessage.UpdateRoomMessage.class) {
            final cSocketMessage.UpdateRoomMessage message = (cSocketMessage.UpdateRoomMessage)object;
            synchronized (this.serverRooms) {
                onRoomUpdated(message);
            }
        }
        else if (object.getClass() == cSocketMessage.cChangeNameMessage.class) {

            final cSocketMessage.cChangeNameMessage message = (cSocketMessage.cChangeNameMessage)object;
            game.settings.internetServerName = message.name;
            game.saveSettingFlag("firstNameChange", false);
            if (game.settings.internetServerGame){
                // The name button shows the new name in quotes.
                serverNameButton.setName("\"" + game.settings.internetServerName + "\"");
            }
            this.nameChangePending = false;
        }
        else if (object.getClass() == cSocketMessage.cChangeNamePriceMessage.class) {

            game.changeNamePrice = ((cSocketMessage.cChangeNamePriceMessage)object).price;
        }
        else if (object.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
            if (privateChat == null){
                // Private messages that arrive before own account data are dropped; otherwise the
                // private chats are created for the own id when needed.
                if (selfAccountData == null)return true;

                createPrivateChat(selfAccountData.id);
            }

            final cSocketMessage.PlayerSendPrivateMessage message = (cSocketMessage.PlayerSendPrivateMessage)object;

            // messages with this prefix carry a present or a money gift
            if (message.message.startsWith("@$$@")){
                // Gift messages are acknowledged and shown as a popup, and skip the chat.
                confirmPrivateMessage(message);

                showGift(message.message.substring(4), message.autorName, message.autorID);
                return true;
            }

            // Plain messages update the unread count and refresh the chat panel when it is open.
            this.privateChat.receiveMessage(message, 0, 0, 0);
            updateUnreadCount();
            if (chatPanel != null) {
                chatPanel.refresh();
            }

        }
        else if (object.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
            if (privateChat == null){
                if (selfAccountData == null)return true;

                createPrivateChat(selfAccountData.id);
            }

            final cSocketMessage.PlayerSendPrivateMessageNew message = (cSocketMessage.PlayerSendPrivateMessageNew)object;

            if (message.message.startsWith("@$$@")){
                confirmPrivateMessage(message);

                showGift(message.message.substring(4), message.autorName, message.autorID);
                return true;
            }

            // The newer format also passes its type, id and count.
            this.privateChat.receiveMessage(message, message.type, message.id, message.num);
            updateUnreadCount();
            if (chatPanel != null) {
                chatPanel.refresh();
            }

        }
        else if (object.getClass() == cSocketMessage.PlayerOnlineStatusElite.class) {
            final cSocketMessage.PlayerOnlineStatusElite status = (cSocketMessage.PlayerOnlineStatusElite)object;

            // For a known player, clearing bit 2 counts them visible and setting it hides them.
            // Only when bit 2 is unchanged and bit 3 is set is the player removed, and the
            // counters drop, visible too when bit 2 was clear. Otherwise the stored status and
            // game type are updated, the own entry shows or clears the room icon by bit 1, and the
            // list is re-sorted. Unknown players are added.
            if (onlinePlayers.containsKey(status.databaseID)){
                cSocketMessage.PlayerOnlineStatusElite playerStatus = (cSocketMessage.PlayerOnlineStatusElite) onlinePlayers.get(status.databaseID);
                LongBitmask oldStatus = new LongBitmask(playerStatus.status);
                LongBitmask newStatus = new LongBitmask(status.status);
                // Example: an old status of 4 (bit 2) and a new status of 0 count the player
                // visible again.
                if (!newStatus.isBitSet(2) && oldStatus.isBitSet(2)) {

                    onlinePlayersVisible++;
                }
                else if (newStatus.isBitSet(2) && !oldStatus.isBitSet(2)) {

                    onlinePlayersVisible--;
                }
                else if (newStatus.isBitSet(3)) {
                    // the player went offline
                    if (!oldStatus.isBitSet(2))onlinePlayersVisible--;
                    onlinePlayersTotal--;

                    onlinePlayerList.remove(playerStatus);
                    onlinePlayers.remove(Integer.valueOf(playerStatus.databaseID));
                    onlineChanged = true;
                    return true;
                }
                playerStatus.status = status.status;
                playerStatus.gameType = status.gameType;
                if (selfAccountData != null && playerStatus.databaseID == selfAccountData.id) {
                    if (newStatus.isBitSet(1)){
                        showSelectedRoomIcon();
                    } else {
                        clearCurrentRoom();
                    }
                }
                sortOnlinePlayer(playerStatus);

            }
            else {
                addOnlinePlayer(status);
            }

            onlineChanged = true;
        }
        else if (object.getClass() == cSocketMessage.OnlinePlayersListMessageElite.class) {
            final cSocketMessage.OnlinePlayersListMessageElite list = (cSocketMessage.OnlinePlayersListMessageElite)object;
            // A full list resets both counters and both collections; null entries are skipped.
            onlinePlayersVisible = 0;
            onlinePlayersTotal = 0;
            onlinePlayers.clear();
            onlinePlayerList.clear();

            for (int k = 0; k < list.players.length; ++k) {
                cSocketMessage.PlayerOnlineStatusElite status = list.players[k];
                if (status != null){
                    addOnlinePlayer(status);
                }
            }
            onlineChanged = true;
            return true;
        }
        else if (object.getClass() == cSocketMessage.cFriendList.class) {
            game.rombAnimation.remove();

            final cSocketMessage.cFriendList list = (cSocketMessage.cFriendList)object;

            // An open friends window keeps its z-order: it is disposed and the new one takes its
            // index. A new window is built when this is not a background refresh or one was open,
            // and the last argument is true only when none was open. A list with no entries shows
            // a toast.
            int l0 = -1;
            if (friendsWindow != null && friendsWindow.getParent() != null){
                l0 = friendsWindow.getZIndex();
                friendsWindow.remove();
                friendsWindow.dispose();
                friendsWindow = null;
            }
            if (!this.game.friendListRefresh || l0 >= 0) {
                if (list.id != null) {
                    this.friendsWindow = new FriendsWindow(game, privateChat, onlinePlayers, list.names, list.id, ((l0 < 0))) {
                        @Override
                        public void onDismiss() {
                            InternetScreen.this.openWindows.removeValue(InternetScreen.this.friendsWindow, true);
                        }
                    };

                    if (this.friendsWindow.getCount() > 0) {

                        this.stage.addActor(this.friendsWindow);
                        this.openWindows.add(this.friendsWindow);

                        if (l0 >= 0) {
                            this.friendsWindow.setZIndex(l0);
                        }
                    }
                    else this.friendsWindow = null;
                }
                if (this.friendsWindow == null) {
                    this.game.showToast(this.game.localize("friendsListEmptyStr"));
                }
            }
            this.game.friendListRefresh = false;

            return true;

        }
        else if (object.getClass() == cSocketMessage.cBlackList.class) {
            game.rombAnimation.remove();

            // Same flow as the friends list, for the black list.
            int l0 = -1;
            if (blackListWindow != null && blackListWindow.getParent() != null){
                l0 = blackListWindow.getZIndex();
                blackListWindow.remove();
                blackListWindow.dispose();
                blackListWindow = null;
            }
            if (!this.game.blackListRefresh || l0 >= 0) {
                final cSocketMessage.cBlackList list = (cSocketMessage.cBlackList)object;
                if (list.id != null) {
                    this.blackListWindow = new BlackListWindow(game,  onlinePlayers, list.names, list.id, ((l0 < 0))) {
                        @Override
                        public void onDismiss() {
                            InternetScreen.this.openWindows.removeValue(InternetScreen.this.blackListWindow, true);
                        }
                    };
                    if (this.blackListWindow.getCount() > 0) {
                        this.stage.addActor(this.blackListWindow);
                        this.openWindows.add(this.blackListWindow);
                        if (l0 >= 0) {
                            this.blackListWindow.setZIndex(l0);
                        }
                    }
                    else this.blackListWindow = null;
                }
                if (this.blackListWindow == null) {
                    this.game.showToast(this.game.localize("blackListEmptyStr"));
                }
            }
            this.game.blackListRefresh = false;

            return true;

        }
        else if (object.getClass() == cSocketMessage.cPlayerAvatarBig.class) {

            final cSocketMessage.cPlayerAvatarBig message = (cSocketMessage.cPlayerAvatarBig)object;

            // The large avatar gets linear filtering. It goes to the name button for the own id
            // and to an open profile dialog for its id; with no dialog, a texture for another id
            // is disposed. Outside WebGL, a 96 by 96 copy is cached under avatar_ plus the id.
            game.signPayload(message.buf, (tex) -> {

                if (tex == null){
                    return;
                }
                tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                if (message.id == game.settings.internetServerID) {
                    serverNameButton.setAvatarTexture(tex);
                }
                final ProfileDialog element =
                        (ProfileDialog) gameWindows.get(message.id);

                if (element != null) {
                    element.setProfileTexture( tex);
                }
                else if (message.id != game.settings.internetServerID){
                    tex.dispose();
                }

                if (!game.isWebGl()) {

                    Pixmap pixmap = tex.getTextureData().consumePixmap();
                    Texture texture = game.createScaledTexture(pixmap, String.valueOf(message.id),
                            96, 96, true);
                    pixmap.dispose();

                    cacheTexture("avatar_" + message.id, texture);
                }
            });
        }
        else if (object.getClass() == cSocketMessage.cPlayerAccountDataAdditionNew.class) {

            final cSocketMessage.cPlayerAccountDataAdditionNew accountAddition = (cSocketMessage.cPlayerAccountDataAdditionNew)object;
            game.rombAnimation.remove();

            // canEdit marks own account data.
            boolean canEdit = accountAddition.canEdit;

            // negative id: update of the own account data only
            if (canEdit && accountAddition.id < 0) {
                // This branch needs selfAccountData already set; it only refreshes the items,
                // enemies and friends and the sticker ids.
                selfAccountData.accountData = accountAddition.accountData;
                game.enemies = accountAddition.accountData.enemies;
                this.game.friends = accountAddition.accountData.friends;
                updateStickerIds();

                return true;
            }

            boolean openProfile;
            if (canEdit) {
                boolean hadSelfData = selfAccountData != null;
                // First own data: the big avatar is requested and, when the stored viewvideo id
                // matches, it is cleared and the watched video is reported.
                if (selfAccountData == null) {

                    if (game.networkClient != null)send(new cSocketMessage.cGetAvatarBig(accountAddition.id));

                    if (getPreferenceInt("viewvideo") == accountAddition.id){

                        putPreferenceInt("viewvideo", 0);
                        send(new cSocketMessage.ViewVideoReklamaMessage());
                    }
                }

                // Own data then creates the chats and the room panel, loads the best smiles and
                // stickers, and gives the game the id, enemies and friends.
                selfAccountData = accountAddition;

                if (chatMessages == null) {
                    game.initChatAccess();
                }
                createChats(selfAccountData.id);
                createRoomPanel();
                updateUnreadCount();

                game.loadBestSmiles(selfAccountData.id);
                game.loadBestStickers(selfAccountData.id);

                if (getPreferenceInt("viewvideo") == selfAccountData.id) {

                    putPreferenceInt("viewvideo", 0);
                    send(new cSocketMessage.ViewVideoReklamaMessage());
                }

                game.settings.internetServerID = selfAccountData.id;
                game.enemies = selfAccountData.accountData.enemies;
                this.game.friends = selfAccountData.accountData.friends;
                // A purchase stored for this account is resent when it has a product id, and
                // otherwise the handler is installed. A purchase pending for another account stays
                // pending; with none, the handler is installed.
                int purchaseAccountId = this.game.purchaseAccountId;
                if (this.game.settings.internetServerID == purchaseAccountId) {
                    if (this.game.androidPurchase != null) {
                        if (this.game.androidPurchase.productId != null) {
                            this.send(this.game.androidPurchase);
                        } else {
                            this.setupPurchaseHandler();
                        }
                    } else if (this.game.iosPurchase != null) {
                        if (this.game.iosPurchase.productId != null) {
                            this.send(this.game.iosPurchase);
                        } else {
                            this.setupPurchaseHandler();
                        }
                    }
                } else if (purchaseAccountId > 0) {
                    CardGame.purchasePending = true;
                } else {
                    this.setupPurchaseHandler();
                }
                updateStickerIds();
                Gdx.app.log("Internet screen", "receive self profile");

                // Own data opens the profile only when it was already known before and no self
                // request time is pending; a pending time is reset here.
                if (selfAccountRequestTime > 0) {
                    selfAccountRequestTime = 0;
                    openProfile = false;
                } else {
                    openProfile = hadSelfData;
                }
            } else {
                openProfile = true;
            }
            if (openProfile) showProfile(accountAddition);
        }
        else if (object.getClass() == cSocketMessage.PlayerSendStrMessageNew.class) {

            final cSocketMessage.PlayerSendStrMessageNew message = (cSocketMessage.PlayerSendStrMessageNew)object;
            addChatMessage(message);
        }
        else if (object.getClass() == cSocketMessage.PlayerAnswerToMessage.class) {

            final cSocketMessage.PlayerSendStrMessageNew message = (cSocketMessage.PlayerSendStrMessageNew)object;

            addChatMessage(message);
        }
        else if (object.getClass() == cSocketMessage.CanBuyReklamaMessage.class) {
            canBuyReklama = true;
        }
        else if (object.getClass() == cSocketMessage.ReklamaPriceMessage.class) {

            final cSocketMessage.ReklamaPriceMessage message = (cSocketMessage.ReklamaPriceMessage)object;

            // Stores the price, allows buying, and shows the price in the reward label when that
            // exists.
            int price = game.reklamaPrice = message.price;
            canBuyReklama = true;

            if(rewardLabel != null) {
                rewardLabel.setText(String.valueOf(price));
            }
        }
        else if (object.getClass() == cSocketMessage.cProfileElementPriceMessage.class) {
            final cSocketMessage.cProfileElementPriceMessage message = (cSocketMessage.cProfileElementPriceMessage)object;

            profileElementPrice = message.price;
        }
        else if (object.getClass() == cSocketMessage.ServerChatHistoryNew.class) {
            final cSocketMessage.ServerChatHistoryNew history = (cSocketMessage.ServerChatHistoryNew)object;

            // On WebGL the history is kept and added a few messages per frame by update, starting
            // from the smaller of 100 and half its length. Elsewhere it is added at once up to the
            // first null entry, with the grid reloaded once at the end.
            if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
                // on WebGL the history is added a few messages per frame in update()
                if (chatMessages != null)chatMessages.setGridFlag(false);
                this.chatHistory = history;

                // Example: 300 entries start at index 100, 40 entries at index 20.
                this.chatHistoryIndex =  Math.min(100, history.stings.length / 2);
            }
            else {
                if (chatMessages != null) {
                    chatMessages.setGridFlag(false);
                    if (history.stings != null) {
                        for (int i = 0; history.stings.length > i; i++) {
                            if (history.stings[i] == null) {
                                break;
                            }

                            addChatMessage(history.stings[i]);
                        }
                    }

                    chatMessages.setGridFlag(true);
                    chatMessages.reloadGrid();
                }

                game.rombAnimation.remove();
            }

        }
        else if (object.getClass() == cSocketMessage.CanWriteToChatMessage.class) {
            // Allows writing and adds the write button.
            game.canWriteChat = true;
            createWriteButton();
        }
        else if (object.getClass() == cSocketMessage.NumGoldMessageNew.class) {
            final cSocketMessage.NumGoldMessageNew message = (cSocketMessage.NumGoldMessageNew)object;

            // The first gold message creates the currency buttons, and both values are also stored
            // in settings. While own data is still missing, it is requested once.
            internetGold = message.gold;
            internetDiamond = message.diamond;

            if (goldButton == null){
                createCurrencyButtons();
            }

            goldButton.setValue(internetGold);
            diamondButton.setValue(internetDiamond);

            game.settings.internetGold = internetGold;
            game.settings.internetDiamond = internetDiamond;

            if (game.networkClient != null && selfAccountData == null && !newGoldLoaded) {
                newGoldLoaded = true;

                send(selfAccountRequest);
            }
        }
        else if (object.getClass() == cSocketMessage.cPurchaseOK.class) {

            // Clears every pending purchase state before updating the balance that the product id
            // names.
            game.androidPurchase = null;
            this.game.iosPurchase = null;
            this.game.purchaseAccountId = -1;
            CardGame.purchasePending = false;
            this.game.rombAnimation.remove();
            if (goldButton == null){
                createCurrencyButtons();
            }

            final cSocketMessage.cPurchaseOK message = (cSocketMessage.cPurchaseOK)object;

            if (message.productId.contains("diamond")) {
                internetDiamond = message.newGold;
                diamondButton.setValue(message.newGold);
            }
            else {
                internetGold = message.newGold;
                goldButton.setValue(message.newGold);
            }
        }
        else if (object.getClass() == cSocketMessage.ServerInfoMessage.class) {
            String msgStr;
            final cSocketMessage.ServerInfoMessage message = (cSocketMessage.ServerInfoMessage) object;

            // The text gets a clock prefix when time is above 0.
            if (message.time > 0) {
                msgStr = "[" + TimeFormat.formatClock(message.time) + "] " + message.message;
            } else {
                msgStr = message.message;
            }

            // long texts are split over two lines
            if (msgStr.length() > 55) {
                if (message.color == 0) {

                    this.infoLabelMiddle.setColor(Color.RED);
                    this.infoLabelBottom.setColor(Color.RED);
                }
                else if (message.color == 1) {

                    this.infoLabelMiddle.setColor(Color.YELLOW);
                    this.infoLabelBottom.setColor(Color.YELLOW);
                } else{
                    this.infoLabelMiddle.setColor(Color.OLIVE);
                    this.infoLabelBottom.setColor(Color.OLIVE);
                }
                this.infoLabelBottom.setText((msgStr.substring(55)));
                this.infoLabelMiddle.setText((msgStr.substring(0, 55)));
                this.infoLabelTop.setText("");
            } else {
                if (message.color == 0) {

                    this.infoLabelTop.setColor(Color.RED);
                }
                else if (message.color == 1) {

                    this.infoLabelTop.setColor(Color.YELLOW);
                } else {
                    this.infoLabelTop.setColor(Color.OLIVE);
                }
                this.infoLabelMiddle.setText("");
                this.infoLabelBottom.setText("");
                this.infoLabelTop.setText((msgStr));
            }
        }
        else if (object.getClass() == cSocketMessage.ResetServerInfoMessage.class) {

            this.infoLabelTop.setText("");
            this.infoLabelMiddle.setText("");
            this.infoLabelBottom.setText("");
        }
        else if (object.getClass() == cSocketMessage.ServerMessage3Lang.class) {
            final cSocketMessage.ServerMessage3Lang message = (cSocketMessage.ServerMessage3Lang)object;

            game.showLocalizedToast(message.str);

            // quit returns to the main menu.
            if (message.quit) {

                game.setScreen(new MainMenuScreen(game));
                return true;
            }
        }
        else if (object.getClass() == cSocketMessage.ServerMessage.class) {
            final cSocketMessage.ServerMessage message = (cSocketMessage.ServerMessage)object;

            game.showToast(message.str);

            if (message.quit) {

                game.setScreen(new MainMenuScreen(game));
                return true;
            }
        }
        else if (object.getClass() == cSocketMessage.ClearBaseChatMessage.class) {
            // The next history request asks from time 0.
            chatHistoryTime = 0;

            game.rombAnimation.remove();
        }
        else if (object.getClass() == cSocketMessage.TimeBonusMessage.class) {

            onTimeBonus((cSocketMessage.TimeBonusMessage) object);
        }
        else if (object.getClass() == cSocketMessage.VideoPriceMessage.class) {
            final cSocketMessage.VideoPriceMessage message = (cSocketMessage.VideoPriceMessage)object;

            game.videoGoldPrice = message.goldPrice;
            minVideoGold = message.minGold;
        }
        else if (object.getClass() == cSocketMessage.cLastGameDeltaInfo.class) {
            final cSocketMessage.cLastGameDeltaInfo message = (cSocketMessage.cLastGameDeltaInfo)object;

            showLastGameDelta(message);
        }
        else if (object.getClass() == cSocketMessage.DisconnectReklamaMessage.class) {
            // A stored disable time of 1 turns ads off without checking the clock. Otherwise the
            // new end time is stored and, while ads are on, saved; ads turn off when it is 1 or
            // still in the future.
            if (game.adsDisableTime != 1L) {
                game.adsDisableTime = ((cSocketMessage.DisconnectReklamaMessage)object).endTime;

                if (game.adsEnabled){

                    game.saveAdsDisable();
                    if (game.adsDisableTime == 1L || game.adsDisableTime > System.currentTimeMillis()) {

                        game.adsEnabled = false;
                        game.updateBannerVisibility();
                    }
                }
            }
            else {
                game.adsEnabled = false;
                game.updateBannerVisibility();
            }
        }
        else if (object.getClass() == cSocketMessage.cPremiumOKMessage.class) {

            nameChangePending = false;
        }
        else if (object.getClass() == cSocketMessage.cPremiumPriceMessage.class) {
            final cSocketMessage.cPremiumPriceMessage message = (cSocketMessage.cPremiumPriceMessage)object;
            game.premiumPrice = message.price;
            // Integer tenth, so 95 gives 9.
            game.premiumPriceTenth = message.price / 10;
        }
        else if (object.getClass() == cSocketMessage.cProfileActive.class) {
            final cSocketMessage.cProfileActive message = (cSocketMessage.cProfileActive)object;
            byte code = message.code;
            // Codes 0, 1 and 2 replace bit sets A, B and C; other codes only end the pending
            // change.
            if (code == 0){
                profileBitsA = new LongBitmask(message.activate);
            }
            else if (code == 1){
                profileBitsB = new LongBitmask(message.activate);
            }
            else if (code == 2){
                profileBitsC = new LongBitmask(message.activate);
            }
            nameChangePending = false;
        }
        else if (object.getClass() == cSocketMessage.cProfileInfo.class) {
            final cSocketMessage.cProfileInfo message = (cSocketMessage.cProfileInfo)object;

            if (selfAccountData != null){
                selfAccountData.accountData.addition2 = message.add2;
            }
        }
        else {
            handleOtherMessage(object);
        }
        return true;
    }

    void startNewGame(cSocketMessage.StartNewGameMessage message) {
        // Pending special messages are dropped before the online game starts.
        game.networkClient.clearSpecialMessages();
        inGame = true;
        game.startOnlineGame(message);
    }

    @Override
    public void resume() {
        // Resumes media, refreshes banners, asks again for chat history once it can be shown, asks
        // for the room list, and reinstalls the purchase handler outside iOS.
        super.resume();
        if (game.mediaPlayer != null){
            game.mediaPlayer.update();
            game.resumeMedia();
        }
        game.updateBannerVisibility();

        if (!game.settings.internetServerGame || selfAccountData != null) {
            requestChatHistory();
        }

        game.skipPauseNotify = false;

        if (game.networkClient != null) {
            send(new cSocketMessage.GetServerRoomsMessage());
        }

        if (Gdx.app.getType() != Application.ApplicationType.iOS)setupPurchaseHandler();
    }

    @Override
    public void pause() {
        super.pause();

        if (game.mediaPlayer != null)game.mediaPlayer.update();

        // Outside a game, connected, in online mode and with no skip flag: the server gets
        // cMessageOK id 3, a joined room is closed, and local room state is cleared.
        if (!inGame && game.networkClient != null)
        {
            if (game.settings.internetGame && !game.skipPauseNotify){
                cSocketMessage.cMessageOK message = new cSocketMessage.cMessageOK();
                message.id = 3;

                send(message);

                if (currentGameCode >= 0) {
                    send(new cSocketMessage.PlayerCloseRoomMessage());
                }
                clearCurrentRoom();
                currentGameCode = -1;
            }
        }
    }

    // Releases cached textures that are loaded again on demand
    public void disposeCachedTextures() {
        // Keys are collected first and removed in a second pass, so the key set is not changed
        // while it is iterated; each removed texture is disposed.
        Array removeList = new Array<>();
        for (String key : (Set<String>) this.textureCache.keySet()) {

            if (key.startsWith("internetRes/avatarFrames") ||
                    key.startsWith("internetRes/uzor") || key.startsWith("internetRes/listAccount") ||
                    key.startsWith("internetRes/presents") || key.startsWith("cards/backs") || key.startsWith("cards/packsPresent")
                    || key.startsWith("internetRes/diamshop") || key.startsWith("stikerpresent") || key.startsWith("stikericon")
            ) {

                removeList.add(key);

            }
        }
        Iterator iterator = removeList.iterator();
        while (iterator.hasNext()) {
            String rem = (String) iterator.next();

            Texture listTexture = (Texture) textureCache.remove(rem);

            listTexture.dispose();
        }
    }

    @Override
    public void loadExtraAssets() {

        // Present and smile sheets and room images are always loaded; card backs and pack presents
        // only for server games.
        loadTexture("internetRes/presents.png");
        loadTexture("internetRes/presents2.png");

        loadTexture("universal/smiles1.png");

        loadTexture("universal/smiles2.png");
        loadTexture("universal/smiles3.png");
        loadTexture("universal/smiles4.png");
        loadTexture("universal/smiles5.png");
        loadTexture("universal/smiles6.png");
        loadTexture("universal/9partButWhite.png");
        loadTexture("elite/trustRoom.png");
        loadTexture("elite/trustRoomLight.png");
        if (game.settings.internetServerGame) {
            loadTexture("cards/backs.png");

            loadTexture("cards/packsPresent.png");
        }
    }

    void showLastGameDelta(cSocketMessage.cLastGameDeltaInfo message) {
        lastGameWindow = new LastGameResultDialog(game, message);

        stage.addActor(lastGameWindow);
    }

    void showTasks(cSocketMessage.TasksMessage message) {
        // Removes rombAnimation, closes any prompt and pushes the tasks screen over this one.
        if (game.rombAnimation != null) {
            game.rombAnimation.remove();
        }

        final TasksScreen menu =  new TasksScreen(game, message, this);

        game.closePrompt();
        game.pushScreen(menu);
    }

    void showOffers() {
        presentWindow = new OffersDialog(game, new OffersDialog.Marker() {
        }, this);
        stage.addActor(presentWindow);
    }

    @Override
    public void dispose() {
        // Disposes the private chats, every open account window, the rating screen, the name
        // button, the public chat and every profile dialog, then empties the collections.
        super.dispose();
        game.updateBannerVisibility();
        if (game.mediaPlayer != null)game.mediaPlayer.close();

        if (privateChat != null)privateChat.dispose();

        Iterator iterator = openWindows.iterator();
        while (iterator.hasNext()) {
            ((AccountGroup) iterator.next()).dispose();
        }

        openWindows.clear();

        if (ratingWindow != null) {
            ratingWindow.dispose();
        }
        if (serverNameButton != null) {
            serverNameButton.dispose();
        }

        if (chatMessages != null) {
            chatMessages.dispose();
        }
        for (ProfileDialog profileDialog : (Collection<ProfileDialog>) gameWindows.values()){
            profileDialog.dispose();
        }

        gameWindows.clear();
        gameWindowStack.clear();
    }

    @Override
    public boolean removeDialog() {
        // Tries the base screen's dialogs, then the active private chat, then the public chat
        // panel; with nothing left to close it opens the quit dialog. Always returns true.
        if (super.removeDialog()){

            return true;
        }
        if (privateChat != null && privateChat.clearActive()){
            return true;
        }
        if(chatMessages != null && chatMessages.removeIfOnStage()){
            return true;
        }
        onBack();
        return true;
    }

    void showChat() {
        // Clears and shows the public chat. With writing allowed, stickers show only when the
        // player has diamonds and the write input opens; otherwise stickers and the write button
        // are hidden.
        if (chatMessages != null) {
            chatMessages.clearMessages();
            game.closePrompt();

            stage.addActor(chatMessages);

            if (game.canWriteChat) {
                if (internetDiamond > 0) {
                    chatMessages.showStickerGroup();
                }
                else {
                    chatMessages.hideStickerGroup();
                }
                chatMessages.onWriteClick();
                return;
            }
            chatMessages.hideStickerGroup();
            chatMessages.hideWriteButton();
        }
    }

    void showSelectedRoomIcon() {
        // Uses the game type from the own online status for the icon, placed above the cancel
        // button at the same z-index; needs own data and an own entry in onlinePlayers.
        if (selfAccountData != null) {

            if (selectedRoomIcon != null)
            selectedRoomIcon.remove();
            cSocketMessage.PlayerOnlineStatusElite status = (cSocketMessage.PlayerOnlineStatusElite) onlinePlayers.get(selfAccountData.id);
            cSettings.GAME_TYPE gameType = cSettings.GAME_TYPE.values()[status.gameType];
            selectedRoomIcon = new OnlineStatusIcon(game, gameType, selfAccountData.id);
            selectedRoomIcon.setStatus(gameType, true);
            selectedRoomIcon.setSize(130, 130);
            selectedRoomIcon.setOrigin(Align.bottom);

            layoutSelectedRoomIcon();
            stage.addActor(selectedRoomIcon);
            selectedRoomIcon.setZIndex(cancelRoomButton.getZIndex());
        }
    }

    void showRoomInfo(cSocketMessage.cRoomInfoAddition info) {
        int id = -1, l0 = -1;
        // An open window for the same room is replaced at the same z-index; a window for another
        // room is replaced too, and the new one goes on top. Leaving the room from the window
        // clears the joined room.
        if (roomInfoWindow != null && roomInfoWindow.getStage() == stage) {
            id = roomInfoWindow.getRoomId();
            l0 = roomInfoWindow.getZIndex();
            roomInfoWindow.remove();
        }
        roomInfoWindow = new RoomDialog(game, selfAccountData);
        roomInfoWindow.populate((cSocketMessage.AddServerRoomMessageAddition) serverRooms.get(info.id), info);
        roomInfoWindow.setRoomLeaveListener(() -> clearCurrentRoom());

        stage.addActor(roomInfoWindow);
        if (l0 >= 0 && id == info.id) {
            roomInfoWindow.setZIndex(l0);
        }
    }

    void onRoomRemoved(int id) {
        // The room is removed from the map, from an open list and from a matching info window. A
        // room that was known also takes one entry off its type's queue before the tabs are
        // recomputed.
        cSocketMessage.AddServerRoomMessageAddition removed = (cSocketMessage.AddServerRoomMessageAddition) this.serverRooms.remove(Integer.valueOf(id));
        if (roomWindow != null && roomWindow.getStage() == stage) {
            roomWindow.removeRoomById(id);
        }
        if (roomInfoWindow != null && roomInfoWindow.getRoomId() == id) {
            roomInfoWindow.remove();
            roomInfoWindow = null;
        }
        if (removed != null){

            cSettings.GAME_TYPE gameType = getRoomGameType(removed);
            if (gameType != null){
                roomQueues[gameType.ordinal()].remove();
            }
            updateGameTabs();
        }
    }

    @Override
    public void render(final float deltaTime) {
        // Exceptions from drawing or updating are printed and logged, so the frame loop keeps
        // running.
        try {
            super.render(deltaTime);
            update( deltaTime);
        } catch (Exception ex) {
            ex.printStackTrace();

            if (game != null)game.logError(ex);
        }
    }

    void update(float delta) {
        // Skipped while loading; without a connection the screen returns to the main menu.
        if (loading)return;
        if (game.networkClient == null){
            game.setScreen(new MainMenuScreen(game));
            return;
        }
        throttle:
        {
            // on WebGL messages are handled at most once per 0.017 s
            if (game.isWebGl()) {
                idleTimer -= delta;
                if (!(idleTimer <= 0.0f)) {
                    break throttle;
                }
                idleTimer = 0.017f;
            }

            // WebGL history is fed here: each pass scans from chatHistoryIndex to the next message
            // that addChatMessage accepts, nulls it and moves the index past it, for up to five
            // messages per frame. When the index reaches the last slot the history is done:
            // rombAnimation is removed and the chat grid reloaded once.
            if (chatHistory != null){

                int c = 0;

                while (c < 5){
                    int i = chatHistoryIndex;
                    while (i < chatHistory.stings.length) {
                        cSocketMessage.PlayerSendStrMessageNew message = chatHistory.stings[i];
                        if (message != null && addChatMessage(message)) {
                            chatHistory.stings[i] = null;
                            i++;
                            chatHistoryIndex = i;
                            break;
                        }
                        if (i == chatHistory.stings.length - 1)chatHistoryIndex = i;
                        i++;
                    }
                    if (chatHistoryIndex < chatHistory.stings.length - 1) {
                        c++;
                        continue;
                    }
                    chatHistory = null;
                    game.rombAnimation.remove();

                    if (chatMessages != null) {
                        chatMessages.setGridFlag(true);
                        chatMessages.reloadGrid();
                    }
                    break;
                }

                // Network messages wait until the whole history has been added.
                if (chatHistory != null)return;
            }

            // Up to five messages per frame, one on WebGL; the loop stops early on an empty queue,
            // a lost connection or once a game starts.
            for (int q = 0; q < (game.isWebGl() ? 1 : 5) && game.networkClient != null && processNextMessage() && !inGame; q++) {}
        }

        if (onlineChanged && !inGame) {
            // The counter shows visible/total, centred on the globus button.
            onlineCounterLabel.setText(onlinePlayersVisible + "/" + onlinePlayersTotal);
            onlineCounterLabel.setX(globusButton.getWidth() * 0.5f, Align.center);
        }
    }

    void askChatMessage() {
        // The third argument is 200 for two fixed account ids and 120 for all others; empty input
        // is not sent.
        game.showTextPromptWithTitle( null, "", (game.settings.internetServerID == 612 || game.settings.internetServerID == 1) ? 200 : 120, new TextInputCallback() {

            @Override
            public void onInput(String input) {

                if (game.networkClient != null && !input.isEmpty()) {
                    sendChatText(input);
                }
            }

            @Override
            public void cancel() {

            }
        }
        );
    }

    void showSentMoney(boolean gold, int num, String name){

        // Shows a gold or diamond amount received from the named player.
        this.giftNotice = new MessageRow(game, name, false, 0);

        this.giftNotice.showReward(gold ? MessageRow.RewardType.GOLD : MessageRow.RewardType.DIAMOND, num);

        stage.addActor(this.giftNotice);
    }

    // Small values are present indexes, values above 1000000000 encode a diamond or gold amount
    void showGift(String text, String name, int id) {
        try {
            // Example: 5 shows present 5, and 1000000250 shows 250 diamonds. Text that does not
            // parse is logged.
            int average = Integer.valueOf(text);

            if (average >= 0 && average < this.maxRoomNumber) {
                PresentRow badge = new PresentRow(game, name, id) {
                    @Override
                    public boolean remove() {
                        InternetScreen.this.popupList.removeValue(this, true);
                        return super.remove();
                    }};
                badge.showPresent( average);
                stage.addActor(badge);
                this.popupList.add(badge);
                return;
            }
            if (average > 1000000000) {
                boolean gold = false;
                average -= 1000000000;
                if (average > 100000) {
                    gold = true;
                    average -= 1000000000;
                }

                MessageRow badge = new MessageRow(game, name, true, id) {
                    @Override
                    public boolean remove() {
                        InternetScreen.this.popupList.removeValue(this, true);
                        return super.remove();
                    }};
                badge.showReward(gold ? MessageRow.RewardType.GOLD : MessageRow.RewardType.DIAMOND, average);
                stage.addActor(badge);
                this.popupList.add(badge);
            }
        } catch (Exception e) {
            this.game.logError(e);
        }
    }

    private void confirmPrivateMessage(final cSocketMessage.PlayerSendPrivateMessage message) {
        // Acknowledges a received private message by its time and author id.
        final cSocketMessage.ReceivePrivateMessage m = new cSocketMessage.ReceivePrivateMessage();

        m.time = message.time;
        m.autorID = message.autorID;

        if (game.networkClient != null){
            send(m);
        }
    }

    boolean addChatMessage(cSocketMessage.PlayerSendStrMessageNew message) {
        // Returns whether the public chat accepted the message; the WebGL history loop advances on
        // this result. The text is cleaned first, and an accepted message also goes to the preview
        // with the name it had before appendMessage.
        if(message == null || message.message == null)return false;
        if (message.message.isEmpty())return false;

        message.message = cleanMessageText(message.message);
        if (chatMessages != null) {
            String name = message.name;
            if (chatMessages.appendMessage(message)) {
                message.name = name;
                chatLog.onMessage(message);

                return true;
            }
        }
        return false;
    }

    private void addOnlinePlayer(cSocketMessage.PlayerOnlineStatusElite status) {
        // Adds the player to both collections and counts them visible unless status bit 2 is set.
        onlinePlayers.put(status.databaseID, status);
        onlinePlayerList.add(status);
        onlinePlayersTotal++;
        if (!new LongBitmask(status.status).isBitSet(2)) {
            onlinePlayersVisible++;
        }
    }

    // Keeps the online list ordered by the status bits
    void sortOnlinePlayer(cSocketMessage.PlayerOnlineStatusElite status) {
        // The entry is taken out and put back: bit 1 goes first, bit 2 clear goes last, and
        // otherwise it goes before the first player with bit 0 set, or last when there is none.
        // Example: a status of 4 lands before the first entry whose status has bit 0 set.
        onlinePlayerList.remove(status);
        LongBitmask bits = new LongBitmask(status.status);
        if (bits.isBitSet(1)) {
            onlinePlayerList.addFirst(status);
            return;
        }
        if (!bits.isBitSet(2)) {
            onlinePlayerList.addLast(status);
            return;
        }
        Iterator iterator = onlinePlayerList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            cSocketMessage.PlayerOnlineStatusElite other = (cSocketMessage.PlayerOnlineStatusElite) iterator.next();
            if (new LongBitmask(other.status).isBitSet(0)) {
                onlinePlayerList.add(index, status);
                return;
            }
            index++;
        }
        onlinePlayerList.addLast(status);
    }

    void layoutControls() {
        layoutChat();
        layoutMenuButtons();
    }

    void createRoomPanel() {
        // Created once, with own data; a click opens a pending-items window with the settings bits
        // and the private chats, tracked in openWindows.
        if (roomPanel == null) {
            roomPanel = new RoomPanel(game);
            layoutRoomPanel();
            roomPanel.setClickAction(() -> {
                game.playSound(game.assets2.clickSound);
                chatPanel = new PendingItem(this, game, settingsBits);
                chatPanel.setPrivateChat(privateChat);
                stage.addActor(chatPanel);
                openWindows.add(chatPanel);
            });
            stage.addActor(roomPanel);
            roomPanel.setOrigin(Align.center);
            roomPanel.setZIndex(1);
        }
    }

    void createGlobusButton() {
        // Uses buttonSize and globusPosition from layoutGlobusButton. A click opens a window over
        // onlinePlayerList; the icon and the online counter are non-touchable children, so taps
        // reach the button.
        globusButton = new SmallFlatButton(game);
        globusButton.setSize(buttonSize.x, buttonSize.y);
        globusButton.setPosition(globusPosition.x, globusPosition.y, Align.bottomLeft);
        globusButton.setClickAction(() -> {
            ItemGroup window = new ItemGroup(this, game, onlinePlayerList);
            stage.addActor(window);
            openWindows.add(window);
        });
        stage.addActor(globusButton);
        Image globusIcon = new Image(game.skin.getRegion("globusIcon"));
        float iconHeight = buttonSize.y;
        globusIcon.setSize(iconHeight / 2.3f, iconHeight / 2.3f);
        globusIcon.setPosition(globusButton.getWidth() * 0.5f, globusButton.getHeight() - 2.0f, Align.top);
        Touchable disabled = Touchable.disabled;
        globusIcon.setTouchable(disabled);
        globusIcon.setColor(accentColor);
        globusButton.addActor(globusIcon);
        onlineCounterLabel = new ShadowLabel(game.smallFont, "0/0");
        onlineCounterLabel.setFontScale(0.65f);
        onlineCounterLabel.setPosition(globusButton.getWidth() * 0.5f, 15.0f, Align.bottom);
        onlineCounterLabel.setColor(accentColor);
        onlineCounterLabel.setTouchable(disabled);
        globusButton.addActor(onlineCounterLabel);
        layoutGlobusButton();
    }

    void createMenuButtons() {
        // Shop, tasks and hourglass exist only for server games, and tasks stays hidden until a
        // TasksInfoMessage arrives. The rating screen is built on the first click and reloaded on
        // later ones.
        if (game.settings.internetServerGame) {
            final InternetScreen screen = this;
            serverShopButton = new MenuButton(game, game.skin.getRegion("serverShopButton"));
            serverShopButton.setClickHandler(new MenuButton.ClickHandler() {
                @Override
                public void handle() {
                    game.closePrompt();
                    game.pushScreen(new ShopScreen(game, -1, screen));
                }
            });
            stage.addActor(serverShopButton);
            tasksButton = new MenuButton(game, game.skin.getRegion("setverTaskButton"));
            tasksButton.setClickHandler(new MenuButton.ClickHandler() {
                @Override
                public void handle() {
                    tasksButton.clearActions();
                    tasksButton.setRotation(0.0f);
                    if (game.networkClient != null) {
                        stage.addActor(game.rombAnimation);
                        send(new cSocketMessage.GetTasksMessage());
                    }
                }
            });
            tasksButton.setVisible(false);
            tasksButton.setOrigin(Align.center);
            stage.addActor(tasksButton);
        }
        final InternetScreen screen = this;
        serverRatingButton = new MenuButton(game, game.skin.getRegion("serverRatingButton"));
        serverRatingButton.setClickHandler(new MenuButton.ClickHandler() {
            @Override
            public void handle() {
                if (ratingWindow == null) {
                    ratingWindow = new RatingsScreen(game, screen);
                    game.pushScreen(ratingWindow);
                    return;
                }
                ratingWindow.reload();
                game.pushScreenWith(ratingWindow, false);
            }
        });
        serverRatingButton.setVisible(true);
        stage.addActor(serverRatingButton);
        serverRulesButton = new Image(game.skin.getRegion("serverRulesButton"));
        serverRulesButton.addListener(new ServerButtonListener(this));
        stage.addActor(serverRulesButton);
        createHourglassButton();
        layoutMenuButtons();
    }

    void createInfoLabels() {
        // Three centred info lines, at y 25 for the top label, 40 for the middle and 15 for the
        // bottom; the server info handler fills the top label for short texts and the middle and
        // bottom labels for long ones.
        Color color = Color.WHITE;
        infoLabelTop = new TextActor(game.smallFont, " ", color);
        infoLabelTop.setScale(0.6f);
        infoLabelTop.setPosition(game.getHalfViewWidth(), 25.0f, Align.center);
        stage.addActor(infoLabelTop);
        infoLabelMiddle = new TextActor(game.smallFont, " ", color);
        infoLabelMiddle.setScale(0.5f);
        infoLabelMiddle.setPosition(game.getHalfViewWidth(), 40.0f, Align.center);
        stage.addActor(infoLabelMiddle);
        infoLabelBottom = new TextActor(game.smallFont, " ", color);
        infoLabelBottom.setScale(0.5f);
        infoLabelBottom.setPosition(game.getHalfViewWidth(), 15.0f, Align.center);
        stage.addActor(infoLabelBottom);
    }

    boolean processNextMessage() {
        // Takes one pending result from the game; null means nothing is queued, which stops the
        // loop in update.
        Object message = game.getPendingResult();
        if (message != null) {
            return handleMessage(message);
        }
        return false;
    }
}
