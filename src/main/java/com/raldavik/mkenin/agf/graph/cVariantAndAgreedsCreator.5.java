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
 * Builds the "agreed rules" panel for each card game. Each panel has two rows of clickable labels,
 * and each row has a round marker (curVariantRoundOne, curVariantRoundTwo) that moves to the
 * chosen label. Clicks write straight into game.settings, so the choice takes effect without a
 * separate save step.
 */
public class cVariantAndAgreedsCreator {
    /**
     * Callers subclass this and override OnClick. The base method does nothing.
     */
    public static class cStartVariantListener{
        public void OnClick(){}
    }
    cStartVariantListener startListener;
    cBaseScreen screen;
    GdxGame game;
    Vector2 checkedRoundSizeBig;
    Vector2 checkersRoundSize;
    Group curVariantGroup;
    Image curVariantRoundOne;
    Image curVariantRoundTwo;
    /**
     * The vectors are copied, so a later change to the vector passed in does not move a marker
     * built from it.
     */
    static class cVariantRound{
        public Vector2 pos, size;
        cVariantRound(Vector2 pos, Vector2 size) {
            this.pos=new Vector2(pos);
            this.size=new Vector2(size);
        }
    }
    /**
     * Indexed by the language setting in the same order as the inline tables: Russian, Ukrainian,
     * English. A language value outside 0..2 throws on lookup.
     */
    String[]yesStr={"Да", "Так", "Yes"};
    String[]noStr={"Нет", "Немає", "No"};

    final cVariantRound[] unoRoundPositions;
    final Vector2 posNine1;
    final Vector2 posNine25;
    final Vector2 posNine50;
    Vector2 gm1000StartPos1;
    Vector2 gm1000StartPos2;
    cVariantRound[]g1000RoundPositions;
    void InitKingVariant(cStartVariantListener listener){
        // The old group is detached from its parent and emptied before a new panel is built.
        // Otherwise the previous panel's labels and listeners would stay on screen and keep
        // reacting to clicks.
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        int kvPlayers=game.settings.kingAgreed.players;
        // The "3" label sits at slot 2 of g1000RoundPositions and "4" at slot 4 (see the listeners
        // below). So a stored 3 is mapped to slot 2, and the marker starts on the label that
        // matches the setting. Any other value is used directly as the index and must be within
        // the array.
        if(kvPlayers==3)kvPlayers=2;
        AddToCurVariants(
                (new String[]
                        {
                                "Вариант",
                                "Вариант",
                                "Variant"
                        })[game.settings.language],
                (new String[]
                        {
                                "Игроков",
                                "Гравцiв",
                                "Players"
                        })[game.settings.language],
                new cVariantRound(
                        posNine25,
                        checkersRoundSize
                ),
                g1000RoundPositions[kvPlayers]
        );
        // Rows are indexed by kingGameType, so only 0 and 1 are valid. The click handler below
        // keeps the value in that range.
        final String[][] vr={
                {"Классик", "Классик", "Classic"},
                {"Козырной", "Козирної", "Trump"},
        };
        // No listener is passed here. The listener is added afterwards because it has to refer to
        // ta to change its text.
        final TextActor ta=AddTextActor(
                vr[game.settings.kingAgreed.kingGameType][game.settings.language],
                posNine25.x, posNine25.y,
                0.8f,
                null
        );
        ta.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Cycles through the two game types: 0 becomes 1, and 1 becomes 0.
                game.settings.kingAgreed.kingGameType++;
                if(game.settings.kingAgreed.kingGameType>1)game.settings.kingAgreed.kingGameType=0;
                ta.setText(vr[
                        game.settings.kingAgreed.kingGameType
                        ][game.settings.language]);
            }
        });
        // The label is placed on slot 2, matching the 3-to-2 mapping used for the initial marker.
        AddTextActor("3",
                g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y,
                0.9f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Sets the value through screen.gdxGame rather than the game field used
                        // elsewhere in this method. The marker only moves here, and no other
                        // setting is touched.
                        screen.gdxGame.settings.kingAgreed.players=3;
                        curVariantRoundTwo.setPosition(
                                g1000RoundPositions[2].pos.x,
                                g1000RoundPositions[2].pos.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor("4",
                g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y,
                0.9f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.gdxGame.settings.kingAgreed.players=4;
                        // Moves the second marker to slot 4, matching the stored count of 4.
                        curVariantRoundTwo.setPosition(
                                g1000RoundPositions[4].pos.x,
                                g1000RoundPositions[4].pos.y,
                                Align.center
                        );
                    }
                }
        );
    }

    public void SetCheckVariantKozel(cStartVariantListener startListener) {
        InitKozelVariant(startListener);
        // The listener is stored after the panel is rebuilt. Init must leave curVariantGroup
        // non-null, or the next line throws.
        this.startListener =startListener;
        curVariantGroup.setVisible(true);
    }
    void InitKozelVariant(cStartVariantListener listener) {
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        int kvPlayers=game.settings.kozelAgreed.players;
        // Same slot mapping as the king panel: 3 players are shown at slot 2 and 4 players at slot
        // 4.
        if(kvPlayers==3)kvPlayers=2;
        AddToCurVariants(
                (new String[]
                        {
                                "Карт",
                                "Карт",
                                "Cards"
                        })[game.settings.language],
                (new String[]
                        {
                                "Игроков",
                                "Гравцiв",
                                "Players"
                        })[game.settings.language],
                new cVariantRound(
                        game.settings.kozelAgreed.kozelCards==6?posNine1:
                                game.settings.kozelAgreed.kozelCards==7?posNine25:posNine50,
                        checkedRoundSizeBig
                ),
                g1000RoundPositions[kvPlayers]
        );
        // The label is four times the stored value: 6 shows 24, 7 shows 28, 8 shows 32.
        AddTextActor("24",
                posNine1.x, posNine1.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.kozelAgreed.kozelCards=6;
                        // Only the first marker moves. The player marker keeps its position.
                        curVariantRoundOne.setPosition(
                                posNine1.x, posNine1.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor("28",
                posNine25.x, posNine25.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.kozelAgreed.kozelCards=7;
                        curVariantRoundOne.setPosition(
                                posNine25.x, posNine25.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor("32",
                posNine50.x, posNine50.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.kozelAgreed.kozelCards=8;
                        curVariantRoundOne.setPosition(
                                posNine50.x, posNine50.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor("3",
                g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y,
                0.9f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.gdxGame.settings.kozelAgreed.players=3;
                        curVariantRoundTwo.setPosition(
                                g1000RoundPositions[2].pos.x,
                                g1000RoundPositions[2].pos.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor("4",
                g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y,
                0.9f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.gdxGame.settings.kozelAgreed.players=4;
                        curVariantRoundTwo.setPosition(
                                g1000RoundPositions[4].pos.x,
                                g1000RoundPositions[4].pos.y,
                                Align.center
                        );
                    }
                }
        );
    }

    public void SetCheckVariantTerc(cStartVariantListener startListener) {
        InitTercVariant(startListener);
        this.startListener =startListener;
        curVariantGroup.setVisible(true);
    }
    void InitTercVariant(cStartVariantListener listener) {
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        Vector2 sizeTemp=new Vector2(checkedRoundSizeBig);
        sizeTemp.x*=1.5f;
        // Raises any stored value below 501 to 501, the smaller of the two offered choices, before
        // the marker position is picked.
        if(game.settings.tercAgreed.tercPoints<501)game.settings.tercAgreed.tercPoints=501;
        // Slot 2 holds the "yes" label and slot 4 the "no" label, so i points the second marker at
        // the current rounding choice.
        int i=2;//round yes
        if(!game.settings.tercAgreed.tercRounding)i=4;
        AddToCurVariants(
                (new String[]
                        {
                                "Очки",
                                "Очки",
                                "Points"
                        })[game.settings.language],
                (new String[]
                        {
                                "Округление",
                                "Округлення",
                                "Rounding"
                        })[game.settings.language],
                new cVariantRound(
                        game.settings.tercAgreed.tercPoints==1001?gm1000StartPos2:gm1000StartPos1,
                        checkedRoundSizeBig
                ),
                new cVariantRound(
                        g1000RoundPositions[i].pos,
                        checkedRoundSizeBig
                )
        );
        AddTextActor("501",
                gm1000StartPos1.x, gm1000StartPos1.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.tercAgreed.tercPoints=501;
                        curVariantRoundOne.setPosition(
                                gm1000StartPos1.x, gm1000StartPos1.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor("1001",
                gm1000StartPos2.x, gm1000StartPos2.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.tercAgreed.tercPoints=1001;
                        curVariantRoundOne.setPosition(
                                gm1000StartPos2.x, gm1000StartPos2.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor(yesStr[game.settings.language],
                g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y,
                0.9f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Rounding on corresponds to slot 2, the same slot the initial marker uses
                        // when tercRounding is true.
                        screen.gdxGame.settings.tercAgreed.tercRounding=true;
                        curVariantRoundTwo.setPosition(
                                g1000RoundPositions[2].pos.x,
                                g1000RoundPositions[2].pos.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor(noStr[game.settings.language],
                g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y,
                0.9f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.gdxGame.settings.tercAgreed.tercRounding=false;
                        curVariantRoundTwo.setPosition(
                                g1000RoundPositions[4].pos.x,
                                g1000RoundPositions[4].pos.y,
                                Align.center
                        );
                    }
                }
        );
    }

    public void SetCheckVariantHrap(cStartVariantListener startListener) {
        InitHrapVariant(startListener);
        this.startListener =startListener;
        curVariantGroup.setVisible(true);
    }
    void InitHrapVariant(cStartVariantListener listener) {
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        Vector2 sizeTemp=new Vector2(checkedRoundSizeBig);
        sizeTemp.x*=1.5f;
        AddToCurVariants(
                (new String[]
                        {
                                "Карт",
                                "Карт",
                                "Cards"
                        })[game.settings.language],
                (new String[]
                        {
                                "Игроков",
                                "Гравцiв",
                                "Players"
                        })[game.settings.language],
                new cVariantRound(
                   game.settings.hrapAgreed.hrapCards==4?gm1000StartPos1:gm1000StartPos2,
                        checkedRoundSizeBig
                ),
                unoRoundPositions[game.settings.hrapAgreed.players]
        );
        AddTextActor("4",
                gm1000StartPos1.x, gm1000StartPos1.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.hrapAgreed.hrapCards=4;
                        curVariantRoundOne.setPosition(
                                gm1000StartPos1.x, gm1000StartPos1.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor("5",
                gm1000StartPos2.x, gm1000StartPos2.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.hrapAgreed.hrapCards=5;
                        curVariantRoundOne.setPosition(
                                gm1000StartPos2.x, gm1000StartPos2.y,
                                Align.center
                        );
                    }
                }
        );
        // One label per player count from 2 to 5. Each is placed at its own slot, so slot index
        // equals player count.
        for(int i=2;i<6;i++) {
            // Each listener needs its own final copy of the loop value. Capturing i itself is not
            // allowed inside the anonymous class.
            final int n = i;
            AddTextActor(""+i,
                    unoRoundPositions[i].pos.x, unoRoundPositions[i].pos.y,
                    0.9f,
                    new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.hrapAgreed.players=n;
                            curVariantRoundTwo.setPosition(
                                    unoRoundPositions[n].pos.x,
                                    unoRoundPositions[n].pos.y,
                                    Align.center
                            );
                        }
                    }
            );
        }
    }
    public void SetCheckVariant21(cStartVariantListener startListener) {
        Init21Variant(startListener);
        this.startListener =startListener;
        curVariantGroup.setVisible(true);
    }
    void Init21Variant(cStartVariantListener listener) {
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        Vector2 sizeTemp=new Vector2(checkedRoundSizeBig);
        sizeTemp.x*=1.5f;
        AddToCurVariants(
                (new String[]
                        {
                                "В темную",
                                "В темну",
                                "Hidden game"
                        })[game.settings.language],
                (new String[]
                        {
                                "Игроков",
                                "Гравцiв",
                                "Players"
                        })[game.settings.language],
                new cVariantRound(
                        game.settings.g21Agreed.hiddenGame?
                                gm1000StartPos1:gm1000StartPos2,
                        checkedRoundSizeBig
                ),
                unoRoundPositions[game.settings.g21Agreed.players]
        );
        // Takes the language from screen.GetLang(), while the row titles above use
        // game.settings.language.
        AddTextActor(yesStr[screen.GetLang()],
                gm1000StartPos1.x, gm1000StartPos1.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.g21Agreed.hiddenGame=true;
                        curVariantRoundOne.setPosition(
                                gm1000StartPos1.x, gm1000StartPos1.y,
                                Align.center
                        );
                    }
                }
        );
        AddTextActor(noStr[screen.GetLang()],
                gm1000StartPos2.x, gm1000StartPos2.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.g21Agreed.hiddenGame=false;
                        curVariantRoundOne.setPosition(
                                gm1000StartPos2.x, gm1000StartPos2.y,
                                Align.center
                        );
                    }
                }
        );
        // Same 2-to-5 player labels as the hrap panel. The slot index is the player count.
        for(int i=2;i<6;i++) {
            final int n = i;
            AddTextActor(""+i,
                    unoRoundPositions[i].pos.x, unoRoundPositions[i].pos.y,
                    0.9f,
                    new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.g21Agreed.players=n;
                            curVariantRoundTwo.setPosition(
                                    unoRoundPositions[n].pos.x,
                                    unoRoundPositions[n].pos.y,
                                    Align.center
                            );
                        }
                    }
            );
        }
    }

    /**
     * Same order as the other public entry points: rebuild the panel, remember the listener, then
     * show the group.
     */
    public void SetCheckVariantUno(cStartVariantListener startListener) {
        InitUnoVariant(startListener);
        this.startListener =startListener;
        curVariantGroup.setVisible(true);
    }
}
