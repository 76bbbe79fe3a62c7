package com.raldavik.mkenin.agf.gameScreens;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.cardPacks.cTablePack1000;
import com.raldavik.mkenin.agf.gamedev.cGameRectangle;
import com.raldavik.mkenin.agf.settings.cGameSettingsDeberc;
import com.raldavik.mkenin.agf.settings.cSettings;
import java.io.Serializable;

public class cDebercScreen extends cBaseMultiplayerGameScreen {
	String [] combStrings;

	public playerCombinations [] combinations;
	
	Vector2[] suitPos;
	cGameRectangle[] suitRect;
	Vector2 suitSize;
	
	/**
	 * The order of these values is load-bearing: the number of cards in a combination is ordinal()
	 * + 2 (TERC 1 gives 3, BERC 2 gives 4, HUNDRED 4 gives 6, DEBERC 5 gives 7). NONE2 holds
	 * ordinal 3 so that HUNDRED stays at 4.
	 */
	public enum DEBERC_COMB implements Serializable
	{
		NONE,
		TERC,
		BERC,
		NONE2,
		HUNDRED,
		DEBERC
	}
	
	/**
	 * Together with the lastCombKiker and lastCombPlayer fields, this holds the combination that
	 * is currently winning. NONE means nobody has announced one yet.
	 */
	public DEBERC_COMB lastComb;

	int lastCombKikerPower;
	int lastCombKikerSuit;
	int lastCombPlayer;
	boolean waitPosled;
	
	cCardPack bellaComb;
	cCardPack humanBestComb;
	cCardPack chSevenPack;
	cCardPack seven4Pack;

	String [] powerStrings;
	String [] trumpStrings;
	String fromString;
	
	Vector2 sayPos;
	Vector2 saySize;
	
	Vector2 roundResultGameOverPos;
	
	/**
	 * Returns true when this player's best combination is now the winning one, or ties with it
	 * under the equal-combinations rule. A player with no combinations falls straight through to
	 * the losing path.
	 */
	boolean TryWinCombination(int player)
	{
		if(combinations[player].num > 0)
		{
			oneCombination thisCombination = combinations[player].comb[combinations[player].bestComb];
			// The first combination announced always takes the lead, whatever its strength.
			if(lastComb == DEBERC_COMB.NONE)
			{
				// First comb
				lastCombPlayer = player;
				lastCombKikerPower = thisCombination.cards[0].GetPower();
				lastCombKikerSuit = thisCombination.cards[0].GetSuit();
				lastComb = thisCombination.type;
				combStrings[player] = GetCombName(lastComb);
				waitPosled = false;
				return true;
			}
			int oldCombPower = GetCombPower(lastComb, lastCombKikerSuit, lastCombKikerPower);
			int newCombPower = GetCombPower(thisCombination.type, thisCombination.cards[0].GetSuit(), thisCombination.cards[0].GetPower());
			if(newCombPower > oldCombPower)
			{
				// leave only with the best comb
				if(lastComb == thisCombination.type)
				{
					combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
					// "BYAY to 9" - even when with TRUMP!
					if(lastCombKikerPower > thisCombination.cards[0].GetPower())
						combStrings[player] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[thisCombination.cards[0].GetPower()];
					else
					if(thisCombination.cards[0].GetSuit() == trumpSuit && gdxGame.settings.debercAgreed.gameDebercTrumpCombWinner)
						combStrings[player] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[thisCombination.cards[0].GetPower()] + " " + trumpStrings[thisCombination.cards[0].GetPower()];
				}
				else
				{
					//TODO: slovesno
					combStrings[player] = GetCombName(thisCombination.type);
				}
				if(!g2x2)
				{
					int partner = -1;
					if(g2x2)
					{
						partner = player + 2;
						if(partner > 3)partner -= 4;
					}
					int whosTurn = roundFirstMove;
					int whoLast = 0;
					// Walks the seats from roundFirstMove up to this player and clears the
					// combinations of everyone seated earlier. whoLast caps the walk at
					// NUM_PLAYERS steps, so it ends even if the player is never reached.
					while(whoLast < NUM_PLAYERS && whosTurn != player)
					{
						if(whosTurn != partner)
							combinations[whosTurn].num = 0;
						whosTurn++;
						if(whosTurn >= NUM_PLAYERS)
							whosTurn = 0;
						whoLast++;
					}
				}
				lastCombPlayer = player;
				lastCombKikerPower = thisCombination.cards[0].GetPower();
				lastCombKikerSuit = thisCombination.cards[0].GetSuit();
				lastComb = thisCombination.type;
				waitPosled = false;
				return true;
			}
			else
			if(lastComb == thisCombination.type)
			{
				if(lastCombKikerPower < thisCombination.cards[0].GetPower())
				{
					combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
				}
				else
				if(lastCombKikerSuit == trumpSuit && gdxGame.settings.debercAgreed.gameDebercTrumpCombWinner)
				{
					combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower] + " " + trumpStrings[lastCombKikerPower];
				}
				combStrings[player] = GetCombName(thisCombination.type);
				
				// On equal strength with an opponent, and only with the setting on, both sides are
				// shown with their low card and the result waits on waitPosled.
				if(newCombPower == oldCombPower)
				{
					int partner = -1;
					if(g2x2)
					{
						partner = player + 2;
						if(partner > 3)partner -= 4;
					}
					if(lastCombPlayer != partner &&
					   gdxGame.settings.debercAgreed.gameDebercEquallCombsPosled)
					{
						combStrings[lastCombPlayer] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
						combStrings[player] = GetCombName(lastComb) + " " + fromString + " " + powerStrings[lastCombKikerPower];
						if(gdxGame.settings.debercAgreed.gameDebercEquallCombsPosled)
						{
							waitPosled = true;
						}
						return true;
					}
				}
			}
			
		}
		// In a game without teams, a combination that does not win is dropped here.
		if(!g2x2)
		{
			int partner = -1;
			if(g2x2)
			{
				partner = player + 2;
				if(partner > 3)partner -= 4;
			}
			if(lastCombPlayer != partner)
				combinations[player].num = 0;
		}
		return false;
	}
	
	@Override
	public void SetDefaults() 
	{
		super.SetDefaults();
		
		chaSpriteY = 140;
		// maxY moves by the same 90 so the pack's range keeps its height.
		mainPack.y += 90;
		mainPack.maxY += 90;
		
		saySize = new Vector2(230, 100);
		sayPos = new Vector2(GetScreenWidth() - saySize.x / 1.9f, 200);

		roundResultGameOverPos = new Vector2(centerPos.x, centerPos.y + GetScreenHeight()/4);

		timePos = new Vector2(GetScreenWidth() - 220, 40);

		tableCardSize = new Vector2(CARD_WIDTH * 1.1f,CARD_HEIGHT * 1.1f);
		
		tablePack = new cTablePack1000(GetScreenHalfWidth() - 150, GetScreenHalfHeight() - 50, GetScreenHalfWidth() + 50, GetScreenHalfHeight() + 50);
		tablePack.SetCardSize(tableCardSize);
		prevTablePack = new cTablePack1000(GetScreenHalfWidth() - 50, GetScreenHalfHeight() + 50, GetScreenHalfWidth() + 20, GetScreenHalfHeight() + 100);
		prevTablePack.SetCardSize(CARD_WIDTH * .8f, CARD_HEIGHT * .8f);
		
		humanBestComb = new cCardPack(betListPos.x - 150, betListPos.y + 20, betListPos.x + 150, betListPos.y + 20);
		bellaComb = new cCardPack(betListPos.x - 80, betListPos.y + 20, betListPos.x + 80, betListPos.y + 20);
		chSevenPack = new cCardPack(betListPos.x - 150, betListPos.y + 20, betListPos.x + 150, betListPos.y + 20);
		seven4Pack = new cCardPack(betListPos.x - 150, betListPos.y + 20, betListPos.x + 150, betListPos.y + 20);
		
		// The combination previews are the card size divided by multiplier + 0.1. With a
		// multiplier of 1, suM is 1.1.
		float suM = gdxGame.settings.globalCardMultipler - 1 + 1.1f;

		humanBestComb.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		humanBestComb.SetMaxDistances(CARD_WIDTH, 0);

		bellaComb.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		
		chSevenPack.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		seven4Pack.SetCardSize(CARD_WIDTH / suM, CARD_HEIGHT / suM);
		
		// When suits are sorted by the player's settings, the hand's own automatic sort is turned
		// off.
		if(((cGameSettingsDeberc)gdxGame.settings.getGameSettings(cSettings.GAME_TYPE.DEBERC)).sortSuits > 0)
		{
			playerPack.needSort = false;
		}
		// Positions for the suit trump selection
		InitPositionsDeberc();
		
	}
	
	void InitPositionsDeberc()
	{
		suitPos = new Vector2[3];
		suitRect = new cGameRectangle[3];
		suitSize = new Vector2(130, 130);
		
		for(int i = 0; i < 3; i++)
		{
			// Three trump choices: x at -180, 0 and +180 from betListPos.x, y at +15, +10 and +5.
			suitPos[i] = new Vector2(betListPos.x - 180 + i * 180, betListPos.y + 15 - i * 5);
			suitRect[i] = new cGameRectangle(suitPos[i], suitSize);
		}
	}
	
	void FindCombinations()
	{
		// Every call rebuilds all players' combinations from scratch, so earlier results are
		// discarded.
		combinations = new playerCombinations[NUM_PLAYERS];
		for(int i = 0; i < NUM_PLAYERS; i++)
		{
			combinations[i] = new playerCombinations();
		}
		
		for(int i = 0; i < NUM_PLAYERS; i++)
			FindCombinations(i);
		
		// Copy comb to humanBests
		if(combinations[0].num > 0)
		{
			humanBestComb.Reset();
			int n = combinations[0].comb[combinations[0].bestComb].type.ordinal() + 2;
			for(int i = 0; i < n; i++)
			{
				humanBestComb.AddCard(combinations[0].comb[combinations[0].bestComb].cards[i]);
				// Shown face up.
				combinations[0].comb[combinations[0].bestComb].cards[i].turned = false;
			}
			humanBestComb.CreateCardsPositions(0, true);
		}
	}
	
    /**
     * Sorts the first n cards in ascending order of power, and only swaps on a strict
     * greater-than. When n is 0 or 1 nothing happens.
     */
    public void bubbleSort(cCard[] num, int n) 
    {
        for (int i = n - 1; i > 0; i--) 
        {
            for (int j = 0; j < i; j++) 
            {
            	if(num[j].GetPower() > num[j+1].GetPower())
            	{
            		cCard tmp = num[j];
            		num[j] = num[j+1];
            		num[j+1] = tmp;
            	}
            }
        }
    }
    
	// Ищем комбинации. Берем отсортированные масти по достоинству,
	// в каждой масти берем карты(в том же порядке), сперва считая комбинации только с козырем, потом все
	// Если вдруг нашли сотку, то и тернов и берков в ней нет, поэтому начинаем считать следующую комбинацию
	// со следующей масти
	void FindCombinations(int player)
	{
		cCardPack pack = players[player].pack;

		// Create 4 cardpacks, one for every suit
		cCardPack[] suitPacks = new cCardPack[4];
		for(int i = 0; i < 4; i++)
		{
			// No drawings
			suitPacks[i] = new cCardPack(0,0,0,0);
		}
		
		// Take every card from this player
		for(int i = 0; i < pack.numCards; i++)
		{
			cCard card = pack.cards[i];
			// A card with a suit outside 0..3 stops the search for this player before anything is
			// recorded.
			if(card.GetSuit() < 0 || card.GetSuit() > 3)
				return;
			// put in this mast
			suitPacks[card.GetSuit()].AddCard(new cCard(allCardsSprites[card.GetSuit()][card.GetPower()], card.GetSuit(), card.GetPower()));
		}
		
		// sort packs
		for(int i = 0; i < 4; i++)
	        bubbleSort(suitPacks[i].cards, suitPacks[i].numCards);
		
		// DEBERC
		if(gdxGame.settings.debercAgreed.gameDebercCombDeberc)
		{
			// The Hundred, Berc and Terc searches run after this one, and longer runs are searched
			// first. Cards taken by a longer run are gone from the suit pack, so the shorter
			// searches cannot count them again.
			try
			{
			// 7 cards in a row WITH TRUMP SUIT
			if(trumpSuit >= 0 && trumpSuit < 4)
				FindDeberc(suitPacks[trumpSuit], player);
			}
			catch(Exception e)
			{
				gdxGame.LogException(e);
			}
		}
		
		// 100
		if(gdxGame.settings.debercAgreed.gameDebercComb100)
		{
			if(trumpSuit >= 0 && trumpSuit < 4)
				FindHundred(suitPacks[trumpSuit], player);

			for(int i = 0; i < 4; i++)
			{
				if(i != trumpSuit)
					FindHundred(suitPacks[i], player);
			}
		}

		// berc
		if(trumpSuit >= 0 && trumpSuit < 4)
			FindBerc(suitPacks[trumpSuit], player);	// with TRUMP suit
		
		for(int i = 0; i < 4; i++)
		{
			if(i != trumpSuit)
				FindBerc(suitPacks[i], player);	// with another suits
		}
		
		// terc
		if(trumpSuit >= 0 && trumpSuit < 4)
			FindTerc(suitPacks[trumpSuit], player);	// with TRUMP suit
		
		for(int i = 0; i < 4; i++)
		{
			if(i != trumpSuit)
				FindTerc(suitPacks[i], player);	// with another suits
		}
		
	}
	
	void FindDeberc(cCardPack pack, int player)
	{
		if(pack.numCards < 7)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				// currComb counts steps of +1 power, so 6 steps means 7 cards. Because the pack is
				// sorted ascending, cards[i-6] is the lowest card of the run and becomes cards[0]
				// of the combination.
				if(currComb == 6)	// find 7 - took exept bits
				{
					// Got fucking 7
					cCard kiker = pack.cards[i-6];

					// oldBest lets the code tell whether this run became the player's best, which
					// decides what player 0 is shown.
					int oldBest = combinations[player].bestComb;					
					
					if(combinations[player].num == 0)
						combinations[player].bestComb = 0;
					else
					{
						cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
						// Old is newer, so if ==, we need NOT to change
						if(kiker.GetPower() < oldKiker.GetPower())
							combinations[player].bestComb = combinations[player].num;
						else
							if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
								combinations[player].bestComb = combinations[player].num;
					}
					combinations[player].NewComb(DEBERC_COMB.DEBERC);
					
					for(int j = i - 6; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 7; j++)
						{
							// Taking from the top index down keeps the lower indices valid. The
							// preview receives the cards highest first.
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 7; j++)
						{
							// Taking at the same index seven times removes the whole run, with
							// each following card moving into the freed slot.
							pack.TakeCard(i-6);
						}
					}
					return;
				}
			}
			else
			{
				// Fewer than 7 cards remain from i onward, so no new run can fit. With 8 cards and
				// a break at i = 2, only 6 remain.
				if(pack.numCards - i < 7)
					return;
				currComb = 0;
			}
		}
	}
	
	/**
	 * Only one run of six is taken per suit. Unlike Berc and Terc, the search does not run again.
	 */
	void FindHundred(cCardPack pack, int player)
	{
		if(pack.numCards < 6)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				if(currComb == 5)	// find 6 - took exept bits
				{
					// Got fucking 6
					cCard kiker = pack.cards[i-5];

					int oldBest = combinations[player].bestComb;					
					
					if(combinations[player].num == 0)
						combinations[player].bestComb = 0;
					else
					{
						// The types are searched longest first, so a best of another type is
						// always a longer run and stays best.
						if(combinations[player].comb[combinations[player].bestComb].type == DEBERC_COMB.HUNDRED)
						{
							cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
							// Old is newer, so if ==, we need NOT to change
							if(kiker.GetPower() < oldKiker.GetPower())
								combinations[player].bestComb = combinations[player].num;
							else
								if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
									combinations[player].bestComb = combinations[player].num;
						}
						// Old is less, so no check
					}
					combinations[player].NewComb(DEBERC_COMB.HUNDRED);
					
					for(int j = i - 5; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 6; j++)
						{
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 6; j++)
						{
							pack.TakeCard(i-5);
						}
					}
					return;
				}
			}
			else
			{
				if(pack.numCards - i < 6)
					return;
				currComb = 0;
			}
		}
	}
	
	void FindBerc(cCardPack pack, int player)
	{
		if(pack.numCards < 4)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				if(currComb == 3)	// find 4 - took exept bits
				{
					// Got fucking 4
					cCard kiker = pack.cards[i-3];

					int oldBest = combinations[player].bestComb;					
					
					if(combinations[player].num == 0)
						combinations[player].bestComb = 0;
					else
					{
						if(combinations[player].comb[combinations[player].bestComb].type == DEBERC_COMB.BERC)
						{
							cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
							// Old is newer, so if ==, we need NOT to change
							if(kiker.GetPower() < oldKiker.GetPower())
								combinations[player].bestComb = combinations[player].num;
							else
							if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
								combinations[player].bestComb = combinations[player].num;
						}
						// Old is less, so no check
					}
					combinations[player].NewComb(DEBERC_COMB.BERC);
					
					for(int j = i - 3; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 4; j++)
						{
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 4; j++)
						{
							pack.TakeCard(i-3);
						}
					}
					// and again
					FindBerc(pack, player);
					return;
				}
			}
			else
			{
				if(pack.numCards - i < 4)
					return;
				currComb = 0;
			}
		}
	}

	
	void FindTerc(cCardPack pack, int player)
	{
		if(pack.numCards < 3)
			return;
		int currComb = 0;
		for(int i = 1; i < pack.numCards; i++)
		{
			// Подряд?
			if(pack.cards[i].GetPower() - pack.cards[i-1].GetPower() == 1)
			{
				currComb++;
				if(currComb == 2)	// find 3 - took exept bits
				{
					// Got fucking 3
					int oldBest = combinations[player].bestComb;					
					cCard kiker = pack.cards[i-2];
					if(combinations[player].num == 0)
					{
						combinations[player].bestComb = 0;
					}
					else
					{
						if(combinations[player].comb[combinations[player].bestComb].type == DEBERC_COMB.TERC)
						{
							cCard oldKiker = combinations[player].comb[combinations[player].bestComb].cards[0];
							// Old is newer, so if ==, we need NOT to change
							if(kiker.GetPower() < oldKiker.GetPower())
								combinations[player].bestComb = combinations[player].num;
							else
							if(kiker.GetPower() == oldKiker.GetPower() && kiker.GetSuit() == trumpSuit)
								combinations[player].bestComb = combinations[player].num;
						}
						// Old is less, so no check
					}
					combinations[player].NewComb(DEBERC_COMB.TERC);
					
					for(int j = i - 2; j <= i; j++)
					{
						cCard c = pack.cards[j];
						combinations[player].AddCard(c);
					}
					
					// New combination?
					if(oldBest != combinations[player].bestComb && player == 0)
					{
						humanBestComb.Reset();
						for(int j = 0; j < 3; j++)
						{
							cCard c = pack.TakeCard(i-j);
							c.turned = false;
							humanBestComb.AddCard(c);
							humanBestComb.CreateCardsPositions(0, true);
						}
					}
					else
					{
						// chto-to nashel, no takogo same, ili ne nashel
						for(int j = 0; j < 3; j++)
						{
							pack.TakeCard(i-2);
						}
					}
					// and again
					FindTerc(pack, player);
					return;
				}
			}
			else
			{
				if(pack.numCards - i < 3)
					return;
				currComb = 0;
			}
		}
	}

	
	public static class oneCombination
	{
		public DEBERC_COMB type;
		/**
		 * 7 slots, enough for a Deberc, the longest combination.
		 */
		public cCard [] cards = new cCard[7];
	}

}
