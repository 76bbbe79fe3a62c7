/*
 * MoneyStats counters under key prefix "hrap", preferences "hrapstat".
 */
package app.stats;

public class HrapStats extends MoneyStats {
    public HrapStats() {
        keyPrefix = "hrap";
    }
}
