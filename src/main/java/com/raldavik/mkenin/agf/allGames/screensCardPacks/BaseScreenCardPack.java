/*
 * Specializes the generic object pack for ScreenCard actors: card-named wrappers, lookups by suit
 * and power, and a checked-card selection model. Each lookup scans the shared _objects list from
 * index 0, so the first match in layout order wins. Removals by suit and power go through
 * takeCard(int), which subclasses can override. Layout and z-order work stays in the base pack.
 */
package com.raldavik.mkenin.agf.allGames.screensCardPacks;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BaseScreenCardPack extends BaseScreenObjectPack<ScreenCard>{

    public BaseScreenCardPack(float maxX, float maxY, float x, float y){
        super(maxX, maxY, x, y);
    }

    public void setCardsSize(float cardWidth, float cardHeight) {
        setObjectSize(cardWidth, cardHeight);
    }

    public void addCard(ScreenCard screenCard) {
        addCard(screenCard, false);
    }

    public void addCard(ScreenCard screenCard, boolean animated) {
        // An index of -1 tells addObject to append at the end of the list.
        addObject(screenCard, -1, animated);
    }

    public void addCard(ScreenCard screenCard, int index) {
        addObject(screenCard, index, false);
    }

    public void addCard(ScreenCard screenCard, int index, boolean animated) {
        addObject(screenCard, index, animated);
    }

    public ScreenCard getLastCard() {
        return getLastObject();
    }

    public ScreenCard getCard(int index) {
        return getObject(index);
    }

    /**
     * Returns the first card whose suit and power both match, or null when none does.
     */
    public ScreenCard getCard(int suit, int power) {
        for (int i=0; i<_objects.size(); i++) {
            ScreenCard checkCard = _objects.get(i);
            if (checkCard.getSuit() == suit && checkCard.getPower() == power) {
                return checkCard;
            }
        }
        return null;
    }

    public boolean findCard(ScreenCard screenCard) {
        return findCard(screenCard.getSuit(), screenCard.getPower());
    }

    public boolean findCard(int suit, int power){
        for (int i = 0; i < _objects.size(); i++) {
            ScreenCard checkCard = _objects.get(i);
            if (checkCard.getSuit() == suit && checkCard.getPower() == power) {
                return true;
            }
        }
        return false;
    }

    public ScreenCard takeLastCard() {
        return takeLastObject();
    }

    public ScreenCard takeCard(int index) {
        return takeObject(index);
    }

    public ScreenCard takeCard(ScreenCard screenCard) {
        return takeCard(screenCard.getSuit(), screenCard.getPower());
    }

    /**
     * Finds the list index and delegates to takeCard(int), so any override of that method also
     * runs; when no card matches, throw null raises a NullPointerException.
     */
    public ScreenCard takeCard(int suit, int power) {
        for (int i = 0; i<_objects.size(); i++) {
            ScreenCard checkCard = _objects.get(i);
            if (checkCard.getSuit() == suit && checkCard.getPower() == power) {
                return takeCard(i);
            }
        }
        throw null;
    }

    public int getNumCards() {
        return getNumObjects();
    }

    public void CreateCardsPositions() {
        CreateObjectsPositions(0);
    }

    public void clickToCard(ScreenCard card) {
        clickToCard(card, null);
    }

    /**
     * Works as a single-selection toggle. Clicking a checked card either fires the listener and
     * keeps the card checked, or unchecks it when no listener is given. The listener gets a null
     * event at 0,0. Clicking an unchecked card first unchecks every card, then checks this one.
     */
    public void clickToCard(ScreenCard card, ClickListener clickListener) {
        if (card.isChecked()) {
            if (clickListener != null) {
                clickListener.clicked(null, 0, 0);
                return;
            }

            card.uncheckCard();
        } else {
            for (ScreenCard screenCard : _objects) {
                screenCard.uncheckCard();
            }

            card.checkCard();
        }
    }

    public void UncheckAllCards() {
        for (int i = 0; i < _objects.size(); ++i) {
            ScreenCard card = _objects.get(i);

            if (card.isChecked()) {
                card.uncheckCard();
            }
        }
    }

    /**
     * No-op here; PlayerMinelorScreenCardPack overrides it to re-sort the hand.
     */
    public void setTrumpSuit(int trumpSuit)
    {
    }

    public int getNumCheckedCards() {
		int count = 0;
		
		// Counts by scanning every card rather than keeping a counter, so the result follows the
		// cards' current state.
		for (int i=0; i<getNumCards(); ++i) {
            ScreenCard card = _objects.get(i);
			
			  if (card.isChecked()) {
				  ++count;
			  }
		  }
			 
		  return count;
    }
}
