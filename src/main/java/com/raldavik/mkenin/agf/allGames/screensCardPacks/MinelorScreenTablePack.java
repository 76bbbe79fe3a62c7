/*
 * Stores up to four groups of table cards in cardLines, laid out with a growing offset, with the
 * newest winning group at slot 0. CheckWinnerMove moves the live table cards into a group and
 * empties the live list for the next round. PlayerMinelorScreenCardPack reads numCardLines and
 * cardLines[0] to limit selection.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MinelorScreenTablePack extends BaseTablePack {

    public static class cardLine {
        public List<ScreenCard> _cards = new LinkedList<ScreenCard>();
    }

    public cardLine cardLines[] = new cardLine[4];
    public int numCardLines = 0;
    public int winHand = -1;

    private final boolean _hiddenDrop;

    public MinelorScreenTablePack(float maxX, float maxY, float x, float y, boolean isDroppedCardHidden) {
        super(maxX, maxY, x, y);
        _hiddenDrop = isDroppedCardHidden;
    }

    @Override
    public void addCard(ScreenCard screenCard) {
        super.addCard(screenCard);
    }

    @Override
    public void clear() {
        super.clear();
        numCardLines = 0;
        winHand = -1;
    }

    public void CheckWinnerMove(boolean hiddenOnTable, int winHand) {
        // The first round always becomes group 0 regardless of hiddenOnTable, and it is not
        // re-laid out here.
        if (numCardLines == 0) {
            this.winHand = winHand;
            cardLines[0] = new cardLine();
            cardLines[0]._cards = new ArrayList<ScreenCard>(_objects);
            ++numCardLines;
            // super.clear() empties only the live list and keeps numCardLines and winHand, unlike
            // this class's clear().
            super.clear();
            return;
        }

        if (!hiddenOnTable) {
            AddWinPack(winHand);
        }
        else {
            AddLostPack();
        }
    }

    void AddLostPack() {
        cardLines[numCardLines] = new cardLine();
        cardLines[numCardLines]._cards = new ArrayList<ScreenCard>(_objects);

        for (ScreenCard card : cardLines[numCardLines]._cards) {
            // Hidden groups are appended at the end and drawn behind everything.
            card.toBack();
        }
        ++numCardLines;
        super.clear();
        CreateCardsPositions();
    }

    void AddWinPack(int winHand) {
        this.winHand = winHand;
        for (int i=numCardLines; i>0; --i) {
            cardLines[i] = cardLines[i-1];
        }
        ++numCardLines;
        cardLines[0] = new cardLine();
        cardLines[0]._cards = new ArrayList<ScreenCard>(_objects);
        super.clear();
        CreateCardsPositions();
    }

    @Override
    public void CreateCardsPositions() {
        for (int i=0; i<numCardLines; ++i) {
            // Each older group shifts by negative x and y. With width 100, height 150 and scale 1,
            // group 2 is offset by -34 and -45.
            float offsetX = -i*_objectWidth *0.17f*_scale;
            float offsetY = -i*_objectHeight*0.15f*_scale;
            CreateObjectsPositions(cardLines[i]._cards, 0, false, offsetX, offsetY);
        }
    }
}
