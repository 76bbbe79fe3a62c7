/*
 * Computer opponent that decides bids, picks the two cards to discard, and chooses which card to
 * lead or follow with. Bidding (FirstBet, SecondBet, RedealAnswer) runs CalculateMaxBet, which
 * scores the hand's aces, tens, suit lengths and mariages into the shared maxCanTake; the bidding
 * methods then cap, round or override that value using game state. Discarding scores every card
 * into ratingDrop and drops the lowest-scored card, once per card. Card play (Attack, Attack2,
 * Defense) tries a fixed order of heuristics and falls back to GetMinCard; every choice is played
 * through AttackCard. The flag findAceMariage is set during bid estimation and consumed by the
 * next lead, and mindLevel switches the heuristics on.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.c1000Screen;
import com.raldavik.mkenin.agf.gameScreens.cBaseGameScreen;

public class cPlayerComputer1000 extends cPlayer
{
	/**
	 * Per-card discard scores, indexed like pack.cards; rebuilt by CalcDropRating before each
	 * pick, where the lowest score is dropped first.
	 */
	int[] ratingDrop;
	/**
	 * Current estimate of the highest bid this hand can back; CalculateMaxBet resets it to 0
	 * before rebuilding it, and the bidding methods then clamp it.
	 */
	int maxCanTake = 120;
	/**
	 * FirstBet recomputes the estimate only while this is false; FirstBet and SecondBet set it
	 * back to false.
	 */
	boolean calcMaxCanBet = false;
	/**
	 * When set, FirstBet returns -1 at once and all three play methods skip strategy and play
	 * GetMinCard's choice.
	 */
	public boolean autoBadMove = false;
	
	/**
	 * Set by CalculateMaxBet when an ace mariage is held with more than 4 ace-and-ten points; the
	 * next Attack or Attack2 clears it and leads the first power-4 card it finds.
	 */
	public boolean findAceMariage = false;
	c1000Screen game;
	/**
	 * Difficulty read from the settings: 0 uses the fewest heuristics, 1 adds some, and above 1
	 * enables the most.
	 */
	public int mindLevel;
	
	/**
	 * The game's settings must already be in place, because compLevel is read once here and never
	 * refreshed.
	 */
	public cPlayerComputer1000(cCardPack pack, c1000Screen game)
	{
		super(pack);
		
		this.game = game;
		this.mindLevel = game.gdxGame.curGameSettings.compLevel;
	}
	
	/**
	 * Returns -1 or 1 at random with equal odds, without looking at the hand.
	 */
	public int CheckPrikup()
	{
		if(GdxGame.rand.nextInt(2) == 0)
			return -1;
		return 1;
	}
	
	@Override
	public int RedealAnswer()
	{
		if(mindLevel > 1)
		{
			this.CalculateMaxBet(false);
			maxCanTake = Math.min(maxCanTake, game.maxBet[game.playerHand]);
			if(maxCanTake >= 120 && game.playersBet[game.playerHand]+5 <= maxCanTake)
				return -1;
			else
				return 1;
		}
		else
		{
			return 1;
		}
	}
	
	@Override
	public int FirstBet()
	{
		if(autoBadMove)
			return -1;
		
		if(game.points[game.playerHand] < game.gdxGame.settings.g1000Agreed.g1000CantSayMin)
		{
			return -1;
		}
		
		if(!calcMaxCanBet)
		{	
			this.CalculateMaxBet(true);
			// Rounds to the nearest multiple of 5, with values ending in 2 or 7 rounding down: 97
			// gives 99/5*5 = 95, and 98 gives 100/5*5 = 100.
			maxCanTake = (maxCanTake+2) / 5 * 5;
			maxCanTake = Math.min(maxCanTake, game.maxBet[game.playerHand]);
		}
		
		// onBochka counts the players on bochka; onePlayerBochka keeps the last such index, or -1
		// when there is none.
		int onBochka = 0;
		int onePlayerBochka = -1;
		for(int i=0; i<game.NUM_PLAYERS; i++)
			if(game.playerOnBochka[i])
			{
				onBochka++;
				onePlayerBochka = i;
			}
		
		// если включена играть при одной бочке ,то при одной бочке играть)
		if(!game.gdxGame.settings.g1000Agreed.g1000bochkaOnePlayer && (onBochka!=1))
		{
			if(onePlayerBochka == -1)
			{
				// With nobody on bochka, it returns -1 once points exceed 820. Example: 830 points
				// gives 880 - 830 = 50 < 60.
				if(880 - game.points[game.playerHand] < 60)
				{
					return -1;
				}
			}
			else
			{
				if(game.playerOnBochka[game.playerHand])
				{
					// A strong estimate (over 90) is replaced by 120, or by 125 under the big-game
					// rule when maxBet allows more than 120.
					if(maxCanTake > 90)
					{
						maxCanTake = 120;
						if(game.gdxGame.settings.g1000Agreed.g1000bigGame && (game.maxBet[game.playerHand] > 120))
							maxCanTake = 125;
					}
					
					// On the third numLastBochka, the estimate is raised to the full maxBet.
					if(game.numLastBochka[game.playerHand] == 3)
					{
						maxCanTake = game.maxBet[game.playerHand]; 
					}
					
					if(game.gdxGame.settings.g1000Agreed.g1000FreeBet && (maxCanTake >= game.curBet))
						return maxCanTake;
				}
			}
		}
		else
		{
			if(onePlayerBochka == -1)
			{
				if(880 - game.points[game.playerHand] < 60)
				{
					return -1;
				}
			}
			else
			{
				// игрок на бочке
				if(onePlayerBochka == game.playerHand)
				{
					if(maxCanTake > 90)
					{
						maxCanTake = 120;
						if(game.gdxGame.settings.g1000Agreed.g1000bigGame && (game.maxBet[game.playerHand] > 120))
							maxCanTake = 125;
					}
					
					// On the third numLastBochka: with free bets and curBet at most 120 it bids
					// 120; otherwise it matches curBet when maxBet covers it. If neither holds,
					// control falls through.
					if(game.numLastBochka[game.playerHand] == 3)
					{
						if(game.gdxGame.settings.g1000Agreed.g1000FreeBet && (game.curBet <= 120))
							return 120;
						else
							if(game.curBet <= game.maxBet[game.playerHand])
								return game.curBet;
					}
					
					if(game.gdxGame.settings.g1000Agreed.g1000FreeBet && (maxCanTake >= game.curBet))
					{
						return maxCanTake;
					}
				}
				// игрок НЕ на бочке
				else
				{
					// Applies only after the bochka player has bid, that is, when their bid is
					// above -1. Bochka bids of 100, 105 or 115 make it match curBet within maxBet,
					// but it returns -1 at 115. Any other bochka bid falls through to the tail
					// with maxCanTake widened to maxBet.
					if(game.playersBet[onePlayerBochka] > -1)
					{
						if(game.gdxGame.settings.g1000Agreed.g1000FreeBet &&  (maxCanTake >= game.curBet || game.curBet <= 120))
							return Math.max(maxCanTake, 120);
						
						maxCanTake = game.maxBet[game.playerHand];
						if(game.playersBet[onePlayerBochka]==105 || game.playersBet[onePlayerBochka]==115)
						{
							if(game.curBet==115)
								return -1;
							
							if(maxCanTake >= game.curBet)
								return game.curBet;
							else
								return -1;
						}
						else
							if(game.playersBet[onePlayerBochka]==100)
							{
								if(game.curBet==115)
									return -1;
								
								if(maxCanTake >= game.curBet)
									return game.curBet;
								else
									return -1;
							}
					}
				}
			}
		}
		
		// если подсад бесплатен, то подсаживаться
			if(game.gdxGame.settings.g1000Agreed.g1000FreeBet)
			{
				if(maxCanTake >= game.curBet)
				{
					// если то, до чего реально подсесть (maxCanTake) больше (более чем на 30)
					// чем текущая ставка, то уменьшить
					if(maxCanTake > game.curBet+50)
						return (maxCanTake - 30);
					if(maxCanTake > game.curBet+30)
						return (maxCanTake - 10);
					return game.curBet;
				}
			}
			else
				if(game.curBet <= game.maxBet[game.playerHand])
					if(game.curBet <= maxCanTake)
						return game.curBet;
						
		calcMaxCanBet = false;
		return -1;
	}
	
	@Override
	public int SecondBet()
	{
		this.CalculateMaxBet(true);
		maxCanTake = Math.min(maxCanTake, game.maxBet[game.playerHand]);
		
		int numAces = GetNumAces();
		
		calcMaxCanBet = false;
		// Below 880 points and with maxRospis left, it returns -1 for a hand with no aces and
		// fewer than 2 ace-and-ten points. When g1000rospis60 is off, that test applies only while
		// the own bid is at most 120.
		if((game.points[game.playerHand] < 880) && (game.maxRospis[game.playerHand] > 0))
		{
			if(!game.playerOnBochka[game.playerHand])
			{
				if(game.gdxGame.settings.g1000Agreed.g1000rospis60)
				{
					if((numAces == 0) && (GetNumAcesAndTen() < 2))
						return -1;
				}
				else
				{
					if((numAces == 0) && (GetNumAcesAndTen() < 2) && 
					   (game.playersBet[game.playerHand] <= 120))
						return -1;
				}
			}
			// Caps the estimate at the points still missing to 880; it then returns -1 when the
			// own bid overshoots that estimate by more than 50.
			maxCanTake = Math.min(880 - game.points[game.playerHand], maxCanTake);
			
			if(game.playersBet[game.playerHand] - maxCanTake > 50)
				return -1;
		}
		else
		{
			// At 880 or more points, or with no maxRospis left, the estimate becomes a flat 120.
			// Under the big-game rule it becomes 125 only when maxBet exceeds 120, and otherwise
			// keeps its computed value.
			if(game.gdxGame.settings.g1000Agreed.g1000bigGame)
			{
				if(game.maxBet[game.playerHand] > 120)
					maxCanTake = 125;
			}
			else
				maxCanTake = 120;
		}
		
		maxCanTake = (maxCanTake+2)/5 * 5;
		
		// если играем самосвал, со своей ставки повышать
		int n = Math.max(game.playersBet[game.playerHand], maxCanTake);
		// With Samosval on, a total of exactly 555 is avoided by stepping down 5, and by stepping
		// up 5 if the total still lands there. Example: 435 points, own bid 120, estimate 120: n =
		// 120 makes 555; the estimate drops to 115 but n stays 120, so it returns 125 if maxBet
		// exceeds 120.
		if(game.gdxGame.settings.g1000Agreed.g1000Samosval && (game.points[game.playerHand] + n == 555))
		{
			maxCanTake -= 5;
			n = Math.max(game.playersBet[game.playerHand], maxCanTake);
		}
		
		return (game.gdxGame.settings.g1000Agreed.g1000Samosval && (game.points[game.playerHand] + n == 555) && (n<game.maxBet[game.playerHand]))? n+5 : n;
	}

	void CalcDropRating()
	{ 
		ratingDrop = new int[pack.numCards];
		
		for(int i=0; i<pack.numCards; i++)
		{
			ratingDrop[i] = 1000;
			cCard card = pack.cards[i];
			
			if(card.GetPower() == 0)
			{
				ratingDrop[i] += 100;
				
				
				// Adds 400 to every ace when all four aces are held along with at least one
				// same-suit ten, since each ace counts 1 and each ace-and-ten pair counts 2.
				if((GetNumAces() == 4) && (GetNumAcesAndTen() > 4))
				{
					ratingDrop[i] += 400;
				}
			}
			
			// король с дамой убираю последние
			if((card.GetPower() == 1) || (card.GetPower() == 2))
				ratingDrop[i] += 5;
			
			if(card.GetPower() == 4)
			{
				if(GetNumAces() == 4)
				{
					ratingDrop[i] += 200;
					
					int mar = game.FindMariage(pack, card.GetSuit());
					if(mar > 0)
						ratingDrop[i] += 2*mar;
				}
			}
			
			// A bare non-ace card loses 50, so singleton low cards are discarded first.
			if(GetNumSuit(card.GetSuit()) == 1 && (card.GetPower() != 0))
			{
				ratingDrop[i] -= 50;
			}
			
			// Only one length bracket applies: 5+ cards with an ace, 4 with ace and ten, or 3 with
			// ace, ten and king each gain 100. In suits of 2 or fewer, a ten without its ace gains
			// 20.
			if((GetNumSuit(card.GetSuit()) > 4))
			{
				if(FindAce(card.GetSuit()))
				{
					ratingDrop[i] += 100;
				}
			}
			else
			if(GetNumSuit(card.GetSuit()) > 3)
			{
				if(GetNumAcesAndTen(card.GetSuit()) == 2)
				{
					ratingDrop[i] += 100;
				}
			}
			else
			if(GetNumSuit(card.GetSuit()) > 2)
			{
				if(GetNumAcesAndTen(card.GetSuit()) == 2 && FindKing(card.GetSuit()))
				{
					ratingDrop[i] += 100;
				}
			}
			else
				if(FindTen(card.GetSuit()))
				{
					if(!FindAce(card.GetSuit()))
						ratingDrop[i] += 20;
				}
			
			// Adds 10 per ace-and-ten point of the card's suit: an ace alone counts 1 and ace with
			// ten counts 2.
			int numAces = GetNumAcesAndTen(card.GetSuit());
			ratingDrop[i] += 10 * numAces;
			
			int mar = game.FindMariage(pack, card.GetSuit());
			if(mar > 0)
			{
				ratingDrop[i] += 2*mar;
				
				// если карта не туз и не 10, то повышать ее рейтинг
				if(card.GetPower() == 1 || card.GetPower()==2)
					ratingDrop[i] += mar;
			}
			
			ratingDrop[i] += 2*game.cardPowers[card.GetPower()];
		}
	}

	int GetMinRatingDrop()
	{
		int value = ratingDrop[0];
		int index = 0;
		
		for(int i=1; i<pack.numCards; i++)
		{
			if(ratingDrop[i] < value)
			{
				index = i;
				value = ratingDrop[i];
			}
		}
		
		return index;
	}
	
	public int DropCards()
	{
		return DropCards(0);
	}
	
	/**
	 * count is how many cards have already been dropped; the loop adds cards until two are in
	 * dropPack. It always returns 1.
	 */
	int DropCards(int count)
	{
		int nextPlayer = game.NextPlayer(game.playerHand);
		game.NextPlayer(nextPlayer);
		
		for(int i=count; i<2; i++)
		{
			// Scores are rebuilt each pass because taking a card changes suit lengths and mariages
			// for the rest of the hand.
			CalcDropRating();
			int dropIndex = GetMinRatingDrop();
			
			// If dropPack already holds two cards, they are handed to the game and nothing more is
			// taken.
			if (game.dropPack.numCards >= 2)
			{
				game.DropCardsFromPlayer();
				break;	
			}
			
			cCard card = pack.TakeCard(dropIndex);
			
			
			game.dropPack.AddCard(card);
			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
			
			// Operator precedence groups this as ((curBet > 100 or ShowPrikup100) and not dark
			// round) or globalturnedCards.
			if((game.curBet > 100 || game.gdxGame.settings.g1000Agreed.g1000ShowPrikup100) && !game.darkRound || cBaseGameScreen.globalturnedCards)
					card.turned = false;
			
			// Any seat other than 0 re-hides the card under the all-hidden-drop rule, overriding
			// the line above.
			if((game.playerHand != 0) && (game.gdxGame.settings.g1000Agreed.g1000AllHiddenDrop))
				card.turned = true;
		}
		
		if (game.dropPack.numCards == 2)
			game.DropCardsFromPlayer();
		
		return 1; 
	}
	
	void AttackCard(cCard card)
	{
		if(card != null)
			pack.RemoveCard(card); 
		else
			 if(pack.numCards > 0) 
				 card = pack.TakeLastCard(false);
			 else
				 return;
		
		card.turned = false;
		
		game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
		
		// The card is placed face up on the table, tagged with this player's seat.
		game.tablePack.AddCard(card, game.playerHand);
	}
	
	boolean FindFreeCard(int suit, int power)
	{
		for(int i=0; i<game.freePack.numCards; i++)
		{
			cCard card = game.freePack.cards[i];
			if((card.GetPower() == power) && (card.GetSuit() == suit))
				return true;
		}
		
		return false;
	}
	
	/**
	 * True when some card (of suit, or of any suit when suit is negative) outranks every unplayed
	 * card of its suit. Every card with a smaller cardPowersRating in that suit must already be in
	 * freePack. Example: rating 2 needs ratings 0 and 1 in freePack, while rating 0 always
	 * qualifies.
	 */
	boolean FindBigerCard(cCard[] cards, int count, int suit)
	{
		for(int i=0; i<count; i++)
		{
			cCard card = cards[i];
			if(suit >= 0)
				if(card.GetSuit() != suit)
					continue;
			
			boolean win = true;
			
			int cardR = game.cardPowersRating[card.GetPower()];
			
			for(int r=0; r<cardR; r++)
			{
				boolean found = false;
				for(int k=0; k<game.freePack.numCards; k++)
				{
					cCard card1 = game.freePack.cards[k];
					if((card1.GetSuit() == card.GetSuit()) && (game.cardPowersRating[card1.GetPower()] == r))
					{
						found = true;
						break;
					}
				}
				
				if(!found)
				{	
					win = false;
					break;
				}
			}
			
			if(win)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same test as FindBigerCard, but it plays the first qualifying card in array order.
	 */
	boolean FindBiger(cCard[] cards, int count, int suit)
	{
		for(int i=0; i<count; i++)
		{
			cCard card = cards[i];
			if(suit >= 0)
				if(card.GetSuit() != suit)
					continue;
			
			boolean win = true;
			
			int cardR = game.cardPowersRating[card.GetPower()];
			
			for(int r=0; r<cardR; r++)
			{
				boolean found = false;
				for(int k=0; k<game.freePack.numCards; k++)
				{
					cCard card1 = game.freePack.cards[k];
					if((card1.GetSuit() == card.GetSuit()) && (game.cardPowersRating[card1.GetPower()] == r))
					{
						found = true;
						break;
					}
				}
				
				if(!found)
				{	 
					win = false;
					break;
				}
			}
			
			if(win)
			{ 
				AttackCard(card); 
				return true;
			}
		} 
		
		return false;
	}
	
	boolean FindMariage()
	{
		for(int i=3; i>=0; i--)
		{
			int mar = game.FindMariage(pack, i);
			if(mar > 0)
				return true;
		}
		return false;
	} 
	
	/**
	 * Checks suits from 3 down to 0, takes the first one with a mariage, and plays its power-2
	 * card. Returns false when no suit has a mariage or that suit lacks the card.
	 */
	boolean TryOpenMariage()
	{
		int suit = -1;
		
		for(int i=3; i>=0; i--)
		{
			int mar = game.FindMariage(pack, i);
			if(mar > 0)
			{
				suit = i; 
				break;
			}
		}
		
		if(suit >= 0)
		{
			for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetSuit() == suit)
					if(card.GetPower() == 2)
					{
						AttackCard(card);
						return true;
					}
			}
		}
		
		return false;
	}
	
	int GetNumSuits(cCardPack pack, int suit)
	{
		int res = 0;
		for(int i=0; i<pack.numCards; i++)
		{
			if(pack.cards[i].GetSuit() == suit)
				res++;
		}
		
		return res;
	}
	
	int GetNumSuit(int suit)
	{
		int res = 0;
		for(int i=0; i<pack.numCards; i++)
		{
			if(pack.cards[i].GetSuit() == suit)
				res++;
		}
		
		return res;
	}
	
	/**
	 * Six cards per suit are assumed: when the hand and freePack hold all six, nobody else can
	 * have the suit. Otherwise it returns true if any other seat is not marked void in the suit.
	 */
	boolean PlayersHaveSuit(int suit)
	{
		// все карты масти у меня или уже вышли
		if(GetNumSuits(pack, suit) + GetNumSuits(game.freePack, suit) == 6)
			return false;
		
		for(int p=0; p<game.NUM_PLAYERS; p++)
		{
			if(p==game.playerHand)
				continue;
			
			if(!game.playerNoHaveSuit[p][suit])
				return true;
		}
		
		return false;
	}

	@Override
	public int Attack()
	{
		if(game.tablePack.numCards > 0) 
		{
			return Defense();
		}
			
		if(pack.numCards == 0)
			return 0;
		
		// Only cards that CheckPlayerCard accepts become candidates. If none do, count stays 0,
		// GetMinCard returns null, and the hand's last card is played.
		cCard cards[] = new cCard[pack.numCards];
		int count = 0;
		for(int i=0; i<pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			
			if(!game.CheckPlayerCard(pack, card, game.playerHand))
				continue;
			
			cards[count++] = card;
		}	
		
		if(autoBadMove)
		{
			cCard card = GetMinCard(cards, count);
			AttackCard(card);
			return 1;
		}
		
		if(game.showTakeAllCards[game.playerHand])
		{
			game.takeAllCards = true;
			return 100;
		}
		
		
		
		if(findAceMariage)
		{
			findAceMariage = false;
			for(int i=0; i<count; i++)
			{
				cCard card = cards[i];
				if(card.GetPower() == 4)
				{
					AttackCard(card);
					return 1;
				}
			}
		}
		
		if(mindLevel == 0)
		{
			if(FindBiger(cards, count, -1))
				return 1;
			
			
			// A mariage is opened only once freePack holds cards, so the first mariage-opening
			// check waits until some cards are out.
			if(game.freePack.numCards > 0)
			{
				if(TryOpenMariage())
					return 1;
			}
			
			cCard card = GetMinCard(cards, count);
			AttackCard(card);
			return 1;
		}
		else
		{
			if(game.trumpSuit == -1)
			{
				if(FindBiger(cards, count, -1))
					return 1;
				
				if(game.freePack.numCards > 0)
				{
					if(TryOpenMariage())
						return 1;
				}
					
			}
			else
			{
				if(mindLevel > 1)
				{
					// When no opponent can still hold trumps, it cashes side-suit cards that are
					// highest remaining before touching trumps.
					if(!PlayersHaveSuit(game.trumpSuit))
					{
						for(int i=0; i<4; i++)
						{
							if(i == game.trumpSuit)
								continue;
							
							if(FindBiger(cards, count, i))
								return 1;
						}
					}
					
					if(!FindMariage())
					{	
						// Without a mariage, a highest trump is led only with two cards left, or
						// when holding 2+ trumps or the trump ace. With a mariage, it is led
						// unconditionally.
						if(pack.numCards == 2)
						{
							if(FindBiger(cards, count, game.trumpSuit))
								return 1;
						}
						else
						{
							if((GetNumSuit(game.trumpSuit) > 1) || (GetNumAcesAndTen(game.trumpSuit) > 0))
								if(FindBiger(cards, count, game.trumpSuit))
									return 1;
						}
					}  
					else
					{
						if(FindBiger(cards, count, game.trumpSuit))
							return 1;
					}
				}
				
				if(TryOpenMariage())
				return 1;
				
				if(FindBiger(cards, count, -1))
					return 1;
			}
		
			// Leads the weakest card of a side suit when its cardPowersRating exceeds 2 and
			// PlayersNumSuit for that suit is below NUM_PLAYERS. The trump suit is skipped, so the
			// trump penalty in GetMinCard never applies here.
			if(mindLevel > 1)
			{
				for(int i=0; i<4; i++)
				{
					if(i == game.trumpSuit)
						continue;
					
					cCard card = GetMinCard(cards, count, i);
					if(card != null)
						if(game.cardPowersRating[card.GetPower()] > 2)
						{
							if(PlayersNumSuit(i) < game.NUM_PLAYERS)
							{
								AttackCard(card);
								return 1;
							}
						}
				}
			}
			
			cCard card = GetMinCard(cards, count);
			AttackCard(card);
			return 1;
		}
	}
	
	public int Attack2()
	{
		if(game.tablePack.numCards > 0)
			return Defense();
		
		if(pack.numCards == 0)
			return 0;
		
		if(autoBadMove)
		{
			AttackCard(GetMinCard(pack.cards, pack.numCards));
			return 1;
		}
		
		if(game.showTakeAllCards[game.playerHand])
		{
			game.takeAllCards = true;
			return 100;
		}
		
		if(findAceMariage)
		{
			findAceMariage = false;
			for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetPower() == 4)
				{
					AttackCard(card);
					return 1;
				}
			}
		}
		
		if(mindLevel == 0)
		{
			if(FindBiger(pack.cards, pack.numCards, -1))
				return 1;
			
			if(game.freePack.numCards > 0)
			{
				if(TryOpenMariage())
					return 1;
			}
				
			AttackCard(GetMinCard(pack.cards, pack.numCards));
			return 1;
		}
		else
		{
			if(game.trumpSuit == -1)
			{
				if(FindBiger(pack.cards, pack.numCards, -1))
					return 1;
				if(game.freePack.numCards > 0)
				{
					if(TryOpenMariage())
						return 1;
				}
			}
			else
			{
				if(mindLevel > 1)
				{
					if(!PlayersHaveSuit(game.trumpSuit))
					{
						for(int i=0; i<4; i++)
						{
							if(i == game.trumpSuit)
								continue;
							if(FindBiger(pack.cards, pack.numCards, i))
								return 1;
						}
					}
					if(!FindMariage())
					{	
						if(pack.numCards == 2)
						{
							if(FindBiger(pack.cards, pack.numCards, game.trumpSuit))
								return 1;
						}
						else
						{
							if(GetNumSuit(game.trumpSuit) > 1 || GetNumAcesAndTen(game.trumpSuit) > 0) 
								if(FindBiger(pack.cards, pack.numCards, game.trumpSuit))
									return 1;
						}
					}
					else
					{
						if(FindBiger(pack.cards, pack.numCards, game.trumpSuit))
							return 1;
					}
				}
				
				if(TryOpenMariage())
				return 1;
				
				if(FindBiger(pack.cards, pack.numCards, -1))
					return 1;
			}
			
			if(mindLevel > 1)
			{
				for(int i=0; i<4; i++)
				{
					if(i == game.trumpSuit)
						continue;
					
					cCard card = GetMinCard(pack.cards, pack.numCards, i);
					if(card != null)
						if(game.cardPowersRating[card.GetPower()] > 2)
						{
							if(PlayersNumSuit(i) < game.NUM_PLAYERS)
							{
								AttackCard(card);
								return 1;
							}
						}
				}
			}

			AttackCard(GetMinCard(pack.cards, pack.numCards));
			return 1;
		}
	}
	
	void CalcDropDefenseRating()
	{
		ratingDrop = new int[pack.numCards];
		
		for(int i=0; i<pack.numCards; i++)
		{
			ratingDrop[i] = 1000;
			cCard card = pack.cards[i];
			int cardValue = game.cardPowers[card.GetPower()];
			
			for(int k=0; k<game.freePack.numCards; k++)
			{
				// свободные карты
				cCard card1 = game.freePack.cards[k];
				int cardValue1 = game.cardPowers[card1.GetPower()];
				
				if(card.GetSuit() == card1.GetSuit())
				{
					if(cardValue1 < cardValue)
						ratingDrop[i]--;
					else
						ratingDrop[i]++;
				}
			}
		}
	}

	/**
	 * Returns the weakest card in suit, or in any suit when suit is negative; null if none match.
	 * Trumps get +15 so non-trumps are chosen first, and ties keep the earliest card.
	 */
	cCard GetMinCard(cCard[] cards, int count, int suit)
	{
		cCard minCard = null;
		int minR = -1;
		
		for(int i=0; i<count; i++)
		{
			cCard card = cards[i];
			
			if(suit >= 0)
				if(card.GetSuit() != suit)
					continue;
			
			// рейтинг карты = (10-его рейтингу)
			int rating = 10-game.cardPowersRating[card.GetPower()];
			
			// а если это козырная карта то +15 (чтоб не пошел)
			if(card.GetSuit() == game.trumpSuit)
				rating += 15;
			
			if(rating < minR || minCard == null)
			{
				minCard = card;
				minR = rating;
			}
		} 
				
		return minCard;
	}
	
	
	/**
	 * Returns the first card with cardPowers below 10 that is alone in its suit, where neither
	 * that suit's ace nor its ten is in freePack; null otherwise.
	 */
	cCard FindFreeCard(cCard[] cards, int count)
	{
		for(int i=0; i<count; i++)
		{
			cCard card = cards[i];
			if(game.cardPowers[card.GetPower()] < 10)
			if(GetNumSuit(card.GetSuit()) == 1)
			{
				if(!FindAce(game.freePack, card.GetSuit()))
				{
					if(!FindTen(game.freePack, card.GetSuit()))
					{
						return card;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Suits holding an own mariage are skipped. For the rest, four tests can mark a suit as
	 * disposable, and the weakest card (highest cardPowersRating) across all marked suits wins. It
	 * reads opponents' packs, and the enemy-mariage continue skips the remaining tests for that
	 * suit.
	 */
	cCard GetMinDropCard(cCard[] cards, int count)
	{
		cCard minCard = null;
		int minR = 0;
		
		for(int suit=0; suit<4; suit++)
		{
			if(game.FindMariage(pack, suit) > 0)
				continue;
			
			// если у меня нет туза этой масти, нет туза в свободных и есть десять,
			// то она не моя
			if(!FindAce(suit))
				if(!FindAce(game.freePack, suit))
					if(FindTen(suit))
						if(GetNumSuit(suit) > 2)
						{
							boolean isEnemyMar = false;
							for(int p=0; p<game.players.length; p++)
							{
								if(p==game.playerHand)
									continue;
								
								if(game.FindMariage(game.players[p].pack, suit) > 0)
								{
									isEnemyMar = true;
									break;
								}
							}
							
							if(isEnemyMar) continue;
							
							// то можно выбрасывать карты этой масти
							for(int i=0; i<count; i++)
							{
								cCard card = cards[i];
								if(card.GetSuit() != suit)
									continue;
								
								int rating = 5 - game.cardPowersRating[card.GetPower()];
								if(minCard == null || rating < minR)
								{
									minCard = card;
									minR = rating;
								}
							}
						}
			
			// Holding the suit's current highest card, with more than one card and missing the ten
			// or ace, marks the suit only when another suit holds an own mariage.
			if(FindBigerCard(cards, count, suit))
			{
				if(GetNumSuit(suit)>1)
				if(!FindTen(suit) || !FindAce(suit))
				{
					boolean isOtherMar = false;
					for(int i=0; i<4; i++)
					{
						if(i==suit)
							continue;
						if(game.FindMariage(pack, i) > 0)
						{
							isOtherMar = true;
							break;
						}
					}
					
					// сбрасывать, только если есть марьяж другой масти
					if(isOtherMar)
					{
						for(int i=0; i<count; i++)
						{
							cCard card = cards[i];
							if(card.GetSuit() != suit)
								continue;
							
							int rating = 5 - game.cardPowersRating[card.GetPower()];
							if(minCard == null || rating < minR)
							{
								minCard = card;
								minR = rating;
							}
						}
					}
				}
			}
			
			// есть туз, а десятка уже вышла
			if(FindAce(suit) && (FindTen(game.freePack, suit)))
			{
				if(!FindTen(suit) && GetNumSuit(suit) > 1)
				{
					boolean isEnemyMar = false;
					for(int p=0; p<game.players.length; p++)
					{
						if(p==game.playerHand)
							continue;
						
						if(game.FindMariage(game.players[p].pack, suit) > 0)
						{
							isEnemyMar = true;
							break;
						}
					}
					
					if(isEnemyMar) continue;
					
					for(int i=0; i<count; i++)
					{
						cCard card = cards[i];
						if(card.GetSuit() != suit)
							continue;
						
						int rating = 5 - game.cardPowersRating[card.GetPower()];
						if(minCard == null || rating < minR)
						{
							minCard = card;
							minR = rating;
						}
					}
				}
			} 
			
			// две карты масти, а туза и десятки нет ни у меня, ни в свободных
			if(!FindAce(suit))
			if(!FindAce(game.freePack, suit))
			if(!FindTen(game.freePack, suit))
			if(!FindTen(suit))
			if(GetNumSuit(suit)==2)
			{
				for(int i=0; i<count; i++)
				{
					cCard card = cards[i];
					if(card.GetSuit() != suit)
						continue;
					
					int rating = 5 - game.cardPowersRating[card.GetPower()];
					if(minCard == null || rating < minR)
					{
						minCard = card;
						minR = rating;
					}
				}
			}
					
		}
		
		return minCard;
	}
	
	cCard GetMinCard(cCard[] cards, int count)
	{
		if(mindLevel < 2)
			return GetMinCardOld(cards, count);
		
		// если есть свободная карта меньше 10, сбросить ее
		
		cCard card = FindFreeCard(cards, count);
		if(card != null)
			return card;
		
		cCard minCard = GetMinDropCard(cards, count);
		if(minCard != null)
			return minCard;
		
		return GetMinCardOld(cards, count);
	}
	
	cCard GetMinCardOld(cCard[] cards, int count)
	{
		int minR = -1;
		cCard minCard = null;
		for(int i=0; i<count; i++)
		{
			cCard card = cards[i];
			
			// рейтинг карты ее сила
			int cardValue = game.cardPowers[card.GetPower()];
			int rating = cardValue;
			
			// а если это козырная карта то +15 (чтоб не пошел)
			if(card.GetSuit() == game.trumpSuit)
				rating = cardValue+15;
			
			if(game.FindMariage(pack, card.GetSuit()) > 0)
			{
				rating += 2;
				if(card.GetPower() == 1 || card.GetPower()==2)
					rating += 5;
			}
			
			
			
			if(mindLevel > 0)
			{
				if(mindLevel > 1)
				{
					// если есть десятка, а туза нет ни у меня, ни в свободных
					if(FindTen(card.GetSuit()))
						if(!FindAce(card.GetSuit()))
							if(card.GetPower() != 0)
								if(!FindAce(game.freePack, card.GetSuit()))
									if(GetNumSuit(card.GetSuit()) == 2)
									{
										for(int p=0; p<game.players.length; p++)
										{
											if(p==game.playerHand)
												continue;
											
											for(int k=0; k<game.players[p].pack.numCards; k++)
											{
												cCard card1 = game.players[p].pack.cards[k];
												if(card1.GetSuit() == card.GetSuit())
													if(card1.GetPower() != 0)
													{
														rating += 4;
														break;
													}
											}
										}
									}
				}
				
				// если мне остался один или два круга
				if(game.players[game.playerHand].pack.numCards < 3)
					rating = 0;
				else
					if(game.players[game.playerHand].pack.numCards < 5)
						rating = cardValue / 3;
				
				// Each weaker same-suit card in an opponent's hand adds 1. While more than 2 cards
				// remain, each stronger one subtracts 1.
				for(int p=0; p<game.players.length; p++)
				{
					if(p==game.playerHand)
						continue;
					
					for(int k=0; k<game.players[p].pack.numCards; k++)
					{
						cCard card1 = game.players[p].pack.cards[k];
						int value1 = game.cardPowers[card1.GetPower()];
						if(card1.GetSuit() == card.GetSuit())
							if(value1 < cardValue)
								rating++;
						
						if(pack.numCards > 2)
							if(card1.GetSuit() == card.GetSuit())
								if(value1 > cardValue)
									rating--;
					}
				}
			}
			
			if(rating < minR || minCard == null)
			{
				minCard = card;
				minR = rating;
			}
		}
		
		return minCard;
	}
	
	boolean TryWinMinCard(cCard[] cards, int count)
	{
		cCard minCard = null;
		int minR = 0;
		for(int i=0; i<count; i++)
		{
			cCard card = cards[i];
			
			int rating = game.cardPowers[card.GetPower()];
			if(game.CardWin(card, game.tablePack.cards[game.GetTableWinCard()]))
				if(minCard == null || minR > rating)
				{
					minCard = card;
					minR = rating;
				}
		}
		
		if(minCard != null)
		{
			AttackCard(minCard); 
			return true;		
		}
		
		return false;
	}
	
	boolean PlayerHaveSuit(int player, int suit)
	{
		if(GetNumSuits(pack, suit) + GetNumSuits(game.freePack, suit) == 6)
			return false;
		else
			return !game.playerNoHaveSuit[player][suit];
	}
	
	int PlayersNumSuit(int suit)
	{
		// Returns 0 when the hand and freePack account for all six cards of the suit; otherwise it
		// counts other seats not marked void. Example: 2 in hand plus 4 in freePack gives 0.
		int num = 6 - (GetNumSuits(pack, suit) + GetNumSuits(game.freePack, suit));
		if(num == 0)
			return num;
		
		int res = 0;
		for(int p=0; p<game.NUM_PLAYERS; p++)
		{	 
			if(p==game.playerHand)
				continue;
			
			if(!game.playerNoHaveSuit[p][suit])
				res++;
		}
		
		return res;
	}

	@Override
	public int Defense()
	{
		cCard cards[] = new cCard[pack.numCards];
		int count = 0;
		for(int i=0; i<pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			
			if(!game.CheckPlayerCard(pack, card, game.playerHand))
				continue;
			
			if(card.GetSuit() == game.trumpSuit || card.GetSuit() == game.tablePack.cards[0].GetSuit())
				cards[count++] = card;
		}
		
		if(count > 0)
		{
			if(autoBadMove)
			{
				cCard card = GetMinCard(cards, count);
				AttackCard(card);
				return 1;
			}
			
			// True unless this player is last to act on the trick: with k table cards, it plays
			// card k+1. If the next player is void in the relevant suit, it wins as cheaply as it
			// can, then tries a highest-remaining card.
			if(game.tablePack.numCards < game.NUM_PLAYERS-1 && mindLevel > 1)
			{
				int nextPlayer = game.NextPlayer(game.playerHand);
				if(game.trumpSuit >= 0)
				{
					if(cards[0].GetSuit()==game.trumpSuit)
					{
						if(game.playerNoHaveSuit[nextPlayer][game.trumpSuit])
							if(TryWinMinCard(cards, count))
								return 1;	
					}
					else
					{
						if(game.playerNoHaveSuit[nextPlayer][game.tablePack.cards[0].GetSuit()])
							if(TryWinMinCard(cards, count))
								return 1;	
					}
				}
				
				if(FindBiger(cards, count, -1))
					return 1;
			}
			else
				if(mindLevel > 0)
				{
					// When the first candidate is not a trump and that suit's ace is neither held
					// nor in freePack, it plays a power-4 card that currently wins the trick.
					if(cards[0].GetSuit()!=game.trumpSuit)
					if(!FindAce(pack, cards[0].GetSuit()))
					if(!FindAce(game.freePack, cards[0].GetSuit()))
					{
						for(int i=0; i<count; i++)
						{
							// если есть десятка и бьет карту, то подкинуть
							cCard card = cards[i];
							if(card.GetPower() == 4)
							{
								if(game.CardWin(card, game.tablePack.cards[game.GetTableWinCard()]))
								{
									AttackCard(card);
									return 1;
								}
							}
						}
					}
				}
			
			if(mindLevel == 0)
				if(FindBiger(cards, count, -1))
					return 1;
			
			
			
			
			if(TryWinMinCard(cards, count))
				return 1;
			
			cCard card = GetMinCard(cards, count);
			AttackCard(card);
			return 1;
		}
		else
		{
			AttackCard(GetMinCard(pack.cards, pack.numCards));
			return 1;
		}
	}
	
	boolean FindTen(int suit)
	{
		for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetSuit() != suit)
					continue;
				
				if(card.GetPower() == 4)
				{
					return true;	
				}
			}
		
		return false;
	}
	
	boolean FindTen(cCardPack pack, int suit)
	{
		for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetSuit() != suit)
					continue;
				
				if(card.GetPower() == 4)
				{
					return true;	
				}
			}
		
		return false;
	}
	
	int GetNumAces()
	{
		int res = 0;
		for(int i=0; i<pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			if(card.GetPower() == 0)
			{
				res++;
			}
		}
		
		return res;
	}
	
	boolean FindKing(int suit)
	{
		for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetSuit() != suit)
					continue;
				
				if(card.GetPower() == 1)
				{
					return true;	
				}
			}
		
		return false;
	}
	
	boolean FindAce(int suit)
	{
		for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetSuit() != suit)
					continue;
				
				if(card.GetPower() == 0)
				{
					return true;	
				}
			}
		
		return false;
	}
	
	public int GetNumAcesAndTen()
	{
		int res = 0;
		for(int i=0; i<pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			if(card.GetPower() == 0)
			{
				res++;
				if(FindTen(card.GetSuit()))
					res++;
			}
		}
		
		return res;
	}
	
	boolean FindAce(cCardPack pack, int suit)
	{
		for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetSuit() != suit)
					continue;
				
				if(card.GetPower() == 0)
				{
					return true;	
				}
			}
		
		return false;
	}
	
	int GetNumAcesAndTen(int suit)
	{
		int res = 0;
			
			for(int i=0; i<pack.numCards; i++)
			{
				cCard card = pack.cards[i];
				if(card.GetSuit() != suit)
					continue;
				
				if(card.GetPower() == 0)
				{
					res++;
					if(FindTen(card.GetSuit()))
						res++;
				}
			}
		
		return res;
	}
	
	void CalculateMaxBet(boolean calcRandom)
	{
		int numAcesAndTen = GetNumAcesAndTen();

		maxCanTake = 0;
		
		if(numAcesAndTen > 0)
		{
			maxCanTake = 0;
			
			int maxCards = 0;
			int playerMariage = 0;
			int numRandMar = 0;
			// A strong suit adds 30 plus the running mariage total, so an earlier mariage is
			// counted again for each later strong suit. Example: strong suit 3 with mariage 100,
			// then strong suit 2 without one, adds 130 + 130. Weak suits add only their first
			// mariage, 20 or 10, and their cards do not count toward maxCards.
			for(int i=3; i>=0; i--)
			{
				int cards = GetNumSuit(i);
				int acesAndTen = GetNumAcesAndTen(i);
				if(acesAndTen == 2 && cards > 3)
				{
					maxCanTake += 30;
					playerMariage += game.FindMariage(pack, i);
					maxCanTake += playerMariage;
				}
				else if(FindAce(i) && cards > 4)
				{
					maxCanTake += 30;
					playerMariage += game.FindMariage(pack, i);
					maxCanTake += playerMariage;
				}
				else if(acesAndTen == 2 && FindKing(i))
				{
					maxCanTake += 30;
					playerMariage += game.FindMariage(pack, i);
					maxCanTake += playerMariage;
				}
				else
				{
					if(numRandMar == 0)
					{
						int mar = game.FindMariage(pack, i);
						if(mar > 0)
						{
							numRandMar++;
							maxCanTake += mar;
						}
					}
					
					if(acesAndTen == 2)
						maxCanTake += 20;
					else if(FindAce(i))
						maxCanTake += 10;
					
					// карты слабой масти не считаются
					continue;
				}
				
				maxCards += cards;
			}
			
			int maxRos = 0;
			int cards;
			
			if(game.gdxGame.settings.g1000Agreed.players == 2)
			{
				cards = 9;
				maxRos = 90; 
				if(mindLevel == 0)
					maxRos = 100;
			}
			else
			{
				cards = 7; 
				maxRos = 120; 
			}
			
			// Enough strong-suit cards (9 with two players, else 7) set a fixed base plus
			// mariages. It returns early, so no random bonus, talon boost or 120 cap applies.
			if(maxCards >= cards)
			{
				maxCanTake = maxRos + playerMariage;
				
				if(game.FindAceMariage(pack) > 0)
					if(numAcesAndTen > 4)
					{
						findAceMariage = true;
						maxCanTake += 200;
					}
				
				if(pack.numCards == 8)
					if(maxCards == 7)
						maxCanTake -= 32;
				
				if(pack.numCards == 10)
					if(maxCards == 9)
						maxCanTake -= 32;
					
				return;
			}
			else
			{	
				if(game.FindAceMariage(pack) > 0)
					if(numAcesAndTen > 4)
					{
						findAceMariage = true;
						maxCanTake += 200;
					}
				
				// Random bonus: 0-19 at level 0 and 0-9 at level 1. Higher levels get 0-14 only
				// when nextInt(10) returns 8 or 9.
				if(calcRandom) 
				{
					if(mindLevel == 0)
						maxCanTake += GdxGame.rand.nextInt(20);
					else
						if(mindLevel == 1)
							maxCanTake += GdxGame.rand.nextInt(10);
						else
						{
							if(GdxGame.rand.nextInt(10)>7)
								maxCanTake += GdxGame.rand.nextInt(15);
						}
				}
			} 
			
			// While prikup still holds cards, an estimate below 100 gets up to 19 more. Then
			// anything over 100 is raised to at least 120, and 81 to 100 to at least 110.
			if(game.prikup[0].numCards > 0)
			{
				if(maxCanTake < 100)
					maxCanTake += GdxGame.rand.nextInt(20);
				
				if(maxCanTake > 100)
					maxCanTake = Math.max(maxCanTake, 120);
				else
					if(maxCanTake > 80)
						maxCanTake = Math.max(maxCanTake, 110);
			}
			
			// уменьшить всегда до 120 если марьяжа нет
			if(!findAceMariage) 
			if(playerMariage == 0) 
			if(maxCanTake > 120)
				maxCanTake = 120;
		}
		else
		{	
			if(mindLevel==0)
				return;
			
				if(game.FindMariage(pack, 3)>0)
				{
					maxCanTake = 130;
					return;
				}
					
				if(game.FindMariage(pack, 2)>0)
				{
					maxCanTake = 110;
					return;
				}
			
			maxCanTake = 0;
		}
	}
}
