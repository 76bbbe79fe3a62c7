/*
 * Computer checkers player driven by repeated Attack calls. The first call sets the search depth
 * and starts a background search, and later calls return 1 once that search has stored g.lastMove,
 * otherwise 0. A failed search clears findMove, so the next call starts over.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cChekersScreen;

public class cPlayerComputerCheckers extends cPlayer {
	long startTime = 0;
	long lastTimeLength = 0;
	cChekersScreen g;	
	
	public cPlayerComputerCheckers(cChekersScreen g) {
		super(null);
		this.mindLevel = g.gdxGame.curGameSettings.compLevel;
		this.g = g;		
	}

	@Override
	public int Attack() {
		if (!findMove) {
			findMove = true;
			
			// Level 0 searches 2 plies and other levels search level*4, so level 2 gives 8.
			// Because the depth is reset on every turn, the extra ply added below applies to one
			// search only.
			if (mindLevel == 0) g.boardGame.MAX_PLY = 2;
			else 				g.boardGame.MAX_PLY = mindLevel*4;
			
			if (cBaseGameScreen.botMode && g.playerHand == 0) g.boardGame.MAX_PLY++;
			
			FindBestMove();
		} else {
			if (g.lastMove != null) {
				findMove = false;
				return 1;
			}
		}
		return 0;
	}

	void FindBestMove() {
		if (!g.onlineGame) g.writeFile();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mindLevel == 2 && lastTimeLength > 0 && lastTimeLength < 1000) 
						g.boardGame.MAX_PLY++;
					
					startTime = System.currentTimeMillis();
					g.stopWriteFile = true;
					g.lastMove = g.boardGame.TryFindBestMove(g.playerHand);
					g.stopWriteFile = false;
					lastTimeLength = System.currentTimeMillis() - startTime;
				} catch (Exception e) {
					g.stopWriteFile = false;
					g.boardGame.findedMovies = null;
					findMove = false;
					g.gdxGame.LogException(e);					
				}
			}
		}).start();	
	}
	
}
