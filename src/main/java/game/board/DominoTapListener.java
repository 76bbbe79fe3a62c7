/*
 * Handed to the hand layout when a tile is selected in two-step mode; a click plays the tile held
 * by its DominoTouchListener through playDomino.
 */
package game.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DominoTapListener extends ClickListener {
	final DominoTouchListener touchListener;

	DominoTapListener(final DominoTouchListener dominoTouchListener) {
	    this.touchListener = dominoTouchListener;
    }

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.touchListener.screen.playDomino(this.touchListener.tile);
	}
}
