package ai.strategy;

import game.board.ReversiScreen;

/**
 * Runs the computer player's move search.
 */
public class ThinkTask extends MoveStrategy {
    ReversiScreen match;
    long startTime = 0;
    long elapsedMillis = 0;

    public ThinkTask(ReversiScreen match) {
        super(null);
        this.level = match.game.gameSettings.compLevel;
        this.match = match;
    }

    /**
     * Two-call cycle. The first call runs the search and returns 0. Later calls return 0 until
     * pendingMove is set, then return 1 and clear searching.
     */
    @Override
    public int chooseMove() {
        int status = 1;

        if (!searching) {
            searching = true;
            // Search depth grows with level. Level 0 gives 2, level 1 gives 4.
            match.logic.depth = level * 2 + 2;
            search();
            status = 0;
        } else if (match.pendingMove != null) {
            searching = false;
        } else {
            status = 0;
        }

        return status;
    }

    void search() {
        // The state is saved only in offline games, before the search runs.
        if (!match.isOnline) match.saveGameState();

        try {
            startTime = System.currentTimeMillis();
            match.thinking = true;
            match.pendingMove = match.logic.findBestMove(match.currentPlayer, level);
            match.thinking = false;
            elapsedMillis = System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            match.logic.moves = null;
            // Clearing searching makes the next chooseMove start a new search.
            searching = false;
            match.game.logError(e);
        }
    }
}
