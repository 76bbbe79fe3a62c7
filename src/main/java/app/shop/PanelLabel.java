/*
 * A Group with a nine-patch background and an optional ShadowLabel beside it. setSize resizes the
 * background and lays the label out again. Listeners go to the background image rather than the
 * group. setLabel replaces any earlier label, so there is at most one label.
 */
package app.shop;

import app.cards.ShadowLabel;
import app.ui.theme.ThemeManager;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class PanelLabel extends Group {
    /**
     * Package-private, so subclasses in this package such as LabeledSelector position against it.
     */
    Image background;
    protected final CardGame game;
    protected ShadowLabel label;
    private boolean labelOnLeft;
    private float labelOffset;

    public PanelLabel(CardGame game) {
        this.game = game;
        // Without a patch name, the "darkRect9" patch is used.
        setBackgroundPatch("darkRect9");
    }

    public PanelLabel(CardGame game, String set) {
        this.game = game;
        setBackgroundPatch(set);
    }

    private void setBackgroundPatch(String s) {
        background = new Image(game.skin.getPatch(s));
        addActor(background);
    }

    @Override
    public boolean addListener(EventListener listener) {
        // Returns the background's own result; the label and other children never receive this
        // listener.
        return background.addListener(listener);
    }

    protected void layoutLabel() {
        if (label != null) {
            // On the left, the label's right edge sits 20 px left of the panel. Otherwise its left
            // edge sits 20 px in. Both are vertically centred, then raised by the offset.
            if (this.labelOnLeft) {
                label.setPosition(
                        -20, background.getHeight() * 0.5f + labelOffset,
                        Align.right);
            } else {
                label.setPosition(
                        20, background.getHeight() * 0.5f + labelOffset,
                        Align.left);
            }
        }
    }

    public void setText3(String text, boolean isBack) {
        // Shortcut for setLabel with a zero vertical offset.
        setLabel(text, isBack, 0);
    }

    public void setLabel(String text, boolean isBack, float offset) {
        this.labelOffset = offset;
        this.labelOnLeft = isBack;

        if (label != null) label.remove();
        label = new ShadowLabel(game.boldFont, text);
        label.setFontScale(0.8f);

        // isBack both moves the label outside the left edge and gives it the theme background
        // colour.
        if (isBack) label.setColor(ThemeManager.backgroundColor);
        addActor(label);

        layoutLabel();
    }

    @SuppressWarnings("unused")
    public void setLabelScale(float k) {
        if (label == null) return;
        label.setFontScale(k);
        layoutLabel();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The label is laid out again, because its vertical centre follows the background height.
        background.setSize(width, height);
        layoutLabel();
    }
}
