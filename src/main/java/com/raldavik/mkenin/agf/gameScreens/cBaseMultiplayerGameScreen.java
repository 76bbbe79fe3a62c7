/*
 * Runs the shared turn loop of card games that are played offline against computer players, over a
 * LAN host/client link, or over the internet. update runs once per frame. It reads special network
 * messages, watches for lag and counts pause timers down. It then runs one stage: the redeal
 * question, a bet round, or a play step. Moves and bets come from touch input (stored in
 * playerNetMove), from computer players, or from network messages; PlayerMove, PlayerBet and
 * NeedSendMessage choose the source and decide whether to broadcast. The end of a round or game
 * goes through SetRoundOver, OnGameOver and CheckAutoNewRoundOrGame into NewRound or NewGame.
 * WriteGame and ReadGame save and restore the state, including the scrolling full-game score sheet
 * held in bigListPoints.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.games.cBaseMultiplayerGame;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.GraphObject;
import com.raldavik.mkenin.agf.graph.GraphObjectGroup;
import com.raldavik.mkenin.agf.graph.GraphObjectSprite;
import com.raldavik.mkenin.agf.graph.GraphObjectText;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cBaseBetList;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cPackSelectDialog;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayer;
import com.raldavik.mkenin.agf.screens.cPrivateChatList;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Timer;

/**
 * Holds the round, bet, redeal, chat and network-turn state for one table. Subclasses implement
 * the abstract hooks (players, deal, first hand, table drawing, applying a move) and override the
 * empty ones to add their game's rules.
 */
public abstract class cBaseMultiplayerGameScreen extends cBaseGameScreen {

    /**
     * Set to this screen in LoadResources.
     */
    public InputProcessor curScreen;
    /**
     * -1 means no trump. ReadGame applies the trump to playerPack and re-sorts the hand only when
     * the restored value is 0 or more.
     */
    public int trumpSuit = -1;
    public boolean startGameRound = false; //Флаг старта раунда.
    public boolean specialRound = false;
    public boolean showRedeal = false; //Флаг что идет вопрос на пересдачу
    /**
     * When above zero, InitListNamesLabels adds it as a red line on the small score sheet.
     */
    public int gameWinPoints = 0; // Число очков до которого играется игра.
    /**
     * NewRound starts dealing at NextPlayer(playerDeal). In LAN play a client sets it from the
     * start message, turned into a local seat number.
     */
    public int playerDeal = -1; //Игрок, который сдавал.
    public TextureRegion[] chatBoxTR;
    /**
     * Set by ConstructPlayerPack when at least one local card passes CheckPlayerCard. While it is
     * false and playerCanMoveUse is true, PlayerMove returns ReturnNoMoveCode for the local seat.
     */
    protected boolean playerCanMove = false;
    public int playerWinTorg = -1; // Игрок который имеет право заказывать.
    Vector2 touchDownPos = new Vector2();
    /**
     * Last pointer position during a drag. getDeltaY measures against it and OnTouchDrag advances
     * it, so the score sheet scrolls by the finger's movement since the previous event.
     */
    Vector2 lastDragPos = new Vector2();
    /**
     * firstBetRound and secondBetRound choose which PlayerBet path update runs. startGameRound or
     * specialRound sends update to GameMove instead.
     */
    boolean firstBetRound = false;
    boolean secondBetRound = false;
    boolean waitSecondBetRound = false;
    boolean needDropTableCards = false;
    boolean startMariage = false;
    boolean gameDraw = false;
    private boolean roundOver = false;
    /**
     * Seconds until the next lag check in update. The first check comes after 10 s and later
     * checks every 5 s.
     */
    float checkLagTimer = 10;
    /**
     * While true, NeedSendMessage returns false for every seat and NewGame keeps the current
     * points array.
     */
    boolean fullReconnectProcess = false;
    /**
     * OnCreateMainPack sends the first deal of this screen as a StartPartyMessageInternet that
     * carries the names. Later deals go out as StartPartyMessage, because the flag is cleared once
     * the first deal is sent.
     */
    boolean first = true;
    int numAll = NUM_CARD * 4;
    boolean needExit = false;

    /**
     * Cards played to the table. GameMove reads its last card to fill in the outgoing move
     * message.
     */
    public cBaseCardPack tablePack;
    /**
     * Holds the last trick. The prevTable icon is drawn and clickable only while this pack holds
     * cards, and NewRound empties it.
     */
    cCardPack prevTablePack;

    /**
     * Scratch values for RenderTimeDigits, in milliseconds and whole seconds.
     */
    long timeTemp;
    long timeToMoveTemp;
    int timmHaveTmp;
    protected boolean showNames = false;     //Флаг показывать ли список имен
    /**
     * When true, NewGame replaces points with a zeroed array. When false it keeps the existing
     * scores and only creates the array if it is null.
     */
    boolean newGameResetPoints = true;
    int receiveNames = 0;
    /**
     * When false, PlayerMove asks for the local move even if ConstructPlayerPack found no playable
     * card.
     */
    protected boolean playerCanMoveUse = true;
    boolean tryDoezd = false;
    boolean showFullGameList = false;
    /**
     * The three-entry text arrays in this class are indexed by settings.language or GetLang(), so
     * each keeps the same order of entries.
     */
    final String[] lostConnectStr = {"Пропадает связь", "Пропадае зв'язок", "Connection lost"};
    /**
     * Fixed at six slots, so these per-seat arrays cap the seat count at six. LoadRoundResultList
     * gives up above five seats and LoadBigList above four.
     */
    String[] currentRoundPointsStr = new String[6];
    int[] currentRoundPointsNum = new int[6];
    GlyphObject continueHintGlyph;                     //Надпись - нажмите чтобы продолжить
    GlyphObject speedHintGlyph;                        //Надпись - нажмите чтобы ускорить
    GlyphObject waitBetHintGlyph;                      //надпись - ожидание ставки
    TextureRegion[] timeDigitTR;
    TextureRegion timeLineTR;
    TextureRegion lineTR, whiteLineTR;
    GlyphObject[] listNameLabels;                     //Список имен.
    GlyphObject[] listPointsLabels;                   //Список поинтов.
    Sprite settSprite, prevTable;
    /**
     * Seat that surrendered, relative to the local seat, or -1. While gameOver is true, present
     * draws the surrender label at this seat.
     */
    int SurrenderPlayer = -1;
    boolean showPrevTable = false;
    /**
     * Offsets added to the screen centre when placing the round-result panel.
     */
    int roundResultDX = 0, roundResultDY = 0;
    Sprite bigListResult;
    Sprite[] bigLines;
    GlyphObject[] bigListNames;
    protected boolean showList = false;
    boolean canShowBigList = false;
    /**
     * Header position of each score-sheet column. Each round's entries go below it, one bigListDY
     * step per round.
     */
    Vector2 bigListPtsPos[];
    /**
     * Total scroll applied to the score sheet by dragging. New entries add it so they line up with
     * entries that were already scrolled.
     */
    float currentBigListDY = 0;
    /* Текстурный список("Очки:")  */
    String[] listTitles = {"Очки:", "Очки:", "Points:"};

    /* Список поинтов на список. */
    public Array<GraphObject> bigListPoints = new Array<GraphObject>();
    /**
     * Width of the score-sheet texture region in pixels, derived from the seat count in
     * LoadBigList.
     */
    float roundListDX = 0;
    Vector2 roundListSize;
    int numRounds = 0; /* Количество раундов в игре. */
    /**
     * Chosen once at construction through GetLang(), so a later language change does not update
     * these strings.
     */
    String passStr = new String[]{"Пас", "Пас", "Pass"}[GetLang()];
    String mizerStr = new String[]{"Мизер", "Мизер", "Mizer"}[GetLang()];
    String bkStr = new String[]{"БК", "БК", "NT"}[GetLang()];
    /**
     * Set while a touch-up or drag handles the local card. This makes update return early, so no
     * move step runs while the card is being handled.
     */
    boolean waitHumanMove = false;
    GraphObjectGroup[] objavaCombGraph = new GraphObjectGroup[6];
    /**
     * Bounds of the AFK button, built in InitPositions from its centre and size.
     */
    cGameRectangle betAFKButRect;
    Vector2 betAFKButPos;
    Vector2 betAFKButSize;
    Vector2 betBut4BlindReisePos;
    Vector2 betButBankReisePos;
    Vector2 betButMaxReisePos;
    Vector2 betButMinusPos;
    Vector2 betButPlusPos;
    Vector2 betCenterButPos;
    Vector2 betLeftButPos;
    Vector2 betListMaxPos;
    Vector2 betListTitlePos;
    Vector2 betRightButPos;
    Vector2 butSize;
    Vector2 minusPos;
    Vector2 minusSize;
    Vector2 plusPos;
    Vector2 plusSize;
    TextureRegion minusTR;
    TextureRegion plusTR;
    Sprite betListSprite;
    Sprite leftButtonSprite;
    Sprite centerButtonSprite;
    Sprite rightButtonSprite;
    Sprite listocheckSprite;
    Sprite listochekSprite;
    TextureRegion zakladkaRegion;
    String betStr;
    String changeStr;
    String dropStr;
    String noStr;
    String objavStr;
    String playStr;
    String redealStr;
    String rospisStr;
    String trumpStr;
    String yesStr;
    String strContinue;
    String strSpeedUp;
    String strWaitBet;
    String gameHintStr;
    Vector2 centerPos;
    Vector2 tableCardSize;
    Vector2 tableHintPos;
    /**
     * Per-seat arrays, sized to NUM_PLAYERS in SetDefaults and InitChatBoxSprites.
     */
    float[] chatAngles;
    Sprite[] chatBoxSprite;
    GlyphObject[][] chatText;
    Vector2[] iconPos;
    Vector2[] namePos;
    Vector2[] playerCenterPoint;
    TextActor[] playerNames;
    /**
     * Slider of top-right icons. It is built once in InitGameIcons and only repositioned after
     * that.
     */
    cGameIconSlider icons;
    cPrivateChatList prvChatList;
    /**
     * Yes/no panel for the redeal question. Its buttons write 1 or -1 into playerNetMove.
     */
    cBaseBetList redealList;
    GlyphObject redealTitle;
    GlyphObject redealPlayer;
    GlyphObject redealText;
    GlyphObject titlePrevTableGlyph;
    GlyphObject[] roundResultNamesGlyph;
    GraphObjectText[] roundResultPointsGlyph;
    Vector2[] roundResultPointsPos;
    Vector2 roundResultPos;
    Sprite roundResultSprite;
    String[] roundResultText;
    int xSize;
    boolean addedOpenSettings = false;
    /**
     * When false, present skips the turn indicator.
     */
    boolean renderSword = true;
    /**
     * Saved and restored with the game. present sets it to false on the first frame that draws the
     * surrender label.
     */
    boolean firstSurrender = true;
    /**
     * Winner seat relative to the local seat: -1 for none, 0 for the local seat, above zero for
     * another seat. RenderPlayButton picks the win or lost sprite from it.
     */
    int playerWin = -1;
    /**
     * Pending answer from the local seat, or 0 when there is none. The redeal buttons store 1 or
     * -1, AddCardToTable stores 1, and PlayerMove, PlayerBet and PlayerRedealAnswer return it.
     * touchDown and touchUp are ignored while it is non-zero.
     */
    int playerNetMove = 0;
    /**
     * needRedeal asks update to redeal on the next free frame. update then sets lastRedeal, which
     * stays true until NewRound. While it is true, move handling stops and the redeal panel stays
     * on screen.
     */
    boolean needRedeal = false;
    boolean lastRedeal = false;
    /**
     * Turn-indicator animation. swordSizeX swings between 0 and 50 pixels at |SwordAnimationSize|
     * pixels per second, and the sign of SwordAnimationSize gives the direction.
     */
    float swordAnimSize;
    float swordPosX = 0;
    float swordPosY = 0;
    int SwordAnimationSize = -50;
    float swordSizeX = 50;
    boolean renderTimeMove = true;
    boolean showTimeDigits = true;
    /**
     * When true in an online game with three or more seats, InitExitDialog offers no surrender
     * button.
     */
    boolean oneWinner = true;
    /**
     * Seconds until Test sends its next sticker. p and n are the values Test cycles through.
     */
    float needSend = 1;
    int p = 0;
    int n = 0;
    /**
     * Rebuilt by InitExitDialog, which also replaces the back-key listener.
     */
    cSimpleDialog exitDialog;
    InputListener backKeyListener;

    VariantAndAgreedsCreator settingsAgreeds;
    /**
     * Evaluated once during construction, after the base constructor has set gdxGame. It is true
     * only for an internet game that has a client connection.
     */
    boolean onlineServerGame = gdxGame.netClient != null && gdxGame.settings.internetGame;


    /* Регулирование происходит параметром bigListDY */
    float bigListDY = 55;


    /* Логика игры */
    boolean autoSendGameMove = true;
    /**
     * When false, neither round-result renderer draws the panel.
     */
    boolean showRoundResult;

    /**
     * Sets pacing and exit behaviour and creates the agreed-rules editor. Cards, players and
     * textures are built later through show and NewGame.
     */
    public cBaseMultiplayerGameScreen(GdxGame gdxgame, String gameName, byte gameCode) {
        super(gdxgame);

        gdxGame.LoadRewardVideo();

        useExitClick = false;

        bigListDY = 55;

        autoSendGameMove = true;

        showRoundResult = true;
        canReconnect = true;

        // constPauseValue starts at 2 × the animation multiplier, and show lowers it to 0.5 × for
        // offline games. pauseTimeValue is 0.3 × online and 0.5 × offline; for example, a
        // multiplier of 1.2 gives 0.6 s between offline steps.
        constPauseValue = gdxgame.settings.globalAnimationMultipler * 2.0f;
        if (onlineGame) {
            pauseTimeValue = gdxgame.settings.globalAnimationMultipler * 0.3f;
        } else {
            pauseTimeValue = gdxgame.settings.globalAnimationMultipler * 0.5f;
        }

        // A full-screen ad is shown on exit unless ads already appear after every game. Online
        // games always use it.
        showFullScreenOnExit = gdxGame.usefullscreenaftergame == false;
        if (onlineGame)
            showFullScreenOnExit = true;

        // Closing the agreed-rules editor hides the banner and gives input back through
        // FindInputProcessor.
        settingsAgreeds = new VariantAndAgreedsCreator(gdxGame, null) {
            @Override
            public void onCloseAgreed() {
                cBaseMultiplayerGameScreen.this.gdxGame.HideBanner();
                cBaseMultiplayerGameScreen.this.FindInputProcessor();
            }

        };

        this.gameName = gameName;
        this.gameCode = gameCode;

        ignoreClient = true;
    }

    @Override
    public void show() {
        super.show();


        // A host without a client socket names seat 0 from the settings, or from the server socket
        // when that setting is empty. showNames is held false while the name is replaced.
        if (gdxGame.netClient == null) {
            if (gdxGame.netServer != null) {
                showNames = false;
                if (gdxGame.settings.playerName[gdxGame.settings.language].length() == 0) {
                    playersNames[0] = gdxGame.netServer.serverSocket.GetName();
                } else {
                    playersNames[0] = gdxGame.settings.playerName[gdxGame.settings.language];
                }
                showNames = true;
            }
        } else {
            // A client never starts a game itself. It waits for the host's start message, which
            // update reads through CheckMessageNewRound.
            waitNewRound = true;
        }

        // Offline pacing uses a shorter constant pause than the constructor's 2 × multiplier.
        if (!onlineGame) {
            constPauseValue = gdxGame.settings.globalAnimationMultipler * 0.5f;
        }

        // Internet clients get a background timer task that first runs after 5 s and then every 10
        // s. pause cancels it and resume creates it again.
        if (gdxGame.settings.internetGame && gdxGame.netClient != null) {
            mTimer = new Timer();
            MyTimerTask task = new MyTimerTask();
            mTimer.schedule(task, 5000, 10000);
        }

        // Host and offline play start a new game at once unless a saved game was loaded. A loaded
        // game only needs its exit dialog.
        if ((gdxGame.netClient == null) && !gameLoaded) {
            NewGame();

        } else if (gameLoaded) {
            InitExitDialog();
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        settingsAgreeds = null;
    }

    @Override
    public void pause() {
        super.pause();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void resume() {
        // The old timer is cancelled before the new one is scheduled, so only one schedule runs.
        super.resume();
        if (gdxGame.settings.internetGame) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            MyTimerTask task = new MyTimerTask();
            mTimer.schedule(task, 5000, 10000);
        }
    }

    /**
     * Builds the full-game score sheet: its texture, column headers, dividers and names. It does
     * nothing above four seats, which leaves bigListResult null so RenderBigList draws nothing.
     */
    void LoadBigList() {
        if (NUM_PLAYERS > 4) {
            return;
        }
        // The region width grows by 204 pixels per seat above two: 2 seats give 408, 3 give 612
        // and 4 give 816. Team mode always uses the two-column 408 layout.
        roundListDX = (NUM_PLAYERS - 2) * 204 + 408;
        String l = "universal/listbigFree" + NUM_PLAYERS;
        if (g2x2) {
            roundListDX = 408;
            l = "universal/listbigFree2";
        }

        l += ".png";
        // The sheet is drawn a third wider than its texture region and 1077 pixels high. For 3
        // seats that gives 816 pixels, split into 272-pixel columns.
        roundListSize = new Vector2(roundListDX + roundListDX / 3f, 1077);
        Vector2 center = new Vector2(GetScreenHalfWidth() - 100, GetScreenHeight() - roundListSize.y / 2f + 50);

        bigListResult = CreateSprite(l, 0, 0, (int) roundListDX, 808);
        bigListResult.setSize(roundListSize.x, roundListSize.y);
        bigListResult.setCenter(center.x, center.y);


        int numColumn = NUM_PLAYERS;
        if (g2x2) {
            numColumn = 2;
        }

        bigListPtsPos = new Vector2[NUM_PLAYERS];
        float dx = roundListSize.x / numColumn;
        for (int i = 0; i < NUM_PLAYERS; i++) {
            // Columns are centred on the sheet. With 3 columns of 272 pixels, the headers sit at
            // centre−272, centre and centre+272, 430 pixels above the sheet centre.
            bigListPtsPos[i] = new Vector2(center.x - dx / 2 * (numColumn - 1) + i * dx, center.y + 430);
        }

        // One divider per pair of neighbouring columns. It sits halfway between their headers and
        // is rotated to run vertically.
        bigLines = new Sprite[numColumn - 1];
        int idx = 0;
        for (int i = 1; i < numColumn; i++) {
            float x = bigListPtsPos[i - 1].x + (bigListPtsPos[i].x - bigListPtsPos[i - 1].x) / 2;
            bigLines[idx] = CreateSprite("universal/line.png");
            bigLines[idx].setSize(roundListSize.y - 100, 5);
            bigLines[idx].setCenter(x, center.y);
            bigLines[idx].setOriginCenter();
            bigLines[idx].setRotation(90);

            idx++;
        }

        bigListNames = new GlyphObject[NUM_PLAYERS];
        // Names are cut to ten characters. In team mode, column i also shows seat i+2 35 pixels
        // lower, so teammates share a column.
        for (int i = 0; i < numColumn; i++) {

            float dy = 0;
            if (g2x2) {
                dy = 15;
            }

            String name = playersNames[i];
            // A seat without a name gets no label, and RenderBigList skips null entries.
            if (name == null) {
                continue;
            }
            if (name.length() > 10) {
                name = name.substring(0, 10);
            }
            bigListNames[i] = new GlyphObject(gdxGame.segoeFontBold, name);
            bigListNames[i].setScale(0.7f);
            bigListNames[i].setColor(Color.BLACK);
            bigListNames[i].setPosition(bigListPtsPos[i].x, bigListPtsPos[i].y + dy, Align.center);

            if (g2x2) {
                String nameBot = playersNames[i + 2];
                if (nameBot.length() > 10) {
                    nameBot = nameBot.substring(0, 10);
                }
                bigListNames[i + 2] = new GlyphObject(gdxGame.segoeFontBold, nameBot);
                bigListNames[i + 2].setScale(0.7f);
                bigListNames[i + 2].setColor(Color.BLACK);
                bigListNames[i + 2].setPosition(bigListPtsPos[i].x, bigListPtsPos[i].y + dy - 35, Align.center);
            }

        }
    }

    /**
     * Builds the round-result panel and the name labels for its columns. It does nothing above
     * five seats, which leaves roundResultSprite null so InitRoundResultPoints and both renderers
     * return early.
     */
    void LoadRoundResultList() {
        if (NUM_PLAYERS > 5) {
            return;
        }
        // The width grows by 210 pixels per seat above two: 2 seats give 410, 3 give 620, 4 give
        // 830 and 5 give 1040.
        xSize = (NUM_PLAYERS - 2) * 210 + 410;
        String l = "universal/roundResult" + NUM_PLAYERS;
        if (g2x2) {
            xSize = 410;
            l = "universal/roundResult2";
        }
        // Language 0 uses the plain file name, language 1 adds the Ukr suffix, and any other value
        // adds the Eng suffix.
        if (gdxGame.settings.language == 0) {
            l += ".png";
        } else if (gdxGame.settings.language == 1) {
            l += "Ukr.png";
        } else {
            l += "Eng.png";
        }
        //массив поинтов
        Vector2 center = new Vector2(GetScreenHalfWidth() + roundResultDX, GetScreenHalfHeight() + roundResultDY);
        // Once the game is over, the panel sits 180 pixels below the top of the screen. NewRound
        // moves it back to the centre.
        if (gameOver) {
            center.y = GetScreenHeight() - 180;
        }
        roundResultSprite = CreateSprite(l, 15, 9, xSize, 354);
        roundResultSprite.setSize(xSize, 354);
        roundResultSprite.setCenter(center.x, center.y);
        // The dash drawn for a column whose round score is zero is cut from the same panel
        // texture.
        lineTR = new TextureRegion(LoadTexture(l), 30, 410, 80, 17);

        if (g2x2) {
            roundResultPointsPos = new Vector2[2];
            roundResultNamesGlyph = new GlyphObject[4];
            roundResultPointsGlyph = new GraphObjectText[2];
            // Team columns are 190 pixels apart, starting 94 pixels left of centre. The first
            // teammate's name goes 145 pixels above the score and the second 110 pixels above it.
            float x0 = center.x - 94;
            float dx = 190;
            for (int i = 0; i < 2; i++) {
                roundResultPointsPos[i] = new Vector2(x0 + i * dx, center.y - 85);

                String name1 = playersNames[i];
                String name2 = playersNames[i + 2];
                if (name1.length() > 10) {
                    name1 = name1.substring(0, 10);
                }
                if (name2.length() > 10) {
                    name2 = name2.substring(0, 10);
                }

                roundResultNamesGlyph[i] = new GlyphObject(gdxGame.segoeFontBold, name1);
                roundResultNamesGlyph[i].setScale(0.5f);
                roundResultNamesGlyph[i].setColor(Color.BLACK);
                roundResultNamesGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 145, Align.center);

                roundResultNamesGlyph[i + 2] = new GlyphObject(gdxGame.segoeFontBold, name2);
                roundResultNamesGlyph[i + 2].setScale(0.5f);
                roundResultNamesGlyph[i + 2].setColor(Color.BLACK);
                roundResultNamesGlyph[i + 2].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 110, Align.center);
            }
        } else {
            roundResultPointsPos = new Vector2[NUM_PLAYERS];
            roundResultNamesGlyph = new GlyphObject[NUM_PLAYERS];
            roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
            float x0 = center.x - 94;
            float dx = 190;
            // The first column moves 110 pixels further left for each seat above two, and the
            // right-hand columns get small extra shifts. For 4 seats the columns end at
            // centre−314, −124, +86 and +296.
            if (NUM_PLAYERS == 3) {
                x0 -= 110;
            } else if (NUM_PLAYERS == 4) {
                x0 -= 110 * 2;
            } else if (NUM_PLAYERS == 5) {
                x0 -= 110 * 3;
            }
            for (int i = 0; i < NUM_PLAYERS; i++) {
                roundResultPointsPos[i] = new Vector2(x0 + i * dx, center.y - 85);

                if (NUM_PLAYERS == 3 && i == 2) {
                    roundResultPointsPos[i].x += 28;
                }

                if (NUM_PLAYERS == 4 && i == 2) {
                    roundResultPointsPos[i].x += 20;
                }
                if (NUM_PLAYERS == 4 && i == 3) {
                    roundResultPointsPos[i].x += 40;
                }


                if (NUM_PLAYERS == 5 && i == 2) {
                    roundResultPointsPos[i].x += 20;
                }
                if (NUM_PLAYERS == 5 && i == 3) {
                    roundResultPointsPos[i].x += 40;
                }
                if (NUM_PLAYERS == 5 && i == 4) {
                    roundResultPointsPos[i].x += 55;
                }

                String name = playersNames[i];
                // A missing name is shown as "player".
                if (name == null) {
                    name = "player";
                }
                if (name.length() > 10) {
                    name = name.substring(0, 10);
                }
                roundResultNamesGlyph[i] = new GlyphObject(gdxGame.segoeFontBold, name);
                roundResultNamesGlyph[i].setScale(0.5f);
                roundResultNamesGlyph[i].setColor(Color.BLACK);
                roundResultNamesGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y + 140, Align.center);
            }
        }
    }

    /**
     * Computes each column's score for this round as points minus prevPoints and builds its text.
     * When showBugList and canShowBigList are both true, it also appends the round to the score
     * sheet.
     */
    void InitRoundResultPoints(boolean showBugList) {
        if (roundResultSprite == null) {
            return;
        }
        if (g2x2) {
            roundResultText = new String[2];
            roundResultPointsGlyph = new GraphObjectText[2];
            for (int i = 0; i < 2; i++) {
                // A team's score adds both members. With points {30,0,20,0} and prevPoints
                // {10,0,10,0}, team 0 scores 20 + 10 = 30 this round.
                currentRoundPointsNum[i] = points[i] - prevPoints[i] + (points[i + 2] - prevPoints[i + 2]);

                // A zero score leaves the text null, and the renderers draw a dash for it. In team
                // mode nothing is added to the score sheet for that column.
                if (currentRoundPointsNum[i] != 0) {
                    roundResultText[i] = "" + currentRoundPointsNum[i];
                    roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                    roundResultPointsGlyph[i].setScale(0.7f);
                    roundResultPointsGlyph[i].setColor(textColor);
                    roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                    if (showBugList && canShowBigList) {
                        AddBiglistPoint(roundResultText[i], textColor, i);
                    }

                } else {
                    roundResultText[i] = null;
                }
            }
        } else {
            roundResultText = new String[NUM_PLAYERS];
            roundResultPointsGlyph = new GraphObjectText[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) {
                currentRoundPointsNum[i] = points[i] - prevPoints[i];
                if (currentRoundPointsNum[i] != 0) {
                    roundResultText[i] = "" + currentRoundPointsNum[i];
                    roundResultPointsGlyph[i] = new GraphObjectText(gdxGame.segoeFontBold, roundResultText[i]);
                    roundResultPointsGlyph[i].setScale(0.7f);
                    roundResultPointsGlyph[i].setColor(textColor);
                    roundResultPointsGlyph[i].setPosition(roundResultPointsPos[i].x, roundResultPointsPos[i].y, Align.center);
                    if (showBugList && canShowBigList) {
                        AddBiglistPoint(roundResultText[i], textColor, i);
                    }
                } else {
                    // Outside team mode, a zero score adds a dash to the score sheet instead of a
                    // number, so each seat still gets one sheet entry for the round.
                    roundResultText[i] = null;
                    if (showBugList && canShowBigList) {
                        AddBiglistLine(i);
                    }
                }
            }
        }
    }

    /**
     * Draws the team panel, a dash for each zero team score, all four names and the subclass
     * extras, then the non-zero team scores on top.
     */
    void RenderRoundResult2x2() {
        if (!showRoundResult) {
            return;
        }
        if (roundResultSprite == null) {
            return;
        }
        roundResultSprite.draw(GetBatcher());
        for (int i = 0; i < 2; i++) {
            if (roundResultText[i] == null) {
                GetBatcher().draw(lineTR, roundResultPointsPos[i].x - 40, roundResultPointsPos[i].y - 8, 80, 17);
            }
        }

        for (int i = 0; i < 4; i++) {
            roundResultNamesGlyph[i].draw(GetBatcher());
        }
        RenderRoundResultAdd();
        for (int i = 0; i < 2; i++) {
            if (roundResultText[i] == null) {
                continue;
            }
            roundResultPointsGlyph[i].draw(GetBatcher());
        }
    }

    void RenderRoundResult() {
        // Skips drawing when the player array no longer matches NUM_PLAYERS, because every
        // per-seat array here is read up to NUM_PLAYERS.
        if (NUM_PLAYERS != players.length) {
            return;
        }
        if (!showRoundResult) {
            return;
        }
        if (roundResultSprite == null) {
            return;
        }
        roundResultSprite.draw(GetBatcher());
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (roundResultText != null && roundResultText[i] == null) {
                GetBatcher().draw(lineTR, roundResultPointsPos[i].x - 40, roundResultPointsPos[i].y - 8, 80, 17);
            }
        }
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (roundResultNamesGlyph != null) {
                roundResultNamesGlyph[i].draw(GetBatcher());
            }
        }
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (roundResultText == null) {
                continue;
            }
            if (roundResultText[i] == null) {
                continue;
            }
            roundResultPointsGlyph[i].draw(GetBatcher());
        }
        // Here the subclass extras are drawn after the scores, whereas the team version draws them
        // before.
        RenderRoundResultAdd();
    }

    /**
     * Calls OnRenderList only when there are at least four seats and four score values.
     */
    void RenderList2x2() {
        if (players == null) {
            return;
        }
        if (points == null) {
            return;
        }

        if (NUM_PLAYERS < 4) {
            return;
        }
        if (points.length < 4) {
            return;
        }
        OnRenderList();
    }

    /**
     * Draws the open score sheet. Entries are culled when their top is at or below 0 or their
     * bottom is at or above the screen height.
     */
    void RenderBigList() {
        if (bigListResult == null) {
            return;
        }
        bigListResult.draw(GetBatcher());
        for (int i = 0; i < bigLines.length; i++) {
            if (bigLines[i] == null) {
                continue;
            }
            bigLines[i].draw(GetBatcher());
        }

        for (int i = 0; i < bigListNames.length; i++) {
            if (bigListNames[i] == null) {
                continue;
            }
            bigListNames[i].draw(GetBatcher());
        }
        for (GraphObject o : bigListPoints) {
            if (o == null) {
                continue;
            }
            if (o.getY(Align.top) <= 0) {
                continue;
            }
            if (o.getY(Align.bottom) >= GetScreenHeight()) {
                continue;
            }

            o.draw(GetBatcher());
        }
    }

    /**
     * Appends a score text to its column at the row for numRounds, with y = header − numRounds ×
     * bigListDY + currentBigListDY. For example, header 1500, round 3, step 55 and no scroll give
     * 1335. In team mode seats 2 and 3 fold onto columns 0 and 1.
     */
    void AddBiglistPoint(String text, Color color, int column) {

        int numColumn = NUM_PLAYERS;
        if (g2x2) {
            numColumn = 2;

            if (column > 1) {
                column -= 2;
            }
        }

        float dy = bigListDY;
        GraphObjectText s = new GraphObjectText(gdxGame.segoeFontBold, text);
        bigListPoints.add(s);
        s.setScale(0.7f);
        s.setColor(color);
        s.setPosition(bigListPtsPos[column].x, bigListPtsPos[column].y - numRounds * dy + currentBigListDY, Align.center);
    }

    /**
     * Places an 80×30 dash using the same row and column rule as AddBiglistPoint, in place of a
     * number.
     */
    void AddBiglistLine(int column) {
        int numColumn = NUM_PLAYERS;
        if (g2x2) {
            numColumn = 2;

            if (column > 1) {
                column -= 2;
            }
        }
        float dy = bigListDY;
        GraphObjectSprite s = new GraphObjectSprite(lineTR);
        bigListPoints.add(s);
        s.setSize(80, 30);
        s.setPosition(bigListPtsPos[column].x, bigListPtsPos[column].y - numRounds * dy + currentBigListDY, Align.center);

    }

    /**
     * Used for restored entries, which come back at the origin with their own stored offsets.
     * moveBy shifts them into the column and row.
     */
    void AddBiglistPoint(GraphObject o, int column) {
        if (g2x2) {
            if (column > 1) {
                column -= 2;
            }
        }

        float dy = bigListDY;
        bigListPoints.add(o);
        o.moveBy(bigListPtsPos[column].x, bigListPtsPos[column].y - numRounds * dy + currentBigListDY, true);
    }

    /**
     * Draws the small score sheet: the background image, the subclass content, then the names and
     * scores. Null labels are skipped.
     */
    void RenderList() {
        //список поинтов
        gdxGame.assets.listImage.draw(GetBatcher());

        OnRenderList();

        if (listNameLabels != null) {
            for (GlyphObject glyph : listNameLabels) {
                if (glyph == null) {
                    continue;
                }
                glyph.draw(GetBatcher());
            }
        }
        if (listPointsLabels != null) {
            for (GlyphObject glyph : listPointsLabels) {
                if (glyph == null) {
                    continue;
                }
                glyph.draw(GetBatcher());
            }
        }
    }

    /**
     * Expects InitPositions, run from SetDefaults, to have filled the bet-list and button
     * positions read here; otherwise those vectors are null. OnNewGame calls SetDefaults before
     * this method.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();

        {
            titlePrevTableGlyph = new GlyphObject(gdxGame.segoeFont, new String[]{"Последняя взятка", "Останння взятка", "Last trick"}[gdxGame.settings.language]);
            titlePrevTableGlyph.setScale(1f);
            titlePrevTableGlyph.setPosition(betListTitlePos.x, betListTitlePos.y, Align.center);
            titlePrevTableGlyph.setColor(textColor);
        }

        yesStr = new String[]{"Да", "Да", "Yes"}[GetLang()];
        noStr = new String[]{"Нет", "Немае", "No"}[GetLang()];
        betStr = new String[]{"Ставка", "Ставка", "Bet"}[GetLang()];
        playStr = new String[]{"Играю", "Граю", "Play"}[GetLang()];
        redealStr = new String[]{"Пересдача", "Перездача", "Redeal"}[GetLang()];
        rospisStr = new String[]{"Роспись", "Розпис", "Drop"}[GetLang()];
        trumpStr = new String[]{"Козырь", "Козир", "Trump"}[GetLang()];
        changeStr = new String[]{"Поменять", "\u041f\u043e\u043ci\u043d\u044f\u0442\u0438", "Change"}[GetLang()];
        objavStr = new String[]{"Объявить", "Оголосити", "Announce"}[GetLang()];
        dropStr = new String[]{"Сброс", "Сброс", "Drop"}[GetLang()];
        strSpeedUp = new String[]{"Тап - ускорить", "Тап - прискорити", "Tap - accelerate"}[GetLang()];
        strWaitBet = new String[]{"Ожидание ставки.", "\u041e\u0447\u0456\u043a\u0443\u0432\u0430\u043d\u043d\u044f \u0441\u0442\u0430\u0432\u043a\u0438.", "Bet waiting."}[GetLang()];
        strContinue = new String[]{"Тап - продолжить.", "Тап - продовжити.", "Tap - continue."}[GetLang()];

        curScreen = this;

        {
            listocheckSprite = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
            listocheckSprite.setSize(500, 250);
            listocheckSprite.setCenter(GetScreenHalfWidth(), GetScreenHalfHeight());
        }

        {
            // Five bubble images come from one texture: 0 unchanged, 1 flipped vertically, 2 and 3
            // flipped horizontally, 4 flipped both ways. InitChatBoxSprite picks one by
            // chatPlace.side, and slot 5 is left empty.
            Texture t = LoadTexture("universal/sayBox.png");
            chatBoxTR = new TextureRegion[6];
            chatBoxTR[0] = new TextureRegion(t, 0, 0, 512, 256);
            chatBoxTR[1] = new TextureRegion(t, 0, 0, 512, 256);
            chatBoxTR[2] = new TextureRegion(t, 0, 0, 512, 256);
            chatBoxTR[3] = new TextureRegion(t, 0, 0, 512, 256);
            chatBoxTR[4] = new TextureRegion(t, 0, 0, 512, 256);

            chatBoxTR[1].flip(false, true);

            chatBoxTR[2].flip(true, false);
            chatBoxTR[3].flip(true, false);

            chatBoxTR[4].flip(false, true);
            chatBoxTR[4].flip(true, false);
        }

        {
            Texture texture = LoadTexture("universal/timeline.png");
            timeLineTR = new TextureRegion(texture, 0, 0, 64, 64);

            // 30 digit cells of 128x128, 8 per row
            Texture texture2 = LoadTexture("universal/timerDigits.png");
            timeDigitTR = new TextureRegion[30];
            int ix = 0;
            int iy = 0;
            for (int i = 0; i < 30; i++) {
                // Cell i sits at column i mod 8 and row i / 8, so cell 29 starts at x 640, y 384.
                // RenderTimeDigits indexes the cells by seconds left.
                timeDigitTR[i] = new TextureRegion(texture2, ix * 128, iy * 128, 128, 128);

                ix++;
                if (ix >= 8) {
                    iy++;
                    ix = 0;
                }
            }
        }

        {
            Texture whiteLineTexture = LoadTexture("universal/whiteLine.png");
            whiteLineTR = new TextureRegion(whiteLineTexture, 0, 0, 497, 80);

            Texture zakladkaTexture = LoadTexture("universal/zakladka.png");
            zakladkaRegion = new TextureRegion(zakladkaTexture, 0, 0, 256, 128);
        }

        {
            // The settings icon sits in the top-right corner, and the last-trick icon sits 1.7
            // icon widths from the right edge.
            settSprite = CreateSprite(gdxGame.assets.sliderIconQual);
            settSprite.setSize(exitButtonSize.x, exitButtonSize.y);
            settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2);

            prevTable = CreateSprite(gdxGame.assets.prevTableIconQual);
            prevTable.setSize(exitButtonSize.x, exitButtonSize.y);
            prevTable.setCenter(GetScreenWidth() - exitButtonSize.x * 1.7f, GetScreenHeight() - exitButtonSize.y / 2);

            betListSprite = CreateSprite("universal/betList.png", 0, 0, 1024, 733);
            betListSprite.setSize(betListSize.x, betListSize.y);
            betListSprite.setCenter(betListPos.x, betListPos.y);

            plusTR = new TextureRegion(LoadTexture("universal/betList.png"), 785, 857, 153, 147);
            minusTR = new TextureRegion(LoadTexture("universal/betList.png"), 789, 762, 146, 46);

            // The left, centre and right bet-list buttons share one region of the bet-list
            // texture.
            TextureRegion tmpTR = new TextureRegion(LoadTexture("universal/betList.png"), 0, 755, 404, 153);

            leftButtonSprite = CreateSprite(tmpTR);
            leftButtonSprite.setSize(butSize.x, butSize.y);
            leftButtonSprite.setCenter(betLeftButPos.x, betLeftButPos.y);

            centerButtonSprite = CreateSprite(tmpTR);
            centerButtonSprite.setSize(butSize.x, butSize.y);
            centerButtonSprite.setCenter(betCenterButPos.x, betCenterButPos.y);

            rightButtonSprite = CreateSprite(tmpTR);
            rightButtonSprite.setSize(butSize.x, butSize.y);
            rightButtonSprite.setCenter(betRightButPos.x, betRightButPos.y);

            listochekSprite = CreateSprite("universal/listochek.png", 0, 0, 512, 205);
            listochekSprite.setSize(950, 500);
            listochekSprite.setCenter(GetScreenHalfWidth(), GetScreenHalfHeight());
        }

        // The hint glyphs are placed at tableHintPos, which SetDefaults computes.
        InitGlyphs();

        InitChatBoxSprites();

        // Each call creates a new redeal list and adds it to the stage.
        CreateRedealList();
        InitGameIcons();

        {
            // LoadResources runs again on every OnNewGame, so addedOpenSettings stops this image
            // from being added to the slider twice.
            Image img = CreateImage(gdxGame.assets.sliderIconQual);
            img.setSize(icons.iconSize, icons.iconSize);
            img.setPosition(icons.x, icons.y, Align.center);
            img.setTouchable(Touchable.disabled);
            if (!addedOpenSettings) {
                addedOpenSettings = true;
                icons.addIcon(img);
            }
        }
    }

    /**
     * Rebuilds the exit dialog for the current state. Because the surrender button depends on that
     * state, OnGameOver, NewGame and OnBackPressed call it again.
     */
    void InitExitDialog() {
        String text = new String[]{" Выход. Вы уверены?",
                " \u0412\u0438\u0445i\u0434. \u0412\u0438 \u0432\u043f\u0435\u0432\u043d\u0435\u043d\u0456?",
                " Leave game. Are you sure?"}[gdxGame.settings.language];
        ClickListener surrenderListenerer = null;

        // Surrender is offered unless the game has already finished, or an online game has a prior
        // surrender, a pending redeal, or three or more seats with oneWinner, or the subclass
        // forbids it through CanNotSurrender.
        if (!((startTime != 0 && gameOver)
                || (SurrenderPlayer >= 0 || needRedeal || (NUM_PLAYERS >= 3 && oneWinner)) && onlineGame
                || CanNotSurrender())) {
            surrenderListenerer = new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (canSurrender()) {
                        if (gameOver) {
                            return;
                        }
                        // Offline, the surrendering seat is 0, the local player. In a hot-seat
                        // game it is the seat whose turn it is.
                        if (humanToHumanGame) {
                            SurrenderPlayer = playerHand;
                        } else {
                            SurrenderPlayer = 0;
                        }
                        OnSurrender(SurrenderPlayer);
                        gameOver = true;


                        // The winner is the seat after the one that gave up.
                        playerWin = NextPlayer(SurrenderPlayer);

                        // The message carries this device's server id, and CheckSystemMessage on
                        // other devices turns it into their own seat number.
                        if (onlineGame) {
                            cSocketMessage.SurrenderMessage msg = new cSocketMessage.SurrenderMessage();
                            msg.lostID = myID;
                            SendMessage(msg);
                        }

                        OnGameOver(playerWin);
                        // Offline, the saved game file is cleared, so the surrendered game cannot
                        // be resumed.
                        if (!onlineGame) {
                            ResetFile();
                        }


                    }
                }
            };
        }

        // The old dialog is removed from the stage before it is replaced.
        if (exitDialog != null) {
            exitDialog.remove();
        }

        exitDialog = new cSimpleDialog(this, text);
        exitDialog.AddButton(new String[]{"Да", "Так", "Yes"}[gdxGame.settings.language],
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        OnExit();
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        OnCancelConnect();
                        onClose();

                        if (gdxGame.settings.internetGame) {
                            gdxGame.HideBanner();
                        }

                    }

                }, true);

        exitDialog.AddButton(new String[]{"Нет", "Нi", "No"}[gdxGame.settings.language], new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                exitDialog.remove();
                // The banner is hidden only while the game and the round are still running.
                if ((!gameOver) && (!roundOver)) {
                    gdxGame.HideBanner();
                }
            }
        }, false);

        if (surrenderListenerer != null) {
            exitDialog.AddButton(new String[]{"Сдаться", "Здатися", "Surrender"}[gdxGame.settings.language], surrenderListenerer, false,
                    1.4f, 0.9f);
        }

        // Replacing the listener keeps a single back-key handler on the stage, however often the
        // dialog is rebuilt.
        if (backKeyListener != null) {
            stage.removeListener(backKeyListener);
        }
        backKeyListener = new InputListener() {
            @Override
            public boolean handle(Event event) {
                // Only unhandled key-down events for BACK are taken. The event is stopped so no
                // other listener reacts to it.
                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent e = (InputEvent) event;
                    if (e.getType() == InputEvent.Type.keyDown) {
                        if (e.getKeyCode() == Input.Keys.BACK) {
                            OnBackPressed();
                            event.stop();
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        stage.addListener(backKeyListener);
    }

    /**
     * A redeal is simply a new round here; subclasses can override this to do more.
     */
    void OnRedeal() {
        NewRound();
    }

    /**
     * Runs one frame of game logic. Most branches return early, so usually only one stage runs per
     * frame: a redeal, a network read, the auto-continue check, the redeal question, a bet or a
     * move.
     */
    @Override
    public void update(float delta) {
        if (quit) {
            return;
        }
        if (gameLoading) {
            return;
        }
        // While cards are dealt or a new game starts, special messages wait. They are read only
        // when the ordinary queue is empty, so they never overtake normal messages. On a client
        // the message id is kept in lastMessageID.
        if (processDealCard) {
        } else if (newGameStart > 0) {
        } else {
            if (gdxGame.netClient != null && points != null) {
                if (gdxGame.netClient.connected && gdxGame.netClient.GetNumMessages() == 0) {
                    if (CanReadSpecialMessage()) {
                        Object special = gdxGame.netClient.GetSpecialMessage();
                        if (special != null) {
                            lastMessageID = ((cSocketMessage.cSpecialMessage) special).id;
                            CheckSpecialMessage(special);
                        }
                    }
                }
            } else if (gdxGame.netServer != null && points != null) {
                if (gdxGame.netServer.GetNumMessages() == 0) {
                    if (CanReadSpecialMessage()) {
                        cNetworkServer.cMessageClient client = gdxGame.netServer.GetSpecialMessage();
                        if (client != null) {
                            CheckSpecialMessageServer(client);
                        }
                    }
                }
            }
        }

        if ((gdxGame.netClient != null) && (gdxGame.netClient.connected)) {
            if (gdxGame.settings.internetGame) {
                if (!stopSendMessages) {

                    //Обнаруживание лага
                    checkLagTimer -= delta;
                    // Every 5 s, the time since the last incoming message is checked. Over 15 s a
                    // toast is shown; over 25 s in an internet server game the client connection
                    // is closed and the frame ends.
                    if (checkLagTimer <= 0) {
                        checkLagTimer = 5;
                        if ((System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime) > 15000) {
                            showToast(lostConnectStr);
                        }
                        if ((System.currentTimeMillis() - gdxGame.netClient.lastReadingMessageTime) > 25000) {
                            if (gdxGame.settings.internetServerGame) {
                                gdxGame.netClient.lastReadingMessageTime = 0;
                                gdxGame.netClient.Close();
                                gdxGame.netClient.connected = false;
                                return;
                            }
                        }
                    }
                }
            }
        }

        super.update(delta);


        RunTimeUpdate(delta);


        // Bot and test modes cap both pauses at 0.9 s, and debug test mode removes them entirely.
        if ((botMode || testMode) && pauseTime > 1) {
            constPauseTime = 0.9f;
            pauseTime = 0.9f;
        }

        if (debagGame && testMode) {
            constPauseTime = 0;
            pauseTime = 0;
        }
        // Both timers run down every frame. pauseTime is checked first, then waitHumanMove, then
        // constPauseTime.
        pauseTime -= delta;

        constPauseTime -= delta;
        if (pauseTime > 0) {
            return;
        }
        if (waitHumanMove) {
            return;
        }

        if (constPauseTime > 0) {
            return;
        }
        if (processDealCard) {
        } else if (newGameStart > 0) {
        } else {
            // The host and offline games redeal at once, while an online client waits for the
            // host's next start message. On internet games the ready message goes out at most once
            // per round, guarded by sendReady.
            if (needRedeal) {
                lastRedeal = true;

                if (onlineGame && gdxGame.netServer == null) {
                    waitNewRound = true;
                } else {
                    OnRedeal();
                }
                if (gdxGame.settings.internetGame && !sendReady) {
                    SendMessage(readyMsg);
                    sendReady = true;

                }
                needRedeal = false;
                return;
            }

            // TimerWaitMove is consulted only when no redeal is pending or being asked. A true
            // result ends the frame unless a reconnect confirmation is awaited.
            if (!lastRedeal) {
                if (!showRedeal) {
                    if (TimerWaitMove(delta) && !waitReconnectOKMessage) {
                        return;
                    }
                }
            }


            // Online order: the snapshot is checked first in internet server games, then system
            // messages. System messages wait while table cards are being cleared, unless a
            // reconnect confirmation is expected; while it is expected, nothing else runs.
            if (onlineGame) {
                if (gdxGame.settings.internetServerGame) {
                    if (CheckSnapshotMessage()) {
                        return;
                    }
                }

                if (!needDropTableCards || waitReconnectOKMessage) {
                    if (CheckSystemMessage()) {
                        return;
                    }
                }

                if (waitReconnectOKMessage) {
                    return;
                }

            }

            // A client waiting for a new round reads one message per frame. If messages were
            // queued, the input processor is chosen again.
            if (gdxGame.netClient != null && onlineGame && waitNewRound) {
                //Ожидаем новый раунд
                int m = gdxGame.netClient.GetNumMessages();
                CheckMessageNewRound();
                if (m > 0) this.FindInputProcessor();
                return;
            }


            // Once a redeal has been triggered, nothing else runs until NewRound clears
            // lastRedeal.
            if (lastRedeal) {
                return;
            }

            if (roundOver) {
                if (!gameOver) {
                    if (gameRoundStarted) {
                        if (gdxGame.settings.internetGame) {
                            // If an internet round stays over for more than 20 s, the client sends
                            // one cMessageOK. Its id is 1000 when numGameLongMove is above 3,
                            // otherwise 1001. Clearing timeToRoundOver stops it from repeating.
                            if (timeToRoundOver != 0 && (System.currentTimeMillis() - timeToRoundOver) > 20000) {
                                if (numGameLongMove > 3) {
                                    cSocketMessage.cMessageOK ok = new cSocketMessage.cMessageOK();
                                    ok.id = 1000;
                                    if (gdxGame.netClient != null) {
                                        gdxGame.netClient.SendObject(ok);
                                    }
                                    timeToRoundOver = 0;
                                    return;
                                }
                            }

                            if (timeToRoundOver != 0 && (System.currentTimeMillis() - timeToRoundOver) > 20000) {
                                cSocketMessage.cMessageOK ok = new cSocketMessage.cMessageOK();
                                ok.id = 1001;
                                if (gdxGame.netClient != null) {
                                    gdxGame.netClient.SendObject(ok);
                                }
                                timeToRoundOver = 0;
                                return;
                            }
                        }
                    }
                }
            }


            // A finished round or game goes to the auto-continue check. Otherwise the redeal
            // question comes first, then GameUpdate, then the bet rounds or the play phase.
            if (roundOver || gameOver) {
                CheckAutoNewRoundOrGame();

            } else {
                if (showRedeal) {
                    WaitPlayerRedeal();
                } else {
                    // If a subclass returns true from GameUpdate, it takes over this frame and the
                    // standard dispatch is skipped.
                    if (!GameUpdate(delta)) {
                        if (firstBetRound) {
                            BetRoundMove(true);

                        } else if (secondBetRound) {
                            BetRoundMove(false);
                        } else if (startGameRound || specialRound) {
                            GameMove(delta);
                        }
                    }

                }
            }
        }
    }

    /**
     * Handles the messages every game shares and returns true when one was consumed. On a client
     * the argument is the payload itself; on a host it is a cMessageClient wrapper holding the
     * sender id and the payload.
     */
    boolean CheckSystemMessage(Object message) {
        if (gdxGame.netClient != null) {
            if (super.CheckMessage(message)) {
                return true;
            }

            if (message.getClass() == cSocketMessage.SurrenderMessage.class) {
                int lostID = ((cSocketMessage.SurrenderMessage) message).lostID;
                // Server ids become local seats by subtracting myID and wrapping. For example,
                // myID 2 and lostID 0 with 3 seats give −2, which wraps to seat 1.
                SurrenderPlayer = lostID - myID;
                if (SurrenderPlayer < 0) {
                    SurrenderPlayer = players.length + SurrenderPlayer;
                }
                // The local seat is then recorded as the winner.
                playerWin = 0;
                OnSurrender(SurrenderPlayer);
                gameOver = true;
                OnGameOver(playerWin);
                return true;
            }

            if (message.getClass() == cSocketMessage.HoldemCombMessage.class) {
                return true;
            }
            // The server has disabled chat here, so the chat, smile and sticker icons drop to 40%
            // opacity.
            if (message.getClass() == cSocketMessage.CanWriteToChatMessage.class) {
                chatAndSmilesEnable = false;
                smileSprite.setAlpha(0.4f);
                chatSprite.setAlpha(0.4f);
                stikerSprite.setAlpha(0.4f);
                return true;
            }
            // The types below are consumed with no action here, so they never reach the
            // game-specific readers.
            if (message.getClass() == cSocketMessage.cPokerCardsOnTable.class) {
                return true;
            }

            if (message.getClass() == cSocketMessage.PlayersNameMessage.class) {
                return true;
            }
            if (message.getClass() == Byte.class) {
                return true;
            }
            if (message.getClass() == cSocketMessage.cHand.class) {
                return true;
            }
            if (message.getClass() == cSocketMessage.cMessageReceiveOK.class) {
                return true;
            }
            if (message.getClass() == cSocketMessage.cMessageProcessOK.class) {
                return true;
            }
            if (message.getClass() == Integer.class) {
                return true;
            }
            if (message.getClass() == cSocketMessage.cPing.class) {
                return true;
            }
            return false;
        } else if (gdxGame.netServer != null) {
            cNetworkServer.cMessageClient client = (cNetworkServer.cMessageClient) message;
            if (client.message.getClass() == cSocketMessage.SurrenderMessage.class) {
                int lostID = ((cSocketMessage.SurrenderMessage) client.message).lostID;
                SurrenderPlayer = lostID - myID;
                if (SurrenderPlayer < 0) {
                    SurrenderPlayer = players.length + SurrenderPlayer;
                }
                playerWin = 0;
                OnSurrender(SurrenderPlayer);
                gameOver = true;
                OnGameOver(playerWin);

                // The host forwards the surrender to every client except the one that sent it.
                gdxGame.netServer.SendObjectToAll(client.message, client.id);

                return true;
            }

            if (client.message.getClass() == cSocketMessage.cPokerCardsOnTable.class) {
                return true;
            }
            if (client.message.getClass() == cSocketMessage.HoldemCombMessage.class) {
                return true;
            }
            if (client.message.getClass() == cSocketMessage.GameChatMessage.class) {
                int numPlayer = client.id;
                cSocketMessage.GameChatMessage chat = (cSocketMessage.GameChatMessage) client.message;

                // Before base handling below, the original message gets the sender's seat as the
                // host sees it: client id + 1, or 2 in humans-versus-bots team mode.
                if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                    chat.nPlayer = 2;
                } else {
                    chat.nPlayer = (byte) (client.id + 1);
                }
                //Отсылаем всем остальным
                int iplayer = 0;
                // Each client gets the sender's seat relative to itself. For sender id 1 with 3
                // seats, client 0 receives 1, client 1 receives 0, and client 2 receives −1, which
                // wraps to 2.
                for (byte i = 0; i < gdxGame.netServer.GetNumClients(); i++) {
                    cSocketMessage.GameChatMessage msg = new cSocketMessage.GameChatMessage();
                    msg.message = chat.message;
                    msg.nPlayer = (byte) (numPlayer - iplayer);
                    if (msg.nPlayer < 0) {
                        msg.nPlayer = (byte) ((NUM_PLAYERS + msg.nPlayer));
                    }
                    if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                        msg.nPlayer = 0;
                    }
                    gdxGame.netServer.SendObject(i, msg);
                    iplayer++;
                }
            }
            // Smiles are relayed to the other clients the same way as chat text.
            if (client.message.getClass() == cSocketMessage.cShowSmile.class) {
                int numPlayer = client.id;
                cSocketMessage.cShowSmile chat = (cSocketMessage.cShowSmile) client.message;

                if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                    chat.nPlayer = 2;
                } else {
                    chat.nPlayer = (byte) (client.id + 1);
                }
                //Отсылаем всем остальным
                int iplayer = 0;
                for (byte i = 0; i < gdxGame.netServer.GetNumClients(); i++) {
                    cSocketMessage.cShowSmile msg = new cSocketMessage.cShowSmile();
                    msg.pack = chat.pack;
                    msg.smile = chat.smile;
                    msg.nPlayer = (byte) (numPlayer - iplayer);
                    if (msg.nPlayer < 0) {
                        msg.nPlayer = (byte) ((NUM_PLAYERS + msg.nPlayer));
                    }
                    if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                        msg.nPlayer = 0;
                    }
                    gdxGame.netServer.SendObject(i, msg);
                    iplayer++;
                }
            }
            // Base handling runs after the relays above, so relayed chat and smiles also reach it.
            if (super.CheckMessage(client.message)) {
                return true;
            }
            if (client.message.getClass() == cSocketMessage.PlayersNameMessage.class) {
                return true;
            }
            if (client.message.getClass() == Byte.class) {
                return true;
            }
            if (client.message.getClass() == Integer.class) {
                return true;
            }
            if (client.message.getClass() == cSocketMessage.cHand.class) {
                return true;
            }
            if (client.message.getClass() == cSocketMessage.cMessageReceiveOK.class) {
                return true;
            }
            if (client.message.getClass() == cSocketMessage.cMessageProcessOK.class) {
                return true;
            }

            if (client.message.getClass() == cSocketMessage.cPing.class) {
                return true;
            }
        }
        return false;
    }

    /**
     * Consumes one client message while a new round is awaited. Messages of any other type are
     * taken off the queue and dropped.
     */
    public void CheckMessageNewRound() {
        if (gdxGame.netClient == null) {
            return;
        }
        Object message = gdxGame.netClient.GetMessage();
        if (message == null) {
            return;
        }
        if (message.getClass() == cSocketMessage.StartPartyMessageInternet.class) {
            cSocketMessage.StartPartyMessageInternet msg = (cSocketMessage.StartPartyMessageInternet) message;
            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();
            // Cards arrive as codes suit × NUM_CARD + power. With NUM_CARD 9, code 20 gives suit
            // 2, power 2.
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = msg.cards[i] / NUM_CARD;
                int power = msg.cards[i] - suit * NUM_CARD;
                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }
            // myID is taken only from the first start message and kept after that.
            if (myID < 0) {
                myID = msg.ID;
            }
            // Internet games use the dealer value as sent and ignore negative values. LAN games
            // turn it into a local seat by subtracting the message id and wrapping.
            if (gdxGame.settings.internetGame) {
                if (msg.deal >= 0) {
                    playerDeal = msg.deal;
                }
            } else {
                playerDeal = msg.deal - msg.ID;
                if (playerDeal < 0) {
                    playerDeal += players.length;
                }
            }
            // Names are rotated so the local player is seat 0: local seat i gets names[(myID + i)
            // mod seats].
            int currentID = myID;
            for (int i = 0; i < players.length; i++) {
                playersNames[i] = msg.names[currentID];
                currentID++;
                if (currentID >= players.length) {
                    currentID = 0;
                }
            }
            showNames = true;
            NewGame();
        } else if (message.getClass() == cSocketMessage.StartPartyMessage.class) {
            cSocketMessage.StartPartyMessage msg = (cSocketMessage.StartPartyMessage) message;
            CreateAllCards();
            mainPack.rotateFirstCard = false;
            mainPack.turnFirstCard = false;
            CreateMainPack();
            for (int i = 0; i < mainPack.numCards; i++) {
                int suit = msg.cards[i] / NUM_CARD;
                int power = msg.cards[i] - suit * NUM_CARD;
                mainPack.cards[i].Set(allCardsSprites[suit][power], suit, power);
            }
            if (myID < 0) {
                myID = msg.ID;
            }
            if (!gdxGame.settings.internetGame) {
                playerDeal = msg.deal - msg.ID;
                if (playerDeal < 0) {
                    playerDeal += players.length;
                }
            }
            // For later deals: a pending redeal redeals, a running game with scores starts the
            // next round, and anything else starts a fresh game.
            if (lastRedeal && !gameOver) {
                OnRedeal();
            } else if (!gameOver && points != null) {
                NewRound();
            } else {
                NewGame();
            }

        }
    }

    /**
     * Restores the whole table from a server snapshot if one is next in the queue. Peeking first
     * leaves other messages for later readers. Returns true, which ends the frame, when gdxGame is
     * null.
     */
    boolean CheckSnapshotMessage() {
        if (gdxGame == null) {
            return true;
        }
        if (gdxGame.netClient != null) {
            Object message = gdxGame.netClient.PeekMessage();
            if (message != null) {
                if (message.getClass() == cSocketMessage.cGameSnapshot.class) {
                    ReadSnapshot((cSocketMessage.cGameSnapshot) message);
                    OnFinishLoadingGame();
                    SetPlayerHand(playerHand);
                    ConstructPlayerPack(false);
                    // The snapshot is removed from the queue only after it has been applied.
                    gdxGame.netClient.GetMessage();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Peeks at the next message and removes it only when CheckSystemMessage(Object) handled it, so
     * other messages stay queued for the game-specific readers.
     */
    boolean CheckSystemMessage() {
        if (gdxGame == null) {
            return true;
        }
        if (gdxGame.netClient != null) {
            Object message = gdxGame.netClient.PeekMessage();
            if (message != null) {
                if (CheckSystemMessage(message)) {
                    gdxGame.netClient.GetMessage();
                    return true;
                }
            }
        } else if (gdxGame.netServer != null) {
            cNetworkServer.cMessageClient message = gdxGame.netServer.PeekMessage();
            if (message != null) {
                if (CheckSystemMessage(message)) {
                    gdxGame.netServer.GetMessage();
                    return true;
                }
            }
        }
        return false;
    }

    /* Проверяем и очищаем */
    boolean CheckClickPlayerMessage(int p, Vector2 pos) {
        // A tap inside a visible chat bubble hides it at once by clearing its expiry time.
        Sprite s = chatBoxSprite[p];
        if (s.getBoundingRectangle().contains(pos)) {
            stopShowPlayerMessage[p] = 0;
            return true;
        }
        return false;
    }

    /**
     * stopShowPlayerMessage holds the time in ms at which each seat's bubble expires. Expired or
     * muted entries are reset to 0. The second line is drawn only when it has text.
     */
    void RenderPlayersChatMessages() {
        long t = System.currentTimeMillis();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (stopShowPlayerMessage[i] > 0 && stopShowPlayerMessage[i] > t && !chatDisabled[i]) {
                chatBoxSprite[i].draw(GetBatcher());
                chatText[i][0].draw(GetBatcher());
                if (chatText[i][1].getText().length() > 0) {
                    chatText[i][1].draw(GetBatcher());
                }
            } else {
                stopShowPlayerMessage[i] = 0;
            }
        }
    }

    /**
     * Expired smiles, and smiles of muted seats, have their region released and cleared, so a new
     * smile loads a fresh one.
     */
    void RenderPlayersSmileMessages() {
        long t = System.currentTimeMillis();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (stopShowPlayerSmile[i] > 0 && stopShowPlayerSmile[i] > t && smileRegion[i] != null && !chatDisabled[i]) {
                GetBatcher().setColor(Color.WHITE);
                GetBatcher().draw(smileRegion[i], chatPosition[i].x - 85, chatPosition[i].y - 85, 170, 170);
            } else {
                stopShowPlayerSmile[i] = 0;
                if (smileRegion[i] != null) {
                    smileRegion[i].dispose();
                    smileRegion[i] = null;
                }
            }
        }
    }

    /**
     * Waits for a redeal answer: positive accepts, negative declines, and 0 means no answer yet.
     * Accepting sets needRedeal and pauses for 5 × pauseTimeValue before update redeals.
     */
    void WaitPlayerRedeal() {
        int move = PlayerRedealAnswer();
        if (move != 0) {
            if (redealList != null) {
                redealList.hide();
            }
            showRedeal = false;
            // The answer goes out as a bet message when this device speaks for the current seat.
            if (NeedSendMessage()) {
                SendMessage(CreateBet1000Message(move));
            }

            if (move > 0) {
                InitRedealProcessGlyph();
                needRedeal = true;
                pauseTime = pauseTimeValue * 5;
            } else {
                OnIgnoreRedeal();
            }
            playerNetMove = 0;
        }
    }

    void OnIgnoreRedeal() {
    }

    /**
     * For the local seat, the answer is playerNetMove from the redeal buttons, or AutoMove in test
     * or auto mode. Other seats use the computer player when this device runs that seat, and
     * otherwise wait for a network message.
     */
    int PlayerRedealAnswer() {
        if (playerHand == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            } else {
                return playerNetMove;
            }
        } else {
            if (onlineGame) {
                if (gdxGame.netServer != null) {
                    if (NeedSendMessage()) {
                        return players[playerHand].RedealAnswer();
                    } else {
                        return CheckMessageRedeal();
                    }
                } else {
                    return CheckMessageRedeal();
                }
            } else {
                return players[playerHand].RedealAnswer();
            }
        }
    }

    /**
     * Outside test and bot-auto mode, only an internet client acts here. Ten seconds after a round
     * ends in a championship game (15 s otherwise), it sends ready and waits. Test and bot-auto
     * modes continue by themselves below.
     */
    void CheckAutoNewRoundOrGame() {
        if (!(testMode || (autoMove && botMode))) {
            if (!gameOver && onlineGame && gdxGame.netServer == null && gdxGame.settings.internetGame) {
                int newRoundTime;
                if (gdxGame.settings.internetChampionat) {
                    newRoundTime = 10000;
                } else {
                    newRoundTime = 15000;
                }

                if (timeToRoundOver != 0 && (System.currentTimeMillis() - timeToRoundOver) > newRoundTime) {
                    if (!sendReady) {
                        SendMessage(new cSocketMessage.PlayerReadyMessage());
                    }
                    sendReady = true;
                    waitNewRound = true;
                    ClearRoundOver();

                    timeToRoundOver = 0;
                }
            }
            return;
        }

        autoMove = false;

        // A finished game: internet play sends ready once, while offline play or a host starts a
        // new game at once.
        if (gameOver) {
            waitNewRound = true;
            if (gdxGame.netClient != null) {
                roundOver = false;
            }

            if (gdxGame.settings.internetGame) {
                if (!sendReady) {
                    SendMessage(readyMsg);
                    sendReady = true;
                }
            } else {
                if (gdxGame.netClient == null) {
                    NewGame();
                }
            }
        } else if (roundOver) {
            // Next round: an online client only clears the flag and waits for the host, while the
            // host and offline play start the round at once.
            waitNewRound = true;
            if (onlineGame && gdxGame.netServer == null) {
                roundOver = false;
            } else {
                NewRound();
            }

            if (gdxGame.settings.internetGame && !sendReady) {
                SendMessage(readyMsg);
                sendReady = true;
            }
            pauseTime = pauseTimeValue;
        }
    }

    /**
     * The score sheet is drawn at top level, over everything else.
     */
    @Override
    public void TopLevelRender(float delta) {
        super.TopLevelRender(delta);
        if (showFullGameList) {
            RenderBigList();
        }
    }

    /**
     * Drawing order: hints, names, the small score sheet, table elements, the turn indicator,
     * packs and buttons. Then comes either the surrender label or the bet lists, game content,
     * timers and redeal panel. The result panel, chat icons and messages, last trick and toast are
     * drawn last.
     */
    @Override
    public void present(float delta) {
        super.present(delta);
        if (gameLoading) {
            return;
        }
        RenderHint();

        if (showNames) {
            if (!quit) {
                if (playerNames == null)
                    InitPlayerNames();
            }

        }
        if (showList) {
            RenderList();
        }

        RenderTableElements(delta);
        DrawTable();

        if (!gameOver && !roundOver && renderSword) {
            RenderSword(delta);
        }

        RenderPacks();
        RenderPlayButton();
        if (gameOver) {
            if (SurrenderPlayer >= 0) {

                if (firstSurrender) {
                    firstSurrender = false;
                }
                Vector2 strPos;
                // The surrender label goes at the seat's pack centre, or at its chat position when
                // the seat has no pack.
                if (players[SurrenderPlayer].pack != null) {
                    strPos = players[SurrenderPlayer].pack.GetCenterPoint(true);
                } else {
                    strPos = chatPosition[SurrenderPlayer];
                }

                GetBatcher().draw(gdxGame.assets.sdausTextTextureRegion, strPos.x, strPos.y, 200, 100);
            }
        } else {
            // Bet lists are drawn only on the local turn while no answer is pending.
            if (playerHand == 0 && playerNetMove == 0) {
                if (firstBetRound) {
                    RenderFirstBetList(delta);
                } else if (secondBetRound) {
                    RenderSecondBetList(delta);
                }
            }
            RenderGame(delta);

            if (playerHand == 0 && !roundOver) {
                if (gdxGame.settings.internetGame) {
                    if (renderTimeMove) {
                        RenderTimeLine();
                    }
                }
            }

            if (renderTimeMove && gdxGame.settings.internetGame && needRenderTime()) {
                RenderTimeDigits();
            }

            if (needRedeal || lastRedeal) {
                RenderRedealProcess();
            }

        }

        if (roundOver && showRoundResult) {
            if (g2x2) {
                RenderRoundResult2x2();
            } else {
                RenderRoundResult();
            }
        }

        if (onlineGame) {
            if (gameHaveChat) chatSprite.draw(GetBatcher());
            if (smilesActive) smileSprite.draw(GetBatcher());
            if (gdxGame.stikersActive.size() > 0) stikerSprite.draw(GetBatcher());
        }

        RenderPlayersChatMessages();
        RenderPlayersSmileMessages();
        RenderPlayersStikerMessages();

        if (showPrevTable) {
            RenderPrevTable();
        }

        // The toast is its text length + 70 pixels wide, so 20 characters give 90. showToastTime
        // serves as its alpha and runs down by delta each frame.
        if (showToastTime > 0) {
            float size = showToastString.length();
            GetBatcher().setColor(1, 1, 1, showToastTime);
            GetBatcher().draw(whiteLineTR, GetScreenHalfWidth(), 100, size + 70, 85);
            GetBatcher().setColor(0.8f, 0, 0, showToastTime);
            gdxGame.segoeFont.draw(GetBatcher(), showToastString, GetScreenHalfWidth(), 100, 1, Align.center, false);
            showToastTime -= delta;
            GetBatcher().setColor(Color.WHITE);
        }
    }

    void RenderRedealProcess() {
        try {
            listochekSprite.draw(GetBatcher());
            redealTitle.draw(GetBatcher());
            redealPlayer.draw(GetBatcher());
            redealText.draw(GetBatcher());
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    boolean NeedSendMessage() {
        return NeedSendMessage(playerHand);
    }

    /**
     * Returns true when this device must send the move of the given seat. A network client sends
     * only seat 0. A LAN host sends for its own seat and for seats with no connected client
     * (client key seat − 1), and in humans-versus-bots team mode for seats 1 and 3.
     * fullReconnectProcess blocks all sending.
     */
    boolean NeedSendMessage(int playerHand) {
        if (fullReconnectProcess) {
            return false;
        }
        boolean need = onlineServerGame || gdxGame.netClient != null;
        if (need) {
            if (playerHand == 0) {
                return true;
            }
        } else if (gdxGame.netServer != null) {
            if (playerHand == 0) {
                return true;
            }
            if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                if (playerHand == 1 || playerHand == 3) return true;
            } else {
                // Example: with 3 seats and a single client at key 0, seat 2 has no key 1, so the
                // host sends moves for seat 2.
                return (gdxGame.netServer.clientsSocketMap.containsKey(playerHand - 1) == false);
            }
        }
        return false;
    }

    /**
     * Runs one play step. 0 means no move yet, 100 is a special move handled by SpecialMove, and
     * any other value is broadcast when needed and then passed to OnGameMove.
     */
    synchronized void GameMove(float delta) {
        OnPreGameMove();

        int move = PlayerMove();
        if (move != 0) {
            playerNetMove = 0;
            timeStartWaitMove = System.currentTimeMillis();
            sendReady = false;
            if (move == 100) {
                SpecialMove();
                playerNetMove = 0;
                return;
            }

            if (autoSendGameMove && NeedSendMessage()) {
                cSocketMessage.Move1000Message m = CreateMove1000Message();
                // Negative move codes travel as both suit and power. For a card move, the card is
                // read back from the top of tablePack, so the card must already be on the table
                // when this runs.
                if (move < 0) {
                    m.card.suit = (byte) (move);
                    m.card.power = m.card.suit;
                    m.startMariage = startMariage;
                } else {
                    cCard c = tablePack.GetLastCard();
                    m.card.suit = (byte) c.GetSuit();
                    m.card.power = (byte) c.GetPower();
                    m.startMariage = startMariage;
                }
                SendMessage(m);
            }
            // Each move delays the next step by pauseTimeValue.
            pauseTime = pauseTimeValue;
            InitAutoMoveTimer();
            OnGameMove(move);
        }
    }

    /**
     * Picks the move source. A pending playerNetMove comes first. The local or hot-seat player
     * uses AutoMove in test or auto mode, or ReturnNoMoveCode when no card is playable. Other
     * seats return 0 while reconnecting or after the round or game, use the computer player when
     * this device runs them, and otherwise read the network.
     */
    int PlayerMove() {
        if (playerHand < 0) {
            return 0;
        }
        if (playerNetMove == 0) {
            if (playerHand == 0 || humanToHumanGame) {
                if (playerCanMove || !playerCanMoveUse) {
                    if (testMode || autoMove) {
                        autoMove = false;
                        return AutoMove();
                    } else {
                        return playerNetMove;
                    }
                } else {
                    return ReturnNoMoveCode();
                }
            } else {
                if (waitReconnect || gameOver || roundOver) {
                    return 0;
                }
                if (onlineGame) {
                    if (gdxGame.netServer != null) {
                        if (NeedSendMessage()) {
                            int c = players[playerHand].Attack();
                            // Codes below 100 are card moves, so the mariage check runs. 100 is
                            // the special move.
                            if (c < 100) {
                                startMariage = IsMariageStart();
                            }
                            return c;
                        } else {
                            return CheckMessageMove();
                        }
                    } else {
                        return CheckMessageMove();
                    }
                } else {
                    int c = players[playerHand].Attack();
                    if (c < 100) {
                        startMariage = IsMariageStart();
                    }
                    return c;
                }
            }
        } else {
            return playerNetMove;
        }
    }

    /**
     * On game over, draws the draw, lost or win sprite. The new-game button shows until ready has
     * been sent, and always when there is no client connection.
     */
    void RenderPlayButton() {
        if (gameOver) {
            if (gameDraw) {
                drawSprite.draw(GetBatcher());
            } else if (playerWin > 0) {
                lostSprite.draw(GetBatcher());
            } else if (playerWin == 0) {
                winSprite.draw(GetBatcher());
            }
            if ((sendReady == false || gdxGame.netClient == null) && (playerWin >= 0 || gameDraw)) {
                newGameSprite.draw(GetBatcher());
            }
        }
        if (gameAgreed != null) {
            settSprite.draw(GetBatcher());
        }
        if (prevTablePack != null) {
            if (prevTablePack.numCards > 0) {
                prevTable.draw(GetBatcher());
            }
        }
    }

    /**
     * Checks tap targets in this order: base targets, chat bubbles (online), the score-sheet
     * toggle, closing the sheet by tapping outside it, the settings icon, and the last-trick icon.
     * While the sheet is open, every tap is swallowed.
     */
    @Override
    boolean ClickSpecialPlace(Vector2 pos) {
        if (super.ClickSpecialPlace(pos)) {
            return true;
        }
        long t = System.currentTimeMillis();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (onlineGame) {
                if (stopShowPlayerMessage[i] > 0 && stopShowPlayerMessage[i] > t && !chatDisabled[i]) {
                    if (CheckClickPlayerMessage(i, pos)) {
                        return true;
                    }
                }
            }
        }

        {
            if (gdxGame.assets.listImage.getBoundingRectangle().contains(pos) && canShowBigList) {
                showFullGameList = !showFullGameList;
                gdxGame.playSound(gdxGame.assets.bookSound);
                if (showFullGameList == false) {
                    FindInputProcessor();
                }
                return true;
            }

            if (bigListResult != null) {
                if (showFullGameList && !bigListResult.getBoundingRectangle().contains(pos)) {
                    showFullGameList = !showFullGameList;
                    gdxGame.playSound(gdxGame.assets.bookSound);
                    if (showFullGameList == false) {
                        FindInputProcessor();
                    }
                    return true;
                }
            }

            if (showFullGameList) {
                return true;
            }
        }

        if (settSprite.getBoundingRectangle().contains(pos)) {
            gdxGame.playSound(gdxGame.assets.clickSound);
            icons.show();
            return true;
        }

        if (prevTablePack != null) {
            if (prevTable.getBoundingRectangle().contains(pos) && prevTablePack.numCards > 0) {
                gdxGame.playSound(gdxGame.assets.bookSound);
                showPrevTable = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Tap handling: after the game, the new-game button is checked; after a round, the next round
     * starts. Otherwise the tap goes to OnTouchDownPlayerMove on the local or hot-seat turn,
     * unless an answer is pending or a redeal is running. autoTime goes back to 15 and
     * numGameLongMove drops by one, never below 0.
     */
    void OnClick(Vector2 pos) {
        if (ClickSpecialPlace(pos)) {
            return;
        }
        if (gameOver) {
            if (CheckClickNewGame(pos)) {
                roundOver = false;

                if (onlineGame) {
                    sendReady = true;
                }
            }
        } else if (roundOver) {
            waitNewRound = true;
            if (onlineGame && gdxGame.netServer == null) {
                roundOver = false;
            } else {
                NewRound();
            }

            if (gdxGame.settings.internetGame && !sendReady) {
                SendMessage(readyMsg);
                sendReady = true;
            }
            pauseTime = pauseTimeValue;
        } else {

            if (IsPlayerMove() || humanToHumanGame) {
                if (playerNetMove == 0) {

                    if (lastRedeal || needRedeal) {
                        return;
                    }

                    OnTouchDownPlayerMove(pos);
                    autoTime = 15;
                    numGameLongMove--;
                    if (numGameLongMove < 0) {
                        numGameLongMove = 0;
                    }
                }
            }
        }
    }

    boolean IsPlayerMove() {
        return playerHand == 0;
    }

    /**
     * Internet games only. A long press on the chat icon opens the mute list; a long press on an
     * opponent's cards toggles that seat's chat and shows a toast.
     */
    void OnLongClick(Vector2 pos) {
        if (gdxGame.settings.internetGame) {
            if (chatSprite.getBoundingRectangle().contains(pos) && gameHaveChat && chatAndSmilesEnable) {
                ShowMuteChatList();
            } else {
                for (int i = 1; i < NUM_PLAYERS; i++) {
                    cCardPack pack = players[i].pack;
                    if (pack != null && PosUnderCard(pack, pos) != null) {
                        chatDisabled[i] = !chatDisabled[i];
                        String onOff[] = new String[]{" отключен", " відключений", " disabled"};
                        if (!chatDisabled[i]) {
                            onOff = new String[]{" включен", " включений", " enabled"};
                        }
                        showToast(new String[]{"Чат игрока " + playersNames[i] + onOff[gdxGame.settings.language],
                                "Чат гравця " + playersNames[i] + onOff[gdxGame.settings.language],
                                "Chat " + playersNames[i] + onOff[gdxGame.settings.language]});
                        return;
                    }

                }

            }
        }

    }

    /**
     * With drag moves enabled on the local turn, pressing a card selects it and pulls it under the
     * finger in 0.1 s. Pressing elsewhere drops the selection and restores the hand layout.
     */
    @Override
    public void OnTouchDown(Vector2 pos) {
        try {
            touchDownPos.set(pos);
            lastDragPos.set(pos);
            if (needDropTableCards) {
                return;
            }
            if (stopSendMessages) {
                return;
            }
            if (gameOver || roundOver) {
                return;
            }
            if (showPrevTable) {
                return;
            }

            if (startGameRound && playerHand == 0) {
                if (!gdxGame.curGameSettings.dragMove) {
                    return;
                }
                cCard c = ClickOnCardIgnoreCanMove(playerPack, pos);
                if (c != null) {
                    if (playerPack.checkedCard != c) {

                        playerPack.CheckCard(c);
                        c.MoveToPosition(pos, c.getRotation(), 0.1f);
                    }
                    OnDragCard();
                } else {
                    playerPack.UncheckCard();
                    playerPack.CreateCardsPositions(0);
                    ConstructPlayerPack(false);
                }
            }
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    /**
     * Drops a dragged card. The selection is cleared first, then the subclass may take the drop
     * through OnDragUp. Otherwise a playable card released near the table is played.
     */
    @Override
    public void OnTouchUp(Vector2 pos) {
        try {

            if (needDropTableCards) {
                return;
            }
            if (startGameRound && playerHand == 0) {
                if (!gdxGame.curGameSettings.dragMove) {
                    return;
                }

                if (stopSendMessages) {
                    playerPack.UncheckCard();
                    ConstructPlayerPack(false);
                    return;
                }

                waitHumanMove = true;


                cCard c = playerPack.checkedCard;
                if (c != null) {
                    playerPack.UncheckCard();
                    playerPack.CreateCardsPositions(0);
                    ConstructPlayerPack(false);
                    if (OnDragUp(pos, c)) {
                        return;
                    }
                    if (CanMoveCard(c)) {

                        // The drop zone is the table area widened by two card widths on each side
                        // and half a card height above and below. For example, a table spanning x
                        // 800–1100 with 100-wide cards accepts drops from 600 to 1300.
                        if (pos.x >= tablePack.x - CARD_WIDTH * 2 && pos.x <= tablePack.maxX + CARD_WIDTH * 2) {
                            if (pos.y >= tablePack.y - CARD_HEIGHT / 2 && pos.y <= tablePack.maxY + CARD_HEIGHT / 2) {
                                playerPack.RemoveCard(c);
                                gdxGame.playSound(gdxGame.assets.moveCardSound);
                                // The dropped card flies in at 0.1 × the multiplier, then the
                                // table returns to 0.4 × for other cards.
                                tablePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.1f;
                                AddCardToTable(c);
                                tablePack.addAnimationTime = gdxGame.settings.globalAnimationMultipler * 0.4f;
                            }
                        }
                    }
                }
                waitHumanMove = false;
            }
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    /**
     * ConstructPlayerPack(true) first makes every card unplayable. Setting playerNetMove to 1
     * marks the local move as made, and GameMove processes it at once, with PlayerMove returning
     * that pending value.
     */
    void AddCardToTable(cCard c) {
        ConstructPlayerPack(true);

        tablePack.AddCard(c, playerHand);
        startMariage = IsMariageStart();

        playerNetMove = 1;
        GameMove(0);
    }

    float getDeltaY(Vector2 pos) {
        float dy = pos.y - lastDragPos.y;
        return dy;
    }

    @Override
    public void OnTouchDrag(Vector2 pos) {

        try {
            if (needDropTableCards) {
                return;
            }
            // While the score sheet is open, drags scroll it and never move cards.
            if (showFullGameList) {
                float dy = getDeltaY(pos);
                lastDragPos.set(pos);
                if (bigListPoints.size > 0) {
                    // Scrolling down stops once the first entry's top would fall 5 pixels below
                    // the header. Scrolling up stops once the last entry's bottom would pass 80
                    // pixels; for example, a bottom at 60 with dy 30 is cut to dy 20.
                    if (dy < 0) {
                        if (bigListPoints.get(0).getY(Align.top) + 5 < bigListPtsPos[0].y) {
                            return;
                        }
                        if (bigListPoints.get(0).getY(Align.top) + dy + 5 < bigListPtsPos[0].y) {
                            dy = bigListPtsPos[0].y - bigListPoints.get(0).getY(Align.top) - 5;
                        }
                    } else {
                        if (bigListPoints.get(bigListPoints.size - 1).getY(Align.center) > 80) {
                            return;
                        }
                        if (bigListPoints.get(bigListPoints.size - 1).getY(Align.bottom) + dy > 80) {
                            dy = 80 - bigListPoints.get(bigListPoints.size - 1).getY(Align.bottom);
                        }
                    }
                    currentBigListDY += dy;

                    for (GraphObject points : bigListPoints) {
                        if (points == null) {
                            continue;
                        }
                        points.moveBy(0, dy, false);

                        // Entries above the header fade out over 20 pixels, so one whose top is 10
                        // pixels above has alpha 0.5. For groups, each child fades on its own.
                        if (points.getClass() == GraphObjectGroup.class) {
                            GraphObjectGroup group = (GraphObjectGroup) points;
                            for (GraphObject o : group.GetObjects()) {
                                if (o.getY(Align.top) > bigListPtsPos[0].y) {
                                    o.setAlpha(Math.max(0, 1 - (o.getY(Align.top) - bigListPtsPos[0].y) / 20));
                                } else if (o.getAlpha() < 1) {
                                    o.setAlpha(1);
                                }
                            }
                        } else {
                            if (points.getY(Align.top) > bigListPtsPos[0].y) {
                                points.setAlpha(Math.max(0, 1 - (points.getY(Align.top) - bigListPtsPos[0].y) / 20));
                            } else if (points.getAlpha() < 1) {
                                points.setAlpha(1);
                            }
                        }

                    }

                }

                return;
            } else {
                // A selected card follows the finger in 0.05 s steps, and update is held off while
                // it moves.
                if (startGameRound && playerHand == 0) {
                    if (!gdxGame.curGameSettings.dragMove) {
                        return;
                    }

                    waitHumanMove = true;

                    if (playerPack.checkedCard != null) {
                        playerPack.checkedCard.MoveToPosition(pos, playerPack.checkedCard.getRotation(), 0.05f);
                    }

                    OnDragCard();
                    waitHumanMove = false;

                }
            }
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
    }

    /**
     * Returns true when the subclass handled the drop itself. The default lets the table-area test
     * run.
     */
    boolean OnDragUp(Vector2 pos, cCard card) {
        return false;
    }

    /**
     * Resets all round state and starts dealing, beginning with the seat after playerDeal. Only
     * the host or offline play builds and shuffles a pack here; a client's pack came from the
     * start message.
     */
    void NewRound() {
        gdxGame.HideBanner();
        gdxGame.playSound(gdxGame.assets.shuffleSound);

        if (roundResultSprite != null) {
            Vector2 center = new Vector2(GetScreenHalfWidth() + roundResultDX, GetScreenHalfHeight());
            roundResultSprite.setCenter(center.x, center.y);
        }

        nextCardCardTime = 2;
        playerNetMove = 0;
        showPrevTable = false;
        if (prevTablePack != null) {
            prevTablePack.Reset();
        }

        InitDealCards();

        playerDealCards = NextPlayer(playerDeal);
        numGameLongMove = 0;
        SurrenderPlayer = -1;
        playerCanMove = false;
        showRedeal = false;
        if (tablePack != null) {
            tablePack.Reset();
        }
        timeToRoundOver = 0;
        timeStartWaitMove = System.currentTimeMillis();

        firstBetRound = false;
        secondBetRound = false;
        sendReady = false;

        if (gdxGame.netClient == null) {
            CreateAllCards();
            CreateMainPack();
        }

        // On a host, this sends the new deck to the clients.
        OnCreateMainPack();

        nextCardCardTime = 1;
        for (cPlayer player : players) {
            player.pack.Reset();
        }
        playerPack.checkedCard = null;
        for (int i = 0; i < canMove.length; i++) {
            canMove[i] = false;
        }
        gameStarted = false;
        roundOver = false;
        gameOver = false;
        receiveNewGame = true;
        startGameRound = false;
        playerWin = -1;
        // A positive newGameStart marks the start of a deal, and update skips special messages and
        // round logic while it stays positive.
        newGameStart = 1;
        needRedeal = false;
        lastRedeal = false;
        showRedeal = false;
        freePack.Reset();
        // Clears queued outgoing messages left from the previous round.
        messagesToServer.clear();
    }

    /**
     * The host takes server id 0. Each client i gets id i + 1 (2 in humans-versus-bots team mode)
     * and the deck as byte codes suit × NUM_CARD + power, which keep their value only below 128.
     */
    void OnCreateMainPack() {
        if (gdxGame.netServer != null) {
            myID = 0;
            for (byte i = 0; i < gdxGame.netServer.GetNumClients(); i++) {
                if (first) {
                    cSocketMessage.StartPartyMessageInternet msg = new cSocketMessage.StartPartyMessageInternet();
                    // The card array in the message is replaced by a larger one when the deck has
                    // more cards than it holds.
                    if (msg.cards.length < mainPack.numCards) {
                        msg.cards = new byte[mainPack.numCards];
                    }
                    for (int j = 0; j < mainPack.numCards; j++) {
                        int id = mainPack.cards[j].GetSuit() * NUM_CARD + mainPack.cards[j].GetPower();
                        msg.cards[j] = (byte) id;
                    }
                    msg.deal = (byte) playerDeal;

                    if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                        msg.ID = 2;
                    } else {
                        msg.ID = (byte) (i + 1);
                    }

                    for (int j = 0; j < NUM_PLAYERS; j++) {
                        msg.names[j] = playersNames[j];
                    }
                    SendMessageToClient(i, msg);
                } else {
                    cSocketMessage.StartPartyMessage msg = new cSocketMessage.StartPartyMessage();
                    if (msg.cards.length < mainPack.numCards) {
                        msg.cards = new byte[mainPack.numCards];
                    }
                    for (int j = 0; j < mainPack.numCards; j++) {
                        int id = mainPack.cards[j].GetSuit() * NUM_CARD + mainPack.cards[j].GetPower();
                        msg.cards[j] = (byte) id;
                    }
                    msg.deal = (byte) playerDeal;
                    if (g2x2 && gdxGame.settings.humansVSbots2x2) {
                        msg.ID = 2;
                    } else {
                        msg.ID = (byte) (i + 1);
                    }

                    SendMessageToClient(i, msg);
                }
            }
            first = false;
        }
    }

    /**
     * Values are read back by position, so the write order here must match ReadGame exactly. The
     * elapsed time is saved in place of the start time, so the clock resumes from the same point.
     */
    @Override
    void WriteGame(ObjectOutputStream oos) throws IOException {
        super.WriteGame(oos);
        oos.writeUnshared(gdxGame.curGameSettings.compLevel);
        oos.writeUnshared(playerWinTorg);
        oos.writeUnshared(showList);
        oos.writeUnshared(currentRoundPointsStr);
        oos.writeUnshared(currentRoundPointsNum);
        oos.writeUnshared(numRounds);
        oos.writeUnshared(playerCanMove);

        oos.writeUnshared(firstBetRound);
        oos.writeUnshared(secondBetRound);
        oos.writeUnshared(specialRound);
        oos.writeUnshared(waitSecondBetRound);
        oos.writeUnshared(startMariage);
        oos.writeUnshared(System.currentTimeMillis() - startTime);
        oos.writeUnshared(trumpSuit);

        oos.writeUnshared(gameDraw);

        oos.writeUnshared(startGameRound);
        oos.writeUnshared(roundOver);
        oos.writeUnshared(showRedeal);
        oos.writeUnshared(renderSword);

        oos.writeUnshared(firstSurrender);
        oos.writeUnshared(gameWinPoints);

        oos.writeUnshared(playerWin);
        oos.writeUnshared(playerDeal);

        WritePack(prevTablePack, oos, true);

        oos.writeUnshared(needRedeal);
        oos.writeUnshared(lastRedeal);
        oos.writeUnshared(roundResultText);
        WriteBigListPoints(oos);
    }

    @Override
    void OnEndReadGame() {
        LoadRoundResultList();
        if (roundOver) {
            InitRoundResultPoints(false);
        }
    }

    /**
     * Reads back what WriteGame wrote, then rebuilds the result lists, score sheet, hand and
     * labels. Any exception returns false.
     */
    @Override
    boolean ReadGame(ObjectInputStream ois) throws IOException {
        if (!super.ReadGame(ois)) {
            return false;
        }

        try {
            showNames = true;
            gdxGame.curGameSettings.compLevel = (Integer) ois.readUnshared();
            playerWinTorg = (Integer) ois.readUnshared();
            showList = (Boolean) ois.readUnshared();
            currentRoundPointsStr = (String[]) ois.readUnshared();
            currentRoundPointsNum = (int[]) ois.readUnshared();
            numRounds = (Integer) ois.readUnshared();
            playerCanMove = (Boolean) ois.readUnshared();

            firstBetRound = (Boolean) ois.readUnshared();
            secondBetRound = (Boolean) ois.readUnshared();
            specialRound = (Boolean) ois.readUnshared();
            waitSecondBetRound = (Boolean) ois.readUnshared();
            startMariage = (Boolean) ois.readUnshared();
            long t = (Long) ois.readUnshared();
            trumpSuit = (Integer) ois.readUnshared();

            gameDraw = (Boolean) ois.readUnshared();

            startGameRound = (Boolean) ois.readUnshared();
            roundOver = (Boolean) ois.readUnshared();
            showRedeal = (Boolean) ois.readUnshared();
            renderSword = (Boolean) ois.readUnshared();

            firstSurrender = (Boolean) ois.readUnshared();
            gameWinPoints = (Integer) ois.readUnshared();

            playerWin = (Integer) ois.readUnshared();
            playerDeal = (Integer) ois.readUnshared();


            if (!ReadPack(prevTablePack, ois, true)) {
                return false;
            }

            // The redeal flags are read into locals, and the panel text is built before they are
            // stored.
            boolean needRepass = (Boolean) ois.readUnshared();
            boolean lastRepass = (Boolean) ois.readUnshared();

            roundResultText = (String[]) ois.readUnshared();
            LoadRoundResultList();
            LoadBigList();

            if (needRepass || lastRepass) {
                InitRedealProcessGlyph();
            }
            needRedeal = needRepass;
            lastRedeal = lastRepass;

            // ReadBigListPoints recounts the rows as it places entries, so the saved numRounds is
            // put back afterwards.
            int kolNumRounds = numRounds;
            if (!ReadBigListPoints(ois)) {
                return false;
            }
            numRounds = kolNumRounds;

            // The start time is rebuilt as now minus the saved elapsed time.
            startTime = System.currentTimeMillis() - t;

            // A trump of 0 or more is applied to the hand, which is then re-sorted and laid out
            // again.
            if (trumpSuit >= 0) {
                playerPack.SetSuitTrump(trumpSuit);
                playerPack.SortPack();
                playerPack.CreateCardsPositions();
            }
            ConstructPlayerPack(false);

            InitListNamesLabels();
            InitPlayerNames();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    boolean readFile() {
        // A successfully loaded file also re-marks the playable local cards.
        boolean ret = super.readFile();
        if (ret) {
            ConstructPlayerPack(false);
        }
        return ret;
    }

    /**
     * Reloads settings and agreed rules, then rebuilds the layout in order: SetDefaults positions,
     * LoadResources textures, the result lists, the score sheet and the names.
     */
    @Override
    void OnNewGame() {
        gdxGame.settings.loadAgreeds(Gdx.app.getPreferences(cSettings.APP_PREFERENCES));
        gdxGame.settings.load();
        InitAgreed();
        settingsAgreeds.ResetAgreed();

        SetDefaults();
        LoadResources();
        AfterLoadedResources();
        LoadRoundResultList();
        LoadBigList();
        InitPlayerNames();
    }

    /**
     * Builds the rotated labels of the small score sheet: one name per seat, one score per seat
     * (per team in team mode), a title, and an extra red line for the target points or a hint.
     */
    void InitListNamesLabels() {
        int numListItems = NUM_PLAYERS + 1;
        if (gameWinPoints > 0 || gameHintStr != null) {
            numListItems += 1;
        }

        listNameLabels = new GlyphObject[numListItems];
        if (g2x2) {
            listPointsLabels = new GlyphObject[2];
        } else {
            listPointsLabels = new GlyphObject[NUM_PLAYERS];
        }
        if (g2x2) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                // In team mode the rows run seat 0, 2, 1, 3, so teammates sit together, and the
                // third and fourth rows take an extra half step. Team scores are taken from
                // points[0] and points[1].
                int nPlayer = i;
                if (i == 1) {
                    nPlayer = 2;
                }
                if (i == 2) {
                    nPlayer = 1;
                }
                String name = playersNames[nPlayer];
                if (humanToHumanGame) {
                    name = "Игрок " + (i + 1);
                }
                // In team mode a missing name stops the label filling here. Outside team mode it
                // becomes an empty string.
                if (name == null) {
                    return;
                }
                if (name.length() > 9) {
                    name = name.substring(0, 9);
                }
                float id = i;
                if (i > 1) {
                    id += 0.5f;
                }
                listNameLabels[i] = new GlyphObject(gdxGame.segoeFontBold, name);
                listNameLabels[i].setColor(Color.BLACK);
                listNameLabels[i].setScale(0.5f);
                listNameLabels[i].setRotation(30);
                // Each row shifts 14 pixels right and 25 pixels down to follow the 30° slant of
                // the sheet.
                listNameLabels[i].setPosition(25 + id * 14, GetScreenHeight() - 126 - id * 25);
            }
            for (int i = 0; i < 2; i++) {
                listPointsLabels[i] = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(points[i]));
                listPointsLabels[i].setColor(Color.BLACK);
                listPointsLabels[i].setScale(0.5f);
                listPointsLabels[i].setRotation(30);
                float dx = 36;
                listPointsLabels[i].setPosition(235 + i * dx, GetScreenHeight() - 18 - i * 63, Align.right);
            }
        } else {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                String name = playersNames[i];
                if (humanToHumanGame) {
                    name = "Игрок " + (i + 1);
                }
                if (name == null) {
                    name = "";
                }
                if (name.length() > 9) {
                    name = name.substring(0, 9);
                }
                listNameLabels[i] = new GlyphObject(gdxGame.segoeFontBold, name);
                listNameLabels[i].setColor(Color.BLACK);
                listNameLabels[i].setScale(0.5f);
                listNameLabels[i].setRotation(30);
                float id = i;
                listNameLabels[i].setPosition(25 + id * 14, GetScreenHeight() - 127 - id * 25);

                GlyphObject tmpPointsLabel;
                if (points != null) {
                    tmpPointsLabel = new GlyphObject(gdxGame.segoeFontBold, String.valueOf(points[i]));
                } else {
                    tmpPointsLabel = new GlyphObject(gdxGame.segoeFontBold, "0");
                }
                tmpPointsLabel.setColor(Color.BLACK);
                tmpPointsLabel.setScale(0.5f);
                tmpPointsLabel.setRotation(30);
                tmpPointsLabel.setPosition(id * 14 + 230, GetScreenHeight() - 8 - id * 25, Align.right);
                listPointsLabels[i] = tmpPointsLabel;
            }
        }
        {
            GlyphObject tmpLabel = new GlyphObject(gdxGame.segoeFontBold, listTitles[gdxGame.settings.language]);
            tmpLabel.setColor(Color.BLACK);
            tmpLabel.setScale(0.6f);
            tmpLabel.setRotation(30);
            tmpLabel.setPosition(90, GetScreenHeight() - 35, Align.center);
            listNameLabels[NUM_PLAYERS] = tmpLabel;
        }
        // The target points take precedence over the hint text.
        if (numListItems == NUM_PLAYERS + 1 + 1) {
            if (gameWinPoints > 0) {
                GlyphObject tmpLabel = new GlyphObject(gdxGame.segoeFontBold, "" + gameWinPoints);
                tmpLabel.setColor(Color.RED);
                tmpLabel.setScale(0.7f);
                tmpLabel.setRotation(30);
                tmpLabel.setPosition(200, GetScreenHeight() - 210, Align.center);
                listNameLabels[NUM_PLAYERS + 1] = tmpLabel;

            } else if (gameHintStr != null) {
                GlyphObject tmpLabel = new GlyphObject(gdxGame.segoeFontBold, gameHintStr);
                tmpLabel.setColor(Color.RED);
                tmpLabel.setScale(0.7f);
                tmpLabel.setRotation(30);
                tmpLabel.setPosition(200, GetScreenHeight() - 210, Align.center);
                listNameLabels[NUM_PLAYERS + 1] = tmpLabel;
            }
        }
    }

    /**
     * Starts a fresh game. It clears the score sheet and resets scores unless reconnecting, runs
     * NewRound, and rebuilds the lists, exit dialog and icons.
     */
    @Override
    void NewGame() {
        gdxGame.HideBanner();
        receiveNewGame = true;
        if (!onlineGame) {
            showNames = true;
        }
        currentBigListDY = 0;
        bigListPoints.clear();
        // The first call keeps the original pause values in pauseSave.
        if (pauseSave == 0) {
            pauseSave = pauseTimeValue;
            pauseSaveConst = constPauseValue;
        }
        numRounds = 0;

        {
            if (fullReconnectProcess == false) {
                if (newGameResetPoints) {
                    points = new int[NUM_PLAYERS];
                } else {
                    if (points == null) {
                        points = new int[NUM_PLAYERS];
                    }
                }
            }
        }
        // prevPoints is always reset, so the first round's result equals the full points value.
        prevPoints = new int[NUM_PLAYERS];
        startTime = System.currentTimeMillis();

        if (!onlineGame) {
            if (playerNames == null) {
                InitPlayerNames();
            }
        }
        InitChatBoxSprites();
        NewRound();
        gameRoundStarted = true;

        if (showList) {
            InitListNamesLabels();
        }

        LoadRoundResultList();
        LoadBigList();
        InitExitDialog();
        gdxGame.HideBanner();
        InitGameIcons();
    }

    /**
     * Sets the seat count, players, positions and chat places. LoadResources depends on the
     * positions set here.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();
        centerPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        tableHintPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight() - CARD_HEIGHT * 0.8f);
        if (gdxGame.assets.listImage != null) {
            gdxGame.assets.listImage.setSize(250, 290);
            gdxGame.assets.listImage.setRotation(30);
            gdxGame.assets.listImage.setCenter(135, GetScreenHeight() - 110);
        }

        InitNumCardsOnSuit();

        InitNumPlayers();
        // Team mode is possible only with four seats.
        if (NUM_PLAYERS != 4) {
            g2x2 = false;
        }

        players = new cPlayer[NUM_PLAYERS];
        iconPos = new Vector2[NUM_PLAYERS];
        namePos = new Vector2[NUM_PLAYERS];

        playerSizeMultipler = 1.3f;

        InitSomePlayersValues();
        InitPlayers();

        InitPositions();

        playerCenterPoint = new Vector2[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (players[i].pack != null) {
                playerCenterPoint[i] = players[i].pack.GetCenterPoint(false);

            }
        }

        playerPack.SetCardSize(CARD_WIDTH * playerSizeMultipler, CARD_HEIGHT * playerSizeMultipler);

        chatAngles = new float[NUM_PLAYERS];
        chatPosition = new Vector2[NUM_PLAYERS];
        chatPlace = new cChatPlace[NUM_PLAYERS];

        InitChatAnglesAndPos();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            // Each chat position is replaced by a fresh copy, so later edits change none of the
            // vectors set up by InitChatAnglesAndPos.
            if (chatPosition != null && i < chatPosition.length && chatPosition[i] != null) {
                chatPosition[i] = new Vector2(chatPosition[i].x, chatPosition[i].y);
            }
            if (chatPlace != null && i < chatPlace.length && chatPlace[i] != null) {
                chatPlace[i].pos = new Vector2(chatPlace[i].pos.x, chatPlace[i].pos.y);
            }
        }
    }

    /**
     * All bet-list geometry is relative to betListPos, 100 pixels above the screen centre. For
     * example, the left button sits 140 pixels left of it and 128 below.
     */
    void InitPositions() {
        betAFKButSize = new Vector2(400, 100);
        betAFKButPos = new Vector2(GetScreenHalfWidth(), 60);
        betAFKButRect = new cGameRectangle(betAFKButPos, betAFKButSize);

        betListPos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight() + 100);
        betListSize = new Vector2(700f, 502f);
        betListTitlePos = new Vector2(betListPos.x + 10, betListPos.y + 165);
        betListMaxPos = new Vector2(betListTitlePos.x, betListTitlePos.y - 65);

        betLeftButPos = new Vector2(betListPos.x - 140, betListPos.y - 128);
        betRightButPos = new Vector2(betListPos.x + 160, betListPos.y - 130);
        betCenterButPos = new Vector2(betListPos.x + 10, betListPos.y - 129);
        butSize = new Vector2(270, 90);

        minusPos = new Vector2(betListPos.x - 190, betListPos.y - 1);
        plusPos = new Vector2(betListPos.x + 210, betListPos.y - 5);

        plusSize = new Vector2(120, 120);
        minusSize = new Vector2(107, 38);
    }

    /**
     * Wraps to seat 0 after the last seat; with 3 seats, 2 → 0.
     */
    public int NextPlayer(int i) {
        int iplayer = i + 1;
        if (iplayer >= NUM_PLAYERS) {
            iplayer = 0;
        }
        return iplayer;
    }

    void InitPlayers() {
        InitDealCards();
        InitHumanPlayer();
        InitComputerPlayers();
    }

    @Override
    void OnEndDealCards() {
        // After dealing, the subclass picks the first hand. A negative result leaves the current
        // hand unchanged.
        int k = FindFirstHand();
        if (k >= 0) {
            SetPlayerHand(k);
            roundFirstMove = playerHand;
            if (playerHand == 0) {
                ConstructPlayerPack(false);
            }
        }
        gdxGame.HideBanner();
    }


    /**
     * Marks which local cards are playable and lifts them 20 pixels when visual hints are on.
     * Passing true, or any seat other than the local one holding the turn, marks every card
     * unplayable. playerCanMove ends true if any card is playable.
     */
    @Override
    public void ConstructPlayerPack(boolean first) {
        playerCanMove = false;
        if (playerHand != 0) {
            for (int i = 0; i < playerPack.numCards; i++) {
                canMove[i] = false;
            }
            playerPack.CreateCardsPositions();
            return;
        }

        for (int i = 0; i < playerPack.numCards; i++) {
            cCard card = playerPack.cards[i];
            if (card.turned) {
                continue;
            }

            float y = 20;
            if (card == playerPack.checkedCard) {
                card.GetCenterX();
                y = playerPack.y + card.getHeight() / 2;
                y = 0;
            }
            if (first == false && CheckPlayerCard(card)) {
                canMove[i] = true;
                playerCanMove = true;
            } else {
                y = 0;
                canMove[i] = false;
            }
            if (!GdxGame.visualCardHint) {
                y = 0;
            }

            // Cards that are still moving get a new target height instead of jumping there.
            if (card.GetMoveTime() == 0) {
                card.setCenter(card.GetCenterX(), playerPack.y + y);
            } else {
                card.ReplaceMovePositionY(playerPack.y + y);
            }
        }
    }

    void RenderMainPack() {
        DrawPack(mainPack, false);
    }

    /**
     * The local hand is drawn last, so it sits above the other packs.
     */
    void RenderPacks() {
        RenderMainPack();

        for (int i = 1; i < players.length; i++) {
            DrawPack(players[i].pack, true);
        }
        DrawHumanPack();
    }

    void DrawHumanPack() {
        cCardPack pack = playerPack;
        if (pack.numCards == 0) {
            return;
        }
        for (int i = 0; i < pack.numCards; i++) {
            cCard card = pack.cards[i];
            // Face-down cards, and cards whose suit is outside 0–3, are drawn as the card back.
            if (card.turned || card.GetSuit() < 0 || card.GetSuit() >= 4) {
                GetBatcher().draw(backDrawable, card.getX(), card.getY(),
                        card.getOriginX(), card.getOriginY(),
                        card.getWidth(), card.getHeight(), 1, 1, card.getRotation());
                continue;
            }
            if (!GdxGame.visualCardHint) {
                card.setColor(Color.WHITE);
            } else {
                // With hints on, unplayable cards, and every card while dealing, are greyed to
                // 80%.
                if (canMove[i] && !processDealCard) {
                    card.setColor(Color.WHITE);
                } else {
                    card.setColor(0.8f, 0.8f, 0.8f, 1f);
                }
            }
            card.draw(GetBatcher());
        }
    }

    /**
     * Finishes the game locally. It clears any pending answer, rebuilds the exit dialog and hides
     * the bet lists. Offline it also records statistics (except in hot-seat games), may show an
     * ad, shows a banner and clears the saved file.
     */
    @Override
    void OnGameOver(int win, int reason) {
        super.OnGameOver(win, reason);

        playerNetMove = 0;
        InitExitDialog();
        HideAllDialogs();
        sendReady = false;
        gameRoundStarted = false;
        if (!onlineGame) {
            if (!humanToHumanGame) {
                WriteGameStatistic();
            }
        }
        if (!onlineGame) {
            gdxGame.settings.SaveLastWin(win == 0);
            // The full-screen ad after a loss or after a win each depends on its own setting.
            if (gdxGame.usefullscreenaftergame && !gdxGame.showFullScreenAtStartGame) {
                if (playerWin != 0 && !gameDraw) {
                    if (gdxGame.showAdsAfterLost) gdxGame.ShowFullScreenAD("afterGame");
                } else {
                    if (gdxGame.showAdsAfterWin) gdxGame.ShowFullScreenAD("afterGame");
                }
            }

            boolean found = false;
            if (players != null && players[0] != null) {
                if (players[0].pack != null && players[0].pack.numCards == 0) {
                    gdxGame.ShowBannerBottom();
                    found = true;
                }
            }
            if (!found) {
                gdxGame.ShowBanner();
                InitGameIcons();
            }
        }
        if (!onlineGame) {
            ResetFile();
        }
    }

    /**
     * Turn indicator over the current seat's icon. Its width swings between 0 and 50 pixels at 50
     * pixels per second, so it shrinks from 50 to 0 in one second, flips horizontally and grows
     * back. It is hidden while dealing and when the seat holds no cards.
     */
    void RenderSword(float delta) {
        if (playerHand >= 0 && !processDealCard) {
            if (playerHand >= NUM_PLAYERS) {
                return;
            }
            if (players[playerHand].pack != null && players[playerHand].pack.numCards <= 0) {
                return;
            }
            swordAnimSize = Math.abs(SwordAnimationSize);
            if (playerHand == this.playerHand || swordSizeX < 50) {
                if (SwordAnimationSize < 0) {
                    swordSizeX -= swordAnimSize * delta;
                } else {
                    swordSizeX += swordAnimSize * delta;
                }
            }
            // At 0 the direction reverses and the image flips. Above 50 the width is clamped and
            // the direction reverses.
            if (swordSizeX <= 0) {
                if (swordSizeX < 1.0f) {
                    swordSizeX = 0.0f;
                }
                SwordAnimationSize = -SwordAnimationSize;
                swordSizeX = -swordSizeX;
                gdxGame.assets.SwordIconTR.flip(true, false);
            } else {
                if (swordSizeX > 50) {
                    if (swordSizeX > 50 + 1.0f) {
                        swordSizeX = 50;
                    }
                    SwordAnimationSize = -SwordAnimationSize;
                }
            }

            swordPosX = iconPos[playerHand].x - swordSizeX * 0.5f;
            swordPosY = iconPos[playerHand].y - 25;

            GetBatcher().draw(gdxGame.assets.SwordIconTR, swordPosX, swordPosY, swordSizeX, 50);
        }
    }

    @Override
    void SetPlayerHand(int value) {
        super.SetPlayerHand(value);
    }

    /**
     * Betting counterpart of GameMove. A non-zero bet is sent when needed, the pause restarts, and
     * the first or second bet hook runs.
     */
    synchronized void BetRoundMove(boolean firstBetRound) {
        int move = PlayerBet(firstBetRound);
        if (move != 0) {
            playerNetMove = 0;
            timeStartWaitMove = System.currentTimeMillis();
            if (NeedSendMessage()) {
                cSocketMessage.Bet1000Message msg = CreateBet1000Message(move);
                SendMessage(msg);
            }

            pauseTime = pauseTimeValue;


            if (firstBetRound) {
                OnFirstBetRoundMove(move);
            } else {
                OnSecondBetRoundMove(move);
            }
            InitAutoMoveTimer();
        }
    }

    /**
     * Picks the bet source like PlayerMove. One difference: other seats return the pending
     * playerNetMove, not 0, while reconnecting or after the round or game.
     */
    int PlayerBet(boolean firstBetRound) {
        if (playerHand == 0) {
            if (testMode || autoMove) {
                autoMove = false;
                return AutoMove();
            } else {
                return playerNetMove;
            }
        } else {
            if (waitReconnect || gameOver || roundOver) {
                return playerNetMove;
            }

            if (onlineGame) {
                if (gdxGame.netServer != null) {
                    if (NeedSendMessage()) {
                        return firstBetRound ? players[playerHand].FirstBet() : players[playerHand].SecondBet();
                    } else {
                        return firstBetRound ? CheckMessageFirstBet() : CheckMessageSecondBet();
                    }
                } else {
                    return firstBetRound ? CheckMessageFirstBet() : CheckMessageSecondBet();
                }
            } else {
                return firstBetRound ? players[playerHand].FirstBet() : players[playerHand].SecondBet();
            }
        }
    }

    void RenderTableHint(GlyphObject hint) {
        RenderTableHintStandard(hint);
    }

    void RenderTableHintStandard(GlyphObject hint) {
        hint.draw(GetBatcher());
    }

    /**
     * Offline after the game, the rules editor opens with no current agreement. Otherwise, when an
     * agreement exists and gameCode is 0 or more, it opens for viewing only and a toast says so.
     */
    void ShowAgreed() {
        if (gameOver && !onlineGame) {
            settingsAgreeds.SetCurrentAgreed(null, gameCode);
        } else {
            if (gameAgreed != null) {
                if (gameCode >= 0) {
                    settingsAgreeds.SetCurrentAgreed(gameAgreed, gameCode);

                    String infoText[] = new String[]{"Пока игра не окончена, только просмотр.",
                            "Поки гра не закінчена, тільки перегляд.",
                            "While the game is not over, just preview."};
                    if (onlineGame) {
                        infoText = new String[]{"Только просмотр.", "Тільки перегляд.", "Just preview."};
                    }

                    showToast(infoText);
                }
            }
        }
    }

    cStatistic oldStatistic;

    /**
     * Records the game, keeping a copy of the statistics from before it. After an offline loss it
     * may offer a reward video; the reward callback writes the earlier copy back, which removes
     * this game from the statistics, and logs that.
     */
    void WriteGameStatistic() {
        oldStatistic = getStatisticClass();
        oldStatistic.read();
        WriteStatistic();

        if (!isPlayerWinner()) {
            if (!onlineGame) {
                gdxGame.videoPriceGetter = new IActivityRequestHandler.videoPriceGetterBase() {
                    @Override
                    public void GetPrice(String price, int strenght) {
                        if (oldStatistic != null) {
                            oldStatistic.write();

                            if (gdxGame != null) {
                                gdxGame.FirebaseLog(gameName, "EraseStatistic_" + gameName, "EraseStatistic_" + gameName);
                                gdxGame.FirebaseLog(gameName, "EraseStatistic", "EraseStatistic");
                            }
                        }

                        if (gdxGame != null) {
                            gdxGame.LoadRewardVideo();
                        }
                    }

                    @Override
                    public void VideoLoaded() {
                    }
                };

                gdxGame.CheckVideoLoaded();
                // The offer appears only when a reward video is loaded and full-screen ads run at
                // game start. Otherwise a video is loaded for later.
                if (gdxGame.showFullScreenAtStartGame && gdxGame.IsRewardVideoLoaded()) {
                    String str0[] = new String[]{"Можно не записывать в статистику",
                            "Можна не записувати до статистики",
                            "May not be included in statistics"};
                    String str1[] = new String[]{"Посмотреть короткий видео ролик?",
                            "Переглянути короткий відеоролик?", "Watch a short video clip?"};
                    gdxGame.FirebaseLog(gameName, "showStatisticErase_" + gameName, "showStatisticErase_" + gameName);
                    gdxGame.FirebaseLog(gameName, "EraseStatisticShow", "EraseStatisticShow");

                    ShowSimpleDialog(CreateSimpleQuestionDialog(str0[gdxGame.GetLang()], str1[gdxGame.GetLang()], " ", 0.85f,
                            new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    gdxGame.ShowReward();
                                }
                            }));
                } else {
                    gdxGame.LoadRewardVideo();
                }
            }
        }
    }

    abstract cStatistic getStatisticClass();

    boolean isPlayerWinner() {
        return playerWin == 0;
    }

    /**
     * The win percentage uses integer division, so 7 wins out of 9 games gives 77. numGames rises
     * before the division, so the divisor is at least 1.
     */
    void WriteStatistic() {
        cStatistic statistic = getStatisticClass();
        statistic.read();

        long time = System.currentTimeMillis() - startTime;
        statistic.numGames++;
        statistic.allTime += time;
        if (isPlayerWinner()) {
            statistic.numWin++;
        }
        statistic.percentWin = statistic.numWin * 100 / statistic.numGames;
        statistic.write();
    }

    /**
     * The time bar is 200 pixels tall at full time. With a 30 s limit and 12 s gone, 0.6 remains,
     * which gives 120 pixels. Game codes 8, 9 and 11 draw it even with an empty hand.
     */
    void RenderTimeLine() {
        long allTime = (long) timeToAutoMove * 1000;
        long currentTime = System.currentTimeMillis() - timeStartMove;
        long haveTime = allTime - currentTime;

        float h = (float) (haveTime) / (float) allTime;
        float yh = 200 * h;
        if (yh > 0 && (playerPack.numCards > 0 || gameCode == 8 || gameCode == 9 || gameCode == 11)) {
            GetBatcher().draw(timeLineTR, GetScreenWidth() - 10, 5, 15, yh);
        }
    }

    /**
     * Shows whole seconds left, only below 30 because there are 30 digit cells. Negative values
     * are skipped.
     */
    void RenderTimeDigits() {
        timeToMoveTemp = (long) timeToAutoMove * 1000;
        timeTemp = System.currentTimeMillis() - timeStartMove;
        timmHaveTmp = (int) (timeToMoveTemp - timeTemp) / 1000;
        if (timmHaveTmp < 0) {
            return;
        }

        if (timmHaveTmp < 30 && showTimeDigits) {
            GetBatcher().draw(timeDigitTR[timmHaveTmp], 5, 5, 100, 100);
        }
    }

    void RenderPrevTable() {
        betListSprite.draw(GetBatcher());
        titlePrevTableGlyph.draw(GetBatcher());
        DrawPack(prevTablePack, true);
    }

    /**
     * Reads one message. Only a bet message carries the answer; any other message taken here is
     * discarded.
     */
    public int CheckMessageRedeal() {
        int move = 0;
        Object o = GetNetMessage();
        if (o == null) {
            return move;
        }

        if (o.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) o;
            lastMessageID = msg.id;
            move = msg.bet;
            DestroyMessage(msg);
        }
        return move;
    }

    /**
     * Takes the next game message. On an internet client, ids at or below lastMessageID are
     * dropped as repeats and newer ids are acknowledged. Private messages are handled here and
     * return null, and callers update lastMessageID themselves. A host forwards each client
     * message to the other clients before returning it.
     */
    public Object GetNetMessage() {
        Object message = null;
        if (gdxGame.netClient != null) {
            message = gdxGame.netClient.GetMessage();
            if (message != null) {
                try {
                    if (gdxGame.settings.internetGame) {
                        if (((cSocketMessage.cBaseMessage) message).id > 0) {
                            if (((cSocketMessage.cBaseMessage) message).id <= lastMessageID) {
                                return null;
                            }
                            gdxGame.netClient.SendReceiveOK(((cSocketMessage.cBaseMessage) message).id);
                        }
                        if (message.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
                            ReceivePrivateMessage((cSocketMessage.PlayerSendPrivateMessage) message, 0, 0, 0);
                            return null;
                        } else if (message.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
                            cSocketMessage.PlayerSendPrivateMessageNew msg = (cSocketMessage.PlayerSendPrivateMessageNew) message;
                            ReceivePrivateMessage(msg, msg.type, msg.id, msg.num);
                            return null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (gdxGame.netServer != null) {
            cNetworkServer.cMessageClient msg = gdxGame.netServer.GetMessage();
            if (msg != null) {
                message = msg.message;
                SendMessageToAllClients(message, msg.id);
            }
        }
        return message;
    }

    /**
     * Any touch cuts a pause longer than 0.5 s to 0.2 s, which lets the player speed the game up.
     */
    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        try {
            Vector3 vector = mCamera.unproject(new Vector3(x, y, 0));
            curTouchPoint.set(vector.x, vector.y);

            if (pauseTime > 0.5) {
                pauseTime = 0.2f;
            }

            OnTouchDrag(curTouchPoint);
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
        return true;
    }

    /**
     * Ignored while an answer is pending. Records the start point and time so touchUp can tell a
     * click from a long click.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            if (playerNetMove != 0) {
                return true;
            }

            Vector3 vector = mCamera.unproject(new Vector3(screenX, screenY, 0));
            curTouchPoint.set(vector.x, vector.y);

            if (pauseTime > 0.5) {
                pauseTime = 0.2f;
            }

            startTouchPoint.set(curTouchPoint);
            touchDownStartTime = System.currentTimeMillis();
            OnTouchDown(curTouchPoint);
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
        return true;
    }

    /**
     * While the last trick is shown, any release closes it. A release within 30 pixels of the
     * start counts as a click under 1.5 s and a long click after that. OnTouchUp runs in every
     * case so drags can drop.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        try {

            if (pauseTime > 0.5) {
                pauseTime = 0.2f;
            }

            if (needDropTableCards) {
                return false;
            }
            if (playerNetMove != 0) {
                return true;
            }
            if (showPrevTable) {
                showPrevTable = false;
                return true;
            }
            Vector3 vector = mCamera.unproject(new Vector3(screenX, screenY, 0));
            curTouchPoint.set(vector.x, vector.y);

            if (curTouchPoint.dst(startTouchPoint) < 30) {
                if ((System.currentTimeMillis() - touchDownStartTime) < 1500) {
                    OnClick(curTouchPoint);
                } else {
                    OnLongClick(curTouchPoint);
                }

            }
            OnTouchUp(curTouchPoint);
        } catch (Exception e) {
            gdxGame.LogException(e);
        }
        return true;
    }

    /**
     * Back handling in priority order: base handling, the sticker or smile list, the score sheet,
     * the rules view, a visible exit dialog. If none applies, the exit dialog opens together with
     * a banner.
     */
    @Override
    public boolean OnBackPressed() {
        if (super.OnBackPressed()) {
            return true;
        }

        boolean smileWas = false;
        if (stikerList != null && stikerList.getStage() == stage) {
            stikerList.remove();
            FindInputProcessor();
            smileWas = true;
        } else if (smilesList != null && smilesList.getStage() == stage) {
            smilesList.remove();
            FindInputProcessor();
            smileWas = true;
        }
        if (smileWas) {
            return true;
        }

        if (showFullGameList) {
            showFullGameList = false;
            gdxGame.playSound(gdxGame.assets.bookSound);
            return true;
        }

        if (rulesActive) {
            // The rules view is taken to be the last actor on the stage and is hidden.
            stage.getActors().get(stage.getActors().size - 1).setVisible(false);
            rulesActive = false;
            FindInputProcessor();
            return true;
        }

        if (exitDialog != null) {
            if (exitDialog.isVisible()) {
                if (exitDialog.getStage() == stage) {
                    gdxGame.HideBanner();
                    exitDialog.hide();
                    return true;
                }
            }
        }

        InitExitDialog();
        stage.addActor(exitDialog);
        exitDialog.show();
        gdxGame.ShowBanner();
        return true;
    }

    void InitGlyphs() {
        String continueHintString[] = new String[]{"Тап - продолжить.", "Тап - продовжити.", "Tap - continue."};
        continueHintGlyph = new GlyphObject(gdxGame.segoeFont, continueHintString[GetLang()]);
        continueHintGlyph.setScale(0.7f);
        continueHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        continueHintGlyph.setColor(1, 1, 1, 0.7f);

        String speedUpHintString[] = new String[]{"Тап - ускорить", "Тап - прискорити", "Tap - accelerate"};
        speedHintGlyph = new GlyphObject(gdxGame.segoeFont, speedUpHintString[GetLang()]);
        speedHintGlyph.setScale(0.7f);
        speedHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        speedHintGlyph.setColor(1, 1, 1, 0.7f);

        String waitBetHintString[] = new String[]{"Ожидание ставки.", "\u041e\u0447\u0456\u043a\u0443\u0432\u0430\u043d\u043d\u044f \u0441\u0442\u0430\u0432\u043a\u0438.", "Bet waiting."};
        waitBetHintGlyph = new GlyphObject(gdxGame.segoeFont, waitBetHintString[GetLang()]);
        waitBetHintGlyph.setScale(0.7f);
        waitBetHintGlyph.setPosition(tableHintPos.x, tableHintPos.y, Align.center);
        waitBetHintGlyph.setColor(1, 1, 1, 0.7f);
    }

    /**
     * The buttons store -1 for no and 1 for yes in playerNetMove, which PlayerRedealAnswer picks
     * up.
     */
    void CreateRedealList() {
        redealList = new cBaseBetList(this, redealStr, 1.2f);
        redealList.AddLeftButton(noStr, 0.9f, 1.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = -1;
            }
        });
        redealList.AddRightButton(yesStr, 0.9f, 1.0f, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                playerNetMove = 1;
            }
        });
        stage.addActor(redealList);
    }

    void InitRedealList() {
    }

    /**
     * The list appears only on the local turn, but showRedeal is set for every seat, so update
     * waits in WaitPlayerRedeal.
     */
    void ShowRedealQuestion() {
        if (playerHand == 0 && !redealList.isVisible()) {
            InitRedealList();
            redealList.show();
        }
        showRedeal = true;
    }

    void ResetRedealQuestion() {
        showRedeal = false;
    }

    boolean isRedealWait() {
        return showRedeal;
    }

    void InitRedealProcessGlyph() {
    }

    /**
     * Builds the redeal panel: the title, the name of the seat whose turn it is, and the given
     * text.
     */
    void InitRedealProcessGlyph(String title) {
        redealTitle = new GlyphObject(gdxGame.segoeFont, redealStr);
        redealTitle.setScale(1.0f);
        redealTitle.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 140, Align.center);
        redealTitle.setColor(textColor);

        redealPlayer = new GlyphObject(gdxGame.segoeFont, playersNames[playerHand]);
        redealPlayer.setScale(0.8f);
        redealPlayer.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() + 50, Align.center);
        redealPlayer.setColor(textColor);

        redealText = new GlyphObject(gdxGame.segoeFont, title);
        redealText.setScale(0.8f);
        redealText.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() - 40, Align.center);
        redealText.setColor(textColor);
    }

    /**
     * Uses an exact class match, so subclasses of cBaseBetList are not hidden here.
     */
    void HideAllDialogs() {
        for (Actor a : stage.getActors()) {
            if (a.getClass() == cBaseBetList.class) {
                ((cBaseBetList) a).hideFull();
            }
        }
    }

    boolean IsRoundOver() {
        return roundOver;
    }

    /**
     * After the game, the result panel is rebuilt at its top position. The round scores are then
     * computed and appended to the score sheet, and offline a bottom banner is shown once the
     * local hand is empty.
     */
    void SetRoundOver() {
        if (gameOver) {
            LoadRoundResultList();
        }
        InitRoundResultPoints(true);

        if (players != null && players[0] != null) {
            if (players[0].pack != null && players[0].pack.numCards == 0 && !onlineGame) {
                gdxGame.ShowBannerBottom();
            }
        }

        roundOver = true;
    }

    void OnRoundOver() {

    }

    void ClearRoundOver() {
        roundOver = false;
    }

    /**
     * Replaces the name actors. Seats 0 and 1 go beside their icons. With 3 seats the third name
     * runs vertically; with 4 seats (only when both are named) seat 2 is tilted by −50° and seat 3
     * runs vertically. Names on the result panel and score sheet are then refreshed with the full
     * names.
     */
    void InitPlayerNames() {
        if (playerNames != null) {
            for (TextActor tt : playerNames) {
                if (tt != null) {
                    tt.remove();
                }
            }
        }

        playerNames = new TextActor[NUM_PLAYERS];
        {

            TextActor textInfo = new TextActor(gdxGame.segoeFontBold, playersNames[0]);
            textInfo.setScale(0.6f);
            textInfo.setPosition(iconPos[0].x + 50, iconPos[0].y, Align.left);
            stageDown.addActor(textInfo);
            playerNames[0] = textInfo;
        }
        if (playersNames[1] != null) {
            TextActor textInfo = new TextActor(gdxGame.segoeFontBold, playersNames[1]);
            textInfo.setScale(0.6f);
            textInfo.setPosition(iconPos[1].x + 50, iconPos[1].y, Align.left);
            stageDown.addActor(textInfo);
            playerNames[1] = textInfo;
        }
        if (players.length == 3) {
            if (playersNames[2] != null) {
                TextActor textInfo = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
                textInfo.setScale(0.6f);
                textInfo.setRotation(270);
                textInfo.setPosition(iconPos[2].x, iconPos[2].y + 30, Align.right);
                stageDown.addActor(textInfo);
                playerNames[2] = textInfo;
            }
        }
        if (players.length == 4) {
            if (playersNames[2] != null && playersNames[3] != null) {
                TextActor textInfo = new TextActor(gdxGame.segoeFontBold, playersNames[2]);
                textInfo.setScale(0.6f);
                textInfo.setRotation(360 - 50);
                textInfo.setPosition(iconPos[2].x - 20, iconPos[2].y + 20, Align.right);
                stageDown.addActor(textInfo);
                playerNames[2] = textInfo;

                textInfo = new TextActor(gdxGame.segoeFontBold, playersNames[3]);
                textInfo.setScale(0.6f);
                textInfo.setRotation(270);
                textInfo.setPosition(iconPos[3].x, iconPos[3].y + 30, Align.right);
                stageDown.addActor(textInfo);
                playerNames[3] = textInfo;
            }
        }

        InitPlayersNamesColors();

        if (roundResultNamesGlyph != null && bigListNames != null) {
            for (int i = 0; i < NUM_PLAYERS; i++) {
                roundResultNamesGlyph[i].setText(playersNames[i]);
                if (bigListNames[i] != null) {
                    bigListNames[i].setText(playersNames[i]);
                }
            }
        }
    }

    void InitPlayersNamesColors() {

    }

    /**
     * Toggles the score sheet from the list image. Opening it takes input directly, and closing it
     * restores the normal input processor.
     */
    @Override
    public void BetClickFade(float x, float y) {

        if (gdxGame.assets.listImage.getBoundingRectangle().contains(x, y)) {
            if (canShowBigList) {
                showFullGameList = !showFullGameList;
                gdxGame.playSound(gdxGame.assets.bookSound);
                if (showFullGameList == false) {
                    FindInputProcessor();
                } else {
                    Gdx.input.setInputProcessor(this);
                }
            }
        }
    }

    /////////////////////////////     Сохранение списка Биг.
    void WriteBigListPoints(ObjectOutputStream oos) throws IOException {
        // Saves the score-sheet entries in the format described at WriteBigListPointsArray.
        WriteBigListPointsArray(bigListPoints, oos);
    }

    /**
     * Format: a count, then each entry. A group writes its member count (a positive number) and
     * then its members. A text writes tag −1, the text, its offsets, scale and RGBA. A sprite
     * writes tag −2, the texture path, UVs, offsets, size and RGBA.
     */
    void WriteBigListPointsArray(Array<GraphObject> bigListPoints, ObjectOutputStream oos) throws IOException {
        oos.writeUnshared(bigListPoints.size);
        for (GraphObject o : bigListPoints) {
            WriteBigListPointsObject(o, oos);
        }
    }

    void WriteBigListPointsObject(GraphObject o, ObjectOutputStream oos) throws IOException {
        if (o.getClass() == GraphObjectGroup.class) {
            GraphObjectGroup group = (GraphObjectGroup) o;
            WriteBigListPointsGroup(group, oos);

        } else if (o.getClass() == GraphObjectText.class) {
            GraphObjectText text = (GraphObjectText) o;
            WriteBigListPointsText(text, oos);

        } else if (o.getClass() == GraphObjectSprite.class) {
            GraphObjectSprite sprite = (GraphObjectSprite) o;
            WriteBigListPointsSprite(sprite, oos);

        }
    }

    void WriteBigListPointsGroup(GraphObjectGroup group, ObjectOutputStream oos) throws IOException {
        WriteBigListPointsArray(group.GetObjects(), oos);
    }

    void WriteBigListPointsText(GraphObjectText text, ObjectOutputStream oos) throws IOException {
        oos.writeUnshared(-1);
        oos.writeUnshared(text.getText());

        oos.writeUnshared(text.getDX());
        oos.writeUnshared(text.getDY());
        oos.writeUnshared(text.getScale());
        oos.writeUnshared(text.getColor().r);
        oos.writeUnshared(text.getColor().g);
        oos.writeUnshared(text.getColor().b);
        oos.writeUnshared(text.getColor().a);

    }

    void WriteBigListPointsSprite(GraphObjectSprite groupSprite, ObjectOutputStream oos) throws IOException {
        oos.writeUnshared(-2);

        TextureRegion tr = groupSprite.getTextureRegion();

        // Sprite textures must come from a file; the saved path lets ReadBigListPointsSprite load
        // the texture again.
        FileTextureData textureData = (FileTextureData) tr.getTexture().getTextureData();
        FileHandle path = textureData.getFileHandle();
        oos.writeUnshared(path.path());

        oos.writeUnshared(tr.getU());
        oos.writeUnshared(tr.getU2());
        oos.writeUnshared(tr.getV());
        oos.writeUnshared(tr.getV2());
        oos.writeUnshared(groupSprite.getDX());
        oos.writeUnshared(groupSprite.getDY());
        oos.writeUnshared(groupSprite.getWidth());
        oos.writeUnshared(groupSprite.getHeight());
        oos.writeUnshared(groupSprite.getColor().r);
        oos.writeUnshared(groupSprite.getColor().g);
        oos.writeUnshared(groupSprite.getColor().b);
        oos.writeUnshared(groupSprite.getColor().a);
    }

    /* Загрузка списка Биг */
    boolean ReadBigListPoints(ObjectInputStream ois) throws IOException {
        try {

            // Entries come back in storage order and are placed column by column. numRounds starts
            // at 1 and rises after each full row, so 3 seats with 7 entries place rows
            // 1,1,1,2,2,2,3.
            int size = (Integer) ois.readUnshared();
            int column = 0;
            numRounds = 1;
            for (int i = 0; i < size; i++) {
                GraphObject obj = ReadBigListPointsObject(ois);
                if (obj == null) {
                    return false;
                }
                AddBiglistPoint(obj, column);
                column++;
                if (column >= (g2x2 ? 2 : NUM_PLAYERS)) {
                    column = 0;
                }
                if (column == 0) {
                    numRounds++;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads size members into the group and fails on the first one that cannot be read.
     */
    boolean ReadBigListPointsArray(GraphObjectGroup group, ObjectInputStream ois, int size) throws IOException {

        for (int i = 0; i < size; i++) {
            GraphObject obj = ReadBigListPointsObject(ois);
            if (obj == null) {
                return false;
            }
            group.addObject(obj);
        }
        return true;
    }

    GraphObject ReadBigListPointsObject(ObjectInputStream ois) throws IOException {
        int type;
        GraphObject result = null;
        try {
            type = (Integer) ois.readUnshared();
            // The first value picks the kind: positive means a group with that many members, −1 a
            // text, −2 a sprite.
            if (type > 0) {
                result = ReadBigListPointsGroup(ois, type);
            } else if (type == -1) {
                result = ReadBigListPointsText(ois);
            } else if (type == -2) {
                result = ReadBigListPointsSprite(ois);
            }

            result.setAlpha(1);
            return result;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    GraphObject ReadBigListPointsGroup(ObjectInputStream ois, int size) throws IOException {
        GraphObjectGroup group = new GraphObjectGroup();
        if (ReadBigListPointsArray(group, ois, size)) {
            return group;
        }
        return null;
    }

    /**
     * The text is rebuilt at the origin with its stored offsets, and AddBiglistPoint then moves it
     * into place.
     */
    GraphObjectText ReadBigListPointsText(ObjectInputStream ois) throws IOException {
        String text;
        float dx, dy, scale;
        float r, g, b, a;
        try {
            text = (String) ois.readUnshared();

            dx = (Float) ois.readUnshared();
            dy = (Float) ois.readUnshared();
            scale = (Float) ois.readUnshared();
            r = (Float) ois.readUnshared();
            g = (Float) ois.readUnshared();
            b = (Float) ois.readUnshared();
            a = (Float) ois.readUnshared();

            GraphObjectText s = new GraphObjectText(gdxGame.segoeFontBold, text);
            s.SetDPos(dx, dy);
            s.setScale(scale);
            s.setColor(r, g, b, a);
            s.setPosition(0, 0, Align.center);
            return s;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    GraphObjectSprite ReadBigListPointsSprite(ObjectInputStream ois) throws IOException {
        String path;

        float u, u2, v, v2;
        float dx, dy;
        float width, height;
        float r, g, b, a;
        try {

            path = (String) ois.readUnshared();

            u = (Float) ois.readUnshared();
            u2 = (Float) ois.readUnshared();
            v = (Float) ois.readUnshared();
            v2 = (Float) ois.readUnshared();

            // The region is rebuilt from the stored UV corners, not from pixel coordinates.
            TextureRegion tr = new TextureRegion(LoadTexture(path), u, v, u2, v2);

            dx = (Float) ois.readUnshared();
            dy = (Float) ois.readUnshared();

            width = (Float) ois.readUnshared();
            height = (Float) ois.readUnshared();

            r = (Float) ois.readUnshared();
            g = (Float) ois.readUnshared();
            b = (Float) ois.readUnshared();
            a = (Float) ois.readUnshared();

            GraphObjectSprite sprite = new GraphObjectSprite(tr);
            sprite.setSize(width, height);
            sprite.setColor(r, g, b, a);
            sprite.setPosition(0, 0, Align.center);
            sprite.SetDPos(dx, dy);
            return sprite;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a chat bubble for a seat until showTime ms from now, with its size, line split and
     * text scale chosen by the message length.
     */
    @Override
    void AcceptPlayerChatMessage(int player, String text, long showTime) {
        stopShowPlayerMessage[player] = System.currentTimeMillis() + showTime;
        gdxGame.playSound(gdxGame.assets.receiveMsgSound);
        Vector2 center = new Vector2(chatPlace[player].pos);
        // Texts of up to 7 characters shift a quarter width: left when side is below 2, right
        // otherwise. Texts of up to 23 shift a quarter height: up for sides 1 and 3, down for the
        // others.
        if (text.length() <= 7) {
            if (chatPlace[player].side < 2) {
                center.x -= chatPlace[player].size.x * 0.25f;
            } else {
                center.x += chatPlace[player].size.x * 0.25f;
            }
        }
        if (text.length() <= 23) {
            if (chatPlace[player].side != 0 && chatPlace[player].side != 2) {
                center.y += chatPlace[player].size.y * 0.25f;
            } else {
                center.y -= chatPlace[player].size.y * 0.25f;
            }
        }
        float scale = 0.7f;
        Vector2 line1Pos;
        Vector2 line2Pos;
        // long messages are split into two lines
        if (text.length() > 23) {
            // Two lines sit 25 pixels on either side of the centre along the bubble's rotated
            // axis, plus a 13-pixel side offset.
            Vector2 lineOffset = new Vector2(0, 1);
            lineOffset.rotate(chatPlace[player].angle - 180);
            lineOffset.x *= 25;
            lineOffset.y *= 25;
            Vector2 sideOffset = new Vector2(0, 1);
            if (chatPlace[player].side == 1 || chatPlace[player].side == 3) {
                sideOffset.y = -1;
            }
            sideOffset.rotate(chatPlace[player].angle - 180);
            sideOffset.x *= 13;
            sideOffset.y *= 13;
            line1Pos = new Vector2(center.x - lineOffset.x - sideOffset.x, center.y - lineOffset.y - sideOffset.y);
            line2Pos = new Vector2(center.x + lineOffset.x - sideOffset.x, center.y + lineOffset.y - sideOffset.y);
        } else {
            Vector2 sideOffset = new Vector2(0, 0.7f);
            if (chatPlace[player].side == 1 || chatPlace[player].side == 3) {
                sideOffset.y = -1;
            }
            sideOffset.rotate(chatPlace[player].angle - 180);
            sideOffset.x *= 13;
            sideOffset.y *= 13;
            line1Pos = new Vector2(center.x - sideOffset.x, center.y - sideOffset.y);
            line2Pos = null;
        }
        float height = chatPlace[player].size.y;
        float width = chatPlace[player].size.x;
        // Over 7 characters the width grows to about 1.59 times. Texts of 19–22 characters widen a
        // further 1.2 times, and single-line bubbles use 60% of the height.
        if (text.length() > 7) {
            width += width / 1.7f;
        }
        float boxWidth = text.length() > 18 && text.length() < 23 ? width * 1.2f : width;
        float boxHeight = text.length() <= 23 ? height * 0.6f : height;
        chatBoxSprite[player].setSize(boxWidth, boxHeight);
        chatBoxSprite[player].setCenter(center.x, center.y);
        // The text scale is 0.7 by default, 0.6 over 10 characters and 0.55 for 19–23 characters.
        if (text.length() > 10) {
            scale = 0.6f;
        }
        if (text.length() > 18 && text.length() <= 23) {
            scale = 0.55f;
        }
        if (line2Pos == null) {
            chatText[player][0].setText(text);
            chatText[player][0].setScale(scale);
            chatText[player][0].setPosition(line1Pos.x, line1Pos.y, Align.center);
            chatText[player][1].setText("");
        } else {
            // Longer texts split after character 23, so 30 characters give lines of 23 and 7.
            String firstLine = text.substring(0, 23);
            String secondLine = text.substring(23);
            chatText[player][0].setText(firstLine);
            chatText[player][0].setScale(scale);
            chatText[player][0].setPosition(line1Pos.x, line1Pos.y, Align.center);
            chatText[player][1].setText(secondLine);
            chatText[player][1].setScale(scale);
            chatText[player][1].setPosition(line2Pos.x, line2Pos.y, Align.center);
        }
    }

    /**
     * The bubble image is chosen by the seat's chatPlace side and rotates around its centre.
     */
    Sprite InitChatBoxSprite(int player) {
        Sprite sprite = new Sprite(chatBoxTR[chatPlace[player].side]);
        sprite.setOriginCenter();
        return sprite;
    }

    /**
     * Needs chatPlace from SetDefaults. Sticker boxes reuse the bubble shape, and each text line
     * is rotated to the seat's chat angle.
     */
    void InitChatBoxSprites() {
        chatText = new GlyphObject[NUM_PLAYERS][2];
        chatBoxSprite = new Sprite[NUM_PLAYERS];
        stikerBoxSprite = new Sprite[NUM_PLAYERS];
        for (int i = 0; i < NUM_PLAYERS; i++) {
            chatBoxSprite[i] = InitChatBoxSprite(i);
            stikerBoxSprite[i] = InitChatBoxSprite(i);
            for (int j = 0; j < 2; j++) {
                chatText[i][j] = new GlyphObject(gdxGame.segoeFontBold, "");
                chatText[i][j].setColor(Color.BLACK);
                chatText[i][j].setScale(0.7f);
                chatText[i][j].setRotation(chatPlace[i].angle);
            }
        }
    }

    /**
     * After an offline game with ads active, the icons move 150 pixels down. An existing slider is
     * only moved (returns false); the first call builds it with the exit, pack, settings and
     * agreement icons (returns true).
     */
    boolean InitGameIcons() {
        float offsetY;
        if (gameOver && gdxGame.reklamaActive && !onlineGame && !gdxGame.showFullScreenAtStartGame) {
            offsetY = -150;
        } else {
            offsetY = 0;
        }
        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + offsetY);
        if (icons != null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + offsetY);
            return false;
        }
        icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2 - 5,
                GetScreenHeight() - exitButtonSize.y / 2 + offsetY, exitButtonSize.x);
        stage.addActor(icons);

        Image exitImage = CreateImage(gdxGame.assets.exitIconQual);
        exitImage.setSize(exitButtonSize.x, exitButtonSize.y);
        exitImage.setPosition(0, 0, Align.center);
        exitImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        icons.addIcon(exitImage);

        Image packImage = CreateImage(gdxGame.assets.packChangeIconQual);
        packImage.setSize(exitButtonSize.x, exitButtonSize.y);
        packImage.setPosition(0, 0, Align.center);
        packImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowSimpleDialog(new cPackSelectDialog((cBaseGameScreen) cBaseMultiplayerGameScreen.this));
            }
        });
        icons.addIcon(packImage);

        final cGameIconCreator creator = new cGameIconCreator(this) {
            @Override
            public void onCreateSettings() {
                cBaseMultiplayerGameScreen.this.gdxGame.ShowBannerBottom();
            }

            @Override
            public void onCloseSettings() {
                cBaseMultiplayerGameScreen.this.gdxGame.HideBanner();
            }

            @Override
            public void onCloseRules() {
                cBaseMultiplayerGameScreen.this.gdxGame.HideBanner();
            }
        };
        creator.qualIcons = true;
        if (gdxGame.curGameSettings != null) {
            Image settingsImage = creator.CreateSettingsIcon(gdxGame.curGameSettings, exitButtonSize.y, true,
                    new GameSettingsCreator.SettingsValueListener() {
                        @Override
                        public void OnClick() {
                            GameSettingsCreator lastSettings = creator.GetLastSettings();
                            OnCreateCreateSettingsIcon(lastSettings);
                        }
                    });
            icons.addIcon(settingsImage);
        }

        Image agreedImage = CreateImage(gdxGame.assets.handsIconQual);
        agreedImage.setSize(exitButtonSize.x, exitButtonSize.y);
        agreedImage.setPosition(0, 0, Align.center);
        agreedImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowAgreed();
            }
        });
        icons.addIcon(agreedImage);
        return true;
    }

    /**
     * Hot-seat games never show the small score sheet.
     */
    public void ShowList() {
        if (!humanToHumanGame) {
            showList = true;
        }
    }

    public void HideList() {
        showList = false;
    }

    public void CanShowBigList() {
        canShowBigList = true;
    }

    /**
     * Expired stickers, and stickers of muted seats, have their texture released.
     */
    void RenderPlayersStikerMessages() {
        long t = System.currentTimeMillis();
        for (int i = 0; i < NUM_PLAYERS; i++) {
            if (stopShowPlayerStiker[i] > 0 && stopShowPlayerStiker[i] > t && !chatDisabled[i]) {
                if (playerStiker[i] != null) {
                    stikerBoxSprite[i].draw(GetBatcher());
                    playerStiker[i].draw(GetBatcher());
                }
            } else if (playerStiker[i] != null) {
                if (playerStiker[i] != null) {
                    playerStiker[i].getTexture().dispose();
                    playerStiker[i] = null;
                }
                stopShowPlayerStiker[i] = 0;
            }
        }
    }

    void SetListPoints(int player) {
        if (listPointsLabels != null) {
            // Updates one seat's score label from points.
            listPointsLabels[player].setText(String.valueOf(points[player]));
        }
    }

    /**
     * Turns a server seat into a local one. For example, myID 2 with 4 seats turns server seat 1
     * into −1, which wraps to 3. Negative inputs such as −1 pass through unchanged.
     */
    int ConvertServerPlID(int serverID) {
        if (serverID < 0) {
            return serverID;
        }
        int localID = serverID - myID;
        return localID < 0 ? localID + NUM_PLAYERS : localID;
    }

    /**
     * Searches allCards linearly and sets turned on the shared card it finds.
     */
    cCard FindCard(int suit, int power, boolean turned) {
        for (int i = 0; i < allCards.length; i++) {
            if (allCards[i].GetSuit() == suit && allCards[i].GetPower() == power) {
                allCards[i].turned = turned;
                return allCards[i];
            }
        }
        return null;
    }

    /**
     * Rebuilds the table from a snapshot. The main pack is dealt face down, state is copied, seat
     * numbers are turned local, the per-seat arrays are rotated so the local player is seat 0, and
     * hands are added face down.
     */
    void ReadSnapshot(cSocketMessage.cGameSnapshot snapshot) {
        cBaseMultiplayerGame game = (cBaseMultiplayerGame) snapshot.snapshot;
        CreateAllCards();
        receiveNewGame = true;
        mainPack.rotateFirstCard = false;
        mainPack.turnFirstCard = false;
        mainPack.Reset();
        if (game.mainPack != null) {
            for (int i = 0; i < game.mainPack.numCards; i++) {
                int suit = game.mainPack.cards[i].suit;
                int power = game.mainPack.cards[i].power;
                mainPack.AddCard(FindCard(suit, power, true));
            }
            mainPack.CreateCardsPositions(0, true);
        }
        myID = snapshot.plID;
        startTime = game.startTime;
        g2x2 = game.g2x2;
        roundFirstMove = game.roundFirstMove;
        gameStarted = game.gameStarted;
        gameRoundStarted = game.gameRoundStarted;
        playerHand = ConvertServerPlID(game.playerHand);
        playerDeal = ConvertServerPlID(game.playerDeal);
        playerDealCards = ConvertServerPlID(game.playerDealCards);
        playerWinTorg = ConvertServerPlID(game.playerWinTorg);
        firstBetRound = game.firstBetRound;
        secondBetRound = game.secondBetRound;
        gameOver = game.gameOver;
        if (game.roundOver) {
            SetRoundOver();
        } else {
            ClearRoundOver();
        }
        playerWin = ConvertServerPlID(game.playerWin);
        firstSurrender = game.firstSurrender;
        startGameRound = game.startGameRound;
        specialRound = game.specialRound;
        startMariage = game.startMariage;
        numRounds = game.numRounds;
        trumpSuit = game.trumpSuit;
        showRedeal = game.showRedeal;
        gameWinPoints = game.gameWinPoints;
        lastRedeal = game.lastRedeal;
        SurrenderPlayer = ConvertServerPlID(game.SurrenderPlayer);
        calcOnEndDeal = game.calcOnEndDeal;
        if (game.players != null) {
            int currentID = myID;
            prevPoints = new int[NUM_PLAYERS];
            points = new int[NUM_PLAYERS];
            for (int i = 0; i < NUM_PLAYERS; i++) {
                playersNames[i] = snapshot.names[currentID];
                playersLost[i] = game.playersLost[currentID];
                prevPoints[i] = game.prevPoints[currentID];
                points[i] = game.points[currentID];
                for (int j = 0; j < game.players[currentID].numCards; j++) {
                    int suit = game.players[currentID].cards[j].suit;
                    int power = game.players[currentID].cards[j].power;
                    players[i].pack.AddCard(FindCard(suit, power, true));
                }
                currentID++;
                if (currentID >= players.length) {
                    currentID = 0;
                }
            }
        }
    }

    /**
     * After a snapshot, a round in progress resumes; a finished round or game sends ready and
     * waits. Open bet lists are rebuilt, and so are the labels.
     */
    void OnFinishLoadingGame() {
        if (!roundOver && !gameOver) {
            waitNewRound = false;
        } else {
            SendMessage(readyMsg);
            sendReady = true;
            waitNewRound = true;
        }
        if (firstBetRound) {
            InitFirstBetRoundList(true);
        }
        if (secondBetRound) {
            InitSecondBetRoundList(true);
        }
        InitPlayerNames();
        InitListNamesLabels();
        LoadRoundResultList();
    }

    /**
     * Keys are collected first and removed afterwards, so the map is not changed while its key set
     * is being iterated.
     */
    public void RemoveSmilesTextures() {
        Array<String> smileKeys = new Array<String>();
        for (String key : texturesArray.keySet()) {
            if (key.startsWith("universal/smiles")) {
                smileKeys.add(key);
            }
        }
        for (String key : smileKeys) {
            texturesArray.remove(key).dispose();
        }
    }

    /**
     * Every second, sends a sticker with p cycling over 0–8 and n over 0–15.
     */
    void Test(float delta) {
        timeToShowStiker = 2000;
        botMode = true;
        needSend -= delta;
        if (needSend < 0) {
            SendStiker((byte) p, (byte) n);
            needSend = 1;
            n++;
            if (n > 15) {
                n = 0;
            }
            p++;
            if (p > 8) {
                p = 0;
            }
        }
    }

    /**
     * Adds a rules icon to the slider, in offline games only.
     */
    void InitGameIconRules(String rules) {
        if (!onlineGame) {
            cGameIconCreator creator = new cGameIconCreator(this) {
                @Override
                public void onCloseRules() {
                    cBaseMultiplayerGameScreen.this.gdxGame.HideBanner();
                }
            };
            creator.qualIcons = true;
            Image img = creator.CreateRulesIcon(rules, exitButtonSize.y);
            icons.addIcon(img);
        }
    }

    @Override
    public void AfterLoadedResources() {
    }

    void OnSurrender(int playerSurrender) {
    }

    /**
     * Applies a decided move code other than 0 and 100, after GameMove has sent it where needed.
     */
    abstract void OnGameMove(int move);

    /**
     * Supplies the local seat's move, bet or redeal answer in test or auto mode.
     */
    abstract int AutoMove();

    abstract void DrawTable();

    /**
     * Decides whether a local card is playable, for ConstructPlayerPack.
     */
    abstract public boolean CheckPlayerCard(cCard card);

    /**
     * Runs for move code 100, which GameMove does not broadcast.
     */
    void SpecialMove() {

    }

    void CheckSpecialMessage(Object message) {
    }

    void CheckSpecialMessageServer(cNetworkServer.cMessageClient client) {
    }

    void NewRoundSetPlayerDeal() {
    }

    /**
     * By default no move starts a mariage.
     */
    boolean IsMariageStart() {
        return false;
    }

    /**
     * Returns the seat that opens after dealing. A negative value keeps the current hand.
     */
    abstract int FindFirstHand();

    void PreCheckNetworkMessageServer(Object message) {
    }

    /**
     * Returning true takes over the frame and skips the standard bet and move dispatch.
     */
    boolean GameUpdate(float delta) {
        return false;
    }

    void OnEndRound() {
    }

    /**
     * By default no move arrives from the network, so other seats never move unless this is
     * overridden.
     */
    public int CheckMessageMove() {
        return 0;
    }

    public int CheckMessageFirstBet() {
        return 0;
    }

    public int CheckMessageSecondBet() {
        return 0;
    }

    /**
     * Returning true ends the frame, unless a reconnect confirmation is awaited.
     */
    boolean TimerWaitMove(float delta) {
        return false;
    }

    /**
     * Returning false keeps update from reading special messages.
     */
    boolean CanReadSpecialMessage() {
        return true;
    }

    void RenderRoundResultAdd() {
    }

    void RenderText(String s, Vector2 versta, float sx, float scale) {
    }

    void RenderTableHint(GlyphObject hint, float delta) {
    }

    void RenderGame(float delta) {
    }

    void RenderTableElements(float delta) {
    }

    void OnRenderList() {

    }

    void RenderHint() {
    }

    void RenderFirstBetList(float delta) {
    }

    void RenderSecondBetList(float delta) {
    }

    void InitChatAnglesAndPos() {
    }

    void InitSomePlayersValues() {
    }

    abstract void InitHumanPlayer();

    abstract void InitComputerPlayers();

    abstract void InitDealCards();

    abstract void InitNumCardsOnSuit();

    abstract void InitNumPlayers();

    /**
     * Returning false hides the countdown digits.
     */
    boolean needRenderTime() {
        return true;
    }

    /**
     * Returned for the local seat when no card is playable. It is non-zero, so GameMove treats it
     * as a move code.
     */
    protected int ReturnNoMoveCode() {
        return -1;
    }

    void OnSecondBetRoundMove(int move) {
    }

    void OnFirstBetRoundMove(int move) {
    }

    /**
     * Receives taps on the local turn, once OnClick has ruled out pending answers and redeals.
     */
    abstract void OnTouchDownPlayerMove(Vector2 pos);

    void OnPreGameMove() {
    }

    void OnDragCard() {
    }

    void OnExit() {
    }

    void OnCreateCreateSettingsIcon(GameSettingsCreator creator) {
    }

    void InitFirstBetRoundList(boolean showFirst) {
    }

    void InitSecondBetRoundList(boolean showSecond) {
    }

    void OnTouchScaleDragged(Vector2 pos1, Vector2 pos2) {
    }

    void OnTouchScaleDown(Vector2 pos1, Vector2 pos2) {
    }

    void OnTouchScaleUp(Vector2 pos1, Vector2 pos2) {
    }

    void RunTimeUpdate(float delta) {
    }

    /**
     * Checked inside the surrender handler. Returning false makes the button do nothing.
     */
    boolean canSurrender() {
        return true;
    }

    /**
     * Returning true keeps the surrender button out of the exit dialog.
     */
    boolean CanNotSurrender() {
        return false;
    }
}
