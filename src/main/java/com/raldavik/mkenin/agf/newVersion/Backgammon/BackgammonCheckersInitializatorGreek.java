/*
 * Sets up the Greek start: 15 checkers per side, with ids 0-14 stacked on place 11 and ids 15-29
 * on place 12.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

public class BackgammonCheckersInitializatorGreek extends BackgammonCheckersInitializator {

    public BackgammonCheckersInitializatorGreek(BackgammonGameBoard board) {
        super(board);
    }

    @Override
    public void initCheckers(int pl) {
        for (int i = 0; i < 15; i++)
        {
            // When pl is 1, white goes on place 11 and black on 12; any other value swaps the
            // colours.
            Checker ch =  new Checker(pl ==1 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i);
            _board.addChecker(11, ch);
            ch = new Checker(pl ==0 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i + 15);
            _board.addChecker(12, ch);
        }

    }

    @Override
    protected void initPersonalBoardPlaces() {
        int [][] pb = new int [2][24];
        int k = 0;
        for (int i = 0; i < 12; i++, k++)
        {
            pb[0][k] = 12 + i;
        }

        for (int i = 0; i < 12; i++, k++)
        {
            pb[0][k] = i;
        }
        k = 0;
        for (int i = 0; i < 12; i++, k++)
        {
            pb[1][k] = 11 - i;
        }

        for (int i = 0; i < 12; i++, k++)
        {
            pb[1][k] = 23 - i;
        }
        _board.setPersonalBoardPlaces(pb);
    }


}
