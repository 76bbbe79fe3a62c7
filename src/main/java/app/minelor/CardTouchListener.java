/*
 * Handles touches on a local hand card in one of three modes, chosen from game settings. In drag
 * mode, touchDown records the grab offset and raises the card, and touchDragged moves it with the
 * pointer. touchUp then sends the move if the card's bottom centre is inside the table bounds, and
 * otherwise relays the hand and restores the z-index. In single-tap mode, a click sends the move
 * straight away. Otherwise, a click selects the card with a CardClickListener, so a further click
 * sends it. Drag state is kept on screen fields.
 */
package app.minelor;

import app.game.Geometry;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.cardhand.CardImage;

class CardTouchListener extends ClickListener {

    final CardGameScreen screen;
    final CardImage card;

    CardTouchListener(CardGameScreen screen, CardImage cardImage) {
        this.screen = screen;
        this.card = cardImage;

    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (this.screen.app.gameSettings.dragMove) {
            return;
        }
        if (this.screen.app.gameSettings.singleTapMove) {
            this.screen.sendPlayerMove(this.card);
            return;
        }
        this.screen.playerPacks[0].selectCardAlong(card, new Vector2(0, 1), new CardClickListener(this));
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Only the first pointer is handled; other touches are declined.
        if (pointer != 0) {
            return false;
        }
        if (this.screen.app.gameSettings.dragMove) {
            this.card.clearActions();
            this.screen.dragOffsetX = x;
            // Only 30% of the grab height is subtracted, so the card drifts upward relative to the
            // finger while it is dragged.
            this.screen.dragOffsetY = y * 0.3f;
            this.screen.savedZIndex = this.card.getZIndex();
            this.card.toFront();
            return true;
        } else {
            return super.touchDown(event, x, y, pointer, button);
        }
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (this.screen.app.gameSettings.dragMove) {
            this.card.clearActions();
            this.card.addAction(Actions.moveBy(x - this.screen.dragOffsetX, y - this.screen.dragOffsetY,
                    0.1f));
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (this.screen.app.gameSettings.dragMove) {
            if (Geometry.containsPoint(this.screen.tableBounds, this.card.getX(Align.center), card.getY(Align.bottom))) {
                this.screen.sendPlayerMove(card);
            } else {
                this.screen.playerPacks[0].relayout();
                // Restores the z-index saved at touchDown after the card was brought to the front.
                this.card.setZIndex(this.screen.savedZIndex);
            }
        } else {
            super.touchUp(event, x, y, pointer, button);
        }
    }

}
