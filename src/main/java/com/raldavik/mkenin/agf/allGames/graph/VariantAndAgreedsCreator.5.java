package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

// Builds the variant selection screens for the game modes.
public class VariantAndAgreedsCreator {

    /**
     * Marker placement for one option: a centre and a size. The constructor copies both vectors,
     * so later changes to the shared position fields do not move a round already built.
     */
    static class cVariantRound {
        public Vector2 pos;
        public Vector2 size;

       cVariantRound(Vector2 _pos, Vector2 _size) {
            pos = new Vector2(_pos);
            size = new Vector2(_size);
        }
    }

    /**
     * Terc screen. Row one is the target score (501 or 1001). Row two is rounding (yes or no).
     */
    void InitTercVariant(cStartVariantListener l) {
        // Detach and empty the previous variant group first, so switching games never stacks two
        // screens.
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 rSize2 = new Vector2(checkedRoundSizeBig);
        rSize2.x *= 1.5f;

        String[] ng = new String[]{"Очки","Очки","Points"};

        // Any stored score below 501 is raised to 501. Only 1001 places the marker on the second
        // option. Every other value, 501 or above, shows at the 501 position.
        if (game.settings.tercAgreed.tercPoints < 501) game.settings.tercAgreed.tercPoints = 501;

        // Index 2 is where the "yes" actor sits and index 4 is where the "no" actor sits. These
        // must stay in step with the positions used by the listeners below.
        int idRoudind = game.settings.tercAgreed.tercRounding ? 2 : 4;
        // Language must be 0, 1 or 2 to index these three-entry arrays: Russian, Ukrainian,
        // English.
        AddToCurVariants(ng[game.settings.language], (new String[]{"Округление","Округлення","Rounding"})[game.settings.language],
                new cVariantRound(game.settings.tercAgreed.tercPoints==1001?gm1000StartPos2:gm1000StartPos1,
                        checkedRoundSizeBig),
                new cVariantRound(g1000RoundPositions[idRoudind].pos, checkedRoundSizeBig));

        AddTextActor("501", gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Let ClickListener update its own pressed and over state before the setting
                // changes.
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercPoints = 501;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor("1001", gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercPoints = 1001;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        AddTextActor(yesStr[game.settings.language], g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercRounding = true;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });
        AddTextActor(noStr[game.settings.language], g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercRounding = false;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });

    }

    /**
     * Hrap screen. Row one is the card count (4 or 5). Row two is the player count (2 to 5).
     */
    void InitHrapVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 rSize2 = new Vector2(checkedRoundSizeBig);
        rSize2.x *= 1.5f;

        String[] ng = new String[]{"Карт","Карт","Cards"};
        // Only hrapCards == 4 selects the first position. Any other value shows at "5". Players
        // indexes unoRoundPositions directly, so it must be a valid index there.
        AddToCurVariants(ng[game.settings.language], new String[]{"Игроков","Гравцiв","Players"} [game.settings.language],
                new cVariantRound(game.settings.hrapAgreed.hrapCards==4?gm1000StartPos1:gm1000StartPos2,
                        checkedRoundSizeBig),
                unoRoundPositions[game.settings.hrapAgreed.players]);

        AddTextActor("4", gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.hrapAgreed.hrapCards = 4;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor("5", gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.hrapAgreed.hrapCards = 5;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        // The loop covers 2 to 5 players, so unoRoundPositions needs entries at least up to index
        // 5.
        for (int i = 2; i < 6; i++) {
            // Each listener needs its own final copy of the loop value to capture.
            final int n = i;
            AddTextActor(n+"", unoRoundPositions[n].pos.x, unoRoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.hrapAgreed.players = n;
                    curVariantRoundTwo.setPosition(unoRoundPositions[n].pos.x,
                            unoRoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Twenty-one screen. Row one is the hidden game (yes or no). Row two is the player count (2 to
     * 5).
     */
    void Init21Variant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 rSize2 = new Vector2(checkedRoundSizeBig);
        rSize2.x *= 1.5f;

        String[] ng = new String[]{"В темную","В темну","Hidden game"};
        AddToCurVariants(ng[game.settings.language], (new String[]{"Игроков","Гравцiв","Players"})[game.settings.language],
                new cVariantRound(game.settings.g21Agreed.hiddenGame ?gm1000StartPos1:gm1000StartPos2,
                checkedRoundSizeBig), unoRoundPositions[game.settings.g21Agreed.players]);

        AddTextActor(yesStr[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g21Agreed.hiddenGame = true;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor(noStr[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g21Agreed.hiddenGame = false;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        for (int i = 2; i < 6; i++) {
            final int n = i;
            AddTextActor(n+"", unoRoundPositions[n].pos.x, unoRoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.g21Agreed.players = n;
                    curVariantRoundTwo.setPosition(unoRoundPositions[n].pos.x,
                            unoRoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Uno screen. "Short game" is stored as a win target: 200 for yes, 500 for no.
     */
    void InitUnoVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        // Wider marker for the longer "No" label, 1.5 times the width. For example, a width of 100
        // becomes 150, and the height is unchanged.
        Vector2 ns = new Vector2(checkedRoundSizeBig);
        ns.x *= 1.5f;

        String[] ng = new String[]{"Короткая игра","Коротка гра","Short game"};
        // Only gameWinPoints == 200 counts as short. Any other value shows the wide marker on
        // "No".
        AddToCurVariants(ng[game.settings.language], (new String[]{"Игроков","Гравцiв","Players"})[game.settings.language],
                new cVariantRound(game.settings.unoAgreed.gameWinPoints==200?gm1000StartPos1:gm1000StartPos2,
                        game.settings.unoAgreed.gameWinPoints==200?checkedRoundSizeBig:ns), unoRoundPositions[game.settings.unoAgreed.players]);

        AddTextActor((new String[]{"Да","Так","Yes"})[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.unoAgreed.gameWinPoints = 200;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor((new String[]{"Нет","Нi","No"})[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.unoAgreed.gameWinPoints = 500;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        for (int i = 2; i < 6; i++) {
            final int n = i;
            AddTextActor(n+"", unoRoundPositions[n].pos.x, unoRoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.unoAgreed.players = n;
                    curVariantRoundTwo.setPosition(unoRoundPositions[n].pos.x,
                            unoRoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Odessa screen. Row one is the short game (yes or no). Row two is the player count, 2 to 4
     * only.
     */
    void InitOdessaVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 ns = new Vector2(checkedRoundSizeBig);
        ns.x *= 1.5f;

        String[] ng = new String[]{"Короткая игра","Коротка гра","Short game"};
        // Here players indexes g1000RoundPositions, not unoRoundPositions. A stored value above 4
        // from elsewhere would fall outside the choices offered below.
        AddToCurVariants(ng[game.settings.language], (new String[]{"Игроков","Гравцiв","Players"})[game.settings.language],
                new cVariantRound(game.settings.odessaAgreed.gameOdessaShort?gm1000StartPos1:gm1000StartPos2,
                        game.settings.odessaAgreed.gameOdessaShort?checkedRoundSizeBig:ns), g1000RoundPositions[game.settings.odessaAgreed.players]);

        AddTextActor((new String[]{"Да","Так","Yes"})[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.odessaAgreed.gameOdessaShort = true;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor((new String[]{"Нет","Нi","No"})[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.odessaAgreed.gameOdessaShort = false;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        // Upper bound 5 gives 2, 3 or 4 players.
        for (int i = 2; i < 5; i++) {
            final int n = i;
            AddTextActor(n+"", g1000RoundPositions[n].pos.x, g1000RoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.odessaAgreed.players = n;
                    curVariantRoundTwo.setPosition(g1000RoundPositions[n].pos.x,
                            g1000RoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Russian poker screen. It has a single difficulty row, so the second label and the second
     * round are null.
     */
    void InitRusPokerVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        String[] ng = new String[]{"Сложность","Складнiсть","Complexity"};

        // Any complexity above 0 marks "easy". Zero and negative values mark "normal". The marker
        // is sized from the list: 387 / 1.5 = 258 wide and 574 / 10 = 57.4 high.
        AddToCurVariants(ng[game.settings.language], null, new cVariantRound(
                game.settings.pockerComplexity>0?checkersRussianPos:checkersPoddavkiPos, new Vector2(listSize.x/1.5f, listSize.y/10f)), null);

        AddTextActor((new String[]{"просто","просто","easy"})[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                // Easy is stored as 1. That value is what the initial placement test, "> 0", reads
                // back.
                game.settings.pockerComplexity = 1;
            }
        });

        AddTextActor((new String[]{"нормально","нормально","normal"})[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.pockerComplexity = 0;
            }
        });

    }

    /**
     * Per-language labels, indexed by game.settings.language in the same order as the inline
     * arrays.
     */
    String[] yesStr = {"Да","Да","Yes"};
    String[] noStr = {"Нет", "Немае","No"};
    Vector2 listSize = new Vector2(387f, 574f);
    GdxGame game;
    Vector2 checkedRoundSizeBig, checkersRussianPos, checkersPoddavkiPos;
    /**
     * Shared by the Uno, Hrap and Twenty-one player rows. It is indexed by the player count
     * itself, not from zero.
     */
    final cVariantRound[]unoRoundPositions;
    Vector2 gm1000StartPos1, gm1000StartPos2;
    /**
     * Index 2 and index 4 are also reused as the yes and no spots for Terc rounding.
     */
    cVariantRound[] g1000RoundPositions;
    Group curVariantGroup;
    Image curVariantRoundOne, curVariantRoundTwo;

    /**
     * Callback handed to LoadBaseVariant. The default OnClick does nothing; callers override it to
     * react.
     */
    public static class cStartVariantListener {
        public void OnClick() {}
    }
}
