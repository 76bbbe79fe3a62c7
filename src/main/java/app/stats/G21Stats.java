/*
 * Base counters only, stored under key prefix "g21", preferences "g21stat".
 */
package app.stats;

public class G21Stats extends GameStats {
    public G21Stats() {
        keyPrefix = "g21";
    }
}
