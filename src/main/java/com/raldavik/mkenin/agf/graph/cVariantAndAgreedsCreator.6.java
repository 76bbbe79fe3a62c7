package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

/**
 * Builds the variant selection controls for each game type and wires their click handlers
 * to the saved settings.
 */
public class cVariantAndAgreedsCreator {
    Group curVariantGroup;
    Image curVariantRoundOne;
    Image curVariantRoundTwo;
    cStartVariantListener startListener;
    Vector2 listSize = new Vector2(387.0F, 574.0F);
    cBaseScreen screen;
    GdxGame game;
    Vector2 checkedRoundSizeBig;
    Vector2 checkedRoundSizeSmall;
    Vector2 checkersRussianPos;
    Vector2 checkersPoddavkiPos;
    Vector2 checkersUgolkiPos;
    Vector2 talvotixLongPos;
    Vector2 talvotixShortPos;
    Vector2 talvotixGreekPos;
    Vector2 talvotixWildPos;
    Vector2 checkersRoundSize;
    final cVariantRound[] unoRoundPositions;
    Vector2 gm1000StartPos1;
    Vector2 gm1000StartPos2;
    cVariantRound[] g1000RoundPositions;

    public static class cStartVariantListener {
        public void OnClick() {

        }
    }

    void InitUnoVariant(cStartVariantListener startListener) {
        // Detach and empty the previous group before building a new one, so the old option labels
        // and their click handlers cannot keep writing to settings. The group is null only before
        // the first variant has been built.
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        // Copy the shared size so that widening it does not change checkedRoundSizeBig for every
        // later marker. For example, a big size of 100x40 gives r1pos 150x40, which is wide enough
        // for the "No" label.
        Vector2 r1pos = new Vector2(checkedRoundSizeBig);
        r1pos.x *= 1.5f;

        // Any gameWinPoints other than 200 puts the first marker on "No". The players count is
        // used directly as an array index, so a value outside unoRoundPositions throws
        // ArrayIndexOutOfBoundsException.
        AddToCurVariants(
                new String[]{"Короткая игра", "Коротка гра", "Short game"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(
                        game.settings.unoAgreed.gameWinPoints == 200 ? gm1000StartPos1 : gm1000StartPos2,
                        game.settings.unoAgreed.gameWinPoints == 200 ? checkedRoundSizeBig : r1pos),
                unoRoundPositions[game.settings.unoAgreed.players]
        );

        // Every label array is indexed by settings.language, so language must be 0, 1 or 2.
        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language],
                gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // "Yes" stores 200 and "No" stores 500, matching the == 200 test used to place the
                // marker when the group is built.
                game.settings.unoAgreed.gameWinPoints = 200;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language],
                gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.unoAgreed.gameWinPoints = 500;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        // Player counts run from 2 to 5 inclusive, so unoRoundPositions must hold at least 6
        // entries. Indices 0 and 1 are never read here.
        for (int i = 2; i < 6; i++) {
            // The loop variable is copied into a final local so that each anonymous listener
            // captures its own count.
            final int count = i;
            AddTextActor("" + i, unoRoundPositions[i].pos.x, unoRoundPositions[i].pos.y, 0.9f,
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.unoAgreed.players = count;
                            curVariantRoundTwo.setPosition(unoRoundPositions[count].pos.x, unoRoundPositions[count].pos.y, Align.center);
                        }
                    });
        }
    }


    void InitOdessaVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        Vector2 r1pos = new Vector2(checkedRoundSizeBig);
        r1pos.x *= 1.5f;

        // The short-game flag selects both the marker position and its size. Only the "No" marker
        // uses the widened r1pos.
        this.AddToCurVariants(
                new String[]{"Короткая игра", "Коротка гра", "Short game"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(
                        game.settings.odessaAgreed.gameOdessaShort ? gm1000StartPos1 : gm1000StartPos2,
                        game.settings.odessaAgreed.gameOdessaShort ? checkedRoundSizeBig : r1pos),
                g1000RoundPositions[game.settings.odessaAgreed.players]
        );

        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language],
                gm1000StartPos1.x, gm1000StartPos1.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.odessaAgreed.gameOdessaShort = true;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });

        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language],
                gm1000StartPos2.x, gm1000StartPos2.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.odessaAgreed.gameOdessaShort = false;
                        curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
                    }
                });

        // Odessa offers 2 to 4 players, so g1000RoundPositions must hold at least 5 entries.
        for (int i = 2; i < 5; i++) {
            final int count = i;
            AddTextActor("" + i, g1000RoundPositions[i].pos.x, g1000RoundPositions[i].pos.y, 0.9f,
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.odessaAgreed.players = count;
                            curVariantRoundTwo.setPosition(g1000RoundPositions[count].pos.x, g1000RoundPositions[count].pos.y, Align.center);
                        }
                    });
        }
    }


    void InitCheckersVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        // Both the second label and the second marker are null because checkers has only one
        // option row. Any checkersType other than 0 or 1 shows the marker on the third option.
        this.AddToCurVariants(
                new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound(

                        game.settings.checkersAgreed.checkersType == 0 ? checkersRussianPos :
                                (game.settings.checkersAgreed.checkersType == 1 ? checkersPoddavkiPos : checkersUgolkiPos),
                        checkersRoundSize),
                null);

        AddTextActor(new String[]{"Русские", "Росiйськi", "Russian"}[game.settings.language],
                checkersRussianPos.x, checkersRussianPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                        game.settings.checkersAgreed.checkersType = 0;
                    }
                });

        AddTextActor(new String[]{"Поддавки", "Пiддавки", "Give away"}[game.settings.language],
                checkersPoddavkiPos.x, checkersPoddavkiPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                        game.settings.checkersAgreed.checkersType = 1;
                    }
                });

        AddTextActor(new String[]{"Уголки", "Куточки", "Angles"}[game.settings.language],
                checkersUgolkiPos.x, checkersUgolkiPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                        game.settings.checkersAgreed.checkersType = 2;
                    }
                });
    }

    void InitSpiderVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        // The checkers option positions are reused here for 1, 2 and 4 suits. Any spiderSuits
        // value other than 1 or 2 shows the marker on "4".
        this.AddToCurVariants(
                new String[]{"Масти", "Мастi", "Suits"}[game.settings.language], null,
                new cVariantRound(

                        game.settings.spiderSuits == 1 ? checkersRussianPos :
                                game.settings.spiderSuits == 2 ? checkersPoddavkiPos : checkersUgolkiPos,
                        checkedRoundSizeSmall),
                null);

        AddTextActor("1",
                checkersRussianPos.x, checkersRussianPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                        game.settings.spiderSuits = 1;
                    }
                });

        AddTextActor("2",
                checkersPoddavkiPos.x, checkersPoddavkiPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                        game.settings.spiderSuits = 2;
                    }
                });

        AddTextActor("4",
                checkersUgolkiPos.x, checkersUgolkiPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                        game.settings.spiderSuits = 4;
                    }
                });
    }

    void InitPreferanseVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        // The talvotix positions are reused for the four pulka limits. Any endGamePulka value other
        // than 5, 10 or 20 shows the marker on "30".
        this.AddToCurVariants(
                new String[]{"Пуля", "Пуля", "Bullet"}[game.settings.language], null,
                new cVariantRound(

                        game.settings.preferanseAgreed.endGamePulka == 5 ? talvotixLongPos :
                                game.settings.preferanseAgreed.endGamePulka == 10 ? talvotixShortPos :
                                        game.settings.preferanseAgreed.endGamePulka == 20 ? talvotixGreekPos : talvotixWildPos,
                        checkedRoundSizeSmall),
                null);

        AddTextActor("5",
                talvotixLongPos.x, talvotixLongPos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(talvotixLongPos.x, talvotixLongPos.y, Align.center);
                        game.settings.preferanseAgreed.endGamePulka = 5;
                    }
                });

        AddTextActor("10",
                talvotixShortPos.x, talvotixShortPos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(talvotixShortPos.x, talvotixShortPos.y, Align.center);
                        game.settings.preferanseAgreed.endGamePulka = 10;
                    }
                });

        AddTextActor("20",
                talvotixGreekPos.x, talvotixGreekPos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(talvotixGreekPos.x, talvotixGreekPos.y, Align.center);
                        game.settings.preferanseAgreed.endGamePulka = 20;
                    }
                });

        AddTextActor("30",
                talvotixWildPos.x, talvotixWildPos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(talvotixWildPos.x, talvotixWildPos.y, Align.center);
                        game.settings.preferanseAgreed.endGamePulka = 30;
                    }
                });
    }

    void InitRusPokerVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        // Any positive pockerComplexity counts as "easy". The marker is sized from the list area:
        // 387 / 1.5 = 258 wide and 574 / 10 = 57.4 high.
        this.AddToCurVariants(
                new String[]{"Сложность", "Складнiсть", "Complexity"}[game.settings.language], null,
                new cVariantRound(

                        game.settings.pockerComplexity > 0 ? checkersRussianPos : checkersPoddavkiPos,
                        new Vector2(listSize.x / 1.5f, listSize.y / 10.0f)),
                null);

        AddTextActor(new String[]{"просто", "просто", "easy"}[game.settings.language],
                checkersRussianPos.x, checkersRussianPos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                        // The "easy" option stores 1, so the value read back satisfies the > 0
                        // test used when the group is built.
                        game.settings.pockerComplexity = 1;
                    }
                });

        AddTextActor(new String[]{"нормально", "нормально", "normal"}[game.settings.language],
                checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                        game.settings.pockerComplexity = 0;
                    }
                });
    }

    /**
     * The variant must be built first because building replaces curVariantGroup. setVisible then
     * relies on the build step having left the group non-null.
     */
    public void SetCheckVariantCheckers(cStartVariantListener startListener) {
        InitCheckersVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    public void SetCheckVariantSpider(cStartVariantListener startListener) {
        InitSpiderVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    public void SetCheckVariantPreferanse(cStartVariantListener startListener) {
        InitPreferanseVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    public void SetCheckVariantOdessa(cStartVariantListener startListener) {
        InitOdessaVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    public void SetCheckVariantRusPoker(cStartVariantListener startListener) {
        InitRusPokerVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    public void SetCheckVariantTalvotix(cStartVariantListener startListener) {
        InitTalvotixVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    /**
     * This class holds the centre position and size of one selection marker.
     */
    static class cVariantRound {
        public Vector2 pos;
        public Vector2 size;

        /**
         * Both vectors are copied, so later changes to the shared Vector2 fields or to r1pos do
         * not move or resize a marker that has already been built.
         */
        cVariantRound(Vector2 pos, Vector2 size) {
            this.pos = new Vector2(pos);
            this.size = new Vector2(size);
        }
    }
}
