/*
 * Fading backdrop that draws an icon at 75% of its own size, centred on it; a 100 by 60 backdrop
 * gets a 75 by 45 icon.
 */
package game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Плашка с изображением по центру (75% её размера).
 */
public class ScaledImage extends FadingImage {

	/**
	 * Not added as a child: it is positioned in the backdrop's parent coordinates and drawn by
	 * hand with the backdrop's alpha, so it fades out with it.
	 */
	private final Image image;

	/** Создать плашку с изображением. */
	public ScaledImage(CardGame game, TextureRegion iconRegion) {
		super(game);
		this.image  = new Image(iconRegion);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		image.draw(batch, getColor().a);
	}

	@Override
	public void setPosition(float x, float y, int align) {
		super.setPosition(x, y, align);
		image.setPosition(getX(Align.center), getY(Align.center), Align.center);
	}

	@Override
	public void setSize(float w, float h) {
		super.setSize(w, h);
		// вызывается ещё из конструктора Image, когда image не создан
		if (image != null) {
			image.setSize(w * 0.75f, h * 0.75f);
			image.setPosition(getX(Align.center), getY(Align.center), Align.center);
		}
	}
}
