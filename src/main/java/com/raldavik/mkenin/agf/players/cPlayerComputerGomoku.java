/*
 * Computer gomoku player that runs the board search on a background thread and reports to the
 * screen through a two-step Attack protocol. The first call sets findMove, picks the search depth
 * and starts the search, returning 0. Later calls return 0 until the worker has stored a non-null
 * game.lastMove, then return 1 and clear findMove. If the search throws, findMove is reset so the
 * next call restarts it.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.gameScreens.cGomokuScreen;

public class cPlayerComputerGomoku extends  cPlayer {

    long startTime =0;
    long lastTimeLength=0;
    cGomokuScreen game=null;

    public cPlayerComputerGomoku(cGomokuScreen game){
        super(null);
        mindLevel=game.gdxGame.curGameSettings.compLevel;
        this.game=game;
    }

    @Override
    public int Attack() {
        if(!findMove){
            findMove = true;

            // Levels 0 and 1 search 2 plies; level 2 and above search 3.
            if ( mindLevel < 2 ){
                game.boardGame.MAX_PLY = 2;
            } else {
                game.boardGame.MAX_PLY = 3;
            }

            FindBestMove();
            return 0;
        } else if(game.lastMove!=null) {
            findMove = false;
            return 1;
        } else {
            return 0;
        }
    }

    void FindBestMove(){

        if ( !game.onlineGame ){
            game.writeFile();
        }

        new Thread(new Runnable() {
            public void run() {
                try {
                    startTime =System.currentTimeMillis();
                    // stopWriteFile stays true for the whole search and is cleared on both success
                    // and exception.
                    game.stopWriteFile = true;
                    game.lastMove=game.boardGame.FindBestMove(game.playerHand,mindLevel);
                    game.stopWriteFile = false;
                    lastTimeLength = System.currentTimeMillis() - startTime;
                }
                catch (Exception ex){
                    game.stopWriteFile = false;
                    game.boardGame.findedMovies=null;
                    findMove =false;
                    game.gdxGame.LogException(ex);
                }
            }
        }).start();
    }

}
