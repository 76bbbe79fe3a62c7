/*
 * Builds the game picker: four categories of game tiles (popular, casino, solitaires, board
 * games), each held in one Group of iconsGroup, with a row of tab labels that shows one group,
 * hides the rest and saves the choice. Tapping a tile plays a click and, depending on the game,
 * asks "human or bot", opens the shared variant chooser, or starts at once. Offline it opens the
 * game screen. When the screen was opened for online creation (onlineCheck), it stores the game in
 * activeOnlineCreateGame and calls CreateWaitDialog, which starts a Wi-Fi or Bluetooth server and
 * sets waitClients. render then calls WaitClients every frame to answer client handshakes and
 * track the confirmed count, and StartServerGame dispatches to the matching Start*ServerGame,
 * which broadcasts a StartNewGameMessage and switches screens. The screen also handles back
 * navigation, the help list and the trial-deck reward dialog.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.allGames.gameScreens.deberc.DebercScreen;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.c101GameScreen;
import com.raldavik.mkenin.agf.gameScreens.cMinelorScreen;
import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gameScreens.cFoolScreen;
import com.raldavik.mkenin.agf.gameScreens.cKozelScreen;
import com.raldavik.mkenin.agf.graph.cBaseHelpList;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import com.raldavik.mkenin.agf.gameScreens.cDotsScreen;
import com.raldavik.mkenin.agf.gameScreens.cHoldemPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cOmahaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cParchisScreen;
import com.raldavik.mkenin.agf.gameScreens.cSeaBattleScreen;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;
import static com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE.*;
import com.raldavik.mkenin.agf.gameScreens.cChessScreen;
import com.raldavik.mkenin.agf.gameScreens.cGomokuScreen;
import com.raldavik.mkenin.agf.gameScreens.cGreekTalvotixScreen;
import com.raldavik.mkenin.agf.gameScreens.cTalvotixScreen;
import com.raldavik.mkenin.agf.gameScreens.cReversiScreen;
import com.raldavik.mkenin.agf.gameScreens.cShortTalvotixScreen;
import com.raldavik.mkenin.agf.gameScreens.cWildTalvotixScreen;
import com.raldavik.mkenin.agf.gameScreens.cBlackJackScreen;
import com.raldavik.mkenin.agf.gameScreens.cChekersScreen;
import com.raldavik.mkenin.agf.gameScreens.cRussianPockerScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireFreeCellScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitairePiramidScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireScorpioScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireStalactites;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireYukonScreen;
import com.raldavik.mkenin.agf.gameScreens.cUgolkiScreen;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.gameScreens.cHrapScreen;
import com.raldavik.mkenin.agf.gameScreens.cKingScreen;
import com.raldavik.mkenin.agf.gameScreens.cOdessaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cPreferanceScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireKlondikeScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireSpiderScreen;
import com.raldavik.mkenin.agf.gameScreens.cTercScreen;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.BuraScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.MinelorScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.FurtScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.RummyScreen;
import com.raldavik.mkenin.agf.gameScreens.cHeartsScreen;
import com.raldavik.mkenin.agf.gameScreens.cNineScreen;
import com.raldavik.mkenin.agf.agreeds.ChessAgreed;
import com.raldavik.mkenin.agf.gameScreens.c1000Screen;
import com.raldavik.mkenin.agf.gameScreens.c21Screen;
import com.raldavik.mkenin.agf.gameScreens.cMushkaScreen;
import com.raldavik.mkenin.agf.gameScreens.cRamsScreen;
import com.raldavik.mkenin.agf.settings.cGameSettings1000;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.agreeds.GomokuAgreed;
import com.raldavik.mkenin.agf.agreeds.KlondikeAgreed;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.agreeds.RummyAgreed;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.backgammon.BackgammonScreen;
import com.raldavik.mkenin.agf.gameScreens.cBuraScreen;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.graph.cGamesCheckHelpList;
import com.raldavik.mkenin.agf.network.cWifiServer;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Game-picker screen. Each Add*Icon method builds one game tile, puts it at a fixed slot and adds
 * it to one of the iconsGroup categories. Tapping a tile only opens the variant chooser; the game
 * starts when a variant is confirmed.
 */
// Builds the clickable game icons for each game type and wires each icon to start its game,
// either directly or through a waiting dialog when playing online.
public class cGamesCheckScreen extends cBaseScreen {

     /**
      * Tab captions indexed by settings.language, in the array order Russian, Ukrainian, English.
      * The arrays are static, so the iOS replacement made in the constructor stays in place for
      * every later instance of this screen in the same process.
      */
     static String []popular = {"Популярные","Популярнi","Popular"};
     static String []casino = {"Азартные","Азартні","Gambling"};
     static String []solitaire = {"Пасьянсы","Пасьянси","Solitaires"};
     static String []tables = {"Настольные","Настільні","Board games"};
     //сервер ожидает полного подключения

     boolean waitClients = false;
     /**
      * Confirmed client count last seen by WaitClients. Each frame it is compared with the
      * server's count to detect joins and leaves. CreateWaitDialog resets it to 0, so a new server
      * starts from an empty count.
      */
     int numClients = 0;
     //последнее сообщение для построения старта игры
     Object lastCreateGameMessage;
     //последний тип игры, который нужно стартовать
     cSettings.GAME_TYPE lastCreateGameType;
     /**
      * Host address found by getWifiApIpAddress when a Wi-Fi game is created.
      * CreateWaitDialogElements shows it in the wait dialog so players can type it in. It is not
      * used for Bluetooth games.
      */
     String ipStr;

     /**
      * Created on the first ShowHelp call and reused afterwards. OnBackPressed closes it only when
      * it is visible and attached to this screen's stage.
      */
     cBaseHelpList helpList;

     /**
      * The single variant chooser that every tile listener calls through SetCheckVariant. The
      * cStartVariantListener passed with each call holds the code that actually starts the game.
      * dispose sets it to null.
      */
     VariantAndAgreedsCreator settingsAgreeds;
     //тип показываемой сейчас секции иконок
     int currentGamesType;

     /**
      * Casino tile slots. InitGamePositions fills its own ten-slot array and then replaces it with
      * the popularGamesPos array, so casino tiles use the popular grid and indexes up to 10 must
      * exist there.
      */
     Vector2[] azartGamesPos;
     /**
      * Popular tile slots: two full rows of countInRow plus one row shorter by one, so 14 slots on
      * narrow screens and 17 on wide ones, as computed in InitPopularPositions.
      */
     Vector2[] popularGamesPos;
     /**
      * Solitaire tile slots: four in the upper row (indexes 0 to 3) and three in the lower row (4
      * to 6). Klondike, Spider, FreeCell, Stalactites, Piramid, Scorpio and Yukon use them in that
      * order.
      */
     Vector2[] solitaireGamesPos;
     /**
      * Slots used here: 1 Talvotix, 2 Domino, 3 Chess, 5 Reversi, 6 Gomoku. Two icons given the same
      * slot would be drawn on top of each other.
      */
     Vector2[] tablesGamesPos;

     /**
      * The category background that OnChangeTypeGame swaps. It lies above the fixed popular image
      * added first in LoadResources.
      */
     Image backGroundImage;
     /**
      * One background per category, stored in POPULAR, CASINO, SOLITAIRE, BOARD order so
      * currentGamesType can index it directly.
      */
     Drawable[] backTexture;
     //массив имён игроков для начала онлайн-игры
     String[] playersNames;

     /**
      * Base size of the small corner buttons (rules, hands, back, settings) on each tile. It is
      * multiplied by mulIcon at each call, so the buttons scale with the tile.
      */
     float iconSize = 58;
     /**
      * Records which game the host chose to create online, so the matching Start*ServerGame path
      * can run once players have joined.
      */
     //тип онлайн игры, которую собирается запустить игрок
     cSettings.GAME_TYPE activeOnlineCreateGame = cSettings.GAME_TYPE.ALL;
     /**
      * True between a VideoLoaded callback and the next use of the video. GetPrice and the trial
      * dialog's Watch button both clear it. The constructor checks it to decide whether to request
      * a video or schedule the trial dialog.
      */
     boolean videoLoaded = false;
     /**
      * Snapshot of settings.onlineCreateGame taken in the constructor. Every tile listener
      * branches on it between a local start and the server path. It also hides tiles that have no
      * online path and picks the screen that CloseScreen returns to.
      */
     boolean onlineCheck;

    /**
     * Created only when needUpdateTryCards is set, so it stays null otherwise and
     * ShowTryCardsMessage must not be called without CreateTryPackDialog.
     */
    cSimpleDialog tryPackDialog;
    /**
     * Shown by CreateWaitDialog when no Wi-Fi address can be found. In that case no server is
     * created.
     */
    cSimpleDialog ipErrorDialog;
    //диалог ожидания клиентов сервером
    cSimpleDialog waitDialog;

    /**
     * Scale handed to every cGameIconCreator and used for the corner buttons. InitGameIcons sets
     * it to 0.6 times mul for popular tiles and 0.65 times mul for the other categories, so it
     * must be set before each group is built.
     */
    float mulIcon;

    /**
     * Category numbers shared by iconsGroup, backTexture, the tab labels and the saved
     * settings.gamesScreen. OnChangeTypeGame uses one number for the group and the background, so
     * these four must keep the same order.
     */
    final int POPULAR = 0;
    final int CASINO = 1;
    final int SOLITAIRE = 2;
    final int BOARD = 3;

    /**
     * Asks the host whether a two-client 2x2 table should play humans against bots.
     * Check2x2HumanVSBot only makes it visible; its buttons send the stored start message and open
     * the stored game type.
     */
    cSimpleDialog select2x2Dialog;
    //группы иконок разных подсекций

    public Group []iconsGroup;

    /**
     * Set by the constructor when a trial deck face or back is active, a reward video is ready and
     * no trial games remain. LoadResources then builds and shows the trial dialog, after the stage
     * content exists.
     */
    boolean needUpdateTryCards = false;


     /**
      * Reward-video callbacks, registered as gdxGame.videoPriceGetter in the constructor. Both
      * overrides only change videoLoaded and the trial counters; nothing here redraws the screen
      * or closes the trial dialog.
      */
     class videoPrice extends IActivityRequestHandler.videoPriceGetterBase
    {
        // A completed reward grants four trial games. The null checks cover a callback
        // arriving when gdxGame or its settings are unset.
        //hardcoded
        @Override
        public void GetPrice(String s, int type)
        {
            // Cleared on reward so a used video is no longer reported as ready; the Watch button
            // clears it too before requesting the reward.
            videoLoaded = false;
            if(gdxGame!=null && gdxGame.settings!=null) {
                gdxGame.settings.numTryGames = 4;
                gdxGame.FirebaseLog("try_pack",false,false);
            }
        }

        @Override
        public void VideoLoaded()
        {
            // The constructor reads this flag right after calling CheckVideoLoaded. It is true
            // there only if this callback ran during that call; otherwise the constructor asks for
            // a new reward video.
            videoLoaded = true;
        }
    }


    /**
     * Runs before LoadResources and only prepares state. It registers the reward callback, loads
     * the stored agreeds that tile listeners read when tapped, decides whether the trial dialog is
     * needed, resets the internet-game flags and takes the onlineCheck snapshot.
     */
    public cGamesCheckScreen(GdxGame game){
        super(game);

        // For numStartGame 0 through 4 the full-screen start flag is forced off. From the fifth
        // start onward it keeps the value it already had.
        if(game.numStartGame<5)
            game.showFullScreenAtStartGame = false;

        // On iOS the first two tabs get card-game captions instead. Because the arrays are static,
        // this replacement also affects every later screen instance.
        if(Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            popular = new String[]{"Карточные", "Карткові", "Card"};
            casino = new String[]{"Карточные 2", "Карткові 2", "Card 2"};
        }
        gdxGame.internetViewForeignGame = false;
        // The getter must be in place before CheckVideoLoaded runs, so that a VideoLoaded callback
        // made during that call reaches this instance and sets videoLoaded.
        gdxGame.videoPriceGetter = new videoPrice();
        gdxGame.CheckVideoLoaded();
        // Loaded before any tile exists because tile listeners read values such as
        // foolAgreed.players, talvotixAgreed.talvotixType and checkersAgreed.checkersType when
        // tapped.
        gdxGame.settings.loadAgreeds(Gdx.app.getPreferences(cSettings.APP_PREFERENCES));
        // A trial value of 0 or more means a trial face or back is in use, and the trial dialog's
        // Cancel sets both to -1. With no video ready, one is requested and no dialog appears this
        // time. With a video ready and numTryGames at 0 or below, the dialog is scheduled for
        // LoadResources.
        if(gdxGame.settings.tryFaceCards>=0 || gdxGame.settings.tryBackCards>=0)
        {
            if(!videoLoaded)
                gdxGame.LoadRewardVideo();
            else{
                if(gdxGame.settings.numTryGames<=0)
                    needUpdateTryCards = true;
            }
        }

        gdxGame.SetAutoCachBanner(true);
        // Copies the player's hint preference into the static GdxGame.visualCardHint, where game
        // screens created from here can read it.
        GdxGame.visualCardHint = game.settings.visualCardHint;
        gdxGame.ShowBannerBottom();
        // Both internet flags are cleared on every entry, so a game started from here, whether
        // local or over Wi-Fi or Bluetooth, does not start in internet mode.
        gdxGame.settings.internetServerGame = false;
        gdxGame.settings.internetGame = false;

        // Read once; a change to onlineCreateGame while the screen is open has no effect until the
        // screen is built again.
        onlineCheck = game.settings.onlineCreateGame;
    }

    /**
     * Builds the stage in drawing order: fixed background, category background, tab labels, back
     * arrow, icon groups, dialogs, then the help button, so later actors draw over earlier ones.
     * currentGamesType is read from settings before the background and InitGameIcons use it as an
     * index.
     */
    @Override
    public void LoadResources()
    {
        Group gamesGroup = new Group();

        // Created before InitGameIcons, so every tile listener closes over a non-null chooser
        // until dispose clears it.
        settingsAgreeds = new VariantAndAgreedsCreator(gdxGame,null);

        stage.addActor(gamesGroup);

        // Layout factor against a 1024-wide reference. On a 1280-wide screen mulScr is 1.25, so
        // the popular tab is centred at x 212.5 and the back arrow is 75 high.
        float mulScr = GetScreenWidth()/1024.0f;

        super.LoadResources();

        // A fixed copy of the popular background lies beneath backGroundImage. The texture is cut
        // 1024 wide with a height matching the screen aspect, then stretched to SCREEN_WIDTH by
        // 853.
        final Image img = CreateImage("backgrounds/gamesCheckPopular.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        img.setSize(GdxGame.SCREEN_WIDTH,853);
        stage.addActor(img);

        // The last category the player opened. It indexes backTexture and iconsGroup directly, so
        // a stored value outside 0 to 3 would throw ArrayIndexOutOfBoundsException here.
        currentGamesType = gdxGame.settings.gamesScreen;

        backTexture = new Drawable[4];
        backTexture[0] = CreateDrawable("backgrounds/gamesCheckPopular.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[1] = CreateDrawable("backgrounds/gamesCheckCasino.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[2] = CreateDrawable("backgrounds/gamesCheckSolitares.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[3] = CreateDrawable("backgrounds/gamesCheckTables.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));

        backGroundImage = new Image();
        // Shows the saved category's background from the start; OnChangeTypeGame later only swaps
        // the drawable.
        backGroundImage.setDrawable(backTexture[currentGamesType]);
        backGroundImage.setSize(GdxGame.SCREEN_WIDTH,853);

        stage.addActor(backGroundImage);

        // Each tab is centred at a scaled x along the top edge. The centres sit 27, 28, 30 and 32
        // scaled units below the top from left to right, and each label is later rotated by -1
        // degree in InitGameTypeLabel.
        InitGameTypeLabel(popular[gdxGame.settings.language],POPULAR,170*mulScr,GetScreenHeight()-27*mulScr);
        InitGameTypeLabel(casino[gdxGame.settings.language],CASINO,400*mulScr,GetScreenHeight()-28*mulScr);
        InitGameTypeLabel(solitaire[gdxGame.settings.language],SOLITAIRE,620*mulScr,GetScreenHeight()-30*mulScr);
        InitGameTypeLabel(tables[gdxGame.settings.language],BOARD,845*mulScr,GetScreenHeight()-32*mulScr);

        // Catches the hardware BACK key at the stage root when no other listener has handled it.
        // Only key-down events are used, and stopping the event keeps OnBackPressed from running
        // twice for one press.
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {

                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent inputEvent = (InputEvent) event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown) {
                        if (inputEvent.getKeyCode() == Input.Keys.BACK) {
                            OnBackPressed();
                            event.stop();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        final Image backArrow = CreateImage("universal/arrowBack.png",0,0,128,64);
        float h = 60*mulScr;
        // Centred at x 110 and y h/2 + 5 + 120 in scaled units plus a fixed 120. With mulScr 1 the
        // arrow is 150 by 60 and centred at (110, 155).
        SetImageBounds(backArrow,110*mulScr,h/2+5*mulScr+120,150*mulScr,h,Align.center);
        backArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        stage.addActor(backArrow);


        // Tiles are built before the dialogs are added, so every dialog is a later stage child and
        // draws above the tiles.
        InitGameIcons();

        InitIPErrorDialog();

        // waitDialog must exist before any online tile is tapped, because CreateWaitDialog
        // removes, re-adds and shows it but never creates it.
        InitWaitDialog();
        // select2x2Dialog must exist before a server game starts, because Check2x2HumanVSBot only
        // makes it visible.
        Init2x2SelectDialog();

        final Image helpButton = CreateImage("universal/helpButton.png");
        float helpButtonSize = 110;
        // Anchored by its top-right corner, 10 units in from the right and top edges, and 110
        // units square.
        SetImageBounds(helpButton,GetScreenWidth()-2*5,GetScreenHeight()-5*2,helpButtonSize,helpButtonSize,Align.topRight);
        helpButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ShowHelp();
            }
        });

        // swing the help button back and forth
        helpButton.addAction(Actions.rotateBy(10,1));
        // Both actions run together. During the first second the +10 and -20 rotations add up to
        // -10 degrees, and from then on the repeating sequence swings the button between -10 and
        // +10 degrees, one second each way.
        SequenceAction action = Actions.sequence();
        action.addAction(Actions.rotateBy(-20,1));
        action.addAction(Actions.rotateBy(20,1));
        helpButton.addAction(Actions.forever(action));


        stage.addActor(helpButton);

        // The trial dialog is built and shown only when the constructor asked for it.
        if(needUpdateTryCards) {
            CreateTryPackDialog();
            ShowTryCardsMessage();
        }

        // showGamesCheckHelp is the saved preference that the help list's check box updates on
        // close, so the list opens by itself until the player turns it off.
        if(gdxGame.showGamesCheckHelp)
            ShowHelp();
    }

    /**
     * Built once and attached to the stage. CreateWaitDialog shows it when getWifiApIpAddress
     * returns null, and its only button is OK.
     */
    void InitIPErrorDialog()
    {
        // All three strings are picked by settings.language, so the dialog text does not follow a
        // language change made while the screen is open.
        String s1 = new String[]{"Ошибка","Помилка","Error"}[gdxGame.settings.language];
        String s2 = new String[]{"Не возможно определить IP","Неможливо визначити IP","Cannot determine IP"}[gdxGame.settings.language];
        String s3 = new String[]{"проверьте, включен ли Wifi","перевірте, чи включений Wifi","check if wifi is on"}[gdxGame.settings.language];

        ipErrorDialog = new cSimpleDialog(this,s1,Color.RED,1.3f,0,0,s2,textColor,1f,0,-10,s3,Color.BLACK,0.7f,0,0);
        ipErrorDialog.AddButton("OK");

        stage.addActor(ipErrorDialog);
    }

    /**
     * Builds the 2x2 question reached through Check2x2HumanVSBot. Both buttons set
     * humansVSbots2x2, send lastCreateGameMessage and open the screen for lastCreateGameType. They
     * do nothing at all when netServer is null. The six types handled here are the six whose
     * Start*ServerGame method can call Check2x2HumanVSBot.
     */
    void Init2x2SelectDialog()
    {
        String s1 = new String[]{"2x2 против компьютера?","2x2 проти комп'ютера?","2x2 against the computer?"}[gdxGame.settings.language];

        select2x2Dialog = new cSimpleDialog(this,s1,textColor);

        select2x2Dialog.AddButton("OK", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Set before anything is sent or a screen is built, so the game screen created
                // below reads the chosen mode.
                gdxGame.settings.humansVSbots2x2 = true;

                if(gdxGame.netServer!=null) {
                    // The 2x2 notice is sent ahead of the start message, so clients receive the
                    // mode before the game setup arrives.
                    gdxGame.netServer.SendObjectToAll(new cSocketMessage.g2x2HumanVSbot());
                    gdxGame.netServer.SendObjectToAll(lastCreateGameMessage);

                    // Exchanges the names at indexes 1 and 2. WaitClients stores the one connected
                    // client at index id + 1, so this moves that name to the other seat of the
                    // human-versus-bot layout.
                    String storeNick = playersNames[1];
                    playersNames[1] = playersNames[2];
                    playersNames[2] = storeNick;

                    if(lastCreateGameType== cSettings.GAME_TYPE.FOOL){
                        gdxGame.setScreen(new cFoolScreen(gdxGame));
                    }
                    else if(lastCreateGameType== cSettings.GAME_TYPE.DEBERC)
                        gdxGame.setScreen(new DebercScreen(gdxGame,gdxGame.settings.debercAgreed));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.MINELOR)
                        gdxGame.setScreen(new cMinelorScreen(gdxGame));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.DOMINO)
                        gdxGame.setScreen(new cDominoScreen(gdxGame));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.G101)
                        gdxGame.setScreen(new c101GameScreen(gdxGame));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.KOZEL)
                        gdxGame.setScreen(new cKozelScreen(gdxGame));
                }
            }
        },false);
        // The No path sends only the stored start message: clients get no 2x2 notice and
        // playersNames keeps the joined order.
        String s2 = new String[]{"Нет","Нi","No"}[gdxGame.settings.language];

        select2x2Dialog.AddButton(s2, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                gdxGame.settings.humansVSbots2x2 = false;
                if(gdxGame.netServer!=null) {
                    gdxGame.netServer.SendObjectToAll(lastCreateGameMessage);
                    if(lastCreateGameType== cSettings.GAME_TYPE.FOOL)
                        gdxGame.setScreen(new cFoolScreen(gdxGame));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.DEBERC)
                        gdxGame.setScreen(new DebercScreen(gdxGame,gdxGame.settings.debercAgreed));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.MINELOR)
                        gdxGame.setScreen(new cMinelorScreen(gdxGame));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.DOMINO)
                        gdxGame.setScreen(new cDominoScreen(gdxGame));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.G101)
                        gdxGame.setScreen(new c101GameScreen(gdxGame));
                    else if(lastCreateGameType== cSettings.GAME_TYPE.KOZEL)
                        gdxGame.setScreen(new cKozelScreen(gdxGame));
                }
            }
        },false);

        stage.addActor(select2x2Dialog);
    }

    /**
     * Builds a fresh wait dialog and replaces the field. It is called once at load, from Cancel
     * when clients had connected, and from WaitClients when every client has left. The Cancel
     * button stops polling, resets the network and drops the server.
     */
    void InitWaitDialog(){

        String s3 = new String[]{"убедитесь, что все подключены к одной точке доступа","переконайтеся, що всі підключені до однієї точки доступу","make sure everyone is connected to the same access point"}[gdxGame.settings.language];

        // Removing the old instance first keeps a rebuilt dialog from leaving the previous one on
        // the stage.
        if(waitDialog!=null) waitDialog.remove();
        // The Wi-Fi layout has three text slots (title, hint and a red address line) that
        // CreateWaitDialogElements fills, plus a fixed note about sharing one access point. The
        // Bluetooth layout has only a title.
        if(gdxGame.settings.onlineWifi){
            waitDialog = new cSimpleDialog(this,"",textColor,1.1f,0f,10f,"",textColor,0.7f,0f,5f,"",Color.RED,1f,0f,10f);
            waitDialog.AddSpecialText(s3,Color.BLACK,0.58f,0,0);
        }
        else {
            waitDialog = new cSimpleDialog(this,"",textColor);
        }

        String s1 =  new String[]{"Отмена","Скасувати","Cancel"}[gdxGame.settings.language];
        waitDialog.AddButton(s1, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // A first client adds a start button to this dialog in WaitClients. Rebuilding it
                // here means the next CreateWaitDialog starts from a dialog that has only Cancel.
                // With no clients no button was added, so no rebuild is needed.
                if(gdxGame.netServer!=null && gdxGame.netServer.GetNumClients()>0){
                    InitWaitDialog();
                }
                // Polling stops before the server is reset and dropped; WaitClients also copes
                // with a null server if it still runs once.
                waitClients = false;
                gdxGame.ResetNetwork();
                gdxGame.netServer = null;
            }
        },false,1.5f);

        stage.addActor(waitDialog);
    }

    /**
     * Leaves the picker: to the online screen when onlineCheck is set, otherwise to the main menu.
     */
    void CloseScreen()
    {
        if(onlineCheck){
            gdxGame.setScreen(new cOnlineScreen(gdxGame));
        }
        else
            gdxGame.setScreen(new cMenuScreen(gdxGame));
    }

    /**
     * Server messages are read here on the render thread, and at most one per frame, because
     * WaitClients calls GetMessage once per call.
     */
    @Override
    public void render(float delta){
        super.render(delta);

        if(waitClients)
            WaitClients(delta);
    }

    /**
     * The base class goes first and may consume the press, for example for an open dialog. Then a
     * visible help list on this stage is closed and its preference saved through OnCloseDialog.
     * Otherwise the screen closes. It always returns true, so BACK never passes beyond this
     * screen.
     */
    @Override
    public boolean OnBackPressed()
    {
        if(super.OnBackPressed()) return true;

        if(helpList!=null && helpList.isVisible() && helpList.getStage()==stage)
        {
            helpList.OnCloseDialog();
            helpList.hide();
            return true;
        }

        CloseScreen();

        return true;
    }

    /**
     * Creates one tab: a centred label in its own Group, rotated -1 degree about the group origin.
     * A tap on it switches to the given category.
     */
    void InitGameTypeLabel(final String text, final int type, float x, final float y){
        final Label.LabelStyle labelStyle = new Label.LabelStyle(gdxGame.segoeFont, Color.BLACK);

        final Group group = new Group();

        final Label label = new Label(text, labelStyle);
        // The label is 190 by 70 scaled by mul and drawn at 0.55 font scale, so the tap area is
        // larger than the visible text.
        label.setSize(mul*190,mul*70);
        label.setFontScale(0.55f);
        label.setPosition(x,y,Align.center);

        label.setAlignment(Align.center);

        label.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping the tab that is already shown does nothing, so settings are not saved
                // again.
                if(type!=currentGamesType) {
                    OnChangeTypeGame(type);
                }
            }
        });

        group.addActor(label);
        group.setOrigin(Align.center);
        group.setRotation(-1);
        stage.addActor(group);
    }
    /**
     * Hides the old group, shows the new one, swaps the background and saves the index. The null
     * checks cover a group that was not built.
     */
    void OnChangeTypeGame(int type){
        if(iconsGroup[currentGamesType]!=null)
            iconsGroup[currentGamesType].setVisible(false);

        currentGamesType = type;
        if(iconsGroup[currentGamesType]!=null)
            iconsGroup[currentGamesType].setVisible(true);

        gdxGame.settings.gamesScreen = currentGamesType;
        backGroundImage.setDrawable(backTexture[currentGamesType]);
        // Saving settings makes LoadResources reopen this category next time.
        gdxGame.settings.save();
    }

    /**
     * Computes the popular slots as a slightly tilted grid: each column sits 5 units lower than
     * the one before, and the second row also shifts 10 units per column to the left. The third
     * row skips column 0 and holds countInRow - 1 slots.
     */
    void InitPopularPositions() {
        int offsetUpY = 0, countInRow;
        // Screens wider than 1.7 (such as 16:9) lift every row by 15 units and use a taller row
        // step.
        if (GdxGame.screenAspect > 1.7f) offsetUpY = 15;
        // Aspect below 1.65 (for example 4:3) gives five tiles per row and 14 slots; anything else
        // gives six per row and 17 slots. Popular tiles use indexes 0 to 11 and casino tiles 0 to
        // 10, so both sizes fit.
        if (GdxGame.screenAspect < 1.65f) countInRow = 5;
        else countInRow = 6;
        popularGamesPos = new Vector2[countInRow * 3 - 1];

        float xStep = GetScreenWidth() / (countInRow + 0.7f), yStep = GetScreenHeight() / 4.8f;
        if (GdxGame.screenAspect > 1.7f) yStep = GetScreenHeight() / 4f;
        // Worked example at 1280 by 720 (aspect 1.78): countInRow 6, xStep 191.04, yStep 180, xBeg
        // 160, yBeg 720 - 45 - 180 - 15 = 480.
        float xBeg = GetScreenWidth() / (countInRow + 2f), yBeg = GetScreenHeight() - GetScreenHeight() / 16 - yStep - offsetUpY, xSdv = 5;

        int index = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < countInRow; j++) {
                // Continuing the example, slot 8 (i 1, j 2) gets x 160 + 382.09 - 20 = 522.09 and
                // y 480 - 180 - 10 = 290.
                popularGamesPos[index] = new Vector2(xBeg + xStep * j - i * j * xSdv * 2, yBeg - yStep * i - xSdv * j);
                index++;
            }
        for (int i = 0; i < countInRow - 1; i++) {
            // The third row starts one column in (i + 1), so at 1280 by 720 its first slot, index
            // 12, lands at x 351.04, y 120.
            popularGamesPos[index] = new Vector2(xBeg + xStep * (i + 1), yBeg - 2 * yStep - xSdv * i);
            index++;
        }
    }

    /**
     * Fills the board and solitaire grids after the popular grid, which the casino slots then
     * share. The board grid is two rows of five with the same 5-unit drop per column.
     */
    void InitGamePositions() {
        InitPopularPositions();

        azartGamesPos = new Vector2[10];
        solitaireGamesPos = new Vector2[7];
        tablesGamesPos = new Vector2[10];

        int offsetUpY = 0;
        if (GdxGame.screenAspect > 1.7f) offsetUpY = 15;
        // At 1280 by 720 (aspect 1.78): xStep 224.56, yStep 189.47, xBeg 182.86, yBeg 720 - 45 -
        // 189.47 - 15 = 470.53. Board slot 7 (Sea battle, i 1, j 2) lands at x 632, y 271.
        float xStep = GetScreenWidth() / 5.7f, yStep = GetScreenHeight() / 3.8f, xBeg = GetScreenWidth() / 7f, yBeg = GetScreenHeight() - GetScreenHeight() / 16 - yStep - offsetUpY, xSdv = 5;

        int index = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 5; j++) {
                tablesGamesPos[index] = new Vector2(xBeg + xStep * j, yBeg - yStep * i - xSdv * j);
                index++;
            }

        index = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 5; j++) {
                azartGamesPos[index] = new Vector2(xBeg + xStep * j, yBeg - yStep * i - xSdv * j);
                index++;
            }
        // From here casino tiles are placed on the popular grid, so on a 1280 by 720 screen casino
        // slot 2 and popular slot 2 have the same coordinates.
        azartGamesPos = popularGamesPos;

        // Solitaire upper row: at 1280 wide, x is 241.5, 513.9, 786.2 and 1058.6, all at yBeg.
        float xBeg0 = GetScreenWidth() / 5.3f, yBeg0 = yBeg, xStep0 = GetScreenWidth() / 4.7f;
        index = 0;
        for (int i = 0; i < 4; i++) {
            solitaireGamesPos[index] = new Vector2(xBeg0 + xStep0 * i, yBeg0);
            index++;
        }
        // The lower row starts further right at width / 3.5 (365.7 at 1280 wide) and sits 1.1
        // board rows below, so its three tiles fall between the four above.
        xBeg0 = GetScreenWidth() / 3.5f;
        xStep0 = GetScreenWidth() / 4.7f;
        yBeg0 = yBeg - 1.1f * yStep;
        for (int i = 0; i < 3; i++) {
            solitaireGamesPos[index] = new Vector2(xBeg0 + xStep0 * i, yBeg0);
            index++;
        }
    }

    /**
     * Positions must exist before any tile is built, because each Add*Icon reads a slot from them.
     * mulIcon must be set before each group, because cGameIconCreator receives it at construction.
     * Afterwards every group except the saved category is hidden.
     */
    void InitGameIcons() {
        iconsGroup = new Group[4];

        mulIcon = mul * 0.6f;

        InitGamePositions();
        InitPopularIcons();

        // Casino, solitaire and board tiles share the larger 0.65 scale; only popular tiles use
        // 0.6.
        mulIcon = mul * 0.65f;
        InitAzartIcons();
        InitSolitaireIcons();
        InitBoardIcons();

        // Groups are hidden after all are built, so any value of currentGamesType from 0 to 3
        // leaves exactly one group visible.
        for (int i = 0; i < iconsGroup.length; i++) {
            if(i!=currentGamesType) {
                Group group = iconsGroup[i];
                if (group != null)
                    group.setVisible(false);
            }
        }
    }

    /**
     * Each casino tile keeps its fixed slot (Black Jack 0, Russian poker 1, Hold'em 2, Omaha 3,
     * Minelor 4, Hrap 5, Bura 6, 21 7, Mushka 8, Rams 9, Furt 10), so a tile left out leaves an
     * empty place rather than shifting the others.
     */
    void InitAzartIcons() {
        iconsGroup[1] = new Group();

        if(Gdx.app.getType()!= Application.ApplicationType.iOS) {//на iOS покер и блэкджек не показываются
            // Black Jack and Russian poker have no server path, so they are left out in online
            // mode.
            if(!onlineCheck) {
                AddBlackJackIcon();
                AddRusPokerIcon();
            }
            
            AddHoldemPokerIcon();
            AddOmahaPokerIcon();
        }
        
        AddHrapIcon();
        AddMinelorIcon();
        AddBuraIcon();
        Add21Icon();
        AddMushkaIcon();
        AddRamsIcon();
        AddFurtIcon();

        stage.addActor(iconsGroup[1]);
    }
    
    /**
     * Board tiles fill tablesGamesPos indexes 0 to 9 once each: besides the slots noted on the
     * field, Checkers takes 0, Dots 4, Sea battle 7, Parchis 8 and UNO 9.
     */
    void InitBoardIcons() {
        iconsGroup[3] = new Group();

        AddCheckersIcon();
        AddTalvotixIcon();
        AddDominoIcon();
        AddChessIcon();
        AddDotsIcon();
        AddGomokuIcon();
        AddReversiIcon();
        AddSeaBattleIcon();
        AddParchisIcon();
        AddUNOIcon();
        
        stage.addActor(iconsGroup[3]);
    }

    /**
     * Builds the Hold'em casino tile. A tap opens the variant chooser, and the confirmed variant
     * either starts the local poker screen or, online, opens a server for holdemAgreed.players
     * seats.
     */
    void AddHoldemPokerIcon(){
        String[] name = { "Холдем", "Холдем", "Hold'em" };//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, HOLDEM, mulIcon, azartGamesPos[2], null);
        // Label scale 0.4 below aspect 1.69 and 0.48 otherwise keeps the title inside the narrower
        // tiles of five-per-row layouts.
        icon.AddLabel(name[gdxGame.settings.language], 21, GdxGame.screenAspect<1.69f ? 0.4f : 0.48f);
        icon.AddRulesIcon("Holdem", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 4, iconSize * mulIcon, 1);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent ev,float x, float y){//Действие при выборе игры, на вход (событие, xy - координаты)
                // Ignores events that another listener has already stopped and taps on a disabled
                // tile; the parent ClickListener state is not touched in that case.
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // curGameSettings is set before either start path, so both the local
                        // screen and the server flow read the Hold'em settings.
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.HOLDEM);

                        if(onlineCheck) {
                            // CreateWaitDialog takes the seat count including the host. Four
                            // players means a server for three clients. activeOnlineCreateGame is
                            // set after the call even if the call returned early, and
                            // StartServerGame later reads it.
                            CreateWaitDialog(gdxGame.settings.holdemAgreed.players);
                            activeOnlineCreateGame = GAME_TYPE.HOLDEM;
                        }
                        else {
                            // The tile's gameID is passed to UseGame before the screen is created,
                            // on every local start from this picker.
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cHoldemPokerScreen(gdxGame));
                        }
                    }
                }, GAME_TYPE.HOLDEM);
            }
        });

        iconsGroup[1].addActor(icon);
    }

    /**
     * Same flow as Hold'em for the Omaha tile on casino slot 3: variant chooser first, then a
     * local screen or a server sized by omahaAgreed.players.
     */
    void AddOmahaPokerIcon(){
        String[] name = { "Омаха", "Омаха", "Omaha" };//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, OMAHA, mulIcon, azartGamesPos[3], null);
        icon.AddLabel(name[gdxGame.settings.language], 23, GdxGame.screenAspect<1.69f ? 0.4f : 0.48f);
        icon.AddRulesIcon("Omaha", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 4, iconSize * mulIcon, 1);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent ev,float x, float y){//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.OMAHA);

                        if(onlineCheck) {
                            CreateWaitDialog(gdxGame.settings.omahaAgreed.players);
                            activeOnlineCreateGame = GAME_TYPE.OMAHA;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cOmahaPokerScreen(gdxGame));
                        }
                    }
                }, GAME_TYPE.OMAHA);
            }
        });

        iconsGroup[1].addActor(icon);
    }

    /**
     * Builds the Dots board tile on slot 4. Offline, a tap first asks "human or bot", which sets
     * humanToHuman, and then opens the variant chooser. Online it goes straight to the chooser,
     * and a two-seat server is opened after confirmation.
     */
    void AddDotsIcon() {
        String[] name = {"Точки", "Точки", "Dots"};//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, DOTS, mulIcon, tablesGamesPos[4], null);
        icon.AddLabel(name[gdxGame.settings.language], 22);
        icon.AddRulesIcon("Dots", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 16, iconSize * mulIcon, 1);

        icon.AddBackIcon(GAME_TYPE.DOTS, iconSize * mulIcon, 1, true, false);
        icon.AddSettingsIcon(GAME_TYPE.DOTS, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // Settings are fetched at tap time and again in OnClick, so they are current even
                // if the chooser changed them.
                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.DOTS);

                // The human-or-bot question is only asked offline. Online play is always between
                // people, so the extra step is skipped.
                if (!onlineCheck) {
                    ShowHumanToHumanQuestion(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);

                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.DOTS);

                                    if (onlineCheck) {
                                        CreateWaitDialog(2);
                                        activeOnlineCreateGame = DOTS;
                                    }
                                    else {
                                        gdxGame.settings.UseGame(icon.gameID);
                                        gdxGame.setScreen(new cDotsScreen(gdxGame));
                                    }
                                }
                            }, GAME_TYPE.DOTS);
                        }
                    });
                }
                else {
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.DOTS);

                            if (onlineCheck) {
                                CreateWaitDialog(2);
                                activeOnlineCreateGame = DOTS;
                            }
                            else {
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cDotsScreen(gdxGame));
                            }
                        }
                    }, GAME_TYPE.DOTS);
                }
            }
        });

        iconsGroup[3].addActor(icon);
    }

    /**
     * Builds the Sea battle board tile on slot 7. It has no variant chooser: a tap starts the
     * local screen at once or, online, opens a two-seat server.
     */
    void AddSeaBattleIcon() {
        String[] name = {"Морской", "Морський", "Sea"};//заголовок
        String[] name1 = {"бой", "бій", "battle"};//заголовок

        // The title is split into two AddLabel calls, which produces two lines.
        final cGameIconCreator icon = new cGameIconCreator(this, GAME_TYPE.SEABATTLE, mulIcon, tablesGamesPos[7], null);
        icon.AddLabel(name[gdxGame.settings.language], 22);
        icon.AddLabel(name1[gdxGame.settings.language], 22);
        icon.AddRulesIcon("Sea", iconSize * mulIcon, 4);

        icon.AddBackIcon(GAME_TYPE.SEABATTLE, iconSize * mulIcon, 1, true, false);
        icon.AddSettingsIcon(GAME_TYPE.SEABATTLE, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.SEABATTLE);

                if(onlineCheck) {
                    CreateWaitDialog(2);
                    activeOnlineCreateGame = SEABATTLE;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new cSeaBattleScreen(gdxGame));
                }
            }
        });

        iconsGroup[3].addActor(icon);
    }

    /**
     * Builds the Parchis board tile on slot 8. It uses the same human-or-bot then chooser flow as
     * Dots, but the online seat count comes from parchisAgreed.players instead of a fixed 2.
     */
    void AddParchisIcon() {
        String[] name = {"Парчис", "Парчiс", "Parchis"};//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, PARCHIS, mulIcon, tablesGamesPos[8], null);
        icon.AddLabel(name[gdxGame.settings.language], 22);
        icon.AddRulesIcon("Parchis", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 21, iconSize * mulIcon, 4, true);

        icon.AddBackIcon(GAME_TYPE.PARCHIS, iconSize * mulIcon, 1, true, false);
        icon.AddBoardIcon(GAME_TYPE.PARCHIS, iconSize * mulIcon, 1);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                if (!onlineCheck) {
                    ShowHumanToHumanQuestion(new ClickListener() { @Override public void clicked(InputEvent event,float x,float y) {
                        super.clicked(event, x, y);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.PARCHIS);

                                if(onlineCheck) {
                                    CreateWaitDialog(gdxGame.settings.parchisAgreed.players);
                                    activeOnlineCreateGame = PARCHIS;
                                }
                                else {
                                    gdxGame.settings.UseGame(icon.gameID);
                                    gdxGame.setScreen(new cParchisScreen(gdxGame));
                                }
                            }
                        }, GAME_TYPE.PARCHIS);
                    }});
                }
                else {
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.PARCHIS);

                            if(onlineCheck) {
                                CreateWaitDialog(gdxGame.settings.parchisAgreed.players);
                                activeOnlineCreateGame = PARCHIS;
                            }
                            else {
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cParchisScreen(gdxGame));
                            }
                        }
                    }, GAME_TYPE.PARCHIS);
                }
            }
        });

        iconsGroup[3].addActor(icon);
    }

    /**
     * Builds the Reversi board tile on slot 5. There is no variant chooser: offline the
     * human-or-bot answer starts the game at once, and online a two-seat server opens immediately.
     */
    void AddReversiIcon() {
        final String[] labels = {"Реверси", "Реверси", "Reversi"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.REVERSI, mulIcon, tablesGamesPos[5], null);
        creator.AddLabel(labels[gdxGame.settings.language], 23);
        creator.AddRulesIcon("Reversi", iconSize * mulIcon, 4);
        creator.AddBoardIcon(cSettings.GAME_TYPE.REVERSI, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.REVERSI, iconSize * mulIcon, 1, true, false);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.REVERSI, iconSize * mulIcon, 4);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    // Fetched once at tap time; both branches below start without re-reading
                    // settings.
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.REVERSI);
                    
                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                
                                if(onlineCheck) {
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.REVERSI;
                                }
                                else {
                                    gdxGame.settings.UseGame(creator.gameID);
                                    gdxGame.setScreen(new cReversiScreen(gdxGame));
                                }
                            }
                        });
                    }
                    else {
                        if(onlineCheck) {
                            CreateWaitDialog(2);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.REVERSI;
                        }
                        else {
                            gdxGame.settings.UseGame(creator.gameID);
                            gdxGame.setScreen(new cReversiScreen(gdxGame));
                        }
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Gomoku board tile on slot 6. The corner buttons get explicit offsets, and the
     * flow matches Reversi: human-or-bot offline, a two-seat server online.
     */
    void AddGomokuIcon() {
        final String[] labels = {"Крестики", "Крестики", "Gomoku"};  // Крестики | нолики
        final String[] endLabels = {"нолики", "нолики", ""};  // Крестики | нолики
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.GOMOKU, mulIcon, tablesGamesPos[6], null);
        // English (language 2) has a one-word title, so only one label line is added; the other
        // languages split their title over two lines.
        if(gdxGame.settings.language == 2) {
            creator.AddLabel(labels[gdxGame.settings.language], 28);
        }
        else {
            creator.AddLabel(labels[gdxGame.settings.language], 28);
            creator.AddLabel(endLabels[gdxGame.settings.language], 28);
        }
        creator.AddRulesIcon("Gomoku", iconSize * mulIcon, 4, -10, 0);
        creator.AddBackIcon(cSettings.GAME_TYPE.DOTS, iconSize * mulIcon, 1, true, false, 15, 10);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.GOMOKU, iconSize * mulIcon, 4, 13, -3);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.GOMOKU);

                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                if(onlineCheck) {
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.GOMOKU;
                                }
                                else {
                                    gdxGame.settings.UseGame(creator.gameID);
                                    gdxGame.setScreen(new cGomokuScreen(gdxGame));
                                }
                            }
                        });
                    }
                    else {
                        if(onlineCheck) {
                            CreateWaitDialog(2);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.GOMOKU;
                        }
                        else {
                            gdxGame.settings.UseGame(creator.gameID);
                            gdxGame.setScreen(new cGomokuScreen(gdxGame));
                        }
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Chess board tile on slot 3 with the same flow as Reversi. Offline, the Chess
     * settings are fetched only after the human-or-bot answer.
     */
    void AddChessIcon() {
        final String[] labels = {"Шахматы", "Шахи", "Chess"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.CHESS, mulIcon, tablesGamesPos[3], null);
        creator.AddLabel(labels[gdxGame.settings.language], 22);
        creator.AddRulesIcon("Chess", iconSize * mulIcon, 4);
        creator.AddBoardIcon(cSettings.GAME_TYPE.CHESS, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.CHESS, iconSize * mulIcon, 1, true, false);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.CHESS, iconSize * mulIcon, 4);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHESS);

                                if(onlineCheck) {
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.CHESS;
                                }
                                else {
                                    gdxGame.settings.UseGame(creator.gameID);
                                    gdxGame.setScreen(new cChessScreen(gdxGame));
                                }
                            }
                        });
                    }
                    else {
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHESS);
                        if(onlineCheck) {
                            CreateWaitDialog(2);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.CHESS;
                        }
                        else {
                            gdxGame.settings.UseGame(creator.gameID);
                            gdxGame.setScreen(new cChessScreen(gdxGame));
                        }
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Domino board tile on slot 2. A tap goes straight to the variant chooser, whether
     * offline or online.
     */
    void AddDominoIcon() {
        final String[] labels = {"Домино", "Домино", "Domino"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.DOMINO, mulIcon, tablesGamesPos[2], null);
        creator.AddLabel(labels[gdxGame.settings.language], 20);
        creator.AddRulesIcon("Domino", iconSize * mulIcon, 4);
        creator.AddHandsIcon((byte) 10, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.DOMINO, iconSize * mulIcon, 1, false, false);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.DOMINO, iconSize * mulIcon, 4);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);

                            gdxGame.curGameSettings = gdxGame.settings
                                    .getGameSettings(cSettings.GAME_TYPE.DOMINO);

                            if(onlineCheck) {
                                // A stored player count of 5 is opened as four seats (a server for
                                // three clients). StartDominoServerGame then treats players 5 with
                                // exactly one client as the 2x2 case and shows the 2x2 question.
                                final int players = gdxGame.settings.dominoAgreed.players == 5 ? 4
                                        : gdxGame.settings.dominoAgreed.players;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.DOMINO;
                            }
                            else {
                                gdxGame.settings.UseGame(creator.gameID);
                                gdxGame.setScreen(new cDominoScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.DOMINO);
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Backgammon board tile on slot 1. Offline it asks human-or-bot and then opens the
     * chooser; online it opens the chooser directly. The local screen depends on
     * talvotixAgreed.talvotixType, read when the variant is confirmed.
     */
    void AddTalvotixIcon() {
        final String[] labels = {"Нарды", "Нарди", "Backgammon"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.TALVOTIX, mulIcon, tablesGamesPos[1], null);
        creator.AddLabel(labels[gdxGame.settings.language], 30);
        creator.AddRulesIcon("Talvotix", iconSize * mulIcon, 4, -5, -10);
        creator.AddBoardIcon(cSettings.GAME_TYPE.TALVOTIX, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 1, true, false,
                10, 0);
        creator.AddHandsIcon((byte) 9, iconSize * mulIcon, 4, true, 10, -10);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);

                                        gdxGame.curGameSettings = gdxGame.settings
                                                .getGameSettings(cSettings.GAME_TYPE.TALVOTIX);

                                        if(onlineCheck) {
                                            CreateWaitDialog(2);
                                            activeOnlineCreateGame = cSettings.GAME_TYPE.TALVOTIX;
                                        }
                                        else {
                                            gdxGame.settings.UseGame(creator.gameID);
                                            // talvotixAgreed.talvotixType selects the screen: 0
                                            // cTalvotixScreen, 1 cShortTalvotixScreen, 2
                                            // cGreekTalvotixScreen. Any other value, including
                                            // negative ones, falls through to cWildTalvotixScreen.
                                            if (gdxGame.settings.talvotixAgreed.talvotixType == 0) {
                                                gdxGame.setScreen(new cTalvotixScreen(gdxGame));
                                            } else if (gdxGame.settings.talvotixAgreed.talvotixType == 1) {
                                                gdxGame.setScreen(new cShortTalvotixScreen(gdxGame));
                                            } else if(gdxGame.settings.talvotixAgreed.talvotixType == 2) {
                                                gdxGame.setScreen(new cGreekTalvotixScreen(gdxGame));
                                            }
                                            else {
                                                gdxGame.setScreen(new cWildTalvotixScreen(gdxGame));
                                            }
                                        }
                                    }
                                }, cSettings.GAME_TYPE.TALVOTIX);
                            }
                        });
                    }
                    else {
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);

                                gdxGame.curGameSettings = gdxGame.settings
                                        .getGameSettings(cSettings.GAME_TYPE.TALVOTIX);

                                // Online Backgammon is always created for two players, whatever
                                // talvotixType is selected.
                                if(onlineCheck) {
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.TALVOTIX;
                                }
                                else {
                                    gdxGame.settings.UseGame(creator.gameID);
                                    if (gdxGame.settings.talvotixAgreed.talvotixType == 0) {
                                        gdxGame.setScreen(new cTalvotixScreen(gdxGame));
                                    } else if (gdxGame.settings.talvotixAgreed.talvotixType == 1) {
                                        gdxGame.setScreen(new cShortTalvotixScreen(gdxGame));
                                    } else if(gdxGame.settings.talvotixAgreed.talvotixType == 2) {
                                        gdxGame.setScreen(new cGreekTalvotixScreen(gdxGame));
                                    }
                                    else {
                                        gdxGame.setScreen(new cWildTalvotixScreen(gdxGame));
                                    }
                                }
                            }
                        }, cSettings.GAME_TYPE.TALVOTIX);
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }


    /**
     * Builds the Checkers board tile on slot 0 with the human-or-bot then chooser flow offline and
     * the chooser alone online.
     */
    void AddCheckersIcon() {
        String[] names = {"Шашки", "Шашки", "Checkers"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.CHEKERS, mulIcon, tablesGamesPos[0], null);

        icon.AddLabel(names[gdxGame.settings.language], 20);
        icon.AddRulesIcon("Checkers", iconSize * mulIcon, 4);
        icon.AddBoardIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 1);
        icon.AddBackIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 1, true, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);
                        if (!onlineCheck) {
                            ShowHumanToHumanQuestion(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                        @Override
                                        public void OnClick() {
                                            gdxGame.playSound(gdxGame.assets.clickSound);
                                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS);
                                            if (onlineCheck) {
                                                CreateWaitDialog(2);
                                                activeOnlineCreateGame = cSettings.GAME_TYPE.CHEKERS;
                                            } else {
                                                gdxGame.settings.UseGame(icon.gameID);
                                                // checkersType 2 opens cUgolkiScreen; every other
                                                // value, including negatives, opens the regular
                                                // checkers screen. StartCheckersServerGame makes the
                                                // same choice.
                                                if (gdxGame.settings.checkersAgreed.checkersType == 2) {
                                                    gdxGame.setScreen(new cUgolkiScreen(gdxGame));
                                                } else {
                                                    gdxGame.setScreen(new cChekersScreen(gdxGame));
                                                }
                                            }
                                        }
                                    }, cSettings.GAME_TYPE.CHEKERS);
                                }
                            });
                        } else {
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS);
                                    if (onlineCheck) {
                                        CreateWaitDialog(2);
                                        activeOnlineCreateGame = cSettings.GAME_TYPE.CHEKERS;
                                    } else {
                                        gdxGame.settings.UseGame(icon.gameID);
                                        if (gdxGame.settings.checkersAgreed.checkersType == 2) {
                                            gdxGame.setScreen(new cUgolkiScreen(gdxGame));
                                        } else {
                                            gdxGame.setScreen(new cChekersScreen(gdxGame));
                                        }
                                    }
                                }
                            }, cSettings.GAME_TYPE.CHEKERS);
                        }
                    }
                }
            }
        });
        iconsGroup[3].addActor(icon);
    }

    /**
     * Builds the Russian poker casino tile on slot 1. It is added only offline and off iOS, and a
     * confirmed variant always starts the local screen.
     */
    void AddRusPokerIcon() {
        String[] names = {"Русский", "Росiйський", "Russian"};
        String[] subNames = {"покер", "покер", "poker"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.RUS_POCKER, mulIcon, azartGamesPos[1], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, GdxGame.screenAspect < 1.69 ? 0.4f : 0.48f);
        icon.AddLabel(subNames[gdxGame.settings.language], 20, GdxGame.screenAspect < 1.69 ? 0.4f : 0.48f);
        icon.AddRulesIcon("RusPoker", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.BLACKJACK, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                // UseGame runs before setScreen.
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cRussianPockerScreen(gdxGame));
                            }
                        }, cSettings.GAME_TYPE.RUS_POCKER);
                    }
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    /**
     * Builds the Black Jack casino tile on slot 0. It is added only offline and off iOS, and a tap
     * starts the game at once with no chooser.
     */
    void AddBlackJackIcon() {
        String[] names = {"Блэк Джек", "Блек Джек", "Black Jack"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.BLACKJACK, mulIcon, azartGamesPos[0], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, GdxGame.screenAspect < 1.69 ? 0.4f : 0.48f);
        icon.AddRulesIcon("BlackJack", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.BLACKJACK, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);

                        gdxGame.settings.UseGame(icon.gameID);

                        gdxGame.setScreen(new cBlackJackScreen(gdxGame));
                    }
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    /**
     * Klondike is the only solitaire with a server path, so online mode shows just that tile.
     */
    void InitSolitaireIcons() {
        iconsGroup[2] = new Group();

        AddKlondikeIcon();
        if (!onlineCheck) {
            AddSpiderIcon();
            AddFreeCellIcon();
            AddStalactitesIcon();
            AddPiramidIcon();
            AddScorpionIcon();
            AddYukonIcon();
        }
        stage.addActor(iconsGroup[2]);
    }

    /**
     * Builds the Yukon solitaire tile on slot 6; a tap starts the game directly.
     */
    void AddYukonIcon() {
        String[] names = {"Юкон", "Юкон", "Yukon"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.YUKON, mulIcon, solitaireGamesPos[6], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Yukon", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.YUKON, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);

                        gdxGame.settings.UseGame(icon.gameID);

                        gdxGame.setScreen(new cSolitaireYukonScreen(gdxGame));
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    /**
     * Builds the Scorpio solitaire tile on slot 5. A settings button on the tile offers one choice
     * that is written to settings.scorpioAmptyPlace, and a tap starts the game directly.
     */
    void AddScorpionIcon() {
        String[] names = {"Скорпион", "Скорпіон", "Scorpio"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.SCORPIO, mulIcon, solitaireGamesPos[5], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Scorpio", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.SCORPIO, iconSize * mulIcon, 1, false, false);

        icon.AddSettingsIcon(iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                final GameSettingsCreator settingsCreator = icon.GetLastSettings();
                // Option index 0 is King and 1 is Any card. The stored scorpioAmptyPlace
                // preselects the option, and a pick stores the chosen index back.
                settingsCreator.AddValues((new String[]{"На пустое поле", "На порожнє поле", "To an empty field"})[GetLang()],
                        GetLang() == 0 ? new String[]{"Король", "Любая карта"} : (GetLang() == 1?
                                new String[]{"Король", "Будь-яка карта"}: new String[]{"King", "Any card"}),
                        gdxGame.settings.scorpioAmptyPlace, new GameSettingsCreator.SettingsValueListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.settings.scorpioAmptyPlace = settingsCreator.curAddValue;
                            }
                        });
            }
        });

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireScorpioScreen(gdxGame));
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    /**
     * Builds the Piramid solitaire tile on slot 4. Its settings button offers the labels 2, 3 and
     * 4, and a tap goes through the variant chooser before starting.
     */
    void AddPiramidIcon() {
        String[] names = {"Пирамида", "Піраміда", "Piramid"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.PIRAMID, mulIcon, solitaireGamesPos[4], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Piramid", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.PIRAMID, iconSize * mulIcon, 1, false, false);

        icon.AddSettingsIcon(iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                final GameSettingsCreator settingsCreator = icon.GetLastSettings();
                // The option index is piramideRounds - 1 and a pick stores index + 1. So a stored
                // 3 preselects index 2 (label "4"), and picking label "2" (index 0) stores 1.
                settingsCreator.AddValues((new String[]{"Переборов колоды", "Переборовши колоди", "Busting the deck"})[GetLang()],
                        new String[]{"2", "3", "4"}, gdxGame.settings.piramideRounds - 1, new GameSettingsCreator.SettingsValueListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.settings.piramideRounds = settingsCreator.curAddValue + 1;
                            }
                        });
            }
        });

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cSolitairePiramidScreen(gdxGame));
                            }
                        }, cSettings.GAME_TYPE.PIRAMID);
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    /**
     * Builds the Stalactites solitaire tile on slot 3; a tap starts the game directly.
     */
    void AddStalactitesIcon() {
        String[] names = {"Сталактиты", "Сталактити", "Stalactites"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.STALACTITES, mulIcon, solitaireGamesPos[3], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Stalactites", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.STALACTITES, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireStalactites(gdxGame));
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    /**
     * Builds the FreeCell solitaire tile on slot 2. The second label line is empty in English.
     */
    void AddFreeCellIcon() {
        String[] names = {"Свободная", "Вільна", "Free cell"};
        String[] subNames = {"ячейка", "комірка", ""};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.FREE_CELL, mulIcon, solitaireGamesPos[2], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddLabel(subNames[gdxGame.settings.language], 25, 0.48f);
        icon.AddRulesIcon("FreeCell", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.FREE_CELL, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireFreeCellScreen(gdxGame));
                    }
                }
            }
        });

        iconsGroup[2].addActor(icon);
    }

    //solitaire

    void AddKlondikeIcon(){
        String names[]={"Косынка","Косинка","Klondike"};
        // Builds the Klondike solitaire tile on slot 0, the only solitaire built in online mode.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.KLONDIKE,mulIcon,solitaireGamesPos[0],null);

        icon.AddLabel(names[gdxGame.settings.language],20,0.48f);
        icon.AddRulesIcon("Klondike",iconSize*mulIcon,4);
        icon.AddBackIcon(cSettings.GAME_TYPE.KLONDIKE,iconSize*mulIcon,1,false,false);


        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KLONDIKE);
                        if (onlineCheck) {
                            // Online Klondike offers six seats, so the server accepts up to five
                            // clients. StartKlondikeServerGame later sizes the game by how many
                            // actually confirmed.
                            CreateWaitDialog(6);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.KLONDIKE;
                        } else {
                            // A local game is always single-player, so the count left by an
                            // earlier online game is reset.
                            gdxGame.settings.gameKlondikePlayers=1;
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cSolitaireKlondikeScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.KLONDIKE);

            }
        });
        iconsGroup[2].addActor(icon);

    }

    /**
     * Builds the Spider solitaire tile on slot 1; the confirmed variant starts the local screen.
     */
    void AddSpiderIcon(){
        String names[]={"Паук","Павук","Spider"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.SPIDER,mulIcon,solitaireGamesPos[1],null);

        icon.AddLabel(names[gdxGame.settings.language],20,0.48f);
        icon.AddRulesIcon("Spider",iconSize*mulIcon,4);
        icon.AddBackIcon(cSettings.GAME_TYPE.SPIDER,iconSize*mulIcon,1,false,false);


        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireSpiderScreen(gdxGame));
                    }
                }, cSettings.GAME_TYPE.SPIDER);

            }
        });
        iconsGroup[2].addActor(icon);

    }


    //populars

    void InitPopularIcons(){
        // Popular tiles fill popularGamesPos indexes 0 to 11: Fool, Deberc, 1000, Preference, 101,
        // Nines, Kozel, Hearts, King, Terc, Joker, Rummy, whatever order the calls below run in.
        iconsGroup[0] = new Group();



        AddFoolIcon();
        AddDebercIcon();
        Add1000Icon();
        Add101Icon();
        AddNinesIcon();
        AddKozelIcon();
        AddHeartsIcon();
        AddKingIcon();
        AddTercIcon();
        AddJokerIcon();
        AddPreferanceIcon();
        AddRummyIcon();

        stage.addActor( iconsGroup[0]);
    }

    /**
     * Builds the Joker tile on popular slot 10 through the variant chooser. Online it opens a
     * server sized by odessaAgreed.players.
     */
    void AddJokerIcon(){
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.ODESSA,mulIcon,popularGamesPos[10],null);

        // the label alternates between the two names on each build
        if(gdxGame.settings.jokerIcon){
            String names[]={"Джокер","Джокер","Joker"};
            icon.AddLabel(names[gdxGame.settings.language],22,0.48f);
        }else{
            String names[]={"Расписной","Розписний","Joker"};
            String names2[]={"покер","покер",""};
            icon.AddLabel(names[gdxGame.settings.language],22,0.48f);
            icon.AddLabel(names2[gdxGame.settings.language],17,0.48f);

        }
        // The flag flips each time the tile is built, so the next build of this screen shows the
        // other title.
        gdxGame.settings.jokerIcon = !gdxGame.settings.jokerIcon;


        icon.AddRulesIcon("Joker",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)7,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.ODESSA,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.ODESSA,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.ODESSA);
                        if (onlineCheck) {
                            int players = (gdxGame.settings.odessaAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.ODESSA;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cOdessaPokerScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.ODESSA);



            }
        });
        iconsGroup[0].addActor(icon);

    }

    /**
     * Builds the UNO tile on board slot 9. It is created in the popular section of the file but
     * placed in the board group, and its online seat count is unoAgreed.players.
     */
    void AddUNOIcon(){
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.UNO,mulIcon,tablesGamesPos[9],null);

        icon.AddLabel("UNO",17);


        icon.AddRulesIcon("UNO",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)20,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.UNO,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.UNO,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.UNO);
                        if (onlineCheck) {
                            int players = (gdxGame.settings.unoAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.UNO;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cUNOGameScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.UNO);



            }
        });
        iconsGroup[3].addActor(icon);

    }

    /**
     * Builds the Hrap casino tile on slot 5 through the variant chooser. Online it opens a server
     * sized by hrapAgreed.players.
     */
    void AddHrapIcon(){
        String names[]={"Храп","Храп","Hrap"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.HRAP,mulIcon,azartGamesPos[5],null);

        icon.AddLabel(names[GetLang()],20,GdxGame.screenAspect<1.69?0.4f:0.48f);


        icon.AddRulesIcon("Hrap",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)22,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.HRAP,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.HRAP,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.HRAP);
                        if (onlineCheck) {
                            final int players = (gdxGame.settings.hrapAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.HRAP;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cHrapScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.HRAP);



            }
        });
        iconsGroup[1].addActor(icon);

    }

    /**
     * Builds the Preference tile on popular slot 3. Its settings are fetched at tap time, and the
     * OnClick below plays no second click sound.
     */
    void AddPreferanceIcon(){
        String names[]={"Преферанс","Преферанс","Preference"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.PREFERANSE,mulIcon,popularGamesPos[3],null);

        icon.AddLabel(names[GetLang()],17);


        icon.AddRulesIcon("Preferanse",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)23,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.PREFERANSE,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.PREFERANSE,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PREFERANSE);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        if (onlineCheck) {
                            int players = (gdxGame.settings.preferanseAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.PREFERANSE;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cPreferanceScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.PREFERANSE);



            }
        });
        iconsGroup[0].addActor(icon);

    }

    /**
     * Builds the Terc tile on popular slot 9 through the variant chooser. Online it opens a server
     * sized by tercAgreed.players.
     */
    void AddTercIcon(){
        String names[]={"Терц","Терц","Terc"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.TERC,mulIcon,popularGamesPos[9],null);

        icon.AddLabel(names[gdxGame.settings.language],17);


        icon.AddRulesIcon("Terc",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)15,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.TERC,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.TERC,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.TERC);
                        if (onlineCheck) {
                            int players = (gdxGame.settings.tercAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.TERC;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cTercScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.TERC);



            }
        });
        iconsGroup[0].addActor(icon);

    }

    /**
     * Builds the King tile on popular slot 8 through the variant chooser. Online it opens a server
     * sized by kingAgreed.players.
     */
    void AddKingIcon(){
        String names[]={"Кинг","Кiнг","King"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.KING,mulIcon,popularGamesPos[8],null);

        icon.AddLabel(names[gdxGame.settings.language],17);


        icon.AddRulesIcon("King",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)13,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.HEARTS,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.KING,iconSize*mulIcon,4);



        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KING);
                        if (onlineCheck) {
                            int players = (gdxGame.settings.kingAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.KING;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cKingScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.KING);



            }
        });
        iconsGroup[0].addActor(icon);

    }


    /**
     * Builds the Hearts tile on popular slot 7 through the variant chooser. Online it opens a
     * server sized by heartsAgreed.players.
     */
    void AddHeartsIcon() {
        String[] names = {"Червы", "Черви", "Hearts"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.HEARTS, mulIcon, popularGamesPos[7], null);

        icon.AddLabel(names[gdxGame.settings.language], 17);
        icon.AddRulesIcon("Hearts", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 12, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.HEARTS, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.HEARTS, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.HEARTS);
                        if(onlineCheck) {
                            int p = gdxGame.settings.heartsAgreed.players;
                            CreateWaitDialog(p);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.HEARTS;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cHeartsScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.HEARTS);
            }
        });
        iconsGroup[0].addActor(icon);
    }
    /**
     * Builds the Kozel tile on popular slot 6. Online it opens kozelAgreed.players seats, and
     * StartKozelServerGame offers the 2x2 question when that count is 4 and one client joined.
     */
    void AddKozelIcon() {
        String[] names = {"Козел", "Козел", "Goat"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.KOZEL, mulIcon, popularGamesPos[6], null);

        icon.AddLabel(names[gdxGame.settings.language], 17);
        icon.AddRulesIcon("Kozel", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 14, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.KOZEL, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.KOZEL, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KOZEL);
                        if(onlineCheck) {
                            int p = gdxGame.settings.kozelAgreed.players;
                            CreateWaitDialog(p);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.KOZEL;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cKozelScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.KOZEL);
            }
        });
        iconsGroup[0].addActor(icon);
    }
    /**
     * Builds the Nines tile on popular slot 5. It has no settings button, and online it opens a
     * server sized by nineAgreed.players.
     */
    void AddNinesIcon() {
        String[] names = {"Девятка", "Дев'ятка", "Nines"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.NINE, mulIcon, popularGamesPos[5], null);

        icon.AddLabel(names[gdxGame.settings.language], 18);
        icon.AddRulesIcon("Nine", iconSize * mulIcon, 4);

        icon.AddBackIcon(cSettings.GAME_TYPE.NINE, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G101);
                        if(onlineCheck) {
                            CreateWaitDialog(gdxGame.settings.nineAgreed.players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.NINE;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cNineScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.NINE);
            }
        });
        iconsGroup[0].addActor(icon);
    }
    /**
     * Builds the 101 tile on popular slot 4 through the variant chooser.
     */
    void Add101Icon() {
        String[] names = {"Сто одно", "Сто одне", "Mau-mau"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.G101, mulIcon, popularGamesPos[4], null);

        icon.AddLabel(names[gdxGame.settings.language], 13);
        icon.AddRulesIcon("101", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 6, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.G101, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.G101, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G101);
                        if(onlineCheck) {
                            int p = gdxGame.settings.g101Agreed.players;
                            // A stored count of 5 is opened as four seats (three clients).
                            // Start101ServerGame then offers the 2x2 question if only one client
                            // joined.
                            if(p==5) p=4;
                            CreateWaitDialog(p);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.G101;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new c101GameScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.G101);
            }
        });
        iconsGroup[0].addActor(icon);
    }

    /**
     * Builds the Minelor casino tile on slot 4. Locally the screen receives minelorAgreed
     * directly. Online a stored count of 5 is opened as four seats, matching the 2x2 check in
     * StartMinelorServerGame.
     */
    void AddMinelorIcon() {
        String[] names = {"Буркозел", "Буркозел", "Minelor"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.MINELOR, mulIcon, azartGamesPos[4], null);

        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Minelor", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 5, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.MINELOR, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.MINELOR, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.MINELOR);
                        if(onlineCheck) {
                            int p = gdxGame.settings.minelorAgreed.players;
                            if(p==5) p=4;
                            CreateWaitDialog(p);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.MINELOR;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new MinelorScreen(gdxGame, gdxGame.settings.minelorAgreed));
                        }
                    }
                }, cSettings.GAME_TYPE.MINELOR);
            }
        });
        iconsGroup[1].addActor(icon);
    }

    /**
     * Builds the Bura casino tile on slot 6. It has no variant chooser, and online it always opens
     * two seats (one client).
     */
    void AddBuraIcon() {
        String[] names = {"Бура", "Бура", "Bura"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.BURA, mulIcon, azartGamesPos[6], null);

        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Bura", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 24, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.BURA, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.BURA, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.BURA);
                if(onlineCheck) {
                    int p = 2;
                    CreateWaitDialog(p);
                    activeOnlineCreateGame = cSettings.GAME_TYPE.BURA;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new BuraScreen(gdxGame, gdxGame.settings.buraAgreed));
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    void AddFurtIcon() {
        String[] names = {"Фурт", "Фурт", "Furt"};
        // Builds the Furt casino tile on slot 10, the highest casino index, which needs the shared
        // popular grid to have at least 11 slots. It has no chooser, and online it opens two
        // seats.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.FURT, mulIcon, azartGamesPos[10], null);

        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Furt", iconSize * mulIcon, 4);

        // The hands button is keyed by the FURT position in cSettings.GAME_CODE, narrowed to a
        // byte.
        icon.AddHandsIcon((byte) cSettings.GAME_CODE.FURT.ordinal(), iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.FURT, iconSize * mulIcon, 8, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.FURT, iconSize * mulIcon, 12);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.FURT);
                if(onlineCheck) {
                    final int p = 2;
                    CreateWaitDialog(p);
                    activeOnlineCreateGame = cSettings.GAME_TYPE.FURT;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new FurtScreen(gdxGame, gdxGame.settings.furtAgreed));
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    /**
     * Builds the Gin rummy tile on popular slot 11, the highest popular index, which both the 14-
     * and 17-slot grids contain. It has no chooser, and online it opens two seats.
     */
    void AddRummyIcon() {
        String[] names = {"Джин", "Джин", "Gin"};
        String[] names2 = {"рамми", "раммі", "rummy"};
        // Placed from popularGamesPos and added to group 0, unlike the other icons built after
        // Minelor.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.RUMMY, mulIcon, popularGamesPos[11], null);

        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddLabel(names2[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Rummy", iconSize * mulIcon, 4);

        icon.AddBackIcon(cSettings.GAME_TYPE.RUMMY, iconSize * mulIcon, 8, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.RUMMY, iconSize * mulIcon, 12);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.RUMMY);
                if(onlineCheck) {
                    final int p = 2;
                    CreateWaitDialog(p);
                    activeOnlineCreateGame = cSettings.GAME_TYPE.RUMMY;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new RummyScreen(gdxGame, gdxGame.settings.rummyAgreed));
                }
            }
        });
        iconsGroup[0].addActor(icon);
    }

    /**
     * Builds the 21 casino tile on slot 7. Settings are fetched at tap time, before the chooser
     * opens, and online the server is sized by g21Agreed.players.
     */
    void Add21Icon(){
        final String[] name = {"Очко", "Очко", "Twenty one"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.g21, mulIcon, azartGamesPos[7], null);

        f.AddLabel(name[gdxGame.settings.language], 20,
          (GdxGame.screenAspect<1.69)?0.4f:0.48f);

        f.AddRulesIcon("21", iconSize*mulIcon, 4);
        f.AddHandsIcon((byte)25, iconSize*mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.g21, iconSize*mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.g21, iconSize*mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.g21);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            if(onlineCheck) {
                                final int players = gdxGame.settings.g21Agreed.players;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.g21;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new c21Screen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.g21);
                }
            }
        });

        iconsGroup[1].addActor(f);
    }

    /**
     * Builds the Mushka casino tile on slot 8. It has no hands button, and online the server is
     * sized by mushkaAgreed.players.
     */
    void AddMushkaIcon(){
        final String[] name = {"Мушка", "Мушка", "Sight"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.MUSHKA, mulIcon, azartGamesPos[8], null);

        f.AddLabel(name[gdxGame.settings.language], 20,
          (GdxGame.screenAspect<1.69)?0.4f:0.48f);

        f.AddRulesIcon("Mushka", iconSize*mulIcon, 4);
        f.AddBackIcon(cSettings.GAME_TYPE.MUSHKA, iconSize*mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.MUSHKA, iconSize*mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.MUSHKA);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            if(onlineCheck) {
                                final int players = gdxGame.settings.mushkaAgreed.players;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.MUSHKA;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new cMushkaScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.MUSHKA);
                }
            }
        });

        iconsGroup[1].addActor(f);
    }

    /**
     * Builds the Rams casino tile on slot 9 with the same flow as 21, sized online by
     * ramsAgreed.players.
     */
    void AddRamsIcon(){
        final String[] name = {"Рамс", "Рамс", "Rams"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.RAMS, mulIcon, azartGamesPos[9], null);

        f.AddLabel(name[gdxGame.settings.language], 20,
          (GdxGame.screenAspect<1.69)?0.4f:0.48f);

        f.AddRulesIcon("Rams", iconSize*mulIcon, 4);
        f.AddHandsIcon((byte)27, iconSize*mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.RAMS, iconSize*mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.RAMS, iconSize*mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.RAMS);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            if(onlineCheck) {
                                final int players = gdxGame.settings.ramsAgreed.players;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.RAMS;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new cRamsScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.RAMS);
                }
            }
        });

        iconsGroup[1].addActor(f);
    }

    /**
     * Builds the Thousand tile on popular slot 2. Its settings button adds a marriage-announcement
     * choice stored on cGameSettings1000.
     */
    void Add1000Icon(){
        final String[] name = {"Тысяча", "Тисяча", "Thousand"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.G1000, mulIcon, popularGamesPos[2], null);

        f.AddLabel(name[gdxGame.settings.language], 10);

        f.AddRulesIcon("1000", iconSize * mulIcon, 4);
        f.AddHandsIcon((byte) 1, iconSize * mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.G1000, iconSize * mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.G1000, iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                final GameSettingsCreator st = f.GetLastSettings();

                final String[] s = {"Объявление марьяжа", "Оголошення мар'яжу", "Announcement of mariage"};
                final String[] t0 = {"Автоматическое", "Ручное"};
                final String[] t1 = {"Автоматичне", "Ручне"};
                final String[] t2 = {"Automatic", "Manual"};
                // Index 0 means automatic and 1 manual in all three languages. The stored
                // handMariage preselects the option, and a pick writes the index back to the same
                // settings object.
                st.AddValues(s[GetLang()],
                  (GetLang()==0)?t0:((GetLang()==1)?t1:t2),
                        ((cGameSettings1000)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage,
                        new GameSettingsCreator.SettingsValueListener() {
                            @Override
                            public void OnClick() {
                                ((cGameSettings1000)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000)).handMariage =
                                        st.curAddValue;
                            }
                        });
            }
        });

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G1000);
                            if(onlineCheck) {
                                CreateWaitDialog(gdxGame.settings.g1000Agreed.players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.G1000;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new c1000Screen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.G1000);
                }
            }
        });

        iconsGroup[0].addActor(f);
    }

    /**
     * Builds the Deberc tile on popular slot 1. Its settings button adds a card-sorting choice
     * stored on cGameSettingsDeberc.
     */
    void AddDebercIcon(){
        final String[] name = {"Деберц", "Деберц", "Deberc"};

        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.DEBERC, mulIcon, popularGamesPos[1], null);

        f.AddLabel(name[gdxGame.settings.language], 10);

        f.AddRulesIcon("Deberc", iconSize * mulIcon, 4);
        f.AddHandsIcon((byte) 2, iconSize * mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.DEBERC, iconSize * mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.DEBERC, iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                final GameSettingsCreator st = f.GetLastSettings();

                final String[] s = {"Сортировка карт", "Сортування карт", "Sorting cards"};
                final String[] t0 = {"Включено", "Выключено"};
                final String[] t1 = {"Включено", "Виключено"};
                final String[] t2 = {"On", "Off"};
                // Index 0 is on and 1 is off. sortSuits keeps the raw index, so a stored 1
                // preselects off.
                st.AddValues(s[GetLang()],
                  (GetLang()==0)?t0:((GetLang()==1)?t1:t2),
                        ((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits,
                        new GameSettingsCreator.SettingsValueListener() {
                            @Override
                            public void OnClick() {
                                ((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits =
                                        st.curAddValue;
                            }
                        });
            }
        });

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC);
                            if(onlineCheck) {
                                int players = gdxGame.settings.debercAgreed.players;
                                // A stored count of 5 is opened as four seats.
                                // StartDebercServerGame offers the 2x2 question for that count
                                // when one client joined.
                                if(players == 5)
                                    players = 4;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.DEBERC;
                            }else {
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new DebercScreen(gdxGame, gdxGame.settings.debercAgreed));
                            }
                        }
                    }, cSettings.GAME_TYPE.DEBERC);
                }
            }
        });

        iconsGroup[0].addActor(f);
    }

    /**
     * Builds the Fool tile on popular slot 0 through the variant chooser.
     */
    void AddFoolIcon(){
        final String[] name = {"Дурак", "Дурень", "Fool"};
        final cGameIconCreator f = new cGameIconCreator(this, cSettings.GAME_TYPE.FOOL, mulIcon, popularGamesPos[0], null);

        f.AddLabel(name[gdxGame.settings.language], 5);

        f.AddRulesIcon("Fool", iconSize * mulIcon, 4);
        f.AddHandsIcon((byte) 0, iconSize * mulIcon, 1);
        f.AddBackIcon(cSettings.GAME_TYPE.FOOL, iconSize * mulIcon, 1, false, false);
        f.AddSettingsIcon(cSettings.GAME_TYPE.FOOL, iconSize * mulIcon, 4);

        f.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && f.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.FOOL);
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.FOOL);
                            if(onlineCheck) {
                                int players = gdxGame.settings.foolAgreed.players;
                                // A stored count of 7 is opened as four seats (three clients).
                                // StartFoolServerGame treats 7 with one client as the 2x2 case.
                                if(players == 7)
                                    players = 4;
                                CreateWaitDialog(players);
                                activeOnlineCreateGame = cSettings.GAME_TYPE.FOOL;
                            }else{
                                gdxGame.settings.UseGame(f.gameID);
                                gdxGame.setScreen(new cFoolScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.FOOL);
                }
            }
        });

        iconsGroup[0].addActor(f);
    }

    /**
     * Starts an online Fool game. With players 7 and exactly one confirmed client, the start is
     * handed to the 2x2 question and nothing is sent yet. Any other case, for example 7 with two
     * clients after the bot button, clears the 2x2 flag, broadcasts and opens the screen.
     */
    void StartFoolServerGame(){
        cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
        msg.agreed = gdxGame.settings.foolAgreed;
        if(gdxGame.settings.foolAgreed.players == 7 &&
          gdxGame.netServer.GetNumClients() == 1) {
            Check2x2HumanVSBot(msg, cSettings.GAME_TYPE.FOOL);
        }else {
            // Cleared on every direct start, because humansVSbots2x2 lives in settings and a true
            // value from an earlier 2x2 game would otherwise carry over.
            gdxGame.settings.humansVSbots2x2 = false;
            // The start message goes to all clients before the host switches screens, so clients
            // can enter the game while the host's screen is built.
            gdxGame.netServer.SendObjectToAll(msg);
            gdxGame.setScreen(new cFoolScreen(gdxGame));
        }
    }

    /**
     * Sends checkersAgreed and opens the variant screen the host would open locally: checkersType
     * 2 gives cUgolkiScreen, any other value cChekersScreen.
     */
    void StartCheckersServerGame(){
        cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
        msg.agreed = gdxGame.settings.checkersAgreed;
        gdxGame.settings.humansVSbots2x2 = false;
        gdxGame.netServer.SendObjectToAll(msg);
        if(gdxGame.settings.checkersAgreed.checkersType == 2){
            gdxGame.setScreen(new cUgolkiScreen(gdxGame));
        }else{
            gdxGame.setScreen(new cChekersScreen(gdxGame));
        }
    }

    /**
     * Chess, Gomoku, Reversi and Sea battle send a newly constructed agreed object instead of a
     * stored one, so clients receive that class's defaults rather than the host's saved settings.
     */
    void StartChessServerGame(){
        cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
        msg.agreed = new ChessAgreed();
        gdxGame.settings.humansVSbots2x2 = false;
        gdxGame.netServer.SendObjectToAll(msg);
        gdxGame.setScreen(new cChessScreen(gdxGame));
    }

	void			StartGomokuServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = new GomokuAgreed();

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cGomokuScreen(gdxGame));
	}

	void			StartReversiServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = new ReversiAgreed();

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cReversiScreen(gdxGame));
	}

	void			StartSeaBattleServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = new SeaAgreed();

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cSeaBattleScreen(gdxGame));
	}


	/**
	 * Sends the host's stored unoAgreed so clients play by the host's chosen rules.
	 */
	void			StartUNOServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.unoAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cUNOGameScreen(gdxGame));
	}

	/**
	 * Sends parchisAgreed, whose player count also sized the wait dialog.
	 */
	void			StartParchisServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.parchisAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cParchisScreen(gdxGame));
	}

	void			StartHrapServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.hrapAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cHrapScreen(gdxGame));
	}

	void			StartMushkaServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.mushkaAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cMushkaScreen(gdxGame));
	}


	void			StartRamsServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.ramsAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cRamsScreen(gdxGame));
	}


	void			StartPreferanseServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.preferanseAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cPreferanceScreen(gdxGame));
	}

	/**
	 * Sends talvotixAgreed and always opens BackgammonScreen on the host, whatever talvotixType is
	 * selected.
	 */
	void			StartTalvotixServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.talvotixAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		// The same talvotixAgreed object that was sent is handed to the screen, so host and clients
		// use one rule set.
		gdxGame.setScreen(new BackgammonScreen(gdxGame, gdxGame.settings.talvotixAgreed));
	}

	/**
	 * Kozel's 2x2 case is players 4 with one confirmed client, which matches the four seats its
	 * wait dialog opened for a stored 4.
	 */
	void			StartKozelServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.kozelAgreed;

		if( gdxGame.settings.kozelAgreed.players == 4 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.KOZEL);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new cKozelScreen(gdxGame));
		}
	}

	/**
	 * Minelor's 2x2 case is players 5 with one confirmed client; the tile opened such a table as
	 * four seats.
	 */
	void			StartMinelorServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.minelorAgreed;

		if( gdxGame.settings.minelorAgreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.MINELOR);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new cMinelorScreen(gdxGame));
		}
	}

	void			StartBuraServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.buraAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cBuraScreen(gdxGame));
	}

	/**
	 * The screen receives the same FurtAgreed instance that was sent, cast back from the message.
	 */
	void			StartFurtServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.furtAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new FurtScreen(gdxGame, (FurtAgreed) msg.agreed));
	}

	/**
	 * As with Furt, the RummyAgreed instance sent to clients is the one handed to the host's
	 * screen.
	 */
	void            StartRummyServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.rummyAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new RummyScreen(gdxGame, (RummyAgreed) msg.agreed));
	}

	void			Start21ServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.g21Agreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new c21Screen(gdxGame));
	}


	void			StartHoldemServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.holdemAgreed;

		gdxGame.settings.humansVSbots2x2 = false;

		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cHoldemPokerScreen(gdxGame));
	}

	void			StartOmahaServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.omahaAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cOmahaPokerScreen(gdxGame));
	}

	/**
	 * Klondike is sized by the clients that actually confirmed, plus the host. With two confirmed
	 * clients the game has 3 players, and the count is saved to settings before the screen reads
	 * it.
	 */
	void			StartKlondikeServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();


		final KlondikeAgreed klondikeAgreed = new KlondikeAgreed();

		gdxGame.settings.gameKlondikePlayers = gdxGame.netServer.GetNumClientsConfirm() + 1;
		klondikeAgreed.players = gdxGame.settings.gameKlondikePlayers;
		// The open-card setting travels with the agreed, so clients use the host's value.
		klondikeAgreed.cards = gdxGame.settings.klondikeOpenCards;
		msg.agreed = klondikeAgreed;

		gdxGame.settings.humansVSbots2x2 = false;

		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cSolitaireKlondikeScreen(gdxGame));
	}


	/**
	 * 101's 2x2 case is players 5 with one confirmed client, matching the four seats opened for
	 * that value.
	 */
	void			Start101ServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.g101Agreed;

		if( gdxGame.settings.g101Agreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.G101);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new c101GameScreen(gdxGame));
		}
	}


	/**
	 * Deberc's 2x2 case is players 5 with one confirmed client. Both paths pass debercAgreed to
	 * the screen.
	 */
	void			StartDebercServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.debercAgreed;

		if( gdxGame.settings.debercAgreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.DEBERC);
		else
		{
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new DebercScreen(gdxGame, gdxGame.settings.debercAgreed));
		}
	}

	/**
	 * Domino's 2x2 case is players 5 with one confirmed client.
	 */
	void			StartDominoServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.dominoAgreed;

		if( gdxGame.settings.dominoAgreed.players == 5 && gdxGame.netServer.GetNumClients() == 1 )
			Check2x2HumanVSBot(msg, GAME_TYPE.DOMINO);
		else {
			gdxGame.settings.humansVSbots2x2 = false;
			gdxGame.netServer.SendObjectToAll(msg);
			gdxGame.setScreen(new cDominoScreen(gdxGame));
		}
	}


	void			StartKingServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.kingAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cKingScreen(gdxGame));
	}


	void			StartNineServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.nineAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cNineScreen(gdxGame));
	}

	void            StartHeartsServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.heartsAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cHeartsScreen(gdxGame));
	}

	void            StartOdessaServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.odessaAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cOdessaPokerScreen(gdxGame));
	}


	void			StartTercServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.tercAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cTercScreen(gdxGame));
	}

	void			StartDotsServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.dotsAgreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new cDotsScreen(gdxGame));
	}


	void			Start1000ServerGame()
	{
		final cSocketMessage.StartNewGameMessage msg = new cSocketMessage.StartNewGameMessage();
		msg.agreed = gdxGame.settings.g1000Agreed;

		gdxGame.settings.humansVSbots2x2 = false;
		gdxGame.netServer.SendObjectToAll(msg);
		gdxGame.setScreen(new c1000Screen(gdxGame));
	}

	/**
	 * Defers a start until the 2x2 question is answered. The message and type are kept in fields
	 * that the dialog buttons read, and nothing is sent until one of them is pressed.
	 */
	void            Check2x2HumanVSBot(Object createGameMessage, GAME_TYPE game_type)
	{
		lastCreateGameMessage = createGameMessage;
		lastCreateGameType = game_type;
		select2x2Dialog.setVisible(true);
	}
	
	/**
	 * ожидание всех клиентов
	 */

	void			WaitClients(float delta)
	{
		// Ends waiting when there is no server or it has stopped, for example after Cancel set
		// netServer to null. The dialog is removed and the network reset, and this frame ends.
		if( gdxGame.netServer == null || gdxGame.netServer.IsWork() == false ) {
			waitClients = false;
			waitDialog.remove();
			gdxGame.ResetNetwork();
			return;
		}

		// Checked before any message is read, so once every place is confirmed the game starts in
		// this frame without handling further messages.
		if( gdxGame.netServer.isFullConnectConfirm() ) {
			StartServerGame();
			return;
		}

		// Reads at most one client message per frame; any other message type is taken and ignored.
		cNetworkServer.cMessageClient msg = gdxGame.netServer.GetMessage();
		if( msg != null )
		{
			// The class is compared exactly, so only a plain cCheckConnectionLocalGame counts as a
			// handshake.
			if( msg.message.getClass() == cSocketMessage.cCheckConnectionLocalGame.class )
			{
				cSocketMessage.cCheckConnectionLocalGame connectMsg = (cSocketMessage.cCheckConnectionLocalGame) msg.message;
				// A client with a different VERSION gets a failure message carrying the host's
				// version and is not confirmed, so it never counts toward numClients. A matching
				// client is told OK, confirmed by id, and its name is stored at index id + 1.
				if( connectMsg.version != gdxGame.VERSION )
					gdxGame.netServer.SendObjectToSocket(msg.id, new cSocketMessage.cConnectionLocalFail( gdxGame.VERSION ));
				else
				{
					//отправим сообщение об успешном подключении данному клиенту.
					gdxGame.netServer.SendObjectToSocket(msg.id, new cSocketMessage.cConnectionLocalOK());

					//подтвердим полное подключение клиента по socket-у
					gdxGame.netServer.SocketConfirm(msg.id);

					//сохраним имя клиента
					playersNames[msg.id+1] = connectMsg.name;
				}
			}
		}

		//если количество подключенных игроков изменилось
		if( gdxGame.netServer.GetNumClientsConfirm() != numClients )
		{
			// A change in either direction is handled, and the previous count decides whether the
			// first-client button is due.
			int prevNumClients = numClients;
			numClients = gdxGame.netServer.GetNumClientsConfirm();

			String str = new String[]{ "Ожидание игроков, мест: ", "Очікування гравців, мест: ", "Waiting for players, places: " } [gdxGame.settings.language];
			// Remaining places are maximum clients minus confirmed ones. With 3 allowed and one
			// confirmed the title ends in 2.
			str += gdxGame.netServer.GetMaxClients() - numClients;
			waitDialog.SetDialogText( str );

			//если был подключен первый клиент, можно запустить игру с ботами
			if( numClients == 1 && prevNumClients == 0 )
			{
                // The extra start button is added only on the change from zero to one confirmed
                // client, so each wait dialog gets it at most once. A dialog rebuilt after
                // everyone left starts without it.
                float buttonWidth = 1.2f;
                float buttonHeight = 1f;

				String button_text;
                // Klondike gets a plain Start label on a 1.2 by 1 button. Every other game gets
                // the wider 2 by 0.8 "with computer" button.
                if (activeOnlineCreateGame == GAME_TYPE.KLONDIKE) {
                    button_text = new String[]{"Старт!", "Старт!", "Start!"}[gdxGame.settings.language];
                }
				else
				{
                    button_text = new String[]{"С компьютером!", "З комп'ютером!", "With computer!"}[gdxGame.settings.language];
                    buttonWidth = 2f;
                    buttonHeight = 0.8f;
                }
				waitDialog.AddButton( button_text,
					new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);

							// Starts with the clients confirmed so far instead of waiting for
							// every place.
							StartServerGame();
						}
					}, false, buttonWidth, buttonHeight);
			}

			//отключились все игроки
			if( numClients == 0 )
			{
				//ожидание клиентов
				this.InitWaitDialog();
				// InitWaitDialog replaces the dialog, so its title and address have to be filled
				// again and the new instance shown.
				CreateWaitDialogElements();
				waitDialog.show();
			}
		}

	}

    /**
     * Dispatches on activeOnlineCreateGame. A type with no branch, including the initial ALL,
     * starts nothing and leaves the server waiting.
     */
    void StartServerGame() {
        if(activeOnlineCreateGame==cSettings.GAME_TYPE.RUMMY) {
            StartRummyServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.KING) {
            StartKingServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.FOOL) {
            StartFoolServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.G1000) {
            Start1000ServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.DEBERC) {
            StartDebercServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.KLONDIKE) {
            StartKlondikeServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.NINE) {
            StartNineServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.HEARTS) {
            StartHeartsServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.HOLDEM) {
            StartHoldemServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.MINELOR) {
            StartMinelorServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.OMAHA) {
            StartOmahaServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.G101) {
            Start101ServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.ODESSA) {
            StartOdessaServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.CHEKERS) {
            StartCheckersServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.TALVOTIX) {
            StartTalvotixServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.DOMINO) {
            StartDominoServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.CHESS) {
            StartChessServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.KOZEL) {
            StartKozelServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.TERC) {
            StartTercServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.DOTS) {
            StartDotsServerGame();
        }
        else if(activeOnlineCreateGame== cSettings.GAME_TYPE.GOMOKU) {
            StartGomokuServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.REVERSI) {
            StartReversiServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.SEABATTLE) {
            StartSeaBattleServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.UNO) {
            StartUNOServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.PARCHIS) {
            StartParchisServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.HRAP) {
            StartHrapServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.PREFERANSE) {
            StartPreferanseServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.BURA) {
            StartBuraServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.g21) {
            Start21ServerGame();
        }
        else if(activeOnlineCreateGame== cSettings.GAME_TYPE.MUSHKA) {
            StartMushkaServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.RAMS) {
            StartRamsServerGame();
        }
        else if(activeOnlineCreateGame==cSettings.GAME_TYPE.FURT) {
            StartFurtServerGame();
        }
	}

	/**
	 * Opens a server and its waiting dialog for maxPlayers seats, the host included. It returns
	 * early with no server when no Wi-Fi address is found, when Bluetooth is off (enabling is
	 * requested and the player must tap again) or when the Bluetooth server cannot be created.
	 */
	void CreateWaitDialog(int maxPlayers)
	{
		// Any client connection reference is dropped, because this device is about to act as host.
		gdxGame.netClient = null;
		
		// Settings are reloaded and the name list refreshed before waiting. WaitClients writes
		// each confirmed client's name at index id + 1 and never overwrites index 0.
		gdxGame.settings.load();
		playersNames = gdxGame.settings.GetPlayersNames();

        // Converts seats to clients: a four-player game gives a server for three clients, and the
        // title then reads three places.
        maxPlayers--;

		if(gdxGame.settings.onlineWifi) {
			ipStr = getWifiApIpAddress();
			// Without an address there is nothing to show players, so the error dialog appears and
			// no server is created.
			if(ipStr == null) {
				ipErrorDialog.show();
				return;
			}

			gdxGame.netServer = new cWifiServer(gdxGame.internetPort, maxPlayers);

            Gdx.app.log("Create game", ipStr);
		}
		else {
			if (!gdxGame.isBTEnable()) {
				gdxGame.tryBTEnable();
				return;//wait for BT enable
			}

			// A null result means the Bluetooth server could not be created; the method returns,
			// and waitClients and the dialog stay untouched.
			gdxGame.netServer = gdxGame.createBluetoothServer(maxPlayers);
			if (gdxGame.netServer == null)
				return;
		}
		
		// The count is reset before the dialog text is built, so the first WaitClients frame
		// compares against zero.
		numClients = 0;
		CreateWaitDialogElements();
		
		// Removing and re-adding puts the dialog last among the stage's children, so it draws
		// above the tiles and any dialog added since.
		waitDialog.remove();

		stage.addActor(waitDialog);

		waitDialog.show();
		
		// The server is made discoverable and started only after the dialog is up, so early joins
		// are reflected on the next frame.
		gdxGame.netServer.makeDiscoverable();
		gdxGame.netServer.start();

       // Set last, so render starts polling only once a server exists and has been started.
       waitClients = true;
	}

	/**
	 * Fills the wait dialog text from the running server, so netServer must be non-null. Wi-Fi
	 * games also get the hint line and ipStr; Bluetooth games only the title with the place count.
	 */
	void CreateWaitDialogElements()
	{
		// The place count is GetMaxClients, the number of clients and not the seat count, so a
		// four-seat game reads 3 here.
		String []ruWaitPlayers = new String[] {"Ожидание игроков, мест: " + gdxGame.netServer.GetMaxClients(), "Покажите этот адрес учасникам игры:" };
		String []ukWaitPlayers = new String[] {"Очікування гравців, мест: " + gdxGame.netServer.GetMaxClients(), "Покажіть цю адресу учасникам гри:" };
		String []enWaitPlayers = new String[] {"Waiting for players, places: " + gdxGame.netServer.GetMaxClients(), "Show this address to the game participants:" };

		String title = (new String[]{ruWaitPlayers[0], ukWaitPlayers[0], enWaitPlayers[0]})[gdxGame.settings.language];

        if (gdxGame.settings.onlineWifi) {
            String text = (new String[]{ruWaitPlayers[1], ukWaitPlayers[1], enWaitPlayers[1]})[gdxGame.settings.language];
            waitDialog.SetDialogText(title, text, ipStr);
        }
        else
			waitDialog.SetDialogText(title);
	}

	/**
	 * Returns the host's IPv4 text address for Wi-Fi games, or null when none is found;
	 * CreateWaitDialog treats null as an error.
	 */
	public String getWifiApIpAddress() {
		// On iOS and the desktop, getLocalHost() is tried first and the interface scan second, which
		// is also used when getLocalHost() gives a loopback address. Null is returned only if the
		// scan throws.
		if (Gdx.app.getType() == Application.ApplicationType.iOS || Gdx.app.getType() == Application.ApplicationType.Desktop) {
			try {
				InetAddress localHost = InetAddress.getLocalHost();
				if (!localHost.isLoopbackAddress())
					return localHost.getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			try {
				return getLocalHostLANAddress().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			return null;
		} else {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
					NetworkInterface intf = en.nextElement();
					if (intf.getName().contains("wlan")) {
						for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
								return inetAddress.getHostAddress();
							}
						}
					}
				}
			} catch (SocketException ex) {
				ex.printStackTrace();
			}
		}
		// Reached when no wlan interface holds an IPv4 address or the interface listing threw.
		return null;
	}

	/**
	 * Picks one LAN address from all interfaces. A site-local address starting with 192. or 172.
	 * is returned at once. Otherwise the first stored candidate wins, and
	 * InetAddress.getLocalHost() is the last resort. Any failure is rethrown as
	 * UnknownHostException with the cause attached.
	 */
	private static InetAddress getLocalHostLANAddress() throws UnknownHostException {
		try {
			InetAddress candidateAddress = null;
			// Iterate all NICs (network interface cards)...
			for (Enumeration ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements(); ) {
				NetworkInterface iface = (NetworkInterface) ifaces.nextElement();
				// Iterate all IP addresses assigned to each card...
				for (Enumeration inetAddrs = iface.getInetAddresses(); inetAddrs.hasMoreElements(); ) {
					InetAddress inetAddr = (InetAddress) inetAddrs.nextElement();
					if (!inetAddr.isLoopbackAddress()) {

						if (inetAddr.isSiteLocalAddress()) {
							// Site-local address: 192.* and 172.* are returned immediately,
							// otherwise the first one with a three-digit first octet becomes the candidate
							String address = inetAddr.getHostAddress();
							if(address.startsWith("192."))
								return inetAddr;
							if(address.startsWith("172."))
								return inetAddr;
							if (address.indexOf(".") == 3) {
								if (candidateAddress == null) {
									candidateAddress = inetAddr;
								}
							}
						}
						else if (candidateAddress == null) {
							// Found non-loopback address, but not necessarily site-local.
							// Store it as a candidate to be returned if site-local address is not subsequently found...
							candidateAddress = inetAddr;
							// Note that we don't repeatedly assign non-loopback non-site-local addresses as candidates,
							// only the first. For subsequent iterations, candidate will be non-null.
						}
					}
				}
			}
			// A stored candidate wins over getLocalHost(), even when it is not site-local.
			if (candidateAddress != null) {
				// We did not find a preferred site-local address, but we found some other non-loopback address.
				// Return this non-loopback candidate address...
				return candidateAddress;
			}
			// At this point, we did not find a non-loopback address.
			// Fall back to returning whatever InetAddress.getLocalHost() returns...
			InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();
			if (jdkSuppliedAddress == null) {
				throw new UnknownHostException("The JDK InetAddress.getLocalHost() method unexpectedly returned null.");
			}
			return jdkSuppliedAddress;
		}
		catch (Exception e) {
			// Every exception, including the UnknownHostException thrown above, is wrapped in a
			// new UnknownHostException, so callers catch just that one type.
			UnknownHostException unknownHostException = new UnknownHostException("Failed to determine LAN address: " + e);
			unknownHostException.initCause(e);
			throw unknownHostException;
		}
	}


	/**
	 * Releases what this screen shares beyond its own lifetime: the static icon background sample
	 * and the variant chooser.
	 */
	@Override
	public void dispose() {
		super.dispose();

		// backgroundSample is static, so clearing it here means the next screen that builds icons
		// does not start from this screen's sample.
		cGameIconCreator.backgroundSample = null;
		
		settingsAgreeds = null;
	}

    /**
     * Asks whether to play with a person or a bot. The answer is stored in settings.humanToHuman
     * before the caller's listener runs with the same event, so the started game can read it.
     * Closing the dialog clears currentSimpleDialog.
     */
    void ShowHumanToHumanQuestion(final ClickListener startListener) {
        String[] ruHumanToHumanQuestion = {"C кем хотите играть?", "C ким хочете грати?", "Who do you want to play with?"};

        String title = (new String[]{ruHumanToHumanQuestion[0], ruHumanToHumanQuestion[1], ruHumanToHumanQuestion[2],})[gdxGame.settings.language];
        cSimpleDialog dialog = new cSimpleDialog(this, title, Color.BLACK, 1.2f, 0, 0) {

            @Override
            public void OnCloseDialog() {
                currentSimpleDialog = null;
            }
        };

        String[] ruWithHuman = {"С человеком", "З людиною", "With a person",};
        String with = (new String[]{ruWithHuman[0], ruWithHuman[1], ruWithHuman[2],})[gdxGame.settings.language];

        dialog.AddButton(with, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.settings.humanToHuman = true;
                startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        String[] ruWithBot = {"С ботом", "З ботом",  "With a bot",};
        String with_ = (new String[]{ruWithBot[0], ruWithBot[1], ruWithBot[2],})[gdxGame.settings.language];

        dialog.AddButton(with_, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.settings.humanToHuman = false;
                startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        // Marked removable and shown through ShowSimpleDialog, which the screen base class
        // provides.
        dialog.removable = true;

        ShowSimpleDialog(dialog);
    }

    /**
     * Shows the help list, building it on first use. The "don't show" check box holds the inverse
     * of showGamesCheckHelp, and closing the list saves the new value as the gamesCheckHelp
     * preference.
     */
    void ShowHelp() {
        if (helpList == null) {
            helpList = new cGamesCheckHelpList(this, GetScreenHalfWidth(), GetScreenHalfHeight() + 60) {
                @Override
                public void OnCloseDialog() {
                    // A ticked "don't show" box turns automatic help off for the next
                    // LoadResources.
                    gdxGame.showGamesCheckHelp = !IsCheckBoxOn();//reverse
                    gdxGame.SaveBoolPreference("gamesCheckHelp", gdxGame.showGamesCheckHelp);
                }
            };

            helpList.AddDontShowCheckBox(!gdxGame.showGamesCheckHelp);
        } else {
            helpList.SetCheckBox(!gdxGame.showGamesCheckHelp);
            helpList.setVisible(true);
        }

        // Adding the list again on each call moves it to the end of the stage's children, so it
        // draws above everything added since.
        stage.addActor(helpList);
    }

    /**
     * Builds the trial-expired dialog. Watch clears videoLoaded and shows the reward video, whose
     * GetPrice callback grants trial games. Cancel ends the trial.
     */
    void CreateTryPackDialog() {
        String[] title = {"Закончился пробный период колоды", "Закінчився пробний період колоди", "The trial period of the deck or",};
        String str0 = (new String[]{title[0], title[1], title[2],})[gdxGame.settings.language];

        String[] tryIsEnd = {"или рубашки, вы можете продлить его", "чи сорочки, ви можете продовжити його", "shirt has ended, you can extend it"};
        String str1 = (new String[]{tryIsEnd[0], tryIsEnd[1], tryIsEnd[2],})[gdxGame.settings.language];

        String[] watchAdvertise = {"посмотрев короткую рекламу", "одивившись коротку рекламу", "by watching a short ad"};
        String str2 = (new String[]{watchAdvertise[0], watchAdvertise[1], watchAdvertise[2]})[gdxGame.settings.language];

        tryPackDialog = new cSimpleDialog(this, str0, str1, str2, 0.8f);

        String[] watch = {"Смотреть", "Дивитись", "Watch"};
        String str = (new String[]{watch[0], watch[1], watch[2],})[gdxGame.settings.language];

        tryPackDialog.AddButton(str, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The loaded video is treated as used from the moment it is requested.
                videoLoaded = false;

                gdxGame.ShowReward("reward");
            }
        }, false, 2f);


        String[] cancel = {"Отмена", "Скасувати", "Cancel"};
        String cancell = (new String[]{cancel[0], cancel[1], cancel[2],})[gdxGame.settings.language];

        tryPackDialog.AddButton(cancell, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Setting both trial values to -1 makes the constructor's trial check fail, so the
                // dialog is not offered again until a new trial starts.
                gdxGame.settings.tryBackCards = -1;
                gdxGame.settings.tryFaceCards = -1;
                gdxGame.settings.numTryGames = 0;
            }
        }, false, 1.4f);
    }

    /**
     * The dialog is attached only here, so it exists on the stage only after CreateTryPackDialog
     * and this call.
     */
    void ShowTryCardsMessage() {
        stage.addActor(tryPackDialog);

        tryPackDialog.show();
    }

    void ShowBotOrNetworkQuestion(final ClickListener startListener) {
        String[] ruHumanToHumanQuestion = {"C кем хотите играть?", "C ким хочете грати?", "Who do you want to play with?"};
        String title = (new String[]{ruHumanToHumanQuestion[0], ruHumanToHumanQuestion[1], ruHumanToHumanQuestion[2]})[gdxGame.settings.language];

        cSimpleDialog dialog = new cSimpleDialog(this, title, Color.BLACK, 1.2f, 0, 0) {
            @Override
            public void OnCloseDialog() {
                currentSimpleDialog = null;
            }
        };

        String[] ruWithHuman = {"По сети", "По мережі", "Over the network",};
        String with = (new String[]{ruWithHuman[0], ruWithHuman[1], ruWithHuman[2]})[gdxGame.settings.language];

        dialog.AddButton(with, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.settings.humanToHuman = true;
				startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        String[] ruWithBot = {"С ботом", "З ботом",  "With a bot",};
        String with_ = (new String[]{ruWithBot[0], ruWithBot[1], ruWithBot[2],})[gdxGame.settings.language];

        dialog.AddButton(with_, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                gdxGame.settings.humanToHuman = false;
                startListener.clicked(event, x, y);
            }
        }, false, 1.9f);

        dialog.removable = true;

        ShowSimpleDialog(dialog);
    }

    void CreateWaitServerGameDialog(int maxPlayers) {
        gdxGame.netClient = null;

        gdxGame.settings.load();
        playersNames = gdxGame.settings.GetPlayersNames();

        numClients = 0;
        CreateWaitDialogElements();

        waitDialog.remove();

        stage.addActor(waitDialog);

        waitDialog.show();

        waitClients = true;
    }
}
