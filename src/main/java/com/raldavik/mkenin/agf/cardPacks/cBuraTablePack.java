package com.raldavik.mkenin.agf.cardPacks;

import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cBuraScreen;

public class cBuraTablePack extends cCardPack {
    /**
     * -1 until the first play of a round, and again after Reset.
     */
    public int winHand = -1;

    public static class cardLine {
        public cCard[] cards = new cCard[4];
        public int numCards = 0;
    }

    /**
     * Four slots, so at most four plays can be stored between Resets.
     */
    public cardLine[] cardLines = new cardLine[4];
    public int numCardLines = 0;

    cBuraScreen game;

    public cBuraTablePack(float x, float y, float maxx, float maxy, cBuraScreen game) {
        super(x, y, maxx, maxy);
        this.game = game;
    }

    public void SortPack() {
        if (numCards > 0)
            bubbleSort(cards, numCards);
    }

    /**
     * Sorts by ascending suitPower and, within one suit, by descending game.GetCardRating.
     * Example: two adjacent cards of one suit rated 5 then 9 are swapped to 9 then 5.
     */
    public void bubbleSort(cCard[] array, int num) {
        for (int i = num - 1; i > 0; i--)
            for (int j = 0; j < i; j++) {
                if (j > array.length) return;
                int j2 = j + 1;
                // A negative suit on either neighbour ends the whole sort, not just this
                // comparison.
                if (j2 > array.length || array[j].GetSuit() < 0 || array[j2].GetSuit() < 0) return;
                int s1 = array[j].GetSuit();
                int s2 = array[j2].GetSuit();
                // A pair with a suit of 4 or more is left in place, because suitPower is indexed
                // by suit.
                if (s1 < 0 || s1 >= 4 || s2 < 0 || s2 >= 4) continue;

                if (suitPower[array[j].GetSuit()] > suitPower[array[j2].GetSuit()]) {
                    cCard temp = array[j];
                    array[j] = array[j2];
                    array[j2] = temp;
                } else {
                    if (array[j].GetSuit() == array[j2].GetSuit()) {
                        if (game.GetCardRating(array[j]) < game.GetCardRating(array[j2])) {
                            cCard temp = array[j];
                            array[j] = array[j2];
                            array[j2] = temp;
                        }
                    }
                }
            }
    }

    /**
     * Only the counts and winHand are reset; old arrays stay referenced until the next play
     * overwrites them.
     */
    public void Reset() {
        numCards = 0;
        numCardLines = 0;
        winHand = -1;
    }

    public void CheckWinnerMove(boolean move0) {
        if (numCardLines == 0) {
            winHand = game.playerHand;
            cardLines[0] = new cardLine();
            // The line takes over the play's array itself, so a new four-slot array is made below
            // to keep the next play from writing into this line.
            cardLines[0].cards = cards;
            cardLines[0].numCards = numCards;
            for (int i = 0; i < numCards; i++) {
                cards[i].turned = false;
            }
            numCardLines++;
            numCards = 0;
            cards = new cCard[4];
        } else {
            if (IsLastWin() && !move0) AddWinPack();
            else AddLostPack();
        }
        CreateCardsPositions();
    }

    boolean IsLastWin() {
        for (int i = 0; i < numCards; i++) {
            cCard opp = cardLines[0].cards[i];
            if (!game.CardWin(cards[i], opp)) return false;
        }
        return true;
    }

    void AddLostPack() {
        for (int i = 0; i < numCards; i++) {
            // Lost cards take the inverse of the global turned flag.
            cards[i].turned = !cBaseGameScreen.globalturnedCards;
        }
        cardLines[numCardLines] = new cardLine();
        cardLines[numCardLines].cards = cards;
        cardLines[numCardLines].numCards = numCards;
        numCardLines++;
        numCards = 0;
        cards = new cCard[4];
    }

    void AddWinPack() {
        winHand = game.playerHand;
        for (int i = 0; i < numCards; i++) {
            cards[i].turned = false;
        }
        for (int i = numCardLines; i > 0; i--)
            cardLines[i] = cardLines[i - 1];
        numCardLines++;
        cardLines[0] = new cardLine();
        cardLines[0].cards = cards;
        cardLines[0].numCards = numCards;
        numCards = 0;
        cards = new cCard[4];
    }

    public void CreateCardsPositions() {
        for (int i = 0; i < numCardLines; i++)
            CreateCardsPositionsLine(i);
    }


    void CreateCardsPositionsLine(int line) {
        cardLine l = this.cardLines[line];
        // maxCards is the number of gaps between cards, capped at maxShowCards.
        int maxCards = l.numCards - 1;
        if (this.maxShowCards < maxCards)
            maxCards = this.maxShowCards;

        float sAngle = (this.startAngle - this.zeroAngle) / this.maxStartAngleNumCards;
        float eAngle = (this.endAngle - this.zeroAngle) / this.maxEndAngleNumCards;

        float sAngleS = this.startAngle;
        float eAngleS = this.endAngle;

        // compute start, for 52 - maxCards
        int numCardss = 52;
        // The angles are moved back one step for each card short of a 52-card spread. Example:
        // with 3 cards, maxCards is 2 and numCardss is 50, so sAngleS = startAngle - 50 * sAngle.
        numCardss -= maxCards;
        sAngleS -= sAngle * numCardss;
        eAngleS -= eAngle * numCardss;

        // A one-card line has no gaps; using 1 avoids dividing by zero.
        if (maxCards == 0) maxCards = 1;
        float diffX = this.maxX - x;
        diffX /= maxCards;
        float diffY = this.maxY - y;
        diffY /= maxCards;

        // maxDistX, when positive, caps the step size and keeps its sign; maxDistY does the same
        // below.
        if (this.maxDistX > 0 && this.maxDistX < Math.abs(diffX)) {
            if (diffX < 0) diffX = -this.maxDistX;
            else diffX = this.maxDistX;
        }
        if (this.maxDistY > 0 && this.maxDistY < Math.abs(diffY)) {
            if (diffY < 0) diffY = -this.maxDistY;
            else diffY = this.maxDistY;
        }

        float diffAngle = eAngleS - sAngleS;
        diffAngle /= maxCards;
        if (this.maxAngle > 0 && Math.abs(diffAngle) > this.maxAngle) {
            if (diffAngle < 0) diffAngle = -this.maxAngle;
            else diffAngle = this.maxAngle;
        }
        for (int i = 0; i < l.numCards; i++) {
            float tx = x + diffX * i;
            float ty = y + diffY * i;
            // When the line holds more cards than maxShowCards, the earliest cards stack on the
            // first spot. Example: 6 cards with maxShowCards 4 gives si = 0, 0, 0, 1, 2, 3.
            if (this.maxShowCards < l.numCards) {
                int si = i - (l.numCards - this.maxShowCards);
                if (si <= 0) si = 0;
                ty = y + diffY * si;
                tx = x + diffX * si;
            }
            // Each line index moves the line left by a fifth of CARD_WIDTH and lowers y by a
            // fourteenth of CARD_HEIGHT. The angle still steps with i, not si.
            l.cards[i].MoveToPosition(tx - (line * cBaseGameScreen.CARD_WIDTH / 5.0f), ty - (line * cBaseGameScreen.CARD_HEIGHT / 14.0f), sAngleS + diffAngle * i, addAnimationTime);
        }
    }
}
