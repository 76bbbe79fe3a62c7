/*
 * Runs a chess round on a grid of 100 highlight cells against the engine strategy, a second local
 * player or a network opponent. A ChessBoard holds the engine position and its legal move list.
 * setVictoryState asks it for the moves of the side to play, updateFigureListeners lets only
 * movable figures be tapped, and addMoveListeners turns reachable cells into clicks that store
 * selectedMove and set pendingAction. onPlayMove then sends or uses that move, applies it with
 * applyMove, checks the draw rules and calls advanceTurn, which ends the game when no legal move
 * is left. A promotion holds the turn through checkFigureDialogActive until applyChosenPromotion
 * runs, and saveState and restoreState keep figures, captures and counters in Preferences under
 * matching keys.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import ai.strategy.EngineMoveStrategy;

import app.minelor.CardGameScreen2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.gameScreens.cChessBoardGame;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import game.ui.LabelPanel2;
import game.ui.BaseDialog;
import game.ui.ResultBanner;

import app.network.MessageQueue;

import java.util.Iterator;
import java.util.List;

/**
 * Fills in the AbstractBoardScreen hooks for layout, turn choice, messages and persistence;
 * setupPieces makes seat 1 an engine strategy.
 */
public class ChessScreen extends AbstractBoardScreen {

    /**
     * Raw list of TMoveChess taken from board.engine.chessMovies; setVictoryState sets it only for
     * seat 0 or in a local game, and both listener builders read it.
     */
    List validMoves;
    /**
     * Actors indexed [side][0..15]; each Figure's index field is its cell in highlights, 0 to 99.
     */
    Figure[][] figures;
    String waitingText;
    public ChessBoard board;
    /**
     * Set by a cell click or by a received move; onPlayMove uses it and sets it to null, and
     * advanceTurn clears it too.
     */
    public cChessBoardGame.TMoveChess selectedMove;
    Image drawButton;
    /**
     * Per-side count of applied moves, raised in onPlayMove and stored under "numMoves".
     */
    int[] moveCounts;
    LabelPanel2 offerDrawDialog;
    LabelPanel2 drawResponseDialog;
    /**
     * One tenth of the board image width, set in refreshPieces and used to size every figure.
     */
    float cellSize;
    TextureRegion backgroundRegion;
    float scaledSize;
    float halfScaledSize;
    Texture chessTexture;
    TextureRegion[][] boardRegions;
    private Group okButton;

    /**
     * Separate instance from players[1]; pickTurnAction sets its level and mode before asking it
     * for a move.
     */
    EngineMoveStrategy ai = new EngineMoveStrategy(this);

    Figure selectedFigure = null;

    /**
     * Set to false each time setVictoryState recomputes the moves.
     */
    boolean awaitingMove = false;
    int movesSinceCapture = 0;
    /**
     * -1 means nothing chosen; 0 to 3 index optionImages, which applyChosenPromotion maps to
     * figure types 5, 4, 2 and 3.
     */
    public int selectedOption = -1;
    Image[] optionImages = new Image[4];
    /**
     * Up to 16 captured pieces per side: the images, the captured types in the same slots, and the
     * count of filled slots, which is also the next free slot.
     */
    Image[][] deadFigureImages = new Image[2][16];
    int[][] deadFigures = new int[2][16];
    int[] numDeadFigures = new int[2];
    public boolean checkFigureDialogActive = false;
    /** Moves are taken from the board; off while the colour choice is pending. */
    boolean acceptingInput = false;
    boolean roundEnded = false;
    /**
     * Set by applyMove when a move carries promotion status and stored with the game, so a
     * restored promotion dialog acts on the same figure.
     */
    int lastMoveSide = -1;
    int lastFigureIndex = -1;
    int lastSourceCell = -1;
    /**
     * True while the single-player colour choice is open; setVictoryState returns early and
     * saveState wipes the preferences instead of saving.
     */
    boolean waitChangeToTrump = false;
    int numMirror = 0;
    /**
     * drawOffered blocks a new request until a refusal arrives; drawOfferCount removes the draw
     * button once it reaches 3.
     */
    boolean drawOffered = false;
    int drawOfferCount = 0;
    float highlightAlpha = 1f;
    float dimAlpha = 0.4f;
    /**
     * Only the first round sends the full start message with colour and names; resetGame clears
     * this after any send.
     */
    boolean firstRoundSent = true;
    // Program A's exitButtonSize (100 x 100): the dead figures start two icon heights below the board's top.
    float margin = 100;

    /**
     * The board engine is created here, before buildUi runs initGame, so later hooks can use it;
     * offline, humanToHuman decides whether both seats are played on this device.
     */
    public ChessScreen(CardGame game) {
        super(game, "chess", (byte) 11);

        roundEnded = false;
        usesCardDeck = false;
        // Index 0 is Russian, 1 Ukrainian and 2 English, the same order as every other string
        // array in this class.
        pointsLabels = new String[]{
                "Победы:",
                "Перемоги:",
                "Victory:"
        };

        createBoard();

        if (!isOnline) {
            isLocal = game.settings.humanToHuman;
        }
    }

    /**
     * Called from endGame so no figure stays tappable after a result; missing actors are skipped.
     */
    private void disableAllFigures() {
        if (figures == null) return;
        for (int side = 0; side < 2; side++) {
            for (int index = 0; index < figures[side].length; index++) {
                Figure f = figures[side][index];
                if (f != null) f.setTouchable(Touchable.disabled);
            }
        }
    }

    /**
     * Lays out 16 slots per side for captured pieces. Wide screens use 5 columns to the right of
     * the board, with side 1 five cells below side 0; narrow screens use 8 columns centred above
     * the board, with side 1 lower by the board height plus three cells. With dimension 70, rows
     * step 84 (70 * 1.2) and 16 slots fill four rows of 5, 5, 5 and 1.
     */
    private void layoutDeadFigures() {
        if (boardImage == null) return;

        // Width capped at 70, from the space between getMaxHeight and the board's right edge split
        // by 7.
        float dimension = Math.min(70, (getMaxHeight() - boardImage.getX(Align.right)) / 7);
        float startX = boardImage.getX(Align.right) + dimension / 2 + 5;
        float startY = boardImage.getY(Align.top) - margin * 2 + 15;
        int cellsPerRow = 5;

        if (!game.isWideScreen()) {
            dimension = Math.min(150f, getMaxHeight() * 0.7f / 10);
            startX = boardImage.getX(Align.center) - (5 * dimension * 0.5f);
            startY = boardImage.getY(Align.top) + dimension * 2.5f;
            cellsPerRow = 8;
        }

        for (int side = 0; side < 2; side++) {
            float sideOffset = (boardImage.getHeight() + 3 * dimension) * side;
            float sideStartY = startY - sideOffset;
            // Wide screens replace the board-height offset with a fixed five-cell drop.
            if (game.isWideScreen()) sideStartY = startY - (dimension * 5 * side);

            int row = 0;
            int column = 0;
            for (int i = 0; i < deadFigureImages[side].length; i++) {
                // Images are made on first layout, so applyMove and drawDeadFigures need this call
                // to have run first; initUi calls it.
                if (deadFigureImages[side][i] == null) {
                    deadFigureImages[side][i] = new Image();
                }
                deadFigureImages[side][i].setPosition(
                        column * dimension + startX,
                        sideStartY - row * dimension * 1.2f,
                        Align.center
                );
                deadFigureImages[side][i].setSize(dimension * 1.2f, dimension * 1.2f);

                column++;
                if (column >= cellsPerRow) {
                    row++;
                    column = 0;
                }
            }
        }
    }

    /**
     * Parses what saveFigureMatrix writes: rows split on ';' and values on ','. For example
     * "1,2;3" gives {{1,2},{3}}. A missing key gives an empty 0 by 0 array, and a value that is
     * not a number throws NumberFormatException, which restoreState catches and turns into a
     * failed restore.
     */
    private int[][] readFigureMatrix(Preferences prefs, String key) {
        String serialized = prefs.getString(key, null);
        if (serialized != null) {
            String[] rows = serialized.split(";");
            int[][] matrix = new int[rows.length][];
            for (int r = 0; r < rows.length; r++) {
                String[] cols = rows[r].split(",");
                matrix[r] = new int[cols.length];
                for (int c = 0; c < cols.length; c++) {
                    matrix[r][c] = Integer.parseInt(cols[c].trim());
                }
            }
            return matrix;
        }
        return new int[0][0];
    }

    /**
     * For each figure slot h of the side to play, disables the opponent's figure h and enables the
     * own figure h only when some valid move has index h. The inner loop stops at the first such
     * move, or disables the figure when the iterator runs out.
     */
    private void updateFigureListeners() {
        for (int h = 0; h < figures[currentPlayer].length; h++) {
            figures[(currentPlayer == 0) ? 1 : 0][h].setTouchable(Touchable.disabled);
            for (Iterator j = validMoves.iterator(); ; ) {
                if (!j.hasNext()) {
                    // no legal move for this figure
                    figures[currentPlayer][h].setTouchable(Touchable.disabled);
                    break;
                }
                cChessBoardGame.TMoveChess validMove = (cChessBoardGame.TMoveChess) j.next();
                if (validMove.index != h) continue;

                figures[currentPlayer][h].setTouchable(Touchable.enabled);
                // Old listeners are dropped first so that repeated turns do not stack click
                // handlers on one figure.
                figures[currentPlayer][h].clearListeners();
                int finalH = h;
                // A tap moves the glow from the previous selection to this figure, clears old cell
                // highlights and builds the cell listeners for its moves.
                figures[currentPlayer][h].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        if (selectedFigure != null) {
                            selectedFigure.hideHighlight();
                            clearHighlights();
                        }

                        selectedFigure = figures[currentPlayer][finalH];
                        selectedFigure.showHighlight();
                        addMoveListeners();
                    }
                });
                break;
            }

        }
    }

    /**
     * Writes the format readFigureMatrix reads: {{1,2},{3}} becomes "1,2;3". A null matrix removes
     * the key, and a null row leaves an empty part between separators.
     */
    private void saveFigureMatrix(Preferences prefs, String key, int[][] matrix) {
        if (matrix == null) {
            prefs.remove(key);
            return;
        }

        StringBuilder serialized = new StringBuilder();
        for (int r = 0; r < matrix.length; r++) {
            if (r > 0) serialized.append(";");
            if (matrix[r] == null) continue;

            for (int c = 0; c < matrix[r].length; c++) {
                if (c > 0) serialized.append(",");
                serialized.append(matrix[r][c]);
            }
        }
        prefs.putString(key, serialized.toString());
    }

    /**
     * Resizes each figure to cellSize and snaps it to the centre of its cell. Pending actions are
     * cleared first so that a running move animation cannot end at coordinates from the old
     * layout.
     */
    private void resizeFigures() {
        if (figures == null) return;

        for (int side = 0; side < 2; side++) {
            if (figures[side] == null) break;
            for (int index = 0; index < figures[side].length; index++) {
                Figure f = figures[side][index];
                if (f != null) {
                    f.setSize(cellSize, cellSize);
                    figures[side][index].clearActions();
                    Vector2 pos = highlights[figures[side][index].index].position;
                    f.setPosition(pos.x, pos.y, Align.center);
                    figures[side][index].toFront();
                }
            }
        }
    }

    /**
     * Scales the draw button by the game scale factor and places it differently for wide and
     * narrow screens.
     */
    private void layoutTopImage() {
        if (drawButton != null) {
            drawButton.setScale(game.getScaleFactor());
            if (game.isWideScreen()) {
                drawButton.setPosition(200, getViewWidth(), Align.center);
            } else {
                drawButton.setPosition(getViewHeight(), game.getViewHeight() - 150, Align.center);
            }
        }
    }

    @Override
    public void buildUi() {

        String[] strings = {"Ожидание выбора фигуры..", "Очікування вибору фігури..", "Waiting for a figure selection.."};
        super.buildUi();

        // Option images are built at 110 by 110 with a centred origin before initGame, so
        // showOptionDialog can space them from that width.
        for (int j = 0; j < optionImages.length; j++) {
            optionImages[j] = new Image();
            optionImages[j].setSize(110, 110);
            optionImages[j].setOrigin(Align.center);
        }
        waitingText = strings[getLanguage()];
        initGame();
    }

    @Override
    void onDealFinished() {

    }

    @Override
    void resetRound() {
        // Only reopens the round flags; figures and scores are rebuilt in resetGame.
        startGameRound = true;
        inputBlocked = false;
    }

    @Override
    void resetGame() {

        // Drops the old result banner and the saved game; online, the draw button is added back,
        // since showDrawRequest removes it after three offers.
        if (resultBanner != null) resultBanner.remove();
        clearSavedState();
        if (isOnline) addToLayer(drawButton, CardGameScreen2.LayerSlot.MIDDLE);
        startGameRound = true;
        for (int c = 0; c < 2; c++) {
            // Only the filled slots were added to the layer, so only those are removed.
            for (int i = 0; i < numDeadFigures[c]; i++) deadFigureImages[c][i].remove();
        }
        deadFigures = new int[2][16];
        numDeadFigures = new int[2];
        checkFigureDialogActive = false;
        sentMessages.clear();
        waitTimeout = 120;

        movesSinceCapture = 0;
        selectedFigure = null;
        acceptingInput = true;
        moveCounts = new int[2];
        numMirror = 0;
        // The figure arrays are made once; createFigures or restoreState fill them.
        if (figures == null) {
            figures = new Figure[2][];
            figures[0] = new Figure[16];
            figures[1] = new Figure[16];
        }

        // Rebuilds the 100 highlight cells that figures are placed on.
        refreshPieces();

        startTime = System.currentTimeMillis();

        waitTimeout = 120;
        turnExpired = false;
        drawOffered = false;
        drawOfferCount = 0;
        selectedIndex = -1;
        // Online and local games keep scores in points across rounds; single player uses
        // settings.chessRecords, the same array advanceTurn saves after a win.
        if (isOnline || isLocal) {

            if (points == null) {
                points = new int[2];
            }
        } else {
            points = game.settings.chessRecords;
        }

        createRoundInfo();
        refreshScores();
        restarted = false;
        gameOver = false;

        resetTurnTimer();

        roundFinished = false;
        // Cycles myColor between 1 and 2, so each new round swaps colours: 1 becomes 2, and 2
        // becomes 3 and wraps to 1.
        myColor++;
        if (myColor > 2) myColor = 1;
        // With a message queue, the first round sends the colour, both names and myID 1, and later
        // rounds send the bare start message; onAutoTurn on the other side calls resetGame for
        // either one.
        if (game.messageQueue != null) {
            if (firstRoundSent) {
                myPlayerIndex = 0;
                cSocketMessage.StartRoundCheckersMessageInternet m1 = new cSocketMessage.StartRoundCheckersMessageInternet();
                m1.color = myColor;
                m1.names[0] = playerNames[0];
                m1.names[1] = playerNames[1];
                m1.myID = 1;
                game.messageQueue.add(m1);
            } else {
                cSocketMessage.StartRoundCheckersMessage m = new cSocketMessage.StartRoundCheckersMessage();
                game.messageQueue.add(m);
            }
            firstRoundSent = false;
        }
        roundEnded = false;

        // Against the engine, moves wait for the colour dialog, whose result calls startGame;
        // other modes start at once with the colour just set.
        if (!isOnline && !game.settings.humanToHuman) {
            currentPlayer = 0;
            waitChangeToTrump = true;
            // As program A: the moves start once the colour is chosen (startGame).
            startGameRound = false;
            acceptingInput = false;
            showResultDialog(this::startGame, true);
        } else {
            startGame(myColor);
        }
        inputBlocked = false;
        game.hideBanner();

        startRound();
    }


    @Override
    void onPlayMove(int newTurn) {

        // On the local side's turn the move fields are copied into a message and sent; with no
        // selectedMove an empty move message is still sent.
        if (isLocalTurn()) {

            cSocketMessage.MoveChessMessage msg = new cSocketMessage.MoveChessMessage();
            if (selectedMove != null) {

                msg.source = (byte) selectedMove.source;
                msg.dest = (byte) selectedMove.dest;
                msg.index = (byte) selectedMove.index;
                msg.status = selectedMove.status;
                msg.killID = selectedMove.killID;
                msg.selfKillZone = selectedMove.selfKillZone;
            }
            sendMessage(msg);
        }

        // Each seat has its own move sound.
        if (currentPlayer == 0) {
            game.playSoundPath(game.assets2.checkersSoundPath);
        } else {
            game.playSoundPath(game.assets2.checkersSound2Path);
        }

        if (selectedMove != null) {
            lastAnimDelay = animDelay + 0.3f;
            lastTime = animationTime;

            applyMove(this.selectedMove);
            this.selectedMove = null;

            // Three draw rules follow the move, each ending the game with endGame(0): the engine's
            // draw test on the position hash, both sides with fewer than 2 light figures, and more
            // than 30 moves since a capture or type 1 move.
            if (board.engine.IsDraw(0, this.board.engine.currentHashKey)) {
                gameOver = true;
                roundFinished = true;
                endGame(0);
                return;
            }
            if (this.board.engine.GetNumLightFigures(0) < 2 && this.board.engine.GetNumLightFigures(1) < 2) {
                gameOver = true;
                roundFinished = true;
                endGame(0);
                return;
            }
            if (movesSinceCapture > 30) {
                gameOver = true;
                roundFinished = true;
                endGame(0);
                return;
            }

            // The move count goes to the side that just moved, before the turn changes.
            int[] ints = moveCounts;
            int t = currentPlayer;
            ints[t] = ints[t] + 1;
        }

        // While a promotion choice is open the turn stays; applyChosenPromotion calls advanceTurn
        // later.
        if (!this.checkFigureDialogActive) advanceTurn();
    }

    @Override
    void endGame(int playerWin) {
        // Figures are disabled after the base class handles the result, so no move can follow a
        // finished game.
        super.endGame(playerWin);
        disableAllFigures();
    }

    /**
     * Gives the point to the seat other than newTurn: newTurn 0 scores for seat 1, any other value
     * scores for seat 0.
     */
    @Override
    void onSeatSurrender(int newTurn) {
        int playerWin = 0;
        if (newTurn == 0) {
            playerWin = 1;
        }
        points[playerWin]++;
        refreshScores();
    }

    @Override
    void setupPieces() {
        // Seat 1 is driven by a new engine strategy, separate from the ai field used by
        // pickTurnAction.
        this.players[1] = new EngineMoveStrategy(this);

    }

    @Override
    public void initGame() {
        initPlayers();
        setupPieces();
    }

    @Override
    int pickTurnAction() {

        // Normal speed plays at level 0 and the fast modes at level 2. When the AI returns 0,
        // the timeout is shortened to 2 only while waitForAi runs, then restored to 120.
        if (!CardGameScreen.botsFastMode && !CardGameScreen.fastAnimation) {
            ai.level = 0;
        } else {
            ai.level = 2;
        }
        this.ai.mode = 0;
        int m = this.ai.chooseMove();

        if (m == 0) {
            this.waitTimeout = 2;
            resetTurnState();
            this.waitTimeout = 120;
        }

        return m;
    }

    /**
     * Builds highlights row by row, so cell j = row * 10 + column, with row 0 at the top. Cells
     * step 1.11 cellSize across and 1.1 cellSize down; the start offsets cancel one step, so cell
     * 0 sits at the board's left edge and 0.05 dY below its top. With cellSize 80, cell 12 (row 1,
     * column 2) is at left + 177.6 and top - 4.4 - 88.
     */
    @Override
    void refreshPieces() {
        this.cellSize = this.boardImage.getWidth() / 10;

        scaledSize = cellSize * 1.5f;
        halfScaledSize = scaledSize / 2f;

        float diff = this.cellSize * 1.11f;
        float dY = this.cellSize * 1.1f;
        Vector2 startPos = new Vector2(this.boardImage.getX() + diff,
                this.boardImage.getY(Align.top) - dY * 1.05f);

        startPos.x -= diff;
        startPos.y += dY;
        if (highlights == null) highlights = new Highlight[100];

        for (int h = 0, j= 0; h < 10; h++) {
            for (int i = 0; i < 10; i++, j++) {

                // Old highlight actors are removed first, or repeated layouts would leave stale
                // cells on the layer.
                if (highlights[j] != null) highlights[j].remove();
                highlights[j] = new Highlight(backgroundRegion);
                highlights[j].position = new Vector2(startPos.x + i * diff,
                        startPos.y - h * dY);
                highlights[j].setSize(1.5f * this.cellSize, 1.5f * this.cellSize);
                highlights[j].setOrigin(Align.center);
                this.highlights[j].setPosition(highlights[j].position.x, highlights[j].position.y, Align.center);
                addToLayer(this.highlights[j], CardGameScreen2.LayerSlot.MIDDLE);
                this.highlights[j].toBack();
            }

        }

    }

    /**
     * Makes the board a square of the smaller maximum size and turns it 180 degrees when myColor
     * is not 1, so each colour sees its own side at the bottom.
     */
    @Override
    public void layoutBoard() {

        float sizeX = Math.min(getMaxHeight(), getMaxWidth());
        this.boardImage.setSize(sizeX, sizeX);
        this.boardImage.setOrigin(Align.center);
        float rotation = (myColor == 1) ? 0.0f : 180.0f;
        this.boardImage.setRotation(rotation);
        this.boardImage.setPosition(getViewHeight(), getViewWidth(), Align.center);
    }

    /**
     * Restores a game only when both the base state and the board state load. Each of the 32
     * figures is read under "figure_side_slot_", and any figure that fails to load makes the
     * restore fail. Any exception is printed and also gives false.
     */
    @Override
    boolean restoreState(Preferences prefs) {

        if (!super.restoreState(prefs)) return false;
        try {

            if (!this.board.restoreState(prefs)) return false;
            this.moveCounts = loadIntArray(prefs, "numMoves");
            this.numMirror = prefs.getInteger("numMirror", 0);
            this.figures = new Figure[2][16];
            // Highlights must exist before loadFigure, which reads a cell position from them.
            refreshPieces();
            for (int c = 0; c < 2; c++) {
                for (int f = 0; f < 16; f++) {
                    String prefix = "figure_" + c + "_" + f + "_";
                    this.figures[c][f] = loadFigure(prefs, prefix, c);
                    if (this.figures[c][f] == null) return false;
                }
            }
            this.checkFigureDialogActive = prefs.getBoolean("checkFigureDialogActive", false);
            this.lastMoveSide = prefs.getInteger("lastMoveSide", -1);
            this.lastFigureIndex = prefs.getInteger("lastFigureIndex", -1);
            this.lastSourceCell = prefs.getInteger("lastSourceCell", -1);

            this.deadFigures = readFigureMatrix(prefs, "deadFigures");
            this.numDeadFigures = loadIntArray(prefs, "numDeadFigures");
            drawDeadFigures();
            // A promotion that was open at save time is shown again for the stored side and
            // figure.
            if (this.checkFigureDialogActive) startFigureChoice();

            if (!isLocal) {
                points = game.settings.chessRecords;
            }
            createRoundInfo();
            this.gameOver = false;
            this.roundFinished = false;
            this.restarted = false;
            // A restored game gets a 45 timeout instead of the 120 set by resetGame.
            this.waitTimeout = 45;
            selectedIndex = -1;
            refreshScores();
            this.acceptingInput = true;
            this.startGameRound = true;
            setVictoryState(this.currentPlayer);

            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    @Override
    void layoutPieces() {
        resizeFigures();
    }

    @Override
    public int getAutoAction() {
        // Handles one queued message per call. A Bet1000Message carries the opponent's promotion
        // choice and is applied only while the choice dialog is open. A move message is ignored
        // while input is blocked or the colour is still pending, and it is dropped unless the
        // board finds a matching move with a figure index from 0 to 15 and a killID below 16.
        // Returning 1 tells the caller a move is ready in selectedMove.
        Object msgObj = pollMessage();
        if (msgObj == null) return 0;

        if (msgObj.getClass() == cSocketMessage.Bet1000Message.class) {
            cSocketMessage.Bet1000Message msg = (cSocketMessage.Bet1000Message) msgObj;
            if (checkFigureDialogActive) {

                selectedOption = msg.bet;
                applyChosenPromotion();
                removeDialogs();
            }
            CardGameScreen.storeMessage(msg);
        } else if (msgObj.getClass() == cSocketMessage.MoveChessMessage.class) {

            if (this.inputBlocked) return 0;
            if (!acceptingInput) return 0;
            cSocketMessage.MoveChessMessage msg = (cSocketMessage.MoveChessMessage) msgObj;
            lastReceivedId = msg.id;
            cChessBoardGame.TMoveChess move = board.findMove(msg.source, msg.dest);
            if (move == null || msg.index < 0 || msg.index >= 16 || msg.killID >= 16) return 0;
            selectedMove = move;
            selectedMove.index = msg.index;
            selectedMove.status = msg.status;
            selectedMove.killID = msg.killID;
            selectedMove.selfKillZone = msg.selfKillZone;

            if (currentPlayer == 1) {
                // Mirror the move coordinates for the second player's view
                // Board indices 0-99, max index 99. 10*9+9 = 99. So 99 - x maps 90->9
                selectedMove.index = 15 - msg.index;
                selectedMove.source = 99 - selectedMove.source;
                selectedMove.dest = 99 - selectedMove.dest;
                selectedMove.selfKillZone = (byte) (99 - selectedMove.selfKillZone);

                // A killID of -1 means no capture and stays as it is; a capture index of 3 becomes
                // 12, like the figure index.
                if (selectedMove.killID >= 0)
                    selectedMove.killID = (byte) (15 - selectedMove.killID);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Places the two seat markers 50 units outside opposite board corners on wide screens, and 70
     * units below and above the board on narrow ones.
     */
    @Override
    public void layoutHints() {

        seatPosition = new Vector2[2];

        if (game.isWideScreen()) {

            seatPosition[0] = new Vector2(boardImage.getX() - 50, boardImage.getY() + 50);
            seatPosition[1] = new Vector2(boardImage.getX(Align.right) + 50, boardImage.getY(Align.top) - 50);
        } else {

            seatPosition[0] = new Vector2(boardImage.getX() + 50, boardImage.getY() - 70);
            seatPosition[1] = new Vector2(boardImage.getX(Align.right) - 50, boardImage.getY(Align.top) + 70);
        }

    }

    @Override
    public void onAutoTurn() {

        // Polls the network client directly for round starts; the full start message also sets
        // this side's seat and colour.
        if (game.networkClient == null) return;

        Object msg = game.networkClient.pollMessage();
        if (msg == null) return;

        if (msg.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class) {
            cSocketMessage.StartRoundCheckersMessageInternet m = (cSocketMessage.StartRoundCheckersMessageInternet) msg;
            int nameIndex = m.myID;
            myPlayerIndex = nameIndex;
            myColor = m.color;

            // Rotates the names so that playerNames[0] is this device's own name: with myID 1 and
            // two players, names[1] goes first and names[0] second.
            for (int g = 0; g < players.length; g++) {
                playerNames[g] = m.names[nameIndex];
                nameIndex++;
                if (nameIndex >= players.length) {
                    nameIndex = 0;
                }
            }
            resetGame();
        } else if (msg.getClass() == cSocketMessage.StartRoundCheckersMessage.class) {
            resetGame();
        }
    }

    /**
     * Handles the three draw messages: an offer opens the answer dialog, an acceptance ends the
     * game as a draw, and a refusal shows a toast and allows a new offer. Each records
     * lastReceivedId and returns true so handleMessage stops there.
     */
    boolean handleDrawMessage(Object msg) {
        if (msg.getClass() == cSocketMessage.cSendDraw.class) {
            showDrawOffer();
            lastReceivedId = ((cSocketMessage.cBaseMessage) msg).id;
            return true;
        } else if (msg.getClass() == cSocketMessage.cSendDrawOK.class) {
            gameOver = true;
            roundFinished = true;
            endGame(0);
            lastReceivedId = ((cSocketMessage.cBaseMessage) msg).id;
            return true;
        } else if (msg.getClass() == cSocketMessage.cSendDrawNO.class) {
            game.showLocalizedToast(new String[]{"В ничье отказано", "У нічиє відмовлено", "Opponent dont want draw"});
            drawOffered = false;
            lastReceivedId = ((cSocketMessage.cBaseMessage) msg).id;
            return true;
        }
        return false;
    }

    @Override
    protected boolean showsGameTypeButton(cSettings.GAME_TYPE game_type) {
        return false;
    }

    /**
     * Uses the first sprite set when the promoting side has the local colour, or the second set
     * otherwise. The options show sprites 4, 3, 1 and 2, which are types 5, 4, 2 and 3, because
     * sprite index is type minus 1.
     */
    void setOptionImages() {
        selectedOption = -1;
        TextureRegion[] region;
        if (myColor == lastMoveSide + 1) {
            region = boardRegions[0];
        } else region = boardRegions[1];
        optionImages[0].setDrawable(new TextureRegionDrawable(region[4]));
        optionImages[1].setDrawable(new TextureRegionDrawable(region[3]));
        optionImages[2].setDrawable(new TextureRegionDrawable(region[1]));
        optionImages[3].setDrawable(new TextureRegionDrawable(region[2]));
    }

    /**
     * Redraws captured pieces after a restore from their stored types, using sprite index type
     * minus 1 and the set matching each side's colour.
     */
    void drawDeadFigures() {
        TextureRegion[] region;
        for (int c = 0; c < 2; c++) {
            if (myColor == c + 1) {
                region = boardRegions[0];
            } else region = boardRegions[1];
            for (int i = 0; i < numDeadFigures[c]; i++) {

                deadFigureImages[c][i].setDrawable(new TextureRegionDrawable(region[(deadFigures[c][i] - 1)]));
                addToLayer(deadFigureImages[c][i], CardGameScreen2.LayerSlot.DOWN);
            }

        }
    }

    void createBoard() {
        this.board = new ChessBoard();
    }

    /**
     * Places all 32 figures from the engine start tables: StartPos gives the cell and
     * StartPosFigures the type. The side whose number plus 1 equals myColor gets the first sprite
     * set.
     */
    void createFigures() {
        TextureRegion[] region;
        for (int c = 0; c < 2; c++) {
            for (int j = 0; j < 16; j++) {
                byte position = this.board.engine.StartPos[c][j];

                if (myColor == c + 1) {
                    region = boardRegions[0];
                } else region = boardRegions[1];

                if (this.figures[c][j] != null) figures[c][j].remove();
                figures[c][j] = new Figure(game, region[(board.engine.StartPosFigures[c][j] - 1)], this.highlights[position].position,
                        this.cellSize, board.engine.StartPosFigures[c][j]);
                figures[c][j].index = position;
                addToLayer(figures[c][j], CardGameScreen2.LayerSlot.MIDDLE);
                figures[c][j].toFront();
            }

        }
    }

    void advanceTurn() {
        // Toggles the seat: 0 becomes 1 and 1 becomes 0.
        int nextTurn = this.currentPlayer + 1;
        if (nextTurn > 1) nextTurn = 0;
        this.selectedMove = null;
        setVictoryState(nextTurn);
        // With no legal move left, a side that is not in check ends the game as a draw; otherwise
        // the seat after currentPlayer wins a point, for example currentPlayer 0 gives playerWin
        // 1.
        if (this.board.engine.chessMovies.isEmpty()) {
            if (!this.board.engine.InCheck(this.currentPlayer)) {
                this.gameOver = true;
                this.roundFinished = true;
                endGame(0);
                return;
            }

            this.playerWin = this.currentPlayer + 1;
            if (this.playerWin > 1) this.playerWin = 0;
            points[this.playerWin]++;
            this.gameOver = true;
            int[] table = this.points;

            // Single-player scores are written to the settings records and saved at once.
            if (!(isOnline || isLocal)) {
                game.settings.chessRecords = table;
                game.settings.save();
            }
            endGame(this.playerWin);
        }
    }

    @Override
    boolean handleMessage(Object object) {

        // A network client passes raw messages, while the message queue wraps them in an Envelope
        // whose payload holds the message; anything that is not a draw message goes to the base
        // handler.
        if (game.networkClient != null) {
            if (handleDrawMessage(object)) return true;
        } else {
            if (game.messageQueue != null) {
                MessageQueue.Envelope envelope = (MessageQueue.Envelope) object;

                if (handleDrawMessage(envelope.payload)) return true;
            }
        }
        return super.handleMessage(object);
    }

    /**
     * Sends the choice when the local side is playing, then sets the sprite and type of the
     * promoting figure. The type is copied into the engine figure at lastSourceCell before the
     * flag is cleared and the turn moves on. With selectedOption -1 the figure keeps its type, but
     * the copy and the turn change still happen.
     */
    public void applyChosenPromotion() {
        TextureRegion[] region;

        if (isLocalTurn())
            sendMessage(CardGameScreen.popBetMessage(selectedOption));
        if (myColor == lastMoveSide + 1) {
            region = boardRegions[0];
        } else {
            region = boardRegions[1];
        }
        if (selectedOption == 0) {
            figures[lastMoveSide][lastFigureIndex].setRegion(region[4]);
            figures[lastMoveSide][lastFigureIndex].type = 5;
        } else
            if (selectedOption == 1) {
            figures[lastMoveSide][lastFigureIndex].setRegion(region[3]);
            figures[lastMoveSide][lastFigureIndex].type = 4;
        } else
                if (selectedOption == 2) {
            figures[lastMoveSide][lastFigureIndex].setRegion(region[1]);
            figures[lastMoveSide][lastFigureIndex].type = 2;
        } else
                   if (selectedOption == 3) { figures[lastMoveSide][lastFigureIndex].setRegion(region[2]); figures[lastMoveSide][lastFigureIndex].type = 3; }
        this.board.engine.figures[lastMoveSide][lastSourceCell].type = (byte) figures[lastMoveSide][lastFigureIndex].type;
        checkFigureDialogActive = false;
        advanceTurn();
    }

    @Override
    void setVictoryState(int currentPlayer) {
        // Does nothing offline while input is off, which is the case while the colour choice is
        // pending.
        if (!acceptingInput && !isOnline) {
            return;
        }

        int previousTurn = this.currentPlayer;
        super.setVictoryState(currentPlayer);

        if (this.waitChangeToTrump) {
            return;
        }
        // A change of side drops the selected figure so that a stale selection cannot be used.
        if (previousTurn != currentPlayer) selectedFigure = null;
        if (this.gameOver) {

            this.selectedFigure = null;
            return;
        }
        // Moves are computed for every side, but only seat 0 or a local game gets clickable
        // figures; the other seat moves through the engine or the network.
        this.board.computeMoves(currentPlayer);
        this.awaitingMove = false;
        if (currentPlayer == 0 || isLocal) {
            validMoves = board.engine.chessMovies;
            updateFigureListeners();
        }

        // The draw button shows only online and only on seat 0's turn.
        if (currentPlayer == 0 && !isLocal) {
            if (isOnline && drawButton != null) {
                drawButton.setVisible(true);
            }

        } else if (drawButton != null) drawButton.setVisible(false);

    }

    /**
     * Reads the keys written by saveFigure. A missing type reads as 0 and a missing place as -1;
     * either makes the array lookup throw, which is caught, printed and turned into null, so
     * restoreState fails. Dead figures are made but not added to the layer.
     */
    Figure loadFigure(Preferences prefs, String prefix, int side) {
        try {

            int index = prefs.getInteger(prefix + "place", -1);
            int type = prefs.getInteger(prefix + "type", 0);
            boolean dead = prefs.getBoolean(prefix + "dead", false);

            TextureRegion[] regions;
            if (myColor == side + 1) {
                regions = boardRegions[0];
            } else {
                regions = boardRegions[1];
            }

            Figure figure = new Figure(game, regions[type - 1], highlights[index].position,
                    this.cellSize, type);
            figure.index = index;
            figure.dead = dead;

            if (!dead) {
                addToLayer(figure, CardGameScreen2.LayerSlot.MIDDLE);
                figure.toFront();

            }
            return figure;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Places the banner at the right middle of wide screens or the top centre of narrow ones,
     * using the game scale each time reposition runs.
     */
    @Override
    protected void showResultBanner(int resultIndex, boolean toast) {
        if (resultBanner != null) resultBanner.remove();
        resultBanner = new ResultBanner(game, resultIndex, toast) {
            @Override
            public void reposition() {
                setScale(ChessScreen.this.game.getScaleFactor());
                if (ChessScreen.this.game.isWideScreen()) {

                    setPosition(ChessScreen.this.game.getViewWidth() - 10,
                            ChessScreen.this.game.getHalfViewHeight(), Align.right);
                } else {
                    setPosition(ChessScreen.this.game.getHalfViewWidth(),
                            ChessScreen.this.game.getViewHeight() - 30, Align.top);
                }
            }
        };
    }

    /**
     * Opens the promotion choice. OK starts disabled at alpha 0.3 and the four options are spaced
     * 1.3 widths apart around the dialog centre: with width 110, sW is 143 and the offsets are
     * -214.5, -71.5, 71.5 and 214.5.
     */
    void showOptionDialog() {
        BaseDialog dialog = new BaseDialog(this.game, " ", 0.8f);
        this.okButton = dialog.addCenterButton("OK", 0.75f, 1.0f, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // OK does nothing until an option is picked.
                if (selectedOption >= 0) {

                    dialog.remove();
                    applyChosenPromotion();
                }
            }
        });
        this.okButton.setTouchable(Touchable.disabled);
        this.okButton.getColor().a = 0.3f;
        float sW = optionImages[0].getWidth() * 1.3f;
        for (int i = 0; i < optionImages.length; i++) {
            dialog.addItem(optionImages[i]);
            optionImages[i].getColor().a = 0.3f;
            optionImages[i].setPosition(dialog.getWidth() * 0.5f - 1.5f * sW + i * sW, dialog.getHeight() * 0.65f, Align.center); // Настройка положения изображения внутри блока

            int k = i;
            optionImages[i].clearListeners();
            optionImages[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Tapping an option brightens it, dims the other three and enables OK.
                    selectedOption = k;
                    optionImages[selectedOption].getColor().a = 1.0f;
                    okButton.setTouchable(Touchable.enabled);
                    okButton.getColor().a = 1.0f;
                    for (int j = 0; j < optionImages.length; j++) {
                        if (j != k) {
                            optionImages[j].getColor().a = 0.3f;
                        }
                    }
                }
            });
        }

        addToLayer(dialog, CardGameScreen2.LayerSlot.TOP);
        dialog.setVisible(true);
    }

    /**
     * Replaces any earlier answer dialog. Yes sends an acceptance and ends the game as a draw; No
     * sends a refusal. The stage becomes the input processor so the dialog receives taps.
     */
    void showDrawOffer() {
        String txt = new String[]{
                " Вам предлагают ничью!",
                " Вам пропонують нічию!",
                " Opponent wanna draw!",
        }[game.settings.language];

        if (drawResponseDialog != null) drawResponseDialog.remove();
        drawResponseDialog = new LabelPanel2(game, txt);

        drawResponseDialog.addButton(new String[]{
                "Да",
                "Так",
                "Yes",
        }[game.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                cSocketMessage.cSendDrawOK msg = new cSocketMessage.cSendDrawOK();
                sendMessage(msg);
                gameOver = true;
                roundFinished = true;
                endGame(0);
            }
        });
        drawResponseDialog.addButton(new String[]{
                "Нет",
                "Нi",
                "No",
        }[game.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                cSocketMessage.cSendDrawNO msg = new cSocketMessage.cSendDrawNO();
                sendMessage(msg);
            }
        });

        stage.addActor(drawResponseDialog);
        drawResponseDialog.setVisible(true);
        Gdx.input.setInputProcessor(stage);
    }

    void showDrawRequest() {
        // Nothing happens while an earlier offer has had no answer.
        if (drawOffered) return;
        String txt = new String[]{
                " Предложить ничью?",
                " Запропонувати нічию?",
                " Offer a draw?",
        }[game.settings.language];
        if (offerDrawDialog != null) offerDrawDialog.remove();
        offerDrawDialog = new LabelPanel2(game, txt);

        offerDrawDialog.addButton(new String[]{
                "Да",
                "Так",
                "Yes",
        }[game.settings.language], new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Sending an offer hides the draw button, and the third offer removes it from the
                // stage; the No button has no handler of its own.
                cSocketMessage.cSendDraw msg = new cSocketMessage.cSendDraw();
                drawOffered = true;
                drawOfferCount++;
                drawButton.setVisible(false);
                if (drawOfferCount >= 3) drawButton.remove();
                sendMessage(msg);
            }
        });
        offerDrawDialog.addLabelButton(new String[]{
                "Нет",
                "Нi",
                "No",
        }[game.settings.language]);

        stage.addActor(offerDrawDialog);
        offerDrawDialog.setVisible(true);
        Gdx.input.setInputProcessor(stage);
    }

    void startFigureChoice() {
        setOptionImages();
        this.checkFigureDialogActive = true;
        // When seat 1 is played remotely or by the engine, only a waiting status shows; the choice
        // then comes from a Bet1000Message in getAutoAction.
        if (this.currentPlayer != 0 && !isLocal) {
            showStatus(waitingText);

        } else {
            showOptionDialog();
        }
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Chess");
    }

    /**
     * The engine applies the move first; the actors follow only when the moving figure's cell
     * equals move.source. A capture removes the opponent's figure and adds its sprite and type to
     * the next free captured slot. Castling moves the rook found through pList: the first entry
     * when the king moves to a lower cell, placing the rook at dest + 1, or the next entry
     * otherwise, placing it at dest - 1.
     */
    void applyMove(cChessBoardGame.TMoveChess move) {
        this.board.engine.UseMoveChess(move, this.currentPlayer);
        int index = move.index;
        // This counter feeds the draw rule in onPlayMove (more than 30). It resets on a type 1
        // move, on a capture and when a promotion starts.
        this.movesSinceCapture++;
        if (this.figures[this.currentPlayer][index].index == move.source) {
            if (this.figures[this.currentPlayer][index].type == 1) this.movesSinceCapture = 0;
            if (this.board.engine.GetStatusUP(move.status)) {
                this.lastMoveSide = this.currentPlayer;
                this.lastFigureIndex = index;
                this.lastSourceCell = move.index;
                this.movesSinceCapture = 0;
                // Starting the promotion choice sets checkFigureDialogActive, which makes
                // onPlayMove hold back advanceTurn. applyChosenPromotion advances the turn once an
                // option is picked.
                startFigureChoice();
            }
            this.figures[this.currentPlayer][index].index = move.dest;
            this.figures[this.currentPlayer][index].moveTo(this.highlights[move.dest].position, 0.5f);
            if (move.killID >= 0) {
                this.movesSinceCapture = 0;
                int opponent = (this.currentPlayer == 0) ? 1 : 0;
                this.figures[opponent][move.killID].kill();

                // numDeadFigures of the opponent is the next free slot, 0 to 15.
                deadFigureImages[opponent][numDeadFigures[opponent]].setDrawable(new TextureRegionDrawable(figures[opponent][move.killID].region));
                addToLayer(deadFigureImages[opponent][numDeadFigures[opponent]], CardGameScreen2.LayerSlot.DOWN);
                deadFigures[opponent][numDeadFigures[opponent]] = figures[opponent][move.killID].type;
                numDeadFigures[opponent]++;
            } else if (this.board.engine.GetStatusRokirovka(move.status)) {

                int side = 1;
                cChessBoardGame.cFigure cell;
                if (move.dest < move.source) {
                    cell = this.board.engine.pList[this.currentPlayer][4].figure;
                } else {
                    cell = this.board.engine.pList[this.currentPlayer][4].next.figure;
                    side = -1;
                }
                cell.moved = true;
                this.figures[this.currentPlayer][cell.id].index = (byte) (move.dest + side);
                figures[this.currentPlayer][cell.id].moveTo(this.highlights[figures[this.currentPlayer][cell.id].index].position, 0.5f);
            }
        }
    }

    /**
     * Uses the same three keys that loadFigure reads: place, type and dead.
     */
    void saveFigure(Preferences prefs, String prefix, Figure figure) {
        prefs.putInteger(prefix + "place", figure.index);
        prefs.putInteger(prefix + "type", figure.type);
        prefs.putBoolean(prefix + "dead", figure.dead);
    }

    @Override
    void saveState(Preferences preferences) {

        // A game waiting for the colour choice is not saved; clearing all preferences keeps an
        // unstarted game from being restored.
        if (this.waitChangeToTrump) {

            preferences.clear();
            return;
        }
        super.saveState(preferences);

        // A failure while saving is printed and otherwise ignored, so the stored state may be
        // partial.
        try {
            this.board.saveState(preferences);
            saveIntArray(preferences, "numMoves", this.moveCounts);
            preferences.putInteger("numMirror", this.numMirror);
            for (int c = 0; c < 2; c++) {
                for (int f = 0; f < 16; f++) {
                    String prefix = "figure_" + c + "_" + f + "_";
                    saveFigure(preferences, prefix, this.figures[c][f]);
                }
            }
            preferences.putBoolean("checkFigureDialogActive", this.checkFigureDialogActive);
            preferences.putInteger("lastMoveSide", this.lastMoveSide);
            preferences.putInteger("lastFigureIndex", this.lastFigureIndex);
            preferences.putInteger("lastSourceCell", this.lastSourceCell);
            saveFigureMatrix(preferences, "deadFigures", this.deadFigures);
            saveIntArray(preferences, "numDeadFigures", this.numDeadFigures);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void resize(int w, int h) {
        super.resize(w, h);
        // After the base resize, the selected figure gets its glow and cell listeners again.
        if (selectedFigure != null) {
            selectedFigure.showHighlight();
            addMoveListeners();
        }
        layoutTopImage();
        layoutDeadFigures();
    }

    @Override
    void createCardActors() {

    }

    public void addMoveListeners() {
        if (figures == null) return;

        // Each reachable cell gets one highlight and one click listener per call, for the first
        // matching move. A click stores the move and sets pendingAction to 1.
        for (int l = 0; l < 100; l++) {
            // l is the cell index 0 to 99, the same numbering as the highlights and as move source
            // and dest.
            for (cChessBoardGame.TMoveChess availableMove : (List<cChessBoardGame.TMoveChess>) validMoves) {
                if (availableMove == null) continue;

                if (selectedFigure != null &&
                        availableMove.source == selectedFigure.index && availableMove.dest == l) {

                    highlights[l].showHighlight();

                    final cChessBoardGame.TMoveChess move = availableMove;
                    highlights[l].addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            selectedMove = move;
                            clearHighlights();
                            if (selectedFigure != null)
                                selectedFigure.hideHighlight();
                            selectedMove = move;
                            pendingAction = 1;
                        }
                    });
                    break;
                }

            }

        }

    }

    /**
     * color is 1 or 2; the engine starts with color minus 1, and the figures are rebuilt from its
     * start tables. Seat 0 gets the first turn when myColor is 1, otherwise seat 1 does.
     */
    void startGame(int color) {
        myColor = (byte) color;
        waitChangeToTrump = false;
        board.engine.NewGame(this.myColor - 1);
        createFigures();
        startGameRound = true;
        acceptingInput = true;
        if (this.myColor == 1) {
            setVictoryState(0);
        } else {
            setVictoryState(1);
        }
    }

    @Override
    public void loadExtraAssets() {
        // Both textures are queued here, before initUi reads them with getTexture2.
        super.loadExtraAssets();
        loadTexture("universal/chess.png");
        loadTexture("universal/vesi.png");
    }

    @Override
    public void initUi() {
        super.initUi();

        layoutDeadFigures();
        chessTexture = getTexture2("universal/chess.png");
        boardRegions = new TextureRegion[2][];
        boardRegions[0] = new TextureRegion[6];
        boardRegions[1] = new TextureRegion[6];
        // Cuts two sets of six 256-pixel sprites; set i begins at y = i * 512. Sprites 0 to 3 run
        // along the first row and sprites 4 and 5 start a second row, so k = 5 lies at (256, i *
        // 512 + 256).
        for (int i = 0; i < 2; i++) {
            for (int k = 0; k < 6; k++) {
                int biasX, biasY;
                biasY = i * 512;
                biasX = k * 256;
                if (k > 3) {
                    biasX = (k - 4) * 256;
                    biasY += 256;
                }
                boardRegions[i][k] = new TextureRegion(chessTexture, biasX, biasY, 256, 256);
            }

        }
        drawButton = new Image(getTexture2("universal/vesi.png"));
        drawButton.setSize(150, 150);
        drawButton.setOrigin(Align.center);

        // The draw button exists off the stage in offline games; only online play shows it and
        // gives it a listener.
        if (isOnline) {
            drawButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    showDrawRequest();
                }
            });
            drawButton.setVisible(false);
            addToLayer(drawButton, CardGameScreen2.LayerSlot.MIDDLE);
        }
        // The cell sprite used by every highlight comes from the 256-pixel tile at (768, 768).
        backgroundRegion = new TextureRegion(chessTexture, 768, 768, 256, 256);
        layoutTopImage();
    }

    @Override
    public void onLoadStart() {
        this.agreedGame = game.settings.getAgreed(cSettings.GAME_TYPE.CHESS);
    }

    /**
     * Piece actor: a sprite with a hidden glow behind it. index holds the cell, type the piece
     * kind used for sprite lookup, and dead whether it was captured.
     */
    static class Figure extends Group {

        boolean dead;
        int index = 0;
        TextureRegion region;
        int type;
        private final Image glowImage;
        private Image image;

        public Figure(CardGame game, TextureRegion texture, Vector2 position, float size, int type) {
            this.region = texture;
            this.type = type;
            Texture textureOutline;

            textureOutline = game.assets2.loadTextureSync("universal/checkers.png");
            glowImage = new Image(new TextureRegion(textureOutline, 256, 0, 128, 128));
            addActor(glowImage);
            // The glow pulses without end, growing by 0.2 over one second and shrinking back over
            // the next.
            glowImage.addAction(Actions.forever(Actions.sequence(
                    Actions.scaleBy(0.2f, 0.2f, 1.0f),
                    Actions.scaleBy(-0.2f, -0.2f, 1.0f)
            )));
            glowImage.setColor(1.0f, 1.0f, 1.0f, 0.8f);
            glowImage.setVisible(false);

            image = new Image(texture);
            addActor(image);
            setSize(size, size);
            setPosition(position.x, position.y, Align.center);
        }

        public void moveTo(Vector2 pos, float duration) {

            // Brought to the front so a moving piece draws over the others during its animation.
            toFront();
            addAction(Actions.moveToAligned(pos.x, pos.y, Align.center, duration));
        }

        public void showHighlight() {
            this.glowImage.setVisible(true);
        }

        public void kill() {
            // Marked dead before leaving the stage, so saveFigure records it and loadFigure keeps
            // it off the layer.
            this.dead = true;
            this.remove();
        }

        public void hideHighlight() {
            this.glowImage.setVisible(false);
        }

        public void setRegion(TextureRegion texture) {

            this.region = texture;
            this.image.setDrawable(new TextureRegionDrawable(region));
        }

        @Override
        public void setSize(float size, float sizeY) {
            super.setSize(size, sizeY);
            this.image.setSize(size, sizeY);
            this.image.setOrigin(Align.center);
            if (glowImage != null) {
                // The glow is 1.6 times the piece and stays centred on it at each resize.
                glowImage.setSize(size * 1.6f, sizeY * 1.6f);
                glowImage.setOrigin(Align.center);
                this.glowImage.setPosition(getWidth() * 0.5f, getHeight() * 0.5f,
                        Align.center);
            }
        }
    }

    /**
     * Program A's InitGameIcons. This table's icon (createTableImage) is made once by buildUi, and a new
     * round leaves it where it stands, so nothing is left to do here.
     */
    void startRound() {
    }
}
