package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.NumberUtils;

/**
 * Font cache for text with emoji (see EmojiSupport): text glyphs take the cache's colours, emoji
 * glyphs keep the colours of their atlas and take only the alpha, so they fade with the text.
 */
public class BitmapFontCacheEmoji extends BitmapFontCache
{
	public BitmapFontCacheEmoji(BitmapFont font)
	{
		super(font);
	}

	@Override
	public void addText(GlyphLayout layout, float x, float y)
	{
		super.addText(layout, x, y);
		KeepEmojiColors(this);
	}

	@Override
	public void setColors(float color)
	{
		super.setColors(color);
		KeepEmojiColors(this);
	}

	@Override
	public void tint(Color tint)
	{
		super.tint(tint);
		KeepEmojiColors(this);
	}

	/**
	 * The emoji pages are the font's pages after the ones of its own font file. Their vertices are
	 * set to white with the alpha they have.
	 */
	static void KeepEmojiColors(BitmapFontCache cache)
	{
		BitmapFont font = cache.getFont();
		for(int page = font.getData().imagePaths.length; page < font.getRegions().size; page++)
		{
			float[] vertices = cache.getVertices(page);
			for(int i = 2, n = cache.getVertexCount(page); i < n; i += 5)
			{
				vertices[i] = NumberUtils.intToFloatColor(NumberUtils.floatToIntColor(vertices[i]) | 0x00FFFFFF);
			}
		}
	}
}
