package app.stats;

/**
 * Stored in preferences "burkozelstat"; the older local file is "minelor.stat".
 */
public class MinelorStats extends GameStats {
    public MinelorStats() {
        keyPrefix = "minelor";
    }
}
