/*
 * A nine-patch chat plate, drawn in the panel colour, that shows a nickname label and an optional
 * message label on top of it and ignores touches. Each positioning call re-lays the labels
 * relative to the plate's edges. moveBy shifts plate and labels by the same amount. Fade and draw
 * calls are forwarded to both labels after the plate. setText builds the message label, cut to the
 * plate's current width, so the size must be set before the text, and a position must be set
 * afterwards to place that label.
 */
package chat;

import app.ui.theme.ThemeManager;
import app.cards.FadeImage;
import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Сообщение чата. Отрисовывает скин плашки и текст с ником и сообщением
 *
 */
public class AnswerPreview extends FadeImage {

    private final CardGame game;
    private final ShadowLabel nameLabel;
    private ShadowLabel messageLabel;

    /**
     * The nickname uses the bold font at 0.6 of the game scale factor and the theme's status
     * colour for index 0; the message label stays null until setText is called.
     */
    public AnswerPreview(CardGame game, String nickname) {
        super(game.skin.getPatch("chatMessageRound9"));

        this.game = game;

        nameLabel = new ShadowLabel(game.boldFont, nickname, game.themeManager.scheme.getStatusColor(0));
        nameLabel.setFontScale(game.getScaleFactor() * 0.6f);

        setColor(ThemeManager.panelColor);

        setTouchable(Touchable.disabled);
    }

    /**
     * Задаёт положение в игровой системе координат
     * @param x x
     * @param y y
     * @param alignment Alignment - относительно какого угла располагать
     */
    @Override
    public void setPosition (float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        // Every positioning overload ends in updateLayout, so the labels follow the plate after
        // each move.
        updateLayout();
    }

    /**
     * Обновляет положение лейблов - ника и сообщения
     */
    private void updateLayout() {
        // имя пользователя
        nameLabel.setPosition(this.getX(Align.left) + 25 * game.clampScale(1.7f),
                this.getY(Align.top) - 10 * game.clampScale(1.7f), Align.topLeft);

        // текст сообщения
        if (messageLabel != null) {
            // The message shares the nickname's left edge and sits 25 scaled units above the
            // plate's bottom; the nickname itself is inset 25 and 10 units scaled by
            // clampScale(1.7f) from the top-left corner.
            messageLabel.setPosition(this.nameLabel.getX(Align.left),
                    this.getY(Align.bottom) + 25*game.getScaleFactor(), Align.bottomLeft);
        }

    }

    /**
     * Установка алфа в процессе анимации появления-удаления
     */
    @Override
    public void setFade (float fadeUp, float fadeDown, float fade, ShaderProgram shader) {
        super.setFade(fadeUp, fadeDown, fade, shader);

        // Labels get the same fade values as the plate, so all three appear and disappear
        // together.
        nameLabel.setFade(fadeUp, fadeDown, fade, shader);
        if (messageLabel != null) {
            messageLabel.setFade(fadeUp, fadeDown, fade, shader);
        }
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Labels are drawn after the plate so the text lies on top of it.
        nameLabel.draw(batch, parentAlpha);
        if (messageLabel != null) {
            messageLabel.draw(batch, parentAlpha);
        }
    }

    /**
     * Bounds are strict: for a plate at x 0 with width 100, x 100 and x 0 both count as outside.
     */
    public boolean containsPoint (float x, float y) {
        return x > this.getX(Align.left)
                && y > this.getY(Align.bottom)
                && x < this.getX(Align.left) + this.getWidth()
                && y < this.getY(Align.bottom) + this.getHeight();
    }

    @Override
    public void moveBy(float x, float y) {
        // Unlike setPosition, this moves the labels by the same offset instead of re-running the
        // layout.
        super.moveBy(x, y);
        nameLabel.moveBy(x, y);
        if (messageLabel != null) {
            messageLabel.moveBy(x, y);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        updateLayout();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

    }

    /**
     * Each call replaces the message label with a new black one at 0.65 of the scale factor.
     */
    public void setText (String text) {
        messageLabel = new ShadowLabel(game.boldFont, text, Color.BLACK);
        messageLabel.setFontScale(game.getScaleFactor() * 0.65f);

        // обрезаем текст по ширине плашки
        String str = messageLabel.truncateText(getWidth() - 60 * game.getScaleFactor());
        // The width allowed is the plate width minus 60 scaled units; if "hello world" (11 chars)
        // fits only as "hello wo" (8), the label shows "hello wo..", otherwise the full text.
        if (str.length() < messageLabel.getText().length()) {
            messageLabel.setText(str + "..");
        }
        else {
            messageLabel.setText(str);
        }
    }
}
