/*
 * Table pack for four fixed seats, where each card moves to the cardPos of the seat number stored
 * with it in nPlayerCards. The constructor puts seat 0 at (x, y), seat 1 a third across at the
 * top, and seats 2 and 3 on the right edge above and below y. SetCardPos replaces these spots, and
 * GetPlayer returns the seat recorded for a card index.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

public class cTablePack1000 extends cCardPack {
    Vector2[] cardPos;

    public cTablePack1000(float x_, float y_, float maxX_, float maxY_) {
        super(x_, y_, maxX_, maxY_);
        cardPos=new Vector2[4];
        cardPos[0]=new Vector2(x_,y_);
        // Example: x 0, maxX 300, y 100 and maxY 400 put seat 1 at (100, 400), seat 2 at (300,
        // 300) and seat 3 at (300, 0).
        cardPos[1]=new Vector2(x_+(maxX_-x_)/3,maxY_);
        cardPos[2]=new Vector2(x_+(maxX_-x_),y_+(maxY_-y_)/1.5f);
        cardPos[3]=new Vector2(x_+(maxX_-x_),y_-(maxY_-y_)/3);
    }
    public void SetCardPos(Vector2[] pos_){
    	cardPos=pos_;
    }
    public int GetPlayer(int i_){    	
    	return 	nPlayerCards[i_];
    }
    /**
     * Ignores both arguments and moves every card back to its seat over 0.3 seconds.
     */
    public void CreateCardsPositions(int num_, boolean logical_) {
        for (int i = 0; i < numCards; i++) {
            cCard c = cards[i];
            int num = nPlayerCards[i];
            if (cardSize != null)
                c.ScalingToSize(cardSize.x, cardSize.y,.5f);

            c.MoveToPosition(cardPos[num].x, cardPos[num].y, c.getRotation(), 0.3f);

        }
    }

    @Override
    public void AddCard(cCard card_, int num_) {
        if (cardSize != null)
            card_.ScalingToSize(cardSize.x, cardSize.y,.5f);
        // When the array is full the card is scaled but neither moved nor stored.
        if (numCards < cards.length) {
            card_.MoveToPosition(cardPos[num_].x, cardPos[num_].y, card_.getRotation(), 0.3f);

            nPlayerCards[numCards] = num_;
            cards[numCards] = card_;
            numCards++;
        }
    }
 public void AddCard(cCard card_, int num_, boolean logical_) {
        if (cardSize != null)
            card_.ScalingToSize(cardSize.x, cardSize.y,.5f);
        if (numCards < cards.length) {
        	// The logical form places the card at once with zero move time instead of animating
        	// it.
        	if (logical_){
        		card_.moveTime = 0;
        		card_.setCenter(cardPos[num_].x, cardPos[num_].y);
        	}
        	else
            card_.MoveToPosition(cardPos[num_].x, cardPos[num_].y, card_.getRotation(), 0.3f);

            nPlayerCards[numCards] = num_;
            cards[numCards] = card_;
            numCards++;
        }
    }
}
