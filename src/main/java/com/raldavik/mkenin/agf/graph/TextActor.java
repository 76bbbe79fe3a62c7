/*
 * Draws one string from a BitmapFontCache as a scene2d actor, using its own transform matrix built
 * from position, origin, rotation and scale. The aligned setPosition stores the requested anchor
 * (safeX, safeY, safeAlign) and turns it into a draw origin from the measured text size. moveBy,
 * setScale and setText all repeat that step from the stored anchor. Drawing is skipped when the
 * anchor's y is outside −50 to 903. An optional shader receives fade limits through uniforms.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class TextActor extends Actor{

    /**
     * The text is laid out at (0, 0), and the matrix moves it into place when drawn.
     */
    private final BitmapFontCache bitmapFontCache;
    private final Matrix4 matrix = new Matrix4();
    /**
     * The batch's transform is set back to this identity matrix after each draw.
     */
    Matrix4 nullMatrix;

    float safeX;
    float safeY;
    int safeAlign;
    /**
     * This is kept so that setText can apply the colour again after rebuilding the glyphs.
     */
    Color safeColor;
    float height, width;

    ShaderProgram shader;
    float upFadeY, dwnFadeY, lenFade;

    public TextActor(final BitmapFont font, final String text) {
        super();
        nullMatrix = new Matrix4();
        safeColor = new Color(1,1,1,1);
        bitmapFontCache = new BitmapFontCache(font);
        bitmapFontCache.setText(text, 0, 0);
        nullMatrix.idt();
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        safeColor.set(r,g,b,a);
        // setColors recolours the glyphs already cached, and setColor sets the colour for text
        // added later.
        bitmapFontCache.setColors(r, g, b, a);
        bitmapFontCache.setColor(r, g, b, a);
    }

    /**
     * This is the width of the first run of the first layout, so multi-line text is measured by
     * its first run only. Empty text gives 0.
     */
    public float calcLength(){
        if (bitmapFontCache.getLayouts().size == 0 || bitmapFontCache.getLayouts().get(0).runs.size == 0)
            return 0;
        return bitmapFontCache.getLayouts().get(0).runs.get(0).width;
    }

    public float calcHeight()
    {
        if (bitmapFontCache.getLayouts().size == 0)
            return 0;
        return bitmapFontCache.getLayouts().get(0).height;
    }

    @Override
    public void setColor(Color color) {
        safeColor.set(color);
        bitmapFontCache.setColors(color);
        bitmapFontCache.setColor(color);
    }

    @Override
    public float getY(int alignment) {
        float value = getY();
        if ((safeAlign & Align.bottom) != 0) value -= height / 2f;
        if ((safeAlign & Align.top) != 0) value -= height / 4f;
        if ((alignment & Align.top) != 0) {
            value += height;
        } else if ((alignment & Align.bottom) == 0) {
            value += height / 2f;
        }
        return value;
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        safeX = x;
        safeY = y;
        safeAlign = alignment;

        height = calcHeight();
        width = calcLength();

        if ((alignment & Align.right) != 0) {
            Vector2 tmp = new Vector2(-getScaleX(), 0);
            tmp.rotate(getRotation());
            x += width * tmp.x;
            y += width * tmp.y;
        }
        else if ((alignment & Align.left) == 0) {
            Vector2 tmp = new Vector2(-getScaleX() * 0.5f, 0);
            tmp.rotate(getRotation());
            x += width * tmp.x;
            y += width * tmp.y;
        }

        if ((alignment & Align.bottom) != 0) {
            Vector2 tmp = new Vector2(0, getScaleY());
            tmp.rotate(getRotation());
            x += height * tmp.x;
            y += height * tmp.y;
        }
        else if ((alignment & Align.top) == 0) {
            Vector2 tmp = new Vector2(0, getScaleY()*0.5f);
            tmp.rotate(getRotation());
            x += height * tmp.x;
            y += height * tmp.y;
        }

        setPosition(x, y);
        // The touch bounds span from one unscaled height below the origin to one above it.
        setBounds(x, y - height, width, height * 2);
    }


    public void setWidth(float width) {
        super.setWidth(width);
    }
    public void setHeight(float height) {
        super.setHeight(height);
    }

    public void SetBounds(Vector2 pos,Vector2 size)
    {
        setBounds(pos.x - size.x/2, pos.y - size.y/2, size.x, size.y);
    }

    /**
     * This moves the stored anchor, not the current origin, so alignment is kept.
     */
    public void moveBy(float x, float y) {
        setPosition(safeX + x, safeY + y, safeAlign);
    }

    /**
     * The new text is laid out again and re-anchored, so the alignment still holds for a different
     * width.
     */
    public void setText(String text) {
        bitmapFontCache.setText(text, 0, 0);
        setColor(safeColor);
        setPosition(safeX,safeY,safeAlign);
    }

    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        CreateMatrix();
    }

    /**
     * The anchor offsets depend on scale, so changing the scale re-anchors the text.
     */
    public void setScale (float scale) {
        super.setScale(scale);
        setPosition(safeX, safeY, safeAlign);
    }

    /**
     * Translating to the origin, rotating, scaling and translating back makes rotation and scale
     * pivot on the actor's origin.
     */
    void CreateMatrix()
    {
        matrix.idt();
        matrix.translate(getX() + getOriginX(), getY() + getOriginY(), 0);
        matrix.rotate(0, 0, 1, getRotation());
        matrix.scale(getScaleX(), getScaleY(), 1);
        matrix.translate(-getOriginX(), -getOriginY(), 0);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The fade uniforms are set after the shader is installed on the batch. Afterwards the
        // default shader and an identity transform are restored, which later draws on this batch
        // rely on.
        if (shader != null)
        {
            if (safeY < -50 || safeY > 903)
                return;
            batch.setTransformMatrix(matrix);

            batch.setShader(shader);
            shader.setUniformMatrix("u_wrldTrans", matrix);
            shader.setUniformf("u_upFade", upFadeY);
            shader.setUniformf("u_dwnFade", dwnFadeY);
            shader.setUniformf("u_lenFade", lenFade);

            bitmapFontCache.draw(batch, parentAlpha);
            batch.setShader(null);
            batch.setTransformMatrix(nullMatrix);
        }
        else if (!(safeY < -50 || safeY > 903))
        {
            batch.setTransformMatrix(matrix);
            bitmapFontCache.draw(batch, parentAlpha);
            batch.setTransformMatrix(nullMatrix);
        }
    }

    /**
     * Only stores the values. draw passes them to the shader as u_upFade, u_dwnFade and u_lenFade.
     */
    public void usePositionFade(float upFadeY, float dwnFadeY, float lenFade, ShaderProgram shader)
    {
        this.shader = shader;
        this.upFadeY = upFadeY;
        this.dwnFadeY = dwnFadeY;
        this.lenFade = lenFade;

    }
}
