/*
 * Holds results as four parallel int arrays (points, previous points, takes and bets), each slot
 * indexed the same way.
 */
package com.raldavik.mkenin.agf.gameScreens.portrait;

import java.io.Serializable;

class OdessaPokerScreen$roundResultOdessa implements Serializable
{
    int [] points = new int [4];
    int [] prevPoints = new int [4];

    int [] numTakes = new int [4]; //how many takes
    int [] bet = new int [4];

    public OdessaPokerScreen$roundResultOdessa()
    {
    }
}
