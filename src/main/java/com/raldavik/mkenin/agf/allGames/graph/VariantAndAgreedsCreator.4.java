package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.TextActor;

/**
 * Builds the rule pickers for several games. Each Init method detaches the previous group, calls
 * LoadBaseVariant, marks the current settings and adds text buttons. Those buttons write straight
 * into game.settings and move the matching marker.
 */
public class VariantAndAgreedsCreator {

    GdxGame game;

    Group curVariantGroup;

    /**
     * OnClick does nothing here, so any behaviour comes only from an override.
     */
    public static class cStartVariantListener{
        public void OnClick(){

        }
    }

    static class cVariantRound {
        public Vector2 pos;
        public Vector2 size;
        /**
         * Both vectors are copied, so the round keeps its own values even if the vectors passed in
         * change later.
         */
        cVariantRound(Vector2 pos_, Vector2 size_){
            pos = new Vector2(pos_); size = new Vector2(size_);
        }
    };

    /**
     * Indexed directly by player count (2..5 in InitRamsVariant), so it needs at least six
     * entries.
     */
    final cVariantRound[] debercRoundPositions;

    /**
     * Only slots 2..4 are read here. Each game maps its player counts onto those slots.
     */
    cVariantRound[] g1000RoundPositions;

    /**
     * Centres of the first, middle and third option in the first row, shared by every game
     * whatever values they carry. For example, the third slot holds 35, 150 or 32 depending on the
     * game.
     */
    final Vector2 posNine1, posNine25, posNine50;

    Image curVariantRoundOne, curVariantRoundTwo;

    Vector2 checkedRoundSizeBig, checkersRoundSize;

    /**
     * Indexed by game.settings.language like every three-entry label array here, so language has
     * to stay within 0..2.
     */
    String[] yesStr = new String[]{"Да", "Да", "Yes"}, noStr = new String[]{"Нет", "Немае", "No"};

    void InitMushkaVariant(cStartVariantListener startVariantListener){
        // The old group is detached and emptied first, so its buttons and listeners stop reacting
        // before the new set is built.
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // 3..5 players map to round slots 2..4
        int multiplePos = game.settings.mushkaAgreed.players - 1;
        // Any points value other than 15 or 25 puts the first-row marker on the third slot.
        AddToCurVariants(new String[]{"Очки", "Очки", "Points"}[game.settings.language], new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language], new cVariantRound(game.settings.mushkaAgreed.points == 15 ? posNine1 : game.settings.mushkaAgreed.points == 25 ? posNine25 : posNine50, checkedRoundSizeBig), g1000RoundPositions[multiplePos]);

        AddTextActor("15", posNine1.x, posNine1.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.points = 15;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });

        AddTextActor("25", posNine25.x, posNine25.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.points = 25;
                curVariantRoundOne.setPosition(posNine25.x, posNine25.y, Align.center);
            }
        });

        AddTextActor("35", posNine50.x, posNine50.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.points = 35;
                curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
            }
        });

        // Player buttons sit at slot players - 1: 3 → 2, 4 → 3, 5 → 4. This matches the index used
        // for the initial marker above.
        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });

        AddTextActor("4", g1000RoundPositions[3].pos.x, g1000RoundPositions[3].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.players = 4;
                curVariantRoundTwo.setPosition(g1000RoundPositions[3].pos.x, g1000RoundPositions[3].pos.y, Align.center);
            }
        });

        AddTextActor("5", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.mushkaAgreed.players = 5;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });
    }

    void InitRamsVariant(cStartVariantListener startVariantListener) {
        // Same teardown as in InitMushkaVariant, so switching games never leaves the previous
        // buttons live.
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // shortGame picks only the first or third slot, so the middle first-row slot is unused in
        // this game. Player count indexes debercRoundPositions unchanged, e.g. 4 players → slot 4.
        AddToCurVariants(new String[]{"Короткая игра", "Коротка гра", "Short game"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(game.settings.ramsAgreed.shortGame ? posNine1 : posNine50, checkedRoundSizeBig), debercRoundPositions[game.settings.ramsAgreed.players]);

        AddTextActor(yesStr[game.settings.language], posNine1.x, posNine1.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.shortGame = true;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });

        AddTextActor(noStr[game.settings.language], posNine50.x, posNine50.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.shortGame = false;
                curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
            }
        });

        // Buttons 2..5 sit on slots 2..5, the same index used for the initial marker.
        AddTextActor("2", debercRoundPositions[2].pos.x, debercRoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.players = 2;
                curVariantRoundTwo.setPosition(debercRoundPositions[2].pos.x, debercRoundPositions[2].pos.y, Align.center);
            }
        });

        AddTextActor("3", debercRoundPositions[3].pos.x, debercRoundPositions[3].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.players = 3;
                curVariantRoundTwo.setPosition(debercRoundPositions[3].pos.x, debercRoundPositions[3].pos.y, Align.center);
            }
        });

        AddTextActor("4", debercRoundPositions[4].pos.x, debercRoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.players = 4;
                curVariantRoundTwo.setPosition(debercRoundPositions[4].pos.x, debercRoundPositions[4].pos.y, Align.center);
            }
        });

        AddTextActor("5", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.ramsAgreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
            }
        });
    }

    void InitHeartsVariant(cStartVariantListener startVariantListener) {
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // Only 3 and 4 players are offered. 3 moves to slot 2 while 4 keeps slot 4, leaving slot 3
        // empty between them. Any other count indexes the array unchanged.
        int multiplePos = game.settings.heartsAgreed.players;
        if(multiplePos == 3)
            multiplePos = 2;
        // 50 → first slot, 100 → middle, anything else (the 150 button) → third.
        AddToCurVariants(new String[]{"Очки", "Очки", "Points"}[game.settings.language], new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language], new cVariantRound(game.settings.heartsAgreed.heartsPoints == 50 ? posNine1 : game.settings.heartsAgreed.heartsPoints == 100 ? posNine25 : posNine50, checkedRoundSizeBig), g1000RoundPositions[multiplePos]);

        AddTextActor("50", posNine1.x, posNine1.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.heartsAgreed.heartsPoints = 50;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });

        AddTextActor("100", posNine25.x, posNine25.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.heartsAgreed.heartsPoints = 100;
                curVariantRoundOne.setPosition(posNine25.x, posNine25.y, Align.center);
            }
        });

        AddTextActor("150", posNine50.x, posNine50.y, 0.8f, new ClickListener(){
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
                game.settings.heartsAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });

        // Slot 4, not 3, to match the mapping above for 4 players.
        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.heartsAgreed.players = 4;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });
    }

    void InitKingVariant(cStartVariantListener startVariantListener) {
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // Same 3 → 2, 4 → 4 slot mapping as in InitHeartsVariant; the player buttons below rely on
        // it.
        int multiplePos = game.settings.kingAgreed.players;
        if(multiplePos == 3)
            multiplePos = 2;
        // There is a single toggle button at the middle slot, so this marker uses
        // checkersRoundSize and never moves.
        AddToCurVariants(new String[]{"Вариант", "Вариант", "Variant"}[game.settings.language], new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language], new cVariantRound(posNine25, checkersRoundSize), g1000RoundPositions[multiplePos]);

        // Rows are indexed by kingGameType (0 or 1) and columns by language. A stored type outside
        // 0..1 throws while the label is built.
        final String[][] vr = new String[][]{{"Классик", "Классик", "Classic"}, {"Козырной", "Козирної", "Trump"}};
        // Created with no listener because the handler below needs ta itself, which exists only
        // after AddTextActor returns.
        final TextActor ta = AddTextActor(vr[game.settings.kingAgreed.kingGameType][game.settings.language], posNine25.x, posNine25.y, 0.8f, null);
        // cycles between the two game types on each click
        ta.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Increment, then wrap: 0 → 1 → 0. Any value above 1 resets to 0.
                game.settings.kingAgreed.kingGameType ++;
                if(game.settings.kingAgreed.kingGameType > 1)
                    game.settings.kingAgreed.kingGameType =  0;

                // The label is re-read from vr on every click, since this button has no marker to
                // move.
                ta.setText(vr[game.settings.kingAgreed.kingGameType][game.settings.language]);
            }
        });

        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kingAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });

        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kingAgreed.players = 4;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });
    }

    void InitKozelVariant(cStartVariantListener startVariantListener){
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // Same 3 → 2, 4 → 4 slot mapping as the other two-option player pickers.
        int multiplePos = game.settings.kozelAgreed.players;
        if(multiplePos == 3)
            multiplePos = 2;
        // 6, 7 or 8 selects the first, middle or third slot; any other value lands on the third.
        AddToCurVariants(new String[]{"Карт", "Карт", "Cards"}[game.settings.language], new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language], new cVariantRound(game.settings.kozelAgreed.kozelCards == 6 ? posNine1 : game.settings.kozelAgreed.kozelCards == 7 ? posNine25 : posNine50, checkedRoundSizeBig), g1000RoundPositions[multiplePos]);

        // Each label is four times the stored value: 6 → 24, 7 → 28, 8 → 32.
        AddTextActor("24", posNine1.x, posNine1.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kozelAgreed.kozelCards = 6;
                curVariantRoundOne.setPosition(posNine1.x, posNine1.y, Align.center);
            }
        });

        AddTextActor("28", posNine25.x, posNine25.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kozelAgreed.kozelCards = 7;
                curVariantRoundOne.setPosition(posNine25.x, posNine25.y, Align.center);
            }
        });

        AddTextActor("32", posNine50.x, posNine50.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kozelAgreed.kozelCards = 8;
                curVariantRoundOne.setPosition(posNine50.x, posNine50.y, Align.center);
            }
        });

        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kozelAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });

        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kozelAgreed.players = 4;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });
    }
}
