package app.cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Wraps one TextActor, shown once attached to a group, and forwards position, scale and color to it.
 */
public class TextOverlay {
    private final TextActor text;

    public TextOverlay(BitmapFont font, String text) {
        this.text = new TextActor(font, text);
    }

    public void setPosition(float x, float y, int alighn) {
        if (text != null) {
            text.setPosition(x, y, alighn);
        }
    }

    public void attachTo(com.badlogic.gdx.scenes.scene2d.Group group) {
        // The text takes no taps: those on the table under it reach the table.
        text.setTouchable(com.badlogic.gdx.scenes.scene2d.Touchable.disabled);
        group.addActor(text);
    }

    public void setScale(float scale) {
        if (text != null){
            text.setScale(scale);
        }
    }

    public void setColor(Color color) {
        if (text != null) {
            text.setColor(color);
        }
    }
}
