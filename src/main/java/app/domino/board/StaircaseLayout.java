/*
 * Stacks cards from (minX, minY) in groups that step right by a fifth of the card width when the
 * area is wider than it starts, or down by a tenth otherwise. Each layout pass counts steps from
 * startIdx, not from the first card.
 */
package app.domino.board;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.cardhand.CardSelectionHand;

public class StaircaseLayout extends CardSelectionHand {

    @Override
    public void relayout() {
        layoutAll(false);
    }

    @Override
    public void layoutFrom(int startIdx, boolean animate) {
        // step is updated after each card, so with the previous count: cards 0 to 10 share step 0,
        // and cards 11 to 20 get step 1.
        float step = 0;
        int j =0;
        for (int i = startIdx; i < size(); i++, j++) {
            float nx = minX;
            float ny = minY;
            float rotation = cardAt(i).getRotation();
            if ( maxX > minX )
                nx += (step * cardAt(i).getWidth())*.2f;
            else ny -= (step * cardAt(i).getWidth())*.1f;

            if ( !cardAt(i).isFlipping()) cardAt(i).clearActions();
            if ( animate ) {
                cardAt(i).setScale(scale * getCardScale());
                placeCard(cardAt(i),nx, ny, true);
                cardAt(i).setRotation(rotation);
            } else {
                cardAt(i).setScale(scale * getCardScale());
                cardAt(i).addAction(Actions.moveToAligned(nx, ny,
                        Align.center, duration));
            }
            // integer division: the offset grows by one step every ten cards
            step = j / 10;
        }
    }

    @Override
    public void layoutAll(boolean animate) {
        layoutFrom(0, animate);
    }
}
