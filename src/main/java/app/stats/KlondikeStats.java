/*
 * Three-slot DetailedStats under key prefix "klondike", preferences "klondikestat".
 */
package app.stats;

public class KlondikeStats extends DetailedStats {
    public KlondikeStats() {
        keyPrefix = "klondike";
    }
}
