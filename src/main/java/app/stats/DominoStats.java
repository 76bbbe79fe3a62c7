/*
 * Base counters only, stored under key prefix "domino", preferences "dominostat".
 */
package app.stats;

public class DominoStats extends GameStats {
    public DominoStats() {
        keyPrefix = "domino";
    }
}
