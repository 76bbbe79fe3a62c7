/*
 * Handles touches on a playable card. In drag mode the card follows the pointer and is played when
 * released over the table bounds. Otherwise a click plays it at once, or first moves it forward so
 * that a second click plays it through MoveClickListener.
 */
package game.board;

import app.game.Geometry;
import layout.SeatLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cGameSettings;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

class CardDragListener extends ClickListener {
	/**
	 * Pointer position of the previous drag event, in stage coordinates, plus the card's z-order,
	 * which is restored when a drag ends off the table.
	 */
	float lastX, lastY;
	int zIndex;
	final CardGameTable table;
	final CardImage actor;
	final CardSelectionHand pack;
	
	CardDragListener(CardGameTable table, CardImage actor, CardSelectionHand pack) {
		this.table = table;
		this.actor = actor;
		this.pack = pack;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		cGameSettings settings = table.game.gameSettings;
		if (!settings.dragMove) {
			if (settings.singleTapMove) {
				table.playCard(pack, actor);
				return;
			}
			SeatLayout seat = table.seats.getSeat(table.currentPlayer);
			pack.moveCard(actor, seat.direction, new MoveClickListener(this));
		}
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Only the first pointer drives a drag, so a second finger cannot move the card.
		if (pointer != 0) {
			return false;
		}
		if (table.game.gameSettings.dragMove) {
			actor.clearActions();
			// Stage coordinates are kept because the card's local ones shift as the card itself
			// moves.
			Vector2 vector = actor.localToStageCoordinates(new Vector2(x, y));
			lastX = vector.x;
			lastY = vector.y;
			zIndex = actor.getZIndex();
			actor.toFront();
			return true;
		}
		return super.touchDown(event, x, y, pointer, button);
	}
	
	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (table.game.gameSettings.dragMove) {
			actor.clearActions();
			Vector2 vector = actor.localToStageCoordinates(new Vector2(x, y));
			actor.setPosition(actor.getX() + (vector.x - lastX), actor.getY() + (vector.y - lastY));
			lastX = vector.x;
			lastY = vector.y;
		}
	}
	@Override
	public void touchUp(InputEvent event, float x, float y,	int pointer, int button) {
		if (table.game.gameSettings.dragMove) {
			// The card counts as dropped on the table when its bottom-center point lies inside
			// tableBounds. Otherwise the hand lays it back out and it returns to its old depth.
			if (Geometry.containsPoint(table.tableBounds, actor.getX(Align.center), actor.getY(Align.bottom))) {
				table.playCard(pack, actor);
				return;
			}
			pack.relayout();
			actor.setZIndex(zIndex);
			return;
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
