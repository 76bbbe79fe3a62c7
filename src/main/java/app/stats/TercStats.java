/*
 * Base counters only, stored under key prefix "terc", preferences "tercstat".
 */
package app.stats;

public class TercStats extends GameStats {
    public TercStats() {
        keyPrefix = "terc";
    }
}
