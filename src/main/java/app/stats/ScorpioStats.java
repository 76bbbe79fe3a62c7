/*
 * Three-slot DetailedStats under key prefix "scorpio", preferences "scorpiostat".
 */
package app.stats;

public class ScorpioStats extends DetailedStats {
    public ScorpioStats() {
        keyPrefix = "scorpio";
    }
}
