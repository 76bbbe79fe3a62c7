package app.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.GridPoint2;

import java.util.Random;

import org.junit.Test;

/**
 * The computer's dots move through MoveFinder as program A's DotsAI drives it: a session per game,
 * playMove for the opponent (BLACK), chooseMove for the computer (WHITE), null as the target for
 * a searched move and a point to replay a stored one. The session opens with a crossed 2x2 block in
 * the centre.
 */
public class MoveFinderTest {

    static MoveFinder newGame() {
        MoveFinder finder = new MoveFinder( null );
        finder.addSession( 1, Player.HUMAN, ( byte ) 16, ( byte ) 16, true );
        // DotsAI sets the computer's level, and the pattern steps run only when it is positive
        finder.playerId = 1;
        return finder;
    }

    static GridPoint2 replay( MoveFinder finder, int x, int y ) {
        return finder.chooseMove( 1, 10, 10, new GridPoint2( x, y ) );
    }

    @Test
    public void computerPlaysOnFreeCellsOfTheField() {
        MoveFinder finder = newGame();
        MoveFinder.Board game = finder.findSession( 1 );
        Random random = new Random( 7 );
        for (int turn = 0; turn < 40; turn++ ) {
            int x, y;
            do {
                x = random.nextInt( 16 );
                y = random.nextInt( 16 );
            } while ( !game.state.canPlace( ( byte ) x, ( byte ) y ) );
            finder.playMove( 1, x, y );

            Board before = game.state.clone();
            GridPoint2 move = finder.chooseMove( 1, 10, 10, null );
            assertTrue( "turn " + turn + ": " + move, move.x >= 0 && move.x < 16 && move.y >= 0 && move.y < 16 );
            assertTrue( "turn " + turn + ": " + move + " was taken", before.canPlace( ( byte ) move.x, ( byte ) move.y ) );
            assertEquals( Board.WHITE, game.state.grid[move.x][move.y] );
        }
    }

    @Test
    public void computerClosesAnEnclosure() {
        MoveFinder finder = newGame();
        MoveFinder.Board game = finder.findSession( 1 );
        finder.playMove( 1, 12, 2 );
        replay( finder, 3, 11 );
        finder.playMove( 1, 12, 4 );
        replay( finder, 5, 11 );
        finder.playMove( 1, 12, 6 );
        replay( finder, 4, 10 );
        // the opponent steps into the pocket
        finder.playMove( 1, 4, 11 );

        GridPoint2 move = finder.chooseMove( 1, 10, 10, null );

        assertEquals( new GridPoint2( 4, 12 ), move );
        assertEquals( 1, game.state.whiteCount );
        assertEquals( Board.BLACK + 2, game.state.grid[4][11] );
        assertEquals( 1, game.state.whiteChains.size() );
    }

    @Test
    public void computerSavesADotClosedInOnThreeSides() {
        MoveFinder finder = newGame();
        MoveFinder.Board game = finder.findSession( 1 );
        finder.playMove( 1, 4, 10 );
        replay( finder, 4, 11 );
        finder.playMove( 1, 5, 11 );
        replay( finder, 13, 13 );
        finder.playMove( 1, 3, 10 );
        replay( finder, 13, 1 );
        finder.playMove( 1, 3, 11 );

        GridPoint2 move = finder.chooseMove( 1, 10, 10, null );

        // the only free side of the white dot at (4, 11)
        assertEquals( new GridPoint2( 4, 12 ), move );
        finder.playMove( 1, 3, 12 );
        assertEquals( 0, game.state.blackCount );
        assertEquals( Board.WHITE, game.state.grid[4][11] );
    }
}
