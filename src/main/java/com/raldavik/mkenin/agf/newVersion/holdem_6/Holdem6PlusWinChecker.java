/*
 * Settles a finished hand in a short-deck hold'em variant by turning each player's total stake
 * into a pot and splitting it among the best hands. getRoundResult scales the stakes and the bank
 * by the two factors it is given, drops seats with no stake or no cards, and ranks each remaining
 * seat's best five-card hand out of its hole and table cards. distributePotBySortedBets then
 * splits the stakes in layers, one per distinct stake size. Each layer goes to the best hand among
 * the seats that reached it. The resulting shares are capped by the scaled bank, and chips still
 * left over are spread evenly over the winners.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;

import java.io.Serializable;
import java.util.HashMap;

public class Holdem6PlusWinChecker implements Serializable {
    /**
     * Card powers run 0..8, nine ranks; the evaluator treats a lower power as a stronger card and
     * stores strength as MAX_POWER - power, so power 0 has strength 8.
     */
    private static final int MAX_POWER = 8; // от 6 до Aces => 0..8
    /**
     * Category codes passed to HandRank; FLUSH (6) ranks above TRIPS_PLUS_PAIR (5), and a straight
     * flush whose top strength is MAX_POWER gets STREET_FLUSH + 1 = 9.
     */
    private static final int PAIR = 1;
    private static final int TWO_PAIRS = 2;
    private static final int THREE = 3;
    private static final int STREET = 4;
    private static final int TRIPS_PLUS_PAIR = 5;
    private static final int FOUR = 7;
    private static final int STREET_FLUSH = 8;
    private static final int FLUSH = 6;
    private static final int ONLY_CARDS = 0;


    /**
     * Builds shares only for seats with a positive winning, then trims them so their sum does not
     * exceed the scaled bank; whatever stays in remainder after the final even split is left on
     * the result.
     */
    public static RoundResult getRoundResult(Holdem6PlusGameBoard gameBoard, float antZaShanc, float bankZaPribil) {
        Array<Card> communityCards = getCommunityCards(gameBoard.getTablePack());
        RoundResult roundResult = new RoundResult();
        roundResult.shares = new Array<>();
        int numPlayers = gameBoard.getNumPlayers();
        int[] bets = new int[numPlayers];

        // Example: bank 100 and bankZaPribil 2 give nbank 50; with bankZaPribil 1 the bank is used
        // as is.
        int nbank = (int) (gameBoard.getBank() / bankZaPribil);

        for (int i = 0; i < numPlayers; i++) {
            int betThferoundsByPlayer = gameBoard.getAllRoundsBet(i);

            // bankZaPribil takes precedence over antZaShanc; e.g. a stake of 30 becomes 15 with
            // bankZaPribil 2, or 30 - 10 = 20 with bankZaPribil 1 and antZaShanc 3.
            if (bankZaPribil > 1) {
                bets[i] = (int) (betThferoundsByPlayer / bankZaPribil);
            } else if (antZaShanc > 1) {
                bets[i] = betThferoundsByPlayer - (int) (betThferoundsByPlayer / antZaShanc);
            } else {
                bets[i] = betThferoundsByPlayer;
            }

        }

        // Only seats with a positive scaled stake that still hold cards compete; chips staked by
        // other seats never enter a layer and surface later as remainder.
        Array<Integer> eligibleSeats = new Array<>();
        for (int i = 0; i < numPlayers; i++) {
            if (bets[i] > 0 && gameBoard.getPlayerPack(i).getNumCards() > 0) {
                eligibleSeats.add(i);
            }
        }

        // With nobody eligible the whole scaled bank is returned as remainder and no shares are
        // made.
        if (eligibleSeats.size == 0) {
            roundResult.remainder = nbank;
            return roundResult;
        }

        // handRanks holds one entry per eligible seat, keyed by seat through HandRank.playerId,
        // which findWinners relies on.
        Array<HandRank> handRanks = new Array<>();
        for (int seat : eligibleSeats) {
            Array<Card> holeCards = getHoleCards(((Holdem6PlusPlayerPlace) gameBoard._place[seat])._pack);
            HandRank handRank = evaluateHandStrength(seat, holeCards, communityCards);
            handRanks.add(handRank);
        }

        int[] winnings = new int[numPlayers];
        distributePotBySortedBets(eligibleSeats, bets, handRanks, winnings);

        roundResult.remainder = nbank;
        int winnersCount = 0;

        for (int seat = 0; seat < numPlayers; seat++) {
            if (winnings[seat] > 0) {
                PotShare share = new PotShare();
                share.seat = seat;
                share.amount = winnings[seat];
                roundResult.shares.add(share);

                roundResult.remainder -= share.amount;
                // Caps the running total at nbank: with nbank 90 and winnings 60 and 40, the
                // remainder goes 30 then -10, so the second share is cut to 30 and the remainder
                // reset to 0.
                if (roundResult.remainder < 0) {
                    share.amount += roundResult.remainder;
                    roundResult.remainder = 0;
                }

                winnersCount++;
            }
        }

        // Записываем что осталось - криво правда
        if (roundResult.remainder > 0) {
            // Integer split of the leftover: a remainder of 7 over 2 winners adds 3 to each share
            // and leaves 1 in remainder.
            int base = roundResult.remainder / winnersCount;
            roundResult.remainder -= base * winnersCount;
            for (PotShare share : roundResult.shares) {
                if (share.amount > 0)
                    share.amount += base;
            }
        }
        return roundResult;
    }


    /**
     * Распределяет банк с учётом different bet amounts (боковые банки)
     */
    private static void distributePotBySortedBets(Array<Integer> eligibleSeats,
                                                  int[] bets,
                                                  Array<HandRank> handRanks,
                                                  int[] winnings) {
        // Создаём список пар (seat, bet) и сортируем по bet
        Array<SeatBet> seatBets = new Array<>();
        for (int seat : eligibleSeats) {
            SeatBet sb = new SeatBet();
            sb.seat = seat;
            sb.bet = bets[seat];
            seatBets.add(sb);
        }
        // Ascending stake order lets each pass treat the gap between the previous and current
        // stake as one layer.
        seatBets.sort(Holdem6PlusWinChecker::compareBets);

        int totalPlayers = seatBets.size;
        int previousBet = 0;

        for (int i = 0; i < totalPlayers; i++) {
            int currentBet = seatBets.get(i).bet;
            // A stake equal to the previous one was already covered by that level's layer, so
            // duplicates are skipped.
            if (currentBet <= previousBet) {
                continue; // пропускаем одинаковые bet
            }

            // Сколько игроков участвуют с этим уровнем (>= currentBet)
            int playersAtLevel = 0;
            // Example: stakes 10, 30, 30 give a first layer of 10 * 3 = 30 shared by all three
            // seats and a second of (30 - 10) * 2 = 40 shared only by the two seats that staked
            // 30.
            for (int j = 0; j < totalPlayers; j++) {
                if (seatBets.get(j).bet >= currentBet) playersAtLevel++;
            }

            // Размер слоя
            int layerSize = (currentBet - previousBet) * playersAtLevel;

            // Находим победителя(ей) среди игроков с >= currentBet
            Array<Integer> potParticipants = new Array<>();
            for (int j = 0; j < totalPlayers; j++) {
                SeatBet sb = seatBets.get(j);
                if (sb.bet >= currentBet) {
                    potParticipants.add(sb.seat);
                }
            }

            // Находим всех победителей для этого банка
            Array<Integer> winnersForThisPot = findWinners(potParticipants, handRanks);

            if (winnersForThisPot.size > 0) {
                // Odd chips go one each to the winners with the lowest seat numbers after sorting,
                // e.g. a layer of 41 over 2 winners gives 21 and 20.
                int baseShare = layerSize / winnersForThisPot.size;
                int remainder = layerSize % winnersForThisPot.size;

                // Сортируем победителей по position для стабильного распределения
                winnersForThisPot.sort();

                for (int k = 0; k < winnersForThisPot.size; k++) {
                    int winnerSeat = winnersForThisPot.get(k);
                    int share = baseShare + (k < remainder ? 1 : 0);
                    winnings[winnerSeat] += share;
                }
            }

            previousBet = currentBet;
        }
    }

    /**
     * Orders SeatBet entries by stake, smallest first.
     */
    public static int compareBets(SeatBet a, SeatBet b) {
        return Integer.compare(a.bet, b.bet);
    }

    /**
     * Определяет победителя(ей) из списка участников
     */
    private static Array<Integer> findWinners(Array<Integer> participants, Array<HandRank> allHandRanks) {
        // Returns every participant tied for the best HandRank by compareTo; a new best hand
        // clears the ties collected so far, and seats with no HandRank are ignored.
        Array<Integer> winners = new Array<>();
        HandRank bestHand = null;

        // Создаём карту handRanks для быстрого доступа
        HashMap<Integer, HandRank> handMap = new HashMap<>();
        for (HandRank hr : allHandRanks) {
            handMap.put(hr.playerId, hr);
        }

        for (int seat : participants) {
            HandRank current = handMap.get(seat);
            if (current == null) continue;

            if (bestHand == null || current.compareTo(bestHand) > 0) {
                bestHand = current;
                winners.clear();
                winners.add(seat);
            } else if (current.compareTo(bestHand) == 0) {
                winners.add(seat);
            }
        }

        return winners;
    }

    // Основная функция оценки руки
    private static HandRank evaluateHandStrength(int playerId, Array<Card> holeCards, Array<Card> communityCards) {
        // Tries every five-card subset of hole plus table cards, e.g. 7 cards give 21 subsets, and
        // keeps the highest; with fewer than five cards there is no subset and null is returned.
        Array<Card> allCards = new Array<>();
        allCards.addAll(holeCards);
        allCards.addAll(communityCards);

        Array<Array<Card>> combinations = generateCombinations(allCards, 5);
        HandRank best = null;
        for (Array<Card> comb : combinations) {
            HandRank cur = evaluateCombination(playerId, comb);
            if (best == null || cur.compareTo(best) > 0) {
                best = cur;
            }
        }
        return best;
    }

    // Оценка комбинации из 5 карт
    private static HandRank evaluateCombination(int playerId, Array<Card> fiveCards) {
        // Подсчитываем масти и power
        int[] powerCount = new int[MAX_POWER + 1];
        // Suits are used as indexes 0..3 and powers as indexes 0..MAX_POWER, so any other value
        // throws ArrayIndexOutOfBoundsException.
        int[] suitCount = new int[4];
        for (Card c : fiveCards) {
            powerCount[c.getPower()]++;
            suitCount[c.getSuit()]++;
        }

        boolean flush = false;
        // A flush needs all five cards of one suit.
        for (int i = 0; i < 4; i++) if (suitCount[i] == 5) flush = true;

        // Получаем все карты в виде массива (могут быть повторы powers)
        Array<Integer> powersList = new Array<>();
        for (Card c : fiveCards) powersList.add(c.getPower());
        powersList.sort();

        // powersList must be ascending here, as both straight helpers read it that way.
        boolean straight = checkStraightByPowers(powersList);

        // Сила карты = MAX_POWER - power: меньший power = старшая карта
        Array<Integer> sortedStrengths = new Array<>();
        // Sorted strengths are reversed below to give all five cards strongest first, used as
        // kickers for flush and high card.
        for (Card c : fiveCards) sortedStrengths.add(MAX_POWER - c.getPower());
        sortedStrengths.sort(); // теперь меньшие значения = большие оригинальные power

        // Силы всех пяти карт по убыванию
        Array<Integer> strengthsDesc = new Array<>();
        for (int i = sortedStrengths.size - 1; i >= 0; i--) strengthsDesc.add(sortedStrengths.get(i));

        // Фильтруем по типам
        Array<Integer> threes = new Array<>();
        Array<Integer> pairs = new Array<>();
        Array<Integer> fours = new Array<>();
        // Scanning by power fills each list strongest first, so index 0 is the strongest group.
        for (int p = 0; p <= MAX_POWER; p++) {
            int count = powerCount[p];
            if (count == 4) fours.add(p);
            if (count == 3) threes.add(p);
            if (count == 2) pairs.add(p);
        }

        Array<Integer> kickers = new Array<>();

        // Проверяем порядок категорий (от сильной к слабой)
        if (straight && flush) {
            // STREET_FLUSH
            int highStrength = straightHighStrengthFromPowers(powersList);
            kickers.add(highStrength);
            // Only a straight flush topped by power 0 (strength MAX_POWER) gets the extra
            // category; the special set {0,5,6,7,8} reports strength 3 and stays STREET_FLUSH.
            return new HandRank(kickers, playerId, (highStrength == MAX_POWER ? STREET_FLUSH + 1 : STREET_FLUSH));
        }
        if (fours.size > 0) {
            // FOUR + 1 kicker
            int fourPower = fours.get(0);
            // Four of a kind leaves exactly one other card, so the loop below finds it whatever
            // direction it scans.
            kickers.add(MAX_POWER - fourPower); // strength
            // кикер — оставшаяся карта
            for (int p = MAX_POWER; p >= 0; p--) {
                if (p == fourPower) continue;
                if (powerCount[p] > 0) {
                    kickers.add(MAX_POWER - p);
                    break;
                }
            }
            return new HandRank(kickers, playerId, FOUR);
        }
        if (threes.size > 0 && pairs.size > 0) {
            // TRIPS_PLUS_PAIR: берём сильнейшие тройку и пару (наименьший power)
            int threePower = threes.get(0);
            // Five cards holding both trips and a pair contain exactly one of each, so kickers are
            // trip strength then pair strength.
            for (int p : threes) if (p < threePower) threePower = p;
            int pairPower;
            if (pairs.size > 0) {
                pairPower = pairs.get(0);
                for (int p : pairs) if (p < pairPower) pairPower = p;
            } else {
                pairPower = -1;
            }
            // если пары нет, но есть вторая тройка — она идёт вместо пары
            if (pairPower == -1 && threes.size >= 2) {
                int secondThree = -1;
                for (int p : threes) if (p != threePower && (secondThree == -1 || p < secondThree)) secondThree = p;
                if (secondThree != -1) pairPower = secondThree;
            }
            kickers.add(MAX_POWER - threePower); // trip strength
            kickers.add(MAX_POWER - pairPower); // pair strength
            return new HandRank(kickers, playerId, TRIPS_PLUS_PAIR);
        }
        // Categories are tested from strongest to weakest, so a flush is only reached after
        // straight flush, quads and trips-plus-pair are ruled out.
        if (flush) {
            // FLUSH: сравниваем все пять карт по убыванию силы
            for (int strength : strengthsDesc) kickers.add(strength);
            return new HandRank(kickers, playerId, FLUSH);
        }
        // A plain straight is ranked only by its top strength.
        if (straight) {
            // STREET
            kickers.add(straightHighStrengthFromPowers(powersList));
            return new HandRank(kickers, playerId, STREET);
        }
        // Trips with two unpaired cards: kickers are trip strength followed by the other two
        // strengths, strongest first.
        if (threes.size > 0) {
            // THREE: triple + two kickers
            int threePower = threes.get(0);
            for (int p : threes) if (p < threePower) threePower = p;
            kickers.add(MAX_POWER - threePower);
            // силы остальных карт, добавляем по убыванию
            Array<Integer> remaining = new Array<>();
            // Each remaining card is added once per copy, then sorted ascending and read backwards
            // to get descending order.
            for (int p = 0; p <= MAX_POWER; p++) {
                if (p == threePower) continue;
                for (int i = 0; i < powerCount[p]; i++) remaining.add(MAX_POWER - p);
            }
            remaining.sort();
            for (int i = remaining.size - 1; i >= 0; i--) kickers.add(remaining.get(i));
            return new HandRank(kickers, playerId, THREE);
        }
        // TWO_PAIRS / One pair handling:
        if (pairs.size >= 2) {
            // сильнейшая пара и вторая по силе
            int highPair = -1, secondPair = -1;
            // highPair and secondPair take the two lowest powers, i.e. the stronger pair first;
            // the single card left over becomes the one kicker.
            for (int p : pairs) if (p < highPair || highPair == -1) highPair = p;
            for (int p : pairs) if (p != highPair && (secondPair == -1 || p < secondPair)) secondPair = p;
            kickers.add(MAX_POWER - highPair);
            kickers.add(MAX_POWER - secondPair);
            // kicker single highest remaining
            for (int p = 0; p <= MAX_POWER; p++) {
                if (p == highPair || p == secondPair) continue;
                if (powerCount[p] > 0) {
                    kickers.add(MAX_POWER - p);
                    break;
                }
            }
            return new HandRank(kickers, playerId, TWO_PAIRS);
        }
        // One pair: pair strength then the three other strengths, strongest first.
        if (pairs.size == 1) {
            int pair = pairs.get(0);
            kickers.add(MAX_POWER - pair);
            // три кикера по убыванию силы
            Array<Integer> rem = new Array<>();
            for (int p = 0; p <= MAX_POWER; p++) {
                if (p == pair) continue;
                for (int i = 0; i < powerCount[p]; i++) rem.add(MAX_POWER - p);
            }
            rem.sort();
            for (int i = rem.size - 1; i >= 0; i--) kickers.add(rem.get(i));
            return new HandRank(kickers, playerId, PAIR);
        }
        // HIGH CARD
        // kickers: all five from highest to lowest
        for (int strength : strengthsDesc) kickers.add(strength);
        // No combination found: all five strengths, strongest first.
        return new HandRank(kickers, playerId, ONLY_CARDS);
    }

    // --- вспомогательные методы ---
    private static Array<Card> getCommunityCards(GameTablePack tablePack) {
        // Copies the table cards in index order into a new Array.
        Array<Card> result = new Array<>();
        // tablePack.getNumCards() возвращает число общих карт
        for (int i = 0; i < tablePack.getNumCards(); i++) {
            result.add(tablePack.getCard(i));
        }
        return result;
    }

    private static HandRank getHandForPlayerId(int playerId, Array<HandRank> handRanks) {
        for (HandRank handRank : handRanks) {
            if (handRank.playerId == playerId) {
                return handRank;
            }
        }
        return null;
    }

    private static Array<Card> getHoleCards(CardPack pack) {
        // Copies every card of the player's pack, in index order.
        Array<Card> result = new Array<>();
        for (int i = 0; i < pack.getNumCards(); i++) {
            result.add(pack.getCard(i));
        }
        return result;
    }


    // return all combinations of size k from list (on-order)
    private static Array<Array<Card>> generateCombinations(Array<Card> cards, int k) {
        // Collects C(n, k) index-ordered subsets; e.g. 7 cards and k = 5 yield 21.
        Array<Array<Card>> res = new Array<>();
        generateCombinationsHelper(cards, k, 0, new Array<Card>(), 0, res);
        return res;
    }

    private static void generateCombinationsHelper(Array<Card> cards, int k, int depth, Array<Card> current, int startIdx, Array<Array<Card>> res) {
        // current is mutated by later add and pop calls, so each finished combination is stored as
        // its own copy.
        if (depth == k) {
            Array<Card> copy = new Array<>();
            copy.addAll(current);
            res.add(copy);
            return;
        }
        // Starting at startIdx and recursing from i + 1 keeps indexes strictly increasing, so no
        // subset is produced twice.
        for (int i = startIdx; i < cards.size; i++) {
            current.add(cards.get(i));
            generateCombinationsHelper(cards, k, depth + 1, current, i + 1, res);
            current.pop();
        }
    }

    /**
     * Needs exactly five distinct powers that rise by one each, or the special set {0,5,6,7,8}.
     */
    private static boolean checkStraightByPowers(Array<Integer> powersSorted) {
        // powersSorted must be ascending
        if (powersSorted.size != 5) return false;
        // Deduplicating keeps ascending order; any repeated power leaves fewer than five values
        // and fails.
        Array<Integer> uniq = new Array<>();
        for (int v : powersSorted) if (!uniq.contains(v, false)) uniq.add(v);
        if (uniq.size != 5) return false;
        for (int i = 0; i < uniq.size - 1; i++) {
            if (uniq.get(i + 1) - uniq.get(i) != 1) {
                // особый случай: набор {0,5,6,7,8} тоже считается стритом
                if (uniq.contains(0, false) && uniq.contains(5, false) && uniq.contains(6, false) && uniq.contains(7, false) && uniq.contains(8, false))
                    return true;
                // Any other gap means no straight, e.g. {0,1,2,3,5}.
                return false;
            }
        }
        return true;
    }

    /**
     * For an ordinary straight, the lowest power is the strongest card, e.g. powers 2..6 give
     * strength 8 - 2 = 6.
     */
    private static int straightHighStrengthFromPowers(Array<Integer> powersSorted) {
        // returns strength as in kicker representation (MAX_POWER - power)
        Array<Integer> uniq = new Array<>();
        for (int v : powersSorted) if (!uniq.contains(v, false)) uniq.add(v);
        // особый случай {0,5,6,7,8}: старшей считается карта с power 5
        if (uniq.contains(0, false) && uniq.contains(5, false) && uniq.contains(6, false) && uniq.contains(7, false) && uniq.contains(8, false)) {
            // The special set {0,5,6,7,8} is ranked with power 5 on top, strength 3, below every
            // ordinary straight.
            return MAX_POWER - 5;
        }
        // список отсортирован по возрастанию power, первая карта — старшая
        return MAX_POWER - uniq.get(0);
    }
}
