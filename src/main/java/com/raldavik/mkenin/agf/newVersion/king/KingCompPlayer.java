/*
 * Chooses the moves of a computer-controlled player in the King card game. Move is the entry
 * point. In the special round it sends a trump bet. Otherwise it filters the hand through
 * KingGameMoveChecker and either leads (Attack) or follows (Defense). Each of these splits again
 * on whether the round is a not-take round. Lower mind levels sometimes play a random valid card.
 * Stronger play counts cards against the board's free pack and the player's own hand. Each chosen
 * card goes out as a NotifyMessage tagged with the move ID saved by Move.
 */
package com.raldavik.mkenin.agf.newVersion.king;

import com.badlogic.gdx.math.MathUtils;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

/**
 * Relies on the inherited _pack as this player's hand, plus _mindLevel, getPlayerID and
 * SendMessageToGame from PlayerCardGame.
 */
public class KingCompPlayer extends PlayerCardGame {
	/**
	 * Set on each Move call and echoed in every bet or card message sent, so the reply carries the
	 * ID of the move it answers.
	 */
	private int _waitMoveID;
	/**
	 * The current trick's table cards; fetched lazily in Move when still null and refreshed by
	 * reconstruct.
	 */
	KingGameTablePack _tblPack=null;
	private KingGame _kingGame;
	KingGameBoard _gameBoard;
	/**
	 * Created only by the two-argument constructor; its parameters are reset on every
	 * GetValidCards call.
	 */
	protected KingGameMoveChecker _canMoveChecker;

	/**
	 * Sends nothing when the hand is null or empty, or when no card passes the move checker;
	 * otherwise exactly one bet or card message leaves per call.
	 */
	@Override
	public void Move(int moveID) {
		if (_pack == null || _pack.getNumCards()==0)
			return;
		_mindLevel = getMindLevel();

		_waitMoveID = moveID;
		if (_tblPack == null)
			_tblPack = (KingGameTablePack) _gameBoard.getTablePack();

		// In the special round a bet is sent instead of a card, so no card legality check is done.
		if (_kingGame.getCurrentState().getStateCode() == GAME_STATE.SPECIAL_ROUND) {
			SelectTrump();
			return;
		}
		
		CardPack validPack=  GetValidCards(_pack);
		if (validPack.getNumCards()== 0)
			return;
		
		// A non-empty table means someone else led this trick, so this player follows; an empty
		// table means this player leads.
		if (_tblPack.getNumCards() > 0 )
			Defense(validPack);
		else
			Attack(validPack);
	}
	
	/**
	 * Keeps the input order, and the result may be empty. Each card is tested against the whole
	 * input pack, the table and the trump suit, after the checker is given the hand index, round
	 * type, trump-choosing player and agreed rules.
	 */
	private CardPack GetValidCards(CardPack inPack){
		CardPack retPack= new CardPack();
		_canMoveChecker.setMoveParam(_gameBoard.getPlayerHand(), _kingGame.getCurrentRoundType(), _gameBoard.getTrumpSuitPlayer(), _kingGame.getKingAgreed());
		
		for (int i=0; i < inPack.getNumCards(); i++){
			Card card= inPack.getCard(i);
			if (_canMoveChecker.isCanMove(card.getSuit(), card.getPower(), inPack, _tblPack, _gameBoard.getTrumpSuit()))
				retPack.addCard(card);
		}

		return retPack;
	}
	
	private int getMindLevel() {
		return _mindLevel;
	}

	private KingRoundsManager.ROUND_TYPE getCurrentRound() {
		return _kingGame.getKingRoundManager().roundType;
	}

	/**
	 * Level 0 plays a random valid card when a_2.c(10) exceeds 3, and level 1 when it exceeds 6;
	 * higher levels always go to the strategy below. Move guarantees the pack is non-empty, so the
	 * nextInt bound is positive.
	 */
	private void Defense(CardPack pack) {
		KingRoundsManager.ROUND_TYPE roundType= getCurrentRound();
		if (_mindLevel == 0){
			if (com.google.android.gms.measurement.internal.a_2.c(10) > 3){
				SendMoveCardToGame(pack.getCard(new Random().nextInt(pack.getNumCards())));
				return;
			}
		}
		else if (_mindLevel == 1){
			if (com.google.android.gms.measurement.internal.a_2.c(10) > 6){
				SendMoveCardToGame(pack.getCard(new Random().nextInt(pack.getNumCards())));
				return;
			}
		}
		
		if (isNotTakeRound(roundType))
			DefenseNotTake(pack, roundType);
		else
			DefenseTake(pack, roundType);
	}
	
	/**
	 * Tries, in order, to drop a card that stays under the current winner, then to win when this
	 * hand plays last and the table holds a penalty card; otherwise it plays the weakest card.
	 */
	private void DefenseNotTake(CardPack pack, KingRoundsManager.ROUND_TYPE roundType){
		if (_mindLevel > 0 && TryDropMaxCard(pack)){
			return;
		}
		// A table holding numPlayers-1 cards means this hand is the last to play in the trick.
		if (_mindLevel > 0 && _gameBoard._table.getNumCards() == _gameBoard.getNumPlayers()-1 && 
				TryWinMaxCardNotTake(pack, roundType)){
			return;
		}
		SendMoveCardToGame(GetMinCard(pack, -1));
	}

	/**
	 * Random leads use different thresholds from Defense: a_2.c(10) above 5 at level 0, and
	 * a_2.c(20) above 15 at level 1.
	 */
	private void Attack(CardPack pack) {
		KingRoundsManager.ROUND_TYPE roundType= getCurrentRound();

		if (_mindLevel == 0){
			if (com.google.android.gms.measurement.internal.a_2.c(10) > 5){
				SendMoveCardToGame(pack.getCard(new Random().nextInt(pack.getNumCards())));
				return;
			}
		}
		else if (_mindLevel == 1){
			if (com.google.android.gms.measurement.internal.a_2.c(20) > 15){
				SendMoveCardToGame(pack.getCard(new Random().nextInt(pack.getNumCards())));
				return;
			}
		}
		
		if (isNotTakeRound(roundType))
			AttackNotTake(pack, roundType);
		else
			AttackTake(pack, roundType);
		
	}
	
	/**
	 * Leads the valid card with the highest CalcCardRate; the strict comparison keeps the earliest
	 * card on ties.
	 */
	private void AttackNotTake(CardPack pack, KingRoundsManager.ROUND_TYPE roundType) {
		Card moveCard = pack.getCard(0);
		int bestCardRate= CalcCardRate(moveCard, roundType);

		for (int i=1; i < pack.getNumCards(); i++){
			Card checkCard= pack.getCard(i);
			int cardRate= CalcCardRate(checkCard, roundType);
			
			if (cardRate > bestCardRate){
				bestCardRate= cardRate;
				moveCard= checkCard;
			}
		}
		
		SendMoveCardToGame(moveCard);
	}

	/**
	 * At level 2 and above with a trump suit set, it first leads a card that no unseen card can
	 * beat in a non-trump suit, but only when no opponent can still hold trumps. Next it leads a
	 * low non-trump card (power above 4) in a suit that fewer than numPlayers-1 opponents may
	 * hold. Last it leads a top trump, but only when holding two or more trumps or the trump ace.
	 * Any level above 0 then tries a top card of any suit, and the weakest card is the fallback.
	 */
	private void AttackTake(CardPack pack, KingRoundsManager.ROUND_TYPE roundType) {
		
		if (_mindLevel > 1 && _gameBoard.getTrumpSuit()>= 0){
			if (!PlayersCanHaveSuit(_gameBoard.getTrumpSuit())){
				// Suits are numbered 0 to 3 throughout this class.
				for (int i=0; i < 4; i++){
					if (i == _gameBoard.getTrumpSuit())
						continue;
					if (FindBiger(pack, i)){
						return;
					}
				}
			}
			
			for (int i=0; i < 4; i++){
				if (i == _gameBoard.getTrumpSuit())
					continue;
				Card moveCard= GetMinCard(pack, i);

				if (moveCard != null && moveCard.getPower() > 4 && PlayersNumSuit(i) < _gameBoard.getNumPlayers() - 1){
					SendMoveCardToGame(moveCard);
					return;
				}
			}
			if ((GetNumSuit(_gameBoard.getTrumpSuit()) > 1 || GetNumAcesAndTen(_gameBoard.getTrumpSuit()) > 0) && FindBiger(pack, _gameBoard.getTrumpSuit()))
				return;
		}
		
		if (_mindLevel > 0){
				if (FindBiger(pack, -1)){
					return;
				}
		}
		Card moveCard= GetMinCard(pack, -1);
		SendMoveCardToGame(moveCard);
	}
	
	/**
	 * Lowers the base rate for penalty cards of the running not-take round so they are led less
	 * often. For example, in NOT_TAKE_KING the power-1 card of suit 3 loses 20 points.
	 */
	private int CalcCardRate(Card card, KingRoundsManager.ROUND_TYPE roundType){
		int rate= CalcCardRateNotTake(card);
		
		if (roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY){
			if (card.getPower() == 3)
				rate-= 10;
			if (_kingGame.getKingAgreed().kingAllBoys && card.getPower() == 1)
				rate-= 10;
		}
		if (roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL && card.getPower() == 2)
			rate-= 10;
		if (roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING && card.getPower() == 1 && card.getSuit() == 3)
			rate-= 20;
	
		return rate;
	}
	
	// Counts the cards of the same suit still out of sight that are higher (good) or lower (bad) than this card.
	private int CalcCardRateNotTake(Card card){
		CardPack _inPack = _gameBoard.getFreePack();
		int numSuit= _gameBoard.getNumCardsOnSuit();
		
		int badRate= 0;
		int goodRate= 0;
		
		for (int i=0; i < numSuit; i++){
			if (i== card.getPower())
				continue;
			
			boolean bool= false;
			for (int j=0; j < _inPack.getNumCards(); j++){
				Card jCard= _inPack.getCard(j);
				if (jCard.getSuit()== card.getSuit() && jCard.getPower()== i){
					bool= true;
					break;
				}
			}
			if (!bool) {
				for (int j=0; j < _pack.getNumCards(); j++){
					Card jCard= _pack.getCard(j);
					if (jCard.getSuit()== card.getSuit() && jCard.getPower()== i){
						bool= true;
						break;
					}
				}
			}
			
			if (!bool){
				if (i < card.getPower())
					goodRate++;
				else
					badRate++;
			}
		}
		
		// Example: two unseen stronger cards and one unseen weaker card give 2*5 - 1*5 = 5. With
		// no unseen stronger card, nothing can beat this card, so 100 more is taken off.
		int rate= goodRate * 5 - badRate * 5;
		if (goodRate == 0)
			rate-= 100;

		return rate;
	}
	
	/**
	 * Win first when a winning card rates high enough, then fall back to TryDefenceWinNew, and
	 * finally to the weakest card.
	 */
	private void DefenseTake(CardPack pack, KingRoundsManager.ROUND_TYPE roundType) {		
		if (FindNeedDefenseWin(pack, roundType))
			return;
		
		if (TryDefenceWinNew(pack))
			return;
		
		SendMoveCardToGame(GetMinCard(pack, -1));
	}
	
	/**
	 * Only cards that beat the table winner are scored. The base is 11 - power for non-trump and
	 * 26 - power for trump, and the card is played only when the rate exceeds 11. A non-trump ace
	 * (power 0) reaches just 11 and needs a bonus. A non-trump queen in TAKE_GIRL with its bonus
	 * rates 9 + 100 = 109. Any winning trump with power under 15 qualifies on its base alone.
	 */
	private boolean FindNeedDefenseWin(CardPack pack, KingRoundsManager.ROUND_TYPE roundType){
		int winCardID= _tblPack.getTableWinCard();
		Card winCard= _tblPack.getCard(winCardID);
		Card curCard= null;
		int bestCardRate= -1;
		for (int i=0; i < pack.getNumCards(); i++){
			Card card= pack.getCard(i);
			int rate= 11 - card.getPower();
			if (card.getSuit() == _gameBoard.getTrumpSuit()){
				rate= 26 - card.getPower();
			}
			rate += CalcTakeBonus(card, roundType, winCard);
			if (_tblPack.CardWin(card, winCard)){
				if (curCard == null || rate > bestCardRate){
					bestCardRate= rate;
					curCard= card;
				}
			}
		}
		
		if (curCard != null && bestCardRate > 11){
			SendMoveCardToGame(curCard);
			return true;
		}
		return false;
	}
	
	/**
	 * In TAKE_ALL, with kingAllBoys set, the power-1 card of suit 3 collects 200 + 100 = 300.
	 */
	private int CalcTakeBonus(Card card, KingRoundsManager.ROUND_TYPE roundType, Card winCard){
		// Unless this hand plays last, no bonus is given while a stronger card may still come.
		// When trumps can still be held by others, a suit that not every opponent may follow also
		// gets no bonus. TAKE_ALL collects every bonus below.
		int bonus= 0;
		if (_tblPack.getNumCards() != _gameBoard.getNumPlayers()-1){
			if (_gameBoard.getTrumpSuit()< 0 || !PlayersCanHaveSuit(_gameBoard.getTrumpSuit())){
				if (BiggerInEnemy(card))
					return bonus;
			}
			else{
				if (PlayersNumSuit(card.getSuit()) < _gameBoard.getNumPlayers() - 1 || BiggerInEnemy(card))
					return bonus;
			}
		}
					
		if (roundType == KingRoundsManager.ROUND_TYPE.TAKE_GIRL || roundType == KingRoundsManager.ROUND_TYPE.TAKE_ALL){
			if (card.getPower()== 2)
				bonus+= 100;
		}
		if (roundType == KingRoundsManager.ROUND_TYPE.TAKE_KING || roundType == KingRoundsManager.ROUND_TYPE.TAKE_ALL){
			if (card.getPower()== 1 && card.getSuit() == 3)
				bonus+= 200;
		}
		if (roundType == KingRoundsManager.ROUND_TYPE.TAKE_BOY || roundType == KingRoundsManager.ROUND_TYPE.TAKE_ALL){
			if (card.getPower()== 3 || (_kingGame.getKingAgreed().kingAllBoys && card.getPower() == 1))
				bonus+= 100;
		}
		return bonus;
	}
	
	/**
	 * Picks the lowest rate, which is the weakest card, restricted to one suit when suit >= 0.
	 * Returns null when no card matches. Trumps rate 25 - rating, so they are kept back. When
	 * leading, a non-trump card also loses the count of its suit held in hand plus in the free
	 * pack. Example: rating 7, with 2 in hand and 3 free, gives 10 - 7 - 5 = -2.
	 */
	public Card GetMinCard(CardPack targetPack, int suit) {
		Card minCard= null;
		int minRate= -1;
		for (int i=0; i < targetPack.getNumCards(); i++){
			Card card= targetPack.getCard(i);
			if (suit >= 0 && card.getSuit() != suit)
				continue;
			int cardPower= _kingGame.getCardRating(card);
			int rate= 10 - cardPower;
			if (card.getSuit() == _gameBoard.getTrumpSuit()){
				rate= 25 - cardPower;
			}
			else if (_tblPack.getNumCards() == 0){
				int numCards= _pack.getNumCardsBySuit(card.getSuit());
				numCards += _gameBoard.getNumSuitsInFreePack(card.getSuit());
				rate -= numCards;
			}
			if (minCard == null || rate < minRate){
				minRate= rate;
				minCard= card;
			}
		}
		
		return minCard;
	}
	
	/**
	 * Picks the highest rate, the strongest card, over every card in the pack. Penalty cards of
	 * the running not-take round are pushed far down: a queen is set to -90 - rating, and other
	 * penalty cards lose 100 each.
	 */
	public Card GetMaxCard(CardPack targetPack, int suit) {
		KingRoundsManager.ROUND_TYPE roundType= getCurrentRound();
		Card maxCard= null;
		int maxRate= -1;
		for (int i=0; i < targetPack.getNumCards(); i++){
			Card card= targetPack.getCard(i);
			int cardPower= _kingGame.getCardRating(card);
			int rate= 10 - cardPower;
			if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
					card.getPower()== 2){
				rate= -90- cardPower;
			}
			if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
					card.getPower()== 1 &&
					card.getSuit() == 3){
				rate-= 100;
			}
			if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
					card.getPower()== 3){
				rate-= 100;
			}
			if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
					_kingGame.getKingAgreed().kingAllBoys && 
					card.getPower()== 1){
				rate-= 100;
			}
			if (maxCard == null || rate > maxRate){
				maxRate= rate;
				maxCard= card;
			}
		}
		
		return maxCard;
	}
	
	public int GetNumSuit(int suit){
		int num= 0;
		for (int i=0; i < _pack.getNumCards(); i++){
			if (_pack.getCard(i).getSuit()== suit)
				++num;
		}
		return num;
	}
	
	public boolean FindAce(int suit){
		for (int i=0; i < _pack.getNumCards(); i++){
			Card card= _pack.getCard(i);
			if (card.getSuit()== suit && card.getPower()== 0){
				return true;
			}
		}
		return false;
	}
	
	public int GetNumAces(){
		int num= 0;
		for (int i=0; i < _pack.getNumCards(); i++){
			Card card= _pack.getCard(i);
			if (card.getPower()== 0){
				++num;
			}
		}
		return num;
	}
	
	/**
	 * Gives 0, 1 when the suit's ace is held, or 2 when its ten is held as well.
	 */
	public int GetNumAcesAndTen(int suit){
		int num= 0;
		for (int i=0; i < _pack.getNumCards(); i++){
			Card card= _pack.getCard(i);
			if (card.getSuit()== suit && card.getPower()== 0){
				++num;
				if (FindTen(suit))
					++num;
			}
		}
		return num;
	}
	
	public boolean FindTen(int suit){
		for (int i=0; i < _pack.getNumCards(); i++){
			Card card= _pack.getCard(i);
			if (card.getSuit()== suit && card.getPower()== 4){
				return true;
			}
		}
		return false;
	}
	
	public boolean FindKing(int suit){
		for (int i=0; i < _pack.getNumCards(); i++){
			Card card= _pack.getCard(i);
			if (card.getSuit()== suit && card.getPower()== 1){
				return true;
			}
		}
		return false;
	}

	public boolean FindQueen(int suit){
		for (int i=0; i < _pack.getNumCards(); i++){
			Card card= _pack.getCard(i);
			if (card.getSuit()== suit && card.getPower()== 2){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A card qualifies when every rating below its own, in its suit, is already in the free pack,
	 * so no stronger card of that suit remains unseen. A rating-0 card always qualifies. When a
	 * suit is given and no opponent can hold it, the first card of that suit qualifies. Unlike
	 * isFindBigerOnPack, it plays the card it finds.
	 */
	public boolean FindBiger(CardPack pack, int suit){
		for (int cnt=0; cnt < pack.getNumCards(); cnt++){
			Card card= pack.getCard(cnt);
			
			if (suit >= 0 && card.getSuit() != suit)
				continue;

			int cardPower= _kingGame.getCardRating(card);
			
			boolean isFind = true;
			for (int i=0; i < cardPower; i++){
				boolean isFindPower= false;
				
				for (int index=0; index < _gameBoard.getFreePack().getNumCards(); index++){
					Card tmpcard= _gameBoard.getFreePack().getCard(index);
					if (tmpcard.getSuit()== card.getSuit() && _kingGame.getCardRating(tmpcard) == i){
						isFindPower= true;
						break;
					}
				}
				
				if (!isFindPower){
					isFind= false;
					break;
				}
			}
			
			if (suit >= 0 && !PlayersCanHaveSuit(suit))
				isFind= true;
			
			if (isFind){
				SendMoveCardToGame(card);
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Same test as FindBiger, but it only reports whether such a card exists and sends nothing.
	 */
	public boolean isFindBigerOnPack(CardPack pack, int suit){
		for (int cnt=0; cnt < pack.getNumCards(); cnt++){
			Card card= pack.getCard(cnt);
			
			if (suit >= 0 && card.getSuit() != suit)
				continue;

			int cardPower= _kingGame.getCardRating(card);
			
			boolean isFind = true;
			for (int i=0; i < cardPower; i++){
				boolean isFindPower= false;
				
				for (int index=0; index < _gameBoard.getFreePack().getNumCards(); index++){
					Card tmpcard= _gameBoard.getFreePack().getCard(index);
					if (tmpcard.getSuit()== card.getSuit() && _kingGame.getCardRating(tmpcard) == i){
						isFindPower= true;
						break;
					}
				}
				
				if (!isFindPower){
					isFind= false;
					break;
				}
			}
			
			if (suit >= 0 && !PlayersCanHaveSuit(suit))
				isFind= true;
			
			if (isFind)
				return true;
		}
		
		return false;
	}
	
	/**
	 * The code treats a suit as eight cards. If the own hand plus the free pack already hold all
	 * of them, no one else can have the suit. Otherwise the board's record of this player lacking
	 * the suit decides.
	 */
	public boolean PlayerCanHaveSuit(int player, int suit){
		if (suit < 0)
			return true;
		int numCards= _pack.getNumCardsBySuit(suit);
		numCards += _gameBoard.getNumSuitsInFreePack(suit);
		if (numCards == 8)
			return false;

		return !_gameBoard.IsPlayerNotHaveSuit(player, suit);
	}
	
	/**
	 * Skips this player's own seat and returns true as soon as one opponent may hold the suit.
	 */
	public boolean PlayersCanHaveSuit(int suit){
		if (suit < 0)
			return true;
		for (int i=0; i < _gameBoard.getNumPlayers(); i++){
			if (i == _gameBoard.getPlayerHand())
				continue;
			if (PlayerCanHaveSuit(i, suit))
				return true;
		}
		return false;
	}
	
	/**
	 * Example: with 3 cards of the suit in hand and 5 in the free pack, 8 - 3 - 5 = 0, so 0 is
	 * returned before any opponent is checked. Otherwise it returns the number of opponents who
	 * may hold the suit.
	 */
	public int PlayersNumSuit(int suit){
		int numCards= 8 - _pack.getNumCardsBySuit(suit);
		numCards -= _gameBoard.getFreePack().getNumCardsBySuit(suit);
		if (numCards == 0)
			return numCards;
		
		int cntPlayers= 0;
		
		for (int i=0; i < _gameBoard.getNumPlayers(); i++){
			if (i == _gameBoard.getPlayerHand())
				continue;
			if (PlayerCanHaveSuit(i, suit))
				++cntPlayers;
		}
		
		return cntPlayers;
	}
	
	/**
	 * True when some rating stronger than the card's own, in its suit, is neither in the free pack
	 * nor in this hand, so it may sit with an opponent. A rating-0 card always gives false.
	 */
	public boolean BiggerInEnemy(Card card){
		int power= _kingGame.getCardRating(card);
		
		for (int lvl=0; lvl < power; lvl++){
			boolean bool= false;
			for (int index=0; index < _gameBoard.getFreePack().getNumCards(); index++){
				Card tmpcard= _gameBoard.getFreePack().getCard(index);
				if (tmpcard.getSuit()== card.getSuit() && _kingGame.getCardRating(tmpcard) == lvl){
					bool= true;
					break;
				}
			}
			if (!bool){
				for (int index=0; index < _pack.getNumCards(); index++){
					Card tmpcard= _pack.getCard(index);
					if (tmpcard.getSuit()== card.getSuit() && _kingGame.getCardRating(tmpcard) == lvl){
						bool= true;
						break;
					}
				}
			}
			if (!bool)
				return true;
		}

		return false;
	}
	
	/**
	 * The 2x2 case returns whatever TryDefenceWin2x2 reports. Every other path sends a card and
	 * returns true.
	 */
	public boolean TryDefenceWinNew(CardPack pack){
		if (_gameBoard.isGame2x2())
			return TryDefenceWin2x2(pack);
		// When more players still follow, the bar is raised to the strongest card one of them
		// might hold. A card is played to beat it only if it follows that card's suit.
		if (_tblPack.getNumCards() < _gameBoard.getNumPlayers()-1){
			int winCardID= _tblPack.getTableWinCard();
			Card winCard= _tblPack.getCard(winCardID);
			Card pCard= GetPotencialWinCard(winCard);
			if (pCard != null)
				winCard= pCard;
			Card curCard= GetMaxBigerCard(pack, winCard);
			if (curCard!= null && curCard.getSuit() == winCard.getSuit()){
				SendMoveCardToGame(curCard);
				return true;
			}
			SendMoveCardToGame(GetMinCard(pack, -1));
			return true;
		}else{
			int winCardID= _tblPack.getTableWinCard();
			Card winCard= _tblPack.getCard(winCardID);
			// Only the suit of the first valid card is checked, to choose between the non-trump
			// and trump branches.
			Card firstCard= pack.getCard(0);
			
			if (firstCard.getSuit() != _gameBoard.getTrumpSuit()){
				Card curCard= GetMaxBigerCard(pack, winCard);
				if (curCard != null){
					SendMoveCardToGame(curCard);
					return true;
				}
				SendMoveCardToGame(GetMinCard(pack, -1));
				return true;
			}else{
				Card curCard= GetMaxBigerCard(pack, winCard);
				if (curCard!= null){
					// A power-3 trump, or a power-5 trump held with more than two trumps or while
					// the power-3 trump is still free, is held back when any other winning card
					// exists.
					if (curCard.getPower()== 3 && TryWinMinCard(pack))
						return true;
					if (curCard.getPower()== 5){

						if (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit())>2){
							if (TryWinMinCard(pack))
								return true;
						}
						else if (_gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 3)){
							if (TryWinMinCard(pack))
								return true;
						}
					}
					SendMoveCardToGame(curCard);
					return true;
				}else{
					SendMoveCardToGame(GetMinCard(pack, -1));
					return true;
				}
			}
		}
	}
	
	/**
	 * With four seats, comandID is the seat opposite this hand, (hand + 2) % 4. The table card
	 * count picks the helper.
	 */
	public boolean TryDefenceWin2x2(CardPack pack){
		int comandID= (_gameBoard.getPlayerHand() + 2) % 4;
		
		if (_tblPack.getNumCards() == 2){
			return tryDefenseCardsOnTableTwo(pack);
		}else if (_tblPack.getNumCards() == 1){
			return tryDefenseTableOneCard(pack);
		}
		return tryDefenseLastCard(pack, comandID);
	}

	private boolean tryDefenseCardsOnTableTwo(CardPack pack) {
		int winCardID= _tblPack.getTableWinCard();
		Card winCard= _tblPack.getCard(winCardID);
		
		// Both helpers first try a card that cannot be beaten in the winner's suit. TryWinMinCard
		// may send nothing and return false.
		if (FindBiger(pack, winCard.getSuit()))
			return true;
		else if (winCardID == 0){
			if (winCard.getSuit() == _gameBoard.getTrumpSuit()){
				if (TryWinMinCard(pack))
					return true;
				SendMoveCardToGame(GetMinCard(pack, -1));
				return true;
			}else 
				return TryWinMinCard(pack);
		}else 
			return TryWinMinCard(pack);
	}

	private boolean tryDefenseTableOneCard(CardPack pack) {
		int winCardID= _tblPack.getTableWinCard();
		Card winCard= _tblPack.getCard(winCardID);
		
		if (FindBiger(pack, winCard.getSuit()))
			return true;
		else
			return TryWinMinCard(pack);
	}

	/**
	 * Seat hand - 3, wrapped into 0..3, is taken as the seat of the table's first card. Example:
	 * hand 1 gives -2 + 4 = 2, and winCardID 1 maps to seat 3. That equals comandID (1 + 2) % 4 =
	 * 3, so the weakest card is played.
	 */
	private boolean tryDefenseLastCard(CardPack pack, int comandID) {
		int winCardID= _tblPack.getTableWinCard();
		
		int nextHandPlayer= _gameBoard.getPlayerHand() - 2 - 1;
		if (nextHandPlayer < 0)
			nextHandPlayer+=4;
		
		int winPlayerID= winCardID + nextHandPlayer;
		if (winPlayerID > 3)
			winPlayerID-= 4;
		
		if (comandID == winPlayerID){
			SendMoveCardToGame(GetMinCard(pack, -1));
			return true;
		}
		else{
			return TryWinMinCard(pack);
		}
	}

	/**
	 * Rates 13 - power, or 38 - power for trumps. Penalty cards of the running round get +10, +20
	 * or +1000, so the highest rate dumps them first. Example: a non-trump queen in NOT_TAKE_GIRL
	 * rates 11 + 20 = 31.
	 */
	public boolean TryDropMaxCard(CardPack pack){
		int winCardID= _tblPack.getTableWinCard();
		Card winCard= _tblPack.getCard(winCardID);
		
		Card curCard= null;
		int bestCardRate= 0;
		for (int i=0; i < pack.getNumCards(); i++){
			Card card= pack.getCard(i);
			int rate= 13 - card.getPower();
			if (card.getSuit() == _gameBoard.getTrumpSuit()){
				rate= 38 - card.getPower();
			}
			KingRoundsManager.ROUND_TYPE roundType= getCurrentRound();
			if (roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL){
				if (card.getPower()== 3)
					rate+= 10;
				if (_kingGame.getKingAgreed().kingAllBoys && card.getPower()== 1)
					rate+= 10;
			}
			if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
					card.getPower()== 2){
				rate+= 20;
			}
			if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
					card.getPower()== 1 &&
					card.getSuit() == 3){
				rate+= 1000;
			}
			// a card that stays below the current winner on the table
			if (_tblPack.CardWin(winCard, card) && (card.getSuit() == winCard.getSuit()
					|| card.getSuit() == _gameBoard.getTrumpSuit() || _mindLevel <= 0 || BiggerInEnemy(card))){
				if (curCard == null || rate > bestCardRate){
					bestCardRate= rate;
					curCard= card;
				}
			}
		}
		
		if (curCard != null){
			SendMoveCardToGame(curCard);
			return true;
		}
		
		// When nothing fits and this hand plays last, GetMaxCard plays the strongest card that is
		// not a penalty card.
		if (_mindLevel > 0 && _tblPack.getNumCards() == _gameBoard.getNumPlayers()-1){
			SendMoveCardToGame(GetMaxCard(pack, -1));
			return true;
		}
		
		return false;
	}
	
	/**
	 * With the 38 - power rate, a winning trump outranks any non-trump that wins. Example: a trump
	 * of power 7 rates 31, against 13 for a non-trump ace.
	 */
	public boolean TryWinMaxCard(CardPack pack){
		int winCardID= _tblPack.getTableWinCard();
		Card winCard= _tblPack.getCard(winCardID);
		
		Card curCard= null;
		int bestCardRate= 0;
		for (int i=0; i < pack.getNumCards(); i++){
			Card card= pack.getCard(i);
			int rate= 13 - card.getPower();
			if (card.getSuit() == _gameBoard.getTrumpSuit()){
				rate= 38 - card.getPower();
			}
			if (_tblPack.CardWin(card, winCard)){
				if (curCard == null || rate > bestCardRate){
					bestCardRate= rate;
					curCard= card;
				}
			}
		}
		
		if (curCard != null){
			SendMoveCardToGame(curCard);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Uses the same rating as TryWinMaxCard, but acts only when the table already holds a penalty
	 * card of this round.
	 */
	private boolean TryWinMaxCardNotTake(CardPack pack, KingRoundsManager.ROUND_TYPE roundType){
		if (!TableHasDangerCard(roundType))
			return false;
		
		int winCardID= _tblPack.getTableWinCard();
		Card winCard= _tblPack.getCard(winCardID);
		
		Card curCard= null;
		int bestCardRate= -1;
		for (int i=0; i < pack.getNumCards(); i++){
			Card card= pack.getCard(i);
			int rate= 13 - card.getPower();
			if (card.getSuit() == _gameBoard.getTrumpSuit()){
				rate= 38 - card.getPower();
			}
			if (_tblPack.CardWin(card, winCard)){
				if (curCard == null || rate > bestCardRate){
					bestCardRate= rate;
					curCard= card;
				}
			}
		}
		
		if (curCard != null){
			SendMoveCardToGame(curCard);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Among the cards that beat the table winner, it takes the highest rating, the weakest by the
	 * ordering FindBiger uses. Returns false without sending when none wins.
	 */
	public boolean TryWinMinCard(CardPack pack){
		int winCardID= _tblPack.getTableWinCard();
		Card curCard= null;
		int bestCardRate= 0;
		for (int i=0; i < pack.getNumCards(); i++){
			Card card= pack.getCard(i);
			int rate= _kingGame.getCardRating(card);
			if (_tblPack.CardWin(card, _tblPack.getCard(winCardID))){
				if (curCard == null || rate > bestCardRate){
					bestCardRate= rate;
					curCard= card;
				}
			}
		}
		
		if (curCard != null){
			SendMoveCardToGame(curCard);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Counts the tricks this suit may take. Suit 0 and mind levels above 0 change the count.
	 * Example: ace and king of suit 0 among 5 cards of that suit give 5 - 1 = 4, and 5 with the
	 * queen too. At level 2 and up, a non-zero suit with fewer than 2 cards adds one when suit 0
	 * is strong enough.
	 */
	public int calcCanNumTake(int suitID){
		int maxNum= 0;
		if (FindAce(suitID))
			++maxNum;
		
		if (FindKing(suitID) && GetNumSuit(suitID)>1 && GetNumSuit(suitID) < 6)
			++maxNum;
		
		if (_mindLevel > 0 && FindQueen(suitID) && GetNumSuit(suitID)>2 && GetNumSuit(suitID) < 6)
			++maxNum;
		
		if (suitID==0 && _mindLevel > 0){
			if (FindAce(suitID) && FindKing(suitID)){
				maxNum= GetNumSuit(suitID) - 1;
				if (FindQueen(suitID))
					++maxNum;
			}
			else if (_mindLevel > 1 && FindKing(suitID)){
				if (GetNumSuit(suitID) <= 3)
					++maxNum;
				else{
					maxNum= GetNumSuit(suitID) - 2;
					if (FindQueen(suitID))
						++maxNum;
				}
			}
		}
		
		if (suitID != 0 && _mindLevel > 1 && GetNumSuit(suitID)<2 && (GetNumSuit(0)>3 || (GetNumSuit(0)>1 && FindAce(0)) || (GetNumSuit(0)>2 && FindKing(0))))
			++maxNum;
		
		return maxNum;
	}
	
	/**
	 * The sum over the four suits is capped at 13.
	 */
	public int calcBestBetCode(){
		int numObj= 0;
		for (int i=0; i < 4; i++){
			numObj+= calcCanNumTake(i);
		}
		if (numObj > 13)
			numObj= 13;
		return numObj;
	}
	
	private boolean isNotTakeRound(KingRoundsManager.ROUND_TYPE roundType){
		return roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE 
				||  roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY
				|| roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL
				|| roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_LAST
				|| roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING
				|| roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_HEARTS
				|| roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL;
	}
	
	/**
	 * MathUtils.random(3) yields 0 to 3 inclusive. The other branch sends -2 as the bet.
	 */
	private void SelectTrump(){
		if (com.google.android.gms.measurement.internal.a_2.c(10) < 8)
			SendBetToGame(MathUtils.random(3));
		else
			SendBetToGame(-2);
	}
	
	private void SendBetToGame(int bet){
		NotifyMessage.PlayerBet moveObj = new NotifyMessage.PlayerBet(getPlayerID(), bet, _waitMoveID);
		SendMessageToGame(moveObj);
	}

	private void SendMoveCardToGame(Card card){
		NotifyMessage.PlayerMove moveObj = new NotifyMessage.PlayerMove(getPlayerID(), card.getSuit(), card.getPower(), _waitMoveID);
		SendMessageToGame(moveObj);
	}
	
	/**
	 * lastCard is the number of players still to play after this hand. Example: 4 players with 1
	 * card on the table leaves 2. Seats are walked from the next one, wrapping past the last seat,
	 * and the strongest candidate by CardWin is kept.
	 */
	public Card GetPotencialWinCard(Card curCard){
		int lastCard= _gameBoard.getNumPlayers() - _tblPack.getNumCards() - 1;
		
		int nextHandPlayer= _gameBoard.getPlayerHand() + 1;
		
		if (nextHandPlayer >= _gameBoard.getNumPlayers())
			nextHandPlayer= 0;
		
		Card maxCard= null;
		
		for (int i=0; i < lastCard; i++){
			Card pCard= GetPotencialWinCard(nextHandPlayer, curCard);
			if (pCard != null){
				if (maxCard == null || _tblPack.CardWin(pCard, maxCard)){
					maxCard= pCard;
				}
			}
			
			++nextHandPlayer;
			if (nextHandPlayer >= _gameBoard.getNumPlayers())
				nextHandPlayer= 0;
		}
		
		return maxCard;
	}
	
	/**
	 * Returns a new Card for the strongest rating below curCard's that is seen neither in the free
	 * pack nor in this hand. Returns null when there is none or when the player cannot hold the
	 * suit.
	 */
	public Card GetPotencialWinCard(int player, Card curCard){
		if (PlayerCanHaveSuit(player, curCard.getSuit())){
			int power= _kingGame.getCardRating(curCard);
			
			for (int i=0; i < power; i++){
				boolean bool= false;
				for (int j=0; j < _gameBoard.getFreePack().getNumCards(); j++){
					Card jCard= _gameBoard.getFreePack().getCard(j);
					if (jCard.getSuit() == curCard.getSuit() && _kingGame.getCardRating(jCard) == i){
						bool= true;
						break;
					}
				}
				if (!bool){
					for (int j=0; j < _pack.getNumCards(); j++){
						Card jCard= _pack.getCard(j);
						if (jCard.getSuit()== curCard.getSuit() && _kingGame.getCardRating(jCard) == i){
							bool= true;
							break;
						}
					}
				}			
				
				if (!bool){
					return new Card(curCard.getSuit(), i);
				}
			}
		}

		return null;
	}
	
	private boolean TableHasDangerCard(KingRoundsManager.ROUND_TYPE roundType){
		for (int i = 0; i < _tblPack.getNumCards(); i++)
			if (IsDangerCard(_tblPack.getCard(i), roundType))
				return true;
		return false;
	}
	
	private boolean IsDangerCard(Card card, KingRoundsManager.ROUND_TYPE roundType){
		if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_GIRL || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
				card.getPower()== 2)
			return true;
		if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_KING || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
				card.getPower()== 1 &&
				card.getSuit() == 3)
			return true;
		if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
				card.getPower()== 3)
			return true;
		if ((roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_BOY || roundType == KingRoundsManager.ROUND_TYPE.NOT_TAKE_ALL) &&
				_kingGame.getKingAgreed().kingAllBoys && 
				card.getPower()== 1)
			return true;
		return false;
	}
	
	/**
	 * Lower power ranks higher here. Among cards of checkCard's suit with lower power, it takes
	 * the lowest power. With no card of that suit against a non-trump, it takes the lowest-power
	 * trump. Returns null when neither applies.
	 */
	public Card GetMaxBigerCard(CardPack pack, Card checkCard){
		Card curCard= null;

		boolean hasSuit= false;
		
		for (int i=0; i < pack.getNumCards(); i++){
			Card card= pack.getCard(i);
			if (card.getSuit() == checkCard.getSuit()){
				hasSuit= true;
				if (card.getPower() < checkCard.getPower() && (curCard == null || card.getPower() < curCard.getPower())){
					curCard= card;
				}
			}
		}
		
		if (!hasSuit && checkCard.getSuit() != _gameBoard.getTrumpSuit()){
			for (int i=0; i < pack.getNumCards(); i++){
				Card card= pack.getCard(i);
				if (card.getSuit() == _gameBoard.getTrumpSuit()){
					if (curCard == null || card.getPower() < curCard.getPower())
						curCard= card;
				}
			}
		}
		
		return curCard;
	}

	/**
	 * Rebinds the game, board and table pack from the given objects. The casts throw
	 * ClassCastException for non-King types.
	 */
	@Override
	public void reconstruct(BaseGame baseGame, GameBoard gameBoard) {
		_kingGame= (KingGame) baseGame;
		_gameBoard= (KingGameBoard) gameBoard;
		_tblPack= (KingGameTablePack) _gameBoard.getTablePack();
	}

	/**
	 * Leaves the game, board and checker references null; reconstruct fills in the game, board and
	 * table pack.
	 */
	public KingCompPlayer() {
		super();
	}

	
	public KingCompPlayer(BaseGame game, int id) {
		super(game, id);

		_kingGame= (KingGame) _game;
		_gameBoard= _kingGame.getBoard();
		_canMoveChecker= new KingGameMoveChecker();
	}

	/**
	 * Works like FindAce(int), but searches the given pack instead of this player's hand.
	 */
	public boolean FindAce(CardPack _inPack, int suit) {
		for (int i = 0; i < _inPack.getNumCards(); i++) {
			Card card = _inPack.getCard(i);
			if (card.getSuit() == suit && card.getPower() == 0) {
				return true;
			}
		}
		return false;
	}
}
