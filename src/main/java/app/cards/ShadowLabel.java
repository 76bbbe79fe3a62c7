/*
 * Label that can paint an offset, tinted copy of its text beneath itself, and can draw both
 * through a fade shader whose band edges are moved into stage space by the actor's transform. The
 * shadow and the text share the label's BitmapFontCache. drawShadow tints and moves the cache,
 * then Label.draw re-tints and repositions it for the real text, so the shadow must be drawn
 * first. Most position, scale, alignment and text setters first call updateLayout, which resizes
 * the label to its preferred size so its bounds follow the text.
 */
package app.cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.StringBuilder;

public class ShadowLabel extends Label {
    /**
     * The default shadow is black at alpha 0.5, drawn with the offsets below: 3 units right and 3
     * down.
     */
    private Color shadowColor = new Color(0, 0, 0, 0.5f);
    private float shadowOffsetX = 3f, shadowOffsetY = -3f;
    private ShaderProgram shader;
    /**
     * Fade band edges are in the label's local y and are converted to stage y in draw; fadeLen is
     * passed on unchanged.
     */
    float fadeUp, fadeDown, fadeLen;
    private final Matrix4 shadowMatrix = new Matrix4();
    private Matrix4 transform = new Matrix4();


    private boolean shadowEnabled = false;

    public ShadowLabel(BitmapFont font, CharSequence text) {
        super(text, new LabelStyle(font, Color.WHITE));
        updateLayout();
    }

    public ShadowLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
        updateLayout();
    }

    public ShadowLabel(CharSequence text, BitmapFont font) {
        super(text, new Label.LabelStyle(font, Color.WHITE));
        updateLayout();
    }

    public ShadowLabel(BitmapFont font, String text, Color color) {
        this(font, text);
        setColor(color);
    }

    private void drawShadow(Batch batch, float parentAlpha) {
        // A copy keeps the stored shadow color unchanged. For example, alpha 0.5 with parentAlpha
        // 0.8 and a label alpha of 1 gives 0.4.
        Color shadow = new Color(shadowColor);
        shadow.a *= parentAlpha;
        shadow.a *= getColor().a;

        BitmapFontCache cache = getBitmapFontCache();
        cache.tint(shadow);
        cache.setPosition(
            getX() + shadowOffsetX,
            getY() + shadowOffsetY
        );

        cache.draw(batch);
    }

    private float measureText(String text) {
        GlyphLayout glyph = Pools.obtain(GlyphLayout.class);
        glyph.setText(getStyle().font, text);
        // GlyphLayout measures at the font's own scale, so the label's font scale X is applied
        // here.
        float width = (glyph.width * getFontScaleX());
        Pools.free(glyph);
        return width;
    }

    private void updateLayout() {
        int align = getLabelAlign();
        // super.setAlignment is needed because this class's setAlignment calls updateLayout, which
        // would then recurse without end.
        super.setSize(getPrefWidth(), getPrefHeight());
        super.setAlignment(align);
    }

    /**
     * Built as T(x,y)·T(origin)·R·S·T(-origin). Applied to a point, scale and rotation act around
     * the origin first, then x and y are added.
     */
    void updateMatrix() {
        if (shadowMatrix != null) {
            shadowMatrix.idt();
            shadowMatrix.translate(getX(), getY(), 0);
            shadowMatrix.translate(getOriginX(), getOriginY(), 0);
            shadowMatrix.rotate(0, 0, 1, getRotation());
            shadowMatrix.scale(getScaleX(), getScaleY(), 1);
            shadowMatrix.translate(-getOriginX(), -getOriginY(), 0);
        }
    }

    public void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shader != null) {
            batch.setShader(shader);
            updateMatrix();
            // Fade edges are local y values at x 0, run through the matrix. With the label at y
            // 100, scale 2 and origin 0, fadeUp 50 becomes 200.
            Vector3 fadeU = new Vector3(0, fadeUp, 0);
            Vector3 fadeD = new Vector3(0, fadeDown, 0);
            fadeU.mul(shadowMatrix);
            fadeD.mul(shadowMatrix);
            float u = fadeU.y;
            float d = fadeD.y;
            shader.setUniformMatrix("u_wrldTrans", shadowMatrix);
            shader.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());
            shader.setUniformf("u_upFade", u);
            shader.setUniformf("u_dwnFade", d);
            shader.setUniformf("u_lenFade", fadeLen);

            // The shadow goes first so the text is drawn over it, through the same shader.
            if (shadowEnabled && shadowColor != null) {
                drawShadow(batch, parentAlpha);
            }
            super.draw(batch, parentAlpha);
            batch.setShader(null);
        } else {
            if (shadowEnabled && shadowColor != null) {
                drawShadow(batch, parentAlpha);
            }
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Returns the text one character shorter than the first prefix that exceeds maxWidth.
     * Measuring starts at 10 characters, so an overflowing result has at least 9. Texts shorter
     * than 10 characters, or whose full width fits, come back whole.
     */
    public String truncateText(float maxWidth) {
        StringBuilder truncated = new StringBuilder();
        StringBuilder text = getText();
        // If 12 characters fit the width, i 13 is the first to overflow and the first 12 are
        // returned. The label's own text is not changed.
        for (int i = 10; i <= text.length; i++) {
            String currentText = text.substring(0, i);
            float textWidth = measureText(currentText);
            if (textWidth > maxWidth) {
                i -= 1;
                return text.substring(0, i);
            }
        }
        return text.toString();
    }


    public void fitHeight(float width, float maxFontScale) {
        final GlyphLayout glyph = Pools.obtain(GlyphLayout.class);
        // Measured at the font's own scale, not at the label's current font scale.
        glyph.setText(getStyle().font, getText());
        float textHeight = glyph.height;

        // Compares the height against the width argument. Height 40 with width 30 gives a scale of
        // 0.75, which is not capped by maxFontScale; a height that fits gets maxFontScale.
        if (textHeight > width) {
            float scaleY = width / textHeight;
            setFontScale(scaleY);
        } else setFontScale(maxFontScale);
        Pools.free(glyph);
    }

    public void fitWidth(float width, float maxFontScale) {
        final GlyphLayout glyph = Pools.obtain(GlyphLayout.class);
        glyph.setText(getStyle().font, getText());
        float textWidth = glyph.width;


        // Width 200 into 150 gives min(0.75, maxFontScale). Text that fits at the font's scale
        // gets maxFontScale outright.
        if (textWidth > width) {
            float scaleX = width / textWidth;
            setFontScale(Math.min(scaleX, maxFontScale));
        } else setFontScale(maxFontScale);
        Pools.free(glyph);
    }

    public void fitWidthRange(float width, float width2, float maxFontScale) {
        final GlyphLayout glyph = Pools.obtain(GlyphLayout.class);
        glyph.setText(getStyle().font, getText());
        float textWidth = glyph.width;

        // Example with width 100 and width2 300: text 600 wide shrinks to min(maxFontScale, 0.5),
        // and text 50 wide grows to 2, uncapped. Anything from 100 to 300 wide, or empty text of
        // width 0, gets maxFontScale; the positive check keeps a zero width out of the division.
        if (textWidth > width2) {
            float scaleX = width2 / textWidth;
            setFontScale(Math.min(maxFontScale, scaleX));
        } else if (textWidth > 0 && textWidth < width) {
            float scaleX = width / textWidth;
            setFontScale(scaleX);
        } else setFontScale(maxFontScale);
        Pools.free(glyph);
    }

    public void setShadowOffset(float x, float y) {
        shadowOffsetX = x;
        shadowOffsetY = y;
    }

    public void setFade(float u, float v, float len, ShaderProgram shaderProgram) {
        shader = shaderProgram;
        fadeUp = u;
        fadeDown = v;
        fadeLen = len;
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
    }

    @Override
    public void setAlignment(int c) {
        super.setAlignment(c);
        updateLayout();
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // updateLayout runs first, so the width and height passed here win over the preferred
        // size.
        updateLayout();
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setFontScale(float fontScale) {
        // Routed to the two-argument form so updateLayout also runs.
        setFontScale(fontScale, fontScale);
    }

    @Override
    public void setPosition(float x, float y) {
        updateLayout();
        super.setPosition(x, y);
    }

    @Override
    public boolean setText(int value) {
        super.setText(value);
        updateLayout();
        // Returns true whatever the superclass reported.
        return true;
    }

    @Override
    public void setX(float x) {
        updateLayout();
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        updateLayout();
        super.setY(y);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
    }

    @Override
    public void setFontScale(float fontScaleX, float fontScaleY) {
        super.setFontScale(fontScaleX, fontScaleY);
        updateLayout();
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        updateLayout();
        super.setPosition(x, y, alignment);
    }

    @Override
    public void setText(CharSequence newText) {
        // Both values come from the old preferred width. With x 100 and an old width of 80, rightX
        // is 180, so a new width of 120 puts x at 60 under right alignment. Only exactly
        // Align.right or Align.center match; combined flags such as top right leave x unchanged.
        float rightX = getX() + getPrefWidth();
        float centerX = getX() + getPrefWidth() * 0.5f;

        super.setText(newText);
        updateLayout();

        // Keep the right edge or the center where it was before the text changed
        if (getLabelAlign() == Align.right) {
            super.setX(rightX - getPrefWidth());
        } else if (getLabelAlign() == Align.center) {
            super.setX(centerX - getPrefWidth() * 0.5f);
        }
    }

    @Override
    public void setX(float x, int alignment) {
        updateLayout();
        super.setX(x, alignment);
    }

    @Override
    public void setY(float y, int alignment) {
        updateLayout();
        super.setY(y, alignment);
    }
}
