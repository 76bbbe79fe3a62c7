/*
 * Builds a help overlay as a scene2d Group: a translucent backdrop, plus arrows with rounded text
 * bubbles added by addArrowToLeft and addArrowToRight. A click removes the group from its parent
 * and then calls the onClose hook.
 */
package com.raldavik.mkenin.agf.graph;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.GdxGame;

public class HelpArrows extends Group {
	private final GdxGame _gdxGame;

	public HelpArrows(GdxGame gdxGame) {
		this._gdxGame = gdxGame;
		CreateBase();
	}

	/**
	 * Spans the screen width and 853 units high at 60% opacity. As the first actor, it lies under
	 * every arrow and bubble.
	 */
	private void CreateBase(){
		Image grayBlack = new Image(_gdxGame.assets.GetTexture("universal/dialogFadeBack.png"));
		grayBlack.setSize(GdxGame.SCREEN_WIDTH, 853);
		grayBlack.setColor(1, 1, 1, 0.6f);
		grayBlack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				HelpArrows.this.remove();
				onClose();
			}
		});
		addActor(grayBlack);
	}

	/**
	 * Empty here; an anonymous subclass can override it to react once the overlay is gone.
	 */
	public void onClose(){};

	public void addArrowToLeft(float x, float y, String text) {
		addArrow(x, y, text, false);
	}

	public void addArrowToRight(float x, float y, String text) {
		addArrow(x, y, text, true);
	}

	/**
	 * With rightDirect, the texture is flipped horizontally and x is the arrow's right edge;
	 * otherwise x is its left edge. The bubble sits 20 past the arrow's far end: a right arrow at
	 * x 600 spans 430 to 600, and a 400-wide bubble spans 10 to 410.
	 */
	private void addArrow(float x, float y, String text, boolean rightDirect) {
		Texture arrowTex = _gdxGame.assets.LoadTexture("mainMenuRes/helpArrow.png");
		TextureRegion arrowReg = new TextureRegion(arrowTex);
		arrowReg.flip(rightDirect, false);
		Image arrow = new Image(arrowReg);
		arrow.setSize(170, 73.1f);
		if (rightDirect) {
			arrow.setPosition(x, y, Align.right);
		} else arrow.setPosition(x, y, Align.left);
		// Not touchable, so a tap on the arrow falls through to the backdrop and closes the
		// overlay; the bubble is set the same way.
		arrow.setTouchable(Touchable.disabled);
		addActor(arrow);
		Image backRound = new Image(_gdxGame.assets.ninePatchChatRound);
		// Texts under 30 characters get the smaller bubble.
		if (text.length() < 30) {
			backRound.setSize(400, 100);
		} else backRound.setSize(550, 120);
		if (rightDirect) {
			backRound.setPosition(arrow.getX(Align.left) - 20, arrow.getY(Align.center), Align.right);
		} else backRound.setPosition(arrow.getX(Align.right) + 20, arrow.getY(Align.center), Align.left);
		backRound.setTouchable(Touchable.disabled);

		addActor(backRound);
		TextObject txt = new TextObject(_gdxGame.segoeFontBold, " ", Color.BLACK);
		txt.setText(text, 800, Align.left, true);
		// The text is centred on the bubble's horizontal middle and the arrow's vertical middle,
		// then drawn at 0.6 scale.
		txt.setPosition(backRound.getX(Align.center), arrow.getY(Align.center), Align.center);
		txt.setScale(0.6f);
		addActor(txt);
	}

}
