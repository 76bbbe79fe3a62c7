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
 * Builds the "agreed" options panel for one game: a points row and a players row. Each Init method
 * rebuilds the panel, and each click writes the setting straight away.
 */
public class cVariantAndAgreedsCreator  {

    Group curVariantGroup;
    Image curVariantRoundOne;
    Image curVariantRoundTwo;
    cStartVariantListener startListener;


    /**
     * Indexed by game.settings.language, so the language must be 0, 1 or 2, the same as the other
     * three-entry label arrays here.
     */
    String [] yesStr = new String[] {"Да", "Так", "Yes"};
    String [] noStr = new String[] {"Нет", "Немає", "No"};

    cBaseScreen screen;

    GdxGame game;

    /**
     * Does nothing by default; callers override OnClick. The SetCheckVariant methods store the
     * listener in startListener.
     */
    public static class cStartVariantListener {
        public void OnClick(){}
    }

    /**
     * Copies both vectors, so later changes to the caller's pos or size do not move this round.
     */
    static class cVariantRound {
        cVariantRound(Vector2 pos, Vector2 size) {
            this.pos = new Vector2(pos);
            this.size = new Vector2(size);
        }

        public Vector2 pos;
        public Vector2 size;
    }

    Vector2 checkedRoundSizeBig;
    /**
     * Indexed directly by player count (2 to 5 for Rams), so it needs at least six entries.
     */
    final cVariantRound[] debercRoundPositions;
    final Vector2 posNine1;
    final Vector2 posNine25;
    final Vector2 posNine50;
    /**
     * Indices 2, 3 and 4 are used as player slots.
     */
    cVariantRound[] g1000RoundPositions;


    /**
     * The old group is detached and emptied first. Otherwise a second call would leave the
     * previous panel and its listeners on the stage.
     */
    void InitNineVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // Used as an index into g1000RoundPositions. After the remap below, 3 becomes slot 2 and 4
        // stays slot 4, matching the "3" and "4" buttons; slot 3 is unused here.
        int players = game.settings.nineAgreed.players;
        // three players share the round position of index 2
        if(players == 3) players = 2;

        // The first round marks the points: 1 uses posNine1, 25 uses posNine25, and any other
        // value falls through to posNine50.
        AddToCurVariants((new String[] {"Очки", "Очки", "Points"})[game.settings.language], (new String[] {"Игроков", "Гравцiв", "Players"})[game.settings.language],
                new cVariantRound(game.settings.nineAgreed.gameNinePoints == 1 ? posNine1 : game.settings.nineAgreed.gameNinePoints == 25 ? posNine25 : posNine50, checkedRoundSizeBig), g1000RoundPositions[players]);
        // Clicks only store the value and move the existing marker. The panel is not rebuilt.
        AddTextActor("1", posNine1.x, posNine1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.nineAgreed.gameNinePoints = 1;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });
        AddTextActor("25", posNine25.x, posNine25.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.nineAgreed.gameNinePoints = 25;
                curVariantRoundOne.setPosition(posNine25.x, posNine25.y, Align.center);
            }
        });
        AddTextActor("50", posNine50.x, posNine50.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.nineAgreed.gameNinePoints = 50;
                curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
            }
        });


        // Player clicks write through screen.gdxGame.settings, while the marker position above is
        // read from game.settings. The marker matches the stored value on the next rebuild only if
        // both refer to the same settings.
        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.nineAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });
        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.nineAgreed.players = 4;

                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });

    }

    /**
     * Init must run first, because it replaces curVariantGroup before it is shown.
     */
    public void SetCheckVariantMushka(cStartVariantListener listener) {
        InitMushkaVariant(listener);
        this.startListener = listener;
        curVariantGroup.setVisible(true);
    }

    void InitMushkaVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // Shifts the count to a slot: 3 goes to 2, 4 to 3, 5 to 4, matching the three player
        // buttons below. A count below 1 or above 5 would index outside those slots.
        int players = game.settings.mushkaAgreed.players - 1;

        // The posNine slots are reused as plain left, middle and right positions: 15 goes left, 25
        // in the middle, and anything else (35) on the right.
        AddToCurVariants((new String[] {"Очки", "Очки", "Points"})[game.settings.language], (new String[] {"Игроков", "Гравцiв", "Players"})[game.settings.language],
                new cVariantRound(game.settings.mushkaAgreed.points == 15 ? posNine1 : game.settings.mushkaAgreed.points == 25 ? posNine25 : posNine50, checkedRoundSizeBig), g1000RoundPositions[players]);
        AddTextActor("15", posNine1.x, posNine1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.points = 15;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });
        AddTextActor("25", posNine25.x, posNine25.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.points = 25;
                curVariantRoundOne.setPosition(posNine25.x, posNine25.y, Align.center);
            }
        });
        AddTextActor("35", posNine50.x, posNine50.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.points = 35;
                curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
            }
        });
        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.mushkaAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });
        AddTextActor("4", g1000RoundPositions[3].pos.x, g1000RoundPositions[3].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.mushkaAgreed.players = 4;
                curVariantRoundTwo.setPosition(g1000RoundPositions[3].pos.x, g1000RoundPositions[3].pos.y, Align.center);
            }
        });
        AddTextActor("5", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.mushkaAgreed.players = 5;

                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });

    }

    public void SetCheckVariantRams(cStartVariantListener listener) {
        InitRamsVariant(listener);
        this.startListener = listener;
        curVariantGroup.setVisible(true);
    }

    void InitRamsVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        // Only the left and right slots are used: yes goes on posNine1, no on posNine50. The
        // player count indexes debercRoundPositions without any shift.
        AddToCurVariants((new String[] {"Короткая игра", "Коротка гра", "Short game"})[game.settings.language], (new String[] {"Игроков", "Гравцiв", "Players"})[game.settings.language],
                new cVariantRound(game.settings.ramsAgreed.shortGame ? posNine1 : posNine50, checkedRoundSizeBig), debercRoundPositions[game.settings.ramsAgreed.players]);
        AddTextActor(yesStr[game.settings.language], posNine1.x, posNine1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.shortGame = true;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });
        AddTextActor(noStr[game.settings.language], posNine50.x, posNine50.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.shortGame = false;
                curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
            }
        });
        AddTextActor("2", debercRoundPositions[2].pos.x, debercRoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.ramsAgreed.players = 2;
                curVariantRoundTwo.setPosition(debercRoundPositions[2].pos.x, debercRoundPositions[2].pos.y, Align.center);
            }
        });
        AddTextActor("3", debercRoundPositions[3].pos.x, debercRoundPositions[3].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.ramsAgreed.players = 3;
                curVariantRoundTwo.setPosition(debercRoundPositions[3].pos.x, debercRoundPositions[3].pos.y, Align.center);
            }
        });
        AddTextActor("4", debercRoundPositions[4].pos.x, debercRoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.ramsAgreed.players = 4;
                curVariantRoundTwo.setPosition(debercRoundPositions[4].pos.x, debercRoundPositions[4].pos.y, Align.center);
            }
        });
        AddTextActor("5", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.ramsAgreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
            }
        });

    }

    public void SetCheckVariantHearts(cStartVariantListener listener) {
        InitHeartsVariant(listener);
        this.startListener = listener;
        curVariantGroup.setVisible(true);
    }

    void InitHeartsVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        // Same mapping as Nine: 3 players use slot 2 and 4 players use slot 4.
        int players = game.settings.heartsAgreed.players;

        // 50 goes left, 100 in the middle, and any other value (150) on the right.
        AddToCurVariants((new String[] {"Очки", "Очки", "Points"})[game.settings.language], (new String[] {"Игроков", "Гравцiв", "Players"})[game.settings.language],
                new cVariantRound(game.settings.heartsAgreed.heartsPoints == 50 ? posNine1 : game.settings.heartsAgreed.heartsPoints == 100 ? posNine25 : posNine50, checkedRoundSizeBig),
                g1000RoundPositions[players == 3 ? 2 : players]);
        AddTextActor("50", posNine1.x, posNine1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.heartsAgreed.heartsPoints = 50;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });
        AddTextActor("100", posNine25.x, posNine25.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.heartsAgreed.heartsPoints = 100;
                curVariantRoundOne.setPosition(posNine25.x, posNine25.y, Align.center);

            }
        });
        AddTextActor("150", posNine50.x, posNine50.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.heartsAgreed.heartsPoints = 150;
                curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
            }
        });
        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.heartsAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });
        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.heartsAgreed.players = 4;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });
    }

    /**
     * Same order as the other SetCheckVariant methods: build, store the listener, then show.
     */
    public void SetCheckVariantKing(cStartVariantListener listener) {
        InitKingVariant(listener);
        this.startListener = listener;
        curVariantGroup.setVisible(true);
    }

}
