/*
 * Holds an ordered list of Card objects used as a deck or hand, with the last element as the top.
 * Cards can be added, searched, sorted, shuffled, counted and removed by index or by suit and
 * power. Lookups that find nothing throw NullPointerException rather than returning null. The pack
 * is stored in libGDX Preferences as a count plus one key prefix per card, and load rebuilds it in
 * the same order.
 */
package com.raldavik.mkenin.agf.newVersion;

import com.badlogic.gdx.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CardPack implements Serializable {
    static final long serialVersionUID = -2086418589091910444L;

    public ArrayList<Card> _cards;

    public CardPack() {
        _cards = new ArrayList<>();
    }

    public void addCard(Card aCard) {
        _cards.add(aCard);
    }

    /**
     * Sorts in place by ascending power with Collections.sort, which is stable, so cards of equal
     * power keep their relative order; suit is not compared.
     */
    public void bubbleSort(){
        Collections.sort(this._cards, new Comparator<Card>() {
            public int compare(Card o1, Card o2) {
                return o1.getPower() - o2.getPower();
            }
        });
    }

    /**
     * Swaps the suit and power values of the two Card objects, not their list positions, so any
     * other holder of those Card references sees the change.
     */
    public void changeCards(int id1, int id2) {
        int suit = _cards.get(id1).getSuit();
        int power = _cards.get(id1).getPower();
        _cards.get(id1).set(_cards.get(id2).getSuit(), _cards.get(id2).getPower());
        _cards.get(id2).set(suit, power);
    }

    public void clear() {
        this._cards.clear();
    }

    public boolean findCard(int suit, int power) {
        for (int k = 0; k < this._cards.size(); k++) {
            Card tCard = this._cards.get(k);
            if (tCard.getSuit() == suit && tCard.getPower() == power)
                return true;
        }
        return false;
    }

    /**
     * Throws NullPointerException when id is at or past the end of the list.
     */
    public Card getCard(int id) {
        if (this._cards.size() > id)
            return this._cards.get(id);
        else
            throw new NullPointerException();
    }

    public Card getLastCard() {
        if (!this._cards.isEmpty())
            return this._cards.get(_cards.size() - 1);
        else
            throw new NullPointerException();
    }

    public int getNumCards() {
        return this._cards.size();
    }

    public int getNumCardsByPower(int power) {
        int numCards = 0;
        for (int k = 0; k < this._cards.size(); k++)
            if (_cards.get(k).getPower() == power)
                numCards++;
        return numCards;
    }

    public int getNumCardsBySuit(int suit) {
        int numCards = 0;
        for (int k = 0; k < this._cards.size(); k++)
            if (_cards.get(k).getSuit() == suit)
                numCards++;
        return numCards;
    }

    /**
     * Clears the pack, then reads card i from keys prefixed baseTag + "card_" + i + "_"; a missing
     * count loads zero cards and returns true. It returns false on the first card that fails to
     * load and keeps the cards loaded before it.
     */
    public boolean load(Preferences prefs, String baseTag) {
        _cards.clear();
        int numCards = prefs.getInteger(baseTag + "numCards", 0);
        for (int i = 0; i < numCards; i++) {
            Card tCard = new Card();
            if (tCard.load(prefs, baseTag + "card_" + i + "_"))
                _cards.add(tCard);
            else
                return false;
        }
        return true;
    }

    public void save(Preferences prefs, String baseTag) {
        prefs.putInteger(baseTag + "numCards", _cards.size());
        for (int i = 0; i < _cards.size(); i++)
            _cards.get(i).save(prefs, baseTag + "card_" + i + "_");
    }

    public void shufflePack() {
        Collections.shuffle(_cards);
    }

    public Card takeCard(int index) {
        if (this._cards.size() > index)
            return this._cards.remove(index);
        else
            throw new NullPointerException();
    }

    public Card takeLastCard() {
        if (!_cards.isEmpty())
            return this._cards.remove(_cards.size() - 1);
        else
            throw new NullPointerException();
    }

    public void addCard(Card aCard, int i) {
        _cards.add(i, aCard);
    }

    /**
     * Copies the list but not the cards, so both packs share the same Card objects and a
     * changeCards on one shows in the other.
     */
    public CardPack(CardPack aPack) {
        _cards = new ArrayList<>(aPack._cards);
    }

    public Card getCard(int suit, int power){
        for(int i = 0; i < _cards.size(); i++){
            Card card = _cards.get(i);
            if(card.getSuit() == suit && card.getPower() == power)
                return getCard(i);
        }
        throw new NullPointerException();
    }

    /**
     * Matches by suit and power, not by identity, so the first equal card in the list is the one
     * removed.
     */
    public Card takeCard(Card card) {
        return takeCard(card.getSuit(), card.getPower());
    }

    public Card takeCard(int suit, int power){
        for(int i = 0; i < _cards.size(); i++){
            Card card = _cards.get(i);
            if(card.getSuit() == suit && card.getPower() == power)
                return takeCard(i);
        }
        throw new NullPointerException();
    }

}
