/*
 * Base counters only, stored under key prefix "furt", preferences "furtstat".
 */
package app.stats;

public class FurtStats extends GameStats {
    public FurtStats() {
        keyPrefix = "furt";
    }
}
