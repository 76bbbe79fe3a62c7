/*
 * Runs a round of a two-player dots game on a grid board. resetGame creates or restarts the
 * GameSession and announces the round over the network; shouldWaitForPlayer then waits until
 * assets report finished, builds the PointsOverlay from the session and picks the first seat. A
 * click on the board stores pendingPoint, and onPlayMove places it, sends the move, refreshes both
 * scores from the board's counts and either ends the game or hands over the turn. Opponent moves
 * and round starts arrive as socket messages through getAutoAction and onAutoTurn.
 */
package game.board;

import com.badlogic.gdx.graphics.Color;
import ai.strategy.MoveStrategy;
import ai.strategy.DelegatedMoveStrategy;

import app.minelor.CardGameScreen2;
import app.cards.ShadowLabel;
import app.pattern.GameSession;
import app.pattern.MoveFinder;
import app.ui.board.GridBoard;
import app.ui.board.PointsOverlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class PointsRoundScreen extends GameBase {
    /**
     * Created by createBoard once the session has a board; null before that, which is why
     * setVictoryState checks it.
     */
    private PointsOverlay board;
    public GameSession gameField;
    /**
     * Cell of the next move to place: set by a board click, or, for a remote seat, copied from the
     * session's last move in sendPendingMove.
     */
    private GridPoint2 pendingPoint;
    /**
     * Rule values captured when the screen is built; resetGame copies them back into dotsAgreed
     * before each later round restarts the session.
     */
    boolean savedMoveAfterKill;
    int savedSizeX;
    int savedSizeY;
    ShadowLabel loadingLabel;
    /**
     * Shadows the inherited field of the same name: this one is set true in shouldWaitForPlayer
     * once the board is built, so setup runs once per round; resetGame clears both fields.
     */
    public boolean roundFinished;
    /**
     * True while assets queued in resetGame are still loading; shouldWaitForPlayer advances
     * loading, clears it when done and holds board setup until then.
     */
    private boolean loading2;

    public PointsRoundScreen(CardGame game) {
        super(game, "points", (byte) 16); // 0x10
        this.savedSizeX = this.game.settings.dotsAgreed.dotsSizeX;
        this.savedSizeY = this.game.settings.dotsAgreed.dotsSizeY;
        this.savedMoveAfterKill = this.game.settings.dotsAgreed.dotsMoveAfterKill;
        this.roundFinished = false;
    }

    private void sendPendingMove() {
        GridPoint2 pt;
        // Seats above 0 on a screen that is not local take the cell from the session's last move
        // instead of a click.
        if (this.currentPlayer > 0 && !this.isLocal) {
            this.pendingPoint = new GridPoint2(this.gameField.lastMove.x, this.gameField.lastMove.y);
        }
        pt = this.pendingPoint;
        this.board.addPiece(this.currentPlayer, pt.x, pt.y);
        // Seat 0 places through placeAt and a local seat above 0 through placeOpponentAt; a remote
        // seat's move already sits in the session, so only the view gets the piece.
        if (this.currentPlayer == 0) {
            this.gameField.placeAt(pendingPoint.x, pendingPoint.y);
        } else if (this.isLocal) {
            this.gameField.placeOpponentAt(this.pendingPoint);
        }
        this.board.syncMoves();
    }

    @Override
    protected MoveStrategy createDecision() {
        return new DelegatedMoveStrategy(this);
    }

    /**
     * The auto move of a seat that plays on this device (seat 0's timeout, every move in the fast
     * modes) gives up the turn, as program A's AutoMove: the computer player plays seat 1 only.
     */
    @Override
    int pickTurnAction() {
        return -1;
    }

    @Override
    boolean restoreState(Preferences preferences) {
        return false;
    }

    @Override
    void onPrepareGame() {
        // The cast throws ClassCastException if the agreed game is not a DotsAgreed.
        this.game.settings.dotsAgreed = (DotsAgreed) this.agreedGame;
    }

    @Override
    protected GridBoard createBoardView() {
        return this.board;
    }

    @Override
    void resetGame() {
        if (this.resultBanner != null) {
            this.resultBanner.remove();
        }
        this.startGameRound = true;
        this.gameRoundStarted = true;
        // Starts at 0:0; offline, shouldWaitForPlayer later replaces it with the loaded board's
        // counts.
        this.prevPoints = new int[2];
        this.sentMessages.clear();
        // Only on later rounds: restores the rules captured at construction before the session
        // restarts.
        if (this.gameField != null) {
            DotsAgreed dotsAgreed = this.game.settings.dotsAgreed;
            int i = this.savedSizeX;
            dotsAgreed.dotsSizeX = i;
            this.game.settings.dotsAgreed.dotsSizeY = this.savedSizeY;
            this.game.settings.dotsAgreed.dotsMoveAfterKill = this.savedMoveAfterKill;
        }

        this.addToLayer(this.loadingLabel, CardGameScreen2.LayerSlot.MIDDLE_TOP);
        if (this.gameField == null) {
            // First round: an online game passes null instead of the saved game, so a new one
            // starts. The last argument is true only for player index 1.
            this.gameField = new GameSession(this.game, this.isOnline ? null : this.loadSavedGame(), this.myPlayerIndex == 1);
        } else {
            // Later rounds clear saved state, restart the session (the flag is true only online at
            // player index 1), then reload the agreed rules for the game type.
            this.refreshView();
            this.gameField.restart(this.game, this.isOnline && this.myPlayerIndex == 1);
            this.game.settings.loadAgreeds(this.game.gameSettings.gameType);
        }

        // Seat -1 until shouldWaitForPlayer builds the board and chooses the first seat.
        this.setVictoryState(-1);
        this.roundFinished = false;
        onLoadStart();
        this.waitTimeout = 20.0F;
        this.startTime = System.currentTimeMillis();
        super.roundFinished = false;
        this.surrenderSeat = -1;
        // Sized by seat count, while onPlayMove and shouldWaitForPlayer write only indexes 0 and
        // 1.
        this.points = new int[this.numPlayers];

        for (int i = 0; i < this.numPlayers; ++i) {
            this.showSeatScore(i);
        }

        this.newGamePressed = false;
        this.gameOver = false;
        this.resetTurnTimer();
        this.gameDraw = false;
        // Alternates the color each round: 1 becomes 2, and 2 becomes 3, which wraps to 1; a saved
        // game or a start message can override it later.
        ++this.myColor;
        if (this.myColor > 2) {
            this.myColor = 1;
        }

        this.createRoundInfo();
        // With a network client, the enabled side takes index 0 and sends its color, both names
        // and myID 1, which the receiver's onAutoTurn stores as its own index; otherwise a plain
        // start message goes out. Clearing enabled makes every later round send the plain message.
        if (this.game.networkClient != null) {
            if (this.enabled) {
                this.myPlayerIndex = 0;
                cSocketMessage.StartRoundCheckersMessageInternet stmsg = new cSocketMessage.StartRoundCheckersMessageInternet();
                stmsg.color = (byte) this.myColor;
                stmsg.names[0] = this.playerNames[0];
                stmsg.names[1] = this.playerNames[1];
                stmsg.myID = 1;
                this.game.networkClient.sendMessage(stmsg);
            } else {
                this.game.networkClient.sendMessage(new cSocketMessage.StartRoundCheckersMessage());
            }

            this.enabled = false;
        }

        this.usesCardDeck = false;
        this.active = true;
        this.canSendMessages = false;
        this.game.hideBanner();
        // Queues the grid texture for the current width; if loading is not finished, loading2
        // makes shouldWaitForPlayer hold board setup until it is.
        this.loadTexture("universal/listKletka" + this.game.settings.dotsAgreed.dotsSizeX + ".png");
        if (!this.assets.isFinished()) {
            this.loading2 = true;
        }

        // Called at once with zero time, which already builds the board when assets and the
        // session's board are ready.
        this.shouldWaitForPlayer(0.0F);
    }

    @Override
    boolean readExtraState(Preferences preferences) {
        return false;
    }

    @Override
    void writeExtraState(Preferences preferences) {
    }

    void onTouchIdle(int player) {
    }

    @Override
    void sendResult(int playerWin, int totalPoints) {
        super.sendResult(playerWin, totalPoints);
        this.refreshView();
    }

    @Override
    void onPlayMove(int oldTurn) {
        // sendPendingMove runs only for a turn index above 0; 0 and negative indexes skip it.
        if (oldTurn > 0) {
            this.sendPendingMove();
        }

        MoveFinder.Board current = this.gameField.currentBoard();

        cSocketMessage.MoveCheckersMessage message;
        // A message goes out only when isSeatVisible holds: a negative oldTurn sends -1,-1,
        // otherwise the board's last point.
        if (this.isSeatVisible()) {
            message = new cSocketMessage.MoveCheckersMessage();
            if (oldTurn < 0) {
                message.x = -1;
                message.y = -1;
            } else {
                message.x = current.state.lastPoint.x;
                message.y = current.state.lastPoint.y;
            }

            this.sendMessage(message);
        }

        if (this.currentPlayer == 0) {
            this.game.playSoundPath(this.game.assets2.checkersSoundPath);
        } else {
            this.game.playSoundPath(this.game.assets2.checkersSound2Path);
        }

        boolean moveRepeated = false;
        if (this.game != null) {
            // Scores come straight from the board: the black count is seat 0 and the white count
            // seat 1.
            this.points[0] = current.state.blackCount;
            this.points[1] = current.state.whiteCount;

            for (int i = 0; i < this.numPlayers; ++i) {
                this.showSeatScore(i);
            }

            // A capture lets the same player move again when the rules allow it
            if ((this.prevPoints[0] != this.points[0] || this.prevPoints[1] != this.points[1]) && this.game.settings.dotsAgreed.dotsMoveAfterKill) {
                moveRepeated = true;
            }

            // Stored after the comparison so the next move compares against this one. Example: 3:2
            // followed by 4:2 counts as a capture, and with dotsMoveAfterKill the same seat moves
            // again.
            this.prevPoints[0] = this.points[0];
            this.prevPoints[1] = this.points[1];

            // x == -4 marks a surrender
            if (current.state.lastPoint.x == -4) {
                this.surrenderSeat = this.currentPlayer;
                // The mover surrenders and the next seat wins; returning skips the turn change
                // below.
                this.playerWin = this.nextSeat(this.surrenderSeat);
                this.endGame(this.playerWin);
                this.gameOver = true;
                this.showChatBubble(this.surrenderSeat, this.game.localize("surrenderStr"), 5.0F);
                return;
            }

            // Looks for any empty cell (value 0); break leaves only the inner loop, so other
            // columns are still scanned but the result stays true.
            boolean hasEmpty = false;
            for (int x = 0; x < current.width; ++x) {
                for (int y = 0; y < current.height; ++y) {
                    if (current.state.grid[x][y] == 0) {
                        hasEmpty = true;
                        break;
                    }
                }
            }

            // A full board ends the game: the higher score wins, and a tie records seat 0 with
            // gameDraw set. Example: 10:12 gives seat 1.
            if (!hasEmpty) {
                if (this.points[0] > this.points[1]) {
                    this.playerWin = 0;
                } else if (this.points[0] < this.points[1]) {
                    this.playerWin = 1;
                } else {
                    this.playerWin = 0;
                    this.gameDraw = true;
                }

                this.gameOver = true;
                this.endGame(this.playerWin);
                return;
            }
        }

        // Without an extra move the turn passes to the next seat; setVictoryState also rebinds the
        // board's click handler to that seat.
        if (!moveRepeated) {
            this.setVictoryState(this.nextSeat(this.currentPlayer));
        }
    }

    int getRoundCount() {
        return -1;
    }

    @Override
    boolean shouldWaitForPlayer(float dt) {
        // Advances asset loading one update per call until finished.
        if (this.loading2) {
            if (this.assets.isFinished()) {
                this.loading2 = false;
            } else {
                this.assets.update();
            }
        }

        // Board setup waits until it has not yet run this round, canSendMessages is false and
        // loading is done; this branch always returns true.
        if (!this.roundFinished && !this.canSendMessages && !this.loading2) {
            MoveFinder.Board currentBoard = null;
            if (this.gameField != null) {
                currentBoard = this.gameField.currentBoard();
            }

            // With no board yet nothing is built, and the next call tries again.
            if (currentBoard != null) {
                // Online, scores and color stay as they are.
                if (!this.isOnline) {
                    this.points[0] = currentBoard.state.blackCount;
                    this.points[1] = currentBoard.state.whiteCount;

                    for (int i = 0; i < this.numPlayers; ++i) {
                        this.showSeatScore(i);
                    }

                    this.prevPoints[0] = currentBoard.state.blackCount;
                    this.prevPoints[1] = currentBoard.state.whiteCount;
                    // A positive savedColor from a loaded game replaces the alternating color.
                    if (this.gameField.savedColor > 0) {
                        this.myColor = this.gameField.savedColor;
                    }

                    this.createRoundInfo();
                }

                this.createBoard();
                // A loaded game (savedColor above 0) starts at seat 0, as does color 1; color 2
                // starts at seat 1.
                if (this.gameField.savedColor > 0) {
                    this.setVictoryState(0);
                } else if (this.myColor == 1) {
                    this.setVictoryState(0);
                } else {
                    this.setVictoryState(1);
                }

                this.loadingLabel.remove();
                // Marks setup done so later calls fall through to the parent.
                this.roundFinished = true;
            }

            return true;
        }

        return super.shouldWaitForPlayer(dt);
    }

    @Override
    public int getAutoAction() {
        // Returns 0 when no message or a non-move message arrives, 1 after placing a valid
        // opponent move, and -1 for an out-of-range one.
        Object msg = this.pollMessage();
        if (msg == null) {
            return 0;
        } else {
            if (msg.getClass() == cSocketMessage.MoveCheckersMessage.class) {
                cSocketMessage.MoveCheckersMessage mmcm = (cSocketMessage.MoveCheckersMessage)msg;
                this.lastReceivedId = mmcm.id;
                int x = mmcm.x;
                int y = mmcm.y;
                int r = this.game.settings.dotsAgreed.dotsSizeX;
                // Both coordinates must lie in 0..dotsSizeX inclusive, the width bounding y too.
                // Example: with size 10, a received (2,7) is placed at (8,3).
                if (x >= 0 && y >= 0 && x <= r && y <= r) {
                    // The opponent sees the board rotated, so mirror the point
                    this.gameField.placeOpponentAt(new GridPoint2(r - x, r - y));
                    return 1;
                } else {
                    return -1;
                }
            } else {
                return 0;
            }
        }
    }

    /** The table's saved game, which the session reads back (program A's DotsAI read a file). */
    Preferences loadSavedGame() {
        return Gdx.app.getPreferences(getSaveName());
    }

    void refreshView() {
        // This class's own clearSavedState is empty, so the parent version is called directly;
        // sendResult uses this after reporting the result.
        super.clearSavedState();
    }

    @Override
    public void onAutoTurn() {
        // Reads only network messages; the two start-round kinds restart the round and any other
        // polled message is dropped.
        Object msg = this.game.networkClient != null ? this.game.networkClient.pollMessage() : null;
        if (msg != null) {
            if (msg.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class) {
                cSocketMessage.StartRoundCheckersMessageInternet smrcm = (cSocketMessage.StartRoundCheckersMessageInternet)msg;
                // Takes its own index and color from the sender, then fills names starting at its
                // own slot. Example with two players and myID 1: playerNames[0] gets names[1], the
                // index wraps to 0, and playerNames[1] gets names[0].
                int myId = this.myPlayerIndex = smrcm.myID;
                this.myColor = smrcm.color;

                for(int i = 0; i < this.players.length; ++i) {
                    this.playerNames[i] = smrcm.names[myId];
                    ++myId;
                    if (myId >= this.players.length) {
                        myId = 0;
                    }
                }

                this.resetGame();
            } else if (msg.getClass() == cSocketMessage.StartRoundCheckersMessage.class) {
                this.resetGame();
            }
        }
    }

    void createBoard() {
        // Removes the previous board so rebuilding each round leaves only one on the layer.
        if (this.board != null) {
            this.board.remove();
        }

        this.board = new PointsOverlay(this.game, this.game.settings.dotsAgreed.dotsSizeX,
            this.gameField, this.myColor);
        int tmp = this.game.settings.dotsAgreed.dotsSizeX;
        // Each cell gets 66 units per side; example: size 10 gives a 660 by 660 board, centred on
        // the screen.
        this.board.setSize((float)(66 * tmp), (float)(66 * tmp));
        this.board.setOrigin(Align.center);
        this.board.setPosition(this.centerX(), this.centerY(), Align.center);
        this.board.placeOnBoard();
        this.addToLayer(this.board, CardGameScreen2.LayerSlot.DOWN);
    }

    @Override
    void loadLocalizedTexts() {
        super.loadLocalizedTexts();
        this.loadingLabel = new ShadowLabel(this.game.smallFont, "Loading...");
        this.loadingLabel.setFontScale(this.game.getScaleFactor() * 1.2F);
        this.loadingLabel.setPosition(this.centerX(), this.centerY(), Align.center);
        this.loadingLabel.setColor(Color.BLACK);
    }

    @Override
    protected Image createTableImage() {
        return this.createInfoButton("Dots");
    }

    @Override
    void setVictoryState(int playerWin) {
        // Each call rebinds the board's click handler to the given seat; without a board only the
        // parent state changes.
        super.setVictoryState(playerWin);
        if (this.board != null) {
            PointsRoundScreen self = this;
            // A click stores the chosen cell and sets pendingAction to 1.
            this.board.setPlayer(playerWin, (cellX, cellY) -> {
                self.pendingPoint = new GridPoint2(cellX, cellY);
                self.pendingAction = 1;
            });
        }
    }

    @Override
    void clearSavedState() {
    }

    @Override
    void createRoundInfo() {
        super.createRoundInfo();
        // Seat colors come from colorFor; the indicator is then added hidden at the bottom centre
        // of the round info table.
        setSeatColor(0, colorFor(0));
        setSeatColor(1, colorFor(1));
        indicator = new Image(game.skin.getRegion("whiteRound"));
        indicator.setSize(50.0F, 50.0F);
        indicator.setPosition(roundInfoTable.getWidth() * 0.5F, 10.0F, Align.bottom);
        indicator.setVisible(false);
        roundInfoTable.addActor(indicator);
    }

    @Override
    void saveState(Preferences preferences) {
        this.gameField.save(preferences, this.myColor);
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        // Loads the grid texture for the current width plus the point and line textures; resetGame
        // queues the grid texture again after it resets the rules.
        loadTexture("universal/listKletka" + game.settings.dotsAgreed.dotsSizeX + ".png");
        loadTexture("universal/point.png");
        loadTexture("universal/roundPoint.png");
        loadTexture("universal/pointsLine.png");
    }

    @Override
    void onLoadStart() {
        // onPrepareGame later copies agreedGame back into settings as the DotsAgreed.
        this.agreedGame = this.game.settings.dotsAgreed;
    }
}
