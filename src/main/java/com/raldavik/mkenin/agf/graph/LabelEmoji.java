package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Label for text with emoji (see EmojiSupport). It draws as Label does, except that the emoji keep
 * the colours of their atlas instead of taking the label's colour; they take its alpha.
 */
public class LabelEmoji extends Label
{
	private final Color drawColor = new Color();

	public LabelEmoji(CharSequence text, LabelStyle style)
	{
		super(text, style);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		validate();
		Color color = drawColor.set(getColor());
		color.a *= parentAlpha;
		Label.LabelStyle style = getStyle();
		if(style.background != null)
		{
			batch.setColor(color.r, color.g, color.b, color.a);
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		if(style.fontColor != null)
			color.mul(style.fontColor);

		BitmapFontCache cache = getBitmapFontCache();
		cache.tint(color);
		BitmapFontCacheEmoji.KeepEmojiColors(cache);
		cache.setPosition(getX(), getY());
		cache.draw(batch);
	}

	/**
	 * The style of a LabelEmoji: a font and a font colour, as Label's.
	 */
	public static class LabelStyle extends Label.LabelStyle
	{
		public LabelStyle(BitmapFont font, Color fontColor)
		{
			super(font, fontColor);
		}
	}
}
