/*
 * Base counters only, stored under key prefix "deberc", preferences "debercstat".
 */
package app.stats;

public class DebercStats extends GameStats {
    public DebercStats() {
        keyPrefix = "deberc";
    }
}
