/*
 * Two colour values, black and red, for classifying card suits.
 */
package com.raldavik.mkenin.agf.gameScreens.portrait;

enum SolitaireScreen$SUIT_COLOR
{
    BLACK, RED;
}
