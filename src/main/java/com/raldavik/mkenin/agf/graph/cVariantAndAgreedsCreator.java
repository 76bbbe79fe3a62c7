/*
 * Builds two kinds of pop-up on the screen's stage. The first is a base variant panel held in
 * curVariantGroup, whose start button hands control to a cStartVariantListener. The second is a
 * scrollable list of rule lines held in agreedGroup. Each SetCheckVariant method discards the
 * previous panel, calls LoadBaseVariant for the shared background, card and start button, then
 * adds text options whose listeners write one field of game.settings and move one of two marker
 * images. SetCurrentAgreed selects a rule list by game code and calls InitAgreeds, which rebuilds
 * the list only when the game, the mode or the internet flag requires it. In edit mode each line
 * writes game.settings through a cAgreedChecker; otherwise the lines only show the flags of the
 * BaseAgreed that was passed in, and parent or anti-parent lines lock their dependents.
 */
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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.Game1000Agreed;
import com.raldavik.mkenin.agf.agreeds.DebercAgreed;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

// Builds the variant selection panels for each game type and wires their click handlers.
/*
 * Builds the variant and agreement option panels for the games. Each option
 * click stores the choice in the settings and moves the highlight round to it.
 */
/**
 * Builds the variant selection controls for each game type and wires their click handlers
 * to the saved settings.
 */
/**
 * Builds the option groups for the game variants. It also routes drag, click and render calls to
 * the agreed screen that is open at the moment.
 */
// Builds the list of agreed rule lines for the 101 game variant, either as editable checkboxes
// or as read-only lines.
/**
 * Builds the option lines for one game variant. With currentAgreedEdit set, each line writes into
 * game.settings. Otherwise it only shows the values held in currentAgreed.
 */
// Builds the agreed (option) lines for the game variants.
/*
 * Builds the agreed-option rows for the Fool and Hrap variants, either as
 * editable checkboxes or as read-only lines taken from the current agreed settings.
 */
/**
 * Builds the rule lines for the agreed rules of talvotix or domino, either editable against
 * game.settings or read-only for currentAgreed.
 */
// Builds the agreed-rule checkbox lines for each game variant (King, UNO, Poker, Parchis, Hearts),
// either wiring them to the settings when editing or showing the stored values of the current agreed.
/*
 * Builds the agreement dialog for each game, lays out its rows and handles
 * clicks on them, and builds the base game variant dialog.
 */
public class cVariantAndAgreedsCreator {

    /**
     * The screen whose stage receives both pop-ups. It also supplies image creation, screen width
     * and height, the text colour and, for some panels, the language index through GetLang.
     */
    cBaseScreen screen;
    /**
     * Copied from screen.gdxGame in the constructor. game.settings is the store that every
     * editable listener and every variant option writes into, and game.settings.language indexes
     * every three-entry text array here.
     */
    GdxGame game;

    Color blueColor = new Color(.18f, .38f, .8f, 1);

    /**
     * Tint of a Preferanse preset tab that is not the selected one. Clicking a tab paints that tab
     * Color.WHITE and the other two this grey, and ResetPrefZakladkasColors paints all three grey.
     */
    Color
            lightGrayColor = new Color(0.8f, 0.8f, 0.8f, 1);

    /**
     * Heading of the rule dialog, one entry per language. Like every text array here it is indexed
     * by game.settings.language with 0 Russian, 1 Ukrainian and 2 English, so a language value
     * outside 0 to 2 would fail on the first such lookup.
     */
    String
            title[] = {
            "Договоренности",
            "Домовленостi",
            "Agreeds"};

    /**
     * Maps a line's pointClickName to that line's yes and no listeners, so ClickYes and ClickNo
     * can fire them from code. InitAgreeds clears it before building a new list, because the
     * stored listeners refer to the old line numbers and actors.
     */
    HashMap<String, cVariantAndAgreedsCreator.cElemClickListeners> clickListeners = new HashMap<String, cVariantAndAgreedsCreator.cElemClickListeners>();

    /**
     * Actors placed directly in agreedGroup that a rebuild has to remove by hand: the close button
     * and, for the Preferanse list, each tab image and its label. The background, list image and
     * title stay and are reused.
     */
    Array<Actor> agreedAddition = new Array<Actor>();
    // вкладки для выбора набора согласий
    Image
            prefZakladka[] = new Image[3];


    /**
     * Short yes and no words by language. The Rams, Terc and 21 panels use them for their two-way
     * options instead of building local arrays.
     */
    String
            yesStr[] = {"Да", "Так", "Yes"},
            noStr[] = {"Нет", "Немає", "No"};


    /**
     * Fifty precomputed anchors for the yes and no columns of the rule dialog, one per row, built
     * in the constructor. Row 0 is the top row a line can be clicked in and row 7 the lowest one
     * the click and scroll checks allow, so only eight rows are usable at a time without
     * scrolling.
     */
    Vector2
            setPosYes[] = new Vector2[50],
            setPosNo[] = new Vector2[50];

    /**
     * currendAgreedGameCode is the game whose rule list is open, or -1 for none.
     * prevAgreedGameCode remembers the game of the last list that was built, so InitAgreeds can
     * show that list again without rebuilding it; ResetAgreed sets only the latter to -1 to force
     * a rebuild.
     */
    int
            currendAgreedGameCode = -1,
            prevAgreedGameCode = -1;
    /**
     * True when the open rule list edits game.settings, false when it shows a received agreed.
     * InitAgreeds sets it to true exactly when currentAgreed is null, so the read-only branches of
     * the builders always have a non-null agreed to cast.
     */
    boolean
            currentAgreedEdit = false;

    /**
     * Field initializers run before the constructor body, so roundSize1 to roundSize3 are computed
     * from these unscaled values, for example roundSize1 = (62 + 40, 42 + 30) = (102, 72) and
     * roundSize2 = (82, 72). The constructor then replaces listSize, startSize, plSize, pl2x2Size
     * and p36Size with copies multiplied by mul.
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
    /**
     * agreedGroup holds the whole rule dialog: background, list image, title, tabs, arrows, close
     * button and the rows. agreedGroupElements holds only the scrolling rows, which
     * DragAgreedElements moves together and reads by child position.
     */
    Group agreedGroup, agreedGroupElements;


    /**
     * butUp and butDwn are the scroll arrows that only long rule lists get. curVariantRoundOne and
     * curVariantRoundTwo are the markers of the first and second option row on the variant panel;
     * every option listener moves one of them to the chosen slot, so they must exist before an
     * option is clicked.
     */
    Image
            butUp, butDwn, curVariantRoundOne, curVariantRoundTwo;
    /**
     * Number of lines added to the current list. It is also the index the next AddAgreedLine
     * writes into allRounds and the row that line is drawn on, and InitAgreeds compares it with 9
     * to decide whether scrolling is needed.
     */
    int
            numAgreedLines = 0;
    /**
     * Dependency node of every line, indexed by line number. The yes and no listeners look their
     * own node up here through the line number they captured, and InitAgreeds replaces the whole
     * array before each rebuild, so there are at most 50 lines per list.
     */
    agreedRound
            allRounds[] = new agreedRound[50];

    /**
     * The agreed being viewed, or null when the list edits the local settings. Each read-only
     * builder casts it to the agreed class that belongs to the current game code, so the code and
     * the object passed to SetCurrentAgreed must match.
     */
    BaseAgreed
            currentAgreed;

    Vector2
            p1000YesNoSize = new Vector2(68, 46);

    /**
     * The defaults are overwritten by the constructor arguments. mul scales every size and offset
     * of the variant panel; the public constructor passes 1.4.
     */
    float
            WORLD_WIDTH = 1024,
            WORLD_HEIGHT = 853, mul = 1.4f;

    /**
     * Gate for Render. SetCurrentAgreed clears it before a new list is built, so the cGameAgreed
     * of the old game is not drawn while the list changes.
     */
    boolean
            initOK = false;
    /**
     * The "2" and "2x2" player options of the Fool panel. They are kept as fields so the
     * championship yes and no listeners, created earlier in the same method, can hide or show them
     * later.
     */
    Actor
            fool2pl,
            fool2x2pl;

    /**
     * Input processor that was active when InitAgreeds switched input to the screen's stage; the
     * dialog's close handlers call screen.FindInputProcessor instead of restoring it directly.
     */
    InputProcessor prevInput = null;

    /**
     * agreedListSize is the rule dialog size, derived from the screen height. The other points are
     * option anchors on the variant panel; they are shared across games, so the checkers rows also
     * hold the Klondike, Pyramid, Spider, Dots and Russian poker options, and the talvotix rows
     * hold the Preferanse options.
     */
    Vector2
            agreedListSize,
            checkersRussianPos, checkersPoddavkiPos, checkersUgolkiPos,
            talvotixLongPos, talvotixShortPos, talvotixGreekPos,
            talvotixWildPos,
            checkersRoundSize,
            startPos;
    /**
     * Shared by Deberc and Minelor. Indices 2 to 4 are player counts and index 5 is the "2x2"
     * option, so the array needs at least 6 entries.
     */

    final cVariantRound[]

            foolRoundPositions = new cVariantRound[8],
            unoRoundPositions = new cVariantRound[6],
            debercRoundPositions;

    /**
     * Listener passed to the last SetCheckVariant call. LoadBaseVariant's start button calls the
     * listener it was given directly, which is the same object for every SetCheckVariant method.
     */
    cStartVariantListener startListener;

    private Vector2 baseVariantListSize;
    private Vector2 startButtonSize;
    /**
     * Centre of the first option row's heading on the variant panel, 10*mul left of the world
     * centre and 90*mul below the list's top edge.
     */
    private Vector2 firstTitlePos;
    /**
     * Centre of the second row's heading. The player rows are laid out 55*mul below it, and the
     * Fool 2x2 option 110*mul below it.
     */
    private Vector2 secondTitlePos;
    /**
     * Shared anchors for two-choice rows. Parchis, 1000 and Minelor all place their first-row
     * options at these two points.
     */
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
    /**
     * Markers for a three-slot player row under the second heading. Only indices 2 to 4 are
     * filled, so a player count of 2 to 4 can index it directly; panels that offer only 3 and 4
     * players use index 2 for 3 and index 4 for 4.
     */
    cVariantRound
            g1000RoundPositions[];

    Vector2
            gm1000StartButPos,
            gm1000StartButSize;

    Vector2
            g1000setRoundSizeYes, g1000setRoundSizeNo;

    final Vector2
            posYes, posNo;

    /**
     * Final anchors set once in the constructor. Fool, Holdem and Omaha use pl2Pos to pl6Pos and
     * pl2x2Pos; the Deberc set places four options, the last being 2x2, across the same row with
     * wider gaps.
     */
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

    /**
     * One cGameAgreed per game code. OnDrag, OnDragUp, CheckClickAgreed and Render forward to the
     * entry of the open game, chosen by currendAgreedGameCode.
     */
    cGameAgreed agreed[] = new cGameAgreed[25];
    /**
     * Size of the sliding marker on each rule line: one eighth of the dialog width by one eleventh
     * of its height. On a screen 853 high that is 133.8 by 73.
     */
    Vector2 setRoundSize;
    /**
     * Vertical step between rule lines, one twelfth of the dialog height, so line n is drawn n
     * steps below row 0.
     */
    float lineSY;
    /**
     * Left edge of the line titles, 35 units inside the dialog's left side; titles are placed with
     * Align.left so long texts grow to the right.
     */
    float startX;
    /**
     * Passed to usePositionFade of every scrolling actor as its upper and lower limits. They sit
     * 180 units under the dialog's top edge and 80 units above its bottom edge, so on a screen 853
     * high they are 648 and 105.
     */
    float maxAgreedY, minAgreedY;

    Group curVariantGroup = null;


    /**
     * Callback for the start button of the variant panel. The base OnClick does nothing, so
     * callers override it to launch the chosen game.
     */
    public static class cStartVariantListener {

        /**
         * Runs after the start button has hidden the panel and saved the settings, so the game it
         * starts sees the final choices.
         */
        public void OnClick() {

        }
    }
    /**
     * This class holds the centre position and size of one selection marker.
     */
    // элменты для рисования раскладки

    static class cVariantRound {
        /**
         * Centre of the marker; listeners pass it to setPosition with Align.center.
         */
        public Vector2 pos;
        public Vector2 size;


        /**
         * Both vectors are copied, so later shifts such as unoRoundPositions[3].pos.x += 18 * mul
         * move only this marker's centre and leave pl3Pos itself in place for foolRoundPositions.
         */
        cVariantRound(Vector2 pos, Vector2 size) {
            this.pos = new Vector2(pos);
            this.size = new Vector2(size);
        }
    }
    // обработчики нажатий "да" и "нет" для элемента

    static class cElemClickListeners {
        /**
         * Listener that ClickYes fires as if the user tapped yes. It stays null when the line was
         * built without a checker, since AddAgreedLine then creates no listeners.
         */
        ClickListener yesListener;
        /**
         * Counterpart fired by ClickNo.
         */
        ClickListener noListener;
    }
    /**
     * Node of the rule-line tree. The child array has a fixed capacity of 10, so an 11th
     * registration on one node throws ArrayIndexOutOfBoundsException.
     */
    // Node of the dependency tree between agreed lines; registers itself as a child of both parents.
    /**
     * Node in the dependency tree of option lines. A node can hang under a parent, an antiParrent,
     * or both. When it has both, it is registered in both child lists.
     */
    // A rule line's toggle; it registers itself as a child of its parent and anti-parent rounds.

    static class agreedRound {
        /**
         * Sliding marker of the line. Its x position shows yes or no and its alpha, 0.35 when
         * greyed, shows whether a parent or anti-parent locks the line.
         */
        FadeImage image;
        /**
         * Yes state of the line. Dependent lines read it in their click guards, so the listeners
         * set it before calling the checker; a checker that clicks another line then sees the new
         * state.
         */
        boolean checked;
        agreedRound child[] = new agreedRound[10];
        int numChild = 0;
        // предыдущий по связи текущий, и предыдущий при не присоединении

        agreedRound parrent;
        /**
         * Line that must be off for this line to accept clicks; parrent, in contrast, must be on.
         */
        agreedRound antiParrent;

        // Registration happens in the constructor. If parrent and antiParrent are the same
        // node, this node is added to it twice and uses two child slots.
        // The node adds itself to its owner's child array when it is built. The owner must
        // therefore exist before any of its dependent lines are made.
        // A node given both owners appears in both child arrays. That makes numChild of each
        // owner grow by one.
        // The new node registers itself as a child of both links. If parrent and antiParrent
        // are the same node, it is added to that node twice and takes two slots.
        // A node is added to the child list of every non-null parent it is given. If both
        // parents are the same node, it appears twice in that list and uses two slots.
        // A node with only an antiParrent is still listed as that node's child, the same way
        // as a node with only a parrent.
        // Registration happens in the constructor, so a node is linked as soon as it is built.
        // Building the same node twice adds it twice.
        // A node can sit in two child lists at once, its parent's and its anti-parent's.
        /**
         * Registration happens here, so a parent or antiParent must already be built before any
         * child that names it.
         */
        // numChild is both the count and the next free slot. Each registration increments it
        // once, so slots 0..numChild-1 are always filled.
        // This is not an else branch. A node given both links appears in two child arrays and
        // is counted in each.
        // A round given both links is added to both child lists, so it counts against the
        // capacity of each.
        // A new line registers itself with each non-null link. If p and ap are the same line,
        // it is added to that line's children twice.
        // register this round as a child of both linked rounds
        // numChild is both the next free slot and the count, so it must be incremented
        // right after the store.
        // A round given both parents is counted once in each of their child lists.
        /**
         * One settings row with its image and checked state. Rows created later can hang off it
         * through parrent or antiParrent.
         */
        // Registers this node as a child of both parrent and antiParrent. A node given
        // both is counted in each. The array holds at most 10, so an eleventh child throws
        // ArrayIndexOutOfBoundsException.
        // The new row registers with both the row it needs checked and the row it needs
        // unchecked, so a click on either one updates it.
        // The round registers itself as a child of both parents. A parent with 10 children
        // throws on the next one, and the same parent passed twice gets it twice.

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


    /**
     * Public entry that uses the default panel scale of 1.4.
     */
    public cVariantAndAgreedsCreator(cBaseScreen screen, float WORLD_WIDTH, float WORLD_HEIGHT) {
        this(screen, WORLD_WIDTH, WORLD_HEIGHT, 1.4f);
    }

    /**
     * Computes every anchor once. Panel positions use the world size passed in, while the rule
     * dialog uses the screen's own width and height, so the two pop-ups can differ in scale.
     */
    cVariantAndAgreedsCreator(cBaseScreen screen, float WORLD_WIDTH, float WORLD_HEIGHT, float mul) {
        this.screen = screen;
        this.game = screen.gdxGame;
        this.mul = mul;
        this.WORLD_WIDTH = WORLD_WIDTH;
        this.WORLD_HEIGHT = WORLD_HEIGHT;

        // The dialog is 50 units shorter than the screen and 1.333 times as wide as it is tall; on
        // a screen 853 high that gives 1070.4 by 803.
        agreedListSize = new Vector2((screen.GetScreenHeight() - 50) * 1.333f, screen.GetScreenHeight() - 50);

        // With mul 1.4 the variant list is 541.8 by 803.6, which also drives the title positions
        // and the checkers marker width below.
        listSize = new Vector2(387 * mul, 574 * mul);
        startSize = new Vector2(193 * mul, 48 * mul);
        plSize = new Vector2(42 * mul, 42 * mul);
        pl2x2Size = new Vector2(80 * mul, 42 * mul);
        p36Size = new Vector2(62 * mul, 42 * mul);
        // The big marker frames two- or three-choice options and the 2x2 option, the small one
        // single player numbers; with mul 1.4 they are 142.8 by 100.8 and 114.8 by 100.8.
        checkedRoundSizeBig = new Vector2(102 * mul, 72 * mul);
        checkedRoundSizeSmall = new Vector2(82 * mul, 72 * mul);

        // With a 1024 by 853 world and mul 1.4, firstTitlePos is (498, 702.3) and secondTitlePos
        // is (505, 510.5).
        firstTitlePos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + listSize.y / 2 - 90 * this.mul);
        secondTitlePos = new Vector2(this.WORLD_WIDTH / 2 - 5 * this.mul, this.WORLD_HEIGHT / 2 + 60 * this.mul);
        // top-left corner of the variant list
        Vector2 lpos = new Vector2(this.WORLD_WIDTH / 2 - listSize.x / 2, this.WORLD_HEIGHT / 2 + listSize.y / 2);

        // Three stacked rows for three-choice panels, 73 to 74 times mul apart; in the example
        // they sit at y 590.3, 486.7 and 384.5, all at x 498.
        checkersRussianPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 117 * this.mul);
        checkersPoddavkiPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 43 * this.mul);
        checkersUgolkiPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 - 30 * this.mul);

        // Four stacked rows 55*mul apart for four-choice panels: y 622.5, 545.5, 468.5 and 391.5
        // in the example.
        talvotixLongPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 140 * this.mul);
        talvotixShortPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 85 * this.mul);
        talvotixGreekPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 + 30 * this.mul);
        talvotixWildPos = new Vector2(this.WORLD_WIDTH / 2 - 10 * this.mul, this.WORLD_HEIGHT / 2 - 25 * this.mul);

        // The width multiplies the already scaled listSize.x by mul again: 541.8 / 1.6 * 1.4 ≈
        // 474.1 wide and 77 high in the example, a marker that spans a whole text row.
        checkersRoundSize = new Vector2(listSize.x / 1.6f * mul, 55 * mul);


        // Five player slots 65*mul apart and 55*mul below the second heading: x 323, 414, 505, 596
        // and 687 at y 433.5 in the example. 2x2 sits under the middle slot at y 356.5.
        pl2Pos = new Vector2(secondTitlePos.x - 130 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl3Pos = new Vector2(secondTitlePos.x - 65 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl4Pos = new Vector2(secondTitlePos.x + 0 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl5Pos = new Vector2(secondTitlePos.x + 65 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl6Pos = new Vector2(secondTitlePos.x + 130 * this.mul, secondTitlePos.y - 55 * this.mul);
        pl2x2Pos = new Vector2(secondTitlePos.x + 0 * this.mul, secondTitlePos.y - 110 * this.mul);

        // The uno, Hrap and 21 panels show four counts on this five-slot row, so slots 3 to 5 are
        // nudged sideways: 414 + 25.2 = 439.2, 596 - 28 = 568 and 687 - 4.2 = 682.8 in the
        // example. The stored player count indexes the array, so entries 0 and 1 stay null.
        unoRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        unoRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        unoRoundPositions[3].pos.x += 18 * this.mul;
        unoRoundPositions[4] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        unoRoundPositions[4].pos.x -= 20 * this.mul;
        unoRoundPositions[5] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        unoRoundPositions[5].pos.x -= 3 * this.mul;

        // The index is the stored player count. Index 7 stands for the 2x2 option, framed by the
        // big marker under the row because its label is wider.
        foolRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        foolRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        foolRoundPositions[4] = new cVariantRound(pl4Pos, checkedRoundSizeSmall);
        foolRoundPositions[5] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        foolRoundPositions[6] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        foolRoundPositions[7] = new cVariantRound(pl2x2Pos, checkedRoundSizeBig);

        // Yes and no slots of a two-choice first row, shared by the Fool, Holdem and Omaha panels:
        // (388.1, 625.3) and (584.1, 625.3) with the example numbers.
        pos36 = new Vector2(lpos.x + 105 * this.mul, lpos.y - 145 * this.mul);
        pos52 = new Vector2(lpos.x + 245 * this.mul, lpos.y - 145 * this.mul);

        // Four slots for 2, 3, 4 and 2x2 on the same height as the pl row, spaced to leave room
        // for the wider 2x2 label: x 323, 428, 540 and 666 in the example.
        plDeberc2Pos = new Vector2(secondTitlePos.x - 130 * this.mul, secondTitlePos.y - 55 * this.mul);
        plDeberc3Pos = new Vector2(secondTitlePos.x - 55 * this.mul, secondTitlePos.y - 55 * this.mul);
        plDeberc4Pos = new Vector2(secondTitlePos.x + 25 * this.mul, secondTitlePos.y - 55 * this.mul);
        plDeberc2x2Pos = new Vector2(secondTitlePos.x + 115 * this.mul, secondTitlePos.y - 55 * this.mul);

        // Index 5 means 2x2 for Deberc, 101, Minelor and Domino, while the Rams panel uses it for
        // five players. Indices 0 and 1 stay null.
        debercRoundPositions = new cVariantRound[6];
        debercRoundPositions[2] = new cVariantRound(plDeberc2Pos, checkedRoundSizeSmall);
        debercRoundPositions[3] = new cVariantRound(plDeberc3Pos, checkedRoundSizeSmall);
        debercRoundPositions[4] = new cVariantRound(plDeberc4Pos, checkedRoundSizeSmall);
        debercRoundPositions[5] = new cVariantRound(plDeberc2x2Pos, checkedRoundSizeBig);

        // Three slots for the first row of three-value panels such as Deberc and Domino points: x
        // 332.1, 479.1 and 647.1 at y 625.3 in the example.
        posDeberc301 = new Vector2(lpos.x + 65 * this.mul, lpos.y - 145 * this.mul);
        posDeberc501 = new Vector2(lpos.x + 170 * this.mul, lpos.y - 145 * this.mul);
        posDeberc1001 = new Vector2(lpos.x + 290 * this.mul, lpos.y - 145 * this.mul);

        plNine3Pos = new Vector2(lpos.x + 120 * this.mul, lpos.y - 295 * this.mul);
        plNine4Pos = new Vector2(lpos.x + 230 * this.mul, lpos.y - 295 * this.mul);
        // Three first-row slots shared by the Nine, Mushka, Hearts, Kozel, Rams and King panels;
        // in the example they sit at x 353.1, 493.1 and 640.1, y 618.3.
        posNine1 = new Vector2(lpos.x + 80 * this.mul, lpos.y - 150 * this.mul);
        posNine25 = new Vector2(lpos.x + 180 * this.mul, lpos.y - 150 * this.mul);
        posNine50 = new Vector2(lpos.x + 285 * this.mul, lpos.y - 150 * this.mul);
        // Centre of the start button: (507.1, 268.3) in the example.
        startPos = new Vector2(lpos.x + 190 * this.mul, lpos.y - 400 * this.mul);

        // Centred on the world; gm1000StartPos1 and gm1000StartPos2 become the two first-row
        // options at (386, 608.5) and (610, 608.5) in the example.
        gm1000ListPos = new Vector2(this.WORLD_WIDTH / 2, this.WORLD_HEIGHT / 2);
        gm1000ListSize = new Vector2(768 * mul, 490 * mul);
        gm1000StartPos1 = new Vector2(gm1000ListPos.x - 90 * this.mul, gm1000ListPos.y + 130 * this.mul);
        gm1000StartPos2 = new Vector2(gm1000ListPos.x + 70 * this.mul, gm1000ListPos.y + 130 * this.mul);
        // Unlike the other sizes this one is not multiplied by mul.
        gm1000StartSize = new Vector2(155, 66);

        // Three player slots 100*mul apart under the second heading: x 365, 505 and 645 at y 433.5
        // in the example.
        gm1000SamPos1 = new Vector2(secondTitlePos.x - 100 * this.mul, secondTitlePos.y - 55 * this.mul);
        gm1000SamPos2 = new Vector2(secondTitlePos.x, secondTitlePos.y - 55 * this.mul);
        gm1000SamPos3 = new Vector2(secondTitlePos.x + 100 * this.mul, secondTitlePos.y - 55 * this.mul);
        gm1000SamSize = new Vector2(83 * mul, 57 * mul);

        // Only indices 2 to 4 are set. Panels offering 3 or 4 players draw 3 at index 2 and 4 at
        // index 4, leaving the middle slot empty.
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

        // Ukrainian, language 1, gets a wider no marker, 140*mul instead of 90*mul.
        if (game.settings.language == 1) g1000setRoundSizeNo = new Vector2(140 * mul, 50 * mul);

        // On a screen 853 high the line marker is 133.8 by 73.
        setRoundSize = new Vector2(agreedListSize.x / 8, agreedListSize.y / 11);

        // x of the yes column: 1.6 marker widths in from the dialog's right edge. The no column
        // lies 0.9 widths further right, so both fit inside the dialog.
        final float offx = screen.GetScreenWidth() / 2 + agreedListSize.x / 2 - setRoundSize.x * 1.6f;

        // Row 0 sits a quarter of the dialog height above the screen centre: 426.5 + 200.75 =
        // 627.25 on a screen 853 high.
        final float offy = screen.GetScreenHeight() / 2 + agreedListSize.y / 4;
        lineSY = agreedListSize.y / 12;

        startX = this.screen.GetScreenWidth() / 2 - agreedListSize.x / 2 + 35;
        // Row q lies q*lineSY below row 0; with lineSY 66.9, row 7 is at 627.25 - 468.4 = 158.8.
        // Each no anchor is 0.9 marker widths right of its yes anchor, about 120.4 units on that
        // screen.
        for (int q = 0; q < 50; q++) {
            setPosYes[q] = new Vector2(offx, offy - q * lineSY);
            setPosNo[q] = new Vector2(setPosYes[q].x + setRoundSize.x * 0.9f, setPosYes[q].y);
        }
        // On a screen 853 high these come to 648 and 105.
        maxAgreedY = this.screen.GetScreenHeight() / 2 + agreedListSize.y / 2 - 180;
        minAgreedY = this.screen.GetScreenHeight() / 2 - agreedListSize.y / 2 + 80;
    }

    /**
     * Only hides the panel; it stays on the stage until the next Init call removes it.
     */
    public void ResetCheckVariant() {
        if (curVariantGroup != null) curVariantGroup.setVisible(false);

    }

    /**
     * The Init call replaces curVariantGroup and LoadBaseVariant leaves the new group hidden, so
     * it must run before the panel is shown.
     */
    public void SetCheckVariantFool(cStartVariantListener listener) {
        InitFoolVariant(listener);
        startListener = listener;

        curVariantGroup.setVisible(true);
    }

    /**
     * Fool panel. The first row is the championship flag, the second the player count 2 to 6 or
     * 2x2, which is stored as 7.
     */
    void InitFoolVariant(cStartVariantListener listener)
    {
        // Removing and clearing the old group takes its actors and listeners off the stage before
        // a new group is built; every Init method starts this way.
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        // Must run before AddToCurVariants and AddTextActor, since both add to the new
        // curVariantGroup it creates.
        LoadBaseVariant(listener);

        // The first marker starts on yes when foolChampionship is set. The second starts on the
        // slot of the stored player count, where 7 is the 2x2 slot.
        AddToCurVariants((new String[]{"На вылет", "На виліт", "Shootout"}[game.settings.language]),
                (new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language]),
                new cVariantRound( game.settings.foolAgreed.foolChampionship?pos36:pos52, checkedRoundSizeBig ), foolRoundPositions[game.settings.foolAgreed.players]);



        // Turning championship on moves a stored 2 to 3 and a stored 7 to 4 before hiding those
        // two options, so the player marker never rests on a hidden option. For example, players 7
        // becomes 4 and the marker moves to foolRoundPositions[4].
        AddTextActor((new String[]{"Да","Так","Yes"}[game.settings.language]), pos36.x, pos36.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Nothing happens when the flag is already on, so repeated taps leave the
                        // player count alone.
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
                            // fool2pl and fool2x2pl are assigned further down this method; the
                            // listener reads them only when clicked, after they are set.
                            fool2pl.setVisible(false);
                            fool2x2pl.setVisible(false);
                        }
                    }
                }
        );

        // Turning championship off shows the 2 and 2x2 options again but leaves the stored player
        // count as it is.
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


        // Creates the options 2 to 6. Each listener captures its own playerCount, so it writes
        // that count and moves the marker to that slot.
        for (int i = 2; i < 7; i++)
        {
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
            // Keeps the two-player actor so the championship listeners can hide it.
            if( i == 2 )
                fool2pl = playersActor;
        }
        // 2x2 is stored as 7, the index of its marker slot.
        fool2x2pl = AddTextActor("2x2", foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, 0.8f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        screen.gdxGame.settings.foolAgreed.players = 7;
                        curVariantRoundTwo.setPosition(foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, Align.center);
                    }
                });

        // When the panel opens with championship already on, the two options start hidden to match
        // the listeners' behaviour.
        if( screen.gdxGame.settings.foolAgreed.foolChampionship )
        {
            fool2pl.setVisible(false);
            fool2x2pl.setVisible(false);
        }
    }

    /**
     * Creates a centred, tinted text in curVariantGroup, so LoadBaseVariant must have run first. A
     * null listener gives a plain label, which InitKingVariant uses so it can add a listener that
     * refers to the actor itself.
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
     * Adds the markers and the two row headings; a null round or name skips that part, which
     * single-row panels use for the second row. Each call creates fresh marker images that replace
     * the fields, and they are added before the option texts, so the texts are drawn over them.
     */
    void AddToCurVariants(String name1, String name2, cVariantRound round1, cVariantRound round2)
    {
        if( round1 != null ) {
            // Both markers use the same region of baseGameVariant.png, resized to the round's size
            // and centred on its position.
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

        // Headings are drawn in black at 90% opacity, while the option texts use the screen's text
        // colour.
        if( name1 != null ) {
            TextActor TeamRest = new TextActor(screen.gdxGame.segoeFont, name1);
            TeamRest.setScale(0.88f);
            TeamRest.setPosition(firstTitlePos.x, firstTitlePos.y, Align.center);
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
     * Builds the 101 panel, remembers the start listener and shows the panel.
     */
    public void SetCheckVariant101( cStartVariantListener startListener )
    {
        Init101Variant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    /**
     * 101 panel. The first row is 4 or 5 cards on the two 1000 anchors, the second row players 2
     * to 4 or 2x2, stored as 5, on the Deberc slots.
     */
    void Init101Variant( cStartVariantListener listener )
    {
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // Any g101dealCards other than 4 puts the first marker on the 5 option.
        AddToCurVariants( (new String[]{"Карт","Карт", "Cards"}[game.settings.language]),
                (new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language]),
                new cVariantRound( game.settings.g101Agreed.g101dealCards == 4?gm1000StartPos1:gm1000StartPos2, checkedRoundSizeBig ), debercRoundPositions[game.settings.g101Agreed.players]);

        // Unlike the Fool options, these listeners write without comparing first; tapping the
        // current choice only repositions the marker at the same place.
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

        // 2x2 is stored as players = 5, the index of its Deberc slot.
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

    /**
     * Holdem panel. Limit yes or no uses the pos36 and pos52 slots, and players 2 to 6 use the
     * Fool slots with no 2x2 option.
     */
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
                        // A tap on the option already chosen does nothing.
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
            // The label is the count itself and the listener stores the same count, which also
            // indexes foolRoundPositions.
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
    public void SetCheckVariantKlondike( cStartVariantListener startListener )
    {
        InitKlondikeVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    /**
     * Klondike panel has a single row of two stacked options, so the second heading and marker are
     * null.
     */
    void InitKlondikeVariant( cStartVariantListener listener )
    {
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // The marker is two thirds of the list width and a tenth of its height, wide enough to
        // frame a text option. Any klondikeOpenCards other than 1 starts it on the three-card row.
        AddToCurVariants((new String[]{"Открывать", "Вiдкривати", "Open"}[game.settings.language]),
                null,
                new cVariantRound( game.settings.klondikeOpenCards == 1 ? checkersRussianPos : checkersPoddavkiPos, new Vector2( listSize.x/1.5f,listSize.y/10 ) ),
                null);

        AddTextActor((new String[]{"По 1 карте","По 1 картi","One card"}[game.settings.language]), checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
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

    /**
     * Pyramid panel: open or closed on two stacked rows, like the Klondike panel.
     */
    void InitPiramidVariant( cStartVariantListener listener )
    {
        if( curVariantGroup != null )
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant( listener );
        // piramidaHidden false starts on the open row, true on the closed row.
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
    /**
     * Parchis panel. The dice count 1 or 2 uses the 1000 first-row anchors, and players 2 to 4 use
     * g1000RoundPositions.
     */
    void InitParchisVariant(cStartVariantListener startListener){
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

        // Every language shows the same digit; the array keeps the language-indexed form of the
        // other labels.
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
        // Counts 2 to 4 index g1000RoundPositions directly.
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
    public void SetCheckVariantOmaha(cStartVariantListener startListener){
        InitOmahaVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    /**
     * Omaha panel mirrors the Holdem panel but writes omahaAgreed.
     */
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

    /**
     * 1000 panel. The first row sets the bet step, the second row players 2 to 4.
     */
    void Init1000Variant(cStartVariantListener startListener){
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
       // Marker 1.5 times the big width, used when the first marker starts on the no option.
       Vector2 stretchedSize = new Vector2(checkedRoundSizeBig);
       stretchedSize.x *= 1.5f;
       // Yes, a bet step of 5, is stored as g1000FreeBet = false, and no stores true. The marker
       // starts on no with the widened size when the flag is set.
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
                        game.settings.g1000Agreed.g1000FreeBet = false;
                        curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
                    }
                });
        AddTextActor(new String[] {"Нет","Нi","No"}[game.settings.language],
                gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // setPosition only moves the marker, so it keeps the width it was created
                        // with when it changes slot.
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
    public void SetCheckVariantDeberc(cStartVariantListener startListener){
        InitDebercVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }

    /**
     * Deberc panel. Winning points are 301, 501 or 1001, and players are 2 to 4 or 2x2 stored as
     * 5.
     */
    void InitDebercVariant(cStartVariantListener startListener){
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
        // Any gameDebercWinPts other than 301 or 501 starts the marker on 1001.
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
    
    /**
     * Minelor panel. The hidden-card game is yes or no, and players use the Deberc slots with 2x2
     * stored as 5.
     */
    void InitMinelorVariant(cStartVariantListener startListener){
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);
       Vector2 stretchedSize = new Vector2(checkedRoundSizeBig);
       stretchedSize.x *= 1.5f;
        // Here the widened marker is used when hidden cards are off, because the no option then
        // holds the marker.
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
                        screen.gdxGame.settings.minelorAgreed.players = 5;
                        curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
                    }
                });
    }
    
    public void SetCheckVariantNine(cStartVariantListener startListener){
        InitNineVariant(startListener);
        this.startListener = startListener;
        curVariantGroup.setVisible(true);
    }


    /**
     * Nine panel: points 1, 25 or 50, and a player row that offers only 3 and 4.
     */
    void InitNineVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // A stored 4 already matches index 4, so only 3 is remapped to index 2; the middle slot
        // stays empty.
        int players = game.settings.nineAgreed.players;
        // three players share the round position of index 2
        if(players == 3) players = 2;

        // Any gameNinePoints other than 1 or 25 starts on the 50 slot.
        AddToCurVariants((new String[] {"Очки", "Очки", "Points"})[game.settings.language], (new String[] {"Игроков", "Гравцiв", "Players"})[game.settings.language],
                new cVariantRound(game.settings.nineAgreed.gameNinePoints == 1 ? posNine1 : game.settings.nineAgreed.gameNinePoints == 25 ? posNine25 : posNine50, checkedRoundSizeBig), g1000RoundPositions[players]);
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


        // Three players are stored as 3 but drawn at slot 2.
        AddTextActor("3", g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.nineAgreed.players = 3;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });
        // Four players are stored as 4 and drawn at slot 4, the right-hand slot of the row.
        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.gdxGame.settings.nineAgreed.players = 4;

                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });

    }

    public void SetCheckVariantMushka(cStartVariantListener listener) {
        InitMushkaVariant(listener);
        this.startListener = listener;
        curVariantGroup.setVisible(true);
    }

    /**
     * Mushka panel: points 15, 25 or 35 on the Nine anchors, and players 3 to 5 on all three
     * player slots.
     */
    void InitMushkaVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        // Players 3, 4 and 5 map to slots 2, 3 and 4 by subtracting one.
        int players = game.settings.mushkaAgreed.players - 1;

        // Any points other than 15 or 25 start the marker on the third slot, which is labelled 35.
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
        // Each player option stores the count and moves the marker to count - 1, matching the
        // mapping used when the panel opened.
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

    /**
     * Rams panel. Short game yes or no uses the outer Nine anchors, and players 2 to 5 use the
     * four Deberc slots.
     */
    void InitRamsVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        // The middle Nine anchor is unused here: yes sits on the left and no on the right.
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
        // In this panel slot 5 is a real five-player option, not 2x2.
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

    /**
     * Hearts panel: points 50, 100 or 150, and players 3 or 4.
     */
    void InitHeartsVariant(cStartVariantListener listener) {
        if(curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        int players = game.settings.heartsAgreed.players;

        // Three players are drawn at slot 2 and four at slot 4. Points other than 50 or 100 start
        // on the 150 slot.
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

    public void SetCheckVariantKing(cStartVariantListener listener) {
        InitKingVariant(listener);
        this.startListener = listener;
        curVariantGroup.setVisible(true);
    }
    /**
     * King panel. A single text toggles the game type, and the player row offers 3 or 4.
     */
    void InitKingVariant(cStartVariantListener listener){
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        // Three players use slot 2 of the three-slot row; four stays at slot 4.
        int kvPlayers=game.settings.kingAgreed.players;
        if(kvPlayers==3)kvPlayers=2;
        // The first marker never moves; it frames the type text, and the text changes instead.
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
        final String[][] vr={
                {"Классик", "Классик", "Classic"},
                {"Козырной", "Козирної", "Trump"},
        };
        // Created without a listener so the listener added next can refer to ta, which has to be
        // final to be captured by the anonymous class.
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
                // Cycles the type through 0, 1, 0 and relabels the same actor with the matching
                // name from vr.
                game.settings.kingAgreed.kingGameType++;
                if(game.settings.kingAgreed.kingGameType>1)game.settings.kingAgreed.kingGameType=0;
                ta.setText(vr[
                        game.settings.kingAgreed.kingGameType
                        ][game.settings.language]);
            }
        });
        AddTextActor("3",
                g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y,
                0.9f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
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
        this.startListener =startListener;
        curVariantGroup.setVisible(true);
    }
    /**
     * Kozel panel: card count options and players 3 or 4.
     */
    void InitKozelVariant(cStartVariantListener listener) {
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        int kvPlayers=game.settings.kozelAgreed.players;
        if(kvPlayers==3)kvPlayers=2;
        // Stored values 6, 7 and 8 are shown as 24, 28 and 32, each four times the stored value.
        // Any stored value other than 6 or 7 starts on 32.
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
        // The label reads 24 but the listener stores 6.
        AddTextActor("24",
                posNine1.x, posNine1.y,
                0.8f,
                new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.settings.kozelAgreed.kozelCards=6;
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
    /**
     * Terc panel. The first row is the winning points, 501 or 1001; the second is rounding yes or
     * no on the outer player slots.
     */
    void InitTercVariant(cStartVariantListener listener) {
        if(curVariantGroup!=null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(listener);
        Vector2 sizeTemp=new Vector2(checkedRoundSizeBig);
        sizeTemp.x*=1.5f;
        // Values below 501 are raised to 501 in the settings before drawing, so a stored 0 becomes
        // 501. Any value that is not 1001 then starts on the 501 option.
        if(game.settings.tercAgreed.tercPoints<501)game.settings.tercAgreed.tercPoints=501;
        int i=2;//round yes
        if(!game.settings.tercAgreed.tercRounding)i=4;
        // Both markers are big here, and the second is built from the slot's position alone, so it
        // gets the big size instead of the small one stored in g1000RoundPositions.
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
    /**
     * Hrap panel: cards 4 or 5 on the 1000 anchors, players 2 to 5 on the shifted uno slots.
     */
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
        // Counts 2 to 5 index unoRoundPositions directly.
        for(int i=2;i<6;i++) {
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
    /**
     * 21 panel: hidden game yes or no, and players 2 to 5.
     */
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
        // The yes and no words here are indexed by screen.GetLang instead of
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

    public void SetCheckVariantUno(cStartVariantListener startListener) {
        InitUnoVariant(startListener);
        this.startListener =startListener;
        curVariantGroup.setVisible(true);
    }

    /**
     * InitUnoVariant panel. Short game yes stores 200 win points and no stores 500; players are 2
     * to 5.
     */
    void InitUnoVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        Vector2 r1pos = new Vector2(checkedRoundSizeBig);
        r1pos.x *= 1.5f;

        // Only gameWinPoints of exactly 200 counts as short. Any other value starts on no with the
        // widened marker.
        AddToCurVariants(
                new String[]{"Короткая игра", "Коротка гра", "Short game"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(
                        game.settings.unoAgreed.gameWinPoints == 200 ? gm1000StartPos1 : gm1000StartPos2,
                        game.settings.unoAgreed.gameWinPoints == 200 ? checkedRoundSizeBig : r1pos),
                unoRoundPositions[game.settings.unoAgreed.players]
        );

        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language],
                gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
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

        for (int i = 2; i < 6; i++) {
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


    /**
     * Odessa panel: short game yes or no, and players 2 to 4. Its Set method is further down with
     * the other late ones.
     */
    void InitOdessaVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        Vector2 r1pos = new Vector2(checkedRoundSizeBig);
        r1pos.x *= 1.5f;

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


    /**
     * Checkers panel: one row of three game types. Any checkersType other than 0 or 1 starts on
     * the third.
     */
    void InitCheckersVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        this.AddToCurVariants(
                new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound(

                        game.settings.checkersAgreed.checkersType == 0 ? checkersRussianPos :
                                (game.settings.checkersAgreed.checkersType == 1 ? checkersPoddavkiPos : checkersUgolkiPos),
                        checkersRoundSize),
                null);

        // Scale 1, larger than the 0.8 used for the text options of most panels.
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

    /**
     * Spider panel: 1, 2 or 4 suits, using the small marker on the checkers rows.
     */
    void InitSpiderVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        // Any spiderSuits other than 1 or 2 starts on the 4 row.
        this.AddToCurVariants(
                new String[]{"Масти", "Мастi", "Suits"}[game.settings.language], null,
                new cVariantRound(

                        game.settings.spiderAgreed.spiderSuits == 1 ? checkersRussianPos :
                                game.settings.spiderAgreed.spiderSuits == 2 ? checkersPoddavkiPos : checkersUgolkiPos,
                        checkedRoundSizeSmall),
                null);

        AddTextActor("1",
                checkersRussianPos.x, checkersRussianPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                        game.settings.spiderAgreed.spiderSuits = 1;
                    }
                });

        AddTextActor("2",
                checkersPoddavkiPos.x, checkersPoddavkiPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                        game.settings.spiderAgreed.spiderSuits = 2;
                    }
                });

        AddTextActor("4",
                checkersUgolkiPos.x, checkersUgolkiPos.y, 1f,
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                        game.settings.spiderAgreed.spiderSuits = 4;
                    }
                });
    }

    /**
     * Preferanse panel, a single four-option row.
     */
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

    /**
     * Russian poker panel: easy stores pockerComplexity 1 and normal stores 0.
     */
    void InitRusPokerVariant(cStartVariantListener startListener) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }
        LoadBaseVariant(startListener);

        // Any positive complexity starts on easy, zero or negative on normal.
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
     * The late Set methods follow the same three steps as the others: rebuild, remember the
     * listener, show.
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
     * Talvotix panel: four game types on the four stacked rows, framed by the wide checkers
     * marker.
     */
    void InitTalvotixVariant(cStartVariantListener listener)
    {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }


        LoadBaseVariant(listener);


        // Read once for the starting marker: 0, 1 and 2 pick the first three rows, and any other
        // value the wild row.
        final int tp = game.settings.talvotixAgreed.talvotixType;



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

        startListener = listener;
        curVariantGroup.setVisible(true);
    }

    /**
     * Dots panel: board size 15, 25 or 35.
     */
    void InitDotsVariant(cStartVariantListener listener)
    {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }


        LoadBaseVariant(listener);


        // Only dotsSizeX decides the starting marker: 15 and 25 pick the first two rows, any other
        // value the third.
        final int dotsSize = game.settings.dotsAgreed.dotsSizeX;



        String str = new String[]{"Размер", "Розмір", "Size"}[game.settings.language];
        AddToCurVariants(str, null,
                new cVariantRound(dotsSize == 15 ? checkersRussianPos : dotsSize == 25 ? checkersPoddavkiPos : checkersUgolkiPos, checkersRoundSize),
                null);
        AddTextActor("15x15",checkersRussianPos.x,checkersRussianPos.y,1, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x,checkersRussianPos.y, Align.center);

                // Every option writes both sides, so a square board is kept even though only the x
                // size is read on opening.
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

    /**
     * Domino panel. Points 100, 200 or 300 use the Deberc point slots, and players are 2 to 4 or
     * 2x2 stored as 5.
     */
    void InitDominoVariant(cStartVariantListener listener)
    {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);
        final int points = game.settings.dominoAgreed.dominoPoints;




        String str = new String[]{"Очки","Очки","Points"}[game.settings.language];
        AddToCurVariants(str, new String[]{"Игроков","Гравц\u0069в","Players"}[game.settings.language],
                    new cVariantRound(points == 100 ? posDeberc301 : points == 200 ? posDeberc501 : posDeberc1001, checkedRoundSizeBig),
                    debercRoundPositions[game.settings.dominoAgreed.players]);

        AddTextActor("100",posDeberc301.x,posDeberc301.y,0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping the option already chosen does nothing.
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

        for (int i = 2;i < 5;i++)
        {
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

    /**
     * Scroll and click events are forwarded only while a rule list is open, that is while the game
     * code is not -1.
     */
    void OnDragUp()
    {
        if (currendAgreedGameCode >= 0)
            agreed[currendAgreedGameCode].OnDragUp();
    }

    /**
     * Returns true when an open list took the drag, so the caller can skip its own scrolling.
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

    /**
     * Returns true whenever a list is open, whether or not the click hit anything, so clicks do
     * not fall through to the screen while the dialog is up.
     */
    boolean CheckClick(Vector2 pos)
    {
        if (currendAgreedGameCode >= 0) {
            CheckClickAgreed(pos);
            return true;
        }

        return false;
    }


    /**
     * Draws the open game's cGameAgreed only after initOK has been set and while a code is
     * selected.
     */
    public void Render(float delta)
    {
        if (initOK) {
            if (currendAgreedGameCode >= 0) {
                    agreed[currendAgreedGameCode].Render(delta);
            }
        }
    }

    /**
     * A null agreed means edit the local settings; otherwise that agreed is shown read-only.
     * initOK is cleared first so Render skips drawing while InitAgreeds runs.
     */
    public void SetCurrentAgreed(BaseAgreed a,byte gameCode)
    {
        initOK = false;
        currentAgreed = a;
        currendAgreedGameCode = gameCode;

        InitAgreeds();
    }

    /**
     * && binds tighter than ||, so this is true when viewing a received agreed, or when a list is
     * open in edit mode.
     */
    boolean IsActiveAgreed()
    {
        return currentAgreed != null || currendAgreedGameCode >= 0 && currentAgreedEdit;
    }

    /**
     * Unlike CheckClickAgreed, this also clears the edit flag, so the next InitAgreeds with a null
     * agreed sees a mode change and rebuilds.
     */
    void ResetCurrentAgreed()
    {
        currentAgreed = null;
        currendAgreedGameCode = -1;
        currentAgreedEdit = false;
    }

    /**
     * A click the cGameAgreed did not handle closes the list. The code is set to -1, so further
     * drags and clicks are no longer forwarded; the edit flag is left as it is.
     */
    void CheckClickAgreed(Vector2 pos)
    {
        if (!agreed[currendAgreedGameCode].OnClick(pos))
        {
            if (currentAgreed == null)
            {
                // Only edits of the local settings are saved, and only outside internet and online
                // games.
                if (!game.settings.internetGame && !game.OnlineGame()) {
                    game.settings.save();
                }
            }

            currentAgreed = null;
            currendAgreedGameCode = -1;

            // The bottom banner is shown again only when the screen is the games check screen.
            if (screen != null)
                if (screen.getClass() == cGamesCheckScreen.class)
                    game.ShowBannerBottom();
        }
    }
    //Agreed check
    /**
     * The base callbacks do nothing. The editable lines override both to write one flag of
     * game.settings.g21Agreed.
     */
    // Callback invoked when an agreed line is switched on or off.
    /**
     * The default does nothing. The editable rows override check and uncheck to write one field of
     * game.settings.debercAgreed, while read-only rows pass null instead of a checker.
     */
    // класс-проверка согласия

    public static class cAgreedChecker {
        public void check() {

        }

        public void uncheck() {

        }
    }

    /**
     * 101 rules. Several lines store numbers rather than flags, and a line shows yes only for one
     * exact value, so any other stored value appears as no.
     */
    void InitAgreeds101() {
        // Each array holds the Russian, Ukrainian and English text, indexed by the language setting
        String[] but1 = {"Да", "Так", "Yes"};
        String[] but2 = {"Нет", "Немає", "No"};
        String[] but3 = {"Т", "Т", "A"};
        String[] but4 = {"В", "В", "J"};
        String[] but5 = {"Д", "Д", "Q"};

        String[] l1 = {"Брать одну карту", "Брати одну карту", "Take one card"};
        String[] l2 = {"6 на 6 с прибавлением взяток", "6 на 6 з додатком хабарів",
                "6 by 6 with the addition of tricks"};
        String[] l2_2 = {"Брать две карты", "Брати дві карти", "Take two cards"};
        String[] l3 = {"7 на 7 с прибавлением взяток", "7 на 7 з додатком хабарів",
                "7 by 7 with the addition of tricks"};
        String[] l4 = {"6 и 7 пик - удваивается", "6 і 7 пік - подвоюється", "6 and 7 spade - doubles"};
        String[] l5 = {"Обязательно бить свою карту", "Обов'язково бити свою карту", "Be sure to beat your card"};
        String[] l6Fine = {"Король пик штрафуется", "Король пік штрафується", "King of spades fined"};
        String[] l6 = {"Король пик - взяток", "Король пік - хабарів", "King of spades - tricks"};
        String[] l7 = {"Пропуск хода", "Пропуск ходу", "Skipping stroke"};
        String[] l8 = {"Очки за девятку", "Очки за дев'ятку", "Points for a nine"};
        String[] l9 = {"Выбор масти", "Вибір масті", "Choosing a suit"};
        String[] l10 = {"Запрет заказ масти подряд", "Заборона замовлення масті підряд",
                "Prohibit order of suits in row"};
        String[] l11 = {"1x1 закончить со взяткой", "1 на 1 закінчити з хабарем", "1 on 1 finish with a trick"};
        String[] l12 = {"2\u04452 до первого сброса карт", "2\u04452 до першого скидання карт",
                "2x2 round over first pl"};
        String[] l13 = {"Сброс на ноль при 101", "Скидання на нуль при 101", "Reset to zero at 1011"};
        String[] l14 = {"Штраф за каждую карту заказа масти", "Штраф за кожну карту замовлення масті",
                "Penalty for each suit order card"};

        // Read once, so every line of this build uses the same language.
        int language = game.settings.language;

        // r1, r2 and r3 are parents of the dependent rules, and both branches use them so the
        // locking looks the same whether editing or viewing.
        agreedRound r1;
        agreedRound r2;
        agreedRound r3;
        if (currentAgreedEdit) {
            // Yes stores 8 and no stores -1; the yes label reads 6.
            r1 = AddAgreedLine(l1[language], "6", but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101MustTakeOne = 8;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101MustTakeOne = -1;
                }
            }, (game.settings.g101Agreed.g101MustTakeOne == 8));

            // Parented to r1, so it can be changed only while the take-one rule is on.
            AddAgreedLine(l2[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101SixMultiply = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101SixMultiply = false;
                }
            }, game.settings.g101Agreed.g101SixMultiply, r1);

            // Yes stores 7 and no -1; the yes label also reads 7.
            r2 = AddAgreedLine(l2_2[language], "7", but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101MustTakeTwo = 7;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101MustTakeTwo = -1;
                }
            }, game.settings.g101Agreed.g101MustTakeTwo == 7);


            AddAgreedLine(l3[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101SevenMultiply = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101SevenMultiply = false;
                }
            }, game.settings.g101Agreed.g101SevenMultiply, r2);

            AddAgreedLine(l4[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101PikMultiply = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101PikMultiply = false;
                }
            }, game.settings.g101Agreed.g101PikMultiply);

            // Yes stores 6 and no -1, under the yes label 8.
            AddAgreedLine(l5[language], "8", but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101MustKillSelf = 6;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101MustKillSelf = -1;
                }
            }, game.settings.g101Agreed.g101MustKillSelf == 6);

            // The sign of g101KingPikCards tells whether the king of spades is fined
            r3 = AddAgreedLine(l6Fine[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    // Flipping the sign keeps the magnitude, so -5 becomes 5 and 4 becomes -4, and
                    // the count chosen on the next line survives the toggle.
                    if (game.settings.g101Agreed.g101KingPikCards < 0)
                        game.settings.g101Agreed.g101KingPikCards *= -1;
                }

                @Override
                public void uncheck() {
                    if (game.settings.g101Agreed.g101KingPikCards > 0)
                        game.settings.g101Agreed.g101KingPikCards *= -1;
                }
            }, game.settings.g101Agreed.g101KingPikCards > 0);

            // Yes stores 5 and no 4, both positive. r3 is the parent, so this line is clickable
            // only while the value is already positive. The state reads the magnitude, so -5 still
            // shows yes.
            AddAgreedLine(l6[language], "5", "4", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101KingPikCards = 5;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101KingPikCards = 4;
                }
            }, Math.abs(game.settings.g101Agreed.g101KingPikCards) == 5, r3);

            // Yes stores 0 and no -1; only 0 shows as yes.
            AddAgreedLine(l7[language], but3[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101SkipMove = 0;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101SkipMove = -1;
                }
            }, game.settings.g101Agreed.g101SkipMove == 0);

            // Yes stores 9 and no 0.
            AddAgreedLine(l8[language], "9", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101NinePoints = 9;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101NinePoints = 0;
                }
            }, game.settings.g101Agreed.g101NinePoints == 9);

            // Yes stores 2 and no 3; the English labels are Q and J.
            AddAgreedLine(l9[language], but5[language], but4[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101TrumpCard = 2;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101TrumpCard = 3;
                }
            }, game.settings.g101Agreed.g101TrumpCard == 2);

            AddAgreedLine(l10[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101CantqueenOnqueen = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101CantqueenOnqueen = false;
                }
            }, game.settings.g101Agreed.g101CantqueenOnqueen);

            AddAgreedLine(l11[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101EndTakeCards = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101EndTakeCards = false;
                }
            }, game.settings.g101Agreed.g101EndTakeCards);

            // The line is inverted: yes stores g1012x2TeamEnd = false, and the state shows yes
            // while that flag is false.
            AddAgreedLine(l12[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g1012x2TeamEnd = false;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g1012x2TeamEnd = true;
                }
            }, !game.settings.g101Agreed.g1012x2TeamEnd);

            AddAgreedLine(l13[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101Reset101 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101Reset101 = false;
                }
            }, game.settings.g101Agreed.g101Reset101);

            AddAgreedLine(l14[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101AllQueensPenalty = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101AllQueensPenalty = false;
                }
            }, game.settings.g101Agreed.g101AllQueensPenalty);
        } else {
            // Read-only branch adds the same lines in the same order with the same parents, but
            // passes null checkers, so AddAgreedLine adds no listeners.
            Game101Agreed agreed = (Game101Agreed) currentAgreed;
            r1 = AddAgreedLine(l1[language], "6", but2[language], null, agreed.g101MustTakeOne == 8);
            AddAgreedLine(l2[language], but1[language], but2[language], null, agreed.g101SixMultiply, r1);

            r2 = AddAgreedLine(l2_2[language], "7", but2[language], null, agreed.g101MustTakeTwo == 7);
            AddAgreedLine(l3[language], but1[language], but2[language], null, agreed.g101SevenMultiply, r2);

            AddAgreedLine(l4[language], but1[language], but2[language], null, agreed.g101PikMultiply);
            AddAgreedLine(l5[language], "8", but2[language], null, agreed.g101MustKillSelf == 6);

            // The fine line reads the sign, while the next line reads the magnitude of the same
            // field.
            r3 = AddAgreedLine(l6Fine[language], but1[language], but2[language], null, agreed.g101KingPikCards > 0);
            AddAgreedLine(l6[language], "5", "4", null, Math.abs(agreed.g101KingPikCards) == 5, r3);

            AddAgreedLine(l7[language], but3[language], but2[language], null, agreed.g101SkipMove == 0);

            AddAgreedLine(l8[language], "9", "0", null, agreed.g101NinePoints == 9);
            AddAgreedLine(l9[language], but5[language], but4[language], null, agreed.g101TrumpCard == 2);

            AddAgreedLine(l10[language], but1[language], but2[language], null, agreed.g101CantqueenOnqueen);
            AddAgreedLine(l11[language], but1[language], but2[language], null, agreed.g101EndTakeCards);
            AddAgreedLine(l12[language], but1[language], but2[language], null, !agreed.g1012x2TeamEnd);
            AddAgreedLine(l13[language], but1[language], but2[language], null, agreed.g101Reset101);
            AddAgreedLine(l14[language], but1[language], but2[language], null, agreed.g101AllQueensPenalty);
        }
    }

    void InitAgreedsMinelor()
    {
    	 String[] agreedText1 = {
    			"Да",
    			"Так",
    			"Yes"
    		};
    		String[] agreedText2 = {
    				"Нет",
        			"Немає",
        			"No"
        		};
    	String[] agreedText3 = {
    			"Крупный",
    			"Великий",
    			"Big"
    		};
    	String[] agreedText4 = {
				"Все",
    			"Всі",
    			"All"
    		};
		String[] agreedText5 = {
				"Прятать козырь",
				"Ховати козир",
				"Hide trump"
		};
		String[] agreedText6 = {
				"    Только крупный",
				"     Тільки великий",
				"    Big only"
		};
		String[] agreedText7 = {
			"Играть с комбинациями",
			"Грати з комбінаціями",
			"Play with combinations"
		};
		String[] agreedText8 = {
				"Пересдача",
				"Перездача",
				"Redeal"
		};
		String[] agreedText9 = {
				"Бура = победа в раунде",
				"Бура = перемога в раунді",
				"Bura = win round"
		};
		String[] agreedText10 = {
				"Комбинация Золотая Москва",
				"Комбінація Золота Москва",
				"Combination Gold Moscow"
		};
		String[] agreedText11 = {
				"Комбинация Москва",
				"Комбінація Москва",
				"Combination Moscow"
		};
		String[] agreedText12 = {
				"Комбинация 4 конца",
				"Комбінація 4 кінця",
				"Combination 4 ends"
		};
		String[] agreedText13 = {
				"Комбинация Молодка",
				"Комбінація Молодка",
				"Combination Molodka"
		};
    	final int lng = game.settings.language;// 0 - русский, 1 - украинский, 2 - английский
    	// In edit mode, each checker writes straight into game.settings.minelorAgreed. The
    	// current field value sets the line's starting state.
    	if(currentAgreedEdit)
    	{
	    	// Hide trump is the parent of the big-only line, which can be changed only while
	    	// hiding is on.
	    	agreedRound minelorAgreedR1 = AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorHideTrump = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorHideTrump = false;}
	    		}, game.settings.minelorAgreed.minelorHideTrump);
	    		AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorHideHighTrump = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorHideHighTrump = false;}
	    		}, game.settings.minelorAgreed.minelorHideHighTrump, minelorAgreedR1);
			// Combinations is the parent of the five lines after it.
			agreedRound minelorAgreedBura = AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.minelorAgreed.minelorCombinations = true;}
				public void uncheck(){game.settings.minelorAgreed.minelorCombinations = false;}
			}, game.settings.minelorAgreed.minelorCombinations);
	    		AddAgreedLine(agreedText8[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorRestartMode = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorRestartMode = false;}
	    		}, game.settings.minelorAgreed.minelorRestartMode, minelorAgreedBura);
	    		AddAgreedLine(agreedText9[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorBuraWin = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorBuraWin = false;}
	    		}, game.settings.minelorAgreed.minelorBuraWin, minelorAgreedBura);
	    		AddAgreedLine(agreedText10[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorCombGoldMoscow = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorCombGoldMoscow = false;}
	    		}, game.settings.minelorAgreed.minelorCombGoldMoscow, minelorAgreedBura);
	    		AddAgreedLine(agreedText11[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorCombMoscow = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorCombMoscow = false;}
	    		}, game.settings.minelorAgreed.minelorCombMoscow, minelorAgreedBura);
	    		AddAgreedLine(agreedText12[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorComb4ends = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorComb4ends = false;}
	    		}, game.settings.minelorAgreed.minelorComb4ends, minelorAgreedBura);
	    		AddAgreedLine(agreedText13[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
	    		public void check(){game.settings.minelorAgreed.minelorCombMolodka = true;}
	    		public void uncheck(){game.settings.minelorAgreed.minelorCombMolodka = false;}
	    		}, game.settings.minelorAgreed.minelorCombMolodka, minelorAgreedBura);
    	}
    	else
    	{
    		// currentAgreed must be a MinelorAgreed here, or the cast throws ClassCastException.
    		// Null checkers leave these lines with no way to write back.
    		MinelorAgreed minelorAgreed = (MinelorAgreed)currentAgreed;
    		AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorHideTrump);
	    		AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorHideHighTrump);
			AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombinations);
	    		AddAgreedLine(agreedText8[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorRestartMode);
	    		AddAgreedLine(agreedText9[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorBuraWin);
	    		AddAgreedLine(agreedText10[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombGoldMoscow);
	    		AddAgreedLine(agreedText11[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombMoscow);
	    		AddAgreedLine(agreedText12[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorComb4ends);
	    		AddAgreedLine(agreedText13[lng], agreedText1[lng], agreedText2[lng], null, minelorAgreed.minelorCombMolodka);
    	}
    }
	/**
	 * Same layout as the Minelor method. The Moscow and open-before-add lines each own one
	 * dependent line.
	 */
	void InitAgreedsBura()
    {
		String[] agreedText1 = {
				"Да",
				"Так",
				"Yes"
		};
		String[] agreedText2 = {
				"Нет",
				"Немає",
				"No"
		};
		String[] agreedText3 = {
				"Комбинация Москва",
				"Комбінація Москва",
				"Combination Moscow"
		};
		String[] agreedText4 = {
				"    с козырным тузом",
				"    з козирним тузом",
				"    with a trump ace"
		};
		String[] agreedText5 = {
				"Комбинация Молодка",
				"Комбінація Молодка",
				"Combination Molodka"
		};
		String[] agreedText6 = {
				"Вскрывать до добора",
				"Розкривати до добору",
				"Open until you get cards"
		};
		String[] agreedText7 = {
				"Штраф за чужой добор",
				"Штраф за чужий добір",
				"Penalty for opponent addition"
		};
		final int lng = game.settings.language;// 0 - русский, 1 - украинский, 2 - английский
		if(currentAgreedEdit)
		{
			agreedRound Moscow = AddAgreedLine(agreedText3[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraCombMoscow = true;}
				public void uncheck(){game.settings.buraAgreed.buraCombMoscow = false;}
			}, game.settings.buraAgreed.buraCombMoscow);
			AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraMoscowWithTrump = true;}
				public void uncheck(){game.settings.buraAgreed.buraMoscowWithTrump = false;}
			}, game.settings.buraAgreed.buraMoscowWithTrump, Moscow);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraCombMolodka = true;}
				public void uncheck(){game.settings.buraAgreed.buraCombMolodka = false;}
			}, game.settings.buraAgreed.buraCombMolodka);
			agreedRound buraOpen = AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraOpenBeforeAdd = true;}
				public void uncheck(){game.settings.buraAgreed.buraOpenBeforeAdd = false;}
			}, game.settings.buraAgreed.buraOpenBeforeAdd);
			AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.buraAgreed.buraAddPenalty = true;}
				public void uncheck(){game.settings.buraAgreed.buraAddPenalty = false;}
			}, game.settings.buraAgreed.buraAddPenalty, buraOpen);
		}
		else
		{
			// The cast requires that game code 24 was opened with a BuraAgreed.
			BuraAgreed buraAgreed = (BuraAgreed)currentAgreed;
			agreedRound Moscow = AddAgreedLine(agreedText3[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraCombMoscow);
			AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraMoscowWithTrump, Moscow);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraCombMolodka);
			agreedRound buraOpen = AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraOpenBeforeAdd);
			AddAgreedLine(agreedText7[lng], agreedText1[lng], agreedText2[lng], null, buraAgreed.buraAddPenalty, buraOpen);
		}
    }

    void InitAgreedsFurt()
	{
		String[] agreedText1 = {
				"Да",
				"Так",
				"Yes"
		};
		String[] agreedText2 = {
				"Нет",
				"Немає",
				"No"
		};
		String[] agreedText3 = {
				"Очков до победы",
				"Очки для перемоги",
				"Points to win"
		};
		String[] agreedText4 = {
				"Автоподбор карт со стола",
				"Автопідбір карт зі столу",
				"Auto-pick cards from the table"
		};
		String[] agreedText5 = {
				"Открытый подсчет очков",
				"Відкритий підрахунок очок",
				"Open scoring"
		};
		String[] agreedText6 = {
				"Валет, возможность недобора",
				"Валет, можливість недобору",
				"Jack, the possibility of a shortfall"
		};
		String[] agreedText7 = {
				"Попыток набора карт",
				"Спроб набору карток",
				"Number of attempts to draw cards"
		};
		final int lng = game.settings.language;// 0 - русский, 1 - украинский, 2 - английский
		if(currentAgreedEdit)
		{
			// Yes stores 11 points to win and no stores 21.
			AddAgreedLine(agreedText3[lng], "11", "21", new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.needPoints = 11;}
				public void uncheck(){game.settings.furtAgreed.needPoints = 21;}
			}, game.settings.furtAgreed.needPoints == 11);
			agreedRound Auto = AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.autoTake = true;}
				public void uncheck(){game.settings.furtAgreed.autoTake = false;}
			}, game.settings.furtAgreed.autoTake);
			// Auto is the anti-parent, so this line can be changed only while auto-pick is off.
			// Yes stores 1 try and no 2.
			AddAgreedLine(agreedText7[lng], "1", "2", new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.numTry = 1;}
				public void uncheck(){game.settings.furtAgreed.numTry = 2;}
			}, game.settings.furtAgreed.numTry == 1, null, Auto);
			// Inverted: yes stores valetFull = false. Like the line above, it is locked while
			// auto-pick is on.
			AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.valetFull = false;}
				public void uncheck(){game.settings.furtAgreed.valetFull = true;}
			}, !game.settings.furtAgreed.valetFull, null, Auto);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], new cAgreedChecker(){
				public void check(){game.settings.furtAgreed.showNumCards = true;}
				public void uncheck(){game.settings.furtAgreed.showNumCards = false;}
			}, game.settings.furtAgreed.showNumCards);
		}
		else
		{
			FurtAgreed furtAgreed = (FurtAgreed)currentAgreed;
			AddAgreedLine(agreedText3[lng], "11", "21", null, furtAgreed.needPoints == 11);
			agreedRound Auto = AddAgreedLine(agreedText4[lng], agreedText1[lng], agreedText2[lng], null, furtAgreed.autoTake);
			AddAgreedLine(agreedText7[lng], "1", "2", null, furtAgreed.numTry == 1, null, Auto);
			AddAgreedLine(agreedText6[lng], agreedText1[lng], agreedText2[lng], null, !furtAgreed.valetFull, null, Auto);
			AddAgreedLine(agreedText5[lng], agreedText1[lng], agreedText2[lng], null, furtAgreed.showNumCards);
		}
	}

    void InitAgreeds21() {
        String sYes[] = {"Да", "Так", "Yes"};
        String sNo[] = {"Нет", "Немає", "No"};
        String sgoldWin[] = {"Два Туза - 21", "Два Туза - 21", "Two Aces - 21"};
        String swin5Faces[] = {"Пять картинок - 21", "П'ять картинок - 21", "Five faces - 21"};
        String scanAce1point[] = {"Туз при переборе", "Туз при переборі", "Ace on bust"};
        String shotBet[] = {"Горячий банк", "Горячий банк", "Hot bank"};
        String sstayAfter17[] = {"Стоп банкира только от 17", "Стоп банкіра тільки від 17", "Banker stop after 17 only"};
        String stake15stay17[] = {"Банкир: 15 и 17 обяз", "Банкір: 15 і 17 зобов", "Banker: 15 and 17 required"};
        String smax5cards[] = {"Максимум 5 карт в руки", "Максимум 5 карт в руки", "Maximum 5 cards per hand"};
        String soneCardsBanker[] = {"Постоянная карта банкира на круге", "Постійна карта банкіра на колі", "Banker's standing card on a circle"};
        String shardGame[] = {"Строгий режим", "Суворий режим", "Hard game"};

        // l is used only to index the text arrays, for example l = 2 picks the English labels.
        int l = game.settings.language;

        if (currentAgreedEdit) {
            AddAgreedLine(sgoldWin[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.goldWin = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.goldWin = false;
                        }
                    },
                    game.settings.g21Agreed.goldWin);
            AddAgreedLine(swin5Faces[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.win5Faces = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.win5Faces = false;
                        }
                    },
                    game.settings.g21Agreed.win5Faces);
            // Yes is labelled 1 and no 11.
            AddAgreedLine(scanAce1point[l], "1", "11",
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.canAce1point = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.canAce1point = false;
                        }
                    },
                    game.settings.g21Agreed.canAce1point);
            AddAgreedLine(shotBet[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.hotBet = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.hotBet = false;
                        }
                    },
                    game.settings.g21Agreed.hotBet);
            // stayAfter17 and take15stay17 are tied together: take15stay17 has this line as its
            // anti-parent, and each uncheck clicks yes on the other by name. The no listener sets
            // checked to false before it calls uncheck, so the other line's anti-parent guard
            // already passes.
            agreedRound l4 = AddAgreedLine(sstayAfter17[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.stayAfter17 = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.stayAfter17 = false;
                            // Fires take15stay17's yes listener through clickListeners. That line
                            // registers under its name just below, before any click can happen.
                            ClickYes("take15stay17");
                        }
                    },
                    game.settings.g21Agreed.stayAfter17, null, null, "stayAfter17");
            AddAgreedLine(stake15stay17[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.take15stay17 = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.take15stay17 = false;
                            // This no click is possible only while stayAfter17 is off, and it then
                            // switches stayAfter17 on, so the two rules are never both off.
                            ClickYes("stayAfter17");
                        }
                    },
                    game.settings.g21Agreed.take15stay17, null, l4, "take15stay17");
            AddAgreedLine(smax5cards[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.max5cards = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.max5cards = false;
                        }
                    },
                    game.settings.g21Agreed.max5cards);
            AddAgreedLine(soneCardsBanker[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.oneCardsBanker = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.oneCardsBanker = false;
                        }
                    },
                    game.settings.g21Agreed.oneCardsBanker);
            AddAgreedLine(shardGame[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.hardGame = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.hardGame = false;
                        }
                    },
                    game.settings.g21Agreed.hardGame);

        } else {
            // The read-only view keeps the anti-parent link, but has no named listeners.
            G21Agreed tagreed = (G21Agreed) currentAgreed;
            AddAgreedLine(sgoldWin[l], sYes[l], sNo[l], null, tagreed.goldWin);
            AddAgreedLine(swin5Faces[l], sYes[l], sNo[l], null, tagreed.win5Faces);
            AddAgreedLine(scanAce1point[l], "1", "11", null, tagreed.canAce1point);
            AddAgreedLine(shotBet[l], sYes[l], sNo[l], null, tagreed.hotBet);
            agreedRound l4 = AddAgreedLine(sstayAfter17[l], sYes[l], sNo[l], null, tagreed.stayAfter17);
            AddAgreedLine(stake15stay17[l], sYes[l], sNo[l], null, tagreed.take15stay17, null, l4);
            AddAgreedLine(smax5cards[l], sYes[l], sNo[l], null, tagreed.max5cards);
            AddAgreedLine(soneCardsBanker[l], sYes[l], sNo[l], null, tagreed.oneCardsBanker);
            AddAgreedLine(shardGame[l], sYes[l], sNo[l], null, tagreed.hardGame);
        }
    }

    // Creates the lines for the Odessa variant: editable ones bound to the settings,
    // or read-only ones taken from the current agreed.
    void InitAgreedsOdessa()
    {
        cGameAgreed curr = agreed[7];
        String[] ya =   { "Да", "Так", "Yes" };
        String[] no =   { "Нет", "Немає", "No" };
        String[] jokerVmestokozyrya = { "Джокер вместо козыря", "Джокер замість козиря", "Joker instead of a trump card"};
        String[] temSoostMinVzyatki = { "Темная, стоимость взятки", "Темна, вартість взятки", "Hidden, price of takes"};
        String[] beszoztrSoostMinVzyatki = { "Бескозырка, стоимость взятки", "Безкозирка, вартість взятки", "Untrump, price of takes"};
        String[] mizerSoostMinVzyatki = { "Мизер, стоимость взятки", "Мізер, вартість взятки", "Mizer, price of takes"};
        String[] zolotSoostMinVzyatki = { "Золотая, стоимость взятки", "Золота, вартість взятки", "Golden, price of takes"};
        String[] mizerBonus = { "Бонус за мизер", "Бонус за мізер", "Mizer bonus"};
        String[] obshayaShtrafZaVsegoZakaz = { "Штраф за весь заказ", "Штраф за все замовлення", "Penalty for the whole order"};
        String[] temMinZakaz = { "Темная, минимальный заказ", "Темна, мінімальне замовлення", "Hidden, minimum bet"};
        String[] bolee3passov = { "Более 2 пасов подряд", "Більше 2 пасів поспіль", "More than 2 passes in a row"};
        String[] dvaDzhokeraSTremyaChernymiSuditami = { "Два джокера 6 пик и 6 треф", "Два джокера 6 пік і 6 треф", "Two Jokers 6 spades and 6 clubs"};
        String[] vyborKozyrya = { "Выбор козыря при полной сдаче", "Вибір козиря при повній здачі", "Choice of a trump at full use"};
        String[] specialniyeIgri = { "Специальные игры", "Спеціальні ігри", "Special games"};
        String[] alternativniyScetOchkov = { "Альтернативный подсчет очков", "Альтернативний підрахунок очок", "Alternative counting points"};
        String[] shtrafZa3Shtangu = { "Штраф за три штанги", "Штраф за три штанги", "Penalty for three bars"};
        String[] shtrafZazolotoyBezVzyatok = { "Штраф за \"золотой\" без взяток", "Штраф за \"золотий\" без взяток", "Penalty for \"gold\" not takes"};
        String[] bonusZaZakazVPolnih = { "Бонус за заказ в \"полных\"", "Бонус за заказ в \"повних\"", "Bonus for order in \"full\" game"};
        String[] bonusZaZakazVTemnih = { "Бонус за заказ в \"темных\"", "Бонус за заказ в \"темних\"", "Bonus for order in \"dark\" game"};
        String[] bonusZaZakazVBezKozirih = { "Бонус за заказ в \"бескозырках\"", "Бонус за заказ в \"безкозирках\"", "Bonus for order in \"untrump\" game"};
        String[] jokerBijetNeStarshiy = { "Джокер \"по старшим\" не бьется", "Джокер \"по старшим\" не б'ється", "Joker \"hight suit\" cant kill"};
        String[] zolotPosledniy = { "\"Золотой раунд\" последний", "\"Золотий раунд\" останній", "\"Golden Round\" last"};

        int lang = game.settings.language;
        if ( currentAgreedEdit )
        {
            AddAgreedLine(jokerVmestokozyrya[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaJokerTrump = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaJokerTrump = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaJokerTrump);

            // Yes stores 20 and no 10; only 20 shows as yes. The next three lines use the same
            // pair.
            AddAgreedLine(temSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecHidden = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecHidden = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecHidden == 20);

            AddAgreedLine(beszoztrSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecUntramp = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecUntramp = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecUntramp == 20);

            AddAgreedLine(mizerSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecMizer = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecMizer = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecMizer == 20);

            AddAgreedLine(zolotSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecGold = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecGold = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecGold == 20);

            // Yes stores 50 and no 0.
            AddAgreedLine(mizerBonus[lang], "50", "0",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaMizerBonus = 50;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaMizerBonus = 0;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaMizerBonus == 50);

            AddAgreedLine(obshayaShtrafZaVsegoZakaz[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaShtrafAll = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaShtrafAll = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaShtrafAll);

            // Yes stores 2 and no 0.
            AddAgreedLine(temMinZakaz[lang], "2", "0",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaHiddenMinimum = 2;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaHiddenMinimum = 0;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2);

            AddAgreedLine(bolee3passov[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaMore3passes = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaMore3passes = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaMore3passes);

            AddAgreedLine(dvaDzhokeraSTremyaChernymiSuditami[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaTwoJokers = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaTwoJokers = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaTwoJokers);

            AddAgreedLine(vyborKozyrya[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSelectTrump = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSelectTrump = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSelectTrump);
            // Alternative scoring controls several later lines. Some need it on, as a parent, and
            // others need it off, as an anti-parent.
            agreedRound alternRound = AddAgreedLine(alternativniyScetOchkov[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaAlternateTable = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaAlternateTable = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaAlternateTable);

            AddAgreedLine( shtrafZa3Shtangu[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessa3ShtangaShtraf,
                    alternRound);

            // Special games is locked while alternative scoring is on. In edit mode it is the
            // parent of the gold penalty and of the dark and untrump bonuses.
            agreedRound specGame = AddAgreedLine(specialniyeIgri[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecialGames = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecialGames = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecialGames, null, alternRound);

            // Needs special games on and alternative scoring off.
            AddAgreedLine( shtrafZazolotoyBezVzyatok[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaGoldShtraf = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaGoldShtraf = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaGoldShtraf,
                    specGame, alternRound);

            // Depends only on alternative scoring being off.
            AddAgreedLine(bonusZaZakazVPolnih[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaFullGameBonus = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaFullGameBonus = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaFullGameBonus,
                    null, alternRound);

            AddAgreedLine( bonusZaZakazVTemnih[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaDarkGameBonus = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaDarkGameBonus = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaDarkGameBonus,
                    specGame, alternRound);

            AddAgreedLine( bonusZaZakazVBezKozirih[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaUntrampGameBonus = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaUntrampGameBonus = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaUntrampGameBonus,
                    specGame, alternRound);

            AddAgreedLine(jokerBijetNeStarshiy[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaBigJokerNotKill = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaBigJokerNotKill = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaBigJokerNotKill);

            AddAgreedLine(zolotPosledniy[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaGoldenLast = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaGoldenLast = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaGoldenLast);
        }
        else
        {
            // Read-only lines; the casts expect an OdessaAgreed for game code 7.
            OdessaAgreed agreed = (OdessaAgreed)currentAgreed;
            AddAgreedLine(jokerVmestokozyrya[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaJokerTrump);

            AddAgreedLine(temSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecHidden == 20);

            AddAgreedLine(beszoztrSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecUntramp == 20);

            AddAgreedLine(mizerSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecMizer == 20);

            AddAgreedLine(zolotSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecGold == 20);

            AddAgreedLine( mizerBonus[lang], "50", "0",
                    null, agreed.gameOdessaMizerBonus == 50);

            AddAgreedLine(obshayaShtrafZaVsegoZakaz[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaShtrafAll);

            AddAgreedLine(temMinZakaz[lang], "2", "0",
                    null, agreed.gameOdessaHiddenMinimum == 2);

            AddAgreedLine( bolee3passov[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaMore3passes);

            AddAgreedLine(dvaDzhokeraSTremyaChernymiSuditami[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaTwoJokers);

            AddAgreedLine(vyborKozyrya[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaSelectTrump);

            agreedRound alternRound = AddAgreedLine(alternativniyScetOchkov[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaAlternateTable);

            AddAgreedLine(shtrafZa3Shtangu[lang], ya[lang], no[lang],
                    null, agreed.gameOdessa3ShtangaShtraf,
                    alternRound);

            // The special-games line keeps its anti-parent link in the read-only view.
            agreedRound specGame = AddAgreedLine( specialniyeIgri[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaSpecialGames, null, alternRound);

            AddAgreedLine(shtrafZazolotoyBezVzyatok[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaGoldShtraf, specGame);

            AddAgreedLine(bonusZaZakazVPolnih[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaFullGameBonus, null, alternRound);

            AddAgreedLine(bonusZaZakazVTemnih[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaDarkGameBonus, specGame);

            AddAgreedLine(bonusZaZakazVBezKozirih[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaUntrampGameBonus, specGame);

            AddAgreedLine(jokerBijetNeStarshiy[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaBigJokerNotKill);

            AddAgreedLine(zolotPosledniy[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaGoldenLast);
        }
    }
    void InitAgreedsFool()
    {
        String[] yes=new String[]{"Да","Так","Yes"}; 
        String[] no=new String[]{"Нет","Немає","No"}; 
        String[] cardsInPackA=new String[]{"Карт в колоде","Карт у колоді","Cards in pack"}; 
        String[] shiftA=new String[]{"Переводной","Перекладної","Shifting"}; 
        String[] pick=new String[]{"Пики только пиками","Піки тільки піками","Peaks only peaks"}; 
        String[] pervBito5=new String[]{"Первый отбой 5 карт","Перший вiдбiй 5 карт","The first retreat 5 cards"}; 
        String[] pervHodNoShift=new String[]{"Первый ход не переводится","Перший хiд не перекладається","First move can't turn"}; 
        String[] reset5Carty=new String[]{"Сброс, 5 карт одной масти","Скидання, 5 карт однієї мастi","Reset,5 cards of the same suit"}; 
        String[] posledCartyPorovnu=new String[]{"Последние карты поровну","Останні карти порівну","Last cards equally divided"}; 
        String[] podkidCosedi=new String[]{"Подкидывают только соседи","Підкидають тільки сусіди","Only neighbors add cards"}; 
        String[] poHodIzPodDuraka=new String[]{"Ход из-под дурака","Хід з-під дурня","After fool first move"}; 
        String[] DoZavala=new String[]{"До завала","До завалу","Add more than 6 cards"}; 
        String[] potayKozir=new String[]{"Потайной козырь","Потайний козир","A hidden trump card"}; 
        String[] podkidyvatOdinKrug=new String[]{"Подкидывать один круг","Підкидати одне коло","Add cards one round"}; 
        String[] tuzKoloduNeDerzit=new String[]{"Туз колоду не держит","Туз колоду не тримає","Ace trump redeal"}; 
        String[] draw=new String[]{"Возможность ничьей","Можливість нічиєї","Possibility of a draw"}; 
        int i=game.settings.language;
        if (currentAgreedEdit){
            // Yes stores 9 and no 13, labelled 36 and 52, four times the stored value.
            AddAgreedLine(cardsInPackA[i],"36","52",new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolCards=9;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolCards=13;
                }
            },game.settings.foolAgreed.foolCards ==9,null,null);

              // Shifting is the parent of the first-move line.
              agreedRound r= AddAgreedLine(shiftA[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                  public void check() {
                      game.settings.foolAgreed.foolCanTurn=true;
                  }

                  @Override
                  public void uncheck() {
                      game.settings.foolAgreed.foolCanTurn=false;
                  }
              }, game.settings.foolAgreed.foolCanTurn,null,null);


            // Locked while shifting is off.
            AddAgreedLine(pervHodNoShift[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolCantFirstTurn=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolCantFirstTurn=false;
                }
            }, game.settings.foolAgreed.foolCantFirstTurn,r,null);



            AddAgreedLine(pick[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolJapan = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolJapan = false;
                }
            }, game.settings.foolAgreed.foolJapan,null,null);


            AddAgreedLine(pervBito5[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolFirst5=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolFirst5=false;
                }
            }, game.settings.foolAgreed.foolFirst5,null,null);





            AddAgreedLine(reset5Carty[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolRedeal5Suits=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolRedeal5Suits=false;
                }
            }, game.settings.foolAgreed.foolRedeal5Suits,null,null);


            AddAgreedLine(posledCartyPorovnu[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolLastCardsForAll = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolLastCardsForAll = false;
                }
            }, game.settings.foolAgreed.foolLastCardsForAll,null,null);


            AddAgreedLine(podkidCosedi[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolSosedMove=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolSosedMove=false;
                }
            }, game.settings.foolAgreed.foolSosedMove,null,null);






            AddAgreedLine(poHodIzPodDuraka[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolAfterFoolFirstMove=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolAfterFoolFirstMove=false;
                }
            }, game.settings.foolAgreed.foolAfterFoolFirstMove,null,null);

            AddAgreedLine(DoZavala[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolMoreThan6 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolMoreThan6 = false;
                }
            }, game.settings.foolAgreed.foolMoreThan6,null,null);
            AddAgreedLine(potayKozir[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolHiddenTrump = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolHiddenTrump = false;
                }
            }, game.settings.foolAgreed.foolHiddenTrump,null,null);
            AddAgreedLine(podkidyvatOdinKrug[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolOneRoundAdd = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolOneRoundAdd = false;
                }
            }, game.settings.foolAgreed.foolOneRoundAdd,null,null);
            AddAgreedLine(tuzKoloduNeDerzit[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolRedealAceTrump = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolRedealAceTrump = false;
                }
            }, game.settings.foolAgreed.foolRedealAceTrump,null,null);
            AddAgreedLine(draw[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.canDraw = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.canDraw = false;
                }
            }, game.settings.foolAgreed.canDraw,null,null);
        }else {

            // Read-only lines, again with the first-move line under shifting.
            FoolAgreed agreed= (FoolAgreed) currentAgreed;
            AddAgreedLine(cardsInPackA[i], "36", "52", null, agreed.foolCards ==9);
            agreedRound r= AddAgreedLine(shiftA[i], yes[i], no[i], null, agreed.foolCanTurn);
            AddAgreedLine(pervHodNoShift[i], yes[i], no[i], null, agreed.foolCantFirstTurn,r,null);
            AddAgreedLine(pick[i], yes[i], no[i], null, agreed.foolJapan);
            AddAgreedLine(pervBito5[i],yes[i],no[i],null,agreed.foolFirst5);
            AddAgreedLine(reset5Carty[i],yes[i],no[i],null,agreed.foolRedeal5Suits);
            AddAgreedLine(posledCartyPorovnu[i],yes[i],no[i],null,agreed.foolLastCardsForAll);
            AddAgreedLine(podkidCosedi[i],yes[i],no[i],null,agreed.foolSosedMove);
            AddAgreedLine(poHodIzPodDuraka[i],yes[i],no[i],null,agreed.foolAfterFoolFirstMove);
            AddAgreedLine(DoZavala[i],yes[i],no[i],null,agreed.foolMoreThan6);
            AddAgreedLine(potayKozir[i],yes[i],no[i],null,agreed.foolHiddenTrump);
            AddAgreedLine(podkidyvatOdinKrug[i],yes[i],no[i],null,agreed.foolOneRoundAdd);
            AddAgreedLine(tuzKoloduNeDerzit[i],yes[i],no[i],null,agreed.foolRedealAceTrump);
            AddAgreedLine(draw[i],yes[i],no[i],null,agreed.canDraw,null,null);
        }











    }
    void InitAgreedsHrap()
    {
        String[] yes=new String[]{"Да","Так","Yes"}; 
        String[] no=new String[]{"Нет","Немає","No"}; 
        String[] obyazat5=new String[]{"Обяз (5 карт)","Обяз (5 карт)","Must play (5 cards)"}; 
        String[] vertolet=new String[]{"Вертолет - только Туз и 6","Вертоліт - тільки Туз і 6","Helicopter - only Ace and 6"}; 
        String[] zavorachivat=new String[]{"Заворачивать - играть в темную","Загортати - грати в темну","Hidden game"};
        int i=game.settings.language;
        // Three independent flags with no dependencies between them.
        if (currentAgreedEdit){

            AddAgreedLine(obyazat5[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.hrapAgreed.objaz5Cards = true;
                }

                @Override
                public void uncheck() {
                    game.settings.hrapAgreed.objaz5Cards = false;
                }
            }, game.settings.hrapAgreed.objaz5Cards);




            AddAgreedLine(vertolet[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.hrapAgreed.vertAce6= true;
                }

                @Override
                public void uncheck() {
                    game.settings.hrapAgreed.vertAce6 = false;
                }
            }, game.settings.hrapAgreed.vertAce6);




            AddAgreedLine(zavorachivat[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.hrapAgreed.hiddenGame= true;
                }

                @Override
                public void uncheck() {
                    game.settings.hrapAgreed.hiddenGame = false;
                }
            }, game.settings.hrapAgreed.hiddenGame);

        }else {
            HrapAgreed agreed= (HrapAgreed) currentAgreed;
            AddAgreedLine(obyazat5[i], yes[i], no[i],null, agreed.objaz5Cards);
            AddAgreedLine(vertolet[i], yes[i], no[i],null, agreed.vertAce6);
            AddAgreedLine(zavorachivat[i], yes[i], no[i],null, agreed.hiddenGame);
        }
    }

    void InitAgreedsPreferanse(){

        String[] Stalingrad = {"6 пик - сталинград","6 пік - Сталінград","6 peak - stalingrad"};
        String[] JumpingBids = {"Прыжки в торгах","Стрибки в торгах","Jumping Bidding"};
        String[] Bez3 = {"Сдаться без трех","Здатися без трьох","Surrender without 3"};
        String[] VistOtvet = {"Вист ответственный","Віст відповідальний","Vist responsible"};
        String[] JlobskiVist = {"Вист жлобский","Віст жлобська","Swindler vist"};
        String[] VistWisnushi = {"Висты в розыгрыше вдвойне","Вісти в розіграші подвійно","Double vists in game round"};
        String[] HillWisnushi = {"Подсад игрока вдвойне","Подсад гравця подвійно","Player double penalty"};
        String[] KonsolationPassPlayer = {"Консоляция пасующему","Консоляція пасуючому","Consolation for pass player"};
        String[] KonsolationConstSize = {"Постоянный размер консоляции","Постійний розмір консоляції","Consolation constant"};

        String[] VistPassHalfVist = {"Вист-пас-полвиста","Віст-пас-полвіста","Vist-pass-halfVist"};
        String[] RaspasiShowPrikup = {"Распасы, показ прикупа","Розпаси, показ прикупки","Passes, showing the buyout"};
        String[] RaspasiInVisty = {"Распасы в висты","Розпаси в вiсты","Passes to vists"};
        String[] RaspasiHillBase = {"Распасы, в гору за взятку","Розпаси, в гору за взятку","Passes, uphill for a trick"};
        String[] RaspasProgress = {"Прогрессирующие распасы","Прогресуючі розпаси","Passes progress"};
        String[] RaspasProgressGeometry = {"     геометрические","     геометричні","     geometry"};
        String[] RaspasProgressExit = {"Прогресс выхода из распасов","Прогрес виходу з розпасів","Passes quit progress"};
        String[] RaspasProgressExitHard = {"     жесткий (6,7,8)","     жорсткий (6,7,8)","     hard (6,7,8)"};
        String[] RaspasEndAfter3 = {"Выход из распасов после 3","Вихід з розпасів після 3","Passes quit after 3 games"};
        String[] RaspasEndAfterHill = {"Выход из распасов подсадом","Вихід з розпасів підсадом","Passes quit after lost"};
        String[] RaspasEndAfterEmpty = {"Выход из распасов игра без вистов","Вихід з розпасів гра без вістів","Passes quit after all passes"};
        String[] Proverka10 = {"Десятерная проверяется","Десятирна перевіряється","The tenth is checked"};
        String[] NoGameShowCards = {"Показать карты, игра без вистов","Показати карти, гра без вістів","Show cards, after all passes"};

        String[] YES = {"Да","Так","Yes"};
        String[] NO = {"Нет","Немає","No"};

        int lang = game.settings.language;
        if(currentAgreedEdit) {

            // Preferanse Things
            AddAgreedLine(Stalingrad[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.Stalingrad = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.Stalingrad = false;}
            }, game.settings.preferanseAgreed.Stalingrad);

            AddAgreedLine(JumpingBids[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.canJumpFirstBet = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.canJumpFirstBet = false;}
            }, game.settings.preferanseAgreed.canJumpFirstBet,null,null);

            // The final argument names the line, so the preset tabs can click it through ClickYes
            // and ClickNo.
            AddAgreedLine(Bez3[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.canBez3 = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.canBez3 = false;}
            }, game.settings.preferanseAgreed.canBez3,null,null,"bez3" );

            AddAgreedLine(VistOtvet[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.vistOtvetstvenniy = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.vistOtvetstvenniy = false;}
            }, game.settings.preferanseAgreed.vistOtvetstvenniy,null,null,"otvetstvenniy" );

            // Swindler vist is the parent of the consolation line.
            agreedRound VJ =  AddAgreedLine(JlobskiVist[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.JlobskiyVist = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.JlobskiyVist = false;}
            }, game.settings.preferanseAgreed.JlobskiyVist,null,null,"jlobskiy" );

            AddAgreedLine(KonsolationPassPlayer[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.passPlayerKonsolation = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.passPlayerKonsolation = false;}
            }, game.settings.preferanseAgreed.passPlayerKonsolation,VJ,null,"passKonsolation" );

            // Yes is labelled 10.
            AddAgreedLine(KonsolationConstSize[lang],"10", NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.konsolationConstSize = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.konsolationConstSize = false;}
            }, game.settings.preferanseAgreed.konsolationConstSize,null,null,"konsolationConstSize" );

            AddAgreedLine(VistWisnushi[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne = false;}
            }, game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne,null,null,"vistDouble" );

            AddAgreedLine(HillWisnushi[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.remizIgrokaVdvoine = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.remizIgrokaVdvoine = false;}
            }, game.settings.preferanseAgreed.remizIgrokaVdvoine,null,null,"hillDouble" );

            AddAgreedLine(VistPassHalfVist[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.vistPassPolvista = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.vistPassPolvista = false;}
            }, game.settings.preferanseAgreed.vistPassPolvista);

            AddAgreedLine(RaspasiShowPrikup[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasShowPrikup = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasShowPrikup = false;}
            }, game.settings.preferanseAgreed.raspasShowPrikup,null,null,"raspasShowPrikup" );

            // Passes-to-vists is the anti-parent of the hill-base and progress lines.
            agreedRound RasInVist = AddAgreedLine(RaspasiInVisty[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasToVists = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasToVists = false;}
            }, game.settings.preferanseAgreed.raspasToVists,null,null,"raspasToVists" );

            // Yes stores 2 and no 1.
            AddAgreedLine(RaspasiHillBase[lang], "2", "1", new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.startRaspasHill = 2;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.startRaspasHill = 1;}
            }, game.settings.preferanseAgreed.startRaspasHill == 2,null,RasInVist,"raspasBaseHill" );


            agreedRound RasProgress = AddAgreedLine(RaspasProgress[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasProgress = false;}
            }, game.settings.preferanseAgreed.raspasProgress,null,RasInVist,"raspasProgress" );

            // Needs progress on and passes-to-vists off.
            AddAgreedLine(RaspasProgressGeometry[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasGeometryProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasGeometryProgress = false;}
            }, game.settings.preferanseAgreed.raspasGeometryProgress,RasProgress,RasInVist,"raspasProgressGeometry" );


            // Parent of the hard exit line.
            agreedRound RasExit = AddAgreedLine(RaspasProgressExit[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasExitProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasExitProgress = false;}
            }, game.settings.preferanseAgreed.raspasExitProgress,null,null,"raspasExitProgress" );

            AddAgreedLine(RaspasProgressExitHard[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasHardExitProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasHardExitProgress = false;}
            }, game.settings.preferanseAgreed.raspasHardExitProgress,RasExit,null,"raspasExitProgressHard" );

            AddAgreedLine(RaspasEndAfter3[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.autoEndRaspas = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.autoEndRaspas = false;}
            }, game.settings.preferanseAgreed.autoEndRaspas,null,null,"autoEndRaspas" );

            AddAgreedLine(RaspasEndAfterHill[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasQuitRemiz = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasQuitRemiz = false;}
            }, game.settings.preferanseAgreed.raspasQuitRemiz,null,null,"raspasQuitRemiz" );

            AddAgreedLine(RaspasEndAfterEmpty[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasExitNoVists = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasExitNoVists = false;}
            }, game.settings.preferanseAgreed.raspasExitNoVists,null,null,"raspasExitNoVists" );

            AddAgreedLine(Proverka10[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.proverka10 = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.proverka10 = false;}
            }, game.settings.preferanseAgreed.proverka10 );

            AddAgreedLine(NoGameShowCards[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.noGameShowCards = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.noGameShowCards = false;}
            }, game.settings.preferanseAgreed.noGameShowCards );

            // Tabs are added only in edit mode, after all named lines exist, so their clicks find
            // the listeners.
            InitPreferanseAgreedTypes();
        }else{
            // Preferanse Things
            PreferanseAgreed agreed = (PreferanseAgreed) currentAgreed;

            AddAgreedLine(Stalingrad[lang], YES[lang],NO[lang], null, agreed.Stalingrad);

            AddAgreedLine(JumpingBids[lang], YES[lang],NO[lang], null, agreed.canJumpFirstBet );

            AddAgreedLine(Bez3[lang], YES[lang],NO[lang], null, agreed.canBez3);

            AddAgreedLine(VistOtvet[lang], YES[lang],NO[lang], null, agreed.vistOtvetstvenniy);

            agreedRound VJ =  AddAgreedLine(JlobskiVist[lang], YES[lang],NO[lang], null, agreed.JlobskiyVist);

            AddAgreedLine(KonsolationPassPlayer[lang], YES[lang],NO[lang], null, agreed.passPlayerKonsolation,VJ );

            AddAgreedLine(KonsolationConstSize[lang],"10", NO[lang], null, agreed.konsolationConstSize );

            AddAgreedLine(VistWisnushi[lang], YES[lang],NO[lang], null, agreed.vsatkaNaVisteVdvoyne );

            AddAgreedLine(HillWisnushi[lang], YES[lang],NO[lang], null, agreed.remizIgrokaVdvoine );

            AddAgreedLine(VistPassHalfVist[lang], YES[lang],NO[lang], null, agreed.vistPassPolvista);

            AddAgreedLine(RaspasiShowPrikup[lang], YES[lang],NO[lang], null, agreed.raspasShowPrikup );

            agreedRound RasInVist = AddAgreedLine(RaspasiInVisty[lang], YES[lang],NO[lang], null, agreed.raspasToVists);

            // The read-only view keeps the same parent and anti-parent links as the edit branch.
            AddAgreedLine(RaspasiHillBase[lang], "2", "1", null, agreed.startRaspasHill == 2,null,RasInVist);


            agreedRound RasProgress = AddAgreedLine(RaspasProgress[lang], YES[lang],NO[lang], null, agreed.raspasProgress,null,RasInVist);

            AddAgreedLine(RaspasProgressGeometry[lang], YES[lang],NO[lang], null, agreed.raspasGeometryProgress,RasProgress,RasInVist);

            agreedRound RasExit = AddAgreedLine(RaspasProgressExit[lang], YES[lang],NO[lang], null, agreed.raspasExitProgress);

            AddAgreedLine(RaspasProgressExitHard[lang], YES[lang],NO[lang], null, agreed.raspasHardExitProgress,RasExit );

            AddAgreedLine(RaspasEndAfter3[lang], YES[lang],NO[lang], null, agreed.autoEndRaspas);

            AddAgreedLine(RaspasEndAfterHill[lang], YES[lang],NO[lang], null, agreed.raspasQuitRemiz);

            AddAgreedLine(RaspasEndAfterEmpty[lang], YES[lang],NO[lang], null, agreed.raspasExitNoVists);

            AddAgreedLine(Proverka10[lang], YES[lang],NO[lang], null, agreed.proverka10);

            AddAgreedLine(NoGameShowCards[lang], YES[lang],NO[lang], null, agreed.noGameShowCards);
        }
    }



    /**
     * Adds the three talvotix lines. The edit and read-only branches must add the same lines in the
     * same order.
     */
    void InitAgreedsTalvotix() {
        String ruYes[] = {"Да", "Так", "Yes"};
        String ruNo[] = {"Нет", "Немає", "No"};
        String ruKillMoveShort[] = {"Выбить и спрятаться (короткие)", "Вибити и сховатися (коротки)", "Kill and move (short)"};
        String blockAfterHome[] = {"Блокировка только после дома", "Блокування тільки після будинок", "Lock only after home"};
        String continueMoverOnly[] = {"Только доигрывание (бешеные)", "Тільки догравання (скажені)", "Post-move only (wild)"};

        int index = game.settings.language;

        // Three independent flags.
        if(currentAgreedEdit) {
            AddAgreedLine(ruKillMoveShort[index],ruYes[index],ruNo[index], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = false;
                }
            },game.settings.talvotixAgreed.talvotixKillAndMove);
            AddAgreedLine(blockAfterHome[index],ruYes[index],ruNo[index], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = false;
                }
            },game.settings.talvotixAgreed.talvotixBlockAfterHome);
            AddAgreedLine(continueMoverOnly[index],ruYes[index],ruNo[index], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = false;
                }
            },game.settings.talvotixAgreed.talvotixContinueMoveOnly);
        } else {
            // Throws ClassCastException unless currentAgreed is a TalvotixAgreed; the flags are
            // passed only as initial states, with no checker to write them back.
            TalvotixAgreed currentAgreed1 = (TalvotixAgreed) currentAgreed;
            AddAgreedLine(ruKillMoveShort[index],ruYes[index],ruNo[index], null,currentAgreed1.talvotixKillAndMove);
            AddAgreedLine(blockAfterHome[index],ruYes[index],ruNo[index], null,currentAgreed1.talvotixBlockAfterHome);
            AddAgreedLine(continueMoverOnly[index],ruYes[index],ruNo[index], null,currentAgreed1.talvotixContinueMoveOnly);
        }
    }

    void InitAgreedsDomino() {
        String ruYes[] = {"Да", "Так", "Yes"};
        String ruNo[] = {"Нет", "Немає", "No"};
        String firstHandSmall[] = {"Первая рука с меньшей", "Перша рука з меншою", "First hand smaller"};
        String firstMoveDouble[] = {"Первый ход с дубля", "Перший хід з дубля", "First move double num"};
        String firstDoubleKrest[] = {"Игра с крестом", "Гра з хрестом", "Playing with the Cross"};
        String pointsFor5[] = {"Очки за кратное 5", "Очки за кратне 5", "Points for a multiple of 5"};
        String firstMoveEmptyEmpty[] = {"Разрешен заход с пусто/пусто", "Дозволено перший хiд з 0/0", "First move can 0/0"};
        String pointsForOne00[] = {"Очки за одну оставленную 0/0", "Очки за одну залишену 0/0", "Points for one 0/0 left"};
        String pointsForOne66[] = {"Очки за одну оставленную 6/6", "Очки за одну залишену 6/6", "Points for one 6/6 left"};
        String pointsForFinish00[] = {"Очки за выход 0/0", "Очки за вихід 0/0", "Points for finish 0/0"};
        String pointsForFinish66[] = {"Очки за выход 6/6", "Очки за вихід 6/6", "Points for finish 6/6"};
        String pointsShtrafLoosers[] = {"Один проигравший", "Один програв", "One looser"};
        String allowedTakes[] = {"Разрешен добор", "Дозволено добір", "Allowed takes"};
        String dontTakeLast[] = {"   В базаре 1 остается", "   В базарі 1 залишається", "   In the bazaar 1 remains"};
        String justTakeOne[] = {"   Одну за круг", "   Одну за коло", "   One on round"};
        String alwaysDealSeven[] = {"Всегда сдавать по 7", "Завжди здавати по 7", "Always deal seven"};
        String full2x2fish[] = {"2x2 полная рыба", "2x2 повна риба", "2x2 full fish"};
        String twoDoubles[] = {"Два дубля", "Два дубля", "Two double"};
        String bonusForQuit[] = {"Бонус за выход", "Бонус за выхiд", "Bonus for win"};

        int language = game.settings.language;

        if(currentAgreedEdit) {
            agreedRound parr, thisRound;

            // First move from a double is the parent of the first-hand-smaller line.
            thisRound = AddAgreedLine(firstMoveDouble[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = false;
                }
            },game.settings.dominoAgreed.dominoFirstMoveDouble);
            AddAgreedLine(firstHandSmall[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = false;
                }
            },game.settings.dominoAgreed.dominoFirstMoveSmall, thisRound);
            AddAgreedLine(firstMoveEmptyEmpty[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = false;
                }
            },game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty);
            // parr is reused for three parents in turn: the cross line, then points-for-5, then
            // allowed takes. Each dependent line is linked to the one that is current when it is
            // built.
            parr = AddAgreedLine(firstDoubleKrest[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = false;
                }
            },game.settings.dominoAgreed.dominoFirstDoubleKrest);

            // Two doubles needs the cross line off, its anti-parent.
            AddAgreedLine(twoDoubles[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoTwoDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoTwoDouble = false;
                }
            },game.settings.dominoAgreed.dominoTwoDouble, null, parr);

            // Points-for-5 is the anti-parent of the five scoring lines after it.
            parr = AddAgreedLine(pointsFor5[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsFor5 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsFor5 = false;
                }
            },game.settings.dominoAgreed.dominoPointsFor5);
            AddAgreedLine(pointsShtrafLoosers[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoShtrafPoints = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoShtrafPoints = false;
                }
            },game.settings.dominoAgreed.dominoShtrafPoints, null, parr);
            // Yes stores 25 and no 10.
            AddAgreedLine(pointsForOne00[language],"25","10", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 25;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 10;
                }
            },game.settings.dominoAgreed.dominoOneEmptyEmpty == 25, null, parr);
            // Yes stores 50 and no 12.
            AddAgreedLine(pointsForOne66[language],"50","12", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOne66 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOne66 = 12;
                }
            },game.settings.dominoAgreed.dominoOne66 == 50, null, parr);
            // Yes stores 50 and no 0.
            AddAgreedLine(pointsForFinish00[language],"50","0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin00 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin00 = 0;
                }
            },game.settings.dominoAgreed.dominoWin00 == 50, null, parr);
            // Yes stores 100 and no 0.
            AddAgreedLine(pointsForFinish66[language],"100","0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin66 = 100;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin66 = 0;
                }
            },game.settings.dominoAgreed.dominoWin66 == 100, null, parr);


            // Allowed takes is the parent of the two indented take rules.
            parr = AddAgreedLine(allowedTakes[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoNeedTakes = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoNeedTakes = false;
                }
            },game.settings.dominoAgreed.dominoNeedTakes);

            AddAgreedLine(justTakeOne[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoJustTakeOne = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoJustTakeOne = false;
                }
            },game.settings.dominoAgreed.dominoJustTakeOne, parr);

            AddAgreedLine(dontTakeLast[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDontTakeLast = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDontTakeLast = false;
                }
            },game.settings.dominoAgreed.dominoDontTakeLast, parr);

            AddAgreedLine(alwaysDealSeven[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDealSeven = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDealSeven = false;
                }
            },game.settings.dominoAgreed.dominoDealSeven);

            AddAgreedLine(full2x2fish[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.domino2x2FullFish = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.domino2x2FullFish = false;
                }
            },game.settings.dominoAgreed.domino2x2FullFish);

            // Yes stores 10 and no 0.
            AddAgreedLine(bonusForQuit[language],"10","0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsQuit = 10;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsQuit = 0;
                }
            },game.settings.dominoAgreed.dominoPointsQuit == 10);
        } else {
            DominoAgreed currentAgreed1 = (DominoAgreed) currentAgreed;
            agreedRound parr, thisRound;

            thisRound = AddAgreedLine(firstMoveDouble[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoFirstMoveDouble);
            AddAgreedLine(firstHandSmall[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoFirstMoveSmall, thisRound);
            AddAgreedLine(firstMoveEmptyEmpty[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoFirstMoveEmptyEmpty);
            parr = AddAgreedLine(firstDoubleKrest[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoFirstDoubleKrest);
            AddAgreedLine(twoDoubles[language],ruYes[language],ruNo[language], null,currentAgreed1.dominoTwoDouble, null, parr);
            parr = AddAgreedLine(pointsFor5[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoPointsFor5);
            AddAgreedLine(pointsShtrafLoosers[language],ruYes[language],ruNo[language], null,currentAgreed1.dominoShtrafPoints, null, parr);
            AddAgreedLine(pointsForOne00[language],"25","10", null, currentAgreed1.dominoOneEmptyEmpty == 25, null, parr);
            AddAgreedLine(pointsForOne66[language],"50","12", null, currentAgreed1.dominoOne66 == 50, null, parr);
            AddAgreedLine(pointsForFinish00[language],"50","0", null, currentAgreed1.dominoWin00 == 50, null, parr);
            AddAgreedLine(pointsForFinish66[language],"100","0", null, currentAgreed1.dominoWin66 == 100, null, parr);
            parr = AddAgreedLine(allowedTakes[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoNeedTakes);
            AddAgreedLine(justTakeOne[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoJustTakeOne, parr);
            AddAgreedLine(dontTakeLast[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoDontTakeLast, parr);
            AddAgreedLine(alwaysDealSeven[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoDealSeven);
            AddAgreedLine(full2x2fish[language],ruYes[language],ruNo[language], null, currentAgreed1.domino2x2FullFish);
            AddAgreedLine(bonusForQuit[language],"10","0", null, currentAgreed1.dominoPointsQuit == 10);
        }
    }

    void InitAgreedsKing() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] boysAsJack = new String[]{"Мальчики только валеты", "Хлопчики тільки валети","Boys are only jacks"};
        String[] eralash = new String[]{"Ералаш", "Єралаш","Full take rounds"};
        String[] moveEnemyTrump = new String[]{"Запрет хода с чужого козыря", "Заборона ходу з чужого козиря","Cant move enemy trump"};
        int l = game.settings.language;
        if (currentAgreedEdit) {
            // Inverted: yes stores kingAllBoys = false, and the line shows yes when the flag is
            // false.
            AddAgreedLine(boysAsJack[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kingAgreed.kingAllBoys = false;
                }

                @Override
                public void uncheck() {
                    game.settings.kingAgreed.kingAllBoys = true;
                }
            }, !game.settings.kingAgreed.kingAllBoys);
            AddAgreedLine(eralash[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kingAgreed.kingEralash = true;
                }

                @Override
                public void uncheck() {
                    game.settings.kingAgreed.kingEralash = false;
                }
            }, game.settings.kingAgreed.kingEralash);
            // Inverted the same way for kingMoveEnemyTrump.
            AddAgreedLine(moveEnemyTrump[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kingAgreed.kingMoveEnemyTrump = false;
                }

                @Override
                public void uncheck() {
                    game.settings.kingAgreed.kingMoveEnemyTrump = true;
                }
            }, !game.settings.kingAgreed.kingMoveEnemyTrump);
        } else {
            KingAgreed ag = (KingAgreed) currentAgreed;
            AddAgreedLine(boysAsJack[l], yes[l], no[l], null, !ag.kingAllBoys);
            AddAgreedLine(eralash[l], yes[l], no[l], null, ag.kingEralash);
            AddAgreedLine(moveEnemyTrump[l], yes[l], no[l], null, !ag.kingMoveEnemyTrump);
        }
    }

    void InitAgreedsUNO() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] sevenZero = new String[]{"UNO \"семь-ноль\"","UNO \"сім-нуль\"", "UNO \"seven-zero\""};
        String[] withAccum = new String[]{"UNO с накоплением","UNO з накопиченням", "UNO with accum"};
        String[] colorsInADelte = new String[]{"UNO \"цвета по кругу\"","UNO \"Кольору по колу\"", "UNO \"colors in a circle\""};
        String[] revers = new String[]{"UNO реверс","UNO реверс", "UNO revers"};
        String[] toOneWin = new String[]{"UNO до последнего","UNO до останнього", "UNO to the last"};
        String[] sevenRounds = new String[]{"UNO в 7 раундов","UNO в 7 раундів", "UNO in 7 rounds"};

        int l = game.settings.language;
        if (currentAgreedEdit) {
            AddAgreedLine(sevenZero[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.sevenZero = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.sevenZero = false;
                }
            }, game.settings.unoAgreed.sevenZero);
            AddAgreedLine(withAccum[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.withAccum = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.withAccum = false;
                }
            }, game.settings.unoAgreed.withAccum);
            AddAgreedLine(colorsInADelte[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.colorRound = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.colorRound = false;
                }
            }, game.settings.unoAgreed.colorRound);
            AddAgreedLine(revers[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.reverse = true;
                }

                @Override
                public void uncheck() {
                   game.settings.unoAgreed.reverse = false;
                }
            }, game.settings.unoAgreed.reverse);
            AddAgreedLine(toOneWin[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.oneWinner  = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.oneWinner  = false;
                }
            }, game.settings.unoAgreed.oneWinner);
            AddAgreedLine(sevenRounds[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.sevenRounds = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.sevenRounds = false;
                }
            }, game.settings.unoAgreed.sevenRounds);
        } else {
            UNOAgreed ag = (UNOAgreed) currentAgreed;
            AddAgreedLine(sevenZero[l], yes[l], no[l], null, ag.sevenZero);
            AddAgreedLine(withAccum[l], yes[l], no[l], null, ag.withAccum);
            AddAgreedLine(colorsInADelte[l], yes[l], no[l], null, ag.colorRound);
            AddAgreedLine(revers[l], yes[l], no[l], null, ag.reverse);
            AddAgreedLine(toOneWin[l], yes[l], no[l], null, ag.oneWinner);
            AddAgreedLine(sevenRounds[l], yes[l], no[l], null, ag.sevenRounds);
        }
    }

    void InitAgreedsPoker() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] x2 = new String[]{"Увеличение блайнда 20 сдач", "Збільшення блайнда 20 здач","Increase the blind 20 deliveries"};
        int l = game.settings.language;
        if (currentAgreedEdit) {
            // One line drives both poker games. Yes stores 20 in holdemAgreed and omahaAgreed, no
            // stores 0, and the state comes from holdemAgreed alone.
            AddAgreedLine(x2[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.holdemAgreed.doubleBlindPoker = 20;
                    game.settings.omahaAgreed.doubleBlindPoker = 20;
                }

                @Override
                public void uncheck() {
                    game.settings.holdemAgreed.doubleBlindPoker = 0;
                    game.settings.omahaAgreed.doubleBlindPoker = 0;
                }
            }, game.settings.holdemAgreed.doubleBlindPoker==20);
        } else {
            PokerAgreed ag = (PokerAgreed) currentAgreed;
            // The read-only view reads the single PokerAgreed passed in.
            AddAgreedLine(x2[l], yes[l], no[l], null, ag.doubleBlindPoker==20);
        }
    }

    void InitAgreedsParchis() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] one = new String[]{"Одна фишка заряжена", "Одна фішка заряджена","One chip on table"};
        String[] maxWay = new String[]{"Дом в линию", "Дом в лінію","Home in line"};
        String[] mustKill = new String[]{"Рубить обязательно", "Рубати обов'язково","Must kill"};
        String[] autoKill = new String[]{"      Автоконтроль", "      Автоконтроль","      Autocontrol"};
        String[] canDropUpEnemy = new String[]{"Можно опережать чужие", "Можна випереджати чужi","\u0421an get ahead of opponent"};
        String[] canDropUpSelf = new String[]{"Можно опережать свои", "Можна випереджати свої","\u0421an get ahead of your"};
        String[] prison = new String[]{"Выкуп сбитой", "Викуп збитої","Redemption downed"};
        String[] mirror = new String[]{"Зеркало", "Дзеркало","Mirror"};
        String[] mustZerkalo = new String[]{"    обязательный ход", "     обов'язковий хід","     obligatory move"};
        int l = game.settings.language;
        if (currentAgreedEdit) {
            AddAgreedLine(one[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.oneCheckerInGame =true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.oneCheckerInGame =false;
                }
            }, game.settings.parchisAgreed.oneCheckerInGame);
            // Must kill is the parent of auto control, and mirror is the parent of the compulsory
            // mirror move.
            agreedRound mustKillF=AddAgreedLine(mustKill[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.mustKill=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.mustKill=false;
                }
            }, game.settings.parchisAgreed.mustKill);
            AddAgreedLine(autoKill[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.autoKill =true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.autoKill =false;
                }
            }, game.settings.parchisAgreed.autoKill,mustKillF);

            AddAgreedLine(canDropUpEnemy[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.canDropUpEnemy=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.canDropUpEnemy=false;
                }
            }, game.settings.parchisAgreed.canDropUpEnemy);
            AddAgreedLine(canDropUpSelf[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.canDropUpSelf=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.canDropUpSelf=false;
                }
            }, game.settings.parchisAgreed.canDropUpSelf);

            AddAgreedLine(prison[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.prison=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.prison=false;
                }
            }, game.settings.parchisAgreed.prison);
            agreedRound mirrorF=AddAgreedLine(mirror[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.mirror=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.mirror=false;
                }
            }, game.settings.parchisAgreed.mirror);
            AddAgreedLine(mustZerkalo[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.mustZerkalo =true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.mustZerkalo=false;
                }
            }, game.settings.parchisAgreed.mustZerkalo,mirrorF);

        } else {
            ParchisAgreed ag = (ParchisAgreed) currentAgreed;
            AddAgreedLine(one[l], yes[l], no[l], null, ag.oneCheckerInGame);
            agreedRound mustKillF=AddAgreedLine(mustKill[l], yes[l], no[l], null, ag.mustKill);
            AddAgreedLine(autoKill[l], yes[l], no[l], null, ag.autoKill,mustKillF);
            AddAgreedLine(canDropUpEnemy[l], yes[l], no[l], null, ag.canDropUpEnemy);
            AddAgreedLine(canDropUpSelf[l], yes[l], no[l], null, ag.canDropUpSelf);
            AddAgreedLine(prison[l], yes[l], no[l], null, ag.prison);
            agreedRound mirrorF=AddAgreedLine(mirror[l], yes[l], no[l], null, ag.mirror);
            AddAgreedLine(mustZerkalo[l], yes[l], no[l], null, ag.mustZerkalo,mirrorF);
        }
    }
    void InitAgreedsHearts()
    {
        String[] subzeroScore = new String[]{"Очки за валета бубей", "Очки за валета бубей","Points for Jack of Diamonds"};
        int l = game.settings.language;
        if (currentAgreedEdit) {
            // Yes stores -10 and no 0.
            AddAgreedLine(subzeroScore[l], "-10", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.heartsAgreed.jackBubPoints=-10;
                }

                @Override
                public void uncheck() {
                    game.settings.heartsAgreed.jackBubPoints=0;
                }
            }, game.settings.heartsAgreed.jackBubPoints==-10);
        } else {
            HeartsAgreed ag = (HeartsAgreed) currentAgreed;
            AddAgreedLine(subzeroScore[l], "-10", "0", null, ag.jackBubPoints==-10);
        }
    }

    void InitAgreedsDots() {
        String dotsContinuedAfterKill[] = {"Продолжение после захвата", "Продовження після захоплення", "Continued after capture" };
        String yes[] = {"Да", "Так", "Yes"};
        String no[] = {"Нет", "Немає", "No"};

        int language = game.settings.language;
        if (currentAgreedEdit) {
            // A single flag line.
            AddAgreedLine(dotsContinuedAfterKill[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = true;
                }
                @Override
                public void uncheck() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = false;
                }
            }, game.settings.dotsAgreed.dotsMoveAfterKill);
        } else {
            DotsAgreed agreed = (DotsAgreed) currentAgreed;
            AddAgreedLine(dotsContinuedAfterKill[language], yes[language], no[language], null, agreed.dotsMoveAfterKill);
        }
    }

    void InitAgreedsRams() {
        String openTrump[] = {"Открытый козырь для раздающего", "Відкритий козир для роздаючого", "Open trump card for the dealer" };
        String acePoints[] = {"Очки за тузы", "Очки за тузи", "Points for aces" };
        String dropAcesPoints[] = {"Сброшеные тузы в зачет", "Скинутих тузи в залік", "Dropped aces to points" };
        String aceTricks[] = {"Тузы во взятках", "Тузи в взятках", "On tricks only" };

        String prikup[] = {"Игра с прикупом", "Гра з прикупом", "Game with change card pack" };
        String passLimit[] = {"Ограничение на сброс карт", "Обмеження на скидання карт", "Drop cards limit" };
        String dealerCantPass[] = {"Раздающий не может сдать игру", "Роздаючий не може здати гру", "The dealer cannot last pass" };
        String hardGame[] = {"Строгий режим", "Суворий режим", "Hard game" };

        String yes[] = {"Да", "Так", "Yes"};
        String no[] = {"Нет", "Немає", "No"};

        int language = game.settings.language;
        if (currentAgreedEdit) {
            AddAgreedLine(openTrump[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.dealerChangeTrump = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.dealerChangeTrump = false;
                }
            }, game.settings.ramsAgreed.dealerChangeTrump);
            // Ace points is the parent of the dropped-aces and aces-in-tricks lines.
            agreedRound acePointsAr = AddAgreedLine(acePoints[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.useAces = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.useAces = false;
                }
            }, game.settings.ramsAgreed.useAces);
            AddAgreedLine(dropAcesPoints[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.dropAcesPoints = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.dropAcesPoints = false;
                }
            }, game.settings.ramsAgreed.dropAcesPoints, acePointsAr);

            AddAgreedLine(aceTricks[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.acesInTakes = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.acesInTakes = false;
                }
            }, game.settings.ramsAgreed.acesInTakes, acePointsAr);
            AddAgreedLine(prikup[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.prikup = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.prikup = false;
                }
            }, game.settings.ramsAgreed.prikup);
            // Yes is labelled 1.
            AddAgreedLine(passLimit[language], "1", no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.passLimit = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.passLimit = false;
                }
            }, game.settings.ramsAgreed.passLimit);
            AddAgreedLine(dealerCantPass[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.dealerCantPass = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.dealerCantPass = false;
                }
            }, game.settings.ramsAgreed.dealerCantPass);
            AddAgreedLine(hardGame[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.hardGame = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.hardGame = false;
                }
            }, game.settings.ramsAgreed.hardGame);

        } else {
            RamsAgreed agreed = (RamsAgreed) currentAgreed;
            AddAgreedLine(openTrump[language], yes[language], no[language], null, agreed.dealerChangeTrump);
            agreedRound acePointsAr = AddAgreedLine(acePoints[language], yes[language], no[language], null, agreed.useAces);
            AddAgreedLine(dropAcesPoints[language], yes[language], no[language], null, agreed.dropAcesPoints, acePointsAr);
            AddAgreedLine(aceTricks[language], yes[language], no[language], null, agreed.acesInTakes, acePointsAr);
            AddAgreedLine(prikup[language], yes[language], no[language], null, agreed.prikup);
            AddAgreedLine(passLimit[language], "1", no[language], null, agreed.passLimit);
            AddAgreedLine(dealerCantPass[language], yes[language], no[language], null, agreed.dealerCantPass);
            AddAgreedLine(hardGame[language], yes[language], no[language], null, agreed.hardGame);
        }
    }

    void InitAgreedsKozel() {
        String kozelQueenPoints[] = {"Очки за битую даму треф", "Очки за биту даму треф", "Points for kill queen of clubs" };
        String kozelEggMultiply[] = {"Прогрессия очков за яйца", "Прогресія очок за яйця", "Progression points for eggs" };
        String kozelOneTrump[] = {"Постоянный козырь трефы", "Постійний козир трефи", "Standing trump card - clubs" };
        String kozelTrumpMoveFirstHand[] = {"  Ход с козыря первой руки", "  Хід з козиря першої руки", "  Trump card move First Hand" };
        String kozelChangeTrump[] = {"Замена последнего козыря", "Заміна останнього козиря", "Can change last trump card" };
        String kozel4Aces[] = {"4 туза - победа", "4 туза - перемога", "4 Aces - Win" };
        String kozelFirstAce[] = {"Первый ход где туз бубей", "Перший хід де туз бубей", "First move where ace of diamonds" };
        String kozelRedeal13[] = {"Пересдача при менее 13 очков", "Перездача при менше 13 очок", "Redeal at under 13 points" };
        String kozelZeroTricks[] = {"Люся 2x2 (нет взяток)", "Люся 2x2 (немає взяток)", "2x2 Zero tricks points" };

        String yes[] = {"Да", "Так", "Yes"};
        String no[] = {"Нет", "Немає", "No"};

        int language = game.settings.language;
        if (currentAgreedEdit) {
            // Yes stores 6 and no 4.
            AddAgreedLine(kozelQueenPoints[language], "6", "4", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelQueenPoints = 6;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelQueenPoints = 4;
                }
            }, game.settings.kozelAgreed.kozelQueenPoints == 6);
            AddAgreedLine(kozelEggMultiply[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelEggMult = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelEggMult = false;
                }
            }, game.settings.kozelAgreed.kozelEggMult);
            // Yes stores 1 and no -1. It is the parent of the first-hand trump line.
            agreedRound oneTrump = AddAgreedLine(kozelOneTrump[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelOneTrump = 1;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelOneTrump = -1;
                }
            }, game.settings.kozelAgreed.kozelOneTrump == 1);
            AddAgreedLine(kozelTrumpMoveFirstHand[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelTrumpMoveFirstHand = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelTrumpMoveFirstHand = false;
                }
            }, game.settings.kozelAgreed.kozelTrumpMoveFirstHand, oneTrump);
            // Yes stores 1 and no 0.
            AddAgreedLine(kozelChangeTrump[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelChangeTrump = 1;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelChangeTrump = 0;
                }
            }, game.settings.kozelAgreed.kozelChangeTrump == 1);
            AddAgreedLine(kozel4Aces[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozel4AcesWin = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozel4AcesWin = false;
                }
            }, game.settings.kozelAgreed.kozel4AcesWin);
            AddAgreedLine(kozelFirstAce[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelFirstAceMove = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelFirstAceMove = false;
                }
            }, game.settings.kozelAgreed.kozelFirstAceMove);
            AddAgreedLine(kozelRedeal13[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelRedeal13 = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelRedeal13 = false;
                }
            }, game.settings.kozelAgreed.kozelRedeal13);
            AddAgreedLine(kozelZeroTricks[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelZeroTricks = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelZeroTricks = false;
                }
            }, game.settings.kozelAgreed.kozelZeroTricks);

        } else {
            KozelAgreed agreed = (KozelAgreed) currentAgreed;
            AddAgreedLine(kozelQueenPoints[language], "6", "4", null, agreed.kozelQueenPoints == 6);
            AddAgreedLine(kozelEggMultiply[language], yes[language], no[language], null, agreed.kozelEggMult);
            agreedRound oneTrump = AddAgreedLine(kozelOneTrump[language], yes[language], no[language], null, agreed.kozelOneTrump==1);
            AddAgreedLine(kozelTrumpMoveFirstHand[language], yes[language], no[language], null, agreed.kozelTrumpMoveFirstHand, oneTrump);
            AddAgreedLine(kozelChangeTrump[language], yes[language], no[language], null, agreed.kozelChangeTrump==1);
            AddAgreedLine(kozel4Aces[language], yes[language], no[language], null, agreed.kozel4AcesWin);
            AddAgreedLine(kozelFirstAce[language], yes[language], no[language], null, agreed.kozelFirstAceMove);
            AddAgreedLine(kozelRedeal13[language], yes[language], no[language], null, agreed.kozelRedeal13);
            AddAgreedLine(kozelZeroTricks[language], yes[language], no[language], null, agreed.kozelZeroTricks);
        }

    }

	void InitAgreedsTerc()
	{
		String[] TEXT_YES = new String[]{"Да", "Так", "Yes"};
		String[] TEXT_NO = new String[]{"Нет", "Немає", "No"};

		String[] TEXT_TERC_CHANGE_7 = new String[]{"Обязательная замена 7",
													"Обов'язкова заміна 7",
													"Mandatory replacement 7"};
		String[] TEXT_TERC_AUTODOEZD = new String[]{"Автоматический доезд",
													"A\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u043d\u0438\u0439 \u0434\u043e\u0457\u0437\u0434",
													"Automatic finish"};
		String[] TEXT_TERC_DOEZD_VZYATKOI = new String[]{"Доезд со взяткой",
				"Доїзд з взяткой",
				"Arrival with a take"};
		String[] TEXT_TERC_KILLED = new String[]{"Перебитую комбинацию повторно",
				"Перебиту комбінацію повторно",
				"Re-combination is repeated"};
		String[] TEXT_TERC_ONE_SUIT_POWERS = new String[]{"Ослабление в ранге и масти",
				"Ослаблення в ранзі і масті",
				"Weakening in rank and suit"};
		String[] TEXT_MUST_KILL_TRUMPS_ONLY = new String[]{"Перебивать только козыри",
				"Перебивати тільки козирі",
				"Interrupt trumps only"};
		String[] TEXT_SAY_PENALTY = new String[]{"Штраф за ложное объявление",
				"Штраф за помилкове оголошення",
				"Fine for a false advertisement"};
		String[] TEXT_HARD_MODE = new String[]{"Строгий режим", "Суворий режим", "Hard regime"};
		String[] TEXT_MANUAL_DEAL = new String[]{"Ручной добор", "Ручний добір", "Manual deal"};
		String[] TEXT_MOVE_PENALTY = new String[]{"Штраф за ошибку хода", "Штраф за помилку ходу", "Penalty for move error"};
		String[] TEXT_DEAL_PENALTY = new String[]{"Штраф за ошибку добора", "Штраф за помилку добіра", "Penalty for deal error"};

		int lang = game.settings.language;

		if (currentAgreedEdit)
		{
			AddAgreedLine(TEXT_TERC_CHANGE_7[lang], TEXT_YES[lang], TEXT_NO[lang],
						  new cAgreedChecker()
						  {
							  @Override
							  public void check() {game.settings.tercAgreed.tercChange7 = true;}

							  @Override
							  public void uncheck() {game.settings.tercAgreed.tercChange7 = false;}
						  }, game.settings.tercAgreed.tercChange7
			);
			// Auto finish is the parent of the finish-with-trick line.
			agreedRound currentDoezzdSubButtonRoundGroup = AddAgreedLine(TEXT_TERC_AUTODOEZD[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.autoDoezd = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.autoDoezd = false;}
					}, game.settings.tercAgreed.autoDoezd
			);
			AddAgreedLine(TEXT_TERC_DOEZD_VZYATKOI[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercDoezd = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercDoezd = false;}
					}, game.settings.tercAgreed.tercDoezd, currentDoezzdSubButtonRoundGroup
			);
			AddAgreedLine(TEXT_TERC_KILLED[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercKilled = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercKilled = false;}
					}, game.settings.tercAgreed.tercKilled
			);
			AddAgreedLine(TEXT_TERC_ONE_SUIT_POWERS[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercOneSuitPowersCheck = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercOneSuitPowersCheck = false;}
					}, game.settings.tercAgreed.tercOneSuitPowersCheck
			);
			AddAgreedLine(TEXT_MUST_KILL_TRUMPS_ONLY[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercMustKillTrumpsOnly = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercMustKillTrumpsOnly = false;}
					}, game.settings.tercAgreed.tercMustKillTrumpsOnly
			);

			// Hard mode is the parent of manual deal and the three penalty lines.
			agreedRound currentDoezzdSubButtonRoundGroup2 = AddAgreedLine(TEXT_HARD_MODE[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercHardMode = true;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercHardMode = false;}
					}, game.settings.tercAgreed.tercHardMode
			);
			AddAgreedLine(TEXT_MANUAL_DEAL[lang], TEXT_YES[lang], TEXT_NO[lang],
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercManualDeal = true;}
						@Override
						public void uncheck() {game.settings.tercAgreed.tercManualDeal = false;}
					}, game.settings.tercAgreed.tercManualDeal,currentDoezzdSubButtonRoundGroup2
			);
			// Yes stores 100 and no 20; the next line uses the same pair.
			AddAgreedLine(TEXT_SAY_PENALTY[lang], "100", "20",
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercSayPenalty = 100;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercSayPenalty = 20;}
					}, game.settings.tercAgreed.tercSayPenalty == 100,currentDoezzdSubButtonRoundGroup2
			);
			AddAgreedLine(TEXT_MOVE_PENALTY[lang], "100", "20",
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercMovePenalty = 100;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercMovePenalty = 20;}
					}, game.settings.tercAgreed.tercMovePenalty == 100,currentDoezzdSubButtonRoundGroup2
			);
			// Yes stores 100 and no 250.
			AddAgreedLine(TEXT_DEAL_PENALTY[lang], "100", "250",
					new cAgreedChecker()
					{
						@Override
						public void check() {game.settings.tercAgreed.tercDealPenalty = 100;}

						@Override
						public void uncheck() {game.settings.tercAgreed.tercDealPenalty = 250;}
					}, game.settings.tercAgreed.tercDealPenalty == 100,currentDoezzdSubButtonRoundGroup2
			);
		}
		else
		{
			TercAgreed agreed = (TercAgreed) currentAgreed;

			AddAgreedLine(TEXT_TERC_CHANGE_7[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercChange7);
			agreedRound currentDoezzdSubButtonRoundGroup = AddAgreedLine(TEXT_TERC_AUTODOEZD[lang], TEXT_YES[lang], TEXT_NO[lang], null,agreed.autoDoezd);
			AddAgreedLine(TEXT_TERC_DOEZD_VZYATKOI[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercDoezd,currentDoezzdSubButtonRoundGroup);
			AddAgreedLine(TEXT_TERC_KILLED[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercKilled);
			AddAgreedLine(TEXT_TERC_ONE_SUIT_POWERS[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercOneSuitPowersCheck);
			AddAgreedLine(TEXT_MUST_KILL_TRUMPS_ONLY[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercMustKillTrumpsOnly);
			agreedRound currentDoezzdSubButtonRoundGroup2 = AddAgreedLine(TEXT_HARD_MODE[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercHardMode);
			AddAgreedLine(TEXT_MANUAL_DEAL[lang], TEXT_YES[lang], TEXT_NO[lang], null, agreed.tercManualDeal,currentDoezzdSubButtonRoundGroup2);
			AddAgreedLine(TEXT_SAY_PENALTY[lang], "100", "20", null, agreed.tercSayPenalty == 100,currentDoezzdSubButtonRoundGroup2);
			AddAgreedLine(TEXT_MOVE_PENALTY[lang], "100", "20", null, agreed.tercMovePenalty == 100,currentDoezzdSubButtonRoundGroup2);
			AddAgreedLine(TEXT_DEAL_PENALTY[lang], "100", "250", null, agreed.tercDealPenalty == 100,currentDoezzdSubButtonRoundGroup2);
		}
	}
	// Builds the agreed-option lines of the 1000 game: editable lines bound to the settings, or read-only lines of the current agreed
	void InitAgreeds1000()
	{
		String [] yes = {"Да","Так","Yes"};
		String [] no = {"Нет","Немає","No"};
		String [] over1000 = {"Более 1000","Бiльше 1000","Over 1000"};
		String [] aceMariage = {"Тузовый марьяж", "Тузовий мар'яж", "Aces marriage"};
		String [] bochkaOnePlayer = {"Один на бочке", "Один на бочцi", "One on the barrel"};
		String [] rospis1 = {"Роспись на бочке", "Розпис на бочцi", "Drop on the barrel"};
		String [] samosval = {"“Самосвал 555”", "“Самоскид 555”", "“Reset 555”"};
		String [] rospis2 = {"Роспись по 60", "Розпис по 60", "Drop on 60"};
		String [] prikup100 = {"Показывать прикуп на 100", "Показувати прикуп на 100", "Show add cards on 100"};
		String [] shraf3 = {"Штраф за 3 болта", "Штраф за 3 болта", "3-bolt penalty"}; 
		String [] bochkaBolts = {"Болты у игрока на бочке","Болти у гравця на бочці","Player Bolts on Barrel"};
		String [] goldenConn = {"Золотой кон", "Золотий кiн", "Golden round"};
		String [] zeroPoints = {"  Сброс очков без игры", "  Скидання очок без гри", "  No play - reset points"};
		String [] doubleMariages = {"  Удвоение марьяжей", "  Подвоення мар'яж", "  Doubling mariage"};
		String [] doubleGame = {"  Удвоение болтов", "  Подвоєння болтів", "  Doubling bolts"};
		String [] hidden = {"Возможность игры в темную", "Можливiсть гри в темну", "Ability to play in dark"};
		String [] last1x1 = {"1x1 прикуп к последней взятке", "1x1 прикуп до останнього хабара", "1x1 to the last take"};
		String [] restRospis = {"Ограничение росписей", "Обмеження розписів", "Restriction of drops"};
		String [] restTrump = {"Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump"};
		String [] writeNotShtraf = {"Все росписи не штрафуются", "Всі розписи не штрафуються", "All drop cards not penalized"};
		String [] oneWriteNotShtraf = {"ОДНА роспись не штрафуется", "ОДИН розпис не штрафується", "ONE drop cards not penalized"};
		String [] oneWriteShtraf = {"ТРЕТЬЯ роспись штрафуется", "ТРЕТІЙ розпис штрафується", "Three step drop cards penalized"};
		String [] minPointsTemno = {"  Минимум очков для темной", "Мінімум очок для темної", "Min pts for hidden game"};
		String [] betRestrictions = {"Ограничение на ставку", "Обмеження на ставку", "Restriction on bid"};
		String [] minPoints240 = {"Минимум очков для ставки", "Мінімум очок для ставки", "Min pts for bet"};
		String [] doublingIfWin = {"  Удвоение только у играющего", "Подвоєння тільки у що грає", "Doubling bet win player only"};
		String [] hiddenFirst = {"Марьяж первым ходом", "Мар'яж першим ходом", "Mariage with the first turn"};
		String [] darkAllTime = {"Сброс всегда в темную", "Скидання завжди в темну", "Drop cards is always in hidden"};
		int b=game.settings.language;
		if (currentAgreedEdit)
		{
        	AddAgreedLine(over1000[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000bigGame = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000bigGame = false;}}, game.settings.g1000Agreed.g1000bigGame);
        	AddAgreedLine(aceMariage[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000AceMariage = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000AceMariage = false;}}, game.settings.g1000Agreed.g1000AceMariage);
        	AddAgreedLine(bochkaOnePlayer[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000bochkaOnePlayer = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000bochkaOnePlayer = false;}}, game.settings.g1000Agreed.g1000bochkaOnePlayer);
        	AddAgreedLine(samosval[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000Samosval = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000Samosval = false;}}, game.settings.g1000Agreed.g1000Samosval);
        	AddAgreedLine(rospis2[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000rospis60 = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000rospis60 = false;}}, game.settings.g1000Agreed.g1000rospis60);
        	// Yes stores 3 and no 10000; only 3 shows as yes.
        	AddAgreedLine(restRospis[b], "3", no[b], new cAgreedChecker(){public void check(){ game.settings.g1000Agreed.g1000rospisNum = 3;} 
        		public void uncheck()
        			{game.settings.g1000Agreed.g1000rospisNum = 10000;}}, game.settings.g1000Agreed.g1000rospisNum==3);
        	AddAgreedLine(rospis1[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000rospisBarrel = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000rospisBarrel = false;}}, game.settings.g1000Agreed.g1000rospisBarrel);
        	// r1 is the anti-parent of the next two lines.
        	agreedRound r1=AddAgreedLine(writeNotShtraf[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000AllwriteNotShtraf = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000AllwriteNotShtraf = false;}}, game.settings.g1000Agreed.g1000AllwriteNotShtraf);
        	AddAgreedLine(oneWriteNotShtraf[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000OneWriteNotShtraf = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000OneWriteNotShtraf = false;}}, game.settings.g1000Agreed.g1000OneWriteNotShtraf, null, r1);
        	// Yes stores 3 and no 1.
        	AddAgreedLine(oneWriteShtraf[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000writeShtrafNum = 3;}public void uncheck()
        			{game.settings.g1000Agreed.g1000writeShtrafNum = 1;}}, game.settings.g1000Agreed.g1000writeShtrafNum==3, null, r1);
        	// Yes stores 100 and no 120.
        	AddAgreedLine(shraf3[b], "100", "120", new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000boltShraf = 100;}public void uncheck()
        			{game.settings.g1000Agreed.g1000boltShraf = 120;}}, game.settings.g1000Agreed.g1000boltShraf==100);
        	AddAgreedLine(prikup100[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000ShowPrikup100 = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000ShowPrikup100 = false;}}, game.settings.g1000Agreed.g1000ShowPrikup100);
        	// Golden round is the parent of the three indented golden lines.
        	agreedRound r2=AddAgreedLine(goldenConn[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenRound = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenRound = false;}}, game.settings.g1000Agreed.g1000GoldenRound);
        	AddAgreedLine(zeroPoints[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenReset = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenReset = false;}}, game.settings.g1000Agreed.g1000GoldenReset, r2);
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenDblMarriage = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenDblMarriage = false;}}, game.settings.g1000Agreed.g1000GoldenDblMarriage, r2);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000GoldenDblBolts = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000GoldenDblBolts = false;}}, game.settings.g1000Agreed.g1000GoldenDblBolts, r2);
        	// Dark play is the parent of the four indented dark lines.
        	agreedRound r3=AddAgreedLine(hidden[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000Dark = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000Dark = false;}}, game.settings.g1000Agreed.g1000Dark);
        	// Yes stores 240 and no 1.
        	AddAgreedLine(minPointsTemno[b], "240", "1", new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000minForHidden = 240;}public void uncheck()
        			{game.settings.g1000Agreed.g1000minForHidden = 1;}}, game.settings.g1000Agreed.g1000minForHidden==240, r3);
        	AddAgreedLine(doublingIfWin[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = false;}}, game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer, r3);
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000DarkDblMarriage = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000DarkDblMarriage = false;}}, game.settings.g1000Agreed.g1000DarkDblMarriage, r3);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000DarkDblBolts = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000DarkDblBolts = false;}}, game.settings.g1000Agreed.g1000DarkDblBolts, r3);
        	AddAgreedLine(last1x1[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000prikupPosled1x1 = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000prikupPosled1x1 = false;}}, game.settings.g1000Agreed.g1000prikupPosled1x1);
        	AddAgreedLine(restTrump[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000trumpMoveCreator = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000trumpMoveCreator = false;}}, game.settings.g1000Agreed.g1000trumpMoveCreator);
        	// Turning the restriction off multiplies the limit by 100, and turning it on divides
        	// again, so the chosen limit is kept: -240 becomes -24000 and back, -120 becomes
        	// -12000 and back. The line shows on while the value is -240 or higher.
        	agreedRound r4=AddAgreedLine(betRestrictions[b], yes[b], no[b], new cAgreedChecker(){public void check(){if(game.settings.g1000Agreed.g1000CantSayMin<-240)game.settings.g1000Agreed.g1000CantSayMin/=100;}public void uncheck()
        			{if(game.settings.g1000Agreed.g1000CantSayMin>=-240)game.settings.g1000Agreed.g1000CantSayMin*=100;}}, game.settings.g1000Agreed.g1000CantSayMin>=-240);
        	// Parent r4 locks this line while the restriction is off, so it only ever writes the
        	// unscaled -240 or -120. It also reads -24000 as yes, so the choice still shows while
        	// the limit is scaled.
        	AddAgreedLine(minPoints240[b], "-240", "-120", new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000CantSayMin = -240;}public void uncheck()
        			{game.settings.g1000Agreed.g1000CantSayMin = -120;}}, game.settings.g1000Agreed.g1000CantSayMin==-240 || game.settings.g1000Agreed.g1000CantSayMin==-24000, r4);
        	AddAgreedLine(darkAllTime[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000AllHiddenDrop = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000AllHiddenDrop = false;}}, game.settings.g1000Agreed.g1000AllHiddenDrop);
        	AddAgreedLine(hiddenFirst[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000MariageFirstMove = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000MariageFirstMove = false;}}, game.settings.g1000Agreed.g1000MariageFirstMove);
        	AddAgreedLine(bochkaBolts[b], yes[b], no[b], new cAgreedChecker(){public void check(){game.settings.g1000Agreed.g1000BoltOnBochka = true;}public void uncheck()
        			{game.settings.g1000Agreed.g1000BoltOnBochka = false;}}, game.settings.g1000Agreed.g1000BoltOnBochka);
		}
		else
		{
			Game1000Agreed a = (Game1000Agreed)currentAgreed;
        	AddAgreedLine(over1000[b], yes[b], no[b], null, a.g1000bigGame);
        	AddAgreedLine(aceMariage[b], yes[b], no[b], null, a.g1000AceMariage);
        	AddAgreedLine(bochkaOnePlayer[b], yes[b], no[b], null, a.g1000bochkaOnePlayer);
        	AddAgreedLine(samosval[b], yes[b], no[b], null, a.g1000Samosval);
        	AddAgreedLine(rospis2[b], yes[b], no[b], null, a.g1000rospis60);
        	AddAgreedLine(restRospis[b], "3", no[b], null, a.g1000rospisNum==3);
        	AddAgreedLine(rospis1[b], yes[b], no[b], null, a.g1000rospisBarrel);
        	agreedRound r1=AddAgreedLine(writeNotShtraf[b], yes[b], no[b], null, a.g1000AllwriteNotShtraf);
        	AddAgreedLine(oneWriteNotShtraf[b], yes[b], no[b], null, a.g1000OneWriteNotShtraf, null, r1);
        	AddAgreedLine(oneWriteShtraf[b], yes[b], no[b], null, a.g1000writeShtrafNum==3, null, r1);
        	AddAgreedLine(shraf3[b], "100", "120", null, a.g1000boltShraf==100);
        	AddAgreedLine(prikup100[b], yes[b], no[b], null, a.g1000ShowPrikup100);
        	AddAgreedLine(goldenConn[b], yes[b], no[b], null, a.g1000GoldenRound);
        	AddAgreedLine(zeroPoints[b], yes[b], no[b], null, a.g1000GoldenReset);
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], null, a.g1000GoldenDblMarriage);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], null, a.g1000GoldenDblBolts);
        	AddAgreedLine(hidden[b], yes[b], no[b], null, a.g1000Dark);
        	AddAgreedLine(minPointsTemno[b], "240", "1", null, a.g1000minForHidden==240);
        	AddAgreedLine(doublingIfWin[b], yes[b], no[b], null, a.g1000HiddenDoubleOnlyPlayer);
        	AddAgreedLine(doubleMariages[b], yes[b], no[b], null, a.g1000DarkDblMarriage);
        	AddAgreedLine(doubleGame[b], yes[b], no[b], null, a.g1000DarkDblBolts);
        	AddAgreedLine(last1x1[b], yes[b], no[b], null, a.g1000prikupPosled1x1);
        	AddAgreedLine(restTrump[b], yes[b], no[b], null, a.g1000trumpMoveCreator);
        	AddAgreedLine(betRestrictions[b], yes[b], no[b], null, a.g1000CantSayMin>=-240);
        	AddAgreedLine(minPoints240[b], "-240", "-120", null, a.g1000CantSayMin==-240 || a.g1000CantSayMin==-24000);
        	AddAgreedLine(darkAllTime[b], yes[b], no[b], null, a.g1000AllHiddenDrop);
        	AddAgreedLine(hiddenFirst[b], yes[b], no[b], null, a.g1000MariageFirstMove);
        	AddAgreedLine(bochkaBolts[b], yes[b], no[b], null, a.g1000BoltOnBochka);
		}
	}

	void InitAgreedsDeberc()
	{
		cGameAgreed settingsLayer = agreed[2];
		final String[] agreedTextYesT = {"Да" ,"Так", "Yes"};
		final String[] agreedTextNoT =	{"Нет","Немає", "No"};
		final String[] agreedTxt0	= {"Ход играющего",		"Хiд виграв торги", "Win bet move"};
		final String[] agreedTxt0_1	= {"Размер штрафа за байт",	"Розмір штрафу за байт", "Penalty size for byte"};
		final String[] agreedTxt0_2	= {"Байтов до штрафа",		"Байтів до штрафу", "Bytes to penalty"};
		final String[] agreedTxt0_3	= {"Штраф все байты после 3",		"Штраф все байти після 3", "Penalty all bytes after 3"};
		final String[] agreedTxt1	= {"“Обяз”",			"“Обяз”", "Dealer must play"};
		final String[] agreedTxt1_0	= {"Вынужденный обяз",		"Вимушений обяз", "Compelled dealer must play"};
		final String[] agreedTxt2	= {"Сдает выигравший",	"Здає вигравший", "Deal winner"};
		final String[] agreedTxt3	= {"Замена 7 при 2 игроках","Замiна 7 при 2 гравцях", "Replace 7 with 2 players"};
		final String[] agreedTxt4	= {"Замена 7 при 4 игроках","Замiна 7 при 4 гравцях", "Replace 7 with 4 players"};
		final String[] agreedTxt5	= {"Бэлла. Зачет со взяткой","Белла. Залiк iз взяткою", "Bella. Score with a trick"};
		final String[] agreedTxt6	= {"Штраф за ноль со взяткой","Штраф за нуль iз взяткою", "Penalty for zero with a trick"};
		final String[] agreedTxt6_1	= {"Штраф за игру без взяток","Штраф за гру без взяток", "Penalty, game without tricks"};
		final String[] agreedTxt6_2	= {"Размер штрафа","Розмір штрафу", "Penalty size"};
		final String[] agreedTxt7	= {"Играющий может штрафоваться","Граючий може штрафувати", "Bet winner may be penalized"};
		final String[] agreedTxt8	= {"Комбинация \"Сотня\"",	"Комбинація \"Сотня\"", "Combination \"Hundred\""};
		final String[] agreedTxt9	= {"Комбинация \"Деберц\"",	"Комбінація \"Деберц\"", "Combination \"Deber\u0441\""};
		final String[] agreedTxt10	= {"Показывать фрезу",		"Показувати фрезу", "Show cutter"};
		final String[] agreedTxt11	= {"Игра в 10 карт",		"Гра в 10 карт", "10 cards in game"};
		final String[] agreedTxt12	= {"Замена 7 только ДО прикупа",		"Заміна 7 тільки ДО прикупа", "Replac 7 only BEFORE add cards"};
		final String[] agreedTxt13	= {"Перебивать козырь",		"Перебивати козир", "Interrupt a trump card"};
		final String[] agreedTxt14	= {"Бэллу второй картой",	"Беллу другою картою", "Bella second card"};
		final String[] agreedTxt15	= {"Прикуп раздает играющий",	"Прикуп роздає граючий", "Bet winner deal add cards"};
		final String[] agreedTxt16	= {"Пересдача при менее 13 очков","Перездача при менше 13 очок", "Redeal at under 13 points"};
		final String[] agreedTxt17	= {"Равные комбинации по последу","Рівні комбінації по останнiй взятцi", "Equal combinations by last take"};
		final String[] agreedTxt18	= {"Козырная комбинация старше","Козирна комбінація старше", "The trump combination winner"};
		final String[] agreedTxt19	= {"Четыре 7 пересдача",	"Чотири 7 перездача", "Four seven - redeal"};
		final String[] agreedTxt21	= {"     До прикупа",		"     До прикупки", "     Before add cards"};
		final String[] agreedTxt22	= {"Возможность доезда",	"Можливість доїзду", "Availability stop game"};
		final String[] agreedTxt23	= {"Подсчет очков в раунде","Підрахунок очок в раунді", "Round scoring"};
		int lang = game.settings.language;

		// The edit branch is taken whenever no agreed was given.
		if (currentAgreedEdit)
		{
			AddAgreedLine(agreedTxt0[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercFirstMoveWin = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercFirstMoveWin = false;				}
			}, game.settings.debercAgreed.gameDebercFirstMoveWin);
			// Yes stores 100 and no 50.
			AddAgreedLine(agreedTxt0_1[lang], "100", "50", new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercByteShtraf = 100; }
				public void uncheck() { game.settings.debercAgreed.gameDebercByteShtraf = 50; }
			}, game.settings.debercAgreed.gameDebercByteShtraf == 100);
			// Yes stores 3 and no 1. It is the parent of the after-3 penalty line.
			agreedRound shtrafByteRound = AddAgreedLine(agreedTxt0_2[lang], "3", "1", new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercByteNumGames = 3; }
				public void uncheck() { game.settings.debercAgreed.gameDebercByteNumGames = 1; }
			}, game.settings.debercAgreed.gameDebercByteNumGames == 3);
			AddAgreedLine(agreedTxt0_3[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercShtrafByteAfter3 = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercShtrafByteAfter3 = false;	}
			}, game.settings.debercAgreed.gameDebercShtrafByteAfter3, shtrafByteRound);
			// Obyaz is the anti-parent of compelled obyaz.
			agreedRound ObyazRound = AddAgreedLine(agreedTxt1[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercObyaz = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercObyaz = false;	}
			}, game.settings.debercAgreed.gameDebercObyaz);
			AddAgreedLine(agreedTxt1_0[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercCompelledObyas = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercCompelledObyas = false;}
			}, game.settings.debercAgreed.gameDebercCompelledObyas, null, ObyazRound);
			AddAgreedLine(agreedTxt2[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercDealWinner = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercDealWinner = false;	}
			}, game.settings.debercAgreed.gameDebercDealWinner);
			AddAgreedLine(agreedTxt5[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercBellaScore = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercBellaScore = false;	}
			}, game.settings.debercAgreed.gameDebercBellaScore);
			AddAgreedLine(agreedTxt14[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercSayBella2 = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercSayBella2 = false;		}
			}, game.settings.debercAgreed.gameDebercSayBella2);
			AddAgreedLine(agreedTxt3[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercChangeSever2p = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercChangeSever2p = false;	}
			}, game.settings.debercAgreed.gameDebercChangeSever2p);
			AddAgreedLine(agreedTxt4[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercChangeSever4p = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercChangeSever4p = false;	}
			}, game.settings.debercAgreed.gameDebercChangeSever4p);
			AddAgreedLine(agreedTxt12[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercZamena7Befor = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercZamena7Befor = false;	}
			}, game.settings.debercAgreed.gameDebercZamena7Befor);
			// gameDeberclizha holds the penalty size while on and 0 while off.
			// gameDeberclizhaMaxSize keeps the chosen size, so switching back on restores it.
			agreedRound lizhaRound = AddAgreedLine(agreedTxt6_1[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize; 	}
				public void uncheck() { game.settings.debercAgreed.gameDeberclizha = 0; }
			}, game.settings.debercAgreed.gameDeberclizha > 0);
			// Updates the remembered size and, if the penalty is on, the live value too. For
			// example, choosing 50 while on sets both fields to 50.
			AddAgreedLine(agreedTxt6_2[lang], "100", "50", new cAgreedChecker() {
				public void check() {
					game.settings.debercAgreed.gameDeberclizhaMaxSize = 100;
					if (game.settings.debercAgreed.gameDeberclizha > 0)
						game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize;
				}
				public void uncheck() {
					game.settings.debercAgreed.gameDeberclizhaMaxSize = 50;
					if (game.settings.debercAgreed.gameDeberclizha > 0)
						game.settings.debercAgreed.gameDeberclizha = game.settings.debercAgreed.gameDeberclizhaMaxSize;
				}
			}, game.settings.debercAgreed.gameDeberclizhaMaxSize == 100, lizhaRound);
			AddAgreedLine(agreedTxt7[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercLizhaByte = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercLizhaByte = false; }
			}, game.settings.debercAgreed.gameDebercLizhaByte, lizhaRound);
			// Yes stores 20 and no 0.
			AddAgreedLine(agreedTxt6[lang], "20", agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDeberclizhaVzatka = 20; 	}
				public void uncheck() { game.settings.debercAgreed.gameDeberclizhaVzatka = 0; 	}
			}, game.settings.debercAgreed.gameDeberclizhaVzatka == 20);
			AddAgreedLine(agreedTxt13[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercKillTrump = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercKillTrump = false;	}
			}, game.settings.debercAgreed.gameDebercKillTrump);
			AddAgreedLine(agreedTxt15[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercLastCardsForPlayer = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercLastCardsForPlayer = false;	}
			}, game.settings.debercAgreed.gameDebercLastCardsForPlayer);

			AddAgreedLine(agreedTxt8[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercComb100 = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercComb100 = false;	}
			}, game.settings.debercAgreed.gameDebercComb100);
			AddAgreedLine(agreedTxt9[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercCombDeberc = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercCombDeberc = false;	}
			}, game.settings.debercAgreed.gameDebercCombDeberc);
			AddAgreedLine(agreedTxt10[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercFreza = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercFreza = false;	}
			}, game.settings.debercAgreed.gameDebercFreza);
			AddAgreedLine(agreedTxt11[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDebercOneOnOne10 = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDebercOneOnOne10 = false;	}
			}, game.settings.debercAgreed.gameDebercOneOnOne10);

			AddAgreedLine(agreedTxt17[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercEquallCombsPosled = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercEquallCombsPosled = false;	}
			}, game.settings.debercAgreed.gameDebercEquallCombsPosled);
			AddAgreedLine(agreedTxt18[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercTrumpCombWinner = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercTrumpCombWinner = false;	}
			}, game.settings.debercAgreed.gameDebercTrumpCombWinner);

			// Each redeal rule owns an indented before-add line, and both dependents use the same
			// text agreedTxt21.
			agreedRound red13Round = AddAgreedLine(agreedTxt16[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercredeal13 = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercredeal13 = false;	}
			}, game.settings.debercAgreed.gameDebercredeal13);
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDeberc13redealBefore = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDeberc13redealBefore = false;	}
			}, game.settings.debercAgreed.gameDeberc13redealBefore, red13Round);

			// Parent of the second before-add line, which writes gameDeberc7redealBefore.
			agreedRound red7Round = AddAgreedLine(agreedTxt19[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDeberc7redeal = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDeberc7redeal = false;	}
			}, game.settings.debercAgreed.gameDeberc7redeal);
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker(){
				public void check() { game.settings.debercAgreed.gameDeberc7redealBefore = true; 	}
				public void uncheck(){game.settings.debercAgreed.gameDeberc7redealBefore = false;	}
			}, game.settings.debercAgreed.gameDeberc7redealBefore, red7Round);
			AddAgreedLine(agreedTxt22[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercDoezd = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercDoezd = false;	}
			}, game.settings.debercAgreed.gameDebercDoezd);
			AddAgreedLine(agreedTxt23[lang], agreedTextYesT[lang], agreedTextNoT[lang], new cAgreedChecker() {
				public void check() { game.settings.debercAgreed.gameDebercShowPoints = true; 	}
				public void uncheck() { game.settings.debercAgreed.gameDebercShowPoints = false;	}
			}, game.settings.debercAgreed.gameDebercShowPoints);

		}
		else if (currentAgreed != null) {
			DebercAgreed cA = (DebercAgreed)currentAgreed;
			AddAgreedLine(agreedTxt0[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercFirstMoveWin);
			AddAgreedLine(agreedTxt0_1[lang], "100", "50", null, cA.gameDebercByteShtraf == 100);
			agreedRound shtrafByteRound = AddAgreedLine(agreedTxt0_2[lang], "3", "1", null, cA.gameDebercByteNumGames == 3);
			AddAgreedLine(agreedTxt0_3[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercShtrafByteAfter3, shtrafByteRound);
			agreedRound ObyazRound = AddAgreedLine(agreedTxt1[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercObyaz);
			AddAgreedLine(agreedTxt1_0[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercCompelledObyas, null, ObyazRound);
			AddAgreedLine(agreedTxt2[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercDealWinner);
			AddAgreedLine(agreedTxt5[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercBellaScore);
			AddAgreedLine(agreedTxt14[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercSayBella2);
			AddAgreedLine(agreedTxt3[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercChangeSever2p);
			AddAgreedLine(agreedTxt4[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercChangeSever4p);
			AddAgreedLine(agreedTxt12[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercZamena7Befor);
			agreedRound lizhaRound = AddAgreedLine(agreedTxt6_1[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberclizha > 0);
			// The read-only size comes from gameDeberclizha itself, so an agreed with the penalty
			// off shows 50 here.
			AddAgreedLine(agreedTxt6_2[lang], "100", "50", null, cA.gameDeberclizha == 100, lizhaRound);
			AddAgreedLine(agreedTxt7[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercLizhaByte, lizhaRound);
			AddAgreedLine(agreedTxt6[lang], "20", agreedTextNoT[lang], null, cA.gameDeberclizhaVzatka == 20);
			AddAgreedLine(agreedTxt13[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercKillTrump);
			AddAgreedLine(agreedTxt15[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercLastCardsForPlayer);

			AddAgreedLine(agreedTxt8[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercComb100);
			AddAgreedLine(agreedTxt9[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercCombDeberc);
			AddAgreedLine(agreedTxt10[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercFreza);
			AddAgreedLine(agreedTxt11[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercOneOnOne10);
			AddAgreedLine(agreedTxt17[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercEquallCombsPosled);
			AddAgreedLine(agreedTxt18[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercTrumpCombWinner);
			agreedRound red13Round = AddAgreedLine(agreedTxt16[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercredeal13);
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberc13redealBefore, red13Round);
			agreedRound red7Round = AddAgreedLine(agreedTxt19[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberc7redeal);
			AddAgreedLine(agreedTxt21[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDeberc7redealBefore, red7Round);
			AddAgreedLine(agreedTxt22[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercDoezd);
			AddAgreedLine(agreedTxt23[lang], agreedTextYesT[lang], agreedTextNoT[lang], null, cA.gameDebercShowPoints);
		}
	}

    /**
     * Forces the next InitAgreeds to rebuild, even for the same game and mode.
     */
    public void ResetAgreed() {
        prevAgreedGameCode = -1;
    }

    /**
     * Builds or reuses the rule dialog for currendAgreedGameCode and shows it.
     */
    void InitAgreeds() {
        if (currendAgreedGameCode < 0)
            return;
        // Remembers the active processor and hands input to the stage, so the dialog's actors
        // receive touches.
        prevInput = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(screen.stage);

        // Edit mode is defined by the absence of a received agreed.
        boolean currentAgreedEditNew;
        if (currentAgreed == null)
            currentAgreedEditNew = true;
        else
            currentAgreedEditNew = false;
        // Rebuilds when another game is opened or the mode switches between edit and view, and
        // always in an internet game. Otherwise the existing rows are shown as they are.
        if ((currendAgreedGameCode != prevAgreedGameCode) || (currentAgreedEditNew != currentAgreedEdit) || game.settings.internetGame) {
            currentAgreedEdit = currentAgreedEditNew;

            // Named listeners belong to the old lines, so they are cleared before new lines
            // register theirs.
            clickListeners.clear();
            // Rebuilding an existing dialog: it is detached from the stage, the tracked extras and
            // arrows are removed and the rows are cleared, while the background, list image and
            // title are kept.
            if (agreedGroup != null) {
                agreedGroup.remove();

                for (int i = 0; i < agreedAddition.size; i++) {
                    agreedAddition.get(i).remove();
                }
                agreedAddition.clear();

                if (butDwn != null)
                    butDwn.remove();
                if (butUp != null)
                    butUp.remove();

                agreedGroupElements.clear();
            } else {
                // First build: creates the groups and the parts that never change between lists.
                agreedGroup = new Group();

                agreedGroupElements = new Group();

                Image agreedBackground = screen.CreateImage("universal/dialogFadeBack.png");
                agreedBackground.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
                agreedBackground.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
                // Tapping outside the list closes the dialog. Edits are saved only in edit mode,
                // and FindInputProcessor hands input back.
                agreedBackground.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        game.playSound(game.assets.clickSound);
                        agreedGroup.setVisible(false);
                        if (currentAgreedEdit)
                            game.settings.saveAgreeds();
                        screen.FindInputProcessor();
                    }
                });
                agreedGroup.addActor(agreedBackground);

                Image agreedPlan = screen.CreateImage("universal/agreedList.png", 0, 0, 1024, 725);
                agreedPlan.setSize(agreedListSize.x, agreedListSize.y);
                agreedPlan.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
                // Dragging on the list image scrolls the rows. Lists of fewer than nine lines fit
                // and ignore the drag.
                agreedPlan.addListener(new DragListener() {
                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        if (numAgreedLines < 9)
                            return;
                        float dy = getDeltaY();
                        DragAgreedElements(dy, false);
                    }
                });
                agreedGroup.addActor(agreedPlan);

                TextActor titleActor = new TextActor(screen.gdxGame.segoeFont, title[screen.gdxGame.settings.language]);
                titleActor.setScale(1.2f);
                titleActor.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f + agreedListSize.y / 2 - 90, Align.center);
                titleActor.setColor(screen.textColor);
                // The title ignores touches, so a drag over it reaches the list image below.
                titleActor.setTouchable(Touchable.disabled);
                agreedGroup.addActor(titleActor);
            }

            // Fresh node array and line counter for the new list.
            allRounds = new agreedRound[50];
            numAgreedLines = 0;

            // The game code selects the builder; codes with no builder leave the list empty.
            if (currendAgreedGameCode == 0)
                InitAgreedsFool();
            else if (currendAgreedGameCode == 1)
                InitAgreeds1000();
            else if (currendAgreedGameCode == 2)
                InitAgreedsDeberc();
            else if (currendAgreedGameCode == 4)
                InitAgreedsPoker();
            else if (currendAgreedGameCode == 5)
                InitAgreedsMinelor();
            else if (currendAgreedGameCode == 6)
                InitAgreeds101();
            else if (currendAgreedGameCode == 7)
                InitAgreedsOdessa();
            else if (currendAgreedGameCode == 9)
                InitAgreedsTalvotix();
            else if (currendAgreedGameCode == 10)
                InitAgreedsDomino();
            else if (currendAgreedGameCode == 12)
                InitAgreedsHearts();
            else if (currendAgreedGameCode == 13)
                InitAgreedsKing();
            else if (currendAgreedGameCode == 14)
                InitAgreedsKozel();
            else if (currendAgreedGameCode == 15)
                InitAgreedsTerc();
            else if (currendAgreedGameCode == 16)
                InitAgreedsDots();
            else if (currendAgreedGameCode == 20)
                InitAgreedsUNO();
            else if (currendAgreedGameCode == 21)
                InitAgreedsParchis();
            else if (currendAgreedGameCode == 22)
                InitAgreedsHrap();
            else if (currendAgreedGameCode == 23)
                InitAgreedsPreferanse();
            else if (currendAgreedGameCode == 24)
                InitAgreedsBura();
            else if (currendAgreedGameCode == 25)
                InitAgreeds21();
            else if (currendAgreedGameCode == 27)
                InitAgreedsRams();
            else if (currendAgreedGameCode == cSettings.GAME_CODE.FURT.ordinal())
                InitAgreedsFurt();

            // Nine or more lines exceed the eight usable rows, so arrows are added. The lower
            // arrow scrolls rows up by 500 and the rotated upper one scrolls them down by 500,
            // both clamped by DragAgreedElements.
            if (numAgreedLines >= 9) {
                butDwn = screen.CreateImage("universal/butDwn.png");
                screen.SetImageBounds(butDwn, (screen.GetScreenHalfWidth() + agreedListSize.x / 2) + 80, 150, 150, 150, Align.center);
                butDwn.setTouchable(Touchable.enabled);
                butDwn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        DragAgreedElements(500, true);
                    }
                });
                agreedGroup.addActor(butDwn);

                // Same image as butDwn, turned 180 degrees about its centre.
                butUp = screen.CreateImage("universal/butDwn.png");
                screen.SetImageBounds(butUp, (screen.GetScreenHalfWidth() + agreedListSize.x / 2) + 80, screen.GetScreenHeight() - 150, 150, 150, Align.center);
                butUp.setOrigin(Align.center);
                butUp.setRotation(180);
                butUp.setTouchable(Touchable.enabled);
                butUp.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        DragAgreedElements(-500, true);
                    }
                });
                agreedGroup.addActor(butUp);
            }

            // Added after the background, list image, tabs and arrows, so the rows are drawn over
            // them; on a rebuild this moves the existing group to the end.
            agreedGroup.addActor(agreedGroupElements);

            // The close button side is the dialog height divided by 8.5, and the button sits in
            // the top-right corner.
            float sizeClose = agreedListSize.y / 8.5f;
            Image closeImage = screen.CreateImage("universal/closeButton.png", 0, 0, 128, 128);
            closeImage.setSize(sizeClose, sizeClose);
            closeImage.setPosition(screen.GetScreenWidth() / 2f + agreedListSize.x / 2 - sizeClose * 0.75f, screen.GetScreenHeight() / 2f + agreedListSize.y / 2 - sizeClose, Align.center);
            // Does not call super.clicked. Like the background, it hides the dialog, saves in edit
            // mode and restores input.
            closeImage.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    game.playSound(game.assets.clickSound);
                    agreedGroup.setVisible(false);
                    if (currentAgreedEdit)
                        game.settings.saveAgreeds();
                    screen.FindInputProcessor();
                }
            });
            agreedGroup.addActor(closeImage);
            // Tracked so a rebuild removes this button before adding a new one.
            agreedAddition.add(closeImage);

            screen.stage.addActor(agreedGroup);
        }

        // Recorded even when nothing was rebuilt, so the next call compares against this opening.
        currentAgreedEdit = currentAgreedEditNew;
        prevAgreedGameCode = currendAgreedGameCode;
        // Shown on both paths; a reused dialog was hidden by its close handlers.
        agreedGroup.setVisible(true);
    }

    /**
     * Builds the shared frame of every variant panel: full-screen background, card and start
     * button. The group starts hidden, and the Set methods show it after the options are added.
     */
    public void LoadBaseVariant(cStartVariantListener listener) {
        curVariantGroup = new Group();

        Image background = screen.CreateImage("universal/dialogFadeBack.png");
        background.setSize(screen.GetScreenWidth(), screen.GetScreenHeight());
        background.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
        // Tapping outside the card saves the settings and hides the panel without starting a game.
        background.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.playSound(game.assets.clickSound);
                screen.gdxGame.settings.saveAgreeds();
                curVariantGroup.setVisible(false);
            }
        });
        curVariantGroup.addActor(background);

        // Card region of the atlas, scaled to 387 by 570 times mul.
        Image planCard = screen.CreateImage("universal/baseGameVariant.png", 28, 24, 640, 920);
        planCard.setSize(387f * mul, 570f * mul);
        planCard.setPosition(screen.GetScreenWidth() / 2f, screen.GetScreenHeight() / 2f, Align.center);
        curVariantGroup.addActor(planCard);

        Image startButton;
        // Each language has its own start-button region with the label drawn in. Each region is
        // scaled to 65% of its size times mul.
        if (game.settings.language == 0) {
            startButton = screen.CreateImage("universal/baseGameVariant.png", 678, 755, 345, 76);
            startButton.setSize(345f * mul * 0.65f, 76f * mul * 0.65f);
            startButton.setPosition(startPos.x, startPos.y, Align.center);
        } else if (game.settings.language == 1) {
            startButton = screen.CreateImage("universal/baseGameVariant.png", 518, 948, 506, 76);
            startButton.setSize(506f * mul * 0.65f, 76f * mul * 0.65f);
        } else {
            startButton = screen.CreateImage("universal/baseGameVariant.png", 786, 857, 237, 77);
            startButton.setSize(237f * mul * 0.65f, 77f * mul * 0.65f);
        }

        // Applied on every branch after the size is set, so the button's centre lands on startPos.
        startButton.setPosition(startPos.x, startPos.y, Align.center);
        // Start hides the panel, saves the settings, then calls the listener passed to this
        // method.
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantGroup.setVisible(false);
                screen.gdxGame.settings.saveAgreeds();
                listener.OnClick();
            }
        });
        curVariantGroup.addActor(startButton);

        curVariantGroup.setVisible(false);

        screen.stage.addActor(curVariantGroup);
    }

    /**
     * The overloads fill the missing arguments with null parents and an empty name, which means no
     * entry in clickListeners.
     */
    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check) {
        return AddAgreedLine(title, yes, no, listener, check, null, null, "");
    }

    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check, agreedRound parrent) {
        return AddAgreedLine(title, yes, no, listener, check, parrent, null, "");
    }

    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check, agreedRound parrent, agreedRound antiParrent) {
        return AddAgreedLine(title, yes, no, listener, check, parrent, antiParrent, "");
    }

    agreedRound AddAgreedLine(String title, String yes, String no, cAgreedChecker listener, boolean check, agreedRound parrent, agreedRound antiParrent, String pointClickName) {
        // Captured by both listeners, which look up allRounds[nLine]; that entry is filled further
        // down, before any click can occur.
        int nLine = numAgreedLines;
        float posY = setPosYes[0].y - nLine * lineSY;

        cElemClickListeners clickListenersFoo = null;
        // An empty name means the line cannot be reached by ClickYes or ClickNo.
        if (pointClickName.length() > 0)
            clickListenersFoo = new cElemClickListeners();

        TextActor titleActor = new TextActor(screen.gdxGame.segoeFont, title);
        titleActor.setScale(0.56f);
        titleActor.setPosition(startX, posY, Align.left);
        titleActor.setColor(screen.textColor);
        titleActor.setTouchable(Touchable.disabled);
        titleActor.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        agreedGroupElements.addActor(titleActor);

        TextActor yesActor = new TextActor(screen.gdxGame.segoeFont, yes);
        yesActor.setScale(0.56f);
        yesActor.setPosition(setPosYes[0].x, posY, Align.center);
        yesActor.setColor(screen.textColor);
        yesActor.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        if (listener != null) {
            ClickListener foo = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Ignores taps on a yes label scrolled above row 0 or lying more than 40 units
                    // below row 7.
                    if (yesActor.getY(Align.bottom) > setPosYes[0].y)
                        return;
                    if (yesActor.getY(Align.top) < setPosYes[7].y - 40)
                        return;
                    // A line is locked while its parent is off or its anti-parent is on.
                    if (allRounds[nLine].parrent != null && !allRounds[nLine].parrent.checked)
                        return;
                    if (allRounds[nLine].antiParrent != null && allRounds[nLine].antiParrent.checked)
                        return;
                    // Slides the marker to the yes column at its current height, which may differ
                    // from the starting row after scrolling.
                    allRounds[nLine].image.setPosition(setPosYes[0].x, allRounds[nLine].image.getY(Align.center), Align.center);
                    // checked is set before listener.check, so a checker that clicks other lines
                    // sees this line's new state.
                    allRounds[nLine].checked = true;
                    listener.check();

                    // Unlocks children that need this line on, unless their own anti-parent still
                    // locks them, and greys children that need it off. The children's own values
                    // do not change.
                    for (int i = 0; i < allRounds[nLine].numChild; i++) {
                        agreedRound r = allRounds[nLine].child[i];
                        if (r.parrent == allRounds[nLine]) {
                            if (r.antiParrent == null || !r.antiParrent.checked)
                                r.image.setColor(1, 1, 1, 1);
                        }
                        if (r.antiParrent == allRounds[nLine]) {
                            r.image.setColor(1, 1, 1, 0.35f);
                        }
                    }
                }
            };
            yesActor.addListener(foo);
            if (pointClickName.length() > 0)
                clickListenersFoo.yesListener = foo;
        }
        agreedGroupElements.addActor(yesActor);

        TextActor noActor = new TextActor(screen.gdxGame.segoeFont, no);
        noActor.setScale(0.56f);
        noActor.setPosition(setPosNo[0].x, posY, Align.center);
        noActor.setColor(screen.textColor);
        noActor.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        if (listener != null) {
            ClickListener foo = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Same bounds and lock checks as the yes listener.
                    if (noActor.getY(Align.bottom) > setPosYes[0].y)
                        return;
                    if (noActor.getY(Align.top) < setPosYes[7].y - 40)
                        return;
                    if (allRounds[nLine].parrent != null && !allRounds[nLine].parrent.checked)
                        return;
                    if (allRounds[nLine].antiParrent != null && allRounds[nLine].antiParrent.checked)
                        return;
                    allRounds[nLine].image.setPosition(setPosNo[0].x, allRounds[nLine].image.getY(Align.center), Align.center);
                    allRounds[nLine].checked = false;
                    listener.uncheck();
                    // Mirror of the yes case: children that need this line on are greyed, and
                    // those that need it off are unlocked if their parent allows.
                    for (int i = 0; i < allRounds[nLine].numChild; i++) {
                        agreedRound r = allRounds[nLine].child[i];
                        if (r.parrent == allRounds[nLine]) {
                            r.image.setColor(1, 1, 1, 0.35f);
                        }
                        if (r.antiParrent == allRounds[nLine]) {
                            if (r.parrent == null || r.parrent.checked)
                                r.image.setColor(1, 1, 1, 1);
                        }
                    }
                }
            };
            noActor.addListener(foo);
            if (pointClickName.length() > 0)
                clickListenersFoo.noListener = foo;
        }
        agreedGroupElements.addActor(noActor);

        // Touches are disabled on the marker, which lies over the labels, so taps reach the yes
        // and no labels beneath it.
        FadeImage agreedRound = screen.CreateFadeImage("universal/agreedList.png", 13, 797, 166, 76);
        agreedRound.usePositionFade(maxAgreedY, minAgreedY, 20f, screen.gdxGame.fadeShader);
        agreedRound.setSize(setRoundSize.x, setRoundSize.y);
        agreedRound.setTouchable(Touchable.disabled);
        // Starts greyed when a parent or anti-parent already locks the line.
        if (parrent != null && !parrent.checked)
            agreedRound.setColor(1, 1, 1, 0.35f);
        if (antiParrent != null && antiParrent.checked)
            agreedRound.setColor(1, 1, 1, 0.35f);
        if (check)
            agreedRound.setPosition(setPosYes[0].x, posY, Align.center);
        else
            agreedRound.setPosition(setPosNo[0].x, posY, Align.center);
        agreedGroupElements.addActor(agreedRound);

        // The listeners above were built before this node existed; they look it up only when
        // clicked.
        allRounds[numAgreedLines] = new agreedRound(agreedRound, check, parrent, antiParrent);
        numAgreedLines++;

        // A repeated name replaces the earlier entry, so ClickYes reaches the most recent line
        // with that name.
        if (pointClickName.length() > 0) {
            clickListeners.put(pointClickName, clickListenersFoo);
        }
        return allRounds[numAgreedLines - 1];
    }

    /**
     * Clicks the named line's yes option from code.
     */
    void ClickYes(String pointName) {
        ClickToElem(pointName, true);
    }

    void ClickNo(String pointName) {
        ClickToElem(pointName, false);
    }

    /**
     * Calls the stored listener directly with a null event, which the line listeners do not read;
     * their position and lock checks still apply. Unknown names are ignored.
     */
    void ClickToElem(String pointName, boolean click) {
        cElemClickListeners yesListener = clickListeners.get(pointName);
        if (yesListener != null) {
            if (click)
                yesListener.yesListener.clicked(null, 0, 0);
            else
                yesListener.noListener.clicked(null, 0, 0);
        }
    }

    /**
     * Moves every row actor by dy, clamped so the first line cannot end more than 10 units below
     * row 0 and the last line cannot rise above row 7. With 12 lines on a screen 853 high, the
     * last marker starts at y -108.9, so upward movement stops after 158.8 + 108.9 = 267.7 units,
     * about four rows.
     */
    void DragAgreedElements(float dy, boolean flagAnimate)
    {
        if (dy < 0)
        {
            Actor actor = agreedGroupElements.getChildren().get(0);
            if (actor.getY(Align.center) <= setPosYes[0].y-10) return;
            if (actor.getY(Align.center)+dy < setPosYes[0].y-10) dy = setPosYes[0].y-actor.getY(Align.center)-10;
        }
        if (dy > 0)
        {
            // The last child is the last line's marker.
            int pos = agreedGroupElements.getChildren().size-1;
            Actor actor = agreedGroupElements.getChildren().get(pos);
            if (actor.getY(Align.center) >= setPosYes[7].y) return;
            if (actor.getY(Align.center)+dy > setPosYes[7].y) dy = setPosYes[7].y-actor.getY(Align.center);
        }

        // элементы идут группами по четыре; i - номер элемента в группе
        int i = 0;
        for (Actor actor: agreedGroupElements.getChildren())
        {
            // Arrow buttons animate over 0.7 seconds and replace any move still running; drags
            // move the rows immediately.
            if (flagAnimate)
            {
                actor.clearActions();
                actor.addAction(Actions.moveBy(0, dy, 0.7f));
            } else actor.moveBy(0, dy);

            if (i == 1 || i == 2) // для согласий - при прилипании к верху добавлять несенсорность (что бы не дублировать клики)
                if (actor.getY(Align.bottom) > setPosYes[0].y) actor.setTouchable(Touchable.disabled); else actor.setTouchable(Touchable.enabled);

            if (i == 3) i = 0; else i++;
        }
    }

    /**
     * Adds three preset tabs, each of which clicks a fixed set of named lines yes or no. Every
     * click passes through that line's guards, so a line that is out of range, has its parent off,
     * or has its anti-parent on at that moment keeps its value. The call order therefore decides
     * which guards pass.
     */
    void InitPreferanseAgreedTypes()
    {
        prefZakladka[0] = AddZakladka(0, new String[]{"Сочи", "Сочи", "Sochi"}[screen.GetLang()], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[0].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);
                // jlobskiy is switched on before passKonsolation is clicked at the end, and
                // raspasToVists off before raspasBaseHill, matching their parent and anti-parent.
                ClickYes("jlobskiy"); ClickNo("raspasToVists");
                ClickNo("raspasProgress"); ClickNo("raspasExitProgress");

                ClickYes("otvetstvenniy"); ClickYes("raspasShowPrikup");

                ClickYes("autoEndRaspas");
                ClickYes("bez3"); ClickNo("vistDouble");

                ClickNo("hillDouble"); ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");

                ClickNo("passKonsolation"); ClickNo("konsolationConstSize");
            }
        });

        prefZakladka[1] = AddZakladka(1, new String[]{"Ростов", "Ростов", "Rostov"}[screen.GetLang()], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[1].setColor(Color.WHITE);
                prefZakladka[0].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);
                // jlobskiy is switched on first, which the passKonsolation click needs as its
                // parent.
                ClickYes("jlobskiy"); ClickYes("raspasToVists");
                ClickNo("raspasProgress"); ClickNo("raspasExitProgress");

                ClickYes("passKonsolation"); ClickYes("konsolationConstSize");
                ClickNo("otvetstvenniy");
                ClickNo("raspasShowPrikup");

                ClickNo("bez3"); ClickNo("vistDouble");
                ClickNo("hillDouble"); ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");

                ClickNo("autoEndRaspas");
            }
        });

        prefZakladka[2] = AddZakladka(2, new String[]{"Питер", "Питер", "Piter"}[screen.GetLang()], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[2].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[0].setColor(lightGrayColor);
                // raspasToVists is switched off first, which the raspasProgress and raspasBaseHill
                // clicks need, since it is their anti-parent.
                ClickNo("raspasToVists");
                ClickYes("raspasProgress"); ClickYes("raspasExitProgress");

                ClickNo("jlobskiy");

                ClickYes("otvetstvenniy"); ClickYes("raspasShowPrikup");

                ClickYes("autoEndRaspas");
                ClickYes("bez3"); ClickYes("vistDouble");

                ClickYes("hillDouble"); ClickYes("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");

                ClickNo("passKonsolation"); ClickNo("konsolationConstSize");

                ClickNo("raspasQuitRemiz");
                ClickNo("raspasExitNoVists");
            }
        });
    }

    /**
     * Greys all three tabs, showing no preset as selected.
     */
    void ResetPrefZakladkasColors()
    {
        prefZakladka[0].setColor(lightGrayColor); prefZakladka[1].setColor(lightGrayColor);
        prefZakladka[2].setColor(lightGrayColor);
    }

    /**
     * Creates one preset tab, stacked by index. The tab is a tenth of the dialog width high and
     * three times that wide. Its centre is 1.5, 0.5 and -0.5 heights above the screen centre for
     * indices 0 to 2, so the tabs touch: +160.6, +53.5 and -53.5 when the height is 107.
     */
    Image AddZakladka(int ind, String text, ClickListener clickListener)
    {
        final float wHeight = agreedListSize.x/10;

        Image zakladka = screen.CreateImage("universal/zakladka.png");
        zakladka.setSize(wHeight*3, wHeight);
        // Right-aligned at 1/2.4 of the dialog width left of centre, while the dialog's left edge
        // is at 1/2, so about a twelfth of the width lies under the list.
        zakladka.setPosition(screen.GetScreenWidth()/2-agreedListSize.x/2.4f, screen.GetScreenHeight()/2+wHeight*1.5f-ind*wHeight, Align.right);
        if (clickListener != null) zakladka.addListener(clickListener);
        // Inserting at index 1 puts the tab right after the background and before the list image,
        // so the list is drawn over the part they share; the label at index 2 follows it.
        agreedGroup.addActorAt(1, zakladka);
        Label label = screen.CreateLabel(text, zakladka.getX(Align.center)-wHeight/4, zakladka.getY(Align.center), 0.6f);
        agreedGroup.addActorAt(2, label);
        zakladka.setColor(lightGrayColor);
        // Both the label and the tab image are kept in agreedAddition.
        agreedAddition.add(label);
        agreedAddition.add(zakladka);
        return zakladka;
    }

    void RenderBaseVariant(String  nameFon, String nameVariant, cVariantRound v1, cVariantRound v2)
    {
    }




}
