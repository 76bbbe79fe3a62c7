/*
 * Plain mutable fields for speed (default 1), duration, delay, count and a loop flag.
 */
package app.ui.board;

public class ScaleData {
    public float speed = 1f;
    public float duration;
    public float delay;
    public int count;
    public boolean loop;
}
