/*
 * Computer-controlled player for the Kozel screen that chooses which card to lead, which card to
 * answer with, which card to drop during a trump change, and which suit to name. Attack is the
 * entry point: it dispatches on the screen's checkSuit and changeTrump flags, hands off to Defense
 * when the table already holds cards, and otherwise leads a card. Both the lead and the answer
 * first filter the hand through CheckPlayerCard, then run heuristics that read shared screen state
 * (free pack, main pack, table pack, per-seat missing-suit flags, rating tables). Each lead and
 * answer ends in AttackCard, which moves the card from the hand to the table. mindLevel, taken
 * from the game settings, gives random play at 0 and enables extra lookahead above 1.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cBaseCardPack;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;
import com.raldavik.mkenin.agf.gameScreens.cKozelScreen;

import java.util.Random;

public class cPlayerComputerKozel  extends cPlayer
{
	/**
	 * Screen whose packs, flags and rating tables every decision reads; AttackCard also writes the
	 * table pack through it.
	 */
	cKozelScreen game;
	/**
	 * Copied once from the settings' compLevel in the constructor; 0 gives random moves, above 0
	 * enables TryAttackBigger, and above 1 adds main-pack lookahead and extra candidate
	 * exclusions.
	 */
	public int mindLevel; 
	/**
	 * When set, Attack skips TryAttackBigger and Defense skips its last-to-play block; it starts
	 * false and nothing here changes it.
	 */
	public boolean autoBadMove = false;
	
	public cPlayerComputerKozel(cCardPack p, cKozelScreen g) 
	{
		super(p);
		game = g;
		mindLevel = g.gdxGame.curGameSettings.compLevel;
	}

	/**
	 * Counts cards of the given suit in a pack; 0 for an empty pack.
	 */
	int GetNumSuits(cCardPack pack, int suit)
	{
		int n = 0;
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			if (card.GetSuit() == suit)
				n++;
		} 
		return n;
	}

	/**
	 * Returns the card with the smallest GetCardRating value, since d = 10 - rating grows as the
	 * rating falls (for ratings not above 10); ties keep the earliest card and an empty array
	 * gives null. Example: ratings 3 and 1 give d 7 and 9, so the rating-1 card is returned.
	 */
	cCard GetMaxCard(cCard[] cards, int numCards, int suit)
	{
		cCard card = null;
		int minDrop = -1;
		
		for (int i = 0; i < numCards; i++)
		{
			cCard c = cards[i];
			
			int d = 10 - game.GetCardRating(c);
			
			if (minDrop < 0 || minDrop < d)
			{
				card = c;
				minDrop = d;			
			}
		}
		
		return card;
	}
	
	cCard GetMinCard(cCard[] cards, int numCards, int suit)
	{
		return GetMinCard(cards, numCards, suit, false);
	}
	
	/**
	 * Picks the candidate with the largest GetCardRating value after optional filters: inSuit
	 * drops trumps, suit >= 0 keeps only that suit. Trumps get +15 on d = 50 - rating, so a
	 * non-trump of rating 8 (d 42) beats a trump of rating 20 (d 45). Returns null when no card
	 * passes the filters.
	 */
	cCard GetMinCard(cCard[] cards, int numCards, int suit, boolean inSuit)
	{
		cCard card = null;
		int minDrop = -1;
		
		for (int i = 0; i < numCards; i++)
		{
			cCard c = cards[i];
			
			if (inSuit && game.isTrump(c))
				continue;
				
			if (suit >= 0 && c.GetSuit() != suit)
				continue;
			
			int d = 50 - game.GetCardRating(c);

			if (game.isTrump(c))
				d = d + 15; 
			
			if (d < minDrop || card == null)
			{
				card = c;
				minDrop = d;			
			}
		}
		
		return card;
	}
	
	/**
	 * Discard choice: picks the card with the largest cardPowersRating entry, but isAllwaysTrump
	 * cards other than power 3 pay a 25 penalty. Example: a plain card rated 10 (d 40) is chosen
	 * over an always-trump rated 20 (d 30 + 25 = 55). Null for an empty array.
	 */
	cCard GetMinCardDrop(cCard[] cards, int numCards)
	{
		cCard card = null;
		int minDrop = -1;
		
		for (int i = 0; i < numCards; i++)
		{
			cCard c = cards[i];
			
			int d = 50 - game.cardPowersRating[c.GetPower()];

			if (game.isAllwaysTrump(c) && c.GetPower() != 3)
				d = d + 25; 

			
			if (d < minDrop || card == null)
			{
				card = c;
				minDrop = d;			
			}
		}
		
		return card;
	}
	
	/**
	 * Mirror of GetMinCardDrop: picks the smallest cardPowersRating entry, and isAllwaysTrump
	 * cards lose 25 from d so they come last. Used when the partner's card already wins the trick.
	 */
	cCard GetMaxCardDrop(cCard[] cards, int numCards)
	{
		cCard card = null;
		int maxDrop = -1;
		
		for (int i = 0; i < numCards; i++)
		{
			cCard c = cards[i];
			
			int d = 50 - game.cardPowersRating[c.GetPower()];

			if (game.isAllwaysTrump(c))
				d = d - 25; 
			
			if (d > maxDrop || card == null)
			{
				card = c;
				maxDrop = d;
			}
		}
		
		return card;
	}
	
	
	/**
	 * The card leaves the hand before it is added to the table, tagged with this seat's index,
	 * with its turned flag cleared and the move sound played.
	 */
	void AttackCard(cCard card)
	{
		pack.RemoveCard(card);
		card.turned = false;
		game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
		game.tablePack.AddCard(card, game.playerHand);			
	}

	/**
	 * Counts other seats not flagged in playerNoHaveSuit for the suit, but returns 0 at once when
	 * this hand plus the free pack already hold 8 cards of it.
	 */
	int PlayersNumSuit(int suit)
	{
		int n = 8 - game.GetNumSuit(pack, suit) - game.GetNumSuit(game.freePack, suit);
		
		if (n == 0)
			return n;
		
		n = 0;
		
		for (int i = 0; i < game.NUM_PLAYERS; i++)
		{
			if (i == game.playerHand)
				continue;
				
			if (!game.playerNoHaveSuit[i][suit])
				n++;
		}
		
		return n;
	}
	
	/**
	 * Same test for one seat: false if this hand and the free pack hold 8 cards of the suit, else
	 * true unless the seat is flagged as lacking it.
	 */
	boolean PlayerHaveSuit(int player, int suit)
	{
		int n = game.GetNumSuit(pack, suit) + game.GetNumSuit(game.freePack, suit);
		
		if (n == 8)
			return false;
		
		return !game.playerNoHaveSuit[player][suit];
	}

	/**
	 * True as soon as one other seat is not flagged as lacking the suit; FindBiger uses it to lead
	 * a card regardless of higher cards when no other seat can follow.
	 */
	boolean PlayersHaveSuit(int suit)
	{
		int n = game.GetNumSuit(pack, suit) + game.GetNumSuit(game.freePack, suit);
		
		if (n == 8)		// Все карты масти у нас и в свободной колоде
			return false;
		
		for (int i = 0; i < game.NUM_PLAYERS; i++)
		{
			if (i == game.playerHand)
				continue;
				
			if (!game.playerNoHaveSuit[i][suit])
				return true;
		}
		
		return false;
	}
	
	/**
	 * Lead heuristics tried before the default low card; returns true only after a card has been
	 * played.
	 */
	boolean TryAttackBigger(cCard[] cards, int numCards)
	{
		// At mindLevel above 1, with two cards left, both playable, cards on the table, this hand
		// holding the FindDama card and no FindSham card in the hand, free pack or table, that
		// suit-1 power-2 card is led.
		if (mindLevel > 1)
		if (pack.numCards == 2 && numCards == 2 && game.tablePack.numCards > 0)
		{
			if (FindDama(pack) && !FindSham(pack) && !FindSham(game.freePack) && !FindSham(game.tablePack))
			{
				for (int i = 0; i < numCards; i++)
				{
					cCard card = cards[i];
			
					if (card.GetPower() == 2 && card.GetSuit() == 1)
					{
						AttackCard(card);
						return true;
					}
				}
			}
		}
		
		// Counts trumps already in the free pack; when the count equals NUM_TRUMP (one more when
		// the trump suit is not suit 1), each suit is tried with FindBiger restricted to
		// non-trumps.
		int n = 0;
		for (int i = 0; i < game.freePack.numCards; i++)
		{
			cCard card = game.freePack.cards[i];
			if (game.isTrump(card))
				n++;	
		}
		
		int NUM_TRUMP = 14;
		if (game.NUM_CARD == 6)
			NUM_TRUMP = 12;
		
		if (n == (game.trumpSuit == 1 ? NUM_TRUMP : NUM_TRUMP + 1))
		{
			for (int suit = 0; suit < 4; suit++)
			{
				if (FindBiger(cards, numCards, suit, true))
					return true;				
			}
		}
		
		// For each non-trump suit with no card in the free pack and fewer than three in hand,
		// leads this hand's power-0 card of that suit if it holds one.
		for (int suit = 0; suit < 4; suit++)
		{
			if (suit == game.trumpSuit)
				continue;
			
			if (GetNumSuits(game.freePack, suit) == 0 && GetNumSuits(pack, suit) < 3)
			{
				for (int i = 0; i < numCards; i++)
				{
					cCard card = cards[i];
					
					if (card.GetPower() == 0)
					if (card.GetSuit() == suit)
					{
						AttackCard(card);
						return true;
					}
				}
				
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * Names the suit with the most cards as a 1-based value; ties go to the lower suit index
	 * because of the strict comparison, and an empty hand yields 1. Example: counts 2, 3, 3, 0
	 * return 2.
	 */
	int CheckSuit()
	{
		int n = 0;	
		int s = 0;
		
		for (int i = 0; i < 4; i++)
		{
			int m = GetNumSuits(pack, i);
			if (m > n)
			{
				s = i;
				n = m;
			}
		}
		
		return s + 1;
	}

	/**
	 * Returns 1 after a play or answer and 0 when nothing could be led; the order of the flag
	 * checks decides which phase wins if several are set.
	 */
	@Override
	public int Attack() 
	{
		if (game.checkSuit)
			return CheckSuit();
		
		if (game.changeTrump)
			return DropCards();
		
		if (game.tablePack.numCards > 0)
			return Defense();

		
		// Candidates go into a fresh array sized to the whole hand; only the first numCards
		// entries are valid.
		cCard[] cards = new cCard[pack.numCards];
		int numCards = 0;		
		
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			
			if (!game.CheckPlayerCard(pack, card))
				continue;
			
			cards[numCards] = card;
			numCards++;
		}

		
		// nextInt(10) > 5 holds for 6..9, so 4 times in 10 a random playable card is led;
		// otherwise FindBiger over all suits is tried, then level 0 falls through to the low-card
		// defaults.
		if (this.mindLevel == 0)
		{
			if (new Random().nextInt(10) > 5)
			{
					AttackCard(cards[new Random().nextInt(numCards)]);
					return 1;
			}			

			if (FindBiger(cards, numCards, -1))
				return 1;
		}
			
		if (!autoBadMove)
		if (this.mindLevel > 0)
		if (TryAttackBigger(cards, numCards))
			return 1;
			
		
		// Default lead: the largest-rating non-trump, or, when only trumps are playable, the
		// largest-rating card overall.
		cCard card = GetMinCard(cards, numCards, -1, true);
		if (card != null)
		{
			AttackCard(card);
			return 1;
		}

		
		cCard anyCard = GetMinCard(cards, numCards, -1);
		if (anyCard != null)
		{
			AttackCard(anyCard);
			return 1;
		}
		
		return 0;
	}

	
	/**
	 * True when the pack holds the power-0 card of the suit.
	 */
	boolean FindAce(cCardPack pack, int suit)
	{
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			
			if  (card.GetSuit() == suit && card.GetPower() == 0)
				return true;
		}

		return false;
	}
	
	/**
	 * Looks for either of two suit-1 cards, power 8 or power 7.
	 */
	boolean FindSham(cBaseCardPack pack)
	{
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			
			if  (card.GetSuit() == 1 && card.GetPower() == 8)
				return true;

			if  (card.GetSuit() == 1 && card.GetPower() == 7)
				return true;			
		}

		return false;
	}

	/**
	 * Looks for the suit-1 card of power 2.
	 */
	boolean FindDama(cBaseCardPack pack)
	{
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			
			if  (card.GetSuit() == 1 && card.GetPower() == 2)
				return true;
		}

		return false;
	}
	
	/**
	 * Two-seat bot-mode lead: gives up 6 times in 10 (nextInt(10) < 6), otherwise leads the first
	 * non-trump power-4 card whose suit has no power-0 card in this hand and no card in the free
	 * pack.
	 */
	boolean TryAttackTen()
	{
		if (game.NUM_PLAYERS == 2 && cBaseGameScreen.botMode)
		{
			if (new Random().nextInt(10) < 6)
				return false;
			
			for (int i = 0; i < pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				
				if (card.GetSuit() == game.trumpSuit)
					continue;
				
				if  (card.GetPower() == 4 && !FindAce(pack, card.GetSuit()))
				{
					if (GetNumSuits(game.freePack, card.GetSuit()) == 0)
					{
						AttackCard(card);
						return true;
					}
				}
			}

		}
		
		return false;
	}
	
	/**
	 * Needs at least one card on the table. Among candidates that beat the current winning card,
	 * plays the one with the largest score p, cardPowersRating plus 25 for isAllwaysTrump cards;
	 * example: winners scoring 12 and 30 give the 30. Returns false without playing when none can
	 * win.
	 */
	boolean TryWinMinCard(cCard[] cards, int numCards)
	{
		cCard card = null;
		int minPower = 0;
		
		for (int i = 0; i < numCards; i++)
		{
			cCard c = cards[i];
			
			
			int p = game.cardPowersRating[c.GetPower()];
			
			if (game.isAllwaysTrump(c))
				p = p + 25; 
			
			
			if (game.CardWin(c, game.tablePack.cards[game.GetTableWinCard()]))
				if (card == null || minPower < p)
				{
					card = c;
					minPower = p;
				}
		}
			
		if (card != null)
		{
			AttackCard(card);	
			return true;
		}
		
		return false;
	}
	
	boolean FindBiger(cCard[] cards, int numCards, int suit)
	{
		return FindBiger(cards, numCards, suit, false);
	}
	
	/**
	 * Leads the first candidate whose every higher card of its suit is accounted for, where higher
	 * means each rating r from 0 below its own. Example: rating 2 needs ratings 0 and 1 of that
	 * suit in the free pack (or, above mindLevel 1, at either end of the main pack); a rating-0
	 * card passes at once.
	 */
	boolean FindBiger(cCard[] cards, int numCards, int suit, boolean inSuit)
	{
		for (int i = 0; i < numCards; i++)
		{
			cCard card = cards[i];
			
			if (inSuit)
			if (game.isTrump(card))
				continue;
			
			if (suit >= 0 && card.GetSuit() != suit)
				continue;
			
			int ra = game.GetCardRating(card);
			boolean allRatings = true;
			
			for (int r = 0; r < ra; r++)
			{
				boolean exist = false;
				
				// a higher card already seen in the main pack counts as gone
				if (game.mainPack.numCards > 0 && mindLevel > 1)
				if ((game.mainPack.cards[0].GetSuit() == card.GetSuit() && game.GetCardRating(game.mainPack.cards[0]) == r) 
					||
					(game.mainPack.GetLastCard().GetSuit() == card.GetSuit() && game.GetCardRating(game.mainPack.GetLastCard()) == r)
				)
					{
						continue;
					}
				
				for (int j = 0; j < game.freePack.numCards; j++)
				{
					cCard c = game.freePack.cards[j];
					
					if (c.GetSuit() == card.GetSuit() && game.GetCardRating(c) == r)
					{
						exist = true;
						break;
					}
				}
				
				if (!exist)
				{
					allRatings = false;
					break;
				}				
			}
			
			// With a fixed suit the check is waived when no other seat can still hold that suit.
			if (suit >= 0)
				if (!PlayersHaveSuit(suit))
					allRatings = true;
			
			if (allRatings)
			{
				AttackCard(card);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Counts same-suit cards with a lower rating value, the order FindBiger treats as higher
	 * cards.
	 */
	int GetNumBiger(cCardPack pack, cCard card)
	{
		int n = 0;
		
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard c = pack.cards[i];
			
			if (c.GetSuit() == card.GetSuit())
				if (game.GetCardRating(c) < game.GetCardRating(card))
					n++;
		}
		
		return n;
	}
	
	/**
	 * Strongest card the seats still to play might hold against the given card. numPlayers is the
	 * seats after this one, e.g. 4 seats with 1 card on the table leaves 2, visited from
	 * playerHand + 1 with wraparound; CardWin keeps the one that beats the others found.
	 */
	cCard  GetPotencialWinCard(cCard card)
	{
		cCard PotCard = null;
		
		int numPlayers =  game.NUM_PLAYERS - game.tablePack.numCards - 1;
		
		int player = game.playerHand + 1;
		if (player >= game.NUM_PLAYERS)
			player = 0;
		
		for (int n = 0; n < numPlayers; n++)
		{
			cCard c = GetPotencialWinCard(player, card);
			
			if (c != null)
			if (PotCard == null || game.CardWin(c, PotCard))
				PotCard = c;
			
			
			player++;
			if (player >= game.NUM_PLAYERS)
				player = 0;
		}
		
		return PotCard;
	}
	
	/**
	 * Null if the seat is flagged as lacking the suit; otherwise walks ratings upward from 0 and,
	 * for the first not seen at either end of the main pack, in the free pack or in this hand,
	 * builds a new cCard for that suit and r from the sprite table. Null when all lower ratings
	 * are accounted for.
	 */
	cCard GetPotencialWinCard(int player, cCard card) 
	{
		if (game.playerNoHaveSuit[player][card.GetSuit()])
			return null;
		
		int ra = game.GetCardRating(card);
		
		for (int r = 0; r < ra; r++)
		{
			boolean exist = false;
			
			if (game.mainPack.numCards > 0)
			if ((game.mainPack.cards[0].GetSuit() == card.GetSuit() && game.GetCardRating(game.mainPack.cards[0]) == r) 
				||
				(game.mainPack.GetLastCard().GetSuit() == card.GetSuit() && game.GetCardRating(game.mainPack.GetLastCard()) == r)
			)
			{
				exist = true;
			}
			
			if (!exist)
			{				
				for (int j = 0; j < game.freePack.numCards; j++)
				{
					cCard c = game.freePack.cards[j];
					
					if (c.GetSuit() == card.GetSuit() && game.GetCardRating(c) == r)
					{
						exist = true;
						break;
					}
				}
			}
			
			
			
			
			if (!exist)
			for (int j = 0; j < pack.numCards; j++)
			{
				cCard c = pack.cards[j];
				
				if (c.GetSuit() == card.GetSuit() && game.GetCardRating(c) == r)
				{
					exist = true;
					break;
				}
			}
			
			if (!exist)
				return new cCard(game.allCardsSprites[card.GetSuit()][r], card.GetSuit(), r); 
		}
		
		
		return null;
	}
	
	/**
	 * Prefers the highest-cardPowers card of the table card's suit that beats it; only when the
	 * hand has none of that suit and it is not trump does it fall back to the highest trump.
	 * Holding the suit without a beater gives null, as does an empty array.
	 */
	cCard GetMaxBigerCard(cCard[] cards, int numCards, cCard tableCard)
	{
		cCard card = null;
		
		boolean exist = false;
		
		for (int i = 0; i < numCards; i++)
		{
			cCard c = cards[i];
			
			if (c.GetSuit() == tableCard.GetSuit())
			{
				exist = true;
				
				if (game.cardPowers[c.GetPower()] > game.cardPowers[tableCard.GetPower()])
					if (card == null || game.cardPowers[c.GetPower()] > game.cardPowers[card.GetPower()])
						card = c;
			}
		}
				
		if (!exist)
		if (tableCard.GetSuit() != game.trumpSuit)
			for (int i = 0; i < numCards; i++)
			{
				cCard c = cards[i];
				
				if (c.GetSuit() != game.trumpSuit)
					continue;
				
				if (card == null || game.cardPowers[c.GetPower()] > game.cardPowers[card.GetPower()])
					card = c;
			}
					
		return card;
	}
	
	/**
	 * Always false; no card is played.
	 */
	boolean TryDefenceWinNew2x2(cCard[] cards, int numCards)
	{
		return false;
	}
	
	/**
	 * In g2x2 this delegates to TryDefenceWin; every other path plays a card and returns true.
	 */
	boolean TryDefenceWinNew(cCard[] cards, int numCards)
	{
		if (game.g2x2)
			return TryDefenceWin(cards, numCards);
		
		// Not last to play: against a possible card from a later seat, answer with the highest
		// same-suit card beating it, else throw the lowest card; with no such threat, beat the
		// table card in suit or throw the lowest. The suit check rejects the trump fallback of
		// GetMaxBigerCard.
		if (game.tablePack.numCards < game.NUM_PLAYERS - 1)
		{
			int w = game.GetTableWinCard();
			cCard cardTable = game.tablePack.cards[w];
			
			cCard potCard = GetPotencialWinCard(cardTable);
			
			if (potCard != null)
			{
				cCard c = GetMaxBigerCard(cards, numCards, potCard);
				
				if (c != null && c.GetSuit() == potCard.GetSuit())
				{
					AttackCard(c);
					return true;					
				}
				
				AttackCard(GetMinCard(cards, numCards, -1));
				return true;
			}
			else
			{
				cCard c = GetMaxBigerCard(cards, numCards, cardTable);
				
				if (c != null && c.GetSuit() == cardTable.GetSuit())
				{
					AttackCard(c);
					return true;					
				}
				else
				{
					AttackCard(GetMinCard(cards, numCards, -1));
					return true;
				}
			}
		}
		else
		{
			// Last to play; the branch keys on the first candidate being a trump.
			int w = game.GetTableWinCard();
			cCard cardTable = game.tablePack.cards[w];
			
			if (cards[0].GetSuit() == game.trumpSuit)
			{
				cCard c = GetMaxBigerCard(cards, numCards, cardTable);
				
				if (c != null)
				{
					// For a power-3 best card, TryWinMinCard gets the first chance.
					if (c.GetPower() == 3)
					if (TryWinMinCard(cards, numCards))
						return true;

					// For a power-5 best card, TryWinMinCard gets the first chance when this hand
					// holds more than two trumps, or the power-3 trump is in the free pack, at
					// either end of the main pack, or (bot mode) anywhere in the main pack.
					if (c.GetPower() == 5)
					{
						if (this.GetNumSuits(pack,  game.trumpSuit) > 2)
						{
							if (TryWinMinCard(cards, numCards))
								return true;							
						}
						else
						{
							cCard card = game.freePack.GetCard(game.trumpSuit, 3);
							
							if (card != null)
							{
								if (TryWinMinCard(cards, numCards))
									return true;
							}
							else
							{
								if (game.mainPack.numCards > 0)
								{
									if (game.mainPack.cards[0].GetSuit() == game.trumpSuit && game.mainPack.cards[0].GetPower() == 3)
									{
										if (TryWinMinCard(cards, numCards))
											return true;
									}
									
									if (game.mainPack.GetLastCard().GetSuit() == game.trumpSuit && game.mainPack.GetLastCard().GetPower() == 3)
									{
										if (TryWinMinCard(cards, numCards))
											return true;
									}

									
									if (cBaseGameScreen.botMode)
									{
										cCard c2 = game.mainPack.GetCard(game.trumpSuit, 3);
										if (c2 != null)
										{
											if (TryWinMinCard(cards, numCards))
												return true;
										}										
									}
									
								}
							}
						}
						
					}
					
					AttackCard(c);
					return true;
				}
				
				AttackCard(GetMinCard(cards, numCards, -1));
				return true;
			}
			else
			{
				cCard c = GetMaxBigerCard(cards, numCards, cardTable);
				
				if (c != null)
				{
					AttackCard(c);
					return true;					
				}
				else
				{
					AttackCard(GetMinCard(cards, numCards, -1));
					return true;				
				}
			}
		}
	}

	/**
	 * Last-to-play answer for a four-seat cycle: partner is (playerHand + 2) mod 4, and w2 turns
	 * the winning table index into a seat, taking the first table card as played by playerHand - 3
	 * mod 4. Example: playerHand 1 and w 1 give w2 3, the partner.
	 */
	boolean TryDefenceWin(cCard[] cards, int numCards)
	{
		int partner = game.playerHand + 2;
		if (partner > 3)
			partner = partner - 4;
		
		int w = game.GetTableWinCard();
		int w2 = game.playerHand - 3;
		
		if (w2 < 0)
			w2 = w2 + 4;
		
		w2 = w2 + w;
		
		if (w2 > 3) 
			w2 = w2 - 4;
		
		
			// When a seat other than the partner wins with the suit-1 power-2 card, answer with
			// the first suit-1 power-8 or power-7 card held.
			if (w2 != partner)
			{
				cCard c = game.tablePack.cards[w];
				
				if (c.GetSuit() == 1 && c.GetPower() == 2)
				{
					for (int i = 0; i < numCards; i++)
					{
						cCard card = cards[i];
				
						if (card.GetSuit() == 1 && card.GetPower() == 8)
						{
							AttackCard(card);
							return true;
						}
						
						if (card.GetSuit() == 1 && card.GetPower() == 7)
						{
							AttackCard(card);
							return true;
						}
						
					}

				}
			}
						

		if (game.g2x2)
		if (partner == w2)
		{
			cCard c = GetMaxCardDrop(cards, numCards);
			
			if (c != null)
			{
				AttackCard(c);
				return true;				
			}
		}
			
		// Next comes the first power-4 or power-0 card that beats the winning card (in g2x2 also
		// when the partner wins), then TryWinMinCard.
		for (int i = 0; i < numCards; i++)
		{
			cCard c = cards[i];
			
			if (c.GetPower() == 4 || c.GetPower() == 0)
			{
				if (game.g2x2)
				{
					if (game.CardWin(c, game.tablePack.cards[w])  || partner == w2)
					{
						AttackCard(c);
						return true;						
					}
				}
				else
					if (game.CardWin(c, game.tablePack.cards[w]))
					{
						AttackCard(c);
						return true;
					}
			}
		}

		
		

		if (game.g2x2)
		{
			if (partner == w2)
			{
				AttackCard(GetMinCardDrop(cards, numCards));
				return true;
			}
			
			return TryWinMinCard(cards, numCards);
		}

		return TryWinMinCard(cards, numCards);
	}

	
	/**
	 * Same seat arithmetic and suit-1 response as TryDefenceWin; above mindLevel 1 it also tries
	 * to win when the table holds more than 9 points, and otherwise returns false without playing.
	 */
	boolean TryDefenceWinEasy(cCard[] cards, int numCards)
	{
		int partner = game.playerHand + 2;
		if (partner > 3)
			partner = partner - 4;
		
		int w = game.GetTableWinCard();
		int w2 = game.playerHand - 3;
		
		if (w2 < 0)
			w2 = w2 + 4;
		
		w2 = w2 + w;
		
		if (w2 > 3) 
			w2 = w2 - 4;
		
		
			if (w2 != partner)
			{
				cCard c = game.tablePack.cards[w];
				
				if (c.GetSuit() == 1 && c.GetPower() == 2)
				{
					for (int i = 0; i < numCards; i++)
					{
						cCard card = cards[i];
				
						if (card.GetSuit() == 1 && card.GetPower() == 8)
						{
							AttackCard(card);
							return true;
						}
						
						if (card.GetSuit() == 1 && card.GetPower() == 7)
						{
							AttackCard(card);
							return true;
						}
						
					}

				}
			}

		if (mindLevel > 1)
		{
			int points = game.GetNumPoints(game.tablePack);
			if (points > 9)
				return TryWinMinCard(cards, numCards);
		}

		return false;
	}

	
	
	/**
	 * Returns 1 after a play and 0 only when the hand is empty.
	 */
	@Override
	public int Defense() 
	{
		cCard[] cards = new cCard[pack.numCards];
		int numCards = 0;
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			
			if (game.CheckPlayerCard(pack, card))
			{
				cards[numCards] = card;
				numCards++;
			}
		}
		

		
		if (numCards > 0)
		{

			
			if (numCards == 1)
			{
				AttackCard(cards[0]);
				return 1;
			}
			
			// nextInt(10) > 3 holds for 4..9, so 6 times in 10 a random playable card is played;
			// otherwise level 0 skips the block below and joins the shared heuristics.
			if (this.mindLevel == 0)
			{
				if (new Random().nextInt(10) > 3)
				{
						AttackCard(cards[new Random().nextInt(numCards)]);
						return 1;
				}			
			}
			else
			{
			
			// With the suit-1 power-2 card on the table: in g2x2 with it second from last, a
			// suit-1 power-7/8 candidate is removed instead of played; otherwise it is played at
			// once.
			if (FindDama(game.tablePack))
			{
				boolean loose2x2 = true;
				
				if (game.tablePack.numCards > 1)
				if (game.g2x2)
				{
					cCard card = game.tablePack.cards[game.tablePack.numCards - 2];
					if (card.GetSuit() == 1 && card.GetPower() == 2)
						loose2x2 = false;
				}
				
				if (!loose2x2)
				{
					for (int i = 0; i < numCards; i++)
					{
						cCard card = cards[i];
						
						if (card.GetPower() == 7 || card.GetPower() == 8)
						if (card.GetSuit() == 1)
						{
							// Removal swaps the last candidate into the gap and shrinks numCards;
							// order changes, and at least one candidate remains since numCards was
							// at least 2 here.
							if (i < numCards - 1)
							{
								cards[i] = cards[numCards-1];					
							}
							
							numCards--;
							break;
						}
					}
				}
				else
				{
					for (int i = 0; i < numCards; i++)
					{
						cCard card = cards[i];
						
						if (card.GetPower() == 7 || card.GetPower() == 8)
						if (card.GetSuit() == 1)
						{
								AttackCard(card);
								return 1;
						}
					}
				}
			}
			}
			

			// A FindSham card on the table removes the suit-1 power-2 card from the candidates;
			// numCards > 1 keeps at least one.
			if (numCards > 1)			
			if (FindSham(game.tablePack))
			{
				for (int i = 0; i < numCards; i++)
				{
					cCard card = cards[i];
					
					if (card.GetPower() == 2 && card.GetSuit() == 1)
					{
						if (i < numCards - 1)
						{
							cards[i] = cards[numCards-1];					
						}
						
						numCards--;
						break;
					}
				}				
			}
			
			// Above mindLevel 1, when the suit-1 power-2 card is in neither this hand, the free
			// pack nor the table, one suit-1 power-7/8 card leaves the candidates.
			if (mindLevel > 1 && numCards > 1 && !FindDama(pack) && !FindDama(game.freePack) && !FindDama(game.tablePack))
			{
				for (int i = 0; i < numCards; i++)
				{
					cCard card = cards[i];
					
					if (card.GetPower() == 7 || card.GetPower() == 8)
					if (card.GetSuit() == 1)
					{
						if (i < numCards - 1)
						{
							cards[i] = cards[numCards-1];					
						}
						
						numCards--;
						break;
					}
				}
			}
			
			// A suit passes the gate with none in the free pack and fewer than three in hand, each
			// waived when this seat plays last; then a power-0 candidate sharing the winning
			// card's suit, or trump, is played unless the winning card isAllwaysTrump.
			for (int suit = 0; suit < 4; suit++)
			{
				if (GetNumSuits(game.freePack, suit) == 0 || game.tablePack.numCards == game.NUM_PLAYERS - 1)
				if (GetNumSuits(pack, suit) < 3 || game.tablePack.numCards == game.NUM_PLAYERS - 1)
				{
					for (int i = 0; i < numCards; i++)
					{
						cCard card = cards[i];
						
						if (card.GetPower() == 0)
						{
							cCard c = game.tablePack.cards[game.GetTableWinCard()];
							
							if (game.isAllwaysTrump(c))
								continue;
							
							if (card.GetSuit() == c.GetSuit() || card.GetSuit() == game.trumpSuit)
							{
								AttackCard(card);
								return 1;
							}
						}
					}
				}
			}

			
			
			// Same gate for power-4 cards; as && binds before ||, a card qualifies if trump, or if
			// it shares the winning suit while the free pack holds that suit's power-0 card. A
			// winning power-0 card of the same suit ends that scan.
			for (int suit = 0; suit < 4; suit++)
			{
				if (GetNumSuits(game.freePack, suit) == 0 || game.tablePack.numCards == game.NUM_PLAYERS - 1)
				if (GetNumSuits(pack, suit) < 3 || game.tablePack.numCards == game.NUM_PLAYERS - 1)
				{
					for (int i = 0; i < numCards; i++)
					{
						cCard card = cards[i];
						
						if (card.GetPower() == 4)
						{
							cCard c = game.tablePack.cards[game.GetTableWinCard()];
							
							if (game.isAllwaysTrump(c))
								continue;
														
							if (card.GetSuit() == c.GetSuit() && FindAce(game.freePack, c.GetSuit()) || card.GetSuit() == game.trumpSuit)
							{
								
								if (c.GetSuit() == card.GetSuit() && c.GetPower() == 0)
									break;
								
								AttackCard(card);
								return 1;
							}
						}
					}
				}
			}

			
			// Last to play: the suit-1 power-2 card is played when no FindSham card is in this
			// hand or the free pack; otherwise TryDefenceWin.
			if (!autoBadMove)
			if (game.tablePack.numCards == game.NUM_PLAYERS - 1)
			{

				if (!FindSham(pack) && !FindSham(game.freePack))
				{
					for (int i = 0; i < numCards; i++)
					{
						cCard card = cards[i];
						
						if (card.GetPower() == 2 && card.GetSuit() == 1)
						{
								AttackCard(card);
								return 1;
						}
					}					
				}
				
				
				if (TryDefenceWin(cards, numCards))
					return 1;
			}
			
			// In g2x2 with three cards down and the partner winning, give the GetMaxCardDrop card.
			if (game.g2x2)
			if (game.tablePack.numCards == 3)
			{
				int partner = game.playerHand + 2;
				if (partner > 3)
					partner = partner - 4;

							
					if (game.GetTableWin() == partner)
					{
						cCard c = GetMaxCardDrop(cards, numCards);
						if (c != null)
						{
							AttackCard(c);
							return 1;
						}
					}
				
			}				

			if (TryDefenceWinEasy(cards, numCards))
				return 1;			
			
			cCard card = GetMinCardDrop(cards, numCards);
			if (card != null)
			{
				AttackCard(card);
				return 1;
			}
		}
		else
		{
			// No playable card: discard from the whole hand.
			cCard card = GetMinCardDrop(pack.cards, pack.numCards);
			if (card != null)
			{
				AttackCard(card);
				return 1;
			}
		}
		
		return 0;
	}
	
	/**
	 * Trump-change step: the changeTrumpPlayer seat drops nothing; any other seat moves its
	 * largest-rating card into dropPack, but only while dropPack is empty. Always returns 1.
	 */
	int DropCards() 
	{
		if (game.playerHand == game.changeTrumpPlayer)
			return 1;

		CalcDropRating();
		
		int n = GetMinRatingDrop();
 		
 		if (game.dropPack.numCards == 0)
 		{
 			cCard card = pack.TakeCard(n);
 			game.dropPack.AddCard(card);
 		}
 		
		
 		return 1;
	}

	/**
	 * Scores parallel to pack.cards indices; valid only until the hand changes.
	 */
	int []ratingDrop;
	
	/**
	 * Scores each card 1000 - rating, so a larger rating gives a smaller score.
	 */
	void CalcDropRating()
	{
		ratingDrop = new int[pack.numCards];
		
		for (int i = 0; i < pack.numCards; i++)
		{
			cCard c = pack.cards[i];
			
			ratingDrop[i] = 1000 - game.GetCardRating(c);
		}
	}
	
	/**
	 * Index of the smallest score, ties keeping the earliest; needs CalcDropRating run on the
	 * current hand and at least one card.
	 */
	int GetMinRatingDrop()
	{
		int n = 0;
		int s = ratingDrop[n];
		
		for (int i = 1; i < pack.numCards; i++)
		{
			 int rating = ratingDrop[i];
			 
			 if (rating < s)
			 {
				 s = rating;
				 n = i;
			 }
		}
		
		return n;
	}
	
	
	/**
	 * Both bet methods return -1.
	 */
	@Override
	public int FirstBet() 
	{
		return -1;
	}

	@Override
	public int SecondBet() 
	{
		return -1;
	}

}
