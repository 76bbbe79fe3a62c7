/*
 * Computer domino player that plays the first domino, in hand order, that the table's CheckDomino
 * accepts. It takes the domino from the hand before adding it to the table. Attack returns 1 after
 * a play and -1 when no domino fits.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cDominoScreen;
import com.raldavik.mkenin.agf.gamedev.cObjectPack;

public class cPlayerComputerDomino extends cPlayerDomino {
	int mindLevel = 1;
	cDominoScreen g;
	
	public cPlayerComputerDomino(float x, float y, float w, float h, cDominoScreen g) {
		super(x, y, w, h);
		this.g = g;
	}

	public cPlayerComputerDomino(cObjectPack p, cDominoScreen g) {
		super(p);
		this.g = g;
	}
	
	@Override
	public int Attack() {		
		for (int i=0; i<packDomino.numObjects; i++) {
			cDominoScreen.cDomino domino = (cDominoScreen.cDomino) packDomino.objects[i];
			if (g.table.CheckDomino(domino, packDomino)) {
				TakeDomino(domino.n1, domino.n2);
				g.table.AddDomino(domino, (byte) 0);
				return 1;
			}
		}
		return -1;		
	}		
	
}
