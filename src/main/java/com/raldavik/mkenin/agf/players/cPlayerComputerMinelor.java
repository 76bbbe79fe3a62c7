/*
 * Attack returns 0 on an empty hand, plays the combination when the table is empty during a
 * combination move, and sends open card lines to Defense; otherwise it leads. In 2x2 games Defense
 * first decides whether to drop cards under a partner's line. It then tries to beat each card of
 * the first line with the lowest-rated winning card, and falls back to dropping GetMinCard
 * choices.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cMinelorTablePack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cMinelorScreen;

/**
 * Computer opponent for Minelor: chooses cards to lead, beat or drop, and moves them from its
 * hand onto the table pack.
 */
public class cPlayerComputerMinelor extends cPlayer {
	cMinelorScreen g;
	public int mindLevel;
		
	public cPlayerComputerMinelor(cCardPack pack, cMinelorScreen g) {
		super(pack);
		this.g = g;		
		this.mindLevel = g.gdxGame.curGameSettings.compLevel;
	}	
	
	@Override
	public int Attack() {
		if (pack.numCards == 0) return 0;
		if (g.tablePack.numCards == 0 && g.combinationMove) {			
			cMinelorScreen.combType type = g.playerComb[g.playerHand]; 
			AttackCombination(type);
			return 1;
		}
		if (g.tblPack.numCardLines > 0) {		
			return Defense();
		} else {
			// Below level 1 the last card in hand is led without any rating.
			if (mindLevel < 1)
				g.tablePack.AddCard(pack.TakeLastCard());
			else
				AttackBest();
		}
		g.gdxGame.playSound(g.gdxGame.assets.moveCardSound);		
		return 1;
	}
	
	void AttackCombination(cMinelorScreen.combType type) { 
		// MOSCOW plays every power-0 card. The loop runs downward so that indices still to be
		// visited stay valid if taking a card compacts the array.
		if (type == cMinelorScreen.combType.MOSCOW) {
			for (int i=pack.numCards-1; i>=0; i--) {
				int power = pack.cards[i].GetPower(); 
				if (power == 0)	{
					cCard card = pack.cards[i]; 
					g.tablePack.AddCard(pack.TakeCard(card.GetSuit(), card.GetPower()));		
				}
			}
		} else {
			for (int i=0; i<4; i++)
				g.tablePack.AddCard(pack.TakeLastCard());			
		}
	}

	@Override
	public int Defense() {
		boolean my2x2step = false;
		if (g.g2x2 && (g.playerHand == 2 || mindLevel > 1)){
			// The partner sits two seats on, wrapping past 3, so hand 3 gives 1.
			int hand2x2 = g.playerHand + 2;
			if (hand2x2 >= 4) hand2x2 -= 4;					
			if (g.tblPack.winHand == hand2x2) {
				if (g.tblPack.numCardLines == 3)
					my2x2step = true;
				else {
					// partner's line: drop cards only if a trump there can't be beaten
					cMinelorTablePack.cardLine line = g.tblPack.cardLines[0];
					for (int i=0; i<line.numCards; i++) {
						cCard card = line.cards[i];					
						if (card.GetSuit() != g.trumpSuit)    						//not trumps
							break;
						// A trump makes the drop allowed when its power is 0, or when every trump
						// power it checks is located by FindFreeCard; for example, power 1 needs
						// powers 0 and 4 found. The first non-trump stops the scan.
						if (card.GetPower() == 0 
								|| ((card.GetPower() == 4 && FindFreeCard(g.trumpSuit, 0)))
								|| ((card.GetPower() == 1 && FindFreeCard(g.trumpSuit, 0) && FindFreeCard(g.trumpSuit, 4)))
								|| ((card.GetPower() == 2 && FindFreeCard(g.trumpSuit, 0) && FindFreeCard(g.trumpSuit, 4)&& FindFreeCard(g.trumpSuit, 1)))
								) {
							my2x2step = true;
							break;
						}
					}
				}
			}
		}
		
		if (my2x2step) {
			// Size is the first line's card count minus the cards already in tblPack, so the hand
			// covers only what is left.
			int size = g.tblPack.cardLines[0].numCards - g.tblPack.numCards;
			for (int i=0; i<size; i++){
				cCard card = GetDropCard();
				g.tablePack.AddCard(pack.TakeCard(card.GetSuit(), card.GetPower()));
			}
			g.gdxGame.playSound(g.gdxGame.assets.moveCardSound);
			return 1;
		}
		
		// Below level 0 the player never tries to beat the line, at level 0 it tries on about half
		// the turns by coin flip, and from level 1 up it always tries.
		boolean canDef0 = true;
		if (mindLevel < 0) 
			canDef0 = false;  //always bra-bra		
		else if (GdxGame.rand.nextBoolean() && mindLevel < 1)
			canDef0 = false;
		
		if (!canDef0 || !TryDefense()) {
			int size = g.tblPack.cardLines[0].numCards - g.tblPack.numCards;
			for (int i=0; i<size; i++) {
				cCard card = GetMinCard();
				g.tablePack.AddCard(pack.TakeCard(card.GetSuit(), card.GetPower()));
			}			
			g.gdxGame.playSound(g.gdxGame.assets.moveCardSound);
		}			
		
		return 1;
	}	

	boolean TryDefense() {
		// CheckCanDefense is a dry run on a copy of the hand, so cards move only when each card of
		// the line has its own beating card.
		if (!CheckCanDefense()) return false;
		
		for (int i=0; i<g.tblPack.cardLines[0].numCards; i++) {
			cCard defCard = g.tblPack.cardLines[0].cards[i];				
			cCard card = GetMinDefCard(defCard, pack.cards, pack.numCards);
			if (card == null) return false;
			pack.TakeCard(card.GetSuit(), card.GetPower());
			g.tablePack.AddCard(card);
		}
		return true;
	}
	
	boolean CheckCanDefense() {
		cCard[] d = new cCard[pack.numCards];
		int numCards = pack.numCards; 
		System.arraycopy(pack.cards, 0, d, 0, pack.numCards);
		
		for (int i=0; i<g.tblPack.cardLines[0].numCards; i++) {						
			cCard card = GetMinDefCard(g.tblPack.cardLines[0].cards[i], d, numCards);				
			if (card != null) {
				for (int j=0; j<numCards; j++) 
					if (d[j] == card) {
						// The used card is overwritten by the last slot, so one card cannot beat
						// two line cards; order does not matter in this copy.
						d[j] = d[numCards-1];
						numCards--;
						break;
					}								
			} else
				return false;
		}
		
		return true;
	}
	
	cCard GetMinDefCard(cCard defCard, cCard[] d, int numCards) {
		cCard[] cards = new cCard[numCards];
		int cnt = 0;
		for (int i =0; i<numCards; i++) {
			cCard card = d[i];
			if (g.CardWin(card, defCard)) {
				cards[cnt] = card;
				cnt++;
			}
		} 
		if (cnt == 0) return null;
		
		int[] power = new int[cnt];
		CalcDefensePower(cards, power);
		
		//find min power
		int min = power[0];
		int index = 0; 
		for (int i =0; i<power.length; i++) {
			if (power[i] < min) {
				min = power[i]; 
				index = i;
			}
		}
		return cards[index];
	}
	
	void CalcDefensePower(cCard[] cards, int[] power) {		
		for (int i=0; i<power.length; i++) {
			power[i] = g.GetCardRating(cards[i]);		
		}	
	}
	
	float GetSuitRating(int suit) {
		float rate = 0;
		int cnt = 0; 
		for (int i=0; i<pack.numCards; i++) {
			if (pack.cards[i].GetSuit() == suit) {
				cnt++;
				cCard card = pack.cards[i];
				rate += g.GetCardRating(card);
			}
		}		
		// A suit absent from the hand yields 0f/0, which is NaN, and every comparison with NaN in
		// AttackBest is false.
		return rate/(float)cnt; 
	}
	
	int GetNumSuits(cCardPack pack, int suit) {
		int cnt = 0; 
		for (int i=0; i<pack.numCards; i++) 
			if (pack.cards[i].GetSuit() == suit) 
				cnt++;
		return cnt;
	}
	
	void AttackBest() {	
		int suit = -1;
		float suitRating = -1;
		int suitCnt = 0; 
		
		for (int i=0; i<4; i++) {
			int cnt = GetNumSuits(pack, i);
			float rating = GetSuitRating(i);
			// The longest suit wins, and ties go to the lower average rating: three spades
			// averaging 2 beat three hearts averaging 4. Starting with suit < 0 forces suit 0 to
			// be taken first.
			if (suit < 0 || cnt > suitCnt || (cnt == suitCnt && rating < suitRating)) {
				suitCnt = cnt;
				suitRating = rating;
				suit = i;
			}						
		}
		
		// A longest suit of one card means no suit has two, so the GetMinCard choice is led.
		// Otherwise every card of that suit is led, scanning from the end.
		if (suitCnt == 1) {
			cCard card = GetMinCard();
			g.tablePack.AddCard(pack.TakeCard(card.GetSuit(), card.GetPower()));
		} else {
			for (int i=pack.numCards-1; i>=0; i--) 
				if (pack.cards[i].GetSuit() == suit) {
					g.tablePack.AddCard(pack.TakeCard(i));
				}
		}
	}	
	
	cCard GetMinCard() {
		cCard minCard = null;
		int minRate = -1;
		for (int i=0; i<pack.numCards; i++) {
			cCard card = pack.cards[i];
			// The kept card has the smallest score of 10 minus its rating, plus 15 for trumps. A
			// non-trump rated 3 scores 7 and a trump rated 3 scores 22, and ties keep the first
			// card.
			int rate = 10 - g.GetCardRating(card);
			if (card.GetSuit() == g.trumpSuit) rate += 15;
			if (rate < minRate || minCard == null) {
				minRate = rate;
				minCard = card;
			}
		}
		return minCard;
	}
	
	cCard GetDropCard() {
		cCard minCard = null;
		int minRate = -1;
		for (int i=0; i<pack.numCards; i++) {
			cCard card = pack.cards[i];
			int rate = 10 - g.GetCardRating(card);
			int deckCardSize = g.mainPack.numCards;
			int takeTableCardsSize=2;
			// Only non-trumps are considered. Power-0 cards are held back while the deck still has
			// cards and tblPack holds fewer than two, and with no candidate left it falls back to
			// GetMinCard.
			if (card.GetPower() == 0 && deckCardSize > 0 && g.tblPack.numCards < takeTableCardsSize) {
				//not drop PowerZero cards (if count table cards last 2 and >0 deck cards)
				continue;
			}
			if (card.GetSuit() != g.trumpSuit &&  (rate < minRate || minCard == null)) {
				minRate = rate;
				minCard = card;
			}
		}
		return minCard != null ? minCard : GetMinCard();
	}

	boolean FindCard(cCardPack pack, int suit, int power) {
		return FindCard(pack.cards, pack.numCards, suit, power);
	}
	
	boolean FindCard(cCard[] cards, int numCards, int suit, int power) {
		for (int i=0; i<numCards; i++) {
			cCard card = cards[i];
			if (card.GetPower() == power && card.GetSuit() == suit) 
				return true;
		}
		return false;
	}
	
	/**
	 * Looks in the hand, then the free pack, then the table lines: only the first line with the
	 * hidden-cards setting, otherwise all of them.
	 */
	boolean FindFreeCard(int suit, int power) {
		if (FindCard(pack, suit, power) ||
				FindCard(g.freePack, suit, power)) return true;
		
		if (g.gdxGame.settings.minelorAgreed.minelorHiddenCards) {
			cMinelorTablePack.cardLine line = g.tblPack.cardLines[0];
			return FindCard(line.cards, line.numCards, suit, power); 
		}
			
		for (int i=0; i<g.tblPack.numCardLines; i++) {
			cMinelorTablePack.cardLine line = g.tblPack.cardLines[i];
			if (FindCard(line.cards, line.numCards, suit, power)) return true;
		}
		return false;
	}	
	
}
