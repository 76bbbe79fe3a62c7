/*
 * MoneyStats counters under key prefix "omaha", preferences "omahastat".
 */
package app.stats;

public class OmahaStats extends MoneyStats {
    public OmahaStats() {
        keyPrefix = "omaha";
    }
}
