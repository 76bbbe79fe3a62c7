/*
 * Computer opponent for Reversi that runs the board search on a background thread and is polled
 * through Attack. The first call sets findMove, sets the search depth, starts FindBestMove and
 * returns 0. Later calls return 0 until the worker has stored a move in game.lastMove, then clear
 * findMove and return 1. The worker raises game.stopWriteFile for the length of the search and
 * records its duration in lastTimeLength.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cReversiScreen;

public class cPlayerComputerReversi extends cPlayer {
	cReversiScreen game;
    long startTime = 0, lastTimeLength = 0; 
    
    public cPlayerComputerReversi(cReversiScreen game) {
        super(null);
		mindLevel = game.gdxGame.curGameSettings.compLevel;
        this.game = game;
    }

	@Override
	public int Attack() {
		if (!findMove) { // если перешли на ход оппонента
			findMove = true;
            // Depth by level: 0 gives 2 plies, 1 gives 4, 2 gives 7.
            game.boardGame.MAX_PLY = mindLevel * 2 + 2;
            if (mindLevel == 2)
            	game.boardGame.MAX_PLY++;
            FindBestMove();
            return 0; // вышли
		}
		else // ранее был запущен поиск хода
			if (game.lastMove != null) { // ход уже добыт - надо применить
				findMove = false;
				return 1;
			}
			
		return 0;
	}

	//***************************************************************************
    // Run search of best move
    //***************************************************************************
    void FindBestMove() {
        if (!game.onlineGame) // не писать в файл - для онлайн
        	game.writeFile();
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                	startTime = System.currentTimeMillis();
                	game.stopWriteFile = true;
                    game.lastMove = game.boardGame.FindBestMove(game.playerHand, mindLevel);
                    game.stopWriteFile = false;
                    lastTimeLength = System.currentTimeMillis() - startTime;
                }
                catch(Exception e) {
                	// On failure the flags are reset, so the next Attack call starts a fresh
                	// search.
                	game.stopWriteFile = false;
                	game.boardGame.findedMovies = null;
                	findMove = false;
                    game.gdxGame.LogException(e);
                }
            }
        }).start();
    }
}
