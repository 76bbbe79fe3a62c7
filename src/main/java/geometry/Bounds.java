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

    // Member used by CardGameTable: the scale of the items laid out in the area, which the table
    // pack takes as its spacing (app.minelor.CardGameScreen.initTablePack gives b.scale to its
    // table pack in the same place).
    public float getSpacing() {
        return scale;
    }
}
