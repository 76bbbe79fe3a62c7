/*
 * Base counters only, stored under key prefix "mushka", preferences "mushkastat".
 */
package app.stats;

public class MushkaStats extends GameStats {
    public MushkaStats() {
        keyPrefix = "mushka";
    }
}
