/*
 * Covers the view with a full-size fading background and a row of five pulsing diamond images in
 * the vertical middle. Each image starts its loop 0.2 s after the previous one, which makes a
 * travelling wave. The overlay removes itself after 10 seconds of acting. layout re-applies the
 * sizes after the view changes.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;

public class RombAnimation extends Group {
	private final CardGame game;
	/**
	 * Keeps the images in creation order so layout can reposition them by index.
	 */
	private Array rombs;
	private Image background;
	private float elapsed;

	public RombAnimation(CardGame game) {
		this.rombs = new Array();
		this.game = game;
		buildLayout();
	}

	private void addRomb(float x, float y, float delay) {
		Image image = new Image(this.game.skin.getRegion("romb"));
		image.setSize(50.0f * this.game.getScaleFactor(), 50.0f * this.game.getScaleFactor());
		image.setOrigin(Align.center);
		image.setPosition(x, y, Align.center);
		SequenceAction seq = new SequenceAction();
		seq.addAction(Actions.delay(delay));
		// Because this is a SequenceAction, each loop shrinks from 1.0 to 0.3 scale, 0.6 s per
		// step.
		ParallelAction par = new SequenceAction();
		par.addAction(Actions.scaleTo(1.0f, 1.0f, 0.6f));
		par.addAction(Actions.scaleTo(0.3f, 0.3f, 0.6f));
		seq.addAction(Actions.forever(par));
		image.addAction(Actions.after(seq));
		addActor(image);
		this.rombs.add(image);
	}

	private void buildLayout() {
		this.background = new Image(this.game.globalSkin.getRegion("fadeBack"));
		this.background.setSize(this.game.getViewWidth(), this.game.getViewHeight());
		addActor(this.background);
		float d = 60.0f * this.game.getScaleFactor();
		// With scale 1 and an 800-wide view, d is 60 and startX is 310, so the centers fall at
		// 310, 370, 430, 490 and 550.
		float startX = this.game.getHalfViewWidth() - (1.5f * d);
		for (int i = 0; i < 5; i++) {
			addRomb((((float) i) * d) + startX, this.game.getHalfViewHeight(), ((float) i) * 0.2f);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this.elapsed += delta;
		if (this.elapsed > 10.0f) {
			// The reset gives the same instance a full 10 s again if it is added back later.
			this.elapsed = 0.0f;
			remove();
		}
	}

	public void layout() {
		this.background.setSize(this.game.getViewWidth(), this.game.getViewHeight());
		float d = 60.0f * this.game.getScaleFactor();
		float startX = this.game.getHalfViewWidth() - (1.5f * d);
		for (int i = 0; i < 5; i++) {
			// Relies on buildLayout having added exactly five images.
			Image image = (Image) this.rombs.get(i);
			image.setSize(50.0f * this.game.getScaleFactor(), 50.0f * this.game.getScaleFactor());
			image.setOrigin(Align.center);
			image.setPosition((((float) i) * d) + startX, this.game.getHalfViewHeight(), Align.center);
		}
	}
}
