/*
 * Three-slot DetailedStats under key prefix "freeCell", preferences "freeCellstat".
 */
package app.stats;

public class FreeCellStats extends DetailedStats {
    public FreeCellStats() {
        keyPrefix = "freeCell";
    }
}
