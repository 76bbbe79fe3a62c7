/*
 * Three-slot DetailedStats under key prefix "spider", preferences "spiderstat".
 */
package app.stats;

public class SpiderStats extends DetailedStats {
    public SpiderStats() {
        keyPrefix = "spider";
    }
}
