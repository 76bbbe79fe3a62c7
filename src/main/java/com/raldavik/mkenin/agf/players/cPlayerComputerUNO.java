/*
 * Chooses moves for a computer player in the UNO screen. Attack answers whichever request
 * cUNOGameScreen has raised: a suit choice when checkSuit is set, a target player when
 * checkEnemyPack is set, otherwise a card play. Playable cards are filtered through
 * CheckPlayerCard and scored by CalcCardRate, whose strategy depends on mindLevel. If no card is
 * playable, the rule for the last table card decides between skipping, taking cards and passing.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cUNOGameScreen;

import java.util.Random;

public class cPlayerComputerUNO extends cPlayer {
    cUNOGameScreen game;
    public int mindLevel;

    public cPlayerComputerUNO(cCardPack _pack, cUNOGameScreen _game) {
        super(_pack);
        game = _game;
        // Level 0 rates cards at random, level 1 by suit count, and higher levels add bonuses for
        // power 10, 12 and 13 cards.
        mindLevel = game.gdxGame.curGameSettings.compLevel;
    }



    /**
     * Returns 1 after playing a card, -2 to skip the move and -1 otherwise; suit and target
     * requests return 1-based indices instead.
     */
    @Override
    public  int Attack()                //выбрать карту, 1-сходил
    {
        if (game.checkSuit) {
            return CheckSuit();
        }

        if (game.checkEnemyPack) {
            return CheckEnemyPack();
        }

        cCard[] candidat_cards=new cCard[pack.numCards];
        int num_candidat_cards=0;
        for (int i = 0; i < pack.numCards; i++) {
            cCard card2 = pack.cards[i];
            if (game.CheckPlayerCard(card2)) {
                candidat_cards[num_candidat_cards]=card2;
                num_candidat_cards++;
            }
        }
        if(num_candidat_cards>0){
            Attack(candidat_cards,num_candidat_cards);
            return 1;
        }
        //взять взять карты или заказать масть
        if(game.dropCard){
            cCard last_card=game.tablePack.GetLastCard();
            // The rule is indexed by the last card's suit and power. It may skip the move, or make
            // this player take game.needTakeCards cards (the game's pending count, not the rule's)
            // before the reverse check.
            cUNOGameScreen.cCardRule rule=game.cardRule[last_card.GetSuit()][last_card.GetPower()];
            if(rule!=null){//правило для карты предусматривает пропуск хода
                if(rule.skipMove){
                    return -2; //пропустить ход
                }
                if(rule.needTakeCards>0)//взять карты по правилу
                    game.TakeCard(game.needTakeCards);
            }

            // With reverse enabled and cards still pending, a last card of power 11 also skips the
            // move.
            if(game.gdxGame.settings.unoAgreed.reverse) {
                if (game.needTakeCards > 0) {
                    //не играет карту реверс, цепь будет оборвана
                    if (last_card.GetPower() == 11) {
                        return -2;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Plays the candidate with the highest CalcCardRate, keeping the first on ties; the array must
     * hold at least one card.
     */
    void Attack( cCard[] candidat_cards,int num_candidat_cards){
        //pick max rate card
        cCard find_card = candidat_cards[0];
        int find_rate = CalcCardRate(find_card);
        for (int i = 1; i < num_candidat_cards; i++) {
            cCard card2 = candidat_cards[i];
            int rate = CalcCardRate(card2);
            if (rate > find_rate) {
                find_card = card2;
                find_rate = rate;
            }
        }

        pack.RemoveCard(find_card);
        game.tablePack.AddCard(find_card);
        find_card.turned = false;
    }

    /**
     * Example at level 2: a power-12 card with three cards of its suit below power 13 in hand
     * rates 3 + 4 = 7.
     */
    int CalcCardRate(cCard card){
        if(mindLevel==0){
            return new Random().nextInt(100);
        }
        int cur_suit = card.GetSuit();
        int num = GetNumSuits(pack, cur_suit);

        if(mindLevel==1){
            return num;
        }

        if (card.GetPower() == 10) //карта пропуск хода
            num += 2;
        if (card.GetPower() == 12) //карта взять карты
            num += 4;
        if (card.GetPower() == 13) //карта взять карты
            num -= 4;
        return num;
    }

    /**
     * Power-13 cards are left out of the count, so they never add to a suit's weight.
     */
    int GetNumSuits( cCardPack pack, int suit) {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetSuit() == suit) {
                if(pack.cards[i].GetPower()<13)//только карты ниже 13
                    num++;
            }
        }
        return num;
    }

    /**
     * Returns the suit with the most countable cards as 1..4; ties keep the lower suit, and when
     * no suit counts above 0 the answer is 1.
     */
    int CheckSuit() {
        int cur_suit = 0;
        int max_num = 0;
        for (int i = 0; i < 4; i++) {
            int num = GetNumSuits(pack,i);
            if (num > max_num) {
                cur_suit = i;
                max_num = num;
            }
        }
        cur_suit++;
        return cur_suit;
    }

    /**
     * Returns 1 plus the index of the other player with the fewest cards, skipping empty hands;
     * ties keep the lower index. If no other player has cards, it falls back to this player's own
     * index.
     */
    int CheckEnemyPack() {
        int cur_player = game.playerHand;

        int min_cards = 100;

        //find enemy with min cards, return index+1
        for (int i = 0; i < game.NUM_PLAYERS; i++) {
            int num_cards = game.players[i].pack.numCards;
            if (i == game.playerHand) continue;
            if (num_cards > 0)
                if (num_cards < min_cards) {
                    min_cards = num_cards;
                    cur_player = i;
                }
        }
        cur_player++;
        return cur_player;
    }
}
