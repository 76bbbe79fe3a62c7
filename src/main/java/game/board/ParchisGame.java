package game.board;

import java.util.ArrayList;

import ai.strategy.AttackPlanner;
import ai.strategy.MoveStrategy;
import ai.strategy.NoDelayStrategy;
import app.minelor.CardGameScreen2;
import app.ui.board.GridBoard;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.gamedev.MersenneTwisterRNG;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Parchis (ludo) for 4 hands, program A's cParchisScreen condensed: a 15x15 board whose route per
 * hand is 62 cells (0 the start cell, 1..56 the loop, 57..61 the finish column), 5 checkers per
 * hand in 5 home cells, one or two dice (MersenneTwisterRNG). A checker leaves home with a 6 (or a
 * sum of at least 6), lands on an enemy to send it home, may not land on its own checker, and is
 * safe in the 8 safe-area cells beside the loop. The hand whose 5 finish cells are all taken wins.
 * A 6 (one die) or a double (two dice) keeps the turn; the third double gives the bonus move to
 * any free finish cell. Program A's prison, mirror and forced-capture options are not carried.
 */
public class ParchisGame extends GameBase {

    /** A board cell (program A's cTablePlace). */
    public static class Cell {
        public int index;
        /** The die of the last offer targeting this cell, negative for a sum. */
        public int dieValue = -1;
        public final ArrayList<Checker> body = new ArrayList<>();
        /** This cell's index on each hand's route, or -1. */
        final int[] route = {-1, -1, -1, -1};
        final int gx, gy;

        Cell(int index, int gx, int gy) {
            this.index = index;
            this.gx = gx;
            this.gy = gy;
        }

        Checker top() {
            return body.isEmpty() ? null : body.get(body.size() - 1);
        }
    }

    /** A safe-area cell and the loop cell that is its entry (program A's cSafeAreaTablePlace). */
    public static class SafePair {
        final Cell entry;
        final Cell end;

        SafePair(Cell entry, Cell end) {
            this.entry = entry;
            this.end = end;
            System.arraycopy(entry.route, 0, end.route, 0, 4);
        }
    }

    public static class Checker {
        int hand;
        boolean started;
        boolean finished;
        /** Program A's prison flag; the prison option is not carried, so it stays false. */
        public boolean inPrison;
        Cell place;
        Image image;
    }

    static final Color[] COLORS = {new Color(0.5f, 0.5f, 1f, 1f), new Color(0.35f, 0.9f, 0.35f, 1f),
            new Color(1f, 0.4f, 0.4f, 1f), new Color(1f, 0.85f, 0f, 1f)};

    /** Each hand's route (program A's static wayPlace). */
    public static Cell[][] trackCells;
    static SafePair[] safePairs;

    Cell[][] grid;
    public Cell[][] startCells = new Cell[4][5];
    Checker[][] checkers;

    public boolean rollPending;
    /** Program A's checkPrison; with the prison option not carried it stays false. */
    public boolean choosingStart;
    public boolean bonusMove;
    public Checker selectedChecker;
    public Checker[] movableCheckers = new Checker[5];
    public int movableCount;
    public Cell[] targetCells = new Cell[8];
    public int targetCount;
    public int[] homeCounts = new int[4];
    boolean[] outOfGame = new boolean[4];

    /** The dice of this turn; a used die is negated. */
    int[] dice = new int[2];
    int[] rolled = new int[2];
    int[] doubles = new int[4];
    public MersenneTwisterRNG rng = new MersenneTwisterRNG(System.currentTimeMillis());

    Group boardGroup;
    Image[] diceImages;
    float cellSize;

    public ParchisGame(CardGame g) {
        super(g, "parchis", (byte) 21);
        pointsLabels = new String[]{"Победы:", "Перемоги:", "Victory:"};
        usesCardDeck = false;
    }

    ParchisAgreed rules() {
        return game.settings.parchisAgreed;
    }

    @Override
    void initState() {
        numPlayers = 4;
    }

    @Override
    void initSeats() {
        players[0] = new NoDelayStrategy(null);
        for (int i = 1; i < numPlayers; i++)
            players[i] = createDecision();
    }

    @Override
    protected MoveStrategy createDecision() {
        return new AttackPlanner(this);
    }

    @Override
    protected GridBoard createBoardView() {
        return null;
    }

    // ---- board (program A's InitTable, InitTableLines, InitWayPlaces) ----

    void initTable() {
        grid = new Cell[15][15];
        for (int y = 0; y < 15; y++)
            for (int x = 0; x < 15; x++)
                grid[x][y] = new Cell(y * 15 + x, x, y);

        int[][] starts = {{0, 14, 0, -1}, {0, 0, 1, 0}, {14, 0, 0, 1}, {14, 14, -1, 0}};
        int[][] startPoint = {{5, 14}, {0, 5}, {9, 0}, {14, 9}};
        int[][] loop = {{6, 14, 0, -1, 7}, {5, 8, -1, 0, 6}, {0, 7, 0, 0, 1}, {0, 6, 1, 0, 7},
                {6, 5, 0, -1, 6}, {7, 0, 0, 0, 1}, {8, 0, 0, 1, 7}, {9, 6, 1, 0, 6},
                {14, 7, 0, 0, 1}, {14, 8, -1, 0, 7}, {8, 9, 0, 1, 6}, {7, 14, 0, 0, 1}};
        int[][] finish = {{7, 13, 0, -1, 5}, {1, 7, 1, 0, 5}, {7, 1, 0, 1, 5}, {13, 7, -1, 0, 5}};

        trackCells = new Cell[4][62];
        for (int hand = 0; hand < 4; hand++) {
            for (int i = 0; i < 5; i++)
                startCells[hand][i] = grid[starts[hand][0] + starts[hand][2] * i][starts[hand][1] + starts[hand][3] * i];
            int n = 0;
            n = addLine(hand, n, new int[]{startPoint[hand][0], startPoint[hand][1], 0, 0, 1});
            int index = hand * 3;
            for (int i = 0; i < 12; i++) {
                n = addLine(hand, n, loop[index]);
                index = (index + 1) % 12;
            }
            addLine(hand, n, finish[hand]);
        }

        safePairs = new SafePair[]{new SafePair(grid[6][11], grid[5][11]), new SafePair(grid[8][12], grid[9][12]),
                new SafePair(grid[2][8], grid[2][9]), new SafePair(grid[3][6], grid[3][5]),
                new SafePair(grid[6][2], grid[5][2]), new SafePair(grid[8][3], grid[9][3]),
                new SafePair(grid[11][8], grid[11][9]), new SafePair(grid[12][6], grid[12][5])};
    }

    int addLine(int hand, int n, int[] line) {
        for (int i = 0; i < line[4]; i++) {
            Cell c = grid[line[0] + i * line[2]][line[1] + i * line[3]];
            trackCells[hand][n] = c;
            c.route[hand] = n;
            n++;
        }
        return n;
    }

    /** The safe pair whose area cell is this cell, or null (program A's IsSafeArea). */
    public static SafePair findPairByEnd(Cell cell) {
        for (SafePair p : safePairs)
            if (p.end.index == cell.index)
                return p;
        return null;
    }

    static SafePair findPairByEntry(Cell cell) {
        for (SafePair p : safePairs)
            if (p.entry.index == cell.index)
                return p;
        return null;
    }

    void initCheckers() {
        checkers = new Checker[4][5];
        int real = rules().players;
        numDrops = 0;
        for (int hand = 0; hand < 4; hand++) {
            homeCounts[hand] = 0;
            doubles[hand] = 0;
            noSix[hand] = 0;
            sinceDouble[hand] = 10;
            lastDouble[hand] = -1;
            // Two players sit opposite (hands 0 and 2); absent hands count as finished.
            outOfGame[hand] = real == 2 ? hand % 2 == 1 : hand >= real;
            if (outOfGame[hand])
                homeCounts[hand] = 5;
            for (int i = 0; i < 5; i++) {
                Checker c = new Checker();
                c.hand = hand;
                c.place = startCells[hand][i];
                c.place.body.add(c);
                checkers[hand][i] = c;
            }
        }
        if (rules().oneCheckerInGame)
            for (int hand = 0; hand < 4; hand++)
                if (!outOfGame[hand])
                    placeChecker(checkers[hand][0], trackCells[hand][0]);
    }

    // ---- dice (program A's DropKosti) ----

    int[] noSix = new int[4];
    int[] sinceDouble = new int[4];
    int[] lastDouble = new int[4];
    int numDrops;

    /**
     * Program A's DropKosti and the landing in TimerWaitMove: after a long series without a six one
     * die is set to 6; a double soon after the last one is rerolled, and after more than 10 rolls
     * without one a double is forced.
     */
    void rollDice() {
        int two = rules().numKosti;
        int[] d = {rng.nextInt(6) + 1, rng.nextInt(6) + 1};
        boolean forcedSix = false;
        if (d[0] != 6 && d[1] != 6 && ((noSix[playerHand] > 4 && two == 2) || (noSix[playerHand] > 7 && two == 1))) {
            forcedSix = true;
            d[rng.nextBoolean() ? 0 : 1] = 6;
        }
        if (!forcedSix) {
            if (d[0] == d[1]) {
                if (sinceDouble[playerHand] < 8) {
                    d[0] = rng.nextInt(6) + 1;
                    if (d[0] == d[1] && (sinceDouble[playerHand] < 4 || lastDouble[playerHand] == d[1]))
                        d[1] = rng.nextInt(6) + 1;
                }
            } else if (numDrops > 10 && sinceDouble[playerHand] > 10) {
                if (!rng.nextBoolean() && lastDouble[playerHand] != d[1])
                    d[0] = d[1];
                else
                    d[1] = d[0];
            }
        }
        if (d[0] == 6 || d[1] == 6)
            noSix[playerHand] = 0;
        else
            noSix[playerHand]++;
        if (two == 1)
            d[1] = -100;
        if (d[0] == d[1]) {
            doubles[playerHand]++;
            if (d[0] == 6)
                noSix[playerHand] = -1;
        } else
            doubles[playerHand] = 0;
        numDrops++;
        if (d[0] == d[1]) {
            sinceDouble[playerHand] = 0;
            lastDouble[playerHand] = d[0];
        } else
            sinceDouble[playerHand]++;
        rolled[0] = dice[0] = d[0];
        rolled[1] = dice[1] = d[1];
        rollPending = false;
        showDice();
    }

    // ---- move search (program A's IsCanMove, FindCanMovePlaces, FindCanMoveCheckers) ----

    Cell canMove(Checker ch, int die) {
        int start;
        int steps = die < 0 ? -die : die;
        if (!ch.started) {
            // A single 6 leaves home to route index 0; a sum spends 6 to leave and the rest on the way.
            if (die == 6)
                return trackCells[ch.hand][0];
            if (die > -6)
                return null;
            start = 0;
            steps -= 6;
        } else
            start = ch.place.route[ch.hand];
        int index = start + steps;
        if (index == 0)
            return trackCells[ch.hand][0];
        int last = trackCells[ch.hand].length;
        if (rules().homeLine)
            last -= homeCounts[ch.hand];
        if (index >= last)
            return null;
        Cell target = trackCells[ch.hand][index];
        Checker top = target.top();
        if (top != null && top.hand == ch.hand)
            return null;
        // Without canDropUpEnemy an enemy on the way blocks the move; canDropUpSelf does the same
        // for the hand's own checkers.
        for (int i = start + 1; i < index; i++) {
            Checker t = trackCells[ch.hand][i].top();
            if (t != null && (t.hand != ch.hand ? !rules().canDropUpEnemy : !rules().canDropUpSelf))
                return null;
        }
        return target;
    }

    void addTarget(Cell c) {
        for (int i = 0; i < targetCount; i++)
            if (targetCells[i] == c)
                return;
        targetCells[targetCount++] = c;
    }

    /** Fills targetCells for selectedChecker (program A's FindCanMovePlaces()). */
    public void computeTargets() {
        targetCount = 0;
        Checker ch = selectedChecker;
        if (ch == null || ch.finished)
            return;
        if (bonusMove) {
            // Any empty cell among the last five route cells.
            int last = trackCells[playerHand].length - 1;
            for (int i = 0; i < 5; i++) {
                Cell c = trackCells[playerHand][last - i];
                if (c.body.isEmpty()) {
                    c.dieValue = 0;
                    addTarget(c);
                }
            }
            return;
        }
        for (int i = 0; i < rules().numKosti; i++) {
            if (dice[i] < 0)
                continue;
            Cell c = canMove(ch, dice[i]);
            if (c != null) {
                c.dieValue = dice[i];
                addTarget(c);
            }
        }
        if (rules().numKosti > 1 && dice[0] > 0 && dice[1] > 0) {
            Cell c = canMove(ch, -(dice[0] + dice[1]));
            if (c != null) {
                c.dieValue = -(dice[0] + dice[1]);
                addTarget(c);
            }
        }
        // A target that is a safe-area entry also offers the empty area cell beside it.
        int n = targetCount;
        for (int i = 0; i < n; i++) {
            SafePair p = findPairByEntry(targetCells[i]);
            Checker t = targetCells[i].top();
            if (p != null && p.end.body.isEmpty() && (t == null || (t.hand == ch.hand ? rules().canDropUpSelf : rules().canDropUpEnemy))) {
                p.end.dieValue = targetCells[i].dieValue;
                addTarget(p.end);
            }
        }
    }

    void findMovableCheckers() {
        movableCount = 0;
        if (outOfGame[playerHand])
            return;
        Checker keep = selectedChecker;
        for (Checker c : checkers[playerHand]) {
            if (c.finished || (bonusMove && !c.started))
                continue;
            selectedChecker = c;
            computeTargets();
            if (targetCount > 0)
                movableCheckers[movableCount++] = c;
        }
        selectedChecker = keep;
        targetCount = 0;
    }

    // ---- moving (program A's MoveChecker, SetPlaceChecker) ----

    public void moveChecker(Checker ch, int die, Cell target) {
        // An enemy on the target (never in a safe-area cell) goes back to its first free home cell.
        Checker top = target.top();
        boolean captured = false;
        if (top != null && top.hand != ch.hand && findPairByEnd(target) == null) {
            for (Cell home : startCells[top.hand])
                if (home.body.isEmpty()) {
                    placeChecker(top, home);
                    top.started = false;
                    captured = true;
                    break;
                }
        }
        // After a capture, landing on a safe-area entry goes on into its empty area cell.
        SafePair safe = captured ? findPairByEntry(target) : null;
        if (safe != null && safe.end.body.isEmpty())
            target = safe.end;
        placeChecker(ch, target);
        ch.started = true;
        if (bonusMove)
            dice[0] = dice[1] = -100;
        else if (die < 0)
            dice[0] = dice[1] = -100;
        else if (dice[0] == die)
            dice[0] = -die;
        else
            dice[1] = -die;
        selectedChecker = null;
        targetCount = 0;
        showDice();
    }

    void placeChecker(Checker ch, Cell target) {
        ch.place.body.remove(ch);
        target.body.add(ch);
        ch.place = target;
        int last = trackCells[ch.hand].length - 1;
        if (rules().homeLine)
            last -= homeCounts[ch.hand];
        if (target == trackCells[ch.hand][last]) {
            homeCounts[ch.hand]++;
            ch.finished = true;
        }
        if (ch.image != null)
            ch.image.setPosition(cellX(target), cellY(target), Align.center);
    }

    /** All five finish cells are taken (program A's IsFinish). */
    boolean isFinish() {
        int last = trackCells[playerHand].length - 1;
        for (int i = 0; i < 5; i++)
            if (trackCells[playerHand][last - i].body.isEmpty())
                return false;
        return true;
    }

    // ---- turns (program A's NewGame, SetPlayerHand, OnGameMove) ----

    @Override
    void resetGame() {
        super.resetGame();
        if (points == null)
            points = new int[4];
        initTable();
        initCheckers();
        createBoard();
        inputBlocked = false;
        bonusMove = false;
        setVictoryState(0);
    }

    @Override
    void setVictoryState(int hand) {
        super.setVictoryState(hand);
        if (hand < 0 || trackCells == null)
            return;
        rollDice();
        findMovableCheckers();
        // The human with nothing to move passes.
        if (hand == 0 && movableCount == 0)
            pendingAction = -1;
    }

    int nextHand(int hand) {
        for (int i = 1; i <= 4; i++) {
            int h = (hand + i) % 4;
            if (!outOfGame[h])
                return h;
        }
        return hand;
    }

    @Override
    void onPlayMove(int move) {
        if (roundFinished)
            return;
        if (move > 0 && isFinish()) {
            roundFinished = true;
            playerWin = playerHand;
            points[playerWin]++;
            showSeatScore(playerWin);
            endGame(playerWin);
            return;
        }
        findMovableCheckers();
        if (move > 0 && movableCount > 0 && (dice[0] > 0 || dice[1] > 0))
            return; // a die is left to play
        boolean free = bonusMove;
        bonusMove = false;
        if (!free && rules().numKosti > 1 && doubles[playerHand] >= 3) {
            doubles[playerHand] = 0;
            bonusMove = true;
            findMovableCheckers();
            if (movableCount > 0)
                return;
            bonusMove = false;
        }
        boolean again = rules().numKosti == 1 ? rolled[0] == 6 : rolled[0] == rolled[1];
        setVictoryState(again && !free ? playerHand : nextHand(playerHand));
    }

    @Override
    public int getAutoAction() {
        return 0;
    }

    @Override
    public void onAutoTurn() {
    }

    @Override
    void writeExtraState(Preferences pref) {
    }

    @Override
    boolean readExtraState(Preferences pref) {
        // The board is not saved; a saved game starts afresh.
        return false;
    }

    // ---- drawing (program A's LoadResources, DrawTable), condensed ----

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        loadTexture(boardFile());
        loadTexture("universal/checkers.png");
        for (int i = 1; i <= 6; i++)
            loadTexture("universal/kubikAnim" + i + ".png");
    }

    /** The dice beside the board: the last frame (8x8 sheet) of program A's roll animation for the face. */
    void showDice() {
        if (diceImages == null)
            return;
        for (int i = 0; i < 2; i++) {
            int face = rolled[i];
            Texture t = face > 0 ? getTexture2("universal/kubikAnim" + face + ".png") : null;
            diceImages[i].setVisible(t != null);
            if (t == null)
                continue;
            diceImages[i].setDrawable(new TextureRegionDrawable(new TextureRegion(t, t.getWidth() * 7 / 8, t.getHeight() * 7 / 8, t.getWidth() / 8, t.getHeight() / 8)));
            diceImages[i].getColor().a = dice[i] < 0 ? 0.4f : 1f;
        }
    }

    String boardFile() {
        return "backgrounds/games/" + game.settings.getGameBoardFileName(cSettings.GAME_TYPE.PARCHIS);
    }

    float cellX(Cell c) {
        return (c.gx + 0.5f) * cellSize;
    }

    float cellY(Cell c) {
        return (14 - c.gy + 0.5f) * cellSize;
    }

    void createBoard() {
        if (boardGroup != null)
            boardGroup.remove();
        float size = 900;
        cellSize = size / 15f;
        boardGroup = new Group();
        boardGroup.setSize(size, size);
        Texture boardTexture = getTexture2(boardFile());
        if (boardTexture != null) {
            Image board = new Image(new TextureRegion(boardTexture));
            board.setSize(size, size);
            boardGroup.addActor(board);
        }
        Texture checkersTexture = getTexture2("universal/checkers.png");
        for (Checker[] hand : checkers)
            for (final Checker ch : hand) {
                if (outOfGame[ch.hand] || checkersTexture == null)
                    continue;
                ch.image = new Image(new TextureRegion(checkersTexture, 0, 0, 128, 128));
                ch.image.setSize(size / 16, size / 16);
                ch.image.setColor(COLORS[ch.hand]);
                ch.image.setPosition(cellX(ch.place), cellY(ch.place), Align.center);
                ch.image.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        onCheckerTapped(ch);
                    }
                });
                boardGroup.addActor(ch.image);
            }
        diceImages = new Image[2];
        for (int i = 0; i < 2; i++) {
            diceImages[i] = new Image();
            diceImages[i].setSize(cellSize * 1.5f, cellSize * 1.5f);
            diceImages[i].setPosition(size + cellSize, size / 2 + (0.5f - i) * cellSize * 2, Align.center);
            boardGroup.addActor(diceImages[i]);
        }
        boardGroup.setOrigin(Align.center);
        boardGroup.setPosition(centerX(), centerY(), Align.center);
        addToLayer(boardGroup, CardGameScreen2.LayerSlot.DOWN);
    }

    /** The human's move: the tapped checker goes to its farthest target. */
    void onCheckerTapped(Checker ch) {
        if (roundFinished || playerHand != 0 || ch.hand != 0 || pendingAction != 0)
            return;
        selectedChecker = ch;
        computeTargets();
        if (targetCount == 0) {
            selectedChecker = null;
            return;
        }
        Cell target = targetCells[targetCount - 1];
        moveChecker(ch, target.dieValue, target);
        pendingAction = 1;
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Parchis");
    }
}
