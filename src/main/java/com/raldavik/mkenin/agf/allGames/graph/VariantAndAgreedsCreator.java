/*
 * Builds libGDX scene2d overlays for game setup: a small variant picker and a scrollable list of
 * yes/no rule lines. SetCheckVariant dispatches by GAME_TYPE to an Init...Variant method. That
 * method replaces curVariantGroup through LoadBaseVariant, places markers with AddToCurVariants,
 * and adds text buttons that write game.settings and move those markers. SetCurrentAgreed and
 * InitAgreeds rebuild the rule list; a null currentAgreed means edit mode, where each line's
 * cAgreedChecker writes game.settings. AddAgreedLine links lines through agreedRound parent and
 * anti-parent nodes, and DragAgreedElements scrolls the lines, which it expects in groups of four
 * actors.
 */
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
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.graph.TextActor;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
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
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;

// Builds the variant and agreed selection layouts: the agreed round tree, the click listener
// holders, the shared layout fields, and the screen positions and sizes.

/**
 * Builds the rule pickers for several games. Each Init method detaches the previous group, calls
 * LoadBaseVariant, marks the current settings and adds text buttons. Those buttons write straight
 * into game.settings and move the matching marker.
 */
// Builds the variant selection screens for the game modes.
/**
 * Builds the option rows for the 21 variant, either editable or read-only depending on
 * currentAgreedEdit.
 */
// One part of this class builds the preferanse agreed lines, their labels in the current
// language, and their check and uncheck listeners.
/**
 * Builds the agreement-option lines for the Talvotix and Domino variants. In edit mode each line is
 * bound to game.settings; otherwise the lines only show the values of currentAgreed.
 */
/*
 * Builds the agreed-rule lines for the King, UNO, Poker, Parchis and Hearts variants, either as
 * editable checkboxes bound to the settings or as read-only rows for the current agreed,
 * and links some lines to a parent round.
 */
public class VariantAndAgreedsCreator {

    private Vector2 baseVariantListSize;
    private Vector2 startButtonSize;
    /**
     * Holds the open variant picker. LoadBaseVariant swaps in a new group each time an
     * Init...Variant method runs, after that method has detached and emptied the old one. Closing
     * the picker, whether from the backdrop, the start button or ResetCheckVariant, only hides it,
     * so the group stays attached until the next picker is built.
     */
    Group curVariantGroup;
    /**
     * agreedGroup is created once by InitAgreeds and kept across rebuilds; it holds the fade
     * backdrop, list panel, title, arrows, close button and tabs. agreedGroupElements holds only
     * the rule-line actors, four per line in the order label, yes, no, marker. DragAgreedElements
     * moves only this inner group's children and relies on that order to find the yes and no
     * texts.
     */
    Group agreedGroup, agreedGroupElements;
    /**
     * Anchors for the picker's title and subtitle, drawn by AddToCurVariants. Every player-count
     * row built in the constructor is an offset from secondTitlePos, so moving it moves all player
     * rows with it.
     */
    private final Vector2 firstTitlePos;
    private final Vector2 secondTitlePos;

    /**
     * Built with eight slots: 2 to 6 for player counts and 7 for the 2x2 mode; slots 0 and 1 stay
     * null. The Fool, Holdem and Omaha pickers index it directly with the stored players value, so
     * that value must stay between 2 and 7.
     */
    final cVariantRound[] foolRoundPositions;
    /**
     * Slots 2 to 5 are filled and 0 and 1 stay null. The Hrap, 21 and InitUnoVariant pickers index
     * it directly by their stored players value, so a value outside 2..5 reaches a null or
     * out-of-range slot.
     */
    final cVariantRound[] unoRoundPositions;
    /**
     * This is indexed by player count 2 to 4, plus 5 for the 2x2 mode. Deberc and Minelor both
     * read it.
     */
    final cVariantRound[] debercRoundPositions;

    /**
     * Five player slots share one row 55*mul under the subtitle, spaced 65*mul apart and centred
     * on it. With mul 1.3 the step is 84.5 units, so pl2Pos sits 169 units left of the subtitle
     * and pl6Pos 169 units right of it.
     */
    final Vector2 pl2Pos;
    final Vector2 pl3Pos;
    final Vector2 pl4Pos;
    final Vector2 pl5Pos;
    final Vector2 pl6Pos;
    /**
     * The 2x2 slot sits on a second row, 110*mul below the subtitle, directly under pl4Pos.
     */
    final Vector2 pl2x2Pos;

    /**
     * Two columns on the first option row. Fool, Holdem and Omaha use them as their yes and no
     * slots.
     */
    final Vector2 pos36;
    final Vector2 pos52;

    /**
     * Four player slots at -130, -55, +25 and +115 times mul from the subtitle. The last gap,
     * 90*mul, is wider than the others, 75 and 80, and the fourth slot is the one given the big
     * marker for the 2x2 label.
     */
    final Vector2 plDeberc2Pos;
    final Vector2 plDeberc3Pos;
    final Vector2 plDeberc4Pos;
    final Vector2 plDeberc2x2Pos;

    /**
     * Three slots on the first option row at 65, 170 and 290 times mul from the panel's left edge.
     * Deberc uses them for 301, 501 and 1001 points and Domino for 100, 200 and 300.
     */
    final Vector2 posDeberc301;
    final Vector2 posDeberc501;
    final Vector2 posDeberc1001;

    final Vector2 plNine3Pos;
    final Vector2 plNine4Pos;
    // Для девятки

    final Vector2 posNine1;
    final Vector2 posNine25;
    final Vector2 posNine50;
    final Vector2 posYes;
    final Vector2 posNo;

    /**
     * Row anchors for the rule list, filled in the constructor for 50 rows. Only row 0 of both
     * arrays and setPosYes[7] are read: row 0 gives the yes and no columns and the top line's y,
     * and row 7 is the lowest row that the line listeners and DragAgreedElements treat as visible.
     */
    Vector2 setPosYes[] = new Vector2[50];
    Vector2 setPosNo[] = new Vector2[50];

    /**
     * Markers of the current choice. AddToCurVariants replaces them whenever a picker is built,
     * and each option listener moves one of them with Align.center so its centre lands exactly on
     * the chosen slot.
     */
    Image curVariantRoundOne;
    Image curVariantRoundTwo;
    /**
     * Scroll arrows, created by InitAgreeds only when a list has more than eight lines and removed
     * at the start of every rebuild.
     */
    Image butDwn, butUp;
    /**
     * Kept so the Fool picker can hide the 2-player and 2x2 buttons while foolChampionship is on
     * and show them again when it is turned off.
     */
    Actor fool2x2pl, fool2pl;

    /**
     * Maps a line's nameClick to its yes and no listeners so ClickYes and ClickNo can press them
     * from code. InitAgreeds clears it on every rebuild; if two lines register the same name, the
     * later one replaces the earlier.
     */
    HashMap<String, cElemClickListeners> clickListeners = new HashMap<String, cElemClickListeners>();
    cStartVariantListener startListener;


    /**
     * These initial values are overwritten in the constructor with mul-scaled ones. Sizes computed
     * from them in field initializers, such as roundSize1, roundSize2 and roundSize3, keep the
     * unscaled numbers, because field initializers run before the constructor body.
     */
    Vector2 listSize = new Vector2(387, 574), startSize = new Vector2(193, 48);
    Vector2 plSize = new Vector2(42, 42), pl2x2Size = new Vector2(80, 42), p36Size = new Vector2(62, 42);
    Vector2 roundSize1 = new Vector2(p36Size.x + 40, p36Size.y + 30), roundSize2 = new Vector2(plSize.x + 40, plSize.y + 30);
    /**
     * Three stacked rows at +117, +43 and -30 times mul from the world centre, all 10*mul left of
     * it. Besides checkers, the Klondike, Piramid, RusPoker, Spider and Dots pickers use them as
     * generic first, second and third rows.
     */
    Vector2 checkersRussianPos;
    Vector2 checkersPoddavkiPos;
    Vector2 checkersUgolkiPos;

    /**
     * Four rows 55*mul apart, from +140 down to -25 times mul around the world centre. The
     * Preferanse picker reuses them for its four game lengths.
     */
    Vector2 talvotixLongPos;
    Vector2 talvotixShortPos;
    Vector2 talvotixGreekPos;
    Vector2 talvotixWildPos;
    /**
     * Number of lines added since the last rebuild. It is the allRounds index of the next line,
     * the row count that places the next line, and the count InitAgreeds and the panel drag
     * listener compare with 8 to allow scrolling.
     */
    int numAgreedLines = 0;


    /**
     * One node per rule line, indexed by the line's position in the list. InitAgreeds swaps in a
     * fresh 50-slot array before each rebuild; a list of more than 50 lines would throw
     * ArrayIndexOutOfBoundsException in AddAgreedLine.
     */
    agreedRound allRounds[] = new agreedRound[50];
    Vector2 roundSize3 = new Vector2(pl2x2Size.x + 40, pl2x2Size.y + 30);
    Vector2 p1000YesNoSize = new Vector2(68, 46);
    /**
     * The agreed being viewed. Null means the list edits the player's own rules in game.settings;
     * InitAgreeds derives edit mode from exactly this test, and CheckClickAgreed uses it to decide
     * whether to save.
     */
    BaseAgreed currentAgreed;
    /**
     * Marker size for the wide text rows: the variant panel width divided by 1.6, by 55*mul. With
     * mul 1.3 that is about 314.4 by 71.5 units.
     */
    Vector2 checkersRoundSize;
    /**
     * The three preset tabs of the Preferanse rule list, filled by InitPreferanseAgreedTypes.
     * Their colours show which preset was tapped last: that tab turns white and the other two
     * light gray.
     */
    Image prefZakladka[] = new Image[3];


    /**
     * Indexed by game.settings.language. Every picker and rule list uses the language as an index
     * 0..2 into three-entry string arrays, so it must stay in that range.
     */
    String yesStr[] = {"Да", "Да", "Yes"};
    String noStr[] = {"Нет", "Немае", "No"};
    Vector2 startPos;

    /**
     * Optional parent for both overlays. When null, SetCurrentAgreed puts the rule list on
     * game.stage and InitAgreeds makes game.stage the input processor; when set, InitAgreeds and
     * LoadBaseVariant add their groups to it.
     */
    Group _layer;
    float WORLD_WIDTH, WORLD_HEIGHT;
    /**
     * Game code of the open rule list, or -1 when none is open. OnDrag, CheckClick and Render
     * forward to agreed[] only while it is 0 or more, and InitAgreeds uses it to pick which Init
     * method builds the lines.
     */
    int currendAgreedGameCode = -1;
    /**
     * Code whose lines are currently built. InitAgreeds skips the rebuild while this equals
     * currendAgreedGameCode and the mode is unchanged; ResetAgreed sets it to -1 to force one.
     */
    int prevAgreedGameCode = -1;
    /**
     * True when the built lines edit game.settings. InitAgreeds sets it to currentAgreed == null
     * before calling any Init method, so inside those methods the edit branch always means
     * currentAgreed is null and the other branch means it is not.
     */
    boolean currentAgreedEdit = false;

    /**
     * Scale applied to the picker sizes and offsets and to agreedListSize; the public constructor
     * passes 1.3.
     */
    float mul;

    Vector2 gm1000StartSize, gm1000SamSize, g1000setRoundSizeYes, g1000setRoundSizeNo;
    // Для 1000-ы
    Vector2 gm1000ListPos, gm1000ListSize, gm1000StartPos1, gm1000StartPos2, gm1000SamPos1, gm1000SamPos2, gm1000SamPos3, gm1000StartButPos, gm1000StartButSize;
    /**
     * Rule-list geometry from the constructor: startX is the left edge of the line labels and
     * lineSY the row step. maxAgreedY and minAgreedY form the band handed to usePositionFade for
     * every line actor.
     */
    float startX, minAgreedY, maxAgreedY, lineSY;
    /**
     * Render forwards to the open agreed only while this is true; SetCurrentAgreed clears it each
     * time a list is opened.
     */
    boolean initOK = false;
    /**
     * Slots 2 to 4 hold three positions 100*mul apart on the first player row; slots 0 and 1 are
     * null. Pickers map their own values onto these slots: Nine and Hearts put 3 players on slot 2
     * and 4 players on slot 4, Mushka puts 3 to 5 players on 2 to 4.
     */
    cVariantRound[] g1000RoundPositions;

    /**
     * Size of a rule line's marker: one eighth of the list width by one eleventh of its height,
     * set in the constructor.
     */
    Vector2 setRoundSize;

    /**
     * Indexed by game code. The constructor sizes it to at least 28, so the literal codes up to 27
     * used in InitAgreeds fit, and to GAME_CODE's length, so FURT's ordinal fits too.
     */
    cGameAgreed[] agreed;

    Vector2 agreedListSize;
    Vector2 agreedListPos;

    /**
     * Marker sizes for the pickers. With mul 1.3, big is 132.6 by 93.6 units and small 106.6 by
     * 93.6.
     */
    Vector2 checkedRoundSizeBig;
    Vector2 checkedRoundSizeSmall;

    /**
     * blueColor tints labels, titles and the list caption; lightGrayColor marks inactive
     * Preferanse tabs.
     */
    Color blueColor = new Color(0.18f, 0.38f, 0.8f, 1);
    Color lightGrayColor = new Color(0.80f, 0.80f, 0.80f, 1);

    /**
     * Actors added straight to agreedGroup that must go on the next rebuild: the close button and
     * each tab with its label. InitAgreeds removes each one and empties the array before building
     * new lines.
     */
    Array<Actor> agreedAddition = new Array<Actor>();
    String title[] = {"Договоренности", "Домовленостi", "Agreeds"};
	GdxGame game = null;

    /**
     * The yes and no listeners of one named line, so presets can press them through ClickToElem.
     */
    static class cElemClickListeners{
        ClickListener  yesListener;
        ClickListener noListener;
    }

    /**
     * Callback for the picker's start button. LoadBaseVariant calls OnClick after hiding the
     * picker and saving the agreeds. The base version does nothing, so callers supply a subclass.
     */
    public static class cStartVariantListener{
        public void OnClick(){}
    }

    /**
     * A marker slot: centre position and size for a highlight image.
     */
    static class cVariantRound{
        public Vector2 pos;
        public Vector2 size;

        /**
         * Both vectors are copied, so the round keeps its own values even if the vectors passed in
         * change later.
         */
        // Copies the vectors so later changes to the caller's vectors don't move this round.
        cVariantRound(Vector2 _pos, Vector2 _size){
            pos = new Vector2(_pos);
            size = new Vector2(_size);
        }
    }

    /**
     * Only hides the picker; the group stays attached to its parent until the next Init...Variant
     * call detaches it.
     */
    public void ResetCheckVariant()
    {
        if(curVariantGroup != null) {
            curVariantGroup.setVisible(false);
        }
    }
    /**
     * One yes/no line in the rules screen, linked to the line it depends on.
     */
    // Node of an agreed-option line; registers itself as a child of both parents


    static class agreedRound{
        /**
         * These two links gate the line's yes and no listeners in AddAgreedLine: a tap does
         * nothing unless parrent is null or checked and antiParrent is null or unchecked.
         */
        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * Dependent lines, at most ten, filled in by the constructors of those lines. The yes and
         * no listeners walk the first numChild entries to dim or restore each child's marker.
         */
        agreedRound child[] = new agreedRound[10];
        int numChild = 0;
        /**
         * The line's marker. Its x shows the value, yes column or no column, and an alpha of 0.35
         * shows that a parent or anti-parent currently locks the line.
         */
        FadeImage image;
        /**
         * Mirrors the marker's side. It starts from the value passed to AddAgreedLine, the
         * listeners update it, and the gates of child lines read it at tap time.
         */
        boolean checked = false;

        /**
         * Building a round links it into both given rounds, so a parent must be created before any
         * line that names it. If parrent and antiParrent are the same object, the child is stored
         * in it twice.
         */
        // Creating a round registers it with both its parent and its anti-parent, so a single
        // round can appear in two child lists.
        /**
         * Either link may be null, and that side is skipped. When both are given, one node becomes
         * a child of two nodes, and each of them counts it toward its own limit of 10.
         */
        // Linking happens in the constructor, so creating a node is enough to register it. The
        // parent and anti-parent must already exist, which is why lines are built after the
        // lines they hang from.
        // A node given both a parent and an anti-parent appears in both child lists.
        /**
         * The child arrays are filled only here. The parent or antiParrent must therefore already
         * exist, which forces the order of the AddAgreedLine calls below.
         */
        // If the same node is passed as both parent and antiParrent, this node is added twice
        // and uses two of its 10 child slots.
        /**
         * Both links are optional. When both are non-null, the round is registered with
         * each of them, and each one's numChild grows by one.
         */
        // register this round as a child of both linked rounds
        // Appends to the parent's child array at index numChild, so children keep
        // the order in which their lines are created.
        /**
         * Registers this round as a child of its parent and of its anti-parent, if given.
         */
        // A round can hang under two rounds at once. It is added to both child lists, so each
        // of them counts it once.
        // A node registers itself with both parents. Each node holds at most ten children; an
        // eleventh throws ArrayIndexOutOfBoundsException.
        // Registration happens inside the constructor, so building a round always changes the
        // parent's child list. If parrent and antiparrent are the same round, it is added to
        // that list twice.
        // The row registers itself as a child of both its parrent and antiParrent, so each row
        // can have at most 10 dependents in total.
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
    /**
     * Uses the full screen as world and a scale of 1.3.
     */
    public VariantAndAgreedsCreator(GdxGame _game, Group layer){
        this(_game, GdxGame.SCREEN_WIDTH, GdxGame.SCREEN_HEIGHT, 1.3f, layer);
    }

    /**
     * Precomputes every slot position and size once, from the world size and mul, so the Init
     * methods only choose among them. game.settings must already be loaded, since its language is
     * read here.
     */
    VariantAndAgreedsCreator(GdxGame _game, float worldWidth, float worldHeight, float _mul, Group layer){


        this.game = _game;
        _layer = layer;
        mul = _mul;

        WORLD_WIDTH = worldWidth;
        WORLD_HEIGHT = worldHeight;

        // The list size is scaled by mul and its centre set 0.52 of its height below the screen
        // top, so the panel's top edge sits 0.02 of its height under the screen edge. With mul 1.3
        // the height is 718.9 units and that gap about 14.4. Both use GdxGame's screen size, not
        // worldWidth and worldHeight.
        agreedListSize = new Vector2(737.149f, 553);
        agreedListSize.scl(mul);
        agreedListPos = new Vector2(GdxGame.SCREEN_WIDTH / 2f, GdxGame.SCREEN_HEIGHT - agreedListSize.y*0.52f);


        // Replace the field defaults with mul-scaled sizes; every slot below derives from these.
        listSize = new Vector2(387 * mul, 574 * mul);
        startSize = new Vector2(193 * mul, 48 * mul);
        plSize = new Vector2(42 * mul, 42 * mul);
        pl2x2Size = new Vector2(80 * mul, 42 * mul);
        p36Size = new Vector2(62 * mul, 42 * mul);

        checkedRoundSizeBig = new Vector2(102*mul, 72*mul);
        checkedRoundSizeSmall = new Vector2(82*mul, 72*mul);

        // Title 90*mul under the variant panel's top edge; subtitle 60*mul above the world centre.
        // The subtitle anchors every player row built below.
        firstTitlePos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + listSize.y/2 - 90 * mul);
        secondTitlePos = new Vector2(WORLD_WIDTH/2 - 5 * mul, WORLD_HEIGHT/2 + 60 * mul);

        // Top-left corner of the variant panel, which is listSize centred in the world. The
        // option-row slots for points and yes/no choices are offsets from it.
        final Vector2 listTopLeft = new Vector2(WORLD_WIDTH/2 - listSize.x/2, WORLD_HEIGHT/2 + listSize.y/2);
        // Rows for single-setting pickers, each centred 10*mul left of the world centre.
        checkersRussianPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 117 * mul);
        checkersPoddavkiPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 43 * mul);
        checkersUgolkiPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 - 30 * mul);
        talvotixLongPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 140 * mul);
        talvotixShortPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 85 * mul);
        talvotixGreekPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 + 30 * mul);
        talvotixWildPos = new Vector2(WORLD_WIDTH/2 - 10 * mul, WORLD_HEIGHT/2 - 25 * mul);
        checkersRoundSize = new Vector2(listSize.x/1.6f, 55 * mul);


        // Only some indices are filled below. The arrays are sized so the stored players value can
        // index them directly.
        foolRoundPositions = new cVariantRound[8];
        unoRoundPositions = new cVariantRound[6];

        pl2Pos = new Vector2(secondTitlePos.x - 130 * mul, secondTitlePos.y - 55 * mul);
        pl3Pos = new Vector2(secondTitlePos.x - 65 * mul, secondTitlePos.y - 55 * mul);
        pl4Pos = new Vector2(secondTitlePos.x, secondTitlePos.y - 55 * mul);
        pl5Pos = new Vector2(secondTitlePos.x + 65 * mul, secondTitlePos.y - 55 * mul);
        pl6Pos = new Vector2(secondTitlePos.x + 130 * mul, secondTitlePos.y - 55 * mul);
        pl2x2Pos = new Vector2(secondTitlePos.x, secondTitlePos.y - 110 * mul);

        // uno rounds share the player positions, shifted slightly sideways
        unoRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        unoRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        // These shifts change only the copies held by unoRoundPositions; pl3Pos and
        // foolRoundPositions[3] keep their x. With mul 1.3, slot 3 here lands 61.1 units left of
        // the subtitle instead of 84.5.
        unoRoundPositions[3].pos.x += 18 * mul;
        // Slot 4 is taken from the five-player position pl5Pos and moved 20*mul left. Slots 2 to 5
        // end at -130, -47, +45 and +127 times mul from the subtitle.
        unoRoundPositions[4] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        unoRoundPositions[4].pos.x -= 20 * mul;
        unoRoundPositions[5] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        unoRoundPositions[5].pos.x -= 3 * mul;

        foolRoundPositions[2] = new cVariantRound(pl2Pos, checkedRoundSizeSmall);
        foolRoundPositions[3] = new cVariantRound(pl3Pos, checkedRoundSizeSmall);
        foolRoundPositions[4] = new cVariantRound(pl4Pos, checkedRoundSizeSmall);
        foolRoundPositions[5] = new cVariantRound(pl5Pos, checkedRoundSizeSmall);
        foolRoundPositions[6] = new cVariantRound(pl6Pos, checkedRoundSizeSmall);
        // Slot 7, the 2x2 mode, gets the big marker on the second row; slots 2 to 6 get the small
        // one.
        foolRoundPositions[7] = new cVariantRound(pl2x2Pos, checkedRoundSizeBig);

        // Two columns 145*mul below the panel top, at 105*mul and 245*mul from its left edge; with
        // listSize 387*mul wide, they sit left and right of the centre.
        pos36 = new Vector2(listTopLeft.x + 105 * mul, listTopLeft.y - 145 * mul);
        pos52 = new Vector2(listTopLeft.x + 245 * mul, listTopLeft.y - 145 * mul);

        plDeberc2Pos = new Vector2(secondTitlePos.x - 130 * mul, secondTitlePos.y - 55 * mul);
        plDeberc3Pos = new Vector2(secondTitlePos.x - 55 * mul, secondTitlePos.y - 55 * mul);
        plDeberc4Pos = new Vector2(secondTitlePos.x + 25 * mul, secondTitlePos.y - 55 * mul);
        plDeberc2x2Pos = new Vector2(secondTitlePos.x + 115 * mul, secondTitlePos.y - 55 * mul);

        debercRoundPositions = new cVariantRound[6];

        // Slot 5, the 2x2 mode, gets the big marker; slots 2 to 4 share the small one. Slots 0 and
        // 1 stay null.
        debercRoundPositions[2] = new cVariantRound(plDeberc2Pos, checkedRoundSizeSmall);
        debercRoundPositions[3] = new cVariantRound(plDeberc3Pos, checkedRoundSizeSmall);
        debercRoundPositions[4] = new cVariantRound(plDeberc4Pos, checkedRoundSizeSmall);
        debercRoundPositions[5] = new cVariantRound(plDeberc2x2Pos, checkedRoundSizeBig);

        posDeberc301 = new Vector2(listTopLeft.x + 65 * mul, listTopLeft.y - 145 * mul);
        posDeberc501 = new Vector2(listTopLeft.x + 170 * mul, listTopLeft.y - 145 * mul);
        posDeberc1001 = new Vector2(listTopLeft.x + 290 * mul, listTopLeft.y - 145 * mul);


        plNine3Pos = new Vector2(listTopLeft.x + 120 * mul, listTopLeft.y - 295 * mul);
        plNine4Pos = new Vector2(listTopLeft.x + 230 * mul, listTopLeft.y - 295 * mul);


        // Three slots 150*mul under the panel top at 80, 180 and 285 times mul from its left edge.
        // Nine, Mushka, Rams, Hearts and Kozel all place their choices here with their own values;
        // Rams uses only the first and third.
        posNine1 = new Vector2(listTopLeft.x + 80 * mul, listTopLeft.y - 150 * mul);
        posNine25 = new Vector2(listTopLeft.x + 180 * mul, listTopLeft.y - 150 * mul);
        posNine50 = new Vector2(listTopLeft.x + 285 * mul, listTopLeft.y - 150 * mul);

        // Start button centre: 190*mul from the left edge, near the middle of the 387*mul-wide
        // panel, and 400*mul under its top.
        startPos = new Vector2(listTopLeft.x + 190 * mul, listTopLeft.y - 400 * mul);

        // Area for the two-choice rows. gm1000StartPos1 and gm1000StartPos2 sit at -90 and +70
        // times mul around the world centre, 130*mul above it, and many pickers use them as their
        // yes and no slots.
        gm1000ListPos = new Vector2(WORLD_WIDTH/2, WORLD_HEIGHT/2);
        gm1000ListSize = new Vector2(768*mul, 490*mul);

        gm1000StartPos1 = new Vector2(gm1000ListPos.x - 90*mul, gm1000ListPos.y + 130*mul);
        gm1000StartPos2 = new Vector2(gm1000ListPos.x + 70*mul, gm1000ListPos.y + 130*mul);
        gm1000StartSize = new Vector2(155, 66);

        // Three player slots 100*mul apart on the first player row, copied into
        // g1000RoundPositions below.
        gm1000SamPos1 = new Vector2(secondTitlePos.x - 100 * mul, secondTitlePos.y - 55 * mul);
        gm1000SamPos2 = new Vector2(secondTitlePos.x, secondTitlePos.y - 55 * mul);
        gm1000SamPos3 = new Vector2(secondTitlePos.x + 100 * mul, secondTitlePos.y - 55 * mul);
        gm1000SamSize = new Vector2(83*mul, 57*mul);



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
        

        if(game.settings.language == 1){

            g1000setRoundSizeNo = new Vector2(140 * mul, 50*mul);

        }

        agreed = new cGameAgreed[Math.max(28, cSettings.GAME_CODE.values().length)];

        // With mul 1.3 the list is about 958.3 by 718.9 units, so each marker is about 119.8 by
        // 65.4.
        setRoundSize = new Vector2(agreedListSize.x/8, agreedListSize.y/11);

        // The yes column's x is 1.6 marker widths in from the list's right edge; the first row
        // starts a quarter of the list height above its centre.
        float yesPosWidth = GdxGame.SCREEN_WIDTH/2f + agreedListSize.x/2 - setRoundSize.x*1.6f;
        float yesPosHeight = agreedListSize.y/4;

        // The row step is one twelfth of the list height, about 59.9 units with mul 1.3; labels
        // start 35 units inside the left edge.
        lineSY = agreedListSize.y/12;
        startX = GdxGame.SCREEN_WIDTH/2f - agreedListSize.x/2 + 35f;



        // Precomputes 50 rows; the no column is 0.9 marker widths right of the yes column. With
        // mul 1.3, row 7 lies 7 x 59.9 = 419.4 units under row 0, and that row is the lowest the
        // listeners accept taps on.
        for(int i =0; i < 50; i++){
            setPosYes[i] = new Vector2(yesPosWidth, agreedListPos.y + yesPosHeight- i*lineSY);
            setPosNo[i] = new Vector2(setPosYes[i].x + setRoundSize.x * 0.9f, setPosYes[i].y);



        }
        // The band passed to usePositionFade: 160 units below the list top down to 70 units above
        // its bottom.
        maxAgreedY = agreedListPos.y + agreedListSize.y/2 - 160f;
        minAgreedY = agreedListPos.y - agreedListSize.y/2 + 70f;

    }

    /**
     * Picker for Fool: foolChampionship yes/no on the first row, and players 2 to 6 or 2x2, stored
     * as 7, below it. Turning foolChampionship on also rules out 2 players and 2x2.
     */
    void InitFoolVariant(cStartVariantListener listener){
        // Detach the old picker from its parent and empty it of children before LoadBaseVariant
        // replaces the field.
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // The stored players value indexes foolRoundPositions directly. 0 or 1 gives a null slot,
        // so AddToCurVariants draws no second marker, and 8 or more throws
        // ArrayIndexOutOfBoundsException.
        AddToCurVariants(new String[]{"На вылет", "На виліт", "Shootout"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(game.settings.foolAgreed.foolChampionship ? pos36 : pos52, checkedRoundSizeBig), foolRoundPositions[game.settings.foolAgreed.players]);

        // Turning foolChampionship on moves players off the values it excludes: 2 becomes 3 and
        // 2x2 (7) becomes 4, with the marker moved to match. For example players 7 ends as 4 on
        // foolRoundPositions[4]. The test on the current flag makes a tap on the side already
        // chosen do nothing.
        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language], pos36.x, pos36.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(!game.settings.foolAgreed.foolChampionship){
                    game.settings.foolAgreed.foolChampionship = true;
                    curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                    if(game.settings.foolAgreed.players == 2){
                        curVariantRoundTwo.setPosition(foolRoundPositions[3].pos.x, foolRoundPositions[3].pos.y, Align.center);
                        game.settings.foolAgreed.players = 3;
                    } else if(game.settings.foolAgreed.players == 7){
                        curVariantRoundTwo.setPosition(foolRoundPositions[4].pos.x, foolRoundPositions[4].pos.y, Align.center);
                        game.settings.foolAgreed.players = 4;
                    }
                    fool2pl.setVisible(false); fool2x2pl.setVisible(false);
                }
            }
        });
        // Turning foolChampionship off only shows the 2 and 2x2 buttons again; the players value
        // stays as it was.
        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language], pos52.x, pos52.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(game.settings.foolAgreed.foolChampionship){
                    game.settings.foolAgreed.foolChampionship = false;
                    curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                    fool2pl.setVisible(true); fool2x2pl.setVisible(true);
                }
            }
        });

        // Counts 2 to 6 write their own number and move the marker to the slot of that index; the
        // actor for 2 is kept so the yes/no buttons can hide it.
        for (int i = 2; i < 7; i++) {
            final int value = i;
            TextActor actor2 = AddTextActor(""+i, foolRoundPositions[i].pos.x, foolRoundPositions[i].pos.y, 0.9f, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.foolAgreed.players = value;
                    curVariantRoundTwo.setPosition(foolRoundPositions[value].pos.x, foolRoundPositions[value].pos.y, Align.center);
                }
            });
            if(i == 2) fool2pl = actor2;
        }
        // 2x2 is stored as 7, the index of its slot in foolRoundPositions.
        fool2x2pl = AddTextActor("2x2", foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.foolAgreed.players = 7;
                curVariantRoundTwo.setPosition(foolRoundPositions[7].pos.x, foolRoundPositions[7].pos.y, Align.center);
            }
        });
        // The buttons are created visible, so when foolChampionship is already on at open they are
        // hidden here.
        if(game.settings.foolAgreed.foolChampionship){ fool2pl.setVisible(false); fool2x2pl.setVisible(false); }
    }
    /**
     * Creates one centred, blue option label in curVariantGroup, so LoadBaseVariant must have run
     * first. A null listener leaves the label inert; the King picker passes null and attaches its
     * own listener afterwards so it can refer to the returned actor.
     */
    TextActor AddTextActor(String text, float x, float y, float scale, ClickListener listener){
        TextActor actor = new TextActor(game.segoeFont, text);
        actor.setScale(scale);
        actor.setPosition(x, y, Align.center);
        actor.setColor(blueColor);
        if(listener != null){
            actor.addListener(listener);
        }
        curVariantGroup.addActor(actor);
        return actor;
    }
    /**
     * Markers are added before any option label, so the labels added afterwards draw above them.
     * Each marker is a new Image from the same texture region, and the fields are replaced, so
     * later listeners move the markers of this picker. A null slot, title or subtitle skips that
     * item.
     */
    void AddToCurVariants(String title, String subtitle, cVariantRound curRoundOne, cVariantRound curRoundTwo){
        if(curRoundOne != null){
            curVariantRoundOne = new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 670, 19, 164, 128));
            curVariantRoundOne.setSize(curRoundOne.size.x, curRoundOne.size.y);
            curVariantRoundOne.setPosition(curRoundOne.pos.x, curRoundOne.pos.y, Align.center);
            curVariantGroup.addActor(curVariantRoundOne);
        }
        if(curRoundTwo != null){
            curVariantRoundTwo = new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 670, 19, 164, 128));
            curVariantRoundTwo.setSize(curRoundTwo.size.x, curRoundTwo.size.y);
            curVariantRoundTwo.setPosition(curRoundTwo.pos.x, curRoundTwo.pos.y, Align.center);
            curVariantGroup.addActor(curVariantRoundTwo);
        }

        // Titles are black at 0.9 alpha, while options are blue.
        if(title != null){
            TextActor actor = new TextActor(game.segoeFont, title);
            actor.setScale(0.88f);
            actor.setPosition(firstTitlePos.x, firstTitlePos.y , Align.center);
            actor.setColor(new Color(0f, 0f, 0f, 0.9f));
            curVariantGroup.addActor(actor);
        }
        if(subtitle != null){
            TextActor actor = new TextActor(game.segoeFont, subtitle);
            actor.setScale(0.88f);
            actor.setPosition(secondTitlePos.x, secondTitlePos.y , Align.center);
            actor.setColor(new Color(0f, 0f, 0f, 0.9f));
            curVariantGroup.addActor(actor);
        }
    }

    /**
     * Picker for 101: 4 or 5 cards on the two gm1000 slots, and players on the Deberc slots, with
     * 2x2 stored as 5.
     */
    void Init101Variant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // Any g101dealCards other than 4 shows the marker on the 5 slot; players must be 2 to 5 to
        // index debercRoundPositions.
        AddToCurVariants(new String[]{"Карт", "Карт", "Cards"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(game.settings.g101Agreed.g101dealCards == 4 ? gm1000StartPos1 : gm1000StartPos2, checkedRoundSizeBig), debercRoundPositions[game.settings.g101Agreed.players]);

        AddTextActor("4", gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.g101dealCards = 4;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });
        AddTextActor("5", gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.g101dealCards = 5;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        // Counts 2 to 4 write their own number; the 2x2 button below writes 5, the index of its
        // slot.
        for (int i = 2; i < 5; i++) {
            final int value = i;
            AddTextActor(""+i, debercRoundPositions[i].pos.x, debercRoundPositions[i].pos.y, 0.9f, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.g101Agreed.players = value;
                    curVariantRoundTwo.setPosition(debercRoundPositions[value].pos.x, debercRoundPositions[value].pos.y, Align.center);
                }
            });
        }
        AddTextActor("2x2", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g101Agreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
            }
        });
    }

    /**
     * Picker for Holdem: limit yes/no on the pos36 and pos52 columns, and players 2 to 6 on the
     * Fool slots. It has no 2x2 button, though a stored 7 would still index foolRoundPositions and
     * show the marker there.
     */
    void InitHoldemVariant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        AddToCurVariants(new String[]{"Лимит", "Лимит", "Limit"}[game.settings.language],
                new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language],
                new cVariantRound(game.settings.holdemAgreed.limit ? pos36 : pos52, checkedRoundSizeBig), foolRoundPositions[game.settings.holdemAgreed.players]);

        AddTextActor(new String[]{"Да", "Так", "Yes"}[game.settings.language], pos36.x, pos36.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The test on the current flag makes a tap on the side already chosen do nothing.
                if(!game.settings.holdemAgreed.limit){
                    game.settings.holdemAgreed.limit = true;
                    curVariantRoundOne.setPosition(pos36.x, pos36.y, Align.center);
                }
            }
        });
        AddTextActor(new String[]{"Нет", "Нi", "No"}[game.settings.language], pos52.x, pos52.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(game.settings.holdemAgreed.limit){
                    game.settings.holdemAgreed.limit = false;
                    curVariantRoundOne.setPosition(pos52.x, pos52.y, Align.center);
                }
            }
        });

        for (int i = 2; i < 7; i++) {
            final int value = i;
            AddTextActor(""+i, foolRoundPositions[i].pos.x, foolRoundPositions[i].pos.y, 0.9f, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.holdemAgreed.players = value;
                    curVariantRoundTwo.setPosition(foolRoundPositions[value].pos.x, foolRoundPositions[value].pos.y, Align.center);
                }
            });
        }
    }
    /**
     * Picker for Klondike: one or three cards on the first two generic rows. The marker is two
     * thirds of the panel width by one tenth of its height.
     */
    void InitKlondikeVariant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        // Any klondikeOpenCards other than 1 puts the marker on the three-card row.
        AddToCurVariants(new String[]{"Открывать", "Вiдкривати", "Open"}[game.settings.language], null,
                new cVariantRound(game.settings.klondikeOpenCards == 1 ? checkersRussianPos : checkersPoddavkiPos, new Vector2(listSize.x / 1.5f, listSize.y / 10f)), null);

        AddTextActor(new String[]{"По 1 карте", "По 1 картi", "One card"}[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.klondikeOpenCards = 1;
            }
        });
        AddTextActor(new String[]{"По 3 карты", "По 3 картi", "Three card"}[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.klondikeOpenCards = 3;
            }
        });
    }
    /**
     * Picker for Piramid: open or closed, stored as piramidaHidden false or true on the first two
     * generic rows.
     */
    void InitPiramidVariant(cStartVariantListener listener){
        if(curVariantGroup != null){
            curVariantGroup.remove(); curVariantGroup.clear();
        }
        LoadBaseVariant(listener);

        AddToCurVariants(new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound(!game.settings.piramidaHidden ? checkersRussianPos : checkersPoddavkiPos, new Vector2(listSize.x / 1.5f, listSize.y / 10f)), null);

        AddTextActor(new String[]{"Открытая", "Відкрита", "Open"}[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.piramidaHidden = false;
            }
        });
        AddTextActor(new String[]{"Закрытая", "Закрита", "Closed"}[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.piramidaHidden = true;
            }
        });
    }

    /**
     * Picker for Parchis: one or two dice on the gm1000 slots and players 2 to 4 on
     * g1000RoundPositions.
     */
    void InitParchisVariant(cStartVariantListener CancelListener)
    {
        if (curVariantGroup != null)
        {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(CancelListener);
        new Vector2(checkedRoundSizeBig).x *= 1.5f;
        // numKosti 1 puts the marker on the first slot and any other value on the second; players
        // must be 2 to 4, since g1000RoundPositions has five entries and only 2 to 4 are filled.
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

        // Same layout as the Holdem picker, bound to omahaAgreed: limit on pos36/pos52 and players
        // 2 to 6 on the Fool slots.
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

        // Picker for 1000: a yes/no choice for the bet step of five, and players 2 to 4 on
        // g1000RoundPositions.
        LoadBaseVariant(CancelListener);
        // A copy widened by half for the marker on the No side, leaving the shared size untouched.
        // With mul 1.3 the copy is 198.9 units wide instead of 132.6.
        Vector2 checkedRoundSizeBig5 = new Vector2(checkedRoundSizeBig);
        checkedRoundSizeBig5.x *= 1.5f;

        // The width is chosen once from the stored flag. The listeners only move the marker, so it
        // keeps the width it was built with on either side until the picker is rebuilt.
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
                        // Inverted: the Yes label writes g1000FreeBet = false and the No label
                        // below writes true, which is why the marker sits on gm1000StartPos2 when
                        // the flag is set.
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
        // Picker for Deberc: target of 301, 501 or 1001 points, and players 2 to 4 or 2x2, stored
        // as 5.
        LoadBaseVariant(CancelListener);
        // A stored target other than 301 or 501 shows the marker on the 1001 slot.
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
                        // Writes only on a change, so tapping the value already chosen leaves both
                        // settings and marker as they are.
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
        // Counts 2 to 4 write their own number and slot; the 2x2 button below writes 5.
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
        // Picker for Minelor: hidden game yes/no on the gm1000 slots, and players on the Deberc
        // slots.
        LoadBaseVariant(CancelListener);
        // Widened copy for the No marker; as in the 1000 picker, the width follows the stored flag
        // only when the picker is built.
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
        // Picker for Nine: target of 1, 25 or 50 points, and 3 or 4 players on
        // g1000RoundPositions.
        LoadBaseVariant(CancelListener);
        // 3 players are shown on the round of slot 2
        int playersInner = game.settings.nineAgreed.players;
        if (playersInner == 3)
            playersInner = 2;

        // Points other than 1 or 25 show the marker on the 50 slot. A stored 4 players indexes
        // slot 4 directly, and a stored 3 goes to slot 2 through the remap above.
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
        // The two player buttons sit on slots 2 and 4, matching the remap, and slot 3 stays empty.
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

    /**
     * Picker for Mushka: 15, 25 or 35 points on the Nine point slots, and 3 to 5 players on
     * g1000RoundPositions.
     */
    void InitMushkaVariant(cStartVariantListener startVariantListener){
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // 3..5 players map to round slots 2..4
        int multiplePos = game.settings.mushkaAgreed.players - 1;
        // Points other than 15 or 25 show the marker on the third slot, which carries the label 35
        // here. For example 5 players gives multiplePos 4 and the right-hand slot; a stored 2 or
        // less would give a null or negative index.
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

        // The third slot is posNine50 but writes 35; only the positions are shared with Nine.
        AddTextActor("35", posNine50.x, posNine50.y, 0.8f, new ClickListener(){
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

    /**
     * Picker for Rams: short game yes/no, and players 2 to 5 on the Deberc slots.
     */
    void InitRamsVariant(cStartVariantListener startVariantListener) {
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // Yes uses the first Nine point slot and No the third, leaving the middle one empty. Here
        // Deberc slot 5 holds a plain count of five players, not the 2x2 mode.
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

    /**
     * Picker for Hearts: 50, 100 or 150 points, and 3 or 4 players on g1000RoundPositions.
     */
    void InitHeartsVariant(cStartVariantListener startVariantListener) {
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        // A stored 3 is drawn on slot 2 and 4 stays on slot 4, as in Nine; slot 3 is left empty.
        int multiplePos = game.settings.heartsAgreed.players;
        if(multiplePos == 3)
            multiplePos = 2;
        // Points other than 50 or 100 show the marker on the 150 slot.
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

        AddTextActor("4", g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.heartsAgreed.players = 4;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });
    }

    /**
     * Picker for King: a game-type label that changes text on each tap, and 3 or 4 players on
     * slots 2 and 4.
     */
    void InitKingVariant(cStartVariantListener startVariantListener) {
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        int multiplePos = game.settings.kingAgreed.players;
        if(multiplePos == 3)
            multiplePos = 2;
        // The first marker is fixed on posNine25 at row size and is never moved; the chosen game
        // type is shown by the label text instead.
        AddToCurVariants(new String[]{"Вариант", "Вариант", "Variant"}[game.settings.language], new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language], new cVariantRound(posNine25, checkersRoundSize), g1000RoundPositions[multiplePos]);

        final String[][] vr = new String[][]{{"Классик", "Классик", "Classic"}, {"Козырной", "Козирної", "Trump"}};
        // kingGameType must be 0 or 1 here, since it indexes the two rows of vr. The actor is kept
        // so its own listener can change the text.
        final TextActor ta = AddTextActor(vr[game.settings.kingAgreed.kingGameType][game.settings.language], posNine25.x, posNine25.y, 0.8f, null);
        // cycles between the two game types on each click
        ta.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.kingAgreed.kingGameType ++;
                if(game.settings.kingAgreed.kingGameType > 1)
                    game.settings.kingAgreed.kingGameType =  0;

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

    /**
     * Picker for Kozel: card count and 3 or 4 players. kozelCards is stored as 6, 7 or 8 while the
     * labels read 24, 28 and 32, four times the stored value.
     */
    void InitKozelVariant(cStartVariantListener startVariantListener){
        if(curVariantGroup != null){
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(startVariantListener);

        int multiplePos = game.settings.kozelAgreed.players;
        if(multiplePos == 3)
            multiplePos = 2;
        // A kozelCards other than 6 or 7 shows the marker on the 32 slot.
        AddToCurVariants(new String[]{"Карт", "Карт", "Cards"}[game.settings.language], new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language], new cVariantRound(game.settings.kozelAgreed.kozelCards == 6 ? posNine1 : game.settings.kozelAgreed.kozelCards == 7 ? posNine25 : posNine50, checkedRoundSizeBig), g1000RoundPositions[multiplePos]);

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

    /**
     * Picker for Terc: 501 or 1001 points on the gm1000 slots, and rounding yes/no on slots 2 and
     * 4 of g1000RoundPositions.
     */
    void InitTercVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 rSize2 = new Vector2(checkedRoundSizeBig);
        rSize2.x *= 1.5f;

        String[] ng = new String[]{"Очки","Очки","Points"};

        // Stored points below 501 are raised to 501 before the marker is placed, so a stored 0
        // opens with 501 chosen and that value goes back into settings.
        if (game.settings.tercAgreed.tercPoints < 501) game.settings.tercAgreed.tercPoints = 501;

        // Rounding on uses slot 2 and off uses slot 4. A new cVariantRound gives this marker the
        // big size instead of the small one stored with the slot.
        int idRoudind = game.settings.tercAgreed.tercRounding ? 2 : 4;
        // Points other than 1001 show the marker on the 501 slot.
        AddToCurVariants(ng[game.settings.language], (new String[]{"Округление","Округлення","Rounding"})[game.settings.language],
                new cVariantRound(game.settings.tercAgreed.tercPoints==1001?gm1000StartPos2:gm1000StartPos1,
                        checkedRoundSizeBig),
                new cVariantRound(g1000RoundPositions[idRoudind].pos, checkedRoundSizeBig));

        AddTextActor("501", gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercPoints = 501;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor("1001", gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercPoints = 1001;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        AddTextActor(yesStr[game.settings.language], g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercRounding = true;
                curVariantRoundTwo.setPosition(g1000RoundPositions[2].pos.x, g1000RoundPositions[2].pos.y, Align.center);
            }
        });
        AddTextActor(noStr[game.settings.language], g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, 0.9f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.tercAgreed.tercRounding = false;
                curVariantRoundTwo.setPosition(g1000RoundPositions[4].pos.x, g1000RoundPositions[4].pos.y, Align.center);
            }
        });

    }

    /**
     * Picker for Hrap: 4 or 5 cards on the gm1000 slots, and players 2 to 5 on unoRoundPositions.
     */
    void InitHrapVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 rSize2 = new Vector2(checkedRoundSizeBig);
        rSize2.x *= 1.5f;

        String[] ng = new String[]{"Карт","Карт","Cards"};
        // A hrapCards other than 4 shows the 5 slot; players must be 2 to 5 to index
        // unoRoundPositions.
        AddToCurVariants(ng[game.settings.language], new String[]{"Игроков","Гравцiв","Players"} [game.settings.language],
                new cVariantRound(game.settings.hrapAgreed.hrapCards==4?gm1000StartPos1:gm1000StartPos2,
                        checkedRoundSizeBig),
                unoRoundPositions[game.settings.hrapAgreed.players]);

        AddTextActor("4", gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.hrapAgreed.hrapCards = 4;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor("5", gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.hrapAgreed.hrapCards = 5;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        for (int i = 2; i < 6; i++) {
            final int n = i;
            AddTextActor(n+"", unoRoundPositions[n].pos.x, unoRoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.hrapAgreed.players = n;
                    curVariantRoundTwo.setPosition(unoRoundPositions[n].pos.x,
                            unoRoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Picker for 21: hidden game yes/no, and players 2 to 5 on unoRoundPositions.
     */
    void Init21Variant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 rSize2 = new Vector2(checkedRoundSizeBig);
        rSize2.x *= 1.5f;

        String[] ng = new String[]{"В темную","В темну","Hidden game"};
        // hiddenGame true puts the marker on the first slot; the yes and no labels come from the
        // yesStr and noStr fields.
        AddToCurVariants(ng[game.settings.language], (new String[]{"Игроков","Гравцiв","Players"})[game.settings.language],
                new cVariantRound(game.settings.g21Agreed.hiddenGame ?gm1000StartPos1:gm1000StartPos2,
                checkedRoundSizeBig), unoRoundPositions[game.settings.g21Agreed.players]);

        AddTextActor(yesStr[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g21Agreed.hiddenGame = true;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor(noStr[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.g21Agreed.hiddenGame = false;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        for (int i = 2; i < 6; i++) {
            final int n = i;
            AddTextActor(n+"", unoRoundPositions[n].pos.x, unoRoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.g21Agreed.players = n;
                    curVariantRoundTwo.setPosition(unoRoundPositions[n].pos.x,
                            unoRoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Picker for InitUnoVariant: short game yes/no, stored as a win target of 200 or 500 points,
     * and players 2 to 5.
     */
    void InitUnoVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 ns = new Vector2(checkedRoundSizeBig);
        ns.x *= 1.5f;

        String[] ng = new String[]{"Короткая игра","Коротка гра","Short game"};
        // Only exactly 200 counts as short; any other target shows the wide marker on the No slot.
        AddToCurVariants(ng[game.settings.language], (new String[]{"Игроков","Гравцiв","Players"})[game.settings.language],
                new cVariantRound(game.settings.unoAgreed.gameWinPoints==200?gm1000StartPos1:gm1000StartPos2,
                        game.settings.unoAgreed.gameWinPoints==200?checkedRoundSizeBig:ns), unoRoundPositions[game.settings.unoAgreed.players]);

        AddTextActor((new String[]{"Да","Так","Yes"})[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.unoAgreed.gameWinPoints = 200;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor((new String[]{"Нет","Нi","No"})[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.unoAgreed.gameWinPoints = 500;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        for (int i = 2; i < 6; i++) {
            final int n = i;
            AddTextActor(n+"", unoRoundPositions[n].pos.x, unoRoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.unoAgreed.players = n;
                    curVariantRoundTwo.setPosition(unoRoundPositions[n].pos.x,
                            unoRoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Picker for Odessa: short game yes/no, and players 2 to 4 on g1000RoundPositions.
     */
    void InitOdessaVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        Vector2 ns = new Vector2(checkedRoundSizeBig);
        ns.x *= 1.5f;

        String[] ng = new String[]{"Короткая игра","Коротка гра","Short game"};
        // The No marker is widened by half, chosen from the stored flag when the picker is built.
        AddToCurVariants(ng[game.settings.language], (new String[]{"Игроков","Гравцiв","Players"})[game.settings.language],
                new cVariantRound(game.settings.odessaAgreed.gameOdessaShort?gm1000StartPos1:gm1000StartPos2,
                        game.settings.odessaAgreed.gameOdessaShort?checkedRoundSizeBig:ns), g1000RoundPositions[game.settings.odessaAgreed.players]);

        AddTextActor((new String[]{"Да","Так","Yes"})[game.settings.language], gm1000StartPos1.x, gm1000StartPos1.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.odessaAgreed.gameOdessaShort = true;
                curVariantRoundOne.setPosition(gm1000StartPos1.x, gm1000StartPos1.y, Align.center);
            }
        });

        AddTextActor((new String[]{"Нет","Нi","No"})[game.settings.language], gm1000StartPos2.x, gm1000StartPos2.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.odessaAgreed.gameOdessaShort = false;
                curVariantRoundOne.setPosition(gm1000StartPos2.x, gm1000StartPos2.y, Align.center);
            }
        });

        for (int i = 2; i < 5; i++) {
            final int n = i;
            AddTextActor(n+"", g1000RoundPositions[n].pos.x, g1000RoundPositions[n].pos.y, 0.9f, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.odessaAgreed.players = n;
                    curVariantRoundTwo.setPosition(g1000RoundPositions[n].pos.x,
                            g1000RoundPositions[n].pos.y, Align.center);

                }
            });
        }

    }

    /**
     * Picker for RusPoker difficulty: easy writes pockerComplexity 1 and normal writes 0.
     */
    void InitRusPokerVariant(cStartVariantListener l) {
        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(l);

        String[] ng = new String[]{"Сложность","Складнiсть","Complexity"};

        // Any value above 0 shows the easy row, so a stored 2 opens as easy and is rewritten only
        // when a row is tapped.
        AddToCurVariants(ng[game.settings.language], null, new cVariantRound(
                game.settings.pockerComplexity>0?checkersRussianPos:checkersPoddavkiPos, new Vector2(listSize.x/1.5f, listSize.y/10f)), null);

        AddTextActor((new String[]{"просто","просто","easy"})[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.pockerComplexity = 1;
            }
        });

        AddTextActor((new String[]{"нормально","нормально","normal"})[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, 0.8f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.pockerComplexity = 0;
            }
        });

    }

    void InitSpiderVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** МАСТИ ********************
        AddToCurVariants(new String[]{"Масти", "Мастi", "Suits"}[game.settings.language], null,
                new cVariantRound((game.settings.spiderAgreed.spiderSuits == 1 ? checkersRussianPos : (game.settings.spiderAgreed.spiderSuits == 2 ? checkersPoddavkiPos : checkersUgolkiPos)), checkedRoundSizeSmall), null);

        // A spiderSuits value other than 1 or 2 places the marker on the 4 row. The labels use
        // scale 1, larger than the 0.8 used by most pickers.
        AddTextActor("1", checkersRussianPos.x, checkersRussianPos.y, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.spiderAgreed.spiderSuits = 1;
            }
        });
        AddTextActor("2", checkersPoddavkiPos.x, checkersPoddavkiPos.y, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.spiderAgreed.spiderSuits = 2;
            }
        });
        AddTextActor("4", checkersUgolkiPos.x, checkersUgolkiPos.y, 1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                game.settings.spiderAgreed.spiderSuits = 4;
            }
        });
    }

    /**
     * Options screen for the preferans game length (5, 10, 20 or 30), laid out on the four talvotix
     * slots.
     */
    void InitPreferanseVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** ПУЛЯ ********************

        float ss = 0.8f;

        // Values other than 5, 10 or 20 show the marker on the 30 row.
        AddToCurVariants(new String[]{"Пуля", "Пуля", "Bullet"}[game.settings.language], null,
                new cVariantRound((game.settings.preferanseAgreed.endGamePulka == 5 ? talvotixLongPos :
                                (game.settings.preferanseAgreed.endGamePulka == 10 ? talvotixShortPos :
                                        (game.settings.preferanseAgreed.endGamePulka == 20 ? talvotixGreekPos : talvotixWildPos))),
                        checkedRoundSizeSmall), null);

        AddTextActor("5", talvotixLongPos.x, talvotixLongPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixLongPos.x, talvotixLongPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 5;
            }
        });
        AddTextActor("10", talvotixShortPos.x, talvotixShortPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixShortPos.x, talvotixShortPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 10;
            }
        });
        AddTextActor("20", talvotixGreekPos.x, talvotixGreekPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixGreekPos.x, talvotixGreekPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 20;
            }
        });
        AddTextActor("30", talvotixWildPos.x, talvotixWildPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixWildPos.x, talvotixWildPos.y, Align.center);
                game.settings.preferanseAgreed.endGamePulka = 30;
            }
        });
    }

    /**
     * Options screen for the talvotix type. Slot order matches stored codes 0 to 3.
     */
    void InitTalvotixVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** ТИП ********************

        float ss = 0.8f;

        // Codes outside 0 to 2 show the marker on the Wild row; the marker uses the wide
        // checkersRoundSize.
        AddToCurVariants(new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound((game.settings.talvotixAgreed.talvotixType == 0 ? talvotixLongPos :
                                (game.settings.talvotixAgreed.talvotixType == 1 ? talvotixShortPos :
                                        (game.settings.talvotixAgreed.talvotixType == 2 ? talvotixGreekPos : talvotixWildPos))),
                        checkersRoundSize), null);

        AddTextActor("" + new String[]{"Длинные", "Длиннi", "Long"}[game.settings.language], talvotixLongPos.x, talvotixLongPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixLongPos.x, talvotixLongPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 0;
            }
        });
        AddTextActor("" + new String[]{"Короткие", "Короткi", "Short"}[game.settings.language], talvotixShortPos.x, talvotixShortPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixShortPos.x, talvotixShortPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 1;
            }
        });
        AddTextActor("" + new String[]{"Греческие", "Грецькі", "Greek"}[game.settings.language], talvotixGreekPos.x, talvotixGreekPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixGreekPos.x, talvotixGreekPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 2;
            }
        });
        AddTextActor("" + new String[]{"Бешеные", "Скажені", "Wild"}[game.settings.language], talvotixWildPos.x, talvotixWildPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(talvotixWildPos.x, talvotixWildPos.y, Align.center);
                game.settings.talvotixAgreed.talvotixType = 3;
            }
        });
    }

    /**
     * Picker for checkers type: codes 0, 1 and 2 on the three generic rows, labels at scale 1.
     */
    void InitCheckersVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** ТИП ИГРЫ ********************

        float ss = 1.0f;

        // Any stored type other than 0 or 1 shows the marker on the third row.
        AddToCurVariants(new String[]{"Тип игры", "Тип гри", "Game type"}[game.settings.language], null,
                new cVariantRound((game.settings.checkersAgreed.checkersType == 0 ? checkersRussianPos :
                                (game.settings.checkersAgreed.checkersType == 1 ? checkersPoddavkiPos :
                                        checkersUgolkiPos)),
                        checkersRoundSize), null);

        AddTextActor("" + new String[]{"Русские", "Росiйськi", "Russian"}[game.settings.language], checkersRussianPos.x, checkersRussianPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                game.settings.checkersAgreed.checkersType = 0;
            }
        });
        AddTextActor("" + new String[]{"Поддавки", "Пiддавки", "Give away"}[game.settings.language], checkersPoddavkiPos.x, checkersPoddavkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.checkersAgreed.checkersType = 1;
            }
        });
        AddTextActor("" + new String[]{"Уголки", "Куточки", "Angles"}[game.settings.language], checkersUgolkiPos.x, checkersUgolkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                game.settings.checkersAgreed.checkersType = 2;
            }
        });
    }

    /**
     * Picker for the Dots field size, on the three generic rows.
     */
    void InitDotsVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        //**************** РАЗМЕР ********************

        float ss = 1.0f;

        // The marker is placed from dotsSizeX alone, so any X other than 15 or 25 shows the third
        // row.
        AddToCurVariants(new String[]{"Размер", "Розмір", "Size"}[game.settings.language], null,
                new cVariantRound((game.settings.dotsAgreed.dotsSizeX == 15 ? checkersRussianPos :
                                (game.settings.dotsAgreed.dotsSizeX == 25 ? checkersPoddavkiPos :
                                        checkersUgolkiPos)),
                        checkersRoundSize), null);

        AddTextActor("15x15", checkersRussianPos.x, checkersRussianPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersRussianPos.x, checkersRussianPos.y, Align.center);
                // Both dimensions get the same value, keeping the field square.
                game.settings.dotsAgreed.dotsSizeX = 15;
                game.settings.dotsAgreed.dotsSizeY = 15;
            }
        });
        AddTextActor("25x25", checkersPoddavkiPos.x, checkersPoddavkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersPoddavkiPos.x, checkersPoddavkiPos.y, Align.center);
                game.settings.dotsAgreed.dotsSizeX = 25;
                game.settings.dotsAgreed.dotsSizeY = 25;
            }
        });
        AddTextActor("35\u044535", checkersUgolkiPos.x, checkersUgolkiPos.y, ss, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                curVariantRoundOne.setPosition(checkersUgolkiPos.x, checkersUgolkiPos.y, Align.center);
                game.settings.dotsAgreed.dotsSizeX = 35;
                game.settings.dotsAgreed.dotsSizeY = 35;
            }
        });
    }

    /**
     * Picker for Domino: 100, 200 or 300 points on the Deberc point slots, and players 2 to 4 or
     * 2x2, stored as 5.
     */
    void InitDominoVariant(cStartVariantListener listener) {

        if (curVariantGroup != null) {
            curVariantGroup.remove();
            curVariantGroup.clear();
        }

        LoadBaseVariant(listener);

        float s1 = 0.8f;

        //**************** ОЧКИ ********************

        AddToCurVariants("" + new String[]{"Очки", "Очки", "Points"}[game.settings.language], (new String[]{"Игроков", "Гравцiв", "Players"}[game.settings.language]),
                new cVariantRound((game.settings.dominoAgreed.dominoPoints == 100 ? posDeberc301 :
                                (game.settings.dominoAgreed.dominoPoints == 200 ? posDeberc501 :
                                        posDeberc1001)),
                        checkedRoundSizeBig),
                debercRoundPositions[game.settings.dominoAgreed.players]);

        // Points other than 100 or 200 show the marker on the 300 slot; each point button writes
        // only on a change.
        AddTextActor("100", posDeberc301.x, posDeberc301.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints != 100) {
                    game.settings.dominoAgreed.dominoPoints = 100;
                    curVariantRoundOne.setPosition(posDeberc301.x, posDeberc301.y, Align.center);
                }
            }
        });
        AddTextActor("200", posDeberc501.x, posDeberc501.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints != 200) {
                    game.settings.dominoAgreed.dominoPoints = 200;
                    curVariantRoundOne.setPosition(posDeberc501.x, posDeberc501.y, Align.center);
                }
            }
        });
        AddTextActor("300", posDeberc1001.x, posDeberc1001.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.settings.dominoAgreed.dominoPoints != 300) {
                    game.settings.dominoAgreed.dominoPoints = 300;
                    curVariantRoundOne.setPosition(posDeberc1001.x, posDeberc1001.y, Align.center);
                }
            }
        });

        float s2 = 0.9f;

        // Counts 2 to 4 write their own number; the 2x2 button below writes 5.
        for (int i = 2; i < 5; i++) {
            final int players = i;
            AddTextActor("" + i, debercRoundPositions[i].pos.x, debercRoundPositions[i].pos.y, s2, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    game.settings.dominoAgreed.players = players;
                    curVariantRoundTwo.setPosition(debercRoundPositions[players].pos.x, debercRoundPositions[players].pos.y, Align.center);
                }
            });
        }
        AddTextActor("2x2", debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, s1, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.settings.dominoAgreed.players = 5;
                curVariantRoundTwo.setPosition(debercRoundPositions[5].pos.x, debercRoundPositions[5].pos.y, Align.center);
            }
        });
    }

    /**
     * Forwards the end of a drag to the open agreed; nothing happens while no list is open.
     */
    void OnDragUp() {
        if (currendAgreedGameCode >= 0) agreed[currendAgreedGameCode].OnDragUp();
    }

    /**
     * Returns true when an open rule list took the drag, so the caller knows whether to handle it
     * itself.
     */
    boolean OnDrag(float velocity) {
        if (currendAgreedGameCode >= 0) {
            agreed[currendAgreedGameCode].OnDrag(velocity);
            return true;
        } else return false;
    }

    /**
     * Like OnDrag: returns whether an open list took the click, and lets CheckClickAgreed decide
     * whether the list stays open.
     */
    boolean CheckClick(Vector2 pos) {
        if (currendAgreedGameCode >= 0) {
            CheckClickAgreed(pos);
            return true;
        } else return false;
    }

    /**
     * Forwards drawing only once initOK is set and a list is open.
     */
    public void Render(float delta) {
        if (!initOK) return;
        if (currendAgreedGameCode >= 0) agreed[currendAgreedGameCode].Render(delta);
    }

    /**
     * The edit argument only decides whether the bottom banner is shown; whether lines are
     * editable comes from agreed being null, in InitAgreeds. Without a layer, the group goes to
     * game.stage only after InitAgreeds has built it.
     */
    public void SetCurrentAgreed(BaseAgreed agreed, int variantGameCode, boolean edit) {
        if (edit)
            game.ShowBannerBottom();
        initOK = false;
        currentAgreed = agreed;
        currendAgreedGameCode = variantGameCode;
        InitAgreeds();
        if (_layer == null) {
            game.stage.addActor(agreedGroup);
            agreedGroup.toFront();
        }
    }

    /**
     * Shorthand that always shows the banner.
     */
    public void SetCurrentAgreed(BaseAgreed agreed, int variantGameCode) {
        SetCurrentAgreed(agreed, variantGameCode, true);
    }

    /**
     * A list counts as active while it shows a given agreed, or while an own-rules list is open
     * for editing.
     */
    boolean IsActiveAgreed() {
        return ((currentAgreed != null) || (currendAgreedGameCode >= 0 && currentAgreedEdit));
    }

    /**
     * Clears the open list's state without touching actors. prevAgreedGameCode is kept, so
     * reopening the same game in the same mode reuses the built lines.
     */
    void ResetCurrentAgreed() {
        currentAgreed = null;
        currendAgreedGameCode = -1;
        currentAgreedEdit = false;
    }

    /**
     * When the open agreed reports the click as not taken, the list is treated as closed: own
     * edited rules may be saved, then the state is cleared so OnDrag and CheckClick stop
     * forwarding. It is called only while currendAgreedGameCode is 0 or more.
     */
    void CheckClickAgreed(Vector2 location) {
        if (!agreed[currendAgreedGameCode].OnClick(location)) {
            // A null currentAgreed means the player edited game.settings; with a given agreed, or
            // in an internet or online game, nothing is saved.
            if (currentAgreed == null && !game.settings.internetGame && !game.OnlineGame())
                game.settings.save();
            currentAgreed = null;
            currendAgreedGameCode = -1;
            // getClass() is compared exactly, so a subclass of cGamesCheckScreen does not bring
            // the banner back.
            if ((game.getScreen() != null) && (game.getScreen().getClass() == cGamesCheckScreen.class))
                game.ShowBannerBottom();
        }
    }

    /**
     * Builds the 101 rule lines. Several settings store numbers instead of flags, and the yes and
     * no labels show a value; each line compares the setting with one fixed number to decide its
     * starting side.
     */
    void InitAgreeds101() {
        String[] yesStr = {"Да", "Да", "Yes"};
        String[] noStr = {"Нет", "Немае", "No"};
        String[] aceStr = {"Т", "Т", "A"};
        String[] jackStr = {"В", "В", "J"};
        String[] queenStr = {"Д", "Д", "Q"};
        String[] take_a_cardStr = {"Брать одну карту", "Брати одну карту", "Take one card"};
        String[] klf6fnfStr = {"6 на 6 с прибавлением взяток", "6 на 6 з додатком хабарів", "6 by 6 with the addition of tricks"};
        String[] takeTwoCardsStr = {"Брать две карты", "Брати дві карти", "Take two cards"};
        String[] klf7fnfStr = {"7 на 7 с прибавлением взяток", "7 на 7 з додатком хабарів", "7 by 7 with the addition of tricks"};
        String[] klPik6n7Str = {"6 и 7 пик - удваивается", "6 і 7 пік - подвоюeться", "6 and 7 spade - doubles"};
        String[] mustWinThySelfStr = {"Обязательно бить свою карту", "Обов'язково бити свою карту", "Be sure to beat your card"};
        String[] KlPik = {"Король пик штрафуется", "Король пік штрафується", "King of spades fined"};
        String[] KlPikFiveStr = {"Король пик - взяток", "Король пік - хабарів", "King of spades - tricks"};
        String[] skipTurnStr = {"Пропуск хода", "Пропуск ходу", "Skipping stroke"};
        String[] getPointsForNineStr = {"Очки за девятку", "Очки за дев'ятку", "Points for a nine"};
        String[] chooseSuitStr = {"Выбор масти", "Вибір масті", "Choosing a suit"};
        String[] suitOnSuitStr = {"Запрет заказ масти подряд", "Заборона замовлення масті підряд", "Prohibit order of suits in row"};
        String[] progressOneOnOneStr = {"1x1 закончить со взяткой", "1 на 1 закінчити з хабарем", "1 on 1 finish with a trick"};
        String[] losersThrowStr = {"2х2 до первого сброса карт", "2х2 до першого скидання карт", "2x2 round over first pl"};
        String[] bust_101Str = {"Сброс на ноль при 101", "Скидання на нуль при 101", "Reset to zero at 1011"};
        String[] suitPenaltyStr = {"Штраф за каждую карту заказа масти", "Штраф за кожну карту замовлення масті", "Penalty for each suit order card"};
        int lang = game.settings.language;

        if (currentAgreedEdit) {
            // Checked stores 8 and unchecked -1; only exactly 8 opens checked. This line is parent
            // of the next one, so the 6-by-6 line can change only while this one is checked.
            agreedRound n101Round = AddAgreedLine(take_a_cardStr[lang],
                    "6",
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101MustTakeOne = 8;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101MustTakeOne = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101MustTakeOne == 8));

            AddAgreedLine(klf6fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101SixMultiply = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101SixMultiply = false;
                        }
                    },
                    game.settings.g101Agreed.g101SixMultiply,
                    n101Round);

            // n101Round is reused: from here it is the parent of the 7-by-7 line. Checked stores 7
            // and unchecked -1.
            n101Round = AddAgreedLine(takeTwoCardsStr[lang],
                    "7",
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101MustTakeTwo = 7;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101MustTakeTwo = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101MustTakeTwo == 7));

            AddAgreedLine(klf7fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101SevenMultiply = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101SevenMultiply = false;
                        }
                    },
                    game.settings.g101Agreed.g101SevenMultiply,
                    n101Round);

            AddAgreedLine(klPik6n7Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101PikMultiply = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101PikMultiply = false;
                        }
                    },
                    game.settings.g101Agreed.g101PikMultiply);

            // Checked stores 6 while the yes label reads 8; the line opens checked only on 6.
            AddAgreedLine(mustWinThySelfStr[lang],
                    "8",
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101MustKillSelf = 6;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101MustKillSelf = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101MustKillSelf == 6));

            // This setting keeps its card count in the magnitude and on/off in the sign. check()
            // and uncheck() only flip the sign, so a stored -5 checked becomes 5, and 4 unchecked
            // becomes -4.
            n101Round = AddAgreedLine(KlPik[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            if (game.settings.g101Agreed.g101KingPikCards < 0)
                                game.settings.g101Agreed.g101KingPikCards *= -1;
                        }

                        @Override
                        public void uncheck() {
                            if (game.settings.g101Agreed.g101KingPikCards > 0)
                                game.settings.g101Agreed.g101KingPikCards *= -1;
                        }
                    },
                    (game.settings.g101Agreed.g101KingPikCards > 0));

            // The child writes a positive 5 or 4. Its gate lets it run only while the parent is
            // checked, that is while the value is already positive, so the sign stays right.
            // Math.abs lets it show the remembered count even while the parent is off.
            AddAgreedLine(KlPikFiveStr[lang],
                    "5",
                    "4",
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101KingPikCards = 5;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101KingPikCards = 4;
                        }
                    },
                    (Math.abs(game.settings.g101Agreed.g101KingPikCards) == 5),
                    n101Round);

            // Checked stores 0 and unchecked -1, so only exactly 0 opens checked.
            AddAgreedLine(skipTurnStr[lang],
                    aceStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101SkipMove = 0;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101SkipMove = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101SkipMove == 0));

            AddAgreedLine(getPointsForNineStr[lang],
                    "9",
                    "0",
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101NinePoints = 9;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101NinePoints = 0;
                        }
                    },
                    (game.settings.g101Agreed.g101NinePoints == 9));

            // Both sides are values: checked stores 2 and unchecked 3, shown with the two card
            // letters.
            AddAgreedLine(chooseSuitStr[lang],
                    queenStr[lang],
                    jackStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101TrumpCard = 2;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101TrumpCard = 3;
                        }
                    },
                    (game.settings.g101Agreed.g101TrumpCard == 2));

            AddAgreedLine(suitOnSuitStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101CantqueenOnqueen = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101CantqueenOnqueen = false;
                        }
                    },
                    game.settings.g101Agreed.g101CantqueenOnqueen);

            AddAgreedLine(progressOneOnOneStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101EndTakeCards = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101EndTakeCards = false;
                        }
                    },
                    game.settings.g101Agreed.g101EndTakeCards);

            // Inverted: checking stores g1012x2TeamEnd = false, and the starting side is the
            // negation of the stored flag.
            AddAgreedLine(losersThrowStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g1012x2TeamEnd = false;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g1012x2TeamEnd = true;
                        }
                    },
                    !game.settings.g101Agreed.g1012x2TeamEnd);

            AddAgreedLine(bust_101Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101Reset101 = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101Reset101 = false;
                        }
                    },
                    game.settings.g101Agreed.g101Reset101);

            AddAgreedLine(suitPenaltyStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101AllQueensPenalty = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101AllQueensPenalty = false;
                        }
                    },
                    game.settings.g101Agreed.g101AllQueensPenalty);
        } else {
            // Read-only copy of the lines above, with null checkers, so no listeners are attached.
            // The same parent links are repeated, so markers are dimmed the same way as in edit
            // mode.
            Game101Agreed agreed = ((Game101Agreed)currentAgreed);
            agreedRound n101Round = AddAgreedLine(take_a_cardStr[lang],
                    "6",
                    noStr[lang],
                    null,
                    (agreed.g101MustTakeOne == 8));
            AddAgreedLine(klf6fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101SixMultiply,
                    n101Round);
            n101Round = AddAgreedLine(takeTwoCardsStr[lang],
                    "7",
                    noStr[lang],
                    null,
                    (agreed.g101MustTakeTwo == 7));
            AddAgreedLine(klf7fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101SevenMultiply,
                    n101Round);
            AddAgreedLine(klPik6n7Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101PikMultiply);
            AddAgreedLine(mustWinThySelfStr[lang],
                    "8",
                    noStr[lang],
                    null,
                    (agreed.g101MustKillSelf == 6));
            n101Round = AddAgreedLine(KlPik[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    (agreed.g101KingPikCards > 0));
            AddAgreedLine(KlPikFiveStr[lang],
                    "5",
                    "4",
                    null,
                    (Math.abs(agreed.g101KingPikCards) == 5),
                    n101Round);
            AddAgreedLine(skipTurnStr[lang],
                    aceStr[lang],
                    noStr[lang],
                    null,
                    (agreed.g101SkipMove == 0));
            AddAgreedLine(getPointsForNineStr[lang],
                    "9",
                    "0",
                    null,
                    (agreed.g101NinePoints == 9));
            AddAgreedLine(chooseSuitStr[lang],
                    queenStr[lang],
                    jackStr[lang],
                    null,
                    (agreed.g101TrumpCard == 2));
            AddAgreedLine(suitOnSuitStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101CantqueenOnqueen);
            AddAgreedLine(progressOneOnOneStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101EndTakeCards);
            AddAgreedLine(losersThrowStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    !agreed.g1012x2TeamEnd);
            AddAgreedLine(bust_101Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101Reset101);
            AddAgreedLine(suitPenaltyStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101AllQueensPenalty);
        }
    }

    /**
     * Callbacks for a rule line's two buttons; the base methods do nothing. Passing null instead
     * to AddAgreedLine attaches no listeners at all.
     */
    public static class cAgreedChecker {
        public void check() {
        }

        public void uncheck() {
        }
    }

    /**
     * Adds the Minelor rule lines in screen order. The line order and which round each child
     * names must match in both branches.
     */
    void InitAgreedsMinelor() {
        String yes[] = {"Да", "Да", "Yes"};
        String no[] = {"Нет", "Немае", "No"};
        String big[] = {"Крупный", "Великий", "Big"};
        String all[] = {"Все", "Усе", "All"};
        String hideTrump[] = {"Прятать козырь", "Ховати козир", "Hide trump"};
        String hideHighTrump[] = {"    Только крупный", "     Тільки великий", "    Big only"};
        String combinations[] = {"Играть с комбинациями", "Грати з комбінаціями", "Play with combinations"};
        String restartMode[] = {"Пересдача", "Перездача", "Redeal"};
        String buraWin[] = {"Бура = победа в раунде", "Бура = перемога в раунді", "Bura = win round"};
        String combGoldMoscow[] = {"Комбинация Золотая Москва", "Комбінація Золота Москва", "Combination Gold Moscow"};
        String combMoscow[] = {"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        String comb4ends[] = {"Комбинация 4 конца", "Комбінація 4 кінця", "Combination 4 ends"};
        String combMolodka[] = {"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};

        int language = game.settings.language;

        // Edit mode binds each line to a checker that writes straight into
        // game.settings.minelorAgreed. The other branch only shows currentAgreed, passing a null
        // checker.
        if (currentAgreedEdit) {
            // Parent of the next line only: the big-trump line can change only while this one is
            // checked.
            agreedRound hideTrumpImage = AddAgreedLine(hideTrump[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorHideTrump = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorHideTrump = false; }
                    }, game.settings.minelorAgreed.minelorHideTrump);
            AddAgreedLine(hideHighTrump[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorHideHighTrump = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorHideHighTrump = false; }
                    }, game.settings.minelorAgreed.minelorHideHighTrump, hideTrumpImage);

            // Parent of the five lines after it, so turning combinations off dims and locks all
            // five at once; their stored values stay as they were.
            agreedRound combinationsImage = AddAgreedLine(combinations[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombinations = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombinations = false; }
                    }, game.settings.minelorAgreed.minelorCombinations);
            AddAgreedLine(restartMode[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorRestartMode = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorRestartMode = false; }
                    }, game.settings.minelorAgreed.minelorRestartMode, combinationsImage);
            AddAgreedLine(buraWin[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorBuraWin = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorBuraWin = false; }
                    }, game.settings.minelorAgreed.minelorBuraWin, combinationsImage);
            AddAgreedLine(combGoldMoscow[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombGoldMoscow = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombGoldMoscow = false; }
                    }, game.settings.minelorAgreed.minelorCombGoldMoscow, combinationsImage);
            AddAgreedLine(combMoscow[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombMoscow = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombMoscow = false; }
                    }, game.settings.minelorAgreed.minelorCombMoscow, combinationsImage);
            AddAgreedLine(comb4ends[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorComb4ends = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorComb4ends = false; }
                    }, game.settings.minelorAgreed.minelorComb4ends, combinationsImage);
            AddAgreedLine(combMolodka[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombMolodka = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombMolodka = false; }
                    }, game.settings.minelorAgreed.minelorCombMolodka, combinationsImage);
        } else {
            // The cast assumes currentAgreed holds Minelor rules; any other BaseAgreed throws
            // ClassCastException here.
            MinelorAgreed agreed = (MinelorAgreed)currentAgreed;
            agreedRound hideTrumpImage = AddAgreedLine(hideTrump[language], yes[language], no[language], null, agreed.minelorHideTrump);
            AddAgreedLine(hideHighTrump[language], yes[language], no[language], null, agreed.minelorHideHighTrump, hideTrumpImage);
            agreedRound combinationsImage = AddAgreedLine(combinations[language], yes[language], no[language], null, agreed.minelorCombinations);
            AddAgreedLine(restartMode[language], yes[language], no[language], null, agreed.minelorRestartMode, combinationsImage);
            AddAgreedLine(buraWin[language], yes[language], no[language], null, agreed.minelorBuraWin, combinationsImage);
            AddAgreedLine(combGoldMoscow[language], yes[language], no[language], null, agreed.minelorCombGoldMoscow, combinationsImage);
            AddAgreedLine(combMoscow[language], yes[language], no[language], null, agreed.minelorCombMoscow, combinationsImage);
            AddAgreedLine(comb4ends[language], yes[language], no[language], null, agreed.minelorComb4ends, combinationsImage);
            AddAgreedLine(combMolodka[language], yes[language], no[language], null, agreed.minelorCombMolodka, combinationsImage);
        }
    }

    /**
     * Builds the Bura rule lines, with two parent-child pairs: Moscow with its trump-ace variant,
     * and opening before adding with the penalty line.
     */
    void InitAgreedsBura() {
        String yes[] = {"Да", "Да", "Yes"};
        String no[] = {"Нет", "Немае", "No"};
        String combMoscow[] = {"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        String moscowWithTrump[] = {"    с козырным тузом", "    з козирним тузом", "    with a trump ace"};
        String combMolodka[] = {"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};
        String openBeforeAdd[] = {"Вскрывать до добора", "Розкривати до добору", "Open until you get cards"};
        String addPenalty[] = {"Штраф за чужой добор", "Штраф за чужий добір", "Penalty for opponent addition"};

        int language = game.settings.language;

        if (currentAgreedEdit) {
            // Parent of the trump-ace line, which can change only while this one is checked.
            agreedRound combMoscowImage = AddAgreedLine(combMoscow[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraCombMoscow = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraCombMoscow = false; }
                    }, game.settings.buraAgreed.buraCombMoscow);
            AddAgreedLine(moscowWithTrump[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraMoscowWithTrump = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraMoscowWithTrump = false; }
                    }, game.settings.buraAgreed.buraMoscowWithTrump, combMoscowImage);
            AddAgreedLine(combMolodka[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraCombMolodka = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraCombMolodka = false; }
                    }, game.settings.buraAgreed.buraCombMolodka);

            // Parent of the penalty line, which can change only while this one is checked.
            agreedRound openBeforeAddImage = AddAgreedLine(openBeforeAdd[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraOpenBeforeAdd = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraOpenBeforeAdd = false; }
                    }, game.settings.buraAgreed.buraOpenBeforeAdd);
            AddAgreedLine(addPenalty[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraAddPenalty = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraAddPenalty = false; }
                    }, game.settings.buraAgreed.buraAddPenalty, openBeforeAddImage);
        } else {
            // Read-only branch with the same two links; the cast needs a BuraAgreed.
            BuraAgreed agreed = (BuraAgreed)currentAgreed;
            agreedRound combMoscowImage = AddAgreedLine(combMoscow[language], yes[language], no[language],
                    null, agreed.buraCombMoscow);
            AddAgreedLine(moscowWithTrump[language], yes[language], no[language],
                    null, agreed.buraMoscowWithTrump, combMoscowImage);
            AddAgreedLine(combMolodka[language], yes[language], no[language],
                    null, agreed.buraCombMolodka);
            agreedRound openBeforeAddImage = AddAgreedLine(openBeforeAdd[language], yes[language], no[language],
                    null, agreed.buraOpenBeforeAdd);
            AddAgreedLine(addPenalty[language], yes[language], no[language],
                    null, agreed.buraAddPenalty, openBeforeAddImage);
        }
    }

    // Option rows for the 21 variant: editable lines wired to the settings,
    // or read-only lines taken from the current agreed.
    void InitAgreeds21(){
        // строки:
        String [] yea = {"Да", "Да", "Yes"};
        String [] nnn = {"Нет", "Немае", "No"};

        String [] goldWin = {"Два Туза - 21", "Два Туза - 21", "Two Aces - 21"};
        String [] pictr5 = {"Пять картинок - 21", "П'ять картинок - 21", "Five faces - 21"};
        String [] Ace1p = {"Туз при переборе", "Туз при переборі", "Ace on bust"};
        String [] win1p = {"Горячий банк", "Горячий банк", "Hot bank"};
        String [] stand17 = {"Стоп банкира только от 17", "Стоп банкіра тільки от 17", "Banker stop after 17 only"};
        String [] fstand17 = {"Банкир: 15 и 17 обяз", "Банкір: 15 і 17 зобов", "Banker: 15 and 17 required"};
        String [] max5 = {"Максимум 5 карт в руки", "Максимум 5 карт в руки", "Maximum 5 cards per hand"};
        String [] first21 = {"Постоянная карта банкира на круге", "Постійна карта банкіра на колі", "Banker's standing card on a circle"};
        String [] hardG = {"Строгий режим", "Суворий режим", "Hard game"};
        // GET language from settings
        int lang = game.settings.language;

        if (currentAgreedEdit){

            AddAgreedLine(goldWin[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.goldWin = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.goldWin = false;
                }
            }, game.settings.g21Agreed.goldWin);

            AddAgreedLine(pictr5[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.win5Faces = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.win5Faces = false;
                }
            }, game.settings.g21Agreed.win5Faces);

            // The yes label reads 1 and the no label 11, while the setting is the flag
            // canAce1point.
            AddAgreedLine(Ace1p[lang], "1", "11", new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.canAce1point = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.canAce1point = false;
                }
            }, game.settings.g21Agreed.canAce1point);

            AddAgreedLine(win1p[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.hotBet = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.hotBet = false;
                }
            }, game.settings.g21Agreed.hotBet);

            // This line and the next form a pair that the edit view keeps from both being off:
            // unchecking this one presses Yes on take15stay17 through ClickYes. It is registered
            // as stayAfter17 so the other line can press it back.
            agreedRound stand17A = AddAgreedLine(stand17[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.stayAfter17 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.stayAfter17 = false;
                    // By now this line's checked flag is already false, so the other line's
                    // anti-parent gate lets the press through. The press still passes that line's
                    // visibility check, so it is ignored while the line is scrolled outside the
                    // visible rows.
                    ClickYes("take15stay17");
                }
            }, game.settings.g21Agreed.stayAfter17, null, null, "stayAfter17");

            // stand17A is this line's anti-parent, so it is editable only while the stop-at-17
            // line is off.
            AddAgreedLine(fstand17[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.take15stay17 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.take15stay17 = false;
                    // Unchecking presses Yes on stayAfter17, whose child loop then dims this line
                    // again. Example: stop-at-17 on, this line off and locked; tap No on
                    // stop-at-17 and this line turns on; tap No here and stop-at-17 turns back on.
                    ClickYes("stayAfter17");
                }
            }, game.settings.g21Agreed.take15stay17, null, stand17A, "take15stay17");

            AddAgreedLine(max5[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.max5cards = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.max5cards = false;
                }
            }, game.settings.g21Agreed.max5cards);

            AddAgreedLine(first21[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.oneCardsBanker = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.oneCardsBanker = false;
                }
            }, game.settings.g21Agreed.oneCardsBanker);

            AddAgreedLine(hardG[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.hardGame = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.hardGame = false;
                }
            }, game.settings.g21Agreed.hardGame);
        }
        else { // вывод текущего агрида
            // Read-only copy; the anti-parent link is kept, but no names are registered, so no
            // line presses another.
            G21Agreed agreed = (G21Agreed)currentAgreed;

            AddAgreedLine(goldWin[lang], yea[lang], nnn[lang], null, agreed.goldWin);
            AddAgreedLine(pictr5[lang], yea[lang], nnn[lang], null, agreed.win5Faces);
            AddAgreedLine(Ace1p[lang], "1", "11", null, agreed.canAce1point);
            AddAgreedLine(win1p[lang], yea[lang], nnn[lang], null, agreed.hotBet);
            agreedRound stand17A = AddAgreedLine(stand17[lang], yea[lang], nnn[lang], null, agreed.stayAfter17);
            AddAgreedLine(fstand17[lang], yea[lang], nnn[lang], null, agreed.take15stay17, null, stand17A);
            AddAgreedLine(max5[lang], yea[lang], nnn[lang], null, agreed.max5cards);
            AddAgreedLine(first21[lang], yea[lang], nnn[lang], null, agreed.oneCardsBanker);
            AddAgreedLine(hardG[lang], yea[lang], nnn[lang], null, agreed.hardGame);
        }
    }

	/**
	 * Builds the Odessa rule lines. Several lines store a number pair, 20 or 10, 50 or 0, 2 or 0,
	 * and open checked only on the exact larger value. The alternative-scoring and special-games
	 * lines act as parents and anti-parents of later lines.
	 */
	void InitAgreedsOdessa() {
		cGameAgreed number=agreed[7];
		String dataElaY[]= {
				"Да",
				"Да",
				"Yes"
		};
		String dataElaN[]= {
				"Нет",
				"Немае",
				"No"
		};
		String dataElaJack[]= {
				"Джокер вместо козыря",
				"Джокер замість козиря",
				"Joker instead of a trump card"
		};
		String dataElaHidden[]= {
				"Темная, стоимость взятки",
				"Темна, вартість взятки",
				"Hidden, price of takes"
		};
		String dataElaUntram[]= {
				"Бескозырка, стоимость взятки",
				"Бескозирка, вартість взятки",
				"Untrump, price of takes"
		};
		String dataElaMizer[]= {
				"Мизер, стоимость взятки",
				"Мизер, вартість взятки",
				"Mizer, price of takes"
		};
		String dataElaGold[]= {
				"Золотая, стоимость взятки",
				"Золотая, вартість взятки",
				"Golden, price of takes"
		};
		String dataElaBonusMizer[]= {
				"Бонус за мизер",
				"Бонус за мизер",
				"Mizer bonus"
		};
		String dataElaAllStraf[]= {
				"Штраф за весь заказ",
				"Штраф за все замовлення",
				"Penalty for the whole order"
		};
		String dataElaMinHidden[]= {
				"Темная, минимальный заказ",
				"Темна, мінімальне замовлення",
				"Hidden, minimum bet"
		};
		String dataEla3Pass[]= {
				"Более 2 пасов подряд",
				"Більше 2 пасів поспіль",
				"More than 2 passes in a row"
		};
		String dataElaTwoJ[]= {
				"Два джокера 6 пик и 6 треф",
				"Два джокера 6 пік і 6 треф",
				"Two Jokers 6 spades and 6 clubs"
		};
		String dataElaSdachaTrum[]= {
				"Выбор козыря при полной сдаче",
				"Выбор козыря при полной сдаче",
				"Choice of a trump at full use"
		};
		String dataElaSpecGames[]= {
				"Специальные игры",
				"Спеціальні ігри",
				"Special games"
		};
		String dataElaAlternative[]= {
				"Альтернативный подсчет очков",
				"Альтернативний підрахунок очок",
				"Alternative counting points"
		};
		String dataElaShtanga3[]= {
				"Штраф за три штанги",
				"Штраф за три штанги",
				"Penalty for three bars"
		};
		String dataElaGoldShtraf[]= {
				"Штраф за \"золотой\" без взяток",
				"Штраф за \"золотий\" без взяток",
				"Penalty for \"gold\" not takes"
		};
		String dataElaFullGameBonus[]= {
				"Бонус за заказ в \"полных\"",
				"Бонус за заказ в \"повних\"",
				"Bonus for order in \"full\" game"
		};
		String dataElaDarkGameBonus[]= {
				"Бонус за заказ в \"темных\"",
				"Бонус за заказ в \"темних\"",
				"Bonus for order in \"dark\" game"
		};
		String dataElaUntrumpGameBonus[]= {
				"Бонус за заказ в \"бескозырках\"",
				"Бонус за заказ в \"бескозырках\"",
				"Bonus for order in \"untrump\" game"
		};
		String dataElaJackNotKill[]= {
				"Джокер \"по старшим\" не бьется",
				"Джокер \"по старшим\" не б'ється",
				"Joker \"hight suit\" cant kill"
		};
		String dataElaGoldFinalRound[]= {
				"\"Золотой раунд\" последний",
				"\"Золотий раунд\" останній",
				"\"Golden Round\" last"
		};
		int languade=game.settings.language;
		// your own bid
		if (currentAgreedEdit) {
			AddAgreedLine(dataElaJack[languade],dataElaY[languade], dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaJokerTrump = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaJokerTrump = false;
				}
			}, game.settings.odessaAgreed.gameOdessaJokerTrump);
			// The yes and no labels are the stored values; any value other than 20 opens on the 10
			// side.
			AddAgreedLine(dataElaHidden[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecHidden = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecHidden = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecHidden==20);
			AddAgreedLine(dataElaUntram[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecUntramp = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecUntramp = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecUntramp==20);
			AddAgreedLine(dataElaMizer[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecMizer = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecMizer = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecMizer==20);
			AddAgreedLine(dataElaGold[languade],"20","10",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecGold = 20;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecGold = 10;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecGold==20);
			// Mizer bonus stores 50 or 0, and the hidden-minimum line below stores 2 or 0.
			AddAgreedLine(dataElaBonusMizer[languade],"50","0",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaMizerBonus = 50;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaMizerBonus = 0;
				}
			}, game.settings.odessaAgreed.gameOdessaMizerBonus==50);
			AddAgreedLine(dataElaAllStraf[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaShtrafAll = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaShtrafAll = false;
				}
			}, game.settings.odessaAgreed.gameOdessaShtrafAll);
			AddAgreedLine(dataElaMinHidden[languade],"2","0",
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaHiddenMinimum = 2;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaHiddenMinimum = 0;
				}
			}, game.settings.odessaAgreed.gameOdessaHiddenMinimum==2);
			AddAgreedLine(dataEla3Pass[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaMore3passes = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaMore3passes = false;
				}
			}, game.settings.odessaAgreed.gameOdessaMore3passes);
			AddAgreedLine(dataElaTwoJ[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaTwoJokers = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaTwoJokers = false;
				}
			}, game.settings.odessaAgreed.gameOdessaTwoJokers);
			AddAgreedLine(dataElaSdachaTrum[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSelectTrump = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSelectTrump = false;
				}
			}, game.settings.odessaAgreed.gameOdessaSelectTrump);
			// Parent of the three-bars penalty and anti-parent of special games, the gold penalty
			// and the three bonus lines. Switching it on unlocks the penalty and locks those, six
			// children in all.
			agreedRound tableAlternative = AddAgreedLine(dataElaAlternative[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaAlternateTable = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaAlternateTable = false;
				}
			}, game.settings.odessaAgreed.gameOdessaAlternateTable);
			AddAgreedLine(dataElaShtanga3[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = false;
				}
			}, game.settings.odessaAgreed.gameOdessa3ShtangaShtraf,tableAlternative);
			// Parent of the gold penalty and the dark and untrump bonuses. Those three also have
			// alternative scoring as anti-parent, so they can change only while special games is
			// on and alternative scoring is off.
			agreedRound specialGames = AddAgreedLine(dataElaSpecGames[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaSpecialGames = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaSpecialGames = false;
				}
			}, game.settings.odessaAgreed.gameOdessaSpecialGames,null,tableAlternative);
			AddAgreedLine(dataElaGoldShtraf[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaGoldShtraf = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaGoldShtraf = false;
				}
			}, game.settings.odessaAgreed.gameOdessaGoldShtraf,specialGames,tableAlternative);
			AddAgreedLine(dataElaFullGameBonus[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaFullGameBonus = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaFullGameBonus = false;
				}
			}, game.settings.odessaAgreed.gameOdessaFullGameBonus,null,tableAlternative);
			AddAgreedLine(dataElaDarkGameBonus[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaDarkGameBonus = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaDarkGameBonus = false;
				}
			}, game.settings.odessaAgreed.gameOdessaDarkGameBonus,specialGames,tableAlternative);
			AddAgreedLine(dataElaUntrumpGameBonus[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaUntrampGameBonus = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaUntrampGameBonus = false;
				}
			}, game.settings.odessaAgreed.gameOdessaUntrampGameBonus,specialGames,tableAlternative);
			AddAgreedLine(dataElaJackNotKill[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaBigJokerNotKill = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaBigJokerNotKill = false;
				}
			}, game.settings.odessaAgreed.gameOdessaBigJokerNotKill);
			AddAgreedLine(dataElaGoldFinalRound[languade],dataElaY[languade],dataElaN[languade],
					new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.odessaAgreed.gameOdessaGoldenLast = true;
				}
				@Override
				public void uncheck() {
					game.settings.odessaAgreed.gameOdessaGoldenLast = false;
				}
			}, game.settings.odessaAgreed.gameOdessaGoldenLast);
		} else { // bid on a table
			// Read-only branch with the same order and links; the cast needs an OdessaAgreed.
			OdessaAgreed odessaAgreed = (OdessaAgreed) currentAgreed;
			AddAgreedLine(dataElaJack[languade],dataElaY[languade], dataElaN[languade],
					null, odessaAgreed.gameOdessaJokerTrump);
			AddAgreedLine(dataElaHidden[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecHidden==20);
			AddAgreedLine(dataElaUntram[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecUntramp==20);
			AddAgreedLine(dataElaMizer[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecMizer==20);
			AddAgreedLine(dataElaGold[languade],"20","10",
					null, odessaAgreed.gameOdessaSpecGold==20);
			AddAgreedLine(dataElaBonusMizer[languade],"50","0",
					null, odessaAgreed.gameOdessaMizerBonus==50);
			AddAgreedLine(dataElaAllStraf[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaShtrafAll);
			AddAgreedLine(dataElaMinHidden[languade],"2","0",
					null, odessaAgreed.gameOdessaHiddenMinimum==2);
			AddAgreedLine(dataEla3Pass[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaMore3passes);
			AddAgreedLine(dataElaTwoJ[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaTwoJokers);
			AddAgreedLine(dataElaSdachaTrum[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaSelectTrump);
			agreedRound tableAlternative = AddAgreedLine(dataElaAlternative[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaAlternateTable);
			AddAgreedLine(dataElaShtanga3[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessa3ShtangaShtraf,tableAlternative);
			agreedRound specialGames = AddAgreedLine(dataElaSpecGames[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaSpecialGames,null,tableAlternative);
			// As in the edit branch, this line and the two game-bonus lines hang under
			// specialGames and, through the anti-parent slot, under tableAlternative.
			AddAgreedLine(dataElaGoldShtraf[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaGoldShtraf,specialGames,tableAlternative);
			AddAgreedLine(dataElaFullGameBonus[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaFullGameBonus,null,tableAlternative);
			AddAgreedLine(dataElaDarkGameBonus[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaDarkGameBonus,specialGames,tableAlternative);
			AddAgreedLine(dataElaUntrumpGameBonus[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaUntrampGameBonus,specialGames,tableAlternative);
			AddAgreedLine(dataElaJackNotKill[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaBigJokerNotKill);
			AddAgreedLine(dataElaGoldFinalRound[languade],dataElaY[languade],dataElaN[languade],
					null, odessaAgreed.gameOdessaGoldenLast);
		}
	}

    // Builds the Fool option rows: editable ones write to the settings, others show the current agreed.
    void InitAgreedsFool(){
        String[]cardsInPack = {"Карт в колоде","Карт в колоде","Cards in pack"};
        String[]yes = {"Да","Да","Yes"};
        String[]no = {"Нет","Немае","No"};
        String[]shifting = {"Переводной","Перекладної","Shifting"};
        String[]peaksOnly = {"Пики только пиками","Піки тільки піками","Peaks only peaks"};
        String[]first5Retrit = {"Первый отбой 5 карт","Перший вiдбiй 5 карт","The first retreat 5 cards"};
        String[]first5noTurn = {"Первый ход не переводится","Перший хiд не перекладаеться","First move can't turn"};
        String[]redeal5cards = {"Сброс, 5 карт одной масти","Скидання, 5 карт однiеi мастi","Reset,5 cards of the same suit"};
        String[]wholemCard = {"Последние карты поровну","Останні карти порівну","Last cards equally divided"};
        String[]addCardSosed = {"Подкидывают только соседи","Підкидають тільки сусіди","Only neighbors add cards"};
        String[]foolFirstMove = {"Ход из-под дурака","Хід з-під дурня","After fool first move"};
        String[]add6CardsMorePlayers = {"До завала","До завалу","Add more than 6 cards"};
        String[]hidden4 = {"Потайной козырь","Потайний козир","A hidden trump card"};
        String[]nonFoolAdd1Round = {"Подкидывать один круг","Підкидати один круг","Add cards one round"};
        String[]trumpAgainst4aces = {"Туз колоду не держит","Туз колоду не тримає","Ace trump redeal"};
        String[]fightPossible = {"Возможность ничьей","Можливість нічиєї","Possibility of a draw"};

        int lang = game.settings.language;
        if (currentAgreedEdit){
            // Cards per pack is stored as 9 or 13 while the labels read 36 and 52, four times the
            // stored value; only exactly 9 opens on the 36 side.
            AddAgreedLine(cardsInPack[lang],"36","52",new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolCards = 9;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolCards = 13;
                }
            },game.settings.foolAgreed.foolCards==9,null,null);
            // Parent of the next line, so the first-move restriction can change only while
            // shifting is on. The explicit null links act like the five-argument form.
            agreedRound t=AddAgreedLine(shifting[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolCanTurn = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolCanTurn = false;
                }
            },game.settings.foolAgreed.foolCanTurn,null,null);
            AddAgreedLine(first5noTurn[lang],yes[lang],no[lang], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.foolAgreed.foolCantFirstTurn = true;
                }
                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolCantFirstTurn = false;
                }
            },game.settings.foolAgreed.foolCantFirstTurn,t,null);
            AddAgreedLine(peaksOnly[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolJapan = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolJapan = false;
                }
            },game.settings.foolAgreed.foolJapan,null,null);
            AddAgreedLine(first5Retrit[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolFirst5 = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolFirst5 = false;
                }
            },game.settings.foolAgreed.foolFirst5,null,null);
            AddAgreedLine(redeal5cards[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolRedeal5Suits = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolRedeal5Suits = false;
                }
            },game.settings.foolAgreed.foolRedeal5Suits,null,null);
            AddAgreedLine(wholemCard[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolLastCardsForAll = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolLastCardsForAll = false;
                }
            },game.settings.foolAgreed.foolLastCardsForAll,null,null);
            AddAgreedLine(addCardSosed[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolSosedMove = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolSosedMove = false;
                }
            },game.settings.foolAgreed.foolSosedMove,null,null);
            AddAgreedLine(foolFirstMove[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolAfterFoolFirstMove = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolAfterFoolFirstMove = false;
                }
            },game.settings.foolAgreed.foolAfterFoolFirstMove,null,null);
            AddAgreedLine(add6CardsMorePlayers[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolMoreThan6 = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolMoreThan6 = false;
                }
            },game.settings.foolAgreed.foolMoreThan6,null,null);
            AddAgreedLine(hidden4[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolHiddenTrump = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolHiddenTrump = false;
                }
            },game.settings.foolAgreed.foolHiddenTrump,null,null);
            AddAgreedLine(nonFoolAdd1Round[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolOneRoundAdd = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolOneRoundAdd = false;
                }
            },game.settings.foolAgreed.foolOneRoundAdd,null,null);
            AddAgreedLine(trumpAgainst4aces[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolRedealAceTrump = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolRedealAceTrump = false;
                }
            },game.settings.foolAgreed.foolRedealAceTrump,null,null);
            AddAgreedLine(fightPossible[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.canDraw = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.canDraw = false;
                }
            },game.settings.foolAgreed.canDraw,null,null);
        }else{
            // Read-only branch; only the shifting link is repeated, as in edit mode.
            FoolAgreed f = (FoolAgreed) currentAgreed;
            AddAgreedLine(cardsInPack[lang],"36","52",null,f.foolCards==9);
            agreedRound roundShift = AddAgreedLine(shifting[lang],yes[lang],no[lang],null,f.foolCanTurn);
            AddAgreedLine(first5noTurn[lang],yes[lang],no[lang],null,f.foolCantFirstTurn,roundShift,null);
            AddAgreedLine(peaksOnly[lang],yes[lang],no[lang],null,f.foolJapan);
            AddAgreedLine(first5Retrit[lang],yes[lang],no[lang],null,f.foolFirst5);
            AddAgreedLine(redeal5cards[lang],yes[lang],no[lang],null,f.foolRedeal5Suits);
            AddAgreedLine(wholemCard[lang],yes[lang],no[lang],null,f.foolLastCardsForAll);
            AddAgreedLine(addCardSosed[lang],yes[lang],no[lang],null,f.foolSosedMove);
            AddAgreedLine(foolFirstMove[lang],yes[lang],no[lang],null,f.foolAfterFoolFirstMove);
            AddAgreedLine(add6CardsMorePlayers[lang],yes[lang],no[lang],null,f.foolMoreThan6);
            AddAgreedLine(hidden4[lang],yes[lang],no[lang],null,f.foolHiddenTrump);
            AddAgreedLine(nonFoolAdd1Round[lang],yes[lang],no[lang],null,f.foolOneRoundAdd);
            AddAgreedLine(trumpAgainst4aces[lang],yes[lang],no[lang],null,f.foolRedealAceTrump);
            AddAgreedLine(fightPossible[lang],yes[lang],no[lang],null,f.canDraw);
        }
    }
    /**
     * Builds three Hrap lines with no links between them.
     */
    void InitAgreedsHrap(){
        String[]objaz5Cards = {"Обяз (5 карт)","Обяз (5 карт)","Must play (5 cards)"};
        String[]vert6AceLet = {"Вертолет - только Туз и 6","Вертоліт - тільки Туз і 6","Helicopter - only Ace and 6"};
        String[]hiddenGame = {"Заворачивать - играть в темную","Загортати - грати в темну","Hidden game"};

        String[]yes = {"Да","Да","Yes"};
        String[]no = {"Нет","Немае","No"};
        int lang = game.settings.language;
        if(currentAgreedEdit) {
            AddAgreedLine(objaz5Cards[lang], yes[lang], no[lang], new cAgreedChecker() {
                public void check() {
                    game.settings.hrapAgreed.objaz5Cards = true;
                }

                public void uncheck() {
                    game.settings.hrapAgreed.objaz5Cards = false;
                }
            }, game.settings.hrapAgreed.objaz5Cards);
            AddAgreedLine(vert6AceLet[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.hrapAgreed.vertAce6 = true;
                }
                public void uncheck(){
                    game.settings.hrapAgreed.vertAce6 = false;
                }
            },game.settings.hrapAgreed.vertAce6);
            AddAgreedLine(hiddenGame[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.hrapAgreed.hiddenGame = true;
                }
                public void uncheck(){
                    game.settings.hrapAgreed.hiddenGame = false;
                }
            },game.settings.hrapAgreed.hiddenGame);
        }else{
            // The cast requires a HrapAgreed.
            HrapAgreed h = (HrapAgreed)currentAgreed;
            AddAgreedLine(objaz5Cards[lang],yes[lang],no[lang],null,h.objaz5Cards);
            AddAgreedLine(vert6AceLet[lang],yes[lang],no[lang],null,h.vertAce6);
            AddAgreedLine(hiddenGame[lang],yes[lang],no[lang],null,h.hiddenGame);
        }
    }

	/**
	 * Builds the Preferanse rule lines. In edit mode most lines carry a nameClick so the three
	 * preset tabs can press them; the read-only branch registers no names and adds no tabs.
	 */
	void InitAgreedsPreferanse()
	{
		final String yesStringsPref[] = new String[] {"Да","Да","Yes"};
		final String noStringsPref[] = new String[] {"Нет","Немае","No"};
        final String  stalinStringsPref [] = new String[] {"6 пик - сталинград","6 пік - Сталінград","6 peak - stalingrad"};
        final String  jumpbetStringsPref [] = new String[] {"Прыжки в торгах","Стрибки в торгах","Jumping Bidding"};
		final String  bez3StringsPref [] = new String[] {"Сдаться без трех","Здатися без трьох","Surrender without 3"};
		final String  vistResponsibleStringsPref [] = new String[] {"Вист ответственный","Віст відповідальний","Vist responsible"};
		final String  vistZhlobskiyPref [] = new String[] {"Вист жлобский","Віст жлобська","Swindler vist"};
		final String  doubleVistPref [] = new String[] {"Висты в розыгрыше вдвойне","Вісти в розіграші подвійно","Double vists in game round"};
		final String  remizPref [] = new String[] {"Подсад игрока вдвойне","Подсад гравця подвійно","Player double penalty"};
		final String  konsPref [] = new String[] {"Консоляция пасующему","Консоляція пасующему","Consolation for pass player"};
		final String  konstkonsPref [] = new String[] {"Постоянный размер консоляции","Постійний розмір консоляції","Consolation constant"};
		final String  vpvPref [] = new String[] {"Вист-пас-полвиста","Віст-пас-полвіста","Vist-pass-halfVist"};
		final String  raspPrakrutPref [] = new String[] {"Распасы, показ прикупа","Распасах, показ прикупки","Passes, showing the buyout"};
		final String  raspVistsPref [] = new String[] {"Распасы в висты","Распасы в вiсты","Passes to vists"};
		final String  raspHillPref [] = new String[] {"Распасы, в гору за взятку","Распасы, в гору за взятку","Passes, uphill for a trick"};
		final String  raspProgrPref [] = new String[] {"Прогрессирующие распасы","Прогресуючі распасах","Passes progress"};
		final String  raspProgrGeomPref [] = new String[] {"     геометрические","     геометричні","     geometry"};
		final String  raspProgrExitPref [] = new String[] {"Прогресс выхода из распасов","Прогрес виходу з распасов","Passes quit progress"};
		final String  raspProgrHardExitPref [] = new String[] {"     жесткий (6,7,8)","     жорсткий (6,7,8)","     hard (6,7,8)"};
		final String  raspAutoQuitPref [] = new String[] {"Выход из распасов после 3","Вихід з распасов після 3","Passes quit after 3 games"};
		final String  raspQuitRemPref [] = new String[] {"Выход из распасов подсадом","Вихід з распасов підсадом","Passes quit after lost"};
		final String  raspQuitNoVistsPref [] = new String[] {"Выход из распасов игра без вистов","Вихід з распасов гра без вістів","Passes quit after all passes"};
		final String  checkTenPref [] = new String[] {"Десятерная проверяется","Десятерной перевіряється","The tenth is checked"};
		final String  showCardePref [] = new String[] {"Показать карты, игра без вистов","Показати карти, гра без вістів","Show cards, after all passes"};
		int curLang=game.settings.language;

		if(currentAgreedEdit)
		{


			// Registered as stalingrad, the name the presets use to press this line.
			AddAgreedLine(stalinStringsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {

							  game.settings.preferanseAgreed.Stalingrad = true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.Stalingrad = false;
						  }
					  }
					, game.settings.preferanseAgreed.Stalingrad,null,null,"stalingrad");
			AddAgreedLine(jumpbetStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.canJumpFirstBet=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.canJumpFirstBet=false;
						  }
					  }
					, game.settings.preferanseAgreed.canJumpFirstBet,null,null);

			AddAgreedLine(bez3StringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.canBez3=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.canBez3=false;
						  }
					  }
					, game.settings.preferanseAgreed.canBez3,null,null,"bez3");
			AddAgreedLine(vistResponsibleStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.vistOtvetstvenniy=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.vistOtvetstvenniy=false;
						  }
					  }
					, game.settings.preferanseAgreed.vistOtvetstvenniy,null,null,"otvetstvenniy");

			// Parent of the consolation line below.
			agreedRound preparent;
			preparent=AddAgreedLine(vistZhlobskiyPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.JlobskiyVist=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.JlobskiyVist=false;
						  }
					  }
					, game.settings.preferanseAgreed.JlobskiyVist,null,null,"jlobskiy");

			AddAgreedLine(konsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.passPlayerKonsolation=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.passPlayerKonsolation=false;
						  }
					  }
					, game.settings.preferanseAgreed.passPlayerKonsolation,preparent,null,"passKonsolation");


			// The yes label reads 10, but the setting is the flag konsolationConstSize.
			AddAgreedLine(konstkonsPref[curLang],"10",noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.konsolationConstSize=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.konsolationConstSize=false;
						  }
					  }
					, game.settings.preferanseAgreed.konsolationConstSize
			,null,null,"konsolationConstSize");

			AddAgreedLine(doubleVistPref[curLang],yesStringsPref[curLang], noStringsPref[curLang],new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne=false;
						  }
					  }
					, game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne,null,null,"vistDouble");

			AddAgreedLine(remizPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.remizIgrokaVdvoine=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.remizIgrokaVdvoine=false;
						  }
					  }
					, game.settings.preferanseAgreed.remizIgrokaVdvoine,null,null,"hillDouble");

			AddAgreedLine(vpvPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.vistPassPolvista=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.vistPassPolvista=false;
						  }
					  }
					, game.settings.preferanseAgreed.vistPassPolvista);


			AddAgreedLine(raspPrakrutPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasShowPrikup=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasShowPrikup=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasShowPrikup,null,null,"raspasShowPrikup");
			// Anti-parent of the uphill, progress and geometry lines: while passes-to-vists is on,
			// all three are dimmed and locked.
			agreedRound raspRaspVist = AddAgreedLine(raspVistsPref[curLang],yesStringsPref[curLang],
					noStringsPref[curLang],
					new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasToVists=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasToVists=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasToVists,null,null,"raspasToVists");

			// Stores 2 or 1 and is locked while passes-to-vists is on.
			AddAgreedLine(raspHillPref[curLang],"2","1",
					new cAgreedChecker() {
						@Override
						public void check() {
							game.settings.preferanseAgreed.startRaspasHill=2;
						}

						@Override
						public void uncheck() {
							game.settings.preferanseAgreed.startRaspasHill=1;
						}
					}
					,game.settings.preferanseAgreed.startRaspasHill==2, null,raspRaspVist,"raspasBaseHill");

			// Parent of the geometry line, which therefore needs progress on and passes-to-vists
			// off.
			agreedRound raspProgressiv = AddAgreedLine(raspProgrPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasProgress,null,raspRaspVist,"raspasProgress");

			AddAgreedLine(raspProgrGeomPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasGeometryProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasGeometryProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasGeometryProgress,raspProgressiv,raspRaspVist,"raspasProgressGeometry");

			// Parent of the hard-exit line below.
			agreedRound raspase = AddAgreedLine(raspProgrExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasExitProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasExitProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasExitProgress,null,null,"raspasExitProgress");

			AddAgreedLine(raspProgrHardExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasHardExitProgress=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasHardExitProgress=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasHardExitProgress,raspase,null,"raspasExitProgressHard");

			AddAgreedLine(raspAutoQuitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.autoEndRaspas=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.autoEndRaspas=false;
						  }
					  }
					, game.settings.preferanseAgreed.autoEndRaspas,null,null,"autoEndRaspas");

			AddAgreedLine(raspQuitRemPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasQuitRemiz=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasQuitRemiz=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasQuitRemiz,null,null,"raspasQuitRemiz");

			AddAgreedLine(raspQuitNoVistsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.raspasExitNoVists=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.raspasExitNoVists=false;
						  }
					  }
					, game.settings.preferanseAgreed.raspasExitNoVists,null,null,"raspasExitNoVists");

			AddAgreedLine(checkTenPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.proverka10=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.proverka10=false;
						  }
					  }
					, game.settings.preferanseAgreed.proverka10);

			AddAgreedLine(showCardePref[curLang],yesStringsPref[curLang], noStringsPref[curLang], new cAgreedChecker() {
						  @Override
						  public void check() {
							  game.settings.preferanseAgreed.noGameShowCards=true;
						  }

						  @Override
						  public void uncheck() {
							  game.settings.preferanseAgreed.noGameShowCards=false;
						  }
					  }
					, game.settings.preferanseAgreed.noGameShowCards);


			// Only edit mode gets the preset tabs. They are inserted into agreedGroup and recorded
			// in agreedAddition, so the next rebuild removes them.
			InitPreferanseAgreedTypes();
		}
		else
		{

			// The same lines and links, read from currentAgreed; the cast needs a
			// PreferanseAgreed.
			PreferanseAgreed preferanseAgreed=(PreferanseAgreed)currentAgreed;
			AddAgreedLine(stalinStringsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.Stalingrad );
			AddAgreedLine(jumpbetStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.canJumpFirstBet );
			AddAgreedLine(bez3StringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.canBez3 );
			AddAgreedLine(vistResponsibleStringsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.vistOtvetstvenniy );
			agreedRound preparent;
			preparent=AddAgreedLine(vistZhlobskiyPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.JlobskiyVist );

			AddAgreedLine(konsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.passPlayerKonsolation,preparent );
			AddAgreedLine(konstkonsPref[curLang],"10",noStringsPref[curLang], null
					,preferanseAgreed.konsolationConstSize );

			AddAgreedLine(doubleVistPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.vsatkaNaVisteVdvoyne );
			AddAgreedLine(remizPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.remizIgrokaVdvoine );
			AddAgreedLine(vpvPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.vistPassPolvista );


			AddAgreedLine(raspPrakrutPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasShowPrikup );
			agreedRound raspRaspVist = AddAgreedLine(raspVistsPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.raspasToVists );
			AddAgreedLine(raspHillPref[curLang],"2","1", null
					,preferanseAgreed.startRaspasHill==2,null,raspRaspVist );

			agreedRound raspProgressiv = AddAgreedLine(raspProgrPref[curLang],yesStringsPref[curLang],noStringsPref[curLang], null
					,preferanseAgreed.raspasProgress ,null,raspRaspVist);
			AddAgreedLine(raspProgrGeomPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasGeometryProgress, raspProgressiv,
					raspRaspVist);
			agreedRound raspase = AddAgreedLine(raspProgrExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasExitProgress );
			AddAgreedLine(raspProgrHardExitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasHardExitProgress,raspase );
			AddAgreedLine(raspAutoQuitPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.autoEndRaspas );
			AddAgreedLine(raspQuitRemPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasQuitRemiz );
			AddAgreedLine(raspQuitNoVistsPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.raspasExitNoVists );
			AddAgreedLine(checkTenPref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.proverka10 );
			AddAgreedLine(showCardePref[curLang],yesStringsPref[curLang], noStringsPref[curLang], null
					,preferanseAgreed.noGameShowCards );

		}


	}
    /**
     * Three Talvotix flag lines with no links between them.
     */
    void InitAgreedsTalvotix(){
        String[] strYes = {"Да","Да","Yes"};
        String[] strNo = {"Нет","Немае","No"};
        String[] str0 = {"Выбить и спрятаться (короткие)","Вибити и сховатися (коротки)","Kill and move (short)"};
        String[] str1 = {"Блокировка только после дома","Блокування тільки після будинок","Lock only after home"};
        String[] str2 = {"Только доигрывание (бешеные)","Тільки догравання (скажені)","Post-move only (wild)"};
        int language = game.settings.language;
        // Edit mode gives every line a checker that writes straight into
        // game.settings.talvotixAgreed. Its initial state is read from that same object.
        if(currentAgreedEdit) {
            AddAgreedLine(str0[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = false;
                }
            }, game.settings.talvotixAgreed.talvotixKillAndMove);
            AddAgreedLine(str1[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = false;
                }
            }, game.settings.talvotixAgreed.talvotixBlockAfterHome);
            AddAgreedLine(str2[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = false;
                }
            }, game.settings.talvotixAgreed.talvotixContinueMoveOnly);
        }
        else{
            // View mode passes a null checker, so these lines change nothing. currentAgreed must
            // be a TalvotixAgreed, or this cast throws ClassCastException.
            TalvotixAgreed agreed = (TalvotixAgreed)currentAgreed;
            AddAgreedLine(str0[language], strYes[language], strNo[language], null, agreed.talvotixKillAndMove);
            AddAgreedLine(str1[language], strYes[language], strNo[language], null, agreed.talvotixBlockAfterHome);
            AddAgreedLine(str2[language], strYes[language], strNo[language], null, agreed.talvotixContinueMoveOnly);
        }
    }
    /**
     * Builds the Domino rule lines; four lines act as parents or anti-parents of others, and
     * several store numbers rather than flags.
     */
    void InitAgreedsDomino(){
        String[] strYes = {"Да","Да","Yes"};
        String[] strNo = {"Нет","Немае","No"};
        String[] str0 = {"Первая рука с меньшей","Перша рука з меншою","First hand smaller"};
        String[] str1 = {"Первый ход с дубля","Перший хід з дубля","First move double num"};
        String[] str2 = {"Игра с крестом","Гра з хрестом","Playing with the Cross"};
        String[] str3 = {"Очки за кратное 5","Очки за кратне 5","Points for a multiple of 5"};
        String[] str4 = {"Разрешен заход с пусто/пусто","Дозволено перший хiд з 0/0","First move can 0/0"};
        String[] str5 = {"Очки за одну оставленную 0/0","Очки за одну залишену 0/0","Points for one 0/0 left"};
        String[] str6 = {"Очки за одну оставленную 6/6","Очки за одну залишену 6/6","Points for one 6/6 left"};
        String[] str7 = {"Очки за выход 0/0","Очки за вихід 0/0","Points for finish 0/0"};
        String[] str8 = {"Очки за выход 6/6","Очки за вихід 6/6","Points for finish 6/6"};
        String[] str9 = {"Один проигравший","Один програв","One looser"};
        String[] str10 = {"Разрешен добор","Дозволено добір","Allowed takes"};
        String[] str11 = {"   Одну за круг","   Одну за коло","   One on round"};
        String[] str12 = {"Всегда сдавать по 7","Завжди здавати по 7","Always deal seven"};
        String[] str13 = {"2x2 полная рыба","2x2 повна риба","2x2 full fish"};
        String[] str14 = {"Два дубля","Два дубля","Two double"};
        String[] str15 = {"   В базаре 1 остается","   В базарі 1 залишається","   In the bazaar 1 remains"};
        String[] str16 = {"Бонус за выход","Бонус за выхiд","Bonus for win"};
        int language = game.settings.language;
        if(currentAgreedEdit) {
            // Added before the smaller-hand line so it can be that line's parent; the list shows
            // them in this order.
            agreedRound r0 = AddAgreedLine(str1[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveDouble);
            AddAgreedLine(str0[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveSmall,r0);

            AddAgreedLine(str4[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty);

            // Anti-parent of the two-doubles line, which can change only while the cross game is
            // off.
            agreedRound r1 = AddAgreedLine(str2[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = false;
                }
            }, game.settings.dominoAgreed.dominoFirstDoubleKrest);
            AddAgreedLine(str14[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoTwoDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoTwoDouble = false;
                }
            }, game.settings.dominoAgreed.dominoTwoDouble,null,r1);


            // Anti-parent of the five lines after it, so scoring multiples of five locks them. The
            // numeric ones store 25 or 10, 50 or 12, 50 or 0 and 100 or 0, opening checked only on
            // the larger value.
            agreedRound r2 = AddAgreedLine(str3[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsFor5 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsFor5 = false;
                }
            }, game.settings.dominoAgreed.dominoPointsFor5);
            AddAgreedLine(str9[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoShtrafPoints = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoShtrafPoints = false;
                }
            }, game.settings.dominoAgreed.dominoShtrafPoints,null,r2);

            AddAgreedLine(str5[language], "25", "10", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 25;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 10;
                }
            }, game.settings.dominoAgreed.dominoOneEmptyEmpty == 25,null,r2);
            AddAgreedLine(str6[language], "50", "12", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOne66 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOne66 = 12;
                }
            }, game.settings.dominoAgreed.dominoOne66 == 50,null,r2);

            AddAgreedLine(str7[language], "50", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin00 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin00 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin00 == 50,null,r2);
            AddAgreedLine(str8[language], "100", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin66 = 100;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin66 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin66 == 100,null,r2);

            // Parent of the one-per-round and leave-one lines.
            agreedRound r3 = AddAgreedLine(str10[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoNeedTakes = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoNeedTakes = false;
                }
            }, game.settings.dominoAgreed.dominoNeedTakes);
            AddAgreedLine(str11[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoJustTakeOne = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoJustTakeOne = false;
                }
            }, game.settings.dominoAgreed.dominoJustTakeOne,r3);
            AddAgreedLine(str15[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDontTakeLast = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDontTakeLast = false;
                }
            }, game.settings.dominoAgreed.dominoDontTakeLast,r3);

            AddAgreedLine(str12[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDealSeven = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDealSeven = false;
                }
            }, game.settings.dominoAgreed.dominoDealSeven);
            AddAgreedLine(str13[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.domino2x2FullFish = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.domino2x2FullFish = false;
                }
            }, game.settings.dominoAgreed.domino2x2FullFish);
            AddAgreedLine(str16[language], "10", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsQuit = 10;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsQuit = 0;
                }
            }, game.settings.dominoAgreed.dominoPointsQuit == 10);
        }
        else{
            // Read-only branch with the same order and links; the cast needs a DominoAgreed.
            DominoAgreed agreed = (DominoAgreed)currentAgreed;
            agreedRound r0 = AddAgreedLine(str1[language], strYes[language], strNo[language], null, agreed.dominoFirstMoveDouble);
            AddAgreedLine(str0[language], strYes[language], strNo[language], null, agreed.dominoFirstMoveSmall,r0);
            AddAgreedLine(str4[language], strYes[language], strNo[language], null, agreed.dominoFirstMoveEmptyEmpty);
            agreedRound r1 = AddAgreedLine(str2[language], strYes[language], strNo[language], null, agreed.dominoFirstDoubleKrest);
            AddAgreedLine(str14[language], strYes[language], strNo[language], null, agreed.dominoTwoDouble,null,r1);
            agreedRound r2 = AddAgreedLine(str3[language], strYes[language], strNo[language], null, agreed.dominoPointsFor5);
            AddAgreedLine(str9[language], strYes[language], strNo[language], null, agreed.dominoShtrafPoints,null,r2);
            AddAgreedLine(str5[language], "25", "10", null, agreed.dominoOneEmptyEmpty == 25,null,r2);
            AddAgreedLine(str6[language], "50", "12", null, agreed.dominoOne66 == 50,null,r2);
            AddAgreedLine(str7[language], "50", "0", null, agreed.dominoWin00 == 50,null,r2);
            AddAgreedLine(str8[language], "100", "0", null, agreed.dominoWin66 == 100,null,r2);
            agreedRound r3 = AddAgreedLine(str10[language], strYes[language], strNo[language], null, agreed.dominoNeedTakes);
            AddAgreedLine(str11[language], strYes[language], strNo[language], null, agreed.dominoJustTakeOne,r3);
            AddAgreedLine(str15[language], strYes[language], strNo[language], null, agreed.dominoDontTakeLast,r3);
            AddAgreedLine(str12[language], strYes[language], strNo[language], null, agreed.dominoDealSeven);
            AddAgreedLine(str13[language], strYes[language], strNo[language], null, agreed.domino2x2FullFish);
            AddAgreedLine(str16[language], "10", "0", null, agreed.dominoPointsQuit == 10);

        }
    }



    /**
     * Builds King's three lines. Two of them are inverted: checking stores false, and the starting
     * side is the negation of the stored flag.
     */
    void InitAgreedsKing()
        {
            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] sMalchiki = { "Мальчики только валеты", "Хлопчики тільки валети", "Boys are only jacks"};
            String[] sEralash = { "Ералаш", "Ералаш", "Full take rounds"};
            String[] sMoveEnemy = { "Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump"};

            int selectedLanguage = game.settings.language;
            if(currentAgreedEdit)
            {
                AddAgreedLine(sMalchiki[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.kingAgreed.kingAllBoys = false;
                    }
                    public void uncheck()
                    {
                        game.settings.kingAgreed.kingAllBoys = true;
                    }
                }, !(game.settings.kingAgreed.kingAllBoys));

                AddAgreedLine(sEralash[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.kingAgreed.kingEralash = true;
                    }
                    public void uncheck()
                    {
                        game.settings.kingAgreed.kingEralash = false;
                    }
                }, game.settings.kingAgreed.kingEralash);

                AddAgreedLine(sMoveEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.kingAgreed.kingMoveEnemyTrump = false;
                    }
                    public void uncheck()
                    {
                        game.settings.kingAgreed.kingMoveEnemyTrump = true;
                    }
                }, !(game.settings.kingAgreed.kingMoveEnemyTrump));
            }
            else
            {
                // The read-only lines apply the same negations, so both views show the same side
                // for the same settings.
                KingAgreed agreed = (KingAgreed) currentAgreed;

                AddAgreedLine(sMalchiki[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, !(agreed.kingAllBoys));

                AddAgreedLine(sEralash[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.kingEralash);

                AddAgreedLine(sMoveEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, !(agreed.kingMoveEnemyTrump));
            }
        }
        /**
         * Six flag lines for the InitAgreedsUNO rules, with no links between them.
         */
        void InitAgreedsUNO()
        {

            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] s79 = { "UNO \"семь-ноль\"", "UNO \"сім-нуль\"", "UNO \"seven-zero\""};
            String[] sAccum = { "UNO с накоплением", "UNO з накопиченням", "UNO with accum"};
            String[] sColorPerRound = { "UNO \"цвета по кругу\"", "UNO \"Кольору по колу\"", "UNO \"colors in a circle\""};
            String[] sReversRound = { "UNO реверс", "UNO реверс", "UNO revers"};
            String[] sLastWin = { "UNO до последнего", "UNO до останнього", "UNO to the last"};
            String[] sSevenRounds = { "UNO в 7 раундов", "UNO в 7 раундів", "UNO in 7 rounds"};


            int selectedLanguage = game.settings.language;
            if(currentAgreedEdit)
            {
                AddAgreedLine(s79[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.sevenZero = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.sevenZero = false;
                    }
                }, game.settings.unoAgreed.sevenZero);

                AddAgreedLine(sAccum[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.withAccum = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.withAccum = false;
                    }
                }, game.settings.unoAgreed.withAccum);

                AddAgreedLine(sColorPerRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.colorRound = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.colorRound = false;
                    }
                }, game.settings.unoAgreed.colorRound);

                AddAgreedLine(sReversRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.reverse = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.reverse = false;
                    }
                }, game.settings.unoAgreed.reverse);

                AddAgreedLine(sLastWin[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.oneWinner = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.oneWinner = false;
                    }
                }, game.settings.unoAgreed.oneWinner);

                AddAgreedLine(sSevenRounds[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.sevenRounds = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.sevenRounds = false;
                    }
                }, game.settings.unoAgreed.sevenRounds);
            }
            else
            {
                // The cast needs an UNOAgreed.
                UNOAgreed agreed = (UNOAgreed) currentAgreed;

                AddAgreedLine(s79[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.sevenZero);
                AddAgreedLine(sAccum[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.withAccum);

                AddAgreedLine(sColorPerRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.colorRound);

                AddAgreedLine(sReversRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.reverse);

                AddAgreedLine(sLastWin[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.oneWinner);

                AddAgreedLine(sSevenRounds[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.sevenRounds);
            }
        }
        /**
         * One line shared by Holdem and Omaha: checking writes 20 to both settings and unchecking
         * writes 0, while the starting side is read from holdemAgreed only.
         */
        void InitAgreedsPoker()
        {
            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] sBinding = { "Увеличение блайнда 20 сдач", "Збільшення блайнда 20 здач", "Increase the blind 20 deliveries"};
            int selectedLanguage = game.settings.language;

            if(currentAgreedEdit)
            {
                AddAgreedLine(sBinding[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.holdemAgreed.doubleBlindPoker = 20;
                        game.settings.omahaAgreed.doubleBlindPoker = 20;
                    }
                    public void uncheck()
                    {
                        game.settings.holdemAgreed.doubleBlindPoker = 0;
                        game.settings.omahaAgreed.doubleBlindPoker = 0;
                    }
                }, game.settings.holdemAgreed.doubleBlindPoker == 20);
            }
            else
            {
                // Read-only branch reads doubleBlindPoker from the given PokerAgreed.
                PokerAgreed agreed = (PokerAgreed) currentAgreed;

                AddAgreedLine(sBinding[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.doubleBlindPoker == 20);
            }
        }
        /**
         * Builds the Parchis lines, with two sub-options that need their parent line checked.
         */
        void InitAgreedsParchis()
        {
            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] sOnePromt = { "Одна фишка заряжена", "Одна фішка заряджена", "One chip on table"};
            String[] sHouseDorm = { "Дом в линию", "Дом в лінію", "Home in line"};
            String[] sKillInow = { "Рубить обязательно", "Рубати обов'язково", "Must kill"};
            String[] sAutoKill = { "      Автоконтроль", "      Автоконтроль", "      Autocontrol"};
            String[] sDropUpEnemy = { "Можно опережать чужие", "Можна випереджати чужi", "\u0421an get ahead of opponent"};
            String[] sDropUpSelf = { "Можно опережать свои", "Можна випереджати свої", "\u0421an get ahead of your"};
            String[] sPrison = { "Выкуп сбитой", "Викуп збитої", "Redemption downed"};
            String[] sZerkaloOn = { "Зеркало", "Дзеркало", "Mirror"};
            String[] sZerkaloMust = { "    обязательный ход", "     обов'язковий хід", "     obligatory move"};
            int selectedLanguage = game.settings.language;

            if(currentAgreedEdit)
            {
                AddAgreedLine(sOnePromt[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.oneCheckerInGame = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.oneCheckerInGame = false;
                    }
                }, game.settings.parchisAgreed.oneCheckerInGame);

                agreedRound rubRound = AddAgreedLine(sKillInow[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.mustKill = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.mustKill = false;
                    }
                }, game.settings.parchisAgreed.mustKill);

                // auto control is shown as a sub-option of "must kill"
                AddAgreedLine(sAutoKill[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.autoKill = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.autoKill = false;
                    }
                }, game.settings.parchisAgreed.autoKill, rubRound);

                AddAgreedLine(sDropUpEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.canDropUpEnemy = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.canDropUpEnemy = false;
                    }
                }, game.settings.parchisAgreed.canDropUpEnemy);

                AddAgreedLine(sDropUpSelf[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.canDropUpSelf= true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.canDropUpSelf = false;
                    }
                }, game.settings.parchisAgreed.canDropUpSelf);

                AddAgreedLine(sPrison[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.prison = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.prison = false;
                    }
                }, game.settings.parchisAgreed.prison);

                agreedRound zerkaloRound = AddAgreedLine(sZerkaloOn[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.mirror = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.mirror = false;
                    }
                }, game.settings.parchisAgreed.mirror);

                // obligatory mirror move is shown as a sub-option of "mirror"
                AddAgreedLine(sZerkaloMust[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.mustZerkalo = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.mustZerkalo = false;
                    }
                }, game.settings.parchisAgreed.mustZerkalo, zerkaloRound);
            }
            else
            {
                // Read-only branch keeps both sub-option links.
                ParchisAgreed agreed = (ParchisAgreed) currentAgreed;

                AddAgreedLine(sOnePromt[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.oneCheckerInGame);
                agreedRound rubRound = AddAgreedLine(sKillInow[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.mustKill);
                AddAgreedLine(sAutoKill[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.autoKill, rubRound);
                AddAgreedLine(sDropUpEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.canDropUpEnemy);
                AddAgreedLine(sDropUpSelf[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.canDropUpSelf);
                AddAgreedLine(sPrison[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.prison);
                agreedRound zerkaloRound = AddAgreedLine(sZerkaloOn[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.mirror);
                AddAgreedLine(sZerkaloMust[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.mustZerkalo, zerkaloRound);
            }
        }
        /**
         * A single line: checked stores -10 points and unchecked 0, as the labels show.
         */
        void InitAgreedsHearts()
        {

            String[] sJackBub = { "Очки за валета бубей", "Очки за валета бубей", "Points for Jack of Diamonds"};

            int selectedLanguage = game.settings.language;
            if(currentAgreedEdit) {
                AddAgreedLine(sJackBub[selectedLanguage], "-10", "0", new cAgreedChecker() {
                    public void check() {
                        game.settings.heartsAgreed.jackBubPoints = -10;
                    }

                    public void uncheck() {
                        game.settings.heartsAgreed.jackBubPoints = 0;
                    }
                }, game.settings.heartsAgreed.jackBubPoints == -10);
            }
            else
            {
                HeartsAgreed heartsAgreed = (HeartsAgreed) currentAgreed;

                AddAgreedLine(sJackBub[selectedLanguage], "-10", "0", null, heartsAgreed.jackBubPoints == -10);
            }
        }

	/**
	 * A single flag line for Dots.
	 */
	void InitAgreedsDots(){
		String[] q={"Да","Да","Yes"};
		String[] q2={"Нет","Немае","No"};
		String[] title={"Продолжение после захвата","Продовження після захоплення","Continued after capture"};
		int l=game.settings.language;
		if (currentAgreedEdit){
			AddAgreedLine(title[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.dotsAgreed.dotsMoveAfterKill=true;
				}

				@Override
				public void uncheck() {
					game.settings.dotsAgreed.dotsMoveAfterKill=false;
				}
			},game.settings.dotsAgreed.dotsMoveAfterKill);
		}else{
			DotsAgreed dotsAgreed=(DotsAgreed)currentAgreed;
			AddAgreedLine(title[l],q[l],q2[l],null,dotsAgreed.dotsMoveAfterKill);
		}
	}

	/**
	 * Builds the Rams lines; the aces line is parent of the two ace-scoring lines after it.
	 */
	void InitAgreedsRams(){
		String[] q={"Да","Да","Yes"};
		String[] q2={"Нет","Немае","No"};
		String[] trumpOpened={"Открытый козырь для раздающего","Відкритий козир для роздає","Open trump card for the dealer"};
		String[] aces={"Очки за тузы","Очки за тузи","Points for aces"};
		agreedRound acesRound;
		String[] acesTakes={"Тузы во взятках","Тузи в взятках","On tricks only"};
		String[] acesDrops={"Сброшеные тузы в зачет","Скинутих тузи в залік","Dropped aces to points"};
		String[] priKup={"Игра с прикупом","Гра з прикупом","Game with change card pack"};
		String[] passLimit={"Ограничение на сброс карт","Обмеження на скидання карт","Drop cards limit"};
		String[] dealerPass={"Раздающий не может сдать игру","Роздають не може здати гру","The dealer cannot last pass"};
		String[] q3={"Строгий режим","Суворий режим","Hard game"};
		int l=game.settings.language;
		if (currentAgreedEdit){
			AddAgreedLine(trumpOpened[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.dealerChangeTrump=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.dealerChangeTrump=false;
				}
			},game.settings.ramsAgreed.dealerChangeTrump);
			// Parent of the dropped-aces and aces-in-tricks lines, so both are locked while this
			// one is off.
			acesRound=AddAgreedLine(aces[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.useAces=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.useAces=false;
				}
			},game.settings.ramsAgreed.useAces);
			AddAgreedLine(acesDrops[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.dropAcesPoints=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.dropAcesPoints=false;
				}
			},game.settings.ramsAgreed.dropAcesPoints,acesRound);
			AddAgreedLine(acesTakes[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.acesInTakes=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.acesInTakes=false;
				}
			},game.settings.ramsAgreed.acesInTakes,acesRound);
			AddAgreedLine(priKup[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.prikup=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.prikup=false;
				}
			},game.settings.ramsAgreed.prikup);
			// The yes label reads 1, but the setting is the flag passLimit.
			AddAgreedLine(passLimit[l],"1",q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.passLimit=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.passLimit=false;
				}
			},game.settings.ramsAgreed.passLimit);
			AddAgreedLine(dealerPass[l],q[l],q2[l], new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.dealerCantPass=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.dealerCantPass=false;
				}
			},game.settings.ramsAgreed.dealerCantPass);
			AddAgreedLine(q3[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.ramsAgreed.hardGame=true;
				}

				@Override
				public void uncheck() {
					game.settings.ramsAgreed.hardGame=false;
				}
			},game.settings.ramsAgreed.hardGame);
		}else{
			RamsAgreed ramsAgreed=(RamsAgreed)currentAgreed;
			AddAgreedLine(trumpOpened[l],q[l],q2[l],null,ramsAgreed.dealerChangeTrump);
			acesRound=AddAgreedLine(aces[l],q[l],q2[l],null,ramsAgreed.useAces);
			AddAgreedLine(acesDrops[l],q[l],q2[l],null,ramsAgreed.dropAcesPoints,acesRound);
			AddAgreedLine(acesTakes[l],q[l],q2[l],null,ramsAgreed.acesInTakes,acesRound);
			AddAgreedLine(priKup[l],q[l],q2[l],null,ramsAgreed.prikup);
			AddAgreedLine(passLimit[l],"1",q2[l],null,ramsAgreed.passLimit);
			AddAgreedLine(dealerPass[l],q[l],q2[l],null,ramsAgreed.dealerCantPass);
			AddAgreedLine(q3[l],q[l],q2[l],null,ramsAgreed.hardGame);
		}
	}

	/**
	 * Builds the Kozel lines. Several settings store numbers: queen points 6 or 4, the standing
	 * trump 1 or -1, and trump change 1 or 0.
	 */
	void InitAgreedsKozel(){
		String[] q={"Да","Да","Yes"};
		String[] q2={"Нет","Немае","No"};
		String[] queenPoints={"Очки за битую даму треф","Очки за битую даму треф","Points for kill queen of clubs"};
		String[] uchki={"Прогрессия очков за яйца","Прогресія очок за яйця","Progression points for eggs"};
		String[] trump={"Постоянный козырь трефы","Постійний козир трефи","Standing trump card - clubs"};
		String[] trumpHaend={"  Ход с козыря первой руки","  Хід з козиря першої руки","  Trump card move First Hand"};
		String[] trumpChange={"Замена последнего козыря","Заміна останнього козиря","Can change last trump card"};
		String[] fourTuz={"4 туза - победа","4 туза - перемога","4 Aces - Win"};
		String[] firstAce={"Первый ход где туз бубей","Перший хід де туз бубей","First move where ace of diamonds"};
		String[] redeal={"Пересдача при менее 13 очков","Перездача при менше 13 очок","Redeal at under 13 points"};
		String[] cross4={"Люся 2x2 (нет взяток)","Люся 2x2 (немає взяток)","2x2 Zero tricks points"};
		agreedRound trumpRound;

		int l=game.settings.language;
		if (currentAgreedEdit){
			AddAgreedLine(queenPoints[l],"6","4",new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelQueenPoints=6;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelQueenPoints=4;
				}
			},game.settings.kozelAgreed.kozelQueenPoints==6);
			AddAgreedLine(uchki[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelEggMult=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelEggMult=false;
				}
			},game.settings.kozelAgreed.kozelEggMult);
			// Parent of the first-hand trump move line.
			trumpRound=AddAgreedLine(trump[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelOneTrump=1;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelOneTrump=-1;
				}
			},game.settings.kozelAgreed.kozelOneTrump==1);
			AddAgreedLine(trumpHaend[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelTrumpMoveFirstHand=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelTrumpMoveFirstHand=false;
				}
			},game.settings.kozelAgreed.kozelTrumpMoveFirstHand,trumpRound);
			AddAgreedLine(trumpChange[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelChangeTrump=1;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelChangeTrump=0;
				}
			},game.settings.kozelAgreed.kozelChangeTrump==1);
			AddAgreedLine(fourTuz[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozel4AcesWin=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozel4AcesWin=false;
				}
			},game.settings.kozelAgreed.kozel4AcesWin);
			AddAgreedLine(firstAce[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelFirstAceMove=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelFirstAceMove=false;
				}
			},game.settings.kozelAgreed.kozelFirstAceMove);
			AddAgreedLine(redeal[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelRedeal13=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelRedeal13=false;
				}
			},game.settings.kozelAgreed.kozelRedeal13);
			AddAgreedLine(cross4[l],q[l],q2[l],new cAgreedChecker() {
				@Override
				public void check() {
					game.settings.kozelAgreed.kozelZeroTricks=true;
				}

				@Override
				public void uncheck() {
					game.settings.kozelAgreed.kozelZeroTricks=false;
				}
			},game.settings.kozelAgreed.kozelZeroTricks);
		}else{
			KozelAgreed kozelAgreed=(KozelAgreed)currentAgreed;
			AddAgreedLine(queenPoints[l],"6","4",null,kozelAgreed.kozelQueenPoints==6);
			AddAgreedLine(uchki[l],q[l],q2[l],null,kozelAgreed.kozelEggMult);
			trumpRound=AddAgreedLine(trump[l],q[l],q2[l],null,kozelAgreed.kozelOneTrump==1);
			AddAgreedLine(trumpHaend[l],q[l],q2[l],null,kozelAgreed.kozelTrumpMoveFirstHand,trumpRound);
			AddAgreedLine(trumpChange[l],q[l],q2[l],null,kozelAgreed.kozelChangeTrump==1);
			AddAgreedLine(fourTuz[l],q[l],q2[l],null,kozelAgreed.kozel4AcesWin);
			AddAgreedLine(firstAce[l],q[l],q2[l],null,kozelAgreed.kozelFirstAceMove);
			AddAgreedLine(redeal[l],q[l],q2[l],null,kozelAgreed.kozelRedeal13);
			AddAgreedLine(cross4[l],q[l],q2[l],null,kozelAgreed.kozelZeroTricks);
		}
	}

     
    
	/**
	 * Builds the Terc lines; automatic finish is parent of finishing with a trick, and hard mode
	 * is parent of manual deal and three penalty lines.
	 */
	void InitAgreedsTerc(){
	 
 	int i=game.settings.language;
	final String[] change7Label={ "Обязательная замена 7","Обов'язкова заміна 7","Mandatory replacement 7"}; 
	final String[] autoDoezdLabel={ "Автоматический доезд","Aвтоматичний доїзд","Automatic finish"}; 
	final String[] tercDoezdLabel={ "Доезд со взяткой","Доїзд з взяткой","Arrival with a take"}; 
	final String[] tercKilledLabel={ "Перебитую комбинацию повторно","Перебиту комбінацію повторно","Re-combination is repeated"}; 
    final String[] oneSuitLabel={ "Ослабление в ранге и масти","Ослаблення в ранзі і масті","Weakening in rank and suit"}; 
    final String[] mustKillTrumpsLabel={ "Перебивать только козыри","Перебивати тільки козирі","Interrupt trumps only"}; 
	final String[] sayPenaltyLabel={ "Штраф за ложное объявление","Штраф за помилкове оголошення","Fine for a false advertisement"}; 
	final String[] hardModeLabel={ "Строгий режим","Суворий режим","Hard regime"}; 
	final String[] manualDealLabel={ "Ручной добор","Ручний добір","Manual deal"}; 
	final String[] movePenaltyLabel={ "Штраф за ошибку хода","Штраф за помилку ходу","Penalty for move error"}; 
	final String[] dealPenaltyLabel={ "Штраф за ошибку добора","Штраф за помилку добіра","Penalty for deal error"}; 
	final String[] yesLabel={ "Да","Да","Yes"}; 
	final String[] noLabel={ "Нет","Немае","No"}; 	


    if (currentAgreedEdit){
	AddAgreedLine(change7Label[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
		@Override
		public void check(){game.settings.tercAgreed.tercChange7 = true;}  
		@Override
		public void uncheck(){game.settings.tercAgreed.tercChange7 = false;}}, game.settings.tercAgreed.tercChange7);
    	// Parent of the next line, which can change only while automatic finish is on.
    	agreedRound autoDoezdRound=AddAgreedLine(autoDoezdLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.autoDoezd = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.autoDoezd = false;}}, game.settings.tercAgreed.autoDoezd);
    	AddAgreedLine(tercDoezdLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercDoezd= true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercDoezd= false;}}, game.settings.tercAgreed.tercDoezd,autoDoezdRound);
    	AddAgreedLine(tercKilledLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercKilled = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercKilled = false;}}, game.settings.tercAgreed.tercKilled);
    	
    	AddAgreedLine(oneSuitLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercOneSuitPowersCheck = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercOneSuitPowersCheck = false;}}, game.settings.tercAgreed.tercOneSuitPowersCheck);
        AddAgreedLine(mustKillTrumpsLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercMustKillTrumpsOnly = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercMustKillTrumpsOnly = false;}}, game.settings.tercAgreed.tercMustKillTrumpsOnly);
        	    
        // Parent of manual deal and the three penalty lines, all locked while hard mode is off.
        agreedRound HardModeRound=AddAgreedLine(hardModeLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercHardMode = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercHardMode = false;}}, game.settings.tercAgreed.tercHardMode);

        
            AddAgreedLine(manualDealLabel[i],yesLabel[i], noLabel[i], new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercManualDeal = true;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercManualDeal = false;}}, game.settings.tercAgreed.tercManualDeal, HardModeRound);

    		
            
            
     		// The say and move penalties store 100 or 20, opening checked only on 100.
     		AddAgreedLine(sayPenaltyLabel[i],"100","20", new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercSayPenalty = 100;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercSayPenalty = 20;}}, game.settings.tercAgreed.tercSayPenalty==100, HardModeRound);
     		   		
    		AddAgreedLine(movePenaltyLabel[i],"100","20", new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercMovePenalty = 100;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercMovePenalty = 20;}}, game.settings.tercAgreed.tercMovePenalty==100, HardModeRound);
    		   		

    		// The deal penalty stores 100 when checked but 250 when unchecked, so here the no side
    		// holds the larger value.
    		AddAgreedLine(dealPenaltyLabel[i],"100","250", new cAgreedChecker(){
    		@Override
    		public void check(){game.settings.tercAgreed.tercDealPenalty = 100;}
    		@Override
    		public void uncheck(){game.settings.tercAgreed.tercDealPenalty = 250;}}, game.settings.tercAgreed.tercDealPenalty==100, HardModeRound);
    		   		
    		   		
    } else {
    	// Read-only branch with the same links; the cast needs a TercAgreed.
    	TercAgreed a=(TercAgreed)currentAgreed;
    	AddAgreedLine(change7Label[i],yesLabel[i], noLabel[i],null, a.tercChange7);
    	
    	agreedRound autoDoezdRound=AddAgreedLine(autoDoezdLabel[i],yesLabel[i], noLabel[i], null, a.autoDoezd);
    	AddAgreedLine(tercDoezdLabel[i],yesLabel[i], noLabel[i], null, a.tercDoezd, autoDoezdRound);
    	AddAgreedLine(tercKilledLabel[i],yesLabel[i], noLabel[i], null, a.tercKilled);
    	
    	AddAgreedLine(oneSuitLabel[i],yesLabel[i], noLabel[i], null,  a.tercOneSuitPowersCheck);
        AddAgreedLine(mustKillTrumpsLabel[i],yesLabel[i], noLabel[i], null, a.tercMustKillTrumpsOnly);
        	    
        agreedRound HardModeRound=AddAgreedLine(hardModeLabel[i],yesLabel[i], noLabel[i], null, a.tercHardMode);
        AddAgreedLine(manualDealLabel[i],yesLabel[i], noLabel[i], null, a.tercManualDeal, HardModeRound);

        AddAgreedLine(sayPenaltyLabel[i],"100","20", null, a.tercSayPenalty==100, HardModeRound);
    	AddAgreedLine(movePenaltyLabel[i],"100","20", null, a.tercMovePenalty==100, HardModeRound);
    	AddAgreedLine(dealPenaltyLabel[i],"100","250", null, a.tercDealPenalty==100, HardModeRound);

}
  }
	/**
	 * Builds the 1000 rule lines, a list long enough to always get scroll arrows. prevGold is
	 * reused: first as parent of the golden-round lines, then of the dark-game lines.
	 */
	void InitAgreeds1000()
	{
		int language = game.settings.language;
		String[] yes = {"Да","Да","Yes"};
		String[] no = {"Нет","Немае","No"};
		String[] over1000 = {"Более 1000","Бiльше 1000","Over 1000"};
		String[] aceMariage = {"Тузовый марьяж","Тузовий мар'яж","Aces marriage"};
		String[] bochkaOnePlayer = {"Один на бочке","Один на бочцi","One on the barrel"};
		String[] bochkaDrop = {"Роспись на бочке","Розпис на бочцi","Drop on the barrel"};
		String[] samosval555 = {"“Самосвал 555”","“Самоскид 555”","“Reset 555”"};
		String[] shtrafOn60 = {"Роспись по 60","Розпис по 60","Drop on 60"};
		String[] prikup100 = {"Показывать прикуп на 100","Показувати прикуп на 100","Show add cards on 100"};
		String[] shtraf3bolts = {"Штраф за 3 болта","Штраф за 3 болта","3-bolt penalty"};
		String[] bochkaPlayerBolts = {"Болты у игрока на бочке","Болти у гравця на бочці","Player Bolts on Barrel"};
		String[] zolotoyKon = {"Золотой кон","Золотий кiн","Golden round"};
		String[] zolotoyKonReset = {"  Сброс очков без игры","  Скидання очок без гри","  No play - reset points"};
		String[] zolotoyKonMarriage = {"  Удвоение марьяжей","  Подвоення мар'яж","  Doubling mariage"};
		String[] zolotoyKonBolts = {"  Удвоение болтов","  Подвоення болтов","  Doubling bolts"};
		String[] temnayaIgra = {"Возможность игры в темную","Можливiсть гри в темну","Ability to play in dark"};
		String[] prikupPosledney = {"1x1 прикуп к последней взятке","1x1 прикуп до останньоi хабарі","1x1 to the last take"};
		String[] restrictionRosp = {"Ограничение росписей","Обмеження розписів","Restriction of drops"};
		String[] trumpMove = {"Запрет хода с чужого козыря","Заборона ходу з чужого козиря","Cant move enemy trump"};
		String[] allwriteNotShtraf = {"Все росписи не штрафуются","Усе розписи не штрафуються","All drop cards not penalized"};
		String[] onewritenotShtraf = {"ОДНА роспись не штрафуется","ОДНА розпись не штрафуеться","ONE drop cards not penalized"};
		String[] writeShtraf3 = {"ТРЕТЬЯ роспись штрафуется","ТРЕТЯ розпис штрафується","Three step drop cards penalized"};
		String[] minTemnayaIgra = {"  Минимум очков для темной","Мінімум очок для темної","Min pts for hidden game"};
		String[] restrictionStavki = {"Ограничение на ставку","Обмеження на ставку","Restriction on bid"};
		String[] minIgraStavki = {"Минимум очков для ставки","Мінімум очок для ставки","Min pts for bet"};
		String[] udvoenieTolkoIgr = {"  Удвоение только у играющего","Подвоєння тільки у що грає","Doubling bet win player only"};
		String[] marriageFirstTurn = {"Марьяж первым ходом","Мар'яж першим ходом","Mariage with the first turn"};
		String[] dropHiddenAlways = {"Сброс всегда в темную","Скидання завжди в темну","Drop cards is always in hidden"};
		
		if (currentAgreedEdit)
		{	
		agreedRound prevDrop;
		
		AddAgreedLine(over1000[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000bigGame = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000bigGame = false;}
		}, game.settings.g1000Agreed.g1000bigGame);
		AddAgreedLine(aceMariage[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000AceMariage = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000AceMariage = false;}
		}, game.settings.g1000Agreed.g1000AceMariage);
		AddAgreedLine(bochkaOnePlayer[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000bochkaOnePlayer = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000bochkaOnePlayer = false; }
		}, game.settings.g1000Agreed.g1000bochkaOnePlayer);
		AddAgreedLine(samosval555[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000Samosval = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000Samosval = false; }
		}, game.settings.g1000Agreed.g1000Samosval);
		AddAgreedLine(shtrafOn60[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000rospis60 = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000rospis60 = false; }
		}, game.settings.g1000Agreed.g1000rospis60);
	
		// Checked stores 3 and unchecked 10000; only exactly 3 opens checked.
		AddAgreedLine(restrictionRosp[language], "3", no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000rospisNum = 3; }
			public void uncheck() { game.settings.g1000Agreed.g1000rospisNum = 10000; }
		}, game.settings.g1000Agreed.g1000rospisNum == 3);
		
		AddAgreedLine(bochkaDrop[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000rospisBarrel = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000rospisBarrel = false; }
		}, game.settings.g1000Agreed.g1000rospisBarrel);

		// Anti-parent of the next two lines: while all drops are free of penalty, the one-free and
		// third-penalised lines are locked.
		prevDrop = AddAgreedLine(allwriteNotShtraf[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000AllwriteNotShtraf = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000AllwriteNotShtraf = false;}
		}, game.settings.g1000Agreed.g1000AllwriteNotShtraf);
		
		AddAgreedLine(onewritenotShtraf[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000OneWriteNotShtraf = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000OneWriteNotShtraf = false;}
		}, game.settings.g1000Agreed.g1000OneWriteNotShtraf, null, prevDrop);
		
		// Checked stores 3 and unchecked 1.
		AddAgreedLine(writeShtraf3[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() 
			{ 
			game.settings.g1000Agreed.g1000writeShtrafNum = 3;
			}
			public void uncheck() 
			{ 
			game.settings.g1000Agreed.g1000writeShtrafNum = 1;
			}
		}, game.settings.g1000Agreed.g1000writeShtrafNum == 3, null, prevDrop);
	
		// Stores 100 or 120.
		AddAgreedLine(shtraf3bolts[language],"100","120", new cAgreedChecker()
		{	
			public void check() { game.settings.g1000Agreed.g1000boltShraf = 100;}
			public void uncheck() { game.settings.g1000Agreed.g1000boltShraf = 120;}
		}, game.settings.g1000Agreed.g1000boltShraf == 100);
		
		AddAgreedLine(prikup100[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000ShowPrikup100 = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000ShowPrikup100 = false; }
		}, game.settings.g1000Agreed.g1000ShowPrikup100);
		
		// Parent of the three golden-round lines below.
		agreedRound prevGold =AddAgreedLine(zolotoyKon[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenRound = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenRound = false; }
		}, game.settings.g1000Agreed.g1000GoldenRound);
		
		
		AddAgreedLine(zolotoyKonReset[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenReset = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenReset = false; }
		}, game.settings.g1000Agreed.g1000GoldenReset, prevGold);	
		
		AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenDblMarriage = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenDblMarriage = false; }
		}, game.settings.g1000Agreed.g1000GoldenDblMarriage, prevGold);

		AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000GoldenDblBolts = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000GoldenDblBolts = false; }
		}, game.settings.g1000Agreed.g1000GoldenDblBolts, prevGold);
		
		// the dark-game options below hang on this line
		prevGold = AddAgreedLine(temnayaIgra[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000Dark = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000Dark = false;	}
		}, game.settings.g1000Agreed.g1000Dark);
		
		// Stores 240 or 1, the two label values.
		AddAgreedLine(minTemnayaIgra[language], "240", "1", new cAgreedChecker()						  
		{
			public void check() { game.settings.g1000Agreed.g1000minForHidden = 240;	}
			public void uncheck() { game.settings.g1000Agreed.g1000minForHidden = 1; }
		}, game.settings.g1000Agreed.g1000minForHidden == 240 , prevGold);

		
		AddAgreedLine(udvoenieTolkoIgr[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer = false; }
		}, game.settings.g1000Agreed.g1000HiddenDoubleOnlyPlayer, prevGold);

		AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000DarkDblMarriage = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000DarkDblMarriage = false; }
		}, game.settings.g1000Agreed.g1000DarkDblMarriage, prevGold);

		AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000DarkDblBolts = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000DarkDblBolts = false; }
		}, game.settings.g1000Agreed.g1000DarkDblBolts, prevGold);
		
		AddAgreedLine(prikupPosledney[language], yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000prikupPosled1x1 = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000prikupPosled1x1 = false; }
		}, game.settings.g1000Agreed.g1000prikupPosled1x1);
		AddAgreedLine(trumpMove[language],yes[language], no[language], new cAgreedChecker() 
		{
			public void check() { game.settings.g1000Agreed.g1000trumpMoveCreator = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000trumpMoveCreator = false; }
		}, game.settings.g1000Agreed.g1000trumpMoveCreator);
			
		// the restriction is switched off by scaling the minimum far below its range, and back on by scaling it back
		agreedRound prevSetCan = AddAgreedLine(restrictionStavki[language], yes[language], no[language], new cAgreedChecker()
		{
			// Example: -240 unchecked becomes -24000 and -120 becomes -12000, both below -240;
			// checking divides by 100 and restores them. Only values below -240 are divided and
			// only values at or above it multiplied, so repeated taps do not compound.
			public void check() { if (game.settings.g1000Agreed.g1000CantSayMin < -240) game.settings.g1000Agreed.g1000CantSayMin /= 100;}
			public void uncheck() {  if (game.settings.g1000Agreed.g1000CantSayMin >= -240) game.settings.g1000Agreed.g1000CantSayMin *= 100; }
		}, game.settings.g1000Agreed.g1000CantSayMin >= -240);

		// The child tests both -240 and -24000, so it shows the remembered choice whether the
		// restriction is on or off. Its own buttons write the enabled values -240 or -120 and act
		// only while the restriction is on.
		AddAgreedLine(minIgraStavki[language], "-240", "-120", new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000CantSayMin = -240;}
			public void uncheck() { game.settings.g1000Agreed.g1000CantSayMin = -120;}
		}, game.settings.g1000Agreed.g1000CantSayMin == -240 || game.settings.g1000Agreed.g1000CantSayMin == -24000, prevSetCan);
	
		AddAgreedLine(dropHiddenAlways[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000AllHiddenDrop = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000AllHiddenDrop = false; }
		}, game.settings.g1000Agreed.g1000AllHiddenDrop);
		
		AddAgreedLine(marriageFirstTurn[language], yes[language], no[language], new cAgreedChecker()
		{
			public void check() { game.settings.g1000Agreed.g1000MariageFirstMove = true;}
			public void uncheck() { game.settings.g1000Agreed.g1000MariageFirstMove = false; }
		}, game.settings.g1000Agreed.g1000MariageFirstMove);
		
		AddAgreedLine(bochkaPlayerBolts[language], yes[language], no[language], new cAgreedChecker() {
			public void check() { game.settings.g1000Agreed.g1000BoltOnBochka = true; }
			public void uncheck() { game.settings.g1000Agreed.g1000BoltOnBochka = false; }
		}, game.settings.g1000Agreed.g1000BoltOnBochka);

		}
		else 
		{
			Game1000Agreed l1000Agreed = (Game1000Agreed)currentAgreed;
			// In this read-only branch the lines keep the same parent links as in the edit branch.
			agreedRound prevDrop;
			AddAgreedLine(over1000[language], yes[language], no[language],	null, l1000Agreed.g1000bigGame);
			AddAgreedLine(aceMariage[language], yes[language], no[language], null, l1000Agreed.g1000AceMariage);
			AddAgreedLine(bochkaOnePlayer[language], yes[language], no[language], null, l1000Agreed.g1000bochkaOnePlayer);
			AddAgreedLine(samosval555[language], yes[language], no[language], null, l1000Agreed.g1000Samosval);
			AddAgreedLine(shtrafOn60[language], yes[language], no[language], null, l1000Agreed.g1000rospis60);
			AddAgreedLine(restrictionRosp[language], "3", no[language], null, l1000Agreed.g1000rospisNum == 3); 
			AddAgreedLine(bochkaDrop[language], yes[language], no[language], null, l1000Agreed.g1000rospisBarrel);	
			prevDrop = AddAgreedLine(allwriteNotShtraf[language], yes[language], no[language], null, l1000Agreed.g1000AllwriteNotShtraf);	
			AddAgreedLine(onewritenotShtraf[language], yes[language], no[language], null, l1000Agreed.g1000OneWriteNotShtraf, null, prevDrop);	
			AddAgreedLine(writeShtraf3[language], yes[language], no[language], null, l1000Agreed.g1000writeShtrafNum == 3, null, prevDrop);	
			AddAgreedLine(shtraf3bolts[language],"100","120", null, l1000Agreed.g1000boltShraf == 100);
			AddAgreedLine(prikup100[language], yes[language], no[language], null, l1000Agreed.g1000ShowPrikup100); 
			agreedRound prevGold = AddAgreedLine(zolotoyKon[language], yes[language], no[language], null, l1000Agreed.g1000GoldenRound);		
			AddAgreedLine(zolotoyKonReset[language], yes[language], no[language],  null, l1000Agreed.g1000GoldenReset, prevGold);	
			AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], null, l1000Agreed.g1000GoldenDblMarriage, prevGold);
			AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], null, l1000Agreed.g1000GoldenDblBolts, prevGold);
			prevGold = AddAgreedLine(temnayaIgra[language], yes[language], no[language], null, l1000Agreed.g1000Dark); 		
			AddAgreedLine(minTemnayaIgra[language], "240", "1", null, l1000Agreed.g1000minForHidden == 240, prevGold); 		
			AddAgreedLine(udvoenieTolkoIgr[language], yes[language], no[language], null, l1000Agreed.g1000HiddenDoubleOnlyPlayer, prevGold); 		
			AddAgreedLine(zolotoyKonMarriage[language], yes[language], no[language], null, l1000Agreed.g1000DarkDblMarriage, prevGold); 		
			AddAgreedLine(zolotoyKonBolts[language], yes[language], no[language], null, l1000Agreed.g1000DarkDblBolts, prevGold); 		// Удвоение болтов		
			AddAgreedLine(prikupPosledney[language], yes[language], no[language], null, l1000Agreed.g1000prikupPosled1x1);
			AddAgreedLine(trumpMove[language],yes[language], no[language], null, l1000Agreed.g1000trumpMoveCreator);
			agreedRound prevSetCan = AddAgreedLine(restrictionStavki[language], yes[language], no[language], null, l1000Agreed.g1000CantSayMin >= -240);
		    AddAgreedLine(minIgraStavki[language], "-240", "-120", null, 
					l1000Agreed.g1000CantSayMin == -240 || l1000Agreed.g1000CantSayMin == -24000, prevSetCan);			
			AddAgreedLine(dropHiddenAlways[language], yes[language], no[language], null, l1000Agreed.g1000AllHiddenDrop);
			AddAgreedLine(marriageFirstTurn[language], yes[language], no[language], null, l1000Agreed.g1000MariageFirstMove);
			AddAgreedLine(bochkaPlayerBolts[language], yes[language], no[language], null, l1000Agreed.g1000BoltOnBochka); 		
		}
	}
	// Builds the Deberc agreed-option lines: editable ones bound to the settings when
	// currentAgreedEdit is set, otherwise read-only ones showing currentAgreed.
	void InitAgreedsDeberc(){
		cGameAgreed oldAgreeds=agreed[2];
		
		final String[] butYes={"\u0414\u0430","\u0414\u0430","Yes"};
		
		final String[] butFobiddin={"\u041d\u0435\u0442","\u041d\u0435\u043c\u0430\u0435","No"};
		
		final String[] firstMoveWin={"\u0425\u043e\u0434 \u0438\u0433\u0440\u0430\u044e\u0449\u0435\u0433\u043e",
				"\u0425i\u0434 \u0432\u0438\u0433\u0440\u0430\u0432 \u0442\u043e\u0440\u0433\u0438","Win bet move"};
		final String[] byteShtraf={"\u0420\u0430\u0437\u043c\u0435\u0440 \u0448\u0442\u0440\u0430\u0444\u0430 \u0437\u0430 \u0431\u0430\u0439\u0442",
				"\u0420\u043e\u0437\u043c\u0456\u0440 \u0448\u0442\u0440\u0430\u0444\u0443 \u0437\u0430 \u0431\u0430\u0439\u0442",
				"Penalty size for byte"};
		final String[] bytesToShtraf={"\u0411\u0430\u0439\u0442\u043e\u0432 \u0434\u043e \u0448\u0442\u0440\u0430\u0444\u0430",
				"\u0411\u0430\u0439\u0442\u0456\u0432 \u0434\u043e \u0448\u0442\u0440\u0430\u0444\u0443",
				"Bytes to penalty"};
		final String[] shtrafByteAfter3={"\u0428\u0442\u0440\u0430\u0444 \u0432\u0441\u0435 \u0431\u0430\u0439\u0442\u044b \u043f\u043e\u0441\u043b\u0435 3",
				"\u0428\u0442\u0440\u0430\u0444 \u0432\u0441\u0435 \u0431\u0430\u0439\u0442\u0438 \u043f\u0456\u0441\u043b\u044f 3",
				"Penalty all bytes after 3"};
		final String[] obyaz={"\u201c\u041e\u0431\u044f\u0437\u201d","\u201c\u041e\u0431\u044f\u0437\u201d",
				"Dealer must play"};
		final String[] compelledObyas={"\u0412\u044b\u043d\u0443\u0436\u0434\u0435\u043d\u043d\u044b\u0439 \u043e\u0431\u044f\u0437",
				"\u0412\u0438\u043c\u0443\u0448\u0435\u043d\u0438\u0439 \u043e\u0431\u044f\u0437",
				"Compelled dealer must play"};
		final String[] dealWinner={"\u0421\u0434\u0430\u0435\u0442 \u0432\u044b\u0438\u0433\u0440\u0430\u0432\u0448\u0438\u0439",
				"\u0417\u0434\u0430\u0435 \u0432\u0438\u0433\u0440\u0430\u0432","Deal winner"};
		final String[] replace7_2p={"\u0417\u0430\u043c\u0435\u043d\u0430 7 \u043f\u0440\u0438 2 \u0438\u0433\u0440\u043e\u043a\u0430\u0445",
				"\u0417\u0430\u043ci\u043d\u0430 7 \u043f\u0440\u0438 2 \u0433\u0440\u0430\u0432\u0446\u044f\u0445",
				"Replace 7 with 2 players"};
		final String[] replace7_4p={"\u0417\u0430\u043c\u0435\u043d\u0430 7 \u043f\u0440\u0438 4 \u0438\u0433\u0440\u043e\u043a\u0430\u0445",
				"\u0417\u0430\u043ci\u043d\u0430 7 \u043f\u0440\u0438 4 \u0433\u0440\u0430\u0432\u0446\u044f\u0445",
				"Replace 7 with 4 players"};
		final String[] bellaScore={"\u0411\u044d\u043b\u043b\u0430. \u0417\u0430\u0447\u0435\u0442 \u0441\u043e \u0432\u0437\u044f\u0442\u043a\u043e\u0439",
				"\u0411\u0435\u043b\u043b\u0430. \u0417\u0430\u043bi\u043a i\u0437 \u0432\u0437\u044f\u0442\u043a\u043e\u044e",
				"Bella. Score with a trick"};
		final String[] lizhaVzatka={"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u043d\u043e\u043b\u044c \u0441\u043e \u0432\u0437\u044f\u0442\u043a\u043e\u0439",
				"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u043d\u0443\u043b\u044c i\u0437 \u0432\u0437\u044f\u0442\u043a\u043e\u044e",
				"Penalty for zero with a trick"};
		final String[] liza={"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u0438\u0433\u0440\u0443 \u0431\u0435\u0437 \u0432\u0437\u044f\u0442\u043e\u043a",
				"\u0428\u0442\u0440\u0430\u0444 \u0437\u0430 \u0433\u0440\u0443 \u0431\u0435\u0437 \u0432\u0437\u044f\u0442\u043e\u043a",
				"Penalty, game without tricks"};
		final String[] lizhaMaxSize={"\u0420\u0430\u0437\u043c\u0435\u0440 \u0448\u0442\u0440\u0430\u0444\u0430",
				"\u0420\u043e\u0437\u043c\u0456\u0440 \u0448\u0442\u0440\u0430\u0444\u0443","Penalty size"};
		final String[] lizhaByte={"\u0418\u0433\u0440\u0430\u044e\u0449\u0438\u0439 \u043c\u043e\u0436\u0435\u0442 \u0448\u0442\u0440\u0430\u0444\u043e\u0432\u0430\u0442\u044c\u0441\u044f",
				"\u0413\u0440\u0430\u044e\u0447\u0438\u0439 \u043c\u043e\u0436\u0435 \u0448\u0442\u0440\u0430\u0444\u0443\u0432\u0430\u0442\u0438",
				"Bet winner may be penalized"};
		final String[] comb100={"\u041a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u044f \"\u0421\u043e\u0442\u043d\u044f\"",
				"\u041a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0456\u044f \"\u0421\u043e\u0442\u043d\u044f\"",
				"Combination \"Hundred\""};
		final String[] combDeberc={"\u041a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u044f \"\u0414\u0435\u0431\u0435\u0440\u0446\"",
				"\u041a\u043e\u043c\u0431\u0456\u043d\u0430\u0446\u0456\u044f \"\u0414\u0435\u0431\u0435\u0440\u0446\"",
				"Combination \"Deber\u0441\""};
		final String[] freza={"\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0444\u0440\u0435\u0437\u0443",
				"\u041f\u043e\u043a\u0430\u0437\u0443\u0432\u0430\u0442\u0438 \u0444\u0440\u0435\u0437\u0443",
				"Show cutter"};
		final String[] oneOnOne10={"\u0418\u0433\u0440\u0430 \u0432 10 \u043a\u0430\u0440\u0442",
				"\u0413\u0440\u0430 \u0432 10 \u043a\u0430\u0440\u0442","10 cards in game"};
		final String[] zamena7Befor={"\u0417\u0430\u043c\u0435\u043d\u0430 7 \u0442\u043e\u043b\u044c\u043a\u043e \u0414\u041e \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
				"\u0417\u0430\u043c\u0456\u043d\u0430 7 \u0442\u0456\u043b\u044c\u043a\u0438 \u0414\u041e \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
				"Replac 7 only BEFORE add cards"};
		final String[] killTrump={"\u041f\u0435\u0440\u0435\u0431\u0438\u0432\u0430\u0442\u044c \u043a\u043e\u0437\u044b\u0440\u044c",
				"\u041f\u0435\u0440\u0435\u0431\u0438\u0432\u0430\u0442\u0438 \u043a\u043e\u0437\u0438\u0440",
				"Interrupt a trump card"};
		final String[] babyBella={"\u0411\u044d\u043b\u043b\u0443 \u0432\u0442\u043e\u0440\u043e\u0439 \u043a\u0430\u0440\u0442\u043e\u0439",
				"\u0411\u0435\u043b\u043b\u0443 \u0434\u0440\u0443\u0433\u0438\u0439 \u043a\u0430\u0440\u0442\u043e\u044e",
				"Bella second card"};
		final String[] lastCardsForPlayer={"\u041f\u0440\u0438\u043a\u0443\u043f \u0440\u0430\u0437\u0434\u0430\u0435\u0442 \u0438\u0433\u0440\u0430\u044e\u0449\u0438\u0439",
				"\u041f\u0440\u0438\u043a\u0443\u043f \u0440\u043e\u0437\u0434\u0430\u0435 \u0433\u0440\u0430\u0435",
				"Bet winner deal add cards"};
		final String[] redealLessThen13={"\u041f\u0435\u0440\u0435\u0441\u0434\u0430\u0447\u0430 \u043f\u0440\u0438 \u043c\u0435\u043d\u0435\u0435 13 \u043e\u0447\u043a\u043e\u0432",
				"\u041f\u0435\u0440\u0435\u0437\u0434\u0430\u0447\u0430 \u043f\u0440\u0438 \u043c\u0435\u043d\u0448\u0435 13 \u043e\u0447\u043e\u043a",
				"Redeal at under 13 points"};
		final String[] equallCombsPosled={"\u0420\u0430\u0432\u043d\u044b\u0435 \u043a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u0438 \u043f\u043e \u043f\u043e\u0441\u043b\u0435\u0434\u0443",
				"\u0420\u0456\u0432\u043d\u0456 \u043a\u043e\u043c\u0431\u0456\u043d\u0430\u0446\u0456\u0457 \u043f\u043e \u043e\u0441\u0442\u0430\u043d\u043di\u0439 \u0432\u0437\u044f\u0442\u0446i",
				"Equal combinations by last take"};
		final String[] trumpCombWinner={"\u041a\u043e\u0437\u044b\u0440\u043d\u0430\u044f \u043a\u043e\u043c\u0431\u0438\u043d\u0430\u0446\u0438\u044f \u0441\u0442\u0430\u0440\u0448\u0435",
				"\u041a\u043e\u0437\u0438\u0440\u043d\u0430 \u043a\u043e\u043c\u0431\u0456\u043d\u0430\u0446\u0456\u044f \u0441\u0442\u0430\u0440\u0448\u0435",
				"The trump combination winner"};
		final String[] replace7C4Redeal={"\u0427\u0435\u0442\u044b\u0440\u0435 7 \u043f\u0435\u0440\u0435\u0441\u0434\u0430\u0447\u0430",
				"\u0427\u0435\u0442\u044b\u0440\u0435 7 \u043f\u0435\u0440\u0435\u0437\u0434\u0430\u0447\u0430",
				"Four seven - redeal"};
		final String[] redealTo7={"     \u0414\u043e \u043f\u0440\u0438\u043a\u0443\u043f\u0430",
				"     \u0414\u043e \u043f\u0440\u0438\u043a\u0443\u043f\u043a\u0438","     Before add cards"};
		final String[] redealMezd={"\u0412\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u044c \u0434\u043e\u0435\u0437\u0434\u0430",
				"\u041c\u043e\u0436\u043b\u0438\u0432\u0456\u0441\u0442\u044c \u0434\u043e\u0457\u0437\u0434\u0443",
				"Availability stop game"};
		final String[] showPoints={"\u041f\u043e\u0434\u0441\u0447\u0435\u0442 \u043e\u0447\u043a\u043e\u0432 \u0432 \u0440\u0430\u0443\u043d\u0434\u0435",
				"\u041f\u0456\u0434\u0440\u0430\u0445\u0443\u043d\u043e\u043a \u043e\u0447\u043e\u043a \u0432 \u0440\u0430\u0443\u043d\u0434\u0456",
				"Round scoring"};
		final int L=game.settings.language;
		if(currentAgreedEdit){
			AddAgreedLine(firstMoveWin[L],butYes[L],butFobiddin[L], 
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercFirstMoveWin=true;							
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercFirstMoveWin=false;							
						}
					},game.settings.debercAgreed.gameDebercFirstMoveWin);
			// Stores 100 or 50.
			AddAgreedLine(byteShtraf[L],"100","50",
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercByteShtraf=100;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercByteShtraf=50;
						}},game.settings.debercAgreed.gameDebercByteShtraf==100);
			// Stores 3 or 1; parent of the penalise-all-after-3 line.
			agreedRound chtraf=AddAgreedLine(bytesToShtraf[L],"3","1",
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercByteNumGames=3;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercByteNumGames=1;
						}},game.settings.debercAgreed.gameDebercByteNumGames==3);
			AddAgreedLine(shtrafByteAfter3[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercShtrafByteAfter3=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercShtrafByteAfter3=false;
						}},game.settings.debercAgreed.gameDebercShtrafByteAfter3,
					chtraf);			
			// Anti-parent of the compelled line, which can change only while this one is off.
			agreedRound obyasn=AddAgreedLine(obyaz[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercObyaz=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercObyaz=false;
						}},game.settings.debercAgreed.gameDebercObyaz);
			AddAgreedLine(compelledObyas[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercCompelledObyas=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercCompelledObyas=false;
						}},game.settings.debercAgreed.gameDebercCompelledObyas,null,obyasn);
			AddAgreedLine(dealWinner[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercDealWinner=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercDealWinner=false;
						}},game.settings.debercAgreed.gameDebercDealWinner);
			AddAgreedLine(bellaScore[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercBellaScore=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercBellaScore=false;
						}},game.settings.debercAgreed.gameDebercBellaScore);
			AddAgreedLine(babyBella[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercSayBella2=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercSayBella2=false;
						}},game.settings.debercAgreed.gameDebercSayBella2);
			AddAgreedLine(replace7_2p[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercChangeSever2p=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercChangeSever2p=false;
						}},game.settings.debercAgreed.gameDebercChangeSever2p);
			AddAgreedLine(replace7_4p[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercChangeSever4p=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercChangeSever4p=false;
						}},game.settings.debercAgreed.gameDebercChangeSever4p);
			AddAgreedLine(zamena7Befor[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercZamena7Befor=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercZamena7Befor=false;
						}},game.settings.debercAgreed.gameDebercZamena7Befor);
			// gameDeberclizha holds either 0 or the current penalty size, so checking copies
			// gameDeberclizhaMaxSize. Parent of the size and bet-winner lines.
			agreedRound shtrafZaLiz=AddAgreedLine(liza[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberclizha=game.settings.debercAgreed.gameDeberclizhaMaxSize;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberclizha=0;
						}},game.settings.debercAgreed.gameDeberclizha>0);
			// Changing the size also updates an active penalty. With size 50 and the penalty on,
			// choosing 100 sets both fields to 100; with the penalty off only the size changes.
			AddAgreedLine(lizhaMaxSize[L],"100","50",
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberclizhaMaxSize=100;
							if(game.settings.debercAgreed.gameDeberclizha>0)game.settings.debercAgreed.gameDeberclizha=game.settings.debercAgreed.gameDeberclizhaMaxSize;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberclizhaMaxSize=50;
							if(game.settings.debercAgreed.gameDeberclizha>0)game.settings.debercAgreed.gameDeberclizha=game.settings.debercAgreed.gameDeberclizhaMaxSize;
						}},game.settings.debercAgreed.gameDeberclizhaMaxSize==100,shtrafZaLiz);
			AddAgreedLine(lizhaByte[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercLizhaByte=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercLizhaByte=false;
						}},game.settings.debercAgreed.gameDebercLizhaByte,shtrafZaLiz);
			// Stores 20 or 0; the yes label shows 20.
			AddAgreedLine(lizhaVzatka[L],"20",butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberclizhaVzatka=20;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberclizhaVzatka=0;
						}},game.settings.debercAgreed.gameDeberclizhaVzatka==20);
			AddAgreedLine(killTrump[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercKillTrump=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercKillTrump=false;
						}},game.settings.debercAgreed.gameDebercKillTrump);
			AddAgreedLine(lastCardsForPlayer[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercLastCardsForPlayer=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercLastCardsForPlayer=false;
						}},game.settings.debercAgreed.gameDebercLastCardsForPlayer);
			AddAgreedLine(comb100[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercComb100=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercComb100=false;
						}},game.settings.debercAgreed.gameDebercComb100);
			AddAgreedLine(combDeberc[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercCombDeberc=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercCombDeberc=false;
						}},game.settings.debercAgreed.gameDebercCombDeberc);
			AddAgreedLine(freza[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercFreza=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercFreza=false;
						}},game.settings.debercAgreed.gameDebercFreza);
			AddAgreedLine(oneOnOne10[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercOneOnOne10=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercOneOnOne10=false;
						}},game.settings.debercAgreed.gameDebercOneOnOne10);
			AddAgreedLine(equallCombsPosled[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercEquallCombsPosled=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercEquallCombsPosled=false;
						}},game.settings.debercAgreed.gameDebercEquallCombsPosled);
			AddAgreedLine(trumpCombWinner[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercTrumpCombWinner=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercTrumpCombWinner=false;
						}}
							,game.settings.debercAgreed.gameDebercTrumpCombWinner);
			// Parent of the next line.
			agreedRound menshMax=AddAgreedLine(redealLessThen13[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercredeal13=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercredeal13=false;
						}},game.settings.debercAgreed.gameDebercredeal13);
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberc13redealBefore=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberc13redealBefore=false;
						}},game.settings.debercAgreed.gameDeberc13redealBefore,menshMax);
			// Parent of the following line, which reuses the redealTo7 label.
			agreedRound chtraf4c=AddAgreedLine(replace7C4Redeal[L],butYes[L],
					butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberc7redeal=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberc7redeal=false;
						}},game.settings.debercAgreed.gameDeberc7redeal);
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDeberc7redealBefore=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDeberc7redealBefore=false;
						}},game.settings.debercAgreed.gameDeberc7redealBefore,chtraf4c);
			AddAgreedLine(redealMezd[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercDoezd=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercDoezd=false;
						}},game.settings.debercAgreed.gameDebercDoezd);
			AddAgreedLine(showPoints[L],butYes[L],butFobiddin[L],
					new cAgreedChecker(){
						@Override
						public void check() {
							game.settings.debercAgreed.gameDebercShowPoints=true;
						}
						@Override
						public void uncheck() {
							game.settings.debercAgreed.gameDebercShowPoints=false;
						}},game.settings.debercAgreed.gameDebercShowPoints);
		}
		else	if(currentAgreed != null){
			// Reached only with a non-null currentAgreed; the cast needs a DebercAgreed.
			DebercAgreed da=(DebercAgreed) currentAgreed;
			AddAgreedLine(firstMoveWin[L],butYes[L],butFobiddin[L], 
					null,da.gameDebercFirstMoveWin);
			AddAgreedLine(byteShtraf[L],"100","50",
					null,da.gameDebercByteShtraf==100);
			agreedRound chtraf=AddAgreedLine(bytesToShtraf[L],"3","1",
					null,da.gameDebercByteNumGames==3);
			AddAgreedLine(shtrafByteAfter3[L],butYes[L],butFobiddin[L],
					null,da.gameDebercShtrafByteAfter3,chtraf);			
			agreedRound obyasn=AddAgreedLine(obyaz[L],butYes[L],butFobiddin[L],
					null,da.gameDebercObyaz);
			AddAgreedLine(compelledObyas[L],butYes[L],butFobiddin[L],
					null,da.gameDebercCompelledObyas,null,obyasn);
			AddAgreedLine(dealWinner[L],butYes[L],butFobiddin[L],
					null,da.gameDebercDealWinner);
			AddAgreedLine(bellaScore[L],butYes[L],butFobiddin[L],
					null,da.gameDebercBellaScore);
			AddAgreedLine(babyBella[L],butYes[L],butFobiddin[L],
					null,da.gameDebercSayBella2);
			AddAgreedLine(replace7_2p[L],butYes[L],butFobiddin[L],
					null,da.gameDebercChangeSever2p);
			AddAgreedLine(replace7_4p[L],butYes[L],butFobiddin[L],
					null,da.gameDebercChangeSever4p);
			AddAgreedLine(zamena7Befor[L],butYes[L],butFobiddin[L],
					null,da.gameDebercZamena7Befor);
			agreedRound shtrafZaLiz=AddAgreedLine(liza[L],butYes[L],butFobiddin[L],
					null,da.gameDeberclizha>0);
			AddAgreedLine(lizhaMaxSize[L],"100","50",
					null,da.gameDeberclizhaMaxSize==100,shtrafZaLiz);
			AddAgreedLine(lizhaByte[L],butYes[L],butFobiddin[L],
					null,da.gameDebercLizhaByte,shtrafZaLiz);
			AddAgreedLine(lizhaVzatka[L],"20",butFobiddin[L],
					null,da.gameDeberclizhaVzatka==20);
			AddAgreedLine(killTrump[L],butYes[L],butFobiddin[L],
					null,da.gameDebercKillTrump);
			AddAgreedLine(lastCardsForPlayer[L],butYes[L],butFobiddin[L],
					null,da.gameDebercLastCardsForPlayer);
			AddAgreedLine(comb100[L],butYes[L],butFobiddin[L],
					null,da.gameDebercComb100);
			AddAgreedLine(combDeberc[L],butYes[L],butFobiddin[L],
					null,da.gameDebercCombDeberc);
			AddAgreedLine(freza[L],butYes[L],butFobiddin[L],
					null,da.gameDebercFreza);
			AddAgreedLine(oneOnOne10[L],butYes[L],butFobiddin[L],
					null,da.gameDebercOneOnOne10);
			AddAgreedLine(equallCombsPosled[L],butYes[L],butFobiddin[L],
					null,da.gameDebercEquallCombsPosled);
			AddAgreedLine(trumpCombWinner[L],butYes[L],butFobiddin[L],
					null,da.gameDebercTrumpCombWinner);
			agreedRound menshMax=AddAgreedLine(redealLessThen13[L],butYes[L],butFobiddin[L],
					null,da.gameDebercredeal13);
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					null,da.gameDeberc13redealBefore,menshMax);
			agreedRound chtraf4c=AddAgreedLine(replace7C4Redeal[L],butYes[L],
					butFobiddin[L],
					null,da.gameDeberc7redeal);
			AddAgreedLine(redealTo7[L],butYes[L],butFobiddin[L],
					null,da.gameDeberc7redealBefore,chtraf4c);
			AddAgreedLine(redealMezd[L],butYes[L],butFobiddin[L],
					null,da.gameDebercDoezd);
			AddAgreedLine(showPoints[L],butYes[L],butFobiddin[L],
					null,da.gameDebercShowPoints);
		}
	}

    /**
     * Builds or reuses the rule list for currendAgreedGameCode, then shows it. A rebuild keeps
     * agreedGroup with its backdrop, panel and title, and replaces only lines, arrows, close
     * button and tabs.
     */
    void InitAgreeds()
    {

        // No list requested: nothing to build or show.
        if(currendAgreedGameCode<0) return;

        if(_layer==null){ //without a layer the list is shown on the game's stage
            Gdx.input.setInputProcessor(game.stage);
        }

        // Edit mode is exactly the case of no agreed to show.
        boolean mustInit=currentAgreed==null;

        // Rebuild when the game or the mode changed. In an internet game it rebuilds every time,
        // so the lines always show the agreed just passed in.
        if(currendAgreedGameCode!= prevAgreedGameCode || mustInit!=currentAgreedEdit || game.settings.internetGame)
        {
            currentAgreedEdit=mustInit;

            // The named listeners belong to the old lines and go before the new lines register
            // theirs.
            clickListeners.clear();

            // The group exists: detach it, remove the extra actors and arrows, and empty the
            // lines; backdrop, panel and title stay.
            if(agreedGroup!=null) {

                agreedGroup.remove();

                for (int i = 0; i < agreedAddition.size; i++)
                    agreedAddition.get(i).remove();
                agreedAddition.clear();

                if (butDwn != null)
                    butDwn.remove();
                if (butUp != null)
                    butUp.remove();

                agreedGroupElements.clear();
            }
            else {

                // First build: create both groups and the parts that never change.
                agreedGroup=new Group();

                agreedGroupElements=new Group();

                Image fadeBack=new Image(game.assets.LoadTexture("universal/dialogFadeBack.png"));
                // 640*1920/1440 is integer arithmetic and gives 853; the backdrop is centred at y
                // 426.5, about half of that.
                fadeBack.setSize(GdxGame.SCREEN_WIDTH, 640*1920/1440);
                fadeBack.setPosition(GdxGame.SCREEN_WIDTH/2f, 426.5f, Align.center);
                fadeBack.addListener(new ClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        CloseAgreed();
                    }
                });
                agreedGroup.addActor(fadeBack);

                Image backList=new Image(new TextureRegion(game.assets.LoadTexture("universal/agreedList.png"), 0,0,1024,720));
                backList.setSize(agreedListSize.x, agreedListSize.y);
                backList.setPosition(agreedListPos.x, agreedListPos.y, Align.center);
                // Dragging the panel scrolls the lines without animation, only when there are nine
                // or more lines.
                backList.addListener(new DragListener(){
                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        if(numAgreedLines<9) return;

                        DragAgreedElements(getDeltaY(), false);
                    }
                });
                agreedGroup.addActor(backList);

                TextActor txtCap= new TextActor(game.segoeFont, title[game.settings.language]);
                txtCap.setScale(1.2f);
                // The title sits 90 units below the panel's top edge and ignores touches.
                txtCap.setPosition(agreedListPos.x, agreedListPos.y+agreedListSize.y/2 -30*3,Align.center);
                txtCap.setColor(blueColor);
                txtCap.setTouchable(Touchable.disabled);
                agreedGroup.addActor(txtCap);
            }

            // New lines start at row 0 with an empty node array.
            allRounds=new agreedRound[50];
            numAgreedLines=0;

            // Codes with no branch below build no lines, and the list opens empty.
            if(currendAgreedGameCode==0){
                InitAgreedsFool();
            }
            else if(currendAgreedGameCode==1){
                InitAgreeds1000();
            }
            else if(currendAgreedGameCode==2){
                InitAgreedsDeberc();
            }
            else if(currendAgreedGameCode==4){
                InitAgreedsPoker();
            }
            else if(currendAgreedGameCode==5){
                InitAgreedsMinelor();
            }
            else if(currendAgreedGameCode==6){
                InitAgreeds101();
            }
            else if(currendAgreedGameCode==7){
                InitAgreedsOdessa();
            }
            else if(currendAgreedGameCode==9){
                InitAgreedsTalvotix();
            }
            else if(currendAgreedGameCode==10){
                InitAgreedsDomino();
            }
            else if(currendAgreedGameCode==12){
                InitAgreedsHearts();
            }
            else if(currendAgreedGameCode==13){
                InitAgreedsKing();
            }
            else if(currendAgreedGameCode==14){
                InitAgreedsKozel();
            }
            else if(currendAgreedGameCode==15){
                InitAgreedsTerc();
            }
            else if(currendAgreedGameCode==16){
                InitAgreedsDots();
            }
            else if(currendAgreedGameCode==20){
                InitAgreedsUNO();
            }
            else if(currendAgreedGameCode==21){
                InitAgreedsParchis();
            }
            else if(currendAgreedGameCode==22){
                InitAgreedsHrap();
            }
            else if(currendAgreedGameCode==23){
                InitAgreedsPreferanse();
            }
            else if(currendAgreedGameCode==24){
                InitAgreedsBura();
            }
            else if(currendAgreedGameCode==25){
                InitAgreeds21();
            }
            else if(currendAgreedGameCode==27){
                InitAgreedsRams();
            }
            else if(currendAgreedGameCode== cSettings.GAME_CODE.FURT.ordinal()){
                // FURT is matched by its enum ordinal, unlike the literal codes above.
                InitAgreedsFurt();
            }

            // Arrows appear for nine or more lines, the same threshold as the panel drag.
            if(numAgreedLines>8) {
                butDwn = new Image(game.assets.LoadTexture("universal/butDwn.png"));
                butDwn.setSize(150, 150);
                butDwn.setPosition(agreedListPos.x + agreedListSize.x / 2 + 80, agreedListPos.y - agreedListSize.y * 0.4f, Align.center);
                butDwn.setTouchable(Touchable.enabled);
                butDwn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Down moves the lines up by at most 500 units; DragAgreedElements clamps
                        // it so the last line stops at row 7.
                        DragAgreedElements(500, true);
                    }
                });
                agreedGroup.addActor(butDwn);

                // The up arrow reuses the down texture, turned 180 degrees about its centre.
                butUp = new Image(game.assets.LoadTexture("universal/butDwn.png"));
                butUp.setSize(150, 150);
                butUp.setPosition(agreedListPos.x + agreedListSize.x / 2 + 80, agreedListPos.y + agreedListSize.y * 0.4f, Align.center);
                butUp.setOrigin(Align.center);
                butUp.setRotation(180);
                butUp.setTouchable(Touchable.enabled);
                butUp.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Up moves the lines down, clamped so the first line stops 10 units under
                        // row 0.
                        DragAgreedElements(-500, true);
                    }
                });
                agreedGroup.addActor(butUp);
            }

            agreedGroup.addActor(agreedGroupElements);

            // The close button is an 8.5th of the panel height, set in the top-right corner. It is
            // made on every rebuild and recorded in agreedAddition so the next rebuild removes it.
            float crossSize=agreedListSize.y/8.5f;

            Image closeListButton=new Image(new TextureRegion(game.assets.LoadTexture("universal/closeButton.png"), 0,0,128,128));
            closeListButton.setSize(crossSize, crossSize);
            closeListButton.setPosition(agreedListPos.x + agreedListSize.x / 2-crossSize*0.75f, agreedListPos.y+agreedListSize.y/2-crossSize, Align.center);
            closeListButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    CloseAgreed();
                }
            });
            agreedGroup.addActor(closeListButton);
            agreedAddition.add(closeListButton);

            // With a layer, the list joins it here; without one, SetCurrentAgreed adds it to
            // game.stage.
            if(_layer!=null) {
                _layer.addActor(agreedGroup);
                agreedGroup.toFront();
            }
        }

        // Both values are stored after any rebuild so the next call can tell whether anything
        // changed.
        currentAgreedEdit=mustInit;
        prevAgreedGameCode= currendAgreedGameCode;

        agreedGroup.setVisible(true);

        // toFront runs on every open, so the list draws above the layer's other actors even when
        // nothing was rebuilt.
        if(_layer!=null) {
            _layer.addActor(agreedGroup);
            agreedGroup.toFront();
        }

    }

    /**
     * Forces the next InitAgreeds to rebuild, even for the same game and mode.
     */
    public void ResetAgreed()
    {
        prevAgreedGameCode=-1;
    }

    /**
     * Creates a new, hidden picker group with a tap-to-close backdrop, the panel and a
     * language-specific start button. Both ways of closing save the agreeds; only the start button
     * calls whenClick.
     */
    public void LoadBaseVariant(cStartVariantListener whenClick)
    {
        curVariantGroup=new Group();

        Image fadeBack=new Image(game.assets.LoadTexture("universal/dialogFadeBack.png"));
        // The same integer-sized backdrop as the rule list, 853 units high.
        fadeBack.setSize(GdxGame.SCREEN_WIDTH, 640*1920/1440);
        fadeBack.setPosition(GdxGame.SCREEN_WIDTH/2f, 426.5f, Align.center);
        fadeBack.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping outside the panel saves and hides but does not call the start listener.
                game.playSound(game.assets.clickSound);
                game.settings.saveAgreeds();
                curVariantGroup.setVisible(false);
            }
        });
        curVariantGroup.addActor(fadeBack);

        Image backList=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 28,24,640,920));
        backList.setSize(mul*387, mul*570);
        backList.setPosition(GdxGame.SCREEN_WIDTH/2f, 426.5f, Align.center);
        curVariantGroup.addActor(backList);

        Image buttonVariant;
        // Each language has its own start-button region and size, scaled by 0.65 and mul; language
        // 0 also sets the position inside its branch.
        if(game.settings.language==0)
        {
            buttonVariant=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 678,755,345,76));
            buttonVariant.setSize(mul*345*0.65f, mul*76*0.65f);
            buttonVariant.setPosition(startPos.x,startPos.y, Align.center);

        }
        else if(game.settings.language==1)
        {
            buttonVariant=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 518,948,506,76));
            buttonVariant.setSize(mul*506*0.65f, mul*76*0.65f);

        }
        else
        {
            buttonVariant=new Image(new TextureRegion(game.assets.LoadTexture("universal/baseGameVariant.png"), 786,857,237,77));
            buttonVariant.setSize(mul*237*0.65f, mul*77*0.65f);
        }

        // The position is set here for every language.
        buttonVariant.setPosition(startPos.x,startPos.y, Align.center);
        buttonVariant.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The picker is hidden and the agreeds saved before whenClick.OnClick runs.
                curVariantGroup.setVisible(false);
                game.settings.saveAgreeds();
                whenClick.OnClick();
            }
        });
        curVariantGroup.addActor(buttonVariant);

        // Starts hidden; SetCheckVariant makes it visible.
        curVariantGroup.setVisible(false);

        if(_layer!=null) {
            _layer.addActor(curVariantGroup);
        }
    }

    /**
     * A line with no links and no name.
     */
    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val)
    {
        return AddAgreedLine(name, yesName, noName, onChecks, default_val,null, null,"");
    }

    /**
     * A line with a parent.
     */
    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val,  agreedRound par)
    {
        return AddAgreedLine(name, yesName, noName, onChecks, default_val,par, null, "");
    }

    /**
     * A line with a parent and an anti-parent.
     */
    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val,  agreedRound par, agreedRound anti)
    {
        return AddAgreedLine(name, yesName, noName, onChecks, default_val,par, anti, "");
    }

    /**
     * Adds one rule line, with label, yes text, no text and marker added to agreedGroupElements in
     * that order, and records its node in allRounds. With a null checker the texts get no
     * listeners, which is how read-only lists are built.
     */
    agreedRound AddAgreedLine(String name, String yesName, String noName, cAgreedChecker onChecks, boolean default_val,  agreedRound par, agreedRound anti, String nameClick)
    {
        float py=setPosYes[0].y - numAgreedLines *lineSY;

        cElemClickListeners listeners=null;
        // A listener holder is created only for named lines.
        if(nameClick.length()>0) listeners=new cElemClickListeners();

        final TextActor txtEnad=  new TextActor(game.segoeFont,name);
        txtEnad.setScale(0.56f);
        txtEnad.setPosition(startX,py, Align.left);
        txtEnad.setColor(blueColor);
        txtEnad.setTouchable(Touchable.disabled);
        // Gives the label the fade band, as for every actor of a line.
        txtEnad.usePositionFade(maxAgreedY,minAgreedY,20, game.fadeShader);
        agreedGroupElements.addActor(txtEnad);

        final TextActor txtYes=  new TextActor(game.segoeFont,yesName);
        txtYes.setScale(0.56f);
        txtYes.setPosition(setPosYes[0].x,py,Align.center);
        txtYes.setColor(blueColor);
        txtYes.usePositionFade(maxAgreedY,minAgreedY,20, game.fadeShader);
        if(onChecks!=null)
        {
            // A copy of this line's index for the listener, since numAgreedLines keeps growing
            // after this call.
            final int nLine=numAgreedLines;
            final cAgreedChecker listener=onChecks;
            final ClickListener checkListener=new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(txtYes.getY(Align.bottom)>setPosYes[0].y) return; //no visible
                    if(txtYes.getY(Align.top)<setPosYes[7].y-40) return; //no visible

                    if(allRounds[nLine].parrent!=null && allRounds[nLine].parrent.checked==false) return;//not can change
                    if(allRounds[nLine].antiParrent!=null && allRounds[nLine].antiParrent.checked) return;//not can change

                    // Only x changes; the marker keeps its current y, which differs from py after
                    // scrolling.
                    allRounds[nLine].image.setPosition(setPosYes[0].x,allRounds[nLine].image.getY(Align.center),Align.center);
                    // checked is set before check() runs, so anything check() triggers already
                    // sees the new state.
                    allRounds[nLine].checked=true;

                    listener.check();

                    //change state for childs
                    for(int i=0;i<allRounds[nLine].numChild;i++)
                    {
                        agreedRound chld=allRounds[nLine].child[i];

                        // A child under this line becomes bright only if its own anti-parent does
                        // not lock it; a child that has this line as anti-parent is dimmed. Only
                        // alpha changes, while each child's own gate decides taps.
                        if(chld.parrent==allRounds[nLine]){
                            if(chld.antiParrent==null || chld.antiParrent.checked==false)
                                chld.image.setColor(1,1,1,1);
                        }
                        if(chld.antiParrent==allRounds[nLine]){
                            chld.image.setColor(1,1,1,0.35f);
                        }
                    }
                }
            };

            txtYes.addListener(checkListener);

            if(nameClick.length()>0){
                listeners.yesListener=checkListener;
            }
        }
        agreedGroupElements.addActor(txtYes);

        final TextActor txtNo=  new TextActor(game.segoeFont,noName);
        txtNo.setScale(0.56f);
        txtNo.setPosition(setPosNo[0].x,py,Align.center);
        txtNo.setColor(blueColor);
        txtNo.usePositionFade(maxAgreedY,minAgreedY,20, game.fadeShader);
        if(onChecks!=null)
        {
            final int nLine=numAgreedLines;
            final cAgreedChecker listener=onChecks;
            final ClickListener checkListener=  new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if(txtNo.getY(Align.bottom)>setPosYes[0].y) return; //no visible
                    if(txtNo.getY(Align.top)<setPosYes[7].y-40) return; //no visible

                    if(allRounds[nLine].parrent!=null && allRounds[nLine].parrent.checked==false) return;//not can change
                    if(allRounds[nLine].antiParrent!=null && allRounds[nLine].antiParrent.checked) return;//not can change

                    // Mirror of the yes side: the marker moves to the no column and checked is
                    // cleared before uncheck() runs.
                    allRounds[nLine].image.setPosition(setPosNo[0].x,allRounds[nLine].image.getY(Align.center),Align.center);
                    allRounds[nLine].checked=false;

                    listener.uncheck();

                    //change state for childs
                    for(int i=0;i<allRounds[nLine].numChild;i++)
                    {
                        agreedRound chld=allRounds[nLine].child[i];

                        // Children under this line are dimmed; children that had it as anti-parent
                        // brighten only if their parent, if any, is checked.
                        if(chld.parrent==allRounds[nLine]){
                            chld.image.setColor(1,1,1,0.35f);
                        }
                        if(chld.antiParrent==allRounds[nLine]){
                            if(chld.parrent==null || chld.parrent.checked)
                            chld.image.setColor(1,1,1,1);
                        }
                    }
                }
            };

            txtNo.addListener(checkListener);

            if(nameClick.length()>0){
                listeners.noListener=checkListener;
            }
        }
        agreedGroupElements.addActor(txtNo);

        // A region of the list texture, not touchable, so taps over it reach the yes and no texts.
        final FadeImage roundDisp=new FadeImage(new TextureRegion(game.assets.LoadTexture("universal/agreedList.png"), 13,797,166,76));
        roundDisp.usePositionFade(maxAgreedY,minAgreedY,20,game.fadeShader);
        roundDisp.setSize(setRoundSize.x,setRoundSize.y);
        roundDisp.setTouchable(Touchable.disabled);

        // Starts dimmed when a parent is off or an anti-parent is on, matching what the listeners
        // would show.
        if(par!=null && par.checked==false)roundDisp.setColor(1,1,1,0.35f);
        if(anti!=null && anti.checked==true)roundDisp.setColor(1,1,1,0.35f);

        if(default_val==true)roundDisp.setPosition(setPosYes[0].x,py,Align.center);
        else roundDisp.setPosition(setPosNo[0].x,py,Align.center);

        agreedGroupElements.addActor(roundDisp);

        // The node is created after the listeners but before any tap, so allRounds[nLine] is set
        // when they run; its constructor also registers it with par and anti.
        allRounds[numAgreedLines]=new agreedRound(roundDisp, default_val, par, anti);

        numAgreedLines++;

        // A repeated name replaces the earlier entry.
        if(nameClick.length()>0)
            clickListeners.put(nameClick,listeners);

        return  allRounds[numAgreedLines-1];
    }

    /**
     * Presses the named line's yes text from code.
     */
    void ClickYes(String name)
    {
        ClickToElem(name,true);
    }
    void ClickNo(String name)
    {
        ClickToElem(name,false);
    }
    /**
     * Presses a named line's button by calling its ClickListener directly with a null event. The
     * call passes the same visibility and parent gates, so a line scrolled outside the visible
     * rows or locked at that moment stays unchanged; unknown names are ignored.
     */
    void ClickToElem(String name, boolean buttonYes)
    {
        cElemClickListeners elemListeners=clickListeners.get(name);
        if(elemListeners!=null)
        {
            if(buttonYes)    elemListeners.yesListener.clicked(null,0,0);
            else    elemListeners.noListener.clicked(null,0,0);
        }
    }

    /**
     * Adds three preset tabs for the Preferanse list. Each tab turns itself white and the others
     * gray, then presses a fixed series of named lines.
     */
    void InitPreferanseAgreedTypes() {
        prefZakladka[0] = AddZakladka(0, new String[]{"Сочи", "Сочи", "Sochi"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[0].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);

                // Presses run in order, and each meets the gates as left by the earlier ones;
                // jlobskiy is turned on here before its child passKonsolation is pressed.
                ClickYes("stalingrad");
                ClickYes("jlobskiy");
                ClickNo("raspasToVists");
                ClickNo("raspasProgress");
                ClickNo("raspasExitProgress");

                ClickYes("otvetstvenniy");
                ClickYes("raspasShowPrikup");
                ClickYes("autoEndRaspas");
                ClickYes("bez3");
                ClickNo("vistDouble");
                ClickNo("hillDouble");
                ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");
                ClickNo("passKonsolation");
                ClickNo("konsolationConstSize");
            }
        });
        prefZakladka[1] = AddZakladka(1, new String[]{"Ростов", "Ростов", "Rostov"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[1].setColor(Color.WHITE);
                prefZakladka[0].setColor(lightGrayColor);
                prefZakladka[2].setColor(lightGrayColor);

                // jlobskiy is turned on before Yes is pressed on its child passKonsolation, so
                // that press passes the parent gate.
                ClickNo("stalingrad");
                ClickYes("jlobskiy");
                ClickYes("raspasToVists");
                ClickNo("raspasProgress");
                ClickNo("raspasExitProgress");
                ClickYes("passKonsolation");
                ClickYes("konsolationConstSize");

                ClickNo("otvetstvenniy");
                ClickNo("raspasShowPrikup");
                ClickNo("bez3");
                ClickNo("vistDouble");
                ClickNo("hillDouble");
                ClickNo("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");
                ClickNo("autoEndRaspas");
            }
        });
        prefZakladka[2] = AddZakladka(2, new String[]{"Питер", "Питер", "Piter"}[game.settings.language], new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                prefZakladka[2].setColor(Color.WHITE);
                prefZakladka[1].setColor(lightGrayColor);
                prefZakladka[0].setColor(lightGrayColor);

                // raspasToVists goes off before raspasProgress is pressed; while it is on, its
                // anti-parent gate would block that press.
                ClickNo("stalingrad");
                ClickNo("raspasToVists");
                ClickYes("raspasProgress");
                ClickYes("raspasExitProgress");

                ClickNo("jlobskiy");
                ClickYes("otvetstvenniy");
                ClickYes("raspasShowPrikup");
                ClickYes("autoEndRaspas");
                ClickYes("bez3");
                ClickYes("vistDouble");
                ClickYes("hillDouble");
                ClickYes("raspasBaseHill");
                ClickNo("raspasProgressGeometry");
                ClickNo("raspasExitProgressHard");
                ClickNo("passKonsolation");
                ClickNo("konsolationConstSize");

                // Only this preset sets the last two quit rules.
                ClickNo("raspasQuitRemiz");
                ClickNo("raspasExitNoVists");
            }
        });
    }

    /**
     * Grays all three tabs.
     */
    void ResetPrefZakladkasColors(){
        prefZakladka[0].setColor(lightGrayColor);
        prefZakladka[1].setColor(lightGrayColor);
        prefZakladka[2].setColor(lightGrayColor);
    }

    /**
     * Adds one tab left of the rule panel. hd is a tenth of the panel width, the tab is 3hd by hd,
     * and each pos steps one hd lower; with mul 1.3 hd is about 95.8 units.
     */
    Image AddZakladka(int pos, String lableName, ClickListener clickListener){
        float hd = agreedListSize.x / 10;
        Image zakladka = new Image(game.assets.LoadTexture("universal/zakladka.png"));

        float w = agreedListSize.x;
        zakladka.setSize(3 * hd, hd);
        // The right edge sits w/2.4 left of the screen centre, inside the panel's left edge at
        // w/2, so the tab overlaps the panel by w/12.
        zakladka.setPosition(GdxGame.SCREEN_WIDTH / 2 - w / 2.4f, 426.5f + 1.5f * hd - pos * hd, Align.right);
        if(clickListener != null) zakladka.addListener(clickListener);
        // Index 1 puts the tab after the backdrop and before the panel, so the panel draws over
        // its right part; the label goes at index 2, just above the tab.
        agreedGroup.addActorAt(1, zakladka);

        Label zakladkaLable = new Label(lableName, new Label.LabelStyle(game.segoeFont, this.blueColor));
        zakladkaLable.setFontScale(0.45f, 0.45f);
        zakladkaLable.setPosition(zakladka.getX(Align.left) + hd * 0.3f, zakladka.getY(Align.center), Align.left);
        zakladkaLable.setTouchable(Touchable.disabled);
        agreedGroup.addActorAt(2, zakladkaLable);

        zakladka.setColor(lightGrayColor);
        // Both are recorded so the next rebuild removes them.
        agreedAddition.add(zakladkaLable);
        agreedAddition.add(zakladka);
        return zakladka;
    }


    /**
     * Builds the Furt rule lines; auto-pick is anti-parent of the attempts and jack lines.
     */
    void InitAgreedsFurt(){
        String[] yesStr = new String[]{"Да", "Так", "Yes"};
        String[] noStr = new String[]{"Нет", "Немає", "No"};
        String[] pointStr = {"Очков до победы", "Очки для перемоги", "Points to win"};
        String[] autoStr = {"Автоподбор карт со стола", "Автопідбір карт зі столу", "Auto-pick cards from the table"};
        String[] openScoreStr = {"Открытый подсчет очков", "Відкритий підрахунок очок", "Open scoring"};
        String[] jackStr = {"Валет, возможность недобора", "Валет, можливість недобору", "Jack, the possibility of a shortfall"};
        String[] attemptsStr = {"Попыток набора карт", "Спроб набору карт", "Number of attempts to draw cards"};
        int lang = game.settings.language;

        if(currentAgreedEdit){
            // Stores 11 or 21 points, opening checked only on 11.
            AddAgreedLine(pointStr[lang], "11", "21",
                    new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.needPoints = 11;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.needPoints = 21;
                        }
                    },
                    game.settings.furtAgreed.needPoints == 11);

            // While auto-pick is on, the attempts and jack lines are dimmed and locked.
            agreedRound rPlus = AddAgreedLine(autoStr[lang], yesStr[lang], noStr[lang],
                    new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.autoTake = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.autoTake = false;
                        }
                    },
                    game.settings.furtAgreed.autoTake);

            AddAgreedLine(attemptsStr[lang], "1", "2", new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.numTry = 1;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.numTry = 2;
                        }
                    },
                    game.settings.furtAgreed.numTry == 1, null, rPlus);

            // Inverted: checking stores valetFull = false, and the starting side is its negation.
            AddAgreedLine(jackStr[lang], yesStr[lang], noStr[lang], new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.valetFull = false;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.valetFull = true;
                        }
                    },
                    game.settings.furtAgreed.valetFull == false, null, rPlus);

            AddAgreedLine(openScoreStr[lang], yesStr[lang], noStr[lang], new cAgreedChecker(){
                        @Override
                        public void check() {
                            game.settings.furtAgreed.showNumCards = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.furtAgreed.showNumCards = false;
                        }
                    },
                    game.settings.furtAgreed.showNumCards);
        }
        else {
            FurtAgreed furtAgreed = (FurtAgreed)currentAgreed;

            AddAgreedLine(pointStr[lang], "11", "21", null,
                    furtAgreed.needPoints == 11);

            agreedRound rPlus = AddAgreedLine(autoStr[lang], yesStr[lang], noStr[lang], null,
                    furtAgreed.autoTake);

            AddAgreedLine(attemptsStr[lang], "1", "2", null,
                    furtAgreed.numTry == 1, null, rPlus);

            AddAgreedLine(jackStr[lang], yesStr[lang], noStr[lang], null,
                    furtAgreed.valetFull == false, null, rPlus);

            AddAgreedLine(openScoreStr[lang], yesStr[lang], noStr[lang], null,
                    furtAgreed.showNumCards);
        }
    }

    /**
     * Scrolls the lines by velocity units, clamped so the first line does not go below row 0 minus
     * 10 and the last line not above row 7. Positive values move lines up, showing later ones; it
     * runs only with more than eight lines, so the children are never empty.
     */
    void DragAgreedElements(float velocity, boolean animate){
        if(velocity < 0){
            // Child 0 is the first line's label, since lines add their four actors in order.
            Actor last = agreedGroupElements.getChildren().get(0);
            if(last.getY(Align.center) > setPosYes[0].y - 10){
                // Example: first label 100 units above its lowest point and velocity -500 becomes
                // -100.
                if(last.getY(Align.center) + velocity < setPosYes[0].y - 10) velocity = setPosYes[0].y - last.getY(Align.center) - 10;
            }
            else return;
        }
        if(velocity > 0){
            int p = agreedGroupElements.getChildren().size;
            // The last child is the last line's marker.
            Actor last = agreedGroupElements.getChildren().get(p - 1);
            if(last.getY(Align.center) < setPosYes[7].y){
                // Clamp so the last marker ends exactly on row 7; for 12 lines at mul 1.3, the
                // total upward travel is 4 rows, about 239.6 units.
                if(last.getY(Align.center) + velocity > setPosYes[7].y) velocity = setPosYes[7].y - last.getY(Align.center);
            }
            else return;
        }

        // elements come in rows of four; col is the position inside the current row
        int col = 0;
        for (int e = 0; e < agreedGroupElements.getChildren().size ; ++e){
            Actor elem = agreedGroupElements.getChildren().get(e);
            if(animate){
                // An animated move drops any running move first and then takes 0.7 seconds; the
                // clamps above used the positions at the moment of the call.
                elem.clearActions();
                elem.addAction(Actions.moveBy(0, velocity, 0.7f));
            }
            else elem.moveBy(0, velocity);
            if(col == 1 || col == 2){ //махинация по оключению курсора для не видимых панельрк бурозающих слова Да и Нет
                // Yes and no texts above row 0 are made untouchable; the others are enabled again.
                if(elem.getY(Align.bottom) > setPosYes[0].y){
                    elem.setTouchable(Touchable.disabled);
                }
                else {
                    elem.setTouchable(Touchable.enabled);
                }
            }
            if(col==3){
                col = 0;
                continue;
            }
            col++;
        }
    }

    /**
     * True only while the rule list exists and is shown.
     */
    public boolean isVisible() {return agreedGroup != null && agreedGroup.isVisible();}

    /**
     * Builds the picker for variantName, keeps the listener and shows the group on game.stage. A
     * type with no branch builds nothing, and the lines below act on whatever curVariantGroup
     * already holds.
     */
    public void SetCheckVariant(cStartVariantListener _cListener, cSettings.GAME_TYPE variantName) {
        if(variantName == cSettings.GAME_TYPE.G1000) Init1000Variant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.G101) Init101Variant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.g21) Init21Variant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.MINELOR) InitMinelorVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.CHEKERS) InitCheckersVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.DEBERC) InitDebercVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.DOMINO) InitDominoVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.DOTS) InitDotsVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.FOOL) InitFoolVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.HEARTS) InitHeartsVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.HOLDEM) InitHoldemVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.HRAP) InitHrapVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.KING) InitKingVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.KLONDIKE) InitKlondikeVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.KOZEL) InitKozelVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.MUSHKA) InitMushkaVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.TALVOTIX) InitTalvotixVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.NINE) InitNineVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.ODESSA) InitOdessaVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.OMAHA) InitOmahaVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.PARCHIS) InitParchisVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.PIRAMID) InitPiramidVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.PREFERANSE) InitPreferanseVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.RAMS) InitRamsVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.RUS_POCKER) InitRusPokerVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.SPIDER) InitSpiderVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.TERC) InitTercVariant(_cListener);
        else if(variantName == cSettings.GAME_TYPE.UNO) InitUnoVariant(_cListener);
        // Kept in startListener; the start button itself calls the listener passed to
        // LoadBaseVariant.
        startListener = _cListener;
        curVariantGroup.setVisible(true);
        // Adding to the stage also detaches the group from _layer if LoadBaseVariant put it there,
        // since a scene2d actor has one parent.
        this.game.stage.addActor(curVariantGroup);
        curVariantGroup.toFront();
    }

    /**
     * Plays the click sound, hides and detaches the list, and saves only in edit mode.
     * currendAgreedGameCode and currentAgreed are left as they are.
     */
    private void CloseAgreed(){
        game.playSound(game.assets.clickSound);
        {
            agreedGroup.setVisible(false);

            // Only own rules are saved; viewing a given agreed never writes settings.
            if(currentAgreedEdit){
                game.settings.saveAgreeds();
            }
            agreedGroup.remove();

            onCloseAgreed();
        }
    }

    /**
     * Empty hook run after the list closes; subclasses can override it.
     */
    public void onCloseAgreed() {

    }

}
