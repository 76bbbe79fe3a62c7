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

public class cGamesCheckScreen extends cBaseScreen {

     /**
      * Indexed by settings.language, so each array needs three entries in the same language order.
      * On iOS the constructor replaces popular and casino, and because they are static the new
      * titles stay for every later instance.
      */
     static String []popular = {"Популярные","Популярнi","Popular"};
     static String []casino = {"Азартные","Азартні","Gambling"};
     static String []solitaire = {"Пасьянсы","Пасьянси","Solitaires"};
     static String []tables = {"Настольные","Настільні","Board games"};

     boolean waitClients = false;
     int numClients = 0;
     Object lastCreateGameMessage;
     cSettings.GAME_TYPE lastCreateGameType;
     String ipStr;

     cBaseHelpList helpList;

     VariantAndAgreedsCreator settingsAgreeds;
     int currentGamesType;

     Vector2[] azartGamesPos;
     Vector2[] popularGamesPos;
     Vector2[] solitaireGamesPos;
     Vector2[] tablesGamesPos;

     Image backGroundImage;
     Drawable[] backTexture;
     String[] playersNames;

     float iconSize = 58;
     cSettings.GAME_TYPE activeOnlineCreateGame = cSettings.GAME_TYPE.ALL;
     boolean videoLoaded = false;
     boolean onlineCheck;

     class videoPrice extends IActivityRequestHandler.videoPriceGetterBase
    {
        @Override
        public void GetPrice(String s, int type)
        {
            // Each granted price uses up the loaded video and resets the trial to 4 games.
            videoLoaded = false;
            if(gdxGame!=null && gdxGame.settings!=null) {
                gdxGame.settings.numTryGames = 4;
                gdxGame.FirebaseLog("try_pack",false,false);
            }
        }

        @Override
        public void VideoLoaded()
        {
            videoLoaded = true;
        }
    }

    cSimpleDialog tryPackDialog;
    cSimpleDialog ipErrorDialog;
    cSimpleDialog waitDialog;

    float mulIcon;

    final int POPULAR = 0;
    final int CASINO = 1;
    final int SOLITAIRE = 2;
    final int BOARD = 3;

    cSimpleDialog select2x2Dialog;

    public Group []iconsGroup;

    boolean needUpdateTryCards = false;


    public cGamesCheckScreen(GdxGame game){
        super(game);

        // During the first four launches, no full-screen ad is shown at start.
        if(game.numStartGame<5)
            game.showFullScreenAtStartGame = false;

        if(Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            popular = new String[]{"Карточные", "Карткові", "Card"};
            casino = new String[]{"Карточные 2", "Карткові 2", "Card 2"};
        }
        gdxGame.internetViewForeignGame = false;
        gdxGame.videoPriceGetter = new videoPrice();
        gdxGame.CheckVideoLoaded();
        gdxGame.settings.loadAgreeds();
        // A reward video is only needed while a trial face or back is set (a value of 0 or more).
        if(gdxGame.settings.tryFaceCards>=0 || gdxGame.settings.tryBackCards>=0)
        {
            // videoLoaded is read straight after CheckVideoLoaded. It is true here only if
            // VideoLoaded has already run by then.
            if(!videoLoaded)
                gdxGame.LoadRewardVideo();
            else{
                // The video is loaded but no trial games are left, so LoadResources will offer the
                // try-pack dialog.
                if(gdxGame.settings.numTryGames<=0)
                    needUpdateTryCards = true;
            }
        }

        gdxGame.SetAutoCachBanner(true);
        GdxGame.visualCardHint = game.settings.visualCardHint;
        gdxGame.ShowBannerBottom();
        gdxGame.settings.internetServerGame = false;
        gdxGame.settings.internetGame = false;

        onlineCheck = game.settings.onlineCreateGame;
    }

    @Override
    public void LoadResources()
    {
        Group gamesGroup = new Group();

        settingsAgreeds = new VariantAndAgreedsCreator(gdxGame,null);

        stage.addActor(gamesGroup);

        // Layout is designed for a width of 1024. For example, a width of 2048 gives 2.0, so the
        // first tab label is centred at x = 340.
        float mulScr = GetScreenWidth()/1024.0f;

        super.LoadResources();

        // The height keeps the screen aspect. For example, an aspect of 1.6 gives 1024/1.6 = 640
        // rows.
        final Image img = CreateImage("backgrounds/gamesCheckPopular.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        img.setSize(GdxGame.SCREEN_WIDTH,853);
        stage.addActor(img);

        // This must be in 0..3 to index backTexture, with the same order as POPULAR..BOARD.
        currentGamesType = gdxGame.settings.gamesScreen;

        backTexture = new Drawable[4];
        backTexture[0] = CreateDrawable("backgrounds/gamesCheckPopular.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[1] = CreateDrawable("backgrounds/gamesCheckCasino.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[2] = CreateDrawable("backgrounds/gamesCheckSolitares.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));
        backTexture[3] = CreateDrawable("backgrounds/gamesCheckTables.jpg",0,0,1024,(int)(1024/GdxGame.screenAspect));

        backGroundImage = new Image();
        backGroundImage.setDrawable(backTexture[currentGamesType]);
        backGroundImage.setSize(GdxGame.SCREEN_WIDTH,853);

        stage.addActor(backGroundImage);

        InitGameTypeLabel(popular[gdxGame.settings.language],POPULAR,170*mulScr,GetScreenHeight()-27*mulScr);
        InitGameTypeLabel(casino[gdxGame.settings.language],CASINO,400*mulScr,GetScreenHeight()-28*mulScr);
        InitGameTypeLabel(solitaire[gdxGame.settings.language],SOLITAIRE,620*mulScr,GetScreenHeight()-30*mulScr);
        InitGameTypeLabel(tables[gdxGame.settings.language],BOARD,845*mulScr,GetScreenHeight()-32*mulScr);

        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {

                // Keys already handled by an actor are skipped. stop() and returning true keep
                // BACK from being processed twice.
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
        SetImageBounds(backArrow,110*mulScr,h/2+5*mulScr+120,150*mulScr,h,Align.center);
        backArrow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnBackPressed();
            }
        });
        stage.addActor(backArrow);


        InitGameIcons();

        InitIPErrorDialog();

        InitWaitDialog();
        Init2x2SelectDialog();

        final Image helpButton = CreateImage("universal/helpButton.png");
        float helpButtonSize = 110;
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
        // The first +10 starts the swing. Each cycle of -20 then +20 then keeps the button between
        // -10 and +10 degrees.
        SequenceAction action = Actions.sequence();
        action.addAction(Actions.rotateBy(-20,1));
        action.addAction(Actions.rotateBy(20,1));
        helpButton.addAction(Actions.forever(action));


        stage.addActor(helpButton);

        // The flag is set only in the constructor. The try-pack dialog is therefore built only
        // when it will be shown right away.
        if(needUpdateTryCards) {
            CreateTryPackDialog();
            ShowTryCardsMessage();
        }

        if(gdxGame.showGamesCheckHelp)
            ShowHelp();
    }

    void InitIPErrorDialog()
    {
        String s1 = new String[]{"Ошибка","Помилка","Error"}[gdxGame.settings.language];
        String s2 = new String[]{"Не возможно определить IP","Неможливо визначити IP","Cannot determine IP"}[gdxGame.settings.language];
        String s3 = new String[]{"проверьте, включен ли Wifi","перевірте, чи включений Wifi","check if wifi is on"}[gdxGame.settings.language];

        ipErrorDialog = new cSimpleDialog(this,s1,Color.RED,1.3f,0,0,s2,textColor,1f,0,-10,s3,Color.BLACK,0.7f,0,0);
        ipErrorDialog.AddButton("OK");

        stage.addActor(ipErrorDialog);
    }

    void Init2x2SelectDialog()
    {
        String s1 = new String[]{"2x2 против компьютера?","2x2 проти комп'ютера?","2x2 against the computer?"}[gdxGame.settings.language];

        select2x2Dialog = new cSimpleDialog(this,s1,textColor);

        select2x2Dialog.AddButton("OK", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The choice is stored even without a server. The screen changes only when
                // netServer exists.
                gdxGame.settings.humansVSbots2x2 = true;

                if(gdxGame.netServer!=null) {
                    // The 2x2 mode message is sent ahead of the stored create message.
                    gdxGame.netServer.SendObjectToAll(new cSocketMessage.g2x2HumanVSbot());
                    gdxGame.netServer.SendObjectToAll(lastCreateGameMessage);

                    // Only the "OK" path swaps the names in slots 1 and 2. playersNames needs at
                    // least three entries here.
                    String storeNick = playersNames[1];
                    playersNames[1] = playersNames[2];
                    playersNames[2] = storeNick;

                    // For any game type not listed, the dialog closes and the screen does not
                    // change.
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
        String s2 = new String[]{"Нет","Нi","No"}[gdxGame.settings.language];

        select2x2Dialog.AddButton(s2, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The players keep their order, and only the create message is sent.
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

    void InitWaitDialog(){

        String s3 = new String[]{"убедитесь, что все подключены к одной точке доступа","переконайтеся, що всі підключені до однієї точки доступу","make sure everyone is connected to the same access point"}[gdxGame.settings.language];

        // The old dialog is removed before a new one is built, so only one wait dialog is ever on
        // the stage.
        if(waitDialog!=null) waitDialog.remove();
        // The Wi-Fi layout adds a hint about sharing one access point.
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

                // When clients are already connected, a fresh wait dialog replaces this one before
                // the network is reset.
                if(gdxGame.netServer!=null && gdxGame.netServer.GetNumClients()>0){
                    InitWaitDialog();
                }
                waitClients = false;
                gdxGame.ResetNetwork();
                // The server is cleared after the reset, so the 2x2 dialog buttons do nothing
                // until a new server is created.
                gdxGame.netServer = null;
            }
        },false,1.5f);

        stage.addActor(waitDialog);
    }

    void CloseScreen()
    {
        // onlineCheck was captured when the screen was created, so later changes to
        // onlineCreateGame do not affect where back leads.
        if(onlineCheck){
            gdxGame.setScreen(new cOnlineScreen(gdxGame));
        }
        else
            gdxGame.setScreen(new cMenuScreen(gdxGame));
    }

    @Override
    public void render(float delta){
        super.render(delta);

        // Clients are polled every frame, but only while the wait is active.
        if(waitClients)
            WaitClients(delta);
    }

    @Override
    public boolean OnBackPressed()
    {
        // The base screen gets first claim on back, for example to close its own dialogs.
        if(super.OnBackPressed()) return true;

        // The help list closes only when it is visible on this stage. Otherwise back leaves the
        // screen.
        if(helpList!=null && helpList.isVisible() && helpList.getStage()==stage)
        {
            helpList.OnCloseDialog();
            helpList.hide();
            return true;
        }

        CloseScreen();

        return true;
    }

    void InitGameTypeLabel(final String text, final int type, float x, final float y){
        final Label.LabelStyle labelStyle = new Label.LabelStyle(gdxGame.segoeFont, Color.BLACK);

        final Group group = new Group();

        final Label label = new Label(text, labelStyle);
        // The size uses mul from the base screen, while the position passed in is already scaled
        // by mulScr.
        label.setSize(mul*190,mul*70);
        label.setFontScale(0.55f);
        label.setPosition(x,y,Align.center);

        label.setAlignment(Align.center);

        label.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping the tab that is already selected does nothing.
                if(type!=currentGamesType) {
                    OnChangeTypeGame(type);
                }
            }
        });

        group.addActor(label);
        group.setOrigin(Align.center);
        // The whole tab is tilted by one degree around its centre.
        group.setRotation(-1);
        stage.addActor(group);
    }}
