package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The human's gin rummy hand: cards of a meld (a combination) are kept together, melds first and
 * in their order, free cards last, and melded cards sit lower. The same rules as program B's
 * app.cardhand.GroupedLayout, on this engine's card pack.
 */
public class PlayerRummyScreenCardPack extends BaseScreenCardPack {

    private final int[] rankValues = {1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private final int[] rankPenalty = {1, 10, 10, 10, 10, 9, 8, 7, 6, 5, 4, 3, 2};

    private List<List<ScreenCard>> _combinations = new ArrayList<List<ScreenCard>>();
    private boolean _showCombinations = true;

    public PlayerRummyScreenCardPack(float maxX, float maxY, float x, float y) {
        super(maxX, maxY, x, y);
    }

    /**
     * The melds are rebuilt from the message; cards that are not in the hand are skipped.
     */
    public void AddCardsToComb(NotifyMessage.CardMultiArrayMessage msg) {
        _combinations.clear();
        for (List<NotifyMessage.Card> comb : msg.cards) {
            List<ScreenCard> cards = new ArrayList<ScreenCard>();
            for (NotifyMessage.Card card : comb) {
                ScreenCard screenCard = getCard(card.suit, card.power);
                if (screenCard != null && !cards.contains(screenCard))
                    cards.add(screenCard);
            }
            _combinations.add(cards);
        }
        SortByComb();
    }

    /**
     * Keeps the cards in their order and in one row, for watching another player's game.
     */
    public void hideCombinations() {
        _showCombinations = false;
    }

    public boolean IsCardInComb(ScreenCard card) {
        return GetCardComb(card) >= 0;
    }

    public int GetCardComb(ScreenCard card) {
        for (int i = 0; i < _combinations.size(); ++i) {
            if (_combinations.get(i).contains(card))
                return i;
        }
        return -1;
    }

    /**
     * The highest penalty among the cards of no meld; 0 when every card is melded.
     */
    public int getFreeCardMaxPoints() {
        int maxPoints = 0;
        for (ScreenCard card : _objects) {
            if (!IsCardInComb(card) && rankPenalty[card.getPower()] > maxPoints)
                maxPoints = rankPenalty[card.getPower()];
        }
        return maxPoints;
    }

    @Override
    public void addCard(ScreenCard screenCard, boolean animated) {
        super.addCard(screenCard, animated);
        SortByComb();
    }

    @Override
    protected void OnTakeObject(ScreenCard screenCard) {
        for (List<ScreenCard> comb : _combinations)
            comb.remove(screenCard);
    }

    @Override
    protected void MoveObject(ScreenCard object, float newCardX, float newCardY, boolean animated) {
        if (_showCombinations && IsCardInComb(object))
            newCardY -= 35.0f*_scale;
        super.MoveObject(object, newCardX, newCardY, animated);
    }

    private int SortKey(ScreenCard card) {
        int key = rankValues[card.getPower()]*10 + card.getSuit();
        int comb = GetCardComb(card);
        return key + (comb < 0 ? _combinations.size() : comb)*1000;
    }

    private void SortByComb() {
        if (!_showCombinations)
            return;

        Collections.sort(_objects, new Comparator<ScreenCard>() {
            @Override
            public int compare(ScreenCard lhs, ScreenCard rhs) {
                return SortKey(lhs) - SortKey(rhs);
            }
        });
        for (int i = 0; i < _objects.size(); ++i)
            _objects.get(i).setZIndex(i);
        CreateCardsPositions();
    }
}
