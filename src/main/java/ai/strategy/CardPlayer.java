/*
 * Computer opponent for a trick-taking card game that reads the shared HrapTable and its own hand
 * (moveList) to decide each step. The table drives it through the overridden hooks: chooseMove
 * plays a card, noMove and getAction pick a bidding choice code, waitTurns and evaluateDeal answer
 * yes/no questions, and chooseDrop/getStatus pushes discards into the table. Most decisions come
 * from counts of trumps and power-0 cards, with a few random 1-in-3, 1-in-4 or 1-in-5 choices. The
 * choice field carries state from noMove to a later getAction call.
 */
package ai.strategy;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;
import game.board.HrapTable;

public class CardPlayer extends MoveStrategy {
	HrapTable table;

	public int compLevel;
	/**
	 * Last choice code set by noMove; -1 means none yet, and getAction then reports 11.
	 */
	int choice = -1;
	/**
	 * When true, card play skips trump-leading and trick-taking logic and just plays whatever
	 * pickLowestCard ranks first among playable cards.
	 */
	public boolean forceSimple = false;
	

	public CardPlayer(CardSelectionHand hand, HrapTable hrap) {
		super(hand);
		this.table = hrap;
		// The computer level is copied once here, so later changes to the game settings are not
		// seen by this player.
		compLevel = this.table.game.gameSettings.compLevel;
	}
	
	@Override
	public int chooseMove() {
		
		// Cards already on the table mean this player is answering a trick, which collectMatches
		// handles; otherwise it is leading.
		if(this.table.tablePack2.cardCount()>0) {
			return this.collectMatches();
		}
		// An empty hand returns 0 with nothing played; every other path commits a card and returns
		// 1.
		if(moveList.size()==0 )
			return 0;

		// collect the cards that may be played

		CardImage[] table_cards=new CardImage[moveList.size()];
		int nc=0;
		for(int c=0;c<moveList.size();c++) {
			CardImage card=moveList.cardAt(c);
			// Only the first nc slots of table_cards are filled; the helpers are passed nc so the
			// trailing null slots are never read.
			if(table.canPlayCard(moveList,card,table.currentPlayer)) { 
				table_cards[nc]=card;
				nc++;
			}
		}
		
		if(forceSimple) {
			commitCard(pickLowestCard(table_cards,nc,-1,-1));
			return 1; 	
		}

		// play a trump card if there is one
		CardImage ff=moveList.getCard(this.table.trumpSuit,0);
		
		if(ff==null) {  // otherwise the lowest card of another suit
			int TRUMP=table.trumpSuit;
			// Limit 12 admits a non-trump card only if its power is above 0 (ccp = 12 - power must
			// be below 12), so power-0 non-trumps are kept back; the unrestricted pick below
			// covers the case where nothing qualifies.
			ff= pickLowestOffSuit(table_cards,nc,TRUMP,12);
			if(ff==null) {
				ff= pickLowestCard(table_cards, nc, -1, -1);
			}
			
		}
			
		commitCard(ff);
		return 1;
		
	}
	@Override
	public int noMove() {
		
		// Without gold the player always declines, returning -1 and leaving choice unchanged.
		if(!table.hasGold(table.currentPlayer)) {
			return -1;
		}
		
		if(this.table.numCardsOnPlayer==5 
				&& this.table.game.settings.hrapAgreed.objaz5Cards) {
			
			// Under the five-card rule a dealer who still has trump changes left picks 11.
			if(this.table.dealer==this.table.currentPlayer && this.table.numChangeTrump>0) {
				choice=11;
				return 1;				
			}
		}
		// The checks below run from strongest to weakest hand: more trumps or power-0 cards than
		// playerNeedTake, then the trump-index count, then random chances; the first match sets
		// choice and returns 1.
		int tsuit=countSuit(this.table.trumpSuit);
		if(tsuit>this.table.playerNeedTake) {
			this.choice=11;
			return 1;						
		}
		int lc=countLowCards();
		if(lc>this.table.playerNeedTake) {
			this.choice=11;
			return 1;
		}
		int ttc=countTrumpCards();
		if(ttc>this.table.playerNeedTake-1) {
			this.choice=11;
			return 1;			
		}
		if(countTrumpCards()>1 && table.game.assets2.random.nextInt(4)==0) {
			this.choice=11;
			return 1;			
		}
		if(countTrumpCards()==1 && table.game.assets2.random.nextInt(4)==0) {
			// With exactly one indexed trump card, one time in four the choice is 13 instead of
			// 11.
			this.choice=13;
			return 1;			
		}

		if(this.table.canCallHelicopter()) {
			if(countLowCards()>1) {
				this.choice=12;
				return 1;
			}				
			// choice is set to 12 even on the -1 path, so a later getAction would still report 12.
			this.choice=12;
			if(table.game.assets2.random.nextInt(4)==0) {
				return 1;			
			}
			return -1;
		}			
		tsuit=countSuit(this.table.trumpSuit);
		// A softer repeat of the first trump test (one fewer needed), accepted only one time in
		// three.
		if(tsuit>this.table.playerNeedTake-1) {
			this.choice=11;
			if(table.game.assets2.random.nextInt(3)==0) {
				return 1;			
			}
		}
		
		return -1;
	}
	
	@Override
	public int waitTurns() {
		// Agrees (1) to wait if the player has points and holds two or more trumps, two or more
		// power-0 cards or any indexed trump; on the second pass one time in four; otherwise -1.
		if(!table.hasPoints(table.currentPlayer)) {
			return -1;
		}
		int tsuit=countSuit(table.trumpSuit);
		if(tsuit>1) {
			return 1;
		}
		
		int lc=countLowCards();
		if(lc>1) { // more than 1 low card
			return 1;
		}
		int tc=countTrumpCards();
		if(tc>0) {
			return 1;
		}
		
		if(table.secondPass) {
			if(table.game.assets2.random.nextInt(4)==0) {
				return 1;
			}			
		}
		return -1;
	}

	/** The discard the table asks for (program A's DropCards) is getStatus. */
	@Override
	public int chooseDrop() {
		return getStatus();
	}

	@Override
	public int getStatus() {
		// Defaults: up to hrapCards-1 discards, at least playerBankSumCount, and shortList 11 so
		// the optional discards skip strong cards.
		int max_allowed=this.table.game.settings.hrapAgreed.hrapCards-1;
		int expected_cards=this.table.playerBankSumCount;
		
		int shortList=11;
		// Game types 14 and 13 for the last hrap player, and the first round, each set their own
		// discard count and limit; only the default case keeps the shortList filter.
		if(this.table.currentPlayer==this.table.lastHrapPlayer &&
				this.table.typePlayerGame==14) {
			
			expected_cards=1;
			max_allowed=1;
		}
		else if(this.table.currentPlayer==this.table.lastHrapPlayer &&
				this.table.typePlayerGame==13) {
			if(this.table.waitDropShootOne) {
				expected_cards=1;
				max_allowed=1;
				shortList=-1;
			}else {
				expected_cards=this.table.game.settings.hrapAgreed.hrapCards-1;
				max_allowed=this.table.game.settings.hrapAgreed.hrapCards-1;
				shortList=-1;
			}
		}
		else if(!this.table.waitDropSecondRound) {
			expected_cards=1;
			max_allowed=expected_cards;
			shortList=-1;
		}
		int max_get=0;
		if(this.table.typePlayerGame==14) {
			max_get=Math.min(max_allowed, this.table.mainPack.cardCount());
		}else {
			// Outside type 14 one main-pack card plus one per pending trump change stays in the
			// pack: with hrapCards 5, 6 pack cards and numChangeTrump 1, max_get = min(4, 6-1-1) =
			// 4.
			max_get=Math.min(max_allowed, this.table.mainPack.cardCount()-1-this.table.numChangeTrump);
		}
		
		if(max_get<=0) {
			expected_cards=0;
		}
		// get all what we can get 

		for(int i=this.table.dropPackSize();i<max_get;i++) {
			CardImage card=this.pickBestCard(moveList, -1, shortList);
			if(card!=null) {
				moveList.findEquivalent(card);
				table.addDropCard(card);
			}
		}
		// If the filtered picks fell short, one more unfiltered card is added; 0 is returned only
		// when the hand has no card to give.
		if(this.table.dropPackSize()<expected_cards) {
			CardImage card=pickBestCard(moveList, -1, -1);
			if(card==null) {
				return 0;
			}
			moveList.findEquivalent(card);
			table.addDropCard(card);
		}
		return 1;
			
	}

	
	/**
	 * Plays a card face down into the trick slot of the current player; a null card falls back to
	 * popping a card off the hand so a move is still made.
	 */
	void commitCard(CardImage card) {
		CardImage newcard;
		
		if(card!=null) { // an explicit card was chosen
			moveList.findEquivalent(card);
			card.faceUp=false;
			this.table.game.playSound(this.table.game.assets2.moveCardSound);
			this.table.tablePack2.addWithIndex(card,this.table.currentPlayer,false);
		}
		else { // no card was choisen
			if(this.moveList.size()>0) {
				newcard = this.moveList.pop();
				newcard.faceUp=false;
				this.table.game.playSound(this.table.game.assets2.moveCardSound);
				this.table.tablePack2.addWithIndex(newcard,this.table.currentPlayer,false);
			}
			
		}
	
	}
	public int getAction() {
		if(choice<0) {
			choice=11;
		}
		return choice;
	}
	/**
	 * Follow-up play: playable trumps and cards of the suit of the first table card are
	 * candidates; the player tries to win the trick, otherwise plays the candidate pickLowestCard
	 * ranks first, and with no candidates it picks from the whole hand.
	 */
	public int collectMatches() {
		CardImage[] table_cards=new CardImage[moveList.size()];

		int nc=0;
		for(int c=0;c<moveList.size();c++) {
			CardImage card=moveList.cardAt(c);
			if(!table.canPlayCard(moveList,card,table.currentPlayer)) {
				continue;
			}
			if(card.getSuit()==table.trumpSuit) { // add to a list if trump
				table_cards[nc]=card;
				nc++;
				continue;
			}
			CardImage cardOnTable=table.tablePack2.cardAt(0);
			if(card.getSuit()==cardOnTable.getSuit()) { // add to a list if same suit
				table_cards[nc]=card;
				nc++;
				continue;
			}
		}
		if(nc>0) {
			if(forceSimple==false) {
				if(tryTakeOne(table_cards,nc)) {
					return(1);
				}
			}
			commitCard(pickLowestCard(table_cards,nc,-1,-1));
			return 1; 
		}
		// no cards of the same suit or trump -- choose the lowest card
		commitCard(pickBestCard(this.moveList,-1,-1));
		return 1;
	}
	// count the number of trump cards on hand
	int countTrumpCards() {
		int tc=0;
		// Only indices 0, 1 and 2 of the trump suit are probed, and counting stops at the first
		// missing one, so the result is 0 to 3.
		CardImage ff=moveList.getCard(this.table.trumpSuit,0);
		if(ff!=null) {
			tc++;
		}
		else { return(tc);}
		ff=moveList.getCard(this.table.trumpSuit,1);
		if(ff!=null) { 
			tc++;
		}
		ff=moveList.getCard(this.table.trumpSuit,2);
		if(ff!=null) { 
			tc++;
		}
		return(tc);
	}
	/**
	 * Among same-suit cards it takes the lowest power still below onCard's power; if no card
	 * shares onCard's suit and onCard is not trump, it takes the lowest-power trump instead.
	 */
	CardImage findMatchingCard(CardImage cards[],int nn,CardImage onCard) {
		boolean suit_ok=false;
		CardImage best_card=null;
		for(int c=0;c<nn;c++) {
			CardImage card=cards[c];
			if(card.getSuit()==onCard.getSuit()) { // if same suit -- check power
				suit_ok=true;
				if(card.getPower()<onCard.getPower()) {
					if(best_card==null ||
							card.getPower()<best_card.getPower() ) {
						
						best_card=card;
					}
				}
			}
		}
		
		if(!suit_ok && onCard.getSuit()!=table.trumpSuit) {
			for(int c=0;c<nn;c++) {
				CardImage card=cards[c];
				if(card.getSuit()==table.trumpSuit) {
					if(best_card==null ||
							card.getPower()<best_card.getPower() ) {
						best_card=card;
					}
				}
			}
		}
		return(best_card);
	}
	CardImage pickBestCard(CardSelectionHand hand,int non_suit,int limit) { // lowest card

		int nn=hand.size();
		CardImage cards[]=new CardImage[nn];
		for(int i=0;i<hand.size();i++){
			cards[i]=hand.cardAt(i);
		}
		return(pickLowestCard(cards,nn,non_suit,limit));
	}


	/**
	 * Ranks by ccp = 12 - power, trumps +15, and keeps the smallest ccp, so the highest-power
	 * non-trump comes first and trumps last. A limit of -1 accepts any card; a limit of 0 or more
	 * admits only ccp below it, and null means none qualified.
	 */
	CardImage pickLowestCard(CardImage cards[],int nn,int non_suit,int limit) { // lowest card

		CardImage wcard=null; // wasted card
		int g_power=limit;
		
		for(int c=0;c<nn;c++) {
			CardImage card=cards[c];
			if(non_suit>=0) {
				if(card.getSuit()!=non_suit) {
					continue;
				}
			}
			int ccp=12-card.getPower();
			if(card.getSuit()==this.table.trumpSuit) { // trumps score above every other suit

				ccp=12-card.getPower()+15;
			}
			// g_power < 0 only before the first pick when limit is -1; once a card is taken
			// g_power is at least 0.
			if(ccp<g_power || g_power<0) { 
				wcard=card;
				g_power=ccp;
			}
				
		}		
		return(wcard);
	}
	/**
	 * Drops every card of l_suit and ranks the rest with the same limit.
	 */
	CardImage pickLowestOffSuit(CardImage cards[],int nn,int l_suit,int limit) {
		CardImage[] wcards=new CardImage[nn];
		int nw=0;
		for(int c=0;c<nn;c++) {
			CardImage card=cards[c];
			if(card.getSuit()==l_suit) { // exclude trump suit -- already chosen
				continue;
			}
			wcards[nw]=card;
			nw++;
		}
		if(nw>0) {
			return(pickLowestCard(wcards,nw,-1,limit));
		}
		return(null);
	}
	int countLowCards() {
		int c=0;
		for(int i=0;i<moveList.size();i++) {
			CardImage card=moveList.cardAt(i);
			if(card.getPower()==0) {
				c++;
			}
		}
		return(c);
	}
	int countSuit(int suit) {
		int c=0;
		for(int i=0;i<moveList.size();i++) {
			CardImage card=moveList.cardAt(i);
			if(card.getSuit()==suit) {
				c++;
			}
		}
		return(c);
	}
	public int evaluateDeal() {
		// decide -- objaz or play on?
		if(!table.hasGold(table.currentPlayer)) {
			return -1;

		}
		// With four cards each and the top main-pack card at power 0 or 1, the player agrees one
		// time in five.
		if(table.numCardsOnPlayer==4) {
			if(table.mainPack.cardAt(0).getPower()==0 || table.mainPack.cardAt(0).getPower()==1) {
				if(table.game.assets2.random.nextInt(5)==0) {
					return 1;
				}
			}
		}
		return -1;
	}
	boolean tryTakeOne(CardImage cards[],int nn) {
		// Fewer than numPlayers-1 table cards means others still play after this player, so it
		// only tries to beat the current best card in the same suit; a trump pick from
		// findMatchingCard is refused here.
		if(table.tablePack2.cardCount()< table.numPlayers-1) {
			int otherPlayer = table.findBestPlayerIndex();
			CardImage bestCard = table.tablePack2.cardAt(otherPlayer);
			CardImage card=this.findMatchingCard(cards, nn, bestCard);
			if(card!=null && card.getSuit()==bestCard.getSuit()) {
				this.commitCard(card);
				return(true);
			}
			return(false);
		}
		else { // playing last in the trick
			
			return(tryTakeBest(cards,nn));			
		}
		
	}
	/**
	 * Playing last: from the cards the table rates stronger than the current best, commit the one
	 * with the lowest power value.
	 */
	boolean tryTakeBest(CardImage cards[],int nn) {
		int best_other_player = table.findBestPlayerIndex();
		CardImage ccard=null;
		int c_power=0;
		for(int c=0;c<nn;c++) {
			CardImage card = cards[c];
			int card_power=card.getPower();
			if(table.isStronger(card, table.tablePack2.cardAt(best_other_player))) { 
				if(ccard==null || c_power> card_power) {
					ccard=card;
					c_power=card_power;
				}								
			}
		}
		if(ccard!=null) {
			this.commitCard(ccard);
			return(true);
		}
		return(false);
	}
	
}
