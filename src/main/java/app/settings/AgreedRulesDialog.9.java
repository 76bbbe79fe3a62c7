package app.settings;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import app.ui.dialog.ModalDialog;
import app.ui.dialog.ScrollList;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the rows of agreed-rule options for a domino or dots game. When editable, each row writes
 * straight into game.settings. Otherwise rows are built with a null toggle and only show the
 * values held in agreed.
 */
public class AgreedRulesDialog {
    private ModalDialog modalDialog;
    private ScrollList scrollList;
    BaseAgreed agreed;
    private Map optionRows = new HashMap<>();
    boolean editable;
    CardGame game;
    float positionX;
    float positionY;

    // Called when an option row is switched to its first or second value
    public abstract static class Toggle {
        public abstract void enable();

        public abstract void disable();
    }

    void addDominoRules() {
        String[] on = { "Да", "Да", "Yes" };
        String[] off = { "Нет", "Нi", "No" };
        String[] FirstMoveSmall = { "Первая рука с меньшей", "Перша рука з меншою", "First hand smaller" };
        String[] FirstMoveDouble = { "Первый ход с дубля", "Перший хід з дубля", "First move double num" };
        String[] FirstMoveDoubleKrest = { "Игра с крестом", "Гра з хрестом", "Playing with the Cross" };
        String[] PointsFor5 = { "Очки за кратное 5", "Очки за кратне 5", "Points for a multiple of 5" };
        String[] FirstMoveEmptyEmpty = { "Разрешен заход с пусто/пусто", "Дозволено перший хiд з 0/0", "First move can 0/0" };
        String[] PointsOneEmptyLeft = { "Очки за одну оставленную 0/0", "Очки за одну залишену 0/0", "Points for one 0/0 left" };
        String[] PointsOne66Left = { "Очки за одну оставленную 6/6", "Очки за одну залишену 6/6", "Points for one 6/6 left" };
        String[] PointsWinEmpty = { "Очки за выход 0/0", "Очки за вихід 0/0", "Points for finish 0/0" };
        String[] PointsWin66 = { "Очки за выход 6/6", "Очки за вихід 6/6", "Points for finish 6/6" };
        String[] OneLooser = { "Один проигравший", "Один програв", "One looser" };
        String[] NeedTakes = { "Разрешен добор", "Дозволено добір", "Allowed takes" };
        // The leading spaces are part of the label and set these two rows off under the take
        // option. Each translation keeps them.
        String[] JustTakeOne = { "   Одну за круг", "   Одну за коло", "   One on round" };
        String[] DontTakeLast = { "   В базаре 1 остается", "   В базарі 1 залишається", "   In the bazaar 1 remains" };
        String[] DealSeven = { "Всегда сдавать по 7", "Завжди здавати по 7", "Always deal seven" };
        String[] FullFish = { "2x2 полная рыба", "2x2 повна риба", "2x2 full fish" };
        String[] DoubleTwo = { "Два дубля", "Два дубля", "Two double" };
        String[] PointsQuit = { "Бонус за выход", "Бонус за выхiд", "Bonus for win" };
        // Every label array here holds exactly three entries, one per language index. A language
        // value outside 0 to 2 throws ArrayIndexOutOfBoundsException on the first lookup.
        int language = game.settings.language;

        if (editable) {
            // The returned row is passed as the last argument to the row that follows. It must
            // therefore be created before that row, and the same pairing is repeated in the
            // read-only branch.
            OptionRow prev1 = addButton(FirstMoveDouble[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    // The toggle reads game.settings when it fires, not when the row is built.
                    // Changes go to the shared settings object and never to agreed.
                    game.settings.dominoAgreed.dominoFirstMoveDouble = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveDouble);
            addButtonWithParent(FirstMoveSmall[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveSmall, prev1);
            addButton(FirstMoveEmptyEmpty[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty);
            OptionRow prev2 = addButton(FirstMoveDoubleKrest[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = false;
                }
            }, game.settings.dominoAgreed.dominoFirstDoubleKrest);
            // This row is tied to the cross row held in prev2. The read-only branch passes the
            // same rows in the same order.
            addButtonWithChildren(DoubleTwo[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoTwoDouble = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoTwoDouble = false;
                }
            }, game.settings.dominoAgreed.dominoTwoDouble, null, prev2);
            // prev3 is shared by the five scoring rows below. All of them pass it as their last
            // argument, so it has to exist first.
            OptionRow prev3 = addButton(PointsFor5[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoPointsFor5 = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoPointsFor5 = false;
                }
            }, game.settings.dominoAgreed.dominoPointsFor5);
            addButtonWithChildren(OneLooser[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoShtrafPoints = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoShtrafPoints = false;
                }
            }, game.settings.dominoAgreed.dominoShtrafPoints, null, prev3);
            // Numeric options map the two states to fixed values: enable stores 25 and disable
            // stores 10. The starting state is only the equality test against 25. So a stored 15
            // starts on the "10" side while still holding 15, until the row is toggled.
            addButtonWithChildren(PointsOneEmptyLeft[language], "25", "10", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 25;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 10;
                }
            }, game.settings.dominoAgreed.dominoOneEmptyEmpty == 25, null, prev3);
            addButtonWithChildren(PointsOne66Left[language], "50", "12", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoOne66 = 50;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoOne66 = 12;
                }
            }, game.settings.dominoAgreed.dominoOne66 == 50, null, prev3);
            // Disable stores 0 here, not a second nonzero amount. The off state therefore means no
            // points for this finish.
            addButtonWithChildren(PointsWinEmpty[language], "50", "0", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoWin00 = 50;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoWin00 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin00 == 50, null, prev3);
            addButtonWithChildren(PointsWin66[language], "100", "0", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoWin66 = 100;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoWin66 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin66 == 100, null, prev3);
            // prev4 is passed to the two take sub-options below. Keep them directly after this
            // row.
            OptionRow prev4 = addButton(NeedTakes[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoNeedTakes = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoNeedTakes = false;
                }
            }, game.settings.dominoAgreed.dominoNeedTakes);
            addButtonWithParent(JustTakeOne[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoJustTakeOne = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoJustTakeOne = false;
                }
            }, game.settings.dominoAgreed.dominoJustTakeOne, prev4);
            addButtonWithParent(DontTakeLast[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoDontTakeLast = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoDontTakeLast = false;
                }
            }, game.settings.dominoAgreed.dominoDontTakeLast, prev4);
            addButton(DealSeven[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoDealSeven = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoDealSeven = false;
                }
            }, game.settings.dominoAgreed.dominoDealSeven);
            addButton(FullFish[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.domino2x2FullFish = true;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.domino2x2FullFish = false;
                }
            }, game.settings.dominoAgreed.domino2x2FullFish);
            // Enable stores a bonus of 10 and disable stores 0. Any stored value other than 10
            // starts in the "0" state.
            addButton(PointsQuit[language], "10", "0", new Toggle() {
                @Override
                public void enable() {
                    game.settings.dominoAgreed.dominoPointsQuit = 10;
                }

                @Override
                public void disable() {
                    game.settings.dominoAgreed.dominoPointsQuit = 0;
                }
            }, game.settings.dominoAgreed.dominoPointsQuit == 10);

        } else {
            // Read-only view of the rules agreed for this game
            DominoAgreed domino = (DominoAgreed)agreed;
            // The cast above requires agreed to be a DominoAgreed, otherwise it throws
            // ClassCastException. These rows must stay in the same order and use the same parent
            // rows as the editable branch, so both views match. The equality tests against 25, 50,
            // 50, 100 and 10 must match the values written by the toggles above.
            OptionRow prev1 = addButton(FirstMoveDouble[language], on[language], off[language], null, domino.dominoFirstMoveDouble);
            addButtonWithParent(FirstMoveSmall[language], on[language], off[language], null, domino.dominoFirstMoveSmall, prev1);
            addButton(FirstMoveEmptyEmpty[language], on[language], off[language], null, domino.dominoFirstMoveEmptyEmpty);
            OptionRow prev2 = addButton(FirstMoveDoubleKrest[language], on[language], off[language], null, domino.dominoFirstDoubleKrest);
            addButtonWithChildren(DoubleTwo[language], on[language], off[language], null, domino.dominoTwoDouble, null, prev2);
            OptionRow prev3 = addButton(PointsFor5[language], on[language], off[language], null, domino.dominoPointsFor5);
            addButtonWithChildren(OneLooser[language], on[language], off[language], null, domino.dominoShtrafPoints, null, prev3);
            addButtonWithChildren(PointsOneEmptyLeft[language], "25", "10", null, domino.dominoOneEmptyEmpty == 25, null, prev3);
            addButtonWithChildren(PointsOne66Left[language], "50", "12", null, domino.dominoOne66 == 50, null, prev3);
            addButtonWithChildren(PointsWinEmpty[language], "50", "0", null, domino.dominoWin00 == 50, null, prev3);
            addButtonWithChildren(PointsWin66[language], "100", "0", null, domino.dominoWin66 == 100, null, prev3);
            OptionRow prev4 = addButton(NeedTakes[language], on[language], off[language], null, domino.dominoNeedTakes);
            addButtonWithParent(JustTakeOne[language], on[language], off[language], null, domino.dominoJustTakeOne, prev4);
            addButtonWithParent(DontTakeLast[language], on[language], off[language], null, domino.dominoDontTakeLast, prev4);
            addButton(DealSeven[language], on[language], off[language], null, domino.dominoDealSeven);
            addButton(FullFish[language], on[language], off[language], null, domino.domino2x2FullFish);
            addButton(PointsQuit[language], "10", "0", null, domino.dominoPointsQuit == 10);
        }
    }

    /**
     * Dots has a single agreed option. It follows the same rule as domino: editable rows write to
     * game.settings, read-only rows show agreed.
     */
    void addDotsRules() {
        String[] on = { "Да", "Да", "Yes" };
        String[] off = { "Нет", "Нi", "No" };
        String[] MoveAfterKill = { "Продолжение после захвата", "Продовження після захоплення", "Continued after capture" };
        int language = game.settings.language;
        if (editable) {
            addButton(MoveAfterKill[language], on[language], off[language], new Toggle() {
                @Override
                public void enable() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = true;
                }

                @Override
                public void disable() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = false;
                }
            }, game.settings.dotsAgreed.dotsMoveAfterKill);
        } else {
            // agreed must be a DotsAgreed here, otherwise the cast throws ClassCastException.
            DotsAgreed dots = (DotsAgreed)agreed;
            addButton(MoveAfterKill[language], on[language], off[language], null, dots.dotsMoveAfterKill);
        }
    }
}
