/*
 * Shows a short text in a ShadowLabel over a nine-patch background, sized to the label width plus
 * 20 units and 50 units high. The setSize override keeps the background matching and the label
 * centred, so setText only has to resize after changing the text.
 */
package app.game.ui2;

import app.cards.ShadowLabel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public class LabelBubble extends Group {
	private CardGame game;
	private final Image background;
	private ShadowLabel label;

	public LabelBubble(CardGame game, String text) {
		background = new Image(game.skin.getPatch("smallGrayRect9"));
		addActor(background);
		label = new ShadowLabel(game.boldFont, text);
		label.setFontScale(0.65f);
		addActor(label);
		this.game = game;
		setTransform(true);
		setSize(label.getWidth() + 20, 50);
	}

	private void fitToLabel() {
		if (label != null) {
			setSize(label.getWidth() + 20, getHeight());
		}
	}

	/**
	 * Both colour overloads tint only the label; the group's own colour and the background stay as
	 * they were.
	 */
	@Override
	public void setColor(Color color) {
		label.setColor(color);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		background.setSize(width, height);
		label.setPosition(width * 0.5f, height * 0.5f, Align.center);
	}

	public void setText(String text) {
		label.setText(text);
		fitToLabel();
	}

	@Override
	public void setColor(float r, float g, float b, float a) {
		label.setColor(r, g, b, a);
	}
}
