package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.InternetGameRoomsList;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;
import java.util.concurrent.ConcurrentHashMap;

public class cBaseInternetScreen extends cBaseScreen
{
    /**
     * These are the defaults for a game's room list: agreeds are used, there is no money or x2
     * play, and there are no extra strings. Each game overrides only what differs.
     */
    public static class cGameRoomAddInfo
    {
        public boolean useAgreed(){return true;}
        public boolean canMoneyPlay(){return false;}
        public boolean canX2Play(){return false;}

        public String
        getTopRight(int type) {
            return null;
        }
        public String
        getCenter(int type) {
            return null;
        }

        public String getBetSpecInfo(){return null;}
    };

    public Group animateIcon;
    float iconTextMul,iconMul;

    Image createGameListKubik,createGameListLampa, createGameListRating,createGameListx2,createGameListRocket;
    Label createGameListPassword;

    InternetGameRoomsList gameRoomsList;

    VariantAndAgreedsCreator settingsAgreeds;
    cSimpleDialog updateDialog;
    public cGameIconCreator gameIcons[];
    byte gameIconsType[];
    public cGameRoomAddInfo roomAddInfo[];
    Group iconsTypeGroup[];

    boolean disableGame[];

    ConcurrentHashMap<Integer,cSocketMessage.agreedMessageNew>roomAgreeds;
    int waitAgreedRoomId;
    long timeToStartWaitAgreed;

    String shortStr[];
    public String nameGame[][];
    public cSettings.GAME_TYPE gameCode[];

    void AddRamsIcon()
    {
        // Indexed by GetLang(), so the language index must be 0, 1 or 2.
        String topRightStr[] = {"Рамс","Рамс","Rams"};

        cGameIconCreator ico = new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.RAMS),115*iconMul,112*iconMul,boardGamesPos[6],null);
        ico.AddLabel(topRightStr[GetLang()],20,iconTextMul*0.49f);
        ico.AddRulesIcon("Rams" ,50,4);
        ico.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float xpos, float ypos){
                // A click that was already stopped further down, such as on the rules icon, does
                // not open the room list.
                if(!event.isStopped()){
                    super.clicked(event, xpos, ypos);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(27, new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.settings.internetChampionat = false;
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
                                    ShowCreateGameList(27,5,gdxGame.settings.ramsAgreed);
                                }
                            },cSettings.GAME_TYPE.RAMS);
                        }
                    },new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.settings.internetChampionat = false;
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    gdxGame.settings.g21Agreed.championat = gdxGame.settings.internetChampionat;
                                    ShowCreateGameList(27,5,gdxGame.settings.ramsAgreed);
                                }
                            },cSettings.GAME_TYPE.RAMS);
                        }
                    },null);
                }
            }
        });

        // Index 27 must match the id given to ShowGameRooms and ShowCreateGameList, because that
        // id selects the icon, the name and roomAddInfo.
        gameIcons[27] = ico;
        // The type selects the icon group in iconsTypeGroup that the icon is added to below.
        gameIconsType[27] = 1;
        roomAddInfo[27] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int type) {
                // Only type 1 rooms show the short name. All other types get an empty label, not
                // null.
                if(type == 1)return shortStr[GetLang()];
                return "";
            }

        };
        iconsTypeGroup[gameIconsType[27]].addActor(ico);
    }

    void AddFurtIcon()
    {
        String topRightStr[] = {"Фурт","Фурт","Furt"};

        cGameIconCreator ico = new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.FURT),94*iconMul,91*iconMul,boardGamesPos[7],null);
        ico.AddLabel(topRightStr[GetLang()],24,iconTextMul*0.49f);
        ico.AddRulesIcon("Furt" ,50,4);
        ico.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float xpos, float ypos){
                if(!event.isStopped()){
                    super.clicked(event, xpos, ypos);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(28, new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(28,2,gdxGame.settings.furtAgreed);
                        }
                    },new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(28,2,gdxGame.settings.furtAgreed);
                        }
                    }
                    ,new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(28,2,gdxGame.settings.furtAgreed);
                        }
                    });
                }
            }
        });

        gameIcons[28] = ico;
        gameIconsType[28] = 1;
        roomAddInfo[28] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int type) {
                // Negative codes count like positive ones, and codes above 10000 lose that offset.
                // For example, -10025 becomes 10025 and then shows "25", while 37 shows "37".
                type = Math.abs(type);
                return String.valueOf(type>10000?type-10000:type);
            }

            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }
        };
        iconsTypeGroup[gameIconsType[28]].addActor(ico);
    }
    void AddRummyIcon()
    {
        cGameIconCreator ico = new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.RUMMY),94*iconMul,91*iconMul,boardGamesPos[11],null);
        String topRightStr1[] = {"Джин","Джин","Gin"};
        String topRightStr2[] = {"рамми","рамми","rummy"};
        // Rummy indexes its labels by settings.language directly, so the same 0 to 2 range
        // applies.
        ico.AddLabel(topRightStr1[gdxGame.settings.language],12,iconTextMul*0.42f);
        ico.AddLabel(topRightStr2[gdxGame.settings.language],12,iconTextMul*0.42f);
        ico.AddRulesIcon("Rummy" ,50,4);
        ico.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float xpos, float ypos){
                if(!event.isStopped()){
                    super.clicked(event, xpos, ypos);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(29, new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(29,2,gdxGame.settings.rummyAgreed);
                        }
                    },new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(29,2,gdxGame.settings.rummyAgreed);
                        }
                    }
                            ,new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(29,2,gdxGame.settings.rummyAgreed);
                        }
                    });
                }
            }
        });
        gameIcons[29] = ico;
        // Rummy goes in group 0, while Rams and Furt go in group 1.
        gameIconsType[29] = 0;

        roomAddInfo[29] = new cGameRoomAddInfo() {
            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }

            @Override
            public boolean useAgreed() {
                // Rummy rooms are created without agreeds.
                return false;
            }
        };
        iconsTypeGroup[gameIconsType[29]].addActor(ico);

    }

    void ShowGameRooms(final int gameID,ClickListener clickListener)
    {
        // Games without diamond or special creation buttons pass null for both listeners.
        ShowGameRooms(gameID,clickListener,null,null);
    }

    public final ConcurrentHashMap<Integer,cSocketMessage.AddServerRoomMessageAddition>gamesRooms;
    public int currentGameRoomsListID;
    void ShowGameRooms(final int gameID,ClickListener clickListener,
                       ClickListener diamondClickListener,ClickListener specClickListener)
    {
        // A disabled game only shows the update dialog. currentGameRoomsListID and the list stay
        // as they were.
        if(disableGame[gameID])
        {
            stage.addActor(updateDialog);
            updateDialog.show();
            return;
        }
        currentGameRoomsListID = gameID;
        // The list is built once and reused for every game. Init below sets it up again for the
        // chosen id on each call.
        if(gameRoomsList==null)CreateGameRoomsList(gameID);
        gameRoomsList.Init(gameID,nameGame[gameID][GetLang()],roomAddInfo[gameID]);
        gameRoomsList.SetListenerToAddGoldGameButton(clickListener);
        gameRoomsList.SetListenerToAddDiamondGameButton(diamondClickListener,diamondPoints);
        gameRoomsList.SetSpecialListener(specClickListener);

        // The listener is replaced on each call so that the request carries the game that is
        // currently shown. animateIcon stays on stage while the reply is awaited.
        gameRoomsList.SetButtonRunnedGamesListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                cSocketMessage.GetRoomsArrayMessage gr = new cSocketMessage.GetRoomsArrayMessage();
                gr.gameCode = gameID;
                gr.running = true;
                if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(gr);
                stage.addActor(animateIcon);
            }
        });
        stage.addActor(gameRoomsList);
    }

    Vector2 boardGamesPos[];
    void CreateGameRoomsList(final int gameID)
    {
        gameRoomsList = new InternetGameRoomsList(gdxGame, gamesRooms, new InternetGameRoomsList.AgreedClickListener(){
            @Override
            public void onClickAgreedRoom(int agreedIndex,int id) {
                // roomAgreeds is keyed by room id. A cached agreed is shown at once and clears any
                // pending request.
                cSocketMessage.agreedMessageNew amn = roomAgreeds.get(id);
                if(amn!=null){
                    waitAgreedRoomId = -1;
                    settingsAgreeds.SetCurrentAgreed(amn.agreed,(byte)agreedIndex);
                }else{
                    // ask the server again only if no request is pending or the last one is older than a second
                    if(waitAgreedRoomId<0 ? true : System.currentTimeMillis()-timeToStartWaitAgreed>1000) {
                        cSocketMessage.GetRoomAgreedMessage gmsg = new cSocketMessage.GetRoomAgreedMessage();
                        gmsg.id = id;
                        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(gmsg);
                        // A value of -1 means no request is pending. A real room id here starts
                        // the one-second throttle.
                        waitAgreedRoomId = id;
                        timeToStartWaitAgreed = System.currentTimeMillis();
                    }
                }
            }
        });
    }

    public int diamondPoints;

    /**
     * This works like CreateServerRoom, except that the gold stake is zero and createGold is sent
     * as the diamond stake.
     */
    void CreateServerRoomDiamond(BaseAgreed agreed,int id)
    {
        cSocketMessage.CreateNewGameMessageAddition socketMsg = new cSocketMessage.CreateNewGameMessageAddition();
        socketMsg.agreed = agreed;
        socketMsg.gold = 0;
        socketMsg.diamond = gdxGame.createGold;
        // The connection counts as unregistered whenever this is not a server game.
        socketMsg.unregisterConnect = gdxGame.settings.internetServerGame ? false : true;
        // Toggle images encode their state in alpha: fully opaque means on.
        socketMsg.randomPlaces = createGameListKubik.getColor().a==1;
        // The lamp works the other way round from the other toggles: a dimmed lamp (alpha below 1)
        // turns hints on.
        socketMsg.hint = createGameListLampa.getColor().a<1;
        // specParam1 is set only while the x2 toggle is shown. Otherwise the new message keeps its
        // own value, and createMinx2 below compares that value with 1.
        if(createGameListx2.isVisible())
        {
            socketMsg.specParam1 = createGameListx2.getColor().a<1 ? 0 : 1;
        }
        // The rocket image's alpha is a value from 0 to 1, and the int cast truncates it, so blitz
        // counts as on only when the image is fully opaque. Any dimmed alpha gives 0.
        socketMsg.specParam2 = (int)createGameListRocket.getColor().a;
        gdxGame.settings.oneGameBlitz = socketMsg.specParam2==1;

        // Read blitz before the rating bonus is added. With rating on, specParam2 becomes 11, and
        // a later check for 1 would report blitz as off.
        boolean blitzSet = socketMsg.specParam2==1;
        boolean ratingSet;
        {
            byte ra = 0;
            if(createGameListRating.getColor().a==1){
                ratingSet = true;
                ra+=10;
            }else ratingSet = false;
            // specParam2 packs both flags: 0 is neither, 1 is blitz, 10 is rating, 11 is blitz
            // with rating.
            socketMsg.specParam2+=ra;
        }

        gdxGame.settings.oneGameHideVisualCardHint = !socketMsg.hint;
        // Any non-empty password makes the room private.
        if(createGameListPassword.getText().length()>0)
        {
            socketMsg.pass = createGameListPassword.getText().toString();
            socketMsg.privateGame = true;
        }
        // Without a network client nothing is sent, but the preferences below are still stored.
        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(socketMsg);

        {
            // Creation preferences are persisted only for server games. The id must be a valid
            // index into gamesPrices.
            if(gdxGame.settings.internetServerGame) {
                gdxGame.settings.gamesPrices[id] = gdxGame.createGold;
                gdxGame.settings.createHideVisualCardHint = !socketMsg.hint;
                gdxGame.settings.createKubik = socketMsg.randomPlaces;
                gdxGame.settings.createMinx2 = socketMsg.specParam1 == 1;
                gdxGame.settings.createBlitz = blitzSet;
                gdxGame.settings.createRating = ratingSet;
                gdxGame.settings.save();
            }
        }
    }
    /**
     * This works like the gold path, but it also sends the money-play flag taken from settings.
     */
    void CreateServerRoomMoney(BaseAgreed agreed,int id)
    {
        cSocketMessage.CreateNewGameMessageAddition socketMsg = new cSocketMessage.CreateNewGameMessageAddition();
        socketMsg.agreed = agreed;
        socketMsg.gold = gdxGame.createGold;
        socketMsg.unregisterConnect = gdxGame.settings.internetServerGame ? false : true;
        socketMsg.randomPlaces = createGameListKubik.getColor().a==1;
        socketMsg.hint = createGameListLampa.getColor().a<1;
        if(createGameListx2.isVisible())
        {
            socketMsg.specParam1 = createGameListx2.getColor().a<1 ? 0 : 1;
        }
        socketMsg.specParam2 = (int)createGameListRocket.getColor().a;
        gdxGame.settings.oneGameBlitz = socketMsg.specParam2==1;

        boolean blitzSet = socketMsg.specParam2==1;
        boolean ratingSet;
        {
            byte ra = 0;
            if(createGameListRating.getColor().a==1){
                ratingSet = true;
                ra+=10;
            }else ratingSet = false;
            socketMsg.specParam2+=ra;
        }
        socketMsg.money = gdxGame.settings.internetMoneyPlay;
        gdxGame.settings.oneGameHideVisualCardHint = !socketMsg.hint;
        if(createGameListPassword.getText().length()>0)
        {
            socketMsg.pass = createGameListPassword.getText().toString();
            socketMsg.privateGame = true;
        }
        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(socketMsg);

        {
            if(gdxGame.settings.internetServerGame) {
                gdxGame.settings.gamesPrices[id] = gdxGame.createGold;
                gdxGame.settings.createHideVisualCardHint = !socketMsg.hint;
                gdxGame.settings.createKubik = socketMsg.randomPlaces;
                gdxGame.settings.createMinx2 = socketMsg.specParam1 == 1;
                gdxGame.settings.createBlitz = blitzSet;
                gdxGame.settings.createRating = ratingSet;
                gdxGame.settings.save();
            }
        }
    }

    /**
     * Money play has its own path. Otherwise createGold is sent as the gold stake.
     */
    void CreateServerRoom(final BaseAgreed agreed,final int id)
    {
        if(gdxGame.settings.internetMoneyPlay)
        {
            CreateServerRoomMoney(agreed,id);
            return;
        }
        cSocketMessage.CreateNewGameMessageAddition socketMsg = new cSocketMessage.CreateNewGameMessageAddition();
        socketMsg.agreed = agreed;
        socketMsg.gold = gdxGame.createGold;
        socketMsg.unregisterConnect = gdxGame.settings.internetServerGame ? false : true;
        socketMsg.randomPlaces = createGameListKubik.getColor().a==1;
        socketMsg.hint = createGameListLampa.getColor().a<1;
        if(createGameListx2.isVisible())
        {
            socketMsg.specParam1 = createGameListx2.getColor().a<1 ? 0 : 1;
        }
        socketMsg.specParam2 = (int)createGameListRocket.getColor().a;
        gdxGame.settings.oneGameBlitz = socketMsg.specParam2==1;

        boolean blitzSet = socketMsg.specParam2==1;
        boolean ratingSet;
        {
            byte ra = 0;
            if(createGameListRating.getColor().a==1){
                ratingSet = true;
                ra+=10;
            }else ratingSet = false;
            socketMsg.specParam2+=ra;
        }
        gdxGame.settings.oneGameHideVisualCardHint = !socketMsg.hint;
        if(createGameListPassword.getText().length()>0)
        {
            socketMsg.pass = createGameListPassword.getText().toString();
            socketMsg.privateGame = true;
        }
        if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(socketMsg);

        {
            if(gdxGame.settings.internetServerGame) {
                gdxGame.settings.gamesPrices[id] = gdxGame.createGold;
                gdxGame.settings.createHideVisualCardHint = !socketMsg.hint;
                gdxGame.settings.createKubik = socketMsg.randomPlaces;
                gdxGame.settings.createMinx2 = socketMsg.specParam1 == 1;
                gdxGame.settings.createBlitz = blitzSet;
                gdxGame.settings.createRating = ratingSet;
                gdxGame.settings.save();
            }
        }
    }
}
