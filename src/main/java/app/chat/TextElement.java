/*
 * Shows plain chat text through a TextLabel wrapped to 800 units on wide screens, or otherwise to
 * 75% of the view width. New text has emojis replaced and whitespace normalised before display.
 * Restored text is shown as saved. Size and position calls delegate to the label, and setText
 * rebuilds it and resets the actor bounds from the wrapped layout.
 */
package app.chat;

import app.cards.TextLabel;
import app.ui.theme.ThemeManager;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class TextElement extends MessageElement {
    private final CardGame app;
    private TextLabel view;
    private float scale;
    private String text;

    public TextElement(CardGame app, String text, float scale) {
        this.app = app;
        this.scale = scale;
        // Emoji replacement runs before whitespace normalisation.
        this.text = app.emojiAtlas.replaceEmojis(text);
        normalizeText();
        initView();
    }

    public TextElement(CardGame app, Preferences prefs, String key) {
        this.app = app;
        load(prefs, key);
        initView();
    }

    private void initView() {
        setText(text, Align.left);
        setTouchable(Touchable.disabled);
    }

    /**
     * Example: "&nbsp; hi\n\nthere" becomes "  hi\n\nthere", collapses to " hi there", then loses
     * one leading space to give "hi there". A trailing space is kept.
     */
    private void normalizeText() {
        text = text.replaceAll("&nbsp;", " ");
        text = text.replaceAll("\u00A0", " ");
        text = text.replaceAll("\\s+", " ");
        if (text.startsWith(" ")) {
            text = text.substring(1);
        }
    }

    @Override
    public void act(float delta) {
        view.act(delta);
    }

    @Override
    public float getPreferredHeight() {
        float normal = 200;
        float aspectDependent = 330;
        // Below aspect ratio 1.6, width under 270 gives 310 and otherwise 190. At 1.6 or above,
        // width under 280 gives 330 and otherwise 200.
        if (CardGame.aspectRatio < 1.6) {
            if (getWidth() < 270) {
                return 310;
            }
            else
                normal = 190;
        }
        else {
            if (getWidth() < 280) {
                aspectDependent = 330;
                return aspectDependent;
            }
        }
        return normal;
    }

    @Override
    public MessageElement copy() {
        // The copy's text passes through emoji replacement and normalisation again.
        return new TextElement(app, text, scale);
    }

    @Override
    int getType() {
        return TYPE_TEXT;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        view.draw(batch, parentAlpha);
    }

    @Override
    void load(Preferences prefs, String key) {
        // Missing entries fall back to scale 1 and a single space.
        scale = prefs.getFloat(key + "_textScale", 1);
        text = prefs.getString(key + "_text", " ");
    }

    @Override
    public float getHeight() {
        return view.getMaxLayoutHeight();
    }

    public String getText() {
        return text;
    }

    @Override
    public float getWidth() {
        return view.getMaxLineWidth();
    }

    @Override
    public float getX() {
        return view.getX();
    }

    @Override
    public float getY() {
        return view.getY();
    }

    @Override
    void save(Preferences prefs, String key) {
        prefs.putFloat(key + "_textScale", scale);
        prefs.putString(key + "_text", text);
    }

    @Override
    void drawWithShader(float parentAlpha, float scaleX, float scaleY, ShaderProgram shader) {
        view.setFade(parentAlpha, scaleX, scaleY, shader);
    }


    void setText(String text, int align) {
        // Any previous label is detached before a new one replaces it.
        if (view != null) view.remove();
        view = new TextLabel(app, app.boldFont, " ", ThemeManager.textColor);
        // The element scale is multiplied by the app scale factor, e.g. 0.7 × 1.5 = 1.05.
        view.setScale(scale * app.getScaleFactor());
        if (app.isWideScreen()) {
            view.setWrappedText(text, 800, align, true);
        }
        else {
            view.setWrappedText(text, app.getViewWidth() * 0.75f, align, true);
        }
        // Bounds are taken after wrapping, so width is the longest line and height the full
        // layout.
        setBounds(view.getX(Align.left), view.getY(Align.bottom), view.getMaxLineWidth(), view.getMaxLayoutHeight());

        // The stored text gets emoji replacement again, while the label shows the argument as
        // passed.
        this.text = app.emojiAtlas.replaceEmojis(text);
    }

    @Override
    public void moveBy(float x, float y) {
        // Only the label moves. The bounds set earlier stay as they were, and the getters read
        // from the label.
        view.moveBy(x, y);
    }

    @Override
    public void setPosition(float x, float y) {
        view.setPosition(x, y);
    }

    @Override
    public float getX(int alignment) {
        return view.getX(alignment);
    }

    @Override
    public float getY(int alignment) {
        return view.getY(alignment);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        view.setPosition(x, y, alignment);
    }
}
