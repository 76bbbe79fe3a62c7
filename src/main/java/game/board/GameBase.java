/*
 * Base for two-seat board games played on the table screen. Seat 0 gets a no-delay strategy, and
 * seat 1 gets the strategy the subclass creates; every computer turn also builds a fresh strategy
 * from the subclass. resetGame starts each new round and swaps the two colours. setVictoryState
 * records whose turn it is and tints the turn indicator to match. saveState and restoreState
 * handle the shared keys and pass game-specific keys to writeExtraState and readExtraState, which
 * must stay in step with each other. endGame shows a result banner that places itself according to
 * the screen's shape.
 */
package game.board;

import app.cards.ShadowLabel;
import ai.strategy.MoveStrategy;
import ai.strategy.NoDelayStrategy;
import app.ui.board.GridBoard;
import app.minelor.CardGameScreen2.LayerSlot;
import game.ui.ResultBanner;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

public abstract class GameBase extends TablePlayScreen {
	
	/**
	 * Resized and re-centred in resize whenever it has been created.
	 */
	protected ShadowLabel infoLabel;
	/**
	 * Tinted with the colour of the seat whose turn it is, and hidden when the turn value is
	 * negative.
	 */
	protected Image indicator;
	
	/**
	 * Either 1 or 2; resetGame flips it so colorFor swaps the red and blue/cyan sides every round.
	 */
	protected int myColor = 1;
	protected boolean enabled = true;

	/**
	 * Rounds do not start by themselves and hints are off; offline play reads the humanToHuman
	 * setting to decide whether both seats are local humans.
	 */
	public GameBase(CardGame game, String tableName, byte gameType) {
		super(game, tableName, gameType);
		this.autoStart = false;
		hintEnabled = false;
		if (!isOnline)
			isLocal = game.settings.humanToHuman;
	}
	
	/**
	 * Subclasses return a new strategy on every call; it fills seat 1 and picks each computer
	 * move.
	 */
	abstract protected MoveStrategy createDecision();

	private void initSecondSeat() {
		players[1] = createDecision();
	}

	@Override
	public void initialize() {
		// The seats are filled only after the base screen has initialized.
		super.initialize();
		this.initSeats();
	}
	
	@Override
	public void loadCardTextures() {};
	
	/**
	 * A round and a game are the same thing here, so a new round fully resets the game.
	 */
	@Override
	void resetRound() {
		resetGame();
	}
	
	/**
	 * Clears the previous banner and button, then sets every per-round flag and timer back to its
	 * starting value.
	 */
	@Override
	void resetGame() {
		if (resultBanner != null) {
			resultBanner.remove();
		}
		if (newGameButton != null) newGameButton.remove();
		gameRoundStarted = true;
		startGameRound = true;
		dirty = true;
		sentMessages.clear();
		// -1 hides the turn indicator until a seat is given the turn.
		setVictoryState(-1);
		waitTimeout = 20;
		startTime = System.currentTimeMillis();
		newGamePressed = false;
		
		pendingMove = -1;
		waitingForMove = false;
		gameOver = false;
		resetTurnTimer();
		roundFinished = false;
		// 1 becomes 2 and 2 becomes 1.
		myColor = myColor % 2 + 1;
		createRoundInfo();
		
		// canSendMessages stays false until other code turns it back on.
		game.hideBanner();
		canSendMessages = false;
		
	}

	@Override
	void onSeatSurrender(int seatId) {
		// The other seat scores the point: a surrendering seat 0 credits seat 1, and any other
		// seat credits seat 0.
		int seatId2 = (seatId == 0 ? 1 : 0);
		points[seatId2]++;
		showSeatScore(seatId2);
		onMoveMade();
	}

	void initFirstSeat() {
		// Seat 0 gets a strategy built with a null argument; seat 1 comes from createDecision in
		// initSecondSeat.
		NoDelayStrategy lstrategy = new NoDelayStrategy(null);
		players[0] = lstrategy;
	}

	void initSeats() {
		this.initFirstSeat();
		this.initSecondSeat();
	}
	
	/**
	 * Builds a fresh strategy for each computer turn. Its weight is 2 in either fast mode and 0
	 * otherwise; when playerHand is 0 under fast animation the weight is forced back to 0.
	 */
	@Override
	int pickTurnAction() {
		MoveStrategy strategy = createDecision();
		if (CardGameScreen.botsFastMode || CardGameScreen.fastAnimation)
			strategy.weight = 2;
		else
			strategy.weight = 0;
		if (playerHand == 0 && CardGameScreen.fastAnimation) {
			strategy.weight = 0;
		}
		strategy.minLevel = 0;
		int move = strategy.chooseMove();
		// A move of 0 runs resetTurnState while waitTimeout is 2 s, then leaves the timeout at 120
		// s.
		if (move == 0) {
			waitTimeout = 2.0f;
			resetTurnState();
			waitTimeout = 120.0f;
		}
		return move;
	}
	
	/**
	 * Only indexes 0 and 1 are valid. With myColor 1, seat 0 is red and seat 1 is blue, or cyan on
	 * the dark scheme; with myColor 2 the two colours swap.
	 */
	protected Color colorFor(int player) {
		Color[] colors = {myColor == 1 ? Color.RED : (game.darkScheme ? Color.CYAN : Color.BLUE),
				(myColor == 1 ? (game.darkScheme ? Color.CYAN : Color.BLUE) : Color.RED)};
		return colors[player];
	}
	
	protected void onMoveMade() {
		
	}

	/**
	 * Rebuilds the screen first so the saved values overwrite the fresh defaults. Any exception is
	 * printed and reported as false.
	 */
	@Override
	boolean restoreState(Preferences pref) {
		try {
			initialize();
			prepareScreen();
			game.settings.getGameSettings(game.gameSettings.gameType).compLevel = pref.getInteger("compLevel");
			playerHand = pref.getInteger("playerHand");
			// Restores the elapsed time rather than the clock: an offset of 30000 ms sets
			// startTime to 30 s before now.
			startTime = System.currentTimeMillis() - pref.getLong("startTimeOffset");
			startGameRound = gameRoundStarted = pref.getBoolean("startGameRound");
			this.myColor = pref.getInteger("myColor");
			
			// The subclass keys are read after the shared ones, and a failed read abandons the
			// restore.
			if (!this.readExtraState(pref)) {
				return false;
			}
			
			// The two-seat tables show Gomoku's record; Parchis's four seats keep the points read above.
			if (!isLocal && numPlayers == 2) {
				points = game.settings.gomokuRecord;
			}
			createRoundInfo();
				
			// gameOver is saved but not read back; a restored game always resumes as unfinished.
			gameOver = false;
			roundFinished = false;
			waitingForMove = false;
			waitTimeout = 45;
			pendingMove = -1;
			// Gives the turn back to the seat stored under playerHand, which also re-tints the
			// indicator.
			setVictoryState(playerHand);
			
			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * A negative player hides an existing indicator and stops there. Otherwise the indicator fades
	 * to that seat's colour over 0.2 s.
	 */
	@Override
	void setVictoryState(int player) {
		super.setVictoryState(player);
		// The tables read the turn as currentPlayer (program A's playerHand).
		currentPlayer = player;
		if (player < 0) {
			if (indicator != null) {
				indicator.setVisible(false);
				return;
			}
		}
		if (indicator != null) {
			indicator.addAction(Actions.color(colorFor(player), 0.2f));
			indicator.setVisible(true);
		}
	}
	
	
	@Override
	protected void showResultBanner(int winnerId, boolean gameOver) {
		if (resultBanner != null) {
			resultBanner.remove();
		}
		// The banner replaces any earlier one and is placed by endGame, not here.
		resultBanner = new ResultBanner(game, winnerId, gameOver) {
			@Override
			public void reposition() {
				setScale(game.getScaleFactor());
				// On wide screens it sits 10 px in from the right edge at half height; otherwise
				// it is centred 30 px below the top.
				if (game.isWideScreen()) {
					setPosition(game.getViewWidth() - 10f, game.getHalfViewHeight(), Align.right);
				}
				else {
					setPosition(game.getHalfViewWidth(), game.getViewHeight() - 30f, Align.top);
				}
			}
		};
	}

	/**
	 * Written under the same keys that restoreState reads back.
	 */
	@Override
	void saveState(Preferences pref) {
		pref.putInteger("compLevel", game.settings.getGameSettings(game.gameSettings.gameType).compLevel);
		pref.putBoolean("gameOver", gameOver);
		pref.putBoolean("startGameRound", gameRoundStarted);
		pref.putInteger("playerHand", this.playerHand);
		// Elapsed milliseconds, so a restore can continue the clock from where it stopped.
		pref.putLong("startTimeOffset", System.currentTimeMillis() - startTime);
		pref.putInteger("myColor", myColor);

		writeExtraState(pref);
	}
	
	/**
	 * Must write exactly the keys that readExtraState reads.
	 */
	abstract void writeExtraState(Preferences pref);
	
	/**
	 * Returns false when the saved subclass state cannot be used, which makes restoreState fail.
	 */
	abstract boolean readExtraState(Preferences pref);
	
	protected abstract GridBoard createBoardView();
	
	/**
	 * The board view from createBoardView is placed again for the new size. The info label is
	 * scaled to 1.2 times the game scale and centred.
	 */
	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		if (createBoardView() != null) {
			createBoardView().placeOnBoard();
		}
		if (infoLabel != null) {
			infoLabel.setFontScale(game.getScaleFactor() * 1.2f);
			infoLabel.setPosition(game.getHalfViewWidth(), game.getHalfViewHeight(), Align.center);
		}
	}

	/**
	 * Fixes the table at two seats, which is the case restoreState checks for before loading the
	 * record.
	 */
	@Override
	void initState() {
		numPlayers = 2;	
	}

	@Override
	void onDealFinished() {

	}

	@Override
	void endGame(int winner) {
		super.endGame(winner);
		// As program A's CardGameScreen2.showTurnMenu: 2 when no one won, 0 when seat 0 won, else 1.
		showResultBanner(winner < 0 ? 2 : winner != 0 ? 1 : 0, false);
		// The new banner goes on the middle-top layer so it draws above the board.
		addToLayer(resultBanner, LayerSlot.MIDDLE_TOP);
	}


	/** A game starts only when asked for. */
	boolean autoStart;
	/** The board changed and is drawn again. */
	boolean dirty;
	/** Waiting for the opponent's move. */
	boolean waitingForMove;

	// Members used by GomokuScreen and its computer player (SolverMoveStrategy)
	/** The computer player's search is running (as program A's stopWriteFile). */
	public volatile boolean thinking;
	/**
	 * Set by startThinking; the shown code does not clear it.
	 */
	public boolean thinkingStarted;

	/** Called by the computer player before its first search. */
	public void startThinking() {
		thinkingStarted = true;
	}
}
