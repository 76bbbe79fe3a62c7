/*
 * Base counters only, stored under key prefix "rams", preferences "ramsstat".
 */
package app.stats;

public class RamsStats extends GameStats {
    public RamsStats() {
        keyPrefix = "rams";
    }
}
