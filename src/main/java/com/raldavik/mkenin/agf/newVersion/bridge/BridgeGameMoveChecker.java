/*
 * Checks whether a card may be played to the current trick under follow-suit rules: the lead is
 * free, a card of the led suit is always allowed, and any other card is allowed only when the hand
 * holds none of the led suit.
 */
package com.raldavik.mkenin.agf.newVersion.bridge;

import com.raldavik.mkenin.agf.agreeds.BridgeAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class BridgeGameMoveChecker extends BaseGameMoveChecker{
    private BridgeAgreed    _bridgeAgreed;
    private boolean             _g2x2;
    public BridgeGameMoveChecker(){

    }
    //ищет масть в руках игрока
    private boolean IsFindPlayerPackSuit(CardPack pack, int suit){
        for(int i=0;i<pack.getNumCards();i++)
            if(pack.getCard(i).getSuit()==suit)
                return true;
        return false;
    }

    @Override
    public boolean isCanMove(int suit, int power, CardPack hand, CardPack table, int tableLastMovePlayer) {
        if(table.getNumCards()==0) return true;
        Card card=table.getCard(0);
        if(card.getSuit()==suit) return true;
        return !IsFindPlayerPackSuit(hand, card.getSuit());
    }


    public BridgeGameMoveChecker(BridgeAgreed agreed){
        _bridgeAgreed =agreed;
        _g2x2=true;
    }



}
