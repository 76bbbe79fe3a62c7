/*
 * Handles both person-or-bot buttons: when it runs, the choice is already stored in settings, and
 * it starts the type held by its GameSelectAction.
 */
package app.game.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ModeSelectListener extends ClickListener {
	final GameSelectAction action;

	ModeSelectListener(GameSelectAction action) {
		this.action = action;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.action.modeButton.startGame(action.type);
	}
}
