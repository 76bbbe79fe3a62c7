package com.raldavik.mkenin.agf;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.graph.BitmapFontCacheEmoji;

/**
 * A short message in a box near the bottom of the screen, drawn over the screen for the time of its
 * Length and fading out in its last fadingDuration seconds. GdxGame queues them and draws the first
 * one each frame after the screen; render tells when it is over.
 */
public class ToastMessage
{
	public enum Length
	{
		LONG(3.5f);

		final float duration;

		Length(float duration)
		{
			this.duration = duration;
		}
	}

	private final GdxGame game;
	private final ToastFactory factory;
	private final BitmapFontCacheEmoji text;
	private final float boxX, boxY, boxWidth, boxHeight;
	private final float duration;
	private float time = 0;

	/**
	 * Lays the text out in the game's camera space: wrapped at maxTextRelativeWidth of the view's
	 * width, centred, with its box positionY above the bottom of the view.
	 */
	ToastMessage(ToastFactory factory, GdxGame game, String message, Length length)
	{
		this.factory = factory;
		this.game = game;
		duration = length.duration;

		OrthographicCamera camera = game.mCamera;
		float viewWidth = camera.viewportWidth;
		float viewLeft = camera.position.x - viewWidth / 2f;
		float viewBottom = camera.position.y - camera.viewportHeight / 2f;
		float textWidth = viewWidth * factory.maxTextRelativeWidth;
		float pad = factory.font.getCapHeight();

		text = new BitmapFontCacheEmoji(factory.font);
		text.setColor(factory.font.getColor());
		GlyphLayout layout = text.setText(message, 0, 0, textWidth, Align.center, true);

		boxWidth = layout.width + 2 * pad;
		boxHeight = layout.height + 2 * pad;
		boxX = viewLeft + (viewWidth - boxWidth) / 2f;
		boxY = viewBottom + factory.positionY;

		text.setPosition(viewLeft + (viewWidth - textWidth) / 2f, boxY + pad + layout.height);
	}

	/**
	 * Counts delta seconds and draws the toast with the batch (begin and end are done here). Returns
	 * false, drawing nothing, once the toast's time is over.
	 */
	public boolean render(Batch batch, float delta)
	{
		time += delta;
		if(time >= duration)
			return false;

		float alpha = Math.min(1f, (duration - time) / factory.fadingDuration);
		Color background = factory.backgroundColor;

		batch.setProjectionMatrix(game.mCamera.combined);
		batch.begin();
		batch.setColor(background.r, background.g, background.b, background.a * alpha);
		batch.draw(factory.backgroundTexture, boxX, boxY, boxWidth, boxHeight);
		batch.setColor(Color.WHITE);
		text.draw(batch, alpha);
		batch.end();
		return true;
	}

	/**
	 * Makes toasts with the look set in its Builder.
	 */
	public static class ToastFactory
	{
		BitmapFont font;
		Color backgroundColor;
		float fadingDuration;
		float maxTextRelativeWidth;
		float positionY;
		Texture backgroundTexture;

		private ToastFactory()
		{
		}

		public ToastMessage create(GdxGame game, String text, Length length)
		{
			return new ToastMessage(this, game, text, length);
		}

		public static class Builder
		{
			private final ToastFactory factory = new ToastFactory();

			public Builder font(BitmapFont font)
			{
				factory.font = font;
				return this;
			}

			public Builder backgroundColor(Color color)
			{
				factory.backgroundColor = color;
				return this;
			}

			public Builder fadingDuration(float seconds)
			{
				factory.fadingDuration = seconds;
				return this;
			}

			public Builder maxTextRelativeWidth(float relativeWidth)
			{
				factory.maxTextRelativeWidth = relativeWidth;
				return this;
			}

			public Builder positionY(float y)
			{
				factory.positionY = y;
				return this;
			}

			/**
			 * Makes the white texture the boxes are drawn with (tinted with backgroundColor), so it
			 * runs on the render thread.
			 */
			public ToastFactory build()
			{
				Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				pixmap.setColor(Color.WHITE);
				pixmap.fill();
				factory.backgroundTexture = new Texture(pixmap);
				pixmap.dispose();
				return factory;
			}
		}
	}
}
