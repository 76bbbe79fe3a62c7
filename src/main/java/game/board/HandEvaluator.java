/*
 * Ranks a hand of cards as a poker combination. Each check runs from strongest to weakest, and the
 * first match wins. Every try method clears result.cards, runs its finder, sets rank and value,
 * and fills kickers from the cards that are left over. Power 0 plays a special role: a straight
 * starting at power 0 counts as a royal flush, and power 0 can complete a run that ends at 12.
 * Because the try methods share one HandResult, each one must clear result.cards before adding to
 * it.
 */
package game.board;

import static game.board.HandEvaluator.HandResult.HandRank.*;

import java.util.Arrays;

import app.cardhand.CardImage;
import app.cardhand.CardSelectionHand;

public abstract class HandEvaluator {

	/**
	 * Receives the outcome of evaluate: rank, a value that orders hands of the same rank, the
	 * cards that make the combination, and the powers left over.
	 */
	public static class HandResult {
		public enum HandRank {NoComb , AceKing, OnePair, TwoPair, ThreeKind, Straight, Flush, FullHouse,
			FourKind, StraightFlush, Royal_Flush};
		
		/**
		 * The ranks are declared weakest first.
		 */
		public HandRank rank = HandRank.NoComb;
		public int value = 0;
		public CardSelectionHand cards = new CardSelectionHand(0, 0, 0, 0);
		/**
		 * fillKickers replaces this array with one sized to the leftover cards.
		 */
		public int[] kickers = new int[10];
	}

	/**
	 * Collects the powers of the cards in sel that are not in result.cards, matched by suit and
	 * power and kept in hand order. For example, 7 cards with a 2-card pair give 5 kickers.
	 */
	static void fillKickers(CardSelectionHand sel, HandResult result) {
		int numk = sel.size() - result.cards.size();
		result.kickers = new int[numk];
		int id = 0;
		for (int j=0; j<sel.size(); j++) {
			CardImage ci1 = sel.cardAt(j);
			CardImage ci2 = result.cards.getCard(ci1.getSuit(), ci1.getPower());
			if (ci2 == null) {
				// The guard keeps the writes inside the array even when more cards are unmatched
				// than numk allows.
				if (id < numk) {
					result.kickers[id] = sel.cardAt(j).getPower();	
					id ++;
				}
			}
		}
	}
	
	/**
	 * Evaluates a new set of CardImage objects built from the hand, with the AceKing check on.
	 * tryTwoPair calls copyAppearanceTo on the hand's own cards, and this keeps the caller's cards
	 * untouched.
	 */
	static void evaluateCards(CardSelectionHand hand, HandResult result) {
		CardSelectionHand shand = new CardSelectionHand(0, 0, 0, 0);
		for (int j=0; j<hand.size(); j++) {
			CardImage image = new CardImage(hand.cardAt(j));
			shand.add(image);
		}
		HandEvaluator.evaluate(shand, result, true);
	}
	
	/**
	 * The checks run from strongest to weakest and stop at the first one that returns true.
	 * aceCombination lets a hand with no other combination still rank as AceKing.
	 */
	public static void evaluate(CardSelectionHand hand, HandResult result, boolean aceCombination) {
		
		// A royal flush is checked first, because tryStraightFlush would also accept it.
		boolean done = tryRoyalFlush(hand, result);
		
		done = done || tryStraightFlush(hand, result);
		
		if (!done) {
			done = tryFourKind(hand,result);
		}

		if (!done) {
			done = tryFullHouse(hand,result);
		}

		if (!done) {
			done = tryFlush(hand,result);
		}

		if (!done) {
			done =  tryStraight(hand,result);
		}
		
		if (!done) {
			done =  tryThreeKind(hand,result);
		}
		
		if (!done) {
			done = tryTwoPair(hand, result);
		}
		
		if (!done) {
			done = tryOnePair(hand, result);
		}

		if (!done && aceCombination) {
			done = isAceKing(hand, result);
		}
		
		// With no combination, every card in the hand counts as part of the result.
		if (!done) {
			result.rank = NoComb;
			result.cards.clear();
			for (int j=0; j<hand.size(); j++) {
				result.cards.add(hand.get(j));
			}
		}
	}
	
	/**
	 * Finds the first power-0 card, then looks for any power-1 card. After that first power-0 card
	 * the search stops.
	 */
	static boolean isAceKing(CardSelectionHand hand, HandResult result) {
		for (int j=0; j<hand.size(); j++) {
			if (hand.cardAt(j).getPower() == 0) {
				for (int k=0; k<hand.size(); k++) {
					if (hand.cardAt(k).getPower() == 1) {
						result.rank = AceKing;
						result.value = 0;
						return true;
					}
				}
				break;
			}
		}
		return false;
	}
	
	/*
	 * Find a flush combination.
	 * hand - input hand, result - result to add found flush cards to.
	 * @return lowest card power in the flush, or -1 if no flush is found.
	 */
	static int findFlush(CardSelectionHand hand, HandResult result) {
		// Suits are checked in order 0 to 3, and the first suit with at least five cards is used.
		for (int i=0; i<4; i++) {
			int flushPower = 100;
			int found = 0;
			for (int j=0; j<hand.size(); j++) {
				CardImage ci = hand.cardAt(j);
				if (ci.getSuit() == i) {
					found ++;
					if (ci.getPower() < flushPower) {
						flushPower = ci.getPower();
					}
				}
			}
			if (found >= 5) {
				int[] pows = new int[found];
				int id = 0;
				for (int j=0; j<hand.size(); j++) {
					if (hand.cardAt(j).getSuit() == i) {
						pows[id] = hand.cardAt(j).getPower();
						id++;
					}
				}
				// After sorting, the five lowest powers of that suit are taken as the flush cards.
				Arrays.sort(pows);
				for (int j=0; j<5; j++) {
					result.cards.add(hand.getCard(i, pows[j]));
				}
				return flushPower;
			}
		}
		return -1;
	}
	
	/**
	 * The flush value is the lowest power in the suit, found among all of that suit's cards.
	 */
	static boolean tryFlush(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		int value = findFlush(hand, result);
		if (value >= 0) {
			result.value = value;
			result.rank = Flush;
			fillKickers(hand, result);
			return true;
		}
		return false;
	}

	/**
	 * Looks for four equal powers. Once a matching card is found at each depth, the loop below it
	 * breaks, so every power is scanned from its first matches only.
	 */
	static boolean tryFourKind(CardSelectionHand hand, HandResult result) {
		result.cards.clear();;
		for (int j=0; j<hand.size(); j++) {
			int pow1 = hand.cardAt(j).getPower();
			for (int k=j+1; k<hand.size(); k++) {
				if (hand.cardAt(k).getPower() == pow1) {
					// dar 2
					for (int g=k+1; g<hand.size(); g++) {
						if (hand.cardAt(g).getPower() == pow1) {
							// dar 3
							for (int i=g+1; i<hand.size(); i++) {
								if (hand.cardAt(i).getPower() == pow1) {
									// dar 4
									result.rank = FourKind;
									result.value = pow1;
									result.cards.add(hand.get(j));
									result.cards.add(hand.get(k));
									result.cards.add(hand.get(g));
									result.cards.add(hand.get(i));
									fillKickers(hand, result);
									return true;
								}
							}
							break;
						}
					}
					break;
				}
			}
		}
		return false;
	}

	/**
	 * The lowest-powered triple is taken first, then the lowest pair of a different power. For
	 * example, powers 4,4,4,7,7 give value 4 with the 7s as the pair.
	 */
	static boolean tryFullHouse(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		int value = findThreeKind(hand, result);
		if (value >= 0) {
			if (findLowestPair(hand, value, result)>=0) {
				result.rank = FullHouse;
				result.value = value;
			}
			else {
				// A triple with no other pair is not a full house. The cards left in result are
				// cleared by the next try.
				return false;
			}
			fillKickers(hand, result);
			return true;
		}
		return false;
	}

	/**
	 * Among the powers other than exclusion, picks the lowest one that has two cards and appends
	 * those two cards to result.cards. The return is that power, or -1 when there is none.
	 */
	static int findLowestPair(CardSelectionHand hand, int exclusion, HandResult result) {
		int lowestValue = -1;
		CardSelectionHand nhand = new CardSelectionHand(0, 0, 0, 0);
		for (int j=0; j<hand.size(); j++) {
			int pow1 = hand.cardAt(j).getPower();
			if (pow1 == exclusion) continue;
			for (int k=j+1; k<hand.size(); k++) {
				if (hand.cardAt(k).getPower() == pow1) {
					// When a lower power turns up, it replaces the earlier pair in nhand, so only
					// the lowest pair is kept.
					if (lowestValue < 0 || pow1 < lowestValue) {
						lowestValue = pow1;
						nhand.clear();
						nhand.add(hand.get(j));
						nhand.add(hand.get(k));
					}
				}
			}
		}
		if (lowestValue >= 0) {
			result.cards.add(nhand.get(0));
			result.cards.add(nhand.get(1));
		}
		return lowestValue;
	}

	/**
	 * Takes the first pair found in hand order, which is not necessarily the lowest or highest
	 * pair.
	 */
	static boolean tryOnePair(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		for (int j=0; j<hand.size(); j++) {
			int pow1 = hand.cardAt(j).getPower();
			for (int k=j+1; k<hand.size(); k++) {
				if (hand.cardAt(k).getPower() == pow1) {
					result.rank = OnePair;
					result.value = pow1;
					result.cards.add(hand.get(j));
					result.cards.add(hand.get(k));
					fillKickers(hand, result);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Only a straight flush whose lowest power is 0 counts as royal.
	 */
	static boolean tryRoyalFlush(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		int value = findStraightFlush(hand, result);
		if (value == 0) {
			result.rank = Royal_Flush;
			result.value = value;
			fillKickers(hand, result);
			return true;
		}
		return false;
	}
	
	/**
	 * Sorts the powers and walks them, skipping duplicates. Each step of +1 adds a card until five
	 * are held, and a gap before four steps starts the run again. The return is the run's lowest
	 * power. For example, 3,4,5,6,7 make four steps with a high of 7 and return 3.
	 */
	static int findStraight(CardSelectionHand hand, HandResult result) {
		int[] pows = new int[hand.size()];
		for (int j=0; j<hand.size(); j++) {
			pows[j] = hand.cardAt(j).getPower();
		}
		Arrays.sort(pows);
		int combo = 0;
		
		for (int j=0; j<hand.size(); j++) {
			if (hand.cardAt(j).getPower() == pows[0]) {
				result.cards.add(hand.get(j));
				break;
			}
		}
		int highValue = 0;
		boolean useAce0 = false;
		for (int j=1; j<hand.size(); j++) {
			// Notes whether power 0 is present, so it can finish a run that ends at 12.
			if (pows[j-1] == 0) {
				useAce0 = true; 
			}
			if (pows[j] == 0) {
				useAce0 = true; 
			}
			if (pows[j] - pows[j-1] == 0) continue;
			if (pows[j] - pows[j-1] == 1) {
				combo++;
				if (pows[j-1] > highValue) {
					highValue = pows[j];
				}
				if (pows[j] > highValue) {
					highValue = pows[j];
				}
				if (result.cards.size() < 5) {
					for (int k=0; k<hand.size(); k++) {
						if (hand.cardAt(k).getPower() == pows[j]) {
							result.cards.add(hand.get(k));
							break;
						}
					}
					if (result.cards.size() == 5) break;
				}
			}
			else {
				// After four steps, a gap no longer resets the run, so the cards already found are
				// kept.
				if (combo < 4) {
					result.cards.clear();
					for (int k=0; k<hand.size(); k++) {
						if (hand.cardAt(k).getPower() == pows[j]) {
							result.cards.add(hand.get(k));
							break;
						}
					}
					combo = 0;
					highValue = 0;
				}
			}
		}
		if (combo == 5) return highValue - 5;
		if (combo == 4) return highValue - 4;
		// With powers 0,9,10,11,12, the gap after 0 restarts the run at 9. The run reaches 12 in
		// three steps, then the power-0 card is added as the fifth card and 9 is returned.
		if (combo == 3 && highValue == 12 && useAce0) {
			for (int j=0; j<hand.size(); j++) {
				if (hand.cardAt(j).getPower() == 0) {
					result.cards.add(hand.get(j));
					break;
				}
			}
			return highValue - 3;
		}
		return -1;
	}

	/**
	 * A straight's value is the lowest power of its five cards.
	 */
	static boolean tryStraight(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		int value = findStraight(hand, result);
		if (value >= 0) {
			result.rank = Straight;
			result.value = value;
			fillKickers(hand, result);
			return true;
		}
		return false;
	}

	/*
	 * Find a straight-flush combination.
	 * hand - input hand, result - result to add found straight-flush cards to.
	 * @return the straight value found in the most common suit, or -1 if none is found.
	 */
	static int findStraightFlush(CardSelectionHand hand, HandResult result) {
		// The suit that ends up chosen is the first one to reach the highest count, since a later
		// suit has to exceed that count to replace it.
		int mincount = -1;
		int suit = -1;
		for (int i=0; i<4; i++) {
			int count = 0;
			for (int j=0; j<hand.size(); j++) {
				if (hand.cardAt(j).getSuit() == i) count++;
				if (count > mincount) {
					mincount = count;
					suit = i;
				}
			}
		}
		if (mincount < 5) {
			return -1;
		}
		// The straight search runs on that suit's cards alone, so all of its five cards share a
		// suit.
		CardSelectionHand shand = new CardSelectionHand(0, 0, 0, 0);
		for (int j=0; j<hand.size(); j++) {
			if (hand.cardAt(j).getSuit() == suit) shand.add(hand.cardAt(j));
		}
		return findStraight(shand, result);
	}
	
	/**
	 * tryRoyalFlush has already handled a value of 0, so here the value is any other non-negative
	 * run start.
	 */
	static boolean tryStraightFlush(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		int value = findStraightFlush(hand, result);
		if (value >= 0) {
			result.rank = StraightFlush;
			result.value = value;
			fillKickers(hand, result);
			return true;
		}
		return false;
	}
	
	/*
	 * Find a 3-of-a-kind combination.
	 * hand - input hand, result - result to add found 3-of-a-kind cards to.
	 * @return the value found, or -1 if no combo is found.
	 */
	static int findThreeKind(CardSelectionHand hand, HandResult result) {
		// Powers are tried in ascending order, so the lowest power with three cards is the one
		// returned.
		for (int value=0; value<13; value++) {
			for (int j=0; j<hand.size(); j++) {
				if (hand.cardAt(j).getPower() != value) continue;
				for (int k=j+1; k<hand.size(); k++) {
					if (hand.cardAt(k).getPower() != value) continue;
					for (int g=k+1; g<hand.size(); g++) {
						if (hand.cardAt(g).getPower() != value) continue;
						result.cards.add(hand.get(j));
						result.cards.add(hand.get(k));
						result.cards.add(hand.get(g));
						return value;
					}
				}
			}
		}
		return -1;
	}
	
	static boolean tryThreeKind(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		int value = findThreeKind(hand, result);
		if (value >= 0) {
			result.rank = ThreeKind;
			result.value = value;
			fillKickers(hand, result);
			return true;
		}
		return false;
	}

	/**
	 * Two pairs of different powers are needed. The value is the lower of the two; for example,
	 * 2,2,5,5,9 give value 2 with 9 as the kicker.
	 */
	static boolean tryTwoPair(CardSelectionHand hand, HandResult result) {
		result.cards.clear();
		// sort hand
		int len = hand.size() - 1;
		// Each pass compares neighbouring cards by power and stops early once a pass finds none
		// out of order.
		for (int i = 0; i < len; i++) {
			boolean sorted = true;
			for (int j = 0; j < len - i; j++) {
				CardImage c1 = hand.cardAt(j);
				CardImage c2 = hand.cardAt(j+1);
				if (c1.getPower() > c2.getPower()) {
					c2.copyAppearanceTo(c1);
					sorted = false;
				}
			}
			if (sorted) {
				break;
			}
		}
		
		for (int j=0; j<hand.size(); j++) {
		}

		int pow1 = findLowestPair(hand, -1, result);
		if (pow1 >= 0) {
			// The second search excludes the first pair's power. Both calls append to
			// result.cards, so it ends up holding four cards.
			int pow2 = findLowestPair(hand, pow1, result);
			if (pow2 >= 0) {
				result.value = Math.min(pow1, pow2);
				result.rank = TwoPair;
				fillKickers(hand, result);
				return true;
			}
		}

		return false;
	}
}
