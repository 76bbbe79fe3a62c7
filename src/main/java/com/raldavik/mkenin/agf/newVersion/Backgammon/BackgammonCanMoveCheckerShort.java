/*
 * Finds legal moves for the short variant by putting a dead-checker rule on top of the inherited
 * Greek logic. While player p has dead checkers, each finder looks only at re-entry moves. A die d
 * targets place d-1, and the pseudo source 26 makes CanMoveChecker check only the target.
 * Otherwise each public method defers to the base class. CanMoveChecker sets the shared _findKill
 * flag on a single opposing checker, and FindCanMovePlaces clears it first.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.HashSet;
import java.util.Set;

public class BackgammonCanMoveCheckerShort extends BackgammonCanMoveCheckerGreek {

    public BackgammonCanMoveCheckerShort(BackgammonGameBoard board, TalvotixAgreed agreed) {
        super(board, agreed);
    }

    /**
     * A target with zero or one checker of either colour is open, and a lone opposing checker also
     * sets _findKill. A target with two or more checkers is open only when its top checker is the
     * mover's colour.
     */
    @Override
    boolean CanMoveChecker(BoardPlace[] places, int placeId, int newPlaceId, Checker.COLOR color) {
        // On places 18 to 23 the source must hold a checker. The top checker may not be the last
        // killer checker unless talvotixKillAndMove allows it. Source 26, used for dead checkers,
        // skips this check.
        if (placeId > 17 && placeId < 24){
            if (places[placeId].getNumCheckers() == 0 || (_board.GetLastKillerChecker() == places[placeId].peekChecker() && !_board._talvotixAgreed.talvotixKillAndMove)) return false;
        }
        BoardPlace boardPlace = places[newPlaceId];
        int num = boardPlace.getNumCheckers();
        if (num < 2) {
            if (num == 1)
                if (boardPlace.peekChecker().getColor() != color)
                    _findKill = true;
            return true;
        }
        if (boardPlace.peekChecker().getColor() == color)
            return true;
        return false;
    }

    /**
     * Each usable die adds the same dead place to canMoveCheckers, so the set holds at most one
     * id, the top dead checker's. Dice {2,5} with both targets open still give one id.
     */
    @Override
    public Set<Integer> FindCanMoveCheckers(int p, BoardPlace[] places, Checker.COLOR color) {
        Set<Integer> list;
        if (_board.GetNumDeadCheckers(p) > 0){
            numCanMoveCheckers = 0;
            list = new HashSet<>();
            NotifyMessage.Dices dices = _board.getLastDices();
            for (int i =0; i < dices.dice.length; i++)
            {
                int dice = dices.dice[i];
                if (dice > 0)
                {
                    // Dice are 1-based and places 0-based: a 3 enters on place 2.
                    dice--;
                    if (CanMoveChecker(places, 26, dice, color)){
                        canMoveCheckers[numCanMoveCheckers] = _board.GetDeadPlace(p);
                        numCanMoveCheckers++;
                    }
                }
            }
            if (numCanMoveCheckers > 0)
            {
                for (int i = 0; i < numCanMoveCheckers; i++)
                {
                    Checker ch = canMoveCheckers[i].peekChecker();
                    list.add(ch.getId());
                }
            }
            return list;
        }
        return super.FindCanMoveCheckers(p, places, color);
    }

    /**
     * With dead checkers the checkerId is ignored, and each open entry place is tagged with its
     * die via setDiceNumToMove. Dice {3,5} with both open give ids 2 and 4.
     */
    @Override
    public Set<Integer> FindCanMovePlaces(int checkerId, BoardPlace[] places, Checker.COLOR color, int p, BoardPlace offPlace) {
        _findKill = false;
        Set<Integer> list;
        if ( _board.GetNumDeadCheckers(p) > 0){
            numCanMovePlaces = 0;
            list = new HashSet<>();
            NotifyMessage.Dices dices = _board.getLastDices();
            for (int i =0; i < dices.dice.length; i++) {
                int dice = dices.dice[i];
                if (dice > 0) {
                    dice--;
                    if (CanMoveChecker(places, 26, dice, color)) {
                        canMovePlaces[numCanMovePlaces] = places[dices.dice[i] - 1];
                        canMovePlaces[numCanMovePlaces].setDiceNumToMove(dices.dice[i]);
                        numCanMovePlaces++;

                    }
                }
            }
            if (numCanMovePlaces > 0)
            {
                for (int i = 0; i < numCanMovePlaces; i++)
                    list.add(canMovePlaces[i].getId());
            }
            return list;
        }
        return super.FindCanMovePlaces(checkerId, places, color, p, offPlace);
    }

    /**
     * This tries every face 1 to 6 (targets 0 to 5), not the rolled dice. If none is open, the
     * base class decides.
     */
    @Override
    public boolean isPlayerCanMove(BoardPlace[] places, Checker.COLOR color, int p) {
        if (_board.GetNumDeadCheckers(p) > 0)
        {
            for (int i = 0; i < 6; i++)
            {
                if (CanMoveChecker(places, 26, i, color)){
                    return  true;
                }
            }
        }
        return super.isPlayerCanMove(places, color, p);
    }

}
