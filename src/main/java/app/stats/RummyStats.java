/*
 * Base counters only, stored under key prefix "rummy", preferences "rummystat".
 */
package app.stats;

public class RummyStats extends GameStats {
    public RummyStats() {
        keyPrefix = "rummy";
    }
}
