/*
 * Places the short-variant start and builds the same personal maps as the Greek setup. Each colour
 * gets 15 checkers split 2, 5, 3 and 5 over four places. The other colour mirrors each stack on
 * place 23 minus that index: 11 and 12, 0 and 23, 19 and 4, 17 and 6.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

public class BackgammonCheckersInitializatorShort extends BackgammonCheckersInitializator {
    public BackgammonCheckersInitializatorShort(BackgammonGameBoard board) {
        super(board);
    }

    @Override
    public void initCheckers(int pl) {
        for (int i = 0; i < 2; i++)
        {
            Checker ch =  new Checker(pl ==1 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i);
            _board.addChecker(11, ch);
            ch = new Checker(pl ==0 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i + 15);
            _board.addChecker(12, ch);
        }

        // Ids 2-6 and 17-21 make the five-checker stacks on places 0 and 23.
        for (int i = 2; i < 7; i++)
        {
            Checker ch =  new Checker(pl ==1 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i);
            _board.addChecker(0, ch);
            ch = new Checker(pl ==0 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i + 15);
            _board.addChecker(23, ch);
        }

        // Ids 7-9 and 22-24 make the three-checker stacks.
        for (int i = 7; i < 10; i++)
        {
            Checker ch =  new Checker(pl ==1 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i);
            _board.addChecker(19, ch);
            ch = new Checker(pl ==0 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i + 15);
            _board.addChecker(4, ch);
        }

        // Ids 10-14 and 25-29 finish the count at 15 per colour.
        for (int i = 10; i < 15; i++)
        {
            Checker ch =  new Checker(pl ==1 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i);
            _board.addChecker(17, ch);
            ch = new Checker(pl ==0 ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i + 15);
            _board.addChecker(6, ch);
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
