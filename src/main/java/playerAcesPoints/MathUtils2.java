package playerAcesPoints;

/**
 * The clamp that compat.paint.PaintCompat calls (package as its import names it).
 */
public final class MathUtils2 {
    private MathUtils2() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
