/*
 * A computer opponent for a trick-taking card game on cPreferanceScreen. It bids, discards and
 * plays by scoring its own hand (pack) against the cards already played (game.freePack), the trick
 * on the table (game.tablePack) and the per-player void flags (game.playerNoHaveSuit). Bidding
 * goes through calcCanNumTake, calcBetCode and calcBestBetCode. Discarding fills the shared
 * ratingDrop array and removes its lowest entry. Attack hands over to Defense once the table holds
 * a card, and every play ends in AttackCard, which moves a card from the hand to the table.
 * autoBadMove and mindLevel switch between the plain heuristics and the extra ones.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cPreferanceScreen;

public class cPlayerComputerPreferance extends cPlayer{
	cPreferanceScreen game;
	/**
	 * Per-index keep score for the current hand, rebuilt by CalcDropRating or
	 * CalcDropDefenseRating and read by GetMinRatingDrop; indices match pack.cards only until the
	 * hand changes.
	 */
	int[] ratingDrop;
	/**
	 * When set, every bidding method passes and every play uses GetMinCard, skipping the
	 * heuristics.
	 */
	public boolean autoBadMove=false;
	
	/**
	 * 0 uses only top-card leads and lowest plays; above 0 adds queen, long-suit and role-based
	 * choices; above 1 also adds the opponent-hand term in GetMinCard.
	 */
	public int mindLevel;
	
	public cPlayerComputerPreferance(cCardPack pack,cPreferanceScreen game){
		super(pack);
		this.game=game;
		// Copied once at construction, so a later change to compLevel does not reach this player.
		mindLevel=game.gdxGame.curGameSettings.compLevel;
	}
	
	@Override
	public int FirstBet() {
		if(autoBadMove)return -1;
		if(calcBestBetCode()>=game.curBet){
			return game.curBet+1;
		}
		return -1;
	}
	
	/**
	 * Returns 1, 2 or -1; the 2 result is reached only after every 1 condition and the random roll
	 * have failed.
	 */
	public int VistBet() {
		if(autoBadMove)return -1;
		if(game.maxBet==game.mizerBetNum){
			// Against the mizer bid this is purely random: -1 with chance 1/3, otherwise 1.
			if(GdxGame.rand.nextInt(3)==0)return -1;
			return 1;
		}
		if(GetNumAces()>1)return 1;
		// trumpSuit is -1 when there is no trump, so the suit checks run only for a real suit.
		if(game.trumpSuit>=0){
			if(GetNumSuit(game.trumpSuit)>2)return 1;}
		if(game.trumpSuit>=0){
			if(GetNumSuit(game.trumpSuit)>1&&FindKing(game.trumpSuit))return 1;}
		// A 1-in-4 random yes, so weak hands still sometimes answer 1.
		if(GdxGame.rand.nextInt(4)==0)return 1;
		if(game.numSecondRoundPass==1&&!game.halfVistInRound&&game.allBet[game.maxBet].numTakes<8)return 2;
		return -1;
	}
	
	/**
	 * Per-suit counts of the hand, written as a side effect of GetMaxSuits.
	 */
	int[] numSuits=new int[4];
	/**
	 * Returns the suit with the most cards in hand; ties keep the lower index because the test is
	 * strict, e.g. counts {3,3,2,2} give 0.
	 */
	int GetMaxSuits(){
		int max=0;
		int sNum=GetNumSuit(max);
		numSuits[max]=sNum;
		for(int id=1;id<4;id++){
			int num=GetNumSuit(id);
			numSuits[id]=num;
			if(num>sNum){
				sNum=num;
				max=id;
			}
		}
		return max;
	}
	
	// rough estimate of tricks the hand can take with the given suit as trump
	int calcCanNumTake(int suit){
		// Starts from the suit length, loses one trick each for a missing ace and king (suit<5
		// holds for suits 0..3), then adds aces of the other suits, not counting this suit's own
		// ace twice. Side suits add one more for an ace-king holding of under 3 cards or a bare
		// king guarded by 1-2 cards. E.g. 5 cards with A,K plus one other ace gives 5+1=6.
		int num=GetNumSuit(suit);
		if(!FindAce(suit))
			num--;
		if(suit<5&&!FindKing(suit))
			num--;
		if(!FindAce(suit))
			num+=GetNumAces();
		else num+=GetNumAces()-1;
		for(int s2=0;s2<4;s2++){
			if(s2==suit)continue;
			if(FindAce(s2)){
				if(FindKing(s2)&&GetNumSuit(s2)<3){
					num++;
				}
			}else if(FindKing(s2)){
				int sNum=GetNumSuit(s2);
				if(sNum>1&&sNum<4){
					num++;
				}
			}
		}
		return num;
	}

	// bet codes step over the mizer code while the current bet is below it
	int calcBetCode(int suit){
		// Five codes per trick count, one per suit slot, so 7 tricks in suit 2 gives (7-6)*5+2=7.
		// Fewer than 6 tricks gives a negative code.
		int take=calcCanNumTake(suit);
		int code=(take-6)*5+suit;
		// While the bidding is still below mizer, codes at or above it shift up one so the mizer
		// code is never produced by a suit bid.
		if(game.curBet<game.mizerBetNum&&code>=game.mizerBetNum)code++;
		return code;
	}
	
	/**
	 * Same mapping as above but with an already known trick count, so calcBestBetCode does not
	 * estimate each suit twice.
	 */
	int calcBetCode(int take,int suit){
		int code=(take-6)*5+suit;
		if(game.curBet<game.mizerBetNum&&code>=game.mizerBetNum)code++;
		return code;
	}
	
	/**
	 * Picks the suit with the most estimated tricks, and on equal tricks the later suit, since its
	 * code is at least as high. E.g. takes {6,7,7,5} chooses suit 2, code 7 before any mizer
	 * shift.
	 */
	int calcBestBetCode(){
		int[] codes=new int[4];
		int[] takes=new int[4];
		takes[0]=calcCanNumTake(0);
		codes[0]=calcBetCode(takes[0],0);
		int max=0;
		for(int id=1;id<4;id++){
			takes[id]=calcCanNumTake(id);
			codes[id]=calcBetCode(takes[id],id);
			if(takes[id]>takes[max]
					||(takes[id]==takes[max]&&codes[id]>=codes[max])){
				max=id;				
			}
		}
		return codes[max];
	}
	
	@Override
	public int SecondBet() {
		int betCode=calcBestBetCode();
		if(betCode>=game.curBet){
			return betCode+1;
		}

		int maxSuit=GetMaxSuits();
		int betnum=game.curBet;
		while(betnum<26){
			if(game.GetAllBetSuit(betnum)==maxSuit){
				return betnum+1;
			}
			betnum++;
		}
		return game.curBet+1;
	}

	/**
	 * Higher rating means keep; each card starts at 1000. In a mizer contract dir becomes -1, so
	 * the ace, king and queen bonuses turn into penalties and high cards sink toward the discard.
	 */
	void CalcDropRating(){
		ratingDrop=new int[pack.numCards];
		int dir=1;
		if(game.curBet==game.mizerBetNum)dir=-1;
		for(int id=0;id<pack.numCards;id++){
			ratingDrop[id]=1000;
			cCard card=pack.cards[id];
			if(card.GetPower()==0)ratingDrop[id]+=dir*100;
			if(card.GetPower()==1&&GetNumSuit(card.GetSuit())>1)ratingDrop[id]+=dir*50;
			if(card.GetPower()==2&&GetNumSuit(card.GetSuit())==3)ratingDrop[id]+=dir*30;

			// Cards guarded by the king or queen of their suit share that honour's bonus.
			if(card.GetPower()!=1&&GetNumSuit(card.GetSuit())>1&&FindKing(card.GetSuit()))ratingDrop[id]+=dir*50;
			if(card.GetPower()!=2&&GetNumSuit(card.GetSuit())==3&&FindQueen(card.GetSuit()))ratingDrop[id]+=dir*30;
			// A two-card non-trump suit with neither ace nor king gets -100, which marks it for
			// discarding.
			if(GetNumSuit(card.GetSuit())==2&&
					!FindAce(card.GetSuit())&&!FindKing(card.GetSuit())&&card.GetSuit()!=game.trumpSuit)ratingDrop[id]-=100;
			// Singletons get -100 (a non-ace in normal play, a power below 5 in mizer), so
			// discarding one can empty the suit.
			if(GetNumSuit(card.GetSuit())==1){
				if(dir==1&&card.GetPower()!=0)ratingDrop[id]-=100;
				else if(dir<0&&card.GetPower()<5)ratingDrop[id]-=100;
			}
			// Long-suit bonuses are not multiplied by dir, so a suit of 5 or more is kept even in
			// mizer.
			if(GetNumSuit(card.GetSuit())>4)ratingDrop[id]+=1000;
			else if(GetNumSuit(card.GetSuit())>3){
				if(FindAce(card.GetSuit()))ratingDrop[id]+=100;
				else ratingDrop[id]+=50;
			}
			else if(GetNumSuit(card.GetSuit())>2){
				if(FindAce(card.GetSuit()))ratingDrop[id]+=50;
				else ratingDrop[id]+=20;
			}
			// The final term grows as game.cardPowers of the card falls, breaking ties among
			// otherwise equal cards.
			ratingDrop[id]+=(10-game.cardPowers[card.GetPower()])*2;
		}
	}


	/**
	 * Needs a fresh ratingDrop and a non-empty hand; on equal ratings the earliest index wins.
	 */
	int GetMinRatingDrop(){
		int minRating=ratingDrop[0];
		int minId=0;
		for(int id=1;id<pack.numCards;id++){
			if(ratingDrop[id]<minRating){
				minRating=ratingDrop[id];
				minId=id;
			}
		}
		return minId;
	}
	
	public int DropCards() {
		return DropCards(0);
	}
	
	/**
	 * Discards one card per pass until dropPack holds two, recomputing ratings each pass because
	 * removing a card changes the suit counts. Once two are down, DropCardsFromPlayer is called,
	 * either inside the loop or after it.
	 */
	int DropCards(int id){
		int pp=game.NextPlayer(game.playerHand);
		pp=game.NextPlayer(pp);
		for(;id<2;id++){
			CalcDropRating();
			int vin=GetMinRatingDrop();
			if(game.dropPack.numCards>=2){
				game.DropCardsFromPlayer();
				break;
			}
			cCard card=pack.TakeCard(vin);
			game.dropPack.AddCard(card);
			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
			// Discarded cards are kept face down, while AttackCard turns played cards face up.
			card.turned=true;
		}
		if(game.dropPack.numCards==2){
			game.DropCardsFromPlayer();
		}
		return 1;
	}

	/**
	 * A null card falls back to the last card of the hand; with a null card and an empty hand
	 * nothing is played.
	 */
	void AttackCard(cCard card){
		if(card!=null){
			pack.RemoveCard(card);
			card.turned=false;
			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
			game.tablePack.AddCard(card, game.playerHand);
		}else if(pack.numCards>0){
			card=pack.TakeLastCard(false);
			card.turned=false;
			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
			game.tablePack.AddCard(card, game.playerHand);
		}
	}
	
	/**
	 * True when the card of this suit and power has already been played into freePack.
	 */
	boolean FindFreeCard(int suit,int power){
		for(int id=0;id<game.freePack.numCards;id++){
			cCard card=game.freePack.cards[id];
			if(card.GetPower()==power&&card.GetSuit()==suit)
				return true;
		}
		return false;
	}
	
	// true if some card has every higher card of its suit already played
	boolean FindBigerCard(cCard[] cards,int nCards,int suit){
		// A card passes when every rank above it in game.cardPowersRating has been seen in
		// freePack; a rank-0 card passes at once because the inner loop is empty. A negative suit
		// means any suit.
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			if(suit>=0&&card.GetSuit()!=suit)continue;
			int nPower=game.cardPowersRating[card.GetPower()];
			boolean allSmall=true;
			for(int pid=0;pid<nPower;pid++){
				boolean find=false;
				for(int i2=0;i2<game.freePack.numCards;i2++){
					cCard card2=game.freePack.cards[i2];
					if(card2.GetSuit()!=card.GetSuit())continue;
					if(game.cardPowersRating[card2.GetPower()]==pid){
						find=true;
						break;
					}
				}
				if(!find){
					allSmall=false;
					break;
				}
			}
			if(allSmall)
				return true;
		}
		return false;
	}
	
	/**
	 * Counts higher ranks of the card's suit that are neither played nor in this hand. E.g. rank
	 * 3, with rank 0 played and rank 1 held, gives 3-2=1.
	 */
	int GetNumBiger(cCard card){
		int nPower=game.cardPowersRating[card.GetPower()];
		int ret=Math.abs(nPower);
		for(int pid=0;pid<nPower;pid++){
			for(int i2=0;i2<game.freePack.numCards;i2++){
				cCard card2=game.freePack.cards[i2];
				if(card2.GetSuit()!=card.GetSuit())continue;
				if(game.cardPowersRating[card2.GetPower()]==pid){
					ret--;
					break;
				}
			}
			for(int i2=0;i2<pack.numCards;i2++){
				cCard card2=pack.cards[i2];
				if(card2.GetSuit()!=card.GetSuit())continue;
				if(game.cardPowersRating[card2.GetPower()]==pid){
					ret--;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Same count for lower ranks down to rank 7, eight ranks per suit. E.g. rank 5 leaves ranks 6
	 * and 7; holding one of them gives 1.
	 */
	int GetNumSmaller(cCard card){
		int nPower=game.cardPowersRating[card.GetPower()];
		int ret=7-nPower;
		for(int pid=nPower+1;pid<8;pid++){
			for(int i2=0;i2<game.freePack.numCards;i2++){
				cCard card2=game.freePack.cards[i2];
				if(card2.GetSuit()!=card.GetSuit())continue;
				if(game.cardPowersRating[card2.GetPower()]==pid){
					ret--;
					break;
				}
			}
			for(int i2=0;i2<pack.numCards;i2++){
				cCard card2=pack.cards[i2];
				if(card2.GetSuit()!=card.GetSuit())continue;
				if(game.cardPowersRating[card2.GetPower()]==pid){
					ret--;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Same top-card test as FindBigerCard, but it also plays the card it finds. A refusal returns
	 * false at once, without trying later cards.
	 */
	boolean FindBiger(cCard[] cards,int nCards,int suit){
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			if(suit>=0&&card.GetSuit()!=suit)continue;
			int nPower=game.cardPowersRating[card.GetPower()];
			boolean allSmall=true;
			for(int pid=0;pid<nPower;pid++){
				boolean find=false;
				for(int i2=0;i2<game.freePack.numCards;i2++){
					cCard card2=game.freePack.cards[i2];
					if(card2.GetSuit()!=card.GetSuit())continue;
					if(game.cardPowersRating[card2.GetPower()]==pid){
						find=true;
						break;
					}
				}
				if(!find){
					allSmall=false;
					break;
				}
			}
			if(allSmall){
				// Leading an ace without its king while the king is unseen and few cards of the
				// suit are accounted for (under 7, and under 4 unless trump) is refused.
				if(game.tablePack.numCards==0&&card.GetPower()==0&&!FindKing(card.GetSuit())){
					if(!FindFreeCard(card.GetSuit(), 1)&&
							GetNumSuit(card.GetSuit())+GetNumSuits(game.freePack, card.GetSuit())<7&&
							(card.GetSuit()==game.trumpSuit||(GetNumSuit(card.GetSuit())+GetNumSuits(game.freePack, card.GetSuit())<4))){
						return false;
					}
				}
				// A top trump is not led when no other player can still hold trump.
				if(card.GetSuit()==game.trumpSuit&&
						!PlayersHaveSuit(game.trumpSuit)){
					return false;
				}
				AttackCard(card);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Counts a suit in any pack; the parameter hides the hand field of the same name.
	 */
	int GetNumSuits(cCardPack pack,int suit){
		int ret=0;
		for(int id=0;id<pack.numCards;id++){
			if(pack.cards[id].GetSuit()==suit)ret++;
		}
		return ret;
	}
	
	int GetNumSuit(int suit){
		int ret=0;
		for(int id=0;id<pack.numCards;id++){
			if(pack.cards[id].GetSuit()==suit)ret++;
		}
		return ret;
	}
	
	/**
	 * Eight cards per suit: if all eight are in this hand or already played, nobody else can hold
	 * one. Otherwise true if any other player is not yet marked void.
	 */
	boolean PlayersHaveSuit(int suit){
		int numNotsuit=GetNumSuits(pack, suit)+
				GetNumSuits(game.freePack, suit);
		if(numNotsuit==8)return false;
		for(int id=0;id<game.NUM_PLAYERS;id++){
			if(id==game.playerHand)continue;
			if(!game.playerNoHaveSuit[id][suit])return true;
		}
		return false;
	}
	
	@Override
	public int Attack() {
		if(game.tablePack.numCards>0)
			return Defense();
		if(pack.numCards==0)
			return 0;
		cCard[] cards=new cCard[pack.numCards];
		int nCards=0;
		for(int id=0;id<pack.numCards;id++){
			cCard card=pack.cards[id];
			if(game.CheckPlayerCard(pack, card, game.playerHand)){
				cards[nCards]=card;
				nCards++;
			}
		}
		if(game.maxBet==game.mizerBetNum||game.maxBet<0){
			AttackCard(GetMinCardRaspass(cards, nCards));
			return 1;
		}
		if(autoBadMove){
			AttackCard(GetMinCard(cards,nCards));
			return 1;
		}
		if(game.showTakeAllCards[game.playerHand]){
			game.takeAllCards=true;
			return 100;
		}
		if(mindLevel==0){
			if(FindBiger(cards, nCards, -1))return 1;
			AttackCard(GetMinCard(cards, nCards));
			return 1;
		}
		if(game.trumpSuit==-1){
			if(FindBiger(cards, nCards, -1))return 1;
			if(mindLevel>0){
				if(TryMoveQueenKing(cards,nCards))return 1;
			}
		}else{
			if(mindLevel>0){
			// When opponents are out of trump, top cards in side suits are cashed first; top
			// trumps follow only when more than one trump is held.
			if(!PlayersHaveSuit(game.trumpSuit)){
				for(int id=0;id<4;id++){
					if(id==game.trumpSuit)continue;
					if(FindBiger(cards, nCards, id))return 1;
				}
			}
			if(GetNumSuit(game.trumpSuit)>1){
				if(FindBiger(cards, nCards, game.trumpSuit))return 1;
			}}
			if(FindBiger(cards, nCards, -1))return 1;
			if(mindLevel>0){
				if(TryMoveBigSuit(cards,nCards))return 1;
			}
			if(mindLevel>0){
			if(TryMoveQueenKing(cards,nCards))return 1;}
		}
		if(mindLevel>0)
		for(int id=0;id<4;id++){
			if(id==game.trumpSuit)continue;
			cCard minCard=GetMinCard(cards, nCards,id);
			// Only low side-suit cards are led here: a rank above 1 in game.cardPowersRating,
			// skipping the two top ranks.
			if(minCard!=null&&game.cardPowersRating[minCard.GetPower()]>1){
				if(PlayersNumSuit(id)<game.NUM_PLAYERS){
					AttackCard(minCard);
					return 1;
				}
			}
		}
		AttackCard(GetMinCard(cards, nCards));
		return 1;
	}
	
	/**
	 * Starts each card at 1000 and, for every played card of its suit, subtracts 1 if that card
	 * has lower game.cardPowers and adds 1 otherwise.
	 */
	void CalcDropDefenseRating(){
		ratingDrop=new int[pack.numCards];
		for(int id=0;id<pack.numCards;id++){
			ratingDrop[id]=1000;
			cCard card=pack.cards[id];
			int power=game.cardPowers[card.GetPower()];
			for(int j=0;j<game.freePack.numCards;j++){
				cCard card2=game.freePack.cards[j];
				int power2=game.cardPowers[card2.GetPower()];
				if(card.GetSuit()==card2.GetSuit()){
					if(power2<power)ratingDrop[id]--;
					else ratingDrop[id]++;
				}
			}
		}
	}
	
	/**
	 * Scores 10 minus rank, plus 15 for trump, and keeps the smallest, so lower side-suit cards
	 * are preferred; ties keep the first.
	 */
	cCard GetMinCard(cCard[] cards,int nCards,int suit){
		cCard ret=null;
		int min=-1;
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			if(suit>=0&&card.GetSuit()!=suit)continue;
			int pp=10-game.cardPowersRating[card.GetPower()];
			if(card.GetSuit()==game.trumpSuit)pp+=15;
			if(pp<min||ret==null){
				ret=card;
				min=pp;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the first singleton with game.cardPowers below 10 whose suit ace is not yet played.
	 */
	cCard FindFreeCard(cCard[] cards,int nCards){
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			if(game.cardPowers[card.GetPower()]>=10)continue;
			int nSuit=GetNumSuit(card.GetSuit());
			if(nSuit==1&&!FindAce(game.freePack, card.GetSuit())){
				return card;
			}
		}
		return null;
	}
	
	/**
	 * Collects cards from suits in three holdings: an unplayed ace with a held king and 3+ cards;
	 * a held ace whose king is played, with 2+ cards; no ace or king anywhere yet, with exactly 2
	 * cards. From all of them it takes the card with the lowest 5-minus-rank score.
	 */
	cCard GetMinDropCard(cCard[] cards,int nCards){
		cCard ret=null;
		int pMin=0;
		for(int suit=0;suit<4;suit++){
			if(!FindAce(suit)&&
					!FindAce(game.freePack, suit)&&
					FindKing(suit)&&GetNumSuit(suit)>2){
				for(int id=0;id<game.players.length;id++){
					if(id!=game.playerHand){
					}
				}
				for(int id=0;id<nCards;id++){
					cCard card=cards[id];
					if(card.GetSuit()!=suit)continue;
					int pp=5-game.cardPowersRating[card.GetPower()];
					if(ret==null||pp<pMin){
						ret=card;
						pMin=pp;
					}
				}
			}
			if(FindBigerCard(cards, nCards, suit)){
				if(GetNumSuit(suit)>1&&(!FindKing(suit)||!FindAce(suit))){
					for(int id=0;id<4;id++){
						if(id!=game.playerHand){
						}
					}
				}
			}
			if(FindAce(suit)&&FindFreeCard(suit,1)&&
					!FindKing(suit)&&GetNumSuit(suit)>1){
				for(int id=0;id<game.players.length;id++){
					if(id!=game.playerHand){
					}
				}
				for(int id=0;id<nCards;id++){
					cCard card=cards[id];
					if(card.GetSuit()!=suit)continue;
					int pp=5-game.cardPowersRating[card.GetPower()];
					if(ret==null||pp<pMin){
						ret=card;
						pMin=pp;
					}
				}				
			}
			if(!FindAce(suit)&&!FindAce(game.freePack, suit)&&!FindFreeCard(suit,1)&&
					!FindKing(suit)&&GetNumSuit(suit)==2){
				for(int id=0;id<nCards;id++){
					cCard card=cards[id];
					if(card.GetSuit()!=suit)continue;
					int pp=5-game.cardPowersRating[card.GetPower()];
					if(ret==null||pp<pMin){
						ret=card;
						pMin=pp;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Score = unseen higher cards*3.5 - unseen lower cards*5, and the highest wins. E.g. 3 higher
	 * and 1 lower gives 10.5-5=5.5. The -1000 start lets any card be chosen; ties keep the first.
	 */
	cCard GetMinCardRaspass(cCard[] cards,int nCards){
		cCard ret=null;
		float pMax=-1000;
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			float ppbig=GetNumBiger(card);
			float ppsmall=GetNumSmaller(card);
			float pp=ppbig*3.5f-ppsmall*5;
			if(pp>pMax){
				ret=card;
				pMax=pp;
			}
		}
		return ret;
	}
	
	cCard GetMinCard(cCard[] cards,int nCards){
		// Singleton and suit-holding choices come first; only then is every card scored.
		cCard ret=FindFreeCard(cards, nCards);
		if(ret!=null)return ret;
		
		ret=GetMinDropCard(cards, nCards);
		if(ret!=null)return ret;
		
		int min=-1;
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			int pp=game.cardPowers[card.GetPower()];
			int pp2=pp;
			if(card.GetSuit()==game.trumpSuit)pp+=15;
			// At mindLevel>1 this reads the other players' hands directly, adding 4 per opponent
			// holding a non-ace in a suit where this hand has two cards and no ace is held or
			// played.
			if(mindLevel>0){
				if(mindLevel>1){
					if(!FindAce(card.GetSuit())&&card.GetPower()!=0&&
							!FindAce(game.freePack, card.GetSuit())){
						int canNum=GetNumSuit(card.GetSuit());
						if(canNum==2){
							for(int j=0;j<game.players.length;j++){
								if(j==game.playerHand)continue;
								for(int i3=0;i3<game.players[j].pack.numCards;i3++){
									cCard card2=game.players[j].pack.cards[i3];
									if(card2.GetSuit()==card.GetSuit()){
										if(card2.GetPower()!=0){
											pp+=4;
											break;
										}
									}
								}
							}
						}
					}
				}
				// With under 3 cards every score resets to 0; with 3-4 cards it becomes a third of
				// the raw power. Both reset the trump and +4 terms.
				if(game.players[game.playerHand].pack.numCards<3)pp=0;
				else if(game.players[game.playerHand].pack.numCards<5)pp=pp2/3;
				// Each opponent card of the same suit adds 1 if weaker and subtracts 1 if stronger
				// (the latter only while holding more than 2 cards).
				for(int i2=0;i2<game.players.length;i2++){
					if(i2!=game.playerHand){
						for(int i3=0;i3<game.players[i2].pack.numCards;i3++){
							cCard card2=game.players[i2].pack.cards[i3];
							int pPower=game.cardPowers[card2.GetPower()];
							if(card2.GetSuit()==card.GetSuit()&&
									pPower<pp2){
								pp++;
							}
							if(pack.numCards>2&&card2.GetSuit()==card.GetSuit()&&
									pPower>pp2){
								pp--;
							}
						}
					}
				}
			}
			if(pp<min||ret==null){
				ret=card;
				min=pp;
			}
		}
		return ret;
	}
	
	/**
	 * Plays a queen held together with its king; on a non-empty table the queen must also beat the
	 * current winning card.
	 */
	boolean TryMoveQueenKing(cCard[] cards,int nCards){
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			if(game.tablePack.numCards>0){
				int pos=game.GetTableWinCard();
				if(!game.CardWin(card, game.tablePack.cards[pos]))continue;
				if(card.GetPower()==2&&FindKing(card.GetSuit())){
					AttackCard(card);
					return true;
				}
			}else			
			if(card.GetPower()==2&&FindKing(card.GetSuit())){
				AttackCard(card);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Plays the first card with power above 2 whose suit has more than 5 of its 8 cards accounted
	 * for. E.g. 4 held plus 2 played is 6.
	 */
	boolean TryMoveBigSuit(cCard[] cards,int nCards){
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			if(card.GetPower()>2){
				if(GetNumSuits(game.freePack, card.GetSuit())+GetNumSuit(card.GetSuit())>5){
					AttackCard(card);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Requires a non-empty table. Among the cards that beat the current winner it plays the one
	 * with the lowest game.cardPowers; ties keep the first.
	 */
	boolean TryWinMinCard(cCard[] cards,int nCards){
		int pp=0;
		cCard ret=null;
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			int power=game.cardPowers[card.GetPower()];
			int pos=game.GetTableWinCard();
			if(game.CardWin(card, game.tablePack.cards[pos])){
				if(ret==null||pp>power){
					ret=card;
					pp=power;
				}
			}
		}
		if(ret!=null){
			AttackCard(ret);
			return true;
		}			
	
		return false;
	}
	
	/**
	 * Single-player form of PlayersHaveSuit.
	 */
	boolean PlayerHaveSuit(int i,int suit){
		int numNotsuit=GetNumSuits(pack, suit)+
			GetNumSuits(game.freePack, suit);
		if(numNotsuit==8)return false;	
		if(!game.playerNoHaveSuit[i][suit])return true;
		return false;
	}
	
	
	/**
	 * Returns 0 when no card of the suit is left unseen, otherwise the number of other players not
	 * marked void in it.
	 */
	int PlayersNumSuit(int suit){
		int remainSuit=8-GetNumSuits(pack, suit)-
			GetNumSuits(game.freePack, suit);
		if(remainSuit==0)return remainSuit;
		int npl=0;
		for(int i=0;i<game.NUM_PLAYERS;i++){
			if(i==game.playerHand)continue;
			if(!game.playerNoHaveSuit[i][suit]){
				npl++;
			}
		}
		return npl;
	}
	
	@Override
	public int Defense() {
		cCard[] cards=new cCard[pack.numCards];
		int nCards=0;
		for(int id=0;id<pack.numCards;id++){
			cCard card=pack.cards[id];

			if(game.CheckPlayerCard(pack, card, game.playerHand)){
				cCard tableCard=game.tablePack.cards[0];
				if(game.raspasMoveRound>=0){
					tableCard=game.prikup[0].cards[game.raspasMoveRound];
				}
				if(card.GetSuit()==game.trumpSuit||card.GetSuit()==tableCard.GetSuit()){
					cards[nCards]=card;
					nCards++;
				}
			}
		}
		if(nCards>0){
			if(autoBadMove){
				AttackCard(GetMinCard(cards,nCards));
				return 1;
			}
			if(game.maxBet==game.mizerBetNum||game.maxBet<0){
				if(mindLevel==0)TryDrop(cards, nCards);
				else TryDropMind(cards, nCards);
				return 1;
			}
			// Not last to play: the declarer (maxBetPlayer) cashes top cards, a defender sitting
			// before the declarer plays queen with king, and any other defender wins cheaply.
			if(game.tablePack.numCards<game.NUM_PLAYERS-1){
				if(mindLevel>0){
					int pid=game.NextPlayer(game.playerHand);
					if(game.playerHand==game.maxBetPlayer){
						if(FindBiger(cards, nCards, -1))return 1;
						if(mindLevel>0){
							if(TryMoveQueenKing(cards,nCards))return 1;
						}
					}else
					if(game.maxBetPlayer==pid){
						if(mindLevel>0){
							if(TryMoveQueenKing(cards,nCards))return 1;
						}
					}else{
						if(TryWinMinCard(cards,nCards))return 1;
					}
					// A cheap win is tried when the next player is void in the suit of the first
					// candidate's kind (trump or lead suit), since that player can no longer
					// follow.
					if(game.trumpSuit>=0){
						if(cards[0].GetSuit()==game.trumpSuit){
							if(game.playerNoHaveSuit[pid][game.trumpSuit])
								if(TryWinMinCard(cards,nCards))return 1;
							
						}else{
							if(game.playerNoHaveSuit[pid][game.tablePack.cards[0].GetSuit()])
								if(TryWinMinCard(cards,nCards))return 1;
						}
					}
					if(FindBiger(cards, nCards, -1))return 1;
				}
			}
			// Last to play: the declarer always tries to win; a defender wins only if the
			// declarer's card is winning, otherwise it throws the lowest card.
			if(game.tablePack.numCards==game.NUM_PLAYERS-1){
				int pos=game.GetTableWinCard();
				int winIndex=game.tablePack.nPlayerCards[pos];
				if(game.playerHand==game.maxBetPlayer){
					if(TryWinMinCard(cards,nCards))return 1;
				}else{
					if(winIndex==game.maxBetPlayer){
						if(TryWinMinCard(cards,nCards))return 1;
					}else{
						AttackCard(GetMinCard(cards, nCards));
						return 1;
					}
				}
			}
			if(TryWinMinCard(cards,nCards))return 1;
			AttackCard(GetMinCard(cards, nCards));
			return 1;
		}
		if(game.maxBet==game.mizerBetNum||game.maxBet<0){
			if(mindLevel==0)TryDrop(pack.cards, pack.numCards);
			else TryDropMind(pack.cards, pack.numCards);
			return 1;
		}
		AttackCard(GetMinCard(pack.cards, pack.numCards));
		return 1;
	}
	
	/**
	 * Aces are power 0 here, counted across all suits.
	 */
	int GetNumAces(){
		int ret=0;
		for(int id=0;id<pack.numCards;id++){
			cCard card=pack.cards[id];
			if(card.GetPower()==0){
				ret++;
			}
		}
		return ret;
	}
	
	boolean FindKing(int suit){
		for(int id=0;id<pack.numCards;id++){
			cCard card=pack.cards[id];
			if(card.GetSuit()==suit&&card.GetPower()==1){
				return true;
			}
		}
		return false;
	}
	
	boolean FindQueen(int suit){
		for(int id=0;id<pack.numCards;id++){
			cCard card=pack.cards[id];
			if(card.GetSuit()==suit&&card.GetPower()==2){
				return true;
			}
		}
		return false;
	}
	
	boolean FindAce(int suit){
		for(int id=0;id<pack.numCards;id++){
			cCard card=pack.cards[id];
			if(card.GetSuit()==suit&&card.GetPower()==0){
				return true;
			}
		}
		return false;
	}

	boolean FindAce(cCardPack pack,int suit){
		for(int id=0;id<pack.numCards;id++){
			cCard card=pack.cards[id];
			if(card.GetSuit()==suit&&card.GetPower()==0){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Starts at the currently winning table card. From same-suit cards with a larger power value
	 * than that card, plus all cards of other suits, it picks the smallest power value (the
	 * highest 11-power). E.g. powers 3 and 5 score 8 and 6, so 3 is played.
	 */
	void TryDrop(cCard[] cards,int nCards){
		int pos=game.GetTableWinCard();
		cCard baseCard=game.tablePack.cards[pos];
		if(baseCard==null){
			AttackCard(GetMinCard(cards, nCards));
			return;
		}
		cCard ret=null;
		int min=-1;
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			int pp=11-card.GetPower();
			if(card.GetSuit()==baseCard.GetSuit()){
				if(card.GetPower()>baseCard.GetPower()){
					if(pp>min){
						ret=card;
						min=pp;
					}
				}
			}else{
				if(pp>min){
					ret=card;
					min=pp;
				}
			}
		}
		if(ret==null){
			AttackCard(GetMinCard(cards, nCards));
		}else AttackCard(ret);
	}
	
	/**
	 * Same-suit cards score 11-power and must have a larger power value than the winning card.
	 * Other suits are considered only if 11-power beats the best so far, and are then rescored by
	 * unseen lower*10 - unseen higher*3.5, truncated.
	 */
	void TryDropMind(cCard[] cards,int nCards){
		int pos=game.GetTableWinCard();
		cCard baseCard=game.tablePack.cards[pos];
		if(baseCard==null){
			AttackCard(GetMinCard(cards, nCards));
			return;
		}
		cCard ret=null;
		int maxRating=-1000;
		for(int id=0;id<nCards;id++){
			cCard card=cards[id];
			int pp=11-card.GetPower();
			if(pp>maxRating){
				if(card.GetSuit()==baseCard.GetSuit()){
					if(card.GetPower()<=baseCard.GetPower())continue;
				}else{
					pp=(int) (GetNumSmaller(card)*10-GetNumBiger(card)*3.5f);
					if(pp<=maxRating)continue;
				}
				ret=card;
				maxRating=pp;
			}
		}
		
		// Still nothing chosen while last to play, so it takes the card with the smallest power
		// value among all candidates.
		if(ret==null&&game.tablePack.numCards==game.NUM_PLAYERS-1){
			for(int id=0;id<nCards;id++){
				cCard card=cards[id];
				int pp=11-card.GetPower();
				if(pp>maxRating){
					ret=card;
					maxRating=pp;
				}
			}
		}
		
		if(ret==null){
			AttackCard(GetMinCard(cards, nCards));
		}else AttackCard(ret);
	}

	/**
	 * Returns 1 with chance 3/4 when the contract asks for more than 7 tricks, otherwise with
	 * chance 1/3; -1 means no.
	 */
	public int DarkQuestion(){
		if(game.allBet[game.maxBet].numTakes>7){
			if(GdxGame.rand.nextInt(4)==0)return -1;
			return 1;
		}else{
			if(GdxGame.rand.nextInt(3)==0)return 1;
			return -1;
		}
	}
}
