/*
 * Base counters only, stored under key prefix "odessa", preferences "odessastat".
 */
package app.stats;

public class OdessaStats extends GameStats {
    public OdessaStats() {
        keyPrefix = "odessa";
    }
}
