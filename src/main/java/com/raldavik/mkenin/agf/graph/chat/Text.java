/*
 * A non-interactive chat glyph that shows bold, wrapped text. New text has its emojis filtered and
 * its whitespace normalized before a TextObject is built from it. Every geometry, move, act and
 * draw call is then passed to that object, whose bounds also seed the glyph's own. Scale, text and
 * color are saved to and restored from Preferences, and a restored glyph is rebuilt from the
 * stored text without filtering it again.
 */
package com.raldavik.mkenin.agf.graph.chat;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.graph.TextObject;

public class Text extends Glyph {
    private final GdxGame _gdxGame;
    private String _text;
    private float _textScale;
    private Color _color;
    private TextObject     txt;

    public Text(GdxGame gdxGame, String text, Color color, float textScale ){
        _gdxGame = gdxGame;
        _textScale = textScale;
        // Emojis are filtered before RepairText, and _color and _textScale must be set before
        // CreateMessage reads them.
        _text = gdxGame.emojiSupport.FilterEmojis( text );
        RepairText();
        _color = color;
        CreateMessage();
    }


    public Text(GdxGame gdxGame, Preferences prefs,  String id) {
        _gdxGame = gdxGame;
        // The loaded text is used as saved; it was already filtered and repaired when first
        // created.
        load(prefs, id);
        CreateMessage();
    }

    private void CreateMessage() {
        CreateText(_text, _color, _textScale, Align.left);
        setTouchable(Touchable.disabled);
    }

    @Override
    public float getX() {
        return txt.getX();
    }

    @Override
    public float getX(int align) {
        return txt.getX(align);
    }

    @Override
    public float getY() {
        return txt.getY();
    }

    @Override
    public float getY(int align) {
        return txt.getY(align);
    }

    @Override
    public void moveBy(float x, float y) {
        txt.moveBy(x, y);
    }

    @Override
    public float getWidth() {
        return txt.calcLength();
    }

    @Override
    public float getHeight() {
        return txt.calcAllHeight();
    }


    @Override
    public void setPosition(float x, float y) {
        txt.setPosition(x, y);
    }

    @Override
    public void setPosition(float x, float y, int align) {
        txt.setPosition(x, y, align);
    }

    @Override
    public void act(float delta) {
        txt.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        txt.draw(batch, parentAlpha);
    }

    @Override
    void usePositionFade(float xc, float yc, float driver, ShaderProgram program) {
        txt.usePositionFade(xc, yc, driver, program);
    }

    void CreateText(String text, Color color, float textScale, int alignment ) {
        // Created with a placeholder, then given the real text with a 900 width and the given
        // alignment; the glyph's own bounds copy the text's left, bottom and measured size.
        txt = new TextObject(_gdxGame.segoeFontBold, " ", color);
        txt.setScale(textScale);
        txt.setText(text, 900f, alignment, true);
        this.setBounds(txt.getX(Align.left), txt.getY(Align.bottom), txt.calcLength(), txt.calcAllHeight());
    }


    @Override
    void save(Preferences prefs, String id) {
        String ID = id;
        // Color is split into four floats because Preferences has no color type.
        prefs.putFloat(ID + "_textScale", 	_textScale);
        prefs.putString(ID + "_text", 		_text);

        prefs.putFloat(ID + "_color_r", 	_color.r);
        prefs.putFloat(ID + "_color_g", 	_color.g);
        prefs.putFloat(ID + "_color_b", 	_color.b);

        prefs.putFloat(ID + "_color_a", 	_color.a);
    }

    @Override
    void load(Preferences prefs, String id) {
        String ID = id;

        // Missing values give scale 1, text " " and opaque black.
        float textScale	= prefs.getFloat(ID + "_textScale", 1);
        String text		= prefs.getString(ID + "_text", " ");

        float r = prefs.getFloat(ID + "_color_r", 0);
        float g = prefs.getFloat(ID + "_color_g", 0);
        float b = prefs.getFloat(ID + "_color_b", 0);
        float a = prefs.getFloat(ID + "_color_a", 1);

        Color col = new Color(r, g, b, a);

        _textScale	= textScale;
        _text		= text;

        _color		= col;

    }

    @Override
    int getType() {
        return TYPE_TEXT;
    }

    /**
     * The &nbsp; entity and the no-break space become spaces. Whitespace runs collapse to one
     * space and a leading space is dropped, while a trailing one stays. For example, "&nbsp;
     * hi\n\nyou " becomes "hi you ".
     */
    private void RepairText()
    {
        _text = _text.replaceAll("&nbsp;", " ");
        // Character 160, the no-break space, is not matched by Java's \s, so it must be replaced
        // before runs are collapsed.
        _text = _text.replaceAll(String.valueOf((char) 160), " ");

        _text = _text.replaceAll("\\s+", " ");
        if (_text.startsWith(" ")) _text = _text.substring(1);
    }
    @Override
    public void dispose() {

    }

    @Override
    public float getAddWidthToRect() {
        // Text narrower than 250 gets 300 extra and wider text gets 170, e.g. a width of 200 gives
        // 300.
        return getWidth()<250? 300 : 170;
    }


}
