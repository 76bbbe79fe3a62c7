package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.AnimatedImage;
import com.raldavik.mkenin.agf.graph.cInternetShop;
import com.raldavik.mkenin.agf.graph.cInternetTasks;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cSimpleSmallDialog;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;

public class cBaseInternetScreen extends cBaseScreen {
    /**
     * Returns the top of screenListsStack only when it is exactly a cInternetProfile; an empty
     * stack, any other entry type or a subclass gives null.
     */
    public cBaseInternetScreen.cInternetProfile GetActiveProfile() {
        if (screenListsStack.empty()) return null;
        Object o = screenListsStack.peek();
        if (o.getClass() == cInternetProfile.class) {
            return (cInternetProfile) o;
        }
        return null;
    }

    public static class cProfileVisualParam {
        public byte avatarFrame;
        public byte listAdd;
        public byte list;
    }

    /**
     * Decodes addition2 as raw bytes: byte 0 is the list index, and bytes 1 and 2 are stored one
     * higher than their index, so a stored 0 means "none" (-1). For example, bytes {2, 1, 4} give
     * list 2, listAdd 0 and avatarFrame 3.
     */
    public cProfileVisualParam ReadVisualParam(cSocketMessage.cPlayerAccountDataAddition accaddf) {
        cProfileVisualParam param = new cProfileVisualParam();
        if (accaddf == null || accaddf.accountData == null) return param;
        String string = accaddf.accountData.addition2;
        // A string shorter than three characters keeps list at 0 and sets both optional
        // decorations to -1. A null argument or null accountData returns all zeros.
        if (string.length() < 3) {
            param.listAdd = -1;
            param.avatarFrame = -1;
            return param;
        }

        byte temp[] = string.getBytes();
        param.list = temp[0];
        param.listAdd = (byte) (temp[1] - 1);
        param.avatarFrame = (byte) (temp[2] - 1);

        // list values from 0 through numProfileLists inclusive are kept; anything else falls back
        // to 0. The other two are only capped from above, to -1.
        if (param.list > gdxGame.settings.numProfileLists || param.list < 0) param.list = 0;
        if (param.listAdd >= gdxGame.settings.numProfileUzor) param.listAdd = -1;
        if (param.avatarFrame >= gdxGame.settings.numProfileFrames) param.avatarFrame = -1;
        return param;
    }

    public class cInternetProfile {
        public cProfileListCreator list;
        cSocketMessage.cPlayerAccountDataAddition data;

        Texture profileAvatarTexture;
        Image profileAvatar;
        Image profileAvatarFrame;
    }

    /**
     * Removes the given actor (a whole popup group) when the attached actor is clicked. A null
     * actor only runs the base click handling.
     */
    static class RemoveListener extends ClickListener {
        Actor actor;

        RemoveListener(Actor actor) { this.actor = actor; }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if (actor != null) actor.remove();
        }
    }

    public cInternetShop shop;
    public int[] stikersPrice;
    public int numShopStikers;
    public HashMap<Integer, String> _stikersPacks;
    public HashMap<Integer, String> _stikersIcons;

    public cSocketMessage.cPlayerAccountDataAddition selfProfile;

    abstract static class cCloseListener {abstract void onClose();}

    /**
     * The loading overlay stays on stage until ShowProfile removes it or its own 10 s timer runs
     * out.
     */
    public void GetAccountInfo(int id) {
        gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(id));
        stage.addActor(animateIcon);
    }

    void CheckStikersShop(cSocketMessage.StikerShopMessage stkMsg) {
        stikersPrice = stkMsg.price;
        numShopStikers = stkMsg.numPacks;
        boolean allExists = true;
        // A pack is recorded only when its icon exists too. Each missing icon is requested from
        // the server and keeps the shop from being built on this pass.
        for (int i = 0; i < stkMsg.numPacks; i++) {
            String prefix = String.valueOf(i);
            if (Gdx.files.local("stikericon" + prefix + ".png").exists()) {
                _stikersIcons.put(i, prefix);
                if (Gdx.files.local("stikerpresent" + prefix + ".png").exists()) {
                    _stikersPacks.put(i, prefix);
                }
            } else {
                gdxGame.netClient.SendObject(new cSocketMessage.LoadStikerIconMessage(prefix));
                allExists = false;
            }
        }

        // the shop is created only once every sticker icon is available locally
        if (allExists) shop = new cInternetShop(this, 0);
    }

    void SendChatMessage(String message) {
        // These exact, case-sensitive commands switch the server address and persist the choice
        // instead of being sent to chat.
        if (message.equals("#localserver")) {
            cOnlineScreen.serverIP = cOnlineScreen.serverIPlocal;
            gdxGame.localServer = true;
            gdxGame.SaveBoolPreference("localserver", true);
            return;
        } else if (message.equals("#globalserver")) {
            cOnlineScreen.serverIP = cOnlineScreen.serverIPglobalNew;
            gdxGame.localServer = false;
            gdxGame.SaveBoolPreference("localserver", false);
            return;
        }

        SendStrToChat(message);
    }

    void ShowProfile(final cSocketMessage.cPlayerAccountDataAddition accaddf) {
        if (gdxGame.netClient != null)
            gdxGame.netClient.SendObject(new cSocketMessage.cGetAvatarBig(accaddf.id));

        createProfileID = accaddf.id;
        // On close, the player's own profile pushes selfProfile's account data back to the server.
        // Then the top profile's texture is disposed and the top list is closed, whichever profile
        // is currently on top.
        cProfileListCreator list = new cProfileListCreator(this, accaddf, new cProfileListCreator.cCloseListener() {
            @Override
            public void onClose() {
                if (selfProfile != null && accaddf.id == selfProfile.id) {
                    cSocketMessage.cSetAccountDataNew send = new cSocketMessage.cSetAccountDataNew();
                    send.accountData = selfProfile.accountData;
                    if (send.accountData != null && gdxGame.netClient != null)
                        gdxGame.netClient.SendObject(send);
                }

                cInternetProfile profile = GetActiveProfile();
                if (profile != null) {
                    if (profile.profileAvatarTexture != null) {
                        profile.profileAvatarTexture.dispose();
                        profile.profileAvatarTexture = null;
                    }
                    CloseTopProfileList();
                }
            }
        });
        // The reply has arrived, so the overlay started by GetAccountInfo is taken down.
        animateIcon.remove();
        cInternetProfile profile = new cInternetProfile();
        profile.list = list;
        profile.data = accaddf;
        // Ownership of the avatar objects moves from the list to the stack entry. The close
        // callback disposes the texture through this entry, and the list keeps no reference to it.
        profile.profileAvatarTexture = list.profileAvatarTexture;
        profile.profileAvatar = list.profileAvatar;
        profile.profileAvatarFrame = list.profileAvatarFrame;
        list.profileAvatarTexture = null;
        list.profileAvatar = null;
        list.profileAvatarFrame = null;

        // The entry is pushed before the list is shown, so GetActiveProfile already sees it when
        // the list appears.
        screenListsStack.push(profile);
        stage.addActor(list);
    }

    public Stack<Object> screenListsStack;
    cInternetTasks tasks;
    public cSocketMessage.cGetFriendList getFriendMessage;
    public LinkedList<cSocketMessage.cPlayerOnlineStatusNew2> onlineListarray;

    public Group animateIcon;
    public TextureRegion goldRegion;
    public TextureRegion diamondRegion;
    public TextureRegion closeButtonRegion;

    void TestServ() {
        if (selfProfile.id != 1)
            return;

        cSocketMessage.CreateNewGameMessageHint msgNewGame = new cSocketMessage.CreateNewGameMessageHint();
        msgNewGame.agreed = gdxGame.settings.debercAgreed;
        msgNewGame.gold = 1;
        msgNewGame.unregisterConnect = false;
        msgNewGame.randomPlaces = false;
        msgNewGame.hint = true;
        gdxGame.netClient.SendObject(msgNewGame);
    }

    void TestServ2() {
        if (selfProfile == null) return;

        if (selfProfile.id == 40523) {
            cSocketMessage.ConnectToRoomMessageMaxGold send = new cSocketMessage.ConnectToRoomMessageMaxGold();
            send.id = 1;
            send.maxGold = 0;
            gdxGame.netClient.SendObject(send);
        }
    }

    void CreateAnimatedLoadingIcon() {
        // Self-removing overlay: it removes itself after 10 s on stage. remove() rewinds the
        // timer, so every later addActor starts a full 10 s again.
        animateIcon = new Group() {
            float time = 10f;

            @Override
            public void act(float delta) {
                super.act(delta);
                if ((time -= delta) <= 0) {
                    remove();
                }
            }

            @Override
            public boolean remove() {
                time = 10f;
                return super.remove();
            }
        };

        Image back = CreateImage("universal/dialogFadeBack.png");
        back.setSize(GetScreenWidth(), GetScreenHeight());
        back.setColor(1f, 1f, 1f, 0.3f);
        animateIcon.addActor(back);

        TextureRegion anim[] = new TextureRegion[3];
        Texture serverFont = LoadTexture("internetRes/serverIcons.png");
        for (int i = 0; i < 3; i++) {
            // Three 128x16 frames stacked vertically at y = 768, 784 and 800, each shown for 0.15
            // s.
            int offsetY = 16;
            anim[i] = new TextureRegion(serverFont, 512, 768 + i * offsetY, 128, 16);
        }
        Animation animationAtlas = new Animation<TextureRegion>(0.15f, anim);
        AnimatedImage ico = new AnimatedImage(animationAtlas);
        // The 8:1 size matches the 128x16 frame. With a screen height of 720, scale is 360 / 15 =
        // 24, giving a 192x24 icon centred on screen.
        float scale = GetScreenHalfHeight() / 15;
        ico.setWidth(8 * scale);
        ico.setHeight(scale);
        ico.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), 1);
        animateIcon.addActor(ico);
    }

    Group timeBonusList;
    Image butTimeBonus;
    cSocketMessage.TimeBonusMessage bonusMessage;
    cBitSet bonusActivate;
    long timeToStartServer;
    String timeStr;
    Label timeLbl;
    Image[] box;

    void UpdateOnlineListPos(cSocketMessage.cPlayerOnlineStatusNew2 msg) {
        // The entry is removed first so it appears once after re-insertion. Removal goes through
        // equals().
        onlineListarray.remove(msg);
        // Resulting order: status 1 at the head; status 2 before the first status-0 entry; any
        // other status before the first entry above 2. Otherwise the entry goes to the tail.
        if (msg.status == 1)
            onlineListarray.addFirst(msg);
        else if (msg.status == 2) {
            int pos = 0;
            for (cSocketMessage.cPlayerOnlineStatusNew2 card : onlineListarray) {
                if (card.status == 0) {
                    // The method returns right after inserting, so the iterator is never advanced
                    // over the modified list.
                    onlineListarray.add(pos, msg);
                    return;
                }
                pos++;
            }
            onlineListarray.addLast(msg);
        } else {
            int pos = 0;
            for (cSocketMessage.cPlayerOnlineStatusNew2 card : onlineListarray) {
                if (card.status > 2) {
                    onlineListarray.add(pos, msg);
                    return;
                }
                pos++;
            }
            onlineListarray.addLast(msg);
        }
    }

    void ShowEnterUrlDialog() {
        String title = new String[]{"Введите полный URL адрес", "Введіть повний URL адреса", "Enter full URL"}[GetLang()];
        ShowSimpleEnterOneLineDialogNew(null, title, "http://", 200,
                new TextPromptListener() {
                    @Override
                    public void confirm(final String url) {
                        String titleInput = new String[]{"Введите заголовок", "Введіть заголовок", "Enter a title"}[GetLang()];
                        ShowSimpleEnterOneLineDialogNew(null, titleInput, "", 50,
                                new TextPromptListener() {
                                    @Override
                                    public void confirm(String message) {
                                        if (gdxGame == null) return;
                                        if (gdxGame.netClient == null) return;

                                        // The link is sent only while a private chat is open, as
                                        // [url="address"]title[/url].
                                        if (activeChat != null) {
                                            if (message.length() == 0) {
                                                SendPrivateMessage(message);
                                            } else {
                                                String str = "[url=\"" + url + "\"]" + message + "[/url]";
                                                SendPrivateMessage(str);
                                            }
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    void ReceiveTimeBonusMessage(cSocketMessage.TimeBonusMessage msg) {
        bonusMessage = msg;
        bonusActivate = new cBitSet(msg.bonusActivate);
        // Local wall-clock moment the server's play-time count started. With now = 1,000,000 ms
        // and playTime = 300,000 ms it is 700,000, and elapsed time later is now minus that value.
        timeToStartServer = System.currentTimeMillis() - msg.playTime;
        // The three fields above must be set first, because InitTimeBonusList reads all of them.
        InitTimeBonusList();
        butTimeBonus.setVisible(true);
    }

    void InitTimeBonusList() {
        timeBonusList = new Group();
        Image back = CreateImage("universal/dialogFadeBack.png");
        back.setSize(GetScreenWidth(), GetScreenHeight());
        back.setColor(1f, 1f, 1f, 0.2f);
        // Clicking the dimmed backdrop or the close button removes the whole popup.
        back.addListener(new RemoveListener(timeBonusList));
        timeBonusList.addActor(back);

        float scale = GetScreenHeight() * 1.1f;
        Vector2 pos = new Vector2(STAT_BUTTON_POS.x - scale / 2 + BUTTON_SIZE.x, STAT_BUTTON_POS.y + scale / 3);
        Image img = CreateImage("internetRes/paperDouble.png");
        img.setSize(scale, scale);
        img.setOrigin(1);
        img.setRotation(1f);
        img.setPosition(pos.x, pos.y, 1);
        timeBonusList.addActor(img);

        Image bclose = CreateImage(closeButtonRegion);
        bclose.setSize(80, 80);
        bclose.setPosition(pos.x + scale / 2.5f, pos.y + scale / 4.2f, 1);
        bclose.addListener(new RemoveListener(timeBonusList));
        timeBonusList.addActor(bclose);

        timeBonusList.addActor(CreateStatLabel(timeBonusTitle[GetLang()], pos.x, pos.y + scale / 8, 0.65f, 0.65f, 1));
        timeLbl = CreateStatLabel(timeStr, pos.x, pos.y - scale / 8, 0.65f, 0.65f, 1);
        timeBonusList.addActor(timeLbl);

        float qWidth = scale / 6;
        String time[];
        if (GetLang() == 2) {
            time = new String[]{"5 min.", "20 min.", "45 min.", "70 min.", "100 min."};
        } else {
            time = new String[]{"5 мин.", "20 мин.", "45 мин.", "70 мин.", "100 мин."};
        }
        box = new Image[5];
        // Elapsed time is taken once, when the popup is built. A box that becomes due while the
        // popup is open stays red until the list is rebuilt.
        long timeLastFromStart = System.currentTimeMillis() - timeToStartServer;

        // Expects five bonuses: bonusMessage.bonus and bonusTime (milliseconds, compared with the
        // elapsed value) need at least five entries.
        for (int i = 0; i < 5; i++) {
            final int nBonus = i;
            // Box centres sit at pos.x + qWidth * (i - 1.85), i.e. offsets -1.85, -0.85, 0.15,
            // 1.15 and 2.15 box widths.
            float posX = pos.x - qWidth * 1.85f + qWidth * i;
            box[i] = CreateImage("internetRes/timeBonusIcon.png");
            box[i].setSize(qWidth, qWidth);
            box[i].setPosition(posX, pos.y, 1);
            timeBonusList.addActor(box[i]);

            // Type 0 overlays a gold icon and type 1 a diamond. Any other type shows only the
            // count.
            if (bonusMessage.bonus[i].type == 0) {
                Image he = CreateImage(goldRegion);
                SetImageBounds(he, box[i].getX(8) + 20, box[i].getY(1) - qWidth / 15, 85, 57, 8);
                he.setTouchable(Touchable.disabled);
                timeBonusList.addActor(he);
            } else if (bonusMessage.bonus[i].type == 1) {
                Image he = CreateImage(diamondRegion);
                SetImageBounds(he, box[i].getX(8) + 10, box[i].getY(1) - qWidth / 15, 85, 57, 8);
                he.setTouchable(Touchable.disabled);
                timeBonusList.addActor(he);
            }

            timeBonusList.addActor(CreateStatLabel("x" + bonusMessage.bonus[i].num, box[i].getX(16) - 20,
                    box[i].getY(1) - qWidth / 6, 0.6f, 0.61f, 16));
            timeBonusList.addActor(CreateStatLabel(time[i], posX,
                    box[i].getY(2) - qWidth / 10, 0.4f, 0.43f, 1));
            // Colour encodes the state: black for already taken, green for due and clickable, red
            // for not yet due.
            if (bonusActivate.get(i)) {
                box[i].setColor(0f, 0f, 0f, 1f);
            } else {
                if (timeLastFromStart >= bonusTime[nBonus]) {
                    box[i].setColor(0f, 0.7f, 0f, 1f);
                    AnimateStatisticButton();

                    box[i].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            TakeBonus(nBonus);
                        }
                    });
                } else {
                    box[i].setColor(0.8f, 0f, 0f, 1f);
                }
            }
        }
    }

    long bonusTime[];

    void TakeBonus(int n) {
        // The bonus is marked taken locally and the box blackened before the server request is
        // sent.
        bonusActivate.set(n);
        box[n].setColor(0f, 0f, 0f, 1f);
        gdxGame.netClient.SendObject(new cSocketMessage.TakeBonusMessage(n));
    }

    void CreatePurchaseMessages() {
        if (gdxGame == null) return;
        // iOS checks also carry the server name; other platforms send only the package name.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            gdxGame.msgPurchaseIOS = new cSocketMessage.CheckPurchaseIOS();
            gdxGame.msgPurchaseIOS.packageName = "com.raldavik.mkenin.agf.cardgames2";
            gdxGame.msgPurchaseIOS.plName = gdxGame.settings.internetServerName;
        } else {
            gdxGame.msgPurchaseAndroid = new cSocketMessage.cCheckPurchase();
            gdxGame.msgPurchaseAndroid.packageName = "com.raldavik.mkenin.agf.cardgames2";
        }
    }

    void ShowQuestionURLType() {
        cSimpleSmallDialog dialog = CreateSmallSimpleQuestionDialog(
                new String[]{"Вид ссылки?", "Вид посилання?", "URL type?"}[gdxGame.settings.language],
                new String[]{"Интернет", "Інтернет", "Internet"}[gdxGame.settings.language],
                new String[]{"Профиль", "Профіль", "Profile"}[gdxGame.settings.language],
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ShowEnterUrlDialog();
                    }
                },
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ShowEnterProfileUrlDialog();
                    }
                }, 1.55f);

        dialog.AddCloseButton();
        ShowSimpleDialog(dialog);
    }

    void ShowEnterProfileUrlDialog() {
        String title = new String[]{"Введите ID аккаунта", "Введіть ID аккаунта", "Enter account ID"}[GetLang()];
        // The field is prefilled with the saved account ID, and the entered value is sent as
        // [profile="id"] markup.
        ShowSimpleEnterOneLineDialogNew(null, title, gdxGame.settings.saveAccountID, 6,
                new TextPromptListener() {
                    @Override
                    public void confirm(final String message) {
                        String str = "[profile=\"" + message + "\"]";
                        SendPrivateMessage(str);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    void ReadTasksMessage(final cSocketMessage.TasksMessage message) {
        // Any loading overlay is removed before the tasks window is shown.
        if (animateIcon != null) animateIcon.remove();
        tasks = new cInternetTasks(this, message);
        stage.addActor(tasks);
    }

    String[] timeBonusTitle;
    cInternetPrivateChat activeChat;
    Group roomInfo;

    void ShowProfileLinkDialog(final int id) {
        cSimpleSmallDialog dialog = CreateSmallSimpleQuestionDialog(new String[]{"ID комнаты", "ID кімнати", "room ID"}[gdxGame.settings.language],
                new String[]{"Отправить", "Надіслати", "Send"}[gdxGame.settings.language],
                new String[]{"Отмена", "\u0412i\u0434\u043ci\u043d\u0430", "Cancel"}[GetLang()],
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // The flag is set even without a connection. The saved room ID is
                        // rewritten only when it differs.
                        gdxGame.settings.waitFriendListForSendRoomID = true;
                        if (gdxGame.settings.saveRoomIDint != id) {
                            gdxGame.settings.saveRoomIDint = id;
                            gdxGame.settings.saveRoomID = String.valueOf(id);
                        }

                        if (roomInfo != null) roomInfo.remove();

                        // The friend list request and the loading overlay happen only with a live
                        // client.
                        if (gdxGame.netClient != null) {
                            gdxGame.netClient.SendObject(getFriendMessage);
                            stage.addActor(animateIcon);
                        }
                    }
                }, null, 1.6f);
        dialog.AddCloseButton();
        ShowSimpleDialog(dialog);
    }

    Vector2 BUTTON_SIZE;
    Vector2 STAT_BUTTON_POS;

    int createProfileID;
    String[] gold;
}
