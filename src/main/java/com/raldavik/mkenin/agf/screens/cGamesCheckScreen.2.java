package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.cDotsScreen;
import com.raldavik.mkenin.agf.gameScreens.cHoldemPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cOmahaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cParchisScreen;
import com.raldavik.mkenin.agf.gameScreens.cSeaBattleScreen;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;

import static com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE.*;

public class cGamesCheckScreen extends cBaseScreen{
    public Group[] iconsGroup;//группы иконок разных подсекций
    int currentGamesType;//тип показываемой сейчас секции иконок
    float mulIcon, iconSize;

    Vector2[] popularGamesPos, azartGamesPos, solitaireGamesPos, tablesGamesPos;

    VariantAndAgreedsCreator settingsAgreeds;

    Drawable[] backTexture;
    Image backGroundImage;

    boolean onlineCheck;
    GAME_TYPE activeOnlineCreateGame;

    /**
     * type indexes both iconsGroup and backTexture, so it must be 0..3. The old group is hidden
     * before currentGamesType changes, and any group that was never built is skipped. Every switch
     * is saved at once.
     */
    void OnChangeTypeGame(int type){
        if(iconsGroup[currentGamesType]!=null)
            iconsGroup[currentGamesType].setVisible(false);

        currentGamesType = type;
        if(iconsGroup[currentGamesType]!=null)
            iconsGroup[currentGamesType].setVisible(true);

        gdxGame.settings.gamesScreen = currentGamesType;
        backGroundImage.setDrawable(backTexture[currentGamesType]);
        gdxGame.settings.save();
    }

    void InitPopularPositions() {
        int offsetUpY = 0, countInRow;
        // Aspects from 1.65 up to 1.7 get six per row but no extra top offset; only above 1.7 is
        // the grid raised 15 and its rows spread wider.
        if (GdxGame.screenAspect > 1.7f) offsetUpY = 15;
        if (GdxGame.screenAspect < 1.65f) countInRow = 5;
        else countInRow = 6;
        // Two full rows plus a third row one slot shorter: 5 per row gives 14 slots, 6 per row
        // gives 17.
        popularGamesPos = new Vector2[countInRow * 3 - 1];

        // Worked example for width 1000 and 5 per row: xStep = 1000/5.7 ≈ 175.4 and xBeg = 1000/7
        // ≈ 142.9.
        float xStep = GetScreenWidth() / (countInRow + 0.7f), yStep = GetScreenHeight() / 4.8f;
        if (GdxGame.screenAspect > 1.7f) yStep = GetScreenHeight() / 4f;
        float xBeg = GetScreenWidth() / (countInRow + 2f), yBeg = GetScreenHeight() - GetScreenHeight() / 16 - yStep - offsetUpY, xSdv = 5;

        int index = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < countInRow; j++) {
                // The first row drops 5 per column. The second row also shifts each column left by
                // 10*j, so with j=4 it sits 40 left of the column above.
                popularGamesPos[index] = new Vector2(xBeg + xStep * j - i * j * xSdv * 2, yBeg - yStep * i - xSdv * j);
                index++;
            }
        for (int i = 0; i < countInRow - 1; i++) {
            // The third row starts one column in (i+1), so its countInRow-1 icons sit under
            // columns 1..countInRow-1. Its drop uses i, so it does not line up with the slant of
            // the full rows.
            popularGamesPos[index] = new Vector2(xBeg + xStep * (i + 1), yBeg - 2 * yStep - xSdv * i);
            index++;
        }
    }

    void InitGamePositions() {
        InitPopularPositions();

        azartGamesPos = new Vector2[10];
        solitaireGamesPos = new Vector2[7];
        tablesGamesPos = new Vector2[10];

        int offsetUpY = 0;
        if (GdxGame.screenAspect > 1.7f) offsetUpY = 15;
        float xStep = GetScreenWidth() / 5.7f, yStep = GetScreenHeight() / 3.8f, xBeg = GetScreenWidth() / 7f, yBeg = GetScreenHeight() - GetScreenHeight() / 16 - yStep - offsetUpY, xSdv = 5;

        // Two rows of five fill all 10 table slots. Board icons use fixed indices such as 4, 7 and
        // 8.
        int index = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 5; j++) {
                tablesGamesPos[index] = new Vector2(xBeg + xStep * j, yBeg - yStep * i - xSdv * j);
                index++;
            }

        index = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 5; j++) {
                azartGamesPos[index] = new Vector2(xBeg + xStep * j, yBeg - yStep * i - xSdv * j);
                index++;
            }
        // From here azartGamesPos and popularGamesPos are the same array, so gambling icons take
        // their places from the popular grid, and a change to either one shows in both.
        azartGamesPos = popularGamesPos;

        // Solitaire layout: 4 icons on the top row, then 3 icons on a row 1.1*yStep lower, shifted
        // right. Together they fill all 7 slots.
        float xBeg0 = GetScreenWidth() / 5.3f, yBeg0 = yBeg, xStep0 = GetScreenWidth() / 4.7f;
        index = 0;
        for (int i = 0; i < 4; i++) {
            solitaireGamesPos[index] = new Vector2(xBeg0 + xStep0 * i, yBeg0);
            index++;
        }
        xBeg0 = GetScreenWidth() / 3.5f;
        xStep0 = GetScreenWidth() / 4.7f;
        yBeg0 = yBeg - 1.1f * yStep;
        for (int i = 0; i < 3; i++) {
            solitaireGamesPos[index] = new Vector2(xBeg0 + xStep0 * i, yBeg0);
            index++;
        }
    }

    void InitGameIcons() {
        iconsGroup = new Group[4];

        // mulIcon is read when each icon is built, so it must be set before each group is created:
        // 0.6 for the popular icons and 0.65 for the rest.
        mulIcon = mul * 0.6f;

        // Positions must exist before any icon is created, because the Add...Icon methods index
        // these arrays.
        InitGamePositions();
        InitPopularIcons();

        mulIcon = mul * 0.65f;
        InitAzartIcons();
        InitSolitaireIcons();
        InitBoardIcons();

        // Scene2d actors start visible, so every group except the current section is hidden once
        // all groups are on the stage.
        for (int i = 0; i < iconsGroup.length; i++) {
            if(i!=currentGamesType) {
                Group group = iconsGroup[i];
                if (group != null)
                    group.setVisible(false);
            }
        }
    }

    void InitAzartIcons() {
        iconsGroup[1] = new Group();

        if(Gdx.app.getType()!= Application.ApplicationType.iOS) {//на iOS покер и блэкджек не показываются
            // In online mode only Hold'em and Omaha stay among the poker games, and blackjack is
            // left out.
            if(!onlineCheck) {
                AddBlackJackIcon();
                AddRusPokerIcon();
            }
            
            AddHoldemPokerIcon();
            AddOmahaPokerIcon();
        }
        
        AddHrapIcon();
        AddMinelorIcon();
        AddBuraIcon();
        Add21Icon();
        AddMushkaIcon();
        AddRamsIcon();
        AddFurtIcon();

        stage.addActor(iconsGroup[1]);
    }
    
    void InitBoardIcons() {
        iconsGroup[3] = new Group();

        AddCheckersIcon();
        AddTalvotixIcon();
        AddDominoIcon();
        AddChessIcon();
        AddDotsIcon();
        AddGomokuIcon();
        AddReversiIcon();
        AddSeaBattleIcon();
        AddParchisIcon();
        AddUNOIcon();
        
        stage.addActor(iconsGroup[3]);
    }

    void AddHoldemPokerIcon(){
        String[] name = { "Холдем", "Холдем", "Hold'em" };//заголовок

        // Each icon has a fixed slot index, so an icon left out on iOS or online leaves its slot
        // empty rather than moving the others.
        final cGameIconCreator icon = new cGameIconCreator(this, HOLDEM, mulIcon, azartGamesPos[2], null);
        // On narrower screens (aspect below 1.69) the label uses the smaller factor.
        icon.AddLabel(name[gdxGame.settings.language], 21, GdxGame.screenAspect<1.69f ? 0.4f : 0.48f);
        icon.AddRulesIcon("Holdem", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 4, iconSize * mulIcon, 1);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent ev,float x, float y){//Действие при выборе игры, на вход (событие, xy - координаты)
                // Stopped events and disabled icons are ignored before the base click handling and
                // the sound.
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                // The game does not start here. It starts only when the variant chooser calls
                // OnClick.
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.HOLDEM);

                        // onlineCheck is read when the variant is confirmed. Online creates a wait
                        // dialog for the agreed player count and remembers which game is being
                        // created. Offline marks the game as used and then switches screen.
                        if(onlineCheck) {
                            CreateWaitDialog(gdxGame.settings.holdemAgreed.players);
                            activeOnlineCreateGame = GAME_TYPE.HOLDEM;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cHoldemPokerScreen(gdxGame));
                        }
                    }
                }, GAME_TYPE.HOLDEM);
            }
        });

        iconsGroup[1].addActor(icon);
    }

    void AddOmahaPokerIcon(){
        String[] name = { "Омаха", "Омаха", "Omaha" };//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, OMAHA, mulIcon, azartGamesPos[3], null);
        icon.AddLabel(name[gdxGame.settings.language], 23, GdxGame.screenAspect<1.69f ? 0.4f : 0.48f);
        icon.AddRulesIcon("Omaha", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 4, iconSize * mulIcon, 1);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent ev,float x, float y){//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.OMAHA);

                        if(onlineCheck) {
                            CreateWaitDialog(gdxGame.settings.omahaAgreed.players);
                            activeOnlineCreateGame = GAME_TYPE.OMAHA;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cOmahaPokerScreen(gdxGame));
                        }
                    }
                }, GAME_TYPE.OMAHA);
            }
        });

        iconsGroup[1].addActor(icon);
    }

    void AddDotsIcon() {
        String[] name = {"Точки", "Точки", "Dots"};//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, DOTS, mulIcon, tablesGamesPos[4], null);
        icon.AddLabel(name[gdxGame.settings.language], 22);
        icon.AddRulesIcon("Dots", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 16, iconSize * mulIcon, 1);

        icon.AddBackIcon(GAME_TYPE.DOTS, iconSize * mulIcon, 1, true, false);
        icon.AddSettingsIcon(GAME_TYPE.DOTS, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The settings are looked up again inside each OnClick, so they are current when
                // the game actually starts.
                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.DOTS);

                // Offline play first asks the human-vs-human question and then shows the variant
                // chooser. Online play goes straight to the variant chooser.
                if (!onlineCheck) {
                    ShowHumanToHumanQuestion(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);

                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.DOTS);

                                    if (onlineCheck) {
                                        // An online Dots game always waits for exactly 2 players.
                                        CreateWaitDialog(2);
                                        activeOnlineCreateGame = DOTS;
                                    }
                                    else {
                                        gdxGame.settings.UseGame(icon.gameID);
                                        gdxGame.setScreen(new cDotsScreen(gdxGame));
                                    }
                                }
                            }, GAME_TYPE.DOTS);
                        }
                    });
                }
                else {
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.DOTS);

                            if (onlineCheck) {
                                CreateWaitDialog(2);
                                activeOnlineCreateGame = DOTS;
                            }
                            else {
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cDotsScreen(gdxGame));
                            }
                        }
                    }, GAME_TYPE.DOTS);
                }
            }
        });

        iconsGroup[3].addActor(icon);
    }

    void AddSeaBattleIcon() {
        String[] name = {"Морской", "Морський", "Sea"};//заголовок
        String[] name1 = {"бой", "бій", "battle"};//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, GAME_TYPE.SEABATTLE, mulIcon, tablesGamesPos[7], null);
        icon.AddLabel(name[gdxGame.settings.language], 22);
        icon.AddLabel(name1[gdxGame.settings.language], 22);
        icon.AddRulesIcon("Sea", iconSize * mulIcon, 4);

        icon.AddBackIcon(GAME_TYPE.SEABATTLE, iconSize * mulIcon, 1, true, false);
        icon.AddSettingsIcon(GAME_TYPE.SEABATTLE, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.SEABATTLE);

                // Sea battle has no variant step: a click starts the game or opens the wait dialog
                // directly, for 2 players.
                if(onlineCheck) {
                    CreateWaitDialog(2);
                    activeOnlineCreateGame = SEABATTLE;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new cSeaBattleScreen(gdxGame));
                }
            }
        });

        iconsGroup[3].addActor(icon);
    }

    void AddParchisIcon() {
        String[] name = {"Парчис", "Парчiс", "Parchis"};//заголовок

        final cGameIconCreator icon = new cGameIconCreator(this, PARCHIS, mulIcon, tablesGamesPos[8], null);
        icon.AddLabel(name[gdxGame.settings.language], 22);
        icon.AddRulesIcon("Parchis", iconSize * mulIcon, 4);
        icon.AddHandsIcon((byte) 21, iconSize * mulIcon, 4, true);

        icon.AddBackIcon(GAME_TYPE.PARCHIS, iconSize * mulIcon, 1, true, false);
        icon.AddBoardIcon(GAME_TYPE.PARCHIS, iconSize * mulIcon, 1);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {//Действие при выборе игры, на вход (событие, xy - координаты)
                if(ev.isStopped() || !icon.enable) return;
                super.clicked(ev,x,y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                if (!onlineCheck) {
                    ShowHumanToHumanQuestion(new ClickListener() { @Override public void clicked(InputEvent event,float x,float y) {
                        super.clicked(event, x, y);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.PARCHIS);

                                if(onlineCheck) {
                                    // The Parchis wait dialog uses the player count from the
                                    // agreed Parchis settings.
                                    CreateWaitDialog(gdxGame.settings.parchisAgreed.players);
                                    activeOnlineCreateGame = PARCHIS;
                                }
                                else {
                                    gdxGame.settings.UseGame(icon.gameID);
                                    gdxGame.setScreen(new cParchisScreen(gdxGame));
                                }
                            }
                        }, GAME_TYPE.PARCHIS);
                    }});
                }
                else {
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(GAME_TYPE.PARCHIS);

                            if(onlineCheck) {
                                CreateWaitDialog(gdxGame.settings.parchisAgreed.players);
                                activeOnlineCreateGame = PARCHIS;
                            }
                            else {
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cParchisScreen(gdxGame));
                            }
                        }
                    }, GAME_TYPE.PARCHIS);
                }
            }
        });

        iconsGroup[3].addActor(icon);
    }
}
