/*
 * Runs trick play within a round: checkMessage applies a move, bet or finish request only from the
 * player holding the hand with the awaited move ID, then advances that ID. Moves may be flagged as
 * marriages before going to the table and being broadcast; after everyone plays, the table is
 * dropped, cards are dealt unless the deck is closed, and the trick winner leads. A finish request
 * ends the round at 66 round points or more and otherwise marks the player lost.
 */
package com.raldavik.mkenin.agf.newVersion.sixtysix;

import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.CardPack;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;

public class SixtySixGameRoundState extends GameState {

	int pointsToWinRound = 66;
	/**
	 * Transient, so Java serialization skips it; setGame assigns it again from the given game.
	 */
	transient SixtySixGame _sixtySixGame;
	SixtySixGameBoard _gameBoard;

	public SixtySixGameRoundState() {
	}

	private void PlayerMove(NotifyMessage.PlayerMove msg) {

		// Check marriage before move to table
		checkMarriage(msg);

		// checkMarriage has to run first: it needs the table still empty and may set
		// msg.declaration, which this call and the broadcast then carry.
		_gameBoard.MoveCardToTable(msg.playerID, msg.suit, msg.power, msg.declaration);
		_sixtySixGame.SendMessageToListeners(msg);
		onPlayerMove(msg.playerID);
	}

	private void PlayerTryFinish(NotifyMessage.TryFinishRound msg) {

		_sixtySixGame.SendMessageToListeners(msg);

		if (_gameBoard.getRoundPoints(msg.playerID) >= pointsToWinRound) {
			_sixtySixGame.RoundOver();
		} else {
			_sixtySixGame.PlayerLost(msg.playerID);
		}
	}

	/**
	 * Only ever sets declaration to true; a move that fails any check keeps the flag it arrived
	 * with.
	 */
	private void checkMarriage(NotifyMessage.PlayerMove msg) {

		// Check all cases to marriage
		if (!_sixtySixGame.getSixtySixAgreed().marriageAfterEndDeck) {
			// Without marriageAfterEndDeck, no marriage is flagged once the main pack is empty or
			// some player has closed the deck.
			if (_gameBoard._mainPack.getNumCards() == 0 || _gameBoard.getPlayerWhoClosedDeck() >= 0) {
				return;
			}
		}

		// Check move card is one of the marriage pair
		int cardPower = msg.power;
		if (!(cardPower == 1 || cardPower == 2)) {
			return;
		}

		// Check table is empty
		if (_gameBoard.getTablePack().getNumCards() != 0) {
			return;
		}

		// Check free pack must have cards
		if (_gameBoard._freePack.getNumCards() <= 0) {
			return;
		}

		// Check has the other card of the pair
		CardPack pack = _gameBoard.getPlayerPack(msg.playerID);
		int cardPowerInPlayerPack;
		// Powers 1 and 2 form the pair, so playing 1 needs the 2 of the same suit in hand, and the
		// reverse.
		if (cardPower == 1) {
			cardPowerInPlayerPack = 2;
		} else {
			cardPowerInPlayerPack = 1;
		}

		if (pack.findCard(msg.suit, cardPowerInPlayerPack)) {
			msg.declaration = true;
		}
	}

	private void onPlayerMove(int playerID) {
		// After the last player moves, the trick is dropped; otherwise the turn skips players who
		// have lost.
		if (_gameBoard.isAllPlayersMove()) {
			DropTablePack();
		} else {
			setPlayerHand(_gameBoard.GetNextPlayerNotLost(playerID));
		}
	}

	private void playerBet(NotifyMessage.PlayerBet msg) {
		// Either request is silently dropped when its check fails, yet checkMessage has already
		// advanced the move ID.
		if (msg.bet > 0) {// player change 9
			// Check main pack must have cards
			if (_gameBoard._mainPack.getNumCards() > 0) {
				// Check has card 9
				int trumpCardPower = 5;
				CardPack pack = _gameBoard.getPlayerPack(msg.playerID);
				if (pack.findCard(_gameBoard.getTrumpSuit(), trumpCardPower)) {
					_gameBoard.changeNine(msg.playerID);
					_sixtySixGame.SendMessageToListeners(msg);
				}
			}

		} else {// player close deck
				// if deck not closed
			if (_gameBoard.getPlayerWhoClosedDeck() < 0 && _gameBoard.getMainPack().getNumCards() > _sixtySixGame.getSixtySixAgreed().minCardsToClose) {
				// Closing needs strictly more main-pack cards than minCardsToClose: with a minimum
				// of 2, three cards allow it and two do not.
				_gameBoard.closeDeck(msg.playerID);
				_sixtySixGame.SendMessageToListeners(msg);
			}
		}
		// The hand stays with the same player whatever happened, so a bet never passes the turn.
		setPlayerHand(msg.playerID);
	}

	public void DropTablePack() {
		_gameBoard.DropTablePack();
		nextMoveRoundAddCards();
	}

	@Override
	public void checkMessage(Object msg) {
		if (msg instanceof NotifyMessage.PlayerMove) {
			NotifyMessage.PlayerMove _msg_PlayerMove = (NotifyMessage.PlayerMove) msg;
			// Only a message carrying the awaited move ID is applied, so a stale or repeated one
			// is rejected.
			if (_gameBoard.getPlayerHand() == _msg_PlayerMove.playerID && _sixtySixGame.getWaitMoveID() == _msg_PlayerMove.moveID) {
				_sixtySixGame.incrementMoveID();

				PlayerMove(_msg_PlayerMove);
			} else {
				// On a mismatch the game gets a load-parameters request for that player, and the
				// message itself is dropped.
				_sixtySixGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(_msg_PlayerMove.playerID));
				System.err.println("HAND ERROR");
			}
		} else if (msg instanceof NotifyMessage.PlayerBet) {
			NotifyMessage.PlayerBet _msg_PlayerBet = (NotifyMessage.PlayerBet) msg;
			if (_gameBoard.getPlayerHand() == _msg_PlayerBet.playerID && _sixtySixGame.getWaitMoveID() == _msg_PlayerBet.moveID) {
				_sixtySixGame.incrementMoveID();

				playerBet(_msg_PlayerBet);
			} else {
				_sixtySixGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(_msg_PlayerBet.playerID));
				System.err.println("HAND ERROR");
			}
		} else if (msg instanceof NotifyMessage.TryFinishRound) {
			NotifyMessage.TryFinishRound _msg_TryFinishRound = (NotifyMessage.TryFinishRound) msg;
			if (_gameBoard.getPlayerHand() == _msg_TryFinishRound.playerID && _sixtySixGame.getWaitMoveID() == _msg_TryFinishRound.moveID) {
				_sixtySixGame.incrementMoveID();
				PlayerTryFinish(_msg_TryFinishRound);
			} else {
				_sixtySixGame.CheckMessage(new NotifyMessage.GetLoadGameParameters(_msg_TryFinishRound.playerID));
				System.err.println("HAND ERROR");
			}
		}
	}

	public void nextMoveRoundAddCards() {
		if (_gameBoard.getPlayerWhoClosedDeck() < 0) {// deck not closed
			_gameBoard.DealNextCardsInRound();
		}
		// The round ends only when no cards are left to play; otherwise the trick winner leads
		// next.
		if (_gameBoard.noCardsToPlay()) {
			_sixtySixGame.RoundOver();
		} else {
			_sixtySixGame.SendMessageToListeners(new NotifyMessage.EndDealCardInGame());
			setPlayerHand(_gameBoard.getTableWinPlayer());
		}
	}

	@Override
	public void sendParameters(int playerID) {
		_sixtySixGame.SendMessageToListeners(new NotifyMessage.SetTrumpSuit(0, _gameBoard.getTrumpSuit()));
		super.sendParameters(playerID);
	}

	@Override
	public void setGame(BaseGame game) {
		super.setGame(game);
		_sixtySixGame = (SixtySixGame) game;
		_gameBoard = _sixtySixGame.getBoard();
	}

	@Override
	public void start() {
		setPlayerHand(_gameBoard.getFirstMovePlayer());
	}

	public SixtySixGameRoundState(SixtySixGame game) {

		super(game, GAME_STATE.GAME_ROUND);
		_sixtySixGame = game;
		_gameBoard = game.getBoard();
	}
}
