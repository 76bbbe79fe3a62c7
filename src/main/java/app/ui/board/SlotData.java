/*
 * Plain mutable fields grouping an index with a width, height and scale.
 */
package app.ui.board;

public class SlotData {
    public int index;
    public float width;
    public float height;
    public float scale;
}
