/*
 * Base counters only, stored under key prefix "nine", preferences "ninestat".
 */
package app.stats;

public class NineStats extends GameStats {
    public NineStats() {
        keyPrefix = "nine";
    }
}
