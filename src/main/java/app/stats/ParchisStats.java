/*
 * Base counters only, stored under key prefix "parchis", preferences "parchisstat".
 */
package app.stats;

public class ParchisStats extends GameStats {
    public ParchisStats() {
        keyPrefix = "parchis";
    }
}
