/*
 * Statistics under key prefix "rusPoker", with RecordStats' three per-slot record arrays.
 */
package app.stats;

public class RusPokerStats extends RecordStats {
    public RusPokerStats() {
        keyPrefix = "rusPoker";
    }
}
