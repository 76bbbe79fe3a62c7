/*
 * On click, sends a move for the card held by the CardTouchListener that created this listener,
 * through that listener's screen.
 */
package app.minelor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CardClickListener extends ClickListener {

    final CardTouchListener touchListener;

    CardClickListener(CardTouchListener cardTouchListener) {
        this.touchListener = cardTouchListener;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.touchListener.screen.sendPlayerMove(this.touchListener.card);
    }

}
