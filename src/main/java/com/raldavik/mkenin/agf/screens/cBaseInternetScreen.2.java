package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.RulesCreator;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cInternerGameRoom;
import com.raldavik.mkenin.agf.graph.cInternetShop;
import com.raldavik.mkenin.agf.graph.cInternetTasks;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.ArrayList;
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
public class cBaseInternetScreen extends cBaseScreen
{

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
    public Stack<Object> screenListsStack = new Stack<Object>();
    public int lastRoomInfoID = -1;

    float iconMul = 1.0f;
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

    /**
     * There are four slots, matching the four type codes 0..3 above.
     */
    Group iconsTypeGroup[] = new Group[4];
    /**
     * gameIcons, gameIconsType and disableGame are all sized 110 and indexed together.
     */
    public cGameIconCreator gameIcons[] = new cGameIconCreator[110];
    byte gameIconsType[] = new byte[110];

    boolean waitTypes[] = new boolean[4];

    boolean disableGame[] = new boolean[110];

    /**
     * There are room info slots for 50 rooms.
     */
    public cGameRoomAddInfo roomAddInfo[] = new cGameRoomAddInfo[50];
    ConcurrentHashMap<Integer, cSocketMessage.agreedMessageNew> roomAgreeds = new ConcurrentHashMap<>();
    int waitAgreedRoomId = -1;
    long timeToStartWaitAgreed = 0;

    boolean bigOnlineList = false;

    int currentGamesType = 0;

    int roomConnectedID = -1;
    int activeWaitGame = -1;

    float buttonsDS = 15.0f;

    float timeToPing = 10.0f;

    public int goldPoints = gdxGame.settings.internetGold;
    public int diamondPoints = gdxGame.settings.internetDiamond;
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
    long startVideoTime = 0;

    cSocketMessage.cPing pingMessage = new cSocketMessage.cPing();
    public cSocketMessage.cGetBlackList getBlackMessage = new cSocketMessage.cGetBlackList();
    public cSocketMessage.cGetFriendList getFriendMessage = new cSocketMessage.cGetFriendList();
    cSocketMessage.cGetSelfAccountData getSelfAccMessage = new cSocketMessage.cGetSelfAccountData();

    public final ConcurrentHashMap<Integer, cSocketMessage.AddServerRoomMessageAddition> gamesRooms = new ConcurrentHashMap<>();

    Array<cSocketMessage.AddServerRoomMessageAddition> curListGamesRooms = new Array<>();

    ConcurrentHashMap<Integer, Image> currentListAvatarImages = new ConcurrentHashMap<>();
    ArrayList<Image> currentListAvatarImagesArray = new ArrayList<>();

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
    long timeToServRating = 0;

    public int currentGameRoomsListID = -1;

    /**
     * The map gives lookup by player, and the linked list keeps the display order of the online
     * list.
     */
    public HashMap<Integer, cSocketMessage.cPlayerOnlineStatusNew2> onlineListMap = new HashMap<>();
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
    String naVilet = new String[]{
            "На вылет",
            "На виліт",
            "Shootout"
    }[GetLang()];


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

}
