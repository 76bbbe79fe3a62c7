/*
 * Three-slot DetailedStats under key prefix "stalactites", preferences "stalactitesstat".
 */
package app.stats;

public class StalactitesStats extends DetailedStats {
    public StalactitesStats() {
        keyPrefix = "stalactites";
    }
}
