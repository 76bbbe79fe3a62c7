/*
 * Runs the board for a card game in which each player lays the last card of their pack on a shared
 * table, and the table pack's winner check decides who takes it. A negative winner means a
 * dispute, which DrunkardGameRoundState plays out. The board keeps the dispute progress fields,
 * which the round state writes through the setters, and save/load persist them under matching
 * keys. Table cards reach players either whole through MoveWinPack or dealt round-robin through
 * splitTableCards.
 */
package com.raldavik.mkenin.agf.newVersion.drunkard;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.DrunkardAgreed;
import com.raldavik.mkenin.agf.newVersion.Card;
import com.raldavik.mkenin.agf.newVersion.CardGameBoard;
import com.raldavik.mkenin.agf.newVersion.CardGamePlaceCreator;
import com.raldavik.mkenin.agf.newVersion.CardGamePlayerPlace;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.agf.newVersion.GameTablePack;
import com.raldavik.mkenin.agf.newVersion.MessageManager;
import com.raldavik.mkenin.agf.newVersion.PlayerPlace;
import com.raldavik.mkenin.netmsg.NotifyMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DrunkardGameBoard extends CardGameBoard {
	/**
	 * Set in the constructor and re-cast from the base _agreed on every successful load.
	 */
	protected DrunkardAgreed _drunkardAgreed;
	/**
	 * Reset to 0 whenever the table is dropped, given or split.
	 */
	private int currentDisputeIndex = 0; // Индекс игрока в списке спорщиков, который сейчас ходит
	private int cardsPlayedByCurrentPlayer = 0; // Количество карт, сыгранных текущим игроком
	private boolean isDisputeWithoutBacking = false; // Флаг спора без подкладывания закрытой карты
	
	public DrunkardGameBoard() {
	}

	@Override
	public GameTablePack CreateTablePack() {
		return new DrunkardTablePack();
	}

	/***
	 * При сбросе стола проверяет, какой игрок взял стол
	 */
	public void DropTablePack() {
		if (_timeToHideTrump > 0)
			HideTrump();

		// Сброс состояния диспута
		currentDisputeIndex = 0;
		cardsPlayedByCurrentPlayer = 0;
		isDisputeWithoutBacking = false;

		// A negative result is still stored, and sendParameters in the round state reads it back
		// as "dispute in progress".
		_lastPlayerWinTable = _table.CheckWinnerMove(false, _lastMoveCardPlayer);
		if (_lastPlayerWinTable >= 0) {
			MoveWinPack(_lastPlayerWinTable); // Перемещение карт стола к победившему игроку
			_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
		} else
			System.out.println("_lastPlayerWinTable < 0");
	}

	@Override
	public void FindFirstMovePlayer() {
		// Also recorded as the last table taker, so isAllPlayersMove ends the first pass when the
		// turn comes back to this player.
		_firstMovePlayer = GetNextPlayerNotLost(_playerDeal);
		_lastPlayerWinTable = _firstMovePlayer;
	}

	@Override
	public int GetNextPlayerNotLost(int player) {
		int i;
		// The loop checks at most _numPlayers seats after the given one. If none is in game with
		// cards, it returns the seat reached after _numPlayers steps.
		for (i = 0, player = GetNextPlayer(player); i < _numPlayers; i++, player = GetNextPlayer(player))
			if (_place[player].inGame() && getPlayerPack(player).getNumCards() > 0)
				break;
		return player;
	}

	public void MoveWinPack(int winPlayerIndex) {
		// Each table card is inserted at position 0, away from the end that moveCardToTable draws
		// from. Table [A,B,C] therefore puts C, B, A at the front of the winner's pack.
		for (Iterator iterator = _table.iterator(); iterator.hasNext();) {
			Card card = (Card) iterator.next();
			getPlayerPack(winPlayerIndex).addCard(card, 0);
		}
		_table.clear();
	}

	@Override
	public void SendLoadGameParameters(int playerId, GameState gameState, int player_move_id) {
		super.SendLoadGameParameters(playerId, gameState, player_move_id);
	}

	@Override
	public void dealCards(int numCards, int numCardsInSet) {
		super.dealCards(numCards, numCardsInSet);
	}

	// Методы доступа к состоянию диспута
	public int getCardsPlayedByCurrentPlayer() {
		return cardsPlayedByCurrentPlayer;
	}

	public int getCurrentDisputeIndex() {
		return currentDisputeIndex;
	}

	public Collection<Integer> getDisputingPlayers() {
		return ((DrunkardTablePack) _table).getDisputingPlayers();
	}

	@Override
	public int getNumCardsOnSuit() {
		return 9;
	}

	@Override
	public int getNumPlayersInGame() {
		// Every place built by this board's creator reports inGame as true, so in practice this
		// counts the players still holding cards.
		int count = 0;
		for (PlayerPlace place : _place) {
			if (place.inGame() && ((CardGamePlayerPlace) place).getNumCardsInPack() > 0) {
				count++;
			}
		}
		return count;
	}

	public int getTableWinPlayer() {
		return _lastPlayerWinTable;
	}

	/**
	 * A negative index is stored but moves no cards. isDisputeWithoutBacking is left as it is
	 * here.
	 */
	public void giveTableCardsToPlayer(int playerIndex) {
		// Немедленно забрать карты со стола и выдать одному игроку
		currentDisputeIndex = 0;
		cardsPlayedByCurrentPlayer = 0;
		_lastPlayerWinTable = playerIndex;
		if (_lastPlayerWinTable >= 0) {
			MoveWinPack(_lastPlayerWinTable);
			_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
		}
	}

	/**
	 * True when the turn reaches the one who last took the table before any other player with
	 * cards, so the round of moves is complete.
	 */
	public boolean isAllPlayersMove() {
		// Проверка, что следующий игрок с картами - тот, кто последним взял стол
		if (GetNextPlayer(_playerHand) == _lastPlayerWinTable)
			return true;
		// The first seat after the hand that is either the last taker or an active player decides
		// the result. Example: 3 seats, last taker 0, hand 1: if seat 2 has cards the result is
		// false, and if it is empty the result is true.
		int playerHand = GetNextPlayer(_playerHand);
		for (int i = 0; i < _numPlayers; i++) {
			if (playerHand == _lastPlayerWinTable || (_place[playerHand].inGame() && getPlayerPack(playerHand).getNumCards() > 0))
				return playerHand == _lastPlayerWinTable;
			playerHand = GetNextPlayer(playerHand);
		}
		return false;
	}

	public boolean isDisputeWithoutBacking() {
		return isDisputeWithoutBacking;
	}

	@Override
	public boolean load(Preferences prefs) {
		// If the base load fails, the dispute fields keep their current values. Absent keys fall
		// back to 0 and false.
		if (!super.load(prefs)) return false;
		_drunkardAgreed = (DrunkardAgreed) _agreed;
		currentDisputeIndex = prefs.getInteger("currentDisputeIndex", 0);
		cardsPlayedByCurrentPlayer = prefs.getInteger("cardsPlayedByCurrentPlayer", 0);
		isDisputeWithoutBacking = prefs.getBoolean("isDisputeWithoutBacking", false);
		return true;
	}

	public Card moveCardToTable(int playerId, boolean backing_on) {
		// The caller chooses backing_on; the round state passes false only for a disputer's first
		// card in a backed dispute.
		Card card = getPlace(playerId)._pack.takeLastCard();
		((DrunkardTablePack) _table).addCard(card, playerId, backing_on);
		return card;
	}

	@Override
	public void newRound() {
		// Both the table and the no-backing flag are cleared before the base round setup runs.
		_table.clear();
		isDisputeWithoutBacking = false;
		super.newRound();
	}

	public boolean noCardsToPlay() {
		// The deal is over once at most one player still holds cards.
		return getNumPlayersInGame() <= 1;
	}

	@Override
	public void save(Preferences prefs) {
		super.save(prefs);
		prefs.putInteger("currentDisputeIndex", currentDisputeIndex);
		prefs.putInteger("cardsPlayedByCurrentPlayer", cardsPlayedByCurrentPlayer);
		prefs.putBoolean("isDisputeWithoutBacking", isDisputeWithoutBacking);
	}

	// Сеттеры для состояния диспута
	public void setCardsPlayedByCurrentPlayer(int count) {
		this.cardsPlayedByCurrentPlayer = count;
	}

	public void setCurrentDisputeIndex(int index) {
		this.currentDisputeIndex = index;
	}

	public void setDisputeWithoutBacking(boolean value) {
		this.isDisputeWithoutBacking = value;
	}

	public void shuffleCards(int playerId) {
		// Перемешивание карт игрока, используя готовый метод из CardPack
		getPlayerPack(playerId).shufflePack();
	}

	public void splitTableCards(Collection<Integer> playerIds) {
		// Обнуление состояния диспута
		currentDisputeIndex = 0;
		cardsPlayedByCurrentPlayer = 0;
		
		// With a null or empty list, no cards move and _lastPlayerWinTable keeps its previous
		// value.
		if (playerIds == null || playerIds.isEmpty()) {
			return;
		}

		ArrayList<Integer> splitIds = new ArrayList<>(playerIds);
		int count = 0;
		int playerCount = splitIds.size();
		while (_table.getNumCards() > 0) {
			// Cards leave the table from its end and rotate through the ids. With 5 cards and ids
			// [2,4], player 2 gets 3 cards and player 4 gets 2.
			int playerId = splitIds.get(count % playerCount);
			Card card = _table._cards.remove(_table._cards.size() - 1);
			getPlayerPack(playerId).addCard(card);
			_messageManager.sendMessageToAllListeners(new NotifyMessage.DealCardToPlayer(playerId, card.getSuit(), card.getPower()));
			count++;
		}
		// The first listed player becomes the table taker, and the round state gives that player
		// the next move.
		_lastPlayerWinTable = splitIds.get(0);
		_messageManager.sendMessageToAllListeners(new NotifyMessage.DropTableCards(_lastPlayerWinTable));
	}

    public DrunkardGameBoard(MessageManager messageManager, DrunkardAgreed agreed) {
        // Places report inGame as always true, so players drop out only through empty packs.
        super(messageManager, agreed.players, false, agreed, new CardGamePlaceCreator() {
            @Override
            public CardGamePlayerPlace CreateCardPlace() {
                return new CardGamePlayerPlace() {
                    @Override
                    public boolean inGame() {
                        return true;
                    }
                };
            }
        });

        _drunkardAgreed = agreed;
        // The sixKillAce rule is passed on only when the table is the game's own pack type.
        if (_table instanceof DrunkardTablePack) {
            ((DrunkardTablePack)_table).setSixKillAce(agreed.sixKillAce);
        }
    }

	@Override
	public boolean UseTrumpSuitInGame() {
		return false;
	}

}
