/*
 * Settles what the card just played (the last card of the table pack) captures. Power 1 or 2 takes
 * one table card of the same power. Power 3 takes the table cards not of power 1 or 2. Any other
 * power takes cards whose points, added to its own, make exactly 11. A human sends a
 * PlayerMoveMulti, which TryPlayerTakeCards checks, with a limited number of rejected tries.
 * Computer players and the autoTake option use FindTakeCardsFromTable instead. Each finished path
 * sets GAME_ROUND with RESUME.
 */
package com.raldavik.mkenin.agf.newVersion.furt;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FurtTakeCardsState extends GameState {
	transient FurtGame	_furtGame;
	FurtGameBoard	_gameBoard;	
	/**
	 * Counts rejected combinations in the current take phase; start() resets it.
	 */
	private int _numTryTake = 0;
	
	public FurtTakeCardsState(BaseGame game) {
		super(game, GAME_STATE.TAKE_CARDS);
		_furtGame = (FurtGame) game;
		_gameBoard = _furtGame.getBoard();
	}
	
	public FurtTakeCardsState() {
		
	}

	@Override
	public void checkMessage(Object msg) {
		if (msg instanceof NotifyMessage.PlayerMoveMulti) {
			NotifyMessage.PlayerMoveMulti moveMulti = (NotifyMessage.PlayerMoveMulti) msg;
			// Messages from other players or with a stale move ID are ignored without any reply.
			if (_gameBoard.getPlayerHand() == moveMulti.playerID && _furtGame.getWaitMoveID() == moveMulti.moveID) {
				// A null card list means the player declines to take anything.
				if (moveMulti.getCards() == null) {
					FinishTakeCards();
				} else {
					TryPlayerTakeCards(moveMulti);
				}
			}
		}
	}
	
	private void FinishTakeCards() {
		_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.RESUME);		
	}
	
	private void TryPlayerTakeCards(NotifyMessage.PlayerMoveMulti moveMulti) {
		NotifyMessage.Card [] cards = moveMulti.getCards();
		// A single card can only be the played card itself, so there is nothing to take.
		if (cards.length < 2) {
			FinishTakeCards();
			return;
		}
		// The played card must come last in the array; its power decides which rule applies.
		int maxPower = cards[cards.length-1].power;
		if (maxPower == 1 || maxPower == 2) {
			if (cards.length != 2) {
				ErrorCombination(moveMulti.playerID);
				return;
			}
						
			// Example: two cards of power 2 are accepted, while a power 5 card followed by a power
			// 2 card is rejected.
			if (cards[0].power != maxPower) {
				ErrorCombination(moveMulti.playerID);
				return;
			}
			_gameBoard.TakeCard(moveMulti.playerID, cards[0].suit, cards[0].power);
			_gameBoard.TakeCard(moveMulti.playerID, cards[1].suit, cards[1].power);
			_gameBoard.FinishTakeCards(moveMulti.playerID);
		} else 
			if (maxPower == 3) {				
			for (int i=0; i < cards.length-1; i++) {
				if (cards[i].power == 1 || cards[i].power == 2) {
					ErrorCombination(moveMulti.playerID);
					return;
				}
			}
			// With valetFull set, the count must cover every table card except powers 1 and 2, the
			// played card included. Example: a table of 1, 5, 7 and the played 3 gives 3, so
			// exactly 3 cards must be sent.
			if (_furtGame.getFurtAgreed().valetFull) {
				CardPack tablePack = _gameBoard.getTablePack();
				int allCardsIgnoreKing = 0;
				for (int i=0; i < tablePack.getNumCards(); i++) {
					Card tCard = tablePack.getCard(i);
					if (tCard.getPower() == 1 || tCard.getPower() == 2) {
						continue;
					}
					allCardsIgnoreKing++;
				}
				if (allCardsIgnoreKing != cards.length) {
					ErrorCombination(moveMulti.playerID);
					return;
				}
			}
			for (int i=0; i < cards.length; i++) {
				_gameBoard.TakeCard(moveMulti.playerID, cards[i].suit, cards[i].power);
			}
			_gameBoard.FinishTakeCards(moveMulti.playerID);			
		} else {			
			// The played card's points count toward the 11, and any chosen card worth 0 points is
			// refused. Example: a played card worth 4 plus cards worth 3 and 4 gives 11.
			int sumPointsOnTable = _gameBoard.getCardPoints(maxPower);
			for (int i=0; i < cards.length-1; i++) {
				int point = _gameBoard.getCardPoints(cards[i].power);
				if (point == 0) {
					ErrorCombination(moveMulti.playerID);
					return;
				}
				sumPointsOnTable += point;
			}
			if (sumPointsOnTable != 11) {
				ErrorCombination(moveMulti.playerID);
				return;
			}
			for (int i=0; i < cards.length; i++) {
				_gameBoard.TakeCard(moveMulti.playerID, cards[i].suit, cards[i].power);
			}
			_gameBoard.FinishTakeCards(moveMulti.playerID);
		}
		// Reached only after a successful take; each rejection returns before it.
		FinishTakeCards();
	}
	
	private void ErrorCombination(int playerID) {
		// Pre-increment: with numTry 3, the first two errors send an ErrorMessage and leave the
		// state waiting, while the third ends the phase with nothing taken.
		if (++_numTryTake >= _furtGame.getFurtAgreed().numTry) {
			FinishTakeCards();
			return;
		}
		_furtGame.SendMessageToListeners(new NotifyMessage.ErrorMessage(playerID, 0));
	}

	@Override
	public void start() {
		_numTryTake = 0;
		// autoTake picks the take for whoever holds the hand, human or not, and resumes at once.
		if (_furtGame.getFurtAgreed().autoTake) {
			FindTakeCardsFromTable(_gameBoard.getPlayerHand());
			_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.RESUME);
			return;
		} 
		
		// Only the played card is on the table, so nothing can be captured.
		if (_gameBoard.getTablePack().getNumCards() == 1) {
			_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.RESUME);
			return;
		}
		
		if (_game.isNeedCompMove(_gameBoard.getPlayerHand())) {
			FindTakeCardsFromTable(_gameBoard.getPlayerHand());
			_game.setState(GAME_STATE.GAME_ROUND, BaseGame.RUN_STATE_TYPE.RESUME);
		} else {
			SetPlayerHand(_gameBoard.getPlayerHand());
		}
	}
	
	private void SetPlayerHand(int player) {
		_game.setPlayerHand(player);
		if (_game.isNeedCompMove(player)) {
			_gameBoard.moveCompPlayer(player, _game.getWaitMoveID());
		}
	}

	private void FindTakeCardsFromTable(int playerHand) {
		GameTablePack tablePack = _gameBoard.getTablePack();
		Card lastCard = tablePack.getLastCard();
		// Only the last card's power selects the rule; the order of the other table cards doesn't
		// matter here.
		if (lastCard.getPower() == 1) { // KING
			TryTakeKing(playerHand, tablePack);
		} else if (lastCard.getPower() == 2) { //QUEEN
			TryTakeQueen(playerHand, tablePack);
		} else if (lastCard.getPower() == 3) { // VALET, ignore king and queen
			TryTakeAllIgnoreKingQueen(playerHand, tablePack);
		} else {
			TryTakeElevenPoints(playerHand, tablePack, lastCard);
		}
	}
	
	private void TryTakeAllIgnoreKingQueen(int playerHand, GameTablePack tablePack) {
		boolean tryTake = false;
		// i-- re-reads the same index, so the loop relies on TakeCard removing that card. The
		// bound is recomputed on each pass, which keeps the played last card out.
		for (int i=0; i < tablePack.getNumCards()-1; i++) {
			Card tCard = tablePack.getCard(i);
			if (tCard.getPower() == 1 || tCard.getPower() == 2) {
				continue;
			}
			_gameBoard.TakeCard(playerHand, tCard);
			tryTake = true;
			i--;				
		}
		// If nothing was captured, the played card stays on the table and FinishTakeCards is not
		// called.
		if (tryTake) {
			_gameBoard.TakeCard(playerHand, tablePack.getLastCard());
			_gameBoard.FinishTakeCards(playerHand);
		}		
	}

	private void TryTakeKing(int playerHand, GameTablePack tablePack) {
		TryTakePower(playerHand, tablePack, 1);	
	}
	

	private void TryTakeQueen(int playerHand, GameTablePack tablePack) {
		TryTakePower(playerHand, tablePack, 2);
	}

	private void TryTakePower(int playerHand, GameTablePack tablePack, int power) {
		List<Card> listCards = new ArrayList<Card>();
		for (int i = 0; i < tablePack.getNumCards() - 1; i++) {
			listCards.add(tablePack.getCard(i));
		}
		// The comparator returns -1 when only lhs has suit 1, and orders two suit-1 cards by
		// points. The sorted order decides which matching card is taken first.
		Collections.sort(listCards, new Comparator<Card>() {
			
			@Override
			public int compare(Card lhs, Card rhs) {
				if (lhs.getSuit() != 1) {
					return 0;
				}
				if (rhs.getSuit() != 1) {
					return -1;
				}
				if (_gameBoard.getCardPoints(lhs.getPower()) < _gameBoard.getCardPoints(rhs.getPower())) {
					return -1;
				} 
				return 1;
			}
		});
		for (int i=0; i < listCards.size();i++) {
			Card tCard = listCards.get(i);
			if (tCard.getPower() == power) {
				_gameBoard.TakeCard(playerHand, tCard);
				_gameBoard.TakeCard(playerHand, tablePack.getLastCard());
				_gameBoard.FinishTakeCards(playerHand);
				return;
			}
		}		
	}
	
	private void TryTakeElevenPoints(int playerHand, GameTablePack tablePack,
			Card lastCard) {
		// The search target is 11 minus the played card's points; a played card worth 4 needs 7
		// from the table.
		int tPoint = _gameBoard.getCardPoints(lastCard.getPower());
		List<Card> listCards = new ArrayList<Card>();
		for (int i = 0; i < tablePack.getNumCards() - 1; i++) {
			listCards.add(tablePack.getCard(i));
		}
		Collections.sort(listCards, new Comparator<Card>() {
			
			@Override
			public int compare(Card lhs, Card rhs) {
				if (lhs.getSuit() != 1) {
					return 0;
				}
				if (rhs.getSuit() != 1) {
					return -1;
				}
				if (_gameBoard.getCardPoints(lhs.getPower()) < _gameBoard.getCardPoints(rhs.getPower())) {
					return -1;
				} 
				return 1;
			}
		});
		List<Card> findCardsInTable = FindCardsForPoints(listCards, 11 - tPoint);
		if (findCardsInTable != null && !findCardsInTable.isEmpty()) {
			for (Card tCard: findCardsInTable) {
				_gameBoard.TakeCard(playerHand, tCard);
			}
			_gameBoard.TakeCard(playerHand, tablePack.getLastCard());
			_gameBoard.FinishTakeCards(playerHand);			
		}
	}

	/**
	 * Recursive search returning null when no subset fits. A card of the exact points is kept only
	 * if nothing was found yet. Otherwise the rest of the list is searched for the remainder, and
	 * the largest set wins. Example: need 7 from 3, 4, 7. Card 3 leads to [4, 3], card 4 ties and
	 * does not replace it, and 7 is skipped, so the result is [4, 3].
	 */
	List<Card> FindCardsForPoints(List<Card> listCards, int PointsFind) {
		List<Card> result = null;
		int maxInLevel = 0;
		for (int i = 0; i < listCards.size(); i++) {
			Card tCard = listCards.get(i);
			// only cards with points, no more than are still needed, count
			if (_gameBoard.getCardPoints(tCard.getPower()) == 0 || _gameBoard.getCardPoints(tCard.getPower()) > PointsFind) {
				continue;
			}
			// card alone gives the points still needed
			if (_gameBoard.getCardPoints(tCard.getPower()) == PointsFind) {
				if (result == null) {
					result = new ArrayList<Card>();
					result.add(tCard);
					maxInLevel = 1;
				}
				continue;
			}
			List<Card> tResult = FindCardsForPoints(getCardArray(listCards, i), PointsFind - _gameBoard.getCardPoints(tCard.getPower())); 
			if (tResult != null && tResult.size() + 1 > maxInLevel) {
				maxInLevel = tResult.size() + 1;
				tResult.add(tCard);
				result = tResult;
			}
		}
		return result;
	}

	/**
	 * Returns a copy without one index, so sibling iterations in FindCardsForPoints still see the
	 * full list.
	 */
	List<Card> getCardArray(List<Card> listCards, int exclude) {
		List<Card> result = new ArrayList<Card>();
		for (int i=0; i < listCards.size();i++) {
			if (i == exclude) {
				continue;
			}
			result.add(listCards.get(i));
		}
		return result;
	}

}
