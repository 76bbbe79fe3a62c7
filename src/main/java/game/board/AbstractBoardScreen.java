/*
 * Sets up a two-seat board-game screen on top of the table screen: it loads a board texture and a
 * pieces sheet, draws the board as a centred square turned 0 or 180 degrees by the player's
 * colour, and places the two seat markers around its corners. Subclasses supply the pieces through
 * setupPieces, refreshPieces and layoutPieces, which resetGame, resize and restoreState call after
 * the board is laid out. A few fields go to Preferences in saveState and are read back under the
 * same keys in restoreState, which rebuilds the UI first. Game end shows a result banner and
 * removes any open colour-picker dialog.
 */
package game.board;

import ai.strategy.NoDelayStrategy;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import app.minelor.CardGameScreen2.LayerSlot;
import game.ui.BaseDialog;
import game.ui.ColorPickerDialog;

public abstract class AbstractBoardScreen extends TablePlayScreen {
    Image boardImage;
    TextureRegion boardRegion;
    Highlight[] highlights;
    /**
     * Player colour, which is saved and restored: 1 leaves the board unrotated, and any other
     * value turns it 180 degrees in getBoardRotation.
     */
    byte myColor = 1;
    boolean ready2 = true;
    /**
     * At most one dialog is kept: showResultDialog, endGame and onSeatSurrender each remove the
     * current one first.
     */
    private BaseDialog dialog;

    public AbstractBoardScreen(CardGame game, String title, byte limit) {
        super(game, title, limit);
        inputBlocked = false;
        pointsLabels = new String[]{"Победы:", "Перемоги:", "Victory:"};
        // Online games keep the isLocal value set by the parent; only offline games take it from
        // the human-to-human setting.
        if (!isOnline) {
            isLocal = game.settings.humanToHuman;
        }
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        loadTexture("backgrounds/games/" + game.settings.getGameBoardFileName(game.gameSettings.gameType));
        loadTexture("universal/checkers.png");
    }

    @Override
    public void initUi() {
        super.initUi();
        // Uses the same path that loadExtraAssets queued, so that method must have run before this
        // one.
        Texture boardTexture = getTexture2("backgrounds/games/" + game.settings.getGameBoardFileName(game.gameSettings.gameType));
        // initUi can run more than once (restoreState calls it), so the old image is taken off its
        // layer before the new one is added.
        if (boardImage != null) {
            boardImage.remove();
        }
        boardImage = new Image(boardTexture);
        layoutBoard();
        // layoutHints reads the board's final position and size, so it has to follow layoutBoard.
        layoutHints();
        addToLayer(boardImage, LayerSlot.DOWN);
        Texture pieces = getTexture2("universal/checkers.png");
        // Takes a 128x128 cell starting at x 256 from the pieces sheet.
        boardRegion = new TextureRegion(pieces, 256, 0, 128, 128);
    }

    @Override
    public void loadCardTextures() {
    }

    @Override
    void createCardActors() {
    }

    @Override
    void resetRound() {
        // Called last in resetGame, so these two flags end up true and false.
        startGameRound = true;
        canSendMessages = false;
    }

    @Override
    void resetGame() {
        if (resultBanner != null) resultBanner.remove();
        if (gameActor != null) gameActor.remove();
        clearSavedState();
        startGameRound = true;
        sentMessages.clear();
        stateChanged = true;
        // Agreed rules are reloaded from local settings only offline.
        if (!isOnline) game.settings.loadAgreeds(game.gameSettings.gameType);
        // Pieces are rebuilt before the flags below are cleared and before the score table is
        // refreshed.
        refreshPieces();
        startTime = System.currentTimeMillis();
        waitTimeout = 45;
        newGamePressed = false;
        selectedIndex = -1;
        restarted = false;
        gameOver = false;
        resetTurnTimer();
        paused = false;
        inputBlocked = false;
        canSendMessages = false;
        if (showsRoundInfo()) {
            createRoundInfo();
        }
        refreshScores();
        game.hideBanner();
        resetRound();
    }

    @Override
    protected void positionAvatar() {
        // seatPosition stays null until layoutHints runs, so the avatar is left where it is until
        // then.
        if (seatPosition != null && seatPosition[playerHand] != null) {
            Vector2 targetPosition = seatPosition[playerHand];
            avatarImage.setPosition(targetPosition.x, targetPosition.y, Align.center);
        }
    }

    @Override
    void endGame(int result) {
        super.endGame(result);
        if (this.dialog != null) dialog.remove();
        // As program A's CardGameScreen2.showTurnMenu: 2 when no one won, 0 when seat 0 won, else 1.
        showResultBanner(result < 0 ? 2 : result != 0 ? 1 : 0, false);
        // Added after the dialog is removed, so the banner is not left under the colour picker.
        addToLayer(resultBanner, LayerSlot.MIDDLE_TOP);
    }

    /** The tables read the turn as currentPlayer (program A's playerHand). */
    @Override
    void setVictoryState(int player) {
        super.setVictoryState(player);
        currentPlayer = player;
    }

    public void initGame() {
        initPlayers();
        setupPieces();
    }

    void initPlayers() {
        // Only seat 0 gets a strategy here; players[1] is left as initState made it.
        players[0] = new NoDelayStrategy(null);
    }

    @Override
    void onSeatSurrender(int newTurn) {
        // The seat that did not get the turn scores. For example, newTurn 0 adds a point to
        // points[1].
        int other = newTurn == 0 ? 1 : 0;
        points[other]++;
        refreshScores();
        if (dialog != null) dialog.remove();
    }

    protected void refreshScores() {
        if (roundInfoTable != null) {
            roundInfoTable.setScores(points, 0);
        }
    }

    protected boolean showsGameTypeButton(cSettings.GAME_TYPE gameType) {
        return false;
    }

    protected float getBoardRotation() {
        // For example, myColor 2 gives 180, so the board image is drawn upside down.
        return myColor == 1 ? 0 : 180;
    }

    @Override
    void initState() {
        numPlayers = 2;
        // A new array replaces any previous players; initPlayers fills it.
        players = new ai.strategy.MoveStrategy[numPlayers];
    }

    @Override
    public void resize(int width, int height) {
        // A resize that comes before initUi has built the board returns here, so the parent's
        // resize is skipped as well.
        if (boardImage == null) return;
        super.resize(width, height);
        // Order matters: board size first, then seat markers from its edges, then pieces, then the
        // avatar placed on its seat.
        layoutBoard();
        layoutHints();
        refreshPieces();
        layoutPieces();
        layoutAvatar();
    }

    abstract void setupPieces();

    abstract void refreshPieces();

    abstract void layoutPieces();

    protected void layoutHints() {
        // A new array is made on each call. On a wide screen the seats sit 50 px outside the
        // bottom-left and top-right corners; otherwise they sit 70 px below and above the board,
        // 50 px in from the sides.
        seatPosition = new Vector2[2];
        if (game.isWideScreen()) {
            seatPosition[0] = new Vector2(boardImage.getX() - 50, boardImage.getY() + 50);
            seatPosition[1] = new Vector2(boardImage.getX(Align.right) + 50, boardImage.getY(Align.top) - 50);
        } else {
            seatPosition[0] = new Vector2(boardImage.getX() + 50, boardImage.getY() - 70);
            seatPosition[1] = new Vector2(boardImage.getX(Align.right) - 50, boardImage.getY(Align.top) + 70);
        }
    }

    void clearHighlights() {
        if (highlights == null) return;
        for (int i = 0; i < highlights.length; i++) {
            if (highlights[i] != null) {
                highlights[i].hideHighlight();
                // Hidden highlights would otherwise still answer touches.
                highlights[i].clearListeners();     //remove listeners
            }
        }
    }

    void showResultDialog(ColorPickerDialog.ColorListener listener, boolean moreButton) {
        if (dialog != null) dialog.remove();
        dialog = new ColorPickerDialog(game, myColor, listener, moreButton);
        addToLayer(dialog, LayerSlot.TOP);
    }

    void layoutBoard() {
        // The side is the smaller of the height and the width less the top inset. For example,
        // with height 900, width 1000 and inset 50, the side is 900, and the centre is moved down
        // by 25.
        float s = Math.min(getMaxHeight(), getMaxWidth() - game.getTopInset());
        boardImage.setSize(s, s);
        // A centred origin lets a 180-degree rotation turn the board in place without moving it.
        boardImage.setOrigin(Align.center);
        boardImage.setRotation(getBoardRotation());
        boardImage.setPosition(centerX(), centerY() - game.getTopInset() * 0.5f, Align.center);
    }

    @Override
    boolean restoreState(Preferences prefs) {
        try {
            // An empty preferences map means nothing was saved, so the caller starts a fresh game.
            if (prefs.get().isEmpty()) {
                return false;
            }
            // The UI is built before any value is read, so the calls below have a board image to
            // work on.
            buildUi();
            initUi();
            gameOver = prefs.getBoolean("gameOver", false);
            // A saved finished game is not resumed; false makes the caller start over.
            if (gameOver) return false; //nothing to restore
            int level = prefs.getInteger("compLevel");
            game.settings.getGameSettings(game.gameSettings.gameType).compLevel = level;
            playerHand = prefs.getInteger("playerHand");
            // The saved value is the elapsed time, so the clock carries on. For example, an offset
            // of 60000 puts startTime one minute before now.
            startTime = System.currentTimeMillis() - prefs.getLong("startTimeOffset");
            myColor = (byte) prefs.getInteger("myColor");
            points = loadIntArray(prefs, "points");
            refreshPieces();
            layoutBoard();
            if (showsRoundInfo()) {
                createRoundInfo();
            }
            gameOver = false;
            paused = false;
            restarted = false;
            waitTimeout = 45;
            selectedIndex = -1;
            // Also sets currentPlayer, which the tables read as the turn.
            setVictoryState(playerHand);
            stateChanged = true;
            return true;
        } catch (Exception e) {
            // Any failure while reading keys or rebuilding is treated as nothing to restore.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    void saveState(Preferences prefs) {
        int level = game.settings.getGameSettings(game.gameSettings.gameType).compLevel;
        prefs.putInteger("compLevel", level);
        prefs.putBoolean("gameOver", gameOver);
        prefs.putInteger("playerHand", playerHand);
        // Stores the elapsed time, not the clock time, so restoreState can rebase it on the
        // current time.
        prefs.putLong("startTimeOffset", System.currentTimeMillis() - startTime);
        prefs.putInteger("myColor", myColor);
        // The keys here must match those read in restoreState.
        saveIntArray(prefs, "points", points);
    }

    /**
     * A green overlay that is shown or hidden through its alpha: 0.5 when shown, 0 when hidden. It
     * starts hidden.
     */
    static class Highlight extends Image {
        Vector2 position;

        public Highlight(TextureRegion region) {
            super(region);
            hideHighlight();
        }

        public void showHighlight() {
            setColor(new Color(0, 1, 0, 0.5f));
        }

        public void hideHighlight() {
            setColor(new Color(0, 1, 0, 0));
        }
    }


    /** The pieces must be dealt onto the board again. */
    boolean needsDeal;
    /** The board changed and is drawn again. */
    boolean stateChanged;
    /**
     * Cleared by resetGame and restoreState.
     */
    boolean restarted;
    /** The piece the player has picked, -1 when none. */
    int selectedIndex = -1;
    /** The actor of the finished game (its result), removed on a new game. */
    Actor gameActor;

    // Members used by CheckersScreen, ChessScreen, ReversiScreen and their computer players
    /** The computer player's search is running (as program A's stopWriteFile). */
    public volatile boolean thinking;
    /**
     * Set by startThinking; nothing in this class clears it.
     */
    public boolean thinkingStarted;

    /** Called by the computer player before its first search. */
    public void startThinking() {
        thinkingStarted = true;
    }
}
