package text;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.IntIntMap;

/**
 * Emoji pictures for the game's fonts. load reads an atlas whose regions are named by the emoji's
 * code point in hex (for example "1f600"); each emoji gets a character of the private use area,
 * starting at U+E000, in the order of the atlas. attachFont adds those characters to a font as
 * glyphs one line high, and replaceEmojis turns the emojis of a text into those characters.
 * Regions whose name is not a hex number are skipped. The font's own cache, made with the font,
 * knows only the font's pages, so emoji characters are drawn by labels and caches made after
 * attachFont.
 */
public class EmojiAtlas implements Disposable {
    static final char FIRST_CHAR = '\uE000';

    private TextureAtlas atlas;
    private final Array<TextureAtlas.AtlasRegion> emojis = new Array<>();
    private final IntIntMap charByCodePoint = new IntIntMap();

    public void load(FileHandle atlasFile) {
        this.atlas = new TextureAtlas(atlasFile);
        char next = FIRST_CHAR;
        for (TextureAtlas.AtlasRegion region : this.atlas.getRegions()) {
            int codePoint;
            try {
                codePoint = Integer.parseInt(region.name, 16);
            } catch (NumberFormatException e) {
                continue;
            }
            if (this.charByCodePoint.containsKey(codePoint)) {
                continue;
            }
            this.charByCodePoint.put(codePoint, next);
            this.emojis.add(region);
            next++;
        }
    }

    /**
     * Each emoji is scaled to the font's line height; its bottom is on the font's descent line,
     * measured from the baseline of the letter 'A' (or, without that glyph, one cap height below
     * the top).
     */
    public void attachFont(BitmapFont font) {
        BitmapFont.BitmapFontData data = font.getData();
        Array<TextureRegion> pages = font.getRegions();
        BitmapFont.Glyph letter = data.getGlyph('A');
        float size = data.lineHeight;
        for (int i = 0; i < this.emojis.size; i++) {
            TextureAtlas.AtlasRegion region = this.emojis.get(i);
            int page = pageOf(pages, region.getTexture());
            BitmapFont.Glyph glyph = new BitmapFont.Glyph();
            glyph.id = FIRST_CHAR + i;
            glyph.srcX = region.getRegionX();
            glyph.srcY = region.getRegionY();
            glyph.width = region.getRegionWidth();
            glyph.height = region.getRegionHeight();
            glyph.page = page;
            data.setGlyphRegion(glyph, pages.get(page));
            // The texture coordinates are set above from the source size; the drawn size is the
            // line height.
            glyph.width = (int) size;
            glyph.height = (int) size;
            glyph.xoffset = 0;
            glyph.yoffset = (int) ((letter != null ? letter.yoffset : -data.capHeight) + data.descent);
            glyph.xadvance = (int) size;
            data.setGlyph(glyph.id, glyph);
        }
    }

    /**
     * Returns the text with every emoji that has a picture replaced by its font character; other
     * characters are kept.
     */
    public String replaceEmojis(String text) {
        if (text == null || this.charByCodePoint.size == 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int ch = this.charByCodePoint.get(codePoint, -1);
            if (ch >= 0) {
                sb.append((char) ch);
            } else {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    private static int pageOf(Array<TextureRegion> pages, Texture texture) {
        for (int i = 0; i < pages.size; i++) {
            TextureRegion page = pages.get(i);
            if (page.getTexture() == texture && page.getRegionX() == 0 && page.getRegionY() == 0
                    && page.getRegionWidth() == texture.getWidth() && page.getRegionHeight() == texture.getHeight()) {
                return i;
            }
        }
        pages.add(new TextureRegion(texture));
        return pages.size - 1;
    }

    @Override
    public void dispose() {
        if (this.atlas != null) {
            this.atlas.dispose();
            this.atlas = null;
        }
    }
}
