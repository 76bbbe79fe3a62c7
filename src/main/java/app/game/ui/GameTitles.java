/*
 * Turns a GAME_TYPE into its on-screen title in the current language. Each supported type has
 * fixed word tables of three entries, in Russian, Ukrainian and English order, indexed by
 * game.getLanguage(). getTitles compares the type against each supported constant and fills a
 * TitleEntry with one word, through single, or two words, through choose. Both paths end in pair,
 * which drops a missing second word. getTitle then joins the words with a space for callers that
 * need a single string.
 */
package app.game.ui;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE;

import static com.raldavik.mkenin.agf.settings.cSettings.GAME_TYPE.*;

public class GameTitles {

    /**
     * Holds the words of one title: names stays null when getTitles does not recognise the type,
     * and otherwise has one or two entries.
     */
    public static class TitleEntry {
        public String[] names;
    }

    /**
     * Read only for getLanguage() and the jokerIcon setting, both looked up on every call, so a
     * language switch shows up on the next lookup.
     */
    private final CardGame game;

    public GameTitles(CardGame g) {
        game = g;
    }

    /**
     * Returns a one-element array when s1 is null, so callers can tell one-word titles by length;
     * an empty but non-null s1 still gives two elements.
     */
    private String[] pair(String s0, String s1) {
        if (s1 == null)
            return new String[]{s0};
        return new String[]{s0, s1};
    }

    /**
     * Picks the current language's word from a single table and wraps it alone.
     */
    private String[] single(String[] vals) {
        return choose(vals, null);
    }

    /**
     * Indexes both tables with getLanguage(), which has to be 0, 1 or 2 for these three-element
     * arrays, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] choose(String[] vals0, String[] vals1) {
        if (vals1 == null) {
            return pair(vals0[game.getLanguage()], null);
        }
        return pair(vals0[game.getLanguage()], vals1[game.getLanguage()]);
    }

    /**
     * Tests the type against each supported constant in turn and returns at the first match. Any
     * type not listed, null included, falls through with names left null.
     */
    public TitleEntry getTitles(GAME_TYPE t) {
        TitleEntry out = new TitleEntry();

        if (t == FOOL) {
            final String[] vals = {"Дурак", "Дурень", "Fool"};
            out.names = single(vals);
            return out;
        }

        if (t == DEBERC) {
            final String[] vals = {"Деберц", "Деберц", "Deberc"};
            out.names = single(vals);
            return out;
        }

        if (t == G1000) {
            final String[] vals = {"Тысяча", "Тисяча", "Thousand"};
            out.names = single(vals);
            return out;
        }

        // ODESSA has two spellings: the one-word form when jokerIcon is set or the language is 2,
        // and otherwise a two-word title.
        if (t == ODESSA) {
            if (game.settings.jokerIcon || game.getLanguage() == 2) {
                final String[] vals = {"Джокер", "Джокер", "Joker"};
                out.names = single(vals);
            } else {
                final String[] vals0 = {"Расписной", "Розписний", "Joker"};
                // The empty last entry is never picked, because language 2 always takes the branch
                // above.
                final String[] vals1 = {"покер", "покер", ""};
                out.names = choose(vals0, vals1);
            }
            return out;
        }

        if (t == PREFERANSE) {
            final String[] vals = {"Преферанс", "Преферанс", "Preference"};
            out.names = single(vals);
            return out;
        }

        if (t == G101) {
            final String[] vals = {"Сто одно", "Сто одне", "Mau-mau"};
            out.names = single(vals);
            return out;
        }

        if (t == NINE) {
            final String[] vals = {"Девятка", "Дев'ятка", "Nines"};
            out.names = single(vals);
            return out;
        }

        if (t == KOZEL) {
            final String[] vals = {"Козел", "Козел", "Goat"};
            out.names = single(vals);
            return out;
        }

        if (t == HEARTS) {
            final String[] vals = {"Червы", "Черви", "Hearts"};
            out.names = single(vals);
            return out;
        }

        if (t == KING) {
            final String[] vals = {"Кинг", "Кiнг", "King"};
            out.names = single(vals);
            return out;
        }

        if (t == TERC) {
            final String[] vals = {"Терц", "Терц", "Terc"};
            out.names = single(vals);
            return out;
        }

        // For example, with language 1 this yields {"Джин", "раммі"}, which getTitle joins to
        // "Джин раммі".
        if (t == RUMMY) {
            final String[] vals0 = {"Джин", "Джин", "Gin"};
            final String[] vals1 = {"рамми", "раммі", "rummy"};
            out.names = choose(vals0, vals1);
            return out;
        }

        if (t == BLACKJACK) {
            final String[] vals = {"Блэк Джек", "Блек Джек", "Black Jack"};
            out.names = single(vals);
            return out;
        }

        if (t == RUS_POCKER) {
            final String[] vals0 = {"Русский", "Росiйський", "Russian"};
            final String[] vals1 = {"покер", "покер", "poker"};
            out.names = choose(vals0, vals1);
            return out;
        }

        if (t == HOLDEM) {
            final String[] vals = {"Холдем", "Холдем", "Hold\'em"};
            out.names = single(vals);
            return out;
        }

        if (t == OMAHA) {
            final String[] vals = {"Омаха", "Омаха", "Omaha"};
            out.names = single(vals);
            return out;
        }

        if (t == MINELOR) {
            final String[] vals = {"Буркозел", "Буркозел", "Minelor"};
            out.names = single(vals);
            return out;
        }

        if (t == HRAP) {
            final String[] vals = {"Храп", "Храп", "Hrap"};
            out.names = single(vals);
            return out;
        }

        if (t == BURA) {
            final String[] vals = {"Бура", "Бура", "Bura"};
            out.names = single(vals);
            return out;
        }

        if (t == g21) {
            final String[] vals = {"Очко", "Очко", "Twenty one"};
            out.names = single(vals);
            return out;
        }

        if (t == MUSHKA) {
            final String[] vals = {"Мушка", "Мушка", "Sight"};
            out.names = single(vals);
            return out;
        }

        if (t == RAMS) {
            final String[] vals = {"Рамс", "Рамс", "Rams"};
            out.names = single(vals);
            return out;
        }

        if (t == FURT) {
            final String[] vals = {"Фурт", "Фурт", "Furt"};
            out.names = single(vals);
            return out;
        }

        if (t == KLONDIKE) {
            final String[] vals = {"Косынка", "Косинка", "Klondike"};
            out.names = single(vals);
            return out;
        }

        if (t == SPIDER) {
            final String[] vals = {"Паук", "Павук", "Spider"};
            out.names = single(vals);
            return out;
        }

        if (t == FREE_CELL) {
            final String[] vals0 = {"Свободная", "Вільна", "Free"};
            final String[] vals1 = {"ячейка", "комірка", "cell"};
            out.names = choose(vals0, vals1);
            return out;
        }

        if (t == STALACTITES) {
            final String[] vals = {"Сталактиты", "Сталактити", "Stalactites"};
            out.names = single(vals);
            return out;
        }

        if (t == PIRAMID) {
            final String[] vals = {"Пирамида", "Піраміда", "Piramid"};
            out.names = single(vals);
            return out;
        }

        if (t == SCORPIO) {
            final String[] vals = {"Скорпион", "Скорпіон", "Scorpio"};
            out.names = single(vals);
            return out;
        }

        if (t == YUKON) {
            final String[] vals = {"Юкон", "Юкон", "Yukon"};
            out.names = single(vals);
            return out;
        }

        if (t == CHEKERS) {
            final String[] vals = {"Шашки", "Шашки", "Checkers"};
            out.names = single(vals);
            return out;
        }

        if (t == TALVOTIX) {
            final String[] vals = {"Нарды", "Нарди", "Backgammon"};
            out.names = single(vals);
            return out;
        }

        if (t == DOMINO) {
            final String[] vals = {"Домино", "Домино", "Domino"};
            out.names = single(vals);
            return out;
        }

        if (t == CHESS) {
            final String[] vals = {"Шахматы", "Шахи", "Chess"};
            out.names = single(vals);
            return out;
        }

        if (t == DOTS) {
            final String[] vals = {"Точки", "Точки", "Dots"};
            out.names = single(vals);
            return out;
        }

        if (t == REVERSI) {
            final String[] vals = {"Реверси", "Реверси", "Reversi"};
            out.names = single(vals);
            return out;
        }

        if (t == GOMOKU) {
            // As with ODESSA, language 2 gets one word and the other languages get a second word
            // from vals1, so the empty entry there is never used.
            if (game.getLanguage() == 2) {
                final String[] vals = {"Крестики", "Крестики", "Gomoku"};
                out.names = single(vals);
            } else {
                final String[] vals0 = {"Крестики", "Крестики", "Gomoku"};
                final String[] vals1 = {"нолики", "нолики", ""};
                out.names = choose(vals0, vals1);
            }
            return out;
        }

        if (t == SEABATTLE) {
            final String[] vals0 = {"Морской", "Морський", "Sea"};
            final String[] vals1 = {"бой", "бій", "battle"};
            out.names = choose(vals0, vals1);
            return out;
        }

        if (t == PARCHIS) {
            final String[] vals = {"Парчис", "Парчiс", "Parchis"};
            out.names = single(vals);
            return out;
        }

        if (t == UNO) {
            // The same word fills all three columns, so the language does not change this title.
            final String[] vals = {"UNO", "UNO", "UNO"};
            out.names = single(vals);
            return out;
        }

        // Reached only for types not listed above; names is still null here.
        return out;
    }

    /**
     * Joins the one or two words with a single space; for example, SEABATTLE with language 2 gives
     * "Sea battle". Returns null for unknown types rather than an empty string.
     */
    public String getTitle(GAME_TYPE t) {
        TitleEntry e = getTitles(t);
        if (e.names == null) {
            return null;
        }
        String s = e.names[0];
        // One-word titles are returned as they are, with no trailing space.
        if (e.names.length > 1) {
            s += " " + e.names[1];
        }
        return s;
    }

}
