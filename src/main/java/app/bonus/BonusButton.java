/*
 * Draws a bonus tile with an inactive and an active background. While enabled, the active one
 * pulses forever. A click fires the registered action once, marking the tile used with a check
 * mark and a short scale pop. Subclasses supply the centered image through createContent, which
 * setSize adds. setAmount and setMinutes read the tile's size, so they belong after setSize.
 * markUsed recolors both labels, so it needs both made first.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import app.cards.ShadowLabel;
import effects.ActorEffects;
import app.ui.theme.ThemeManager;

public abstract class BonusButton extends Group {
	private Image activeImage;
	private Image inactiveImage;
	private boolean enabled;
	private Image content;
	private boolean sized;
	private ShadowLabel amountLabel;
	private ShadowLabel minutesLabel;
	private Image markImage;
	private boolean used;
	final CardGame game;

	public BonusButton(CardGame game) {
		this.game = game;
		init();
	}

	private void init() {
		this.inactiveImage = new Image(this.game.skin.getPatch("bonusInactive9"));
		addActor(this.inactiveImage);
		this.activeImage = new Image(this.game.skin.getPatch("bonusActive9"));
		this.activeImage.setVisible(false);
		addActor(this.activeImage);
	}

	private void addContent() {
		this.content = createContent();
		this.content.setTouchable(Touchable.disabled);
		addActor(this.content);
	}

	private void refresh() {
		addContent();
	}

	@Override
	public void act(float delta) {
		// super.act is not called, so only the background for the current state and the mark run
		// their actions. Other children and the group's own actions do not run.
		if (this.enabled) {
			this.activeImage.act(delta);
		} else {
			this.inactiveImage.act(delta);
		}
		if (this.markImage != null) {
			this.markImage.act(delta);
		}
	}

	public void addClickAction(final ClickListener action) {
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// After the first qualifying click sets used, later clicks are ignored. If several
				// actions are registered, only the first listener's action runs, because the later
				// ones already see used as true.
				if (!BonusButton.this.used && BonusButton.this.enabled) {
					BonusButton.this.markUsed();
					action.clicked(event, x, y);
				}
			}
		});
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setEnabled(boolean enabled) {
		// The active image is shown only when enabled is true. The flag also picks which
		// background acts and whether clicks count.
		this.activeImage.setVisible(enabled);
		this.enabled = enabled;
		// SequenceAction extends ParallelAction, so this fades in and then fades out over 0.75 s
		// each, looping.
		ParallelAction par = new SequenceAction();
		par.addAction(Actions.fadeIn(0.75f));
		par.addAction(Actions.fadeOut(0.75f));
		this.activeImage.addAction(Actions.forever(par));
	}

	public void setAmount(final int amount) {
		this.amountLabel = new ShadowLabel(this.game.boldFont, "x" + amount);
		this.amountLabel.setFontScale(0.7f);
		// The right edge is 20 units in from the tile's right side, at a fixed y of 37.
		this.amountLabel.setPosition(getWidth() - 20.0f, 37.0f, Align.right);
		this.amountLabel.setTouchable(Touchable.disabled);
		addActor(this.amountLabel);
	}

	public void setMinutes(final int minutes) {
		this.minutesLabel = new ShadowLabel(this.game.boldFont, minutes + " " + this.game.localize("minetsStr"));
		this.minutesLabel.setFontScale(0.6f);
		// Centered horizontally at 90% of the height: on a 200-tall tile, y is 180.
		this.minutesLabel.setPosition(getWidth() * 0.5f, getHeight() - (getHeight() * 0.1f), Align.center);
		this.minutesLabel.setTouchable(Touchable.disabled);
		addActor(this.minutesLabel);
	}

	public void markUsed() {
		this.activeImage.setVisible(true);
		this.markImage = new Image(this.game.skin.getRegion("mark"));
		this.markImage.setTouchable(Touchable.disabled);
		// The mark is a quarter of the tile height with width 1.176 times that: 50×58.8 on a
		// 200-tall tile.
		float h = 0.25f * getHeight();
		this.markImage.setSize(h * 1.176f, h);
		this.markImage.setOrigin(Align.center);
		this.markImage.setPosition(10.0f, 20.0f, Align.bottomLeft);
		addActor(this.markImage);
		ActorEffects.playEffect(this.markImage);
		this.used = true;
		this.activeImage.setTouchable(Touchable.disabled);
		// Drops the pulse loop so the pop can run. With no other actions left, Actions.after
		// starts the pop at once.
		this.activeImage.clearActions();
		SequenceAction pop = new SequenceAction();
		// Fades fully in, grows to 105% and tints white over 0.3 s, then settles back to 100% over
		// 0.1 s.
		pop.addAction(Actions.parallel(Actions.fadeIn(0.3f), Actions.scaleTo(1.05f, 1.05f, 0.3f),
				Actions.color(Color.WHITE, 0.3f)));
		pop.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));
		this.activeImage.addAction(Actions.after(pop));
		this.minutesLabel.setColor(ThemeManager.backgroundColor);
		this.amountLabel.setColor(ThemeManager.backgroundColor);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		this.inactiveImage.setSize(width, height);
		this.activeImage.setSize(width, height);
		// Center origins make the pop scale around the middle of the tile.
		this.inactiveImage.setOrigin(Align.center);
		this.activeImage.setOrigin(Align.center);
		setOrigin(Align.center);
		this.sized = true;
		refresh();
	}

	protected abstract Image createContent();
}
