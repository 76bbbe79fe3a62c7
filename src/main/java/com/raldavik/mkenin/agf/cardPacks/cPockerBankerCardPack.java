/*
 * Card pack that clears the turned flag of its first card whenever that card is repositioned, and
 * no other card's flag.
 */
package com.raldavik.mkenin.agf.cardPacks;

public class cPockerBankerCardPack extends cCardPack {
    public cPockerBankerCardPack(float x_, float y_, float maxX_, float maxY_) {
        super(x_, y_, maxX_, maxY_);
    }

    void ChangeCard(cCard changedCard_) {
        if (numCards > 0 && (changedCard_ == cards[0]))
            changedCard_.turned = false;
    }
}
