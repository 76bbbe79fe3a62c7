/*
 * Keeps the player's hand sorted by a suit-then-rank score and applies the selection rules for
 * playing cards. numChecked counts checked cards and is updated by the selection methods and by
 * takeCard. With no groups on the shared table, a click selects a whole suit. Once groups exist,
 * cards toggle one by one, bounded by the size of the table's group 0.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import java.util.ArrayList;
import java.util.List;

public class PlayerMinelorScreenCardPack extends BaseScreenCardPack {

   public int numChecked = 0;

    MinelorScreenTablePack _table;
    int checkedSuit = -1;
    private int _suitPower[] = new int[]{0, 2, 1, 3};

    /**
     * Indexed by card power, so powers 0..8 are valid; a lower rating means a stronger card, which
     * sorts later within its suit.
     */
    private final int[] cardPowersRating = new int[]{0, 2, 3, 4, 1, 5, 6, 7, 8};

    public PlayerMinelorScreenCardPack(float maxX, float maxY, float x, float y, MinelorScreenTablePack table){
        super(maxX, maxY, x, y);

        _table = table;
    }

    @Override
    public void addCard(ScreenCard screenCard) {
        addCard(screenCard, false);
    }

    @Override
    public void addCard(ScreenCard screenCard, boolean animated) {
        // Inserts before the first card with a higher score, keeping ascending order; equal scores
        // go after existing ones.
        for (int i=0; i<getNumCards(); ++i) {
            if (getCardPower(getCard(i)) > getCardPower(screenCard)) {
                super.addCard(screenCard, i, animated);
                return;
            }
        }

        super.addCard(screenCard, animated);
    }

    @Override
    public void setTrumpSuit(int trumpSuit)
    {
        _suitPower = new int[]{0, 2, 1, 3};
        if (trumpSuit >=0 && trumpSuit < 4) {
            _suitPower[trumpSuit] = 4;

            // Copies the list, empties it and re-adds every card, so the addCard override re-sorts
            // under the new suit weights. A trump outside 0..3 only resets the weights.
            List<ScreenCard> cardsList = new ArrayList<ScreenCard>(_objects);
            clear();

            for (ScreenCard card : cardsList) {
                addCard(card);
            }
        }
    }

    public int getCardPower(ScreenCard screenCard) {
        // The score is the suit weight times 100 plus 10 minus the rating. For suit 1 with default
        // weights that is 200, so power 4 (rating 1) scores 209 and power 0 (rating 0) scores 210.
        return _suitPower[screenCard.getSuit()]*100 + (10 - GetCardRating(screenCard));
    }

    private int GetCardRating(ScreenCard card) {
        return cardPowersRating[card.getPower()];
    }

    public int GetNumCheckedCards() {
        return numChecked;
    }

    @Override
    public void clickToCard(ScreenCard card) {
        if (card.isChecked()) {
            card.uncheckCard();
            --numChecked;
        } else {
            UpdateCheckedCards(card);
        }
    }

    public void ResetCheck(){
        numChecked = 0;
        checkedSuit = -1;
        for (int i=0; i<getNumCards(); ++i) {
            _objects.get(i).uncheckCard();
        }
    }

    void UpdateCheckedCards(ScreenCard card) {
        // With groups on the table, selection is per card. Otherwise the first click checks a
        // whole suit, a click in the checked suit toggles that card, and a click in another suit
        // switches the selection.
        if (_table.numCardLines > 0) {
           CheckUncheckCard(card);
           return;
        }
        if (numChecked == 0) {
            CheckSuit(card.getSuit());
            return;
        }
        if (card.getSuit() == checkedSuit) {
            CheckUncheckCard(card);
            return;
        }
        else {
            ResetCheck();
            CheckSuit(card.getSuit());
            return;
        }
    }

    void CheckSuit(int suit) {
        checkedSuit = suit;
        for (int i=0; i<getNumCards(); ++i) {
            if (_objects.get(i).getSuit() == suit) {
                _objects.get(i).checkCard();
                ++numChecked;
            }
        }
    }

    void CheckAllCards() {
        for (int i=0; i<getNumCards(); ++i)
            _objects.get(i).checkCard();
        numChecked = getNumCards();
    }

    @Override
    public void UncheckAllCards() {
        for (int i=0; i<getNumCards(); ++i)
            _objects.get(i).uncheckCardNoMove();
        numChecked = 0;
    }

    void CheckUncheckCard(ScreenCard card) {
        if (_table.numCardLines > 0) {
            // If group 0 has as many cards as the hand, an all-checked hand stays as is and a hand
            // with none checked is checked in full.
            if (_table.cardLines[0]._cards.size() == getNumCards() && numChecked == getNumCards())
                return;
            if (_table.cardLines[0]._cards.size() == getNumCards() && numChecked == 0) {
                CheckAllCards();
                return;
            }
            // For example, group 0 has two cards and two are checked. Clicking a third, unchecked
            // card clears both and then checks it, leaving one; clicking a checked card just
            // unchecks it.
            if (_table.cardLines[0]._cards.size() <= numChecked) {
                boolean flag = false;
                // Enough cards are already checked: picking an unchecked one clears the selection
                for (int i = 0; i < getNumCards(); ++i) {
                    if (_objects.get(i) == card) {
                        flag = !_objects.get(i).isChecked();
                        break;
                    }
                }
                if (flag) {
                    numChecked = 0;
                    for (int i = 0; i < getNumCards(); ++i)
                        _objects.get(i).uncheckCard();
                }
            }
            for (int i = 0; i < getNumCards(); ++i) {
                if (_objects.get(i) == card) {
                    if (_objects.get(i).isChecked()) {
                        _objects.get(i).uncheckCard();
                        --numChecked;
                        return;
                    }
                    else {
                        _objects.get(i).checkCard();
                        ++numChecked;
                        return;
                    }
                }
            }
            return;
        }

        for (int i=0; i<getNumCards(); ++i) {
            if (_objects.get(i) == card) {
                if (_objects.get(i).isChecked()){
                    _objects.get(i).uncheckCard();
                    --numChecked;
                }
                else {
                    _objects.get(i).checkCard();
                    ++numChecked;
                }
                return;
            }
        }
    }

    @Override
    public ScreenCard takeCard(int index) {
        ScreenCard card = super.takeCard(index);
        // Keeps numChecked in step when a checked card leaves the hand; takeCard(suit, power) also
        // ends up here.
        if (card != null && card.isChecked()) {
            --numChecked;
        }
        return card;
    }
}
