package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cGameAgreed;

/**
 * Builds the option screens for each game's agreed rules. Every screen shows a label, clickable
 * option texts and a ring image that marks the current choice. Clicks write straight into
 * game.settings.
 */
public class VariantAndAgreedsCreator {
    /**
     * Marker placement for one option group. The constructor copies both vectors, so later changes
     * to the shared position fields do not move an existing round.
     */
    static class cVariantRound {
        public Vector2 pos;
        public Vector2 size;

        cVariantRound(Vector2 position, Vector2 roundSize) {
            pos = new Vector2(position);
            size = new Vector2(roundSize);
        }
    }

    /**
     * Callback with an empty default OnClick. Callers subclass it and override only what they
     * need.
     */
    public static class cStartVariantListener {
        public void OnClick() {
        }
    }

    /**
     * Options screen for the spider suit count (1, 2 or 4). It reuses the three checkers slot
     * positions.
     */
    void InitSpiderVariant(cStartVariantListener listener) {

        // Detach the previous group from its parent before emptying it, so it is no longer drawn
        // or hit-tested. A first call with no group skips this.
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** МАСТИ ********************
        AddToCurVariants(new String[]{"Масти", "Мастi", "Suits"}[game.settings.language], null,
                new cVariantRound((game.settings.spiderSuits == 1 ? checkersRussianPos : (game.settings.spiderSuits == 2 ? checkersPoddavkiPos : checkersUgolkiPos)), checkedRoundSizeSmall), null);

        // The ring uses the first slot for 1 suit and the second for 2. Any other stored value,
        // not only 4, puts it on the third slot. Each handler moves the ring and stores the
        // matching count, so the two stay in step.
        AddTextActor("1", checkersRussianPos.x, checkersRussianPos.y, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.spiderSuits = 1;
            }
        });
        AddTextActor("2", checkersPoddavkiPos.x, checkersPoddavkiPos.y, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.spiderSuits = 2;
            }
        });
        AddTextActor("4", checkersUgolkiPos.x, checkersUgolkiPos.y, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                game.settings.spiderSuits = 4;
            }
        });
    }

    /**
     * Options screen for the preferans game length (5, 10, 20 or 30), laid out on the four talvotix
     * slots.
     */
    void InitPreferanseVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** ПУЛЯ ********************

        float ss = 0.8f;

        // Stored values 5, 10 and 20 pick their own slots. Any other value, including 30, marks
        // the fourth slot. The language index must be 0..2 or the array lookup throws.
        AddToCurVariants(new String[]{"Пуля", "Пуля", "Bullet"}[game.settings.language], null,
                new cVariantRound((game.settings.preferanseAgreed.endGamePulka == 5 ? talvotixLongPos :
                                (game.settings.preferanseAgreed.endGamePulka == 10 ? talvotixShortPos :
                                        (game.settings.preferanseAgreed.endGamePulka == 20 ? talvotixGreekPos : talvotixWildPos))),
                        checkedRoundSizeSmall), null);

        AddTextActor("5", talvotixLongPos.x, talvotixLongPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixLongPos.x, talvotixLongPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 5;
            }
        });
        AddTextActor("10", talvotixShortPos.x, talvotixShortPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixShortPos.x, talvotixShortPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 10;
            }
        });
        AddTextActor("20", talvotixGreekPos.x, talvotixGreekPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixGreekPos.x, talvotixGreekPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 20;
            }
        });
        AddTextActor("30", talvotixWildPos.x, talvotixWildPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixWildPos.x, talvotixWildPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 30;
            }
        });
    }

    /**
     * Options screen for the talvotix type. Slot order matches stored codes 0 to 3.
     */
    void InitTalvotixVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** ТИП ********************

        float ss = 0.8f;

        // Codes 0, 1 and 2 map to their own slots. Anything else falls through to the last slot,
        // whose handler stores 3.
        AddToCurVariants(new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound((game.settings.talvotixAgreed.talvotixType == 0 ? talvotixLongPos :
                                (game.settings.talvotixAgreed.talvotixType == 1 ? talvotixShortPos :
                                        (game.settings.talvotixAgreed.talvotixType == 2 ? talvotixGreekPos : talvotixWildPos))),
                        checkersRoundSize), null);

        AddTextActor("" + new String[]{"Длинные", "Длиннi", "Long"}[game.settings.language], talvotixLongPos.x, talvotixLongPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixLongPos.x, talvotixLongPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 0;
            }
        });
        AddTextActor("" + new String[]{"Короткие", "Короткi", "Short"}[game.settings.language], talvotixShortPos.x, talvotixShortPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixShortPos.x, talvotixShortPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 1;
            }
        });
        AddTextActor("" + new String[]{"Греческие", "Грецькі", "Greek"}[game.settings.language], talvotixGreekPos.x, talvotixGreekPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixGreekPos.x, talvotixGreekPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 2;
            }
        });
        AddTextActor("" + new String[]{"Бешеные", "Скажені", "Wild"}[game.settings.language], talvotixWildPos.x, talvotixWildPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixWildPos.x, talvotixWildPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 3;
            }
        });
    }

    /**
     * Options screen for the checkers type. Slot order matches codes 0 to 2.
     */
    void InitCheckersVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** ТИП ИГРЫ ********************

        float ss = 1.0f;

        // Codes outside 0 and 1 all mark the third slot, whose handler stores 2.
        AddToCurVariants(new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound((game.settings.checkersAgreed.checkersType == 0 ? checkersRussianPos :
                                (game.settings.checkersAgreed.checkersType == 1 ? checkersPoddavkiPos :
                                        checkersUgolkiPos)),
                        checkersRoundSize), null);

        AddTextActor("" + new String[]{"Русские", "Росiйськi", "Russian"}[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.checkersAgreed.checkersType = 0;
            }
        });
        AddTextActor("" + new String[]{"Поддавки", "Пiддавки", "Give away"}[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.checkersAgreed.checkersType = 1;
            }
        });
        AddTextActor("" + new String[]{"Уголки", "Куточки", "Angles"}[game.settings.language], checkersUgolkiPos.x, checkersUgolkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                game.settings.checkersAgreed.checkersType = 2;
            }
        });
    }

    /**
     * Options screen for the dots board size.
     */
    void InitDotsVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** РАЗМЕР ********************

        float ss = 1.0f;

        // Only dotsSizeX is checked: 15 and 25 pick their own slots, and any other width marks the
        // third slot, whose handler sets 35.
        AddToCurVariants(new String[]{"Размер", "Розмір", "Size"}[game.settings.language], null,
                new cVariantRound((game.settings.dotsAgreed.dotsSizeX == 15 ? checkersRussianPos :
                                (game.settings.dotsAgreed.dotsSizeX == 25 ? checkersPoddavkiPos :
                                        checkersUgolkiPos)),
                        checkersRoundSize), null);

        AddTextActor("15x15", checkersRussianPos.x, checkersRussianPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                // Width and height are always set together, so every board chosen here is square.
                game.settings.dotsAgreed.dotsSizeX = 15;
                game.settings.dotsAgreed.dotsSizeY = 15;
            }
        });
        AddTextActor("25x25", checkersPoddavkiPos.x, checkersPoddavkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.dotsAgreed.dotsSizeX = 25;
                game.settings.dotsAgreed.dotsSizeY = 25;
            }
        });
        AddTextActor("35\u044535", checkersUgolkiPos.x, checkersUgolkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                game.settings.dotsAgreed.dotsSizeX = 35;
                game.settings.dotsAgreed.dotsSizeY = 35;
            }
        });
    }

    /**
     * Options screen for domino, with two independent groups. Points use the first ring and the
     * player count uses the second.
     */
    void InitDominoVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        // s1 scales the points labels and the "2x2" label; s2 scales the single-digit player
        // labels.
        float s1 = 0.8f;

        //**************** ОЧКИ ********************

        AddToCurVariants("" + new String[]{"Очки", "Очки", "Points"}[game.settings.language], (new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language]),
                new cVariantRound((game.settings.dominoAgreed.dominoPoints == 100 ? posDeberc301 :
                                (game.settings.dominoAgreed.dominoPoints == 200 ? posDeberc501 :
                                        posDeberc1001)),
                        checkedRoundSizeBig),
                debercRoundPositions[game.settings.dominoAgreed.players]);

        // 100 and 200 pick their own slots, and any other points value marks the third slot, whose
        // handler sets 300. Clicking the option already chosen changes nothing.
        AddTextActor("100", posDeberc301.x, posDeberc301.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints != 100) {
                    game.settings.dominoAgreed.dominoPoints = 100;
                    curVariantRoundOne.setPosition(posDeberc301.x, posDeberc301.y, Align.center);
                }
            }
        });
        AddTextActor("200", posDeberc501.x, posDeberc501.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints != 200) {
                    game.settings.dominoAgreed.dominoPoints = 200;
                    curVariantRoundOne.setPosition(posDeberc501.x, posDeberc501.y, Align.center);
                }
            }
        });
        AddTextActor("300", posDeberc1001.x, posDeberc1001.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints != 300) {
                    game.settings.dominoAgreed.dominoPoints = 300;
                    curVariantRoundOne.setPosition(posDeberc1001.x, posDeberc1001.y, Align.center);
                }
            }
        });

        float s2 = 0.9f;

        // Player counts 2 to 4 map to debercRoundPositions entries with the same index. The array
        // needs at least six entries, and indices 0 and 1 are not read here. The stored players
        // value must stay within 2..5, because the initial ring placement indexes the array with
        // it.
        for (int i = 2; i < 5; i++) {
            // The anonymous listener needs its own effectively final copy of the loop counter.
            // Each button therefore keeps its own count, instead of every button seeing the last
            // value.
            final int players = i;
            AddTextActor("" + i, debercRoundPositions[i].pos.x, debercRoundPositions[i].pos.y, s2, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.dominoAgreed.players = players;
                    curVariantRoundTwo.setPosition(debercRoundPositions[players].pos.x, debercRoundPositions[players].pos.y, Align.center);
                }
            });
        }
        // Code 5 stands for the "2x2" option and uses entry 5 for its ring.
        AddTextActor("2x2", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.dominoAgreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
            }
        });
    }

    /**
     * All input forwarding is guarded by currendAgreedGameCode. A value of -1 means no agreed
     * screen is active, and anything else must be a valid index into agreed.
     */
    void OnDragUp() {
        if (currendAgreedGameCode >= 0) agreed[currendAgreedGameCode].OnDragUp();
    }

    /**
     * Returns true when an agreed screen is active and took the drag, and false so the caller can
     * handle it otherwise.
     */
    boolean OnDrag(float velocity) {
        if (currendAgreedGameCode >= 0) {
            agreed[currendAgreedGameCode].OnDrag(velocity);
            return true;
        } else return false;
    }

    /**
     * Returns true whenever an agreed screen is active, whatever CheckClickAgreed did with the
     * position.
     */
    boolean CheckClick(Vector2 pos) {
        if (currendAgreedGameCode >= 0) {
            CheckClickAgreed(pos);
            return true;
        } else return false;
    }

    GdxGame game;

    /**
     * -1 means no agreed screen is shown.
     */
    int currendAgreedGameCode = -1;

    boolean initOK = false;

    /**
     * Draws nothing until initOK is set, even if a game code has already been chosen.
     */
    public void Render(float delta) {
        if (!initOK) return;
        if (currendAgreedGameCode >= 0) agreed[currendAgreedGameCode].Render(delta);
    }

    Group curVariantGroup;
    Image curVariantRoundOne, curVariantRoundTwo;
    Vector2 talvotixLongPos, talvotixShortPos, talvotixGreekPos, talvotixWildPos, checkersRoundSize, checkedRoundSizeBig, checkedRoundSizeSmall;

    Vector2 checkersRussianPos, checkersPoddavkiPos, checkersUgolkiPos;
    final cVariantRound debercRoundPositions[];
    final Vector2 posDeberc301, posDeberc501, posDeberc1001;
    cGameAgreed agreed[];
}
