/*
 * Draws a text label over a fading image box sized to fit that text, with the label following the
 * box's alpha and centre.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.cards.TextActor;

public class ScaledTextBox extends FadingImage {
    private TextActor label;

    public ScaledTextBox(CardGame game, String text, Color color) {
        super(game);
        this.label = new TextActor(this.game.boldFont, text, color);
        setLabelScale(0.7f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The label is not a child, so it is drawn here using the box's own alpha.
        this.label.draw(batch, getColor().a);
    }

    public void setLabelScale(float scale) {
        this.label.setScale(this.game.getScaleFactor() * scale);
        // Pads the text by 20 scaled units in each dimension. With scale factor 1.5 and label
        // scale 0.7, the text is scaled to 1.05 and padded by 30.
        setSize(this.label.measureWidth() + (this.game.getScaleFactor() * 20.0f), this.label.lineHeight() + (this.game.getScaleFactor() * 20.0f));
    }

    @Override
    public void setPosition(float x, float y, int align) {
        super.setPosition(x, y, align);
        this.label.setPosition(getX(Align.center), getY(Align.center), Align.center);
    }
}
