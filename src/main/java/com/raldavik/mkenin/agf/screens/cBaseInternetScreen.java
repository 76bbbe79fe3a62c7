package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.CheckersAgreed;
import com.raldavik.mkenin.agf.agreeds.ChessAgreed;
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
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.MushkaAgreed;
import com.raldavik.mkenin.agf.agreeds.NineAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.BuraScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.FurtScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.MinelorScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.RummyScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.backgammon.BackgammonScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.deberc.DebercScreen;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.c1000Screen;
import com.raldavik.mkenin.agf.gameScreens.c101GameScreen;
import com.raldavik.mkenin.agf.gameScreens.c21Screen;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cBlackJackScreen;
import com.raldavik.mkenin.agf.gameScreens.cChekersScreen;
import com.raldavik.mkenin.agf.gameScreens.cChessScreen;
import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gameScreens.cDotsScreen;
import com.raldavik.mkenin.agf.gameScreens.cFoolScreen;
import com.raldavik.mkenin.agf.gameScreens.cGomokuScreen;
import com.raldavik.mkenin.agf.gameScreens.cHeartsScreen;
import com.raldavik.mkenin.agf.gameScreens.cHoldemPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cHrapScreen;
import com.raldavik.mkenin.agf.gameScreens.cKingScreen;
import com.raldavik.mkenin.agf.gameScreens.cKozelScreen;
import com.raldavik.mkenin.agf.gameScreens.cMushkaScreen;
import com.raldavik.mkenin.agf.gameScreens.cNineScreen;
import com.raldavik.mkenin.agf.gameScreens.cOdessaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cOmahaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cParchisScreen;
import com.raldavik.mkenin.agf.gameScreens.cPreferanceScreen;
import com.raldavik.mkenin.agf.gameScreens.cRamsScreen;
import com.raldavik.mkenin.agf.gameScreens.cReversiScreen;
import com.raldavik.mkenin.agf.gameScreens.cRussianPockerScreen;
import com.raldavik.mkenin.agf.gameScreens.cSeaBattleScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireKlondikeScreen;
import com.raldavik.mkenin.agf.gameScreens.cTercScreen;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cUgolkiScreen;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.AnimatedImage;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.graph.FadeLabel;
import com.raldavik.mkenin.agf.graph.InternetGameRoomsList;
import com.raldavik.mkenin.agf.graph.LabelEmoji;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.RulesCreator;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.TextObject;
import com.raldavik.mkenin.agf.graph.TextureFinalizable;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cInternerGameRoom;
import com.raldavik.mkenin.agf.graph.cInternetShop;
import com.raldavik.mkenin.agf.graph.cInternetTasks;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.cSimpleSmallDialog;
import com.raldavik.mkenin.agf.graph.cSmilesList;
import com.raldavik.mkenin.agf.graph.cStikersList;
import com.raldavik.mkenin.agf.graph.chat.Chat;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base screen for online play. It holds the room lists, the shop and prices, the localized strings
 * and the game tables. The constructor resets per-session state and sends the opening requests to
 * the server.
 */
/**
 * Shared base for internet screens: cuts the common icons, builds the chat, money, online and
 * dialog widgets, and handles BACK.
 */
/**
 * This is the base screen for online play. It holds the server buttons, the shop, the buy dialogs
 * and the gold counter.
 */
/**
 * Base screen for the online lobby. It reads one server message per CheckMessages call and updates
 * lobby state and widgets.
 */
/**
 * Base screen for online play. It keeps the private chat list, the list of all chats, the mail and
 * time-bonus buttons, and the layout of the chat input area.
 */
// Builds the card-game icons of the internet screen, with their click handling and
// per-game room information.
// Builds the game icons for the card and board games, wiring each icon to its room list
// and to the create-game flow.
/**
 * Base screen that builds the online game icons. Each Add*Icon method fills the same slot (9, 10,
 * 11, 16, 17, 18 or 19) in gameIcons, gameIconsType and roomAddInfo, so these arrays must be
 * allocated large enough before any of them runs.
 */
/**
 * Each Add*Icon method fills one slot of several parallel arrays, keyed by game index. The arrays
 * must be allocated first. The indexes used need roomAddInfo, gameIcons and gameIconsType of
 * length 27 or more, iconsTypeGroup of 3 or more and boardGamesPos of 10 or more.
 */
/**
 * Text arrays in this class hold the entries in the order Russian, Ukrainian, English.
 */
public class cBaseInternetScreen extends cBaseScreen {
    /**
     * One entry per language, in the order Russian, Ukrainian, English, so a lookup by language
     * index has to stay within 0..2 and keep that order.
     */
    static final String[] enterBetStr = {"Введите ставку", "Введіть ставку", "Enter bet"};
    /**
     * Static and public, so one value is shared by every instance of this screen and any code can
     * change it.
     */
    public static boolean test = false;
    Group currentActiveCheck;
    Vector2 BUTTON_SIZE;
    Vector2 HELP_BUTTON_POS;
    Vector2 SETTINGS_BUTTON_POS;
    Vector2 RATING_BUTTON_POS;
    Vector2 TASK_BUTTON_POS;
    Vector2 STAT_BUTTON_POS;
    //окно голды
    Vector2 goldButPos;
    Vector2 goldButSize;
    //окно онлайна
    Vector2 onlineButPos;
    Vector2 onlineButSize;
    //окно ввода чата который открыт в онлайн опреторе
    Vector2 writeChatPos;
    Vector2 writeChatSize;
    //окно чата который открыт в онлайн операторе
    Vector2 openChatPos;
    Vector2 openChatSize;
    Vector2 bigChatPos;
    Vector2 bigChatSize;
    //параметры элементов (все листы Vector2)
    //список типов игр с иконками
    Vector2 typeListPos;
    Vector2 typeListSize;
    Vector2 listSkrebkaPos;
    Vector2 listSkrebkaSize;
    //список онлайн игроков
    //List of all players. Or all private chats
    public Vector2 onlineListPos;
    public Vector2 onlineListSize;
    //список рейтингов
    Vector2 ratingListPos;
    Vector2 ratingListSize;
    Vector2 createGameListPos;
    Vector2 createGameListSize;
    Vector2 gameRoomSize;
    Vector2 gameRoomsListPos;
    Vector2 gameRoomsListSize;
    Vector2 postSettingsListPos;
    Vector2 postSettingsListSize;
    float startY, winX, placeX, nameX, ratingX, lostX, reliabilityX;
    float lineSize;
    //высчитанные параметры рейтинга
    float xSize;
    float ySize;
    public TextureRegion[] smilesTR;
    public TextureRegion[] smilesOneTR;
    public TextureRegion[] privateReceiveRegion;
    public TextureRegion goldRegion;
    public TextureRegion diamondRegion;
    public TextureRegion ratingGameRegion;
    public TextureRegion moneyGameRegion;
    public TextureRegion x2Region;
    public TextureRegion lampaDisableRegion;
    public TextureRegion cupRegion;
    public TextureRegion figuraRegion;
    public TextureRegion kubikRegion;
    public TextureRegion linkRegion;
    public TextureRegion settingsRegion;
    public TextureRegion blitzRegion;
    public TextureRegion zamokRegion;
    public TextureRegion closeButtonRegion;
    public TextureRegion handsRegion;
    //текущее окно с аватарками
    public cSimpleDialog avatarDialog;
    cSimpleDialog addToBlackListDialog;
    cSimpleDialog buyBackDialog;
    cSimpleDialog buyPackDialog;
    cSimpleDialog buySmilesDialog;
    public cSimpleDialog chatBanDialog;
    cSimpleDialog exitDialog;
    cSimpleDialog premiumDialog;
    cSimpleDialog updateDialog;
    Group BigChatList;
    Group allBacks;
    Group allPacks;
    Group allPresents;
    Group allSmiles;
    public Group animateIcon;
    Group backDialogYes;
    Group baseSettingsCheckList;
    Group bonusInfo;
    Group cancelButton;
    Group chatsList;
    Group chatsListElements;
    Group createGameList;
    Group gameDelta;
    Group goldList;
    Group onlineList;
    Group onlineListElements;
    Group packDialogYes;
    Group photoPreview;
    Group pokerCheckList;
    Group postSettingsList;
    public Group premiumDialogYes;
    // active chat group for show on screen
    Group privateChatList;
    // sub group for buttoms scrolling in list
    Group privateChatListElements;
    Group reklamaButton;
    Group roomInfo;
    Group roomInfoButton;
    Group roomInfoElements;
    Group serverRulesGroup;
    Group settingsList;
    Group smileDialogYes;
    Group smilesList;
    Group statList;
    Group timeBonusList;
    Group videoButton;
    Actor activeBack;
    Actor activePack;
    Image[] box;
    Image butRating;
    Image butShop;
    Image butTask;
    Image butTimeBonus;
    Image createGameDiamond;
    Image createGameGold;
    Image createGameListHands;
    Image createGameListKubik;
    Image createGameListLampa;
    Image createGameListRating;
    Image createGameListRocket;
    Image createGameListStart;
    Image createGameListZamok;
    Image createGameListx2;
    Image globusImage;
    Image mailButton;
    Image roomInfoDiamond;
    Image roomInfoGold;
    Image roomInfoMoneyBet;
    Image saveToGalery;
    public Image starPremium;
    Label createGameListBetAddInfo;
    Label createGameListGold;
    Label createGameListPassword;
    Label createGameListPlayers;
    Label createGameListTitle;
    Label diamondText;
    public Label goldText;
    Label onlineButText;
    Label onlineButTextList;
    Label premiumLabel;
    // строка server info
    Label serverInfoString;
    Label serverInfoString1;
    Label serverInfoString2;
    Label timeLbl;
    TextObject serverNameLabel;
    TextActor txtBuyReklamaGold;
    Label.LabelStyle styleBlack;
    Label.LabelStyle styleBlue;
    //chat
    LabelEmoji.LabelStyle styleBoldTextColor;
    Label.LabelStyle styleRed;
    Label.LabelStyle textStyle;
    public Label.LabelStyle textStyleBold;
    InternetGameRoomsList gameRoomsList;
    Chat publicChat;
    // list of all chats to players. for adding new mesage
    public cPrivateChatList prvChatList;
    /**текущий активный чат с сообщениями*/
    // private chat that we are shows. not necessary
    cInternetPrivateChat activeChat;
    cSocketMessage.cBlackList accountBlackList;
    cSocketMessage.cFriendList accountFriendList;
    //профиль игрока который в онлайне (дополнительная информая (этим класом пользоваться !!!!! только в онлайн списке))
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;
    int lastPack;
    int numFreePlayers;
    int numOnlinePlayers;
    float arrowSizeX, arrowSizeY;
    //высчитанные параметры Create Game Room

    float gameRoomsMinY, gameRoomsMaxY, gameListDy, gameListBoxX, gameListStartY;
    cBitSet bonusActivate;
    String upgradeStr;

    int lastGameInList;

    public buyGoldInfo[] buyGold, buyDiamond;

    boolean startGame;

    int createProfileID;

    RulesCreator cr;

    VariantAndAgreedsCreator settingsAgreeds;
    // битовая маска активных рамок
    public cBitSet profileFrameActive;
    // битовая маска активных заставок
    public cBitSet profileListActive;
    // битовая маска активных узоров
    public cBitSet profileUzorActive;
    public cBitSet smilesActive;

    /**
     * Bonus kind codes 0..5. Keep the values stable, since they are compared as bytes.
     */
    public final byte BONUS_GOLD = 0;
    public final byte BONUS_DIAMOND = 1;
    final byte BONUS_REPUTATION = 2;
    final byte BONUS_RATE_MULT = 3;
    final byte BONUS_REKLAMA = 4;
    final byte BONUS_PREMIUM = 5;

    /**
     * These values do not follow declaration order. AZART_TYPE is 1 and no type is 3... wait,
     * SERVER_TYPE is 3 and BOARD_TYPE is 2, so compare against the constants, not their position.
     */
    final byte POPULAR_TYPE = 0;
    final byte BOARD_TYPE = 2;
    final byte SERVER_TYPE = 3;
    final byte AZART_TYPE = 1;

    public int numPresents = 31;

    boolean canWriteToChat = false;
    boolean needGetAvatar = true;

    public boolean gamesSortFront = true;
    /**
     * Elements are plain Object, so anything taken off this stack needs a type check before it is
     * cast.
     */
    public Stack<Object> screenListsStack = new Stack<Object>();
    public int lastRoomInfoID = -1;
    /**
     * Scales the width and height of the board-game icons. The Russian poker icon does not use it.
     */
    /**
     * iconMul scales the icon's width and height, and iconTextMul scales its label, so every base
     * size below is multiplied by one of them.
     */
    /**
     * iconMul scales icon sizes and iconTextMul scales label text. Every icon multiplies its own
     * base size by them.
     */

    float iconMul = 1.0f;
    /**
     * Scales the label size of the board-game icons.
     */
    float iconTextMul = 1.0f;

    boolean waitProfile = false;
    public cInternetShop shop = null;

    cInternetTasks tasks = null;

    /**
     * The seven sticker pack prices are read by pack index.
     */
    public int stikersPrice[] = {1000, 3000, 3000, 3000, 3000, 3000, 3000};
    public int numShopStikers = 0;
    /**
     * ConcurrentHashMap takes no null key or value, so a room that is gone must be removed, not
     * set to null. The array below is a separate collection, and nothing here keeps the two in
     * step.
     */

    /**
     * The map gives lookup by room id, and the array keeps a list for display. Both must be
     * updated together.
     */
    final ConcurrentHashMap<Integer, cInternerGameRoom> curListGameRooms = new ConcurrentHashMap<>();
    final Array<cInternerGameRoom> curListGameRoomsArray = new Array<>();
    float curGameListDeltaY = 0.0f;
    /**
     * LinkedHashMap keeps sticker packs and icons in insertion order, even though the field is
     * typed as HashMap.
     */
    public HashMap<Integer, String> _stikersPacks = new LinkedHashMap<>();
    public HashMap<Integer, String> _stikersIcons = new LinkedHashMap<>();

    cSocketMessage.TimeBonusMessage bonusMessage = null;
    /**
     * This is stamped when the screen is created.
     */
    long timeToStartServer = System.currentTimeMillis();
    long prevTimeUpdate = 0;
    String timeStr = "00:00:00";

    public cSocketMessage.cLastGameInfoAddition lastGameInfo = null;
    // нужно ли обновлять список онлайн если он на экране

    boolean needUpdateOnline = false;

    int stikerPackActive = -1;
    boolean waitStickersToMessage = false;
    Group stikerList = null;

    Image zak[] = new Image[4];

    cBitSet accountSettings = null;
    boolean findNewMails = false;
    boolean privateChatWrite = false;

    /**
     * Field initializers run after super(game) returns, so this and the point fields below read
     * gdxGame as the superclass constructor left it.
     */
    public boolean canPurchase = !gdxGame.addGallery;
    // группы с типами игр
    /**
     * Each icon is added to the group whose index is stored in gameIconsType for that game.
     */
    /**
     * One group per icon kind. The values stored in gameIconsType (0, 1 and 2 here) index this
     * array, so it needs at least three groups before any Add*Icon method runs.
     */

    /**
     * There are four slots, matching the four type codes 0..3 above.
     */
    Group iconsTypeGroup[] = new Group[4];
    // храним иконки игр отдельно по кодам игры
    /**
     * gameIcons, gameIconsType and roomAddInfo run in parallel, all indexed by the game's slot (2,
     * 5, 6, 8 or 14 here). Each must already have at least 15 entries.
     */
    /**
     * gameIcons, gameIconsType and disableGame are all sized 110 and indexed together.
     */
    public cGameIconCreator gameIcons[] = new cGameIconCreator[110];
    // код игры - код группы
    /**
     * Holds the iconsTypeGroup index for each game slot.
     */
    byte gameIconsType[] = new byte[110];
    // какие типы игр ждут всех и нужно подсвечивать оставшихся

    boolean waitTypes[] = new boolean[4];
    // хранит информацию о недоступных играх
    /**
     * Indexed by game slot. True makes a click show updateDialog instead of opening the game.
     */

    boolean disableGame[] = new boolean[110];
    /**
     * Indexed by the same game slot as gameIcons. Slots no AddXxxIcon method fills stay null.
     */
    /**
     * Indexed by the same game number as gameIcons, for example 9 for talvotix and 16 for dots.
     */

    /**
     * There are room info slots for 50 rooms.
     */
    public cGameRoomAddInfo roomAddInfo[] = new cGameRoomAddInfo[50];
    /**
     * Concurrent map, so null values are not allowed and a finished agreement must be removed
     * rather than cleared to null.
     */
    /**
     * Last agreed settings received, keyed by room id.
     */
    ConcurrentHashMap<Integer, cSocketMessage.agreedMessageNew> roomAgreeds = new ConcurrentHashMap<>();
    /**
     * -1 means no room's agreed settings are awaited.
     */
    int waitAgreedRoomId = -1;
    long timeToStartWaitAgreed = 0;

    boolean bigOnlineList = false;

    int currentGamesType = 0;
    /**
     * -1 when no room is being joined.
     */
    //////запоминаем, в какую комнату подсоединились

    int roomConnectedID = -1;
    int activeWaitGame = -1;

    float buttonsDS = 15.0f;

    float timeToPing = 10.0f;
    // Золото

    public int goldPoints = gdxGame.settings.internetGold;
    public int diamondPoints = gdxGame.settings.internetDiamond;
    // время когда начали загружать рекламное видео
    public long timeToStartInitVideo = 0;
    long timeToServStat = 0;
	
	int changeNamePrice = 300;
    public int videoMinMoney = 5;
    int videoShowPrice = 20;
	int dimondChangePrice = 50;
    boolean videoLoaded = false;
    int premiumPrice = 500;
	
	int currentDialogPrice = 0;
	public boolean waitBuyAnswer = false;
    // запоминаем время когда начали показывать рекламное видео
    long startVideoTime = 0;

    cSocketMessage.cPing pingMessage = new cSocketMessage.cPing();
    public cSocketMessage.cGetBlackList getBlackMessage = new cSocketMessage.cGetBlackList();
    public cSocketMessage.cGetFriendList getFriendMessage = new cSocketMessage.cGetFriendList();
    cSocketMessage.cGetSelfAccountData getSelfAccMessage = new cSocketMessage.cGetSelfAccountData();
    /**
     * Same rule as above: entries are removed rather than set to null, because a null value
     * throws.
     */
    /**
     * Bulk changes lock this map so other code locking it sees no half-built list.
     */
    /**
     * Keyed by room id. Callbacks read it later than the click, so each lookup can miss.
     */

    public final ConcurrentHashMap<Integer, cSocketMessage.AddServerRoomMessageAddition> gamesRooms = new ConcurrentHashMap<>();

    Array<cSocketMessage.AddServerRoomMessageAddition> curListGamesRooms = new Array<>();
    //текущие аватарки

    ConcurrentHashMap<Integer, Image> currentListAvatarImages = new ConcurrentHashMap<>();
    ArrayList<Image> currentListAvatarImagesArray = new ArrayList<>();
    /**
     * Icon positions. Each game picks a fixed index into this array.
     */
    /**
     * The Add*Icon methods place icons at indices 0, 1, 2, 5 and 6, so it needs at least seven
     * positions.
     */
    //games icons

    Vector2 boardGamesPos[] = new Vector2[12];
    Vector2 gamesCenterPos[] = new Vector2[6];

    /**
     * Four lines are used for the small chat and up to 100 for the big chat. numBigChatStrings
     * counts the filled ones.
     */
    LabelFade smallChatStrings[] = new LabelFade[4];
    LabelFade bigChatStrings[] = new LabelFade[100];
    int numBigChatStrings = 0;

    int numGames = 30;

    /**
     * There are 30 game slots plus 3 more. ratingCode starts at 30, the first index past the game
     * slots.
     */
    boolean useGameTable[] = new boolean[30 + 3];
    /**
     * One group per rating table, indexed by the code of the incoming message. useGameTable uses
     * the same indices.
     */
    Group ratingsTables[] = new Group[30 + 3];
    int ratingCode = 30;
    long lastRatingsTime = 0;

    TextActor cardTxt[] = new TextActor[4];
    TextActor boardTxt[] = new TextActor[4];
    TextActor azartTxt[] = new TextActor[4];

    int minBlackJackVersion = 0;

    public int reklamaPrice = 2000;
    public int profileElementPrice = 200;
    public boolean canBuyReklama = false;

    long lastChatStringTime = 0;
    // время получения рейтинга по золоту
    long timeToServRating = 0;
    // id текущей игры список комнат

    public int currentGameRoomsListID = -1;
    /**
     * The map and the list are separate collections with no link between them, so every add or
     * remove must touch both or they drift apart.
     */
    /**
     * The map and the list hold the same status objects and must change together.
     */
    // храним всех

    /**
     * The map gives lookup by player, and the linked list keeps the display order of the online
     * list.
     */
    public HashMap<Integer, cSocketMessage.cPlayerOnlineStatusNew2> onlineListMap = new HashMap<>();
    // храним всех
    /**
     * List order sets the row order and the numbers shown in the compact list.
     */
    public LinkedList<cSocketMessage.cPlayerOnlineStatusNew2> onlineListarray = new LinkedList<>();

    /**
     * All string arrays below are indexed by GetLang(): 0 Russian, 1 Ukrainian, 2 English. A value
     * outside 0..2 throws.
     */
    String timeBonusTitle[] = new String[]{
            "Бонус за время в игре",
            "Бонус за час в грі",
            "In-game time bonus"
    };

    /**
     * Thresholds are in milliseconds. For example, 5 * 60 * 1000 = 300000 (5 minutes), and 100 *
     * 60 * 1000 = 6000000 (100 minutes).
     */
    long bonusTime[] = new long[]{
            5 * 60 * 1000,
            20 * 60 * 1000,
            45 * 60 * 1000,
            70 * 60 * 1000,
            100 * 60 * 1000
    };

    String moneyGameBet[] = new String[]{
            "Ставка за 1 очко",
            "Ставка за 1 очко",
            "1 point bet"
    };

    String moneyGameBetHint[] = new String[]{
            "Игра на разницу очков",
            "Гра на різницю очок",
            "Points difference game"
    };

    public String x2Hint[] = new String[]{
            "Минимум 2 игры",
            "Мінімум 2 гри",
            "At least 2 games"
    };


    String gold[] = new String[]{
            "Золото",
            "Золото",
            "Gold"
    };

    String diamonds[] = new String[]{
            "Бриллианты",
            "Бриллианты",
            "Diamonds"
    };

    String reputation[] = new String[]{
            "Репутация",
            "Репутація",
            "Reputation"
    };

    String total[] = new String[]{
            "Всего",
            "Всього",
            "Total"
    };

    String today[] = new String[]{
            "Сегодня",
            "Сьогодні",
            "Today"
    };

    String connects[] = new String[]{
            "Заходов на сервер:",
            "Заходів на сервер:",
            "Connects to server:"
    };

    String rooms[] = new String[]{
            "Создание комнат:",
            "Створення кімнат:",
            "Creating rooms:"
    };

    String maxConnects[] = new String[]{
            "Максимум онлайн:",
            "Максимум онлайн:",
            "Maximum online"
    };

    String createStr[] = new String[]{
            "Создать",
            "Створити",
            "Create"
    };

    String numStr[] = new String[]{
            "Количество",
            "Кількість",
            "Amount"
    };
    /**
     * Read by the talvotix getBetSpecInfo. They must hold one entry per language before that text is
     * asked for.
     */

    String talvotixMarsStr[] = new String[]{
            "Ставка за МАРС",
            "Ставка за МАРС",
            "Bet for MARS"
    };
    String talvotixMoneyStr[] = new String[]{
            "Ставка за шашку",
            "Ставка за шашку",
            "One checker bet"
    };

    String shortStr[] = new String[]{
            "короткая",
            "коротка",
            "short"
    };

    /**
     * Strings indexed with GetLang() at declaration are fixed when the screen is built. A later
     * language change does not reach them.
     */
    String enterStackStr = new String[]{
            "Введите стэк",
            "Введіть стек",
            "Enter stack"
    }[GetLang()];

    String changeStr = new String[]{
            "Обмен",
            "Обмiн",
            "Exchange"
    }[GetLang()];
    //CHAT TABLE

    String name[] = new String[]{
            "Имя",
            "Iм'я",
            "Name"
    };

    String rating[] = new String[]{
            "Рейтинг",
            "Рейтинг",
            "Rating"
    };

    String win[] = new String[]{
            "Побед",
            "Перемоги",
            "Wins"
    };

    String lost[] = new String[]{
            "Поражений",
            "Програшів",
            "Losts"
    };

    String prc[] = new String[]{
            "Процент побед",
            "Надійність",
            "Reliability"
    };

    /**
     * This array runs parallel to gameCode: row i names the game at gameCode[i]. Both hold 30
     * entries, matching numGames. Add or reorder games in both arrays together.
     */
    public String nameGame[][] = new String[][]{
            {"Дурак", "Дурень", "Fool"},
            {"1000", "1000", "1000"},
            {"Деберц", "Деберц", "Deberc"},
            {"Девятка", "Дев'ятка", "Nines"},
            {"Покер", "Покер", "Poker"},
            {"Буркозел", "Буркозел", "Minelor"},
            {"Сто одно", "Сто одне", "Mau-mau"},
            {"Джокер", "Джокер", "Joker"},
            {"Шашки", "Шашки", "Checkers"},
            {"Нарды", "Нарди", "Backgammon"},
            {"Домино", "домiно", "Domino"},
            {"Шахматы", "Шахмати", "Chess"},
            {"Червы", "Черви", "Hearts"},
            {"Кинг", "Кiнг", "King"},
            {"Козел", "Козел", "Goat"},
            {"Терц", "Терц", "Terc"},
            {"Точки", "Точки", "Dots"},
            {"Крестики-нолики", "Крестики-нолики", "Gomoku"},
            {"Реверси", "Реверси", "Reversi"},
            {"Морской бой", "Морський бій", "Sea battle"},
            {"UNO", "UNO", "UNO"},
            {"Парчис", "Парчiс", "Parchis"},
            {"Храп", "Храп", "Hrap"},
            {"Преферанс", "Преферанс", "Preference"},
            {"Бура", "Бура", "Bura"},
            {"Очко", "Очко", "21"},
            {"Мушка", "Мушка", "Sight"},
            {"Рамс", "Рамс", "Rams"},
            {"Фурт", "Фурт", "Furt"},
            {"Джин рамми", "Джин рамми", "Gin rummy"}
    };

    /**
     * Same order as nameGame, so a list index converts directly to a game type.
     */
    public cSettings.GAME_TYPE gameCode[] = new cSettings.GAME_TYPE[]{
            cSettings.GAME_TYPE.FOOL,
            cSettings.GAME_TYPE.G1000,
            cSettings.GAME_TYPE.DEBERC,
            cSettings.GAME_TYPE.NINE,
            cSettings.GAME_TYPE.HOLDEM,
            cSettings.GAME_TYPE.MINELOR,
            cSettings.GAME_TYPE.G101,
            cSettings.GAME_TYPE.ODESSA,
            cSettings.GAME_TYPE.CHEKERS,
            cSettings.GAME_TYPE.TALVOTIX,
            cSettings.GAME_TYPE.DOMINO,
            cSettings.GAME_TYPE.CHESS,
            cSettings.GAME_TYPE.HEARTS,
            cSettings.GAME_TYPE.KING,
            cSettings.GAME_TYPE.KOZEL,
            cSettings.GAME_TYPE.TERC,
            cSettings.GAME_TYPE.DOTS,
            cSettings.GAME_TYPE.GOMOKU,
            cSettings.GAME_TYPE.REVERSI,
            cSettings.GAME_TYPE.SEABATTLE,
            cSettings.GAME_TYPE.UNO,
            cSettings.GAME_TYPE.PARCHIS,
            cSettings.GAME_TYPE.HRAP,
            cSettings.GAME_TYPE.PREFERANSE,
            cSettings.GAME_TYPE.BURA,
            cSettings.GAME_TYPE.g21,
            cSettings.GAME_TYPE.MUSHKA,
            cSettings.GAME_TYPE.RAMS,
            cSettings.GAME_TYPE.FURT,
            cSettings.GAME_TYPE.RUMMY
    };

    String messagesStr = new String[]{
            "Сообщения",
            "Повідомлення",
            "Messages"
    }[GetLang()];

    public String nameStr = new String[]{
            "Имя: ",
            "Iм'я: ",
            "Name: "
    }[GetLang()];
    public String ageStr = new String[]{
            "Возраст: ",
            "Biк: ",
            "Age: "
    }[GetLang()];
    public String countryStr = new String[]{
            "Страна: ",
            "країна: ",
            "Country: "
    }[GetLang()];
    public String townStr = new String[]{
            "Город: ",
            "Місто: ",
            "Town: "
    }[GetLang()];
    public String aboutStr = new String[]{
            "О себе: ",
            "Про себе: ",
            "About: "
    }[GetLang()];

    String blackString = new String[]{
            "Черный список",
            "Чорний список",
            "Black list"
    }[GetLang()];
    String friendString = new String[]{
            "Друзья",
            "Друзі",
            "Friends"
    }[GetLang()];
    String addToBlackStr = new String[]{
            "В черный список",
            "До чорного списку",
            "Add to black list"
    }[GetLang()];
    String writeStr = new String[]{
            "Написать",
            "Написати",
            "Write"
    }[GetLang()];
    /**
     * Label returned for the top-right corner of Fool rooms whose status ends in 02.
     */
    String naVilet = new String[]{
            "На вылет",
            "На виліт",
            "Shootout"
    }[GetLang()];
    /**
     * These indices address gameIcons, gameIconsType, roomAddInfo and disableGame. Those arrays
     * therefore need at least KLONDAIK_INDEX + 1 entries.
     */
    public final static int ODESSA_INDEX=7;
    public final static int POKER_INDEX=4;
    public final static int TERC_INDEX=15;
    public final static int BLACKJACK_INDEX=100;
    public final static int KLONDAIK_INDEX=101;

    /**
     * sku identifies the product to the store and the server. purchInfo is the text shown after "-
     * " on the row.
     */



    /**
     * Plain holder with public mutable fields, and both strings stay null until something assigns
     * them.
     */
    public static class buyGoldInfo{
        public String sku;
        public String purchInfo;
    }
    /**
     * Per-game hooks for room captions and options. The defaults give no captions (null), no money
     * or x2 play, agreed variants on and no bet label. Each game overrides only what differs.
     */
    /**
     * Per-game room options with defaults that each game overrides: agreed rules are on, x2 and
     * money play are off, and the three text getters return null.
     */
    /**
     * Per-game room-list details. By default a game uses agreements, shows no top-right or center
     * text, and offers neither money nor x2 play. Each game's instance overrides only what
     * differs.
     */
    /**
     * Default per-game room captions: no top-right or centre text, no bet note, no x2 or money
     * play, and agreeds in use. Each game overrides only what differs.
     */
    /**
     * Defaults for a room: agreed settings are used, no extra text, no money or x2 play. Each game
     * overrides only what differs.
     */
    /**
     * These are the defaults for a game's room list: agreeds are used, there is no money or x2
     * play, and there are no extra strings. Each game overrides only what differs.
     */
    /**
     * Defaults for a room: agreements can be changed, no x2, no money play, and no extra texts
     * (null).
     */

    /**
     * The base versions give fixed defaults: agreements on, no money or x2 play, and no extra
     * text. A game that needs other values must override these methods.
     */
    public static class cGameRoomAddInfo {
        //useAgreed = если равно false, то это значит что для этой игры нельзя изменить агриды
        /**
         * Always true in the base class, whatever the room.
         */
        public boolean useAgreed(){
            return true;
        }
        //для карточных игр

        /**
         * Null is the base answer, so callers must treat a null result as no extra bet text.
         */
        public String getBetSpecInfo(){
            return null;
        }
        //для карточных игр

        /**
         * Always false here, so money play stays off unless a subclass turns it on.
         */
        public boolean canMoneyPlay(){
            return false;
        }
        //для карточных игр

        /**
         * Always false here, so x2 play stays off unless a subclass turns it on.
         */
        public boolean canX2Play(){
            return false;
        }

        /**
         * The language argument is ignored in the base class, and the result is always null.
         */
        public String getTopRight(int lang){
            return null;
        }

        /**
         * Same as above: the argument is unused and the result is null, so callers must handle
         * null.
         */
        public String getCenter(int lang){
            return null;
        }
    }


    public cBaseInternetScreen(final GdxGame game) {
        super(game);
        // upgradeStr is resolved once, for the language active at construction.
        upgradeStr = new String[]{
                "Обновите игру!",
                "Поновіть гру!",
                "Upgrade game!"
        }[GetLang()];
        activeChat = null;
        lastGameInList = 0;
        buyGold = null;
        buyDiamond = null;
        startGame = false;
        createProfileID = -1;

        game.FirebaseLog("server", true, true);

        GdxGame.visualCardHint = game.settings.visualCardHint;
        gdxGame.SetAutoCachBanner(false);

        gdxGame.internetViewForeignGame = false;

        // Gold purchase slots are only built when the entry at index 1 has purchase info. Any
        // entry without info stays null, so readers of buyGold must check each slot.
        if (gdxGame.settings.internetServerGame) {
            if (gdxGame.GetPurchaseInfo("com.gold." + GdxGame.goldNum[1]) != null) {
                // This requires goldNum to have at least two entries, or the check above throws.
                buyGold = new buyGoldInfo[GdxGame.goldNum.length];
                for (int i = 0; i < GdxGame.goldNum.length; i++) {
                    String id = "com.gold." + GdxGame.goldNum[i];
                    String purch = gdxGame.GetPurchaseInfo(id);
                    if (purch != null) {
                        buyGold[i] = new buyGoldInfo();
                        buyGold[i].sku = id;
                        buyGold[i].purchInfo = purch;
                    }
                }
            }
        }

        if (gdxGame.settings.internetServerGame) {
            // Diamonds use entry 0 as the gate. buyDiamond stays null when that entry has no
            // purchase info.
            if (gdxGame.GetPurchaseInfo("com.diamond." + GdxGame.diamNum[0]) != null) {
                buyDiamond = new buyGoldInfo[GdxGame.diamNum.length];
                for (int i = 0; i < GdxGame.diamNum.length; i++) {
                    String id = "com.diamond." + GdxGame.diamNum[i];
                    String purch = gdxGame.GetPurchaseInfo(id);
                    if (purch != null) {
                        buyDiamond[i] = new buyGoldInfo();
                        buyDiamond[i].sku = id;
                        buyDiamond[i].purchInfo = purch;
                    }
                }
            }
        }


        // Special client state is reset before the connect message goes out.
        if (gdxGame.netClient != null)
            gdxGame.netClient.ResetSpecial();

        gdxGame.settings.waitFriendListForSendProfile = false;
        gdxGame.settings.internetServerID = 0;

        gdxGame.bestStikers.clear();
        gdxGame.bestSmiles.clear();

        gdxGame.DisposeBestStikersTexture();

        gdxGame.ClearConnectListener();



        gdxGame.videoPriceGetter = new videoPrice();


        // Closing the rules clears the rules flag, gives input back to the screen and hides the
        // banner.
        cr = new RulesCreator(gdxGame) {

            @Override
            public void onClose() {
                cBaseInternetScreen.this.rulesActive = false;
                cBaseInternetScreen.this.FindInputProcessor();
                cBaseInternetScreen.this.gdxGame.HideBanner();
            }
        };

        // The connect message carries the client's server protocol version and whether it runs on
        // iOS.
        cSocketMessage.ConnectMessageLibgdx cm = new cSocketMessage.ConnectMessageLibgdx();
        cm.version = gdxGame.VERSION_SERVER;
        cm.ios = Gdx.app.getType() == Application.ApplicationType.iOS;

        gdxGame.HideBanner();
        // A failed send is printed and swallowed, so the constructor still finishes without a
        // server connection.
        try {
            if (gdxGame.netClient != null) {
                gdxGame.netClient.SendObject(cm);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }



        long smiles = gdxGame.GetPreferenceSmile();

        // The enabled smiles are restored from the stored preference as a bit set.
        smilesActive = new cBitSet(smiles);

        SendAccountsList();

        // The time bonus is requested only for server games.
        if (gdxGame.settings.internetServerGame) {
            try {
                if (gdxGame.netClient != null) {
                    gdxGame.netClient.SendObject(new cSocketMessage.GetTimeBonusMessage());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // The played-server preference is saved only when a login token is present.
        if (gdxGame.loginToken != 0)
            gdxGame.SavePreferencePlayedServer();

        // These flags are cleared again after the requests above, so they end false whatever those
        // calls did.
        gdxGame.settings.waitFriendListForSendProfile = false;
        gdxGame.settings.waitFriendListForSendRoomID = false;
    }
    /**
     * Display state of one shown player profile: list row, account data and avatar images.
     */
    /**
     * One open profile view. It owns profileAvatarTexture, which is disposed when replaced.
     */
    /**
     * A profile entry kept on screenListsStack; profileAvatarTexture is disposed in dispose.
     */
    /**
     * This holds one player's profile data together with the avatar actors and texture shown for
     * it.
     */
    /**
     * Widgets for one shown profile. profileAvatarTexture belongs to the profile and is disposed
     * when a new avatar replaces it.
     */
    public class	cInternetProfile//открыт профиль игрока в онлайн списке
    {
        cSocketMessage.cPlayerAccountDataAddition data;
        public cProfileListCreator list;
        Image profileAvatar;
        Image profileAvatarFrame;
        Texture profileAvatarTexture;
    }
    /**
     * list is the root added to the stage, holding the background and frame; elements holds the
     * title and the rows.
     */
    class       cProfilesList
    {
        Group elements;
        Group list;
    }


    /**
     * buttonsDS must be set before this runs, because every button position uses it as spacing.
     */
    void InitDefaults()
    {

        BUTTON_SIZE =     new Vector2(47 * GdxGame.screenAspect, 47 * GdxGame.screenAspect);

        // The five buttons form a right-anchored grid with step BUTTON_SIZE.x + buttonsDS. With
        // screenAspect 1 and buttonsDS 0 the size is 47: help sits at x = width - 33.6, y = 31.3;
        // rating is one row up at y = 78.3; stat and settings are one column left; task is two
        // columns left.
        SETTINGS_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - BUTTON_SIZE.x - buttonsDS * 2, BUTTON_SIZE.y/1.5f + BUTTON_SIZE.y + buttonsDS);//Настройки
        HELP_BUTTON_POS = new Vector2(GetScreenWidth() - BUTTON_SIZE.x/1.4f - buttonsDS, BUTTON_SIZE.y/1.5f);//помощь
        RATING_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - buttonsDS, BUTTON_SIZE.y/1.5f + BUTTON_SIZE.y + buttonsDS);//рейтинг
        STAT_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - BUTTON_SIZE.x - buttonsDS * 2, BUTTON_SIZE.y/1.5f);//статистика
        TASK_BUTTON_POS = new Vector2(GetScreenWidth()-BUTTON_SIZE.x/1.4f - BUTTON_SIZE.x * 2 - buttonsDS * 3, BUTTON_SIZE.y/1.5f);//задание



        // Must be set before writeChatPos, which is offset by arrowSizeX.
        arrowSizeX = 120 * mul;
        arrowSizeY = 50 * mul;


        openChatSize = new  Vector2(GetScreenWidth()-
                BUTTON_SIZE.x * 3.8f, BUTTON_SIZE.y * 2);
        openChatPos = new Vector2(60 * mul, BUTTON_SIZE.y * 1.25f);

        //параметры элементов (все листы Vector2)
        onlineButSize = new Vector2(GdxGame.screenAspect * 120, GdxGame.screenAspect * 120 / 2.94f);
        onlineButPos = new Vector2(100+onlineButSize.x/2, GetScreenHeight() - onlineButSize.y/2 - 30);
        onlineListSize = new Vector2(GetScreenHeight()*1.2f*0.71f, GetScreenHeight()*1.2f);
        onlineListPos = new Vector2(onlineListSize.x / 2, GetScreenHalfHeight());
        goldButSize = new Vector2(GdxGame.screenAspect * 150, GdxGame.screenAspect * 27.5f);
        goldButPos = new Vector2(GetScreenWidth() - 30, GetScreenHeight() - 15);

        // Derived from openChatPos.y, so openChatPos must be set first; the width is 2.03 times
        // the height.
        writeChatSize = new Vector2(2.03f * (openChatPos.y - 30),openChatPos.y - 30);
        writeChatPos = new Vector2(arrowSizeX + 50 * mul, 5);

        ratingListSize = new Vector2(GetScreenHeight()*1.6f, GetScreenHeight()*1.4f);
        ratingListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());

        listSkrebkaPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        listSkrebkaSize = new Vector2(GetScreenHeight()*0.87f, GetScreenHeight()*0.7f);


        gameRoomsListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        gameRoomsListSize = new Vector2(GetScreenHeight() * 1.4f, GetScreenHeight());

        // gameListDy below steps each room row by this height plus 5.
        gameRoomSize = new Vector2(gameRoomsListSize.x * 0.55f, gameRoomsListSize.y / 6.5f);

        gameRoomsMinY = gameRoomsListPos.y-gameRoomsListSize.y / 2.2f;
        gameRoomsMaxY = gameRoomsListPos.y+gameRoomsListSize.y / 2.36f - 105;
        gameListBoxX  = gameRoomsListPos.x-gameRoomsListSize.x / 2.1f;
        gameListStartY = gameRoomsMaxY - 5;
        gameListDy = gameRoomSize.y + 5;

        ySize = GetScreenHeight() * 0.75f;
        // The rating table is 1.72 times as wide as it is tall, and the column x values are
        // fractions of that width around ratingListPos.x. With a height of 720, ySize = 540, xSize
        // = 928.8 and placeX = centre - 452.3.
        xSize = ySize * 1.72f;

        placeX = ratingListPos.x - xSize * 0.487f;
        nameX = ratingListPos.x - xSize * 0.408f;
        ratingX = ratingListPos.x - xSize * 0.107f;

        winX = ratingListPos.x + xSize * 0.11f;
        lostX = ratingListPos.x + xSize * 0.25f;
        reliabilityX = ratingListPos.x + xSize * 0.375f;
        startY = ratingListPos.y + ySize * 0.455f;
        // Uses the centre y, which is half the screen height: 720 gives 360 / 9.5 ≈ 37.9.
        lineSize = ratingListPos.y / 9.5f;
    }
    /**
     * Needs typeListPos, typeListSize and a gamesCenterPos array with at least four slots.
     */
    void InitGameIconsPosTable()
    {
        float sizeX, sizeY,startX, startY;
        sizeX = typeListSize.x / 4.5f;
        sizeY = typeListSize.y;
        startX = typeListPos.x - 2*sizeX;
        startY = typeListPos.y;

        int elem=0;

        for (int i=0;i<6;i++)
        {
            elem = i;
        }
        for (int i=6;i<12;i++)
        {
            elem = i;
        }

        for (int i=12;i<14;i++)
        {
            elem = i;
        }

        // Four icons one slot apart, starting two slots left of the centre: a list width of 900
        // gives sizeX 200 and x = centre - 400, -200, 0, +200.
        for (int i=0;i<4;i++)
        {
            gamesCenterPos[i] = new Vector2(sizeX*i + startX, startY);
        }

    }
    void InitGameIconsPos()
    {
        // Aspect ratios below 1.7 take the table layout.
        if (GdxGame.screenAspect < 1.7f)
        {
            InitGameIconsPosTable();
            return;
        }
        float sizeX, sizeY,startX, startY;
        sizeX = typeListSize.x / 4.5f;
        sizeY = typeListSize.y;
        startX = typeListPos.x - 2*sizeX;
        startY = typeListPos.y;

        int elem=0;

        for (int i=0;i<6;i++)
        {
            elem = i;
        }
        for (int i=6;i<12;i++)
        {
            elem = i;
        }

        for (int i=0;i<4;i++)
        {
            gamesCenterPos[i] = new Vector2(sizeX*i + startX, startY);
        }

    }
    /**
     * Needs boardGamesPos with at least twelve slots, filled as two rows of six; starting 2.5
     * slots left puts the columns from centre - 2.5 to centre + 2.5 slots.
     */
    void InitBoardGameIconsPos()
    {
        float sizeX, sizeY,startX, startY;
        sizeX = typeListSize.x / 6.5f;
        sizeY = typeListSize.y / 3.7f;
        startX = typeListPos.x - 2.5f*sizeX;
        startY = typeListPos.y;

        int y=0;
        for (int i=0;i<6;i++)
        {
            boardGamesPos[i] = new Vector2(sizeX*i + startX, startY + sizeY);
        }
        for (int i=6;i<12;i++)
        {
            // The second row reuses columns 0 to 5 through y and sits 0.6 of a slot height below
            // startY, while the first row sits one height above it.
            boardGamesPos[i] = new Vector2(y*sizeX + startX, startY-0.6f*sizeY);
            y+= 1;
        }
    }

    /**
     * An exception in one frame is printed and logged instead of propagated, so later frames still
     * run; if super.render throws, update is skipped for that frame.
     */
    @Override
    public void render(float delta)
    {
        try
        {
            super.render(delta);
            update(delta);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (gdxGame != null)
            {
                gdxGame.LogException(e);
            }
        }
    }


    /**
     * Removes the base settings list and the active check list, and forgets the latter.
     */
    void RemoveCurrentCheckList()
    {
        if (baseSettingsCheckList != null)
            baseSettingsCheckList.remove();

        if (currentActiveCheck != null)
            currentActiveCheck.remove();
        currentActiveCheck = null;
    }

	/**
	 * Closes exactly one panel per back press, in a fixed priority order; the first branch whose
	 * panel is on the stage wins, so reordering the branches changes which panel a press closes.
	 * Always returns true, so back is consumed here, and when nothing is open the exit dialog is
	 * shown instead.
	 */
	@Override
	public boolean OnBackPressed()
	{
        if (super.OnBackPressed())
            return true;

        // The sticker list is also emptied and dropped, so it has to be rebuilt next time; the
        // other panels are only detached and keep their references.
        if (stikerList != null && stikerList.getStage() == stage)
        {
            stikerList.remove();
            stikerList.clear();
            stikerList = null;
        }else
        if (pokerCheckList != null && pokerCheckList.getStage() == stage)
        {
            pokerCheckList.remove();
        }else
        if (roomInfo != null && roomInfo.getStage() == stage)
        {
            roomInfo.remove();
        }else
        if (createGameList != null && createGameList.getStage() == stage)
        {
            createGameList.remove();
        }else
        if (gameRoomsList != null && gameRoomsList.getStage() == stage)
        {
            gameRoomsList.remove();
        }else
        if (smilesList != null && smilesList.getStage() == stage)
        {
            smilesList.remove();
        }else
        if (photoPreview != null && photoPreview.getStage() == stage)
        {
            photoPreview.remove();
        }else
        if (privateChatList != null && privateChatList.getStage() == stage)
        {
            // Leaving a chat also forgets the active chat, resets the last chat and drops sticker
            // textures.
            privateChatList.remove();
            activeChat = null;
            prvChatList.ResetLastChat();
            RemoveStikersTextures();
        }else
        if (chatsList != null && chatsList.getStage() == stage)
        {
            chatsList.remove();
            activeChat = null;
            prvChatList.ResetLastChat();
            RemoveStikersTextures();
        }else
        if (goldList != null && goldList.getStage() == stage)
        {
            goldList.remove();
        }else
        if (chatBanDialog != null && chatBanDialog.getStage() == stage)
        {
            chatBanDialog.remove();
        }else
        if (addToBlackListDialog.getStage() == stage)
        {
            addToBlackListDialog.remove();
        }else
        if (!screenListsStack.empty())
        {
            // Only peeked here: the widget is detached first, then CloseTopProfileList runs for
            // the stack.
            Object obj = screenListsStack.peek();


            // Exact class comparison, so a subclass instance matches none of these branches and is
            // not detached.
            if (obj.getClass() == cInternetProfile.class)
            {
                cInternetProfile curentprofile = (cInternetProfile) obj;
                curentprofile.list.remove();
                // Closing the player's own profile sends its account data through the network
                // client; this is skipped when there is no data or no client.
                if (selfProfile != null && curentprofile.data.id == selfProfile.id)
                {
                    cSocketMessage.cSetAccountDataNew accData = new cSocketMessage.cSetAccountDataNew();
                    accData.accountData = selfProfile.accountData;

                    if (accData.accountData != null && gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(accData);
                }
            }else
            if (obj.getClass() == cProfilesList.class)
            {
                cProfilesList currentProfile = (cProfilesList)obj;
                currentProfile.list.remove();
            }else
            if (obj.getClass() == Group.class)
            {
                ((Group)obj).remove();
            }

            CloseTopProfileList();
        }else
        if (onlineList != null && onlineList.getStage() == stage)
        {
            onlineList.remove();
        }else
        if (buySmilesDialog.getStage() == stage)
        {
            buySmilesDialog.remove();
        }else
        if (buyPackDialog.getStage() == stage)
        {
            buyPackDialog.remove();
        }else
        if (buyBackDialog.getStage() == stage)
        {
            buyBackDialog.remove();
        }else
        if (baseSettingsCheckList != null && baseSettingsCheckList.getStage() == stage)
        {
            RemoveCurrentCheckList();
        }else
        if (premiumDialog.getStage() == stage)
        {
            premiumDialog.remove();
        }else
        if (BigChatList != null && BigChatList.getStage() == stage)
        {
            BigChatList.remove();
        }else
        if (settingsList != null && settingsList.getStage() == stage)
        {
            settingsList.remove();
        }else
        if (exitDialog.getStage() == stage)
        {
            // Back while the exit dialog is up hides it, so on an otherwise empty screen repeated
            // presses toggle it.
            exitDialog.hide();
        }else
        if (statList != null && statList.getStage() == stage)
        {
            statList.remove();
        }else
        if (gameDelta != null && gameDelta.getStage() == stage)
        {
            gameDelta.remove();
        }else
        if (serverRulesGroup != null && serverRulesGroup.getStage() == stage)
        {
            serverRulesGroup.remove();
        }else
        if (ratingsTables[ratingCode] != null && ratingsTables[ratingCode].getStage() == stage)
        {
            // ratingCode must be a valid index into ratingsTables here.
            ratingsTables[ratingCode].remove();
        }else
        {
            stage.addActor(exitDialog);
            exitDialog.show();
        }

		return true;
	}

    @Override
    public void LoadResources() {
        super.LoadResources();

        // Icons are cut from one atlas in 128 by 128 cells; goldRegion alone is two cells wide.
        diamondRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 128, 768, 128, 128);
        goldRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 512, 896, 256, 128);
        closeButtonRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 384, 512, 128, 128);

        moneyGameRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 384, 640, 128, 128);
        figuraRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 256, 512, 128, 128);
        zamokRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 128, 512, 128, 128);
        kubikRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 640, 512, 128, 128);
        cupRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 640, 768, 128, 128);
        lampaDisableRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 384, 768, 128, 128);
        blitzRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 0, 512, 128, 128);
        ratingGameRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 0, 640, 128, 128);
        handsRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 256, 768, 128, 128);
        x2Region = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 128, 896, 128, 128);
        linkRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 0, 896, 128, 128);
        settingsRegion = new TextureRegion(LoadTexture("internetRes/serverIcons.png"), 128, 640, 128, 128);
        // Two 34 by 19 frames side by side, the second starting at x 34.
        privateReceiveRegion = new TextureRegion[2];
        privateReceiveRegion[0] = new TextureRegion(LoadTexture("internetRes/privateReceiveIcon.png"), 0, 0, 34, 19);
        privateReceiveRegion[1] = new TextureRegion(LoadTexture("internetRes/privateReceiveIcon.png"), 34, 0, 34, 19);

        Group settingsGroup = new Group();

        // Closing the agreement dialog hides the banner ad.
        settingsAgreeds = new VariantAndAgreedsCreator(gdxGame, null) {
            @Override
            public void onCloseAgreed() {
                cBaseInternetScreen.this.gdxGame.HideBanner();
            }
        };

        // Added before the background, so it is drawn beneath everything added later.
        stage.addActor(settingsGroup);

        InitDefaults();

        // The source height follows the screen aspect, e.g. an aspect of 2 takes 512 pixels, and
        // it is then stretched to the full width by 853.
        Image backgroundImage = CreateImage("backgrounds/BaseInternetScreen.jpg", 2, 13, 993, (int) (1024f / GdxGame.screenAspect));
        backgroundImage.setSize(GdxGame.SCREEN_WIDTH, 853);
        stage.addActor(backgroundImage);

        Image backImage = CreateImage("universal/arrowBack.png", 0, 0, 128, 64);
        SetImageBounds(backImage, mul * 39f + arrowSizeX / 2f, arrowSizeY / 2f + mul * 5f, arrowSizeX, arrowSizeY, Align.center);
        backImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        stage.addActor(backImage);

        // Stage-level listener, so the BACK key is caught whatever actor has focus. Non-input or
        // already stopped events pass through untouched; stopping the event keeps other listeners
        // from handling BACK twice.
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {
                if (!(event instanceof InputEvent) || event.isStopped()) {
                    return false;
                }

                InputEvent inputEvent = (InputEvent) event;

                if (inputEvent.getType() == InputEvent.Type.keyDown) {
                    if (inputEvent.getKeyCode() == Input.Keys.BACK) {
                        OnBackPressed();
                        event.stop();
                        return true;
                    }
                }

                return false;
            }
        });

        styleBoldTextColor = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, textColor);

        saveToGalery = CreateImage("internetRes/serverIcons.png", 512, 512, 128, 128);
        SetImageBounds(saveToGalery, GetScreenWidth() - 30, GetScreenHeight() - 30, 120, 120, Align.topRight);

        LoadTexture("universal/listSkrebka.png");


        Image rectBigChat = CreateImage("internetRes/bigRectangle.png");
        SetImageBounds(rectBigChat, openChatPos.x, openChatPos.y, openChatSize.x, openChatSize.y, Align.bottomLeft);
        rectBigChat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ShowPublicChat();
            }
        });
        stage.addActor(rectBigChat);


        starPremium = CreateImage("internetRes/serverIcons.png", 768, 256, 256, 256);
        // Hidden and half transparent until something shows it.
        SetImageBounds(starPremium, GetScreenHalfWidth(), GetScreenHeight() - GdxGame.screenAspect * 45, GdxGame.screenAspect * 100, GdxGame.screenAspect * 100, Align.center);
        starPremium.setColor(halfWhiteColor);
        starPremium.setVisible(false);
        stage.addActor(starPremium);

        String serverName;

        // Server games show the quoted server name with emojis filtered out; otherwise the title
        // is fixed.
        if (gdxGame.settings.internetServerGame) {
            String txt = "\"" + gdxGame.settings.internetServerName + "\"";

            txt = gdxGame.emojiSupport.FilterEmojis(txt);

            serverName = txt;
        } else {
            serverName = "Internet";
        }

        textStyle = new Label.LabelStyle(gdxGame.segoeFont, textColor);
        textStyleBold = new Label.LabelStyle(gdxGame.segoeFontBold, textColor);
        serverNameLabel = new TextObject(gdxGame.segoeFont, serverName, textColor);

        // Only server names are clickable, and the click does nothing until selfProfile has
        // arrived.
        if (gdxGame.settings.internetServerGame) {
            serverNameLabel.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    if (selfProfile != null) {
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        ShowSelfProfile();
                    }
                }
            });
        }

        // The length checks below count the two quote characters added around server names.
        float scale = GdxGame.screenAspect * 0.4f;

        if (serverName.length() > 12) {
            scale = GdxGame.screenAspect * 0.3f;
        }

        if (serverName.length() > 9) {
            scale = GdxGame.screenAspect * 0.35f;
        }

        serverNameLabel.setScale(scale);
        serverNameLabel.setPosition(GetScreenHalfWidth(), GetScreenHeight() - GdxGame.screenAspect * 40, Align.center);
        stage.addActor(serverNameLabel);

        InitSmilesRegions();

        InitOnlineButton();

        InitServerInfoStrings();

        // The ad purchase button exists only while ads are active.
        if (gdxGame.reklamaActive) {
            InitBuyReklamaButton();
        }

        InitServerButtons();
        InitGameIconsList();
        InitCancelButton();
        InitBuyBackDialog();
        InitBuyPackDialog();
        InitBuySmilesDialog();
        InitAddToBlackListDialog();
        InitPrivateChat();
        InitBigChat();
        InitSmallChatStrings();
        loadChat();
        InitPresents();

        // Check list is built only for server games.
        if (gdxGame.settings.internetServerGame) {
            InitBaseCheckList();
        }

        InitExitDialog();
        InitPremiumDialog();
        InitAvatarDialog();
        CreateUpdateDialog();

        CreateAnimatedLoadingIcon();

        RemoveProfileTextures();

        Test();

        // Chat test runs only outside server games.
        if (!gdxGame.settings.internetServerGame) {
            ChatTest(0);
        }
    }

    /**
     * Three status lines to the right of the write box: one at its vertical center, one 20 above,
     * one 15 below.
     */
    void InitServerInfoStrings() {
        serverInfoString = new Label("", textStyleBold);
        serverInfoString.setFontScale(GdxGame.screenAspect * 0.24f);
        serverInfoString.setPosition(writeChatPos.x + writeChatSize.x + 20f, writeChatPos.y + writeChatSize.y / 2f, Align.left);
        stage.addActor(serverInfoString);

        serverInfoString1 = new Label("", textStyleBold);
        serverInfoString1.setFontScale(GdxGame.screenAspect * 0.24f);
        serverInfoString1.setPosition(writeChatPos.x + writeChatSize.x + 20f, writeChatPos.y + writeChatSize.y / 2f + 20, Align.left);
        stage.addActor(serverInfoString1);

        serverInfoString2 = new Label("", textStyleBold);
        serverInfoString2.setFontScale(GdxGame.screenAspect * 0.24f);
        serverInfoString2.setPosition(writeChatPos.x + writeChatSize.x + 20f, writeChatPos.y + writeChatSize.y / 2f - 15, Align.left);
        stage.addActor(serverInfoString2);
    }

    public void InitMoneyButtons() {
        goldText = AddMoneyButton(goldButPos.x, goldButPos.y, goldButSize, goldRegion, new Color(0.85f, 0.75f, 0, 1), new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                gdxGame.playSound(gdxGame.assets.clickSound);

                ShowGoldList();

                // The list still opens and the video still loads; this only warns that at
                // videoMinMoney gold or more the video is not offered. Language 0 and 1 get their
                // own text, anything else gets English.
                if (goldPoints >= videoMinMoney) {
                    if (GetLang() == 0)
                        gdxGame.ShowToast("Видео доступно при менее " + videoMinMoney + " золота");
                    else if (GetLang() == 1) {
                        gdxGame.ShowToast("Відео доступне при менш " + videoMinMoney + " золота");
                    } else
                        gdxGame.ShowToast("Video available with less than " + videoMinMoney + " golds");
                }

                gdxGame.LoadRewardVideo(); // грузим
            }
        });

        // The diamond counter sits directly under the gold one with a 5 unit gap and gets no click
        // listener.
        diamondText = AddMoneyButton(goldButPos.x, goldButPos.y - goldButSize.y - 5, goldButSize, diamondRegion, new Color(0.2f, 0.5f, 0.8f, 1), null);

    }

    void InitOnlineButton() {
        Image onlineBut = CreateImage("universal/button.png");
        SetImageBounds(onlineBut, onlineButPos.x, onlineButPos.y, onlineButSize.x, onlineButSize.y, Align.center);
        onlineBut.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                ShowOnlineList();
            }
        });
        stage.addActor(onlineBut);

        // Square icon sized from the button height, e.g. height 85 gives 50. Not touchable, so
        // taps reach onlineBut beneath it.
        globusImage = CreateImage("internetRes/serverIcons.png", 256, 256, 256, 256);
        globusImage.setSize(onlineButSize.y / 1.7f, onlineButSize.y / 1.7f);
        globusImage.setPosition(onlineButPos.x - onlineButSize.x / 2.25f, onlineButPos.y, Align.left);
        globusImage.setTouchable(Touchable.disabled);
        stage.addActor(globusImage);

        onlineButText = new Label("", textStyle);
        onlineButText.setAlignment(Align.left, Align.left);
        // Horizontal scale is smaller than vertical, which narrows the text to fit beside the
        // globe.
        onlineButText.setFontScale(GdxGame.screenAspect * 0.21f, GdxGame.screenAspect * 0.24f);
        onlineButText.setPosition(globusImage.getX(Align.right) + 8, onlineButPos.y, Align.left);
        onlineButText.setColor(Color.BLACK);
        onlineButText.setTouchable(Touchable.disabled);
        stage.addActor(onlineButText);
    }

    /**
     * The write box is built twice, once on the stage and once inside BigChatList, so it works in
     * both chat views; BigChatList must exist before this call.
     */
    void InitButtonWriteToChat() {
        Image checkListBack = new Image(gdxGame.assets.ninePatchWhiteThin);
        SetImageBounds(checkListBack, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, Align.bottomLeft);
        checkListBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ShowEnterTextChatDialog(false);
            }
        });

        checkListBack.setColor(Color.BLACK);
        stage.addActor(checkListBack);


        Image kreslo = CreateImage("internetRes/serverIcons.png", 768, 768, 256, 207);
        SetImageBounds(kreslo, checkListBack.getX(Align.center), checkListBack.getY(Align.center), writeChatSize.y * 0.96f, writeChatSize.y * 0.95f, Align.center);
        kreslo.setTouchable(Touchable.disabled);
        stage.addActor(kreslo);


        Image checkListBigChat = new Image(gdxGame.assets.ninePatchWhiteThin);
        SetImageBounds(checkListBigChat, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, Align.bottomLeft);
        checkListBigChat.setColor(Color.BLACK);
        checkListBigChat.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ShowEnterTextChatDialog(false);


            }
        });

        BigChatList.addActor(checkListBigChat);


        Image kreslobigChat1 = CreateImage("internetRes/serverIcons.png", 768, 768, 256, 207);
        SetImageBounds(kreslobigChat1, checkListBigChat.getX(Align.center), checkListBigChat.getY(Align.center), writeChatSize.y * 0.96f, writeChatSize.y * 0.95f, Align.center);
        kreslobigChat1.setTouchable(Touchable.disabled);
        BigChatList.addActor(kreslobigChat1);

    }


    void ShowEnterTextChatDialog(final boolean isPrivate) {
        // Set before the dialog opens so the mode is known while the prompt is showing.
        privateChatWrite = isPrivate;

        int textLength = 120;

        // Default limit is 120 characters; these two server IDs allow 200.
        if (gdxGame.settings.internetServerID == 612 || gdxGame.settings.internetServerID == 3) {
            textLength = 200;
        }

        String[] titles = new String[]{"Общий чат", "Загальний чат", "Global chat"};
        String[] chatName = new String[]{"Введите сообщение", "Введіть повідомлення", "Enter message"};

        if (isPrivate) {
            titles = new String[]{"Приватный чат", "Приватний чат", "Private chat"};
        }

        // Titles are indexed by GetLang(), so it must return 0, 1 or 2.
        ShowSimpleEnterOneLineDialogNew(titles[GetLang()], chatName[GetLang()], "", textLength, new TextPromptListener() {

            @Override
            public void confirm(String input) {
                if (gdxGame == null) return;
                if (gdxGame.netClient == null) return;

                // The send path is chosen by activeChat, not isPrivate: with an open private chat
                // the text goes out privately even from the public entry box, and with no active
                // chat a private request sends nothing. Empty input is never sent.
                if (activeChat == null) {
                    if (!isPrivate) {
                        if (input.length() > 0 && gdxGame.netClient != null) { // шлем сообщение чата
                            SendChatMessage(input);
                        }
                    }
                } else {
                    if (input.length() > 0 && gdxGame.netClient != null) { // шлем сообщение чата
                        SendPrivateMessage(input);
                    }
                }

            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Red, black and blue styles all use the small font; blue follows textColor.
     */
    void InitSmallChatStrings() {
        styleRed = new Label.LabelStyle(gdxGame.segoeSmallFont, new Color(0.5f, 0, 0, 1));
        styleBlack = new Label.LabelStyle(gdxGame.segoeSmallFont, Color.BLACK);
        styleBlue = new Label.LabelStyle(gdxGame.segoeSmallFont, textColor);

        float size = GdxGame.screenAspect * 21;

        for (int i = smallChatStrings.length - 1; i >= 0; i--) {
            // Lines start as a single space rather than empty text.
            smallChatStrings[i] = new LabelFade(" ", styleBlack);
            smallChatStrings[i].setPosition(openChatPos.x + 10, openChatPos.y + openChatSize.y * 0.93f - i * size, Align.topLeft);
            // Not touchable, so taps fall through to rectBigChat and still open the public chat.
            smallChatStrings[i].setTouchable(Touchable.disabled);
            stage.addActor(smallChatStrings[i]);
        }
    }

	/**
	 * The shop, task and time bonus buttons exist only for server games. The rating and help
	 * buttons are always created.
	 */
	void InitServerButtons()
	{
		if(gdxGame.settings.internetServerGame)
			{
			butShop = CreateImage("internetRes/serverIcons.png", 0, 0, 256, 256);
			butShop.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
			butShop.setPosition(SETTINGS_BUTTON_POS.x, SETTINGS_BUTTON_POS.y,
					Align.center);

			// Inside the anonymous listener, this refers to the listener, so the screen is
			// captured here for the shop constructor.
			cBaseInternetScreen scr = this;
			butShop.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					// The shop is rebuilt only when one already exists. The old actor is removed
					// first so two shops never sit on the stage.
					if(shop!=null) {
						gdxGame.playSound(gdxGame.assets.clickSound);
						shop.remove();
						shop = new cInternetShop(scr,0);
						shop.Show(stage);
					}
				}
			});
			stage.addActor(butShop);
			butTask = CreateImage("internetRes/serverIcons.png", 512, 256, 256, 256);
			butTask.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
			butTask.setPosition(TASK_BUTTON_POS.x, TASK_BUTTON_POS.y,
					Align.center);

			butTask.addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y)
				{
					super.clicked(event, x, y);
					// Stops any running animation on the button and resets its rotation. The
					// rotation uses the centre origin set below.
					butTask.clearActions();
					butTask.setRotation(0);
					gdxGame.playSound(gdxGame.assets.clickSound);
					if(tasks!=null)
					{
						tasks.remove();
					}
					//send task request
					if(gdxGame.netClient!=null)
					{
						stage.addActor(animateIcon);
						gdxGame.netClient.SendObject(new cSocketMessage.GetTasksMessage());
					}
				}
			});

			// The task button starts hidden, and nothing in this method shows it.
			butTask.setVisible(false);

			butTask.setOrigin(Align.center);
			stage.addActor(butTask);
		}
		butRating = CreateImage("internetRes/serverIcons.png", 256, 0, 256, 256);
		butRating.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
		butRating.setPosition(RATING_BUTTON_POS.x, RATING_BUTTON_POS.y,
				Align.center);
		butRating.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Ratings tables are cached per ratingCode. A cached table is shown again without
				// a network request.
				if(ratingsTables[ratingCode]!=null)
				{
					gdxGame.playSound(gdxGame.assets.clickSound);
					stage.addActor(ratingsTables[ratingCode]);
					return;
				}

				//send ratings request
				cSocketMessage.GetRatingMessage msg = new cSocketMessage.GetRatingMessage();
				msg.lastTime = lastRatingsTime;
				try {
				if (gdxGame.netClient != null)
					gdxGame.netClient.SendObject(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The waiting icon is added even when there is no client or the send threw an
				// exception.
				stage.addActor(animateIcon);
			}
		});
		butRating.setVisible(true);
		stage.addActor(butRating);

		Image imHelp = CreateImage("internetRes/serverIcons.png", 512, 0, 256, 256);
		imHelp.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
		imHelp.setPosition(HELP_BUTTON_POS.x, HELP_BUTTON_POS.y,
				Align.center);

		imHelp.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// The rules group is built on first use and reused after that.
				if(serverRulesGroup==null)
					serverRulesGroup = cr.Create("Server");
				gdxGame.playSound(gdxGame.assets.clickSound);
				stage.addActor(serverRulesGroup);
				serverRulesGroup.setVisible(true);
				rulesActive = true;
			}
		});
		stage.addActor(imHelp);
		if(gdxGame.settings.internetServerGame) {
			butTimeBonus = CreateImage("internetRes/serverIcons.png", 768, 0, 256, 256);
			butTimeBonus.setSize(BUTTON_SIZE.x, BUTTON_SIZE.y);
			butTimeBonus.setPosition(STAT_BUTTON_POS.x, STAT_BUTTON_POS.y,
					Align.center);
			butTimeBonus.setOrigin(Align.center);

			butTimeBonus.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);
					if (bonusMessage != null) {
						butTimeBonus.clearActions();
						butTimeBonus.setRotation(0);

						// Elapsed time since the server start is split into hours, minutes and
						// seconds, with hours not wrapped at 24. For example, 3,725,000 ms gives
						// 01:02:05.
						long timeInMsec = System.currentTimeMillis() - timeToStartServer;
						timeStr = String.format("%02d:%02d:%02d", timeInMsec / (1000 * 60 * 60),
								timeInMsec % (1000 * 60 * 60) / (1000 * 60),
								timeInMsec % (1000 * 60) / (1000));
						timeLbl.setText(timeStr);
						// There are five bonus slots, so bonusTime, box and bonusActivate must
						// each cover indices 0 to 4. A slot unlocks once enough time has passed
						// and it has not been taken yet.
						for (int i = 0; i < 5; i++) {
							if (!bonusActivate.get(i) && timeInMsec >= bonusTime[i]) {
								Image im = box[i];
								// A zero green channel marks a box that has not been unlocked yet.
								// Turning it green means the TakeBonus listener is added only once
								// per box, however often the list is reopened.
								if (im.getColor().g == 0) {
									im.setColor(0, 0.7f, 0, 1);
									final int nBonus = i;
									im.addListener(new ClickListener() {
										public void clicked(InputEvent event, float x, float y) {
											super.clicked(event, x, y);
											TakeBonus(nBonus);
										}
									});
								}
							}
						}
						stage.addActor(timeBonusList);
					}
				}
			});
			butTimeBonus.setVisible(false);
			stage.addActor(butTimeBonus);
		}
	}

	void ShowReklamaButton()
	{		if(canBuyReklama && gdxGame.reklamaActive) {
			if (reklamaButton != null) {
				reklamaButton.setVisible(true);
				if (goldPoints >= reklamaPrice)
				{
					reklamaButton.setColor(Color.WHITE);
					reklamaButton.setTouchable(Touchable.enabled);
					int k = 0;
					for (Actor act : reklamaButton.getChildren()) {
						if (k++ > 0) {
							act.setColor(textColor);
						} else
							act.setTouchable(Touchable.enabled);
					}
				} else {
					if (reklamaButton != null) {
						reklamaButton.setColor(halfWhiteColor);
						reklamaButton.setTouchable(Touchable.disabled);
						int k = 0;
						for (Actor act : reklamaButton.getChildren()) {
							if (k++ > 0) {
								act.setColor(textHalfColor);
							} else
								act.setTouchable(Touchable.disabled);
						}
					}
				}
			}
		}
	}
	void InitCancelButton()
	{
		cancelButton = new Group();
		// The button is two icons plus one gap wide and half as high. With a size of 100 and a gap
		// of 10 this gives 210 by 105.
		Vector2 buttonSize = new Vector2(BUTTON_SIZE.x*2 + buttonsDS,(BUTTON_SIZE.x*2 + buttonsDS)/2);
		// The button is anchored by its top right corner, 20 px from the right edge, level with
		// the bottom of zak[3]. zak must already hold at least four images.
		Vector2 cancelCoord = new Vector2(GetScreenWidth() - 20, zak[3].getY(Align.bottom));
		Image im = new Image(gdxGame.assets.ninePatchWhiteThin);
		im.setColor(textColor);
		im.setSize(buttonSize.x,buttonSize.y);
		im.setPosition(cancelCoord.x,cancelCoord.y,Align.topRight);
		im.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				cancelButton.setVisible(false);
				gdxGame.playSound(gdxGame.assets.clickSound);
				if(activeWaitGame>0)
				{
					Group g = gameIcons[activeWaitGame];
					g.getChildren().get(0).clearActions();
					g.getChildren().get(0).setColor(Color.WHITE);
				}
				// -1 marks that no game or room is being waited for.
				activeWaitGame = -1;
				roomConnectedID = -1;
				//send to server
				cSocketMessage.cMessageOK msgOK = new cSocketMessage.cMessageOK();
				msgOK.id=2;//cancel search
				if(gdxGame.netClient!=null)
					gdxGame.netClient.SendObject(msgOK);
				// Both a cancel-search reply and a close-room message are sent to the server.
				cSocketMessage.PlayerCloseRoomMessage out = new cSocketMessage.PlayerCloseRoomMessage();
				if(gdxGame.netClient!=null)
					gdxGame.netClient.SendObject(out);
			}
		});
		cancelButton.addActor(im);
		TextActor txt = new TextActor(gdxGame.segoeFont,
				new String[]{"Отмена","Вiдмiна","Cancel"}[GetLang()]);
		txt.setScale(GdxGame.screenAspect*0.3f);
		txt.setColor(textColor);
		txt.setPosition(im.getX(Align.center), im.getY(Align.center), Align.center);
		txt.setTouchable(Touchable.disabled);
		cancelButton.addActor(txt);

		cancelButton.setVisible(false);
		stage.addActor(cancelButton);
	}


	void InitBuyReklamaButton()
	{
		reklamaButton = new Group();
		Vector2 buttonSize = new Vector2(BUTTON_SIZE.x*2 + buttonsDS,(BUTTON_SIZE.x*2 + buttonsDS)/2);

		Vector2 menuCoord = new Vector2(SETTINGS_BUTTON_POS.x - BUTTON_SIZE.x/2,RATING_BUTTON_POS.y + BUTTON_SIZE.x/2 + buttonsDS);

		Image im = new Image(gdxGame.assets.ninePatch);

		im.setSize(buttonSize.x,buttonSize.y);
		im.setPosition(menuCoord.x, menuCoord.y,Align.bottomLeft);

		im.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				String quest = new String[]{"Отключить рекламу за " + reklamaPrice,
						"Вiдключити рекламу за " + reklamaPrice,
						"Disable ads for "+reklamaPrice + " gold"}[gdxGame.settings.language];
				String QQQ = new String[]{"на 5 дней?","на 5 днів?","for 5 days?"}[GetLang()];
				cSimpleDialog dialog = CreateSimpleQuestionDialog(quest,QQQ,new ClickListener(){
					public void clicked(InputEvent event, float x, float y)
					{
						super.clicked(event, x, y);
						if(gdxGame.netClient!=null)
							gdxGame.netClient.SendObject(new cSocketMessage.BuyReklamaMessage());
						// Gold is deducted and saved locally as soon as the user confirms.
						goldPoints-=reklamaPrice;
						// The gold label is created lazily.
						if(goldText==null)
							InitMoneyButtons();
						goldText.setText(String.valueOf(goldPoints));
						gdxGame.settings.internetGold = goldPoints;
						// When gold drops near the video minimum, a reward video load is started
						// and timed.
						if(goldPoints < (videoMinMoney + 20))
						{
							timeToStartInitVideo = System.currentTimeMillis();
							gdxGame.LoadRewardVideo();
						}
					}
				});
				ShowSimpleDialog(dialog);
			}
		});
		// The image starts untouchable and the group starts half white. ShowReklamaButton enables
		// it once the player has enough gold.
		im.setTouchable(Touchable.disabled);
		reklamaButton.addActor(im);
		TextActor txt = new TextActor(gdxGame.segoeFontBold,
				new String[]{"Отключить","Вiдключити","Disable ads"}[GetLang()]);
		txt.setScale(0.5f);
		txt.setPosition(im.getX(Align.center),im.getY(Align.center)
				+ (buttonSize.y/2.f) - 20, Align.center);
		txt.setTouchable(Touchable.disabled);
		reklamaButton.addActor(txt);
		// Languages 0 and 1 need a second line of text for the label.
		if(GetLang()<2) {
			txt = new TextActor(gdxGame.segoeFontBold, "рекламу");
			txt.setScale(0.5f);
			txt.setPosition(im.getX(Align.center), im.getY(Align.center)
					+ (buttonSize.y / 2.f) - 40, Align.center);
			txt.setTouchable(Touchable.disabled);
			reklamaButton.addActor(txt);
		}
		txtBuyReklamaGold = new TextActor(gdxGame.segoeFontBold,String.valueOf(reklamaPrice));
		txtBuyReklamaGold.setScale(0.8f);
		txtBuyReklamaGold.setPosition(im.getX(Align.center)+ (buttonSize.x/2.f) - 15,
				im.getY(Align.center)
				+ (buttonSize.y/2.f) - 70, Align.right);
		txtBuyReklamaGold.setTouchable(Touchable.disabled);
		reklamaButton.addActor(txtBuyReklamaGold);
		reklamaButton.setColor(halfWhiteColor);

		reklamaButton.setVisible(false);
		stage.addActor(reklamaButton);
	}
	void InitExitDialog()
	{
		//Exit Dialog
		String str = new String[]{"Выход. Вы уверены?","Вихiд. Ви впевнені?","Leave game. Are you sure?"}[gdxGame.settings.language];
		exitDialog = new cSimpleDialog(this,str);
		String answers[] = new String[]{"Да","Так","Yes"};
		exitDialog.AddButton(answers[gdxGame.settings.language],new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// The network is reset before switching screens. The full-screen ad is shown after
				// the new screen is set (setScreen disposes this screen, which drops its gdxGame).
				GdxGame game = gdxGame;
				game.ResetNetwork();
				game.setScreen(new cOnlineScreen(game));
				game.ShowFullScreenAD("changeScreen");
			}}, false);
		answers = new String[]{"Нет","Нi","No"};
		exitDialog.AddButton(answers[gdxGame.settings.language]);
	}
	void InitBuyBackDialog()
	{
		String str = new String[]{"Купить рубашку?","Купити сорочку?","Buy card back?"}[gdxGame.settings.language];
		buyBackDialog = new cSimpleDialog(this,str);
		String answers[] = new String[]{"Да","Так","Yes"};
		backDialogYes = buyBackDialog.AddButton(answers[gdxGame.settings.language],new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// The purchase is sent only when the player has enough gold and no earlier
				// purchase is still awaiting a reply. waitBuyAnswer is not cleared here.
				if(goldPoints >= currentDialogPrice) {
					if(waitBuyAnswer==false) {
						cSocketMessage.cBuyBack msg = new cSocketMessage.cBuyBack();
						// The pack index is sent as a byte, so values above 127 wrap to negative
						// numbers.
						msg.nBack = (byte) lastPack;
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(msg);
						buyBackDialog.remove();
						waitBuyAnswer = true;
					}
				}
			}}, true);
		answers = new String[]{"Нет","Нi","No"};
		buyBackDialog.AddButton(answers[gdxGame.settings.language]);
		buyBackDialog.setVisible(true);
	}
	void InitBuyPackDialog()
	{
		String str = new String[]{"Купить колоду?","Купити колоду?","Buy card pack?"}[gdxGame.settings.language];
		buyPackDialog = new cSimpleDialog(this,str);
		String answers[] = new String[]{"Да","Так","Yes"};
		packDialogYes = buyPackDialog.AddButton(answers[gdxGame.settings.language],new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				if(goldPoints >= currentDialogPrice) {
					if(waitBuyAnswer==false) {
						cSocketMessage.cBuyPack msg = new cSocketMessage.cBuyPack();
						msg.nPack = (byte) lastPack;
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(msg);
						buyPackDialog.remove();
						waitBuyAnswer = true;
					}
				}
			}}, true);
		answers = new String[]{"Нет","Нi","No"};
		buyPackDialog.AddButton(answers[gdxGame.settings.language]);
		buyPackDialog.setVisible(true);
	}
    /**
     * Yes sends the buy request for lastPack and closes the dialog. No only closes it.
     */
    void InitBuySmilesDialog() {
        buySmilesDialog = new cSimpleDialog(this, new String[] {"Купить смайлы?", "Купити смайли?", "Buy smiles?"} [gdxGame.settings.language]);
        smileDialogYes = buySmilesDialog.AddButton(new String[] {"Да", "Так", "Yes"} [gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // waitBuyAnswer blocks a second purchase until the server replies. The gold check
                // uses the balance known to the client.
                if (goldPoints >= currentDialogPrice && !waitBuyAnswer) {
                    cSocketMessage.cBuySmile mess = new cSocketMessage.cBuySmile();
                    // The pack index is narrowed to a byte, so values above 127 arrive negative.
                    mess.nSmile = (byte) lastPack;
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(mess);

                    buySmilesDialog.remove();
                    smilesList = null;
                    waitBuyAnswer = true;
                }
            }
        }, true);

        buySmilesDialog.AddButton(new String[] {"Нет", "\u041di", "No"} [gdxGame.settings.language]);

        buySmilesDialog.setVisible(true);
    }

    /**
     * Shows the confirmation dialog for blacklisting the active profile.
     */
    public void ShowAddToBlackListDialog(int profileIndex) {
        addToBlackListDialog.setVisible(true);
        stage.addActor(addToBlackListDialog);
    }
    void InitAddToBlackListDialog() {
        addToBlackListDialog = new cSimpleDialog(this, addToBlackStr + "?");
        addToBlackListDialog.AddButton(new String[] {"Да", "Так", "Yes"} [gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The target is whichever profile is active when Yes is clicked. Nothing happens
                // if there is none.
                cInternetProfile profile = GetActiveProfile();

                if (profile != null) {
                    // The local enemies string gets the id wrapped in '|' on both sides, matching
                    // what is sent to the server.
                    selfProfile.accountData.enemies = selfProfile.accountData.enemies + "|" + profile.data.id + "|";
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(new cSocketMessage.cAddToBlackList(profile.data.id));

                    addToBlackListDialog.remove();
                    profile.list.UpdateAddToBlackList();
                }
            }
        }, true);

        addToBlackListDialog.AddButton(new String[] {"Нет", "\u041di", "No"} [gdxGame.settings.language]);

        addToBlackListDialog.setVisible(true);
    }
    /**
     * The premium offer dialog. The Yes button is labelled with the price.
     */
    void InitPremiumDialog() {
        String dNames[] = {"Купить премиум статус на 15 дней?",
                "Купити прем\u0456ум статус на 15 дн\u0456в?",
                "Buy premium status for 15 days?"};

        String dText1[] = {"На 5% меньше падение ", "На 5% менше пад\u0456ння ", "5% less fall "};
        String dText2[] = {"рейтинга при поражении.", "рейтингу при уражен\u043d\u0456.", "rating when defeated."};
        String dText3[] = {"В три раза больше игр на рейтинг.",
                "У три рази б\u0456льше \u0456гор на рейтинг.",
                "Three times more games on the rating."};

        premiumDialog = new cSimpleDialog(this, gdxGame.segoeFontBold, dNames[GetLang()],
                dText1[GetLang()] + dText2[GetLang()], dText3[GetLang()], 0.8f, 0.67f, 0.67f);

        // The button shows premiumPrice as it was at init time, but the click checks the current
        // value.
        premiumDialogYes = premiumDialog.AddButton("" + premiumPrice, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (goldPoints >= premiumPrice) {
                    cSocketMessage.cBuyPremiumMessage mess = new cSocketMessage.cBuyPremiumMessage();
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(mess);

                    premiumDialog.remove();
                    waitBuyAnswer = true;
                }
            }
        }, true);

        premiumDialog.AddButton(new String[] {"Нет", "\u041di", "No"} [gdxGame.settings.language]);

    }

    @Override
    void update(float delta) {
        // Without a client or connection, fall back to cOnlineScreen and return at once, so
        // nothing below touches netClient.
        if (gdxGame.netClient == null) {
            gdxGame.ResetNetwork();
            gdxGame.setScreen(new cOnlineScreen(gdxGame));
            return;
        }
        else if (!gdxGame.netClient.connected) {
            gdxGame.ShowToast(new String[] {"Связь с сервером потеряна.", "Зв'язок з сервером втрачено.", "Connection lost."});
            gdxGame.ResetNetwork();
            gdxGame.setScreen(new cOnlineScreen(gdxGame));
            return;
        }

        // Pings every 10 s of frame time, counted down by delta.
        timeToPing -= delta;
        if (timeToPing < 0) {
            timeToPing = 10;
            gdxGame.netClient.SendObject(pingMessage);
        }

        if (butTimeBonus != null && butTimeBonus.isVisible()) {
            long currentTime = System.currentTimeMillis();

            // The timer text and bonus unlocks are refreshed at most every 500 ms, not every
            // frame.
            if ( currentTime - prevTimeUpdate > 500) {
                long timePassed = currentTime - timeToStartServer;

                if (timeBonusList.getStage() == stage) {
                    // Elapsed time as hh:mm:ss, e.g. 3 725 000 ms gives 01:02:05. Hours are not
                    // wrapped at 24.
                    timeStr = String.format("%02d:%02d:%02d", (timePassed / 3600000), (timePassed % 3600000) / 60000, (timePassed % 60000) / 1000);
                    timeLbl.setText(timeStr);
                }

                boolean needAnim = false;
                for (int i = 0; i < 5; i++) {
                    // A box whose green channel is 0 is still locked. Setting it to 0.7 marks it
                    // unlocked, so the click listener is added only once per box, not every 500
                    // ms. A set bit in bonusActivate means that bonus has already been taken.
                    if ( !bonusActivate.get(i) && timePassed >= bonusTime[i] && box[i].getColor().g == 0) {
                        box[i].setColor(0, 0.7f, 0f, 1);
                        int nBonus = i;
                        box[i].addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                TakeBonus(nBonus);
                            }
                        });
                        needAnim = true;
                    }
                }

                // The statistics button is animated only while the bonus list is off the stage,
                // i.e. the player cannot already see the unlocked box.
                if (needAnim) {
                    if (timeBonusList.getStage() != stage)
                        AnimateStatisticButton();
                }

                prevTimeUpdate = currentTime;
            }
        }

        // Handles at most 100 queued messages per frame. Stops early when the queue is empty or a
        // message has set startGame, so nothing after the game start is handled on this screen.
        for (int i = 0; i < 100; i++)
            if ( !CheckMessages() || startGame)
                break;

        if (needUpdateOnline)
            onlineButText.setText(numFreePlayers + "/" + numOnlinePlayers);
    }
    void InitGameIconsList() {

        // Screens narrower than 1.7:1 get smaller icons and icon text.
        if ( GetScreenWidth() / GetScreenHeight() < 1.7 ) {
            iconMul = 0.86f;
            iconTextMul = 0.86f;
        }
        else {
            iconMul = 0.93f;
            iconTextMul = 0.93f;
        }

        InitGameIconsListGroup(0);
        InitGameIconsListGroup(1);
        InitGameIconsListGroup(2);
        InitGameIconsListGroup(3);

        // Only group 0 starts visible, matching the starting tab. The tab listeners switch the
        // groups afterwards.
        iconsTypeGroup[1].setVisible(false);
        iconsTypeGroup[2].setVisible(false);
        iconsTypeGroup[3].setVisible(false);

        // The positions are set up after all four groups exist.
        InitGameIconsPos();
        InitBoardGameIconsPos();

        AddPopularGameIcons();
        AddBoardGameIcons();
        AddServerGameIcons();
        // Must run after the other three Add*GameIcons calls: only the gambling icons get the
        // extra 0.2 scale.
        iconMul = iconMul + 0.2f;
        AddAzartGameIcons();
    }

    /**
     * Builds tab group n: the four tabs, the list frame and the tab labels, with tab n on top.
     */
    void InitGameIconsListGroup(int n) {
        iconsTypeGroup[n] = new Group();

        // Height of the free space between the top of the chat button and the bottom of the online
        // button. The list is centred in it and is 30 wider than the chat button.
        float height = (onlineButPos.y - onlineButSize.y / 2) - (openChatPos.y + openChatSize.y);
        typeListPos = new Vector2(openChatPos.x + openChatSize.x / 2, openChatPos.y + openChatSize.y + height / 2);
        typeListSize = new Vector2(openChatSize.x + 30,  height);



        // Each tab is a quarter of the list height less a 10 margin. For example, a height of 410
        // gives 100, or 70 when the screen aspect is below 1.65.
        Vector2 frameImage = new Vector2(GetScreenWidth() - typeListSize.x - 10,
                (typeListSize.y - 10) / 4);

        if (GdxGame.screenAspect < 1.65f)
            frameImage.y = frameImage.y * 0.7f;


        zak[0] = CreateImage("internetRes/typeZakladka.png", 6, 8, 220, 105);
        zak[1] = CreateImage("internetRes/typeZakladka.png", 6, 123, 215, 105);

        zak[2] = CreateImage("internetRes/typeZakladka.png", 4, 240, 230, 115);
        zak[3] = CreateImage("internetRes/typeZakladka.png", 4, 366, 220, 110);

        SetImageBounds(zak[0], typeListPos.x + (typeListSize.x) / 2 - frameImage.x / 5, typeListPos.y + frameImage.y * 1.3f, frameImage.x, frameImage.y, Align.left);
        SetImageBounds(zak[1], typeListPos.x + (typeListSize.x) / 2 - frameImage.x / 5, typeListPos.y + frameImage.y * 0.4f, frameImage.x, frameImage.y, Align.left);
        SetImageBounds(zak[2], typeListPos.x + (typeListSize.x) / 2 - frameImage.x / 5, typeListPos.y - frameImage.y * 0.4f, frameImage.x, frameImage.y, Align.left);
        SetImageBounds(zak[3], typeListPos.x + (typeListSize.x) / 2 - frameImage.x / 5, typeListPos.y - frameImage.y * 1.2f, frameImage.x, frameImage.y, Align.left);

        zak[0].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Clicking the tab that is already selected does nothing and plays no sound.
                if (currentGamesType != 0) {
                    iconsTypeGroup[0].setVisible(true);
                    iconsTypeGroup[1].setVisible(false);
                    iconsTypeGroup[2].setVisible(false);
                    iconsTypeGroup[3].setVisible(false);

                    currentGamesType = 0;
                    gdxGame.playSound(gdxGame.assets.bookSound);
                }
            }
        });

        zak[1].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (currentGamesType != 1) {
                    iconsTypeGroup[0].setVisible(false);
                    iconsTypeGroup[1].setVisible(true);
                    iconsTypeGroup[2].setVisible(false);
                    iconsTypeGroup[3].setVisible(false);

                    currentGamesType = 1;
                    gdxGame.playSound(gdxGame.assets.bookSound);
                }
            }
        });

        zak[2].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (currentGamesType != 2) {
                    iconsTypeGroup[0].setVisible(false);
                    iconsTypeGroup[1].setVisible(false);
                    iconsTypeGroup[2].setVisible(true);
                    iconsTypeGroup[3].setVisible(false);

                    currentGamesType = 2;
                    gdxGame.playSound(gdxGame.assets.bookSound);
                }
            }
        });

        zak[3].addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (currentGamesType != 3) {
                    iconsTypeGroup[0].setVisible(false);
                    iconsTypeGroup[1].setVisible(false);
                    iconsTypeGroup[2].setVisible(false);
                    iconsTypeGroup[3].setVisible(true);

                    currentGamesType = 3;
                    gdxGame.playSound(gdxGame.assets.bookSound);
                }
            }
        });

        // Z-order: the unselected tabs go in before the frame and the selected tab (index n) after
        // it, so only tab n draws over the frame. Each of the four groups has its own tab images,
        // because zak[] is refilled on every call.
        for (int i = 0; i < zak.length; i++)
            if (i != n)
                iconsTypeGroup[n].addActor(zak[i]);

        Image frame = CreateImage("internetRes/typeList.png", 0, 0, 1024, 350);
        SetImageBounds(frame, typeListPos.x, typeListPos.y, typeListSize.x, typeListSize.y, Align.center);
        iconsTypeGroup[n].addActor(frame);

        for (int i = 0; i < zak.length; i++)
            if (i == n)
                iconsTypeGroup[n].addActor(zak[i]);

        String popularStr[] = {"Популярные", "Популярнi", "Popular"};
        String boardStr[] = {"Настольные", "Наст\u0456льн\u0456", "Board"};
        String serverStr[] = {"С сервером", "З сервером", "Server"};
        String azartStr[] = {"Азартные", "Азартн\u0456", "Gambling"};

        // On iOS the popular and gambling tabs are labelled Card and Card 2.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            popularStr = new String[] {"Карточные", "Картков\u0456", "Card"};
            azartStr = new String[] {"Карточные 2", "Картков\u0456 2", "Card 2"};
        }

        cardTxt[n] = new TextActor(gdxGame.segoeFontBold, popularStr[GetLang()]);
        cardTxt[n].setScale(GdxGame.screenAspect * 0.35f);
        cardTxt[n].setColor(textColor);
        cardTxt[n].setRotation(1);
        cardTxt[n].setPosition(zak[0].getX(Align.center) + 20, zak[0].getY(Align.center), Align.center);
        cardTxt[n].setTouchable(Touchable.disabled);
        iconsTypeGroup[n].addActor(cardTxt[n]);

        boardTxt[n] = new TextActor(gdxGame.segoeFontBold, boardStr[GetLang()]);
        boardTxt[n].setScale(GdxGame.screenAspect * 0.35f);
        boardTxt[n].setColor(textColor);
        boardTxt[n].setRotation(-2);
        boardTxt[n].setPosition(zak[2].getX(Align.center) + 20, zak[2].getY(Align.center), Align.center);
        boardTxt[n].setTouchable(Touchable.disabled);
        iconsTypeGroup[n].addActor(boardTxt[n]);

        TextActor serverTxt = new TextActor(gdxGame.segoeFontBold, serverStr[GetLang()]);
        serverTxt.setScale(GdxGame.screenAspect * 0.35f);
        serverTxt.setColor(textColor);
        serverTxt.setRotation(-2);
        serverTxt.setPosition(zak[3].getX(Align.center) + 20, zak[3].getY(Align.center), Align.center);
        serverTxt.setTouchable(Touchable.disabled);
        iconsTypeGroup[n].addActor(serverTxt);

        // The labels do not follow array order. Tab 0 is popular/card, tab 1 gambling, tab 2
        // board, tab 3 server, matching the zak[] each label is centred on.
        azartTxt[n] = new TextActor(gdxGame.segoeFontBold, azartStr[GetLang()]);
        azartTxt[n].setScale(GdxGame.screenAspect * 0.35f);
        azartTxt[n].setColor(textColor);
        azartTxt[n].setRotation(-2);
        azartTxt[n].setPosition(zak[1].getX(Align.center) + 20, zak[1].getY(Align.center), Align.center);
        azartTxt[n].setTouchable(Touchable.disabled);
        iconsTypeGroup[n].addActor(azartTxt[n]);

        stage.addActor(iconsTypeGroup[n]);
    }

    // обрабатывает одно сообщение сервера; false если сообщений нет
    boolean CheckMessages() {
        // Handles at most one queued message per call. It returns false only when the queue is
        // empty, so a caller can loop until false. Every branch matches the exact runtime class
        // with getClass(), so a subclass never falls into its parent's branch. The first matching
        // branch wins.
        Object object = gdxGame.netClient.GetMessage();
        if (object != null) {

            if(object.getClass()==cSocketMessage.YoumoneyConfirmation.class){
                cSocketMessage.YoumoneyConfirmation confirm = (cSocketMessage.YoumoneyConfirmation)(object);
                Gdx.net.openURI(confirm.url);
                // The busy icon stays on stage until a later reply removes it.
                stage.addActor(animateIcon);
                return true;
            }

            if(object.getClass()==cSocketMessage.SendedMoneyMsg.class){
                cSocketMessage.SendedMoneyMsg msg = (cSocketMessage.SendedMoneyMsg)(object);
                OnSendMoney(msg.gold, msg.num, msg.name);
                return true;
            }

            if (object.getClass() == cSocketMessage.SetNumGameViewers.class) {
                gdxGame.internetViewForeignGame = true;
                return true;
            }

            if (object.getClass() == cSocketMessage.ServerGameRoomsArrayMessage.class) {
                // The busy icon is removed before the checks, so it goes away even when no room
                // list is open.
                animateIcon.remove();
                if (gameRoomsList == null) {
                    return true;
                }
                cSocketMessage.ServerGameRoomsArrayMessage taskMessage = (cSocketMessage.ServerGameRoomsArrayMessage) object;
                if (taskMessage.rooms == null) {
                    return true;
                }
                for (cSocketMessage.AddServerRoomMessageNew room : taskMessage.rooms) {
                    // Each element must be an AddServerRoomMessageAddition at runtime, or the cast
                    // throws. Rooms are merged into gamesRooms before the list is redrawn.
                    gamesRooms.put(room.id, (cSocketMessage.AddServerRoomMessageAddition) room);
                }
                gameRoomsList.showRunningRooms(taskMessage.gameCode, taskMessage.rooms);

                return true;
            }

            if (object.getClass() == cSocketMessage.NewServerMessage.class) {
                // The new server flag is also saved under "newserver", so it persists beyond this
                // session.
                cOnlineScreen.serverIP = cOnlineScreen.serverIPglobalNew;

                gdxGame.newServer = true;
                gdxGame.SaveBoolPreference("newserver", true);
                return true;
            }

            if (object.getClass() == cSocketMessage.SettingsBitMessage.class) {
                cSocketMessage.SettingsBitMessage taskMessage = (cSocketMessage.SettingsBitMessage) object;

                // The settings bits are replaced wholesale, not merged.
                accountSettings = new cBitSet(taskMessage.bits);
                return true;
            }

            if (object.getClass() == cSocketMessage.TasksInfoMessage.class) {
                if (butTask != null) {
                    butTask.setVisible(true);
                    if (((cSocketMessage.TasksInfoMessage) object).canTakeBonus) {
                        AnimateImage(butTask, 0.5f);
                    }
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.TasksMessage.class) {
                ReadTasksMessage((cSocketMessage.TasksMessage) object);
                return true;
            }
            if (object.getClass() == cSocketMessage.StikerShopMessage.class) {
                CheckStikersShop((cSocketMessage.StikerShopMessage) object);
                return true;
            }
            if (object.getClass() == cSocketMessage.StikerMessage.class) {
                cSocketMessage.StikerMessage taskMessage = (cSocketMessage.StikerMessage) object;
                SaveStikers(taskMessage);
                animateIcon.remove();

                // A sticker answer awaited for a chat message reopens the sticker list. Otherwise
                // it refreshes whichever of the shop or the public chat is visible, the shop
                // first.
                if (waitStickersToMessage) {
                    waitStickersToMessage = false;
                    if (stikerList != null) {
                        stikerList.remove();
                    }
                    ShowStikersList(false);
                } else if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    // The shop is rebuilt rather than updated, so it shows the newly saved
                    // stickers.
                    shop = new cInternetShop(this, 3);
                    shop.Show(stage);

                    shop.ShowStikersPresent(taskMessage.id);
                    return true;
                } else if (publicChat != null && publicChat.getStage() == stage && publicChat.isVisible()) {
                    publicChat.showStikerList(false);
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.StikerIconMessage.class) {
                SaveStikersIcon((cSocketMessage.StikerIconMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.cCanPurchase.class) {
                canPurchase = true;
                return true;
            }

            if (object.getClass() == cSocketMessage.cKlondikeVersion.class) {
                cSocketMessage.cKlondikeVersion version = (cSocketMessage.cKlondikeVersion) object;
                // A version equal to VERSION_SERVER is accepted. Only a greater server version
                // covers icon 101 and sets disableGame[101].
                if (version.version <= gdxGame.VERSION_SERVER) {
                    return true;
                }
                // The overlay takes the 512 x 205 region at 0,0 and is drawn 230 x 100, centred 10
                // units below the icon position. It does not take touches, so the icon below still
                // gets taps and disableGame is what blocks the game.
                Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                img.setTouchable(Touchable.disabled);
                Vector2 pos = gameIcons[101].pos;
                SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                img.setColor(Color.WHITE);
                iconsTypeGroup[gameIconsType[101]].addActor(img);
                Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                iconsTypeGroup[gameIconsType[101]].addActor(lbl);
                disableGame[101] = true;

                return true;
            }

            if (object.getClass() == cSocketMessage.cMiniGameVersion.class) { // версия mini игры на сервере
                cSocketMessage.cMiniGameVersion taskMessage = (cSocketMessage.cMiniGameVersion) object;
                int gameCode = taskMessage.code;
                if (taskMessage.version > gdxGame.VERSION_SERVER) {
                    Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                    img.setTouchable(Touchable.disabled);
                    Vector2 pos = gameIcons[gameCode].pos;
                    SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                    img.setColor(Color.WHITE);
                    iconsTypeGroup[gameIconsType[gameCode]].addActor(img);
                    Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                    iconsTypeGroup[gameIconsType[gameCode]].addActor(lbl);
                    disableGame[gameCode] = true;

                }

                return true;
            }

            if (object.getClass() == cSocketMessage.cBlackJackVersion.class) { // версия blackjack на сервере
                // The version is stored before the check, so minBlackJackVersion is kept even when
                // the game stays enabled.
                minBlackJackVersion = ((cSocketMessage.cBlackJackVersion) object).version;
                if (minBlackJackVersion <= gdxGame.VERSION_SERVER) {
                    return true;
                }
                Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                img.setTouchable(Touchable.disabled);
                Vector2 pos = gameIcons[100].pos;
                SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                img.setColor(Color.WHITE);
                iconsTypeGroup[gameIconsType[100]].addActor(img);
                Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                iconsTypeGroup[gameIconsType[100]].addActor(lbl);
                disableGame[100] = true;

                return true;
            }

            if (object.getClass() == cSocketMessage.DisableGameMessage.class) { // игра недоступна
                // The code is a signed byte, so only codes 0 to 127 can index gameIcons,
                // gameIconsType and disableGame.
                byte gameCode = ((cSocketMessage.DisableGameMessage) object).code;

                Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                img.setTouchable(Touchable.disabled);
                Vector2 pos = gameIcons[gameCode].pos;
                SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                img.setColor(Color.WHITE);
                iconsTypeGroup[gameIconsType[gameCode]].addActor(img);
                Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                iconsTypeGroup[gameIconsType[gameCode]].addActor(lbl);
                disableGame[gameCode] = true;

                return true;
            }

            if (object.getClass() == cSocketMessage.StartNewGameMessage.class) {
                cSocketMessage.StartNewGameMessage taskMessage = (cSocketMessage.StartNewGameMessage) object;
                // StartNewGameMessage clears startGame, while the direct-launch messages below set
                // it.
                startGame = false;
                StartGame(taskMessage);
                return true;
            }
            if (object.getClass() == cSocketMessage.RunBlackJackMessage.class) {
                startGame = true;
                gdxGame.setScreen(new cBlackJackScreen(gdxGame));

                return true;
            }

            if (object.getClass() == cSocketMessage.cLastGameInfoAddition.class) {
                lastGameInfo = (cSocketMessage.cLastGameInfoAddition) object;
                animateIcon.remove();
                // Last game info is pushed into a profile only while a profile list is open.
                if (screenListsStack.empty() == false) {
                    cInternetProfile object1 = GetActiveProfile();
                    if (object1 != null) {
                        object1.list.ConstructLastGameInfo();
                    }
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.RunKlondikeMessage.class) {
                startGame = true;
                // The settings are written before the new screen is constructed, so they are
                // already in place when it starts.
                gdxGame.settings.klondikeStartPoints = ((cSocketMessage.RunKlondikeMessage) object).gold;
                gdxGame.settings.klondikeOpenCards = ((cSocketMessage.RunKlondikeMessage) object).cards;
                gdxGame.setScreen(new cSolitaireKlondikeScreen(gdxGame));
                return true;
            }

            if (object.getClass() == cSocketMessage.RunRusPokerMessage.class) {
                startGame = true;
                gdxGame.settings.rusPokerStartGold = ((cSocketMessage.RunRusPokerMessage) object).gold;
                // Online Russian poker always runs with pockerComplexity 0.
                gdxGame.settings.pockerComplexity = 0;
                gdxGame.setScreen(new cRussianPockerScreen(gdxGame));
                return true;
            }

            if (object.getClass() == cSocketMessage.ConnectToRoomErrorMessage.class) {
                // Wait state is cleared only if the error is for the room being joined. The cancel
                // button and the two one-game flags are reset for any room.
                if (roomConnectedID == ((cSocketMessage.ConnectToRoomErrorMessage) object).id) {
                    roomConnectedID = -1;
                    activeWaitGame = -1;
                }

                cancelButton.setVisible(false);
                gdxGame.settings.oneGameHideVisualCardHint = false;
                gdxGame.settings.oneGameBlitz = false;
                gdxGame.ShowToast(new String[]{"Доступ запрещен", "Доступ заборонено", "Access denied"});
                return true;
            }

            if (object.getClass() == cSocketMessage.ConnectToRoomOKMessage.class) {
                // The room must already be in gamesRooms. Otherwise the OK is ignored and no
                // cancel button appears.
                cSocketMessage.AddServerRoomMessageAddition taskMessage = gamesRooms.get(((cSocketMessage.ConnectToRoomOKMessage) object).id);
                if (taskMessage != null) {
                    roomConnectedID = taskMessage.id;
                    cSocketMessage.AddServerRoomMessageAddition room = gamesRooms.get(taskMessage.id);
                    if (room != null) {
                        gdxGame.settings.oneGameHideVisualCardHint = room.variant1;
                        cBitSet bits = new cBitSet(room.specialBits);
                        // Bit 0 of specialBits is read as the blitz flag.
                        gdxGame.settings.oneGameBlitz = bits.get(0);
                    }
                    activeWaitGame = taskMessage.gameCode;
                    cancelButton.setVisible(true);
                    if (reklamaButton != null) {
                        reklamaButton.setVisible(false);
                    }

                    // taskMessage.gameCode must be a valid index into gameIcons. A null slot still
                    // leaves roomConnectedID and activeWaitGame set.
                    Group gameIcon = gameIcons[taskMessage.gameCode];
                    if (gameIcon == null) {
                        return true;
                    }

                    // Child 0 of an icon group is the image that pulses. Old actions are cleared
                    // and alpha reset first, so a second OK does not stack two pulses.
                    gameIcon.getChildren().get(0).clearActions();
                    gameIcon.getChildren().get(0).setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    AlphaAction actionFade1 = new AlphaAction();
                    actionFade1.setAlpha(0.3f);
                    actionFade1.setDuration(1f);
                    actionFade1.setInterpolation(Interpolation.linear);

                    AlphaAction actionFade2 = new AlphaAction();
                    actionFade2.setAlpha(1f);
                    actionFade2.setDuration(1f);
                    actionFade2.setInterpolation(Interpolation.linear);

                    // One cycle fades to 0.3 over 1 s and back to 1 over 1 s, so the icon blinks
                    // every 2 seconds until its actions are cleared.
                    SequenceAction actionL8 = Actions.sequence();
                    actionL8.addAction(actionFade1);
                    actionL8.addAction(actionFade2);

                    gameIcon.getChildren().get(0).addAction(Actions.forever(actionL8));

                }

                return true;
            }

            if (object.getClass() == cSocketMessage.cRoomInfoAddition.class) {
                cSocketMessage.cRoomInfoAddition taskMessage = (cSocketMessage.cRoomInfoAddition) object;
                animateIcon.remove();
                // Info for a room not in gamesRooms is dropped, but the busy icon is still removed
                // first.
                if (gamesRooms.containsKey(taskMessage.id) == false) {
                    return true;
                }
                // While an info panel is open, only the reply for lastRoomInfoID is shown, so a
                // late reply for another room cannot replace it.
                if (roomInfo != null && roomInfo.getStage() == stage) {
                    if (lastRoomInfoID != taskMessage.id) {
                        return true;
                    }
                }

                ShowRoomInfo(taskMessage);

                return true;
            }

            if (object.getClass() == cSocketMessage.agreedMessageNew.class) {
                cSocketMessage.agreedMessageNew taskMessage = (cSocketMessage.agreedMessageNew) object;
                Integer id = taskMessage.roomID;

                cSocketMessage.AddServerRoomMessageAddition room = gamesRooms.get(id);
                if (room == null) {
                    return true;
                }
                // The agreed settings are cached per room even when the room list is not on
                // screen. They are applied only when the list is shown for the same game and the
                // room is the one awaited.
                roomAgreeds.put(id, taskMessage);
                if (gameRoomsList == null || gameRoomsList.getStage() != stage) {
                    return true;
                }

                // если это id комнаты которую мы ждали то ставим текущей
                if (currentGameRoomsListID == room.gameCode) {
                    if (waitAgreedRoomId == id) {
                        // Resetting to -1 means a later agreed message for the same room is only
                        // cached, not applied again.
                        waitAgreedRoomId = -1;
                        settingsAgreeds.SetCurrentAgreed(taskMessage.agreed, room.gameCode);
                    }
                }

                return true;
            }


            if (object.getClass() == cSocketMessage.ServerRoomsArrayMessageNew.class) {
                // Clearing and refilling happen under one lock on gamesRooms. The concurrent map
                // alone would let other code that locks the same map see a half-filled room list.
                synchronized (gamesRooms) {
                    gamesRooms.clear();
                    AddRooms((cSocketMessage.ServerRoomsArrayMessageNew) object);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.AddServerRoomMessageNew.class) {
                // The base form has no specialBits: the room is kept as an addition with the same
                // fields and specialBits 0.
                cSocketMessage.AddServerRoomMessageAddition room = new cSocketMessage.AddServerRoomMessageAddition();
                new Json().copyFields(object, room);
                synchronized (gamesRooms) {
                    AddRoom(room);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.AddServerRoomMessageAddition.class) {
                synchronized (gamesRooms) {
                    AddRoom((cSocketMessage.AddServerRoomMessageAddition) object);
                }
                return true;
            }
            if (object.getClass() == cSocketMessage.RemoveRoomMessage.class) {
                synchronized (gamesRooms) {
                    RemoveRoom(((cSocketMessage.RemoveRoomMessage) object).roomID);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.UpdateRoomMessage.class) {
                synchronized (gamesRooms) {
                    UpdateRoom((cSocketMessage.UpdateRoomMessage) object);
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.WaitAllGameMessage.class) {
                cSocketMessage.WaitAllGameMessage msg = (cSocketMessage.WaitAllGameMessage) object;

                // All three type flags are reset on every message. gameIconsType values are used
                // as indexes 0 to 2 into waitTypes.
                waitTypes[2] = waitTypes[1] = waitTypes[0] = false;

                for (int idx = 0; idx < msg.waitGame.length; idx++) {
                    // A waitGame array longer than gameIcons is allowed; the extra entries are
                    // skipped.
                    if (gameIcons.length <= idx) {
                        continue;
                    }

                    Group gameIcon = gameIcons[idx];

                    if (gameIcon == null) {
                        continue;
                    }

                    if (msg.waitGame[idx]) {
                        waitTypes[gameIconsType[idx]] = true;

                        // A pulse is started only on an icon with no running action, so repeated
                        // messages do not restart it. Waiting icons are tinted green (0, 0.7, 0).
                        if (gameIcon.getChildren().get(0).getActions().size == 0) {
                            gameIcons[idx].getChildren().get(0).setColor(0f, 0.7f, 0f, 1.0f);

                            AlphaAction actionFade1 = new AlphaAction();
                            actionFade1.setAlpha(0.3f);
                            actionFade1.setDuration(1f);
                            actionFade1.setInterpolation(Interpolation.linear);

                            AlphaAction actionFade2 = new AlphaAction();
                            actionFade2.setAlpha(1.0f);
                            actionFade2.setDuration(1f);
                            actionFade2.setInterpolation(Interpolation.linear);

                            SequenceAction actionL8 = Actions.sequence();
                            actionL8.addAction(actionFade1);
                            actionL8.addAction(actionFade2);


                            gameIcons[idx].getChildren().get(0).addAction(Actions.forever(actionL8));
                        }
                    } else {
                        gameIcons[idx].getChildren().get(0).setColor(Color.WHITE);
                        gameIcons[idx].getChildren().get(0).clearActions();
                    }
                }

                // Flag 0 drives cardTxt, flag 2 drives boardTxt and flag 1 drives azartTxt. Only
                // labels whose red channel is exactly 1.0 turn green, so labels already green keep
                // their colour.
                if (waitTypes[0]) {
                    for (int i = 0; i < cardTxt.length; i++) {
                        if (cardTxt[i].getColor().r == 1.0f) {
                            cardTxt[i].setColor(0f, 0.7f, 0f, 1.0f);
                        }
                    }
                } else {
                    for (int i = 0; i < cardTxt.length; i++) {
                        cardTxt[i].setColor(textColor);
                    }
                }

                if (waitTypes[2]) {
                    for (int i = 0; i < boardTxt.length; i++) {
                        if (boardTxt[i].getColor().r == 1.0f) {
                            boardTxt[i].setColor(0f, 0.7f, 0f, 1.0f);
                        }
                    }
                } else {
                    for (int i = 0; i < cardTxt.length; i++) {
                        boardTxt[i].setColor(textColor);
                    }
                }

                if (waitTypes[1]) {
                    for (int i = 0; i < azartTxt.length; i++) {
                        if (azartTxt[i].getColor().r == 1.0f) {
                            azartTxt[i].setColor(0f, 0.7f, 0f, 1.0f);
                        }
                    }
                } else {
                    for (int i = 0; i < cardTxt.length; i++) {
                        azartTxt[i].setColor(textColor);
                    }
                }

                // The test hook runs only when both static test switches are on and the message
                // lists at least one game.
                if (test && cBaseGameScreen.testMode) {
                    if (msg.waitGame.length > 0) {
                        TestServ2();
                    }
                }

                return true;

            }
            if (object.getClass() == cSocketMessage.cChangeNameMessage.class) {
                gdxGame.settings.internetServerName = ((cSocketMessage.cChangeNameMessage) object).name;
                if (gdxGame.settings.internetServerGame) {
                    serverNameLabel.setText("\"" + gdxGame.settings.internetServerName + "\"");
                }
                // The name change counts as a purchase answer, so the buy wait ends here.
                waitBuyAnswer = false;
                return true;
            }

            if (object.getClass() == cSocketMessage.cChangeNamePriceMessage.class) {
                changeNamePrice = ((cSocketMessage.cChangeNamePriceMessage) object).price;
                return true;
            }

            if (object.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
                // Private messages are dropped until the first self profile creates prvChatList.
                if (prvChatList == null) {
                    return true;
                }
                cSocketMessage.PlayerSendPrivateMessage msg = (cSocketMessage.PlayerSendPrivateMessage) object;
                // The older message type carries no type, id or num, so zeros are passed.
                OnReceivePrivateMessage(msg, 0, 0, 0);
                return true;
            }

            if (object.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
                if (prvChatList == null) {
                    return true;
                }
                cSocketMessage.PlayerSendPrivateMessageNew msg = (cSocketMessage.PlayerSendPrivateMessageNew) object;
                OnReceivePrivateMessage(msg, msg.type, msg.id, msg.num);
                return true;
            }

            // Keeps two counts in step with the map and list. numOnlinePlayers equals the number
            // of entries, and numFreePlayers counts entries whose status is not 2. A status below
            // 0 removes a known player.
            if (object.getClass() == cSocketMessage.cPlayerOnlineStatusNew2.class) {
                cSocketMessage.cPlayerOnlineStatusNew2 playerStatus = (cSocketMessage.cPlayerOnlineStatusNew2) object;
                if (onlineListMap.containsKey(playerStatus.databaseID)) {
                    cSocketMessage.cPlayerOnlineStatusNew2 onlineIt = onlineListMap.get(playerStatus.databaseID);
                    if (playerStatus.status < 0) { // удалить статус
                        if (onlineIt.status != 2) {
                            numFreePlayers--;
                        }
                        numOnlinePlayers--;
                        // The map and the list hold the same object, so the entry is removed from
                        // both by that object; otherwise the counts and the list drift apart.
                        onlineListMap.remove(onlineIt.databaseID);
                        // удаляем из онлайн
                        onlineListarray.remove(onlineIt);
                    } else // обновить статус
                    {
                        // Only a change across status 2 moves the free count. For example, 2 to 0
                        // adds one, 0 to 2 subtracts one, and 0 to 1 leaves it as is.
                        if (playerStatus.status != 2) // если игрок стал свободен
                        {
                            if (onlineIt.status == 2) {
                                numFreePlayers++;
                            }
                        } else if (playerStatus.status == 2) { // если занят
                            if (onlineIt.status != 2) {
                                numFreePlayers--;
                            }
                        }
                        onlineIt.status = playerStatus.status;
                        onlineIt.game = playerStatus.game;
                        // Called after status and game are copied, so the list position is
                        // computed from the new values.
                        UpdateOnlineListPos(onlineIt);
                    }
                    // needUpdateOnline only marks the list; it is redrawn if it is on screen.
                    needUpdateOnline = true;
                } else // нужно добавить в онлайн
                {
                    onlineListMap.put(playerStatus.databaseID, playerStatus);
                    onlineListarray.add(playerStatus);
                    numOnlinePlayers++;
                    if (playerStatus.status != 2) // если игрок свободен
                    {
                        numFreePlayers++;
                    }
                    needUpdateOnline = true;
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cOnlinePlayersListMessageNew2.class) {
                cSocketMessage.cOnlinePlayersListMessageNew2 onlineList = (cSocketMessage.cOnlinePlayersListMessageNew2) object;
                // A full list replaces everything. The counters are rebuilt from zero, and null
                // slots in the array are skipped and not counted.
                numFreePlayers = numOnlinePlayers = 0;
                onlineListMap.clear();
                onlineListarray.clear();
                for (int i = 0; i < onlineList.players.length; i++) {
                    if (onlineList.players[i] != null) {
                        onlineListMap.put(onlineList.players[i].databaseID, onlineList.players[i]);
                        onlineListarray.add(onlineList.players[i]);
                        numOnlinePlayers++;
                        if (onlineList.players[i].status != 2) {
                            numFreePlayers++;
                        }
                    }
                }
                needUpdateOnline = true;
                return true;
            }


            if (object.getClass() == cSocketMessage.cBlackList.class) {
                animateIcon.remove();
                accountBlackList = (cSocketMessage.cBlackList) object;
                // A blacklist with no ids shows nothing. An empty friend list shows a notice and
                // ends any wait to send a profile.
                if (accountBlackList.id != null) {
                    ShowProfileList(blackString, accountBlackList.id, accountBlackList.names, accountBlackList.id.length);
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.cFriendList.class) {
                animateIcon.remove();
                accountFriendList = (cSocketMessage.cFriendList) object;
                if (accountFriendList.id != null) {
                    ShowProfileList(friendString, accountFriendList.id, accountFriendList.names, accountFriendList.id.length);
                } else {
                    String[] str = new String[3];
                    str[0] = "Список друзей пуст";
                    str[1] = "Список друзів порожній";
                    str[2] = "Friends list is empty";
                    gdxGame.ShowToast(str);
                    gdxGame.settings.waitFriendListForSendProfile = false;
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.cPlayerAvatar.class) {
                cSocketMessage.cPlayerAvatar taskMessage = (cSocketMessage.cPlayerAvatar) object;
                // The received bytes are decoded as an image, written to a local "<id>.png" file
                // and registered under the plain id. Only an avatar that is currently listed gets
                // the new drawable.
                Pixmap pixmap = new Pixmap(taskMessage.buf, 0, taskMessage.buf.length);
                FileHandle handle = Gdx.files.local("" + taskMessage.id + ".png");
                PixmapIO.writePNG(handle, pixmap);
                Texture texture = new Texture(pixmap);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                if (currentListAvatarImages.containsKey(taskMessage.id)) {
                    Image avatar = currentListAvatarImages.get(taskMessage.id);
                    avatar.setDrawable(new TextureRegionDrawable(texture));
                    // The aspect ratio is kept by shrinking one axis. For example, a 64 x 128
                    // picture gets scaleX 0.5.
                    if (texture.getWidth() < texture.getHeight()) {
                        avatar.setScaleX((float) texture.getWidth() / (float) texture.getHeight());
                    } else if (texture.getWidth() > texture.getHeight()) {
                        avatar.setScaleY((float) texture.getHeight() / (float) texture.getWidth());
                    } else {
                        avatar.setScale(1f);
                    }
                }

                pixmap.dispose();

                AddLocalTexture("" + taskMessage.id, texture);
                return true;
            }

            // The full-size texture is kept only if the open profile shows this id; otherwise it
            // is disposed below. A 96 x 96 copy is always registered under "avatar_" + id.
            if (object.getClass() == cSocketMessage.cPlayerAvatarBig.class) {
                cSocketMessage.cPlayerAvatarBig taskMessage = (cSocketMessage.cPlayerAvatarBig) object;
                Pixmap pixmap = new Pixmap(taskMessage.buf, 0, taskMessage.buf.length);
                Texture texture = new Texture(pixmap);
                // The scale keeps the picture's aspect ratio. For example, 200 x 100 gives scaleY
                // 0.5, 100 x 200 gives scaleX 0.5, and a square gives 1.
                float scale = 1;
                if (pixmap.getWidth() < pixmap.getHeight()) {
                    scale = (float) pixmap.getWidth() / (float) pixmap.getHeight();
                } else if (pixmap.getWidth() > pixmap.getHeight()) {
                    scale = (float) pixmap.getHeight() / (float) pixmap.getWidth();
                }
                Texture resizedTexture = ResizeTexture(pixmap, "" + taskMessage.id, 96, 96, true);

                if (currentListAvatarImages.containsKey(taskMessage.id)) {
                    Image avatar = currentListAvatarImages.get(taskMessage.id);
                    avatar.setDrawable(new TextureRegionDrawable(resizedTexture));
                    if (pixmap.getWidth() < pixmap.getHeight()) {
                        avatar.setScaleX(scale);
                    } else if (pixmap.getWidth() > pixmap.getHeight()) {
                        avatar.setScaleY(scale);
                    } else {
                        avatar.setScale(1f);
                    }
                }
                cInternetProfile internetProfile = GetActiveProfile();

                if ((internetProfile != null) && (internetProfile.data.id == taskMessage.id)) {
                    // The profile owns its avatar texture, so the previous one is disposed before
                    // the new one is assigned.
                    if (internetProfile.profileAvatarTexture != null) {
                        internetProfile.profileAvatarTexture.dispose();
                    }
                    internetProfile.profileAvatarTexture = texture;
                    internetProfile.profileAvatar.setDrawable(new TextureRegionDrawable(texture));
                    if (pixmap.getWidth() < pixmap.getHeight()) {
                        internetProfile.profileAvatar.setScaleX(scale);
                        internetProfile.profileAvatar.setOrigin(Align.center);
                        SetImageBounds(internetProfile.profileAvatar, internetProfile.profileAvatar.getX(Align.center), internetProfile.profileAvatar.getY(Align.center), internetProfile.profileAvatar.getWidth(), internetProfile.profileAvatar.getHeight(), Align.center);
                        if (internetProfile.profileAvatarFrame != null) {
                            internetProfile.profileAvatarFrame.setScaleX(scale);
                            internetProfile.profileAvatarFrame.setOrigin(Align.center);
                            SetImageBounds(internetProfile.profileAvatarFrame, internetProfile.profileAvatarFrame.getX(Align.center), internetProfile.profileAvatarFrame.getY(Align.center), internetProfile.profileAvatarFrame.getWidth(), internetProfile.profileAvatarFrame.getHeight(), Align.center);
                        }
                    } else if (pixmap.getWidth() > pixmap.getHeight()) {
                        internetProfile.profileAvatar.setScaleY(scale);
                        internetProfile.profileAvatar.setOrigin(Align.center);
                        SetImageBounds(internetProfile.profileAvatar, internetProfile.profileAvatar.getX(Align.center), internetProfile.profileAvatar.getY(Align.center), internetProfile.profileAvatar.getWidth(), internetProfile.profileAvatar.getHeight(), Align.center);
                        if (internetProfile.profileAvatarFrame != null) {
                            internetProfile.profileAvatarFrame.setScaleY(scale);
                            internetProfile.profileAvatarFrame.setOrigin(Align.center);
                            SetImageBounds(internetProfile.profileAvatarFrame, internetProfile.profileAvatarFrame.getX(Align.center), internetProfile.profileAvatarFrame.getY(Align.center), internetProfile.profileAvatarFrame.getWidth(), internetProfile.profileAvatarFrame.getHeight(), Align.center);
                        }
                    } else {
                        internetProfile.profileAvatar.setScale(1f);
                        internetProfile.profileAvatar.setOrigin(Align.center);
                        SetImageBounds(internetProfile.profileAvatar, internetProfile.profileAvatar.getX(Align.center), internetProfile.profileAvatar.getY(Align.center), internetProfile.profileAvatar.getWidth(), internetProfile.profileAvatar.getHeight(), Align.center);
                        if (internetProfile.profileAvatarFrame != null) {
                            internetProfile.profileAvatarFrame.setScale(1f);
                            internetProfile.profileAvatarFrame.setOrigin(Align.center);
                            SetImageBounds(internetProfile.profileAvatarFrame, internetProfile.profileAvatarFrame.getX(Align.center), internetProfile.profileAvatarFrame.getY(Align.center), internetProfile.profileAvatarFrame.getWidth(), internetProfile.profileAvatarFrame.getHeight(), Align.center);
                        }
                    }
                } else {
                    texture.dispose();
                }
                // The pixmap is disposed only after both textures and the resized copy have been
                // made from it.
                pixmap.dispose();

                AddLocalTexture("avatar_" + taskMessage.id, resizedTexture);

                return true;
            }

            if (object.getClass() == cSocketMessage.cPlayerAccountDataAddition.class) {
                boolean change = false;

                cSocketMessage.cPlayerAccountDataAddition taskMessage = (cSocketMessage.cPlayerAccountDataAddition) object;

                // canEdit with a negative id only refreshes the stored account data of this
                // account. selfProfile must already be set here.
                if ((taskMessage.canEdit) && taskMessage.id < 0) {
                    selfProfile.accountData = taskMessage.accountData;
                    CheckLoadStikers();
                    return true; // значит это не данные того кого просим развернуть данные
                }
                if (taskMessage.canEdit) {
                    // change is true only when a self profile was already known, so the first self
                    // profile does not open the profile view.
                    change = selfProfile != null;
                    if (selfProfile == null) {
                        // On iOS, icon 4 is shown only when the first self profile arrives.
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            gameIcons[4].setVisible(true);
                        }
                    }
                    selfProfile = taskMessage;
                    ChatTest(selfProfile.id);

                    gdxGame.LoadBestStikers(selfProfile.id);
                    gdxGame.LoadBestSmiles(selfProfile.id);

                    // If the stored "viewvideo" value equals this account id, it is cleared before
                    // ViewVideoReklamaMessage is sent, so later profile messages do not send it
                    // again.
                    if (GetPreference("viewvideo") == selfProfile.id) {
                        PutPreference("viewvideo", 0);
                        gdxGame.netClient.SendObject(new cSocketMessage.ViewVideoReklamaMessage());
                    }

                    final Image textPass = new Image(gdxGame.assets.ninePatchWhiteThin);

                    SetImageBounds(textPass, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, Align.bottom | Align.left);
                    textPass.setColor(Color.BLACK);
                    textPass.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            ShowEnterTextChatDialog(true);
                        }
                    });
                    privateChatList.addActor(textPass);

                    Image serverIcon = CreateImage("internetRes/serverIcons.png", 768, 768, 256, 207);

                    // The server icon is sized to 0.96 and 0.95 of the chat field height and
                    // centred on the field.
                    SetImageBounds(serverIcon, textPass.getX(Align.center), textPass.getY(Align.center), writeChatSize.y * 0.96f, writeChatSize.y * 0.95f, Align.center);

                    serverIcon.setTouchable(Touchable.disabled);
                    privateChatList.addActor(serverIcon);

                    gdxGame.settings.internetServerID = selfProfile.id;

                    // A stored purchase is sent only when it belongs to this account, with Android
                    // checked before iOS. A stored purchase with no productId triggers a restore
                    // instead.
                    if (selfProfile.id == gdxGame.purchaseAccountID) {
                        if (gdxGame.msgPurchaseAndroid != null) {
                            if (gdxGame.msgPurchaseAndroid.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseAndroid);
                            } else {
                                RestorePurchases();
                            }
                        } else if (gdxGame.msgPurchaseIOS != null) {
                            if (gdxGame.msgPurchaseIOS.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseIOS);
                            } else {
                                RestorePurchases();
                            }
                        }
                    } else {
                        // A pending purchase on another account (id above 0) blocks buying gold
                        // until cPurchaseOK clears it.
                        if (gdxGame.purchaseAccountID > 0) // покупка висит на другом аккаунте
                        {
                            GdxGame.stopBuyGold = true;
                        }

                    }

                    CheckLoadStikers();
                    if (IsModerator() && chatBanDialog == null) {
                        InitChatBanDialog();
                    }

                    if (prvChatList == null) {
                        // The private chat list is created once, with the id of the first self
                        // profile received.
                        prvChatList = new cPrivateChatList(gdxGame.segoeSmallFont, selfProfile.id); // инитимся один раз
                    }

                    InitMailButton();

                    Gdx.app.log("Internet screen", "receive self profile");

                    // While a reward video is running, a profile refresh does not open the profile
                    // view, and the video mark is cleared.
                    if (startVideoTime > 0) { // показывается рекламное видео
                        startVideoTime = 0;
                        change = false;
                    }
                } else {
                    change = true;
                }
                if (change) {
                    // The profile opens only if none of the smile, back and pack groups is on
                    // stage. If any of them was never created, it opens at once.
                    if (allSmiles != null && allBacks != null && allPacks != null) {
                        if (allSmiles.getStage() != stage && allBacks.getStage() != stage && allPacks.getStage() != stage) {
                            ShowProfile(taskMessage);
                        }
                    } else {
                        ShowProfile(taskMessage);
                    }
                }

                return true;
            }

            // Handled the same way as cPlayerAccountDataAddition; changes to one branch are meant
            // to be repeated in the other.
            if (object.getClass() == cSocketMessage.cPlayerAccountDataAdditionNew.class) {
                boolean change = false;

                cSocketMessage.cPlayerAccountDataAdditionNew taskMessage = (cSocketMessage.cPlayerAccountDataAdditionNew) object;

                if ((taskMessage.canEdit) && taskMessage.id < 0) {
                    selfProfile.accountData = taskMessage.accountData;
                    CheckLoadStikers();
                    return true; // значит это не данные того кого просим развернуть данные
                }
                if (taskMessage.canEdit) {
                    change = selfProfile != null;
                    if (selfProfile == null) {
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            gameIcons[4].setVisible(true);
                        }
                    }
                    selfProfile = taskMessage;
                    ChatTest(selfProfile.id);

                    gdxGame.LoadBestStikers(selfProfile.id);
                    gdxGame.LoadBestSmiles(selfProfile.id);

                    if (GetPreference("viewvideo") == selfProfile.id) {
                        PutPreference("viewvideo", 0);
                        gdxGame.netClient.SendObject(new cSocketMessage.ViewVideoReklamaMessage());
                    }

                    Image textPass = new Image(gdxGame.assets.ninePatchWhiteThin);

                    SetImageBounds(textPass, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, Align.bottom | Align.left);
                    textPass.setColor(Color.BLACK);
                    textPass.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            ShowEnterTextChatDialog(true);
                        }
                    });
                    privateChatList.addActor(textPass);

                    Image serverIcon = CreateImage("internetRes/serverIcons.png", 768, 768, 256, 207);

                    SetImageBounds(serverIcon, textPass.getX(Align.center), textPass.getY(Align.center), writeChatSize.y * 0.96f, writeChatSize.y * 0.95f, Align.center);

                    serverIcon.setTouchable(Touchable.disabled);
                    privateChatList.addActor(serverIcon);

                    gdxGame.settings.internetServerID = selfProfile.id;

                    if (selfProfile.id == gdxGame.purchaseAccountID) {
                        if (gdxGame.msgPurchaseAndroid != null) {
                            if (gdxGame.msgPurchaseAndroid.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseAndroid);
                            } else {
                                RestorePurchases();
                            }
                        } else if (gdxGame.msgPurchaseIOS != null) {
                            if (gdxGame.msgPurchaseIOS.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseIOS);
                            } else {
                                RestorePurchases();
                            }
                        }
                    } else {
                        if (gdxGame.purchaseAccountID > 0) // покупка висит на другом аккаунте
                        {
                            GdxGame.stopBuyGold = true;
                        }

                    }

                    CheckLoadStikers();

                    if (IsModerator() && chatBanDialog == null) {
                        InitChatBanDialog();
                    }

                    if (prvChatList == null) {
                        prvChatList = new cPrivateChatList(gdxGame.segoeSmallFont, selfProfile.id); // инитимся один раз
                    }

                    InitMailButton();

                    Gdx.app.log("Internet screen", "receive self profile");

                    if (startVideoTime > 0) { // показывается рекламное видео
                        startVideoTime = 0;
                        change = false;
                    }
                } else {
                    change = true;
                }
                if (change) {
                    if (allSmiles != null && allBacks != null && allPacks != null) {
                        if (allSmiles.getStage() != stage && allBacks.getStage() != stage && allPacks.getStage() != stage) {
                            ShowProfile(taskMessage);
                        }
                    } else {
                        ShowProfile(taskMessage);
                    }
                }

                return true;
            }


            if (object.getClass() == cSocketMessage.PlayerSendStrMessageNew.class) {
                AddChatString((cSocketMessage.PlayerSendStrMessageNew) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.CanBuyReklamaMessage.class) {
                canBuyReklama = true;
                return true;
            }

            if (object.getClass() == cSocketMessage.cBlackJackVersion.class) {
                minBlackJackVersion = ((cSocketMessage.cBlackJackVersion) object).version;
                return true;
            }

            if (object.getClass() == cSocketMessage.ReklamaPriceMessage.class) {
                reklamaPrice = ((cSocketMessage.ReklamaPriceMessage) object).price;
                canBuyReklama = true;
                if (txtBuyReklamaGold != null) {
                    txtBuyReklamaGold.setText("" + reklamaPrice);
                }
                return true;
            }
            if (object.getClass() == cSocketMessage.cProfileElementPriceMessage.class) {
                profileElementPrice = ((cSocketMessage.cProfileElementPriceMessage) object).price;
                return true;
            }

            if (object.getClass() == cSocketMessage.ServerChatHistoryNew.class) {
                cSocketMessage.ServerChatHistoryNew taskMessage = (cSocketMessage.ServerChatHistoryNew) object;
                // History may end early; the first null entry stops reading.
                for (int i = 0; i < taskMessage.stings.length; i++) {
                    if (taskMessage.stings[i] == null) {
                        break;
                    }
                    AddChatString(taskMessage.stings[i]);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.CanWriteToChatMessage.class) {
                canWriteToChat = true;
                InitButtonWriteToChat();
                return true;
            }


            if (object.getClass() == cSocketMessage.NumGoldMessage.class) {
                goldPoints = ((cSocketMessage.NumGoldMessage) object).gold;

                // goldText is created lazily by InitMoneyButtons, and diamondText must be set
                // whenever goldText is.
                if (goldText == null) {
                    InitMoneyButtons();
                }
                goldText.setText("" + goldPoints);
                gdxGame.settings.internetGold = goldPoints;

                // The reward video is preloaded when gold is under videoMinMoney + 20. For
                // example, with videoMinMoney 100 it loads at 119 gold but not at 120.
                if (goldPoints < videoMinMoney + 20) {
                    timeToStartInitVideo = System.currentTimeMillis();
                    gdxGame.LoadRewardVideo();
                }

                if (gdxGame.netClient != null) {
                    // The first gold message also requests the self profile. waitProfile keeps the
                    // request from being sent twice.
                    if (selfProfile == null && waitProfile == false) {
                        waitProfile = true;
                        gdxGame.netClient.SendObject(getSelfAccMessage);
                    }
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.NumGoldMessageNew.class) {
                cSocketMessage.NumGoldMessageNew taskMessage = (cSocketMessage.NumGoldMessageNew) object;
                goldPoints = taskMessage.gold;
                diamondPoints = taskMessage.diamond;

                if (goldText == null) {
                    InitMoneyButtons();
                }
                goldText.setText("" + goldPoints);
                diamondText.setText("" + diamondPoints);
                gdxGame.settings.internetGold = goldPoints;
                gdxGame.settings.internetDiamond = diamondPoints;

                if (goldPoints < videoMinMoney + 20) {
                    timeToStartInitVideo = System.currentTimeMillis();
                    gdxGame.LoadRewardVideo();
                }

                if (gdxGame.netClient != null) {
                    if (selfProfile == null && waitProfile == false) {
                        waitProfile = true;
                        gdxGame.netClient.SendObject(getSelfAccMessage);
                    }
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cPurchaseOK.class) {
                animateIcon.remove();
                // The stored purchase and its account are cleared before SavePurchase, and the
                // gold block is lifted.
                gdxGame.msgPurchaseAndroid = null;
                gdxGame.msgPurchaseIOS = null;
                gdxGame.purchaseAccountID = -1;
                GdxGame.stopBuyGold = false;
                Gdx.app.log("Purchase", "cPurchaseOK");

                gdxGame.SavePurchase();

                if (goldText == null) {
                    InitMoneyButtons();
                }
                // A productId containing "diamond" means newGold is the new diamond total; any
                // other product sets the gold total.
                if (((cSocketMessage.cPurchaseOK) object).productId.indexOf("diamond") >= 0) {
                    diamondPoints = ((cSocketMessage.cPurchaseOK) object).newGold;
                    diamondText.setText("" + diamondPoints);
                } else {
                    goldPoints = ((cSocketMessage.cPurchaseOK) object).newGold;
                    goldText.setText("" + goldPoints);
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.ServerInfoMessage.class) {
                String ss = "";
                cSocketMessage.ServerInfoMessage sim = (cSocketMessage.ServerInfoMessage) (object);

                // A time above 0 adds an "[HH:mm]" prefix, formatted in the device's default time
                // zone.
                if (sim.time > 0) {
                    Date date = new Date(sim.time);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    ss = "[" + sdf.format(date) + "] ";
                }

                ss += sim.message;
                // Text over 55 characters is split across two labels at character 55. For example,
                // 70 characters become 55 + 15, and the single-line label is emptied.
                if (ss.length() > 55) {
                    // Colour 0 is red, 1 is yellow and any other value is olive.
                    if (sim.color == 0) {
                        serverInfoString1.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
                        serverInfoString2.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
                    } else if (sim.color == 1) {
                        serverInfoString1.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.YELLOW));
                        serverInfoString2.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.YELLOW));
                    } else {
                        serverInfoString1.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.OLIVE));
                        serverInfoString2.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.OLIVE));
                    }
                    serverInfoString2.setText(ss.substring(55));
                    serverInfoString1.setText(ss.substring(0, 55));

                    serverInfoString.setText("");
                } else {
                    if (sim.color == 0) {
                        serverInfoString.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
                    } else if (sim.color == 1) {
                        serverInfoString.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.YELLOW));
                    } else {
                        serverInfoString.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.OLIVE));
                    }
                    serverInfoString1.setText("");
                    serverInfoString2.setText("");

                    serverInfoString.setText(ss);
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.ResetServerInfoMessage.class) {
                serverInfoString.setText("");
                serverInfoString1.setText("");
                serverInfoString2.setText("");
                return true;
            }

            if (object.getClass() == cSocketMessage.ServerMessage3Lang.class) {
                cSocketMessage.ServerMessage3Lang sm = (cSocketMessage.ServerMessage3Lang) (object);
                gdxGame.ShowToast(sm.str);
                // quit resets the network and returns to the connect screen.
                if (sm.quit) { // выход на экран подключения
                    gdxGame.ResetNetwork();
                    gdxGame.setScreen(new cOnlineScreen(gdxGame));
                    return true;
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.ServerMessage.class) {
                cSocketMessage.ServerMessage sm = (cSocketMessage.ServerMessage) (object);
                gdxGame.ShowToast(sm.str);
                if (sm.quit) { // выход на экран подключения
                    gdxGame.ResetNetwork();
                    gdxGame.setScreen(new cOnlineScreen(gdxGame));
                    return true;
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.GoldRatingMessage.class) {
                timeToServRating = System.currentTimeMillis();
                InitGoldRatingList((cSocketMessage.GoldRatingMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.DiamondRatingMessage.class) {
                InitDiamondRatingList((cSocketMessage.DiamondRatingMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.ReputationRatingMessage.class) {
                InitReputationRatingList((cSocketMessage.ReputationRatingMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.ClearBaseChatMessage.class) {
                // Small chat lines are only emptied, while the used big lines are also taken off
                // the stage. numBigChatStrings is reset, and the empty state is saved.
                for (int i = 0; i < smallChatStrings.length; i++) {
                    smallChatStrings[i].setText("");
                }

                for (int i = 0; i < numBigChatStrings; i++) {
                    bigChatStrings[i].setText("");
                    bigChatStrings[i].remove();
                }
                numBigChatStrings = 0;
                lastChatStringTime = 0;

                saveChat();
                return true;
            }

            if (object.getClass() == cSocketMessage.RatingMessageNew.class) {
                cSocketMessage.RatingMessageNew ratingMessage = (cSocketMessage.RatingMessageNew) object;
                int code = ratingMessage.code;
                // A code of 0 or more fills that table. The table is shown when the code is length
                // - 4 or the one last asked for. A negative code only shows the current table.
                if (code >= 0) {
                    useGameTable[code] = true;
                    InitRatingList(ratingMessage);
                    butRating.setVisible(true);
                    lastRatingsTime = System.currentTimeMillis();

                    if (code == ratingsTables.length - 4 || ratingCode == code) {
                        animateIcon.remove();
                        if (ratingsTables[ratingCode] != null) {
                            stage.addActor(ratingsTables[ratingCode]);
                        }
                    }
                } else {
                    animateIcon.remove();
                    if (ratingsTables[ratingCode] != null) {
                        stage.addActor(ratingsTables[ratingCode]);
                    }
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.TimeBonusMessage.class) {
                ReceiveTimeBonusMessage((cSocketMessage.TimeBonusMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.VideoPriceMessage.class) {
                cSocketMessage.VideoPriceMessage taskMessage = (cSocketMessage.VideoPriceMessage) object;
                videoShowPrice = taskMessage.goldPrice;
                videoMinMoney = taskMessage.minGold;
                return true;
            }

            if (object.getClass() == cSocketMessage.cLastGameDeltaInfo.class) {
                ShowLastGameDeltaInfo((cSocketMessage.cLastGameDeltaInfo) (object));
                return true;
            }

            if (object.getClass() == cSocketMessage.cLastBonusInfoNew.class) {
                ShowBonusInfo((cSocketMessage.cLastBonusInfoNew) (object));
                return true;
            }

            if (object.getClass() == cSocketMessage.DisconnectReklamaMessage.class) {
                // An end time of 1 is sticky; once set, later messages are ignored.
                if(GdxGame.reklamaEndTime==1){
                    return true;
                }
                GdxGame.reklamaEndTime = ((cSocketMessage.DisconnectReklamaMessage) (object)).endTime;
                // The preference is saved whenever ads are active. The banner is hidden only for
                // end time 1 or an end time later than now in milliseconds.
                if (gdxGame.reklamaActive == true) {
                    gdxGame.SaveReklamaPreference();
                    if(GdxGame.reklamaEndTime==1 || GdxGame.reklamaEndTime>System.currentTimeMillis()) {
                        gdxGame.reklamaActive = false;
                        gdxGame.HideBanner();
                        if (reklamaButton != null) {
                            reklamaButton.remove();
                        }
                    }
                }
                return true;
            }
            if (object.getClass() == cSocketMessage.cPremiumOKMessage.class) {
                starPremium.setVisible(true);
                if (premiumLabel != null) {
                    // The premium label is dimmed to alpha 0.3 in the text colour.
                    premiumLabel.setColor(textColor.r, textColor.g, textColor.b, 0.3f);
                }
                waitBuyAnswer = false;
                return true;
            }

            if (object.getClass() == cSocketMessage.StikerBuyFinishMessage.class) {
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 3);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cPremiumPriceMessage.class) {
                premiumPrice = ((cSocketMessage.cPremiumPriceMessage) object).price;
                InitPremiumDialog();
                return true;
            }


            if (object.getClass() == cSocketMessage.cBackActive.class) {
                long bk = ((cSocketMessage.cBackActive) object).backs;
                cBitSet bits = new cBitSet(bk);
                for (int i = 0; i < gdxGame.settings.numBacks; i++) {
                    // Backs are only ever turned on here, never off. Bit i maps to back i.
                    if (gdxGame.settings.cardBack.get(i).active == false) {
                        gdxGame.settings.cardBack.get(i).active = bits.get(i);
                    }
                }
                gdxGame.settings.save();
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    // The shop is rebuilt with the code used for this kind of item: packs 0, backs
                    // 1, smiles 2, stickers 3, profile items 4.
                    shop = new cInternetShop(this, 1);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cPackActive.class) {
                long pk = ((cSocketMessage.cPackActive) object).packs;
                cBitSet bits = new cBitSet(pk);
                for (int i = 0; i < gdxGame.settings.numCardPacks; i++) {
                    // Packs are only ever turned on here, never off. Bit i maps to pack i.
                    if (gdxGame.settings.deckOfCards.get(i).active == false) {
                        gdxGame.settings.deckOfCards.get(i).active = bits.get(i);
                    }
                }
                gdxGame.settings.save();
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 0);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cSmileActive.class) {
                long sm = ((cSocketMessage.cSmileActive) object).smiles;
                cBitSet bits = new cBitSet(sm);
                // Unlike backs and packs, smiles are replaced wholesale by the server's mask.
                gdxGame.SavePreferenceSmile(bits.GetBits());
                smilesActive = bits;
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 2);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cProfileActive.class) {
                cSocketMessage.cProfileActive ps = (cSocketMessage.cProfileActive) object;
                byte code = ps.code;
                long profb = ps.activate;
                // Code 0 replaces the screensaver mask, 1 the pattern mask and 2 the frame mask.
                // Any other code changes no mask but still rebuilds the shop.
                if (code == 0) {
                    profileListActive = new cBitSet(profb);
                } else if (code == 1) {
                    profileUzorActive = new cBitSet(profb);
                } else if (code == 2) {
                    profileFrameActive = new cBitSet(profb);
                }
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 4);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cProfileInfo.class) {
                if (selfProfile != null) {
                    // Needs selfProfile.accountData to be set whenever selfProfile is.
                    selfProfile.accountData.addition2 = ((cSocketMessage.cProfileInfo) object).add2;
                }

                return true;
            }

            // Types not matched above go to CheckAnoverEmptyMessages, and the call still returns
            // true so the caller keeps draining the queue.
            CheckAnoverEmptyMessages(object);

        } else {
            return false;
        }
        return true;

    }

    @Override
    public void pause() {
        super.pause();

        // Chat is saved first, even when a game is starting.
        saveChat();

        // When not starting a game, an internet player is taken out of any room and activeWaitGame
        // is set to -1. startGame is cleared so the next pause leaves again.
        if (!startGame) {
            if ((gdxGame.netClient != null) && (gdxGame.settings.internetGame)) {
                cSocketMessage.cMessageOK ok = new cSocketMessage.cMessageOK();
                ok.id = 3;
                gdxGame.netClient.SendObject(ok);
                cSocketMessage.PlayerCloseRoomMessage closeRoom = new cSocketMessage.PlayerCloseRoomMessage();
                gdxGame.netClient.SendObject(closeRoom);
                activeWaitGame = -1;
            }
            startGame = false;
        }
    }

    @Override
    public void resume() {
        super.resume();

        Gdx.app.log("Internet screen", "resume");

        RestorePurchases();

        cSocketMessage.GetChatHistory chatHistory = new cSocketMessage.GetChatHistory();
        // Sends the time of the last known chat line.
        chatHistory.lastTime = lastChatStringTime;
        if (gdxGame.netClient != null) {
            gdxGame.netClient.SendObject(chatHistory);
        }

        // The private chat list is rebuilt only once the own profile is known, since it needs its
        // id.
        if (selfProfile != null) {
            prvChatList = new cPrivateChatList(gdxGame.segoeSmallFont, selfProfile.id);
        }

        if (gdxGame.netClient != null) {
            gdxGame.netClient.SendObject(new cSocketMessage.GetServerRoomsMessage());
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        if (publicChat != null)
            publicChat.dispose();

        // Empties the stack and disposes avatar textures only for exact cInternetProfile entries;
        // subclasses and other entries are just popped.
        while (screenListsStack.empty() == false) {
            Object obj = screenListsStack.pop();
            if (obj.getClass() == cInternetProfile.class) {
                cInternetProfile p = (cInternetProfile) obj;
                if (p.profileAvatarTexture != null)
                    p.profileAvatarTexture.dispose();
            }
        }
        if (currentSimpleDialog != null)
            currentSimpleDialog.remove();
        currentSimpleDialog = null;
        // Cleared before gdxGame is nulled, since it is reached through gdxGame. The screen cannot
        // be used after this.
        gdxGame.videoPriceGetter = null;
        settingsAgreeds = null;
        gdxGame = null;

        roomAddInfo = null;
        for (LabelFade label : smallChatStrings) {
            label.remove();
            label.clear();
        }
        smallChatStrings = null;
        // BigChatList and smallChatStrings must be set here, or dispose throws.
        BigChatList.remove();
        BigChatList.clearChildren();
        BigChatList.clear();
        BigChatList = null;
        smallChatStrings = null;
        bigChatStrings = null;
    }

    void AddChatString(String str, Label.LabelStyle style, int playerId, long time) {
        // Shifts every line one slot down so slot 0 takes the new text and the last slot's text is
        // dropped; walking from the end copies each slot before it is overwritten.
        for (int i = smallChatStrings.length - 2; i >= 0; i--) {
            smallChatStrings[i + 1].setColor(smallChatStrings[i].getColor());
            smallChatStrings[i + 1].setText(smallChatStrings[i].getText(), gdxGame.emojiSupport);
            smallChatStrings[i + 1].id = smallChatStrings[i].id;
            smallChatStrings[i + 1].time = smallChatStrings[i].time;
        }
        smallChatStrings[0].setColor(style.fontColor);
        smallChatStrings[0].setText(str, gdxGame.emojiSupport);
        smallChatStrings[0].id = playerId;
        smallChatStrings[0].time = time;
    }

    void RemoveChatString(int playerId, long time) {
        // RemoveBigChatString shifts later lines left into slot i, so i is stepped back to check
        // that slot again; otherwise a multi-line message would lose only every other line.
        for (int i = 0; i < numBigChatStrings; i++) {
            if ((bigChatStrings[i].id == playerId) && (bigChatStrings[i].time == time)) {
                RemoveBigChatString(i);
                i--;
            }
        }

        // Any match makes RemoveSmallChatString rebuild the whole small list from the big list, so
        // the index passed to it does not matter.
        for (int i = 0; i < smallChatStrings.length; i++) {
            if ((smallChatStrings[i].id == playerId) && (smallChatStrings[i].time == time)) {
                RemoveSmallChatString(i);
            }
        }
    }

    /**
     * The parameter is not used: all slots are cleared and refilled from the big list.
     */
    void RemoveSmallChatString(int id) {
        for (int i = 0; i < smallChatStrings.length; i++) {
            smallChatStrings[i].setText("");
        }
        // refill the small chat from the last messages of the big chat
        for (int i = numBigChatStrings - 4; i < numBigChatStrings; i++) {
            if (i >= 0) {
                int playerId = bigChatStrings[i].id;
                long time = bigChatStrings[i].time;
                if ((i + 1 == numBigChatStrings) || (bigChatStrings[i + 1].id != playerId) || (bigChatStrings[i + 1].time != time)) {
                    AddToSmallChatMsg(i);
                }
            }
        }
    }

    /**
     * Walks backward from idx over the lines sharing its author id and time. Each AddChatString
     * pushes to slot 0, so the message's first line ends on top and later messages sit above
     * earlier ones.
     */
    void AddToSmallChatMsg(int idx) {
        int playerId = bigChatStrings[idx].id;
        long time = bigChatStrings[idx].time;
        while ((idx >= 0) && (bigChatStrings[idx].id == playerId) && (bigChatStrings[idx].time == time)) {
            String str = bigChatStrings[idx].getText();
            Label.LabelStyle style = styleBlack;
            // Lines from author ids 612 and 3 use styleRed.
            if ((bigChatStrings[idx].id == 612) || (bigChatStrings[idx].id == 3))
                style = styleRed;
            AddChatString(str, style, bigChatStrings[idx].id, bigChatStrings[idx].time);
            idx--;
        }
    }

    /**
     * The parameter is a slot index, not a player id. With no lines this does nothing; otherwise
     * later lines move one slot left and the last label leaves the stage while staying in the
     * array.
     */
    void RemoveBigChatString(int id) {
        if (numBigChatStrings > 0) {
            for (int i = id + 1; i < numBigChatStrings; i++) {
                final int prev = i - 1;
                bigChatStrings[prev].setColor(bigChatStrings[i].getColor());
                bigChatStrings[prev].setText(bigChatStrings[i].getText(), gdxGame.emojiSupport);
                bigChatStrings[prev].id = bigChatStrings[i].id;
                bigChatStrings[prev].time = bigChatStrings[i].time;
                // The listeners capture the author id and time of their line, so they are rebuilt
                // for the content moved into this slot; stale ones would act on the wrong message.
                bigChatStrings[prev].clearListeners();
                int playerId = bigChatStrings[i].id;
                long time = bigChatStrings[i].time;
                // click requests the author's profile, long press lets the server remove the message
                bigChatStrings[prev].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (gdxGame.netClient != null) {
                            // Acts only if the slot still holds the same line, since later shifts
                            // can move other text into it.
                            if ((bigChatStrings[prev].id == playerId) && (bigChatStrings[prev].time == time)) {
                                gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(playerId));
                                stage.addActor(animateIcon);
                            }
                        }
                    }
                });
                bigChatStrings[prev].addListener(new ActorGestureListener() {
                    @Override
                    public boolean longPress(Actor actor, float x, float y) {
                        // Only internetServerGame accounts send this, as a chat message of the
                        // form "@removemsg(<playerId>)<time>".
                        if (gdxGame.settings.internetServerGame) {
                            cSocketMessage.PlayerSendStrMessageNew mes = new cSocketMessage.PlayerSendStrMessageNew();
                            mes.time = 0;
                            mes.name = gdxGame.settings.internetServerName;
                            mes.playerID = playerId;
                            mes.message = "@removemsg(" + playerId + ")" + time;
                            if (gdxGame.netClient != null)
                                gdxGame.netClient.SendObject(mes);
                        }
                        return false;
                    }
                });
            }
            bigChatStrings[numBigChatStrings - 1].remove();
            numBigChatStrings--;
        }
    }

    /**
     * Most listed message types get pingMessage in reply; other types are ignored.
     * gdxGame.netClient is used without a null check, so it must be set when this is called.
     */
    void CheckAnoverEmptyMessages(Object msg) {
        if (msg.getClass() == cSocketMessage.cAddOnlinePlayersMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cRemovePlayersMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cPlayersStatusMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.BaseGamesPriceMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGame1000Message.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameDebercMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameKlondikeMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameNineMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameTercMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameKozelMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameHeartsMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameKingMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameDominoMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameOdessaMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameCheckersMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameChessMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameDotsMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameTalvotixMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGame101Message.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameOmahaMessageInternet.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameHoldemMessageInternet.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.StartGameMinelorMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.NumOnlineMessage.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cGamesInTest.class) {
            gdxGame.netClient.SendObject(pingMessage);
        } else if (msg.getClass() == cSocketMessage.cChangeNameErrorMessage.class) {
            String str[] = new String[3];
            str[0] = "Ник недоступен";
            str[1] = "Нік недоступний";
            str[2] = "Nick is unavailable";
            gdxGame.ShowToast(str);
            waitBuyAnswer = false;
        } else if ((msg.getClass() == cSocketMessage.g1000AgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.FoolAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.debercAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.MinelorAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.g101AgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.odessaAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.holdemAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.talvotixAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.dominoAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.kingAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.heartsAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.kozelAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.tercAgreedMessage.class) ||
                (msg.getClass() == cSocketMessage.DotsAgreedMessage.class)) {
            gdxGame.netClient.SendObject(pingMessage);
        }
    }
	
	// Adds a line to the big chat list; when the list is full, lines are shifted up by one.
	void AddChatStringBig(String str, final Label.LabelStyle style, final int id, final long time){
		if(BigChatList == null){
			return;
		}
		// The first line goes 22.5 scaled pixels below this; later lines go the same distance
		// below the previous one.
		float yOffset = GetScreenHeight() - 50;
		int WorkChatSize = 300;

		float writeLimit = writeChatPos.y + writeChatSize.y - 20f;

		boolean moveChat = false;
		if(numBigChatStrings > 0){
			if(bigChatStrings[numBigChatStrings - 1].getY(Align.bottom) > writeLimit) {
				moveChat = true;
			}
			yOffset = bigChatStrings[numBigChatStrings - 1].getY();
		}

		// When the array is full, no actor is added or removed; text, colour, id, time and
		// listeners move down one slot and the newest message is written into the last slot.
		if(numBigChatStrings >= bigChatStrings.length){
			for(int i = 1; i < bigChatStrings.length; i++){
				bigChatStrings[i-1].setColor(bigChatStrings[i].getColor());
				bigChatStrings[i-1].setText(bigChatStrings[i].getText(), gdxGame.emojiSupport);
				bigChatStrings[i-1].id = bigChatStrings[i].id;
				bigChatStrings[i-1].time = bigChatStrings[i].time;
				bigChatStrings[i-1].clearListeners();
				final int ch_id = bigChatStrings[i].id;
				final long tm  = bigChatStrings[i].time;
				final int f = i-1;
				bigChatStrings[i-1].addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Slot contents shift on every overflow, so this acts only if slot f still
						// holds the message this listener was built for.
						if(gdxGame.netClient != null &&
								bigChatStrings[f].id == ch_id &&
								bigChatStrings[f].time == tm){
							gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(ch_id));
							stage.addActor(animateIcon);
						}
					}
				});
				bigChatStrings[i-1].addListener(new ActorGestureListener(){
					@Override
					public boolean longPress(Actor actor, float x, float y) {
						if(!gdxGame.settings.internetServerGame){
							return false;
						}
						cSocketMessage.PlayerSendStrMessageNew pssmn = new cSocketMessage.PlayerSendStrMessageNew();
						pssmn.time = 0;
						pssmn.name = gdxGame.settings.internetServerName;
						pssmn.playerID = ch_id;
						pssmn.message = "@removemsg(" + ch_id + ")" + tm;
						if(gdxGame.netClient != null){
							gdxGame.netClient.SendObject(pssmn);
						}
						return false;
					}
				});
			}
			bigChatStrings[bigChatStrings.length - 1].setColor(style.fontColor);
			bigChatStrings[bigChatStrings.length - 1].setText(str, gdxGame.emojiSupport);
			bigChatStrings[bigChatStrings.length - 1].clearListeners();
			bigChatStrings[bigChatStrings.length - 1].id = id;
			bigChatStrings[bigChatStrings.length - 1].time = time;
			bigChatStrings[bigChatStrings.length - 1].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if(gdxGame.netClient != null){
						gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
						stage.addActor(animateIcon);
					}
				}
			});
			bigChatStrings[bigChatStrings.length - 1].addListener(new ActorGestureListener(){
				@Override
				public boolean longPress(Actor actor, float x, float y) {
					cSocketMessage.PlayerSendStrMessageNew pssmn = new cSocketMessage.PlayerSendStrMessageNew();
					pssmn.time = 0;
					pssmn.name = gdxGame.settings.internetServerName;
					pssmn.playerID = id;
					pssmn.message = "@removemsg(" + id + ")" + time;
					if(gdxGame.netClient != null){
						gdxGame.netClient.SendObject(pssmn);
					}
					return false;
				}
			});
		}
		else {
			float xPos = bigChatPos.x - bigChatSize.y / 2f + 25;
			float dy = 22.5f * GdxGame.screenAspect;
			LabelFade label = new LabelFade(gdxGame.emojiSupport.FilterEmojis(str), style);
			label.setPosition(xPos, yOffset - dy);
			label.setSize(WorkChatSize, GdxGame.screenAspect * 12.5f);
			label.setMinY(writeLimit + 45);
			label.setBounds(xPos, yOffset - dy, WorkChatSize, 25f * GdxGame.screenAspect);

			// The index this label keeps for good, since this branch runs only until the array
			// fills.
			final int newIndex = numBigChatStrings;
			label.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Rechecks id and time because later overflows copy other messages into this
					// same label.
					if(gdxGame.netClient != null &&
							bigChatStrings[newIndex].id == id &&
							bigChatStrings[newIndex].time == time){
						gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
						stage.addActor(animateIcon);
					}
				}
			});
			label.addListener(new ActorGestureListener(){
				@Override
				public boolean longPress(Actor actor, float x, float y) {
					if(!gdxGame.settings.internetServerGame){
						return false;
					}
					cSocketMessage.PlayerSendStrMessageNew pssmn = new cSocketMessage.PlayerSendStrMessageNew();
					pssmn.time = 0;
					pssmn.name = gdxGame.settings.internetServerName;
					pssmn.playerID = id;
					pssmn.message = "@removemsg(" + id + ")" + time;
					if(gdxGame.netClient != null){
						gdxGame.netClient.SendObject(pssmn);
					}
					return false;
				}
			});
			label.id = id;
			label.time = time;
			BigChatList.addActor(label);
			bigChatStrings[numBigChatStrings] = label;
			numBigChatStrings++;
		}
		// Runs only if the last line was above writeLimit before this add. If the new line's
		// bottom ends at or below it, every line moves up; e.g. writeLimit 100 and bottom 90 gives
		// ofs 11, leaving the bottom at 101.
		if(moveChat) {
			float y = bigChatStrings[numBigChatStrings - 1].getY(Align.bottom);
			if (y <= writeLimit) {
				float ofs = writeLimit + 1 - y;
				for (int i = 0; i < numBigChatStrings; i++) {
					float x = bigChatStrings[i].getX();
					y = ofs + bigChatStrings[i].getY();
					bigChatStrings[i].setPosition(x, y);
					bigChatStrings[i].setBounds(x, y, 300f, 25f * GdxGame.screenAspect);
				}
			}
		}
	}
	
	String GetSubstring(String source, float limit, String[] dst, int pos){
		int i = 30;
		int n = Math.min(i, source.length());
		String first = source.substring(0, n);
		n = i;
		i = n;

		while(i < source.length()) {
			// Width is measured once per appended character, each time through a new TextActor.
			if(GetTextLength(first, gdxGame.segoeSmallFont) > limit) {
				break;
			}
			first += source.charAt(n);
			n++;
			i++;
		}
		boolean real_div = true;
		// An empty rest tells DivideString the text is fully split.
		if(first.length() == source.length()) {
			dst[pos] = source;
			return "";
		}
		i = first.length() - 1;
		n = i;
		int n0 = i;
		// look for a separator among the last 10 characters
		for(int j = 0; j < 10; j++) {
			if(n0 >= 0) {
				char ch = first.charAt(n0);
				if(ch == ' ' ||
						ch == '.' ||
						ch == ',' ||
						ch == '-' ||
						ch == ';' ||
						ch == ':' ||
						ch == '?' ||
						ch == '!') {
					n = n0;
					real_div = false;
					break;
				}
			}
			n0--;
		}
		if(real_div) {
			dst[pos] = source.substring(0, n);
			return source.substring(n);
		}
		else {
			dst[pos] = source.substring(0, n);
			return source.substring(n);
		}
	}

	String GetSubstringOld(String source, float limit, String[] dst, int pos){
		int start = Math.min(30, source.length());
		String first = source.substring(0, start);
		int i = start;
		int n = i;

		while(i < source.length()) {
			first += source.charAt(n);
			if(GetTextLength(first, gdxGame.segoeSmallFont) > limit - start) {
				break;
			}
			i++;
			n++;
		}
		int n0 = Math.min(n, first.length() - 1);
		int count = Math.min(15, n0);
		// Separators are searched only when at least 15 characters precede position n0.
		if(count > 14){
			int j = 0;
			while(j < count) {
				char ch = first.charAt(n0);
				if(ch == ' ' ||
						ch == '.' ||
						ch == ',' ||
						ch == '-' ||
						ch == ';' ||
						ch == ':' ||
						ch == '?' ||
						ch == '!') {
					n = n0;
					break;
				}
				j++;
				n0--;
			}
		}
		String rest;
		if(n < source.length()) {
			dst[pos] = source.substring(0, n);
			rest = source.substring(n);
		}
		else{
			dst[pos] = source;
			rest = "";
		}
		return rest;
	}
	
	/**
	 * Returns the number of pieces written. More pieces than dst holds throws, which AddChatString
	 * catches and then shows nothing.
	 */
	int DivideString(String source, String[] dst, float limit){
		float length = GetTextLength(source, gdxGame.segoeSmallFont);
		String substring = source;
		int pos = 0;
		while(length > limit){
			substring = GetSubstring(substring, limit, dst, pos);
			pos++;
			if(substring.length() == 0){
				return pos;
			}
			length = GetTextLength(substring, gdxGame.segoeSmallFont);
		}
		if(substring.length() > 0) {
			dst[pos++] = substring;
		}
		return pos;

	}

	private String RepairText(String chatString) {
		String s;
		// Turns "&nbsp;" and char 160 into plain spaces, folds whitespace runs and newlines into
		// one space, then drops one leading space.
		s = chatString.replaceAll("&nbsp;", " ").
				replaceAll(String.valueOf(((char)160)), " ").
				replaceAll("\\s+"," ");
		if(s.startsWith(" ")) {
			s = s.substring(1);
		}
		return s;
	}
	
	void AddChatString(final cSocketMessage.PlayerSendStrMessageNew pssmn){
		if(pssmn == null ||
				pssmn.message == null ||
				pssmn.message.length() == 0){
			return;
		}
		pssmn.message = RepairText(pssmn.message);

		String strCopy = pssmn.name;

		// The public chat gets every message before the time filter, including repeats and '@'
		// commands.
		if(publicChat != null){
			publicChat.addText(pssmn, Color.BLACK);
		}

		// Because && binds tighter than ||, a message emptied by RepairText is always dropped, and
		// one with a positive time is dropped unless newer than the last shown. A time of 0 is
		// never filtered.
		if(pssmn.time > 0 &&
				(pssmn.time < lastChatStringTime ||
				pssmn.time == lastChatStringTime) ||
				pssmn.message.length() == 0){
			return;
		}
		pssmn.name = strCopy;

		// Updated for '@' commands too, so an older chat line arriving later is dropped.
		lastChatStringTime = pssmn.time;
		if(pssmn.message.charAt(0) == '@'){
			CheckRemoveMessage(pssmn);
			return;
		}
		String date = new SimpleDateFormat("HH:mm").format(new Date(pssmn.time));
		date = "[" + date + "] " + "\"" + pssmn.name.replaceAll("\n", "") + "\" - ";
		String message = date + pssmn.message.replaceAll("\n", " ");

		String[] newmsg = new String[30];
		Label.LabelStyle smallStyle = styleBlack;
		Label.LabelStyle bigStyle = styleBlue;
		// Messages from these two player ids use the red style in both lists.
		if(pssmn.playerID == 612 || pssmn.playerID == 3){
			bigStyle = styleRed;
			smallStyle = bigStyle;
		}
		message = gdxGame.emojiSupport.FilterEmojis(message);
		if(GetTextLength(message, gdxGame.segoeSmallFont) > (openChatSize.x - 50)){
			int count;
			try {
				count = DivideString(message, newmsg, openChatSize.x - 50);
			} catch (Exception e) {
				// Only texts shorter than 200 characters are reported to the server before the
				// message is discarded.
				if(message.length() < 200) {
					cSocketMessage.ServerMessage sm = new cSocketMessage.ServerMessage();
					sm.str = message;
					gdxGame.netClient.SendObject(sm);
					gdxGame.LogException(e);
				}
				return;
			}
			int i = 0;
			int j = count - 1;

			// the small chat gets the lines in reverse order, the big chat in direct order
			while(i < count) {
				if(newmsg[j] != null){
					if(j > 0) {
						AddChatString("    " + newmsg[j], smallStyle, pssmn.playerID, pssmn.time);
					}
					else {
						AddChatString(newmsg[j], smallStyle, pssmn.playerID, pssmn.time);
					}
				}
				if(newmsg[i] != null){
					if(i > 0) {
						AddChatStringBig("    " + newmsg[i], bigStyle, pssmn.playerID, pssmn.time);
					}
					else {
						AddChatStringBig(newmsg[i], bigStyle, pssmn.playerID, pssmn.time);
					}
				}
				i++;
				j--;
			}
		}
		else {
			AddChatString(message, smallStyle, pssmn.playerID, pssmn.time);
			AddChatStringBig(message, bigStyle, pssmn.playerID, pssmn.time);
		}

	}

	public float GetTextLength(String text, BitmapFont font) {
		return new TextActor(font, text).calcLength();
	}

	public void loadChat(){
		DataInputStream is = null;
		try{
			String path = "chat2.srv";
			FileHandle f_ = Gdx.files.local(path);
			if(f_.exists()){
				is = new DataInputStream(f_.read());
				lastChatStringTime = is.readLong();

				// Reads exactly smallChatStrings.length records in the order saveChat writes them,
				// from the last index to the first; a file saved with another length fails
				// partway.
				for(int i = 0; i < smallChatStrings.length; i++){
					String str = is.readUTF();
					float colorValue = is.readFloat();
					int id = is.readInt();
					long time = is.readLong();
					if(colorValue > 0){
						AddChatString(str, styleRed, id, time);
					}
					else{
						AddChatString(str, styleBlack, id, time);
					}

				}
				int num = is.readInt();
				for(int i = 0; i < num; i++){
					String str = is.readUTF();
					float colorValue = is.readFloat();
					int id = is.readInt();
					long time = is.readLong();
					// Only a saved red component of exactly 0.5 restores the red style here; any
					// other value gives blue.
					if(colorValue == 0.5f){
						AddChatStringBig(str, styleRed, id, time);
					}
					else {
						AddChatStringBig(str, styleBlue, id, time);
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			// After a failed read the time filter starts over, so fresh server messages are not
			// dropped as old. Lines read before the failure stay on screen.
			lastChatStringTime = 0;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	public void SaveBytes(String filename, byte[] dt){
		FileHandle f = Gdx.files.local(filename);
		f.writeBytes(dt, false);
	}
	
	public void SaveAvatar(int PlayerID, byte[] dt){
		// One file per player id in local storage; a new avatar replaces the old one.
		String filename = String.valueOf(PlayerID) + ".jpg";
		SaveBytes(filename, dt);
	}

	public void saveChat(){
		DataOutputStream os = null;
		try {
			String path = "chat2.srv";
			// Overwrites any earlier chat file.
			os = new DataOutputStream(Gdx.files.local(path).write(false));

			// Layout: long last time, the small-list records, an int count, then the big-list
			// records; each record is UTF text, red component, id and time.
			os.writeLong(lastChatStringTime);
			
			for(int i = smallChatStrings.length - 1; i >= 0; i--){
				os.writeUTF(smallChatStrings[i].getText().toString());
				os.writeFloat(smallChatStrings[i].getColor().r);
				os.writeInt(smallChatStrings[i].id);
				os.writeLong(smallChatStrings[i].time);
			}
			os.writeInt(numBigChatStrings);
			for(int i = 0; i < numBigChatStrings; i++){
				os.writeUTF(bigChatStrings[i].getText().toString());
				os.writeFloat(bigChatStrings[i].getColor().r);
				os.writeInt(bigChatStrings[i].id);
				os.writeLong(bigChatStrings[i].time);
			}

		} catch (IOException | OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	void InitBigChat(){
		BigChatList =  InitChatList(new DragListener(){
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				int n = numBigChatStrings;
				if(n == 0){
					return;
				}
				float i = getDeltaY();
				// Scrolling down stops once the first line's top is lower than 3 pixels below the
				// screen top.
				if(i < 0 && bigChatStrings[0].getY(Align.top) < GetScreenHeight() - 3){
					return;
				}
				// Scrolling up stops once the last line's bottom is more than 10 above the write
				// area.
				if(i > 0 && bigChatStrings[n - 1].getY(Align.bottom) > writeChatPos.y + writeChatSize.y + 10){
					return;
				}
				int k = 0;
				for(; k < numBigChatStrings; k++){
					float x_ = bigChatStrings[k].getX();
					float y_ = bigChatStrings[k].getY() + i;
					bigChatStrings[k].setPosition(x_, y_);
					bigChatStrings[k].setBounds(x_, y_, 300f, 50f);
					// Lines pushed behind the write area stop taking touches, so taps there do not
					// open account data.
					if(bigChatStrings[k].getY(Align.bottom) < writeChatPos.y + writeChatSize.y + 5){
						bigChatStrings[k].setTouchable(Touchable.disabled);
					}
					else{
						bigChatStrings[k].setTouchable(Touchable.enabled);
					}
				}
			}
		}, null);

	}

    /**
     * Callback run after a dialog group has been taken off the stage. Callers may pass null.
     */
    abstract static class cCloseListener {
        // Executed when the list is closed
        abstract void onClose();
    }
    /**
     * Clicking detaches the given actor from its parent. A null actor is ignored.
     */
    // Removes the given actor from the stage when clicked
    /**
     * Removes the given actor from its parent on click. A null actor is allowed and ignored.
     */
    /**
     * Removes the given actor from its parent on click. A null actor is ignored.
     */
    /**
     * Removes the given actor on click. A null actor is ignored.
     */
    /**
     * Removes the given actor when clicked. It is used on a full-screen backdrop so that a click
     * outside a popup closes it.
     */
    /**
     * Detaches the given actor from its parent on click. A null actor is ignored, and the actor
     * can be added back later.
     */
    /**
     * Removes the given actor (a whole popup group) when the attached actor is clicked. A null
     * actor only runs the base click handling.
     */

    /**
     * Click listener that removes the given actor from its parent. A null actor is ignored.
     */
    static class RemoveListener extends ClickListener {
        Actor actor;

        RemoveListener(Actor inActor) {
            actor = inActor;
        }
        // A null actor is allowed, and the click then only does the base ClickListener
        // handling.
        /**
         * A listener built with a null actor does nothing on click.
         */

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (actor != null)
                actor.remove();
        }
    }

    Group InitChatList(DragListener listener, cCloseListener closeListener) {
        Group listGroup = new Group();

        bigChatPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        // The chat background is square and at least 1.5 times the screen height, so it overfills
        // the screen. It is still never narrower than openChatSize.x + 20.
        float max = Math.max(openChatSize.x + 20, GetScreenHeight() * 1.5f);
        bigChatSize = new Vector2(max, max);

        Image transparencyBack = CreateImage("universal/dialogFadeBack.png");
        transparencyBack.setSize(GetScreenWidth(), GetScreenHeight());
        // Tapping outside closes the chat the same way as the close button: the group is removed
        // first, then the optional callback runs.
        transparencyBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listGroup.remove();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        transparencyBack.setColor(1, 1, 1, 0.3f);
        listGroup.addActor(transparencyBack);

        Image chat = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        chat.setSize(bigChatSize.x, bigChatSize.y);
        chat.setPosition(bigChatPos.x, bigChatPos.y, Align.center);
        chat.addListener(listener);

        listGroup.addActor(chat);

        Image closeButton = CreateImage(closeButtonRegion);
        closeButton.setSize(80, 80);
        // The close button stays at a fixed height of 50 and 50 px in from the chat's right edge.
        closeButton.setPosition(bigChatPos.x + bigChatSize.x / 2 - 50, 50, Align.center);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                listGroup.remove();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        listGroup.addActor(closeButton);

        return listGroup;
    }

    void InitStatList(cSocketMessage.ServerStatisticMessage statistic) {
        // The same group is reused, detached and emptied, so repeated statistics messages rebuild
        // it rather than stacking copies.
        if (statList != null) {
            statList.remove();
            statList.clear();
        } else
            statList = new Group();

        Image transparencyBack = CreateImage("universal/dialogFadeBack.png");
        transparencyBack.setSize(GetScreenWidth(), GetScreenHeight());
        transparencyBack.setColor(1, 1, 1, 0.2f);
        // The fade layer closes the panel by removing statList. This still works after a rebuild
        // because the same group object is kept.
        transparencyBack.addListener(new RemoveListener(statList));
        statList.addActor(transparencyBack);

        // Panel height is 0.8 of the screen and width 0.86 of that: at 720 px high this is 576 by
        // about 495. It is placed above the statistics button.
        float h = GetScreenHeight() * 0.8f;
        Vector2 statListBackSize = new Vector2(h * 0.86f, h);
        Vector2 statListBackPos = new Vector2(STAT_BUTTON_POS.x - statListBackSize.x / 2 + BUTTON_SIZE.x, STAT_BUTTON_POS.y + BUTTON_SIZE.y / 2 + statListBackSize.y / 2);

        Image chatBack = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        chatBack.setSize(statListBackSize.x, statListBackSize.y);
        chatBack.setPosition(statListBackPos.x, statListBackPos.y, Align.center);
        statList.addActor(chatBack);

        float bigOffX = statListBackPos.x - statListBackSize.x / 2.13f, lowOffX = statListBackPos.x + statListBackSize.x / 2.1f;
        float startY = statListBackPos.y + statListBackSize.y / 3;
        int yStep = 50;

        statList.addActor(CreateStatLabel(total[GetLang()], statListBackPos.x, startY, 0.7f, 0.75f, Align.center));

        statList.addActor(CreateStatLabel(connects[GetLang()], bigOffX, startY - yStep, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numAllConnects), lowOffX, startY - yStep, Align.right));

        statList.addActor(CreateStatLabel(rooms[GetLang()], bigOffX, startY - yStep * 2, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numCreateRooms), lowOffX, startY - yStep * 2, Align.right));

        statList.addActor(CreateStatLabel(maxConnects[GetLang()], bigOffX, startY - yStep * 3, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.maxClients), lowOffX, startY - yStep * 3, Align.right));

        // Row 4 is left empty as a gap between the totals section and the today section.
        statList.addActor(CreateStatLabel(today[GetLang()], statListBackPos.x, startY - yStep * 5, 0.7f, 0.75f, Align.center));

        statList.addActor(CreateStatLabel(connects[GetLang()], bigOffX, startY - yStep * 6, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numConnectsToday), lowOffX, startY - yStep * 6, Align.right));

        statList.addActor(CreateStatLabel(rooms[GetLang()], bigOffX, startY - yStep * 7, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.numCreateRoomsToday), lowOffX, startY - yStep * 7, Align.right));

        statList.addActor(CreateStatLabel(maxConnects[GetLang()], bigOffX, startY - yStep * 8, Align.left));
        statList.addActor(CreateStatLabel(String.valueOf(statistic.maxClientsToday), lowOffX, startY - yStep * 8, Align.right));

        // Showing the statistics panel also makes the time bonus button visible.
        butTimeBonus.setVisible(true);
    }

    public Label CreateStatLabelNotBold(String text, float x, float y, float scaleX, float scaleY, int align) {
        return CreateLabel(text, gdxGame.segoeFont, textColor, x, y, scaleX, scaleY, align);
    }

    public Label CreateStatLabel(String text, float x, float y, float scaleX, float scaleY, int align) {
        return CreateLabel(text, gdxGame.segoeFontBold, textColor, x, y, scaleX, scaleY, align);
    }

    /**
     * Bold stat label at the default scale of 0.5 by 0.55.
     */
    Label CreateStatLabel(String text, float x, float y, int align) {
        return CreateLabel(text, gdxGame.segoeFontBold, textColor, x, y, 0.5f, 0.55f, align);
    }

    void InitRatingList(cSocketMessage.RatingMessageNew ratingMessage) {
        Group listGroup;
        // The group for this code is reused: it is detached from the stage and emptied before
        // being refilled. This keeps earlier labels from piling up. This method never adds it back
        // to the stage.
        if (ratingsTables[ratingMessage.code] != null) {
            ratingsTables[ratingMessage.code].remove();
            ratingsTables[ratingMessage.code].clear();
        } else
            ratingsTables[ratingMessage.code] = new Group();

        listGroup = ratingsTables[ratingMessage.code];
        CreateRatingBaseList(listGroup);

        Image ratingListBack = CreateImage("internetRes/gamesTable.png", 8, 17, 438, 285);
        SetImageBounds(ratingListBack, ratingListPos.x, ratingListPos.y, xSize, ySize, Align.center);
        ratingListBack.setTouchable(Touchable.disabled);
        listGroup.addActor(ratingListBack);

        String gameName = nameGame[ratingMessage.code][GetLang()];
        listGroup.addActor(CreateStatLabel(gameName, ratingListPos.x, GetScreenHeight() - 5, 1f, 1f, Align.top));

        listGroup.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, placeX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(rating[GetLang()], gdxGame.segoeFontBold, Color.BLACK, ratingX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel("Wins", gdxGame.segoeFontBold, Color.BLACK, winX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel("Losts", gdxGame.segoeFontBold, Color.BLACK, lostX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel("Prc", gdxGame.segoeFontBold, Color.BLACK, reliabilityX, startY, 0.6f, 0.6f, Align.left));

        float i = 1.0f;
        // i runs 1..10 beside ratingPlace, because row 0 at startY is the header. i still advances
        // for a null name, so a missing entry leaves an empty row rather than shifting later rows
        // up.
        for (int ratingPlace = 0; ratingPlace < 10; i++, ratingPlace++) {
            if (ratingMessage.names[ratingPlace] != null) {
                Color color = textColor;

                if (ratingPlace == ratingMessage.yourPos)
                    color = Color.RED;
                AddLineToTable(listGroup, i, (int) i, ratingMessage.names[ratingPlace], ratingMessage.rating[ratingPlace], ratingMessage.win[ratingPlace],
                        ratingMessage.lost[ratingPlace], color, 1);
            }
        }

        // Ellipsis marks a gap between the top ten and the player's own rows. Those rows show
        // places yourPos to yourPos + 2, so a gap exists only from yourPos 12 up. A negative
        // yourPos also gets the ellipsis, but the block below adds no own row. The step back of
        // 0.3 and on by 0.6 leaves a net half-gap: after the loop i is 11.0, the dots sit at 10.7
        // and the next row at 11.3.
        if (ratingMessage.yourPos > 11 || ratingMessage.yourPos < 0) {
            i -= 0.3f;
            listGroup.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            i += 0.6f;
        }

        // yourPos is zero-based, so the player shows as place yourPos + 1. The previous row shows
        // place yourPos and the next row place yourPos + 2. Below-top rows step 0.8 of a line and
        // use size 0.9, so three of them fit in less height.
        if (ratingMessage.yourPos > 9) {
            // At yourPos 10 there is no previous row, because place 10 is already the last row of
            // the top ten.
            if (ratingMessage.yourPos > 10) {
                AddLineToTable(listGroup, i, ratingMessage.yourPos, ratingMessage.prevName, ratingMessage.prevPlayer[0], ratingMessage.prevPlayer[1],
                        ratingMessage.prevPlayer[2], textColor, 0.9f);
                i += 0.8f;
            }
            AddLineToTable(listGroup, i, ratingMessage.yourPos + 1, gdxGame.settings.internetServerName, ratingMessage.yourRating, ratingMessage.yourWin,
                    ratingMessage.yourLost, Color.RED, 0.9f);
            i += 0.8f;
            if (ratingMessage.nextName != null)
                AddLineToTable(listGroup, i, ratingMessage.yourPos + 2, ratingMessage.nextName, ratingMessage.nextPlayer[0], ratingMessage.nextPlayer[1],
                        ratingMessage.nextPlayer[2], textColor, 0.9f);
        }

        // Languages 0 and 1 also list Wins and Losts in the legend. Other languages list only Prc.
        if (GetLang() < 2)
            listGroup.addActor(CreateLabel("Wins - " + win[GetLang()] + "; Losts - " + lost[GetLang()] + "; Prc - " + prc[GetLang()] + ";", gdxGame.segoeFontBold
                    , Color.BLACK, GetScreenHalfWidth(), 50, 0.5f, 0.5f, Align.center));
        else
            listGroup.addActor(CreateLabel("Prc - " + prc[GetLang()] + ";", gdxGame.segoeFontBold
                    , Color.BLACK, GetScreenHalfWidth(), 50, 0.5f, 0.5f, Align.center));
    }

    void AddLineToTable(Group table, float i, int place, String name, int rating, int win, int lost, Color color, float size) {
        float placeSize = size * 0.5f;
        // Four- and five-digit places get a smaller fixed scale so they stay inside the place
        // column. This overrides the size argument.
        if (place >= 10000)
            placeSize = 0.3f;
        else if (place >= 1000)
            placeSize = 0.4f;
        table.addActor(CreateLabel(String.valueOf(place), gdxGame.segoeFontBold, color, placeX, startY - lineSize * i, placeSize, placeSize, Align.left));

        // Newlines are stripped and names cut to 12 characters so each name stays on one line
        // within its column.
        name = name.replaceAll("\n", "");
        if (name.length() > 12)
            name = name.substring(0, 12);
        table.addActor(CreateLabel(name, gdxGame.segoeFontBold, color, nameX, startY - lineSize * i, size * 0.5f, size * 0.5f, Align.left));
        table.addActor(CreateLabel(String.valueOf(rating), gdxGame.segoeFontBold, color, ratingX, startY - lineSize * i, size * 0.5f, size * 0.5f, Align.left));
        table.addActor(CreateLabel(String.valueOf(win), gdxGame.segoeFontBold, color, winX, startY - lineSize * i, size * 0.5f, size * 0.5f,Align.left));
        table.addActor(CreateLabel(String.valueOf(lost), gdxGame.segoeFontBold, color, lostX, startY - lineSize * i, size * 0.5f, size * 0.5f, Align.left));

        int time = win + lost;
        // Integer percentage of wins, e.g. 7 wins and 3 losses give 70%. With no games played it
        // shows 0% instead of dividing by zero. The result is capped at 100 when displayed.
        int reliability = time > 0 ? win * 100 / time : 0;
        table.addActor(CreateLabel(String.valueOf(Math.min(reliability, 100)) + "%", gdxGame.segoeFontBold, color, reliabilityX, startY - lineSize * i, size * 0.5f, size * 0.5f,
                Align.left));
    }

    void InitGoldRatingList(cSocketMessage.GoldRatingMessage ratingMessage) {
        // The slot at length - 3 holds the gold table and length - 2 the diamond table, so game
        // codes must stay below these slots.
        if (ratingsTables[ratingsTables.length - 3] != null) {
            ratingsTables[ratingsTables.length - 3].remove();
            ratingsTables[ratingsTables.length - 3].clear();
        } else
            ratingsTables[ratingsTables.length - 3] = new Group();
        useGameTable[ratingsTables.length - 3] = true;
        Group listGroup = ratingsTables[ratingsTables.length - 3];
        CreateRatingBaseList(listGroup);

        Image ratingListBack = CreateImage("internetRes/goldTable.png", 17, 17, 246, 285);
        // These locals shadow the fields of the same name, so this table has its own layout.
        // Example: screen height 720 gives ySize 540 and xSize 637.2.
        float ySize = GetScreenHeight() * 0.75f, xSize = ySize * 1.18f;
        SetImageBounds(ratingListBack, ratingListPos.x, ratingListPos.y, xSize, ySize, Align.center);
        ratingListBack.setTouchable(Touchable.disabled);
        listGroup.addActor(ratingListBack);

        listGroup.addActor(CreateStatLabel(gold[GetLang()], ratingListPos.x, GetScreenHeight() - 5, 1f, 1f, Align.top));

        float offX = xSize * 0.275f, placeX = ratingListPos.x - xSize * 0.48f, nameX = ratingListPos.x - offX, ratingX = ratingListPos.x + xSize * 0.17f, startY = ratingListPos.y + ySize * 0.455f;
        // Row spacing comes from the list's y position, not the table height, so it changes if
        // ratingListPos moves.
        float lineSize = ratingListPos.y / 9.5f;
        listGroup.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, placeX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, startY, 0.6f, 0.6f, Align.left));
        listGroup.addActor(CreateLabel(numStr[GetLang()], gdxGame.segoeFontBold, Color.BLACK, ratingX, startY, 0.6f, 0.6f, Align.left));

        float i = 1.0f;
        for (int ratingPlace = 0; ratingPlace < 10; i++, ratingPlace++) {
            if (ratingMessage.names[ratingPlace] != null) {
                Color color = textColor;

                if (ratingPlace == ratingMessage.yourPos)
                    color = Color.RED;
                listGroup.addActor(CreateLabel(String.valueOf((int) i), gdxGame.segoeFontBold, color, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

                String resultName = ratingMessage.names[ratingPlace].replaceAll("\n", "");
                if (resultName.length() > 12)
                    resultName = resultName.substring(0, 12);
                listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, color, nameX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
                listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.rating[ratingPlace]), gdxGame.segoeFontBold, color, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            }
        }

        // The threshold is 10 here, not 11 as in the game table, because only the player's own row
        // is added. With yourPos 10 that row is place 11, directly after the top ten.
        if (ratingMessage.yourPos > 10 || ratingMessage.yourPos < 0) {
            listGroup.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            i++;
        }

        if (ratingMessage.yourPos > 9) {
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourPos + 1), gdxGame.segoeFontBold, Color.RED, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

            String resultName = gdxGame.settings.internetServerName.replaceAll("\n", "");
            if (resultName.length() > 12)
                resultName = resultName.substring(0, 12);
            listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, Color.RED, nameX, startY - lineSize * i, 0.45f, 0.45f, Align.left));
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourRating), gdxGame.segoeFontBold, Color.RED, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
        }

        // The rebuilt table goes on the stage only when it is the selected one, and then the
        // animated icon is removed. Otherwise it waits in ratingsTables.
        if (ratingCode == ratingsTables.length - 3) {
            animateIcon.remove();
            if (ratingsTables[ratingCode] != null)
                stage.addActor(ratingsTables[ratingCode]);
        }
    }

    void InitDiamondRatingList(cSocketMessage.DiamondRatingMessage ratingMessage) {
        if (ratingsTables[ratingsTables.length - 2] != null) {
            ratingsTables[ratingsTables.length - 2].remove();
            ratingsTables[ratingsTables.length - 2].clear();
        } else
            ratingsTables[ratingsTables.length - 2] = new Group();
        useGameTable[ratingsTables.length - 2] = true;
        Group listGroup = ratingsTables[ratingsTables.length - 2];
        CreateRatingBaseList(listGroup);

        Image ratingListBack = CreateImage("internetRes/goldTable.png", 17, 17, 246, 285);
        float ySize = GetScreenHeight() * 0.75f, xSize = ySize * 1.18f;
        SetImageBounds(ratingListBack, ratingListPos.x, ratingListPos.y, xSize, ySize, Align.center);
        ratingListBack.setTouchable(Touchable.disabled);
        listGroup.addActor(ratingListBack);

        listGroup.addActor(CreateStatLabel(diamonds[GetLang()], ratingListPos.x, GetScreenHeight() - 5, 1f, 1f, Align.top));

        float offX = xSize * 0.275f, placeX = ratingListPos.x - xSize * 0.48f, nameX = ratingListPos.x - offX, ratingX = ratingListPos.x + xSize * 0.17f, startY = ratingListPos.y + ySize * 0.455f;
        float lineSize = ratingListPos.y / 9.5f;
        listGroup.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, placeX, startY, 0.55f, 0.55f, Align.left));
        listGroup.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, startY, 0.55f, 0.55f, Align.left));
        listGroup.addActor(CreateLabel(numStr[GetLang()], gdxGame.segoeFontBold, Color.BLACK, ratingX, startY, 0.55f, 0.55f, Align.left));

        float i = 1.0f;
        for (int ratingPlace = 0; ratingPlace < 10; i++, ratingPlace++) {
            if (ratingMessage.names[ratingPlace] != null) {
                Color color = textColor;

                if (ratingPlace == ratingMessage.yourPos)
                    color = Color.RED;
                listGroup.addActor(CreateLabel(String.valueOf((int) i), gdxGame.segoeFontBold, color, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

                String resultName = ratingMessage.names[ratingPlace].replaceAll("\n", "");
                if (resultName.length() > 12)
                    resultName = resultName.substring(0, 12);
                listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, color, nameX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
                listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.rating[ratingPlace]), gdxGame.segoeFontBold, color, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            }
        }

        if (ratingMessage.yourPos > 10 || ratingMessage.yourPos < 0) {
            listGroup.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
            i++;
        }

        if (ratingMessage.yourPos > 9) {
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourPos + 1), gdxGame.segoeFontBold, Color.RED, placeX, startY - lineSize * i, 0.5f, 0.5f, Align.left));

            String resultName = gdxGame.settings.internetServerName.replaceAll("\n", "");
            if (resultName.length() > 12)
                resultName = resultName.substring(0, 12);
            listGroup.addActor(CreateLabel(resultName, gdxGame.segoeFontBold, Color.RED, nameX, startY - lineSize * i, 0.45f, 0.45f, Align.left));
            listGroup.addActor(CreateLabel(String.valueOf(ratingMessage.yourRating), gdxGame.segoeFontBold, Color.RED, ratingX, startY - lineSize * i, 0.5f, 0.5f, Align.left));
        }

        if (ratingCode == ratingsTables.length - 2) {
            animateIcon.remove();
            if (ratingsTables[ratingCode] != null)
                stage.addActor(ratingsTables[ratingCode]);
        }
    }

    /**
     * The gameDelta group is reused. Removing and clearing it drops the previous popup's actors so
     * labels do not pile up on repeat calls.
     */
    void ShowLastGameDeltaInfo(cSocketMessage.cLastGameDeltaInfo lastGameDeltaInfo){
        if (gameDelta!=null) {
            gameDelta.remove();
            gameDelta.clear();
        } else {
            gameDelta = new Group();
        }

        Image backList = CreateImage("universal/dialogFadeBack.png");
        backList.setSize(GetScreenWidth(), GetScreenHeight());
        backList.setColor(1, 1, 1, 0.2f);
        // gameDelta is non-null at this point, so the backdrop closes this same group.
        backList.addListener(new RemoveListener(gameDelta));
        gameDelta.addActor(backList);

        Image listSkrebka = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
        listSkrebka.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
        listSkrebka.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gameDelta.remove();
            }
        });
        listSkrebka.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
        gameDelta.addActor(listSkrebka);

        // Every text array is indexed by GetLang(), which must return 0, 1 or 2.
        String[] info = {"Результат", "Результат", "Last games"};

        // Label y values step down from the panel's top edge, listSkrebkaPos.y +
        // listSkrebkaSize.y/2.
        gameDelta.addActor(CreateLabel(info[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 30, 0.7f,  0.7f, Align.center));

        String[] info2 = {"последних игр", "останніх ігор", "result"};


        gameDelta.addActor(CreateLabel(info2[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 80, 0.7f,  0.7f, Align.center));



        // Game codes below 1000 show the gold caption; all others show the diamonds caption.
        if (lastGameDeltaInfo.game < 1000)
            gameDelta.addActor(CreateLabel(gold[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y
                    + listSkrebkaSize.y/2 - 150, 0.8f,  0.8f, Align.center));
        else
            gameDelta.addActor(CreateLabel(diamonds[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y
                    + listSkrebkaSize.y/2 - 150, 0.8f,  0.8f, Align.center));

        // A positive value is green and a negative value is red. Zero keeps textColor.
        Color rateColor = textColor;
        if (lastGameDeltaInfo.gold>0)
            rateColor = Color.GREEN;
        if (lastGameDeltaInfo.gold<0)
            rateColor = Color.RED;
        gameDelta.addActor(CreateLabel(String.valueOf(lastGameDeltaInfo.gold), gdxGame.segoeFont, rateColor, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 200, 0.7f,  0.7f, Align.center));


        gameDelta.addActor(CreateLabel(rating[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 250, 0.7f,  0.7f, Align.center));

        Color rateColor2 = textColor;
        if (lastGameDeltaInfo.rate>0)
            rateColor2 = Color.GREEN;
        if (lastGameDeltaInfo.rate<0)
            rateColor2 = Color.RED;

        gameDelta.addActor(CreateLabel(String.valueOf(lastGameDeltaInfo.rate), gdxGame.segoeFont, rateColor2, listSkrebkaPos.x, listSkrebkaPos.y
                + listSkrebkaSize.y/2 - 300, 0.7f,  0.7f, Align.center));

        stage.addActor(gameDelta);
    }

    /**
     * The reputation table always occupies the last slot of ratingsTables. Marking it in
     * useGameTable lets swiping reach it.
     */
    void InitReputationRatingList(cSocketMessage.ReputationRatingMessage message){
        if (ratingsTables[ratingsTables.length-1]!=null) {
            ratingsTables[ratingsTables.length-1].remove();
            ratingsTables[ratingsTables.length-1].clear();
        } else {
            ratingsTables[ratingsTables.length-1] = new Group();
        }

        useGameTable[ratingsTables.length-1] = true;
        Group table = ratingsTables[ratingsTables.length-1];
        CreateRatingBaseList(table);
        Image white = CreateImage("internetRes/goldTable.png", 17, 17, 246, 285);
        // The width follows the height at a fixed ratio. For example, a screen height of 720 gives
        // h = 540 and w = 637.2.
        float h = GetScreenHeight()*0.75f;
        float w = h*1.18f;
        SetImageBounds(white, ratingListPos.x, ratingListPos.y, w, h, Align.center);

        white.setTouchable(Touchable.disabled);
        table.addActor(white);

        table.addActor(CreateStatLabel(reputation[GetLang()], ratingListPos.x, GetScreenHeight() - 5, 1, 1, Align.top));

        float numX = ratingListPos.x - 0.48f*w;
        float nameX = ratingListPos.x - 0.275f*w;
        float rateX = ratingListPos.x + 0.17f*w;
        float fromY = ratingListPos.y + h*0.455f;
        // The row step scales with the list centre. For example, ratingListPos.y = 360 gives about
        // 37.9 per row.
        float deltaY = ratingListPos.y/9.5f;

        table.addActor(CreateLabel("N", gdxGame.segoeFontBold, Color.BLACK, numX, fromY, 0.55f, 0.55f, Align.left));
        table.addActor(CreateLabel(name[GetLang()], gdxGame.segoeFontBold, Color.BLACK, nameX, fromY, 0.55f, 0.55f, Align.left));
        table.addActor(CreateLabel(numStr[GetLang()], gdxGame.segoeFontBold, Color.BLACK, rateX, fromY, 0.55f, 0.55f, Align.left));

        int c = 1;
        // c advances with i even when a name is null, so every entry keeps the row of its slot and
        // is numbered i + 1. message.names and message.rating must hold at least 10 entries.
        for (int i = 0; i < 10; i++, c++){
            if (message.names[i]!=null) {

                Color color = textColor;
                // yourPos is a zero-based index into the list, which is why the own row below
                // prints yourPos + 1.
                if (i==message.yourPos)
                    color = Color.RED;

                table.addActor(CreateLabel(String.valueOf(c), gdxGame.segoeFontBold, color, numX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));

                // Newlines are stripped and names are cut to 12 characters so they fit the name
                // column.
                String nn = message.names[i].replaceAll("\n", "");
                if (nn.length() > 12)
                    nn = nn.substring(0, 12);

                table.addActor(CreateLabel(nn, gdxGame.segoeFontBold, color, nameX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));

                table.addActor(CreateLabel(String.valueOf(message.rating[i]), gdxGame.segoeFontBold, color, rateX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));

            }
        }

        // After the loop c is 11. An ellipsis row is added only when yourPos is outside 0..10,
        // because position 10 directly follows the top ten; a negative yourPos gets the ellipsis
        // but no own row.
        if (message.yourPos>10 || message.yourPos<0){
            table.addActor(CreateLabel("...", gdxGame.segoeFontBold, Color.BLACK, numX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));
            c++;
        }
        // The own row appears only outside the top ten, showing the 1-based place yourPos + 1 with
        // the name from settings.internetServerName.
        if (message.yourPos>9){
            table.addActor(CreateLabel(String.valueOf(message.yourPos + 1), gdxGame.segoeFontBold, Color.RED, numX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));
            String nn = gdxGame.settings.internetServerName.replaceAll("\n", "");
            if (nn.length() > 12)
                nn = nn.substring(0, 12);
            table.addActor(CreateLabel(nn, gdxGame.segoeFontBold, Color.RED,
                    nameX, fromY - c*deltaY, 0.45f, 0.45f, Align.left));

            table.addActor(CreateLabel(String.valueOf(message.yourRating), gdxGame.segoeFontBold, Color.RED, rateX, fromY - c*deltaY, 0.5f, 0.5f, Align.left));
        }


        // The rebuilt table is put on the stage only if it is the one currently selected.
        // animateIcon is removed only in that case.
        if (ratingCode == ratingsTables.length-1){
            animateIcon.remove();
            if (ratingsTables[ratingCode]!=null) {
                stage.addActor(ratingsTables[ratingCode]);
            }
        }

    }

    /**
     * This builds the shared backdrop, panel, swipe handling, close button and arrow marks.
     * Tapping the backdrop removes the whole table.
     */
    void CreateRatingBaseList(Group table){
        Image backList = CreateImage("universal/dialogFadeBack.png");
        backList.setSize(GetScreenWidth(), GetScreenHeight());
        backList.setColor(1, 1, 1, 0.2f);
        backList.addListener(new RemoveListener(table));
        table.addActor(backList);

        GetScreenHeight();

        Image listSkrebka = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        listSkrebka.setSize(ratingListSize.x, ratingListSize.y);
        listSkrebka.setPosition(ratingListPos.x, ratingListPos.y, Align.center);
        // swiping left or right switches to the next or previous used rating table
        listSkrebka.addListener(new DragListener(){
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Drags shorter than 100 units horizontally change nothing. A left drag (negative
                // delta) moves to a higher index, each step wrapping from the last table to 0, and
                // keeps stepping forward while useGameTable marks the slot unused.
                float deltaX = x - getTouchDownX();
                int newCode = ratingCode;
                if (deltaX <-100) {
                    if (ratingCode>= ratingsTables.length -1)
                        newCode = 0;
                    else
                        newCode = ratingCode + 1;
                    if (newCode<0)
                        return;
                    while(!useGameTable[newCode]) {
                        if (newCode >= ratingsTables.length - 1)
                            newCode = 0;
                        else
                            newCode++;
                        if (newCode < 0)
                            return;

                    }
                }
                // A right drag moves to a lower index, each step wrapping from 0 to the last table,
                // and keeps stepping back while the slot is unused. A negative index ends the
                // handler with no switch.
                if (deltaX >100) {
                    if (ratingCode<=0)
                        newCode = ratingsTables.length;
                    else
                        newCode = ratingCode;
                    newCode--;
                    if (newCode<0)
                        return;
                    while(!useGameTable[newCode]) {
                        if (newCode <= 0)
                            newCode = ratingsTables.length;
                        newCode--;
                        if (newCode < 0)
                            return;
                    }
                }
                // The table is switched only when the target differs and has been built. The old
                // table leaves the stage before the new one is added to
                // gdxGame.currentScreenStage.
                if (newCode!=ratingCode && ratingsTables[newCode]!=null){
                    ratingsTables[ratingCode].remove();
                    ratingCode = newCode;
                    AddToStage(ratingsTables[ratingCode]);
                    gdxGame.playSound(gdxGame.assets.bookSound);
                }
            }
        });
        table.addActor(listSkrebka);

        Image closeButton = CreateImage(closeButtonRegion);
        closeButton.setSize(80, 80);
        // The close button sits 50 units inside the panel's right edge, at a fixed 50 units from
        // the bottom.
        closeButton.setPosition(ratingListPos.x + ratingListSize.x/2 - 50, 50, Align.center);

        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                table.remove();
            };
        });
        table.addActor(closeButton);

        table.addActor(CreateLabel("<", gdxGame.segoeFontBold, Color.BLACK, ratingListPos.x-ratingListSize.x/2+35, ratingListPos.y, 2f, 2f, Align.left));
        table.addActor(CreateLabel(">", gdxGame.segoeFontBold, Color.BLACK, ratingListPos.x+ratingListSize.x/2-20, ratingListPos.y, 2f, 2f, Align.right));
    }

    void AddToStage(Group group){
        gdxGame.currentScreenStage.addActor(group);
    }
    void ShowSelfProfile(){
        gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(selfProfile.id));
    }

    /**
     * When gold is short, the Yes button is drawn at half alpha, but the dialog still opens.
     */
    public void ShowPremiumDialog(){
        if (goldPoints < premiumPrice)
            premiumDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            premiumDialogYes.setColor(textColor);


        stage.addActor(premiumDialog);
        premiumDialog.show();
    }

    /**
     * The backdrop list is added before the content so the content draws on top.
     * currentActiveCheck records which group to take down.
     */
    void ShowBacks(){
        stage.addActor(baseSettingsCheckList);
        stage.addActor(allBacks);
        currentActiveCheck = allBacks;
    }

    void ShowPacks(){
        stage.addActor(baseSettingsCheckList);
        stage.addActor(allPacks);
        currentActiveCheck = allPacks;
    }

    void ShowSmiles(){
        stage.addActor(baseSettingsCheckList);
        stage.addActor(allSmiles);
        currentActiveCheck = allSmiles;
    }

    /**
     * Both the backdrop and the close button call RemoveCurrentCheckList.
     */
    void InitBaseCheckList(){
        baseSettingsCheckList = new Group();

        Image backList = CreateImage("universal/dialogFadeBack.png");
        backList.setSize(GetScreenWidth(), GetScreenHeight());
        backList.setColor(1, 1, 1, 0.1f);
        backList.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                RemoveCurrentCheckList();
            };
        });
        baseSettingsCheckList.addActor(backList);

        Image white = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        white.setSize(bigChatSize.x, bigChatSize.y);
        white.setPosition(bigChatPos.x, bigChatPos.y, Align.center);
        baseSettingsCheckList.addActor(white);

        Image closeButton = CreateImage(closeButtonRegion);
        closeButton.setSize(80, 80);
        closeButton.setPosition(bigChatPos.x+ bigChatSize.x/2 - 50, 50, Align.center);
        closeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                RemoveCurrentCheckList();
            };
        });
        baseSettingsCheckList.addActor(closeButton);

    }

    /**
     * The price and index are kept for handling the later purchase. Yes is dimmed when goldPoints
     * is below price.
     */
    public void ShowBuyBackDialog(int currentCheckList, int price){
        currentDialogPrice = price;
        lastPack = currentCheckList;
        if (goldPoints<price)
            backDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            backDialogYes.setColor(Color.WHITE);
        buyBackDialog.setVisible(true);
        stage.addActor(buyBackDialog);
    }

    /**
     * Each smilesN.png sheet is cut into a 4x4 grid of 128-pixel cells. smilesOneTR index =
     * sheet*16 + row*4 + column, so sheet 2, row 1, column 2 is 16 + 4 + 2 = 22.
     */
    void InitSmilesRegions(){
        smilesTR = new TextureRegion[gdxGame.settings.numSmiles];
        smilesOneTR = new TextureRegion[gdxGame.settings.numSmiles*16];
        int c = 0;
        for (int i = 0; i < gdxGame.settings.numSmiles; i++) {
            String p = "universal/smiles" + (i+1);
            Texture smiles = LoadTexture(p + ".png");
            smilesTR[i] = new TextureRegion(smiles);
            for (int q = 0; q<4; q++)
                for (int w = 0; w<4; w++) {
                    smilesOneTR[c] = new TextureRegion(smiles, w * 128, q * 128, 128, 128);
                    c++;
                }
        }
    }


    public void ShowBuyPackDialog(int currentCheckList, int price){
        currentDialogPrice = price;
        lastPack = currentCheckList;
        if (goldPoints<price)
            packDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            packDialogYes.setColor(Color.WHITE);
        buyPackDialog.setVisible(true);
        stage.addActor(buyPackDialog);
    }

    /**
     * This rebuilds the smile panel. If the panel was on this stage before the rebuild, it is
     * re-added afterwards so a refresh keeps it visible.
     */
    void InitSmiles(){
        boolean add = false;
        if (allSmiles!=null){
            if (allSmiles.getStage() == stage)
                add = true;
            allSmiles.remove();
            allSmiles.clear();
        } else {
            allSmiles = new Group();
        }

        float deltaX = bigChatSize.x/3.5f;
        float deltaY = deltaX*1;

        Vector2 size = new Vector2(deltaX, deltaY);

        float posX = bigChatPos.x - bigChatSize.x/2 + size.x/1.5f;
        float posY = GetScreenHeight() - size.y / 2 - 10;

        float shiftX = deltaX*1.1f;
        float shiftY = deltaY*1.15f;

        // On screens wider than 1.77 the icons and the row spacing shrink to 85%.
        if (GdxGame.screenAspect > 1.77f) {
            shiftY *= 0.85f;
            size.x *= 0.85f;
            size.y *= 0.85f;

        }

        Vector2[] positions = new Vector2[gdxGame.settings.numSmiles];

        int c = 0;
        int q = 0;
        // Smiles are laid out three per row. For example, i = 4 lands in column 1 of row 1.
        for (int i = 0; i < gdxGame.settings.numSmiles; i++){
            positions[i] = new Vector2(q*shiftX + posX, posY - c*shiftY);
            q++;
            if (q>=3){
                q = 0;
                c++;
            }
        }

        Color color = new Color(0.9f, 0.85f, 0, 1);

        // The counter is a byte, so numSmiles must stay at 127 or less.
        for (byte i = 0; i < gdxGame.settings.numSmiles; i++){
            Image smile = CreateImage(smilesTR[i]);
            SetImageBounds(smile, positions[i], size, Align.center);
            smile.setColor(Color.WHITE);
            // This final copy is what the click listener captures.
            final byte t = i;
            smile.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The buy dialog opens only for a smile that is not yet active, and only while
                    // no purchase answer is pending.
                    if (!smilesActive.get(t) && !waitBuyAnswer)
                        ShowBuySmilesDialog(t);
                }
            });
            allSmiles.addActor(smile);

            // Locked smiles get a tag showing 100, matching the fixed price in
            // ShowBuySmilesDialog.
            if (!smilesActive.get(i)) {
                Image bacImage = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                Vector2 labelPos = new Vector2(positions[i]);
                labelPos.y -= size.y / 2.4f;
                SetImageBounds(bacImage, labelPos.x, labelPos.y - 10, size.x * 0.70f, size.x * 0.7f / 2, Align.center);
                bacImage.setColor(1, 1, 1, 0.9f);
                allSmiles.addActor(bacImage);

                allSmiles.addActor(CreateLabel("100", gdxGame.segoeFontBold, color, labelPos, 0.7f, Align.center));
            }

        }

        if (add)
            stage.addActor(allSmiles);
    }

    /**
     * Smiles always cost 100.
     */
    public void ShowBuySmilesDialog(int currentCheckList){
        currentDialogPrice = 100;
        lastPack = currentCheckList;
        if (goldPoints<100)
            smileDialogYes.setColor(textColor.r, textColor.g, textColor.b, 0.5f);
        else
            smileDialogYes.setColor(Color.WHITE);
        buySmilesDialog.setVisible(true);
        stage.addActor(buySmilesDialog);
    }
	
	void InitChatBanDialog() {
		chatBanDialog = new cSimpleDialog(this, "Бан общего чата");
		chatBanDialog.removable = true;
		
		chatBanDialog.AddButton("Сутки", new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cInternetProfile profile = GetActiveProfile();
				if (profile != null) {		
					cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
					pm.time = System.currentTimeMillis();
					pm.name = gdxGame.settings.playerName[gdxGame.settings.language];
					// The duration in the command is in milliseconds: 86400000 ms = 24 h, 1200000
					// = 20 min, 7200000 = 2 h, 604800000 = 7 days.
					pm.message = "#chatbanid(86400000)"+profile.data.id;
					// A ban is never sent for the three listed ids. Without a network client the
					// click does nothing.
					if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(pm);
					}
				}
			}
		}, false, 1.0f, 0.9f);	
		
		chatBanDialog.AddButton("20 минут", new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cInternetProfile profile = GetActiveProfile();
				if (profile != null) {		
					cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
					pm.time = System.currentTimeMillis();
					pm.name = gdxGame.settings.playerName[gdxGame.settings.language];
					pm.message = "#chatbanid(1200000)"+profile.data.id;
					if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(pm);
					}
				}
			}
		}, false, 1.2f, 0.8f);	
		
		chatBanDialog.AddButton("2 часа", new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				cInternetProfile profile = GetActiveProfile();
				if (profile != null) {		
					cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
					pm.time = System.currentTimeMillis();
					pm.name = gdxGame.settings.playerName[gdxGame.settings.language];
					pm.message = "#chatbanid(7200000)"+profile.data.id;
					if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
						if (gdxGame.netClient != null)
							gdxGame.netClient.SendObject(pm);
					}
				}
			}
		}, false, 1.0f, 0.9f);
		
		// The week option is added only when the own account id is one of the listed ids, so
		// selfProfile must be set before InitChatBanDialog runs.
		if (selfProfile.id == 1 || selfProfile.id == 612 || selfProfile.id == 3 || selfProfile.id == 112484) {
			chatBanDialog.AddButtonUp("неделя", new ClickListener() {			
				@Override
				public void clicked(InputEvent event, float x, float y) {
					cInternetProfile profile = GetActiveProfile();
					if (profile != null) {		
						cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
						pm.time = System.currentTimeMillis();
						pm.name = gdxGame.settings.playerName[gdxGame.settings.language];
						pm.message = "#chatbanid(604800000)"+profile.data.id;
						if (profile.data.id != 612 && profile.data.id != 1 && profile.data.id != 3) {
							if (gdxGame.netClient != null)
								gdxGame.netClient.SendObject(pm);
						}
					}
				}
			}, false, 1.0f, 0.9f);
		}
		
	}
	
	/**
	 * The dialog is removed before it is added again, so it is never attached twice and always
	 * ends up above the other stage actors.
	 */
	public void ShowChatBanDialog(int playerID) {
		chatBanDialog.remove();
		chatBanDialog.setVisible(true);
		stage.addActor(chatBanDialog);				
	}
	
	/**
	 * The image is rescaled only when it is taller than max_size, and the rescaled copy is RGB888.
	 * When writeToFile is set, the resulting image is saved as filename.png in local storage.
	 */
	Texture ResizeTexture(Pixmap pixmap, String filename, int forcedHeight, int max_size, boolean writeToFile) {
		Pixmap newPixmap;
		Texture newTextur;
		int h = pixmap.getHeight();
		if (h > max_size) {
			float factor =  ((float)(pixmap.getWidth())/(float)(pixmap.getHeight()));
			int newWidth = (int) (forcedHeight*factor);
			int newHeight = max_size;
			newPixmap = new Pixmap(newWidth, newHeight, Pixmap.Format.RGB888);						
			newPixmap.drawPixmap(pixmap, 
					0, 0, pixmap.getWidth(), pixmap.getHeight(), 
					0, 0, newPixmap.getWidth(), newPixmap.getHeight());
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), newPixmap);
			}
			newTextur = new Texture(newPixmap);
			newPixmap.dispose();
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		else {
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), pixmap);
			}
  		    newTextur = new Texture(pixmap);
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return newTextur;
	}
	
	TextureFinalizable ResizeTextureFinalizable(Pixmap pixmap, String filename, int forcedHeight, int max_size, boolean writeToFile) {
		Pixmap newPixmap;
		TextureFinalizable newTextur;
		int h = pixmap.getHeight();
		if (h > max_size) {
			float factor =  ((float)(pixmap.getWidth())/(float)(pixmap.getHeight()));
			int newWidth = (int) (forcedHeight*factor);
			int newHeight = max_size;
			newPixmap = new Pixmap(newWidth, newHeight, Pixmap.Format.RGB888);						
			newPixmap.drawPixmap(pixmap, 
					0, 0, pixmap.getWidth(), pixmap.getHeight(), 
					0, 0, newPixmap.getWidth(), newPixmap.getHeight());
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), newPixmap);
			}
			newTextur = new TextureFinalizable(newPixmap);
			newPixmap.dispose();
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		else {
			if (writeToFile) {
				PixmapIO.writePNG(Gdx.files.local(filename+".png"), pixmap);
			}
  		    newTextur = new TextureFinalizable(pixmap);
  		    newTextur.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		return newTextur;
	}
	void CreateBasePlayersList(Group listBaseGroup, Group elementsGroup, float startY, int idx) {
		Image listBackground = CreateImage("universal/dialogFadeBack.png");
		listBackground.setSize(GetScreenWidth(), GetScreenHeight());
		listBackground.setColor(1, 1, 1, 0.2f);
		// Tapping outside the list closes it, forgets its avatar images, cancels profile sharing,
		// and allows avatar requests again.
		listBackground.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				listBaseGroup.remove();
				currentListAvatarImages.clear();
				currentListAvatarImagesArray.clear();
				gdxGame.settings.waitFriendListForSendProfile = false;
				RemoveActiveProfilesList();
				needGetAvatar = true;
			}
		});
		listBaseGroup.addActor(listBackground);	
		
		Image whiteList = CreateImage("universal/whiteList.png",0,0,608,808);		
		whiteList.setSize(onlineListSize.x, onlineListSize.y);
		whiteList.setPosition(onlineListPos.x, onlineListPos.y, Align.center);	
		whiteList.addListener(new DragListener() {
			@Override
			public void drag(InputEvent event, float x, float y, int pointer) {
				// This is the same scrolling rule as the labels use, with limits of startY - 10
				// for the first row and 15 for the last row's bottom.
				if (elementsGroup.getChildren().size < 10)
					return;
				float deltaY = getDeltaY();
				
				if (deltaY < 0) {
					float y0 = elementsGroup.getChildren().get(idx).getY(Align.left);
					if (y0 < startY - 10) return;
					if (y0+deltaY < startY - 10)
						deltaY = (startY-10)-y0;			
				}
				if (deltaY > 0) {
					float y1 = elementsGroup.getChildren().get(elementsGroup.getChildren().size-1).getY(Align.bottom);
					if (y1 > 15) return;
					if (y1 + deltaY > 15)
						deltaY = 15-y1;
				}
				
				for (int i = idx; i < elementsGroup.getChildren().size; i++) {
					com.badlogic.gdx.scenes.scene2d.Actor actor = elementsGroup.getChildren().get(i);
					actor.moveBy(0, deltaY);
				}
			}
		});
		listBaseGroup.addActor(whiteList);	
	}
	
	void AddPlayerToList(Group list, float x, float y, final float fadeStart, String s, final int id, boolean avatar, final LabelEmoji.LabelStyle ls, int idx) {
		AddPlayerToList(list, x, y, fadeStart, s, id, avatar, ls, idx, null);
	}
	
	void AddPlayerToList(Group list, float x, float y, final float fadeStart, String s, final int id, boolean avatar, final LabelEmoji.LabelStyle ls, int idx, final ClickListener listener) {
		// A null name gets a random placeholder suffix from 0 to 999. Newlines are stripped so the
		// label stays on one line.
		final String plName = (s != null ? s : "pl_nll"+gdxGame.assets.rand.nextInt(1000)).replaceAll("\n", "");
		float dim = onlineListSize.x/5;
		float poz = x+dim+10;
		
		if (avatar) {					
    		Texture texture1 = LoadLocalTexture(String.valueOf(id)+".png");
    		  		    		            		    		    
    		FadeImage imageViewer = null;   		    		
    		if (texture1 != null) {
    			imageViewer = new FadeImage(texture1);
        		// The avatar is scaled down on its longer axis to keep its aspect ratio; for
        		// example, 100x200 gives scaleX 0.5.
        		if (texture1.getWidth() < texture1.getHeight()) {
        			float k = (float) texture1.getWidth()/texture1.getHeight();
        			imageViewer.setScaleX(k);
        		}
        		else if (texture1.getWidth() > texture1.getHeight()) {
        			float k = (float) texture1.getHeight()/texture1.getWidth();
        			imageViewer.setScaleY(k);
        		}
        		else 
        			imageViewer.setScale(1);			
    		} 
    		else {
    			// When there is no cached avatar, a placeholder is shown and the avatar is
    			// requested from the server, but only while needGetAvatar is set.
    			imageViewer = new FadeImage(gdxGame.assets.ninePatch);
    			if (gdxGame.netClient!=null && needGetAvatar) {
    				gdxGame.netClient.SendObject(new cSocketMessage.cGetAvatar(id));
    			}
			}
    		imageViewer.usePositionFade(fadeStart, 0, 20, gdxGame.fadeShader);
    		SetImageBounds(imageViewer, x, y, dim, dim, Align.left);  	    		
    		imageViewer.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					gdxGame.playSound(gdxGame.assets.clickSound);
					
					if (gdxGame.netClient != null) {
						if (gdxGame.settings.waitFriendListForSendProfile && gdxGame.settings.saveAccountIDint != 0) {
							cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
							ShowChat(chat);
							
							SendPrivateMessage(id, "[profile=\""+gdxGame.settings.saveAccountID+"\"]");
							RemoveActiveProfilesList();
						} else
							if (gdxGame.settings.waitFriendListForSendRoomID && gdxGame.settings.saveRoomIDint != 0) {
								cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
								ShowChat(chat);
								
								if (currentGameRoomsListID >= 0) {
									SendPrivateMessage(id, "[room=\""+gdxGame.settings.saveRoomID+"\"]"+currentGameRoomsListID+"[/room]");
									RemoveActiveProfilesList();
								}
							} else {
								if (id > 0) {
									gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
									
									stage.addActor(animateIcon);
								}
							}
    					gdxGame.settings.waitFriendListForSendProfile = false;
    					gdxGame.settings.waitFriendListForSendRoomID = false;
					}					
				}						    			
			});
    		
    		list.addActor(imageViewer);
    		
    		// Avatars are tracked both by id and in order, so a later download can replace the
    		// right image.
    		currentListAvatarImages.put(id,imageViewer);
    		currentListAvatarImagesArray.add(imageViewer);
		}
		else {		
			// Without an avatar the label starts at x, and its height shrinks to a third of a row.
			poz = x;
		}
				
		FadeLabel label = new FadeLabel(gdxGame.emojiSupport.FilterEmojis(plName), ls);
		
		if (!avatar) {
			// Longer names get a smaller font: more than 12 characters uses 0.6, 10 to 12 uses
			// 0.7, and otherwise 0.8.
			if (plName.length() > 12)			
				label.setFontScale(0.6f);
			else if (plName.length() > 9)			
				label.setFontScale(0.7f);
			else
				label.setFontScale(0.8f);
		} else {			
			label.setFontScale(0.8f);
		}
		float lbHeight = dim;
		if (!avatar) {
			lbHeight /= 3;
		}
		label.setSize(onlineListSize.x*0.7f, lbHeight);		
		label.setPosition(poz, y, Align.left);
		label.setTouchable(Touchable.enabled);
		label.usePositionFade(fadeStart, 0, 20, gdxGame.fadeShader);
		    		
		label.addListener(new ClickListener() {						
			float startY;
			boolean drag = false;
			long dwnTime = 0;
			long upTime = 0;
			float moveLen = 0;
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				drag = false;
				startY = y;
				dwnTime = System.currentTimeMillis();
				moveLen = 0;
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {				
				upTime = System.currentTimeMillis();	
				if (drag && upTime-dwnTime >= 250)
					return;
				if (Math.abs(moveLen) >= 50)
					return;
				// A touch-up counts as a click only if it was not a long drag (250 ms or more),
				// moved less than 50 in total, and the label is below fadeStart, in the visible
				// part of the list.
				if (label.getY(Align.center) >= fadeStart) return;
				// A caller-supplied listener replaces the default behaviour completely.
				if (listener != null) {
					listener.clicked(event, x, y);
					return;
				}
				gdxGame.playSound(gdxGame.assets.clickSound);						
				if (gdxGame.netClient != null) {
					// Pending profile sharing takes priority over pending room sharing, and both
					// take priority over opening the account. The two wait flags are cleared after
					// any click while a client exists.
					if (gdxGame.settings.waitFriendListForSendProfile && gdxGame.settings.saveAccountIDint != 0) {
						cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
						ShowChat(chat);
						
						SendPrivateMessage(id, "[profile=\""+gdxGame.settings.saveAccountID+"\"]");
						RemoveActiveProfilesList();
					} else
						if (gdxGame.settings.waitFriendListForSendRoomID && gdxGame.settings.saveRoomIDint != 0) {
							cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, plName);
							ShowChat(chat);
							
							if (currentGameRoomsListID >= 0) {
								SendPrivateMessage(id, "[room=\""+gdxGame.settings.saveRoomID+"\"]"+currentGameRoomsListID+"[/room]");
								RemoveActiveProfilesList();
							}
						} else {
							if (id > 0) {							
								gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
								
								if (animateIcon != null)
									stage.addActor(animateIcon);
							}
						}
					
					gdxGame.settings.waitFriendListForSendProfile = false;
					gdxGame.settings.waitFriendListForSendRoomID = false;
				}											
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,	int pointer) {
				// Lists with fewer than 10 children do not scroll. Only children from idx onward
				// move, so the earlier children stay fixed.
				if (list.getChildren().size < 10)
					return;
				float deltaY = y-startY; 
				if (Math.abs(deltaY) < 1) return;
				drag = true;
				moveLen += deltaY;
				// Scrolling down stops once the first scrolled row's top is within 10 of
				// fadeStart. Scrolling up stops once the last row's bottom reaches 5. The delta is
				// clipped so neither limit is overshot.
				if (deltaY < 0) {
					float y0 = list.getChildren().get(idx).getY(Align.top);
					if (y0 < fadeStart+10) return;
					if (y0+deltaY < fadeStart+10)
						deltaY = (fadeStart-y0)+10;			
				}
				if (deltaY > 0) {
					float y1 = list.getChildren().get(list.getChildren().size-1).getY(Align.bottom);
					if (y1 > 5) return;
					if (y1 + deltaY > 5)
						deltaY = 5-y1;
				}
				
				for (int i = idx; i < list.getChildren().size; i++) {
					com.badlogic.gdx.scenes.scene2d.Actor actor = list.getChildren().get(i);
					actor.moveBy(0, deltaY);
				}
			}
		});
		list.addActor(label);
	}
	
	/**
	 * Child 0 of elements is the title, so scrolling starts at index 1. Rows are avatarDim + 10
	 * apart, with the first row at startY + 20. For example, a list width of 500 gives rows 110
	 * apart.
	 */
	void ShowProfileList(String title, int[] id, String[] name, int length) {			
		currentListAvatarImages.clear();
		currentListAvatarImagesArray.clear();
		
		float avatarDim = onlineListSize.x/5;
		float st = avatarDim+10;
		float startY = GetScreenHeight()-avatarDim;
		final float fadeStart = startY+60;
		
		cProfilesList list = new cProfilesList();
		list.list = new Group();
		list.elements = new Group();		
		
		CreateBasePlayersList(list.list, list.elements, startY, 1);
		
		Label lbName = CreateLabel(title, onlineListPos.x, GetScreenHeight()-30, 0.8f);						
		list.elements.addActor(lbName);
		
		final Color colorOnline = new Color(0.3f,0.8f,0.3f,1.0f);
		Color color = textColor;		
		// length must not exceed the size of id or name. Players present in onlineListMap are
		// drawn in green.
		for (int i = 0; i < length; i++) {
			LabelEmoji.LabelStyle style = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, color);
			
			if (onlineListMap.containsKey(id[i])) 
				style = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, colorOnline);			
					
			AddPlayerToList(list.elements, 20, startY-((-20f)+i*st), fadeStart, name[i], id[i], true, style, 1);
		}
		list.elements.setVisible(true);
		list.list.addActor(list.elements);
		list.list.setVisible(true);
		stage.addActor(list.list);
		
		// The list is pushed so it can later be removed as the active list.
		screenListsStack.push(list);
	}
	
	void moveOnlineListElements(float deltaY, float startY) {
		if (Math.abs(deltaY) < 1) return;
		if (deltaY < 0) {
			float y0 = onlineListElements.getChildren().get(2).getY(Align.top);
			if (y0 < startY+10) return;
			if (y0+deltaY < startY+10)
				deltaY = (startY-y0)+10;			
		}
		if (deltaY > 0) {
			float y1 = onlineListElements.getChildren().get(onlineListElements.getChildren().size-1).getY(Align.bottom);
			if (y1 > 5) return;
			if (y1 + deltaY > 5)
				deltaY = 5-y1;
		}
		
		// Children before index 2 stay fixed. Earlier move actions are cleared, so quick
		// successive drags replace each other over 0.7 s instead of adding up.
		for (int i = 2; i < onlineListElements.getChildren().size; i++) {
			Actor actor = onlineListElements.getChildren().get(i);
			actor.clearActions(); 
			actor.addAction(Actions.moveBy(0, deltaY, 0.7f));
		}
	}


    void ShowOnlineList () {
        // The avatar lookups point at images of the previous build, so they are emptied before
        // rows are added again.
        currentListAvatarImages.clear();
        currentListAvatarImagesArray.clear();
        // In the big list each row is a fifth of the list width plus 10. For example, a width of
        // 500 gives 100 per row, and the first row sits 100 below the top. The compact list uses
        // fixed 53 px rows starting 90 below the top.
        float scroll = onlineListSize.x/5f;
        float playerLen = scroll+10;
        float startY = GetScreenHeight()-scroll;
        if (!bigOnlineList) {
            playerLen = 53;
            startY = GetScreenHeight()-90;
        }
        final float startY2 = startY+50;

        // The groups are reused. They are detached and emptied so a rebuild never stacks a second
        // copy of the rows on the stage.
        if (onlineList != null) {
            onlineList.remove();
            onlineList.clear();
            onlineListElements.clear();
        } else {
            onlineList = new Group();
            onlineListElements = new Group();
        }
        CreateBasePlayersList(onlineList, onlineListElements, startY, 2);

        onlineButTextList = CreateLabel("Online: "+String.valueOf(onlineListarray.size()), onlineListPos.x, GetScreenHeight()-30,
                0.8f);

        onlineListElements.addActor(onlineButTextList);
        Image serverIcon = CreateImage("internetRes/serverIcons.png", bigOnlineList ? 640: 512, 640, 128, 128);
        serverIcon.setSize(60, 60);
        serverIcon.setPosition(onlineListPos.x+onlineListSize.x/2.1f, GetScreenHeight()-5, Align.topRight);
        serverIcon.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // This rebuilds the whole list from inside a listener on one of its own children.
                // Exceptions are logged here so they never reach stage input handling.
                bigOnlineList = !bigOnlineList;
                gdxGame.playSound(gdxGame.assets.bookSound);
                try {
                    ShowOnlineList();
                } catch (Exception e) {
                    gdxGame.LogException(e);
                }
            }
        });
        onlineListElements.addActor(serverIcon);
        // offsetY shifts the rows down, fadeY is where the rows start to fade
        float fadeY, offsetY;
        if (!bigOnlineList) {
            fadeY = startY + 5;
            offsetY = 0;
        } else {
            offsetY = 40;
            fadeY = startY2;
        }
        for (int i=0; i<onlineListarray.size(); i++) {
            Color color = textColor;
            // Own row is always red, whatever its status; other statuses pick their color in this
            // order.
            if (selfProfile != null && onlineListarray.get(i).databaseID == selfProfile.id)
                color = Color.RED;
            else if (onlineListarray.get(i).status == 4)
                color = textHalfColor;
            else  if (onlineListarray.get(i).status == 5)
                color = textSemiHalfColor;
            else  if (onlineListarray.get(i).status == 1)
                color = darkYellowColor;
            else  if (onlineListarray.get(i).status == 2)
                color = darkGreenColor;
            LabelEmoji.LabelStyle style = new LabelEmoji.LabelStyle(gdxGame.segoeFontBold, color);
            float x;
            if (!bigOnlineList) {
                FadeLabel num = new FadeLabel (String.valueOf(i+1) +":", style);
                num.setFontScale(0.7f);
                x=135;
                num.setPosition(x, startY-i*playerLen-offsetY, Align.right);
                // The id and name are copied into finals per row because the listener runs later,
                // after the loop variable has moved on.
                final int id = onlineListarray.get(i).databaseID;
                final String name = onlineListarray.get(i).name;
                num.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        if (gdxGame.netClient != null) {
                            // When a profile is waiting to be shared and a saved account id
                            // exists, the tap opens a chat with this player and sends the profile
                            // tag to them. Otherwise it requests the player's account data, but
                            // only for positive ids.
                            if (gdxGame.settings.waitFriendListForSendProfile && gdxGame.settings.saveAccountIDint != 0) {
                                cPrivateChatList.cPrivateChat chat = prvChatList.GetChatInfo(id, name);
                                ShowChat(chat);
                                SendPrivateMessage(id, "[profile=\""+gdxGame.settings.saveAccountID+"\"]");
                                RemoveActiveProfilesList();
                            } else {
                                if (id > 0) {
                                    gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
                                    stage.addActor(animateIcon);
                                }
                            }
                            // The pending-share flag is cleared after any tap, but only while
                            // netClient is non-null.
                            gdxGame.settings.waitFriendListForSendProfile = false;
                        }
                    }
                });
                num.setTouchable(Touchable.enabled);
                num.usePositionFade(fadeY, 0, 20, gdxGame.fadeShader);
                onlineListElements.addActor(num);

            } else {
                x = 20;
            }
            // This is the same y formula as the number label, so the number, name and game text
            // line up on one row.
            float itemY = startY-i*playerLen-offsetY;
            AddPlayerToList(onlineListElements,x+5, itemY, fadeY, onlineListarray.get(i).name,
                    onlineListarray.get(i).databaseID, bigOnlineList, style, 2);
            // A game label is shown only for status 1 or 2 with a non-negative game number. Below
            // 100, 17, 19 and 29 have fixed names, and other numbers index nameGame, giving an
            // empty name when out of range. From 100 up only 100–102 are named. GetLang() must
            // return 0–2 for the inline arrays.
            if ((onlineListarray.get(i).status == 1 || onlineListarray.get(i).status == 2)
                    && onlineListarray.get(i).game >= 0) {
                String name;
                if (onlineListarray.get(i).game < 100) {
                    if (onlineListarray.get(i).game == 17)
                        name = new String[]{"Крестики", "Крестики", "Gomoku"}[GetLang()];
                    else if (onlineListarray.get(i).game == 19)
                        name = new String[]{"Морской", "Морський", "Sea"}[GetLang()];
                    else if (onlineListarray.get(i).game == 29)
                        name = new String[]{"Рамми", "Рамми", "Rummy"}[GetLang()];
                    else
                        name = onlineListarray.get(i).game < nameGame.length ? nameGame[onlineListarray.get(i).game][GetLang()] : "";
                } else {
                    if (onlineListarray.get(i).game == 100)
                        name = "BlackJack";
                    else if (onlineListarray.get(i).game == 101)
                        name = new String[]{"Косынка", "Косинка", "Klondike"}[GetLang()];
                    else if (onlineListarray.get(i).game == 102)
                        name = new String[]{"РусПокер", "РосПокер", "RusPoker"}[GetLang()];
                    else name = "serverGame";
                }
                TextActor text = new TextActor(gdxGame.segoeFontBold, name+"..");
                text.setScale(0.6f);
                text.setPosition(onlineListPos.x+onlineListSize.x/2.1f, itemY, Align.right);
                text.setColor(color);
                text.setTouchable(Touchable.disabled);
                text.usePositionFade(fadeY, 0, 20, gdxGame.fadeShader);
                onlineListElements.addActor(text);
            }
        }
        onlineListElements.setVisible(true);
        onlineList.addActor(onlineListElements);
        onlineList.setVisible(true);
        Image scrollUp = CreateImage("internetRes/serverIcons.png",0, 768, 128, 128);
            SetImageBounds(scrollUp, onlineListPos.x + onlineListSize.x / 2 + 80, 150, 150, 150, Align.center);
        // This is the same value as startY2, handed to the scroll moves as the top reference.
        final float startY1 = startY+50;
        scrollUp.setTouchable(Touchable.enabled);
        scrollUp.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The count is of all children of onlineListElements, not of players. It includes
                // the "Online" label and the server icon, and in the compact list a number label
                // for each row, so the threshold is reached with fewer than 10 players.
                if (onlineListElements.getChildren().size < 10)
                    return;
                moveOnlineListElements(700, startY1);
            }
        });
        onlineList.addActor(scrollUp);
        Image scrollDown = CreateImage("internetRes/serverIcons.png",0, 768, 128, 128);
        SetImageBounds(scrollDown, onlineListPos.x + onlineListSize.x / 2 + 80, GetScreenHeight()-150, 150, 150, Align.center);
        scrollDown.setOrigin(Align.center);
        scrollDown.setRotation(180);
        scrollDown.setTouchable(Touchable.enabled);
        scrollDown.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (onlineListElements.getChildren().size < 10)
                    return;
                moveOnlineListElements(-700, startY1);
            }
        });
        onlineList.addActor(scrollDown);
        // The big list clears needGetAvatar on every rebuild in that mode.
        if (bigOnlineList)
            needGetAvatar = false;
        stage.addActor(onlineList);
    }

    void ShowGoldList() {
        // The panel is built once and cached. Later calls only refresh the video button and re-add
        // the group. This means the exchange button's enabled look and listener are decided by
        // diamondPoints at first build only.
        if (goldList == null) {
            goldList = new Group();
            Image back = CreateImage("universal/dialogFadeBack.png");
            back.setSize(GetScreenWidth(), GetScreenHeight());
            back.setColor(1,1,1,0.2f);
            // Tapping the dim backdrop detaches the panel; the group itself is kept for the next
            // open.
            back.addListener(new RemoveListener(goldList));
            goldList.addActor(back);
            Image list = CreateImage("universal/whiteList.png", 0, 0, 608, 808);
            // Without purchases the sheet is half size, since no purchase items are added below
            // the exchange button.
            if (buyGold == null || !canPurchase)
                list.setSize(onlineListSize.x/2, onlineListSize.y/2);
            else
                list.setSize(onlineListSize.x, onlineListSize.y);
            list.setPosition(GetScreenWidth()-100, GetScreenHeight(), Align.topRight);
            goldList.addActor(list);
            videoButton = new Group();
            // The language picks the sprite row, 131 px apart.
            Image video = CreateImage("internetRes/showVideoButtons.png", 0, GetLang()*131, 256, 128);
            SetImageBounds(video, list.getX(Align.center), GetScreenHeight()-80, 240, 120, Align.top);
            video.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The start time is recorded and videoLoaded cleared before the reward is
                    // requested, and the panel closes at once.
                    startVideoTime = System.currentTimeMillis();
                    videoLoaded = false;
                    gdxGame.ShowReward("reward");
                    goldList.remove();

                }
            });
            videoButton.addActor(video);
            Label videoCost = CreateLabel(String.valueOf(videoShowPrice), gdxGame.segoeFontBold, textColor, list.getX(Align.center)+90,
                    GetScreenHeight()-200, 0.7f, 0.7f, Align.bottomRight);
            videoCost.setTouchable(Touchable.disabled);
            videoButton.addActor(videoCost);
            goldList.addActor(videoButton);

            Image change = CreateImage("universal/button.png");
            SetImageBounds(change, list.getX(Align.center), video.getY(Align.bottom)-15, 240, 80, Align.top);
            Image diamond = CreateImage(diamondRegion);
            SetImageBounds(diamond, change.getX(Align.left), change.getY(Align.center), 100, 60, Align.left);
            diamond.setTouchable(Touchable.disabled);
            goldList.addActor(diamond);
            Image gold = CreateImage(goldRegion);
            SetImageBounds(gold, change.getX(Align.right)-5, change.getY(Align.center), 85, 57, Align.right);
            gold.setTouchable(Touchable.disabled);
            goldList.addActor(gold);
            Label arrow = CreateLabel("->", gdxGame.segoeFont, textColor, change.getX(Align.center), change.getY(Align.center),
                    0.55f, 0.6f, Align.center);
            arrow.setTouchable(Touchable.disabled);
            goldList.addActor(arrow);
            Label cost = CreateLabel("x"+dimondChangePrice, gdxGame.segoeFontBold, textColor, change.getX(Align.right)-10,
                    change.getY(Align.bottom), 0.45f, 0.45f, Align.bottomRight);
            cost.setTouchable(Touchable.disabled);
            goldList.addActor(cost);
            if (diamondPoints > 0) {
                change.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ShowChangeDiamondDialog();
                    }
                });
            } else {
                change.setColor(halfWhiteColor);
                diamond.setColor(halfWhiteColor);
                gold.setColor(halfWhiteColor);
                arrow.setColor(halfWhiteColor);
                cost.setColor(halfWhiteColor);
            }
            goldList.addActor(change);
            if (buyGold != null && canPurchase) {
                InitGoldPurchases(list, change.getY(Align.bottom)-10);
            }
        }
        // videoLoaded is cleared before the check, so a true value left from an earlier open
        // cannot enable the button.
        videoLoaded = false;
        gdxGame.CheckVideoLoaded();
        // A video is offered only while gold is below videoMinMoney, a video is loaded and
        // CanShowVideo() allows it; otherwise the button is dimmed and untouchable.
        if (goldPoints < videoMinMoney && videoLoaded && CanShowVideo()) {
            videoButton.setColor(Color.WHITE);
            videoButton.setTouchable(Touchable.enabled);
        } else {
            videoButton.setColor(halfWhiteColor);
            videoButton.setTouchable(Touchable.disabled);
        }
        stage.addActor(goldList);
    }

    void RestorePurchases () {
        gdxGame.RestorePurchases(new GdxGame.TransactionListener() {
            @Override
            public void OnTransaction(Transaction transaction) {
                // This is reset for every restored transaction, before any filtering.
                gdxGame.purchaseAccountID = -1;
                // These two identifiers are never sent to the server for checking.
                if (transaction.getIdentifier().equals("com.ads.disable"))
                    return;
                if (transaction.getIdentifier().equals("com.buy.packs"))
                    return;
                // iOS sends the receipt fields from the transaction, while other platforms send
                // only the product id and request id. SavePurchase runs even when there is no
                // netClient to send to.
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    cSocketMessage.CheckPurchaseIOS check = new cSocketMessage.CheckPurchaseIOS();
                    check.packageName = "com.example.agf.cardgames2";
                    check.productId = transaction.getIdentifier();
                    check.token = transaction.getRequestId();
                    check.json = transaction.getTransactionDataSignature();
                    check.add = transaction.getTransactionData();
                    check.plName = gdxGame.settings.internetServerName;
                    gdxGame.SavePurchase();
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(check);

                } else {
                    cSocketMessage.cCheckPurchase check = new cSocketMessage.cCheckPurchase();
                    check.packageName = "com.example.agf.cardgames2";
                    // The product id gets a store prefix when RuStoreVersion is set.
                    check.productId = (gdxGame.RuStoreVersion ? "rustore@" : "") + transaction.getIdentifier();
                    check.tokenId = transaction.getRequestId();
                    Gdx.app.log("Purchase", "try restore purchase");
                    gdxGame.SavePurchase();
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(check);
                }
            }
        });
    }

    void OnSelectAvatar (byte[] buf) {
        Pixmap buffer = new Pixmap(buf, 0, buf.length);
        Texture newAvatar = ResizeTexture(buffer,  String.valueOf(selfProfile.id), 256, 256, false);
        // aspect is the short side over the long side of the 256 texture. For example, 256x128
        // gives 0.5, and square gives 1.
        float aspect = 1f;
        if (newAvatar.getWidth() < newAvatar.getHeight()) {
            aspect = (float)newAvatar.getWidth() / (float)newAvatar.getHeight();
        } else if (newAvatar.getWidth() > newAvatar.getHeight()) {
            aspect = (float)newAvatar.getHeight() / (float)newAvatar.getWidth();
        }
        Texture newSmallAvatar = ResizeTexture(buffer,  String.valueOf(selfProfile.id), 96, 96, true);
        if (currentListAvatarImages.containsKey (selfProfile.id)) {
            Image current = currentListAvatarImages.get(selfProfile.id);
            current.setDrawable(new TextureRegionDrawable(newSmallAvatar));
            // The small list avatar takes its orientation from the decoded image, and only the
            // shorter axis is scaled by aspect.
            if (buffer.getWidth() < buffer.getHeight()) {
                current.setScaleX(aspect);
            } else if (buffer.getWidth() > buffer.getHeight()) {
                current.setScaleY(aspect);
            } else
                current.setScale(1f);
        }
        cInternetProfile profile = GetActiveProfile();
        // Only the open profile showing this player gets the new big avatar. The texture it held
        // before is disposed, since the profile owns it.
        if (profile != null && profile.data.id == selfProfile.id) {
            if (profile.profileAvatarTexture != null)
                profile.profileAvatarTexture.dispose();
            profile.profileAvatarTexture = newAvatar;
            profile.profileAvatar.setDrawable(new TextureRegionDrawable(newAvatar));
            if (newAvatar.getWidth() < newAvatar.getHeight()) {
                profile.profileAvatar.setScaleX(aspect);
                profile.profileAvatar.setOrigin(Align.center);
                SetImageBounds(profile.profileAvatar, profile.profileAvatar.getX(Align.center), profile.profileAvatar.getY(Align.center),
                        profile.profileAvatar.getWidth(), profile.profileAvatar.getHeight(), Align.center);
            } else if (newAvatar.getWidth() > newAvatar.getHeight()) {
                profile.profileAvatar.setScaleY(aspect);
                profile.profileAvatar.setOrigin(Align.center);
                SetImageBounds(profile.profileAvatar, profile.profileAvatar.getX(Align.center), profile.profileAvatar.getY(Align.center),
                        profile.profileAvatar.getWidth(), profile.profileAvatar.getHeight(), Align.center);
            } else {
                profile.profileAvatar.setScale(1f);
                profile.profileAvatar.setOrigin(Align.center);
                SetImageBounds(profile.profileAvatar, profile.profileAvatar.getX(Align.center), profile.profileAvatar.getY(Align.center),
                        profile.profileAvatar.getWidth(), profile.profileAvatar.getHeight(), Align.center);
            }
        } else {
            newAvatar.dispose();
        }
        // The resized avatar goes through a local tmp.png and is sent as JPEG at quality 0.7.
        Pixmap pixmap = newAvatar.getTextureData().consumePixmap();
        FileHandle file = Gdx.files.local("tmp.png");
        PixmapIO.writePNG(file, pixmap);
        cSocketMessage.cPlayerAvatar message = new cSocketMessage.cPlayerAvatar();
        message.buf = gdxGame.compressToJPEG (file.readBytes(), 0.7);
        if (gdxGame.netClient != null)
            gdxGame.netClient.SendObject(message);
        // The decoded image is kept until both resized copies are made.
        buffer.dispose();
        if (!pixmap.isDisposed())
            pixmap.dispose();
        // The small avatar is registered under this player's id as a string.
        AddLocalTexture(String.valueOf(selfProfile.id), newSmallAvatar);
    }

    void InitMailButton() {
        // Created once; repeated calls neither add a second button nor recheck mail.
        if (mailButton == null) {
            mailButton = CreateImage("internetRes/serverIcons.png", 0,256,256,256);
            // The base size of 60x52 is scaled by screenAspect.
            SetImageBounds(mailButton, onlineButPos.x + onlineButSize.x / 2 + 80, onlineButPos.y, 60* GdxGame.screenAspect, 52*GdxGame.screenAspect, Align.center);
            mailButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowAllChatsList();
                }
            });
            stage.addActor(mailButton);
            // The centre origin is set after adding so any scale or rotation stays about the
            // icon's middle, and toFront draws it above earlier actors.
            mailButton.setOrigin(Align.center);
            mailButton.toFront();
            CheckNewMails();
        }
    }

    /**
     * Any chat line not yet viewed starts the mail button swinging. When every line is viewed it
     * stops. This does nothing until mailButton exists.
     */
    void CheckNewMails()
    {
        if (mailButton != null) {
            findNewMails = false;
            for (int i = 0; i < prvChatList.lines.size(); i++) {
                if (!prvChatList.lines.get(i).view) {
                    findNewMails = true;
                    break;
                }
            }
            if (findNewMails) {
                AnimateMailButton();
            } else {
                StopAnimateMailButton();
            }
        }
    }

    /**
     * Clearing the actions and resetting rotation to 0 makes the next AnimateImage call pass its
     * empty-actions check and start again from upright.
     */
    void StopAnimateMailButton()
    {
        mailButton.setColor(halfWhiteColor);
        mailButton.clearActions();
        mailButton.setRotation(0);
    }

    void AnimateMailButton()
    {
        InitMailButton();
        mailButton.setColor(Color.WHITE);
        AnimateImage(mailButton, 1);
    }

    void AnimateStatisticButton()
    {
        AnimateImage(butTimeBonus, 0.5f);
    }

    /**
     * Starts only on an image with no running actions, so repeated calls do not stack swings. The
     * one-off +10 runs in parallel with the first -20, giving -10. The loop then swings +20 and
     * -20, so the image rocks between -10 and +10 degrees.
     */
    void AnimateImage(Image img, float time)
    {
        if (img.getActions().size == 0) {
            SequenceAction seq = Actions.sequence();
            seq.addAction(Actions.rotateBy(-20, time));
            seq.addAction(Actions.rotateBy(20, time));
            img.addAction(Actions.rotateBy(10, time));
            img.addAction(Actions.forever(seq));
        }
    }

    /**
     * Rebuilds the list from scratch on each call. The avatar caches are cleared first because
     * every row is recreated. For example, a list width of 500 gives step 100 and yStep 110. Row i
     * then sits at startY - 20 - 110*i, and rows fade out above startY + 60.
     */
    void ShowAllChatsList()
    {
        currentListAvatarImages.clear();
        currentListAvatarImagesArray.clear();
        float step = onlineListSize.x / 5;
        float yStep = step + 10;
        float startY = GetScreenHeight() - step;
        float fadeIn = startY + 60;
        // The groups are reused once created, so the stage check below can tell whether the list
        // is already shown.
        if (chatsList != null) {
            chatsList.clear();
            chatsListElements.clear();
        } else {
            chatsList = new Group();
            chatsListElements = new Group();
        }
        CreateBasePlayersList(chatsList, chatsListElements, startY, 1);

        Label messagesLabel = CreateLabel(messagesStr, onlineListPos.x, GetScreenHeight() - 30,
                0.8f);
        chatsListElements.addActor(messagesLabel);

        for (int i =0; i<prvChatList.lines.size(); i++) {
            final cPrivateChatList.cPrivateChat line = prvChatList.lines.get(i);

            // Viewed chats use the half-tone style and unviewed chats use bold.
            LabelEmoji.LabelStyle ls = styleBoldTextColor;
            if (line.view)
                ls = statLabelBoldHalfStile;

            AddPlayerToList(chatsListElements, 20, startY - 20 - yStep * i, fadeIn, line.friendName,
                    line.friendID, true, ls,  1, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            ShowChat(line);
                        }
                    });
            cInternetPrivateChat chat = prvChatList.chats.get(line.friendID);
            if (chat != null) {
                if (chat.lines.size() > 0) {
                    long mesTime = chat.lines.lastElement().time;
                    byte status = chat.lines.lastElement().status;
                    boolean selfMessage = chat.lines.lastElement().self;
                    String timeStr;
                    // today's messages show the time, older ones the date
                    if (new GregorianCalendar().get(Calendar.DAY_OF_YEAR) ==
                            new GregorianCalendar(){{setTimeInMillis(mesTime);}}.get(Calendar.DAY_OF_YEAR)) {
                        Date date = new Date(mesTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                        timeStr = simpleDateFormat.format(date);
                    } else {
                        Date date = new Date(mesTime);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM");
                        timeStr = simpleDateFormat.format(date);
                    }
                    float timeX = onlineListPos.x + onlineListSize.x / 2.1f;
                    float timeY = startY - yStep * i - 70;
                    // Only our own last message gets a status icon: region 0 while sent, region 1
                    // otherwise. It is green once the message has been read.
                    if (selfMessage) {
                        FadeImage fadedImg;
                        if (status == cInternetPrivateChat.SEND_STATUS)
                            fadedImg = new FadeImage(privateReceiveRegion[0]);
                        else
                            fadedImg = new FadeImage(privateReceiveRegion[1]);
                        fadedImg.usePositionFade(fadeIn, 0, 20, gdxGame.fadeShader);
                        SetImageBounds(fadedImg, timeX, timeY, 34, 19,
                                Align.right);
                        fadedImg.setTouchable(Touchable.disabled);
                        chatsListElements.addActor(fadedImg);
                        if (status == cInternetPrivateChat.READING_STATUS)
                            fadedImg.setColor(darkGreenColor);
                        else
                            fadedImg.setColor(Color.GRAY);

                        // Shifts the time text left of the 34-wide status icon.
                        timeX -= 50;
                    }
                    TextActor ta = new TextActor(gdxGame.segoeFontBold, timeStr);
                    ta.setScale(0.5f);
                    ta.setPosition(timeX, timeY, Align.right);
                    ta.setTouchable(Touchable.disabled);
                    ta.usePositionFade(fadeIn, 0, 20, gdxGame.fadeShader);
                    if (status == cInternetPrivateChat.READING_STATUS && selfMessage)
                        ta.setColor(darkGreenColor);
                    else
                        ta.setColor(Color.GRAY);
                    chatsListElements.addActor(ta);
                }
            }
        }

        chatsListElements.setVisible(true);
        chatsList.addActor(chatsListElements);

        //close button
        Image closeImg;
        {
            closeImg = CreateImage("internetRes/serverIcons.png", 256, 896, 128, 128);
            SetImageBounds(closeImg, onlineListPos.x + onlineListSize.x / 2 - 10,
                    GetScreenHeight() - 10,
                    75, 75, Align.topRight);
            closeImg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Indexed by settings.language, which must be 0, 1 or 2.
                    String str = new String[]
                            {
                                "Удалить все чаты?",	// russian
                                "Видалити всі чати?",	// ukrainian
                                "Clear all?"			// english
                            } [gdxGame.settings.language];

                    cSimpleDialog dialog = CreateSimpleQuestionDialog(str, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Confirmed: drops every chat, hides the list and stops the mail
                            // animation.
                            super.clicked(event, x, y);
                            prvChatList.ClearAll();
                            if (chatsList != null)
                                chatsList.remove();
                            StopAnimateMailButton();
                        }
                    });
                    ShowSimpleDialog(dialog);
                }

            });
            chatsList.addActor(closeImg);
        }


        //add settings button
        Image settingsImg = CreateImage(settingsRegion);
        SetImageBounds(settingsImg, onlineListPos.x - onlineListSize.x / 2 + 30,
                GetScreenHeight() - 10, 75, 75, Align.topLeft);
        settingsImg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The listener checks accountSettings as well, because the button is only hidden,
                // not removed, when the settings are absent.
                if (accountSettings != null) {
                    postSettingsList = new Group();
                    InitPostSettingsList(postSettingsList);
                }
            }
        });
        chatsList.addActor(settingsImg);
        if (accountSettings == null)
            settingsImg.setVisible(false);

        chatsList.setVisible(true);
        needGetAvatar = false;
        // Adds the list only when it is not already on this stage, so a rebuild of a shown list
        // keeps its place in draw order.
        if (chatsList.getStage() != stage)
            stage.addActor(chatsList);
    }

    /**
     * Our own messages come back with autorName as "name/.../id". The first part becomes the name.
     * Up to two more slash-separated fields are dropped and the rest is parsed as the friend id.
     * After that, autorID holds the chat partner rather than us.
     */
    void OnReceivePrivateMessage(cSocketMessage.PlayerSendPrivateMessage message, int msgKind, int stikerSet, int stikerID)
    {
        // own message: decode name and id from autorName
        boolean findLocalSelfMessage = false;
        if (message.autorID == selfProfile.id) {
            int pos = message.autorName.indexOf("/");
            // With no slash the message is dropped and no receipt is sent.
            if (pos < 0) {
                // cant decode
                return;
            }
            String name = message.autorName.substring(0, pos);
            String dataStr = message.autorName.substring(pos + 1);
            message.autorName = name;
            try {
                pos = dataStr.indexOf("/");
                if (pos >= 0)
                    dataStr = dataStr.substring(pos + 1);
                pos = dataStr.indexOf("/");
                if (pos >= 0)
                    dataStr = dataStr.substring(pos + 1);
                message.autorID = Integer.parseInt(dataStr);
                findLocalSelfMessage = true;
            } catch (Exception e) {
                cSocketMessage.ReceivePrivateMessage msg = new cSocketMessage.ReceivePrivateMessage();
                msg.time = message.time;
                msg.autorID = selfProfile.id;
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg);

                gdxGame.LogException(e);
                gdxGame.LogExceptionMsg(message.autorName);
                // cant decode
                return;
            }
        }

        boolean needSendAnswer;
        // An empty text means this is a read receipt, not a new message.
        if (message.message.length() > 0) {
            needSendAnswer = true;

            // Texts over 250 characters are taken as Base64 image data. The text is replaced by
            // "||%||_" plus a local PNG file name. If decoding or writing fails, it becomes
            // "photo".
            if (message.message.length() > 250)  // may be photo
            {

                String fileName = "picture_" + message.autorID + message.time + ".png";

                // Stickers (msgKind 1) are cached by set and id. A file already on disk is reused,
                // and its bytes are written as-is. Photos are re-encoded to PNG through a Pixmap.
                if (msgKind == 1) {
                    fileName = "stiker_" + stikerSet + "_" + stikerID + ".png";
                }
                boolean needDecode = true;
                if (msgKind == 1) {
                    if (Gdx.files.local(fileName).exists())
                        needDecode = false;
                }

                try {
                    if (needDecode) {
                        byte[] photoData = Base64Coder.decode(message.message);
                        if (msgKind == 1)
                            WriteToFile(fileName, photoData);
                        else {
                            Pixmap pixmap = new Pixmap(photoData, 0, photoData.length);
                            PixmapIO.writePNG(Gdx.files.local(fileName), pixmap);
                            pixmap.dispose();
                        }
                    }
                    message.message = "||%||_" + fileName;
                } catch (Exception e) {
                    gdxGame.LogException(e);
                    message.message = "photo";
                }
            }

            // Texts prefixed "@$$@" are presents. Only presents from others are handled, but a
            // receipt is still sent either way.
            if (message.message.startsWith("@$$@")) {
                if (!findLocalSelfMessage)
                    OnReceivePresent(message.message.substring(4),
                            message.autorName, message.autorID);
            } else {
                // AddPrivateMessage decides whether a receipt goes back.
                needSendAnswer = AddPrivateMessage(message.message, message.time, message.autorID, message.autorName, findLocalSelfMessage);
            }

            if (needSendAnswer) // send reading message status
            {
                cSocketMessage.ReceivePrivateMessage msg = new cSocketMessage.ReceivePrivateMessage();
                msg.time = message.time;
                // The receipt carries our id for our own echoed messages. The sound plays only for
                // messages from others.
                if (findLocalSelfMessage)
                    msg.autorID = selfProfile.id;
                else {
                    msg.autorID = message.autorID;
                    gdxGame.playSound(gdxGame.assets.sendMsgSound);
                }
                if (gdxGame.netClient != null)
                    gdxGame.netClient.SendObject(msg);
            }

        } else  // this is answer if private message was reading. change status of recive private message
        {
            // change status
            ReceiveReadingMessage(message.time, message.autorID, message.autorName);

            // send answer
            cSocketMessage.ReceivePrivateMessage msg = new cSocketMessage.ReceivePrivateMessage();
            msg.time = message.time;
            msg.autorID = message.autorID;
            if (gdxGame.netClient != null)
                gdxGame.netClient.SendObject(msg);
        }
    }

    /**
     * Builds the chat window. Its drag listener scrolls every child of privateChatListElements
     * except child 0. Child 1 is treated as the topmost and the last child as the bottommost.
     */
    void InitPrivateChat()
    {
        privateChatList = InitChatList(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (privateChatListElements.getChildren().size < 1)
                    return;
                try {
                    float rate = getDeltaY();

                    // Dragging down stops once the top element is below GetScreenHeight() - 100.
                    // Dragging up stops once the bottom element clears the input bar by 10.
                    if (rate < 0) {
                        if (privateChatListElements.getChildren().get(1).getY(Align.top) <
                                GetScreenHeight() - 100)
                            return;
                    } else
                    if (rate >0 ) {
                        if (privateChatListElements.getChildren().get(privateChatListElements.getChildren().size -1).getY(Align.bottom) >
                                writeChatPos.y + writeChatSize.y + 10)
                            return;
                    }
                    for (int i = 1; i < privateChatListElements.getChildren().size; i++) {
                        privateChatListElements.getChildren().get(i).moveBy(0, rate);
                        // Elements scrolled under the input bar stop taking touches, so they
                        // cannot catch taps meant for the bar.
                        if (privateChatListElements.getChildren().get(i).getY(Align.bottom) <
                                writeChatPos.y + writeChatSize.y + 5)
                            privateChatListElements.getChildren().get(i).setTouchable(Touchable.disabled);
                        else
                            privateChatListElements.getChildren().get(i).setTouchable(Touchable.enabled);
                    }
                } catch (Exception e) {
                    gdxGame.LogException(e);
                }
            }
        }, new cCloseListener() {
            @Override
            void onClose() {
                // Closing the window forgets the open chat and frees its sticker textures.
                activeChat = null;
                prvChatList.ResetLastChat();
                RemoveStikersTextures();
            }
        });

        //close button
        Image closeImg;
        {
            closeImg = CreateImage("internetRes/serverIcons.png", 256, 896, 128, 128);
            SetImageBounds(closeImg, bigChatPos.x + bigChatSize.x / 2 - 10,
                    GetScreenHeight() - 10,
                    75, 75, Align.topRight);
            closeImg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    String str = new String[]
                            {
                                "Удалить чат?",	// russian
                                "Видалити чат?",	// ukrainian
                                "Delete chat?"			// english
                            }
                            [gdxGame.settings.language];

                    cSimpleDialog dialog = CreateSimpleQuestionDialog(str, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            if (activeChat != null) {
                                // The id is read before the chat is reset and deleted. The full
                                // list is rebuilt only if it is currently on the stage.
                                int id = activeChat.friendId;
                                prvChatList.ResetLastChat();
                                prvChatList.DeleteChat(id);
                                RemoveStikersTextures();
                                privateChatList.remove();
                                privateChatListElements.clear();
                                if (chatsList != null) {
                                    if (chatsList.getStage() == stage)
                                        ShowAllChatsList();
                                }
                                activeChat = null;
                            }
                        }
                    });
                    ShowSimpleDialog(dialog);
                }
            });
        }

        // add smile button
        Image smile = CreateImage("universal/SmileIcon.png");
        SetImageBounds(smile, writeChatPos.x + writeChatSize.x +30, writeChatPos.y,
                writeChatSize.y, writeChatSize.y, Align.bottomLeft);
        smile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowSmilesList();
            }
        });
        privateChatList.addActor(smile);

        // add stikers button
        Image stikers = CreateImage("internetRes/serverIcons.png", 256, 640, 128, 128);
        // The sticker button sits 50 to the right of the smile button, at 0.9 of the bar height,
        // centred on it vertically.
        SetImageBounds(stikers, smile.getX(Align.right) + 50, smile.getY(Align.center),
                writeChatSize.y * 0.9f, writeChatSize.y * 0.9f, Align.left);
        stikers.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowStikersList(true);
            }
        });
        privateChatList.addActor(stikers);

        // add photo button
        Image photoButt = CreateImage("internetRes/serverIcons.png", 768, 512, 128, 128);
        SetImageBounds(photoButt, stikers.getX(Align.right) + 50, writeChatPos.y,
                writeChatSize.y, writeChatSize.y, Align.bottomLeft);
        photoButt.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                try {
                    gdxGame.openGallery(new IActivityRequestHandler.ImagePickListener() {
                        @Override
                        public void SelectedImage(byte[] bytes) {
                            OnSelectPhoto(bytes);
                        }
                    });
                } catch (Exception e) {
                    gdxGame.LogException(e);
                }
            }
        });
        privateChatList.addActor(photoButt);

        Image urlImage = CreateImage("universal/button.png");
        SetImageBounds(urlImage, photoButt.getX(Align.right) + 50, photoButt.getY(Align.center),
                writeChatSize.y * 1.5f, writeChatSize.y * 0.8f, Align.left);
        urlImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ShowQuestionURLType();
            }
        });
        privateChatList.addActor(urlImage);
        Label label = new Label("URL", new Label.LabelStyle(gdxGame.segoeFont, textColor));
        label.setAlignment(Align.center, Align.center);
        label.setFontScale(0.55f);
        label.setPosition(urlImage.getX(Align.center), urlImage.getY(Align.center), Align.center);
        label.setTouchable(Touchable.disabled);
        privateChatList.addActor(label);

        // Added after the buttons but before the close button, so the close button draws over
        // scrolled messages and is hit-tested first.
        privateChatListElements = new Group();
        privateChatList.addActor(privateChatListElements);
        privateChatList.addActor(closeImg);
    }

    /**
     * Rebuilds every row of the private chat from activeChat.lines on each call. When the same
     * chat is redrawn and the user has scrolled up, the old scroll position is kept. Otherwise the
     * view jumps to the newest message.
     */
    public void ShowChat(cPrivateChatList.cPrivateChat cChat)
    {
        boolean bAutoScroll = true;
        // проверим, нуже ли создаввать новый чат или обновить существующий
        if (activeChat != null)
        {
            if (activeChat.friendId == cChat.friendID) // тот же самый чат
            {
                // Scroll is only checked once there are more than 10 children. If the bottom of
                // the last row is still below the top of the input box, the list is not at its
                // end, so auto-scroll is turned off.
                if (privateChatListElements.getChildren().size > 10)
                {
                    if (privateChatListElements.getChildren().get(privateChatListElements.getChildren().size - 1).getY(Align.bottom) < writeChatPos.y + writeChatSize.y)
                        bAutoScroll = false;
                }
            }
            else
            {
                // Switching to another friend drops the previous chat's group and its sticker
                // textures before the new chat is built.
                if (privateChatList!=null)
                {
                    privateChatList.remove();
                    activeChat = null;
                    prvChatList.ResetLastChat();
                    RemoveStikersTextures();
                }
            }
        }

        float yPos = GetScreenHeight() - 130;
        float scPos = 0;
        // Child 0 is always the friend-name title, which never scrolls, so child 1 is the first
        // message row. Its Y is saved here and restored after the rebuild.
        if (!bAutoScroll && privateChatListElements.getChildren().size > 1)
            scPos = privateChatListElements.getChildren().get(1).getY();

        activeChat = prvChatList.GetChat(cChat.friendID, cChat.friendName);
        cChat.view = true;
        CheckNewMails();
        if (chatsList!=null && chatsList.getStage()==stage)
            ShowAllChatsList();
        prvChatList.saveChat();

        // Index 0 must stay the title label, because both scroll loops below start at 1.
        privateChatListElements.clear();
        Label fNameLab = CreateLabel(cChat.friendName, bigChatPos.x, GetScreenHeight() - 30, 0.8f, Align.center);
        privateChatListElements.addActor(fNameLab);
        float xFriendPosText = bigChatPos.x - bigChatSize.x / 2.1f;
        float xSelfPosText = bigChatPos.x + bigChatSize.x / 2.1f;
        float maxY = writeChatPos.y+writeChatSize.y - 20;
        float fadeStartY = GetScreenHeight() - 120;
        float fadeEndY = maxY + 50;


        // проверяем, не пришло ли последнее сообщение от собеседника и не осталось ли оно непрочитанным
        if (activeChat.lines.size()>0)
        {
            // Only the newest message is checked. If it came from the friend and is not yet read,
            // it is marked read locally even without a connection. A read receipt carrying its
            // time and author is sent only when a client exists.
            cInternetPrivateChat.cMessage msg = activeChat.lines.get(activeChat.lines.size() - 1);
            if (!msg.self && msg.status!=cInternetPrivateChat.READING_STATUS)
            {
                cSocketMessage.ReceivePrivateMessage request = new cSocketMessage.ReceivePrivateMessage();
                request.time = msg.time;
                msg.status = cInternetPrivateChat.READING_STATUS;
                request.autorID = activeChat.friendId;
                if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(request);
            }
        }

        for (cInternetPrivateChat.cMessage chatMsg:activeChat.lines)
        {
            final String chatLine = chatMsg.str;
            int align = Align.left;
            float drawAt = xFriendPosText;
            if (chatMsg.self)
            {
                align = Align.right;
                drawAt = xSelfPosText;
            }

            // высота строки со временем отправки
            float timeY = yPos - 36.842106f;

            float dy = 70;

            // A "||%||" line is a photo or sticker whose local file name follows the first
            // underscore. With no underscore after index 0, or a file that fails to load, nothing
            // is drawn and the default 70 px step is used.
            if (chatLine.startsWith("||%||"))
            {
                int t = chatLine.indexOf("_");
                if (t>0)
                {
                    final String name = chatLine.substring(t+1);
                    final Texture photo = LoadLocalTexture(name);

                    if (photo!=null)
                    {
                        // Sticker files keep their native size and get no preview click.
                        boolean stiker = name.startsWith("stiker");
                        float scaleX, scaleY;
                        if (stiker)
                        {
                            scaleX = photo.getWidth();
                            scaleY = photo.getHeight();
                        }
                        else
                        {
                            scaleX = photo.getWidth();
                            scaleY = photo.getHeight();
                            // Photos are halved when taller than 256 px, and halved again if still
                            // taller than 300. A 1024-high photo becomes 512 and then 256. A
                            // 600-high photo becomes 300 and stays there, since 300 is not above
                            // 300.
                            if (scaleY > 256)
                            {
                                scaleX /= 2;
                                scaleY /= 2;
                            }
                            if (scaleY > 300)
                            {
                                scaleX /= 2;
                                scaleY /= 2;
                            }
                        }
                        final FadeImage photoImg = new FadeImage(photo);
                        photoImg.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                        SetImageBounds(photoImg, drawAt, yPos, scaleX, scaleY, align | Align.top);

                        photoImg.setTouchable(Touchable.enabled);
                        if (!stiker)
                        {
                            photoImg.addListener(new ClickListener()
                            {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    InitPreview(photo, name);
                                }
                            });
                        }

                        privateChatListElements.addActor(photoImg);
                        // The time label sits just under the image (1.05 of its height). The next
                        // row starts 1.2 heights lower.
                        timeY = yPos - scaleY * 1.05f;
                        dy = scaleY*1.2f;
                    }
                }
            }
            else
            if (chatLine.startsWith("##*"))
            {
                int idSmile = 0;
                // This 13 px shift is not undone, so it also lowers every row after the smile.
                yPos -= 13;
                try {
                    idSmile = Integer.parseInt(chatLine.substring(3));
                }
                catch (NumberFormatException nf)
                {

                }
                if (idSmile>=0 && idSmile < smilesOneTR.length)
                {
                    final FadeImage photoImg = new FadeImage(smilesOneTR[idSmile]);
                    photoImg.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                    SetImageBounds(photoImg, drawAt, yPos, 90, 90, align);
                    photoImg.setTouchable(Touchable.disabled);
                    privateChatListElements.addActor(photoImg);
                }
                dy = 90 * 1.2f;
                timeY = yPos - 50;
            }
            else
            {
                int roomIndex = -1;
                String txtMessage = chatLine;

                // For room links the message text is an index into nameGame and is replaced by the
                // room name in the current language. Any failure, such as non-numeric text or an
                // out-of-range index, clears href, so the line is shown as plain text.
                if (chatMsg.href!=null && chatMsg.href.startsWith("room://"))
                {
                    try
                    {
                        roomIndex = Integer.valueOf(chatLine);
                        txtMessage = nameGame[roomIndex][GetLang()];
                    }
                    catch (Exception o)
                    {
                        o.printStackTrace();
                        chatMsg.href  = null;
                    }
                }

                TextActor chatText = new TextActor(gdxGame.segoeFontBold, txtMessage);
                chatText.setPosition(drawAt, yPos, align);
                chatText.setScale(0.7f);

                if (chatMsg.href!=null)
                {
                    chatText.setColor(Color.BLUE);
                    chatText.setTouchable(Touchable.enabled);
                    final String url = chatMsg.href;
                    // The name index is captured here. The room id itself is parsed from the href
                    // when the link is clicked.
                    final int roomCode = roomIndex;
                    chatText.addListener(new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // The click action depends on the href prefix. Unknown prefixes do
                            // nothing.
                            if (url.startsWith("http"))
                                Gdx.net.openURI(url);
                            else if (url.startsWith("profile://"))
                            {
                                try {
                                    int playerID = Integer.parseInt(url.substring("profile://".length()));
                                    gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(playerID));
                                    stage.addActor(animateIcon);
                                }
                                catch (Exception o)
                                {
                                    o.printStackTrace();
                                }
                            }
                            else if (url.startsWith("room://"))
                            {
                                try
                                {
                                    int roomID = Integer.parseInt(url.substring("room://".length()));
                                    // currentGameRoomsListID is set before the room-info request
                                    // is sent, so it is already in place when the answer arrives.
                                    currentGameRoomsListID = roomCode;
                                    gdxGame.netClient.SendObject(new cSocketMessage.cGetRoomInfo(roomID));
                                }
                                catch (Exception o)
                                {
                                    o.printStackTrace();
                                }
                            }
                        }
                    });
                }
                else
                {
                    chatText.setColor(textColor);
                    chatText.setTouchable(Touchable.disabled);
                }

                chatText.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                privateChatListElements.addActor(chatText);

                // The underline is built from underscores until its width reaches the text width.
                // It is capped at twice the character count and drawn 3 px lower.
                if (chatMsg.href!=null)
                {
                    float textLength = GetTextLength(txtMessage, gdxGame.segoeFontBold);

                    StringBuilder str = new StringBuilder();
                    for (int i=0;i<txtMessage.length()*2;i++)
                    {
                        str.append('_');

                        float testLen = GetTextLength(str.toString(), gdxGame.segoeFontBold);
                        if (testLen >= textLength)
                            break;
                    }

                    TextActor underLinedText = new TextActor(gdxGame.segoeFontBold, str.toString());
                    underLinedText.setPosition(drawAt, yPos-3, align);
                    underLinedText.setScale(0.7f);
                    underLinedText.setColor(Color.BLUE);
                    underLinedText.setTouchable(Touchable.disabled);
                    underLinedText.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);
                    privateChatListElements.addActor(underLinedText);
                }
            }

            // Only messages with a positive time get a time label, a status icon and a full dy
            // step. Others advance by half of dy.
            if (chatMsg.time>0)
            {
                FadeImage iconSend = null;

                if (chatMsg.self)
                {
                    // Region 0 marks a sent message and region 1 any other status. Read messages
                    // are tinted dark green, all others gray.
                    if (chatMsg.status == cInternetPrivateChat.SEND_STATUS)
                        iconSend = new FadeImage(privateReceiveRegion[0]);
                    else
                        iconSend = new FadeImage(privateReceiveRegion[1]);

                    iconSend.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);

                    SetImageBounds(iconSend, drawAt, timeY, 34, 19, align);
                    iconSend.setTouchable(Touchable.disabled);
                    privateChatListElements.addActor(iconSend);

                    if (chatMsg.status == cInternetPrivateChat.READING_STATUS)
                        iconSend.setColor(darkGreenColor);
                    else
                        iconSend.setColor(Color.GRAY);

                    // For own right-aligned rows, the time is moved 50 px left so it does not
                    // overlap the status icon.
                    drawAt -= 50;
                }

                // Formatted as HH:mm in the device's default time zone.
                Date date = new Date(chatMsg.time);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                String time = dateFormat.format(date);

                TextActor messageTimeLab = new TextActor(gdxGame.segoeFontBold, time);
                messageTimeLab.setPosition(drawAt, timeY, align);
                messageTimeLab.setScale(0.5f);
                if (chatMsg.status == cInternetPrivateChat.READING_STATUS && chatMsg.self)
                    messageTimeLab.setColor(darkGreenColor);
                else
                    messageTimeLab.setColor(Color.GRAY);
                messageTimeLab.setTouchable(Touchable.disabled);
                messageTimeLab.usePositionFade(fadeStartY, fadeEndY, 20, gdxGame.fadeShader);

                yPos-=dy;
                privateChatListElements.addActor(messageTimeLab);
            }
            else
            {
                yPos-=dy/2;
            }
        }

        // Every row except the title is moved up so that the last row's bottom ends 10 px above
        // the input box. Nothing moves when the content already ends above that line.
        if (bAutoScroll)
        {
            int iLast = privateChatListElements.getChildren().size-1;
            float posLast = privateChatListElements.getChildren().get(iLast).getY(Align.bottom);
            float delta = (writeChatPos.y + writeChatSize.y + 10) - posLast;
            if (delta>0)
            {
                for (int i=1;i<privateChatListElements.getChildren().size;i++)
                    privateChatListElements.getChildren().get(i).moveBy(0, delta);
            }
        }
        else
        if (scPos!=0 && privateChatListElements.getChildren().size>1) // скролимся как небыло до вхоодящего сообщения
        {
            float deltaY = scPos - privateChatListElements.getChildren().get(1).getY();
            for (int i=1;i<privateChatListElements.getChildren().size;i++)
                privateChatListElements.getChildren().get(i).moveBy(0, deltaY);
        }


        // Adding only when absent avoids re-adding the group on repeated redraws.
        if (privateChatList.getStage()!=stage)
            stage.addActor(privateChatList);
    }

    /**
     * Full-screen preview of a chat photo at its native size. The single preview group is reused:
     * it is detached and emptied before being refilled.
     */
    void InitPreview(Texture photo, final String localName)
    {
        if (photoPreview != null)
        {
            photoPreview.remove();
            photoPreview.clear();
        }
        else
            photoPreview = new Group();

        Image fade = CreateImage("universal/dialogFadeBack.png");
        fade.setSize(GetScreenWidth(), GetScreenHeight());
        // Tapping the dark backdrop closes the preview.
        fade.addListener(new RemoveListener(photoPreview));
        photoPreview.addActor(fade);

        Image photoImg = new Image(photo);
        SetImageBounds(photoImg, GetScreenHalfWidth(), GetScreenHalfHeight(), photo.getWidth(), photo.getHeight(), Align.center);
        photoImg.setTouchable(Touchable.disabled);
        photoPreview.addActor(photoImg);

        // Old listeners are dropped so the save button saves only the file currently previewed.
        saveToGalery.clearListeners();
        saveToGalery.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.SaveToGalery(localName);
            }
        });

        photoPreview.addActor(saveToGalery);
        photoPreview.setVisible(true);
        stage.addActor(photoPreview);
    }

    /**
     * On iOS the picked image is decoded, limited to 1024 px per side, and re-encoded as PNG
     * through a local "tmp.png" before the JPEG step. All platforms then send a 0.7-quality JPEG.
     * If any exception is thrown during compressing or sending, the text "photo file" is sent
     * instead.
     */
    void OnSelectPhoto(byte[] buffer)
    {
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            // на iOS уменьшаем фото до 1024 и перекодируем в PNG
            Pixmap original = new Pixmap(buffer, 0, buffer.length);

            int maxW = 1024;
            int maxH = 1024;
            Texture nTex = ResizeTexture(original, String.valueOf(selfProfile.id), Math.min(maxW, original.getWidth()), Math.min(maxH, original.getHeight()), false);

            Pixmap pix = nTex.getTextureData().consumePixmap();
            FileHandle fh = Gdx.files.local("tmp.png");
            PixmapIO.writePNG(fh, pix);

            buffer = fh.readBytes();
            original.dispose();
            if (!pix.isDisposed()) pix.dispose();

            nTex.dispose();
        }

        try {
            SendPrivatePhoto(gdxGame.compressToJPEG(buffer, 0.7d));
        }
        catch (Exception o)
        {
            SendPrivateMessage("photo file");
        }
    }

    void SendPrivateMessage(String message)
    {
        if (activeChat==null) return;
        // Newlines become spaces before sending.
        SendPrivateMessage(activeChat.friendId, message.replaceAll("\n", " "));
    }

    void SendPrivateMessage(int receiveID, String message)
    {
        // Empty messages and calls with no network client are ignored.
        if (message.length()>0 && gdxGame.netClient!=null)
        {
            cSocketMessage.PlayerSendPrivateMessage request = new cSocketMessage.PlayerSendPrivateMessage();
            request.time = System.currentTimeMillis();
            request.receiveID = receiveID;
            request.autorName = gdxGame.settings.internetServerName;
            request.message = message;
            if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(request);
        }
    }

    void SendPrivatePhoto(byte[] buffer)
    {
        if (activeChat==null) return;
        if (buffer!=null && gdxGame.netClient!=null)
        {
            cSocketMessage.PlayerSendPrivatePhotoMessage request = new cSocketMessage.PlayerSendPrivatePhotoMessage();
            request.time = System.currentTimeMillis();
            request.receiveID = activeChat.friendId;
            request.autorName = gdxGame.settings.internetServerName;
            request.buffer = buffer;
            if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(request);
        }
    }

    void ShowSmilesList()
    {
        if (smilesList==null)
        {
            // The smile picker is created once and reused. A pick sends "##*" plus the index,
            // which ShowChat draws as a smile.
            smilesList = new cSmilesList(this, smilesOneTR, new cSmilesList.cSmileClickListener()
            {
                @Override
                public void onClick(int id)
                {
                    SendPrivateMessage("##*" + id);
                }
            });
        }
        stage.addActor(smilesList);
    }

    public void ShowChangeNickDialog(final String newName)
    {
        if (gdxGame==null) return;

        // settings.language selects from Russian, Ukrainian and English strings in that order. Any
        // other value throws an index exception.
        String tittle = new String [] {"Поменять ник?", "Поміняти нік?", "Change nickname?"}[gdxGame.settings.language], costLab  = new String [] {"Стоимость - ", "вартість - ", "Cost - "}[gdxGame.settings.language];

        cSimpleDialog dialog = new cSimpleDialog(this,  tittle,
                "\"" + newName + "\"" ,
                costLab + String.valueOf(changeNamePrice))
        {
            @Override
            public void OnCloseDialog()
            {
                if (currentSimpleDialog!=null)
                    currentSimpleDialog.remove();
                currentSimpleDialog = null;
            }
        };
        Group btnA = dialog.AddButton(new String [] {"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                // The price and pending flag are checked again at click time. waitBuyAnswer then
                // stays set and blocks further requests until something clears it.
                if (goldPoints >= changeNamePrice && !waitBuyAnswer)
                {
                    cSocketMessage.cChangeNameMessage changeName = new cSocketMessage.cChangeNameMessage();
                    // "|" in the requested name is replaced with "@" before sending.
                    changeName.name = newName.replace("|", "@");
                    if (gdxGame.netClient!=null) gdxGame.netClient.SendObject(changeName);
                    waitBuyAnswer = true;
                }
            }
        }, false);

        // The confirm button is greyed out and disabled when the player cannot pay or a purchase
        // is still pending.
        if (goldPoints < changeNamePrice || waitBuyAnswer)
        {
            btnA.setColor(halfWhiteColor);
            btnA.setTouchable(Touchable.disabled);
        }

        dialog.AddButton(new String [] {"Нет", "\u041di", "No"}[gdxGame.settings.language]);
        dialog.setVisible(true);

        ShowSimpleDialog(dialog);
    }

    void AddServerGameIcons()
    {
        // The blackjack and Russian poker icons are left out on iOS. Klondike is added on every
        // platform.
        if (Gdx.app.getType()!= Application.ApplicationType.iOS)
        {
            AddBlackJackIcon();
            AddRusPokerIcon();
        }
        AddKlondikeIcon();
    }

    void AddAzartGameIcons()
    {
        AddPokerIcon();
        AddMinelorIcon();
        AddHrapIcon();
        AddBuraIcon();
        Add21Icon();
        AddMushkaIcon();
        AddRamsIcon();
        AddFurtIcon();
    }

    void AddPopularGameIcons()
    {
        AddFoolIcon();
        Add1000Icon();
        AddDebercIcon();
        Add101Icon();
        AddNineIcon();
        AddKozelIcon();
        AddHeartsIcon();
        AddKingIcon();
        AddTercIcon();
        AddOdessaIcon();
        AddPreferanseIcon();
        AddRummyIcon();
    }

    void AddBoardGameIcons()
    {
        AddCheckersIcon();
        AddTalvotixIcon();
        AddDominoIcon();
        AddChessIcon();
        AddDotsIcon();
        AddGomokuIcon();
        AddReversiIcon();
        AddSeaIcon();
        AddParchisIcon();
        AddUNOIcon();
    }


    void AddOdessaIcon() {
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.ODESSA), 120*iconMul,120*iconMul, boardGamesPos[ODESSA_INDEX],null);
        // The caption is picked from the flag before the flag is flipped below. This icon shows
        // the current caption and the next call shows the other.
        if(gdxGame.settings.jokerIcon){
            // Every caption array is indexed by settings.language and has one entry per language,
            // so language must be 0 to 2.
            final String str[]=new String[]{"Джокер","Джокер","Joker"};
            im.AddLabel(str[gdxGame.settings.language],13,0.45f*iconTextMul);
        }else{
            final String str[]=new String[]{"Расписной","Розписний","Joker"};
            final String str1[]=new String[]{"покер","покер",""};
            im.AddLabel(str[gdxGame.settings.language],12,0.42f*iconTextMul);
            im.AddLabel(str1[gdxGame.settings.language],12,0.42f*iconTextMul);
        }
        im.AddRulesIcon("Joker", 50, 4);
        // the caption alternates between calls
        gdxGame.settings.jokerIcon=!gdxGame.settings.jokerIcon;
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click on the rules icon or another child may already have stopped the event.
                // In that case the room list is not opened as well.
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // All three room choices lead to the same variant check and create-game list for
                // this game.
                ShowGameRooms(ODESSA_INDEX, new ClickListener() {
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event,  x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(ODESSA_INDEX, 4, gdxGame.settings.odessaAgreed);
                            }
                        },cSettings.GAME_TYPE.ODESSA);
                    }
                },new ClickListener() {
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event,  x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(ODESSA_INDEX, 4, gdxGame.settings.odessaAgreed);
                            }
                        },cSettings.GAME_TYPE.ODESSA);
                    }
                },new ClickListener() {
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event,  x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(ODESSA_INDEX, 4, gdxGame.settings.odessaAgreed);
                            }
                        },cSettings.GAME_TYPE.ODESSA);
                    }
                });
            }
        });
        gameIcons[ODESSA_INDEX]=im;
        gameIconsType[ODESSA_INDEX]=0;
        roomAddInfo[ODESSA_INDEX]=new cGameRoomAddInfo(){
            @Override
            public String getTopRight(int roomType) {
                {
                   // Only room type 1 gets the short text for the current language; every other
                   // type shows "".
                   if(roomType==1)return shortStr[GetLang()];
                }
                return "";

            }
            @Override
            public boolean canMoneyPlay() {
                return true;
            }

        };
        // The group is written as 0 here, so it must match gameIconsType[ODESSA_INDEX].
        iconsTypeGroup[0].addActor(im);
    }

    void AddPokerIcon(){
        final String str[]=new String[]{"Покер","Покер","Poker"};
        // The layout slot in boardGamesPos is independent of the game index.
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.HOLDEM), 123*iconMul,121*iconMul, boardGamesPos[0],null);
        im.AddLabel(str[gdxGame.settings.language],20,0.49f*iconTextMul);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The middle room gets a null listener; only the first and third rooms are offered
                // with actions.
                ShowGameRooms(POKER_INDEX, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // Guests are refused with a toast before the flag changes, so a refused
                        // click leaves internetChampionat as it was.
                        if(!gdxGame.settings.internetServerGame){
                            gdxGame.ShowToast(new String[]{"Комната только для зарегистрированных пользователей.", "Кімната тільки для зареєстрованих користувачів.", "This room for registered users only."});
                            return;
                        }
                        // The first room is the non-championship one and the third the
                        // championship one. getBetSpecInfo reads this flag.
                        gdxGame.settings.internetChampionat=false;
                        ShowCheckPoker();}
                }, null,new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        if(!gdxGame.settings.internetServerGame){
                            gdxGame.ShowToast(new String[]{"Комната только для зарегистрированных пользователей.", "Кімната тільки для зареєстрованих користувачів.", "This room for registered users only."});
                            return;
                        }
                        gdxGame.settings.internetChampionat=true;
                        ShowCheckPoker();}
                });
            }
        });
        gameIcons[POKER_INDEX]=im;
        gameIconsType[POKER_INDEX]=1;
        // On iOS the icon is still created, registered and added to its group, but it is hidden.
        if(Gdx.app.getType() == Application.ApplicationType.iOS)gameIcons[POKER_INDEX].setVisible(false);
        roomAddInfo[POKER_INDEX]=new cGameRoomAddInfo(){
            @Override
            public String getCenter(int roomType) {
                // Room types above 9999 carry a 10000 offset and above 999 mark omaha. For
                // example, 11002 becomes 1002, so "omaha"; 10002 becomes 2, so "hold'em".
                if(roomType>9999)roomType-=10000;
                if(roomType>999)return "omaha";
                return "hold'em";
            }

            @Override
            public String getTopRight(int roomType) {
                // The same offsets are stripped, and any remaining value above zero reads as
                // "limit". For example, 11002 becomes 2, so "limit"; 10000 and 1000 both end at 0,
                // so "". Negative values also give "".
                if(roomType>9999)roomType-=10000;
                    if(roomType>999)roomType-=1000;

                    if(roomType>0)return "limit";

                return "";

            }

            @Override
            public String getBetSpecInfo(){
                // The label follows internetChampionat, which the room click handlers above set.
                // The text therefore reflects the last poker room chosen.
                if(gdxGame.settings.internetChampionat){
                    final String str[]=new String[]{"Ставка за вход","Ставка за вхід","Entry bet"};
                    return str[GetLang()];
                }else{
                    final String str[]=new String[]{"Большой блайнд","Большой блайнд","Big blind"};
                    return str[GetLang()];
                }
            }
        };
        // gameIconsType selects the group in iconsTypeGroup. The groups used here are 0, 1 and 3,
        // so iconsTypeGroup needs at least four entries.
        iconsTypeGroup[gameIconsType[POKER_INDEX]].addActor(im);
    }

    void AddTercIcon(){
        final String str[]=new String[]{"Терц","Терц","Terc"};
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.TERC), 119*iconMul,119*iconMul, boardGamesPos[9],null);
        im.AddLabel(str[gdxGame.settings.language],13,0.45f*iconTextMul );
        im.AddRulesIcon("Terc", 50, 4);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(TERC_INDEX, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(TERC_INDEX, 2, gdxGame.settings.tercAgreed);
                            }
                        },cSettings.GAME_TYPE.TERC);
                    }}, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(TERC_INDEX, 2, gdxGame.settings.tercAgreed);
                            }
                        },cSettings.GAME_TYPE.TERC);
                    }
                    }, new ClickListener(){

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(TERC_INDEX, 2, gdxGame.settings.tercAgreed);
                            }
                        },cSettings.GAME_TYPE.TERC);
                    }
                });
            }
        });
        gameIcons[TERC_INDEX]=im;
        gameIconsType[TERC_INDEX]=0;
        roomAddInfo[TERC_INDEX]=new cGameRoomAddInfo(){
            @Override
            public String getTopRight(int roomType) {
                // The room type is shown without its sign. For example, -3 and 3 both display "3".
                return String.valueOf(Math.abs(roomType));

            }

            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }
        };
        iconsTypeGroup[0].addActor(im);
    }

    void AddBlackJackIcon(){
        final String str[]=new String[]{"Блэк Джек","Блек Джек","Black Jack"};
        // The size and label scale are fixed here and are not multiplied by iconMul or
        // iconTextMul, unlike the board game icons.
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.BLACKJACK), 133,144, gamesCenterPos[1],null);
        im.AddLabel(str[gdxGame.settings.language],10,0.45f);
        im.AddRulesIcon("BlackJack", 50, 4);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // A disabled game opens the update dialog instead of starting.
                if(disableGame[BLACKJACK_INDEX]){
                    stage.addActor(updateDialog);
                    updateDialog.show();
                }else{
                    if(!gdxGame.settings.internetServerGame){
                        gdxGame.ShowToast(new String[]{"Комната только для зарегистрированных пользователей.", "Кімната тільки для зареєстрованих користувачів.", "This room for registered users only."});
                        return;
                    }
                    // Without a net client the click does nothing after the sound.
                    if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(new cSocketMessage.RunBlackJackMessage(10));
                }
            }
        });
        gameIcons[BLACKJACK_INDEX]=im;
        gameIconsType[BLACKJACK_INDEX]=3;
        iconsTypeGroup[gameIconsType[BLACKJACK_INDEX]].addActor(im);
    }

    void AddKlondikeIcon(){
        final String str[]=new String[]{"Косынка","Косинка","Klondike"};
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.KLONDIKE), 140,144, gamesCenterPos[3],null);
        im.AddLabel(str[gdxGame.settings.language],10,0.46f);
        im.AddRulesIcon("Klondike", 50, 4);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // A disabled game opens the update dialog. Otherwise only registered users reach
                // the Klondike dialog.
                if(disableGame[KLONDAIK_INDEX]){
                    stage.addActor(updateDialog);
                    updateDialog.show();
                }else{
                    if(!gdxGame.settings.internetServerGame){
                        gdxGame.ShowToast(new String[]{"T\u043e\u043b\u044c\u043a\u043e для зарегистрированных пользователей.", "Тільки для зареєстрованих користувачів.", "For registered users only."});
                        return;
                    }
                    ShowKlondikeDialog();
                }
            }
        });
        gameIcons[KLONDAIK_INDEX]=im;
        gameIconsType[KLONDAIK_INDEX]=3;
        iconsTypeGroup[gameIconsType[KLONDAIK_INDEX]].addActor(im);
    }


    void AddRusPokerIcon() {
        final String[] name = {
                "Русский",
                "Росiйський",
                "Russian"
        };
        final String[] name1 = {
                "покер",
                "покер",
                "poker"
        };

        // Unlike the other icons, the size (170 x 144) and the label scale (0.47) are fixed rather
        // than multiplied by iconMul and iconTextMul. The position comes from gamesCenterPos
        // instead of boardGamesPos.
        cGameIconCreator rusPokerIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.RUS_POCKER), 170, 144, gamesCenterPos[2], null);

        // gdxGame.settings.language indexes these three-entry arrays in the order Russian,
        // Ukrainian, English. Any value outside 0..2 throws ArrayIndexOutOfBoundsException.
        rusPokerIcon.AddLabel(name[gdxGame.settings.language], 10, 0.47f);
        rusPokerIcon.AddLabel(name1[gdxGame.settings.language], 18, 0.47f);
        rusPokerIcon.AddRulesIcon("RusPoker", 50, 4);
        // On click, the icon first checks the version and then registration, and only then opens
        // the game dialog.
        rusPokerIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // If the event was already stopped during its propagation, the icon ignores the
                // click and plays no sound.
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // the game needs a newer app version
                if (disableGame[102]) {
                    // The dialog is put on the stage before show() is called on it.
                    stage.addActor(updateDialog);
                    updateDialog.show();
                    return;
                }
                if (!gdxGame.settings.internetServerGame) {
                    gdxGame.ShowToast(new String[] {
                            "T\u043e\u043b\u044c\u043a\u043e для зарегистрированных пользователей.",
                            "Тільки для зареєстрованих користувачів.",
                            "For registered users only."
                    });
                    return;
                }
                ShowRusPokerDialog();
            }
        });
        // Index 102 is this game's slot in gameIcons, gameIconsType and disableGame, so all three
        // arrays need a length above 102.
        gameIcons[102] = rusPokerIcon;
        // The type value must match the iconsTypeGroup index the icon is added to below (3 here, 0
        // for the other games).
        gameIconsType[102] = 3;

        iconsTypeGroup[3].addActor(rusPokerIcon);
    }

    void AddFoolIcon() {
        final String[] name = {
                "Дурак",
                "Дурень",
                "Fool"
        };

        // The size is scaled by iconMul, and the label below is scaled by iconTextMul.
        cGameIconCreator foolIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.FOOL), iconMul * 170, iconMul * 123, boardGamesPos[0], null);

        foolIcon.AddLabel(name[gdxGame.settings.language], 5, iconTextMul * 0.45f);
        foolIcon.AddRulesIcon("Fool", 50, 4);
        foolIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The same handler is passed for both listener slots, and the third slot is null.
                ShowGameRooms(0, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    // foolAgreed is read when OnClick runs, not when the icon is
                                    // built, so the current settings are always used.
                                    ShowCreateGameList(0, 6, gdxGame.settings.foolAgreed);
                                }
                            } ,cSettings.GAME_TYPE.FOOL);
                        }
                    } , new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                        @Override
                                        public void OnClick() {
                                            gdxGame.playSound(gdxGame.assets.clickSound);
                                            ShowCreateGameList(0, 6, gdxGame.settings.foolAgreed);
                                        }
                                    } ,cSettings.GAME_TYPE.FOOL);
                        }
                    }
                , null);
            }
        });
        // The index 0 used for gameIcons, gameIconsType and roomAddInfo must equal the first
        // argument of ShowGameRooms and ShowCreateGameList above. The same holds for every game:
        // 1000 uses 1, Nine 3, Hearts 12, King 13 and Preference 23.
        gameIcons[0] = foolIcon;
        gameIconsType[0] = 0;


        // Fool shows a top-right label based on status, allows x2 play, and shows a center label
        // for negative positions.
        roomAddInfo[0] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // Java's integer division truncates toward zero, so the sign is dropped first to
                // keep the remainder check positive. For example, -302 becomes 302, and 302 - 3 *
                // 100 = 2, which returns naVilet. Integer.MIN_VALUE stays negative after negation,
                // so it gives a remainder of -48 and returns null.
                if (status < 0) status *= -1;
                // last two digits of the status
                if (status - (status / 100) * 100 == 2)
                    return naVilet;
                return null;
            }
            @Override
            public boolean canX2Play() {
                return true;
            }
            @Override
            public String getCenter(int position) {
                // Only negative positions get a center label. Zero and positive positions return
                // null.
                if (position < 0)
                    return "2\u04452";
                return null;
            }
        };

        iconsTypeGroup[0].addActor(foolIcon);
    }

    void Add1000Icon() {
        final String[] name = {
                "Тысяча",
                "Тисяча",
                "Thousand"
        };

        cGameIconCreator thousIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.G1000), iconMul * 158, iconMul * 118, boardGamesPos[1], null);

        thousIcon.AddLabel(name[gdxGame.settings.language], 10, iconTextMul * 0.45f);
        thousIcon.AddRulesIcon("1000", 50, 4);
        thousIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // All three listener slots open the same variant check for 1000.
                ShowGameRooms(1, new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                @Override
                                                public void OnClick() {
                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                    ShowCreateGameList(1, 4, gdxGame.settings.g1000Agreed);
                                                }
                                            } ,cSettings.GAME_TYPE.G1000
                                    );
                                }
                            }
                            , new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                @Override
                                                public void OnClick() {
                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                    ShowCreateGameList(1, 4, gdxGame.settings.g1000Agreed);
                                                }
                                            } ,cSettings.GAME_TYPE.G1000
                                    );
                                }
                            }
                            , new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                @Override
                                                public void OnClick() {
                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                    ShowCreateGameList(1, 4, gdxGame.settings.g1000Agreed);
                                                }
                                            } ,cSettings.GAME_TYPE.G1000
                                    );
                                }
                            }
                );
            }
        });
        gameIcons[1] = thousIcon;
        gameIconsType[1] = 0;
        // 1000 allows money play and shows positive statuses as numbers.
        roomAddInfo[1] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // Only positive statuses are shown, as plain numbers. Zero and negative statuses
                // return null.
                if (status > 0) return "" + status;
                return null;
            }
            @Override
            public boolean canMoneyPlay() {
                return true;
            }
        };

        iconsTypeGroup[0].addActor(thousIcon);
    }

    void AddNineIcon() {
        final String[] name = {
                "Девятка",
                "Дев'ятка",
                "Nines"
        };

        cGameIconCreator nineIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.NINE), iconMul * 123, iconMul * 113, boardGamesPos[3], null);

        nineIcon.AddLabel(name[gdxGame.settings.language], 18, iconTextMul * 0.45f);
        nineIcon.AddRulesIcon("Nine", 50, 4);
        nineIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                ShowGameRooms(3, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);
                                        ShowCreateGameList(3, 4, gdxGame.settings.nineAgreed);
                                    }
                                } ,cSettings.GAME_TYPE.NINE
                        );
                    }
                });
            }
        });
        gameIcons[3] = nineIcon;
        gameIconsType[3] = 0;

        roomAddInfo[3] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // Statuses of 1 or less give an empty string rather than null, unlike the 1000
                // room. For example, status 3 gives "3" and status 1 gives "".
                if (status > 1) return "" + status;
                return "";
            }
            @Override
            public boolean useAgreed() {
                // Nine is the only game here that overrides the default and turns agreed rules
                // off.
                return false;
            }
        };

        iconsTypeGroup[0].addActor(nineIcon);
    }

    void AddHeartsIcon() {
        final String[] name = {
                "Червы",
                "Черви",
                "Hearts"
        };

        cGameIconCreator heartIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.HEARTS), iconMul * 154, iconMul * 119, boardGamesPos[8], null);

        heartIcon.AddLabel(name[gdxGame.settings.language], 13, iconTextMul * 0.45f);
        heartIcon.AddRulesIcon("Hearts", 50, 4);
        heartIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(12, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);
                                        ShowCreateGameList(12, 4, gdxGame.settings.heartsAgreed);
                                    }
                                } ,cSettings.GAME_TYPE.HEARTS
                        );
                    }
                });
            }
        });
        gameIcons[12] = heartIcon;
        gameIconsType[12] = 0;

        roomAddInfo[12] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // The sign is discarded, so -3 and 3 both show as "3". Integer.MIN_VALUE stays
                // negative under Math.abs and prints with a minus sign.
                return "" + Math.abs(status);
            }
        };

        iconsTypeGroup[0].addActor(heartIcon);
    }

    void AddPreferanseIcon() {
        final String[] name = {
                "Преферанс",
                "Преферанс",
                "Preference"
        };

        cGameIconCreator preferanseIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.PREFERANSE), iconMul * 130, iconMul * 122, boardGamesPos[10], null);

        preferanseIcon.AddLabel(name[gdxGame.settings.language], 13, iconTextMul * 0.45f);
        preferanseIcon.AddRulesIcon("Preferanse", 50, 4);
        preferanseIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(23, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // Here the registration check happens only after the rooms are shown, when
                        // the player goes on to create a game. Unregistered players can still open
                        // the room list.
                        if (!gdxGame.settings.internetServerGame) {
                            gdxGame.ShowToast(new String[] {
                                    "Только для зарегистрированных пользователей.",
                                    "Тільки для зареєстрованих користувачів.",
                                    "For registered users only."
                            });
                            return;
                        }

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);
                                        ShowCreateGameList(23, 4, gdxGame.settings.preferanseAgreed);
                                    }
                                } ,cSettings.GAME_TYPE.PREFERANSE
                        );
                    }
                });
            }
        });
        gameIcons[23] = preferanseIcon;
        gameIconsType[23] = 0;

        // Preference shows the absolute status and adds a bet-specific caption.
        roomAddInfo[23] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                return "" + Math.abs(status);
            }
            @Override
            public String getBetSpecInfo() {
                return "Ставка за ВИСТ";
            }
        };

        iconsTypeGroup[0].addActor(preferanseIcon);
    }

    void AddKingIcon() {
        final String[] name = {
                "Кинг",
                "Кiнг",
                "King"
        };

        cGameIconCreator kingIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.KING), iconMul * 154, iconMul * 119, boardGamesPos[4], null);

        kingIcon.AddLabel(name[gdxGame.settings.language], 13, iconTextMul * 0.45f);
        kingIcon.AddRulesIcon("King", 50, 4);
        kingIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The middle slot is null, and the first and third slots share the same behaviour.
                ShowGameRooms(13, new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                            @Override
                                            public void OnClick() {
                                                gdxGame.playSound(gdxGame.assets.clickSound);
                                                ShowCreateGameList(13, 4, gdxGame.settings.kingAgreed);
                                            }
                                        }, cSettings.GAME_TYPE.KING
                                );
                            }
                        } , null,
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                            @Override
                                            public void OnClick() {
                                                gdxGame.playSound(gdxGame.assets.clickSound);
                                                ShowCreateGameList(13, 4, gdxGame.settings.kingAgreed);
                                            }
                                        }, cSettings.GAME_TYPE.KING
                                );
                            }
                        }
                );
            }
        });
        gameIcons[13] = kingIcon;
        gameIconsType[13] = 0;

        // King allows money play and picks one of two localized labels from the sign of the
        // status.
        roomAddInfo[13] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                String[] rules = {
                        "Козырной",
                        "Козирної",
                        "Trump"
                };
                String[] classic = {
                        "Классик",
                        "Классик",
                        "Classic"
                };
                // Positive statuses show the first label. Zero and negative statuses show the
                // classic label.
                return status > 0 ? rules[GetLang()] : classic[GetLang()];
            }
            @Override
            public boolean canMoneyPlay() {
                return true;
            }
        };

        iconsTypeGroup[0].addActor(kingIcon);
    }



    /**
     * Kozel takes slot 14. That same number is passed to ShowGameRooms and ShowCreateGameList and
     * used for all three parallel arrays, so change them together.
     */
    void AddKozelIcon()
    {
        // Indexed by settings.language, so the order is fixed and every language value must be 0,
        // 1 or 2. The same order holds for every name array here and for the topRight arrays read
        // through GetLang().
        String[] gameNameByLang = {"Козел", "Козел", "Goat"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.KOZEL), 125*iconMul, 125*iconMul, boardGamesPos[5], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 13, 0.45f*iconTextMul);

        gameIcon.AddRulesIcon("Kozel", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // A click event that another listener has already stopped does not open the room
                // list, and no click sound plays for it.
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(14, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        // The create-game list opens only from the callback, once a variant has
                        // been confirmed, not on the room-list click itself.
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(14, 4, gdxGame.settings.kozelAgreed);
                            }
                        }, cSettings.GAME_TYPE.KOZEL);
                    }
                });
            }
        });

        gameIcons[14] = gameIcon;
        gameIconsType[14] = 0;

        roomAddInfo[14] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                // The top-right text is four times the variant with its sign dropped. For example,
                // variant -3 shows "12", and getCenter adds "2х2" for it.
                return String.valueOf(Math.abs(variant*4));
            }

            @Override
            public String getCenter(int variant) {
                // A negative variant means a 2x2 game, and every card game here reads it the same
                // way. The top-right text therefore works from the absolute value.
                if(variant<0)return "2х2";
                return null;
            }
        };

        // Kozel goes into group 0, which matches gameIconsType[14] = 0. Keep the two in step.
        iconsTypeGroup[0].addActor(gameIcon);
    }



    void Add101Icon()
    {
        String[] gameNameByLang = {"Сто одно", "Сто одне", "Mau-mau"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.G101), 160*iconMul, 120*iconMul, boardGamesPos[6], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 13, 0.44f*iconTextMul);

        gameIcon.AddRulesIcon("101", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // ShowGameRooms takes up to three listeners. 101 passes two identical ones and
                // null for the third, while Minelor and Deberc pass three.
                ShowGameRooms(6, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(6, 4, gdxGame.settings.g101Agreed);
                            }
                        }, cSettings.GAME_TYPE.G101);
                    }
                }, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(6, 4, gdxGame.settings.g101Agreed);
                            }
                        }, cSettings.GAME_TYPE.G101);
                    }
                }, null);
            }
        });

        gameIcons[6] = gameIcon;
        gameIconsType[6] = 0;

        roomAddInfo[6] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                // The top-right text is the variant with its sign dropped. For example, -101 shows
                // "101".
                return String.valueOf(Math.abs(variant));
            }

            @Override
            public String getCenter(int variant) {
                if(variant<0)return "2х2";
                return null;
            }
        };

        iconsTypeGroup[0].addActor(gameIcon);
    }



    void AddMinelorIcon()
    {
        String[] gameNameByLang = {"Буркозел", "Буркозел", "Minelor"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.MINELOR), 113*iconMul, 113*iconMul, boardGamesPos[1], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 20, 0.49f*iconTextMul);

        gameIcon.AddRulesIcon("Minelor", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(5, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(5, 4, gdxGame.settings.minelorAgreed);
                            }
                        }, cSettings.GAME_TYPE.MINELOR);
                    }
                },
                        new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(5, 4, gdxGame.settings.minelorAgreed);
                            }
                        }, cSettings.GAME_TYPE.MINELOR);
                    }
                },
                        new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(5, 4, gdxGame.settings.minelorAgreed);
                            }
                        }, cSettings.GAME_TYPE.MINELOR);
                    }
                });
            }
        });

        gameIcons[5] = gameIcon;
        // Minelor is the only game of kind 1. Its group is picked through this value below, so
        // changing it moves the icon.
        gameIconsType[5] = 1;

        roomAddInfo[5] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                // Only |variant| == 2 reads as hidden. Every other value, including 0, 1 and
                // larger numbers, falls through to the shown label.
                if(Math.abs(variant) == 2) {
                    String[] topRight = {"В темную", "В темну", "hidden"};
                    return topRight[GetLang()];
                }
                else
                {
                    String[] topRight = {"В открытую", "В відкриту", "show"};
                    return topRight[GetLang()];
                }
            }

            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }

            @Override
            public String getCenter(int variant) {
                if(variant<0)return "2х2";
                return null;
            }
        };

        // The group comes from gameIconsType[5], so it always matches the stored kind.
        iconsTypeGroup[gameIconsType[5]].addActor(gameIcon);
    }



    void AddDebercIcon()
    {
        String[] gameNameByLang = {"Деберц", "Деберц", "Deberc"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.DEBERC), 128*iconMul, 118*iconMul, boardGamesPos[2], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 10, 0.45f*iconTextMul);

        gameIcon.AddRulesIcon("Deberc", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(2, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(2, 4, gdxGame.settings.debercAgreed);
                            }
                        }, cSettings.GAME_TYPE.DEBERC);
                    }
                },
                        new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);

                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    ShowCreateGameList(2, 4, gdxGame.settings.debercAgreed);
                                }
                            }, cSettings.GAME_TYPE.DEBERC);
                        }
                    },
                        new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);

                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    ShowCreateGameList(2, 4, gdxGame.settings.debercAgreed);
                                }
                            }, cSettings.GAME_TYPE.DEBERC);
                        }
                    });
            }
        });

        gameIcons[2] = gameIcon;
        gameIconsType[2] = 0;

        roomAddInfo[2] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                int v = Math.abs(variant);
                // Values above 10000 lose that offset for display. For example, 10501 or -10501
                // both show "501". Exactly 10000 is left as it is.
                if(v > 10000)v -= 10000;

                return String.valueOf(v);
            }

            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }

            @Override
            public String getCenter(int variant) {
                if(variant<0)return "2х2";
                return null;
            }
        };

        iconsTypeGroup[0].addActor(gameIcon);
    }




    void AddCheckersIcon()
    {
        String[] gameNameByLang = {"Шашки", "Шашки", "Checkers"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.CHEKERS), 126*iconMul, 111*iconMul, boardGamesPos[0], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 15, 0.45f*iconTextMul);

        gameIcon.AddRulesIcon("Checkers", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(8, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                // Checkers passes 2 as the second argument, where every card game
                                // here passes 4.
                                ShowCreateGameList(8, 2, gdxGame.settings.checkersAgreed);
                            }
                        }, cSettings.GAME_TYPE.CHEKERS);
                    }
                });
            }
        });

        gameIcons[8] = gameIcon;
        // Checkers is the only game of kind 2, which matches the group used at the end of this
        // method.
        gameIconsType[8] = 2;
        roomAddInfo[8] = new cGameRoomAddInfo()
        {
            // The variant is matched with its sign, not its absolute value. Only 0, 1 and 2 have
            // labels.
            public String getTopRight(int variant)
            {
                if(variant == 0)
                {
                    String[] topRight = {"Русские", "Росiйськi", "Russian"};
                    return topRight[GetLang()];
                }
                else if(variant == 1)
                {
                    String[] topRight = {"Поддавки", "Пiддавки", "Give away"};
                    return topRight[GetLang()];
                }
                else if(variant == 2)
                {
                    String[] topRight = {"Уголки", "Уголки", "Angles"};
                    return topRight[GetLang()];
                }

                // Any other variant, including a negative one, shows no top-right text.
                return null;
            }

            // Checkers is the only game here that does not use agreements.
            @Override
            public boolean useAgreed() {return false;}
        };

        iconsTypeGroup[2].addActor(gameIcon);
    }
    /**
     * Needs iconMul, iconTextMul, boardGamesPos and the icon arrays set first. The label arrays
     * are indexed by settings.language, so the language must be 0, 1 or 2.
     */
    void AddTalvotixIcon()
    {
        String[] talvotixStr={"Нарды","Нарди","Backgammon"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.TALVOTIX), 141*iconMul,118*iconMul,  boardGamesPos[1],null);
        icon.AddLabel(talvotixStr[gdxGame.settings.language],15, iconTextMul*0.45f);
        icon.AddRulesIcon("Talvotix",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click whose event was already stopped by another handler does not open the
                // room list.
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    // Talvotix passes three listeners to ShowGameRooms, and all three open the same
                    // creation list for slot 9. Domino passes null in the third place, and the
                    // other games pass only one.
                    ShowGameRooms(9, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            // The creation list opens only from the variant listener's OnClick,
                            // after the variant step for this game type.
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(9,2,gdxGame.settings.talvotixAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.TALVOTIX);
                        }
                    },
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(9,2,gdxGame.settings.talvotixAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.TALVOTIX);
                        }
                    }
                   ,

                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(9,2,gdxGame.settings.talvotixAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.TALVOTIX);
                        }
                    }
                    );
                }
            }
        });
        gameIcons[9]=icon;
        // Every icon here is type 2 and goes into iconsTypeGroup[2]. Keep the type and the group
        // index in step.
        gameIconsType[9]=2;
        roomAddInfo[9]=new cGameRoomAddInfo()
        {
            @Override
            public String getTopRight(int roomNumber)
            {
                // Room numbers of 10000 and up carry the same variant as the number minus 10000,
                // so 10002 still shows the third name. Anything outside 0 to 3 after this gives no
                // caption.
                if(roomNumber>=10000)
                    roomNumber-=10000;
                if(roomNumber==0)
                {
                    String[] talvotixTypeStr={"Длинные", "Довгі", "Long"};
                    return talvotixTypeStr[GetLang()];
                }
                else if(roomNumber==1)
                {
                    String[] talvotixTypeStr={"Короткие", "Короткі", "Short"};
                    return talvotixTypeStr[GetLang()];
                }
                else if(roomNumber==2)
                {
                    String[] talvotixTypeStr={"Греческие", "Грецькі", "Greek"};
                    return talvotixTypeStr[GetLang()];
                }
                else if(roomNumber==3)
                {
                    String[] talvotixTypeStr={"Бешеные", "Cкажені", "Wild"};
                    return talvotixTypeStr[GetLang()];
                }
                else
                    return null;
            }
            @Override
            public String getBetSpecInfo()
            {
                // Chooses the money text or the mars text from the current money-play setting.
                // This is read on every call, so it tracks changes to that setting.
                if(gdxGame.settings.internetMoneyPlay)
                    return (talvotixMoneyStr[GetLang()]);
                else
                    return (talvotixMarsStr[GetLang()]);
            }
            @Override
            public boolean canMoneyPlay()
            {
                return true;
            }
            @Override
            public boolean canX2Play()
            {
                return true;
            }
        };
        iconsTypeGroup[2].addActor(icon);
    }
    void AddDominoIcon()
    {
        String[] dominoStr={"Домино","домiно","Domino"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.DOMINO), 111*iconMul,122*iconMul,  boardGamesPos[2],null);
        icon.AddLabel(dominoStr[gdxGame.settings.language],10, iconTextMul*0.45f);
        icon.AddRulesIcon("Domino",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(10, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(10,4,gdxGame.settings.dominoAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.DOMINO);
                        }
                    },
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(10,4,gdxGame.settings.dominoAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.DOMINO);
                        }
                    },null
                    );
                }
            }
        });
        gameIcons[10]=icon;
        gameIconsType[10]=2;
        roomAddInfo[10]=new cGameRoomAddInfo()
        {
            @Override
            public String getTopRight(int roomNumber)
            {
                // The sign is dropped for display, so rooms -4 and 4 both show "4".
                return String.valueOf(Math.abs(roomNumber));
            }
            @Override
            public String getCenter(int roomNumber)
            {
                // A negative room number marks a 2х2 room. For example, -4 shows "4" top-right and
                // "2х2" in the centre.
                if (roomNumber<0)return "2х2";
                else return null;
            }
        };
        iconsTypeGroup[2].addActor(icon);
    }
    void AddDotsIcon()
    {
        String[] dotsStr={"Точки","Точки","Dots"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.DOTS), 150*iconMul,131*iconMul,  boardGamesPos[4],null);
        icon.AddLabel(dotsStr[gdxGame.settings.language],15, iconTextMul*0.45f);
        icon.AddRulesIcon("Dots",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(16, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(16,2,gdxGame.settings.dotsAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.DOTS);
                        }
                    });
                }
            }
        });
        gameIcons[16]=icon;
        gameIconsType[16]=2;
        roomAddInfo[16]=new cGameRoomAddInfo()
        {
            @Override
            public String getTopRight(int roomNumber)
            {
                // The left operand is a String, so the char is appended as text. Room 15 shows
                // "15x15".
                return String.valueOf(roomNumber)+'x'+String.valueOf(roomNumber);
            }
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddChessIcon()
    {
        String[] chessStr={"Шахматы","Шахи","Chess"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.CHESS), 126.0f*iconMul,111.0f*iconMul,  boardGamesPos[3],null);
        icon.AddLabel(chessStr[gdxGame.settings.language],15, iconTextMul*0.45f);
        icon.AddRulesIcon( "Chess",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(11, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            // Chess uses a fresh ChessAgreed with no variant step, unlike talvotix,
                            // domino and dots, which pass their stored settings agreeds.
                            ShowCreateGameList(11,2,new ChessAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[11]=icon;
        gameIconsType[11]=2;
        roomAddInfo[11]=new cGameRoomAddInfo()
        {
            // Tells the room view that this game uses no agreeds.
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddGomokuIcon()
    {
        String[] gomokuStr1={"Крестики","Крестики","Gomoku"};
        String[] gomokuStr2={"нолики","нолики","Gomoku"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.GOMOKU), 126.0f*iconMul,111.0f*iconMul,  boardGamesPos[5],null);
        // Language 2 gets a single one-word label. The other languages split the name over two
        // labels.
        if(gdxGame.settings.language==2) {
            icon.AddLabel(gomokuStr1[gdxGame.settings.language], 18, iconTextMul * 0.45f);
        }
        else {
            icon.AddLabel(gomokuStr1[gdxGame.settings.language], 18, iconTextMul * 0.45f);
            icon.AddLabel(gomokuStr2[gdxGame.settings.language], 18, iconTextMul * 0.45f);
        }
        icon.AddRulesIcon( "Gomoku",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(17, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(17,2,new GomokuAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[17]=icon;
        gameIconsType[17]=2;
        roomAddInfo[17]=new cGameRoomAddInfo()
        {
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddReversiIcon()
    {
        String[] reversiStr={"Реверси","Реверси","Reversi"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.REVERSI), 126.0f*iconMul,111.0f*iconMul,  boardGamesPos[6],null);
        icon.AddLabel(reversiStr[gdxGame.settings.language],18, iconTextMul*0.45f);
        icon.AddRulesIcon( "Reversi",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(18, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(18,2,new ReversiAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[18]=icon;
        gameIconsType[18]=2;
        roomAddInfo[18]=new cGameRoomAddInfo()
        {
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddSeaIcon()
    {
        String[] seaStr1={"Морской","Морський","Sea"};
        String[] seaStr2={"бой","бій","battle"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.SEABATTLE), 140.0f,108.0f,  boardGamesPos[7], null);
        icon.AddLabel(seaStr1[gdxGame.settings.language],17, iconTextMul*0.45f);
        icon.AddLabel(seaStr2[gdxGame.settings.language],18, iconTextMul*0.45f);
        icon.AddRulesIcon( "Sea",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(19, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(19,2,new SeaAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[19]=icon;
        gameIconsType[19]=2;
        roomAddInfo[19]=new cGameRoomAddInfo()
        {
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }

	void AddParchisIcon() {
		final String[] parchisNames =  {"Парчис","Парчiс","Parchis"};
		final cGameIconCreator iconParchis = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.PARCHIS),155*iconMul,120*iconMul, boardGamesPos[8], null);
		// The name arrays are ordered by language index 0..2. Any other index throws
		// ArrayIndexOutOfBoundsException.
		iconParchis.AddLabel(parchisNames[gdxGame.settings.language],22, iconTextMul*0.45f);
		iconParchis.AddRulesIcon("Parchis",50, 4);
		iconParchis.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click whose event is already stopped is ignored. A handler that stops
				// propagation therefore keeps the room list from opening.
				if (!event.isStopped()) {
					super.clicked(event,x,y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					// Listeners are passed positionally after the game index. A null leaves that
					// slot without a handler.
					ShowGameRooms(21,new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener(){
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									ShowCreateGameList(21,4,gdxGame.settings.parchisAgreed);
								}
							},cSettings.GAME_TYPE.PARCHIS);
						}
					}, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									ShowCreateGameList(21, 2,gdxGame.settings.parchisAgreed);
								}
							}, cSettings.GAME_TYPE.PARCHIS);
						}
					},null);
				}
			}
		});

		// Index 21 must be the same in gameIcons, gameIconsType, roomAddInfo and the ShowGameRooms
		// / ShowCreateGameList calls.
		gameIcons[21] = iconParchis;
		gameIconsType[21] = 2;

		roomAddInfo[21] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// A negative count shows the fixed "2х2" label. Otherwise the count is followed by
				// a word. In English 1 gives "1 dice" and 2 gives "2 dices". Other languages get
				// "кубик", plus "а" when the count is 2.
				if (count<0) return "2х2";

				final String[] diceLang = {"кубика","кубика","dice"};
				String ret = ""+count;
				if (GetLang()==2) {
					ret += " "+diceLang[2];
					if (count==2) ret += "s";
				}
				else {
					ret += " "+("кубик");
					if (count==2) ret += "а";
				}
				return ret;
			}
		};

		// Hard-coded group 2 must match gameIconsType[21]. Changing only one of them puts the icon
		// in a group that disagrees with its type.
		iconsTypeGroup[2].addActor(iconParchis);
	}

	void AddUNOIcon(){
		final cGameIconCreator iconUNO = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.UNO),147*iconMul,105*iconMul, boardGamesPos[9], null);
		iconUNO.AddLabel("UNO",17, iconTextMul*0.45f);
		iconUNO.AddRulesIcon("UNO",50, 4);
		iconUNO.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(20, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									ShowCreateGameList(20, 5, gdxGame.settings.unoAgreed);
								}
							},cSettings.GAME_TYPE.UNO);
						}
					});
				}
			}
		});

		gameIcons[20] = iconUNO;
		gameIconsType[20] = 2;
		roomAddInfo[20] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// UNO shows the raw count with no offset handling.
				return ""+count;
			}
		};

		// Hard-coded group 2 must match gameIconsType[20].
		iconsTypeGroup[2].addActor(iconUNO);
	}

	void AddHrapIcon(){
		final String[] hrapNames =  {"Храп","Храп","Hrap"};
		final cGameIconCreator iconHrap = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.HRAP),154*iconMul,90*iconMul, boardGamesPos[2], null);
		iconHrap.AddLabel(hrapNames[GetLang()],20, iconTextMul*0.49f);
		iconHrap.AddRulesIcon("Hrap",50, 4);

		iconHrap.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(22, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);

							// Only the first Hrap room checks this. It returns before
							// internetChampionat is touched, so the previous mode is kept.
							if (!gdxGame.settings.internetServerGame) {
								gdxGame.ShowToast(new String[] {
										"Комната только для зарегистрированных пользователей.",
										"Кімната тільки для зареєстрованих користувачів.",
										"This room for registered users only."});
								return;
							}
						// The regular room clears internetChampionat and the championship room
						// sets it. getBetSpecInfo reads it too, so the bet caption follows the
						// room picked last.
						gdxGame.settings.internetChampionat = false;
						settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener(){
							@Override
							public void OnClick() {
								gdxGame.playSound(gdxGame.assets.clickSound);
								// Copied only when the variant is confirmed, so the agreed
								// settings take the mode current at that moment.
								gdxGame.settings.hrapAgreed.championat = gdxGame.settings.internetChampionat;
								ShowCreateGameList(22,5,gdxGame.settings.hrapAgreed);
							}
						},cSettings.GAME_TYPE.HRAP);
						}
					}, null, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							gdxGame.settings.internetChampionat = true;
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener(){
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									gdxGame.settings.hrapAgreed.championat = gdxGame.settings.internetChampionat;
									ShowCreateGameList(22,5,gdxGame.settings.hrapAgreed);
								}
							},cSettings.GAME_TYPE.HRAP);
						}
					});
				}
			}
		});

		gameIcons[22] = iconHrap;
		gameIconsType[22] = 1;
		roomAddInfo[22] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// Counts of 10000 or more are shifted down by 10000, and the sign is dropped. For
				// example, 10003, 3 and -3 all show "3".
				if (count>9999) return ""+Math.abs(count-10000);
				return ""+Math.abs(count);
			}

			@Override
			public String getBetSpecInfo() {
				if (gdxGame.settings.internetChampionat)
					return new String[]{"Ставка за вход", "Ставка за вхід", "Entry bet"}[GetLang()];
				else
					return new String[]{"Ставка в банк", "Ставка в банк", "Bank bet"}[GetLang()];
			}
		};

		// The group is taken from gameIconsType, so changing the type moves the icon as well.
		iconsTypeGroup[gameIconsType[22]].addActor(iconHrap);
	}

	void AddBuraIcon(){
		final String[] buraNames =  {"Бура","Бура","Bura"};
		final cGameIconCreator iconBura = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.BURA),140*iconMul,99*iconMul,
			boardGamesPos[3], null);
		iconBura.AddLabel(buraNames[GetLang()],20, iconTextMul*0.49f);
		iconBura.AddRulesIcon("Bura",50, 4);
		iconBura.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(24, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							ShowCreateGameList(24,2,gdxGame.settings.buraAgreed);
						}
					}, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							ShowCreateGameList(24,2,gdxGame.settings.buraAgreed);
						}
					}, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							ShowCreateGameList(24,2,gdxGame.settings.buraAgreed);
						}
					});
				}
			}
		});

		gameIcons[24] = iconBura;
		gameIconsType[24] = 1;
		roomAddInfo[24] = new cGameRoomAddInfo() {
			@Override
			public boolean canMoneyPlay() { return true; }

			@Override
			public boolean canX2Play() { return true; }
		};

		iconsTypeGroup[gameIconsType[24]].addActor(iconBura);
	}

	void Add21Icon(){
		final String[] bonanzaNames =  {"Очко","Очко","Twenty one"};
		final cGameIconCreator icon21 = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.g21),128*iconMul,94*iconMul,
				boardGamesPos[4], null);
		icon21.AddLabel(bonanzaNames[GetLang()],20, iconTextMul*0.49f);
		icon21.AddRulesIcon("21",50, 4);
		icon21.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event,x,y);
					gdxGame.playSound(gdxGame.assets.clickSound);
					ShowGameRooms(25, new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							gdxGame.settings.internetChampionat = false;
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
									ShowCreateGameList(25,5,gdxGame.settings.g21Agreed);
								}
							},cSettings.GAME_TYPE.g21);
						}
					});
				}
			}
		});

		gameIcons[25] = icon21;
		gameIconsType[25] = 1;
		roomAddInfo[25] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				// Same 10000 offset as Hrap. After it, 2 or -2 (e.g. 10002) gives the hidden
				// label, and any other value gives the open one.
				if (count>9999) count = count-10000;
				if (Math.abs(count)==2) {
					return new String[]{"В темную","В темну","hidden"}[GetLang()];
				}
				else {
					return new String[]{"В открытую","В відкриту","show"}[GetLang()];
				}
			}

			@Override
			public String getBetSpecInfo() {
				if (gdxGame.settings.internetChampionat)
					return new String[]{"Ставка за вход", "Ставка за вхід", "Entry bet"}[GetLang()];
				else
					return new String[]{"Минимальная ставка", "Мінімальна ставка", "Minimum bet"}[GetLang()];
			}
		};

		iconsTypeGroup[gameIconsType[25]].addActor(icon21);
	}

	void AddMushkaIcon(){
		final String[] mushkaNames =  {"Мушка","Мушка","Sight"};
		final cGameIconCreator iconMushka = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.MUSHKA),100*iconMul,110*iconMul,
				boardGamesPos[5], null);
		iconMushka.AddLabel(mushkaNames[GetLang()],20, iconTextMul*0.49f);
		iconMushka.AddRulesIcon("Mushka",50, 4);
		iconMushka.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!event.isStopped()) {
					super.clicked(event, x, y);
					gdxGame.playSound(gdxGame.assets.clickSound);

					ShowGameRooms(26, new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event,x,y);
							gdxGame.playSound(gdxGame.assets.clickSound);
							gdxGame.settings.internetChampionat = false;
							settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
								@Override
								public void OnClick() {
									gdxGame.playSound(gdxGame.assets.clickSound);
									gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
									ShowCreateGameList(26,5,gdxGame.settings.mushkaAgreed);
								}
							},cSettings.GAME_TYPE.MUSHKA);
						}
					});
				}
			}
		});


		gameIcons[26] = iconMushka;
		gameIconsType[26] = 1;
		roomAddInfo[26] = new cGameRoomAddInfo() {
			@Override
			public String getTopRight(int count) {
				return ""+count;
			}

			@Override
			public boolean useAgreed() {
				return false;
			}
		};

		iconsTypeGroup[gameIconsType[26]].addActor(iconMushka);
	}

    void AddRamsIcon()
    {
        // Indexed by GetLang(), so the language index must be 0, 1 or 2.
        String topRightStr[] = {"Рамс","Рамс","Rams"};

        cGameIconCreator ico = new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.RAMS),115*iconMul,112*iconMul,boardGamesPos[6],null);
        ico.AddLabel(topRightStr[GetLang()],20,iconTextMul*0.49f);
        ico.AddRulesIcon("Rams" ,50,4);
        ico.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float xpos, float ypos){
                // A click that was already stopped further down, such as on the rules icon, does
                // not open the room list.
                if(!event.isStopped()){
                    super.clicked(event, xpos, ypos);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(27, new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.settings.internetChampionat = false;
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
                                    ShowCreateGameList(27,5,gdxGame.settings.ramsAgreed);
                                }
                            },cSettings.GAME_TYPE.RAMS);
                        }
                    },new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.settings.internetChampionat = false;
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
                                    ShowCreateGameList(27,5,gdxGame.settings.ramsAgreed);
                                }
                            },cSettings.GAME_TYPE.RAMS);
                        }
                    },null);
                }
            }
        });

        // Index 27 must match the id given to ShowGameRooms and ShowCreateGameList, because that
        // id selects the icon, the name and roomAddInfo.
        gameIcons[27] = ico;
        // The type selects the icon group in iconsTypeGroup that the icon is added to below.
        gameIconsType[27] = 1;
        roomAddInfo[27] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int type) {
                // Only type 1 rooms show the short name. All other types get an empty label, not
                // null.
                if(type == 1)return shortStr[GetLang()];
                return "";
            }

        };
        iconsTypeGroup[gameIconsType[27]].addActor(ico);
    }

    void AddFurtIcon()
    {
        String topRightStr[] = {"Фурт","Фурт","Furt"};

        cGameIconCreator ico = new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.FURT),94*iconMul,91*iconMul,boardGamesPos[7],null);
        ico.AddLabel(topRightStr[GetLang()],24,iconTextMul*0.49f);
        ico.AddRulesIcon("Furt" ,50,4);
        ico.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float xpos, float ypos){
                if(!event.isStopped()){
                    super.clicked(event, xpos, ypos);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(28, new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(28,2,gdxGame.settings.furtAgreed);
                        }
                    },new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(28,2,gdxGame.settings.furtAgreed);
                        }
                    }
                    ,new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(28,2,gdxGame.settings.furtAgreed);
                        }
                    });
                }
            }
        });

        gameIcons[28] = ico;
        gameIconsType[28] = 1;
        roomAddInfo[28] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int type) {
                // Negative codes count like positive ones, and codes above 10000 lose that offset.
                // For example, -10025 becomes 10025 and then shows "25", while 37 shows "37".
                type = Math.abs(type);
                return String.valueOf(type>10000?type-10000:type);
            }

            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }
        };
        iconsTypeGroup[gameIconsType[28]].addActor(ico);
    }
    void AddRummyIcon()
    {
        cGameIconCreator ico = new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.RUMMY),94*iconMul,91*iconMul,boardGamesPos[11],null);
        String topRightStr1[] = {"Джин","Джин","Gin"};
        String topRightStr2[] = {"рамми","рамми","rummy"};
        // Rummy indexes its labels by settings.language directly, so the same 0 to 2 range
        // applies.
        ico.AddLabel(topRightStr1[gdxGame.settings.language],12,iconTextMul*0.42f);
        ico.AddLabel(topRightStr2[gdxGame.settings.language],12,iconTextMul*0.42f);
        ico.AddRulesIcon("Rummy" ,50,4);
        ico.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float xpos, float ypos){
                if(!event.isStopped()){
                    super.clicked(event, xpos, ypos);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(29, new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(29,2,gdxGame.settings.rummyAgreed);
                        }
                    },new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(29,2,gdxGame.settings.rummyAgreed);
                        }
                    }
                            ,new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(29,2,gdxGame.settings.rummyAgreed);
                        }
                    });
                }
            }
        });
        gameIcons[29] = ico;
        // Rummy goes in group 0, while Rams and Furt go in group 1.
        gameIconsType[29] = 0;

        roomAddInfo[29] = new cGameRoomAddInfo() {
            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }

            @Override
            public boolean useAgreed() {
                // Rummy rooms are created without agreeds.
                return false;
            }
        };
        iconsTypeGroup[gameIconsType[29]].addActor(ico);

    }

    void ShowGameRooms(final int gameID,ClickListener clickListener)
    {
        // Games without diamond or special creation buttons pass null for both listeners.
        ShowGameRooms(gameID,clickListener,null,null);
    }
    void ShowGameRooms(final int gameID,ClickListener clickListener,
                       ClickListener diamondClickListener,ClickListener specClickListener)
    {
        // A disabled game only shows the update dialog. currentGameRoomsListID and the list stay
        // as they were.
        if(disableGame[gameID])
        {
            stage.addActor(updateDialog);
            updateDialog.show();
            return;
        }
        currentGameRoomsListID = gameID;
        // The list is built once and reused for every game. Init below sets it up again for the
        // chosen id on each call.
        if(gameRoomsList==null)CreateGameRoomsList(gameID);
        gameRoomsList.Init(gameID,nameGame[gameID][GetLang()],roomAddInfo[gameID]);
        gameRoomsList.SetListenerToAddGoldGameButton(clickListener);
        gameRoomsList.SetListenerToAddDiamondGameButton(diamondClickListener,diamondPoints);
        gameRoomsList.SetSpecialListener(specClickListener);

        // The listener is replaced on each call so that the request carries the game that is
        // currently shown. animateIcon stays on stage while the reply is awaited.
        gameRoomsList.SetButtonRunnedGamesListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                cSocketMessage.GetRoomsArrayMessage gr = new cSocketMessage.GetRoomsArrayMessage();
                gr.gameCode = gameID;
                gr.running = true;
                if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(gr);
                stage.addActor(animateIcon);
            }
        });
        stage.addActor(gameRoomsList);
    }
    void CreateGameRoomsList(final int gameID)
    {
        gameRoomsList = new InternetGameRoomsList(gdxGame, gamesRooms, new InternetGameRoomsList.AgreedClickListener(){
            @Override
            public void onClickAgreedRoom(int agreedIndex,int id) {
                // roomAgreeds is keyed by room id. A cached agreed is shown at once and clears any
                // pending request.
                cSocketMessage.agreedMessageNew amn = roomAgreeds.get(id);
                if(amn!=null){
                    waitAgreedRoomId = -1;
                    settingsAgreeds.SetCurrentAgreed(amn.agreed,(byte)agreedIndex);
                }else{
                    // ask the server again only if no request is pending or the last one is older than a second
                    if(waitAgreedRoomId<0 ? true : System.currentTimeMillis()-timeToStartWaitAgreed>1000) {
                        cSocketMessage.GetRoomAgreedMessage gmsg = new cSocketMessage.GetRoomAgreedMessage();
                        gmsg.id = id;
                        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(gmsg);
                        // A value of -1 means no request is pending. A real room id here starts
                        // the one-second throttle.
                        waitAgreedRoomId = id;
                        timeToStartWaitAgreed = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    /**
     * This works like CreateServerRoom, except that the gold stake is zero and createGold is sent
     * as the diamond stake.
     */
    void CreateServerRoomDiamond(BaseAgreed agreed,int id)
    {
        cSocketMessage.CreateNewGameMessageAddition socketMsg = new cSocketMessage.CreateNewGameMessageAddition();
        socketMsg.agreed = agreed;
        socketMsg.gold = 0;
        socketMsg.diamond = gdxGame.createGold;
        // The connection counts as unregistered whenever this is not a server game.
        socketMsg.unregisterConnect = gdxGame.settings.internetServerGame ? false : true;
        // Toggle images encode their state in alpha: fully opaque means on.
        socketMsg.randomPlaces = createGameListKubik.getColor().a==1;
        // The lamp works the other way round from the other toggles: a dimmed lamp (alpha below 1)
        // turns hints on.
        socketMsg.hint = createGameListLampa.getColor().a<1;
        // specParam1 is set only while the x2 toggle is shown. Otherwise the new message keeps its
        // own value, and createMinx2 below compares that value with 1.
        if(createGameListx2.isVisible())
        {
            socketMsg.specParam1 = createGameListx2.getColor().a<1 ? 0 : 1;
        }
        // The rocket image's alpha is a value from 0 to 1, and the int cast truncates it, so blitz
        // counts as on only when the image is fully opaque. Any dimmed alpha gives 0.
        socketMsg.specParam2 = (int)createGameListRocket.getColor().a;
        gdxGame.settings.oneGameBlitz = socketMsg.specParam2==1;

        // Read blitz before the rating bonus is added. With rating on, specParam2 becomes 11, and
        // a later check for 1 would report blitz as off.
        boolean blitzSet = socketMsg.specParam2==1;
        boolean ratingSet;
        {
            byte ra = 0;
            if(createGameListRating.getColor().a==1){
                ratingSet = true;
                ra+=10;
            }else ratingSet = false;
            // specParam2 packs both flags: 0 is neither, 1 is blitz, 10 is rating, 11 is blitz
            // with rating.
            socketMsg.specParam2+=ra;
        }

        gdxGame.settings.oneGameHideVisualCardHint = !socketMsg.hint;
        // Any non-empty password makes the room private.
        if(createGameListPassword.getText().length()>0)
        {
            socketMsg.pass = createGameListPassword.getText().toString();
            socketMsg.privateGame = true;
        }
        // Without a network client nothing is sent, but the preferences below are still stored.
        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(socketMsg);

        {
            // Creation preferences are persisted only for server games. The id must be a valid
            // index into gamesPrices.
            if(gdxGame.settings.internetServerGame) {
                gdxGame.settings.gamesPrices[id] = gdxGame.createGold;
                gdxGame.settings.createHideVisualCardHint = !socketMsg.hint;
                gdxGame.settings.createKubik = socketMsg.randomPlaces;
                gdxGame.settings.createMinx2 = socketMsg.specParam1 == 1;
                gdxGame.settings.createBlitz = blitzSet;
                gdxGame.settings.createRating = ratingSet;
                gdxGame.settings.save();
            }
        }
    }
    /**
     * This works like the gold path, but it also sends the money-play flag taken from settings.
     */
    void CreateServerRoomMoney(BaseAgreed agreed,int id)
    {
        cSocketMessage.CreateNewGameMessageAddition socketMsg = new cSocketMessage.CreateNewGameMessageAddition();
        socketMsg.agreed = agreed;
        socketMsg.gold = gdxGame.createGold;
        socketMsg.unregisterConnect = gdxGame.settings.internetServerGame ? false : true;
        socketMsg.randomPlaces = createGameListKubik.getColor().a==1;
        socketMsg.hint = createGameListLampa.getColor().a<1;
        if(createGameListx2.isVisible())
        {
            socketMsg.specParam1 = createGameListx2.getColor().a<1 ? 0 : 1;
        }
        socketMsg.specParam2 = (int)createGameListRocket.getColor().a;
        gdxGame.settings.oneGameBlitz = socketMsg.specParam2==1;

        boolean blitzSet = socketMsg.specParam2==1;
        boolean ratingSet;
        {
            byte ra = 0;
            if(createGameListRating.getColor().a==1){
                ratingSet = true;
                ra+=10;
            }else ratingSet = false;
            socketMsg.specParam2+=ra;
        }
        socketMsg.money = gdxGame.settings.internetMoneyPlay;
        gdxGame.settings.oneGameHideVisualCardHint = !socketMsg.hint;
        if(createGameListPassword.getText().length()>0)
        {
            socketMsg.pass = createGameListPassword.getText().toString();
            socketMsg.privateGame = true;
        }
        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(socketMsg);

        {
            if(gdxGame.settings.internetServerGame) {
                gdxGame.settings.gamesPrices[id] = gdxGame.createGold;
                gdxGame.settings.createHideVisualCardHint = !socketMsg.hint;
                gdxGame.settings.createKubik = socketMsg.randomPlaces;
                gdxGame.settings.createMinx2 = socketMsg.specParam1 == 1;
                gdxGame.settings.createBlitz = blitzSet;
                gdxGame.settings.createRating = ratingSet;
                gdxGame.settings.save();
            }
        }
    }

    /**
     * Money play has its own path. Otherwise createGold is sent as the gold stake.
     */
    void CreateServerRoom(final BaseAgreed agreed,final int id)
    {
        if(gdxGame.settings.internetMoneyPlay)
        {
            CreateServerRoomMoney(agreed,id);
            return;
        }
        cSocketMessage.CreateNewGameMessageAddition socketMsg = new cSocketMessage.CreateNewGameMessageAddition();
        socketMsg.agreed = agreed;
        socketMsg.gold = gdxGame.createGold;
        socketMsg.unregisterConnect = gdxGame.settings.internetServerGame ? false : true;
        socketMsg.randomPlaces = createGameListKubik.getColor().a==1;
        socketMsg.hint = createGameListLampa.getColor().a<1;
        if(createGameListx2.isVisible())
        {
            socketMsg.specParam1 = createGameListx2.getColor().a<1 ? 0 : 1;
        }
        socketMsg.specParam2 = (int)createGameListRocket.getColor().a;
        gdxGame.settings.oneGameBlitz = socketMsg.specParam2==1;

        boolean blitzSet = socketMsg.specParam2==1;
        boolean ratingSet;
        {
            byte ra = 0;
            if(createGameListRating.getColor().a==1){
                ratingSet = true;
                ra+=10;
            }else ratingSet = false;
            socketMsg.specParam2+=ra;
        }
        gdxGame.settings.oneGameHideVisualCardHint = !socketMsg.hint;
        if(createGameListPassword.getText().length()>0)
        {
            socketMsg.pass = createGameListPassword.getText().toString();
            socketMsg.privateGame = true;
        }
        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(socketMsg);

        {
            if(gdxGame.settings.internetServerGame) {
                gdxGame.settings.gamesPrices[id] = gdxGame.createGold;
                gdxGame.settings.createHideVisualCardHint = !socketMsg.hint;
                gdxGame.settings.createKubik = socketMsg.randomPlaces;
                gdxGame.settings.createMinx2 = socketMsg.specParam1 == 1;
                gdxGame.settings.createBlitz = blitzSet;
                gdxGame.settings.createRating = ratingSet;
                gdxGame.settings.save();
            }
        }
    }

    /**
     * Builds the create-room dialog on the first call and reuses it afterwards. Later calls
     * refresh only the title, player count, password, gold, hands, start action and bet text. The
     * dice, lamp, x2, blitz and rating toggles keep whatever the user last set.
     */
    void ShowCreateGameList(final int gameID, final int maxPlayers, final BaseAgreed agreed){

        // createGold is recomputed on every call, before building or updating, so the gold label
        // always shows the current price.
        if(gdxGame.settings.internetServerGame) {

            // стоимость игры берем из массива, если она там есть
            if(gameID < gdxGame.settings.gamesPrices.length){
                // Games without an entry in gamesPrices cost 4.
                gdxGame.createGold = gdxGame.settings.gamesPrices[gameID];
            }else {
                gdxGame.createGold = 4;
            }
            // если кол-во золота меньше стоимости открытия комнаты - выставляем его максимум
            if(goldPoints < gdxGame.createGold)
                    gdxGame.createGold = goldPoints;

            // Money play overrides the clamp, so the cost is 1 even when goldPoints is 0.
            if(gdxGame.settings.internetMoneyPlay) {
                gdxGame.createGold = 1;
            }
        }else{
            gdxGame.createGold = 0;
        }

        // Shown instead of a number when agreed.players exceeds maxPlayers.
        String bigSizePlayers = "2\u04452";
        String setSizePlayers = "2\u04452";
        if(createGameList == null){

            createGameListSize = new Vector2(GetScreenHeight()*0.7f,GetScreenHeight());
            // The top edge sits 20 px below the screen top. For a screen height of 720: size is
            // (504, 720) and the centre y is 720 - 252 - 20 = 448.
            createGameListPos = new Vector2(GetScreenHalfWidth(),GetScreenHeight() - createGameListSize.x/2 - 20);

            // создаем тень во весь экран
            createGameList = new Group();
            Image back = CreateImage("universal/dialogFadeBack.png");
            back.setSize(GetScreenWidth(), GetScreenHeight());
            // Tapping the shade anywhere closes the dialog. Only the group is detached, so it can
            // be shown again with its state intact.
            back.addListener(new RemoveListener(createGameList));
            back.setColor(1,1,1,0.3f);
            createGameList.addActor(back);

            // создаем и позиционируем "бумагу"
            Image paper = CreateImage("universal/whiteList.png",0,0,608,808);
            paper.setSize(createGameListSize.x,createGameListSize.y);
            paper.setPosition(createGameListPos.x, createGameListPos.y, Align.center);
            paper.setOrigin(Align.center);
            // The paper is rotated 90 degrees, so createGameListSize.x is its on-screen height and
            // .y its on-screen width. This is why horizontal offsets use size.y and vertical
            // offsets use size.x throughout.
            paper.setRotation(90);
            createGameList.addActor(paper);

            // добавляем кнопку Закрыть
            Image dialogClose = CreateImage(closeButtonRegion,
                    createGameListPos.x+ createGameListSize.y/2.1f,
                    createGameListPos.y + createGameListSize.x/2.05f,
                    70, 70,
                    Align.topRight, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            createGameList.remove();
                        }
                    });
            createGameList.addActor(dialogClose);


            // nameGame is indexed by gameID, then by language. Language index order follows the
            // inline arrays: Russian, Ukrainian, English.
            createGameListTitle = CreateLabel(nameGame[gameID][GetLang()],
                    createGameListPos.x,
                    createGameListPos.y + createGameListSize.x/1.95f,
                    0.90f, Align.top);
            createGameList.addActor(createGameListTitle);

            createGameListStart = CreateImage("universal/button.png",
                    createGameListPos.x+ createGameListSize.y/2.1f,
                    createGameListPos.y - createGameListSize.x/2.1f,
                    300,90,Align.bottomRight,
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // For this gameID, championship mode casts agreed to PokerAgreed. The
                            // caller must pass that type here, or the cast throws.
                            if(gameID == 4 && !gdxGame.settings.internetChampionat) {
                                CreateServerRoomMaxGold(agreed, gameID);
                            }else{
                                if (gameID == 4 && gdxGame.settings.internetChampionat)
                                    ((PokerAgreed) agreed).maxGold = 0;
                                // lastRoomInfoGold is recorded only on this path, not when the
                                // room is created through CreateServerRoomMaxGold.
                                gdxGame.settings.lastRoomInfoGold = gdxGame.createGold;
                                if(gdxGame.settings.activeDiamond)
                                    CreateServerRoomDiamond(agreed, gameID);
                                else
                                    CreateServerRoom(agreed, gameID);
                            }
                            gdxGame.internetViewForeignGame = false;
                            createGameList.remove();
                        }
                    });
            createGameList.addActor(createGameListStart);
            Label stratLabel = CreateLabel(createStr[GetLang()],createGameListStart.getX(Align.center),createGameListStart.getY(Align.center),0.7f,Align.center);
            createGameList.addActor(stratLabel);




            // добавляем золото
                createGameListGold = CreateLabel(
                    ""+gdxGame.createGold,
                    createGameListPos.x - GetScreenHeight()/10-10,
                    createGameListPos.y, 0.9f,
                    Align.right);

            // стоимость золота и возможность изменить настройки
                createGameGold = CreateImage(goldRegion,
                    createGameListPos.x - GetScreenHeight()/10, createGameListPos.y,
                    130, 90,
                    Align.left, new CreateGameGoldListener(gdxGame, createGameListGold));
                createGameList.addActor(createGameGold);

                // The gold and diamond images share one position and the same kind of listener on
                // the same label. activeDiamond decides which one is visible.
                createGameDiamond = CreateImage(diamondRegion,
                        createGameListPos.x - GetScreenHeight()/10, createGameListPos.y,
                        130, 90,
                        Align.left, new CreateGameGoldListener(gdxGame, createGameListGold));

                if(gdxGame.settings.activeDiamond){
                    createGameGold.setVisible(false);
                }else{
                    createGameDiamond.setVisible(false);
                }
                createGameList.addActor(createGameDiamond);

                // добавляем золото
                createGameList.addActor(createGameListGold);


                // добавляем иконку для кол-ва игроков и само кол-во игроков
                Image icon = CreateImage(figuraRegion,
                    createGameListPos.x - GetScreenHeight()/10, createGameListPos.y+ createGameGold.getHeight()*1.3f+10,
                    60, 60,
                    Align.left, null);
            // The player icon and count sit one gold-image height times 1.3 plus 10 above the
            // centre line, so they follow the gold image size.
            createGameList.addActor(icon);

                createGameListPlayers = CreateLabel(
                    agreed.players > maxPlayers ? bigSizePlayers : ""+agreed.players,
                    createGameListPos.x - GetScreenHeight()/10-10,
                    createGameListPos.y + createGameGold.getHeight()*1.3f+10,
                    0.9f,
                    Align.right);
            createGameList.addActor(createGameListPlayers);

            // добавляем замочек для пароля и установку пароля
            createGameListZamok = CreateImage(zamokRegion);
            SetImageBounds(createGameListZamok, createGameListPos.x - GetScreenHeight()/10 - createGameGold.getWidth(), createGameListPos.y - createGameGold.getHeight()*1.8f, 100, 100, Align.center);
            createGameListZamok.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // An empty password label means no password. Tapping the lock when a password
                    // is set clears it instead of prompting.
                    if(createGameListPassword.getText().length == 0) {
                        ShowSimpleEnterOneLineDialogNew(new String[]{"Введите пароль", "Введіть пароль", "Enter password"}[GetLang()], 5, new TextPromptListener() {
                            @Override
                            public void confirm(String txt) {
                                // Empty input is ignored and the lock stays dimmed.
                                if (txt.length() > 0) {
                                    createGameListPassword.setText(txt);
                                    createGameListZamok.setColor(Color.BLACK);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }else{
                        createGameListPassword.setText("");
                        createGameListZamok.setColor(0,0,0,0.3f);
                    }
                }
            });
            createGameListZamok.setTouchable(Touchable.enabled);
            createGameListZamok.setColor(0,0,0,0.3f);

            createGameList.addActor(createGameListZamok);

            // Created after the lock bounds are set because it is placed under the lock. The lock
            // listener reads this field only on click, after it has been assigned.
            createGameListPassword = CreateLabel("", createGameListZamok.getX(Align.center), createGameListZamok.getY(Align.bottom), 0.7f, Align.top);
            createGameList.addActor(createGameListPassword);

            // добавляем кубик и его действие
            createGameListKubik = CreateImage(kubikRegion);
            SetImageBounds(createGameListKubik, createGameListPos.x + createGameGold.getWidth()*2.5f,
                    createGameListPos.y + createGameListKubik.getHeight()*0.05f,
                    110,110, Align.center);

            createGameListKubik.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The toggle state lives only in the image alpha: alpha below 1 means off,
                    // full white means on. The settings flags are read into the color when the
                    // dialog is built and are not written back here.
                    if(createGameListKubik.getColor().a < 1){
                        createGameListKubik.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Случайные места за столом","Випадкові місця за столом","Random places at the table"});
                    }else {
                        createGameListKubik.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListKubik.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createKubik){
                createGameListKubik.setColor(Color.WHITE);
            } else {
                createGameListKubik.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListKubik);

            // добавляем лампочку и ее действие
            createGameListLampa = CreateImage(lampaDisableRegion);
            SetImageBounds(createGameListLampa, createGameListPos.x + createGameGold.getWidth()*1.2f,
                    createGameListPos.y + createGameListKubik.getHeight()*1.2f,110,110, Align.center);

            createGameListLampa.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListLampa.getColor().a < 1){
                        createGameListLampa.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Игра без подсказок","Гра без підказок","Game without hints"});
                    }else {
                        createGameListLampa.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListLampa.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createHideVisualCardHint){
                createGameListLampa.setColor(Color.WHITE);
            } else {
                createGameListLampa.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListLampa);

            // добавляем удвоение ставок и его действие
            createGameListx2 = CreateImage(x2Region);
            SetImageBounds(createGameListx2, createGameListPos.x + createGameGold.getWidth()*1.2f,
                    createGameListPos.y + createGameListKubik.getHeight()*0.1f,110,110, Align.center);

            createGameListx2.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListx2.getColor().a < 1){
                        createGameListx2.setColor(Color.WHITE);
                        gdxGame.ShowToast(x2Hint[GetLang()]);
                    }else {
                        createGameListx2.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListx2.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createMinx2) {
                createGameListx2.setColor(Color.WHITE);
            } else {
                createGameListx2.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListx2);


            // добавляем блиц игру и ее действие
            createGameListRocket = CreateImage(blitzRegion);
            SetImageBounds(createGameListRocket, createGameListPos.x + createGameGold.getWidth()*1.2f,
                    createGameListPos.y - createGameGold.getHeight()*1.2f,110,110, Align.center);

            createGameListRocket.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListRocket.getColor().a < 1){
                        createGameListRocket.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Блиц игра","бліц гра","Blitz game"});
                    }else {
                        createGameListRocket.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListRocket.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createBlitz) {
                createGameListRocket.setColor(Color.WHITE);
            } else {
                createGameListRocket.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListRocket);


            // делаем рейтинг игру
            createGameListRating = CreateImage(ratingGameRegion);
            SetImageBounds(createGameListRating, createGameListPos.x + createGameGold.getWidth()*2.5f,
                    createGameListPos.y - createGameGold.getHeight()*1.2f,
                    110,110, Align.center);

            createGameListRating.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListRating.getColor().a < 1){
                        createGameListRating.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Только на рейтинг","Тільки на рейтинг","Rating game"});
                    }else {
                        createGameListRating.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListRating.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createRating) {
                createGameListRating.setColor(Color.WHITE);
            } else {
                createGameListRating.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListRating);


            // Rating is only offered for server games. Here it is forced to the off alpha as well
            // as hidden, so its state reads as off.
            if(!gdxGame.settings.internetServerGame) {// если это не серверная игра - то рейтинг недоступен
                createGameListRating.setColor(halfWhiteColor);
                createGameListRating.setVisible(false);
            }

            createGameListHands = new Image(handsRegion);
            SetImageBounds(createGameListHands, createGameListPos.x + createGameGold.getWidth()*2.5f,
                    createGameListPos.y + createGameListKubik.getHeight()*1.2f,
                    110,110, Align.center);
            createGameListHands.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    settingsAgreeds.SetCurrentAgreed(null, (byte)gameID);
                }
            });
            createGameList.addActor(createGameListHands);
            // A null roomAddInfo entry or useAgreed() returning false hides the agreement button.
            if(roomAddInfo[gameID] != null && roomAddInfo[gameID].useAgreed())
                createGameListHands.setVisible(true);
            else
                createGameListHands.setVisible(false);

            // When a room gives no bet text, money play falls back to the moneyGameBet line.
            // Otherwise the label is hidden.
            String addInfo = roomAddInfo[gameID].getBetSpecInfo();
            boolean betInfoOn = true;
            if(addInfo == null) {
                if(gdxGame.settings.internetMoneyPlay) {
                    addInfo = moneyGameBet[GetLang()];
                }else{
                    addInfo = "";
                    betInfoOn = false;
                }
            }
            createGameListBetAddInfo = CreateLabel(addInfo,
                    createGameListPos.x - GetScreenHeight()/10,
                    createGameListPos.y - 55.0f, 0.5f,
                    Align.center, new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
            createGameList.addActor(createGameListBetAddInfo);
            if(betInfoOn == false)
                createGameListBetAddInfo.setVisible(false);

        }else{
            // обновляем данные
            createGameListTitle.setText(nameGame[gameID][GetLang()]);
            // Uses the same fixed text as bigSizePlayers when agreed.players exceeds maxPlayers.
            createGameListPlayers.setText(agreed.players > maxPlayers ? setSizePlayers : ""+agreed.players);
            // обновляем пароль
            createGameListPassword.setText("");
            createGameListZamok.setColor(0,0,0,0.3f);
            createGameListGold.setText(""+gdxGame.createGold);
            // показываем руку если надо
            createGameListHands.clearListeners();
            createGameListHands.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    settingsAgreeds.SetCurrentAgreed(null, (byte)gameID);
                }
            });
                // показываем руку если надо
            if(roomAddInfo[gameID] != null && roomAddInfo[gameID].useAgreed())
                createGameListHands.setVisible(true);
                else
                createGameListHands.setVisible(false);

             // обновляем золото/баланс

            if(gdxGame.settings.activeDiamond){
                createGameGold.setVisible(false);
                createGameDiamond.setVisible(true);
            }else{
                createGameGold.setVisible(true);
                createGameDiamond.setVisible(false);
            }

            // обновляем действие для нового агрида
            createGameListStart.clearListeners();
            createGameListStart.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    gdxGame.settings.save();
                    if(gameID == 4 && !gdxGame.settings.internetChampionat) {

                        CreateServerRoomMaxGold(agreed, gameID);
                    }else{
                        if (gameID == 4) ((PokerAgreed) agreed).maxGold = 0;
                        gdxGame.settings.lastRoomInfoGold = gdxGame.createGold;
                        if(gdxGame.settings.activeDiamond)
                            CreateServerRoomDiamond(agreed, gameID);
                        else
                            CreateServerRoom(agreed, gameID);
                    }
                    createGameList.remove();
                }
            });

            String addInfo = roomAddInfo[gameID].getBetSpecInfo();
            if(addInfo == null) {
                if (gdxGame.settings.internetMoneyPlay) {
                    addInfo = moneyGameBet[GetLang()];
                    createGameListBetAddInfo.setText(addInfo);
                    createGameListBetAddInfo.setVisible(true);
                } else {
                    createGameListBetAddInfo.setVisible(false);
                }
            }else{
                createGameListBetAddInfo.setText(addInfo);
                createGameListBetAddInfo.setVisible(true);
            }

        }
        // показываем удвоение ставок если можно
        if(!gdxGame.settings.internetChampionat && agreed.players <= 2 && roomAddInfo[gameID].canX2Play() && gdxGame.settings.internetServerGame){
            createGameListx2.setVisible(true);
        }
        else{
            createGameListx2.setVisible(false);
        }
        // The group is detached by the close button, the shade or the start button. Adding it
        // again puts it back on top of the stage.
        stage.addActor(createGameList);
    }


    /**
     * Builds the room dialog the first time, then on later calls only refreshes the button, icons
     * and roomInfoElements. It stops when no list is selected, since nameGame and stats are
     * indexed by currentGameRoomsListID.
     */
    void ShowRoomInfo(cSocketMessage.cRoomInfoAddition message)
    {
        if(currentGameRoomsListID<0)
            return;
        lastRoomInfoID = message.id;
        final float myHeight = GetScreenHeight();
        // The backdrop below is rotated 90 degrees, so on screen it is boxSize.y wide and
        // boxSize.x tall. That is why horizontal offsets use boxSize.y and vertical offsets use
        // boxSize.x. For a screen height of 720 the box is 504 by 720 and shows as 720 wide and
        // 504 tall, and the center y is 720 - 252 - 20 = 448.
        Vector2 boxSize = new Vector2(myHeight*0.7f,myHeight);
        final Vector2 boxCenter = new Vector2(GetScreenHalfWidth(),GetScreenHeight()-(boxSize.x/2f)-20);
        // The currency icons sit left of center by boxSize.y/2.4 and below center by
        // boxSize.x/2.5. With a height of 720 that is 300 and 201.6.
        final float BOX_GOLD_POSX = boxCenter.x-boxSize.y/2.4f;
        final float BOX_GOLD_POSY = boxCenter.y-boxSize.x/2.5f;
        Image gr,b;
        cSocketMessage.AddServerRoomMessageAddition lastRoom = gamesRooms.get(lastRoomInfoID);
        {

           if(roomInfo==null)
           {
               roomInfo = new Group();
               gr = CreateImage("universal/dialogFadeBack.png");
               gr.setSize(GetScreenWidth(),GetScreenHeight());
               // The full-screen dimmed backdrop closes the dialog when tapped.
               gr.addListener(new RemoveListener(roomInfo));
               gr.setColor(1,1,1,0.3f);
               roomInfo.addActor(gr);

               gr = CreateImage("universal/whiteList.png",0,0,608,808);
               gr.setSize(boxSize.x,boxSize.y);
               gr.setPosition(boxCenter.x,boxCenter.y,Align.center);
               gr.setOrigin(Align.center);
               gr.setRotation(90f);
               roomInfo.addActor(gr);


               b = CreateImage(closeButtonRegion,boxCenter.x+(boxSize.y/2.1f),boxCenter.y+(boxSize.x/2.1f),80,80,Align.top|Align.right,new ClickListener()
               {
                   @Override
                   public void clicked (InputEvent event, float x, float y)
                   {
                       super.clicked(event,x,y);
                       roomInfo.remove();
                   }
               });
               roomInfo.addActor(b);


               //join button
               final int goldRequrement = message.gold;
               roomInfoButton = new Group();
               boolean isWatching = new cBitSet(message.specialBits).get(3) || new cBitSet(lastRoom.specialBits).get(3);
               int jbState;
               b = CreateImage("universal/button.png",boxCenter.x+(boxSize.y/2.1f),boxCenter.y-(boxSize.x/2.1f),400,100,Align.bottom|Align.right,new ClickListener()
               {
                   @Override
                   public void clicked (InputEvent event, float x, float y)
                   {
                       super.clicked(event,x,y);

                       gdxGame.internetViewForeignGame = false;
                       gdxGame.settings.lastRoomInfoGold = goldRequrement;
                       OnClickToRoom(lastRoomInfoID);

                   }});
               // The child order is relied on later: the image is child 0 and the label is child
               // 1, and both are reached by index and cast.
               roomInfoButton.addActor(b);
                {
                    String str[] = {
                            "Подключиться",
                            "Підключитися",
                            "Join"};
                    // jbState 1 hides the button in the check below, unless the watch check after
                    // it shows it again. Game code 5 keeps jbState 0 and uses the watch text.
                    if(isWatching)
                    {
                        if(lastRoom.gameCode==5)
                        {
                            String str2[] = {
                                    "Смотреть",
                                    "Дивитись",
                                    "Watch"};
                            str = str2;
                            jbState = 0;
                        }
                        else
                            jbState = 1;
                    }
                    else jbState = 0;
                    Label l = CreateLabel(str[GetLang()], b.getX(Align.center), b.getY(Align.center),0.7f,Align.center);
                    roomInfoButton.addActor(l);
                    roomInfo.addActor(roomInfoButton);
                }



               // The button is hidden when already connected to this room, or when short of gold
               // in a normal room or of diamonds in a variant2 room. Both are compared against
               // lastRoom.gold. If bit 3 is set, this hiding is skipped.
               if(lastRoom!=null&&jbState==0)
               {
                   if(roomConnectedID==lastRoomInfoID
                           ||(goldPoints<lastRoom.gold&&!lastRoom.variant2)
                           ||(diamondPoints<lastRoom.gold&&lastRoom.variant2))
                       {
                           if(!new cBitSet(lastRoom.specialBits).get(3))
                               roomInfoButton.setVisible(false);
                       }
               }
               else
                    roomInfoButton.setVisible(false);


               // A set bit 3 overrides the hiding above: if the game allows it, the label becomes
               // the watch text and the button is shown again.
               if (new cBitSet(message.specialBits).get(3)||new cBitSet(lastRoom.specialBits).get(3))
               {

                   if(IsCanShowRunnedRooms(lastRoom.gameCode))
                   {
                       String str[] = {
                               "Смотреть",
                               "Дивитись",
                               "Watch",
                       };
                       ((Label)roomInfoButton.getChild(1)).setText(str[GetLang()]);
                       roomInfoButton.setVisible(true);
                   }

               }

               //gold image
               roomInfoGold = CreateImage(goldRegion,BOX_GOLD_POSX,BOX_GOLD_POSY,130,90,Align.left,null);
               roomInfo.addActor(roomInfoGold);

               //диалмант
               roomInfoDiamond = CreateImage(diamondRegion,BOX_GOLD_POSX,BOX_GOLD_POSY,130,90,Align.left,null);
               roomInfo.addActor(roomInfoDiamond);

               //игра на деньги
               roomInfoMoneyBet = CreateImage(moneyGameRegion,BOX_GOLD_POSX+20,BOX_GOLD_POSY,90,90,Align.left,null);
               roomInfo.addActor(roomInfoMoneyBet);

               // Exactly one currency icon is visible, since all three share one position. Diamond
               // is shown for variant2, the money bet icon when abs(specialCode) exceeds 9999 and
               // the game allows money play, and gold otherwise.
               if(lastRoom!=null&&  lastRoom.variant2)
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(true);


               }
               else if(lastRoom!=null&&  Math.abs(lastRoom.specialCode)>9999&&roomAddInfo[lastRoom.gameCode].canMoneyPlay())
               {
                   roomInfoMoneyBet.setVisible(true);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(false);


               }
               else
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(true);
                   roomInfoDiamond.setVisible(false);
               }
               //linkRegion
               {
                   Image linkBut = CreateImage(linkRegion);
                   SetImageBounds(linkBut,boxCenter.x+(boxSize.y/2.1f),boxCenter.y,64,64,Align.right);
                   linkBut.addListener(new ClickListener()
                   {
                       @Override
                       public void clicked (InputEvent event, float x, float y)
                       {
                           super.clicked(event,x,y);
                           ShowProfileLinkDialog(lastRoomInfoID);
                       }
                   });
                   roomInfo.addActor(linkBut);
               }



               // Holds the per-room content that is cleared and rebuilt on every call. The
               // children above are created only once.
               roomInfoElements = new Group();
               roomInfo.addActor(roomInfoElements);
           }
           else // just update
           {
               roomInfoElements.clear();
               boolean isWatching = new cBitSet(message.specialBits).get(3)||new cBitSet(lastRoom.specialBits).get(3);
               // On refresh the button shows when the player is not connected and has enough of
               // the room's currency, or when isWatching is set. Only the first case and watch
               // rooms passing IsCanShowRunnedRooms get a new label and listener.
               if(lastRoom==null)
               {
                   roomInfoButton.setVisible(false);
               }
               else if(
                       (
                               roomConnectedID!=lastRoomInfoID
                                       &&(goldPoints>=lastRoom.gold||lastRoom.variant2)
                                       &&(diamondPoints>=lastRoom.gold||!lastRoom.variant2)
                       )
                               ||isWatching
                       )
               {

                   String str[] = {
                           "Подключиться",
                           "Підключитися",
                           "Join"};
                   if(!isWatching)
                    {
                       ((Label) roomInfoButton.getChild(1)).setText(str[GetLang()]);
                       b = (Image) roomInfoButton.getChild(0);
                       // The old listener is cleared so that one click fires only one handler,
                       // with the gold value and room of this refresh captured.
                       b.clearListeners();
                       final int goldRequrement = message.gold;
                       b.addListener(new ClickListener()
                      {
                          @Override
                          public void clicked(InputEvent event, float x, float y)
                          {
                              super.clicked(event, x, y);

                              gdxGame.internetViewForeignGame = false;
                              gdxGame.settings.lastRoomInfoGold = goldRequrement;
                              OnClickToRoom(lastRoomInfoID);
                          }
                      });
                   }
                   else if(IsCanShowRunnedRooms(lastRoom.gameCode))
                   {
                       String str2[] = {
                               "Смотреть",
                               "Дивитись",
                               "Watch",
                       };
                       ((Label)roomInfoButton.getChild(1)).setText(str2[GetLang()]);
                       b = (Image) roomInfoButton.getChild(0);
                       b.clearListeners();
                       final int goldRequrement = message.gold;
                       b.addListener(new ClickListener()
                       {
                           @Override
                           public void clicked(InputEvent event, float x, float y)
                           {
                               super.clicked(event, x, y);

                               gdxGame.internetViewForeignGame = false;
                               gdxGame.settings.lastRoomInfoGold = goldRequrement;
                               OnClickToRoom(lastRoomInfoID);
                           }
                       });
                   }
                     roomInfoButton.setVisible(true);
               }
               else roomInfoButton.setVisible(false);

               if(lastRoom!=null&&  lastRoom.variant2)
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(true);


               }
               else if(lastRoom!=null&&  Math.abs(lastRoom.specialCode)>9999&&roomAddInfo[lastRoom.gameCode].canMoneyPlay())
               {
                   roomInfoMoneyBet.setVisible(true);
                   roomInfoGold.setVisible(false);
                   roomInfoDiamond.setVisible(false);


               }
               else
               {
                   roomInfoMoneyBet.setVisible(false);
                   roomInfoGold.setVisible(true);
                   roomInfoDiamond.setVisible(false);
               }
           }

           Label l;

           //title
           l = CreateLabel(nameGame[currentGameRoomsListID][GetLang()],boxCenter.x,boxCenter.y+(boxSize.x/1.9f),1,Align.top);
           roomInfoElements.addActor(l);
           //gold text
           int goldReqVal;
           // The gold value from the room list is preferred over the one in the message.
           if(lastRoom!=null)
           {
               goldReqVal = lastRoom.gold;
           }
           else goldReqVal = message.gold;
           l = CreateLabel(String.valueOf(goldReqVal),BOX_GOLD_POSX+145,BOX_GOLD_POSY,0.8f,Align.left);
           roomInfoElements.addActor(l);
           //colums  names
           if(gamesRooms.containsKey(lastRoomInfoID))
           {

               // This rating gate runs after every visibility decision above, so it can hide a
               // button shown there. In a rated room (bit 1), the button is hidden when the
               // player's own rating and the rating parsed from the first name differ by at least
               // 100, or at least 300 with bit 2 or a visible premium star. For example, 1500
               // against 1380 differs by 120, which hides the button at 100 but not at 300.
               // Missing stats count as rating 0.
               int maxRatingDiff = 100;
               cBitSet specialRoomBs = new cBitSet(message.specialBits);
               boolean rated = specialRoomBs.get(1);
               if(rated&&message.names[0]!=null&&selfProfile!=null)
               {
                       if(specialRoomBs.get(2)||starPremium.isVisible())
                       {
                           maxRatingDiff = 300;
                       }
                       int rateFromString = GetRateFromString(message.names[0]);
                       if(Math.abs(((selfProfile.stats!=null&&selfProfile.stats[currentGameRoomsListID]!=null)? selfProfile.stats[currentGameRoomsListID].rating:0)-rateFromString)>=maxRatingDiff)
                       {
                           roomInfoButton.setVisible(false);
                       }
               }
               cSocketMessage.AddServerRoomMessageAddition room = gamesRooms.get(lastRoomInfoID) ;
                // There is one row per maxPlayers slot, 45 apart, starting boxSize.x/3.4 above
                // center (about 148 for a height of 720). Empty or missing slots show only their
                // number.
                byte plr = room.maxPlayers;

               float rdy = 45;
               float rx = boxCenter.x-boxSize.y/2.6f;
               float dcy = boxCenter.y;
               dcy += boxSize.x/3.4f;

               for(int x = 0;x<plr;x++)
               {
                   String tx = String.valueOf(x+1)+": ";
                   if(message.names.length>x&&message.names[x]!=null)
                   {
                       tx += message.names[x];
                   }
                   l = CreateLabel(tx,rx,dcy-x*rdy,0.6f,Align.left);
                   if(message.ids.length>x)
                   {
                       final int ID = message.ids[x];
                       // Only positive ids are clickable. A click requests that account's data and
                       // shows animateIcon meanwhile.
                       if(ID>0)
                       {
                           l.setTouchable(Touchable.enabled);
                           l.setWidth(100);
                           l.setHeight(rdy);
                           l.addListener(new ClickListener()
                           {
                               @Override
                               public void clicked (InputEvent event, float x, float y)
                               {
                                   super.clicked(event,x,y);
                                   gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(ID));
                                   stage.addActor(animateIcon);
                               }
                           });

                       }
                   }

                   roomInfoElements.addActor(l);
               }
               //money game hint
               if(Math.abs(room.specialCode)>9999&&roomAddInfo[room.gameCode].canMoneyPlay())
               {
                   l = CreateLabel(moneyGameBetHint[GetLang()],boxCenter.x,boxCenter.y+130+(boxSize.x/-2.1f),0.4f,Align.center,new Label.LabelStyle(gdxGame.segoeFont,Color.DARK_GRAY));
                   roomInfoElements.addActor(l);

               }
               if(room.warning)
               {
                   l = CreateLabel(x2Hint[GetLang()],boxCenter.x,boxCenter.y+170+(boxSize.x/-2.1f),0.55f,Align.center,new Label.LabelStyle(gdxGame.segoeFont, Color.RED));
                   roomInfoElements.addActor(l);
               }

           }
           // The dialog is added only when not already on this stage, so repeated refreshes do not
           // re-add it.
           if(roomInfo.getStage()!=stage)stage.addActor(roomInfo);
        }





    }

    /**
     * Known ids are ignored, and the first entry is kept. The visible list changes only while it
     * is on this stage.
     */
    void AddRoom(cSocketMessage.AddServerRoomMessageAddition room)
    {
        if(!gamesRooms.containsKey(room.id))
        {
            gamesRooms.put(room.id,room);
            if(gameRoomsList!=null&&gameRoomsList.getStage()==stage)
            {
                gameRoomsList.tryAddRoomToList(room);
            }
        }

    }
    void RemoveRoom(int ID)
    {
        // The removed entry, or null for an unknown id, is passed on to the list. An open dialog
        // showing this room is closed.
        cSocketMessage.AddServerRoomMessageAddition gr = gamesRooms.remove(ID);
        if(gameRoomsList!=null&&gameRoomsList.getStage()==stage)
        {
            gameRoomsList.tryRemoveRoomFromList(ID,gr);
        }
        if(roomInfo!=null&&roomInfo.getStage()==stage&&this.lastRoomInfoID==ID)
        {
            roomInfo.remove();
        }

    }
    /**
     * Removes the first equal entry and moves every later row by gameListDy to close the gap. If
     * no entry matches, x equals size and nothing moves.
     */
    void RemoveRoomFromRoomArray(cInternerGameRoom gr)
    {
        int x;
        gr.remove();
        for (x = 0;x<curListGameRoomsArray.size;x++)
            if(curListGameRoomsArray.get(x).equals(gr))
            {
                curListGameRoomsArray.removeIndex(x);
                break;
            }
        for (;x<curListGameRoomsArray.size;x++)
        {
           cInternerGameRoom grt  = curListGameRoomsArray.get(x);
            grt.moveBy(0,gameListDy);
        }
        lastGameInList = curListGameRoomsArray.size;
    }
    /**
     * Only autor and numPlayers are copied. The visible row is updated only when it belongs to the
     * game list being shown.
     */
    void UpdateRoom(cSocketMessage.UpdateRoomMessage message)
    {
        cSocketMessage.AddServerRoomMessageAddition gr = gamesRooms.get(message.roomID);
        if(gr!=null)
        {
            gr.autor = message.autor;
            gr.numPlayers = message.numPlayers;
            if(gameRoomsList!=null&&gameRoomsList.getStage()==stage)
            {
                if(curListGameRooms.containsKey(message.roomID))
                {
                    cInternerGameRoom tarGetRoom = curListGameRooms.get(message.roomID);
                    if(currentGameRoomsListID==tarGetRoom.gameCode)
                    {
                        tarGetRoom.UpdateRoom(message);
                    }
                }

            }
            // If the dialog shows this room, fresh room info is requested for it.
            if(roomInfo!=null&&roomInfo.getStage()==stage&&this.lastRoomInfoID==gr.id&&gdxGame.netClient!=null)
            {
                gdxGame.netClient.SendObject(new cSocketMessage.cGetRoomInfo(gr.id));
            }
        }
    }
    /**
     * Stops at the first null entry, so later entries are dropped. put replaces entries with
     * existing ids, unlike AddRoom.
     */
    void AddRooms(cSocketMessage.ServerRoomsArrayMessageNew message)
    {
        //at most 1000 rooms are taken
        if(message.rooms!=null)
            for(int x= 0;x<1000&&x<message.rooms.length;x++)
            {
                cSocketMessage.AddServerRoomMessageAddition nr = (cSocketMessage.AddServerRoomMessageAddition) message.rooms[x];
                if(nr==null) return;
                gamesRooms.put(nr.id,nr);
            }

    }

    /**
     * Joins room rid from the gamesRooms list. An unknown rid does nothing. A private room asks
     * for a password first, and room list 4 may also ask for a stake. Cancelling any prompt sends
     * nothing and changes no state.
     */
    void OnClickToRoom(final int rid) {
        cSocketMessage.AddServerRoomMessageAddition roomInfo = gamesRooms.get(rid);
        if (roomInfo != null) {
            if (roomInfo.prvt) {
                // GetLang() indexes this three-entry array, so it must return 0, 1 or 2.
                String[] opstr = new String[] { "Введите пароль", "Введіть пароль", "Enter password" };

                ShowSimpleEnterOneLineDialogNew(opstr[GetLang()],5, new TextPromptListener() {
                    @Override
                    public void confirm(String text) {
                        String pass = text;

                        // Only room list 4 asks for or stores a stake. Every other list sends the
                        // whole goldPoints as maxGold and never changes settings.stackSize.
                        if (currentGameRoomsListID == 4) {
                            // A stake of zero or less is treated as unset and defaults to all
                            // gold, so maxGold is never sent as zero or negative unless goldPoints
                            // itself is.
                            if (gdxGame.settings.stackSize <= 0) {
                                gdxGame.settings.stackSize = goldPoints;
                            }

                            if (roomInfo.specialCode > 9999) { ///без спроса ставки (закрытая)
                                cSocketMessage.ConnectToPrivateRoomMessageMaxGold gen = new cSocketMessage.ConnectToPrivateRoomMessageMaxGold();
                                gen.id = rid;
                                gen.pass = pass;
                                gen.maxGold = (gdxGame.settings.stackSize);
                                if (gdxGame.netClient != null)
                                    gdxGame.netClient.SendObject(gen);
                                cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                                if (addition != null) {
                                    gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                    // Bit 0 of specialBits is the blitz flag for this one game;
                                    // variant1 becomes the card-hint setting.
                                    cBitSet bits = new cBitSet(addition.specialBits);
                                    gdxGame.settings.oneGameBlitz = bits.get(0);
                                }
                                // After a join request, the cancel button is shown and the ad
                                // button, if any, is hidden. Later code can use roomConnectedID to
                                // tell which room is pending.
                                cancelButton.setVisible(true);
                                if (reklamaButton != null)
                                    reklamaButton.setVisible(false);
                                roomConnectedID = rid;
                            } else {
                                ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSize),7, new TextPromptListener() {
                                    @Override
                                    public void confirm(String text2) {
                                        try {
                                            // The typed stake is capped at goldPoints; text that
                                            // is not a number, including one past the int range,
                                            // throws and falls back to goldPoints. With goldPoints
                                            // 500: "800" gives 500, "abc" gives 500, "-5" gives
                                            // -5, which the next check turns into 500.
                                            gdxGame.settings.stackSize = Math.min(Integer.valueOf(text2), goldPoints);
                                        } catch (Exception r) {
                                            if (gdxGame != null) gdxGame.settings.stackSize = goldPoints;
                                            r.printStackTrace();
                                        }
                                        if (gdxGame.settings.stackSize <= 0)
                                            gdxGame.settings.stackSize = goldPoints;
                                        cSocketMessage.ConnectToPrivateRoomMessageMaxGold gen = new cSocketMessage.ConnectToPrivateRoomMessageMaxGold();
                                        gen.id = rid;
                                        gen.pass = pass;
                                        gen.maxGold = (gdxGame.settings.stackSize);
                                        if (gdxGame == null) {
                                            return;
                                        }
                                        if (gdxGame.netClient != null)
                                            gdxGame.netClient.SendObject(gen);
                                        // The room is looked up again rather than using roomInfo,
                                        // because it may have been removed while the dialog was
                                        // open. If it is gone, the join is still sent but the hint
                                        // and blitz settings are left as they were.
                                        cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                                        if (addition != null) {
                                            gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                            cBitSet bits = new cBitSet(addition.specialBits);
                                            gdxGame.settings.oneGameBlitz = bits.get(0);
                                        }
                                        cancelButton.setVisible(true);
                                        if (reklamaButton != null)
                                            reklamaButton.setVisible(false);
                                        roomConnectedID = rid;
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            }

                        } else {
                            cSocketMessage.ConnectToPrivateRoomMessageMaxGold gen = new cSocketMessage.ConnectToPrivateRoomMessageMaxGold();
                            gen.id = rid;
                            gen.pass = pass;
                            gen.maxGold = (goldPoints);
                            if (gdxGame == null) {
                                return;
                            }
                            if (gdxGame.netClient != null)
                                gdxGame.netClient.SendObject(gen);
                            cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                            if (addition != null) {
                                gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                cBitSet bits = new cBitSet(addition.specialBits);
                                gdxGame.settings.oneGameBlitz = bits.get(0);
                            }
                            cancelButton.setVisible(true);
                            if (reklamaButton != null)
                                reklamaButton.setVisible(false);
                            roomConnectedID = rid;
                        }
                    }
                    @Override
                    public void cancel() {
                    }
                });
            } else {
                if (currentGameRoomsListID == 4) {
                    if (gdxGame.settings.stackSize <= 0)
                        gdxGame.settings.stackSize = goldPoints;

                    // The stored stackSize is sent as is. It was defaulted just above, so it is
                    // positive whenever goldPoints is.
                    if (roomInfo.specialCode > 9999) { ///без спроса ставки
                        cSocketMessage.ConnectToRoomMessageMaxGold gen = new cSocketMessage.ConnectToRoomMessageMaxGold();
                        gen.id = rid;
                        gen.maxGold = (gdxGame.settings.stackSize);
                        if (gdxGame.netClient != null)
                            gdxGame.netClient.SendObject(gen);
                        cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                        if (addition != null) {
                            gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                            cBitSet bits = new cBitSet(addition.specialBits);
                            gdxGame.settings.oneGameBlitz = bits.get(0);
                        }
                        cancelButton.setVisible(true);
                        if (reklamaButton != null)
                            reklamaButton.setVisible(false);
                        roomConnectedID = rid;
                    } else {
                        ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSize),7, new TextPromptListener() {
                            @Override
                            public void confirm(String text2) {
                                // If there is no network client, the prompt returns before
                                // touching stackSize, so the stored stake only changes when the
                                // join can be sent.
                                if (gdxGame == null) return;
                                if (gdxGame.netClient == null) return;
                                try {
                                    // Same rule as the private-room prompt: min(input,
                                    // goldPoints), with goldPoints for unparsable text and for a
                                    // result of zero or less.
                                    gdxGame.settings.stackSize = Math.min(Integer.valueOf(text2), goldPoints);
                                } catch (Exception r) {
                                    gdxGame.settings.stackSize = goldPoints;
                                }
                                if (gdxGame.settings.stackSize <= 0)
                                    gdxGame.settings.stackSize = goldPoints;
                                cSocketMessage.ConnectToRoomMessageMaxGold gen = new cSocketMessage.ConnectToRoomMessageMaxGold();
                                gen.id = rid;
                                gen.maxGold = (gdxGame.settings.stackSize);
                                if (gdxGame.netClient != null)
                                    gdxGame.netClient.SendObject(gen);
                                cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                                if (addition != null) {
                                    gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                                    cBitSet bits = new cBitSet(addition.specialBits);
                                    gdxGame.settings.oneGameBlitz = bits.get(0);
                                }
                                cancelButton.setVisible(true);
                                if (reklamaButton != null)
                                    reklamaButton.setVisible(false);
                                roomConnectedID = rid;
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                } else {
                    // Here settings are copied before sending. Nothing visible depends on that
                    // order.
                    cSocketMessage.ConnectToRoomMessageMaxGold gen = new cSocketMessage.ConnectToRoomMessageMaxGold();
                    gen.id = rid;
                    gen.maxGold = goldPoints;
                    cSocketMessage.AddServerRoomMessageAddition addition = gamesRooms.get(rid);
                    if (addition != null) {
                        gdxGame.settings.oneGameHideVisualCardHint = addition.variant1;
                        cBitSet bits = new cBitSet(addition.specialBits);
                        gdxGame.settings.oneGameBlitz = bits.get(0);
                    }
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(gen);
                    if (cancelButton != null) cancelButton.setVisible(true);
                    if (reklamaButton != null) reklamaButton.setVisible(false);
                    roomConnectedID = rid;
                }
            }
        }
    }

    /**
     * Picks the game screen from the agreed's gameCode and casts message.agreed to that game's
     * agreed class, so a gameCode paired with the wrong agreed class throws ClassCastException. A
     * gameCode not listed here leaves the current screen in place, but startGame and
     * curGameSettings are still set. Some branches store the agreed in settings before building
     * the screen, while others pass it to the screen's constructor, so a new game has to follow
     * one of these two patterns.
     */
    void StartGame(cSocketMessage.StartNewGameMessage message)
    {
        // Runs before anything else, so it also runs when no branch below matches.
        gdxGame.netClient.ResetSpecial();

        startGame = true;
        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(message.agreed.gameCode);
        if (message.agreed.gameCode == cSettings.GAME_TYPE.HOLDEM)
        {
            PokerAgreed remoteSettingsAgreed = (PokerAgreed) message.agreed;
            // A HOLDEM code carries both poker variants. gameType 0 opens Hold'em and any other
            // value opens Omaha, and each variant is stored in its own settings slot.
            if (remoteSettingsAgreed.gameType == 0)
            {
                gdxGame.settings.holdemAgreed = remoteSettingsAgreed;
                gdxGame.settings.internetChampionat = gdxGame.settings.holdemAgreed.championat;
                gdxGame.setScreen(new cHoldemPokerScreen(gdxGame));
            } else
            {
                gdxGame.settings.omahaAgreed = remoteSettingsAgreed;
                gdxGame.settings.internetChampionat = gdxGame.settings.omahaAgreed.championat;
                gdxGame.setScreen(new cOmahaPokerScreen(gdxGame));
            }
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.GOMOKU)
        {
            gdxGame.settings.gomokuAgreed = (GomokuAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cGomokuScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.BURA)
        {
            startGame = true;
            gdxGame.setScreen(new BuraScreen(gdxGame, (BuraAgreed)message.agreed));
        }else if (message.agreed.gameCode == cSettings.GAME_TYPE.FURT)
        {
            startGame = true;
            gdxGame.setScreen(new FurtScreen(gdxGame, (FurtAgreed)message.agreed));
        }else if (message.agreed.gameCode == cSettings.GAME_TYPE.RUMMY)
        {
            startGame = true;
            gdxGame.setScreen(new RummyScreen(gdxGame, (RummyAgreed)message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.g21)
        {
            gdxGame.settings.g21Agreed = (G21Agreed) message.agreed;

            startGame = true;
            gdxGame.setScreen(new c21Screen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.MUSHKA)
        {
            gdxGame.settings.mushkaAgreed = (MushkaAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cMushkaScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.RAMS)
        {
            gdxGame.settings.ramsAgreed = (RamsAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cRamsScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.HRAP)
        {
            gdxGame.settings.hrapAgreed = (HrapAgreed) message.agreed;
            gdxGame.settings.internetChampionat = gdxGame.settings.hrapAgreed.championat;
            startGame = true;
            gdxGame.setScreen(new cHrapScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.PREFERANSE)
        {
            gdxGame.settings.preferanseAgreed = (PreferanseAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cPreferanceScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.REVERSI)
        {
            gdxGame.settings.reversiAgreed = (ReversiAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cReversiScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.SEABATTLE)
        {
            gdxGame.settings.seaAgreed = (SeaAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cSeaBattleScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.PARCHIS)
        {
            gdxGame.settings.parchisAgreed = (ParchisAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cParchisScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.UNO)
        {
            gdxGame.settings.unoAgreed = (UNOAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cUNOGameScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.DOTS)
        {
            gdxGame.settings.dotsAgreed = (DotsAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cDotsScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.ODESSA)
        {
            gdxGame.settings.odessaAgreed = (OdessaAgreed)message.agreed;

            startGame = true;
            gdxGame.setScreen(new cOdessaPokerScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.TERC)
        {
            gdxGame.settings.tercAgreed = (TercAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cTercScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.KING)
        {
            gdxGame.settings.kingAgreed = (KingAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cKingScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.CHESS)
        {
            // Chess is the only branch that stores no agreed before opening its screen.
            startGame = true;
            gdxGame.setScreen(new cChessScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.HEARTS)
        {
            gdxGame.settings.heartsAgreed = (HeartsAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cHeartsScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.FOOL)
        {
            gdxGame.settings.foolAgreed = (FoolAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cFoolScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.G1000)
        {
            gdxGame.settings.g1000Agreed = (Game1000Agreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new c1000Screen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.DEBERC)
        {
            startGame = true;
            gdxGame.setScreen(new DebercScreen(gdxGame, (DebercAgreed)message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.MINELOR)
        {
            startGame = true;
            gdxGame.setScreen(new MinelorScreen(gdxGame, (MinelorAgreed)message.agreed));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.KOZEL)
        {
            gdxGame.settings.kozelAgreed = (KozelAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cKozelScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.G101)
        {
            gdxGame.settings.g101Agreed = (Game101Agreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new c101GameScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.NINE)
        {
            gdxGame.settings.nineAgreed = (NineAgreed)message.agreed;
            startGame = true;
            gdxGame.setScreen(new cNineScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.CHEKERS)
        {
            gdxGame.settings.checkersAgreed = (CheckersAgreed) message.agreed;
            startGame = true;
            // checkers type 2 is played on the Ugolki screen
            if (gdxGame.settings.checkersAgreed.checkersType == 2)
                gdxGame.setScreen(new cUgolkiScreen(gdxGame));
            else
                gdxGame.setScreen(new cChekersScreen(gdxGame));
        } else if (message.agreed.gameCode == cSettings.GAME_TYPE.TALVOTIX)
        {
            startGame = true;
            gdxGame.setScreen(new BackgammonScreen(gdxGame, (TalvotixAgreed)message.agreed));
        }else if (message.agreed.gameCode == cSettings.GAME_TYPE.DOMINO)
        {
            gdxGame.settings.dominoAgreed = (DominoAgreed) message.agreed;
            startGame = true;
            gdxGame.setScreen(new cDominoScreen(gdxGame));
        }
    }

    /**
     * Sends the IDs of all connections to the server. Nothing is sent while there is no netClient.
     */
    void SendAccountsList()
    {
        cSocketMessage.cAccountsList list = new cSocketMessage.cAccountsList();
        list.list = gdxGame.GetAllConnectsID();
        if (gdxGame.netClient != null) gdxGame.netClient.SendObject(list);
    }


    /**
     * Builds the Hold'em/Omaha choice popup once. Every position is an offset from the add-gold
     * room position, so the popup follows that spot in the rooms list.
     */
    void InitCheckPokerList()
    {
        pokerCheckList = new Group();
        Image back = CreateImage("universal/dialogFadeBack.png");
        back.setSize(GetScreenWidth(), GetScreenHeight());
        back.addListener(new RemoveListener(pokerCheckList));
        // The backdrop is fully transparent but still covers the whole screen, so it catches every
        // click outside the popup and closes the popup.
        back.setColor(1, 1, 1, 0);


        pokerCheckList.addActor(back);


        Image list = CreateImage("universal/listochek.png", 0, 0, 512, 205);
        list.setSize(400, 300);
        Vector2 pos = gameRoomsList.getAddGoldRoomPos();

        list.setPosition(pos.x+100, pos.y-50, Align.center);
        pokerCheckList.addActor(list);


        Image holdemIcon = GetGameIcon(cSettings.GAME_TYPE.HOLDEM);
        Image omahaIcon = GetGameIcon(cSettings.GAME_TYPE.OMAHA);
        holdemIcon.setSize(130, 120);
        omahaIcon.setSize(130, 120);
        holdemIcon.setPosition(pos.x+20, pos.y-10, Align.center);
        omahaIcon.setPosition(pos.x+180, pos.y-10, Align.center);

        pokerCheckList.addActor(holdemIcon);
        pokerCheckList.addActor(omahaIcon);

        Label holdem = new Label("Hold'em", textStyleBold);
        holdem.setFontScale(.5f);
        holdem.setPosition(pos.x+55, pos.y-85, Align.center);
        pokerCheckList.addActor(holdem);
        Label omaha = new Label("Omaha", textStyleBold);
        omaha.setFontScale(.5f);
        omaha.setPosition(pos.x+220, pos.y-85, Align.center);
        pokerCheckList.addActor(omaha);


        holdemIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The popup is closed before the variant screen opens. The choice itself happens
                // later, in OnClick.
                pokerCheckList.remove();
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener()
                {
                    @Override
                    public void OnClick()
                    {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // The current championat flag is copied into the agreed at click time, so
                        // a change made after the popup was built is still applied.
                        gdxGame.settings.holdemAgreed.championat = gdxGame.settings.internetChampionat;
                        ShowCreateGameList(4, 6, gdxGame.settings.holdemAgreed);
                    }
                }, cSettings.GAME_TYPE.HOLDEM);
            }
        });


        omahaIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                pokerCheckList.remove();
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener()
                {
                    @Override
                    public void OnClick()
                    {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.omahaAgreed.championat = gdxGame.settings.internetChampionat;
                        ShowCreateGameList(4, 6, gdxGame.settings.omahaAgreed);
                    }
                }, cSettings.GAME_TYPE.OMAHA);

            }
        });
    }

    /**
     * The popup is built lazily on first use and the same Group is reused, so its positions come
     * from the rooms list as it was on the first call.
     */
    void ShowCheckPoker()
    {
        if (pokerCheckList == null) InitCheckPokerList();
        stage.addActor(pokerCheckList);
    }

    /**
     * Asks for the stack to bring to a poker room, then sends the create request with the options
     * read from the create-game list. The agreed must be a PokerAgreed, or the cast in confirm
     * throws.
     */
    void CreateServerRoomMaxGold(BaseAgreed agreed, int gameID)
    {

        // A negative stackSize marks "not set yet", so the prompt starts at the full gold balance.
        if (gdxGame.settings.stackSize < 0)
            gdxGame.settings.stackSize = goldPoints;

        ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSize), 7, new TextPromptListener()
        {
            @Override
            public void confirm(String valueStr)
            {
                try
                {
                    // The entered stack is capped at the player's gold. With goldPoints 500, "800"
                    // gives 500 and "300" gives 300.
                    gdxGame.settings.stackSize = Math.min(Integer.valueOf(valueStr), goldPoints);
                } catch (Exception ex)
                {
                    // Text that does not parse resets the stack to the full gold and returns, so
                    // no create request is sent for this attempt.
                    if (gdxGame != null)
                        gdxGame.settings.stackSize = goldPoints;
                    ex.printStackTrace();
                    return;
                }
                // Zero or a negative entry also falls back to the full gold. With goldPoints 500,
                // "0" gives 500. The result is written to maxGold on the agreed that gets sent.
                if (gdxGame.settings.stackSize <= 0)
                    gdxGame.settings.stackSize = goldPoints;
                ((PokerAgreed) agreed).maxGold = gdxGame.settings.stackSize;

                cSocketMessage.CreateNewGameMessageAddition messageAddition = new cSocketMessage.CreateNewGameMessageAddition();

                messageAddition.agreed = agreed;
                messageAddition.gold = gdxGame.createGold;

                // Only a server game registers the connection. Otherwise the request is flagged as
                // unregistered.
                messageAddition.unregisterConnect = !gdxGame.settings.internetServerGame;

                // the option toggles keep their state in the icons' alpha
                float kubik = createGameListKubik.getColor().a;
                messageAddition.randomPlaces = kubik == 1;
                float lampa = createGameListLampa.getColor().a;
                // The hint flag is set when the lamp icon is dimmed, which is the reverse of the
                // dice icon, where full alpha turns random places on.
                messageAddition.hint = lampa < 1;


                gdxGame.settings.oneGameHideVisualCardHint = messageAddition.hint;

                // The cast truncates the alpha, so blitz is 1 only when the rocket icon's alpha is
                // exactly 1.0. Any dimmed value such as 0.5 gives 0.
                messageAddition.specParam2 = (int) createGameListRocket.getColor().a;

                gdxGame.settings.oneGameBlitz = messageAddition.specParam2 == 1;

                // Any non-empty password makes the room private and sends that text as its
                // password.
                if (createGameListPassword.getText().length > 0)
                {
                    messageAddition.pass = createGameListPassword.getText().toString();
                    messageAddition.privateGame = true;
                }

                if (gdxGame.netClient != null) gdxGame.netClient.SendObject(messageAddition);

                // The gold amount is remembered per game only for server games. gameID must be a
                // valid index into gamesPrices.
                if (gdxGame.settings.internetServerGame)
                {
                    gdxGame.settings.gamesPrices[gameID] = gdxGame.createGold;
                    gdxGame.settings.save();
                }
            }

            // Cancelling sends nothing and keeps whatever stackSize held before the prompt.
            @Override
            public void cancel()
            {

            }
        });
    }

    void InitGoldPurchases(Image dialog, float textPos)
    {
        // The loop runs over GdxGame.goldNum, so buyGold must have at least that many entries. A
        // null entry is skipped but still uses its row slot, which leaves a gap in the list.
        for (int i = 0; i < GdxGame.goldNum.length; i++)
        {
            final buyGoldInfo info = buyGold[i];

            if (info == null)
                continue;

            Image purch = new Image(gdxGame.assets.ninePatch);
            // Rows step down by 85 and are 70 tall, leaving a 15 gap. For example, row 2 sits at
            // textPos - 210.
            SetImageBounds(purch,  dialog.getX(Align.left)+30,  textPos -40  - i*85, 600,  70,   Align.left);
            purch.addListener(new ClickListener()
            {
                @Override public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);

                    // The list closes as soon as a row is chosen, before the purchase starts.
                    goldList.remove();


                    // Server name and ID are read at click time and captured, so the transaction
                    // callback reports the account that was active when the row was tapped, even
                    // if settings change before the store answers.
                    final String name = gdxGame.settings.internetServerName;
                    final int id = gdxGame.settings.internetServerID;

                    final GdxGame gm = gdxGame;

                    CreatePurchaseMessages();
                        gdxGame.PurchaseItem(info.sku, new GdxGame.TransactionListener() {
                            @Override
                            public void OnTransaction(Transaction transaction) {



                                if  (Gdx.app.getType() == Application.ApplicationType.iOS)
                                {
                                    // The iOS message is built once and then reused: account ID,
                                    // package and player name are fixed on the first transaction,
                                    // and only the product and transaction fields are overwritten
                                    // on later ones.
                                    if (gm.msgPurchaseIOS == null)
                                    {
                                        gm.purchaseAccountID = id;

                                        gm.msgPurchaseIOS = new cSocketMessage.CheckPurchaseIOS();

                                        gm.msgPurchaseIOS.packageName = "org.example.cardapp";
                                        gm.msgPurchaseIOS.plName = name;
                                    }

                                    gm.msgPurchaseIOS.productId = info.sku;
                                    gm.msgPurchaseIOS.token = transaction.getRequestId();
                                    gm.msgPurchaseIOS.json  = transaction.getTransactionDataSignature();
                                    gm.msgPurchaseIOS.add   = transaction.getTransactionData();

                                    // The purchase is saved before sending, so it is kept even
                                    // when there is no network client to send it through.
                                    gm.SavePurchase();

                                    if (gm.netClient != null)
                                        gm.netClient.SendObject(gm.msgPurchaseIOS);

                                }
                                else
                                {
                                    gm.purchaseAccountID = id;

                                        // Unlike the iOS branch, Android builds a fresh message
                                        // for every transaction.
                                        gm.msgPurchaseAndroid = new cSocketMessage.cCheckPurchase();

                                    gm.msgPurchaseAndroid.packageName = "org.example.cardapp";
                                    // RuStore builds prefix the SKU with "rustore@", so the server
                                    // sees "rustore@" + sku rather than the bare store ID.
                                    gm.msgPurchaseAndroid.productId   = (gdxGame.RuStoreVersion    ? "rustore@"  : "")+  info.sku;
                                    gm.msgPurchaseAndroid.tokenId     = transaction.getRequestId();

                                    gm.sendPurchaseEvent(transaction,
                                            gm.GetPurchaseInfoObject(info.sku));

                                    // Saved before the send attempt, so a missing connection does
                                    // not lose the purchase.
                                    gm.SavePurchase();

                                    if (gm.netClient != null)
                                    {
                                        Gdx.app.log("Purchase", "Try send to server");
                                        gm.netClient.SendObject(gm.msgPurchaseAndroid);
                                        Gdx.app.log("Purchase", "Send to server");
                                    }
                                    else
                                    {
                                        Gdx.app.log("Purchase", "Error send to server");
                                    }

                                }


                            }

                            @Override
                            public void OnTransactionYoumany(Information information, String item, String requestId)
                            {
                                if (gm.netClient != null)
                                {
                                    Gdx.app.log("Purchase", "Try send to server");
                                    // The price is sent as the string form of the store's double
                                    // value.
                                    gm.netClient.SendObject(new cSocketMessage.YoumoneyPurchase(item, String.valueOf(information.getPriceAsDouble()), requestId));
                                    Gdx.app.log("Purchase", "Send to server");
                                }
                                else
                                {
                                    Gdx.app.log("Purchase", "Error send to server");
                                }

                            }
                        });



                    // Sent from the click handler itself, not from the transaction callbacks, so
                    // it goes out on every tap whether or not the purchase completes.
                    cSocketMessage.cMessageOK ok = new cSocketMessage.cMessageOK();
                    ok.id = 19991;
                    if (gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(ok);
                }
            });
            goldList.addActor(purch);

            Label val = CreateLabel(GdxGame.goldNum[i], gdxGame.segoeFont, textColor,  purch.getX(Align.left) + 20,   purch.getY(Align.center), 0.5f, 0.6f, Align.left);
            // Labels and icons ignore touches so that taps fall through to the row image that
            // carries the purchase listener.
            val.setTouchable(Touchable.disabled);
            goldList.addActor(val);

            Image gold = CreateImage(goldRegion, purch.getX(Align.left) + 140, val.getY(Align.center) - 5, 77,  53,  Align.left,  null);
            gold.setTouchable(Touchable.disabled);
            goldList.addActor(gold);

            Label text = CreateLabel("- "+info.purchInfo, gdxGame.segoeFont, textColor,   20 + gold.getX(Align.right),   purch.getY(Align.center)    ,   0.5f, 0.6f,  Align.left);
            text.setTouchable(Touchable.disabled);
            goldList.addActor(text);

        }

    }

    void CreateUpdateDialog()
    {
        // All language arrays are ordered Russian, Ukrainian, English and indexed by
        // settings.language, so the index must be 0..2.
        String[] message =
                {
                        "Открыть страницу приложения?",
                        "Відкрити сторінку програми?",
                        "Open the application page?",
                };

        updateDialog = new cSimpleDialog(this, message[gdxGame.settings.language]);
        updateDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language], new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                final String iosURL  = "https://apps.apple.com/ru/app/%D0%BA%D0%B0%D1%80%D1%82%D0%BE%D1%87%D0%BD%D1%8B%D0%B5-%D0%B8-%D0%BD%D0%B0%D1%81%D1%82%D0%BE%D0%BB%D1%8C%D0%BD%D1%8B%D0%B5-%D0%B8%D0%B3%D1%80%D1%8B/id0000000000";
                final String andURL  = "https://play.google.com/store/apps/details?id=org.example.cardapp";

                if  (Gdx.app.getType() == Application.ApplicationType.iOS)
                {
                    Gdx.net.openURI(iosURL);
                }
                else
                    Gdx.net.openURI(andURL);
            }
        }, false, 1.1f);



        updateDialog.AddButton(new String[]{"Нет", "Немає", "No"}[gdxGame.settings.language]);

    }


    void ShowBonusInfo(cSocketMessage.cLastBonusInfoNew bonus)
    {
        // A single group is reused. Detaching it and then clearing its children before rebuilding
        // keeps popups from stacking.
        if (bonusInfo != null)
        {
            bonusInfo.remove();
            bonusInfo.clear();
        }
        else
            bonusInfo = new Group();

        Image fade = CreateImage("universal/dialogFadeBack.png");
        fade.setSize(GetScreenWidth(), GetScreenHeight());
        fade.setColor(1, 1, 1, 0.2f);
        // Tapping the dimmed background or the plate closes the popup.
        fade.addListener(new RemoveListener(bonusInfo));

        bonusInfo.addActor(fade);

        Image image = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
        image.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
        image.addListener(new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                bonusInfo.remove();
            }
        });
        image.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
        bonusInfo.addActor(image);

        // bonus.text must have an entry for every language index. text2 is optional.
        bonusInfo.addActor(CreateLabel(bonus.text[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -30,   0.7f, 0.7f, Align.center));

        if (bonus.text2 != null)
        {
            bonusInfo.addActor(CreateLabel(bonus.text2[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -100,   0.55f, 0.55f, Align.center));
        }

        // Offsets are measured down from the plate's top edge: 30, 100, 180 and 250.
        bonusInfo.addActor(CreateLabel(bonus.diamonds ? diamonds[GetLang()] : gold[GetLang()], gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -180,   0.8f, 0.8f, Align.center));
        bonusInfo.addActor(CreateLabel(String.valueOf(bonus.num), gdxGame.segoeFont, Color.GREEN, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y/2) -250,   0.7f, 0.7f, Align.center));

        stage.addActor(bonusInfo);

    }


    // Handles the service chat commands "@removemsg" and "@clearchat"; returns true if the message was one of them
    boolean CheckRemoveMessage(cSocketMessage.PlayerSendStrMessageNew send)
    {
        // Both commands are exactly 10 characters, so shorter text can never match.
        if (send.message.length() < 10)
            return false;

        if (send.message.charAt(0) != '@')
            return false;

        String line = send.message.substring(0, 10);

        if (line.equals("@removemsg"))
        {
            // Expected form: "@removemsg(42)1700000000". Here lineID is "42" (from index 11 up to
            // ')') and lineStamp is everything after ')'.
            int pos2 = send.message.indexOf(")");
            // Malformed commands still return true, so a service command is never shown as an
            // ordinary chat line.
            if (pos2 < 0)
                return true;

            String lineID = send.message.substring(11, pos2);
            String lineStamp = send.message.substring(pos2 + 1);

            if (lineID.length()==0)
                return true;

            try
            {
                // Parse failures are only logged; the command is still consumed.
                RemoveChatString(Integer.valueOf(lineID), Long.valueOf(lineStamp));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }

        if (line.equals("@clearchat"))
        {
            try
            {


                // After a removal the index steps back so slot i is tested again. The bound
                // numBigChatStrings is re-read on every pass.
                for (int i=0; i<numBigChatStrings; i++)
                    if (bigChatStrings[i].time < send.time )
                    {
                        RemoveBigChatString(i);
                        i--;
                    }

                for (int i=0; i<smallChatStrings.length; i++)
                    if (smallChatStrings[i].time < send.time)
                        RemoveSmallChatString(i);


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }

        return false;
    }



    static class KlondikeSendListener implements TextPromptListener
    {
        GdxGame game;
        int gold;

        KlondikeSendListener(GdxGame game,  int gold)
        {
            this.game = game;
            this.gold = gold;
        }
        /**
         * Bad input falls back to 20, and any entry is raised to at least 20 and then capped at
         * 100: "5" becomes 20 and "250" becomes 100.
         */

        @Override
        public void confirm(String text)
        {
            try
            {
                // The typed bet is clamped to 20..100. For example, "5" becomes 20, "250" becomes
                // 100, and non-numeric text becomes 20.
                game.settings.stackSizeKlondike =  Math.max(Integer.valueOf(text), 20);
            }
            catch (Exception e)
            {
                game.settings.stackSizeKlondike  = 20;

                e.printStackTrace();
            }

            if (game.settings.stackSizeKlondike <=0)
                game.settings.stackSizeKlondike  = Math.min(gold,  100);

            game.settings.stackSizeKlondike  = Math.min(game.settings.stackSizeKlondike, 100);

            if (game.netClient != null)
            {
                game.netClient.SendObject(new cSocketMessage.RunKlondikeMessage(game.settings.stackSizeKlondike, 1));
            }
        }

        @Override
        public void cancel()
        {

        }
    }


    static class RusPokerSendListener implements TextPromptListener
    {
        GdxGame game;
        int gold;

        RusPokerSendListener(GdxGame game,  int gold)
        {
            this.game = game;
            this.gold = gold;
        }
        /**
         * Same rules as the Klondike prompt but with a cap of 500: "abc" becomes 20 and "900"
         * becomes 500.
         */

        @Override
        public void confirm(String text)
        {
            try
            {
                // The typed stack is clamped to 20..500. For example, "3" becomes 20, "900"
                // becomes 500, and non-numeric text becomes 20.
                game.settings.stackSizeRusPoker =  Math.max(Integer.valueOf(text), 20);
            }
            catch (Exception e)
            {
                game.settings.stackSizeRusPoker  = 20;

                e.printStackTrace();
            }

            if (game.settings.stackSizeRusPoker <=0)
                game.settings.stackSizeRusPoker  = Math.min(gold,  500);

            game.settings.stackSizeRusPoker  = Math.min(game.settings.stackSizeRusPoker, 500);

            if (game.netClient != null && game.settings.stackSizeRusPoker >=3)
            {
                game.netClient.SendObject(new cSocketMessage.RunRusPokerMessage(game.settings.stackSizeRusPoker));
            }
        }

        @Override
        public void cancel()
        {

        }
    }

    void ShowKlondikeDialog()
    {
        // A stored bet is reset only when it is non-positive or above current gold. For example, 0
        // stored with 1000 gold gives 300. The listener still caps the confirmed value at 100.
        if (gdxGame.settings.stackSizeKlondike <= 0 || gdxGame.settings.stackSizeKlondike > goldPoints)
            gdxGame.settings.stackSizeKlondike = Math.min(goldPoints, 300);

        ShowSimpleEnterOneLineDialogNew(enterBetStr[gdxGame.settings.language], String.valueOf(gdxGame.settings.stackSizeKlondike), 7, new KlondikeSendListener(gdxGame, goldPoints));
    }

    void ShowRusPokerDialog()
    {
        // Same reset rule as Klondike, with a cap of 500. For example, 800 stored with 600 gold
        // gives 500.
        if (gdxGame.settings.stackSizeRusPoker <= 0 || gdxGame.settings.stackSizeRusPoker > goldPoints)
            gdxGame.settings.stackSizeRusPoker = Math.min(goldPoints, 500);

        ShowSimpleEnterOneLineDialogNew(enterStackStr, String.valueOf(gdxGame.settings.stackSizeRusPoker), 7, new RusPokerSendListener(gdxGame, goldPoints));
    }

    void InitAvatarDialog()
    {
        avatarDialog = new cSimpleDialog(this, new String[]{"Аватар", "Аватар", "Avatar"}[GetLang()], textColor, 1.5f);
        avatarDialog.removable = true;

        avatarDialog.AddButton(new String[]{"Удалить", "Видалити", "Remove"}[GetLang()], new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y)
            {

                if (gdxGame.netClient != null)
                {
                    gdxGame.netClient.SendObject(new cSocketMessage.cRemoveAvatar());
                }

                cInternetProfile profile = GetActiveProfile();
                // The server is always told to remove the avatar. The local avatar is cleared only
                // when the open profile is the player's own.
                if (profile != null && profile.data.id == selfProfile.id)
                {
                    profile.profileAvatar.remove();
                    profile.profileAvatar.clear();
                    profile.profileAvatar.setVisible(false);

                    if (profile.profileAvatarTexture != null)
                    {
                        profile.profileAvatarTexture.dispose();
                        // The texture is nulled after disposal so a later removal does not dispose
                        // it again.
                        profile.profileAvatarTexture = null;
                    }
                }
            }
        }, false, 1.5f, 1);

        avatarDialog.AddButton(new String[]{"Поменять", "Поміняти", "Change"}[GetLang()], new ClickListener(){
            @Override public void clicked(InputEvent event, float x, float y)
            {
                try
                {
                    gdxGame.openGallery(new IActivityRequestHandler.ImagePickListener() {
                        @Override
                        public void SelectedImage(byte[] rawImage)
                        {
                            OnSelectAvatar(rawImage);

                        }
                    });
                }
                catch (Exception e)
                {
                    gdxGame.LogException(e);
                }
            }
        }, false, 1.5f, 1);

    }

    void OnSendMoney(boolean gold, int count, String name)
    {
        try
        {
            // A new group is built on every call. Only the close button removes it; the fade does
            // not.
            final Group presentInfo = new Group();

            Image image = CreateImage("universal/dialogFadeBack.png");
            image.setSize(GetScreenWidth(), GetScreenHeight());
            image.setColor(1, 1, 1, 0.6f);
            presentInfo.addActor(image);

            Image screenFade = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
            screenFade.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
            screenFade.setPosition(listSkrebkaPos.x, listSkrebkaPos.y - 100, Align.center);
            presentInfo.addActor(screenFade);

            Image close = CreateImage(closeButtonRegion);
            close.setSize(80, 80);
            // Places the close button near the plate's top-right corner, 80 in from the right
            // edge.
            close.setPosition(listSkrebkaPos.x + (listSkrebkaSize.x / 2) - 80, listSkrebkaPos.y + (listSkrebkaSize.y / 2) - 150, Align.center);
            close.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);
                    presentInfo.remove();
                }
            });
            presentInfo.addActor(close);

            presentInfo.addActor(CreateLabel(new String[]{"Отправлено", "Надіслано", "Sent"}[GetLang()], gdxGame.segoeFont, Color.BLACK, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 2) - 130, 0.8f, 0.8f, Align.center));

            presentInfo.addActor(CreateLabel(new String[]{"к ", "до ", "to "}[GetLang()] + name, gdxGame.segoeFont, textColor, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 2) - 200, 0.55f, 0.55f, Align.center));


            Image img = gold ? CreateImage(goldRegion) : CreateImage(diamondRegion);
            SetImageBounds(img, listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 8.1f) - 100, 300, 200, Align.center);
            presentInfo.addActor(img);

            presentInfo.addActor(CreateLabel("x" + count, gdxGame.segoeFont, textColor, 110 + listSkrebkaPos.x, listSkrebkaPos.y + (listSkrebkaSize.y / 8.1f) - 160, 1.0f, 1.0f, Align.center));

            stage.addActor(presentInfo);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	void OnReceivePresent(String presentIndex, final String fromWho, final int autorID){
		try {
			int index = Integer.valueOf(presentIndex);
			// Only indices in [0, numPresents) are regular presents. Out-of-range values are shown
			// only when they exceed 1000000000; anything else is dropped without a message.
			if (index<0 || index>=numPresents) {
				// values above 1000000000 encode a diamond or gold transfer
				if(index>1000000000){
					// After this subtraction the value is the transferred amount. Values above
					// 100000 take the gold branch.
					index-=1000000000;
					boolean isGold = false;
					if(index>100000) {
						index-=1000000000;
						isGold = true;
					}
					final Group presentInfo = new Group();

					Image fonInfoSkrebka = CreateImage("universal/dialogFadeBack.png");
					fonInfoSkrebka.setSize(GetScreenWidth(), GetScreenHeight());
					fonInfoSkrebka.setColor(1, 1, 1, 0.2f);
					presentInfo.addActor(fonInfoSkrebka);

					Image skrebka = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
					skrebka.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
					skrebka.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
					presentInfo.addActor(skrebka);
					Image closeButton = CreateImage(closeButtonRegion);
					closeButton.setSize(80, 80);
					closeButton.setPosition(listSkrebkaPos.x + listSkrebkaSize.x / 2 - 80, listSkrebkaPos.y + listSkrebkaSize.y / 2 - 50,
							Align.center);
					closeButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							presentInfo.remove();
						}
					});
					presentInfo.addActor(closeButton);
					Label labelPresent = CreateLabel(new String[]{"Подарок",
							"Подарунок",
							"Present"}[GetLang()], gdxGame.segoeFont, Color.BLACK,
							listSkrebkaPos.x, listSkrebkaPos.y + listSkrebkaSize.y / 2 - 30,
							0.8f, 0.8f, Align.center);
					presentInfo.addActor(labelPresent);
					Label labelFrom = CreateLabel(new String[]{"от ",
							"от ",
							"from "}[GetLang()] + fromWho, gdxGame.segoeFont, textColor,
							listSkrebkaPos.x, listSkrebkaPos.y + listSkrebkaSize.y / 2 - 100,
							0.55f, 0.55f, Align.center);
					presentInfo.addActor(labelFrom);

					Image icon;
					if(isGold){
						icon = CreateImage(goldRegion);
					}
					else
						icon = CreateImage(diamondRegion);
					SetImageBounds(icon, listSkrebkaPos.x, listSkrebkaPos.y + listSkrebkaSize.y / 8.1f, 300, 200, Align.center);
					presentInfo.addActor(icon);

					Label labelKol = CreateLabel("x"+index, gdxGame.segoeFont, textColor,
							listSkrebkaPos.x+110, listSkrebkaPos.y + listSkrebkaSize.y / 8.1f - 60,
							1f, 1f, Align.center);
					presentInfo.addActor(labelKol);

					stage.addActor(presentInfo);

				}
				return;
			}

			final Group presentInfo = new Group();

			Image fonInfoSkrebka = CreateImage("universal/dialogFadeBack.png");
			fonInfoSkrebka.setSize(GetScreenWidth(), GetScreenHeight());
			fonInfoSkrebka.setColor(1,1,1,0.2f);
			presentInfo.addActor(fonInfoSkrebka);

			Image skrebka = CreateImage("universal/listSkrebka.png", 0, 0, 512, 311);
			skrebka.setSize(listSkrebkaSize.x, listSkrebkaSize.y);
			skrebka.setPosition(listSkrebkaPos.x, listSkrebkaPos.y, Align.center);
			presentInfo.addActor(skrebka);
			Image closeButton = CreateImage(closeButtonRegion);
			closeButton.setSize(80, 80);
			closeButton.setPosition(listSkrebkaPos.x +listSkrebkaSize.x/2-80, listSkrebkaPos.y+listSkrebkaSize.y/2-50, Align.center);
			closeButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					presentInfo.remove();
				}
			});
			presentInfo.addActor(closeButton);
			Label labelPresent = CreateLabel(new String[]{"Подарок",
					"Подарунок",
					"Present"}[GetLang()], gdxGame.segoeFont, Color.BLACK,
					listSkrebkaPos.x, listSkrebkaPos.y+listSkrebkaSize.y/2-30,
					0.8f, 0.8f, Align.center);
			presentInfo.addActor(labelPresent);
			Label labelFrom = CreateLabel(new String[]{"от ",
					"от ",
					"from "}[GetLang()]+fromWho, gdxGame.segoeFont, textColor,
					listSkrebkaPos.x, listSkrebkaPos.y+listSkrebkaSize.y/2-100,
					0.55f, 0.55f, Align.center);
			// Tapping the sender's name requests that player's account data and shows the busy
			// icon until the reply arrives. The transfer popup has no such link.
			labelFrom.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(autorID));
					stage.addActor(animateIcon);
				}
			});
			labelFrom.setTouchable(Touchable.enabled);
			presentInfo.addActor(labelFrom);

			// Presents 0 to 14 come from the first sheet and later ones from the second, offset by
			// 16. The index is then shifted by one and laid out four cells per row in 256-pixel
			// cells. For example, index 5 becomes 6, giving row 1, column 2, region (512, 256).
			String src;
			if(index<15)
				src = "internetRes/presents.png";
			else {
				src = "internetRes/presents2.png";
				index-=16;
			}
			index++;
			int coly = index/4;
			int colx = index-coly*4;

			Image present = CreateImage(src,
					colx * 256, coly * 256, 256, 256);
			SetImageBounds(present, listSkrebkaPos.x, listSkrebkaPos.y+listSkrebkaSize.y/8.1f, 200, 200, Align.center);
			presentInfo.addActor(present);

			stage.addActor(presentInfo);


		}catch (Exception e){
			gdxGame.LogException(e);
		}
	}

	public void ShowAllPresents(Group gr){
		stage.addActor(gr);
		gr.setVisible(true);
	}

	public void ShowSelectPresentDialog(int idChat){

		// The backdrop is added before the presents so the presents draw on top.
		// currentActiveCheck records which panel is open.
		stage.addActor(baseSettingsCheckList);
		stage.addActor(allPresents);
		currentActiveCheck = allPresents;
	}

	void InitPresents(){
		allPresents = new Group();

		float presentsWidth = bigChatSize.x/6.7f;
		float presentsHeight = presentsWidth*1f;
		Vector2 presentsSize = new Vector2(presentsWidth, presentsHeight);
		float presentsX = bigChatPos.x-bigChatSize.x/2 + presentsSize.x/1.4f;
		float presentsY = GetScreenHeight()-presentsSize.y/2;

		float addPresentX = presentsWidth*0.9f;
		float addPresentY = presentsHeight*0.95f;
		// On screens wider than 1.77 the presents and row spacing shrink. Positions along the row
		// keep the unshrunk spacing.
		if(GdxGame.screenAspect>1.77f){
			presentsSize.x*=0.8f;
			presentsSize.y*=0.8f;
			addPresentY*=0.76f;
		}
		int num = 0;
		int numPresentItem = 0;
		Vector2[] presentsPositions = new Vector2[numPresents];
		// seven presents per row
		while (num<numPresents){
			// Row is num/7 and column is the running counter, which wraps at 7. For example,
			// present 9 lands in row 1, column 2.
			presentsPositions[num] = new Vector2(presentsX+addPresentX * numPresentItem, presentsY-addPresentY * (num/7));
			numPresentItem++;
			if(numPresentItem>=7){
				numPresentItem=0;
			}
			num++;
		}

		final Image[] presents = new Image[numPresents];
		String src;
		num = 0;
		Color textColor = new Color(0.9f, 0.85f, 0, 1);
		while (num<numPresents) {
			int ind;
			if(num<15) {
				src = "internetRes/presents.png";
				ind = num;
			}
			else {
				src = "internetRes/presents2.png";
				ind = num-16;
			}
			ind++;
			int coly = ind/4;
			int colx = ind-coly*4;
			presents[num] = CreateImage(src, colx*256, coly*256, 256, 256);
			SetImageBounds(presents[num],presentsPositions[num].x, presentsPositions[num].y, 160, 160, Align.center);
			final byte id = (byte) num;
			presents[num].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					ShowSimpleQuestionDialog(new String[]{"Отправить подарок?",
							"Відправити подарунок?",
							"Send a gift?"}[GetLang()], new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							// The picker is closed before the checks, so it closes even when the
							// send is dropped for lack of a profile, a client or 500 gold.
							baseSettingsCheckList.remove();
							allPresents.remove();
							currentActiveCheck = null;

							cInternetProfile profile = GetActiveProfile();
							if(profile==null)
								return;

							if(gdxGame.netClient==null)
								return;

							// 500 matches the price label shown under every present.
							if(goldPoints<500){
								return;
							}

							cSocketMessage.PlayerSendPrivateMessage out = new cSocketMessage.PlayerSendPrivateMessage();
							out.time = System.currentTimeMillis();
							out.receiveID = profile.data.id;
							out.autorName = gdxGame.settings.internetServerName;
							// The present index goes out as a private chat message with this
							// prefix. The receiver decodes it in OnReceivePresent.
							out.message = "@$$@"+id;
							if(gdxGame.netClient!=null) {
								gdxGame.netClient.SendObject(out);
								gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(profile.data.id));
								stage.addActor(animateIcon);
							}
						}
					});
				}
			});
			allPresents.addActor(presents[num]);

			Image listochek = CreateImage("universal/listochek.png", 0, 0, 512, 205);
			Vector2 pricePosition = new Vector2(presentsPositions[num]);
			pricePosition.y-=presentsSize.y/2.5f;
			pricePosition.y+=10;
			SetImageBounds(listochek, pricePosition.x, pricePosition.y-10, presentsSize.x-70,
					(presentsSize.x-70)/2, Align.center);
			listochek.setColor(Color.WHITE);
			allPresents.addActor(listochek);

			Label price = CreateLabel("500", gdxGame.segoeFontBold, textColor, pricePosition, 0.55f, Align.center);
			allPresents.addActor(price);

			num++;
		}

	}

	Label AddMoneyButton(float x, float y, Vector2 vec, TextureRegion region, Color textColor, ClickListener listener){
		Image imp = CreateImage("universal/button.png");
		imp.setSize(vec.x, vec.y);
		imp.setPosition(x, y, Align.right | Align.top);
		if(listener!=null) {
			imp.setTouchable(Touchable.enabled);
			imp.addListener(listener);
		}
		stage.addActor(imp);


		Image ico = CreateImage(region);
		Vector2 vecCount = new Vector2(vec.y*1.3f, vec.y*0.85f);
		Vector2 vecCountPos = new Vector2(x-10, y);
		ico.setSize(vecCount.x, vecCount.y);
		// The icon sits 10 units left of the button's right edge, centered vertically on it. The
		// counter label sits left of the icon.
		ico.setPosition(vecCountPos.x, imp.getY(Align.center), Align.right);
		// Icon and label ignore touches so clicks reach the button underneath.
		ico.setTouchable(Touchable.disabled);
		stage.addActor(ico);

		Label moneyLabel = new Label("0", new Label.LabelStyle(gdxGame.segoeFontBold, textColor));
		moneyLabel.setAlignment(Align.right, Align.right);
		moneyLabel.setFontScale(GdxGame.screenAspect*0.3f, GdxGame.screenAspect*0.3f);
		moneyLabel.setSize(GdxGame.screenAspect*50, GdxGame.screenAspect*25);
		moneyLabel.setPosition(vecCountPos.x-vecCount.x, imp.getY(Align.center), Align.right);
		moneyLabel.setTouchable(Touchable.disabled);

		stage.addActor(moneyLabel);

		// The caller updates this label's text with the balance. It starts at "0".
		return moneyLabel;
	}
	public void SendDiamonds(int id, int numDiamonds, String name){
		cSocketMessage.SendDiamondMessage out = new cSocketMessage.SendDiamondMessage();
		out.id = id;
		out.num = numDiamonds;
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(out);

		// The transfer itself goes first. This chat message only makes the receiver show the
		// amount.
		cSocketMessage.PlayerSendPrivateMessage pout = new cSocketMessage.PlayerSendPrivateMessage();
		pout.time = System.currentTimeMillis();
		pout.receiveID = id;
		pout.autorName = gdxGame.settings.internetServerName;
		// The chat text carries 1000000000 plus the count, which OnReceivePresent reads as a
		// transfer rather than a present index. For example, 25 diamonds are sent as
		// "@$$@1000000025" and shown as "x25".
		pout.message = "@$$@"+(1000000000+numDiamonds);
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(pout);
		}
	/**
	 * Unlike SendDiamonds, no chat message is sent, so the receiver gets no popup from here.
	 */
	public void SendGold(int id, int numDiamonds, String name){
		cSocketMessage.SendGoldToIDMessage out = new cSocketMessage.SendGoldToIDMessage();
		out.id = id;
		out.num = numDiamonds;
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(out);
	}

	void ShowChangeDiamondDialog(){
		ShowSimpleEnterOneLineDialogNew(changeStr, String.valueOf(diamondPoints), 7, new TextPromptListener() {
			@Override
			public void confirm(String text) {
				try {
					// Non-numeric input is caught and nothing is sent.
					int id = Integer.valueOf(text);
					if(gdxGame.netClient!=null)
						gdxGame.netClient.SendObject(new cSocketMessage.ChangeDiamondMessage(id));
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		});
	}

	void SendStiker(int id, int pack, int stiker){
		String filestr = "stiker_"+pack+"_"+stiker+".png";
		FileHandle fh = Gdx.files.local(filestr);
		// Tells the server whether this device lacks a saved copy of the sticker image.
		boolean isNeedToLoad = !fh.exists();
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(new cSocketMessage.SendStikerMessageNew(id, pack, stiker, isNeedToLoad));
	}
	void SendStiker(int id, cSocketMessage.cShowStiker stiker){
		String filestr = "stiker_"+stiker.pack+"_"+stiker.stiker+".png";
		FileHandle fh = Gdx.files.local(filestr);
		boolean isNeedToLoad = !fh.exists();
		if(gdxGame.netClient!=null)
			gdxGame.netClient.SendObject(new cSocketMessage.SendStikerMessageNew(id, stiker.pack, stiker.stiker, isNeedToLoad));
	}

	boolean AddPrivateMessage(String str, long time, int autorID, String profileUrl, boolean fromMe){
		boolean res = prvChatList.AddStr(str, time, autorID, profileUrl, fromMe);
		// A message for the open chat refreshes it. An incoming one is also acknowledged by time
		// and author so the server can mark it received. A message for any other chat animates the
		// mail button instead.
		if(res && activeChat!=null && activeChat.friendId ==autorID){
			activeChat = prvChatList.GetChat(activeChat.friendId, activeChat.friendName);
			ShowChat(prvChatList.GetChatInfo( activeChat.friendId, activeChat.friendName));
			if(!fromMe) {
				cSocketMessage.ReceivePrivateMessage ms = new cSocketMessage.ReceivePrivateMessage();
				ms.time = time;
				ms.autorID = autorID;
				if (gdxGame.netClient != null)
					gdxGame.netClient.SendObject(ms);
			}
		}else if(!res) {
			gdxGame.FirebaseLog("Error add private message", "internet server ", "");
			gdxGame.LogExceptionMsg("Don't add private STR");
		}else {
			AnimateMailButton();
		}
		// The chat list is redrawn only while it is shown on this stage.
		if(chatsList!=null && chatsList.getStage() == stage) {
			ShowAllChatsList();
		}
		return res;
	}

	public ArrayList<String> ParseItems(String items){
		ArrayList<String> goods = new ArrayList<>();
		// Spaces are stripped first. A string without any bar yields an empty list.
		String all = items.replaceAll(" ","");
		if(all.contains("|")) {
			int res = AddItem(all, 0, goods);
			while (res>=0 && res<all.length()) {
				res = AddItem(all, res, goods);
			}
		}
		return goods;
	}

	/**
	 * Returns the index to resume from, or -1 when no further bar exists. Items are read as
	 * "|name|" pairs. Text outside a pair is skipped up to just past the next bar. For example,
	 * "|s1||s2|" yields s1 and s2, while an empty "||" adds nothing.
	 */
	int AddItem(String payloadString, int startIndex, ArrayList<String> payloadArray){
		int indexOneElement = -1;
		String ip = payloadString.charAt(startIndex)+"";
		if(ip.equals("|"))
		{
			int startExtract = startIndex + 1;
			indexOneElement = payloadString.indexOf("|", startExtract);
			if(indexOneElement > 0)
			{
				String idName = payloadString.substring(startExtract, indexOneElement);
				if(idName.length() > 0)
					payloadArray.add(idName);
				return indexOneElement+1;

			}else
			{
				// There is no closing bar. indexOf finds the opening bar itself, so the result
				// equals startExtract and parsing stops with -1.
				indexOneElement = payloadString.indexOf("|", startIndex) + 1;
				if(indexOneElement <= startExtract)
					return -1;
			}
		}else
		{
			indexOneElement = payloadString.indexOf("|", startIndex) + 1;
			if(indexOneElement <= startIndex)
				return -1;
		}

		return indexOneElement;
	}
	void CheckLoadStikers(){
		if(selfProfile!=null){
			ArrayList<String> stiks = ParseItems(selfProfile.accountData.items);
			// Cleared before refilling, so packs no longer listed in the profile's items
			// disappear.
			gdxGame.stikersActive.clear();
			for(String str : stiks){
				// Items starting with 's' are sticker packs, and the rest of the item is the pack
				// id. Items are never empty because AddItem skips empty names.
				if(str.charAt(0)=='s') {
					String sn = str.substring(1);
					gdxGame.stikersActive.add(sn);
				}
			}

			gdxGame.netClient.SendObject(new cSocketMessage.GetShopMessage());

		}

	}

	void SaveStikers(final cSocketMessage.StikerMessage ms){
		try {
			Integer packId = Integer.valueOf(ms.id);
			WriteToFile("stikericon" + (ms.id) + ".png", ms.icon);
			WriteToFile("stikerpresent" + (ms.id) + ".png", ms.present);

			// Both maps are updated only after both files were written. An IOException leaves them
			// unchanged.
			_stikersIcons.put(packId, ms.id);
			_stikersPacks.put(packId, ms.id);
			gdxGame.SaveIntPreference("stiker"+ms.id, ms.num);

		}catch (IOException e){
			gdxGame.LogException(e);
		}


	}
	void SaveStikersIcon(final cSocketMessage.StikerIconMessage ms){
		try {
			Integer packId = Integer.valueOf(ms.id);
			WriteToFile("stikericon" + (ms.id) + ".png", ms.icon);
			_stikersIcons.put(packId, ms.id);
			// Once every shop pack has its icon saved, the shop is requested again.
			if(numShopStikers>0 && _stikersIcons.size()==numShopStikers)
				gdxGame.netClient.SendObject(new cSocketMessage.GetShopMessage());

		}catch (IOException e){
			gdxGame.LogException(e);
		}


	}


	void WriteToFile(String fName, byte[] info) throws IOException {
		FileHandle fh = Gdx.files.local(fName);
		fh.writeBytes(info, false);
	}

	void ShowStikersList(boolean removeOnseClicke){
		if(gdxGame.stikersActive.size()==0){
			if(GetLang()==0)
				gdxGame.ShowToast("Нет стикеров");
			else if(GetLang()==1)
				gdxGame.ShowToast("Немає стікерів");
			else
				gdxGame.ShowToast("No stikers");
			return;
		}
		stikerList = new cStikersList(this, gdxGame.stikersActive, stikerPackActive, removeOnseClicke,
				new cStikersList.cStikerClickListener() {
			@Override
			public void onClick(int pack, int number) {
				if(activeChat==null)
					return;
				stikerPackActive = pack;
				SendStiker(activeChat.friendId, pack, number);
			}
			@Override
			public void onClick(cSocketMessage.cShowStiker stiker) {
				if(activeChat==null)
					return;
				SendStiker(activeChat.friendId, stiker);
			}
		}, new cStikersList.cStikerPresentNotFoundListener() {
			@Override
			public void notFound(String pack) {
				// Remembers the pack and marks that a sticker download is pending, then requests
				// the pack and shows the busy icon.
				waitStickersToMessage = true;
				stikerPackActive = Integer.valueOf(pack);
				gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerMessage(pack));
				stage.addActor(animateIcon);
			}
		});
		stage.addActor(stikerList);
	}
    /**
     * Returns the top of screenListsStack only when it is exactly a cInternetProfile; an empty
     * stack, any other entry type or a subclass gives null.
     */
    public cBaseInternetScreen.cInternetProfile GetActiveProfile() {
        if (screenListsStack.empty()) return null;
        Object o = screenListsStack.peek();
        if (o.getClass() == cInternetProfile.class) {
            return (cInternetProfile) o;
        }
        return null;
    }

    public static class cProfileVisualParam {
        public byte avatarFrame;
        public byte listAdd;
        public byte list;
    }

    /**
     * Decodes addition2 as raw bytes: byte 0 is the list index, and bytes 1 and 2 are stored one
     * higher than their index, so a stored 0 means "none" (-1). For example, bytes {2, 1, 4} give
     * list 2, listAdd 0 and avatarFrame 3.
     */
    public cProfileVisualParam ReadVisualParam(cSocketMessage.cPlayerAccountDataAddition accaddf) {
        cProfileVisualParam param = new cProfileVisualParam();
        if (accaddf == null || accaddf.accountData == null) return param;
        String string = accaddf.accountData.addition2;
        // A string shorter than three characters keeps list at 0 and sets both optional
        // decorations to -1. A null argument or null accountData returns all zeros.
        if (string.length() < 3) {
            param.listAdd = -1;
            param.avatarFrame = -1;
            return param;
        }

        byte temp[] = string.getBytes();
        param.list = temp[0];
        param.listAdd = (byte) (temp[1] - 1);
        param.avatarFrame = (byte) (temp[2] - 1);

        // list values from 0 through numProfileLists inclusive are kept; anything else falls back
        // to 0. The other two are only capped from above, to -1.
        if (param.list > gdxGame.settings.numProfileLists || param.list < 0) param.list = 0;
        if (param.listAdd >= gdxGame.settings.numProfileUzor) param.listAdd = -1;
        if (param.avatarFrame >= gdxGame.settings.numProfileFrames) param.avatarFrame = -1;
        return param;
    }

    /**
     * The loading overlay stays on stage until ShowProfile removes it or its own 10 s timer runs
     * out.
     */
    public void GetAccountInfo(int id) {
        gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
        stage.addActor(animateIcon);
    }

    void CheckStikersShop(cSocketMessage.StikerShopMessage stkMsg) {
        stikersPrice = stkMsg.price;
        numShopStikers = stkMsg.numPacks;
        boolean allExists = true;
        // A pack is recorded only when its icon exists too. Each missing icon is requested from
        // the server and keeps the shop from being built on this pass.
        for (int i = 0; i < stkMsg.numPacks; i++) {
            String prefix = String.valueOf(i);
            if (Gdx.files.local("stikericon" + prefix + ".png").exists()) {
                _stikersIcons.put(i, prefix);
                if (Gdx.files.local("stikerpresent" + prefix + ".png").exists()) {
                    _stikersPacks.put(i, prefix);
                }
            } else {
                gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerIconMessage(prefix));
                allExists = false;
            }
        }

        // the shop is created only once every sticker icon is available locally
        if (allExists) shop = new cInternetShop(this, 0);
    }

    void SendChatMessage(String message) {
        // These exact, case-sensitive commands switch the server address and persist the choice
        // instead of being sent to chat.
        if (message.equals("#localserver")) {
            cOnlineScreen.serverIP = cOnlineScreen.serverIPlocal;
            gdxGame.localServer = true;
            gdxGame.SaveBoolPreference("localserver", true);
            return;
        } else if (message.equals("#globalserver")) {
            cOnlineScreen.serverIP = cOnlineScreen.serverIPglobalNew;
            gdxGame.localServer = false;
            gdxGame.SaveBoolPreference("localserver", false);
            return;
        }

        SendStrToChat(message);
    }

    void ShowProfile(final cSocketMessage.cPlayerAccountDataAddition accaddf) {
        if (gdxGame.netClient != null)
            gdxGame.netClient.SendObject(new cSocketMessage.cGetAvatarBig(accaddf.id));

        createProfileID = accaddf.id;
        // On close, the player's own profile pushes selfProfile's account data back to the server.
        // Then the top profile's texture is disposed and the top list is closed, whichever profile
        // is currently on top.
        cProfileListCreator list = new cProfileListCreator(this, accaddf, new cProfileListCreator.cCloseListener() {
            @Override
            public void onClose() {
                if (selfProfile != null && accaddf.id == selfProfile.id) {
                    cSocketMessage.cSetAccountDataNew send = new cSocketMessage.cSetAccountDataNew();
                    send.accountData = selfProfile.accountData;
                    if (send.accountData != null && gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(send);
                }

                cInternetProfile profile = GetActiveProfile();
                if (profile != null) {
                    if (profile.profileAvatarTexture != null) {
                        profile.profileAvatarTexture.dispose();
                        profile.profileAvatarTexture = null;
                    }
                    CloseTopProfileList();
                }
            }
        });
        // The reply has arrived, so the overlay started by GetAccountInfo is taken down.
        animateIcon.remove();
        cInternetProfile profile = new cInternetProfile();
        profile.list = list;
        profile.data = accaddf;
        // Ownership of the avatar objects moves from the list to the stack entry. The close
        // callback disposes the texture through this entry, and the list keeps no reference to it.
        profile.profileAvatarTexture = list.profileAvatarTexture;
        profile.profileAvatar = list.profileAvatar;
        profile.profileAvatarFrame = list.profileAvatarFrame;
        list.profileAvatarTexture = null;
        list.profileAvatar = null;
        list.profileAvatarFrame = null;

        // The entry is pushed before the list is shown, so GetActiveProfile already sees it when
        // the list appears.
        screenListsStack.push(profile);
        stage.addActor(list);
    }

    void TestServ() {
        if (selfProfile.id != 1)
            return;

        cSocketMessage.CreateNewGameMessageHint msgNewGame = new cSocketMessage.CreateNewGameMessageHint();
        msgNewGame.agreed = gdxGame.settings.debercAgreed;
        msgNewGame.gold = 1;
        msgNewGame.unregisterConnect = false;
        msgNewGame.randomPlaces = false;
        msgNewGame.hint = true;
        gdxGame.netClient.SendObject(msgNewGame);
    }

    void TestServ2() {
        if (selfProfile == null) return;

        if (selfProfile.id == 40523) {
            cSocketMessage.ConnectToRoomMessageMaxGold send = new cSocketMessage.ConnectToRoomMessageMaxGold();
            send.id = 1;
            send.maxGold = 0;
            gdxGame.netClient.SendObject(send);
        }
    }

    void CreateAnimatedLoadingIcon() {
        // Self-removing overlay: it removes itself after 10 s on stage. remove() rewinds the
        // timer, so every later addActor starts a full 10 s again.
        animateIcon = new Group() {
            float time = 10f;

            @Override
            public void act(float delta) {
                super.act(delta);
                if ((time -= delta) <= 0) {
                    remove();
                }
            }

            @Override
            public boolean remove() {
                time = 10f;
                return super.remove();
            }
        };

        Image back = CreateImage("universal/dialogFadeBack.png");
        back.setSize(GetScreenWidth(), GetScreenHeight());
        back.setColor(1f, 1f, 1f, 0.3f);
        animateIcon.addActor(back);

        TextureRegion anim[] = new TextureRegion[3];
        Texture serverFont = LoadTexture("internetRes/serverIcons.png");
        for (int i = 0; i < 3; i++) {
            // Three 128x16 frames stacked vertically at y = 768, 784 and 800, each shown for 0.15
            // s.
            int offsetY = 16;
            anim[i] = new TextureRegion(serverFont, 512, 768 + i * offsetY, 128, 16);
        }
        Animation animationAtlas = new Animation<TextureRegion>(0.15f, anim);
        AnimatedImage ico = new AnimatedImage(animationAtlas);
        // The 8:1 size matches the 128x16 frame. With a screen height of 720, scale is 360 / 15 =
        // 24, giving a 192x24 icon centred on screen.
        float scale = GetScreenHalfHeight() / 15;
        ico.setWidth(8 * scale);
        ico.setHeight(scale);
        ico.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), Align.center);
        animateIcon.addActor(ico);
    }

    void UpdateOnlineListPos(cSocketMessage.cPlayerOnlineStatusNew2 msg) {
        // The entry is removed first so it appears once after re-insertion. Removal goes through
        // equals().
        onlineListarray.remove(msg);
        // Resulting order: status 1 at the head; status 2 before the first status-0 entry; any
        // other status before the first entry above 2. Otherwise the entry goes to the tail.
        if (msg.status == 1)
            onlineListarray.addFirst(msg);
        else if (msg.status == 2) {
            int pos = 0;
            for (cSocketMessage.cPlayerOnlineStatusNew2 card : onlineListarray) {
                if (card.status == 0) {
                    // The method returns right after inserting, so the iterator is never advanced
                    // over the modified list.
                    onlineListarray.add(pos, msg);
                    return;
                }
                pos++;
            }
            onlineListarray.addLast(msg);
        } else {
            int pos = 0;
            for (cSocketMessage.cPlayerOnlineStatusNew2 card : onlineListarray) {
                if (card.status > 2) {
                    onlineListarray.add(pos, msg);
                    return;
                }
                pos++;
            }
            onlineListarray.addLast(msg);
        }
    }

    void ShowEnterUrlDialog() {
        String title = new String[]{"Введите полный URL адрес", "Введіть повний URL адреса", "Enter full URL"}[GetLang()];
        ShowSimpleEnterOneLineDialogNew(null, title, "http://", 200,
                new TextPromptListener() {
                    @Override
                    public void confirm(final String url) {
                        String titleInput = new String[]{"Введите заголовок", "Введіть заголовок", "Enter a title"}[GetLang()];
                        ShowSimpleEnterOneLineDialogNew(null, titleInput, "", 50,
                                new TextPromptListener() {
                                    @Override
                                    public void confirm(String message) {
                                        if (gdxGame == null) return;
                                        if (gdxGame.netClient == null) return;

                                        // The link is sent only while a private chat is open, as
                                        // [url="address"]title[/url].
                                        if (activeChat != null) {
                                            if (message.length() == 0) {
                                                SendPrivateMessage(message);
                                            } else {
                                                String str = "[url=\"" + url + "\"]" + message + "[/url]";
                                                SendPrivateMessage(str);
                                            }
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    void ReceiveTimeBonusMessage(cSocketMessage.TimeBonusMessage msg) {
        bonusMessage = msg;
        bonusActivate = new cBitSet(msg.bonusActivate);
        // Local wall-clock moment the server's play-time count started. With now = 1,000,000 ms
        // and playTime = 300,000 ms it is 700,000, and elapsed time later is now minus that value.
        timeToStartServer = System.currentTimeMillis() - msg.playTime;
        // The three fields above must be set first, because InitTimeBonusList reads all of them.
        InitTimeBonusList();
        butTimeBonus.setVisible(true);
    }

    void InitTimeBonusList() {
        timeBonusList = new Group();
        Image back = CreateImage("universal/dialogFadeBack.png");
        back.setSize(GetScreenWidth(), GetScreenHeight());
        back.setColor(1f, 1f, 1f, 0.2f);
        // Clicking the dimmed backdrop or the close button removes the whole popup.
        back.addListener(new RemoveListener(timeBonusList));
        timeBonusList.addActor(back);

        float scale = GetScreenHeight() * 1.1f;
        Vector2 pos = new Vector2(STAT_BUTTON_POS.x - scale / 2 + BUTTON_SIZE.x, STAT_BUTTON_POS.y + scale / 3);
        Image img = CreateImage("internetRes/paperDouble.png");
        img.setSize(scale, scale);
        img.setOrigin(Align.center);
        img.setRotation(1f);
        img.setPosition(pos.x, pos.y, Align.center);
        timeBonusList.addActor(img);

        Image bclose = CreateImage(closeButtonRegion);
        bclose.setSize(80, 80);
        bclose.setPosition(pos.x + scale / 2.5f, pos.y + scale / 4.2f, Align.center);
        bclose.addListener(new RemoveListener(timeBonusList));
        timeBonusList.addActor(bclose);

        timeBonusList.addActor(CreateStatLabel(timeBonusTitle[GetLang()], pos.x, pos.y + scale / 8, 0.65f, 0.65f, Align.center));
        timeLbl = CreateStatLabel(timeStr, pos.x, pos.y - scale / 8, 0.65f, 0.65f, Align.center);
        timeBonusList.addActor(timeLbl);

        float qWidth = scale / 6;
        String time[];
        if (GetLang() == 2) {
            time = new String[]{"5 min.", "20 min.", "45 min.", "70 min.", "100 min."};
        } else {
            time = new String[]{"5 мин.", "20 мин.", "45 мин.", "70 мин.", "100 мин."};
        }
        box = new Image[5];
        // Elapsed time is taken once, when the popup is built. A box that becomes due while the
        // popup is open stays red until the list is rebuilt.
        long timeLastFromStart = System.currentTimeMillis() - timeToStartServer;

        // Expects five bonuses: bonusMessage.bonus and bonusTime (milliseconds, compared with the
        // elapsed value) need at least five entries.
        for (int i = 0; i < 5; i++) {
            final int nBonus = i;
            // Box centres sit at pos.x + qWidth * (i - 1.85), i.e. offsets -1.85, -0.85, 0.15,
            // 1.15 and 2.15 box widths.
            float posX = pos.x - qWidth * 1.85f + qWidth * i;
            box[i] = CreateImage("internetRes/timeBonusIcon.png");
            box[i].setSize(qWidth, qWidth);
            box[i].setPosition(posX, pos.y, Align.center);
            timeBonusList.addActor(box[i]);

            // Type 0 overlays a gold icon and type 1 a diamond. Any other type shows only the
            // count.
            if (bonusMessage.bonus[i].type == 0) {
                Image he = CreateImage(goldRegion);
                SetImageBounds(he, box[i].getX(Align.left) + 20, box[i].getY(Align.center) - qWidth / 15, 85, 57, Align.left);
                he.setTouchable(Touchable.disabled);
                timeBonusList.addActor(he);
            } else if (bonusMessage.bonus[i].type == 1) {
                Image he = CreateImage(diamondRegion);
                SetImageBounds(he, box[i].getX(Align.left) + 10, box[i].getY(Align.center) - qWidth / 15, 85, 57, Align.left);
                he.setTouchable(Touchable.disabled);
                timeBonusList.addActor(he);
            }

            timeBonusList.addActor(CreateStatLabel("x" + bonusMessage.bonus[i].num, box[i].getX(Align.right) - 20,
                    box[i].getY(Align.center) - qWidth / 6, 0.6f, 0.61f, Align.right));
            timeBonusList.addActor(CreateStatLabel(time[i], posX,
                    box[i].getY(Align.top) - qWidth / 10, 0.4f, 0.43f, Align.center));
            // Colour encodes the state: black for already taken, green for due and clickable, red
            // for not yet due.
            if (bonusActivate.get(i)) {
                box[i].setColor(0f, 0f, 0f, 1f);
            } else {
                if (timeLastFromStart >= bonusTime[nBonus]) {
                    box[i].setColor(0f, 0.7f, 0f, 1f);
                    AnimateStatisticButton();

                    box[i].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            TakeBonus(nBonus);
                        }
                    });
                } else {
                    box[i].setColor(0.8f, 0f, 0f, 1f);
                }
            }
        }
    }

    void TakeBonus(int n) {
        // The bonus is marked taken locally and the box blackened before the server request is
        // sent.
        bonusActivate.set(n);
        box[n].setColor(0f, 0f, 0f, 1f);
        gdxGame.netClient.SendObject(new cSocketMessage.TakeBonusMessage(n));
    }

    void CreatePurchaseMessages() {
        if (gdxGame == null) return;
        // iOS checks also carry the server name; other platforms send only the package name.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            gdxGame.msgPurchaseIOS = new cSocketMessage.CheckPurchaseIOS();
            gdxGame.msgPurchaseIOS.packageName = "com.raldavik.mkenin.agf.cardgames2";
            gdxGame.msgPurchaseIOS.plName = gdxGame.settings.internetServerName;
        } else {
            gdxGame.msgPurchaseAndroid = new cSocketMessage.cCheckPurchase();
            gdxGame.msgPurchaseAndroid.packageName = "com.raldavik.mkenin.agf.cardgames2";
        }
    }

    void ShowQuestionURLType() {
        cSimpleSmallDialog dialog = CreateSmallSimpleQuestionDialog(
                new String[]{"Вид ссылки?", "Вид посилання?", "URL type?"}[gdxGame.settings.language],
                new String[]{"Интернет", "Інтернет", "Internet"}[gdxGame.settings.language],
                new String[]{"Профиль", "Профіль", "Profile"}[gdxGame.settings.language],
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ShowEnterUrlDialog();
                    }
                },
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ShowEnterProfileUrlDialog();
                    }
                }, 1.55f);

        dialog.AddCloseButton();
        ShowSimpleDialog(dialog);
    }

    void ShowEnterProfileUrlDialog() {
        String title = new String[]{"Введите ID аккаунта", "Введіть ID аккаунта", "Enter account ID"}[GetLang()];
        // The field is prefilled with the saved account ID, and the entered value is sent as
        // [profile="id"] markup.
        ShowSimpleEnterOneLineDialogNew(null, title, gdxGame.settings.saveAccountID, 6,
                new TextPromptListener() {
                    @Override
                    public void confirm(final String message) {
                        String str = "[profile=\"" + message + "\"]";
                        SendPrivateMessage(str);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    void ReadTasksMessage(final cSocketMessage.TasksMessage message) {
        // Any loading overlay is removed before the tasks window is shown.
        if (animateIcon != null) animateIcon.remove();
        tasks = new cInternetTasks(this, message);
        stage.addActor(tasks);
    }

    void ShowProfileLinkDialog(final int id) {
        cSimpleSmallDialog dialog = CreateSmallSimpleQuestionDialog(new String[]{"ID комнаты", "ID кімнати", "room ID"}[gdxGame.settings.language],
                new String[]{"Отправить", "Надіслати", "Send"}[gdxGame.settings.language],
                new String[]{"Отмена", "\u0412i\u0434\u043ci\u043d\u0430", "Cancel"}[GetLang()],
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // The flag is set even without a connection. The saved room ID is
                        // rewritten only when it differs.
                        gdxGame.settings.waitFriendListForSendRoomID = true;
                        if (gdxGame.settings.saveRoomIDint != id) {
                            gdxGame.settings.saveRoomIDint = id;
                            gdxGame.settings.saveRoomID = String.valueOf(id);
                        }

                        if (roomInfo != null) roomInfo.remove();

                        // The friend list request and the loading overlay happen only with a live
                        // client.
                        if (gdxGame.netClient != null) {
                            gdxGame.netClient.SendObject(getFriendMessage);
                            stage.addActor(animateIcon);
                        }
                    }
                }, null, 1.6f);
        dialog.AddCloseButton();
        ShowSimpleDialog(dialog);
    }

    /**
     * Matching keys are collected first and removed afterwards, so the map is not changed while
     * its key set is being iterated.
     */
    void RemoveStikersTextures() {
        Array<String> localKeys = new Array<String>();
        for (String key : texturesArray.keySet()) {
            if (key.startsWith("stiker_") || key.startsWith("picture_") || key.startsWith("stikerpresent")) {
                localKeys.add(key);
            }
        }

        for (String key : localKeys) {
            texturesArray.remove(key).dispose();
        }
    }

    public Image GetGameIcon(cSettings.GAME_TYPE gameType) {
        return gdxGame.assets.GetGameIcon(gameType, this);
    }

    /**
     * Popping an empty stack is skipped. Profile textures are freed only after the last list is
     * gone, so lists still open keep them.
     */
    void CloseTopProfileList() {
        if (!screenListsStack.empty()) {
            screenListsStack.pop();
        }

        if (screenListsStack.empty()) {
            RemoveProfileTextures();
        }
    }

    public void RemoveLocalTextures() {

        for (Texture texture : texturesArray.values()) {
            texture.dispose();
        }
        texturesArray.clear();
    }

    /**
     * Same two-pass removal as the sticker textures. "stikerpresent" textures are freed by both
     * methods.
     */
    public void RemoveProfileTextures() {
        Array<String> localKeys = new Array<String>();
        for (String key : texturesArray.keySet()) {
            if (key.startsWith("internetRes/avatarFrames")
                    || key.startsWith("internetRes/uzor")
                    || key.startsWith("internetRes/listAccount")
                    || key.startsWith("internetRes/presents")
                    || key.startsWith("cards/backs")
                    || key.startsWith("cards/packsPresent")
                    || key.startsWith("internetRes/diamshop")
                    || key.startsWith("stikerpresent")
                    || key.startsWith("stikericon")
                    ) {
                localKeys.add(key);
            }
        }

        for (String key : localKeys) {
            texturesArray.remove(key).dispose();
        }
    }

    /**
     * The chat overview is redrawn only while it is attached to this screen's stage. The open chat
     * with this friend is looked up again from prvChatList before it is redrawn.
     */
    void ReceiveReadingMessage(long mesId, int itm, String text) {
        prvChatList.ReceiveReadingMessage(mesId, itm, text);
        if (chatsList != null && chatsList.getStage() == stage) {
            ShowAllChatsList();
        }

        if (activeChat != null && activeChat.friendId == itm) {
            activeChat = prvChatList.GetChat(activeChat.friendId, activeChat.friendName);
            ShowChat(prvChatList.GetChatInfo(activeChat.friendId, activeChat.friendName));
        }
    }

    /**
     * Moderator status is decided on the client from a fixed set of account ids.
     */
    public boolean IsModerator() {
        return selfProfile.id == 1 || selfProfile.id == 2 || selfProfile.id == 612 || selfProfile.id == 656;
    }

    void SendStrToChat(String text) {
        cSocketMessage.PlayerSendStrMessageNew newMess = new cSocketMessage.PlayerSendStrMessageNew();
        newMess.time = System.currentTimeMillis();
        newMess.name = gdxGame.settings.internetServerName;
        newMess.message = text;
        // Empty text is never sent, and nothing is sent while there is no network client.
        if (newMess.message.length() > 0 && gdxGame.netClient != null) {
            gdxGame.netClient.SendObject(newMess);
        }
    }

    /**
     * Compares against enum ordinals, so reordering GAME_CODE changes which games pass.
     */
    public static boolean IsCanShowRunnedRooms(int game) {

        return game == cSettings.GAME_CODE.MINELOR.ordinal() ||
                game == cSettings.GAME_CODE.BURA.ordinal() ||
                game == cSettings.GAME_CODE.FURT.ordinal() ||
                game == cSettings.GAME_CODE.RUMMY.ordinal() ||
                game == cSettings.GAME_CODE.TALVOTIX.ordinal() ||
                game == cSettings.GAME_CODE.DEBERC.ordinal();
    }

    /**
     * The chat is built once. The history request carries the newest message time this chat
     * already holds.
     */
    void ChatTest(int chatId) {
        if (publicChat == null) {
            publicChat = new Chat(gdxGame, chatId, animateIcon, smilesOneTR);

            //Получаем историю
            cSocketMessage.GetChatHistory message = new cSocketMessage.GetChatHistory();
            message.lastTime = publicChat.getLastChatMessageTime();
            if (gdxGame.netClient != null) {
                gdxGame.netClient.SendObject(message);
            }
        }
    }

    void ShowPublicChat() {
        if (publicChat != null) {

            // The sticker button needs both write permission and at least one diamond.
            if (canWriteToChat) {
                if (diamondPoints > 0) {
                    publicChat.showStikerButton();
                } else {
                    publicChat.hideStikerButton();
                }
                publicChat.showWriteButton();
            } else {
                publicChat.hideStikerButton();
                publicChat.hideWriteButton();
            }
            publicChat.autoMoveToLastReadMessage();
            stage.addActor(publicChat);
        }
    }

    boolean CanShowVideo() {
        return true;
    }

    class videoPrice extends IActivityRequestHandler.videoPriceGetterBase {
        /**
         * If the send throws, the viewer's id is stored under "viewvideo". Either way the loaded
         * flag is cleared, the view time is saved and the button is dimmed and disabled until the
         * next load.
         */
        @Override
        public void GetPrice(String sku, int price) {
            try {
                if(gdxGame.netClient != null) {
                    gdxGame.netClient.SendObject(new cSocketMessage.ViewVideoReklamaMessage());
                }
            } catch (Exception e) {
                if(gdxGame != null) {
                    gdxGame.LogException(e);
                }
                if(selfProfile != null) {
                    PutPreference("viewvideo", selfProfile.id);
                }
            }
            videoLoaded = false;

            if(gdxGame != null) {
                gdxGame.SavePreferenceLong(System.currentTimeMillis(), "reklamatime");
            }

            if (videoButton != null) {
                videoButton.setColor(halfWhiteColor);
                videoButton.setTouchable(Touchable.disabled);
            }
        }

        @Override
        public void VideoLoaded() {
            videoLoaded = true;
            if (videoButton != null && goldPoints < videoMinMoney && CanShowVideo()) {
                videoButton.setColor(Color.WHITE);
                videoButton.setTouchable(Touchable.enabled);
            }
        }

    }

    void Test(){
    }

    /**
     * Only acts when the top entry's class is exactly cProfilesList, not a subclass. With nothing
     * on the stack, every local texture is freed instead.
     */
    void RemoveActiveProfilesList() {
        if(!screenListsStack.empty()) {
            Object sLst = screenListsStack.peek();
            if( sLst.getClass() == cProfilesList.class ) {
                ((cProfilesList) sLst).list.remove();
                CloseTopProfileList();
            }
        } else {
            RemoveLocalTextures();
        }
    }

    public boolean IsProfilesListActive() {
        return !screenListsStack.empty() && screenListsStack.peek().getClass() == cProfilesList.class;
    }

    void InitPostSettingsList(final Group list) {
        Image dialogBack = CreateImage("universal/dialogFadeBack.png");
        dialogBack.setSize(GetScreenWidth(), GetScreenHeight());
        // Tapping the backdrop closes the list and sends the whole settings bit set in one
        // message.
        dialogBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                list.remove();
                gdxGame.netClient.SendObject(new cSocketMessage.SettingsBitMessage(accountSettings.GetBits()));
            }
        });
        list.addActor(dialogBack);

        postSettingsListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        postSettingsListSize = new Vector2(871, 480);
        Image listBack = CreateImage("universal/betList.png", 0, 0, 1024, 725);
        SetImageBounds(listBack, postSettingsListPos.x, postSettingsListPos.y,
                postSettingsListSize.x, postSettingsListSize.y, Align.center);
        list.addActor(listBack);

        AddSettingLine(list, 0, new String[]{"Принимать только от друзей",
                "Приймати тільки від друзів", "Private for friends only"});

        AddSettingLine(list, 1, new String[]{"Не принимать от отрицательного доверия",
                "Не приймати від негативної довіри", "Do not accept from negative trust"});

        stage.addActor(list);
    }

    /**
     * Row nBit is placed at centerY + height / 3.35 - nBit * height / 5. With the 480 height, row
     * 0 sits about 143 above the centre and row 1 about 47 above it, 96 apart. The overlay butFade
     * is visible exactly when the bit is set.
     */
    void AddSettingLine(final Group ownGroup, final int nBit, String[] text) {
        Vector2 butSize = new Vector2(100, 100);
        final Image butFade = CreateImage("universal/dialogFadeBack.png");
        Image back = new Image(gdxGame.assets.ninePatchWhiteThin);
        back.setColor(textColor);
        float px = postSettingsListPos.y + postSettingsListSize.y / 3.35f - nBit *
                (postSettingsListSize.y / 5);
        SetImageBounds(back, postSettingsListPos.x - postSettingsListSize.x / 2.8f, px,
                butSize.x / 1.8f, butSize.y / 1.8f, Align.center);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Flips the local bit and the overlay together. The server only gets the new bits
                // when the backdrop closes the list.
                if(accountSettings.get(nBit)) {
                    butFade.setVisible(false);
                    accountSettings.clear(nBit);
                } else {
                    butFade.setVisible(true);
                    accountSettings.set(nBit);
                }
            }
        });
        ownGroup.addActor(back);

        if (!accountSettings.get(nBit)) {
            butFade.setVisible(false);
        }
        butFade.setTouchable(Touchable.disabled);
        SetImageBounds(butFade, back.getX(Align.center), back.getY(Align.center),
                back.getWidth() - 10, back.getHeight() - 10, Align.center);
        ownGroup.addActor(butFade);

        // text is indexed by language, so every text array must have an entry for each language
        // index GetLang can return.
        TextActor name = new TextActor(gdxGame.segoeFontBold, text[GetLang()]);
        name.setScale(0.5f, 0.55f);
        name.setColor(textColor);
        name.setRotation(-1);
        name.setPosition(back.getX(Align.right) + 20, back.getY(Align.center), Align.left);
        name.setTouchable(Touchable.disabled);
        ownGroup.addActor(name);
    }

    /**
     * Flushes on every write so the value is stored at once.
     */
    void PutPreference(String name, int value) {
        Preferences pref = Gdx.app.getPreferences("settings");
        pref.putInteger(name, value);
        pref.flush();
    }

    /**
     * Returns 0 for a name that was never stored.
     */
    int GetPreference(String name) {
        Preferences pref = Gdx.app.getPreferences("settings");
        return pref.getInteger(name, 0);
    }

    @SuppressWarnings("unchecked")
    void DelRate(int id, int summ, int multiple) {
        cSocketMessage.PlayerSendStrMessageNew delRateMessage = new cSocketMessage.PlayerSendStrMessageNew();
        delRateMessage.time = System.currentTimeMillis();
        delRateMessage.name = gdxGame.settings.internetServerName;
        delRateMessage.message = "#delrateid(" + summ + ")" + id;
        for(int i = 0; i < multiple; i++) {
            gdxGame.netClient.SendObject(delRateMessage);
        }
    }

    @SuppressWarnings("unchecked")
    void AddWinLost(int winner, int loser, int win, int lost) {
        cSocketMessage.cAddWinsToGame winMess = new cSocketMessage.cAddWinsToGame(winner, loser, win);
        cSocketMessage.cAddLostsToGame lostMess = new cSocketMessage.cAddLostsToGame(winner, loser, lost);
        gdxGame.netClient.SendObject(winMess);
        gdxGame.netClient.SendObject(lostMess);
    }

    /**
     * Returns 0 when the "(rating - " marker or a closing parenthesis after it is missing, or when
     * the text between them is not an int. The number starts 10 chars into the match, the marker's
     * length: "Ann (rating - 1520)" gives extr "(rating - 1520)", rateEnd 14, and substring(10,
     * 14) is "1520".
     */
    int GetRateFromString(String str) {
        int rateStart = str.indexOf("(rating - ");
        if (rateStart < 0) return 0;
        String extr = str.substring(rateStart);
        int rateEnd = extr.indexOf(")");
        if (rateEnd < 0) return 0;
        extr = extr.substring(10, rateEnd);
        try {
            return Integer.parseInt(extr);
        } catch (Exception ex) {
            gdxGame.LogException(ex);
        }
        return 0;
    }

    static class CreateGameGoldListener extends ClickListener {

        GdxGame game;

        final Label createGameListGold;

        CreateGameGoldListener(GdxGame game, Label label) {
            this.game = game;
            this.createGameListGold = label;
        }

        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);

            // Only opens the prompt on the internet server. The prompt is prefilled only when a
            // positive bet is already set.
            if (game.settings.internetServerGame) {
                String prevText = "";
                if (game.createGold > 0) {
                    prevText = String.valueOf(game.createGold);
                }

                game.ShowSimpleEnterOneLineDialogNew(enterBetStr[game.settings.language], prevText, 5,
                        new TextPromptListener() {
                            public void confirm(String text) {
                                try {
                                    // If the text does not parse, createGold and the label stay
                                    // unchanged. Otherwise the label shows the raw text, so "007"
                                    // sets 7 but displays "007".
                                    game.createGold = Integer.valueOf(text);
                                    if (createGameListGold != null) {
                                        createGameListGold.setText(text);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            public void cancel() {
                            }
                        });
            }
        }
    }



}
