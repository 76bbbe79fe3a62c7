package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;

import de.tomgrill.gdxdialogs.core.listener.TextPromptListener;

public class cBaseInternetScreen extends cBaseScreen {
    /**
     * Defaults for a room: agreements can be changed, no x2, no money play, and no extra texts
     * (null).
     */
    public static class cGameRoomAddInfo{
        //useAgreed = если равно false, то это значит что для этой игры нельзя изменить агриды
        public boolean useAgreed(){return true;}

        public boolean canX2Play(){return false;}
        public boolean canMoneyPlay(){return false;}

        public String getCenter(int lang){return null;}
        public String getTopRight(int lang){return null;}
        public String getBetSpecInfo(){return null;}
    }



    Label createGameListTitle;
    Image createGameGold;
    Label createGameListGold;
    Label createGameListPlayers;
    Label createGameListPassword;
    Image createGameListRocket;
    Image createGameListKubik;
    Image createGameListx2;
    Image createGameListZamok;
    Image createGameListLampa;
    Image createGameListRating;
    Image createGameListStart;
    Label createGameListBetAddInfo;

    Vector2 createGameListSize;
    Vector2 createGameListPos;

    public String[][] nameGame;
    public String[] x2Hint;
    String[] moneyGameBet;

    public TextureRegion x2Region;
    public TextureRegion kubikRegion;
    Image createGameListHands;
    public TextureRegion handsRegion;
    public TextureRegion zamokRegion;
    public TextureRegion goldRegion;
    public TextureRegion diamondRegion;
    public TextureRegion figuraRegion;
    Group createGameList;
    public TextureRegion lampaDisableRegion;
    public TextureRegion ratingGameRegion;
    public TextureRegion blitzRegion;
    Image createGameDiamond;
    public TextureRegion closeButtonRegion;
    VariantAndAgreedsCreator settingsAgreeds;
    public cGameRoomAddInfo[] roomAddInfo;

    String[] createStr;

    public int goldPoints; // Золото

    /**
     * Removes the given actor from its parent on click. A null actor is ignored.
     */
    static class RemoveListener extends ClickListener{
        Actor actor;

        RemoveListener(Actor actor) {
            this.actor = actor;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            if(actor != null) actor.remove();
        }
    }

    /**
     * Builds the create-room dialog on the first call and reuses it afterwards. Later calls
     * refresh only the title, player count, password, gold, hands, start action and bet text. The
     * dice, lamp, x2, blitz and rating toggles keep whatever the user last set.
     */
    void ShowCreateGameList(final int gameID, final int maxPlayers, final BaseAgreed agreed){

        // createGold is recomputed on every call, before building or updating, so the gold label
        // always shows the current price.
        if(gdxGame.settings.internetServerGame) {

            // стоимость игры берем из массива, если она там есть
            if(gameID < gdxGame.settings.gamesPrices.length){
                // Games without an entry in gamesPrices cost 4.
                gdxGame.createGold = gdxGame.settings.gamesPrices[gameID];
            }else {
                gdxGame.createGold = 4;
            }
            // если кол-во золота меньше стоимости открытия комнаты - выставляем его максимум
            if(goldPoints < gdxGame.createGold)
                    gdxGame.createGold = goldPoints;

            // Money play overrides the clamp, so the cost is 1 even when goldPoints is 0.
            if(gdxGame.settings.internetMoneyPlay) {
                gdxGame.createGold = 1;
            }
        }else{
            gdxGame.createGold = 0;
        }

        // Shown instead of a number when agreed.players exceeds maxPlayers.
        String bigSizePlayers = "2\u04452";
        String setSizePlayers = "2\u04452";
        if(createGameList == null){

            createGameListSize = new Vector2(GetScreenHeight()*0.7f,GetScreenHeight());
            // The top edge sits 20 px below the screen top. For a screen height of 720: size is
            // (504, 720) and the centre y is 720 - 252 - 20 = 448.
            createGameListPos = new Vector2(GetScreenHalfWidth(),GetScreenHeight() - createGameListSize.x/2 - 20);

            // создаем тень во весь экран
            createGameList = new Group();
            Image back = CreateImage("universal/dialogFadeBack.png");
            back.setSize(GetScreenWidth(), GetScreenHeight());
            // Tapping the shade anywhere closes the dialog. Only the group is detached, so it can
            // be shown again with its state intact.
            back.addListener(new RemoveListener(createGameList));
            back.setColor(1,1,1,0.3f);
            createGameList.addActor(back);

            // создаем и позиционируем "бумагу"
            Image paper = CreateImage("universal/whiteList.png",0,0,608,808);
            paper.setSize(createGameListSize.x,createGameListSize.y);
            paper.setPosition(createGameListPos.x, createGameListPos.y, Align.center);
            paper.setOrigin(Align.center);
            // The paper is rotated 90 degrees, so createGameListSize.x is its on-screen height and
            // .y its on-screen width. This is why horizontal offsets use size.y and vertical
            // offsets use size.x throughout.
            paper.setRotation(90);
            createGameList.addActor(paper);

            // добавляем кнопку Закрыть
            Image dialogClose = CreateImage(closeButtonRegion,
                    createGameListPos.x+ createGameListSize.y/2.1f,
                    createGameListPos.y + createGameListSize.x/2.05f,
                    70, 70,
                    Align.topRight, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            createGameList.remove();
                        }
                    });
            createGameList.addActor(dialogClose);


            // nameGame is indexed by gameID, then by language. Language index order follows the
            // inline arrays: Russian, Ukrainian, English.
            createGameListTitle = CreateLabel(nameGame[gameID][GetLang()],
                    createGameListPos.x,
                    createGameListPos.y + createGameListSize.x/1.95f,
                    0.90f, Align.top);
            createGameList.addActor(createGameListTitle);

            createGameListStart = CreateImage("universal/button.png",
                    createGameListPos.x+ createGameListSize.y/2.1f,
                    createGameListPos.y - createGameListSize.x/2.1f,
                    300,90,Align.bottomRight,
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // For this gameID, championship mode casts agreed to PokerAgreed. The
                            // caller must pass that type here, or the cast throws.
                            if(gameID == 4 && !gdxGame.settings.internetChampionat) {
                                CreateServerRoomMaxGold(agreed, gameID);
                            }else{
                                if (gameID == 4 && gdxGame.settings.internetChampionat)
                                    ((PokerAgreed) agreed).maxGold = 0;
                                // lastRoomInfoGold is recorded only on this path, not when the
                                // room is created through CreateServerRoomMaxGold.
                                gdxGame.settings.lastRoomInfoGold = gdxGame.createGold;
                                if(gdxGame.settings.activeDiamond)
                                    CreateServerRoomDiamond(agreed, gameID);
                                else
                                    CreateServerRoom(agreed, gameID);
                            }
                            gdxGame.internetViewForeignGame = false;
                            createGameList.remove();
                        }
                    });
            createGameList.addActor(createGameListStart);
            Label stratLabel = CreateLabel(createStr[GetLang()],createGameListStart.getX(Align.center),createGameListStart.getY(Align.center),0.7f,Align.center);
            createGameList.addActor(stratLabel);




            // добавляем золото
                createGameListGold = CreateLabel(
                    ""+gdxGame.createGold,
                    createGameListPos.x - GetScreenHeight()/10-10,
                    createGameListPos.y, 0.9f,
                    Align.right);

            // стоимость золота и возможность изменить настройки
                createGameGold = CreateImage(goldRegion,
                    createGameListPos.x - GetScreenHeight()/10, createGameListPos.y,
                    130, 90,
                    Align.left, new CreateGameGoldListener(gdxGame, createGameListGold));
                createGameList.addActor(createGameGold);

                // The gold and diamond images share one position and the same kind of listener on
                // the same label. activeDiamond decides which one is visible.
                createGameDiamond = CreateImage(diamondRegion,
                        createGameListPos.x - GetScreenHeight()/10, createGameListPos.y,
                        130, 90,
                        Align.left, new CreateGameGoldListener(gdxGame, createGameListGold));

                if(gdxGame.settings.activeDiamond){
                    createGameGold.setVisible(false);
                }else{
                    createGameDiamond.setVisible(false);
                }
                createGameList.addActor(createGameDiamond);

                // добавляем золото
                createGameList.addActor(createGameListGold);


                // добавляем иконку для кол-ва игроков и само кол-во игроков
                Image icon = CreateImage(figuraRegion,
                    createGameListPos.x - GetScreenHeight()/10, createGameListPos.y+ createGameGold.getHeight()*1.3f+10,
                    60, 60,
                    Align.left, null);
            // The player icon and count sit one gold-image height times 1.3 plus 10 above the
            // centre line, so they follow the gold image size.
            createGameList.addActor(icon);

                createGameListPlayers = CreateLabel(
                    agreed.players > maxPlayers ? bigSizePlayers : ""+agreed.players,
                    createGameListPos.x - GetScreenHeight()/10-10,
                    createGameListPos.y + createGameGold.getHeight()*1.3f+10,
                    0.9f,
                    Align.right);
            createGameList.addActor(createGameListPlayers);

            // добавляем замочек для пароля и установку пароля
            createGameListZamok = CreateImage(zamokRegion);
            SetImageBounds(createGameListZamok, createGameListPos.x - GetScreenHeight()/10 - createGameGold.getWidth(), createGameListPos.y - createGameGold.getHeight()*1.8f, 100, 100, Align.center);
            createGameListZamok.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // An empty password label means no password. Tapping the lock when a password
                    // is set clears it instead of prompting.
                    if(createGameListPassword.getText().length == 0) {
                        ShowSimpleEnterOneLineDialogNew(new String[]{"Введите пароль", "Введіть пароль", "Enter password"}[GetLang()], 5, new TextPromptListener() {
                            @Override
                            public void confirm(String txt) {
                                // Empty input is ignored and the lock stays dimmed.
                                if (txt.length() > 0) {
                                    createGameListPassword.setText(txt);
                                    createGameListZamok.setColor(Color.BLACK);
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }else{
                        createGameListPassword.setText("");
                        createGameListZamok.setColor(0,0,0,0.3f);
                    }
                }
            });
            createGameListZamok.setTouchable(Touchable.enabled);
            createGameListZamok.setColor(0,0,0,0.3f);

            createGameList.addActor(createGameListZamok);

            // Created after the lock bounds are set because it is placed under the lock. The lock
            // listener reads this field only on click, after it has been assigned.
            createGameListPassword = CreateLabel("", createGameListZamok.getX(Align.center), createGameListZamok.getY(Align.bottom), 0.7f, Align.top);
            createGameList.addActor(createGameListPassword);

            // добавляем кубик и его действие
            createGameListKubik = CreateImage(kubikRegion);
            SetImageBounds(createGameListKubik, createGameListPos.x + createGameGold.getWidth()*2.5f,
                    createGameListPos.y + createGameListKubik.getHeight()*0.05f,
                    110,110, Align.center);

            createGameListKubik.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // The toggle state lives only in the image alpha: alpha below 1 means off,
                    // full white means on. The settings flags are read into the color when the
                    // dialog is built and are not written back here.
                    if(createGameListKubik.getColor().a < 1){
                        createGameListKubik.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Случайные места за столом","Випадкові місця за столом","Random places at the table"});
                    }else {
                        createGameListKubik.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListKubik.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createKubik){
                createGameListKubik.setColor(Color.WHITE);
            } else {
                createGameListKubik.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListKubik);

            // добавляем лампочку и ее действие
            createGameListLampa = CreateImage(lampaDisableRegion);
            SetImageBounds(createGameListLampa, createGameListPos.x + createGameGold.getWidth()*1.2f,
                    createGameListPos.y + createGameListKubik.getHeight()*1.2f,110,110, Align.center);

            createGameListLampa.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListLampa.getColor().a < 1){
                        createGameListLampa.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Игра без подсказок","Гра без підказок","Game without hints"});
                    }else {
                        createGameListLampa.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListLampa.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createHideVisualCardHint){
                createGameListLampa.setColor(Color.WHITE);
            } else {
                createGameListLampa.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListLampa);

            // добавляем удвоение ставок и его действие
            createGameListx2 = CreateImage(x2Region);
            SetImageBounds(createGameListx2, createGameListPos.x + createGameGold.getWidth()*1.2f,
                    createGameListPos.y + createGameListKubik.getHeight()*0.1f,110,110, Align.center);

            createGameListx2.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListx2.getColor().a < 1){
                        createGameListx2.setColor(Color.WHITE);
                        gdxGame.ShowToast(x2Hint[GetLang()]);
                    }else {
                        createGameListx2.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListx2.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createMinx2) {
                createGameListx2.setColor(Color.WHITE);
            } else {
                createGameListx2.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListx2);


            // добавляем блиц игру и ее действие
            createGameListRocket = CreateImage(blitzRegion);
            SetImageBounds(createGameListRocket, createGameListPos.x + createGameGold.getWidth()*1.2f,
                    createGameListPos.y - createGameGold.getHeight()*1.2f,110,110, Align.center);

            createGameListRocket.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListRocket.getColor().a < 1){
                        createGameListRocket.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Блиц игра","бліц гра","Blitz game"});
                    }else {
                        createGameListRocket.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListRocket.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createBlitz) {
                createGameListRocket.setColor(Color.WHITE);
            } else {
                createGameListRocket.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListRocket);


            // делаем рейтинг игру
            createGameListRating = CreateImage(ratingGameRegion);
            SetImageBounds(createGameListRating, createGameListPos.x + createGameGold.getWidth()*2.5f,
                    createGameListPos.y - createGameGold.getHeight()*1.2f,
                    110,110, Align.center);

            createGameListRating.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if(createGameListRating.getColor().a < 1){
                        createGameListRating.setColor(Color.WHITE);
                        gdxGame.ShowToast(new String[]{"Только на рейтинг","Тільки на рейтинг","Rating game"});
                    }else {
                        createGameListRating.setColor(halfWhiteColor);
                    }
                }
            });
            createGameListRating.setTouchable(Touchable.enabled);
            if(gdxGame.settings.createRating) {
                createGameListRating.setColor(Color.WHITE);
            } else {
                createGameListRating.setColor(halfWhiteColor);
            }
            createGameList.addActor(createGameListRating);


            // Rating is only offered for server games. Here it is forced to the off alpha as well
            // as hidden, so its state reads as off.
            if(!gdxGame.settings.internetServerGame) {// если это не серверная игра - то рейтинг недоступен
                createGameListRating.setColor(halfWhiteColor);
                createGameListRating.setVisible(false);
            }

            createGameListHands = new Image(handsRegion);
            SetImageBounds(createGameListHands, createGameListPos.x + createGameGold.getWidth()*2.5f,
                    createGameListPos.y + createGameListKubik.getHeight()*1.2f,
                    110,110, Align.center);
            createGameListHands.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    settingsAgreeds.SetCurrentAgreed(null, (byte)gameID);
                }
            });
            createGameList.addActor(createGameListHands);
            // A null roomAddInfo entry or useAgreed() returning false hides the agreement button.
            if(roomAddInfo[gameID] != null && roomAddInfo[gameID].useAgreed())
                createGameListHands.setVisible(true);
            else
                createGameListHands.setVisible(false);

            // When a room gives no bet text, money play falls back to the moneyGameBet line.
            // Otherwise the label is hidden.
            String addInfo = roomAddInfo[gameID].getBetSpecInfo();
            boolean betInfoOn = true;
            if(addInfo == null) {
                if(gdxGame.settings.internetMoneyPlay) {
                    addInfo = moneyGameBet[GetLang()];
                }else{
                    addInfo = "";
                    betInfoOn = false;
                }
            }
            createGameListBetAddInfo = CreateLabel(addInfo,
                    createGameListPos.x - GetScreenHeight()/10,
                    createGameListPos.y - 55.0f, 0.5f,
                    Align.center, new Label.LabelStyle(gdxGame.segoeFontBold, Color.RED));
            createGameList.addActor(createGameListBetAddInfo);
            if(betInfoOn == false)
                createGameListBetAddInfo.setVisible(false);

        }else{
            // обновляем данные
            createGameListTitle.setText(nameGame[gameID][GetLang()]);
            // Uses the same fixed text as bigSizePlayers when agreed.players exceeds maxPlayers.
            createGameListPlayers.setText(agreed.players > maxPlayers ? setSizePlayers : ""+agreed.players);
            // обновляем пароль
            createGameListPassword.setText("");
            createGameListZamok.setColor(0,0,0,0.3f);
            createGameListGold.setText(""+gdxGame.createGold);
            // показываем руку если надо
            createGameListHands.clearListeners();
            createGameListHands.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    settingsAgreeds.SetCurrentAgreed(null, (byte)gameID);
                }
            });
                // показываем руку если надо
            if(roomAddInfo[gameID] != null && roomAddInfo[gameID].useAgreed())
                createGameListHands.setVisible(true);
                else
                createGameListHands.setVisible(false);

             // обновляем золото/баланс

            if(gdxGame.settings.activeDiamond){
                createGameGold.setVisible(false);
                createGameDiamond.setVisible(true);
            }else{
                createGameGold.setVisible(true);
                createGameDiamond.setVisible(false);
            }

            // обновляем действие для нового агрида
            createGameListStart.clearListeners();
            createGameListStart.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    gdxGame.settings.save();
                    if(gameID == 4 && !gdxGame.settings.internetChampionat) {

                        CreateServerRoomMaxGold(agreed, gameID);
                    }else{
                        if (gameID == 4) ((PokerAgreed) agreed).maxGold = 0;
                        gdxGame.settings.lastRoomInfoGold = gdxGame.createGold;
                        if(gdxGame.settings.activeDiamond)
                            CreateServerRoomDiamond(agreed, gameID);
                        else
                            CreateServerRoom(agreed, gameID);
                    }
                    createGameList.remove();
                }
            });

            String addInfo = roomAddInfo[gameID].getBetSpecInfo();
            if(addInfo == null) {
                if (gdxGame.settings.internetMoneyPlay) {
                    addInfo = moneyGameBet[GetLang()];
                    createGameListBetAddInfo.setText(addInfo);
                    createGameListBetAddInfo.setVisible(true);
                } else {
                    createGameListBetAddInfo.setVisible(false);
                }
            }else{
                createGameListBetAddInfo.setText(addInfo);
                createGameListBetAddInfo.setVisible(true);
            }

        }
        // показываем удвоение ставок если можно
        if(!gdxGame.settings.internetChampionat && agreed.players <= 2 && roomAddInfo[gameID].canX2Play() && gdxGame.settings.internetServerGame){
            createGameListx2.setVisible(true);
        }
        else{
            createGameListx2.setVisible(false);
        }
        // The group is detached by the close button, the shade or the start button. Adding it
        // again puts it back on top of the stage.
        stage.addActor(createGameList);
    }
}
