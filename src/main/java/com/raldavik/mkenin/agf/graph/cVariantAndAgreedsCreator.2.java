package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.screens.cBaseScreen;

// Builds the variant selection panels for each game type and wires their click handlers.
public class cVariantAndAgreedsCreator {

    /**
     * Null until the first Init call. Each Init replaces its contents, so only one variant panel
     * exists at a time.
     */
    Group curVariantGroup = null;
    Image curVariantRoundOne;
    Image curVariantRoundTwo;

    cBaseScreen screen;
    GdxGame game;

    /**
     * Size of the variant list. The single-row markers in the Klondike and pyramid panels derive
     * from it.
     */
    Vector2 listSize = new Vector2(387,574);

    Vector2 checkedRoundSizeBig;
    private Vector2 firstTitlePos;
    private Vector2 secondTitlePos;
    final Vector2 pos36;
    final Vector2 pos52;
    final cVariantRound[] debercRoundPositions;

    public static class cStartVariantListener
    {
        public void OnClick()
        {
        }
    }

    cStartVariantListener startListener;

    /**
     * Both vectors are copied, so later changes to the source vectors such as pos36 do not move a
     * stored round.
     */
    static class cVariantRound
    {
        public Vector2 pos;
        public Vector2 size;
        cVariantRound(Vector2 newPos, Vector2 newSize)
        {
            pos = new Vector2(newPos);
            size = new Vector2(newSize);
        }
    }

    final cVariantRound[] foolRoundPositions;

    void InitFoolVariant(cStartVariantListener listener)
    {
        // Each Init tears down the previous panel: remove() detaches it from its parent and
        // clear() drops its children. AddTextActor and AddToCurVariants then add to
        // curVariantGroup, so it must be non-null after LoadBaseVariant.
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        // The settings index every label array here: language must be 0..2 and players must be
        // 2..7, or the lookup throws. foolRoundPositions needs at least 8 entries, because index 7
        // is the 2x2 slot.
        AddToCurVariants((new String[]{"На вылет", "На виліт", "Shootout"}[game.settings.language]),
                (new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language]),
                new cVariantRound( game.settings.foolAgreed.foolChampionship?pos36:pos52, checkedRoundSizeBig ), foolRoundPositions[game.settings.foolAgreed.players]);



        // Championship rules out 2 players and 2x2 (stored as 7). Switching it on moves 2 players
        // to 3 and 2x2 to 4, and hides both options so they cannot be picked again while it is on.
        AddTextActor((new String[]{"Да","Так","Yes"}[game.settings.language]), pos36.x, pos36.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The guard makes a repeated Yes click a no-op. Without it the players
                        // remap and the hiding would run again on every click.
                        if (screen.gdxGame.settings.foolAgreed.foolChampionship == false) {
                            screen.gdxGame.settings.foolAgreed.foolChampionship = true;
                            curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                            if( screen.gdxGame.settings.foolAgreed.players == 2)
                            {
                                curVariantRoundTwo.setPosition(foolRoundPositions[3].pos.x, foolRoundPositions[3].pos.y, Align.center);
                                screen.gdxGame.settings.foolAgreed.players = 3;
                            }
                            else if(screen.gdxGame.settings.foolAgreed.players == 7 )
                            {
                                curVariantRoundTwo.setPosition(foolRoundPositions[4].pos.x, foolRoundPositions[4].pos.y, Align.center);
                                screen.gdxGame.settings.foolAgreed.players = 4;
                            }
                            // fool2pl and fool2x2pl are assigned further down this method, but
                            // this handler only runs on a click, after the method has finished. So
                            // both fields are set by then.
                            fool2pl.setVisible(false);
                            fool2x2pl.setVisible(false);
                        }
                    }
                }
        );

        AddTextActor((new String[]{"Нет","Нi","No"}[game.settings.language]), pos52.x, pos52.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (screen.gdxGame.settings.foolAgreed.foolChampionship == true) {
                            screen.gdxGame.settings.foolAgreed.foolChampionship = false;
                            curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                            fool2pl.setVisible(true);
                            fool2x2pl.setVisible(true);
                        }
                    }
                });


        // Plain player counts run from 2 to 6. Only the actor for 2 is kept, because championship
        // mode hides it.
        for (int i = 2; i < 7; i++)
        {
            // The anonymous listener needs a final copy; the loop variable itself cannot be
            // captured.
            final int playerCount = i;
            TextActor playersActor = AddTextActor(""+i, foolRoundPositions[i].pos.x, foolRoundPositions[i].pos.y, 0.9f,
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.foolAgreed.players = playerCount;
                            curVariantRoundTwo.setPosition(foolRoundPositions[playerCount].pos.x, foolRoundPositions[playerCount].pos.y, Align.center);
                        }
                    });
            if( i == 2 )
                fool2pl = playersActor;
        }
        fool2x2pl = AddTextActor("2x2", foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.gdxGame.settings.foolAgreed.players = 7;
                        curVariantRoundTwo.setPosition(foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, Align.center);
                    }
                });

        // The Yes/No handlers only change visibility when the setting flips. The first visibility
        // has to be set here from the stored value, or a saved championship would still show 2 and
        // 2x2.
        if( screen.gdxGame.settings.foolAgreed.foolChampionship )
        {
            fool2pl.setVisible(false);
            fool2x2pl.setVisible(false);
        }
    }
    Actor fool2pl;
    Actor fool2x2pl;

    /**
     * Option texts are centred on (x, y) and take screen.textColor. A null listener adds a label
     * that does not react to clicks.
     */
    TextActor AddTextActor(String text, float x, float y, float scale, ClickListener listener)
    {
        TextActor newText = new TextActor(screen.gdxGame.segoeFont, text);
        newText.setScale(scale);
        newText.setPosition(x, y, Align.center);
        newText.setColor( screen.textColor );
        if(listener != null ) newText.addListener(listener);
        curVariantGroup.addActor(newText);
        return newText;
    }
    /**
     * A null argument leaves that element out. The matching curVariantRound field then keeps
     * whatever it held before, so a single-row panel must not move curVariantRoundTwo.
     */
    void AddToCurVariants(String name1, String name2, cVariantRound round1, cVariantRound round2)
    {
        if( round1 != null ) {
            // Both selection markers are cut from the same region of the same texture and differ
            // only in size and position.
            curVariantRoundOne = (screen.CreateImage("universal/baseGameVariant.png", 670, 19, 164, 128));
            curVariantRoundOne.setSize(round1.size.x, round1.size.y);
            curVariantRoundOne.setPosition(round1.pos.x, round1.pos.y, Align.center);
            curVariantGroup.addActor(curVariantRoundOne);
        }

        if( round2 != null ) {
            curVariantRoundTwo = (screen.CreateImage("universal/baseGameVariant.png", 670, 19, 164, 128));
            curVariantRoundTwo.setSize(round2.size.x, round2.size.y);
            curVariantRoundTwo.setPosition(round2.pos.x, round2.pos.y, Align.center);
            curVariantGroup.addActor(curVariantRoundTwo);
        }

        if( name1 != null ) {
            TextActor TeamRest = new TextActor(screen.gdxGame.segoeFont, name1);
            TeamRest.setScale(0.88f);
            TeamRest.setPosition(firstTitlePos.x, firstTitlePos.y, Align.center);
            // Row titles always use a fixed near-black at 0.9 alpha, unlike the option texts,
            // which take screen.textColor.
            TeamRest.setColor( new Color( 0.0f,0.0f,0.0f, 0.9f ) );
            curVariantGroup.addActor(TeamRest);
        }

        if( name2 != null ) {
            TextActor TeamRest = new TextActor(screen.gdxGame.segoeFont, name2);
            TeamRest.setScale(0.88f);
            TeamRest.setPosition(secondTitlePos.x, secondTitlePos.y, Align.center);
            TeamRest.setColor( new Color( 0.0f,0.0f,0.0f, 0.9f ) );
            curVariantGroup.addActor(TeamRest);
        }
    }

    /**
     * The panel is rebuilt with the given listener before it is stored and the group is shown.
     */
    public void SetCheckVariant101( cStartVariantListener startListener )
    {
        Init101Variant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }


    Vector2 gm1000StartPos1;
    Vector2 gm1000StartPos2;

    void Init101Variant( cStartVariantListener listener )
    {
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // A deal of 4 cards puts the marker on the first position; any other value puts it on the
        // second.
        AddToCurVariants( (new String[]{"Карт","Карт", "Cards"}[game.settings.language]),
                (new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language]),
                new cVariantRound( game.settings.g101Agreed.g101dealCards == 4?gm1000StartPos1:gm1000StartPos2, checkedRoundSizeBig ), debercRoundPositions[game.settings.g101Agreed.players]);

        AddTextActor("4", gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.g101dealCards = 4;
                curVariantRoundOne.setPosition( gm1000StartPos1.x, gm1000StartPos1.y, Align.center );
            }
        });

        AddTextActor("5", gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.g101dealCards = 5;
                curVariantRoundOne.setPosition( gm1000StartPos2.x, gm1000StartPos2.y, Align.center );
            }
        });


        // 101 offers 2 to 4 players. The value 5 stands for 2x2, so debercRoundPositions needs at
        // least 6 entries.
        for (int i = 2; i < 5; i++)
        {
            final int playerCount = i;
            AddTextActor(""+ i, debercRoundPositions[i].pos.x, debercRoundPositions[i].pos.y, 0.9f,
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.g101Agreed.players = playerCount;
                            curVariantRoundTwo.setPosition(debercRoundPositions[playerCount].pos.x, debercRoundPositions[playerCount].pos.y, Align.center);
                        }
                    });
        }

        AddTextActor("2x2", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.g101Agreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
            }
        });
    }

    public void SetCheckVariantHoldem( cStartVariantListener startListener )
    {
        InitHoldemVariant( startListener );
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    void InitHoldemVariant( cStartVariantListener listener )
    {
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        AddToCurVariants((new String[]{"Лимит", "Лимит", "Limit"}[game.settings.language]),
                (new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language]),
                new cVariantRound(game.settings.holdemAgreed.limit?pos36:pos52, checkedRoundSizeBig), foolRoundPositions[game.settings.holdemAgreed.players]);

        AddTextActor((new String[]{"Да","Так","Yes"}[game.settings.language]), pos36.x, pos36.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (screen.gdxGame.settings.holdemAgreed.limit == false) {
                            screen.gdxGame.settings.holdemAgreed.limit = true;
                            curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                        }
                    }
                });

        AddTextActor((new String[]{"Нет","Нi","No"}[game.settings.language]), pos52.x, pos52.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (screen.gdxGame.settings.holdemAgreed.limit == true ) {
                            screen.gdxGame.settings.holdemAgreed.limit = false;
                            curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                        }
                    }
                });


        for (int i = 2; i < 7; i++)
        {
            final int playerCount = i;
            AddTextActor("" + i, foolRoundPositions[i].pos.x, foolRoundPositions[i].pos.y, 0.9f,
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            screen.gdxGame.settings.holdemAgreed.players = playerCount;
                            curVariantRoundTwo.setPosition(foolRoundPositions[playerCount].pos.x, foolRoundPositions[playerCount].pos.y, Align.center);
                        }
                    });
        }
    }

    /**
     * Klondike and the pyramid reuse these two positions as a two-row layout.
     */
    Vector2 checkersRussianPos;
    Vector2 checkersPoddavkiPos;
    public void SetCheckVariantKlondike( cStartVariantListener startListener )
    {
        InitKlondikeVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    void InitKlondikeVariant( cStartVariantListener listener )
    {
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // klondikeOpenCards of 1 selects the first row. Any other value, such as 3, selects the
        // second.
        AddToCurVariants((new String[]{"Открывать", "Вiдкривати", "Open"}[game.settings.language]),
                null,
                new cVariantRound( game.settings.klondikeOpenCards == 1 ? checkersRussianPos : checkersPoddavkiPos, new Vector2( listSize.x/1.5f,listSize.y/10 ) ),
                null);

        AddTextActor((new String[]{"По 1 карте","По 1 картi","One card"}[game.settings.language]), checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Unlike the Yes/No toggles, these handlers always write the setting and move the
                // marker, so repeated clicks are harmless.
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.klondikeOpenCards = 1;
            }
        });

        AddTextActor((new String[]{"По 3 карты","По 3 картi","Three card"}[game.settings.language]), checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.klondikeOpenCards = 3;
            }
        });
    }

    public void SetCheckVariantPiramide( cStartVariantListener startListener )
    {
        InitPiramidVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    void InitPiramidVariant( cStartVariantListener listener )
    {
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant( listener );
        AddToCurVariants( (new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language]),
                null,
                new cVariantRound( game.settings.piramidaHidden==false ? checkersRussianPos: checkersPoddavkiPos, new Vector2( listSize.x/1.5f,listSize.y/10 ) ),
                null);



        AddTextActor((new String[]{"Открытая", "Відкрита", "Open"}[game.settings.language]), checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.piramidaHidden = false;
            }
        });

        AddTextActor((new String[]{"Закрытая", "Закрита", "Closed"}[game.settings.language]), checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.piramidaHidden = true;
            }
        });
    }

    public void SetCheckVariantParchis( cStartVariantListener startListener )
    {
        InitParchisVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }


}
