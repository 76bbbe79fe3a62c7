package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.cHrapScreen;
import com.raldavik.mkenin.agf.gameScreens.cKingScreen;
import com.raldavik.mkenin.agf.gameScreens.cOdessaPokerScreen;
import com.raldavik.mkenin.agf.gameScreens.cPreferanceScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireKlondikeScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireSpiderScreen;
import com.raldavik.mkenin.agf.gameScreens.cTercScreen;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Game-picker screen. Each Add*Icon method builds one game tile, puts it at a fixed slot and adds
 * it to one of the iconsGroup categories. Tapping a tile only opens the variant chooser; the game
 * starts when a variant is confirmed.
 */
public class cGamesCheckScreen extends cBaseScreen {

    /**
     * Each Add*Icon method reads a fixed index from these slot tables. popularGamesPos needs at
     * least 11 entries, because AddJokerIcon reads index 10.
     */
    Vector2 []popularGamesPos;
    Vector2 []azartGamesPos;
    Vector2 []solitaireGamesPos;
    Vector2 []tablesGamesPos;
    /**
     * Index 0 holds popular tiles, 1 azart, 2 solitaire and 3 tables, going by which position
     * table each group's icons use. An entry must be created before any icon is added to it, or
     * addActor hits null.
     */
    public Group []iconsGroup;

    /**
     * Tile controls are sized iconSize*mulIcon. For example, 64 * 1.5 gives 96.
     */
    float iconSize,mulIcon;


    VariantAndAgreedsCreator settingsAgreeds;
    /**
     * When true, confirming a variant opens a wait dialog and records the game in
     * activeOnlineCreateGame instead of switching screens.
     */
    boolean onlineCheck;
    /**
     * Set only in the online branch of a tile's OnClick; it names the game the open wait dialog
     * was created for.
     */
    cSettings.GAME_TYPE activeOnlineCreateGame;

    //solitaire

    void AddKlondikeIcon(){
        // The names are indexed by settings.language, so the value must be 0, 1 or 2. Index 0 is
        // the first name, index 2 the English one.
        String names[]={"Косынка","Косинка","Klondike"};
        // The icon is final because both listeners below read it.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.KLONDIKE,mulIcon,solitaireGamesPos[0],null);

        icon.AddLabel(names[gdxGame.settings.language],20,0.48f);
        icon.AddRulesIcon("Klondike",iconSize*mulIcon,4);
        icon.AddBackIcon(cSettings.GAME_TYPE.KLONDIKE,iconSize*mulIcon,1,false,false);


        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // A stopped event has already been handled elsewhere, and a disabled tile ignores
                // taps. Both checks run before super.clicked, so neither case updates the
                // ClickListener state.
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The tap only opens the variant chooser. The listener passed here runs when a
                // variant is confirmed, and nothing starts until then.
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHESS);
                        if (onlineCheck) {
                            CreateWaitDialog(6);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.KLONDIKE;
                        } else {
                            // A local Klondike game always starts with one player.
                            gdxGame.settings.gameKlondikePlayers=1;
                            // Every local branch calls UseGame before setScreen.
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cSolitaireKlondikeScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.KLONDIKE);

            }
        });
        iconsGroup[2].addActor(icon);

    }

    void AddSpiderIcon(){
        String names[]={"Паук","Павук","Spider"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.SPIDER,mulIcon,solitaireGamesPos[1],null);

        icon.AddLabel(names[gdxGame.settings.language],20,0.48f);
        icon.AddRulesIcon("Spider",iconSize*mulIcon,4);
        icon.AddBackIcon(cSettings.GAME_TYPE.SPIDER,iconSize*mulIcon,1,false,false);


        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // Spider has no online branch and sets no curGameSettings, so confirming always
                // starts the local screen, whatever onlineCheck is.
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireSpiderScreen(gdxGame));
                    }
                }, cSettings.GAME_TYPE.SPIDER);

            }
        });
        iconsGroup[2].addActor(icon);

    }


    //populars

    void InitPopularIcons(){
        // The group is created before the Add calls that fill it. It reaches the stage only after
        // they run. Tile placement comes from each icon's own popularGamesPos index, not from the
        // call order.
        iconsGroup[0] = new Group();



        AddFoolIcon();
        AddDebercIcon();
        Add1000Icon();
        Add101Icon();
        AddNinesIcon();
        AddKozelIcon();
        AddHeartsIcon();
        AddKingIcon();
        AddTercIcon();
        AddJokerIcon();
        AddPreferanceIcon();
        AddRummyIcon();

        stage.addActor( iconsGroup[0]);
    }

    void AddJokerIcon(){
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.ODESSA,mulIcon,popularGamesPos[10],null);

        // the label alternates between the two names on each build
        if(gdxGame.settings.jokerIcon){
            String names[]={"Джокер","Джокер","Joker"};
            icon.AddLabel(names[gdxGame.settings.language],22,0.48f);
        }else{
            String names[]={"Расписной","Розписний","Joker"};
            String names2[]={"покер","покер",""};
            icon.AddLabel(names[gdxGame.settings.language],22,0.48f);
            icon.AddLabel(names2[gdxGame.settings.language],17,0.48f);

        }
        // The flip happens after the label is chosen. This build shows the current name and the
        // next build shows the other.
        gdxGame.settings.jokerIcon = !gdxGame.settings.jokerIcon;


        icon.AddRulesIcon("Joker",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)7,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.ODESSA,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.ODESSA,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.ODESSA);
                        if (onlineCheck) {
                            // In online mode the wait dialog is sized by the player count from the
                            // agreed Odessa settings.
                            int players = (gdxGame.settings.odessaAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.ODESSA;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cOdessaPokerScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.ODESSA);



            }
        });
        iconsGroup[0].addActor(icon);

    }

    void AddUNOIcon(){
        // UNO is a table game, so it uses tablesGamesPos[9] and goes into iconsGroup[3], not the
        // popular group.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.UNO,mulIcon,tablesGamesPos[9],null);

        icon.AddLabel("UNO",17);


        icon.AddRulesIcon("UNO",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)20,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.UNO,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.UNO,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.UNO);
                        if (onlineCheck) {
                            int players = (gdxGame.settings.unoAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.UNO;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cUNOGameScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.UNO);



            }
        });
        iconsGroup[3].addActor(icon);

    }

    void AddHrapIcon(){
        String names[]={"Храп","Храп","Hrap"};
        // Hrap uses azart slot 5 and goes into iconsGroup[1].
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.HRAP,mulIcon,azartGamesPos[5],null);

        // Screens with an aspect below 1.69 pass 0.4 instead of 0.48 as the label's last argument.
        // For example, 4:3 is about 1.33 and gets 0.4, while 16:9 is about 1.78 and gets 0.48.
        // GetLang() supplies the name index here.
        icon.AddLabel(names[GetLang()],20,GdxGame.screenAspect<1.69?0.4f:0.48f);


        icon.AddRulesIcon("Hrap",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)22,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.HRAP,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.HRAP,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.HRAP);
                        if (onlineCheck) {
                            final int players = (gdxGame.settings.hrapAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.HRAP;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cHrapScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.HRAP);



            }
        });
        iconsGroup[1].addActor(icon);

    }

    void AddPreferanceIcon(){
        String names[]={"Преферанс","Преферанс","Preference"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.PREFERANSE,mulIcon,popularGamesPos[3],null);

        icon.AddLabel(names[GetLang()],17);


        icon.AddRulesIcon("Preferanse",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)23,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.PREFERANSE,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.PREFERANSE,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // Unlike the other tiles, Preference assigns curGameSettings when the tile is
                // tapped, before any variant is confirmed. Its OnClick plays no second sound.
                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PREFERANSE);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        if (onlineCheck) {
                            // The wait dialog is sized by the agreed Preference player count.
                            int players = (gdxGame.settings.preferanseAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.PREFERANSE;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cPreferanceScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.PREFERANSE);



            }
        });
        iconsGroup[0].addActor(icon);

    }

    void AddTercIcon(){
        String names[]={"Терц","Терц","Terc"};
        // Terc uses popularGamesPos[9], so that slot must not be reused by another popular tile.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.TERC,mulIcon,popularGamesPos[9],null);

        icon.AddLabel(names[gdxGame.settings.language],17);


        icon.AddRulesIcon("Terc",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)15,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.TERC,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.TERC,iconSize*mulIcon,4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.TERC);
                        if (onlineCheck) {
                            int players = (gdxGame.settings.tercAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.TERC;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cTercScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.TERC);



            }
        });
        iconsGroup[0].addActor(icon);

    }

    void AddKingIcon(){
        String names[]={"Кинг","Кiнг","King"};
        // King uses popularGamesPos[8] and, like the other popular tiles, goes into iconsGroup[0].
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.KING,mulIcon,popularGamesPos[8],null);

        icon.AddLabel(names[gdxGame.settings.language],17);


        icon.AddRulesIcon("King",iconSize*mulIcon,4);
        icon.AddHandsIcon((byte)13,iconSize*mulIcon,1);
        icon.AddBackIcon(cSettings.GAME_TYPE.HEARTS,iconSize*mulIcon,1,false,false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.KING,iconSize*mulIcon,4);



        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(event.isStopped()) return;
                if(!icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);


                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KING);
                        if (onlineCheck) {
                            // The wait dialog is sized by the agreed King player count. The
                            // offline path marks the game used before switching to the King
                            // screen.
                            int players = (gdxGame.settings.kingAgreed).players;
                            CreateWaitDialog(players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.KING;
                        } else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cKingScreen(gdxGame));
                        }
                    }
                }, cSettings.GAME_TYPE.KING);



            }
        });
        iconsGroup[0].addActor(icon);

    }
}
