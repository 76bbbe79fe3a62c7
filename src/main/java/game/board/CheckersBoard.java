package game.board;

import app.game.Bitset128;
import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.gameScreens.cBaseBoardGame;
import com.raldavik.mkenin.agf.gameScreens.cBaseBoardGame.MoveArray;
import com.raldavik.mkenin.agf.gameScreens.cBaseBoardGame.TMove;
import com.raldavik.mkenin.cardgames.CardGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Program B's name for program A's board engine. The corners board (UgolkiGame) is
 * cBaseBoardGame and the checkers board (LocalCheckersBoard) cCheckersBoardGame; the engine
 * plays, and this class gives its members the names that program B's tables call. The search
 * fields and hooks below are the base members that program B's own engines on this class read
 * and override (AiPlayer: reversi, GomokuAi).
 */
public class CheckersBoard {
    public cBaseBoardGame engine;
    /** The engine's start squares, StartPos[player][index]. */
    public byte[][] positions;
    /** The moves of the side given to the last generateMoves. */
    public MoveArray moves = new MoveArray();
    /** Search depth in plies (the engine's MAX_PLY). */
    public int depth = 2;

    public int[] board;
    /** Empty 10x10 field: 10 on the border ring, 0 inside. */
    public int[] initialBoard;
    public int[][] weights = new int[2][];
    public int numMoves = 0;
    public int mainPlayerMove = 0;
    public boolean searchDone = false;
    public boolean evalEnabled = true;
    public long searchStartTime = 0;
    public long timeLimit = 0;

    public CheckersBoard() {
        this(new cBaseBoardGame());
    }

    protected CheckersBoard(cBaseBoardGame engine) {
        this.engine = engine;
        positions = engine.StartPos;
        initialBoard = new int[100];
        for (int a = 0; a < 100; a++) {
            if (a % 10 == 0 || a % 10 == 9 || a / 10 == 0 || a / 10 == 9) initialBoard[a] = 10;
        }
    }

    public void setup(CardGame game) {
        engine.NewGame(null);
        moves = engine.findedMovies;
    }

    public void generateMoves(int player) {
        moves = engine.GetAllMoves(player);
    }

    public TMove findMove(int source, int dest) {
        for (TMove m : moves) {
            if (m.source == source && m.dest == dest) return m;
        }
        return null;
    }

    public void applyMove(TMove move, int player) {
        engine.UseMove(move, player);
    }

    public TMove findBestMove(int player) {
        engine.MAX_PLY = depth;
        return engine.TryFindBestMove(player);
    }

    /** A copy of the move for the piece animation. */
    public TMove buildAnimation(TMove move) {
        return engine.CreateMove(move);
    }

    public void removeMove(TMove move) {
        engine.FreeMove(move);
    }

    public void addMoves(MoveArray list) {
        engine.FreeArray(list);
    }

    /** Pieces of the player standing in the opponent's corner. */
    public int countPieces(int player) {
        return engine.GetNumEnd(player);
    }

    /** Corners: the player has filled the opponent's corner. */
    public boolean isGameOver(int player) {
        return engine.GetNumEnd(player) == positions[player].length;
    }

    /** Score of a lost position with turns plies still left, as the engine's EndGameValue. */
    int losingScore(int turns) {
        return -(3000000 - depth + turns);
    }

    /** The engine scores its own search; the engines on this class override this. */
    protected int evaluate(int color, int other) {
        return 0;
    }

    Bitset128 obtainBitset() {
        return new Bitset128();
    }

    void freeBitset(Bitset128 bits) {
    }

    public void saveState(Preferences prefs) {
        putEngine(prefs, engine);
    }

    public boolean loadState(Preferences prefs) {
        Object saved = getEngine(prefs);
        if (saved == null) return false;
        engine = (cBaseBoardGame) saved;
        positions = engine.StartPos;
        moves = engine.findedMovies;
        return true;
    }

    /** Program A's engines are serializable, as program A saves them; here they go into the preferences. */
    static void putEngine(Preferences prefs, Object engine) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(engine);
            out.close();
            prefs.putString("boardEngine", Base64.getEncoder().encodeToString(bytes.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The engine saved by putEngine, or null when none was saved (a new game) or none can be read. */
    static Object getEngine(Preferences prefs) {
        String saved = prefs.getString("boardEngine", "");
        if (saved.isEmpty()) return null;
        try {
            byte[] bytes = Base64.getDecoder().decode(saved);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object engine = in.readObject();
            in.close();
            return engine;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
