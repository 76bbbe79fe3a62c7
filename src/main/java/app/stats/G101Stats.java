/*
 * Base counters only, stored under key prefix "g101", preferences "g101stat".
 */
package app.stats;

public class G101Stats extends GameStats {
    public G101Stats() {
        keyPrefix = "g101";
    }
}
