/*
 * Enumerates four card-suit constants, whose ordinals follow the order in which they are declared.
 */
package com.raldavik.mkenin.agf.gameScreens.portrait;

enum HoldemPokerScreen$CARD_SUIT
{
    PIK, TREF, BUB, CHERV
}
