/*
 * Keeps the current Minelor trick as lines of cards, one line per move, on top of GameTablePack.
 * The cards of a move are first added to the base pack, which is kept sorted by getCardPower.
 * CheckWinnerMove then copies them into a new CardPack line and clears the base pack. A move that
 * beats the leader card by card goes to cardLines[0], with the other lines shifted up, and becomes
 * winHand; any other move is appended. The iterator walks the unplaced base cards and then each
 * line, which is how the board scores and frees a trick; save and load persist the lines, the
 * trump and the rating arrays under a name prefix.
 */
package com.raldavik.mkenin.agf.newVersion.minelor;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class MinelorGameTablePack extends GameTablePack {
    static final long serialVersionUID = -2086418589091910777L;
    /**
     * Player whose line is at cardLines[0], or -1 after clear.
     */
    public int winHand=-1;
    public int numCardLines = 0;
    /**
     * Four fixed slots, one per seat, so a trick holds at most four moves.
     */
    public CardPack cardLines[] = new CardPack[4];// храним все взятки
    /**
     * Rank of each power, indexed by getPower; lower ranks are stronger, so power 0 (rank 0) beats
     * power 4 (rank 1), which beats power 1 (rank 2).
     */
    private int cardPowersRating[] = {0, 2, 3, 4, 1, 5, 6, 7, 8};
    private int _trumpSuit;

    /**
     * Suit weights used in getCardPower; the trump suit is raised to 4.
     */
    private int _suitPower[] = {0, 1, 2, 3};

    public MinelorGameTablePack() {
    }

    private int GetCardRating( Card card) {
        return cardPowersRating[card.getPower()];
    }

    void AddLostPack() {
        // A non-beating move goes to the end of the lines, and the base pack is then emptied for
        // the next move.
        cardLines[numCardLines] = new CardPack();
        cardLines[numCardLines]._cards = new ArrayList(_cards);
        numCardLines++;

        super.clear();
    }

    void AddWinPack(int playerWin) {
        winHand = playerWin;
        if(numCardLines >= 0) // перехватываем прошлые взятки
            System.arraycopy(cardLines, 0, cardLines, 1, numCardLines);

        numCardLines++;
        cardLines[0] = new CardPack();
        cardLines[0]._cards = new ArrayList(_cards);

        super.clear();
    }

    /**
     * True when card1 beats card2: cards of the same suit compare ranks, and across suits card1
     * wins only if it is trump.
     */
    public boolean CardWin(Card card1, Card card2) {

        if(card1.getSuit() == card2.getSuit())
            return GetCardRating(card1) < GetCardRating(card2);

        return card1.getSuit() == _trumpSuit;
    }

    /*
    возвращаем
    0 - первый ход на столе или текущий игрок перебил взятку
    иначе номер добавленной линии карт (ход не бьёт взятку)
     */
    @Override
    public int CheckWinnerMove( boolean drop, int playerID) {
        // The first move of a trick leads by default.
        if(numCardLines == 0) {
            winHand = playerID;

            cardLines[0] = new CardPack();
            cardLines[0]._cards = new ArrayList(_cards);
            numCardLines++;

            super.clear();
            return 0;
        }

        // A move flagged as drop never counts as beating the leader.
        if(IsLastWin() && !drop) {
            AddWinPack(playerID);
            return 0;
        }
        AddLostPack();
        return numCardLines-1;
    }

    boolean IsLastWin() {
        // Pairs cards by position in both sorted lists, weakest with weakest, and requires each
        // new card to beat its partner; the move must hold at least as many cards as the leading
        // line.
        for(int i=0; i < cardLines[0]._cards.size(); i++) {
            Card cardCur = cardLines[0]._cards.get(i);
            if(!CardWin( _cards.get(i), cardCur))
                return false;
        }
        return true;
    }

    @Override
    public void addCard(Card card) {
        // карты держим упорядоченными по силе
        for (int i = 0; i < getNumCards(); i++)
            if( getCardPower(getCard(i)) > getCardPower(card) ) {
                super.addCard(card, i);
                return;
            }

        super.addCard(card);
    }

    @Override
    public void clear()
    {
        super.clear();
        numCardLines = 0;
        winHand = -1;
    }

    public int getCardPower(Card card)
    {
        // Suit weight times 100, plus 10 minus the rank: with trump suit 2, a power-0 trump gives
        // 4*100 + 10 = 410, and a power-4 card of suit 1 gives 100 + 9 = 109.
        return _suitPower[card.getSuit()] * 100 + (10-GetCardRating(card));
    }

    protected int[] getIntArray(Preferences preferences, String name)
    {
        int len = preferences.getInteger(name + ".length");
        // A missing key reads as length 0, which yields an array of ten zeros rather than an empty
        // array.
        if(len == 0)
            return new int[10];

        int[] arr = new int[len];
        for(int i=0; i < arr.length; i++)
            arr[i] = preferences.getInteger(name + "_" + i);
        return arr;
    }
    @Override
    public Iterator<Card> iterator() {
        // The iterator takes numCardLines as it stands when the iterator is created.
        return new MinelorTablePackIterator(_cards, cardLines, numCardLines);
    }

    @Override
    public boolean load( Preferences preferences, String name)
    {
        if(!super.load(preferences, name))
            return false;
        // The defaults give an empty trick with no winner and no trump when the keys are absent.
        numCardLines = preferences.getInteger( name + "numCardLines", 0);
        winHand = preferences.getInteger( name + "winHand", -1);
        _trumpSuit = preferences.getInteger( name + "trumpSuit", -1);

        _suitPower = getIntArray( preferences, name + "suitPower");
        cardPowersRating = getIntArray( preferences, name + "cardPowersRating");

        for(int i=0; i < numCardLines; i++) {
            // Empty slots get a fresh CardPack before it is loaded.
            if(cardLines[i] == null) cardLines[i] = new CardPack();
            if(!cardLines[i].load(preferences, name + "cardLine_" + i + "_"))
                return false;
        }
        return true;
    }

    protected void putIntArray( Preferences preferences, String name, int[] arr)
    {
        if(arr == null)
            return;
        preferences.putInteger( name + ".length", arr.length );
        for(int i=0; i < arr.length; i++)
            preferences.putInteger( name + "_" + i, arr[i]);
    }
    @Override
    public void save( Preferences preferences, String name)
    {
        super.save( preferences, name);
        preferences.putInteger( name + "numCardLines", numCardLines );
        preferences.putInteger( name + "winHand", winHand);
        preferences.putInteger( name + "trumpSuit", _trumpSuit );

        putIntArray( preferences, name + "suitPower", _suitPower );
        putIntArray( preferences, name + "cardPowersRating", cardPowersRating );

        for(int i=0; i < numCardLines; i++) {
            CardPack cardPack = cardLines[i];
            if(cardPack != null)
                cardPack.save(preferences, name + "cardLine_" + i + "_");
        }
    }

    public void setTrumpSuit(int trumpSuit) {
        _suitPower = new int[]{0,1,2,3};
        _trumpSuit = trumpSuit;
        // Only the trump suit is raised; every other suit keeps its index as its weight.
        _suitPower[trumpSuit] = 4;
    }

    public MinelorGameTablePack(int trumpSuit) {
        _suitPower = new int[]{0,1,2,3};

        _trumpSuit = trumpSuit;
        // A negative trump, as passed by CreateTablePack, leaves every suit at its plain weight.
        if(trumpSuit >= 0)
            _suitPower[trumpSuit] = 4;
    }

    public static class MinelorTablePackIterator implements Iterator<Card>, Serializable
    {
        ArrayList<Card> _baseCards;
        CardPack[] _allLines;
        int _numLines;
        int _nLine;
        int _nCard;

        @Override
        public boolean hasNext()
        {
            // An _nLine of -1 means the walk is still in the base cards.
            if(_nLine < 0) {
                if( _nCard+1 < _baseCards.size() )
                    return true;
                if( _numLines > 0 && !_allLines[0]._cards.isEmpty())
                    return true;
                return false;
            }

            if(_nCard +1 < _allLines[_nLine]._cards.size() )
                return true;

            if(_nLine+1 < _numLines && !_allLines[_nLine + 1]._cards.isEmpty())
                return true;
            return false;
        }

        @Override
        public Card next() {
            if(_nLine < 0) {
                if( _nCard+1 < _baseCards.size() ) {
                    _nCard++;
                    return _baseCards.get(_nCard);
                }
                if( _numLines > 0 && !_allLines[0]._cards.isEmpty()) {
                    _nCard = 0;
                    _nLine = 0;
                    return _allLines[0]._cards.get(0);
                }
                return null;
            }

            if(_nCard +1 < _allLines[_nLine]._cards.size() ) {
                _nCard++;
                return _allLines[_nLine]._cards.get(_nCard);
            }

            if(_nLine+1 < _numLines && !_allLines[_nLine + 1]._cards.isEmpty()) {
                _nLine++;
                _nCard = 0;
                return _allLines[_nLine]._cards.get(0);
            }
            return null;
        }

        @Override
        public void remove() {

        }

        public MinelorTablePackIterator(ArrayList<Card> baseCards, CardPack[] allLines, int numLines) {
            // Both indexes start at -1, so the first call to next advances to card 0.
            _nLine = -1;
            _nCard = -1;
            _baseCards = baseCards;
            _allLines = allLines;
            _numLines = numLines;
        }

        public MinelorTablePackIterator() {
        }
    }
}
