/*
 * Builds a badge from a stretched dark background, a content actor supplied by the subclass, a
 * number label to its right and, if a callback is given, a plus button that runs it. The
 * constructor adds only the background. setSize creates the other parts, so setSize must come
 * before setValue, which writes to the label made there. The content and the label ignore touches.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.cards.ShadowLabel;
import app.ui.button.PressFeedbackImageButton;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class AbstractBadge extends Group {
	private Image background;
	private Actor content;
	private Runnable onPlus;
	private ShadowLabel valueLabel;
	final CardGame game;
	private PressFeedbackImageButton plusButton;

	public AbstractBadge(CardGame game, Runnable onPlus) {
		this.game = game;
		this.onPlus = onPlus;
		init();
	}

	private void init() {
		addBackground();
	}

	private void addPlusButton() {
		this.plusButton = new PressFeedbackImageButton(this.game, this.game.skin.getRegion("greenPlusButton"));
		float height = this.background.getHeight();
		this.plusButton.setSize(1.3f * height, height * 1.3f);
		// The button is 1.3 times the background height, and its right edge sits 10 units past the
		// badge. Its vertical middle is at 40% of the badge height: a 200×50 badge gives a 65×65
		// button centered at y 20.
		this.plusButton.setPosition(getWidth() + 10.0f, getHeight() * 0.5f - getHeight() * 0.1f, Align.right);
		this.plusButton.setOnClick(this.onPlus);
		addActor(this.plusButton);
	}

	private void addBackground() {
		this.background = new Image(this.game.skin.getPatch("smallDarkRect9"));
		this.background.setTouchable(Touchable.disabled);
		addActor(this.background);
	}

	private void rebuild() {
		addContent();
		addValueLabel();
		if (this.onPlus != null) {
			addPlusButton();
		}
	}

	private void addValueLabel() {
		this.valueLabel = new ShadowLabel(this.game.boldFont, "0");
		this.valueLabel.setFontScale(0.8f);
		// The label starts 15 units right of the content's right edge, so the content must exist
		// first, as rebuild ensures.
		float x = this.content.getX(Align.right) + 15.0f;
		float y = this.background.getY(Align.center);
		this.valueLabel.setPosition(x, y, Align.left);
		this.valueLabel.setTouchable(Touchable.disabled);
		addActor(this.valueLabel);
	}

	protected abstract Actor createContent();

	protected void addContent() {
		this.content = createContent();
		this.content.setTouchable(Touchable.disabled);
		addActor(this.content);
	}

	public void removePlusButton() {
		if (this.plusButton != null) {
			this.plusButton.remove();
		}
	}

	public void setValue(final int value) {
		this.valueLabel.setText(String.valueOf(value));
		// Passes 60% of the badge width to fitWidth, with the same 0.8 scale set in addValueLabel.
		this.valueLabel.fitWidth(0.6f * getWidth(), 0.8f);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// The background is null until init runs, so the layout is skipped until it exists.
		if (this.background != null) {
			this.background.setSize(width, height);
			rebuild();
		}
	}
}
