package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

/*
 * Builds the variant and agreement option panels for the games. Each option
 * click stores the choice in the settings and moves the highlight round to it.
 */
public class cVariantAndAgreedsCreator {
    /**
     * Both references are read by the click handlers below: option values go to game.settings or
     * screen.gdxGame.settings, and each handler moves the highlight round for its row.
     */
    GdxGame game;
    cBaseScreen screen;

    Group curVariantGroup;

    /**
     * Empty OnClick by default, so callers override only what they need. The instance is passed to
     * each Init method and kept in startListener.
     */
    public static class cStartVariantListener {
        public void OnClick (){
        };

    }
    final Vector2 pos36, pos52;

    final Vector2 posDeberc301, posDeberc501, posDeberc1001;

    Vector2 checkedRoundSizeBig;
    /**
     * Position and size of a highlight round. The constructor copies both vectors, so later
     * changes to the caller's Vector2 do not move a round that is already stored.
     */
    static class cVariantRound{
        public Vector2 pos;
        public Vector2 size;

        cVariantRound(Vector2 pos, Vector2 size){this.pos = new Vector2(pos); this.size = new Vector2(size); };
    };

    /**
     * Shared anchors for two-choice rows. Parchis, 1000 and Minelor all place their first-row
     * options at these two points.
     */
    Vector2 gm1000StartPos1, gm1000StartPos2;
    /**
     * Indexed directly by the player count (2 to 4), so the array needs at least 5 entries. Slots
     * 0 and 1 are never read here.
     */
    cVariantRound[] g1000RoundPositions;
    void InitParchisVariant(cStartVariantListener startListener){
        // Detach the old panel from its parent and drop its children and listeners before
        // rebuilding. Without this, switching games would stack a second set of options on the
        // first.
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
        Vector2 stretchedSize = new Vector2(checkedRoundSizeBig);
        stretchedSize.x *= 1.5f;
        AddToCurVariants(
                new String[] {"Костей","Костей","Dices"}[game.settings.language],
                new String[] {"Игроков","Гравцiв","Players"}[game.settings.language],

                new cVariantRound(game.settings.parchisAgreed.numKosti == 1 ? gm1000StartPos1 : gm1000StartPos2,
                        checkedRoundSizeBig),
                g1000RoundPositions[game.settings.parchisAgreed.players]);

        AddTextActor(new String[] {"1","1","1"}[game.settings.language],
                gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.parchisAgreed.numKosti = 1;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });
        AddTextActor(new String[] {"2","2","2"}[game.settings.language],
                gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.parchisAgreed.numKosti = 2;
                        curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
                    }
                });
        for (int i = 2; i < 5; i++){
            final int players = i;
            AddTextActor(""+i,
                    g1000RoundPositions[players].pos.x, g1000RoundPositions[players].pos.y, 0.9f,
                    new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.parchisAgreed.players = players;
                            curVariantRoundTwo.setPosition(g1000RoundPositions[players].pos.x, g1000RoundPositions[players].pos.y, Align.center);
                        }
                    });
        }
    }

    /**
     * Omaha reads this at indices 2 to 6, so it needs at least 7 entries.
     */
    final cVariantRound[] foolRoundPositions;
    Image curVariantRoundOne, curVariantRoundTwo;
    cStartVariantListener startListener;
    /**
     * Order matters: the Init call rebuilds curVariantGroup, which setVisible then needs to be
     * non-null. The same pattern holds in every SetCheckVariant method.
     */
    public void SetCheckVariantOmaha(cStartVariantListener startListener){
        InitOmahaVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    void InitOmahaVariant(cStartVariantListener startListener){
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
        AddToCurVariants(
                new String[] {"Лимит","Лимит","Limit"}[game.settings.language],
                new String[] {"Игроков","Гравцiв","Players"}[game.settings.language],

                new cVariantRound(game.settings.omahaAgreed.limit ? pos36 : pos52,
                        checkedRoundSizeBig),
                foolRoundPositions[game.settings.omahaAgreed.players]);

        AddTextActor(new String[] {"Да","Так","Yes"}[game.settings.language],
                pos36.x, pos36.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The guard skips the write and the highlight move when the option is
                        // already selected. The Deberc handlers use the same guard.
                        if (!screen.gdxGame.settings.omahaAgreed.limit){
                            screen.gdxGame.settings.omahaAgreed.limit = true;
                            curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                        }
                    }
                });
        AddTextActor(new String[] {"Нет","Нi","No"}[game.settings.language],
                pos52.x, pos52.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (screen.gdxGame.settings.omahaAgreed.limit){
                            screen.gdxGame.settings.omahaAgreed.limit = false;
                            curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                        }
                    }
                });
        for (int i = 2; i < 7; i++){
            final int players = i;
            AddTextActor(""+i,
                    foolRoundPositions[players].pos.x, foolRoundPositions[players].pos.y, 0.9f,
                    new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.omahaAgreed.players = players;
                            curVariantRoundTwo.setPosition(foolRoundPositions[players].pos.x, foolRoundPositions[players].pos.y, Align.center);
                        }
                    });
        }
    }
    
    public void SetCheckVariant1000(cStartVariantListener startListener){
        Init1000Variant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    void Init1000Variant(cStartVariantListener startListener){
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
       Vector2 stretchedSize = new Vector2(checkedRoundSizeBig);
       stretchedSize.x *= 1.5f;
       AddToCurVariants(
                new String[] {"Торг по 5","Торг по 5","Bet step 5"}[game.settings.language],
                new String[] {"Игроков","Гравцiв","Players"}[game.settings.language],

                new cVariantRound(game.settings.g1000Agreed.g1000FreeBet ? gm1000StartPos2 : gm1000StartPos1,
                        game.settings.g1000Agreed.g1000FreeBet ? stretchedSize : checkedRoundSizeBig),
                g1000RoundPositions[game.settings.g1000Agreed.players]);

        AddTextActor(new String[] {"Да","Так","Yes"}[game.settings.language],
                gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // "Yes" to the bet step of 5 means g1000FreeBet is false. The yes/no
                        // labels are the inverse of the flag.
                        game.settings.g1000Agreed.g1000FreeBet = false;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });
        AddTextActor(new String[] {"Нет","Нi","No"}[game.settings.language],
                gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The click only moves the highlight. Its size stays whatever it was when
                        // the panel was built.
                        game.settings.g1000Agreed.g1000FreeBet = true;
                        curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
                    }
                });
        for (int i = 2; i < 5; i++){
            final int players = i;
            AddTextActor(""+i,
                    g1000RoundPositions[players].pos.x, g1000RoundPositions[players].pos.y, 0.9f,
                    new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.g1000Agreed.players = players;
                            curVariantRoundTwo.setPosition(g1000RoundPositions[players].pos.x, g1000RoundPositions[players].pos.y, Align.center);
                        }
                    });
        }
    }

    /**
     * Shared by Deberc and Minelor. Indices 2 to 4 are player counts and index 5 is the "2x2"
     * option, so the array needs at least 6 entries.
     */
    final cVariantRound[] debercRoundPositions;
    public void SetCheckVariantDeberc(cStartVariantListener startListener){
        InitDebercVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    void InitDebercVariant(cStartVariantListener startListener){
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
        AddToCurVariants(
                new String[] {"Очки","Очки","Points"}[game.settings.language],
                new String[] {"Игроков","Гравцiв","Players"}[game.settings.language],

                new cVariantRound(game.settings.debercAgreed.gameDebercWinPts == 301 ? posDeberc301 :
                        (game.settings.debercAgreed.gameDebercWinPts == 501 ? posDeberc501 : posDeberc1001),
                        checkedRoundSizeBig),
                debercRoundPositions[game.settings.debercAgreed.players]);

        AddTextActor("301",
                posDeberc301.x, posDeberc301.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (game.settings.debercAgreed.gameDebercWinPts != 301) {
                            game.settings.debercAgreed.gameDebercWinPts = 301;
                            curVariantRoundOne.setPosition(posDeberc301.x, posDeberc301.y, Align.center);
                        }
                    }
                });
        AddTextActor("501",
                posDeberc501.x, posDeberc501.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (game.settings.debercAgreed.gameDebercWinPts != 501) {
                            game.settings.debercAgreed.gameDebercWinPts = 501;
                            curVariantRoundOne.setPosition(posDeberc501.x, posDeberc501.y, Align.center);
                        }
                    }
                });
        AddTextActor("1001",
                posDeberc1001.x, posDeberc1001.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (game.settings.debercAgreed.gameDebercWinPts != 1001) {
                            game.settings.debercAgreed.gameDebercWinPts = 1001;
                            curVariantRoundOne.setPosition(posDeberc1001.x, posDeberc1001.y, Align.center);
                        }
                    }
                });
        for (int i = 2; i < 5; i++){
            final int players = i;
            AddTextActor(""+i,
                    debercRoundPositions[players].pos.x, debercRoundPositions[players].pos.y, 0.9f,
                    new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.debercAgreed.players = players;
                            curVariantRoundTwo.setPosition(debercRoundPositions[players].pos.x, debercRoundPositions[players].pos.y, Align.center);
                        }
                    });
        }
        AddTextActor("2x2",
                debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Player count 5 encodes the "2x2" layout, not five players. Anything
                        // reading debercAgreed.players must treat 5 that way.
                        screen.gdxGame.settings.debercAgreed.players = 5;
                        curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
                    }
                });
    }

    public void SetCheckVariantMinelor(cStartVariantListener startListener){
        InitMinelorVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }
    
    void InitMinelorVariant(cStartVariantListener startListener){
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
       Vector2 stretchedSize = new Vector2(checkedRoundSizeBig);
       stretchedSize.x *= 1.5f;
        AddToCurVariants(
                new String[] {"В темную","В темну","Hidden game"}[game.settings.language],
                new String[] {"Игроков","Гравцiв","Players"}[game.settings.language],

                new cVariantRound(game.settings.minelorAgreed.minelorHiddenCards ? gm1000StartPos1 : gm1000StartPos2,
                        game.settings.minelorAgreed.minelorHiddenCards ? checkedRoundSizeBig : stretchedSize),

                debercRoundPositions[game.settings.minelorAgreed.players]);

        AddTextActor(new String[] {"Да","Так","Yes"}[game.settings.language],
                gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.minelorAgreed.minelorHiddenCards = true;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });
        AddTextActor(new String[] {"Нет","Нi","No"}[game.settings.language],
                gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.minelorAgreed.minelorHiddenCards = false;
                        curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
                    }
                });
        for (int i = 2; i < 5; i++){
            final int players = i;
            AddTextActor(""+i,
                    debercRoundPositions[players].pos.x, debercRoundPositions[players].pos.y, 0.9f,
                    new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.minelorAgreed.players = players;
                            curVariantRoundTwo.setPosition(debercRoundPositions[players].pos.x, debercRoundPositions[players].pos.y, Align.center);
                        }
                    });
        }
        AddTextActor("2x2",
                debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Same encoding as Deberc: 5 means "2x2".
                        screen.gdxGame.settings.minelorAgreed.players = 5;
                        curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
                    }
                });
    }
    
    /**
     * Same sequence as the other games: rebuild the panel, keep the listener, then show the panel.
     */
    public void SetCheckVariantNine(cStartVariantListener startListener){
        InitNineVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }
}
