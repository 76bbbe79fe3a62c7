package app.settings;

import app.ui.dialog.GameSettings;
import app.ui.dialog.LocaleStrings;
import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;

/**
 * Builds the agreed-rules rows for game 101, either as editable toggles bound to the live options
 * or as read-only rows showing a stored agreement.
 */
public class AgreedRulesDialog {

    /**
     * Callback pair a row calls when switched on or off; read-only rows pass null instead.
     */
    public static abstract class Toggle {
        public abstract void enable();
        public abstract void disable();
    }

    private GameSettings host;
    private LocaleStrings content;
    Vector2 designSize;
    BaseAgreed agreed;
    boolean editable;
    CardGame game;

    //Собрать основные правила
    void buildRuleItems() {
        // Each label array holds one string per language in the same order and is indexed by
        // game.options.language, so that value must be 0, 1 or 2 and every array must keep exactly
        // three entries.
        String[] yes = new String[]{"Да", "Да", "Yes"};
        String[] no = new String[]{"Нет", "\u041di", "No"};
        String[] aceLabel = new String[]{"Т", "Т", "A"};
        String[] jackLabel = new String[]{"В", "В", "J"};
        String[] queenLabel = new String[]{"Д", "Д", "Q"};

        String[] takeOne = new String[]{"Брать одну карту", "Брати одну карту", "Take one card"};
        String[] sixRule = new String[]{"6 на 6 с прибавлением взяток", "6 на 6 з додатком хабарів", "6 by 6 with the addition of tricks"};
        String[] takeTwo = new String[]{"Брать две карты", "Брати дві карти", "Take two cards"};
        String[] sevenRule = new String[]{"7 на 7 с прибавлением взяток", "7 на 7 з додатком хабарів", "7 by 7 with the addition of tricks"};
        String[] sixSevenSpades = new String[]{"6 и 7 пик - удваивается", "6 і 7 пік - \u043f\u043e\u0434\u0432\u043e\u044ee\u0442\u044c\u0441\u044f", "6 and 7 spade - doubles"};
        String[] mustBeatOwn = new String[]{"Обязательно бить свою карту", "Обов'язково бити свою карту", "Be sure to beat your card"};
        String[] kingSpadesFine = new String[]{"Король пик штрафуется", "Король пік штрафується", "King of spades fined"};
        String[] kingSpadesTricks = new String[]{"Король пик - взяток", "Король пік - хабарів", "King of spades - tricks"};
        String[] skipStroke = new String[]{"Пропуск хода", "Пропуск ходу", "Skipping stroke"};
        String[] ninePoints = new String[]{"Очки за девятку", "Очки за дев'ятку", "Points for a nine"};
        String[] chooseSuit = new String[]{"Выбор масти", "Вибір масті", "Choosing a suit"};
        String[] prohibitSuitOrder = new String[]{"Запрет заказ масти подряд", "Заборона замовлення масті підряд", "Prohibit order of suits in row"};
        String[] oneOnOne = new String[]{"1x1 закончить со взяткой", "1 на 1 закінчити з хабарем", "1 on 1 finish with a trick"};
        String[] twoByTwo = new String[]{"2\u04452 до первого сброса карт", "2\u04452 до першого скидання карт", "2x2 round over first pl"};
        String[] resetAt101 = new String[]{"Сброс на ноль при 101", "Скидання на нуль при 101", "Reset to zero at 1011"};
        String[] suitOrderPenalty = new String[]{"Штраф за каждую карту заказа масти", "Штраф за кожну карту замовлення масті", "Penalty for each suit order card"};


        int lang = game.options.language;
        // Editable rows write straight into game.options.g101Agreed, while read-only rows only
        // read this.agreed.
        if (editable) {
            // The inner addButton is an argument, so the take-one row is built first and passed in
            // as the last argument of this call. The read-only branch keeps the same order
            // explicitly.
            addButtonWithParent(sixRule[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() { game.options.g101Agreed.g101SixMultiply = true; }
                @Override public void disable() { game.options.g101Agreed.g101SixMultiply = false; }
            }, game.options.g101Agreed.g101SixMultiply, addButton(takeOne[lang], "6", no[lang], new Toggle() {
                // On is stored as 8 and off as -1, and the row shows on only for exactly 8, so any
                // other stored value displays as off. The 7, 6 and skip-move 0 rows below follow
                // the same pattern.
                @Override public void enable() { game.options.g101Agreed.g101MustTakeOne = 8; }
                @Override public void disable() { game.options.g101Agreed.g101MustTakeOne = -1; }
            }, game.options.g101Agreed.g101MustTakeOne == 8));

            addButtonWithParent(sevenRule[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() { game.options.g101Agreed.g101SevenMultiply = true; }
                @Override public void disable() { game.options.g101Agreed.g101SevenMultiply = false; }
            }, game.options.g101Agreed.g101SevenMultiply, addButton(takeTwo[lang], "7", no[lang], new Toggle() {
                @Override public void enable() { game.options.g101Agreed.g101MustTakeTwo = 7; }
                @Override public void disable() { game.options.g101Agreed.g101MustTakeTwo = -1; }
            }, game.options.g101Agreed.g101MustTakeTwo == 7));

            addButton(sixSevenSpades[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() { game.options.g101Agreed.g101PikMultiply = true; }
                @Override public void disable() { game.options.g101Agreed.g101PikMultiply = false; }
            }, game.options.g101Agreed.g101PikMultiply);

            addButton(mustBeatOwn[lang], "8", no[lang], new Toggle() {
                @Override public void enable() { game.options.g101Agreed.g101MustKillSelf = 6; }
                @Override public void disable() { game.options.g101Agreed.g101MustKillSelf = -1; }
            }, game.options.g101Agreed.g101MustKillSelf == 6);

            // g101KingPikCards holds two rules. Its magnitude is the trick count (5 or 4) and its
            // sign is the fine flag, with positive meaning fined. Math.abs keeps the count
            // readable either way, so -5 shows 5 tricks with no fine.
            addButtonWithParent(kingSpadesTricks[lang], "5", "4", new Toggle() {
                @Override public void enable() { game.options.g101Agreed.g101KingPikCards = 5; }
                @Override public void disable() { game.options.g101Agreed.g101KingPikCards = 4; }
            }, Math.abs(game.options.g101Agreed.g101KingPikCards) == 5, addButton(kingSpadesFine[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    Game101Agreed agreed = game.options.g101Agreed;
                    // The sign is flipped only when it is wrong, so the count is kept and repeated
                    // calls are harmless. Enabling on 5 leaves 5, and disabling on -4 leaves -4.
                    if (agreed.g101KingPikCards < 0) {
                        agreed.g101KingPikCards = agreed.g101KingPikCards * -1;
                    }
                }
                @Override public void disable() {
                    Game101Agreed agreed = game.options.g101Agreed;
                    if (agreed.g101KingPikCards > 0) {
                        agreed.g101KingPikCards = agreed.g101KingPikCards * -1;
                    }
                }
            }, game.options.g101Agreed.g101KingPikCards > 0));


            addButton(skipStroke[lang], aceLabel[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g101SkipMove = 0;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g101SkipMove = -1;
                }
            }, game.options.g101Agreed.g101SkipMove == 0);


            // Off is 0 here, not -1.
            addButton(ninePoints[lang], "9", "0", new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g101NinePoints = 9;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g101NinePoints = 0;
                }
            }, game.options.g101Agreed.g101NinePoints == 9);

            addButton(chooseSuit[lang], queenLabel[lang], jackLabel[lang], new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g101TrumpCard = 2;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g101TrumpCard = 3;
                }
            }, game.options.g101Agreed.g101TrumpCard == 2);

            addButton(prohibitSuitOrder[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g101CantqueenOnqueen = true;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g101CantqueenOnqueen = false;
                }
            }, game.options.g101Agreed.g101CantqueenOnqueen);

            addButton(oneOnOne[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g101EndTakeCards = true;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g101EndTakeCards = false;
                }
            }, game.options.g101Agreed.g101EndTakeCards);

            // The flag is stored inverted. Switching the row on clears g1012x2TeamEnd, and the row
            // state is its negation.
            addButton(twoByTwo[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g1012x2TeamEnd = false;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g1012x2TeamEnd = true;
                }
            }, !game.options.g101Agreed.g1012x2TeamEnd);

            addButton(resetAt101[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g101Reset101 = true;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g101Reset101 = false;
                }
            }, game.options.g101Agreed.g101Reset101);

            addButton(suitOrderPenalty[lang], yes[lang], no[lang], new Toggle() {
                @Override public void enable() {
                    game.options.g101Agreed.g101AllQueensPenalty = true;
                }
                @Override public void disable() {
                    game.options.g101Agreed.g101AllQueensPenalty = false;
                }
            }, game.options.g101Agreed.g101AllQueensPenalty);

        } else {
            // The cast throws ClassCastException unless the stored agreement is a Game101Agreed.
            Game101Agreed agreed = (Game101Agreed)this.agreed;
            OptionRow takeOneRow = addButton(takeOne[lang], "6", no[lang], null, agreed.g101MustTakeOne == 8);
            addButtonWithParent(sixRule[lang], yes[lang], no[lang], null, agreed.g101SixMultiply, takeOneRow);

            OptionRow sevenRow = addButton(takeTwo[lang], "7", no[lang], null, agreed.g101MustTakeTwo == 7);
            addButtonWithParent(sevenRule[lang], yes[lang], no[lang], null, agreed.g101SevenMultiply, sevenRow);

            addButton(sixSevenSpades[lang], yes[lang], no[lang], null, agreed.g101PikMultiply);

            addButton(mustBeatOwn[lang], "8", no[lang], null, agreed.g101MustKillSelf == 6);

            // The fine row is built first so the trick-count row can take it as its last argument,
            // matching the editable branch.
            OptionRow kingCards = addButton(kingSpadesFine[lang], yes[lang], no[lang], null, agreed.g101KingPikCards > 0);

            addButtonWithParent(kingSpadesTricks[lang], "5", "4", null, Math.abs(agreed.g101KingPikCards) == 5, kingCards);

            addButton(skipStroke[lang], aceLabel[lang], no[lang], null, agreed.g101SkipMove == 0);

            addButton(ninePoints[lang], "9", "0", null, agreed.g101NinePoints == 9);

            addButton(chooseSuit[lang], queenLabel[lang], jackLabel[lang], null, agreed.g101TrumpCard == 2);

            addButton(prohibitSuitOrder[lang], yes[lang], no[lang], null, agreed.g101CantqueenOnqueen);

            addButton(oneOnOne[lang], yes[lang], no[lang], null, agreed.g101EndTakeCards);

            addButton(twoByTwo[lang], yes[lang], no[lang], null, !agreed.g1012x2TeamEnd);

            addButton(resetAt101[lang], yes[lang], no[lang], null, agreed.g101Reset101);

            addButton( suitOrderPenalty[lang], yes[lang], no[lang], null, agreed.g101AllQueensPenalty);
        }
    }

}
