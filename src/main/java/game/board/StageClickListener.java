/*
 * A click listener that pushes a rules screen with the given title over the game. It keeps the
 * stage so input can return to it later.
 */
package game.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StageClickListener extends ClickListener {
	
	final CardGameScreen screen;
	final String title;
	final Stage stage;
	
	StageClickListener(CardGameScreen screen, String title, Stage stage) {
		super();
		this.screen = screen;
		this.title = title;
		this.stage = stage;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Each click builds a new return screen that holds this listener.
		super.clicked(event, x, y);
		screen.game.pushScreen(new StageReturnScreen(this, screen.game, title));	
	}
}
