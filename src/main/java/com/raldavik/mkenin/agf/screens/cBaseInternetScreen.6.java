package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cBaseInternetScreen extends cBaseScreen {

    /**
     * Display state of one shown player profile: list row, account data and avatar images.
     */
    public class cInternetProfile {
        public cProfileListCreator list;
        cSocketMessage.cPlayerAccountDataAddition data;
        Texture profileAvatarTexture;

        Image profileAvatar;
        Image profileAvatarFrame;
    }

    Vector2 openChatPos;
    Vector2 openChatSize;
    Vector2 onlineButSize;
    Vector2 onlineButPos;
    Label onlineButText;

    cSimpleDialog buySmilesDialog;

    Group smileDialogYes;
    Group smilesList;
    int lastPack;

    Label timeLbl;
    Image butTimeBonus;
    Image box[];
    cBitSet bonusActivate;
    long bonusTime[];

    public cSocketMessage.cPlayerAccountDataAddition selfProfile;

    Group timeBonusList;
    long timeToStartServer;
    long prevTimeUpdate;
    String timeStr;

    int numOnlinePlayers;
    int numFreePlayers;
    boolean needUpdateOnline;

    Vector2 typeListPos;
    Vector2 typeListSize;

    Image zak[];
    Group iconsTypeGroup[];
    float iconMul, iconTextMul;

    int currentGamesType;

    float timeToPing;

    public int goldPoints;
    int premiumPrice;

    int currentDialogPrice;

    public boolean waitBuyAnswer;

    cSocketMessage.cPing pingMessage;

    boolean startGame;

    TextActor cardTxt[];
    TextActor boardTxt[];
    TextActor azartTxt[];

    public Group premiumDialogYes;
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


    cSimpleDialog addToBlackListDialog;

    /**
     * Shows the confirmation dialog for blacklisting the active profile.
     */
    public void ShowAddToBlackListDialog(int profileIndex) {
        addToBlackListDialog.setVisible(true);
        stage.addActor(addToBlackListDialog);
    }

    String addToBlackStr;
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


    cSimpleDialog premiumDialog;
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

}
