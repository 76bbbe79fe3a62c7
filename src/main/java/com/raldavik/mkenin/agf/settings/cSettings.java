/*
 * Holds one user's options, records, name lists, accounts and per-game rules and settings for a
 * collection of card and board games, and moves them to and from a single libGDX Preferences
 * store. The constructor builds every default: one settings object per game type, the rules
 * objects, and the ordered lists of table backgrounds, card backs and card packs. Positions in
 * those lists serve both as stored choices and as parts of preference keys. load() always reads
 * the background and board choices, and reads everything else through NewLoad only after a save
 * has set the newSave flag, so a first run keeps the constructor defaults. Saving is split across
 * several methods, each of which flushes on its own.
 */
package com.raldavik.mkenin.agf.settings;

import app.game.ui.GameMenu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.raldavik.mkenin.agf.agreeds.AgreedSaver;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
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
import com.raldavik.mkenin.agf.agreeds.KlondikeAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.MushkaAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.agreeds.NineAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.agreeds.SpiderAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * One instance carries all of this mutable state, and every persistence method opens the same
 * store by name, so all keys written here share one key space and must stay distinct.
 */
public class cSettings {

    /**
     * Name of the one Preferences store that every method here opens; changing it hides all values
     * saved under the old name.
     */
    public static final String APP_PREFERENCES = "allParameters";

    /**
     * Ordinals index gameBackGrounds, gameBoards and allSettings, appear in keys such as
     * gameBackGrounds7, and are written into GameContentBackground data, so new constants belong
     * at the end; inserting one earlier moves every later game onto another game's stored values.
     */
    public enum GAME_TYPE {
        ALL, FOOL, RUS_POCKER, G1000, DEBERC, BLACKJACK, KLONDIKE, SPIDER, FREE_CELL, STALACTITES, NINE, HOLDEM, OMAHA, MINELOR,
        G101, ODESSA, TALVOTIX, CHEKERS, DOMINO, CHESS, HEARTS, KING, KOZEL, TERC, DOTS, PIRAMID, SCORPIO, YUKON, GOMOKU, REVERSI,
        SEABATTLE, UNO, PARCHIS, HRAP, PREFERANSE, BURA, g21, MUSHKA, RAMS, FURT, RUMMY;

    }

    public static class gameBackGround {
        public String fileName;
        public GAME_TYPE gameType = GAME_TYPE.ALL;
    }

    public boolean rateShown = false;
    /**
     * NewLoad restores this from the key that SaveLastWin writes; SaveLastWin stores its argument
     * without assigning this field.
     */
    public boolean lastWin = false;

    /**
     * Per GAME_TYPE ordinal, a position in backgrounds; zero (WoodTable.jpg) unless the
     * constructor or a stored value sets another. saveGamesBackgrounds persists it, not save().
     */
    public int[] gameBackGrounds = new int[GAME_TYPE.values().length];
    /**
     * Per GAME_TYPE ordinal, also a position in the backgrounds list, read by getGameBoardFileName
     * as the board image.
     */
    public int[] gameBoards = new int[GAME_TYPE.values().length];

    /**
     * Ordered differently from GAME_TYPE, so the two ordinals are not interchangeable: G1000 is 1
     * here and 3 in GAME_TYPE.
     */
    public enum GAME_CODE {
        FOOL, G1000, DEBERC, NINE, G101, MINELOR, HOLDEM, OMAHA, ODESSA, TALVOTIX, CHEKERS, DOMINO, CHESS, HEARTS, KING, KOZEL, TERC, DOTS,
        SCORPIO, GOMOKU, REVERSI, SEABATTLE, UNO, PARCHIS, BURA, g21, MUSHKA, RAMS, FURT, RUMMY, HRAP, PREFERANSE
    }

    /**
     * Filled only by the constructor. An entry's position is its identity, used by the values in
     * gameBackGrounds and gameBoards and by the backgroundActive keys.
     */
    public Array<GameContentBackground> backgrounds = new Array<>();
    /**
     * Positions in this list and in cardBack give the packActive and backActive keys, so their add
     * order must stay fixed once saves exist.
     */
    public Array<GameContent> deckOfCards = new Array<>();
    public Array<GameContent> cardBack = new Array<>();
    public int numBacks, numCardPacks;

    public int numSmiles = 0;
    public int numProfileLists = 4, numProfileFrames = 5, numProfileUzor = 8;
    public int saveAccountIDint = 0;
    public String saveAccountID = "";
    public int saveRoomIDint = 0;
    public String saveRoomID = "";
    public int saveRoomGameCode = 0;
    public boolean waitFriendListForSendProfile = false;
    public boolean waitFriendListForSendRoomID = false;

    public boolean allPacksBuy = false, allBackgroundsBuy = false;
    public boolean humanToHuman = false;
    public Object lastConnectToServerMessage = null;

    public boolean onlineCreateGame = false;
    public boolean onlineWifi = false;
    /**
     * Chosen at random for each new instance and never stored, so it can differ from one run to
     * the next.
     */
    public boolean jokerIcon = new Random().nextBoolean();
    public boolean internetChampionat = false;
    public boolean internetMoneyPlay = false;
    public boolean activeDiamond = false;

    public int internetGold = 20;
    public int internetDiamond = 0;

    public boolean internetGame = false;
    public String internetServerName = "";
    public boolean internetServerGame = false;
    public int internetServerID = 0;

    /**
     * Fifty entries stored as gamesPrices0 upward; NewLoad keeps an entry's current value when its
     * key is absent, so a changed initializer only reaches stores that never saved that index.
     */
    public int[] gamesPrices = {6, 6, 6, 6, 2, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
            6, 6, 6, 1, 6, 6, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            10, 10, 10, 10, 10, 10, 10, 10};


    public boolean humansVSbots2x2 = false;

    public boolean piramidaHidden = false;
    public boolean freeCellSolitare;
    public int stackSize = -1, stackSizeRusPoker = -1, stackSizeKlondike = -1, gameKlondikePlayers = 2;

    public FoolAgreed foolAgreed = new FoolAgreed();
    public DebercAgreed debercAgreed = new DebercAgreed();
    public Game1000Agreed g1000Agreed = new Game1000Agreed();
    public MinelorAgreed minelorAgreed = new MinelorAgreed();
    public CheckersAgreed checkersAgreed = new CheckersAgreed();
    public TalvotixAgreed talvotixAgreed = new TalvotixAgreed();
    public DominoAgreed dominoAgreed = new DominoAgreed();
    public Game101Agreed g101Agreed = new Game101Agreed();
    public NineAgreed nineAgreed = new NineAgreed();
    public KozelAgreed kozelAgreed = new KozelAgreed();
    public HeartsAgreed heartsAgreed = new HeartsAgreed();
    public KingAgreed kingAgreed = new KingAgreed();
    public TercAgreed tercAgreed = new TercAgreed();
    public OdessaAgreed odessaAgreed = new OdessaAgreed();
    public DotsAgreed dotsAgreed = new DotsAgreed();
    public GomokuAgreed gomokuAgreed = new GomokuAgreed();
    public ReversiAgreed reversiAgreed = new ReversiAgreed();
    public SeaAgreed seaAgreed = new SeaAgreed();
    public UNOAgreed unoAgreed = new UNOAgreed();
    public ParchisAgreed parchisAgreed = new ParchisAgreed();
    public HrapAgreed hrapAgreed = new HrapAgreed();
    public PreferanseAgreed preferanseAgreed = new PreferanseAgreed();
    public BuraAgreed buraAgreed = new BuraAgreed();
    public G21Agreed g21Agreed = new G21Agreed();
    public MushkaAgreed mushkaAgreed = new MushkaAgreed();
    public RamsAgreed ramsAgreed = new RamsAgreed();
    public FurtAgreed furtAgreed = new FurtAgreed();
    public RummyAgreed rummyAgreed = new RummyAgreed();
    public SpiderAgreed spiderAgreed = new SpiderAgreed();

    public boolean soundEnabled = true;
    public boolean musicEnabled = true;

    /**
     * Indexed by GAME_TYPE ordinal. The constructor fills every slot through CreateGameSettings,
     * so a slot is null only if setGameSettings stores null.
     */
    public cGameSettings[] allSettings = new cGameSettings[GAME_TYPE.values().length];

    /**
     * One name per language, indexed like language (0 Russian list, 1 Ukrainian, 2 English);
     * NewLoad copies each into slot 0 of the matching playersNames array.
     */
    public String[] playerName = {"Игрок", "Игрок", "Player"};

    public int pockerComplexity = 0;
    public int foolSortSuits = 0;
    public int klondikeOpenCards = 1;
    public int klondikeStartPoints = 100;
    public int rusPokerStartGold = 1000;

    /**
     * Saved under keys that join both indices, foolRecords00 through foolRecords29.
     */
    public int[][] foolRecords = new int[3][10];
    public int[][] checkersRecords = new int[3][2];
    public int[] chessRecords = new int[2];
    public int[] gomokuRecord = new int[2];
    public int[] reversiRecord = new int[2];
    public int[] seaBattleRecord = new int[2];
    public int[] parchisRecord = new int[4];
    /**
     * As GetPlayersNames shows, 1 selects the Ukrainian list and any value other than 0 or 1 the
     * English one; NewLoad falls back to 2.
     */
    public int language = 2; // 0 = Русский
    public int gamesScreen = 0;
    public int lastRoomInfoGold = 0;
    /**
     * Each list holds six names. NewLoad, savePlayersNames and GetPlayersNames(int) all assume
     * exactly six.
     */
    public String[] playersNamesRus = {"Игрок", "Ученый", "Рабочий", "Военный", "Студент", "Учитель"};
    public String[] playersNamesUkr = {"Гравець", "Вчений", "Робочий", "Вiйськовий", "Студент", "Учитель"};
    public String[] playersNamesEng = {"Player", "Scientist", "Worker", "Military", "Student", "Teacher"};

    public int faceCards = 1, backCards = 1;
    public int tryFaceCards = -1, tryBackCards = -1;
    public int numTryGames = 0;

    /**
     * The constructor fills both arrays with -1, the same shape getIntArray returns when nothing
     * is stored; loadSpecialCards may replace them with arrays of the stored length.
     */
    public int[] specialFaceCards = new int[200], specialBackCards = new int[200];

    /**
     * NewLoad resets a card multiplier below 0.8 to 1.
     */
    public float globalCardMultipler = 1f, globalAnimationMultipler = 1f;

    public final String file = "cardgames2.stn";
    public boolean createRoomGoogle = false, createRoomKubik = false, createTrustCheck;
    public boolean gameDebercBellaScore;
    /**
     * loadGamesSettings reads these, with defaults 0 and 2.
     */
    public int scorpioAmptyPlace = 0, piramideRounds = 2;
    public boolean visualCardHint = true, oneGameHideVisualCardHint = false, oneGameBlitz = false,
            createHideVisualCardHint = false, createMinx2 = false, createKubik = true, createBlitz = false, createRating = false;
    public int lastRoomID = 0;

    /**
     * Each slot's current value serves as the default, so constructor choices such as SPIDER's 2
     * survive when no key exists; keys look like gameBackGrounds7 for SPIDER, ordinal 7.
     */
    void LoadGamesBackgrounds() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        for (int i = 0; i < gameBackGrounds.length; i++) {
            gameBackGrounds[i] = prefs.getInteger("gameBackGrounds" + i, gameBackGrounds[i]);
            gameBoards[i] = prefs.getInteger("gameBoards" + i, gameBoards[i]);
        }
    }

    /**
     * The background and board choices are read unconditionally because saveGamesBackgrounds
     * writes them without setting the newSave flag. The lists built by the constructor must
     * already exist, since NewLoad reads their flags by index.
     */
    public void load() {

        LoadGamesBackgrounds();

        if (IsNewSavedGameVariant()) {
            NewLoad();
        }
    }

    /**
     * Writes only the keys in NewSave. Names, accounts, special cards, game settings, rules
     * objects and background choices are persisted only through their own save methods.
     */
    public void save() {
        NewSave();
    }

    /**
     * Appends, so the order of calls fixes each pack's index and therefore its packActive key.
     */
    void addCardPack(String name, int price) {
        deckOfCards.add(new GameContent(name, price));
    }

    /**
     * Appends, so the order of calls fixes the position that gameBackGrounds and gameBoards values
     * refer to.
     */
    void AddBackground(GAME_TYPE game, String name, int price) {
        GameContentBackground gameContent = new GameContentBackground(name, price, game);
        backgrounds.add(gameContent);
    }

    public void InitAgreedsArray() {

    }

    /**
     * Each name is back_ followed by the count before the add, so the first call gives back_0 and
     * the constructor's loop ends at back_14.
     */
    void addCardBack(int price) {
        cardBack.add(new GameContent("back_" + (cardBack.size), price));
    }

    /**
     * The set ignores an id it already holds, yet the whole set is still rewritten and flushed.
     */
    public void AddLoginAccont(String id) {
        accounts.add(id);
        saveAccounts();
    }

    // Default settings object per game type: (players/bots/variant parameters) differ by game
    void CreateGameSettings(GAME_TYPE type) {
        // Every type reaches exactly one branch, with the final else covering unlisted types such
        // as FOOL, KLONDIKE and HEARTS. PARCHIS, G1000 and DEBERC get subclasses, and
        // loadGameSettings later asks for that same runtime class. For example, GOMOKU takes the
        // DOTS branch and gets cGameSettings(type, 3, 4, 0).
        if (type == GAME_TYPE.PARCHIS)
            allSettings[type.ordinal()] = new cLudoSettings(0, 0, 0);
        else if (type == GAME_TYPE.G1000)
            allSettings[type.ordinal()] = new cGameSettings1000(3, 3, 2, 0);
        else if (type == GAME_TYPE.DEBERC)
            allSettings[type.ordinal()] = new cGameSettingsDeberc(3, 3, 2, 0);
        else if (type == GAME_TYPE.g21)
            allSettings[type.ordinal()] = new cGameSettings(type, 0, 0, 2);
        else if (type == GAME_TYPE.UNO)
            allSettings[type.ordinal()] = new cGameSettings(type, 3, 3, 0);
        else if (type == GAME_TYPE.BURA || type == GAME_TYPE.MINELOR)
            allSettings[type.ordinal()] = new cGameSettings(type, 3, 0, 2);
        else if (type == GAME_TYPE.DOMINO || type == GAME_TYPE.G101)
            allSettings[type.ordinal()] = new cGameSettings(type, 3, 3, 0);
        else if (type == GAME_TYPE.DOTS || type == GAME_TYPE.GOMOKU || type == GAME_TYPE.SEABATTLE)
            allSettings[type.ordinal()] = new cGameSettings(type, 3, 4, 0);
        else if (type == GAME_TYPE.PREFERANSE || type == GAME_TYPE.MUSHKA || type == GAME_TYPE.RAMS)
            allSettings[type.ordinal()] = new cGameSettings(type, 2, 3, 2);
        else if (type == GAME_TYPE.CHEKERS || type == GAME_TYPE.TALVOTIX || type == GAME_TYPE.CHESS
                || type == GAME_TYPE.HOLDEM || type == GAME_TYPE.OMAHA || type == GAME_TYPE.REVERSI)
            allSettings[type.ordinal()] = new cGameSettings(type, 3, 0, 0);
        else if (type == GAME_TYPE.PIRAMID || type == GAME_TYPE.SCORPIO || type == GAME_TYPE.SPIDER)
            allSettings[type.ordinal()] = new cGameSettings(type, 0, 0, 0);
        else
            allSettings[type.ordinal()] = new cGameSettings(type, 3, 3, 2);
    }

    /**
     * Pairs with LoadGamesBackgrounds, using the same keys: both arrays are written for every
     * ordinal and flushed once.
     */
    public void saveGamesBackgrounds() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        for (int i = 0; i < gameBackGrounds.length; i++) {
            prefs.putInteger("gameBackGrounds" + i, gameBackGrounds[i]);
            prefs.putInteger("gameBoards" + i, gameBoards[i]);
        }
        prefs.flush();
    }

    /**
     * The newSave flag is set and flushed first, so the next load() runs NewLoad and reads the
     * keys written below.
     */
    void NewSave() {
        SetNewSavedGameVariant();

        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);

        prefs.putBoolean("rateShown", rateShown);
        prefs.putInteger("pockerComplexity", pockerComplexity);
        prefs.putInteger("foolSortSuits", foolSortSuits);
        prefs.putInteger("klondikeOpenCards", klondikeOpenCards);
        prefs.putBoolean("soundEnabled", soundEnabled);
        prefs.putBoolean("musicEnabled", musicEnabled);
        prefs.putInteger("language", language);
        prefs.putInteger("gamesScreen", gamesScreen);
        prefs.putInteger("faceCards", faceCards);
        prefs.putInteger("backCards", backCards);
        prefs.putFloat("globalCardMultipler", globalCardMultipler);
        // Keys join both indices with no separator, e.g. foolRecords[1][3] becomes foolRecords13;
        // this stays unambiguous only while each index is a single digit, as in the 3 by 10 array.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < foolRecords[i].length; j++) {
                prefs.putInteger("foolRecords" + i + j, foolRecords[i][j]);
            }
        }
        // The packActive, backgroundActive and backActive keys use list positions, so reordering
        // the constructor's add calls moves stored flags onto other items.
        for (int i = 0; i < deckOfCards.size; i++) {
            prefs.putBoolean("packActive" + i, deckOfCards.get(i).active);
        }

        for (int i = 0; i < backgrounds.size; i++) {
            prefs.putBoolean("backgroundActive" + i, backgrounds.get(i).active);
        }

        for (int i = 0; i < cardBack.size; i++) {
            prefs.putBoolean("backActive" + i, cardBack.get(i).active);
        }
        prefs.putFloat("globalAnimationMultipler", globalAnimationMultipler);
        prefs.putBoolean("visualCardHint", visualCardHint);
        // Same joined-index pattern as foolRecords, e.g. checkersRecords[2][1] is stored as
        // checkersRecords21.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < checkersRecords[i].length; j++)
                prefs.putInteger("checkersRecords" + i + j, checkersRecords[i][j]);
        }
        prefs.putBoolean("allPacksBuy", allPacksBuy);
        prefs.putBoolean("allBackgroundsBuy", allBackgroundsBuy);

        for (int i = 0; i < chessRecords.length; i++)
            prefs.putInteger("chessRecords" + i, chessRecords[i]);

        for (int i = 0; i < gomokuRecord.length; i++)
            prefs.putInteger("gomokuRecord" + i, gomokuRecord[i]);

        for (int i = 0; i < reversiRecord.length; i++)
            prefs.putInteger("reversiRecord" + i, reversiRecord[i]);

        for (int i = 0; i < seaBattleRecord.length; i++)
            prefs.putInteger("seaBattleRecord" + i, seaBattleRecord[i]);

        for (int i = 0; i < parchisRecord.length; i++)
            prefs.putInteger("parchisRecord" + i, parchisRecord[i]);

        prefs.putBoolean("createBlitz", createBlitz);
        prefs.putBoolean("createRating", createRating);
        prefs.putBoolean("createTrustCheck", createTrustCheck);
        prefs.putBoolean("createHideVisualCardHint", createHideVisualCardHint);
        prefs.putBoolean("createKubik", createKubik);

        for (int i = 0; i < gamesPrices.length; i++)
            prefs.putInteger("gamesPrices" + i, gamesPrices[i]);

        prefs.flush();
    }

    /**
     * Flushes by itself, so the flag reaches storage even before the rest of NewSave's writes.
     */
    void SetNewSavedGameVariant() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        prefs.putBoolean("newSave", true);
        prefs.flush();
    }

    /**
     * False for a store that NewSave never wrote to, which keeps load() from reading keys that
     * were never saved.
     */
    boolean IsNewSavedGameVariant() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        return prefs.getBoolean("newSave", false);
    }

    /**
     * Rules objects and game settings come first, then special cards and accounts, then single
     * options. The steps do not use each other's results, but deckOfCards, backgrounds and
     * cardBack must already hold their constructor entries because their flags are read by
     * position.
     */
    void NewLoad() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);

        loadAgreeds(prefs);
        loadGamesSettings(prefs);
        loadSpecialCards(prefs);
        loadAccounts(prefs);

        lastWin = prefs.getBoolean("lastWin", false);
        rateShown = prefs.getBoolean("rateShown", false);

        pockerComplexity = prefs.getInteger("pockerComplexity", pockerComplexity);
        foolSortSuits = prefs.getInteger("foolSortSuits", foolSortSuits);
        soundEnabled = prefs.getBoolean("soundEnabled", true);
        musicEnabled = prefs.getBoolean("musicEnabled", true);
        language = prefs.getInteger("language", 2);

        playerName[0] = prefs.getString("playerName_0", "Игрок");
        playerName[1] = prefs.getString("playerName_1", "Игрок");
        playerName[2] = prefs.getString("playerName_2", "Player");

        // No default is given, so an absent key reads as 0.
        gamesScreen = prefs.getInteger("gamesScreen");
        faceCards = prefs.getInteger("faceCards", faceCards);
        backCards = prefs.getInteger("backCards", backCards);
        // Assumes six names per language. If any of the three reads yields null, all three arrays
        // are rebuilt from the built-in names and the loop stops, so the later slots are not
        // checked for empty strings.
        for (int i = 0; i < 6; i++) {
            playersNamesRus[i] = prefs.getString("playersNamesRus" + i, playersNamesRus[i]);
            playersNamesUkr[i] = prefs.getString("playersNamesUkr" + i, playersNamesUkr[i]);
            playersNamesEng[i] = prefs.getString("playersNamesEng" + i, playersNamesEng[i]);
            if (playersNamesRus[i] == null || playersNamesUkr[i] == null || playersNamesEng[i] == null) {
                playersNamesRus = new String[]{"Игрок", "Ученый", "Рабочий", "Военный", "Студент", "Учитель"};
                playersNamesUkr = new String[]{"Гравець", "Вчений", "Робочий", "Вiйськовий", "Студент", "Учитель"};
                playersNamesEng = new String[]{"Player", "Scientist", "Worker", "Military", "Student", "Teacher"};
                break;
            }
            // An empty name becomes Player_ plus its one-based slot, e.g. an empty slot 2 becomes
            // Player_3.
            if (playersNamesRus[i].isEmpty()) playersNamesRus[i] = "Player_" + (i + 1);
            if (playersNamesUkr[i].isEmpty()) playersNamesUkr[i] = "Player_" + (i + 1);
            if (playersNamesEng[i].isEmpty()) playersNamesEng[i] = "Player_" + (i + 1);
        }
        // An absent key reads as 0, which the check below turns into 1; a stored 0.5 is also reset
        // to 1, while 0.8 or more is kept.
        globalCardMultipler = prefs.getFloat("globalCardMultipler");
        if (globalCardMultipler < 0.8f)
            globalCardMultipler = 1f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < foolRecords[i].length; j++) {
                foolRecords[i][j] = prefs.getInteger("foolRecords" + i + j);
            }
        }
        // A flag whose key is absent reads as false, so an item appended after the last save
        // starts inactive.
        for (int i = 0; i < deckOfCards.size; i++) {
            deckOfCards.get(i).active = prefs.getBoolean("packActive" + i);
        }
        for (int i = 0; i < backgrounds.size; i++) {
            backgrounds.get(i).active = prefs.getBoolean("backgroundActive" + i);
        }
        for (int i = 0; i < cardBack.size; i++) {
            cardBack.get(i).active = prefs.getBoolean("backActive" + i);
        }
        // Slot 0 of each list always ends up as that language's playerName, replacing whatever the
        // loop read or substituted there.
        playersNamesRus[0] = playerName[0];
        playersNamesUkr[0] = playerName[1];
        playersNamesEng[0] = playerName[2];
        globalAnimationMultipler = prefs.getFloat("globalAnimationMultipler", globalAnimationMultipler);
        visualCardHint = prefs.getBoolean("visualCardHint", visualCardHint);
        // The current price stays as the default when a key is absent.
        for (int i = 0; i < gamesPrices.length; i++)
            gamesPrices[i] = prefs.getInteger("gamesPrices" + i, gamesPrices[i]);

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < checkersRecords[i].length; j++)
                checkersRecords[i][j] = prefs.getInteger("checkersRecords" + i + j);
        }
        // These reads give no default, so an absent key yields false even for createKubik, which
        // starts true; NewSave writes each of them, so after the newSave flag is set they are
        // normally present.
        allPacksBuy = prefs.getBoolean("allPacksBuy");
        allBackgroundsBuy = prefs.getBoolean("allBackgroundsBuy");
        createHideVisualCardHint = prefs.getBoolean("createHideVisualCardHint");
        createKubik = prefs.getBoolean("createKubik");
        for (int i = 0; i < chessRecords.length; i++)
            chessRecords[i] = prefs.getInteger("chessRecords" + i);

        for (int i = 0; i < gomokuRecord.length; i++)
            gomokuRecord[i] = prefs.getInteger("gomokuRecord" + i);

        for (int i = 0; i < reversiRecord.length; i++)
            reversiRecord[i] = prefs.getInteger("reversiRecord" + i);
        for (int i = 0; i < seaBattleRecord.length; i++)
            seaBattleRecord[i] = prefs.getInteger("seaBattleRecord" + i);

        for (int i = 0; i < parchisRecord.length; i++)
            parchisRecord[i] = prefs.getInteger("parchisRecord" + i);

        createBlitz = prefs.getBoolean("createBlitz");
        createRating = prefs.getBoolean("createRating");
        createTrustCheck = prefs.getBoolean("createTrustCheck");
    }

    /**
     * Writes and flushes the argument alone, leaving the lastWin field and the newSave flag
     * untouched; NewLoad reads the value back only once that flag is set.
     */
    public void SaveLastWin(boolean lastWin) {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        prefs.putBoolean("lastWin", lastWin);
        prefs.flush();
    }

    /**
     * Reads the count stored under keyName.length and then the elements from keyName_0 upward. An
     * absent or zero count returns 200 entries of -1, the same shape the constructor gives the
     * special-card arrays.
     */
    protected int[] getIntArray(Preferences preference, String keyName) {
        int len = preference.getInteger(keyName + ".length");
        int[] data;
        if (len == 0) {
            data = new int[200];
            Arrays.fill(data, -1);
            return data;
        }
        data = new int[len];
        // An absent element key reads as 0.
        for (int i = 0; i < len; i++)
            data[i] = preference.getInteger(keyName + "_" + i);
        return data;
    }

    /**
     * Writes nothing for null. The saveSpecialCards key specialFaceCards_ produces
     * specialFaceCards_.length plus specialFaceCards__0, specialFaceCards__1 and so on; element
     * keys beyond a shorter new length stay stored, but getIntArray stops at the stored count.
     */
    protected void putIntArray(Preferences preference, String keyName, int[] data) {
        if (data != null) {
            preference.putInteger(keyName + ".length", data.length);
            for (int i = 0; i < data.length; i++)
                preference.putInteger(keyName + "_" + i, data[i]);
        }
    }


    /**
     * Looks up the game's stored position in backgrounds without checking that entry's own
     * gameType; a position at or past backgrounds.size makes Array.get throw. Example: SPIDER's
     * default 2 gives spiderBackground.jpg.
     */
    public String getBackgroundFileName(GAME_TYPE game) {
        return backgrounds.get(getGameBackground(game)).name;
    }

    /**
     * Boards share the backgrounds list: CHESS's default 21 gives checkersTable0.jpg.
     */
    public String getGameBoardFileName(GAME_TYPE game) {
        return backgrounds.get(getGameBoard(game)).name;
    }


    public int getGameBackground(GAME_TYPE game) {
        return gameBackGrounds[game.ordinal()];
    }

    public int getGameBoard(GAME_TYPE game) {
        return gameBoards[game.ordinal()];
    }

    /**
     * Changes memory only; the choice persists once saveGamesBackgrounds runs.
     */
    public void setGameBackground(GAME_TYPE game, int background) {
        gameBackGrounds[game.ordinal()] = background;
    }

    public void setGameBoard(GAME_TYPE game, int board) {
        gameBoards[game.ordinal()] = board;
    }


    /**
     * Writes the two arrays under the prefixes specialFaceCards_ and specialBackCards_ and flushes
     * once.
     */
    public void saveSpecialCards() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        putIntArray(prefs, "specialFaceCards_", specialFaceCards);
        putIntArray(prefs, "specialBackCards_", specialBackCards);
        prefs.flush();
    }

    /**
     * Replaces both arrays with new ones, so their length follows the stored count rather than the
     * 200 created by the constructor.
     */
    void loadSpecialCards(Preferences prefs) {
        specialFaceCards = getIntArray(prefs, "specialFaceCards_");
        specialBackCards = getIntArray(prefs, "specialBackCards_");
    }

    /**
     * Returns the live object; edits to it persist only when saveGameSettings runs for that game.
     */
    public cGameSettings getGameSettings(GAME_TYPE type) {
        return allSettings[type.ordinal()];
    }

    public void setGameSettings(GAME_TYPE type, cGameSettings settings) {
        allSettings[type.ordinal()] = settings;
    }

    /**
     * A null slot is skipped. SettingsSaver chooses the keys, and each call flushes separately.
     */
    public void saveGameSettings(GAME_TYPE game) {
        cGameSettings settings = getGameSettings(game);
        if (settings != null) {
            Gdx.app.log("Settings", "saveSettings : " + game);
            Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
            SettingsSaver.save(prefs, settings);
            prefs.flush();
        }
    }

    /**
     * Visits all 41 GAME_TYPE values, flushing once per game that has settings.
     */
    public void saveGameSettings() {
        for (GAME_TYPE type : GAME_TYPE.values())
            saveGameSettings(type);
    }

    /**
     * Replaces each slot with its stored version or keeps the default. An exception from any game
     * ends the loop and is only printed, so later games keep their defaults and scorpioAmptyPlace
     * and piramideRounds are not read.
     */
    public void loadGamesSettings(Preferences prefs) {

        try {
            for (GAME_TYPE type : GAME_TYPE.values())
                allSettings[type.ordinal()] = loadGameSettings(prefs, allSettings[type.ordinal()]);
            scorpioAmptyPlace = prefs.getInteger("scorpioAmptyPlace", 0);
            piramideRounds = prefs.getInteger("piramideRounds", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the existing object's runtime class, so PARCHIS asks for a cLudoSettings and G1000
     * for a cGameSettings1000; a null from the loader keeps the default object. A null s throws
     * here and loadGamesSettings catches it.
     */
    cGameSettings loadGameSettings(Preferences prefs, cGameSettings s) {
        cGameSettings loaded = SettingsSaver.load(prefs, s.getClass(), s.gameType);
        if (loaded == null)
            return s;
        return loaded;
    }

    /**
     * p must be 0 to 5. Example: with language 2 and p 1 the result is playersNamesEng[1],
     * Scientist unless it was renamed.
     */
    public String GetPlayersNames(int p) {
        String[] allNames = null;
        if (language == 0) {
            allNames = playersNamesRus;
        } else if (language == 1) {
            allNames = playersNamesUkr;
        } else {
            allNames = playersNamesEng;
        }
        return allNames[p];
    }

    /**
     * Returns the live array itself, so edits made through it are what savePlayersNames later
     * writes.
     */
    public String[] GetPlayersNames() {
        String[] allNames = null;
        if (language == 0) {
            allNames = playersNamesRus;
        } else if (language == 1) {
            allNames = playersNamesUkr;
        } else {
            allNames = playersNamesEng;
        }
        return allNames;
    }

    /**
     * Writes the same keys NewLoad reads: six names per language plus the three playerName
     * entries.
     */
    public void savePlayersNames() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        for (int i = 0; i < 6; i++) {
            prefs.putString("playersNamesRus" + i, playersNamesRus[i]);
            prefs.putString("playersNamesUkr" + i, playersNamesUkr[i]);
            prefs.putString("playersNamesEng" + i, playersNamesEng[i]);
        }
        prefs.putString("playerName_0", playerName[0]);
        prefs.putString("playerName_1", playerName[1]);
        prefs.putString("playerName_2", playerName[2]);
        prefs.flush();
    }

    /**
     * getAgreed supplies the current object, OMAHA passes the omaha suffix to match
     * saveAgreeds(GAME_TYPE), and setAgreed stores the result. Types for which getAgreed returns
     * null stay unchanged; for CHESS the loaded object is dropped because setAgreed has no CHESS
     * branch; for KLONDIKE only players and cards are copied into fields.
     */
    public void loadAgreeds(GAME_TYPE game) {
        BaseAgreed a = getAgreed(game);
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        setAgreed(game, loadAgreeds(prefs, a, (game == GAME_TYPE.OMAHA) ? "omaha" : ""));
    }

    /**
     * Skips games whose getAgreed is null, such as ALL or BLACKJACK. For KLONDIKE and CHESS,
     * getAgreed builds a new object, so saving them writes those freshly built values.
     */
    public void saveAgreeds(GAME_TYPE game) {
        BaseAgreed agreed = getAgreed(game);
        if (agreed != null) {
            Gdx.app.log("Settings", "saveAgreeds : " + game);
            Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
            AgreedSaver.save(prefs, agreed, (game == GAME_TYPE.OMAHA) ? "omaha" : "");
            prefs.flush();
        }
    }

    /**
     * Writes what loadAgreeds(Preferences) reads: each game's rules object (Omaha under its
     * "omaha" suffix) and the three variant values stored beside them. The variant and rules
     * dialogs call it when they close.
     */
    public void saveAgreeds() {
        // KLONDIKE and CHESS are excluded because getAgreed builds a new object for them on each
        // call; Klondike's open-card count is written as a plain key just below.
        for (GAME_TYPE type : GAME_TYPE.values())
            if (type != GAME_TYPE.KLONDIKE && type != GAME_TYPE.CHESS)
                saveAgreeds(type);
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        prefs.putInteger("klondikeOpenCards", klondikeOpenCards);
        prefs.putInteger("pockerComplexity", pockerComplexity);
        prefs.putBoolean("piramidaHidden", piramidaHidden);
        prefs.flush();
    }

    /**
     * Each cast matches its field's type, because loadAgreeds asks AgreedSaver for
     * agreed.getClass(); when the loader returns null, the field keeps its current object.
     */
    public void loadAgreeds(Preferences prefs) {
        foolAgreed = (FoolAgreed) loadAgreeds(prefs, foolAgreed);
        debercAgreed = (DebercAgreed) loadAgreeds(prefs, debercAgreed);
        g1000Agreed = (Game1000Agreed) loadAgreeds(prefs, g1000Agreed);
        minelorAgreed = (MinelorAgreed) loadAgreeds(prefs, minelorAgreed);
        checkersAgreed = (CheckersAgreed) loadAgreeds(prefs, checkersAgreed);
        talvotixAgreed = (TalvotixAgreed) loadAgreeds(prefs, talvotixAgreed);
        dominoAgreed = (DominoAgreed) loadAgreeds(prefs, dominoAgreed);
        g101Agreed = (Game101Agreed) loadAgreeds(prefs, g101Agreed);
        furtAgreed = (FurtAgreed) loadAgreeds(prefs, furtAgreed);
        rummyAgreed = (RummyAgreed) loadAgreeds(prefs, rummyAgreed);
        nineAgreed = (NineAgreed) loadAgreeds(prefs, nineAgreed);
        kozelAgreed = (KozelAgreed) loadAgreeds(prefs, kozelAgreed);
        heartsAgreed = (HeartsAgreed) loadAgreeds(prefs, heartsAgreed);
        kingAgreed = (KingAgreed) loadAgreeds(prefs, kingAgreed);
        tercAgreed = (TercAgreed) loadAgreeds(prefs, tercAgreed);
        odessaAgreed = (OdessaAgreed) loadAgreeds(prefs, odessaAgreed);
        dotsAgreed = (DotsAgreed) loadAgreeds(prefs, dotsAgreed);
        holdemAgreed = (PokerAgreed) loadAgreeds(prefs, holdemAgreed);
        // Holdem and Omaha share the PokerAgreed class; Omaha reads with the same omaha suffix
        // that saveAgreeds(GAME_TYPE) uses when writing it.
        omahaAgreed = (PokerAgreed) loadAgreeds(prefs, omahaAgreed, "omaha");
        gomokuAgreed = (GomokuAgreed) loadAgreeds(prefs, gomokuAgreed);
        reversiAgreed = (ReversiAgreed) loadAgreeds(prefs, reversiAgreed);
        seaAgreed = (SeaAgreed) loadAgreeds(prefs, seaAgreed);
        unoAgreed = (UNOAgreed) loadAgreeds(prefs, unoAgreed);
        parchisAgreed = (ParchisAgreed) loadAgreeds(prefs, parchisAgreed);
        hrapAgreed = (HrapAgreed) loadAgreeds(prefs, hrapAgreed);
        preferanseAgreed = (PreferanseAgreed) loadAgreeds(prefs, preferanseAgreed);
        buraAgreed = (BuraAgreed) loadAgreeds(prefs, buraAgreed);
        g21Agreed = (G21Agreed) loadAgreeds(prefs, g21Agreed);
        mushkaAgreed = (MushkaAgreed) loadAgreeds(prefs, mushkaAgreed);
        ramsAgreed = (RamsAgreed) loadAgreeds(prefs, ramsAgreed);
        spiderAgreed = (SpiderAgreed) loadAgreeds(prefs, spiderAgreed);

        // These three come from plain keys written by saveAgreeds(), with the current values as
        // defaults.
        klondikeOpenCards = prefs.getInteger("klondikeOpenCards", klondikeOpenCards);
        pockerComplexity = prefs.getInteger("pockerComplexity", pockerComplexity);
        piramidaHidden = prefs.getBoolean("piramidaHidden", piramidaHidden);

        // Set after loading so a stored value cannot give the Holdem object Omaha's variant number
        // or the reverse; these match the values the constructor sets.
        holdemAgreed.gameType = 0;
        omahaAgreed.gameType = 1;
    }

    public BaseAgreed loadAgreeds(Preferences prefs, BaseAgreed agreed) {
        return loadAgreeds(prefs, agreed, "");
    }

    /**
     * Returns null only for a null agreed; otherwise it returns the loaded object, or the passed
     * one when the loader returns null, so callers can assign the result back without losing
     * defaults.
     */
    public BaseAgreed loadAgreeds(Preferences prefs, BaseAgreed agreed, String suffics) {
        if (agreed == null)
            return null;
        BaseAgreed b = AgreedSaver.load(prefs, agreed.getClass(), agreed.gameCode, suffics);
        if (b != null)
            return b;
        return agreed;
    }

    /**
     * Ignores null. The object must be of the class that game's field holds, or the cast throws
     * ClassCastException. KLONDIKE copies players and cards into gameKlondikePlayers and
     * klondikeOpenCards instead of keeping the object, and CHESS or any type without a branch is
     * ignored.
     */
    public void setAgreed(GAME_TYPE game, BaseAgreed agreed) {
        if (agreed != null)
            if (game == GAME_TYPE.RUMMY)
                rummyAgreed = (RummyAgreed) agreed;
            else if (game == GAME_TYPE.KING)
                kingAgreed = (KingAgreed) agreed;
            else if (game == GAME_TYPE.FOOL)
                foolAgreed = (FoolAgreed) agreed;
            else if (game == GAME_TYPE.KLONDIKE) {
                KlondikeAgreed a = (KlondikeAgreed) agreed;
                gameKlondikePlayers = a.players;
                klondikeOpenCards = a.cards;
            } else if (game == GAME_TYPE.G1000)
                g1000Agreed = (Game1000Agreed) agreed;
            else if (game == GAME_TYPE.DEBERC)
                debercAgreed = (DebercAgreed) agreed;
            else if (game == GAME_TYPE.NINE)
                nineAgreed = (NineAgreed) agreed;
            else if (game == GAME_TYPE.HEARTS)
                heartsAgreed = (HeartsAgreed) agreed;
            else if (game == GAME_TYPE.HOLDEM)
                holdemAgreed = (PokerAgreed) agreed;
            else if (game == GAME_TYPE.MINELOR)
                minelorAgreed = (MinelorAgreed) agreed;
            else if (game == GAME_TYPE.OMAHA)
                omahaAgreed = (PokerAgreed) agreed;
            else if (game == GAME_TYPE.G101)
                g101Agreed = (Game101Agreed) agreed;
            else if (game == GAME_TYPE.ODESSA)
                odessaAgreed = (OdessaAgreed) agreed;
            else if (game == GAME_TYPE.CHEKERS)
                checkersAgreed = (CheckersAgreed) agreed;
            else if (game == GAME_TYPE.TALVOTIX)
                talvotixAgreed = (TalvotixAgreed) agreed;
            else if (game == GAME_TYPE.DOMINO)
                dominoAgreed = (DominoAgreed) agreed;
            else if (game == GAME_TYPE.KOZEL)
                kozelAgreed = (KozelAgreed) agreed;
            else if (game == GAME_TYPE.TERC)
                tercAgreed = (TercAgreed) agreed;
            else if (game == GAME_TYPE.DOTS)
                dotsAgreed = (DotsAgreed) agreed;
            else if (game == GAME_TYPE.GOMOKU)
                gomokuAgreed = (GomokuAgreed) agreed;
            else if (game == GAME_TYPE.REVERSI)
                reversiAgreed = (ReversiAgreed) agreed;
            else if (game == GAME_TYPE.SEABATTLE)
                seaAgreed = (SeaAgreed) agreed;
            else if (game == GAME_TYPE.UNO)
                unoAgreed = (UNOAgreed) agreed;
            else if (game == GAME_TYPE.PARCHIS)
                parchisAgreed = (ParchisAgreed) agreed;
            else if (game == GAME_TYPE.HRAP)
                hrapAgreed = (HrapAgreed) agreed;
            else if (game == GAME_TYPE.PREFERANSE)
                preferanseAgreed = (PreferanseAgreed) agreed;
            else if (game == GAME_TYPE.BURA)
                buraAgreed = (BuraAgreed) agreed;
            else if (game == GAME_TYPE.g21)
                g21Agreed = (G21Agreed) agreed;
            else if (game == GAME_TYPE.MUSHKA)
                mushkaAgreed = (MushkaAgreed) agreed;
            else if (game == GAME_TYPE.RAMS)
                ramsAgreed = (RamsAgreed) agreed;
            else if (game == GAME_TYPE.FURT)
                furtAgreed = (FurtAgreed) agreed;
            else if (game == GAME_TYPE.SPIDER)
                spiderAgreed = (SpiderAgreed) agreed;
    }

    /**
     * Returns the live field for most games, so edits to it are what saveAgreeds writes. KLONDIKE
     * and CHESS get a new object on every call. ALL, RUS_POCKER, BLACKJACK, FREE_CELL,
     * STALACTITES, PIRAMID, SCORPIO and YUKON fall through to null.
     */
    public BaseAgreed getAgreed(GAME_TYPE game) {
        if (game == GAME_TYPE.RUMMY)
            return rummyAgreed;
        else if (game == GAME_TYPE.KING)
            return kingAgreed;
        else if (game == GAME_TYPE.FOOL)
            return foolAgreed;
        else if (game == GAME_TYPE.KLONDIKE) {
            // Also resets gameKlondikePlayers to 2 as a side effect; the returned object always
            // reports 2 players and takes its card count from klondikeOpenCards.
            KlondikeAgreed a = new KlondikeAgreed();
            gameKlondikePlayers = 2;
            a.players = 2;
            a.cards = klondikeOpenCards;
            return a;
        } else if (game == GAME_TYPE.G1000)
            return g1000Agreed;
        else if (game == GAME_TYPE.DEBERC)
            return debercAgreed;
        else if (game == GAME_TYPE.NINE)
            return nineAgreed;
        else if (game == GAME_TYPE.HEARTS)
            return heartsAgreed;
        else if (game == GAME_TYPE.HOLDEM)
            return holdemAgreed;
        else if (game == GAME_TYPE.MINELOR)
            return minelorAgreed;
        else if (game == GAME_TYPE.OMAHA)
            return omahaAgreed;
        else if (game == GAME_TYPE.G101)
            return g101Agreed;
        else if (game == GAME_TYPE.ODESSA)
            return odessaAgreed;
        else if (game == GAME_TYPE.CHEKERS)
            return checkersAgreed;
        else if (game == GAME_TYPE.TALVOTIX)
            return talvotixAgreed;
        else if (game == GAME_TYPE.DOMINO)
            return dominoAgreed;
        else if (game == GAME_TYPE.CHESS)
            return new ChessAgreed();
        else if (game == GAME_TYPE.KOZEL)
            return kozelAgreed;
        else if (game == GAME_TYPE.TERC)
            return tercAgreed;
        else if (game == GAME_TYPE.DOTS)
            return dotsAgreed;
        else if (game == GAME_TYPE.GOMOKU)
            return gomokuAgreed;
        else if (game == GAME_TYPE.REVERSI)
            return reversiAgreed;
        else if (game == GAME_TYPE.SEABATTLE)
            return seaAgreed;
        else if (game == GAME_TYPE.UNO)
            return unoAgreed;
        else if (game == GAME_TYPE.PARCHIS)
            return parchisAgreed;
        else if (game == GAME_TYPE.HRAP)
            return hrapAgreed;
        else if (game == GAME_TYPE.PREFERANSE)
            return preferanseAgreed;
        else if (game == GAME_TYPE.BURA)
            return buraAgreed;
        else if (game == GAME_TYPE.g21)
            return g21Agreed;
        else if (game == GAME_TYPE.MUSHKA)
            return mushkaAgreed;
        else if (game == GAME_TYPE.RAMS)
            return ramsAgreed;
        else if (game == GAME_TYPE.FURT)
            return furtAgreed;
        else if (game == GAME_TYPE.SPIDER)
            return spiderAgreed;

        return null;
    }

    /**
     * The game picker calls this with the game's GAME_TYPE ordinal just before it opens a game
     * against the computer. It records nothing: no record of which games were played is kept.
     */
    public void UseGame(int gameID) {
    }

    /**
     * Reports 4 when the rules' player count equals the game's GameMenu.variantCounts entry, and
     * that count otherwise; e.g. a count of 3 with an entry of 3 gives 4, while 2 gives 2. Games
     * whose getAgreed is null throw NullPointerException here.
     */
    public int getNumPlayersInAgreed(GAME_TYPE game) {
        int n = getAgreed(game).players;
        if (n == GameMenu.variantCounts[game.ordinal()])
            return 4;
        return n;
    }

    /**
     * A set, so ids are unique; they are saved in its iteration order, which carries no meaning.
     */
    public Set<String> accounts = new HashSet<>();

    /**
     * Adds to the existing set rather than replacing it; an absent accounts_size reads as 0 and
     * loads nothing.
     */
    void loadAccounts(Preferences prefs) {
        int size = prefs.getInteger("accounts_size");

        for (int i = 0; i < size; i++) {

            String account = prefs.getString("account_" + i);
            accounts.add(account);
        }
    }

    /**
     * Writes the count, then account_0 upward; keys beyond a smaller new count stay stored, but
     * loadAccounts reads only up to the count.
     */
    public void saveAccounts() {
        Preferences prefs = Gdx.app.getPreferences(APP_PREFERENCES);
        prefs.putInteger("accounts_size", accounts.size());

        int i = 0;
        for (String s : accounts) {
            prefs.putString("account_" + i, s);
            i++;
        }

        prefs.flush();
    }

    /**
     * One named item with a price and an active flag; only active is persisted, by list position,
     * in NewSave and NewLoad.
     */
    public static class GameContent implements Json.Serializable {

        public String name;
        public int price;
        public boolean active;

        GameContent(String n, int p) {
            name = n;
            price = p;
        }

        /**
         * The no-argument constructor lets libGDX Json create an instance before read fills it.
         */
        public GameContent() {

        }

        @Override
        public void write(Json json) {
            json.writeFields(this);
        }

        @Override
        public void read(Json json, JsonValue jsonData) {
            // Ignoring unknown fields is turned on only for this read and then set back, so data
            // with extra fields loads without changing how the shared Json instance treats other
            // objects.
            boolean ignoreUnknown = json.getIgnoreUnknownFields();
            json.setIgnoreUnknownFields(true);
            json.readFields(this, jsonData);
            json.setIgnoreUnknownFields(ignoreUnknown);
        }
    }

    public static class GameContentBackground extends GameContent implements Json.Serializable {

        /**
         * Being transient keeps writeFields from writing the enum; write and read store it as an
         * ordinal instead.
         */
        public transient GAME_TYPE gameType;

        /**
         * Defaults to ALL, which is what data without a gameType entry keeps.
         */
        public GameContentBackground() {
            gameType = GAME_TYPE.ALL;
        }

        public GameContentBackground(String n, int p, GAME_TYPE g) {
            super(n, p);
            gameType = g;
        }

        /**
         * Writes the ordinal, e.g. 17 for CHEKERS, so reordering GAME_TYPE changes the meaning of
         * stored data.
         */
        public void write(Json json) {
            json.writeFields(this);
            json.writeValue("gameType", gameType.ordinal());
        }

        public void read(Json json, JsonValue jsonData) {

            boolean ignoreUnknown = json.getIgnoreUnknownFields();
            json.setIgnoreUnknownFields(true);
            json.readFields(this, jsonData);

            // An ordinal outside the enum makes the values() lookup throw.
            if (jsonData.has("gameType")) {
                gameType = GAME_TYPE.values()[jsonData.getInt("gameType")];
            }
            json.setIgnoreUnknownFields(ignoreUnknown);
        }
    }

    /**
     * Unlike the other rules objects these have no field initializer; the constructor creates
     * both.
     */
    public PokerAgreed holdemAgreed;
    public PokerAgreed omahaAgreed;

    /**
     * load() belongs after construction, since the load steps write into the arrays and index into
     * the lists built here.
     */
    public cSettings() {
        Arrays.fill(specialBackCards, -1);
        Arrays.fill(specialFaceCards, -1);
        // Positions 2, 3 and 4 point at the spider, klondike and blackjack images added below;
        // every other game keeps 0, WoodTable.jpg.
        gameBackGrounds[GAME_TYPE.SPIDER.ordinal()] = 2;
        gameBackGrounds[GAME_TYPE.KLONDIKE.ordinal()] = 3;
        gameBackGrounds[GAME_TYPE.BLACKJACK.ordinal()] = 4;

        // Board indices also point into backgrounds, e.g. 29 is ludoboard3.jpg, 11 is talvotix.png
        // and 26 is reversiTable0.png; inserting an AddBackground call earlier would shift them.
        gameBoards[GAME_TYPE.PARCHIS.ordinal()] = 29;
        gameBoards[GAME_TYPE.TALVOTIX.ordinal()] = 11;
        // 21 is CHESS's checkersTable0.jpg and 13 is CHEKERS's checkersTable1.jpg.
        gameBoards[GAME_TYPE.CHESS.ordinal()] = 21;
        gameBoards[GAME_TYPE.CHEKERS.ordinal()] = 13;
        gameBoards[GAME_TYPE.REVERSI.ordinal()] = 26;

        Arrays.fill(specialFaceCards, -1);
        Arrays.fill(specialBackCards, -1);

        // Runs before any load, so every allSettings slot holds a default whose class
        // loadGameSettings can read.
        for (GAME_TYPE type : GAME_TYPE.values()) {
            CreateGameSettings(type);
        }

        holdemAgreed = new PokerAgreed();
        omahaAgreed = new PokerAgreed();
        holdemAgreed.gameType = 0;
        omahaAgreed.gameType = 1;

        // The calls below fill positions 0 to 29 in order. A file may repeat under another game
        // with a different price, e.g. checkersTable0.jpg at 14 for CHEKERS (3000) and at 21 for
        // CHESS (5000).
        AddBackground(GAME_TYPE.ALL, "WoodTable.jpg", 0);
        AddBackground(GAME_TYPE.ALL, "WoodTable2.jpg", 0);
        AddBackground(GAME_TYPE.SPIDER, "spiderBackground.jpg", 0);
        AddBackground(GAME_TYPE.KLONDIKE, "klondikeBackground.jpg", 0);
        AddBackground(GAME_TYPE.BLACKJACK, "blackJackBack.jpg", 0);

        AddBackground(GAME_TYPE.ALL, "MetallTable.jpg", 3000);
        AddBackground(GAME_TYPE.ALL, "MetallTable2.jpg", 3000);
        AddBackground(GAME_TYPE.ALL, "suknoBack.jpg", 3000);
        AddBackground(GAME_TYPE.ALL, "wall11.jpg", 3000);
        AddBackground(GAME_TYPE.ALL, "wall21.jpg", 3000);
        AddBackground(GAME_TYPE.HOLDEM, "pockerTable.jpg", 0);
        AddBackground(GAME_TYPE.TALVOTIX, "talvotix.png", 0);
        AddBackground(GAME_TYPE.TALVOTIX, "talvotix2.png", 3000);
        AddBackground(GAME_TYPE.CHEKERS, "checkersTable1.jpg", 0);
        AddBackground(GAME_TYPE.CHEKERS, "checkersTable0.jpg", 3000);
        AddBackground(GAME_TYPE.CHEKERS, "checkersTable2.jpg", 3000);

        AddBackground(GAME_TYPE.ALL, "KozhaTable.jpg", 3000);
        AddBackground(GAME_TYPE.ALL, "RussianTable.jpg", 3000);
        AddBackground(GAME_TYPE.ALL, "SuknoBlueTable.jpg", 3000);
        AddBackground(GAME_TYPE.ALL, "UkraineTable.jpg", 3000);

        AddBackground(GAME_TYPE.CHESS, "checkersTable1.jpg", 0);
        AddBackground(GAME_TYPE.CHESS, "checkersTable0.jpg", 5000);
        AddBackground(GAME_TYPE.CHESS, "checkersTable2.jpg", 5000);
        AddBackground(GAME_TYPE.REVERSI, "checkersTable1.jpg", 0);
        AddBackground(GAME_TYPE.REVERSI, "checkersTable0.jpg", 5000);
        AddBackground(GAME_TYPE.REVERSI, "checkersTable2.jpg", 5000);
        AddBackground(GAME_TYPE.REVERSI, "reversiTable0.png", 0);
        AddBackground(GAME_TYPE.TALVOTIX, "talvotix3.png", 5000);

        AddBackground(GAME_TYPE.PARCHIS, "parchis2.png", 5000);
        AddBackground(GAME_TYPE.PARCHIS, "ludoboard3.jpg", 0);

        numSmiles = 6;

        // The first three backs cost 0 and the other twelve 3000, e.g. back_2 costs 0 and back_3
        // costs 3000.
        for (int i = 0; i < 15; i++)
            addCardBack(i < 3 ? 0 : 3000);

        // Three free packs are followed by nine at 8000; their positions 0 to 11 are the indices
        // in the packActive keys.
        addCardPack("egipet", 0);
        addCardPack("poker", 0);
        addCardPack("atlas", 0);
        addCardPack("history", 8000);
        addCardPack("paint", 8000);
        addCardPack("delux", 8000);
        addCardPack("year", 8000);
        addCardPack("large", 8000);
        addCardPack("gogol", 8000);
        addCardPack("atlassNew", 8000);
        addCardPack("solitaire", 8000);
        addCardPack("solitaireQual", 8000);
        // Counted after the lists are built: 15 backs and 12 packs.
        numBacks = cardBack.size;
        numCardPacks = deckOfCards.size;
        InitAgreedsArray();
    }
}
