/*
 * Builds a modal, tabbed account card as a scene2d Group: a full-screen backdrop, then a profile
 * page and, when the screen has a shop, last-game, stickers and ratings pages that share one row
 * of tab positions. Only one page group is a child at a time, because each tab's click listener
 * removes the current page and adds another to this Group. Layout geometry lives in static fields
 * that InitPositions fills once, and every page reads the visual parameters, texture sheets,
 * colors and language index of the owning cBaseInternetScreen. Button handlers change the viewer's
 * cached account strings locally and send socket messages through the game's net client.
 * ConstructLastGameInfo rebuilds the last-game page from screen.lastGameInfo each time it is
 * called.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cBaseInternetScreen;
import com.raldavik.mkenin.agf.screens.cOnlineScreen;
import com.raldavik.mkenin.agf.screens.cPrivateChatList;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

import java.util.ArrayList;
import java.util.Collections;

public class cProfileListCreator extends Group {
    /**
     * Owning screen. It supplies the image and label factories, fonts, colors, the language index,
     * the stage and the net client that every handler in this class goes through.
     */
    cBaseInternetScreen screen;
    public Image profileAvatar;
    /**
     * The static layout fields are filled by the first InitPositions call from that screen's size
     * and then shared by every later instance, including ones built for other screens.
     */
    static Vector2 avatarPos;
    static float avatarSize;
    public Image profileAvatarFrame;
    public Texture profileAvatarTexture;
    static Vector2 listPos;
    static Vector2 listSize;
    static Vector2 zakladSize;
    /**
     * Four tab anchors in one row, ordered profile, ratings, stickers and last game, which is the
     * order AddZakladka calls index them by.
     */
    static Vector2[] zakladPos;
    static Vector2 butSize;
    /**
     * White at 10% alpha, applied to the optional uzor overlay so it only faintly tints the list
     * background.
     */
    static public Color uzorColor = new Color(1, 1, 1, 0.1f);
    /**
     * Holds the present images shown directly on the profile page, at most four.
     * AddPresentsToProfile clears it before each rebuild.
     */
    ArrayList<Image> presentsArray = new ArrayList<>();
    /**
     * One request object, created with the instance and resent by every own-profile last-game tab
     * click that finds no cached last-game info.
     */
    cSocketMessage.GetLastGameInfoMessage getLastGame = new cSocketMessage.GetLastGameInfoMessage();

    /**
     * Each localized array holds three entries indexed by screen.GetLang(); entry 2 is the English
     * text.
     */
    static String[] profileStr = new String[] {"Профиль", "Профіль", "Profile"};
    static String[] stikerStr = new String[] {"Стикеры", "Стікери", "Stickers"};
    static String[] collectionsStr = new String[] {"Коллекции", "Колекції", "Collections"};
    static String[] lastGameStr = new String[] {"Игра", "Гра", "Game"};
    static String[] ratingsStr = new String[] {"Рейтинги", "Рейтинги", "Ratings"};
    static String[] gomokuStr = new String[] {"Крестики", "Крестики", "Gomoku"};

    static String[] reputationStr = new String[]  {"Репутация: ", "Репутація: ", "Reputation: "};
    static String[] reliabilityStr = new String[]  {"Надежность: ", "Надійність: ", "Reliability: "};
    static String[] trustStr = new String[]  {"Доверие: ", "Довіра: ", "Confidence: "};
    static String[] blackString = new String[]  {"Черный список", "Чорний список", "Black list"};
    static String[] friendString = new String[]  {"Друзья", "Друзі", "Friends"};
    static String[] addToBlackStr = new String[]  {"В черный список", "До чорного списку", "Add to black list"};
    static String[] addToFriendStr = new String[]  {"В друзья", "В друзi", "Add to friends"};
    static String[] removeFromBlackStr = new String[]  {"Из черного списка", "З чорного списку", "Remove from black list"};
    static String[] removeFromFriendStr = new String[]  {"Из друзей", "З друзів", "Remove from friends"};
    static String[] writeStr = new String[]  {"Написать", "Написати", "Write"};
    static String[] sendStr = new String[]  {"отправить", "відправити", "send"};
    static String[] SendDiamondStr = new String[]  {"Отправить бриллианты", "Надіслати діаманти", "Send diamonds"};
    static String[] SendGoldStr = new String[]  {"Отправить золото. Комиссия 1%, но не менее 10", "Надіслати золото. Комісія 1%, але не менше 10", "Send gold. Commission 1%, but not less than 10"};
    static String[] inFriendList = new String[] {"Вы в списке друзей", "Ви в списку друзів", "You are in the list of friends"};
    static String[] profileSaveStr = new String[] {"Профиль сохранен", "Профіль збережений", "Profile saved"};
    /**
     * Instance-level localized triples, indexed the same way as the static ones above.
     */
    String[] premium = new String[] {"Премиум", "Премiум", "Premium"};
    String[] reklama = new String[] {"Реклама", "Реклама", "ADS"};
    String[] noMoney = new String[] {"Не достаточно золота", "Мало золота", "Not enough gold"};
    String[] noinfo = new String[] {"Нет информации", "Немає інформації", "No information"};
    String[] betStr = new String[] {"Ставка: ", "Ставка: ", "Bet: "};
    String[] gamesStr = new String[] {"Игр: ", "Iгор: ", "Games: "};
    String[] resultStr = new String[] {"Результат: ", "Результат: ", "Result: "};
    String[] resetStr = new String[] {"аннулирование", "анулювання", "reset"};
    String[] winStr = new String[] {"победа", "перемога", "win"};
    String[] lostStr = new String[] {"поражение", "поразку", "lost"};
    String[] ratStr = new String[] {"Получено рейтинга: ", "Отримано рейтингу: ", "Rating received: "};

    /**
     * Appended after a player name by GetResultString for the exit and disconnect reason codes.
     */
    String[] exitStr = new String[] {" вышел из игры", " вийшов з гри", " out of the game"};
    String[] discStr = new String[] {" отключился от сервера", " відключився від сервера", " disconnected from the server"};

    /**
     * Callback for the owner. It runs when the card is closed by the backdrop or a close button,
     * and also when the edit overlay's backdrop is tapped.
     */
    static public abstract class cCloseListener
    {
        abstract public void onClose();
    }

    /**
     * May be null; every close path checks it before calling onClose.
     */
    cCloseListener closeListener;
    /**
     * The account being shown. The constructor strips newlines from its name in place, and the
     * edit overlay writes new field values straight into its accountData.
     */
    cSocketMessage.cPlayerAccountDataAddition data;
    /**
     * Built by the screen from data. Its list value selects the listAccount sheet; avatarFrame and
     * listAdd pick cells in the frame and uzor grids, and a negative value means no frame or uzor.
     */
    cBaseInternetScreen.cProfileVisualParam visualParam;
    /**
     * Page groups swapped in and out by the tabs. presentsList, presentsListElements and
     * ratingsElements are scrolled containers nested inside other groups.
     */
    Group profile, stikers, ratings, presentsList, lastGame, presentsListElements, ratingsElements;
    Label reklamaLabel, enLbl, frLbl;
    /**
     * Overwritten by every AddPresent call, so after a rebuild it refers to the last present image
     * created.
     */
    FadeImage presentImage;
    /**
     * Child count of lastGame after its fixed background and tabs are added; ConstructLastGameInfo
     * strips everything above this count before it redraws.
     */
    int lastGameBaseCount;

    /**
     * Grids of 256×256 cells cut from the frame and uzor sheets, indexed [row][column].
     */
    TextureRegion[][] avatarFrames, uzorFrames;

    /**
     * Builds every page eagerly, so the tab listeners only re-parent existing groups. Without
     * screen.shop only the profile page exists and no tabs are drawn, which keeps the other page
     * fields null.
     */
    public cProfileListCreator(final cBaseInternetScreen _screen, final cSocketMessage.cPlayerAccountDataAddition _data, final cCloseListener _closeListener) throws NullPointerException
    {
        screen = _screen;
        closeListener = _closeListener;
        data = _data;

        // visualParam and the layout statics must be ready before any page is built, because
        // AddZakladka, AddList and AddButton read visualParam.list and the shared sizes.
        visualParam = screen.ReadVisualParam(data);
        InitPositions();

        // Both sheets are split before CreateProfileList runs, because it indexes avatarFrames and
        // uzorFrames directly.
        avatarFrames = TextureRegion.split(screen.LoadLocalTexture("internetRes/avatarFrames.png"), 256, 256);
        uzorFrames = TextureRegion.split(screen.LoadLocalTexture("internetRes/uzor.png"), 256, 256);

        // A full-screen dim layer added first so it sits below every page; a tap anywhere outside
        // the card lands here and closes it.
        Image backImage = screen.CreateImage("universal/dialogFadeBack.png");
        backImage.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        backImage.setColor(1, 1, 1, 0.1f);
        backImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The owner is notified before this Group detaches itself, so the callback still
                // sees the card attached.
                if(closeListener != null)
                    closeListener.onClose();
                remove();
            }
        });
        addActor(backImage);

        // The profile page is built and attached first, which makes it the page that is visible on
        // open.
        CreateProfileList(_data);
        // The other pages are created only when a shop exists. That matches CreateProfileList,
        // which adds no tabs in that case, so their null groups are never reached.
        if(screen.shop != null) {
            CreateLastGameList();
            CreateStikersList();
            CreateRatingsList();
        }
    }

    /**
     * Computes the shared layout once. For a 720-pixel-high screen: list height 669.6, width
     * 917.35, tab 235.2×73.5, list centre y = 360−20−18.4 = 321.6, tab row y = 321.6+348.75 =
     * 670.4, avatar side 254.8, and button 316.3×63.3.
     */
    void InitPositions() {
        // The non-null listPos is the "already initialised" marker; later instances keep the first
        // screen's geometry even if the screen size has changed.
        if (listPos != null)
            return;

        listPos = new Vector2(screen.GetScreenHalfWidth(), screen.GetScreenHalfHeight()-20);
        float lSizeY = screen.GetScreenHeight()*0.93f;
        float lSizeX = lSizeY*1.37f;
        listSize = new Vector2(lSizeX, lSizeY);
        float zSizeX = lSizeX/3.9f;
        float zSizeY = zSizeX/3.2f;
        // The list is lowered by a quarter of the tab height so that the tabs above it stay on
        // screen.
        listPos.y -= zSizeY/4;
        zakladSize = new Vector2(zSizeX, zSizeY);
        zakladPos = new Vector2[4];
        // Tabs start left of the list centre and step by 0.85 of a tab width, so neighbours
        // overlap slightly; at width 917.35 the step is 199.9.
        float fstPosX = listPos.x - lSizeX/2.3f;
        float fstPosY = listPos.y+ listSize.y /1.92f;
        for(int i=0; i<zakladPos.length; i++)
            zakladPos[i] = new Vector2(fstPosX+i*zSizeX*0.85f,fstPosY);

        // The avatar sits in the upper-left of the list; the text column, the link icon and the
        // frame are all positioned from avatarPos and avatarSize.
        avatarSize = listSize.x/3.6f;
        avatarPos = new Vector2(listPos.x-listSize.x/2.4f, listPos.y + listSize.y / 2.6f);

        // Button height is one fifth of its width, and every AddButton call and the games button
        // reuse this size.
        float minButX = listSize.x/2.9f;
        butSize = new Vector2(minButX ,minButX/5.0f);
    }

    /**
     * Builds the profile page. Draw order matters: tabs for other pages are added before the list
     * background so it overlaps them, while the active profile tab and the text are added after it
     * so they show on top.
     */
    void CreateProfileList(final cSocketMessage.cPlayerAccountDataAddition data)
    {
        profile = new Group();

        // Each of these tab listeners swaps profile for a page that the constructor creates only
        // after this method returns; that is fine because the clicks happen later.
        if(screen.shop != null) {
            AddZakladka(profile, zakladPos[1], ratingsStr, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    profile.remove();
                    addActor(ratings);
                }
            });

            AddZakladka(profile, zakladPos[2], stikerStr, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    profile.remove();
                    addActor(stikers);
                }
            });

            // Own profile: the first click requests the viewer's last game and shows the busy
            // icon. Later clicks reuse screen.lastGameInfo and rebuild through the screen's active
            // profile list rather than through this instance.
            if (data.canEdit) {
                AddZakladka(profile, zakladPos[3], lastGameStr, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        profile.remove();
                        addActor(lastGame);
                        if(screen.lastGameInfo == null) {
                            screen.gdxGame.netClient.SendObject(getLastGame);
                            screen.stage.addActor(screen.animateIcon);
                        }
                        else
                        {
                            // GetActiveProfile is only consulted when the screen's list stack is
                            // non-empty, and a null result skips the rebuild.
                            if(!screen.screenListsStack.empty()) {
                                cBaseInternetScreen.cInternetProfile p = screen.GetActiveProfile();
                                if(p != null)
                                    p.list.ConstructLastGameInfo();
                            }
                        }
                    }
                });
            } else if (screen.selfProfile != null && (screen.selfProfile.id == 1 || screen.selfProfile.id == 612))
            {
                // On someone else's profile the tab exists only for viewers whose own id equals
                // one of two fixed values, and every click sends a fresh request for this player's
                // last game.
                AddZakladka(profile, zakladPos[3], lastGameStr, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        profile.remove();
                        addActor(lastGame);
                        cSocketMessage.GetPlayerLastGameInfoMessage m = new cSocketMessage.GetPlayerLastGameInfoMessage();
                        m.plID = data.id;
                        screen.gdxGame.netClient.SendObject(m);
                        screen.stage.addActor(screen.animateIcon);
                    }
                });
            }
        }

        // The list background and the close button are added here, after the tabs for other pages,
        // so those tabs appear behind the list.
        AddList(profile);

        // listAdd packs a grid cell into one number: row = value / 4 and column = value mod 4. For
        // example, 6 gives uzorFrames[1][2].
        if(visualParam.listAdd >= 0) {
            int adx = visualParam.listAdd/4;
            int ady = visualParam.listAdd - adx*4;
            Image uzor = screen.CreateImage(uzorFrames[adx][ady]);
            // The uzor is pinned to the list's top-right corner with a side of a third of the list
            // width, and it is made untouchable so taps pass through to the actors below.
            screen.SetImageBounds(uzor, listPos.x+ listSize.x /2.2f, listPos.y+ listSize.y /2.2f, listSize.x /3.0f, listSize.x /3.0f, Align.topRight);
            uzor.setColor(uzorColor);
            uzor.setTouchable(Touchable.disabled);
            profile.addActor(uzor);
        }

        Color nameColor = screen.textColor;

        // A player present in the screen's online map gets a green name; otherwise the screen's
        // normal text color is kept.
        if (screen.onlineListMap.containsKey(data.id))
            nameColor = new Color(0.3f, 0.8f, 0.3f, 1);

        ClickListener nameListener = null;
        // Only the viewer's own name becomes tappable; it opens a one-line prompt and passes the
        // entered text to the screen's nickname-change dialog.
        if(screen.selfProfile != null && data.id == screen.selfProfile.id)
            nameListener = new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    String[] title = new String[] {"Введите новый ник", "Введіть новий нік", "Enter a new nickname"};
                    screen.ShowSimpleEnterOneLineDialogNew(title[screen.GetLang()], 14, new TextPromptListener() {
                        @Override
                        public void confirm(String s) {

                            screen.ShowChangeNickDialog(s);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            };

        if(data instanceof cSocketMessage.cPlayerAccountDataAdditionNew)
        {
            cSocketMessage.cPlayerAccountDataAdditionNew dn = (cSocketMessage.cPlayerAccountDataAdditionNew)data;
            // Premium shows only while premiumTime, compared in epoch milliseconds, is still in
            // the future, and only for the newer account data type that carries that field.
            if(dn.premiumTime > System.currentTimeMillis())
            {
                Image premIcon = screen.CreateImage("internetRes/serverIcons.png", 3*256, 256, 256, 256);
                screen.SetImageBounds(premIcon, listPos.x, listPos.y + listSize.y/2.3f, 110, 110, Align.center);
                premIcon.setColor(1, 1, 1, 0.3f);
                premIcon.setVisible(true);
                profile.addActor(premIcon);
            }
        }

        // Newlines are removed from data.name itself, so later uses such as the chat title and the
        // gift dialogs see the cleaned name. The page title also drops spaces.
        data.name = data.name.replaceAll("\n", "");
        AddTitle(profile, data.name.replaceAll(" ", ""), nameColor, nameListener);
        // The profile tab is the active one here, so it gets no listener and is added after the
        // list so it draws above it.
        if(screen.shop != null)
            AddZakladka(profile, zakladPos[0], profileStr, null);

        // The numeric account id is shown small, in the half-tone color, just under the title.
        profile.addActor(screen.CreateLabel(String.valueOf(data.id), screen.gdxGame.segoeFont, screen.textHalfColor,
                listPos.x, listPos.y + listSize.y/2.5f, 0.3f, 0.3f, Align.center));

        // Text rows step down by ys, one fourteen-and-a-half-th of the list height, with gapY as
        // the row multiplier. Rows 0 to 3 also sit 20 units lower than the about row's base.
        float ys = listSize.y/14.5f;
        float gapY = 1.0f;

        // The text column starts 10% of an avatar width to the right of the avatar.
        float textX = avatarPos.x+ avatarSize *1.1f;
        lbName = screen.CreateLabel(screen.nameStr+ data.accountData.name.replaceAll("\n", ""),
                screen.gdxGame.segoeFontBold, Color.BLACK,
                textX, avatarPos.y - 0*ys-20, 0.5f, 0.5f, Align.left);

        //age
        String ageStr = "";
        // An age of 0 is treated as unset and shown as an empty value.
        if (data.accountData.age != 0)
            ageStr = "" + data.accountData.age;
        lbAge = screen.CreateLabel(screen.ageStr + ageStr.replaceAll("\n", ""), screen.gdxGame.segoeFontBold, Color.BLACK,
                textX, avatarPos.y - gapY*ys-20, 0.5f, 0.5f, Align.left);

        //country
        String countryStr = "";
        if (data.accountData.country != null)
            countryStr = data.accountData.country.replaceAll("\n", "");
        lbCountry = screen.CreateLabel( screen.countryStr+ countryStr, screen.gdxGame.segoeFontBold, Color.BLACK,
                textX, avatarPos.y - 2*gapY*ys-20, 0.5f, 0.5f, Align.left);

        //town
        String townStr = "";
        if (data.accountData.town != null)
            townStr = data.accountData.town.replaceAll("\n", "");
        lbTown = screen.CreateLabel(screen.townStr + townStr, screen.gdxGame.segoeFontBold, Color.BLACK,
                textX, avatarPos.y - 3*gapY*ys-20, 0.5f, 0.5f, Align.left);

        //about
        String aboutStr = "";
        if (data.accountData.about != null)
            aboutStr = data.accountData.about.replaceAll("\n", "");
        // The about label wraps within the width from the text column to near the list's right
        // edge. Its 50-unit height is the layout box, and the wrapped text can grow past it.
        lbAbout = screen.CreateLabel( screen.aboutStr + aboutStr, screen.gdxGame.segoeFontBold, Color.BLACK,
                textX, avatarPos.y - 4*gapY*ys, 0.5f, 0.5f, Align.left);
        lbAbout.setWrap(true);
        lbAbout.setAlignment(Align.topLeft, Align.topLeft);
        lbAbout.setSize(listPos.x+listSize.x/2.1f-textX, 50);


        profile.addActor(lbName);
        profile.addActor(lbAge);
        profile.addActor(lbCountry);
        profile.addActor(lbTown);
        profile.addActor(lbAbout);

        // The avatar starts as the shared nine-patch placeholder. The public field lets other code
        // reach the image after construction.
        profileAvatar = new Image(screen.gdxGame.assets.ninePatch);
        if(screen.selfProfile != null) {
            // Someone else's profile: a link icon opens ShowProfileLinkDialog, and the player's
            // current game, if any, is shown from the screen's online list.
            if(screen.selfProfile.id != data.id) {
                Image m = screen.CreateImage(screen.linkRegion);
                screen.SetImageBounds(m, listPos.x + listSize.x / 2.2f, avatarPos.y - gapY * ys - 130, 64, 64, Align.right);
                m.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        ShowProfileLinkDialog(data.id);
                    }
                });
                profile.addActor(m);

                //icon + name
                for (cSocketMessage.cPlayerOnlineStatusNew2 o : screen.onlineListarray) {
                    // Only the first online entry whose databaseID matches is used; the loop
                    // always breaks after it.
                    if (o.databaseID == data.id) {
                        Color c = null;
                        // Status 1 draws the game name in dark yellow and status 2 in dark green;
                        // any other status leaves the loop without drawing an icon.
                        if (o.status == 1)
                            c = screen.darkYellowColor;
                        else if (o.status == 2)
                            c = screen.darkGreenColor;
                        else
                            break;

                        // Codes below 100 map through screen.gameCode when in range, and 100, 101
                        // and 102 map to fixed types. Any other code stays ALL, which suppresses
                        // the icon.
                        cSettings.GAME_TYPE gt = cSettings.GAME_TYPE.ALL;
                        if (o.game < 100)
                        {
                            if (o.game < screen.gameCode.length)
                                gt = screen.gameCode[o.game];
                        }
                        else if (o.game == 100)
                            gt = cSettings.GAME_TYPE.BLACKJACK;
                        else if (o.game == 101)
                            gt = cSettings.GAME_TYPE.KLONDIKE;
                        else if (o.game == 102)
                            gt = cSettings.GAME_TYPE.RUS_POCKER;

                        if(gt != cSettings.GAME_TYPE.ALL) {

                            Image icon = screen.gdxGame.assets.GetGameIcon(gt, screen);

                            // GetGameIcon may return null, in which case nothing is drawn for the
                            // game.
                            if(icon != null) {
                                final byte gameCode = o.game;
                                // The gap is taken from the unscaled width, before the 0.7 scale
                                // is applied, and it offsets both the icon and its caption.
                                final float gap = icon.getWidth() * 0.15f;
                                icon.setScale(0.7f);
                                icon.setPosition(listPos.x + listSize.x / 2.2f + gap, avatarPos.y - 1 * ys - 50, Align.bottomRight);

                                // The icon is clickable only for status 1 or for game codes that
                                // the screen allows to list running rooms. Other icons are
                                // decorative.
                                if (o.status == 1 || cBaseInternetScreen.IsCanShowRunnedRooms(gameCode)) {
                                    icon.addListener(new ClickListener() {
                                        @Override
                                        public void clicked(InputEvent event, float x, float y) {
                                            super.clicked(event, x, y);
                                            // request the room where the player is
                                            if (screen.gdxGame.netClient != null) {
                                                // The room-list id is set before the request goes
                                                // out, presumably so the screen can tag the reply;
                                                // it is skipped entirely when there is no net
                                                // client.
                                                screen.currentGameRoomsListID = gameCode;
                                                screen.gdxGame.netClient.SendObject(
                                                        new cSocketMessage.cGetRoomInfoWherePlayer(gameCode, data.id));
                                            }
                                        }
                                    });
                                }
                                profile.addActor(icon);

                                // The caption repeats the code mapping above. An in-range code
                                // below 100 uses the screen's localized name table, and other
                                // codes below 100 show "Unknown game".
                                String name = "serverGame";
                                if (o.game < 100)
                                    name = o.game < screen.nameGame.length ? screen.nameGame[o.game][screen.GetLang()] : "Unknown game";
                                else if(o.game == 100)
                                    name = "BlackJack";
                                else if(o.game == 101)
                                    name = new String[] {"Косынка", "Косинка", "Klondike"}[screen.GetLang()];
                                else if(o.game == 102)
                                    name = new String[] {"РусПокер", "РосПокер", "RusPoker"}[screen.GetLang()];

                                // The caption is centred under the icon, shifted left by the same
                                // gap the icon was shifted right.
                                Label lb = screen.CreateLabel(name,
                                        screen.gdxGame.segoeFont, c,
                                        icon.getX(Align.center) - gap, icon.getY(Align.bottom) - 13, 0.30f, 0.30f, Align.center);
                                profile.addActor(lb);
                            }
                        }

                        break;
                    }
                }
            }
            else {
                // Own profile: a large "+" over the avatar marks it as the place to change the
                // picture. The settings icon opens the edit overlay, and the exit icon signs out.
                profile.addActor(screen.CreateLabel("+", screen.gdxGame.segoeFont, screen.textColor,
                        avatarPos.x+ avatarSize/2, avatarPos.y - avatarSize/2, 3, 3, Align.center));

                Image settings = screen.CreateImage("internetRes/serverIcons.png", 3 * 256, 2 * 256 + 128, 128, 128);
                screen.SetImageBounds(settings, listPos.x + listSize.x / 2.2f, avatarPos.y - 1 * ys - 20, 64, 64, Align.right);
                settings.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Any exception while building the edit overlay is logged rather than
                        // propagated out of the click handler.
                        try {
                            ShowEditProfileList();
                        } catch (Exception e) {
                            screen.gdxGame.LogException(e);
                        }
                    }
                });
                profile.addActor(settings);

                // A non-zero stored login token is the condition for offering sign-out.
                if(screen.gdxGame.loginToken != 0) {
                    Image exit = screen.CreateImage("internetRes/serverIcons.png", 3 * 256 + 128, 2 * 256 + 128, 128, 128);
                    screen.SetImageBounds(exit, listPos.x + listSize.x / 2.2f - 5, avatarPos.y - 1 * ys - 20 - 120 , 64, 64, Align.right);
                    exit.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            String[] exitS = new String[] {"Выйти из аккаунта?", "Вийти з облікового запису?", "Sign out of your account?"};
                            final cSimpleDialog sd = new cSimpleDialog(screen, exitS[screen.GetLang()]);
                            String[] yesS = new String[] {"Да", "Так", "Yes"};
                            sd.AddButton(yesS[screen.GetLang()], new ClickListener()
                            {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    GdxGame g = screen.gdxGame;
                                    // Sign-out order: the saved token is cleared first, then the
                                    // network is reset, then the game moves to a fresh online
                                    // screen, and finally a full-screen ad is requested.
                                    g.SaveLoginToken(0);
                                    g.ResetNetwork();
                                    g.setScreen(new cOnlineScreen(g));
                                    g.ShowFullScreenAD("changeScreen");

                                }
                            }, false);
                            String[] noS = new String[] {"Нет", "Нi", "No"};
                            sd.AddButton(noS[screen.GetLang()]);
                            sd.setVisible(true);
                            screen.stage.addActor(sd);

                        }
                    });
                    profile.addActor(exit);
                }
            }
        }

        // Centre origin and centre alignment keep the avatar square centred on the same point that
        // the frame is centred on below.
        profileAvatar.setOrigin(Align.center);
        screen.SetImageBounds(profileAvatar, avatarPos.x+ avatarSize /2, avatarPos.y - avatarSize /2, avatarSize, avatarSize, Align.center);
        // Only the owner can tap the avatar, which opens the screen's avatar dialog.
        if(screen.selfProfile != null && data.id == screen.selfProfile.id)
        {
            profileAvatar.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    screen.ShowSimpleDialog(screen.avatarDialog);
                }
            });
        }

        profile.addActor(profileAvatar);
        // The frame uses the same row = value / 4 and column = value mod 4 packing as the uzor. It
        // is 13% larger than the avatar and ignores touches so the avatar underneath stays
        // tappable.
        if(visualParam.avatarFrame >= 0) {
            int ax = (int) visualParam.avatarFrame / 4;
            int ay = visualParam.avatarFrame - ax * 4;
            profileAvatarFrame = screen.CreateImage(avatarFrames[ax][ay]);
            screen.SetImageBounds(profileAvatarFrame, profileAvatar.getX(Align.center), profileAvatar.getY(Align.center),
                    avatarSize * 1.13f, avatarSize * 1.13f, Align.center);
            profileAvatarFrame.setTouchable(Touchable.disabled);
            profile.addActor(profileAvatarFrame);
        }

        // The buttons block dereferences selfProfile unconditionally, so it is built only when the
        // viewer's own profile is known.
        if(screen.selfProfile != null)
            AddProfileButtons(data);

        // Attached last, after all children exist, so the page appears complete.
        addActor(profile);
    }

    /**
     * Creates only the fixed frame of the last-game page; the game details are added later by
     * ConstructLastGameInfo.
     */
    void CreateLastGameList()
    {
        lastGame = new Group();
        AddZakladka(lastGame, zakladPos[0], profileStr, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                lastGame.remove();
                addActor(profile);
            }
        });

        AddZakladka(lastGame, zakladPos[1], ratingsStr, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                lastGame.remove();
                addActor(ratings);
            }
        });

        AddZakladka(lastGame, zakladPos[2], stikerStr, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                lastGame.remove();
                addActor(stikers);
            }
        });
        // The list is added after the three inactive tabs, so it overlaps them, and before the
        // active tab.
        AddList(lastGame);

        AddZakladka(lastGame, zakladPos[3], lastGameStr, null);
        // Captured after the last fixed child, so every actor added by ConstructLastGameInfo sits
        // above this index and can be popped.
        lastGameBaseCount = lastGame.getChildren().size;
    }

    /**
     * Builds the ratings page. Per-game rows go into ratingsElements, which the drag listener
     * scrolls, while the headers, the vertical dividers and the totals stay fixed on ratings.
     */
    void CreateRatingsList()
    {
        ratings = new Group();

        ratingsElements = new Group();
        // For a 720-pixel screen, eY = 321.6 + 267.8 = 589.4. Rows start there, the header sits 31
        // above, and up (eY+10) and down (about 35.4) bound the scroll.
        float eX = listPos.x - listSize.x / 2.4f;
        float eY = listPos.y +listSize.y /2.5f;

        float up = eY + 10;
        float heads = eY + 31;
        float down = listPos.y -listSize.y /2.34f;

        // The listener is on the whole page, so dragging anywhere on it scrolls the rows
        // vertically.
        ratings.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // A negative delta moves the rows down and is limited by the first element, the
                // header underline. A positive delta moves them up and is limited by the bottom of
                // the last element.
                float dy = getDeltaY();
                //1.up-down limits
                if(dy < 0)
                {
                    // If the first element is already below up, further downward drags are
                    // ignored. Otherwise the delta is clamped so it stops exactly at up; for
                    // example, with top 330, up 320 and dy −25, dy becomes −10.
                    float maxValue = ratingsElements.getChildren().get(0).getY(Align.left);
                    if(maxValue < up)
                        return;

                    if(maxValue + dy < up)
                        dy = up - maxValue;
                }
                if(dy > 0)
                {
                    // With no stats only the underline exists, so the first and last elements are
                    // the same actor and both limits apply to it.
                    int lastElementID = ratingsElements.getChildren().size-1;
                    float minValue = ratingsElements.getChildren().get(lastElementID).getY(Align.bottom);

                    if(minValue > down)
                        return;

                    if(minValue + dy > down)
                        dy = down - minValue;
                }

                //2.move
                for(int i=0; i<ratingsElements.getChildren().size; i++) {
                    // Each element moves individually; only the elements move, never the
                    // ratingsElements group itself.
                    ratingsElements.getChildren().get(i).moveBy(0, dy);
                }

            }
        });

        AddZakladka(ratings, zakladPos[0], profileStr, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ratings.remove();
                addActor(profile);
            }
        });

        AddZakladka(ratings, zakladPos[2], stikerStr, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ratings.remove();
                addActor(stikers);
            }
        });

        // The last-game tab follows the same two cases as on the profile page: the own-profile
        // cached rebuild, or the fresh per-player request for the two fixed viewer ids.
        if (data.canEdit) {
            AddZakladka(ratings, zakladPos[3], lastGameStr, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    ratings.remove();
                    addActor(lastGame);
                    if(screen.lastGameInfo == null) {
                        screen.gdxGame.netClient.SendObject(getLastGame);
                        screen.stage.addActor(screen.animateIcon);
                    }
                    else
                    {
                        if(!screen.screenListsStack.empty()) {
                            cBaseInternetScreen.cInternetProfile p = screen.GetActiveProfile();
                            if(p != null)
                                p.list.ConstructLastGameInfo();
                        }
                    }
                }
            });
        } else if (screen.selfProfile != null && (screen.selfProfile.id == 1 || screen.selfProfile.id == 612))
        {
            AddZakladka(ratings, zakladPos[3], lastGameStr, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    ratings.remove();
                    addActor(lastGame);
                    cSocketMessage.GetPlayerLastGameInfoMessage m = new cSocketMessage.GetPlayerLastGameInfoMessage();
                    m.plID = data.id;
                    screen.gdxGame.netClient.SendObject(m);
                    screen.stage.addActor(screen.animateIcon);
                }
            });
        }


        AddList(ratings);

        // The underline below the header belongs to ratingsElements, so it scrolls with the rows
        // and serves as the top limit for the drag.
        FadeImage line = screen.CreateFadeImage(screen.LoadTexture("universal/line.png"));
        screen.SetImageBounds(line, eX, heads-15, listSize.x*0.48f, 10, Align.left);
        line.usePositionFade(up, down, 10, screen.gdxGame.fadeShader);

        ratingsElements.addActor(line);

        // Without stats the page keeps only its tabs, list and underline, and the totals,
        // reputation and friends labels are skipped as well.
        if(data.stats == null)
            return;
        //vertical lines
        FadeImage line4 = screen.CreateFadeImage(screen.LoadTexture("universal/line.png"));
        // Each divider is a horizontal line rotated −90° about its left end, so its width becomes
        // a downward length. That length is 31 units per stats entry plus 31 for the header,
        // counting null entries too.
        line4.setOrigin(Align.left);
        line4.setRotation(-90);
        line4.setWidth(data.stats.length*31 + 31);
        line4.setPosition(eX +listSize.x*0.15f, eY +45, Align.left);
        line4.usePositionFade(up, down, 10, screen.gdxGame.fadeShader);
        ratings.addActor(line4);

        FadeImage line5 = screen.CreateFadeImage(screen.LoadTexture("universal/line.png"));
        line5.setOrigin(Align.left);
        line5.setRotation(-90);
        line5.setWidth(data.stats.length*31 + 31);
        line5.setPosition(eX +listSize.x*0.27f, eY +45, Align.left);
        line5.usePositionFade(up, down, 10, screen.gdxGame.fadeShader);
        ratings.addActor(line5);

        FadeImage line6 = screen.CreateFadeImage(screen.LoadTexture("universal/line.png"));
        line6.setOrigin(Align.left);
        line6.setRotation(-90);
        line6.setWidth(data.stats.length*31 + 31);
        line6.setPosition(eX +listSize.x*0.37f, eY +45, Align.left);
        line6.usePositionFade(up, down, 10, screen.gdxGame.fadeShader);
        ratings.addActor(line6);

        FadeImage line7 = screen.CreateFadeImage(screen.LoadTexture("universal/line.png"));
        line7.setOrigin(Align.left);
        line7.setRotation(-90);
        line7.setWidth(data.stats.length*31 + 31);
        line7.setPosition(eX +listSize.x*0.47f, eY +45, Align.left);
        line7.usePositionFade(up, down, 10, screen.gdxGame.fadeShader);
        ratings.addActor(line7);

        //text
        ratings.addActor(screen.CreateLabel("Rating", screen.gdxGame.segoeFontBold, Color.BLACK,
                line5.getX()-5, heads, 0.4f, 0.38f, Align.right));
        ratings.addActor(screen.CreateLabel("Win", screen.gdxGame.segoeFontBold, Color.BLACK,
                line6.getX()-5, heads, 0.4f, 0.38f, Align.right));
        ratings.addActor(screen.CreateLabel("Lost", screen.gdxGame.segoeFontBold, Color.BLACK,
                line7.getX()-5, heads, 0.4f, 0.38f, Align.right));

        // lineCount counts only the rows drawn, so null stats entries leave no gap, and the text
        // colors alternate over the rows that are shown.
        int lineCount = 0;
        boolean green = false;
        for(int i=0; i<data.stats.length; i++) {
            if (data.stats[i] == null)
                continue;

            // Rows step down by 31 units from eY, the same pitch used for the divider length.
            float rowY = eY - lineCount * 31;
            lineCount++;
            FadeImage line3 = screen.CreateFadeImage(screen.LoadTexture("universal/line.png"));
            screen.SetImageBounds(line3, eX, rowY - 15, listSize.x * 0.48f, 10, Align.left);
            line3.usePositionFade(up, down, 10, screen.gdxGame.fadeShader);
            ratingsElements.addActor(line3);

            Color textColor = screen.textColor;
            // The first row shown uses the screen text color, and the colors then alternate with
            // black.
            if (green)
                textColor = Color.BLACK;
            green = !green;

            // Index 17 replaces the screen's shared name entry with the Gomoku triple, so the
            // change persists on the screen for every later lookup.
            if (i == 17)
                screen.nameGame[i] = gomokuStr;

            // The game name comes from screen.nameGame at the same index as the stats entry, in
            // the current language.
            FadeLabel gameName = CreateFadeLabel(screen.nameGame[i][screen.GetLang()],
                    eX, rowY, 0.39f, 0.38f, up, down, textColor, Align.left);
            ratingsElements.addActor(gameName);

            String rat = "0";
            String win = "0";
            String lst = "0";
            if (data.stats[i] != null) {
                rat = "" + data.stats[i].rating;
                win = "" + data.stats[i].win;
                lst = "" + data.stats[i].lost;
            }

            // The values are left-aligned 10 units after the divider before their column, while
            // the headers are right-aligned 5 units before the following divider.
            FadeLabel rating = CreateFadeLabel(rat, line4.getX(Align.left) + 10, rowY, 0.39f, 0.38f, up, down, textColor, Align.left);
            ratingsElements.addActor(rating);
            FadeLabel win1 = CreateFadeLabel(win, line5.getX() + 10, rowY, 0.39f, 0.38f, up, down, textColor, Align.left);
            ratingsElements.addActor(win1);
            FadeLabel lost = CreateFadeLabel(lst, line6.getX() + 10, rowY, 0.39f, 0.38f, up, down, textColor, Align.left);
            ratingsElements.addActor(lost);
        }

        // The gold total shows only to a moderator or when the balance is below 50; the diamond
        // block below uses the same rule.
        if(screen.selfProfile != null && (screen.IsModerator() || data.gold < 50)) {
            Image gold = screen.CreateImage(screen.goldRegion, listPos.x + listSize.x / 2.15f, eY-400, 80, 55, Align.right, null);
            gold.setTouchable(Touchable.disabled);
            ratings.addActor(gold);
            Label moneyLb = screen.CreateLabel("" + data.gold, screen.gdxGame.segoeFontBold,
                    screen.darkYellowColor,
                    gold.getX(Align.left), gold.getY(Align.center), 0.5f, 0.55f, Align.right);
            ratings.addActor(moneyLb);
        }

        if(screen.selfProfile != null && (screen.IsModerator() || data.diamond < 50)) {
            Image diamond = screen.CreateImage(screen.diamondRegion, listPos.x + listSize.x / 2.15f, eY-460, 80, 48, Align.right, null);
            diamond.setTouchable(Touchable.disabled);
            ratings.addActor(diamond);
            Label moneyLb = screen.CreateLabel("" + data.diamond, screen.gdxGame.segoeFontBold,
                    screen.textColor,
                    diamond.getX(Align.left), diamond.getY(Align.center), 0.5f, 0.55f, Align.right);
            ratings.addActor(moneyLb);
        }

        // Reputation, reliability and trust are right-aligned to the list edge in rows 60, 105 and
        // 150 units below eY.
        Label reputationLb = screen.CreateLabel(reputationStr[screen.GetLang()]+data.accountData.reputation, screen.gdxGame.segoeFontBold,
                screen.textColor,
                listPos.x + listSize.x / 2.15f, eY-60, 0.5f, 0.55f, Align.right);
        ratings.addActor(reputationLb);

        // Reliability stays 100 while no game has been started. Otherwise it is finished over
        // started as a truncated percentage: 45 of 60 gives 75. The result is not capped at 100.
        int reliav = 100;
        if(data.startGames > 0)
            reliav = (int)(((float)data.finishGames/(float)data.startGames)*100);
        Label reliabilityLb = screen.CreateLabel(reliabilityStr[screen.GetLang()]+reliav+"%", screen.gdxGame.segoeFontBold,
                screen.textColor,
                listPos.x + listSize.x / 2.15f, eY-60-45, 0.5f, 0.55f, Align.right);
        ratings.addActor(reliabilityLb);

        Label trustLb = screen.CreateLabel(trustStr[screen.GetLang()]+data.trustRate, screen.gdxGame.segoeFontBold,
                screen.textColor,
                listPos.x + listSize.x / 2.15f, eY-60-90, 0.5f, 0.55f, Align.right);
        ratings.addActor(trustLb);

        if(data.friends != null) {
            int friendsCount = 0;
            // Every listed id is stored as "|id|", so each one contributes two bars and the bar
            // count is halved; for example, "|12||40||7|" has 6 bars, giving 3 friends.
            for (char c: data.friends.toCharArray())
            {
                if(c == '|')
                    friendsCount++;
            }

            friendsCount /= 2;

            Label swapLabel = screen.CreateLabel(friendString[screen.GetLang()]+": "+friendsCount, screen.gdxGame.segoeFontBold,
                    screen.textColor,
                    listPos.x + listSize.x / 2.15f, eY-250,
                    0.45f, 0.47f, Align.right);
            ratings.addActor(swapLabel);
        }


        // The black-list count uses the same bar-pair counting as the friends count.
        if(data.enemies != null) {
            int enemiesCount = 0;
            for (char c: data.enemies.toCharArray())
            {
                if(c == '|')
                    enemiesCount++;
            }

            enemiesCount /= 2;

        Label swapFriendLabel = screen.CreateLabel(blackString[screen.GetLang()]+": "+enemiesCount, screen.gdxGame.segoeFontBold,
                screen.textColor,
                listPos.x + listSize.x / 2.15f, eY-290,
                0.45f, 0.47f, Align.right);
        ratings.addActor(swapFriendLabel);
        }

        // The active ratings tab is added after the list, and ratingsElements is added last, so
        // the scrolling rows draw above everything else on the page.
        AddZakladka(ratings, zakladPos[1], ratingsStr, null);
        ratings.addActor(ratingsElements);
    }

    /**
     * Creates one untouchable scrolling cell. The text is emoji-filtered and given the same up and
     * down bounds that the drag listener clamps to.
     */
    FadeLabel CreateFadeLabel(String text, float x, float y, float scaleX, float scaleY, float up, float down, Color color, int align)
    {
        FadeLabel fl = new FadeLabel(screen.gdxGame.emojiSupport.FilterEmojis(text), screen.textStyleBold);

        fl.setColor(color);
        fl.setFontScale(scaleX, scaleY);
        fl.setPosition(x, y, align);
        fl.setTouchable(Touchable.disabled);
        fl.usePositionFade(up, down, 10, screen.gdxGame.fadeShader);

        return fl;
    }

    /**
     * Builds the stickers page: the same tab set as the other pages, a title, and a grid of
     * sticker icons read from the account's item list.
     */
    void CreateStikersList()
    {
        stikers = new Group();

        if (data.canEdit) {
            AddZakladka(stikers, zakladPos[3], lastGameStr, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    stikers.remove();
                    addActor(lastGame);
                    if(screen.lastGameInfo == null) {
                        screen.gdxGame.netClient.SendObject(getLastGame);
                        screen.stage.addActor(screen.animateIcon);
                    }
                    else
                    {
                        if(!screen.screenListsStack.empty()) {
                            cBaseInternetScreen.cInternetProfile p = screen.GetActiveProfile();
                            if(p != null)
                                p.list.ConstructLastGameInfo();
                        }
                    }
                }
            });
        } else if (screen.selfProfile != null && (screen.selfProfile.id == 1 || screen.selfProfile.id == 612))
        {
            AddZakladka(stikers, zakladPos[3], lastGameStr, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    stikers.remove();
                    addActor(lastGame);
                    cSocketMessage.GetPlayerLastGameInfoMessage m = new cSocketMessage.GetPlayerLastGameInfoMessage();
                    m.plID = data.id;
                    screen.gdxGame.netClient.SendObject(m);
                    screen.stage.addActor(screen.animateIcon);
                }
            });
        }

        AddZakladka(stikers, zakladPos[0], profileStr, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                stikers.remove();
                addActor(profile);
            }
        });

        AddZakladka(stikers, zakladPos[1], ratingsStr, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                stikers.remove();
                addActor(ratings);
            }
        });

        AddList(stikers);
        // The title is lowered 15 units from the usual title position.
        AddTitle(stikers, stikerStr[screen.GetLang()], Color.BLACK, -15, null);
        AddZakladka(stikers, zakladPos[2], stikerStr, null);

        // Only items whose first character is 's' are stickers; the rest of each item is the
        // suffix of the icon file name.
        ArrayList<String> lst = screen.ParseItems(data.accountData.items);
        // The grid holds six icons per row. Cells step by a seventh of the list width, and icons
        // are a ninth wide; the 7th sticker starts row 1 at column 0.
        float px = listPos.x-listSize.x/2.6f;
        float py = listPos.y+listSize.y/2.8f;
        int countShort = 0;
        int countLong = 0;
        float sizeX = listSize.x/9;
        float incX = listSize.x/7;
        for(String s: lst) {
            if(s.charAt(0) == 's') {
                String n = s.substring(1);
                Image sticker = screen.CreateImage(screen.LoadLocalTexture("stikericon" + n + ".png"), 0, 0, 64, 64);
                // A missing texture skips drawing, but the counters below still advance, so that
                // grid cell stays empty.
                if(sticker != null) {
                    screen.SetImageBounds(sticker, px + countShort * incX, py - countLong * incX, sizeX, sizeX, Align.topLeft);
                    stikers.addActor(sticker);
                }
                countShort++;
                if(countShort >= 6)
                {
                    countShort = 0;
                    countLong++;
                }
            }
        }
    }

    /**
     * Title with no vertical offset.
     */
    void AddTitle(Group group, String text, Color color, ClickListener listener)
    {
        AddTitle(group, text, color, 0, listener);
    }

    /**
     * Places emoji-filtered, 0.7-scaled text centred just below the list's top edge, shifted by
     * dy. Without a listener it ignores touches.
     */
    void AddTitle(Group group, String text, Color color, float dy, ClickListener listener)
    {
        TextObject title = new TextObject(screen.gdxGame.segoeFont, screen.gdxGame.emojiSupport.FilterEmojis(text), color);
        title.setScale(0.70f);
        title.setPosition(listPos.x, listPos.y + listSize.y /2.21f + dy, Align.center);
        if(listener != null) {
            title.setTouchable(Touchable.enabled);
            title.addListener(listener);
        }
        else
        {
            title.setTouchable(Touchable.disabled);
        }
        group.addActor(title);
    }

    /**
     * A tab is the region at 0,415 (193×95) of the current list sheet, stretched to the shared tab
     * size. A null listener marks the active page's tab, which does nothing when tapped.
     */
    void AddZakladka(Group group, Vector2 pos,  String[] text, ClickListener listener)
    {
        Image lib = screen.CreateImage(screen.LoadLocalTexture("internetRes/listAccount"+(int)visualParam.list+".png"),
                0, 415, 193, 95);
        lib.setSize(zakladSize.x, zakladSize.y);
        lib.setPosition(pos.x, pos.y, Align.left);
        if(listener != null)
            lib.addListener(listener);
        group.addActor(lib);

        // The caption sits slightly above the tab's vertical centre and ignores touches, so taps
        // reach the tab image.
        Label label = screen.CreateLabel(text[screen.GetLang()], screen.gdxGame.segoeFont, Color.BLACK,
                pos.x + zakladSize.x/2, pos.y + zakladSize.y/7.0f, 0.43f, 0.45f, Align.center);
        label.setTouchable(Touchable.disabled);
        group.addActor(label);
    }

    /**
     * Adds the list background, the 512×373 region of the current sheet stretched to listSize, and
     * a close button near its top-right corner.
     */
    void AddList(Group group)
    {
        Image list = screen.CreateImage(screen.LoadLocalTexture("internetRes/listAccount"+(int)visualParam.list+".png"), 0, 0, 512, 373);
        list.setSize(listSize.x, listSize.y);
        list.setPosition(listPos.x, listPos.y, Align.center);

        group.addActor(list);

        Image mClose = screen.CreateImage(screen.closeButtonRegion);
        mClose.setSize(80, 80);
        mClose.setPosition(listPos.x+listSize.x/2.12f, listPos.y+listSize.y/2.2f, Align.topRight);
        // The close button behaves like the backdrop: it notifies the owner, then detaches the
        // whole card.
        mClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(closeListener != null)
                    closeListener.onClose();
                remove();
            }
        });

        group.addActor(mClose);
    }

    /**
     * Adds the action buttons at the bottom of the profile page. The left column and the right
     * column each have two rows, and a third row above them holds presents and gifting.
     */
    void AddProfileButtons(cSocketMessage.cPlayerAccountDataAddition data)
    {
        float minX = avatarPos.x;
        float minY = listPos.y -listSize.y /2.35f;

        // Rows: But1Y is the list bottom area, But2Y is one button height plus 5 above it, and
        // But3Y is another button height plus 15 higher.
        float buttonGap = 5;
        float But1Y = minY;
        float But2Y = But1Y +butSize.y + buttonGap;
        float But3Y = But2Y +butSize.y + 15;



        // The viewer's own profile gets list viewers and purchase buttons, while someone else's
        // profile gets relationship, chat and gifting controls.
        if(screen.selfProfile.id == data.id)
        {
            //black
            AddButton(profile, blackString[screen.GetLang()], minX, But1Y, Align.bottomLeft, new ClickListener()
                    {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // Both list buttons send the screen's shared request messages and show the
                        // busy icon; without a net client the tap does nothing.
                        if(screen.gdxGame.netClient != null) {
                            screen.gdxGame.netClient.SendObject(screen.getBlackMessage);
                            screen.stage.addActor(screen.animateIcon);
                        }
                    }
                    });

            //friends
            AddButton(profile, friendString[screen.GetLang()], minX, But2Y, Align.bottomLeft, new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    if(screen.gdxGame.netClient != null) {
                        screen.gdxGame.netClient.SendObject(screen.getFriendMessage);
                        screen.stage.addActor(screen.animateIcon);
                    }
                }
            });

            //premium
            if(!screen.starPremium.isVisible() && !screen.waitBuyAnswer && screen.premiumDialogYes != null) {
                // Premium is offered only when the star indicator is hidden, no purchase answer is
                // pending, and the screen has its premium dialog ready.
                AddButton(profile, premium[screen.GetLang()], 5 + (listPos.x + listSize.x / 2.4f), minY, Align.bottomRight, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.ShowPremiumDialog();
                    }
                });
            }

            //reklama
            if(screen.gdxGame.reklamaActive && !screen.waitBuyAnswer && screen.canBuyReklama)
                reklamaLabel = AddButton(profile, reklama[screen.GetLang()], 5+(listPos.x+listSize.x/2.4f), But2Y, Align.bottomRight, new ClickListener() {

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // Re-checked at tap time, because ads may have been switched off after the
                        // button was built.
                        if(!screen.gdxGame.reklamaActive)
                            return;

                            //dialog
                            String[] title1 = new String[] {"Отключить рекламу за "+screen.reklamaPrice, "Вiдключити рекламу за "+screen.reklamaPrice, "Disable ads for "+screen.reklamaPrice+" gold"};
                            String[] des = new String[] {"на 5 дней?", "на 5 днів?", "for 5 days?"};
                            // The title index comes from the settings language, while the
                            // description uses GetLang(); both choose from the same three-language
                            // triples.
                            cSimpleDialog sd = screen.CreateSimpleQuestionDialog(
                                    title1[screen.gdxGame.settings.language],
                                    des[screen.GetLang()], new ClickListener()
                            {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    // The price is checked against the locally cached gold. When
                                    // there is no net client the gold is still deducted locally,
                                    // even though no purchase message is sent.
                                    if(screen.goldPoints >= screen.reklamaPrice) {
                                        if (screen.gdxGame.netClient != null) {
                                            screen.gdxGame.netClient.SendObject(new cSocketMessage.BuyReklamaMessage());
                                        }
                                        // The deduction is mirrored locally, in the cached points,
                                        // the header label and settings, and the button is dimmed
                                        // rather than removed.
                                        screen.goldPoints -= screen.reklamaPrice;
                                        reklamaLabel.setColor(screen.halfWhiteColor);
                                        // goldText is created on demand, so the label update below
                                        // cannot hit a null.
                                        if(screen.goldText == null)
                                            screen.InitMoneyButtons();
                                        screen.goldText.setText(String.valueOf(screen.goldPoints));
                                        screen.gdxGame.settings.internetGold = screen.goldPoints;
                                        // When the balance falls below the minimum for video
                                        // rewards plus 20, the reward video starts loading and its
                                        // start time is recorded.
                                        if(screen.goldPoints < screen.videoMinMoney+20) {
                                            screen.timeToStartInitVideo = System.currentTimeMillis();
                                            screen.gdxGame.LoadRewardVideo();
                                        }
                                    }
                                    else
                                        screen.gdxGame.ShowToast(noMoney);
                                }
                            });

                            screen.ShowSimpleDialog(sd);
                     }
                });
        }
        else {

            //add to black / remove from black
            String blackStr = addToBlackStr[screen.GetLang()];
            // The viewer's black list is a string of "|id|" entries; the button text reflects
            // whether this id is already in it.
            if(screen.selfProfile.accountData.enemies.contains("|"+data.id+"|"))
                blackStr = removeFromBlackStr[screen.GetLang()];
            // enLbl receives the button's label, which the listener and UpdateAddToBlackList later
            // relabel.
            enLbl = AddButton(profile, blackStr, minX, But1Y, Align.bottomLeft, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    String enemies = screen.selfProfile.accountData.enemies;
                    // Adding goes through the screen's confirmation dialog and changes nothing
                    // here; removal strips the "|id|" entry locally and tells the server at once.
                    if (!enemies.contains("|" + data.id + "|")) {
                            screen.ShowAddToBlackListDialog(data.id);

                    }
                    else {
                        //remove
                        enemies = enemies.replace("|" + data.id + "|", "");
                        if (screen.gdxGame.netClient != null) {
                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cRemoveFromBlackList(data.id));
                        }
                        screen.selfProfile.accountData.enemies = enemies;
                        if(enLbl != null)
                            enLbl.setText(addToBlackStr[screen.GetLang()]);
                    }
                    // Runs after either branch; when the profiles list is showing, it re-requests
                    // the black list so that list reflects the change.
                    if(screen.IsProfilesListActive() && screen.gdxGame.netClient != null)
                        screen.gdxGame.netClient.SendObject(screen.getBlackMessage);
                }
            });

            //add to friend

            String friendStr = addToFriendStr[screen.GetLang()];
            // The friend button works like the black-list button, except that adding is immediate:
            // the id is appended as "|id|" and the request is sent without a dialog.
            if(screen.selfProfile.accountData.friends.contains("|"+data.id+"|"))
                friendStr = removeFromFriendStr[screen.GetLang()];

            frLbl = AddButton(profile, friendStr, minX, But2Y, Align.bottomLeft, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    String friends = screen.selfProfile.accountData.friends;
                    if (!friends.contains("|" + data.id + "|")) {
                        //add to friends
                        if (screen.gdxGame.netClient != null) {
                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cAddToFriendList(data.id));
                        }
                        // The local string is updated even without a net client, so the label and
                        // the cache can differ from the server's state.
                        screen.selfProfile.accountData.friends = friends + "|" + data.id + "|";
                        if(frLbl != null)
                            frLbl.setText(removeFromFriendStr[screen.GetLang()]);
                    } else {
                        //remove
                        friends = friends.replace("|" + data.id + "|", "");
                        if (screen.gdxGame.netClient != null) {
                            screen.gdxGame.netClient.SendObject(new cSocketMessage.cRemoveFromFriendList(data.id));
                        }
                        screen.selfProfile.accountData.friends = friends;
                        if(frLbl != null)
                            frLbl.setText(addToFriendStr[screen.GetLang()]);
                    }
                    // When the profiles list is open, the friend list is requested again so it
                    // shows the change.
                    if(screen.IsProfilesListActive() && screen.gdxGame.netClient != null)
                        screen.gdxGame.netClient.SendObject(screen.getFriendMessage);
                }
            });

            // The right column's anchor is 5 units past 1/2.4 of the list width right of centre,
            // and buttons align their bottom-right corner to it.
            float butX = listPos.x + listSize.x / 2.4f+5;

            //write
            String me = null;
            // If this player has blacklisted the viewer, the Write button gets a red note under
            // its title; the button stays clickable.
            if(data.accountData.enemies.contains("|"+screen.selfProfile.id+"|")) {
                String[] blockedStr = new String[] {"вы в черном списке", "ви в чорному списку", "you are blacklisted"};
                me = blockedStr[screen.GetLang()];
            }

            AddButton(profile, writeStr[screen.GetLang()], me, butX, But1Y, Align.bottomRight, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The chat is looked up or created by id and name in the screen's private chat
                    // list, and nothing happens if that list does not exist.
                    if (screen != null && screen.prvChatList != null) {
                        cPrivateChatList.cPrivateChat chat = screen.prvChatList.GetChatInfo(data.id, data.name);
                        screen.ShowChat(chat);
                    }
                }
            });

            //chat ban for moderators
            if(screen.selfProfile != null && screen.IsModerator() && screen.chatBanDialog != null)
            {
                // Moderators with the screen's ban dialog available get a chat-ban button in the
                // right column's second row.
                AddButton(profile, "Бан чата", butX, But2Y, Align.bottomRight, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        screen.ShowChatBanDialog(data.id);
                    }
                });
            }

            //presents
            Image select = screen.CreateImage(screen.LoadLocalTexture("internetRes/presents.png"), 0, 0, 256, 256);
            // The gift icon is a quarter-and-a-bit of the avatar size. The gold and diamond icons
            // sit above it on either side, at one and a half times that width.
            float size = avatarSize /4.5f;
            screen.SetImageBounds(select, butX, But3Y+10, size, size, Align.bottomRight);
            select.addListener(new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    screen.ShowSelectPresentDialog(data.id);
                }
            });
            profile.addActor(select);
            profile.addActor(screen.CreateLabel(sendStr[screen.GetLang()], screen.gdxGame.segoeFontBold, screen.textColor,
                    butX - size/2, But3Y, 0.45f, 0.45f, Align.center));

            //diamond
            Image diamond = screen.CreateImage(screen.diamondRegion);
            screen.SetImageBounds(diamond, select.getX(Align.center) + size * 0.75f, select.getY(Align.top) + 10, size * 1.5f, size, Align.bottom);
            diamond.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The diamond prompt passes 5 to the prompt dialog and converts the reply to
                    // an integer.
                    screen.ShowSimpleEnterOneLineDialogNew(SendDiamondStr[screen.GetLang()], 5, new TextPromptListener() {
                        @Override
                        public void confirm(String s) {
                            int value = 0;
                            try {
                                value = Integer.valueOf(s);
                                // The amount is capped at the viewer's diamonds, and only a
                                // positive result is sent. With 100 diamonds, entering "250" sends
                                // 100. Non-numeric text throws and is silently dropped.
                                if (value > screen.diamondPoints)
                                    value = screen.diamondPoints;
                                if(value > 0)
                                    screen.SendDiamonds(data.id, value, data.name);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });
            profile.addActor(diamond);

            //gold
            Image gold = screen.CreateImage(screen.goldRegion);
            screen.SetImageBounds(gold, select.getX(Align.center) - size * 0.75f, select.getY(Align.top) + 10, size * 1.5f, size, Align.bottom);
            gold.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // The gold prompt passes 7 to the prompt dialog; its title states the 1% fee
                    // with a minimum of 10.
                    screen.ShowSimpleEnterOneLineDialogNew(SendGoldStr[screen.GetLang()], 7, new TextPromptListener() {
                        @Override
                        public void confirm(String s) {
                            int value = 0;
                            try {
                                value = Integer.valueOf(s);
                                if (value > screen.goldPoints)
                                    value = screen.goldPoints;
                                // The amount is capped at the viewer's gold and sent only when
                                // above 10. Entering "8" sends nothing, and "5000" with 300 gold
                                // sends 300.
                                if(value > 10)
                                    screen.SendGold(data.id, value, data.name);
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });
            profile.addActor(gold);

            //friend icon
            if(data.accountData.friends.contains("|"+screen.selfProfile.id+"|"))
            {
                // A heart-style badge appears when this player's friend list contains the viewer's
                // id; tapping it only shows a toast.
                Image inFriend = screen.CreateImage("internetRes/serverIcons.png", 3*256 + 128, 2*256, 128, 128);
                screen.SetImageBounds(inFriend, listPos.x, minY, size * 1.5f, size * 1.5f, Align.bottom);
                inFriend.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        screen.gdxGame.ShowToast(inFriendList);
                    }
                });

                profile.addActor(inFriend);
            }
        }

        // Presents are drawn for either kind of profile, but only when the string contains at
        // least one bar.
        if(data.accountData.presents != null && data.accountData.presents.contains("|")) {
            AddPresentsToProfile(data.accountData.presents, profile, listPos.x - listSize.x / 3.1f, But3Y);
        }
    }

    /**
     * Button with no description line.
     */
    Label AddButton(Group group, String title, float x, float y, int align, ClickListener listener)
    {
        return AddButton(group,  title, null, x, y, align, listener);
    }

    /**
     * Draws the 258×66 button region from the current list sheet at butSize and returns the title
     * label, so callers can change its text later.
     */
    Label AddButton(Group group, String title, String description, float x, float y, int align, ClickListener listener)
    {
        Image button = screen.CreateImage(screen.LoadLocalTexture("internetRes/listAccount"+(int)visualParam.list+".png"), 254, 445, 258, 66);
        screen.SetImageBounds(button, x, y, butSize.x, butSize.y, align);
        group.addActor(button);

        float scl = 0.55f;
        // Language index 2 uses a smaller font scale, 0.5 instead of 0.55.
        if(screen.GetLang() == 2)
            scl = 0.5f;
        float yf = button.getY(Align.center);
        if(description != null)
        {
            // With a description, the title moves up by butSize.y/4.5 and the red description sits
            // the same distance below the centre; at button height 63.3 that offset is 14.
            float dif = butSize.y/4.5f;
            yf += dif;
            Label disc = screen.CreateLabel(description, screen.gdxGame.segoeFontBold, Color.RED, button.getX(Align.center), button.getY(Align.center)-dif,
                    scl*0.8f, scl*0.8f, Align.center);
            disc.setTouchable(Touchable.disabled);
            group.addActor(disc);
        }

        Label write = screen.CreateLabel(title, screen.gdxGame.segoeFontBold, screen.textColor,
                button.getX(Align.center), yf, scl, scl, Align.center);
        write.setTouchable(Touchable.disabled);
        group.addActor(write);

        // The listener is attached to the image; both labels ignore touches so taps fall through
        // to it.
        button.addListener(listener);
        return write;
    }

    /**
     * Records a black-list addition in the viewer's cached string, appending "|id|" without
     * checking for an existing entry, and flips the button to its remove text.
     */
    public void UpdateAddToBlackList()
    {// add
        screen.selfProfile.accountData.enemies += "|"+data.id+"|";
        if(enLbl != null)
            enLbl.setText(removeFromBlackStr[screen.GetLang()]);
    }

    /**
     * Opens an editing overlay inside this card. Each field is a tappable label, and confirming a
     * prompt writes into data.accountData and the matching profile label at once; nothing is sent
     * from here.
     */
    void ShowEditProfileList()
    {
        final Group edit = new Group();

        Image backImage = screen.CreateImage("universal/dialogFadeBack.png");
        backImage.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        backImage.setColor(1, 1, 1, 0.1f);
        // This backdrop notifies the owner but removes only the edit overlay, which leaves the
        // profile card itself in place.
        backImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if(closeListener != null)
                    closeListener.onClose();

                edit.remove();
            }
        });
        edit.addActor(backImage);

        Group editProfileGroup = new Group();
        // The paper is 80% of the screen height tall and 1.21 times that wide, centred on the
        // screen.
        float py = screen.GetScreenHeight()*0.8f;
        float px = py*1.21f;
        Image back = screen.CreateImage("universal/paperYellow.png", 0, 0, 512, 422);
        screen.SetImageBounds(back, screen.GetScreenHalfWidth(), screen.GetScreenHalfHeight(), px, py, Align.center);
        editProfileGroup.addActor(back);//add base list

        // Rows are spaced at about a seventh of the paper height, and the first row sits 0.85 of a
        // gap below the paper's top.
        float gap = py/6.99f;
        float csy = screen.GetScreenHalfHeight()+py/2-gap*0.85f;
        float csx = screen.GetScreenHalfWidth()-px/3.0f;

        //name:
        String mesName = screen.nameStr + data.accountData.name.replaceAll("\n", "");
        // The edit* fields are assigned from AddLabel, so the prompt callbacks, which run later,
        // can update them.
        editName = AddLabel(editProfileGroup, mesName, csx, csy, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                String[] title = new String[] {"Введите имя", "Введіть ім'я", "Enter name"};
                screen.ShowSimpleEnterOneLineDialogNew(title[screen.GetLang()], 14, new TextPromptListener() {
                    @Override
                    public void confirm(String s) {
                        // Empty input is ignored, and newlines are stripped before storing. The
                        // same pattern is used for country, town and about.
                        if(s.length() > 0) {
                            s = s.replaceAll("\n", "");
                            editName.setText(screen.nameStr + s);
                            // lbName must already exist, which holds because the constructor
                            // builds the profile page before this overlay can be opened.
                            data.accountData.name = s;
                            lbName.setText(screen.nameStr + s);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        //age:
        String ageStr = "";
        if(data.accountData.age != 0)
            ageStr = ""+data.accountData.age;
        String mesAge = screen.ageStr + ageStr;
        // Age is prompted with 3 as the dialog argument and must parse as an int.
        editAge = AddLabel(editProfileGroup, mesAge, csx, csy-gap, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                String[] title = new String[] {"Введите возраст", "Введіть вік", "Enter age"};
                screen.ShowSimpleEnterOneLineDialogNew(title[screen.GetLang()], 3, new TextPromptListener() {
                    @Override
                    public void confirm(String s) {
                        if(s.length() > 0) {
                            try {
                                // Non-numeric input throws before any label or data is touched, so
                                // a bad entry leaves everything unchanged apart from the printed
                                // stack trace.
                                int age = Integer.parseInt(s);
                                editAge.setText(screen.ageStr + s);
                                data.accountData.age = age;
                                lbAge.setText(screen.ageStr + s);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        //country:
        String mesCountry = screen.countryStr + (data.accountData.country == null ? "" : data.accountData.country.replaceAll("\n", ""));
        // A null country shows as empty, matching the profile page.
        editCountry = AddLabel(editProfileGroup, mesCountry, csx, csy-2*gap, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                String[] title = new String[] {"Введите страну", "Введіть країну", "Enter country"};
                screen.ShowSimpleEnterOneLineDialogNew(title[screen.GetLang()], 14, new TextPromptListener() {
                    @Override
                    public void confirm(String s) {
                        if(s.length() > 0) {
                            s = s.replaceAll("\n", "");
                            editCountry.setText(screen.countryStr + s);
                            data.accountData.country = s;
                            lbCountry.setText(screen.countryStr + s);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        //city
        String mesTown = screen.townStr + (data.accountData.town == null ? "" : data.accountData.town.replaceAll("\n", ""));
        editTown = AddLabel(editProfileGroup, mesTown, csx, csy-3*gap, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                String[] title = new String[] {"Введите город", "Введіть місто", "Enter town"};
                screen.ShowSimpleEnterOneLineDialogNew(title[screen.GetLang()], 15, new TextPromptListener() {
                    @Override
                    public void confirm(String s) {
                        if(s.length() > 0) {
                            s = s.replaceAll("\n", "");
                            editTown.setText(screen.townStr + s);
                            data.accountData.town = s;
                            lbTown.setText(screen.townStr + s);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        //about
        String mesAbout = screen.aboutStr + (data.accountData.about == null ? "" : data.accountData.about.replaceAll("\n", ""));
        // The about prompt passes 45, the largest value used by any field here.
        editAbout = AddLabel(editProfileGroup, mesAbout, csx, csy-4*gap, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                String[] title = new String[] {"О себе", "Про себе", "About Me"};
                screen.ShowSimpleEnterOneLineDialogNew(title[screen.GetLang()], 45, new TextPromptListener() {
                    @Override
                    public void confirm(String s) {
                        if(s.length() > 0) {
                            s = s.replaceAll("\n", "");
                            editAbout.setText(screen.aboutStr + s);
                            data.accountData.about = s;
                            lbAbout.setText(screen.aboutStr + s);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        // The about label wraps within 80% of the paper width and one row's height.
        editAbout.setWrap(true);
        editAbout.setAlignment(Align.topLeft, Align.topLeft);
        editAbout.setSize(px*0.8f, gap*0.8f);

        edit.addActor(editProfileGroup);
        // The overlay is added to this Group, above whichever page is currently attached.
        addActor(edit);
    }

    /**
     * The edit* labels are the overlay's copies; the lb* labels are the profile page's copies.
     * Edits update both.
     */
    Label editName, editAge, editCountry, editTown, editAbout;
    Label lbName, lbAge, lbCountry, lbTown, lbAbout;
    /**
     * Creates a black, left-aligned label with a 300×80 touch area registered through the screen,
     * so short text still has a usable tap target.
     */
    Label AddLabel(Group gr, String text, float px, float py, ClickListener cl)
    {
        Label t = screen.CreateLabel(text, screen.gdxGame.segoeFont, Color.BLACK, px, py, 0.50f, 0.55f, Align.left);
        screen.SetLabelTouchListener(t, 300, 80, cl);
        gr.addActor(t);
        return t;
    }

    /**
     * Offers to save this profile's id to settings or to share it. The save button only stores the
     * id; the send button also closes the card and asks for the friend list.
     */
    void ShowProfileLinkDialog(final int id)
    {
        // Captured because inside the anonymous listeners "this" refers to the listener, and the
        // send handler needs to remove the card.
        final cProfileListCreator profile = this;
        String[] linkMes = new String[] {"ID профиля", "ID профілю", "profile ID"};
        String[] linkButSave = new String[] {"Сохранить", "Зберегти", "Save"};
        String[] linkButSend = new String[] {"Отправить", "Надіслати", "Send"};
        cSimpleSmallDialog dialog = screen.CreateSmallSimpleQuestionDialog(linkMes[screen.gdxGame.settings.language],
                linkButSave[screen.gdxGame.settings.language],
                linkButSend[screen.gdxGame.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Both the int and the String form of the saved id are updated together, and only
                // when they differ from the current value.
                if(screen.gdxGame.settings.saveAccountIDint != id) {
                    screen.gdxGame.settings.saveAccountIDint = id;
                    screen.gdxGame.settings.saveAccountID = String.valueOf(id);
                }

                screen.gdxGame.ShowToast(profileSaveStr);
            }
        }, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                //send to friend list
                screen.gdxGame.settings.waitFriendListForSendProfile = true;
                // The flag is set before the card is removed and the friend list is requested, so
                // the friend-list response can tell that it was opened to pick a recipient.
                profile.remove();
                if(screen.gdxGame.settings.saveAccountIDint != id) {
                    screen.gdxGame.settings.saveAccountIDint = id;
                    screen.gdxGame.settings.saveAccountID = String.valueOf(id);
                }

                if (screen.gdxGame.netClient != null) {
                    screen.gdxGame.netClient.SendObject(screen.getFriendMessage);
                    screen.stage.addActor(screen.animateIcon);
                }
            }
        }, 1.6f);

        // 1.6 is passed as the dialog's last argument, and an extra close button is added before
        // the dialog is shown.
        dialog.AddCloseButton();
        screen.ShowSimpleDialog(dialog);
    }


    /**
     * Rebuilds the last-game page from screen.lastGameInfo, which must be non-null. It is called
     * after the info arrives and again from the tab when the info is already cached.
     */
    public void ConstructLastGameInfo()
    {
        // Popping from the end down to lastGameBaseCount clears the previous build while keeping
        // the list and tabs, so repeated calls do not stack content.
        while(lastGame.getChildren().size > lastGameBaseCount)
            lastGame.getChildren().peek().remove();
        // A negative game code means there is no last game; only a centred "no information" label
        // is drawn.
        if(screen.lastGameInfo.gameCode < 0)
            lastGame.addActor(screen.CreateLabel(noinfo[screen.GetLang()], screen.gdxGame.segoeFont,
                    screen.textColor, listPos.x, listPos.y, 0.55f, 0.55f, Align.center));
        else {

            String name = "serverGame";
            // The name mapping is the same as for the online-status caption: the localized table
            // for in-range codes below 100, and fixed names for 100, 101 and 102.
            if (screen.lastGameInfo.gameCode < 100)
                name = screen.lastGameInfo.gameCode < screen.nameGame.length ? screen.nameGame[screen.lastGameInfo.gameCode][screen.GetLang()] : "Unknown game";
            else if (screen.lastGameInfo.gameCode == 100)
                name = "BlackJack";
            else if(screen.lastGameInfo.gameCode == 101)
                name = new String[] {"Косынка", "Косинка", "Klondike"}[screen.GetLang()];
            else if(screen.lastGameInfo.gameCode == 102)
                name = new String[] {"РусПокер", "РосПокер", "RusPoker"}[screen.GetLang()];

            // The game name replaces the page title slot, lowered 15 units, with the game record
            // id in small half-tone text beneath it.
            AddTitle(lastGame, name, Color.BLACK, -15, null);
            Label id = screen.CreateLabel(String.valueOf(screen.lastGameInfo.id), screen.gdxGame.segoeFont,
                    screen.textHalfColor, listPos.x, listPos.y + listSize.y / 2.55f, 0.3f, 0.3f, Align.center);
            lastGame.addActor(id);

            float gap = 50;

            float beginX = listPos.x - listSize.x / 2.4f;

            if (screen.lastGameInfo.betMoney > 0) {
                Label betLabel = screen.CreateLabel(betStr[screen.GetLang()] + screen.lastGameInfo.betMoney,
                        screen.gdxGame.segoeFont, screen.textColor,
                        beginX, listPos.y + listSize.y / 3, 0.43f, 0.43f, Align.left);
                lastGame.addActor(betLabel);
                // The currency icon follows the bet text. Its x is the text's measured width at
                // the 0.43 label scale plus a 50-unit gap.
                float betX = beginX + screen.GetTextLength(betLabel.getText().toString(), screen.gdxGame.segoeFont) * 0.43f + gap;

                // Diamond games show a diamond. Otherwise the money flag switches the gold icon to
                // the money-game icon.
                if (screen.lastGameInfo.diamond) {
                    Image gold = screen.CreateImage(screen.diamondRegion, betX, betLabel.getY(Align.center), 72, 44, Align.left, null);
                    gold.setTouchable(Touchable.disabled);
                    lastGame.addActor(gold);
                } else {
                    TextureRegion moneyRegion = screen.goldRegion;
                    if (screen.lastGameInfo.money)
                        moneyRegion = screen.moneyGameRegion;

                    Image gold = screen.CreateImage(moneyRegion, betX, betLabel.getY(Align.center), 72, 50, Align.left, null);
                    gold.setTouchable(Touchable.disabled);
                    lastGame.addActor(gold);
                }
            }

            // The result line shows winMoney and is placed with a 60-unit gap before its icon.
            Label result = screen.CreateLabel(resultStr[screen.GetLang()] + screen.lastGameInfo.winMoney, screen.gdxGame.segoeFont,
                    screen.textColor, beginX, listPos.y + listSize.y / 3.6f, 0.43f, 0.43f, Align.left);
            lastGame.addActor(result);
            float resultX = beginX + screen.GetTextLength(result.getText().toString(), screen.gdxGame.segoeFont) * 0.43f + 60;

            if (screen.lastGameInfo.diamond) {
                Image gold = screen.CreateImage(screen.diamondRegion, resultX, result.getY(Align.center), 72, 44, Align.left, null);
                gold.setTouchable(Touchable.disabled);
                lastGame.addActor(gold);
            } else {
                Image gold;
                // The exact-class test excludes subclasses. Only a plain cLastGameInfoAddition
                // honours the money flag for the result icon; any other class always shows gold.
                if(screen.lastGameInfo.getClass() == cSocketMessage.cLastGameInfoAddition.class) {
                    TextureRegion moneyRegion = screen.goldRegion;
                    if (screen.lastGameInfo.money)
                        moneyRegion = screen.moneyGameRegion;

                    gold = screen.CreateImage(moneyRegion, resultX, result.getY(Align.center), 72, 50, Align.left, null);
                }
                else
                    gold = screen.CreateImage(screen.goldRegion, resultX, result.getY(Align.center), 72, 50, Align.left, null);

                gold.setTouchable(Touchable.disabled);
                lastGame.addActor(gold);
            }

            // With minimum2 set, a red hint goes under the result, and result is reassigned so the
            // games button below is placed relative to the hint.
            if (screen.lastGameInfo.minimum2) {
                result = screen.CreateLabel(screen.x2Hint[screen.GetLang()], screen.gdxGame.segoeFontBold, Color.RED,
                        listPos.x, result.getY(Align.center) - 25, 0.602f, 0.602f, Align.top);
                lastGame.addActor(result);
            }

            if (screen.lastGameInfo.results != null) {
                Image gamesImage = screen.CreateImage(screen.LoadLocalTexture("internetRes/listAccount" + (int) visualParam.list + ".png"), 254, 445, 258, 66);
                screen.SetImageBounds(gamesImage, listPos.x, result.getY(Align.center) - 35, butSize.x * 0.9f, butSize.y * 0.9f, Align.top);
                lastGame.addActor(gamesImage);

                lastGame.addActor(screen.CreateLabel(gamesStr[screen.GetLang()] + screen.lastGameInfo.results.length,
                        screen.gdxGame.segoeFont, screen.textColor, gamesImage.getX(Align.center), gamesImage.getY(Align.center), 0.5f, 0.5f, Align.center));

                // The per-game breakdown is built now from the current results and only shown on
                // tap; a later rebuild creates a new one.
                final Group gr = CreateGamesEndList();
                gamesImage.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {

                        // The breakdown is added to the stage, not to this card, so it covers the
                        // whole screen and removes itself.
                        screen.stage.addActor(gr);
                    }
                });
            }

            // The player list and the rating change are drawn only for an exact
            // cLastGameInfoAddition.
            if (screen.lastGameInfo.getClass() == cSocketMessage.cLastGameInfoAddition.class)
                ConstructLastGameInfoAddition(screen.lastGameInfo);
        }
    }

    /**
     * Lists the players of the last game, each clickable when their id is positive, and shows the
     * rating change at the right edge.
     */
    public void ConstructLastGameInfoAddition(cSocketMessage.cLastGameInfoAddition lastGameInfoAddition)
    {
        if(lastGameInfoAddition.playersID != null && lastGameInfoAddition.playersID.length > 0)
        {
            float gap = 50;
            float beginX = listPos.x - listSize.x / 2.5f;
            float py = listPos.y - gap*0;
            // In 2×2 games the order is 0 and 2, a double gap, then 1 and 3, which groups the
            // players into two pairs. This branch reads indices up to 3.
            if(lastGameInfoAddition.g2x2) {
                AddNameToGameList(lastGameInfoAddition.playersName[0], lastGameInfoAddition.playersID[0], beginX, py); py -= gap;
                AddNameToGameList(lastGameInfoAddition.playersName[2], lastGameInfoAddition.playersID[2], beginX, py); py -= gap*2;
                AddNameToGameList(lastGameInfoAddition.playersName[1], lastGameInfoAddition.playersID[1], beginX, py); py -= gap;
                AddNameToGameList(lastGameInfoAddition.playersName[3], lastGameInfoAddition.playersID[3], beginX, py);
            }
            else {
                // Otherwise the players are listed in array order, 50 units apart, starting at the
                // list's vertical centre.
                for (int i = 0; i < lastGameInfoAddition.playersID.length; i++)
                    AddNameToGameList(lastGameInfoAddition.playersName[i], lastGameInfoAddition.playersID[i], beginX, listPos.y - gap * i);
            }
            // The rating change is right-aligned to the list edge on the same line as the first
            // player.
            lastGame.addActor(screen.CreateLabel(ratStr[screen.GetLang()] + lastGameInfoAddition.ratingAdd, screen.gdxGame.segoeFont,
                    screen.textColor, listPos.x + listSize.x / 2.2f, listPos.y, 0.4f, 0.4f, Align.right));
        }
    }

    /**
     * Adds one player name to the last-game page. Negative ids are drawn black, and the other ids
     * blue.
     */
    void AddNameToGameList(String name, final int id, float px, float py)
    {
        Color c = Color.BLUE;
        if(id < 0)
            c = Color.BLACK;
        TextObject to = new TextObject(screen.gdxGame.segoeFont, screen.gdxGame.emojiSupport.FilterEmojis(name), c);
        to.setPosition(px, py, Align.left);
        to.setScale(0.55f);
        // Only positive ids are clickable; an id of 0 is blue but inert.
        if(id > 0) {
            to.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Tapping your own name does nothing; other players' account info is requested
                    // through the screen.
                    if(screen.selfProfile == null || screen.selfProfile.id != id)
                    {
                        screen.GetAccountInfo(id);
                    }
                }
            });
        }
        lastGame.addActor(to);
    }

    /**
     * Builds a full-screen breakdown of every game in screen.lastGameInfo.results, one numbered
     * row per entry with the money change and the outcome.
     */
    Group CreateGamesEndList()
    {
        final Group gr = new Group();

        Image backImage = screen.CreateImage("universal/dialogFadeBack.png");
        backImage.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        // A darker backdrop than the card's, at 0.3 alpha; tapping it closes only this breakdown.
        backImage.setColor(1, 1, 1, 0.3f);
        backImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                gr.remove();
            }
        });
        gr.addActor(backImage);

        Image list = screen.CreateImage(screen.LoadLocalTexture("internetRes/listAccount" + (int) visualParam.list + ".png"), 0, 0, 512, 373);
        list.setSize(listSize.x, listSize.y);
        list.setOrigin(Align.center);
        // The list background is rotated 90° about its centre to make a tall panel, so the
        // positions below use listSize.y for horizontal extents.
        list.setRotation(90);
        list.setPosition(listPos.x, listPos.y, Align.center);
        gr.addActor(list);

        Image listClose = screen.CreateImage(screen.closeButtonRegion);
        listClose.setSize(80, 80);
        // The close button is pinned 10 units below the top of the screen, near the rotated
        // panel's right edge.
        listClose.setPosition(listPos.x + listSize.y / 2.3f, screen.GetScreenHeight() - 10, Align.topRight);
        listClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                gr.remove();
            }
        });
        gr.addActor(listClose);

        // Rows start 100 units below the screen top and step 40 down, so long result arrays can
        // run past the bottom of the screen.
        float beginX = listPos.x - listSize.y/2.25f;
        float beginY = screen.GetScreenHeight()-100;
        float gap = 40;


        for(int i=0; i<screen.lastGameInfo.results.length; i++) {
            float py = beginY - gap * i;
            gr.addActor(screen.CreateLabel((i + 1) + ":", screen.gdxGame.segoeFontBold, Color.BLACK, beginX, py, 0.5f, 0.5f, Align.left));
            float xx = beginX + 50;
            String mes = "";
            Color c = Color.BLACK;
            // Losses keep their own minus sign and are shown in red; a zero is shown as "0" in
            // dark yellow; gains get a "+" and are shown in dark green.
            if(screen.lastGameInfo.results[i].money < 0)
            {
                mes = "" + screen.lastGameInfo.results[i].money;
                c = Color.RED;
            }
            else if(screen.lastGameInfo.results[i].money == 0)
            {
                mes = "0";
                c = screen.darkYellowColor;
            }
            else
            {
                mes = "+" + screen.lastGameInfo.results[i].money;
                c = screen.darkGreenColor;
            }
            // The outcome text in parentheses comes from GetResultString for the same row.
            mes += GetResultString(i);
            gr.addActor(screen.CreateLabel(mes, screen.gdxGame.segoeFontBold, c,
                    xx, py, 0.5f, 0.5f, Align.left));
        }

        return gr;
    }

    /**
     * Turns a result code into a parenthesised outcome: 0 gives reset, 1 gives win, 2 gives lost,
     * and codes above 1000 give a player name with an optional reason. Any other code yields "
     * ()".
     */
    String GetResultString(int id)
    {
        String mes = " (";
        if(screen.lastGameInfo.results[id].code == 0)
            mes += resetStr[screen.GetLang()];
        else if(screen.lastGameInfo.results[id].code == 1)
            mes += winStr[screen.GetLang()];
        else if(screen.lastGameInfo.results[id].code == 2)
            mes += lostStr[screen.GetLang()];
        else if(screen.lastGameInfo.results[id].code > 1000)
        {
            // code = (player position + 1) * 1000 + reason
            int playerPos = screen.lastGameInfo.results[id].code/1000 - 1;
            // For example, code 2003 gives player position 1 and reason 3, so the text becomes
            // that player's name plus the exit phrase. When the names array is too short, the
            // parentheses stay empty.
            cSocketMessage.cLastGameInfoAddition n = screen.lastGameInfo;
            if(n.playersName != null && n.playersName.length > 0 && n.playersName.length > playerPos) {
                mes += n.playersName[playerPos];
                // Reason 3 appends the exit phrase and reason 4 the disconnect phrase; any other
                // reason shows the name alone.
                if(screen.lastGameInfo.results[id].code % 1000 == 3)
                    mes += exitStr[screen.GetLang()];
                else if(screen.lastGameInfo.results[id].code % 1000 == 4)
                    mes += discStr[screen.GetLang()];
            }
        }

        mes += ")";
        return mes;
    }

    /**
     * Shows up to four presents on the profile at X,Y and fills the full presents list that opens
     * on tap. Repeated calls reuse that list and only replace its contents.
     */
    public void AddPresentsToProfile(String presents, Group exGroup, float X, float Y)
    {
        float sY = screen.GetScreenHeight()-90;
        // On repeat calls only the scrolled contents are cleared. The backdrop and panel made by
        // CreateBasePresentsList are kept.
        if(presentsList != null)
        {
            presentsListElements.clear();
        }
        else
        {
            // countToMove 1 makes the drag listener skip child 0, the title label added next, so
            // the title stays fixed while the presents scroll.
            presentsList = new Group();
            presentsListElements = new Group();
            CreateBasePresentsList(presentsList, presentsListElements, sY, 1);
        }

        String[] titlePresents = new String[] {"Подарки", "Подарунки", "Presents"};
        // The title is added before any present, which is what makes it child 0 of
        // presentsListElements.
        Label label = screen.CreateLabel(titlePresents[screen.GetLang()], screen.GetScreenHalfWidth(), screen.GetScreenHeight()-30, 0.8f);
        presentsListElements.addActor(label);
        presentsList.addActor(presentsListElements);

        // The profile thumbnails are tracked in a fresh array on each call.
        presentsArray.clear();
        ArrayList<String> lst = screen.ParseItems(presents);
        if(lst.size() > 0) {
            // The parsed items are reversed, so the entry that comes last in the string is drawn
            // first.
            Collections.reverse(lst);
            int fP = 0;
            for (String s : lst) {
                // fP counts every parsed entry, including ones ReadPresent rejects, so a rejected
                // entry leaves an empty slot.
                ReadPresent(s, fP, exGroup, X, Y);
                fP++;//field presents
            }
            // The count label uses the number of parsed entries, not the number drawn, and sits
            // 145 units above Y.
            exGroup.addActor(screen.CreateLabel(new String[]{"Подарки: ", "Подарунки: ", "Presents: "}[screen.GetLang()] + lst.size(),
                    screen.gdxGame.segoeFontBold, Color.BLACK, X + 20, Y + 145, 0.45f, 0.45f, Align.left));
        }
    }

    /**
     * Draws one present both as a profile thumbnail, for the first four slots, and as a row in the
     * scrolling list; on the owner's profile a long press removes it.
     */
    void AddPresent(final int id, final String name, final Group exGroup, float X, float Y, float field)
    {
        int id2 = id;
        String pLabel;
        // Ids below 15 use the first sheet as they are; other ids subtract 16 and use the second
        // sheet.
        if(id < 15)
            pLabel = "internetRes/presents.png";
        else
        {
            id2 = id-16;
            pLabel = "internetRes/presents2.png";
        }

        // After the increment the index is split into a 4-wide grid. Id 5 gives 6, which is row 1,
        // column 2, region (512, 256); id 20 gives 5, which is row 1, column 1.
        id2++;
        int ax = id2/4;
        int ay = id2 - ax*4;
        // Only slots 0 to 3 appear on the profile, 160 units apart, and each one opens the full
        // list.
        if(field < 4) {
            Image present = screen.CreateImage(screen.LoadLocalTexture(pLabel), ay * 256, ax * 256, 256, 256);
            screen.SetImageBounds(present, X + 160 * field, Y + 60, 130, 130, Align.left);
            exGroup.addActor(present);
            present.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    screen.ShowAllPresents(presentsList);
                }
            });

            presentsArray.add(present);
        }

        FadeLabel lb = new FadeLabel(name, screen.textStyleBold);
        lb.setFontScale(0.5f);
        // List rows are 326 units apart, starting 90 below the screen top, with the sender name
        // left of the image.
        lb.setPosition(screen.GetScreenHalfWidth()-screen.onlineListSize.x/2.1f, screen.GetScreenHeight()-90-field*326, Align.left);
        // The fade bounds run from 70 below the screen top down to 0, with 20 passed as the third
        // argument.
        lb.usePositionFade(screen.GetScreenHeight() - 70, 0, 20, screen.gdxGame.fadeShader);

        presentsListElements.addActor(lb);

        presentImage = screen.CreateFadeImage(screen.LoadLocalTexture(pLabel), ay * 256, ax * 256, 256, 256);
        screen.SetImageBounds(presentImage, screen.GetScreenHalfWidth(), screen.GetScreenHeight()-90-field*326, 256, 256, Align.top);
        presentImage.usePositionFade(screen.GetScreenHeight() - 70, 0, 20, screen.gdxGame.fadeShader);

        // Only the owner can discard a present, by long-pressing its image in the list.
        if(screen.selfProfile != null && data.id == screen.selfProfile.id) {
            presentImage.addListener(new ActorGestureListener()
            {
                @Override
                public boolean longPress(Actor actor, float x, float y) {
                    // The label and the image are removed locally before the server is told, so
                    // the row disappears even without a net client.
                    lb.remove();
                    actor.remove();

                    cSocketMessage.PlayerSendPrivateMessage m = new cSocketMessage.PlayerSendPrivateMessage();
                    m.time = System.currentTimeMillis();
                    m.receiveID = screen.selfProfile.id;
                    m.autorName = screen.gdxGame.settings.internetServerName;
                    // The removal is sent as a private message to the viewer's own id, with a body
                    // of the form "@$$@|id%name|", followed by a request for fresh account data.
                    m.message = "@$$@|" + id + "%" + name + "|";
                    if (screen.gdxGame.netClient != null) {
                        screen.gdxGame.netClient.SendObject(m);
                        screen.gdxGame.netClient.SendObject(new cSocketMessage.cGetAccountData(screen.selfProfile.id));
                        screen.stage.addActor(screen.animateIcon);

                        // The list closes only when the messages were sent; without a net client
                        // the list stays open with the row gone.
                        presentsList.remove();
                    }

                    // Returning false tells the gesture listener the long press was not consumed.
                    return false;
                }
            });
        }

        presentsListElements.addActor(presentImage);
    }

    /**
     * Parses one "|code%name|" field that starts at index p and returns the index of its closing
     * bar, or −1. For example, "|5%Rose|" with p 0 adds present 5 named Rose and returns 7.
     */
    int ReadPresent(String s, int p, int fP, Group exGroup, float X, float Y)
    {
        // The field must start with a bar and have more than four characters after p, so very
        // short fields are rejected before any parsing.
        if(s.length() > p+4 && s.charAt(p) == '|')
        {

            p++;

            int nextP = s.indexOf("|", p);
            if(nextP >= 0)
            {
                String field = s.substring(p, nextP);
                int percentPos = field.indexOf("%");
                if(percentPos >= 0)
                {
                    String codeStr = field.substring(0, percentPos);
                    String name = field.substring(percentPos+1);
                    try {
                        int code = Integer.valueOf(codeStr);

                        // Codes outside 0 to numPresents−1 are skipped silently; a non-numeric
                        // code is logged.
                        if(code < screen.numPresents && code >= 0) {
                            AddPresent(code, name, exGroup, X, Y, fP);
                            return nextP;
                        }
                    }catch (Exception e)
                    {
                        screen.gdxGame.LogException(e);
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Parses one bare "code%name" item as returned by ParseItems and draws it in slot fP.
     */
    void ReadPresent(String s, int fP, Group exGroup, float X, float Y)
    {
        int percentPos = s.indexOf("%");
        if(percentPos >= 0)
        {
            String codeStr = s.substring(0, percentPos);
            String name = s.substring(percentPos+1);
            try {
                int code = Integer.valueOf(codeStr);

                // Valid codes run from 0 up to, but not including, screen.numPresents; anything
                // else is dropped without logging. Parse failures are logged.
                if(code < screen.numPresents && code >= 0) {
                    AddPresent(code, name, exGroup, X, Y, fP);
                }
            }catch (Exception e)
            {
                screen.gdxGame.LogException(e);
            }
        }
    }

    /**
     * Adds a tap-to-close dim layer and a white panel whose drag scrolls the list's children from
     * index countToMove onwards, within fixed top and bottom limits.
     */
    void CreateBasePresentsList(final Group exGroup, final Group list, final float startPos, final int countToMove)
    {
        Image darkRegion = screen.CreateImage("universal/dialogFadeBack.png");
        darkRegion.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        darkRegion.setColor(1, 1, 1, 0.2f);
        darkRegion.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                exGroup.remove();
            }
        });
        exGroup.addActor(darkRegion);


        // The panel uses the screen's online-list size and vertical position, centred
        // horizontally.
        Image back = screen.CreateImage("universal/whiteList.png", 0, 0, 608, 808);
        back.setSize(screen.onlineListSize.x, screen.onlineListSize.y);
        back.setPosition(screen.GetScreenHalfWidth(), screen.onlineListPos.y, Align.center);

        back.addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {

                // Fewer than four children means at most one present row, since each present adds
                // a label and an image, so there is nothing to scroll.
                if(list.getChildren().size < 4)
                    return;

                float dy = getDeltaY();
                //1.up-down limits
                if(dy < 0)
                {
                    // The first movable child, not the title, sets the top limit: downward drags
                    // stop once it would go below startPos−10.
                    float maxValue = list.getChildren().get(countToMove).getY(Align.left);
                    if(maxValue < startPos-10)
                        return;

                    if(maxValue + dy < startPos-10)
                        dy = startPos-10 - maxValue;
                }
                if(dy > 0)
                {
                    int lastElementID = list.getChildren().size-1;
                    float minValue = list.getChildren().get(lastElementID).getY(Align.bottom);

                    // The bottom limit is fixed at 15 units: upward drags stop once the last
                    // child's bottom would rise above it.
                    if(minValue > 15)
                        return;

                    if(minValue + dy > 15)
                        dy = 15 - minValue;
                }

                //2.move
                for(int i=countToMove; i<list.getChildren().size; i++) {
                    // Children before countToMove are never moved, which keeps the title fixed.
                    list.getChildren().get(i).moveBy(0, dy);
                }
            }
        });

        exGroup.addActor(back);
    }
}
