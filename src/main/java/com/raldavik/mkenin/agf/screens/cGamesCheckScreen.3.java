package com.raldavik.mkenin.agf.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.cChessScreen;
import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gameScreens.cGomokuScreen;
import com.raldavik.mkenin.agf.gameScreens.cGreekTalvotixScreen;
import com.raldavik.mkenin.agf.gameScreens.cTalvotixScreen;
import com.raldavik.mkenin.agf.gameScreens.cReversiScreen;
import com.raldavik.mkenin.agf.gameScreens.cShortTalvotixScreen;
import com.raldavik.mkenin.agf.gameScreens.cWildTalvotixScreen;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Screen that builds one clickable icon per game. Each Add*Icon method places its icon at a fixed
 * slot of tablesGamesPos and adds it to iconsGroup[3].
 */
public class cGamesCheckScreen extends cBaseScreen {

    /**
     * Every Add*Icon method shown here adds its icon to index 3, so the array needs at least four
     * groups.
     */
    public Group[] iconsGroup;
    
    float iconSize, mulIcon;

    VariantAndAgreedsCreator settingsAgreeds;

    /**
     * Slots used here: 1 Talvotix, 2 Domino, 3 Chess, 5 Reversi, 6 Gomoku. Two icons given the same
     * slot would be drawn on top of each other.
     */
    Vector2 tablesGamesPos[];

    /**
     * Set just after an online wait dialog is opened, recording which game type that dialog is
     * creating.
     */
    cSettings.GAME_TYPE activeOnlineCreateGame;

    /**
     * Chooses between online creation and local play. When false, a click first shows the
     * human-to-human question.
     */
    boolean onlineCheck;

    /**
     * Builds the Reversi icon. A click either opens a two-player online wait dialog or starts a
     * local cReversiScreen.
     */
    void AddReversiIcon() {
        // Indexed by settings.language, so language must be 0, 1 or 2 or the lookup throws.
        final String[] labels = {"Реверси", "Реверси", "Reversi"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.REVERSI, mulIcon, tablesGamesPos[5], null);
        creator.AddLabel(labels[gdxGame.settings.language], 23);
        creator.AddRulesIcon("Reversi", iconSize * mulIcon, 4);
        creator.AddBoardIcon(cSettings.GAME_TYPE.REVERSI, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.REVERSI, iconSize * mulIcon, 1, true, false);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.REVERSI, iconSize * mulIcon, 4);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A stopped event or a disabled icon ignores the click, with no sound and no
                // settings change.
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    // Assigned before the question is shown, so the current settings switch to
                    // Reversi even if the question is never answered.
                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.REVERSI);
                    
                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                
                                // onlineCheck is read again when the question is answered, not
                                // when the icon was clicked.
                                if(onlineCheck) {
                                    // Online Reversi is always created for two players.
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.REVERSI;
                                }
                                else {
                                    // The game is registered with UseGame before its screen is
                                    // created.
                                    gdxGame.settings.UseGame(creator.gameID);
                                    gdxGame.setScreen(new cReversiScreen(gdxGame));
                                }
                            }
                        });
                    }
                    else {
                        if(onlineCheck) {
                            CreateWaitDialog(2);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.REVERSI;
                        }
                        else {
                            gdxGame.settings.UseGame(creator.gameID);
                            gdxGame.setScreen(new cReversiScreen(gdxGame));
                        }
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Gomoku icon. The launch flow matches Reversi.
     */
    void AddGomokuIcon() {
        final String[] labels = {"Крестики", "Крестики", "Gomoku"};  // Крестики | нолики
        final String[] endLabels = {"нолики", "нолики", ""};  // Крестики | нолики
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.GOMOKU, mulIcon, tablesGamesPos[6], null);
        // Language 2 shows one label. The other languages split the name over two labels, one from
        // labels and one from endLabels.
        if(gdxGame.settings.language == 2) {
            creator.AddLabel(labels[gdxGame.settings.language], 28);
        }
        else {
            creator.AddLabel(labels[gdxGame.settings.language], 28);
            creator.AddLabel(endLabels[gdxGame.settings.language], 28);
        }
        // The trailing two numbers are offsets for this icon's layout, where Reversi and Chess use
        // the shorter overloads.
        creator.AddRulesIcon("Gomoku", iconSize * mulIcon, 4, -10, 0);
        creator.AddBackIcon(cSettings.GAME_TYPE.DOTS, iconSize * mulIcon, 1, true, false, 15, 10);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.GOMOKU, iconSize * mulIcon, 4, 13, -3);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.GOMOKU);

                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                if(onlineCheck) {
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.GOMOKU;
                                }
                                else {
                                    gdxGame.settings.UseGame(creator.gameID);
                                    gdxGame.setScreen(new cGomokuScreen(gdxGame));
                                }
                            }
                        });
                    }
                    else {
                        if(onlineCheck) {
                            CreateWaitDialog(2);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.GOMOKU;
                        }
                        else {
                            gdxGame.settings.UseGame(creator.gameID);
                            gdxGame.setScreen(new cGomokuScreen(gdxGame));
                        }
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Chess icon. Unlike Reversi and Gomoku, curGameSettings is assigned only once the
     * path to start a game is taken.
     */
    void AddChessIcon() {
        final String[] labels = {"Шахматы", "Шахи", "Chess"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.CHESS, mulIcon, tablesGamesPos[3], null);
        creator.AddLabel(labels[gdxGame.settings.language], 22);
        creator.AddRulesIcon("Chess", iconSize * mulIcon, 4);
        creator.AddBoardIcon(cSettings.GAME_TYPE.CHESS, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.CHESS, iconSize * mulIcon, 1, true, false);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.CHESS, iconSize * mulIcon, 4);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                // Assigned inside the answer callback, so showing the question
                                // alone leaves curGameSettings unchanged.
                                gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHESS);

                                if(onlineCheck) {
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.CHESS;
                                }
                                else {
                                    gdxGame.settings.UseGame(creator.gameID);
                                    gdxGame.setScreen(new cChessScreen(gdxGame));
                                }
                            }
                        });
                    }
                    else {
                        gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHESS);
                        if(onlineCheck) {
                            CreateWaitDialog(2);
                            activeOnlineCreateGame = cSettings.GAME_TYPE.CHESS;
                        }
                        else {
                            gdxGame.settings.UseGame(creator.gameID);
                            gdxGame.setScreen(new cChessScreen(gdxGame));
                        }
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Domino icon. It skips the human-to-human question and goes straight to variant
     * selection.
     */
    void AddDominoIcon() {
        final String[] labels = {"Домино", "Домино", "Domino"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.DOMINO, mulIcon, tablesGamesPos[2], null);
        creator.AddLabel(labels[gdxGame.settings.language], 20);
        creator.AddRulesIcon("Domino", iconSize * mulIcon, 4);
        creator.AddHandsIcon((byte) 10, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.DOMINO, iconSize * mulIcon, 1, false, false);
        creator.AddSettingsIcon(cSettings.GAME_TYPE.DOMINO, iconSize * mulIcon, 4);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    // The settings are assigned and the game is started only from the variant
                    // listener, after a variant has been confirmed.
                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                        @Override
                        public void OnClick() {
                            gdxGame.playSound(gdxGame.assets.clickSound);

                            gdxGame.curGameSettings = gdxGame.settings
                                    .getGameSettings(cSettings.GAME_TYPE.DOMINO);

                            if(onlineCheck) {
                                // A player count of 5 opens the wait dialog for 4. Any other count
                                // is passed through unchanged, so 3 gives 3 and 2 gives 2.
                                final int players = gdxGame.settings.dominoAgreed.players == 5 ? 4
                                        : gdxGame.settings.dominoAgreed.players;
                                CreateWaitDialog(players);
                                // Set after the dialog is created, so the dialog is already open
                                // when the game type is recorded.
                                activeOnlineCreateGame = cSettings.GAME_TYPE.DOMINO;
                            }
                            else {
                                gdxGame.settings.UseGame(creator.gameID);
                                gdxGame.setScreen(new cDominoScreen(gdxGame));
                            }
                        }
                    }, cSettings.GAME_TYPE.DOMINO);
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }

    /**
     * Builds the Backgammon icon. When onlineCheck is false, the human-to-human question comes
     * first and variant selection follows it.
     */
    void AddTalvotixIcon() {
        final String[] labels = {"Нарды", "Нарди", "Backgammon"};
        final cGameIconCreator creator = new cGameIconCreator(this,
                cSettings.GAME_TYPE.TALVOTIX, mulIcon, tablesGamesPos[1], null);
        creator.AddLabel(labels[gdxGame.settings.language], 30);
        creator.AddRulesIcon("Talvotix", iconSize * mulIcon, 4, -5, -10);
        creator.AddBoardIcon(cSettings.GAME_TYPE.TALVOTIX, iconSize * mulIcon, 1);
        creator.AddBackIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 1, true, false,
                10, 0);
        // The hands icon uses the byte value 9 here and 10 on the Domino icon.
        creator.AddHandsIcon((byte) 9, iconSize * mulIcon, 4, true, 10, -10);

        creator.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped() && creator.enable) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);

                    if(!onlineCheck) {
                        ShowHumanToHumanQuestion(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);

                                // The variant chooser is opened from the question's answer, so
                                // both dialogs are passed through before any game starts.
                                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);

                                        gdxGame.curGameSettings = gdxGame.settings
                                                .getGameSettings(cSettings.GAME_TYPE.TALVOTIX);

                                        if(onlineCheck) {
                                            CreateWaitDialog(2);
                                            activeOnlineCreateGame = cSettings.GAME_TYPE.TALVOTIX;
                                        }
                                        else {
                                            gdxGame.settings.UseGame(creator.gameID);
                                            // talvotixAgreed.talvotixType selects the screen: 0
                                            // cTalvotixScreen, 1 cShortTalvotixScreen, 2
                                            // cGreekTalvotixScreen. Any other value, including
                                            // negative ones, falls through to cWildTalvotixScreen.
                                            if (gdxGame.settings.talvotixAgreed.talvotixType == 0) {
                                                gdxGame.setScreen(new cTalvotixScreen(gdxGame));
                                            } else if (gdxGame.settings.talvotixAgreed.talvotixType == 1) {
                                                gdxGame.setScreen(new cShortTalvotixScreen(gdxGame));
                                            } else if(gdxGame.settings.talvotixAgreed.talvotixType == 2) {
                                                gdxGame.setScreen(new cGreekTalvotixScreen(gdxGame));
                                            }
                                            else {
                                                gdxGame.setScreen(new cWildTalvotixScreen(gdxGame));
                                            }
                                        }
                                    }
                                }, cSettings.GAME_TYPE.TALVOTIX);
                            }
                        });
                    }
                    else {
                        // With onlineCheck already true, the question is skipped and the variant
                        // chooser opens directly. The launch logic repeats the branch above, so
                        // any change must be made in both places.
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);

                                gdxGame.curGameSettings = gdxGame.settings
                                        .getGameSettings(cSettings.GAME_TYPE.TALVOTIX);

                                // Online Backgammon is always created for two players, whatever
                                // talvotixType is selected.
                                if(onlineCheck) {
                                    CreateWaitDialog(2);
                                    activeOnlineCreateGame = cSettings.GAME_TYPE.TALVOTIX;
                                }
                                else {
                                    gdxGame.settings.UseGame(creator.gameID);
                                    if (gdxGame.settings.talvotixAgreed.talvotixType == 0) {
                                        gdxGame.setScreen(new cTalvotixScreen(gdxGame));
                                    } else if (gdxGame.settings.talvotixAgreed.talvotixType == 1) {
                                        gdxGame.setScreen(new cShortTalvotixScreen(gdxGame));
                                    } else if(gdxGame.settings.talvotixAgreed.talvotixType == 2) {
                                        gdxGame.setScreen(new cGreekTalvotixScreen(gdxGame));
                                    }
                                    else {
                                        gdxGame.setScreen(new cWildTalvotixScreen(gdxGame));
                                    }
                                }
                            }
                        }, cSettings.GAME_TYPE.TALVOTIX);
                    }
                }
            }
        });

        iconsGroup[3].addActor(creator);
    }
}
