/*
 * Seat for one rummy player: it gives the seat a RummyPlayerCardPack as its hand, counts the seat
 * as in the game whenever a player occupies it, and reports round points as that hand's unmelded
 * card points.
 */
package com.raldavik.mkenin.agf.newVersion.rummy;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;

public class RummyGamePlayerPlace extends CardGamePlayerPlace{

    private RummyPlayerCardPack _rummyPack;

    @Override
    protected CardPack createCardPack() {
        return new RummyPlayerCardPack();
    }

    @Override
    public boolean inGame() {
        return _player != null;
    }

    @Override
    public void addCard(Card card) {
        super.addCard(card);
    }

    @Override
    public int getRoundPoints() {
        return ((RummyPlayerCardPack)getPlayerPack()).getNumPoints();
    }
}
