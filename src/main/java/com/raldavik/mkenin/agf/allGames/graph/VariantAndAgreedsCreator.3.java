package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class VariantAndAgreedsCreator
{
    /**
     * This is a callback with an empty default OnClick, and callers override it. Every Init method
     * passes it on to LoadBaseVariant as the cancel action.
     */
    public static class cStartVariantListener
    {
        public void OnClick()
        {
        }
    }

    /**
     * This holds the position and size of a selection marker. The click handlers treat pos as the
     * marker's centre.
     */
    static class cVariantRound
    {
        public Vector2 pos;
        public Vector2 size;

        /**
         * Both vectors are copied, so later changes to the caller's vectors do not move or resize
         * a marker already described.
         */
        cVariantRound(Vector2 pos, Vector2 size)
        {
            this.pos = new Vector2(pos);
            this.size = new Vector2(size);
        }
    }

    GdxGame game;

    Group curVariantGroup;

    /**
     * curVariantRoundOne marks the chosen option in the first row and curVariantRoundTwo marks the
     * chosen player count. Every handler moves exactly one of them.
     */
    Image curVariantRoundOne;
    Image curVariantRoundTwo;

    /**
     * This is the shared marker size. Screens that need a wider marker copy it before scaling so
     * this value is never changed.
     */
    Vector2 checkedRoundSizeBig;

    /**
     * This is indexed by Omaha player count, 2 to 6. Entries 0 and 1 are never read here.
     */
    final cVariantRound[] foolRoundPositions;
    final Vector2 pos36;
    final Vector2 pos52;

    /**
     * This is indexed by player count 2 to 4, plus 5 for the 2x2 mode. Deberc and Minelor both
     * read it.
     */
    final cVariantRound[] debercRoundPositions;
    final Vector2 posDeberc301;
    final Vector2 posDeberc501;
    final Vector2 posDeberc1001;
    // Для девятки
    final Vector2 posNine1;
    final Vector2 posNine25;
    final Vector2 posNine50;


// Для 1000-ы
    Vector2 gm1000StartPos1;
    Vector2 gm1000StartPos2;
    /**
     * This is indexed by player count 2 to 4 for Parchis and 1000. Nine reads only slots 2 and 4.
     */
    cVariantRound[] g1000RoundPositions;

    void InitParchisVariant(cStartVariantListener CancelListener)
    {
        // The previous screen's group is detached from its parent and then emptied, so opening
        // another variant never stacks old labels and listeners over the new ones.
        if (curVariantGroup != null)
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        // This must run after the old group is dropped and before any AddTextActor call, because
        // the labels below are added on top of what it builds.
        LoadBaseVariant(CancelListener);
        new Vector2(checkedRoundSizeBig).x *= 1.5f;
        // settings.language selects column 0, 1 or 2 of each label array (Russian, Ukrainian,
        // English). Any other value throws ArrayIndexOutOfBoundsException.
        AddToCurVariants(new String[]{"Костей", "Костей", "Dices"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound((game.settings.parchisAgreed.numKosti == 1) ? gm1000StartPos1 : gm1000StartPos2,
                        checkedRoundSizeBig),
                g1000RoundPositions[game.settings.parchisAgreed.players]);
        AddTextActor(new String[]{"1", "1", "1"}[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        // Each click writes straight into game.settings and recentres
                        // curVariantRoundOne on the clicked label. The two never disagree while
                        // the screen is open.
                        game.settings.parchisAgreed.numKosti = 1;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });
        AddTextActor(new String[]{"2", "2", "2"}[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.parchisAgreed.numKosti = 2;
                        curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
                    }
                });
        // The loop covers player counts 2 to 4 inclusive. index is copied into a final local so
        // each listener keeps its own count rather than the loop variable.
        for (int i = 2; i < 5; i++)
        {
            final int index = i;
            AddTextActor("" + i, g1000RoundPositions[i].pos.x, g1000RoundPositions[i].pos.y, 0.9f,
                    new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            game.settings.parchisAgreed.players = index;
                            curVariantRoundTwo.setPosition(g1000RoundPositions[index].pos.x,
                                    g1000RoundPositions[index].pos.y, Align.center);
                        }
                    });
        }
    }

    ///// ОМАХА
    void InitOmahaVariant(cStartVariantListener CancelListener)
    {
        if (curVariantGroup != null)
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(CancelListener);
        AddToCurVariants(new String[]{"Лимит", "Лимит", "Limit"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound((game.settings.omahaAgreed.limit) ? pos36 : pos52,
                        checkedRoundSizeBig),
                foolRoundPositions[game.settings.omahaAgreed.players]);
        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language], pos36.x, pos36.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        // The value is written only when it changes, so a repeated click on the
                        // selected option does nothing.
                        if (!game.settings.omahaAgreed.limit)
                        {
                            game.settings.omahaAgreed.limit = true;
                            curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                        }
                    }
                });
        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language], pos52.x, pos52.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        if (game.settings.omahaAgreed.limit)
                        {
                            game.settings.omahaAgreed.limit = false;
                            curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                        }
                    }
                });
        for (int i = 2; i < 7; i++)
        {
            final int index = i;
            AddTextActor("" + i, foolRoundPositions[i].pos.x, foolRoundPositions[i].pos.y, 0.9f,
                    new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            game.settings.omahaAgreed.players = index;
                            curVariantRoundTwo.setPosition(foolRoundPositions[index].pos.x,
                                    foolRoundPositions[index].pos.y, Align.center);
                        }
                    });
        }
    }

    ///// 1000
    void Init1000Variant(cStartVariantListener CancelListener)
    {
        if (curVariantGroup != null)
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(CancelListener);
        // This copies the vector, so widening it leaves the shared checkedRoundSizeBig unchanged
        // for the other screens. For example, a width of 40 becomes 60 and the height stays as it
        // was.
        Vector2 checkedRoundSizeBig5 = new Vector2(checkedRoundSizeBig);
        checkedRoundSizeBig5.x *= 1.5f;

        AddToCurVariants(new String[]{"Торг по 5", "Торг по 5", "Bet step 5"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound((game.settings.g1000Agreed.g1000FreeBet) ?
                        gm1000StartPos2 : gm1000StartPos1,
                        (game.settings.g1000Agreed.g1000FreeBet) ?
                                checkedRoundSizeBig5 : checkedRoundSizeBig),
                g1000RoundPositions[game.settings.g1000Agreed.players]);
        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        // The first label clears g1000FreeBet and the second sets it. This matches
                        // the start position chosen above, where false maps to gm1000StartPos1.
                        game.settings.g1000Agreed.g1000FreeBet = false;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });
        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.g1000Agreed.g1000FreeBet = true;
                        curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
                    }
                });
        for (int i = 2; i < 5; i++)
        {
            final int index = i;
            AddTextActor("" + i, g1000RoundPositions[i].pos.x, g1000RoundPositions[i].pos.y, 0.9f,
                    new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            game.settings.g1000Agreed.players = index;
                            curVariantRoundTwo.setPosition(g1000RoundPositions[index].pos.x,
                                    g1000RoundPositions[index].pos.y, Align.center);
                        }
                    });
        }
    }

    ///// DEBERC
    void InitDebercVariant(cStartVariantListener CancelListener)
    {
        if (curVariantGroup != null)
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(CancelListener);
        AddToCurVariants(new String[]{"Очки", "Очки", "Points"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound((game.settings.debercAgreed.gameDebercWinPts == 301) ?
                        posDeberc301 : ((game.settings.debercAgreed.gameDebercWinPts == 501) ?
                        posDeberc501 : posDeberc1001), checkedRoundSizeBig),
                debercRoundPositions[game.settings.debercAgreed.players]);
        AddTextActor("301", posDeberc301.x, posDeberc301.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        // A click on the already chosen score is ignored. Otherwise the new score
                        // is stored at once and the first marker moves to the label's centre.
                        if (game.settings.debercAgreed.gameDebercWinPts != 301)
                        {
                            game.settings.debercAgreed.gameDebercWinPts = 301;
                            curVariantRoundOne.setPosition(posDeberc301.x, posDeberc301.y, Align.center);
                        }
                    }
                });
        AddTextActor("501", posDeberc501.x, posDeberc501.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        if (game.settings.debercAgreed.gameDebercWinPts != 501)
                        {
                            game.settings.debercAgreed.gameDebercWinPts = 501;
                            curVariantRoundOne.setPosition(posDeberc501.x, posDeberc501.y, Align.center);
                        }
                    }
                });
        AddTextActor("1001", posDeberc1001.x, posDeberc1001.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        if (game.settings.debercAgreed.gameDebercWinPts != 1001)
                        {
                            game.settings.debercAgreed.gameDebercWinPts = 1001;
                            curVariantRoundOne.setPosition(posDeberc1001.x, posDeberc1001.y, Align.center);
                        }
                    }
                });
        // The loop covers counts 2 to 4, and the 2x2 option is added separately below with value
        // 5.
        for (int i = 2; i < 5; i++)
        {
            final int index = i;
            AddTextActor("" + i, debercRoundPositions[i].pos.x, debercRoundPositions[i].pos.y, 0.9f,
                    new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            game.settings.debercAgreed.players = index;
                            curVariantRoundTwo.setPosition(debercRoundPositions[index].pos.x,
                                    debercRoundPositions[index].pos.y, Align.center);
                        }
                    });
        }
        // The value 5 stands for the 2x2 mode, not a player count. It is stored in players and
        // later used as an index, so debercRoundPositions needs at least six entries.
        AddTextActor("2x2", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.debercAgreed.players = 5;
                        curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x,
                                debercRoundPositions[5].pos.y, Align.center);
                    }
                });
    }

    ///// MINELOR
    void InitMinelorVariant(cStartVariantListener CancelListener)
    {
        if (curVariantGroup != null)
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(CancelListener);
        Vector2 checkedRoundSizeBig5 = new Vector2(checkedRoundSizeBig);
        checkedRoundSizeBig5.x *= 1.5f;

        AddToCurVariants(new String[]{"В темную", "В темну", "Hidden game"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound((game.settings.minelorAgreed.minelorHiddenCards) ?
                        gm1000StartPos1 : gm1000StartPos2,
                        (game.settings.minelorAgreed.minelorHiddenCards) ?
                                checkedRoundSizeBig : checkedRoundSizeBig5),
                debercRoundPositions[game.settings.minelorAgreed.players]);
        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.minelorAgreed.minelorHiddenCards = true;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });
        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.minelorAgreed.minelorHiddenCards = false;
                        curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
                    }
                });
        for (int i = 2; i < 5; i++)
        {
            final int index = i;
            AddTextActor("" + i, debercRoundPositions[i].pos.x, debercRoundPositions[i].pos.y, 0.9f,
                    new ClickListener()
                    {
                        @Override
                        public void clicked(InputEvent event, float x, float y)
                        {
                            super.clicked(event, x, y);
                            game.settings.minelorAgreed.players = index;
                            curVariantRoundTwo.setPosition(debercRoundPositions[index].pos.x,
                                    debercRoundPositions[index].pos.y, Align.center);
                        }
                    });
        }
        // Minelor reuses the Deberc player layout, including slot 5 for 2x2. Stored players
        // values must stay within 2..5 to index it at the next open.
        AddTextActor("2x2", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.minelorAgreed.players = 5;
                        curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x,
                                debercRoundPositions[5].pos.y, Align.center);
                    }
                });
    }

    ///// NINE
    void InitNineVariant(cStartVariantListener CancelListener)
    {
        if (curVariantGroup != null)
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(CancelListener);
        // 3 players are shown on the round of slot 2
        int playersInner = game.settings.nineAgreed.players;
        // Only the value 3 is remapped. Nine offers just 3 and 4 players, so 4 indexes slot 4
        // directly and slot 3 is never used on this screen.
        if (playersInner == 3)
            playersInner = 2;

        AddToCurVariants(new String[]{"Очки", "Очки", "Points"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound((game.settings.nineAgreed.gameNinePoints == 1) ?
                        posNine1 : ((game.settings.nineAgreed.gameNinePoints == 25) ?
                        posNine25 : posNine50), checkedRoundSizeBig),
                g1000RoundPositions[playersInner]);
        AddTextActor("1", posNine1.x, posNine1.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.nineAgreed.gameNinePoints = 1;
                        curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
                    }
                });
        AddTextActor("25", posNine25.x, posNine25.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.nineAgreed.gameNinePoints = 25;
                        curVariantRoundOne.setPosition(posNine25.x, posNine25.y, Align.center);
                    }
                });
        AddTextActor("50", posNine50.x, posNine50.y, 0.8f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.nineAgreed.gameNinePoints = 50;
                        curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
                    }
                });
        // The label "3" sits on slot 2 to match the remap above, so the label and the marker drawn
        // at open share one spot.
        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.nineAgreed.players = 3;
                        curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x,
                                g1000RoundPositions[2].pos.y, Align.center);
                    }
                });
        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f,
                new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        super.clicked(event, x, y);
                        game.settings.nineAgreed.players = 4;
                        curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x,
                                g1000RoundPositions[4].pos.y, Align.center);
                    }
                });
    }

}
