/*
 * Base counters only, stored under key prefix "reversi", preferences "reversistat".
 */
package app.stats;

public class ReversiStats extends GameStats {
    public ReversiStats() {
        keyPrefix = "reversi";
    }
}
