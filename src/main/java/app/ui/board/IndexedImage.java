/*
 * Image that carries a grid column and row, set by its constructor and left public.
 */
package app.ui.board;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class IndexedImage extends Image {
    public int column, row;

    public IndexedImage(TextureRegion region, int col, int r) {
        super(region);
        column = col;
        row = r;
    }
}
