/*
 * A computer-controlled player for a six-plus hold'em game that works out a bet code whenever the
 * game asks it to move. Move saves the move id and then either sends -1 (negative points or an AFK
 * seat) or passes control by game state: the first betting state goes to firstBet and the second
 * to SecondBet. Each choice is sent as a PlayerBet message. The decisions read the shared board
 * (round bets, points, ante, table cards) and a hand ranking from findCombination, and mix in
 * draws from a Random seeded for each player. _lastRaiseNumCards allows at most one raise for each
 * count of table cards.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.HandCombination;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.agf.newVersion.PockerGameChecker.packCombination.COMBINATIONS;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Arrays;
import java.util.Random;

import poker.HandEvaluator;

public class Holdem6PlusCompPlayer extends PlayerCardGame {

    private Holdem6PlusGame _holdemGame;
	Holdem6PlusGameBoard	_gameBoard;
    /**
     * Table card count at this player's last raise. firstBet sets it to 10 whenever the count has
     * changed, and that reopens tryRaise for the new count.
     */
    private int             _lastRaiseNumCards;
    /**
     * Move id taken from the latest Move call and put into every bet message sent afterwards.
     */
    private int             _waitMoveID;
    private final Random    _rand;

	public Holdem6PlusCompPlayer() {
		super();
		_rand = new Random( System.currentTimeMillis() );
	}
	
	public Holdem6PlusCompPlayer(BaseGame game, int playerID) {
		super(game, playerID);
		// Adding playerID to the seed gives different sequences to players created in the same
		// millisecond.
		_rand = new Random( System.currentTimeMillis()+playerID);
        _holdemGame = (Holdem6PlusGame) _game;
        _gameBoard = _holdemGame.getBoard();
	}

	@Override
	public void reconstruct(BaseGame game, GameBoard board) {
		_holdemGame = (Holdem6PlusGame) game;
		_gameBoard = (Holdem6PlusGameBoard) board;
	}
	
	/**
	 * Highest round bet over all seats. It is -1 only when the board has no players.
	 */
	private int getMaxPlayersBet() {
		int maxPlBet = -1;
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
			
			int plBet = _gameBoard.getRoundBet(i);
			if ( plBet > maxPlBet )
				maxPlBet = plBet;
			
		}
		return maxPlBet;
	}

	/**
	 * The strict comparison keeps the lowest-numbered seat when several seats share the highest
	 * bet.
	 */
	private int getMaxPlayersBetPlayer() {
		int maxPlBet = -1;
		int maxPlBetNum = -1;
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
			
			int plBet = _gameBoard.getRoundBet(i);
			if ( plBet > maxPlBet ) {
				maxPlBet = plBet;
				maxPlBetNum = i;
			}
		}
		return maxPlBetNum;
	}
	
	/**
	 * Amount still owed to match the highest bet, for example a max of 40 against an own bet of 10
	 * gives 30. It is zero when this seat already holds the highest bet.
	 */
	private int getMinNeedBet() {
		int maxBet = getMaxPlayersBet();
		return maxBet - _gameBoard.getRoundBet(_gameBoard.getPlayerHand());
	}
	
	private void FirstBet() {
		_mindLevel = getMindLevel();
		SendBetToGame( firstBet() );
	}
	
	/**
	 * Goes by enum ordinal: above 5 sends -1, 4 or 5 flips a coin between 1 and -1, and 0 to 3
	 * sends 1.
	 */
	private void SecondBet() {
		HandCombination comb = findCombination();
		
		if ( comb.combination.ordinal() > 5 ) 
			SendBetToGame(-1);
		else if ( comb.combination.ordinal() > 3 )
			SendBetToGame( _rand.nextBoolean() ? 1 : -1 );
		else
			SendBetToGame( 1 );
	}
	
	
	private void SendBetToGame(int bet) {
		SendMessageToGame(new NotifyMessage.PlayerBet( getPlayerID(), bet, _waitMoveID));
	}
	/**
	 * Builds one pack from the table cards and the two pocket cards and tests the categories in a
	 * fixed order. It returns at the first match, with the matched cards finished by
	 * HandEvaluator.fillCombCards.
	 */
	private HandCombination findCombination() {
		HandCombination handComb = new HandCombination();
		handComb.combination = COMBINATIONS.NoComb;
		handComb.combCards = new CardPack();
		handComb.ranks = new int[10];
		int point = -1;
		
		int numCards = _gameBoard.getTablePack().getNumCards();
		
		CardPack   comb = new CardPack();
		
		// The cards are copied, so the in-place sort further down changes only these copies and
		// not the board's cards.
		for (int i = 0; i < numCards; i++)
		{
			comb.addCard( new Card(_gameBoard.getTablePack().getCard(i)) );
		}

		// Needs at least two pocket cards. firstBet also reads indices 0 and 1.
		comb.addCard( new Card(_pack.getCard(0)));
		comb.addCard( new Card(_pack.getCard(1)));
		
		HandEvaluator.checkLimit = 8;
		
		handComb.combCards.clear();
		
		point = HandEvaluator.checkStraightFlush( comb, handComb );
		
		// A result of 0 is taken as a royal flush. Any other non-negative result, on a second run
		// with cleared cards, is a straight flush.
		if ( point == 0 ) {
			handComb.combination = COMBINATIONS.Royal_Flush;
			HandEvaluator.fillCombCards(comb,  handComb);
			return handComb;
		} else {
		
			handComb.combCards.clear();
			point = HandEvaluator.checkStraightFlush( comb, handComb );
			if ( point >= 0 ) {
				handComb.combination = COMBINATIONS.StraightFlush;
				HandEvaluator.fillCombCards(comb, handComb);
				// комбинация получена
				return handComb;
			}
		}
		
		// проверка на каре
		handComb.combCards.clear();
		// For each card, only the first later card of the same power is followed at each depth.
		// With powers 5,9,5,5,2,5 the match is i=0, j=2, k=3, l=5.
		for (int i = 0; i < comb.getNumCards(); i++) {
			int p =comb.getCard(i).getPower(); 
			for (int j = i+1; j < comb.getNumCards(); j++) {
				if ( comb.getCard(j).getPower() == p) {
					for (int k = j+1; k < comb.getNumCards(); k++) {
						if ( comb.getCard(k).getPower() == p) {
							for (int l = k+1; l < comb.getNumCards(); l++) {
								if ( comb.getCard(l).getPower() == p) {
									handComb.combination = COMBINATIONS.FourKind;
									handComb.combCards.addCard(comb.getCard(i));
									handComb.combCards.addCard(comb.getCard(j));
									handComb.combCards.addCard(comb.getCard(k));
									handComb.combCards.addCard(comb.getCard(l));		
									HandEvaluator.fillCombCards(comb,  handComb);
									return handComb;
								}
							}
							break;
						}
					}
					break;
				}
			}
		}
		// проверка на фулл хаус
		handComb.combCards.clear();
		// A full house needs a three and then a pair found by findPairPower, which is given the
		// three's power.
		int Three = HandEvaluator.findThreeOfKind(comb, handComb);		

		if ( Three >= 0 ) {
			point = HandEvaluator.findPairPower(comb, Three, handComb );

			if ( point >= 0 ) {
				handComb.combination = COMBINATIONS.FullHouse;
				HandEvaluator.fillCombCards(comb, handComb);
				// комбинация получена
				return handComb;
			}
		}

		// проверка на флэш
		int i;
		int j;
		handComb.combCards.clear();
		// For each suit 0 to 3 this counts the cards and tracks the lowest power. Suits with fewer
		// than five cards are skipped. Otherwise the powers are sorted ascending and the five
		// lowest are added, and break leaves i below 4.
		for (i = 0; i < 4; i++) {
			point = 100;
			int count = 0;
			for (j = 0; j < comb.getNumCards(); j++) {
				Card card = comb.getCard(j);
				if ( card.getSuit() == i ) {
					if ( card.getPower() < point ) {
						point = card.getPower();
					}
					count ++;
				}
			}
			
			if ( count < 5 ) continue;
			
			int[] p = new int[count];  
			int pi = 0;
			for (j = 0; j < comb.getNumCards(); j++) {
				if ( comb.getCard(j).getSuit() == i ) {
					p[pi] = comb.getCard(j).getPower();
					pi++;
				}
			}
			Arrays.sort(p);
			for (j = 0; j < 5; j++) {
				handComb.combCards.addCard(comb.getCard(i, p[j]));
			}
			break;
		}
		// i below 4 means a suit with five or more cards was found. point then holds that suit's
		// lowest power.
		if ( i < 4 && point >= 0 )
		{
			handComb.combination = COMBINATIONS.Flush;
			HandEvaluator.fillCombCards(comb, handComb);
			return handComb;
		}

		// проверка на стрит
		handComb.combCards.clear();
		point = HandEvaluator.checkStraight(comb, handComb);

		if ( point >= 0 ) {
			handComb.combination = COMBINATIONS.Straight;
			HandEvaluator.fillCombCards(comb, handComb);
			// комбинация получена
			return handComb;
		}
		// проверка на тройку
		handComb.combCards.clear();
		
		point = HandEvaluator.findThreeOfKind(comb, handComb);

		if ( point >= 0 ) {
			handComb.combination = COMBINATIONS.ThreeKind;
			HandEvaluator.fillCombCards(comb, handComb);
			// комбинация получена
			return handComb;
		}

		// сортировка пакета по возрастанию силы
		handComb.combCards.clear();
		// Bubble sort by power that swaps suit and power values through set. The range shrinks by
		// one each pass, and the sort stops early after a pass with no swaps. The pair checks
		// below then see cards in ascending order.
		i=comb.getNumCards()-1;
		do
		{
			boolean bOk = true;
			for (int l = 0; l < i; l++) {
				Card card = comb.getCard(l);
				if ( card.getPower() > comb.getCard(l+1).getPower()  ) {
					int s = comb.getCard(l+1).getSuit();
					int p = comb.getCard(l+1).getPower();
					comb.getCard(l+1).set(card.getSuit(), card.getPower());
					card.set(s, p);
					bOk = false;
				}
			}
			if ( bOk ) {
				break;
			}
			i--;
		
		} while (i > 0);
		
		// проверка на две пары
		point = HandEvaluator.findPairPower(comb, -1, handComb);
		if ( point >= 0 ) {
			j = HandEvaluator.findPairPower(comb, point, handComb);
			if ( j >= 0 ) {
				handComb.combination = COMBINATIONS.TwoPair;
				int min;
				if ( point > j )
					min = j;
				else
					min = point;
				
				HandEvaluator.fillCombCards(comb, handComb);
				// комбинация получена
				return handComb;
			}
		}

		// проверка на пару
		handComb.combCards.clear();
		// Because the cards are now sorted, the first pair found is the lowest one. For example,
		// 3,6,6,8,11,12,14 gives i=1, j=2.
		for (i = 0; i < comb.getNumCards(); i++) {
			point = comb.getCard(i).getPower();
			j = i+1;
			
			while ( j < comb.getNumCards() ) {
				if ( comb.getCard(j).getPower() == point )
				{
					handComb.combination = COMBINATIONS.OnePair;
					handComb.combCards.addCard(comb.getCard(i));
					handComb.combCards.addCard(comb.getCard(j));
					HandEvaluator.fillCombCards(comb,  handComb);

					return handComb;
				}
				j++;
			}
		}

		
		// With no match, every card of the sorted pack becomes the combination.
		handComb.combination = COMBINATIONS.NoComb;

		handComb.combCards.clear();
		for (i = 0; i < comb.getNumCards(); i++) {
			handComb.combCards.addCard(comb.getCard(i));
		}
		
		return handComb;
	}
	

	
	private int getMindLevel() {
		return _mindLevel;
	}
	
	/**
	 * The owed amount is capped by the seat's points, so owing 50 with 30 points gives 30.
	 */
	private int tryCall() {
		int need = getMinNeedBet();
		return Math.min(need, _gameBoard.getPoints(_gameBoard.getPlayerHand()));		
	}
	
	/**
	 * Raises only if there has been no raise at this table count, nextInt(10) gives 6 to 9 (four
	 * chances in ten), and the raise limit has not been reached. The raise is the owed amount plus
	 * k antes, with k from 1 to howmulti: owing 20 with an ante of 10 and a draw of 2 gives k=3,
	 * so 50. Limit games use exactly one ante. Failing any condition, it calls instead.
	 */
	private int tryRaise(int howmulti) {
		int need = getMinNeedBet();
		int maxPossibleBet = _gameBoard.getPoints(_gameBoard.getPlayerHand());
		
		int reply = need;
		if ( _lastRaiseNumCards != _gameBoard.getTablePack().getNumCards() && _rand.nextInt(10) > 5 && _gameBoard.getNumRaise() != _gameBoard.getMaxNumRaise()  ) {
			
			_lastRaiseNumCards = _gameBoard.getTablePack().getNumCards(); 
			reply += (_rand.nextInt(howmulti)+1)*_gameBoard.getAnte();
			if ( _gameBoard._holdem6PlusAgreed.limit ) 
				reply = need + _gameBoard.getAnte();
			return Math.min(reply,  maxPossibleBet);
		}
		
		return tryCall();
	}
	
	@Override
	public void Move(int mId) {
		// With no pack, or an empty pack outside SPECIAL_ROUND, nothing is sent for this move id.
		if ( (_pack == null) || (_pack.getNumCards() == 0 && _holdemGame.getCurrentState().getStateCode() != GAME_STATE.SPECIAL_ROUND) ) return;
		
		_mindLevel = getMindLevel();
		_waitMoveID = mId;

		if ( _gameBoard.getPoints(_gameBoard.getPlayerHand()) < 0 || _gameBoard.isAFK(_gameBoard.getPlayerHand()) ) {
			SendBetToGame( -1 );
			return;
		}
		
		// States other than FIRST_BET and SECOND_BET send no bet.
		if ( _holdemGame.getCurrentState().getStateCode() == GAME_STATE.FIRST_BET ) {
			FirstBet();
		} else if ( _holdemGame.getCurrentState().getStateCode() == GAME_STATE.SECOND_BET) {
			SecondBet();
		}
	
	}
	
	public int calcBestBetCode() {
		
		// Without a straddle, any owed amount brings a one-in-four chance of -1 (two coin flips).
		// Otherwise it returns the capped call.
		if ( !_gameBoard.isStraddle() ) {
			int NeedBet = getMinNeedBet();
			if ( NeedBet > 0 && _rand.nextBoolean() ) 
				if ( _rand.nextBoolean() ) return -1;
			
			return Math.min( NeedBet, _gameBoard.getPoints(_gameBoard.getPlayerHand()));
			
		
		} else {
			int bestStraddle = -1;
			int maxPlayerBet;
			int compRound = 0;
			
			// One ante is removed from the dealer's bet, both when the dealer holds the highest
			// bet and when this player is the dealer.
			if ( getMaxPlayersBetPlayer() == _gameBoard._playerDeal ) {
				maxPlayerBet = getMaxPlayersBet() - _gameBoard.getAnte();
			} else
				maxPlayerBet = getMaxPlayersBet();  
			
			compRound = _gameBoard.getRoundBet(_gameBoard.getPlayerHand());
			
			if ( _gameBoard.getPlayerHand() == _gameBoard._playerDeal )
				compRound -= _gameBoard.getAnte();
			
			// The target is the larger of four antes and twice the highest bet, less this player's
			// own contribution. With an ante of 10, a dealer high bet of 30 (20 after the ante
			// comes off) and nothing paid, this gives max(40,40) = 40.
			bestStraddle = Math.max( 4*_gameBoard.getAnte(), maxPlayerBet*2);
			bestStraddle = bestStraddle - compRound;
			
			// A target within the points is kept on a coin flip. A target above the points always
			// gives -1.
			if ( bestStraddle <= _gameBoard.getPoints(_gameBoard.getPlayerHand()) ) {
				if ( _rand.nextBoolean() )
					bestStraddle = -1;
			} else
				bestStraddle = -1;
			
			return bestStraddle;
			
		}
		
	}
	
	
	public int firstBet() {
		
		if ( _gameBoard.isStraddle() ) {
			int maxPlayerBet;
			int compRound;
			
			if ( getMaxPlayersBetPlayer() == _gameBoard._playerDeal ) {
				maxPlayerBet = getMaxPlayersBet() - _gameBoard.getAnte();
			} else
				maxPlayerBet = getMaxPlayersBet();  
			
			compRound = _gameBoard.getRoundBet(_gameBoard.getPlayerHand());
			
			if ( _gameBoard.getPlayerHand() == _gameBoard._playerDeal )
				compRound -= _gameBoard.getAnte();
			
			int bestStraddle = Math.max( 4*_gameBoard.getAnte(), maxPlayerBet*2) - compRound;
			
			// Same straddle target as calcBestBetCode, but an affordable straddle is dropped, on a
			// coin flip, only when points exceed 100 antes.
			if ( bestStraddle <= _gameBoard.getPoints(_gameBoard.getPlayerHand()) ) {
				// при большом запасе очков иногда отказываемся от страддла
				if ( _rand.nextBoolean() && _gameBoard.getPoints(_gameBoard.getPlayerHand()) > _gameBoard.getAnte()*100 )
					return -1;
				return bestStraddle;
			}
			return -1;
		}

		if ( _lastRaiseNumCards != _gameBoard.getTablePack().getNumCards() ) {  
			_lastRaiseNumCards = 10;
		}
		
		HandCombination cmbn = findCombination();
		int need = getMinNeedBet();
		int maxPossibleBet = _gameBoard.getPoints(_gameBoard.getPlayerHand());
		
		Boolean Raise = false;
		Boolean call = false;
		
		int firstPower = _pack.getCard(0).getPower();
		int secondPower = _pack.getCard(1).getPower();
		
		// Sum of the two pocket card powers, used with the pair test to sort hands before any
		// table cards are dealt.
		int point = _pack.getCard(0).getPower() +  _pack.getCard(1).getPower();

		
		if ( _gameBoard.getTablePack().getNumCards() == 0 )
		{
			call = true;
			if ( point < 4 ) {
				if ( firstPower == secondPower ) {
					Raise = true;					
				} else {
					Raise = false;					
				}
			} else if ( point > 15 && firstPower != secondPower ) {
				if ( _rand.nextInt(8) < _gameBoard.getNumPlayerCanBet() )
				{
					return -2;
				}
			} else if( point < 5 ) {
				if ( firstPower == secondPower ) {				
					if ( _gameBoard.getAllRoundsBet(_gameBoard.getPlayerHand()) < 3*_gameBoard.getAnte() ) {					
						Raise = true;
					}
				}
			} else {
				call = firstPower == secondPower;
			}
			if ( Raise ) return tryRaise(4);
			if ( call ) return tryCall();
		} else if ( _gameBoard.getTablePack().getNumCards() == 3 ) 
		{
			// Ordinals 8 and up allow up to 1000 antes and 7 up to 100. 6 allows 10, 4 or 5 allows
			// 6, and 3 allows 4. Ordinals 1 and 2 call.
			if ( cmbn.combination.ordinal() > 7)
				return tryRaise(1000);
			else if ( cmbn.combination.ordinal() > 6)
				return tryRaise(100);
			else if ( cmbn.combination.ordinal() > 5)
				return tryRaise(10);
			else if ( cmbn.combination.ordinal() > 3)
				return tryRaise(6);
			else if ( cmbn.combination.ordinal() > 2)
				return tryRaise(4);
			else if ( cmbn.combination.ordinal() > 1) {
				return tryCall();
			} else if ( cmbn.combination.ordinal() > 0) {
				return tryCall();
			} else {
				// Calls only when nextInt(6) is at least the number of players able to bet, so it
				// never calls with six or more.
				int rnd = _rand.nextInt(6);
				if ( rnd >= _gameBoard.getNumPlayerCanBet())
					return tryCall();
			}
		
		} else if ( _gameBoard.getTablePack().getNumCards() == 4 )
		{
			if ( cmbn.combination.ordinal() > 7)
				return tryRaise(1000);
			else if ( cmbn.combination.ordinal() > 6)
				return tryRaise(100);
			else if ( cmbn.combination.ordinal() > 5)
				return tryRaise(10);
			else if ( cmbn.combination.ordinal() > 3)
				return tryRaise(6);
			else if ( cmbn.combination.ordinal() > 2)
				return tryRaise(4);
			else if ( cmbn.combination.ordinal() > 1) {
				return tryCall();
			} else if ( cmbn.combination.ordinal() > 0) {
				return tryCall();
			} else {
				int rnd = _rand.nextInt(4);
				if ( rnd >= _gameBoard.getNumPlayerCanBet() )
					return tryCall();
			}
		} else {
			if ( cmbn.combination.ordinal() > 7)
				return tryRaise(1000);
			else if ( cmbn.combination.ordinal() > 6)
				return tryRaise(100);
			else if ( cmbn.combination.ordinal() > 5)
				return tryRaise(10);
			else if ( cmbn.combination.ordinal() > 3)
				return tryRaise(6);
			else if ( cmbn.combination.ordinal() > 2)
				return tryRaise(4);			
			else if ( cmbn.combination.ordinal() > 1) {
				// On later streets, ordinal 2 calls only when the owed amount is under 1/200 of
				// the points. Ordinal 1 needs under 1/100 and a coin flip.
				if ( need*200 < maxPossibleBet ) {
					return tryCall();
				}
			} else if ( cmbn.combination.ordinal() > 0) {
				if ( need*100 < maxPossibleBet ) {
					if ( _rand.nextBoolean() ) {
						return tryCall();
					}
				}
			}
		}
	
	
		// Any hand not settled above ends up here: 11 (one in twelve) tries a raise, 9 or 10
		// calls, and 0 to 8 uses the rules below.
		int rand = _rand.nextInt(12);
		if ( rand > 10 ) {
			return tryRaise(3);
		} else if ( rand <= 8 ) {
			if ( need == 0 ) {
				return tryCall();
			} else
			{
				// An owed amount with four or more table cards always gives -1.
				if ( _gameBoard.getTablePack().getNumCards() >= 4 )
				{
					return -1;
				} else {
					// With 1000 points and 4 owed, 1200 is not below 1000 but 800 is, so the call
					// depends on a coin flip.
					if ( need*300 < maxPossibleBet ) {
						return tryCall();
					}
					if ( need*200 < maxPossibleBet ) {
						if ( _rand.nextBoolean() ) {
							return tryCall();
						}
					}
					return -1;
				}
				 
			}
		}

		
		return tryCall();
	}
	
}
