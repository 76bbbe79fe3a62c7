/*
 * Plays a computer-controlled seat in a Deberc game: it bids for trump, asks for a redeal,
 * announces combinations and bella, decides on the seven swap, and chooses each card to lay. Every
 * decision reads state held on the shared cDebercScreen: the candidate trump card at
 * mainPack.cards[0], trumpSuit, the current trick in tablePack, cards already played in freePack,
 * the playerNoHaveSuit void matrix and the combinations table. Decisions return small int codes,
 * and any card played goes through AttackCard, which moves it from this hand onto the table.
 * Attack leads when the table is empty and otherwise delegates to Defense. Defense filters the
 * cards it may follow with, tries the win heuristics, and falls back to the weakest card chosen by
 * GetMinCard.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cDebercScreen;

import java.util.Random;

/**
 * The hand is the inherited pack field, set by the cPlayer constructor from pA. Throughout this
 * class a lower GetCardRating means a stronger card within its suit, which is the order that
 * FindBiger's rating loop relies on.
 */
public class cPlayerComputerDeberc extends cPlayer {
    /**
     * Skill level, copied once from the game settings. At 0 and 1 some moves are random, and above
     * 1 the extra lead and bidding heuristics switch on.
     */
    public int mindLevel;
    /**
     * When true, voluntary bids and redeal requests are declined, Attack skips TryAttackBigger,
     * and Defense skips the win heuristics. The forced dealer bid in SecondBet is still made.
     */
    public boolean autoBadMove = false;

    /**
     * Shared game screen. Every heuristic reads its packs and flags, and AttackCard writes to its
     * tablePack.
     */
    cDebercScreen game;

    /**
     * mindLevel is read only here, so a later change to compLevel does not affect an existing
     * player.
     */
    public cPlayerComputerDeberc(cCardPack pA, cDebercScreen gameA) {
        super(pA);

        game = gameA;
        mindLevel = game.gdxGame.curGameSettings.compLevel;
    }

    /**
     * First bidding round: returns 1 to accept the suit of mainPack.cards[0] as trump, -1 to pass,
     * and 0 when there is no candidate card.
     */
    @Override
    public int FirstBet() {
        if(autoBadMove)
            return -1;

        // Returning early here keeps mainPack.cards[0] from being read when the main pack is
        // empty.
        if(game.mainPack.numCards == 0)
            return 0;

        boolean haveTrumpHigh = false, haveTrumpSecond = false;
        int numLow = 0;
        // Scans only cards of the candidate suit. It counts those of power 1 or 2 and flags power
        // 3 (haveTrumpSecond) and power 5 (haveTrumpHigh).
        for(int ic = 0; ic < pack.numCards; ic++) {
            if(pack.cards[ic].GetSuit() != game.mainPack.cards[0].GetSuit()) {
                continue;
            }
            if(pack.cards[ic].GetPower() == 1 || pack.cards[ic].GetPower() == 2)
                numLow++;
            if(pack.cards[ic].GetPower() == 3)
                haveTrumpSecond = true;
            if(pack.cards[ic].GetPower() == 5)
                haveTrumpHigh = true;
        }

        // Holding both power 3 and power 5 in the candidate suit accepts the bid regardless of how
        // many such cards are held.
        if( haveTrumpHigh && haveTrumpSecond )
            return 1;

        // The hand needs more than limit cards of the candidate suit. With the default 3 that
        // means four cards; with a weak mind level, or when this seat deals in an obyazGame, three
        // cards are enough.
        int limit = 3;
        int numTrumps = game.GetNumSuits(pack, game.mainPack.cards[0].GetSuit());

        if(mindLevel <= 1)
            limit = 2;
        if(game.playerDeal == game.playerHand && game.obyazGame)
            limit = 2;

        // Any one of these conditions accepts: more than one power-0 card in the whole hand, any
        // combination, the power-3 trump, the power-5 trump with at least limit+2 trumps, or both
        // low cards with power 5. For example, with limit 3, five trumps including power 5 but
        // without power 3 give 5 > 4, so the bid is accepted.
        if(numTrumps > limit) {
            if (game.GetNumCards(pack, 0) > 1)
                return 1;
            if (game.combinations[game.playerHand].num > 0)
                return 1;

            if(haveTrumpSecond)
                return 1;
            if(numTrumps > limit + 1 && haveTrumpHigh)
                return 1;

            if(numLow == 2 && haveTrumpHigh) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * Second bidding round: sets game.checkedSuit and returns that suit + 1 (1 to 4), or returns
     * -1 to pass. The suit of mainPack.cards[0] is never offered.
     */
    @Override
    public int SecondBet() {

        // A dealer in an obyazGame must name a suit, so this branch never returns -1 and runs
        // before the autoBadMove check. Each other suit scores its card count plus a bonus, and
        // the strictly highest score wins, so ties go to the lower suit index.
        if(game.playerDeal == game.playerHand && game.obyazGame) {
            int compSuit = 0, compMaxNum = 0;
            for(int is = 0; is < 4; is++) {
                if(is == game.mainPack.cards[0].GetSuit())
                    continue;

                int packNumMax = game.GetNumSuits(pack, is);
                int numB = 0;
                boolean haveK = false, haveA = false;
                for(int ic = 0; ic < pack.numCards; ic++) {
                    if(pack.cards[ic].GetSuit() != is)
                        continue;
                    if(pack.cards[ic].GetPower() == 1 || pack.cards[ic].GetPower() == 2)
                        numB++;
                    if(pack.cards[ic].GetPower() == 3)
                        haveK = true;
                    if(pack.cards[ic].GetPower() == 5)
                        haveA = true;
                }
                // Two low cards with haveK, or haveA with haveK, add 2; two low cards or haveK
                // alone add 1. For example, three cards holding haveK and haveA score 3 + 2 = 5.
                if((numB == 2 && haveK) || (haveA && haveK))
                    packNumMax += 2;
                else if(numB == 2 || haveK)
                    packNumMax += 1;

                if(packNumMax > compMaxNum) {
                    compMaxNum = packNumMax;
                    compSuit = is;
                }
            }

            // compSuit starts at 0 and stays there only if no other suit scores above zero.
            game.checkedSuit = compSuit;
            return game.checkedSuit + 1;
        }

        if(autoBadMove)
            return -1;

        // Voluntary choice: suits with two or fewer cards are ignored. The first suit in index
        // order holding haveA and haveK, or two low cards with haveK, is named at once.
        int compSuit = -1, compMaxNum = 0;
        for(int is = 0; is < 4; is++) {
            if(is == game.mainPack.cards[0].GetSuit())
                continue;

            int packNumMax = game.GetNumSuits(pack, is);
            if(packNumMax <= 2)
                continue;

            int numB = 0;
            boolean haveK = false, haveA = false;
            for(int ic = 0; ic < pack.numCards; ic++) {
                if(pack.cards[ic].GetSuit() != is)
                    continue;
                if(pack.cards[ic].GetPower() == 1 || pack.cards[ic].GetPower() == 2)
                    numB++;
                if(pack.cards[ic].GetPower() == 3)
                    haveK = true;
                if(pack.cards[ic].GetPower() == 5)
                    haveA = true;
            }

            if(haveA && haveK) {
                game.checkedSuit = is;
                return game.checkedSuit + 1;
            } else if(numB == 2 && haveK) {
                game.checkedSuit = is;
                return game.checkedSuit + 1;
            }

            // Otherwise the longest suit is kept as the fallback. On equal length, a later suit
            // that holds haveA replaces the earlier one.
            if(compSuit < 0 || compMaxNum < packNumMax || (compMaxNum == packNumMax && haveA)) {
                compMaxNum = packNumMax;
                compSuit = is;
            }
        }

        // A fallback suit of four or more cards is named directly. With exactly three cards it is
        // named only if the hand has more than one power-0 card and more than one power-4 card;
        // otherwise the seat passes.
        if(compSuit >= 0) {
            if(compMaxNum > 3) {
                game.checkedSuit = compSuit;
            } else {
                if(game.GetNumCards(pack, 0) <= 1 || game.GetNumCards(pack, 4) <= 1)
                    return -1;
                game.checkedSuit = compSuit;
            }
            return game.checkedSuit + 1;
        }

        return -1;
    }

    /**
     * Counts the cards of suitA among packA's first numCards entries. This lets the player count
     * both its own hand and other packs, such as freePack or another player's hand.
     */
    int GetNumSuits(cCardPack packA, int suitA) {
        int cnt = 0;

        for(int ic = 0; ic < packA.numCards; ic++)  {
            if( packA.cards[ic].GetSuit() == suitA )
                cnt++;
        }

        return cnt;
    }

    /**
     * Returns the strongest card, meaning the one with the lowest GetCardRating, scored as 10 -
     * rating so the maximum wins. The first card wins ties, and the result is null when numCards
     * is 0.
     */
    cCard GetMaxCard(cCard[] cards, int numCards, int suitA) {
        cCard resCard = null;
        int rating = -1;

        for(int ic = 0; ic < numCards; ic++)  {
            cCard card = cards[ic];
            int ratCard = 10 - game.GetCardRating(card);
            if(rating < 0 || rating < ratCard) {
                resCard = card;
                rating = ratCard;
            }
        }

        return resCard;
    }

    /**
     * Chooses the cheapest card to give away. suitA below 0 means any suit, and the result is null
     * when no card matches. The lowest score wins, and the first card wins ties.
     */
    cCard GetMinCard(cCard[] cards, int numCards, int suitA)
    {
        cCard resCard = null;
        int rating = -1;

        for(int ic = 0; ic < numCards; ic++)  {
            cCard card = cards[ic];

            if(suitA >= 0) {
                if (card.GetSuit() != suitA)
                    continue;
            }

            // The base score is 10 - rating, so weaker cards score lower and are picked first.
            int ratCard = 10 - game.GetCardRating(card);
            // Adding 15 to trumps makes a trump the pick only when no non-trump candidate is left.
            if(card.GetSuit() == game.trumpSuit) {
                ratCard += 15;
            } else if(game.tablePack.numCards == 0) {
                float coeff = 1.5f;
                int numSuit = 0;
                numSuit += GetNumSuits(pack, card.GetSuit());
                numSuit += GetNumSuits(game.freePack, card.GetSuit());
                if(game.mainPack.numCards > 0) {
                    if(game.mainPack.cards[0].GetSuit() == card.GetSuit())
                        numSuit ++;
                    if(game.mainPack.GetLastCard().GetSuit() == card.GetSuit())
                        numSuit ++;

                }
                ratCard -= (int)(numSuit * coeff);
            }

            if(ratCard < rating || resCard == null) {
                resCard = card;
                rating = ratCard;
            }
        }

        return resCard;
    }

    /**
     * Every card this player lays goes through here. The card is removed from the hand, turned
     * face up, announced with a sound, and added to the table tagged with this seat. Removing it
     * first keeps the card from being in two packs.
     */
    void AttackCard(cCard card) {
        pack.RemoveCard(card);
        card.turned = false;
        game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
        game.tablePack.AddCard(card, game.playerHand);
    }

    /**
     * Assumes eight cards per suit. If this hand plus freePack already hold all eight, it returns
     * 0. Otherwise it returns how many other seats are not marked void in suitA, which is a count
     * of players, not of cards. For example, with four players and one opponent marked void, it
     * returns 2.
     */
    int PlayersNumSuit(int suitA) {
        int count = 8 - game.GetNumSuits(pack, suitA);
        count -= game.GetNumSuits(game.freePack, suitA);

        if(count == 0)
            return count;

        count = 0;
        for(int ik = 0; ik < game.NUM_PLAYERS; ik++) {
            if(ik != game.playerHand && game.playerNoHaveSuit[ik][suitA] == false)
                count++;
        }

        return count;
    }

    /**
     * pIndex may still hold suitA unless all eight cards are seen in this hand plus freePack, or
     * pIndex is marked void in it.
     */
    boolean PlayerHaveSuit(int pIndex, int suitA) {
        int count = game.GetNumSuits(pack, suitA);
        count += game.GetNumSuits(game.freePack, suitA);

        if(count == 8)
            return false;

        return !game.playerNoHaveSuit[pIndex][suitA];
    }

    /**
     * Returns true if any other seat might still hold suitA. A negative suit, such as no trump
     * chosen, yields false.
     */
    boolean PlayersHaveSuit(int suitA) {
        if(suitA < 0)
            return false;

        int countA = game.GetNumSuits(pack, suitA);
        countA += game.GetNumSuits(game.freePack, suitA);
        if(countA == 8)
            return false;

        for(int pl = 0; pl < game.NUM_PLAYERS; pl++) {
            if(pl == game.playerHand)
                continue;
            if(!game.playerNoHaveSuit[pl][suitA])
                return true;
        }

        return false;
    }

    /**
     * Tries to lead a card that no one can beat. FindBiger lays the card itself, so true means a
     * card is already on the table.
     */
    boolean TryAttackBigger() {
        // If no opponent can hold trumps, a top card in any side suit wins the trick outright.
        if(!PlayersHaveSuit(game.trumpSuit)) {
            for(int is = 0; is < 4; is++) {
                if (is == game.trumpSuit)
                    continue;
                if (FindBiger(pack.cards, pack.numCards, is))
                    return true;
            }
        } else {
            // In a 2x2 game the partner sits at playerHand + 2, mod 4. Leading a top trump is
            // tried only if the partner is marked void in trumps.
            if(game.g2x2) {
                int pll = game.playerHand + 2;
                if (pll > 3)
                    pll -= 4;
                if(game.playerNoHaveSuit[pll][game.trumpSuit]) {
                    if (FindBiger(pack.cards, pack.numCards, game.trumpSuit))
                        return true;
                }
            } else {
                int numTrPl = PlayersNumSuit(game.trumpSuit);
                int numTrMy = game.GetNumSuits(pack, game.trumpSuit);
                // Outside 2x2, a top trump is led only when holding six or more trumps.
                if(numTrMy > 5) {
                    if (FindBiger(pack.cards, pack.numCards, game.trumpSuit))
                        return true;
                }
            }

            if(mindLevel > 1) {
                int numTrMy = game.GetNumSuits(pack, game.trumpSuit);
                // With a short hand (fewer than 7 cards) where trumps are the majority, a top
                // trump is led.
                if(numTrMy > pack.numCards/2 && pack.numCards < 7) {
                    if (FindBiger(pack.cards, pack.numCards, game.trumpSuit))
                        return true;
                }

                for(int is = 0; is < 4; is++) {
                    // Suits where six or more of the eight cards are already seen are skipped in
                    // these three passes. The passes try, in order: suits whose power-4 card is in
                    // hand or already played, suits held as a singleton, and then any remaining
                    // side suit.
                    if (game.GetNumSuits(game.freePack, is) + game.GetNumSuits(pack, is) >= 6)
                        continue;
                    if (is == game.trumpSuit)
                        continue;
                    if (pack.Find(is, 4) || (game.freePack.Find(is, 4))) {
                        if (FindBiger(pack.cards, pack.numCards, is))
                            return true;
                    }
                }

                for(int is = 0; is < 4; is++) {
                    if(game.GetNumSuits(game.freePack, is) + game.GetNumSuits(pack, is)  >= 6)
                        continue;
                    if(is == game.trumpSuit)
                        continue;
                    if(game.GetNumSuits(pack, is) == 1) {
                        if (FindBiger(pack.cards, pack.numCards, is))
                            return true;
                    }
                }

                for(int is = 0; is < 4; is++) {
                    if(game.GetNumSuits(game.freePack, is) + game.GetNumSuits(pack, is) >= 6)
                        continue;
                    if(is == game.trumpSuit)
                        continue;
                    if(FindBiger(pack.cards, pack.numCards, is))
                        return true;
                }

                // Last resort: lead the weakest held card of a side suit if that card's power is
                // above 5.
                for(int is = 0; is < 4; is++) {
                    if(is == game.trumpSuit)
                        continue;
                    cCard card = GetMinCard(pack.cards, pack.numCards, is);
                    if(card == null)
                        continue;

                    if(card.GetPower() > 5 && PlayersNumSuit(is) < game.NUM_PLAYERS) {
                        AttackCard(card);
                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Returns 1 when the game's own redeal rule allows this seat to ask for a redeal, and -1
     * otherwise.
     */
    public int CheckRedeal() {
        if(autoBadMove)
            return -1;
        if( game.CheckRedeal(game.playerHand) )
            return 1;

        return -1;
    }

    /**
     * Returns 1 to announce bella and -1 to hold it. It always announces when the bella-score
     * setting is off or at mind level 0.
     */
    public int SayBella() {
        if(!game.gdxGame.settings.debercAgreed.gameDebercBellaScore)
            return 1;

        if(mindLevel > 0) {
            // Announces only if the trick is being won by the card just laid (the last table
            // index). In a 2x2 game with more than two cards down, it also announces if the card
            // laid two plays earlier is winning, which is the partner's.
            int oldLevel = game.GetTableWinCard();
            if (oldLevel == game.tablePack.numCards - 1)
                return 1;
            if (game.g2x2 && game.tablePack.numCards > 2)
                if (oldLevel == game.tablePack.numCards - 3)
                    return 1;
        } else {
            return 1;
        }

        return -1;
    }

    /**
     * Returns 100 to declare doezd, 1 after laying a card, and 0 if nothing was laid. With cards
     * already on the table this is a follow, so it goes to Defense.
     */
    @Override
    public int Attack() {

        if(game.tablePack.numCards > 0) {
            return Defense();
        } else {
            if(game.gdxGame.settings.debercAgreed.gameDebercDoezd) {
                if (mindLevel > 1)
                {
                    // cursum is the game total plus this round's points. Above mind level 1, it
                    // declares with a 50% chance once above gameWinPoints, and always once more
                    // than 20 above. At level 1, it declares only with a 50% chance once more than
                    // 20 above.
                    int cursum = game.points[game.playerHand] + game.roundPoints[game.playerHand];
                    if ((cursum > (game.gameWinPoints)) && (new Random().nextBoolean() == true))
                        return 100;
                    if (cursum > (game.gameWinPoints + 20))
                        return 100;
                }
                else if(mindLevel > 0)
                {
                    int cursum = game.points[game.playerHand] + game.roundPoints[game.playerHand];
                    if(cursum > (game.gameWinPoints + 20) && (new Random().nextBoolean() == true))
                        return 100;
                }
            }

            // Random leads: at level 0, nextInt(10) > 5 gives a 4-in-10 chance; at level 1,
            // nextInt(20) > 15 gives 4 in 20. Both need a non-empty hand, because nextInt requires
            // a positive bound.
            if(mindLevel == 0 && (new Random().nextInt(10) > 5)) {
                int cardIndex = new Random().nextInt(pack.numCards);
                AttackCard(pack.cards[cardIndex]);
                return 1;
            } else if(mindLevel == 1 && (new Random().nextInt(20) > 15)) {
                int cardIndex = new Random().nextInt(pack.numCards);
                AttackCard(pack.cards[cardIndex]);
                return 1;
            } else if((mindLevel == 0) && (FindBiger(pack.cards, pack.numCards, -1))) {
                return 1;
            } else if(mindLevel > 1 && game.NUM_PLAYERS > 2) {
                int div = 5;
                if(game.NUM_PLAYERS == 4) {
                    div = 2;
                }

                if(new Random().nextInt(10) > div) {

                    cCard card3 = pack.GetCard(game.trumpSuit, 3);
                    cCard card5 = pack.GetCard(game.trumpSuit, 5);

                    // Holding both power-3 and power-5 trumps, it leads power 3 when it has more
                    // than two trumps or fewer than three trumps have been played.
                    if(card5 != null && card3 != null) {
                        if (GetNumSuits(pack, game.trumpSuit) > 2 || GetNumSuits(game.freePack, game.trumpSuit) < 3) {
                            AttackCard(card3);
                            return 1;
                        }
                    }
                    // A held power-3 trump is led once the power-5 trump is already played, and
                    // the reverse holds in the next check.
                    if(card3 != null) {
                        if (game.freePack.GetCard(game.trumpSuit, 5) != null) {
                            AttackCard(card3);
                            return 1;
                        }
                    }
                    if(card5 != null) {
                        if (game.freePack.GetCard(game.trumpSuit, 3) != null) {
                            AttackCard(card5);
                            return 1;
                        }
                    }
                }
            }

            if(!autoBadMove && mindLevel > 0) {
                if (TryAttackBigger())
                    return 1;
            }

            // In a two-player bot match, with a 6/10 chance, it reads the opponent's actual hand.
            // It then leads this hand's weakest card in the first side suit where the opponent
            // holds fewer than two, provided that card's rating is above 1.
            if(game.NUM_PLAYERS == 2) {
                if(cBaseGameScreen.botMode) {
                    if(new Random().nextInt(10) > 3) {
                        int nextPl = game.playerHand + 1;
                        if (nextPl >= game.NUM_PLAYERS)
                            nextPl = 0;
                        for (int is = 0; is < 4; is++) {
                            if (is == game.trumpSuit)
                                continue;
                            if (GetNumSuits(game.players[nextPl].pack, is) < 2) {
                                cCard card = GetMinCard(pack.cards, pack.numCards, is);
                                if (card != null && game.GetCardRating(card) > 1) {
                                    AttackCard(card);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }

            // It picks the side suit with the most played cards, defaulting to the first side
            // suit, and leads this hand's weakest card there if it holds one.
            if(mindLevel > 1) {
                if( game.freePack.numCards > 0 ) {
                    int maxSuit = -1, maxSuitCnt = 0;
                    for (int is = 0; is < 4; is++) {
                        if (is == game.trumpSuit)
                            continue;

                        int numS = GetNumSuits(game.freePack, is);
                        if(maxSuit < 0 || numS > maxSuitCnt) {
                            maxSuit = is;
                            maxSuitCnt = numS;
                        }
                    }

                    cCard card = GetMinCard(pack.cards, pack.numCards, maxSuit);
                    if (card != null) {
                        AttackCard(card);
                        return 1;
                    }
                }
            }

            // If every strategy fails, it leads the weakest card overall. That is null only for an
            // empty hand, and then Attack returns 0.
            if(TryAttackTen())
                return 1;

            cCard card = GetMinCard(pack.cards, pack.numCards, -1);
            if (card != null) {
                AttackCard(card);
                return 1;
            }

        }

        return 0;
    }

    /**
     * Returns true if pp holds the power-0 card of suitA.
     */
    boolean FindAce(cCardPack pp, int suitA) {
        for(int ii = 0; ii < pp.numCards; ii++) {
            cCard cc = pp.cards[ii];
            if(cc.GetSuit() == suitA && cc.GetPower() == 0)
                return true;
        }
        return false;
    }

    /**
     * Only in a two-player bot match, and with a 4/10 chance (nextInt(10) < 6 quits). It leads the
     * first side-suit power-4 card whose suit has no power-0 card in this hand and no card played
     * yet.
     */
    boolean TryAttackTen() {
        if(game.NUM_PLAYERS == 2) {
            if(cBaseGameScreen.botMode) {
                if(new Random().nextInt(10) < 6)
                    return false;
                for(int ii = 0; ii < pack.numCards; ii++) {
                    cCard cc = pack.cards[ii];
                    if(cc.GetSuit() == game.trumpSuit)
                        continue;
                    if(cc.GetPower() == 4 && FindAce(pack, cc.GetSuit()) == false) {
                        if(GetNumSuits(game.freePack, cc.GetSuit()) == 0) {
                            AttackCard(cc);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Among cards that beat the current winning table card, it lays the one with the highest
     * rating, which is the cheapest winner, and the first card wins ties. It returns false without
     * playing if none wins, and it needs a non-empty table.
     */
    boolean TryWinMinCard(cCard[] cards, int numCards) {
        cCard resCard = null;
        int rating = 0;

        for(int ic = 0; ic < numCards; ic++) {
            cCard card = cards[ic];
            int ratCard = game.GetCardRating(card);
            int tindex = game.GetTableWinCard();
            if( game.CardWin(card, game.tablePack.cards[tindex])) {
                if (resCard == null || (rating < ratCard)) {
                    resCard = card;
                    rating = ratCard;
                }
            }
        }

        if(resCard != null) {
            AttackCard(resCard);
            return true;
        }

        return false;
    }

    /**
     * Lays the first card (optionally of suitA) that is the top card still live in its suit, and
     * returns true. A card qualifies if every stronger rating from 0 up to its own is already in
     * freePack, or is mainPack's first or last card (this second test applies only above level 1).
     */
    boolean FindBiger(cCard[] cards, int numCards, int suitA) {
        for(int ic = 0; ic < numCards; ic++) {
            cCard card = cards[ic];

            if(suitA >= 0) {
                if (card.GetSuit() != suitA)
                    continue;
            }

            int ratCard = game.GetCardRating(card);

            boolean maxCard = true;
            // For example, a rating-2 card qualifies when the rating-0 and rating-1 cards of its
            // suit are both in freePack, because each ir then hits continue.
            for(int ir = 0; ir < ratCard; ir++) {
                if(game.mainPack.numCards > 0 && mindLevel > 1)
                    if(game.mainPack.cards[0].GetSuit() == card.GetSuit() && game.GetCardRating(game.mainPack.cards[0]) == ir)
                        continue;
                if(game.mainPack.numCards > 0 && mindLevel > 1)
                    if(game.mainPack.GetLastCard().GetSuit() == card.GetSuit() && game.GetCardRating(game.mainPack.GetLastCard()) == ir)
                        continue;
                boolean haveThis = false;
                for(int tp = 0; tp < game.freePack.numCards; tp++) {
                    cCard cc = game.freePack.cards[tp];
                    if(cc.GetSuit() != card.GetSuit())
                        continue;
                    if(game.GetCardRating(cc) == ir) {
                        haveThis = true;
                        break;
                    }
                }

                if(haveThis)
                    continue;

                maxCard = false;
                break;
            }

            // With a suit filter, a card also counts as top when no other seat can hold that suit,
            // since nobody can follow it. This override is not applied when suitA < 0.
            if(suitA >= 0) {
                if (!PlayersHaveSuit(suitA)) {
                    maxCard = true;
                }
            }

            if(maxCard == true) {
                AttackCard(card);
                return maxCard;
            }
        }

        return false;
    }

    /**
     * Counts cards in packA of cardA's suit with a lower rating, meaning stronger than cardA.
     */
    int GetNumBiger(cCardPack packA, cCard cardA) {
        int cnt = 0;

        for(int ic = 0; ic < packA.numCards; ic++) {
            cCard card = packA.cards[ic];
            if(card.GetSuit() != cardA.GetSuit())
                continue;

            if(game.GetCardRating(card) < game.GetCardRating(cardA))
                cnt++;
        }

        return cnt;
    }

    /**
     * Estimates the strongest card still to come in this trick. It walks the seats after this one
     * (NUM_PLAYERS - table size - 1 of them) in turn, wrapping at NUM_PLAYERS, and keeps whichever
     * candidate beats the others by CardWin. For example, with four players and one card down, two
     * seats are checked. It returns null if no one can beat cardA.
     */
    cCard GetPotencialWinCard(cCard cardA) {
        int numRemainPlayers = game.NUM_PLAYERS - game.tablePack.numCards - 1;
        int jX = game.playerHand + 1;

        if(jX >= game.NUM_PLAYERS)
            jX = 0;

        cCard maxCard = null;
        for(int i = 0; i < numRemainPlayers; i++) {
            cCard card = GetPotencialWinCard(jX, cardA);
            if(card != null) {
                if(maxCard == null)
                    maxCard = card;
                else if( game.CardWin(card, maxCard)) {
                    maxCard = card;
                }
            }
            jX++;
            if(jX >= game.NUM_PLAYERS)
                jX = 0;
        }

        return maxCard;
    }

    /**
     * For seat p2, if not marked void in cardA's suit, it returns the strongest rating of that
     * suit that is not seen in freePack, this hand, or mainPack's first or last card. That
     * candidate must still be stronger than cardA.
     */
    cCard GetPotencialWinCard(int p2, cCard cardA) {
        if(!game.playerNoHaveSuit[p2][cardA.GetSuit()]) {
            int ratCard = game.GetCardRating(cardA);
            for(int ir = 0; ir < ratCard; ir++) {
                if(game.mainPack.numCards > 0) {
                    if(game.mainPack.cards[0].GetSuit() == cardA.GetSuit() && game.GetCardRating(game.mainPack.cards[0]) == ir)
                        continue;
                    if(game.mainPack.GetLastCard().GetSuit() == cardA.GetSuit() && game.GetCardRating(game.mainPack.GetLastCard()) == ir)
                        continue;
                }
                boolean haveThis = false;
                for(int tp = 0; tp < game.freePack.numCards; tp++) {
                    cCard cc = game.freePack.cards[tp];
                    if(cc.GetSuit() != cardA.GetSuit())
                        continue;
                    if(game.GetCardRating(cc) == ir) {
                        haveThis = true;
                        break;
                    }
                }

                for(int tp = 0; tp < pack.numCards; tp++) {
                    cCard cc = pack.cards[tp];
                    if(cc.GetSuit() != cardA.GetSuit())
                        continue;
                    if(game.GetCardRating(cc) == ir) {
                        haveThis = true;
                        break;
                    }
                }

                if(haveThis)
                    continue;

                // The result is a new cCard built from the suit and rating index with its sprite.
                // It is not taken from any pack and is only used for comparisons.
                return new cCard(game.allCardsSprites[cardA.GetSuit()][ir], cardA.GetSuit(), ir);
            }
        }

        return null;
    }

    /**
     * Returns the card of cardA's suit worth the most GetCardPoints, provided it is worth more
     * than cardA; the first card wins ties. If the hand has none of that suit and cardA is not
     * trump, it returns the highest-point trump instead. Otherwise it returns null.
     */
    cCard GetMaxBigerCard(cCard[] cards, int count, cCard cardA) {
        cCard cardM = null;
        boolean haveSuit = false;

        for(int tp = 0; tp < count; tp++) {
            cCard cc = cards[tp];
            if(cc.GetSuit() != cardA.GetSuit())
                continue;
            haveSuit = true;
            if(game.GetCardPoints(cc) > game.GetCardPoints(cardA)) {
                if(cardM == null) {
                    cardM = cc;
                } else {
                    if(game.GetCardPoints(cc) > game.GetCardPoints(cardM)) {
                        cardM = cc;
                    }
                }
            }
        }

        // haveSuit is set by any card of the suit, even a lower-scoring one, so holding the suit
        // blocks the trump fallback.
        if(haveSuit == false && cardA.GetSuit() != game.trumpSuit) {
            for(int tp = 0; tp < count; tp++) {
                cCard cc = cards[tp];
                if(cc.GetSuit() != game.trumpSuit)
                    continue;
                if(cardM == null) {
                    cardM = cc;
                } else {
                    if(game.GetCardPoints(cc) > game.GetCardPoints(cardM)) {
                        cardM = cc;
                    }
                }
            }
        }

        return cardM;
    }

    /**
     * Follow strategy. 2x2 games use TryDefenceWin. Otherwise every path here lays a card and
     * returns true, because Defense calls it only with at least one legal card.
     */
    boolean TryDefenceWinNew(cCard[] cards, int count) {
        if(game.g2x2)
            return TryDefenceWin(cards, count);

        // When more players are still to come, it aims to top the strongest card they might still
        // hold, or the current winner if none is predicted. It lays the highest-point beater in
        // that suit, or its weakest card if there is none.
        if(game.tablePack.numCards < game.NUM_PLAYERS - 1) {
            int oldLevel = game.GetTableWinCard();
            cCard oldCard = game.tablePack.cards[oldLevel];

            cCard potCard = GetPotencialWinCard(oldCard);
            if(potCard != null) {
                cCard card = GetMaxBigerCard(cards, count, potCard);
                if(card != null && (card.GetSuit() == potCard.GetSuit())) {
                    AttackCard(card);
                    return true;
                } else {
                    AttackCard(GetMinCard(cards, count, -1));
                    return true;
                }
            } else {
                cCard card = GetMaxBigerCard(cards, count, oldCard);
                if(card != null && (card.GetSuit() == oldCard.GetSuit())) {
                    AttackCard(card);
                    return true;
                } else {
                    AttackCard(GetMinCard(cards, count, -1));
                    return true;
                }
            }
        } else {
            int oldLevel = game.GetTableWinCard();
            cCard oldCard = game.tablePack.cards[oldLevel];
            // Last to play: the suit of the first legal card decides the branch, since Defense
            // filled cards with trumps and led-suit cards only.
            if(cards[0].GetSuit() != game.trumpSuit) {
                cCard card = GetMaxBigerCard(cards, count, oldCard);
                if(card != null) {
                    AttackCard(card);
                    return true;
                } else {
                    AttackCard(GetMinCard(cards, count, -1));
                    return true;
                }
            } else {
                cCard card = GetMaxBigerCard(cards, count, oldCard);
                if(card != null) {
                    // When the natural beater is the power-3 trump, it first tries the cheapest
                    // winning card instead.
                    if(card.GetPower() == 3) {
                        if(TryWinMinCard(cards, count))
                            return true;
                    } else if(card.GetPower() == 5) {
                        if(GetNumSuits(pack, game.trumpSuit) > 2) {
                            if(TryWinMinCard(cards, count))
                                return true;
                        } else {
                            if(game.freePack.GetCard(game.trumpSuit, 3) != null) {
                                if(TryWinMinCard(cards, count))
                                    return true;
                            } else {
                                if(game.mainPack.numCards > 0) {
                                    if(game.mainPack.cards[0].GetSuit() == game.trumpSuit)
                                        if(game.mainPack.cards[0].GetPower() == 3)
                                            if(TryWinMinCard(cards, count))
                                                return true;

                                    if(game.mainPack.GetLastCard().GetSuit() == game.trumpSuit)
                                        if(game.mainPack.GetLastCard().GetPower() == 3)
                                            if(TryWinMinCard(cards, count))
                                                return true;

                                    if(cBaseGameScreen.botMode) {
                                        cCard t = game.mainPack.GetCard(game.trumpSuit, 3);
                                        if (t != null) {
                                            if (TryWinMinCard(cards, count))
                                                return true;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Reached when TryWinMinCard found no winner or the beater has another power.
                    // The beater itself is laid.
                    AttackCard(card);
                    return true;
                } else {
                    AttackCard(GetMinCard(cards, count, -1));
                    return true;
                }
            }
        }
    }

    /**
     * Follow strategy for 2x2, also used as a general path. pll is the partner seat, (playerHand +
     * 2) mod 4.
     */
    boolean TryDefenceWin(cCard[] cards, int count) {
        int pll = game.playerHand + 2;
        if (pll > 3)
            pll -= 4;

        // Second to play in 2x2 while the partner's lead still wins: it lays the weakest card over
        // a trump lead. Otherwise it checks the next seat, pls.
        if(game.g2x2 && game.tablePack.numCards == 2) {
            int index = game.GetTableWinCard();
            cCard card = game.tablePack.cards[index];

            if(index == 0) {
                if(card.GetSuit() == game.trumpSuit) {
                    AttackCard(GetMinCard(cards, count, -1));
                    return true;
                } else {
                    int pls = game.playerHand + 1;
                    if (pls > 3)
                        pls = 0;

                    // If the next seat is void in both the led suit and trumps, it plays low.
                    // Otherwise it lays its strongest card.
                    if(game.playerNoHaveSuit[pls][card.GetSuit()] == true) {
                        if(game.playerNoHaveSuit[pls][game.trumpSuit] == true) {
                            cCard itMin = GetMinCard(cards, count, -1);
                            if (itMin != null) {
                                AttackCard(itMin);
                                return true;
                            }
                        } else {
                            cCard itMax = GetMaxCard(cards, count, -1);
                            if (itMax != null) {
                                AttackCard(itMax);
                                return true;
                            }
                        }
                    } else {
                        cCard itMax = GetMaxCard(cards, count, -1);
                        if (itMax != null) {
                            AttackCard(itMax);
                            return true;
                        }
                    }
                }
            }
        }

        // Not last to play. The counter, despite its name, counts later seats (up to NUM_PLAYERS -
        // 1, without wrapping) that may still hold the winning suit. A false return leaves Defense
        // to lay its weakest legal card.
        if(game.tablePack.numCards < game.NUM_PLAYERS - 1) {
            int oldLevel = game.GetTableWinCard();
            cCard oldCard = game.tablePack.cards[oldLevel];

            int numNoSuit = 0;
            for(int pl = game.playerHand + 1; pl < game.NUM_PLAYERS; pl++) {
                if (PlayerHaveSuit(pl, oldCard.GetSuit()))
                    numNoSuit++;
            }
            // No later seat can follow. With side-suit cards, four players, and following the
            // winning suit, it tries a top card first, then the cheapest winner.
            if(numNoSuit == 0) {
                if(cards[0].GetSuit() != game.trumpSuit) {
                    if(game.NUM_PLAYERS == 4 && oldCard.GetSuit() == cards[0].GetSuit()) {
                        if(FindBiger(cards, count, -1))
                            return true;
                    }
                    return TryWinMinCard(cards, count);
                } else {
                    int pls = game.playerHand + 1;
                    int numNoTrump = 0;
                    for(pls = game.playerHand + 1; pls < game.NUM_PLAYERS; pls++) {
                        if (PlayerHaveSuit(pls, game.trumpSuit))
                            numNoTrump++;
                    }

                    // With only trumps, it takes the cheapest winner if no later seat may hold
                    // trumps. Otherwise it uses a top card only when following the winning suit.
                    if (numNoTrump == 0) {
                        return TryWinMinCard(cards, count);
                    } else {
                        if (oldCard.GetSuit() == cards[0].GetSuit()) {
                            return FindBiger(cards, count, -1);
                        }
                    }
                }
            } else {
                if(oldCard.GetSuit() == cards[0].GetSuit()) {
                    return FindBiger(cards, count, -1);
                }
            }
            return false;
        }
        // Last to play: p2 is the seat of the winning card, counted from the leader at (playerHand
        // - 3) mod 4. For example, with playerHand 1 the leader is seat 2, and index 1 gives p2 =
        // 3, which is the partner.
        int index = game.GetTableWinCard();
        int pl = game.playerHand - 3;

        if (pl < 0)
            pl += 4;
        int p2 = pl + index;
        if (p2 > 3)
            p2 -= 4;



        // With side-suit cards, it first lays its strongest card when the partner wins. It then
        // looks for a power-4 card to lay if that card wins, or, in 2x2, if the partner is
        // winning.
        if(cards[0].GetSuit() != game.trumpSuit) {


            if(game.g2x2 && pll == p2) {
                cCard cardp = GetMaxCard(cards, count, -1);
                if( cardp != null) {
                    AttackCard(cardp);
                    return true;
                }
            }

            for(int ic = 0; ic < count; ic++) {
                cCard card = cards[ic];
                if (card.GetPower() != 4)
                    continue;

                if(game.g2x2) {
                    if(game.CardWin(card, game.tablePack.cards[index]) || pll == p2) {
                        AttackCard(card);
                        return true;
                    }
                } else {
                    if( game.CardWin(card, game.tablePack.cards[index])) {
                        AttackCard(card);
                        return true;
                    }
                }
            }
        }

        // In 2x2 with the partner winning, it tries to take the trick only while holding a
        // combination and before winning any trick. Otherwise it plays low. When the opponent
        // wins, it tries a top card in the winning suit, then the cheapest winner.
        if(game.g2x2) {
            if (pll == p2) {
                if(game.combinations[game.playerHand].num > 0 && game.playersWinPacks[game.playerHand].numCards == 0) {
                    if ((game.tablePack.cards[index].GetSuit() == cards[0].GetSuit()) && FindBiger(cards, count, -1))
                        return true;
                    else if (TryWinMinCard(cards, count))
                        return true;
                }
                AttackCard(GetMinCard(cards, count, -1));
                return true;
            }
            if ((game.tablePack.cards[index].GetSuit() == cards[0].GetSuit()) && FindBiger(cards, count, -1))
                    return true;
            else
                    return TryWinMinCard(cards, count);
        } else {
            // Outside 2x2, with four players following the winning suit, it tries a top card
            // before the cheapest winner.
            if ((game.NUM_PLAYERS == 4) && game.tablePack.cards[index].GetSuit() == cards[0].GetSuit()) {
                if (FindBiger(cards, count, -1)) {
                    return true;
                }
            }

            if(TryWinMinCard(cards, count))
                return true;
        }

        return false;
    }

    /**
     * Lays a card into a non-empty trick. It returns 1 when a card is laid and 0 when none can be.
     */
    @Override
    public int Defense(){
        boolean defMin = true;

        // cards is sized to the whole hand, and only the first index entries get filled.
        cCard[] cards = new cCard[pack.numCards];
        int index = 0;

        for(int ic = 0; ic < pack.numCards; ic++) {
            cCard card = pack.cards[ic];
            if(game.CheckPlayerCard(pack, card) == false)
                continue;

            // A candidate must pass CheckPlayerCard and be either a trump or of the suit led at
            // tablePack.cards[0].
            if(card.GetSuit() == game.trumpSuit || card.GetSuit() == game.tablePack.cards[0].GetSuit()) {
                cards[index] = card;
                index++;
            }
        }

        if(index > 0) {
            // Random follows: at level 0, nextInt(10) > 3 gives a 6/10 chance; at level 1,
            // nextInt(10) > 6 gives 3/10.
            if(mindLevel == 0 && (new Random().nextInt(10) > 3)) {
                int cardIndex = new Random().nextInt(index);
                AttackCard(cards[cardIndex]);
                return 1;
            } else if(mindLevel == 1 && (new Random().nextInt(10) > 6)) {
                int cardIndex = new Random().nextInt(index);
                AttackCard(cards[cardIndex]);
                return 1;
            } else {
                // TryDefenceWinNew returns true once it has laid a card. On false, the weakest
                // candidate is laid below.
                if(!autoBadMove) {
                    defMin = !TryDefenceWinNew(cards, index);
                    if (defMin == false)
                        return 1;
                }

                cCard card = GetMinCard(cards, index, -1);
                if (card == null)
                    return 0;
                AttackCard(card);
                return 1;
            }
        } else {
            // With no trump or led-suit candidate, it lays the weakest card of the whole hand.
            cCard card = GetMinCard(pack.cards, pack.numCards, -1);
            if (card == null)
                return 0;
            AttackCard(card);
            return 1;
        }
    }

    /**
     * Announces (1) only if its best combination's type ranks, by declaration order in
     * DEBERC_COMB, at or above game.lastComb. It returns -1 with no combination.
     */
    public int SayCombination() {
        if(game.combinations[game.playerHand].num == 0) {
            return -1;
        }
        return game.combinations[game.playerHand].comb[game.combinations[game.playerHand].bestComb].type.ordinal() >= game.lastComb.ordinal() ? 1 : -1;
    }

    /**
     * The indexed variant always announces.
     */
    public int SayCombination(int index) {
        return 1;
    }


    /**
     * Returns 1 to swap the trump seven for mainPack's card and -1 to keep it.
     */
    public int ChangeSeven() {
        for(int i = 0; i < game.combinations[game.playerHand].num; i++) {
            cDebercScreen.oneCombination comb = game.combinations[game.playerHand].comb[i];

            // A null combination slot ends the decision with -1.
            if(comb == null)
                return -1;

            // A TERC is worth extending when the main card's power sits one below cards[0] or one
            // above cards[2]. For example, with cards[0] at power 4 and cards[2] at power 6, a
            // main card of power 3 or 7 returns 1.
            if(comb.type == cDebercScreen.DEBERC_COMB.TERC) {
                cCard mainCard = game.mainPack.cards[0];
                if(mainCard.GetPower() == comb.cards[0].GetPower()-1 || mainCard.GetPower() == comb.cards[2].GetPower()+1)
                    return 1;
            }

            // A combination that already contains the trump power-7 card keeps it, so the result
            // is -1.
            for(int j = 0; j < comb.cards.length; j++) {
                cCard card = comb.cards[j];
                if(card == null)
                    continue;
                if(card.GetSuit() == game.trumpSuit && card.GetPower() == 7)
                    return -1;
            }
        }

        // In 2x2, it declines when the partner won the bidding (playerWinTorg).
        if(game.g2x2) {
            int pll = game.playerHand + 2;

            if (pll >= 4)
                pll -= 4;
            if (pll == game.playerWinTorg) {
                return -1;
            }
        }

        // With four power-7 cards and no combination, it keeps them. Otherwise it swaps only if it
        // holds the trump power-7 card.
        if(game.GetNumCards(pack, 7) == 4 && game.combinations[game.playerHand].num == 0)
            return -1;

        for(int i = 0; i < pack.numCards; i++) {
            cCard card = pack.cards[i];
            if(card.GetSuit() != game.trumpSuit)
                continue;
            if(card.GetPower() != 7)
                continue;
            return 1;
        }

        return -1;
    }
}
