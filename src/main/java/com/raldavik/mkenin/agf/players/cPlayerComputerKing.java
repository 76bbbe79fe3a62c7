/*
 * Chooses and plays cards for a computer seat on the King game screen. Attack is the entry point.
 * While a trump is being selected it returns a random value or -1. Otherwise it gathers the cards
 * game.CheckPlayerCard accepts and either plays the only one, leads through Attack(cCard[], int),
 * or follows through Defense, which sends NOT_TAKE rounds to TryDrop and the rest to TryWin. The
 * helpers treat a lower power as beating a higher one in the same suit, and they count cards of a
 * suit in this hand, in game.freePack and, for some ratings, in the other players' hands. Every
 * chosen card is played through AttackCard, which moves it from the hand to game.tablePack.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cKingScreen;
import com.raldavik.mkenin.agf.settings.cSettings;

import java.util.Random;

public class cPlayerComputerKing extends cPlayer
{
    /**
     * Screen whose table, free pack, round, trump, seat flags and players are read on every
     * decision; it is set once in the constructor.
     */
    cKingScreen game;
    /**
     * Strength: 0 plays the first legal card, above 0 enables the opponent checks in TryDrop and
     * the strongest-card fallback, and above 1 enables the suit analysis when leading.
     */
    int mindLevel;

    public cPlayerComputerKing(cCardPack cards, cKingScreen gameScreen)
    {
        super(cards);
        game = gameScreen;
        // Copied as an int once, so a later change to compLevel does not reach this player.
        mindLevel = game.gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.KING).compLevel;
    }

    /**
     * Returns 1 after playing a card and 0 when no card passes game.CheckPlayerCard. While
     * game.waitTrumpSelect is set, no card is played: with chance 8 in 10 it returns a random
     * value from 1 to 4, otherwise it sets game.suitOnLastCard and returns -1.
     */
    @Override
    public int Attack()
    {
        if(game.waitTrumpSelect)
        {
            int chance = new Random().nextInt(10);
            if(chance < 8)
                return new Random().nextInt(4) + 1;
            else
            {
                game.suitOnLastCard = true;
                return -1;
            }
        }
        // Sized to the whole hand so every legal card fits; only the first index entries are
        // filled and passed on.
        cCard attacks[] = new cCard[pack.numCards];
        new Random().nextInt(10);
        int index = 0;
        for(int i = 0; i < pack.numCards; i++)
        {
            cCard card = pack.cards[i];
            if( game.CheckPlayerCard(pack, card))
            {
                // At level 0 the first legal card in hand order is played at once, without
                // gathering the rest.
                if(mindLevel == 0)
                {
                    AttackCard(card);
                    return 1;
                }
                attacks[index] = card;
                index++;
            }
        }
        // A single legal card needs no choice; with several, a non-empty table means following
        // through Defense and an empty one means leading.
        if(index > 0)
        {
            if(index == 1)
                AttackCard(attacks[0]);
            else
            {
                if (game.tablePack.numCards > 0)
                    Defense(attacks, index);
                else
                    Attack(attacks, index);
            }
            return 1;
        }
        return 0;
    }

    /**
     * Rounds of the NOT_TAKE family try to lose the trick through TryDrop; every other round tries
     * to win it through TryWin.
     */
    void Defense(cCard[] attacks, int numAttacks)
    {
        if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_BOY ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_GIRL ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_LAST ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_KING ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_HEARTS ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_ALL)
            TryDrop(attacks, numAttacks);
        else
            TryWin(attacks, numAttacks);
    }

    /**
     * Returns false without playing when game.GetTableWinCard gives null, otherwise plays one card
     * and returns true. Each legal card rates 11 minus power, plus 15 for trump, plus round
     * bonuses for the power 2 card, the power 3 card (or power 1 with kingAllBoys) and the suit 3
     * power 1 card. Bonuses apply at once when this player plays last; earlier they need
     * BiggerInEnemy to be false and, while opponents may hold trump, every opponent still able to
     * follow.
     */
    boolean TryWin(cCard[] attacks, int numAttacks)
    {
        cCard tableCard = game.GetTableWinCard();
        if(tableCard == null)
            return false;
        int maxRate = -1;
        cCard win = null;
        for(int j = 0; j < numAttacks; j++)
        {
            cCard card = attacks[j];
            int rate = 11 - card.GetPower();
            if(card.GetSuit() == game.trumpSuit)
                rate += 15;
            // Last to play: the table already holds NUM_PLAYERS - 1 cards. Example: a plain power
            // 2 card in TAKE_GIRL rates 11 - 2 + 100 = 109.
            if(game.tablePack.numCards == game.NUM_PLAYERS - 1)
            {
                if((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_GIRL || game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) && card.GetPower() == 2)
                    rate += 100;
                if((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_KING || game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) && card.GetPower() == 1 && card.GetSuit() == 3)
                    rate += 200;
                if ((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_BOY ||
                        game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) &&
                                ( card.GetPower() == 3 || game.gdxGame.settings.kingAgreed.kingAllBoys && card.GetPower() == 1))
                    rate += 100;
            }
            else
            if(game.trumpSuit >= 0 && PlayersHaveSuit(game.trumpSuit) )
            {
                // With trump still possibly out, bonuses need every opponent counted for
                // the suit and no stronger card outstanding.
                if(PlayersNumSuit(card.GetSuit()) >= game.NUM_PLAYERS - 1)
                {
                    if(!BiggerInEnemy(card))
                    {
                        if((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_GIRL || game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) && card.GetPower() == 2)
                            rate += 100;
                        if((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_KING || game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) && card.GetPower() == 1 && card.GetSuit() == 3)
                            rate += 200;
                        if ((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_BOY ||
                                game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) &&
                                        ( card.GetPower() == 3 || game.gdxGame.settings.kingAgreed.kingAllBoys && card.GetPower() == 1))
                            rate += 100;
                    }
                }
            }
            else
            {
                if(!BiggerInEnemy(card))
                {
                    if((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_GIRL || game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) && card.GetPower() == 2)
                        rate += 100;
                    if((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_KING || game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) && card.GetPower() == 1 && card.GetSuit() == 3)
                        rate += 200;
                    if ((game.currentRound == cKingScreen.ROUND_TYPE.TAKE_BOY ||
                            game.currentRound == cKingScreen.ROUND_TYPE.TAKE_ALL) &&
                                    ( card.GetPower() == 3 || game.gdxGame.settings.kingAgreed.kingAllBoys && card.GetPower() == 1))
                        rate += 100;
                }
            }
            if(rate > maxRate)
            {
                // Only cards that beat the table card in its suit, or a trump over a plain table card,
                // can become the choice. A high rate alone is not enough.
                if(card.GetSuit() == tableCard.GetSuit())
                {
                    // Lower power beats higher: a power 3 card takes a power 5 table card of the
                    // same suit.
                    if(card.GetPower() < tableCard.GetPower())
                    {
                        maxRate = rate;
                        win = card;
                    }
                }
                else if(card.GetSuit() == game.trumpSuit)
                {
                    maxRate = rate;
                    win = card;
                }
            }
        }
        // No card beats the table card, so the weakest card by GetMinCard is given up instead.
        if(win == null)
        {
            win = GetMinCard(attacks, numAttacks);
            AttackCard(win);
        }
        else
            AttackCard(win);
        return true;
    }

    /**
     * Chooses a lead from an empty table. NOT_TAKE rounds lead the card with the highest
     * CalcCardRate. Other rounds try, in order, the suit analysis (level above 1), a top remaining
     * card via FindBiger, and finally the weakest card from GetMinCard.
     */
    void Attack(cCard[] attacks, int numAttacks)
    {
        if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_BOY ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_GIRL ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_LAST ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_KING ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_HEARTS ||
                game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_ALL)
        {
            // The strict comparison keeps the earliest card when rates are equal.
            cCard best = attacks[0];
            int rate = CalcCardRate(best);
            for (int i = 1; i < numAttacks; i++)
            {
                cCard card = attacks[i];
                int r = CalcCardRate(card);
                if (r > rate)
                {
                    rate = r;
                    best = card;
                }
            }

            AttackCard(best);
            return;
        }

        // Without a trump suit (-1), only the top-card search over all suits is tried before the
        // weakest card.
        if(game.trumpSuit == -1)
        {
            if(FindBiger(attacks, numAttacks, -1))
                return;
        }
        else
        {
            if(mindLevel > 1)
            {
                // ищем лучший ход по незанятым мастям
                if (!PlayersHaveSuit(game.trumpSuit))
                {
                    // Opponents are taken to hold no trump here, so plain suits are searched from
                    // suit 0 upward for a card FindBiger accepts.
                    for (int i = 0; i < 4; i++)
                    {
                        if(i == game.trumpSuit)
                            continue;
                        if (FindBiger(attacks, numAttacks, i))
                            return;
                    }
                }

                // Leads the weakest card of a plain suit when its power is above 4 and fewer than
                // NUM_PLAYERS - 1 opponents may still hold that suit, meaning at least one is
                // marked void or all 8 are accounted for.
                for (int i = 0; i < 4; i++)
                {
                    if (i == game.trumpSuit)
                        continue;
                    cCard card = GetMinCard(attacks, numAttacks, i);
                    if(card != null)
                    {
                        if(card.GetPower() > 4 && PlayersNumSuit(i) < game.NUM_PLAYERS - 1)
                        {
                            AttackCard(card);
                            return;
                        }
                    }
                }
                // Trump top cards are led only when holding at least two trumps or a power 0
                // trump, which GetNumAcesAndTen counts.
                if(GetNumSuit(game.trumpSuit) > 1 || GetNumAcesAndTen(game.trumpSuit) > 0)
                {
                    if(FindBiger(attacks, numAttacks, game.trumpSuit))
                        return;
                }
            }
            // Reached at every level with a trump suit, after the analysis above found nothing.
            if(FindBiger(attacks, numAttacks, -1))
                return;
        }

        // Fallback when no top card was found: the weakest card, preferring plain suits.
        cCard min = GetMinCard(attacks, numAttacks);
        AttackCard(min);
    }

    // количество соперников, у которых ещё может быть эта масть
    int PlayersNumSuit(int suitIndex)
    {
        // When this hand and game.freePack hold all 8 cards of the suit, no opponent can have it
        // and 0 is returned. Otherwise it counts the other seats whose playerNoHaveSuit flag is
        // unset. Table cards are not part of the total. Example: holding 3 with 2 in the free pack
        // leaves 3 unseen, and one opponent marked void gives NUM_PLAYERS - 2.
        int num = 8 - GetNumSuits(pack, suitIndex) - GetNumSuits(game.freePack, suitIndex);
        if(num == 0)
            return num;
        num = 0;
        for(int i = 0; i < game.NUM_PLAYERS; i++)
        {
            if(i != game.playerHand)
            {
                if(!game.playerNoHaveSuit[i][suitIndex])
                    num++;
            }
        }
        return num;
    }

    boolean PlayersHaveSuit(int suitIndex)
    {
        // At a total of 8 the flags are not consulted and the answer is false.
        if(GetNumSuits(pack, suitIndex) + GetNumSuits(game.freePack, suitIndex) == 8)
            return false;
        // Otherwise true as soon as one other seat is not marked void in the suit.
        for(int i = 0; i < game.NUM_PLAYERS; i++)
        {
            if(i != game.playerHand)
            {
                if(!game.playerNoHaveSuit[i][suitIndex])
                    return true;
            }
        }
        return false;
    }

    int GetNumSuit(int suitIndex)
    {
        int num = 0;
        for(int j = 0; j < pack.numCards; j++)
        {
            cCard card = pack.cards[j];
            if(card.GetSuit() == suitIndex)
                num++;
        }
        return num;
    }

    /**
     * Counts each power 0 card of the suit in hand, plus one more when a power 4 card of that suit
     * is also held. Example: holding the power 0 and power 4 trumps gives 2, and the power 4 alone
     * gives 0.
     */
    int GetNumAcesAndTen(int suitIndex)
    {
        int num = 0;
        for(int j = 0; j < pack.numCards; j++)
        {
            cCard card = pack.cards[j];
            if(card.GetSuit() == suitIndex)
            {
                if(card.GetPower() == 0)
                {
                    num++;
                    if(FindTen(card.GetSuit()))
                        num++;
                }
            }
        }
        return num;
    }

    boolean FindTen(int suit)
    {
        for(int j = 0; j < pack.numCards; j++)
        {
            cCard card = pack.cards[j];
            if(card.GetSuit() == suit)
            {
                if(card.GetPower() == 4)
                    return true;
            }
        }
        return false;
    }

    /**
     * Starts from CalcCardRateNotTake and lowers the current round's penalty cards: power 3 (and
     * power 1 with kingAllBoys) by 10 in NOT_TAKE_BOY, power 2 by 10 in NOT_TAKE_GIRL, and suit 3
     * power 1 by 20 in NOT_TAKE_KING.
     */
    int CalcCardRate(cCard card)
    {
        int rate = CalcCardRateNotTake(card);
        if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_BOY)
        {
            if(card.GetPower() == 3)
                rate -= 10;
            if (game.gdxGame.settings.kingAgreed.kingAllBoys && card.GetPower() == 1)
                rate -= 10;
        }
        if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_GIRL)
        {
            if(card.GetPower() == 2)
                rate -= 10;
        }
        if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_KING)
        {
            if(card.GetPower() == 1 && card.GetSuit() == 3)
                rate -= 20;
        }
        return rate;
    }

    /**
     * Scans the other players' hands in game.players. Each same-suit card with lower power, one
     * that beats this card, adds 5; each with higher power subtracts 5; and 100 is subtracted when
     * none beats it. Example: opponents holding powers 2 and 6 against a power 5 lead give 5 - 5 =
     * 0, while holding only power 6 gives -5 - 100 = -105.
     */
    int CalcCardRateNotTake(cCard myAttack)
    {
        int maxRate = 0;
        boolean find = false;
        for(int i = 0; i < game.NUM_PLAYERS; i++)
        {
            if(i != game.playerHand)
            {
                cPlayer player = game.players[i];
                for(int j = 0; j < player.pack.numCards; j++)
                {
                    cCard card = player.pack.cards[j];

                    if(card.GetSuit() == myAttack.GetSuit())
                    {
                        if(card.GetPower() < myAttack.GetPower())
                        {
                            maxRate += 5;
                            find = true;
                        }
                    }
                    if(card.GetSuit() == myAttack.GetSuit())
                        if(card.GetPower() > myAttack.GetPower())
                            maxRate -= 5;
                }
            }
        }
        if(!find)
            maxRate -= 100;
        return maxRate;
    }

    /**
     * True when some stronger card of the suit (power 0 up to this card's power minus 1) is
     * neither in game.freePack nor in this hand, so an opponent may hold it. A power 0 card checks
     * nothing and gives false. Table cards are not looked at.
     */
    boolean BiggerInEnemy(cCard myAttack)
    {
        int pow = myAttack.GetPower();
        for(int p = 0; p < pow; p++)
        {
            boolean ok = false;
            for(int i = 0; i < game.freePack.numCards; i++)
            {
                cCard card = game.freePack.cards[i];
                if(card.GetSuit() == myAttack.GetSuit() && card.GetPower() == p)
                {
                    ok = true;
                    break;
                }
            }
            if(!ok)
            {
                for(int j = 0; j < pack.numCards; j++)
                {
                    cCard card = pack.cards[j];
                    if(card.GetSuit() == myAttack.GetSuit() && card.GetPower() == p)
                    {
                        ok = true;
                        break;
                    }
                }
                if(!ok)
                    return true;
            }
        }
        return false;
    }

    /**
     * Plays the first card, in attacks order and limited to userSuit unless that is negative,
     * whose stronger cards of the suit are all in game.freePack, and returns true. It returns
     * false without playing when none qualifies. Unlike BiggerInEnemy, cards in this hand do not
     * count here, and a power 0 card always passes.
     */
    boolean FindBiger(cCard[] attacks, int numAttacks, int userSuit)
    {
        for (int i = 0; i < numAttacks; i++)
        {
            cCard card = attacks[i];
            if(userSuit >= 0)
                if(card.GetSuit() != userSuit)
                    continue;
            int pow = card.GetPower();
            boolean ok = true;
            for(int p = 0; p < pow; p++)
            {
                ok = false;
                for(int fi = 0; fi < game.freePack.numCards; fi++)
                {
                    cCard fcard = game.freePack.cards[fi];
                    if(fcard.GetSuit() == card.GetSuit() && fcard.GetPower() == p)
                    {
                        ok = true;
                        break;
                    }
                }
                if(!ok)
                    break;
            }
            if(ok)
            {
                AttackCard(card);
                return true;
            }
        }
        return false;
    }

    /**
     * Tries to lose the trick. The rate is 11 minus power, raised so that penalty cards are shed
     * first: in NOT_TAKE_BOY, power 3 gains 20 without kingAllBoys, or power 3 and power 1 gain 10
     * each with it; power 2 gains 20 in NOT_TAKE_GIRL; suit 3 power 1 gains 1000 in NOT_TAKE_KING.
     */
    void TryDrop(cCard[] attacks, int numAttacks)
    {
        cCard tableCard = game.GetTableWinCard();
        // With no card on the table to lose to, the weakest card is played.
        if(tableCard == null)
        {
            cCard min = GetMinCard(attacks, numAttacks);
            AttackCard(min);
            return;
        }
        int maxRate = -1;
        cCard bad = null;
        for(int j = 0; j < numAttacks; j++)
        {
            cCard card = attacks[j];
            int rate = 11 - card.GetPower();

            if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_BOY)
            {
                if(card.GetPower() == 3)
                    rate += 10;
                if (game.gdxGame.settings.kingAgreed.kingAllBoys && card.GetPower() == 1
                        || !game.gdxGame.settings.kingAgreed.kingAllBoys && card.GetPower() == 3)
                    rate += 10;
            }
            if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_GIRL)
            {
                if(card.GetPower() == 2)
                    rate += 20;
            }
            if(game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_KING)
            {
                if(card.GetPower() == 1 && card.GetSuit() == 3)
                    rate += 1000;
            }

            if(rate > maxRate)
            {
                // A card of the table card's suit is eligible only when its power is greater, so
                // it stays below the table card.
                if(card.GetSuit() == tableCard.GetSuit())
                {
                    if (card.GetPower() <= tableCard.GetPower())
                        continue;
                }
                else
                if (mindLevel > 0)
                {
                    // At level above 0, a card of another suit is eligible only when some opponent
                    // holds a weaker card of that suit; at level 0 it is taken directly.
                    boolean find = false;
                    for(int i = 0; i < game.NUM_PLAYERS; i++)
                    {
                        if(i != game.playerHand)
                        {
                            cPlayer player = game.players[i];
                            for(int j1 = 0; j1 < player.pack.numCards; j1++)
                            {
                                cCard pcard = player.pack.cards[j1];

                                if(pcard.GetSuit() == card.GetSuit())
                                {
                                    if(pcard.GetPower() > card.GetPower())
                                    {
                                        find = true;
                                        maxRate = rate;
                                        bad = card;
                                        break;
                                    }
                                }
                            }
                            if (find)
                                break;
                        }
                    }
                    // Skips the assignment below, which serves same-suit cards and level 0.
                    continue;
                }
                maxRate = rate;
                bad = card;
            }
        }
        // With no eligible card, the strongest card by GetMaxCard is played when this player is
        // last and the level is above 0; otherwise the weakest is played.
        if(bad == null)
        {
            if(game.tablePack.numCards == game.NUM_PLAYERS - 1 && mindLevel > 0)
                AttackCard(GetMaxCard(attacks, numAttacks));
            else
                AttackCard(GetMinCard(attacks, numAttacks));
        }
        else
            AttackCard(bad);
    }

    /**
     * Counts cards of the suit in any pack; it is used with this hand and with game.freePack.
     */
    int GetNumSuits(cCardPack cards, int suit)
    {
        int count = 0;
        for(int i = 0; i < cards.numCards; i++)
            if(cards.cards[i].GetSuit() == suit)
                count++;
        return count;
    }

    /**
     * True when this hand holds the card of that suit and power.
     */
    boolean FindPower(int suit, int power)
    {
        for(int i = 0; i < pack.numCards; i++)
            if(pack.cards[i].GetSuit() == suit)
            {
                if(pack.cards[i].GetPower() == power)
                    return true;
            }
        return false;
    }

    /**
     * Returns the lowest power value, the strongest card, of the suit in hand, or -1 when the hand
     * has none of that suit.
     */
    int GetMinPower(int suit)
    {
        int min = -1;
        for(int i = 0; i < pack.numCards; i++)
            if(pack.cards[i].GetSuit() == suit)
                if(min < 0)
                    min = pack.cards[i].GetPower();
                else
                if(min > pack.cards[i].GetPower())
                    min = pack.cards[i].GetPower();
        return min;
    }

    /**
     * The card leaves the hand before it is added to game.tablePack under the seat index
     * game.playerHand, with turned cleared and the move sound played.
     */
    void AttackCard(cCard card)
    {
        pack.RemoveCard(card);
        card.turned = false;
        game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
        game.tablePack.AddCard(card, game.playerHand);
    }

    cCard GetMinCard(cCard[] attacks, int numAttacks)
    {
        return GetMinCardOld(attacks, numAttacks);
    }

    /**
     * Picks the weakest card: the value is 13 minus power, plus 10 for trump, the smallest value
     * wins and ties keep the first. Example: a plain power 6 card (7) is chosen over a power 7
     * trump (16). Returns null only when numAttacks is 0.
     */
    cCard GetMinCardOld(cCard[] attacks, int numAttacks)
    {
        int minVal = -1;
        cCard min = null;
        for(int j = 0; j < numAttacks; j++)
        {
            cCard card = attacks[j];
            int val = 13 - card.GetPower();
            if(card.GetSuit() == game.trumpSuit)
                val += 10;
            if(val < minVal || min == null)
            {
                minVal = val;
                min = card;
            }
        }
        return min;
    }

    /**
     * Like GetMinCard, but limited to one suit and without the trump weighting; it returns null
     * when none of the first numAttacks cards is of that suit.
     */
    cCard GetMinCard(cCard[] attacks, int numAttacks, int suit)
    {
        int minVal = -1;
        cCard min = null;
        for(int j = 0; j < numAttacks; j++)
        {
            cCard card = attacks[j];
            if (card.GetSuit() != suit)
                continue;
            int val = 13 - card.GetPower();
            if(val < minVal || min == null)
            {
                minVal = val;
                min = card;
            }
        }
        return min;
    }

    /**
     * Picks the strongest card, the largest 13 minus power, after taking 100 off the penalty cards
     * of the current NOT_TAKE round so they are avoided. Example: in NOT_TAKE_GIRL a power 2 card
     * scores 11 - 100 = -89 and loses to a power 4 card at 9.
     */
    cCard GetMaxCard(cCard[] attacks, int numAttacks)
    {
        int min = -1;
        cCard max = null;
        for(int j = 0; j < numAttacks; j++)
        {
            cCard card = attacks[j];
            int val = 13 - card.GetPower();
            if((game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_GIRL || game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_ALL)
                    && card.GetPower() == 2)
                val -= 100;
            if((game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_KING || game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_ALL)
                    && card.GetPower() == 1 && card.GetSuit() == 3)
                val -= 100;
            if((game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_BOY || game.currentRound == cKingScreen.ROUND_TYPE.NOT_TAKE_ALL)
                    && ( card.GetPower() == 3 || game.gdxGame.settings.kingAgreed.kingAllBoys && card.GetPower() == 1))
                val -= 100;
            if(val > min || max == null)
            {
                min = val;
                max = card;
            }
        }
        return max;
    }
}
