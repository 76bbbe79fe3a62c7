/*
 * Lays cards played to the table at one spot per player seat, for two to five seats, with
 * positions worked out from the box corners in the constructor. AddCard moves a card to its seat
 * and records that seat in nPlayerCards beside it, and CreateCardsPositions replays the recorded
 * seats to lay out every stored card again.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

public class cTablePackHrap extends cCardPack {
    public cTablePackHrap(float x1,float y1,float x2,float y2,int nPlayers) {
        super(x1, y1, x2, y2);
        cardPos=new Vector2[nPlayers];
        cardAngle =new float[nPlayers];
        // dx and dy are x2-x1 and y2-y1, so with a box from (0,0) to (300,150) the five-seat
        // layout puts seat 0 at (150,-100), seat 1 at (-100,0) and seat 4 at (360,0).
        float dx=-(x1-x2);
        float dy=-(y1-y2);
        if(nPlayers==5) {
            cardPos[0] = new Vector2(x1 + dx/2, y1-dy/1.5f);
            cardPos[1] = new Vector2(x1 - dx/3, y1);
            cardPos[2] = new Vector2(x1 + dx/4, y1 + dy/1.5f);
            cardPos[3] = new Vector2(x1 + dx, y1 + dy/1.5f);
            cardPos[4] = new Vector2(x1 + dx*1.2f, y1);
            cardAngle[0] =0f;
            cardAngle[1] =0f;
            cardAngle[2] =10f;
            cardAngle[3] =-10f;
            cardAngle[4] =0f;
        }else
        if(nPlayers==4) {
            cardPos[0] = new Vector2(x1 + dx/2, y1-dy/1.5f);
            cardPos[1] = new Vector2(x1 - dx/3, y1);
            cardPos[2] = new Vector2(x1 + dx/4, y1 + dy/1.5f);
            cardPos[3] = new Vector2(x1 + dx*1.2f, y1);
        }else
        if(nPlayers==3) {
            cardPos[0] = new Vector2(x1 + dx/2, y1-dy/1.5f);
            cardPos[1] = new Vector2(x1 + dx/4, y1 + dy/1.5f);
            cardPos[2] = new Vector2(x1 + dx*1.2f, y1);
        }else
        if(nPlayers==2) {
            cardPos[0] = new Vector2(x1 + dx/2, y1 - dy/1.5f);
            cardPos[1] = new Vector2(x1+dx/4, y1 + dy/1.5f);
        }
    }
    public void SetCardPos(Vector2[] cardPos) {
        this.cardPos = cardPos;
    }

    Vector2[]cardPos;
    public float[]cardAngle;
    /**
     * n is the order in which the card was added, not a seat number.
     */
    public int GetPlayer(int n){
        return nPlayerCards[n];
    }

    @Override
    public void CreateCardsPositions(int nPlayers, boolean fInstant) {

        // Placement does not depend on the arguments; each card goes to the seat stored when it
        // was added.
        for(int i=0;i<numCards;i++) {
            cCard card = cards[i];
            int player=nPlayerCards[i];
            if(cardSize!=null)
                card.ScalingToSize(cardSize.x,cardSize.y,0.5f);
            float ang=card.getRotation();
            // A seat angle of 0 means the card keeps its current rotation, so an exact 0 cannot be
            // forced.
            if(cardAngle[player]!=0)
                ang =cardAngle[player];
            card.MoveToPosition(cardPos[player].x,cardPos[player].y, ang,0.3f);
        }
    }

    @Override
    public void AddCard(cCard card, int nPlayer) {
        if(cardSize!=null)
            card.ScalingToSize(cardSize.x,cardSize.y,0.5f);
        // Scaling has already run, so a card turned away by a full pack is still rescaled.
        if(numCards<cards.length) {
            float ang=card.getRotation();
            if(cardAngle[nPlayer]!=0)
                ang =cardAngle[nPlayer];
            card.MoveToPosition(cardPos[nPlayer].x, cardPos[nPlayer].y, ang, 0.3f);
            nPlayerCards[numCards] = nPlayer;
            cards[numCards] = card;
            numCards++;
        }
    }
    public void AddCard(cCard card, int nPlayer,boolean fInst) {
        if(cardSize!=null)
            card.ScalingToSize(cardSize.x,cardSize.y,0.5f);
        if(numCards<cards.length) {
            float ang=card.getRotation();
            if(cardAngle[nPlayer]!=0)
                ang =cardAngle[nPlayer];
            if(fInst) {
                // Instant placement sets moveTime to 0 and sets centre and rotation directly
                // instead of starting the 0.3 move.
                card.moveTime=0;
                card.setCenter(cardPos[nPlayer].x, cardPos[nPlayer].y);
                card.setRotation(ang);
            }else {
                card.MoveToPosition(cardPos[nPlayer].x, cardPos[nPlayer].y, ang, 0.3f);
            }
            nPlayerCards[numCards] = nPlayer;
            cards[numCards] = card;
            numCards++;
        }
    }
}
