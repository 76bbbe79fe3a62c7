/*
 * Base class that places each variant's starting checkers on the board it holds. The default map
 * keeps player 1's places in board order and rotates player 0's by twelve, so pb[0][0] is 12 and
 * pb[0][12] is 0.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import java.io.Serializable;

public abstract class BackgammonCheckersInitializator implements Serializable {
    BackgammonGameBoard _board;
    public BackgammonCheckersInitializator(BackgammonGameBoard board)
    {
        _board = board;
    }

    protected void initPersonalBoardPlaces() {
        int [][] pb = new int [2][24];
        for (int i = 0; i < 24; i++)
        {
            pb[1][i] = i;
        }
        int k = 0;
        for (int i = 0; i < 12; i++, k++)
        {
            pb[0][k] = 12 + i;
        }

        for (int i = 0; i < 12; i++, k++)
        {
            pb[0][k] = i;
        }
        _board.setPersonalBoardPlaces(pb);
    }

    public abstract void initCheckers(int pl);
}
