/*
 * Runs a two-player five-in-a-row round on a 15 by 15 grid, played against the solver strategy,
 * locally or over the network. A move reaches pendingMove from one of two sources: a tap on the
 * overlay, whose handler setVictoryState attaches, or a network message read in getAutoAction.
 * onPlayMove forwards the move when needed, places it in both the logic and the overlay, and then
 * checks for five in a row or a full board. resetGame rebuilds the logic and the overlay and
 * announces the round to the peer, and onAutoTurn answers the peer's announcement by taking the
 * seat and names it carries and resetting.
 */
package game.board;

import app.minelor.CardGameScreen2.LayerSlot;
import ai.strategy.MoveStrategy;
import ai.strategy.SolverMoveStrategy;
import app.minelor.CardGameScreen2;
import app.network.NetworkClient;
import app.ui.board.FiveInRowOverlay;
import app.ui.board.GridBoard;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class GomokuScreen extends GameBase {
    /**
     * Board model the overlay is built from; onPlayMove reads its winLinePoints, realMoves and
     * size after each move.
     */
    public GomokuAi logic;
    public FiveInRowOverlay board;
    // Ход, выбранный на поле или полученный по сети; применяется в onPlayMove.
    public GomokuAi.Move pendingMove;

    public GomokuScreen(CardGame g) {
        super(g, "gomoku", (byte) 17);
        pointsLabels = new String[]{"Победы:","Перемоги:","Victory:"};
        logic = new GomokuAi(g);
        usesCardDeck = false;
    }

    @Override
    void resetGame() {
        super.resetGame();

        logic.initBoard(game, 15);
        // Offline single-device games use the persisted record array itself, so the points[win]++
        // in onPlayMove changes game.settings.gomokuRecord directly. Online and local games keep a
        // separate two-slot tally, which is created once and survives later resets.
        if (!isOnline&&!isLocal) {
            points = game.settings.gomokuRecord;
        }
        else {
            if (points == null)
                points = new int[2];
        }
        for (int q = 0; q < numPlayers; q++)
            showSeatScore(q);
        createBoard();

        // The side with enabled set takes seat 0 and sends the full start message with its colour,
        // both names and myID 1, which the peer's onAutoTurn uses as its own seat index. The other
        // side sends only the plain start signal. Clearing enabled means only the first reset
        // sends the full announcement.
        if (game.networkClient != null) {
            if (enabled) {
                myPlayerIndex = 0;
                cSocketMessage.StartRoundCheckersMessageInternet startr = new cSocketMessage.StartRoundCheckersMessageInternet();
                startr.color = (byte) myColor;
                startr.names[0] = playerNames[0];
                startr.names[1] = playerNames[1];
                startr.myID = 1;
                game.networkClient.sendMessage(startr);
            } else {
                cSocketMessage.StartRoundCheckersMessage startr = new cSocketMessage.StartRoundCheckersMessage();
                game.networkClient.sendMessage(startr);
            }
            enabled = false;
        }
        inputBlocked = false;

        // Colour 1 gives seat 0 the first turn and any other colour gives it to seat 1. This call
        // also attaches the tap handler for that seat.
        if (myColor == 1)
            setVictoryState(0);
        else
            setVictoryState(1);
    }

    @Override
    void onPlayMove(int choice) {
        // With no pending move nothing is placed, but the win and draw checks below still run for
        // the current player.
        if (pendingMove != null) {
            // The receiver rebuilds the Move in getAutoAction, reading x as row and y as col.
            if (isSeatVisible()) {
                cSocketMessage.MoveCheckersMessage checkmsg = new cSocketMessage.MoveCheckersMessage();
                checkmsg.x = pendingMove.row;
                checkmsg.y = pendingMove.col;
                sendMessage(checkmsg);
            }
            lastAnimDelay = 0;
            lastTime = 0;
            applyMove(pendingMove);
        }
        pendingMove = null;

        // The player is passed to the check as seat index plus one, so seat 0 is checked as 1 and
        // seat 1 as 2, and 5 is the run length required.
        if (logic.hasFiveInRow((byte) (currentPlayer + 1), 5)) {
            roundFinished = true;
            int win = currentPlayer;
            playerWin = win;
            points[win]++;
            onMoveMade();
            endGame(currentPlayer);
            showSeatScore(playerWin);

            GridPoint2[] m;
            m = logic.winLinePoints;
            // The winning line is drawn only when the logic has filled in both end points.
            if (m[0] != null && m[1] != null)
                board.drawLine(playerWin, m[0], m[1]);
        } else {
            // A draw needs the move count to equal the cell count, which is 225 on the 15-wide
            // board. Otherwise the turn passes to the next seat.
            if (logic.realMoves.size() == logic.size * logic.size) {
                roundFinished = true;
                gameDraw = true;
                playerWin = -1;
                endGame(0);
            }
            else
                setVictoryState(nextSeat(currentPlayer));
        }

        // Each seat gets its own sound. After seat 1 moves, lastAnimDelay becomes baseDelay, while
        // placing a move set it to 0 above.
        if (currentPlayer == 0)
            game.playSoundPath(game.assets2.checkersSoundPath);
        else {
            game.playSoundPath(game.assets2.checkersSound2Path);
            lastAnimDelay = baseDelay;
        }
    }


    @Override
    boolean readExtraState(Preferences prefs) {
        boolean r;
        try {
            r = logic.loadState(prefs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (!r)
            return false;
        createBoard();
        if (!board.loadPlayerHand(prefs))
            return false;
        return true;
    }

    @Override
    void writeExtraState(Preferences prefs) {
        logic.saveState(prefs);
        board.savePlayerHand(prefs);
    }

    @Override
    protected MoveStrategy createDecision() {
        return new SolverMoveStrategy(this);
    }

    @Override
    protected GridBoard createBoardView() {
        return board;
    }

    @Override
    protected void onMoveMade() {
        // Only offline single-device games persist the record. In that mode points is already the
        // settings array, so the save writes out the updated win counts.
        if (isOnline || isLocal)
            return;
        game.settings.gomokuRecord = points;
        game.settings.save();
    }

    @Override
    public int getAutoAction() {
        Object ob = pollMessage();
        if (ob != null && ob.getClass() == cSocketMessage.MoveCheckersMessage.class) {
            cSocketMessage.MoveCheckersMessage msg = (cSocketMessage.MoveCheckersMessage) ob;
            lastMessageId = msg.id;
            if (msg.x < 0 || msg.x >= logic.size || msg.y < 0 || msg.y >= logic.size)
                return 0;
            pendingMove = new GomokuAi.Move(msg.x, msg.y);
            return 1;
        }
        return 0;
    }

    void applyMove(GomokuAi.Move m) {
        // The logic is updated before the view, and both use the current player.
        logic.applyRealMove(m, currentPlayer);
        board.addStone(currentPlayer, m.row, m.col);
    }

    @Override
    public void onAutoTurn() {
        NetworkClient activeClient = game.networkClient;
        if (activeClient != null) {
            Object obj = activeClient.pollMessage();
            if (obj == null) {
                return;
            }
            if (obj.getClass() == cSocketMessage.StartRoundCheckersMessageInternet.class) {
                cSocketMessage.StartRoundCheckersMessageInternet msg = (cSocketMessage.StartRoundCheckersMessageInternet) obj;
                int ind = msg.myID;
                myPlayerIndex = ind;
                myColor = msg.color;
                // Names are read starting at myID and wrap around, so slot 0 gets the local seat's
                // name. For example, with myID 1 and two players, names[1] goes to slot 0 and
                // names[0] to slot 1.
                for (int i = 0; i < players.length; i++) {
                    playerNames[i] = msg.names[ind++];
                    if (ind >= players.length)
                        ind = 0;
                }

                resetGame();
            } else if (obj.getClass() == cSocketMessage.StartRoundCheckersMessage.class) {
                resetGame();
            }
        }
    }

    void createBoard() {
        // The old overlay is removed first so only one remains on the layer. The new one is tied
        // to the current logic and myColor, so it has to be created after initBoard.
        if (board != null)
            board.remove();

        board = new FiveInRowOverlay(game, logic, myColor);
        board.setSize(1000, 1000);
        board.setOrigin(Align.center);
        board.setPosition(centerX(), centerY(), Align.center);
        board.placeOnBoard();
        addToLayer(board, CardGameScreen2.LayerSlot.DOWN);
    }

    @Override
    void setVictoryState(int stat) {
        super.setVictoryState(stat);
        if (board != null && stat >= 0)
            board.attach(stat, (row, col) -> {
                if (roundFinished)
                    return;
                pendingMove = new GomokuAi.Move(row, col);
                pendingAction = 1;
            });
    }

    @Override
    protected Image createTableImage() {
        return createInfoButton("Gomoku");
    }

    @Override
    void createRoundInfo() {
        super.createRoundInfo();
        // Each seat is tinted with colorFor of its own index.
        setSeatColor(0, colorFor(0));
        setSeatColor(1, colorFor(1));

        indicator = new Image(game.assets2.findMenuRegion("whiteRound"));
        indicator.setSize(50, 50);
        // The turn indicator is a 50-pixel image centred horizontally at the bottom of the
        // round-info table.
        indicator.setPosition(roundInfoTable.getWidth() * 0.5f, 10, Align.bottom);
        roundInfoTable.addActor(indicator);
    }

    @Override
    public void loadExtraAssets() {
        super.loadExtraAssets();
        loadTexture("universal/listKletka15.png");
        loadTexture("universal/5inrow.png");
        loadTexture("universal/roundPoint.png");
        loadTexture("universal/pointsLine.png");
    }
}
