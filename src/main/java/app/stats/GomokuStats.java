/*
 * Base counters only, stored under key prefix "gomoku", preferences "gomokustat".
 */
package app.stats;

public class GomokuStats extends GameStats {
    public GomokuStats() {
        keyPrefix = "gomoku";
    }
}
