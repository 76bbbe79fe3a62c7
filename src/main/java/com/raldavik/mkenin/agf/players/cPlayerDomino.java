/*
 * Domino player whose pieces live in a cObjectPack, either built from a position and size or
 * handed in ready-made. TakeDomino pulls one piece out of that pack by its two numbers.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gamedev.cObjectPack;

public class cPlayerDomino extends cPlayer
{
    public cObjectPack packDomino;
    cPlayerDomino(float posX, float posY, float width, float height) {
        super(null);
        packDomino = new cObjectPack(posX, posY, width, height);
    }

    public cPlayerDomino(cObjectPack pack) {
        super(null);
        packDomino = pack;
    }

    /**
     * Scans the pack from index 0 and hands back what TakeObject gives for the first piece with n1
     * == num1 and n2 == num2. The order of the numbers matters: asking for (2,5) skips a stored
     * (5,2). Returns null when nothing matches, and every object in the pack must be a cDomino for
     * the cast.
     */
    public cDominoScreen.cDomino TakeDomino(int num1, int num2)
    {
        for(int i=0; i<packDomino.numObjects; ++i)
        {
            cDominoScreen.cDomino domino = (cDominoScreen.cDomino) packDomino.objects[i];
            if(domino.n1 == num1 && domino.n2 == num2)
            {
                return (cDominoScreen.cDomino) packDomino.TakeObject(i);
            }
        }
        return null;
    }
}
