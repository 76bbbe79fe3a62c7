/*
 * Wraps a MoveFinder engine for a dots game. Each game is an engine session identified by gameIdx,
 * on a board one cell larger in each direction than the agreed size. The constructor builds the
 * engine on a background thread and either restores a saved game or opens a fresh session, so
 * protocol stays null until that thread has run. Computer moves go through aiMove, which also
 * times them, and opponent moves go through AIenemyMove. The move list is written as "x-y;" pairs
 * by getGameMoves, replayed by setGameMoves, and kept in a text file chosen by the humanToHuman
 * setting.
 */
package com.raldavik.mkenin.agf.gameScreens.PointsGame;

import app.pattern.Board;
import app.pattern.MoveFinder;
import app.pattern.Player;

import com.badlogic.gdx.math.GridPoint2;
import com.raldavik.mkenin.agf.GdxGame;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

// класс взаимодействия с AI
public class DotsAI {
    /**
     * Mean computer think time in seconds, rounded to two decimals; AItime holds the last move's
     * milliseconds and AItotalTime their running sum.
     */
    public double AIavgTime;
    public int AImovesCount;
    public long AItime;
    public int AItotalTime;
    GridPoint2 point;
    public MoveFinder protocol;
    long start;
    byte x;
    byte y;
    byte preX = 0;
    byte preY = 0;
    byte moveAIx = 99;
    byte moveAIy = 99;
    public boolean isPause = false;
    Random rand = new Random();
    public byte sizeX = 16;
    public byte sizeY = 16;

    int redX1 = 7;
    int redY1 = 8;
    int blueX1 = 8;
    int blueY1 = 8;
    int redX2 = 7;
    int redY2 = 7;
    int blueX2 = 8;
    int blueY2 = 7;
    /**
     * Id of the current engine session; each addSession here first increments it, except
     * ResetGame, which sets it to 1.
     */
    public int gameIdx = 0;
    /**
     * Side read from a saved game; setGameMoves uses it to decide which replayed moves go through
     * aiMove and which through AIenemyMove.
     */
    public int myColor = -1;

    GdxGame game;

    public DotsAI(final GdxGame gameSrc, final boolean online, final boolean secondEnemy) {
        game = gameSrc;

        // The engine board is one larger than the agreed size, e.g. a setting of 15 gives 16.
        sizeX = (byte) (game.settings.dotsAgreed.dotsSizeX + 1);
        sizeY = (byte) (game.settings.dotsAgreed.dotsSizeY + 1);
        // Engine creation runs off the calling thread, so other methods may see protocol as null
        // until it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The engine reports its errors to program B's CardGame, which program A does not have.
                protocol = new MoveFinder(null);


                if (!online) {
                    // A successful LoadGame has already created its session through setGameMoves,
                    // so a new one is added only when nothing was restored.
                    if (!LoadGame()) {
                        protocol.addSession(++gameIdx, Player.HUMAN, sizeX, sizeY, secondEnemy);
                    }
                } else {
                    protocol.addSession(++gameIdx, Player.HUMAN, sizeX, sizeY, secondEnemy);
                }
                protocol.playerId = gameSrc.curGameSettings.compLevel;
            }
        }).start();

    }

    public void aiMove(GridPoint2 p) {
        start = System.currentTimeMillis();
        // The search reads neither of the two middle arguments.
        point = protocol.chooseMove(gameIdx, 10, 10, p);
        AItime = (System.currentTimeMillis() - start);
        AItotalTime += AItime;
        AImovesCount++;

        // Example: 3500 ms over 2 moves gives 3500 / 2 / 1000 = 1.75 seconds.
        AIavgTime = new BigDecimal((double) AItotalTime / (double) AImovesCount / 1000.0).setScale(2, RoundingMode.HALF_UP).doubleValue();

        // особые ответы AI (-2, -3, -4): заполнить пустые зоны поля
        if ((point.x == -2 && point.y == -2)
                | (point.x == -3 && point.y == -3)
                | (point.x == -4 && point.y == -4)
                ) {
            // The marks are computed before the scan below, which reads them from gridCopy.
            protocol.findSession(gameIdx).state.fillDisplayMarks(protocol.findSession(gameIdx));//заполним поле
            for (int xx = 0; xx < protocol.findSession(gameIdx).width; ++xx)
                for (int yy = 0; yy < protocol.findSession(gameIdx).height; ++yy)
                    if (protocol.findSession(gameIdx).gridCopy[xx][yy] == MoveFinder.MARK_CELL//не меняем фишки но заполняем зоны
                            ) {
                        // Codes -2 and -4 fill each marked cell with BLACK, code -3 with WHITE.
                        if ((point.x == -2 && point.y == -2) | (point.x == -4 && point.y == -4)) {
                            protocol.findSession(gameIdx).state.placeStoneAt(new GridPoint2(xx, yy), Board.BLACK);
                        }
                        if ((point.x == -3 && point.y == -3)) {
                            protocol.findSession(gameIdx).state.placeStoneAt(new GridPoint2(xx, yy), Board.WHITE);
                        }
                    }

        }
    }

    public void ResetGame(GdxGame gameSrc, final boolean secondEnemy) {//сброс игры
        sizeX = (byte) (gameSrc.settings.dotsAgreed.dotsSizeX + 1);
        sizeY = (byte) (gameSrc.settings.dotsAgreed.dotsSizeY + 1);
        // Until the background thread has built the engine, only the sizes are reset.
        if (protocol != null) {
            protocol.removeSession(gameIdx);
            protocol.addSession(gameIdx = 1, Player.HUMAN, sizeX, sizeY, secondEnemy);
            protocol.playerId = gameSrc.curGameSettings.compLevel;
        }
    }

    public MoveFinder.Board GetGame() {

        if (protocol == null)
            return null;
        // A playerId (the computer's level) of -1 is treated as having no game.
        if (protocol.playerId == -1)
            return null;


        // Looks up session 1 rather than gameIdx; gameIdx is 1 after the constructor, ResetGame or
        // a loaded game.
        return protocol.findSession(1);
    }

    public void AIenemyMove(int move_x, int move_y) {//ход противника для соответст-й записи хода
        protocol.playMove(gameIdx, move_x, move_y);
    }

    public String getGameMoves() {
        String s = "";
        if (protocol != null) {
            MoveFinder.Board g = protocol.findSession(gameIdx);
            if (g != null)
                for (int i = 0; i < g.history.length; ++i) {
                    // A 0,0 entry ends the history, e.g. entries (3,12),(10,4),(0,0) give
                    // "3-12;10-4;".
                    if (g.history[i][0] == 0 & g.history[i][1] == 0)
                        break;
                    s = s + (int) g.history[i][0] + "-" + (int) g.history[i][1] + ";";
                }
        }
        return s;
    }

    /**
     * Opens a new session and replays moves in the getGameMoves format, parsing only one- or
     * two-digit coordinates; the last backize moves are left out.
     */
    public void setGameMoves(String aaddedMoves, int backize) {
        sizeX = (byte) (game.settings.dotsAgreed.dotsSizeX + 1);
        sizeY = (byte) (game.settings.dotsAgreed.dotsSizeY + 1);
        protocol.addSession(++gameIdx, Player.HUMAN, sizeX, sizeY, false);
        int c = 0;
        int z = 0;
        for (int i = 0; i < aaddedMoves.length(); i++) {
            // c counts the moves, one per ';'.
            if (aaddedMoves.charAt(i) == ';')
                c++;
        }
        for (int i = 0; i < aaddedMoves.length(); i++) {
            if (aaddedMoves.charAt(i) == ';')
                continue;
            int x = 0;
            int y = 0;
            // A '-' at i+1 means a one-digit x. For "3-12;10-4;" the first pass gives x=3, y=12
            // and leaves i on the ';'. The next gives x=10, y=4 and leaves i on the 4, so the
            // following ';' is skipped.
            if (aaddedMoves.charAt(i + 1) == '-') {
                x = new Integer(aaddedMoves.substring(i, i + 1));
                i += 2;
                if (aaddedMoves.charAt(i + 1) == ';') {//точка с запятой
                    y = new Integer(aaddedMoves.substring(i, i + 1));
                } else y = new Integer(aaddedMoves.substring(i, i += 2));
            } else {
                x = new Integer(aaddedMoves.substring(i, i + 2));
                i += 3;
                if (aaddedMoves.charAt(i + 1) == ';') {//точка с запятой
                    y = new Integer(aaddedMoves.substring(i, i + 1));
                } else y = new Integer(aaddedMoves.substring(i, i += 2));
            }

            // With myColor 1 the first, third and later odd-placed moves go to the engine as
            // opponent moves, and the rest go through aiMove, which also adds to the timing
            // totals; otherwise the roles swap.
            if (myColor == 1)//цвет игрока значит его ход
            {
                if (z % 2 == 0)//чёт
                    AIenemyMove(x, y);
                else aiMove(new GridPoint2(x, y));
            } else {
                if (z % 2 == 0)
                    aiMove(new GridPoint2(x, y));
                else AIenemyMove(x, y);
            }
            z++;
            // The check runs after each move, so at least one move is replayed whenever the string
            // holds any.
            if (z >= c - backize) {// последние backize ходов не воспроизводим
                break;
            }
        }
    }

    public void DeleteGame() {

        boolean aiEnemy = game.settings.humanToHuman;
        // An empty file makes LoadGame report no saved game.
        new Pattern_ReadAndWriteFile().WriteTxtFile(game, "gameDots" + aiEnemy + ".pai", "");
    }

    public void SaveGame(int x) {
        int bckmode = x;
        // Turns the board size back into the size code LoadGame reads: a setting of 25 gives sizeX
        // 26 and (26 - 16) / 10 = 1, which loads as 15 + 1 * 10 = 25.
        int bckkill = (this.sizeX - 15 - 1) / 10;
        boolean move = game.settings.dotsAgreed.dotsMoveAfterKill;

        boolean aiEnemy = game.settings.humanToHuman;
        // Each header field takes one character: x (read back as myColor), the size code and the
        // move-after-kill flag, followed by the move list.
        new Pattern_ReadAndWriteFile().WriteTxtFile(game, "gameDots" + aiEnemy + ".pai",
                bckmode + "" +
                        bckkill + "" +
                        (move ? 1 : 0) + "" +
                        getGameMoves()
        );
    }

    boolean LoadGame() {
        boolean aiEnemy = game.settings.humanToHuman;
        String read = new Pattern_ReadAndWriteFile().ReadTxtFile(game, "gameDots" + aiEnemy + ".pai", false);
        if (read.length() > 0) {
            // setGameMoves increments this first, so the restored session gets id 1.
            gameIdx = 0;
            myColor = Integer.parseInt(read.substring(0, 1));
            int mode_aitime = Integer.parseInt(read.substring(1, 2));
            int kill = Integer.parseInt(read.substring(2, 3));
            // Only size codes 0 to 2 restore a game; any other value leaves the settings unchanged
            // and returns false, so the constructor opens a fresh session.
            if (mode_aitime >= 0 && mode_aitime <= 2) {
                // The settings are written before setGameMoves, which derives the board size from
                // them.
                game.settings.dotsAgreed.dotsSizeX = 15 + mode_aitime * 10;
                game.settings.dotsAgreed.dotsSizeY = 15 + mode_aitime * 10;
                game.settings.dotsAgreed.dotsMoveAfterKill = kill == 1;
                setGameMoves(read.substring(3), 0);
                return true;
            }
        }
        return false;
    }
}
