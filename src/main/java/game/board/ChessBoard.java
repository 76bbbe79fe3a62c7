package game.board;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.gameScreens.cChessBoardGame;
import com.raldavik.mkenin.agf.gameScreens.cChessBoardGame.TMoveChess;

/**
 * Program B's name for program A's chess board, cChessBoardGame, which is held in engine: the
 * table reads the engine's own members, and this class adds those that the table calls under
 * other names.
 */
public class ChessBoard {
    public cChessBoardGame engine = new cChessBoardGame();

    /** The legal moves of the player into the engine's chessMovies. */
    public void computeMoves(int player) {
        engine.GetAllMoves(player);
    }

    /** The legal move from source to dest, or null when there is none. */
    public TMoveChess findMove(int source, int dest) {
        for (TMoveChess m : engine.chessMovies) {
            if (m.source == source && m.dest == dest) return m;
        }
        return null;
    }

    public void saveState(Preferences prefs) {
        CheckersBoard.putEngine(prefs, engine);
    }

    public boolean restoreState(Preferences prefs) {
        Object saved = CheckersBoard.getEngine(prefs);
        if (saved == null) return false;
        engine = (cChessBoardGame) saved;
        return true;
    }
}
