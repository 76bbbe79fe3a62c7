/*
 * Keeps the Fool table state on top of the generic card board: who attacks, who defends, which
 * seats have stopped adding cards, and which suits each player has shown they lack. After the deal
 * it picks the first attacker. Played cards, passing the attack (turnMove) and clearing the table
 * (dropTablePack) then update the attacker/defender pair, and each new pair is broadcast to all
 * listeners as AdditionGameParameters. The move solver, picked by player count, chooses the next
 * attacker, the next defender and where refilling starts, while FoolGameMoveChecker judges single
 * cards. save and load write and read the same fields under matching keys.
 */
package com.raldavik.mkenin.agf.newVersion.fool;

import solver.FoolMoveSolver4;

import androidx.media3.common.g_2;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGameDealer;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.PlayerPlace;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class FoolGameBoard extends CardGameBoard {
	
	protected FoolAgreed _foolAgreed;
	/**
	 * Seat indices of the current attacker and defender; -1 between tables and after a round
	 * reset.
	 */
	private int _playerAttack = -1;
	private int _playerDefense = -1;
	private int _lastPlayerLost = -1; //лох который проиграл в прошлой игре - в данной лохом будет ход первого игрока или следующего за лохом
	
	/**
	 * Set by setNeedTakeCards; dropTablePack reads it to send the table to the defender or to the
	 * discard pack, then clears it.
	 */
	private boolean _isNeedTakeCards = false;
	
	/**
	 * Counts table clears in the round; isCanTurn treats 0 as the first move when
	 * foolCantFirstTurn is on.
	 */
	private int _numMovesInRound;
	
	/**
	 * Indexed by seat number; replaced with a fresh array on each table clear and each pass, so
	 * every seat starts unfinished again.
	 */
	private boolean[] _finishAttack = new boolean[10]; // закончил ли подкидывать каждый участник
	
	private FoolGameMoveChecker _foolGameMoveChecker = new FoolGameMoveChecker();
	/**
	 * [player][suit] becomes true once that player answered a lead card with another suit; null
	 * until the first such case or the next round.
	 */
	private boolean[][] _playerNotHaveSuit;
	/**
	 * Counts onFinishAttack calls since the last reset; in a 2x2 game the first call may leave the
	 * seat unfinished.
	 */
	private int _numFinishAttacks = 0;

    private FoolCardsDealer _foolCardsDealer;
	private FoolMoveSolver _nextMoveSolver;
	
	public FoolGameBoard() {}
	
	public FoolGameBoard(MessageManager messageManager, FoolAgreed foolAgreed) {
		// A players value above 6 gives a board of 4 seats, and the boolean argument is true only
		// for a value of exactly 7; the same threshold picks FoolMoveSolver4 below.
		super(messageManager, foolAgreed.players > 6 ? 4 : foolAgreed.players, foolAgreed.players == 7, foolAgreed, new CardGamePlaceCreator() {
			@Override
			public CardGamePlayerPlace CreateCardPlace() {
				return new FoolGamePlayerPlace();
			}
		});
		_foolAgreed = foolAgreed;
		_nextMoveSolver = foolAgreed.players > 6 ? new FoolMoveSolver4(this) : new g_2(this, 11);
	}
	
	@Override
    public GameTablePack  CreateTablePack() {
        return new FoolGameTablePack();
    }
	
	@Override
	public int getNumCardsOnSuit() {
		return _foolAgreed.foolCards;
	}
	
	@Override
	public void initTrumpSuit() {
		// With a hidden trump and fewer than 6 players, the trump is read from the second shuffled
		// card instead of the first.
		if (_foolAgreed.foolHiddenTrump && getNumPlayers() < 6) {
			_trumpSuit = _mainPackAfterShuffle.getCard(1).getSuit();		
		} else {			
			_trumpSuit = _mainPackAfterShuffle.getCard(0).getSuit();
		}
	}
	
	
	
	public void onEndDealCards() {
		// A first mover already fixed by FindFirstMovePlayer (from last game's loser) is kept;
		// otherwise the lowest trump holder opens.
		if (_firstMovePlayer < 0)
			_firstMovePlayer = getPlayerWithMinTrump();
		_playerAttack =  _firstMovePlayer;
		_playerDefense = GetNextPlayerNotLost(_playerAttack); 
		_messageManager.sendMessageToAllListeners(new NotifyMessage.AdditionGameParameters(new int[] {_playerAttack, _playerDefense} ));
		
	}
	
	/**
	 * Returns the player holding the trump with the lowest getPower(); falls back to the dealer
	 * if nobody holds a trump.
	 */
	private int getPlayerWithMinTrump() {
		// Starts at the dealer, so with no trump in any hand the dealer opens; only a strictly
		// smaller power replaces the best, so on a tie the lower seat wins. Example: seat 1 holds
		// trump power 3 and seat 2 trump power 1, so the result is 2.
		int minTrumpPlayer = _playerDeal;
		int minTrumpValue = Integer.MAX_VALUE;
		Card c;
		for (int i = 0; i< getNumPlayers(); i++) {
			CardPack pack = getPlayerPack(i);
			for (int ii = 0; ii < pack.getNumCards(); ii++) {
				c = pack.getCard(ii);
				if (c.getSuit() == _trumpSuit && c.getPower() < minTrumpValue) {
					minTrumpValue = c.getPower(); 
					minTrumpPlayer = i;
				}
			}
		}
		return minTrumpPlayer;
	}
	
	
	/**
	 * Returns false before any suit has been recorded this round.
	 */
	public boolean IsPlayerNotHaveSuit (int playerID, int suit) {
		if (_playerNotHaveSuit == null) return false;
		return _playerNotHaveSuit[playerID][suit];
	}
	
	/**
	 * Cards from the current attacker go through the base move onto the table; anyone else's card
	 * is added to the table pack's defense list.
	 */
	@Override
	public void MoveCardToTable(int pPlayerID, int pCardPackType, int pCardID) {
		// запомним почему игрок не отбился если это произошло
		if (_table.getNumCards() > 1) {
			// Runs before the new card is placed, so it inspects the previous move: if the last
			// card's suit differs from the lead card's, the player at _playerHand is marked as
			// lacking the lead suit, and also trump when that card was not trump and the trump is
			// known.
			Card last = _table.getLastCard();
			if (_table.getCard(0).getSuit() != last.getSuit()) {
				if (_playerNotHaveSuit == null) _playerNotHaveSuit = new boolean[getNumPlayers()][8];
				_playerNotHaveSuit[_playerHand][_table.getCard(0).getSuit()] = true;	
				if (last.getSuit() != _trumpSuit && _trumpSuit >= 0)
					_playerNotHaveSuit[_playerHand][_trumpSuit] = true;
			}
		}
		// если это ход атакующего обрабатываем естественно
		if (pPlayerID == _playerAttack) 
			super.MoveCardToTable(pPlayerID, pCardPackType, pCardID);
		else {
			//обрабатываем как отбивающегося
			Card c = getPlace(pPlayerID).takeCard(pCardPackType, pCardID);
			((FoolGameTablePack)_table).addDefenseCard(c);
		}
	}

	
	public void MoveTablePack(int packType) {
		// A negative packType sends the cards to the discard pack, otherwise to that seat's hand;
		// unbeaten cards go first, then beaten ones.
		CardPack destPack = packType < 0 ? _freePack : getPlayerPack(packType);
		
	// сначала добавляем то что там лежит без отбоя
		for (Card btcard :_table)
			destPack.addCard(btcard);
	// теперь добавляем отбитые
		for (Card btcard : ((FoolGameTablePack)_table).defenseCards)
			destPack.addCard(btcard);
				
		// Empties the table so the next attack starts from zero cards.
		_table.clear();					
	}
	
	@Override
	public boolean load(Preferences prefs) {
		// Base state must load first, because _agreed and _trumpSuit used below come from it.
		if (!super.load(prefs))
			return false;

		 _playerAttack = prefs.getInteger("_playerAttack", -1);
		 // The key spelling "_playerDefence" must match the one save writes.
		 _playerDefense = prefs.getInteger("_playerDefence", -1);
		 _isNeedTakeCards = prefs.getBoolean("_isNeedTakeCards",false);
		 _numMovesInRound = prefs.getInteger("_numMovesInRound", 0);
		 
		 _finishAttack = getBooleanArray(prefs, "_finishAttack");	 
		 _numFinishAttacks = prefs.getInteger("_numFinishAttacks", 0);
		 _foolAgreed = (FoolAgreed)_agreed;
		 
		 
		 // The solver is rebuilt here from isGame2x2 and must exist before it restores its own
		 // saved state.
		 _nextMoveSolver = isGame2x2() ? new FoolMoveSolver4(this) : new g_2(this, 11);
		 _nextMoveSolver.load(prefs);
		 // Always allocated on load; missing keys, as when save skipped a null array, read back as
		 // false.
		 _playerNotHaveSuit = new boolean[getNumPlayers()][8];
		 for (int i=0; i< _playerNotHaveSuit.length; i++)
			 for (int s=0; s< _playerNotHaveSuit[i].length; s++)
				 _playerNotHaveSuit[i][s] = prefs.getBoolean("playerNotHaveSuit_" + i + "_" + s,  false);
		 
		 ((FoolGameTablePack)_table).setTrumpSuit(_trumpSuit);
		  
		 return true;
	}

	@Override
	public void newRound() {
		// The table is cleared before the base round reset runs.
		_table.clear();
		super.newRound();
		_playerAttack = -1;
		_playerDefense = -1;		 
		_numMovesInRound = 0;		 
		_isNeedTakeCards = false;
		((FoolGameTablePack)_table).setTrumpSuit(_trumpSuit);
		// Each new round forgets which suits players lacked.
		_playerNotHaveSuit = new boolean[getNumPlayers()][8];
	}
	
	/**
	 * Puts every seat back in the game, since inGame only checks the lost flag.
	 */
	public void resetLostPlayers() {
		for (int i=0; i< getNumPlayers(); i++) {
			((FoolGamePlayerPlace)_place[i]).lost = false;
		}
	}
	
	
	public void setPlayerLostLastGame(int playerLoser) {
		_lastPlayerLost = playerLoser;
	}

	
	@Override
	public void FindFirstMovePlayer() {
		// With no first mover fixed and a known loser, foolAfterFoolFirstMove picks the next live
		// seat after the loser, otherwise the previous one; with no loser it stays negative and
		// onEndDealCards uses the lowest trump.
		if (_firstMovePlayer >= 0) return;
		if (_lastPlayerLost >= 0)
			_firstMovePlayer = _foolAgreed.foolAfterFoolFirstMove ? GetNextPlayerNotLost(_lastPlayerLost) 
					                             				: GetPrevPlayerNotLost(_lastPlayerLost);
	}

	public void setPlayerLost(int i) {
		if (i >= 0)
		  ((FoolGamePlayerPlace)_place[i]).lost = true;
	}
	
	public int getTableWinPlayer() {
		return _lastPlayerWinTable;
	}
	

	/**
	 * Counts every call; the seat's flag is set unless this is a 2x2 game, no more than one finish
	 * has been counted, cards can still be added, and the partner's hand is not empty.
	 */
	public void onFinishAttack(int playerID) {
		_numFinishAttacks++;
		int p;
		
		p = isGame2x2() ? getPartner(playerID) : playerID;
		
		if (!(isGame2x2() && _numFinishAttacks <= 1 && isCanAddAttackCards() && getPlayerPack(p).getNumCards() != 0))
				_finishAttack[playerID] = true;
		
	}
	
	public void onFinishMoveCards() {
		// Unless foolOneRoundAdd is on, finish flags and count are reset; in 2x2 games the count
		// is reset in any case.
		if (!_foolAgreed.foolOneRoundAdd) {
			_finishAttack = new boolean[10]; // сбрасываем состояние ходов после каждого отбоя ( за исключением режима "Можно подкинуть после отбоя")
			_numFinishAttacks = 0;
		}
		
		if (isGame2x2())
			_numFinishAttacks = 0;
	}
	
	@Override
	public void save(Preferences prefs) {
		super.save(prefs);
		prefs.putInteger("_playerAttack", _playerAttack);
		prefs.putInteger("_playerDefence", _playerDefense);
		 prefs.putBoolean("_isNeedTakeCards", _isNeedTakeCards);
		prefs.putInteger("_numMovesInRound", _numMovesInRound);
		putBooleanArray(prefs, "_finishAttack", _finishAttack);
	    prefs.putInteger("_numFinishAttacks", _numFinishAttacks);
	    _nextMoveSolver.save(prefs);
	    
		// Skipped while the array is still null; load then reads every entry as false.
		if (_playerNotHaveSuit != null)
		    for (int i=0; i< _playerNotHaveSuit.length; i++)
		    	for (int s=0; s< _playerNotHaveSuit[i].length; s++)
		    		prefs.putBoolean("playerNotHaveSuit_" + i + "_" + s,  _playerNotHaveSuit[i][s]);

	}


	
	public int getPlayerAttack() {
		return _playerAttack;
	}
	
	public int getPlayerDefense() {
		return _playerDefense;
	}
	
	public FoolAgreed getFoolAgreed() {
		return _foolAgreed;
	}
	
	// следующий подкидывающий игрок или -1, если подкидывать больше некому
	public int getNexAttackPlayer(boolean fNextMoveWithAttackCards) {
	        // Returns -1 when nobody may add more; otherwise the solver picks the seat, and a
	        // non-negative pick becomes the attacker and is broadcast.
	        if (isAllPlayersFinishAttack())
			return -1;
		
		int attackPlayer = _nextMoveSolver.getNextAttackPlayer(_playerAttack, _playerDefense, fNextMoveWithAttackCards);
				
		if (attackPlayer >= 0) {
			_playerAttack = attackPlayer;
			_messageManager.sendMessageToAllListeners(new NotifyMessage.AdditionGameParameters(new int[] {_playerAttack, _playerDefense} ));
		}
		
		return attackPlayer;
	}
	
	public int getNextPlayerForTurn() {
		// Only asks the solver; the defender field is left unchanged.
		return _nextMoveSolver.getNextDefensePlayer(_playerDefense);
	}

	
	
	public void dealNextCardsInRound() {
				
		// Does nothing once the deck is empty, so hands stop being refilled.
		if (_mainPack.getNumCards() <= 0) return;
		if (_foolCardsDealer != null)
		  _foolCardsDealer.setParam(_foolAgreed, _playerDefense);
		
		// Reads the bottom card's suit before dealing, because it is announced below once the deck
		// is nearly empty.
		int trumpSuit = _mainPack.getCard(0).getSuit();
		
		// с кого начинать добор определяет решатель, иначе начинаем после последнего игрока
		int startDealPlayer = _nextMoveSolver.getDealStartPlayer(_playerDefense);
		// When the solver gives no start seat, the last seat is used; dealing begins after the
		// previous live seat of that start.
		if (startDealPlayer < 0)
			startDealPlayer = getNumPlayers() - 1;
		int prevPlayerID = GetPrevPlayerNotLost(startDealPlayer);
		
		dealCards(6, 6, prevPlayerID);
				
		// при скрытом козыре объявляем его, когда в колоде осталось не больше одной карты
		if (_mainPack.getNumCards() <= 1 && _foolAgreed.foolHiddenTrump) {
			_trumpSuit = trumpSuit;
			_messageManager.sendMessageToAllListeners(new NotifyMessage.SetTrumpSuit(0, trumpSuit));
		}
	}

	@Override
	public void SendLoadGameParameters(int idPlayer, GameState gameState, int startPlayer) {
		super.SendLoadGameParameters(idPlayer, gameState, startPlayer);
		_messageManager.sendMessageToListenerID(idPlayer, new NotifyMessage.ShowMainPackFirstCard());
		
	}
	
	public void dropTablePack() {
		// Order matters: count the table, reset finish state, choose where the cards go, clear the
		// take flag, broadcast, move the cards, refill hands, then pick new roles.
		_numMovesInRound++;
		_finishAttack = new boolean[10];
		_numFinishAttacks = 0;
		boolean fTheWin = !isNeedTakeCards();
		int playerTakeChards = fTheWin ? -1 : _playerDefense;				
		_isNeedTakeCards = false;
		_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(playerTakeChards));
		MoveTablePack(playerTakeChards);
		dealNextCardsInRound();

		// The old roles are copied because the fields are set to -1 before the solver computes the
		// new pair from them.
		int lastDefense = _playerDefense;
		int lastAttack = _playerAttack;
		_playerAttack = -1;
		_playerDefense = -1;
		
		if (!fTheWin) {
			_playerAttack = _nextMoveSolver.getAttackAfterTake(lastDefense);
			_playerDefense = _nextMoveSolver.getDefenseAfterTake(lastAttack, lastDefense);
		} else {			
			_playerDefense = _nextMoveSolver.getDefenseAfterNoTake(lastAttack, lastDefense);
			_playerAttack = _nextMoveSolver.getAttackAfterNoTake(lastDefense);
			
		}
		
		// In a 2x2 game the new defender's partner is marked finished, so it is not asked to add
		// cards.
		if (isGame2x2() && _playerDefense >=0)
			_finishAttack[getPartner(_playerDefense)] = true;
		
		_messageManager.sendMessageToAllListeners(new NotifyMessage.AdditionGameParameters(new int[] {_playerAttack, _playerDefense} ));

	}

	public void turnMove() {
		// Passing the attack: the old defender attacks if it still has cards, otherwise its
		// partner (2x2) or the next seat that can move; finish state is reset first.
		int oldDefensePlayer = _playerDefense;
		
		_numFinishAttacks = 0;
		_finishAttack = new boolean[10];
		
		_playerDefense = _nextMoveSolver.getNextDefensePlayer(_playerDefense);
		if (getPlayerPack(oldDefensePlayer).getNumCards() > 0)	
		   _playerAttack = oldDefensePlayer;
		else 
			_playerAttack = getNextAttackPartnerOrFallback(oldDefensePlayer);
		
		_nextMoveSolver.onNewAttacker(_playerAttack);
		
		_messageManager.sendMessageToAllListeners(new NotifyMessage.AdditionGameParameters(new int[] {_playerAttack, _playerDefense} ));
	}
	
	/**
	 * In a 2x2 game returns the partner if it holds cards, else -1; otherwise the next seat that
	 * can move.
	 */
	private int getNextAttackPartnerOrFallback(int oldDefensePlayer) {
		if (isGame2x2() ) {
			oldDefensePlayer = getPartner(oldDefensePlayer);
			if (getPlayerPack(oldDefensePlayer).getNumCards() > 0)
				return oldDefensePlayer;
			
			return -1;
		} 
		
		return getNextPlayerCanMove(oldDefensePlayer, false);
	}

	private int getNumNeighbours() {
		// Gives 1 when the defender's previous and next live seats are the same player, as with
		// two players left, else 2.
		return GetPrevPlayerNotLost(_playerDefense) == GetNextPlayerNotLost(_playerDefense) ? 1 : 2;
	}

	private int getPartner (int playerID) {
		// Opposite seat among four: 0 and 2 pair, 1 and 3 pair; for 3, (3+2)%4 = 1.
		return (playerID + 2) % 4;
	}
	
	/**
	 *  проверяем что есть какой-то игрок еще не кинувший в атаке карты
	 */
	private boolean isAllPlayersFinishAttack () {
		// в режиме "подкидывают только соседи" проверяем лишь соседей отбивающегося
	
		if (!isGame2x2() && getFoolAgreed().foolSosedMove) {
			// A neighbour index below 0 is skipped; only unfinished neighbours keep the attack
			// open.
			int prevPlayer = GetPrevPlayerNotLost(_playerDefense);
			int nextPlayer = GetNextPlayerNotLost(_playerDefense);
			
			
			if (prevPlayer >= 0 && !_finishAttack[prevPlayer])
					return false;			
			if (nextPlayer >= 0 && !_finishAttack[nextPlayer])
					return false;
			
			return true;
		}
		else {
		    // Any other seat still in the game, holding cards and not finished keeps the attack
		    // open.
		    for (int i = 0; i< getNumPlayers(); i++) {
		    	if (i != _playerDefense && _place[i].inGame() && getPlayerPack(i).getNumCards() > 0 && !_finishAttack[i])
		    				return false;		    	
		    }
		}
		return true;
	}
	
	public boolean isFinishAttack(int playerID) {
		return _finishAttack[playerID];
	}
	
	public int getFirstPlayerCanMove() {
		// Walks from seat 0 through GetNextPlayer over at most _numPlayers seats and returns the
		// first one in the game with cards, or -1.
		int playerCounter = 0;
		
		for (int i=0; i < _numPlayers; i++) {
			if (_place[playerCounter].inGame() && getPlayerPack(playerCounter).getNumCards() > 0)
				return playerCounter;
			playerCounter = GetNextPlayer(playerCounter);
		}
		
		return -1;
	}
	
	public int getNextPlayerCanMove(int startPlayer, boolean fTrickShot) {
		// Checks at most _numPlayers-1 seats after startPlayer, skipping the defender, finished,
		// lost and empty seats; with fTrickShot a candidate with no playable card is marked
		// finished and passed over.
		int playerCounter = GetNextPlayer(startPlayer);
		
		for (int i=0; i < _numPlayers - 1; i++) {
			if (_place[playerCounter].inGame() && getPlayerPack(playerCounter).getNumCards() > 0 && !_finishAttack[playerCounter] && playerCounter != _playerDefense) {
				if (!fTrickShot || (fTrickShot && isPlayerHaveAttackCards(playerCounter))) 	
		    	    return playerCounter; 
				 else
					 onFinishAttack(playerCounter);		
			}
    	    playerCounter = GetNextPlayer(playerCounter);
		}
		
		return -1;
	}
	
	public boolean isPlayerHaveAttackCards(int playerID) {
		
		CardPack player_pack = getPlayerPack(playerID);
		
		// The defender's pack is passed only when playerID is not the defender; the checker then
		// takes its rank-matching branch for adding cards, otherwise it judges a defending or
		// passing card.
		_foolGameMoveChecker.setMoveParam(_playerAttack, _playerDefense, 
		                        		 (playerID != _playerDefense) ? getPlayerPack(_playerDefense) : null,
		                        		   _foolAgreed, isCanTurn(playerID)  );
		
		for (Card card :player_pack._cards) {			
			if (_foolGameMoveChecker.isCanMove(card.getSuit(), card.getPower(), player_pack, _table, _trumpSuit)) {
				return true;
			}
		}
		
		return false;
	}
	
	
	public boolean isCanAddAttackCards() {		
		if (_playerDefense < 0)
			return false;

		CardPack defensePlayerPack =  getPlayerPack(_playerDefense);
		// Unbeaten table cards still need answers. Example: defender holds 4 cards, 3 on the table
		// with 1 beaten, so 4-(3-1)=2; the cap is 6 minus 3 = 3, and min(3,2)=2 > 0 gives true.
		int _maxSuccessfullMoves = defensePlayerPack.getNumCards() - (_table.getNumCards() - ((FoolGameTablePack)_table).getNumDefenseCards());
		int costrain = _foolAgreed.foolMoreThan6 ? 100 : 6;
		
		int _maxAllowMoves = costrain - _table.getNumCards();
		int _canInsertAttackCards = Math.min(_maxAllowMoves, _maxSuccessfullMoves);

		// в режиме "первый отбой - 5 карт" до первого отбоя нельзя подкинуть больше пяти карт, если отбивающийся не берёт
		if (_freePack.getNumCards() == 0 && !_isNeedTakeCards &&  _foolAgreed.foolFirst5 && _table.getNumCards() == 5)
			return false;

		// With no first discard yet, no take, foolFirst5 on and exactly 5 table cards, adding was
		// refused above.
		return _canInsertAttackCards > 0;
	}
	
	public boolean isCanTurn(int playerID) {
		
		// Passing needs foolCanTurn, the defender asking, no ban on the first move, no card beaten
		// yet, and a next defender holding more cards than the table; with 2 table cards it needs
		// at least 3.
		if (!_foolAgreed.foolCanTurn) return false;
		if (playerID != _playerDefense) return false;
		if (_foolAgreed.foolCantFirstTurn && _numMovesInRound == 0) return false;
		if (((FoolGameTablePack)_table).getNumDefenseCards() > 0) return false; // после того как отбита хотя бы одна карта, переводить нельзя
		int nextDefensPlayerID = _nextMoveSolver.getNextDefensePlayer(_playerDefense);
		return playerID != nextDefensPlayerID 
				&& nextDefensPlayerID >= 0 
			&& 	getPlayerPack(nextDefensPlayerID).getNumCards() > _table.getNumCards();// у следующего игрока должно быть больше карт, чем на столе
	}
	
	public void setNeedTakeCards() {
		_isNeedTakeCards = true;
	}
	
	public boolean isNeedTakeCards() {
		return _isNeedTakeCards;
	}

	public int getNumMovesInRound() {
		return _numMovesInRound;
	}
	
	public int getNumPlayersCanMove() {
		// Counts seats still in the game that hold at least one card.
		int n = 0;
		for (PlayerPlace p : _place) {
			if (p.inGame() && ((CardGamePlayerPlace)p)._pack.getNumCards() > 0)
				n++;
		}
		return n;
	}
	
	public boolean isAllCardsDefenced() {
		// Also true for an empty table, where both counts are 0.
		return ((FoolGameTablePack)_table).getNumDefenseCards() == _table.getNumCards();
	}

	@Override
	public int getNumPlayersInGame() {		
		return super.getNumPlayersInGame();
	}

	@Override
	public CardGameDealer createCardsDealerObject() {
		// The dealer is kept so dealNextCardsInRound can give it the current defender; at creation
		// the defender may still be -1.
		_foolCardsDealer = new FoolCardsDealer(_mainPack, _place);
		_foolCardsDealer.setParam(_foolAgreed, _playerDefense);
		return _foolCardsDealer;
	}

	
}
