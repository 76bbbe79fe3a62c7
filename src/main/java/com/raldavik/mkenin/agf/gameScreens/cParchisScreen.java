/*
 * Runs a four-seat Parchis game on a 15 by 15 grid of cells. InitTable builds the cells: each
 * seat's 62-cell way, the home, prison, centre and mirror cells. The shared move rules read these
 * cells through playerHand. A turn starts in SetPlayerHand, which rolls into futureDrop and
 * launches the dice, and TimerWaitMove reveals the dice into kosti and lists the movable checkers.
 * A tap or AutoMove then picks a checker and a cell, MoveChecker applies the move, and OnGameMove
 * decides whether the same seat plays again. Network peers exchange moves as
 * MoveCheckersMessageParchis, replay them in CheckMessageMove and share the dice seed sent with
 * the start messages, while WriteGame and ReadGame store and restore the same state in one fixed
 * order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.gamedev.AnimationDynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.DynamicGameObject;
import com.raldavik.mkenin.agf.gamedev.MersenneTwisterRNG;
import com.raldavik.mkenin.agf.gamedev.cObjectPack;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.SpriteAnimator;
import com.raldavik.mkenin.agf.graph.cBaseDialog;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.graph.cSimpleDialog;
import com.raldavik.mkenin.agf.players.cPlayerComputerParchis;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cLudoSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticParchis;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Random;

/**
 * Seats are numbered 0 to 3 from the local player's view, and a seat's checker colour is its seat
 * number plus myColor, wrapped modulo 4.
 */
public class cParchisScreen extends cBaseMultiplayerGameScreen {
    /**
     * True while the dice are in flight; TimerWaitMove counts kostiTime down and then copies
     * futureDrop into kosti.
     */
    boolean dropKosti = false;
    int connectPlayers = 0;
    /**
     * Marks seats whose player has left, so CheckSpecialMessage handles each departure only once.
     */
    boolean[] disconnectPlayer = new boolean[4];
    /**
     * Set while the jailer must choose between buyout and swap for a prisoner; OnGameMove then
     * reads that choice as card 1 for buyout or any other value for swap.
     */
    public boolean checkPrison = false;
    AnimationDynamicGameObject[] kubikObject;
    /**
     * One animation per die face, indexed by face value minus one, so a rolled 4 uses
     * kubikAnimator[3].
     */
    SpriteAnimator[] kubikAnimator = new SpriteAnimator[6];
    /**
     * Per seat, the count of rolls since the last doubles; DropKosti rerolls doubles while it is
     * below 8 and forces doubles once it is above 10.
     */
    int[] kostiNotDouble = new int[4];
    /**
     * Face of each seat's last doubles, or -1 before any; DropKosti uses it to avoid giving the
     * same doubles again.
     */
    int[] lastDouble = new int[4];
    /**
     * Consecutive doubles per seat; DropKosti counts them, and when a roll ends with three or more
     * OnGameMove grants a bonus move.
     */
    int[] numDouble = new int[4];
    /**
     * Rolls without a six per seat; DropKosti forces a six once this passes 4 with two dice or 7
     * with one die.
     */
    int[] noSix = new int[4];
    float kostiTime = 1;
    Sprite boardSprite;
    /**
     * Occupied seats taken from the agreed rules; NUM_PLAYERS stays 4, and the other seats are
     * marked out of play in InitCheckers.
     */
    int NUM_REAL_PLAYERS = 2;

    Sprite[] playerHandHintSprite;
    Vector2 tablePos;
    Vector2 tableSize;

    Vector2[] kostiPos = new Vector2[2];
    /**
     * Revealed dice: 0 before they land, positive while unused, negated once used by MoveChecker,
     * and -100 for the missing second die in one-die games.
     */
    int[] kosti = new int[2];
    /**
     * Values rolled by DropKosti, which the move search already reads while kosti is still 0
     * during the dice flight.
     */
    int[] futureDrop = new int[2];
    int nextPlayerMoveTest = -1;
    int waitPlayerMoveTest = -1;
    /**
     * Moves left for the current roll; a sum move sets it to 1, so the single decrement in
     * OnGameMove ends the roll.
     */
    int numCanMoves = 2;
    /**
     * True while the seat may move one started checker straight into its finish lane as a reward
     * for three doubles in a row.
     */
    public boolean bonusMove = false;
    /**
     * Seat that bought a prisoner back, or -1; while it is set, the jailer holds the hand for one
     * move counted as a six, and OnGameMove then returns the hand to this seat.
     */
    int prisonBuyPlayer = -1;
    float kostiSize;
    boolean[] notFirstMove;

    float nameAlpha = 1;
    float side = -1f;

    /**
     * Per seat, the 62 cells a checker walks: 1 entry cell, 56 ring cells and 5 finish cells. It
     * is static so the static nested checker class can build step paths from it.
     */
    public static cTablePlace[][] wayPlace;
    int[] numWayPlaces;
    /**
     * Eight ring cells that each have a side cell; static so the static helpers and the checker
     * class can look them up.
     */
    public static cSafeAreaTablePlace[] safeArea;
    cTableLine[] startLines;
    GridPoint2[] startPoint;
    cTableLine[] allLines;
    cTableLine[] finishLines;
    /**
     * Five home cells per seat where checkers wait before they enter the way.
     */
    public cTablePlace[][] startPlace = new cTablePlace[4][5];
    /**
     * Eight cells per seat that hold captured enemy checkers when the prison rule is on.
     */
    public cTablePlace[][] prisonPlace = new cTablePlace[4][8];
    /**
     * Centre cell where penalised checkers go; from there only a six leads on, first to the seat's
     * personal cell.
     */
    cTablePlace burPlace;
    cMirrorPlace[] mirrorPlace;
    /**
     * Per seat, the cell beside the centre that a checker reaches from the centre with a six;
     * another six takes it to a free home cell.
     */
    cTablePlace[] personalBur = new cTablePlace[4];
    GlyphObject[] personalBurGlyph;

    /**
     * Checkers that reached the finish, per seat; a value of 5 also marks a seat that is out of
     * play, so NextPlayer skips finished and absent seats alike.
     */
    public int[] numCheckersAtHome = new int[4];
    /**
     * Seats not taking part in this round; their checkers are not drawn and their names are
     * dimmed.
     */
    boolean[] dontStartGame = new boolean[4];
    /**
     * Checker the local player has selected; FindCanMovePlaces fills the target cells for it.
     */
    public cCheker checked = null;
    float checkedSize = 1f;
    float ds = 0.4f;


    /**
     * Mirror-rule data for one of the four cells diagonal to the centre: a 1 jumps to forward over
     * personalBur, and a 3 jumps to diagonal over the centre.
     */
    public static class cMirrorPlace {
        cTablePlace way;
        cTablePlace forward;
        cTablePlace diagonal;
        cTablePlace personalBur;

        cMirrorPlace(cTablePlace way, cTablePlace forward, cTablePlace diagonal, cTablePlace personalBur) {
            this.way = way;
            this.forward = forward;
            this.diagonal = diagonal;
            this.personalBur = personalBur;
        }
    }

    /**
     * Pairs a ring cell with the side cell beside it, which a checker can step into from that ring
     * cell.
     */
    public static class cSafeAreaTablePlace {
        cTablePlace wayPlace;
        cTablePlace areaPlace;

        cSafeAreaTablePlace(cTablePlace wayPlace, cTablePlace areaPlace) {
            this.wayPlace = wayPlace;
            this.areaPlace = areaPlace;
            // Java array assignment makes both cells hold one array, so the side cell reports its
            // entrance's index on every seat's way.
            areaPlace.wayPlace = wayPlace.wayPlace;
        }
    }


    /**
     * Checker and corner-hint colours indexed by colour 0 to 3; clrName holds darker shades of the
     * same colours for the name labels.
     */
    Color[] clr = {new Color(0.5f, 0.5f, 1f, 1f), new Color(0.35f, 0.9f, 0.35f, 1f), new Color(1f, 0.4f, 0.4f, 1f), new Color(1f, 0.85f, 0f, 1f)};
    Color[] clrName = {new Color(0.1f, 0.1f, 0.8f, 1f), new Color(0.1f, 0.7f, 0.1f, 1f), new Color(0.8f, 0.1f, 0.1f, 1f), new Color(0.65f, 0.65f, 0f, 1f)};
    TextureRegion checkerWhiteTR;
    TextureRegion checkerBlackTR;
    DynamicGameObject blickWhiteSprite;
    Sprite arrowSprite;
    TextureRegion blikTR;
    cCheker[][] checkers;
    Vector2 checkerSize;
    Vector2 hindSize;
    byte myColor = 0;

    /**
     * Toast text chosen by settings.language index, with English as the third entry.
     */
    String buyPrisonStr = new String[]{", \u0432\u044b\u043a\u0443\u043f\u0430\u0435\u0442 \u0444\u0438\u0448\u043a\u0443", ", \u0432\u0438\u043a\u0443\u043f\u043e\u0432\u0443\u0454 \u0444\u0456\u0448\u043a\u0443", ", buys a chip"}[gdxGame.settings.language];
    String swapPrisonStr = new String[]{"\u041e\u0431\u043c\u0435\u043d \u043f\u043b\u0435\u043d\u043d\u044b\u043c\u0438", "\u041e\u0431\u043c\u0456\u043d \u043f\u043e\u043b\u043e\u043d\u0435\u043d\u0438\u043c\u0438", "Prisoner exchange"}[gdxGame.settings.language];

    int numDrops = 0;

    cCheker cantMoveInPlace = null;
    /**
     * Set by MoveChecker when the last move captured; OnGameMove skips the missed-capture penalty
     * when it is set.
     */
    boolean lastMoveKill = false;
    /**
     * Checker moved last; it is drawn above the other single checkers, and OnGameMove reads it for
     * the outgoing message and the sound.
     */
    cCheker lastMoveChecker = null;

    @Override
    public void ConstructPlayerPack(boolean draw) {
    }

    @Override
    void RenderPacks() {
    }

    @Override
    void InitNumCardsOnSuit() {
        NUM_CARD = 0;
    }

    @Override
    void InitNumPlayers() {
        // The board always has four seats, and connectPlayers starts at the occupied count, which
        // CheckSpecialMessage lowers on each departure.
        NUM_PLAYERS = 4;
        NUM_REAL_PLAYERS = gdxGame.settings.parchisAgreed.players;
        connectPlayers = NUM_REAL_PLAYERS;
    }


    /**
     * Builds the grid and every list derived from it. The order matters: the ways need the lines
     * and start points, the safe areas need finished ways, and the mirrors need personalBur.
     * Requires tablePos and tableSize from SetDefaults.
     */
    void InitTable() {
        // A checker is 1/16 of the board width, and its highlight is 1.7 times that size.
        checkerSize = new Vector2(tableSize.x / 16, tableSize.x / 16);
        hindSize = new Vector2(checkerSize.x * 1.7f, checkerSize.y * 1.7f);

        tablePlace = new cTablePlace[15][15];
        // r is one cell, and sx, sy is the centre of the top-left cell, so in tablePlace[x][y] x
        // counts columns rightwards and y counts rows downwards. The id runs row by row, id = y*15
        // + x, so the centre [7][7] gets 112.
        float r = tableSize.x / 15f;
        int index = 0;
        float sx = tablePos.x - tableSize.x / 2f + r / 2F;
        float sy = tablePos.y + tableSize.y / 2f - r / 2F;

        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                tablePlace[j][i] = new cTablePlace(index, j * r + sx, sy - i * r);
                index++;
            }
        }

        InitTableLines();
        InitStartPos(0);
        InitStartPos(1);
        InitStartPos(2);
        InitStartPos(3);
        InitWayPlaces();

        // Each prison is a 2 by 4 or 4 by 2 block near a board corner; seat 0's block covers
        // columns 2 to 3 and rows 11 to 14.
        InitPrisonPlaces(0, 2, 11, 2, 4);
        InitPrisonPlaces(1, 0, 2, 4, 2);
        InitPrisonPlaces(2, 11, 0, 2, 4);
        InitPrisonPlaces(3, 11, 11, 4, 2);
        // The centre and its four neighbours are the personal cells: seat 0 below at [7][8], seat
        // 1 left at [6][7], seat 2 above at [7][6], and seat 3 right at [8][7].
        burPlace = tablePlace[7][7];
        personalBur[0] = tablePlace[7][8];
        personalBur[1] = tablePlace[6][7];
        personalBur[2] = tablePlace[7][6];
        personalBur[3] = tablePlace[8][7];


        // Gives the centre pack a 20-unit y range that starts 10 below the cell centre.
        burPlace.pack.y -= 10;
        burPlace.pack.maxY = burPlace.pack.y + 20;

        InitBurGlyphs();
        InitMirrors();
    }

    /**
     * Entry k's forward cell is entry k+1's way cell, and its diagonal is entry k+2's way cell.
     * For example, from [6][8] a 1 lands on [6][6] over [6][7], and a 3 lands on [8][6] over
     * [7][7].
     */
    void InitMirrors() {
        mirrorPlace = new cMirrorPlace[4];
        mirrorPlace[0] = new cMirrorPlace(tablePlace[6][8], tablePlace[6][6], tablePlace[8][6], personalBur[1]);
        mirrorPlace[1] = new cMirrorPlace(tablePlace[6][6], tablePlace[8][6], tablePlace[8][8], personalBur[2]);
        mirrorPlace[2] = new cMirrorPlace(tablePlace[8][6], tablePlace[8][8], tablePlace[6][8], personalBur[3]);
        mirrorPlace[3] = new cMirrorPlace(tablePlace[8][8], tablePlace[6][8], tablePlace[6][6], personalBur[0]);
    }

    /**
     * Copies a w by h block at x, y into prisonPlace[hand] column by column; w*h must equal 8, the
     * array length.
     */
    void InitPrisonPlaces(int hand, int x, int y, int w, int h) {
        int index = 0;
        for (int j = 0; j < w; j++) {
            for (int i = 0; i < h; i++) {
                prisonPlace[hand][index] = tablePlace[x + j][y + i];
                index++;
            }
        }
    }

    /**
     * Describes the board as runs of cells, each given by start x, y, step dx, dy and length. The
     * twelve allLines chain into the ring as runs of 7, 6 and 1 cells four times over, 56 cells in
     * all. startLines give the home cells, finishLines the 5-cell lanes to the centre, and
     * startPoint each seat's entry cell.
     */
    void InitTableLines() {
        allLines = new cTableLine[12];
        finishLines = new cTableLine[4];
        startLines = new cTableLine[4];
        startPoint = new GridPoint2[4];
        startPoint[0] = new GridPoint2(5, 14);
        startPoint[1] = new GridPoint2(0, 5);
        startPoint[2] = new GridPoint2(9, 0);
        startPoint[3] = new GridPoint2(14, 9);

        startLines[0] = new cTableLine(0, 14, 0, -1, 5);
        startLines[1] = new cTableLine(0, 0, 1, 0, 5);
        startLines[2] = new cTableLine(14, 0, 0, 1, 5);
        startLines[3] = new cTableLine(14, 14, -1, 0, 5);

        allLines[0] = new cTableLine(6, 14, 0, -1, 7);
        allLines[1] = new cTableLine(5, 8, -1, 0, 6);
        // A run of length 1 with zero step is the single middle cell on each board edge.
        allLines[2] = new cTableLine(0, 7, 0, 0, 1);
        allLines[3] = new cTableLine(0, 6, 1, 0, 7);
        allLines[4] = new cTableLine(6, 5, 0, -1, 6);
        allLines[5] = new cTableLine(7, 0, 0, 0, 1);
        allLines[6] = new cTableLine(8, 0, 0, 1, 7);
        allLines[7] = new cTableLine(9, 6, 1, 0, 6);
        allLines[8] = new cTableLine(14, 7, 0, 0, 1);
        allLines[9] = new cTableLine(14, 8, -1, 0, 7);
        allLines[10] = new cTableLine(8, 9, 0, 1, 6);
        allLines[11] = new cTableLine(7, 14, 0, 0, 1);

        finishLines[0] = new cTableLine(7, 13, 0, -1, 5);
        finishLines[1] = new cTableLine(1, 7, 1, 0, 5);
        finishLines[2] = new cTableLine(7, 1, 0, 1, 5);
        finishLines[3] = new cTableLine(13, 7, -1, 0, 5);
    }

    public static class cTableLine implements Serializable {
        int x, y, dx, dy, num;

        cTableLine(int _x, int _y, int _dx, int _dy, int _num) {
            x = _x;
            y = _y;
            dx = _dx;
            dy = _dy;
            num = _num;
        }
    }

    /**
     * All four ways are built before the safe areas, because each cSafeAreaTablePlace takes the
     * way-index array of its ring cell, and that array must already be complete.
     */
    void InitWayPlaces() {
        wayPlace = new cTablePlace[4][62];
        numWayPlaces = new int[4];
        safeArea = new cSafeAreaTablePlace[8];
        for (int i = 0; i < 4; i++) {
            InitWayPlaces(i);
        }

        // Each pair joins a ring cell to the cell beside it; the side cell takes over the ring
        // cell's way indices.
        safeArea[0] = new cSafeAreaTablePlace(GetPlace(6, 11), GetPlace(5, 11));
        safeArea[1] = new cSafeAreaTablePlace(GetPlace(8, 12), GetPlace(9, 12));
        safeArea[2] = new cSafeAreaTablePlace(GetPlace(2, 8), GetPlace(2, 9));
        safeArea[3] = new cSafeAreaTablePlace(GetPlace(3, 6), GetPlace(3, 5));
        safeArea[4] = new cSafeAreaTablePlace(GetPlace(6, 2), GetPlace(5, 2));
        safeArea[5] = new cSafeAreaTablePlace(GetPlace(8, 3), GetPlace(9, 3));
        safeArea[6] = new cSafeAreaTablePlace(GetPlace(11, 8), GetPlace(11, 9));
        safeArea[7] = new cSafeAreaTablePlace(GetPlace(12, 6), GetPlace(12, 5));

        // Gives each entry cell's pack a 50-unit range along the board edge; OnTouchDownPlayerMove
        // later moves pack.x or pack.y within this range and recomputes the positions.
        wayPlace[0][0].pack.maxX = wayPlace[0][0].pack.x - 50f;
        wayPlace[1][0].pack.maxY = wayPlace[1][0].pack.y + 50f;
        wayPlace[2][0].pack.maxX = wayPlace[2][0].pack.x + 50f;
        wayPlace[3][0].pack.maxY = wayPlace[3][0].pack.y - 50f;
    }

    void InitWayPlaces(int hand) {
        int index = hand * 3;

        // The entry cell is added as a run of length 1.
        AddWayLine(hand, startPoint[hand].x, startPoint[hand].y, 0, 0, 1);

        for (int i = 0; i < 12; i++) {
            AddWayLine(hand, allLines[index]);
            index++;
            if (index >= 12) index = 0;
        }
        AddWayLine(hand, finishLines[hand]);
    }

    void AddWayLine(int hand, cTableLine line) {
        AddWayLine(hand, line.x, line.y, line.dx, line.dy, line.num);
    }

    void AddWayLine(int hand, int x, int y, int dx, int dy, int num) {
        for (int i = 0; i < num; i++) {
            AddWayPlace(hand, x + i * dx, y + i * dy);
        }
    }

    /**
     * Stores the cell at the next index and writes that index into the cell's per-seat array,
     * giving a two-way mapping between cells and way positions.
     */
    void AddWayPlace(int hand, int x, int y) {
        wayPlace[hand][numWayPlaces[hand]] = GetPlace(x, y);
        wayPlace[hand][numWayPlaces[hand]].wayPlace[hand] = numWayPlaces[hand];
        numWayPlaces[hand]++;
    }

    cTablePlace GetPlace(int x, int y) {
        return tablePlace[x][y];
    }

    /**
     * Seat hand's five home cells follow its start line, one cell per step of dx, dy.
     */
    void InitStartPos(int hand) {
        for (int i = 0; i < 5; i++) {
            startPlace[hand][i] = GetPlace(startLines[hand].x + startLines[hand].dx * i, startLines[hand].y + startLines[hand].dy * i);
        }
    }

    /**
     * One board cell: id is y*15 + x, coord is its centre, and pack holds the checkers standing on
     * it in order, with the last object on top.
     */
    static public class cTablePlace implements Serializable {
        public int id;
        public Vector2 coord;
        public cObjectPack pack;
        /**
         * Die value that reaches this cell in the latest search: negative for a sum of both dice,
         * 6 for leaving prison, and -1 for a timeout return home.
         */
        public int findKostNum = -1;
        /**
         * Index of this cell on each seat's way, or -1 where the cell is not on that way.
         */
        int[] wayPlace = {-1, -1, -1, -1};

        cTablePlace(int _id, float x, float y) {
            id = _id;
            coord = new Vector2(x, y);
            pack = new cObjectPack(x, y, x, y);
        }
    }

    public cTablePlace[][] tablePlace;
    boolean firstGame = true;

    /**
     * Seeds the dice generator with the current time; a network host later reseeds it with the
     * time it sends to its clients.
     */
    public cParchisScreen(GdxGame game) {
        super(game, "parchis", (byte)21);
        playerCanMoveUse = false;

        Long time = System.currentTimeMillis();
        randLudo = new MersenneTwisterRNG(time);
        listTitles = new String[]{"\u041f\u043e\u0431\u0435\u0434\u044b:", "\u041f\u0435\u0440\u0435\u043c\u043e\u0433\u0438:", "Victory:"};
        renderSword = false;
        if (!onlineGame) humanToHumanGame = game.settings.humanToHuman;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Sizes the board to the screen height and centres it; this must run before LoadResources,
     * which sizes sprites from tableSize and kostiSize.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();
        InitListNamesLabels();
        ShowList();
        // In local two-player network games the second name is copied to seat 2, where
        // InitCheckers seats the opponent.
        if (NUM_REAL_PLAYERS == 2 && onlineGame && !gdxGame.settings.internetGame) {
            playersNames[2] = playersNames[1];
        }

        tablePos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        tableSize = new Vector2(GetScreenHeight(), GetScreenHeight());
        iconPos[0] = new Vector2(tablePos.x - tableSize.x / 2f + 45f, 45f);
        iconPos[1] = new Vector2(tablePos.x - tableSize.x / 2f + 45f, GetScreenHeight() - 50f);

        InitTable();

        timePos = new Vector2(GetScreenWidth() - 20f, 20f);
        // kostiOffset is a tenth of the board width, and the two dice sit 1.5 offsets apart,
        // centred on the board. With one die the offset is 0, so both positions coincide at the
        // centre.
        kostiSize = tableSize.y / 9.5f;
        float kostiOffset = tableSize.x / 10f;
        if (gdxGame.settings.parchisAgreed.numKosti == 1) kostiOffset = 0;
        for (int i = 0; i < 2; i++) {
            kostiPos[i] = new Vector2(tablePos.x - kostiOffset * 1.5f / 2f + i * kostiOffset * 1.5f, tablePos.y);
        }
    }

    @Override
    void InitHumanPlayer() {
        players[0] = new cPlayerHuman(null);
    }

    @Override
    void InitComputerPlayers() {
        // Every seat index gets a computer player here.
        for (int i = 0; i < NUM_PLAYERS; i++) {
            players[i] = new cPlayerComputerParchis(this);
        }
    }

    @Override
    void InitChatAnglesAndPos() {
        // Chat boxes sit a third of the screen height left and right of centre, at the bottom and
        // the top.
        Vector2 chatSize = new Vector2(340, 150);
        float offsetX = GetScreenHeight() / 3f;
        chatPlace[0] = new cChatPlace(0, new Vector2(GetScreenHalfWidth() - offsetX, 90), chatSize, 0);
        chatPlace[1] = new cChatPlace(0, new Vector2(GetScreenHalfWidth() - offsetX, GetScreenHeight() - 90), chatSize, 1);
        chatAngles[0] = 0;
        chatAngles[1] = 0;
        chatPosition[0] = new Vector2(GetScreenHalfWidth() - offsetX, 90);
        chatPosition[1] = new Vector2(GetScreenHalfWidth() - offsetX, GetScreenHeight() - 90);
        if (NUM_PLAYERS > 2) {
            chatPlace[2] = new cChatPlace(0, new Vector2(GetScreenHalfWidth() + offsetX, GetScreenHeight() - 90), chatSize, 0);
            chatAngles[2] = 0;
            chatPosition[2] = new Vector2(GetScreenHalfWidth() + offsetX, GetScreenHeight() - 90);
            if (NUM_PLAYERS > 3) {
                chatPlace[3] = new cChatPlace(0, new Vector2(GetScreenHalfWidth() + offsetX, 90), chatSize, 1);
                chatPosition[3] = new Vector2(GetScreenHalfWidth() + offsetX, 90);
                chatAngles[3] = 0;
            }
        }
    }

    /**
     * Runs after each move or skip, with card > 0 for a move made and card <= 0 for no move. It
     * sends the move to peers and checks for a win. It then lets the seat play its other die,
     * returns the hand after a buyout, grants a bonus move, or passes the turn.
     */
    @Override
    void OnGameMove(int card) {
        // The jailer's choice is forwarded as a Bet1000Message carrying the same code before it is
        // applied here.
        if (checkPrison) {
            if (NeedSendMessage()) {
                SendMessage(CreateBet1000Message(card));
            }

            if (card == 1) BuyPrison(checkPrisonChecker, checkPrisonPlace);
            else {
                SwapPrison(checkPrisonChecker, checkPrisonPlace);
                if (gdxGame.netClient != null && gdxGame.settings.internetGame) {
                    gdxGame.netClient.SendObject(CreateHandMessage(playerHand));
                }
            }

            checkPrison = false;
            InitAutoMoveTimer();
            return;
        }

        // A move that reaches this point ends any automatic move in progress.
        autoMove = false;
        if (card > 0) {
            // without auto mode the sound is played by the move animation
            if (((cLudoSettings) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PARCHIS)).ludoAuto || (lastMoveChecker != null && lastMoveChecker.animateMoveWay == null)) {
                if (snd1) gdxGame.playSound(gdxGame.assets.shashkiSound);
                else gdxGame.playSound(gdxGame.assets.shashkiSound2);
                snd1 = !snd1;
            }
        } else numCanMoves = 1;

        // A skip set numCanMoves to 1 just above, so this decrement spends the whole roll at once.
        numCanMoves--;
        checked = null;

        // checker and place describe the move just made; they are read now because a penalty move
        // below changes lastMoveChecker.
        int killedID = -1;
        cCheker checker = null;
        cTablePlace place = null;
        if (lastMoveChecker != null) {
            checker = lastMoveChecker;
            place = lastMoveChecker.place;
        }

        // Missed-capture penalty: capturing is required but not automatic, the player moved
        // without capturing, and a capturing checker existed, so the first such checker goes to
        // the centre. Only the seat that moved applies it, and peers learn of it through
        // goBurChID.
        if (card > 0 && (!onlineGame || NeedSendMessage()) && !lastMoveKill && gdxGame.settings.parchisAgreed.mustKill && !gdxGame.settings.parchisAgreed.autoKill && numCanMoveCheckersKill > 0) {
            String txt = new String[]{"\u041d\u0435 \u0441\u0440\u0443\u0431\u043b\u0435\u043d\u0430 \u0444\u0438\u0448\u043a\u0430!", "\u0427\u0438 \u043d\u0435 \u0437\u0440\u0443\u0431\u0430\u043d\u0430 \u0444\u0456\u0448\u043a\u0430!", "Not cut down chip!"}[GetLang()];
            gdxGame.ShowToast(txt);
            canMoveCheckersKill[0].animateMoveWay = null;
            MoveChecker(canMoveCheckersKill[0], burPlace);
            killedID = canMoveCheckersKill[0].chID;
        }

        if (NeedSendMessage()) {
            cSocketMessage.MoveCheckersMessageParchis msg = new cSocketMessage.MoveCheckersMessageParchis();
            // A skip goes out as chID -1, which CheckMessageMove turns into the return value -1.
            if (card > 0) CreateMoveMessage(msg, checker, place, killedID);
            else msg.chID = -1;
            SendMessage(msg);
        }

        // IsFinish checks the current seat's last five way cells, so the win and its point go to
        // playerHand.
        if (card > 0 && IsFinish()) {
            playerWin = playerHand;

            points[playerWin]++;
            if (listPointsLabels != null) {
                listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
            }
            gameOver = true;
            OnGameOver(playerWin);
        } else if (numCanMoves <= 0) {
            // After a buyout the jailer has used its single move, and the hand goes back to the
            // buyer, whose moves are searched again with its remaining dice.
            if (prisonBuyPlayer >= 0) {
                playerHand = prisonBuyPlayer;
                prisonBuyPlayer = -1;
                if (gdxGame.netClient != null && gdxGame.settings.internetGame) {
                    gdxGame.netClient.SendObject(CreateHandMessage(playerHand));
                }
                FindCanMoveCheckers();
                InitAutoMoveTimer();
            } else {
                boolean darmo = bonusMove;
                waitPlayerMoveTest = nextPlayerMoveTest;
                // After three doubles in a row, instead of rolling again, the seat may move a
                // started checker into its finish lane. If none can, play goes on as below.
                if (numDouble[playerHand] >= 3 && !dontStartGame[playerHand]) {
                    numDouble[playerHand] = 0;
                    FindBonusMove();
                    if (numCanMoveCheckers > 0) {
                        bonusMove = true;
                        return;
                    }
                }
                // darmo forces the turn to pass, either after a bonus move or for a seat that is
                // out.
                if (dontStartGame[playerHand]) darmo = true;

                // With one die a six rolls again, and with two dice doubles roll again. For
                // example, dice 4 and 4 with darmo false keep the hand, and
                // SetPlayerHand(playerHand) rolls anew.
                if (gdxGame.settings.parchisAgreed.numKosti == 1 && futureDrop[0] != 6) SetPlayerHand(NextPlayer(playerHand));
                else if (gdxGame.settings.parchisAgreed.numKosti == 2 && futureDrop[0] != futureDrop[1]) {
                    SetPlayerHand(NextPlayer(playerHand));
                } else {
                    if (!darmo) SetPlayerHand(playerHand);
                    else SetPlayerHand(NextPlayer(playerHand));
                }

                InitAutoMoveTimer();
                bonusMove = false;
            }
        } else {
            FindCanMoveCheckers();
            InitAutoMoveTimer();
        }

        // Offline computer turns get a doubled pause so their moves can be followed.
        if (playerHand > 0 && !onlineGame) {
            pauseTime = pauseTimeValue * 2;
            constPauseTime = constPauseValue;
        }
    }

    /**
     * Alternates between the two move sounds; it is shared with cCheker.Update, so consecutive
     * moves never play the same sample twice in a row.
     */
    static boolean snd1 = true;

    /**
     * Returns the cell a checker reaches with numKost on the current seat's way, or null. A
     * positive numKost is one die, and a negative one is minus the sum of both dice. From the
     * centre a six leads to the personal cell, and from there a six leads to the first free home
     * cell. The capture pass (bonusAttack) never allows these six moves.
     */
    cTablePlace IsCanMove(cCheker ch, int numKost, boolean bonusAttack) {
        cTablePlace place = null;
        if (ch.place.id == burPlace.id) {
            if (!bonusAttack && numKost == 6) {
                place = personalBur[ch.hand];
            }
        } else if (ch.place.id == personalBur[ch.hand].id) {
            if (!bonusAttack && numKost == 6) {
                for (int i = 0; i < 5; i++) {
                    if (startPlace[ch.hand][i].pack.numObjects == 0) {
                        place = startPlace[ch.hand][i];
                        break;
                    }
                }
            }
        } else {
            // a negative numKost is the sum of both dice
            int startPos = 0;
            // A checker still at home needs a six. A single 6 gives way index 0, and a sum is
            // turned into the distance past the entry: dice 6 and 3 give -9, then -3, then 3, so
            // index 3. A single non-six die, or a sum below 6, returns null.
            if (!ch.started) {
                if (bonusAttack) {
                    if (numKost >= 0) return null;

                    numKost += 6;
                    numKost = -numKost;
                } else {
                    if (numKost == 6) startPos = -6;
                    else if (numKost > -6) return null;
                    else {
                        numKost += 6;
                        numKost = -numKost;
                    }
                }
            } else startPos = -100;

            // -100 marks a started checker, and it is replaced by the checker's current index on
            // the seat's way.
            if (startPos <= -100) startPos = ch.place.wayPlace[playerHand];
            int index = startPos;
            // Adds the distance whatever its sign; for example, a started checker at index 20 with
            // dice 2 and 5 (numKost -7) reaches 27.
            if (numKost < 0) index -= numKost;
            else index += numKost;

            // With homeLine, finished checkers fill the lane from its end, so the reachable end
            // shrinks by one per finished checker. With 2 home, last is 60 and index 59, the next
            // finish cell, is the deepest target.
            int last = wayPlace[playerHand].length;
            if (gdxGame.settings.parchisAgreed.homeLine) {
                last -= numCheckersAtHome[playerHand];
            }

            // The entry cell is returned before any occupancy test, so several checkers may gather
            // on it.
            if (index == 0) {
                return wayPlace[playerHand][index];
            }

            if (index < last) {
                // An own checker on the target blocks the move; an enemy there is a capture, and
                // the capture pass accepts nothing else.
                if (wayPlace[playerHand][index].pack.numObjects > 0) {
                    if (((cCheker) wayPlace[playerHand][index].pack.GetLastObject()).hand == playerHand) return null;
                } else if (bonusAttack) return null;

                // Cells strictly between start and target are tested; moving from 20 to 25 checks
                // 21 to 24. An enemy in that span blocks unless canDropUpEnemy is set, and an own
                // checker blocks unless canDropUpSelf is set.
                if (!gdxGame.settings.parchisAgreed.canDropUpEnemy) {
                    if (startPos >= 0) {
                        for (int i = startPos + 1; i < index; i++) {
                            if (wayPlace[playerHand][i].pack.numObjects > 0 && ((cCheker) wayPlace[playerHand][i].pack.GetLastObject()).hand != playerHand) return null;
                        }
                    }
                }

                if (!gdxGame.settings.parchisAgreed.canDropUpSelf) {
                    if (startPos >= 0) {
                        for (int i = startPos + 1; i < index; i++) {
                            if (wayPlace[playerHand][i].pack.numObjects > 0 && ((cCheker) wayPlace[playerHand][i].pack.GetLastObject()).hand == playerHand) return null;
                        }
                    }
                }

                place = wayPlace[playerHand][index];
            }
        }

        return place;
    }

    /**
     * Simpler variant of IsCanMove: it adds one die to the current way index, allows an own
     * checker on the final lane cell, and stops the jump test one cell short of the target.
     */
    cTablePlace IsCanMoveOld(cCheker ch, int numKost, boolean bonusAttack) {
        cTablePlace place = null;
        int startPos = ch.place.wayPlace[playerHand];
        int index = startPos + numKost;

        int last = wayPlace[playerHand].length;
        if (gdxGame.settings.parchisAgreed.homeLine) {
            last -= numCheckersAtHome[playerHand];
        }

        if (index < last) {
            if (wayPlace[playerHand][index].pack.numObjects > 0) {
                if (index < last - 1 && ((cCheker) wayPlace[playerHand][index].pack.GetLastObject()).hand == playerHand) return null;
            } else if (bonusAttack) return null;

            if (!gdxGame.settings.parchisAgreed.canDropUpEnemy) {
                for (int i = startPos + 1; i < index - 1; i++) {
                    if (wayPlace[playerHand][i].pack.numObjects > 0 && ((cCheker) wayPlace[playerHand][i].pack.GetLastObject()).hand != playerHand) return null;
                }
            }

            if (!gdxGame.settings.parchisAgreed.canDropUpSelf) {
                for (int i = startPos + 1; i < index - 1; i++) {
                    if (wayPlace[playerHand][i].pack.numObjects > 0 && ((cCheker) wayPlace[playerHand][i].pack.GetLastObject()).hand == playerHand) return null;
                }
            }
            place = wayPlace[playerHand][index];
        }
        return place;
    }

    /**
     * Results of the move search: selectable checkers, checkers that could have captured but were
     * held back for the missed-capture penalty, and target cells for checked. Each count field is
     * the valid length of its array.
     */
    public cCheker[] canMoveCheckers = new cCheker[30];
    public int numCanMoveCheckers = 0;
    public cCheker[] canMoveCheckersKill = new cCheker[30];
    public int numCanMoveCheckersKill = 0;
    public cTablePlace[] canMovePlaces = new cTablePlace[30];
    public int numCanMovePlaces = 0;

    /**
     * Fills canMovePlaces for checked, with mirror jumps searched first and kept at the front;
     * mirrorOldCount records how many there are. When mustZerkalo is set and a mirror jump exists,
     * normal moves are not searched. Under mustKill a capture pass runs first, and automatic
     * capturing keeps only captures when any exist.
     */
    public void FindCanMovePlaces() {
        numCanMovePlaces = 0;
        boolean isKill = true;
        boolean forceKill = false;
        int mirrorOldCount = 0;
        if (FindCheckerInMirror()) {
            if (gdxGame.settings.parchisAgreed.mustKill) {
                FindCanMovePlacesInMirror(checked, true);
                forceKill = (numCanMovePlaces > 0 || numCanMoveCheckersKill > 0);
                // A human without autoKill is shown every move even when a capture exists;
                // skipping the capture is punished later in OnGameMove.
                if (!forceKill || (!gdxGame.settings.parchisAgreed.autoKill && (playerHand == 0 || humanToHumanGame))) {
                    FindCanMovePlacesInMirror(checked, false);
                }
            } else {
                FindCanMovePlacesInMirror(checked, false);
            }
            mirrorOldCount = numCanMovePlaces;
        }

        if (numCanMovePlaces == 0 || !gdxGame.settings.parchisAgreed.mustZerkalo) {
            if (gdxGame.settings.parchisAgreed.mustKill) {
                lastFindCheckerKill = false;
                FindCanMovePlaces(checked, true, mirrorOldCount);
                // A normal capture was found, the mirror gave no forced capture, and capturing is
                // automatic, so the search restarts at 0. This drops the mirror jumps and leaves
                // only the captures.
                if (lastFindCheckerKill && !forceKill && (gdxGame.settings.parchisAgreed.autoKill || (playerHand > 0 && !humanToHumanGame))) {
                    FindCanMovePlaces(checked, true, 0);
                    mirrorOldCount = 0;
                } else if (!lastFindCheckerKill && forceKill && (gdxGame.settings.parchisAgreed.autoKill || (playerHand > 0 && !humanToHumanGame))) {
                    mirrorOldCount = 0;
                }

                // Reads as (nothing new and no capture) or (human without autoKill). The normal
                // pass restarts at mirrorOldCount, but it loses no captures, because it also
                // returns cells held by enemies.
                if ((numCanMovePlaces - mirrorOldCount) == 0 && !lastFindCheckerKill || (!gdxGame.settings.parchisAgreed.autoKill && (playerHand == 0 || humanToHumanGame))) {
                    FindCanMovePlaces(checked, false, mirrorOldCount);
                    isKill = false;
                }
            } else {
                FindCanMovePlaces(checked, false, mirrorOldCount);
                isKill = false;
            }
        } else isKill = false;

        // Unless only captures are kept, any target that is a safe-area entrance also offers the
        // side cell with the same die value. This holds when the side cell is empty and the
        // entrance is free or may legally be stepped onto.
        if (!isKill) for (int i = 0; i < numCanMovePlaces; i++) {
            cSafeAreaTablePlace place = IsSafeAreaEnterWay(canMovePlaces[i]);
            if (place != null && place.areaPlace.pack.numObjects == 0 && (canMovePlaces[i].pack.numObjects == 0 || (((cCheker) canMovePlaces[i].pack.GetLastObject()).hand == playerHand && gdxGame.settings.parchisAgreed.canDropUpSelf) || (((cCheker) canMovePlaces[i].pack.GetLastObject()).hand != playerHand && gdxGame.settings.parchisAgreed.canDropUpEnemy))) {
                place.areaPlace.findKostNum = canMovePlaces[i].findKostNum;
                AddCanMovePlaces(place.areaPlace);
            }
        }
    }

    /**
     * Finds the pair whose ring cell is place, matched by id, or returns null.
     */
    cSafeAreaTablePlace IsSafeAreaEnterWay(cTablePlace place) {
        for (cSafeAreaTablePlace p : safeArea) {
            if (place.id == p.wayPlace.id) return p;
        }
        return null;
    }

    /**
     * Finds the pair whose side cell is place, matched by id, or returns null.
     */
    public static cSafeAreaTablePlace IsSafeArea(cTablePlace place) {
        for (cSafeAreaTablePlace p : safeArea) {
            if (place.id == p.areaPlace.id) return p;
        }
        return null;
    }

    /**
     * True only for a checker not yet started, and never in the capture pass.
     */
    boolean CanStart(cCheker checker, boolean bonusAttack) {
        if (bonusAttack) return false;

        return !checker.started;
    }

    /**
     * Set by the search helpers when a pass found anything; callers reset it before a capture pass
     * and read it afterwards.
     */
    boolean lastFindCheckerKill = false;

    /**
     * Appends targets for one checker after the first oldCount entries, overwriting anything
     * beyond them. Each target stores its die value in findKostNum, so a tap can hand it to
     * MoveChecker.
     */
    public void FindCanMovePlaces(cCheker checker, boolean bonusAttack, int oldCount) {
        numCanMovePlaces = oldCount;

        // A bonus move goes straight to any free cell of the five-cell finish lane, with no dice
        // involved.
        if (bonusMove) {
            if (bonusAttack) return;
            int lastID = wayPlace[playerHand].length - 1;

            for (int i = 0; i < 5; i++) {
                cTablePlace place = wayPlace[playerHand][lastID - i];
                if (place.pack.numObjects == 0) {
                    AddCanMovePlaces(place);
                }
            }
            return;
        }

        // A prisoner is offered the first free home cell with value 6; moving it opens the
        // buyout-or-swap choice in MoveChecker.
        if (checker.prison) {
            if (bonusAttack) return;

            for (int i = 0; i < startPlace[playerHand].length; i++) {
                if (startPlace[playerHand][i].pack.numObjects == 0) {
                    checker.checked = true;
                    AddCanMovePlaces(startPlace[playerHand][i]);
                    startPlace[playerHand][i].findKostNum = 6;
                    break;
                }
            }
            return;
        }

        // A checker on the centre needs a six and is never part of the capture pass.
        if ((bonusAttack || (futureDrop[0] != 6 && futureDrop[1] != 6)) && checker.place.id == burPlace.id) return;

        boolean hasSameBlocked = false;

        for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
            int findKostNum = kosti[i];
            // Used dice are negative and skipped; during a buyout the jailer's single move always
            // counts as a six, and the loop stops after it.
            if (findKostNum < 0 && prisonBuyPlayer < 0) continue;

            if (prisonBuyPlayer >= 0) findKostNum = 6;

            cTablePlace place = IsCanMove(checker, findKostNum, bonusAttack);

            if (place != null) {
                // Any target sets the found flag, and an occupied target under mustKill also
                // disables the two-dice narrowing below.
                if (place.pack.numObjects > 0 && gdxGame.settings.parchisAgreed.mustKill) hasSameBlocked = true;
                lastFindCheckerKill = true;
                place.findKostNum = findKostNum;
                AddCanMovePlaces(place);
            }

            if (prisonBuyPlayer >= 0) break;
        }

        // With both dice unused the sum is also offered, stored as its negative. Double ones also
        // let a checker on a safe-area entrance capture an enemy in the side cell.
        if (kosti[0] >= 0 && kosti[1] >= 0) {
            cTablePlace place = IsCanMove(checker, -(kosti[0] + kosti[1]), bonusAttack);
            if (place != null) {
                place.findKostNum = -(kosti[0] + kosti[1]);
                AddCanMovePlaces(place);
            }
            if (kosti[0] == kosti[1] && kosti[0] == 1 && !bonusAttack) {
                cSafeAreaTablePlace safe = IsSafeAreaEnterWay(checker.place);
                if (safe != null && safe.areaPlace.pack.numObjects > 0 && ((cCheker) safe.areaPlace.pack.objects[0]).hand != checker.hand) {
                    checker.checked = true;
                    AddCanMovePlaces(safe.areaPlace);
                }
            }
        }

        // Narrowing applies only to ordinary rolls, with no buyout and no checker awaiting the
        // missed-capture penalty.
        if (prisonBuyPlayer < 0 && !hasSameBlocked && numCanMoveCheckersKill == 0) CheckCanMoveCheckers(checker, bonusAttack);
    }

    /**
     * Earlier search: a checker at home enters at way index 0 as a six, and a started one tries
     * each positive die. With two non-six dice the sum is added; when only one checker can move,
     * the sum replaces the single-die targets, which come back if the sum fails.
     */
    public void FindCanMovePlacesOld(cCheker checker, boolean bonusAttack) {
        numCanMovePlaces = 0;
        if (!checker.started) {
            if (CanStart(checker, bonusAttack)) {
                checker.checked = true;
                AddCanMovePlaces(wayPlace[playerHand][0]);
                wayPlace[playerHand][0].findKostNum = 6;
            } else {
                checker.checked = false;
            }
            return;
        }

        for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
            int findKostNum = kosti[i];

            if (findKostNum > 0) FindCanMovePlace(checker, findKostNum, bonusAttack);
        }

        if (gdxGame.settings.parchisAgreed.numKosti > 1 && numCanMovePlaces > 0) {
            int ch1 = kosti[0];
            int ch2 = kosti[1];
            if (ch1 > 0 && ch2 > 0 && ch1 != 6 && ch2 != 6) {
                int oldCount = numCanMovePlaces;

                if (numCanMoveCheckers == 1) {
                    numCanMovePlaces = 0;
                }
                FindCanMovePlace(checker, -(ch1 + ch2), bonusAttack);
                if (numCanMovePlaces == 0) numCanMovePlaces = oldCount;
            }
        }
    }

    /**
     * Passes the absolute value to IsCanMove but stores the signed value, so a sum keeps its
     * negative marker for MoveChecker.
     */
    void FindCanMovePlace(cCheker checker, int findKostNum, boolean bonusAttack) {
        cTablePlace place = IsCanMove(checker, findKostNum < 0 ? -findKostNum : findKostNum, bonusAttack);

        if (place != null) {
            AddCanMovePlaces(place);
            place.findKostNum = findKostNum;
        }
    }


    /**
     * Rebuilds the selectable and penalty lists for playerHand in the same order as
     * FindCanMovePlaces: mirror jumps, then a capture pass under mustKill, then the normal pass.
     * It also clears lastMoveKill and lastMoveChecker, so OnGameMove reads them before calling it.
     */
    void FindCanMoveCheckers() {
        boolean canMove = false;

        numCanMoveCheckers = 0;
        numCanMoveCheckersKill = 0;
        lastMoveKill = false;
        lastMoveChecker = null;

        int oldCount = 0;
        boolean mirrorKill = false;

        if (FindCheckerInMirror()) {
            lastFindCheckerKill = false;
            FindCanMoveCheckersInMirror();
            mirrorKill = lastFindCheckerKill;
            oldCount = numCanMoveCheckers;
        }

        lastFindCheckerKill = false;
        if (numCanMoveCheckers == 0 || !gdxGame.settings.parchisAgreed.mustZerkalo) {
            if (gdxGame.settings.parchisAgreed.mustKill) {
                FindCanMoveCheckers(true);
                // A normal capture exists, the mirror gave none, and capturing is automatic, so
                // the list restarts and only capturing checkers stay selectable.
                if (lastFindCheckerKill && !mirrorKill && (gdxGame.settings.parchisAgreed.autoKill || (playerHand > 0 && !humanToHumanGame))) {
                    numCanMoveCheckers = 0;
                    FindCanMoveCheckers(true);
                    oldCount = 0;
                } else if (!lastFindCheckerKill && mirrorKill && (gdxGame.settings.parchisAgreed.autoKill || (playerHand > 0 && !humanToHumanGame))) {
                    oldCount = 0;
                }
            }

            // Grouped as (nothing new and no capture) or (human without autoKill); the normal pass
            // appends, and AddCanMoveCheckers drops duplicates by chID.
            if ((numCanMoveCheckers - oldCount) == 0 && !lastFindCheckerKill || (!gdxGame.settings.parchisAgreed.autoKill && (playerHand == 0 || humanToHumanGame))) {
                FindCanMoveCheckers(false);
            }
        }


        playerCanMove = numCanMoveCheckers > 0 ? true : canMove;
    }

    /**
     * While a prison choice is pending, the no-move code 0 reaches OnGameMove's prison branch and
     * selects swap; otherwise -1 counts as a skipped move.
     */
    @Override
    protected int ReturnNoMoveCode() {
        if (checkPrison) return 0;
        return -1;
    }

    /**
     * Adds each checker of playerHand that has a legal move with the values in futureDrop.
     * Prisoners, centre checkers and personal-cell checkers need a six, while the others go
     * through IsCanMove for each die and then for the sum. With two unused dice and several
     * candidates, CheckCanMoveCheckers then narrows the list.
     */
    void FindCanMoveCheckers(boolean bonusAttack) {
        boolean canMove = false;

        for (cCheker checker : checkers[playerHand]) {
            if (checker.prison && prisonBuyPlayer >= 0) {
                continue;
            }

            if ((bonusAttack || (futureDrop[0] != 6 && futureDrop[1] != 6)) && checker.place.id == burPlace.id) {
                continue;
            }

            // A checker in a safe side cell cannot leave while its entrance cell is occupied.
            cSafeAreaTablePlace place = IsSafeArea(checker.place);
            if (place != null && place.wayPlace.pack.numObjects > 0) {
                continue;
            }

            for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                // kosti tells which dice are used, while futureDrop supplies their values, because
                // kosti stays 0 while the dice are still flying.
                if (kosti[i] < 0 && prisonBuyPlayer < 0) continue;

                int findKostNum = futureDrop[i];
                if (prisonBuyPlayer >= 0) findKostNum = 6;

                if (!bonusAttack && (findKostNum == 6 && checker.prison && prisonBuyPlayer < 0)) {
                    checker.checked = true;
                    AddCanMoveCheckers(checker, bonusAttack);
                    break;
                }

                if (!bonusAttack && (findKostNum == 6 && checker.place.id == burPlace.id)) {
                    checker.checked = true;
                    AddCanMoveCheckers(checker, false);
                    break;
                }

                if (!bonusAttack && (findKostNum == 6 && checker.place.id == personalBur[checker.hand].id)) {
                    checker.checked = true;
                    AddCanMoveCheckers(checker, false);
                    break;
                }

                cTablePlace tablePlace = IsCanMove(checker, findKostNum, bonusAttack);
                if (tablePlace != null) {
                    checker.checked = true;
                    AddCanMoveCheckers(checker, bonusAttack);
                    if (bonusAttack) lastFindCheckerKill = true;

                }

                if (prisonBuyPlayer >= 0) break;

            }

            // Prisoners and centre checkers have no sum move.
            if (checker.prison) continue;

            if (checker.place.id == burPlace.id) {
                continue;
            }


            // Sum moves need both dice unused, and a checker at home also needs one of the dice to
            // be a six.
            if (kosti[0] < 0 || kosti[1] < 0) continue;
            if (checker.started || (futureDrop[0] == 6 || futureDrop[1] == 6)) {
                cTablePlace tablePlace = IsCanMove(checker, -(futureDrop[0] + futureDrop[1]), bonusAttack);
                if (tablePlace != null) {
                    checker.checked = true;
                    AddCanMoveCheckers(checker, bonusAttack);
                }
                if (futureDrop[0] == futureDrop[1] && futureDrop[0] == 1 && !bonusAttack) {
                    cSafeAreaTablePlace safe = IsSafeAreaEnterWay(checker.place);
                    if (safe != null && safe.areaPlace.pack.numObjects > 0 && ((cCheker) safe.areaPlace.pack.objects[0]).hand != checker.hand) {
                        checker.checked = true;
                        AddCanMoveCheckers(checker, bonusAttack);
                    }
                }
            }
        }

        // Only two-dice rolls with both dice unused and more than one candidate are narrowed.
        if (gdxGame.settings.parchisAgreed.numKosti == 2 && numCanMoveCheckers > 1 && kosti[0] >= 0 && kosti[1] >= 0) {
            CheckCanMoveCheckers(bonusAttack);
        }

        playerCanMove = numCanMoveCheckers > 0 ? true : canMove;
    }

    /**
     * True when any checker of playerHand can move by card. On the third doubles in a row, any
     * started checker counts, since OnGameMove then offers a bonus move.
     */
    boolean FindAnyMoves(boolean bonusAttack, int card) {
        for (cCheker checker : checkers[playerHand]) {
            if (numDouble[playerHand] == 3 && !bonusAttack && checker.started && kosti[0] >= 0 && kosti[1] >= 0) return true;

            cSafeAreaTablePlace place = IsSafeArea(checker.place);
            if (place != null && place.wayPlace.pack.numObjects > 0) {
                continue;
            }

            cTablePlace tablePlace = IsCanMove(checker, card, bonusAttack);
            if (tablePlace != null) return true;
        }
        return false;
    }


    /**
     * Adds a checker once, matched by chID. A capture-pass result goes to the penalty list instead
     * when capturing is left to a human, meaning no autoKill, not a local computer, and not a
     * computer seat driven by this host. The player may then choose another move and pay the
     * penalty.
     */
    void AddCanMoveCheckers(cCheker checker, boolean bonusAttack) {
        boolean setKillMust = gdxGame.settings.parchisAgreed.autoKill;
        if (!onlineGame) {
            if (playerHand > 0 && !humanToHumanGame) setKillMust = true;
        } else if (gdxGame.netServer != null && NeedSendMessage() && (playerHand > 0 && !humanToHumanGame)) setKillMust = true;

        if (bonusAttack && !setKillMust) {
            for (int i = 0; i < numCanMoveCheckersKill; i++) {
                if (canMoveCheckersKill[i].chID == checker.chID) return;
            }

            canMoveCheckersKill[numCanMoveCheckersKill] = checker;
            numCanMoveCheckersKill++;
        } else {
            for (int i = 0; i < numCanMoveCheckers; i++) {
                if (canMoveCheckers[i].chID == checker.chID) return;
            }

            canMoveCheckers[numCanMoveCheckers] = checker;
            numCanMoveCheckers++;
        }
    }

    /**
     * Adds a cell once, matched by id; the arrays hold 30 entries.
     */
    void AddCanMovePlaces(cTablePlace place) {
        for (int i = 0; i < numCanMovePlaces; i++) {
            if (canMovePlaces[i].id == place.id) return;
        }

        canMovePlaces[numCanMovePlaces] = place;
        numCanMovePlaces++;
    }

    /**
     * Handles a tap in two steps. A tap on a selectable checker selects or deselects it and fills
     * the targets. A tap inside a checker-sized square around a target cell performs the move.
     * Each change also moves the current seat's entry-cell pack anchor within its range and
     * recomputes its layout.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 testPos) {
        if (numCanMoveCheckers > 0) {
            for (int i = 0; i < numCanMoveCheckers; i++) {
                // Stops at the first stale entry, such as a listed checker whose cell pack is
                // empty.
                if (canMoveCheckers == null) return;
                if (canMoveCheckers[i] == null) return;
                if (canMoveCheckers[i].place.pack == null) return;
                if (canMoveCheckers[i].place.pack.numObjects == 0) return;

                cCheker ch = canMoveCheckers[i];

                if (ch.getBoundingRectangle().contains(testPos)) {
                    if (checked == ch) {
                        // During a bonus move the selection cannot be dropped.
                        if (!bonusMove) {
                            checked = null;
                            if (playerHand == 0) {
                                // For seat 0, maxX was set 50 below x, so maxX + 50 restores the
                                // original x; seats 1 to 3 undo their own offsets from
                                // InitWayPlaces in the same way.
                                wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX + 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            }

                            else if (playerHand == 2) {
                                wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX - 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            }

                            else if (playerHand == 1) {
                                wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY - 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            }

                            else if (playerHand > 0) {
                                wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY + 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            }

                            FindCanMoveCheckers();
                        }
                    } else {
                        checked = ch;
                        FindCanMovePlaces();

                        boolean onBur = false;
                        if (checked.place.id == burPlace.id || checked.place.id == personalBur[checked.hand].id) onBur = true;
                        // A checker already out, jailed or on the centre cells restores the
                        // original anchor. Selecting a home checker puts the anchor 5 units from
                        // the range end, for seat 0 at x - 45.
                        if (ch.started || ch.prison || onBur) {
                            if (playerHand == 0) {
                                wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX + 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            } else if (playerHand == 2) {
                                wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX - 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            } else if (playerHand == 1) {
                                wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY - 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            } else {
                                wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY + 50f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            }
                        } else {
                            if (playerHand == 0) {
                                wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX + 5f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            } else if (playerHand == 2) {
                                wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX - 5f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            } else if (playerHand == 1) {
                                wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY - 5f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            } else {
                                wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY + 5f;
                                wayPlace[playerHand][0].pack.CreateObjectPositions();
                            }
                        }
                    }
                    break;
                }
            }
        }

        cCheker checker = checked;
        if (checker == null) return;

        for (int i = 0; i < numCanMovePlaces; i++) {
            float minX = canMovePlaces[i].coord.x - checkerSize.x / 2f;
            float maxX = canMovePlaces[i].coord.x + checkerSize.x / 2f;
            float minY = canMovePlaces[i].coord.y - checkerSize.y / 2f;
            float maxY = canMovePlaces[i].coord.y + checkerSize.y / 2f;

            // The target hit area is a checker-sized square centred on the cell.
            if (testPos.x >= minX && testPos.x <= maxX && testPos.y >= minY && testPos.y <= maxY) {
                if (playerHand == 0) {
                    wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX + 50f;
                    wayPlace[playerHand][0].pack.CreateObjectPositions();
                }

                else if (playerHand == 2) {
                    wayPlace[playerHand][0].pack.x = wayPlace[playerHand][0].pack.maxX - 50f;
                    wayPlace[playerHand][0].pack.CreateObjectPositions();
                }

                else if (playerHand == 1) {
                    wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY - 50f;
                    wayPlace[playerHand][0].pack.CreateObjectPositions();
                }

                else {
                    wayPlace[playerHand][0].pack.y = wayPlace[playerHand][0].pack.maxY + 50f;
                    wayPlace[playerHand][0].pack.CreateObjectPositions();
                }

                checker.checked = false;

                // The seat that moved, remembered to detect whether a buyout handed the turn to a
                // jailer.
                int oldPrisonHand = playerHand;

                // findKostNum from the search tells MoveChecker which die to mark as used.
                MoveChecker(checker, canMovePlaces[i].findKostNum, canMovePlaces[i]);
                boolean moveOnBur = false;
                if (checker.place.id == burPlace.id || checker.place.id == personalBur[checker.hand].id) moveOnBur = true;
                if (moveOnBur) {
                    checker.started = false;
                }

                // The move is reported unless moving a prisoner opened a choice instead. That
                // happens with a pending checkPrison, or with a direct buyout that set
                // prisonBuyPlayer to this seat. Grouping: (a && b) || c || d.
                if (prisonBuyPlayer != oldPrisonHand && !checkPrison || checker.place.id == burPlace.id || checker.place.id == personalBur[checker.hand].id) {
                    playerNetMove = 1;
                    GameMove(1);
                }
                return;
            }
        }
    }

    @Override
    void NewRound() {
        gdxGame.HideBanner();

        receiveNewGame = true;
        waitNewRound = false;
    }

    /**
     * Puts five checkers per seat on the home cells and marks seats out of play by setting 5 at
     * home and dontStartGame. Must run after InitTable and after myColor has changed, since
     * checker colours derive from it.
     */
    void InitCheckers() {
        checkers = new cCheker[4][5];

        for (byte hand = 0; hand < 4; hand++) {
            int myC = hand + myColor;
            if (myC >= 4) myC = (byte) (myC - 4);

            for (byte i = 0; i < 5; i++) {
                checkers[hand][i] = new cCheker(checkerWhiteTR, startPlace[hand][i].coord, checkerSize, i, (byte) myC);
                checkers[hand][i].place = startPlace[hand][i];
                checkers[hand][i].hand = hand;

                checkers[hand][i].setColor(clr[myC]);


                startPlace[hand][i].pack.AddObject(checkers[hand][i]);
            }

            // The host, or an offline game, marks every seat at or above NUM_REAL_PLAYERS as out.
            if (!onlineGame || gdxGame.netServer != null || (gdxGame.settings.internetGame && myID == 0)) {
                if (hand >= NUM_REAL_PLAYERS) {
                    numCheckersAtHome[hand] = 5;
                    dontStartGame[hand] = true;
                }
            }

            // Two players sit opposite each other, in seats 0 and 2. This runs inside the seat
            // loop after the test above, so seat 2 is restored on each pass while seats 1 and 3
            // stay out.
            if (NUM_REAL_PLAYERS == 2) {
                byte id = 1;
                byte hand2 = 2;
                numCheckersAtHome[id] = 5;
                numCheckersAtHome[hand2] = 0;
                dontStartGame[id] = true;
                dontStartGame[hand2] = false;
            }
        }

        // A client marks the empty seat from its own view: with three players seat 2 for myID 1
        // and seat 1 for other nonzero ids, and with two players seat 3.
        if (onlineGame && gdxGame.netServer == null) {
            if (NUM_REAL_PLAYERS == 3) {
                if (myID == 1) {
                    numCheckersAtHome[2] = 5;
                    dontStartGame[2] = true;
                } else if (myID != 0) {
                    numCheckersAtHome[1] = 5;
                    dontStartGame[1] = true;
                }
            }

            if (NUM_REAL_PLAYERS == 2) {
                byte id = 3;
                numCheckersAtHome[id] = 5;
                dontStartGame[id] = true;
            }
        }

        // With oneCheckerInGame, each active seat starts with its first checker already on its
        // entry cell.
        if (gdxGame.settings.parchisAgreed.oneCheckerInGame) {
            for (byte hand = 0; hand < 4; hand++) {
                if (!dontStartGame[hand]) {
                    MoveChecker(checkers[hand][0], wayPlace[hand][0]);
                }
            }
        }
    }

    @Override
    void LoadAgreed() {
        gdxGame.settings.parchisAgreed = (ParchisAgreed) gameAgreed;
    }

    @Override
    void InitAgreed() {
        gameAgreed = gdxGame.settings.parchisAgreed;
    }

    /**
     * Resets round state and the board, and has a host send the start message to each client. The
     * first message carries seat id, colour and names; later ones carry only the dice seed. It
     * then turns myColor and the board a quarter, places the checkers and starts the first roll.
     */
    @Override
    void NewGame() {
        if (gdxGame.settings.internetGame) {
            InitTimeToAutoMove(true);
        }
        messagesToServer.clear();
        prisonBuyPlayer = -1;
        nextPlayerMoveTest = -1;
        waitPlayerMoveTest = -1;
        receiveNewGame = true;
        startTime = System.currentTimeMillis();
        baseTimeToAutoMove = 40f;
        showNames = true;
        dropKosti = false;
        bonusMove = false;
        noSix = new int[4];
        numCheckersAtHome = new int[4];
        dontStartGame = new boolean[4];
        notFirstMove = new boolean[2];
        // kostiNotDouble starts at 10, so the first doubles are not rerolled and forced doubles
        // wait until it passes 10.
        for (int i = 0; i < 4; i++) {
            kostiNotDouble[i] = 10;
            lastDouble[i] = -1;
        }
        numDouble = new int[4];
        numDrops = 0;
        sendReady = false;
        SurrenderPlayer = -1;
        // Offline games against computers keep score in the saved record array, while network and
        // hot-seat games count from zero.
        if (points == null) {
            if (onlineGame || humanToHumanGame) {
                points = new int[NUM_PLAYERS];
            } else points = gdxGame.settings.parchisRecord;
        }

        playerCanMoveUse = true;

        gameOver = false;
        ClearRoundOver();

        // The grid is built once, and later rounds only empty every pack.
        if (tablePlace == null || tablePlace[0] == null || tablePlace[0][0] == null) {
            InitTable();
        } else for (int i = 0; i < tablePlace.length; i++) for (int j = 0; j < tablePlace[i].length; j++) {
            tablePlace[i][j].pack.Reset();
            checked = null;
        }


        if (gdxGame.netServer != null) {
            myID = 0;
            Long ltime = System.currentTimeMillis();

            for (byte i = 0; i < gdxGame.netServer.GetNumClients(); i++) {
                if (first) {
                    cSocketMessage.StartPartyParchisMessageInternet msg = new cSocketMessage.StartPartyParchisMessageInternet();
                    msg.color = myColor;
                    // In two-player games the single client always takes seat 2, opposite the
                    // host.
                    if (NUM_REAL_PLAYERS == 2) msg.ID = 2;
                    else msg.ID = (byte) (i + 1);
                    msg.time = ltime;

                    for (int j = 0; j < NUM_PLAYERS; j++) {
                        msg.names[j] = playersNames[j];
                    }

                    SendMessageToClient(i, msg);
                    // The host reseeds from the same time value it sends, so host and clients
                    // start from one seed.
                    randLudo = new MersenneTwisterRNG(ltime);
                } else {

                    cSocketMessage.StartPartyParchisMessage msg = new cSocketMessage.StartPartyParchisMessage();

                    msg.time = ltime;

                    SendMessageToClient(i, msg);
                    randLudo = new MersenneTwisterRNG(ltime);
                }
            }

            if (first) InitListNamesLabels();
            first = false;
        }

        // Each round shifts colours one seat on, and the board sprite turns 90 degrees per colour
        // step to match.
        myColor = (byte) NextPlayer(myColor);

        boardSprite.setOriginCenter();
        boardSprite.setRotation(myColor * 90);

        InitListNamesLabelsColors();
        ShowList();
        InitCheckers();

        autoSendGameMove = false;
        // The first roll goes to the next active seat after seat 4 - myColor, the seat showing
        // colour 0; for example, myColor 1 gives waitHand 3, so seat 0 rolls first if it is
        // active.
        int waitHand = 4 - myColor;
        if (waitHand == 4) waitHand = 0;
        SetPlayerHand(NextPlayer(waitHand));

        startGameRound = true;
        waitNewRound = false;
        InitAgreed();
        gdxGame.HideBanner();
        InitGameIcons();
    }

    /**
     * Starts a turn: it rolls into futureDrop, searches movable checkers with those values, resets
     * numCanMoves to the die count, and launches the dice from the seat's board corner. The values
     * reach kosti only when TimerWaitMove ends the flight.
     */
    @Override
    void SetPlayerHand(int val) {
        prisonBuyPlayer = -1;
        super.SetPlayerHand(val);
        if (gameOver) return;

        bonusMove = false;
        if (playerHand == 0) kostiTime = 2;
        else kostiTime = 2;

        DropKosti();
        Random rand = new Random();

        FindCanMoveCheckers();

        numCanMoves = gdxGame.settings.parchisAgreed.numKosti;

        {
            // the dice fly in from the current player's corner
            Vector2 dropPos = new Vector2(0, 1f);
            float rot = 135;
            if (playerHand == 1) rot = 45;
            else if (playerHand == 2) rot = -45;
            else if (playerHand == 3) rot = 225;

            // Vector2.rotate turns counterclockwise, so at 135 degrees (0,1) points to the lower
            // left, seat 0's corner; seats 1, 2 and 3 get the upper left, upper right and lower
            // right.
            dropPos.rotate(rot);
            for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                // The jitter xx and yy falls between -4 and 5, and the flight lasts 1.67 to 1.71
                // seconds from 700 units out.
                float xx = 5 - rand.nextInt(10);
                float yy = 5 - rand.nextInt(10);

                // Selects the animation for the rolled face, so futureDrop must already hold
                // values from 1 to 6.
                kubikObject[i].SetAnimator(kubikAnimator[futureDrop[i] - 1]);
                kubikObject[i].setCenter(kostiPos[i].x + dropPos.x * 700 + xx, kostiPos[i].y + dropPos.y * 700 + yy);
                kubikObject[i].setRotation(rot - 180);
                kubikObject[i].MoveToPosition(kostiPos[i].x + xx, kostiPos[i].y  + yy, rot - 180, 1.67f + (rand.nextInt(5) / 100f));
            }
            dropKosti = true;
        }

        gdxGame.playSound(gdxGame.assets.kubikiSound, 0.9f, 0.85f);

    }

    /**
     * Walks the seats from hand + 1 with wrap-around and returns the first with fewer than 5
     * checkers home, which skips finished and absent seats; it returns -1 when no seat qualifies.
     * For example, from seat 3 with seat 0 out, seat 1 is returned.
     */
    @Override
    public int NextPlayer(int hand) {
        int curHand = hand + 1;

        if (curHand >= players.length) curHand = 0;
        if (points == null) points = new int[NUM_PLAYERS];

        for (int i = 0; i < players.length; i++) {
            if (numCheckersAtHome[curHand] < 5) {
                return curHand;
            }
            curHand++;
            if (curHand >= players.length) curHand = 0;
        }
        return -1;
    }


    @Override
    void OnEndDealCards() {
    }

    @Override
    void InitPlayerNames() {
    }

    @Override
    void OnRoundOver() {
    }

    @Override
    void InitDealCards() {
    }

    @Override
    int FindFirstHand() {
        return -1;
    }

    @Override
    public boolean CheckPlayerCard(cCard card) {
        return false;
    }

    /**
     * Keeps only checkers for which some order of the two dice lets the second die be played after
     * the first. Both orders are always evaluated, because | does not short-circuit. The list is
     * replaced only when some but not all pass, so if none pass, every checker stays selectable.
     */
    void CheckCanMoveCheckers(boolean bonusAttack) {
        boolean[] mayMove = new boolean[numCanMoveCheckers];
        // When used, this array replaces canMoveCheckers itself, so the list's capacity becomes
        // 300.
        cCheker[] canCheckers = new cCheker[300];
        int newID = 0;
        for (int i = 0; i < numCanMoveCheckers; i++) {
            cTablePlace place = canMoveCheckers[i].place;
            mayMove[i] = CheckCanMoveCheckersPlace(place, bonusAttack, futureDrop[0], futureDrop[1], null) | CheckCanMoveCheckersPlace(place, bonusAttack, futureDrop[1], futureDrop[0], null);
            if (mayMove[i]) {
                canCheckers[newID] = canMoveCheckers[i];
                newID++;
            }
        }

        if (newID > 0 && newID < numCanMoveCheckers) {
            canMoveCheckers = canCheckers;
            numCanMoveCheckers = newID;
        }
    }


    /**
     * Tries moving the top checker of place by findKostNum, or to cantMoveTo when given, and asks
     * FindAnyMoves whether discardMoveKosti can then be played, first as a capture and then as a
     * plain move. The checker's cell, its flags and the seat's home count are restored afterwards.
     */
    boolean CheckCanMoveCheckersPlace(cTablePlace place, boolean bonusAttack, int findKostNum, int discardMoveKosti, cTablePlace cantMoveTo) {
        boolean lastCanMove;
        cCheker checker = (cCheker) place.pack.GetLastObject();
        if (checker == null) return false;

        cTablePlace canMoveTo;

        if (cantMoveTo == null) {
            canMoveTo = null;
            if (checker.prison) {
                if (findKostNum != 6) return false;

                for (int i = 0; i < 5; i++) {
                    if (startPlace[checker.hand][i].pack.numObjects == 0) {
                        canMoveTo = startPlace[checker.hand][i];
                        break;
                    }
                }
            } else canMoveTo = IsCanMove(checker, findKostNum, bonusAttack);
        } else canMoveTo = cantMoveTo;

        if (canMoveTo != null) {
            // try the move, look for a move with the other die, then undo it
            int nhome = numCheckersAtHome[playerHand];
            boolean cstarted = checker.started;
            boolean cprison = checker.prison;
            boolean cfinished = checker.finished;
            boolean cmoveOnBur = false;
            if (checker.place.id == burPlace.id || checker.place.id == personalBur[checker.hand].id) cmoveOnBur = true;
            // The checker really moves between packs so that IsCanMove sees it; since it was the
            // top of place, putting it back on top keeps the stack order.
            SetPlaceChecker(checker, canMoveTo, false);
            if (!cprison && !cmoveOnBur) checker.started = true;
            checker.prison = false;
            lastCanMove = FindAnyMoves(true, discardMoveKosti);
            if (!lastCanMove) {
                lastCanMove = FindAnyMoves(false, discardMoveKosti);
            }

            SetPlaceChecker(checker, place, false);

            checker.started = cstarted;
            checker.prison = cprison;
            checker.finished = cfinished;
            numCheckersAtHome[playerHand] = nhome;
        } else lastCanMove = false;

        // Without a follow-up, a 1 or 3 from a mirror cell is also tried as a mirror jump, but
        // only when the mirror rule is on and optional.
        if (!lastCanMove && (findKostNum == 1 || findKostNum == 3) && gdxGame.settings.parchisAgreed.mirror && !gdxGame.settings.parchisAgreed.mustZerkalo && !bonusAttack) {
            cMirrorPlace mirror = CheckerOnMirror(checker);
            if (mirror != null) {
                cTablePlace mirrorTarget = CanMoveCheckersInMirror(checker, mirror, bonusAttack, findKostNum);
                if (mirrorTarget != null) {
                    SetPlaceChecker(checker, mirrorTarget, false);
                    lastCanMove = FindAnyMoves(true, discardMoveKosti);
                    if (!lastCanMove) {
                        lastCanMove = FindAnyMoves(false, discardMoveKosti);
                    }
                    SetPlaceChecker(checker, place, false);
                }
            }
        }
        return lastCanMove;
    }


    /**
     * Narrows exactly two targets of one checker, one per die, to the one after which the other
     * die can still be played. When neither allows it, the larger die's target stays, except in
     * the capture pass. For example, dice 2 and 5 with no follow-up either way leave only the cell
     * 5 ahead.
     */
    void CheckCanMoveCheckers(cCheker checker, boolean bonusAttack) {
        if (gdxGame.settings.parchisAgreed.numKosti == 2 && numCanMovePlaces == 2) {
            int findKostNum0;
            int findKostNum1;

            int kost0 = kosti[0];
            int kost1 = kosti[1];
            // Doubles, dice not yet revealed or already used, and sum targets leave the list
            // unchanged.
            if (kost0 == kost1 || kost0 <= 0 || kost1 <= 0) return;

            findKostNum0 = canMovePlaces[0].findKostNum;
            findKostNum1 = canMovePlaces[1].findKostNum;

            if (findKostNum0 < 0 || findKostNum1 < 0) return;

            boolean mirrorRule = false;
            // Two targets with the same value can only arise from a 1 or 3 where one target is a
            // mirror jump, so each target is then tested directly through cantMoveTo.
            if (findKostNum0 == findKostNum1) {
                if (findKostNum0 != 3 && findKostNum0 != 1) return;

                cMirrorPlace mirror = CheckerOnMirror(checker);
                if (mirror == null) return;
                if (!gdxGame.settings.parchisAgreed.mirror || gdxGame.settings.parchisAgreed.mustZerkalo) return;

                mirrorRule = true;
            }

            // In online games only seat 0's targets are narrowed.
            if (playerHand != 0 && onlineGame) return;

            boolean lastCanMove0;
            boolean lastCanMove1;
            if (mirrorRule) {
                if (findKostNum0 == kosti[0]) {
                    lastCanMove0 = CheckCanMoveCheckersPlace(checker.place, bonusAttack, kosti[0], kosti[1], canMovePlaces[0]);
                    lastCanMove1 = CheckCanMoveCheckersPlace(checker.place, bonusAttack, kosti[0], kosti[1], canMovePlaces[1]);
                } else {
                    lastCanMove0 = CheckCanMoveCheckersPlace(checker.place, bonusAttack, kosti[1], kosti[0], canMovePlaces[0]);
                    lastCanMove1 = CheckCanMoveCheckersPlace(checker.place, bonusAttack, kosti[1], kosti[0], canMovePlaces[1]);
                }

            } else {
                lastCanMove0 = CheckCanMoveCheckersPlace(checker.place, bonusAttack, kosti[0], kosti[1], null);
                lastCanMove1 = CheckCanMoveCheckersPlace(checker.place, bonusAttack, kosti[1], kosti[0], null);
            }

            if (findKostNum0 != canMovePlaces[0].findKostNum) canMovePlaces[0].findKostNum = findKostNum0;
            if (findKostNum1 != canMovePlaces[1].findKostNum) canMovePlaces[1].findKostNum = findKostNum1;

            // keep only the place after which the other die can still be used
            if (kosti[0] < kosti[1]) {
                // canMovePlaces[0] holds the first die's target and [1] the second's; copying [1]
                // into [0] before decrementing keeps the second.
                if (!lastCanMove0 && lastCanMove1) {
                    canMovePlaces[0] = canMovePlaces[1];
                    numCanMovePlaces--;
                } else if (lastCanMove0 && !lastCanMove1) {
                    numCanMovePlaces--;
                } else if (!lastCanMove0 && !lastCanMove1 && !bonusAttack) {
                    canMovePlaces[0] = canMovePlaces[1];
                    numCanMovePlaces--;
                }
            } else {
                if (lastCanMove0 && !lastCanMove1) {
                    numCanMovePlaces--;
                } else if (!lastCanMove0 && lastCanMove1) {
                    canMovePlaces[0] = canMovePlaces[1];
                    numCanMovePlaces--;
                } else if (!lastCanMove0 && !lastCanMove1 && !bonusAttack) {
                    numCanMovePlaces--;
                }

            }
        }
    }

    /**
     * Makes every started, unfinished checker of the seat selectable for the bonus move.
     */
    void FindBonusMove() {
        boolean canMove = false;

        numCanMoveCheckers = 0;
        for (cCheker checker : checkers[playerHand]) {
            if (!checker.started || checker.finished) continue;

            checker.checked = true;
            AddCanMoveCheckers(checker, false);
        }
        playerCanMove = numCanMoveCheckers > 0 ? true : canMove;
    }


    /**
     * True once all five finish-lane cells of playerHand hold a checker; four home with one
     * checker still short of the lane gives false.
     */
    boolean IsFinish() {
        int last = wayPlace[playerHand].length - 1;
        for (int i = 0; i < 5; i++) {
            if (wayPlace[playerHand][last - i].pack.numObjects == 0) return false;
        }
        return true;
    }

    boolean NeedShowKubiks() {
        return true;
    }

    public MersenneTwisterRNG randLudo;

    int DropKost(int num) {
        return randLudo.nextInt(6) + 1;
    }

    /**
     * Rolls both dice with randLudo and bends the odds per seat. A six is forced after a long run
     * without one, doubles soon after earlier doubles are rerolled, and doubles are forced after a
     * long run without them. It updates noSix and numDouble and stores the result in futureDrop.
     * Peers seeded alike stay in step only while they call it in the same order.
     */
    void DropKosti() {
        int[] findKost = new int[2];
        boolean noDrop6 = false;

        findKost[0] = DropKost(0);
        findKost[1] = DropKost(1);

        // force a six after a long series without one
        if ((findKost[0] != 6 && findKost[1] != 6)) {
            // With two dice, after five rolls without a six noSix is 5, above 4, so one random die
            // of the sixth roll becomes a six.
            if ((noSix[playerHand] > 4 && gdxGame.settings.parchisAgreed.numKosti == 2) || (noSix[playerHand] > 7 && gdxGame.settings.parchisAgreed.numKosti == 1)) {
                noDrop6 = true;
                int sixSet;
                if (randLudo.nextBoolean()) sixSet = 0;
                else sixSet = 1;
                findKost[sixSet] = 6;
            }
        }

        if (!noDrop6) {
            if (findKost[0] == findKost[1]) {
                // doubles soon after previous ones are rerolled
                if (kostiNotDouble[playerHand] < 8) {
                    findKost[0] = DropKost(0);
                    if (findKost[0] == findKost[1] && (kostiNotDouble[playerHand] < 4 || lastDouble[playerHand] == findKost[1])) {
                        findKost[1] = DropKost(1);
                    }
                }
            } else if (numDrops > 10 && kostiNotDouble[playerHand] > 10) {
                // force doubles after a long series without them
                if (!randLudo.nextBoolean() && lastDouble[playerHand] != findKost[1]) findKost[0] = findKost[1];
                else findKost[1] = findKost[0];
            }
        }

        if (findKost[0] == 6 || findKost[1] == 6) {
            noSix[playerHand] = 0;
        } else noSix[playerHand]++;

        // In one-die games the second value becomes -100, so it never matches and never counts as
        // doubles.
        if (gdxGame.settings.parchisAgreed.numKosti == 1) findKost[1] = -100;

        if (findKost[0] == findKost[1]) {
            numDouble[playerHand]++;
            // A double six sets noSix to -1, so one extra roll without a six is allowed before
            // forcing starts.
            if (findKost[0] == 6) noSix[playerHand] = -1;
        } else numDouble[playerHand] = 0;

        futureDrop[0] = findKost[0];
        futureDrop[1] = findKost[1];
        // Zeroed until the dice land, when TimerWaitMove copies futureDrop into kosti.
        kosti[0] = 0;
        kosti[1] = 0;
    }


    @Override
    synchronized void GameMove(float delta) {
        super.GameMove(delta);
    }

    /**
     * Prisoner and home cell awaiting the jailer's buyout-or-swap choice; WriteGame saves them by
     * seat, chID and cell id.
     */
    cCheker checkPrisonChecker = null;
    cTablePlace checkPrisonPlace = null;

    /**
     * Returns true on every frame while dropKosti is set. When kostiTime runs out it updates the
     * doubles statistics and copies futureDrop into kosti. It then reruns the move search with the
     * revealed dice and starts a pause.
     */
    @Override
    boolean TimerWaitMove(float delta) {
        if (dropKosti) {
            kostiTime -= delta;
            if (kostiTime <= 0) {
                numDrops++;
                if (futureDrop[0] == futureDrop[1]) {
                    kostiNotDouble[playerHand] = 0;
                    lastDouble[playerHand] = futureDrop[0];
                } else kostiNotDouble[playerHand]++;

                kosti[0] = futureDrop[0];
                kosti[1] = futureDrop[1];

                cantMoveInPlace = null;
                FindCanMoveCheckers();
                checked = null;
                pauseTime = pauseTimeValue * 3;
                constPauseTime = constPauseValue;
                dropKosti = false;
            }
            return true;
        }
        return false;
    }

    /**
     * Pulses the current seat's name alpha between 0.1 and 1 and, on local turns, the highlight
     * scale between 1 and 1.2 at 0.4 per second. It then advances checker step animations and the
     * dice.
     */
    @Override
    void RunTimeUpdate(float delta) {
        nameAlpha += side * delta;
        if (nameAlpha < 0.1f) {
            nameAlpha = 0.1f;
            side = -side;
        } else if (nameAlpha > 1f) {
            nameAlpha = 1f;
            side = -side;
        }

        if (playerHand == 0 || humanToHumanGame) {
            checkedSize += delta * ds;
            if (checkedSize > 1.2f) {
                checkedSize = 1.2f;
                ds = -ds;
            }
            if (checkedSize < 1f) {
                checkedSize = 1f;
                ds = -ds;
            }
        }

        if (checkers != null) {
            for (int hand = 0; hand < checkers.length; hand++) {
                if (checkers[hand] == null) continue;
                for (int i = 0; i < checkers[hand].length; i++) {
                    cCheker checker = checkers[hand][i];
                    if (checker != null) checker.Update(delta, gdxGame);
                }
            }
        }

        if (kubikObject != null) {
            for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                if (kubikObject[i] != null) kubikObject[i].Update(delta);
            }
        }
    }

    /**
     * Draws the board, the current seat's corner hint, the selection highlights on local turns,
     * and then the checkers. Cells holding several checkers (entry cells, the centre and personal
     * cells) are drawn after single checkers, so whole stacks show, and personal cells holding
     * more than one checker show a count.
     */
    @Override
    void DrawTable() {
        boardSprite.draw(GetBatcher());
        if (checkers == null || playerHand < 0) return;

        if (!gameOver) {
            playerHandHintSprite[playerHand].draw(GetBatcher());
            if (!dropKosti && (playerHand == 0 || humanToHumanGame) && numCanMoveCheckers > 0) {
                if (checked == null) {
                    if (GdxGame.visualCardHint && !checkPrison) {
                        for (int i = 0; i < numCanMoveCheckers; i++) {
                            cCheker top = (cCheker) canMoveCheckers[i].place.pack.GetLastObject();
                            if (top != null) {
                                GetBatcher().setColor(1f, 1f, 1f, 1f);
                                DrawSprite(top.GetCenterX(), top.GetCenterY(), hindSize.x * checkedSize, hindSize.y * checkedSize, blikTR);
                            }
                        }
                    }
                } else {
                    GetBatcher().setColor(1f, 1f, 1f, 1f);
                    DrawSprite(checked.GetCenterX(), checked.GetCenterY(), hindSize.x * checkedSize, hindSize.y * checkedSize, blikTR);
                    if (numCanMovePlaces > 0 && (checked.hand == 0 || humanToHumanGame)) {
                        for (int i = 0; i < numCanMovePlaces; i++) {
                            // Targets off the seat's way, such as home or centre cells, are always
                            // highlighted, while way targets are highlighted only with
                            // visualCardHint.
                            if (GdxGame.visualCardHint || canMovePlaces[i].wayPlace[playerHand] < 0) {
                                GetBatcher().setColor(0f, 1f, 0f, 0.6f);
                                DrawSprite(canMovePlaces[i].coord.x, canMovePlaces[i].coord.y, hindSize.x * checkedSize, hindSize.y * checkedSize, blikTR);
                            }
                        }
                    }
                }
            }
            GetBatcher().setColor(1f, 1f, 1f, 1f);
        }

        // single checkers first, the last moved one on top of them
        for (int hand = 0; hand < checkers.length; hand++) {
            if (checkers[hand] == null || dontStartGame[hand]) continue;
            for (int i = 0; i < checkers[hand].length; i++) {
                cCheker checker = checkers[hand][i];
                if (checker != null && checker.place.pack.numObjects == 1 && checker != lastMoveChecker) {
                    checker.draw(GetBatcher());
                }
            }
        }

        if (lastMoveChecker != null && lastMoveChecker.place.pack.numObjects == 1) {
            lastMoveChecker.draw(GetBatcher());
        }

        // Entry cells can hold stacks because IsCanMove returns way index 0 without an occupancy
        // test.
        for (int hand = 0; hand < wayPlace.length; hand++) {
            cTablePlace place = wayPlace[hand][0];
            if (place.pack.numObjects > 1) {
                for (int i = 0; i < place.pack.numObjects; i++) {
                    cCheker checker = (cCheker) place.pack.objects[i];
                    if (checker != null) checker.draw(GetBatcher());
                }
            }
        }

        if (burPlace.pack.numObjects > 1) {
            for (int i = 0; i < burPlace.pack.numObjects; i++) {
                cCheker checker = (cCheker) burPlace.pack.objects[i];
                if (checker != null) checker.draw(GetBatcher());
            }
        }

        for (cTablePlace place : personalBur) {
            if (place.pack.numObjects > 1) {
                for (int i = 0; i < place.pack.numObjects; i++) {
                    cCheker checker = (cCheker) place.pack.objects[i];
                    if (checker != null) checker.draw(GetBatcher());
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            if (personalBur[i].pack.numObjects > 1) personalBurGlyph[i].draw(GetBatcher());
        }
    }

    /**
     * Loads dice animations, board, checker and highlight textures; SetDefaults must have run,
     * because sizes come from tableSize, kostiSize and checkerSize.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();
        kubikAnimator[0] = new SpriteAnimator("universal/kubikAnim1.png", false);
        kubikAnimator[1] = new SpriteAnimator("universal/kubikAnim2.png", false);
        kubikAnimator[2] = new SpriteAnimator("universal/kubikAnim3.png", false);
        kubikAnimator[3] = new SpriteAnimator("universal/kubikAnim4.png", false);
        kubikAnimator[4] = new SpriteAnimator("universal/kubikAnim5.png", false);
        kubikAnimator[5] = new SpriteAnimator("universal/kubikAnim6.png", false);

        // One dice object per die in use, all starting off screen with the face-1 animation.
        kubikObject = new AnimationDynamicGameObject[gdxGame.settings.parchisAgreed.numKosti];
        for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
            kubikObject[i] = new AnimationDynamicGameObject(kubikAnimator[0], 950f, -150f, kostiSize, kostiSize, 0f);
        }

        Texture backTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.PARCHIS));
        backGroundTR = new TextureRegion(backTexture, 0, 0, 1024, 682);

        Texture boardTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getGameBoardFileName(cSettings.GAME_TYPE.PARCHIS));
        boardSprite = CreateSprite(boardTexture, 0, 0, boardTexture.getWidth(), boardTexture.getHeight());
        boardSprite.setSize(tableSize.x, tableSize.y);
        boardSprite.setCenter(tablePos.x, tablePos.y);

        Texture checkersTexture = LoadTexture("universal/checkers.png");
        checkerWhiteTR = new TextureRegion(checkersTexture, 0, 0, 128, 128);
        checkerBlackTR = new TextureRegion(checkersTexture, 128, 0, 128, 128);

        arrowSprite = CreateSprite("universal/arrowExit.png", 0, 0, 128, 128);
        arrowSprite.setSize(100f, 100f);
        arrowSprite.setCenter(GetScreenHalfWidth() + GetScreenHalfWidth() / 2f, 52f);

        blikTR = new TextureRegion(checkersTexture, 256, 0, 128, 128);
        blickWhiteSprite = new DynamicGameObject(blikTR, 0f, 0f, checkerSize.x * 1.7f, checkerSize.y * 1.7f, 0f);

        winSprite.setCenter(GetScreenWidth() - 200f, GetScreenHeight() / 2f);
        lostSprite.setCenter(GetScreenWidth() - 200f, GetScreenHeight() / 2f);
        drawSprite.setCenter(GetScreenWidth() - 200f, GetScreenHeight() / 2f);

        // Four translucent corner sprites, one per seat quarter, matching the corners the dice fly
        // in from.
        playerHandHintSprite = new Sprite[4];
        for (int i = 0; i < 4; i++) {
            playerHandHintSprite[i] = CreateSprite(blickWhiteSprite);
            playerHandHintSprite[i].setSize(tableSize.x / 2f, tableSize.y / 2f);
        }
        playerHandHintSprite[0].setCenter(tablePos.x - tableSize.x / 3f, tablePos.y - tableSize.x / 3f);
        playerHandHintSprite[1].setCenter(tablePos.x - tableSize.x / 3f, tablePos.y + tableSize.x / 3f);
        playerHandHintSprite[2].setCenter(tablePos.x + tableSize.x / 3f, tablePos.y + tableSize.x / 3f);
        playerHandHintSprite[3].setCenter(tablePos.x + tableSize.x / 3f, tablePos.y - tableSize.x / 3f);
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticParchis();
    }

    /**
     * Runs when a move times out. For a human seat, outside bot or test mode and with no prison
     * business pending, it applies a penalty: the first started checker before the finish lane
     * goes back to a free home cell and 1 is returned, or -1 if there is none. Otherwise any open
     * dialog closes and a computer player picks the move.
     */
    @Override
    int AutoMove() {
        cPlayerComputerParchis computer = new cPlayerComputerParchis(this);
        if (!botMode && !testMode && prisonBuyPlayer < 0 && !checkPrison) {
            // timed out: a checker on the way is sent back home
            cCheker moveChecker = null;
            for (cCheker checker : checkers[playerHand]) {
                if (!checker.prison && checker.place != burPlace && checker.place != personalBur[playerHand] && checker.started) {
                    int wayIndex = checker.place.wayPlace[playerHand];
                    // Indices below length - 5 exclude the five finish-lane cells.
                    if (wayIndex >= 0 && wayIndex < wayPlace[playerHand].length - 5) {
                        moveChecker = checker;
                        break;
                    }
                }
            }

            if (moveChecker != null) {
                for (cTablePlace place : startPlace[playerHand]) {
                    if (place.pack.numObjects == 0) {
                        place.findKostNum = -1;
                        MoveChecker(moveChecker, -1, place);
                        return 1;
                    }
                }
            }
            return -1;
        }

        if (currentSimpleDialog != null) {
            currentSimpleDialog.remove();
            currentSimpleDialog = null;
            FindInputProcessor();
        }
        return computer.Attack();
    }

    /**
     * The field order here is the save format, and ReadGame reads in exactly this order. Checkers
     * are written seat by seat, and the pending prison choice is stored by seat, chID and cell id,
     * each behind a presence flag.
     */
    @Override
    void WriteGame(ObjectOutputStream stream) throws IOException {
        stream.writeUnshared((cLudoSettings) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PARCHIS));
        stream.writeUnshared(gdxGame.settings.parchisAgreed);
        stream.writeUnshared(playerHand);
        stream.writeUnshared(System.currentTimeMillis() - startTime);
        stream.writeUnshared(myColor);
        stream.writeUnshared(numCheckersAtHome);
        stream.writeUnshared(dropKosti);
        stream.writeUnshared(kostiTime);
        stream.writeUnshared(kosti);
        stream.writeUnshared(futureDrop);
        stream.writeUnshared(numCanMoves);
        stream.writeUnshared(kostiNotDouble);
        stream.writeUnshared(lastDouble);
        stream.writeUnshared(numDrops);
        stream.writeUnshared(notFirstMove);
        stream.writeUnshared(points);
        stream.writeUnshared(dontStartGame);

        for (int hand = 0; hand < checkers.length; hand++) {
            for (int i = 0; i < checkers[hand].length; i++) {
                WriteChecker(stream, checkers[hand][i]);
            }
        }

        stream.writeUnshared(checkPrison);
        stream.writeUnshared(NUM_REAL_PLAYERS);
        stream.writeUnshared(lastMoveKill);
        stream.writeUnshared(bonusMove);

        if (checkPrisonChecker != null) {
            stream.writeUnshared(true);
            stream.writeUnshared(checkPrisonChecker.hand);
            stream.writeUnshared(checkPrisonChecker.chID);
        } else stream.writeUnshared(false);

        if (checkPrisonPlace != null) {
            stream.writeUnshared(true);
            stream.writeUnshared(checkPrisonPlace.id);
        } else stream.writeUnshared(false);
    }

    /**
     * Rebuilds the screen and board, then reads the fields in WriteGame's order; any read or cast
     * error is caught and reported as false.
     */
    @Override
    boolean ReadGame(ObjectInputStream stream) throws IOException {
        try {
            playerCanMove = true;
            playerCanMoveUse = false;
            startGameRound = false;
            SetDefaults();
            LoadResources();

            gdxGame.settings.setGameSettings(cSettings.GAME_TYPE.PARCHIS, (cLudoSettings) stream.readUnshared());
            gdxGame.settings.parchisAgreed = (ParchisAgreed) stream.readUnshared();
            playerHand = (Integer) stream.readUnshared();
            startTime = System.currentTimeMillis() - (Long) stream.readUnshared();
            myColor = (Byte) stream.readUnshared();
            numCheckersAtHome = (int[]) stream.readUnshared();
            dropKosti = (Boolean) stream.readUnshared();
            kostiTime = (Float) stream.readUnshared();
            kosti = (int[]) stream.readUnshared();
            futureDrop = (int[]) stream.readUnshared();
            numCanMoves = (Integer) stream.readUnshared();
            kostiNotDouble = (int[]) stream.readUnshared();
            lastDouble = (int[]) stream.readUnshared();
            numDrops = (Integer) stream.readUnshared();
            notFirstMove = (boolean[]) stream.readUnshared();
            points = (int[]) stream.readUnshared();
            dontStartGame = (boolean[]) stream.readUnshared();

            // Recreates empty cells, since ReadChecker finds cells by id and adds each checker to
            // its pack.
            InitTable();

            checkers = new cCheker[4][5];
            for (int hand = 0; hand < checkers.length; hand++) {
                for (int i = 0; i < checkers[hand].length; i++) {
                    checkers[hand][i] = ReadChecker(stream);
                }
            }

            // Outside hot-seat games the saved record replaces the stored points.
            if (!humanToHumanGame) points = gdxGame.settings.parchisRecord;

            checkPrison = (Boolean) stream.readUnshared();
            NUM_REAL_PLAYERS = (Integer) stream.readUnshared();
            lastMoveKill = (Boolean) stream.readUnshared();
            bonusMove = (Boolean) stream.readUnshared();

            if ((Boolean) stream.readUnshared()) {
                int hand = (Integer) stream.readUnshared();
                int chID = (Integer) stream.readUnshared();
                checkPrisonChecker = checkers[hand][chID];
            }

            if ((Boolean) stream.readUnshared()) {
                int placeID = (Integer) stream.readUnshared();
                checkPrisonPlace = GetPlace(placeID);
            }

            InitListNamesLabels();
            gameOver = false;
            gameDraw = false;
            SurrenderPlayer = -1;
            showNames = true;
            InitListNamesLabelsColors();

            boardSprite.setOriginCenter();
            boardSprite.setRotation(myColor * 90);

            // When the dice had already landed, their faces are shown at rest at their positions,
            // and the movable checkers are searched again.
            if (!dropKosti) {
                FindCanMoveCheckers();
                for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                    kubikObject[i].SetAnimator(kubikAnimator[futureDrop[i] - 1]);
                    kubikObject[i].setCenter(kostiPos[i].x, kostiPos[i].y);
                    kubikObject[i].setRotation(0f);
                    kubikObject[i].animationTime = 1.65f;
                }
            }

            LoadAgreed();
            startGameRound = true;
            playerCanMoveUse = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes eight fields per checker, which ReadChecker reads back in the same order.
     */
    void WriteChecker(ObjectOutputStream stream, cCheker checker) throws IOException {
        stream.writeUnshared(checker.place.id);
        stream.writeUnshared(checker.color);
        stream.writeUnshared(checker.hand);
        stream.writeUnshared(checker.started);
        stream.writeUnshared(checker.finished);
        stream.writeUnshared(checker.prison);
        stream.writeUnshared(checker.prisonPlayer);
        stream.writeUnshared(checker.chID);
    }

    /**
     * Rebuilds a checker on the cell with the saved id and adds it to that cell's pack; it returns
     * null on any read error.
     */
    cCheker ReadChecker(ObjectInputStream stream) {
        try {
            int placeID = (Integer) stream.readUnshared();
            byte color = (Byte) stream.readUnshared();
            int hand = (Integer) stream.readUnshared();
            boolean started = (Boolean) stream.readUnshared();
            boolean finished = (Boolean) stream.readUnshared();
            boolean prison = (Boolean) stream.readUnshared();
            int prisonPlayer = (Integer) stream.readUnshared();
            int chID = (Integer) stream.readUnshared();

            cTablePlace place = GetPlace(placeID);
            cCheker checker = new cCheker(checkerWhiteTR, place.coord, checkerSize, chID, color);
            place.pack.AddObject(checker);
            checker.place = place;
            checker.hand = hand;
            checker.started = started;
            checker.finished = finished;
            checker.prison = prison;
            checker.prisonPlayer = prisonPlayer;
            checker.setColor(clr[color]);
            return checker;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Linear scan of all 225 cells for a matching id, returning null when none matches; for
     * example, id 112 finds the centre [7][7].
     */
    cTablePlace GetPlace(int id) {
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                if (tablePlace[i][j].id == id) return tablePlace[i][j];
            }
        }
        return null;
    }

    /**
     * The prisoner's owner buys it back: the prisoner moves to place, a home cell, and the jailer
     * takes the hand for one move counted as a six. prisonBuyPlayer remembers the owner, so
     * OnGameMove gives the turn back after that move.
     */
    void BuyPrison(cCheker checker, cTablePlace place) {
        String name = playersNames[checker.hand];
        gdxGame.ShowToast(name + buyPrisonStr);

        SetPlaceChecker(checker, place);
        checker.prison = false;
        checker.started = false;
        prisonBuyPlayer = checker.hand;
        // prisonPlayer is read here, before it is cleared a few lines below.
        playerHand = checker.prisonPlayer;
        if (gdxGame.netClient != null && gdxGame.settings.internetGame) {
            gdxGame.netClient.SendObject(CreateHandMessage(playerHand));
        }
        numCanMoves = 1;
        checker.prisonPlayer = -1;
        checked = null;
        FindCanMoveCheckers();
        InitAutoMoveTimer();
        pauseTime = pauseTimeValue;
        constPauseTime = constPauseValue;
    }

    /**
     * Frees a checker to its own first free home cell when newPrisonPlayer is its seat; otherwise
     * it moves into newPrisonPlayer's prison as that seat's prisoner. Nothing happens when no cell
     * is free.
     */
    void TakeFromPrison(cCheker checker, int newPrisonPlayer) {
        if (checker.hand == newPrisonPlayer) {
            for (cTablePlace place : startPlace[checker.hand]) {
                if (place.pack.numObjects == 0) {
                    SetPlaceChecker(checker, place);
                    checker.prison = false;
                    checker.started = false;
                    numCanMoves = 1;
                    checker.prisonPlayer = -1;
                    checked = null;
                    FindCanMoveCheckers();
                    pauseTime = pauseTimeValue;
                    constPauseTime = constPauseValue;
                    return;
                }
            }
        } else {
            for (cTablePlace place : prisonPlace[newPrisonPlayer]) {
                if (place.pack.numObjects == 0) {
                    SetPlaceChecker(checker, place);
                    checker.prison = true;
                    checker.started = false;
                    numCanMoves = 1;
                    checker.prisonPlayer = newPrisonPlayer;
                    checked = null;
                    FindCanMoveCheckers();
                    pauseTime = pauseTimeValue;
                    constPauseTime = constPauseValue;
                    return;
                }
            }
        }
    }

    /**
     * Releases the prisoner to place in exchange for a checker from its owner's prison. A checker
     * belonging to the jailer is preferred and goes home; otherwise the first prisoner found moves
     * to the jailer's prison. The hand goes to the owner.
     */
    void SwapPrison(cCheker checker, cTablePlace place) {
        int otherTilePlayer = checker.prisonPlayer;
        gdxGame.ShowToast(swapPrisonStr);
        for (cTablePlace prisonCell : prisonPlace[checker.hand]) {
            if (prisonCell.pack.numObjects > 0) {
                cCheker prisonChecker = (cCheker) prisonCell.pack.GetLastObject();
                if (prisonChecker.hand == otherTilePlayer) {
                    SetPlaceChecker(checker, place);
                    checker.prison = false;
                    checker.started = false;
                    checker.prisonPlayer = -1;
                    checked = null;
                    playerHand = checker.hand;
                    TakeFromPrison(prisonChecker, prisonChecker.hand);
                    return;
                }
            }
        }
        for (cTablePlace prisonCell : prisonPlace[checker.hand]) {
            if (prisonCell.pack.numObjects > 0) {
                cCheker prisonChecker = (cCheker) prisonCell.pack.GetLastObject();
                SetPlaceChecker(checker, place);
                checker.prison = false;
                checker.started = false;
                checker.prisonPlayer = -1;
                checked = null;
                playerHand = checker.hand;
                TakeFromPrison(prisonChecker, otherTilePlayer);
                return;
            }
        }
    }

    /**
     * True when the owner's prison holds any checker, which makes a swap possible.
     */
    boolean FindSwap(cCheker checker) {
        int otherTilePlayer = checker.prisonPlayer;
        for (cTablePlace prisonCell : prisonPlace[checker.hand]) {
            if (prisonCell.pack.numObjects > 0) {
                cCheker prisonChecker = (cCheker) prisonCell.pack.GetLastObject();
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the buyout-or-swap choice when a swap is possible, otherwise buys the prisoner out at
     * once. The hand moves to the jailer, and a dialog appears only when the jailer is seat 0.
     * Otherwise checkPrison stays set until OnGameMove receives the choice.
     */
    void ShowPrisonTakeDialog(final cCheker checker, final cTablePlace place) {
        if (FindSwap(checker)) {
            playerHand = checker.prisonPlayer;
            if (checker.prisonPlayer == 0) {
                checkPrisonChecker = checker;
                checkPrisonPlace = place;
                checkPrison = true;
                if (gdxGame.netClient != null && gdxGame.settings.internetGame) {
                    gdxGame.netClient.SendObject(CreateHandMessage(checker.prisonPlayer));
                }
                final String buyChip = new String[]{", \u0432\u044b\u043a\u0443\u043f\u0430\u0435\u0442 \u0444\u0438\u0448\u043a\u0443", ", \u0432\u0438\u043a\u0443\u043f\u043e\u0432\u0443\u0454 \u0444\u0456\u0448\u043a\u0443", ", buy a chip"}[gdxGame.settings.language];
                ShowSimpleQuestionDialog(playersNames[checker.hand] + buyChip, new String[]{"\u0412\u044b\u043a\u0443\u043f", "\u0412\u0438\u043a\u0443\u043f", "Buyout"}[gdxGame.settings.language],
                        new String[]{"\u041e\u0431\u043c\u0435\u043d", "\u041e\u0431\u043ci\u043d", "Swap"}[gdxGame.settings.language], new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                checkPrison = false;
                                if (NeedSendMessage()) {
                                    SendMessage(CreateBet1000Message(1));
                                }

                                BuyPrison(checker, place);
                            }
                        }, new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                checkPrison = false;
                                if (NeedSendMessage()) {
                                    SendMessage(CreateBet1000Message(2));
                                }

                                SwapPrison(checker, place);

                                if (gdxGame.netClient != null && gdxGame.settings.internetGame) {
                                    gdxGame.netClient.SendObject(CreateHandMessage(playerHand));
                                }
                            }
                        });

                final Group dlg = currentSimpleDialog;

                // eye button toggles the dialog transparency to see the board
                Group bt = ((cBaseDialog)currentSimpleDialog).AddButtonCenter("", new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        // Exact float comparison works here, because only the constants 0.4f and
                        // 1f are ever stored.
                        if (dlg.getColor().a == 0.4f) dlg.getColor().a = 1f;
                        else dlg.getColor().a = 0.4f;
                    }
                }, true, 0.9f);

                Image img = CreateImage("universal/eye.png");
                SetImageBounds(img, bt.getChild(0).getX(Align.center), bt.getChild(0).getY(Align.center), 70, 70, Align.center);
                img.setTouchable(Touchable.disabled);
                dlg.addActor(img);

                dlg.getChild(0).getColor().a = 0;
            } else {
                checkPrisonChecker = checker;
                checkPrisonPlace = place;
                checkPrison = true;
                if (gdxGame.netClient != null && gdxGame.settings.internetGame) {
                    gdxGame.netClient.SendObject(CreateHandMessage(checker.prisonPlayer));
                }
            }

        } else BuyPrison(checker, place);
    }

    /**
     * One white count label per personal cell; MoveChecker updates its text whenever a checker
     * lands there.
     */
    void InitBurGlyphs() {
        personalBurGlyph = new GlyphObject[4];
        for (int i = 0; i < 4; i++) {
            personalBurGlyph[i] = new GlyphObject(gdxGame.segoeFontBold, "1");
            personalBurGlyph[i].setColor(Color.WHITE);
            personalBurGlyph[i].setScale(0.65f);
            personalBurGlyph[i].setPosition(personalBur[i].coord.x + 2f, personalBur[i].coord.y + 2f, Align.center);
        }
    }

    /**
     * Returns the mirror whose way cell holds the checker, or null.
     */
    cMirrorPlace CheckerOnMirror(cCheker checker) {
        for (cMirrorPlace mirror : mirrorPlace) {
            if (checker.place.id == mirror.way.id) return mirror;
        }
        return null;
    }

    /**
     * True when the mirror rule is on, neither die is used yet, a die shows 1 or 3, and some
     * checker of the seat stands on a mirror cell.
     */
    boolean FindCheckerInMirror() {
        if (gdxGame.settings.parchisAgreed.mirror && kosti[0] >= 0 && kosti[1] >= 0
                && (kosti[0] == 1 || kosti[1] == 1 || kosti[0] == 3 || kosti[1] == 3)) {
            for (cCheker checker : checkers[playerHand]) {
                if (CheckerOnMirror(checker) != null) return true;
            }
        }
        return false;
    }

    /**
     * Runs the mirror capture pass under mustKill and flags anything it finds; the normal mirror
     * pass follows when nothing was found or when a human decides captures.
     */
    void FindCanMoveCheckersInMirror() {
        if (gdxGame.settings.parchisAgreed.mustKill) {
            FindCanMoveCheckersInMirror(true);
            lastFindCheckerKill = numCanMoveCheckers > 0 || numCanMoveCheckersKill > 0;
        }
        if (!lastFindCheckerKill || (!gdxGame.settings.parchisAgreed.autoKill && (playerHand == 0 || humanToHumanGame))) {
            FindCanMoveCheckersInMirror(false);
        }
    }

    /**
     * Threes are tried before ones. A 1 is tried only when no mirror checker was found yet or
     * mirror jumps are optional, and in the capture pass only while the penalty list is empty.
     */
    void FindCanMoveCheckersInMirror(boolean bonusAttack) {
        for (cCheker checker : checkers[playerHand]) {
            cMirrorPlace mirror = CheckerOnMirror(checker);
            if (mirror != null) {
                for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                    if (futureDrop[i] == 3) FindCanMoveCheckersInMirror(checker, mirror, bonusAttack, 3);
                }
            }
        }

        if ((numCanMoveCheckers == 0 || !gdxGame.settings.parchisAgreed.mustZerkalo) && (numCanMoveCheckersKill == 0 || !bonusAttack)) {
            for (cCheker checker : checkers[playerHand]) {
                cMirrorPlace mirror = CheckerOnMirror(checker);
                if (mirror != null) {
                    for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                        if (futureDrop[i] == 1) FindCanMoveCheckersInMirror(checker, mirror, bonusAttack, 1);
                    }
                }
            }
        }
    }

    /**
     * A 3 is blocked by any checker on the centre, while a 1 follows the jump rules for the
     * personal cell it passes. An own checker on the target blocks, and the capture pass needs an
     * enemy there.
     */
    cTablePlace CanMoveCheckersInMirror(cCheker checker, cMirrorPlace mirror, boolean bonusAttack, int findKostNum) {
        // a 3 jumps diagonally over the center, a 1 moves forward past the personal bur
        cTablePlace blockPlace = burPlace;
        cTablePlace target = mirror.diagonal;
        if (blockPlace.pack.numObjects > 0 && findKostNum == 3) return null;

        if (findKostNum == 1) {
            blockPlace = mirror.personalBur;
            target = mirror.forward;
        }

        if (blockPlace.pack.numObjects > 0) {
            if (!gdxGame.settings.parchisAgreed.canDropUpEnemy && ((cCheker) blockPlace.pack.GetLastObject()).hand != playerHand) return null;
            if (!gdxGame.settings.parchisAgreed.canDropUpSelf && ((cCheker) blockPlace.pack.GetLastObject()).hand == playerHand) return null;
        }

        if (target.pack.numObjects > 0) {
            if (((cCheker) target.pack.GetLastObject()).hand == playerHand) return null;
        } else if (bonusAttack) return null;

        return target;
    }

    /**
     * Adds the checker when its mirror jump with findKostNum is legal.
     */
    void FindCanMoveCheckersInMirror(cCheker checker, cMirrorPlace mirror, boolean bonusAttack, int findKostNum) {
        if (CanMoveCheckersInMirror(checker, mirror, bonusAttack, findKostNum) != null) {
            AddCanMoveCheckers(checker, bonusAttack);
        }
    }

    /**
     * Target version of the mirror search for one checker, reading the revealed kosti: threes
     * first, then ones when nothing was found or mirror jumps are optional.
     */
    void FindCanMovePlacesInMirror(cCheker checker, boolean bonusAttack) {
        cMirrorPlace mirror = CheckerOnMirror(checker);
        if (mirror != null) {
            for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                if (kosti[i] == 3) FindCanMovePlacesInMirror(checker, mirror, bonusAttack, 3);
            }
        }

        if (numCanMovePlaces == 0 || !gdxGame.settings.parchisAgreed.mustZerkalo) {
            cMirrorPlace mirrorForward = CheckerOnMirror(checker);
            if (mirrorForward != null) {
                for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                    if (kosti[i] == 1) FindCanMovePlacesInMirror(checker, mirrorForward, bonusAttack, 1);
                }
            }
        }
    }

    /**
     * Applies the same legality tests as CanMoveCheckersInMirror and records the die value on the
     * target before adding it.
     */
    void FindCanMovePlacesInMirror(cCheker checker, cMirrorPlace mirror, boolean bonusAttack, int findKostNum) {
        cTablePlace blockPlace = burPlace;
        cTablePlace target = mirror.diagonal;
        if (blockPlace.pack.numObjects > 0 && findKostNum == 3) return;

        if (findKostNum == 1) {
            blockPlace = mirror.personalBur;
            target = mirror.forward;
        }

        if (blockPlace.pack.numObjects > 0) {
            if (!gdxGame.settings.parchisAgreed.canDropUpEnemy && ((cCheker) blockPlace.pack.GetLastObject()).hand != playerHand) return;
            if (!gdxGame.settings.parchisAgreed.canDropUpSelf && ((cCheker) blockPlace.pack.GetLastObject()).hand == playerHand) return;
        }

        if (target.pack.numObjects > 0) {
            if (((cCheker) target.pack.GetLastObject()).hand == playerHand) return;
        } else if (bonusAttack) return;

        target.findKostNum = findKostNum;
        AddCanMovePlaces(target);
    }

    /**
     * Encodes the destination relative to the moving seat: a flag for the personal cell, or a safe
     * side cell as its entrance's way index plus safeArea. An off-way cell is sent as homePlace,
     * or as way index -1 for the centre, and any other cell as its way index. CheckMessageMove
     * decodes with the same rules.
     */
    void CreateMoveMessage(cSocketMessage.MoveCheckersMessageParchis msg, cCheker checker, cTablePlace place, int goBurChID) {
        msg.chID = checker.chID;
        msg.kostNum = place.findKostNum;
        if (place.id == personalBur[playerHand].id) {
            msg.personalBur = true;
        } else {
            cSafeAreaTablePlace safe = IsSafeArea(place);
            if (safe != null) {
                msg.safeArea = true;
                msg.wayPlace = safe.wayPlace.wayPlace[playerHand];
            } else if (place.wayPlace[playerHand] < 0) {
                if (place != burPlace) msg.homePlace = true;
                else msg.wayPlace = -1;
            } else msg.wayPlace = place.wayPlace[playerHand];
        }
        msg.goBurChID = goBurChID;
    }

    /**
     * Moves by die 0 to the cell computed from the way index.
     */
    public void MoveChecker(cCheker checker) {
        MoveChecker(checker, futureDrop[0], null);
    }

    /**
     * Marks the die as used and moves the checker. A negative value is a sum move, so both dice
     * are marked used and numCanMoves set to 1. A null place means the target is computed from the
     * way index.
     */
    public void MoveChecker(cCheker checker, int findKostNum, cTablePlace place) {
        boolean bonus = false;
        int index = 0;

        // a negative findKostNum uses both dice at once
        if (findKostNum < 0) {
            if (kosti[0] > 0) kosti[0] = -kosti[0];
            if (kosti[1] > 0) kosti[1] = -kosti[1];
            numCanMoves = 1;
            findKostNum = -findKostNum;
            bonus = true;
        } else {
            // During a buyout, the jailer's six is not taken from the dice.
            if (prisonBuyPlayer < 0) for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                if (kosti[i] == findKostNum) {
                    kosti[i] = -findKostNum;
                    break;
                }
            }
        }

        if (checker.started) {
            index += checker.place.wayPlace[playerHand];
            index += findKostNum;

            if (place == null) {
                MoveChecker(checker, wayPlace[playerHand][index]);
            } else MoveChecker(checker, place);
        } else {
            // A checker at home enters at index 0, and a sum move lands sum minus 6 further on;
            // for example, dice 6 and 2 give index 2.
            if (bonus) index += findKostNum - 6;

            if (place == null) {
                MoveChecker(checker, wayPlace[playerHand][index]);
            } else MoveChecker(checker, place);
        }
    }

    /**
     * Moves a checker to place and resolves what it meets. An enemy on the cell is captured, a
     * moving prisoner opens the buyout-or-swap choice instead of moving, and after a capture the
     * checker may slip into an empty safe side cell at the target. It also records
     * lastMoveChecker.
     */
    public void MoveChecker(cCheker checker, cTablePlace place) {
        lastMoveChecker = checker;

        if (place.id == burPlace.id) {
            checker.started = false;
        } else if (place.pack.numObjects > 0 && place.id != personalBur[checker.hand].id) {
            cCheker killChecker = (cCheker) place.pack.GetLastObject();
            if (killChecker.hand != checker.hand) {
                place.pack.TakeLastObject();
                // An enemy captured while its current cell is a safe side cell goes to the mover's
                // former cell instead of leaving the board.
                if (IsSafeArea(killChecker.place) != null) {
                    SetPlaceChecker(killChecker, checker.place);
                } else {
                    // With the prison rule the victim enters the mover's prison. If the rule is
                    // off or the prison is full, started is still true, and the victim goes to its
                    // first free home cell.
                    if (gdxGame.settings.parchisAgreed.prison) {
                        for (int i = 0; i < prisonPlace[checker.hand].length; i++) {
                            if (prisonPlace[checker.hand][i].pack.numObjects == 0) {
                                SetPlaceChecker(killChecker, prisonPlace[checker.hand][i]);
                                killChecker.started = false;
                                killChecker.prison = true;
                                killChecker.prisonPlayer = checker.hand;
                                lastMoveKill = true;
                                break;
                            }
                        }
                    }

                    if (killChecker.started) {
                        for (int i = 0; i < 5; i++) {
                            if (startPlace[killChecker.hand][i].pack.numObjects == 0) {
                                SetPlaceChecker(killChecker, startPlace[killChecker.hand][i]);
                                killChecker.started = false;
                                lastMoveKill = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // A prisoner is not moved here; place only tells the choice which home cell the prisoner
        // will reach.
        if (checker.prison) {
            int goBurChID = -1;

            // The same missed-capture penalty as in OnGameMove, applied before the prison choice
            // opens and sent in the same message.
            if ((!onlineGame || NeedSendMessage()) && gdxGame.settings.parchisAgreed.mustKill && !gdxGame.settings.parchisAgreed.autoKill && numCanMoveCheckersKill > 0) {
                canMoveCheckersKill[0].animateMoveWay = null;
                MoveChecker(canMoveCheckersKill[0], burPlace);
                goBurChID = canMoveCheckersKill[0].chID;
            }

            if (NeedSendMessage()) {
                cSocketMessage.MoveCheckersMessageParchis msg = new cSocketMessage.MoveCheckersMessageParchis();
                msg.chID = checker.chID;
                msg.goBurChID = goBurChID;
                SendMessage(msg);
            }

            ShowPrisonTakeDialog(checker, place);

            if (goBurChID >= 0) {
                String txt = new String[]{"\u041d\u0435 \u0441\u0440\u0443\u0431\u043b\u0435\u043d\u0430 \u0444\u0438\u0448\u043a\u0430!", "\u0427\u0438 \u043d\u0435 \u0437\u0440\u0443\u0431\u0430\u043d\u0430 \u0444\u0456\u0448\u043a\u0430!", "Not cut down chip!"}[GetLang()];
                gdxGame.ShowToast(txt);
            }

        } else {
            if (lastMoveKill) {
                cSafeAreaTablePlace safe = IsSafeAreaEnterWay(place);
                if (safe != null && safe.areaPlace.pack.numObjects == 0) {
                    safe.areaPlace.findKostNum = place.findKostNum;
                    place = safe.areaPlace;
                }
            }

            cTablePlace cantMove = checker.place;
            boolean animated = false;
            // Placement is instant when no seat is active, with the auto setting, for bonus moves,
            // and for centre or personal-cell targets; otherwise the checker walks a step path
            // when one can be built. animated is passed as SetPlaceChecker's delayed flag and is
            // true only when no step path is used.
            if (playerHand < 0 || ((cLudoSettings) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PARCHIS)).ludoAuto || bonusMove || place.id == burPlace.id || place.id == personalBur[playerHand].id) {
                animated = true;
            } else {
                animated = !checker.GenerateAnimateWay(cantMove, place);
                if (!animated) checker.StopMove();
            }

            SetPlaceChecker(checker, place, animated);
            // started becomes true exactly when place lies on some seat's way.
            checker.started = !(place.wayPlace[0] < 0 && place.wayPlace[1] < 0 && place.wayPlace[2] < 0 && place.wayPlace[3] < 0);

            if (checker.place.id == personalBur[checker.hand].id) {
                personalBurGlyph[checker.hand].setText(String.valueOf(personalBur[checker.hand].pack.numObjects));
            }
        }
    }

    public void SetPlaceChecker(cCheker checker, cTablePlace place) {
        SetPlaceChecker(checker, place, true);
    }

    /**
     * Moves the checker between packs and flags a finish when place is the seat's current finish
     * cell: the last way cell, or with homeLine the deepest free one. For example, with homeLine
     * and one checker home, the finish cell is index 60.
     */
    public void SetPlaceChecker(cCheker checker, cTablePlace place, boolean delayed) {
        checker.place.pack.TakeObject(checker);
        place.pack.AddObject(checker, delayed);
        checker.place = place;

        int last = wayPlace[checker.hand].length - 1;
        if (gdxGame.settings.parchisAgreed.homeLine) {
            last -= numCheckersAtHome[checker.hand];
        }

        if (place.id == wayPlace[checker.hand][last].id) {
            numCheckersAtHome[checker.hand]++;
            checker.finished = true;
        }
    }

    /**
     * Tells whether this device acts for the given seat and sends its moves. On a LAN host that
     * means seat 0, the empty seats 1 and 3 in two-player games, and otherwise seats with no
     * connected client, whose sockets are keyed by seat minus one. A client or an online-server
     * game acts only for seat 0, and during a full reconnect for no seat.
     */
    @Override
    boolean NeedSendMessage(int hand) {
        if (fullReconnectProcess) return false;

        if (!onlineServerGame && gdxGame.netClient == null) {
            if (gdxGame.netServer != null) {
                if (hand == 0) return true;

                if (NUM_REAL_PLAYERS == 2) {
                    return hand == 1 || hand == 3;
                }

                return !gdxGame.netServer.clientsSocketMap.containsKey(hand - 1);
            } else return false;
        } else return hand == 0;
    }

    /**
     * Builds the leave dialog with yes, no and, when allowed, surrender, and adds a back-key
     * listener to the stage.
     */
    @Override
    void InitExitDialog() {
        final String question = new String[]{" \u0412\u044b\u0445\u043e\u0434. \u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b?", " \u0412\u0438\u0445i\u0434. \u0412\u0438 \u0432\u043f\u0435\u0432\u043d\u0435\u043d\u0456?", " Leave game. Are you sure?"}[gdxGame.settings.language];
        final String yes = new String[]{"\u0414\u0430", "\u0422\u0430\u043a", "Yes"}[gdxGame.settings.language];
        final String no = new String[]{"\u041d\u0435\u0442", "\u041di", "No"}[gdxGame.settings.language];
        ClickListener surr;
        // Groups as (startTime != 0 && gameOver) || ((surrender, redeal or three-plus
        // single-winner) && onlineGame) || CanNotSurrender().
        if (startTime != 0 && gameOver || (SurrenderPlayer >= 0 || needRedeal || NUM_REAL_PLAYERS >= 3 && oneWinner) && onlineGame || CanNotSurrender()) {
            surr = null;
        } else {
            surr = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    if (!canSurrender() || gameOver) return;

                    // In hot-seat games the current seat surrenders, otherwise seat 0; the winner
                    // is the next active seat.
                    if (humanToHumanGame) SurrenderPlayer = playerHand;
                    else SurrenderPlayer = 0;

                    OnSurrender(SurrenderPlayer);

                    gameOver = true;
                    playerWin = NextPlayer(SurrenderPlayer);

                    if (onlineGame) {
                        cSocketMessage.SurrenderMessage surrMsg = new cSocketMessage.SurrenderMessage();
                        surrMsg.lostID = myID;
                        SendMessage(surrMsg);
                    }

                    OnGameOver(playerWin);

                    if (!onlineGame) ResetFile();
                }
            };
        }

        if (exitDialog != null) exitDialog.remove();
        exitDialog = new cSimpleDialog(this, question);

        exitDialog.AddButton(yes, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                OnExit();
                gdxGame.playSound(gdxGame.assets.clickSound);
                OnCancelConnect();
                onClose();

            }
        }, true);

        exitDialog.AddButton(no, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                exitDialog.remove();
                if (!gameOver) gdxGame.HideBanner();
            }
        }, false);

        if (surr != null) {
            exitDialog.AddButton(new String[]{"\u0421\u0434\u0430\u0442\u044c\u0441\u044f", "\u0417\u0434\u0430\u0442\u0438\u0441\u044f", "Surrender"}[gdxGame.settings.language], surr, false, 1.4f, 0.9f);
        }

        // The Android back key runs the back handling, and the event is stopped so no other
        // listener acts on it.
        stage.addListener(new InputListener() {
            @Override
            public boolean handle(Event event) {
                if (event instanceof InputEvent && !event.isHandled()) {
                    InputEvent evt = (InputEvent) event;
                    if (evt.getType() == InputEvent.Type.keyDown && evt.getKeyCode() == Input.Keys.BACK) {
                        OnBackPressed();
                        event.stop();
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Handles a departure notice with idMsg 0. It dims the leaver's seat, passes its turn,
     * releases its prisoners to their owners' home cells and removes its checkers from the board.
     * The room closes when at most one player remains.
     */
    @Override
    void CheckSpecialMessage(Object msg) {
        cSocketMessage.cSpecialMessage specialMsg = (cSocketMessage.cSpecialMessage) msg;
        lastMessageID = specialMsg.id;
        if (specialMsg.idMsg != 0) return;

        // a player left the game
        int hand = specialMsg.code - myID;
        if (hand < 0) hand += NUM_PLAYERS;
        if (hand < 0 || hand >= NUM_PLAYERS || hand >= disconnectPlayer.length) return;

        if (disconnectPlayer[hand]) return;
        disconnectPlayer[hand] = true;

        String[] txt = new String[3];
        txt[0] = lastName + " \u043e\u0442\u043a\u043b\u044e\u0447\u0438\u043b\u0441\u044f \u043e\u0442 \u0438\u0433\u0440\u044b";
        txt[1] = lastName + " \u0432\u0456\u0434\u043a\u043b\u044e\u0447\u0438\u0432\u0441\u044f \u0432\u0456\u0434 \u0433\u0440i";
        txt[2] = lastName + " disconnected from the game";
        showToast(txt);

        if (!gameOver) {
            dontStartGame[hand] = true;
            numCheckersAtHome[hand] = 5;
        }

        // If the leaver held the turn, it passes: by choosing swap (2) for a pending prison
        // choice, or by skipping (-1).
        if (playerHand == hand) {
            if (checkPrison) OnGameMove(2);
            else OnGameMove(-1);
        }

        // Prisoners held by the leaver go back to the first free home cell of their owners.
        for (cTablePlace prisonCell : prisonPlace[hand]) {
            if (prisonCell.pack.numObjects > 0) {
                cCheker prisonChecker = (cCheker) prisonCell.pack.TakeLastObject();
                prisonChecker.prison = false;
                prisonChecker.prisonPlayer = -1;
                prisonChecker.started = false;
                for (cTablePlace homePlace : startPlace[prisonChecker.hand]) {
                    if (homePlace.pack.numObjects == 0) {
                        SetPlaceChecker(prisonChecker, homePlace);
                        break;
                    }
                }
            }
        }

        // Removes the leaver's checkers from their packs; the checker objects still refer to their
        // last cells.
        for (cCheker checker : checkers[hand]) {
            checker.place.pack.TakeObject(checker);
        }

        checked = null;
        FindCanMoveCheckers();

        // When one player or none remains, the host is notified, the room is closed and the game
        // ends.
        if (--connectPlayers <= 1) {
            cSocketMessage.cMessageOK ok = new cSocketMessage.cMessageOK();
            ok.id = 611;
            if (gdxGame.netClient != null) {
                gdxGame.netClient.SendObject(ok);
            }
            SendMessage(new cSocketMessage.PlayerCloseRoomMessage());
            CloseGame();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Frees the six dice animations after the base resources.
        for (SpriteAnimator animator : kubikAnimator) {
            animator.dispose();
        }
    }

    /**
     * Draws the dice unless a bonus move is under way. Used dice are drawn at half alpha, and
     * unused dice get a dark shadow 10 units down-left at 90 percent scale. During a buyout only
     * the die marked -6, the jailer's six, is drawn, and the loop then stops.
     */
    @Override
    void RenderGame(float delta) {
        if (!NeedShowKubiks() || bonusMove) return;

        if (dropKosti || !kubikObject[0].isAnimationFinished()) {
            for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                int dropNum = kosti[i];
                if (dropNum < 0) {
                    if (prisonBuyPlayer < 0) {
                        kubikObject[i].draw(GetBatcher(), 0.5f);
                    } else {
                        if (dropNum == -6) {
                            GetBatcher().setColor(new Color(0f, 0f, 0f, 0.4f));
                            GetBatcher().draw(kubikObject[i].GetFrame(), kubikObject[i].getX() - 10f, kubikObject[i].getY() - 10f, kubikObject[i].getOriginX(), kubikObject[i].getOriginY(), kubikObject[i].getWidth(), kubikObject[i].getHeight(), 0.90f, 0.90f, kubikObject[i].getRotation());
                            GetBatcher().setColor(Color.WHITE);
                            kubikObject[i].draw(GetBatcher(), 1f);
                            break;
                        }
                    }
                } else if (prisonBuyPlayer < 0) {
                    GetBatcher().setColor(new Color(0f, 0f, 0f, 0.4f));
                    GetBatcher().draw(kubikObject[i].GetFrame(), kubikObject[i].getX() - 10f, kubikObject[i].getY() - 10f, kubikObject[i].getOriginX(), kubikObject[i].getOriginY(), kubikObject[i].getWidth(), kubikObject[i].getHeight(), 0.90f, 0.90f, kubikObject[i].getRotation());
                    GetBatcher().setColor(Color.WHITE);
                    kubikObject[i].draw(GetBatcher());
                }
            }
        } else for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
            int dropNum = kosti[i];
            if (dropNum < 0) {
                if (prisonBuyPlayer < 0) {
                    kubikObject[i].draw(GetBatcher(), 0.5f);
                } else {
                    if (dropNum == -6) {
                        GetBatcher().setColor(new Color(0f, 0f, 0f, 0.4f));
                        GetBatcher().draw(kubikObject[i].GetFrame(), kubikObject[i].getX() - 10f, kubikObject[i].getY() - 10f, kubikObject[i].getOriginX(), kubikObject[i].getOriginY(), kubikObject[i].getWidth(), kubikObject[i].getHeight(), 0.90f, 0.90f, kubikObject[i].getRotation());
                        GetBatcher().setColor(Color.WHITE);
                        kubikObject[i].draw(GetBatcher(), 1f);
                        break;
                    }
                }
            } else if (prisonBuyPlayer < 0) {
                GetBatcher().setColor(new Color(0f, 0f, 0f, 0.4f));
                GetBatcher().draw(kubikObject[i].GetFrame(), kubikObject[i].getX() - 10f, kubikObject[i].getY() - 10f, kubikObject[i].getOriginX(), kubikObject[i].getOriginY(), kubikObject[i].getWidth(), kubikObject[i].getHeight(), 0.90f, 0.90f, kubikObject[i].getRotation());
                GetBatcher().setColor(Color.WHITE);
                kubikObject[i].draw(GetBatcher());
            }
        }
    }

    /**
     * Hides labels of empty seats using the seat layout from InitCheckers. With two players seats
     * 1 and 3 are hidden. With three, seat 3 is hidden on the host or offline, while a client
     * hides seat 2 for myID 1 or seat 1 for myID 2. Seats out of play are dimmed, and the current
     * seat pulses.
     */
    @Override
    void RenderList() {
        gdxGame.assets.listImage.draw(GetBatcher());
        OnRenderList();

        if (listNameLabels != null) {
            int pl = 0;
            for (GlyphObject lbl : listNameLabels) {
                if (lbl != null) {
                    if ((NUM_REAL_PLAYERS != 2 || (pl != 1 && pl != 3)) && (NUM_REAL_PLAYERS != 3 || (onlineGame && gdxGame.netServer == null && (!gdxGame.settings.internetGame || myID != 0) ? !((pl == 2 && myID == 1) || (pl == 1 && myID == 2)) : pl != 3)))
                        if (pl < 4 && dontStartGame[pl]) lbl.draw(GetBatcher(), 0.5f);
                        else if (pl == playerHand) lbl.draw(GetBatcher(), nameAlpha);
                        else lbl.draw(GetBatcher());
                }
                pl++;
            }
        }

        if (listPointsLabels != null) {
            int pl = 0;
            for (GlyphObject lbl : listPointsLabels) {
                if ((NUM_REAL_PLAYERS != 2 || (pl != 1 && pl != 3)) && (NUM_REAL_PLAYERS != 3 || (onlineGame && gdxGame.netServer == null && (!gdxGame.settings.internetGame || myID != 0) ? !((pl == 2 && myID == 1) || (pl == 1 && myID == 2)) : pl != 3))) {
                    if (lbl != null) {
                        if (pl < 4 && dontStartGame[pl]) lbl.draw(GetBatcher(), 0.5f);
                        else lbl.draw(GetBatcher());
                    }
                }
                pl++;
            }
        }
    }

    /**
     * With two players the other occupied seat scores, seat 2 when seat 0 gives up and seat 0
     * otherwise. With more players, seats 1 to NUM_REAL_PLAYERS - 1 each score a point.
     */
    @Override
    void OnSurrender(int SurrenderPlayer) {
        int n = SurrenderPlayer == 0 ? 2 : 0;
        if (NUM_REAL_PLAYERS == 2) {
            points[n]++;
            if (listPointsLabels != null) {
                listPointsLabels[n].setText(String.valueOf(points[n]));
            }
        } else {
            for (int i = 1; i < NUM_REAL_PLAYERS; i++) {
                points[i]++;
                if (listPointsLabels != null) {
                    listPointsLabels[i].setText(String.valueOf(points[i]));
                }
            }
        }
    }

    /**
     * Seat i gets colour (myColor + i) modulo 4, the same as its checkers, and its corner hint
     * uses that colour at 0.15 alpha.
     */
    void InitListNamesLabelsColors() {
        for (int i = 0; i < NUM_PLAYERS; i++) {
            int n = myColor + i;
            if (n >= 4) n -= 4;

            listNameLabels[i].setColor(clrName[n]);
            playerHandHintSprite[i].setColor(clr[n].r, clr[n].g, clr[n].b, 0.15f);
        }
    }

    /**
     * Returns false when the icon slider already exists and was only repositioned, otherwise it
     * builds the slider and returns true. After game over with ads active offline, everything sits
     * 150 units lower.
     */
    @Override
    boolean InitGameIcons() {
        float yPos = 0;
        if (gameOver && gdxGame.reklamaActive && !onlineGame) yPos = -150;

        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + yPos);

        if (icons != null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + yPos);
            return false;
        }

        icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2, exitButtonSize.x);
        stage.addActor(icons);

        { //Exit
            Image exit = CreateImage(gdxGame.assets.exitIconQual);
            exit.setSize(exitButtonSize.x, exitButtonSize.y);
            exit.setPosition(0, 0, Align.center);
            exit.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    OnBackPressed();
                }
            });
            icons.addIcon(exit);
        }

        { //Settings
            final cGameIconCreator icc = new cGameIconCreator(this);
            icc.qualIcons = true;
            final Image sett = icc.CreateSettingsIcon(gdxGame.curGameSettings, exitButtonSize.y, true, new GameSettingsCreator.SettingsValueListener() {
                @Override
                public void OnClick() {
                    final GameSettingsCreator st = icc.GetLastSettings();
                    // Option 1 (enable) is preselected when ludoAuto is false; picking option 0
                    // sets ludoAuto, which turns step animation off.
                    st.AddValues(new String[]{"\u0410\u043d\u0438\u043c\u0430\u0446\u0438\u044f \u0445\u043e\u0434\u0430", "\u0410\u043d\u0456\u043c\u0430\u0446\u0456\u044f \u0445\u043e\u0434\u0443", "Move animation"}[GetLang()], (GetLang() == 0 ? new String[]{"\u0412\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u043e", "\u0412\u043a\u043b\u044e\u0447\u0435\u043d\u043e"} : GetLang() == 1 ? new String[]{"\u0412\u0438\u043a\u043b\u044e\u0447\u0435\u043d\u043e", "\u0412\u043a\u043b\u044e\u0447\u0435\u043d\u043e"} : new String[]{"Disable", "Enable"}), !((cLudoSettings) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PARCHIS)).ludoAuto ? 1 : 0, new GameSettingsCreator.SettingsValueListener() {
                        @Override
                        public void OnClick() {
                            ((cLudoSettings) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PARCHIS)).ludoAuto = st.curAddValue == 0;
                        }
                    });
                }
            });

            icons.addIcon(sett);
        }


        InitGameIconRules("Parchis");


        {
            Image handsIcon = CreateImage(gdxGame.assets.handsIconQual);
            handsIcon.setSize(exitButtonSize.x, exitButtonSize.y);
            handsIcon.setPosition(0, 0, Align.center);
            handsIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    gdxGame.playSound(gdxGame.assets.clickSound);
                    ShowAgreed();
                }
            });
            icons.addIcon(handsIcon);
        }

        return true;
    }

    /**
     * Applies one peer message for the current seat. A move message is replayed and returns 1; it
     * returns -1 for a skip and 0 for out-of-range ids. A prisoner move opens the choice and
     * returns 0, and a Bet1000Message returns the choice code it carries. With no message, the
     * result is 0.
     */
    @Override
    public int CheckMessageMove() {
        Object msg = GetNetMessage();

        if (msg == null) return 0;
        if (msg.getClass() == cSocketMessage.MoveCheckersMessageParchis.class) {
            cSocketMessage.MoveCheckersMessageParchis moveInfo = (cSocketMessage.MoveCheckersMessageParchis) msg;
            lastMessageID = moveInfo.id;

            if (moveInfo.chID < 0) return -1;
            // Ids or indices outside this seat's arrays are ignored, and the message counts as no
            // move.
            if (moveInfo.chID >= checkers[playerHand].length) return 0;
            if (moveInfo.wayPlace >= wayPlace[playerHand].length) return 0;
            if (moveInfo.goBurChID >= checkers[playerHand].length) return 0;

            cCheker checker = checkers[playerHand][moveInfo.chID];

            if (!checker.prison) {
                if (moveInfo.wayPlace >= 0) {

                    if (moveInfo.safeArea) {
                        cTablePlace place = wayPlace[playerHand][moveInfo.wayPlace];
                        cSafeAreaTablePlace safe = IsSafeAreaEnterWay(place);
                        // True when the checker already stood on the entrance, so no capture is
                        // made there.
                        boolean noHod = checker.place == place;
                        if (safe != null)  {

                            // The checker enters the side cell first, and an enemy on the entrance
                            // is then captured by the same rules as MoveChecker.
                            MoveChecker(checkers[playerHand][moveInfo.chID], moveInfo.kostNum, safe.areaPlace);

                            if (wayPlace[playerHand][moveInfo.wayPlace].pack.numObjects > 0 && !noHod) {
                                cCheker killEnemy = (cCheker) place.pack.GetLastObject();
                                if (killEnemy.hand != checker.hand) {
                                    place.pack.TakeLastObject();
                                    if (IsSafeArea(killEnemy.place) != null) {
                                        SetPlaceChecker(killEnemy, checker.place);
                                    } else {
                                        if (gdxGame.settings.parchisAgreed.prison) {
                                            for (int i = 0; i < prisonPlace[checker.hand].length; i++) {
                                                if (prisonPlace[checker.hand][i].pack.numObjects == 0) {
                                                    SetPlaceChecker(killEnemy, prisonPlace[checker.hand][i]);
                                                    killEnemy.started = false;
                                                    killEnemy.prison = true;
                                                    killEnemy.prisonPlayer = checker.hand;
                                                    lastMoveKill = true;
                                                    break;
                                                }
                                            }
                                        }

                                        if (killEnemy.started) {
                                            for (int i = 0; i < 5; i++) {
                                                if (startPlace[killEnemy.hand][i].pack.numObjects == 0) {
                                                    SetPlaceChecker(killEnemy, startPlace[killEnemy.hand][i]);
                                                    killEnemy.started = false;
                                                    lastMoveKill = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            MoveChecker(checkers[playerHand][moveInfo.chID], moveInfo.kostNum, wayPlace[playerHand][moveInfo.wayPlace]);
                        }
                    } else {
                        MoveChecker(checkers[playerHand][moveInfo.chID], moveInfo.kostNum, wayPlace[playerHand][moveInfo.wayPlace]);
                    }
                }

                if (moveInfo.personalBur) {
                    MoveChecker(checkers[playerHand][moveInfo.chID], moveInfo.kostNum, personalBur[playerHand]);
                }

                if (moveInfo.homePlace) {
                    for (cTablePlace homePlace : startPlace[playerHand]) {
                        if (homePlace.pack.numObjects == 0) {
                            MoveChecker(checkers[playerHand][moveInfo.chID], moveInfo.kostNum, homePlace);
                            break;
                        }
                    }
                }

                if (moveInfo.goBurChID >= 0) {

                    // The toast shows only when the penalty hit a different checker from the one
                    // moved.
                    if (moveInfo.chID != moveInfo.goBurChID) {
                        String txt = new String[]{"\u041d\u0435 \u0441\u0440\u0443\u0431\u043b\u0435\u043d\u0430 \u0444\u0438\u0448\u043a\u0430!", "\u0427\u0438 \u043d\u0435 \u0437\u0440\u0443\u0431\u0430\u043d\u0430 \u0444\u0456\u0448\u043a\u0430!", "Not cut down chip!"}[GetLang()];
                        gdxGame.ShowToast(txt);
                    }

                    checkers[playerHand][moveInfo.goBurChID].animateMoveWay = null;
                    if (moveInfo.wayPlace >= 0) {
                        MoveChecker(checkers[playerHand][moveInfo.goBurChID], burPlace);
                    } else MoveChecker(checkers[playerHand][moveInfo.goBurChID], moveInfo.kostNum, burPlace);
                }
                return 1;
            } else {
                if (moveInfo.goBurChID >= 0) {
                    String txt = new String[]{"\u041d\u0435 \u0441\u0440\u0443\u0431\u043b\u0435\u043d\u0430 \u0444\u0438\u0448\u043a\u0430!", "\u0427\u0438 \u043d\u0435 \u0437\u0440\u0443\u0431\u0430\u043d\u0430 \u0444\u0456\u0448\u043a\u0430!", "Not cut down chip!"}[GetLang()];
                    gdxGame.ShowToast(txt);
                    checkers[playerHand][moveInfo.goBurChID].animateMoveWay = null;
                    MoveChecker(checkers[playerHand][moveInfo.goBurChID], burPlace);
                }
                checkPrisonChecker = checker;

                // As in the sender's search, the prisoner's target is the first free home cell
                // with value 6, and one six is marked as used.
                for (cTablePlace homePlace : startPlace[playerHand]) {
                    if (homePlace.pack.numObjects == 0) {
                        checkPrisonPlace = homePlace;
                        homePlace.findKostNum = 6;
                        break;
                    }
                }

                for (int i = 0; i < gdxGame.settings.parchisAgreed.numKosti; i++) {
                    if (kosti[i] == 6) {
                        kosti[i] = -6;
                        break;
                    }
                }

                ShowPrisonTakeDialog(checker, checkPrisonPlace);
            }
        } else if (msg.getClass() == cSocketMessage.Bet1000Message.class) {
            // Carries the jailer's choice, 1 for buyout and 2 for swap, which the caller passes on
            // as the move code.
            cSocketMessage.Bet1000Message starMsg = (cSocketMessage.Bet1000Message) msg;
            int returnCode = starMsg.bet;
            lastMessageID = starMsg.id;
            DestroyMessage(msg);
            return returnCode;
        }

        return 0;
    }

    /**
     * Client side: a first start message sets the seat id and colour and rotates the names so the
     * local player is seat 0, while later messages only reseed the dice. Both kinds start a new
     * game.
     */
    @Override
    public void CheckMessageNewRound() {
        if (gdxGame.netClient == null) return;
        Object msg = gdxGame.netClient.GetMessage();
        if (msg == null) return;

        if (msg.getClass() == cSocketMessage.StartPartyParchisMessageInternet.class) {
            cSocketMessage.StartPartyParchisMessageInternet internetMsg = (cSocketMessage.StartPartyParchisMessageInternet) msg;
            myID = internetMsg.ID;
            myColor = (byte) (internetMsg.color + myID);
            if (myColor >= 4) myColor = (byte) (myColor - 4);
            int cID = myID;

            // With two players the client arrives as seat 2 but reads names from index 1.
            if (NUM_REAL_PLAYERS == 2 && cID == 2) cID = 1;

            // Rotation example with three players and myID 1: seats 0 to 2 receive names 1, 2 and
            // 0.
            for (int i = 0; i < NUM_REAL_PLAYERS; i++) {
                playersNames[i] = internetMsg.names[cID];
                cID++;
                if (cID >= NUM_REAL_PLAYERS) cID = 0;
            }

            randLudo = new MersenneTwisterRNG(internetMsg.time);

            if (NUM_REAL_PLAYERS == 2 && onlineGame) {
                playersNames[2] = playersNames[1];
            }

            // With three players, names move to the seats that stay in play for this client,
            // matching InitCheckers: for myID 1 seat 3 takes seat 2's name, and for myID 2 names
            // shift up one seat from seat 1.
            if (NUM_REAL_PLAYERS == 3 && onlineGame) {
                if (myID == 1) {
                    playersNames[3] = playersNames[2];
                } else if (myID == 2) {
                    playersNames[3] = playersNames[2];
                    playersNames[2] = playersNames[1];
                }
            }

            InitListNamesLabels();
            NewGame();
        } else if (msg.getClass() == cSocketMessage.StartPartyParchisMessage.class) {
            cSocketMessage.StartPartyParchisMessage internetMsg = (cSocketMessage.StartPartyParchisMessage) msg;
            randLudo = new MersenneTwisterRNG(internetMsg.time);
            NewGame();
        }
    }

    /**
     * A drawable checker with its seat, colour index, cell and state flags. chID is its index
     * within the seat, used to find it in messages and saves, and while animateMoveWay is set
     * Update walks that path cell by cell.
     */
    public static class cCheker extends DynamicGameObject {
        public int hand;
        public byte color;
        public cTablePlace place;
        boolean checked = false;

        public boolean started = false;
        public boolean finished = false;
        public boolean prison = false;
        public int prisonPlayer = -1;
        float[] animateMoveTime;
        cTablePlace[] animateMoveWay;

        int animateWay = -1;

        int chID;

        public cCheker(TextureRegion tr, Vector2 pos, Vector2 size, int chID, byte color) {
            super(tr, pos.x, pos.y, size.x, size.y, 0);
            this.chID = chID;
            this.color = color;
        }

        /**
         * Starts the next step whenever the current one ends (moveTime 0) and clears the path
         * after the last step. With step animation enabled, the move sound plays once per path: at
         * the first step for paths shorter than five, otherwise when animateWay reaches length -
         * 5, four steps before the end.
         */
        public void Update(float deltaTime, GdxGame gdxGame) {
            if (animateMoveWay != null) {
                if (animateWay < animateMoveWay.length - 1) {
                    if (moveTime == 0) {
                        if ((animateMoveWay.length < 5 && animateWay == -1) || (animateMoveWay.length >= 5 && animateWay == animateMoveWay.length - 5)) {
                            if (!((cLudoSettings) gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.PARCHIS)).ludoAuto) {
                                if (snd1) gdxGame.playSound(gdxGame.assets.shashkiSound);
                                else gdxGame.playSound(gdxGame.assets.shashkiSound2);
                                snd1 = !snd1;
                            }
                        }

                        animateWay++;
                        MoveToPosition(animateMoveWay[animateWay].coord, getRotation(), animateMoveTime[animateWay]);
                    }
                } else if (moveTime == 0) {
                    animateMoveWay = null;
                    animateWay = -1;
                }
            }

            super.Update(deltaTime);
        }

        /**
         * Builds the cell-by-cell path to place and returns false when it cannot: when the target
         * is at way index 0 or off the way, the start is off the way, or the distance lies outside
         * 1 to 12. Safe side cells use their entrance's index and add a step from or to the side
         * cell. For example, a checker entering at index 4 walks cells 0 (0.3 s), then 1 to 4 (0.1
         * s each).
         */
        boolean GenerateAnimateWay(cTablePlace fromPlace, cTablePlace place) {
            if (place.wayPlace[hand] <= 0) return false;
            if (!started && place.wayPlace[hand] == 0) return false;

            // a safe area cell is entered from its way cell
            cSafeAreaTablePlace safeTarget = IsSafeArea(place);
            cTablePlace safeAreaPlace;
            if (safeTarget != null) {
                safeAreaPlace = place;
                place = safeTarget.wayPlace;
            } else safeAreaPlace = null;

            cSafeAreaTablePlace safeFrom = IsSafeArea(fromPlace);
            cTablePlace lastPlace = null;
            if (safeFrom != null) lastPlace = safeFrom.wayPlace;
            if (!started) {
                fromPlace = wayPlace[hand][0];
                lastPlace = fromPlace;
            }

            if (fromPlace.wayPlace[hand] < 0) return false;
            int max = place.wayPlace[hand] - fromPlace.wayPlace[hand];
            if (max <= 0 || max >= 13) return false;

            int arrSize = max;
            if (lastPlace != null) arrSize++;
            if (safeAreaPlace != null) arrSize++;

            animateMoveTime = new float[arrSize];
            animateMoveWay = new cTablePlace[arrSize];
            animateWay = -1;

            int iter = 0;
            if (lastPlace != null) {
                if (started) animateMoveTime[iter] = 0.1f;
                else  animateMoveTime[iter] = 0.3f;
                animateMoveWay[iter] = lastPlace;
                iter++;
            }

            for (int i = 0; i < max; i++) {
                animateMoveWay[iter] = wayPlace[hand][fromPlace.wayPlace[hand] + 1 +  i];
                animateMoveTime[iter] = 0.10f;
                iter++;
            }

            if (safeAreaPlace != null) {
                animateMoveTime[arrSize - 1] = 0.10f;
                animateMoveWay[arrSize - 1] = safeAreaPlace;
            } else animateMoveWay[arrSize - 1] = place;

            return true;
        }
    }
}
