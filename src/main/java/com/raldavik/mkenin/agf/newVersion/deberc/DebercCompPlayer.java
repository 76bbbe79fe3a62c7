/*
 * Decides every action of a computer seat in a Deberc card game and sends each choice to the game
 * as a message tagged with the move ID it was asked for. Move is the only entry point. It reads
 * the game state and routes to trump bidding (FirstBet, SecondBet), a fixed reply for redeal,
 * change and declaration states, following to cards already on the table (Defense), or leading a
 * new trick. Play gets stronger as the inherited _mindLevel rises, and lower levels often pick a
 * random card. All helpers share the hand, the table pack and the board, and they judge what
 * others may still hold from the free pack, the main pack's first and last cards, and the board's
 * record of seats that lack a suit.
 */
package com.raldavik.mkenin.agf.newVersion.deberc;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class DebercCompPlayer extends PlayerCardGame {
	private DebercGame _debercGame;
	/**
	 * Move ID of the request being answered; Move stores it before any branch so each Send* helper
	 * puts it in the outgoing message.
	 */
	private int _waitMoveID;
	
	@Override
	public void reconstruct(BaseGame game, GameBoard board) {
		_debercGame = (DebercGame)game;
		_gameBoard = (DebercGameBoard)board;
		// The constructor leaves _tblPack null; here it is taken from the board at once, while
		// Move fills it lazily.
		_tblPack = (DebercGameTablePack)board.getTablePack();
	}

	public DebercCompPlayer() {
	}
	
	public DebercCompPlayer(BaseGame game, int pid) {
		super(game, pid);
		_debercGame = (DebercGame)_game;
		_gameBoard  = _debercGame.getBoard();
		// The move checker is built only here, from the agreed rules and the 2x2 flag; Defense
		// uses it to find the legal cards.
		_canMoveChecker = new DebercGameMoveChecker(_debercGame.getDebercAgreed(), _gameBoard.isGame2x2());
	}
	
	DebercGameTablePack _tblPack = null;
	DebercGameBoard _gameBoard;
	protected BaseGameMoveChecker _canMoveChecker;
	
	@Override
	public void Move(int moveID) {
		
		// A missing or empty hand sends nothing, so the request gets no reply.
		if (_pack == null || _pack.getNumCards() == 0) return;	
		
		_waitMoveID = moveID;
		
		if (_debercGame.getCurrentState().getStateCode() == GAME_STATE.FIRST_BET) {
			FirstBet();
			return;
		}
		if (_debercGame.getCurrentState().getStateCode() == GAME_STATE.SECOND_BET) {
			SecondBet();
			return;
		}
		if (_debercGame.getCurrentState().getStateCode() == GAME_STATE.REDEAL ||
			_debercGame.getCurrentState().getStateCode() == GAME_STATE.REDEAL_IN_GAME) {		
			// Redeal, change and declaration states are all answered with a bet value of 1,
			// whatever the hand.
			SendBetToGame(1);
			return;
		}
		if (_debercGame.getCurrentState().getStateCode() == GAME_STATE.CHANGE ||
			_debercGame.getCurrentState().getStateCode() == GAME_STATE.CHANGE_IN_GAME) {		
			SendBetToGame(1);
			return;
		}
		if (_debercGame.getCurrentState().getStateCode() == GAME_STATE.DECLARATIONS || 
				_debercGame.getCurrentState().getStateCode() == GAME_STATE.DECLARATIONS_ALL) {
			SendBetToGame(1);
			return;
		}
		
		// Lazily fetched because the constructor path doesn't set it.
		if ( _tblPack == null ) {
			_tblPack = (DebercGameTablePack)_gameBoard.getTablePack();
		}
		
		// есть чз чего ходить и есть чем ходить
		if ( _tblPack.getNumCards() > 0 ) {
			// Cards already on the table mean this seat follows rather than leads; Defense always
			// answers in that case.
			Defense();
			return;
		}
		
		int needPts = 0;
		// Asks to finish the round only while leading, with cards in the free pack, outside 2x2,
		// and only when that rule is agreed; needPts adds the seat's points to its round points.
		if (_debercGame.getDebercAgreed().gameDebercDoezd && _tblPack.getNumCards() == 0 && _gameBoard.getFreePack().getNumCards() > 0 && !_gameBoard.isGame2x2()) {
			needPts = _gameBoard.getPoints(_gameBoard.getPlayerHand()) + _gameBoard.getRoundPoints( _gameBoard.getPlayerHand() );
			
			if (this._mindLevel > 1) {
				// With a win target of 100, a level-2 seat at 110 asks half the time and at 121
				// always asks; level 1 needs over 120 and level 0 over 140, each half the time.
				if (needPts > _debercGame.getDebercAgreed().gameDebercWinPts && (new Random()).nextBoolean()) {
					SendFinishToGame();
					return;
				}
				if (needPts > _debercGame.getDebercAgreed().gameDebercWinPts + 20) {
					SendFinishToGame();
					return;
				}
			} else if (this._mindLevel > 0) {
				if (needPts > _debercGame.getDebercAgreed().gameDebercWinPts + 20 && (new Random()).nextBoolean()) {
					SendFinishToGame();
					return;
				}
			} else {
				if (needPts > _debercGame.getDebercAgreed().gameDebercWinPts + 40 && (new Random()).nextBoolean()) {
					SendFinishToGame();
					return;
				}
			}
		}
		
		// ничего не можем ничем побить.
		// ходим любой 10й картой
		if (this._mindLevel == 0 && (new Random()).nextInt(10) > 5) {
			// Reached when nextInt(10) gives 6..9, so a level-0 leader plays a random card 4 times
			// in 10.
			int n = (new Random()).nextInt(_pack.getNumCards());
			SendMoveCardToGame( _pack.getCard(n) );
			return;
		}
		
		// Level 1 does the same when nextInt(20) gives 16..19, one time in five.
		if (this._mindLevel == 1 && (new Random()).nextInt(20) > 15) {
			int n = (new Random()).nextInt(_pack.getNumCards());
			SendMoveCardToGame( _pack.getCard(n) );
			return;
		}
		
		// обычно любую новую карту если не имеем хода и можем походить картой которой не было на столе или в пол-колоде
		if (this._mindLevel == 0 && FindBiger(_pack, -1)) return;

		
		// Leads a power-3 or power-5 trump. With 3 seats the roll 6..9 passes 4 times in 10; with
		// 4 seats pBall drops to 2 and 3..9 passes 7 times in 10.
		if (this._mindLevel > 1 && _gameBoard.getNumPlayers() > 2) {
			int pBall = 5;
			if (_gameBoard.getNumPlayers() == 4 ) pBall = 2;
			
			if ((new Random()).nextInt(10) > pBall) {
				Card card3Master = _pack.findCard(_gameBoard.getTrumpSuit(), 3) ?  _pack.getCard(_gameBoard.getTrumpSuit(), 3) : null;
				Card card5Master = _pack.findCard(_gameBoard.getTrumpSuit(), 5) ?  _pack.getCard(_gameBoard.getTrumpSuit(), 5) : null;
				
				// Leads the power-3 trump when both are held and there are more than two trumps in
				// hand or fewer than three trumps in the free pack. Otherwise it leads one of the
				// two only if the other is already in the free pack.
				if (card5Master != null && card3Master != null && (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > 2 || _gameBoard.getFreePack().getNumCardsBySuit(_gameBoard.getTrumpSuit()) < 3)) {
					SendMoveCardToGame(card3Master);
					return;
				}
				if (card3Master != null && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 5)) {
					SendMoveCardToGame(card3Master);
					return;
				}
				if (card5Master != null && _gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 3) ) {
					SendMoveCardToGame(card5Master);
					return;
				}
			}
		}
		
		// From level 1 up, a sure or planned attack comes before the fallback leads below.
		if (this._mindLevel > 0 && TryAttackBigger() ) return;
		
		// ходим самой маленькой картой самой большой масти
		// а там возможно зайдет подкозырей
		if (this._mindLevel > 1 && _gameBoard.getFreePack().getNumCards() > 0) {
			// Picks the non-trump suit with the most cards in the free pack. The strict > keeps
			// the lower index on ties, and the first suit checked always seeds the choice.
			int maxMast = 0;
			int maxSuitIndex = -1;		
			for (int i =0; i < 4; i++) {
				
				if (i == _gameBoard.getTrumpSuit()) continue;
			
				int suitPowCnt = _gameBoard.getFreePack().getNumCardsBySuit(i);
				if (maxSuitIndex < 0 || suitPowCnt > maxMast ) {
					maxMast = suitPowCnt;
					maxSuitIndex = i;
				}
			}
			
			Card mCard = GetMinCard(_pack, maxSuitIndex);
			if (mCard != null) {
				SendMoveCardToGame(mCard);
				return;
			}
		}
		
		// Last resort: the weakest card in the whole hand, which is non-null whenever the hand has
		// a card.
		Card mCard = GetMinCard(_pack, -1);
		if (mCard != null) {
			SendMoveCardToGame(mCard);
			return;
		}

	}
		
	/**
	 * Plays while following. It first filters the hand to legal cards through the move checker,
	 * then picks from that list.
	 */
	private void Defense() {
		
		CardPack defCards = new CardPack();
		for (int i =0 ; i < _pack.getNumCards(); i++) {
			Card mCard = _pack.getCard(i);
			
			if( this._canMoveChecker.isCanMove(mCard.getSuit(), mCard.getPower(), _pack, _tblPack, _gameBoard.getTrumpSuit())) {
				defCards.addCard(mCard);
			}
		}
		
		if ( defCards.getNumCards() > 0) {
			// на стол кладем первую попавшуюся карту
			// если средний уровень играем на послабление

			if ( _mindLevel == 0 && (new Random()).nextInt(10) > 3 ) {
				// For level 0, nextInt(10) in 4..9 means a random legal card 6 times in 10; level
				// 1 needs 7..9, 3 times in 10.
				int n = (new Random()).nextInt(defCards.getNumCards());
				SendMoveCardToGame(defCards.getCard(n));
				return;
			}
			if ( _mindLevel == 1 && (new Random()).nextInt(10) > 6 ) {
				int n = (new Random()).nextInt(defCards.getNumCards());
				SendMoveCardToGame(defCards.getCard(n));
				return;
			}
			
			// Outside 2x2 this always sends a card and returns true; only the 2x2 branch can
			// return false and fall through to the weakest legal card.
			if ( TryDefenceWinNew(defCards) ) return;
			
			Card mCard = GetMinCard(defCards, -1);
			if (mCard != null) {
				SendMoveCardToGame(mCard);
				return;
			}
		} else {
			// No legal card was found, so the weakest card of the whole hand is sent.
			Card mCard = GetMinCard(_pack, -1);
			if (mCard != null) {
				SendMoveCardToGame(mCard);
			}
		}
	}		
	
	/**
	 * Returns the card with the lowest score 10 minus its rating. A lower rating is a stronger
	 * card, so this favours weak cards. A suit of -1 means any suit, and the result is null only
	 * when no card matches.
	 */
	Card GetMinCard(CardPack cPack, int suit) {
		Card mCard = null;
		int minVal = -1;
		for (int i =0 ; i < cPack.getNumCards(); i++) {
			Card inCard = cPack.getCard(i);
			
			if  ( suit >=0 && inCard.getSuit() != suit) continue;
									
			int cPw = _debercGame.getCardRating(inCard);
			int minSumm = 10-cPw;
			
			if (inCard.getSuit() == _gameBoard.getTrumpSuit()) {
				// Trumps score 25 minus their rating, so a trump wins only when no non-trump card
				// is available.
				minSumm = 25-cPw;
			} else {
				if (_tblPack.getNumCards() == 0) {
					
					// When leading, a non-trump suit that is better accounted for scores lower.
					// Example: rating 3, two of the suit in hand and three in the free pack gives
					// 7 - (int)(5*1.5) = 7 - 7 = 0.
					int bPowCnt = _pack.getNumCardsBySuit(inCard.getSuit()) + _gameBoard.getNumSuitsInFreePack(inCard.getSuit()); 
					if (_gameBoard.getMainPack().getNumCards() > 0) {
						if (_gameBoard.getMainPack().getCard(0).getSuit() == inCard.getSuit() ) bPowCnt++;
						if (_gameBoard.getMainPack().getLastCard().getSuit() == inCard.getSuit() ) bPowCnt++;
					}
					
					minSumm = minSumm-(int)(bPowCnt*1.5f);
				}
			}
			
			// The strict < keeps the earliest card on a tie.
			if (minSumm < minVal || mCard == null) {
				mCard = inCard;
				minVal = minSumm;
			}
		}
		
		return mCard;
	}
	
	/**
	 * Returns the card with the lowest rating, the strongest one, scored as 10 minus the rating.
	 * Ties keep the earlier card, and an empty pack gives null.
	 */
	Card GetMaxCard(CardPack cPack, int suit) {
		Card mCard = null;
		int maxVal = -1;
		for (int i =0 ; i < cPack.getNumCards(); i++) {
			Card inCard = cPack.getCard(i);
								
			int cPw = _debercGame.getCardRating(inCard);
			int maxSumm = 10-cPw;
			
			if (maxVal < 0 || maxVal < maxSumm ) {
				mCard = inCard;
				maxVal = maxSumm;
			}
		}
		
		return mCard;
	}
	
	/**
	 * Among cards of oCard's suit, returns the one with the most board points that still has more
	 * points than oCard. Null means no same-suit card outscores it.
	 */
	Card GetMaxBigerCard(CardPack cPack, Card oCard) {
		Card bCard = null;
		
		boolean noOtherCards = true;
		for (int i =0 ; i < cPack.getNumCards(); i++) {
			Card inCard = cPack.getCard(i);
			if (inCard.getSuit() == oCard.getSuit()) {
				noOtherCards = false;
				if (_gameBoard.GetCardPoints(inCard) > _gameBoard.GetCardPoints(oCard)) {
					if ((bCard == null) || _gameBoard.GetCardPoints(inCard) > _gameBoard.GetCardPoints(bCard)) {
						bCard = inCard;
					}
				}
			}
		}
		
		// Only when the pack holds no card of oCard's suit at all, and oCard is not a trump, does
		// the highest-point trump become the answer.
		if (noOtherCards && oCard.getSuit() != _gameBoard.getTrumpSuit()) {
			for (int i =0 ; i < cPack.getNumCards(); i++) {
				Card inCard = cPack.getCard(i);
				if (inCard.getSuit() == _gameBoard.getTrumpSuit()) {
					if ((bCard == null) || _gameBoard.GetCardPoints(inCard) > _gameBoard.GetCardPoints(bCard)) {
						bCard = inCard;
					}
				}
			}
		}
		
		return bCard;
	}
	
	/**
	 * Predicts the strongest card the seats still to play after us might add to the trick. It
	 * walks seats from the next one onward, wrapping at getNumPlayers, and keeps whichever
	 * candidate CardWin rates higher.
	 */
	Card GetPotencialWinCard(Card oCard) {
		// Seats still to play after us. Example: 4 seats with 1 card on the table gives 4 - 1 - 1
		// = 2.
		int pNeedHod = this._gameBoard.getNumPlayers()-this._tblPack.getNumCards() -1;
		Card potCard = null;
		int curPlayer = _gameBoard.getPlayerHand() + 1;
		
		if (curPlayer >= this._gameBoard.getNumPlayers() ) {
			curPlayer = 0;
		}
		for (int i =0; i < pNeedHod; i++) {
			Card eCard = GetPotencialWinCard(curPlayer, oCard);
			
			if (eCard != null) {
				if (potCard == null || this._tblPack.CardWin(eCard, potCard)) {
					potCard = eCard;
				}
			}
			
			curPlayer++;
			if (curPlayer >= this._gameBoard.getNumPlayers() ) {
				curPlayer = 0;
			}
		}
		
		return potCard;
	}
	
	/**
	 * Finds the strongest card of oCard's suit that this seat might still hold. A lower rating is
	 * a stronger card, so ratings are scanned from 0 up to oCard's rating. A rating is skipped if
	 * it is the main pack's first or last card, or if it is in the free pack or our own hand. The
	 * first rating left unaccounted for is returned as a new card of that suit and rating. Returns
	 * null if the seat can't hold the suit or every stronger rating is accounted for.
	 */
	Card GetPotencialWinCard(int cPlayer, Card oCard) {
		if (PlayerCanHaveSuit(cPlayer,  oCard.getSuit())) {
			// есть риск того что у игрока будет карта равного уровня
			// т.к. бьет один участник то сначала надо бить егвоное карты
			int cRate = _debercGame.getCardRating(oCard);
			
			for (int i = 0; i < cRate; i++) {
				
				if (_gameBoard.getMainPack().getNumCards() > 0) {
					if (_gameBoard.getMainPack().getCard(0).getSuit() == oCard.getSuit()) {
						int pp = _debercGame.getCardRating(_gameBoard.getMainPack().getCard(0));
						
						if (pp == i) continue;
					}

					if (_gameBoard.getMainPack().getLastCard().getSuit() == oCard.getSuit()) {
						int pp = _debercGame.getCardRating(_gameBoard.getMainPack().getLastCard());
						
						if (pp == i) continue;
					}
				}
				
				boolean ePower = false;
				
				for (int j =0; j < _gameBoard.getFreePack().getNumCards(); j++) {
					Card eCard = _gameBoard.getFreePack().getCard(j);
					
					if (eCard.getSuit() == oCard.getSuit()) {
						int cPPow = _debercGame.getCardRating(eCard);
						if (cPPow == i) {
							ePower = true;
							break;
						}
					}
				}
				
				if (!ePower) {
					for (int j =0; j < _pack.getNumCards(); j++) {
						Card eCard = _pack.getCard(j);
						
						if (eCard.getSuit() == oCard.getSuit()) {
							int cPPow = _debercGame.getCardRating(eCard);
							if (cPPow == i) {
								ePower = true;
								break;
							}
						}
					}
					
					if (!ePower) {
						// Turns the free rating back into a card by trying the eight powers 0..7
						// of the suit.
						for (int p = 0; p < 8; p++) {
							if (_debercGame.getCardRating(new Card(oCard.getSuit(), p)) == i) return new Card(oCard.getSuit(), p);
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Picks a card while following in games that are not 2x2, always sending one. 2x2 games are
	 * handed to TryDefenceWin2x2.
	 */
	boolean TryDefenceWinNew(CardPack cPack) {
		if (_gameBoard.isGame2x2()) {
			return TryDefenceWin2x2(cPack);
		}
		
		// после нас еще будут ходить
		if (_tblPack.getNumCards() < _gameBoard.getNumPlayers() - 1) {
			// More seats follow us, so the target is the current winning card, or the strongest
			// card a later seat might still hold if one is predicted.
			Card winCard = _tblPack.getCard(_tblPack.getTableWinCard());
			Card potCard = GetPotencialWinCard(winCard);
			if (potCard != null) {
				winCard = potCard;
			}
			
			Card bCard = GetMaxBigerCard(cPack, winCard);
			// Only a same-suit card that outscores the target is played; the trump fallback of
			// GetMaxBigerCard is ignored here, and the weakest card is sent instead.
			if (bCard != null && bCard.getSuit() == winCard.getSuit()) {
				SendMoveCardToGame(bCard);
				return true;
			}
			SendMoveCardToGame(GetMinCard(cPack, -1));
			return true;
		}
		
		// ходим последними
		Card winCard = _tblPack.getCard(_tblPack.getTableWinCard());
		// Last to play: if the first legal card isn't a trump, play the highest card that beats
		// the winner, or else the weakest one.
		if (cPack.getCard(0).getSuit() != _gameBoard.getTrumpSuit()) {
			Card bCard = GetMaxBigerCard(cPack, winCard);
			if (bCard != null) {
				SendMoveCardToGame(bCard);
				return true;
			}
			SendMoveCardToGame(GetMinCard(cPack, -1));
			return true;
		}
		
		Card bCard = GetMaxBigerCard(cPack, winCard);
		if (bCard != null) {
			// Before spending a power-3 trump, it tries the weakest card that still takes the
			// trick.
			if (bCard.getPower() == 3 && TryWinMinCard(cPack)) return true;
			
			// A power-5 trump is kept back in favour of the weakest winning card when more than
			// two trumps are in hand, or when the power-3 trump is in the free pack or at either
			// end of the main pack.
			if (bCard.getPower() == 5) {
				if (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > 2) {
					if (TryWinMinCard(cPack)) return true;
				} else if (_gameBoard.findFreeCard(_gameBoard.getTrumpSuit(), 3)) {
					if (TryWinMinCard(cPack)) return true;
				} else if (_gameBoard.getMainPack().getNumCards() > 0) {
					if (_gameBoard.getMainPack().getCard(0).getSuit() == _gameBoard.getTrumpSuit()
							&& _gameBoard.getMainPack().getCard(0).getPower() == 3 && TryWinMinCard(cPack)) {
						return true;
					}
					if (_gameBoard.getMainPack().getLastCard().getSuit() == _gameBoard.getTrumpSuit()
							&& _gameBoard.getMainPack().getLastCard().getPower() == 3 && TryWinMinCard(cPack)) {
						return true;
					}
				}
			}
			
			SendMoveCardToGame(bCard);
			return true;
		}
		
		SendMoveCardToGame(GetMinCard(cPack, -1));
		return true;
	}
	
	boolean TryDefenceWin2x2(CardPack cPack) {
		// сопартиец
		int partner = _gameBoard.getPlayerHand() + 2;
		// The partner sits two seats away, wrapping: seat 2 gives 4, which is over 3, so 0.
		if (partner > 3) partner = _gameBoard.getPlayerHand() - 2;
		
		if (_tblPack.getNumCards() == 2) {
			int winIndex = _tblPack.getTableWinCard();
			Card winCard = _tblPack.getCard(winIndex);
			// With two cards down, card 0 belongs to the partner. If the partner's card is still
			// winning and is a trump, only the weakest card is given.
			if (winIndex == 0) {
				if (winCard.getSuit() == _gameBoard.getTrumpSuit()) {
					SendMoveCardToGame(GetMinCard(cPack, -1));
					return true;
				}
				
				int nextPlayer = _gameBoard.getPlayerHand() + 1;
				if (nextPlayer > 3) nextPlayer = 0;
				
				// If the next seat can follow neither the led suit nor trump, the partner's card
				// stands and the weakest card is played. Otherwise the strongest card is added.
				if (!PlayerCanHaveSuit(nextPlayer, winCard.getSuit()) && !PlayerCanHaveSuit(nextPlayer, _gameBoard.getTrumpSuit())) {
					SendMoveCardToGame(GetMinCard(cPack, -1));
					return true;
				}
				SendMoveCardToGame(GetMaxCard(cPack, -1));
				return true;
			}
		}
		
		if (_tblPack.getNumCards() < _gameBoard.getNumPlayers() - 1) {
			Card winCard = _tblPack.getCard(_tblPack.getTableWinCard());
			int canHaveCnt = 0;
			// Counts later seats that may hold the winning suit. Example: seat 2 with one card on
			// the table checks k = 3 and 4, so seats 3 and 0.
			for (int k = _gameBoard.getPlayerHand() + 1; k < _gameBoard.getPlayerHand() + _gameBoard.getNumPlayers() - _tblPack.getNumCards(); k++) {
				if (PlayerCanHaveSuit(k % _gameBoard.getNumPlayers(), winCard.getSuit())) canHaveCnt++;
			}
			
			// No later seat can follow. A non-trump hand plays a sure winner of the led suit if
			// FindBiger finds one, and otherwise the weakest card that beats the winner.
			if (canHaveCnt == 0) {
				if (cPack.getCard(0).getSuit() != _gameBoard.getTrumpSuit()) {
					if (winCard.getSuit() == cPack.getCard(0).getSuit() && FindBiger(cPack, -1)) return true;
					return TryWinMinCard(cPack);
				}
				
				for (int k = _gameBoard.getPlayerHand() + 1; k < _gameBoard.getPlayerHand() + _gameBoard.getNumPlayers() - _tblPack.getNumCards(); k++) {
					if (PlayerCanHaveSuit(k % _gameBoard.getNumPlayers(), _gameBoard.getTrumpSuit())) canHaveCnt++;
				}
				// With trump in hand, canHaveCnt now counts later seats that may hold trump; if
				// none can, any winning card is enough.
				if (canHaveCnt == 0) {
					return TryWinMinCard(cPack);
				}
				if (winCard.getSuit() == cPack.getCard(0).getSuit()) {
					return FindBiger(cPack, -1);
				}
			} else if (winCard.getSuit() == cPack.getCard(0).getSuit()) {
				return FindBiger(cPack, -1);
			}
			// False sends Defense on to the weakest legal card.
			return false;
		}
		
		// игрок, чья карта сейчас бьет
		int winIndex = _tblPack.getTableWinCard();
		// First seat of the trick when we play fourth, which is three seats back. Example: seat 1
		// gives -2, replaced by 2; seat 3 gives 0.
		int firstPlayer = _gameBoard.getPlayerHand() - 3;
		if (firstPlayer < 0) firstPlayer = _gameBoard.getPlayerHand() + 1;
		int winPlayer = firstPlayer + winIndex;
		if (winPlayer > 3) winPlayer -= 4;
		
		if (cPack.getCard(0).getSuit() != _gameBoard.getTrumpSuit()) {
			if (partner == winPlayer) {
				// Partner is winning and our first legal card isn't trump, so the strongest card
				// is added to the partner's trick.
				Card mCard = GetMaxCard(cPack, -1);
				if (mCard != null) {
					SendMoveCardToGame(mCard);
					return true;
				}
			}
			for (int i = 0; i < cPack.getNumCards(); i++) {
				Card inCard = cPack.getCard(i);
				// Otherwise a power-4 card is played if it beats the current winner.
				if (inCard.getPower() == 4) {
					if (_tblPack.CardWin(inCard, _tblPack.getCard(winIndex)) || partner == winPlayer) {
						SendMoveCardToGame(inCard);
						return true;
					}
				}
			}
		}
		
		if (partner == winPlayer) {
			// Even while the partner wins, a seat that has combinations but has taken no cards yet
			// tries to take this trick itself.
			if (!this._gameBoard.GetPlayersCombinations()[this._gameBoard.getPlayerHand()].isEmpty()
					&& _gameBoard.getNumTakeCards(_gameBoard.getPlayerHand()) == 0) {
				if (_tblPack.getCard(winIndex).getSuit() == cPack.getCard(0).getSuit() && FindBiger(cPack, -1)) return true;
				if (TryWinMinCard(cPack)) return true;
			}
			SendMoveCardToGame(GetMinCard(cPack, -1));
			return true;
		}
		
		// Opponent winning: a sure winner if one exists, else the weakest card that still beats
		// the winner; false if nothing can.
		if (_tblPack.getCard(winIndex).getSuit() == cPack.getCard(0).getSuit() && FindBiger(cPack, -1)) return true;
		return TryWinMinCard(cPack);
	}
	
	/**
	 * Sends the card with the highest rating, the weakest one, among those CardWin rates above the
	 * current winner. Returns false when none beats it.
	 */
	boolean TryWinMinCard(CardPack cPack) {
		Card mCard = null;
		int maxPow = 0;
		for (int i =0 ; i < cPack.getNumCards(); i++) {
			Card inCard = cPack.getCard(i);
									
			int cPw = _debercGame.getCardRating(inCard);
						
			if (_tblPack.CardWin(inCard, _tblPack.getCard(_tblPack.getTableWinCard()))) {
				if ( mCard == null || maxPow < cPw ) {
					mCard = inCard;
					maxPow = cPw;
				}
			}
		}
		
		if ( mCard != null ) {
			SendMoveCardToGame(mCard);
			return true;
		}
		return false;
	}
	
	/**
	 * Sends the first card of the given suit (-1 for any suit) that no unseen card can beat, then
	 * returns true.
	 */
	boolean FindBiger(CardPack cPack, int suit) {
		for (int i =0 ; i < cPack.getNumCards(); i++) {
			Card inCard = cPack.getCard(i);
			
			if  ( suit >=0 && inCard.getSuit() != suit) continue;
									
			int cPw = _debercGame.getCardRating(inCard);
			
			boolean bigCard = true;
			
			// Every stronger rating must be in the free pack. Example: a rating-2 card needs
			// ratings 0 and 1 there, while rating 0 passes at once.
			for (int j =0; j < cPw; j++) {
				
				// Only above level 1 do the main pack's first and last cards also count as
				// accounted for.
				if (_gameBoard.getMainPack().getNumCards() >0 && this._mindLevel > 1 ) {
					if (_gameBoard.getMainPack().getCard(0).getSuit() == inCard.getSuit()) {
						int pw = _debercGame.getCardRating(_gameBoard.getMainPack().getCard(0));
						
						if (pw == j) {
							continue;
						}
					}

					if (_gameBoard.getMainPack().getLastCard().getSuit() == inCard.getSuit()) {
						int pw = _debercGame.getCardRating(_gameBoard.getMainPack().getLastCard());
						
						if (pw == j) {
							continue;
						}
					}
				}
				
				boolean ePower = false;
				
				for (int k =0; k < _gameBoard.getFreePack().getNumCards(); k++) {
					Card eCard = _gameBoard.getFreePack().getCard(k);
					
					if (eCard.getSuit() == inCard.getSuit() ){
						int cPPow = _debercGame.getCardRating(eCard);
						if (cPPow == j) {
							ePower = true;
							break;
						}
					}
				}
				
				if (!ePower) {
					bigCard = false;
					break;
				}
			}
			
			// With a given suit, if no other seat can hold it, the card wins anyway.
			if (suit >= 0 && !PlayersCanHaveSuit(suit)) bigCard = true;
			
			if (bigCard) {
				SendMoveCardToGame(inCard);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * True if any seat other than ours may still hold the suit.
	 */
	boolean PlayersCanHaveSuit(int suit) {
		
		for (int k = 0; k< _gameBoard.getNumPlayers(); k++) {
			if (k == _gameBoard.getPlayerHand()) continue;
			
			if (PlayerCanHaveSuit(k, suit) ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Counts the other seats that may hold the suit, and returns 0 at once when base_cnt is zero.
	 */
	int PlayersNumSuit(int suit) {
		int pnums = 0;
		int base_cnt = 8-_pack.getNumCardsBySuit(suit) + _gameBoard.getFreePack().getNumCardsBySuit(suit);
		
		if (base_cnt == 0) return base_cnt;
		
		for (int k = 0; k< _gameBoard.getNumPlayers(); k++) {
			if (k == _gameBoard.getPlayerHand()) continue;
			
			if (PlayerCanHaveSuit(k, suit) ) {
				pnums++;
			}
		}
		
		return pnums;
	}
	
	boolean PlayerCanHaveSuit(int pHand, int suit) {
		
		// A suit has eight cards, so once our hand and the free pack account for all of them no
		// seat can hold it.
		if (_pack.getNumCardsBySuit(suit) + _gameBoard.getNumSuitsInFreePack(suit) == 8 ) return false;
		
		return (!_gameBoard.IsPlayerNotHaveSuit(pHand, suit));
	}
	
	/**
	 * Looks for a lead that should take the trick. It returns true after sending a card, and false
	 * so Move can fall back to other leads.
	 */
	boolean TryAttackBigger() {
		
		// игрокам не осталось козырных карт
		if (!PlayersCanHaveSuit(_gameBoard.getTrumpSuit())) {
			// With no trump left elsewhere, any non-trump card that nothing unseen can beat is
			// led.
			for (int i =0; i< 4; i++) {
				if (i == _gameBoard.getTrumpSuit()) continue;
				
				if (FindBiger(_pack, i)) return true;
			}
		} else {
			if (_gameBoard.isGame2x2()) {
				// In 2x2, trump is led only when the partner is known to be out of trump and we
				// hold a sure trump winner.
				int pl = _gameBoard.getPlayerHand();
				pl += 2;
				if (pl > 3) pl -= 4;
				if (!PlayerCanHaveSuit(pl, _gameBoard.getTrumpSuit()) ) {
					if (FindBiger(_pack, _gameBoard.getTrumpSuit())) return true;
				}
			} else {
				// Outside 2x2, leading a sure trump winner needs more than five trumps in hand.
				if ( _pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > 5) {
					if (FindBiger(_pack, _gameBoard.getTrumpSuit())) return true;
				}
			}
			
			// у соперников осталось мало козырей
			if (this._mindLevel > 1) {
				// Trump is also led when it fills more than half of a hand below seven cards.
				if ( _pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > _pack.getNumCards() / 2 && _pack.getNumCards() < 7 ) {
					if (FindBiger(_pack, _gameBoard.getTrumpSuit())) return true;
				}

				
				for (int i =0; i< 4; i++) {
					// Non-trump suits with fewer than six cards seen in the free pack and hand are
					// tried in order: first those whose power-4 card is seen, then those with one
					// card in hand, then any of them.
					if (_gameBoard.getFreePack().getNumCardsBySuit(i) + _pack.getNumCardsBySuit(i) < 6 && i != _gameBoard.getTrumpSuit()) {
						
						if (_pack.findCard(i, 4) || _gameBoard.getFreePack().findCard(i, 4)) {
							if (FindBiger(_pack, i)) return true;
						}
					}
				}
				
				for (int i =0; i< 4; i++) {
					if (_gameBoard.getFreePack().getNumCardsBySuit(i) + _pack.getNumCardsBySuit(i) < 6 && i != _gameBoard.getTrumpSuit()) {
						
						if (_pack.getNumCardsBySuit(i) == 1) {
							if (FindBiger(_pack, i)) return true;
						}
					}
				}
				
				
				for (int i =0; i< 4; i++) {
					if (_gameBoard.getFreePack().getNumCardsBySuit(i) + _pack.getNumCardsBySuit(i) < 6 && i != _gameBoard.getTrumpSuit()) {
						if (FindBiger(_pack, i)) return true;
					}
				}
				
				for (int i =0; i< 4; i++) {
					
					if (i == _gameBoard.getTrumpSuit()) continue;
					
					// Finally a non-trump suit's weakest card is led if its power is above 5.
					Card hightCard = GetMinCard(_pack, i);
					if (hightCard != null && hightCard.getPower() > 5 && PlayersNumSuit(i) < _gameBoard.getNumPlayers()) {
						SendMoveCardToGame(hightCard);
						return true;
					}
				}
			}
		}
		
		
		
		return false;
	}

	private void SendBetToGame(int betVal) {
		// Every bet, including -1 for no suit, carries the pending move ID.
		SendMessageToGame(new NotifyMessage.PlayerBet(this.getPlayerID(), betVal, _waitMoveID) );
	}
	
	private void SendFinishToGame() {
		// Request to finish the round, tagged with the pending move ID.
		SendMessageToGame(new NotifyMessage.TryFinishRound(this.getPlayerID(), _waitMoveID) );
	}
	
	private void SendMoveCardToGame(Card heCard) {
		NotifyMessage.PlayerMove pMove = new NotifyMessage.PlayerMove(this.getPlayerID(), heCard.getSuit(), heCard.getPower(), _waitMoveID);

		// Marks a declaration when a trump of power 1 is played while power 2 of trump is held, or
		// the reverse.
		if (heCard.getSuit() == this._gameBoard.getTrumpSuit()) {
			if (heCard.getPower() == 1 && this._pack.findCard(heCard.getSuit(), 2)) {
				pMove.declaration = true;
			}
			if (heCard.getPower() == 2 && this._pack.findCard(heCard.getSuit(), 1)) {
				pMove.declaration = true;
			}
		}
		SendMessageToGame(pMove);
	}
	
	/**
	 * First bidding round: decides whether to take the suit of the main pack's first card as
	 * trump. It sends that suit, or -1.
	 */
	private void FirstBet() {
		int cSuit = _gameBoard.getMainPack().getCard(0).getSuit();
		int myCount3 = 0;
		int myCount5 = 0;
		int myCount2x = 0;
		for (int k = 0; k < _pack.getNumCards(); k++) {
			Card mCard = _pack.getCard(k);
			if (mCard.getSuit() != _gameBoard.getMainPack().getCard(0).getSuit()) continue;
			
			if (mCard.getPower() == 1 || mCard.getPower() == 2) myCount2x++;
			
			if (mCard.getPower() == 3) myCount3 = 1;
			if (mCard.getPower() == 5) myCount5 = 1;
		}
		
		// Holding both the power-3 and power-5 cards of that suit bids at once.
		if (myCount5 != 0 && myCount3 != 0) {
			SendBetToGame(cSuit);
			return;
		}
		
		int needCount = 3;
		
		// The bar drops from more than three to more than two cards of the suit at level 1 or
		// below, or for the dealer in an IsObyasRound round.
		if (this._mindLevel <= 1 || (_gameBoard.GetPlayerDeal() == _gameBoard.getPlayerHand() && _debercGame.IsObyasRound())) {
			needCount = 2;
		}
		
		int pCnt = this._pack.getNumCardsBySuit(_gameBoard.getMainPack().getCard(0).getSuit());

		boolean sellectSuit = false;
		if ( pCnt > needCount ) {
			// Past the bar, any of these accepts the suit: more than one power-0 card in the whole
			// hand, a combination, the power-3 card, the power-5 card with one extra card over the
			// bar, or the power-5 card with both power 1 and power 2.
			if (this._pack.getNumCardsByPower(0) > 1) {
				sellectSuit = true;
			}

			if (!this._gameBoard.GetPlayersCombinations()[this._gameBoard.getPlayerHand()].isEmpty()) {
				// есть комбинация
				sellectSuit = true;
			} else {
				
				if (myCount3 != 0 ) {
					sellectSuit = true;
				} else {
					if (pCnt > needCount+1 && myCount5 != 0) {
						sellectSuit = true;
					} else {
						if (myCount2x == 2 && myCount5 != 0) {
							sellectSuit = true;
						}
					}
				}
			}
		}
		
		if (!sellectSuit) cSuit = -1;
		SendBetToGame(cSuit);
	}
	
	/**
	 * Second bidding round: picks a suit other than the main pack's first card's suit, or sends
	 * -1.
	 */
	private void SecondBet() {
		Card trunpCard = _gameBoard.getMainPack().getCard(0);
		int cSuit = -1;
		int cVal = 0;
		
		// The dealer in an IsObyasRound round must name a suit, so the best-scoring one is always
		// sent.
		if (_gameBoard.GetPlayerDeal() == _gameBoard.getPlayerHand() && _debercGame.IsObyasRound()) {
			
			// можно заявить нужно узнать у сопартийца мои масти или взять первое попавшиеся
			cSuit = 0;
			cVal = 0;
			
			for (int k = 0; k < 4; k++) {
				if (k == trunpCard.getSuit()) continue;
						
				int tv = _pack.getNumCardsBySuit(k);
				int myCount2u = 0;
				int myCount3 = 0;
				int myCount5 = 0;
				for (int i = 0; i < _pack.getNumCards(); i++) {
					Card mCard = _pack.getCard(i);
					
					if (mCard.getSuit() != k) continue;
					
					if (mCard.getPower() == 1 || mCard.getPower() == 2) myCount2u++;
					if (mCard.getPower() == 3) myCount3 = 1;
					if (mCard.getPower() == 5) myCount5 = 1;
										
				}
				// Score is the card count plus a bonus. Example: 3 cards holding power 3 and power
				// 5 score 3 + 2 = 5, while 3 cards holding only power 3 score 4.
				if ((myCount2u == 2 && myCount3 != 0) || (myCount3 != 0 && myCount5 != 0)) {
					tv += 2;
				} else if (myCount2u == 2 || myCount3 != 0 ) {
					tv++;
				}
				
				if (tv > cVal) {
					cSuit = k;
					cVal = tv;
				}
			}
			
			SendBetToGame(cSuit);
			return;
		}
		
		// Otherwise only suits with more than two cards count, and a power-3 card paired with
		// power 5, or with both power 1 and 2, bids at once.
		for (int k = 0; k < 4; k++) {
			if (k == trunpCard.getSuit()) continue;
			
			int tv = _pack.getNumCardsBySuit(k);
			if (tv <= 2) continue;
			
			int myCount2u = 0;
			int myCount3 = 0;
			int myCount5 = 0;
			for (int i = 0; i < _pack.getNumCards(); i++) {
				Card mCard = _pack.getCard(i);
				
				if (mCard.getSuit() != k) continue;
				
				if (mCard.getPower() == 1 || mCard.getPower() == 2) myCount2u++;
				if (mCard.getPower() == 3) myCount3 = 1;
				if (mCard.getPower() == 5) myCount5 = 1;
			}
			
			if (myCount5 != 0 && myCount3 != 0) {
				SendBetToGame(k);
				return;
			}
			if (myCount2u == 2 && myCount3 != 0) {
				SendBetToGame(k);
				return;
			}
			
			// Tracks the longest such suit, and on equal length prefers one holding power 5.
			if (cSuit < 0 || tv > cVal) {
				cSuit = k;
				cVal = tv;
			} else if (tv == cVal && myCount5 != 0) {
				cSuit = k;
			}
		}
		
		if (cSuit >= 0) {
			// The longest suit is bid with more than three cards, or when the hand has more than
			// one power-0 and more than one power-4 card.
			if (cVal > 3) {
				SendBetToGame(cSuit);
				return;
			}
			if (_pack.getNumCardsByPower(0) > 1 && _pack.getNumCardsByPower(4) > 1) {
				SendBetToGame(cSuit);
				return;
			}
		}
		
		// -1 is sent when no suit qualifies.
		SendBetToGame(-1);
	}
	
}
