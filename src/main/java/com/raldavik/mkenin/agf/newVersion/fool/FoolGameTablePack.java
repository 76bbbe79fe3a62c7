/*
 * Holds the cards on the Fool table. The inherited pack keeps the attack cards and defenseCards
 * keeps the cards that beat them, so the first unbeaten attack card sits at index
 * defenseCards.size. clear, save and load handle both lists together. Defense cards are stored
 * under prefix+"numDefCards" and prefix+"cardDef_i_" keys.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

public class FoolGameTablePack extends GameTablePack
{
    private int _trumpSuit;

    public Array<Card> defenseCards = new Array<>();

    public void addDefenseCard(Card card)
    {
        defenseCards.add(card);
    }

    @Override
    public void clear() {
        super.clear();
        defenseCards.clear();
    }
   //извлекаем текущую активную карту
    public Card getActiveDefenseCard() {//активная карта - первая неотбитая карта на столе
        // -1 for an empty table gives null; otherwise the index equals the number of beaten cards.
        int activeCards = getActiveDefenseCardNum();
        if (activeCards >= 0)
            return getCard(activeCards);
        return null;
    }
    //получаем номер активной карты
    public int getActiveDefenseCardNum()
    {
        if (getNumCards() == 0)
            return -1;
        //номер равен количеству уже отбитых карт
        return defenseCards.size;
    }

    public Card getDefenseCard(int cardNum)
    {
        return defenseCards.get(cardNum);
    }

    public int getNumDefenseCards()
    {//количество карт, которыми защищающийся отбился
        return defenseCards.size;
    }
    public boolean isAllDefended()
    {
        // Also true on an empty table, where both counts are zero.
        return getNumCards() == defenseCards.size;
    }

    @Override
    public boolean load(Preferences preferences, String prefix)
    {
        // Defense cards are read only after the base pack loads; a failed card returns false with
        // the list partly filled.
        if (!super.load(preferences, prefix)) return false;
            defenseCards.clear();
            int numCards = preferences.getInteger(prefix + "numDefCards", 0);
            for (int i=0;i<numCards;i++)
            {
                Card card = new Card();
                String key_prefix = prefix + "cardDef_" + i + "_";
                if (!card.load(preferences, key_prefix))
                    return false;
                defenseCards.add(card);
            }
        return true;
    }

    @Override
    public void save(Preferences preferences, String prefix)
    {
        super.save(preferences, prefix);
        int numCards = defenseCards.size;
        preferences.putInteger(prefix + "numDefCards", numCards);
        for (int i = 0; i< defenseCards.size; i++)
        {
            String key_prefix = prefix + "cardDef_" + i + "_";
            defenseCards.get(i).save(preferences, key_prefix);
        }
    }

    public void setTrumpSuit(int trumpSuit)
    {
        _trumpSuit = trumpSuit;
    }

    /**
     * Removes and returns the most recently added defense card, or null when none is beaten.
     */
    public Card takeLastDefenseCard() {
        int num = defenseCards.size;
        if (num == 0)
            return null;
        return defenseCards.removeIndex(num - 1);
    }
}
