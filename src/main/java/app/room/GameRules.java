/*
 * Answers fixed per-type questions about a game: which feature groups a GAME_TYPE belongs to, how
 * many players it takes, a per-type flag, and which bet label its settings call for. Group checks
 * are plain comparisons against named constants. Player count and flag come from two 41-entry
 * arrays indexed by the enum ordinal, so their order must match the enum declaration order.
 * getBetLabel reads the game's settings and language to choose among three-language strings.
 */
package app.room;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;

public abstract class GameRules {

    /**
     * Both arrays are read by type.ordinal(), so adding or reordering GAME_TYPE constants shifts
     * the meaning of every later entry; an ordinal of 41 or more throws
     * ArrayIndexOutOfBoundsException and a null type throws NullPointerException.
     */
    private static int[] playerCounts = {0, 6, 1, 4, 4, 1, 1, 1, 1, 1, 4, 6, 6, 4, 4, 4, 2, 2, 4, 2, 4, 4, 4, 2, 2, 1, 1, 1, 2, 2, 2, 5, 4, 5, 3, 2, 5, 5, 5, 2, 2};
    private static boolean[] htmlFlags = {false, true, false, true, true, false, false, false, false, false, false, false, false, true, true, true, true, false, true, false, false, false, false, true, false, false, false, false, false, false, false, false, true, false, false, true, false, false, true, true, true};

    public static boolean usesBlinds(GAME_TYPE type) {
        return (type == GAME_TYPE.HOLDEM || type == GAME_TYPE.OMAHA || type == GAME_TYPE.HRAP);
    }

    public static boolean hasTypeFlag(GAME_TYPE type) {
        return htmlFlags[type.ordinal()];
    }

    public static boolean isTrickGame(GAME_TYPE type) {
        // Seven of these types (TERC, MINELOR, DEBERC, TALVOTIX, BURA, FURT, RUMMY) also pass
        // isDiscardGame, while ODESSA, G1000 and KING pass only this check.
        return (type == GAME_TYPE.TERC || type == GAME_TYPE.ODESSA || type == GAME_TYPE.G1000 || type == GAME_TYPE.KING || type == GAME_TYPE.TALVOTIX || type == GAME_TYPE.MINELOR || type == GAME_TYPE.DEBERC || type == GAME_TYPE.RUMMY || type == GAME_TYPE.BURA || type == GAME_TYPE.FURT);
    }

    public static boolean isDiscardGame(GAME_TYPE type) {
        return (type == GAME_TYPE.TERC || type == GAME_TYPE.FOOL || type == GAME_TYPE.MINELOR || type == GAME_TYPE.DEBERC || type == GAME_TYPE.TALVOTIX || type == GAME_TYPE.BURA || type == GAME_TYPE.FURT || type == GAME_TYPE.RUMMY);
    }

    public static boolean isCardGame(GAME_TYPE type) {
        // Defined by exclusion, so any type not listed, including null, returns true; RUMMY is
        // excluded here even though it passes both isTrickGame and isDiscardGame.
        return (type != GAME_TYPE.NINE && type != GAME_TYPE.CHEKERS && type != GAME_TYPE.CHESS && type != GAME_TYPE.GOMOKU && type != GAME_TYPE.REVERSI && type != GAME_TYPE.SEABATTLE && type != GAME_TYPE.MUSHKA && type != GAME_TYPE.RUMMY);
    }

    public static String getBetLabel(CardGame game, GAME_TYPE type) {
        // For TALVOTIX the label depends on internetMoneyPlay; the other betting types check
        // internetChampionat.
        if (type == GAME_TYPE.TALVOTIX) { //for talvotix
            if (game.settings.internetMoneyPlay) {
                String[] strings = {"Ставка за шашку при Марсе","Ставка за шашку при Марсі","Bet for a checker at Mars"};
                return strings[game.getLanguage()];
            }
            String[] strings = {"Ставка за МАРС","Ставка за МАРС","Bet for MARS"};
            return strings[game.getLanguage()];
        } else if (type == GAME_TYPE.HOLDEM || type == GAME_TYPE.OMAHA) {   //for holdem, omaha
            if (game.settings.internetChampionat) {
                String[] strings = {"Ставка за вход","Ставка за вхід","Entry bet"};
                return strings[game.getLanguage()];
            }
            String[] strings = {"Большой блайнд", "Большой блайнд", "Big blind"};
            return strings[game.getLanguage()];
        } else if (type == GAME_TYPE.HRAP) {
            if (game.settings.internetChampionat) {
                String [] strings = {"Ставка за вход","Ставка за вхід","Entry bet"};
                return strings[game.getLanguage()];
            }
            String [] strings = {"Ставка в банк","Ставка в банк","Bank bet"};
            return strings[game.getLanguage()];
        } else if (type == GAME_TYPE.g21) {
            if (game.settings.internetChampionat) {
                String [] strings = {"Ставка за вход","Ставка за вхід","Entry bet"};
                return strings[game.getLanguage()];
            }
            String [] strings = {"Минимальная ставка","Мінімальна ставка","Minimum bet"};
            return strings[game.getLanguage()];
        }
        // Every type without a branch above, including NINE and FOOL, gets null rather than an
        // empty string.
        return null;
    }

    public static int getPlayerCount(GAME_TYPE type) {
        return playerCounts[type.ordinal()];
    }

}
