package app.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * A widget with a text label
 */
public class LabelWidget extends PanelLabel {
    /**
     * The text label
     */
    private final Label label2;

    /**
     * Creates a {@link LabelWidget}
     *
     * @param game      The main {@link CardGame} instance
     * @param labelText The label's text
     * @param fontScale The font scale for the label
     */
    public LabelWidget(CardGame game, String labelText, float fontScale) {
        super(game);
        // label2 is assigned only after super(game) returns.
        label2 = new Label(labelText, new Label.LabelStyle(game.boldFont,
                Color.WHITE));
        label2.setFontScale(fontScale);
        label2.setTouchable(Touchable.disabled);
        addActor(label2);
    }

    @Override
    protected void layoutLabel() {
        super.layoutLabel();
        Actor label2 = this.label2;
        // Any layout run before the constructor assigns label2 sees null here and must skip it.
        if (label2 != null) {
            // The text sits 15 units from the left edge and is centred vertically.
            label2.setPosition(15, background.getHeight() * 0.5f,
                    Align.left);
            // Keeps the text drawn above the background and any children added later.
            this.label2.toFront();
        }
    }

    /**
     * Changes the label's text, optionally wrapping it inside the widget
     *
     * @param newText The new text of the widget
     * @param wrap    Whether to wrap the text
     */
    public void setLabelText(String newText, boolean wrap) {
        if (wrap) {
            // Uses the background size at call time with a 20-unit margin, e.g. 300x100 gives
            // 280x80. Passing false leaves any earlier wrap, size and alignment unchanged.
            label2.setSize(background.getWidth() - 20,
                    background.getHeight() - 20);
            label2.setAlignment(Align.topLeft);
            label2.setWrap(wrap);
        }

        label2.setText(newText);
    }

    /**
     * @return The label's text
     */
    public String getText() {
        return label2.getText().toString();
    }

    /**
     * Changes the label's text
     */
    public void setText(String text) {
        label2.setText(text);
    }
}
