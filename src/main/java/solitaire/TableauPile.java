/*
 * A spread pile that, after the base layout, moves its bottom card, and also its second card when
 * paired is set. These cards are either fanned out from the pile's corner or stacked exactly on
 * it. Their face is set from faceDown, and the other cards keep SpreadPile's positions.
 */
package solitaire;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class TableauPile extends SpreadPile {
    public boolean faceDown = false;
    public boolean fanned = false;
    public boolean paired = false;

    public TableauPile(float x0, float y0, float x1, float y1) {
        super(x0, y0, x1, y1);
    }

    public void placeAndFan(Card2 card, float overlap) {
        // Acts only when the card being placed is the bottom card; other cards are left where
        // layout put them.
        if (card == this.cards[0]) {
            if (this.fanned) {
                this.fanCard(card, overlap);
                if (this.cardCount > 1 && this.paired) {
                    this.fanCard(this.cards[1], overlap);
                }
            } else {
                this.stackCard(card);
                if (this.cardCount > 1 && this.paired) {
                    this.stackCard(this.cards[1]);
                }
            }
        }
        if (card == this.cards[0]) {
            card.faceUp = !this.faceDown;
            if (this.cardCount > 1 && this.paired) {
                this.cards[1].faceUp = !this.faceDown;
            }
        }
    }
    void fanCard(Card2 card, float overlap) {
        card.setOriginCenter();
        // The offset (0.75, overlap) is rotated by startAngle and scaled by the card's origin x.
        // With startAngle 0, overlap 0 and origin x 40, the card goes to (minX+30, minY).
        Vector2 pos = new Vector2(0.75f, overlap);
        pos.rotate(this.startAngle);
        float cx = this.minX + pos.x * card.getOriginX();
        float cy = this.minY + pos.y * card.getOriginX();
        // Adds a random whole-number tilt from 0 to jitterRange−1; Random.nextInt needs
        // jitterRange above zero here.
        float angle = this.startAngle - 90.0f + new Random().nextInt(this.jitterRange);
        // A card still moving keeps its remaining lifeTime as the launch argument; a stopped card
        // uses 0.5.
        if (card.getLifeTime() <= 0.0f) {
            card.launch(cx, cy, angle, 0.5f);
        } else {
            card.launch(cx, cy, angle, card.getLifeTime());
        }
    }

    void stackCard(Card2 card) {
        card.launch(this.minX, this.minY, this.startAngle, 0.5f);
    }

    @Override
    public void onCardPlaced(Card2 card) {
        this.placeAndFan(card, 0.0f);
    }

    @Override
    public void layoutCards(int stackIndex, boolean instant) {
        super.layoutCards(stackIndex, instant);
    }
}
