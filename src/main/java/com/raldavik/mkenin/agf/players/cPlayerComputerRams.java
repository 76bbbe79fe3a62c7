/*
 * Computer opponent for the Rams card game. Each entry point (DropCards, Attack or Defense,
 * ChangeToTrump, ChangeToPrikup) first tries to declare a combination through SayRams, and some
 * also through SayBoys, returning 10 when it does. Otherwise it ranks cards by a score of 12 minus
 * GetPower, plus 15 for the trump suit, and moves cards between its own pack and the screen's
 * table, drop and main packs. mindLevel comes from the game settings and switches between random
 * choices at level 0 and threshold or minimum-card rules above it. The screen reads the returned
 * integer codes, which are described at each return.
 */
package com.raldavik.mkenin.agf.players;

import com.raldavik.mkenin.agf.cardPacks.cCard;
import com.raldavik.mkenin.agf.cardPacks.cCardPack;
import com.raldavik.mkenin.agf.gameScreens.cRamsScreen;

import java.util.Random;

public class cPlayerComputerRams extends cPlayer {
	int maxCanTake = 120,
		typeGame = -1;
	cRamsScreen game;
	/**
	 * Level 0 passes and leads at random; higher levels may declare boys and use the score
	 * thresholds below.
	 */
	public int mindLevel;
    boolean calcMaxCanBet = false;
    /**
     * When true, Attack and Defense skip all tactics and play the weakest legal card chosen by
     * GetMinCard.
     */
    public boolean autoBadMove = false;

    public cPlayerComputerRams(cCardPack mPack, cRamsScreen game) {
    	super(mPack);
    	this.game = game;
		mindLevel = game.gdxGame.curGameSettings.compLevel;
	}
    
    /**
     * Returns 10 after declaring a combination, -1 to pass and 1 to stay in; cards scored as weak
     * are moved to the drop pile before the final decision.
     */
    public int DropCards() {
    	if (SayRams())
    		return 10;
    	
    	if (mindLevel == 0) {
    		boolean canntDrop = game.cantDropCards[game.playerHand];
    		// Passing is allowed only when cantDropCards does not lock this player and it is not
    		// the dealer in a two-player round under the dealerCantPass rule; level 0 then passes
    		// with a 1 in 12 chance.
    		if (((game.playerDeal == game.playerHand) && (game.numPlayersInRound == 2) && (game.gdxGame.settings.ramsAgreed.dealerCantPass)) ? false : !canntDrop) { // кинуть по желанию
				if (new Random().nextInt(12) == 0)
					return -1;
			}
		}
		else if (SayBoys())
			return 10;
    	
    	// выбнрем карты которые не очень то надо
    	int MIN_MUST_POWER = 8 + mindLevel * 2,
    		maxCardsDrop = Math.min(game.mainPack.numCards, pack.numCards);
    	cCard card;
    	// Drops the weakest card whose score is below MIN_MUST_POWER (8 + 2 × mindLevel), up to as
    	// many as the hand holds or the main pack can replace; e.g. at level 1 the threshold is
    	// 10, so a non-trump with GetPower 5 (score 7) goes and one with GetPower 1 (score 11)
    	// stays.
    	for (int i = 0; i < maxCardsDrop; i++) {
    		card = GetMinCard(pack.cards, pack.numCards, -1, MIN_MUST_POWER);
    		if (card == null)
    			break;
    		pack.RemoveCard(card);
    		game.dropPack.AddCard(card);
    	}
    	
    	// With exactly five cards on the drop pile at a level above 0, it stays in if any other
    	// player has fewer than 8 points; otherwise it passes when allowed and its own points are
    	// below 5.
    	if ((mindLevel > 0) && (game.dropPack.numCards == 5)) {
			for (int i = 0; i < game.NUM_PLAYERS; i++)
				if ((i != game.playerHand) && (game.points[i] < 8)) {
					return 1;
    			}
			boolean canntDrop = game.cantDropCards[game.playerHand];
			if (((game.playerDeal == game.playerHand) && (game.numPlayersInRound == 2) && (game.gdxGame.settings.ramsAgreed.dealerCantPass)) ? false : !canntDrop) { // кинуть по желанию
				if (game.points[game.playerHand] < 5)
					return -1;
			}
		}
    	return 1;
	}

    /**
     * Plays the given card face up onto the table under this player's index, with the move sound;
     * on null it falls back to the pack's last card, and on an empty pack nothing happens.
     */
    void AttackCard(cCard card) {
    	if (card != null) {
			pack.RemoveCard(card);
			card.turned = false;
			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
			game.tablePack.AddCard(card, game.playerHand);
		}
		else
    		if (pack.numCards > 0) {
    			card = pack.TakeLastCard(false);
    			card.turned = false;
    			game.gdxGame.playSound(game.gdxGame.assets.moveCardSound);
    			game.tablePack.AddCard(card, game.playerHand);
    		}
    }
    
    int GetNumSuits(cCardPack pack, int needSuit) {
    	int count = 0;
    	for (int i = 0; i < pack.numCards; i++)
    		if (pack.cards[i].GetSuit() == needSuit)
    			count++;
    	return count;
    }
        
    int GetNumSuit(int suit) {
    	int count = 0;
    	for (int i = 0; i < pack.numCards; i++)
    		if (pack.cards[i].GetSuit() == suit)
    			count++;
    	return count;
    }
    
    /**
     * Registers GetPower 3 cards as a combination and returns true, trying all four suits, then
     * suits 0 and 1, then suits 2 and 3, each only when canSayBoys is set and none of those suits
     * is already flagged in boysInComb.
     */
    boolean SayBoys() {
    	if (!game.canSayBoys)
    		return false;
    	if ((GetNumBoys() == 4) && (!game.boysInComb[0]) && (!game.boysInComb[1]) && (!game.boysInComb[2]) && (!game.boysInComb[3])) {
			game.AddCardToCombArray(0, 3);
			game.AddCardToCombArray(1, 3);
			game.AddCardToCombArray(2, 3);
			game.AddCardToCombArray(3, 3);
			return true;
		}
		
    	if ((pack.GetCard(0, 3) != null) && (pack.GetCard(1, 3) != null) && (!game.boysInComb[0]) && (!game.boysInComb[1])) {
			game.AddCardToCombArray(0, 3);
			game.AddCardToCombArray(1, 3);
			return true;
		}
		
    	if ((pack.GetCard(2, 3) != null) && (pack.GetCard(3, 3) != null) && (!game.boysInComb[2]) && (!game.boysInComb[3])) {
			game.AddCardToCombArray(2, 3);
			game.AddCardToCombArray(3, 3);
			return true;
		}
		
    	return false;
    }
    
    /**
     * Order matters: combinations are declared first, then 100 is returned when current points
     * plus CalcAddPoints is zero or less, then a non-empty table hands over to Defense; only on an
     * empty table does it lead, returning 0 when its hand is empty.
     */
    @Override
    public int Attack() {
    	if (SayRams())
    		return 10;
    	
    	if (SayBoys())
    		return 10;
    	
    	int rez = game.CalcAddPoints(game.playerHand);
    	
    	if (game.points[game.playerHand] + rez <= 0)
    		return 100;
    	
    	if (game.tablePack.numCards > 0) { // защита
    		return Defense();
    	}

    	if (pack.numCards == 0)
    		return 0;
    	
    	// атака
    	// выберем карты которыми можно ходить
    	cCard[] canMoveCards = new cCard[pack.numCards];
    	cCard card;
    	int count = 0;
		for (int i = 0; i < pack.numCards; i++) {
    		card = pack.cards[i];
    		// Only cards that CheckPlayerCard accepts are candidates, packed into the first count
    		// slots of canMoveCards.
    		if (game.CheckPlayerCard(pack, card, game.playerHand)) {
    			canMoveCards[count] = card;
    			count++;
    		}
    	}
    	
		if (autoBadMove) {
			AttackCard(GetMinCard(canMoveCards, count, -1, -1));
			return 1;
		}

    	// Level 0 leads a random legal card. Higher levels lead the trump with GetPower 0 if it is
    	// held, else the weakest non-trump scoring below 12 (so GetPower 0 non-trumps are held
    	// back), else the weakest card overall.
    	if (mindLevel == 0) { // атакуем случайной картой
    		AttackCard(canMoveCards[new Random().nextInt(count)]);
    	}
    	else { // атакуем минимальной картой
    		// в начале доставем козыря
        	card = pack.GetCard(game.trumpSuit, 0);
        	if (card == null) // достаем величину любой карты
        		card = GetMinCardIgnoreSuit(canMoveCards, count, game.trumpSuit, 12); // минимум - величина карты
        	if (card == null) // все таки это только козыри
        		card = GetMinCard(canMoveCards, count, -1, -1); // берем минимальный козырь
        	AttackCard(card);
    	}
    	
    	return 1;
    }
    
    // выбрать минимальную карту по велечине
    cCard GetMinCard(cCard[] cards, int count, int suit, int minPower) {
    	// Returns the lowest-scoring card among the first count cards, limited to suit unless suit
    	// is negative. A non-negative minPower is an exclusive upper bound, so null means nothing
    	// scored below it; a negative minPower accepts the first card and tracks the minimum from
    	// there.
    	cCard card, resultCard = null; 
    	
    	int cardPower;
		for (int i = 0; i < count; i++) {
			card = cards[i];
			if ((suit < 0) || (card.GetSuit() == suit)) {
				cardPower = 12 - card.GetPower();
				if (card.GetSuit() == game.trumpSuit)
					cardPower += 15;
				if ((cardPower < minPower) || (minPower < 0)) {
					resultCard = card;
					minPower = cardPower;
				}
			}
		}
		
    	return resultCard;
    }
    
    // выбрать минимальную карту по велечине
    cCard GetMinCardIgnoreSuit(cCard[] cards, int count, int ignoreSuit, int minPower) {
    	// Same selection as GetMinCard, but it skips every card of ignoreSuit instead of keeping
    	// only one suit.
    	cCard card, resultCard = null; 
    	
    	int cardPower;
		for (int i = 0; i < count; i++) {
			card = cards[i];
			if ((card.GetSuit() != ignoreSuit)) {
				cardPower = 12 - card.GetPower();
				if (card.GetSuit() == game.trumpSuit)
					cardPower += 15;
				if ((cardPower < minPower) || (minPower < 0)) {
					resultCard = card;
					minPower = cardPower;
				}
			}
		}
		
    	return resultCard;
    }
    
    /**
     * Candidates are legal cards of the trump suit or of the first table card's suit. With
     * candidates it tries a cheap win unless autoBadMove is set and otherwise plays the weakest
     * candidate; with none it plays the weakest card in the whole hand.
     */
    @Override
    public int Defense() {
    	// выберем карты которыми можно ходить
    	cCard[] canMoveCards = new cCard[pack.numCards];
    	cCard card;
    	int count = 0;
		for (int i = 0; i < pack.numCards; i++) {
    		card = pack.cards[i];
    		if (game.CheckPlayerCard(pack, card, game.playerHand))
    			if ((card.GetSuit() == game.trumpSuit) || (card.GetSuit() == game.tablePack.cards[0].GetSuit())) {
	    			canMoveCards[count] = card;
	    			count++;
    			}
    	}

		if (count > 0) {
			// FIXME: сделать сложность
			if (!autoBadMove) {
				if (TryDefenceWin(canMoveCards, count)) // пытаемся побить минимальной картой
					return 1;
			}
		    // FIXME: добавить сложность и выбрасывание ненужных карт
			AttackCard(GetMinCard(canMoveCards, count, -1, -1));
		}
		else
			AttackCard(GetMinCard(pack.cards, pack.numCards, -1, -1));
			
    	return 1;
    }
    
    // вернуть количество тузов у игрока
    int GetNumAces() {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetPower() == 0)
                num++;
        }
        return num;
    }

    // вернуть количество мальчиков (валетов) у игрока
    int GetNumBoys() {
        int num = 0;
        for (int i = 0; i < pack.numCards; i++) {
            if (pack.cards[i].GetPower() == 3)
                num++;
        }
        return num;
    }
    
    // количество старших козырей у игрока (считаются только при наличии козырного туза)
    int GetBigTrump() {
    	int count = 0;
    	if (pack.GetCard(game.trumpSuit, 0) != null) {
    		count = pack.GetCard(game.trumpSuit, 1) != null ? 2 : 1;
    		if (pack.GetCard(game.trumpSuit, 2) != null)
    			count++;
    	}
    	return count;
    }

	/**
	 * While more players still have to play (fewer table cards than players in the round minus
	 * one), it plays only a same-suit card that beats the current winning card; a trump from
	 * GetMaxBigerCard is rejected here, so the caller plays its weakest candidate. The last player
	 * plays the cheapest card that CardWin accepts, via TryWinMinCard.
	 */
	boolean TryDefenceWin(cCard[] canMoveCards, int count) {
		if (game.tablePack.numCards < game.numPlayersInRound - 1) {
	    	int cardWinIndex = game.GetTableWinCard();
	    	cCard tableCard = game.tablePack.cards[cardWinIndex];
	    	cCard minBigerCard = GetMaxBigerCard(canMoveCards, count, tableCard);
	    	if ((minBigerCard != null) && (minBigerCard.GetSuit() == tableCard.GetSuit())) { // найдена карта с той же мастью
				AttackCard(minBigerCard);
				return true;
			}
	    	else
	    		return false;
		}
	    else
    		return TryWinMinCard(canMoveCards, count);
	}
	
    // выбрать минимальную карту по велечине
	cCard GetMaxBigerCard(cCard[] cards, int count, cCard destCard) {
    	// Among cards of destCard's suit with a lower GetPower than destCard, keeps the one with
    	// the lowest GetPower; e.g. against GetPower 5 with same-suit cards of GetPower 2 and 4 it
    	// returns 2. Only when no card of that suit is held and destCard is not trump does it take
    	// the trump with the lowest GetPower.
    	cCard resultCard = null;
    	
    	boolean foundedSuitCard = false; 
    	cCard card;
    	for (int i = 0; i < count; i++) {
    		card = cards[i];
    		if (card.GetSuit() == destCard.GetSuit()) {
    			foundedSuitCard = true;
        		if ((card.GetPower() < destCard.GetPower()) && ((resultCard == null) || (card.GetPower() < resultCard.GetPower())))
        			resultCard = card;
        	}
    	}
    	
    	if (!foundedSuitCard && (destCard.GetSuit() != game.trumpSuit)) {
	    	for (int i = 0; i < count; i++) {
	    		card = cards[i];
	        	if (card.GetSuit() == game.trumpSuit) {
	        		if ((resultCard == null) || (card.GetPower() < resultCard.GetPower()))
	        			resultCard = card;
	        	}
	    	}
    	}
    	
    	return resultCard;
    }
	
    // выбрать минимальную карту по велечине
	boolean TryWinMinCard(cCard[] cards, int count) {
    	// Plays the lowest-scoring candidate that CardWin says beats the current winning table
    	// card; e.g. if winners score 7 and 20, the score-7 card is played. Returns false without
    	// playing when none wins.
    	int cardWinIndex = game.GetTableWinCard();
    	cCard tableCard = game.tablePack.cards[cardWinIndex];

    	cCard card, resultCard = null; 
    	
    	int resultPower = 0, cardPower;
    	for (int i = 0; i < count; i++) {
    		card = cards[i];
    		cardPower = GetCardPower(card);
    		if (game.CardWin(card, tableCard))
	    		if ((resultCard == null) || (resultPower > cardPower)) {
	    			resultCard = card;
	    			resultPower = cardPower;
	    		}
    	}
    	
    	if (resultCard != null) {
    		AttackCard(resultCard);
    		return true;
    	}
    	else
    		return false;
    }
	
	// обмен козыря
	public int ChangeToTrump() {
    	// FIXME: учитывать активный ли игрок
		if (SayRams())
    		return 10;

		// While the main pack still has cards, it discards the weakest card when mainPack.cards[0]
		// scores higher and returns 1; e.g. a non-trump with GetPower 10 (score 2) is given up
		// against a trump with GetPower 8 (score 19). Otherwise it returns -1.
		if (game.mainPack.numCards > 0) { // если обмен козым происходит во время игры
			if (SayBoys())
				return 10;
			cCard worstCard = GetMinCard(pack.cards, pack.numCards, -1, -1);
			if ((worstCard != null) && (GetCardPower(game.mainPack.cards[0]) > GetCardPower(worstCard))) {
				pack.RemoveCard(worstCard);
				game.dropPack.AddCard(worstCard);
				return 1;
			}
		}
		
		return -1;
	}
	
	/**
	 * E.g. GetPower 0 scores 12 as a non-trump and 27 as a trump; GetPower 12 scores 0 and 15.
	 */
	int GetCardPower(cCard card) {
		int cardPower = 12 - card.GetPower();
		if (card.GetSuit() == game.trumpSuit)
			cardPower += 15;
		return cardPower;
	}
	
	// проверить ходит ли компьютер в прикуп
	public int ChangeToPrikup() {
	    // Without a Rams hand, it returns 1 when the prikup has cards and the hand holds no
	    // GetPower 0 cards and no trumps. With the same hand, an empty prikup and dropping not
	    // locked, it returns -10 with a 1 in 4 chance; every other case returns -1.
	    if ((!FindRamsAces()) && (!FindRamsSuits())) {
			int prikupCount = game.prikup.numCards;
			
			if ((prikupCount > 0) && (GetNumAces() == 0) && (GetNumSuit(game.trumpSuit) == 0))
				return 1;
			if (!game.cantDropCards[game.playerHand]) {
				if ((GetNumAces() == 0) && (GetNumSuit(game.trumpSuit) == 0)) {
					if (new Random().nextInt(4) == 0)
						return -10;
				}
			}
		}
		
		return -1;
	}

    boolean FindRamsAces() {
        // Needs the useAces rule, exactly five cards, and at least four of them with GetPower 0.
        if (game.gdxGame.settings.ramsAgreed.useAces && (pack.numCards == 5) && (GetNumAces() >= 4)) {
            return true;
        }
        return false;
    }
	
	/**
	 * Stops at the lowest-numbered suit present in the hand and is true only if that suit has
	 * exactly five cards; higher suits are never counted.
	 */
	boolean FindRamsSuits() {
		for (int i = 0; i < 4; i++) {
			int num = GetNumSuit(i);
			if (num > 0) {
				if (num == 5)
					return true;
				break;
			}
		}
		return false;
	}
	
	/**
	 * Registers the combination with the screen: for aces, the GetPower 0 card of suits 0 to 3;
	 * for a single-suit hand, every card held.
	 */
	boolean SayRams() {
        if (FindRamsAces()) {
            game.AddCardToCombArray(0, 0);
            game.AddCardToCombArray(1, 0);
            game.AddCardToCombArray(2, 0);
            game.AddCardToCombArray(3, 0);
            return true;
        }
        if (FindRamsSuits()) {
        	for (int i = 0; i < pack.numCards; i++) {
        		cCard card = pack.cards[i];
        		game.AddCardToCombArray(card.GetSuit(), card.GetPower());
        	}
        	return true;
        }
        return false;
    }
}
