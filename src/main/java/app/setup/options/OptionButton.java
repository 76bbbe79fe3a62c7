/*
 * Image-based toggle button drawn on a nine-patch background, with a mark image and a text label
 * painted on top. Clicking an unselected button selects it; selection recolours the label and
 * fires the listener. Dialogs use that listener to deselect sibling buttons, which gives
 * radio-group behaviour. Every change of position or size re-runs the child layout, because the
 * mark and label are not added as actors and are painted by hand in draw.
 */
package app.setup.options;

import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class OptionButton extends Image {
    private final CardGame app;
    private OptionAction listener;
    private Image markImage;
    /**
     * Null until setText runs. setSelected reads it without a check, so setText must come before
     * any setSelected call.
     */
    private ShadowLabel textLabel;
    private boolean selected;

    public OptionButton(CardGame cardGame) {
        super(cardGame.skin.getPatch("darkRect9"));
        app = cardGame;

        markImage = new Image(cardGame.skin.getRegion("mark"));
        markImage.setTouchable(Touchable.disabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicking a selected button does nothing, so a click can never deselect it; only
                // a sibling's listener clears it.
                if (!selected) setSelected(true);
            }
        });
    }

    private void layoutChildren() {
        if (markImage != null) {
            // The mark is 60% of the button height and 1.176 times that wide: on a 60-high button
            // that is 36 by about 42.3, placed 10 units in from the left edge.
            float size = getHeight()*0.6f;
            markImage.setSize(size*1.176f, size);
            markImage.setPosition(getX(Align.left) + 10f, getY(Align.center), Align.left);
        }
        if (textLabel != null)
            textLabel.setPosition(getX(Align.right) - 10f, getY(Align.center) + getHeight()*0.05f , Align.right);
    }

    public void setSelected(boolean value) {
        // Deselecting never fires the listener, so sibling listeners that deselect each other do
        // not call back in a loop.
        selected = value;
        if (value) {
            textLabel.setColor(Color.WHITE);
            if (listener!=null) listener.onSelected();
        } else {
            textLabel.setColor(ThemeManager.panelColor);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        //- selected mark
        if (markImage!= null && selected) markImage.draw(batch, parentAlpha);
        //- label text
        if (textLabel!=null) textLabel.draw(batch, parentAlpha);
    }

    public void setListener(OptionAction action) { listener = action; }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        layoutChildren();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        layoutChildren();
    }

    public void setText(String text) {
        textLabel = new ShadowLabel(app.boldFont, text);
        textLabel.setFontScale(0.7f);
        if (selected) textLabel.setColor(Color.WHITE);
        else textLabel.setColor(ThemeManager.panelColor);
        layoutChildren();
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        layoutChildren();
    }

    public static abstract class OptionAction {
        public abstract void onSelected();
    }
}
