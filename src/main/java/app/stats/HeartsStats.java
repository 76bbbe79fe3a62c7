/*
 * Base counters only, stored under key prefix "hearts", preferences "heartsstat".
 */
package app.stats;

public class HeartsStats extends GameStats {
    public HeartsStats() {
        keyPrefix = "hearts";
    }
}
