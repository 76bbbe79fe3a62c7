package app.pattern;

/**
 * Outline of an enclosure: its vertices in order, xs[i] and ys[i] being one point. The last point
 * joins back to the first.
 */
public class Polyline {
    public int[] xs;
    public int[] ys;
}
