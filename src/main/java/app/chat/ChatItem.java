/*
 * Wraps one FadeImage, held in content, as a chat element. Drawing, updating, shader fading, size
 * and position queries and moves all pass through to content, so content must exist before any of
 * these run. Callers construct the item and then call init, which has the subclass build content
 * through initContent and turns off touch on the item itself. The width limit comes from the
 * screen shape and the scale factor, and the texture is released in dispose when one was set.
 */
package app.chat;

import app.cards.FadeImage;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class ChatItem extends MessageElement {

    protected FadeImage content;
    protected final CardGame app;
    protected Texture texture;
    protected float maxWidth;

    /**
     * On a wide screen with scale factor 2 the width limit is 150 * 2 = 300; otherwise it is 200 *
     * 2 = 400.
     */
    public ChatItem(CardGame app) {
        this.app = app;
        if (app.isWideScreen())
            maxWidth = 150f * app.getScaleFactor();
        else
            maxWidth = 200f * app.getScaleFactor();
    }

    @Override
    public void act(float delta) {
        content.act(delta);
    }

    @Override
    public float getPreferredHeight() {
        // A fixed value, whatever size the content ends up being.
        return 120f;
    }

    @Override
    public void dispose() {

        if (texture != null)
            texture.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        content.draw(batch, parentAlpha);
    }

    @Override
    public boolean isClickable() {
        // True only once initContent has assigned content, that is after init.
        return content != null;
    }

    @Override
    public boolean isSaveable() {
        return false;
    }

    @Override
    public float getHeight() {
        return content.getHeight();
    }

    @Override
    public float getWidth() {
        return content.getWidth();
    }

    @Override
    public float getX() {
        return content.getX();
    }

    @Override
    public float getY() {
        return content.getY();
    }

    @Override
    void drawWithShader(float parentX,float parentY, float parentAlpha, ShaderProgram shader) {
        content.setFade(parentX, parentY, parentAlpha, shader);
    }

    protected abstract void initContent();

    /**
     * Fixes the height at maxHeight and keeps the texture's aspect ratio for the width. A 200x100
     * texture with maxHeight 60 gives aspect 2 and a size of 120x60. maxWidth is not applied here.
     */
    protected void fitImage(Image img, float maxHeight, Texture tex) {

        float aspect = (float) tex.getWidth() / tex.getHeight();
        img.setSize(maxHeight * aspect, maxHeight);
    }

    public void init() {
        initContent();
        setTouchable(Touchable.disabled);
    }

    @Override
    public void moveBy(float x, float y) {
        content.moveBy(x, y);
    }

    @Override
    public void setPosition(float x, float y) {
        content.setPosition(x, y);
    }

    @Override
    public float getX(int alignment) {
        return content.getX(alignment);
    }

    @Override
    public float getY(int alignment) {
        return content.getY(alignment);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        content.setPosition(x, y, alignment);
    }

    /**
     * Sets maxWidth the same way as the other constructor, then restores saved state through load.
     * Content is still not built here, so init is still needed.
     */
    public ChatItem(final CardGame app, Preferences load, String key) {
        this.app = app;
        if (app.isWideScreen())
            maxWidth = 150f * app.getScaleFactor();
        else
            maxWidth = 200f * app.getScaleFactor();
        load(load, key);
    }

}
