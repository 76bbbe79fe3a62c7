/*
 * Base counters only, stored under key prefix "chess", so preferences "chessstat".
 */
package app.stats;

public class ChessStats extends GameStats {
    public ChessStats() {
        keyPrefix = "chess";
    }
}
