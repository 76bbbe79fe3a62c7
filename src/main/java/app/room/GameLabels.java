/*
 * Turns a game type and its integer option value into a short display label. The language form
 * comes from the index the CardGame reports, and index 2 is the English form. getOptionLabel
 * switches on the type and strips a sign or a 10000 offset where that type uses one. It then
 * either formats the number or picks from a three-entry word array, with getVisibilityLabel shared
 * by MINELOR and g21. getNegativeLabel is a separate check that gives a fixed label only for
 * negative values of six types.
 */
package app.room;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;

public abstract class GameLabels {

    /**
     * The result is used as the index into every three-entry label array, so a value other than 0,
     * 1 or 2 makes those lookups throw ArrayIndexOutOfBoundsException.
     */
    private static int getLanguageIndex(CardGame game) {
        return game.getLanguage();
    }

    private static String getVisibilityLabel(CardGame game, int value) {
        // Only a magnitude of exactly 2 counts as hidden, so -2 and 2 both pick the first array
        // while 0, 1 or 3 pick the second.
        boolean hidden = Math.abs(value) == 2;
        return (hidden
                ? new String[]{"В темную", "В темну", "hidden"}
                : new String[]{"В открытую", "В відкриту", "show"}
        )[getLanguageIndex(game)];
    }

    /**
     * Returns null, not an empty string, when the type is not one of the six listed or the value
     * is zero or positive; FOOL with -102 gets the fixed label, FOOL with 102 gets null.
     */
    public static String getNegativeLabel(GAME_TYPE type, int value) {
        if ((type == GAME_TYPE.FOOL || type == GAME_TYPE.DEBERC || type == GAME_TYPE.KOZEL || type == GAME_TYPE.G101 || type == GAME_TYPE.MINELOR || type == GAME_TYPE.DOMINO) && value < 0) {
            return "2\u04452";
        }
        return null;
    }

    public static String getOptionLabel(CardGame game, GAME_TYPE type, int value) {
        // A null type yields an empty string here, because a switch on a null enum would throw
        // NullPointerException.
        if (type == null) {
            return "";
        }
        String queue;
        switch (type) {
            case NINE:
                if (value > 1) {
                    return String.valueOf(value);
                }
                break;

            case TERC:
                return String.valueOf(Math.abs(value));

            case FOOL:
                if (value < 0) {
                    value *= -1;
                }
                // The sign is dropped first and then the remainder after removing whole hundreds
                // is tested: -102 becomes 102, 102 - 1*100 = 2, so the shootout label is returned,
                // while 103 gives 3 and falls through to the empty result.
                if (value - value / 100 * 100 == 2) {
                    return new String[]{"На вылет", "На виліт", "Shootout"}[getLanguageIndex(game)];
                }
                break;

            case HEARTS:
            case PREFERANSE:
            case G101:
                return String.valueOf(Math.abs(value));

            case KING:
                if (value > 0) {
                    return new String[]{"Козырной", "Козирної", "Trump"}[getLanguageIndex(game)];
                }
                return new String[]{"Классик", "Классик", "Classic"}[getLanguageIndex(game)];

            case MINELOR:
                return getVisibilityLabel(game, value);

            case KOZEL:
                // The shown number is four times the stored magnitude, so -3 displays as 12.
                return String.valueOf(Math.abs(value * 4));

            case DEBERC:
                // The magnitude is taken first, then an offset above 10000 is removed: -10051
                // becomes 10051 and then 51, while exactly 10000 stays 10000.
                int v = Math.abs(value);
                return String.valueOf(v > 10000 ? v - 10000 : v);

            case G1000:
                if (value > 0) {
                    return String.valueOf(value);
                }
                break;

            case CHEKERS:
                switch (value) {
                    case 0:
                        return new String[]{"Русские", "Росiйськi", "Russian"}[getLanguageIndex(game)];
                    case 1:
                        return new String[]{"Поддавки", "Пiддавки", "Give away"}[getLanguageIndex(game)];
                    case 2:
                        return new String[]{"Уголки", "Уголки", "Angles"}[getLanguageIndex(game)];
                }
                break;

            case TALVOTIX:
                // A value of 10000 or more carries a flag in the 10000 place; removing it maps
                // 10003 to 3, the fourth label, and values that still fall outside 0 to 3 end as
                // an empty string.
                if (value >= 10000) {
                    value -= 10000;
                }   //check flag
                if (value == 0) {
                    return new String[]{"Длинные", "Довгі", "Long"}[getLanguageIndex(game)];
                } else if (value == 1) {
                    return new String[]{"Короткие", "Короткі", "Short"}[getLanguageIndex(game)];
                } else if (value == 2) {
                    return new String[]{"Греческие", "Грецькі", "Greek"}[getLanguageIndex(game)];
                } else if (value == 3) {
                    return new String[]{"Бешеные", "Cкажені", "Wild"}[getLanguageIndex(game)];
                }
                break;

            case DOMINO:
                return String.valueOf(Math.abs(value));

            case DOTS:
                // The number is repeated on both sides, so 10 gives 10x10.
                queue = String.valueOf(value);
                return queue + "x" + queue;

            case PARCHIS:
                if (value < 0) {
                    return "2\u04452";
                }
                queue = "" + value;
                // Only language index 2 takes the English word; both other indexes share one
                // Cyrillic word, and a count of exactly 2 adds the plural ending.
                if (getLanguageIndex(game) == 2) {
                    queue += " dice";
                    if (value == 2) queue += "s";
                } else {
                    queue += " кубик";
                    if (value == 2) queue += "а";
                }
                return queue;

            case UNO:
                return String.valueOf(value);

            case ODESSA:
                if (value == 1) {
                    return new String[]{"короткая", "коротка", "short"}[getLanguageIndex(game)];
                }
                return "";

            case HRAP:
                // The offset is removed before the sign here, so 10000 becomes 0, and -5 stays -5
                // until Math.abs turns it into 5.
                value = (value > 9999 ? value - 10000 : value);
                return String.valueOf(Math.abs(value));

            case g21:
                // After the same offset step the visibility rule applies, so 10002 becomes 2 and
                // reads as hidden.
                value = (value > 9999 ? value - 10000 : value);
                return getVisibilityLabel(game, value);

            case MUSHKA:
                return String.valueOf(value);

            case RAMS:
                if (value == 1) {
                    return new String[]{"короткая", "коротка", "short"}[getLanguageIndex(game)];
                }
                return "";

            case FURT:
                value = Math.abs(value);
                return String.valueOf(value > 10000 ? value - 10000 : value);
        }
        // Reached by types with no case and by option values the cases above do not match, such as
        // NINE with 1 or G1000 with 0.
        return "";
    }
}
