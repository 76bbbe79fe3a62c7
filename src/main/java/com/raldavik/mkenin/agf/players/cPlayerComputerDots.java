/*
 * Computer dots player. Attack acts only when the AI game exists, the screen is loaded and the
 * current hand is 1. The first call runs aiMove on a worker thread, and a later call returns 1
 * once that thread has set moveOK.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cDotsScreen;

import java.util.Random;

public class cPlayerComputerDots extends cPlayer {
	int mindLevel = 1;
	int myID = 1;
	Random rand = new Random();
	cDotsScreen g;
	boolean findMove = false;
	/**
	 * Volatile because the worker thread sets it while Attack reads it.
	 */
	volatile boolean moveOK = false;

	public cPlayerComputerDots(cDotsScreen g) {
		super(null);
		this.g = g;
	}

	@Override
	public int Attack() {
		if (g.dotdsAI.GetGame() != null) {
			if (g.loaded) {
				if (g.playerHand == 1) {
					if (!findMove) {
						findMove = true;
						FindBestMove();
					} else {
						if (moveOK) {
							findMove = false;
							return 1;
						}
					}
				}
			}
		}		
		return 0;
	}
	
	void FindBestMove() {		
		moveOK = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				moveOK = false;
				g.dotdsAI.aiMove(null);
				moveOK = true;
			}
		}).start();		
	}

}
