/*
 * Fading backdrop sized to fit a text label plus an icon at its right edge, both drawn by hand
 * with the backdrop's alpha.
 */
package game.ui;

import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Плашка с текстом и иконкой справа; размер подстраивается под текст.
 */
public class TextBadge extends FadingImage {

	private final ShadowLabel label;
	private final Image icon;

	public TextBadge(CardGame game, String text, TextureRegion iconRegion) {
		super(game);
		label = new ShadowLabel(game.boldFont, text, Color.BLACK);
		icon = new Image(iconRegion);
		updateSize(0.7f);
	}

	/** Задать масштаб шрифта и пересчитать размер плашки. */
	public void updateSize(float fontScale) {
		label.setFontScale(fontScale * game.getScaleFactor());
		// With scale factor 1 and a 100 by 30 label, padding of 20 gives 120 by 50, the icon is 45
		// square and the badge is 185 by 50. Children are placed only in setPosition, so after a
		// resize they stay where they were until it runs again.
		float gap = game.getScaleFactor() * 20;
		float w = label.getWidth() + gap;
		float h = label.getHeight() + gap;
		icon.setSize(h * 0.9f, h * 0.9f);
		setSize(w + icon.getWidth() + 20, h);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		label.draw(batch, getColor().a);
		icon.draw(batch, getColor().a);
	}

	@Override
	public void setPosition(float x, float y, int align) {
		super.setPosition(x, y, align);
		// The icon's right edge sits 10 units inside the badge, and the label's right edge sits 10
		// units left of the icon.
		icon.setPosition(getX(Align.right) - 10, getY(Align.center), Align.right);
		label.setPosition(icon.getX() - 10, getY(Align.center), Align.right);
	}
}
