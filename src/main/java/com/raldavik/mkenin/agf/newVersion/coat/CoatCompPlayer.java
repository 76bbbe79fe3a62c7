package com.raldavik.mkenin.agf.newVersion.coat;

import com.badlogic.gdx.math.MathUtils;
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

public class CoatCompPlayer extends PlayerCardGame {

	CoatGameTablePack _tblPack = null;
	private CoatGame	_coatGame;
	CoatGameBoard _gameBoard;

	private int	_waitMoveID;
	protected BaseGameMoveChecker	_canMoveChecker;

	public CoatCompPlayer() {
		super();
	}

	private void Defense()
	{
		CardPack tmpPack = new CardPack();
		// first - select all cards that can be moved
		for(int i=0;i < _pack.getNumCards();i++)
		{
			Card newCard = _pack.getCard(i);
			if(_canMoveChecker.isCanMove(newCard.getSuit(),newCard.getPower(),_pack,_tblPack,_gameBoard.getTrumpSuit()))
				tmpPack.addCard(newCard);
		}

		if(tmpPack.getNumCards() > 0)
		{
			// if we EASY TRY WIN AND NOT KNOW WHAT TO DO - CALL RANDOM FROM TABLE
			if(_mindLevel == 0 && random(10) > 3)
			{
				SendMoveCardToGame(tmpPack.getCard( new Random().nextInt(tmpPack.getNumCards())));
				return;
			}
			if(_mindLevel == 1 && random(10) > 6)
			{
				// random(10) > 6 gives a random legal card 30% of the time.
				SendMoveCardToGame(tmpPack.getCard(random(tmpPack.getNumCards())));
				return;
			}
			if(TryDefenceWinNew(tmpPack))
				return;
			Card minCard = GetMinCard(tmpPack,-1);
			if(minCard != null )
				SendMoveCardToGame(minCard);
		}
		else
		{
			Card minCard = GetMinCard(_pack,-1);
			if(minCard != null )
				SendMoveCardToGame(minCard);
		}
	}


	private void FirstBet() {
		SendBetToGame(-1);
	}

	private void SendBetToGame(int playerBet) {
		int playerIndex = getPlayerID();
		NotifyMessage.PlayerBet nMsg = new NotifyMessage.PlayerBet(playerIndex,playerBet,_waitMoveID);
		SendMessageToGame(nMsg);
	}


	private void SendFinishToGame() {
		int playerIndex = getPlayerID();
		NotifyMessage.TryFinishRound nMsg = new NotifyMessage.TryFinishRound(playerIndex,_waitMoveID);
		SendMessageToGame(nMsg);
	}

	private void SendMoveCardToGame(Card moveCard) {

		int playerIndex = getPlayerID();
		NotifyMessage.PlayerMove nMsg = new NotifyMessage.PlayerMove(playerIndex,moveCard.getSuit(),moveCard.getPower(),_waitMoveID);
		SendMessageToGame(nMsg);
	}

	// ===========================================================================
	// Method for try find bigger cards
	// ===========================================================================

	public boolean FindBiger(CardPack pack, int curSuit) {
			boolean findAll = true;
			for(int i=0;i < pack.getNumCards();i++)
			{
				Card newCard = pack.getCard(i);
				if(curSuit >= 0 && curSuit != newCard.getSuit())
					continue;	// skip other suits
				int point = _coatGame.getCardRating(newCard);
				// Reset for each card. A card of rating 0 skips the inner loop and is always
				// played, because nothing can beat it.
				findAll = true;
				// The card is a sure winner only if every stronger rating j of its suit is
				// accounted for: in the free pack, or, above level 1, at the top or bottom of the
				// main pack.
				for(int j=0;j < point;j++)
				{
					if(_gameBoard.getMainPack().getNumCards() > 0 && _mindLevel > 1
							&& ((_gameBoard.getMainPack().getCard(0).getSuit() == newCard.getSuit()
							&& _coatGame.getCardRating(_gameBoard.getMainPack().getCard(0)) == j)
							||(_gameBoard.getMainPack().getLastCard().getSuit() == newCard.getSuit()
							&& _coatGame.getCardRating(_gameBoard.getMainPack().getLastCard()) == j)))
						continue;
					findAll = false;
					for(int k=0;k<_gameBoard.getFreePack().getNumCards();k++)
					{
						Card fCard = _gameBoard.getFreePack().getCard(k);
						if(fCard.getSuit() == newCard.getSuit() && _coatGame.getCardRating(fCard) == j)
						{
							findAll = true;
							break;
						}
					}
					if(!findAll)
						break;

				}
				// If no other player can still hold the led suit, any card of it is played,
				// whatever its rating.
				if(curSuit >= 0 && !PlayersCanHaveSuit(curSuit)) // no other player can have this suit
					findAll = true;
				if(findAll)
				{
					// Side effect: the move is sent here, so a true result means the turn is
					// already used. With curSuit -1 the first qualifying card in hand order is
					// played.
					SendMoveCardToGame(newCard);
					return true;
				}
		}
		return false;
	}

	public CoatCompPlayer(BaseGame game, int playerIndex) {
		super(game,playerIndex);
		_coatGame = (CoatGame) _game;
		_gameBoard = _coatGame.getBoard();
		_canMoveChecker = new CoatGameMoveChecker();
	}

	public Card GetMaxBigerCard(CardPack pack, Card onTableCard)
	{
		Card maxCard = null;
		boolean isCardSuit = false;

		for(int i=0;i < pack.getNumCards();i++)
		{
			Card curCard = pack.getCard(i);
			if(curCard.getSuit() == onTableCard.getSuit()) // SAME SUIT
			{
				isCardSuit = true;
				if(_gameBoard.GetCardPoints(curCard) > _gameBoard.GetCardPoints(onTableCard)) // MORE THAN TABLE CARD
				{
					if(maxCard == null || _gameBoard.GetCardPoints(curCard) > _gameBoard.GetCardPoints(maxCard)) // MORE THAN CURRENT MAX
						maxCard = curCard;
				}
			}
		}

		// NOT FOUND SAME SUIT, CHECK TRUMP Suit
		if(!isCardSuit)
		{
			// A trump is offered only when we are void in the led suit and the led suit is not
			// trump. Holding the suit with nothing higher gives null.
			if(onTableCard.getSuit() != _gameBoard.getTrumpSuit())
			{
				for(int i=0;i < pack.getNumCards();i++)
				{
					Card curCard = pack.getCard(i);
					if(curCard.getSuit() == _gameBoard.getTrumpSuit()) // IS TRUMP
					{
						if(maxCard == null || _gameBoard.GetCardPoints(curCard) > _gameBoard.GetCardPoints(maxCard)) // MORE THAN CURRENT MAX
							maxCard = curCard;
					}
				}
			}
		}
		return maxCard;
	}

	//===========================
	public Card GetMaxCard(CardPack pack,int curSuit)
	{
		Card maxCard = null;
		int maxPoints = -1;

		for(int i=0;i < pack.getNumCards();i++)
		{
			Card curCard = pack.getCard(i);
			// Rating 0 is the strongest card, so 10 - rating picks the lowest rating. curSuit is
			// not read here: every card in pack is considered.
			int curPoints = 10 - _coatGame.getCardRating(curCard);
			if(maxPoints < 0 || maxPoints < curPoints) // no max card OR curCard use less cards
			{
				maxCard = curCard;
				maxPoints = curPoints;
			}
		}
		return maxCard;
	}

	//============================================================
	// получить минимальную карту масти (curSuit), при curSuit<0 - из любой масти
	//============================================================

	public Card GetMinCard(CardPack pack,int curSuit)
	{
		Card minCard = null;
		int minPoints = -1;

		for(int i=0;i<pack.getNumCards();i++)
		{
			Card curCard = pack.getCard(i);
			if(curSuit < 0 || curCard.getSuit() == curSuit) // ONLY THIS SUIT
			{
				int cardRating = _coatGame.getCardRating(curCard);
				int curPoints = 10 - cardRating;
				if (curCard.getSuit() == _gameBoard.getTrumpSuit())
					{curPoints = 25 - cardRating;}
				else
					if(_tblPack.getNumCards() == 0)
					{
						// for first move
						int sameSuits = _pack.getNumCardsBySuit(curCard.getSuit()) + _gameBoard.getNumSuitsInFreePack(curCard.getSuit());
						if(_gameBoard.getMainPack().getNumCards() > 0)
						{
							if((_gameBoard.getMainPack().getCard(0).getSuit() == curCard.getSuit()))
							{
								++sameSuits;
							}
							if((_gameBoard.getMainPack().getLastCard().getSuit() == curCard.getSuit()))
							{
								++sameSuits;
							}
						}
						// On the lead, non-trump suits with many cards already accounted for (own
						// hand, free pack, top and bottom of the main pack) score lower and are
						// led first. Example: rating 3 with 4 accounted gives 10 - 3 - (int)(4 *
						// 1.5) = 1.
						curPoints = curPoints - (int)(sameSuits * 1.5f);
					}
				// The lowest score wins and ties keep the earlier card. Returns null only when
				// pack holds no card of curSuit, or pack is empty.
				if(curPoints < minPoints || minCard == null) // no min card OR curCard use less cards
				{
					minCard = curCard;
					minPoints = curPoints;
				}
			}
		}
		return minCard;
	}

	/* ================ NEW STRATEGY ================================= */
	// найти сильнейшую карту масти winCard, которая может быть у следующих игроков и побьет winCard

	public Card GetPotencialWinCard(Card winCard)
	{
		Card maxPCard = null; // max potencial win card

		// Number of players still to act after us. Example: 4 players, 1 card on the table gives 4
		// - 1 - 1 = 2.
		int nextPlayer = _gameBoard.getNumPlayers() - _tblPack.getNumCards() - 1;
		int nextworld = _gameBoard.getPlayerHand() + 1;
		if (nextworld >= _gameBoard.getNumPlayers())
			nextworld = 0;

		for(int i=0;i<nextPlayer;i++)
		{
			Card curCard = GetPotencialWinCard(nextworld,winCard);
			if(curCard != null)
			{
				// Keeps whichever candidate beats the others under the table pack's own
				// comparison.
				if(maxPCard == null || _tblPack.CardWin(curCard, maxPCard))
					maxPCard = curCard;
			}
			++nextworld;
			if (nextworld >= _gameBoard.getNumPlayers())
				nextworld = 0;
		}

		return maxPCard;

	}

	// найти карту масти winCard, которая может быть у игрока playerIndex и побьет winCard
	public Card GetPotencialWinCard(int playerIndex, Card winCard)
	{
		if(PlayerCanHaveSuit(playerIndex, winCard.getSuit()))
		{
			int cardRating = _coatGame.getCardRating(winCard);
			for(int j=0;j < cardRating;j++)
			{
				// skip cards seen at the bottom or top of the main pack
				if(_gameBoard.getMainPack().getNumCards() > 0
						&& ((_gameBoard.getMainPack().getCard(0).getSuit() == winCard.getSuit()
						&& _coatGame.getCardRating(_gameBoard.getMainPack().getCard(0)) == j)
						||(_gameBoard.getMainPack().getLastCard().getSuit() == winCard.getSuit()
						&& _coatGame.getCardRating(_gameBoard.getMainPack().getLastCard()) == j)))
					continue;
				boolean isKnown = false;
				for(int k=0;k<_gameBoard.getFreePack().getNumCards();k++)
				{
					Card fCard = _gameBoard.getFreePack().getCard(k);
					if(fCard.getSuit() == winCard.getSuit() && _coatGame.getCardRating(fCard) == j)
					{
						isKnown = true;
						break;
					}
				}
				for(int k=0;k<_pack.getNumCards();k++)
				{
					Card hCard = _pack.getCard(k);
					if(hCard.getSuit() == winCard.getSuit() && _coatGame.getCardRating(hCard) == j)
					{
						isKnown = true;
						break;
					}
				}
				// not in free pack and not in our hand - the player may have it
				if(!isKnown)
					return new Card(winCard.getSuit(), j);
			}
		}
		return null;
	}

	// =================================================

	@Override
	public void Move(int id)
	{
		// choose card to move
		if(_pack == null || _pack.getNumCards() == 0)
			return;
		_waitMoveID = id;
		// _waitMoveID is set first because every message sent below echoes it back to the game.
		if(_coatGame.getCurrentState().getStateCode() == GAME_STATE.FIRST_BET){
			FirstBet();
			return;
		}
		else if(_coatGame.getCurrentState().getStateCode() == GAME_STATE.SPECIAL_ROUND){
			// random(4) returns 0..3.
			int bet = random(4);
			SendBetToGame(bet);
			return;
		}

		else if(_coatGame.getCurrentState().getStateCode() == GAME_STATE.GAME_ROUND)
		{
			if(_gameBoard.getFreePack().getNumCards() > 0 && _gameBoard.getMainPack().getNumCards() > 0
					&& _pack.findCard(_gameBoard._trumpSuit,5))
			{
				SendBetToGame(1);
				return;
			}
		}

		// GET TABLE PACK OF CARDS
		if(_tblPack == null)
			_tblPack = (CoatGameTablePack) _gameBoard.getTablePack();

		// PLAYER DEFENSE
		if(_tblPack.getNumCards() > 0) {Defense(); return;}

		// IF FIRSTMOVE - CAN FINISH ROUND?
		if(_tblPack.getNumCards() == 0 && _gameBoard.getFreePack().getNumCards() > 0 && !_gameBoard.isGame2x2())
		{
			int playerRound = _gameBoard.getRoundPoints(_gameBoard.getPlayerHand());
			// base threshold, higher for the strongest level when hidden points are on
			int finRound = _mindLevel > 1 && _coatGame.getCoatAgreed().hiddenPoints?65:60;

			// Effective thresholds with hidden points: level 0 gives 80, level 1 gives 70, level 2
			// gives 65. Without hidden points every level uses 60.
			finRound +=(2 - _mindLevel) * (_coatGame.getCoatAgreed().hiddenPoints?10:0);	// higher threshold for weaker levels

			if(playerRound > finRound)
			{
				// The easy level finishes only on a coin flip.
				if(_mindLevel > 0 || MathUtils.randomBoolean())
				{SendFinishToGame(); return;}
			}
		}

		// if EASY try MOVE RANDOM CARD
		if(_mindLevel == 0 && a_2.c(10) > 5)
		{
			int index = random(_pack.getNumCards());
			SendMoveCardToGame(_pack.getCard(index)); return;
		}
		// if MEDIUM - 20% not knowing what todo
		if(_mindLevel == 1 && random(20) > 15)
		{
			int index = random(_pack.getNumCards());
			SendMoveCardToGame(_pack.getCard(index)); return;
		}

		// TRY MOVE BIGGER
		if(_mindLevel == 0 && FindBiger(_pack,-1)) {return;}
		if(_mindLevel > 0 && TryAttackBigger()) {return;}

		// FIND CARD FROM GREATEST FREE PACK SUIT

		if(_mindLevel > 1 && _gameBoard.getFreePack().getNumCards() > 0)
		{
			int maxSuit = -1;
			int maxCount = 0;
			for(int i=0;i<4;i++)
			{
				if(i != _gameBoard.getTrumpSuit())	// skip trump
				{
					int fCount = _gameBoard.getFreePack().getNumCardsBySuit(i);
					if(maxSuit < 0 || fCount > maxCount){maxCount = fCount;maxSuit = i;}
				}
			}

			Card maxBCard = GetMinCard(_pack,maxSuit);
			if(maxBCard != null) {SendMoveCardToGame(maxBCard); return;}
		}

		// MOVE MIN CARD
		Card freeCard = GetMinCard(_pack,-1);
		if(freeCard != null)
			SendMoveCardToGame(freeCard);

	}

	public boolean PlayerCanHaveSuit(int playerIndex, int suit){
		int sNum = _pack.getNumCardsBySuit(suit)
				+ _gameBoard.getNumSuitsInFreePack(suit);
		// When our hand plus the free pack hold all 8 cards of the suit, nobody else can have it.
		// Otherwise rely on the board's record of players known to lack it.
		if(sNum == 8) return false;
		else
			return !_gameBoard.IsPlayerNotHaveSuit(playerIndex, suit);
	}

	// Return TRUE if PLAYERS has -suit- cards
	public boolean PlayersCanHaveSuit(int suit){
		for(int i=0;i<_gameBoard.getNumPlayers();i++)
		{
			if(i != _gameBoard.getPlayerHand()
					&& PlayerCanHaveSuit(i, suit)) return true;
		}
		return false;
		}
	// how many players can have 'suit' 
	public int PlayersNumSuit(int suit){
		int sNum = 8 - _pack.getNumCardsBySuit(suit);
		sNum += _gameBoard.getFreePack().getNumCardsBySuit(suit);
		// Returns 0 straight away only when the hand holds all 8 cards of the suit and the free
		// pack has none.
		if(sNum == 0) return sNum;
		int cs = 0;
		for(int i=0;i<_gameBoard.getNumPlayers();i++)
		{
			if(i != _gameBoard.getPlayerHand()
					&& PlayerCanHaveSuit(i, suit)) cs++;
		}
		return cs;
	}

	// ==================================================================================
	//     NEW GOOD PROCEDURE
	// ==================================================================================

	public boolean TryAttackBigger(){
		// ==== TRY FAST FIND BIGGER? ====
		// NOT HAVE TRUMP - TRY MOVE BIGGER
		if (PlayersCanHaveSuit(_gameBoard.getTrumpSuit()) == false) {
			for (int i = 0; i < 4; i++) {
				if (i != _gameBoard.getTrumpSuit())	// skip trump
				{
					if (FindBiger(_pack, i))
						return true;
				}
			}
		}
		// =====================================
		else {
			// =====================================
			// NON COMMON ATTACK WITH 2x2
			// =====================================
			if (_gameBoard.isGame2x2()) {
				boolean canFind = true;
				// Seats are 0..3 and the partner sits opposite. Example: hand 3 gives 5, which
				// wraps to 1; hand 1 gives 3.
				int nextw = _gameBoard.getPlayerHand() + 2;	// partner in 2x2
				if (nextw > 3)
					nextw = _gameBoard.getPlayerHand() - 2;
				// only if partner can't have trump
				if (PlayerCanHaveSuit(nextw, _gameBoard.getTrumpSuit()))
					canFind = false;
				if (canFind && (FindBiger(_pack, _gameBoard.getTrumpSuit())))
					return true;
			}
			// NOT 2x2
			else if (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > 5
					&& FindBiger(_pack, _gameBoard.getTrumpSuit()))
				return true;

			if (_mindLevel > 1) {
				// ==== TRY FIND BIGER CARDS ===

				if (_pack.getNumCardsBySuit(_gameBoard.getTrumpSuit()) > _pack
						.getNumCards() / 2) {
					if ((_pack.getNumCards() < 7)
							&& FindBiger(_pack, _gameBoard.getTrumpSuit()))
						return true; // move only if card < 7
				}

				// suits with few cards left where power 4 card is in hand or free pack
				for (int i = 0; i < 4; i++) {
					int sNum = _gameBoard.getFreePack().getNumCardsBySuit(i);
					// Only suits with fewer than 6 cards known to us. Power 4 holdings come first,
					// then singletons, then any such suit.
					if (sNum + _pack.getNumCardsBySuit(i) < 6)
					{
						if (i != _gameBoard.getTrumpSuit() // skip trump
								&& (_pack.findCard(i, 4) || _gameBoard
										.getFreePack().findCard(i,
												4)))
							if (FindBiger(_pack, i))
								return true;
					}
				}

				// FIND BIGGER UNIFICATED
				for (int i = 0; i < 4; i++) {
					int sNum = _gameBoard.getFreePack().getNumCardsBySuit(i);
					if (sNum + _pack.getNumCardsBySuit(i) < 6)
					{
						if (i != _gameBoard.getTrumpSuit()) // skip trump
							if (_pack.getNumCardsBySuit(i) == 1) // only one
																	// suit card
								if (FindBiger(_pack, i))
									return true;
					}
				}
				for (int i = 0; i < 4; i++) {
					int sNum = _gameBoard.getFreePack().getNumCardsBySuit(i);
					if (sNum + _pack.getNumCardsBySuit(i) < 6)
					{
						if (i != _gameBoard.getTrumpSuit()) // skip trump
							if (FindBiger(_pack, i))
								return true;
					}
				}
				// MOVE SMALL higher 5
				for (int i = 0; i < 4; i++) {
					if (i != _gameBoard.getTrumpSuit()) // skip trump
					{
						Card cardHigh = GetMinCard(_pack, i);
						// Leads a low card above power 5 when fewer opponents than the player
						// count can still follow.
						if (cardHigh != null
								&& cardHigh.getPower() > 5
								&& PlayersNumSuit(i) < _gameBoard
										.getNumPlayers()) {
							SendMoveCardToGame(cardHigh);
							return true;
						}
					}
				}

			}
		}
		return false;
	}


	public boolean TryDefenceWin2x2( CardPack pack)
	{
		int nextw = _gameBoard.getPlayerHand() + 2;	// partner in 2x2
		if(nextw > 3) nextw = _gameBoard.getPlayerHand() - 2;
		// With two cards down we play third and the first card is our partner's. Index 0 winning
		// means the partner holds the trick.
		if(_tblPack.getNumCards() == 2)	// первые 2 хода
		{
			int tableIndex = _tblPack.getTableWinCard();
			Card winCard = _tblPack.getCard(tableIndex);
			if(tableIndex == 0)		// если впереди
			{
				if(winCard.getSuit() == _gameBoard.getTrumpSuit())
				{SendMoveCardToGame(GetMinCard(pack, -1));	return true;}	// ИДЕМ МИНИМАЛЬНОЙ, ЕЩЕ МОГУТ ПОБИТЬ
				int nextf = _gameBoard.getPlayerHand() + 1;
				if(nextf > 3) nextf = 0;

				if(!PlayerCanHaveSuit(nextf, winCard.getSuit())) // НЕ МОГУТ ПОБИТЬ
				{
					if(!PlayerCanHaveSuit(nextf, _gameBoard.getTrumpSuit())) // И КОЗЫРЯ НЕТ
					{
						SendMoveCardToGame(GetMinCard(pack,-1));	// ИДЕМ МИНИМАЛЬНОЙ
						return true;
					}
					else	// есть козырь
					{
						SendMoveCardToGame(GetMaxCard(pack,-1));
						return true;
					}
				}
				else	// могут побить
				{
					SendMoveCardToGame(GetMaxCard(pack,-1));
					return true;
				}
			}
		}
		if(_tblPack.getNumCards()<_gameBoard.getNumPlayers() - 1) // для пробивки
		{

			int tablew = _tblPack.getTableWinCard();
			Card winCard = _tblPack.getCard(tablew);
			int nextp = _gameBoard.getPlayerHand() + 1;

			int canDreamers = 0;  // КОЛ-ВО ВОЗМОЖНЫХ ОБОРОНЩИКОВ, ЧТОБЫ ПОБИТЬ ЭТУ МАСТЬ
			// Counts only seats numbered above ours, without wrapping past the last seat.
			for(int i=nextp;i<_gameBoard.getNumPlayers();i++)
			{
				if(PlayerCanHaveSuit(i, winCard.getSuit())) ++canDreamers;
			}
			if(canDreamers == 0)
			{
				// pack holds only legal cards here, so the first card's suit shows whether we
				// follow suit or are trumping.
				if(pack.getCard(0).getSuit() != _gameBoard.getTrumpSuit()) // мы не козырные
				{
					if(winCard.getSuit() == pack.getCard(0).getSuit()
							&& FindBiger(pack,-1))
						return true;
					return TryWinMinCard(pack);
				}
				else	// мы козырные
				{
					for(int i=_gameBoard.getPlayerHand() + 1;i<_gameBoard.getNumPlayers();i++) // считаем обороняющихся козырем
					{
						if(PlayerCanHaveSuit(i, _gameBoard.getTrumpSuit())) ++canDreamers;
					}
					if(canDreamers == 0)	//trump breaking
						return TryWinMinCard(pack);
					else
					{
						if(winCard.getSuit() == pack.getCard(0).getSuit()) // мы ходим в эту масть
							return FindBiger(pack,-1);
					}
				}
			}
			else if(winCard.getSuit() == pack.getCard(0).getSuit())
			{
				return FindBiger(pack,-1);
			}

		}
		else	// через кон (или до отбоя)
		{
			int tableWinIndex = _tblPack.getTableWinCard();
			int myHand = _gameBoard.getPlayerHand();
			// With three cards down the lead was made by the seat after ours. Example: hand 1
			// gives 2.
			int nextwCom = myHand - 3;
				if(nextwCom < 0) nextwCom =  myHand + 1;
			int winPlayer = nextwCom + tableWinIndex;
			// Seat of the current trick winner. Example: lead seat 2 with win index 2 gives 4,
			// which wraps to 0.
			if(winPlayer > 3) winPlayer = winPlayer - 4;
			if(pack.getCard(0).getSuit() != _gameBoard.getTrumpSuit()) // ЕСЛИ НЕ КОЗЫРНЫЕ
			{
				if(nextw == winPlayer)	// ВЗЯТКУ БЕРЕТ ПАРТНЕР
				{
					Card maxCard = GetMaxCard(pack,-1);
					if(maxCard != null ) {SendMoveCardToGame(maxCard);return true;}
				}

				// пробуем кинуть карту силы 4
				for(int i=0;i<pack.getNumCards();i++)
				{
					Card checkCard = pack.getCard(i);
					if(checkCard.getPower() == 4)
					{
						// A power 4 card is thrown if it takes the trick, or if the partner
						// already holds it.
						if(_tblPack.CardWin(checkCard,_tblPack.getCard(tableWinIndex))
								|| winPlayer == nextw)
						{
							SendMoveCardToGame(checkCard);
							return true;
						}
					}
				}
			}

			if(_tblPack.getCard(tableWinIndex).getSuit() == pack.getCard(0).getSuit() && FindBiger(pack,-1))
				return true;
			else
				return TryWinMinCard(pack);
	}
			return false;
		}

	// ==================================================================================
	//     NEW GOOD PROCEDURE
	// ==================================================================================

	public boolean TryDefenceWinNew( CardPack pack){
		if(_gameBoard.isGame2x2()) return TryDefenceWin2x2(pack);
		if(_tblPack.getNumCards()<_gameBoard.getNumPlayers() - 1) // к одному стоим
		{
			int tablew = _tblPack.getTableWinCard();
			Card winCard = _tblPack.getCard(tablew);

			// 1.find MAX potencial card by winCard

			Card maxPCard = GetPotencialWinCard(winCard);
			// Play against the strongest card a later player might still hold, not just the one on
			// the table.
			if(maxPCard != null) winCard = maxPCard;

			// ищем максимальную карту своей масти больше winCard
			Card maxCard = GetMaxBigerCard(pack,winCard);
			// A trump returned for a void in the led suit is not played here. The weakest card
			// goes instead.
			if(maxCard != null)
				if(maxCard.getSuit() == winCard.getSuit())
				{
					SendMoveCardToGame(maxCard);
					return true;
				}
			// иначе ходим минимальной картой
			maxCard = GetMinCard(pack,-1);
			SendMoveCardToGame(maxCard);
			return true;
		}
		else // через кон
		{
			int tablew = _tblPack.getTableWinCard();
			Card winCard = _tblPack.getCard(tablew);

			Card maxCard = GetMaxBigerCard(pack,winCard);
			if(maxCard != null) {SendMoveCardToGame(maxCard); return true;}
			// иначе если карта силы 0 или 4 и не козырь - бьем минимальным козырем
			if(winCard.getPower() == 0 || winCard.getPower() == 4)
				if(winCard.getSuit() != _gameBoard.getTrumpSuit())
				{
					maxCard = GetMinCard(pack,_gameBoard.getTrumpSuit());
					if(maxCard != null)
					{SendMoveCardToGame(maxCard);return true;}
				}
			maxCard = GetMinCard(pack, -1);
			SendMoveCardToGame(maxCard);
		} // ЧЕРЕЗ КОН
		// Always true outside 2x2: a card has been sent on every path.
		return true;
	}

	// MOVE THE WEAKEST CARD THAT BEATS THE TABLE
	public boolean TryWinMinCard( CardPack  pack)
	{
		int minPower = 0;
		Card minCard = null;
		for(int i = 0;i < pack.getNumCards();++i)
		{
			Card newCard = pack.getCard(i);
			int newPower = _coatGame.getCardRating(newCard);
			int tableIndex = _tblPack.getTableWinCard();
			if(_tblPack.CardWin(newCard,_tblPack.getCard(tableIndex)))
			{
				// Among cards that beat the current winner, keep the highest rating, i.e. the
				// weakest winning card.
				if(minCard == null || minPower < newPower)	// higher rating
				{
					minPower = newPower;
					minCard = newCard;
				}
			}
		}
		if(minCard != null){SendMoveCardToGame(minCard);return true;}
		return false;
	}

	public int random(int max)
	{
		// MathUtils.random includes both ends, so this gives 0..max-1. max must be at least 1.
		// Example: random(10) > 3 holds for 4..9, which is 60% of calls.
		return MathUtils.random(0,max - 1);
	}

	@Override
	public void reconstruct(BaseGame game, GameBoard  _board) {
		// Rebinds the game, board and table pack after restore. The no-argument constructor leaves
		// them null until this runs.
		_coatGame = (CoatGame) game;
		_gameBoard = (CoatGameBoard) _board;
		_tblPack = (CoatGameTablePack) _board.getTablePack();
	}
}
