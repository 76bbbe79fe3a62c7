/*
 * Base counters only, stored under key prefix "checkers", so preferences "checkersstat".
 */
package app.stats;

public class CheckersStats extends GameStats {
    public CheckersStats() {
        keyPrefix = "checkers";
    }
}
