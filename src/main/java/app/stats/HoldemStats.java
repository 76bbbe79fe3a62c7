/*
 * MoneyStats counters under key prefix "holdem", preferences "holdemstat".
 */
package app.stats;

public class HoldemStats extends MoneyStats {
    public HoldemStats() {
        keyPrefix = "holdem";
    }
}
