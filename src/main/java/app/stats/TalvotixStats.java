package app.stats;

/**
 * Stored in preferences "nardistat"; the older local file is "talvotix.stat".
 */
public class TalvotixStats extends GameStats {
    public TalvotixStats() {
        keyPrefix = "talvotix";
    }
}
