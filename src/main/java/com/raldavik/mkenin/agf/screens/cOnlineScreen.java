/*
 * Runs the online-play entry screen. It shows a background image with a hit area for internet
 * play, create and join buttons for local play, and overlay groups for sign-in, protocol choice
 * and nickname registration. Click handlers start connections on worker threads. Those threads
 * report back through shared fields such as needSetInternetScreen and waitServerAnswer, and
 * through gdxGame.netClient. Each frame, update polls netClient: CheckMessage handles server login
 * replies, and in local-client mode it waits for the host's answers and a start-game message, then
 * stores the agreed rules and opens that game's screen. LoadResources builds the buttons before
 * the texts and overlays that refer to them.
 */
package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.IActivityRequestHandler;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.CheckersAgreed;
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
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.allGames.gameScreens.FurtScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.RummyScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.backgammon.BackgammonScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.deberc.DebercScreen;
import com.raldavik.mkenin.agf.gameScreens.c1000Screen;
import com.raldavik.mkenin.agf.gameScreens.c101GameScreen;
import com.raldavik.mkenin.agf.gameScreens.c21Screen;
import com.raldavik.mkenin.agf.gameScreens.cBuraScreen;
import com.raldavik.mkenin.agf.gameScreens.cMinelorScreen;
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
import com.raldavik.mkenin.agf.gameScreens.cSeaBattleScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireKlondikeScreen;
import com.raldavik.mkenin.agf.gameScreens.cTercScreen;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cUgolkiScreen;
import com.raldavik.mkenin.agf.gamedev.OverlapTester;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.graph.HelpArrows;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.network.cNetworkClient;
import com.raldavik.mkenin.agf.network.cWifiClient;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

public class cOnlineScreen extends cBaseScreen
{
    /**
     * Static, so a value chosen by the constructor carries over to later instances of this screen.
     * OnClickFreeGame and ConnectToServer open their sockets to this address on port 9100.
     */
    public static String serverIP = "203.0.113.1";
    public static String serverIPglobalNew = "203.0.113.1";
    public static String serverIPlocal = "192.168.14.25";

    /**
     * Vertical shift used on wide screens. InitDefaults sets it to 35 when the aspect ratio
     * exceeds 1.8 and leaves it at 0 otherwise. Positions of the internet hit area, the buttons,
     * the info text and the Bluetooth icon all add a multiple of it.
     */
    float addY = 0;
    Vector2 internetButPos;
    Vector2 internetButSize;
    /**
     * Hit area, in the background image's local coordinates, that starts an internet login when
     * clicked. It is built from internetButPos and internetButSize in InitDefaults.
     */
    cGameRectangle internetRect;

    Image btBut;
    Image createBut;
    Image joinBut;

    /**
     * Whether the login token returned by the server should be stored. It is toggled by the
     * "remember account" box, forced to true for a token login, and cleared when a token login is
     * rejected. CheckMessage reads it to decide between saving the token and saving 0.
     */
    boolean saveAccount = false;
    /**
     * True while this device acts as a local-network client of another player's room. While it is
     * set, update watches netClient for loss of connection and for the host's messages.
     */
    boolean isClient = false;

    /**
     * Resets per-session flags on the shared game object before any resources are built. This
     * makes the screen start in plain (not spectating, server id 0) mode.
     */
    public cOnlineScreen(GdxGame gdxGame)
    {
        super(gdxGame);

        gdxGame.internetViewForeignGame = false;
        gdxGame.SetAutoCachBanner(true);
        gdxGame.settings.internetServerID = 0;

        gdxGame.LoadBestSmiles(0);

        gdxGame.LoadBestStikers(0);

        GdxGame.visualCardHint = gdxGame.settings.visualCardHint;

        // Overrides the static default server address only when the game object holds a string
        // longer than 5 characters. Shorter or empty values keep the current address.
        if (gdxGame.serverIP.length() > 5)
            serverIP = gdxGame.serverIP;

        gdxGame.ShowBanner();
    }

    @Override
    public void render(float delta)
    {
        // Drawing happens before update, so a screen switch requested by update takes effect after
        // this frame has been rendered.
        super.render(delta);

        update(delta);
    }

    @Override
    public boolean OnBackPressed()
    {
        // The base screen gets the first chance to consume the back action, for example to close
        // something it owns. Only if it declines does the screen go back to the menu.
        if(super.OnBackPressed())
            return true;

        gdxGame.setScreen(new cMenuScreen(gdxGame));

        return true;
    }



    /**
     * Builds the three caption images from a per-language atlas: language 0 and 1 have their own
     * sheets, and any other value falls back to the English sheet. It places the two button
     * captions over createBut and joinBut, so it must run after InitCreateButton and
     * InitJoinButton.
     */
    private void LoadTexts()
    {
        Image info, text, subText;
        if(gdxGame.settings.language == 0)
        {
            info = CreateImage("onlineRes/networkTextRus.png", 0, 0, 858, 128);
            text = CreateImage("onlineRes/networkTextRus.png", 0, 133, 524, 120);
            subText = CreateImage("onlineRes/networkTextRus.png", 0, 269, 960, 120);
        }else
        if(gdxGame.settings.language == 1)
        {
            info = CreateImage("onlineRes/networkTextUkr.png", 0, 0, 927, 128);
            text = CreateImage("onlineRes/networkTextUkr.png", 0, 132, 607, 128);
            subText = CreateImage("onlineRes/networkTextUkr.png", 0, 264, 932, 124);
        }
        else
        {
            info = CreateImage("onlineRes/networkTextEng.png", 0, 0, 927, 128);
            text = CreateImage("onlineRes/networkTextEng.png", 0, 132, 420, 128);
            subText = CreateImage("onlineRes/networkTextEng.png", 0, 264, 524, 124);
        }

        // Scale factor against a 1024-pixel-wide layout. For example, a 2048-wide screen gives k =
        // 2, so the Russian info caption becomes 1200 by 180.
        float k = GetScreenWidth()/1024f;
        if(gdxGame.settings.language == 0)
        {
            info.setSize(600*k, 90*k);
            text.setSize(201*k, 46*k);
            subText.setSize(302*k, 38*k);
        }else
        if(gdxGame.settings.language == 1)
        {
            info.setSize(602*k, 83*k);
            text.setSize(234*k, 49*k);
            subText.setSize(293*k, 39*k);
        }
        else
        {
            info.setSize(602*k, 83*k);
            text.setSize(161*k, 40*k);
            subText.setSize(201*k, 40*k);
        }

        info.setPosition(500*k, GetScreenHeight() - 150*k + addY, Align.center);

        // The caption is centred on the create button and lowered by 5 pixels. It shares the
        // button's -2 degree tilt, set below.
        text.setPosition(createBut.getX(Align.center), createBut.getY(Align.center) - 5, Align.center);
        subText.setPosition(joinBut.getX(Align.center), joinBut.getY(Align.center), Align.center);

        info.setRotation(-2);
        text.setRotation(-2);
        subText.setRotation(-2);

        // Captions ignore touches so that clicks fall through to the buttons underneath them.
        text.setTouchable(Touchable.disabled);
        subText.setTouchable(Touchable.disabled);

        stage.addActor(info);
        stage.addActor(text);
        stage.addActor(subText);
    }

    /**
     * Computes addY and the internet hit area; LoadResources calls it first because later layout
     * depends on both. For example, with an aspect of 2.0, addY = 35 and the area's x becomes 395
     * + 52.5 = 447.5.
     */
    void InitDefaults()
    {
        // Only aspect ratios strictly above 1.8 get the shift, so 1.8 itself keeps addY at 0.
        if(GdxGame.screenAspect > 1.8f)
            addY = 35;

        internetButPos = new Vector2(395 + addY*1.5f, GetScreenHeight() - 480f + addY*1.5f);
        internetButSize = new Vector2(450, 350);
        internetRect = new cGameRectangle(internetButPos, internetButSize);
    }

    @Override
    public void LoadResources()
    {
        super.LoadResources();

        InitDefaults();

        // Created before the background listener and before InitEnterToServerList fills it. The
        // click handler below refers to this group, and the builder takes it as a parameter.
        enterList = new Group();

        // The source region is shifted down by addY and made taller by the same amount. This keeps
        // the visible part aligned with the shifted layout on wide screens.
        Image imageBack = CreateImage("backgrounds/networkScreenNew.jpg",  0,(int)addY, 1024, (int)(1024/GdxGame.screenAspect + addY));
        imageBack.setSize(GdxGame.SCREEN_WIDTH, 853);
        imageBack.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                // The x and y passed to clicked are local to the background image, so internetRect
                // is tested in the image's own coordinates.
                if(OverlapTester.pointInRectangle(internetRect, x, y))
                {
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    // A stored token and a non-empty login id allow a silent login. saveAccount is
                    // forced to true so that the fresh token in the server's OK reply is saved
                    // again. Without a token, the sign-in choices are shown instead.
                    if(gdxGame.loginToken != 0 && gdxGame.loginID != null && gdxGame.loginID.length() > 0)
                    {
                        cSocketMessage.LoginWithTokenMessage msg = new cSocketMessage.LoginWithTokenMessage();
                        msg.mail = gdxGame.loginID;
                        msg.token = gdxGame.loginToken;

                        nameError = false;
                        saveAccount = true;
                        ConnectToServer(msg);
                    }else
                    {
                        enterList.setVisible(true);
                    }
                }
            }
        });

        stage.addActor(imageBack);

        // The create and join buttons must exist before LoadTexts, which centres captions on them,
        // and before ShowHelpArrows, which points at joinBut.
        InitCreateButton();

        InitJoinButton();

        LoadTexts();

        Image image = CreateImage("universal/arrowBack.png", 0, 0, 128, 64);
        SetImageBounds(image, 185*mul, 5, 143*mul, 54*mul, Align.bottom);
        image.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                OnBackPressed();
            }
        });
        stage.addActor(image);

        // Catches the hardware BACK key anywhere on the stage. It ignores events that an inner
        // actor has already stopped.
        stage.addListener(new InputListener()
        {
            @Override
            public boolean handle (Event event)
            {
                if (event instanceof InputEvent && !event.isStopped())
                {
                    InputEvent inputEvent = (InputEvent)event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown && inputEvent.getKeyCode() == Input.Keys.BACK)
                    {
                        OnBackPressed();
                        event.stop();
                        return true;
                    }
                }
                return false;
            }
        });

        // Created before InitSelectProtokol, because that method shows or hides this icon
        // depending on whether a Bluetooth adapter is found.
        btBut = CreateImage("onlineRes/BTIcon.png");
        SetImageBounds(btBut, GetScreenHalfWidth(), GetScreenHeight() - 385 - addY/2, 95.2f, 122.4f, Align.center);
        stage.addActor(btBut);

        InitSelectProtokol();

        InitEnterToServerList(enterList);

        InitRegisterList();

        // The help arrows appear on the first visit only. The flag is cleared and saved as a
        // preference straight away, so later visits skip them even if the app closes.
        if(gdxGame.firstRunOnline)
        {
            ShowHelpArrows();
            gdxGame.firstRunOnline = false;
            gdxGame.SaveBoolPreference("firstRunOnline", gdxGame.firstRunOnline);
        }
    }

    /**
     * The close callback is left empty, so closing the arrows has no further effect on this
     * screen.
     */
    void ShowHelpArrows()
    {
        HelpArrows arrows = new HelpArrows(gdxGame)
        {
            @Override
            public void onClose()
            {

            }
        };
        // The label arrays are indexed by the language number in the order Russian, Ukrainian,
        // English. The index must therefore be 0, 1 or 2.
        arrows.addArrowToLeft(internetRect.x + internetRect.width + 10, internetRect.y + internetRect.height/2, new String[]{"Игра через интернет", "Гра через інтернет", "Internet play"}[gdxGame.GetLang()]);
        arrows.addArrowToRight(joinBut.getX(Align.left), joinBut.getY(Align.top), new String[]{"Игра по локальной сети с игроком рядом", "Гра по локальній мережі з гравцем поруч", "LAN game with a player nearby"}[gdxGame.GetLang()]);
        stage.addActor(arrows);


    }

    Group enterList;
    Group selectProtocol;

    /**
     * Fills the sign-in panel with four parts: a full-screen fade that closes it, free-game,
     * Facebook and Google buttons, a policy link and a "remember account" check box. The panel
     * starts hidden, and the background click handler shows it.
     */
    void InitEnterToServerList(Group enterList)
    {
        Image butBack = CreateImage("universal/dialogFadeBack.png");
        butBack.setSize(GetScreenWidth(), GetScreenHeight());
        butBack.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                // A click on the dimmed area outside the panel dismisses it without choosing
                // anything.
                enterList.setVisible(false);
            }
        });
        enterList.addActor(butBack);

        Vector2 pos = new Vector2(GetScreenHalfWidth() - 300, GetScreenHalfHeight() - 40);
        Vector2 size = new Vector2(665, 363);

        TextActor ta2;
        // Anchor for the free-game button and its label. It sits above the panel centre by a
        // fraction of the panel height, for example 363 / 3.35, which is about 108 pixels.
        Vector2 tap = new Vector2(pos.x + 10, pos.y + size.y/3.35f);


        Image back;
        back = CreateImage("universal/betList.png",  0, 0,1024, 725);
        SetImageBounds(back, pos.x, pos.y , size.x, size.y, Align.center);

        enterList.addActor(back);

        Image internetBut = new Image(gdxGame.assets.ninePatch);
        internetBut.setRotation(-1);
        SetImageBounds(internetBut, tap.x, tap.y, size.x*0.8f, size.y/4.05f, Align.center);
        internetBut.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                enterList.setVisible(false);
                // The panel closes in every case, but a new login is not started while an earlier
                // request still awaits the server's reply.
                if(!waitServerAnswer)
                    OnClickFreeGame();
            }
        });

        enterList.addActor(internetBut);

        ta2 = new TextActor(gdxGame.segoeFont, new String[]{"Свободная игра", "Вiльна гра", "Free game"}[GetLang()]);
        ta2.setScale(0.8f);
        ta2.setColor(textColor);
        ta2.setRotation(-1);
        ta2.setPosition(tap.x, tap.y, Align.center);
        ta2.setTouchable(Touchable.disabled);
        enterList.addActor(ta2);

        Vector2 sbSize = new Vector2(100,100);

        // The Facebook and Google icons are the first and second 128-pixel cells of the same atlas
        // row.
        Image fbButton = CreateImage("onlineRes/serverIcons.png", 0, 0, 128, 128);
        SetImageBounds(fbButton, pos.x + 20, pos.y - 13 , sbSize.x , sbSize.y, Align.center);

        fbButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                enterList.setVisible(false);
                if(!waitServerAnswer)
                    OnClickFacebook();
            }
        });
        enterList.addActor(fbButton);

        Image googleButton = CreateImage("onlineRes/serverIcons.png", 128, 0, 128, 128);
        SetImageBounds(googleButton,  pos.x - 150, pos.y - 10 , sbSize.x , sbSize.y, Align.center);

        googleButton.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                enterList.setVisible(false);
                if(!waitServerAnswer)
                    OnClickGoogle();
            }
        });
        enterList.addActor(googleButton);


        Image policyBut = CreateImage("onlineRes/politik.png");
        SetImageBounds(policyBut, tap.x + size.x/2.7f, pos.y -30, sbSize.x/1.4f, sbSize.y/1.4f, Align.center);
        policyBut.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                Gdx.net.openURI("https://games.example/card-games.html");
            }
        });
        enterList.addActor(policyBut);

        // Declared before the check box's listener because that listener toggles its visibility.
        // It is configured and added after the box so that it draws on top of it.
        Image dark_back = CreateImage("universal/dialogFadeBack.png");

        Image save = new Image(gdxGame.assets.ninePatchWhiteThin);
        save.setColor(textColor);
        SetImageBounds(save, pos.x - size.y/2, pos.y - size.y/3.35f, sbSize.x/1.8f, sbSize.y/1.8f, Align.center);
        save.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                // The check box has no state of its own. The visibility of dark_back is the visual
                // tick, and saveAccount is the stored value. Both are flipped together.
                if(saveAccount)
                {
                    dark_back.setVisible(false);
                    saveAccount = false;
                }
                else
                {
                    dark_back.setVisible(true);
                    saveAccount = true;
                }
            }
        });
        enterList.addActor(save);

        dark_back.setVisible(false);
        // The tick ignores touches, so repeated clicks keep reaching the box beneath it.
        dark_back.setTouchable(Touchable.disabled);
        // The tick is centred on the box and 10 pixels smaller in each dimension, which leaves a
        // visible border.
        SetImageBounds(dark_back, save.getX(Align.center), save.getY(Align.center), save.getWidth() - 10, save.getHeight() - 10, Align.center);
        enterList.addActor(dark_back);


        ta2 = new TextActor(gdxGame.segoeFontBold, new String[]{"Запомнить аккаунт", "Запам'ятати аккаунт", "Remember account"}[GetLang()]);
        ta2.setScale(0.65f, 0.7f);
        ta2.setColor(textColor);
        ta2.setRotation(-1);
        ta2.setPosition(save.getX(Align.right) + 20, save.getY(Align.center), Align.left);
        ta2.setTouchable(Touchable.disabled);
        enterList.addActor(ta2);


        enterList.setVisible(false);
        stage.addActor(enterList);
    }


    /**
     * Asks for the room creator's address. The last used address is offered as the default, and
     * input is limited to 16 characters. On confirm, the connection attempt runs on a new thread.
     */
    void ShowEnterDialog()
    {
        ShowSimpleEnterOneLineDialogNew("Wifi connection", new String[]{"Введите IP-адрес создателя комнаты", "Введіть IP-адресу творця кімнати", "Enter the IP address of the room creator"}[gdxGame.settings.language], gdxGame.wifiIP, 16,
                new TextPromptListener(){
                    @Override
                    public void confirm(final String text) {
                        gdxGame.ShowToast(new String[]{"поиск...", "поиск...", "searching..."});

                        gdxGame.ShowBanner();

                        // The client's connected flag is read right after construction, so the
                        // connect work happens in the constructor. Running it on a worker thread
                        // keeps rendering going meanwhile.
                        new Thread()
                        {
                            public void run()
                            {
                                TryConnectWifi(text);
                            }
                        }.start();
                    }

                    @Override
                    public void cancel() {

                    }
                });

    }

    /**
     * Runs on a worker thread. It stores and saves the address, turns off internet modes, and
     * connects to port 9100. On success it sends a local-game check with this build's VERSION and
     * a name. The host answers with cConnectionLocalOK or cConnectionLocalFail, which update
     * handles.
     */
    void TryConnectWifi(String text)
    {
        gdxGame.wifiIP = text;

        gdxGame.settings.internetServerGame = false;
        gdxGame.settings.internetGame = false;
        gdxGame.SaveWifiIP(gdxGame.wifiIP);

        gdxGame.netClient = new cWifiClient(gdxGame.wifiIP, 9100);

        // A failed connect releases the network state and only shows a toast. isClient stays
        // false, so update does not poll.
        if(!gdxGame.netClient.connected)
        {
            gdxGame.ResetNetwork();
            gdxGame.ShowToast(new String[]
                    {
                            "Сервер не найден, проверьте WIFI подключение",
                            "Сервер не найден, проверьте WIFI подключение",
                            "Server not found, please check WIFI connection"
                    });
            return;
        }

        // The name sent is the player name for the current language. If that name is empty, the
        // client's own GetName is used instead.
        gdxGame.netClient.SendObject(new cSocketMessage.cCheckConnectionLocalGame(gdxGame.VERSION, gdxGame.settings.playerName[gdxGame.settings.language].length() > 0 ? gdxGame.settings.playerName[gdxGame.settings.language] : gdxGame.netClient.GetName()));

        // Set after the check message is sent. From the next frame on, update watches this
        // client's connection and messages.
        isClient = true;
    }

    /**
     * Joins a host over Bluetooth. It needs permission first. If Bluetooth is off, it only asks to
     * switch it on, and the user has to choose again.
     */
    void TryConnectBluetooth()
    {
        if(!gdxGame.sendPermission())
            return;

        gdxGame.settings.internetServerGame = false;
        gdxGame.settings.internetGame = false;


        if(gdxGame.isBTEnable())
        {
            // The connected flag and the check message are handled in the callback, so they happen
            // when the link is made rather than when the client is created.
            gdxGame.netClient = gdxGame.createBluetoothClient(new cNetworkClient.ConnectedListener()
            {
                @Override
                public void OnConnected()
                {
                    // Guards against netClient having been replaced with null, for example by a
                    // network reset, before the callback fires.
                    if(gdxGame.netClient != null)
                    {
                        gdxGame.netClient.connected = true;
                        isClient = true;

                        gdxGame.netClient.SendObject(new cSocketMessage.cCheckConnectionLocalGame(gdxGame.VERSION, gdxGame.settings.playerName[gdxGame.settings.language].length() > 0 ? gdxGame.settings.playerName[gdxGame.settings.language] : gdxGame.netClient.GetName()));
                    }
                }
            });

            // Permission is checked again after the client exists. On refusal the new client is
            // closed, and no server search is started.
            if (!gdxGame.sendPermission()) {
                gdxGame.netClient.Close();
                return;
            }

            gdxGame.netClient.FindServers();

        }else
        {
            if(!gdxGame.sendPermission())
                return;

            gdxGame.tryBTEnable();
        }
    }

    /**
     * Places the "create room" button in 1024-wide layout units scaled by k. For example, with k =
     * 1, addY = 35 and an aspect above 1.7, its centre y is the screen height minus 327.5, plus
     * 10.
     */
    void InitCreateButton()
    {
        float k = GetScreenWidth()/1024f;

        float w = 336*k;
        float h = 95*k;

        int addOffs = GdxGame.screenAspect > 1.7f ? 10 : 0;

        createBut =  CreateImage("universal/button.png");
        SetImageBounds(createBut, 647*k, GetScreenHeight() - (380 - addY*1.5f)*k + addOffs, w, h, Align.center);

        createBut.setRotation(-2);

        createBut.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                // The create flag decides what the protocol chooser does next: it opens the game
                // picker to host, rather than connecting to a host.
                gdxGame.settings.onlineCreateGame = true;

                selectProtocol.setVisible(true);
            }
        });
        stage.addActor(createBut);
    }

    /**
     * Places the "join room" button, just below the create button. Aspects above 1.7 get an extra
     * 15-pixel offset.
     */
    void InitJoinButton()
    {
        float k = GetScreenWidth()/1024f;

        float w = 336*k;
        float h = 95*k;

        int addOffs = GdxGame.screenAspect > 1.7f ? 15 : 0;

        joinBut =  CreateImage("universal/button.png");
        SetImageBounds(joinBut, 643*k, GetScreenHeight() - (475 - addY*1.5f)*k + addOffs, w, h, Align.center);

        joinBut.setRotation(-2);

        joinBut.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);

                // While already connected as a client, a second join only reports the connection.
                // This prevents opening a second client.
                if(isClient && gdxGame.netClient != null && gdxGame.netClient.connected)
                {
                    gdxGame.ShowToast(new String[]{"Связь установлена.","Зв'язок встановлена.","Connection established."});
                    return;
                }

                gdxGame.settings.onlineCreateGame = false;
                // Cleared here so that the value from a previous session does not carry over. A
                // host can set it again with a g2x2HumanVSbot message, which update handles.
                gdxGame.settings.humansVSbots2x2 = false;

                gdxGame.HideBanner();

                selectProtocol.setVisible(true);



            }
        });
        stage.addActor(joinBut);
    }

    /**
     * Set by worker threads and by CheckMessage. Only update acts on it, switching to the internet
     * lobby at the start of the next frame.
     */
    boolean needSetInternetScreen = false;
    /**
     * The login id from the Google sign-in. If it is set, the registration panel registers by this
     * id. A Facebook sign-in clears it.
     */
    String lastSendEmail = null;
    /**
     * The full Facebook login message, kept so that the registration panel can resend its app id,
     * token and user id along with the chosen nickname.
     */
    cSocketMessage.EnterToServerFacebookMessage lastSendFacebook = null;

    /**
     * True from the moment a login message is sent until a reply, error or lost connection ends
     * the wait. While it is true, update polls server replies through CheckMessage, and the
     * sign-in buttons ignore clicks.
     */
    boolean waitServerAnswer = false;

    /**
     * Called every frame after drawing. The order matters: a pending switch to the internet lobby
     * wins, then server login replies, then local-client traffic. At most one server message or
     * one client message is consumed per frame.
     */
    void update(float deltaTime)
    {
        if(needSetInternetScreen)
        {
            gdxGame.setScreen(new cBaseInternetScreen(gdxGame));
            return;
        }


        if(waitServerAnswer)
        {
            // A connection that drops while waiting for a login reply ends the wait, informs the
            // player and releases the network state.
            if(gdxGame.netClient == null || !gdxGame.netClient.connected)
            {
                waitServerAnswer = false;
                gdxGame.ShowToast(new String[]{"Связь с сервером потеряна.","Зв'язок з сервером втрачено.","Connection lost."});

                gdxGame.ResetNetwork();

                return;
            }

            // If CheckMessage took a message, the local-client part is skipped for this frame. A
            // server reply is then never also read as a local-game message.
            if(CheckMessage())
                return;
        }


        if(isClient && gdxGame.netClient != null)
        {
            // Loss of the host connection closes the "connection established" dialog, if any, and
            // leaves client mode.
            if(!gdxGame.netClient.connected)
            {
                gdxGame.ShowToast(new String[]{"Связь с сервером потеряна.","Зв'язок з сервером втрачено.","Connection lost."});
                if (connectionDialog != null)
                {
                    connectionDialog.hide();
                    connectionDialog.remove();
                }

                isClient = false;
                gdxGame.ResetNetwork();

                return;
            }

            Object o = gdxGame.netClient.GetMessage();
            if(o != null)
            {

                // Exact class comparison is used, so a subclass of a message type would not match
                // any branch here.
                if(o.getClass() == cSocketMessage.StartNewGameMessage.class)
                {
                    cSocketMessage.StartNewGameMessage msg = (cSocketMessage.StartNewGameMessage)o;

                    // The game settings are chosen by the game code before the branches run. For a
                    // code with no branch below, the settings change but the screen stays.
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(msg.agreed.gameCode);

                    // One code serves two poker screens. A gameType of 0 opens hold'em with the
                    // rules stored as holdemAgreed, and any other value opens Omaha with them
                    // stored as omahaAgreed.
                    if(msg.agreed.gameCode == cSettings.GAME_TYPE.HOLDEM)
                    {
                        PokerAgreed agreed = (PokerAgreed)msg.agreed;
                        if(agreed.gameType == 0)
                        {
                            gdxGame.settings.holdemAgreed = agreed;
                            gdxGame.setScreen(new cHoldemPokerScreen(gdxGame));
                        }else
                        {
                            gdxGame.settings.omahaAgreed = agreed;
                            gdxGame.setScreen(new cOmahaPokerScreen(gdxGame));
                        }

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.DOTS)
                    {
                        gdxGame.settings.dotsAgreed = (DotsAgreed) msg.agreed;
                        gdxGame.setScreen(new cDotsScreen(gdxGame));
                    }else if(msg.agreed.gameCode == cSettings.GAME_TYPE.PARCHIS)
                    {
                        gdxGame.settings.parchisAgreed = (ParchisAgreed) msg.agreed;
                        gdxGame.setScreen(new cParchisScreen(gdxGame));
                    }else if(msg.agreed.gameCode == cSettings.GAME_TYPE.HRAP)
                    {
                        gdxGame.settings.hrapAgreed = (HrapAgreed) msg.agreed;
                        gdxGame.setScreen(new cHrapScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.BURA)
                    {
                        gdxGame.settings.buraAgreed = (BuraAgreed) msg.agreed;
                        gdxGame.setScreen(new cBuraScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.g21)
                    {
                        gdxGame.settings.g21Agreed = (G21Agreed) msg.agreed;
                        gdxGame.setScreen(new c21Screen(gdxGame));


                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.MUSHKA)
                    {
                        gdxGame.settings.mushkaAgreed = (MushkaAgreed) msg.agreed;
                        gdxGame.setScreen(new cMushkaScreen(gdxGame));
                    }else if(msg.agreed.gameCode == cSettings.GAME_TYPE.RAMS)
                    {
                        gdxGame.settings.ramsAgreed = (RamsAgreed) msg.agreed;
                        gdxGame.setScreen(new cRamsScreen(gdxGame));
                    }else if(msg.agreed.gameCode == cSettings.GAME_TYPE.FURT)
                    {
                        // The rules are passed straight to the screen's constructor and are not
                        // stored in the settings. The DEBERC branch below does the same.
                        gdxGame.setScreen(new FurtScreen(gdxGame, (FurtAgreed) msg.agreed));
                    }else if(msg.agreed.gameCode == cSettings.GAME_TYPE.RUMMY)
                    {
                        gdxGame.settings.rummyAgreed = (RummyAgreed) msg.agreed;
                        gdxGame.setScreen(new RummyScreen(gdxGame, (RummyAgreed) msg.agreed));
                    }else if(msg.agreed.gameCode == cSettings.GAME_TYPE.PREFERANSE)
                    {
                        gdxGame.settings.preferanseAgreed = (PreferanseAgreed) msg.agreed;
                        gdxGame.setScreen(new cPreferanceScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.GOMOKU)
                    {
                        gdxGame.settings.gomokuAgreed = (GomokuAgreed) msg.agreed;
                        gdxGame.setScreen(new cGomokuScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.REVERSI)
                    {
                        gdxGame.settings.reversiAgreed = (ReversiAgreed) msg.agreed;
                        gdxGame.setScreen(new cReversiScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.SEABATTLE)
                    {
                        gdxGame.settings.seaAgreed = (SeaAgreed) msg.agreed;
                        gdxGame.setScreen(new cSeaBattleScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.UNO)
                    {
                        gdxGame.settings.unoAgreed = (UNOAgreed) msg.agreed;
                        gdxGame.setScreen(new cUNOGameScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.ODESSA)
                    {
                        gdxGame.settings.odessaAgreed = (OdessaAgreed) msg.agreed;
                        gdxGame.setScreen(new cOdessaPokerScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.TERC)
                    {
                        gdxGame.settings.tercAgreed = (TercAgreed) msg.agreed;
                        gdxGame.setScreen(new cTercScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.KING)
                    {
                        gdxGame.settings.kingAgreed = (KingAgreed) msg.agreed;
                        gdxGame.setScreen(new cKingScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.CHESS)
                    {
                        // No agreed rules are stored for this game; the screen is opened with the
                        // game object alone.
                        gdxGame.setScreen(new cChessScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.KLONDIKE)
                    {
                        KlondikeAgreed agreed = (KlondikeAgreed)msg.agreed;
                        // Here the agreed object is not stored whole. Its player count and
                        // open-card count are copied into separate settings.
                        gdxGame.settings.gameKlondikePlayers = agreed.players;
                        gdxGame.settings.klondikeOpenCards = agreed.cards;

                        gdxGame.setScreen(new cSolitaireKlondikeScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.FOOL)
                    {
                        gdxGame.settings.foolAgreed = (FoolAgreed) msg.agreed;
                        gdxGame.setScreen(new cFoolScreen(gdxGame));
                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.DEBERC)
                    {
                        gdxGame.setScreen(new DebercScreen(gdxGame, (DebercAgreed) msg.agreed));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.G1000)
                    {
                        gdxGame.settings.g1000Agreed = (Game1000Agreed) msg.agreed;
                        gdxGame.setScreen(new c1000Screen(gdxGame));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.MINELOR)
                    {
                        gdxGame.settings.minelorAgreed = (MinelorAgreed) msg.agreed;
                        gdxGame.setScreen(new cMinelorScreen(gdxGame));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.G101)
                    {
                        gdxGame.settings.g101Agreed = (Game101Agreed) msg.agreed;
                        gdxGame.setScreen(new c101GameScreen(gdxGame));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.NINE)
                    {
                        gdxGame.settings.nineAgreed = (NineAgreed) msg.agreed;
                        gdxGame.setScreen(new cNineScreen(gdxGame));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.KOZEL)
                    {
                        gdxGame.settings.kozelAgreed = (KozelAgreed) msg.agreed;
                        gdxGame.setScreen(new cKozelScreen(gdxGame));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.HEARTS)
                    {
                        gdxGame.settings.heartsAgreed = (HeartsAgreed) msg.agreed;
                        gdxGame.setScreen(new cHeartsScreen(gdxGame));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.CHEKERS)
                    {
                        gdxGame.settings.checkersAgreed = (CheckersAgreed) msg.agreed;
                        // Checkers type 2 opens a different board game screen. Every other type
                        // opens the normal checkers screen.
                        if(gdxGame.settings.checkersAgreed.checkersType == 2)
                            gdxGame.setScreen(new cUgolkiScreen(gdxGame));
                        else
                            gdxGame.setScreen(new cChekersScreen(gdxGame));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.TALVOTIX)
                    {
                        gdxGame.settings.talvotixAgreed = (TalvotixAgreed) msg.agreed;
                        gdxGame.setScreen(new BackgammonScreen(gdxGame, gdxGame.settings.talvotixAgreed));

                    }
                    else if(msg.agreed.gameCode == cSettings.GAME_TYPE.DOMINO)
                    {
                        gdxGame.settings.dominoAgreed = (DominoAgreed) msg.agreed;
                        gdxGame.setScreen(new cDominoScreen(gdxGame));

                    }

                }
                // The flag is only ever set here. It stays true until the join button clears it
                // for a new session.
                if(o.getClass() == cSocketMessage.g2x2HumanVSbot.class)
                {
                    gdxGame.settings.humansVSbots2x2 = true;
                }

                if(o.getClass() == cSocketMessage.cConnectionLocalOK.class)
                {
                    CreateConnectionOKDialog((cSocketMessage.cConnectionLocalOK)o);
                }

                // The host refused the join, so the reason is shown and client mode ends at once.
                if(o.getClass() == cSocketMessage.cConnectionLocalFail.class)
                {
                    CreateConnectionFAILDialog(((cSocketMessage.cConnectionLocalFail)o));
                    isClient = false;
                    gdxGame.ResetNetwork();
                }

            }

        }

    }



    /**
     * Takes at most one message from netClient and handles the login and registration replies. It
     * returns true whenever a message was taken, even one it does not recognise, which is then
     * dropped. An exception while reading ends the wait and returns false.
     */
    boolean CheckMessage()
    {
        Object o = null;
        try
        {
            if(gdxGame.netClient != null)
                o = gdxGame.netClient.GetMessage();
        }catch (Exception e)
        {
            waitServerAnswer = false;
            return false;
        }

        if(o != null)
        {
            if(o.getClass() == cSocketMessage.EnterToServerOKMessage.class)
            {
                cSocketMessage.EnterToServerOKMessage message = (cSocketMessage.EnterToServerOKMessage) o;

                // The server's OK reply carries the account name to show. Setting both internet
                // flags and the pending-switch flag makes the next update open the internet lobby.
                // waitServerAnswer stays true until then.
                gdxGame.settings.internetServerName = message.name;
                gdxGame.settings.internetServerGame = true;
                gdxGame.settings.internetGame = true;
                needSetInternetScreen = true;


                // The token field is saved only when the account should be remembered. Otherwise 0
                // is saved, which the background click handler treats as "no token".
                if(saveAccount)
                {
                    gdxGame.SaveLoginToken(message.diamond);
                }
                else
                    gdxGame.SaveLoginToken(0);



            }else if(o.getClass() == cSocketMessage.EnterToServerFailEmailMessage.class)
            {
                // A non-zero token means this was a token login that failed: the saved token is
                // dropped, the wait ends and the sign-in choices are shown again. Otherwise the
                // account is unknown and the registration panel opens.
                if(gdxGame.loginToken != 0)
                {
                    waitServerAnswer = false;
                    saveAccount = false;
                    gdxGame.SaveLoginToken(0);
                    enterList.setVisible(true);
                }
                else
                {
                    waitServerAnswer = false;
                    registerList.setVisible(true);
                }
            }
            else if(o.getClass() == cSocketMessage.RegisterOKMessage.class)
            {
                // Unlike a login OK, a registration OK does not change the saved token. The name
                // was already set locally when the registration was sent.
                gdxGame.settings.internetServerGame = true;
                gdxGame.settings.internetGame = true;
                needSetInternetScreen = true;
            }
            else if(o.getClass() == cSocketMessage.NameNotFreeMessage.class)
            {
                // The requested nickname is taken. The field turns red, the OK label is dimmed,
                // and nameError blocks another send until the player edits the name.
                waitServerAnswer = false;
                nameError = true;
                textfieldstyle.fontColor = Color.RED;
                selfNameField.setStyle(textfieldstyle);
                okStr.setColor(textHalfColor);
                registerList.setVisible(true);
                gdxGame.ShowToast(new String[]{"Ник недоступен","Нік недоступний","Nickname unavailable"});
            }
            return true;
        }

        return false;
    }

    /**
     * Builds the protocol chooser shown by both the create and join buttons. It has a Wi-Fi row
     * and, only when a Bluetooth adapter is found, a Bluetooth row. The onlineCreateGame flag set
     * by the calling button decides whether a row opens the game picker or starts joining.
     */
    void InitSelectProtokol()
    {
        Vector2 sbSize = new Vector2(370,80);

        selectProtocol = new Group();

        Image dark_back = CreateImage("universal/dialogFadeBack.png");
        dark_back.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // The fade's handler does not call super.clicked; a click anywhere outside the
                // dialog simply closes it.
                selectProtocol.setVisible(false);
            }
        });
        dark_back.setSize(GetScreenWidth(), GetScreenHeight());
        selectProtocol.addActor(dark_back);

        Image image = CreateImage("onlineRes/onlineProtokolSelect.png",0, 0, 512, 375);
        image.setSize(460, 338);

        image.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight() - 50, Align.center);
        selectProtocol.addActor(image);

        Image sbBut = CreateImage("onlineRes/onlineProtokolSelect.png",5, 395, 255, 55);
        sbBut.setSize(sbSize.x, sbSize.y);
        sbBut.setRotation(-3);

        sbBut.setPosition(GetScreenHalfWidth() - 5, GetScreenHalfHeight() + 15, Align.center);

        sbBut.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                selectProtocol.setVisible(false);
                gdxGame.playSound(gdxGame.assets.clickSound);

                if(gdxGame.settings.onlineCreateGame )
                {
                    // The Wi-Fi row records onlineWifi as true for the game picker, and the
                    // Bluetooth row records false. This lets the host screen later know which
                    // transport to open.
                    gdxGame.settings.onlineWifi = true;
                    gdxGame.setScreen(new cGamesCheckScreen(gdxGame));
                }
                else
                {
                    ShowEnterDialog();
                }
            }
        });

        selectProtocol.addActor(sbBut);

        // The Bluetooth row and the main-screen Bluetooth icon are shown or hidden together,
        // depending on whether an adapter exists.
        if(gdxGame.FindBluetoothAdapter())
        {
            Image bluetoothBut = CreateImage("onlineRes/onlineProtokolSelect.png", 5, 450, 255, 55);
            bluetoothBut.setSize(sbSize.x, sbSize.y);
            bluetoothBut.setRotation(-3);

            bluetoothBut.setPosition(GetScreenHalfWidth() - 10, GetScreenHalfHeight() - 100, Align.center);

            bluetoothBut.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    // If Bluetooth is off, the chooser stays open after asking to switch it on, so
                    // the player can press the row again once it is on.
                    if (!gdxGame.isBTEnable())
                    {
                        gdxGame.tryBTEnable();
                        return;
                    } else
                    {
                        selectProtocol.setVisible(false);
                    }


                    if(gdxGame.settings.onlineCreateGame )
                    {
                        gdxGame.settings.onlineWifi = false;
                        gdxGame.setScreen(new cGamesCheckScreen(gdxGame));
                    }
                    else
                    {
                        TryConnectBluetooth();
                    }
                }
            });

            selectProtocol.addActor(bluetoothBut);
            btBut.setVisible(true);
        }
        else
            btBut.setVisible(false);

        selectProtocol.setVisible(false);
        stage.addActor(selectProtocol);
    }


    /**
     * At most one connection dialog is tracked. Each new one removes the previous one, and update
     * hides it when the host link is lost.
     */
    cSimpleDialog connectionDialog;

    void CreateConnectionOKDialog(cSocketMessage.cConnectionLocalOK msg)
    {
        String message = new String[]{" Связь установлена."," Зв'язок встановлена."," Connection established."}[gdxGame.settings.language];

        if(connectionDialog != null)
            connectionDialog.remove();

        connectionDialog = new cSimpleDialog(this, message);

        // Cancel releases the network state. update then no longer finds a connected client and
        // leaves client mode. The extra arguments are the button options used by cSimpleDialog.
        connectionDialog.AddButton(new String[]{"Отмена", "Скасувати", "Cancel"}[gdxGame.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                gdxGame.ResetNetwork();
            }
        }, false, 1.5f);

        stage.addActor(connectionDialog);
        connectionDialog.show();
    }

    /**
     * Explains a refused join. The host's version is compared with this build. For example, a host
     * at 12 and a local VERSION of 10 gives "Your version is out of date". Equal or lower host
     * versions blame the server side.
     */
    void CreateConnectionFAILDialog(cSocketMessage.cConnectionLocalFail msg)
    {
        String message1 = new String[]{" Версии не совместимы!", " Версії не сумісні!", " Versions are not compatible!"}[gdxGame.settings.language];
        String message2 = "";
        if(msg.version > gdxGame.VERSION)
            message2 = new String[]{" Ваша версия устарела", " Ваша версія застаріла", " Your version is out of date"}[gdxGame.settings.language];
        else
            message2 = new String[]{" Версия сервера устарела", " Версія сервера застаріла", " Server version is out of date"}[gdxGame.settings.language];

        if(connectionDialog != null)
            connectionDialog.remove();

        connectionDialog = new cSimpleDialog(this, message1, message2);

        connectionDialog.AddButton("OK", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                gdxGame.ResetNetwork();
            }
        }, false);

        stage.addActor(connectionDialog);
        connectionDialog.show();
    }

    /**
     * Enters the internet lobby without signing in. On a worker thread it resets the network and
     * connects to serverIP on port 9100. No login message is sent; on success it only marks
     * internet mode and asks update to switch screens.
     */
    void OnClickFreeGame()
    {
        gdxGame.playSound(gdxGame.assets.clickSound);
        new Thread()
        {
            public void run()
            {
                gdxGame.settings.internetServerGame = false;

                gdxGame.ResetNetwork();

                gdxGame.netClient = new cWifiClient(serverIP, 9100);

                if (!gdxGame.netClient.connected)
                {
                    gdxGame.ResetNetwork();
                    gdxGame.ShowToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                    // The dialog builds actors, so it is posted to the render thread instead of
                    // being created on this worker thread.
                    Gdx.app.postRunnable(cOnlineScreen.this::ShowNoServerDialog);

                    return;
                }

                gdxGame.settings.internetGame = true;
                needSetInternetScreen = true;

            }
        }.start();
    }

    /**
     * Signs in through Google. When the platform reports the connection, the returned credentials
     * are sent as a login message. A null info object ends the flow silently.
     */
    void OnClickGoogle()
    {
        gdxGame.playSound(gdxGame.assets.clickSound);
        gdxGame.ConnectToGoogle(new IActivityRequestHandler.ConnectListener()
        {
            @Override
            public void onConnect()
            {
                IActivityRequestHandler.ConnectInfo info = gdxGame.GetGoogleConnectInfo();
                if (info != null)
                {
                    cSocketMessage.EnterToServerGoogleMessage msg = new cSocketMessage.EnterToServerGoogleMessage();
                    msg.userID = info.userID;
                    msg.token = info.token;
                    msg.appID = info.appID;

                    // Remembered for the registration panel. If the server does not know this
                    // account, the nickname is registered under this id.
                    lastSendEmail = msg.userID;

                    gdxGame.loginID = info.userID;
                    gdxGame.settings.AddLoginAccont(info.userID);

                    nameError = false;
                    gdxGame.ConnectToServerID(info.userID);

                    ConnectToServer(msg);
                }
            }
        });
    }


    void OnClickFacebook()
    {
        gdxGame.playSound(gdxGame.assets.clickSound);
        gdxGame.ConnectToFacebook(new IActivityRequestHandler.ConnectListener()
        {
            @Override
            public void onConnect()
            {
                // Cleared first so that the registration panel, which checks the Google id before
                // the Facebook message, uses the Facebook credentials from this sign-in.
                lastSendEmail = null;
                IActivityRequestHandler.ConnectInfo info = gdxGame.GetFacebookConnectInfo();
                if (info != null)
                {
                    cSocketMessage.EnterToServerFacebookMessage msg = new cSocketMessage.EnterToServerFacebookMessage();
                    msg.userID = info.userID;
                    msg.token = info.token;
                    msg.appID = info.appID;

                    lastSendFacebook = msg;

                    gdxGame.loginID = info.userID;
                    gdxGame.settings.AddLoginAccont(info.userID);

                    gdxGame.ConnectToServerID(info.userID);
                    nameError = false;
                    ConnectToServer(msg);
                }
            }
        });
    }

    /**
     * Sends a login message to the server. The message is stored in the settings first; then, on a
     * worker thread, the network is reset, a connection to serverIP on port 9100 is opened and the
     * message is sent. A failed connect or send shows a toast and the no-server dialog.
     */
    void ConnectToServer(final Object msg)
    {
        gdxGame.settings.lastConnectToServerMessage = msg;

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                gdxGame.ResetNetwork();

                gdxGame.netClient = new cWifiClient(serverIP, 9100);

                if (!gdxGame.netClient.connected)
                {
                    gdxGame.ResetNetwork();
                    gdxGame.ShowToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                    Gdx.app.postRunnable(cOnlineScreen.this::ShowNoServerDialog);
                    return;
                }

                try
                {
                    // waitServerAnswer is raised before the send, so update starts polling for the
                    // reply from the next frame.
                    if (gdxGame.netClient.server != null)
                    {
                        waitServerAnswer = true;
                        gdxGame.netClient.SendObject(msg);
                        return;
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    gdxGame.ResetNetwork();
                    gdxGame.ShowToast(new String[]{"Сервер не найден", "Сервер не найден", "Server not found"});
                    Gdx.app.postRunnable(cOnlineScreen.this::ShowNoServerDialog);
                    return;
                }

                // Reached only when the connection reports success but has no server socket. The
                // network is reset without telling the player.
                gdxGame.ResetNetwork();
            }
        }).start();
    }

    Group registerList;
    /**
     * Builds the hidden nickname registration panel. CheckMessage opens it when the server does
     * not know the signed-in account or rejects a nickname. Its OK label sends the registration
     * for the Google or Facebook account, whichever was last used.
     */
    void InitRegisterList()
    {
        registerList = new Group();
        Vector2 pos = new Vector2(GetScreenHalfWidth() - 300, GetScreenHalfHeight() + 250);
        Vector2 sizeBack = new Vector2(700, 360);

        Image dark_back = CreateImage("universal/dialogFadeBack.png");
        dark_back.setSize(GetScreenWidth(), GetScreenHeight());
        dark_back.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                registerList.setVisible(false);
            }
        });
        registerList.addActor(dark_back);

        Image image = CreateImage("universal/list3.png", 0, 0, 512, 410);
        SetImageBounds(image, pos.x, pos.y, sizeBack.x, sizeBack.y, Align.center);

        cGameRectangle messRect = new cGameRectangle(new Vector2(pos.x, pos.y - sizeBack.y/3.1f), new Vector2(sizeBack.x/1.5f, sizeBack.y/5f));

        registerList.addActor(image);

        // A thin strip from the same atlas, drawn as the underline of the nickname field.
        image = CreateImage("universal/list3.png", 32, 453, 388, 10);
        SetImageBounds(image, pos.x + 50, pos.y - 10, sizeBack.x - 170, 10, Align.center);
        registerList.addActor(image);

        TextActor ta = new TextActor(gdxGame.segoeFont, new String[]{"Ник:", "Нik:", "Nick:"}[GetLang()]);
        ta.setScale(0.7f);
        ta.setColor(textColor);
        ta.setPosition(pos.x - sizeBack.x/2.2f, pos.y - 10, Align.bottomLeft);
        registerList.addActor(ta);

        ta = new TextActor(gdxGame.segoeFont, new String[]{"Регистрация", "Реєстрація", "Registration"}[GetLang()]);
        ta.setScale(1);
        ta.setColor(Color.BLACK);
        ta.setPosition(pos.x, pos.y + sizeBack.y/3.5f, Align.center);
        registerList.addActor(ta);

        // Starts dimmed; the text field's listener brightens it once the field has text.
        okStr = new TextActor(gdxGame.segoeFontBold, "ВХОД");
        okStr.setScale(0.7f);
        okStr.setColor(textHalfColor);
        okStr.setPosition(pos.x, pos.y - sizeBack.y/3.1f, Align.center);
        okStr.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Clicks are ignored while the field is empty or the last nickname was rejected.
                // Editing the field clears nameError and re-enables the label.
                if(selfNameField.getText().length() > 0 && !nameError)
                {
                    super.clicked(event, x, y);

                    Gdx.input.setOnscreenKeyboardVisible(false);
                    stage.setKeyboardFocus(null);

                    if(lastSendEmail != null)
                    {
                        cSocketMessage.RegisterToServerMessage msg = new cSocketMessage.RegisterToServerMessage();
                        msg.email = lastSendEmail;

                        gdxGame.settings.internetServerName = selfNameField.getText();
                        // Only this id-based registration replaces '|' with '@' in the nickname.
                        // The Facebook branch sends the name unchanged.
                        msg.name = selfNameField.getText().replace("|", "@");
                        msg.gold = 0;

                        // If there is no client, nothing is sent and no wait starts. The panel is
                        // still hidden below.
                        if(gdxGame.netClient != null)
                        {
                            gdxGame.netClient.SendObject(msg);
                            waitServerAnswer = true;
                        }
                    }
                    else
                    if(lastSendFacebook != null)
                    {
                        cSocketMessage.RegisterToServerFacebookMessage msg = new cSocketMessage.RegisterToServerFacebookMessage();
                        msg.appID = lastSendFacebook.appID;
                        msg.token = lastSendFacebook.token;
                        msg.userID = lastSendFacebook.userID;

                        gdxGame.settings.internetServerName = selfNameField.getText();
                        msg.name = selfNameField.getText();

                        if(gdxGame.netClient != null)
                        {
                            gdxGame.netClient.SendObject(msg);
                            waitServerAnswer = true;
                        }
                    }

                    registerList.setVisible(false);
                }
            }
        });
        registerList.addActor(okStr);

        // The registration field allows at most 10 characters.
        selfNameField = AddTextField(registerList, pos.x - 200, pos.y - 55, sizeBack.x - 50, 100 * mul, 10);

        registerList.setVisible(false);
        stage.addActor(registerList);
    }

    TextField.TextFieldStyle textfieldstyle;

    /**
     * Creates a text field prefilled with the player name for the current language and adds it to
     * group. It also replaces the shared textfieldstyle, which CheckMessage recolours when a
     * nickname is rejected. Typing resets the error state and enables or dims okStr, so okStr must
     * exist before the field is used.
     */
    TextField AddTextField(Group group, float x, float y, float w, float h, int maxLength)
    {
        textfieldstyle = new TextField.TextFieldStyle();

        textfieldstyle.disabledFontColor = textColor;

        textfieldstyle.font = gdxGame.segoeFont;
        textfieldstyle.fontColor = textColor;
        textfieldstyle.cursor = CreateDrawable("textfield/cursor.png");
        textfieldstyle.selection = CreateDrawable("textfield/select.png");


        final TextField tf = new TextField(gdxGame.settings.playerName[gdxGame.settings.language], textfieldstyle);
        tf.setPosition(x, y);
        tf.setSize(w, h);

        tf.setMaxLength(maxLength);

        tf.setTextFieldListener(new TextField.TextFieldListener() {
            public void keyTyped(TextField textField, char key)
            {
                // Enter closes the on-screen keyboard and drops focus, instead of adding a line to
                // the field.
                if (key == '\n')
                {
                    Gdx.input.setOnscreenKeyboardVisible(false);
                    stage.setKeyboardFocus(null);
                }
            }
        });


        tf.addListener(new EventListener()
        {
            @Override
            public boolean handle (Event event)
            {
                if (event instanceof InputEvent)
                {
                    final InputEvent inputEvent = (InputEvent)event;
                    if (inputEvent.getType() == InputEvent.Type.keyDown
                            && inputEvent.getKeyCode() == Input.Keys.BACK)
                    {
                        // The BACK key, while the field has focus, closes the keyboard. The
                        // listener returns true to report that it handled the event.
                        Gdx.input.setOnscreenKeyboardVisible(false);
                        stage.setKeyboardFocus(null);
                        event.handle();
                        return true;
                    }

                    // Any key press counts as an edit. The font returns to the normal colour,
                    // nameError is cleared, and the OK label's colour follows whether the field is
                    // empty.
                    if(inputEvent.getType() == InputEvent.Type.keyTyped || inputEvent.getType() == InputEvent.Type.keyDown)
                    {
                        textfieldstyle.fontColor = textColor;
                        tf.setStyle(textfieldstyle);
                        nameError = false;

                        if(tf.getText().length() > 0)
                        {

                            okStr.setColor(textColor);

                        }
                        else
                            okStr.setColor(textHalfColor);
                    }

                }
                return false;

            }
        });

        group.addActor(tf);

        return tf;
    }

    TextField selfNameField;
    TextActor okStr;

    boolean nameError = false;

    /**
     * Shown after a failed server connection, on the render thread (it loads textures). Errors while
     * building the dialog are printed, not rethrown.
     */
    void ShowNoServerDialog()
    {
        try
        {
            // Two lines: a "server not found" title and a hint to try a VPN. Both are chosen by
            // GetLang, which must be 0, 1 or 2.
            final cSimpleDialog simpleDialog = new cSimpleDialog(this, new String[]{"Сервер не найден", "Сервер не найден","Server not found"}[gdxGame.GetLang()],
                                                                        new String[]{"Попробуйте использовать ВПН", "Спробуйте використати ВПН", "Try using VPN"}[gdxGame.GetLang()]);
            simpleDialog.AddButton("OK", new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y)
                {
                    super.clicked(event, x, y);

                    // OK removes the dialog from the stage directly. No other state on this screen
                    // changes, so the player can pick another sign-in option.
                    simpleDialog.remove();
                }
            }, true);
            simpleDialog.setVisible(true);
            stage.addActor(simpleDialog);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
