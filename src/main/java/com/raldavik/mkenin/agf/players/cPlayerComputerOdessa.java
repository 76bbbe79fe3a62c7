/*
 * Drives a computer player in the Odessa poker game: it bids a number of tricks, picks a card to
 * lead or follow with, and says how a played joker should count. Each decision reads the game
 * screen's shared state (trumpSuit, currentGameCode, roundBet, numTake, tablePack, the joker
 * flags), and each play goes through AttackCard. Card strength is a rate of 11 minus power, plus
 * 15 for trump. Jokers lose 25 in GetMaxCard, TryWin and TryDrop, but gain 25 in GetMinCardOld.
 * Attack hands off to Defense once the table holds a card, and Defense picks TryWin or TryDrop by
 * game mode and by whether the bid is met.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cOdessaPokerScreen;

import java.util.Random;

public class cPlayerComputerOdessa extends cPlayer {
    cOdessaPokerScreen game;
    /**
     * The initial 0 is replaced in the constructor by the compLevel setting. Values above 0 enable
     * the joker-backed ace count, the bid-aware leads and the joker override in GetMaxCard.
     */
    int mindLevel = 0; //0-Глупый 1-Средний 2-Продвинутый

    public cPlayerComputerOdessa(cCardPack owner, cOdessaPokerScreen game) {
        super(owner);
        this.game = game;
        mindLevel = game.gdxGame.curGameSettings.compLevel;
    }

    int GetNumSuits(cCardPack ownerPack, int suit) {
        int count = 0;
        for (int i = 0; i < ownerPack.numCards; i++)
            if (ownerPack.cards[i].GetSuit() == suit) count++;
        return count;
    }

    /**
     * Estimates tricks from the hand. It counts one for holding a joker (counted once, hence the
     * break), one per qualifying ace, one for a trump king or queen backed by a joker or more than
     * two trumps, plus every trump beyond the second. Example: four trumps including ace and king,
     * no joker, gives 1 + 1 + 2 = 4.
     */
    int CalcFirstBet() { //Расчет числа взяток по начальным картам
        int numPotentialTake = 0;
        boolean haveJoker = false;
        if ((game.currentGameCode == game.HIDDEN_GAME)) {
            // Gives 0, 1 or 2 without looking at the cards.
            return new Random().nextInt(3); //В скрытой игре заявка случайна
        }
        for (int i = 0; i < pack.numCards; i++) { //Проверка на джокера
            cCard checked = pack.cards[i];
            if (game.IsJoker(checked)) {
                numPotentialTake++;
                haveJoker = true;
                break;
            }
        }
        for (int i = 0; i < pack.numCards; i++) {
            cCard checked = pack.cards[i];
            // An ace counts when it is trump or when no trump is set (trumpSuit below 0). With
            // more than two cards in hand, it also counts when its suit has fewer than three cards
            // or a joker backs it at mindLevel above 0; the && applies only to that last group.
            if (checked.GetPower() == 0) { //Туз
                //Проверка ситуации по тузу
                if (checked.GetSuit() == game.trumpSuit ||
                        game.trumpSuit < 0 || ((GetNumSuits(pack, checked.GetSuit()) < 3) || ((haveJoker) && (mindLevel > 0))) && pack.numCards > 2)
                    numPotentialTake++;
            }
            //Король в козырной масти
            if ((checked.GetPower() == 1) && (checked.GetSuit() == game.trumpSuit)) {
                // Needs a joker or at least three trumps in hand; the queen below uses the same
                // test.
                if ((haveJoker) || (GetNumSuits(pack, checked.GetSuit()) > 2))
                    numPotentialTake++;
            }
            //Дама в козырной масти
            if ((checked.GetPower() == 2) && (checked.GetSuit() == game.trumpSuit)) {
                if ((haveJoker) || (GetNumSuits(pack, checked.GetSuit()) > 2))
                    numPotentialTake++;
            }
        }
        //Расчет длины козырной масти
        numPotentialTake = numPotentialTake + Math.max(0, GetNumSuits(pack, game.trumpSuit) - 2);
        // Five trumps, for example, add 3 here.
        return numPotentialTake;
    }

    @Override
    public int FirstBet() {
        int currentBet = CalcFirstBet();
        // Capped at the hand size, since the bid cannot exceed the cards held.
        if (currentBet > pack.numCards) currentBet = pack.numCards;
        if ((game.currentGameCode == game.HIDDEN_GAME)) {
            // With the hidden-game minimum set to 2, a random bid of 0 or 1 is raised to 2.
            if (game.gdxGame.settings.odessaAgreed.gameOdessaHiddenMinimum == 2)
                if (currentBet < 2) currentBet = 2;
        }
        // From here on, the value of checkCantFirstBetNum is treated as a bid to avoid, and the
        // checks run in order, the first match deciding. A return of -1 passes.
        if ((currentBet == 0) && (game.checkCantFirstBetNum() == 0)) return 1; //Нельзя заказать 0 взяток
        if ((game.checkCantFirstBetNum() == 0) && (game.playerPack.numCards == 1)) return 1; //Можно заказать 0 вз, но сами все возьмем
        if ((game.checkCantFirstBetNum() == 1) && (game.playerPack.numCards == 1) && (game.playerDeal == game.playerHand)) return -1; //Одна карта, мы дилер и нельзя заказать 1 - пасуем!
        // Example: as dealer with a computed bid of 2 when 2 is barred, the bid drops to 1, and a
        // barred 0 becomes 1. In the hidden game with minimum 2, the dealer bids 3 instead,
        // staying at or above the minimum.
        if ((game.playerHand == game.playerDeal) && (currentBet == game.checkCantFirstBetNum())) { //Когда мы дилер - подгоняем ставку
            if ((game.currentGameCode == game.HIDDEN_GAME)) {
                if (game.gdxGame.settings.odessaAgreed.gameOdessaHiddenMinimum == 2)
                    return 3;
            }
            if (currentBet > 0) currentBet--;
            else currentBet++;
        }
        // numPasses for this hand reaching 2 forces a bid: 1 normally, or 2 when this player deals
        // and 1 is barred.
        if ((currentBet == 0) && ((game.numPasses[game.playerHand] == 2))) { //Вынуждены сказать ставку! (2 паса)
            if ((game.checkCantFirstBetNum() == 1) && (game.playerHand == game.playerDeal)) return 2; //Но мы дилер...
            else return 1;
        }
        if (currentBet == 0) return -1; //Просто пас
        return currentBet;
    }

    @Override
    public int Attack() { //Несколько правил ввода
        // Return codes: 0 with an empty hand, a suit number 1 to 4 while choosing trump, otherwise
        // Defense's result or 1 after leading a card.
        if (pack.numCards <= 0) return 0;
        else if (game.waitTrumpSelect) //Когда мы выбираем козырную масть
            return (new Random().nextInt(4) + 1); //Случайный выбор масти
        else if (game.tablePack.numCards > 0) //Если на столе уже есть кто то...
            return Defense();
        else if (game.currentGameCode == game.MIZER_GAME) { //Когда игра на минимум взяток
            AttackCard(GetMinCard(pack.cards, pack.numCards));
            return 1;
        } else if (game.currentGameCode == game.GOLD_GAME) { //Когда игра на максимум
            AttackCard(GetMaxCard(pack.cards, pack.numCards));
            return 1;
        }
        // Leading in a normal game: once tricks taken equal the bid, a player above level 0 leads
        // its weakest card; otherwise, and always at level 0, it leads its strongest.
        if ((game.roundBet[game.playerHand] == game.numTake[game.playerHand]) && (mindLevel != 0))
            AttackCard(GetMinCard(pack.cards, pack.numCards));
        else
            AttackCard(GetMaxCard(pack.cards, pack.numCards));
        return 1;
    }

    @Override
    public int Defense() { //Несколько правил ввода
        // Sized to the whole hand so every legal card fits; only the first numCanTakeCards entries
        // are filled.
        cCard[] canTakeCards = new cCard[pack.numCards];
        int numCanTakeCards = 0;
        cCard checked;
        for (int i = 0; i < pack.numCards; i++) {
            checked = pack.cards[i];
            if (game.CheckPlayerCard(pack, checked)) {
                canTakeCards[numCanTakeCards] = checked;
                numCanTakeCards++;
            }
        }
        if (numCanTakeCards > 0) {
            // A single legal card is played at once without rating it.
            if (numCanTakeCards == 1) AttackCard(canTakeCards[0]);
            else if (game.currentGameCode == game.MIZER_GAME)
                TryDrop(canTakeCards, numCanTakeCards); //Когда игра на минимум взяток
            else if (game.currentGameCode == game.GOLD_GAME) {
                // TryWin returns false only when the table has no winning card, so 0 here means no
                // card was played.
                if (!TryWin(canTakeCards, numCanTakeCards)) return 0; //Когда игра на максимум
            } else if (mindLevel == 0) {
                if (!(TryWin(canTakeCards, numCanTakeCards))) return 0;
            } else {
                // Above level 0 in a normal game: follow to lose once the bid is met, otherwise
                // try to take the trick.
                if (game.roundBet[game.playerHand] == game.numTake[game.playerHand])
                    TryDrop(canTakeCards, numCanTakeCards);
                else if (!(TryWin(canTakeCards, numCanTakeCards)))
                    return 0;
            }
        } else {
            // No legal card, so a card is discarded: the strongest in mizer or once the bid is
            // met, the weakest in gold or while tricks are still needed.
            cCard attackCard;
            if (pack.numCards == 1) attackCard = pack.cards[0];
            else if (game.currentGameCode == game.MIZER_GAME)
                attackCard = GetMaxCard(pack.cards, pack.numCards);
            else if (game.currentGameCode == game.GOLD_GAME)
                attackCard = GetMinCard(pack.cards, pack.numCards);
            else {
                if (game.roundBet[game.playerHand] == game.numTake[game.playerHand])
                    attackCard = GetMaxCard(pack.cards, pack.numCards);
                else
                    attackCard = GetMinCard(pack.cards, pack.numCards);
            }
            if (attackCard == null) attackCard = pack.cards[0];
            AttackCard(attackCard);
        }
        return 1;
    }

    /**
     * Plays a card meant to take the trick and returns true; it returns false, playing nothing,
     * only when GetTableWinCard gives null.
     */
    boolean TryWin(cCard[] cards, int num) {
        cCard minCard = null;
        int rate, minRate = -1;
        cCard attackCard;
        cCard checkCard = game.GetTableWinCard();
        boolean winJoker;
        if (checkCard == null) return false;
        // Whether a winning joker plays high is read from JokerPower when it is the lead card
        // (index 0), otherwise from the JokerHi flag at its table index.
        if (game.IsJoker(checkCard)) {
            winJoker = false;
            if (game.tablePack.cards[0] == checkCard) {
                if (game.JokerPower >= 0) winJoker = true;
            } else
                for (int i = 0; i < game.tablePack.numCards; i++)
                    if (game.tablePack.cards[i] == checkCard) {
                        if (game.JokerHi[i]) winJoker = true;
                        break;
                    }
            // When the joker plays high the weakest card goes; against a low joker the strongest
            // card is played.
            if (winJoker) {
                attackCard = GetMinCard(cards, num);
                AttackCard(attackCard);
                return true;
            } else {
                attackCard = GetMaxCard(cards, num);
                AttackCard(attackCard);
                return true;
            }
        } else {
            for (int i = 0; i < num; i++) {
                cCard cardMO = cards[i];
                cCard winCard;
                // Example rates: a trump of power 3 gives 11 - 3 + 15 = 23, a plain card of power
                // 3 gives 8, and a joker loses 25.
                rate = 11 - cardMO.GetPower();
                if (cardMO.GetSuit() == game.trumpSuit) rate = rate + 15;
                if (game.IsJoker(cardMO)) rate = rate - 25;
                // A card beats the winner if it has the same suit and a lower power, is a trump
                // against a non-trump winner, or is a joker against a trump winner. Of the beating
                // cards, minCard ends up holding the highest-rated one, the earliest on ties.
                if (rate > minRate) {
                    if (cardMO.GetSuit() == checkCard.GetSuit()) {
                        if (cardMO.GetPower() < checkCard.GetPower()) {
                            minCard = cardMO;
                            minRate = rate;
                        }
                    } else {
                        if (checkCard.GetSuit() == game.trumpSuit) winCard = game.IsJoker(cardMO) ? cardMO : null;
                        else winCard = cardMO.GetSuit() == game.trumpSuit ? cardMO : null;

                        if (winCard != null) {
                            minCard = cardMO;
                            minRate = rate;
                        }
                    }
                }
            }
            // With no beating card the trick is given up using the weakest card.
            if (minCard == null)
                AttackCard(GetMinCard(cards, num));
            else
                AttackCard(minCard);
        }
        return true;
    }

    /**
     * Counterpart of TryWin that aims to lose the trick; it always plays a card, the weakest one
     * when the table has no winning card.
     */
    void TryDrop(cCard[] cards, int num) {
        cCard attackCard;
        int rate, maxRate = -1;
        cCard maxCard = null;
        boolean winJoker;
        cCard checkCard = game.GetTableWinCard(); //Check card before drop
        if (checkCard == null) {
            attackCard = GetMinCard(cards, num);
            AttackCard(attackCard);
            return;
        }
        if (game.IsJoker(checkCard)) {
            winJoker = false;
            if (game.tablePack.cards[0] == checkCard) {
                if (game.JokerPower >= 0) winJoker = true;
            } else
                for (int i = 0; i < game.tablePack.numCards; i++)
                    if (game.tablePack.cards[i] == checkCard) {
                        if (game.JokerHi[i]) winJoker = true;
                        break;
                    }
            // Under a high joker the strongest card is shed; under a low one the weakest is
            // played.
            if (winJoker) {
                attackCard = GetMaxCard(cards, num);
                AttackCard(attackCard);
            } else {
                attackCard = GetMinCard(cards, num);
                AttackCard(attackCard);
            }
        } else {
            for (int i = 0; i < num; i++) {
                cCard cardMO = cards[i];
                cCard winCard;
                rate = 11 - cardMO.GetPower();
                if (cardMO.GetSuit() == game.trumpSuit) rate = rate + 15;
                if (game.IsJoker(cardMO)) rate = rate - 25;
                // A card counts as losing if it has the same suit and a higher power, or is a
                // non-joker off-suit card under a trump winner; off-suit cards under a plain
                // winner are not counted. Of the losing cards, the highest-rated one is kept, the
                // earliest on ties.
                if (rate > maxRate) {
                    if (cardMO.GetSuit() == checkCard.GetSuit()) {
                        if (cardMO.GetPower() > checkCard.GetPower()) {
                            maxCard = cardMO;
                            maxRate = rate;
                        }
                    } else {
                        if (checkCard.GetSuit() == game.trumpSuit) winCard = !game.IsJoker(cardMO) ? cardMO : null;
                        else winCard = null;
                        if (winCard != null) {
                            maxCard = cardMO;
                            maxRate = rate;
                        }
                    }
                }
            }
            // With no losing card found, the weakest card is played.
            if (maxCard == null)
                AttackCard(GetMinCard(cards, num));
            else
                AttackCard(maxCard);
        }
    }

    /**
     * Ranks by rate and keeps the first highest one; the null test makes the first card the
     * starting pick even when its rate is negative.
     */
    cCard GetMaxCard(cCard[] cards, int num) {
        int rate, maxRate = -1;
        cCard jokerCard = null;
        cCard maxCard = null;
        for (int i = 0; i < num; i++) {
            cCard cardMO = cards[i];
            rate = 11 - cardMO.GetPower();
            if (cardMO.GetSuit() == game.trumpSuit)
                rate = rate + 15;
            if (game.IsJoker(cardMO)) {
                rate = rate - 25;
                jokerCard = cardMO;
            }
            if ((rate > maxRate) || (maxCard == null)) {
                maxCard = cardMO;
                maxRate = rate;
            }
        }
        // A player above level 0 holding a joker and at least one trump plays the joker when it
        // still needs two or more tricks (bid 3, taken 1 gives 3 > 2). With several jokers, the
        // last one seen is used.
        if (jokerCard != null && mindLevel > 0 && GetNumSuits(pack, game.trumpSuit) > 0 && game.roundBet[game.playerHand] > game.numTake[game.playerHand] + 1)
            return jokerCard;
        return maxCard;
    }

    /**
     * Delegates to GetMinCardOld, the only minimum rule here.
     */
    cCard GetMinCard(cCard[] cards, int num) {
        return GetMinCardOld(cards, num);
    }

    /**
     * Lowest rate wins, the first on ties; the +25 pushes a joker up the ranking so it is rarely
     * the minimum.
     */
    cCard GetMinCardOld(cCard[] cards, int num) {
        int rate, minRate = -1;
        cCard minCard = null;
        for (int i = 0; i < num; i++) {
            cCard cardMO = cards[i];
            rate = 11 - cardMO.GetPower();
            if (cardMO.GetSuit() == game.trumpSuit)
                rate = rate + 15;
            if (game.IsJoker(cardMO))
                rate = rate + 25;
            if ((rate < minRate) || (minCard == null)) {
                minCard = cardMO;
                minRate = rate;
            }
        }
        return minCard;
    }

    /**
     * Single path for playing a card: removes it from the hand, shows it face up, plays the move
     * sound and adds it to the table under this player's index.
     */
    void AttackCard(cCard card) {
        pack.RemoveCard(card);
        card.turned = false;
        game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
        game.tablePack.AddCard(card, game.playerHand);
    }

    /**
     * Answers whether a joker plays high (1) or low (-1): low in mizer, high in gold, and
     * otherwise high only while tricks taken differ from the bid.
     */
    public int CheckHiLo() { //Как играть карту возврат > 0 hi <0 low когд нет даже джокера
        if (game.currentGameCode == game.MIZER_GAME) return -1; //Когда игра на минимум
        else if (game.currentGameCode == game.GOLD_GAME) return 1; //Когда игра на максимум
        else if (game.numTake[game.playerHand] != game.roundBet[game.playerHand])
            return 1; //Hi - weak player if take not fin
        return -1; //Low
    }

    /**
     * Returns the suit called for a joker as suit + 1, with the sign following the same high/low
     * choice as CheckHiLo. Random picks avoid the trump suit by switching to suit 0, or to suit 1
     * when trump is 0. Example: trump 2 and a draw of 2 give r = 0 and a result of -1 in the last
     * branch.
     */
    public int CheckJokerSuitPower() { //Какую масть назвали джокеру. return +-1..4
        if (game.currentGameCode == game.MIZER_GAME)
            return -(new Random().nextInt(4) + 1); //Случайный выбор масти
        else if (game.currentGameCode == game.GOLD_GAME) { //Когда игра на максимум взяток, выбор масти
            if (game.trumpSuit >= 0) return game.trumpSuit + 1;
            else {
                int r = new Random().nextInt(4);
                if (r == game.trumpSuit) { //Пытаемся получить не трумп масть...
                    if (r > 0) r = 0;
                    else r = 1;
                }
                return r + 1;
            }
        } else if (game.numTake[game.playerHand] != game.roundBet[game.playerHand]) { //Когда набрали меньше взяток...
            if (game.trumpSuit >= 0) return game.trumpSuit + 1;
            else return (new Random().nextInt(4) + 1);
        } else { //Когда набрали достаточно взяток
            int r = new Random().nextInt(4);
            if (r == game.trumpSuit) { //Пытаемся получить не трумп масть...
                if (r > 0) r = 0;
                else r = 1;
            }
            return -(r + 1);
        }
    }

    @Override
    public int SecondBet() {
        // Always 0, so no second bid is made.
        return 0;
    }
}
