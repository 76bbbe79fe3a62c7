/*
 * Holds the cards on the Bura table: the current move sits in the inherited pack, and earlier
 * moves are stored as lines in cardLines. addCard keeps the current cards sorted by getCardPower,
 * which ranks the trump suit highest and then uses the card rating. CheckWinnerMove files the
 * current move either at index 0, through AddWinPack, or as a trailing line, through AddLostPack,
 * and then empties the current pack. save and load write the counts, the trump, both rating tables
 * and each line under preference keys built from the same prefix.
 */
package com.raldavik.mkenin.agf.newVersion.bura;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuraGameTablePack extends GameTablePack {
    static final long serialVersionUID = -5586418589091910777L;

    /**
     * Walks the current move's cards, then each line from index 0 to numLines-1, reading the lists
     * it was given rather than copies. _nLine is -1 while it is still in baseCards, and _nCard is
     * the position in the list being read. Iteration stops at the first empty line even if later
     * lines hold cards. Once exhausted, next returns null instead of throwing.
     */
    public static class BuraTablePackIterator implements Iterator<Card>, Serializable
    {
        List<Card> _baseCards;
        CardPack []_allLines;
        int _numLines;
        int _nLine = -1;
        int _nCard = -1;

        public BuraTablePackIterator(List<Card> baseCards, CardPack[] allLines, int numLines)
        {
            _baseCards = baseCards;
            _allLines = allLines;
            _numLines = numLines;
        }

        @Override
        public boolean hasNext() {
            if (_nLine < 0)
            {
                if (_nCard + 1 < _baseCards.size()) return true;
                if (_numLines > 0 && !_allLines[0]._cards.isEmpty()) return true;
            }
            else{
                if (_nCard + 1 < _allLines[_nLine]._cards.size()) return true;
                if (_nLine + 1 < _numLines && !_allLines[_nLine + 1]._cards.isEmpty()) return true;
            }
            return false;
        }

        @Override
        public Card next() {
            if (_nLine < 0)
            {
                if (_nCard + 1 < _baseCards.size()) {
                    _nCard++;
                    return _baseCards.get(_nCard);
                }
                if (_numLines > 0 && !_allLines[0]._cards.isEmpty()) {
                    _nCard = 0;
                    _nLine = 0;
                    return _allLines[0]._cards.get(0);
                }
            }
            else{
                if (_nCard + 1 < _allLines[_nLine]._cards.size()) {
                    _nCard++;
                    return _allLines[_nLine]._cards.get(_nCard);
                }
                if (_nLine + 1 < _numLines && !_allLines[_nLine + 1]._cards.isEmpty()) {
                    _nCard = 0;
                    _nLine++;
                    return _allLines[_nLine]._cards.get(0);
                }
            }
            return null;
        }

        @Override
        public void remove() {
        }
    }

    /**
     * The array has four slots, so numCardLines must stay below four before any line is added.
     */
    public CardPack [] cardLines = new CardPack[4];
    public int numCardLines = 0;
    public int winHand = -1;

    private int _suitPower[] = {0, 1, 2, 3};
    private int _trumpSuit;
    /**
     * Indexed by Card.getPower(). CardWin compares these ratings, and getCardPower subtracts them
     * from 10.
     */
    private int cardPowersRating[] = {0, 2, 3, 4, 1, 5, 6, 7, 8};

    public BuraGameTablePack () {

    }

    private int GetCardRating (Card card){
        return cardPowersRating[card.getPower()];
    }

    public BuraGameTablePack (int trumpSuit){
        _trumpSuit = trumpSuit;
        if (trumpSuit >= 0) {
            _suitPower[trumpSuit] = 4;
        }
    }

    /**
     * Appends a copy of the current cards as the last line. It calls super.clear so that the
     * stored lines and winHand survive, which the overridden clear would reset.
     */
    void AddLostPack()
    {
        cardLines[numCardLines] = new CardPack();
        cardLines[numCardLines]._cards = new ArrayList<Card>( _cards);
        numCardLines++;
        super.clear();
    }

    /**
     * Shifts every stored line one slot right, puts a copy of the current cards at index 0 and
     * records nPlayer. The copy keeps the line independent of _cards, which super.clear then
     * empties.
     */
    void AddWinPack(int nPlayer)
    {
        winHand = nPlayer;
        if (numCardLines >= 0) {
            System.arraycopy(cardLines, 0, cardLines, 1, numCardLines);
        }
        numCardLines++;
        cardLines[0] = new CardPack();
        cardLines[0]._cards = new ArrayList<Card>( _cards);
        super.clear();
    }

    /**
     * With the same suit, ratings are compared: ratings 2 and 5 give true when newCard has the 5.
     * With different suits, the result is true only when lastCard is the trump.
     */
    public boolean CardWin(Card lastCard, Card newCard) {
        if (lastCard.getSuit() == newCard.getSuit())
        {
            return GetCardRating(lastCard) < GetCardRating(newCard);
        }
        if (lastCard.getSuit() == _trumpSuit) return true;
        return false;
    }

    @Override
    public int CheckWinnerMove(boolean newCardWait, int newCardWinnerHand) {
        if (numCardLines == 0) {
            winHand = newCardWinnerHand;
            cardLines[0] = new CardPack();
            cardLines[0]._cards = new ArrayList<Card>(_cards );
            numCardLines++;
            super.clear();
            return 0;
        }
        else if (IsLastWin() && !newCardWait){
            AddWinPack(newCardWinnerHand);
            return 0;
        }
        else{
            AddLostPack();
            return numCardLines-1;
        }
    }

    boolean IsLastWin()
    {
        for (int i = 0; i < cardLines[0]._cards.size(); i++) {
            Card lastCard = cardLines[0]._cards.get(i);
            if (!CardWin(_cards.get(i), lastCard)) return false;
        }
        return true;
    }

    @Override
    public void addCard(Card card) {
        // Inserts before the first stronger card, which keeps ascending getCardPower order; cards
        // of equal power keep their arrival order.
        for (int i = 0; i < getNumCards(); i++) {
            if (getCardPower(getCard(i)) > getCardPower(card))
            {
                super.addCard(card, i);
                return;
            }
        }
        super.addCard(card);
    }

    @Override
    public void clear() {
        super.clear();
        numCardLines = 0;
        winHand = -1;
    }

    public int getCardPower(Card card) {
        // The suit outweighs the rating: a trump card of power 0 (rating 0) gives 4*100+10=410,
        // and power 4 of non-trump suit 1 (rating 5) gives 100+5=105.
        return _suitPower[card.getSuit()] * 100 + (10 - GetCardRating(card));
    }

    protected int[] getIntArray (Preferences preferences, String key)
    {
        // A missing length key reads as 0 and yields an array of ten zeros instead of the saved
        // table.
        int sz = preferences.getInteger(key + ".length");
        if (sz == 0) return new int[10];
        int []array = new int[sz];
        for (int i = 0; i < sz; i++) {
            array[i] = preferences.getInteger(key + "_" + i);
        }
        return array;
    }

    @Override
    public Iterator<Card> iterator() {
        return new BuraTablePackIterator(_cards, cardLines, numCardLines);
    }

    @Override
    public boolean load(Preferences preferences, String key) {
        // Fails if the base pack or any line fails. Existing line packs are reused, and a new one
        // is made only where a slot is null.
        boolean bRes = false;
        if (super.load(preferences, key)) {
            numCardLines = preferences.getInteger(key+"numCardLines", 0);
            winHand = preferences.getInteger(key+"winHand", -1);
            _trumpSuit = preferences.getInteger(key+"trumpSuit", -1);

            _suitPower = getIntArray(preferences, key+"suitPower");
            cardPowersRating = getIntArray(preferences, key+"cardPowersRating");

            bRes = true;
            for (int i = 0; i < numCardLines; i++) {
                if (cardLines[i] == null) cardLines[i] = new CardPack();
                if (!cardLines[i].load(preferences, key+"cardLine_"+i+"_")) return false;
            }
        }
        return bRes;
    }

    protected void putIntArray(Preferences preferences, String key, int []array)
    {
        if (array != null) {
            preferences.putInteger(key+".length", array.length);
            for (int i = 0; i < array.length; i++) {
                preferences.putInteger(key+"_"+i, array[i]);
            }

        }
    }

    @Override
    public void save(Preferences preferences, String key) {
        super.save(preferences, key);
        preferences.putInteger(key+"numCardLines", numCardLines);
        preferences.putInteger(key+"winHand", winHand);
        preferences.putInteger(key+"trumpSuit", _trumpSuit);

        putIntArray(preferences, key+"suitPower", _suitPower);
        putIntArray(preferences, key+"cardPowersRating", cardPowersRating);

        for (int i = 0; i < numCardLines; i++) {
            if (cardLines[i] != null) cardLines[i].save(preferences, key+"cardLine_"+i+"_");
        }
    }

    /**
     * Rebuilds every weight before raising the new trump, so an earlier trump does not stay at 4;
     * trumpSuit must be 0 to 3.
     */
    public void setTrumpSuit(int trumpSuit) {
        _suitPower = new int[]{0, 1, 2, 3};
        this._trumpSuit = trumpSuit;
        _suitPower[trumpSuit] = 4;
    }
}
