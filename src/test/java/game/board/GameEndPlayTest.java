package game.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cardhand.CardImage;
import app.screens.GameMenuScreen;
import app.screens.MainMenuScreen;
import app.stats.GameStats;
import app.ui.button.BlueNinePatchButton;
import app.ui.button.IconTextButton;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.raldavik.mkenin.agf.gameScreens.cChessBoardGame;
import com.raldavik.mkenin.agf.settings.cSettings;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import game.ui.ColorPickerDialog;
import game.ui.ResultBanner;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import testutil.HeadlessGame;

/**
 * Program B's tables played by a person on seat 0 to the end of a game: the result shows, the game stays over,
 * and the table's New game button (or, on a board, a tap on the table) starts the next game.
 */
public class GameEndPlayTest {
    HeadlessGame host;

    /** The table opened from the game menu; seat 0 is a person's, the computer plays the others at speed. */
    <T extends CardGameScreen> T open(cSettings.GAME_TYPE type, Class<T> table, boolean demo) throws Exception {
        host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        host.waitForScreen(MainMenuScreen.class);
        CardGame game = (CardGame) host.game;
        host.onRenderThread(() -> {
            game.setScreen(new GameMenuScreen(game));
            return null;
        });
        GameMenuScreen menu = host.waitForScreen(GameMenuScreen.class);
        host.onRenderThread(() -> {
            menu.selectGameType(type);
            game.settings.nineAgreed.gameNinePoints = 1;
            CardGameScreen.demoMode = CardGameScreen.fastAnimation = demo;
            CardGameScreen.botsFastMode = true;
            game.startGame(type);
            return null;
        });
        host.speed = 10;
        return host.waitForScreen(table);
    }

    @After
    public void close() {
        CardGameScreen.demoMode = CardGameScreen.fastAnimation = CardGameScreen.botsFastMode = false;
        if (host != null) host.exit();
        host = null;
    }

    /** What the call gives on the render thread once it gives something, waited for up to 60 s. */
    <T> T waitFor(Callable<T> call) throws Exception {
        T found = null;
        for (long end = System.currentTimeMillis() + 60000; found == null && host.failure == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            found = host.onRenderThread(call);
        }
        assertTrue("the game failed: " + host.failure, host.failure == null);
        return found;
    }

    /** The first actor of the given type on the stage. */
    static Actor find(Group group, Class<?> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) return a;
            if (a instanceof Group) {
                Actor found = find((Group) a, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Seat 0's turn in a card table: a person taps twice (select, play) the middle of a card the table lets it
     * play, where the fan's next cards may lie over it; the tap goes to the card the stage finds there.
     */
    static void playSeatZero(CardGameTable table) {
        if (table.currentPlayer != 0 || !table.startGameRound || table.roundFinished || table.gameOver) return;
        for (int i = 0; i < table.handCards.size(); i++) {
            CardImage card = table.handCards.get(i);
            if (card.isTouchable() && card.getListeners().size > 0) {
                Vector2 at = card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2));
                Actor tapped = table.stage.hit(at.x, at.y, true);
                if (tapped == null) return;
                HeadlessGame.click(table.stage, tapped);
                HeadlessGame.click(table.stage, tapped);
                return;
            }
        }
    }

    /** A tap on the table when a round's result shows deals the next round, as a person's tap does. */
    static void dealOn(CardGameTable table) {
        if (table.roundFinished) HeadlessGame.click(table.stage, table.stage.hit(table.game.getHalfViewWidth(), table.game.getHalfViewHeight(), true));
    }

    /** A two-player Thousand whose deal seat 0 opens is played by the computer to its end; true once the computer opens and seat 0 is a person's again. */
    static boolean computerOpens(Game1000Screen table) {
        CardGameScreen.demoMode = CardGameScreen.fastAnimation = table.dealer != 0;
        dealOn(table);
        return table.dealer == 0;
    }

    /**
     * Nines to 1 point and Goat to 12 penalty points: the round that ends the game shows its result board and
     * no further round follows a tap on the table; the game is counted once, and New game deals a new game.
     */
    @Test
    public void cardTablesEndTheGameAndNewGameDealsAnother() throws Exception {
        Object[] tables = {cSettings.GAME_TYPE.NINE, NineGame.class, cSettings.GAME_TYPE.KOZEL, KozelTable.class};
        for (int t = 0; t < tables.length; t += 2) {
            cSettings.GAME_TYPE type = (cSettings.GAME_TYPE) tables[t];
            @SuppressWarnings("unchecked")
            CardGameTable table = open(type, (Class<CardGameTable>) tables[t + 1], false);
            GameStats stats = ((CardGame) host.game).getGameRules(type);
            int games = stats.numGames;
            // Goat's scores start one round short of its 12 points.
            if (table instanceof KozelTable) waitFor(() -> {
                if (table.points == null || !table.startGameRound) return null;
                java.util.Arrays.fill(table.points, 10);
                return true;
            });
            Boolean over = waitFor(() -> {
                playSeatZero(table);
                return table.roundFinished ? true : null;
            });
            assertTrue(type + ": no round ended", over != null);
            assertTrue(type + ": the game is not over", table.gameOver);
            assertTrue(type + ": no result shows", table.cardStack != null && table.cardStack.getStage() != null);
            assertTrue(type + ": the result shows no score", java.util.Arrays.stream(table.currentRoundPointsNum).anyMatch(p -> p > 0));
            if (table instanceof NineGame) {
                Actor first = table.tablePack2.get(0);
                assertTrue("Nines' grid card is drawn at hand size", first.getWidth() * first.getScaleX() < table.cardSize.width / 2);
            }
            // A tap on the table goes on to no further round.
            host.onRenderThread(() -> {
                Actor tableArea = table.stage.hit(table.game.getHalfViewWidth(), table.game.getHalfViewHeight(), true);
                if (tableArea != null) HeadlessGame.click(table.stage, tableArea);
                return null;
            });
            Thread.sleep(1000);
            assertTrue(type + ": the game went on", host.onRenderThread(() -> table.gameOver && table.roundFinished));
            assertEquals(type + ": games counted", games + 1, stats.numGames);
            Boolean dealt = waitFor(() -> {
                if (table.newGameButton != null && table.newGameButton.getStage() != null) HeadlessGame.click(table.stage, table.newGameButton);
                return !table.gameOver && table.players[0].moveList.size() > 0 && java.util.Arrays.stream(table.points).sum() == 0 ? true : null;
            });
            assertTrue(type + ": New game dealt no new game", dealt != null);
            close();
        }
    }

    /** A tap at the given point of the actor, as a person's finger gives it. */
    static void tap(Actor actor, float x, float y) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(x, y));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(at.x);
            event.setStageY(at.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
        }
    }

    /**
     * Gomoku against the computer: seat 0 puts its stones down the board's edge (two taps a stone) until the
     * computer has five in a row; the result banner is on the stage, and a tap on the table starts a new game.
     */
    @Test
    public void gomokuShowsItsResultAndATapStartsANewGame() throws Exception {
        GomokuScreen table = open(cSettings.GAME_TYPE.GOMOKU, GomokuScreen.class, false);
        int[] row = {0};
        java.lang.reflect.Field cellSize = app.ui.board.GridBoard.class.getDeclaredField("cellSize");
        cellSize.setAccessible(true);
        Boolean over = waitFor(() -> {
            if (table.roundFinished) return true;
            if (table.board == null || table.currentPlayer != 0 || table.pendingAction != 0) return null;
            while (row[0] < 15 && table.logic.board[0][row[0]] != 0) row[0]++;
            float cell = cellSize.getFloat(table.board);
            float x = table.board.getWidth() * 0.5f - table.board.getWidth() / 2 + 73.5f;
            float y = table.board.getHeight() * 0.5f + table.board.getWidth() / 2 - 87f - row[0] * cell;
            tap(table.board, x, y);
            tap(table.board, x, y);
            return null;
        });
        assertTrue("no game of Gomoku ended", over != null);
        assertTrue("no result banner on the stage", host.onRenderThread(() -> find(table.stage.getRoot(), ResultBanner.class) != null));
        // The table shows left of the board.
        Boolean started = waitFor(() -> {
            Actor tableArea = table.stage.hit(table.game.getViewWidth() * 0.12f, table.game.getHalfViewHeight(), true);
            if (tableArea != null) HeadlessGame.click(table.stage, tableArea);
            return !table.roundFinished && table.logic.realMoves.size() <= 1 ? true : null;
        });
        assertTrue("a tap started no new game", started != null);
        assertTrue("the banner or New game stayed", host.onRenderThread(() -> find(table.stage.getRoot(), ResultBanner.class) == null
                && table.newGameButton.getStage() == null));
    }

    /** Seat 0's stone, two taps on the board's first free cell of its left column; the number of stones then. */
    int placeStone(GomokuScreen table) throws Exception {
        java.lang.reflect.Field cellSize = app.ui.board.GridBoard.class.getDeclaredField("cellSize");
        cellSize.setAccessible(true);
        return waitFor(() -> {
            if (table.board == null || table.currentPlayer != 0 || table.pendingAction != 0) return null;
            int row = 0;
            while (table.logic.board[0][row] != 0) row++;
            float x = 73.5f;
            float y = table.board.getHeight() * 0.5f + table.board.getWidth() / 2 - 87f - row * cellSize.getFloat(table.board);
            tap(table.board, x, y);
            tap(table.board, x, y);
            return table.logic.realMoves.size();
        });
    }

    /** A Gomoku game left and opened again from the menu goes on: seat 0's stone is placed and the computer answers. */
    @Test
    public void gomokuOpenedAgainTakesSeatZerosStone() throws Exception {
        GomokuScreen table = open(cSettings.GAME_TYPE.GOMOKU, GomokuScreen.class, false);
        placeStone(table);
        placeStone(table);
        GomokuScreen again = host.onRenderThread(() -> {
            table.saveGameState();
            ((CardGame) host.game).startGame(cSettings.GAME_TYPE.GOMOKU);
            return (GomokuScreen) host.game.getScreen();
        });
        int before = table.logic.realMoves.size();
        assertTrue("the saved stones were not restored", again != table && waitFor(() -> again.logic.realMoves.size() == before ? true : null) != null);
        placeStone(again);
        assertTrue("seat 0's stone and the computer's answer were not played", waitFor(() -> again.logic.realMoves.size() >= before + 2 ? true : null) != null);
    }

    /** Gomoku's first stone beside the centre, then one on it: the taken centre is no longer a move for the computer's search. */
    @Test
    public void gomokuCentreOnceTakenIsNoLongerAMove() {
        GomokuAi ai = new GomokuAi(null);
        ai.initBoard(null, 15);
        ai.applyRealMove(new GomokuAi.Move(7, 8), 0);
        ai.applyRealMove(new GomokuAi.Move(7, 7), 1);
        for (Object m : ai.potentialMoves)
            assertTrue("the taken centre is still a move", ((GomokuAi.Move) m).row != 7 || ((GomokuAi.Move) m).col != 7);
    }

    /** Seat 0 gives up a Gomoku game by the back key's Surrender: the computer scores, the result and New game show. */
    @Test
    public void aSurrenderedGomokuGameEnds() throws Exception {
        GomokuScreen table = open(cSettings.GAME_TYPE.GOMOKU, GomokuScreen.class, false);
        String surrenderText = ((CardGame) host.game).localize("doSurrenderStr");
        int[] before = waitFor(() -> {
            if (table.board == null || table.points == null) return null;
            table.stage.keyDown(Input.Keys.BACK);
            return table.points.clone();
        });
        waitFor(() -> {
            Actor surrender = find(table.stage.getRoot(), IconTextButton.class, surrenderText);
            if (surrender == null || surrender.getParent().hasActions()) return null;
            HeadlessGame.click(table.stage, surrender);
            return true;
        });
        assertTrue("the game did not end", host.onRenderThread(() -> table.gameOver));
        assertEquals("the computer's point", before[1] + 1, table.points[1]);
        assertTrue("no result or New game", host.onRenderThread(() -> find(table.stage.getRoot(), ResultBanner.class) != null
                && table.newGameButton != null && table.newGameButton.getStage() != null));
    }

    /**
     * Seat 0's chess move in its turn (the colour choice taken as offered): a click on its piece and one on the
     * square, a capture when it has one; true once the move waits to be played.
     */
    static Boolean moveSeatZero(ChessScreen table) {
        Actor ok = BoardSeatZeroTest.find(table.stage.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
        if (ok != null) HeadlessGame.click(table.stage, ok);
        if (ok != null || table.currentPlayer != 0 || table.validMoves == null || table.validMoves.isEmpty() || table.awaitingMove || table.pendingAction != 0) return null;
        cChessBoardGame.TMoveChess move = (cChessBoardGame.TMoveChess) table.validMoves.get(0);
        for (Object m : table.validMoves) if (((cChessBoardGame.TMoveChess) m).killID >= 0) move = (cChessBoardGame.TMoveChess) m;
        HeadlessGame.click(table.stage, table.figures[0][move.index]);
        HeadlessGame.click(table.stage, table.highlights[move.dest]);
        return table.pendingAction == 1 ? true : null;
    }

    /** Seat 0's checkers move in its turn (the colour taken as offered): a click on a piece that may move and one on its square. */
    static Boolean moveSeatZero(CheckersScreen table) {
        Actor ok = BoardSeatZeroTest.find(table.stage.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
        if (ok != null) HeadlessGame.click(table.stage, ok);
        if (ok != null || table.currentPlayer != 0 || table.pieces == null || table.pendingAction != 0) return null;
        for (Actor piece : table.pieces[0]) {
            if (piece.getListeners().size == 0) continue;
            HeadlessGame.click(table.stage, piece);
            for (Actor square : table.highlights) {
                if (square != null && square.getListeners().size > 0) HeadlessGame.click(table.stage, square);
            }
            return table.pendingAction == 1 ? true : null;
        }
        return null;
    }

    /** Chess and checkers left and opened again go on: seat 0's move is played and the computer answers it. */
    @Test
    public void boardsOpenedAgainPlaySeatZerosMove() throws Exception {
        for (cSettings.GAME_TYPE type : new cSettings.GAME_TYPE[]{cSettings.GAME_TYPE.CHESS, cSettings.GAME_TYPE.CHEKERS}) {
            boolean chess = type == cSettings.GAME_TYPE.CHESS;
            TablePlayScreen table = chess ? open(type, ChessScreen.class, false) : open(type, CheckersScreen.class, false);
            Callable<Boolean> move = () -> chess ? moveSeatZero((ChessScreen) table) : moveSeatZero((CheckersScreen) table);
            waitFor(move);
            // The computer may have moved first (checkers offers seat 0 the second colour): its moves are counted once seat 0's move is played.
            Callable<Integer> answers = () -> table.currentPlayer != 0 || table.pendingAction != 0 ? null : chess ? ((ChessScreen) table).moveCounts[1] : ((CheckersScreen) table).numMoves[1];
            int answered = waitFor(() -> answers.call() != null && answers.call() > 0 ? answers.call() : null);
            TablePlayScreen again = host.onRenderThread(() -> {
                table.saveGameState();
                ((CardGame) host.game).startGame(type);
                return (TablePlayScreen) host.game.getScreen();
            });
            Callable<Integer> answersAgain = () -> again.currentPlayer != 0 || (chess ? ((ChessScreen) again).moveCounts : ((CheckersScreen) again).numMoves) == null ? null
                    : chess ? ((ChessScreen) again).moveCounts[1] : ((CheckersScreen) again).numMoves[1];
            assertTrue(type + ": the saved game was not restored", again != table && waitFor(() -> Integer.valueOf(answered).equals(answersAgain.call()) ? true : null) != null);
            waitFor(() -> chess ? moveSeatZero((ChessScreen) again) : moveSeatZero((CheckersScreen) again));
            assertTrue(type + ": seat 0's move and the computer's answer were not played", waitFor(() -> Integer.valueOf(answered + 1).equals(answersAgain.call()) ? true : null) != null);
            close();
        }
    }

    /**
     * Chess: seat 0 moves by clicks (a capture when it has one) until a piece is taken, surrenders by the back key
     * and starts New game: the new game's board shows none of the last game's taken pieces.
     */
    @Test
    public void chessNewGameClearsTheTakenPieces() throws Exception {
        ChessScreen table = open(cSettings.GAME_TYPE.CHESS, ChessScreen.class, false);
        waitFor(() -> {
            if (table.numDeadFigures[0] + table.numDeadFigures[1] > 0) return true;
            moveSeatZero(table);
            return null;
        });
        Actor[] shown = host.onRenderThread(() -> table.deadFigureImages[table.numDeadFigures[0] > 0 ? 0 : 1].clone());
        assertTrue("no piece was taken", shown[0].getStage() != null);
        String surrenderText = ((CardGame) host.game).localize("doSurrenderStr");
        waitFor(() -> {
            Actor surrender = find(table.stage.getRoot(), IconTextButton.class, surrenderText);
            if (surrender == null) table.stage.keyDown(Input.Keys.BACK);
            if (surrender == null || surrender.getParent().hasActions()) return null;
            HeadlessGame.click(table.stage, surrender);
            return true;
        });
        Boolean started = waitFor(() -> {
            if (table.newGameButton != null && table.newGameButton.getStage() != null) HeadlessGame.click(table.stage, table.newGameButton);
            Actor ok = BoardSeatZeroTest.find(table.stage.getRoot(), ColorPickerDialog.class, BlueNinePatchButton.class);
            if (ok != null) HeadlessGame.click(table.stage, ok);
            return !table.gameOver && table.startGameRound && ok == null ? true : null;
        });
        assertTrue("New game started no game", started != null);
        assertTrue("the last game's taken piece still shows", host.onRenderThread(() -> shown[0].getStage() == null));
    }

    /** The button of the given type that shows the text. */
    static Actor find(Group group, Class<? extends IconTextButton> type, String text) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a) && text.contentEquals(((IconTextButton) a).getText())) return a;
            if (a instanceof Group) {
                Actor found = find((Group) a, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A Nines game left after seat 0's first card and opened again goes on: seat 0's hand is back and the game is played to its end. */
    @Test
    public void ninesOpenedAgainGoesOnWithSeatZerosHand() throws Exception {
        NineGame table = open(cSettings.GAME_TYPE.NINE, NineGame.class, false);
        int left = waitFor(() -> {
            playSeatZero(table);
            int n = table.players[0].moveList.size();
            return n > 0 && n < table.numCardsOnPlayer && table.currentPlayer != 0 ? n : null;
        });
        NineGame again = host.onRenderThread(() -> {
            table.exitGame();
            ((CardGame) host.game).startGame(cSettings.GAME_TYPE.NINE);
            return (NineGame) host.game.getScreen();
        });
        assertTrue("seat 0's hand was not restored", again != table && waitFor(() -> again.players != null && again.players[0].moveList.size() == left ? true : null) != null);
        CardImage other = again.players[1].moveList.cardAt(0);
        assertTrue("seat 1's restored card shows its face", other.faceUp && other.getFaceDrawable() != null);
        assertTrue("the restored game was not played to its end", waitFor(() -> {
            playSeatZero(again);
            return again.gameOver ? true : null;
        }) != null);
        // New game deals the deck's cards; the restored ones have left the table.
        assertTrue("restored cards stay on the table", Boolean.TRUE.equals(waitFor(() -> {
            if (again.newGameButton != null && again.newGameButton.getStage() != null) HeadlessGame.click(again.stage, again.newGameButton);
            if (again.gameOver || again.players[0].moveList.size() == 0) return null;
            java.util.List<CardImage> deck = java.util.Arrays.asList(again.deckCards);
            for (Actor a : again.getLayer(app.minelor.CardGameScreen2.LayerSlot.MIDDLE).getChildren()) {
                if (a instanceof CardImage && !deck.contains(a)) return false;
            }
            return true;
        })));
    }

    /** A Goat game left with a card on the table and opened again: a tap deals the next round, and no card read back from the save stays on the table. */
    @Test
    public void goatOpenedAgainDealsTheNextRoundWithoutTheSavedCards() throws Exception {
        KozelTable table = open(cSettings.GAME_TYPE.KOZEL, KozelTable.class, false);
        int dealt = waitFor(() -> table.startGameRound && table.players[0].moveList.size() > 0 ? table.players[0].moveList.size() : null);
        waitFor(() -> {
            playSeatZero(table);
            return table.players[0].moveList.size() < dealt && table.tablePack2.size() > 0 ? true : null;
        });
        KozelTable again = host.onRenderThread(() -> {
            table.exitGame();
            ((CardGame) host.game).startGame(cSettings.GAME_TYPE.KOZEL);
            return (KozelTable) host.game.getScreen();
        });
        assertTrue("the saved round was not set over", waitFor(() -> again != table && again.roundFinished ? true : null) != null);
        assertTrue("restored cards stay on the table", Boolean.TRUE.equals(waitFor(() -> {
            // A tap on the table below the restored cards, where seat 0's hand is gone.
            Actor tableArea = again.stage.hit(again.game.getHalfViewWidth(), again.game.getViewHeight() * 0.2f, true);
            if (again.roundFinished && tableArea != null) HeadlessGame.click(again.stage, tableArea);
            if (again.roundFinished || again.players[0].moveList.size() == 0) return null;
            java.util.List<CardImage> deck = java.util.Arrays.asList(again.deckCards);
            for (Actor a : again.getLayer(app.minelor.CardGameScreen2.LayerSlot.MIDDLE).getChildren()) {
                if (a instanceof CardImage && !deck.contains(a)) return false;
            }
            return true;
        })));
    }
    /** A Thousand game left while seat 0 bids and opened again goes on at the same bid: seat 0's hand is back under its Bet dialog with the talon closed, and no round result stands over it. */
    @Test
    public void thousandOpenedAgainInBiddingKeepsTheBidAndSeatZerosHand() throws Exception {
        Game1000Screen table = open(cSettings.GAME_TYPE.G1000, Game1000Screen.class, false);
        int cards = waitFor(() -> {
            // A hand the rules let seat 0 redeal (four nines, few points) is first offered a redeal: seat 0 takes it.
            if (table.yesNoDialog.getStage() != null) HeadlessGame.click(table.stage, find(table.yesNoDialog, BlueNinePatchButton.class, table.yesText));
            return computerOpens(table) && table.firstBetRound && table.currentPlayer == 0 && table.bidWindow.getStage() != null ? table.players[0].moveList.size() : null;
        });
        int bid = table.curBet;
        Game1000Screen again = host.onRenderThread(() -> {
            table.exitGame();
            ((CardGame) host.game).startGame(cSettings.GAME_TYPE.G1000);
            return (Game1000Screen) host.game.getScreen();
        });
        assertTrue("the bid and seat 0's hand were not restored", again != table && waitFor(() -> again.bidWindow.getStage() != null
                && again.players[0].moveList.size() == cards && again.bidAmountLabel.getText().toString().equals(String.valueOf(bid)) ? true : null) != null);
        Thread.sleep(1000);
        assertTrue("the saved round was set over", host.onRenderThread(() -> !again.roundFinished && again.curBet == bid));
        assertTrue("the opening bid is not shown at its seat", host.onRenderThread(() -> again.movingActors.stream().anyMatch(a -> ((CardGameTable.PlacedActor) a).seat == again.nextSeat(again.dealer))));
        assertTrue("the restored talon lies open", host.onRenderThread(() -> again.prikupPiles[0].cardAt(0).faceUp && again.prikupPiles[0].cardAt(0).getFaceDrawable() != null));
    }

    /** A Thousand saved with 2 players and opened with 3 chosen in its options starts a new 3-player game, and the choice stays. */
    @Test
    public void thousandSavedWithTwoPlayersOpenedWithThreeStartsAThreePlayerGame() throws Exception {
        Game1000Screen table = open(cSettings.GAME_TYPE.G1000, Game1000Screen.class, false);
        waitFor(() -> table.numPlayers == 2 && table.firstBetRound ? true : null);
        CardGame game = (CardGame) host.game;
        Game1000Screen again = host.onRenderThread(() -> {
            table.exitGame();
            game.settings.g1000Agreed.players = 3;
            game.settings.saveAgreeds(cSettings.GAME_TYPE.G1000);
            game.startGame(cSettings.GAME_TYPE.G1000);
            return (Game1000Screen) game.getScreen();
        });
        assertTrue("no 3-player game was dealt", waitFor(() -> again.firstBetRound && again.players[2].moveList.size() > 0 ? true : null) != null);
        assertTrue("the choice of 3 players was lost", host.onRenderThread(() -> again.numPlayers == 3 && game.settings.g1000Agreed.players == 3));
    }

    /** A 4-player Thousand: the dealer, who sits the deal out, moves from deal to deal, and seat 0 is dealt cards when it does not deal. */
    @Test
    public void thousandWithFourPlayersMovesTheDealerAndDealsSeatZero() throws Exception {
        Game1000Screen first = open(cSettings.GAME_TYPE.G1000, Game1000Screen.class, true);
        CardGame game = (CardGame) host.game;
        Game1000Screen table = host.onRenderThread(() -> {
            first.exitGame();
            game.settings.g1000Agreed.players = 4;
            game.startGame(cSettings.GAME_TYPE.G1000);
            return (Game1000Screen) game.getScreen();
        });
        java.util.Set<Integer> dealers = new java.util.HashSet<>();
        boolean[] seatZeroDealt = {false};
        Boolean moved = waitFor(() -> {
            if (table.numPlayers != 4 || !table.firstBetRound) {
                dealOn(table);
                return null;
            }
            dealers.add(table.dealer);
            seatZeroDealt[0] |= table.dealer != 0 && table.players[0].moveList.size() > 0;
            return dealers.size() > 1 && seatZeroDealt[0] ? true : null;
        });
        assertTrue("the dealer stayed at " + dealers + ", seat 0 dealt: " + seatZeroDealt[0], moved != null);
    }

    /** A Thousand left while seat 0 is to follow the computer's lead, opened again: seat 0's lower card of the led suit gives the trick to the computer. */
    @Test
    public void thousandOpenedAgainInATrickGivesItToTheComputersLead() throws Exception {
        Game1000Screen table = open(cSettings.GAME_TYPE.G1000, Game1000Screen.class, true);
        // The computer plays both seats until it leads a card that seat 0 can follow lower; then seat 0 is a person's.
        CardImage[] lower = {null};
        waitFor(() -> {
            dealOn(table);
            if (!table.startGameRound || table.currentPlayer != 0 || table.tablePack2.size() != 1 || table.tablePack2.indexAt(0) != 1) return null;
            CardImage led = table.tablePack2.get(0);
            for (int i = 0; i < table.handCards.size(); i++) {
                CardImage card = table.handCards.get(i);
                if (card.getSuit() == led.getSuit() && table.cardPowers[card.getPower()] < table.cardPowers[led.getPower()]) lower[0] = card;
            }
            if (lower[0] != null) CardGameScreen.demoMode = CardGameScreen.fastAnimation = false;
            return lower[0];
        });
        assertTrue("the computer never led a card seat 0 could follow lower", lower[0] != null);
        Game1000Screen again = host.onRenderThread(() -> {
            table.exitGame();
            ((CardGame) host.game).startGame(cSettings.GAME_TYPE.G1000);
            return (Game1000Screen) host.game.getScreen();
        });
        // Once its cards take taps, seat 0 taps its lower card twice (select, play), as a person does.
        CardImage follow = waitFor(() -> {
            if (again.tablePack2 == null || again.tablePack2.size() != 1 || again.currentPlayer != 0) return null;
            CardImage card = again.handCards.getCard(lower[0].getSuit(), lower[0].getPower());
            return card != null && card.isTouchable() && card.getListeners().size > 0 ? card : null;
        });
        int[] seatZeroTook = host.onRenderThread(() -> {
            HeadlessGame.click(again.stage, follow);
            HeadlessGame.click(again.stage, follow);
            return new int[]{((app.cardhand.CardSelectionHand) again.winPacks.get(0)).size()};
        });
        Boolean taken = waitFor(() -> again.tablePack2.size() == 0 ? true : null);
        assertTrue("the trick was not taken", taken != null);
        assertEquals("the trick went to seat 0", seatZeroTook[0], host.onRenderThread(() -> ((app.cardhand.CardSelectionHand) again.winPacks.get(0)).size()).intValue());
    }

    /** A Preferans round left while seat 0 is to follow a computer's card, opened again: the round goes on with seat 0's hand and the card still at its seat, drawn over the hands. */
    @Test
    public void preferansOpenedAgainInATrickGoesOnWithTheTrick() throws Exception {
        PreferanseTable table = open(cSettings.GAME_TYPE.PREFERANSE, PreferanseTable.class, true);
        int[] left = waitFor(() -> {
            dealOn(table);
            // The computer's play of seat 0's own drop is not tried here: a deal that seat 0 bids for is dealt again.
            // A seat 0 that passed while another whists openly (-2) is played by the whister, not waited for.
            if (table.maxBetPlayer == 0 && !table.startGameRound) table.restartGame();
            if (!table.startGameRound || table.currentPlayer != 0 || table.playerBets[0] == -2 || table.tablePack2.size() != 1 || table.tablePack2.indexAt(0) == 0) return null;
            CardGameScreen.demoMode = CardGameScreen.fastAnimation = false;
            return new int[]{table.tablePack2.indexAt(0), table.tablePack2.get(0).getSuit(), table.tablePack2.get(0).getPower(), table.handCards.size()};
        });
        assertTrue("seat 0 never had to follow a computer's card", left != null);
        PreferanseTable again = host.onRenderThread(() -> {
            table.exitGame();
            ((CardGame) host.game).startGame(cSettings.GAME_TYPE.PREFERANSE);
            return (PreferanseTable) host.game.getScreen();
        });
        Thread.sleep(1000);
        assertTrue("the round did not go on with the card at its seat", host.onRenderThread(() -> !again.roundFinished && again.currentPlayer == 0 && again.handCards.size() == left[3]
                && again.tablePack2.size() == 1 && again.tablePack2.indexAt(0) == left[0] && again.tablePack2.get(0).getSuit() == left[1] && again.tablePack2.get(0).getPower() == left[2]));
        assertTrue("the card on the table lies under a hand", host.onRenderThread(() -> java.util.Arrays.stream(again.players).allMatch(seat -> {
            for (int i = 0; i < seat.moveList.size(); i++) if (seat.moveList.cardAt(i).getZIndex() > again.tablePack2.get(0).getZIndex()) return false;
            return true;
        })));
    }
    /** Thousand and Preferans left with seat 0's Drop dialog open, opened again: the dialog is back over seat 0's whole hand, and two cards tapped and OK go on to the final bid or the contract. */
    @Test
    public void thousandAndPreferansOpenedAgainInSeatZerosDropTakeTheDrop() throws Exception {
        openedAgainInSeatZerosDropTakesIt(cSettings.GAME_TYPE.G1000, Game1000Screen.class);
        close();
        openedAgainInSeatZerosDropTakesIt(cSettings.GAME_TYPE.PREFERANSE, PreferanseTable.class);
    }

    void openedAgainInSeatZerosDropTakesIt(cSettings.GAME_TYPE type, Class<? extends CardGameTable> kind) throws Exception {
        CardGameTable table = open(type, kind, true);
        // The computer bids for every seat, and a deal that another seat plays is dealt again, until seat 0 takes the talon; then seat 0 is a person's.
        int cards = waitFor(() -> {
            if (table.startGameRound || table.roundFinished) table.restartGame();
            if (table.currentPlayer == 0 && (table instanceof Game1000Screen ? ((Game1000Screen) table).needTakePrikup : ((PreferanseTable) table).needTakePrikup)) {
                CardGameScreen.demoMode = CardGameScreen.fastAnimation = false;
            }
            return !CardGameScreen.demoMode && table.isWaitingDrop() && RedealPlayTest.withText(table.stage.getRoot(), "OK") != null ? table.handCards.size() : null;
        });
        CardGameTable again = host.onRenderThread(() -> {
            table.exitGame();
            ((CardGame) host.game).startGame(type);
            return (CardGameTable) host.game.getScreen();
        });
        Actor ok = waitFor(() -> again != table && again.isWaitingDrop() && again.handCards.size() == cards ? RedealPlayTest.withText(again.stage.getRoot(), "OK") : null);
        assertTrue(type + ": seat 0's Drop dialog is not back", ok != null);
        // Seat 0 keeps the deal if asked whether to redeal, taps two cards where it sees them, one tap at a time, then OK.
        waitFor(() -> {
            if (again.yesNoDialog.getStage() != null) {
                HeadlessGame.click(again.stage, RedealPlayTest.withText(again.yesNoDialog, again.noText));
                return null;
            }
            for (int i = 0; i < again.handCards.size() && again.dropPackSize() < 2; i++) {
                CardImage card = again.handCards.get(i);
                Vector2 at = card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2));
                Actor tapped = again.stage.hit(at.x, at.y, true);
                if (tapped instanceof CardImage && again.handCards.contains((CardImage) tapped)) {
                    HeadlessGame.click(again.stage, tapped);
                    return null;
                }
            }
            // The OK shown now: the Drop dialog can be built again after ok was found, and a dimmed OK takes no click.
            Actor shown = RedealPlayTest.withText(again.stage.getRoot(), "OK");
            if (shown == null) return null;
            HeadlessGame.click(again.stage, shown);
            return true;
        });
        assertTrue(type + ": the drop did not go on", waitFor(() -> !again.isWaitingDrop() && again.handCards.size() == cards - 2 && (again.secondBetRound || again.startGameRound) ? true : null) != null);
    }
}
