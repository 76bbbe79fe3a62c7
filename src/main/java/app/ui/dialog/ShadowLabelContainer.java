/*
 * Container around one Label that can draw a drop shadow by drawing itself twice: first offset in
 * the shadow color with reduced alpha, then normally. The color accessors forward to the label, so
 * the container's color is the label's color, which lets drawShadow swap it temporarily. Size
 * follows the label's preferred size whenever the text or scale changes.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ShadowLabelContainer extends Container {

    private final Label label;
    private boolean shadowEnabled = false;
    /**
     * The default shadow is black at 75% alpha, offset 3 right and 3 down.
     */
    private Color shadowColor = new Color(0, 0, 0, 0.75f);
    private float shadowOffsetX = 3f, shadowOffsetY = -3f;


    public ShadowLabelContainer (BitmapFont font, String text) {
        this(text, new Label.LabelStyle(font, Color.WHITE));
    }

    public ShadowLabelContainer (CharSequence text, Label.LabelStyle style) {
        label = new Label(text, style);
        init();
    }

    private void init () {
        setActor(label);
        // Transform is on so scale and rotation apply to the wrapped label.
        setTransform(true);

        setSize(label.getPrefWidth(), label.getPrefHeight());
    }

    public void setShadowEnabled(boolean b) {
        shadowEnabled = b;
    }


    private void drawShadow(Batch batch, float parentAlpha) {
        // The copy is required: getColor returns the label's live Color, which setColor overwrites
        // in place.
        Color parentColor = getColor().cpy();
        float originX = getX();
        float originY = getY();

        // draw shadow
        setColor(shadowColor);
        setPosition(originX + shadowOffsetX, originY + shadowOffsetY);
        // parentAlpha is scaled by the shadow's alpha. For example, 1 becomes 0.75.
        super.draw(batch, parentAlpha * shadowColor.a);

        // revert settings
        setPosition(originX, originY);
        // Position and color are restored so the normal pass and later layout see the original
        // values.
        setColor(parentColor);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Validated first so both passes draw the laid-out label.
        validate();

        if (shadowEnabled) drawShadow(batch, parentAlpha);

        super.draw(batch, parentAlpha);
    }

    @Override
    public Color getColor() {
        return label.getColor();
    }

    @Override
    public void setColor(Color color) {
        label.setColor(color);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        label.setColor(r, g, b, a);
    }

    public void setFontScale (float fontScale) {
        label.setFontScale(fontScale);

        // After resizing to the new preferred size, parents are invalidated so their layouts pick
        // up the change.
        setSize(label.getPrefWidth(), label.getPrefHeight());
        invalidateHierarchy();
    }

    public void setWrap(boolean wrap) {
        label.setWrap(wrap);
    }

    public void setText(CharSequence text) {
        label.setText(text);

        // Resized to the new text's preferred size. Unlike setFontScale, this does not invalidate
        // the hierarchy.
        setSize(label.getPrefWidth(), label.getPrefHeight());
    }
}
