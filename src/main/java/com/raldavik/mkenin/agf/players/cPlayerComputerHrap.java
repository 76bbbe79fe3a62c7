/*
 * Computer player for the Hrap screen, covering bidding (FirstBet, SecondBet, HiddenAnswer),
 * discarding (DropCards) and trick play (Attack, Defense). FirstBet stores in typeGame the game
 * type it settles on, and CheckType later reports it, defaulting to 11. Trick play gathers the
 * legal cards through game.CheckPlayerCard and ranks them mostly with GetMinCard, which scores
 * cards as 12 - power with 15 added for trumps. When autoBadMove is set, the attempts to win
 * tricks are skipped. All plays go through AttackCard, which falls back to the hand's last card
 * when given null.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cHrapScreen;

public class cPlayerComputerHrap extends  cPlayer {

    cHrapScreen game=null;
    public int mindLevel=0;
    int maxCanTake=120;
    boolean calcMaxCanBet=false;
    /**
     * -1 means no type chosen yet; FirstBet sets 11, 12 or 13.
     */
    int typeGame=-1;

    /**
     * When true, Attack leads the GetMinCard choice directly and Defense skips TryDefenceWin.
     */
    public boolean autoBadMove=false;

    public cPlayerComputerHrap(cCardPack pack,cHrapScreen game) {

        super(pack);
        this.game=game;
        mindLevel=game.gdxGame.curGameSettings.compLevel;


    }

    /**
     * Returns 1 to play and -1 to pass. The checks run in order and the first match decides. Most
     * random checks use rand.nextInt(4)==0, a 1-in-4 chance.
     */
    public int FirstBet(){

        if ( game.IsCanPlay(game.playerHand) ){

            // The dealer in a five-card deal always plays when the objaz5Cards setting is on and
            // the trump has been changed at least once.
            if ( game.NUM_CARDS_ON_PLAYER == 5 && game.gdxGame.settings.hrapAgreed.objaz5Cards && (game.playerDeal == game.playerHand) && game.numChangeTrump > 0 ){
                typeGame =11;
                return 1;
            }


            if ( GetNumSuit(game.trumpSuit) > game.playerNeedTake ){
                typeGame =11;
                return 1;
            }


            if(GetNumAces()>game.playerNeedTake ){
                typeGame =11;
                return 1;
            }


            // GetBigTrump is at most 3, so this fires when the top trumps reach playerNeedTake.
            if(GetBigTrump()>game.playerNeedTake-1){
                typeGame =11;
                return 1;
            }

            if(GetBigTrump()>1 ){
                if ( game.gdxGame.assets.rand.nextInt(4)==0 ){
                    typeGame =11;
                    return 1;
                }
            }

            if(GetBigTrump()==1 ){
                if ( game.gdxGame.assets.rand.nextInt(4)==0  ){
                    typeGame =13;
                    return 1;
                }
            }



            if ( game.CheckVertolet() ) {
                if (GetNumAces() > 1) {
                    typeGame=12;
                    return 1;
                } else {

                    // typeGame is set to 12 before the random check, so it stays 12 even when -1
                    // is returned.
                    typeGame=12;
                    if ( game.gdxGame.assets.rand.nextInt(4)==0  ){
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }


            if ( GetNumSuit(game.trumpSuit) > game.playerNeedTake -1 ){
                // As with 12 above, typeGame keeps 11 when the 1-in-3 check fails and the method
                // passes.
                typeGame =11;
                if ( game.gdxGame.assets.rand.nextInt(3)==0  ){
                    return 1;
                }
            }

        }

        return -1;

    }

    /**
     * Helps (returns 1) with more than one trump, more than one ace or any top trump. Otherwise,
     * on the second pass only, it helps by a 1-in-4 chance; in all other cases it returns -1.
     */
    public int SecondBet(){

        if ( game.IsCanHelp(game.playerHand) ){
            if ( GetNumSuit(game.trumpSuit) > 1 ){
                return  1;
            }
            if(GetNumAces()>1){
                return  1;
            }
            if(GetBigTrump()>0){
                return  1;
            }

            if ( game.secondPass ) {
                if ( game.gdxGame.assets.rand.nextInt(4)==0  ){
                    return 1;
                }
            }

        }

        return -1;
    }


    public int CheckType(){

        if ( typeGame<0 ) {
            typeGame=11;
        }


        return typeGame;
    }

    /**
     * Works out how many cards to discard (minCards to maxCards) and the score limit maxPower
     * handed to GetMinCard. With maxPower 11, only non-trump cards with power 2 or more score
     * below 11 (12 - power, and trumps score 15 or more), so aces, power 1 and trumps are kept.
     * With maxPower -1, any card may go.
     */
    public int DropCards(){

        int maxCards = game.gdxGame.settings.hrapAgreed.hrapCards -1 ;
        int minCards = game.minDrop;

        int maxPower=11;

        if ( (game.playerHand == game.lastHrapPlayer) && (game.typePlayerGame == 14 )  ){
            maxCards=1;
            minCards=1;
        } else if ( (game.playerHand == game.lastHrapPlayer) && (game.typePlayerGame == 13 )  ){
            if ( game.waitDropShootOne){
                maxCards=1;
                minCards=1;
                maxPower=-1;
            } else {
                maxCards = game.gdxGame.settings.hrapAgreed.hrapCards -1 ;
                minCards = game.gdxGame.settings.hrapAgreed.hrapCards -1 ;
                maxPower=-1;
            }
        } else if(!game.waitDropSecondRound)
        {
            maxCards=1;
            minCards=1;
            maxPower=-1;
        }

        // Limits discards to what the main pack can replace. Example: hrapCards 4 gives maxCards
        // 3, and a main pack of 5 with numChangeTrump 1 allows min(3, 5-1-1)=3.
        if( game.typePlayerGame != 14){
            maxCards=Math.min(maxCards,game.mainPack.numCards-1-game.numChangeTrump);
        } else {
            maxCards=Math.min(maxCards,game.mainPack.numCards);
        }

        if ( maxCards <= 0)
        { minCards=0; }


        // Starts from the cards already in dropPack. Each pass discards the highest-power card
        // that passes the maxPower limit; a null result simply skips that pass.
        for (int i = game.dropPack.numCards; i < maxCards; i++) {

            cCard maxCard = GetMinCard(this.pack.cards, this.pack.numCards, -1, maxPower);

            if(maxCard!=null) {
                pack.RemoveCard(maxCard);
                game.dropPack.AddCard(maxCard);
            }


        }
        // Adds only one card without a limit, even if more would still be needed to reach
        // minCards.
        if(game.dropPack.numCards<minCards){
            cCard maxCard=GetMinCard(this.pack.cards,this.pack.numCards,-1,-1);
            pack.RemoveCard(maxCard);
            game.dropPack.AddCard(maxCard);
        }

        return 1;
    }

    void AttackCard(cCard card){
        if ( card != null ) {
            pack.RemoveCard(card);
            card.turned = false;
            game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
            game.tablePack.AddCard(card, game.playerHand);
        } else {
            if ( pack.numCards>0) {
                // Given null, plays the hand's last card instead, and does nothing when the hand
                // is empty.
                card=pack.TakeLastCard(false);
                card.turned=false;
                game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
                game.tablePack.AddCard(card, game.playerHand);
            }
        }
    }


    /**
     * Counts the given suit in any pack; GetNumSuit below does the same for this hand only.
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


    int GetNumSuit(int suit){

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
     * Returns 0 only when leading with an empty hand; every other path plays a card and returns 1.
     */
    public int Attack(){
        if ( game.tablePack.numCards > 0 ){

            return Defense();

        } else {

            if ( pack.numCards == 0 ){
                return 0;
            }



            cCard moves[]=new cCard[pack.numCards];
            int moveCorrect=0;


            for (int i=0;i<pack.numCards;i++){

                cCard card=pack.cards[i];

                if ( game.CheckPlayerCard(pack,card,game.playerHand )){

                    moves[moveCorrect]=card;
                    moveCorrect++;
                }
            }




            if ( autoBadMove ) {
                AttackCard(GetMinCard(moves, moveCorrect, -1, -1));
                return 1;
            } else {

                // The trump of power 0 is taken from the hand directly, without checking it
                // against moves.
                cCard qfCard = pack.GetCard(game.trumpSuit, 0);
                if (qfCard != null) {
                    AttackCard(qfCard);
                    return 1;
                }

                //attack min card of a non-trump suit
                cCard maxCard = GetMinCardIgnoreSuit(moves, moveCorrect, game.trumpSuit, 12);
                if (maxCard != null) {
                    AttackCard(maxCard);
                    return 1;
                }


                maxCard = GetMinCard(moves, moveCorrect, -1, -1);
                AttackCard(maxCard);
                return 1;
            }
        }
    }


    /**
     * A negative suit accepts every suit, and a negative power means no score limit. Cards score
     * 12 - power, plus 15 for trumps; the lowest score below the limit wins, and ties keep the
     * earlier card. Example: a trump of power 3 scores 24, a non-trump 3 scores 9 and a non-trump
     * 10 scores 2, so the 10 is returned. Returns null when no card qualifies.
     */
    cCard GetMinCard(cCard moves[],int moveCorrect,int suit,int power){
        cCard maxCard=null;

        for (int i=0;i<moveCorrect;i++) {
            cCard card=moves[i];
            if ( suit < 0 || card.GetSuit()==suit ) {
                int maxPowerCard = 12 - card.GetPower();

                if (card.GetSuit() == game.trumpSuit) {
                    maxPowerCard += 15;
                }

                if (maxPowerCard < power || power < 0) {
                    maxCard = card;
                    power = maxPowerCard;
                }
            }

        }

        return maxCard;
    }


    /**
     * Same scoring and limit as GetMinCard, but it drops one suit instead of requiring one.
     */
    cCard GetMinCardIgnoreSuit(cCard moves[],int moveCorrect,int ignoreSuit,int power){
        cCard maxCard=null;

        for (int i=0;i<moveCorrect;i++) {
            cCard card=moves[i];

            if ( card.GetSuit()!=ignoreSuit ) {
                int maxPowerCard = 12 - card.GetPower();

                if (card.GetSuit() == game.trumpSuit) {
                    maxPowerCard += 15;
                }

                if (maxPowerCard < power || power < 0) {
                    maxCard = card;
                    power = maxPowerCard;
                }
            }

        }

        return maxCard;
    }



    /**
     * Keeps only legal cards that are trumps or of the suit of the table's first card. If none
     * remain, it plays GetMinCard over the whole hand.
     */
    public int Defense(){
        cCard moves[]=new cCard[pack.numCards];
        int moveCorrect=0;


        for (int i=0;i<pack.numCards;i++){

            cCard card=pack.cards[i];

            if ( game.CheckPlayerCard(pack,card,game.playerHand)){
                if ( (card.GetSuit() == game.trumpSuit) || card.GetSuit() == game.tablePack.cards[0].GetSuit() ) {
                    moves[moveCorrect]=card;
                    moveCorrect++;
                }
            }

        }

        if ( moveCorrect > 0 ) {

            if ( !autoBadMove ) {
                if (TryDefenceWin(moves, moveCorrect)) {
                    return 1;
                }
            }

            AttackCard(GetMinCard(moves, moveCorrect, -1, -1));

        } else {
            AttackCard(GetMinCard(pack.cards, pack.numCards, -1, -1));
        }

        return 1;
    }

    /**
     * Before the last player, it plays only a card of the winning card's suit, so a trump returned
     * by GetMaxBigerCard is not played here. The last player instead uses TryWinMinCard.
     */
    boolean TryDefenceWin(cCard moves[],int moveCorrect){


        if ( game.tablePack.numCards < (game.NUM_PLAYERS - 1 ) ){

            int orderWinCard=game.GetTableWinCard();

            cCard cardWin=game.tablePack.cards[orderWinCard];

            cCard maxBiger= GetMaxBigerCard(moves, moveCorrect, cardWin);

            if (maxBiger!=null && maxBiger.GetSuit()==cardWin.GetSuit() ) {

                AttackCard(maxBiger);
                return true;

            } else {
                return false;
            }

        } else {
            //last player: take the trick with the minimal card
            return TryWinMinCard(moves,moveCorrect  );
        }

    }


    /**
     * Returns the card of cardWin's suit with the smallest GetPower below cardWin's power. If the
     * moves hold no card of that suit and it is not trump, it returns the smallest-power trump.
     * Returns null when neither exists.
     */
    cCard GetMaxBigerCard( cCard moves[],int moveCorrect,cCard cardWin ){

        cCard orderLowOtherCard=null;
        boolean allDifSuit=true;

        for (int i=0;i<moveCorrect;i++){

            cCard otherCard=moves[i];

            if ( otherCard.GetSuit()==cardWin.GetSuit() ){


                if ( otherCard.GetPower()<cardWin.GetPower() &&
                     (orderLowOtherCard==null ||  otherCard.GetPower()<orderLowOtherCard.GetPower()) ){

                    orderLowOtherCard=otherCard;

                }
                allDifSuit=false;
            }
        }


        //no card of that suit: pick a trump
        if ( allDifSuit && cardWin.GetSuit()!=game.trumpSuit){

            for (int i=0;i<moveCorrect;i++){

                cCard otherCard=moves[i];

                if ( otherCard.GetSuit()==game.trumpSuit){


                    if (    orderLowOtherCard==null ||  otherCard.GetPower()<orderLowOtherCard.GetPower()  ){

                        orderLowOtherCard=otherCard;

                    }
                }
            }



        }


        return orderLowOtherCard;

    }


    /**
     * Among moves that game.CardWin says beat the current winning table card, it plays the one
     * with the smallest GetPower; ties keep the earlier card. It returns false without playing
     * when none can win.
     */
    boolean TryWinMinCard(cCard moves[],int moveCorrect){

        cCard orderMoveCard = null;

        int orderWinCard=this.game.GetTableWinCard();


        int minCard=0;


        for (int i=0;i<moveCorrect;i++){

            cCard card=moves[i];
            int power=card.GetPower();

            if ( game.CardWin(card, this.game.tablePack.cards[orderWinCard])) {
                if (orderMoveCard == null || minCard > power){
                    orderMoveCard =card;
                    minCard =power;
                }
            }


        }


        if (orderMoveCard!=null) {
            AttackCard(orderMoveCard);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Counts cards of power 0 in the hand.
     */
    int GetNumAces(){
        int numAces=0;

        for (int i=0;i<pack.numCards;i++){

            cCard card=pack.cards[i];
            if ( card.GetPower()==0){
                numAces++;
            }
        }

        return numAces;
    }

    /**
     * Counts trumps of power 0, 1 and 2 only when power 0 is held. Example: holding trumps 1 and 2
     * without 0 gives 0.
     */
    int GetBigTrump(){

        int numAces=0;

        //count top trumps, starting from the highest
        if (pack.GetCard(game.trumpSuit, 0)!=null){
            numAces++;
            if ( pack.GetCard(game.trumpSuit,1)!=null ){
                numAces++;
            }
            if (pack.GetCard(game.trumpSuit,2)!=null){
                numAces++;
            }
        }

        return numAces;
    }

    /**
     * Needs IsCanPlay, four cards per player and a main pack whose first card has power 0 or 1. It
     * then returns 1 by a 1-in-5 chance and otherwise returns -1.
     */
    public int HiddenAnswer(){

        if ( game.IsCanPlay(game.playerHand)) {
            if ( game.NUM_CARDS_ON_PLAYER  == 4
                    && ( game.mainPack.cards[0].GetPower()==0 ||
                        game.mainPack.cards[0].GetPower()==1  )
                    && game.gdxGame.assets.rand.nextInt(5)==0  ) {
                return 1;
            }
        }

        return -1;
    }
}
