/*
 * Draws a speech bubble beside a seat and fits a message into it on one line or split over two.
 * The bubble can then fade in, hold and fade out. Four text actors share the bubble's centre: a
 * hidden one used only to measure widths, a single-line one, and a top and bottom pair for split
 * text. setText measures at the base scale, picks which labels show, and narrows the bubble image
 * horizontally when the text is short.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.cards.TextActor;
import layout.SeatLayout;

public class SpeechBubble extends Group {
    private final CardGame game;
    private Image image;
    private float scale;
    private TextActor topLabel;
    private TextActor bottomLabel;
    private TextActor oneLineLabel;
    private TextActor measureLabel;

    public SpeechBubble(CardGame game, TextureRegion region, SeatLayout seat, float yOffset, BitmapFont font) {
        this.game = game;
        this.image = new Image(region);
        // The image is 400 by 100 units times the game scale and scales about its centre, so a
        // smaller horizontal scale shrinks it equally on both sides.
        this.image.setSize(400.0f * game.getScaleFactor(), 100.0f * game.getScaleFactor());
        this.image.setOrigin(Align.center);
        this.image.setPosition(seat.getX(), seat.getY() + yOffset, seat.getAlign());
        // getX(Align.right) is the right edge; if it passes the view width the bubble shifts left to end at
        // the edge, and the left edge is not checked.
        if (this.image.getX(Align.right) > game.getViewWidth()) {
            this.image.moveBy(game.getViewWidth() - this.image.getX(Align.right), 0.0f);
        }
        addActor(this.image);
        this.scale = 0.75f * game.getScaleFactor();
        // Sides 0 and 3 lift the text by 13% of the bubble height, and other sides lower it by 5%;
        // at scale 1 that is +13 or -5 units. The two-line labels sit a further 18% above and
        // below this line.
        float yShift = (seat.getSide() == 0 || seat.getSide() == 3) ? this.image.getHeight() * 0.13f : (-this.image.getHeight()) * 0.05f;
        float baseY = this.image.getY(Align.center) + yShift;
        this.measureLabel = createLabel(font, this.image.getX(Align.center), baseY);
        this.measureLabel.setVisible(false);
        this.oneLineLabel = createLabel(font, this.image.getX(Align.center), baseY);
        this.topLabel = createLabel(font, this.image.getX(Align.center), (this.image.getHeight() * 0.18f) + baseY);
        this.bottomLabel = createLabel(font, this.image.getX(Align.center), baseY - (this.image.getHeight() * 0.18f));
        this.oneLineLabel.setVisible(false);
        this.topLabel.setVisible(false);
        this.bottomLabel.setVisible(false);
        addActor(this.oneLineLabel);
        addActor(this.topLabel);
        addActor(this.bottomLabel);
    }

    private TextActor createLabel(BitmapFont font, float x, float y) {
        TextActor label = new TextActor(font, "");
        label.setColor(Color.BLACK);
        label.setPosition(x, y, Align.center);
        label.setScale(this.scale);
        addActor(label);
        return label;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public float measureText(String text) {
        this.measureLabel.setText(text);
        return this.measureLabel.measureWidth();
    }

    public void fadeOutAfter(float duration) {
        ParallelAction action = Actions.sequence();
        action.addAction(Actions.fadeIn(0.2f));
        action.addAction(Actions.delay(duration));
        action.addAction(Actions.fadeOut(0.2f));
        // Actions.after waits for actions already running on the bubble, then takes duration plus
        // 0.4 seconds. Afterwards the bubble stays attached at zero alpha.
        addAction(Actions.after(action));
    }

    public void showMessage(String text, float duration) {
        setText(text);
        fadeOutAfter(duration);
    }

    public void setText(String text) {
        float width = measureText(text);
        // With a 400-unit image, text under 380 fits on one line, and text under 260 narrows the
        // image to 70%. For example, text 240 wide narrows the image, while text 300 wide keeps
        // full width.
        if (width < this.image.getWidth() * 0.95f) {
            this.oneLineLabel.setText(text);
            this.oneLineLabel.setVisible(true);
            this.topLabel.setVisible(false);
            this.bottomLabel.setVisible(false);
            if (width < this.image.getWidth() * 0.65f) {
                this.image.setScale(0.7f, 1.0f);
                return;
            } else {
                this.image.setScale(1.0f, 1.0f);
                return;
            }
        }
        // too wide for one line: split the text into two halves
        int splitIndex = text.length() / 2;
        // The split is by character count, not width: "abcdefg" becomes "abc" and "defg".
        String topText = text.substring(0, splitIndex);
        String bottomText = text.substring(splitIndex);
        float maxWidth = Math.max(measureText(topText), measureText(bottomText));
        this.topLabel.setText(topText);
        this.bottomLabel.setText(bottomText);
        this.oneLineLabel.setVisible(false);
        this.topLabel.setVisible(true);
        this.bottomLabel.setVisible(true);
        // Resets the scale because an earlier call may have left these labels at 80%.
        this.topLabel.setScale(this.scale);
        this.bottomLabel.setScale(this.scale);
        if (maxWidth < this.image.getWidth() * 0.65f) {
            this.image.setScale(0.7f, 1.0f);
        } else if (maxWidth < this.image.getWidth() * 0.93f) {
            this.image.setScale(1.0f, 1.0f);
        } else {
            // If the wider half exceeds 93%, the text shrinks to 80% and the image is restored to
            // full width.
            this.image.setScale(1.0f, 1.0f);
            this.topLabel.setScale(this.scale * 0.8f);
            this.bottomLabel.setScale(this.scale * 0.8f);
        }
    }
}
