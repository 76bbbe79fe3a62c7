/*
 * Shows one bold black label centred on a rounded panel. The label is created on first use and
 * re-centred whenever the text, the scale or the panel size changes.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.cards.ShadowLabel;

public class LabelPanel extends RoundPanel {
    private ShadowLabel label;

    public LabelPanel(CardGame game) {
        super(game);
    }

    public void showText(String text, float scale) {
        if (this.label == null) {
            this.label = new ShadowLabel(this.gameContext.boldFont, text);
            this.label.setColor(Color.BLACK);
            addActor(this.label);
        } else {
            this.label.setText(text);
        }
        this.label.setFontScale(scale);
        this.label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
    }

    @Override
    public void setSize(float width, float height) {
        // The panel is resized first so that the label is centred on the new size.
        super.setSize(width, height);
        if (this.label != null) {
            this.label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
        }
    }

    public void setText(String text) {
        // Keeps the current font scale once a label exists; the first call uses 0.65.
        Label label = this.label;
        if (label != null) {
            showText(text, label.getFontScaleX());
        } else {
            showText(text, 0.65f);
        }
    }
}
