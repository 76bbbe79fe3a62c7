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
        this.weight = match.game.gameSettings.compLevel;
        this.match = match;
    }

    /**
     * Two-call cycle. The first call runs the search and returns 0. Later calls return 0 until
     * pendingMove is set, then return 1 and clear active.
     */
    @Override
    public int chooseMove() {
        int status = 1;

        if (!active) {
            active = true;
            // Search depth grows with weight. Weight 0 gives 2, weight 1 gives 4.
            match.logic.depth = weight * 2 + 2;
            search();
            status = 0;
        } else if (match.pendingMove != null) {
            active = false;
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
            match.pendingMove = match.logic.findBestMove(match.currentPlayer, weight);
            match.thinking = false;
            elapsedMillis = System.currentTimeMillis() - startTime;
        } catch (Exception e) {
            match.logic.moves = null;
            // Clearing active makes the next chooseMove start a new search.
            active = false;
            match.game.logError(e);
        }
    }
}
