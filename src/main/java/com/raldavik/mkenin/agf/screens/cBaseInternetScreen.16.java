package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class cBaseInternetScreen extends cBaseScreen {



    /**
     * Per-game hooks for room captions and options. The defaults give no captions (null), no money
     * or x2 play, agreed variants on and no bet label. Each game overrides only what differs.
     */
    public static class cGameRoomAddInfo{
        public String getCenter(int roomType){
            return null;
        }
        public String getTopRight(int roomType){
            return null;
        }
        public boolean canMoneyPlay(){
            return false;
        }
        public boolean useAgreed(){
            return true;
        }
        public boolean canX2Play(){
            return false;
        }
        public String getBetSpecInfo(){
            return null;
        }
    }
    /**
     * These indices address gameIcons, gameIconsType, roomAddInfo and disableGame. Those arrays
     * therefore need at least KLONDAIK_INDEX + 1 entries.
     */
    public final static int ODESSA_INDEX=7;
    public final static int POKER_INDEX=4;
    public final static int TERC_INDEX=15;
    public final static int BLACKJACK_INDEX=100;
    public final static int KLONDAIK_INDEX=101;
    float iconTextMul;
    float iconMul;
    VariantAndAgreedsCreator settingsAgreeds;
    String shortStr[];
    Group iconsTypeGroup[];
    byte gameIconsType[];
    public cGameRoomAddInfo roomAddInfo[];
    public cGameIconCreator gameIcons[];
    Vector2 gamesCenterPos[];
    Vector2 boardGamesPos[];
    boolean disableGame[];
    cSimpleDialog updateDialog;


    void AddOdessaIcon() {
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.ODESSA), 120*iconMul,120*iconMul, boardGamesPos[ODESSA_INDEX],null);
        // The caption is picked from the flag before the flag is flipped below. This icon shows
        // the current caption and the next call shows the other.
        if(gdxGame.settings.jokerIcon){
            // Every caption array is indexed by settings.language and has one entry per language,
            // so language must be 0 to 2.
            final String str[]=new String[]{"Джокер","Джокер","Joker"};
            im.AddLabel(str[gdxGame.settings.language],13,0.45f*iconTextMul);
        }else{
            final String str[]=new String[]{"Расписной","Розписний","Joker"};
            final String str1[]=new String[]{"покер","покер",""};
            im.AddLabel(str[gdxGame.settings.language],12,0.42f*iconTextMul);
            im.AddLabel(str1[gdxGame.settings.language],12,0.42f*iconTextMul);
        }
        im.AddRulesIcon("Joker", 50, 4);
        // the caption alternates between calls
        gdxGame.settings.jokerIcon=!gdxGame.settings.jokerIcon;
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click on the rules icon or another child may already have stopped the event.
                // In that case the room list is not opened as well.
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // All three room choices lead to the same variant check and create-game list for
                // this game.
                ShowGameRooms(ODESSA_INDEX, new ClickListener() {
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event,  x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(ODESSA_INDEX, 4, gdxGame.settings.odessaAgreed);
                            }
                        },cSettings.GAME_TYPE.ODESSA);
                    }
                },new ClickListener() {
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event,  x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(ODESSA_INDEX, 4, gdxGame.settings.odessaAgreed);
                            }
                        },cSettings.GAME_TYPE.ODESSA);
                    }
                },new ClickListener() {
                    @Override
                    public void clicked (InputEvent event, float x, float y) {
                        super.clicked(event,  x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(ODESSA_INDEX, 4, gdxGame.settings.odessaAgreed);
                            }
                        },cSettings.GAME_TYPE.ODESSA);
                    }
                });
            }
        });
        gameIcons[ODESSA_INDEX]=im;
        gameIconsType[ODESSA_INDEX]=0;
        roomAddInfo[ODESSA_INDEX]=new cGameRoomAddInfo(){
            @Override
            public String getTopRight(int roomType) {
                {
                   // Only room type 1 gets the short text for the current language; every other
                   // type shows "".
                   if(roomType==1)return shortStr[GetLang()];
                }
                return "";

            }
            @Override
            public boolean canMoneyPlay() {
                return true;
            }

        };
        // The group is written as 0 here, so it must match gameIconsType[ODESSA_INDEX].
        iconsTypeGroup[0].addActor(im);
    }

    void AddPokerIcon(){
        final String str[]=new String[]{"Покер","Покер","Poker"};
        // The layout slot in boardGamesPos is independent of the game index.
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.HOLDEM), 123*iconMul,121*iconMul, boardGamesPos[0],null);
        im.AddLabel(str[gdxGame.settings.language],20,0.49f*iconTextMul);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The middle room gets a null listener; only the first and third rooms are offered
                // with actions.
                ShowGameRooms(POKER_INDEX, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // Guests are refused with a toast before the flag changes, so a refused
                        // click leaves internetChampionat as it was.
                        if(!gdxGame.settings.internetServerGame){
                            gdxGame.ShowToast(new String[]{"Комната только для зарегистрированных пользователей.", "Кімната тільки для зареєстрованих користувачів.", "This room for registered users only."});
                            return;
                        }
                        // The first room is the non-championship one and the third the
                        // championship one. getBetSpecInfo reads this flag.
                        gdxGame.settings.internetChampionat=false;
                        ShowCheckPoker();}
                }, null,new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        if(!gdxGame.settings.internetServerGame){
                            gdxGame.ShowToast(new String[]{"Комната только для зарегистрированных пользователей.", "Кімната тільки для зареєстрованих користувачів.", "This room for registered users only."});
                            return;
                        }
                        gdxGame.settings.internetChampionat=true;
                        ShowCheckPoker();}
                });
            }
        });
        gameIcons[POKER_INDEX]=im;
        gameIconsType[POKER_INDEX]=1;
        // On iOS the icon is still created, registered and added to its group, but it is hidden.
        if(Gdx.app.getType() == Application.ApplicationType.iOS)gameIcons[POKER_INDEX].setVisible(false);
        roomAddInfo[POKER_INDEX]=new cGameRoomAddInfo(){
            @Override
            public String getCenter(int roomType) {
                // Room types above 9999 carry a 10000 offset and above 999 mark omaha. For
                // example, 11002 becomes 1002, so "omaha"; 10002 becomes 2, so "hold'em".
                if(roomType>9999)roomType-=10000;
                if(roomType>999)return "omaha";
                return "hold'em";
            }

            @Override
            public String getTopRight(int roomType) {
                // The same offsets are stripped, and any remaining value above zero reads as
                // "limit". For example, 11002 becomes 2, so "limit"; 10000 and 1000 both end at 0,
                // so "". Negative values also give "".
                if(roomType>9999)roomType-=10000;
                    if(roomType>999)roomType-=1000;

                    if(roomType>0)return "limit";

                return "";

            }

            @Override
            public String getBetSpecInfo(){
                // The label follows internetChampionat, which the room click handlers above set.
                // The text therefore reflects the last poker room chosen.
                if(gdxGame.settings.internetChampionat){
                    final String str[]=new String[]{"Ставка за вход","Ставка за вхід","Entry bet"};
                    return str[GetLang()];
                }else{
                    final String str[]=new String[]{"Большой блайнд","Большой блайнд","Big blind"};
                    return str[GetLang()];
                }
            }
        };
        // gameIconsType selects the group in iconsTypeGroup. The groups used here are 0, 1 and 3,
        // so iconsTypeGroup needs at least four entries.
        iconsTypeGroup[gameIconsType[POKER_INDEX]].addActor(im);
    }

    void AddTercIcon(){
        final String str[]=new String[]{"Терц","Терц","Terc"};
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.TERC), 119*iconMul,119*iconMul, boardGamesPos[9],null);
        im.AddLabel(str[gdxGame.settings.language],13,0.45f*iconTextMul );
        im.AddRulesIcon("Terc", 50, 4);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(TERC_INDEX, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(TERC_INDEX, 2, gdxGame.settings.tercAgreed);
                            }
                        },cSettings.GAME_TYPE.TERC);
                    }}, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(TERC_INDEX, 2, gdxGame.settings.tercAgreed);
                            }
                        },cSettings.GAME_TYPE.TERC);
                    }
                    }, new ClickListener(){

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(TERC_INDEX, 2, gdxGame.settings.tercAgreed);
                            }
                        },cSettings.GAME_TYPE.TERC);
                    }
                });
            }
        });
        gameIcons[TERC_INDEX]=im;
        gameIconsType[TERC_INDEX]=0;
        roomAddInfo[TERC_INDEX]=new cGameRoomAddInfo(){
            @Override
            public String getTopRight(int roomType) {
                // The room type is shown without its sign. For example, -3 and 3 both display "3".
                return String.valueOf(Math.abs(roomType));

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
        iconsTypeGroup[0].addActor(im);
    }

    void AddBlackJackIcon(){
        final String str[]=new String[]{"Блэк Джек","Блек Джек","Black Jack"};
        // The size and label scale are fixed here and are not multiplied by iconMul or
        // iconTextMul, unlike the board game icons.
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.BLACKJACK), 133,144, gamesCenterPos[1],null);
        im.AddLabel(str[gdxGame.settings.language],10,0.45f);
        im.AddRulesIcon("BlackJack", 50, 4);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // A disabled game opens the update dialog instead of starting.
                if(disableGame[BLACKJACK_INDEX]){
                    stage.addActor(updateDialog);
                    updateDialog.show();
                }else{
                    if(!gdxGame.settings.internetServerGame){
                        gdxGame.ShowToast(new String[]{"Комната только для зарегистрированных пользователей.", "Кімната тільки для зареєстрованих користувачів.", "This room for registered users only."});
                        return;
                    }
                    // Without a net client the click does nothing after the sound.
                    if(gdxGame.netClient!=null)gdxGame.netClient.SendObject(new cSocketMessage.RunBlackJackMessage(10));
                }
            }
        });
        gameIcons[BLACKJACK_INDEX]=im;
        gameIconsType[BLACKJACK_INDEX]=3;
        iconsTypeGroup[gameIconsType[BLACKJACK_INDEX]].addActor(im);
    }

    void AddKlondikeIcon(){
        final String str[]=new String[]{"Косынка","Косинка","Klondike"};
        final cGameIconCreator im=new cGameIconCreator(this,GetGameIcon(cSettings.GAME_TYPE.KLONDIKE), 140,144, gamesCenterPos[3],null);
        im.AddLabel(str[gdxGame.settings.language],10,0.46f);
        im.AddRulesIcon("Klondike", 50, 4);
        im.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // A disabled game opens the update dialog. Otherwise only registered users reach
                // the Klondike dialog.
                if(disableGame[KLONDAIK_INDEX]){
                    stage.addActor(updateDialog);
                    updateDialog.show();
                }else{
                    if(!gdxGame.settings.internetServerGame){
                        gdxGame.ShowToast(new String[]{"T\u043e\u043b\u044c\u043a\u043e для зарегистрированных пользователей.", "Тільки для зареєстрованих користувачів.", "For registered users only."});
                        return;
                    }
                    ShowKlondikeDialog();
                }
            }
        });
        gameIcons[KLONDAIK_INDEX]=im;
        gameIconsType[KLONDAIK_INDEX]=3;
        iconsTypeGroup[gameIconsType[KLONDAIK_INDEX]].addActor(im);
    }

}
