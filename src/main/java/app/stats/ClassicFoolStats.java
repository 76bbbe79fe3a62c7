/*
 * Base counters only, stored under key prefix "classicFool", preferences "classicFoolstat".
 */
package app.stats;

public class ClassicFoolStats extends GameStats {
    public ClassicFoolStats() {
        keyPrefix = "classicFool";
    }
}
