package app.settings;

import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Fills a scrolling list of yes/no rule rows for one game type. Rows either edit the game's
 * settings or show a fixed agreed-rules object.
 */
public class AgreedRulesDialog {

    private ModalDialog host;
    private ScrollList  content;

    // Callbacks for picking the first (enable) or the second (disable) option of a rule row
    public static abstract class Toggle {
        public abstract void enable();
        public abstract void disable();
    }

    CardGame game;
    /**
     * Read only when editable is false. It must then be non-null and of the subtype the called
     * add*Rules method casts to, otherwise the cast throws.
     */
    BaseAgreed agreed;
    int currentTab = -1;
    boolean editable;
    int dialogIndex;

    /**
     * Every label array holds three entries in one fixed language order. Adding a language means
     * extending every array here and in the other add*Rules methods.
     */
    void addKingRules() {
        String[] opt1  = { "Да", "Да", "Yes" };
        String[] opt2 = { "Нет", "Нi", "No" };

        String[] vbt1  = { "Мальчики только валеты", "Хлопчики тільки валети", "Boys are only jacks" };
        String[] vbt2 = { "Ералаш", "Ералаш", "Full take rounds" };
        String[] vbt3 = { "Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump" };

        // Used as a direct array index, so it must be 0, 1 or 2. Any other value throws
        // ArrayIndexOutOfBoundsException.
        int lang = game.settings.language;

        // Editable rows write straight into game.settings when clicked. The last argument is true
        // when the first option starts selected.
        if (editable) {
            // The field is stored inverted: answering "Yes" to boys-only-jacks writes kingAllBoys
            // = false, so the initial state is the negation. The same applies to
            // kingMoveEnemyTrump below.
            addButton(vbt1[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kingAgreed.kingAllBoys = false; } @Override public void disable() { game.settings.kingAgreed.kingAllBoys = true; } },
                    !game.settings.kingAgreed.kingAllBoys);
            addButton(vbt2[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kingAgreed.kingEralash = true; } @Override public void disable() { game.settings.kingAgreed.kingEralash = false; } },
                    game.settings.kingAgreed.kingEralash);
            // "Yes" to the can't-move rule stores kingMoveEnemyTrump = false, so the row starts on
            // the first option when the field is false.
            addButton(vbt3[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kingAgreed.kingMoveEnemyTrump = false; } @Override public void disable() { game.settings.kingAgreed.kingMoveEnemyTrump = true; } },
                    !game.settings.kingAgreed.kingMoveEnemyTrump);
        } else {
            // Read-only view of the agreed rules, no callbacks
            KingAgreed la = (KingAgreed) agreed;
            addButton(vbt1[lang], opt1[lang], opt2[lang], null, !la.kingAllBoys);
            addButton(vbt2[lang], opt1[lang], opt2[lang], null, la.kingEralash);
            addButton(vbt3[lang], opt1[lang], opt2[lang], null, !la.kingMoveEnemyTrump);
        }
    }

    /**
     * Two-option rows for this game type. Some fields are ints, so only the compared value counts
     * as enabled.
     */
    void addKozelRules() {

        String[] opt1  = { "Да", "Да", "Yes" };
        String[] opt2 = { "Нет", "Нi", "No" };

        String[] vbt1  = { "Очки за битую даму треф", "Очки за битую даму треф", "Points for kill queen of clubs" };
        String[] vbt2 = { "Прогрессия очков за яйца", "Прогресія очок за яйця", "Progression points for eggs" };
        String[] vbt3 = { "Постоянный козырь трефы", "Постійний козир трефи", "Standing trump card - clubs" };
        String[] vbt3_1 = { "  Ход с козыря первой руки", "  Хід з козиря першої руки", "  Trump card move First Hand" };
        String[] vbt4 = { "Замена последнего козыря", "Заміна останнього козиря", "Can change last trump card" };
        String[] vbt5 = { "4 туза - победа", "4 туза - перемога", "4 Aces - Win" };
        String[] vbt6 = { "Первый ход где туз бубей", "Перший хід де туз бубей", "First move where ace of diamonds" };
        String[] vbt7 = { "Пересдача при менее 13 очков", "Перездача при менше 13 очок", "Redeal at under 13 points" };
        String[] vbt8 = { "Люся 2x2 (нет взяток)", "Люся 2x2 (Нi взяток)", "2x2 Zero tricks points" };

        int lang = game.settings.language;

        if (editable) {
            // Only 6 selects the first option. Any other stored value, not just 4, shows as "4",
            // and disable always writes 4.
            addButton(vbt1[lang], "6", "4",
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelQueenPoints = 6; } @Override public void disable() { game.settings.kozelAgreed.kozelQueenPoints = 4; } },
                    game.settings.kozelAgreed.kozelQueenPoints == 6);
            addButton(vbt2[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelEggMult = true; } @Override public void disable() { game.settings.kozelAgreed.kozelEggMult = false; } },
                    game.settings.kozelAgreed.kozelEggMult);
            // Keep the returned row: the next sub-row is attached to it, so it must be created
            // before addButtonWithParent is called.
            OptionRow si = addButton(vbt3[lang], opt1[lang], opt2[lang],
                    new Toggle() {
                        @Override
                        public void enable() {
                            // Enabled is 1 and disabled is -1. The initial state tests only == 1,
                            // so 0 or any other value also shows as "No".
                            game.settings.kozelAgreed.kozelOneTrump = 1;
                        }
                        @Override
                        public void disable() { game.settings.kozelAgreed.kozelOneTrump = -1; }
                    },
                    game.settings.kozelAgreed.kozelOneTrump == 1);
            // Sub-option shown under the standing trump row
            addButtonWithParent(vbt3_1[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelTrumpMoveFirstHand = true; } @Override public void disable() { game.settings.kozelAgreed.kozelTrumpMoveFirstHand = false; } },
                    game.settings.kozelAgreed.kozelTrumpMoveFirstHand, si);
            // Stored as 1 or 0. Only 1 counts as enabled.
            addButton(vbt4[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelChangeTrump = 1; } @Override public void disable() { game.settings.kozelAgreed.kozelChangeTrump = 0; } },
                    game.settings.kozelAgreed.kozelChangeTrump == 1);
            addButton(vbt5[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozel4AcesWin = true; } @Override public void disable() { game.settings.kozelAgreed.kozel4AcesWin = false; } },
                    game.settings.kozelAgreed.kozel4AcesWin);
            addButton(vbt6[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelFirstAceMove = true; } @Override public void disable() { game.settings.kozelAgreed.kozelFirstAceMove = false; } },
                    game.settings.kozelAgreed.kozelFirstAceMove);
            addButton(vbt7[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelRedeal13 = true; } @Override public void disable() { game.settings.kozelAgreed.kozelRedeal13 = false; } },
                    game.settings.kozelAgreed.kozelRedeal13);
            addButton(vbt8[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.kozelAgreed.kozelZeroTricks = true; } @Override public void disable() { game.settings.kozelAgreed.kozelZeroTricks = false; } },
                    game.settings.kozelAgreed.kozelZeroTricks);
        } else {
            // Read-only view of the agreed rules, no callbacks
            KozelAgreed kl = (KozelAgreed) agreed;
            // Mirrors the editable checks, so values read from the agreed object map to the same
            // selected option.
            addButton(vbt1[lang], "6", "4", null, kl.kozelQueenPoints == 6);
            addButton(vbt2[lang], opt1[lang], opt2[lang], null, kl.kozelEggMult);
            // The read-only view must create the parent row before its sub-row, exactly as the
            // editable branch does.
            OptionRow si = addButton(vbt3[lang], opt1[lang], opt2[lang], null, kl.kozelOneTrump == 1);
            addButtonWithParent(vbt3_1[lang], opt1[lang], opt2[lang], null, kl.kozelTrumpMoveFirstHand, si);
            addButton(vbt4[lang], opt1[lang], opt2[lang], null, kl.kozelChangeTrump == 1);
            addButton(vbt5[lang], opt1[lang], opt2[lang], null, kl.kozel4AcesWin);
            addButton(vbt6[lang], opt1[lang], opt2[lang], null, kl.kozelFirstAceMove);
            addButton(vbt7[lang], opt1[lang], opt2[lang], null, kl.kozelRedeal13);
            addButton(vbt8[lang], opt1[lang], opt2[lang], null, kl.kozelZeroTricks);
        }
    }

    /**
     * The editable and read-only branches must list rows in the same order so both views line up.
     */
    void addTalvotixRules() {
        String[] opt1  = { "Да", "Да", "Yes" };
        String[] opt2 = { "Нет", "Нi", "No" };

        String[] vbt1 = { "Выбить и спрятаться (короткие)", "Вибити и сховатися (коротки)", "Kill and move (short)" };
        String[] vbt2 = { "Блокировка только после дома", "Блокування тільки після будинок", "Lock only after home" };
        String[] vbt3 = { "Только доигрывание (бешеные)", "Тільки догравання (скажені)", "Post-move only (wild)" };

        int lang = game.settings.language;

        if (editable) {
            addButton(vbt1[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.talvotixAgreed.talvotixKillAndMove = true; } @Override public void disable() { game.settings.talvotixAgreed.talvotixKillAndMove = false; } },
                    game.settings.talvotixAgreed.talvotixKillAndMove);
            addButton(vbt2[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.talvotixAgreed.talvotixBlockAfterHome = true; } @Override public void disable() { game.settings.talvotixAgreed.talvotixBlockAfterHome = false; } },
                    game.settings.talvotixAgreed.talvotixBlockAfterHome);
            addButton(vbt3[lang], opt1[lang], opt2[lang],
                    new Toggle() { @Override public void enable() { game.settings.talvotixAgreed.talvotixContinueMoveOnly = true; } @Override public void disable() { game.settings.talvotixAgreed.talvotixContinueMoveOnly = false; } },
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly);
        } else {
            // Read-only view of the agreed rules, no callbacks
            TalvotixAgreed ll = (TalvotixAgreed) agreed;
            addButton(vbt1[lang], opt1[lang], opt2[lang], null, ll.talvotixKillAndMove);
            addButton(vbt2[lang], opt1[lang], opt2[lang], null, ll.talvotixBlockAfterHome);
            addButton(vbt3[lang], opt1[lang], opt2[lang], null, ll.talvotixContinueMoveOnly);
        }
    }


}
