package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

// Builds the game icons for the card and board games, wiring each icon to its room list
// and to the create-game flow.
public class cBaseInternetScreen extends cBaseScreen {
    /**
     * One group per icon kind. The values stored in gameIconsType (0, 1 and 2 here) index this
     * array, so it needs at least three groups before any Add*Icon method runs.
     */
    Group[] iconsTypeGroup;


    /**
     * gameIcons, gameIconsType and roomAddInfo run in parallel, all indexed by the game's slot (2,
     * 5, 6, 8 or 14 here). Each must already have at least 15 entries.
     */
    public cGameIconCreator[] gameIcons;
    VariantAndAgreedsCreator settingsAgreeds;

    byte[] gameIconsType;
    public cGameRoomAddInfo[] roomAddInfo;

    /**
     * iconMul scales the icon's width and height, and iconTextMul scales its label, so every base
     * size below is multiplied by one of them.
     */
    float iconMul, iconTextMul;


    /**
     * Per-game room-list details. By default a game uses agreements, shows no top-right or center
     * text, and offers neither money nor x2 play. Each game's instance overrides only what
     * differs.
     */
    public static class cGameRoomAddInfo
    {
        public boolean useAgreed() {return true;}
        public String getTopRight(int variant) {return null;}
        public String getCenter(int variant) {return null;}
        public boolean canMoneyPlay() {return false;};//для карточных игр
        public boolean canX2Play() {return false;};//для карточных игр
        public String getBetSpecInfo() {return null;};//для карточных игр
    }

    /**
     * The Add*Icon methods place icons at indices 0, 1, 2, 5 and 6, so it needs at least seven
     * positions.
     */
    Vector2[] boardGamesPos;



    /**
     * Kozel takes slot 14. That same number is passed to ShowGameRooms and ShowCreateGameList and
     * used for all three parallel arrays, so change them together.
     */
    void AddKozelIcon()
    {
        // Indexed by settings.language, so the order is fixed and every language value must be 0,
        // 1 or 2. The same order holds for every name array here and for the topRight arrays read
        // through GetLang().
        String[] gameNameByLang = {"Козел", "Козел", "Goat"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.KOZEL), 125*iconMul, 125*iconMul, boardGamesPos[5], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 13, 0.45f*iconTextMul);

        gameIcon.AddRulesIcon("Kozel", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // A click event that another listener has already stopped does not open the room
                // list, and no click sound plays for it.
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(14, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        // The create-game list opens only from the callback, once a variant has
                        // been confirmed, not on the room-list click itself.
                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(14, 4, gdxGame.settings.kozelAgreed);
                            }
                        }, cSettings.GAME_TYPE.KOZEL);
                    }
                });
            }
        });

        gameIcons[14] = gameIcon;
        gameIconsType[14] = 0;

        roomAddInfo[14] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                // The top-right text is four times the variant with its sign dropped. For example,
                // variant -3 shows "12", and getCenter adds "2х2" for it.
                return String.valueOf(Math.abs(variant*4));
            }

            @Override
            public String getCenter(int variant) {
                // A negative variant means a 2x2 game, and every card game here reads it the same
                // way. The top-right text therefore works from the absolute value.
                if(variant<0)return "2х2";
                return null;
            }
        };

        // Kozel goes into group 0, which matches gameIconsType[14] = 0. Keep the two in step.
        iconsTypeGroup[0].addActor(gameIcon);
    }



    void Add101Icon()
    {
        String[] gameNameByLang = {"Сто одно", "Сто одне", "Mau-mau"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.G101), 160*iconMul, 120*iconMul, boardGamesPos[6], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 13, 0.44f*iconTextMul);

        gameIcon.AddRulesIcon("101", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                // ShowGameRooms takes up to three listeners. 101 passes two identical ones and
                // null for the third, while Minelor and Deberc pass three.
                ShowGameRooms(6, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(6, 4, gdxGame.settings.g101Agreed);
                            }
                        }, cSettings.GAME_TYPE.G101);
                    }
                }, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(6, 4, gdxGame.settings.g101Agreed);
                            }
                        }, cSettings.GAME_TYPE.G101);
                    }
                }, null);
            }
        });

        gameIcons[6] = gameIcon;
        gameIconsType[6] = 0;

        roomAddInfo[6] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                // The top-right text is the variant with its sign dropped. For example, -101 shows
                // "101".
                return String.valueOf(Math.abs(variant));
            }

            @Override
            public String getCenter(int variant) {
                if(variant<0)return "2х2";
                return null;
            }
        };

        iconsTypeGroup[0].addActor(gameIcon);
    }



    void AddMinelorIcon()
    {
        String[] gameNameByLang = {"Буркозел", "Буркозел", "Minelor"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.MINELOR), 113*iconMul, 113*iconMul, boardGamesPos[1], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 20, 0.49f*iconTextMul);

        gameIcon.AddRulesIcon("Minelor", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(5, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(5, 4, gdxGame.settings.minelorAgreed);
                            }
                        }, cSettings.GAME_TYPE.MINELOR);
                    }
                },
                        new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(5, 4, gdxGame.settings.minelorAgreed);
                            }
                        }, cSettings.GAME_TYPE.MINELOR);
                    }
                },
                        new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(5, 4, gdxGame.settings.minelorAgreed);
                            }
                        }, cSettings.GAME_TYPE.MINELOR);
                    }
                });
            }
        });

        gameIcons[5] = gameIcon;
        // Minelor is the only game of kind 1. Its group is picked through this value below, so
        // changing it moves the icon.
        gameIconsType[5] = 1;

        roomAddInfo[5] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                // Only |variant| == 2 reads as hidden. Every other value, including 0, 1 and
                // larger numbers, falls through to the shown label.
                if(Math.abs(variant) == 2) {
                    String[] topRight = {"В темную", "В темну", "hidden"};
                    return topRight[GetLang()];
                }
                else
                {
                    String[] topRight = {"В открытую", "В відкриту", "show"};
                    return topRight[GetLang()];
                }
            }

            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }

            @Override
            public String getCenter(int variant) {
                if(variant<0)return "2х2";
                return null;
            }
        };

        // The group comes from gameIconsType[5], so it always matches the stored kind.
        iconsTypeGroup[gameIconsType[5]].addActor(gameIcon);
    }



    void AddDebercIcon()
    {
        String[] gameNameByLang = {"Деберц", "Деберц", "Deberc"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.DEBERC), 128*iconMul, 118*iconMul, boardGamesPos[2], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 10, 0.45f*iconTextMul);

        gameIcon.AddRulesIcon("Deberc", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(2, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                ShowCreateGameList(2, 4, gdxGame.settings.debercAgreed);
                            }
                        }, cSettings.GAME_TYPE.DEBERC);
                    }
                },
                        new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);

                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    ShowCreateGameList(2, 4, gdxGame.settings.debercAgreed);
                                }
                            }, cSettings.GAME_TYPE.DEBERC);
                        }
                    },
                        new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);

                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                @Override
                                public void OnClick() {
                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                    ShowCreateGameList(2, 4, gdxGame.settings.debercAgreed);
                                }
                            }, cSettings.GAME_TYPE.DEBERC);
                        }
                    });
            }
        });

        gameIcons[2] = gameIcon;
        gameIconsType[2] = 0;

        roomAddInfo[2] = new cGameRoomAddInfo()
        {
            public String getTopRight(int variant)
            {
                int v = Math.abs(variant);
                // Values above 10000 lose that offset for display. For example, 10501 or -10501
                // both show "501". Exactly 10000 is left as it is.
                if(v > 10000)v -= 10000;

                return String.valueOf(v);
            }

            @Override
            public boolean canMoneyPlay() {
                return true;
            }

            @Override
            public boolean canX2Play() {
                return true;
            }

            @Override
            public String getCenter(int variant) {
                if(variant<0)return "2х2";
                return null;
            }
        };

        iconsTypeGroup[0].addActor(gameIcon);
    }




    void AddCheckersIcon()
    {
        String[] gameNameByLang = {"Шашки", "Шашки", "Checkers"};

        cGameIconCreator gameIcon = new cGameIconCreator(this, GetGameIcon(cSettings.GAME_TYPE.CHEKERS), 126*iconMul, 111*iconMul, boardGamesPos[0], null);
        gameIcon.AddLabel(gameNameByLang[gdxGame.settings.language], 15, 0.45f*iconTextMul);

        gameIcon.AddRulesIcon("Checkers", 50, 4);

        gameIcon.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                if(event.isStopped())return;
                super.clicked(event, x, y);
                gdxGame.playSound(gdxGame.assets.clickSound);
                ShowGameRooms(8, new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        gdxGame.playSound(gdxGame.assets.clickSound);

                        settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                            @Override
                            public void OnClick() {
                                gdxGame.playSound(gdxGame.assets.clickSound);
                                // Checkers passes 2 as the second argument, where every card game
                                // here passes 4.
                                ShowCreateGameList(8, 2, gdxGame.settings.checkersAgreed);
                            }
                        }, cSettings.GAME_TYPE.CHEKERS);
                    }
                });
            }
        });

        gameIcons[8] = gameIcon;
        // Checkers is the only game of kind 2, which matches the group used at the end of this
        // method.
        gameIconsType[8] = 2;
        roomAddInfo[8] = new cGameRoomAddInfo()
        {
            // The variant is matched with its sign, not its absolute value. Only 0, 1 and 2 have
            // labels.
            public String getTopRight(int variant)
            {
                if(variant == 0)
                {
                    String[] topRight = {"Русские", "Росiйськi", "Russian"};
                    return topRight[GetLang()];
                }
                else if(variant == 1)
                {
                    String[] topRight = {"Поддавки", "Пiддавки", "Give away"};
                    return topRight[GetLang()];
                }
                else if(variant == 2)
                {
                    String[] topRight = {"Уголки", "Уголки", "Angles"};
                    return topRight[GetLang()];
                }

                // Any other variant, including a negative one, shows no top-right text.
                return null;
            }

            // Checkers is the only game here that does not use agreements.
            @Override
            public boolean useAgreed() {return false;}
        };

        iconsTypeGroup[2].addActor(gameIcon);
    }
}
