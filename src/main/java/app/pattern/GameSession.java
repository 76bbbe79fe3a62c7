package app.pattern;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.GridPoint2;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * The dots game against MoveFinder, as program A's DotsAI (PointsGame): one session on its own
 * MoveFinder, the opponent's moves recorded into it and the computer's replies taken from it.
 * The moves are saved in the table's preferences (program A wrote them to a local file).
 */
public class GameSession {
    /** The computer's last reply; -2, -3 and -4 are its special answers. */
    public GridPoint2 lastMove;
    public MoveFinder protocol;
    /** The colour read back from a saved game, -1 when none was read. */
    public int savedColor = -1;
    public int gameIdx = 0;
    byte sizeX = 16;
    byte sizeY = 16;

    CardGame game;

    /**
     * saved is the table's preferences to read a saved game from, or null for a new game (online).
     */
    public GameSession(final CardGame gameSrc, final Preferences saved, final boolean secondEnemy) {
        game = gameSrc;

        sizeX = (byte) (game.settings.dotsAgreed.dotsSizeX + 1);
        sizeY = (byte) (game.settings.dotsAgreed.dotsSizeY + 1);
        // protocol stays null until this thread runs, which is why restart and currentBoard check
        // for null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                protocol = new MoveFinder(gameSrc);

                if (saved != null) {
                    if (!load(saved)) {
                        protocol.addSession(++gameIdx, Player.HUMAN, sizeX, sizeY, secondEnemy);
                    }
                } else {
                    protocol.addSession(++gameIdx, Player.HUMAN, sizeX, sizeY, secondEnemy);
                }
                protocol.playerId = gameSrc.gameSettings.compLevel;
            }
        }).start();
    }

    /** The computer's move, or the move p when it is given (a replayed or received move). */
    public void placeOpponentAt(GridPoint2 p) {
        // The search reads neither of the two middle arguments.
        lastMove = protocol.chooseMove(gameIdx, 10, 10, p);

        // The special answers (-2, -3, -4) fill the empty zones of the board.
        if ((lastMove.x == -2 && lastMove.y == -2)
                | (lastMove.x == -3 && lastMove.y == -3)
                | (lastMove.x == -4 && lastMove.y == -4)) {
            // Territory state must be computed before the scan below reads gridCopy.
            protocol.findSession(gameIdx).state.fillDisplayMarks(protocol.findSession(gameIdx));
            for (int xx = 0; xx < protocol.findSession(gameIdx).width; ++xx)
                for (int yy = 0; yy < protocol.findSession(gameIdx).height; ++yy)
                    if (protocol.findSession(gameIdx).gridCopy[xx][yy] == MoveFinder.MARK_CELL) {
                        // Codes -2 and -4 fill empty cells with blue, and -3 fills them with red.
                        if ((lastMove.x == -2 && lastMove.y == -2) | (lastMove.x == -4 && lastMove.y == -4)) {
                            protocol.findSession(gameIdx).state.placeStoneAt(new GridPoint2(xx, yy), Board.BLACK);
                        }
                        if ((lastMove.x == -3 && lastMove.y == -3)) {
                            protocol.findSession(gameIdx).state.placeStoneAt(new GridPoint2(xx, yy), Board.WHITE);
                        }
                    }
        }
    }

    /** A new game on the agreed size. */
    public void restart(CardGame gameSrc, final boolean secondEnemy) {
        sizeX = (byte) (gameSrc.settings.dotsAgreed.dotsSizeX + 1);
        sizeY = (byte) (gameSrc.settings.dotsAgreed.dotsSizeY + 1);
        if (protocol != null) {
            protocol.removeSession(gameIdx);
            protocol.addSession(gameIdx = 1, Player.HUMAN, sizeX, sizeY, secondEnemy);
            protocol.playerId = gameSrc.gameSettings.compLevel;
        }
    }

    public MoveFinder.Board currentBoard() {
        if (protocol == null)
            return null;
        // A playerId (the computer's level) of -1 is treated as having no game.
        if (protocol.playerId == -1)
            return null;

        return protocol.findSession(1);
    }

    /** Records the other side's move. */
    public void placeAt(int x, int y) {
        protocol.playMove(gameIdx, x, y);
    }

    String getGameMoves() {
        String s = "";
        if (protocol != null) {
            MoveFinder.Board g = protocol.findSession(gameIdx);
            if (g != null)
                for (int i = 0; i < g.history.length; ++i) {
                    // A 0-0 pair marks the end of the recorded moves.
                    if (g.history[i][0] == 0 & g.history[i][1] == 0)
                        break;
                    s = s + (int) g.history[i][0] + "-" + (int) g.history[i][1] + ";";
                }
        }
        return s;
    }

    void setGameMoves(String addedMoves, int backSize) {
        sizeX = (byte) (game.settings.dotsAgreed.dotsSizeX + 1);
        sizeY = (byte) (game.settings.dotsAgreed.dotsSizeY + 1);
        protocol.addSession(++gameIdx, Player.HUMAN, sizeX, sizeY, false);
        int c = 0;
        int z = 0;
        for (int i = 0; i < addedMoves.length(); i++) {
            if (addedMoves.charAt(i) == ';')
                c++;
        }
        for (int i = 0; i < addedMoves.length(); i++) {
            if (addedMoves.charAt(i) == ';')
                continue;
            int x;
            int y;
            // Moves are stored as "x-y;" with one- or two-digit numbers, so "7-8;12-3;" replays
            // (7,8) then (12,3).
            if (addedMoves.charAt(i + 1) == '-') {
                x = Integer.parseInt(addedMoves.substring(i, i + 1));
                i += 2;
                if (addedMoves.charAt(i + 1) == ';') {
                    y = Integer.parseInt(addedMoves.substring(i, i + 1));
                } else y = Integer.parseInt(addedMoves.substring(i, i += 2));
            } else {
                x = Integer.parseInt(addedMoves.substring(i, i + 2));
                i += 3;
                if (addedMoves.charAt(i + 1) == ';') {
                    y = Integer.parseInt(addedMoves.substring(i, i + 1));
                } else y = Integer.parseInt(addedMoves.substring(i, i += 2));
            }

            // With savedColor 1, even-indexed moves belong to the other side and odd ones to the
            // computer. Otherwise the roles swap.
            if (savedColor == 1) {
                if (z % 2 == 0)
                    placeAt(x, y);
                else placeOpponentAt(new GridPoint2(x, y));
            } else {
                if (z % 2 == 0)
                    placeOpponentAt(new GridPoint2(x, y));
                else placeAt(x, y);
            }
            z++;
            // The last backSize moves are not replayed.
            if (z >= c - backSize) {
                break;
            }
        }
    }

    /** Writes the colour, the size code, the move-after-kill flag and the moves. */
    public void save(Preferences prefs, int color) {
        // Size code: sizeX 26 gives (26-16)/10 = 1, and load turns it back into 15 + 1*10 = 25.
        int sizeCode = (this.sizeX - 15 - 1) / 10;
        boolean move = game.settings.dotsAgreed.dotsMoveAfterKill;

        boolean aiEnemy = game.settings.humanToHuman;
        // The header is three single digits, so color must be 0 to 9.
        prefs.putString("gameDots" + aiEnemy, color + "" + sizeCode + "" + (move ? 1 : 0) + "" + getGameMoves());
    }

    boolean load(Preferences prefs) {
        boolean aiEnemy = game.settings.humanToHuman;
        String read = prefs.getString("gameDots" + aiEnemy, "");
        if (read.length() > 0) {
            // Reset to 0 so the ++ in setGameMoves makes the loaded game index 1, the index
            // currentBoard reads.
            gameIdx = 0;
            savedColor = Integer.parseInt(read.substring(0, 1));
            int sizeCode = Integer.parseInt(read.substring(1, 2));
            int kill = Integer.parseInt(read.substring(2, 3));
            // A size code outside 0 to 2 is ignored and a new game starts.
            if (sizeCode >= 0 && sizeCode <= 2) {
                game.settings.dotsAgreed.dotsSizeX = 15 + sizeCode * 10;
                game.settings.dotsAgreed.dotsSizeY = 15 + sizeCode * 10;
                game.settings.dotsAgreed.dotsMoveAfterKill = kill == 1;
                setGameMoves(read.substring(3), 0);
                return true;
            }
        }
        return false;
    }
}
