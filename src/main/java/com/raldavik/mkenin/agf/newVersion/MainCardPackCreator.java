/*
 * Builds a pack of four suits times Card2Suit powers and shuffles it. It then repeats passes that
 * look near each card for a same-suit card within two power points, and give that slot the values
 * of a later card that is not such a match. Passes go on while any exchange happens.
 */
package com.raldavik.mkenin.agf.newVersion;

public class MainCardPackCreator {
    // Builds a shuffled pack and tries to move same-suit cards with close power
    // apart from each other (at most 30 passes).
    public static CardPack CreatePack(int Card2Suit, int suitArrangeLevel)
    {
        CardPack pack = new CardPack();
        // Powers run from 0 to Card2Suit-1 in each of suits 0 to 3, so Card2Suit 13 gives 52
        // cards; the byte counter needs Card2Suit at most 127.
        for(byte cardPower = 0; cardPower < Card2Suit ; cardPower++)
            for (byte cardSuit = 0; cardSuit < 4; cardSuit++)
                pack.addCard(new Card(cardSuit,cardPower));
        pack.shufflePack();
        boolean shuffled = false;
        int avoid_eternal_cycle = 0;
        do
        {
            int succefull_cards = 0;
            shuffled = false;
            int suitArrangeLevel_temp = 0;
            // suitArrangeLevel_temp is still 0 here, so with level 2 the second window checks
            // cards 6 to 8 and takes replacements from 9 on.
            int cards_to_mix = suitArrangeLevel_temp + suitArrangeLevel * 3;

            // With three cards or fewer the body never runs, so the first pass ends with no
            // exchange.
            for(int i = 0; i < pack.getNumCards()-3; i++)
            {

                Card c = pack.getCard(i);
                // The bound is suitArrangeLevel_temp + 3, not i + 3. At i = 0 it checks cards 1
                // and 2, but when the bound lags behind i it checks one card or none.
                for(int x = i + 1; x < suitArrangeLevel_temp + 3; x+=1)
                {

                    Card c1 = pack.getCard(x);
                    if(c.getSuit() != c1.getSuit())
                        continue;
                    if(Math.abs(c.getPower() - c1.getPower()) <= 2)
                    {
                        for(int y = suitArrangeLevel_temp + 3; y < pack.getNumCards(); y+=1)
                        {
                            Card c2 = pack.getCard(y);
                            if((c2.getSuit() != c.getSuit()) || (Math.abs(c2.getPower() - c.getPower()) > 2))
                            {
                                int savedSuit = pack.getCard(x).getSuit();
                                int savedPower = pack.getCard(x).getPower();
                                // Swaps suit and power values, so the Card objects stay in their
                                // slots.
                                pack.getCard(x).set(pack.getCard(y).getSuit(), pack.getCard(y).getPower());
                                pack.getCard(y).set(savedSuit,savedPower);
                                shuffled = true;
                                break;
                            }
                        }
                    }
                }
                for(int x = cards_to_mix; (x < cards_to_mix + 3) && (x < pack.getNumCards()); x+=1)
                {
                    Card c1 = pack.getCard(x);
                    if(c.getSuit() != c1.getSuit())
                        continue;
                    if(Math.abs(c.getPower() - c1.getPower()) <= 2)
                    {
                        for(int y = cards_to_mix + 3; y < pack.getNumCards(); y+=1)
                        {
                            Card c2 = pack.getCard(y);
                            if((c2.getSuit() != c.getSuit()) || (Math.abs(c2.getPower() - c.getPower()) > 2))
                            {
                                int savedSuit = pack.getCard(x).getSuit();
                                int savedPower = pack.getCard(x).getPower();
                                pack.getCard(x).set(pack.getCard(y).getSuit(),pack.getCard(y).getPower());
                                pack.getCard(y).set(savedSuit,savedPower);
                                shuffled = true;
                                break;
                            }
                        }
                    }
                }
                succefull_cards += 1;
                // On every second card both windows restart from the new i, and this extra
                // increment plus the loop's own skips one index.
                if(succefull_cards >= 2)
                {
                    succefull_cards = 0;
                    i = i + 1;
                    suitArrangeLevel_temp = i;
                    cards_to_mix = suitArrangeLevel_temp + suitArrangeLevel * 3;
                }

            }
            avoid_eternal_cycle += 1;
        }
        while(shuffled && avoid_eternal_cycle < 30);
        return pack;
    }
}
