package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cBlackJackScreen;
import com.raldavik.mkenin.agf.gameScreens.cRussianPockerScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireKlondikeScreen;
import com.raldavik.mkenin.agf.gamedev.cBitSet;
import com.raldavik.mkenin.agf.graph.InternetGameRoomsList;
import com.raldavik.mkenin.agf.graph.LabelFade;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.graph.TextObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cInternetShop;
import com.raldavik.mkenin.agf.graph.cProfileListCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.graph.chat.Chat;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base screen for the online lobby. It reads one server message per CheckMessages call and updates
 * lobby state and widgets.
 */
public class cBaseInternetScreen extends cBaseScreen {

    Vector2 writeChatPos;
    Vector2 writeChatSize;
    public int goldPoints;
    public int diamondPoints;
    int videoShowPrice;
    public int videoMinMoney;

    int changeNamePrice;
    public int reklamaPrice;
    public int profileElementPrice;
    int premiumPrice;
    public boolean canBuyReklama;

    public cSimpleDialog chatBanDialog;

    public static boolean test = false;

    long lastChatStringTime;

    public cBitSet smilesActive;

    public cBitSet profileListActive; // битовая маска активных заставок
    public cBitSet profileUzorActive; // битовая маска активных узоров
    public cBitSet profileFrameActive; // битовая маска активных рамок

    public Image starPremium;
    Label premiumLabel;

    int minBlackJackVersion;

    Group allSmiles;
    Group allBacks;
    Group allPacks;

    long timeToServRating; // время получения рейтинга по золоту

    public long timeToStartInitVideo; // время когда начали загружать рекламное видео

    Group privateChatList;
    public cPrivateChatList prvChatList;

    Group[] iconsTypeGroup; // группы с типами игр
    public cGameIconCreator[] gameIcons; // храним иконки игр отдельно по кодам игры
    byte[] gameIconsType; // код игры - код группы
    boolean[] waitTypes; // какие типы игр ждут всех и нужно подсвечивать оставшихся
    boolean[] disableGame; // хранит информацию о недоступных играх

    Group cancelButton;

    /**
     * Last agreed settings received, keyed by room id.
     */
    ConcurrentHashMap<Integer, cSocketMessage.agreedMessageNew> roomAgreeds;
    /**
     * -1 means no room's agreed settings are awaited.
     */
    int waitAgreedRoomId;

    long startVideoTime; // запоминаем время когда начали показывать рекламное видео

    /**
     * -1 when no room is being joined.
     */
    int roomConnectedID;
    int activeWaitGame;
    boolean startGame;

    /**
     * One open profile view. It owns profileAvatarTexture, which is disposed when replaced.
     */
    public class cInternetProfile {
        public cProfileListCreator list;
        cSocketMessage.cPlayerAccountDataAddition data;
        Texture profileAvatarTexture;
        Image profileAvatar;
        Image profileAvatarFrame;
    }

    VariantAndAgreedsCreator settingsAgreeds;
    cSocketMessage.cGetSelfAccountData getSelfAccMessage;
    public cSocketMessage.cPlayerAccountDataAddition selfProfile;

    /**
     * Bulk changes lock this map so other code locking it sees no half-built list.
     */
    public final ConcurrentHashMap<Integer, cSocketMessage.AddServerRoomMessageAddition> gamesRooms;

    ConcurrentHashMap<Integer, Image> currentListAvatarImages;
    TextObject serverNameLabel;
    Chat publicChat;

    LabelFade[] smallChatStrings;
    LabelFade[] bigChatStrings;
    int numBigChatStrings;
    boolean[] useGameTable;
    Group[] ratingsTables;
    int ratingCode;
    long lastRatingsTime;
    public cInternetShop shop;
    Group stikerList;

    boolean waitStickersToMessage;

    TextActor[] cardTxt;
    TextActor[] boardTxt;
    TextActor[] azartTxt;

    Label serverInfoString; // строка server info
    Label serverInfoString1;
    Label serverInfoString2;

    InternetGameRoomsList gameRoomsList;

    cBitSet accountSettings;
    public boolean canPurchase;
    Image butTask;
    Image butRating;
    Group reklamaButton;
    TextActor txtBuyReklamaGold;
    Group roomInfo;
    public int lastRoomInfoID;

    public cSocketMessage.cLastGameInfoAddition lastGameInfo;

    boolean waitProfile;

    /**
     * The map and the list hold the same status objects and must change together.
     */
    public HashMap<Integer, cSocketMessage.cPlayerOnlineStatusNew2> onlineListMap; // храним всех
    public LinkedList<cSocketMessage.cPlayerOnlineStatusNew2> onlineListarray; // храним всех

    int numFreePlayers;
    int numOnlinePlayers;

    public int currentGameRoomsListID; // id текущей игры список комнат

    boolean needUpdateOnline; // нужно ли обновлять список онлайн если он на экране

    String[] gold;
    String[] rooms;
    String[] name;

    cSocketMessage.cFriendList accountFriendList;
    cSocketMessage.cBlackList accountBlackList;

    public Label goldText;
    Label diamondText;

    public cSettings.GAME_TYPE[] gameCode;

    public Group animateIcon;
    boolean canWriteToChat;
    public Stack<Object> screenListsStack;
    public boolean waitBuyAnswer;

    String blackString;
    String friendString;
    String upgradeStr;

    // обрабатывает одно сообщение сервера; false если сообщений нет
    boolean CheckMessages() {
        // Handles at most one queued message per call. It returns false only when the queue is
        // empty, so a caller can loop until false. Every branch matches the exact runtime class
        // with getClass(), so a subclass never falls into its parent's branch. The first matching
        // branch wins.
        Object object = gdxGame.netClient.GetMessage();
        if (object != null) {

            if(object.getClass()==cSocketMessage.YoumoneyConfirmation.class){
                cSocketMessage.YoumoneyConfirmation confirm = (cSocketMessage.YoumoneyConfirmation)(object);
                Gdx.net.openURI(confirm.url);
                // The busy icon stays on stage until a later reply removes it.
                stage.addActor(animateIcon);
                return true;
            }

            if(object.getClass()==cSocketMessage.SendedMoneyMsg.class){
                cSocketMessage.SendedMoneyMsg msg = (cSocketMessage.SendedMoneyMsg)(object);
                OnSendMoney(msg.gold, msg.num, msg.name);
                return true;
            }

            if (object.getClass() == cSocketMessage.SetNumGameViewers.class) {
                gdxGame.internetViewForeignGame = true;
                return true;
            }

            if (object.getClass() == cSocketMessage.ServerGameRoomsArrayMessage.class) {
                // The busy icon is removed before the checks, so it goes away even when no room
                // list is open.
                animateIcon.remove();
                if (gameRoomsList == null) {
                    return true;
                }
                cSocketMessage.ServerGameRoomsArrayMessage taskMessage = (cSocketMessage.ServerGameRoomsArrayMessage) object;
                if (taskMessage.rooms == null) {
                    return true;
                }
                for (cSocketMessage.AddServerRoomMessageNew room : taskMessage.rooms) {
                    // Each element must be an AddServerRoomMessageAddition at runtime, or the cast
                    // throws. Rooms are merged into gamesRooms before the list is redrawn.
                    gamesRooms.put(room.id, (cSocketMessage.AddServerRoomMessageAddition) room);
                }
                gameRoomsList.showRunningRooms(taskMessage.gameCode, taskMessage.rooms);

                return true;
            }

            if (object.getClass() == cSocketMessage.NewServerMessage.class) {
                // The new server flag is also saved under "newserver", so it persists beyond this
                // session.
                cOnlineScreen.serverIP = cOnlineScreen.serverIPglobalNew;

                gdxGame.newServer = true;
                gdxGame.SaveBoolPreference("newserver", true);
                return true;
            }

            if (object.getClass() == cSocketMessage.SettingsBitMessage.class) {
                cSocketMessage.SettingsBitMessage taskMessage = (cSocketMessage.SettingsBitMessage) object;

                // The settings bits are replaced wholesale, not merged.
                accountSettings = new cBitSet(taskMessage.bits);
                return true;
            }

            if (object.getClass() == cSocketMessage.TasksInfoMessage.class) {
                if (butTask != null) {
                    butTask.setVisible(true);
                    if (((cSocketMessage.TasksInfoMessage) object).canTakeBonus) {
                        AnimateImage(butTask, 0.5f);
                    }
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.TasksMessage.class) {
                ReadTasksMessage((cSocketMessage.TasksMessage) object);
                return true;
            }
            if (object.getClass() == cSocketMessage.StikerShopMessage.class) {
                CheckStikersShop((cSocketMessage.StikerShopMessage) object);
                return true;
            }
            if (object.getClass() == cSocketMessage.StikerMessage.class) {
                cSocketMessage.StikerMessage taskMessage = (cSocketMessage.StikerMessage) object;
                SaveStikers(taskMessage);
                animateIcon.remove();

                // A sticker answer awaited for a chat message reopens the sticker list. Otherwise
                // it refreshes whichever of the shop or the public chat is visible, the shop
                // first.
                if (waitStickersToMessage) {
                    waitStickersToMessage = false;
                    if (stikerList != null) {
                        stikerList.remove();
                    }
                    ShowStikersList(false);
                } else if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    // The shop is rebuilt rather than updated, so it shows the newly saved
                    // stickers.
                    shop = new cInternetShop(this, 3);
                    shop.Show(stage);

                    shop.ShowStikersPresent(taskMessage.id);
                    return true;
                } else if (publicChat != null && publicChat.getStage() == stage && publicChat.isVisible()) {
                    publicChat.showStikerList(false);
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.StikerIconMessage.class) {
                SaveStikersIcon((cSocketMessage.StikerIconMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.cCanPurchase.class) {
                canPurchase = true;
                return true;
            }

            if (object.getClass() == cSocketMessage.cKlondikeVersion.class) {
                cSocketMessage.cKlondikeVersion version = (cSocketMessage.cKlondikeVersion) object;
                // A version equal to VERSION_SERVER is accepted. Only a greater server version
                // covers icon 101 and sets disableGame[101].
                if (version.version <= gdxGame.VERSION_SERVER) {
                    return true;
                }
                // The overlay takes the 512 x 205 region at 0,0 and is drawn 230 x 100, centred 10
                // units below the icon position. It does not take touches, so the icon below still
                // gets taps and disableGame is what blocks the game.
                Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                img.setTouchable(Touchable.disabled);
                Vector2 pos = gameIcons[101].pos;
                SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                img.setColor(Color.WHITE);
                iconsTypeGroup[gameIconsType[101]].addActor(img);
                Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                iconsTypeGroup[gameIconsType[101]].addActor(lbl);
                disableGame[101] = true;

                return true;
            }

            if (object.getClass() == cSocketMessage.cMiniGameVersion.class) { // версия mini игры на сервере
                cSocketMessage.cMiniGameVersion taskMessage = (cSocketMessage.cMiniGameVersion) object;
                int gameCode = taskMessage.code;
                if (taskMessage.version > gdxGame.VERSION_SERVER) {
                    Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                    img.setTouchable(Touchable.disabled);
                    Vector2 pos = gameIcons[gameCode].pos;
                    SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                    img.setColor(Color.WHITE);
                    iconsTypeGroup[gameIconsType[gameCode]].addActor(img);
                    Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                    iconsTypeGroup[gameIconsType[gameCode]].addActor(lbl);
                    disableGame[gameCode] = true;

                }

                return true;
            }

            if (object.getClass() == cSocketMessage.cBlackJackVersion.class) { // версия blackjack на сервере
                // The version is stored before the check, so minBlackJackVersion is kept even when
                // the game stays enabled.
                minBlackJackVersion = ((cSocketMessage.cBlackJackVersion) object).version;
                if (minBlackJackVersion <= gdxGame.VERSION_SERVER) {
                    return true;
                }
                Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                img.setTouchable(Touchable.disabled);
                Vector2 pos = gameIcons[100].pos;
                SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                img.setColor(Color.WHITE);
                iconsTypeGroup[gameIconsType[100]].addActor(img);
                Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                iconsTypeGroup[gameIconsType[100]].addActor(lbl);
                disableGame[100] = true;

                return true;
            }

            if (object.getClass() == cSocketMessage.DisableGameMessage.class) { // игра недоступна
                // The code is a signed byte, so only codes 0 to 127 can index gameIcons,
                // gameIconsType and disableGame.
                byte gameCode = ((cSocketMessage.DisableGameMessage) object).code;

                Image img = CreateImage("universal/listochek.png", 0, 0, 512, 205);
                img.setTouchable(Touchable.disabled);
                Vector2 pos = gameIcons[gameCode].pos;
                SetImageBounds(img, pos.x, pos.y - 10, 230, 100, Align.center);
                img.setColor(Color.WHITE);
                iconsTypeGroup[gameIconsType[gameCode]].addActor(img);
                Label lbl = CreateLabel(upgradeStr, pos.x, pos.y, 0.4f, Align.center);
                iconsTypeGroup[gameIconsType[gameCode]].addActor(lbl);
                disableGame[gameCode] = true;

                return true;
            }

            if (object.getClass() == cSocketMessage.StartNewGameMessage.class) {
                cSocketMessage.StartNewGameMessage taskMessage = (cSocketMessage.StartNewGameMessage) object;
                // StartNewGameMessage clears startGame, while the direct-launch messages below set
                // it.
                startGame = false;
                StartGame(taskMessage);
                return true;
            }
            if (object.getClass() == cSocketMessage.RunBlackJackMessage.class) {
                startGame = true;
                gdxGame.setScreen(new cBlackJackScreen(gdxGame));

                return true;
            }

            if (object.getClass() == cSocketMessage.cLastGameInfoAddition.class) {
                lastGameInfo = (cSocketMessage.cLastGameInfoAddition) object;
                animateIcon.remove();
                // Last game info is pushed into a profile only while a profile list is open.
                if (screenListsStack.empty() == false) {
                    cInternetProfile object1 = GetActiveProfile();
                    if (object1 != null) {
                        object1.list.ConstructLastGameInfo();
                    }
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.RunKlondikeMessage.class) {
                startGame = true;
                // The settings are written before the new screen is constructed, so they are
                // already in place when it starts.
                gdxGame.settings.klondikeStartPoints = ((cSocketMessage.RunKlondikeMessage) object).gold;
                gdxGame.settings.klondikeOpenCards = ((cSocketMessage.RunKlondikeMessage) object).cards;
                gdxGame.setScreen(new cSolitaireKlondikeScreen(gdxGame));
                return true;
            }

            if (object.getClass() == cSocketMessage.RunRusPokerMessage.class) {
                startGame = true;
                gdxGame.settings.rusPokerStartGold = ((cSocketMessage.RunRusPokerMessage) object).gold;
                // Online Russian poker always runs with pockerComplexity 0.
                gdxGame.settings.pockerComplexity = 0;
                gdxGame.setScreen(new cRussianPockerScreen(gdxGame));
                return true;
            }

            if (object.getClass() == cSocketMessage.ConnectToRoomErrorMessage.class) {
                // Wait state is cleared only if the error is for the room being joined. The cancel
                // button and the two one-game flags are reset for any room.
                if (roomConnectedID == ((cSocketMessage.ConnectToRoomErrorMessage) object).id) {
                    roomConnectedID = -1;
                    activeWaitGame = -1;
                }

                cancelButton.setVisible(false);
                gdxGame.settings.oneGameHideVisualCardHint = false;
                gdxGame.settings.oneGameBlitz = false;
                gdxGame.ShowToast(new String[]{"Доступ запрещен", "Доступ заборонено", "Access denied"});
                return true;
            }

            if (object.getClass() == cSocketMessage.ConnectToRoomOKMessage.class) {
                // The room must already be in gamesRooms. Otherwise the OK is ignored and no
                // cancel button appears.
                cSocketMessage.AddServerRoomMessageAddition taskMessage = gamesRooms.get(((cSocketMessage.ConnectToRoomOKMessage) object).id);
                if (taskMessage != null) {
                    roomConnectedID = taskMessage.id;
                    cSocketMessage.AddServerRoomMessageAddition room = gamesRooms.get(taskMessage.id);
                    if (room != null) {
                        gdxGame.settings.oneGameHideVisualCardHint = room.variant1;
                        cBitSet bits = new cBitSet(room.specialBits);
                        // Bit 0 of specialBits is read as the blitz flag.
                        gdxGame.settings.oneGameBlitz = bits.get(0);
                    }
                    activeWaitGame = taskMessage.gameCode;
                    cancelButton.setVisible(true);
                    if (reklamaButton != null) {
                        reklamaButton.setVisible(false);
                    }

                    // taskMessage.gameCode must be a valid index into gameIcons. A null slot still
                    // leaves roomConnectedID and activeWaitGame set.
                    Group gameIcon = gameIcons[taskMessage.gameCode];
                    if (gameIcon == null) {
                        return true;
                    }

                    // Child 0 of an icon group is the image that pulses. Old actions are cleared
                    // and alpha reset first, so a second OK does not stack two pulses.
                    gameIcon.getChildren().get(0).clearActions();
                    gameIcon.getChildren().get(0).setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    AlphaAction actionFade1 = new AlphaAction();
                    actionFade1.setAlpha(0.3f);
                    actionFade1.setDuration(1f);
                    actionFade1.setInterpolation(Interpolation.linear);

                    AlphaAction actionFade2 = new AlphaAction();
                    actionFade2.setAlpha(1f);
                    actionFade2.setDuration(1f);
                    actionFade2.setInterpolation(Interpolation.linear);

                    // One cycle fades to 0.3 over 1 s and back to 1 over 1 s, so the icon blinks
                    // every 2 seconds until its actions are cleared.
                    SequenceAction actionL8 = Actions.sequence();
                    actionL8.addAction(actionFade1);
                    actionL8.addAction(actionFade2);

                    gameIcon.getChildren().get(0).addAction(Actions.forever(actionL8));

                }

                return true;
            }

            if (object.getClass() == cSocketMessage.cRoomInfoAddition.class) {
                cSocketMessage.cRoomInfoAddition taskMessage = (cSocketMessage.cRoomInfoAddition) object;
                animateIcon.remove();
                // Info for a room not in gamesRooms is dropped, but the busy icon is still removed
                // first.
                if (gamesRooms.containsKey(taskMessage.id) == false) {
                    return true;
                }
                // While an info panel is open, only the reply for lastRoomInfoID is shown, so a
                // late reply for another room cannot replace it.
                if (roomInfo != null && roomInfo.getStage() == stage) {
                    if (lastRoomInfoID != taskMessage.id) {
                        return true;
                    }
                }

                ShowRoomInfo(taskMessage);

                return true;
            }

            if (object.getClass() == cSocketMessage.agreedMessageNew.class) {
                cSocketMessage.agreedMessageNew taskMessage = (cSocketMessage.agreedMessageNew) object;
                Integer id = taskMessage.roomID;

                cSocketMessage.AddServerRoomMessageAddition room = gamesRooms.get(id);
                if (room == null) {
                    return true;
                }
                // The agreed settings are cached per room even when the room list is not on
                // screen. They are applied only when the list is shown for the same game and the
                // room is the one awaited.
                roomAgreeds.put(id, taskMessage);
                if (gameRoomsList == null || gameRoomsList.getStage() != stage) {
                    return true;
                }

                // если это id комнаты которую мы ждали то ставим текущей
                if (currentGameRoomsListID == room.gameCode) {
                    if (waitAgreedRoomId == id) {
                        // Resetting to -1 means a later agreed message for the same room is only
                        // cached, not applied again.
                        waitAgreedRoomId = -1;
                        settingsAgreeds.SetCurrentAgreed(taskMessage.agreed, room.gameCode);
                    }
                }

                return true;
            }


            if (object.getClass() == cSocketMessage.ServerRoomsArrayMessageNew.class) {
                // Clearing and refilling happen under one lock on gamesRooms. The concurrent map
                // alone would let other code that locks the same map see a half-filled room list.
                synchronized (gamesRooms) {
                    gamesRooms.clear();
                    AddRooms((cSocketMessage.ServerRoomsArrayMessageNew) object);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.AddServerRoomMessageNew.class) {
                synchronized (gamesRooms) {
                    AddRoom((cSocketMessage.AddServerRoomMessageAddition) object);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.AddServerRoomMessageAddition.class) {
                synchronized (gamesRooms) {
                    AddRoom((cSocketMessage.AddServerRoomMessageAddition) object);
                }
                return true;
            }
            if (object.getClass() == cSocketMessage.RemoveRoomMessage.class) {
                synchronized (gamesRooms) {
                    RemoveRoom(((cSocketMessage.RemoveRoomMessage) object).roomID);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.UpdateRoomMessage.class) {
                synchronized (gamesRooms) {
                    UpdateRoom((cSocketMessage.UpdateRoomMessage) object);
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.WaitAllGameMessage.class) {
                cSocketMessage.WaitAllGameMessage msg = (cSocketMessage.WaitAllGameMessage) object;

                // All three type flags are reset on every message. gameIconsType values are used
                // as indexes 0 to 2 into waitTypes.
                waitTypes[2] = waitTypes[1] = waitTypes[0] = false;

                for (int idx = 0; idx < msg.waitGame.length; idx++) {
                    // A waitGame array longer than gameIcons is allowed; the extra entries are
                    // skipped.
                    if (gameIcons.length <= idx) {
                        continue;
                    }

                    Group gameIcon = gameIcons[idx];

                    if (gameIcon == null) {
                        continue;
                    }

                    if (msg.waitGame[idx]) {
                        waitTypes[gameIconsType[idx]] = true;

                        // A pulse is started only on an icon with no running action, so repeated
                        // messages do not restart it. Waiting icons are tinted green (0, 0.7, 0).
                        if (gameIcon.getChildren().get(0).getActions().size == 0) {
                            gameIcons[idx].getChildren().get(0).setColor(0f, 0.7f, 0f, 1.0f);

                            AlphaAction actionFade1 = new AlphaAction();
                            actionFade1.setAlpha(0.3f);
                            actionFade1.setDuration(1f);
                            actionFade1.setInterpolation(Interpolation.linear);

                            AlphaAction actionFade2 = new AlphaAction();
                            actionFade2.setAlpha(1.0f);
                            actionFade2.setDuration(1f);
                            actionFade2.setInterpolation(Interpolation.linear);

                            SequenceAction actionL8 = Actions.sequence();
                            actionL8.addAction(actionFade1);
                            actionL8.addAction(actionFade2);


                            gameIcons[idx].getChildren().get(0).addAction(Actions.forever(actionL8));
                        }
                    } else {
                        gameIcons[idx].getChildren().get(0).setColor(Color.WHITE);
                        gameIcons[idx].getChildren().get(0).clearActions();
                    }
                }

                // Flag 0 drives cardTxt, flag 2 drives boardTxt and flag 1 drives azartTxt. Only
                // labels whose red channel is exactly 1.0 turn green, so labels already green keep
                // their colour.
                if (waitTypes[0]) {
                    for (int i = 0; i < cardTxt.length; i++) {
                        if (cardTxt[i].getColor().r == 1.0f) {
                            cardTxt[i].setColor(0f, 0.7f, 0f, 1.0f);
                        }
                    }
                } else {
                    for (int i = 0; i < cardTxt.length; i++) {
                        cardTxt[i].setColor(textColor);
                    }
                }

                if (waitTypes[2]) {
                    for (int i = 0; i < boardTxt.length; i++) {
                        if (boardTxt[i].getColor().r == 1.0f) {
                            boardTxt[i].setColor(0f, 0.7f, 0f, 1.0f);
                        }
                    }
                } else {
                    for (int i = 0; i < cardTxt.length; i++) {
                        boardTxt[i].setColor(textColor);
                    }
                }

                if (waitTypes[1]) {
                    for (int i = 0; i < azartTxt.length; i++) {
                        if (azartTxt[i].getColor().r == 1.0f) {
                            azartTxt[i].setColor(0f, 0.7f, 0f, 1.0f);
                        }
                    }
                } else {
                    for (int i = 0; i < cardTxt.length; i++) {
                        azartTxt[i].setColor(textColor);
                    }
                }

                // The test hook runs only when both static test switches are on and the message
                // lists at least one game.
                if (test && cBaseGameScreen.testMode) {
                    if (msg.waitGame.length > 0) {
                        TestServ2();
                    }
                }

                return true;

            }
            if (object.getClass() == cSocketMessage.cChangeNameMessage.class) {
                gdxGame.settings.internetServerName = ((cSocketMessage.cChangeNameMessage) object).name;
                if (gdxGame.settings.internetServerGame) {
                    serverNameLabel.setText("\"" + gdxGame.settings.internetServerName + "\"");
                }
                // The name change counts as a purchase answer, so the buy wait ends here.
                waitBuyAnswer = false;
                return true;
            }

            if (object.getClass() == cSocketMessage.cChangeNamePriceMessage.class) {
                changeNamePrice = ((cSocketMessage.cChangeNamePriceMessage) object).price;
                return true;
            }

            if (object.getClass() == cSocketMessage.PlayerSendPrivateMessage.class) {
                // Private messages are dropped until the first self profile creates prvChatList.
                if (prvChatList == null) {
                    return true;
                }
                cSocketMessage.PlayerSendPrivateMessage msg = (cSocketMessage.PlayerSendPrivateMessage) object;
                // The older message type carries no type, id or num, so zeros are passed.
                OnReceivePrivateMessage(msg, 0, 0, 0);
                return true;
            }

            if (object.getClass() == cSocketMessage.PlayerSendPrivateMessageNew.class) {
                if (prvChatList == null) {
                    return true;
                }
                cSocketMessage.PlayerSendPrivateMessageNew msg = (cSocketMessage.PlayerSendPrivateMessageNew) object;
                OnReceivePrivateMessage(msg, msg.type, msg.id, msg.num);
                return true;
            }

            // Keeps two counts in step with the map and list. numOnlinePlayers equals the number
            // of entries, and numFreePlayers counts entries whose status is not 2. A status below
            // 0 removes a known player.
            if (object.getClass() == cSocketMessage.cPlayerOnlineStatusNew2.class) {
                cSocketMessage.cPlayerOnlineStatusNew2 playerStatus = (cSocketMessage.cPlayerOnlineStatusNew2) object;
                if (onlineListMap.containsKey(playerStatus.databaseID)) {
                    cSocketMessage.cPlayerOnlineStatusNew2 onlineIt = onlineListMap.get(playerStatus.databaseID);
                    if (playerStatus.status < 0) { // удалить статус
                        if (onlineIt.status != 2) {
                            numFreePlayers--;
                        }
                        numOnlinePlayers--;
                        // The map and the list hold the same object, so the entry is removed from
                        // both by that object; otherwise the counts and the list drift apart.
                        onlineListMap.remove(onlineIt.databaseID);
                        // удаляем из онлайн
                        onlineListarray.remove(onlineIt);
                    } else // обновить статус
                    {
                        // Only a change across status 2 moves the free count. For example, 2 to 0
                        // adds one, 0 to 2 subtracts one, and 0 to 1 leaves it as is.
                        if (playerStatus.status != 2) // если игрок стал свободен
                        {
                            if (onlineIt.status == 2) {
                                numFreePlayers++;
                            }
                        } else if (playerStatus.status == 2) { // если занят
                            if (onlineIt.status != 2) {
                                numFreePlayers--;
                            }
                        }
                        onlineIt.status = playerStatus.status;
                        onlineIt.game = playerStatus.game;
                        // Called after status and game are copied, so the list position is
                        // computed from the new values.
                        UpdateOnlineListPos(onlineIt);
                    }
                    // needUpdateOnline only marks the list; it is redrawn if it is on screen.
                    needUpdateOnline = true;
                } else // нужно добавить в онлайн
                {
                    onlineListMap.put(playerStatus.databaseID, playerStatus);
                    onlineListarray.add(playerStatus);
                    numOnlinePlayers++;
                    if (playerStatus.status != 2) // если игрок свободен
                    {
                        numFreePlayers++;
                    }
                    needUpdateOnline = true;
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cOnlinePlayersListMessageNew2.class) {
                cSocketMessage.cOnlinePlayersListMessageNew2 onlineList = (cSocketMessage.cOnlinePlayersListMessageNew2) object;
                // A full list replaces everything. The counters are rebuilt from zero, and null
                // slots in the array are skipped and not counted.
                numFreePlayers = numOnlinePlayers = 0;
                onlineListMap.clear();
                onlineListarray.clear();
                for (int i = 0; i < onlineList.players.length; i++) {
                    if (onlineList.players[i] != null) {
                        onlineListMap.put(onlineList.players[i].databaseID, onlineList.players[i]);
                        onlineListarray.add(onlineList.players[i]);
                        numOnlinePlayers++;
                        if (onlineList.players[i].status != 2) {
                            numFreePlayers++;
                        }
                    }
                }
                needUpdateOnline = true;
                return true;
            }


            if (object.getClass() == cSocketMessage.cBlackList.class) {
                animateIcon.remove();
                accountBlackList = (cSocketMessage.cBlackList) object;
                // A blacklist with no ids shows nothing. An empty friend list shows a notice and
                // ends any wait to send a profile.
                if (accountBlackList.id != null) {
                    ShowProfileList(blackString, accountBlackList.id, accountBlackList.names, accountBlackList.id.length);
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.cFriendList.class) {
                animateIcon.remove();
                accountFriendList = (cSocketMessage.cFriendList) object;
                if (accountFriendList.id != null) {
                    ShowProfileList(friendString, accountFriendList.id, accountFriendList.names, accountFriendList.id.length);
                } else {
                    String[] str = new String[3];
                    str[0] = "Список друзей пуст";
                    str[1] = "Список друзів порожній";
                    str[2] = "Friends list is empty";
                    gdxGame.ShowToast(str);
                    gdxGame.settings.waitFriendListForSendProfile = false;
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.cPlayerAvatar.class) {
                cSocketMessage.cPlayerAvatar taskMessage = (cSocketMessage.cPlayerAvatar) object;
                // The received bytes are decoded as an image, written to a local "<id>.png" file
                // and registered under the plain id. Only an avatar that is currently listed gets
                // the new drawable.
                Pixmap pixmap = new Pixmap(taskMessage.buf, 0, taskMessage.buf.length);
                FileHandle handle = Gdx.files.local("" + taskMessage.id + ".png");
                PixmapIO.writePNG(handle, pixmap);
                Texture texture = new Texture(pixmap);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                if (currentListAvatarImages.containsKey(taskMessage.id)) {
                    Image avatar = currentListAvatarImages.get(taskMessage.id);
                    avatar.setDrawable(new TextureRegionDrawable(texture));
                    // The aspect ratio is kept by shrinking one axis. For example, a 64 x 128
                    // picture gets scaleX 0.5.
                    if (texture.getWidth() < texture.getHeight()) {
                        avatar.setScaleX((float) texture.getWidth() / (float) texture.getHeight());
                    } else if (texture.getWidth() > texture.getHeight()) {
                        avatar.setScaleY((float) texture.getHeight() / (float) texture.getWidth());
                    } else {
                        avatar.setScale(1f);
                    }
                }

                pixmap.dispose();

                AddLocalTexture("" + taskMessage.id, texture);
                return true;
            }

            // The full-size texture is kept only if the open profile shows this id; otherwise it
            // is disposed below. A 96 x 96 copy is always registered under "avatar_" + id.
            if (object.getClass() == cSocketMessage.cPlayerAvatarBig.class) {
                cSocketMessage.cPlayerAvatarBig taskMessage = (cSocketMessage.cPlayerAvatarBig) object;
                Pixmap pixmap = new Pixmap(taskMessage.buf, 0, taskMessage.buf.length);
                Texture texture = new Texture(pixmap);
                // The scale keeps the picture's aspect ratio. For example, 200 x 100 gives scaleY
                // 0.5, 100 x 200 gives scaleX 0.5, and a square gives 1.
                float scale = 1;
                if (pixmap.getWidth() < pixmap.getHeight()) {
                    scale = (float) pixmap.getWidth() / (float) pixmap.getHeight();
                } else if (pixmap.getWidth() > pixmap.getHeight()) {
                    scale = (float) pixmap.getHeight() / (float) pixmap.getWidth();
                }
                Texture resizedTexture = ResizeTexture(pixmap, "" + taskMessage.id, 96, 96, true);

                if (currentListAvatarImages.containsKey(taskMessage.id)) {
                    Image avatar = currentListAvatarImages.get(taskMessage.id);
                    avatar.setDrawable(new TextureRegionDrawable(resizedTexture));
                    if (pixmap.getWidth() < pixmap.getHeight()) {
                        avatar.setScaleX(scale);
                    } else if (pixmap.getWidth() > pixmap.getHeight()) {
                        avatar.setScaleY(scale);
                    } else {
                        avatar.setScale(1f);
                    }
                }
                cInternetProfile internetProfile = GetActiveProfile();

                if ((internetProfile != null) && (internetProfile.data.id == taskMessage.id)) {
                    // The profile owns its avatar texture, so the previous one is disposed before
                    // the new one is assigned.
                    if (internetProfile.profileAvatarTexture != null) {
                        internetProfile.profileAvatarTexture.dispose();
                    }
                    internetProfile.profileAvatarTexture = texture;
                    internetProfile.profileAvatar.setDrawable(new TextureRegionDrawable(texture));
                    if (pixmap.getWidth() < pixmap.getHeight()) {
                        internetProfile.profileAvatar.setScaleX(scale);
                        internetProfile.profileAvatar.setOrigin(Align.center);
                        SetImageBounds(internetProfile.profileAvatar, internetProfile.profileAvatar.getX(Align.center), internetProfile.profileAvatar.getY(Align.center), internetProfile.profileAvatar.getWidth(), internetProfile.profileAvatar.getHeight(), Align.center);
                        if (internetProfile.profileAvatarFrame != null) {
                            internetProfile.profileAvatarFrame.setScaleX(scale);
                            internetProfile.profileAvatarFrame.setOrigin(Align.center);
                            SetImageBounds(internetProfile.profileAvatarFrame, internetProfile.profileAvatarFrame.getX(Align.center), internetProfile.profileAvatarFrame.getY(Align.center), internetProfile.profileAvatarFrame.getWidth(), internetProfile.profileAvatarFrame.getHeight(), Align.center);
                        }
                    } else if (pixmap.getWidth() > pixmap.getHeight()) {
                        internetProfile.profileAvatar.setScaleY(scale);
                        internetProfile.profileAvatar.setOrigin(Align.center);
                        SetImageBounds(internetProfile.profileAvatar, internetProfile.profileAvatar.getX(Align.center), internetProfile.profileAvatar.getY(Align.center), internetProfile.profileAvatar.getWidth(), internetProfile.profileAvatar.getHeight(), Align.center);
                        if (internetProfile.profileAvatarFrame != null) {
                            internetProfile.profileAvatarFrame.setScaleY(scale);
                            internetProfile.profileAvatarFrame.setOrigin(Align.center);
                            SetImageBounds(internetProfile.profileAvatarFrame, internetProfile.profileAvatarFrame.getX(Align.center), internetProfile.profileAvatarFrame.getY(Align.center), internetProfile.profileAvatarFrame.getWidth(), internetProfile.profileAvatarFrame.getHeight(), Align.center);
                        }
                    } else {
                        internetProfile.profileAvatar.setScale(1f);
                        internetProfile.profileAvatar.setOrigin(Align.center);
                        SetImageBounds(internetProfile.profileAvatar, internetProfile.profileAvatar.getX(Align.center), internetProfile.profileAvatar.getY(Align.center), internetProfile.profileAvatar.getWidth(), internetProfile.profileAvatar.getHeight(), Align.center);
                        if (internetProfile.profileAvatarFrame != null) {
                            internetProfile.profileAvatarFrame.setScale(1f);
                            internetProfile.profileAvatarFrame.setOrigin(Align.center);
                            SetImageBounds(internetProfile.profileAvatarFrame, internetProfile.profileAvatarFrame.getX(Align.center), internetProfile.profileAvatarFrame.getY(Align.center), internetProfile.profileAvatarFrame.getWidth(), internetProfile.profileAvatarFrame.getHeight(), Align.center);
                        }
                    }
                } else {
                    texture.dispose();
                }
                // The pixmap is disposed only after both textures and the resized copy have been
                // made from it.
                pixmap.dispose();

                AddLocalTexture("avatar_" + taskMessage.id, resizedTexture);

                return true;
            }

            if (object.getClass() == cSocketMessage.cPlayerAccountDataAddition.class) {
                boolean change = false;

                cSocketMessage.cPlayerAccountDataAddition taskMessage = (cSocketMessage.cPlayerAccountDataAddition) object;

                // canEdit with a negative id only refreshes the stored account data of this
                // account. selfProfile must already be set here.
                if ((taskMessage.canEdit) && taskMessage.id < 0) {
                    selfProfile.accountData = taskMessage.accountData;
                    CheckLoadStikers();
                    return true; // значит это не данные того кого просим развернуть данные
                }
                if (taskMessage.canEdit) {
                    // change is true only when a self profile was already known, so the first self
                    // profile does not open the profile view.
                    change = selfProfile != null;
                    if (selfProfile == null) {
                        // On iOS, icon 4 is shown only when the first self profile arrives.
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            gameIcons[4].setVisible(true);
                        }
                    }
                    selfProfile = taskMessage;
                    ChatTest(selfProfile.id);

                    gdxGame.LoadBestStikers(selfProfile.id);
                    gdxGame.LoadBestSmiles(selfProfile.id);

                    // If the stored "viewvideo" value equals this account id, it is cleared before
                    // ViewVideoReklamaMessage is sent, so later profile messages do not send it
                    // again.
                    if (GetPreference("viewvideo") == selfProfile.id) {
                        PutPreference("viewvideo", 0);
                        gdxGame.netClient.SendObject(new cSocketMessage.ViewVideoReklamaMessage());
                    }

                    final Image textPass = new Image(gdxGame.assets.ninePatchWhiteThin);

                    SetImageBounds(textPass, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, Align.bottom | Align.left);
                    textPass.setColor(Color.BLACK);
                    textPass.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            ShowEnterTextChatDialog(true);
                        }
                    });
                    privateChatList.addActor(textPass);

                    Image serverIcon = CreateImage("internetRes/serverIcons.png", 768, 768, 256, 207);

                    // The server icon is sized to 0.96 and 0.95 of the chat field height and
                    // centred on the field.
                    SetImageBounds(serverIcon, textPass.getX(Align.center), textPass.getY(Align.center), (float) writeChatSize.y * 0.96f, (float) writeChatSize.y * 0.95f, Align.center);

                    serverIcon.setTouchable(Touchable.disabled);
                    privateChatList.addActor(serverIcon);

                    gdxGame.settings.internetServerID = selfProfile.id;

                    // A stored purchase is sent only when it belongs to this account, with Android
                    // checked before iOS. A stored purchase with no productId triggers a restore
                    // instead.
                    if (selfProfile.id == gdxGame.purchaseAccountID) {
                        if (gdxGame.msgPurchaseAndroid != null) {
                            if (gdxGame.msgPurchaseAndroid.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseAndroid);
                            } else {
                                RestorePurchases();
                            }
                        } else if (gdxGame.msgPurchaseIOS != null) {
                            if (gdxGame.msgPurchaseIOS.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseIOS);
                            } else {
                                RestorePurchases();
                            }
                        }
                    } else {
                        // A pending purchase on another account (id above 0) blocks buying gold
                        // until cPurchaseOK clears it.
                        if (gdxGame.purchaseAccountID > 0) // покупка висит на другом аккаунте
                        {
                            GdxGame.stopBuyGold = true;
                        }

                    }

                    CheckLoadStikers();
                    if (IsModerator() && chatBanDialog == null) {
                        InitChatBanDialog();
                    }

                    if (prvChatList == null) {
                        // The private chat list is created once, with the id of the first self
                        // profile received.
                        prvChatList = new cPrivateChatList(gdxGame.segoeSmallFont, selfProfile.id); // инитимся один раз
                    }

                    InitMailButton();

                    Gdx.app.log("Internet screen", "receive self profile");

                    // While a reward video is running, a profile refresh does not open the profile
                    // view, and the video mark is cleared.
                    if (startVideoTime > 0) { // показывается рекламное видео
                        startVideoTime = 0;
                        change = false;
                    }
                } else {
                    change = true;
                }
                if (change) {
                    // The profile opens only if none of the smile, back and pack groups is on
                    // stage. If any of them was never created, it opens at once.
                    if (allSmiles != null && allBacks != null && allPacks != null) {
                        if (allSmiles.getStage() != stage && allBacks.getStage() != stage && allPacks.getStage() != stage) {
                            ShowProfile(taskMessage);
                        }
                    } else {
                        ShowProfile(taskMessage);
                    }
                }

                return true;
            }

            // Handled the same way as cPlayerAccountDataAddition; changes to one branch are meant
            // to be repeated in the other.
            if (object.getClass() == cSocketMessage.cPlayerAccountDataAdditionNew.class) {
                boolean change = false;

                cSocketMessage.cPlayerAccountDataAdditionNew taskMessage = (cSocketMessage.cPlayerAccountDataAdditionNew) object;

                if ((taskMessage.canEdit) && taskMessage.id < 0) {
                    selfProfile.accountData = taskMessage.accountData;
                    CheckLoadStikers();
                    return true; // значит это не данные того кого просим развернуть данные
                }
                if (taskMessage.canEdit) {
                    change = selfProfile != null;
                    if (selfProfile == null) {
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            gameIcons[4].setVisible(true);
                        }
                    }
                    selfProfile = taskMessage;
                    ChatTest(selfProfile.id);

                    gdxGame.LoadBestStikers(selfProfile.id);
                    gdxGame.LoadBestSmiles(selfProfile.id);

                    if (GetPreference("viewvideo") == selfProfile.id) {
                        PutPreference("viewvideo", 0);
                        gdxGame.netClient.SendObject(new cSocketMessage.ViewVideoReklamaMessage());
                    }

                    Image textPass = new Image(gdxGame.assets.ninePatchWhiteThin);

                    SetImageBounds(textPass, writeChatPos.x, writeChatPos.y, writeChatSize.x, writeChatSize.y, Align.bottom | Align.left);
                    textPass.setColor(Color.BLACK);
                    textPass.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            ShowEnterTextChatDialog(true);
                        }
                    });
                    privateChatList.addActor(textPass);

                    Image serverIcon = CreateImage("internetRes/serverIcons.png", 768, 768, 256, 207);

                    SetImageBounds(serverIcon, textPass.getX(Align.center), textPass.getY(Align.center), (float) writeChatSize.y * 0.96f, (float) writeChatSize.y * 0.95f, Align.center);

                    serverIcon.setTouchable(Touchable.disabled);
                    privateChatList.addActor(serverIcon);

                    gdxGame.settings.internetServerID = selfProfile.id;

                    if (selfProfile.id == gdxGame.purchaseAccountID) {
                        if (gdxGame.msgPurchaseAndroid != null) {
                            if (gdxGame.msgPurchaseAndroid.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseAndroid);
                            } else {
                                RestorePurchases();
                            }
                        } else if (gdxGame.msgPurchaseIOS != null) {
                            if (gdxGame.msgPurchaseIOS.productId != null) {
                                gdxGame.netClient.SendObject(gdxGame.msgPurchaseIOS);
                            } else {
                                RestorePurchases();
                            }
                        }
                    } else {
                        if (gdxGame.purchaseAccountID > 0) // покупка висит на другом аккаунте
                        {
                            GdxGame.stopBuyGold = true;
                        }

                    }

                    CheckLoadStikers();

                    if (IsModerator() && chatBanDialog == null) {
                        InitChatBanDialog();
                    }

                    if (prvChatList == null) {
                        prvChatList = new cPrivateChatList(gdxGame.segoeSmallFont, selfProfile.id); // инитимся один раз
                    }

                    InitMailButton();

                    Gdx.app.log("Internet screen", "receive self profile");

                    if (startVideoTime > 0) { // показывается рекламное видео
                        startVideoTime = 0;
                        change = false;
                    }
                } else {
                    change = true;
                }
                if (change) {
                    if (allSmiles != null && allBacks != null && allPacks != null) {
                        if (allSmiles.getStage() != stage && allBacks.getStage() != stage && allPacks.getStage() != stage) {
                            ShowProfile(taskMessage);
                        }
                    } else {
                        ShowProfile(taskMessage);
                    }
                }

                return true;
            }


            if (object.getClass() == cSocketMessage.PlayerSendStrMessageNew.class) {
                AddChatString((cSocketMessage.PlayerSendStrMessageNew) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.CanBuyReklamaMessage.class) {
                canBuyReklama = true;
                return true;
            }

            if (object.getClass() == cSocketMessage.cBlackJackVersion.class) {
                minBlackJackVersion = ((cSocketMessage.cBlackJackVersion) object).version;
                return true;
            }

            if (object.getClass() == cSocketMessage.ReklamaPriceMessage.class) {
                reklamaPrice = ((cSocketMessage.ReklamaPriceMessage) object).price;
                canBuyReklama = true;
                if (txtBuyReklamaGold != null) {
                    txtBuyReklamaGold.setText("" + reklamaPrice);
                }
                return true;
            }
            if (object.getClass() == cSocketMessage.cProfileElementPriceMessage.class) {
                profileElementPrice = ((cSocketMessage.cProfileElementPriceMessage) object).price;
                return true;
            }

            if (object.getClass() == cSocketMessage.ServerChatHistoryNew.class) {
                cSocketMessage.ServerChatHistoryNew taskMessage = (cSocketMessage.ServerChatHistoryNew) object;
                // History may end early; the first null entry stops reading.
                for (int i = 0; i < taskMessage.stings.length; i++) {
                    if (taskMessage.stings[i] == null) {
                        break;
                    }
                    AddChatString(taskMessage.stings[i]);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.CanWriteToChatMessage.class) {
                canWriteToChat = true;
                InitButtonWriteToChat();
                return true;
            }


            if (object.getClass() == cSocketMessage.NumGoldMessage.class) {
                goldPoints = ((cSocketMessage.NumGoldMessage) object).gold;

                // goldText is created lazily by InitMoneyButtons, and diamondText must be set
                // whenever goldText is.
                if (goldText == null) {
                    InitMoneyButtons();
                }
                goldText.setText("" + goldPoints);
                gdxGame.settings.internetGold = goldPoints;

                // The reward video is preloaded when gold is under videoMinMoney + 20. For
                // example, with videoMinMoney 100 it loads at 119 gold but not at 120.
                if (goldPoints < videoMinMoney + 20) {
                    timeToStartInitVideo = System.currentTimeMillis();
                    gdxGame.LoadRewardVideo();
                }

                if (gdxGame.netClient != null) {
                    // The first gold message also requests the self profile. waitProfile keeps the
                    // request from being sent twice.
                    if (selfProfile == null && waitProfile == false) {
                        waitProfile = true;
                        gdxGame.netClient.SendObject(getSelfAccMessage);
                    }
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.NumGoldMessageNew.class) {
                cSocketMessage.NumGoldMessageNew taskMessage = (cSocketMessage.NumGoldMessageNew) object;
                goldPoints = taskMessage.gold;
                diamondPoints = taskMessage.diamond;

                if (goldText == null) {
                    InitMoneyButtons();
                }
                goldText.setText("" + goldPoints);
                diamondText.setText("" + diamondPoints);
                gdxGame.settings.internetGold = goldPoints;
                gdxGame.settings.internetDiamond = diamondPoints;

                if (goldPoints < videoMinMoney + 20) {
                    timeToStartInitVideo = System.currentTimeMillis();
                    gdxGame.LoadRewardVideo();
                }

                if (gdxGame.netClient != null) {
                    if (selfProfile == null && waitProfile == false) {
                        waitProfile = true;
                        gdxGame.netClient.SendObject(getSelfAccMessage);
                    }
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cPurchaseOK.class) {
                animateIcon.remove();
                // The stored purchase and its account are cleared before SavePurchase, and the
                // gold block is lifted.
                gdxGame.msgPurchaseAndroid = null;
                gdxGame.msgPurchaseIOS = null;
                gdxGame.purchaseAccountID = -1;
                GdxGame.stopBuyGold = false;
                Gdx.app.log("Purchase", "cPurchaseOK");

                gdxGame.SavePurchase();

                if (goldText == null) {
                    InitMoneyButtons();
                }
                // A productId containing "diamond" means newGold is the new diamond total; any
                // other product sets the gold total.
                if (((cSocketMessage.cPurchaseOK) object).productId.indexOf("diamond") >= 0) {
                    diamondPoints = ((cSocketMessage.cPurchaseOK) object).newGold;
                    diamondText.setText("" + diamondPoints);
                } else {
                    goldPoints = ((cSocketMessage.cPurchaseOK) object).newGold;
                    goldText.setText("" + goldPoints);
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.ServerInfoMessage.class) {
                String ss = "";
                cSocketMessage.ServerInfoMessage sim = (cSocketMessage.ServerInfoMessage) (object);

                // A time above 0 adds an "[HH:mm]" prefix, formatted in the device's default time
                // zone.
                if (sim.time > 0) {
                    Date date = new Date(sim.time);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    ss = "[" + sdf.format(date) + "] ";
                }

                ss += sim.message;
                // Text over 55 characters is split across two labels at character 55. For example,
                // 70 characters become 55 + 15, and the single-line label is emptied.
                if (ss.length() > 55) {
                    // Colour 0 is red, 1 is yellow and any other value is olive.
                    if (sim.color == 0) {
                        serverInfoString1.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
                        serverInfoString2.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
                    } else if (sim.color == 1) {
                        serverInfoString1.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.YELLOW));
                        serverInfoString2.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.YELLOW));
                    } else {
                        serverInfoString1.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.OLIVE));
                        serverInfoString2.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.OLIVE));
                    }
                    serverInfoString2.setText(ss.substring(55));
                    serverInfoString1.setText(ss.substring(0, 55));

                    serverInfoString.setText("");
                } else {
                    if (sim.color == 0) {
                        serverInfoString.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
                    } else if (sim.color == 1) {
                        serverInfoString.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.YELLOW));
                    } else {
                        serverInfoString.setStyle(new Label.LabelStyle(gdxGame.segoeFontBold, Color.OLIVE));
                    }
                    serverInfoString1.setText("");
                    serverInfoString2.setText("");

                    serverInfoString.setText(ss);
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.ResetServerInfoMessage.class) {
                serverInfoString.setText("");
                serverInfoString1.setText("");
                serverInfoString2.setText("");
                return true;
            }

            if (object.getClass() == cSocketMessage.ServerMessage3Lang.class) {
                cSocketMessage.ServerMessage3Lang sm = (cSocketMessage.ServerMessage3Lang) (object);
                gdxGame.ShowToast(sm.str);
                // quit resets the network and returns to the connect screen.
                if (sm.quit) { // выход на экран подключения
                    gdxGame.ResetNetwork();
                    gdxGame.setScreen(new cOnlineScreen(gdxGame));
                    return true;
                }
                return true;
            }


            if (object.getClass() == cSocketMessage.ServerMessage.class) {
                cSocketMessage.ServerMessage sm = (cSocketMessage.ServerMessage) (object);
                gdxGame.ShowToast(sm.str);
                if (sm.quit) { // выход на экран подключения
                    gdxGame.ResetNetwork();
                    gdxGame.setScreen(new cOnlineScreen(gdxGame));
                    return true;
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.GoldRatingMessage.class) {
                timeToServRating = System.currentTimeMillis();
                InitGoldRatingList((cSocketMessage.GoldRatingMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.DiamondRatingMessage.class) {
                InitDiamondRatingList((cSocketMessage.DiamondRatingMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.ReputationRatingMessage.class) {
                InitReputationRatingList((cSocketMessage.ReputationRatingMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.ClearBaseChatMessage.class) {
                // Small chat lines are only emptied, while the used big lines are also taken off
                // the stage. numBigChatStrings is reset, and the empty state is saved.
                for (int i = 0; i < smallChatStrings.length; i++) {
                    smallChatStrings[i].setText("");
                }

                for (int i = 0; i < numBigChatStrings; i++) {
                    bigChatStrings[i].setText("");
                    bigChatStrings[i].remove();
                }
                numBigChatStrings = 0;
                lastChatStringTime = 0;

                saveChat();
                return true;
            }

            if (object.getClass() == cSocketMessage.RatingMessageNew.class) {
                cSocketMessage.RatingMessageNew ratingMessage = (cSocketMessage.RatingMessageNew) object;
                int code = ratingMessage.code;
                // A code of 0 or more fills that table. The table is shown when the code is length
                // - 4 or the one last asked for. A negative code only shows the current table.
                if (code >= 0) {
                    useGameTable[code] = true;
                    InitRatingList(ratingMessage);
                    butRating.setVisible(true);
                    lastRatingsTime = System.currentTimeMillis();

                    if (code == ratingsTables.length - 4 || ratingCode == code) {
                        animateIcon.remove();
                        if (ratingsTables[ratingCode] != null) {
                            stage.addActor(ratingsTables[ratingCode]);
                        }
                    }
                } else {
                    animateIcon.remove();
                    if (ratingsTables[ratingCode] != null) {
                        stage.addActor(ratingsTables[ratingCode]);
                    }
                }

                return true;
            }

            if (object.getClass() == cSocketMessage.TimeBonusMessage.class) {
                ReceiveTimeBonusMessage((cSocketMessage.TimeBonusMessage) object);
                return true;
            }

            if (object.getClass() == cSocketMessage.VideoPriceMessage.class) {
                cSocketMessage.VideoPriceMessage taskMessage = (cSocketMessage.VideoPriceMessage) object;
                videoShowPrice = taskMessage.goldPrice;
                videoMinMoney = taskMessage.minGold;
                return true;
            }

            if (object.getClass() == cSocketMessage.cLastGameDeltaInfo.class) {
                ShowLastGameDeltaInfo((cSocketMessage.cLastGameDeltaInfo) (object));
                return true;
            }

            if (object.getClass() == cSocketMessage.cLastBonusInfoNew.class) {
                ShowBonusInfo((cSocketMessage.cLastBonusInfoNew) (object));
                return true;
            }

            if (object.getClass() == cSocketMessage.DisconnectReklamaMessage.class) {
                // An end time of 1 is sticky; once set, later messages are ignored.
                if(GdxGame.reklamaEndTime==1){
                    return true;
                }
                GdxGame.reklamaEndTime = ((cSocketMessage.DisconnectReklamaMessage) (object)).endTime;
                // The preference is saved whenever ads are active. The banner is hidden only for
                // end time 1 or an end time later than now in milliseconds.
                if (gdxGame.reklamaActive == true) {
                    gdxGame.SaveReklamaPreference();
                    if(GdxGame.reklamaEndTime==1 || GdxGame.reklamaEndTime>System.currentTimeMillis()) {
                        gdxGame.reklamaActive = false;
                        gdxGame.HideBanner();
                        if (reklamaButton != null) {
                            reklamaButton.remove();
                        }
                    }
                }
                return true;
            }
            if (object.getClass() == cSocketMessage.cPremiumOKMessage.class) {
                starPremium.setVisible(true);
                if (premiumLabel != null) {
                    // The premium label is dimmed to alpha 0.3 in the text colour.
                    premiumLabel.setColor(textColor.r, textColor.g, textColor.b, 0.3f);
                }
                waitBuyAnswer = false;
                return true;
            }

            if (object.getClass() == cSocketMessage.StikerBuyFinishMessage.class) {
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 3);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cPremiumPriceMessage.class) {
                premiumPrice = ((cSocketMessage.cPremiumPriceMessage) object).price;
                InitPremiumDialog();
                return true;
            }


            if (object.getClass() == cSocketMessage.cBackActive.class) {
                long bk = ((cSocketMessage.cBackActive) object).backs;
                cBitSet bits = new cBitSet(bk);
                for (int i = 0; i < gdxGame.settings.numBacks; i++) {
                    // Backs are only ever turned on here, never off. Bit i maps to back i.
                    if (gdxGame.settings.backActive[i] == false) {
                        gdxGame.settings.backActive[i] = bits.get(i);
                    }
                }
                gdxGame.settings.save();
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    // The shop is rebuilt with the code used for this kind of item: packs 0, backs
                    // 1, smiles 2, stickers 3, profile items 4.
                    shop = new cInternetShop(this, 1);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cPackActive.class) {
                long pk = ((cSocketMessage.cPackActive) object).packs;
                cBitSet bits = new cBitSet(pk);
                for (int i = 0; i < gdxGame.settings.numCardPacks; i++) {
                    // Packs are only ever turned on here, never off. Bit i maps to pack i.
                    if (gdxGame.settings.packActive[i] == false) {
                        gdxGame.settings.packActive[i] = bits.get(i);
                    }
                }
                gdxGame.settings.save();
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 0);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cSmileActive.class) {
                long sm = ((cSocketMessage.cSmileActive) object).smiles;
                cBitSet bits = new cBitSet(sm);
                // Unlike backs and packs, smiles are replaced wholesale by the server's mask.
                gdxGame.SavePreferenceSmile(bits.GetBits());
                smilesActive = bits;
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 2);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cProfileActive.class) {
                cSocketMessage.cProfileActive ps = (cSocketMessage.cProfileActive) object;
                byte code = ps.code;
                long profb = ps.activate;
                // Code 0 replaces the screensaver mask, 1 the pattern mask and 2 the frame mask.
                // Any other code changes no mask but still rebuilds the shop.
                if (code == 0) {
                    profileListActive = new cBitSet(profb);
                } else if (code == 1) {
                    profileUzorActive = new cBitSet(profb);
                } else if (code == 2) {
                    profileFrameActive = new cBitSet(profb);
                }
                waitBuyAnswer = false;
                if (shop != null && shop.getStage() == stage && shop.isVisible()) {
                    shop.remove();
                    shop = new cInternetShop(this, 4);
                    shop.Show(stage);
                }
                return true;
            }

            if (object.getClass() == cSocketMessage.cProfileInfo.class) {
                if (selfProfile != null) {
                    // Needs selfProfile.accountData to be set whenever selfProfile is.
                    selfProfile.accountData.addition2 = ((cSocketMessage.cProfileInfo) object).add2;
                }

                return true;
            }

            // Types not matched above go to CheckAnoverEmptyMessages, and the call still returns
            // true so the caller keeps draining the queue.
            CheckAnoverEmptyMessages(object);

        } else {
            return false;
        }
        return true;

    }
}
