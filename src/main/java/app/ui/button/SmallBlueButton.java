/*
 * A MenuButton on the skin's "smallBlueButton9" patch. After each text or label update, it resets
 * the vertical label offset and lifts the label by 5% of the current height.
 */
package app.ui.button;

import app.ui.dialog.MenuButton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import com.raldavik.mkenin.cardgames.CardGame;

public class SmallBlueButton extends MenuButton {
    public SmallBlueButton(CardGame game) {
        super(game, game.skin.getPatch("smallBlueButton9"));
    }

    private void layoutLabel() {
        this.resetLabelOffsetY();
        // Example: a height of 80 gives an offset of (0, 4).
        setLabelOffset(0.0f, this.getHeight() * 0.05f);
    }

    @Override
    public void setText(String text, float fontScale) {
        super.setText(text, fontScale);
        layoutLabel();
    }

    @Override
    public void setLabels(String text1, String text2, float fontScale, BitmapFont font1, Color color) {
        super.setLabels(text1, text2, fontScale, font1, color);
        layoutLabel();
    }
}
