/*
 * Three-slot DetailedStats under key prefix "yukon", preferences "yukonstat".
 */
package app.stats;

public class YukonStats extends DetailedStats {
    public YukonStats() {
        keyPrefix = "yukon";
    }
}
