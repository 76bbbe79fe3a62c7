package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.settings.cSettings;

// Builds the card-game icons of the internet screen, with their click handling and
// per-game room information.
public class cBaseInternetScreen extends cBaseScreen {
    VariantAndAgreedsCreator settingsAgreeds;

    cSimpleDialog updateDialog;


    /**
     * Scales the width and height of the board-game icons. The Russian poker icon does not use it.
     */
    float iconMul;
    /**
     * Scales the label size of the board-game icons.
     */
    float iconTextMul;

    /**
     * Each icon is added to the group whose index is stored in gameIconsType for that game.
     */
    Group[] iconsTypeGroup;

    public cGameIconCreator[] gameIcons;
    /**
     * Holds the iconsTypeGroup index for each game slot.
     */
    byte[] gameIconsType;
    /**
     * Indexed by game slot. True makes a click show updateDialog instead of opening the game.
     */
    boolean[] disableGame;

    /**
     * Per-game room options with defaults that each game overrides: agreed rules are on, x2 and
     * money play are off, and the three text getters return null.
     */
    public static class cGameRoomAddInfo {
        public boolean useAgreed() {
            return true;
        }
        public boolean canX2Play() {
            return false;
        }
        public boolean canMoneyPlay() {
            return false;
        }

        public String getTopRight(int status) {
            return null;
        }
        public String getCenter(int position) {
            return null;
        }
        public String getBetSpecInfo() {
            return null;
        }
    }

    /**
     * Indexed by the same game slot as gameIcons. Slots no AddXxxIcon method fills stay null.
     */
    public cGameRoomAddInfo [] roomAddInfo;

    /**
     * Icon positions. Each game picks a fixed index into this array.
     */
    Vector2[] boardGamesPos;
    Vector2[] gamesCenterPos;

    /**
     * Label returned for the top-right corner of Fool rooms whose status ends in 02.
     */
    String naVilet;


    void AddRusPokerIcon() {
        final String[] name = {
                "Русский",
                "Росiйський",
                "Russian"
        };
        final String[] name1 = {
                "покер",
                "покер",
                "poker"
        };

        // Unlike the other icons, the size (170 x 144) and the label scale (0.47) are fixed rather
        // than multiplied by iconMul and iconTextMul. The position comes from gamesCenterPos
        // instead of boardGamesPos.
        cGameIconCreator rusPokerIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.RUS_POCKER), 170, 144, gamesCenterPos[2], null);

        // gdxGame.settings.language indexes these three-entry arrays in the order Russian,
        // Ukrainian, English. Any value outside 0..2 throws ArrayIndexOutOfBoundsException.
        rusPokerIcon.AddLabel(name[gdxGame.settings.language], 10, 0.47f);
        rusPokerIcon.AddLabel(name1[gdxGame.settings.language], 18, 0.47f);
        rusPokerIcon.AddRulesIcon("RusPoker", 50, 4);
        // On click, the icon first checks the version and then registration, and only then opens
        // the game dialog.
        rusPokerIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // If the event was already stopped during its propagation, the icon ignores the
                // click and plays no sound.
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // the game needs a newer app version
                if (disableGame[102]) {
                    // The dialog is put on the stage before show() is called on it.
                    stage.addActor(updateDialog);
                    updateDialog.show();
                    return;
                }
                if (!gdxGame.settings.internetServerGame) {
                    gdxGame.ShowToast(new String[] {
                            "T\u043e\u043b\u044c\u043a\u043e для зарегистрированных пользователей.",
                            "Тільки для зареєстрованих користувачів.",
                            "For registered users only."
                    });
                    return;
                }
                ShowRusPokerDialog();
            }
        });
        // Index 102 is this game's slot in gameIcons, gameIconsType and disableGame, so all three
        // arrays need a length above 102.
        gameIcons[102] = rusPokerIcon;
        // The type value must match the iconsTypeGroup index the icon is added to below (3 here, 0
        // for the other games).
        gameIconsType[102] = 3;

        iconsTypeGroup[3].addActor(rusPokerIcon);
    }

    void AddFoolIcon() {
        final String[] name = {
                "Дурак",
                "Дурень",
                "Fool"
        };

        // The size is scaled by iconMul, and the label below is scaled by iconTextMul.
        cGameIconCreator foolIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.FOOL), iconMul * 170, iconMul * 123, boardGamesPos[0], null);

        foolIcon.AddLabel(name[gdxGame.settings.language], 5, iconTextMul * 0.45f);
        foolIcon.AddRulesIcon("Fool", 50, 4);
        foolIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The same handler is passed for both listener slots, and the third slot is null.
                ShowGameRooms(0, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    // foolAgreed is read when OnClick runs, not when the icon is
                                    // built, so the current settings are always used.
                                    ShowCreateGameList(0, 6, gdxGame.settings.foolAgreed);
                                }
                            } ,cSettings.GAME_TYPE.FOOL);
                        }
                    } , new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                        @Override
                                        public void OnClick() {
                                            gdxGame.playSound(gdxGame.assets.clickSound);
                                            ShowCreateGameList(0, 6, gdxGame.settings.foolAgreed);
                                        }
                                    } ,cSettings.GAME_TYPE.FOOL);
                        }
                    }
                , null);
            }
        });
        // The index 0 used for gameIcons, gameIconsType and roomAddInfo must equal the first
        // argument of ShowGameRooms and ShowCreateGameList above. The same holds for every game:
        // 1000 uses 1, Nine 3, Hearts 12, King 13 and Preference 23.
        gameIcons[0] = foolIcon;
        gameIconsType[0] = 0;


        // Fool shows a top-right label based on status, allows x2 play, and shows a center label
        // for negative positions.
        roomAddInfo[0] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // Java's integer division truncates toward zero, so the sign is dropped first to
                // keep the remainder check positive. For example, -302 becomes 302, and 302 - 3 *
                // 100 = 2, which returns naVilet. Integer.MIN_VALUE stays negative after negation,
                // so it gives a remainder of -48 and returns null.
                if (status < 0) status *= -1;
                // last two digits of the status
                if (status - (status / 100) * 100 == 2)
                    return naVilet;
                return null;
            }
            @Override
            public boolean canX2Play() {
                return true;
            }
            @Override
            public String getCenter(int position) {
                // Only negative positions get a center label. Zero and positive positions return
                // null.
                if (position < 0)
                    return "2\u04452";
                return null;
            }
        };

        iconsTypeGroup[0].addActor(foolIcon);
    }

    void Add1000Icon() {
        final String[] name = {
                "Тысяча",
                "Тисяча",
                "Thousand"
        };

        cGameIconCreator thousIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.G1000), iconMul * 158, iconMul * 118, boardGamesPos[1], null);

        thousIcon.AddLabel(name[gdxGame.settings.language], 10, iconTextMul * 0.45f);
        thousIcon.AddRulesIcon("1000", 50, 4);
        thousIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // All three listener slots open the same variant check for 1000.
                ShowGameRooms(1, new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                @Override
                                                public void OnClick() {
                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                    ShowCreateGameList(1, 4, gdxGame.settings.g1000Agreed);
                                                }
                                            } ,cSettings.GAME_TYPE.G1000
                                    );
                                }
                            }
                            , new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                @Override
                                                public void OnClick() {
                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                    ShowCreateGameList(1, 4, gdxGame.settings.g1000Agreed);
                                                }
                                            } ,cSettings.GAME_TYPE.G1000
                                    );
                                }
                            }
                            , new ClickListener() {
                                @Override
                                public void clicked(InputEvent event, float x, float y) {
                                    super.clicked(event, x, y);
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                @Override
                                                public void OnClick() {
                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                    ShowCreateGameList(1, 4, gdxGame.settings.g1000Agreed);
                                                }
                                            } ,cSettings.GAME_TYPE.G1000
                                    );
                                }
                            }
                );
            }
        });
        gameIcons[1] = thousIcon;
        gameIconsType[1] = 0;
        // 1000 allows money play and shows positive statuses as numbers.
        roomAddInfo[1] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // Only positive statuses are shown, as plain numbers. Zero and negative statuses
                // return null.
                if (status > 0) return "" + status;
                return null;
            }
            @Override
            public boolean canMoneyPlay() {
                return true;
            }
        };

        iconsTypeGroup[0].addActor(thousIcon);
    }

    void AddNineIcon() {
        final String[] name = {
                "Девятка",
                "Дев'ятка",
                "Nines"
        };

        cGameIconCreator nineIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.NINE), iconMul * 123, iconMul * 113, boardGamesPos[3], null);

        nineIcon.AddLabel(name[gdxGame.settings.language], 18, iconTextMul * 0.45f);
        nineIcon.AddRulesIcon("Nine", 50, 4);
        nineIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);

                ShowGameRooms(3, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);
                                        ShowCreateGameList(3, 4, gdxGame.settings.nineAgreed);
                                    }
                                } ,cSettings.GAME_TYPE.NINE
                        );
                    }
                });
            }
        });
        gameIcons[3] = nineIcon;
        gameIconsType[3] = 0;

        roomAddInfo[3] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // Statuses of 1 or less give an empty string rather than null, unlike the 1000
                // room. For example, status 3 gives "3" and status 1 gives "".
                if (status > 1) return "" + status;
                return "";
            }
            @Override
            public boolean useAgreed() {
                // Nine is the only game here that overrides the default and turns agreed rules
                // off.
                return false;
            }
        };

        iconsTypeGroup[0].addActor(nineIcon);
    }

    void AddHeartsIcon() {
        final String[] name = {
                "Червы",
                "Черви",
                "Hearts"
        };

        cGameIconCreator heartIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.HEARTS), iconMul * 154, iconMul * 119, boardGamesPos[8], null);

        heartIcon.AddLabel(name[gdxGame.settings.language], 13, iconTextMul * 0.45f);
        heartIcon.AddRulesIcon("Hearts", 50, 4);
        heartIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(12, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);
                                        ShowCreateGameList(12, 4, gdxGame.settings.heartsAgreed);
                                    }
                                } ,cSettings.GAME_TYPE.HEARTS
                        );
                    }
                });
            }
        });
        gameIcons[12] = heartIcon;
        gameIconsType[12] = 0;

        roomAddInfo[12] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                // The sign is discarded, so -3 and 3 both show as "3". Integer.MIN_VALUE stays
                // negative under Math.abs and prints with a minus sign.
                return "" + Math.abs(status);
            }
        };

        iconsTypeGroup[0].addActor(heartIcon);
    }

    void AddPreferanseIcon() {
        final String[] name = {
                "Преферанс",
                "Преферанс",
                "Preference"
        };

        cGameIconCreator preferanseIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.PREFERANSE), iconMul * 130, iconMul * 122, boardGamesPos[10], null);

        preferanseIcon.AddLabel(name[gdxGame.settings.language], 13, iconTextMul * 0.45f);
        preferanseIcon.AddRulesIcon("Preferanse", 50, 4);
        preferanseIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(23, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);
                        // Here the registration check happens only after the rooms are shown, when
                        // the player goes on to create a game. Unregistered players can still open
                        // the room list.
                        if (!gdxGame.settings.internetServerGame) {
                            gdxGame.ShowToast(new String[] {
                                    "Только для зарегистрированных пользователей.",
                                    "Тільки для зареєстрованих користувачів.",
                                    "For registered users only."
                            });
                            return;
                        }

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                    @Override
                                    public void OnClick() {
                                        gdxGame.playSound(gdxGame.assets.clickSound);
                                        ShowCreateGameList(23, 4, gdxGame.settings.preferanseAgreed);
                                    }
                                } ,cSettings.GAME_TYPE.PREFERANSE
                        );
                    }
                });
            }
        });
        gameIcons[23] = preferanseIcon;
        gameIconsType[23] = 0;

        // Preference shows the absolute status and adds a bet-specific caption.
        roomAddInfo[23] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                return "" + Math.abs(status);
            }
            @Override
            public String getBetSpecInfo() {
                return "Ставка за ВИСТ";
            }
        };

        iconsTypeGroup[0].addActor(preferanseIcon);
    }

    void AddKingIcon() {
        final String[] name = {
                "Кинг",
                "Кiнг",
                "King"
        };

        cGameIconCreator kingIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.KING), iconMul * 154, iconMul * 119, boardGamesPos[4], null);

        kingIcon.AddLabel(name[gdxGame.settings.language], 13, iconTextMul * 0.45f);
        kingIcon.AddRulesIcon("King", 50, 4);
        kingIcon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.isStopped()) return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // The middle slot is null, and the first and third slots share the same behaviour.
                ShowGameRooms(13, new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                            @Override
                                            public void OnClick() {
                                                gdxGame.playSound(gdxGame.assets.clickSound);
                                                ShowCreateGameList(13, 4, gdxGame.settings.kingAgreed);
                                            }
                                        }, cSettings.GAME_TYPE.KING
                                );
                            }
                        } , null,
                        new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                            @Override
                                            public void OnClick() {
                                                gdxGame.playSound(gdxGame.assets.clickSound);
                                                ShowCreateGameList(13, 4, gdxGame.settings.kingAgreed);
                                            }
                                        }, cSettings.GAME_TYPE.KING
                                );
                            }
                        }
                );
            }
        });
        gameIcons[13] = kingIcon;
        gameIconsType[13] = 0;

        // King allows money play and picks one of two localized labels from the sign of the
        // status.
        roomAddInfo[13] = new cGameRoomAddInfo() {
            @Override
            public String getTopRight(int status) {
                String[] rules = {
                        "Козырной",
                        "Козирної",
                        "Trump"
                };
                String[] classic = {
                        "Классик",
                        "Классик",
                        "Classic"
                };
                // Positive statuses show the first label. Zero and negative statuses show the
                // classic label.
                return status > 0 ? rules[GetLang()] : classic[GetLang()];
            }
            @Override
            public boolean canMoneyPlay() {
                return true;
            }
        };

        iconsTypeGroup[0].addActor(kingIcon);
    }

}
