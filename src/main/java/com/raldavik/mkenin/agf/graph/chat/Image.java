/*
 * Wraps a FadeImage built from encoded image bytes as a chat glyph. Position, size, action and
 * draw calls are forwarded to the inner image, so layout code reads and moves its geometry. The
 * bytes are kept so save can write them to a local file and load can read them back. Both
 * constructors end in CreateMessage, which decodes the bytes into a texture owned by this glyph
 * until dispose.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.FadeImage;

public class Image extends Glyph {
    private final GdxGame _gdxGame;
    private FadeImage img;
    private Texture _texture;
    /**
     * Encoded image bytes. They must be set before CreateImage runs; the restoring constructor
     * ensures this by calling load first.
     */
    private byte[] _buf;
    //==================================================
    public Image(GdxGame gdxGame, byte[] imgBuff) {
        _gdxGame = gdxGame;
        _buf = imgBuff;
        CreateMessage();
    }

    public Image(GdxGame gdxGame, Preferences pref, String keyPref) {
        _gdxGame = gdxGame;
        load(pref, keyPref);
        CreateMessage();
    }

    private void CreateMessage() {
        CreateImage();
        setTouchable(Touchable.disabled);
    }

    private void CreateImage() {
        // decode the encoded image bytes into a texture
        Pixmap pixmap = new Pixmap(_buf, 0, _buf.length);
        _texture = new Texture(pixmap);
        // The pixmap is only needed to upload the texture, so it is disposed at once; the texture
        // is kept and freed in dispose.
        pixmap.dispose();

        img = new FadeImage(_texture);
        // Every image is shown at 150 by 150 whatever its source size, which matches the 150
        // returned by getAddWidthToRect.
        img.setSize(150,  150);
    }
    //==================================================
    @Override
    void usePositionFade(float _fadeUp, float _fadeDown, float _fadeLenght, ShaderProgram fadeShader) {
        img.usePositionFade(_fadeUp, _fadeDown, _fadeLenght, fadeShader);
    }

    @Override
    void save(Preferences pref, String keyPref) {
        // Writes the raw bytes to a local file whose path is keyPref, replacing any earlier
        // content.
        Gdx.files.local(keyPref).writeBytes(_buf, false);
    }

    @Override
    void load(Preferences pref, String keyPref) {
        // Reads back the file written by save; libGDX readBytes throws if the file does not exist.
        _buf = Gdx.files.local(keyPref).readBytes();
    }

    @Override
    int getType() {
        return Glyph.TYPE_IMAGE;
    }

    @Override
    public void dispose() {
        if (_texture != null) {
            _texture.dispose();
        }
    }

    @Override
    public float getAddWidthToRect() {
        return 150;
    }

    //==================================================
    @Override
    public float getX() {
        // These overrides delegate to img, so the glyph's position and size are always those of
        // the inner image.
        return img.getX();
    }

    @Override
    public float getX(int align) {
        return img.getX(align);
    }

    @Override
    public float getY() {
        return img.getY();
    }

    @Override
    public float getY(int align) {
        return img.getY(align);
    }

    @Override
    public void moveBy(float x, float y) {
        img.moveBy(x, y);
    }

    @Override
    public float getWidth() {
        return img.getWidth();
    }

    @Override
    public float getHeight() {
        return img.getHeight();
    }

    @Override
    public void setPosition(float x, float y) {
        img.setPosition(x, y);
    }

    @Override
    public void setPosition(float x, float y, int align) {
        img.setPosition(x, y, align);
    }

    @Override
    public void act(float delta) {
        img.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        img.draw(batch, parentAlpha);
    }
}
