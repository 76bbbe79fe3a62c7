/*
 * MoneyStats counters under key prefix "preferanse", preferences "preferansestat".
 */
package app.stats;

public class PreferanseStats extends MoneyStats {
    public PreferanseStats() {
        keyPrefix = "preferanse";
    }
}
