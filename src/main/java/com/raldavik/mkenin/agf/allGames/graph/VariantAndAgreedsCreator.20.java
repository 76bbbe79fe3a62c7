package com.raldavik.mkenin.agf.allGames.graph;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.settings.cSettings;

public class VariantAndAgreedsCreator {

    void InitPreferanseAgreedTypes() {
        // Each Preferanse tab highlights itself, greys the other two, then sets a fixed list of
        // rule flags.
        prefZakladka[0] = AddZakladka(0, new String[]{"Сочи", "Сочи", "Sochi"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[0].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);

                ClickYes("stalingrad");
                ClickYes("jlobskiy");
                ClickNo("raspasToVists");
                ClickNo("raspasProgress");
                ClickNo("raspasExitProgress");

                ClickYes("otvetstvenniy");
                ClickYes("raspasShowPrikup");
                ClickYes("autoEndRaspas");
                ClickYes("bez3");
                ClickNo("vistDouble");
                ClickNo("hillDouble");
                ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");
                ClickNo("passKonsolation");
                ClickNo("konsolationConstSize");
            }
        });
        prefZakladka[1] = AddZakladka(1, new String[]{"Ростов", "Ростов", "Rostov"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[1].setColor(Color.WHITE);
                prefZakladka[0].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);

                ClickNo("stalingrad");
                ClickYes("jlobskiy");
                ClickYes("raspasToVists");
                ClickNo("raspasProgress");
                ClickNo("raspasExitProgress");
                ClickYes("passKonsolation");
                ClickYes("konsolationConstSize");

                ClickNo("otvetstvenniy");
                ClickNo("raspasShowPrikup");
                ClickNo("bez3");
                ClickNo("vistDouble");
                ClickNo("hillDouble");
                ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");
                ClickNo("autoEndRaspas");
            }
        });
        prefZakladka[2] = AddZakladka(2, new String[]{"Питер", "Питер", "Piter"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[2].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[0].setColor(lightGrayColor);

                ClickNo("stalingrad");
                ClickNo("raspasToVists");
                ClickYes("raspasProgress");
                ClickYes("raspasExitProgress");

                ClickNo("jlobskiy");
                ClickYes("otvetstvenniy");
                ClickYes("raspasShowPrikup");
                ClickYes("autoEndRaspas");
                ClickYes("bez3");
                ClickYes("vistDouble");
                ClickYes("hillDouble");
                ClickYes("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");
                ClickNo("passKonsolation");
                ClickNo("konsolationConstSize");

                // Only this tab sets these two flags. The other tabs leave whatever was there
                // before.
                ClickNo("raspasQuitRemiz");
                ClickNo("raspasExitNoVists");
            }
        });
    }

    void ResetPrefZakladkasColors(){
        prefZakladka[0].setColor(lightGrayColor);
        prefZakladka[1].setColor(lightGrayColor);
        prefZakladka[2].setColor(lightGrayColor);
    }

    /**
     * Builds one tab left of the list, sized 3*hd by hd with hd = width/10. With width 600, hd is
     * 60. The tab's centre sits at y 516.5 for pos 0, 456.5 for pos 1 and 396.5 for pos 2.
     */
    Image AddZakladka(int pos, String lableName, ClickListener clickListener){
        float hd = agreedListSize.x / 10;
        Image zakladka = new Image(game.assets.LoadTexture("universal/zakladka.png"));

        float w = agreedListSize.x;
        zakladka.setSize(3 * hd, hd);
        zakladka.setPosition(GdxGame.SCREEN_WIDTH / 2 - w / 2.4f, 426.5f + 1.5f * hd - pos * hd, Align.right);
        if(clickListener != null) zakladka.addListener(clickListener);
        // Fixed indices 1 and 2 keep each tab and its label below children added later. A later
        // tab pushes earlier ones up the order.
        agreedGroup.addActorAt(1, zakladka);

        Label zakladkaLable = new Label(lableName, new Label.LabelStyle(game.segoeFont, this.blueColor));
        zakladkaLable.setFontScale(0.45f, 0.45f);
        zakladkaLable.setPosition(zakladka.getX(Align.left) + hd * 0.3f, zakladka.getY(Align.center), Align.left);
        // Clicks must fall through the label to the tab's listener.
        zakladkaLable.setTouchable(Touchable.disabled);
        agreedGroup.addActorAt(2, zakladkaLable);

        // Every tab starts unselected. Only a click turns it white.
        zakladka.setColor(lightGrayColor);
        agreedAddition.add(zakladkaLable);
        return zakladka;
    }


    void InitAgreedsFurt(){
        String[] yesStr = new String[]{"Да", "Так", "Yes"};
        String[] noStr = new String[]{"Нет", "Немає", "No"};
        String[] pointStr = {"Очков до победы", "Очки для перемоги", "Points to win"};
        String[] autoStr = {"Автоподбор карт со стола", "Автопідбір карт зі столу", "Auto-pick cards from the table"};
        String[] openScoreStr = {"Открытый подсчет очков", "Відкритий підрахунок очок", "Open scoring"};
        String[] jackStr = {"Валет, возможность недобора", "Валет, можливість недобору", "Jack, the possibility of a shortfall"};
        String[] attemptsStr = {"Попыток набора карт", "Спроб набору карт", "Number of attempts to draw cards"};
        // Indexes every three-element string array, so it must be 0, 1 or 2, in the order Russian,
        // Ukrainian, English.
        int lang = game.settings.language;

        // In edit mode the checkers write straight into the shared settings. Otherwise the lines
        // only display currentAgreed, with null checkers.
        if(currentAgreedEdit){
            AddAgreedLine(pointStr[lang], "11", "21",
                    new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.needPoints = 11;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.needPoints = 21;
                        }
                    },
                    game.settings.furtAgreed.needPoints == 11);

            agreedRound rPlus = AddAgreedLine(autoStr[lang], yesStr[lang], noStr[lang],
                    new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.autoTake = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.autoTake = false;
                        }
                    },
                    game.settings.furtAgreed.autoTake);

            // Checked stores one attempt and unchecked stores two. Any other stored value shows as
            // unchecked.
            AddAgreedLine(attemptsStr[lang], "1", "2", new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.numTry = 1;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.numTry = 2;
                        }
                    },
                    game.settings.furtAgreed.numTry == 1, null, rPlus);

            // Inverted: "Yes" stores valetFull = false, and the initial state is checked when
            // valetFull is false.
            AddAgreedLine(jackStr[lang], yesStr[lang], noStr[lang], new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.valetFull = false;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.valetFull = true;
                        }
                    },
                    game.settings.furtAgreed.valetFull == false, null, rPlus);

            AddAgreedLine(openScoreStr[lang], yesStr[lang], noStr[lang], new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.showNumCards = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.showNumCards = false;
                        }
                    },
                    game.settings.furtAgreed.showNumCards);
        }
        else {
            // Needs currentAgreed to be a FurtAgreed. Any other agreed type throws
            // ClassCastException here.
            FurtAgreed furtAgreed = (FurtAgreed)currentAgreed;

            AddAgreedLine(pointStr[lang], "11", "21", null,
                    furtAgreed.needPoints == 11);

            agreedRound rPlus = AddAgreedLine(autoStr[lang], yesStr[lang], noStr[lang], null,
                    furtAgreed.autoTake);

            AddAgreedLine(attemptsStr[lang], "1", "2", null,
                    furtAgreed.numTry == 1, null, rPlus);

            AddAgreedLine(jackStr[lang], yesStr[lang], noStr[lang], null,
                    furtAgreed.valetFull == false, null, rPlus);

            AddAgreedLine(openScoreStr[lang], yesStr[lang], noStr[lang], null,
                    furtAgreed.showNumCards);
        }
    }

    static class cVariantRound{
        public Vector2 pos;
        public Vector2 size;

        cVariantRound(Vector2 _pos, Vector2 _size){
            // Copies the vectors so later changes to the caller's vectors don't move this round.
            pos = new Vector2(_pos);
            size = new Vector2(_size);
        }
    }

    static class cElemClickListeners{
        ClickListener yesListener;
        ClickListener noListener;
    }

    Group agreedGroup;
    Group agreedGroupElements;
    Array<Actor> agreedAddition = new Array<>();

    Color blueColor = new Color(0.18f, 0.38f, 0.8f, 1);
    Color lightGrayColor = new Color(0.8f, 0.8f, 0.8f, 1);

    BaseAgreed currentAgreed;

    static public class cAgreedChecker{
        public void check(){

        }
        public void uncheck(){

        }
    }

    Vector2 agreedListSize;

    Vector2[] setPosYes = new Vector2[50];

    boolean currentAgreedEdit = false;

    /**
     * Scrolls the agreed rows by velocity, clamped so the list stops at its ends. Negative moves
     * down: the first child's centre may not pass below setPosYes[0].y - 10. Positive moves up:
     * the last child's centre may not pass above setPosYes[7].y. Both slots must be set before any
     * drag.
     */
    void DragAgreedElements(float velocity, boolean animate){
        if(velocity < 0){
            Actor last = agreedGroupElements.getChildren().get(0);
            if(last.getY(1) > setPosYes[0].y - 10){
                // Cuts the step to land exactly on the limit. With setPosYes[0].y = 380, a centre
                // at 400 and velocity -50, 350 would pass 370, so velocity becomes 380 - 400 - 10
                // = -30.
                if(last.getY(1) + velocity < setPosYes[0].y - 10) velocity = setPosYes[0].y - last.getY(1) - 10;
            }
            else return;
        }
        if(velocity > 0){
            int p = agreedGroupElements.getChildren().size;
            Actor last = agreedGroupElements.getChildren().get(p - 1);
            if(last.getY(1) < setPosYes[7].y){
                // Same clamp for the upper end. With setPosYes[7].y = 100, a centre at 80 and
                // velocity 50, velocity becomes 20.
                if(last.getY(1) + velocity > setPosYes[7].y) velocity = setPosYes[7].y - last.getY(1);
            }
            else return;
        }

        // elements come in rows of four; col is the position inside the current row
        int col = 0;
        for (int e = 0; e < agreedGroupElements.getChildren().size ; ++e){
            Actor elem = agreedGroupElements.getChildren().get(e);
            if(animate){
                // Drops any move still running, so fast repeated drags don't add up past the
                // clamped offset.
                elem.clearActions();
                elem.addAction(Actions.moveBy(0, velocity, 0.7f));
            }
            else elem.moveBy(0, velocity);
            if(col == 1 || col == 2){ //махинация по оключению курсора для не видимых панельрк бурозающих слова Да и Нет
                // The bottom edge is tested, not the centre, so a panel is disabled as soon as any
                // part of it rises above the first row slot.
                if(elem.getY(Align.bottom) > setPosYes[0].y){
                    elem.setTouchable(Touchable.disabled);
                }
                else {
                    elem.setTouchable(Touchable.enabled);
                }
            }
            if(col==3){
                col = 0;
                continue;
            }
            col++;
        }
    }

    cStartVariantListener startListener;

    /**
     * Node of the checkbox tree. A round registers itself as a child of both its parent and its
     * anti-parent. Each round holds at most ten children, the length of child.
     */
    static class agreedRound{
        agreedRound[] child = new agreedRound[10];
        agreedRound parrent;
        agreedRound antiParrent;
        int numChild = 0;
        FadeImage image;
        boolean checked;

        agreedRound(FadeImage _image, boolean _checked, agreedRound _parrent, agreedRound _antiParrent){
            image = _image;
            checked = _checked;
            parrent = _parrent;
            antiParrent = _antiParrent;

            if(parrent != null) {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            if(antiParrent != null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }

    Group curVariantGroup;

    /**
     * False until agreedGroup exists, so it can be asked before the panel has ever been built.
     */
    public boolean isVisible() {return agreedGroup != null && agreedGroup.isVisible();}

    static public class cStartVariantListener{
        public void OnClick(){

        }
    }

    /**
     * Builds the variant panel for the given game type, then shows it on top of the stage. The
     * listener is stored only after the init call. If no branch matches, curVariantGroup keeps
     * what it held before, and a null group throws at setVisible.
     */
    public void SetCheckVariant(cStartVariantListener _cListener, cSettings.GAME_TYPE variantName) {
        if(variantName == cSettings.GAME_TYPE.G1000) Init1000Variant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.G101) Init101Variant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.g21) Init21Variant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.MINELOR) InitMinelorVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.CHEKERS) InitCheckersVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.DEBERC) InitDebercVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.DOMINO) InitDominoVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.DOTS) InitDotsVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.FOOL) InitFoolVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.HEARTS) InitHeartsVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.HOLDEM) InitHoldemVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.HRAP) InitHrapVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.KING) InitKingVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.KLONDIKE) InitKlondikeVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.KOZEL) InitKozelVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.MUSHKA) InitMushkaVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.TALVOTIX) InitTalvotixVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.NINE) InitNineVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.ODESSA) InitOdessaVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.OMAHA) InitOmahaVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.PARCHIS) InitParchisVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.PIRAMID) InitPiramidVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.PREFERANSE) InitPreferanseVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.RAMS) InitRamsVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.RUS_POCKER) InitRusPokerVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.SPIDER) InitSpiderVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.TERC) InitTercVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.UNO) InitUnoVariant(_cListener);
        startListener = _cListener;
        curVariantGroup.setVisible(true);
        this.game.stage.addActor(curVariantGroup);
        curVariantGroup.toFront();
    }

    /**
     * Order matters. The panel is hidden and, only in edit mode, settings are saved before the
     * group leaves the stage and the close hook runs.
     */
    private void CloseAgreed(){
        game.playSound(game.assets.clickSound);
        {
            agreedGroup.setVisible(false);

            if(currentAgreedEdit){
                game.settings.saveAgreeds();
            }
            agreedGroup.remove();

            onCloseAgreed();
        }
    }

    /**
     * Empty hook, called last on every close. Overrides run after the group is already removed.
     */
    public void onCloseAgreed() {

    }

    Image[] prefZakladka = new Image[3];


    GdxGame game;
}
