/*
 * Lays cards out on the table in a grid of 4 suit rows by 9 columns and decides which cards may
 * join it. A card's column is 8 minus its power, and allCards mirrors positions so a filled slot
 * marks a played card.
 */
package com.raldavik.mkenin.agf.cardPacks;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.GdxGame;

public class cTablePackNine extends cBaseCardPack {
    /*
        Укладка на стол в 4 ряда по 9 карт каждый
         */


    Vector2[][] positions = new Vector2[4][9];
    cCard[][] allCards = new cCard[4][9];
    public Vector2 boxSize;
    GdxGame game;

    public cTablePackNine(float x1, float
            y1, float x2, float y2, GdxGame game) {
        // For a box from (0,0) to (900,400), dx is 100 and dy is 100, so the slot for power 5 of
        // suit 2 (column 3) is at (300,200).
        float dx=(x2-x1)/9;
        float dy=(y2-y1)/4;
        for(int i=0;i<4;i++)
            for(int j=0;j<9;j++) {
                positions[i][j]=new Vector2(j*dx+x1,i*dy+y1);
            }
        this.game=game;
    }

    public Vector2 GetCardPlace(int suit, int card){
        // The second index is a column, which for a card is 8 minus its power.
        return positions[suit][card];
    }

    public cCard[]GetPack(int i){
        return allCards[i];
    }

    public void SetBoxSize(Vector2 size){
        boxSize =size;
    }
    @Override
    void OnReset() {
        allCards=new cCard[4][9];
    }

    @Override
    public void SetCardSize(Vector2 vector2) {
        // The multiplier applies only above 1; otherwise the passed vector itself is stored.
        float f=game.settings.globalCardMultipler;
        if(f>1)
            cardSize=new Vector2(vector2.x*f,vector2.y*f);
        else
            cardSize=vector2;
    }

    @Override
    public void OnAddCard(cCard card) {
        cards[numCards]=card;
        numCards++;
        // A second card with the same suit and power overwrites this slot.
        allCards[card.GetSuit()][8-card.GetPower()]=card;
        card.MoveToPosition(positions[card.GetSuit()][8-card.GetPower()],0,0.5f);
    }

    public boolean IsCanMove(cCard card){
        // until the starting card (suit 2, power 5) is placed, only it may be played
        if(allCards[2][3]==null)
            return card.GetPower()==5 && card.GetSuit()==2;
        // After the opening card, any power-5 card may start its own row.
        if(card.GetPower()==5)
            return true;
        // Row ends need their one inner neighbour; other powers need a filled slot on either side.
        if(card.GetPower()==0) {
            if(allCards[card.GetSuit()][7]!=null)
                return true;
        }else
        if(card.GetPower()==8) {
            if(allCards[card.GetSuit()][1]!=null)
                return true;
        }else{
            if(allCards[card.GetSuit()][8-card.GetPower()-1]!=null)
                return true;
            if(allCards[card.GetSuit()][8-card.GetPower()+1]!=null)
                return true;
        }
        return false;
    }
}
