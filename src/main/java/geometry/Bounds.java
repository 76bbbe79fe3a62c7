package geometry;

/**
 * An area on the table, in view units, and the size and scale of the items laid out in it
 * (layout.carousel fills these). offsetX and offsetY shift each further item.
 */
public class Bounds {
    public float left;
    public float right;
    public float top;
    public float bottom;
    public float scale;
    public float offsetX;
    public float offsetY;
    public float itemWidth;
    public float itemHeight;
}
