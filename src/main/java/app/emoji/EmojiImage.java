/*
 * Emoji image that remembers its emoji index and tints itself pale cyan while selected, white
 * otherwise.
 */
package app.emoji;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EmojiImage extends Image {

    private int emojiIndex;

    private boolean selected= false;

    public EmojiImage(TextureRegion drawable, int emoji, boolean swich) {
        super(drawable);
        emojiIndex=emoji;
        // Goes through setSelected so the starting tint matches the given state.
        setSelected(swich);
    }

    public int getEmojiIndex() {
        return emojiIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected=selected;
        if (selected) {
            setColor(0.8f,1f,1f,1f);
        } else {
            setColor(Color.WHITE);
        }
    }
}
