package com.raldavik.mkenin.agf.gameScreens.portrait;

//from beat to smallest
enum HoldemPokerScreen$CARD_POWER
{
    /**
     * A lower ordinal means a stronger card: TUZ is 0, _2 is 12.
     */
    TUZ, KOROL, DAMA, VALET, _10, _9, _8, _7, _6, _5, _4, _3, _2 //underscore because cannot start with a number
}
