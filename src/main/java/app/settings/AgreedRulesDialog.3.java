package app.settings;

import app.ui.dialog.ScrollList;
import app.ui.dialog.ModalDialog;

import app.screens.BaseScreen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;
import com.raldavik.mkenin.agf.agreeds.TercAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.cardgames.CardGame;

public class AgreedRulesDialog {
    Group root2;
    private ModalDialog host;
    private ScrollList content;
    BaseAgreed agreed;
    boolean editable;
    boolean active;
    CardGame game;
    BaseScreen closeButton;

    /**
     * Callback pair for one on/off row. enable() runs for the "on" choice and disable() for the
     * "off" choice. Rows built with a null Toggle are display-only.
     */
    public abstract static class Toggle {
        public abstract void enable();

        public abstract void disable();
    }

    // Editable mode writes choices into the game settings; otherwise the agreed rules are only shown.
    void buildRamsOptions() {
        // Every label array holds three translations in the same order and is indexed by the
        // language setting. A language value outside 0..2 throws ArrayIndexOutOfBoundsException
        // while the dialog is being built.
        final String[] YES_WORDS = {"Да", "Да", "Yes"};
        final String[] NO_WORDS = {"Нет", "Нi", "No"};

        String[] dealerTrump = {"Открытый козырь для раздающего", "Відкритий козир для роздає", "Open trump card for the dealer"};
        String[] aces = {"Очки за тузы", "Очки за тузи", "Points for aces"};
        String[] acesInTakes = {"Тузы во взятках", "Тузи в взятках", "On tricks only"};
        String[] acesDrop = {"Сброшеные тузы в зачет", "Скинутих тузи в залік", "Dropped aces to points"};
        String[] cardShopping = {"Игра с прикупом", "Гра з прикупом", "Game with change card pack"};
        String[] passLimit = {"Ограничение на сброс карт", "Обмеження на скидання карт", "Drop cards limit"};
        String[] dealerCantPass = {"Раздающий не может сдать игру", "Роздають не може здати гру", "The dealer cannot last pass"};
        String[] battleMode = {"Строгий режим", "Суворий режим", "Hard game"};

        // L is read once per build, so changing the language later does not relabel rows that
        // already exist.
        int L = game.settings.language;

        // The initial state of each row comes from the current settings. The callbacks look up
        // game.settings.ramsAgreed each time they fire, so they write to whatever settings object
        // the game holds at that moment.
        if (editable) {
            addButton(dealerTrump[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.dealerChangeTrump = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.dealerChangeTrump = false;
                }
            }, game.settings.ramsAgreed.dealerChangeTrump);
            // The aces row is kept because the two ace-scoring rows below take it as their parent.
            // It has to be created before them.
            OptionRow acesOption = addButton(aces[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.useAces = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.useAces = false;
                }
            }, game.settings.ramsAgreed.useAces);
            addButtonWithParent(acesDrop[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.dropAcesPoints = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.dropAcesPoints = false;
                }
            }, game.settings.ramsAgreed.dropAcesPoints, acesOption);
            addButtonWithParent(acesInTakes[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.acesInTakes = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.acesInTakes = false;
                }
            }, game.settings.ramsAgreed.acesInTakes, acesOption);
            addButton(cardShopping[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.prikup = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.prikup = false;
                }
            }, game.settings.ramsAgreed.prikup);
            // This row shows "1" instead of the yes word as its "on" label, but it still stores a
            // plain boolean.
            addButton(passLimit[L], "1", NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.passLimit = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.passLimit = false;
                }
            }, game.settings.ramsAgreed.passLimit);
            addButton(dealerCantPass[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.dealerCantPass = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.dealerCantPass = false;
                }
            }, game.settings.ramsAgreed.dealerCantPass);
            addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.ramsAgreed.hardGame = true;
                }

                @Override
                public void disable() {
                    game.settings.ramsAgreed.hardGame = false;
                }
            }, game.settings.ramsAgreed.hardGame);
        } else {
            // The display-only branch reads from the agreed object, not from the game settings.
            // The cast throws ClassCastException if agreed is not a RamsAgreed. Rows are added in
            // the same order as in the editable branch, so both modes list the rules identically.
            RamsAgreed agreed2 = (RamsAgreed) agreed;
            addButton(dealerTrump[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.dealerChangeTrump);
            OptionRow acesOption = addButton(aces[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.useAces);
            addButtonWithParent(acesDrop[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.dropAcesPoints, acesOption);
            addButtonWithParent(acesInTakes[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.acesInTakes, acesOption);
            addButton(cardShopping[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.prikup);
            addButton(passLimit[L], "1", NO_WORDS[L], null, agreed2.passLimit);
            addButton(dealerCantPass[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.dealerCantPass);
            addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.hardGame);
        }
    }

    /**
     * Builds the Terc rule rows. Editable mode writes into game.settings.tercAgreed, and the other
     * mode only shows the agreed object's values.
     */
    void buildTercOptions() {
        final String[] YES_WORDS = {"Да", "Да", "Yes"};
        final String[] NO_WORDS = {"Нет", "Нi", "No"};

        String[] mandatoryChange = {"Обязательная замена 7", "Обов'язкова заміна 7", "Mandatory replacement 7"};
        String[] doezd = {"Автоматический доезд", "Aвтоматичний доїзд", "Automatic finish"};
        String[] manualDraw = {"Доезд со взяткой", "Доїзд з взяткой", "Arrival with a take"};
        String[] reblend = {"Перебитую комбинацию повторно", "Перебиту комбінацію повторно", "Re-combination is repeated"};
        String[] relaxRank = {"Ослабление в ранге и масти", "Ослаблення в ранзі і масті", "Weakening in rank and suit"};
        String[] checkTrumps = {"Перебивать только козыри", "Перебивати тільки козирі", "Interrupt trumps only"};
        String[] penaltySay = {"Штраф за ложное объявление", "Штраф за помилкове оголошення", "Fine for a false advertisement"};
        String[] battleMode = {"Строгий режим", "Суворий режим", "Hard regime"};
        String[] manualDraw2 = {"Ручной добор", "Ручний добір", "Manual deal"};
        String[] penaltyMove = {"Штраф за ошибку хода", "Штраф за помилку ходу", "Penalty for move error"};
        String[] penaltyDraw = {"Штраф за ошибку добора", "Штраф за помилку добіра", "Penalty for deal error"};

        int L = game.settings.language;

        if (editable) {
            addButton(mandatoryChange[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercChange7 = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercChange7 = false;
                }
            }, game.settings.tercAgreed.tercChange7);
            // The automatic-finish row is the parent of the row that follows, so it must be
            // created first.
            OptionRow doezdOption = addButton(doezd[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.autoDoezd = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.autoDoezd = false;
                }
            }, game.settings.tercAgreed.autoDoezd);
            addButtonWithParent(manualDraw[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercDoezd = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercDoezd = false;
                }
            }, game.settings.tercAgreed.tercDoezd, doezdOption);
            addButton(reblend[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercKilled = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercKilled = false;
                }
            }, game.settings.tercAgreed.tercKilled);
            addButton(relaxRank[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercOneSuitPowersCheck = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercOneSuitPowersCheck = false;
                }
            }, game.settings.tercAgreed.tercOneSuitPowersCheck);
            addButton(checkTrumps[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercMustKillTrumpsOnly = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercMustKillTrumpsOnly = false;
                }
            }, game.settings.tercAgreed.tercMustKillTrumpsOnly);
            // The hard-mode row is the parent of the manual-deal row and all three penalty rows.
            OptionRow hardModeOption = addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercHardMode = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercHardMode = false;
                }
            }, game.settings.tercAgreed.tercHardMode);
            addButtonWithParent(manualDraw2[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercManualDeal = true;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercManualDeal = false;
                }
            }, game.settings.tercAgreed.tercManualDeal, hardModeOption);
            // The penalties are ints shown as two-choice rows. "On" stores 100 and "off" stores
            // 20. A row counts as on only when the value is exactly 100. For example, a stored 50
            // shows as off, and choosing off then overwrites it with 20.
            addButtonWithParent(penaltySay[L], "100", "20", new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercSayPenalty = 100;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercSayPenalty = 20;
                }
            }, game.settings.tercAgreed.tercSayPenalty == 100, hardModeOption);
            // Same mapping as the false-announcement penalty: 100 when on, 20 when off.
            addButtonWithParent(penaltyMove[L], "100", "20", new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercMovePenalty = 100;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercMovePenalty = 20;
                }
            }, game.settings.tercAgreed.tercMovePenalty == 100, hardModeOption);
            // For the deal penalty, "off" stores 250, which is higher than the "on" value of 100.
            // Any value other than 100, including 250, shows as off.
            addButtonWithParent(penaltyDraw[L], "100", "250", new Toggle() {
                @Override
                public void enable() {
                    game.settings.tercAgreed.tercDealPenalty = 100;
                }

                @Override
                public void disable() {
                    game.settings.tercAgreed.tercDealPenalty = 250;
                }
            }, game.settings.tercAgreed.tercDealPenalty == 100, hardModeOption);
        } else {
            // The cast throws ClassCastException if agreed is not a TercAgreed. Penalty rows
            // compare against 100 exactly as in the editable branch, so both modes show the same
            // state for the same values.
            TercAgreed agreed2 = (TercAgreed) agreed;
            addButton(mandatoryChange[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercChange7);
            OptionRow doezdOption = addButton(doezd[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.autoDoezd);
            addButtonWithParent(manualDraw[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercDoezd, doezdOption);
            addButton(reblend[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercKilled);
            addButton(relaxRank[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercOneSuitPowersCheck);
            addButton(checkTrumps[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercMustKillTrumpsOnly);
            OptionRow hardModeOption = addButton(battleMode[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercHardMode);
            addButtonWithParent(manualDraw2[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.tercManualDeal, hardModeOption);
            addButtonWithParent(penaltySay[L], "100", "20", null, agreed2.tercSayPenalty == 100, hardModeOption);
            addButtonWithParent(penaltyMove[L], "100", "20", null, agreed2.tercMovePenalty == 100, hardModeOption);
            addButtonWithParent(penaltyDraw[L], "100", "250", null, agreed2.tercDealPenalty == 100, hardModeOption);
        }
    }

    /**
     * Builds the UNO rule rows. None of these rows has a parent row, and each one maps directly to
     * one boolean in unoAgreed.
     */
    void buildUnoOptions() {
        final String[] YES_WORDS = {"Да", "Да", "Yes"};
        final String[] NO_WORDS = {"Нет", "Нi", "No"};

        String[] unoBomb = {"UNO \"семь-ноль\"", "UNO \"сім-нуль\"", "UNO \"seven-zero\""};
        String[] unoAccum = {"UNO с накоплением", "UNO з накопиченням", "UNO with accum"};
        String[] unoColorInCircle = {"UNO \"цвета по кругу\"", "UNO \"Кольору по колу\"", "UNO \"colors in a circle\""};
        String[] unoReverse = {"UNO реверс", "UNO реверс", "UNO revers"};
        String[] unoToLast = {"UNO до последнего", "UNO до останнього", "UNO to the last"};
        String[] unoLongGame = {"UNO в 7 раундов", "UNO в 7 раундів", "UNO in 7 rounds"};

        int L = game.settings.language;

        if (editable) {
            // The initial state comes from game.settings.unoAgreed. The toggles re-read that
            // object every time they fire.
            addButton(unoBomb[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.sevenZero = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.sevenZero = false;
                }
            }, game.settings.unoAgreed.sevenZero);

            addButton(unoAccum[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.withAccum = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.withAccum = false;
                }
            }, game.settings.unoAgreed.withAccum);

            addButton(unoColorInCircle[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.colorRound = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.colorRound = false;
                }
            }, game.settings.unoAgreed.colorRound);

            addButton(unoReverse[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.reverse = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.reverse = false;
                }
            }, game.settings.unoAgreed.reverse);

            addButton(unoToLast[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.oneWinner = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.oneWinner = false;
                }
            }, game.settings.unoAgreed.oneWinner);

            addButton(unoLongGame[L], YES_WORDS[L], NO_WORDS[L], new Toggle() {
                @Override
                public void enable() {
                    game.settings.unoAgreed.sevenRounds = true;
                }

                @Override
                public void disable() {
                    game.settings.unoAgreed.sevenRounds = false;
                }
            }, game.settings.unoAgreed.sevenRounds);
        } else {
            // The cast throws ClassCastException if agreed is not a UNOAgreed. The row order
            // matches the editable branch.
            UNOAgreed agreed2 = (UNOAgreed) agreed;
            addButton(unoBomb[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.sevenZero);
            addButton(unoAccum[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.withAccum);
            addButton(unoColorInCircle[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.colorRound);
            addButton(unoReverse[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.reverse);
            addButton(unoToLast[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.oneWinner);
            addButton(unoLongGame[L], YES_WORDS[L], NO_WORDS[L], null, agreed2.sevenRounds);
        }
    }

}
