/*
 * Lays cards played to the table at one spot per player seat, for two to five seats, each seat
 * with its own position and optional tilt. The constructor fills cardPos and cardAngle by seat
 * number. AddCard sends a card to its seat and stores that seat in nPlayerCards at the card's
 * index, which CreateCardsPositions reads to move every stored card back to its seat.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;

public class cTablePackMushka extends cCardPack {
    Vector2[]cardPos;
    public float[]cardAngle;
    public cTablePackMushka(float x1,float y1,float x2,float y2,int nPlayers) {
        super(x1, y1, x2, y2);
        cardPos=new Vector2[nPlayers];
        cardAngle =new float[nPlayers];
        float dx=(x2-x1);
        float dy=(y2-y1);
        // With a box from (0,0) to (300,160), dy/1.6 is 100, so seat 0 sits at (150,-100) and seat
        // 4 at (420,0); seats 3 and 4 are turned by -80 and -95.
        if(nPlayers==5) {
            cardPos[0] = new Vector2(x1 + dx/2, y1-dy/1.6f);
            cardPos[1] = new Vector2(x1 - dx/3, y1+dy/1.5f);
            cardPos[2] = new Vector2(x1 + dx/1.5f, y1 + dy/1.2f);
            cardPos[3] = new Vector2(x1 + dx, y1 + dy/1.7f);
            cardPos[4] = new Vector2(x1 + dx*1.4f, y1);
            cardAngle[0] =0f;
            cardAngle[1] =8f;
            cardAngle[2] =-8f;
            cardAngle[3] =-80f;
            cardAngle[4] =-95f;
        }else
        if(nPlayers==4) {
            cardPos[0] = new Vector2(x1 + dx/3, y1-dy/1.6f);
            cardPos[1] = new Vector2(x1 - dx/3, y1 + dy/1.5f);
            cardPos[2] = new Vector2(x1 + dx/1.5f, y1 + dy/1.5f);
            cardPos[3] = new Vector2(x1 + dx*1.2f, y1);
            // Seats 0 and 3 keep angle 0 here, so their cards keep whatever rotation they already
            // have.
            cardAngle[1] =8f;
            cardAngle[2] =-8f;
        }else
        if(nPlayers==3) {
            cardPos[0] = new Vector2(x1 + dx/2, y1-dy/1.6f);
            cardPos[1] = new Vector2(x1 + dx/4, y1 + dy/1.5f);
            cardPos[2] = new Vector2(x1 + dx*1.2f, y1);
        }else
        if(nPlayers==2) {
            // The two-seat layout uses its own offsets: for a box from (0,0) to (300,120), seat 0
            // is at (-75,-75) and seat 1 at (100,100).
            cardPos[0] = new Vector2(x1 - dx/4, y1-dy/1.6f);
            cardPos[1] = new Vector2(x1+dx/3, y1 + dy/1.2f);
        }
    }
    public void SetCardPos(Vector2[] cardPos) {
        this.cardPos = cardPos;
    }

    /**
     * Returns the seat for the n-th added card.
     */
    public int GetPlayer(int n){
        return nPlayerCards[n];
    }

    @Override
    public void CreateCardsPositions(int nPlayers, boolean fInstant) {
        for(int i=0;i<numCards;i++) {
            cCard card = cards[i];
            int player=nPlayerCards[i];
            if(cardSize!=null)
                card.ScalingToSize(cardSize.x,cardSize.y,0.5f);
            float ang=card.getRotation();
            // Only a non-zero seat angle overrides the card's rotation.
            if(cardAngle[player]!=0)
                ang =cardAngle[player];
            card.MoveToPosition(cardPos[player].x,cardPos[player].y, ang,0.3f);
        }
    }

    @Override
    public void AddCard(cCard card, int nPlayer) {
        if(cardSize!=null)
            card.ScalingToSize(cardSize.x,cardSize.y,0.5f);
        // Cards past capacity are dropped without being recorded, though they were already
        // rescaled.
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
            // The instant path zeroes moveTime and sets the final centre and rotation at once; the
            // other path animates over 0.3.
            if(fInst) {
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
