/*
 * Base counters only, kept in preferences "burastat" or legacy file "bura.stat".
 */
package app.stats;

public class BuraStats extends GameStats {
    public BuraStats() {
        keyPrefix = "bura";
    }
}
