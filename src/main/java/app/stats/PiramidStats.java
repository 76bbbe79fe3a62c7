/*
 * Three-slot DetailedStats under key prefix "piramid", preferences "piramidstat".
 */
package app.stats;

public class PiramidStats extends DetailedStats {
    public PiramidStats() {
        keyPrefix = "piramid";
    }
}
