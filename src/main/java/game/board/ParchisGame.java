package game.board;

import java.util.ArrayList;
import java.util.Arrays;

import ai.strategy.AttackPlanner;
import ai.strategy.MoveStrategy;
import ai.strategy.NoDelayStrategy;
import app.minelor.CardGameScreen2;
import app.ui.board.GridBoard;
import game.ui.BaseDialog;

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
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Parchis (ludo) for 4 hands, program A's cParchisScreen condensed: a 15x15 board whose route per
 * hand is 62 cells (0 the start cell, 1..56 the loop, 57..61 the finish column), 5 checkers per
 * hand in 5 home cells, one or two dice (MersenneTwisterRNG). A checker leaves home with a 6 (or a
 * sum of at least 6), lands on an enemy to send it home, may not land on its own checker, and is
 * safe in the 8 safe-area cells beside the loop. The hand whose 5 finish cells are all taken wins.
 * A 6 (one die) or a double (two dice) keeps the turn; the third double gives the bonus move to
 * any free finish cell. The options play as in program A: with prison a captured checker goes to
 * the captor's 8-cell prison and leaves with a 6, the captor then choosing buyout (one move with a
 * 6) or swap of captives; with mustKill a capture is forced (with autoKill or for the computer),
 * else a human who leaves one open loses the checker to the centre bur, from which a 6 leads to
 * the hand's own bur and another 6 home; with mirror a 1 or a 3 from a corner of the centre square
 * crosses it (mustZerkalo makes such a move obligatory).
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
        /** In the prison of hand prisonPlayer. */
        public boolean inPrison;
        int prisonPlayer = -1;
        public Cell place;
        public Image image;
    }

    static final Color[] COLORS = {new Color(0.5f, 0.5f, 1f, 1f), new Color(0.35f, 0.9f, 0.35f, 1f),
            new Color(1f, 0.4f, 0.4f, 1f), new Color(1f, 0.85f, 0f, 1f)};

    /** Each hand's route (program A's static wayPlace). */
    public static Cell[][] trackCells;
    static SafePair[] safePairs;

    Cell[][] grid;
    public Cell[][] startCells = new Cell[4][5];
    Cell[][] prisonCells = new Cell[4][8];
    Cell bur;
    Cell[] personalBur;
    /** Per corner of the centre square: the corner, the next corner (a 1), the opposite one (a 3), the bur a 1 passes. */
    Cell[][] mirrors;
    public Checker[][] checkers;

    public boolean rollPending;
    /** Program A's checkPrison: the captor answers 1 (buyout) or 2 (swap) for prisonChecker. */
    public boolean choosingStart;
    Checker prisonChecker;
    Cell prisonTarget;
    /** The hand whose prisoner was bought out while its captor makes the one move with a 6, or -1. */
    int prisonBuyPlayer = -1;
    /** The turn goes on without a new roll (a prison answer, a restored game). */
    boolean keepDice;
    /** Only captures (mustKill) or only mirror moves (mustZerkalo) are open this move. */
    boolean killOnly, mirrorOnly;
    Checker[] killCheckers = new Checker[5];
    int killCount;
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

        int[][] prisons = {{2, 11, 2, 4}, {0, 2, 4, 2}, {11, 0, 2, 4}, {11, 11, 4, 2}};
        for (int hand = 0; hand < 4; hand++)
            for (int i = 0; i < 8; i++)
                prisonCells[hand][i] = grid[prisons[hand][0] + i / prisons[hand][3]][prisons[hand][1] + i % prisons[hand][3]];
        bur = grid[7][7];
        personalBur = new Cell[]{grid[7][8], grid[6][7], grid[7][6], grid[8][7]};
        mirrors = new Cell[][]{{grid[6][8], grid[6][6], grid[8][6], personalBur[1]}, {grid[6][6], grid[8][6], grid[8][8], personalBur[2]},
                {grid[8][6], grid[8][8], grid[6][8], personalBur[3]}, {grid[8][8], grid[6][8], grid[6][6], personalBur[0]}};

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
            d[rng.nextBoolean() || two == 1 ? 0 : 1] = 6;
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

    /** The cell ch reaches with die (negative for a sum), or null; with kill only a capture counts. */
    Cell canMove(Checker ch, int die, boolean kill) {
        // A prisoner, and a checker on the centre bur or its own bur, moves with a single 6 only.
        if (ch.inPrison || ch.place == bur || ch.place == personalBur[ch.hand])
            return kill || die != 6 || (ch.inPrison && prisonBuyPlayer >= 0) ? null : ch.place == bur ? personalBur[ch.hand] : firstFree(startCells[ch.hand]);
        int start;
        int steps = die < 0 ? -die : die;
        if (!ch.started) {
            // A single 6 leaves home to route index 0; a sum spends 6 to leave and the rest on the way.
            if (die == 6 && !kill)
                return trackCells[ch.hand][0];
            if (die > -6)
                return null;
            start = 0;
            steps -= 6;
        } else
            start = ch.place.route[ch.hand];
        int index = start + steps;
        if (index == 0 && !kill)
            return trackCells[ch.hand][0];
        int last = trackCells[ch.hand].length;
        if (rules().homeLine)
            last -= homeCounts[ch.hand];
        if (index >= last)
            return null;
        Cell target = trackCells[ch.hand][index];
        Checker top = target.top();
        if (top != null ? top.hand == ch.hand : kill)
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

    static Cell firstFree(Cell[] cells) {
        for (Cell c : cells)
            if (c.body.isEmpty())
                return c;
        return null;
    }

    void addTarget(Cell c) {
        for (int i = 0; i < targetCount; i++)
            if (targetCells[i] == c)
                return;
        targetCells[targetCount++] = c;
    }

    /** Fills targetCells for selectedChecker (program A's FindCanMovePlaces()). */
    public void computeTargets() {
        computeTargets(killOnly, mirrorOnly);
    }

    void computeTargets(boolean kill, boolean onlyMirror) {
        targetCount = 0;
        Checker ch = selectedChecker;
        if (ch == null || ch.finished)
            return;
        if (bonusMove) {
            if (kill || onlyMirror)
                return;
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
        // Program A's mirror, with both dice unused: a 3 crosses to the opposite corner over an
        // empty centre bur, then a 1 to the next corner past that corner's bur.
        for (Cell[] m : mirrors)
            for (int die = 3; die > 0 && m[0] == ch.place && rules().mirror && dice[0] > 0 && dice[1] > 0; die -= 2) {
                Checker block = (die == 3 ? bur : m[3]).top(), top = m[die == 3 ? 2 : 1].top();
                if ((dice[0] != die && dice[1] != die) || (targetCount > 0 && rules().mustZerkalo) || (die == 3 && block != null)
                        || (block != null && (block.hand != ch.hand ? !rules().canDropUpEnemy : !rules().canDropUpSelf))
                        || (top != null ? top.hand == ch.hand : kill))
                    continue;
                m[die == 3 ? 2 : 1].dieValue = die;
                addTarget(m[die == 3 ? 2 : 1]);
            }
        if (onlyMirror)
            return;
        // While a prisoner is bought out, the captor has one move with a 6.
        for (int i = 0; i < rules().numKosti; i++) {
            if (dice[i] < 0 && prisonBuyPlayer < 0)
                continue;
            int die = prisonBuyPlayer >= 0 ? 6 : dice[i];
            Cell c = canMove(ch, die, kill);
            if (c != null) {
                c.dieValue = die;
                addTarget(c);
            }
            if (prisonBuyPlayer >= 0)
                break;
        }
        if (rules().numKosti > 1 && dice[0] > 0 && dice[1] > 0) {
            Cell c = canMove(ch, -(dice[0] + dice[1]), kill);
            if (c != null) {
                c.dieValue = -(dice[0] + dice[1]);
                addTarget(c);
            }
        }
        // Outside a capture search, a target that is a safe-area entry also offers the empty area cell beside it.
        int n = kill ? 0 : targetCount;
        for (int i = 0; i < n; i++) {
            SafePair p = findPairByEntry(targetCells[i]);
            Checker t = targetCells[i].top();
            if (p != null && p.end.body.isEmpty() && (t == null || (t.hand == ch.hand ? rules().canDropUpSelf : rules().canDropUpEnemy))) {
                p.end.dieValue = targetCells[i].dieValue;
                addTarget(p.end);
            }
        }
    }

    /**
     * Program A's FindCanMoveCheckers: with mustZerkalo an open mirror move shuts the others; with
     * mustKill an open capture is the only move for the computer (and with autoKill for everyone),
     * while killCheckers keep the checkers that could capture for the human's penalty.
     */
    void findMovableCheckers() {
        killOnly = false;
        mirrorOnly = rules().mustZerkalo && findMovableCheckers(false, true) > 0;
        killCount = rules().mustKill ? findMovableCheckers(true, mirrorOnly) : 0;
        System.arraycopy(movableCheckers, 0, killCheckers, 0, killCount);
        killOnly = killCount > 0 && (rules().autoKill || (playerHand != 0 && !isLocal));
        findMovableCheckers(killOnly, mirrorOnly);
    }

    int findMovableCheckers(boolean kill, boolean onlyMirror) {
        movableCount = 0;
        if (outOfGame[playerHand])
            return 0;
        Checker keep = selectedChecker;
        for (Checker c : checkers[playerHand]) {
            if (c.finished || (bonusMove && !c.started))
                continue;
            selectedChecker = c;
            computeTargets(kill, onlyMirror);
            if (targetCount > 0)
                movableCheckers[movableCount++] = c;
        }
        selectedChecker = keep;
        targetCount = 0;
        return movableCount;
    }

    // ---- moving (program A's MoveChecker, SetPlaceChecker) ----

    public void moveChecker(Checker ch, int die, Cell target) {
        // An enemy on the target (never in a safe-area cell) goes to the captor's prison with the
        // prison option, else (or with the prison full) back to its first free home cell.
        Checker top = target.top();
        boolean captured = false;
        if (top != null && top.hand != ch.hand && findPairByEnd(target) == null) {
            Cell jail = rules().prison ? firstFree(prisonCells[ch.hand]) : null;
            Cell home = jail != null ? jail : firstFree(startCells[top.hand]);
            if (home != null) {
                placeChecker(top, home);
                top.started = false;
                top.inPrison = jail != null;
                top.prisonPlayer = jail != null ? ch.hand : -1;
                captured = true;
            }
        }
        // After a capture, landing on a safe-area entry goes on into its empty area cell.
        SafePair safe = captured ? findPairByEntry(target) : null;
        if (safe != null && safe.end.body.isEmpty())
            target = safe.end;
        boolean release = ch.inPrison;
        if (!release) {
            placeChecker(ch, target);
            ch.started = target.route[0] + target.route[1] + target.route[2] + target.route[3] > -4;
        }
        if (bonusMove)
            dice[0] = dice[1] = -100;
        else if (die < 0)
            dice[0] = dice[1] = -100;
        else if (prisonBuyPlayer < 0 && dice[0] == die)
            dice[0] = -die;
        else if (prisonBuyPlayer < 0)
            dice[1] = -die;
        selectedChecker = null;
        targetCount = 0;
        showDice();
        // A human's move that left an open capture uncaptured sends the first checker that could
        // capture to the centre bur.
        Checker penalty = !captured && killCount > 0 && !killOnly ? killCheckers[0] : null;
        if (penalty != null) {
            placeChecker(penalty, bur);
            penalty.started = false;
            game.showToast(new String[]{"Не срублена фишка!", "Чи не зрубана фішка!", "Not cut down chip!"}[getLanguage()]);
        }
        // Online, this device's move goes to the others (program A's CreateMoveMessage).
        if (isOnline && isSeatVisible()) {
            cSocketMessage.MoveCheckersMessageParchis msg = new cSocketMessage.MoveCheckersMessageParchis();
            msg.chID = Arrays.asList(checkers[ch.hand]).indexOf(ch);
            msg.kostNum = die;
            msg.personalBur = target == personalBur[ch.hand];
            msg.homePlace = release || (target.route[ch.hand] < 0 && !msg.personalBur);
            msg.safeArea = findPairByEnd(target) != null;
            msg.wayPlace = target.route[ch.hand];
            msg.goBurChID = Arrays.asList(checkers[ch.hand]).indexOf(penalty);
            sendMessage(msg);
        }
        if (release)
            releasePrisoner(ch, target);
    }

    // ---- prison (program A's ShowPrisonTakeDialog, BuyPrison, SwapPrison, TakeFromPrison) ----

    /** A prisoner leaving on a 6: with captives in its owner's prison the captor chooses, else it is bought out. */
    void releasePrisoner(Checker ch, Cell target) {
        prisonChecker = ch;
        prisonTarget = target;
        for (Cell c : prisonCells[ch.hand])
            if (!c.body.isEmpty()) {
                choosingStart = true;
                handOver(ch.prisonPlayer);
                return;
            }
        buyPrison();
    }

    /** The prisoner goes home and its captor makes one move with a 6; then the turn returns to its owner. */
    void buyPrison() {
        Checker ch = prisonChecker;
        game.showToast(playerName(ch.hand) + new String[]{", выкупает фишку", ", викуповує фішку", ", buys a chip"}[getLanguage()]);
        placeChecker(ch, prisonTarget);
        ch.inPrison = false;
        prisonBuyPlayer = ch.hand;
        int captor = ch.prisonPlayer;
        ch.prisonPlayer = -1;
        handOver(captor);
    }

    /**
     * The prisoner goes home, and a captive of its owner goes to the captor: home when it is the
     * captor's own checker, else into the captor's prison. The owner's turn goes on.
     */
    void swapPrison() {
        Checker ch = prisonChecker;
        int captor = ch.prisonPlayer;
        game.showToast(new String[]{"Обмен пленными", "Обмін полоненими", "Prisoner exchange"}[getLanguage()]);
        Checker captive = null;
        for (Cell c : prisonCells[ch.hand])
            if (c.top() != null && (captive == null || (captive.hand != captor && c.top().hand == captor)))
                captive = c.top();
        placeChecker(ch, prisonTarget);
        ch.inPrison = false;
        ch.prisonPlayer = -1;
        Cell to = firstFree(captive.hand == captor ? startCells[captor] : prisonCells[captor]);
        if (to != null) {
            placeChecker(captive, to);
            captive.inPrison = captive.hand != captor;
            captive.prisonPlayer = captive.inPrison ? captor : -1;
        }
        handOver(ch.hand);
    }

    /** The turn goes to hand with the dice as they are. */
    void handOver(int hand) {
        keepDice = true;
        setVictoryState(hand);
    }

    /** The human captor's question: Buyout answers 1, Swap 2. */
    void askPrison() {
        final BaseDialog dialog = new BaseDialog(game, playerName(prisonChecker.hand) + new String[]{", выкупает фишку", ", викуповує фішку", ", buy a chip"}[getLanguage()], 1.2f);
        for (int i = 1; i <= 2; i++) {
            final int answer = i;
            ClickListener listener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    pendingAction = answer;
                    dialog.remove();
                }
            };
            if (i == 1)
                dialog.addLeftButton(new String[]{"Выкуп", "Викуп", "Buyout"}[getLanguage()], 0.9f, 1f, listener);
            else
                dialog.addRightButton(new String[]{"Обмен", "Обмiн", "Swap"}[getLanguage()], 0.9f, 1f, listener);
        }
        addToLayer(dialog, CardGameScreen2.LayerSlot.MIDDLE_TOP);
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
        choosingStart = false;
        prisonBuyPlayer = -1;
        setVictoryState(0);
    }

    @Override
    void setVictoryState(int hand) {
        super.setVictoryState(hand);
        if (hand < 0 || trackCells == null)
            return;
        if (!keepDice)
            rollDice();
        keepDice = false;
        findMovableCheckers();
        if (choosingStart && hand == 0)
            askPrison();
        // The human with nothing to move passes.
        else if (hand == 0 && movableCount == 0 && !choosingStart)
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
        // Online, this device's pass or prison answer goes to the others.
        if (isOnline && isSeatVisible() && (choosingStart || move <= 0)) {
            cSocketMessage.Bet1000Message answer = new cSocketMessage.Bet1000Message();
            answer.bet = move;
            cSocketMessage.MoveCheckersMessageParchis pass = new cSocketMessage.MoveCheckersMessageParchis();
            sendMessage(choosingStart ? answer : pass);
        }
        if (choosingStart) {
            choosingStart = false;
            if (move == 1)
                buyPrison();
            else
                swapPrison();
            return;
        }
        if (move > 0 && isFinish()) {
            roundFinished = true;
            gameOver = true;
            playerWin = playerHand;
            points[playerWin]++;
            showSeatScore(playerWin);
            endGame(playerWin);
            return;
        }
        if (prisonBuyPlayer >= 0) {
            int owner = prisonBuyPlayer;
            prisonBuyPlayer = -1;
            handOver(owner);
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

    /**
     * Another device's move (program A's CheckMessageMove): 1 after a move, -1 for a pass, the
     * prison answer, 0 while none has come or when a prisoner leaves (its captor moves next).
     */
    @Override
    public int getAutoAction() {
        Object msg = pollMessage();
        if (msg instanceof cSocketMessage.Bet1000Message)
            return ((cSocketMessage.Bet1000Message) msg).bet;
        if (!(msg instanceof cSocketMessage.MoveCheckersMessageParchis))
            return 0;
        cSocketMessage.MoveCheckersMessageParchis m = (cSocketMessage.MoveCheckersMessageParchis) msg;
        lastReceivedId = m.id;
        if (m.chID < 0)
            return -1;
        if (m.chID >= 5 || m.wayPlace >= 62 || m.goBurChID >= 5)
            return 0;
        Checker ch = checkers[playerHand][m.chID];
        Cell target = m.homePlace ? firstFree(startCells[playerHand]) : m.personalBur ? personalBur[playerHand]
                : m.wayPlace >= 0 ? trackCells[playerHand][m.wayPlace] : null;
        // A safe-area move goes through its entry when it captures there, else straight in.
        Checker top = target == null ? null : target.top();
        if (m.safeArea && target != null && (top == null || top.hand == playerHand))
            target = findPairByEntry(target).end;
        if (target == null)
            return 0;
        boolean release = ch.inPrison;
        killCount = 0;
        if (m.goBurChID >= 0) {
            killCheckers[0] = checkers[playerHand][m.goBurChID];
            killCount = 1;
            killOnly = false;
        }
        moveChecker(ch, m.kostNum, target);
        return release ? 0 : 1;
    }

    /** A new game online starts with the dice seeded as on the other devices (program A's CheckMessageNewRound). */
    @Override
    public void onAutoTurn() {
        Object msg = game.networkClient.pollMessage();
        if (msg instanceof cSocketMessage.StartPartyParchisMessageInternet) {
            cSocketMessage.StartPartyParchisMessageInternet m = (cSocketMessage.StartPartyParchisMessageInternet) msg;
            int id = rules().players == 2 && m.ID == 2 ? 1 : m.ID;
            for (int i = 0; i < rules().players; i++)
                playerNames[rules().players == 2 && i == 1 ? 2 : i] = m.names[(id + i) % rules().players];
            rng = new MersenneTwisterRNG(m.time);
            resetGame();
        } else if (msg instanceof cSocketMessage.StartPartyParchisMessage) {
            rng = new MersenneTwisterRNG(((cSocketMessage.StartPartyParchisMessage) msg).time);
            resetGame();
        }
    }

    /** The board, the dice and the prison state, as program A's SaveGame, and the player count. */
    @Override
    void writeExtraState(Preferences pref) {
        pref.putInteger("players", rules().players);
        for (int i = 0; i < 20; i++) {
            Checker c = checkers[i / 5][i % 5];
            pref.putInteger("cell" + i, c.place.index);
            pref.putBoolean("started" + i, c.started);
            pref.putBoolean("finished" + i, c.finished);
            pref.putInteger("prisonPlayer" + i, c.inPrison ? c.prisonPlayer : -1);
            if (c == prisonChecker)
                pref.putInteger("prisonChecker", i);
        }
        pref.putInteger("prisonTarget", prisonTarget == null ? -1 : prisonTarget.index);
        pref.putBoolean("choosingStart", choosingStart);
        pref.putInteger("prisonBuyPlayer", prisonBuyPlayer);
        pref.putBoolean("bonusMove", bonusMove);
        pref.putInteger("numDrops", numDrops);
        saveIntArray(pref, "homeCounts", homeCounts);
        saveIntArray(pref, "dice", dice);
        saveIntArray(pref, "rolled", rolled);
        saveIntArray(pref, "doubles", doubles);
        saveIntArray(pref, "noSix", noSix);
        saveIntArray(pref, "sinceDouble", sinceDouble);
        saveIntArray(pref, "lastDouble", lastDouble);
        saveIntArray(pref, "points", points);
    }

    /** A game saved with another player count than the chosen one is not restored. */
    @Override
    boolean restoreState(Preferences pref) {
        return pref.getInteger("players", rules().players) == rules().players && super.restoreState(pref);
    }

    @Override
    boolean readExtraState(Preferences pref) {
        if (!pref.contains("cell0"))
            return false;
        initTable();
        initCheckers();
        for (int i = 0; i < 20; i++) {
            Checker c = checkers[i / 5][i % 5];
            int cell = pref.getInteger("cell" + i);
            c.place.body.remove(c);
            c.place = grid[cell % 15][cell / 15];
            c.place.body.add(c);
            c.started = pref.getBoolean("started" + i);
            c.finished = pref.getBoolean("finished" + i);
            c.prisonPlayer = pref.getInteger("prisonPlayer" + i);
            c.inPrison = c.prisonPlayer >= 0;
            if (i == pref.getInteger("prisonChecker", -1))
                prisonChecker = c;
        }
        int target = pref.getInteger("prisonTarget");
        prisonTarget = target < 0 ? null : grid[target % 15][target / 15];
        choosingStart = pref.getBoolean("choosingStart");
        prisonBuyPlayer = pref.getInteger("prisonBuyPlayer");
        bonusMove = pref.getBoolean("bonusMove");
        numDrops = pref.getInteger("numDrops");
        homeCounts = loadIntArray(pref, "homeCounts");
        dice = loadIntArray(pref, "dice");
        rolled = loadIntArray(pref, "rolled");
        doubles = loadIntArray(pref, "doubles");
        noSix = loadIntArray(pref, "noSix");
        sinceDouble = loadIntArray(pref, "sinceDouble");
        lastDouble = loadIntArray(pref, "lastDouble");
        points = loadIntArray(pref, "points");
        createBoard();
        showDice();
        keepDice = true;
        startGameRound = true;
        return true;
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
        // With mustKill a capture is taken before the farthest target.
        Cell target = targetCells[targetCount - 1];
        for (int i = 0; i < targetCount; i++)
            if (rules().mustKill && targetCells[i].top() != null && targetCells[i].top().hand != 0)
                target = targetCells[i];
        boolean release = ch.inPrison;
        moveChecker(ch, target.dieValue, target);
        if (!release)
            pendingAction = 1;
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Parchis");
    }
}
