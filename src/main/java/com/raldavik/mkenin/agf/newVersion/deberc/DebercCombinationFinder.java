/*
 * Finds runs of consecutive powers within each suit of a hand and wraps each run as a
 * DebercCombination. combTypes maps run length to meld type: 3 is TERC, 4 is BERC, 6 is HUNDRED
 * and 7 is DEBERC, and the constructor can disable 6 and 7. FindCombinations works on per-suit
 * copies of the hand. Because found runs are removed from those copies, shorter lengths only see
 * leftover cards. A trump DEBERC, if found, is returned alone.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;

import java.io.Serializable;
import java.util.ArrayList;

public class DebercCombinationFinder implements Serializable {
    /**
     * Indexed by run length. A null entry means runs of that length are not searched.
     */
    private DebercCombination.DEBERC_COMB[] combTypes = new DebercCombination.DEBERC_COMB[]
            {
                    null,
                    null,
                    null,
                    DebercCombination.DEBERC_COMB.TERC,
                    DebercCombination.DEBERC_COMB.BERC,
                    null,
                    DebercCombination.DEBERC_COMB.HUNDRED,
                    DebercCombination.DEBERC_COMB.DEBERC
            };
    public DebercCombinationFinder() {
    }

    /**
     * Expects the pack sorted by ascending power. nCurrIndex counts consecutive +1 steps, and a
     * run is complete at combCount-1 steps. The run's cards are removed from the pack, and the
     * search recurses on what remains. Example: powers 1,2,3,4,6 with combCount 3 take 1,2,3; the
     * recursive call sees 4,6, which is too short.
     */
    private ArrayList<DebercCombination> FindCombination (CardPack cardPack, int combCount)
    {
        ArrayList<DebercCombination> result = new ArrayList<DebercCombination>();
        if (cardPack.getNumCards () >= combCount)
        {
            int nPos = 1;
            int nCurrIndex = 0;
            int nLastPower;
            while (nPos < cardPack.getNumCards())
            {
                nLastPower = cardPack.getCard (nPos - 1).getPower ();
                // On a break in the run, the scan stops if fewer than combCount cards remain from
                // nPos; otherwise counting restarts from this card.
                if (cardPack.getCard(nPos).getPower() - nLastPower == 1)
                {
                    ++nCurrIndex;
                    if (nCurrIndex ==  combCount - 1)
                    {
                        DebercCombination newComb = new DebercCombination (combTypes[combCount]);
                        for (int i = 0; i < combCount; ++i)
                        {
                            // Each take shifts later cards down, so the same start index nPos -
                            // nCurrIndex yields the run in order.
                            newComb.addCard(cardPack.takeCard(nPos - nCurrIndex));
                        }
                        result.add (newComb);

                        result.addAll(FindCombination(cardPack, combCount));
                        return result;
                    }
                }
                else if (cardPack.getNumCards() - nPos < combCount)
                    return result;
                else
                    nCurrIndex = 0;

                ++nPos;
            }
        }
        return result;
    }

    protected ArrayList<DebercCombination> FindCombinations (CardPack fullPack, int trumpSuit)
    {
        // Cards are copied with new Card, so fullPack is left untouched. The suit is used as an
        // index 0–3.
        CardPack[] cardPacks = new CardPack[4];
        for (int i = 0; i < 4; ++i)
        {
            cardPacks[i] = new CardPack();
        }

        for (int i = 0; i < fullPack.getNumCards(); ++i)
        {
            Card card = fullPack.getCard(i);

            cardPacks[card.getSuit ()].addCard (new Card(card.getSuit(), card.getPower()));
        }

        for (int i = 0; i < 4; ++i)
        {
            cardPacks[i].bubbleSort();
        }

        ArrayList<DebercCombination> result = new ArrayList<DebercCombination>();


        // A negative trumpSuit skips the trump-only searches.
        if (combTypes[7] != null && trumpSuit >= 0)
        {
            result.addAll(FindCombination (cardPacks[trumpSuit], 7));
            if (!result.isEmpty())
                return  result;
        }

        // Lengths are searched from longest to shortest. For each length, trump runs come first
        // and non-trump runs are appended in suit order.
        for (int i = 6; i >= 3; --i)
        {
            if (combTypes[i] != null)
            {
                ArrayList<DebercCombination> trumpResult;

                if (trumpSuit >= 0)
                    trumpResult =  FindCombination (cardPacks[trumpSuit], i);
                else
                    trumpResult = new ArrayList<DebercCombination>();

                for (int j = 0; j < 4; ++j)
                {
                    if (j != trumpSuit)
                    {
                        ArrayList<DebercCombination> currResult = FindCombination (cardPacks[j], i);

                        // Only when a trump run exists, a suit's first run is moved to the front
                        // if its kicker power is lower than the current front's. Example: trump
                        // run starting at 3 and a spade run starting at 1 puts the spade run
                        // first.
                        if (!currResult.isEmpty() && !trumpResult.isEmpty() &&
                                trumpResult.get(0).getKikerPower () > currResult.get(0).getKikerPower ())
                        {
                            DebercCombination trumpComb = currResult.remove(0);
                            trumpResult.add (0, trumpComb);
                        }

                        trumpResult.addAll(currResult);
                    }
                }

                result.addAll(trumpResult);
            }
        }

        return result;
    }

    /**
     * combTypes is per instance, so disabling entries here affects only this finder.
     */
    public DebercCombinationFinder(boolean allowDeberc, boolean allowHundred) {
        if (!allowDeberc)
            combTypes [7] = null;
        if (!allowHundred)
            combTypes [6] = null;
    }
}
