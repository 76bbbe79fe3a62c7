/*
 * Builds the statistics screen, which shows one stats table per game, sorted into four tabs:
 * popular, casino, solitaire and board. LoadResources sets up the localized reset dialog, the tab
 * backgrounds and the tab labels. InitStatisticGroups then reads every statistic object into the
 * stat array, indexed by the game code's ordinal minus one. It also builds a hidden actor group
 * per game through InitGroup, which picks a layout per game code. Only curStat's group is visible
 * at any time. Tab labels, arrow images, horizontal swipes and the reset dialog all change
 * curStat, toggle group visibility, or rebuild curStat's group in place.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cBlackJackStatistic;
import com.raldavik.mkenin.agf.statistic.cCasinoStatistic;
import com.raldavik.mkenin.agf.statistic.cFoolStatistic;
import com.raldavik.mkenin.agf.statistic.cFreeCellStatistic;
import com.raldavik.mkenin.agf.statistic.cKlondikeStatictic;
import com.raldavik.mkenin.agf.statistic.cRusPokerStatistic;
import com.raldavik.mkenin.agf.statistic.cSolitaireStatistic;
import com.raldavik.mkenin.agf.statistic.cSpiderStatistic;
import com.raldavik.mkenin.agf.statistic.cStalactitesStatistic;
import com.raldavik.mkenin.agf.statistic.cStaticticPiramid;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatistic1000;
import com.raldavik.mkenin.agf.statistic.cStatistic101;
import com.raldavik.mkenin.agf.statistic.cStatistic21;
import com.raldavik.mkenin.agf.statistic.cStatisticBura;
import com.raldavik.mkenin.agf.statistic.cStatisticMinelor;
import com.raldavik.mkenin.agf.statistic.cStatisticCheckers;
import com.raldavik.mkenin.agf.statistic.cStatisticChess;
import com.raldavik.mkenin.agf.statistic.cStatisticDeberc;
import com.raldavik.mkenin.agf.statistic.cStatisticDomino;
import com.raldavik.mkenin.agf.statistic.cStatisticDots;
import com.raldavik.mkenin.agf.statistic.cStatisticFurt;
import com.raldavik.mkenin.agf.statistic.cStatisticGomoku;
import com.raldavik.mkenin.agf.statistic.cStatisticHearts;
import com.raldavik.mkenin.agf.statistic.cStatisticHoldem;
import com.raldavik.mkenin.agf.statistic.cStatisticHrap;
import com.raldavik.mkenin.agf.statistic.cStatisticKing;
import com.raldavik.mkenin.agf.statistic.cStatisticKozel;
import com.raldavik.mkenin.agf.statistic.cStatisticMushka;
import com.raldavik.mkenin.agf.statistic.cStatisticTalvotix;
import com.raldavik.mkenin.agf.statistic.cStatisticNine;
import com.raldavik.mkenin.agf.statistic.cStatisticOdessa;
import com.raldavik.mkenin.agf.statistic.cStatisticOmaha;
import com.raldavik.mkenin.agf.statistic.cStatisticParchis;
import com.raldavik.mkenin.agf.statistic.cStatisticPoker;
import com.raldavik.mkenin.agf.statistic.cStatisticPreferanse;
import com.raldavik.mkenin.agf.statistic.cStatisticRams;
import com.raldavik.mkenin.agf.statistic.cStatisticReversi;
import com.raldavik.mkenin.agf.statistic.cStatisticRummy;
import com.raldavik.mkenin.agf.statistic.cStatisticScorpio;
import com.raldavik.mkenin.agf.statistic.cStatisticSea;
import com.raldavik.mkenin.agf.statistic.cStatisticTerc;
import com.raldavik.mkenin.agf.statistic.cStatisticUno;
import com.raldavik.mkenin.agf.statistic.cStatisticYukon;

/**
 * Screen whose actors all live on the inherited stage; layout coordinates are scaled by the
 * inherited mul factor and the screen size getters.
 */
public class cStatisticScreen extends cBaseScreen {

    /**
     * Four tab backgrounds, indexed by POPULAR, CASINO, SOLITAIRE and BOARD; OnChangeTypeGame
     * swaps them into backGroundImage.
     */
    Drawable backTexture[];

    /**
     * Full-screen background that shows the current tab's texture and also carries the swipe
     * listener that flips between games.
     */
    Image backGroundImage;

    /**
     * Active tab, one of the four constants below; every cGameStat.gameType is compared against it
     * when navigating.
     */
    int currentGamesType;

    /**
     * Tab ids; they double as indices into backTexture and as the gameType values passed to
     * ReadStatistic.
     */
    final int POPULAR = 0;
    final int CASINO = 1;
    final int SOLITAIRE = 2;
    final int BOARD = 3;

    /**
     * Localized row captions for the simple table, filled in InitStatisticGroups before any group
     * is built, because AddSimpleStatLabels reads them.
     */
    String strNumGames;
    String strAllTime;
    String strNumWin;
    String strPercentWin;

    /**
     * Confirmation dialog for wiping the currently shown game's statistics; its Yes handler acts
     * on whatever curStat is when clicked.
     */
    cSimpleDialog resetStatDialog;

    /**
     * One entry per game code, at index ordinal minus one; slots for games not read on this
     * platform stay null and are skipped everywhere.
     */
    cGameStat[] stat;

    /**
     * Entry whose group is currently visible; navigation hides it before choosing the next one.
     */
    cGameStat curStat;

    /**
     * Table artwork, loaded by LoadStatDrawable; the per-game ones come from a language-specific
     * file.
     */
    Drawable statSimpleTable;
    Drawable statKlondikeTexture;
    Drawable statPiramidTexture;
    Drawable statSpiderTexture;
    Drawable statFreeCellTexture;
    Drawable statStalactitesTexture;
    Drawable statScorpioTexture;
    Drawable statYukonTexture;

    /**
     * Artwork for the casino-style and poker-style layouts, also loaded in LoadStatDrawable.
     */
    Drawable statHoldemTexture;
    Drawable statOmahaTexture;
    Drawable statRusPokerTexture;
    Drawable statBlackJackTexture;
    Drawable statHrapTexture;
    Drawable statPreferanseTexture;

    /**
     * Same statistic objects as stat[i].stat, stored at the same ordinal-minus-one index.
     */
    cStatistic[] statistics;

    /**
     * Shows the bottom banner at once, matching the non-solitaire default applied by the tab
     * labels.
     */
    cStatisticScreen(GdxGame game) {
        super(game);
        gdxGame.ShowBannerBottom();
    }

    /**
     * Builds the entire screen. Text is chosen by settings.language, used as an index 0..2 into
     * three-element string arrays. Actors are added in stacking order: background, tab labels,
     * stat groups and arrows, back button, trash button, then the dialog last, so the dialog is
     * drawn on top.
     */
    @Override
    public void LoadResources() {

        int lang = gdxGame.settings.language;

        // Title and body of the reset confirmation; each literal array needs exactly three
        // entries, or the language index goes out of bounds.
        String strTitle = new String[]{"Удаление статистики.", "Видалення статистики.", "Delete statistics."}[lang];
        String strBody = new String[]{"Вы уверены?", "Ви впевнені?", "Are you sure?"}[lang];

        resetStatDialog = new cSimpleDialog(this,strTitle,strBody);
        // The Yes button wipes only the statistics of the game currently on screen.
        resetStatDialog.AddButton(new String[]{"Да", "Так", "Yes"}[lang], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reset clears the in-memory counters and write persists them before the table is
                // rebuilt, so the rebuilt labels show the zeroed values.
                curStat.stat.Reset();
                curStat.stat.write();
                // The group is detached and emptied rather than replaced, so the same cGameStat
                // and its Group object are reused. The group's visibility flag is untouched, so
                // the rebuilt table stays shown.
                curStat.actorGroup.remove();
                curStat.actorGroup.clear();
                // Re-creates the table image and labels from the zeroed statistic and re-adds the
                // group to the stage.
                InitGroup(curStat);
                // Some games also keep record arrays in settings. These are replaced with
                // zero-filled arrays of the same shape, and settings is saved after each one.
                if(curStat.gameCode == cSettings.GAME_TYPE.FOOL){
                    gdxGame.settings.foolRecords = new int[3][10];
                    gdxGame.settings.save();
                }

                if(curStat.gameCode == cSettings.GAME_TYPE.CHEKERS){
                    gdxGame.settings.checkersRecords = new int[3][2];
                    gdxGame.settings.save();
                }
                if(curStat.gameCode == cSettings.GAME_TYPE.CHESS){
                    gdxGame.settings.chessRecords = new int[2];
                    gdxGame.settings.save();
                }
                if(curStat.gameCode == cSettings.GAME_TYPE.GOMOKU){
                    gdxGame.settings.gomokuRecord = new int[2];
                    gdxGame.settings.save();
                }
                if(curStat.gameCode == cSettings.GAME_TYPE.REVERSI){
                    gdxGame.settings.reversiRecord = new int[2];
                    gdxGame.settings.save();
                }
                if(curStat.gameCode == cSettings.GAME_TYPE.SEABATTLE){
                    gdxGame.settings.seaBattleRecord = new int[2];
                    gdxGame.settings.save();
                }
            }}, false);
        // The No button has no listener of its own; it relies on the dialog's default closing
        // behaviour.
        resetStatDialog.AddButton(new String[]{"Нет", "Нi", "No"}[lang]);

        String[] popularNames = new String[]{"Популярные","Популярнi","Popular"};
        String[] casinoNames = new String[]{"Азартные","Азартні","Gambling"};
        String[] solitaireNames = new String[]{"Пасьянсы","Пасьянси","Solitaires"};
        String[] boardNames = new String[]{"Настольные","Настільні","Board games"};
        // On iOS the first two tab captions are replaced with card-game wording;
        // InitStatisticGroups also reads the extra casino games only on iOS.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            casinoNames = new String[]{"Карточные", "Карткові", "Card"};
            popularNames = new String[]{"Карточные 2", "Карткові 2", "Card 2"};
        }

        // The base resources must load before CreateDrawable, CreateImage and the stage are used
        // below.
        super.LoadResources();
        // The starting tab comes from settings.gamesScreen; this screen reads that setting but
        // never writes it back.
        currentGamesType = gdxGame.settings.gamesScreen;
        backTexture = new Drawable[4];
        // Each background uses a 1024-wide region whose height matches the screen aspect. For
        // example, an aspect of 1.6 gives a height of (int)(1024/1.6) = 640.
        backTexture[POPULAR] = CreateDrawable("backgrounds/gamesCheckPopular.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[CASINO] = CreateDrawable("backgrounds/gamesCheckCasino.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[SOLITAIRE] = CreateDrawable("backgrounds/gamesCheckSolitares.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[BOARD] = CreateDrawable("backgrounds/gamesCheckTables.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));

        backGroundImage = new Image();
        backGroundImage.setDrawable(backTexture[currentGamesType]);
        backGroundImage.setSize(GdxGame.SCREEN_WIDTH,853);
        // A horizontal swipe over the background changes game within the current tab. The table
        // images are not touchable, so drags over them still reach this listener.
        backGroundImage.addListener(new DragListener() {
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // Distance from touch-down to release. A drag of -150 (leftwards) moves to the
                // next game, +150 moves to the previous one, and anything within ±100 does
                // nothing.
                float deltaX = x - getTouchDownX();
                if(deltaX < -100)
                    OnClickNext();
                if(deltaX > 100)
                    OnClickPrev();
            }
        });
        stage.addActor(backGroundImage);

        // Tab captions sit at fixed x positions, each 5*mul lower than the previous one, to follow
        // the slant of the background art. The second argument is the tab id the label switches
        // to.
        InitGameTypeLabel(popularNames[gdxGame.settings.language], 0, 180 * mul, GetScreenHeight() - 30 * mul);
        InitGameTypeLabel(casinoNames[gdxGame.settings.language], 1, 420 * mul, GetScreenHeight() - 35 * mul);
        InitGameTypeLabel(solitaireNames[gdxGame.settings.language], 2, 635 * mul, GetScreenHeight() - 40 * mul);
        InitGameTypeLabel(boardNames[gdxGame.settings.language], 3, 855 * mul, GetScreenHeight() - 45 * mul);

        // Needs the row captions and textures, so it runs after the tab labels; its groups are
        // added above the background and labels.
        InitStatisticGroups();

        // Back arrow in the top-left corner; it runs the same path as the hardware back key.
        Image backStatisticImage = CreateImage("universal/arrowBack.png",0,0,128,64);
        float width = 135 * mul;
        float height = 54 * mul;
        SetImageBounds(backStatisticImage, 110 * mul, GetScreenHeight()-2.3f * height, width, height,Align.center);
        backStatisticImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        stage.addActor(backStatisticImage);

        // Trash button that opens the reset confirmation for the current game.
        Image menuKorzinaImage = CreateImage("universal/korzina.png");
        SetImageBounds(menuKorzinaImage, GetScreenWidth() - 95 * mul, GetScreenHeight() - 145 * mul, 100, 100, Align.center);
        menuKorzinaImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The dialog is removed and re-added so it becomes the stage's last child, and so
                // draws above any stat group that a reset has re-added since.
                resetStatDialog.remove();
                stage.addActor(resetStatDialog);
                resetStatDialog.show();
            }
        });
        stage.addActor(menuKorzinaImage);

        // Stage-wide key listener: an unhandled BACK keyDown closes the screen.
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {
                if(event instanceof InputEvent) {
                    InputEvent inputEvent = (InputEvent) event;
                    // Events already consumed by another listener are ignored, so the back key
                    // isn't acted on twice.
                    if (inputEvent.isHandled())
                        return false;
                    if (inputEvent.getType() == InputEvent.Type.keyDown) {
                        // Stopping the event and returning true marks it handled, so it does not
                        // propagate further.
                        if(inputEvent.getKeyCode() == Input.Keys.BACK){
                            CloseScreen();
                            event.stop();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Added last so the dialog is the topmost actor from the start.
        stage.addActor(resetStatDialog);
    }

    /**
     * Creates one tab caption as a clickable label centered on (x, y). The final type parameter is
     * captured by the click listener.
     */
    void InitGameTypeLabel(String text, final int type, float x, float y){
        Label.LabelStyle labelStyle = new Label.LabelStyle(gdxGame.segoeFont, Color.BLACK);
        Label titleLabel = new Label(text, labelStyle);
        titleLabel.setSize(190*mul,50*mul);
        // The font is drawn at 0.55 scale inside a fixed 190*mul by 50*mul box, centered by the
        // alignment set below.
        titleLabel.setFontScale(0.55f);
        titleLabel.setPosition(x, y,Align.center);
        titleLabel.setAlignment(Align.center);
        // Switches tab first, then sets the banner: the solitaire tab hides it, and every other
        // tab shows the bottom banner.
        titleLabel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnChangeTypeGame(type);
                if(type==SOLITAIRE)
                    gdxGame.HideBanner();
                else
                    gdxGame.ShowBannerBottom();
            }
        });

        stage.addActor(titleLabel);
    }

    /**
     * Delegates straight to the base render; all drawing happens through the base class.
     */
    @Override
    public void render (float delta) {
        super.render(delta);
    }

    /**
     * Gives the base class the first chance to consume back (for example to close an overlay).
     * Otherwise it leaves for the menu and always reports the press as handled.
     */
    @Override
    public boolean OnBackPressed(){
        if(super.OnBackPressed())
            return true;

        CloseScreen();
        return true;
    }

    /**
     * Loads one game's statistics from storage and registers it. gt is the tab id, gc gives the
     * slot (ordinal minus one), and st is the statistic object. A later call with the same code
     * overwrites the slot.
     */
    void ReadStatistic(int gt, cSettings.GAME_TYPE gc, cStatistic st){
        st.read();
        // Ordinal minus one means the enum constant with ordinal 0 has no slot; the arrays are
        // sized values().length - 1 to match.
        statistics[gc.ordinal()-1] = st;
        stat[gc.ordinal()-1]=new cGameStat();
        stat[gc.ordinal()-1].gameType = gt;stat[gc.ordinal()-1].gameCode = gc;stat[gc.ordinal()-1].stat = st;
    }

    /**
     * Looks up an entry by game code; it returns null for a game that was not read on this
     * platform.
     */
    cGameStat GetStatistic(cSettings.GAME_TYPE code){
        return stat[code.ordinal()-1];
    }

    /**
     * Reads every game's statistics, builds one hidden table group per game, shows the starting
     * game for the current tab, and adds the left and right arrows.
     */
    void InitStatisticGroups(){
        int lang = gdxGame.settings.language;
        strNumGames = new String[]{"Количество игр","Всього iгор","Number of games"}[lang];
        strAllTime = new String[]{"Всего времени","Всього часу","Time of games (h:m)"}[lang];
        strNumWin = new String[]{"Побед","Перемог","Wins"}[lang];
        strPercentWin = new String[]{"Процент побед","Вiдсоток перемог","Percent of wins"}[lang];

        int i;

        // Both arrays are sized to the enum count minus one, so every non-zero ordinal has a slot.
        stat = new cGameStat[cSettings.GAME_TYPE.values().length-1];
        statistics = new cStatistic[cSettings.GAME_TYPE.values().length-1];
        // Tab 0 (popular) games. The order of these calls does not affect navigation, which walks
        // the array in ordinal order.
        ReadStatistic(0, cSettings.GAME_TYPE.FOOL, new cFoolStatistic());
        ReadStatistic(0, cSettings.GAME_TYPE.G1000, new cStatistic1000());
        ReadStatistic(0, cSettings.GAME_TYPE.G101, new cStatistic101());
        ReadStatistic(0, cSettings.GAME_TYPE.DEBERC, new cStatisticDeberc());
        ReadStatistic(0, cSettings.GAME_TYPE.HEARTS, new cStatisticHearts());
        ReadStatistic(0, cSettings.GAME_TYPE.KING, new cStatisticKing());
        ReadStatistic(0, cSettings.GAME_TYPE.KOZEL, new cStatisticKozel());
        ReadStatistic(0, cSettings.GAME_TYPE.NINE, new cStatisticNine());
        ReadStatistic(0, cSettings.GAME_TYPE.ODESSA, new cStatisticOdessa());
        ReadStatistic(0, cSettings.GAME_TYPE.TERC, new cStatisticTerc());
        ReadStatistic(0, cSettings.GAME_TYPE.PREFERANSE, new cStatisticPreferanse());
        ReadStatistic(0, cSettings.GAME_TYPE.RUMMY, new cStatisticRummy());

        // Tab 3 (board) games.
        ReadStatistic(3, cSettings.GAME_TYPE.CHEKERS, new cStatisticCheckers());
        ReadStatistic(3, cSettings.GAME_TYPE.CHESS, new cStatisticChess());
        ReadStatistic(3, cSettings.GAME_TYPE.TALVOTIX, new cStatisticTalvotix());
        ReadStatistic(3, cSettings.GAME_TYPE.DOMINO, new cStatisticDomino());
        ReadStatistic(3, cSettings.GAME_TYPE.DOTS, new cStatisticDots());
        ReadStatistic(3, cSettings.GAME_TYPE.GOMOKU, new cStatisticGomoku());
        ReadStatistic(3, cSettings.GAME_TYPE.REVERSI, new cStatisticReversi());
        ReadStatistic(3, cSettings.GAME_TYPE.SEABATTLE, new cStatisticSea());
        ReadStatistic(3, cSettings.GAME_TYPE.UNO, new cStatisticUno());
        ReadStatistic(3, cSettings.GAME_TYPE.PARCHIS, new cStatisticParchis());

        // Tab 2 (solitaire) games.
        ReadStatistic(2, cSettings.GAME_TYPE.KLONDIKE, new cKlondikeStatictic());
        ReadStatistic(2, cSettings.GAME_TYPE.SPIDER, new cSpiderStatistic());
        ReadStatistic(2, cSettings.GAME_TYPE.FREE_CELL, new cFreeCellStatistic());
        ReadStatistic(2, cSettings.GAME_TYPE.STALACTITES, new cStalactitesStatistic());
        ReadStatistic(2, cSettings.GAME_TYPE.PIRAMID, new cStaticticPiramid());
        ReadStatistic(2, cSettings.GAME_TYPE.SCORPIO, new cStatisticScorpio());
        ReadStatistic(2, cSettings.GAME_TYPE.YUKON, new cStatisticYukon());

        // These four casino games are only registered on iOS. On other platforms their slots stay
        // null, so InitGroup and navigation skip them.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            ReadStatistic(1, cSettings.GAME_TYPE.HOLDEM, new cStatisticHoldem());
            ReadStatistic(1, cSettings.GAME_TYPE.OMAHA, new cStatisticOmaha());
            ReadStatistic(1, cSettings.GAME_TYPE.RUS_POCKER, new cRusPokerStatistic());
            ReadStatistic(1, cSettings.GAME_TYPE.BLACKJACK, new cBlackJackStatistic());
        }

        // Tab 1 (casino) games read on every platform.
        ReadStatistic(1, cSettings.GAME_TYPE.MINELOR, new cStatisticMinelor());
        ReadStatistic(1, cSettings.GAME_TYPE.HRAP, new cStatisticHrap());
        ReadStatistic(1, cSettings.GAME_TYPE.BURA, new cStatisticBura());
        ReadStatistic(1, cSettings.GAME_TYPE.g21, new cStatistic21());
        ReadStatistic(1, cSettings.GAME_TYPE.MUSHKA, new cStatisticMushka());
        ReadStatistic(1, cSettings.GAME_TYPE.RAMS, new cStatisticRams());
        ReadStatistic(1, cSettings.GAME_TYPE.FURT, new cStatisticFurt());


        // The textures must exist before InitGroup, which hands them to the layout builders.
        LoadStatDrawable();

        // Builds groups in ordinal order. Each InitGroup adds its group to the stage, so later
        // games stack above earlier ones, though only one is ever visible.
        for(i = 0; i < stat.length; i++){
            if(stat[i] != null)
                InitGroup(stat[i]);
        }
        // The starting game per tab is fixed by game code, not by the first match in ordinal order
        // as OnChangeTypeGame uses. Any tab value outside 0..2 falls to the board default.
        i = currentGamesType;
        if(i==0){
            curStat = GetStatistic(cSettings.GAME_TYPE.FOOL);
        }else if(i==1){
            curStat = GetStatistic(cSettings.GAME_TYPE.BURA);
        }else if(i==2){
            curStat = GetStatistic(cSettings.GAME_TYPE.KLONDIKE);
        }else{
            curStat = GetStatistic(cSettings.GAME_TYPE.CHEKERS);
        }
        // cGameStat groups start hidden, so the starting one must be shown explicitly.
        curStat.actorGroup.setVisible(true);

        // The left arrow is cut from the simple table sheet at (18, 800) and stepped to the
        // previous game; it is centered at a fixed offset from the top.
        Image arrowLeft = CreateImage("stat/statisticSimpleTable.png", 18,800,110,110);
        arrowLeft.setSize(110,100);
        arrowLeft.setPosition(90*mul,GetScreenHeight() - 310*mul,Align.center);
        arrowLeft.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnClickPrev();
            }
        });
        stage.addActor(arrowLeft);

        // The right arrow comes from the same sheet at (175, 812), sits lower than the left one,
        // and steps to the next game.
        Image arrowRight = CreateImage("stat/statisticSimpleTable.png", 175,812,110,110);
        arrowRight.setSize(110,100);
        arrowRight.setPosition(910*mul,GetScreenHeight() - 355*mul,Align.center);
        arrowRight.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnClickNext();
            }
        });
        stage.addActor(arrowRight);
    }

    /**
     * Chooses the layout builder and caption for a game code. Simple games get a localized title.
     * Solitaires use a one-, two- or three-column card. Poker-style, blackjack and Russian poker
     * have dedicated builders. A code with no branch gets no actors and is never added to the
     * stage.
     */
    void InitGroup(cGameStat gameStat){
        int lang = gdxGame.settings.language;
        if(gameStat.gameCode == cSettings.GAME_TYPE.FOOL){
            InitSimpleGroup(gameStat, new String[]{"Дурак","Дурень","Fool"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.G1000){
            InitSimpleGroup(gameStat, "1000");
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.G101){
            InitSimpleGroup(gameStat, new String[]{"Сто одно","Сто одне","Mau-mau"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.MINELOR){
            InitSimpleGroup(gameStat, new String[]{"Буркозел","Буркозел","Minelor"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.BURA){
            InitSimpleGroup(gameStat, new String[]{"Бура","Бура","Bura"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.FURT){
            InitSimpleGroup(gameStat, new String[]{"Фурт","Фурт","Furt"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.MUSHKA){
            InitSimpleGroup(gameStat, new String[]{"Мушка","Мушка","Sight"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.RAMS){
            InitSimpleGroup(gameStat, new String[]{"Рамс","Рамс","Rams"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.g21){
            InitSimpleGroup(gameStat, new String[]{"Очко","Очко","21"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.DEBERC){
            InitSimpleGroup(gameStat, new String[]{"Деберц","Деберц","Deberc"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.HEARTS){
            InitSimpleGroup(gameStat, new String[]{"Червы","Черви","Hearts"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.KING){
            InitSimpleGroup(gameStat, new String[]{"Кинг","Кiнг","King"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.KOZEL){
            InitSimpleGroup(gameStat, new String[]{"Козел","Козел","Goat"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.NINE){
            InitSimpleGroup(gameStat, new String[]{"Девятка","Дев'ятка","Nines"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.ODESSA){
            InitSimpleGroup(gameStat, new String[]{"Расписной покер","Розписний покер","Joker"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.TERC){
            InitSimpleGroup(gameStat, new String[]{"Терц","Терц","Terc"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.HRAP){
            // These two use the poker layout, so their statistic objects must be cStatisticPoker
            // or the cast in AddPokerLabels fails.
            InitPokerGroup(gameStat, statHrapTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.PREFERANSE){
            InitPokerGroup(gameStat, statPreferanseTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.RUMMY){
            InitSimpleGroup(gameStat, new String[]{"Джин Рамми","Джин Рамми","Gin Rummy"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.CHEKERS){
            InitSimpleGroup(gameStat, new String[]{"Шашки","Шашки","Checkers"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.CHESS){
            InitSimpleGroup(gameStat, new String[]{"Шахматы","шахмати","Chess"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.TALVOTIX){
            InitSimpleGroup(gameStat, new String[]{"Нарды","Нарди","Backgammon"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.DOMINO){
            InitSimpleGroup(gameStat, new String[]{"Домино","домiно","Domino"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.DOTS){
            InitSimpleGroup(gameStat, new String[]{"Точки","Точки","Dots"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.GOMOKU){
            InitSimpleGroup(gameStat, new String[]{"Крестики-нолики","Крестики-нолики","Gomoku"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.REVERSI){
            InitSimpleGroup(gameStat, new String[]{"Реверси","Реверси","Reversi"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.SEABATTLE){
            InitSimpleGroup(gameStat, new String[]{"Морской бой","Морський бій","Sea battle"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.UNO){
            InitSimpleGroup(gameStat, "UNO");
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.PARCHIS){
            InitSimpleGroup(gameStat, new String[]{"Парчис","Парчiс","Parchis"}[lang]);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.KLONDIKE){
            // Klondike and Pyramid use the two-column solitaire card, Spider the three-column
            // card, and the rest the single-column card.
            InitSolitaireTwo(gameStat, statKlondikeTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.PIRAMID){
            InitSolitaireTwo(gameStat, statPiramidTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.SPIDER){
            InitSolitaireThree(gameStat, statSpiderTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.STALACTITES){
            InitSolitaireOne(gameStat, statStalactitesTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.FREE_CELL){
            InitSolitaireOne(gameStat, statFreeCellTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.SCORPIO){
            InitSolitaireOne(gameStat, statScorpioTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.YUKON){
            InitSolitaireOne(gameStat, statYukonTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.HOLDEM){
            InitPokerGroup(gameStat, statHoldemTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.OMAHA){
            InitPokerGroup(gameStat, statOmahaTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.BLACKJACK){
            InitBlackJackGroup(gameStat, statBlackJackTexture);
        }else if(gameStat.gameCode == cSettings.GAME_TYPE.RUS_POCKER){
            InitRusPokerGroup(gameStat, statRusPokerTexture);
        }
    }

    /**
     * Builds the Russian poker card: a table image at 80% of the screen width with two value
     * columns on top. The group is added to the stage here, so callers don't add it again.
     */
    void InitRusPokerGroup(cGameStat gameStat, Drawable texture){
        Image tableImage = new Image();
        // Not touchable, so swipes over the card fall through to the background's drag listener.
        tableImage.setTouchable(Touchable.disabled);
        tableImage.setDrawable(texture);
        tableImage.setSize(GdxGame.SCREEN_WIDTH *0.8f, 682.4f);
        tableImage.setPosition(GdxGame.SCREEN_WIDTH /2,426.5f,Align.center);
        gameStat.actorGroup.addActor(tableImage);
        AddRusPokerLabels(gameStat, 0.8f);
        stage.addActor(gameStat.actorGroup);
    }

    /**
     * Fills two columns (index 0 and 1) of casino statistics. Each column has nine rows: record,
     * turns, time, winning turns, win percent, money won, money lost, average stake and average
     * win.
     */
    void AddRusPokerLabels(cGameStat statistic, float scale) {
        cCasinoStatistic st = (cCasinoStatistic) statistic.stat;

        // Defaults for columns with no recorded time; a column is formatted only when its time is
        // positive.
        String strAllTime[] = {"00:00","00:00"};

        for(int i = 0; i < 2; i++) {
            if (st.allTime[i] > 0) {
                // allTime is in milliseconds. For example, 9,000,000 ms gives 9,000,000 /
                // 3,600,000 = 2 hours and a remainder of 1,800,000 / 60,000 = 30 minutes.
                long hours = st.allTime[i] / (60 * 60 * 1000);
                long minutes = (st.allTime[i] % (60 * 60 * 1000)) / (60 * 1000);
                // Hours are padded to at least two digits, so 2 h 30 min prints "02:30". Larger
                // values widen the hours field, so 150 h 5 min prints "150:05".
                strAllTime[i] = String.format(hours > 999 ? "%04d:%02d" : (hours > 99 ? "%03d:%02d" : "%02d:%02d"), hours, minutes);
            }
        }

        // Each row moves stepX left and stepY down from the one above, so the column leans to
        // follow the printed table. Both steps scale with the card.
        float stepX = 1*mul*scale;
        float stepY = 65 * scale;
        // The first row is placed 225*scale below the top edge of a card whose height is the
        // screen height times scale, centered vertically.
        float label_y = GetScreenHeight()/2 + GetScreenHeight()*scale/2 - 225*scale;
        float label_x = GetScreenWidth()/2 + 20*mul*scale;

        float c = mul;

        Group group = new Group();
        // The whole label group is rotated -3 degrees to line up with the tilted artwork.
        group.setRotation(-3);
        for(int i = 0; i < 2; i++) {
            // With only i = 0 and 1, the running sum puts column 1 exactly 157*mul*scale right of
            // column 0 and 2*scale lower.
            label_x+=i*157*mul*scale;
            label_y-=i*2*scale;
            // CreateLabel (base class) places the text at the computed point with the given font
            // scale; numbers are turned into strings by concatenation with "".
            group.addActor(CreateLabel(st.record[i] + "", label_x, label_y, 0.45f));
            group.addActor(CreateLabel(st.numTurns[i] + "", label_x - stepX, label_y - stepY, 0.45f));
            group.addActor(CreateLabel(strAllTime[i] + "", label_x - 2 * stepX, label_y - 2 * stepY, 0.45f));
            group.addActor(CreateLabel(st.numWinTurns[i] + "", label_x - 3 * stepX, label_y - 3 * stepY, 0.45f));
            group.addActor(CreateLabel(st.percentWin[i] + "", label_x - 4 * stepX, label_y - 4 * stepY, 0.45f));
            group.addActor(CreateLabel(st.numWinMoney[i] + "", label_x - 5 * stepX, label_y - 5 * stepY, 0.45f));
            group.addActor(CreateLabel(st.numLostMoney[i] + "", label_x - 6 * stepX, label_y - 6 * stepY, 0.45f));
            group.addActor(CreateLabel(st.avrRate[i] + "", label_x - 7 * stepX, label_y - 7 * stepY, 0.45f));
            group.addActor(CreateLabel(st.avrWin[i] + "", label_x - 8 * stepX, label_y - 8 * stepY, 0.45f));
        }
        statistic.actorGroup.addActor(group);
    }

    /**
     * Same card frame as the Russian poker layout, but filled with a single blackjack column.
     */
    void InitBlackJackGroup(cGameStat gameStat, Drawable texture){
        Image tableImage = new Image();
        tableImage.setTouchable(Touchable.disabled);
        tableImage.setDrawable(texture);
        tableImage.setSize(GdxGame.SCREEN_WIDTH *0.8f, 682.4f);
        tableImage.setPosition(GdxGame.SCREEN_WIDTH /2,426.5f,Align.center);
        gameStat.actorGroup.addActor(tableImage);
        AddBlackJackStatLabels(gameStat, 0.8f);
        stage.addActor(gameStat.actorGroup);
    }

    /**
     * Single-column casino layout that uses only index 0 of each statistic array, with the same
     * nine rows as the Russian poker table.
     */
    void AddBlackJackStatLabels(cGameStat statistic, float scale) {
        cCasinoStatistic st = (cCasinoStatistic) statistic.stat;

        // Total time in milliseconds; zero or negative keeps the "00:00" default.
        long milisec = st.allTime[0];
        String strAllTime = "00:00";
        if(milisec > 0) {
            long hours = milisec / (60 * 60 * 1000);
            long minutes = (milisec % (60 * 60 * 1000)) / (60 * 1000);

            strAllTime = String.format(hours > 999 ? "%04d:%02d" : (hours > 99 ? "%03d:%02d" : "%02d:%02d"), hours, minutes);
        }

        // Rows step 2*mul*scale left and 69*scale down, with the first row 175*scale below the
        // card's top edge.
        float stepX = 2*mul*scale;
        float stepY = 69 * scale;
        float label_y = GetScreenHeight()/2 + GetScreenHeight()*scale/2 - 175*scale;
        float label_x = GetScreenWidth()/2 + 100*mul*scale;

        float c = mul;

        Group group = new Group();
        group.setRotation(-4);
        // label_y is decremented before each following row, so row n sits n*stepY below the record
        // row and n*stepX to its left.
        group.addActor(CreateLabel(st.record[0] + "", label_x, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(st.numTurns[0] + "", label_x - stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(strAllTime + "", label_x - 2 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(st.numWinTurns[0] + "", label_x - 3 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(st.percentWin[0] + "", label_x - 4 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(st.numWinMoney[0] + "", label_x - 5 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(st.numLostMoney[0] + "", label_x - 6 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(st.avrRate[0] + "", label_x - 7 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(st.avrWin[0] + "", label_x - 8 * stepX, label_y, 0.45f));
        statistic.actorGroup.addActor(group);
    }

    /**
     * Poker-style card: a full-width table image lower on the screen, with four value rows. Used
     * for Hrap, Preferanse, Holdem and Omaha.
     */
    void InitPokerGroup(cGameStat gameStat, Drawable texture){
        Image tableImage = new Image();
        tableImage.setTouchable(Touchable.disabled);
        tableImage.setDrawable(texture);
        // Unlike the 80% cards, this image is full screen width and 853 high, centered at y 306.5.
        tableImage.setSize(GdxGame.SCREEN_WIDTH, 853);
        tableImage.setPosition(GdxGame.SCREEN_WIDTH /2,306.5f,Align.center);
        gameStat.actorGroup.addActor(tableImage);
        AddPokerLabels(gameStat);
        stage.addActor(gameStat.actorGroup);
    }

    /**
     * Writes turns played, total time, money won and money lost into the poker table.
     */
    void AddPokerLabels(cGameStat gameStat) {
        // The cast requires the game's statistic object to be a cStatisticPoker; allTime is read
        // through the base field, since it is the same object.
        cStatisticPoker stat = (cStatisticPoker) gameStat.stat;
        String strAllTime;

        if (gameStat.stat.allTime > 0) {
            long hours = stat.allTime / (60 * 60 * 1000);
            long minutes = (gameStat.stat.allTime % (60 * 60 * 1000)) / (60 * 1000);
            strAllTime = String.format(hours > 999 ? "%04d:%02d" : (hours > 99 ? "%03d:%02d" : "%02d:%02d"), hours, minutes);
        } else
            strAllTime = "00:00";

        // Rows shift 3*mul left each, with vertical spacing of one 12.3th of the screen height.
        float stepX = 3 * mul;

        // For example, a screen height of 861 gives a row spacing of 861 / 12.3 = 70.
        float stepY = GetScreenHeight()/12.3f;

        float label_y = GetScreenHeight()/2 + 82*mul;
        float label_x = GetScreenWidth()/2 + 120*mul;

        Group group = new Group();
        group.addActor(CreateLabel(stat.numTurns + "", label_x, label_y, 0.5f));
        label_y -= stepY;
        group.addActor(CreateLabel(strAllTime, label_x - 1 * stepX, label_y, 0.5f));
        label_y -= stepY;
        group.addActor(CreateLabel(stat.winMoney + "", label_x - 2*stepX, label_y, 0.5f));
        label_y -= stepY;
        group.addActor(CreateLabel(stat.lostMoney + "", label_x - 3*stepX, label_y, 0.5f));
        group.setRotation(-4);
        gameStat.actorGroup.addActor(group);
    }

    /**
     * Generic table used by most card and board games: a tinted shared table image, four value
     * rows, row captions and the game title.
     */
    void InitSimpleGroup(cGameStat gameStat, String gameTitle){
        Image tableImage = new Image();
        tableImage.setDrawable(statSimpleTable);
        tableImage.setSize(GdxGame.SCREEN_WIDTH, 853);
        tableImage.setPosition(GdxGame.SCREEN_WIDTH/2,326.5f,Align.center);
        // Multiplies the texture colour by (1, 0.9, 0.9), slightly reducing green and blue so the
        // table reads warmer.
        tableImage.setColor(1, 0.9f, 0.9f, 1);
        tableImage.setTouchable(Touchable.disabled);
        gameStat.actorGroup.addActor(tableImage);

        AddSimpleStatLabels(gameStat, gameTitle);
        stage.addActor(gameStat.actorGroup);
    }

    /**
     * Switches tab. It hides the current game and shows the first registered game of the new tab
     * in ordinal order. If no entry matches, curStat keeps the previous, now hidden, group.
     */
    void OnChangeTypeGame(int type){
        currentGamesType = type;
        backGroundImage.setDrawable(backTexture[type]);
        curStat.actorGroup.setVisible(false);
        // The scan starts at index 0, so the chosen game can differ from the fixed starting game
        // that InitStatisticGroups picks for the same tab.
        for(int i = 0; i < stat.length; i++){
            if(stat[i] != null && stat[i].gameType == currentGamesType){
                curStat = stat[i];
                curStat.actorGroup.setVisible(true);
                break;
            }
        }
    }

    /**
     * Moves to the next game of the current tab, wrapping past the end of the array. Null slots
     * and games of other tabs are skipped.
     */
    void OnClickNext(){
        curStat.actorGroup.setVisible(false);
        // Starts from the current game's slot; each pass of the loop advances one slot before
        // testing.
        int i = curStat.gameCode.ordinal()-1;
        // At most stat.length steps, so the last slot tested is the current one itself. A tab with
        // one game therefore re-shows that game instead of leaving nothing visible.
        for(int j = 0; j < stat.length; j++){
            i++;
            // Wraps to the start. For example, with 40 slots, moving from slot 39 tests slot 0
            // next.
            if(i >= stat.length) i=0;
            if(stat[i] == null || stat[i].gameType!=currentGamesType)
                continue;
            curStat = stat[i];
            curStat.actorGroup.setVisible(true);
            break;
        }
    }

    /**
     * Mirror of OnClickNext that walks backwards through the slots.
     */
    void OnClickPrev(){
        curStat.actorGroup.setVisible(false);
        int i = curStat.gameCode.ordinal()-1;
        for(int j = 0; j < stat.length; j++){
            i--;
            // Wraps to the last slot, so moving back from slot 0 tests slot stat.length - 1.
            if(i < 0) i=stat.length-1;
            if(stat[i] == null || stat[i].gameType!=currentGamesType)
                continue;
            curStat = stat[i];
            curStat.actorGroup.setVisible(true);
            break;
        }
    }

    /**
     * Adds the four value rows (games, time, wins, percent), the centered title and the four
     * left-aligned captions to one group, rotated to match the table art.
     */
    void AddSimpleStatLabels(cGameStat gameStat, String gameTitle){
        String strAllTime;

        // Total play time in milliseconds, formatted as hours:minutes; zero or less shows "00:00".
        if (gameStat.stat.allTime > 0) {
            long hours = gameStat.stat.allTime / (60 * 60 * 1000);
            long minutes = (gameStat.stat.allTime % (60 * 60 * 1000)) / (60 * 1000);
            strAllTime = String.format(hours > 999 ? "%04d:%02d" : (hours > 99 ? "%03d:%02d" : "%02d:%02d"), hours, minutes);
        } else
            strAllTime = "00:00";

        // Values form a column leaning 3*mul left per row, spaced 45.9*mul apart, starting 124*mul
        // + 100 below the screen top.
        float stepX = 3*mul;
        float stepY = 45.9f*mul;

        float label_y = GetScreenHeight()-124*mul - 100;
        float label_x = GetScreenWidth()/2 + 120*mul;

        float c = mul;

        Group group = new Group();
        // Percent is printed as stored with a "%" suffix; all values come straight from the
        // statistic fields.
        group.addActor(CreateLabel(gameStat.stat.numGames + "", label_x, label_y, 0.47f));
        label_y -= stepY;
        group.addActor(CreateLabel(strAllTime, label_x - 1 * stepX, label_y, 0.47f));
        label_y -= stepY;
        group.addActor(CreateLabel(gameStat.stat.numWin + "", label_x - 2*stepX, label_y, 0.47f));
        label_y -= stepY;
        group.addActor(CreateLabel(gameStat.stat.percentWin + "%", label_x - 3*stepX, label_y, 0.47f));

        // The caption column starts 262*mul left of center and a little lower than the value
        // column, and reuses the same row steps.
        label_y = GetScreenHeight()-150*mul-58;
        label_x = GetScreenWidth() / 2 - 262 * mul;

        // The title is centered horizontally, one 3.2th of the screen height above the center.
        group.addActor(CreateLabel(gameTitle, GetScreenWidth()/2, GetScreenHeight()/2 + GetScreenHeight()/3.2f , 1.0f));

        group.addActor(CreateLabel(strNumGames, label_x, label_y, 0.47f, Align.left));
        label_y -= stepY;
        // this.strAllTime is the localized caption field, not the local formatted time of the same
        // name.
        group.addActor(CreateLabel(this.strAllTime, label_x - 1 * stepX, label_y, 0.47f, Align.left));
        label_y -= stepY;
        group.addActor(CreateLabel(strNumWin, label_x-2*stepX, label_y, 0.47f, Align.left));
        label_y -= stepY;
        group.addActor(CreateLabel(strPercentWin, label_x-3*stepX, label_y, 0.47f, Align.left));

        // Rotation applies to the whole group, titles included, matching the -4 degree tilt of the
        // table art.
        group.setRotation(-4);

        gameStat.actorGroup.addActor(group);
    }

    /**
     * Leaves this screen by installing a new main menu screen; used by the back key, the back
     * arrow and OnBackPressed.
     */
    void CloseScreen(){
        gdxGame.setScreen(new cMenuScreen(gdxGame));
    }

    /**
     * Loads the shared table sheet and each game's localized card. Language 1 appends "Ukr",
     * language 2 appends "Eng", and any other value uses the unsuffixed file.
     */
    void LoadStatDrawable(){
        statSimpleTable   = CreateDrawable("stat/statisticSimpleTable.png", 0, 0, 1024, (int)(1024/GdxGame.screenAspect));

        String language = "";
        // The suffix goes just before ".png", so language 2 loads, for example,
        // "stat/statisticKlondikeEng.png".
        if (gdxGame.settings.language == 1) {
            language = "Ukr";
        } else if (gdxGame.settings.language == 2) {
            language = "Eng";
        }

        // Every per-game card uses the same 1024 by 570 region of its image.
        statKlondikeTexture   = CreateDrawable("stat/statisticKlondike" + language + ".png", 0, 0, 1024, 570);
        statPiramidTexture    = CreateDrawable("stat/statisticPiramid" + language + ".png", 0, 0, 1024, 570);
        statSpiderTexture     = CreateDrawable("stat/statisticSpider" + language + ".png", 0, 0, 1024, 570);
        statFreeCellTexture   = CreateDrawable("stat/statisticFreeCell" + language + ".png", 0, 0, 1024, 570);
        statStalactitesTexture= CreateDrawable("stat/statisticStalactites" + language + ".png", 0, 0, 1024, 570);
        statScorpioTexture    = CreateDrawable("stat/statisticScorpio" + language + ".png", 0, 0, 1024, 570);
        statYukonTexture      = CreateDrawable("stat/statisticYukon" + language + ".png", 0, 0, 1024, 570);
        statRusPokerTexture   = CreateDrawable("stat/statisticRusPoker" + language + ".png", 0, 0, 1024, 570);
        statBlackJackTexture  = CreateDrawable("stat/statisticBlackJack" + language + ".png", 0, 0, 1024, 570);
        statHoldemTexture     = CreateDrawable("stat/statisticHoldem" + language + ".png", 0, 0, 1024, 570);
        statOmahaTexture      = CreateDrawable("stat/statisticOmaha" + language + ".png", 0, 0, 1024, 570);
        statHrapTexture       = CreateDrawable("stat/statisticHrap" + language + ".png", 0, 0, 1024, 570);
        statPreferanseTexture = CreateDrawable("stat/statisticPreferanse" + language + ".png", 0, 0, 1024, 570);
    }


    /**
     * Single-column solitaire card at 80% of the screen width; the labels come from
     * AddSolitaireOneStatLabels.
     */
    void InitSolitaireOne(cGameStat gameStat, Drawable texture){
        Image tableImage = new Image();
        tableImage.setTouchable(Touchable.disabled);
        tableImage.setDrawable(texture);
        tableImage.setSize(GdxGame.SCREEN_WIDTH *0.8f, 682.4f);
        tableImage.setPosition(GdxGame.SCREEN_WIDTH /2,426.5f,Align.center);
        gameStat.actorGroup.addActor(tableImage);
        AddSolitaireOneStatLabels(gameStat, 0.8f);
        stage.addActor(gameStat.actorGroup);
    }

    /**
     * Fills the single-column solitaire table from index 0 of each array: record, games started,
     * total time, wins, percent, average winning time, average undos and average hints.
     */
    void AddSolitaireOneStatLabels(cGameStat gameStat, float scale) {
        cSolitaireStatistic statistic = (cSolitaireStatistic) gameStat.stat;

        // Total time counts both won and lost games.
        long milisec = statistic.allWinTimeGames[0] + statistic.allLostTimeGames[0];
        String strAllTime = "00:00";
        if(milisec > 0) {
            long hours = milisec / (60 * 60 * 1000);
            long minutes = (milisec % (60 * 60 * 1000)) / (60 * 1000);

            strAllTime = String.format(hours > 999 ? "%04d:%02d" : (hours > 99 ? "%03d:%02d" : "%02d:%02d"), hours, minutes);
        }

        // Average winning time is total winning time over wins. For example, 600,000 ms over 4
        // wins gives 150,000 ms, which prints "00:02:30". With no wins the division is skipped to
        // avoid dividing by zero.
        milisec = statistic.allWinTimeGames[0];
        if(statistic.numGamesWin[0] > 0)
            milisec /= statistic.numGamesWin[0];

        String strAvrTime = "00:00:00";
        if(milisec>0) {
            // Formats the value as hours:minutes:seconds, each padded to two digits.
            strAvrTime = String.format("%02d:%02d:%02d", milisec / (60 * 60 * 1000), (milisec % (60 * 60 * 1000)) / (60 * 1000), (milisec % (60*1000)) / 1000 );
        }

        // stepX is zero, so this column is straight rather than leaning.
        float stepX = 0*mul*scale;
        float stepY = 75 * scale;

        float label_y = GetScreenHeight()/2 + GetScreenHeight()*scale/2 - 138*scale;
        float label_x = GetScreenWidth()/2 + 93*mul*scale;

        float c = mul;

        Group group = new Group();
        group.setRotation(-4);
        group.addActor(CreateLabel(statistic.record[0] + "", label_x, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(statistic.numGamesStarted[0] + "", label_x - stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(strAllTime + "", label_x - 2 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(statistic.numGamesWin[0] + "", label_x - 3 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(statistic.percentWin[0] + "", label_x - 4 * stepX, label_y, 0.45f));
        // Skips one row position; the value rows below line up with rows 6 to 8 of the table art.
        label_y -= stepY*2;
        // The average time is drawn at a smaller scale (0.9 of 0.45) so the longer hh:mm:ss text
        // fits.
        group.addActor(CreateLabel(strAvrTime + "", label_x - 6 * stepX, label_y, 0.40499997f));
        label_y -= stepY;
        group.addActor(CreateLabel(statistic.avrUndoInWinGame[0] + "", label_x - 7 * stepX, label_y, 0.45f));
        label_y -= stepY;
        group.addActor(CreateLabel(statistic.avrHintInWinGame[0] + "", label_x - 8 * stepX, label_y, 0.45f));
        gameStat.actorGroup.addActor(group);
    }

    /**
     * Two-column solitaire card (used by Klondike and Pyramid); it uses the same frame as the
     * single-column card.
     */
    void InitSolitaireTwo(cGameStat gameStat, Drawable texture){
        Image tableImage = new Image();
        tableImage.setTouchable(Touchable.disabled);
        tableImage.setDrawable(texture);
        tableImage.setSize(GdxGame.SCREEN_WIDTH *0.8f, 682.4f);
        tableImage.setPosition(GdxGame.SCREEN_WIDTH /2,426.5f,Align.center);
        gameStat.actorGroup.addActor(tableImage);
        AddSolitaireTwoStatLabels(gameStat, 0.8f);
        stage.addActor(gameStat.actorGroup);
    }

    /**
     * Same rows as the single-column solitaire table, computed for indices 0 and 1 of each array.
     */
    void AddSolitaireTwoStatLabels(cGameStat gameStat, float scale) {
        cSolitaireStatistic statistic = (cSolitaireStatistic) gameStat.stat;

        String strAllTime[] = {"00:00","00:00"};
        String strAvrTime[] = {"00:00:00","00:00:00"};
        long milisec;

        // Both strings are computed per column. A column with no time or no wins keeps its zero
        // default.
        for(int i = 0; i < 2; i++) {
            milisec = statistic.allWinTimeGames[i] + statistic.allLostTimeGames[i];
            if (milisec > 0) {
                long hours = milisec / (60 * 60 * 1000);
                long minutes = (milisec % (60 * 60 * 1000)) / (60 * 1000);
                strAllTime[i] = String.format(hours > 999 ? "%04d:%02d" : (hours > 99 ? "%03d:%02d" : "%02d:%02d"), hours, minutes);
            }

            // The division only happens when there is at least one win; otherwise a non-positive
            // total keeps "00:00:00".
            milisec = statistic.allWinTimeGames[i];
            if (statistic.numGamesWin[i] > 0)
                milisec /= statistic.numGamesWin[i];
            if (milisec > 0) {
                strAvrTime[i] = String.format("%02d:%02d:%02d", milisec / (60 * 60 * 1000), (milisec % (60 * 60 * 1000)) / (60 * 1000), (milisec % (60 * 1000)) / 1000);
            }
        }

        float stepX = 1*mul*scale;
        float stepY = 66 * scale;

        float label_y = GetScreenHeight()/2 + GetScreenHeight()*scale/2 - 211*scale;
        float label_x = GetScreenWidth()/2 + 33*mul*scale;

        float c = mul;

        Group group = new Group();
        group.setRotation(-3);
        // Index 5 is never used for a row offset, leaving the same one-row gap as the
        // single-column layout.
        for(int i = 0; i < 2; i++) {
            // With only two passes, column 1 ends up 172*mul*scale right of column 0 and 1*scale
            // lower.
            label_x+=i*172*mul*scale;
            label_y-=i*1*scale;
            group.addActor(CreateLabel(statistic.record[i] + "", label_x, label_y, 0.45f));
            group.addActor(CreateLabel(statistic.numGamesStarted[i] + "", label_x - stepX, label_y - stepY, 0.45f));
            group.addActor(CreateLabel(strAllTime[i] + "", label_x - 2 * stepX, label_y - 2 * stepY, 0.45f));
            group.addActor(CreateLabel(statistic.numGamesWin[i] + "", label_x - 3 * stepX, label_y - 3 * stepY, 0.45f));
            group.addActor(CreateLabel(statistic.percentWin[i] + "", label_x - 4 * stepX, label_y - 4 * stepY, 0.45f));
            group.addActor(CreateLabel(strAvrTime[i] + "", label_x - 6 * stepX, label_y - 6 * stepY, 0.45f));
            group.addActor(CreateLabel(statistic.avrUndoInWinGame[i] + "", label_x - 7 * stepX, label_y - 7 * stepY, 0.45f));
            group.addActor(CreateLabel(statistic.avrHintInWinGame[i] + "", label_x - 8 * stepX, label_y - 8 * stepY, 0.45f));
        }
        gameStat.actorGroup.addActor(group);
    }

    /**
     * Three-column solitaire card, used for Spider; the frame sits 30 units lower than the other
     * solitaire cards.
     */
    void InitSolitaireThree(cGameStat gameStat, Drawable texture){
        Image tableImage = new Image();
        tableImage.setTouchable(Touchable.disabled);
        tableImage.setDrawable(texture);
        tableImage.setSize(GdxGame.SCREEN_WIDTH *0.8f, 682.4f);
        // Centered at y 396.5 instead of 426.5, which is why the label start below is measured
        // further down.
        tableImage.setPosition(GdxGame.SCREEN_WIDTH /2,396.5f,Align.center);
        gameStat.actorGroup.addActor(tableImage);
        AddSolitaireThreeStatLabels(gameStat, 0.8f);
        stage.addActor(gameStat.actorGroup);
    }

    /**
     * Computes the solitaire rows for indices 0..2; the statistic arrays must have at least three
     * entries.
     */
    void AddSolitaireThreeStatLabels(cGameStat gameStat, float scale) {
        cSolitaireStatistic statistic = (cSolitaireStatistic) gameStat.stat;

        String strAllTime[] = {"00:00","00:00","00:00"};
        String strAvrTime[] = {"00:00:00","00:00:00","00:00:00"};
        long milisec;

        // Per-column total time and average winning time, following the same rules as the
        // two-column variant.
        for(int i = 0; i < 3; i++) {
            milisec = statistic.allWinTimeGames[i] + statistic.allLostTimeGames[i];
            if (milisec > 0) {
                long hours = milisec / (60 * 60 * 1000);
                long minutes = (milisec % (60 * 60 * 1000)) / (60 * 1000);
                strAllTime[i] = String.format(hours > 999 ? "%04d:%02d" : (hours > 99 ? "%03d:%02d" : "%02d:%02d"), hours, minutes);
            }

            milisec = statistic.allWinTimeGames[i];
            if (statistic.numGamesWin[i] > 0)
                milisec /= statistic.numGamesWin[i];
            if (milisec > 0) {
                strAvrTime[i] = String.format("%02d:%02d:%02d", milisec / (60 * 60 * 1000), (milisec % (60 * 60 * 1000)) / (60 * 1000), (milisec % (60 * 1000)) / 1000);
            }
        }

        // Zero horizontal step: each of the three columns is vertical.
        float stepX = 0*scale*mul;
        float stepY = 67 * scale;

        float label_y = GetScreenHeight()/2 + GetScreenHeight()*scale/2 - 272*scale;
        float label_x = GetScreenWidth()/2 - 45*scale*mul;

        float c = mul;

        Group group = new Group();
        // Tilted only -2 degrees, less than the other cards.
        group.setRotation(-2);
        for(int i = 0; i < 3; i++) {
            // each column is offset from the first one, not from the previous one
            float column_x = i*132*scale*mul + label_x;
            float column_y = label_y - i*1*scale;
            group.addActor(CreateLabel(statistic.record[i] + "", column_x, column_y, 0.45f));
            group.addActor(CreateLabel(statistic.numGamesStarted[i] + "", column_x - stepX, column_y - stepY, 0.45f));
            group.addActor(CreateLabel(strAllTime[i] + "", column_x - 2 * stepX, column_y - 2 * stepY, 0.40499997f));
            group.addActor(CreateLabel(statistic.numGamesWin[i] + "", column_x - 3 * stepX, column_y - 3 * stepY, 0.45f));
            group.addActor(CreateLabel(statistic.percentWin[i] + "", column_x - 4 * stepX, column_y - 4 * stepY, 0.45f));
            group.addActor(CreateLabel(strAvrTime[i] + "", column_x - 6 * stepX, column_y - 6 * stepY, 0.315f));
            group.addActor(CreateLabel(statistic.avrUndoInWinGame[i] + "", column_x - 7 * stepX, column_y - 7 * stepY, 0.45f));
            group.addActor(CreateLabel(statistic.avrHintInWinGame[i] + "", column_x - 8 * stepX, column_y - 8 * stepY, 0.45f));
        }
        gameStat.actorGroup.addActor(group);
    }

    /**
     * Holds one game's display entry: tab id, game code, loaded statistic, and the actor group
     * holding its table.
     */
    static class cGameStat{
        /**
         * Tab the game belongs to, compared with currentGamesType during navigation.
         */
        int gameType;
        cSettings.GAME_TYPE gameCode;
        cStatistic stat;
        /**
         * The game's table actors. The group is added to the stage by the layout builders, and its
         * visibility marks the shown game.
         */
        Group actorGroup;

        /**
         * Groups start hidden, so building every table leaves nothing visible until curStat is
         * chosen.
         */
        cGameStat(){
            actorGroup = new Group();
            actorGroup.setVisible(false);
        }
    }

}
