/*
 * Base counters only, stored under key prefix "uno", preferences "unostat".
 */
package app.stats;

public class UnoStats extends GameStats {
    public UnoStats() {
        keyPrefix = "uno";
    }
}
