/*
 * Second click on a card that CardDragListener moved forward: it plays that card from its pack
 * onto the table.
 */
package game.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class MoveClickListener extends ClickListener {
	final CardDragListener dragListener;
	MoveClickListener(CardDragListener dragListener) {
		this.dragListener = dragListener;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		dragListener.table.playCard(dragListener.pack, dragListener.actor);
	}
}
