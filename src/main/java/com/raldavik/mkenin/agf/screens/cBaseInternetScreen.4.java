package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.LabelEmoji;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.TextObject;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

/**
 * Shared base for internet screens: cuts the common icons, builds the chat, money, online and
 * dialog widgets, and handles BACK.
 */
public class cBaseInternetScreen extends cBaseScreen {
    public TextureRegion kubikRegion;
    public TextureRegion diamondRegion;

    public Label goldText;

    Label.LabelStyle styleBlue;
    Label.LabelStyle textStyle;
    public Label.LabelStyle textStyleBold;

    public Image starPremium;

    Image globusImage;
    LabelEmoji.LabelStyle styleBoldTextColor;

    public int goldPoints;
    public int videoMinMoney;
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;

    boolean privateChatWrite = false;

    Image saveToGalery;

    VariantAndAgreedsCreator settingsAgreeds;

    cInternetPrivateChat activeChat;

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
        SetImageBounds(backImage, mul * 39f + arrowSizeX / 2f, arrowSizeY / 2f + mul * 5f, arrowSizeX, arrowSizeY, 1);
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
        SetImageBounds(saveToGalery, GetScreenWidth() - 30, GetScreenHeight() - 30, 120, 120, 18);

        LoadTexture("universal/listSkrebka.png");


        Image rectBigChat = CreateImage("internetRes/bigRectangle.png");
        SetImageBounds(rectBigChat, openChatPos.x, openChatPos.y, openChatSize.x, openChatSize.y, 12);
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

    LabelFade[] smallChatStrings;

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
        SetImageBounds(onlineBut, onlineButPos.x, onlineButPos.y, onlineButSize.x, onlineButSize.y, 1);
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
        SetImageBounds(checkListBack, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, 12);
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
        SetImageBounds(kreslo, checkListBack.getX(Align.center), checkListBack.getY(Align.center), writeChatSize.y * 0.96f, writeChatSize.y * 0.95f, 1);
        kreslo.setTouchable(Touchable.disabled);
        stage.addActor(kreslo);


        Image checkListBigChat = new Image(gdxGame.assets.ninePatchWhiteThin);
        SetImageBounds(checkListBigChat, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, 12);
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
        SetImageBounds(kreslobigChat1, checkListBigChat.getX(Align.center), checkListBigChat.getY(Align.center), writeChatSize.y * 0.96f, writeChatSize.y * 0.95f, 1);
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

    public TextureRegion goldRegion;
    public TextureRegion lampaDisableRegion;

    public TextureRegion linkRegion;

    public TextureRegion moneyGameRegion;
    public TextureRegion figuraRegion;
    public TextureRegion handsRegion;
    public TextureRegion zamokRegion;
    public TextureRegion cupRegion;
    public TextureRegion blitzRegion;
    public TextureRegion ratingGameRegion;
    public TextureRegion closeButtonRegion;
    public TextureRegion settingsRegion;
    public TextureRegion x2Region;

    public TextureRegion[] privateReceiveRegion;

    Label serverInfoString;
    Label serverInfoString1;
    Label serverInfoString2;
    TextObject serverNameLabel;

    Vector2 openChatPos;
    Vector2 openChatSize;

    Label.LabelStyle styleRed;
    Label.LabelStyle styleBlack;


    Vector2 goldButPos;
    Vector2 goldButSize;
    Label diamondText;

    Vector2 onlineButPos;
    Vector2 onlineButSize;
    Label onlineButText;

    Vector2 writeChatPos;
    Vector2 writeChatSize;

    float arrowSizeX;
    float arrowSizeY;

    Group BigChatList;

}
