package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.gameScreens.BuraScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.MinelorScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.FurtScreen;
import com.raldavik.mkenin.agf.allGames.gameScreens.RummyScreen;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.c101GameScreen;
import com.raldavik.mkenin.agf.gameScreens.cHeartsScreen;
import com.raldavik.mkenin.agf.gameScreens.cKozelScreen;
import com.raldavik.mkenin.agf.gameScreens.cNineScreen;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

// Builds the clickable game icons for each game type and wires each icon to start its game,
// either directly or through a waiting dialog when playing online.
public class cGamesCheckScreen extends cBaseScreen {

    /**
     * Slots for the second icon group; indexes 4, 6 and 10 are used by the icons here.
     */
    Vector2[] azartGamesPos;
    /**
     * Index 0 holds icons placed from popularGamesPos, index 1 holds those placed from
     * azartGamesPos, so both entries must exist before any Add*Icon call.
     */
    public Group[] iconsGroup;
    float mulIcon;
    Vector2[] popularGamesPos;
    VariantAndAgreedsCreator settingsAgreeds;
    float iconSize;
    /**
     * Records which game the pending online wait dialog was opened for; it is set only on the
     * online path.
     */
    cSettings.GAME_TYPE activeOnlineCreateGame;
    /**
     * When true, choosing a game opens a wait dialog instead of switching to the game screen.
     */
    boolean onlineCheck;


    /**
     * Builds the Hearts icon; starting goes through the variant check before either the online or
     * offline path.
     */
    void AddHeartsIcon() {
        // Indexed by settings.language, so language must be 0, 1 or 2 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        String[] names = {"Червы", "Черви", "Hearts"};
        // Declared final so the anonymous listeners below can capture it.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.HEARTS, mulIcon, popularGamesPos[7], null);

        icon.AddLabel(names[gdxGame.settings.language], 17);
        icon.AddRulesIcon("Hearts", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 12, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.HEARTS, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.HEARTS, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Stopped events and disabled icons return before the base handler runs, so no
                // sound plays and no game starts.
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The game starts only from OnClick, after the variant check calls back; a plain
                // click on the icon only plays the sound.
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // Set before branching so both the online and offline paths see the chosen
                        // game's settings.
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.HEARTS);
                        if(onlineCheck) {
                            int p = gdxGame.settings.heartsAgreed.players;
                            CreateWaitDialog(p);
                            // Recorded after the dialog is opened, so the dialog is created before
                            // the pending game is known.
                            activeOnlineCreateGame = cSettings.GAME_TYPE.HEARTS;
                        }
                        else {
                            // Only the offline path marks the game as used; the online path does
                            // not.
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cHeartsScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.HEARTS);
            }
        });
        iconsGroup[0].addActor(icon);
    }
    void AddKozelIcon() {
        String[] names = {"Козел", "Козел", "Goat"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.KOZEL, mulIcon, popularGamesPos[6], null);

        icon.AddLabel(names[gdxGame.settings.language], 17);
        icon.AddRulesIcon("Kozel", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 14, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.KOZEL, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.KOZEL, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KOZEL);
                        if(onlineCheck) {
                            int p = gdxGame.settings.kozelAgreed.players;
                            CreateWaitDialog(p);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.KOZEL;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cKozelScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.KOZEL);
            }
        });
        iconsGroup[0].addActor(icon);
    }
    /**
     * Unlike its neighbours, this icon gets no hands or settings icon.
     */
    void AddNinesIcon() {
        String[] names = {"Девятка", "Дев'ятка", "Nines"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.NINE, mulIcon, popularGamesPos[5], null);

        icon.AddLabel(names[gdxGame.settings.language], 18);
        icon.AddRulesIcon("Nine", iconSize * mulIcon, 4);

        icon.AddBackIcon(cSettings.GAME_TYPE.NINE, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // Loads the G101 settings even though the icon and online type are NINE;
                        // changing either side alters what the Nines screen receives.
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G101);
                        if(onlineCheck) {
                            CreateWaitDialog(gdxGame.settings.nineAgreed.players);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.NINE;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new cNineScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.NINE);
            }
        });
        iconsGroup[0].addActor(icon);
    }
    void Add101Icon() {
        String[] names = {"Сто одно", "Сто одне", "Mau-mau"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.G101, mulIcon, popularGamesPos[4], null);

        icon.AddLabel(names[gdxGame.settings.language], 13);
        icon.AddRulesIcon("101", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 6, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.G101, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.G101, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.G101);
                        if(onlineCheck) {
                            int p = gdxGame.settings.g101Agreed.players;
                            // A five-player setting opens the wait dialog for four, e.g. players =
                            // 5 gives CreateWaitDialog(4); other counts pass through unchanged.
                            if(p==5) p=4;
                            CreateWaitDialog(p);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.G101;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            gdxGame.setScreen(new c101GameScreen(gdxGame));
                        }
                    }
                },cSettings.GAME_TYPE.G101);
            }
        });
        iconsGroup[0].addActor(icon);
    }

    void AddMinelorIcon() {
        String[] names = {"Буркозел", "Буркозел", "Minelor"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.MINELOR, mulIcon, azartGamesPos[4], null);

        // Label value depends on screen shape: a 4:3 screen (aspect 1.33) gets .4f, a 16:9 screen
        // (aspect 1.78) gets .48f; the cutoff is 1.69.
        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Minelor", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 5, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.MINELOR, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.MINELOR, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                    @Override
                    public void OnClick() {
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.MINELOR);
                        if(onlineCheck) {
                            int p = gdxGame.settings.minelorAgreed.players;
                            // Same five-to-four clamp as the 101 icon before the wait dialog
                            // opens.
                            if(p==5) p=4;
                            CreateWaitDialog(p);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.MINELOR;
                        }
                        else {
                            gdxGame.settings.UseGame(icon.gameID);
                            // The agreed settings object is passed in directly, unlike the Hearts,
                            // Kozel, Nines and 101 screens, which take only the game.
                            gdxGame.setScreen(new MinelorScreen(gdxGame, gdxGame.settings.minelorAgreed));
                        }
                    }
                }, cSettings.GAME_TYPE.MINELOR);
            }
        });
        iconsGroup[1].addActor(icon);
    }

    /**
     * Bura, Furt and Rummy start on the icon click itself, with no variant check step.
     */
    void AddBuraIcon() {
        String[] names = {"Бура", "Бура", "Bura"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.BURA, mulIcon, azartGamesPos[6], null);

        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Bura", iconSize * mulIcon, 4);

        icon.AddHandsIcon((byte) 24, iconSize * mulIcon, 1);

        icon.AddBackIcon(cSettings.GAME_TYPE.BURA, iconSize * mulIcon, 1, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.BURA, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.BURA);
                if(onlineCheck) {
                    // The online wait dialog always asks for two players, whatever the agreed
                    // settings hold.
                    int p = 2;
                    CreateWaitDialog(p);
                    activeOnlineCreateGame = cSettings.GAME_TYPE.BURA;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new BuraScreen(gdxGame, gdxGame.settings.buraAgreed));
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    void AddFurtIcon() {
        String[] names = {"Фурт", "Фурт", "Furt"};
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.FURT, mulIcon, azartGamesPos[10], null);

        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Furt", iconSize * mulIcon, 4);

        // The ordinal is narrowed to a byte, which keeps the value exact only while it stays below
        // 128.
        icon.AddHandsIcon((byte) cSettings.GAME_CODE.FURT.ordinal(), iconSize * mulIcon, 1);

        // The back and settings icons use 8 and 12 here, where the earlier icons use 1 and 4.
        icon.AddBackIcon(cSettings.GAME_TYPE.FURT, iconSize * mulIcon, 8, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.FURT, iconSize * mulIcon, 12);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.FURT);
                if(onlineCheck) {
                    // Fixed at two players for the online dialog, as with Bura.
                    final int p = 2;
                    CreateWaitDialog(p);
                    activeOnlineCreateGame = cSettings.GAME_TYPE.FURT;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new FurtScreen(gdxGame, gdxGame.settings.furtAgreed));
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    void AddRummyIcon() {
        String[] names = {"Джин", "Джин", "Gin"};
        // Second word of the title, added as its own label after the first.
        String[] names2 = {"рамми", "раммі", "rummy"};
        // Placed from popularGamesPos and added to group 0, unlike the other icons built after
        // Minelor.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.RUMMY, mulIcon, popularGamesPos[11], null);

        // Labels are added in this order, so the first word comes before the second.
        icon.AddLabel(names[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddLabel(names2[gdxGame.settings.language], 23,GdxGame.screenAspect<1.69?.4f:.48f);
        icon.AddRulesIcon("Rummy", iconSize * mulIcon, 4);

        icon.AddBackIcon(cSettings.GAME_TYPE.RUMMY, iconSize * mulIcon, 8, false, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.RUMMY, iconSize * mulIcon, 12);

        icon.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped() || !icon.enable) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.RUMMY);
                if(onlineCheck) {
                    // Fixed at two players for the online dialog, as with Bura and Furt.
                    final int p = 2;
                    CreateWaitDialog(p);
                    activeOnlineCreateGame = cSettings.GAME_TYPE.RUMMY;
                }
                else {
                    gdxGame.settings.UseGame(icon.gameID);
                    gdxGame.setScreen(new RummyScreen(gdxGame, gdxGame.settings.rummyAgreed));
                }
            }
        });
        iconsGroup[0].addActor(icon);
    }
}
