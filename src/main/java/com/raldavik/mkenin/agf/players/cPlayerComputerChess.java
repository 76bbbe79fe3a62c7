/*
 * Computer chess player polled through Attack. While the figure dialog is active it answers with
 * figure 0. Otherwise the first call sets the search depths and runs FindBestMove on a worker
 * thread, and a later call returns 1 once g.lastMove is set.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cChessScreen;

public class cPlayerComputerChess extends cPlayer {
	public int myID = 1;
	public boolean findMove = false;
	long startTime = 0;
	long lastTimeLength = 0;
	public int mindLevel;
	cChessScreen g;	
	
	public cPlayerComputerChess(cChessScreen g) {		
		super(null);
		this.mindLevel = g.gdxGame.curGameSettings.compLevel;
		this.g = g;		
	}

	@Override
	public int Attack() {	
		if (g.checkFigureDialogActive) {
			g.checkedFigure = 0;
			g.PlayerCheckFigure();
			return 0;
		}
		
		if (!findMove) {
			findMove = true;
				
			// Depth is level+3 with a global limit of twice that, so level 2 gives 5 and 10. Level
			// 0 overrides both to 2 and 1.
			g.boardGame.MAX_PLY = mindLevel+3;
			g.boardGame.GLOBAL_MAX_PLY = g.boardGame.MAX_PLY * 2;
			
			if (mindLevel == 0) {
				g.boardGame.MAX_PLY = 2;
				g.boardGame.GLOBAL_MAX_PLY = 1;
			}
							
			g.boardGame.mindLevel = mindLevel;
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
					// At level 2 the search goes one ply deeper when numChess is under 20 and the
					// previous search took under 300 ms.
					if (mindLevel == 2 && g.boardGame.numChess < 20 && lastTimeLength > 0 && lastTimeLength < 300) 
						g.boardGame.MAX_PLY++;

					startTime = System.currentTimeMillis();
					g.stopWriteFile = true;
					g.lastMove = g.boardGame.FindBestMove(g.playerHand);
					g.stopWriteFile = false;
					
					lastTimeLength = System.currentTimeMillis() - startTime;
				} catch (Exception e) {
					g.gdxGame.LogException(e);
					g.boardGame.chessMovies = null;
					g.stopWriteFile = false;
					findMove = false;
				}
			}
		}).start();		
	}
}
