package com.raldavik.mkenin.agf.screens;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.agf.agreeds.ChessAgreed;
import com.raldavik.mkenin.agf.agreeds.GomokuAgreed;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.allGames.graph.VariantAndAgreedsCreator;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.settings.cSettings;

/**
 * Base screen that builds the online game icons. Each Add*Icon method fills the same slot (9, 10,
 * 11, 16, 17, 18 or 19) in gameIcons, gameIconsType and roomAddInfo, so these arrays must be
 * allocated large enough before any of them runs.
 */
public class cBaseInternetScreen extends cBaseScreen {
    VariantAndAgreedsCreator settingsAgreeds;
    float iconMul, iconTextMul;
    Group[] iconsTypeGroup;
    public cGameIconCreator[] gameIcons;
    byte[] gameIconsType;
    /**
     * Default per-game room captions: no top-right or centre text, no bet note, no x2 or money
     * play, and agreeds in use. Each game overrides only what differs.
     */
    public static class cGameRoomAddInfo{
        public String getTopRight(int i)
        {
            return null;
        }
        public String getCenter(int i)
        {
            return null;
        }
        public String getBetSpecInfo()
        {
            return null;
        }
        public boolean canX2Play()
        {
            return false;
        }
        public boolean canMoneyPlay()
        {
            return false;
        }
        public boolean useAgreed()
        {
            return true;
        }
    }
    /**
     * Indexed by the same game number as gameIcons, for example 9 for talvotix and 16 for dots.
     */
    public cGameRoomAddInfo[] roomAddInfo;
    Vector2[] boardGamesPos;
    /**
     * Read by the talvotix getBetSpecInfo. They must hold one entry per language before that text is
     * asked for.
     */
    String[] talvotixMarsStr, talvotixMoneyStr;
    /**
     * Needs iconMul, iconTextMul, boardGamesPos and the icon arrays set first. The label arrays
     * are indexed by settings.language, so the language must be 0, 1 or 2.
     */
    void AddTalvotixIcon()
    {
        String[] talvotixStr={"Нарды","Нарди","Backgammon"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.TALVOTIX), 141*iconMul,118*iconMul,  boardGamesPos[1],null);
        icon.AddLabel(talvotixStr[gdxGame.settings.language],15, iconTextMul*0.45f);
        icon.AddRulesIcon("Talvotix",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A click whose event was already stopped by another handler does not open the
                // room list.
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    // Talvotix passes three listeners to ShowGameRooms, and all three open the same
                    // creation list for slot 9. Domino passes null in the third place, and the
                    // other games pass only one.
                    ShowGameRooms(9, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            // The creation list opens only from the variant listener's OnClick,
                            // after the variant step for this game type.
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(9,2,gdxGame.settings.talvotixAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.TALVOTIX);
                        }
                    },
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(9,2,gdxGame.settings.talvotixAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.TALVOTIX);
                        }
                    }
                   ,

                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(9,2,gdxGame.settings.talvotixAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.TALVOTIX);
                        }
                    }
                    );
                }
            }
        });
        gameIcons[9]=icon;
        // Every icon here is type 2 and goes into iconsTypeGroup[2]. Keep the type and the group
        // index in step.
        gameIconsType[9]=2;
        roomAddInfo[9]=new cGameRoomAddInfo()
        {
            @Override
            public String getTopRight(int roomNumber)
            {
                // Room numbers of 10000 and up carry the same variant as the number minus 10000,
                // so 10002 still shows the third name. Anything outside 0 to 3 after this gives no
                // caption.
                if(roomNumber>=10000)
                    roomNumber-=10000;
                if(roomNumber==0)
                {
                    String[] talvotixTypeStr={"Длинные", "Довгі", "Long"};
                    return talvotixTypeStr[GetLang()];
                }
                else if(roomNumber==1)
                {
                    String[] talvotixTypeStr={"Короткие", "Короткі", "Short"};
                    return talvotixTypeStr[GetLang()];
                }
                else if(roomNumber==2)
                {
                    String[] talvotixTypeStr={"Греческие", "Грецькі", "Greek"};
                    return talvotixTypeStr[GetLang()];
                }
                else if(roomNumber==3)
                {
                    String[] talvotixTypeStr={"Бешеные", "Cкажені", "Wild"};
                    return talvotixTypeStr[GetLang()];
                }
                else
                    return null;
            }
            @Override
            public String getBetSpecInfo()
            {
                // Chooses the money text or the mars text from the current money-play setting.
                // This is read on every call, so it tracks changes to that setting.
                if(gdxGame.settings.internetMoneyPlay)
                    return (talvotixMoneyStr[GetLang()]);
                else
                    return (talvotixMarsStr[GetLang()]);
            }
            @Override
            public boolean canMoneyPlay()
            {
                return true;
            }
            @Override
            public boolean canX2Play()
            {
                return true;
            }
        };
        iconsTypeGroup[2].addActor(icon);
    }
    void AddDominoIcon()
    {
        String[] dominoStr={"Домино","домiно","Domino"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.DOMINO), 111*iconMul,122*iconMul,  boardGamesPos[2],null);
        icon.AddLabel(dominoStr[gdxGame.settings.language],10, iconTextMul*0.45f);
        icon.AddRulesIcon("Domino",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(10, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(10,4,gdxGame.settings.dominoAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.DOMINO);
                        }
                    },
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(10,4,gdxGame.settings.dominoAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.DOMINO);
                        }
                    },null
                    );
                }
            }
        });
        gameIcons[10]=icon;
        gameIconsType[10]=2;
        roomAddInfo[10]=new cGameRoomAddInfo()
        {
            @Override
            public String getTopRight(int roomNumber)
            {
                // The sign is dropped for display, so rooms -4 and 4 both show "4".
                return String.valueOf(Math.abs(roomNumber));
            }
            @Override
            public String getCenter(int roomNumber)
            {
                // A negative room number marks a 2х2 room. For example, -4 shows "4" top-right and
                // "2х2" in the centre.
                if (roomNumber<0)return "2х2";
                else return null;
            }
        };
        iconsTypeGroup[2].addActor(icon);
    }
    void AddDotsIcon()
    {
        String[] dotsStr={"Точки","Точки","Dots"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.DOTS), 150*iconMul,131*iconMul,  boardGamesPos[4],null);
        icon.AddLabel(dotsStr[gdxGame.settings.language],15, iconTextMul*0.45f);
        icon.AddRulesIcon("Dots",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(16, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            settingsAgreeds.SetCheckVariant(new VariantAndAgreedsCreator.cStartVariantListener() {
                                                                @Override
                                                                public void OnClick()
                                                                {
                                                                    gdxGame.playSound(gdxGame.assets.clickSound);
                                                                    ShowCreateGameList(16,2,gdxGame.settings.dotsAgreed);
                                                                }
                                                            },
                                    cSettings.GAME_TYPE.DOTS);
                        }
                    });
                }
            }
        });
        gameIcons[16]=icon;
        gameIconsType[16]=2;
        roomAddInfo[16]=new cGameRoomAddInfo()
        {
            @Override
            public String getTopRight(int roomNumber)
            {
                // The left operand is a String, so the char is appended as text. Room 15 shows
                // "15x15".
                return String.valueOf(roomNumber)+'x'+String.valueOf(roomNumber);
            }
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddChessIcon()
    {
        String[] chessStr={"Шахматы","Шахи","Chess"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.CHESS), 126.0f*iconMul,111.0f*iconMul,  boardGamesPos[3],null);
        icon.AddLabel(chessStr[gdxGame.settings.language],15, iconTextMul*0.45f);
        icon.AddRulesIcon( "Chess",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(11, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            // Chess uses a fresh ChessAgreed with no variant step, unlike talvotix,
                            // domino and dots, which pass their stored settings agreeds.
                            ShowCreateGameList(11,2,new ChessAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[11]=icon;
        gameIconsType[11]=2;
        roomAddInfo[11]=new cGameRoomAddInfo()
        {
            // Tells the room view that this game uses no agreeds.
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddGomokuIcon()
    {
        String[] gomokuStr1={"Крестики","Крестики","Gomoku"};
        String[] gomokuStr2={"нолики","нолики","Gomoku"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.GOMOKU), 126.0f*iconMul,111.0f*iconMul,  boardGamesPos[5],null);
        // Language 2 gets a single one-word label. The other languages split the name over two
        // labels.
        if(gdxGame.settings.language==2) {
            icon.AddLabel(gomokuStr1[gdxGame.settings.language], 18, iconTextMul * 0.45f);
        }
        else {
            icon.AddLabel(gomokuStr1[gdxGame.settings.language], 18, iconTextMul * 0.45f);
            icon.AddLabel(gomokuStr2[gdxGame.settings.language], 18, iconTextMul * 0.45f);
        }
        icon.AddRulesIcon( "Gomoku",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(17, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(17,2,new GomokuAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[17]=icon;
        gameIconsType[17]=2;
        roomAddInfo[17]=new cGameRoomAddInfo()
        {
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddReversiIcon()
    {
        String[] reversiStr={"Реверси","Реверси","Reversi"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.REVERSI), 126.0f*iconMul,111.0f*iconMul,  boardGamesPos[6],null);
        icon.AddLabel(reversiStr[gdxGame.settings.language],18, iconTextMul*0.45f);
        icon.AddRulesIcon( "Reversi",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(18, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(18,2,new ReversiAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[18]=icon;
        gameIconsType[18]=2;
        roomAddInfo[18]=new cGameRoomAddInfo()
        {
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }

    void AddSeaIcon()
    {
        String[] seaStr1={"Морской","Морський","Sea"};
        String[] seaStr2={"бой","бій","battle"};
        cGameIconCreator icon = new cGameIconCreator(cBaseInternetScreen.this, GetGameIcon(cSettings.GAME_TYPE.SEABATTLE), 140.0f,108.0f,  boardGamesPos[7], null);
        icon.AddLabel(seaStr1[gdxGame.settings.language],17, iconTextMul*0.45f);
        icon.AddLabel(seaStr2[gdxGame.settings.language],18, iconTextMul*0.45f);
        icon.AddRulesIcon( "Sea",50, 4);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!event.isStopped()) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowGameRooms(19, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            gdxGame.playSound(gdxGame.assets.clickSound);
                            ShowCreateGameList(19,2,new SeaAgreed());
                        }
                    });
                }
            }
        });
        gameIcons[19]=icon;
        gameIconsType[19]=2;
        roomAddInfo[19]=new cGameRoomAddInfo()
        {
            @Override
            public boolean useAgreed() {return false;}
        };
        iconsTypeGroup[2].addActor(icon);
    }
}
