package app.settings;

import app.ui.dialog.ScrollList;
import app.ui.dialog.ModalDialog;

import screens.ScreenHost;
import screens.OptionButton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings panel for the Odessa rule set. In editable mode each row writes its choice into
 * game.preferences.odessaAgreed. Otherwise the rows only show the values held in agreed.
 */
public class AgreedRulesDialog {

    /**
     * Callback a row uses to write its two states. Read-only rows pass null instead of a Toggle.
     */
    public static abstract class Toggle {
        public abstract void enable();

        public abstract void disable();
    }

    Vector2 designSize;
    Vector2 anchor;
    BaseAgreed agreed;
    private Map cache = new HashMap<>();

    abstract static class RowButton {
    }

    OptionButton[] buttons;
    RowButton[] buttons2;

    Vector2[] leftPositions = new Vector2[50];
    Vector2[] endPoints = new Vector2[50];

    Group root;
    CardGame game;
    ScreenHost closeButton;

    boolean active;
    Vector2 buttonSize;
    Vector2 bottomPos;
    Vector2 cellSize;
    float offsetX;
    float columnX;
    float baseY;
    float bottomY;

    private ModalDialog host;
    private ScrollList content;
    boolean editable;
    int dialogIndex;

    /**
     * Builds one row per rule, in a fixed order that must be the same in both branches so a rule
     * sits at the same place whether or not it can be edited. Every label array holds exactly
     * three entries and is indexed by preferences.language, so language must be 0, 1 or 2. Any
     * other value throws ArrayIndexOutOfBoundsException on the first lookup.
     */
    void addRuleOptions() {
        OptionButton seventhButton = buttons[7];
        String[] yesLabels = new String[]{"Да", "Да", "Yes"};
        String[] noLabels = new String[]{"Нет", "\u041di", "No"};
        String[] jokerInsteadTrumpLabels = new String[]{"Джокер вместо козыря", "Джокер замість козиря", "Joker instead of a trump card"};
        String[] hiddenTakesPriceLabels = new String[]{"Темная, стоимость взятки", "Темна, вартість взятки", "Hidden, price of takes"};
        String[] untrumpTakesPriceLabels = new String[]{"Бескозырка, стоимость взятки", "Бескозирка, вартість взятки", "Untrump, price of takes"};
        String[] mizerTakesPriceLabels = new String[]{"Мизер, стоимость взятки", "Мизер, вартість взятки", "Mizer, price of takes"};
        String[] goldenTakesPriceLabels = new String[]{"Золотая, стоимость взятки", "Золотая, вартість взятки", "Golden, price of takes"};
        String[] mizerBonusLabels = new String[]{"Бонус за мизер", "Бонус за мизер", "Mizer bonus"};
        String[] penaltyWholeOrderLabels = new String[]{"Штраф за весь заказ", "Штраф за все замовлення", "Penalty for the whole order"};
        String[] hiddenMinimumBetLabels = new String[]{"Темная, минимальный заказ", "Темна, мінімальне замовлення", "Hidden, minimum bet"};
        String[] morePassesInRowLabels = new String[]{"Более 2 пасов подряд", "Більше 2 пасів поспіль", "More than 2 passes in a row"};
        String[] twoJokersLabels = new String[]{"Два джокера 6 пик и 6 треф", "Два джокера 6 пік і 6 треф", "Two Jokers 6 spades and 6 clubs"};
        String[] trumpChoiceFullDealLabels = new String[]{"Выбор козыря при полной сдаче", "Выбор козыря при полной сдаче", "Choice of a trump at full use"};
        String[] specialGamesLabels = new String[]{"Специальные игры", "Спеціальні ігри", "Special games"};
        String[] alternativePointsLabels = new String[]{"Альтернативный подсчет очков", "Альтернативний підрахунок очок", "Alternative counting points"};
        String[] penaltyThreeBarsLabels = new String[]{"Штраф за три штанги", "Штраф за три штанги", "Penalty for three bars"};
        String[] penaltyGoldNoTakesLabels = new String[]{"Штраф за \"золотой\" без взяток", "Штраф за \"золотий\" без взяток", "Penalty for \"gold\" not takes"};
        String[] bonusFullGameLabels = new String[]{"Бонус за заказ в \"полных\"", "Бонус за заказ в \"повних\"", "Bonus for order in \"full\" game"};
        String[] bonusDarkGameLabels = new String[]{"Бонус за заказ в \"темных\"", "Бонус за заказ в \"темних\"", "Bonus for order in \"dark\" game"};
        String[] bonusUntrumpGameLabels = new String[]{"Бонус за заказ в \"бескозырках\"", "Бонус за заказ в \"бескозырках\"", "Bonus for order in \"untrump\" game"};
        String[] jokerNotKillLabels = new String[]{"Джокер \"по старшим\" не бьется", "Джокер \"по старшим\" не б'ється", "Joker \"hight suit\" cant kill"};
        String[] goldenRoundLastLabels = new String[]{"\"Золотой раунд\" последний", "\"Золотий раунд\" останній", "\"Golden Round\" last"};

        // Read once, so a language change while the dialog is open only shows after the rows are
        // rebuilt.
        int language = game.preferences.language;
        if (editable) {
            // Each Toggle resolves game.preferences.odessaAgreed when it is clicked, not when the
            // row is built. If that preferences object is replaced later, clicks write into the
            // new one.
            addButton(jokerInsteadTrumpLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaJokerTrump = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaJokerTrump = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaJokerTrump);

            // Two-valued numeric rule: on means 20 and off means 10. The initial state is "== 20",
            // so any other stored value, such as 15, is shown as off, and the first click replaces
            // it with 10 or 20.
            addButton(hiddenTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecHidden = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecHidden = 10;
                }
            }, game.preferences.odessaAgreed.gameOdessaSpecHidden == 20);

            addButton(untrumpTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecUntramp = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecUntramp = 10;
                }
            }, game.preferences.odessaAgreed.gameOdessaSpecUntramp == 20);

            addButton(mizerTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecMizer = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecMizer = 10;
                }
            }, game.preferences.odessaAgreed.gameOdessaSpecMizer == 20);

            addButton(goldenTakesPriceLabels[language], "20", "10", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecGold = 20;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecGold = 10;
                }
            }, game.preferences.odessaAgreed.gameOdessaSpecGold == 20);

            // Same scheme with 50 for on and 0 for off. Any other stored bonus is shown as off.
            addButton(mizerBonusLabels[language], "50", "0", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaMizerBonus = 50;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaMizerBonus = 0;
                }
            }, game.preferences.odessaAgreed.gameOdessaMizerBonus == 50);

            addButton(penaltyWholeOrderLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaShtrafAll = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaShtrafAll = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaShtrafAll);

            // On means a minimum of 2 and off means 0. Any stored value other than 2 is shown as
            // off.
            addButton(hiddenMinimumBetLabels[language], "2", "0", new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaHiddenMinimum = 2;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaHiddenMinimum = 0;
                }
            }, game.preferences.odessaAgreed.gameOdessaHiddenMinimum == 2);

            addButton(morePassesInRowLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaMore3passes = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaMore3passes = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaMore3passes);

            addButton(twoJokersLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaTwoJokers = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaTwoJokers = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaTwoJokers);

            addButton(trumpChoiceFullDealLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSelectTrump = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSelectTrump = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaSelectTrump);

            // The returned row is handed to several later rows, so this row must be built before
            // all of them.
            OptionRow alternativeRow = addButton(alternativePointsLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaAlternateTable = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaAlternateTable = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaAlternateTable);

            // Built with alternativeRow, the row for the alternative scoring table.
            addButtonWithParent(penaltyThreeBarsLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessa3ShtangaShtraf = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessa3ShtangaShtraf = false;
                }
            }, game.preferences.odessaAgreed.gameOdessa3ShtangaShtraf, alternativeRow);

            // specialRow is passed to the gold-penalty, dark-bonus and untrump-bonus rows below,
            // so it must be built before them.
            OptionRow specialRow = addButtonWithChildren(specialGamesLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecialGames = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaSpecialGames = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaSpecialGames, null, alternativeRow);

            addButtonWithChildren(penaltyGoldNoTakesLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaGoldShtraf = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaGoldShtraf = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaGoldShtraf, specialRow, alternativeRow);

            addButtonWithChildren(bonusFullGameLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaFullGameBonus = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaFullGameBonus = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaFullGameBonus, null, alternativeRow);

            addButtonWithChildren(bonusDarkGameLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaDarkGameBonus = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaDarkGameBonus = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaDarkGameBonus, specialRow, alternativeRow);

            addButtonWithChildren(bonusUntrumpGameLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaUntrampGameBonus = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaUntrampGameBonus = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaUntrampGameBonus, specialRow, alternativeRow);

            addButton(jokerNotKillLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaBigJokerNotKill = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaBigJokerNotKill = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaBigJokerNotKill);

            addButton(goldenRoundLastLabels[language], yesLabels[language], noLabels[language], new Toggle() {
                @Override
                public void enable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaGoldenLast = true;
                }

                @Override
                public void disable() {
                    AgreedRulesDialog.this.game.preferences.odessaAgreed.gameOdessaGoldenLast = false;
                }
            }, game.preferences.odessaAgreed.gameOdessaGoldenLast);
        } else {
            // Cast without a type check. If agreed is null this line passes, and the first field
            // read below throws NullPointerException. If agreed is another BaseAgreed subclass,
            // the cast throws ClassCastException.
            OdessaAgreed odessa = (OdessaAgreed) agreed;

            // Read-only rows pass a null Toggle and take their initial state from the agreed
            // snapshot, not from the preferences.
            addButton(jokerInsteadTrumpLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaJokerTrump);
            addButton(hiddenTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecHidden == 20);
            addButton(untrumpTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecUntramp == 20);
            addButton(mizerTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecMizer == 20);
            addButton(goldenTakesPriceLabels[language], "20", "10", null, odessa.gameOdessaSpecGold == 20);
            addButton(mizerBonusLabels[language], "50", "0", null, odessa.gameOdessaMizerBonus == 50);
            addButton(penaltyWholeOrderLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaShtrafAll);
            addButton(hiddenMinimumBetLabels[language], "2", "0", null, odessa.gameOdessaHiddenMinimum == 2);
            addButton(morePassesInRowLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaMore3passes);
            addButton(twoJokersLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaTwoJokers);
            addButton(trumpChoiceFullDealLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaSelectTrump);

            // Same ordering rule as in the editable branch: alternativeRow and specialRow must
            // exist before the rows that receive them.
            OptionRow alternativeRow = addButton(alternativePointsLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaAlternateTable);
            addButtonWithParent(penaltyThreeBarsLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessa3ShtangaShtraf, alternativeRow);

            OptionRow specialRow = addButtonWithChildren(specialGamesLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaSpecialGames, null, alternativeRow);
            addButtonWithParent(penaltyGoldNoTakesLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaGoldShtraf, specialRow);
            addButtonWithChildren(bonusFullGameLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaFullGameBonus, null, alternativeRow);
            addButtonWithParent(bonusDarkGameLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaDarkGameBonus, specialRow);
            addButtonWithParent(bonusUntrumpGameLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaUntrampGameBonus, specialRow);
            addButton(jokerNotKillLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaBigJokerNotKill);
            addButton(goldenRoundLastLabels[language], yesLabels[language], noLabels[language], null, odessa.gameOdessaGoldenLast);
        }
    }

    /**
     * Uses the design screen size and a 1.3 scale. closeButton is only set after the delegated
     * constructor returns, so that constructor cannot use it.
     */
    public AgreedRulesDialog(CardGame game, Group root, ScreenHost closeButton) {
        this(game, CardGame.screenDesignWidth, CardGame.screenDesignHeight, 1.3F, root);
        this.closeButton = closeButton;
    }

    /**
     * Starts read-only, with dialogIndex 0. The 50-slot buttons2, leftPositions and endPoints
     * arrays match the 50-iteration layout loop below. buttons holds only 25 slots.
     */
    AgreedRulesDialog(CardGame game, float width, float height, float scale, Group root) {
        this.editable = false;
        this.dialogIndex = 0;
        this.buttons2 = new RowButton[50];
        this.active = false;
        this.game = game;
        this.root = root;
        // designSize and anchor are read from here on and are not assigned in this constructor, so
        // initSizes must set them first.
        this.initSizes();
        this.buttonSize = new Vector2(102.0F, 72.0F);
        this.bottomPos = new Vector2(82.0F, 72.0F);
        this.buttons = new OptionButton[25];
        // The grid cell is one eighth of the dialog width and one eleventh of its height. For an
        // 800 x 660 dialog this gives cells of 100 x 60.
        this.cellSize = new Vector2(this.designSize.x / 8.0F, this.designSize.y / 11.0F);
        // Places the column 1.6 cells to the left of the dialog's right edge, assuming the dialog
        // is centred on the design screen. With the 800-wide example and cells 100 wide, that is
        // 160 left of the right edge.
        float startX = CardGame.screenDesignWidth / 2.0F + this.designSize.x / 2.0F - this.cellSize.x * 1.6F;
        float startY = this.designSize.y / 4.0F;
        // Despite the name, this is the vertical step between rows. For a dialog 660 high it is
        // 660 / 9.3, about 70.97.
        this.offsetX = this.designSize.y / 9.3F;
        // A left column 35 units inside the dialog's left edge.
        this.columnX = CardGame.screenDesignWidth / 2.0F - this.designSize.x / 2.0F + 35.0F;

        // Row i sits startY above anchor.y, minus i steps. With a height of 660, row 0 is 165
        // above the anchor and row 10 is about 544.7 below it. Rows past the dialog's bottom edge
        // are still computed.
        for (int index = 0; index < 50; ++index) {
            this.leftPositions[index] = new Vector2(startX, this.anchor.y + startY - (float) index * this.offsetX);
            // The end point is 0.9 of a cell to the right of the row's left position, at the same
            // height. With 100-wide cells that is 90 to the right.
            this.endPoints[index] = new Vector2(this.leftPositions[index].x + this.cellSize.x * 0.9F, this.leftPositions[index].y);
        }

        // 170 below the dialog's top edge, taking anchor.y as the vertical centre.
        this.baseY = this.anchor.y + this.designSize.y / 2.0F - 170.0F;
        // 70 above the dialog's bottom edge, on the same centre assumption.
        this.bottomY = this.anchor.y - this.designSize.y / 2.0F + 70.0F;
    }
}
