/*
 * Lays out a hand as a fan running from (minX, minY) toward (maxX, maxY), where each card's step
 * comes from the distance left divided by the cards left, capped by the max step sizes. Adding or
 * removing a card first calls the onCardAdded or onLayoutReset hook, which are empty here, and
 * then lays out every card again.
 */
package app.domino.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

public class FanLayout extends CardSelectionHand {

    public Vector2 offset = new Vector2();
    Vector2 spacing = new Vector2(0,1.5f);
    float overlap = 3.f;

    @Override
    public CardImage removeLast() {
        CardImage result = super.removeLast();
        onLayoutReset();
        layoutAll(false);
        return result;
    }

    /**
     * For 10 cards, j=4 and an x span of 60, six cards remain, so dx is 10. The cap is then
     * applied, and a face-up predecessor scales the caps by offset.
     */
    Vector2 computeCardOffset(int j, float ty) {
        int nCardsLeft = size() - j;
        if (nCardsLeft == 0) nCardsLeft = 1;

        float nx = minX;
        float ny = j<=0?minY:ty;
        float dx = (maxX -  nx)/nCardsLeft;
        float dy =  (maxY -ny)/nCardsLeft;

        float maxDx = maxStepX, maxDy = maxStepY;
        if ( j > 0 ) {

            float offsetY = offset.y;
            // With more than eight cards, a face-up predecessor's vertical cap drops to 88
            // percent.
            if ( size() > 8 && cardAt(j-1).faceUp )
                offsetY *= .88f;

            if (cardAt(j - 1).faceUp) {
                maxDx *= offset.x;
                maxDy = maxStepY * offsetY;
            }
        }
        // A cap of zero or less means no cap; otherwise the step size is limited and its sign is
        // kept.
        if (maxDx > 0 && maxDx < Math.abs(dx))
            if ( dx<0 ) dx = -maxDx;
            else dx = maxDx;
        if (maxDy > 0 && maxDy < Math.abs(dy))
            if ( dy<0 ) dy = -maxDy;
            else dy = maxDy;
        return new Vector2(dx,dy);
    }
    public void onCardAdded(CardImage card) {
    }
    public void onLayoutReset() {
    }
    @Override
    public void relayout() {
        layoutAll(false);
    }

    @Override
    public void layoutFrom(int startIdx, boolean animate) {

        float ny=0;

        for (int j = startIdx; j < size(); j++) {

            Vector2 offs = computeCardOffset(j,ny);
            boolean baby = false;
            if ( j>0 ) {
                // baby is set when the previous card is face-down and begins a face-down run
                // (index 0, or right after a face-up card). The default spacing then zeroes that
                // step's x and multiplies its y by 1.5.
                if (!cardAt(j - 1).faceUp && (j <= 1 || cardAt(j - 2).faceUp)) {
                    baby = true;
                }
            }

            float nx = minX;
            ny = j<=0?minY:ny;

            if ( j>0 ) {

                if (baby) {
                    offs.x *= spacing.x;
                    offs.y *= spacing.y;
                }
                nx += offs.x;
                ny += offs.y;
            }
            float rotation = cardAt(j).getRotation();
            // Pending actions are dropped so the new target takes over, except during a flip,
            // which is left to finish.
            if ( !cardAt(j).isFlipping()) cardAt(j).clearActions();
            if ( animate ) {
                cardAt(j).setScale(scale * getCardScale());
                placeCard(cardAt(j),nx, ny, true);
                cardAt(j).setRotation(rotation);
            } else {
                cardAt(j).setScale(scale * getCardScale());
                cardAt(j).addAction(Actions.moveToAligned(nx, ny,
                        Align.center, duration));
            }
        }
    }

    @Override
    public void layoutAll(boolean animate) {
        layoutFrom(0, animate);
    }

    public void addCard(CardImage card) {
        super.addCard(card);
        onCardAdded(card);
        layoutAll(false);
    }

    @Override
    public CardImage takeAt(int index) {
        CardImage card=(CardImage) super.takeAt(index);
        onLayoutReset();
        layoutAll(false);
        return card;
    }
}
