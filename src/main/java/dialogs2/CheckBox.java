/*
 * Adds an optional picture to the right of a toggle box, sized to 80% of the box height and tinted
 * in the light scheme; initImage must run before setImageScale, and setSize re-fits an existing
 * picture.
 */
package dialogs2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.shop.ToggleButton;

public class CheckBox extends ToggleButton {
    /**
     * Stays null until initImage runs, so the layout and size overrides skip it until then.
     */
    private Image image;

    public CheckBox(CardGame game, boolean isChecked) {
        super(game, "checkBoxRect9", isChecked);
    }

    private void layoutImage() {
        // Example: a 75-high box gives a 60×60 picture, scaled about its centre.
        float size = getHeight() * 0.8f;
        image.setSize(size, size);
        image.setOrigin(Align.center);
    }

    @Override
    protected void layoutLabel() {
        super.layoutLabel();
        if (image != null) {
            // Sits 10 units past the box's right edge, vertically centred on it.
            image.setPosition(getWidth() + 10, getHeight() * 0.5f, Align.left);
        }
    }

    public boolean isChecked() {
        // Reports the check state as whether the inherited mark is visible.
        return mark.isVisible();
    }

    public void initImage(TextureRegion region) {
        image = new Image(region);
        if( !game.darkScheme ) image.setColor( new Color(0.4f, 0.3f, 0.3f, 1f));
        layoutImage();
        addActor(image);
        layoutLabel();
    }

    public void setImageScale(float scaleX, float scaleY) {
        image.setScale(scaleX, scaleY);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        if (image != null) {
            layoutImage();
        }
    }
}
