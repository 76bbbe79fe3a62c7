/*
 * Base counters only, stored under key prefix "king", preferences "kingstat".
 */
package app.stats;

public class KingStats extends GameStats {
    public KingStats() {
        keyPrefix = "king";
    }
}
