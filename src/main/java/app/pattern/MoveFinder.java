/*
 * Picks moves for any number of independent game sessions, each an inner Board keyed by an integer
 * id in the sessions list. playMove records an opposing BLACK stone; chooseMove either plays a
 * given point or runs computeMove, then records and places the result as WHITE. computeMove tries
 * strategies in a fixed order and stops at the first success: a free cell that raises the black
 * chain count, stored candidates from earlier turns, pattern searches through the Align searcher,
 * moves around the chains built by analyzeBoard, and finally a random marked cell. The helpers
 * share their work through the session: grid, labels, chain lists and influence maps are filled by
 * earlier steps and read by later ones, and a helper that succeeds writes session.target and
 * returns true for the caller to return.
 */
package app.pattern;

import com.badlogic.gdx.math.GridPoint2;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.ArrayList;
import java.util.Random;

public class MoveFinder {

    public static byte EMPTY_CELL = 0;

    public static byte DEFAULT_CELL = 15;

    public static byte WALL_CELL = 1;

    /**
     * Cell code for a marked or open gap: the fallback move must land on it in gridCopy, the
     * chain-widening rules may only jump across it, and countAdjacent only rates cells holding it.
     */
    public static byte MARK_CELL = 2;

    /**
     * PLAYER_B and PLAYER_A are the two stone codes read from grid; analyzeBoard turns A cells
     * into "R" chains in chainsA and B cells into "B" chains in chainsB.
     */
    public static byte PLAYER_B = 3;

    public static byte PLAYER_C = 4;

    public static byte PLAYER_A = 5;

    public static byte TARGET_CELL = 6;

    /**
     * Passed to the Align searcher and used by Board.recordHistory to log failed writes.
     */
    CardGame engine;

    /**
     * Pattern searcher; every caller treats a true result from tryAt or tryChain as meaning
     * session.target now holds the move.
     */
    public Align searcher;

    /**
     * Raw list of Board objects searched linearly by boardId; addSession does not check for
     * duplicates, so with two equal ids findSession returns the first and removeSession removes
     * only the first.
     */
    public ArrayList sessions;

    /**
     * Shared by every Board constructor for seedOffset and by the random fallback at the end of
     * computeMove.
     */
    Random random = new Random();

    /**
     * Starts at -1; while it is not positive, computeMove skips liberty escape, rescue,
     * selectChain and tryChainAttack, and it also sets the threat level passed to tryChainMove as
     * playerId * 5.
     */
    public int playerId = -1;

    public MoveFinder( CardGame gameEngine ) {
        engine = gameEngine;
        searcher = new Align( gameEngine );
        sessions = new ArrayList();
    }// MoveFinder


    /**
     * Linear scan by id; returns null when no session matches, including on an empty list.
     */
    public Board findSession( int boardId ) {
        for (int i = 0; i < sessions.size(); i++ )
            if ( ( ( Board ) sessions.get( i ) ).boardId == boardId )
                return ( Board ) sessions.get( i );
        return null;
    }// findSession


    public void addSession( int boardId, Player owner, byte width, byte height, boolean order ) {
        sessions.add( new Board( boardId, owner, width, height, order ) );
    }// addSession

    /**
     * Returns right after the first removal, so the index shift caused by remove() never reaches
     * the loop.
     */
    public void removeSession( int boardId ) {

        for (int i = 0; i < sessions.size(); i++ )
            if ( ( ( Board ) sessions.get( i ) ).boardId == boardId ) {
                sessions.remove( i );
                return;
            }

    }// removeSession


    /**
     * Unknown ids are ignored silently. History is written before the stone is placed, so turn
     * already counts this move when the modulo test runs; for example, the ninth recorded move, of
     * either colour, gives turn 9 and one System.gc() call. A failed history write leaves turn
     * unchanged, and the test repeats on the old value.
     */
    public void playMove( int boardId, int x, int y ) {
        Board session = findSession( boardId );
        if ( session != null ) {
            session.recordHistory( new GridPoint2( x, y ), app.pattern.Board.BLACK );
            session.state.placeStoneAt( new GridPoint2( x, y ), app.pattern.Board.BLACK );
            if ( session.turn % 9 == 0 )
                System.gc();
        }
    }// playMove


    /**
     * A non-null rollbackTarget skips computeMove entirely and that point is played as WHITE.
     * computeMove mostly returns the session.target object itself, so lastMove can be the same
     * object as target, and later in-place writes to target.x or target.y also move lastMove.
     */
    public GridPoint2 chooseMove( int sessionId, int previousX, int previousY, GridPoint2 rollbackTarget ) {

        Board session = findSession( sessionId );

        if ( rollbackTarget == null )
            session.lastMove = computeMove( session, previousX, previousY, rollbackTarget );
        else
            session.lastMove = rollbackTarget;

        session.recordHistory( session.lastMove, app.pattern.Board.WHITE );
        session.state.placeStoneAt( session.lastMove, app.pattern.Board.WHITE );
        return session.lastMove;

    }// chooseMove

    /**
     * Strategy cascade; each step returns at once on success, so the order below sets the priority
     * of every move kind. Only the last step, the random fallback, cannot fail.
     */
    GridPoint2 computeMove( Board session, int previousX, int previousY, GridPoint2 rollbackTarget ) {

        // Runs before any board analysis, so a free cell that raises the black chain count wins
        // over every pattern.
        if ( findImprovingMove( session ) ) return session.target;

        session.state.fillDisplayCells( session );

        if ( tryRollback( session, rollbackTarget ) ) return session.target;

        // Rebuilds labels, chainsA and chainsB from scratch, so every chain index used after this
        // line, lastChain included, refers to this call's fresh lists.
        analyzeBoard( session );

        // too far behind: signalled with the point (-4, -4)
        if ( session.state.blackCount - session.state.whiteCount > session.seedOffset ) {
            // seedOffset is fixed per session between 17 and 46; for example, with 40 black and 10
            // white stones the gap is 30, and a session whose seedOffset is 25 gives up. lastChain
            // is cleared so that the next call counts as stuck unless selectChain runs again.
            session.lastChain = -1;
            return new GridPoint2( -4, -4 );
        }//if

        // The opening pattern is tried only while fresh is true; its first failure clears fresh
        // for the rest of the session.
        if ( session.fresh ) {
            if ( searcher.tryAt( this, session, PatternType.OPENING, session.state.lastPoint, session.grid,rollbackTarget ) ) return session.target;
            session.fresh = false;
        }//if


        // Liberty escape is tried only when Mode.detect does not return NEUTRAL for the last
        // point; any exception is swallowed so the cascade goes on to the next step.
        if ( playerId > 0 )
            try {
                if ( Mode.detect( session, session.state.lastPoint ) != Mode.NEUTRAL ) if ( searcher.tryAt( this, session, PatternType.LIBERTY_ESCAPE, session.state.lastPoint, session.grid ,rollbackTarget ) ) return session.target;
            } catch ( Exception e ) {}

        if ( playerId > 0 )
            try {
                if ( searcher.tryAt( this, session, PatternType.RESCUE, session.state.lastPoint, session.grid,rollbackTarget ) ) return session.target;
            } catch ( Exception e ) {}


        // When stuck, the influence maps and their maxima keep the values from the last call that
        // computed them.
        if ( !session.stuck ) {
            int x, y;

            for (x = 0; x < session.width; x++ )
                for (y = 0; y < session.height; y++ ) {
                    session.influenceA[x][y] = 0;
                    session.influenceB[x][y] = 0;
                }//for

            // Each A or B stone adds 1/distance to every cell in the 11 by 11 square around it,
            // skipping itself; for a stone at (3,3), cell (4,3) gains 1.0, (4,4) gains about 0.707
            // and (8,8) about 0.141. Cells off the board throw an index exception that is caught
            // cell by cell.
            for (x = 0; x < session.width; x++ )
                for (y = 0; y < session.height; y++ )
                    if ( session.grid[x][y] == PLAYER_A )
                        for (int dx = -5; dx <= 5; dx++ )
                            for (int dy = -5; dy <= 5; dy++ )
                                if ( dx == 0 & dy == 0 ) {
                                } else
                                    try {
                                        session.influenceA[x + dx][y + dy] += 1.0 / Math.sqrt( dx * dx + dy * dy );
                                    } catch ( Exception ignore ) {}
                    else if ( session.grid[x][y] == PLAYER_B )
                        for (int dx = -5; dx <= 5; dx++ )
                            for (int dy = -5; dy <= 5; dy++ ) {
                                if ( dx == 0 & dy == 0 ) {
                                } else
                                    try {
                                        session.influenceB[x + dx][y + dy] += 1.0 / Math.sqrt( dx * dx + dy * dy );
                                    } catch ( Exception ignore ) {}
                            }

            // Maxima cover empty cells only; occupied cells get Integer.MAX_VALUE in their own
            // colour's map so that they never count toward a maximum.
            session.maxInfluenceA = 0;
            session.maxInfluenceB = 0;
            for (x = 0; x < session.width; x++ )
                for (y = 0; y < session.height; y++ ) {
                    if ( session.grid[x][y] == PLAYER_B )
                        session.influenceB[x][y] = Integer.MAX_VALUE;
                    else if ( session.grid[x][y] == PLAYER_A )
                        session.influenceA[x][y] = Integer.MAX_VALUE;
                    else {
                        if ( session.influenceB[x][y] > session.maxInfluenceB )
                            session.maxInfluenceB = session.influenceB[x][y];
                        if ( session.influenceA[x][y] > session.maxInfluenceA )
                            session.maxInfluenceA = session.influenceA[x][y];
                    }//else
                }//for
        }//if

        // Without a positive playerId, lastChain keeps whatever value it already had, and -1 then
        // marks the session as stuck.
        if ( playerId > 0 )
            session.lastChain = selectChain( session );
        if ( session.lastChain == -1 )
            session.stuck = true;
        else
            session.stuck = false;

        // The chain chosen by selectChain goes first; the threat level is playerId * 5, so
        // playerId 1 gives 5.
        if ( !session.stuck )
            if ( tryChainMove( session, ( Chain ) session.chainsA.get( session.lastChain ), playerId * 5, rollbackTarget ) ) return session.target;

        // The other chains follow in list order; when stuck there is no chosen chain, so every
        // chain is tried.
        for (int a = 0; a < session.chainsA.size(); a++ ) {
            if ( session.stuck || a != session.lastChain ) if ( tryChainMove( session, ( Chain ) session.chainsA.get( a ), playerId * 5, rollbackTarget ) ) return session.target;
        }//for

        if ( playerId > 0 )
            if ( tryChainAttack( session,rollbackTarget ) ) return session.target;

        // Fallback: the previous move is kept if it can still be placed and is marked in gridCopy;
        // otherwise random cells are drawn until one meets both tests.
        session.state.fillDisplayMarks( session );
        session.target.x = session.lastMove.x;
        session.target.y = session.lastMove.y;

        if ( !session.state.canPlace( ( byte ) session.target.x, ( byte ) session.target.y ) || session.gridCopy[session.target.x][session.target.y] != MARK_CELL )
            do {
                session.target.x = random.nextInt( session.width );
                session.target.y = random.nextInt( session.height );
                if ( session.state.canPlace( ( byte ) session.target.x, ( byte ) session.target.y ) && session.gridCopy[session.target.x][session.target.y] == MARK_CELL ) break;
            } while (true);
        return session.target;
    }// computeMove


    /**
     * Tries each free cell as BLACK on state.clone() and returns the first whose clone has more
     * black chains than the current state; an empty freeCells list gives false.
     */
    private boolean findImprovingMove( Board session ) {
        for (int a = 0; a < session.freeCells.size(); a++ ) {
            app.pattern.Board clone = session.state.clone();
            clone.placeStoneAt( ( GridPoint2 ) session.freeCells.get( a ), app.pattern.Board.BLACK );
            if ( clone.blackChains.size() > session.state.blackChains.size() ) {
                session.target = ( GridPoint2 ) session.freeCells.get( a );
                return true;
            }//if
        }//for
        return false;
    }// findImprovingMove

    /**
     * True only when (x,y) itself holds MARK_CELL and at least two of its eight neighbours equal
     * adjacency; neighbours off the board throw and are skipped, so a corner cell has only three
     * neighbours to count.
     */
    private boolean countAdjacent( Board session, int x, int y, int adjacency ) {
        if ( session.grid[x][y] != MARK_CELL ) return false;
        int count = 0;
        try {
            if ( session.grid[x - 1][y - 1] == adjacency ) count++;
        } catch ( Exception ignore ) {}
        try {
            if ( session.grid[x][y - 1] == adjacency ) count++;
        } catch ( Exception ignore ) {}
        try {
            if ( session.grid[x + 1][y - 1] == adjacency ) count++;
        } catch ( Exception ignore ) {}

        try {
            if ( session.grid[x - 1][y] == adjacency ) count++;
        } catch ( Exception ignore ) {}
        try {
            if ( session.grid[x + 1][y] == adjacency ) count++;
        } catch ( Exception ignore ) {}

        try {
            if ( session.grid[x - 1][y + 1] == adjacency ) count++;
        } catch ( Exception ignore ) {}
        try {
            if ( session.grid[x][y + 1] == adjacency ) count++;
        } catch ( Exception ignore ) {}
        try {
            if ( session.grid[x + 1][y + 1] == adjacency ) count++;
        } catch ( Exception ignore ) {}

        return count >= 2;
    }// countAdjacent

    /**
     * Looks for a WHITE stone elsewhere that makes (x,y) unplaceable. Candidates are marked cells
     * with at least two PLAYER_A neighbours, other than (x,y) itself. Each is tried on a clone,
     * and the clone's exported grid is scored by counting cells equal to PLAYER_A. With no
     * qualifying candidate, (x,y) itself is returned.
     */
    public GridPoint2 findBestCut( Board session, byte x, byte y ) {

        int cutterMod = PLAYER_A;

        byte[][] result;

        int balance = session.state.whiteCount - session.state.blackCount;

        GridPoint2 target = new GridPoint2( x, y );

        int bestCuts = 0;

        for (int a = 0; a < session.width; a++ )
            for (int b = 0; b < session.height; b++ )
                if ( countAdjacent( session, a, b, cutterMod ) ) if ( a == x && b == y ) {
                } else {
                    app.pattern.Board clone = session.state.clone();
                    clone.placeStoneAt( new GridPoint2( a, b ), app.pattern.Board.WHITE );
                    if ( !clone.canPlace( x, y ) ) {
                        result = clone.exportGrid();
                        int cutters = 0;
                        for (int c = 0; c < session.width; c++ )
                            for (int d = 0; d < session.height; d++ )
                                if ( result[c][d] == cutterMod ) cutters++;

                        // While the white-minus-black balance stays the same, a higher cutter
                        // count wins. A candidate that changes the balance replaces the best
                        // outright and becomes the new reference: start at balance 0, take a
                        // candidate with balance 0 and 4 cutters, then one with balance 2 replaces
                        // it whatever its count.
                        if ( balance == clone.whiteCount - clone.blackCount ) {
                            if ( cutters > bestCuts ) {
                                bestCuts = cutters;
                                target = new GridPoint2( a, b );
                            }
                        } else {
                            balance = clone.whiteCount - clone.blackCount;
                            bestCuts = cutters;
                            target = new GridPoint2( a, b );
                        }
                    }
                }

        return target;
    }// findBestCut

    /**
     * False only when state cannot place at (x,y). Otherwise it succeeds, writing (x,y) into the
     * existing target object in place, or pointing target at a new point when findBestCut
     * redirects the move.
     */
    public boolean tryPlace( byte x, byte y, Board board, int previousX ) {

        if ( board.state.canPlace( x, y ) ) {
            GridPoint2 cutter = findBestCut( board, x, y );
            if ( cutter.x == x && cutter.y == y ) {
                board.target.x = x;
                board.target.y = y;
            } else
                board.target = cutter;
            return true;
        } else
            return false;
    }// tryPlace

    /**
     * Grows a chain of the given colour by linking same-colour stones around each of its stones,
     * including stones linked across gaps. The loop reads stones.size() on each pass, so any
     * stones that addStone appends are widened in turn. Each test has its own try so that an
     * out-of-range probe near an edge skips only that test.
     */
    @SuppressWarnings( "unchecked" )
    private void expandChainWide( Board session, Chain chain, int color ) {

        int enemy = color == PLAYER_A ? PLAYER_B : PLAYER_A;

        for (int a = 0; a < chain.stones.size(); a++ ) {
            int x = ( ( GridPoint2 ) chain.stones.get( a ) ).x;
            int y = ( ( GridPoint2 ) chain.stones.get( a ) ).y;

            // A diagonal neighbour of the same colour joins unless both orthogonal cells between
            // the two stones hold the enemy colour.
            try {
                if ( session.grid[x - 1][y - 1] == color ) if ( session.grid[x][y - 1] != enemy || session.grid[x - 1][y] != enemy ) chain.addStone( session, x - 1, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y + 1] == color ) if ( session.grid[x][y + 1] != enemy || session.grid[x - 1][y] != enemy ) chain.addStone( session, x - 1, y + 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x + 1][y - 1] == color ) if ( session.grid[x][y - 1] != enemy || session.grid[x + 1][y] != enemy ) chain.addStone( session, x + 1, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x + 1][y + 1] == color ) if ( session.grid[x][y + 1] != enemy || session.grid[x + 1][y] != enemy ) chain.addStone( session, x + 1, y + 1, session.labels );
            } catch ( Exception ignore ) {}

            // Orthogonal neighbours of the same colour always join.
            try {
                if ( session.grid[x + 1][y] == color ) chain.addStone( session, x + 1, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y + 1] == color ) chain.addStone( session, x, y + 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == color ) chain.addStone( session, x - 1, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == color ) chain.addStone( session, x, y - 1, session.labels );
            } catch ( Exception ignore ) {}

            // Straight one-cell gaps: for a stone at (5,5), a marked (6,5) and a same-colour (7,5)
            // add (7,5).
            try {
                if ( session.grid[x + 1][y] == MARK_CELL && session.grid[x + 2][y] == color ) chain.addStone( session, x + 2, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y + 1] == MARK_CELL && session.grid[x][y + 2] == color ) chain.addStone( session, x, y + 2, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == MARK_CELL && session.grid[x - 2][y] == color ) chain.addStone( session, x - 2, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == MARK_CELL && session.grid[x][y - 2] == color ) chain.addStone( session, x, y - 2, session.labels );
            } catch ( Exception ignore ) {}

            // Diagonal one-cell gaps: a marked (x+1,y+1) links a same-colour stone at (x+2,y+2),
            // and likewise in the other three directions.
            try {
                if ( session.grid[x + 1][y + 1] == MARK_CELL && session.grid[x + 2][y + 2] == color ) chain.addStone( session, x + 2, y + 2, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y + 1] == MARK_CELL && session.grid[x - 2][y + 2] == color ) chain.addStone( session, x - 2, y + 2, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x + 1][y - 1] == MARK_CELL && session.grid[x + 2][y - 2] == color ) chain.addStone( session, x + 2, y - 2, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y - 1] == MARK_CELL && session.grid[x - 2][y - 2] == color ) chain.addStone( session, x - 2, y - 2, session.labels );
            } catch ( Exception ignore ) {}

            // Knight-shaped links to the eight (2,1) offsets: the target must be of the same
            // colour, and at least one of the two cells on the nearer side of it must be marked.
            try {
                if ( session.grid[x + 1][y] == MARK_CELL || session.grid[x + 1][y - 1] == MARK_CELL ) if ( session.grid[x + 2][y - 1] == color ) chain.addStone( session, x + 2, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x + 1][y] == MARK_CELL || session.grid[x + 1][y + 1] == MARK_CELL ) if ( session.grid[x + 2][y + 1] == color ) chain.addStone( session, x + 2, y + 1, session.labels );
            } catch ( Exception ignore ) {}

            try {
                if ( session.grid[x][y + 1] == MARK_CELL || session.grid[x + 1][y + 1] == MARK_CELL ) if ( session.grid[x + 1][y + 2] == color ) chain.addStone( session, x + 1, y + 2, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y + 1] == MARK_CELL || session.grid[x - 1][y + 1] == MARK_CELL ) if ( session.grid[x - 1][y + 2] == color ) chain.addStone( session, x - 1, y + 2, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == MARK_CELL || session.grid[x - 1][y + 1] == MARK_CELL ) if ( session.grid[x - 2][y + 1] == color ) chain.addStone( session, x - 2, y + 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == MARK_CELL || session.grid[x - 1][y - 1] == MARK_CELL ) if ( session.grid[x - 2][y - 1] == color ) chain.addStone( session, x - 2, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == MARK_CELL || session.grid[x - 1][y - 1] == MARK_CELL ) if ( session.grid[x - 1][y - 2] == color ) chain.addStone( session, x - 1, y - 2, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == MARK_CELL || session.grid[x + 1][y - 1] == MARK_CELL ) if ( session.grid[x + 1][y - 2] == color ) chain.addStone( session, x + 1, y - 2, session.labels );
            } catch ( Exception ignore ) {}

            // Straight links across two marked cells, reaching three cells away.
            try {
                if ( session.grid[x + 1][y] == MARK_CELL && session.grid[x + 2][y] == MARK_CELL && session.grid[x + 3][y] == color ) chain.addStone( session, x + 3, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y + 1] == MARK_CELL && session.grid[x][y + 2] == MARK_CELL && session.grid[x][y + 3] == color ) chain.addStone( session, x, y + 3, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == MARK_CELL && session.grid[x - 2][y] == MARK_CELL && session.grid[x - 3][y] == color ) chain.addStone( session, x - 3, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == MARK_CELL && session.grid[x][y - 2] == MARK_CELL && session.grid[x][y - 3] == color ) chain.addStone( session, x, y - 3, session.labels );
            } catch ( Exception ignore ) {}

            // Straight links across three marked cells, reaching four cells away.
            try {
                if ( session.grid[x + 1][y] == MARK_CELL && session.grid[x + 2][y] == MARK_CELL && session.grid[x + 3][y] == MARK_CELL && session.grid[x + 4][y] == color ) chain.addStone( session, x + 4, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y + 1] == MARK_CELL && session.grid[x][y + 2] == MARK_CELL && session.grid[x][y + 3] == MARK_CELL && session.grid[x][y + 4] == color ) chain.addStone( session, x, y + 4, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == MARK_CELL && session.grid[x - 2][y] == MARK_CELL && session.grid[x - 3][y] == MARK_CELL && session.grid[x - 4][y] == color ) chain.addStone( session, x - 4, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == MARK_CELL && session.grid[x][y - 2] == MARK_CELL && session.grid[x][y - 3] == MARK_CELL && session.grid[x][y - 4] == color ) chain.addStone( session, x, y - 4, session.labels );
            } catch ( Exception ignore ) {}

            // Long offset links to (3,1)-shaped targets: each of the two intermediate columns or
            // rows needs at least one marked cell among the two cells nearest the line to the
            // target.
            try {
                if ( session.grid[x + 1][y] == MARK_CELL || session.grid[x + 1][y - 1] == MARK_CELL ) if ( session.grid[x + 2][y] == MARK_CELL || session.grid[x + 2][y - 1] == MARK_CELL ) if ( session.grid[x + 3][y - 1] == color ) chain.addStone( session, x + 3, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x + 1][y] == MARK_CELL || session.grid[x + 1][y + 1] == MARK_CELL ) if ( session.grid[x + 2][y] == MARK_CELL || session.grid[x + 2][y + 1] == MARK_CELL ) if ( session.grid[x + 3][y + 1] == color ) chain.addStone( session, x + 3, y + 1, session.labels );
            } catch ( Exception ignore ) {}

            try {
                if ( session.grid[x][y + 1] == MARK_CELL || session.grid[x + 1][y + 1] == MARK_CELL ) if ( session.grid[x][y + 2] == MARK_CELL || session.grid[x + 1][y + 2] == MARK_CELL ) if ( session.grid[x + 1][y + 3] == color ) chain.addStone( session, x + 1, y + 3, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y + 1] == MARK_CELL || session.grid[x - 1][y + 1] == MARK_CELL ) if ( session.grid[x][y + 2] == MARK_CELL || session.grid[x - 1][y + 2] == MARK_CELL ) if ( session.grid[x - 1][y + 3] == color ) chain.addStone( session, x - 1, y + 3, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == MARK_CELL || session.grid[x - 1][y + 1] == MARK_CELL ) if ( session.grid[x - 2][y] == MARK_CELL || session.grid[x - 2][y + 1] == MARK_CELL ) if ( session.grid[x - 3][y + 1] == color ) chain.addStone( session, x - 3, y + 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == MARK_CELL || session.grid[x - 1][y - 1] == MARK_CELL ) if ( session.grid[x - 2][y] == MARK_CELL || session.grid[x - 2][y - 1] == MARK_CELL ) if ( session.grid[x - 3][y - 1] == color ) chain.addStone( session, x - 3, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == MARK_CELL || session.grid[x - 1][y - 1] == MARK_CELL ) if ( session.grid[x][y - 2] == MARK_CELL || session.grid[x - 1][y - 2] == MARK_CELL ) if ( session.grid[x - 1][y - 3] == color ) chain.addStone( session, x - 1, y - 3, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == MARK_CELL || session.grid[x + 1][y - 1] == MARK_CELL ) if ( session.grid[x][y - 2] == MARK_CELL || session.grid[x + 1][y - 2] == MARK_CELL ) if ( session.grid[x + 1][y - 3] == color ) chain.addStone( session, x + 1, y - 3, session.labels );
            } catch ( Exception ignore ) {}

        }
    }// expandChainWide


    /**
     * Adjacency-only growth, diagonal and orthogonal, with the same rule for cut diagonals;
     * placeStone uses it to fill a chain as soon as the chain is created.
     */
    @SuppressWarnings( "unchecked" )
    private void expandChain( Board session, Chain chain, int color ) {

        int enemy = color == PLAYER_A ? PLAYER_B : PLAYER_A;

        for (int a = 0; a < chain.stones.size(); a++ ) {
            int x = ( ( GridPoint2 ) chain.stones.get( a ) ).x;
            int y = ( ( GridPoint2 ) chain.stones.get( a ) ).y;

            try {
                if ( session.grid[x - 1][y - 1] == color ) if ( session.grid[x][y - 1] != enemy || session.grid[x - 1][y] != enemy ) chain.addStone( session, x - 1, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y + 1] == color ) if ( session.grid[x][y + 1] != enemy || session.grid[x - 1][y] != enemy ) chain.addStone( session, x - 1, y + 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x + 1][y - 1] == color ) if ( session.grid[x][y - 1] != enemy || session.grid[x + 1][y] != enemy ) chain.addStone( session, x + 1, y - 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x + 1][y + 1] == color ) if ( session.grid[x][y + 1] != enemy || session.grid[x + 1][y] != enemy ) chain.addStone( session, x + 1, y + 1, session.labels );
            } catch ( Exception ignore ) {}

            try {
                if ( session.grid[x + 1][y] == color ) chain.addStone( session, x + 1, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y + 1] == color ) chain.addStone( session, x, y + 1, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x - 1][y] == color ) chain.addStone( session, x - 1, y, session.labels );
            } catch ( Exception ignore ) {}
            try {
                if ( session.grid[x][y - 1] == color ) chain.addStone( session, x, y - 1, session.labels );
            } catch ( Exception ignore ) {}
        }//for
    }// expandChain


    /**
     * Rebuilds the chain model: every label becomes "N", both chain lists and captureCount are
     * reset, chains are seeded, then widened (B first, then A) and finally labelled in the same
     * order.
     */
    public void analyzeBoard( Board session ) {

        session.labels = new String[session.width][session.height];
        for (int x = 0; x < session.width; x++ )
            for (int y = 0; y < session.height; y++ )
                session.labels[x][y] = "N";

        session.chainsA = new ArrayList();
        session.chainsB = new ArrayList();

        session.captureCount = 0;

        // The bounds stop one short of the last column and row so that x + 1 and y + 1 stay on the
        // board; each (x,y) is the top-left cell of a 2 by 2 block.
        for (int x = 0; x < session.width - 1; x++ )
            for (int y = 0; y < session.height - 1; y++ ) {
                byte cell = session.grid[x][y];
                byte xc = session.grid[x + 1][y + 1];
                // A crossing is a block whose main diagonal holds one player and whose other
                // diagonal holds the other; for example, A at (2,2) and (3,3) with B at (3,2) and
                // (2,3) counts once and seeds chains at all four cells.
                if ( cell == PLAYER_A ) {
                    if ( xc != PLAYER_A ) continue;
                    if ( session.grid[x + 1][y] != PLAYER_B ) continue;
                    if ( session.grid[x][y + 1] != PLAYER_B ) continue;
                    session.captureCount++;
                    placeStone( session, x, y, "R" );
                    placeStone( session, x + 1, y, "B" );
                    placeStone( session, x + 1, y + 1, "R" );
                    placeStone( session, x, y + 1, "B" );
                } else if ( cell == PLAYER_B ) {
                    if ( xc != PLAYER_B ) continue;
                    if ( session.grid[x + 1][y] != PLAYER_A ) continue;
                    if ( session.grid[x][y + 1] != PLAYER_A ) continue;
                    session.captureCount++;
                    placeStone( session, x + 1, y, "R" );
                    placeStone( session, x, y, "B" );
                    placeStone( session, x, y + 1, "R" );
                    placeStone( session, x + 1, y + 1, "B" );
                }
            }

        // With no crossing, one chain of each colour is seeded from the cell nearest the centre,
        // if such a cell exists.
        if ( session.captureCount == 0 ) {
            GridPoint2 point = findNearestCell( session, PLAYER_A );
            if ( point != null ) placeStone( session, point.x, point.y, "R" );

            point = findNearestCell( session, PLAYER_B );
            if ( point != null ) placeStone( session, point.x, point.y, "B" );
        }//if

        for (int a = 0; a < session.chainsB.size(); a++ )
            expandChainWide( session, ( Chain ) session.chainsB.get( a ), PLAYER_B );

        for (int a = 0; a < session.chainsA.size(); a++ )
            expandChainWide( session, ( Chain ) session.chainsA.get( a ), PLAYER_A );

        for (int a = 0; a < session.chainsB.size(); a++ )
            ( ( Chain ) session.chainsB.get( a ) ).markLabels( session, session.labels );

        for (int a = 0; a < session.chainsA.size(); a++ )
            ( ( Chain ) session.chainsA.get( a ) ).markLabels( session, session.labels );
    }// analyzeBoard

    /**
     * Cells whose label is not "N" are skipped, so a cell never seeds a second chain. A new
     * chain's index is the list size before it is added, so the index always matches its position,
     * which lastChain and selectChain rely on.
     */
    private void placeStone( Board session, int x, int y, String mark ) {

        if ( !session.labels[x][y].equals( "N" ) ) return;

        if ( mark.equals( "R" ) ) {
            session.chainsA.add( new Chain( session, x, y, session.chainsA.size(), "R", session.labels ) );
            expandChain( session, ( Chain ) session.chainsA.get( session.chainsA.size() - 1 ), PLAYER_A );
        } else {
            session.chainsB.add( new Chain( session, x, y, session.chainsB.size(), "B", session.labels ) );
            expandChain( session, ( Chain ) session.chainsB.get( session.chainsB.size() - 1 ), PLAYER_B );
        }//else
    }// placeStone


    /**
     * Scans square rings outward from (width/2, height/2), truncated; a width of 19 gives cx = 9,
     * and limit is the larger half-dimension, truncated. Within each ring the four corners come
     * first, then the four axis cells, then the other ring cells for sub from 1 to step - 1, so
     * every cell of the ring is probed. Probes off the board throw and are skipped; the first cell
     * of the colour wins, and null means none lies within limit.
     */
    private GridPoint2 findNearestCell( Board board, int color ) {

        int cx = (int) (board.width / (double) 2);
        int cy = (int) (board.height / (double) 2);

        int limit = (int) Math.max( board.width / (double) 2, board.height / (double) 2 );

        for (int step = 0; step <= limit; step++ ) {
            try {
                if ( board.grid[cx - step][cy - step] == color ) return new GridPoint2( cx - step, cy - step );
            } catch ( Exception ignore ) {}
            try {
                if ( board.grid[cx - step][cy + step] == color ) return new GridPoint2( cx - step, cy + step );
            } catch ( Exception ignore ) {}
            try {
                if ( board.grid[cx + step][cy - step] == color ) return new GridPoint2( cx + step, cy - step );
            } catch ( Exception ignore ) {}
            try {
                if ( board.grid[cx + step][cy + step] == color ) return new GridPoint2( cx + step, cy + step );
            } catch ( Exception ignore ) {}

            try {
                if ( board.grid[cx][cy - step] == color ) return new GridPoint2( cx, cy - step );
            } catch ( Exception ignore ) {}
            try {
                if ( board.grid[cx][cy + step] == color ) return new GridPoint2( cx, cy + step );
            } catch ( Exception ignore ) {}
            try {
                if ( board.grid[cx - step][cy] == color ) return new GridPoint2( cx - step, cy );
            } catch ( Exception ignore ) {}
            try {
                if ( board.grid[cx + step][cy] == color ) return new GridPoint2( cx + step, cy );
            } catch ( Exception ignore ) {}

            if ( step > 0 ) for (int sub = 1; sub < step; sub++ ) {
                try {
                    if ( board.grid[cx - step + sub][cy - step] == color ) return new GridPoint2( cx - step + sub, cy - step );
                } catch ( Exception ignore ) {}
                try {
                    if ( board.grid[cx - step][cy + step - sub] == color ) return new GridPoint2( cx - step, cy + step - sub );
                } catch ( Exception ignore ) {}
                try {
                    if ( board.grid[cx + step][cy - step + sub] == color ) return new GridPoint2( cx + step, cy - step + sub );
                } catch ( Exception ignore ) {}
                try {
                    if ( board.grid[cx + step - sub][cy + step] == color ) return new GridPoint2( cx + step - sub, cy + step );
                } catch ( Exception ignore ) {}
                try {
                    if ( board.grid[cx + sub][cy - step] == color ) return new GridPoint2( cx + sub, cy - step );
                } catch ( Exception ignore ) {}
                try {
                    if ( board.grid[cx - sub][cy + step] == color ) return new GridPoint2( cx - sub, cy + step );
                } catch ( Exception ignore ) {}
                try {
                    if ( board.grid[cx - step][cy - sub] == color ) return new GridPoint2( cx - step, cy - sub );
                } catch ( Exception ignore ) {}
                try {
                    if ( board.grid[cx + step][cy + sub] == color ) return new GridPoint2( cx + step, cy + sub );
                } catch ( Exception ignore ) {}
            }

        }//for
        return null;
    }// findNearestCell

    /**
     * Cells at least 7 from every edge try only the CENTER pattern; on a 19-wide board, that means
     * x from 7 to 11. Other cells try EDGE first, then CENTER if EDGE failed and the cell lies
     * more than 3 from every edge.
     */
    private boolean tryPattern( Board session, int x, int y, GridPoint2 rollbackTarget ) {

        if ( x >= 7 & x <= session.width - 8 & y >= 7 & y <= session.height - 8 ) return searcher.tryAt( this, session, PatternType.CENTER, new GridPoint2( x, y ), session.grid,rollbackTarget );

        boolean result = false;

        if ( searcher.tryAt( this, session, PatternType.EDGE, new GridPoint2( x, y ), session.grid,rollbackTarget ) ) result = true;

        if ( !result & y > 3 & x > 3 & x < session.width - 4 & y < session.height - 4 ) result = searcher.tryAt( this, session, PatternType.CENTER, new GridPoint2( x, y ), session.grid,rollbackTarget );

        return result;
    }// tryPattern


    /**
     * Tries CHAIN_GROWTH on each A chain's stones first, then EDGE_CHAIN at every A stone lying
     * within 7 cells of an edge.
     */
    private boolean tryChainAttack( Board session,GridPoint2 rollbackTarget ) {

        for (int a = 0; a < session.chainsA.size(); a++ )
            if ( searcher.tryChain( this, session, PatternType.CHAIN_GROWTH, ( ( Chain ) session.chainsA.get( a ) ).stones, session.grid, rollbackTarget ) ) return true;

        int x, y;
        for (int b = 0; b < session.chainsA.size(); b++ )
            for (int a = 0; a < ( ( Chain ) session.chainsA.get( b ) ).stones.size(); a++ ) {
                x = ( ( GridPoint2 ) ( ( Chain ) session.chainsA.get( b ) ).stones.get( a ) ).x;
                y = ( ( GridPoint2 ) ( ( Chain ) session.chainsA.get( b ) ).stones.get( a ) ).y;
                if ( x < 7 || x > session.width - 8 || y < 7 || y > session.height - 8 ) if ( searcher.tryAt( this, session, PatternType.EDGE_CHAIN, new GridPoint2( x, y ), session.grid ,rollbackTarget ) ) return true;
            }

        return false;
    }// tryChainAttack

    /**
     * Attack patterns come first, at the chain's own point and then over its stones. After turn
     * 20, EXTEND is tried from frontier points, newest first, then from stones, and a success is
     * appended to frontier so that later calls start from it.
     */
    private boolean tryChainMove( Board session, Chain chain, int threatLevel, GridPoint2 rollbackTarget ) {

        try {
            if ( searcher.tryAt( this, session, PatternType.ATTACK_A, new GridPoint2( chain.x, chain.y ), session.grid, rollbackTarget ) ) return true;
        } catch ( Exception ignore ) {}
        try {
            if ( searcher.tryAt( this, session, PatternType.ATTACK_B, new GridPoint2( chain.x, chain.y ), session.grid, rollbackTarget ) ) return true;
        } catch ( Exception ignore ) {}

        try {
            if ( searcher.tryChain( this, session, PatternType.ATTACK_A, chain.stones, session.grid, rollbackTarget ) ) return true;
        } catch ( Exception ignore ) {}
        try {
            if ( searcher.tryChain( this, session, PatternType.ATTACK_B, chain.stones, session.grid, rollbackTarget ) ) return true;
        } catch ( Exception ignore ) {}
        try {
            if ( searcher.tryChain( this, session, PatternType.ATTACK_C, chain.stones, session.grid, rollbackTarget ) ) return true;
        } catch ( Exception ignore ) {}


        if ( session.turn > 20 ) {
            for (int d = chain.frontier.size() - 1; d >= 0; d-- ) {
                try {
                    if ( searcher.tryAt( this, session, PatternType.EXTEND, ( GridPoint2 ) chain.frontier.get( d ), session.grid, rollbackTarget ) ) {
                        chain.frontier.add( new GridPoint2( session.target.x, session.target.y ) );
						return true;
					}//if
                } catch ( Exception ignore ) {}
            }//for
            for (int d = chain.stones.size(); d >= 0; d-- ) {
                try {
                    if ( searcher.tryAt( this, session, PatternType.EXTEND, ( GridPoint2 ) chain.stones.get( d ), session.grid, rollbackTarget ) ) {
                        chain.frontier.add( new GridPoint2( session.target.x, session.target.y ) );
						return true;
					}//if
                } catch ( Exception ignore ) {}
            }//for
        }//if

        // Only chains for which isSafe returns false reach this step. factor is (10 -
        // threatLevel)/10 + 1, so threat 5 gives 1.5, and a chain of 6 stones then examines only
        // its first 4 stones.
        if ( !chain.isSafe( session ) ) {
            double factor = ( 10 - threatLevel ) / ( double ) 10 + 1.0;
            // B influence is walked in bands a tenth of maxInfluenceB wide, starting at 0, so
            // stones under the least B pressure try tryPattern first; a stone exactly on a band
            // edge can be tried twice. When the maximum is 0, the step is 1 and only stones with
            // zero influence qualify.
            for (double i = 0; i <= session.maxInfluenceB; i += session.maxInfluenceB > 0 ? session.maxInfluenceB / 10 : 1) for (int a = 0; a < chain.stones.size() / factor; a++ ) {
                if ( session.influenceB[( ( GridPoint2 ) chain.stones.get( a ) ).x][( ( GridPoint2 ) chain.stones.get( a ) ).y] < i ) continue;
                if ( session.influenceB[( ( GridPoint2 ) chain.stones.get( a ) ).x][( ( GridPoint2 ) chain.stones.get( a ) ).y] > i + session.maxInfluenceB / 10 ) continue;
                try {
                    if ( tryPattern( session, ( ( GridPoint2 ) chain.stones.get( a ) ).x, ( ( GridPoint2 ) chain.stones.get( a ) ).y, rollbackTarget ) ) return true;
                } catch ( Exception ignore ) {}
            }//forif

        }//if
        return false;
    }// tryChainMove


    /**
     * Returns -1 when every A chain passes isSafe, which includes an empty list. With exactly one
     * failing chain, its index is returned directly. Otherwise the failing chain closest to
     * state.lastPoint by distanceTo wins, and <= hands ties to the later index.
     */
    public int selectChain( Board session ) {

        double focus = Double.MAX_VALUE;
        int result = 0;
        int safeCount = 0;
        for (int a = 0; a < session.chainsA.size(); a++ )
            if ( ( ( Chain ) session.chainsA.get( a ) ).isSafe( session ) ) safeCount++;

        if ( safeCount == session.chainsA.size() ) return -1;

        if ( safeCount == session.chainsA.size() - 1 ) {
            for (int a = 0; a < session.chainsA.size(); a++ )
                if ( !( ( Chain ) session.chainsA.get( a ) ).isSafe( session ) ) return a;
        }//if

        for (int a = 0; a < session.chainsA.size(); a++ ) {
            if ( ( ( Chain ) session.chainsA.get( a ) ).isSafe( session ) ) continue;
            double d2 = ( ( Chain ) session.chainsA.get( a ) ).distanceTo( session.state.lastPoint );
            if ( d2 <= focus ) {
                focus = d2;
                result = a;
            }//if
        }//for

        return result;
    }// selectChain

    /**
     * Walks stored candidates from newest to oldest. Removing index a while counting down leaves
     * the indices still to visit unchanged. Any exception ends the scan with false.
     */
    private boolean tryRollback( Board session,GridPoint2 rollbackTarget ) {

        for (int a = session.moves.size() - 1; a >= 0; a-- ) {
            Candidate candidate = ( Candidate ) session.moves.get( a );
            boolean far = false;
            // far is true when the candidate's start lies more than 7 cells from the last point in
            // x or in y.
            if ( Math.abs( candidate.start.x - session.state.lastPoint.x ) > 7 || Math.abs( candidate.start.y - session.state.lastPoint.y ) > 7 ) far = true;

            try {
                // Every candidate except the newest must still match at the last point, or it is
                // dropped.
                if ( a != session.moves.size() - 1 ) if ( !candidate.pattern.matches( session, session.state.lastPoint, session.grid, PatternType.isPlayerColor( candidate.color ), Mode.detect( session, session.state.lastPoint ) ) ) {
                    session.moves.remove( a );
                    continue;
                }//if


                if ( candidate.tryStep( session, session.state.lastPoint, far,rollbackTarget ) ) {
                    session.target = candidate.target;
                    // tryPlace may redirect the move to a cutting point through findBestCut; a
                    // candidate whose target cannot be placed is discarded.
                    if ( tryPlace( (byte) candidate.target.x, (byte) candidate.target.y, session, -1 ) ) {
                        // The searcher's phase and last mark and colour are updated only when its
                        // phase is already nonzero.
                        if ( searcher.phase != 0 ) {
                            searcher.phase = searcher.alignmentOf( candidate.anchor.kind );
                            searcher.lastMark = candidate.mark;
                            searcher.lastColor = candidate.color;
                        }//if

                        return true;
                    }//if
                    session.moves.remove( a );
                }//if
            } catch ( Exception e ) {
                break;
            }
        }//for

        return false;
    }// tryRollback

    /**
     * Per-session state. The strategy methods read and overwrite these fields directly, so their
     * meaning depends on the order in which computeMove runs them.
     */
    public class Board {

        /**
         * Number of crossings found by the last analyzeBoard call.
         */
        public int captureCount;

        public ArrayList chainsA;

        public ArrayList chainsB;

        /**
         * Per-cell chain labels, indexed [x][y]; "N" means no chain has claimed the cell.
         */
        public String[][] labels;

        /**
         * Random threshold between 17 and 46 for how far black may lead in stone count before
         * computeMove gives up.
         */
        private final int seedOffset;

        public byte width;

        public byte height;

        /**
         * Cell codes indexed [x][y], compared against the MoveFinder constants.
         */
        public byte[][] grid;

        /**
         * Checked for MARK_CELL by the fallback move after fillDisplayMarks.
         */
        public byte[][] gridCopy;

        public double[][] influenceA;

        public double[][] influenceB;

        public double maxInfluenceA;

        public double maxInfluenceB;

        public int boardId;

        /**
         * Index into chainsA of the chain chosen by selectChain, or -1 when none was chosen.
         */
        public int lastChain;

        boolean fresh;

        public Player owner;

        /**
         * Output slot of every helper; a successful search leaves the move here, either by writing
         * x and y in place or by replacing the object.
         */
        public GridPoint2 target;

        /**
         * Set when selectChain finds no chain that fails isSafe; while set, the influence maps are
         * not recomputed.
         */
        boolean stuck;

        public GridPoint2 lastMove;

        public ArrayList freeCells;

        /**
         * Candidate list, newest last, replayed by tryRollback.
         */
        public ArrayList moves;

        /**
         * Number of moves recorded so far, and the row where the next history entry goes.
         */
        int turn;

        public byte[][] history;

        public app.pattern.Board state;

        /**
         * Example: width 8, height 8, order true give firstX 4, secondX 3, centerY 4 and upperY 3.
         * White goes on (4,3) and (3,4), black on (3,3) and (4,4), and lastMove starts on the
         * white stone at (3,4).
         */
        public Board( int boardId, Player owner, byte width, byte height, boolean order ) {
            int firstX = width / 2;
            int secondX = firstX - 1;
            int centerY = height / 2;
            int upperY = centerY - 1;
            // the order flag decides which of the two central columns opens
            if ( !order ) {
                secondX = firstX;
                firstX = firstX - 1;
            }//if

            // nextInt(30) yields 0 to 29, so seedOffset ranges from 17 to 46.
            seedOffset = random.nextInt( 30 ) + 17;
            this.width = width;
            this.height = height;
            grid = new byte[width][height];
            gridCopy = new byte[width][height];
            influenceA = new double[width][height];
            influenceB = new double[width][height];
            for (int x = 0; x < width; x++ )
                for (int y = 0; y < height; y++ ) {
                    influenceA[x][y] = 0;
                    influenceB[x][y] = 0;
                }//for
            maxInfluenceA = 0;
            maxInfluenceB = 0;
            this.boardId = boardId;
            lastChain = -1;
            fresh = true;
            this.owner = owner;
            target = new GridPoint2();
            stuck = false;
            lastMove = new GridPoint2( secondX, centerY );
            freeCells = new ArrayList();
            moves = new ArrayList();
            turn = 0;
            // one row (x, y, color) per recorded move
            history = new byte[width * height][3];

            // four starting stones crossed in the centre
            state = new app.pattern.Board( width, height );
            state.placeStoneAt( new GridPoint2( firstX, upperY ), app.pattern.Board.WHITE );
            state.placeStoneAt( new GridPoint2( secondX, upperY ), app.pattern.Board.BLACK );
            state.placeStoneAt( new GridPoint2( secondX, centerY ), app.pattern.Board.WHITE );
            state.placeStoneAt( new GridPoint2( firstX, centerY ), app.pattern.Board.BLACK );
        }// Board

        /**
         * turn advances only after all three writes succeed. A failed write leaves turn unchanged
         * and passes the exception to engine.logError.
         */
        public void recordHistory( GridPoint2 point, int color ) {
            try {
                // Coordinates and colour are narrowed to byte, so values above 127 wrap to
                // negative numbers in the stored row.
                history[turn][0] = ( byte ) point.x;
                history[turn][1] = ( byte ) point.y;
                history[turn][2] = ( byte ) color;
                turn++;
            } catch ( Exception e ) {
                engine.logError( e );
            }
        }// recordHistory

    }// Board

}// MoveFinder
