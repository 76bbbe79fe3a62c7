/*
 * Runs one checkers round on a 10 by 10 grid of highlight cells, with two sides of 12 pieces each,
 * on top of the shared board-screen loop. resetGame prepares the board and either starts play at
 * once or waits for a colour choice that ends in startGame. setVictoryState then generates the
 * legal moves and wires click listeners for the side that takes clicks; clicking a piece and then
 * a target fills currentMove. onPlayMove sends, applies and counts that move, and startMove begins
 * an animation that shouldWaitForPlayer advances each frame. Remote moves arrive through
 * getAutoAction and are mirrored, draw offers travel as messages and dialogs, and saveState and
 * restoreState persist the board, the counters and each piece.
 */
package game.board;

import ai.strategy.TimedSearchStrategy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.agf.agreeds.CheckersAgreed;
import com.raldavik.mkenin.agf.gameScreens.cBaseBoardGame.MoveArray;
import com.raldavik.mkenin.agf.gameScreens.cBaseBoardGame.TMove;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import app.minelor.CardGameScreen2.LayerSlot;
import game.ui.LabelPanel2;

import ai.strategy.MoveStrategy;

import app.network.MessageQueue;

/**
 * Side 0 takes clicks on every turn, and side 1 takes them only when isLocal; otherwise side 1
 * moves through players[1] (set in setupPieces) or through network moves read by getAutoAction.
 */
public class CheckersScreen extends AbstractBoardScreen
{
	private LabelPanel2 drawDialog;
	/**
	 * Tuned in pickTurnAction (weight, minLevel) just before each chooseMove call.
	 */
	MoveStrategy turnSelector;
	/**
	 * Refreshed from board.moves whenever moves are generated; piece and target listeners are
	 * wired by iterating it.
	 */
	MoveArray legalMoves;
	/**
	 * Indexed [side][piece], with 12 pieces per side; the piece index matches TMove.index and
	 * board.positions[side][i], and killID values index the opposing side's array.
	 */
	CheckerPiece[][] pieces;

	public CheckersBoard board;
	/**
	 * Filled by a target click or by getAutoAction, then consumed and set back to null by
	 * onPlayMove.
	 */
	public TMove currentMove;
	TMove savedMove;
	/**
	 * Non-null while a move animation runs; shouldWaitForPlayer keeps returning true until it
	 * clears this.
	 */
	TMove animatedMove;
	/**
	 * Moves played per side, reset in resetGame and persisted under "numMoves".
	 */
	int[] numMoves;

	/**
	 * One tenth of the board image width, set in refreshPieces; piece and highlight sizes derive
	 * from it.
	 */
	float cellSize;
	float pieceSize;
	float pieceRadius;
	Image drawButton;

	private LabelPanel2 offerDialog;
	/**
	 * Moves since the last capture or plain-piece move; once it passes 30, onPlayMove ends the
	 * round through endGame(0), the same call used when a draw is accepted.
	 */
	int emptyMoveCount = 0;
	CheckerPiece selectedPiece = null;
	/**
	 * True while the current move is a single hop of a chain capture; it keeps the turn with the
	 * same side and is sent along with the move message.
	 */
	boolean stepByStep = false;
	CheckerPiece movingPiece = null;
	/**
	 * animStep counts hops already started, and animTimer counts down to the next hop.
	 */
	int animStep = 0;
	float animTimer = 0;
	int movingSide = 0;
	/**
	 * True while the colour dialog is open; setVictoryState then returns right after the base
	 * call, and the flag is saved as "waitCheckColor".
	 */
	boolean waitingForColor = false;

	/**
	 * drawOffered blocks new offers until the opponent refuses; after the third offer the draw
	 * button is removed for good.
	 */
	boolean drawOffered = false;
	int drawOfferCount = 0;
	boolean roundReady = false;
	/** The variant's name (Russian, give-away) in the three languages. */
	String[] localizedNames;

	public CheckersScreen(CardGame game)
	{
		// The screen key carries the variant, e.g. checkersType 1 gives "checkers1".
		// initControllers must run here so that board and turnSelector exist before any game
		// setup.
		super(game, "checkers" + (int) game.settings.checkersAgreed.checkersType, (byte) 8);
		initControllers();
		this.initialized = false;
	}

	/**
	 * A piece gets a click listener only if at least one legal move carries its index. The inner
	 * break makes n count pieces, not moves; when exactly one piece can move, as when only piece 5
	 * has a capture, it is selected and its targets shown without a click.
	 */
	private void enablePieceSelection()
	{
		if (pieces == null || pieces[currentPlayer] == null) return;
		CheckerPiece temp = null;
		int n = 0;
		for (int i = 0; i < pieces[currentPlayer].length; i++)
		{
			for (TMove move : (Iterable<TMove>) legalMoves)
			{
				if (move.index != i) continue;
				n++;
				temp = pieces[currentPlayer][i];
				pieces[currentPlayer][i].clearListeners();
				final int index = i;
				pieces[currentPlayer][i].addListener(new ClickListener()
				{
					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						// Switching pieces clears the old glow and target highlights before the
						// new piece's targets are shown.
						if (selectedPiece != null)
						{
							selectedPiece.deselect();
							clearHighlights();
						}
						selectedPiece = pieces[currentPlayer][index];
						selectedPiece.select();
						highlightTargets();
					}
				});
				break;
			}
		}
		if (n == 1)
		{
			selectedPiece = temp;
			selectedPiece.select();
			highlightTargets();
		}
	}

	private void clearPieceListeners()
	{
		// Removes piece listeners from both sides and clears target highlights, so no stale input
		// remains from the previous turn.
		if (pieces == null) return;
		for (int side = 0; side < 2; side++)
		{
			if (pieces[side] == null) return;
			for (int i = 0; i < pieces[side].length; i++)
			{
				if (pieces[side][i] != null) pieces[side][i].clearListeners();
			}
		}
		clearHighlights();
	}

	/**
	 * Scales the draw button with the game's scale factor and places it by its centre, using
	 * different points for wide and narrow layouts.
	 */
	private void layoutDrawButton()
	{
		if (drawButton != null)
		{
			drawButton.setScale(game.getScaleFactor());
			if (game.isWideScreen())
				drawButton.setPosition(200, getViewWidth(), Align.center);
			else
				drawButton.setPosition(getViewHeight(), game.getViewHeight() - 150, Align.center);
		}

	}

	@Override
	public void buildUi()
	{
		// The piece size is 1.5 cells and the radius half of that, from the cellSize last computed
		// in refreshPieces.
		super.buildUi();
		pieceSize = cellSize * 1.5f;
		pieceRadius = pieceSize / 2f;
	}

	@Override
	void onPrepareGame()
	{
		// Stores the negotiated rules in settings, because resetGame and scoring read checkersType
		// from there.
		game.settings.checkersAgreed = (CheckersAgreed) agreedGame;
	}

	@Override
	void resetGame()
	{
		byte th = game.settings.checkersAgreed.checkersType;
		// Only types 0 and 1 set names; any other type keeps the previous array.
		if (th == 0) localizedNames = new String[]{"Русские", "Росiйськi", "Russian"};
		else if (th == 1) localizedNames = new String[]{"Поддавки", "Пiддавки", "Give away"};

		super.resetGame();
		if (isOnline) addToLayer(drawButton, LayerSlot.MIDDLE);
		selectedPiece = null;
		numMoves = new int[2];

		if (!isOnline)
			game.settings.loadAgreeds(game.gameSettings.gameType);
		board.setup(game);
		emptyMoveCount = 0;

		// The piece arrays are allocated once and reused; placePieces replaces their entries on
		// each round.
		if (pieces == null)
		{
			pieces = new CheckerPiece[2][];
			pieces[0] = new CheckerPiece[12];
			pieces[1] = new CheckerPiece[12];
		}

		drawOffered = false;
		drawOfferCount = 0;
		// Against the bot, points is the stored record array for this variant itself, so the
		// increments in onPlayMove change the record directly; other modes keep a per-session
		// pair.
		if (!isOnline && !isLocal) points = game.settings.checkersRecords[game.settings.checkersAgreed.checkersType];
		else if (points == null) points = new int[2];


		// Alternates colour between rounds: 1 becomes 2, and 2 becomes 3 and wraps to 1.
		if (++myColor > 2) myColor = 1;
		if (game.messageQueue != null)
		{
			// With ready2 set, this side sends the colour and both names with myID 1 and takes
			// index 0; otherwise it only signals a round start.
			if (ready2)
			{
				myPlayerIndex = 0;
				cSocketMessage.StartRoundCheckersMessageInternet msg = new cSocketMessage.StartRoundCheckersMessageInternet();
				msg.color = myColor;
				msg.names[0] = playerNames[0];
				msg.names[1] = playerNames[1];
				msg.myID = 1;
				game.messageQueue.add(msg);
			}
			else
			{
				game.messageQueue.add(new cSocketMessage.StartRoundCheckersMessage());
			}
			ready2 = false;
		}

		if (isOnline || game.settings.humanToHuman)
			startGame(myColor);
		else
		{
			waitingForColor = true;
			// As program A's waitCheckColor: no moves until the colour is chosen (startGame).
			startGameRound = false;
			roundReady = false;
			// With waitingForColor set, setVictoryState runs only the base part, so no moves or
			// listeners exist until the dialog's callback calls startGame.
			this.setVictoryState(0);
			showResultDialog(this::startGame, false);
		}
		showSeatScore(0);
		showSeatScore(1);
	}

	@Override
	void onPlayMove(int _turn)
	{
		int nextTurn;
		int a;

		if (isSeatVisible())
		{
			// Copies the move into a network message; counts are cast to bytes, and fields stay at
			// their defaults when currentMove is null.
			cSocketMessage.MoveCheckersMessageNew msg = new cSocketMessage.MoveCheckersMessageNew();
			if (currentMove != null)
			{
				msg.source = (byte) currentMove.source;
				msg.dest = (byte) currentMove.dest;
				msg.index = (byte) currentMove.index;
				msg.upStatus = currentMove.upStatus;
				for (a = 0; a < currentMove.numStopPoints; a++)
				{
					msg.stopPoints[a] = currentMove.stopPoints[a];
				}
				for (a = 0; a < currentMove.numKillPos; a++)
				{
					msg.killID[a] = currentMove.killID[a];
				}
				msg.numStopPoints = (byte) currentMove.numStopPoints;
				msg.numKillPos = (byte) currentMove.numKillPos;
				msg.stepByStep = stepByStep;

			}
			sendMessage(msg);
		}

		if (currentPlayer == 0)
		{
			game.playSoundPath(game.assets2.checkersSoundPath);
		}
		else
		{
			game.playSoundPath(game.assets2.checkersSound2Path);
		}

		// Apply current move to pieces
		if (currentMove != null)
		{
			// startMove may reset emptyMoveCount to 0, so the increment right after leaves it at 1
			// for a capture or a plain-piece move.
			lastAnimDelay = 0;
			lastTime = 0;
			startMove(currentMove);
			emptyMoveCount++;
			currentMove = null;
			numMoves[currentPlayer]++;
		}

		if (currentPlayer == 0)
		{
			for (TMove m : (Iterable<TMove>) legalMoves)
			{
				board.removeMove(m);
			}
			board.addMoves(legalMoves);
		}

		// E.g. the 31st queen-only move in a row ends the round here, before any turn change.
		if (emptyMoveCount > 30)
		{
			roundFinished = true;
			gameOver = true;
			this.endGame(0);
			return;
		}

		// A normal move passes the turn, e.g. side 1 gives 2, which wraps to 0; setVictoryState
		// then regenerates the moves for that side.
		if (stepByStep == false)
		{
			// Move to next turn
			nextTurn = currentPlayer + 1;
			if (nextTurn > 1) nextTurn = 0;

			currentMove = null;
			this.setVictoryState(nextTurn);
		}
		else
		{
			// During a chain capture the same side continues; its moves are regenerated only if it
			// takes clicks, and the selected piece gets its glow and next-hop targets again.
			if (currentPlayer == 0 || isLocal)
			{
				board.generateMoves(currentPlayer);
				legalMoves = board.moves;
				if (selectedPiece != null)
				{
					selectedPiece.select();
					highlightTargets();
				}
			}
		}

		// No legal moves ends the round. The winner is the side after currentPlayer (currentPlayer
		// 1 gives 0), except in checkersType 1, where currentPlayer itself wins; the score is
		// stored and settings saved.
		if (board.moves.isEmpty())
		{
			int winner = currentPlayer + 1;
			if (winner > 1) winner = 0;
			if (game.settings.checkersAgreed.checkersType == 1) winner = currentPlayer;
			playerWin = winner;
			points[winner]++;
			refreshScores();
			if (!isOnline && !isLocal) game.settings.checkersRecords[game.settings.checkersAgreed.checkersType] = points;
			game.settings.save();

			gameOver = true;
			this.endGame(winner);
		}
	}

	@Override
	void setupPieces()
	{
		// Seat 1 is driven by a TimedSearchStrategy.
		players[1] = new TimedSearchStrategy(this);
	}

	@Override
	int pickTurnAction()
	{
		// Weight 2 in fast modes, otherwise 0, and back to 0 when playerHand is 0 with fast
		// animation on.
		if (CardGameScreen.botsFastMode || CardGameScreen.fastAnimation) turnSelector.weight = 2;
		else turnSelector.weight = 0;
		if (playerHand == 0 && CardGameScreen.fastAnimation) turnSelector.weight = 0;

		turnSelector.minLevel = 0;
		int ans = turnSelector.chooseMove();
		// When chooseMove returns 0, resetTurnState runs with a 2-second timeout, and the timeout
		// is then restored to 120.
		if (ans == 0)
		{
			waitTimeout = 2;
			resetTurnState();
			waitTimeout = 120;
		}
		if (offerDialog != null) offerDialog.hide();
		if (drawDialog != null) drawDialog.hide();
		return ans;
	}

	@Override
	void refreshPieces()
	{
		// Rebuilds the 100 highlight cells. Cell index is row*10+column, e.g. index 23 is row 2,
		// column 3, and each cell's centre is stored in its position for pieces to use.
		cellSize = boardImage.getWidth() / 10f;
		pieceSize = cellSize * 1.5f;
		pieceRadius = pieceSize / 2f;
		float dx, dy;
		float dRight = cellSize * 1.11f;
		float dBottom = cellSize * 1.102f;

		// The x offset is added and then subtracted, so the first column centre sits at the
		// board's left edge; the first row sits 0.05 of a row step below the top.
		Vector2 pos = new Vector2(boardImage.getX() + dRight, boardImage.getY(Align.top) - dBottom * 1.05f);
		pos.x -= dRight;
		pos.y += dBottom;

		if (highlights == null)
		{
			highlights = new Highlight[100];
		}
		for (int a = 0, posIndex4 = 0; a < 10; a++)
		{
			for (int b = 0; b < 10; b++)
			{
				// Old highlights are removed and replaced, so any listener attached to them is
				// dropped with them.
				if (highlights[posIndex4] != null) highlights[posIndex4].remove();
				highlights[posIndex4] = new Highlight(boardRegion);

				dx = (float) b * dRight;
				dy = (float) a * dBottom;

				highlights[posIndex4].position = new Vector2(pos.x + dx, pos.y - dy);

				highlights[posIndex4].setSize(cellSize * 1.5f, cellSize * 1.5f);
				highlights[posIndex4].setOrigin(Align.center);
				highlights[posIndex4].setPosition(highlights[posIndex4].position.x, highlights[posIndex4].position.y, Align.center);
				addToLayer(highlights[posIndex4], LayerSlot.MIDDLE);

				posIndex4++;
			}
		}

	}

	@Override
	boolean shouldWaitForPlayer(float dt)
	{
		// Called each frame; returning true holds the turn loop until the animation of
		// animatedMove is done.
		if (animatedMove == null) return false;
		float speed = game.settings.globalAnimationMultipler * 0.5f;
		animTimer -= dt;
		if (animTimer <= 0)
		{
			animTimer = speed;
			// Online, each hop waits an extra 0.3, 0.6 or 0.9 seconds, from nextInt(3) * 0.3 +
			// 0.3.
			if (isOnline) animTimer = speed + (game.assets2.random.nextInt(3) * 0.3f + 0.3f);

			// Hops 0 to numStopPoints-1 go to the stop points and the last hop goes to dest; e.g.
			// with 2 stops the piece visits stop0, stop1 and dest. stopPoints[numStopPoints] is
			// read before being replaced, so the array must be longer than numStopPoints.
			int p = animatedMove.stopPoints[animStep];
			if (animStep == animatedMove.numStopPoints) p = animatedMove.dest;
			movingPiece.moveTo(highlights[p].position, speed - 0.1f);
			animStep++;

			// Promotion and captures appear only after the final hop.
			if (animStep > animatedMove.numStopPoints)
			{
				if (animatedMove.upStatus)
				{
					// Crown shade: with myColor 1, side 0 gets 0 and side 1 gets 1.
					float col = (movingSide == 0) ? myColor - 1 : 2 - myColor;
					movingPiece.makeQueen(col);
				}
				if (animatedMove.numKillPos > 0)
				{
					int enemySide = (movingSide == 0) ? 1 : 0;
					for (int i = 0; i < animatedMove.numKillPos; i++)
					{
						pieces[enemySide][animatedMove.killID[i]].capture();
					}
				}
				lastAnimDelay = animDelay;
				animatedMove = null;
			}
		}
		return true;
	}

	@Override
	boolean restoreState(Preferences p)
	{
		try
		{
			// The board is restored first; any exception or failed part makes the whole restore
			// return false, so the caller cannot use a half-loaded state.
			if (!board.loadState(p)) return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		if (!super.restoreState(p)) return false;
		try
		{
			numMoves = loadIntArray(p, "numMoves");
			emptyMoveCount = p.getInteger("numEmptyMove");
			pieces = new CheckerPiece[2][];
			pieces[0] = new CheckerPiece[12];
			pieces[1] = new CheckerPiece[12];

			// Each of the 24 pieces must load with a valid place, or the restore fails; captured
			// pieces come back detached.
			for (int i = 0; i < 2; i++)
				for (int j = 0; j < 12; j++)
				{
					String tag = "checker_" + i + "_" + j;
					pieces[i][j] = readPiece(p, tag);
					if (pieces[i][j] == null) return false;
					if (pieces[i][j].place < 0) return false;
				}

			waitingForColor = p.getBoolean("waitCheckColor");
			if (!isLocal) points = game.settings.checkersRecords[game.settings.checkersAgreed.checkersType];
			refreshScores();
			// A save made while the colour dialog was open restores with no round started.
			startGameRound = !waitingForColor;

			// Regenerates moves and listeners for the restored side to move.
			this.setVictoryState(currentPlayer);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	void layoutPieces()
	{
		// Snaps every piece to the centre of its place cell at the current cell size; clearActions
		// stops any running move animation first.
		if (pieces == null) return;
		for (int side = 0; side < 2; side++)
		{
			if (pieces[side] == null) break;
			for (int i = 0; i < pieces[side].length; i++)
			{
				if (pieces[side][i] != null)
				{
					pieces[side][i].setSize(cellSize, cellSize);
					pieces[side][i].clearActions();
					pieces[side][i].setPosition(highlights[pieces[side][i].place].position.x, highlights[pieces[side][i].place].position.y, Align.center);
					pieces[side][i].toFront();
				}
			}
		}
	}

	@Override
	public int getAutoAction()
	{
		// Returns 1 only when a move message yields a usable move in currentMove; any other
		// message, or a rejected move, gives 0.
		Object msg = pollMessage();
		if (msg == null) return 0;
		byte b;
		if (msg.getClass() == cSocketMessage.MoveCheckersMessageNew.class)
		{
			cSocketMessage.MoveCheckersMessageNew tempM = (cSocketMessage.MoveCheckersMessageNew) msg;
			lastReceivedId = tempM.id;
			TMove found = isValidMoveMessage(tempM) ? board.findMove(tempM.source, tempM.dest) : null;
			// The received move must match a move the board can find by source and dest, and its
			// counts must fit that move's arrays; numStopPoints must stay strictly below the array
			// length because of the extra read in shouldWaitForPlayer.
			if (found == null || tempM.numStopPoints >= found.stopPoints.length || tempM.numKillPos > found.killID.length)
				return 0;
			currentMove = found;
			currentMove.index = tempM.index;
			currentMove.upStatus = tempM.upStatus;
			for (b = 0; b < tempM.numStopPoints; b++)
				currentMove.stopPoints[b] = tempM.stopPoints[b];
			for (b = 0; b < tempM.numKillPos; b++)
				currentMove.killID[b] = tempM.killID[b];
			currentMove.numStopPoints = tempM.numStopPoints;
			currentMove.numKillPos = tempM.numKillPos;

			// The opponent sends the move from its own side of the board: mirror it
			if (currentPlayer == 1)
			{
				// Mirroring maps piece i to 11-i and square s to 99-s, e.g. square 12 becomes 87.
				currentMove.index = 11 - currentMove.index;
				currentMove.source = 99 - currentMove.source;
				currentMove.dest = 99 - currentMove.dest;
			}
			if (currentPlayer == 1)
			{
				for (int a = 0; a < currentMove.numStopPoints; a++)
				{
					currentMove.stopPoints[a] = (byte) (99 - currentMove.stopPoints[a]);
				}
				for (b = 0; b < tempM.numKillPos; b++)
					currentMove.killID[b] = (byte) (11 - currentMove.killID[b]);
			}
			stepByStep = tempM.stepByStep;
			return 1;
		}

		return 0;
	}

	private boolean isValidMoveMessage(cSocketMessage.MoveCheckersMessageNew m)
	{
		// Accepts only squares 0 to 99, piece indexes 0 to 11 and counts within the message
		// arrays.
		if (m.source < 0 || m.source >= 100 || m.dest < 0 || m.dest >= 100) return false;
		if (m.index < 0 || m.index >= 12) return false;
		if (m.numStopPoints < 0 || m.numStopPoints > m.stopPoints.length) return false;
		if (m.numKillPos < 0 || m.numKillPos > m.killID.length) return false;
		for (int i = 0; i < m.numStopPoints; i++)
			if (m.stopPoints[i] < 0 || m.stopPoints[i] >= 100) return false;
		for (int i = 0; i < m.numKillPos; i++)
			if (m.killID[i] < 0 || m.killID[i] >= 12) return false;
		return true;
	}

	@Override
	public void onAutoTurn()
	{
		if (game.networkClient == null) return;
		Object msg = game.networkClient.pollMessage();
		if (msg == null) return;
		// playerNames is rotated so that slot 0 holds names[myID]; with myID 1 and two players,
		// slot 0 gets names[1] and slot 1 gets names[0]. resetGame then advances myColor once, so
		// a received colour 1 becomes 2.
		if (msg.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class)
		{
			cSocketMessage.StartRoundCheckersMessageInternet m = (cSocketMessage.StartRoundCheckersMessageInternet) msg;
			myPlayerIndex = m.myID;
			myColor = m.color;
			int a = myPlayerIndex;
			for (int p = 0; p < players.length; p++)
			{
				String name = m.names[a];
				playerNames[p] = name;

				if (cardActors != null && cardActors[p] != null)
					cardActors[p].setText(name);

				a++;
				if (a >= players.length) a = 0;
			}
			resetGame();
		}
		else if (msg.getClass() == cSocketMessage.StartRoundCheckersMessage.class)
		{
			resetGame();
		}
	}

	/**
	 * Returns true when msg is one of the three draw messages; handleMessage passes anything else
	 * on to the base handler.
	 */
	boolean handleDrawMessage(Object msg)
	{
		if (msg.getClass() == cSocketMessage.cSendDraw.class)
		{
			showDrawRequest();
			return true;
		}

		if (msg.getClass() == cSocketMessage.cSendDrawOK.class)
		{
			roundFinished = true;
			gameOver = true;
			this.endGame(0);
			return true;
		}
		if (msg.getClass() == cSocketMessage.cSendDrawNO.class)
		{
			String[] tr = new String[]{"В ничье отказано", "У нічиє відмовлено", "Opponent dont want draw"};
			game.showLocalizedToast(tr);
			drawOffered = false;
			return true;

		}
		return false;
	}

	void initControllers()
	{
		// Both must exist before resetGame, which calls board.setup.
		board = new LocalCheckersBoard(game);
		turnSelector = new TimedSearchStrategy(this);
	}

	/**
	 * Creates fresh piece actors from board.positions; a side is drawn white when myColor equals
	 * side+1, e.g. myColor 1 makes side 0 white.
	 */
	void placePieces()
	{
		for (int side = 0; side < 2; side++)
			for (int i = 0; i < 12; i++)
			{
				byte pl = board.positions[side][i];
				if (pieces[side][i] != null) pieces[side][i].remove();

				pieces[side][i] = new CheckerPiece(game, myColor == (side + 1), highlights[pl].position, cellSize);
				pieces[side][i].place = pl;
				addToLayer(pieces[side][i], LayerSlot.MIDDLE);
			}
	}

	/**
	 * Reads the keys written by writePiece. The place must index the highlight array, so
	 * refreshPieces has to have run; a bad place or a read error gives null.
	 */
	CheckerPiece readPiece(Preferences p, String tag)
	{
		try
		{
			int pos = p.getInteger(tag + "_place");
			boolean qu = p.getBoolean(tag + "_queen");
			boolean wh = p.getBoolean(tag + "_white");
			boolean du = p.getBoolean(tag + "_dead");
			float qc = p.getFloat(tag + "_queenColor");
			if (pos >= 0 && pos < highlights.length)
			{
				CheckerPiece sp = new CheckerPiece(game, wh, highlights[pos].position, cellSize);
				sp.place = pos;
				if (du) sp.capture();
				else addToLayer(sp, LayerSlot.MIDDLE);
				if (qu) sp.makeQueen(qc);
				return sp;
			}
			else
			{
				Gdx.app.error("ReadChecker", "Invalid place index: " + pos);
				return null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The language setting indexes the three-entry text arrays. Yes confirms the draw and ends the
	 * round, and No only sends the refusal; the input processor is set to the stage so the dialog
	 * can take clicks.
	 */
	void showDrawRequest()
	{
		String myName = "";
		String[] s = new String[]{" Вам предлагают ничью!", " Вам пропонують нічию!", " Opponent wanna draw!"};
		myName = s[game.settings.language];
		if (drawDialog != null) drawDialog.remove();
		drawDialog = new LabelPanel2(game, myName);
		s = new String[]{"Да", "Так", "Yes"};
		drawDialog.addButton(s[game.settings.language], new ClickListener()
		{
			@Override public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				cSocketMessage.cSendDrawOK msg = new cSocketMessage.cSendDrawOK();
				sendMessage(msg);
				roundFinished = true;
				gameOver = true;
				CheckersScreen.this.endGame(0);
			}
		});
		s = new String[]{"Нет", "Нi", "No"};
		drawDialog.addButton(s[game.settings.language], new ClickListener()
		{
			@Override public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				cSocketMessage.cSendDrawNO msg = new cSocketMessage.cSendDrawNO();
				sendMessage(msg);
			}
		});
		stage.addActor(drawDialog);
		Gdx.input.setInputProcessor(stage);
	}

	void offerDraw()
	{
		// Ignored while an offer is pending; drawOffered is cleared by a refusal message or a new
		// round.
		if (drawOffered) return;

		String br = "";
		String[] s = new String[]{" Предложить ничью?", " Запропонувати нічию?", " Offer a draw?"};
		br += s[game.settings.language];
		if (offerDialog != null) offerDialog.remove();
		offerDialog = new LabelPanel2(game, br);
		s = new String[]{"Да", "Так", "Yes"};
		offerDialog.addButton(s[game.settings.language], new ClickListener()
		{
			@Override public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				cSocketMessage.cSendDraw msg = new cSocketMessage.cSendDraw();
				drawOffered = true;
				drawOfferCount++;
				drawButton.setVisible(false);
				if (drawOfferCount >= 3) drawButton.remove();
				sendMessage(msg);
			}
		});
		s = new String[]{"Нет", "Нi", "No"};
		offerDialog.addLabelButton(s[game.settings.language]);
		stage.addActor(offerDialog);
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	boolean handleMessage(Object msg)
	{
		// A network client delivers raw messages, while the message queue wraps them in an
		// Envelope whose payload is checked; the base handler always gets the original object.
		if (game.networkClient != null)
		{
			if (handleDrawMessage(msg)) return true;
		}
		else if (game.messageQueue != null)
		{
			MessageQueue.Envelope envelope = (MessageQueue.Envelope) msg;
			if (handleDrawMessage(envelope.payload)) return true;
		}

		return super.handleMessage(msg);
	}

	void startMove(TMove m)
	{
		// The board model is updated first; the piece actor is moved only if its place matches the
		// move's source.
		board.applyMove(m, currentPlayer);

		int pi = m.index;
		CheckerPiece cp = pieces[currentPlayer][pi];
		if (cp.place == m.source)
		{
			cp.place = m.dest;
			// A capture or a plain piece move resets the queen-only move counter. onPlayMove
			// increments it right after this, so it restarts at 1.
			if (m.numKillPos > 0 || cp.queen == false) emptyMoveCount = 0;
			movingSide = currentPlayer;
			movingPiece = pieces[movingSide][pi];
			animatedMove = board.buildAnimation(m);
			animStep = 0;
			animTimer = 0;
		}
	}

	@Override
	void setVictoryState(int _turn)
	{
		// The old turn is read before the base call so selection can be kept when the same side
		// moves again during a chain capture.
		int oldTurn = this.currentPlayer;
		super.setVictoryState(_turn);
		if (waitingForColor) return;
		if (gameOver)
		{
			selectedPiece = null;
			stepByStep = false;
			return;
		}
		if (oldTurn != _turn) selectedPiece = null;

		board.generateMoves(_turn);
		stepByStep = false;
		legalMoves = board.moves;

		clearPieceListeners();
		if (_turn == 0 || isLocal) enablePieceSelection();

		// The draw button shows only on side 0's turn in online, non-local games.
		if (_turn == 0 && !isLocal)
		{
			if (isOnline && drawButton != null) drawButton.setVisible(true);
		}
		else
		{
			if (drawButton != null) drawButton.setVisible(false);
		}
	}

	void writePiece(Preferences p, String tag, CheckerPiece c)
	{
		if (c == null)
		{
			// A missing piece is written with place -1, which readPiece rejects, so that save
			// cannot be restored.
			p.putInteger(tag + "_place", -1);
			return;
		}
		p.putInteger(tag + "_place", c.place);
		p.putBoolean(tag + "_queen", c.queen);
		p.putBoolean(tag + "_white", c.white);
		p.putBoolean(tag + "_dead", c.dead);
		p.putFloat(tag + "_queenColor", c.queenColor);
	}

	void highlightTargets()
	{
		// A square gets a highlight and a listener from the first legal move of the selected piece
		// that targets it, using the first stop of a chain or else dest; the break limits each
		// square to one listener. selectedPiece must be set.
		for (int i = 0; i < 100; i++)
		{
			for (final TMove microMove : (Iterable<TMove>) legalMoves)
			{
				if (microMove.source != selectedPiece.place) continue;
				int target = microMove.dest;
				if (microMove.numStopPoints > 0) target = microMove.stopPoints[0];
				if (target == i)
				{
					highlights[i].showHighlight();
					highlights[i].addListener(new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y)
						{
							currentMove = microMove;
							clearHighlights();
							// A chain capture is played one hop at a time. The chosen legal move
							// is cut down to its first stop with a single kill, and stepByStep
							// keeps the turn with the same side. This changes the TMove object held
							// in legalMoves.
							if (microMove.numStopPoints > 0)
							{
								microMove.dest = microMove.stopPoints[0];
								microMove.numStopPoints = 0;
								microMove.numKillPos = 1;
								if (microMove.upStatus)
								{
									// The promotion flag survives the cut only when the first hop
									// lands in range: side 0 needs dest at most 20 and side 1 at
									// least 81, e.g. side 0 to square 34 clears it.
									if ((currentPlayer == 0 && microMove.dest >= 21) || (currentPlayer == 1 && microMove.dest <= 80))
										microMove.upStatus = false;
								}
								stepByStep = true;
							}
							else
							{
								stepByStep = false;
							}
							pendingAction = 1;
							if (selectedPiece != null)
							{
								selectedPiece.deselect();
							}
						}
					});
					break;
				}
			}
		}
	}

	/**
	 * The colour dialog's callback and direct starts both land here; with myColor 1 side 0 moves
	 * first, otherwise side 1.
	 */
	void startGame(int index)
	{
		myColor = (byte) index;
		waitingForColor = false;
		startGameRound = true;
		placePieces();
		layoutBoard();
		if (myColor == 1) this.setVictoryState(0);
		else this.setVictoryState(1);
		roundReady = true;
	}

	@Override
	protected Image createTableImage()
	{
		return createInfoButton("Checkers");
	}

	@Override
	void saveState(Preferences p)
	{
		super.saveState(p);
		board.saveState(p);
		// Keys here must match those read in restoreState.
		saveIntArray(p, "numMoves", numMoves);
		p.putInteger("numEmptyMove", emptyMoveCount);

		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 12; j++)
			{
				String tag = "checker_" + i + "_" + j;
				writePiece(p, tag, pieces[i][j]);
			}
		p.putBoolean("waitCheckColor", waitingForColor);
		p.putInteger("checkersType", (int) game.settings.checkersAgreed.checkersType);
	}

	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		// Restores the glow and target highlights of the selected piece after the base resize.
		if (selectedPiece != null)
		{
			selectedPiece.select();
			highlightTargets();
		}
		layoutDrawButton();
	}

	@Override
	public void loadExtraAssets()
	{
		super.loadExtraAssets();
		// checkers.png supplies every piece image, and vesi.png the draw button.
		loadTexture("universal/checkers.png");
		loadTexture("universal/vesi.png");
	}

	@Override
	public void initUi()
	{
		super.initUi();
		drawButton = new Image(getTexture2("universal/vesi.png"));
		drawButton.setSize(150, 150);
		drawButton.setOrigin(Align.center);
		// The draw button is attached and clickable only online, and stays hidden until
		// setVictoryState shows it.
		if (isOnline)
		{
			drawButton.addListener(new ClickListener()
			{
				@Override public void clicked(InputEvent event, float x, float y)
				{
					CheckersScreen.this.offerDraw();
				}
			});
			drawButton.setVisible(false);
			addToLayer(drawButton, LayerSlot.MIDDLE);
		}
		layoutDrawButton();
	}

	@Override
	void onLoadStart()
	{
		agreedGame = game.settings.checkersAgreed;
	}

	/**
	 * An actor group made of a pulsing glow and a body image, plus a crown image added by
	 * makeQueen. Its images come from 128-pixel cells of checkers.png: white at x 0, black at 128,
	 * glow at 256 and crown at 384.
	 */
	public static class CheckerPiece extends Group
	{
		private final Image glow;
		private final Image body;
		boolean white;
		float queenColor;
		int place = 0;
		private final CardGame game;
		private boolean queen;
		private boolean dead;

		public CheckerPiece(CardGame game, boolean white, Vector2 pos, float size)
		{
			this.game = game;
			Texture checkersTex = game.assets2.loadTextureSync("universal/checkers.png");
			TextureRegion whiteR = new TextureRegion(checkersTex, 0, 0, 128, 128);
			TextureRegion blackR = new TextureRegion(checkersTex, 128, 0, 128, 128);
			TextureRegion glowR = new TextureRegion(checkersTex, 256, 0, 128, 128);

			this.glow = new Image(glowR);
			addActor(glow);
			this.body = new Image(white ? whiteR : blackR);
			addActor(body);

			setSize(size, size);
			setOrigin(Align.center);

			// The glow grows by 0.2 scale over one second and shrinks back, repeating, but stays
			// hidden until select.
			glow.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 1.0f), Actions.scaleBy(-0.2f, -0.2f, 1.0f))));
			glow.setColor(1, 1, 1, 0.8f);
			glow.setVisible(false);
			setPosition(pos.x, pos.y, Align.center);
			this.white = white;
			// Transform is on so the group's scale and origin apply to its children.
			setTransform(true);
		}

		/**
		 * The value is used as a grey level for the crown, so 0 gives black and 1 gives white, at
		 * 0.8 alpha; each call adds another crown image.
		 */
		void makeQueen(float col)
		{
			queenColor = col;
			Image queenR = new Image(new TextureRegion(game.assets2.loadTextureSync("universal/checkers.png"), 384, 0, 128, 128));
			queenR.setSize(getWidth() * 0.7f, getHeight() * 0.7f);
			queenR.setPosition(getWidth() * 0.55f, getHeight() * 0.5f, Align.center);
			queenR.setColor(col, col, col, 0.8f);
			addActor(queenR);
			queen = true;
		}

		public void moveTo(Vector2 v, float time)
		{
			// Brought to the front so the moving piece draws over the others.
			toFront();
			addAction(Actions.moveToAligned(v.x, v.y, Align.center, time));
		}

		public void select()
		{
			glow.setVisible(true);
		}

		public void capture()
		{
			// The dead flag is kept so saveState can record the capture after the actor is
			// detached.
			dead = true;
			remove();
		}

		public void deselect()
		{
			glow.setVisible(false);
		}

		/**
		 * Sizes the glow to 1.6 times the piece and centres it; the constructor calls this only
		 * after the glow and the body exist.
		 */
		@Override
		public void setSize(float width, float height)
		{
			super.setSize(width, height);
			glow.setSize(width * 1.6f, height * 1.6f);
			glow.setOrigin(Align.center);
			glow.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

			body.setSize(width, height);
			body.setOrigin(Align.center);
		}
	}

}
