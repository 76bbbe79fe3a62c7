/*
 * Handles input on one hand tile in one of three modes from gameSettings. In drag mode, touchDown
 * records the stage point and z-order, touchDragged moves the tile by each step's delta, and
 * touchUp plays it if its bottom centre lands inside tableBounds, or puts it back otherwise.
 * Without drag, a click either plays the tile at once or selects it and highlights the chain ends.
 */
package game.board;

import app.game.Geometry;
import layout.SeatLayout;
import app.ui.board.CardImage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.settings.cGameSettings;

class DominoTouchListener extends ClickListener {
	final DominoScreen screen;
	final CardImage tile;
	float dragStartX;
	float dragStartY;
	int dragZIndex;

	DominoTouchListener(DominoScreen screen, CardImage tile) {
		this.screen = screen;
		this.tile = tile;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		cGameSettings cgs = this.screen.game.gameSettings;
		// With single tap off, the first click highlights the ends the tile fits, and handleClick
		// gets a DominoTapListener to play the tile on a later click.
		if(!cgs.dragMove){
			if (cgs.singleTapMove) {
				this.screen.playDomino(this.tile);
			} else {
				SeatLayout seat = this.screen.seats.getSeat(this.screen.currentPlayer);
				if(!this.tile.isChecked())this.screen.highlightPlayable(this.tile);
				this.screen.tableLayout.handleClick(tile, seat.direction, new DominoTapListener(this));
			}
		}
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Chain-end handlers from an earlier selection are cleared unless this tile is already the
		// selected one.
		if (!tile.isChecked()) this.screen.setTablePickable(false);
		// Only the first pointer starts a drag; returning true in drag mode routes the later
		// touchDragged and touchUp calls to this listener.
		if (pointer != 0) {
			return false;
		}
		if (screen.game.gameSettings.dragMove) {
			tile.clearActions();
			Vector2 point = this.tile.localToStageCoordinates(new Vector2(x, y));
			this.dragStartX = point.x;
			this.dragStartY = point.y;
			this.dragZIndex = this.tile.getZIndex();
			this.tile.toFront();
			return true;
		} else {
			return super.touchDown(event, x, y, pointer, button);
		}
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (this.screen.game.gameSettings.dragMove) {
			tile.clearActions();
			Vector2 point = this.tile.localToStageCoordinates(new Vector2(x, y));
			this.tile.setPosition(this.tile.getX() + (point.x - this.dragStartX), this.tile.getY() + (point.y - this.dragStartY));
			this.dragStartX = point.x;
			this.dragStartY = point.y;
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (this.screen.game.gameSettings.dragMove) {
			// A miss restores the hand layout and the saved z-order; a hit goes through
			// playDomino, the same as a tap.
			if (Geometry.containsPoint(this.screen.tableBounds, this.tile.getX(Align.center), this.tile.getY(Align.bottom))) {
				this.screen.playDomino(this.tile);
				return;
			} else {
				this.screen.tableLayout.relayout();
				this.tile.setZIndex(this.dragZIndex);
			}
		} else {
			super.touchUp(event, x, y, pointer, button);
		}
	}
}
