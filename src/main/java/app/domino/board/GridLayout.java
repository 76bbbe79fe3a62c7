/*
 * Places played cards into a fixed 4-by-9 grid of slots, one row per suit and one column per
 * power, and decides which cards may be played next. placeCard records a card in both cards and
 * cardGrid and animates it to its slot, and layoutAll re-animates every placed card. setLayoutArea
 * fills the slot positions, so it must run before any placement.
 */
package app.domino.board;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.after;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import app.cardhand.CardImage;
import app.cardhand.IndexedCardHand;
import com.raldavik.mkenin.cardgames.CardGame;

public class GridLayout extends IndexedCardHand {
    /**
     * Rows are suits and columns are 8 minus power, so power 8 sits in column 0 and power 0 in
     * column 8.
     */
    Vector2  gridPositions[][] = new Vector2[4][9];
    CardImage cardGrid[][] = new CardImage[4][9];
    CardGame owner;

    public GridLayout(CardGame owner) {
        this.owner = owner;
    }

    private void animateToSlot(CardImage card, boolean snap) {
        card.clearActions();

        float dur = snap ? 0.01f : duration;
        // Turns to the nearer of upright or flipped. At 120 degrees, 180 is within 90, so the
        // target is 180; at -200 it is -180, keeping the sign; at 30 it is 0.
        float u = 180, ru = Math.abs(card.getRotation());
        if ( Math.abs(180-ru) < 90 )
            u = card.getRotation()<0?-180:180;
        else u = 0;

        SequenceAction moveScaleRotate = new SequenceAction();
        moveScaleRotate.addAction(parallel(
                moveToAligned(gridPositions[card.getSuit()][8-card.getPower()].x,
                        gridPositions[card.getSuit()][8-card.getPower()].y,
                        Align.center, dur),
                scaleTo(getScale() * getCardScale(), getScale() * getCardScale(), dur)
                ,rotateTo(u, dur)
        ));

        // send the card to the back once it has arrived
        moveScaleRotate.addAction(run(() -> {
            card.toBack();
        }));

        card.addAction(after(moveScaleRotate));
    }
    @Override
    public void setLayoutArea(float x, float y, float width, float height) {
        super.setLayoutArea(x, y, width, height);
        // With x=0, y=0, width=900 and height=400, slots lie 100 apart both ways, starting at
        // (0,0).
        float dx = (width-x)/9.0f;
        float dy = (height-y)/4.0f;
        for ( int i =0; i<4; i++ )
            for ( int j= 0; j<9; j++ ) {
                gridPositions[i][j] = new Vector2(j*dx + x, i*dy + y);
            }
    }

    @Override
    public void addCard(Actor card, int position, boolean animated) {
        placeCard((CardImage) card, animated);
    }

    public Vector2 getSlotPosition(int suit, int rank) {
        return gridPositions[suit][rank];
    }

    public boolean isPlayable(CardImage card) {
        // Until the grid holds a card at [2][3], only the card of suit 2 and power 5 is playable,
        // and that card fills exactly this slot, since 8-5 is 3.
        if ( cardGrid[2][3] == null ) return (card.getPower() == 5 && card.getSuit() == 2);
        if ( card.getPower() == 5 ) return true;
        // Powers 0 and 8 end a row, so each needs only its single neighbour, in column 7 or column
        // 1.
        if ( card.getPower() == 0 ) return cardGrid[card.getSuit()][7] != null;
        if ( card.getPower() == 8 ) return cardGrid[card.getSuit()][1] != null;
        // Power p sits in column 8-p, so a card needs a placed neighbour in column 7-p or 9-p.
        return cardGrid[card.getSuit()][7 - card.getPower()] != null || cardGrid[card.getSuit()][9-card.getPower()] != null;
    }

    @Override
    public void layoutFrom(int startIdx, boolean animate) {

    }

    @Override
    public void layoutAll(boolean animate) {
        for ( int i =0;i<cardGrid.length; i++ )
            for ( int j =0;j<cardGrid[i].length; j++ ) {
                CardImage card = cardGrid[i][j];
                if ( card != null )
                    animateToSlot(card, animate);
            }
    }

    @Override
    public void onUpdate() {

    }

    public void onCardSelected(int clickIdx) {

    }

    public void onCardToggled(int clickIdx, boolean checked) {

    }

    public void placeCard(CardImage card, boolean snap) {
        cards.add(card);
        card.toFront();
        cardGrid[card.getSuit()][8 - card.getPower() ] = card;
        card.setTouchable(Touchable.disabled);
        animateToSlot(card, snap);
    }

    public void onLayoutChanged(boolean completed) {

    }

    @Override
    public void clear() {
        super.clear();
        // Replacing the grid sends isPlayable back to the opening rule.
        cardGrid = new CardImage[4][9];
    }
}
