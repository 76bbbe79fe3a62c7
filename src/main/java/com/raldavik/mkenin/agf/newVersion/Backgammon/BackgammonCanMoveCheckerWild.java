/*
 * Adapts the long variant's move search to the wild variant, where bearing off needs an exact die.
 * Once more than 14 of player pl's checkers are home, FindCanMovePlaces offers only the off place
 * via FindFinishMovePlaces. Otherwise the inherited search runs, and IsCanMove blocks ordinary
 * moves from places above 17.
 */
package com.raldavik.mkenin.agf.newVersion.Backgammon;

import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.HashSet;
import java.util.Set;

public class BackgammonCanMoveCheckerWild extends BackgammonCanMoveCheckerLong {
    public BackgammonCanMoveCheckerWild(BackgammonGameBoard board, TalvotixAgreed agreed) {
        super(board, agreed);
    }

    @Override
    public Set<Integer> FindCanMovePlaces(int checkerId, BoardPlace[] places, Checker.COLOR color, int pl, BoardPlace offPlace) {
        if (_board.getNumCheckersInHome(pl) > 14) {
            numCanMovePlaces = 0;
            // checkerId is passed on as the index of the place to bear off from.
            FindFinishMovePlaces(places, (checkerId), color, offPlace);
            Set<Integer> list = new HashSet<>();
            if (numCanMovePlaces > 0) {
                for (int i = 0; i < numCanMovePlaces; i++) {
                    list.add(canMovePlaces[i].getId());
                }
            }
            return list;
        }
        return super.FindCanMovePlaces(checkerId, places, color, pl, offPlace);
    }

    @Override
    void FindFinishMoveCheckers(BoardPlace[] places, Checker.COLOR color) {
        NotifyMessage.Dices dices = _board.getLastDices();
        for (int i = 0; i < dices.dice.length; i++) {
            int dice = dices.dice[i];
            if (dice > 0) {
                BoardPlace place = places[24 - dice];
                if (place.getNumCheckers() > 0 && place.peekChecker().getColor() == color) {
                    canMoveCheckers[numCanMoveCheckers] = place;
                    numCanMoveCheckers++;
                }
            }
        }
    }

    @Override
    void FindFinishMovePlaces(BoardPlace[] places, int placeId, Checker.COLOR color, BoardPlace offPlace) {
        NotifyMessage.Dices dices = _board.getLastDices();
        for (int i = 0; i < dices.dice.length; i++)
        {
            int dice = dices.dice[i];
            if (dice > 0 && ignoreKost != i) {
                int newPlaceId = 24 - dice;
                if (placeId == newPlaceId && places[placeId].peekChecker().getColor() == color){
                    canMovePlaces[numCanMovePlaces] = offPlace;
                    numCanMovePlaces++;
                    offPlace.setDiceNumToMove(dices.dice[i]);

                }
            }
        }
    }

    @Override
    boolean IsCanMove(BoardPlace[] places, int placeId, int dice, Checker.COLOR color)
    {
        // Places 18 to 23 can only bear off, never move forward.
        if (placeId > 17) return false;

        int newPlaceId = placeId + dice;
        // A move past the last place is refused rather than treated as bearing off.
        if (placeId < places.length && newPlaceId >= places.length) return false;
        return CanMoveChecker(places, placeId, newPlaceId, color);
    }
}
