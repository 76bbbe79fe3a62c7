/*
 * Base counters only, stored under key prefix "dots", preferences "dotsstat".
 */
package app.stats;

public class DotsStats extends GameStats {
    public DotsStats() {
        keyPrefix = "dots";
    }
}
