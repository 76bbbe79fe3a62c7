/*
 * Pairs a backgammon Checker model with the Image that shows it. The constructor loads the shared
 * checker sheet and cuts one 128x128 cell by colour, and setSize resizes only that image.
 */
package app.talvotix;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.newVersion.Backgammon.Checker;

public class CheckerView extends Checker {
    private final Image image;
    private boolean selected = false;

    public CheckerView(CardGame app, COLOR color, int checkerId) {
        super(color, checkerId);

        Texture tex = app.assets2.loadTextureSync("universal/checkers.png");
        TextureRegion checker;

        // White takes the left cell of the sheet; every other colour takes the cell starting at x
        // 128.
        if (color == COLOR.WHITE) checker = new TextureRegion(tex, 0, 0, 128, 128);
        else checker = new TextureRegion(tex, 128, 0, 128, 128);

        image = new Image(checker);
    }

    public Image getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(float w, float h) {
        image.setSize(w, h);
    }
}
