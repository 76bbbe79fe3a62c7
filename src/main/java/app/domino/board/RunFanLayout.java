/*
 * Fan layout that tracks runs of face-down cards of one suit in consecutive power order. Each
 * added card or hand change rescans every card to find runEnd. layoutFrom then scales the vertical
 * step of the card after runEnd by runScale, and the steps of all other cards by its inverse.
 */
package app.domino.board;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.cardhand.CardImage;

public class RunFanLayout extends FanLayout {

    public RunFanLayout() { super();
        spacing = new Vector2(1,1);
    }

    public boolean groupRuns = true;
    int runEnd = -1;
    float runScale = 1.0f;
	
    @Override
    public void onCardAdded(CardImage card) {
        runEnd = -1;
        for ( int i = 0; i<size(); i++ ) {
            updateRun(i);
        }
    }
    @Override
    public void onLayoutReset() {
        runEnd = -1;
        for ( int i = 0; i<size(); i++ ) {
            updateRun(i);
        }
    }

    /**
     * Sets runEnd to i where card i starts a new run: power 1, index 0, or a card following a
     * face-up card, a different suit, or a power gap other than one. Face-up cards are skipped,
     * and the last break found in the scan wins.
     */
    void updateRun(int i) {
        if ( groupRuns) {
            CardImage card = cardAt(i);
            if ( card.faceUp ) return;
            // Power 0 counts as 13, so it continues a run after a power-12 card.
            int val = card.getPower(); if ( val == 0 ) val = 13;
            if ( val == 1 ) {
                runEnd = i;
                return;
            }
            if ( i<=0 )
                runEnd = 0;
            else {
                CardImage prev = cardAt(i - 1);
                if ( prev.faceUp ) {
                    runEnd = i;
                    return;
                }

                if ( prev.getSuit() != card.getSuit() ) {
                    runEnd = i;
                    return;
                }
                if ( val - prev.getPower() != 1 ) runEnd = i;
            }
        }
    }

    @Override
    public void layoutFrom(int startIdx, boolean animate) {

        float ny=0;

        for (int j = startIdx; j < size(); j++) {

            Vector2 offs = computeCardOffset(j,ny);
            float nx = minX;
            ny = j<=0?minY:ny;

            if ( j>0 ) {

                // With the default runScale of 1, both branches leave the step unchanged.
                if ( runEnd == j-1 )
                    offs.y *= runScale;
                else offs.y *= 1.0f / runScale;
                nx += offs.x;
                ny += offs.y;
            }
            if ( !cardAt(j).isFlipping()) cardAt(j).clearActions();
            if ( animate ) {
                cardAt(j).setScale(scale * getCardScale());
                placeCard(cardAt(j),nx, ny, true);
            } else {
                cardAt(j).setScale(scale * getCardScale());
                cardAt(j).addAction(Actions.moveToAligned(nx, ny,
                        Align.center, duration));
            }
        }
    }

}
