package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.screens.cGameAgreed;

import java.util.HashMap;

// Builds the variant and agreed selection layouts: the agreed round tree, the click listener
// holders, the shared layout fields, and the screen positions and sizes.
public class VariantAndAgreedsCreator {

    private Vector2 baseVariantListSize;
    private Vector2 startButtonSize;
    Group curVariantGroup;
    Group agreedGroup, agreedGroupElements;
    private final Vector2 firstTitlePos;
    private final Vector2 secondTitlePos;

    final cVariantRound[] foolRoundPositions;
    final cVariantRound[] unoRoundPositions;
    final cVariantRound[] debercRoundPositions;

    final Vector2 pl2Pos;
    final Vector2 pl3Pos;
    final Vector2 pl4Pos;
    final Vector2 pl5Pos;
    final Vector2 pl6Pos;
    final Vector2 pl2x2Pos;

    final Vector2 pos36;
    final Vector2 pos52;

    final Vector2 plDeberc2Pos;
    final Vector2 plDeberc3Pos;
    final Vector2 plDeberc4Pos;
    final Vector2 plDeberc2x2Pos;

    final Vector2 posDeberc301;
    final Vector2 posDeberc501;
    final Vector2 posDeberc1001;

    final Vector2 plNine3Pos;
    final Vector2 plNine4Pos;

    final Vector2 posNine1;
    final Vector2 posNine25;
    final Vector2 posNine50;
    final Vector2 posYes;
    final Vector2 posNo;

    /**
     * Both arrays are fully filled by the constructor loop, one row per entry, so at most 50
     * agreed rows have a position.
     */
    Vector2 setPosYes[] = new Vector2[50];
    Vector2 setPosNo[] = new Vector2[50];

    Image curVariantRoundOne;
    Image curVariantRoundTwo;
    Image butDwn, butUp;
    Actor fool2x2pl, fool2pl;

    HashMap<String, cElemClickListeners> clickListeners = new HashMap<String, cElemClickListeners>();
    static class cElemClickListeners{
        ClickListener  yesListener;
        ClickListener noListener;
    }

    public static class cStartVariantListener{
        public void OnClick(){}
    }
    cStartVariantListener startListener;

    static class cVariantRound{
        public Vector2 pos;
        public Vector2 size;
        /**
         * Copies both vectors, so later shifts such as the uno pos.x adjustments move only this
         * round and never the shared player positions like pl3Pos.
         */
        cVariantRound(Vector2 _pos, Vector2 _size){
            pos = new Vector2(_pos);
            size = new Vector2(_size);
        }
    }


    Vector2 listSize = new Vector2(387, 574), startSize = new Vector2(193, 48);
    Vector2 plSize = new Vector2(42, 42), pl2x2Size = new Vector2(80, 42), p36Size = new Vector2(62, 42);
    /**
     * Field initializers run before the constructor body, so these use the unscaled sizes:
     * roundSize1 = (62+40, 42+30) = (102, 72) and roundSize2 = (82, 72). Rescaling plSize or
     * p36Size in the constructor does not update them.
     */
    Vector2 roundSize1 = new Vector2(p36Size.x + 40, p36Size.y + 30), roundSize2 = new Vector2(plSize.x + 40, plSize.y + 30);
    Vector2 checkersRussianPos;
    Vector2 checkersPoddavkiPos;
    Vector2 checkersUgolkiPos;

    Vector2 talvotixLongPos;
    Vector2 talvotixShortPos;
    Vector2 talvotixGreekPos;
    Vector2 talvotixWildPos;

    public void ResetCheckVariant()
    {
        // The group is null until a variant group has been assigned, so a reset before that does
        // nothing.
        if(curVariantGroup != null) {
            curVariantGroup.setVisible(false);
        }
    }


    static class agreedRound{
        agreedRound parrent;
        agreedRound antiParrent;
        agreedRound child[] = new agreedRound[10];
        int numChild = 0;
        FadeImage image;
        boolean checked;
        /**
         * Registers the new node as a child of both parent and anti-parent, so one node can sit in
         * two child lists. Each list holds at most 10; an 11th child throws
         * ArrayIndexOutOfBoundsException.
         */
        agreedRound(FadeImage _image, boolean initCheck, agreedRound _parrent, agreedRound _antiParrent){
            image = _image;
            checked = initCheck;
            parrent = _parrent;
            antiParrent = _antiParrent;
            if(parrent != null){
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            if(antiParrent != null){
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }
    int numAgreedLines = 0;


    agreedRound allRounds[] = new agreedRound[50];
    /**
     * Also built from the unscaled pl2x2Size: (80+40, 42+30) = (120, 72).
     */
    Vector2 roundSize3 = new Vector2(pl2x2Size.x + 40, pl2x2Size.y + 30);
    Vector2 p1000YesNoSize = new Vector2(68, 46);
    BaseAgreed currentAgreed;
    GdxGame game;
    Vector2 checkersRoundSize;
    Image prefZakladka[] = new Image[3];


    /**
     * Three entries, one per language, in the same order as noStr and title.
     */
    String yesStr[] = {"Да", "Да", "Yes"};
    String noStr[] = {"Нет", "Немае", "No"};
    Vector2 startPos;

    Group _layer;
    float WORLD_WIDTH, WORLD_HEIGHT;
    int currendAgreedGameCode = -1;
    int prevAgreedGameCode = -1;
    boolean currentAgreedEdit = false;

    float mul;
    public VariantAndAgreedsCreator(GdxGame _game, Group layer){
        // Uses a fixed world height of 853 and scale 1.3. With this scale a player slot is 42*1.3
        // = 54.6 wide.
        this(_game, GdxGame.SCREEN_WIDTH, 853, 1.3f, layer);
    }

    Vector2 gm1000StartSize, gm1000SamSize, g1000setRoundSizeYes, g1000setRoundSizeNo;
    Vector2 gm1000ListPos, gm1000ListSize, gm1000StartPos1, gm1000StartPos2, gm1000SamPos1, gm1000SamPos2, gm1000SamPos3, gm1000StartButPos, gm1000StartButSize;
    float startX, minAgreedY, maxAgreedY, lineSY;
    boolean initOK = false;
    cVariantRound[] g1000RoundPositions;

    Vector2 setRoundSize;

    cGameAgreed[] agreed;

    Vector2 agreedListSize;
    Vector2 agreedListPos;

    Vector2 checkedRoundSizeBig;
    Vector2 checkedRoundSizeSmall;

    Color blueColor = new Color(0.18f, 0.38f, 0.8f, 1);
    Color lightGrayColor = new Color(0.80f, 0.80f, 0.80f, 1);

    Array<Actor> agreedAddition = new Array<Actor>();
    String title[] = {"Договоренности", "Домовленостi", "Agreeds"};

    VariantAndAgreedsCreator(GdxGame _game, float worldWidth, float worldHeight, float _mul, Group layer){


        this.game = _game;
        _layer = layer;
        mul = _mul;

        WORLD_WIDTH = worldWidth;
        WORLD_HEIGHT = worldHeight;

        agreedListSize = new Vector2(737.149f, 553);
        agreedListSize.scl(mul);
        // Anchored to SCREEN_WIDTH and 853 rather than the world size. With mul 1.3 the list is
        // about 958.3 x 718.9, and its centre y is 853 - 718.9*0.52 ≈ 479.2. That puts its top
        // edge about 14 units under 853.
        agreedListPos = new Vector2(GdxGame.SCREEN_WIDTH / 2f, 853 - agreedListSize.y*0.52f);


        listSize = new Vector2(387 * mul, 574 * mul);
        startSize = new Vector2(193 * mul, 48 * mul);
        plSize = new Vector2(42 * mul, 42 * mul);
        pl2x2Size = new Vector2(80 * mul, 42 * mul);
        p36Size = new Vector2(62 * mul, 42 * mul);

        checkedRoundSizeBig = new Vector2(102*mul, 72*mul);
        checkedRoundSizeSmall = new Vector2(82*mul, 72*mul);

        firstTitlePos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + listSize.y/2 - 90 * mul);
        secondTitlePos = new Vector2(WORLD_WIDTH/2 - 5 * mul, WORLD_HEIGHT/2 + 60 * mul);

        // Rows of the variant list are placed as offsets from this corner. With height 853 and mul
        // 1.3 the top is 426.5 + 746.2/2 ≈ 799.6.
        final Vector2 listTopLeft = new Vector2(WORLD_WIDTH/2 - listSize.x/2, WORLD_HEIGHT/2 + listSize.y/2);
        checkersRussianPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 117 * mul);
        checkersPoddavkiPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 43 * mul);
        checkersUgolkiPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 - 30 * mul);
        talvotixLongPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 140 * mul);
        talvotixShortPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 85 * mul);
        talvotixGreekPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 30 * mul);
        talvotixWildPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 - 25 * mul);
        checkersRoundSize = new Vector2(listSize.x/1.6f * mul, 55 * mul);


        foolRoundPositions = new cVariantRound[8];
        unoRoundPositions = new cVariantRound[6];

        // Player slots are 65*mul apart, centred on the second title. With mul 1.3 that gives 84.5
        // between them.
        pl2Pos = new Vector2(secondTitlePos.x - 130 * mul, secondTitlePos.y - 55 * mul);
        pl3Pos = new Vector2(secondTitlePos.x - 65 * mul, secondTitlePos.y - 55 * mul);
        pl4Pos = new Vector2(secondTitlePos.x, secondTitlePos.y - 55 * mul);
        pl5Pos = new Vector2(secondTitlePos.x + 65 * mul, secondTitlePos.y - 55 * mul);
        pl6Pos = new Vector2(secondTitlePos.x + 130 * mul, secondTitlePos.y - 55 * mul);
        pl2x2Pos = new Vector2(secondTitlePos.x, secondTitlePos.y - 110 * mul);

        // uno rounds share the player positions, shifted slightly sideways
        unoRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        unoRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        unoRoundPositions[3].pos.x += 18 * mul;
        unoRoundPositions[4] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        unoRoundPositions[4].pos.x -= 20 * mul;
        unoRoundPositions[5] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        unoRoundPositions[5].pos.x -= 3 * mul;

        // Slots 0 and 1 of every round array stay null, so lookups must start at index 2. Slot 7
        // holds the 2x2 round, which is the wider one.
        foolRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        foolRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        foolRoundPositions[4] = new cVariantRound(pl4Pos, checkedRoundSizeSmall);
        foolRoundPositions[5] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        foolRoundPositions[6] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        foolRoundPositions[7] = new cVariantRound(pl2x2Pos, checkedRoundSizeBig);

        pos36 = new Vector2(listTopLeft.x + 105 * mul, listTopLeft.y - 145 * mul);
        pos52 = new Vector2(listTopLeft.x + 245 * mul, listTopLeft.y - 145 * mul);

        plDeberc2Pos = new Vector2(secondTitlePos.x - 130 * mul, secondTitlePos.y - 55 * mul);
        plDeberc3Pos = new Vector2(secondTitlePos.x - 55 * mul, secondTitlePos.y - 55 * mul);
        plDeberc4Pos = new Vector2(secondTitlePos.x + 25 * mul, secondTitlePos.y - 55 * mul);
        plDeberc2x2Pos = new Vector2(secondTitlePos.x + 115 * mul, secondTitlePos.y - 55 * mul);

        debercRoundPositions = new cVariantRound[6];

        // Slot 5 takes the big round because it sits over the wider 2x2 entry.
        debercRoundPositions[2] = new cVariantRound(plDeberc2Pos, checkedRoundSizeSmall);
        debercRoundPositions[3] = new cVariantRound(plDeberc3Pos, checkedRoundSizeSmall);
        debercRoundPositions[4] = new cVariantRound(plDeberc4Pos, checkedRoundSizeSmall);
        debercRoundPositions[5] = new cVariantRound(plDeberc2x2Pos, checkedRoundSizeBig);

        posDeberc301 = new Vector2(listTopLeft.x + 65 * mul, listTopLeft.y - 145 * mul);
        posDeberc501 = new Vector2(listTopLeft.x + 170 * mul, listTopLeft.y - 145 * mul);
        posDeberc1001 = new Vector2(listTopLeft.x + 290 * mul, listTopLeft.y - 145 * mul);


        plNine3Pos = new Vector2(listTopLeft.x + 120 * mul, listTopLeft.y - 295 * mul);
        plNine4Pos = new Vector2(listTopLeft.x + 230 * mul, listTopLeft.y - 295 * mul);


        posNine1 = new Vector2(listTopLeft.x + 80 * mul, listTopLeft.y - 150 * mul);
        posNine25 = new Vector2(listTopLeft.x + 180 * mul, listTopLeft.y - 150 * mul);
        posNine50 = new Vector2(listTopLeft.x + 285 * mul, listTopLeft.y - 150 * mul);

        startPos = new Vector2(listTopLeft.x + 190 * mul, listTopLeft.y - 400 * mul);

        gm1000ListPos = new Vector2(WORLD_WIDTH/2, WORLD_HEIGHT/2);
        gm1000ListSize = new Vector2(768*mul, 490*mul);

        gm1000StartPos1 = new Vector2(gm1000ListPos.x - 90*mul, gm1000ListPos.y + 130*mul);
        gm1000StartPos2 = new Vector2(gm1000ListPos.x + 70*mul, gm1000ListPos.y + 130*mul);
        gm1000StartSize = new Vector2(155, 66);

        gm1000SamPos1 = new Vector2(secondTitlePos.x - 100 * mul, secondTitlePos.y - 55 * mul);
        gm1000SamPos2 = new Vector2(secondTitlePos.x, secondTitlePos.y - 55 * mul);
        gm1000SamPos3 = new Vector2(secondTitlePos.x + 100 * mul, secondTitlePos.y - 55 * mul);
        gm1000SamSize = new Vector2(83*mul, 57*mul);



        // Only slots 2 to 4 are filled, matching the three gm1000Sam positions.
        g1000RoundPositions = new cVariantRound[5];
        g1000RoundPositions[2] = new cVariantRound(gm1000SamPos1, checkedRoundSizeSmall);
        g1000RoundPositions[3] = new cVariantRound(gm1000SamPos2, checkedRoundSizeSmall);
        g1000RoundPositions[4] = new cVariantRound(gm1000SamPos3, checkedRoundSizeSmall);


        gm1000StartButPos = new Vector2(gm1000ListPos.x, gm1000ListPos.y - 145*mul);
        gm1000StartButSize = new Vector2(gm1000ListSize.x/1.8f, gm1000ListSize.x / 8f);

        new Vector2(gm1000ListPos.x + gm1000ListSize.x/2 - 50*mul, gm1000ListPos.y + gm1000ListSize.y/2 - 50*mul);
        g1000setRoundSizeYes = new Vector2(70 * mul, 50*mul);
        g1000setRoundSizeNo = new Vector2(90 * mul, 50*mul);

        posYes = new Vector2(listTopLeft.x + 100 * mul, listTopLeft.y - 160 * mul);
        posNo = new Vector2(listTopLeft.x + 240 * mul, listTopLeft.y - 160 * mul);
        

        // Language 1 gets a wider No round than the 90*mul default.
        if(game.settings.language == 1){

            g1000setRoundSizeNo = new Vector2(140 * mul, 50*mul);

        }

        agreed = new cGameAgreed[25];

        // With mul 1.3 a yes/no round is about 958.3/8 x 718.9/11 ≈ 119.8 x 65.4.
        setRoundSize = new Vector2(agreedListSize.x/8, agreedListSize.y/11);

        float yesPosWidth = GdxGame.SCREEN_WIDTH/2f + agreedListSize.x/2 - setRoundSize.x*1.6f;
        // The first row starts a quarter of the list height above its centre: 479.2 + 179.7 ≈
        // 658.9 with mul 1.3.
        float yesPosHeight = agreedListSize.y/4;

        // Rows step down by 1/12 of the list height, about 59.9 with mul 1.3. Fifty rows therefore
        // reach far below the list; only rows within minAgreedY..maxAgreedY fall inside it.
        lineSY = agreedListSize.y/12;
        startX = GdxGame.SCREEN_WIDTH/2f - agreedListSize.x/2 + 35f;



        for(int i =0; i < 50; i++){
            setPosYes[i] = new Vector2(yesPosWidth, agreedListPos.y + yesPosHeight- i*lineSY);
            // The No round is offset by 0.9 of a round width, so it overlaps the Yes round by a
            // tenth, about 12 units with mul 1.3.
            setPosNo[i] = new Vector2(setPosYes[i].x + setRoundSize.x * 0.9f, setPosYes[i].y);



        }
        // The 160 and 70 margins are not multiplied by mul. With mul 1.3 this gives maxAgreedY ≈
        // 678.6 and minAgreedY ≈ 189.7.
        maxAgreedY = agreedListPos.y + agreedListSize.y/2 - 160f;
        minAgreedY = agreedListPos.y - agreedListSize.y/2 + 70f;

    }

}
