/*
 * Human player built over a card pack and marked with typePlayer 0.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCardPack;

public class cPlayerHuman extends cPlayer
{
    public cPlayerHuman(cCardPack pack) {
        super(pack);
        typePlayer = 0; //human
    }
}
