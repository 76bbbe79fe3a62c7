/*
 * Keeps one text line or wrapped block in a BitmapFontCache and re-places it whenever the text,
 * wrap or scale changes. Each rebuild scales the shared font only while the cache lays out glyphs,
 * then takes width from the widest run and height from the layout. setPosition uses computeOffset
 * to turn the requested anchor into the actor's raw position, which the cache follows, and the
 * getX and getY overloads reverse the same offset. Drawing is skipped when the anchor y is far
 * outside the view, and a fade shader can be swapped in for one draw.
 */
package app.cards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Draws one text through a BitmapFontCache and places it by an alignment point, not by its bottom-left
 * corner. x, y and align keep the requested anchor so that later text or scale changes can place
 * it again.
 */
public class TextLabel extends Actor {
    private BitmapFontCache cache;
    private String text;
    private final Matrix4 identityMatrix = new Matrix4();
    private boolean wrap;
    private float wrapWidth;
    CardGame game;
    /**
     * These hold the requested anchor and alignment as passed to setPosition; the actor's own
     * position holds the shifted point where the cache is drawn.
     */
    float x;
    float y;
    int align;
    float scale = 1.0f;
    /**
     * textHeight comes from the first layout, or from the tallest one after a wrapped setText.
     * textWidth comes from the widest glyph run, and both feed every placement.
     */
    float textWidth, textHeight;
    Color color = new Color(1,1,1,1);
    BitmapFont font;
    Vector2 tmpVector = new Vector2();
    ShaderProgram shader;
    float upFade;
    float downFade;
    float lengthFade;
    Matrix4 transform=new Matrix4();

    public TextLabel(CardGame g, BitmapFont font, String text, Color textColor) {
        // A null or empty text is replaced by a blank, so it never crashes.
        this.game=g;
        text = sanitize(text);
        this.font = font;
        // The font must be assigned before init, because init builds the BitmapFontCache from it.
        init(text, textColor);
    }

    private String toSafeText(CharSequence sequence) {
        return sanitize(sequence.toString());
    }

    private String sanitize(String text) {
        // Line breaks are stripped, and null or a text made only of line breaks becomes one space.
        String result = (text == null) ? " " : text.replace("\n", "");
        return result.isEmpty() ? " " : result;
    }

    @Override
    public void setPosition(float x, float y) {
        this.setPosition(x, y, Align.bottomLeft);
    }

    private void setRawPosition(float x, float y) {
        super.setPosition(x, y);
        updateLayoutPosition();
    }

    /**
     * The cache must exist before setColor, which tints it, and before setText, which lays out,
     * measures and places the text at (0, 0) bottom-left.
     */
    void init(String textChars, Color InputColor) {
        cache = new BitmapFontCache(font);
        x = y = 0;
        this.align = Align.bottomLeft;
        this.text = textChars;
        setColor(InputColor);
        setText(textChars);
        transform.idt();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float minX = -50.0f;
        float maxX = game.getViewHeight() + 50.0f;

        // Draw through the fade shader when one is set
        if (shader != null) {
            // Compares the anchor y with the view height plus a 50-unit margin: with a view 800
            // high, only y from -50 to 850 is drawn.
            if (y < minX || y > maxX) return;

            batch.setShader(shader);
            // The uniforms are set after setShader so they reach the program the batch now uses.
            // setShader(null) afterwards returns the batch to its default shader for later actors.
            shader.setUniformMatrix("u_wrldTrans", batch.getTransformMatrix());
            shader.setUniformf("u_upFade", upFade);
            shader.setUniformf("u_dwnFade", downFade);
            shader.setUniformf("u_lenFade", lengthFade);

            cache.draw(batch, parentAlpha);
            batch.setShader(null);
            return;
        }
        // standard draw code
        if (y < minX || y > maxX) return;
        cache.draw(batch, parentAlpha);
    }

    void updateLayoutPosition() {
        cache.setPosition(super.getX() + getOriginX(), super.getY() + getOriginY());
    }

    public float getMaxLayoutHeight() {
        float maxHeight = 0;
        for (GlyphLayout layout : cache.getLayouts()) {
            Array<GlyphLayout.GlyphRun> runs = layout.runs;
            // Returns 0 as soon as any layout has no runs, even if another layout is taller.
            if (runs.size == 0) return 0;     // If no lines, layout.height is invalid.
            float height = layout.height;
            if (height > maxHeight) maxHeight = height;
        }
        return maxHeight;
    }

    public float getMaxLineWidth() {
        float maxWidth = 0;
        for (GlyphLayout layout : cache.getLayouts()) {
            Array<GlyphLayout.GlyphRun> runs = layout.runs;
            if (runs.size == 0) return 0;     // If no lines, there is no width to measure.
            float localMax = 0;
            for (GlyphLayout.GlyphRun run : runs) {
                float width = run.width;
                if (width > localMax) localMax = width;
            }
            if (localMax > maxWidth) maxWidth = localMax;
        }
        return maxWidth;
    }


    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public float getScaleX() {
        return scale;
    }

    @Override
    public float getScaleY() {
        return scale;
    }

    @Override
    public float getY() {
        return getY(Align.bottom);
    }

    public float getFirstLayoutHeight() {
        return cache.getLayouts().get(0).height;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The actor height is 1.6 × textHeight. Shifting y up by 1.3 × textHeight accepts touches
        // from 1.3 × textHeight below the raw position up to 0.3 × textHeight above it.
        return super.hit(x, y + textHeight * 1.3f, touchable);
    }

    /**
     * Offset of the given alignment point from the text origin, rotated with the actor.
     */
    Vector2 computeOffset(float width,float height,int align) {
        // Bottom alignment lifts the text by its full height, center by half and top by none, and
        // right and center shift it left by the full or half width. For width 80, height 20 and
        // center this gives (-40, 10). The shared tmpVector is returned, so callers must read it
        // before the next call.
        float x = 0, y = height;
        if ((align & Align.right) != 0)
            x = -width;
        else if ((align & Align.left) == 0)
            x = -width / 2;

        if ((align & Align.bottom) == 0) {
            if ((align & Align.top) == 0)
                y = height / 2;
            else
                y = 0;
        }
        tmpVector.x=x;
        tmpVector.y=y;
        if (getRotation() != 0) tmpVector.rotateDeg(getRotation());
        return tmpVector;
    }

    public float getTextScale() {
        return scale;
    }

    public void setWrappedText(CharSequence tipText, float wrapWidth, int alignment, boolean wrapText) {
        text = toSafeText(tipText);

        wrap = wrapText;
        this.wrapWidth = wrapWidth;
        setColor(color);
        // The font's scale is shared, so it is changed only around cache.setText and then set back
        // to 1.
        this.font.getData().setScale(getTextScale());
        cache.setText(tipText, 0, 0, wrapWidth,
                alignment, wrapText);
        this.font.getData().setScale(1.0f);
        textHeight = getFirstLayoutHeight();
        textWidth = getMaxLineWidth();
        setPosition(x, y, align);
    }

    public void setFade(float upFade, float downFade, float lengthFade, ShaderProgram shad) {
        shader=shad;
        this.upFade=upFade;
        this.downFade=downFade;
        this.lengthFade=lengthFade;
    }

    public void moveBy(float x, float y) {
        setPosition(this.x + x, this.y + y, align);
    }

    /**
     * Sets this label's color and rebuilds the cached text.
     *
     * @param r The red component, between 0 and 1.
     * @param g The green component, between 0 and 1.
     * @param b The blue component, between 0 and 1.
     * @param a The alpha component, between 0 and 1.
     */
    public void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
        // Tints both the glyphs already in the cache and later ones, then setText rebuilds with
        // the stored text.
        cache.setColors(r, g, b, a);
        cache.setColor(r, g, b, a);
        setText(text);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
    }

    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
    }

    /**
     * Places the text so that the given alignment point lies at (x, y).
     */
    @Override
    public void setPosition(float x, float y, int align) {

        this.x = x;
        this.y = y;
        this.align = align;

        if (align != 0) {

            Vector2 offset = computeOffset(textWidth, textHeight, align);
            x += offset.x;
            y += offset.y;
        }

        // Bounds keep a width of at least 50 and a height of 1.6 × textHeight, and setRawPosition
        // then moves the actor to the shifted point. For example, an anchor of (100, 200) with
        // center alignment, width 80 and height 20 gives a raw position of (60, 210).
        setBounds(x, y - textHeight, Math.max(textWidth, 50.0f), textHeight * 1.6f);

        setRawPosition(x, y);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        // Only re-places with the current measurements; the glyphs take the new scale at the next
        // setText.
        scale = scaleXY;
        setPosition(x, y, align);
    }

    public void setText(String textCharacters) {
        String text = sanitize(textCharacters);


        if (wrap) {
            // Wrap mode always lays out left-aligned at the stored wrap width, then switches
            // textHeight to the tallest layout for the next placement.
            setWrappedText(text, wrapWidth, Align.left, true);
            textHeight = getMaxLayoutHeight();
            textWidth = getMaxLineWidth();

            return;
        }
        this.text = text;
        this.font.getData().setScale(getTextScale());
        cache.setText(text, 0, 0);
        this.font.getData().setScale(1.0f);
        // This calls the Color overload, which only tints, so there is no loop back into setText.
        setColor(color);
        textHeight = getFirstLayoutHeight();
        textWidth = getMaxLineWidth();
        setPosition(x, y, align);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
    }

    @Override
    public float getY(int alignment) {
        // Reverses the placement offset: with center alignment and height 20, a raw y of 210 gives
        // 200.
        return super.getY() - computeOffset(textWidth, textHeight, alignment).y;
    }

    @Override
    public void setColor(Color tint) {
        color.set(tint);
        cache.setColors(tint);
        cache.setColor(tint);
    }

    @Override
    public float getX(int alignment) {
        Vector2 offset = computeOffset(textWidth, textHeight, alignment);
        return super.getX() - offset.x;
    }
}
