package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.agf.screens.cGameAgreed;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;

/**
 * Builds the option groups for the game variants. It also routes drag, click and render calls to
 * the agreed screen that is open at the moment.
 */
public class cVariantAndAgreedsCreator {


    public static class cStartVariantListener
    {
        public void OnClick()
        {

        }
    }

    static class cVariantRound
    {
        /**
         * Both vectors are copied, so later changes to the caller's vectors do not move this
         * marker.
         */
        cVariantRound(Vector2 pos, Vector2 size)
        {
            this.pos = new Vector2(pos);
            this.size = new Vector2(size);
        }

        public Vector2 pos;
        public Vector2 size;
    }

    /**
     * -1 means no agreed screen is open. Any value of 0 or more indexes agreed[].
     */
    int currendAgreedGameCode = -1;
    BaseAgreed currentAgreed;

    Group curVariantGroup;
    Image curVariantRoundOne;
    Image curVariantRoundTwo;

    boolean currentAgreedEdit = false;

    void InitTalvotixVariant(cStartVariantListener listener)
    {
        // The old group is detached and emptied before the rebuild, so the new controls do not
        // stack on top of the previous ones.
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }


        LoadBaseVariant(listener);


        // The marker starts on the stored type: 0 long, 1 short, 2 greek, and any other value
        // wild.
        final int tp = game.settings.talvotixAgreed.talvotixType;



        // game.settings.language indexes these three-entry arrays, so it must be 0, 1 or 2.
        String str = new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language];
        AddToCurVariants(str, null,
                new cVariantRound(tp == 0 ? talvotixLongPos : tp == 1 ? talvotixShortPos : tp == 2 ? talvotixGreekPos : talvotixWildPos, checkersRoundSize),
                null);

        str = new String[]{"Длинные", "Довгі", "Long"}[game.settings.language];
        AddTextActor(str,talvotixLongPos.x,talvotixLongPos.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                curVariantRoundOne.setPosition(talvotixLongPos.x,talvotixLongPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 0;
            }
        });

        str = new String[]{"Короткие", "Коротк\u0069", "Short"}[game.settings.language];
        AddTextActor(str,talvotixShortPos.x,talvotixShortPos.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);


                curVariantRoundOne.setPosition(talvotixShortPos.x,talvotixShortPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 1;
            }
        });

        str = new String[]{"Греческие", "Грецькі", "Greek"}[game.settings.language];
        AddTextActor(str,talvotixGreekPos.x,talvotixGreekPos.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                curVariantRoundOne.setPosition(talvotixGreekPos.x,talvotixGreekPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 2;
            }
        });

        str = new String[]{"Бешеные", "Скажені", "Wild"}[game.settings.language];
        AddTextActor(str,talvotixWildPos.x,talvotixWildPos.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                curVariantRoundOne.setPosition(talvotixWildPos.x,talvotixWildPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 3;
            }
        });


    }


    public void SetCheckVariantDots(cStartVariantListener listener)
    {
        InitDotsVariant(listener);

        // The listener is stored only after InitDotsVariant has rebuilt the group, and the group
        // is shown last.
        startListener = listener;
        curVariantGroup.setVisible(true);
    }

    void InitDotsVariant(cStartVariantListener listener)
    {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }


        LoadBaseVariant(listener);


        // Only dotsSizeX picks the marker: 15 and 25 have their own spots, and any other value
        // falls on the 35x35 spot.
        final int dotsSize = game.settings.dotsAgreed.dotsSizeX;



        String str = new String[]{"Размер", "Розмір", "Size"}[game.settings.language];
        // The checkers positions are reused as the three slots for the dots sizes.
        AddToCurVariants(str, null,
                new cVariantRound(dotsSize == 15 ? checkersRussianPos : dotsSize == 25 ? checkersPoddavkiPos : checkersUgolkiPos, checkersRoundSize),
                null);
        AddTextActor("15x15",checkersRussianPos.x,checkersRussianPos.y,1, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x,checkersRussianPos.y, Align.center);

                game.settings.dotsAgreed.dotsSizeX = 15;
                game.settings.dotsAgreed.dotsSizeY = 15;
            }
        });

        AddTextActor("25x25",checkersPoddavkiPos.x,checkersPoddavkiPos.y,1, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                curVariantRoundOne.setPosition(checkersPoddavkiPos.x,checkersPoddavkiPos.y, Align.center);
                game.settings.dotsAgreed.dotsSizeX = 25;
                game.settings.dotsAgreed.dotsSizeY = 25;
            }
        });

        AddTextActor("35\u044535",checkersUgolkiPos.x,checkersUgolkiPos.y,1, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                curVariantRoundOne.setPosition(checkersUgolkiPos.x,checkersUgolkiPos.y, Align.center);
                game.settings.dotsAgreed.dotsSizeX = 35;
                game.settings.dotsAgreed.dotsSizeY = 35;
            }
        });
    }

    public void SetCheckVariantDomino(cStartVariantListener listener)
    {
        InitDominoVariant(listener);

        startListener = listener;
        curVariantGroup.setVisible(true);
    }

    void InitDominoVariant(cStartVariantListener listener)
    {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        final int points = game.settings.dominoAgreed.dominoPoints;




        String str = new String[]{"Очки","Очки","Points"}[game.settings.language];
        // debercRoundPositions is indexed by the stored player count, so players must be 2 to 5,
        // or the marker cannot be placed.
        AddToCurVariants(str, new String[]{"Игроков","Гравц\u0069в","Players"}[game.settings.language],
                    new cVariantRound(points == 100 ? posDeberc301 : points == 200 ? posDeberc501 : posDeberc1001, checkedRoundSizeBig),
                    debercRoundPositions[game.settings.dominoAgreed.players]);

        AddTextActor("100",posDeberc301.x,posDeberc301.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicking the option that is already chosen changes nothing.
                if (game.settings.dominoAgreed.dominoPoints != 100) {
                    game.settings.dominoAgreed.dominoPoints = 100;
                    curVariantRoundOne.setPosition(posDeberc301.x,posDeberc301.y, Align.center);
                }
            }
        });
        AddTextActor("200",posDeberc501.x,posDeberc501.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints != 200) {
                    game.settings.dominoAgreed.dominoPoints = 200;
                    curVariantRoundOne.setPosition(posDeberc501.x,posDeberc501.y, Align.center);
                }
            }
        });
        AddTextActor("300",posDeberc1001.x,posDeberc1001.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints !=  300) {
                    game.settings.dominoAgreed.dominoPoints = 300;
                    curVariantRoundOne.setPosition(posDeberc1001.x,posDeberc1001.y, Align.center);
                }
            }
        });

        // Slots 2 to 4 are plain player counts. Slot 5 is the "2x2" pairing added below.
        for (int i = 2;i < 5;i++)
        {
            // Each listener needs its own copy of the count. The loop variable changes, so it
            // cannot be captured.
            final int n = i;
            AddTextActor("" + i,debercRoundPositions[i].pos.x,debercRoundPositions[i].pos.y,0.9f, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    screen.gdxGame.settings.dominoAgreed.players = n;
                    curVariantRoundTwo.setPosition(debercRoundPositions[n].pos.x,debercRoundPositions[n].pos.y, Align.center);
                }
            });
        }


        AddTextActor("2x2",debercRoundPositions[5].pos.x,debercRoundPositions[5].pos.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                screen.gdxGame.settings.dominoAgreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x,debercRoundPositions[5].pos.y, Align.center);
            }
        });



    }



    final cVariantRound[] debercRoundPositions;


    final Vector2 posDeberc301;
    final Vector2 posDeberc501;
    final Vector2 posDeberc1001;

    Vector2 checkedRoundSizeBig;
    Vector2 checkersRussianPos;
    Vector2 checkersPoddavkiPos;
    Vector2 checkersUgolkiPos;
    Vector2 talvotixLongPos;
    Vector2 talvotixShortPos;
    Vector2 talvotixGreekPos;
    Vector2 talvotixWildPos;


    Vector2 checkersRoundSize;

    cStartVariantListener startListener;

    void OnDragUp()
    {
        // A drag release with no agreed screen open is ignored.
        if (currendAgreedGameCode >= 0)
            agreed[currendAgreedGameCode].OnDragUp();
    }

    /**
     * Returns true when an agreed screen is open and takes the drag, so the caller can skip its
     * own handling.
     */
    boolean OnDrag(float dx)
    {
        if (currendAgreedGameCode >= 0)
        {
            agreed[currendAgreedGameCode].OnDrag(dx);
            return true;
        }

        return false;
    }

    boolean CheckClick(Vector2 pos)
    {
        // Returns true whenever an agreed screen is open, even if the click missed every control
        // in it.
        if (currendAgreedGameCode >= 0) {
            CheckClickAgreed(pos);
            return true;
        }

        return false;
    }

    cBaseScreen screen;
    GdxGame game;

    boolean initOK = false;


    public void Render(float delta)
    {
        if (initOK) {
            if (currendAgreedGameCode >= 0) {
                    agreed[currendAgreedGameCode].Render(delta);
            }
        }
    }


    cGameAgreed agreed[];

    public void SetCurrentAgreed(BaseAgreed a,byte gameCode)
    {
        // Render skips drawing until initOK is true again.
        initOK = false;
        currentAgreed = a;
        currendAgreedGameCode = gameCode;

        InitAgreeds();
    }

    boolean IsActiveAgreed()
    {
        // && binds tighter than ||. The result is true if an agreed object is set, or if a game
        // code is set and edit mode is on.
        return currentAgreed != null || currendAgreedGameCode >= 0 && currentAgreedEdit;
    }

    void ResetCurrentAgreed()
    {
        currentAgreed = null;
        currendAgreedGameCode = -1;
        currentAgreedEdit = false;
    }

    void CheckClickAgreed(Vector2 pos)
    {
        // A click the agreed screen does not take closes that screen.
        if (!agreed[currendAgreedGameCode].OnClick(pos))
        {
            // Settings are saved only when the user was editing their own agreements (no
            // BaseAgreed object) and the game is offline.
            if (currentAgreed == null)
            {
                if (!game.settings.internetGame && !game.OnlineGame()) {
                    game.settings.save();
                }
            }

            currentAgreed = null;
            currendAgreedGameCode = -1;

            if (screen != null)
                if (screen.getClass() == cGamesCheckScreen.class)
                    game.ShowBannerBottom();
        }
    }

}
