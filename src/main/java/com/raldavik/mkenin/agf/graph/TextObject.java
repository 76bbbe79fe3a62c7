/*
 * Draws text as a scene2d actor through a glyph cache, applying position, rotation and scale with
 * a transform matrix at draw time rather than resizing the font. The requested anchor and
 * alignment are kept in safeX, safeY and safeAlign, so setText, setScale and moveBy re-run
 * setPosition from them. That call resets the bounds from the unscaled layout size and rebuilds
 * the matrix. draw wraps the cache draw in that matrix, optionally with the fading shader set by
 * usePositionFade.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class TextObject extends Actor {

    private BitmapFontCacheEmoji bitmapFontCache;
    BitmapFont bitmapFont;
    private String _text;
    int safeAlign;
    float safeX;
    float safeY;
    float scale = 1.0f;
    Color safeColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    private final Matrix4 matrix = new Matrix4();
    Matrix4 nullMatrix = new Matrix4();

    float width, height;

    ShaderProgram shader;
    float upFadeY, dwnFadeY, lenFade;

    public TextObject(BitmapFont _bitmapFont, String _text, Color _color){
        bitmapFont = _bitmapFont;
        Create(_text, _color);
    }
    /**
     * Rebuilds the glyph cache and zeroes the stored anchor and alignment, so after changeText the
     * text sits at (0,0) until it is positioned again.
     */
    void Create(String _text, Color _color){
        bitmapFontCache = new BitmapFontCacheEmoji(bitmapFont);
        safeX = safeY = 0;
        this._text = _text;
        safeAlign = 0;
        setColor(_color);
        setText(_text);
        nullMatrix.idt();
    }
    public void setColor(float p_r, float p_g, float p_b, float p_a){
        safeColor.set(p_r, p_g, p_b, p_a);
        bitmapFontCache.setColors(p_r, p_g, p_b, p_a);
        bitmapFontCache.setColor(p_r, p_g, p_b, p_a);
    }
    public float calcLength(){
        return calcLayoutLength() * getScaleX();
    }
    float calcLayoutLength(){
        // Widest glyph run over all layouts; zero if any layout is empty
        Array<GlyphLayout> gls = bitmapFontCache.getLayouts();
        float width = 0;
        for(GlyphLayout gl : gls){
            if(gl.runs.size==0) return 0;
            for(GlyphLayout.GlyphRun gr : gl.runs){
                if(gr.width > width) width=gr.width;
            }
        }
        return width;
    }
    public float calcLineHeight(){
        // Reads only the first layout's height, scaled vertically; calcAllHeight returns the same
        // value.
        GlyphLayout tempg = bitmapFontCache.getLayouts().get(0);
        return tempg.height * getScaleY();
    }
    public float calcAllHeight(){
        GlyphLayout tempg = bitmapFontCache.getLayouts().get(0);
        return tempg.height * getScaleY();
    }
    public void setColor(Color _color){
        safeColor.set(_color);
        bitmapFontCache.setColors(_color);
        bitmapFontCache.setColor(_color);
    }

    public float getY () {
        // This returns the actor y minus the scaled text height.
        return getY(Align.bottom);
    }
    public float getX (int alignment) {
        float x = super.getX();
        Vector2 v = getAlignVector(width, height, alignment);
        x -= v.x;
        return x;
    }
    public float getY (int alignment) {
        float y = super.getY();
        Vector2 v = getAlignVector(width, height, alignment);
        y -= v.y;
        return y;
    }


    /**
     * The offset from getAlignVector is added so the given point lands on the chosen edge: width
     * 100, height 20, scale 1 and Align.center turn anchor (200, 300) into actor position (150,
     * 310). Alignment 0 skips the offset.
     */
    public void setPosition (float x, float y, int alignment) {
        safeX = x;
        safeY = y;
        safeAlign = alignment;
        if (alignment != 0) {
            Vector2 v = getAlignVector(width, height, alignment);
            x += v.x;
            y += v.y;
        }
        // Bounds start one text height below the actor y, are 1.6 heights tall and at least 50
        // wide, and hit shifts queries to match them.
        setBounds(x, y - height, Math.max(width, 50), height*1.6f);
        updatePosition(x, y);
    }

    public Actor hit (float p_x, float p_y, boolean p_touchable) {
        // Query y is raised by 1.3 heights before the inherited bounds test, so with bounds 1.6
        // heights tall a local y from -1.3 up to 0.3 heights counts as a hit.
        return super.hit(p_x, p_y + height * 1.3f, p_touchable);
    }

    public void setWidth (float width) {
        super.setWidth(width);
    }

    public void setHeight (float height) {
        super.setHeight(height);
    }

    public void SetBounds(Vector2 _pos, Vector2 _size){
        setBounds(_pos.x - _size.x/2, _pos.y - _size.y/2, _size.x, _size.y);
    }
    public void moveBy (float amountX, float amountY) {
        // Offsets the stored anchor rather than the aligned actor position, so the alignment is
        // applied once and does not accumulate.
        setPosition(safeX + amountX, safeY + amountY, safeAlign);
    }


    public void changeText(String _newText){
        Create(_newText, safeColor);
        setScale(scale);
    }

    public void setText(String str) {
        setText(str, 0, Align.left, false);
    }
    public String getText(){
        return _text;
    }
    public void setText(CharSequence str, float targetWidth, int halign, boolean wrap) {
        _text = str.toString();
        // Sets the cache color first so the glyphs added by the following setText take the stored
        // color.
        setColor(safeColor);
        // Wrap width is divided by the scale because the matrix scales the layout afterwards:
        // targetWidth 400 at scale 2 lays out 200 units that draw 400 wide.
        bitmapFontCache.setText(str, 0, 0, targetWidth / getScaleX(), halign, wrap);
        // width and height stay unscaled; getAlignVector applies the scale.
        height = bitmapFontCache.getLayouts().get(0).height;
        width = calcLayoutLength();
        setPosition(safeX, safeY, safeAlign);
    }

    public void setPosition (float x, float y) {
        safeX = x;
        safeY = y;
        safeAlign = 0;
        float tempHeight = height;
        // Unlike the aligned overload, width here is not raised to at least 50.
        setBounds(x, y - tempHeight, width, tempHeight*1.6f);
        updatePosition(x, y);
    }

    private void updatePosition(float _x, float _y){
        super.setPosition(_x, _y);
        CreateMatrix();
    }

    public void setScale (float scaleXY) {
        super.setScale(scaleXY);
        this.scale = scaleXY;
        // Re-anchors because the alignment offset grows with the scale.
        setPosition(safeX, safeY, safeAlign);
    }

    void CreateMatrix(){

        // Order matters: move to position plus origin, rotate and scale there, then step back by
        // the origin, so rotation and scaling pivot on the origin.
        matrix.idt();
        matrix.translate(super.getX() + getOriginX(), super.getY() + getOriginY(), 0);
        matrix.rotate(0, 0, 1, getRotation());
        matrix.scale(getScaleX(), getScaleY(), 1f);
        matrix.translate(-getOriginX(), -getOriginY(), 0);
    }

    public void draw (Batch batch, float parentAlpha) {
        if(shader==null) {
            // Skipped when the stored anchor y is below -50 or above 903; the shader path tests
            // the top-aligned y and the text height instead.
            if (safeY < -50 || safeY>903) { return; }
            batch.setTransformMatrix(matrix);
            bitmapFontCache.draw(batch, parentAlpha);
            batch.setTransformMatrix(nullMatrix);
        } else {
            if (getY(Align.top) < -50 || getY(Align.top) - calcAllHeight()>903) { return; }

            batch.setTransformMatrix(matrix);
            batch.setShader(shader);
            // Uniforms are set after batch.setShader, which binds the program while the batch is
            // drawing.
            shader.setUniformMatrix("u_wrldTrans", matrix);
            shader.setUniformf("u_upFade", upFadeY);
            shader.setUniformf("u_dwnFade", dwnFadeY);
            shader.setUniformf("u_lenFade", lenFade);
            bitmapFontCache.draw(batch, parentAlpha);
            batch.setShader(null);
            // Restores the default shader and the identity transform so later batch draws are
            // unaffected.
            batch.setTransformMatrix(nullMatrix);
        }
    }
    public void usePositionFade(float _upY, float _dwnY, float _len, ShaderProgram _shader){
        shader = _shader;
        upFadeY = _upY;
        dwnFadeY = _dwnY;
        lenFade = _len;
    }
    Vector2 getAlignVector(float w, float h, int alignment){
        float x, y;
        // Right gives -w·scale, left 0, otherwise half of -w·scale; bottom gives h·scale, top 0,
        // otherwise half; the result turns with the actor. Width 80, height 30, scale 2 and
        // Align.bottomRight give (-160, 60) before rotation.
        if ((alignment & Align.right) != 0) {
            x = -w * getScaleX();
        } else if ((alignment & Align.left) == 0) {
            x = -w * getScaleX() / 2;
        } else x = 0;

        if ((alignment & Align.bottom) != 0) {
            y = h * getScaleY();
        } else if ((alignment & Align.top) == 0) {
            y = h * getScaleY() / 2;
        } else y = 0;
        Vector2 v = new Vector2(x, y);
        v.rotate(getRotation());
        return v;
    }
}
