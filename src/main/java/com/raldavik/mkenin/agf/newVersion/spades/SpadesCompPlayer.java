/*
 * Picks bets and card plays for a computer player in a four-seat, four-suit trick game with a
 * trump suit and per-round bets. Move is the entry point. It stores the move id, sends a bet in
 * the FIRST_BET state, leads when the table is empty, and otherwise calls Defense to follow. Each
 * decision path sends at most one PlayerBet or PlayerMove message stamped with _waitMoveID.
 * _mindLevel gates how deep the analysis goes, from sometimes playing at random to tracking played
 * cards in the board's free pack. reconstruct rebinds the game, board and table pack references.
 */
package com.raldavik.mkenin.agf.newVersion.spades;

import com.google.android.gms.measurement.internal.a_2;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.BaseGameMoveChecker;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.PlayerCardGame;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.Random;

public class SpadesCompPlayer extends PlayerCardGame {
	/**
	 * Cards already on the table in the current trick; Move fetches it from the board when it is
	 * still null, and reconstruct rebinds it.
	 */
	SpadesGameTablePack _tblPack = null;
	SpadesGameBoard _gameBoard;
	private SpadesGame _spadesGame;

	/**
	 * Set on every Move call and copied into each bet and move message sent afterwards.
	 */
	private int _waitMoveID;

	/**
	 * Assigned only by the two-argument constructor, and Defense reads it to filter legal cards.
	 */
	protected BaseGameMoveChecker	_canMoveChecker;

	public SpadesCompPlayer() {
	}

	/**
	 * Collects the legal cards, then tries strategies in a fixed order until one sends a card. The
	 * order is: random play at level 0, dropping once both teams have made their bets, ducking
	 * after a zero bet with no tricks taken, random play at level 1, TryDefenceWinNew, and finally
	 * the lowest legal card.
	 */
	private void Defense() {
		CardPack pack = new CardPack();
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card crd = _pack.getCard(i);
			if (_canMoveChecker.isCanMove(crd.getSuit(), crd.getPower(), _pack, _tblPack, _gameBoard.getTrumpSuit()))
				pack.addCard(crd);
		}
		if (pack.getNumCards() > 0) {
			// At level 0 a random legal card is sent whenever a_2.c(10) returns more than 3.
			if (this._mindLevel == 0){
				if (a_2.c(10) > 3) {
					int index = new Random().nextInt(pack.getNumCards());
					SendMoveCardToGame(pack.getCard(index));
					return;
				}
			}
			if ((_mindLevel > 1) && FindNeedDefenseLo(pack)) 
				return;
			// A round bet of 0 with nothing taken yet sends the play down the losing path.
			if ((_gameBoard.getRoundBet(_gameBoard.getPlayerHand()) == 0) 
					&& (_gameBoard.getNumTakeCards(_gameBoard.getPlayerHand()) == 0)){
				tryDefenseLo(pack);
				return;
			}
			if (_mindLevel == 1){
				if (a_2.c(10) > 6) {
					int index = new Random().nextInt(pack.getNumCards());
					SendMoveCardToGame(pack.getCard(index));
					return;
				}
			}
			// Outside 2x2 games TryDefenceWinNew returns true on every branch, so the fallback
			// below runs only when the 2x2 sub-strategies send nothing.
			if (TryDefenceWinNew(pack)) 
				return;

			Card crd = GetMinCard(pack, -1);
			if (crd != null)
				SendMoveCardToGame(crd);
		}
		else {
			// With no legal card found, the lowest card of the whole hand is sent instead.
			Card crd = GetMinCard(_pack, -1);
			if (crd != null)
				SendMoveCardToGame(crd);		
		}
	}

	private boolean FindNeedDefenseLo(CardPack pack){
		if (isNeedTryDrop()){
			tryDefenseLo(pack);
			return true;
		}
		else
			return false;
	}
	
	private boolean FindNeedMoveLo(){
		if (isNeedTryDrop()){
			tryMoveLo();
			return true;
		}
		else
			return false;
	}

	/**
	 * Takes the estimate from calcBestBetCode and adjusts it against the partner's bet. For
	 * example, with betCode 0 and a partner bet of 3, the bet is 0 when holding no suit-0 cards
	 * and stays 1 otherwise.
	 */
	private void FirstBet(){
		_mindLevel = getMindLevel();
		int betCode = calcBestBetCode();
		// Partners sit two seats apart: 0 with 2 and 1 with 3.
		int partnerHand = (_gameBoard.getPlayerHand() > 1) ? _gameBoard.getPlayerHand() - 2 
				: _gameBoard.getPlayerHand() + 2;
		// holding spades never bets nil
		int bet = 1;
		if (betCode == 0) {
			// If the partner also bet 0, the code is raised to 1.
			if (_gameBoard.getRoundBet(partnerHand) == 0)
				betCode = 1;
			if (this.GetNumSuit(0) <= 0)
				bet = betCode;
		}
		else {
			if (_gameBoard.getRoundBet(partnerHand) > 0)
				betCode = Math.min(betCode, 13 - _gameBoard.getRoundBet(partnerHand));
			if ((betCode != 0) || (this.GetNumSuit(0) <= 0))
				bet = betCode;
		}
		SendBetToGame(bet);
	}

	private void SendBetToGame(int betCode) {
		NotifyMessage.PlayerBet msgToSend = new NotifyMessage.PlayerBet(getPlayerID(), betCode, _waitMoveID);
		SendMessageToGame(msgToSend);
	}

	private void SendMoveCardToGame(Card crd) {
		NotifyMessage.PlayerMove msgToSend = new NotifyMessage.PlayerMove(getPlayerID(), crd.getSuit(), crd.getPower(), _waitMoveID);
		SendMessageToGame(msgToSend);
	}

	/**
	 * Seat 2 is always forced to level 2; other seats keep the current _mindLevel.
	 */
	private int getMindLevel() {
		if (_gameBoard.getPlayerHand() == 2)
			return 2;
		else
			return _mindLevel;
	}

	/**
	 * Maps seats 2 and 3 onto team indexes 0 and 1, so seat 3 checks team 1 against team 0.
	 * Returns true only when both teams' takes have reached their team bets.
	 */
	private boolean isNeedTryDrop() {
		int playerHand = (_gameBoard.getPlayerHand() > 1) ? _gameBoard.getPlayerHand() - 2
				: _gameBoard.getPlayerHand();
		int enemyTeam = (playerHand == 0) ? 1 : 0;		
		
		return (_gameBoard.getNumTakes(playerHand) >= _gameBoard.getRoundBetTeam(playerHand))
				&& (_gameBoard.getNumTakes(enemyTeam) >= _gameBoard.getRoundBetTeam(enemyTeam));
	}
	
	/**
	 * Used when two cards are already on the table. A top card of the winning suit is sent first;
	 * otherwise the code tries to win. When the lead card (index 0) is a winning trump and cannot
	 * be beaten, the lowest card is sent.
	 */
	private boolean tryDefenseCardsOnTableTwo(CardPack pack){
		int winCardNum = _tblPack.getTableWinCard();
		Card tableWinCard = _tblPack.getCard(winCardNum);
		if (FindBiger(pack, tableWinCard.getSuit())) 
			return true;
		
		if (winCardNum == 0){
			if (tableWinCard.getSuit() == _gameBoard.getTrumpSuit()) {
				if (TryWinMinCard(pack)) 
					return true;
				else{
					Card crd = GetMinCard(pack, -1);
					SendMoveCardToGame(crd);
					return true;
				}
			}
			else 
				if (TryWinMinCard(pack)) 
					return true;
		}
		else{
			if (TryWinMinCard(pack)) 
				return true;
		}		
		
		return false;
	}
	
	/**
	 * Used when this seat plays last. The seat after this one led, so the winner's seat is leader
	 * plus winCardNum, wrapped past 3. For example, seat 1 has leader 2, and winCardNum 1 gives
	 * seat 3, the partner, so the lowest card is sent.
	 */
	private boolean tryDefenseLastCard(CardPack pack, int partnerHand){
		int winCardNum = _tblPack.getTableWinCard();
		int teamWinHand = (_gameBoard.getPlayerHand() - 3 < 0) ? _gameBoard.getPlayerHand() + 1
				: _gameBoard.getPlayerHand() - 3;
		teamWinHand = (winCardNum + teamWinHand > 3) ? winCardNum + teamWinHand - 4 
				: winCardNum + teamWinHand;
		if (partnerHand == teamWinHand) {
			Card crd = GetMinCard(pack, -1);
			SendMoveCardToGame(crd);
			return true;
		}
		else 
			if (TryWinMinCard(pack)) 
				return true;
		
		return false;
	}
	
	/**
	 * Level 2 and above first throw the highest card that still loses. Level 1 and above, when
	 * playing last, take the trick with the highest winner. Otherwise the lowest card is sent.
	 */
	private void tryDefenseLo(CardPack pack){
		if (_mindLevel > 1)
			if (TryDropMaxCard(pack)) 
				return;
		if (_mindLevel > 0)
			if (_gameBoard._table.getNumCards() == _gameBoard.getNumPlayers() - 1)
				if (TryWinMaxCard(pack)) 
					return;
		Card crd = GetMinCard(pack, -1);
		SendMoveCardToGame(crd);
	}
	
	private boolean tryDefenseTableOneCard(CardPack pack){
		int winCardNum = _tblPack.getTableWinCard();
		Card tableWinCard = _tblPack.getCard(winCardNum);
		if (FindBiger(pack, tableWinCard.getSuit())) 
			return true;
		else 
			if (TryWinMinCard(pack)) 
				return true;
		
		return false;
	}
	
	/**
	 * Leads the lowest card of the whole hand.
	 */
	private void tryMoveLo(){
		Card crd = GetMinCard(_pack, -1);
		SendMoveCardToGame(crd);
	}
	
	/**
	 * Checks the own hand for a card of power 0 in the suit.
	 */
	public boolean FindAce(int suit) {
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card crd = _pack.getCard(i);
			if (crd.getSuit() == suit) {
				if (crd.getPower() == 0) 
					return true;
			}
		}
		return false;
	}

	/**
	 * A card counts as top when every lower rating of its suit already appears in the free pack;
	 * rating 0 qualifies at once because the inner loop is empty. The first qualifying card in
	 * pack order is sent. A negative number means any suit.
	 */
	public boolean FindBiger(CardPack pack, int number) {
		for (int i = 0; i < pack.getNumCards(); i++) {
			Card crd = pack.getCard(i);
			if ((number < 0) || (crd.getSuit() == number)) {
				int rating = _spadesGame.getCardRating(crd);
				boolean find = true;
				for (int j = 0; j < rating; j++) {
					boolean inFree = false;
					for (int k = 0; k < _gameBoard.getFreePack().getNumCards(); k++) {
						Card card = _gameBoard.getFreePack().getCard(k);
						if ((card.getSuit() == crd.getSuit())
								&& (_spadesGame.getCardRating(card) == j)) {
							inFree = true;
							break;
						}
					}
					if (!inFree) {
						find = false;
						break;
					}
				}
				// If no other seat can still hold the requested suit, any card of it qualifies.
				if ((number >= 0) && !PlayersCanHaveSuit(number))
					find = true;
				if (find) {
					SendMoveCardToGame(crd);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks the own hand for a card of power 1 in the suit.
	 */
	public boolean FindKing(int number) {
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card crd = _pack.getCard(i);
			if (crd.getSuit() == number) {
				if (crd.getPower() == 1) 
					return true;
			}
		}
		return false;
	}

	/**
	 * Checks the own hand for a card of power 2 in the suit.
	 */
	public boolean FindQueen(int number) {
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card crd = _pack.getCard(i);
			if (crd.getSuit() == number) {
				if (crd.getPower() == 2) 
					return true;
			}
		}
		return false;
	}

	/**
	 * Among same-suit cards with a lower power than the winner, keeps the lowest power. For
	 * example, a winner of power 5 against held powers 2 and 4 gives 2. Returns null when the suit
	 * is held but nothing beats it, or when no trump can be used.
	 */
	public Card GetMaxBigerCard(CardPack pack, Card tableWinCard) {
		Card card = null;
		boolean findSuit = false;
		for (int i = 0; i < pack.getNumCards(); i++) {
			Card crd = pack.getCard(i);
			if ((crd.getSuit() == tableWinCard.getSuit())) {
				findSuit = true;
				if ((crd.getPower() < tableWinCard.getPower()) && (card == null || (card.getPower() > crd.getPower())))
					card = crd;
			}
		}
		// Void in a non-trump winning suit: the lowest-power trump is chosen without comparing it
		// to the winner.
		if (!findSuit && (tableWinCard.getSuit() != _gameBoard.getTrumpSuit()))
			for (int i = 0; i < pack.getNumCards(); i++) {
				Card crd = pack.getCard(i);
				if ((crd.getSuit() == _gameBoard.getTrumpSuit()))
					if ((card == null) || (card.getPower() > crd.getPower()))
						card = crd;
			}

		return card;
	}

	/**
	 * Keeps the card with the largest 10 - rating, so the smallest rating; ties keep the earlier
	 * card.
	 */
	public Card GetMaxCard(CardPack pack, int number) {
		Card card = null;
		int cardRaiting = -1;
		for (int i = 0; i < pack.getNumCards(); i++) {
			Card crd = pack.getCard(i);
			int raiting = 10 - _spadesGame.getCardRating(crd);
			if (cardRaiting < 0 || cardRaiting < raiting) {
				card = crd;
				cardRaiting = raiting;
			}
		}

		return card;
	}

	/**
	 * Scores each matching card and returns the lowest score, or null if none match; ties keep the
	 * first card. A non-trump scores 10 - rating and a trump scores 25 - rating, which keeps
	 * trumps back. When leading, a non-trump's score also drops by that suit's count in hand plus
	 * played cards. For example, rating 3 with 4 held and 5 played gives -2.
	 */
	public Card GetMinCard(CardPack pack, int number) {
		Card card = null;
		int cardRaiting = -1;
		for (int i = 0; i < pack.getNumCards(); i++) {
			Card crd = pack.getCard(i);
			if ((number < 0) || (crd.getSuit() == number)) {
				int rating = _spadesGame.getCardRating(crd); 
				int raiting = 10 - rating;
				int battle = raiting;
				if (crd.getSuit() == _gameBoard.getTrumpSuit()) {
					battle = 25 - rating;
				}
				else{
					if (_tblPack.getNumCards() == 0){
						int suitCnt = _pack.getNumCardsBySuit(crd.getSuit());
						battle -= (_gameBoard.getNumSuitsInFreePack(crd.getSuit()) + suitCnt);
					}
				}
				if ((battle < cardRaiting) || (card == null)) {
					card = crd;
					cardRaiting = battle;
				}
			}
		}

		return card;
	}

	/**
	 * Counts cards of power 0 across all suits in the own hand.
	 */
	public int GetNumAces() {
		int count = 0;
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card crd = _pack.getCard(i);
			if (crd.getPower() == 0) 
				count++;
		}
		return count;
	}

	public int GetNumSuit(int number) {
		int count = 0;
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card crd = _pack.getCard(i);
			if (crd.getSuit() == number) 
				count++;
		}
		return count;
	}

	/**
	 * Scans only the seats still to play after this one. With 4 players and 1 card down, that is 4
	 * - 1 - 1 = 2 seats, starting at this seat plus 1 and wrapping. Keeps whichever candidate
	 * CardWin ranks above the current best.
	 */
	public Card GetPotencialWinCard(Card tableWinCard) {
		int numPlayersPotencial = _gameBoard.getNumPlayers() - _tblPack.getNumCards() - 1;
		int playerHand = _gameBoard.getPlayerHand() + 1;
		if (playerHand >= _gameBoard.getNumPlayers()) 
			playerHand = 0;
		Card minCard = null;		
		for (int i = 0; i < numPlayersPotencial; i++) {
			Card card = GetPotencialWinCard(playerHand, tableWinCard);
			if (card != null) {
				if ((minCard == null)
						|| (_tblPack.CardWin(card, minCard))) {
					minCard = card;
				}
			}
			playerHand++;
			if (playerHand >= _gameBoard.getNumPlayers()) 
				playerHand = 0;
		}
		return minCard;
	}

	/**
	 * Does nothing with an empty or missing hand. Otherwise it refreshes _mindLevel and
	 * _waitMoveID before choosing between betting, following and leading.
	 */
	@Override
	public void Move(int numMove) {
		if ((_pack == null) || (_pack.getNumCards() == 0)) 
			return;
		_mindLevel = getMindLevel();
		_waitMoveID = numMove;
		if (_spadesGame.getCurrentState().getStateCode() == GAME_STATE.FIRST_BET) {
			FirstBet();
			return;
		}
		if (_tblPack == null) 
			_tblPack = (SpadesGameTablePack) _gameBoard.getTablePack();
		if (_tblPack.getNumCards() > 0) {
			Defense();
			return;
		}
		else {
			// When leading, levels 0 and 1 send a random card on a_2.c(10) above 5 or a_2.c(20)
			// above 15.
			if ((_mindLevel == 0) && (a_2.c(10) > 5)) {
				int index = new Random().nextInt(_pack.getNumCards());
				SendMoveCardToGame(_pack.getCard(index));
				return;
			}
			if ((_mindLevel == 1) && (a_2.c(20) > 15)) {
				int index = new Random().nextInt(_pack.getNumCards());
				SendMoveCardToGame(_pack.getCard(index));
				return;
			}
			if ((_gameBoard.getRoundBet(_gameBoard.getPlayerHand()) == 0) 
					&& (_gameBoard.getNumTakeCards(_gameBoard.getPlayerHand()) == 0)){
				tryMoveLo();
				return;
			}
			// The lead strategies run in this order: drop once both teams have made their bets,
			// then a top card in any suit, then TryAttackBigger, then the suit-count heuristic
			// below.
			if (_mindLevel > 1)
				if (FindNeedMoveLo()) 
					return;
			if (_mindLevel > 0)
				if (FindBiger(_pack, -1)) return;
			if (_mindLevel > 0)
				if (TryAttackBigger()) 
					return;
			if (_mindLevel > 1)
				if (_gameBoard.getFreePack().getNumCards() > 0) {
					int mostcard = 0;
					int suit = -1;
					// Picks the non-trump suit with the most played cards; the strict comparison
					// keeps the earlier suit on ties.
					for (int n = 0; n < 4; n++)
						if (n != _gameBoard.getTrumpSuit()) {
							int numCard = _gameBoard.getFreePack().getNumCardsBySuit(n);
							if ((suit < 0) || (numCard > mostcard)) {
								suit = n;
								mostcard = numCard;
							}
						}

					Card crd = GetMinCard(_pack, suit);
					if (crd != null) {
						SendMoveCardToGame(crd);
						return;
					}
				}

			Card crd = GetMinCard(_pack, -1);
			if (crd != null)
				SendMoveCardToGame(crd);
		}
	}

	/**
	 * A player may hold the suit unless the board records them as void in it, or unless own cards
	 * plus played cards of the suit reach 13.
	 */
	public boolean PlayerCanHaveSuit(int playerHand, int number) {
		// A negative suit is treated as possibly held.
		if (number < 0) 
			return true;
		int freeCardCount = _pack.getNumCardsBySuit(number)
				+ _gameBoard.getNumSuitsInFreePack(number);
		if (freeCardCount == 13) 
			return false;
		return !_gameBoard.IsPlayerNotHaveSuit(playerHand, number);
	}

	/**
	 * True when any seat other than this one might still hold the suit.
	 */
	public boolean PlayersCanHaveSuit(int number) {
		if (number < 0) 
			return true;
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
			if (i != _gameBoard.getPlayerHand()) {
				if (PlayerCanHaveSuit(i, number))
					return true;
			}
		return false;

	}

	/**
	 * Returns 0 when the own hand plus played cards account for all 13 cards of the suit;
	 * otherwise it counts the other seats that may hold it.
	 */
	public int PlayersNumSuit(int number) {
		int freeCardCount = 13 - _pack.getNumCardsBySuit(number);
		freeCardCount -= _gameBoard.getFreePack().getNumCardsBySuit(number);
		if (freeCardCount == 0)
			return freeCardCount;
		int count = 0;
		for (int i = 0; i < _gameBoard.getNumPlayers(); i++)
			if (i != _gameBoard.getPlayerHand()) {
				if (PlayerCanHaveSuit(i, number))
					count++;
			}
		return count;

	}
	
	/**
	 * If no opponent can hold trump, a top non-trump card is led. Otherwise a top trump is led
	 * when the partner is void in trump (2x2), or when holding more than 5 trumps (other games).
	 * Level 2 and above go on to short-suit passes and a final low-card lead.
	 */
	public boolean TryAttackBigger() {	
		if (!PlayersCanHaveSuit(_gameBoard.getTrumpSuit())) {
			for (int i = 0; i < 4; i++)
				if ((i != _gameBoard.getTrumpSuit()) && FindBiger(_pack, i)) 
					return true;
		} 
		else {
			if (_gameBoard.isGame2x2()) {
				int partnerHand = _gameBoard.getPlayerHand() + 2;
				if (partnerHand > 3)
					partnerHand = _gameBoard.getPlayerHand() - 2;
				if (!PlayerCanHaveSuit(partnerHand, _gameBoard.getTrumpSuit()))
					if (FindBiger(_pack, _gameBoard.getTrumpSuit()))
						return true;
			} else {
				if (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > 5)
					if (FindBiger(_pack, _gameBoard.getTrumpSuit()))
						return true;
			}
			if (_mindLevel > 1) {
				// More than half the hand in trump with fewer than 7 cards allows leading a top
				// trump.
				if (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > _pack
						.getNumCards() / 2)
					if (_pack.getNumCards() < 7)
						if (FindBiger(_pack, _gameBoard.getTrumpSuit()))
							return true;

				// The next three passes cover non-trump suits with fewer than 6 cards between hand
				// and played. They look first at suits whose power-4 card is held or played, then
				// at singletons, then at any such suit.
				for (int i = 0; i < 4; i++) {
					 int freeCardCount = _gameBoard.getFreePack().getNumCardsBySuit(i);
					 if ( (_pack.getNumCardsBySuit(i) + freeCardCount < 6) && (i != _gameBoard.getTrumpSuit())){
						if (_pack.findCard(i, 4) || _gameBoard.getFreePack().findCard(i, 4))
							if (FindBiger(_pack, i))
								return true;						 
					 }
				}
				
				for (int i = 0; i < 4; i++) {
					 int freeCardCount = _gameBoard.getFreePack().getNumCardsBySuit(i);
					 if ( (_pack.getNumCardsBySuit(i) + freeCardCount < 6) && (i != _gameBoard.getTrumpSuit())){
						if (_pack.getNumCardsBySuit(i) == 1)
							if (FindBiger(_pack, i))
								return true;						 
					 }
				}

				for (int i = 0; i < 4; i++) {
					 int freeCardCount = _gameBoard.getFreePack().getNumCardsBySuit(i);
					 if ( (_pack.getNumCardsBySuit(i) + freeCardCount < 6) && (i != _gameBoard.getTrumpSuit()))
						if (FindBiger(_pack, i)) return true;						 
				}

				// Leads the lowest card of a non-trump suit when its power is above 5.
				for (int i = 0; i < 4; i++)
					if (i != _gameBoard.getTrumpSuit()) {
						Card card = GetMinCard(_pack, i);
						if ((card != null) && (card.getPower() > 5)
								&& (PlayersNumSuit(i) < _gameBoard
										.getNumPlayers()))  {
							SendMoveCardToGame(card);
							return true;
						}
					}
			}
		}
		return false;
	}
	
	/**
	 * Chooses the helper by how many cards are down: 2, 1, or otherwise the last-seat logic.
	 */
	public boolean TryDefenceWin2x2(CardPack pack) {
		int partnerHand = _gameBoard.getPlayerHand() + 2;
		if (partnerHand > 3)
			partnerHand = _gameBoard.getPlayerHand() - 2;
		if (_tblPack.getNumCards() == 2) {
			if (tryDefenseCardsOnTableTwo(pack))
				return true;
		} else {
			if (_tblPack.getNumCards() == 1) {
				if (tryDefenseTableOneCard(pack))
					return true;
			} 
			else {
				if (tryDefenseLastCard(pack, partnerHand))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * When not last to play, the target becomes the strongest card a later seat might hold. A card
	 * is sent from GetMaxBigerCard only if it matches the target's suit; otherwise the lowest card
	 * goes.
	 */
	public boolean TryDefenceWinNew(CardPack pack) {
		if (_gameBoard.isGame2x2()) {
			return TryDefenceWin2x2(pack);
		}
		else {
			if (_tblPack.getNumCards() < _gameBoard
					.getNumPlayers() - 1) {
				int winCardNum = _tblPack.getTableWinCard();
				Card tableWinCard = _tblPack.getCard(winCardNum);
				Card potencialCard = GetPotencialWinCard(tableWinCard);
				if (potencialCard != null) 
					tableWinCard = potencialCard;

				Card card = GetMaxBigerCard(pack, tableWinCard);
				if ((card != null)
						&& (card.getSuit() == tableWinCard.getSuit())) {
					SendMoveCardToGame(card);
					return true;
				} else {
					card = GetMinCard(pack, -1);
					SendMoveCardToGame(card);
					return true;
				}
			} else {
				int winCardNum = _tblPack.getTableWinCard();
				Card tableWinCard = _tblPack.getCard(winCardNum);
				// The trump branch is chosen by the suit of the first legal card only.
				Card cardfirst = pack.getCard(0);
				if (cardfirst.getSuit() != _gameBoard.getTrumpSuit()) {
					Card card = GetMaxBigerCard(pack, tableWinCard);
					if (card != null) {
						SendMoveCardToGame(card);
						return true;
					} else {
						Card crd = GetMinCard(pack, -1);
						SendMoveCardToGame(crd);
						return true;
					}
				} else {

					Card card = GetMaxBigerCard(pack, tableWinCard);
					if (card != null) {
						// A trump beater of power 3 or 5 defers to TryWinMinCard under the
						// conditions below before being played itself.
						if ((card.getPower() == 3)
								&& TryWinMinCard(pack)) {
							return true;
						}
						if ((card.getPower() == 5)) {
							if (_pack.getNumCardsBySuit(_gameBoard
									.getTrumpSuit()) > 2) {
								if (TryWinMinCard(pack)) {
									return true;
								}
							} else {
								if (_gameBoard.findFreeCard(_gameBoard
										.getTrumpSuit(), 3))
									if (TryWinMinCard(pack)) {
										return true;
									}
							}
						}
						SendMoveCardToGame(card);
						return true;
					} else {
						Card crd = GetMinCard(pack, -1);
						SendMoveCardToGame(crd);
						return true;
					}
				}
			}
		}
	}
	
	/**
	 * Among cards that lose to the current table winner, throws the one with the highest score.
	 * The score is 13 - power, or 38 - power for trump, so any trump outranks any non-trump: a
	 * non-trump of power 2 scores 11 and a trump of power 10 scores 28.
	 */
	public boolean TryDropMaxCard(CardPack iPlayerPack) {
		int rating = 0;
		Card crdMax = null;

		for (int i = 0; i < iPlayerPack.getNumCards(); i++) {
			Card crd = iPlayerPack.getCard(i);
			int crdRut = 13 - crd.getPower();
			if (crd.getSuit() == _gameBoard.getTrumpSuit())
				crdRut = 38 - crd.getPower();
			int winCardNum = ((SpadesGameTablePack) _gameBoard._table).getTableWinCard();
			Card tableCard = _gameBoard._table.getCard(winCardNum);
			if (((SpadesGameTablePack) _gameBoard._table).CardWin(tableCard, crd)) {
				if ((crdMax == null) || (rating < crdRut)) {	
					crdMax = crd;
					rating = crdRut;
				}
			}
		}
		if (crdMax != null) {
			SendMoveCardToGame(crdMax);
			return true;
		}
		return false;
	}
	
	
	/**
	 * Mirrors TryDropMaxCard but only considers cards that beat the table winner.
	 */
	public boolean TryWinMaxCard(CardPack iPlayerPack) {
		int rating = 0;
		Card crdMax = null;

		for (int i = 0; i < iPlayerPack.getNumCards(); i++) {
			Card crd = iPlayerPack.getCard(i);
			int crdRut = 13 - crd.getPower();
			if (crd.getSuit() == _gameBoard.getTrumpSuit())
				crdRut = 38 - crd.getPower();
			int winCardNum = ((SpadesGameTablePack) _gameBoard._table).getTableWinCard();
			Card tableCard = _gameBoard._table.getCard(winCardNum);
			if (((SpadesGameTablePack) _gameBoard._table).CardWin(crd, tableCard)) {
				if ((crdMax == null) || (rating < crdRut)) {	
					crdMax = crd;
					rating = crdRut;
				}
			}
		}
		if (crdMax != null) {
			SendMoveCardToGame(crdMax);
			return true;
		}
		return false;
	}	
	
	/**
	 * Among cards that beat the table winner, keeps the largest getCardRating value. Lower ratings
	 * are the cards FindBiger requires to be played first, so this is the weakest winner by that
	 * order.
	 */
	public boolean TryWinMinCard(CardPack pack) {
		Card rgRet = null;
		int rait = 0;
		for (int i = 0; i < pack.getNumCards(); i++) {
			Card rgCur = pack.getCard(i);

			int bray = _spadesGame.getCardRating(rgCur);
			int winCardNum = _tblPack.getTableWinCard();
			if (_tblPack.CardWin(rgCur, _tblPack.getCard(winCardNum))) {
				if (rgRet == null || (rait < bray)) {
					rgRet = rgCur;
					rait = bray;
				}
			}
		}
		if (rgRet != null) {
			SendMoveCardToGame(rgRet);
			return true;
		}
		return false;
	}	

	/**
	 * Sums the per-suit estimates and caps the total at 13.
	 */
	public int calcBestBetCode() {
		int ret = 0;
		ret += calcCanNumTake(0);
		ret += calcCanNumTake(1);
		ret += calcCanNumTake(2);
		ret += calcCanNumTake(3);
		return Math.min(13, ret);
	}

	/**
	 * Example at level 0 with 3 cards of suit 2 holding powers 0 and 1: +1 for power 0, +1 for
	 * power 1 with 2 to 5 cards, giving 2.
	 */
	public int calcCanNumTake(int suit) {
		int test = 0;
		if (FindAce(suit)) {
			test++;
		}
		if (FindKing(suit) && (GetNumSuit(suit) > 1)
				&& (GetNumSuit(suit) < 6))
			test++;
		if ((_mindLevel > 0) && (FindQueen(suit))
				&& (GetNumSuit(suit) > 2) && (GetNumSuit(suit) < 6))
			test++;
		// For suit 0 at level 1 and up, holding powers 0 and 1 replaces the count with the suit
		// length, or length minus 1 without power 2. For example, 5 cards with powers 0, 1 and 2
		// give 5.
		if ((suit == 0) && (_mindLevel > 0)) {
			if (FindAce(suit) && FindKing(suit))
				if (FindQueen(suit))
					test = GetNumSuit(suit);
				else
					test = GetNumSuit(suit) - 1;
			else if ((_mindLevel > 1) && (FindKing(suit))) {
				if (GetNumSuit(suit) <= 3)
					test++;
				else if (FindQueen(suit))
					test = GetNumSuit(suit) - 1;
				else 
					test = GetNumSuit(suit) - 2;
			}
		}
		// At level 2 and up, a non-suit-0 suit with at most one card adds 1 when the suit-0
		// holding is long or headed by power 0 or 1.
		if ((suit != 0) && (_mindLevel > 1)
				&& (GetNumSuit(suit) < 2)) {
			if ((GetNumSuit(0) > 3)
					|| ((GetNumSuit(0) > 1) && FindAce(0))
					|| ((GetNumSuit(0) > 2) && FindKing(0)))
				test++;
		}
		return test;
	}

	/**
	 * Runs the same top-card test as FindBiger but only reports the result, sending nothing.
	 */
	public boolean isFindBigerOnPack(CardPack pack, int number) {
		for (int i = 0; i < pack.getNumCards(); i++) {
			Card crd = pack.getCard(i);
			if ((number < 0) || (crd.getSuit() == number)) {
				int rating = _spadesGame.getCardRating(crd);
				boolean find = true;
				for (int j = 0; j < rating; j++) {
					boolean inFree = false;
					for (int k = 0; k < _gameBoard.getFreePack().getNumCards(); k++) {
						Card card = _gameBoard.getFreePack().getCard(k);
						if ((card.getSuit() == crd.getSuit())
								&& (_spadesGame.getCardRating(card) == j)) {
							inFree = true;
							break;
						}
					}
					if (!inFree) {
						find = false;
						break;
					}
				}
				if ((number >= 0) && !PlayersCanHaveSuit(number))
					find = true;
				if (find) 
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Rebinds all three references, replacing any cached table pack.
	 */
	@Override
	public void reconstruct(BaseGame game, GameBoard board) {
		_spadesGame = (SpadesGame) game;
		_gameBoard = (SpadesGameBoard) board;
		_tblPack = (SpadesGameTablePack) board.getTablePack();
	}
	
	public SpadesCompPlayer(BaseGame spadesGame, int player) {
		super(spadesGame, player);
		// Reads _game, which the super constructor sets before this line.
		_spadesGame = (SpadesGame) _game;
		_gameBoard = _spadesGame.getBoard();
		_canMoveChecker = new SpadesGameMoveChecker();
	}

	public int calcBetCode(int betCode, int otherBetCode) {
		return betCode;
	}

	/**
	 * Same power-0 check as FindAce, but on the given pack instead of the own hand.
	 */
	public boolean FindAce(CardPack pack, int nsut) {

		for (int i = 0; i < pack.getNumCards(); i++) {
			Card crd = pack.getCard(i);
			if (crd.getSuit() == nsut) {
				if ((crd.getPower() == 0)) 
					return true;

			}

		}
		return false;
	}

	/**
	 * For a seat that may hold the suit, walks ratings from 0 up to the winner's rating. It
	 * returns a new Card for the first rating found neither in played cards nor in the own hand,
	 * using the rating j as the second constructor argument. Returns null when every stronger
	 * rating is accounted for.
	 */
	public Card GetPotencialWinCard(int iPlayer, Card tableWinCard) {
		if (PlayerCanHaveSuit(iPlayer, tableWinCard.getSuit())) {
			int rating = _spadesGame.getCardRating(tableWinCard);
			for (int j = 0; j < rating; j++) {

				boolean inFree = false;
				for (int k = 0; k < _gameBoard.getFreePack().getNumCards(); k++) {
					Card card = _gameBoard.getFreePack().getCard(k);
					if ((card.getSuit() == tableWinCard.getSuit())
							&& (_spadesGame.getCardRating(card) == j)) {
						inFree = true;
						break;
					}
				}
				for (int k = 0; k < _pack.getNumCards(); k++) {
					Card card = _pack.getCard(k);
					if ((card.getSuit() == tableWinCard.getSuit())
							&& (_spadesGame.getCardRating(card) == j)) {
						inFree = true;
						break;
					}
				}
				if (!inFree) {
					return new Card(tableWinCard.getSuit(), j);
				}
			}
		}
		return null;
	}
}
