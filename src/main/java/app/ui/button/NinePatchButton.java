package app.ui.button;

import app.ui.theme.ThemeManager;

import com.badlogic.gdx.graphics.g2d.NinePatch;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * A button with a stylized label that is vertically offset and
 * convenient methods for re-layout with specifying margin and offset
 * values according to patch size.
 * */
public class NinePatchButton extends IconTextButton {
    protected NinePatch patch;

    public NinePatchButton(CardGame game, NinePatch patch) {
        this(game, " ", patch);
    }

    public NinePatchButton(CardGame game, String text, NinePatch patch) {
        super(game, text, patch);
        this.patch = patch;
    }

    /**
     * Unlike the parent, this leaves the bottom pad and icon layout untouched and always applies
     * the theme background colour.
     */
    @Override
    public void setLabelText(String text, float scale) {
        super.setText(text);
        this.getLabel().setFontScale(scale);
        this.setLabelColor(ThemeManager.backgroundColor);
    }

    protected void adjustLabelPadding() {
        // Bottom pad is the bottom minus the top patch heights plus 3; bottom 20 and top 12 give
        // 11.
        float gap = patch.getBottomHeight() - patch.getTopHeight();
        this.getLabelCell().padBottom(gap + 3);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // patch is still null while the superclass constructor runs, so calls made before it is
        // assigned skip the padding.
        if (patch != null)
            adjustLabelPadding();
    }

    @Override
    public void setText(String text) {
        // Routes through setLabelText, so any setText resets the font scale to 1.
        this.setLabelText(text, 1);
    }
}
