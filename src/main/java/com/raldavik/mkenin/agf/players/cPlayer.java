/*
 * Base player that owns a card pack and answers game prompts through int-returning methods. Here
 * Attack, Defense, FirstBet and SecondBet return 0 and RedealAnswer returns 1, and each game's
 * computer subclass overrides the ones that game uses.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCardPack;

public class cPlayer {
    public final static byte PLAYER_HUMAN = 0;
    public final static byte PLAYER_COMP = 1;

    public int mindLevel = 1;
    public int myID = 1;

    /**
     * Defaults to PLAYER_COMP, a byte constant stored widened to int.
     */
    public int typePlayer = PLAYER_COMP;
    public cCardPack pack;
    public boolean findMove = false;

    public cPlayer(cCardPack _pack) {
        pack = _pack;
    }

    //--------------------------------------------------------------------------
    //					Atcion Event Reciver
    //--------------------------------------------------------------------------
    public static final byte	NEXT_HAND	=	1;
    public static final byte	END_ATTACK	=	2;
    public static final byte	END_DEF		=	3;
    public static final byte	TURN_MOVE	=	4;


    public int Attack() {
        return 0;
    }

    ;

    public int Defense() {
        return 0;
    }

    ;

    public int RedealAnswer() {
        return 1;
    }

    ;

    public int FirstBet() {
        return 0;
    }

    ;

    public int SecondBet() {
        return 0;
    }

    ;
}
