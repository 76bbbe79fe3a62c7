/*
 * Base counters only, stored under key prefix "sea", preferences "seastat".
 */
package app.stats;

public class SeaStats extends GameStats {
    public SeaStats() {
        keyPrefix = "sea";
    }
}
