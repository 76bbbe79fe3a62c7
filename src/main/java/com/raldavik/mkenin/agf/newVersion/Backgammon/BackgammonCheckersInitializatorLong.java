/*
 * Stacks fifteen checkers of one color on point 0 and fifteen of the other on point 12; playerHand
 * picks the colors.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

public class BackgammonCheckersInitializatorLong extends BackgammonCheckersInitializator
{
    public BackgammonCheckersInitializatorLong(BackgammonGameBoard board) {
        super(board);
    }

    @Override
    public void initCheckers(int playerHand)
    {
        Checker aChecker;
        for (int i = 0; i < 15; i++) {
            // With playerHand 1, point 0 is white; with 0, it is black. Ids run 0-14 here and
            // 15-29 below.
            aChecker = new Checker((playerHand == 1) ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i);
            _board.addChecker(0, aChecker);
            aChecker = new Checker((playerHand == 0) ? Checker.COLOR.WHITE : Checker.COLOR.BLACK, i + 15);
            _board.addChecker(12, aChecker);
        }
    }
}
