/*
 * Chooses moves for a computer-controlled card player. Move receives a move id, reads the game
 * state and the shared board, and answers the game with a bet, a pair of dropped cards or a card
 * to play. Card play splits two ways. When leading, tryMoveHi or tryMoveLo chooses. When
 * following, Defense filters legal cards through the move checker and hands them to tryDefenseHi
 * or tryDefenseLo. The Hi or Lo branch depends on whether the board's special round code is
 * negative. FindBiger and the Try* helpers both choose and send a card, so a true result means a
 * move has already gone out and the caller must stop; _mindLevel decides which heuristics run, and
 * level 0 may play at random.
 */
package com.raldavik.mkenin.agf.newVersion.zole;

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

public class ZoleCompPlayer extends PlayerCardGame
{
	private int[] localSuits = { 1, 0, 3, 2 };
	private ZoleGame _zoleGame;
	/**
	 * Move id from the latest Move call; every message sent to the game carries it, and
	 * ZoleDropCardsState rejects a reply whose id differs from the game's current one.
	 */
	private int _waitMoveID;
	ZoleGameBoard _gameBoard;
	/**
	 * Null until the first card-play Move fetches it from the board, or until reconstruct sets it.
	 */
	ZoleGameTablePack _tblPack = null;
	/**
	 * Set to a ZoleGameMoveChecker by the two-argument constructor; the code casts it for
	 * setFirstCard and isTrump, and neither the no-argument constructor nor reconstruct assigns
	 * it.
	 */
	protected BaseGameMoveChecker _canMoveChecker;

	public ZoleCompPlayer() {
	}

	/**
	 * In a special round with a card in the main pack, that card is given to the checker as the
	 * first card of the trick; otherwise suit -1 and power -1 are passed. Only cards the checker
	 * accepts against the hand, table pack and trump suit reach the Hi/Lo routines.
	 */
	private void Defense(){
		CardPack lst = new CardPack();
		Card tblCard = new Card(-1, -1);
		if (_gameBoard.getSpecialRoundCode() >= 0 &&
				_gameBoard.getMainPack().getNumCards() > 0)
			tblCard = _gameBoard.getMainPack().getCard(0);
		((ZoleGameMoveChecker) _canMoveChecker).setFirstCard(tblCard.getSuit(), tblCard.getPower());

		// collect the cards that are allowed to be played
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card currCard = _pack.getCard(i);
			if (_canMoveChecker.isCanMove(currCard.getSuit(), currCard.getPower(), _pack, _tblPack, _gameBoard.getTrumpSuit()) )
				lst.addCard(currCard);
		}


		if (_gameBoard.getSpecialRoundCode() >= 0)
			tryDefenseLo(lst);
		else
			tryDefenseHi(lst);
	}

	/**
	 * Scores the hand from 0 to 3. It gets one point for a power-2 card of suit 1, a second for a
	 * power-2 card of suit 0 (counted only when the first was found), and one for more than four
	 * trumps. It bets 1 only at 3 points; e.g. both cards and five trumps bet 1, the same with
	 * four trumps scores 2 and bets -1.
	 */
	private void FirstBet() {
		int maxBet = 0;
		if (FindQueen(1)) {
			maxBet++;
			if (FindQueen(0)) {
				maxBet++;
			}
		}
		int trumpNum = 0;
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card currCard = _pack.getCard(i);
			if (((ZoleGameMoveChecker) _canMoveChecker).isTrump(currCard))
				trumpNum++;
		}
		if (trumpNum > 4)
			maxBet++;
		if (maxBet > 2) {
			SendBetToGame(1);
		} else
			SendBetToGame(-1);

	}

	private void SendBetToGame(int betVal) {
		SendMessageToGame(new NotifyMessage.PlayerBet(getPlayerID(), betVal, _waitMoveID));
	}

	private void SendMoveCardToGame(Card card) {
		SendMessageToGame(new NotifyMessage.PlayerMove(getPlayerID(), card.getSuit(),
				card.getPower(), _waitMoveID));
	}

	/**
	 * The second card is found by excluding the first by reference, so two distinct cards are sent
	 * in one CardArrayMessage, which ZoleDropCardsState moves from the bet winner's hand into the
	 * main pack.
	 */
	private void dropCards() {

		{
			Card dropCard = GetMinCard(_pack, -1);
			Card dropCard2 = GetMinCard(_pack, -1, false, dropCard);

			NotifyMessage.CardArrayMessage dropCardsMessage = new NotifyMessage.CardArrayMessage(
					getPlayerID(), _waitMoveID);
			dropCardsMessage.cards.add(new NotifyMessage.Card(dropCard.getSuit(),
					dropCard.getPower()));
			dropCardsMessage.cards.add(new NotifyMessage.Card(dropCard2.getSuit(),
					dropCard2.getPower()));
			SendMessageToGame(dropCardsMessage);
		}
	}

	/**
	 * True when this hand holds a card of the given suit with power 0.
	 */
	public boolean FindAce(int trumpSuit) {

		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card currCard = _pack.getCard(i);
			if (currCard.getSuit() == trumpSuit && currCard.getPower() == 0) {
				return true;
			}
		}
		return false;

	}

	public boolean FindBiger(CardPack pack, int avoidSuit)
	{

			return FindBiger(pack, avoidSuit, false);

	}


	public boolean FindKing(int suit) {
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card currCard = _pack.getCard(i);
			if (currCard.getSuit() == suit && currCard.getPower() == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean FindQueen(int suit) {
		for (int i = 0; i < _pack.getNumCards(); i++) {
			Card currCard = _pack.getCard(i);
			if (currCard.getSuit() == suit && currCard.getPower() == 2) {
				return true;
			}
		}


		return false;
	}


	/**
	 * Picks the largest of 50 minus cardPowersRating, with powers 2 and 3 counted from 25 instead,
	 * so they score 25 lower than other powers of equal rating; the first of equal scores wins and
	 * an empty pack gives null.
	 */
	public Card GetMaxCardDrop(CardPack pack)
	{
		Card maxCard = null;
		int maxRate = -1;
		for (int i=0;i<pack.getNumCards(); i++)
		{
			Card currCard = pack.getCard(i);
			int rate = 50 - ((ZoleGameTablePack) _gameBoard._table).cardPowersRating[currCard.getPower()];
			if (currCard.getPower() == 2 || currCard.getPower() == 3)
			{
				rate  = 25 - ((ZoleGameTablePack) _gameBoard._table).cardPowersRating[currCard.getPower()];
			}
			if(rate > maxRate || maxCard == null) {

				maxCard = currCard;
				maxRate = rate;

			}
		}
		return maxCard;
	}

	public Card GetMinCard(CardPack pack, int avoidSuit)
	{
		return GetMinCard(pack, avoidSuit, false, null);
	}

	/**
	 * Copies the pack into an array so the array overload can pick the card with the highest
	 * cardPowersRating.
	 */
	public Card GetMinCardDrop(CardPack pack) {
		Card[] cards = new Card[pack.getNumCards()];
		for (int i = 0; i < pack.getNumCards(); i++) {
			cards[i] = pack.getCard(i);
		}
		return GetMinCardDrop(cards, cards.length);

	}

	public int GetNumAces() {
		int numAces = 0;
		for (int i =0;i<_pack.getNumCards(); i++ ) {
			Card currCard = _pack.getCard(i);
			if (currCard.getPower() == 0)
				numAces++;
		}
		return numAces;
	}

	public int GetNumSuit(CardPack pack, int checkSuit) {
		int numSuit = 0;
		for (int i=0;i<pack.getNumCards(); i++ )
		{
			Card currCard = pack.getCard(i);
			if (currCard.getSuit() == checkSuit)
				numSuit++;
		}
		return numSuit;
	}

	/**
	 * An empty or missing hand sends nothing; the id is stored before any branch because every
	 * send reads it.
	 */
	@Override
	public void Move(int id)
	{
		if (_pack == null || _pack.getNumCards() == 0)
			return;
		_waitMoveID = id;
		if (_zoleGame.getCurrentState().getStateCode() == GAME_STATE.FIRST_BET) {
			FirstBet();
			return;
		}
		if (_zoleGame.getCurrentState().getStateCode() == GAME_STATE.DROP_CARDS) {
			dropCards();
			return;
		}

		if (_tblPack == null) {
			_tblPack = (ZoleGameTablePack) _gameBoard.getTablePack();
		}
		// Defends when cards lie on the table, or in a special round when the main pack holds a
		// card, which then acts as the lead; otherwise this player leads.
		if (_tblPack.getNumCards() > 0 || (_gameBoard.getSpecialRoundCode() >= 0 &&
				_gameBoard.getMainPack().getNumCards() > 0))
		{
			Defense();
		}
		else
		{
			if (_gameBoard.getSpecialRoundCode() < 0)
				tryMoveHi();
			else
				tryMoveLo();
		}
	}

	public ZoleCompPlayer(BaseGame _game, int _playerID) {
		super(_game, _playerID);
		_zoleGame = (ZoleGame) this._game;
		_gameBoard = _zoleGame.getBoard();
		_canMoveChecker = new ZoleGameMoveChecker();
	}

	/**
	 * A negative suit is always possible. Returns false when this hand's cards of the suit plus
	 * the free pack's come to exactly 8, or when the board records the player as lacking the suit.
	 */
	public boolean PlayerCanHaveSuit(int playerID, int suit)
	{
		if (suit  < 0)
			return true;
		int myCardsNum = _pack.getNumCardsBySuit(suit);
		int numOnTable = _gameBoard.getNumSuitsInFreePack(suit);
		if (myCardsNum + numOnTable == 8)
			return false;
		if (_gameBoard.IsPlayerNotHaveSuit(playerID, suit))
			return false;
		return true;
	}

	/**
	 * Checks every player except the one whose turn it is (getPlayerHand); true as soon as one
	 * might hold the suit.
	 */
	public boolean PlayersCanHaveSuit(int suit)
	{
		if (suit < 0)
			return true;
		for (int i=0;i<_gameBoard.getNumPlayers();i++)
		{
			if (i == _gameBoard.getPlayerHand())
				continue;
			if (PlayerCanHaveSuit(i, suit))
				return true;
		}
		return false;
	}

	/**
	 * With exactly 14 trumps in the free pack, first tries FindBiger on suit indexes 0 to 3 with
	 * trumps skipped.
	 */
	public boolean TryAttackBigger(CardPack myPack)
	{
		int freeTrumps = 0;
		for (int i=0;i<_gameBoard.getFreePack().getNumCards();i++)
		{
			Card freeCard = _gameBoard.getFreePack().getCard(i);
			if (((ZoleGameMoveChecker) _canMoveChecker).isTrump(freeCard))
				freeTrumps++;

		}
		int suit=0;
		if (freeTrumps == 14) {
			for (; suit < localSuits.length; suit++)
				if (FindBiger(myPack, suit, true)) {
					return true;
				}
		}
		// For each non-trump suit absent from the free pack, of which this hand holds fewer than
		// three, plays the first non-trump power-0 card in hand, whatever its suit.
		for ( suit=0;suit < localSuits.length;suit++)
		{
			if (suit==_gameBoard.getTrumpSuit())
				continue;
			int numSuit = GetNumSuit(_gameBoard.getFreePack(), suit);
			int myNumSuit = GetNumSuit(myPack, suit);
			if (numSuit == 0 && myNumSuit < 3)
			{
				for (int i=0;i<myPack.getNumCards();i++)
				{
					Card currCard = myPack.getCard(i);
					if (currCard.getPower() == 0)
						if (currCard.getSuit() != _gameBoard.getTrumpSuit())
						{
							SendMoveCardToGame(currCard);
							return true;
						}
				}
			}
		}
		return false;
	}

	/**
	 * Plays the first power-4 or power-0 card that beats the card now winning the trick, else
	 * falls back to TryWinMinCard.
	 */
	public boolean TryDefenceWin(CardPack myPack)
	{
		Card max = null;
		if (_gameBoard.getSpecialRoundCode() >= 0 &&
				_gameBoard.getMainPack().getNumCards() > 0) {
			// In a special round the main-pack card counts as index 0, so table indexes are
			// shifted by one; e.g. a result of 2 means table card 1.
			int idxMax = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard(_gameBoard.getMainPack().getCard(0));
			if (idxMax == 0) {//карта на столе самая лучшая

				max = _gameBoard.getMainPack().getCard(0);
			} else

				max = _gameBoard._table.getCard(idxMax - 1);
		} else {
			int idxMax = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard();
			max = _gameBoard._table.getCard(idxMax);
		}

		for (int i = 0; i < myPack.getNumCards(); i++) {
			Card currCard = myPack.getCard(i);
			if ((currCard.getPower() == 4 || currCard.getPower() == 0)) {
				if (((ZoleGameTablePack) _gameBoard._table)
						.isCardWin(currCard, max)) {
					SendMoveCardToGame(currCard);
					return true;
				}
			}
		}

		return TryWinMinCard(myPack);
	}

	/**
	 * Acts only above mind level 1 and when the table is worth more than 9 points; otherwise it
	 * sends nothing and returns false.
	 */
	public boolean TryDefenceWinEasy(CardPack myPack)
	{

		if (_mindLevel > 1) {
			if (_gameBoard.calcTablePoints() > 9) {
				return TryWinMinCard(myPack);
			}
		}

		return false;
	}

	/**
	 * Among cards the current winner beats, sends the highest score, where powers 2 and 3 get 25
	 * added; e.g. a power-2 card rated 3 scores 28. Ties keep the first card, and false means
	 * every card would win.
	 */
	public boolean TryDropMaxCard(CardPack cards) {
		Card maxCard = null;
		int maxRate = 0;
		for (int i=0;i<cards.getNumCards();i++) {
			Card currCard = cards.getCard(i);
			int currRate = ((ZoleGameTablePack) _gameBoard._table)
					.cardPowersRating[currCard.getPower()];
			if (currCard.getPower() == 2 || currCard.getPower() == 3) {
				currRate += 25;
			}
			int idxTbl;
			Card tblCard;
			if (_gameBoard.getSpecialRoundCode() >= 0 &&
					_gameBoard.getMainPack().getNumCards() > 0) {
				idxTbl = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard(_gameBoard.getMainPack().getCard(0));
				if (idxTbl == 0) {//карта на столе самая лучшая

					tblCard = _gameBoard.getMainPack().getCard(0);
				} else

					tblCard = _gameBoard._table.getCard(idxTbl - 1);
			}
			else
			{
				idxTbl = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard();
				tblCard = _gameBoard._table.getCard(idxTbl);
			}
			if (((ZoleGameTablePack) _gameBoard._table).isCardWin(tblCard, currCard)) {
				if (maxCard == null || maxRate < currRate)
				{
					maxCard = currCard;
					maxRate = currRate;
				}
			}
		}
		if (maxCard != null)
		{
			SendMoveCardToGame(maxCard);
			return true;
		}
		return false;
	}


	/**
	 * Same scoring as TryDropMaxCard, but over cards that beat the current winner, sending the
	 * highest score.
	 */
	public boolean TryWinMaxCard(CardPack myPack) {
		Card maxCard = null;
		int maxRate = 0;
		for (int i = 0; i < myPack.getNumCards(); i++) {
			Card currCard = myPack.getCard(i);
			int currRate = ((ZoleGameTablePack) _gameBoard._table)
					.cardPowersRating[currCard.getPower()];
			if (currCard.getPower() == 2 || currCard.getPower() == 3) {
				currRate += 25;
			}
			Card tblCard;
			int idxTbl;
			if (_gameBoard.getSpecialRoundCode() >= 0 &&
					_gameBoard.getMainPack().getNumCards() > 0) {
				idxTbl = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard(_gameBoard.getMainPack().getCard(0));
				if (idxTbl == 0) {//карта на столе самая лучшая

					tblCard = _gameBoard.getMainPack().getCard(0);
				} else

					tblCard = _gameBoard._table.getCard(idxTbl- 1);
			}
			else
			{
				idxTbl = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard();
				tblCard = _gameBoard._table.getCard(idxTbl);
			}
			if (((ZoleGameTablePack) _gameBoard._table).isCardWin(currCard, tblCard)) {
				if (maxCard == null || maxRate < currRate) {
					maxCard = currCard;
					maxRate = currRate;
				}
			}
		}
		if (maxCard != null) {
			SendMoveCardToGame(maxCard);
			return true;
		}
		return false;
	}

	/**
	 * Over cards that beat the current winner, sends the lowest score; maxCard and maxRate hold
	 * that minimum.
	 */
	public boolean TryWinMinCard(CardPack cards) {
		Card maxCard = null;
		int maxRate = 0;
		for (int i=0;i<cards.getNumCards();i++) {
			Card currCard = cards.getCard(i);
			int currRate = ((ZoleGameTablePack) _gameBoard._table).cardPowersRating[currCard.getPower()];
			if (currCard.getPower() == 2 || currCard.getPower() == 3) {
				currRate += 25;
			}
			int idxTbl;
			Card tblCard;
			if (_gameBoard.getSpecialRoundCode() >= 0 &&
					_gameBoard.getMainPack().getNumCards() > 0) {
				idxTbl = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard(_gameBoard.getMainPack().getCard(0));
				if (idxTbl == 0) {//карта на столе самая лучшая

					tblCard = _gameBoard.getMainPack().getCard(0);
				} else

					tblCard = _gameBoard._table.getCard(idxTbl - 1);
			}
			else
			{
				idxTbl = ((ZoleGameTablePack) _gameBoard._table).getTableWinCard();
				tblCard = _gameBoard._table.getCard(idxTbl);
			}
			if (((ZoleGameTablePack) _gameBoard._table).isCardWin(currCard, tblCard)) {
				if (maxCard == null || maxRate > currRate)
				{
					maxCard = currCard;
					maxRate = currRate;
				}
			}
		}
		if (maxCard != null)
		{
			SendMoveCardToGame(maxCard);
			return true;
		}
		return false;
	}

	private void tryDefenseHi(CardPack defCards)
	{
		// A single legal card is played at once.
		if (defCards.getNumCards() == 1) {
			SendMoveCardToGame(defCards.getLastCard());
			return;
		}

		// At mind level 0, when a_2.c(10) returns more than 3, a random legal card is played.
		if (_mindLevel == 0)
			if (a_2.c(10) > 3)
			{
				Random rnd = new Random();
				int randCard = rnd.nextInt(defCards.getNumCards());
				SendMoveCardToGame(defCards.getCard(randCard));
				return;
			}

		// The suit index only gates the test: none of the suit in the free pack and fewer than
		// three in this hand, or this player plays last (N-1 cards on the table with N players).
		// Every legal power-0 card is then checked; it is skipped while the winner has power 2 or
		// 3, and played if it matches the winner's suit or is a trump.
		for (int i=0;i<4;i++) {
			int numSuit = GetNumSuit(_gameBoard.getFreePack(), i);
			int numSuitMy = GetNumSuit(_pack, i);
			if ((numSuit == 0 || _gameBoard._table.getNumCards() == _gameBoard.getNumPlayers() - 1)
					&& (numSuitMy < 3 || _gameBoard._table.getNumCards() == _gameBoard.getNumPlayers() - 1))
				for (int j = 0; j < defCards.getNumCards(); j++)
				{
					Card currCard = defCards.getCard(j);
					if (currCard.getPower() == 0) {

						Card tblMax = _gameBoard._table.getCard(((ZoleGameTablePack)_gameBoard._table).getTableWinCard());
						if (tblMax.getPower() == 2 || tblMax.getPower() == 3)
							continue;
						if (currCard.getSuit() == tblMax.getSuit() || currCard.getSuit() == _gameBoard.getTrumpSuit())
						{
							SendMoveCardToGame(currCard);
							return;
						}
					}
				}
		}
		// Same pass for power-4 cards. Since && binds before ||, a card qualifies by matching the
		// winner's suit while the free pack holds a power-0 card of suit index i, or by being a
		// trump; the inner loop stops if the winner is that suit's power-0 card.
		for (int i=0;i<4;i++) {
			int numSuit = GetNumSuit(_gameBoard.getFreePack(), i);
			int numSuitMy = GetNumSuit(_pack, i);
			if ((numSuit == 0 || _gameBoard._table.getNumCards() == _gameBoard.getNumPlayers() - 1)
					&& (numSuitMy < 3 || _gameBoard._table.getNumCards() == _gameBoard.getNumPlayers() - 1))
				for (int j = 0; j < defCards.getNumCards(); j++) {
					Card currCard = defCards.getCard(j);
					if (currCard.getPower() == 4) {
						Card tblMax = _gameBoard._table.getCard(((ZoleGameTablePack) _gameBoard._table).getTableWinCard());
						if (tblMax.getPower() == 2 || tblMax.getPower() == 3)
							continue;
						if (currCard.getSuit() == tblMax.getSuit()
								&& FindAce(_gameBoard.getFreePack(), i)
								|| currCard.getSuit() == _gameBoard.getTrumpSuit()) {
							if (tblMax.getSuit() == currCard.getSuit() && tblMax.getPower() == 0)
								break;
							SendMoveCardToGame(currCard);
							return;
						}
					}
				}
		}
		// When playing last, tries to take the trick before the lighter rules.
		if (_gameBoard._table.getNumCards() == _gameBoard.getNumPlayers()-1)
		{
			if (TryDefenceWin(defCards)) {
				return;
			}
		}
		if (TryDefenceWinEasy(defCards))
			return;



		// Otherwise discards the legal card with the highest cardPowersRating; nothing is sent if
		// there are none.
		Card minCardDrop = GetMinCardDrop(defCards);
		if (minCardDrop != null)
		{
			SendMoveCardToGame(minCardDrop);
		}

	}

	/**
	 * Above level 1 it first tries to drop the best losing card. Above level 0, when playing last,
	 * it next tries to win with the best-scoring card. Otherwise it plays the GetMinCard pick.
	 */
	private void tryDefenseLo(CardPack defPack) {
		if (_mindLevel > 1)	{
			if(TryDropMaxCard(defPack))
				return;
		}
		if (_mindLevel > 0) {
			if (_gameBoard._table.getNumCards() ==  _gameBoard.getNumPlayers()-1)
				if (TryWinMaxCard(defPack)) {
					return;
				}
		}
		Card minCard = GetMinCard(defPack, -1);
		SendMoveCardToGame(minCard);

	}

	private void tryMoveHi()
	{
		if (_mindLevel == 0)
			if (a_2.c(10) > 5)
			{
				Random rnd = new Random();
				int randCard = rnd.nextInt(_pack.getNumCards());
				SendMoveCardToGame(_pack.getCard(randCard));
				return;
			}
		if (_mindLevel == 0 && FindBiger(_pack, -1))
			return;
		if (_mindLevel > 0)
			if (TryAttackBigger(_pack)) {
				return;
			}
		// The GetMinCard pick among non-trumps; when every card is a trump this is null and the
		// pick among all cards is led.
		Card cardMin = GetMinCard(_pack, -1,true, null);
		if (cardMin != null)
		{
			SendMoveCardToGame(cardMin);
		}
		else
		{
			cardMin = GetMinCard(_pack, -1);
			if (cardMin != null)
				SendMoveCardToGame(cardMin);
			else
			{
				cardMin = GetMinCard(_pack, -1);
				if (cardMin != null)
					SendMoveCardToGame(cardMin);
			}
		}
	}

	private void tryMoveLo()
	{


		if (_mindLevel == 0)
			if (a_2.c(10) > 5)
			{
				Random rnd = new Random();
				int randCard = rnd.nextInt(_pack.getNumCards());
				SendMoveCardToGame(_pack.getCard(randCard));
				return;
			}

		Card cardMin = GetMinCard(_pack, -1);
		SendMoveCardToGame(cardMin);
	}

	/**
	 * Rebinds game, board and table pack after a restore; the move checker keeps whatever value it
	 * had.
	 */
	@Override
	public void reconstruct(BaseGame game, GameBoard board) {
		_zoleGame = ((ZoleGame) game);
		_gameBoard = ((ZoleGameBoard) board);
		_tblPack = (ZoleGameTablePack) _gameBoard.getTablePack();
	}

	/**
	 * A card qualifies when every rating below its own appears among free-pack cards of its suit;
	 * e.g. a card rated 2 needs rated 0 and 1 cards there, and a card rated 0 always qualifies. A
	 * non-negative avoidSuit keeps only that suit, and any such card qualifies when no other
	 * player can hold it. The first qualifying card is sent and true returned.
	 */
	public boolean FindBiger(CardPack cards, int avoidSuit, boolean skipTrump) {
		for ( int i=0; i<cards.getNumCards(); i++)
		{
			Card currentCard = cards.getCard(i);
			if (skipTrump && (((ZoleGameMoveChecker) _canMoveChecker).isTrump(currentCard)))
				continue;
			if (avoidSuit >= 0)
				if (currentCard.getSuit() != avoidSuit)
					continue;
			int rating = _zoleGame.getCardRating(currentCard);
			boolean winCard = true;
			// every higher-rated card of this suit must already be in the free pack
			for (int lowerRating=0;lowerRating<rating;lowerRating++)
			{
				boolean pok = false;
				for (int i2=0; i2<_gameBoard.getFreePack().getNumCards(); i2++)
				{
					Card currentCard2 = _gameBoard.getFreePack().getCard(i2);
					if (currentCard2.getSuit() == currentCard.getSuit())
					{
						int rating2 =_zoleGame.getCardRating(currentCard2);
						if (rating2 == lowerRating)
						{
							pok = true;
							break;
						}
					}
				}
				if (!pok)
				{
					winCard = false;
					break;
				}
			}
			if (avoidSuit >= 0)
				if (!PlayersCanHaveSuit(avoidSuit)) {
					winCard = true;
				}
			if (winCard)
			{
				SendMoveCardToGame(currentCard);
				return true;
			}

		}
		return false;
	}

	/**
	 * Scores 50 minus getCardRating, or 65 minus it for trumps, and returns the smallest score,
	 * i.e. the highest rating with trumps handicapped by 15. A non-trump rated 2 scores 48, so a
	 * trump rated 18 (47) is chosen over it. avoidCard is excluded by reference, the first of
	 * equal scores wins, and null means nothing remained.
	 */
	public Card GetMinCard(CardPack pack, int avoidSuit, boolean skipTrump, Card avoidCard) {
		Card minCard = null;
		int minRate = -1;
		for (int i=0;i<pack.getNumCards(); i++)
		{
			Card currCard = pack.getCard(i);
			if (currCard == avoidCard)
				continue;
			if (skipTrump && (((ZoleGameMoveChecker) _canMoveChecker).isTrump(currCard)))
				continue;
			if (avoidSuit >= 0)
				if (currCard.getSuit() != avoidSuit)
					continue;
			int rate = _zoleGame.getCardRating(currCard);
			if (((ZoleGameMoveChecker) _canMoveChecker).isTrump(currCard)) {
				rate =	(50+15) - rate;
			}
			else
				rate = 50 - rate;
			if(rate < minRate || minCard == null) {


				minCard = currCard;
				minRate = rate;
			}
		}

		return minCard;
	}

	/**
	 * Same test as FindAce(int), but on any pack.
	 */
	public boolean FindAce(CardPack pack, int suit) {
		for (int i = 0; i < pack.getNumCards(); i++) {
			Card currCard = pack.getCard(i);
			if (currCard.getSuit() == suit && currCard.getPower() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Picks the highest cardPowersRating among the first numCards entries; the first of equal
	 * ratings wins, and zero cards gives null.
	 */
	public Card GetMinCardDrop(Card[] cards, int numCards) {
		Card minCard = null;
		int minRate = -1;
		for (int i=0;i< numCards; i++)
		{
			Card currCard = cards[i];
			int rate = 50 - ((ZoleGameTablePack) _gameBoard._table).cardPowersRating[currCard.getPower()];
			if(rate < minRate || minCard == null) {
				minCard = currCard;
				minRate = rate;

			}
		}
		return minCard;
	}

}
