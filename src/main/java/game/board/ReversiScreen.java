/*
 * Runs a Reversi round on a 10 × 10 grid of Highlight squares. AiPlayer holds the board values and
 * produces legal moves, and Checker2 images show discs that animate through 64 sprite frames when
 * flipped. resetGame clears the disc images, asks logic for a fresh board, builds images for the
 * occupied squares and, with a network client, sends a round-start message; setVictoryState then
 * generates the moving seat's moves and hooks click listeners onto their squares. A click or an
 * incoming network message fills pendingMove, and onPlayMove sends it, applies it, recounts discs
 * and hands over the turn or ends the game. Highlights must exist before any checker is made,
 * because checkers take their centres from them.
 */
package game.board;

import ai.strategy.MoveStrategy;
import ai.strategy.ThinkTask;

import app.cards.ShadowLabel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.AgreedSaver;
import com.raldavik.mkenin.agf.agreeds.ReversiAgreed;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import game.ui.ResultBanner;

import app.minelor.CardGameScreen2.LayerSlot;

import java.util.ArrayList;

public class ReversiScreen extends AbstractBoardScreen {
	public AiPlayer logic;
	/**
	 * Disc counts per seat, rebuilt from every checker after each applied move.
	 */
	int[] roundPoints;
	ArrayList checkers;
	MoveStrategy chooser;
	TextureRegion lightTile;
	TextureRegion darkTile;
	ArrayList legalMoves;
	public AiPlayer.Move pendingMove;
	float checkerSize;
	/**
	 * 64 frames are cut from an 8 × 8 sheet in initUi. Frames 0 and 32 are the resting faces, and
	 * 32 is the one a Checker2 marks as white.
	 */
	TextureRegion[] checkerFrames;
	ShadowLabel[] scoreLabels;
	BitmapFont font;
	String[] pointTexts;
	Vector2[] labelPositions;
	boolean hasLegalMove;
	boolean restored;

	public ReversiScreen(CardGame game) {
		super(game, "reversi", (byte) 18);
		checkerFrames = new TextureRegion[64];
		scoreLabels = new ShadowLabel[2];
		checkers = new ArrayList();
		createModels();
	}

	/**
	 * Wide screens put seat 0's label 80 units left of the board, a quarter of its height above
	 * the bottom, and seat 1's label 80 units right, a quarter below the top. Narrow screens put
	 * them 100 units below and above, moved inward by a quarter of the board height.
	 * labelPositions is created in buildUi, which must run first.
	 */
	private void layoutScoreLabels() {
		if(boardImage == null) {
			return;
		}
		boolean wideScreen = game.isWideScreen();
		if(wideScreen) {
			labelPositions[0] = new Vector2(boardImage.getX() - 80, boardImage.getY() + boardImage.getHeight() * 0.25f);
			labelPositions[1] = new Vector2(boardImage.getX(Align.right) + 80, boardImage.getY(Align.top) - boardImage.getHeight() * 0.25f);
		} else {
			labelPositions[1] = new Vector2(boardImage.getX(Align.right) - boardImage.getHeight() * 0.25f, boardImage.getY(Align.top) + 100);
			labelPositions[0] = new Vector2(boardImage.getX() + boardImage.getHeight() * 0.25f, boardImage.getY() - 100);
		}
		for(int i = 0; i < 2; i++) {
			ShadowLabel s = scoreLabels[i];
			if(s == null) {
				continue;
			}
			String text = pointTexts[i];
			if(text == null) {
				continue;
			}
			s.setText(text);
			scoreLabels[i].setFontScale(game.getScaleFactor() * 1.3f);
			s.setPosition(labelPositions[i].x, labelPositions[i].y, Align.center);
		}
	}

	@Override
	public void buildUi() {
		super.buildUi();
		labelPositions = new Vector2[2];
	}

	/**
	 * A disc image whose frame walks forward through checkerFrames while animTime counts down,
	 * then rests on frame 0 for a dark disc or frame 32 for a white one.
	 */
	class Checker2 extends Image
	{
		public Checker2(int frame, Vector2 position, float size) {
			super(checkerFrames[frame]);
			if(frame == 32)
				white = true;
			setSize(size, size);
			setOrigin(Align.center);
			setPosition(position.x, position.y, Align.center);
			inputBlocked = false;
			this.frame = frame;
		}
		
		int kind;
		int place = 0;
		float scale = 1f;
		float animTime = 0f;
		int frame = 0;
		int startFrame = 0;
		float frameStep = 0.025f;
		boolean white;
		float delay = 0;
		@Override
		public void act(float delta) {
			super.act(delta);
			// A pending flip waits out its delay; once the delay runs out, computeFrames starts
			// the animation within the same act call.
			if(delay > 0) {
				delay -= delta;
				if(delay <= 0) {
					delay = 0f;
				} else {
					return;
				}
				computeFrames();
			}
			if(animTime > 0) {
				animTime -= delta;
				// Counts the frames elapsed since the animation began: with frameStep 0.025, 0.1 s
				// in gives i = 4.
				int i = (int)((scale - animTime) / frameStep);		
				
				if(!white) {
					i += startFrame;
					i = Math.min(checkerFrames.length - 1, i);
					// Clearing animTime makes the next act take the resting branch and show frame
					// 0.
					if(i == checkerFrames.length - 1) {
						setFrame(0);
						animTime = 0;
					}
				}
				else
				{
					// A white disc that started past 32 runs to the last frame and then wraps, so
					// i = 65 becomes 1, capped at 32.
					if(startFrame > 32) {
						i += startFrame;
						if(i >= checkerFrames.length) {
							i = Math.min(32,  i - checkerFrames.length);
						}
					} else {
						i = Math.min(32, i);
					}
					if(i == 32) {
						setFrame(32);
						animTime = 0;
					}
				}
				setFrame(i);		
			} else {
				if(!white)
					setFrame(0);
				else
					setFrame(32);
				animTime = 0f;
			}
		}
		/**
		 * The colour toggles at once. A nonzero delay is deferred only when no animation is
		 * running; otherwise the frames restart from the current one.
		 */
		void flip(float delay) {
			white = !white;
			if(delay != 0f && !(animTime > 0))
				this.delay = delay;
			else
				computeFrames();
		}
		/**
		 * Sets the run length to the frames left before the target face. A white disc from frame
		 * 40 needs 64 − 40 + 32 = 56 frames, or 1.4 s; a dark disc from frame 32 needs 32 frames,
		 * or 0.8 s.
		 */
		private void computeFrames() {
			if(white) {
				if(frame > 32)
					scale = (checkerFrames.length - frame + 32) * frameStep;
				else
					scale = (32 - frame) * frameStep;
			} else {
				scale = (checkerFrames.length - frame) * frameStep;
			}
			startFrame = frame;
			animTime = scale;
		}

		public void setFrame(int i) {
			super.setDrawable(new TextureRegionDrawable(checkerFrames[i]));
			frame = i;
		}
	}

	@Override
	void resetGame() {
		super.resetGame();
		gameRoundStarted = true;
		startGameRound = true;
		roundPoints = new int[2];
		// Both seats start at two discs.
		roundPoints[0] = 2;
		roundPoints[1] = 2;
		pointTexts = new String[2];
		pointTexts[0] = String.valueOf(roundPoints[0]);
		pointTexts[1] = String.valueOf(roundPoints[1]);
		for(int i = 0; i < 2; i++) {
			ShadowLabel s = scoreLabels[i];
			if(s != null) {
				s.remove();
			}
			// Old labels are removed before new ones are added, so each reset leaves one label per
			// seat in the layer.
			scoreLabels[i] = new ShadowLabel(font, "0");
			addToLayer(scoreLabels[i], LayerSlot.MIDDLE);
		}
		layoutScoreLabels();

		if(!isOnline)
			game.settings.loadAgreeds(game.gameSettings.gameType);
		if(isOnline & myPlayerIndex < 0)
			myPlayerIndex = 0;
		
		logic.initBoard(game, myPlayerIndex);
		for(int i = 0; i < checkers.size(); i++)
		{
			Checker2 c = (Checker2)checkers.get(i);
			c.remove();
		}
		checkers.clear();

		// In single-player games, points is the stored reversiRecord array itself. Other modes
		// keep their tally across rounds and create it only when it is missing.
		if(!isOnline && !isLocal)
			points = game.settings.reversiRecord;
		else if(points == null)
			points = new int[2];
		
		// myColor cycles 1 → 2 → 1 across resets: a value of 2 becomes 3 and wraps to 1.
		myColor++;
		if(myColor > 2)
			myColor = 1;

		addInitialCheckers();

		// send init message
		if(game.networkClient != null)
		{
			if(ready2)
			{
				myPlayerIndex = 0;
				cSocketMessage.StartRoundCheckersMessageInternet checkMes = new cSocketMessage.StartRoundCheckersMessageInternet();
				checkMes.color = myColor;
				checkMes.names[0] = playerNames[0];
				checkMes.names[1] = playerNames[1];
				// The receiver takes myID as its seat in onAutoTurn, so this side stays seat 0 and
				// the other side becomes seat 1.
				checkMes.myID = 1;
				game.networkClient.sendMessage(checkMes);
			}
			else
			{
				cSocketMessage.StartRoundCheckersMessage checkersMessage = new cSocketMessage.StartRoundCheckersMessage();
			game.networkClient.sendMessage(checkersMessage);
			}
			// Cleared so that only the first reset after ready2 is set sends the message carrying
			// color and names.
			ready2 = false;
		}

		// setVictoryState receives the seat that moves first: seat 0 when myColor is 1, seat 1
		// otherwise.
		if(myColor == 1)
			setVictoryState(0);
		else
			setVictoryState(1);
		refreshScores();
	}
	
	@Override
	void onPlayMove(int choice) {
		if(isSeatVisible())
		{
			cSocketMessage.MoveCheckersMessage moveMessage = new cSocketMessage.MoveCheckersMessage();
			// A pass is sent as -1, -1; a move puts the square index 0–99 into both x and y.
			if(choice < 0)
			{
				moveMessage.x = -1;
				moveMessage.y = -1;
			}
			else
				moveMessage.y = moveMessage.x = pendingMove.position;
			sendMessage(moveMessage);
		}

		if(currentPlayer == 0)
			game.playSoundPath(game.assets2.checkersSoundPath);
		else
			game.playSoundPath(game.assets2.checkersSound2Path);
		if(pendingMove != null) {
			lastAnimDelay = 0f;
			lastTime = 0f;
			// Square 0 and a pass (-1) are treated as no move and are skipped.
			if(pendingMove.position > 0)
				applyMove(pendingMove);
			pendingMove = null;
		}
		
		// The turn passes to the other seat. If that seat has no legal moves the turn comes back,
		// and if the original seat also has none, the round ends.
		setVictoryState(nextSeat(currentPlayer));
		if(legalMoves.isEmpty()) {
			setVictoryState(nextSeat(currentPlayer));
			if(legalMoves.isEmpty()) {
				// no more moves. end the game
				if(roundPoints[0] == roundPoints[1]) {
					gameDraw = true;
					playerWin = 0;
				} else if(roundPoints[0] > roundPoints[1]) {
					playerWin = 0;
				} else {
					playerWin = 1;
				}
				if(!gameDraw) {
					points[playerWin]++;
					showSeatScore(playerWin);
				}
				gameOver = true;
				endGame(playerWin);
				// The tally is written to the stored record only in single-player games, where it
				// is bound to that array.
				if(!isOnline && !isLocal)
					game.settings.reversiRecord = points;
				// Settings are saved at every round end, whatever the mode.
				game.settings.save();
			}
		}
		// Only a following seat 1 turn gets lastAnimDelay set to twice animDelay and lastTime set
		// to animationTime.
		if(!gameOver && currentPlayer == 1) {
			lastAnimDelay = animDelay * 2f;
			lastTime = animationTime;
		}
	}

	@Override
	void setupPieces() {
		players[1] = new ThinkTask(this);
	}

	@Override
	int pickTurnAction() {
		// Fast bots or fast animation set weight 2, but fast animation once roundStarted forces it
		// back to 0.
		if(CardGameScreen.botsFastMode || CardGameScreen.fastAnimation)
			chooser.weight = 2;
		else
			chooser.weight = 0;
		
		if(roundStarted && CardGameScreen.fastAnimation)
			chooser.weight = 0;
		
		chooser.minLevel = 0;
		int move = chooser.chooseMove();
		// A returned 0 runs handleTimeout with waitTimeout briefly set to 2; afterwards
		// waitTimeout is set to 120.
		if(move == 0) {
			waitTimeout = 2f;
			handleTimeout();
			waitTimeout = 120f;
		}
		return move;
	}

	@Override
	void refreshPieces() {
		// Checkers are a tenth of the board width. For example, a 500-unit board gives 50-unit
		// checkers with 55.5 horizontal and 55.1 vertical spacing.
		checkerSize = boardImage.getWidth() / 10;
		// position highlights
		float spacing = checkerSize * 1.11f;
		float heightSpacing = checkerSize * 1.102f;
		// After the two adjustments, the first centre sits at the board's left edge and 0.05 of
		// the row spacing below its top.
		Vector2 startPos = new Vector2(boardImage.getX() + spacing, boardImage.getY(Align.top) - heightSpacing * 1.05f);
		startPos.x -= spacing;
		startPos.y += heightSpacing;
		
		if(highlights == null) {
			highlights = new Highlight[100];
		}
		int index = 0;
		for(int y = 0; y < 10; y++) {
			for(int x = 0; x < 10; x++) {
				Highlight h = highlights[index];
				if(h != null) {
					h.remove();
				}
				// Highlights are rebuilt on every call, with the old ones removed. The square
				// index is row × 10 + column, so square 37 is row 3, column 7; toBack keeps the
				// squares under the checkers.
				highlights[index] = new Highlight(boardRegion);
				highlights[index].position = new Vector2(startPos.x + spacing * x, startPos.y - heightSpacing * y);
				highlights[index].setSize(checkerSize * 1.1f, checkerSize * 1.1f);
				highlights[index].setOrigin(Align.center);
				highlights[index].setPosition(highlights[index].position.x, highlights[index].position.y, Align.center);
				addToLayer(highlights[index], LayerSlot.MIDDLE);
				highlights[index].toBack();
				index++;
			}
		}
		
	}

	@Override
	boolean restoreState(Preferences prefs) {
		boolean success = false;
		// Board state loads first. A false result or an exception returns false before super or
		// any screen state is touched.
		try {
			success = logic.loadState(prefs);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		if(!success)
			return false;
		if(!super.restoreState(prefs))
			return false;
		roundPoints = loadIntArray(prefs, "roundPoints");
		
		// refreshPieces runs before the checkers are read, because readChecker takes its positions
		// from highlights.
		refreshPieces();
		
		int plCheckersCount = prefs.getInteger("plCheckersSize");
		for(int i = 0; i < plCheckersCount; i++) {
			Checker2 checker = readChecker(prefs, "plCheckers" + i);
			checkers.add(checker);
			addToLayer(checker, LayerSlot.MIDDLE);
			checker.toFront();
		}
		
		// Every non-local game, online included, takes points from the stored record here.
		if(!isLocal) {
			points = game.settings.reversiRecord;
		}
		createRoundInfo();
		
		gameOver = false;
		gameDraw = false;
		gameRoundStarted = true;
		startGameRound = true;
		waitTimeout = 45f;
		selectedIndex = -1;
		showSeatScore(0);
		showSeatScore(1);
		pointTexts = new String[2];
		pointTexts[0] = String.valueOf(roundPoints[0]);
		pointTexts[1] = String.valueOf(roundPoints[1]);
		
		// reload labels
		for(int i = 0; i < 2; i++) {
			ShadowLabel s = scoreLabels[i];
			if(s != null) {
				s.remove();
			}
			scoreLabels[i] = new ShadowLabel(font, "0");
			addToLayer(scoreLabels[i], LayerSlot.MIDDLE);
		}
		layoutScoreLabels();
		
		restored = true;
		// When seat 0 is to move, its legal moves and click listeners are regenerated.
		if(currentPlayer == 0)
			setVictoryState(0);
		
		return true;
	}

	@Override
	void layoutPieces() {
		// lay out checkers
		for(int i = 0; i < checkers.size(); i++)
		{
			Checker2 chi = (Checker2)checkers.get(i);
			chi.setSize(checkerSize, checkerSize);
			// place indexes highlights, so after a resize each checker follows its square's
			// centre.
			Highlight hi = highlights[chi.place];
			chi.setPosition(hi.position.x, hi.position.y, Align.center);
			chi.toFront();
		}
	}

	@Override
	public int getAutoAction() {
		Object message = pollMessage();
		if(message == null)
			return 0;
		if(message.getClass() == cSocketMessage.MoveCheckersMessage.class)
		{
			cSocketMessage.MoveCheckersMessage moveMessage = (cSocketMessage.MoveCheckersMessage)message;
			lastReceivedId = moveMessage.id;
			// lastReceivedId is kept even when the move is rejected; any x outside -1..99 yields
			// no action.
			if(moveMessage.x < -1 || moveMessage.x > 99)
				return 0;
			pendingMove = new AiPlayer.Move(moveMessage.x);
			// the second seat sees the board mirrored
			if(currentPlayer == 1 && pendingMove.position >= 0) {
				// Example: square 12 becomes 87, while a pass (-1) is left unchanged.
				pendingMove.position = 99 - pendingMove.position;
			}
			return 1;
		}
		return 0;
	}

	@Override
	public void onAutoTurn() {
		if(game.networkClient != null)
		{
			Object data = game.networkClient.pollMessage();
			if(data == null)
				return;
			
			// round start with seat, color and names
			if(data.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class)
			{
				cSocketMessage.StartRoundCheckersMessageInternet mes = (cSocketMessage.StartRoundCheckersMessageInternet)data;
				int seat = mes.myID;
				myPlayerIndex = seat;
				myColor = mes.color;
				for(int i = 0; i < players.length; i++)
				{
					// Names are copied starting from the sender's chosen seat. With myID 1 and two
					// players, playerNames[0] gets names[1] and playerNames[1] gets names[0].
					playerNames[i] = mes.names[seat];
					seat++;
					if(seat >= players.length)
						seat = 0;
				}
				// resetGame advances myColor, so a received color of 1 ends as 2 here, the
				// opposite of the sender's.
				resetGame();
			} else if(data.getClass() == cSocketMessage.StartRoundCheckersMessage.class) {
				resetGame();
			}
		}
	}

	void createModels() {
		logic = new AiPlayer(game);
		chooser = new ThinkTask(this);
	}

	/**
	 * Square values 1 and 2 mark the two seats' discs, and kind is the value − 1. With myColor 1
	 * or 2, discs whose value equals myColor use frame 0 and the others use frame 32.
	 */
	void addInitialCheckers() {
		// create checkers for the occupied squares
		int curr = 0;
		for(int i = 0; i < logic.board.length; i++)
		{
			int sq = logic.board[curr];
			if(sq == 1 || sq == 2)
			{
				int texFrame = 32;
				if(sq == 1) {
					if(myColor != 2)
						texFrame = 0;
				} else {
					if(myColor != 1)
						texFrame = 0;
				}
				Checker2 chi = new Checker2(texFrame, highlights[curr].position, checkerSize);
				chi.place = curr;
				chi.kind = sq - 1;
				checkers.add(chi);
				addToLayer(chi, LayerSlot.MIDDLE);
				chi.toFront();
			}
			curr++;
		}
	}

	Checker2 readChecker(Preferences prefs, String prefix) {
		try {
			int place = prefs.getInteger(prefix + "_place");
			boolean white = prefs.getBoolean(prefix + "_white");
			int pl = prefs.getInteger(prefix + "_pl");
			// An out-of-range place, including the -1 that writeChecker stores for a null checker,
			// is logged and gives null.
			if(place < 0 || place >= highlights.length) {
				Gdx.app.error("ReadChecker", "Invalid place index: " + place);
				return null;
			}
			int frame = 0;
			if(white)
				frame = 32;
			Checker2 ch = new Checker2(frame, highlights[place].position, checkerSize);
			ch.place = place;
			ch.kind = pl;
			return ch;
		} catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	void applyMove(AiPlayer.Move mv) {
		logic.playMove(mv, currentPlayer);
		int texFrame = 0;
		// Follows the same colour rule as addInitialCheckers: the new disc shows frame 0 when
		// currentPlayer + 1 equals myColor, otherwise frame 32.
		if(myColor != currentPlayer+1)
		{
			texFrame = 32;
		}
		Checker2 chi = new Checker2(texFrame, highlights[mv.position].position, checkerSize);
		chi.place = mv.position;
		chi.kind = currentPlayer;
		checkers.add(chi);
		addToLayer(chi, LayerSlot.MIDDLE);
		chi.toFront();
		// regenerate state according to move
		roundPoints[0] = 0;
		roundPoints[1] = 0;
		// flip checkers graphically
		int flipCenterX = mv.position / 10;
		int flipCenterY = mv.position - flipCenterX * 10;
		for(int i = 0; i < checkers.size(); i++)
		{
			Checker2 chi2 = (Checker2)checkers.get(i);
			// flipped?
			if(logic.board[chi2.place] != chi2.kind + 1)
			{
				int centerX = chi2.place / 10;
				int centerY = chi2.place - centerX * 10;
				float dist = distance(flipCenterX, flipCenterY, centerX, centerY);
				// Flips ripple outward: distance 1 clamps to 0, distance 2 waits 0.15 s and
				// distance 3 waits 0.45 s.
				float delay = dist * 0.3f - 0.45f;
				if(delay < 0f) {
					delay = 0f;
				}
				chi2.flip(delay);
				chi2.kind = logic.board[chi2.place] - 1;
			}
			roundPoints[chi2.kind]++;
		}
		pointTexts[0] = String.valueOf(roundPoints[0]);
		pointTexts[1] = String.valueOf(roundPoints[1]);
		layoutScoreLabels();
	}

	/**
	 * The keys pair with readChecker: prefix_place, prefix_white and prefix_pl.
	 */
	void writeChecker(Preferences prefs, String prefix, Checker2 ch) {
		if(ch == null) {
			prefs.putInteger(prefix + "_place", -1);
			return;
		}
		prefs.putInteger(prefix + "_place", ch.place);
		prefs.putBoolean(prefix + "_white", ch.white);
		prefs.putInteger(prefix + "_pl", ch.kind);
	}
	
	float distance(int x1, int y1, int x2, int y2) {
		int x = x2 - x1;
		int y = y2 - y1;
		return (float)Math.sqrt(x * x + y * y);
	}
	
	void addMoveListeners() {
		if(legalMoves == null)
			return;
		// Each square is checked against every legal move. A matching square gets a click listener
		// that stores that move in pendingMove and sets pendingAction to 1.
		for(int i = 0; i < 100; i++) {
			 
			for(AiPlayer.Move mv: (ArrayList<AiPlayer.Move>)legalMoves) {
				if(mv.position != i) {
					continue;
				}
				AiPlayer.Move finalMove = mv;
				
				// Squares are lit only when card hints are on, but the listener is attached either
				// way.
				if(game.cardHintVisible) {
					highlights[i].showHighlight();
				}
				highlights[i].addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						clearHighlights();
						pendingMove = finalMove;
						pendingAction = 1;
					}
				});
			}
		}
	}
	
	@Override
	void setVictoryState(int i) {
		super.setVictoryState(i);
		if(gameOver)
			return;
		// Moves are generated for seat i on every call, but listeners go on the board only for
		// seat 0 or in local play.
		logic.generateMoves(i);
		legalMoves = logic.moves;
		if(i == 0 || isLocal) {
			addMoveListeners();
			hasLegalMove = !legalMoves.isEmpty();
		}
	}

	@Override
	protected void showResultBanner(int team, boolean playerAlive) {
		if(resultBanner != null) {
			resultBanner.remove();
		}
		// The banner positions itself at its right edge 10 units in and vertically centred on wide
		// screens, or at top centre 30 units down otherwise, scaled by the game's scale factor.
		resultBanner = new ResultBanner(game, team, playerAlive) {
			@Override
			public void reposition() {
				setScale(ReversiScreen.this.game.getScaleFactor());
				if(ReversiScreen.this.game.isWideScreen()) {
					setPosition(ReversiScreen.this.game.getViewWidth() - 10, ReversiScreen.this.game.getHalfViewHeight(), Align.right);
				} else {
					setPosition(ReversiScreen.this.game.getHalfViewWidth(), ReversiScreen.this.game.getViewHeight() - 30, Align.top);
				}
			}
		};
	}

	@Override
	protected Image createTableImage() {
		return createInfoButton("Reversi");
	}

	@Override
	void saveState(Preferences prefs) {
		super.saveState(prefs);
		logic.saveState(prefs);
		
		AgreedSaver.saveNoGameCode(prefs, agreedGame);
		
		saveIntArray(prefs, "roundPoints", roundPoints);
		
		// The count is written before the checkers, so restoreState knows how many plCheckers
		// entries to read.
		prefs.putInteger("plCheckersSize", checkers.size());
		
		int index = 0;
		for(Object chi: checkers) {
			writeChecker(prefs, "plCheckers" + index++, (Checker2)chi);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		if(currentPlayer == 0 || isLocal) {
			addMoveListeners();
		}
		layoutScoreLabels();
	}

	@Override
	public void loadExtraAssets() {
		super.loadExtraAssets();
		loadTexture("universal/checkers.png");
		loadTexture("universal/reversiCheckers.png");
		loadTexture("universal/vesi.png");
	}

	@Override
	public void initUi() {
		super.initUi();
		Texture checkersTexture = getTexture2("universal/checkers.png");
		// checkers.png holds two 128-pixel tiles side by side, with the light tile at x 0.
		lightTile = new TextureRegion(checkersTexture, 0, 0, 128, 128);
		darkTile = new TextureRegion(checkersTexture, 128, 0, 128, 128);

		Texture checkers2 = getTexture2("universal/reversiCheckers.png");
		// split
		int sprite = 0;
		for(int y = 0; y < 8; y++) {
			for(int x = 0; x < 8; x++) {
				// The frame index is y × 8 + x, so the 8 × 8 sheet fills all 64 entries row by
				// row.
				checkerFrames[sprite] = new TextureRegion(checkers2, x * 128, y * 128, 128, 128);
				sprite++;
			}
		}
		
		font = createFont("fonts/gothic.fnt", 1.4f, 1.4f, Color.WHITE);
	}

	@Override
	void onLoadStart() {
		// The agreed settings fetched here are cast and stored as settings.reversiAgreed in
		// onPrepareGame.
		agreedGame = game.settings.getAgreed(cSettings.GAME_TYPE.REVERSI);
	}

	@Override
	void onPrepareGame() {
		game.settings.reversiAgreed = (ReversiAgreed)agreedGame;
	}
}
