/*
 * Chooses and plays a computer player's card, reading everything it decides from the shared
 * KozelTable and from its own hand held in moveList. chooseMove is the single entry point. It
 * first handles suit-choice and trump-change turns. It then either leads through a chain of
 * fallbacks or, when cards already lie on the table, hands off to playFromBoard. Each helper
 * filters or scores the legal cards gathered into a moves array with a count num, and the first
 * helper that finds a card calls playCard and reports success, so callers stop there. The
 * difficulty level is reread from the game settings on every move, and several methods compute the
 * seat two places from the current player with the same wrap-around formula.
 */
package ai.strategy;

import java.util.Random;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.KozelTable;

/**
 * Extends MoveStrategy, whose moveList holds the hand this agent plays from; every card chosen
 * here leaves the hand through playCard.
 */
public class ComputerAgent extends MoveStrategy  {
	
	/**
	 * Filled only by computeScores, with one entry per card in moveList at that moment, so it goes
	 * stale once the hand changes; findMinScoreIndex reads it.
	 */
	int [] scores; //scores assigned to cards on hand
    /**
     * Never set in this class; while true, chooseMove skips tryBonus and playFromBoard skips the
     * last-seat suit 1 two play and tryDefend.
     */
    public boolean  flagged = false;
    /**
     * Shared table state: the hand's legal moves, played cards in freePack, cards on the table in
     * tablePack2 and the seat flags are all read from here.
     */
    KozelTable  state;
     	
    /**
     * Overwritten at the start of every chooseMove, so assigning it directly lasts only until the
     * next move.
     */
    public int  level; //0 - easy, 1 - medium, 2 - hard
    
	  public ComputerAgent(CardSelectionHand moves, KozelTable s){

	        super(moves);

	        this.state = s;
	        // Initial value only; chooseMove reads the setting again each time.
	        level = s.game.gameSettings.compLevel; 
	    }

	    @Override
	    public int  chooseMove(){
	    	
	    	// Rereading here picks up a difficulty change made during the game.
	    	level = state.game.gameSettings.compLevel;
	        
	        // In pair mode seat 2 always plays at hard level, whatever the setting says.
	        if(state.pairMode && state.currentPlayer == 2 ) level = 2;
	        
	        // Suit choice and trump change are checked before any card play, so on such a turn no
	        // card leaves the hand here even if cards lie on the table.
	        if(state.checkSuit){ //a suit has to be chosen
	        	return chooseDirection();
	        }

	        if(state.changeTrump){
	        	return getStatus();
	        }

	        // A card already on the table means this agent is following, so the rest of the method
	        // only handles leading.
	        if(state.tablePack2.size() > 0) 
	        {       
	        	return playFromBoard();
	        }


	        // Sized to the whole hand, but only the first num slots get filled; every helper is
	        // passed num and reads no further.
	        CardImage [] moves = new CardImage [moveList.size()]; //playable cards
	        
	        int  num = 0;
	        
	        for(int  i = 0; i < moveList.size(); i++){

	            CardImage  card = moveList.cardAt(i);

	            if (state.canPlayCard(moveList,card, state.currentPlayer)){
	                 moves [num++] = card;  
	            }
	        }
	        
	       // if easy level, sometimes choose a random card
	        
	        if(level == 0 && new Random().nextInt(10) > 5) {   
	            // nextInt(10) > 5 holds for 6 to 9, so an easy agent plays a uniformly random
	            // legal card four times in ten.
	            playCard(moves[new Random().nextInt(num)]);
	            return 1;
	        }
	           
	        // Suit -1 lets tryPlayAny consider every legal card, trumps included.
	        if(level == 0){ //try a card whose higher cards have all been played
	        	 if(tryPlayAny(moves, num, -1))
		        return 1;
	        }

           // try the special plays of the higher levels
           
            if(!flagged && level > 0) {
            	// tryBonus plays its card itself; true only reports that it did.
            	if(tryBonus(moves, num))
            	  return 1;
            }

        //play card with lowest card score, trumps excluded
            
	        CardImage  lowest = pickBestWithin(moves, num, -1, true);

	        // With noTrump set, null means every legal card is a trump (or none is legal), which
	        // leads to the second pass below that lets trumps in.
	        if (lowest != null){
	        	playCard(lowest);
	            return 1;
	        }
	        
	        // Null here means moves is empty.
	        lowest = pickLowest(moves, num, -1);

	        if (lowest != null){
	        	playCard(lowest);
	            return 1;
	        }


	        // 0 tells the caller no card was played.
	        return 0;

	    }

	    /**
	     * This agent answers -1 to both noMove and waitTurns.
	     */
	    @Override
	    public int  noMove(){
	        return -1;
	    }

	    @Override
	    public int  waitTurns(){
	        return -1;
	    }

	    @Override
	    public int  getStatus(){

	        // The player who triggered the trump change does nothing further here.
	        if (state.currentPlayer == state.changeTrumpPlayer){
	        	return 1;
	        }

	        computeScores();

	        // The lowest score is the highest rank in hand: ranks 2, 9, 5 give scores 998, 991,
	        // 995, so index 1.
	        int index = findMinScoreIndex();

	        // Only one card is dropped this way: once droppedCards holds a card, later calls leave
	        // their hands untouched.
	        if(state.droppedCards.size() == 0){   //if no card has been dropped yet, drop this one
	        	CardImage drop = moveList.removeCardAt(index);
	        	state.droppedCards.add(drop);
	        }

	        // Always 1, whether or not a card was dropped.
	        return 1;
	    }

	    void playCard(CardImage  card){

	    	 moveList.findEquivalent(card);
	    	 card.faceUp = false;
	    	 state.game.playSound(state.game.assets2.moveCardSound);

	         // addWithIndex stores the current seat with the card; tryDefend and tryExtra later
	         // map a table position back to a seat from the winning card's index.
	         state.tablePack2.addWithIndex(card, state.currentPlayer, false);
	    }

	    /*
	        The score for a card on hand is derived from its rank.
	    */

	    void computeScores(){

	        // A fresh array on each call, sized to the hand as it is now.
	        scores = new int [moveList.size()];

	        for(int  i = 0; i < moveList.size(); i++){

	            CardImage  card = moveList.cardAt(i);

	            // Subtracting from 1000 turns higher ranks into lower scores, so the minimum score
	            // marks the highest-ranked card.
	            scores [i] = 1000 - state.getCardRank(card);     
	           
	        }
	    }

	    /*
	        Computer will find the suit for which he has max number of cards...
	    */

	    int  chooseDirection(){

	        // Suits are counted as 0 to 3; ties keep the lower suit because only a strictly larger
	        // count replaces the best, and an empty hand leaves suit 0.
	        int  maxSuit = 0;
	        int  maxCount = 0;
	        int  count = 0;

	        for(int  i = 0; i < 4; i++){

	            if ((count = countSuit(moveList, i)) > maxCount){
	                maxCount = count;
	                maxSuit = i;
	            }
	        }

	        // For example, most cards in suit 2 returns 3; an empty hand returns 1.
	        maxSuit++; //the returned suit is 1-based
	        
	        return maxSuit;
	    }


	    public int  playFromBoard(){
	    	
	    	// Collected exactly as in chooseMove: the first num slots hold the cards canPlayCard
	    	// accepts.
	    	CardImage [] moves = new CardImage [moveList.size()]; //playable cards
	        
	        int  num = 0;
	        
	        for(int  i = 0; i < moveList.size(); i++){

	            CardImage  card = moveList.cardAt(i);

	            if (state.canPlayCard(moveList,card, state.currentPlayer)){
	                 moves [num++] = card;  
	            }
	        }
	       
	        if(num > 0){ 
	        	
	            // A single legal card bypasses all strategy, even on easy level.
	            if(num == 1){ //only one card can  be played, choose it and get out
	                playCard(moves[0]);
	                return 1; 
	            }

	        //on easy level often play a random card
	            
	            if(level == 0) {
		            // Values 4 to 9 pass, so easy level plays a random legal card six times in
		            // ten; otherwise it falls through to the same rules as the higher levels.
		            if(new Random().nextInt(10) > 3) {
		            	playCard(moves[new Random().nextInt(num)]);
		            	return 1;
		            }
	            }else { // when not in easy level, we should be smarter 
		            
		            // Only when a suit 1 two lies on the table: either one suit 1 seven or eight
		            // is held back from the choice, or one is played at once.
		            if(hasTypeTwo(state.tablePack2))
			            {
			            	// Applies in pair mode when at least two cards are down and the
			            	// second-to-last card on the table is the suit 1 two.
			            	if(state.tablePack2.size() > 1 && state.pairMode &&
			            	state.tablePack2.cardAt(state.tablePack2.size() - 2).getSuit() == 1 && 
			        	       		                                     state.tablePack2.cardAt(state.tablePack2.size() - 2).getPower() == 2)
			            	 {
			            	 // the card played two turns ago is the suit 1 two, so keep one seven or eight of suit 1 out of the choice
				            	for(int i =0; i < num; i++)
									if((moves[i].getPower() == 7 || moves[i].getPower() == 8) && moves[i].getSuit() == 1)
										if(i < num - 1){
											// Removal moves the last candidate into slot i and
											// shrinks num, so only the first match goes and the
											// order of moves changes; num is at least 2 here, so
											// one card always remains.
											moves[i] = moves[num -1];
											num--;
											break;
										}else {
											// The match is already last, so shrinking num alone
											// removes it.
											num--;
											break;
										}
			            	 } else
				            	for(int i =0; i < num; i++)
								if((moves[i].getPower() == 7 || moves[i].getPower() == 8) && moves[i].getSuit() == 1){
									// This loop is the else of the second-to-last test: the first
									// suit 1 seven or eight in moves is played straight away.
									playCard(moves[i]);
									return 1;
								}
			            }
				         
	            }
	            
	            // Removals below happen only while two or more candidates remain, so num never
	            // reaches 0.
	            if(num > 1 ) {
	            
			            // With a suit 1 seven or eight on the table, one suit 1 two is taken out
			            // of the choice.
			            if(hasFlagTile(state.tablePack2))
			            {
			            	for(int i =0; i < num; i++)
					            	if(moves[i].getPower() == 2 && moves[i].getSuit() == 1)
				                        if(i < num - 1){
				                          moves[i] = moves[num -1];
				                          num--;
				                          break;
				                        }else {
				                        	num--;
				                        	break;
				                        }
				            
			            }
	            
	            		// At hard level, with no suit 1 two in hand, played or on the table, one
	            		// suit 1 seven or eight is held back.
	            		if(level > 1 && num > 1 && !hasTypeTwo(moveList) && !hasTypeTwo(state.freePack) && !hasTypeTwo(state.tablePack2))
		            	for(int i =0; i < num; i++)
		 						if((moves[i].getPower() == 7 || moves[i].getPower() == 8) && moves[i].getSuit() == 1)
		 	                           if(i < num - 1){
		 	                                moves[i] = moves[num -1];
		 	                                num--;
		 	                                break;
		 	                            }else {
		 	                        	  num--;
		 	                        	  break;
		 	                            }
	         }
	               
	      
	       // play a card of power 0 that matches the winning card's suit or is a trump
		    
	    	for (int i = 0; i < 4; i++)
	    	   if((countSuit(state.freePack, i) == 0 || state.tablePack2.size() == (state.numPlayers - 1)) && 
	    			                          (countSuit(moveList, i) < 3 || state.tablePack2.size() == (state.numPlayers - 1)))  //no card of that suit played yet, or we play last
			  	 for(int  j = 0; j < num; j++){
			  		 // The suit i test only decides whether this scan runs; each candidate's suit
			  		 // is compared with the winning card and the trump, not with i. A full table
			  		 // but one (numPlayers - 1 cards) opens the scan for every suit.
			  		 CardImage moveCard = moves[j];
					if (moveCard.getPower() == 0) {
						// No play follows when the winning card is special.
						CardImage winnerCard = state.tablePack2.cardAt(state.findWinnerCardIndex());
						if (!state.isSpecialCard(winnerCard) &&
							(moveCard.getSuit() == winnerCard.getSuit() || 
								   moveCard.getSuit() == state.trumpSuit)) {
	
							playCard( moveCard);
							
							return 1;
	
						}
					}
				}
	    	
		    // try to play a card of power 4 in the same way
	    	
	    	for (int i = 0; i < 4; i++)
		    	  if((countSuit(state.freePack, i) == 0 || state.tablePack2.size() == (state.numPlayers - 1)) && 
			                                              (countSuit(moveList,i) < 3 || state.tablePack2.size() == (state.numPlayers - 1)))  //no card of that suit played yet, or we play last
					  	 for(int  j = 0; j < num; j++){
					  		 CardImage moveCard = moves[j];
							if (moveCard.getPower() == 4) {
								CardImage winnerCard = state.tablePack2.cardAt(state.findWinnerCardIndex());
								// A same-suit power 4 also needs a power 0 card of suit i in
								// freePack; a trump power 4 does not.
								if (!state.isSpecialCard(winnerCard) &&
																			((moveCard.getSuit() == winnerCard.getSuit() && 
					    						 								hasSuitKind(state.freePack,i)) || 
					    						 								                          moveCard.getSuit() == state.trumpSuit)) 
								{
									// break leaves only the scan over candidates; the outer loop
									// goes on with the next suit.
									if(winnerCard.getSuit() == moveCard.getSuit() && 
											                                            winnerCard.getPower() == 0) //not if the winning card is of this suit with power 0
										break;

									playCard( moveCard);
	
	
									return 1;
								}
							}
						}
	    	
	  			// when playing last, drop the suit 1 two if no seven or eight of suit 1 is in hand or played
	    	
		    	if(!flagged && state.tablePack2.size() == (state.numPlayers - 1)) {
		  			// The suit 1 two goes out only when no suit 1 seven or eight is in hand or
		  			// already played.
		  			if(!hasFlagTile(moveList) && !hasFlagTile(state.freePack))
		  			for(int i =0; i < num; i++){
						if(moves[i].getPower() == 2 && moves[i].getSuit() == 1){
							playCard(moves[i]);
		                    return 1;
						}
		  		    }
		  		  
		  			// When tryDefend plays nothing, the partner and extra checks below still run.
		  			if(tryDefend(moves, num))
		 			 return 1;
		    	 }
		    	
		    	
		    	// (cp + 2 > 3) ? cp - 2 : cp + 2 is the seat two places on, wrapping at 4: seat 1
		    	// gives 3 and seat 3 gives 1. With three cards down the current player is fourth.
		    	if(state.pairMode && state.tablePack2.size() == 3 && ((state.currentPlayer + 2 > 3) ? 
		    			state.currentPlayer - 2 : (state.currentPlayer + 2)) == state.findWinnerIndex()) 
					{  //if our partner is winning the trick
							
							 // pickBestTile returns a card whenever num is at least 1, which holds
							 // here.
							 CardImage wCard = pickBestTile(moves, num);
								if(wCard != null) {
								    playCard(wCard);
									return 1;
								}						
					}	
					
		    	// tryExtra may answer a winning suit 1 two or, at hard level, contest a valuable
		    	// table.
		    	if(tryExtra(moves, num))
					  return 1;
		    	
	            // num is at least 1 in this branch, so a card is always found.
	            CardImage  lowest = pickWorstTile(moves, num);

	            if (lowest != null){
	                playCard(lowest);
	                return 1;
	            }
	        }else{ //no playable card, choose from the whole hand
	           
	        	// No legal card: the whole hand is scored with the same pickWorstTile rule.
	        	CardImage  lowest = pickFromPile(moveList);

	            if (lowest != null){
	                playCard(lowest);
	                return 1;
	            }
	        }  
	        // Reached only when the hand is empty.
	        return 0;
       }

	    /**
	     * True as soon as the pack holds a power 0 card of the given suit.
	     */
	    boolean hasSuitKind(CardSelectionHand pack, int suit){
	    	
	        for(int  i = 0; i < pack.size(); i++){
	            CardImage card = pack.get(i);
	            if(      card.getSuit() == suit && card.getPower() == 0) return true;
	        }
	        
	        return false;
	     }
	    
	    /**
	     * any is false, so trumps are not skipped here.
	     */
	    boolean tryPlayAny(CardImage [] moves, int num, int suit){
	    	
	    	return tryPlayCards(moves, num, suit, false);
	    }

	    /*
	         Try to play a card of the given suit for which all cards of lower rank value
	         have already been played.
	    */

	    boolean tryPlayCards(CardImage [] moves, int num, int suit, boolean any){

	    	 boolean win = false;

	         for(int  i = 0; i < num; i++){

	             CardImage  card = moves[i];

	             // With any set, trumps are never candidates.
	             if(any && state.isTrumpCard(card))
	            	 continue;
	             
	             if((suit < 0 || card.getSuit() == suit)) {

	                 int  rank = state.getCardRank(card);
	                 // The card counts as a winner until a lower rank of its suit turns up
	                 // unplayed; rank 0 has nothing below it and always qualifies.
	                 win = true;

	                 // Every rank below the card's must be found in freePack with the same suit,
	                 // so a rank-2 card needs ranks 0 and 1; at hard level a rank matching
	                 // mainPack's first or top card of that suit is skipped as accounted for.
	                 for(int  j = 0; j < rank ; j++){
	                     //check is it already played
	                    	
	                    if(state.mainPack.size() > 0 && level > 1 &&
	                        	((state.mainPack.cardAt(0).getSuit() == card.getSuit() && state.getCardRank(state.mainPack.cardAt(0)) == j) ||
	                        	  (state.mainPack.topCard().getSuit() == card.getSuit() && state.getCardRank(state.mainPack.topCard()) == j))) continue;   
	                     boolean played = false;

	                     for(int  k = 0; k < state.freePack.size(); k++){

	                         CardImage  card1 = state.freePack.get(k);
	                        
	                         if(card1.getSuit() == card.getSuit() && state.getCardRank(card1) == j){
	                                played = true;
	                                break;
	                            } 
	                     }

	                     if(!played){
	                            win = false;
	                            break;
	                        }           
	                }
	                    
	                // With a fixed suit, one that isSafeSuit rejects makes the card playable
	                // regardless of the rank check; tryPlayAny passes -1, so this never applies
	                // there.
	                if(suit >= 0 && !isSafeSuit(suit)) win = true;

	                if(win){
	                    playCard(card);
	                    return true;
	                }
	            }
	        }

	        return false;
	    }
	    
	    /**
	     * True when the pack holds the suit 1 card of power 2.
	     */
	    boolean hasTypeTwo(CardSelectionHand pack){
	    	
	        for(int  i = 0; i < pack.size(); i++){
	            CardImage card = pack.get(i);
	            if(      card.getSuit() == 1 && card.getPower() == 2) return true;
	        }
	        
	        return false;
	     }
	    
	    /**
	     * True when the pack holds a suit 1 card of power 7 or 8.
	     */
	    boolean hasFlagTile(CardSelectionHand pack){
	    	
	        for(int  i = 0; i < pack.size(); i++){
	            CardImage card = pack.get(i);
	            if(      card.getSuit() == 1 && card.getPower() == 8) return true;
	            if(      card.getSuit() == 1 && card.getPower() == 7) return true;
	        }
	        
	        return false;
	     }

	    /**
	     * Keeps the highest 50 - rankOrder[power], so the lowest rankOrder wins; special cards
	     * score 25 less, so rankOrder 3 normal (47) beats rankOrder 1 special (24). Ties keep the
	     * earlier card, and null only comes back when num is 0.
	     */
	    CardImage  pickBestTile(CardImage [] moves, int num){

	    	CardImage  bestCard = null;
	        int  bestScore = -1;
	        int  currScore = 0;

	        
	        for(int  i = 0; i < num; i++){
	        	
	        	CardImage card = moves[i]; 
	        	
	        	currScore = 50 - state.rankOrder[card.getPower()];
	      	    if(state.isSpecialCard(card)) currScore = 25 - state.rankOrder[card.getPower()];
	      	    
	            if (currScore > bestScore){
	                    bestCard = card;
	                    bestScore = currScore;
	            }else if(bestCard == null){  
	                    bestCard = card;
	                    bestScore = currScore;	
	                }
	        }


	        return bestCard;
	    }

	    /**
	     * Same as pickBestWithin with trumps allowed.
	     */
	    CardImage  pickLowest(CardImage [] moves, int num, int suit){
	    	return pickBestWithin(moves, num, suit, false);
	    }

	    /**
	     * Keeps the smallest 50 - rank, i.e. the highest rank; trumps score 65 - rank, so they win
	     * only when more than 15 ranks higher. Non-trump rank 3 scores 47, trump rank 7 scores 58,
	     * so the non-trump is picked. Ties keep the earlier card.
	     */
	    CardImage  pickBestWithin(CardImage [] moves, int num, int suit, boolean noTrump){

	    	CardImage  bestCard = null;
	        int  bestScore = -1;
	        int  currScore = 0;

	        for(int  i = 0; i < num; i++){

	            CardImage  card = moves[i];
	          
	            if(noTrump && state.isTrumpCard(card)) continue;

	            if(suit < 0  ||  card.getSuit() == suit){

	                int  rank = state.getCardRank(card);
	                currScore = 50 - rank;
	                
	                if(state.isTrumpCard(card)) currScore = 65 - rank; 

	                if (currScore < bestScore){

	                    bestCard = card;
	                    bestScore = currScore;

	                }else if(bestCard == null){
	                    
	                    bestCard = card;
	                    bestScore = currScore;

	                }
	            }
	        }

	        return bestCard;
	    }

	    /**
	     * Copies the whole hand, legal or not, so pickWorstTile can score it.
	     */
	    CardImage  pickFromPile(CardSelectionHand moveList){
	        
	    	CardImage [] moves = new CardImage [moveList.size()];
	        
	        for(int  i = 0; i < moveList.size(); i++)
	        	moves[i] = moveList.cardAt(i);
	        
	    	return pickWorstTile(moves, moveList.size());

	    }

	    /**
	     * Keeps the smallest 50 - rankOrder[power], i.e. the highest rankOrder; special cards
	     * other than power 3 score 75 - rankOrder and so lose unless over 25 higher. Ties keep the
	     * earlier card, and null means num was 0.
	     */
	    CardImage  pickWorstTile(CardImage [] moves, int num){

	    	CardImage  worstCard = null;
	        int  worstScore = -1;
	        int  currScore = 0;

	        for(int  i = 0; i < num; i++){
	        	 CardImage card = moves[i];
	            currScore = 50 - state.rankOrder[card.getPower()];
	            
	            if(state.isSpecialCard(card) && card.getPower() != 3) currScore = 75 - state.rankOrder[card.getPower()];
	      	    
	            if (currScore < worstScore){
	            	worstCard = card;
	            	worstScore = currScore;
	            }
	            else if(worstCard == null){
	            	worstCard = card;
	            	worstScore = currScore;
	            }
	        }

	        return worstCard;
	    }
	    /**
	     * Needs computeScores run on the current, non-empty hand; ties keep the lowest index.
	     */
	    int  findMinScoreIndex(){

	    	int  index = 0;
	        int  min = scores [0];

	        for(int  i = 1; i < moveList.size(); i++){

	            int  count = scores [i];

	            if (count < min){
	                index = i;
	                min = count;
	            }
	        }

	        return index;
	    }
	    /**
	     * Counts cards whose suit equals type.
	     */
	    int  countSuit(CardSelectionHand pack, int  type){

	    	int  count = 0;

	        for(int  i = 0 ; i < pack.size(); i++)
	            if (pack.cardAt(i).getSuit() == type){
	                count += 1;
	            }

	        return count;
	    }


	    /*
	        False if all 8 cards of the suit are in hand or played; otherwise true if
	        another player is not flagged for the suit.
	    */
	    
	    boolean isSafeSuit(int suit){
	        
	    	 // When the hand and the played cards of the suit total 8, the suit counts as not
	    	 // safe.
	    	 if(state.countSuit(moveList, suit) + state.countSuit(state.freePack, suit) == 8) return false;

	         for(int  i = 0; i < state.numPlayers; i++){
	             // True as soon as any other seat lacks the no-suit flag for this suit; false when
	             // all of them have it set.
	             if(i != state.currentPlayer && !state.playerNoSuitFlags[i][suit]) return true;
	         }

	         return false;
	    }

	    /*
	         Special plays used above easy level
	    */

	    boolean tryBonus(CardImage [] moves, int num){

	    	 //with two cards left, both playable, and a card already on the table, play the suit 1 two

	         if(level > 1 && moveList.size() == 2 && num == 2 && state.tablePack2.size() > 0 && hasTypeTwo(moveList) && !hasFlagTile(moveList) && !hasFlagTile(state.freePack) && !hasFlagTile(state.tablePack2)){

	             for(int  i = 0; i < num; i++){

	                 CardImage  card = moves[i];

	                 if(card.getPower() == 2 && card.getSuit() == 1){

	                  	playCard(card);
	                    return true;

	                 }
	              }
	         }

	         //check to see if all other trumps have been played...

	         int  trumpCount = 0;
	     
	         for(int  i = 0; i < state.freePack.size(); i++){
	         	
	         	CardImage  card = state.freePack.get(i);

	             if (state.isTrumpCard(card)){
	                 trumpCount += 1;
	             }
	         }

	         // The played trump count must match exactly: 6 cards with trump suit 2 needs 13,
	         // otherwise 14 with suit 1 or 15 with any other suit.
	         int  compare = (state.numCards == 6) ? 12 : 14;
	         
	         if (state.trumpSuit != 1) compare++;

	         if (trumpCount == compare){

	         	for(int  i = 0; i < 4; i++){
	         		  // any is true, so trumps are skipped, and the fixed suit lets an unsafe suit
	         		  // override the rank check.
	         		  if(tryPlayCards(moves, num, i, true)) return true;
	         	}
	         }

	         //try to play an off-trump card of power 0 from a suit nobody has played yet

	    	 for(int  i = 0; i < 4; i++)

		            if(i != state.trumpSuit && countSuit(state.freePack, i) == 0 && countSuit(moveList,i) < 3)
		  			 for(int  j = 0; j < num; j++){
		  				 // Looks for a non-trump power 0 card of suit i, where suit i has nothing
		  				 // played yet and fewer than 3 in hand.
		  				 CardImage  moveCard =  moves[j];
		 			         if(moveCard.getPower() == 0 && moveCard.getSuit() != state.trumpSuit && moveCard.getSuit() == i){
		 			                 playCard( moveCard);
		 			                 return true;
		 			           }
		  			  }

	    	 return false;
	    }
	   
	    boolean tryDefend(CardImage [] moves, int num){
	    	
	        // Seat two places on from the current player, wrapping at 4.
	        int  adversary = (state.currentPlayer + 2 > 3) ? state.currentPlayer - 2 :  state.currentPlayer + 2;
	        
	        int  winnerCardIndex =  state.findWinnerCardIndex();
	        
	        // The left term is cp + 1 wrapped at 4; adding the winning card's index and wrapping
	        // again gives the winner's seat, so cp 2 with index 1 gives 3 + 1 = 4, wrapped to 0.
	        int  curIndex = ((state.currentPlayer - 3 < 0) ? state.currentPlayer + 1 : state.currentPlayer - 3) + winnerCardIndex;
	        int  winnerIndex = curIndex > 3 ? curIndex - 4 : curIndex;

	        if (winnerIndex != adversary){

	            CardImage  card = state.tablePack2.get(winnerCardIndex);

	            if(card.getSuit() == 1 && card.getPower() == 2 ){ 
	            	
	            	// The first suit 1 eight or seven in moves order is played; an eight is not
	            	// preferred over an earlier seven.
	            	for(int i =0; i < num; i++ ){
			 	           CardImage card1 = moves[i];
				  				if(card1.getSuit() == 1 && card1.getPower() == 8 ){
				  					playCard(card1);
				                    return true;
				  				}
				  			else if(card1.getSuit() == 1 && card1.getPower() == 7 ){
				  					playCard(card1);
				                    return true;
				  				}
	            	}
			  				
	            }

	        }


	        if(state.pairMode && adversary == winnerIndex){

	        	// Seat two places on is winning in pair mode: the card from pickBestTile goes.
	        	CardImage wCard = pickBestTile(moves, num);

	        	if(wCard != null){
			        	playCard( wCard);
			            return true;
		        }

	        }

	        // Candidates are tried in moves order; the first power 4 or 0 card that isBetterCard
	        // judges stronger than the winning card is played.
	        for(int  i = 0; i < num; i++){

	            CardImage  card =  moves[i];
	            
	            if(card.getPower() == 4 || card.getPower() == 0){ //try to play a card of power 4 or 0 that beats the winning card
	            	
	            	if(state.pairMode){
	            		
	            		if(state.isBetterCard(card, state.tablePack2.cardAt(winnerCardIndex)) || adversary == winnerIndex){

		                    playCard(card);
		                    return true;
	 		            }
	            		
		              }else if(state.isBetterCard(card, state.tablePack2.cardAt(winnerCardIndex))){

			   		           playCard(card);
			   		           return true;
			   	      }
	            }
	        }

            if(state.pairMode)
            {
            	if(adversary == winnerIndex){
            		playCard(pickWorstTile(moves, num));
            		return true;
            	}else return tryBestPlay(moves, num);
            }else
	            return tryBestPlay(moves, num);
	              
	    }

	    boolean tryExtra(CardImage [] moves, int num){
	    
	    	// Same seat arithmetic as tryDefend, for the seat two on and the winning seat.
	    	int  adversary = (state.currentPlayer + 2 > 3) ? state.currentPlayer - 2 :  state.currentPlayer + 2;
	        int  winnerCardIndex =  state.findWinnerCardIndex();
	    	        
	        int  index = ((state.currentPlayer - 3 < 0) ? state.currentPlayer + 1 : state.currentPlayer - 3) +  winnerCardIndex;
	        int  winner = index > 3 ? index - 4 : index;

	        if (winner != adversary){

	        	CardImage  card = state.tablePack2.get(winnerCardIndex);

	            if(card.getSuit() == 1 && card.getPower() == 2){  //the winning card is the suit 1 two, answer with a suit 1 eight or seven
	           	
	           	  for(int i =0; i < num; i++){
				 	  CardImage card1 = moves[i];
					  	if(card1.getSuit() == 1 && card1.getPower() == 8 ){
					  		playCard(card1);
		                    return true;
					  	}else if(card1.getSuit() == 1 && card1.getPower() == 7 ){
					  		playCard(card1);
		                    return true;
					  	}
	           	  }
	           	  
	            }

	        }
	        
	        // At hard level a table worth more than 9 by sumCardPoints, such as 10, makes the
	        // agent try to take it with tryBestPlay.
	        if(level > 1 && state.sumCardPoints(state.tablePack2) > 9) return tryBestPlay(moves, num);

            return false;  
	    }

	    boolean tryBestPlay(CardImage [] moves, int num){

	    	// Among cards that beat the winning card, keeps the highest rankOrder, with special
	    	// cards counted 25 higher; ties keep the earlier card, and false means none beats it.
	    	CardImage  bestCard = null;
	         int  bestScore = 0;
	         int  currScore = 0;

	         for(int  i = 0; i < num; i++){

	             CardImage  card = moves[i];

	             currScore = state.rankOrder[card.getPower()];
	             
	             if(state.isSpecialCard(card)) currScore = currScore + 25; //assign higher score to some cards

	             // No card is played inside the loop, so each read gives the same index.
	             int  index = state.findWinnerCardIndex();

	             if (state.isBetterCard(card, state.tablePack2.get(index))
	                && (bestCard == null  ||         bestScore < currScore)){

	                     bestScore = currScore;
	                     bestCard = card;
	             }
	         }

	         if (bestCard != null){

	                playCard(bestCard);
	                return true;
	         }

	         return false;
	    }
}
