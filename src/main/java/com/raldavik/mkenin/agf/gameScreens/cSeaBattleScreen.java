/*
 * Runs a two-player sea battle on one drawn table, where each side has a 10 by 10 field and every
 * position is kept in shared table-cell coordinates. NewGame resets state and opens a placement
 * round: player 0 drags, rotates or auto-places ships, and StartGame ends it by placing the
 * opponent fleet locally or sending our layout over the network. Taps on field 1 store the target
 * cell in lastShoot and call GameMove. OnGameMove sends the shot, applies it through ShootGlobal
 * and passes the hand only on a miss. The static geometry fields are also read by the nested
 * cShip, so tblParam.calc must run again after any change to table position, size or scale.
 * WriteGame and ReadGame must keep the same field order.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.SeaAgreed;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.graph.GameSettingsCreator;
import com.raldavik.mkenin.agf.graph.GlyphObject;
import com.raldavik.mkenin.agf.graph.cGameIconCreator;
import com.raldavik.mkenin.agf.graph.cGameIconSlider;
import com.raldavik.mkenin.agf.network.cNetworkServer;
import com.raldavik.mkenin.agf.players.cPlayerComputerSeaBattle;
import com.raldavik.mkenin.agf.players.cPlayerHuman;
import com.raldavik.mkenin.agf.settings.cGameSettings;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.agf.statistic.cStatistic;
import com.raldavik.mkenin.agf.statistic.cStatisticSea;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Random;

public class cSeaBattleScreen extends cBaseMultiplayerGameScreen implements GestureDetector.GestureListener {
    /**
     * Corners of each player's field in table-cell units, set in SetDefaults: index 0 is top-left,
     * 1 top-right, 2 bottom-right and 3 bottom-left. The right and bottom values are exclusive
     * bounds, and RenderGameQuad relies on this corner order to draw the outline.
     */
    public static GridPoint2[][] gameField = (GridPoint2[][]) Array.newInstance(GridPoint2.class, 2, 4);
    /**
     * Current zoom factor, shared with tblParam.calc and cShip; NewGame resets it to 1 and pinch
     * or zoom gestures change it.
     */
    static float tableScale = 1f;
    /**
     * Screen origin and cell size derived from tablePos, tableSize, baseQaudSize and tableScale;
     * every cell-to-pixel and pixel-to-cell conversion reads it.
     */
    static tableParameters tblParam = new tableParameters();
    static float baseQaudSize;
    static Vector2 tableSize;
    static Vector2 tablePos;
    TextureRegion krestTR, lineTR, pointTR, pricelTR;
    TextureRegion[] lineShortTR, lineShortRedTR;
    Texture pointTexture, lineTexture, tableTexture;
    float basePointSize = 15;
    cPlayerComputerSeaBattle computerPlayer = new cPlayerComputerSeaBattle(this);

    InputMultiplexer inputMultiplexer = new InputMultiplexer();

    /**
     * Shot marks per player as [player][column offset][row offset] inside that player's field: 0
     * means untouched, 1 a point (a miss or a cell next to a sunk ship), 2 a hit. NewGame
     * reallocates it all zero, and DrawTable skips markers while it is null.
     */
    public static byte[][][] gameTables;
    public boolean hit = false;
    public boolean kill = false;
    /**
     * Row labels drawn left of each field; letters label the columns and are swapped for Latin
     * ones when GetLang returns 2.
     */
    String[] digits = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    String[] letters = {"а", "б", "в", "г", "д", "е", "ж", "з", "и", "к"};
    /**
     * Last target cell in absolute table coordinates, including the target field's offset;
     * DrawTable enlarges the point drawn at this cell.
     */
    GridPoint2 lastShoot = new GridPoint2();
    boolean moveShipsRound = false;
    Vector2 startDragPos = new Vector2();
    cShip shipDragged = null;
    float startScaleDist = 1f;
    float startTableScale = 1f;
    /**
     * Alternates between 1 and 2 on each NewGame; StartGame gives player 0 the first move when it
     * is 1, and the server sends it to the client in the start message.
     */
    int myColor = 1;
    boolean auto = false;
    /**
     * First tap of the two-tap firing mode; a second tap on the same cell fires, and DrawTable
     * draws the sight over it while it is set.
     */
    GridPoint2 checkedPlace = null;
    boolean firstGame = true;
    public boolean loaded = false;
    /**
     * Alpha that bounces between 0.1 and 1 in RunTimeUpdate, with side giving the direction, to
     * pulse the name of the player whose turn it is.
     */
    float pulseAlpha = 1;
    float side = -1;

    public cSeaBattleScreen(GdxGame game) {
        super(game, "seaBattle", (byte) 19);
        showFullGameList = false;
        autoSendGameMove = false;
        // The victory list title is picked per language index: 0, 1 or 2.
        listTitles = new String[]{"Победы:", "Перемоги:", "Victory:"};

        if (GetLang() == 2)
            letters = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "k"};
    }

    /**
     * Ships as [player][10]. For an online opponent, slot [1][0] stays null until their layout
     * arrives, and several methods test it to see whether we are still waiting.
     */
    cShip[][] playerShips;
    /**
     * Hits scored per player in this game; sent with OnGameOver in internet games.
     */
    int[] numHit = new int[2];
    /**
     * Ships still afloat per player; ShootGlobal lowers it on each sink, and 0 for the target ends
     * the game.
     */
    int[] numShips = new int[]{10, 10};

    Random rand = new Random();
    Texture listTexture;
    Sprite listPoints;
    TextureRegion listTR;
    TextureRegion tableTR;
    GlyphObject[][] fieldsSymbols;
    Sprite buttonAutoSprite;
    Sprite buttonPlaySprite;
    GlyphObject buttonAutoText, buttonPlayText, moveRoundTitle, moveRoundHint,
            gameRoundYourMoveTitle, gameEnemyMoveTitle, waitEnemyTitle, waitLoadGlyph;

    /**
     * Holds StartX and StartY, the screen position of the top-left corner of cell (0,0), plus the
     * cell size dx and dy. Cell (x, y) spans StartX + x*dx to the right and StartY - y*dy
     * downward, because grid rows grow down while screen y grows up.
     */
    static class tableParameters {
        float StartX = 0, StartY = 0, dx = 0, dy = 0;

        /**
         * Reads the static tableSize, tablePos, tableScale and baseQaudSize, so SetDefaults must
         * set them before the first call. Example: screen height 480 gives a tableSize of 460 *
         * 1.625 = 747.5 and a baseQaudSize of about 27.61; with tablePos.x = 400 and scale 1,
         * StartX = 400 - 373.75 + 27.61 ≈ 53.86.
         */
        void calc() {
            Vector2 NewSize = new Vector2(tableSize);
            NewSize.x *= tableScale;
            NewSize.y *= tableScale;

            StartX = tablePos.x - NewSize.x / 2 + baseQaudSize * tableScale;
            StartY = tablePos.y + NewSize.y / 2 - baseQaudSize * tableScale;

            dx = baseQaudSize * tableScale;
            dy = baseQaudSize * tableScale;
        }
    }

    /**
     * Completes one move. When a message is needed, it sends the shot cell, or (-1,-1) when
     * p_NextPlayer is negative, which ends the game with the side not holding the hand as winner.
     * Otherwise it applies the shot, keeps the hand after a hit, checks for a win, plays a sound
     * and sets the pause before the next move.
     */
    @Override
    void OnGameMove(int p_NextPlayer) {
        if (NeedSendMessage()) {
            cSocketMessage.MoveCheckersMessage msg = new cSocketMessage.MoveCheckersMessage();
            if (p_NextPlayer < 0) {
                msg.x = -1;
                msg.y = -1;
            } else {
                msg.x = lastShoot.x;
                msg.y = lastShoot.y;
            }
            SendMessage(msg);
        }

        if (p_NextPlayer < 0) {
            // A negative next player means the player holding the hand gave up, so the other side
            // wins.
            playerWin = (playerHand == 0) ? 1 : 0;
            gameOver = true;
            OnGameOver(playerWin);

            points[playerWin]++;
            if (listPointsLabels != null)
                listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
            return;
        }

        timeStartWaitMove = System.currentTimeMillis();
        // lastShoot is negative only when set that way from outside; then no shot is applied and
        // the hand passes.
        if (lastShoot.x >= 0 && lastShoot.y >= 0) {
            ShootGlobal(lastShoot.x, lastShoot.y);
        } else
            hit = false;

        // A miss passes the hand; after a hit the same player shoots again, so only then can the
        // target's fleet have just dropped to zero.
        if (!hit) {
            SetPlayerHand(NextPlayer(playerHand));
        } else {
            int nextPlayer = (playerHand == 0) ? 1 : 0;
            if (numShips[nextPlayer] == 0) {// proverka na gameOver
                playerWin = playerHand;
                gameOver = true;

                // Internet games report the winner's hit count as well.
                if (onlineGame && gdxGame.settings.internetGame)
                    OnGameOver(playerWin, numHit[playerWin]);
                else
                    OnGameOver(playerWin);
                points[playerWin]++;
                if (listPointsLabels != null)
                    listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
            }
        }

        if (hit)
            gdxGame.playSound(gdxGame.assets.vzrivSound);
        else
            gdxGame.playSound(gdxGame.assets.vvoduSound);

        pauseTime = pauseTimeValue * 2;
        constPauseTime = constPauseValue;

        // Offline hits add one second to both pauses so the explosion is seen before the next
        // shot.
        if (hit && !onlineGame) { // dopolnitelnie 1 sec pri popadanii
            pauseTime += 1;
            constPauseTime += 1;
        }
    }

    @Override
    void OnRoundOver() {
        if (!gameOver) timeToRoundOver = System.currentTimeMillis();
        SetRoundOver();

        OnEndRound();
    }

    /**
     * During placement a touch hits, in this order, the auto button, the play button or a ship.
     * The play button is ignored while any own ship is flagged as badly placed, and tapping a ship
     * toggles its direction. During play a touch on field 1 picks the target cell.
     */
    @Override
    void OnTouchDownPlayerMove(Vector2 p_touchPos) {
        if (moveShipsRound) {
            if (buttonAutoSprite.getBoundingRectangle().contains(p_touchPos)) {
                gdxGame.playSound(gdxGame.assets.clickSound);
                AutoConstructShipsField(0);
                return;
            }
            if (buttonPlaySprite.getBoundingRectangle().contains(p_touchPos)) {
                for (cShip ship : playerShips[0]) { // proverka
                    if (ship.errorPosition) return;
                }

                gdxGame.playSound(gdxGame.assets.bookSound);
                StartGame();
                return;
            }

            // Rotation keeps the ship's top-left cell through EditShipDraggedPosition with zero
            // offset, which reapplies the field clamps for the new direction.
            for (cShip ship : playerShips[0]) { // povorachivaem korabl
                if (ship.contain(p_touchPos)) {
                    ship.horisont = !ship.horisont;
                    EditShipDraggedPosition(ship, 0, 0);
                    ship.InitGridPoints();
                    break;
                }
            }

            // Flags are recomputed for every ship, because one rotation can create or clear an
            // overlap with several others.
            for (cShip ship : playerShips[0]) { // poluchaem oshibku pozicionirovaniya
                ship.errorPosition = ErrorPosition(ship, 0);
            }
            return;
        } else {
            // Once the opponent has no ships left, firing is disabled.
            if (numShips[1] == 0) return;
            Vector2 NewSize = new Vector2(tableSize);
            NewSize.x *= tableScale;
            NewSize.y *= tableScale;

            // Touches use the same origin as drawing, from tblParam. The next lines take the grid
            // cell that contains the touch.
            float StartX = tblParam.StartX;
            float StartY = tblParam.StartY;

            float dx = baseQaudSize * tableScale;
            float dy = baseQaudSize * tableScale;
            // Floor maps any point inside a cell to that cell; example: a touch 40 px right of
            // StartX with dx 27.61 gives column 1.
            int x = (int) Math.floor((p_touchPos.x - StartX) / dx);
            int y = (int) Math.floor((StartY - p_touchPos.y) / dy);

            // The cell must lie inside field 1 and be untouched there, so repeat shots and taps
            // outside the field do nothing.
            if (x >= gameField[1][0].x && y >= gameField[1][0].y
                    && x < gameField[1][2].x && y < gameField[1][2].y
                    && gameTables[1][x - gameField[1][0].x][y - gameField[1][0].y] == 0) { // proverka na presechenie polya
                // With single-tap moves the shot fires at once; otherwise the first tap only aims,
                // a second tap on the same cell fires, and a tap on another cell moves the aim.
                if (gdxGame.curGameSettings.singleTapMove) {
                    lastShoot.x = x;
                    lastShoot.y = y;
                    playerNetMove = 1;
                    GameMove(0);
                } else
                    if (checkedPlace != null) {
                        if (x == checkedPlace.x && y == checkedPlace.y) {
                            checkedPlace = null;

                            lastShoot.x = x;
                            lastShoot.y = y;
                            playerNetMove = 1;
                            GameMove(0);
                        } else {
                            checkedPlace.x = x;
                            checkedPlace.y = y;
                        }
                    } else
                        checkedPlace = new GridPoint2(x, y);
            }
        }
    }

    @Override
    void NewRound() {
        gdxGame.HideBanner();
        waitNewRound = false;
        receiveNewGame = true;
    }

    /**
     * The player who did not surrender gets the point.
     */
    @Override
    void OnSurrender(int p_player) {
        int victory = 0;
        if (p_player == 0) victory = 1;

        points[victory]++;
        if (listPointsLabels != null)
            listPointsLabels[victory].setText(String.valueOf(points[victory]));
    }

    /**
     * Resets everything for a fresh game and enters the placement round. The table is re-centred
     * and tblParam recalculated before MoveSymbols and MoveButtons, which place labels and buttons
     * from it.
     */
    @Override
    void NewGame() {
        renderSword = false;
        receiveNewGame = true;
        tableScale = 1f;
        tablePos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        tblParam.calc();

        for (int p = 0; p < 2; p++)
            for (int i = 0; i < 20; i++)
                fieldsSymbols[p][i].setScale(0.65f);

        numHit = new int[2];
        MoveSymbols();
        MoveButtons();
        messagesToServer.clear();
        FindInputProcessor();

        // Fresh all-zero mark tables for both fields.
        gameTables = (byte[][][]) Array.newInstance(byte.class, 2, 10, 10);

        lastShoot.x = 0;
        lastShoot.y = 0;
        SetPlayerHand(0);

        InitAgreed();

        baseTimeToAutoMove = 60f;
        InitTablePlaces();
        InitPlayersCheckers();


        startTime = System.currentTimeMillis();
        sendReady = false;

        SurrenderPlayer = -1;

        tablePos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());
        tableScale = 1f;

        // Offline, points refers to the settings record array itself, so each increment updates
        // that stored record; online, a separate array counts only this session.
        if (points == null) // pokazivaem na links
            if (!onlineGame)
                points = gdxGame.settings.seaBattleRecord;
            else
                points = new int[2];

        for (int i = 0; i < NUM_PLAYERS; i++) // pokazivaem score
            if (listPointsLabels != null)
                listPointsLabels[i].setText(String.valueOf(points[i]));

        ShowList();
        tblParam.calc();

        playerCanMoveUse = false;
        gameOver = false;
        ClearRoundOver();
        gameDraw = false;

        // Flips first move between games: 1 becomes 2, and 2 wraps back to 1.
        myColor++;
        if (myColor > 2) myColor = 1;

        InitListNamesLabels();

        // On the server, the first game sends the client its colour, both names and myID 1, while
        // the server takes ID 0; later games send only a plain start message.
        if (gdxGame.netServer != null) {
            if (firstGame) {
                myID = 0;
                cSocketMessage.StartRoundCheckersMessageInternet msg = new cSocketMessage.StartRoundCheckersMessageInternet();

                msg.color = (byte) myColor;
                msg.names[0] = playersNames[0];
                msg.names[1] = playersNames[1];
                msg.myID = 1;

                gdxGame.netServer.SendObjectToAll(msg);
            } else {
                cSocketMessage.StartRoundCheckersMessage msg = new cSocketMessage.StartRoundCheckersMessage();
                gdxGame.netServer.SendObjectToAll(msg);
            }
            firstGame = false;
        }
        autoSendGameMove = false;

        SetPlayerHand(0);
        startGameRound = false;
        waitNewRound = false;

        // errorShipPositions starts true so the play button is dimmed until a render pass finds no
        // badly placed ship.
        InitShips();
        errorShipPositions = true;
        moveShipsRound = true;
        gdxGame.HideBanner();

        InitGameIcons();
    }

    @Override
    void SetPlayerHand(int p_player) {
        super.SetPlayerHand(p_player);
    }

    @Override
    void InitNumCardsOnSuit() {
        super.NUM_CARD = 0;
    }

    @Override
    void InitNumPlayers() {
        super.NUM_PLAYERS = 2;
    }

    /**
     * Builds the table geometry and the field labels. The table is made square from the screen
     * height minus 20, then enlarged by 26/16. Fields are laid out at columns 1–10 and 14–23, both
     * on rows 8–17, with exclusive bounds 11, 24 and 18.
     */
    @Override
    public void SetDefaults() {
        super.SetDefaults();

        iconPos[0] = new Vector2(100, 50);
        iconPos[1] = new Vector2(300, GetScreenHeight() - 50);
        timePos = new Vector2(GetScreenWidth() - 20, 20);
        tablePos = new Vector2(GetScreenHalfWidth(), GetScreenHalfHeight());

        tableSize = new Vector2(GetScreenHeight() - 20, GetScreenHeight() - 20);
        float sizeRatio = 26 / 16f;
        tableSize.x *= sizeRatio;
        tableSize.y *= sizeRatio;
        // Cell size in pixels: the table width divided by 27.07.
        baseQaudSize = tableSize.x / (27 + 0.07f);
        tblParam.calc();

        // Left column of each field; field 1 starts 13 columns after field 0, and CheckMessageMove
        // and CheckMessageShips use that offset to map cells between the two fields.
        int[] fieldStartX = {1, 14};
        for (int p = 0; p < 2; p++) {
            gameField[p][0] = new GridPoint2(fieldStartX[p], 8);
            gameField[p][1] = new GridPoint2(fieldStartX[p] + 10, 8);
            gameField[p][2] = new GridPoint2(fieldStartX[p] + 10, 18);
            gameField[p][3] = new GridPoint2(fieldStartX[p], 18);
        }

        // Indices 0–9 hold the row digits, drawn right-aligned one cell left of the field, and
        // 10–19 hold the column letters, drawn one cell above it.
        fieldsSymbols = (GlyphObject[][]) Array.newInstance(GlyphObject.class, 2, 20);
        for (int p = 0; p < 2; p++)
            for (int i = 0; i < 10; i++) { // cifry sleva ot polya
                fieldsSymbols[p][i] = new GlyphObject(gdxGame.segoeFont, digits[i]);
                fieldsSymbols[p][i].setScale(0.65f);
                fieldsSymbols[p][i].setColor(textColor);
                float x = gameField[p][0].x - 1;
                float y = gameField[p][0].y + i;
                fieldsSymbols[p][i].setPosition(tblParam.StartX + x * tblParam.dx + baseQaudSize * tableScale * 0.8f,
                        tblParam.StartY - y * tblParam.dy - baseQaudSize * tableScale * 0.5f, Align.right);
            }

        for (int p = 0; p < 2; p++)
            for (int i = 0; i < 10; i++) { // bukvy nad polem
                int index = i + 10;
                fieldsSymbols[p][index] = new GlyphObject(gdxGame.segoeFont, letters[i]);
                fieldsSymbols[p][index].setScale(0.7f);
                fieldsSymbols[p][index].setColor(textColor);
                float x = gameField[p][0].x + i;
                float y = gameField[p][0].y - 1;
                float font_x = 0.25f;
                // The seventh letter gets a smaller horizontal offset in every language other than
                // index 2.
                if (GetLang() != 2 && i == 6) font_x = 0.15f;
                fieldsSymbols[p][index].setPosition(tblParam.StartX + x * tblParam.dx + baseQaudSize * tableScale * font_x,
                        tblParam.StartY - y * tblParam.dy - baseQaudSize * tableScale * 0.8f, Align.bottom);
            }
    }

    /**
     * Places the buttons and titles relative to corners of field 0, in cell units, so they follow
     * pan and zoom; it needs the sprites and glyphs from LoadResources and a current tblParam. The
     * auto button is 4 by 2 cells and the play button 5 by 2, both with their bottom edge on the
     * bottom of field 0.
     */
    void MoveButtons() {
        buttonAutoSprite.setSize(tblParam.dx * 4, tblParam.dy * 2);
        buttonAutoSprite.setPosition(tblParam.StartX + (gameField[0][2].x + 2) * tblParam.dx,
                tblParam.StartY - (gameField[0][2].y + 1) * tblParam.dy);
        buttonPlaySprite.setSize(tblParam.dx * 5, tblParam.dy * 2);
        buttonPlaySprite.setPosition(tblParam.StartX + (gameField[0][2].x + 8) * tblParam.dx,
                tblParam.StartY - (gameField[0][2].y + 1) * tblParam.dy);

        buttonAutoText.setScale(tableScale * 0.7f);
        buttonAutoText.setPosition(buttonAutoSprite.getX() + buttonAutoSprite.getWidth() / 2,
                buttonAutoSprite.getY() + buttonAutoSprite.getHeight() / 2, Align.center);
        buttonPlayText.setScale(tableScale * 0.7f);
        buttonPlayText.setPosition(buttonPlaySprite.getX() + buttonPlaySprite.getWidth() / 2,
                buttonPlaySprite.getY() + buttonPlaySprite.getHeight() / 2, Align.center);

        // The rotate hint sits half a cell below the bottom of field 0, starting two columns in.
        moveRoundHint.setScale(tableScale * 0.6f);
        moveRoundHint.setPosition(tblParam.StartX + (gameField[0][3].x + 2) * tblParam.dx,
                tblParam.StartY - (gameField[0][3].y + 1) * tblParam.dy + tblParam.dy / 2, Align.left);

        moveRoundTitle.setScale(tableScale * 1.1f);
        // The four titles share one anchor, two columns right of field 0's top-right corner and
        // two rows above it, because only one of them is drawn at a time.
        moveRoundTitle.setPosition(tblParam.StartX + (gameField[0][1].x + 2) * tblParam.dx,
                tblParam.StartY - (gameField[0][1].y - 2) * tblParam.dy, Align.center);

        gameRoundYourMoveTitle.setScale(tableScale * 1.1f);
        gameRoundYourMoveTitle.setPosition(tblParam.StartX + (gameField[0][1].x + 2) * tblParam.dx,
                tblParam.StartY - (gameField[0][1].y - 2) * tblParam.dy, Align.center);

        waitEnemyTitle.setScale(tableScale * 1f);
        waitEnemyTitle.setPosition(tblParam.StartX + (gameField[0][1].x + 2) * tblParam.dx,
                tblParam.StartY - (gameField[0][1].y - 2) * tblParam.dy, Align.center);

        gameEnemyMoveTitle.setScale(tableScale * 1.1f);
        gameEnemyMoveTitle.setPosition(tblParam.StartX + (gameField[0][1].x + 2) * tblParam.dx,
                tblParam.StartY - (gameField[0][1].y - 2) * tblParam.dy, Align.center);
    }

    /**
     * Repositions the labels with the same formulas SetDefaults uses, without touching their
     * scale; zoom adjusts the scale separately.
     */
    void MoveSymbols() {
        for (int p = 0; p < 2; p++)
            for (int i = 0; i < 10; i++) {
                float x = gameField[p][0].x - 1;
                float y = gameField[p][0].y + i;
                fieldsSymbols[p][i].setPosition(tblParam.StartX + x * tblParam.dx + baseQaudSize * tableScale * 0.8f,
                        tblParam.StartY - y * tblParam.dy - baseQaudSize * tableScale * 0.5f, Align.right);
            }

        for (int p = 0; p < 2; p++)
            for (int i = 0; i < 10; i++) {
                float x = gameField[p][0].x + i;
                float y = gameField[p][0].y - 1;
                float font_x = 0.25f;
                if (GetLang() != 2 && i == 6) font_x = 0.15f;
                fieldsSymbols[p][i + 10].setPosition(tblParam.StartX + x * tblParam.dx + baseQaudSize * tableScale * font_x,
                        tblParam.StartY - y * tblParam.dy - baseQaudSize * tableScale * 0.8f, Align.bottom);
            }
    }

    @Override
    void InitHumanPlayer() {
        players[0] = new cPlayerHuman(null);
    }

    @Override
    void InitChatAnglesAndPos() {
        Vector2 size = new Vector2(340, 150);

        chatPlace[0] = new cChatPlace(0, new Vector2(GetScreenHalfWidth(), 80), size, 0);
        chatPlace[1] = new cChatPlace(0, new Vector2(GetScreenHalfWidth(), GetScreenHeight() - 80), size, 1);

        chatAngles[0] = 0;
        chatAngles[1] = 0;
        chatPosition[0] = new Vector2(GetScreenHalfWidth(), 80);
        chatPosition[1] = new Vector2(GetScreenHalfWidth(), GetScreenHeight() - 60);
    }

    @Override
    void InitComputerPlayers() {
        players[1] = new cPlayerComputerSeaBattle(this);
    }

    /**
     * The pulse moves at one alpha unit per second and reverses at the 0.1 and 1 limits. In
     * internet games with auto-move on, placement is finished at once by auto-placing the fleet
     * and starting.
     */
    @Override
    void RunTimeUpdate(float delta) {
        pulseAlpha += delta * side;
        if (pulseAlpha < 0.1f) {
            pulseAlpha = 0.1f;
            side = -side;
        } else
            if (pulseAlpha > 1f) {
                pulseAlpha = 1f;
                side = -side;
            }

        if (gdxGame.settings.internetGame && autoMove && moveShipsRound)
            if (moveShipsRound) {
                AutoConstructShipsField(0);
                StartGame();
            }
    }

    /**
     * Draws the score sheet. The counter i advances only for non-null labels, so the pulsing label
     * is the non-null label whose position equals playerHand.
     */
    @Override
    void RenderList() {
        listPoints.draw(GetBatcher());

        OnRenderList();

        if (listNameLabels != null) {
            int i = 0;
            for (GlyphObject label : listNameLabels) {
                if (label != null) {
                    if (i == playerHand)
                        label.draw(GetBatcher(), pulseAlpha);
                    else
                        label.draw(GetBatcher());
                    i++;
                }
            }
        }

        if (listPointsLabels != null)
            for (GlyphObject label : listPointsLabels)
                if (label != null)
                    label.draw(GetBatcher());
    }

    /**
     * Draws the table, the fields and ships, then stops if no game has started yet. Otherwise it
     * draws the round's buttons or title, the shot markers of both fields, the aim sight and the
     * score sheet.
     */
    @Override
    void DrawTable() {
        DrawSprite(tablePos.x, tablePos.y, tableSize.x * tableScale, tableSize.y * tableScale, tableTR);

        RenderGameFields();
        if (gameTables == null) return;

        // During placement the play button and its text are half transparent while any ship is
        // badly placed. During play the turn title shows while the opponent still has ships; once
        // numShips[1] is 0 and no opponent layout exists, the waiting title shows.
        if (moveShipsRound) {
            buttonAutoSprite.draw(GetBatcher());
            buttonAutoText.draw(GetBatcher());

            float alpha = errorShipPositions ? 0.5f : 1f;
            buttonPlaySprite.draw(GetBatcher(), alpha);
            buttonPlayText.draw(GetBatcher(), alpha);

            moveRoundTitle.draw(GetBatcher());
            moveRoundHint.draw(GetBatcher());
        } else
            if (numShips[1] > 0) {
                if (playerHand == 0)
                    gameRoundYourMoveTitle.draw(GetBatcher());
                else
                    gameEnemyMoveTitle.draw(GetBatcher());
            } else if (playerShips[1][0] == null)
                waitEnemyTitle.draw(GetBatcher());

        for (int p = 0; p < 2; p++)
            for (int i = 0; i < 10; i++)
                for (int j = 0; j < 10; j++) {
                    // Value 1 draws a point in the text colour and value 2 a red cross five times
                    // larger; markers are centred in their cell.
                    byte TableValue = gameTables[p][i][j];
                    TextureRegion tr = null;
                    float size = basePointSize * tableScale;

                    if (TableValue == 1) {
                        GetBatcher().setColor(textColor);
                        tr = pointTR;
                    } else
                        if (TableValue == 2) {
                            GetBatcher().setColor(Color.RED);
                            tr = krestTR;
                            size *= 5f;
                        }

                    if (tr != null) {
                        int pxi = gameField[p][0].x + i;
                        int pyi = gameField[p][0].y + j;

                        // Only a point, not a cross, is enlarged 1.5 times at the last shot, so
                        // the latest miss stands out.
                        if (pxi == lastShoot.x && pyi == lastShoot.y && tr == pointTR)
                            size *= 1.5f;

                        DrawSprite(tblParam.StartX + pxi * tblParam.dx + baseQaudSize * tableScale * 0.5f,
                                tblParam.StartY - pyi * tblParam.dy - baseQaudSize * tableScale * 0.5f,
                                size, size, tr);
                    }
                }

        // The batch colour is reset here because the markers tinted it, and the sight sets its own
        // tint next.
        GetBatcher().setColor(Color.WHITE);

        if (checkedPlace != null) {
            GetBatcher().setColor(0.9f, 0.3f, 0.3f, 0.8f);
            DrawSprite(tblParam.StartX + checkedPlace.x * tblParam.dx + baseQaudSize * tableScale * 0.5f,
                    tblParam.StartY - checkedPlace.y * tblParam.dy - baseQaudSize * tableScale * 0.5f,
                    basePointSize * tableScale * 7, basePointSize * tableScale * 7, pricelTR);
        }

        GetBatcher().setColor(1, 1, 1, 1);
        RenderList();
    }

    /**
     * Angle in degrees for a line sprite between two grid points: 0 for a horizontal line, 90 for
     * a vertical one and ±45 for diagonals by direction. Field and ship outlines only produce 0
     * and 90.
     */
    float GetLineAngle(GridPoint2 pt1, GridPoint2 pt2) {
        float lineAngle;

        if (pt1.y == pt2.y)
            lineAngle = 0;
        else if (pt1.x == pt2.x)
            lineAngle = 90;

        else
            if (pt1.x < pt2.x && pt1.y < pt2.y)
                lineAngle = -45;
            else if (pt1.x < pt2.x && pt1.y > pt2.y)
                lineAngle = 45;
            else if (pt1.x > pt2.x && pt1.y < pt2.y)
                lineAngle = 45;
            else if (pt1.x > pt2.x && pt1.y > pt2.y)
                lineAngle = -45;
            else
                lineAngle = 0;
        return lineAngle;
    }

    /**
     * Own ships are hidden while auto-placement runs. The opponent's whole fleet is drawn only
     * when globalturnedCards is set. Field 1 appears once play has started, and then each sunk
     * enemy ship is outlined on it.
     */
    void RenderGameFields() {
        RenderGameField(0);
        if (!auto && playerShips != null) RenderShips(0);

        if (globalturnedCards) RenderShips(1);

        if (startGameRound) {
            RenderGameField(1);
            if (!auto && playerShips != null)
                for (cShip ship : playerShips[1])
                    if (ship != null && ship.health == 0) RenderShip(ship);
        }
    }

    /**
     * Draws the four edges ps[0]→ps[1]→ps[2]→ps[3], closing with ps[3]→ps[0].
     */
    void RenderGameQuad(GridPoint2[] ps, TextureRegion tr) {
        for (int i = 0; i < 4; i++) {
            if (i < 3)
                RenderLine(ps[i], ps[i + 1], tr);
            else
                RenderLine(ps[i], ps[0], tr);
        }
    }

    void RenderGameField(int p_player) {
        RenderGameQuad(gameField[p_player], lineTR);

        for (int i = 0; i < 20; i++)
            fieldsSymbols[p_player][i].draw(GetBatcher());
    }

    void RenderSymbol(int x, int y, String p_text) {
        Vector2 NewSize = new Vector2(tableSize);
        NewSize.x *= tableScale;
        NewSize.y *= tableScale;
        float StartX = tablePos.x - NewSize.x / 2 + baseQaudSize * tableScale * 1.5f;
        float StartY = tablePos.y + NewSize.y / 2 - baseQaudSize * tableScale * 1.5f;
    }

    /**
     * Draws one stretched sprite centred on the segment's midpoint: its length is the distance in
     * cells times the cell size, its thickness half a cell, rotated by GetLineAngle. Example:
     * (1,8) to (11,8) gives a length of 10 cells, a centre at (6,8) and angle 0.
     */
    void RenderLine(GridPoint2 Pt1, GridPoint2 Pt2, TextureRegion tr) {
        float lineSwing;
        float lineAngle = GetLineAngle(Pt1, Pt2);

        float x1 = Pt1.x;
        float y1 = Pt1.y;
        float x2 = Pt2.x;
        float y2 = Pt2.y;

        Vector2 start = new Vector2(x1, y1);
        lineSwing = start.dst(x2, y2);

        float xCenter = Pt1.x + (Pt2.x - Pt1.x) / 2f;
        float yCenter = Pt1.y + (Pt2.y - Pt1.y) / 2f;

        DrawSprite(tblParam.StartX + xCenter * tblParam.dx, tblParam.StartY - yCenter * tblParam.dy,
                lineSwing * baseQaudSize * tableScale, baseQaudSize / 2f * tableScale, lineAngle, tr);
    }

    void LoadTableTexture() {
        String qualText = Integer.toString(25);

        tableTexture = LoadTexture("universal/listKletka" + qualText + ".png");
        tableTR = new TextureRegion(tableTexture, 118, 120, 815, 811);
    }

    /**
     * Loads textures and builds the glyphs. MoveButtons runs last because it needs the sprites and
     * glyphs created here.
     */
    @Override
    public void LoadResources() {
        super.LoadResources();

        Texture backTexture = LoadTexture("backgrounds/games/" + gdxGame.settings.getBackgroundFileName(cSettings.GAME_TYPE.SEABATTLE));
        backGroundTR = new TextureRegion(backTexture, 0, 0, 1024, 682);

        LoadTableTexture();

        pointTexture = LoadTexture("universal/point.png"); // Point
        Texture pricelTexture = LoadTexture("universal/pricel.png"); // pricel

        pointTR = new TextureRegion(pointTexture);
        pricelTR = new TextureRegion(pricelTexture);
        krestTR = new TextureRegion(LoadTexture("universal/5inrow.png"), 0, 0, 128, 128);

        lineTexture = LoadTexture("universal/line.png");
        Texture lineRedTexture = LoadTexture("universal/lineRed.png");

        lineTR = new TextureRegion(lineTexture);

        // Each line texture is cut into four 128×8 strips, indexed by ship length minus one in
        // RenderShip, so each ship length gets its own strip.
        lineShortTR = new TextureRegion[4];
        lineShortRedTR = new TextureRegion[4];
        for (int i = 0; i < 4; i++) {
            int value = i * 128;
            lineShortTR[i] = new TextureRegion(lineTexture, value, 0, 128, 8);
            lineShortRedTR[i] = new TextureRegion(lineRedTexture, value, 0, 128, 8);
        }

        listTexture = LoadTexture("universal/listPart.png");

        listTR = new TextureRegion(listTexture, 0, 0, 256, 340);
        listPoints = CreateSprite(listTR);
        listPoints.setSize(250, 290);
        listPoints.setRotation(30);
        listPoints.setCenter(135, GetScreenHeight() - 110);

        LoadTableTexture();

        buttonAutoSprite = CreateSprite("universal/button.png");
        buttonPlaySprite = CreateSprite("universal/button.png");

        String[] text;
        buttonAutoText = new GlyphObject(gdxGame.segoeFont, "auto");
        buttonAutoText.setColor(textColor);
        text = new String[]{"В бой!", "В бій!", "To battle!"};
        // Captions are chosen by language index 0, 1 or 2.
        buttonPlayText = new GlyphObject(gdxGame.segoeFont, text[GetLang()]);
        buttonPlayText.setColor(textColor);
        text = new String[]{"Расстановка", "Розстановка", "Arrangement"};
        moveRoundTitle = new GlyphObject(gdxGame.segoeFont, text[GetLang()]);
        moveRoundTitle.setColor(textColor);

        text = new String[]{"Ваш ход", "Ваш хід", "Your move"};
        gameRoundYourMoveTitle = new GlyphObject(gdxGame.segoeFont, text[GetLang()]);
        gameRoundYourMoveTitle.setColor(textColor);

        text = new String[]{"Ход соперника", "Хід суперника", "Opponent's move"};
        gameEnemyMoveTitle = new GlyphObject(gdxGame.segoeFont, text[GetLang()]);
        gameEnemyMoveTitle.setColor(textColor);

        text = new String[]{"Тап - поворот", "Тап - поворот", "Tap - Turn"};
        moveRoundHint = new GlyphObject(gdxGame.segoeFont, text[GetLang()]);
        moveRoundHint.setColor(Color.BLACK);

        text = new String[]{"Ожидание расстановки соперника", "Очікування розстановки суперника", "Waiting for an opponent"};
        waitEnemyTitle = new GlyphObject(gdxGame.segoeFont, text[GetLang()]);
        waitEnemyTitle.setColor(textColor);

        MoveButtons();
    }

    @Override
    cStatistic getStatisticClass() {
        return new cStatisticSea();
    }

    /**
     * Makes a move when the player's time runs out or auto play is on. During placement it
     * auto-places and starts. During play the computer helper chooses a shot, with mindLevel 2 in
     * bot or test mode and 0 otherwise, and its Attack result is returned.
     */
    @Override
    int AutoMove() {
        checkedPlace = null;

        if (moveShipsRound) {
            shipDragged = null;
            AutoConstructShipsField(0);
            StartGame();
            return 0;
        }

        if (startGameRound && (autoMove || testMode)) {
            if (botMode || testMode) {
                computerPlayer.mindLevel = 2;
                return computerPlayer.Attack();
            } else {
                computerPlayer.mindLevel = 0;
                return computerPlayer.Attack();
            }
        }
        return 0;
    }

    /**
     * Records where a drag started: for a touched own ship during placement, the ship's top-left
     * screen point, which contain sets in realPos; otherwise the table centre, so the drag pans
     * the table.
     */
    void SetTouchDownPosition(Vector2 p) {
        if (moveShipsRound) {
            for (cShip ship : playerShips[0])
                if (ship.contain(p)) {
                    startDragPos.x = ship.realPos.x;
                    startDragPos.y = ship.realPos.y;
                    shipDragged = ship;
                    return;
                }
        }
        shipDragged = null;
        startDragPos.x = tablePos.x;
        startDragPos.y = tablePos.y;
    }

    @Override
    public void OnTouchUp(Vector2 p_touchPos) {
        super.OnTouchUp(p_touchPos);
    }

    @Override
    public void OnTouchDown(Vector2 p_touchPos) {
        if (touchDownPos == null)
            touchDownPos = new Vector2(p_touchPos);
        else
            touchDownPos.set(p_touchPos);

        SetTouchDownPosition(p_touchPos);
    }

    /**
     * After a zoom, drags are ignored until panStop clears dontMoveTable, so lifting one finger
     * does not jump the table.
     */
    @Override
    public void OnTouchDrag(Vector2 p_touchPos) {
        if (dontMoveTable) return;
        if (touchDownPos == null) {
            touchDownPos = new Vector2(p_touchPos);
            SetTouchDownPosition(p_touchPos);
        } else {
            DragObject(p_touchPos.x - touchDownPos.x, p_touchPos.y - touchDownPos.y);
        }
    }

    /**
     * Offsets are measured from the touch-down point. A ship drag snaps the ship to the grid and
     * rechecks every ship. A table pan waits for more than 10 px of movement, then shifts the
     * origin, moves the labels by the change and lays out the buttons again.
     */
    void DragObject(float x, float y) {
        if (shipDragged != null && moveShipsRound) {
            EditShipDraggedPosition(shipDragged, x, y);
            shipDragged.InitGridPoints();

            for (cShip ship : playerShips[0]) {
                ship.errorPosition = ErrorPosition(ship, 0);
            }
        } else {
            shipDragged = null;

            if (Math.abs(x) > 10 || Math.abs(y) > 10) {
                float StartX = tablePos.x;
                float StartY = tablePos.y;
                tablePos.x = startDragPos.x + x;
                tablePos.y = startDragPos.y + y;
                tblParam.calc();

                for (int p = 0; p < 2; p++)
                    for (int i = 0; i < 20; i++)
                        fieldsSymbols[p][i].moveBy(tablePos.x - StartX, tablePos.y - StartY);
                MoveButtons();
            }
        }
    }

    /**
     * Sets the ship from the start point plus the offset, snapped to the nearest grid line, then
     * clamps it to the left, top and bottom edges of field 0. The right edge is left to
     * ErrorPosition. Example: a vertical three-cell ship dropped at row 17 has 17 + 3 ≥ 18, so it
     * moves to row 15.
     */
    void EditShipDraggedPosition(cShip ship, float x, float y) {
        ship.realPos.x = startDragPos.x + x;
        ship.realPos.y = startDragPos.y + y;
        ship.UpdatePosFromReal();

        if (ship.pos.x < gameField[0][0].x) ship.pos.x = gameField[0][0].x;
        if (ship.pos.y < gameField[0][0].y) ship.pos.y = gameField[0][0].y;

        if (ship.horisont) {
            if (ship.pos.y >= gameField[0][2].y) ship.pos.y = gameField[0][2].y - 1;
        } else if (ship.pos.y + ship.numQuad >= gameField[0][2].y) {
            ship.pos.y = gameField[0][2].y - ship.numQuad;
        }
    }

    /**
     * Pinch start clears any drag and stores the scale and finger distance as the base for
     * OnTouchScaleDragged.
     */
    @Override
    void OnTouchScaleDown(Vector2 p_touchPos, Vector2 p2) {
        touchDownPos = null;
        shipDragged = null;

        startTableScale = tableScale;
        startScaleDist = p_touchPos.dst(p2);
    }

    @Override
    void OnTouchScaleUp(Vector2 p_touchPos, Vector2 p2) {
        touchDownPos = null;
        shipDragged = null;
    }

    @Override
    void OnTouchScaleDragged(Vector2 p_touchPos, Vector2 p2) {
        // New scale = current finger distance / starting distance × starting scale, applied only
        // in [0.5, 3); example: fingers twice as far apart from scale 1 give 2.
        float NewScale = p_touchPos.dst(p2) / startScaleDist;
        NewScale *= startTableScale;
        if (NewScale >= 0.5f && NewScale < 3f) {
            tableScale = NewScale;
            tblParam.calc();
            MoveSymbols();
            MoveButtons();
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Reads one queued network message. An opponent shot is stored in lastShoot and 1 is returned;
     * any other message returns 0.
     */
    @Override
    public int CheckMessageMove() {
        Object message = GetNetMessage();
        if (message == null) return 0;

        if (message.getClass() == cSocketMessage.MoveCheckersMessage.class) {
            cSocketMessage.MoveCheckersMessage msg = (cSocketMessage.MoveCheckersMessage) message;
            lastMessageID = msg.id;

            // (-1,-1) means the opponent gave up, so the local player wins.
            if (msg.x < 0 && msg.y < 0) {
                playerWin = 0;
                gameOver = true;
                OnGameOver(playerWin);

                points[playerWin]++;
                if (listPointsLabels != null)
                    listPointsLabels[playerWin].setText(String.valueOf(points[playerWin]));
                return 0;
            }

            // The opponent aimed at their own field 1, which is our fleet, so the column moves
            // back by the gap between the fields; rows are shared. Example: column 16 becomes 16 -
            // 14 + 1 = 3.
            lastShoot.x = msg.x - gameField[1][0].x + gameField[0][0].x;
            lastShoot.y = msg.y;
            return 1;
        }
        return 0;
    }

    void UseMove(cBaseBoardGame.TMove move) {
    }

    @Override
    void InitListNamesLabels() {
        super.InitListNamesLabels();
    }

    @Override
    void InitPlayerNames() {
    }

    @Override
    void InitGlyphs() {
        super.InitGlyphs();

        waitLoadGlyph = new GlyphObject(gdxGame.segoeFont, "Loading...");
        waitLoadGlyph.setScale(1.2f);
        waitLoadGlyph.setPosition(GetScreenHalfWidth(), GetScreenHalfHeight(), Align.center);
        waitLoadGlyph.setColor(0, 0, 0, 1);
    }

    /**
     * Restores a saved game. SetDefaults and LoadResources run first so the geometry and textures
     * exist before the state is read. Values are read in exactly the order WriteGame wrote them.
     * Any exception, or missing mark tables, returns false.
     */
    @Override
    boolean ReadGame(ObjectInputStream in) throws IOException {
        try {
            SetDefaults();
            LoadResources();

            gdxGame.curGameSettings = (cGameSettings) in.readUnshared();
            gdxGame.settings.seaAgreed = (SeaAgreed) in.readUnshared();
            startGameRound = (Boolean) in.readUnshared();
            playerHand = (Integer) in.readUnshared();
            lastShoot = (GridPoint2) in.readUnshared();
            moveShipsRound = (Boolean) in.readUnshared();
            hit = (Boolean) in.readUnshared();
            kill = (Boolean) in.readUnshared();
            numShips = (int[]) in.readUnshared();
            myColor = (Integer) in.readUnshared();
            errorShipPositions = (Boolean) in.readUnshared();

            gameTables = (byte[][][]) in.readUnshared();
            if (gameTables == null) return false;

            auto = (Boolean) in.readUnshared();
            playerShips = (cShip[][]) in.readUnshared();
            // The saved value is elapsed play time, so startTime is moved back from now to keep
            // the clock running.
            startTime = System.currentTimeMillis() - (Long) in.readUnshared();

            playerCanMoveUse = false;
            points = gdxGame.settings.seaBattleRecord;

            InitListNamesLabels();
            if (listPointsLabels != null) {
                listPointsLabels[0].setText(String.valueOf(points[0]));
                listPointsLabels[1].setText(String.valueOf(points[1]));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        tblParam.calc();
        renderSword = false;

        return true;
    }

    /**
     * The write order must match ReadGame's reads one for one. Elapsed time is stored instead of
     * startTime, so the clock survives a restart.
     */
    @Override
    void WriteGame(ObjectOutputStream out) throws IOException {
        out.writeUnshared(gdxGame.curGameSettings);
        out.writeUnshared(gdxGame.settings.seaAgreed);
        out.writeUnshared(startGameRound);
        out.writeUnshared(playerHand);
        out.writeUnshared(lastShoot);
        out.writeUnshared(moveShipsRound);
        out.writeUnshared(hit);
        out.writeUnshared(kill);
        out.writeUnshared(numShips);
        out.writeUnshared(myColor);
        out.writeUnshared(errorShipPositions);

        out.writeUnshared(gameTables);
        out.writeUnshared(auto);
        out.writeUnshared(playerShips);
        out.writeUnshared(System.currentTimeMillis() - startTime);
    }

    @Override
    void LoadAgreed(){
        gdxGame.settings.seaAgreed = (SeaAgreed)gameAgreed;
    }

    @Override
    void InitAgreed(){
        gameAgreed = gdxGame.settings.seaAgreed;
    }

    /**
     * The first call builds the icon slider with exit and settings icons and returns true. Later
     * calls only move it, shifted 150 px down after an offline game ends while ads are active, and
     * return false.
     */
    @Override
    boolean InitGameIcons() {
        float reklamaY = 0;
        if (gameOver && gdxGame.reklamaActive && !onlineGame){
            reklamaY = -150;
        }

        settSprite.setCenter(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + reklamaY);
        if (icons != null) {
            icons.SetPosition(GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2 + reklamaY);
            return false;
        }
        else {
            icons = new cGameIconSlider(this, GetScreenWidth() - exitButtonSize.x / 2 - 5, GetScreenHeight() - exitButtonSize.y / 2, exitButtonSize.x);
            stage.addActor(icons);

            Image img = CreateImage(gdxGame.assets.exitIconQual);
            img.setSize(exitButtonSize.x, exitButtonSize.y);
            img.setPosition(0, 0, Align.center);
            img.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    OnBackPressed();
                }
            });
            icons.addIcon(img);

            cGameIconCreator creator = new cGameIconCreator(this);
            creator.qualIcons = true;
            if (gdxGame.curGameSettings != null) {
                img = creator.CreateSettingsIcon(gdxGame.curGameSettings, exitButtonSize.y, true, new GameSettingsCreator.SettingsValueListener() {
                        @Override
                        public void OnClick() {
                            GameSettingsCreator settingsCreator = creator.GetLastSettings();
                            OnCreateCreateSettingsIcon(settingsCreator);
                        }
                });

                icons.addIcon(img);
            }

            InitGameIconRules("Sea");
            return true;
        }
    }

    /**
     * The gesture detector comes before the screen in the multiplexer, so zoom and panStop see
     * each event before the screen's own touch handling, and returning false passes events on.
     */
    @Override
    public void show() {
        super.show();

        inputMultiplexer.addProcessor(new GestureDetector(this));
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Client side: an internet start message carries our ID, colour and both names. Names are
     * rotated so index 0 is the local player; example: myID 1 gives playersNames[0] = names[1] and
     * playersNames[1] = names[0]. Either start message begins a new game.
     */
    @Override
    public void CheckMessageNewRound() {
        if (gdxGame.netClient == null) return;
        Object message = gdxGame.netClient.GetMessage();

        if (message == null) return;

        if (message.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class) {
            cSocketMessage.StartRoundCheckersMessageInternet msg = (cSocketMessage.StartRoundCheckersMessageInternet) message;

            myID = msg.myID;
            myColor = msg.color;
            int id = myID;
            for (int i = 0; i < players.length; i++){
                playersNames[i] = msg.names[id];
                id++;
                if (id >= players.length) id = 0;
            }
            showNames = true;
            NewGame();
        } else
            if (message.getClass() == cSocketMessage.StartRoundCheckersMessage.class) { // Start new CurrentGameMode
                NewGame();
            }
    }

    /**
     * Any visible touchable stage actor takes all input; otherwise the gesture detector and the
     * screen receive it.
     */
    @Override
    public void FindInputProcessor() {
        for (Actor actor : stage.getActors())
            if (actor.isVisible() && actor.getTouchable() == Touchable.enabled) {
                Gdx.input.setInputProcessor(stage);
                return;
            }
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Set by zoom and cleared by panStop; blocks table drags in between.
     */
    boolean dontMoveTable = false;

    /**
     * Stores the scale at each touch so zoom measures its ratio from it; returning false lets the
     * touch continue to the next processor.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        startTableScale = tableScale;
        return false;
    }

    // need for disable move table after zoom
    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        dontMoveTable = false;
        return true;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    /**
     * New scale = current distance / initial distance × scale at touch-down, kept in [0.8, 2).
     * Label scales shift by the same change in table scale; example: a label at 0.65, with the
     * scale going from 1 to 1.2, becomes 0.85.
     */
    @Override
    public boolean zoom(float p_touchPoint, float p_touchPoint2) {
        dontMoveTable = true;
        float NewScale = p_touchPoint2 / p_touchPoint;
        NewScale *= startTableScale;
        if (NewScale >= 0.8f && NewScale < 2f) {
            float oldTableScale = tableScale;
            tableScale = NewScale;
            tblParam.calc();
            for (int p = 0; p < 2; p++)
                for (int i = 0; i < 20; i++) {
                    float setscale = fieldsSymbols[p][i].getScale();
                    setscale += tableScale - oldTableScale;
                    fieldsSymbols[p][i].setScale(setscale);
                }

            MoveSymbols();
            MoveButtons();
        }

        return true;
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * One ship. pos is its top-left cell in table coordinates. pts are its outline corners in the
     * same order as gameField, with pts[2] exclusive. rect is its cell box for overlap tests.
     * realPos is its screen position while being dragged. health starts at its length numQuad.
     */
    static class cShip implements Serializable{
        GridPoint2 pos;
        GridPoint2[] pts;
        Vector2 realPos = new Vector2();
        int health = 1;
        int numQuad = 1;
        boolean horisont = true;
        boolean errorPosition = true;
        Rectangle rect = new Rectangle();

        /**
         * x and y are 1-based offsets from field 0's top-left corner; example: (13, 2) gives pos
         * (13, 9), to the right of field 0.
         */
        cShip(int x, int y, int p_num, boolean p_horisont) {
            numQuad = p_num;
            health = numQuad;

            pos = new GridPoint2(gameField[0][0].x + x - 1, gameField[0][0].y + y - 1);
            horisont = p_horisont;

            InitGridPoints();
        }

        /**
         * Same as above, but relative to the given player's field; CheckMessageShips places the
         * received opponent ships in field 1 with it.
         */
        cShip(int x, int y, int p_num, boolean p_horisont, int p_player) {
            numQuad = p_num;
            health = numQuad;

            pos = new GridPoint2(gameField[p_player][0].x + x - 1, gameField[p_player][0].y + y - 1);
            horisont = p_horisont;

            InitGridPoints();
        }

        /**
         * On the last hit, marks every untouched cell in the one-cell border box around the ship
         * with a point, clipped to the field, while hit marks stay. Example: a horizontal two-cell
         * ship at field offset (0,0) gives a box from (-1,-1) of 4 by 3, clipped to columns 0–2
         * and rows 0–1.
         */
        void Hit(int p_player) {
            health--;

            if (health == 0) {
                int w, h;

                if (horisont) {
                    w = numQuad + 2;
                    h = 3;
                } else {
                    w = 3;
                    h = numQuad + 2;
                }

                for (int i = 0; i < w; i++)
                    for (int j = 0; j < h; j++) {
                        int x = pts[0].x - 1 + i;
                        int y = pts[0].y - 1 + j;

                        int gx = x - gameField[p_player][0].x;
                        int gy = y - gameField[p_player][0].y;

                        if (gx < 0 || gx >= 10 || gy < 0 || gy >= 10) continue;

                        if (gameTables[p_player][gx][gy] == 0)
                            gameTables[p_player][gx][gy] = 1;
                    }
            }
        }

        /**
         * Reuses the existing GridPoint2 objects when present, so pts keeps the same references
         * across moves and rotations; rect is rebuilt to match.
         */
        void InitGridPoints() {
            if (pts == null) pts = new GridPoint2[4];

            if (pts[0] == null)
                pts[0] = new GridPoint2(pos);
            else
                pts[0].set(pos);

            if (horisont) {
                if (pts[2] == null)
                    pts[2] = new GridPoint2(pos.x + numQuad, pos.y + 1);
                else
                    pts[2].set(pos.x + numQuad, pos.y + 1);
            } else {
                if (pts[2] == null)
                    pts[2] = new GridPoint2(pos.x + 1, pos.y + numQuad);
                else
                    pts[2].set(pos.x + 1, pos.y + numQuad);
            }

            if (pts[1] == null)
                pts[1] = new GridPoint2(pts[2].x, pos.y);
            else
                pts[1].set(pts[2].x, pos.y);

            if (pts[3] == null)
                pts[3] = new GridPoint2(pos.x, pts[2].y);
            else
                pts[3].set(pos.x, pts[2].y);

            rect.x = pos.x;
            rect.y = pos.y;
            if (horisont) {
                rect.width = numQuad;
                rect.height = 1;

            } else {
                rect.width = 1;
                rect.height = numQuad;
            }
        }

        /**
         * Half-open test on whole cells, matching the exclusive pts[2].
         */
        boolean contain(int x, int y) {
            return x >= pts[0].x && x < pts[2].x
                    && y >= pts[0].y && y < pts[2].y;

        }

        /**
         * Rounds the touch to the nearest grid line and accepts inclusive bounds, so touches up to
         * about half a cell outside the ship still count. On success it writes the ship's top-left
         * screen point into realPos, which SetTouchDownPosition uses as the drag origin.
         */
        boolean contain(Vector2 p) {
            int xi = (int) (0.5f + (p.x - tblParam.StartX) / tblParam.dx);
            int yi = (int) (0.5f + (tblParam.StartY - p.y) / tblParam.dy);

            if (xi >= pts[0].x && xi <= pts[2].x && yi >= pts[0].y && yi <= pts[2].y) {
                realPos.x = tblParam.StartX + pts[0].x * tblParam.dx;
                realPos.y = tblParam.StartY - pts[0].y * tblParam.dy;
                return true;
            } else
                return false;
        }

        /**
         * Inclusive comparisons make touching edges and corners count as overlap, which keeps at
         * least one empty cell between ships. Example: a ship at x 1–2 (rect x 1, width 2) and one
         * starting at x 3 give 3 ≥ 3, an overlap; a start at x 4 does not overlap.
         */
        public boolean overlaps(Rectangle r) { // overlap
            return rect.x <= r.x + r.width && rect.x + rect.width >= r.x
                    && rect.y <= r.y + r.height && rect.y + rect.height >= r.y;
        }

        void UpdatePos() {
            UpdatePosFromReal();
            InitGridPoints();
        }

        /**
         * Snaps realPos to the nearest grid line: adding 0.5 before truncating rounds to the
         * closer cell corner.
         */
        void UpdatePosFromReal() {
            int xi = (int) (0.5f + (realPos.x - tblParam.StartX) / tblParam.dx);
            int yi = (int) (0.5f + (tblParam.StartY - realPos.y) / tblParam.dy);

            pos.x = xi;
            pos.y = yi;
        }
    }

    /**
     * Cleared at the start of RenderShips and set by any red ship drawn, so it reflects the last
     * frame; DrawTable dims the play button from it.
     */
    boolean errorShipPositions = false;

    /**
     * An online opponent's slots stay null and numShips[1] stays 0 until their layout arrives;
     * StartGame and DrawTable read that as still waiting.
     */
    void InitShips() {
        playerShips = (cShip[][]) Array.newInstance(cShip.class, 2, 10);

        numShips = new int[2];
        numShips[0] = 10;

        InitPlayerShips(0);
        if (!onlineGame) {
            InitPlayerShips(1);
            numShips[1] = 10;
        }
    }

    /**
     * Fleet of one four-cell, two three-cell, three two-cell and four one-cell ships, laid out in
     * rows to the right of the field. Player 1's copy is shifted 20 columns further, off the
     * table, and AutoConstructShipsField moves it into field 1.
     */
    void InitPlayerShips(int p_player) {
        int ofs = p_player * 20;

        playerShips[p_player][0] = new cShip(13 + ofs, 2, 4, true);
        playerShips[p_player][1] = new cShip(13 + ofs, 4, 3, true);
        playerShips[p_player][2] = new cShip(18 + ofs, 4, 3, true);
        playerShips[p_player][3] = new cShip(13 + ofs, 6, 2, true);
        playerShips[p_player][4] = new cShip(17 + ofs, 6, 2, true);
        playerShips[p_player][5] = new cShip(21 + ofs, 6, 2, true);
        playerShips[p_player][6] = new cShip(13 + ofs, 8, 1, true);
        playerShips[p_player][7] = new cShip(16 + ofs, 8, 1, true);
        playerShips[p_player][8] = new cShip(19 + ofs, 8, 1, true);
        playerShips[p_player][9] = new cShip(22 + ofs, 8, 1, true);
    }

    void RenderShips(int p_player) {
        errorShipPositions = false;

        for (cShip ship : playerShips[p_player]) {
            if (ship != null) RenderShip(ship);
        }
    }

    void RenderShip(cShip ship) {
        if (!ship.errorPosition)
            RenderGameQuad(ship.pts, lineShortTR[ship.numQuad - 1]);
        else {
            RenderGameQuad(ship.pts, lineShortRedTR[ship.numQuad - 1]);
            errorShipPositions = true;
        }
    }

    /**
     * Checks only the right edge, since drag clamping and the auto-placement ranges keep the other
     * edges. A horizontal ship fails when pos.x + numQuad > 11 for field 0; a vertical one fails
     * when pos.x ≥ 11. Any overlap with another ship of the same player also fails.
     */
    boolean ErrorPosition(cShip ship, int p_player) {
        if (ship.horisont) {
            if (ship.pos.x + ship.numQuad > gameField[p_player][2].x) return true;
        } else if (ship.pos.x >= gameField[p_player][2].x) return true;

        for (cShip otherShip : playerShips[p_player]) {
            if (ship != otherShip && ship.overlaps(otherShip.rect)) return true;
        }

        return false;
    }

    /**
     * Moves all ships far away first, so ships not yet placed cannot block the ones being placed.
     * Then it retries random directions and positions for each ship until it fits. Horizontal
     * ships start at column offsets 0 to 9 - numQuad; example: a four-cell ship starts at 0–5.
     * auto hides own ships from rendering meanwhile.
     */
    void AutoConstructShipsField(int p_player) {
        auto = true;
        for (cShip ship : playerShips[p_player]) {
            ship.pos.set(100, 100);
            ship.InitGridPoints();
        }

        for (cShip ship : playerShips[p_player]) {
            boolean isError = true;

            while (isError) {
                ship.horisont = rand.nextBoolean();

                int vx = ship.horisont ? 10 - ship.numQuad : 10;
                int vy = ship.horisont ? 10 : 10 - ship.numQuad;

                ship.pos.set(gameField[p_player][0].x + rand.nextInt(vx), gameField[p_player][0].y + rand.nextInt(vy));
                ship.InitGridPoints();

                isError = ErrorPosition(ship, p_player);
            }
            ship.errorPosition = false;
        }
        auto = false;
    }

    /**
     * Ends placement. Offline it places the computer fleet; online it sends our layout. It gives
     * the first move by myColor, starts play only once the opponent has 10 ships (otherwise
     * CheckMessageShips starts it later), and restarts the move timer at 20 seconds.
     */
    void StartGame() {
        moveShipsRound = false;

        baseTimeToAutoMove = 20f;
        if (!onlineGame)
            AutoConstructShipsField(1);
        else
            SendShipsInfo();

        if (myColor == 1)
            SetPlayerHand(0);
        else
            SetPlayerHand(1);
        if (numShips[1] == 10) startGameRound = true;

        InitAutoMoveTimer();
    }

    /**
     * The target is the side not holding the hand. A valid shot must fall inside that field on an
     * untouched cell; otherwise nothing is marked and hit stays false. A ship cell gets a hit mark
     * and damages the ship, decreasing numShips and setting kill when it sinks; an empty cell gets
     * a point.
     */
    public void ShootGlobal(int x, int y) {
        int nextPlayer = (playerHand == 0) ? 1 : 0;
        hit = false;

        if (x >= gameField[nextPlayer][0].x && y >= gameField[nextPlayer][0].y
                && x < gameField[nextPlayer][2].x && y < gameField[nextPlayer][2].y
                && gameTables[nextPlayer][x - gameField[nextPlayer][0].x][y - gameField[nextPlayer][0].y] == 0) {

            for (cShip ship : playerShips[nextPlayer]) {
                if (ship.contain(x, y)) {
                    hit = true;
                    numHit[playerHand]++;
                    gameTables[nextPlayer][x - gameField[nextPlayer][0].x][y - gameField[nextPlayer][0].y] = 2;
                    ship.Hit(nextPlayer);
                    if (ship.health == 0) {
                        numShips[nextPlayer]--;
                        kill = true;
                    } else
                        kill = false;
                    break;
                }
            }

            if (!hit)
                gameTables[nextPlayer][x - gameField[nextPlayer][0].x][y - gameField[nextPlayer][0].y] = 1;
        }
    }

    /**
     * Converts a field-relative cell of the given player's field into the table coordinates stored
     * in lastShoot.
     */
    public void Shoot(int x, int y, int p_player) {
        lastShoot.x = x + gameField[p_player][0].x;
        lastShoot.y = y + gameField[p_player][0].y;
    }

    /**
     * Sends all ten own ships with their table coordinates in field 0; the receiver maps them into
     * its own field 1.
     */
    void SendShipsInfo() {
        if (NeedSendMessage()) {
            cSocketMessage.cSeaBattleShips msg = new cSocketMessage.cSeaBattleShips();

            msg.ships = new cSocketMessage.cShip[10];

            int i = 0;
            for (cShip ship : playerShips[0]) {
                msg.ships[i] = new cSocketMessage.cShip(ship.pos.x, ship.pos.y, ship.numQuad, ship.horisont);
                i++;
            }

            SendMessage(msg);
        }
    }

    /**
     * While the opponent's layout is missing, every message not handled by the base class is
     * consumed here. The client passes it on as is; the server first unwraps it from
     * cMessageClient.
     */
    @Override
    boolean CheckSystemMessage(Object message) {
        if (super.CheckSystemMessage(message)) return true;

        if (playerShips != null && playerShips[1][0] == null) {
            if (gdxGame.netClient != null) {
                CheckMessageShips(message);

                return true;
            } else
                if (gdxGame.netServer != null) {
                    cNetworkServer.cMessageClient messageClient = (cNetworkServer.cMessageClient) message;
                    CheckMessageShips(messageClient.message);
                }
            return true;
        } else
            return false;
    }

    /**
     * Checks all ten ships before storing any of them, so a bad layout leaves the slots empty.
     * Coordinates become 1-based offsets from the sender's field 0 and are placed in local field
     * 1; example: (3, 9) becomes (3, 2) and then pos (16, 9). If placement is already over, play
     * starts and the move timer restarts.
     */
    boolean CheckMessageShips(Object message) {
        if (message.getClass() == cSocketMessage.cSeaBattleShips.class) {
            cSocketMessage.cSeaBattleShips msg = (cSocketMessage.cSeaBattleShips) message;

            if (msg.ships == null || msg.ships.length < 10) return false;
            for (int i = 0; i < 10; i++)
                if (!isShipInField(msg.ships[i])) return false;

            for (int i = 0; i < 10; i++) {
                playerShips[1][i] = new cShip(msg.ships[i].x - gameField[0][0].x + 1, msg.ships[i].y - gameField[0][0].y + 1,
                        msg.ships[i].numQuad, msg.ships[i].horisont, 1);
                playerShips[1][i].errorPosition = false;
            }

            numShips[1] = 10;
            if (!moveShipsRound) {
                autoMove = false;
                InitTimeToAutoMove(true);
                startGameRound = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts lengths from 1 to the number of short line strips (4) and requires every cell of the
     * ship to lie inside the 10 by 10 field.
     */
    private boolean isShipInField(cSocketMessage.cShip s) {
        if (s == null || s.numQuad < 1 || s.numQuad > lineShortTR.length) return false;
        int rx = s.x - gameField[0][0].x;
        int ry = s.y - gameField[0][0].y;
        int w = s.horisont ? s.numQuad : 1;
        int h = s.horisont ? 1 : s.numQuad;
        return rx >= 0 && ry >= 0 && rx + w <= 10 && ry + h <= 10;
    }

    /**
     * The clock is shown during placement and during play.
     */
    @Override
    boolean needRenderTime() {
        return (startGameRound || moveShipsRound);
    }

    @Override // not used
    public boolean CheckPlayerCard(cCard card) {
        return false;
    }

    @Override // not used
    public void ConstructPlayerPack(boolean p_shuffle) {
    }

    @Override // not used
    int FindFirstHand() {
        return -1;
    }

    void InitTablePlaces() {
    }

    @Override // not used
    void OnEndDealCards() {
    }

    @Override // not used
    void RenderPacks() {
    }

    void InitPlayersCheckers() {
    }

    @Override // not used
    void InitDealCards() {
    }

    @Override // not used
    boolean TimerWaitMove(float delta) {
        return false;
    }
}
