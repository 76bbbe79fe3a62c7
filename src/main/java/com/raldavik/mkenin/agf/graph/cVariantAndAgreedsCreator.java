package com.raldavik.mkenin.agf.graph;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.screens.cBaseScreen;
import com.raldavik.mkenin.agf.screens.cGameAgreed;

import java.util.HashMap;

public class cVariantAndAgreedsCreator {

    /**
     * The default OnClick does nothing; a subclass supplies the action.
     */
    public static class cStartVariantListener {

        public void OnClick() {

        }
    }

    static class cVariantRound {
        public Vector2 pos;
        public Vector2 size;

        /**
         * Both vectors are copied, so the per-entry x nudges below move only that round and leave
         * shared anchors such as pl3Pos untouched.
         */
        cVariantRound(Vector2 pos, Vector2 size) {
            this.pos = new Vector2(pos);
            this.size = new Vector2(size);
        }
    }

    static class cElemClickListeners {
        ClickListener yesListener;
        ClickListener noListener;
    }

    static class agreedRound {
        FadeImage image;
        boolean checked;
        agreedRound child[] = new agreedRound[10];
        int numChild = 0;

        agreedRound parrent;
        agreedRound antiParrent;

        /**
         * Each round has room for ten children. The constructor registers it with both its parent
         * and its anti-parent, so an eleventh registration on either throws
         * ArrayIndexOutOfBoundsException. A round whose parent and anti-parent are the same node
         * is listed there twice.
         */
        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;

            // register this round as a child of both its parent and its anti-parent
            if (parrent != null) {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            if (antiParrent != null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }

    cBaseScreen screen;
    GdxGame game;

    Color blueColor = new Color(.18f, .38f, .8f, 1);

    Color
            lightGrayColor = new Color(0.8f, 0.8f, 0.8f, 1);

    String
            title[] = {
            "Договоренности",
            "Домовленостi",
            "Agreeds"};

    HashMap<String, cVariantAndAgreedsCreator.cElemClickListeners> clickListeners = new HashMap<String, cVariantAndAgreedsCreator.cElemClickListeners>();

    Array<Actor> agreedAddition = new Array<Actor>();
    Image
            prefZakladka[] = new Image[3];


    String
            yesStr[] = {"Да", "Так", "Yes"},
            noStr[] = {"Нет", "Немає", "No"};


    Vector2
            setPosYes[] = new Vector2[50],
            setPosNo[] = new Vector2[50];

    int
            currendAgreedGameCode = -1,
            prevAgreedGameCode = -1;
    boolean
            currentAgreedEdit = false;

    /**
     * These initial values are unscaled. The constructor replaces the sizes with mul-scaled ones,
     * but roundSize1 to roundSize3 are computed here during field initialization and keep the
     * unscaled sums; for example, roundSize1 is (102, 72).
     */
    Vector2
            listSize = new Vector2(387, 574),
            startSize = new Vector2(193, 48),
            plSize = new Vector2(42, 42),
            pl2x2Size = new Vector2(80, 42),
            p36Size = new Vector2(62, 42),
            checkedRoundSizeBig,
            checkedRoundSizeSmall,

    roundSize1 = new Vector2(p36Size.x + 40, p36Size.y + 30),
            roundSize2 = new Vector2(plSize.x + 40, plSize.y + 30),
            roundSize3 = new Vector2(pl2x2Size.x + 40, pl2x2Size.y + 30);
    Group
            agreedGroup, curVariantGroup, agreedGroupElements;


    Image
            butUp, butDwn, curVariantRoundOne, curVariantRoundTwo;
    int
            numAgreedLines = 0;
    agreedRound
            allRounds[] = new agreedRound[50];

    BaseAgreed
            currentAgreed;

    Vector2
            p1000YesNoSize = new Vector2(68, 46);

    float
            WORLD_WIDTH = 1024,
            WORLD_HEIGHT = 853, mul = 1.4f;

    boolean
            initOK = false;
    Actor
            fool2pl,
            fool2x2pl;

    InputProcessor prevInput = null;

    Vector2
            agreedListSize,
            checkersRussianPos, checkersPoddavkiPos, checkersUgolkiPos,
            talvotixLongPos, talvotixShortPos, talvotixGreekPos,
            talvotixWildPos,
            checkersRoundSize,
            startPos;

    final cVariantRound[]

            foolRoundPositions = new cVariantRound[8],
            unoRoundPositions = new cVariantRound[6],
            debercRoundPositions;

    cStartVariantListener startListener;

    private Vector2 baseVariantListSize;
    private Vector2 startButtonSize;
    private Vector2 firstTitlePos;
    private Vector2 secondTitlePos;
    Vector2
            gm1000ListPos,
            gm1000ListSize,
            gm1000StartPos1,
            gm1000StartPos2,
            gm1000StartSize,
            gm1000SamPos1,
            gm1000SamPos2,
            gm1000SamPos3,
            gm1000SamSize;
    cVariantRound
            g1000RoundPositions[];

    Vector2
            gm1000StartButPos,
            gm1000StartButSize;

    Vector2
            g1000setRoundSizeYes, g1000setRoundSizeNo;

    final Vector2
            posYes, posNo;

    final Vector2
            pl2Pos,
            pl3Pos,
            pl4Pos,
            pl5Pos,
            pl6Pos,
            pl2x2Pos,
            pos36,
            pos52,

    plDeberc2Pos,
            plDeberc3Pos,
            plDeberc4Pos,
            plDeberc2x2Pos,

    posDeberc301,
            posDeberc501,
            posDeberc1001,

    plNine3Pos,
            plNine4Pos,
            posNine1,
            posNine25,
            posNine50;

    cGameAgreed agreed[] = new cGameAgreed[25];
    Vector2 setRoundSize;
    float lineSY;
    float startX;
    float maxAgreedY, minAgreedY;


    public cVariantAndAgreedsCreator(cBaseScreen screen, float WORLD_WIDTH, float WORLD_HEIGHT) {
        // Defaults the scale factor to 1.4, the same as the field's initial value.
        this(screen, WORLD_WIDTH, WORLD_HEIGHT, 1.4f);
    }

    cVariantAndAgreedsCreator(cBaseScreen screen, float WORLD_WIDTH, float WORLD_HEIGHT, float mul) {
        this.screen = screen;
        this.game = screen.gdxGame;
        this.mul = mul;
        this.WORLD_WIDTH = WORLD_WIDTH;
        this.WORLD_HEIGHT = WORLD_HEIGHT;

        // The agreed list is 50 pixels shorter than the screen and about 4:3 wide; a screen 850
        // high gives 800 by 1066.4.
        agreedListSize = new Vector2((screen.GetScreenHeight() - 50) * 1.333f, screen.GetScreenHeight() - 50);

        listSize = new Vector2(387 * mul, 574 * mul);
        startSize = new Vector2(193 * mul, 48 * mul);
        plSize = new Vector2(42 * mul, 42 * mul);
        pl2x2Size = new Vector2(80 * mul, 42 * mul);
        p36Size = new Vector2(62 * mul, 42 * mul);
        checkedRoundSizeBig = new Vector2(102 * mul, 72 * mul);
        checkedRoundSizeSmall = new Vector2(82 * mul, 72 * mul);

        // The first title sits 90*mul below the list's top edge, and the second sits 60*mul above
        // the world centre.
        firstTitlePos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + listSize.y / 2 - 90 * this.mul);
        secondTitlePos = new Vector2(this.WORLD_WIDTH / 2 - 5 * this.mul, this.WORLD_HEIGHT / 2 + 60 * this.mul);
        // top-left corner of the variant list
        Vector2 lpos = new Vector2(this.WORLD_WIDTH / 2 - listSize.x / 2, this.WORLD_HEIGHT / 2 + listSize.y / 2);

        checkersRussianPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 117 * this.mul);
        checkersPoddavkiPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 43 * this.mul);
        checkersUgolkiPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 - 30 * this.mul);

        talvotixLongPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 140 * this.mul);
        talvotixShortPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 85 * this.mul);
        talvotixGreekPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 30 * this.mul);
        talvotixWildPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 - 25 * this.mul);

        // listSize.x already includes mul, so mul enters twice. With mul 1.4 the width is 387 *
        // 1.4 / 1.6 * 1.4, about 474, and the height is 77.
        checkersRoundSize = new Vector2(listSize.x / 1.6f * mul, 55 * mul);


        // This row sits 55*mul below the second title, with buttons 65*mul apart and centred on
        // it. pl2x2Pos sits one row further down.
        pl2Pos = new Vector2(secondTitlePos.x - 130 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl3Pos = new Vector2(secondTitlePos.x - 65 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl4Pos = new Vector2(secondTitlePos.x + 0 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl5Pos = new Vector2(secondTitlePos.x + 65 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl6Pos = new Vector2(secondTitlePos.x + 130 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl2x2Pos = new Vector2(secondTitlePos.x + 0 * this.mul, secondTitlePos.y - 110 * this.mul);

        // Only slots 2 to 5 are filled; slots 0 and 1 stay null. Slot 4 is anchored on pl5Pos, and
        // slots 3 to 5 get small x nudges.
        unoRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        unoRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        unoRoundPositions[3].pos.x += 18 * this.mul;
        unoRoundPositions[4] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        unoRoundPositions[4].pos.x -= 20 * this.mul;
        unoRoundPositions[5] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        unoRoundPositions[5].pos.x -= 3 * this.mul;

        // Slots 0 and 1 stay null; slot 7 uses the wider round for the pl2x2Pos button.
        foolRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        foolRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        foolRoundPositions[4] = new cVariantRound(pl4Pos, checkedRoundSizeSmall);
        foolRoundPositions[5] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        foolRoundPositions[6] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        foolRoundPositions[7] = new cVariantRound(pl2x2Pos, checkedRoundSizeBig);

        pos36 = new Vector2(lpos.x + 105 * this.mul, lpos.y - 145 * this.mul);
        pos52 = new Vector2(lpos.x + 245 * this.mul, lpos.y - 145 * this.mul);

        plDeberc2Pos = new Vector2(secondTitlePos.x - 130 * this.mul, secondTitlePos.y - 55 * this.mul);
        plDeberc3Pos = new Vector2(secondTitlePos.x - 55 * this.mul, secondTitlePos.y - 55 * this.mul);
        plDeberc4Pos = new Vector2(secondTitlePos.x + 25 * this.mul, secondTitlePos.y - 55 * this.mul);
        plDeberc2x2Pos = new Vector2(secondTitlePos.x + 115 * this.mul, secondTitlePos.y - 55 * this.mul);

        // Slots 0 and 1 stay null; slot 5 uses the wider round.
        debercRoundPositions = new cVariantRound[6];
        debercRoundPositions[2] = new cVariantRound(plDeberc2Pos, checkedRoundSizeSmall);
        debercRoundPositions[3] = new cVariantRound(plDeberc3Pos, checkedRoundSizeSmall);
        debercRoundPositions[4] = new cVariantRound(plDeberc4Pos, checkedRoundSizeSmall);
        debercRoundPositions[5] = new cVariantRound(plDeberc2x2Pos, checkedRoundSizeBig);

        posDeberc301 = new Vector2(lpos.x + 65 * this.mul, lpos.y - 145 * this.mul);
        posDeberc501 = new Vector2(lpos.x + 170 * this.mul, lpos.y - 145 * this.mul);
        posDeberc1001 = new Vector2(lpos.x + 290 * this.mul, lpos.y - 145 * this.mul);

        plNine3Pos = new Vector2(lpos.x + 120 * this.mul, lpos.y - 295 * this.mul);
        plNine4Pos = new Vector2(lpos.x + 230 * this.mul, lpos.y - 295 * this.mul);
        posNine1 = new Vector2(lpos.x + 80 * this.mul, lpos.y - 150 * this.mul);
        posNine25 = new Vector2(lpos.x + 180 * this.mul, lpos.y - 150 * this.mul);
        posNine50 = new Vector2(lpos.x + 285 * this.mul, lpos.y - 150 * this.mul);
        startPos = new Vector2(lpos.x + 190 * this.mul, lpos.y - 400 * this.mul);

        gm1000ListPos = new Vector2(this.WORLD_WIDTH / 2, this.WORLD_HEIGHT / 2);
        gm1000ListSize = new Vector2(768 * mul, 490 * mul);
        gm1000StartPos1 = new Vector2(gm1000ListPos.x - 90 * this.mul, gm1000ListPos.y + 130 * this.mul);
        gm1000StartPos2 = new Vector2(gm1000ListPos.x + 70 * this.mul, gm1000ListPos.y + 130 * this.mul);
        gm1000StartSize = new Vector2(155, 66);

        gm1000SamPos1 = new Vector2(secondTitlePos.x - 100 * this.mul, secondTitlePos.y - 55 * this.mul);
        gm1000SamPos2 = new Vector2(secondTitlePos.x, secondTitlePos.y - 55 * this.mul);
        gm1000SamPos3 = new Vector2(secondTitlePos.x + 100 * this.mul, secondTitlePos.y - 55 * this.mul);
        gm1000SamSize = new Vector2(83 * mul, 57 * mul);

        // Only slots 2 to 4 are filled.
        g1000RoundPositions = new cVariantRound[5];
        g1000RoundPositions[2] = new cVariantRound(gm1000SamPos1, checkedRoundSizeSmall);
        g1000RoundPositions[3] = new cVariantRound(gm1000SamPos2, checkedRoundSizeSmall);
        g1000RoundPositions[4] = new cVariantRound(gm1000SamPos3, checkedRoundSizeSmall);

        gm1000StartButPos = new Vector2(gm1000ListPos.x, gm1000ListPos.y - 145 * this.mul);
        gm1000StartButSize = new Vector2(gm1000ListSize.x / 1.8f, gm1000ListSize.x / 8f);

        Vector2 down = new Vector2(gm1000ListPos.x + gm1000ListSize.x / 2 - 50 * this.mul, gm1000ListPos.y + gm1000ListSize.y / 2 - 50 * this.mul);

        g1000setRoundSizeYes = new Vector2(70 * mul, 50 * mul);
        g1000setRoundSizeNo = new Vector2(90 * mul, 50 * mul);

        posYes = new Vector2(lpos.x + 100 * this.mul, lpos.y - 160 * this.mul);
        posNo = new Vector2(lpos.x + 240 * this.mul, lpos.y - 160 * this.mul);

        // Language 1 gets a wider No round, 140 instead of 90 before mul. yesStr, noStr and title
        // each hold three languages in the same order.
        if (game.settings.language == 1) g1000setRoundSizeNo = new Vector2(140 * mul, 50 * mul);

        // Each round is one eighth of the list wide and one eleventh high, and rows are one
        // twelfth of the list apart. With a list 800 high, lineSY is about 66.7, so row 3 is 200
        // below row 0.
        setRoundSize = new Vector2(agreedListSize.x / 8, agreedListSize.y / 11);

        // Puts the Yes column 1.6 round widths in from the list's right edge. The No column
        // follows only 0.9 round widths further right, so the two rounds overlap by a tenth of
        // their width.
        final float offx = screen.GetScreenWidth() / 2 + agreedListSize.x / 2 - setRoundSize.x * 1.6f;

        // The first row sits a quarter of the list height above screen centre.
        final float offy = screen.GetScreenHeight() / 2 + agreedListSize.y / 4;
        lineSY = agreedListSize.y / 12;

        // Left margin 35 pixels inside the list's left edge.
        startX = this.screen.GetScreenWidth() / 2 - agreedListSize.x / 2 + 35;
        // The bound must match the length of setPosYes and setPosNo, 50.
        for (int q = 0; q < 50; q++) {
            setPosYes[q] = new Vector2(offx, offy - q * lineSY);
            setPosNo[q] = new Vector2(setPosYes[q].x + setRoundSize.x * 0.9f, setPosYes[q].y);
        }
        // Upper and lower y limits, 180 pixels below the list's top edge and 80 above its bottom
        // edge.
        maxAgreedY = this.screen.GetScreenHeight() / 2 + agreedListSize.y / 2 - 180;
        minAgreedY = this.screen.GetScreenHeight() / 2 - agreedListSize.y / 2 + 80;
    }

    /**
     * curVariantGroup is null until a variant has been initialized, hence the guard. This only
     * hides the group.
     */
    public void ResetCheckVariant() {
        if (curVariantGroup != null) curVariantGroup.setVisible(false);

    }

    /**
     * InitFoolVariant must leave curVariantGroup non-null, otherwise setVisible below throws
     * NullPointerException.
     */
    public void SetCheckVariantFool(cStartVariantListener listener) {
        InitFoolVariant(listener);
        startListener = listener;

        curVariantGroup.setVisible(true);
    }




}
