/*
 * Base counters only, stored under key prefix "kozel", preferences "kozelstat".
 */
package app.stats;

public class KozelStats extends GameStats {
    public KozelStats() {
        keyPrefix = "kozel";
    }
}
