/*
 * Runs a six-plus hold'em table on top of BaseGame. It registers the round states, and it reacts
 * to players joining, leaving or going AFK by restarting from GAME_OVER once enough seats are
 * filled. At round end it splits the bank and credits the winners. Every payout goes through
 * onPlayerWinner, which takes chips from the bank, adds them to the player's points and notifies
 * listeners. Methods share _gameBoard (always cast to Holdem6PlusGameBoard) and _currentGameState.
 * _holdemAgreed must be set by initNewGame or load before addPlayer runs, since addPlayer reads
 * championat from it.
 */
package com.raldavik.mkenin.agf.newVersion.holdem_6;

import com.badlogic.gdx.Preferences;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Holdem6PlusAgreed;
import com.raldavik.mkenin.agf.newVersion.BaseGame;
import com.raldavik.mkenin.agf.newVersion.GAME_STATE;
import com.raldavik.mkenin.agf.newVersion.GameBoard;
import com.raldavik.mkenin.agf.newVersion.GameOverState;
import com.raldavik.mkenin.agf.newVersion.StartGameState;
import com.raldavik.mkenin.netmsg.NotifyMessage;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.Arrays;

public class Holdem6PlusGame extends BaseGame implements HideActorRunnable {
	static final long serialVersionUID = -2228430269977143588L;
	private Holdem6PlusAgreed _holdemAgreed;
	private Holdem6PlusPartCreator _holdemPartCreator;
	/**
	 * Copy of the computer mind level; the board receives the same value in initNewGame.
	 */
	private int _compMind;

	public Holdem6PlusGame() {
		super();
	}

	public Holdem6PlusGame(boolean rollDeal, int gamePoints) {
		super(rollDeal, gamePoints);

	}

	/**
	 * The cast throws ClassCastException if _gameBoard holds any other board type.
	 */
	public Holdem6PlusGameBoard getBoard()
	{
		return ((Holdem6PlusGameBoard) _gameBoard);
	}

	@Override
	public void initNewGame(BaseAgreed startGame, int compMindLevel) {
		_holdemAgreed = (Holdem6PlusAgreed) startGame;

		// The part creator is reused across games and rebuilt only when it is absent or when the
		// new agreement's players value differs from the one it was built with.
		if (_holdemPartCreator == null || (_holdemPartCreator.getAgreed().players != _holdemAgreed.players)) {
			_holdemPartCreator = new Holdem6PlusPartCreator(this, _messageManager, startGame);
		}
		InitNewGame(_holdemPartCreator);
		((Holdem6PlusGameBoard) _gameBoard).setCompPlayersMindLevel(compMindLevel);
		_compMind = compMindLevel;
	}

	@Override
	public void sendLoadGameParametersJson(int playerId) {
		super.sendLoadGameParametersJson(playerId);
		((Holdem6PlusGameBoard) _gameBoard)
				.SendLoadGameParameters(playerId, this._currentGameState, this.getWaitMoveID());
	}

	@Override
	public void SendLoadGameParameters(int playerId) {
		((Holdem6PlusGameBoard) _gameBoard)
				.SendLoadGameParameters(playerId, this._currentGameState, this.getWaitMoveID());
	}

	@Override
	public void save(Preferences save) {
		super.save(save);
	}

	public int getGamePoints(int team) {
		return _gameBoard.getPoints(team);
	}

	@Override
	public boolean load(Preferences save) {
		if (!super.load(save)) {
			return false;
		}

		// Restores the agreement from the loaded board; without it addPlayer would dereference a
		// null _holdemAgreed after a load.
		_holdemAgreed = (Holdem6PlusAgreed) ((GameBoard) getBoard())._agreed;

		return true;
	}

	@Override
	public void CheckMessage(Object message) {
		if (message instanceof NotifyMessage.MoveCompPlayer) {
			NotifyMessage.MoveCompPlayer moveComp = (NotifyMessage.MoveCompPlayer) message;
			if (moveComp.internetGame) {
				getBoard().setAFK(moveComp.playerID);
				SendMessageToListeners(new cSocketMessage.cPlayerAFK(moveComp.playerID));
			}
		} else if (message instanceof cSocketMessage.cPlayerAFKClear) {
			cSocketMessage.cPlayerAFKClear afkClear = (cSocketMessage.cPlayerAFKClear) message;
			int oldNumGP = getBoard().getNumPlayersInGame();
			getBoard().clearAFK(afkClear.plID);
			SendMessageToListeners(afkClear);
			// Restarts only on a transition across two players while in GAME_OVER: 1 to 2 players
			// triggers a new game, 2 to 3 does not.
			if (getBoard().getNumPlayersInGame() > 1 && oldNumGP < 2) {
				if (_currentGameState.getStateCode() == GAME_STATE.GAME_OVER) {
					getBoard().setNeedStartGameRound();
					_currentGameState.checkMessage(new NotifyMessage.ReadyToNewGame());
				}
			}
			// Returns so the clear message is not handled a second time by the base class.
			return;
		}
		super.CheckMessage(message);
	}

	@Override
	public void InitGameStates() {
		Holdem6PlusStartRoundState startRoundState = new Holdem6PlusStartRoundState(this, _gameInitiator);
		addState(GAME_STATE.START_GAME, new StartGameState(this, _gameInitiator, startRoundState));
		addState(GAME_STATE.START_ROUND, startRoundState);
		addState(GAME_STATE.FIRST_BET, new Holdem6PlusBetState(this));
		addState(GAME_STATE.SECOND_BET, new Holdem6WaitTwiceState(this));
		addState(GAME_STATE.GAME_OVER, new GameOverState(this));
	}

	/**
	 * Adds each round result into the board's running totals by seat index, then reads the totals
	 * back; for example, round points {10, -10} on totals {100, 100} give gamePoints {110, 90}.
	 */
	private NotifyMessage.RoundOver CreateRoundOverMessage(int[] points) {
		NotifyMessage.RoundOver roundOverMessage = new NotifyMessage.RoundOver();
		roundOverMessage.roundResultPoints = points;

		for (int i = 0; i < points.length; i++) {
			int point = points[i];
			_gameBoard.addPoints(i, point);
		}

		roundOverMessage.gamePoints = GetTeemsGamePoints(roundOverMessage.roundResultPoints.length);
		int winPl = this.getWinPlayer(roundOverMessage.gamePoints);

		if (winPl >= 0) {
			roundOverMessage.playerID = winPl;
		}

		return roundOverMessage;
	}

	public void RoundOver(int[] points)
	{
		setRoundOver();
		NotifyMessage.RoundOver ro = CreateRoundOverMessage(points);
		NotifyMessage.RoundInfo roundInfo = new NotifyMessage.RoundInfo();
		roundInfo.points = ro.gamePoints;
		// One -1 code per entry in the points array.
		roundInfo.roundCode = new int[ro.gamePoints.length];
		Arrays.fill(roundInfo.roundCode, -1);

		SendMessageToListeners(roundInfo);

		if (ro.playerID >= 0) {
			OnGameOver(ro.playerID, ro.gamePoints);
		} else {
			SendRoundOverToListener(ro.roundResultPoints, ro.gamePoints);
		}

		SendMessageToListeners(ro);

		// A new deal starts only when the message carries no winner; otherwise OnGameOver has
		// already moved the game to GAME_OVER.
		if (ro.playerID < 0) {
			InitNewRound();
		}
	}

	private int getWinPlayer(int[] gamePoints) {
		return -1;
	}

	private int[] GetTeemsGamePoints(int teemsNumber) {
		int[] gPoints = new int[teemsNumber];
		for (int i = 0; i < teemsNumber; i++) {
			gPoints[i] = this.getGamePoints(i);
		}
		return gPoints;
	}

	public void OnGameOver(int winner, int[] teemPoints) {
		this.setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
		LogMessage("Game Over: winner - ", winner);
		SendWinnerToListener(winner, teemPoints);
	}

	public void PlayerWin(int playerId) {
		// Uses the board's round points for every seat, so those points are added to the totals
		// before the named player is declared winner.
		int[] points = new int[_gameBoard.getNumPlayers()];

		for (int i = 0; i < _gameBoard.getNumPlayers(); i++) {
			points[i] = getBoard().getRoundPoints(i);
		}

		NotifyMessage.RoundOver roundOverMessage = CreateRoundOverMessage(points);
		roundOverMessage.playerID = playerId;

		OnGameOver(playerId, roundOverMessage.gamePoints);
		SendMessageToListeners(roundOverMessage);
	}

	@Override
	public void PlayerQuit(int idPlayer) {

	}

	@Override
	public void RoundOver() {
		// Both pots pay at 1x by default; twice-board code 2 equalises bets and doubles both.
		float mainPotMul = 1;
		float freePotMul = mainPotMul;

		// code 2: the remaining cards are dealt twice
		if (getBoard().getTwiceBoardCode() == 2) {
			getBoard().makeBetEquals();
			mainPotMul = 2f;
			freePotMul = 2f;
		}
		SendMessageToListeners(new NotifyMessage.RoundOver());

		// With one contender left, that player takes the whole bank if their points are
		// non-negative. The table is then topped up to five cards, so with three shown two more
		// are dealt.
		if (getBoard().getNumPlayerTryWin() == 1) {
			if (getBoard().getPoints(getBoard().getFirstPlayerTryWin()) >= 0) {
				onPlayerWinner(getBoard().getFirstPlayerTryWin(), getBoard().getBank());
			}
			getBoard().clearBets();
			int needDealCardsToTable = 5 - getBoard().getTablePack().getNumCards();
			if (needDealCardsToTable > 0) {
				getBoard().dealCardsToTable(needDealCardsToTable);
			}
		} else {
			// With code 2, the first scoring uses the doubled free multiplier and the second uses
			// 1.
			calcWinner(mainPotMul, freePotMul);

			if (getBoard().getTwiceBoardCode() == 2) {
				// Second run: the cards dealt after the twin split are removed and replaced. For
				// example, with 3 cards at the split, the last 2 are taken off, 2 new ones are
				// dealt and the hand is scored again.
				int curTableCards = getBoard().getNumCardsAtStartTwins();
				int dealCardsToTable = 5 - curTableCards;

				for (int i = 0; i < dealCardsToTable; i++) {
					getBoard()._table.takeLastCard();
				}
				SendMessageToListeners(new NotifyMessage.SpecialCode(2));
				getBoard().dealCardsToTable(dealCardsToTable);

				calcWinner(mainPotMul, 1);
			}
			getBoard().clearBets();
		}

		SendMessageToListeners(new NotifyMessage.SpecialCode(0));
		// Needs at least two players for another deal; otherwise the table goes to GAME_OVER.
		if (getBoard().getNumPlayersInGame() > 1) {
			InitNewRound();    //нужно начать новую раздачу
		} else {
			this.setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
		}
	}

	private void calcWinner(float mainCoeff, float freeCoeff) {
		RoundResult roundResult = Holdem6PlusWinChecker.getRoundResult(this.getBoard(), mainCoeff, freeCoeff);

		// Chips that do not divide evenly go to the dealer seat before the shares are paid.
		if (roundResult.remainder > 0) {
			onPlayerWinner(getBoard()._playerDeal, roundResult.remainder);
		}
		for (PotShare share : roundResult.shares) {
			onPlayerWinner(share.playerId, share.chips);
		}
	}

	/**
	 * Returns 0 when there are no shares or none is positive.
	 */
	private int getMaxWinChips(RoundResult roundResult) {
		int max = 0;
		for (PotShare potShare : roundResult.shares) {
			int temp = potShare.chips;
			if (temp > max) {
				max = temp;
			}
		}
		return max;
	}

	/**
	 * Counts how many shares equal maxChips exactly.
	 */
	private int getNumWinChips(RoundResult roundResult, int maxChips) {
		int num = 0;
		for (PotShare potShare : roundResult.shares) {
			int temp = potShare.chips;
			if (temp == maxChips) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Moves chips from the bank to the player, so the bank and the player totals change together.
	 */
	private void onPlayerWinner(int playerId, int winChips) {
		this.getBoard().removeChipsFromBank(winChips);
		addChipsWinToPlayer(playerId, winChips);
		SendMessageToListeners(new NotifyMessage.PlayerWinMoney(playerId, winChips));
	}

	@Override
	public void SendMessageToListeners(Object message) {
		super.SendMessageToListeners(message);
	}

	private void addChipsWinToPlayer(int idPlayer, int chips) {
		getBoard().addPoints(idPlayer, chips);
	}

	@Override
	public void removePlayer(int plID) {
		if (getBoard() == null) {
			return;
		}
		// removePlayer yields the seat index within the game, or a negative value when the player
		// was not seated.
		int numberInGame = getBoard().removePlayer(plID);

		if (numberInGame >= 0) {

			// If the leaver is the seat to act during FIRST_BET, a PlayerBet with -1 is sent for
			// it. Any other leaver has its cards cleared, and the round is settled at once if only
			// one contender remains.
			if (getPlayerHand() == numberInGame) {
				if (_currentGameState.getStateCode() == GAME_STATE.FIRST_BET) {
					this.sendMessage(new NotifyMessage.PlayerBet(numberInGame, -1, getWaitMoveID()));
				}
			} else {
				getBoard().getPlayerPack(numberInGame).clear();
				if (getBoard().getNumPlayerTryWin() == 1) {

					RoundOver();
				}
			}

			// Every removal is reported to the current state as a SpecialCode carrying the seat
			// index.
			_currentGameState.checkMessage(new NotifyMessage.SpecialCode(numberInGame));
		}
	}

	@Override
	public void removeAllPlayers() {
		if (getBoard() == null) {
			return;
		}
		int idInGame;
		// Walks every seat index, tells the state about each seated one, then closes the round and
		// forces GAME_OVER.
		for (int i = 0; i < getBoard().getNumPlayers(); i++) {
			idInGame = getBoard().removePlayer(i);
			if (idInGame >= 0) {
				_gameBoard.getPlayerPack(idInGame).clear();
				_currentGameState.checkMessage(new NotifyMessage.SpecialCode(idInGame));
			}
		}
		SendMessageToListeners(new NotifyMessage.RoundOver());
		getBoard().clearBets();
		SendMessageToListeners(new NotifyMessage.SpecialCode(0));
		this.setState(GAME_STATE.GAME_OVER, RUN_STATE_TYPE.START);
	}

	@Override
	public void addPlayer(int plID, String name, int plType) {
		if (getBoard() == null) {
			return;
		}

		int oldPlInGame = getBoard().getNumPlayersInGame();

		getBoard().addPlayer(plID, name, plType);

		// Championship tables restart only when every seat becomes filled. Other tables restart
		// when the count first reaches two.
		if (_holdemAgreed.championat) {
			if (getBoard().getNumPlayersInGame() == _gameBoard.getNumPlayers()){
				if(oldPlInGame < _gameBoard.getNumPlayers()){
					if (_currentGameState.getStateCode() == GAME_STATE.GAME_OVER) {
						getBoard().setNeedStartGameRound();
						_currentGameState.checkMessage(new NotifyMessage.ReadyToNewGame());
					}
				}
			}
		} else {
			if (getBoard().getNumPlayersInGame() > 1 && oldPlInGame < 2) {
				if (_currentGameState.getStateCode() == GAME_STATE.GAME_OVER) {
					getBoard().setNeedStartGameRound();
					_currentGameState.checkMessage(new NotifyMessage.ReadyToNewGame());
				}
			}
		}
	}

	@Override
	public void OnPlayerSurrender(NotifyMessage.PlayerSurrender msg) {
		SendMessageToListeners(msg);
		// Picks seat 1 when seat 0 surrenders and seat 0 otherwise; a surrender by seat 3 still
		// makes seat 0 the winner.
		int opponent = 0;
		if (msg.playerID == opponent) {
			opponent = 1;
		}

		PlayerWin(opponent);
	}

	@Override
	public void reconstruct() {
		super.reconstruct();
		((Holdem6PlusGameBoard) _gameBoard).reconstruct(this, (Holdem6PlusGameBoard) _gameBoard);
	}

	public void putIntArray(Preferences s, String name, int[] array) {
		if (array == null) {
			return;
		}
		// Stored as a length key plus one key per element (name_0, name_1, ...); a null array
		// writes nothing.
		s.putInteger(name + ".length", array.length);

		for (int i = 0; i < array.length; i++) {
			s.putInteger(name + "_" + i + "", array[i]);
		}
	}

	public int[] getIntArray(Preferences s, String name) {
		int count = (int) s.getInteger(name + ".length", 0);

		// A missing or zero length yields ten zeros rather than an empty array.
		if (count == 0) {
			return new int[10];
		}

		int[] array = new int[count];

		for (int i = 0; i < count; i++) {
			array[i] = (int) s.getInteger(name + "_" + i, 0);
		}

		return array;
	}

	public HideActorRunnable getServerInfoListener() {
		return this;
	}
}
