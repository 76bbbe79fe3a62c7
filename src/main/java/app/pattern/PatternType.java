package app.pattern;

/**
 * Kinds of templates in PatternTable, one per step of MoveFinder.computeMove. The first three are
 * matched around the opponent's last dot, the others around the engine's own dots (its A chains).
 */
public class PatternType {

    /** Answer to the opponent's first dots; tried until it first fails. */
    public static final int OPENING = 0;

    /** Near an edge: an own dot pressed by the opponent's last dot escapes to the edge line. */
    public static final int LIBERTY_ESCAPE = 1;

    /** Around the opponent's last dot: enclose it, or save an own dot it closes in on. */
    public static final int RESCUE = 2;

    /** Enclose an enemy dot next to an own dot. */
    public static final int ATTACK_A = 3;

    /** Enclose two enemy dots, or start surrounding a free enemy dot (a plan of three moves). */
    public static final int ATTACK_B = 4;

    /** An own dot with the enemy on three sides steps out on the fourth. */
    public static final int ATTACK_C = 5;

    /** Extend a chain by a jump into free space. */
    public static final int EXTEND = 6;

    /** Unsafe chain away from the edges: step diagonally away from the pressure. */
    public static final int CENTER = 7;

    /** Unsafe chain near an edge: join it to the edge line. */
    public static final int EDGE = 8;

    /** A chain on the edge line runs along it past an enemy dot. */
    public static final int EDGE_CHAIN = 9;

    /** Push a chain towards an enemy dot two cells away. */
    public static final int CHAIN_GROWTH = 10;

    /** Number of kinds. */
    public static final int COUNT = 11;

    /**
     * True for the stone codes of either side in MoveFinder's grid. Candidate.color holds the
     * cell a template was anchored on, so this tells plans anchored on a dot from plans anchored
     * on a free cell.
     */
    public static boolean isPlayerColor( int color ) {
        return color == MoveFinder.PLAYER_A || color == MoveFinder.PLAYER_B;
    }// isPlayerColor

}// PatternType
