package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.gameScreens.cBlackJackScreen;
import com.raldavik.mkenin.agf.gameScreens.cChekersScreen;
import com.raldavik.mkenin.agf.gameScreens.cRussianPockerScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireFreeCellScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitairePiramidScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireScorpioScreen;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireStalactites;
import com.raldavik.mkenin.agf.gameScreens.cSolitaireYukonScreen;
import com.raldavik.mkenin.agf.gameScreens.cUgolkiScreen;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Game-selection screen that builds one clickable icon per game, grouped by category. When
 * onlineCheck is set, some games are left out and checkers opens a wait dialog instead of starting
 * a local game.
 */
public class cGamesCheckScreen extends cBaseScreen {

    /**
     * Indexed by category: 1 holds Black Jack and Russian poker, 2 the solitaires, 3 checkers.
     * Slots 1 and 3 must exist before their Add methods run.
     */
    public Group[] iconsGroup;
    Vector2[] tablesGamesPos;
    Vector2[] azartGamesPos;
    Vector2[] solitaireGamesPos;
    float iconSize;
    float mulIcon;

    boolean onlineCheck;
    VariantAndAgreedsCreator settingsAgreeds;
    cSettings.GAME_TYPE activeOnlineCreateGame;


    /**
     * The checkers icon sits at tablesGamesPos[0]. Offline, it asks the human-vs-human question
     * before the variant picker. Online, it goes straight to the picker.
     */
    void AddCheckersIcon() {
        String[] names = {"Шашки", "Шашки", "Checkers"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.CHEKERS, mulIcon, tablesGamesPos[0], null);

        // Each names array has one entry per language value, so settings.language must be 0 to 2
        // or the lookup throws.
        icon.AddLabel(names[gdxGame.settings.language], 20);
        icon.AddRulesIcon("Checkers", iconSize * mulIcon, 4);
        icon.AddBoardIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 1);
        icon.AddBackIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 1, true, false);
        icon.AddSettingsIcon(cSettings.GAME_TYPE.CHEKERS, iconSize * mulIcon, 4);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A stopped event was already handled by a listener that ran earlier, so the icon
                // does not also start a game.
                if (!event.isStopped()) {
                    if (icon.enable) {
                        // Disabled icons never reach super.clicked and ignore the click entirely.
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);
                        if (!onlineCheck) {
                            ShowHumanToHumanQuestion(new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                        @Override
                                        public void OnClick() {
                                            gdxGame.playSound(gdxGame.assets.clickSound);
                                            // curGameSettings is set before either branch, so the
                                            // online wait dialog and the local screen both see the
                                            // chosen checkers settings.
                                            gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS);
                                            // onlineCheck is read when the picker confirms, not
                                            // when the listener was built.
                                            if (onlineCheck) {
                                                // Online play only opens the wait dialog and records
                                                // which game is being created. No game screen is
                                                // opened here.
                                                CreateWaitDialog(2);
                                                activeOnlineCreateGame = cSettings.GAME_TYPE.CHEKERS;
                                            } else {
                                                gdxGame.settings.UseGame(icon.gameID);
                                                // checkersType 2 opens the Ugolki screen, and every
                                                // other value opens regular checkers.
                                                if (gdxGame.settings.checkersAgreed.checkersType == 2) {
                                                    gdxGame.setScreen(new cUgolkiScreen(gdxGame));
                                                } else {
                                                    gdxGame.setScreen(new cChekersScreen(gdxGame));
                                                }
                                            }
                                        }
                                    }, cSettings.GAME_TYPE.CHEKERS);
                                }
                            });
                        } else {
                            // Same confirm logic as the offline path, reached without the
                            // human-vs-human question.
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    gdxGame.curGameSettings = gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.CHEKERS);
                                    if (onlineCheck) {
                                        CreateWaitDialog(2);
                                        activeOnlineCreateGame = cSettings.GAME_TYPE.CHEKERS;
                                    } else {
                                        gdxGame.settings.UseGame(icon.gameID);
                                        if (gdxGame.settings.checkersAgreed.checkersType == 2) {
                                            gdxGame.setScreen(new cUgolkiScreen(gdxGame));
                                        } else {
                                            gdxGame.setScreen(new cChekersScreen(gdxGame));
                                        }
                                    }
                                }
                            }, cSettings.GAME_TYPE.CHEKERS);
                        }
                    }
                }
            }
        });
        iconsGroup[3].addActor(icon);
    }

    /**
     * Needs azartGamesPos to have at least two entries, and this icon uses index 1.
     */
    void AddRusPokerIcon() {
        String[] names = {"Русский", "Росiйський", "Russian"};
        String[] subNames = {"покер", "покер", "poker"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.RUS_POCKER, mulIcon, azartGamesPos[1], null);

        // Label scale depends on aspect ratio. For example, 16:9 is about 1.78 and gets 0.48,
        // while 4:3 is about 1.33 and gets 0.4.
        icon.AddLabel(names[gdxGame.settings.language], 20, GdxGame.screenAspect < 1.69 ? 0.4f : 0.48f);
        icon.AddLabel(subNames[gdxGame.settings.language], 20, GdxGame.screenAspect < 1.69 ? 0.4f : 0.48f);
        icon.AddRulesIcon("RusPoker", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.BLACKJACK, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                // UseGame runs before setScreen, so the choice is recorded before
                                // the new screen is built.
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cRussianPockerScreen(gdxGame));
                            }
                        }, cSettings.GAME_TYPE.RUS_POCKER);
                    }
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    void AddBlackJackIcon() {
        String[] names = {"Блэк Джек", "Блек Джек", "Black Jack"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.BLACKJACK, mulIcon, azartGamesPos[0], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, GdxGame.screenAspect < 1.69 ? 0.4f : 0.48f);
        icon.AddRulesIcon("BlackJack", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.BLACKJACK, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);

                        // Black Jack starts immediately, with no variant picker.
                        gdxGame.settings.UseGame(icon.gameID);

                        gdxGame.setScreen(new cBlackJackScreen(gdxGame));
                    }
                }
            }
        });
        iconsGroup[1].addActor(icon);
    }

    /**
     * Builds a fresh solitaire group, dropping any earlier one in slot 2. In online mode only
     * Klondike is added.
     */
    void InitSolitaireIcons() {
        iconsGroup[2] = new Group();

        AddKlondikeIcon();
        if (!onlineCheck) {
            AddSpiderIcon();
            AddFreeCellIcon();
            AddStalactitesIcon();
            AddPiramidIcon();
            AddScorpionIcon();
            AddYukonIcon();
        }
        // The group goes on the stage only after all its icons have been added.
        stage.addActor(iconsGroup[2]);
    }

    void AddYukonIcon() {
        String[] names = {"Юкон", "Юкон", "Yukon"};

        // Solitaire positions run from index 2 to 6 here, so solitaireGamesPos needs at least 7
        // entries.
        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.YUKON, mulIcon, solitaireGamesPos[6], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Yukon", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.YUKON, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);

                        gdxGame.playSound(gdxGame.assets.clickSound);

                        gdxGame.settings.UseGame(icon.gameID);

                        gdxGame.setScreen(new cSolitaireYukonScreen(gdxGame));
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    void AddScorpionIcon() {
        String[] names = {"Скорпион", "Скорпіон", "Scorpio"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.SCORPIO, mulIcon, solitaireGamesPos[5], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Scorpio", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.SCORPIO, iconSize * mulIcon, 1, false, false);

        icon.AddSettingsIcon(iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                // The settings panel is fetched when the settings icon is clicked, and the value
                // listener below captures that same instance.
                final GameSettingsCreator settingsCreator = icon.GetLastSettings();
                settingsCreator.AddValues((new String[]{"На пустое поле", "На порожнє поле", "To an empty field"})[GetLang()],
                        GetLang() == 0 ? new String[]{"Король", "Любая карта"} : (GetLang() == 1?
                                new String[]{"Король", "Будь-яка карта"}: new String[]{"King", "Any card"}),
                        gdxGame.settings.scorpioAmptyPlace, new GameSettingsCreator.SettingsValueListener() {
                            @Override
                            public void OnClick() {
                                // Stores the option index: 0 is the first option (king), 1 is the
                                // second (any card).
                                gdxGame.settings.scorpioAmptyPlace = settingsCreator.curAddValue;
                            }
                        });
            }
        });

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireScorpioScreen(gdxGame));
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    void AddPiramidIcon() {
        String[] names = {"Пирамида", "Піраміда", "Piramid"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.PIRAMID, mulIcon, solitaireGamesPos[4], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Piramid", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.PIRAMID, iconSize * mulIcon, 1, false, false);

        icon.AddSettingsIcon(iconSize * mulIcon, 4, new GameSettingsCreator.SettingsValueListener() {
            @Override
            public void OnClick() {
                final GameSettingsCreator settingsCreator = icon.GetLastSettings();
                // The options "2", "3" and "4" sit at indices 0 to 2, and the stored value is
                // index + 1. So piramideRounds must stay in 1 to 3 for the initial index to be
                // valid.
                settingsCreator.AddValues((new String[]{"Переборов колоды", "Переборовши колоди", "Busting the deck"})[GetLang()],
                        new String[]{"2", "3", "4"}, gdxGame.settings.piramideRounds - 1, new GameSettingsCreator.SettingsValueListener() {
                            @Override
                            public void OnClick() {
                                // For example, choosing "3" (index 1) stores piramideRounds = 2.
                                gdxGame.settings.piramideRounds = settingsCreator.curAddValue + 1;
                            }
                        });
            }
        });

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // Unlike the other solitaires, Pyramid goes through the variant picker
                        // before starting.
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                gdxGame.settings.UseGame(icon.gameID);
                                gdxGame.setScreen(new cSolitairePiramidScreen(gdxGame));
                            }
                        }, cSettings.GAME_TYPE.PIRAMID);
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    void AddStalactitesIcon() {
        String[] names = {"Сталактиты", "Сталактити", "Stalactites"};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.STALACTITES, mulIcon, solitaireGamesPos[3], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        icon.AddRulesIcon("Stalactites", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.STALACTITES, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireStalactites(gdxGame));
                    }
                }
            }
        });
        iconsGroup[2].addActor(icon);
    }

    void AddFreeCellIcon() {
        String[] names = {"Свободная", "Вільна", "Free cell"};
        String[] subNames = {"ячейка", "комірка", ""};

        final cGameIconCreator icon = new cGameIconCreator(this, cSettings.GAME_TYPE.FREE_CELL, mulIcon, solitaireGamesPos[2], null);

        icon.AddLabel(names[gdxGame.settings.language], 20, 0.48f);
        // The second label uses size 25 rather than 20. The English entry is empty, so English
        // shows only the first line.
        icon.AddLabel(subNames[gdxGame.settings.language], 25, 0.48f);
        icon.AddRulesIcon("FreeCell", iconSize * mulIcon, 4);
        icon.AddBackIcon(cSettings.GAME_TYPE.FREE_CELL, iconSize * mulIcon, 1, false, false);

        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    if (icon.enable) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        gdxGame.settings.UseGame(icon.gameID);
                        gdxGame.setScreen(new cSolitaireFreeCellScreen(gdxGame));
                    }
                }
            }
        });

        iconsGroup[2].addActor(icon);
    }
}
