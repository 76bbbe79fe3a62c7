package app.settings;

import app.ui.dialog.LocaleStrings;
import app.ui.dialog.GameSettings;

import app.ui.button.PressFeedbackImageButton;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.cardgames.CardGame;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the agreed-rules rows for one card game. When editable, each row writes straight into the
 * live settings under game.F0. Otherwise rows only display values read from agreed.
 */
public class AgreedRulesDialog {
    BaseAgreed agreed;
    Vector2 anchor;
    private GameSettings host;
    boolean editable;
    private LocaleStrings content;
    PressFeedbackImageButton checkOn;
    PressFeedbackImageButton checkOff;

    private Map cache = new HashMap<>();
    Array items = new Array<>();
    Vector2[] leftPositions = new Vector2[50];
    CardGame game;


    // Called when an option is switched on or off.
    public static abstract class Toggle {
        public abstract void enable();

        public abstract void disable();
    }

    /**
     * Rows for the 21 game. Both branches must list the same options with the same labels, so the
     * editable and read-only views line up.
     */
    void buildTwentyOneRules() {

        // Each label array holds Russian, Ukrainian and English text at indexes 0, 1 and 2. L must
        // stay in 0..2 or the lookup throws ArrayIndexOutOfBoundsException.
        String[] tYes = new String[]{"Да", "Да", "Yes"};
        String[] tNo = new String[]{"Нет", "Нi", "No"};
        String[] tBurDva = new String[]{"Два Туза - 21", "Два Туза - 21", "Two Aces - 21"};
        String[] tBurPyat = new String[]{"Пять картинок - 21", "П'ять картинок - 21", "Five faces - 21"};
        String[] tAce01 = new String[]{"Туз при переборе", "Туз при переборі", "Ace on bust"};
        String[] tStart19 = new String[]{"Горячий банк", "Горячий банк", "Hot bank"};
        String[] t1Stop15 = new String[]{"Стоп банкира только от 17", "Стоп банкіра тільки от 17", "Banker stop after 17 only"};
        String[] t15stop17 = new String[]{"Банкир: 15 и 17 обяз", "Банкір: 15 і 17 зобов", "Banker: 15 and 17 required"};
        String[] tMaxCard = new String[]{"Максимум 5 карт в руки", "Максимум 5 карт в руки", "Maximum 5 cards per hand"};
        String[] bkstcard = new String[]{"Постоянная карта банкира на круге", "Постійна карта банкіра на колі", "Banker's standing card on a circle"};
        String[] tHardGame = new String[]{"Строгий режим", "Суворий режим", "Hard game"};
        int L = game.F0.language;


        // Editable rows get a Toggle that mutates game.F0.g21Agreed and start from its current
        // value. The return at the end keeps the read-only branch from also running.
        if (editable) {
            addButton(tBurDva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.goldWin = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.goldWin = false;
                }
            }, game.F0.g21Agreed.goldWin);

            addButton(tBurPyat[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.win5Faces = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.win5Faces = false;
                }
            }, game.F0.g21Agreed.win5Faces);

            // This row uses "1" and "11" as its two labels instead of yes/no. The on state sets
            // canAce1point to true.
            addButton(tAce01[L], "1", "11", new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.canAce1point = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.canAce1point = false;
                }
            }, game.F0.g21Agreed.canAce1point);

            addButton(tStart19[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.hotBet = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.hotBet = false;
                }
            }, game.F0.g21Agreed.hotBet);

            // createButton is used here, not addButton, so this row is registered under the key
            // "stayAfter17". The enableButton call in the next row looks it up by that string.
            OptionRow op = createButton(t1Stop15[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.stayAfter17 = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.stayAfter17 = false;
                    // The key must stay equal to the last argument of the createButton call below.
                    // Renaming either string silently breaks the link between the two rows.
                    enableButton("take15stay17");
                }
            }, game.F0.g21Agreed.stayAfter17, null, null, "stayAfter17");

            // This row must be created after op, because op is passed in and the key "stayAfter17"
            // must already exist for enableButton. It passes op in the same slot that the
            // read-only branch fills through addButtonWithChildren.
            createButton(t15stop17[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.take15stay17 = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.take15stay17 = false;
                    enableButton("stayAfter17");
                }
            }, game.F0.g21Agreed.take15stay17, null, op, "take15stay17");

            addButton(tMaxCard[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.max5cards = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.max5cards = false;
                }
            }, game.F0.g21Agreed.max5cards);


            addButton(bkstcard[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.oneCardsBanker = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.oneCardsBanker = false;
                }
            }, game.F0.g21Agreed.oneCardsBanker);
            addButton(tHardGame[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.g21Agreed.hardGame = true;
                }

                @Override
                public void disable() {
                    game.F0.g21Agreed.hardGame = false;
                }
            }, game.F0.g21Agreed.hardGame);


            return;
        }

        // Reached only when not editable. The cast throws ClassCastException if agreed does not
        // hold a G21Agreed. In the editable branch agreed is never read, so its type does not
        // matter there.
        G21Agreed g21rules = (G21Agreed) agreed;

        // A null Toggle marks a display-only row; its value comes from the agreed snapshot, not
        // from game.F0.
        addButton(tBurDva[L], tYes[L], tNo[L], null, g21rules.goldWin);
        addButton(tBurPyat[L], tYes[L], tNo[L], null, g21rules.win5Faces);
        addButton(tAce01[L], "1", "11", null, g21rules.canAce1point);
        addButton(tStart19[L], tYes[L], tNo[L], null, g21rules.hotBet);

        // op is kept so the next row can be attached to it, matching the pairing used in the
        // editable branch.
        OptionRow op = addButton(t1Stop15[L], tYes[L], tNo[L], null, g21rules.stayAfter17);
        addButtonWithChildren(t15stop17[L], tYes[L], tNo[L], null, g21rules.take15stay17, null, op);
        addButton(tMaxCard[L], tYes[L], tNo[L], null, g21rules.max5cards);
        addButton(bkstcard[L], tYes[L], tNo[L], null, g21rules.oneCardsBanker);
        addButton(tHardGame[L], tYes[L], tNo[L], null, g21rules.hardGame);
    }


    /**
     * Rows for Bura. The two child rows are attached to the row returned by the option they
     * refine, so the parent must be added first.
     */
    void buildBuraRules() {

        String[] tYes = new String[]{"Да", "Да", "Yes"};
        String[] tNo = new String[]{"Нет", "Нi", "No"};
        String[] tBurMoskva = new String[]{"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        // The leading spaces indent this label under its parent row "Moscow". Keep them if the
        // text changes.
        String[] tTuz = new String[]{"    с козырным тузом", "    з козирним тузом", "    with a trump ace"};
        String[] tMolodka = new String[]{"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};
        String[] tHidePlik = new String[]{"Вскрывать до добора", "Розкривати до добору", "Open until you get cards"};
        String[] tShtraf = new String[]{"Штраф за чужой добор", "Штраф за чужий добір", "Penalty for opponent addition"};
        int L = game.F0.language;

        if (editable) {
            // op is this row's handle. The trump-ace row below is passed op as its parent.
            OptionRow op = addButton(tBurMoskva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.buraAgreed.buraCombMoscow = true;
                }

                @Override
                public void disable() {
                    game.F0.buraAgreed.buraCombMoscow = false;
                }
            }, game.F0.buraAgreed.buraCombMoscow);

            addButtonWithParent(tTuz[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.buraAgreed.buraMoscowWithTrump = true;
                }

                @Override
                public void disable() {
                    game.F0.buraAgreed.buraMoscowWithTrump = false;
                }
            }, game.F0.buraAgreed.buraMoscowWithTrump, op);


            addButton(tMolodka[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.buraAgreed.buraCombMolodka = true;
                }

                @Override
                public void disable() {
                    game.F0.buraAgreed.buraCombMolodka = false;
                }
            }, game.F0.buraAgreed.buraCombMolodka);

            // op2 is the parent of the penalty row that follows.
            OptionRow op2 = addButton(tHidePlik[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.buraAgreed.buraOpenBeforeAdd = true;
                }

                @Override
                public void disable() {
                    game.F0.buraAgreed.buraOpenBeforeAdd = false;
                }
            }, game.F0.buraAgreed.buraOpenBeforeAdd);
            addButtonWithParent(tShtraf[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.buraAgreed.buraAddPenalty = true;
                }

                @Override
                public void disable() {
                    game.F0.buraAgreed.buraAddPenalty = false;
                }
            }, game.F0.buraAgreed.buraAddPenalty, op2);
            return;
        }


        // Reached only when not editable. The cast throws ClassCastException unless agreed holds a
        // BuraAgreed.
        BuraAgreed brules = (BuraAgreed) agreed;
        OptionRow op = addButton(tBurMoskva[L], tYes[L], tNo[L], null, brules.buraCombMoscow);
        addButtonWithParent(tTuz[L], tYes[L], tNo[L], null, brules.buraMoscowWithTrump, op);
        addButton(tMolodka[L], tYes[L], tNo[L], null, brules.buraCombMolodka);
        OptionRow op2 = addButton(tHidePlik[L], tYes[L], tNo[L], null, brules.buraOpenBeforeAdd);
        addButtonWithParent(tShtraf[L], tYes[L], tNo[L], null, brules.buraAddPenalty, op2);
    }


    /**
     * Rows for Minelor. "Big only" depends on hide-trump, and the redeal and combination rows
     * depend on the combinations switch.
     */
    void buildMinelorRules() {

        String[] tYes = new String[]{"Да", "Да", "Yes"};
        String[] tNo = new String[]{"Нет", "Нi", "No"};
        String[] tHideTrump = new String[]{"Прятать козырь", "Ховати козир", "Hide trump"};
        // Leading spaces indent this child label under "Hide trump".
        String[] tBigOnly = new String[]{"    Только крупный", "     Тільки великий", "    Big only"};
        String[] tComb = new String[]{"Играть с комбинациями", "Грати з комбінаціями", "Play with combinations"};

        String[] tRedeal = new String[]{"Пересдача", "Перездача", "Redeal"};
        String[] tBuraWin = new String[]{"Бура = победа в раунде", "Бура = перемога в раунді", "Bura = win round"};
        String[] tCombGoldMoskva = new String[]{"Комбинация Золотая Москва", "Комбінація Золота Москва", "Combination Gold Moscow"};
        String[] tCombMoskva = new String[]{"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        String[] tComb4ends = new String[]{"Комбинация 4 конца", "Комбінація 4 кінця", "Combination 4 ends"};
        String[] tCombMolodka = new String[]{"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};

        int L = game.F0.language;


        if (editable) {
            // opHt must be created before the "Big only" row, which is attached to it.
            OptionRow opHt = addButton(tHideTrump[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorHideTrump = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorHideTrump = false;
                }
            }, game.F0.minelorAgreed.minelorHideTrump);

            addButtonWithParent(tBigOnly[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorHideHighTrump = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorHideHighTrump = false;
                }
            }, game.F0.minelorAgreed.minelorHideHighTrump, opHt);

            // op1 is the parent of every row from redeal through Molodka in the editable view.
            OptionRow op1 = addButton(tComb[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorCombinations = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorCombinations = false;
                }
            }, game.F0.minelorAgreed.minelorCombinations);


            addButtonWithParent(tRedeal[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorRestartMode = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorRestartMode = false;
                }
            }, game.F0.minelorAgreed.minelorRestartMode, op1);
            addButtonWithParent(tBuraWin[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorBuraWin = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorBuraWin = false;
                }
            }, game.F0.minelorAgreed.minelorBuraWin, op1);
            addButtonWithParent(tCombGoldMoskva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorCombGoldMoscow = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorCombGoldMoscow = false;
                }
            }, game.F0.minelorAgreed.minelorCombGoldMoscow, op1);
            addButtonWithParent(tCombMoskva[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorCombMoscow = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorCombMoscow = false;
                }
            }, game.F0.minelorAgreed.minelorCombMoscow, op1);
            addButtonWithParent(tComb4ends[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorComb4ends = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorComb4ends = false;
                }
            }, game.F0.minelorAgreed.minelorComb4ends, op1);
            addButtonWithParent(tCombMolodka[L], tYes[L], tNo[L], new Toggle() {
                @Override
                public void enable() {
                    game.F0.minelorAgreed.minelorCombMolodka = true;
                }

                @Override
                public void disable() {
                    game.F0.minelorAgreed.minelorCombMolodka = false;
                }
            }, game.F0.minelorAgreed.minelorCombMolodka, op1);


            return;
        }


        // Reached only when not editable. The cast throws ClassCastException unless agreed holds a
        // MinelorAgreed. In this view only the redeal row is attached to op1; the rows after it
        // are added at top level.
        MinelorAgreed brules = (MinelorAgreed) agreed;


        OptionRow opHt = addButton(tHideTrump[L], tYes[L], tNo[L], null, brules.minelorHideTrump);

        addButtonWithParent(tBigOnly[L], tYes[L], tNo[L], null, brules.minelorHideHighTrump, opHt);

        OptionRow op1 = addButton(tComb[L], tYes[L], tNo[L], null, brules.minelorCombinations);
        addButtonWithParent(tRedeal[L], tYes[L], tNo[L], null, brules.minelorRestartMode, op1);
        addButton(tBuraWin[L], tYes[L], tNo[L], null, brules.minelorBuraWin);


        addButton(tCombGoldMoskva[L], tYes[L], tNo[L], null, brules.minelorCombGoldMoscow);
        addButton(tCombMoskva[L], tYes[L], tNo[L], null, brules.minelorCombMoscow);
        addButton(tComb4ends[L], tYes[L], tNo[L], null, brules.minelorComb4ends);
        addButton(tCombMolodka[L], tYes[L], tNo[L], null, brules.minelorCombMolodka);
    }


}
