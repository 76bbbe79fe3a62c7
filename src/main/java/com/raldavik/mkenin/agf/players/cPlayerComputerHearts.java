/*
 * Chooses plays for a computer hearts player. Attack gathers the legal cards through
 * game.CheckPlayerCard. At level 0 it plays the first legal card in hand order, and a single legal
 * card is always played at once. Otherwise it uses TryDrop when the table already holds cards and
 * the rating-based Attack overload when leading. Every play goes through AttackCard, which moves
 * the card from the hand to game.tablePack. DropCards picks three cards by GetDropRating for
 * game.DropPack, then hands over to game.DropCardsFromPlayer.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cHeartsScreen;

import java.util.Random;

public class cPlayerComputerHearts extends cPlayer {

    cHeartsScreen game;
    int mindLevel=0;

    public cPlayerComputerHearts(cCardPack pack,cHeartsScreen game) {

        super(pack);
        this.game=game;
        mindLevel=game.gdxGame.curGameSettings.compLevel;


    }

    public int Attack(){

        // Sized to the whole hand so every legal card fits; only the first moveCorrect entries are
        // filled.
        cCard moves[]=new cCard[pack.numCards];
        int moveCorrect=0;

        Random random=new Random();
        random.nextInt(10);


        for (int i=0;i<pack.numCards;i++){


            cCard card=pack.cards[i];

            if(game.CheckPlayerCard(pack,card)){

                if ( mindLevel==0 ){
                    AttackCard(card);
                    return 1;
                }

                moves[moveCorrect]=card;
                moveCorrect++;

            }

        }


        if ( moveCorrect > 0 ) {

            if ( moveCorrect == 1 ){
                AttackCard(moves[0]);

            } else {

                // A non-empty table means following another player's card; an empty table means
                // leading.
                if (game.tablePack.numCards > 0) {
                    Defense(moves, moveCorrect);
                } else {
                    Attack(moves, moveCorrect);
                }

            }
            return 1;
        } else {
            return 0;
        }

    }



    void Defense(cCard moves[],int movesCount){

        TryDrop(moves,movesCount);

    }

    /**
     * Leads the card with the highest CalcCardRate; on ties the earlier card in moves is kept.
     */
    void Attack(cCard moves[],int moveCorrect){

        // pick the card with the highest rate

        cCard lowOtherCard=moves[0];

        int rate=CalcCardRate(lowOtherCard);

        for (int i=1;i<moveCorrect;i++){

            cCard otherCard=moves[i];
            int curCardRate=CalcCardRate(otherCard);
            if ( curCardRate>rate){
                lowOtherCard=otherCard;
                rate=curCardRate;
            }


        }

        AttackCard(lowOtherCard);
        lowOtherCard.turned=false;


    }

    /**
     * Starts from the card's GetPower value, subtracts 20 for suit 0 power 2, then adds 5 for each
     * opponent card of the same suit with lower power and subtracts 5 for each with higher power.
     * Example: power 8 with opponents holding 3 and 10 of that suit gives 8+5-5=8; if they hold
     * only the 10, the result is 8-5-100=-97.
     */
    int CalcCardRate(cCard card){
        int rate=0;

        rate+=card.GetPower();

        if ( card.GetPower() == 2 && card.GetSuit() == 0){
            rate-=20;
        }



        boolean isMin=false;


        // Skips the index game.playerHand and walks every opponent's whole pack.
        for(int i=0;i<game.NUM_PLAYERS;i++){


            if ( i!= game.playerHand ) {
                cPlayer player=game.players[i];

                    for(int j=0;j<player.pack.numCards;j++){

                        cCard checkCard=player.pack.cards[j];
                        if ( checkCard.GetSuit()== card.GetSuit()){
                            if ( checkCard.GetPower()<card.GetPower()){
                                rate+=5;
                                isMin=true;

                            }
                            if ( checkCard.GetPower()>card.GetPower()){
                                rate-=5;
                            }
                        }


            } }

        }

        // no opponent holds a lower card of this suit
        if ( !isMin ){
            rate-=100;
        }




        return rate;
    }






    /**
     * When there is a table winning card, each legal card gets cRate = 11 - power, plus 3 for suit
     * 3 and plus 20 for suit 0 power 2. Example: suit 3 power 4 gives 11-4+3=10.
     */
    void TryDrop(cCard moves[],int moveCorrect){

        cCard minCard = null;

        cCard tableWinCard=game.GetTableWinCard();

        //first player: play min card
        if ( tableWinCard==null ){

            minCard= GetMinCard(moves, moveCorrect);
            AttackCard(minCard);


        } else {

            // With rate starting at -1, a card needs a cRate of at least 0 to be chosen, and each
            // later pick must beat the best so far.
            int rate=-1;
            cCard dropCard=null;


            for (int i=0;i<moveCorrect;i++) {
                cCard card=moves[i];
                boolean dropCardCan = false;

                int cRate =11-card.GetPower();

                 if ( card.GetSuit() == 3 ){
                     cRate += 3;
                 }

                if ( card.GetSuit() == 0 && card.GetPower()==2)
                {
                    cRate+=20;
                }

                // A better-rated card is taken if it is in the winning card's suit with higher
                // power, or in another suit when the level is 0 or some opponent still holds a
                // higher card of that suit.
                if ( cRate > rate ){

                    if ( card.GetSuit()==tableWinCard.GetSuit()  ){
                        if(card.GetPower()>tableWinCard.GetPower()) {
                            dropCardCan = true;
                        }
                    } else {

                        if ( mindLevel>0 ) {

                            boolean maxCan = false;
                            //search opponents for a higher card of this suit

                            for (int j = 0; j < game.NUM_PLAYERS; j++) {
                                if (j != game.playerHand) {

                                    cPlayer player = game.players[j];

                                        for (int k = 0; k < player.pack.numCards; k++) {
                                            cCard checkCard = player.pack.cards[k];
                                            if (checkCard.GetSuit() == card.GetSuit() && checkCard.GetPower() > card.GetPower()) {
                                                maxCan = true;
                                                break;
                                            }
                                        }
                                    if (maxCan) {
                                        break;
                                    }
                                }
                            }

                            // This branch records the pick directly, so dropCardCan stays false
                            // and the check below does not repeat it.
                            if (maxCan) {
                                rate = cRate;
                                minCard = null;
                                dropCard = card;
                            }

                        } else {
                            dropCardCan=true;
                        }

                    }

                }

                if ( dropCardCan ) {
                    rate = cRate;
                    minCard = null;
                    dropCard = card;
                }




            }





            // Nothing qualified: the last player to act (the table holds NUM_PLAYERS-1 cards)
            // plays GetMaxCard at levels above 0, and every other case plays GetMinCard.
            if ( dropCard==null){

                //last player: play max card
                if (game.tablePack.numCards==(game.NUM_PLAYERS-1) && mindLevel>0){
                    minCard = GetMaxCard(moves, moveCorrect);
                    AttackCard(minCard);
                } else {
                    minCard = GetMinCard(moves, moveCorrect);
                    AttackCard(minCard);
                }

            } else {
                minCard=dropCard;
                AttackCard(minCard);
            }


        }

    }

    /**
     * Counts the cards of the given suit in any pack, not only this player's.
     */
    int GetNumSuits(cCardPack pack,int suit){

        int suits=0;


        for (int i=0;i<pack.numCards;i++){

            cCard card=pack.cards[i];
            if ( card.GetSuit()==suit){
                suits++;
            }

        }

        return suits;
    }


    /**
     * True when this player's own hand holds the card of that suit and power.
     */
    boolean FindPower(int suit,int power ){
        for (int i=0;i<pack.numCards;i++){

            cCard card=pack.cards[i];
            if ( card.GetSuit()==suit){
                if ( pack.cards[i].GetPower()==power){
                    return true;
                }
            }

        }
        return false;
    }




    /**
     * Smallest GetPower value of the suit in this player's hand, or -1 when the hand has no card
     * of that suit.
     */
    int GetMinPower(int suit){

        int power=-1;

        for (int i=0;i<pack.numCards;i++){

            cCard card=pack.cards[i];
            if ( card.GetSuit()==suit){

                if ( power < 0 ){
                    power=pack.cards[i].GetPower();
                } else if ( power > pack.cards[i].GetPower() ){
                    power=pack.cards[i].GetPower();
                }

            }

        }

        return power;
    }

    /**
     * Removes the card from the hand, turns it face up, plays the move sound and adds it to the
     * table under this player's index.
     */
    void AttackCard(cCard card){
        pack.RemoveCard(card);
        card.turned=false;
        game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
        game.tablePack.AddCard(card,game.playerHand);
    }

    cCard GetMinCard(cCard moves[],int moveCorrect){

        cCard testCard=GetMinCardOld(moves,moveCorrect);


        return testCard;
    }

    /**
     * Scores each card as 13 - power and keeps the lowest score, so it returns the card with the
     * largest GetPower value. Example: powers 3 and 9 score 10 and 4, so the 9 is returned. Ties
     * keep the earlier card, and it returns null when moveCorrect is 0.
     */
    cCard GetMinCardOld(cCard moves[],int moveCorrect){
        cCard minCard=null;

        int low=-1;
        for (int i=0;i<moveCorrect;i++) {
            cCard card=moves[i];
            int power =13-card.GetPower();
            if (power<low || minCard==null){
                low=power;
                minCard=card;
            }

        }

        return minCard;

    }

    /**
     * Scores each card as 13 - power, minus 20 for suit 0 power 2, and keeps the highest score, so
     * the card with the smallest power wins unless it is that card. Example: suit 0 power 2 scores
     * -9 and power 5 scores 8, so the 5 is returned.
     */
    cCard GetMaxCard(cCard moves[],int moveCorrect){
        cCard maxCard=null;

        int high=-1;
        for (int i=0;i<moveCorrect;i++) {
            cCard card=moves[i];
            int power =13-card.GetPower();
            if ( card.GetSuit() == 0 && card.GetPower()==2 ){
                power-=20;
            }
            if (power>high || maxCard==null){
                high=power;
                maxCard=card;
            }

        }

        return maxCard;

    }

    /**
     * Runs three rounds, and each round takes the best-rated card out of the hand. The scan bound
     * shrinks by one per round because a card left the hand. A card is only taken while the drop
     * pack holds fewer than 3.
     */
    public int DropCards() {


        for(int i=0;i<3;i++){


            cCard curCard = pack.cards[0];
            int rate = GetDropRating(curCard);
            // The bound assumes the hand started with NUM_CARDS_ON_PLAYER cards; ties keep the
            // earlier card.
            for (int j = 1; j < game.NUM_CARDS_ON_PLAYER - i; j++) {
                cCard card = pack.cards[j];
                int curRate = GetDropRating(card);
                if ( curRate > rate){
                    rate = curRate;
                    curCard = card;
                }

            }

            if(game.DropPack[game.playerHand].numCards<3){
                game.DropPack[game.playerHand].AddCard(pack.TakeCard(curCard.GetSuit(),curCard.GetPower()));
            }

        }
        game.DropCardsFromPlayer(game.playerHand);

        return 1;
    }


    /**
     * Level 0 returns a random 0 to 99. Higher levels return -(2 × cards of that suit in hand) -
     * power, which favours short suits and low powers. Example: power 10 in a suit of 3 rates -16,
     * and power 4 in a suit of 1 rates -6.
     */
    int GetDropRating(cCard card){
        if ( mindLevel == 0 ){
            Random random=new Random();
            return random.nextInt(100);
        } else {
            return 0 - GetNumSuits(pack, card.GetSuit() ) * 2 - card.GetPower();
        }
    }

}
