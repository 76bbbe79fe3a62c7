/*
 * Chooses moves for a computer player in the Terc card game, reading shared state from
 * cTercScreen: the table, played (freePack) and draw (mainPack) packs, scores and trump suit.
 * Attack is called on this player's turn and runs a fixed order of checks: wait, declare, announce
 * a combination or bella, hand off to Defense when the table already holds cards, or lead a card
 * picked by heuristics that depend on mindLevel. Defense filters the hand through CheckPlayerCard,
 * then tries to win the trick or sheds the lowest-scored card. Cards are played through
 * AttackCard, which moves them from the hand onto the table. The helpers score cards with
 * GetCardRating and GetCardPoints and infer unseen cards from freePack and the first and last
 * cards of mainPack.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cTercScreen;

import java.util.Random;

public class cPlayerComputerTerc extends cPlayer {
    cTercScreen game;
    /**
     * When true, Attack skips TryAttackBigger and Defense skips its unconditional TryDefenceWinNew
     * call, so play falls back to minimum-scored cards.
     */
    public boolean autoBadMove = false;
    /**
     * Set to compLevel+1 in the constructor. Levels 0 and 1 add random plays and higher
     * declaration thresholds; above 1 enables the mainPack checks in FindBiger and the suit
     * steering in Attack.
     */
    public int mindLevel;

    public cPlayerComputerTerc(cCardPack _pack, cTercScreen _game) {
        super(_pack);
        game = _game;
        mindLevel = game.gdxGame.curGameSettings.compLevel+1;
    }

    /**
     * Counts the cards of one suit in any pack; it is used on the own hand and on freePack alike.
     */
    int GetNumSuits(cCardPack pack, int suit) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == suit)
                num++;
        }
        return num;
    }

    /**
     * Returns the card with the smallest GetCardRating (the largest 10 - rating) among the first
     * numC cards, keeping the earlier card on ties; the suit argument is not consulted.
     */
    cCard GetMaxCard(cCard[] cards, int numC, int suit) {
        cCard find_card = null;
        int find_rate = -1;
        for (int i = 0; i < numC; i++) {
            cCard card = cards[i];
            int rate = 10 - game.GetCardRating(card);
            if (find_rate < 0 || find_rate < rate) {
                find_card = card;
                find_rate = rate;
            }
        }
        return find_card;
    }

    /**
     * Scores each card of the requested suit (any suit when suit is negative) and returns the
     * lowest score, or null when no card qualifies; ties keep the earlier card. The score starts
     * at 10 - rating and trumps add 15. When leading onto an empty table, a non-trump loses 1.5
     * per known card of its suit, which favours suits that are long in hand or already played.
     */
    cCard GetMinCard(cCard[] cards, int numC, int suit) {
        cCard find_card = null;
        int find_rate = -1;
        for (int i = 0; i < numC; i++) {
            cCard card = cards[i];
            if (suit >= 0 && card.GetSuit() != suit)
                continue;
            int rate = 10 - game.GetCardRating(card);
            if (card.GetSuit() == game.trumpSuit) {
                rate += 15;
            } else if (game.tablePack.numCards == 0) {
                //try to atack other cards
                int num = 0;
                num += GetNumSuits(pack, card.GetSuit());
                num += GetNumSuits(game.freePack, card.GetSuit());
                // Only the first and last cards of mainPack are counted, the same two positions
                // checked by FindBiger, GetPotencialWinCard and GetMinCardFirstRound.
                if (game.mainPack.numCards > 0) {
                    if (game.mainPack.cards[0].GetSuit() == card.GetSuit())
                        num++;
                    if (game.mainPack.GetLastCard().GetSuit() == card.GetSuit())
                        num++;
                }
                // Example: rating 7 gives 3; with two cards of the suit in hand and three in
                // freePack, num is 5, and 5 * 1.5 = 7.5 truncates to 7, so the score becomes -4.
                rate -= (int) (num * 1.5f);
            }

            if (rate < find_rate || find_card == null) {
                find_card = card;
                find_rate = rate;
            }
        }
        return find_card;
    }

    /**
     * Plays a card: removes it from the hand, clears turned, plays the move sound and adds it to
     * the table, passing game.playerHand to AddCard. Callers must pass a card from this hand.
     */
    void AttackCard(cCard card) {
        pack.RemoveCard(card);
        card.turned = false;
        game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
        game.tablePack.AddCard(card, game.playerHand);
    }

    /**
     * Returns 1 after playing a card and -1 after a combination or bella was set or when the lead
     * belongs to another player. It returns 100 for the declaration the comments name, and 0 when
     * nothing was played, including while freePack and mainPack both hold cards and the hand has
     * fewer than 9. Steps run in priority order, so an earlier return hides every later strategy.
     */
    @Override
    public int Attack() {
        //hand free cards
        if (game.freePack.numCards > 0 && game.mainPack.numCards > 0 && pack.numCards < 9)
            return 0;

        //check autoDeavz
        if (!game.gdxGame.settings.tercAgreed.autoDoezd &&
                game.tablePack.numCards == 0 && game.playerHand == game.cardMoveHand) {
            // Runs only with autoDoezd off, an empty table and this player as cardMoveHand; it
            // compares game points plus round points with gameWinPoints. Above level 1 there is a
            // coin flip past the target and a certain return past +20. Level 1 flips past +20 and
            // is certain past +30; lower levels only past +50. Example: target 100 with total 125
            // at level 1 gives a coin flip.
            if (mindLevel > 1) {
                if (game.points[game.playerHand] + game.roundPoints[game.playerHand] > game.gameWinPoints) {
                    if (new Random().nextBoolean())//don't always declare round win
                        return 100;    //doevz
                }
                if (game.points[game.playerHand] + game.roundPoints[game.playerHand] > game.gameWinPoints + 20) {
                    return 100;    //doevz
                }
            } else if (mindLevel > 0) {
                if (game.points[game.playerHand] + game.roundPoints[game.playerHand] > game.gameWinPoints + 20) {
                    if (new Random().nextBoolean())//don't always declare round win
                        return 100;    //doevz
                }
                if (game.points[game.playerHand] + game.roundPoints[game.playerHand] > game.gameWinPoints + 30)
                    return 100;    //doevz
            } else if (game.points[game.playerHand] + game.roundPoints[game.playerHand] > game.gameWinPoints + 50)
                return 100;    //doevz
        }

        // Runs when this hand or the next player's hand holds 9 cards. FindSmallCombination may
        // set waitCombination or fill playerCombination, and either one ends the turn with -1.
        // Clearing waitCombination and specialRound and setting startGameRound first lets the
        // screen start the round; a player who is not cardMoveHand also stops here.
        if (pack.numCards == 9 || game.players[game.NextPlayer(game.playerHand)].pack.numCards == 9) {
            game.FindSmallCombination(game.playerHand);

            if (game.waitCombination) {
                game.waitCombination = false;
                game.specialRound = false;
                game.startGameRound = true;
                return -1;
            }

            if (game.playerCombination[game.playerHand].type != cTercScreen.TERC_COMB.NONE) //finded combination and say it
                return -1;

            if (game.playerHand != game.cardMoveHand)
                return -1;
        }

        //say bella for player
        if (!game.bellaOK) {
            // Sets a bella announcement while bellaOK is false and the hand holds both trump cards
            // found by Find with 1 and 2; returning -1 leaves the card play to a later call.
            if (pack.Find(game.trumpSuit, 1))
                if (pack.Find(game.trumpSuit, 2)) {
                    game.playerCombination[game.playerHand].type = cTercScreen.TERC_COMB.bella;
                    return -1;
                }
        }


        //if table have cards, try to win it
        if (game.tablePack.numCards > 0) {
            // With cards already on the table this is a follow, so Defense makes the choice.
            return Defense();
        }

        if (mindLevel == 0) {
            // nextInt(10) > 5 hits 6..9, a 40% chance of a random lead at level 0; the level-1
            // test nextInt(20) > 15 hits 16..19, a 20% chance.
            if (new Random().nextInt(10) > 5) {
                int index = new Random().nextInt(pack.numCards);
                AttackCard(pack.cards[index]);
                return 1;
            }
        }

        if (mindLevel == 1) {
            if (new Random().nextInt(20) > 15) {
                int index = new Random().nextInt(pack.numCards);
                AttackCard(pack.cards[index]);
                return 1;
            }
        }

        //аттака
        //firstRound choos min cards
        if (game.firstRound) {
            // In the first round the lead comes from GetMinCardFirstRound, which also weighs card
            // points and neighbouring powers.
            cCard card = GetMinCardFirstRound(pack.cards, pack.numCards, -1);
            if (card != null) {
                AttackCard(card);
                return 1;
            }
        }

        if (mindLevel == 0) {
            // FindBiger plays the first card whose lower ratings are all accounted for and returns
            // false when no card qualifies.
            if (FindBiger(pack.cards, pack.numCards, -1))
                return 1;
        }

        //try to attack some card biger
        if (!autoBadMove && mindLevel > 0) {
            if (TryAttackBigger())
                return 1;
        }
        int find_suit;
        if (mindLevel > 1) {
            // Picks the non-trump suit with the most cards in freePack, with ties keeping the
            // lower suit index, then leads the lowest-scored own card of that suit. If the hand
            // lacks that suit, GetMinCard returns null and play falls through.
            if (game.freePack.numCards > 0) {
                //find suit most free cards
                {
                    int max_count = 0;
                    find_suit = -1;
                    for (int i = 0; i < 4; i++) {
                        if (i == game.trumpSuit) continue;
                        int num = GetNumSuits(game.freePack, i);
                        if (find_suit < 0 || num > max_count) {
                            find_suit = i;
                            max_count = num;
                        }
                    }
                }

                cCard card = GetMinCard(pack.cards, pack.numCards, find_suit);
                if (card != null) {
                    AttackCard(card);
                    return 1;
                }
            }
        }

        //try to atack a ten
        if (TryAttackTen())
            return 1;

        cCard find_card;
        // Last resort: the lowest-scored card of any suit; 0 follows only when the hand is empty.
        find_card = GetMinCard(pack.cards, pack.numCards, -1);
        if (find_card != null) {
            AttackCard(find_card);
            return 1;
        }
        return 0;
    }

    /**
     * True when the pack holds a card of the suit with power 0.
     */
    boolean FindAce(cCardPack pack, int suit) {
        //find ace of the suit
        for (int i = 0; i < pack.numCards; i++) {
            cCard card = pack.cards[i];
            if (card.GetSuit() == suit)
                if (card.GetPower() == 0)
                    return true;
        }
        return false;
    }

    /**
     * Acts only with two players in botMode, and even then returns false 60% of the time
     * (nextInt(10) < 6). Otherwise it leads the first non-trump power-4 card whose suit has no
     * power-0 card in hand and no card in freePack yet.
     */
    boolean TryAttackTen() {
            //try to attack 10
            if(game.NUM_PLAYERS==2 && cBaseGameScreen.botMode) {
                if (new Random().nextInt(10) < 6)
                    return false;

                for (int i = 0; i < pack.numCards; i++) {
                    cCard card = pack.cards[i];
                    if (card.GetSuit() == game.trumpSuit) continue;
                    if (card.GetPower() == 4) {
                        if (!FindAce(pack, card.GetSuit()))
                            if (GetNumSuits(game.freePack, card.GetSuit()) == 0) {
                                AttackCard(pack.cards[i]);
                                return true;
                            }
                    }
                }
            }
        return false;
    }

    /**
     * For each candidate (filtered by suit when suit is non-negative), every rating r below its
     * own must be accounted for: in freePack or, above level 1, as the first or last card of
     * mainPack. The first card that passes is played at once. Example: a rating-2 card needs
     * ratings 0 and 1 of its suit both seen; a rating-0 card passes with an empty loop.
     */
    boolean FindBiger(cCard[] cards, int numC, int suit) {
        for (int i = 0; i < numC; i++) {
            if (suit >= 0 && cards[i].GetSuit() != suit)
                continue;
            cCard _card = cards[i];

            int rate = game.GetCardRating(_card);
            boolean find = true;
            for (int r = 0; r < rate; r++) {
                //check mainPack
                if (game.mainPack.numCards > 0 && mindLevel > 1) {
                    if (game.mainPack.cards[0].GetSuit() == _card.GetSuit())
                        if (game.GetCardRating(game.mainPack.cards[0]) == r)
                            continue;
                    if (game.mainPack.GetLastCard().GetSuit() == _card.GetSuit())
                        if (game.GetCardRating(game.mainPack.GetLastCard()) == r)
                            continue;
                }

                boolean find_my = false;
                for (int a = 0; a < game.freePack.numCards; a++) {
                    if (game.freePack.cards[a].GetSuit() != _card.GetSuit()) continue;
                    if (game.GetCardRating(game.freePack.cards[a]) != r) continue;
                    find_my = true;
                    break;
                }
                if (find_my) continue;
                find = false;
                break;
            }
            if (find) {
                AttackCard(_card);
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the cards in the pack of the same suit whose rating is below the given card's rating.
     */
    int GetNumBiger(cCardPack pack, cCard card) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            cCard c = pack.cards[i];
            if (c.GetSuit() != card.GetSuit()) continue;
            if (game.GetCardRating(c) < game.GetCardRating(card)) num++;
        }
        return num;
    }

    /**
     * Looks only at players still to act in this trick: NUM_PLAYERS - tablePack.numCards - 1, so
     * four players with one card down leaves 2. Starting after playerHand and wrapping at
     * NUM_PLAYERS, it asks each for a possible card and keeps the one CardWin ranks highest, or
     * null.
     */
    cCard GetPotencialWinCard(cCard card) {
        //find potencial win card biger then card
        int num_hint = game.NUM_PLAYERS - game.tablePack.numCards - 1;
        int player = game.playerHand + 1;
        if (player >= game.NUM_PLAYERS)
            player = 0;

        cCard max_card = null;
        for (int i = 0; i < num_hint; i++) {
            cCard card2 = GetPotencialWinCard(player, card);
            if (card2 != null)
                if (max_card == null) {
                    max_card = card2;
                } else {
                    if (game.CardWin(card2, max_card)) {
                        max_card = card2;
                    }
                }
            player++;
            if (player >= game.NUM_PLAYERS) {
                player = 0;
            }
        }
        return (max_card);
    }

    /**
     * Returns null when the player is marked void in the suit. Otherwise it scans ratings upward
     * from 0 and returns a new card, built from allCardsSprites[suit][r], for the first rating not
     * seen at mainPack's ends, in freePack or in this hand. It returns null when all lower ratings
     * are seen. Apart from the void check the result does not depend on player.
     */
    cCard GetPotencialWinCard(int player, cCard card) //получить возможную карту у игрока, которая анулируется
    {
        if (game.playerNoHaveSuit[player][card.GetSuit()])
            return null;

        int rate = game.GetCardRating(card);
        for (int r = 0; r < rate; r++) {
            //check mainPack
            if (game.mainPack.numCards > 0) {
                if (game.mainPack.cards[0].GetSuit() == card.GetSuit())
                    if (game.GetCardRating(game.mainPack.cards[0]) == r)
                        continue;
                if (game.mainPack.GetLastCard().GetSuit() == card.GetSuit())
                    if (game.GetCardRating(game.mainPack.GetLastCard()) == r)
                        continue;
            }

            boolean find_my = false;
            //find in free cards
            for (int a = 0; a < game.freePack.numCards; a++) {
                if (game.freePack.cards[a].GetSuit() != card.GetSuit()) continue;
                if (game.GetCardRating(game.freePack.cards[a]) != r) continue;
                find_my = true;
                break;
            }
            if (find_my) continue;

            //find r rate in my's cards
            for (int a = 0; a < pack.numCards; a++) {
                if (pack.cards[a].GetSuit() != card.GetSuit()) continue;
                if (game.GetCardRating(pack.cards[a]) != r) continue;
                find_my = true;
                break;
            }
            if (find_my) continue;

            return new cCard(game.allCardsSprites[card.GetSuit()][r], card.GetSuit(), r);
        }
        return null;
    }

    /**
     * Among cards of the target's suit, returns the one with the most GetCardPoints above the
     * target's points, or null if none exceeds it; ties keep the earlier card.
     */
    cCard GetMaxBigerCard(cCard[] cards, int numC, cCard card) {
        cCard find_card = null;

        boolean find = false;
        for (int i = 0; i < numC; i++) {
            cCard c = cards[i];
            if (c.GetSuit() != card.GetSuit()) continue;
            find = true;
            if (game.GetCardPoints(c) > game.GetCardPoints(card))
                if (find_card == null) {
                    find_card = c;
                } else {
                    if (game.GetCardPoints(c) > game.GetCardPoints(find_card))
                        find_card = c;
                }
        }
        // Once any card of the suit is held, or the target is itself trump, the suit search is
        // final even when it found nothing. Only otherwise does the trump with the most points
        // become the answer.
        if (find || card.GetSuit() == game.trumpSuit) return (find_card);
        for (int i = 0; i < numC; i++) {
            cCard c = cards[i];
            if (c.GetSuit() != game.trumpSuit) continue;
            if (find_card == null) {
                find_card = c;
            } else {
                if (game.GetCardPoints(c) > game.GetCardPoints(find_card))
                    find_card = c;
            }
        }
        return (find_card);
    }

    /**
     * Plays, among the cards that CardWin says beat the current winning table card, the one with
     * the largest GetCardRating, keeping the first on ties; returns false when none wins.
     */
    boolean TryWinMinCard(cCard[] cards, int num) {
        cCard find_card = null;
        int min_points = 0;
        for (int i = 0; i < num; i++) {
            cCard card = cards[i];
            int rate = game.GetCardRating(card);

            int win = game.GetTableWinCard();
            if (game.CardWin(card, game.tablePack.cards[win]))
                if (find_card == null || min_points < rate) {
                    min_points = rate;
                    find_card = card;
                }
        }
        if (find_card != null) {
            AttackCard(find_card);
            return true;
        }
        return false;
    }


    boolean TryDefenceWinNew2x2(cCard[] cards, int num) {
        return false;
    }

    /**
     * Every branch plays a card and returns true, so a caller that reaches it always ends the
     * turn. A player who is not last first weighs the card GetPotencialWinCard predicts for later
     * players; the last player only has to beat the current winning card.
     */
    boolean TryDefenceWinNew(cCard[] cards, int num) {
        if (game.tablePack.numCards < game.NUM_PLAYERS - 1) {
            //for not last player

            int win = game.GetTableWinCard();
            cCard win_card = game.tablePack.cards[win];
            {
                cCard potencial_card = GetPotencialWinCard(win_card);
                if (potencial_card != null) {
                    // If a same-suit card with more points than the predicted card is held, it is
                    // played; otherwise the lowest-scored card is shed. GetMinCard with suit -1
                    // cannot return null here because num is above 0.
                    cCard add_card = GetMaxBigerCard(cards, num, potencial_card);
                    if (add_card != null && add_card.GetSuit() == potencial_card.GetSuit()) {
                        AttackCard(add_card);
                        return true;
                    } else {
                        AttackCard(GetMinCard(cards, num, -1));  //min
                        return true;
                    }
                }
            }
            cCard add_card = GetMaxBigerCard(cards, num, win_card);
            if (add_card != null && add_card.GetSuit() == win_card.GetSuit()) {
                AttackCard(add_card);
                return true;
            } else {
                AttackCard(GetMinCard(cards, num, -1));  //min
                return true;
            }
        }
        else
        {
            int win = game.GetTableWinCard();
            cCard win_card = game.tablePack.cards[win];

            //если ход не в колоду
            if (cards[0].GetSuit() != game.trumpSuit) {
                // The first playable card is not trump here, so the richest card above the winner
                // is played, or the richest trump when the hand is void, or else the minimum card.
                cCard add_card = GetMaxBigerCard(cards, num, win_card);
                if (add_card != null) {
                    AttackCard(add_card);
                    return true;
                } else {
                    AttackCard(GetMinCard(cards, num, -1));  //min
                    return true;
                }

            } else { //если ход в колоду
                // In the trump branch, a power-3 add_card first tries the cheaper TryWinMinCard
                // win. A power-5 add_card does the same when the hand holds more than two trumps,
                // or the power-3 trump is in freePack, at either end of mainPack or, in botMode,
                // anywhere in mainPack.
                cCard add_card = GetMaxBigerCard(cards, num, win_card);

                if (add_card != null) {
                    if (add_card.GetPower() == 3) {
                        if (TryWinMinCard(cards, num)) {
                            return true;
                        }
                    }

                    if (add_card.GetPower() == 5) {
                        if (GetNumSuits(pack, game.trumpSuit) > 2) {
                            if (TryWinMinCard(cards, num))
                                return true;
                        } else if (game.freePack.GetCard(game.trumpSuit, 3) != null) {
                            if (TryWinMinCard(cards, num))
                                return true;   //отбиваем
                        } else if (game.mainPack.numCards > 0) {
                            if (game.mainPack.cards[0].GetSuit() == game.trumpSuit)
                                if (game.mainPack.cards[0].GetPower() == 3)
                                    if (TryWinMinCard(cards, num))
                                        return true;   //отбиваем
                            if (game.mainPack.GetLastCard().GetSuit() == game.trumpSuit)
                                if (game.mainPack.GetLastCard().GetPower() == 3)
                                    if (TryWinMinCard(cards, num))
                                        return true;   //отбиваем

                            if (cBaseGameScreen.botMode) {
                                if (game.mainPack.GetCard(game.trumpSuit, 3) != null)
                                    if (TryWinMinCard(cards, num))
                                        return true;   //отбиваем
                            }
                        }
                    }
                    // When no cheaper win applied, the card chosen by GetMaxBigerCard is played.
                    AttackCard(add_card);
                    return true;
                } else {
                    AttackCard(GetMinCard(cards, num, -1));
                    return true;
                }
            }
        }
    }

    /**
     * Collects the playable cards into cards[0..num_my) through CheckPlayerCard; with none, it
     * sheds a minimum card from the whole hand. Returns 1 after playing and 0 only when nothing
     * could be played.
     */
    @Override
    public int Defense() {
        //search all cards that can be played
        //и выкладываем по минимуму
        int num_my = 0;
        cCard[] cards = new cCard[pack.numCards];
        for (int i = 0; i < pack.numCards; i++) {
            cCard card2 = pack.cards[i];
            if (game.CheckPlayerCard(pack, card2)) {
                cards[num_my] = card2;
                num_my++;
            }
        }

        if (num_my > 0) {
            //weak levels sometimes play a random card
            if (mindLevel == 0) {
                // nextInt(10) > 3 gives a 60% random follow at level 0; level 1 uses > 6, a 30%
                // chance.
                if (new Random().nextInt(10) > 3) {
                    cCard card = cards[new Random().nextInt(num_my)];
                    AttackCard(card);
                    return 1;
                }
            }

            if (mindLevel == 1) {
                if (new Random().nextInt(10) > 6) {
                    cCard card = cards[new Random().nextInt(num_my)];
                    AttackCard(card);
                    return 1;
                }
            }

            // Against a non-trump lead other than power 0, with fewer than three cards of that
            // suit in hand, plays the own power-4 card of the suit if it is held.
            if (game.tablePack.cards[0].GetSuit() != game.trumpSuit) {
                if (GetNumSuits(pack, game.tablePack.cards[0].GetSuit()) < 3) //не подкинет
                    if (game.tablePack.cards[0].GetPower() != 0) //если на столе ас, то не подкидываем
                    {
                        //limit for table card
                        cCard card = pack.GetCard(game.tablePack.cards[0].GetSuit(), 4);
                        if (card != null) {
                            AttackCard(card);
                            return 1;
                        }
                    }
            }

            //biger
            //try to win some card
            if (game.tablePack.cards[0].GetPower() == 0 ||
                    game.tablePack.cards[0].GetPower() == 4) {
                // Against a lead of power 0 or 4, tries to win 60% of the time before the other
                // choices.
                if (new Random().nextInt(10) > 3) {
                    if (TryDefenceWinNew(cards, num_my))
                        return 1;
                }
            }

            if (game.firstRound) {
                if (new Random().nextInt(10) > 5) {
                    // First-round follows take GetMinCardFirstRound over the whole hand 40% of the
                    // time (nextInt(10) > 5).
                    cCard card = GetMinCardFirstRound(pack.cards, pack.numCards, -1); //подбрасываем минимум с мастью первого хода
                    if (card != null) {
                        AttackCard(card);
                        return 1;
                    }
                }
            }

            // Because TryDefenceWinNew always plays, the GetMinCard fallback below is reached only
            // when autoBadMove is set.
            if (!autoBadMove && TryDefenceWinNew(cards, num_my)) return 1;


            {
                cCard card = GetMinCard(cards, num_my, -1);
                if (card != null) {
                    AttackCard(card);
                    return 1;
                }
            }
        } else {
            //no have suit
            if (game.firstRound) {
                cCard card = GetMinCardFirstRound(pack.cards, pack.numCards, -1); //не можем побить, дкладываем минимум с мастью первого хода
                if (card != null) {
                    AttackCard(card);
                    return 1;
                }
            }

            cCard find_card = GetMinCard(pack.cards, pack.numCards, -1);
            if (find_card != null) {
                AttackCard(find_card);
                return 1;
            }
        }

        return 0;
    }

    /**
     * The bet, combination and seven-exchange hooks return fixed answers for this player.
     */
    @Override
    public int FirstBet() {
        return -1;
    }

    @Override
    public int SecondBet() {
        return -1;
    }

    int SayCombination() {
        return -1;
    }

    int SayCombination(int curStep) {
        return 1;
    }

    int ChangeSeven() {
        return -1;
    }

    /**
     * With gameDebercBellaScore on and mindLevel above 0, it answers 1 only when the winning table
     * card is the latest one played, or in g2x2 with more than two cards when it is the third from
     * the end; otherwise it answers -1. Without that setting, or at level 0, it always answers 1.
     */
    int SayBella() {
        if (game.gdxGame.settings.gameDebercBellaScore) {
            if (mindLevel > 0) //don't say bella on begin
            {
                //say bella by attack on end!!!
                int win = game.GetTableWinCard();
                if (win == game.tablePack.numCards - 1)
                    return 1;

                if (game.g2x2)
                    if (game.tablePack.numCards > 2)
                        if (win == game.tablePack.numCards - 3)
                            return 1;

                return -1;
            }
        }
        return 1;
    }

    /**
     * Scores a card as GetCardPoints * 2, plus 5 for each same-suit card in hand one power above
     * or below, plus 25 for trump. On an empty table a non-trump also loses 1.5 per known card of
     * its suit, as in GetMinCard. The lowest score is returned. Example: a 10-point non-trump with
     * one neighbour, played onto a non-empty table, scores 25.
     */
    cCard GetMinCardFirstRound(cCard[] cards, int numC, int _suit) {
        cCard find_card = null;
        int find_rate = -1;
        for (int i = 0; i < numC; i++) {
            cCard card = cards[i];
            if (_suit >= 0 && card.GetSuit() != _suit)
                continue;
            int rate = game.GetCardPoints(card) * 2;
            if (pack.GetCard(card.GetSuit(), card.GetPower() + 1) != null) {
                rate += 5;
            }
            if (pack.GetCard(card.GetSuit(), card.GetPower() - 1) != null) {
                rate += 5;
            }

            if (card.GetSuit() == game.trumpSuit) {
                rate += 25;
            } else if (game.tablePack.numCards == 0) {
                //try to atack other cards
                int num = 0;
                num += GetNumSuits(pack, card.GetSuit());
                num += GetNumSuits(game.freePack, card.GetSuit());
                if (game.mainPack.numCards > 0) {
                    if (game.mainPack.cards[0].GetSuit() == card.GetSuit())
                        num++;
                    if (game.mainPack.GetLastCard().GetSuit() == card.GetSuit())
                        num++;
                }
                rate -= (int) (num * 1.5f);
            }

            if (rate < find_rate || find_card == null) {
                find_card = card;
                find_rate = rate;
            }
        }
        return find_card;
    }

    boolean TryAttackBigger() {
        return false;
    }
}
