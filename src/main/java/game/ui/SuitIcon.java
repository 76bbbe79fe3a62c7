/*
 * Round panel holding one image at 70% of its size, centred. setRegion replaces the image and
 * setSize rescales it, so the two can be called in either order; a 60-unit panel gives a 42-unit
 * image.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class SuitIcon extends RoundPanel {
    private Image icon;

    public SuitIcon(CardGame game) {
        super(game);
    }

    /**
     * Задать изображение (сам создаёт/пересоздаёт Image внутри).
     */
    public void setRegion(TextureRegion region) {
        if (icon != null) icon.remove();
        icon = new Image(region);
        icon.setSize(getWidth() * 0.7f, getHeight() * 0.7f);
        icon.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        addActor(icon);
    }

    /** Подкрасить иконку. */
    public void setTint(Color color) {
        // Does nothing until setRegion has created an image.
        if (icon != null) icon.setColor(color);
    }

    @Override
    public void setSize(float w, float h) {
        super.setSize(w, h);
        if (icon != null) {
            icon.setSize(w * 0.7f, h * 0.7f);
            icon.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        }
    }
}
