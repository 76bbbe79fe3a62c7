/*
 * Sorts a pack of cards into one poker category and records which cards make it up.
 * CalculateCombinations runs the checks from strongest to weakest and stops at the first match.
 * The matching check fills the shared packCombination with the category, a kiker power and
 * combCards. Every check except AceKing then calls CalcSecondKiker to list the powers of the
 * remaining cards. Lower powers count as higher ranks: ties inside a check go to the lowest power,
 * a straight flush starting at power 0 is royal, and power 0 also completes a straight that ends
 * at 12. CheckTwoPair reorders the pack it receives, so both shown callers pass in packs built
 * from new cCard objects.
 */
package com.raldavik.mkenin.agf.gameScreens;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;

import java.util.Arrays;

public class cPockerGameChecker
{

	/**
	 * Works on a pack rebuilt from new cCard objects so the caller's cards are not reordered, and
	 * turns on the AceKing category.
	 */
	static void CalculateCombinations(cCardPack pack,packCombination combination)
	{
		cCardPack packCards = new cCardPack(0,0,0,0);
		for (int i=0;i<pack.numCards;i++)
		{
			cCard card = new cCard(pack.cards[i]);
			packCards.AddCard(card);
		}
		CalculateCombinations(packCards,combination,true);
	}

	static void CalculateCombinations(cCardPack pack,packCombination combination,boolean acrp)
	{
		// The order matters because each check only looks for its own pattern: a full house would
		// also pass CheckThreeKindComb if that ran earlier. The first check that succeeds decides
		// the result.
		if (CheckRoyalFlush(pack,combination)==true) return;
		if (CheckStraightFlushComb(pack,combination)==true) return;
		if (CheckFourKind(pack,combination)==true) return;
		if (CheckFullHouse(pack,combination)==true) return;
		if (CheckFlushComb(pack,combination)==true) return;
		if (CheckStraightComb(pack,combination)==true) return;
		if (CheckThreeKindComb(pack,combination)==true) return;
		if (CheckTwoPair(pack,combination)==true) return;
		if (CheckOnePair(pack,combination)==true) return;
		// acrp turns on the AceKing category, which is tried only after every pair check has
		// failed.
		if (acrp)
		{
			if (CheckAceKing(pack,combination)==true) return;
		}
		// When nothing matched, every card goes into combCards and kiker and kikerCards keep their
		// earlier values.
		combination.combination = packCombination.COMBINATIONS.NoComb;
		combination.combCards.numCards=0;
		for (int i=0;i<pack.numCards;i++) combination.combCards.AddCard(pack.cards[i]);
	}

	static boolean CheckRoyalFlush(cCardPack pack,packCombination combination)
	{
		// combCards is cleared first because CheckStraightFlush appends the straight's cards to
		// it.
		combination.combCards.numCards=0;
		int kiker = CheckStraightFlush(pack,combination);
		// A straight flush whose lowest power is 0 counts as a royal flush.
		if (kiker==0)
		{
			combination.combination = packCombination.COMBINATIONS.Royal_Flush;
			combination.kiker=kiker;
			CalcSecondKiker(pack,combination);
			return true;
		}
		else return false;
	}

	static boolean CheckStraightFlushComb(cCardPack pack,packCombination combination)
	{
		combination.combCards.numCards=0;
		// Repeats the straight-flush search; when called through CalculateCombinations, a match
		// here has a lowest power other than 0.
		int kiker = CheckStraightFlush(pack,combination);
		if (kiker>=0)
		{
			combination.combination = packCombination.COMBINATIONS.StraightFlush;
			combination.kiker=kiker;
			CalcSecondKiker(pack,combination);
			return true;
		}
		else return false;
	}

	static boolean CheckFourKind(cCardPack pack,packCombination combination)
	{
		combination.combCards.numCards=0;
		// Looks for four cards of the same power; the breaks stop scanning after the first equal j
		// and k, so each i follows only one chain of later equal cards. Example: powers 4,9,4,4,4
		// match at i=0, j=2, k=3, f=4 and set kiker 4.
		for (int i=0;i<pack.numCards;i++)
		{
			int iPower = pack.cards[i].GetPower();
			for (int j=i+1;j<pack.numCards;j++)
			{
				int jPower = pack.cards[j].GetPower();
				if (iPower==jPower)
				{
					for (int k=j+1;k<pack.numCards;k++)
					{
						int kPower = pack.cards[k].GetPower();
						if (jPower==kPower)
						{
							for (int f=k+1;f<pack.numCards;f++)
							{
								int fPower = pack.cards[f].GetPower();
								if (kPower==fPower)
								{
									combination.combination = packCombination.COMBINATIONS.FourKind;
									combination.kiker=iPower;
									combination.combCards.AddCard(pack.cards[i]);
									combination.combCards.AddCard(pack.cards[j]);
									combination.combCards.AddCard(pack.cards[k]);
									combination.combCards.AddCard(pack.cards[f]);
									CalcSecondKiker(pack,combination);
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

	static boolean CheckFullHouse(cCardPack pack,packCombination combination)
	{
		combination.combCards.numCards=0;
		// CheckThreeKind returns the lowest power that has three cards, and the pair must be of a
		// different power. Both calls append, which leaves five cards in combCards. Example: a
		// triple of power 5 with pairs of powers 3 and 8 takes the pair of 3.
		int kiker = CheckThreeKind(pack,combination);
		if (kiker>=0)
		{
			if (CheckOnePair(pack,kiker,combination)>=0)
			{
				combination.combination = packCombination.COMBINATIONS.FullHouse;
				combination.kiker=kiker;
				CalcSecondKiker(pack,combination);
				return true;
			} else return false;
		} else return false;
	}

	static boolean CheckFlushComb(cCardPack pack,packCombination combination)
	{
		combination.combCards.numCards=0;
		int kiker = CheckFlush(pack,combination);
		if (kiker>=0)
		{
			combination.combination = packCombination.COMBINATIONS.Flush;
			combination.kiker=kiker;
			CalcSecondKiker(pack,combination);
			return true;
		} else return false;
	}

	static boolean CheckStraightComb(cCardPack pack,packCombination combination)
	{
		combination.combCards.numCards=0;
		int kiker = CheckStraight(pack,combination);
		if (kiker>=0)
		{
			combination.combination = packCombination.COMBINATIONS.Straight;
			combination.kiker=kiker;
			CalcSecondKiker(pack,combination);
			return true;
		} else return false;
	}

	static boolean CheckThreeKindComb(cCardPack pack,packCombination combination)
	{
		combination.combCards.numCards=0;
		int kiker = CheckThreeKind(pack,combination);
		if (kiker>=0)
		{
			combination.combination = packCombination.COMBINATIONS.ThreeKind;
			combination.kiker=kiker;
			CalcSecondKiker(pack,combination);
			return true;
		} else return false;
	}

	static boolean CheckTwoPair(cCardPack pack,packCombination combination)
	{
		//---сортировка пузырьком
		combination.combCards.numCards=0;
		// repeat stays true through a pass with no exchange, and that ends the sort early;
		// exchanges go through Change on the pack's own cards.
		boolean repeat = true;
		int count = pack.numCards-1;
		for (int i = 0; i < count; i++) {
			int currentIndex = 0;
			repeat = true;
			while (currentIndex < count - i) {
				if (pack.cards[currentIndex].GetPower() > pack.cards[currentIndex + 1].GetPower()) {
					cCard dest = pack.cards[currentIndex + 1];
					dest.Change(pack.cards[currentIndex]);
					repeat = false;
				}
				currentIndex++;
			}
			if (repeat) break;
		}
		for (int i=0;i<pack.numCards;i++)
		{
		}
		// firstPair is the lowest paired power, and the second search skips it. Example: powers
		// 1,1,6,6,9,9 give 1 and then 6, with kiker 1.
		int firstPair = CheckOnePair(pack,-1,combination);
		if (firstPair>=0)
		{
			int secondPair = CheckOnePair(pack,firstPair,combination);
			if (secondPair>=0)
			{
				combination.combination = packCombination.COMBINATIONS.TwoPair;
				combination.kiker=Math.min(firstPair,secondPair);
				CalcSecondKiker(pack,combination);
				return true;
			} else return false;
		} else return false;
	}

	static boolean CheckOnePair(cCardPack pack,packCombination combination)
	{
		// Takes the first pair in pack order. Through CalculateCombinations this runs only after
		// CheckTwoPair failed, so at most one power is paired.
		combination.combCards.numCards=0;
		for (int i=0;i<pack.numCards;i++)
		{
			int iPower = pack.cards[i].GetPower();
			for (int j=i+1;j<pack.numCards;j++)
			{
				int jPower = pack.cards[j].GetPower();
				if (iPower==jPower)
				{
					combination.combination = packCombination.COMBINATIONS.OnePair;
					combination.kiker=iPower;
					combination.combCards.AddCard(pack.cards[i]);
					combination.combCards.AddCard(pack.cards[j]);
					CalcSecondKiker(pack,combination);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the lowest power held by at least two cards, ignoring notPower (-1 ignores nothing),
	 * or -1 if there is none. On success it appends one pair of that power without clearing
	 * combCards.
	 */
	static int CheckOnePair(cCardPack pack,int notPower,packCombination combination)
	{
		cCardPack combPack = new cCardPack(0,0,0,0);
		int maxoneP = -1;
		for (int i=0;i<pack.numCards;i++)
		{
		int iPower = pack.cards[i].GetPower();
		if (iPower==notPower) continue;
		for (int j=i+1;j<pack.numCards;j++)
		{
		int jPower = pack.cards[j].GetPower();
		if (iPower==jPower)
		{
			if (maxoneP<0 || iPower<maxoneP)
			{
				maxoneP = iPower;
				combPack.numCards=0;
				combPack.AddCard(pack.cards[i]);
				combPack.AddCard(pack.cards[j]);
			}
		}
		}//end for
		}//end for
		if (maxoneP>=0)
		{
			combination.combCards.AddCard(combPack.cards[0]);
			combination.combCards.AddCard(combPack.cards[1]);
		}
		return maxoneP;
	}

	static int CheckThreeKind(cCardPack pack,packCombination combination)
	{
		// Powers are scanned upward from 0, so the lowest power that has three cards is returned
		// and its three cards are appended.
		for (int iRank = 0; iRank < 13; iRank++)
		{
			for (int i=0;i<pack.numCards;i++)
			{
				int iPower = pack.cards[i].GetPower();
				if (iPower==iRank)
				{
					for (int j=i+1;j<pack.numCards;j++)
					{
						if (pack.cards[j].GetPower()==iPower)
						{
							for (int k=j+1;k<pack.numCards;k++)
							{
								if (pack.cards[k].GetPower()==iPower)
								{
									combination.combCards.AddCard(pack.cards[i]);
									combination.combCards.AddCard(pack.cards[j]);
									combination.combCards.AddCard(pack.cards[k]);
									return iPower;
								}
							}
						}
					}

				}
			}

		}

		return -1;
	}

	/**
	 * Needs one card of power 0 and one of power 1. It sets only the category and a kiker of 0 and
	 * does not call CalcSecondKiker.
	 */
	static boolean CheckAceKing(cCardPack pack,packCombination combination)
	{
		boolean acefind = false;
		int k;
		for (k=0;k<pack.numCards;k++)
		{
			if (pack.cards[k].GetPower()==0)
			{
				acefind=true;
				break;
			}
		}
		if (acefind)
		{
			for (k=0;k<pack.numCards;k++)
			{
				if (pack.cards[k].GetPower()==1)
				{
					combination.combination = packCombination.COMBINATIONS.AceKing;
					combination.kiker=0;
					return true;
				}
			}
		}
		return false;
	}

	static int CheckFlush(cCardPack pack,packCombination combination)
	{
		// Takes the first suit with five or more cards. It adds the five lowest powers of that
		// suit, looked up again through GetCard, and returns the lowest. Example: powers
		// 2,6,7,9,11,12 add 2,6,7,9,11 and return 2.
		for (int suit=0;suit<4;suit++)
		{
			int minCouple=100;
			int numFlush=0;
			for (int i=0;i<pack.numCards;i++)
			{
				cCard card = pack.cards[i];
				int cardSuit = card.GetSuit();
				if (cardSuit==suit)
				{
					numFlush++;
					if (card.GetPower()<minCouple) minCouple=card.GetPower();
				}
			}
			if (numFlush>=5)
			{
				int[] cards = new int[numFlush];
				int count=0;
				for (int i=0;i<pack.numCards;i++) if (pack.cards[i].GetSuit()==suit)
				{
					cards[count] = pack.cards[i].GetPower();
					count++;
				}
				Arrays.sort(cards);
				int koe = 0;
				for (int i=0;i<5;i++)
				{
					cCard flush = pack.GetCard(suit,cards[koe]);
					combination.combCards.AddCard(flush);
					koe++;
				}
				return minCouple;
			}
		}
		return -1;
	}

	static int CheckStraight(cCardPack pack,packCombination combination)
	{
		// The scan uses the sorted powers; pack.cards is searched only to fetch one card of each
		// power.
		int cards[] = new int[pack.numCards];
		for (int i = 0; i < pack.numCards; i++)
		{
			cards[i] = pack.cards[i].GetPower();
		}
		Arrays.sort(cards);

		// start with the lowest card
		for (int i = 0; i < pack.numCards; i++)
		{
			if (pack.cards[i].GetPower() == cards[0])
			{
				combination.combCards.AddCard(pack.cards[i]);
				break;
			}
		}

		// count is the number of +1 steps in the current run and maxpower is its top power.
		// Duplicate powers are skipped, and a gap restarts the run at the card after the gap.
		int count = 0;
		int maxpower = 0;
		boolean lowAce = false;
		for (int i = 1; i < pack.numCards; i++)
		{
			if (cards[i - 1] == 0) lowAce = true;
			if (cards[i] == 0) lowAce = true;
			if (cards[i] - cards[i - 1] == 0) continue;
			else if (cards[i] - cards[i - 1] == 1)
			{
				count++;
				if (cards[i - 1] > maxpower) maxpower = cards[i];
				if (cards[i] > maxpower) maxpower = cards[i];
				if (combination.combCards.numCards < 5)
				{
					for (int c = 0; c < pack.numCards; c++)
					{
						if (pack.cards[c].GetPower() == cards[i])
						{
							combination.combCards.AddCard(pack.cards[c]);
							break;
						}
					}
					// Five cards means four steps, so the scan stops at the first run of five, the
					// one with the lowest powers.
					if (combination.combCards.numCards == 5) break;
				}
			}
			else
			{
				if (count < 4)
				{
					count = 0;
					maxpower = 0;
					combination.combCards.numCards = 0;
					for (int c = 0; c < pack.numCards; c++)
					{
						if (pack.cards[c].GetPower() == cards[i])
						{
							combination.combCards.AddCard(pack.cards[c]);
							break;
						}
					}
				}
			}
		}//end for

		if (count == 5)
		{
			return maxpower - 5;
		}
		else if (count == 4)
		{
			// The result is the run's lowest power: powers 3 to 7 give maxpower 7 and count 4, so
			// 3 is returned.
			return maxpower - 4;
		}
		else if (count == 3 && maxpower == 12 && lowAce)
		{
			// Wrap case: powers 0,9,10,11,12 restart at 9 after the gap and count three steps up
			// to 12. The power-0 card then completes five cards, and 12-3 = 9 is returned.
			for (int i = 0; i < pack.numCards; i++)
			{
				if (pack.cards[i].GetPower() == 0)
				{
					combination.combCards.AddCard(pack.cards[i]);
					break;
				}
			}
			return maxpower - 3;
		}
		return -1;
	}

	static int CheckStraightFlush(cCardPack pack,packCombination combination)
	{
		int flushCount,maxcount,maxsuit;
		flushCount=0;
		maxcount=-1;
		maxsuit=-1;
		for (int suit=0;suit<4;suit++)
		{
			flushCount=0;
			for (int i=0;i<pack.numCards;i++)
			{
				if (pack.cards[i].GetSuit()==suit) flushCount++;
				if (flushCount>maxcount)
				{
					maxcount=flushCount;
					maxsuit=suit;
				}
			}
		}//end flushes count
		// With fewer than five cards in every suit there can be no straight flush.
		if (maxcount<5) return -1;
		cCardPack flushPack = new cCardPack(0,0,0,0);
		// Only the cards of the most common suit are checked for a straight, so the result is that
		// run's lowest power or -1.
		for (int i=0;i<pack.numCards;i++) if (pack.cards[i].GetSuit()==maxsuit) flushPack.AddCard(pack.cards[i]);
		return CheckStraight(flushPack,combination);
	}

	// collect the powers of the cards that are not part of the combination
	static void CalcSecondKiker(cCardPack totalPack,packCombination combination)
	{
		// The array is sized to the cards not in the combination: a five-card hand with a pair
		// leaves three powers, recorded in pack order.
		int secondKikerCount = totalPack.numCards-combination.combCards.numCards;
		combination.kikerCards = new int[secondKikerCount];
		int count=0;
		for (int i=0;i<totalPack.numCards;i++)
		{
			cCard card = totalPack.cards[i];
			// A card is treated as part of the combination when combCards holds a card with the
			// same suit and power.
			cCard comb = combination.combCards.GetCard(card.GetSuit(),card.GetPower());
			if (comb==null)
			{
				if (count<secondKikerCount)
				{
					combination.kikerCards[count] = totalPack.cards[i].GetPower();
					count++;
				}
			}
		}
	}

	/**
	 * Result shared by all the checks; each check except AceKing clears combCards before appending
	 * to it.
	 */
	public static class packCombination
	{
		public enum COMBINATIONS
		{
			/**
			 * The values are declared from weakest to strongest, and the Omaha screen uses the
			 * ordinal as a texture index.
			 */
			NoComb,AceKing,OnePair,TwoPair,ThreeKind,Straight,Flush,FullHouse,FourKind,StraightFlush,Royal_Flush
		}

		public COMBINATIONS combination = COMBINATIONS.NoComb;
		public int kiker = 0;
		cCardPack combCards = new cCardPack(0,0,0,0);
		/**
		 * Holds ten zeros until CalcSecondKiker replaces it with an array sized to the leftover
		 * cards.
		 */
		public int[] kikerCards = new int[10];
	}
}
