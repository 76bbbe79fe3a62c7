package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * Emoji in text. Each region of the emoji atlas is named by the emoji's code point in hex (for
 * example "1f600"). Load gives the n-th emoji of the atlas the character FIRST_CHAR + n of the
 * Private Use Area; AddEmojisToFont adds those characters to a font as glyphs drawn from the atlas
 * pages; FilterEmojis turns the emoji of a text (as typed, surrogate pairs included) into those
 * characters. LabelEmoji and BitmapFontCacheEmoji draw them in their own colours.
 */
public class EmojiSupport
{
	public static final char FIRST_CHAR = 0xE000;

	TextureAtlas atlas;
	final Array<AtlasRegion> emojis = new Array<AtlasRegion>();
	final IntIntMap charOfCodePoint = new IntIntMap();

	public void Load(FileHandle atlasFile)
	{
		atlas = new TextureAtlas(atlasFile);

		for(AtlasRegion region : atlas.getRegions())
		{
			int codePoint;
			try
			{
				codePoint = Integer.parseInt(region.name, 16);
			}
			catch(NumberFormatException e)
			{
				continue;
			}
			charOfCodePoint.put(codePoint, FIRST_CHAR + emojis.size);
			emojis.add(region);
		}
	}

	/**
	 * Adds the atlas pages to the font's pages and a glyph for each emoji. An emoji is 1.25 times
	 * as high as the font's capital letters and centred on them. Font caches made before this call
	 * do not know the new pages, so it runs right after the font is loaded.
	 */
	public void AddEmojisToFont(BitmapFont font)
	{
		BitmapFontData data = font.getData();
		Glyph cap = null;
		for(char c : data.capChars)
		{
			cap = data.getGlyph(c);
			if(cap != null)
				break;
		}
		if(cap == null)
			cap = data.getFirstGlyph();

		int height = Math.round(cap.height * 1.25f);
		int yoffset = cap.yoffset - (height - cap.height) / 2;

		ObjectIntMap<Texture> pageOfTexture = new ObjectIntMap<Texture>();
		for(Texture texture : atlas.getTextures())
		{
			pageOfTexture.put(texture, font.getRegions().size);
			font.getRegions().add(new TextureRegion(texture));
		}

		for(int i = 0; i < emojis.size; i++)
		{
			AtlasRegion region = emojis.get(i);
			Glyph glyph = new Glyph();
			glyph.id = FIRST_CHAR + i;
			glyph.page = pageOfTexture.get(region.getTexture(), 0);
			glyph.height = height;
			glyph.width = Math.round(height * region.getRegionWidth() / (float)region.getRegionHeight());
			glyph.yoffset = yoffset;
			glyph.xadvance = glyph.width + Math.round(height * 0.1f);
			glyph.u = region.getU();
			glyph.u2 = region.getU2();
			glyph.v = region.getV2();
			glyph.v2 = region.getV();
			data.setGlyph(glyph.id, glyph);
		}
	}

	/**
	 * Emoji the atlas has become their font characters. Other characters outside the Basic
	 * Multilingual Plane are dropped, since a BitmapFont cannot draw them. Filtering a filtered text
	 * again changes nothing.
	 */
	public String FilterEmojis(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); )
		{
			int codePoint = text.codePointAt(i);
			i += Character.charCount(codePoint);

			int c = charOfCodePoint.get(codePoint, -1);
			if(c >= 0)
				sb.append((char)c);
			else if(Character.isBmpCodePoint(codePoint))
				sb.append((char)codePoint);
		}
		return sb.toString();
	}

	public void dispose()
	{
		if(atlas != null)
			atlas.dispose();
		atlas = null;
	}
}
