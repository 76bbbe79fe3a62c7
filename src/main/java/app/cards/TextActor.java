/*
 * Lays text into a BitmapFontCache at the cache origin and places it by pushing a
 * translate-rotate-scale matrix onto the batch, so scale and rotation act on the glyphs without a
 * new layout. Setting text, scale or position all ends in setPosition(x, y, align). That call
 * remeasures, turns the stored anchor into an actor position with offsetFor, sets the size, and
 * moves the actor and its chained next one. The overridden getX and getY subtract the same offset,
 * turning the actor position back into any aligned point.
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

/**
 * Actor that draws text from a BitmapFontCache through its own transform. A chained next actor is drawn
 * first, 4 × scale lower. x, y and align keep the requested anchor so it can be reapplied after
 * text or scale changes.
 */
public class TextActor extends Actor {
    /**
     * Rebuilt by updateTransform on every move; draw puts it on the batch.
     */
    private final Matrix4 transform = new Matrix4();

    /**
     * Put back on the batch after drawing, so later actors are drawn without this transform.
     */
    Matrix4 identityTransform = new Matrix4();
    float scaleFactor = 1;
    Color color = new Color(1, 1, 1, 1);
    BitmapFont font;
    private BitmapFontCache layoutCache;
    private String text;
    TextActor next;
    float textHeight;
    float textWidth;
    ShaderProgram shader;
    private boolean wrap;
    private float wrapWidth;

    float fadeUp, fadeDown, fadeLen;
    float x, y;
    int align;

    public TextActor(BitmapFont font, String text) {
        this(font, text, Color.WHITE);
    }

    public TextActor(BitmapFont font, String text, Color color) {
        text = sanitizeText(text);
        this.font = font;
        init(text, color);
    }

    /**
     * Order matters. The cache must exist before setColor and setText use it, and x, y and align
     * must be set before setText reapplies them through setPosition.
     */
    void init(String text, Color color) {
        layoutCache = new BitmapFontCache(font);

        this.y = 0;
        this.x = 0;
        this.align = Align.bottomLeft;

        this.text = text;
        setColor(color);
        setText(text);
        identityTransform.idt();
    }

    private String sanitizeSequence(CharSequence text) {
        return sanitizeText(text.toString());
    }

    private String sanitizeText(String text) {
        if (text == null) {
            // Null or empty text becomes one space, and every \n is removed, so "a\nb" becomes
            // "ab"; other characters such as \r stay.
            text = " ";
        } else {
            text = text.replaceAll("\n", "");

        }

        if (text.isEmpty()) {
            text = " ";
        }
        return text;
    }

    private void setNextPosition(float x, float y) {
        // At scale 2 the next actor sits 8 units lower.
        float offset = (4 * scaleFactor);
        next.setPosition(x, y - offset);
    }

    private void positionChain(float x, float y) {
        // Calls Actor's own setPosition, since the override here would treat the point as an
        // anchor again.
        super.setPosition(x, y);

        if (next != null) {
            // Доп смещение нейсколько пикселей
            setNextPosition(getX(Align.left), getY(Align.bottom));
        }
        updateTransform();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shader != null) {
            batch.setShader(shader);
            shader.setUniformMatrix("u_wrldTrans", transform);
            shader.setUniformf("u_upFade", fadeUp);
            shader.setUniformf("u_dwnFade", fadeDown);
            shader.setUniformf("u_lenFade", fadeLen);

            if (next != null) next.draw(batch, parentAlpha);
            // setTransformMatrix flushes what was queued, so earlier sprites keep their own
            // transform.
            batch.setTransformMatrix(transform);
            layoutCache.draw(batch, parentAlpha);
            batch.setShader(null);
            batch.setTransformMatrix(identityTransform);
        } else {
            if (next != null) {
                next.draw(batch, parentAlpha);
            }
            batch.setTransformMatrix(transform);
            layoutCache.draw(batch, parentAlpha);
            batch.setTransformMatrix(identityTransform);
        }
    }

    void updateTransform() {
        transform.idt();
        // Uses Actor's raw position, the anchor-adjusted point set by positionChain, since getY is
        // overridden to subtract the text height.
        transform.translate(super.getX() + getOriginX(), super.getY() + getOriginY(), 0);
        transform.rotate(0, 0, 1, getRotation());
        transform.scale(getScaleX(), getScaleY(), 1);
        transform.translate(-getOriginX(), -getOriginY(), 0);
    }

    public void addNextText(String text, Color color, float scaledWidth) {
        // Starts at the current width in unscaled cache units, because the transform applies the
        // scale later: width 120 at scale 2 begins at x 60. textWidth is not updated here.
        float width = measureWidth() / getScaleX();
        layoutCache.setColor(color);
        layoutCache.addText(text, width, layoutCache.getY(), scaledWidth, Align.left, true);
    }

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public float getScaleX() {
        return scaleFactor;
    }

    @Override
    public float getScaleY() {
        return scaleFactor;
    }

    public String getText() {
        return text;
    }

    @Override
    public float getX(int alignment) {
        Vector2 offset = offsetFor(textWidth, textHeight, alignment);
        return super.getX() - offset.x;
    }

    @Override
    public float getY() {
        // Every caller of getY() gets the bottom: a raw y of 200 with textHeight 30 gives 170.
        return getY(Align.bottom);
    }

    @Override
    public float getY(int alignment) {
        Vector2 offset = offsetFor(textWidth, textHeight, alignment);
        return super.getY() - offset.y;
    }

    public float measureHeight() {
        float maxHeight = 0;

        for (GlyphLayout layout : layoutCache.getLayouts()) {
            // Any layout without glyph runs makes the whole height 0.
            if (layout.runs.size != 0) {
                float h = layout.height;
                if (h > maxHeight) {
                    maxHeight = h;
                }
            } else return 0;
        }
        return maxHeight * getScaleFactor();
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The tested point moves up by 1.3 × textHeight, which is 26 for a height of 20.
        float newY = y + (textHeight * 1.3f);
        return super.hit(x, newY, touchable);
    }

    public float measureWidth() {
        float res = 0.0f;
        // Adds the widest run of each layout, so text appended with addNextText lengthens the
        // total; any empty layout makes the result 0.
        for (GlyphLayout layout : layoutCache.getLayouts()) {
            Array<GlyphLayout.GlyphRun> runs = layout.runs;
            if (runs.size != 0) {
                float maxWidth = 0;
                for (GlyphLayout.GlyphRun run : runs) {
                    float w = run.width;
                    if (w > maxWidth) {
                        maxWidth = w;
                    }
                }
                res += maxWidth;
            } else return 0;
        }
        return res * getScaleFactor();
    }

    public float lineHeight() {
        float height = layoutCache.getLayouts().get(0).height;
        return height * getScaleY();
    }

    public void draw2(Batch batch) {
        draw(batch, 1);
    }

    // Offset from the aligned point to the text's left baseline, rotated with the actor
    Vector2 offsetFor(float w, float h, int alignment) {
        float xOffset = 0;

        // With w 100 and h 20, Align.center gives (-50, 10), top right gives (-100, 0) and bottom
        // left gives (0, 20). The vector is then turned by the rotation.
        if ((alignment & Align.right) != 0) xOffset = -w;
        else if ((alignment & Align.left) == 0) xOffset = -w / 2;
        float yOffset = h;
        if ((alignment & Align.bottom) == 0) {
            if ((alignment & Align.top) == 0) yOffset = h / 2;
            else yOffset = 0;
        }

        Vector2 offset = new Vector2(xOffset, yOffset);
        offset.rotate(getRotation());

        return offset;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    @Override
    public void moveBy(float x, float y) {
        setPosition(this.x + x, this.y + y, align);
    }

    public void setWrappedText(CharSequence text, float width, int align, boolean wrap) {
        this.text = sanitizeSequence(text);
        this.wrap = wrap;
        this.wrapWidth = width;
        setColor(this.color);
        // The wrap width goes in unscaled units: 300 at scale 1.5 wraps at 200. This align places
        // lines inside that width and is separate from the stored anchor align.
        layoutCache.setText(this.text, 0, 0, width / getScaleX(), align, wrap);
        textHeight = lineHeight();
        textWidth = measureWidth();
        setPosition(x, y, this.align);

        if (this.next != null) {
            next.setWrappedText(this.text, width, align, wrap);
        }
    }

    public void setFade(float u, float v, float len, ShaderProgram shaderProgram) {
        shader = shaderProgram;
        fadeUp = u;
        fadeDown = v;
        fadeLen = len;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        this.color.set(r, g, b, a);
        // Re-lays the text unwrapped at the origin, dropping any wrapping and appended text; the
        // Color overload below only recolors.
        layoutCache.setColors(r, g, b, a);
        layoutCache.setColor(r, g, b, a);
        layoutCache.setText(text, 0, 0);
    }

    @Override
    public void setHeight(float height) {
        super.setHeight(height);
    }

    @Override
    public void setOrigin(int alignment) {
        super.setOrigin(alignment);
    }

    @Override
    public void setPosition(float newX, float newY, int alignment) {
        this.x = newX;
        this.y = newY;
        this.align = alignment;
        textHeight = measureHeight();
        textWidth = measureWidth();
        if (this.align != 0) {
            // Anchoring the center at (300, 200) with w 100 and h 20 gives a raw position of (250,
            // 210), and getX(Align.center) returns 300 again.
            Vector2 offset = offsetFor(textWidth, textHeight, alignment);
            newX += offset.x;
            newY += offset.y;
        }
        // positionChain then moves the actor to (newX, newY), so only the size survives from this
        // call: a width of at least 50 and a height of 1.6 × textHeight.
        setBounds(newX, newY - textHeight, Math.max(textWidth, 50.0f), textHeight * 1.6f);
        positionChain(newX, newY);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        this.scaleFactor = scaleXY;
        // Remeasures at the new scale and reapplies the anchor, then scales the rest of the chain.
        setPosition(this.x, this.y, this.align);
        if (next != null) next.setScale(scaleXY);
    }

    public void setText(String text) {
        text = sanitizeText(text);
        if (this.wrap) {
            // Wrapped text keeps the stored wrap width but is always laid out left-aligned.
            setWrappedText(text, this.wrapWidth, Align.left, true);
        } else {
            this.text = text;
            layoutCache.setText(text, 0, 0);
            setColor(this.color);
            textHeight = lineHeight();
            textWidth = measureWidth();
            setPosition(this.x, this.y, this.align);
        }
        if (next != null) next.setText(text);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
    }

    @Override
    public void setColor(Color color) {
        this.color.set(color);
        layoutCache.setColors(color);
        layoutCache.setColor(color);
    }

    @Override
    public void setPosition(float x, float y) {
        // Treated as a bottom-left anchor: text 30 high placed at y 100 puts the actor's raw y at
        // 130.
        setPosition(x, y, Align.bottomLeft);
    }
}
