/*
 * Statistics under key prefix "blackJack", with RecordStats' three per-slot record arrays.
 */
package app.stats;

public class BlackJackStats extends RecordStats {
    public BlackJackStats() {
        keyPrefix = "blackJack";
    }
}
