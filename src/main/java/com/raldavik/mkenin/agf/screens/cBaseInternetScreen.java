package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.InternetGameRoomsList;
import com.raldavik.mkenin.agf.graph.LabelEmoji;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.RulesCreator;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.TextObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cInternerGameRoom;
import com.raldavik.mkenin.agf.graph.cInternetShop;
import com.raldavik.mkenin.agf.graph.cInternetTasks;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.chat.Chat;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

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
    /**
     * ConcurrentHashMap takes no null key or value, so a room that is gone must be removed, not
     * set to null. The array below is a separate collection, and nothing here keeps the two in
     * step.
     */
    final ConcurrentHashMap<Integer, cInternerGameRoom> curListGameRooms;
    final Array<cInternerGameRoom> curListGameRoomsArray;
    /**
     * Same rule as above: entries are removed rather than set to null, because a null value
     * throws.
     */
    public final ConcurrentHashMap<Integer, cSocketMessage.AddServerRoomMessageAddition> gamesRooms;
    Array<cSocketMessage.AddServerRoomMessageAddition> curListGamesRooms;
    /**
     * Blank final fields: every constructor must assign each of these bytes exactly once, or the
     * class does not compile.
     */
    public final byte BONUS_GOLD;
    public final byte BONUS_DIAMOND;
    final byte BONUS_REPUTATION;
    final byte BONUS_RATE_MULT;
    final byte BONUS_REKLAMA;
    final byte BONUS_PREMIUM;
    /**
     * Also blank finals, so they too must be set once in every constructor.
     */
    final byte POPULAR_TYPE;
    final byte BOARD_TYPE;
    final byte SERVER_TYPE;
    final byte AZART_TYPE;
    Group currentActiveCheck;
    Vector2 BUTTON_SIZE;
    Vector2 HELP_BUTTON_POS;
    Vector2 SETTINGS_BUTTON_POS;
    Vector2 RATING_BUTTON_POS;
    Vector2 TASK_BUTTON_POS;
    Vector2 STAT_BUTTON_POS;
    Vector2 goldButPos;
    Vector2 goldButSize;
    Vector2 onlineButPos;
    Vector2 onlineButSize;
    Vector2 writeChatPos;
    Vector2 writeChatSize;
    Vector2 openChatPos;
    Vector2 openChatSize;
    Vector2 bigChatPos;
    Vector2 bigChatSize;
    Vector2 typeListPos;
    Vector2 typeListSize;
    Vector2 listSkrebkaPos;
    Vector2 listSkrebkaSize;
    public Vector2 onlineListPos;
    public Vector2 onlineListSize;
    Vector2 ratingListPos;
    Vector2 ratingListSize;
    Vector2 createGameListPos;
    Vector2 createGameListSize;
    Vector2 gameRoomSize;
    Vector2 gameRoomsListPos;
    Vector2 gameRoomsListSize;
    Vector2 postSettingsListPos;
    Vector2 postSettingsListSize;
    Vector2[] boardGamesPos;
    Vector2[] gamesCenterPos;
    float startY, winX, placeX, nameX, ratingX, lostX, reliabilityX;
    float lineSize;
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
    Group privateChatList;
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
    Group stikerList;
    Group[] iconsTypeGroup;
    Group[] ratingsTables;
    Actor activeBack;
    Actor activePack;
    Image[] box;
    Image[] zak;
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
    Label serverInfoString;
    Label serverInfoString1;
    Label serverInfoString2;
    Label timeLbl;
    TextObject serverNameLabel;
    TextActor txtBuyReklamaGold;
    TextActor[] cardTxt;
    TextActor[] boardTxt;
    TextActor[] azartTxt;
    LabelFade[] smallChatStrings;
    LabelFade[] bigChatStrings;
    int numBigChatStrings;
    Label.LabelStyle styleBlack;
    Label.LabelStyle styleBlue;
    LabelEmoji.LabelStyle styleBoldTextColor;
    Label.LabelStyle styleRed;
    Label.LabelStyle textStyle;
    public Label.LabelStyle textStyleBold;
    InternetGameRoomsList gameRoomsList;
    Chat publicChat;
    public cPrivateChatList prvChatList;
    cInternetPrivateChat activeChat;
    cSocketMessage.cBlackList accountBlackList;
    cSocketMessage.cFriendList accountFriendList;
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;
    //текущие аватарки
    ConcurrentHashMap<Integer, Image> currentListAvatarImages;
    ArrayList<Image> currentListAvatarImagesArray;
    int lastPack;
    public boolean gamesSortFront;
    /**
     * Elements are plain Object, so anything taken off this stack needs a type check before it is
     * cast.
     */
    public Stack<Object> screenListsStack;
    public int lastRoomInfoID, numPresents;
    int numFreePlayers;
    int numOnlinePlayers;
    float arrowSizeX, arrowSizeY;
    float iconMul, iconTextMul;
    boolean waitProfile;
    boolean canWriteToChat;
    public cInternetShop shop;
    cInternetTasks tasks;
    public int[] stikersPrice;
    public int numShopStikers;
    float curGameListDeltaY;
    public HashMap<Integer, String> _stikersPacks;
    public HashMap<Integer, String> _stikersIcons;
    cSocketMessage.TimeBonusMessage bonusMessage;
    long timeToStartServer, prevTimeUpdate;
    String timeStr;
    public cSocketMessage.cLastGameInfoAddition lastGameInfo;
    boolean needUpdateOnline;

    int stikerPackActive;
    boolean waitStickersToMessage;

    cBitSet accountSettings;
    boolean findNewMails;
    boolean privateChatWrite;
    public boolean canPurchase;
    public cGameIconCreator[] gameIcons;
    byte[] gameIconsType;
    boolean[] waitTypes;
    boolean[] disableGame;
    public cGameRoomAddInfo[] roomAddInfo;
    /**
     * Concurrent map, so null values are not allowed and a finished agreement must be removed
     * rather than cleared to null.
     */
    ConcurrentHashMap<Integer, cSocketMessage.agreedMessageNew> roomAgreeds;
    int waitAgreedRoomId;
    long timeToStartWaitAgreed;
    boolean bigOnlineList;
    int currentGamesType;
    int roomConnectedID;

    int activeWaitGame;

    float buttonsDS;
    float timeToPing;

    float gameRoomsMinY, gameRoomsMaxY, gameListDy, gameListBoxX, gameListStartY;

    public int goldPoints, diamondPoints;
    cBitSet bonusActivate;

    public long timeToStartInitVideo;
    long timeToServStat;
    int changeNamePrice;
    public int videoMinMoney;
    int videoShowPrice;
    int dimondChangePrice;
    boolean videoLoaded;
    int premiumPrice;
    int currentDialogPrice;


    public boolean waitBuyAnswer;
    long startVideoTime;

    cSocketMessage.cPing pingMessage;
    public cSocketMessage.cGetBlackList getBlackMessage;
    public cSocketMessage.cGetFriendList getFriendMessage;
    cSocketMessage.cGetSelfAccountData getSelfAccMessage;

    int numGames;
    boolean[] useGameTable;
    int ratingCode;
    long lastRatingsTime;
    int minBlackJackVersion;

    public int reklamaPrice;
    public int profileElementPrice;

    public boolean canBuyReklama;

    long lastChatStringTime;
    long timeToServRating;

    public int currentGameRoomsListID;

    /**
     * The map and the list are separate collections with no link between them, so every add or
     * remove must touch both or they drift apart.
     */
    public HashMap<Integer, cSocketMessage.cPlayerOnlineStatusNew2> onlineListMap;
    public LinkedList<cSocketMessage.cPlayerOnlineStatusNew2> onlineListarray;

    String[] timeBonusTitle;
    long[] bonusTime;
    String[] moneyGameBet;
    String[] moneyGameBetHint;
    public String[] x2Hint;
    String[] gold;
    String[] diamonds;
    String[] reputation;
    String[] total;
    String[] today;
    String[] connects;
    String[] rooms;
    String[] maxConnects;
    String[] createStr;
    String[] numStr;
    String[] talvotixMarsStr;
    String[] talvotixMoneyStr;
    String[] shortStr;
    String enterStackStr;
    String changeStr;
    String[] name;
    String[] rating;
    String[] win;
    String[] lost;
    String[] prc;
    public String[][] nameGame;
    public cSettings.GAME_TYPE[] gameCode;
    String messagesStr;

    public String nameStr, ageStr, countryStr, townStr, aboutStr;

    String blackString;
    String friendString;
    String addToBlackStr;
    String writeStr;
    String naVilet;
    String upgradeStr;

    int lastGameInList;

    public buyGoldInfo[] buyGold, buyDiamond;



    /**
     * Plain holder with public mutable fields, and both strings stay null until something assigns
     * them.
     */
    public static class buyGoldInfo{
        public String sku;
        public String purchInfo;
    }

    boolean startGame;

    boolean needGetAvatar;

    int createProfileID;

    RulesCreator cr;

    VariantAndAgreedsCreator settingsAgreeds;
    public cBitSet profileFrameActive;
    public cBitSet profileListActive;
    public cBitSet profileUzorActive;
    public cBitSet smilesActive;

    /**
     * The base versions give fixed defaults: agreements on, no money or x2 play, and no extra
     * text. A game that needs other values must override these methods.
     */
    public static class cGameRoomAddInfo {
        /**
         * Always true in the base class, whatever the room.
         */
        public boolean useAgreed(){
            return true;
        }

        /**
         * Null is the base answer, so callers must treat a null result as no extra bet text.
         */
        public String getBetSpecInfo(){
            return null;
        }

        /**
         * Always false here, so money play stays off unless a subclass turns it on.
         */
        public boolean canMoneyPlay(){
            return false;
        }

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



}
