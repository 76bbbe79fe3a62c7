/*
 * Draws a link from markup as bold text with a coloured underline. activate opens the TextLink
 * that LinkParser builds from the markup. The raw markup is kept for saving and copying, and only
 * the parsed label is displayed. Size and position getters delegate to the TextActor label. Every
 * move or reposition goes to the label and then recomputes the underline's place beneath it.
 */
package app.chat;

import app.cards.FadeImage;
import app.cards.TextActor;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class LinkElement extends MessageElement {
    private final CardGame app;
    private TextActor label;
    /**
     * One colour, dark blue, is shared by the text and the underline.
     */
    private Color lineColor = new Color(0, 0, 0.8f, 1f);
    private TextLink link;
    private FadeImage underline;
    /**
     * Holds the raw markup, not the displayed label. It is what save writes and copy re-parses.
     */
    private String text;

    public LinkElement(CardGame app, Preferences prefs, String key) {
        this.app = app;
        load(prefs, key);
        buildLabel();
    }

    public LinkElement(CardGame app, String text) {
        this.app = app;
        this.text = text;
        buildLabel();
    }

    private void buildLabel() {
        link = LinkParser.parse(app, text);
        // The font is drawn at 0.65 of the app's scale factor.
        layout(link.getText(), lineColor, app.getScaleFactor() * 0.65f, Align.left);
    }

    private void positionLine() {
        // The underline is centred under the label, with its top 4 units below the label's bottom
        // edge.
        underline.setPosition(label.getX(Align.center), label.getY(Align.bottom) - 4, Align.top);
    }

    @Override
    public void act(float delta) {
        label.act(delta);
    }

    @Override
    float getPreferredHeight() {
        // Narrow links, under 230 wide, ask for 280, and others ask for 200.
        return getWidth() < 230 ? 280 : 200;
    }

    @Override
    public MessageElement copy() {
        return new LinkElement(app, text);
    }

    @Override
    int getType() {
        return TYPE_LINK;
    }

    @Override
    public void dispose() {

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        label.draw(batch, parentAlpha);
        underline.draw(batch, parentAlpha);
    }

    @Override
    void load(Preferences prefs, String key) {
        text = prefs.getString(key);
    }

    @Override
    public float getHeight() {
        return label.measureHeight();
    }

    @Override
    public float getWidth() {
        return label.measureWidth();
    }

    @Override
    public float getX() {
        return label.getX();
    }

    @Override
    public float getY() {
        return label.getY();
    }

    @Override
    public void activate() {
        if (link != null) link.open();
    }

    @Override
    void save(Preferences prefs, String key) {
        prefs.putString(key, text);
    }

    @Override
    void drawWithShader(float parentAlpha, float scaleX, float scaleY, ShaderProgram shader) {
        label.setFade(parentAlpha, scaleX, scaleY, shader);
        underline.setFade(parentAlpha, scaleX, scaleY, shader);
    }

    void layout(String text, Color fontColor, float fontSubScale, int alignment) {
        BitmapFont font = app.boldFont;
        label = new TextActor(font, text, fontColor);
        label.setScale(fontSubScale);
        label.setTouchable(Touchable.disabled);
        // The actor's own bounds are taken once from the label. Later moves change only the label,
        // which the getters read.
        setBounds(label.getX(Align.left), label.getY(Align.bottom), label.measureWidth(), label.measureHeight());
        underline = new FadeImage(app.skin.getRegion("statisticLine"));
        // The underline is as wide as the text and 3 units tall.
        underline.setSize(label.measureWidth(), 3f);
        underline.setColor(lineColor);
        positionLine();
    }

    @Override
    public void moveBy(float x, float y) {
        label.moveBy(x, y);
        positionLine();
    }

    @Override
    public void setPosition(float x, float y) {
        // The label sits 2 units above the requested point, and the underline follows it.
        label.setPosition(x, y + 2);
        positionLine();
    }

    @Override
    public float getX(int alignment) {
        return label.getX(alignment);
    }

    @Override
    public float getY(int alignment) {
        return label.getY(alignment);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        label.setPosition(x, y + 2, alignment);
        positionLine();
    }
}
