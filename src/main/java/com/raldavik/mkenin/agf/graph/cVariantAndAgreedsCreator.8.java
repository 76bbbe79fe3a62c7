package com.raldavik.mkenin.agf.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;

// Builds the list of agreed rule lines for the 101 game variant, either as editable checkboxes
// or as read-only lines.
public class cVariantAndAgreedsCreator {
    GdxGame game;

    boolean currentAgreedEdit = false;
    BaseAgreed currentAgreed;

    /**
     * Node for one rule line. It records the line it depends on and registers itself as a child of
     * both parrent and antiParrent, so a rule can be reached from either controlling line.
     */
    static class agreedRound {
        agreedRound parrent;
        /**
         * Fixed capacity: an eleventh child registered on one node throws
         * ArrayIndexOutOfBoundsException.
         */
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;
        agreedRound antiParrent;

        FadeImage image;
        boolean checked;

        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;

            // Registration happens in the constructor. If parrent and antiParrent are the same
            // node, this node is added to it twice and uses two child slots.
            if (parrent != null) {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            if (antiParrent != null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }

        }
    }

    /**
     * Both callbacks do nothing by default. The read-only lines pass null instead of a checker.
     */
    public static class cAgreedChecker {
        public void check() {

        }

        public void uncheck() {

        }
    }

    void InitAgreeds101() {
        // Each array holds the Russian, Ukrainian and English text, indexed by the language setting
        String[] but1 = {"Да", "Так", "Yes"};
        String[] but2 = {"Нет", "Немає", "No"};
        String[] but3 = {"Т", "Т", "A"};
        String[] but4 = {"В", "В", "J"};
        String[] but5 = {"Д", "Д", "Q"};

        String[] l1 = {"Брать одну карту", "Брати одну карту", "Take one card"};
        String[] l2 = {"6 на 6 с прибавлением взяток", "6 на 6 з додатком хабарів",
                "6 by 6 with the addition of tricks"};
        String[] l2_2 = {"Брать две карты", "Брати дві карти", "Take two cards"};
        String[] l3 = {"7 на 7 с прибавлением взяток", "7 на 7 з додатком хабарів",
                "7 by 7 with the addition of tricks"};
        String[] l4 = {"6 и 7 пик - удваивается", "6 і 7 пік - подвоюється", "6 and 7 spade - doubles"};
        String[] l5 = {"Обязательно бить свою карту", "Обов'язково бити свою карту", "Be sure to beat your card"};
        String[] l6Fine = {"Король пик штрафуется", "Король пік штрафується", "King of spades fined"};
        String[] l6 = {"Король пик - взяток", "Король пік - хабарів", "King of spades - tricks"};
        String[] l7 = {"Пропуск хода", "Пропуск ходу", "Skipping stroke"};
        String[] l8 = {"Очки за девятку", "Очки за дев'ятку", "Points for a nine"};
        String[] l9 = {"Выбор масти", "Вибір масті", "Choosing a suit"};
        String[] l10 = {"Запрет заказ масти подряд", "Заборона замовлення масті підряд",
                "Prohibit order of suits in row"};
        String[] l11 = {"1x1 закончить со взяткой", "1 на 1 закінчити з хабарем", "1 on 1 finish with a trick"};
        String[] l12 = {"2\u04452 до первого сброса карт", "2\u04452 до першого скидання карт",
                "2x2 round over first pl"};
        String[] l13 = {"Сброс на ноль при 101", "Скидання на нуль при 101", "Reset to zero at 1011"};
        String[] l14 = {"Штраф за каждую карту заказа масти", "Штраф за кожну карту замовлення масті",
                "Penalty for each suit order card"};

        // Used as an index into every three-item text array, so only 0, 1 and 2 are valid. Any
        // other value throws ArrayIndexOutOfBoundsException.
        int language = game.settings.language;

        agreedRound r1;
        agreedRound r2;
        agreedRound r3;
        // Edit mode writes straight into game.settings.g101Agreed. Otherwise the values are only
        // read from currentAgreed.
        if (currentAgreedEdit) {
            // -1 switches the rule off. The line shows as checked only when the stored value is
            // exactly 8, so any other value appears unchecked.
            r1 = AddAgreedLine(l1[language], "6", but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101MustTakeOne = 8;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101MustTakeOne = -1;
                }
            }, (game.settings.g101Agreed.g101MustTakeOne == 8));

            // Passing r1 ties this line to the take-one-card line above it.
            AddAgreedLine(l2[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101SixMultiply = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101SixMultiply = false;
                }
            }, game.settings.g101Agreed.g101SixMultiply, r1);

            // Same pattern as the take-one line: 7 turns the rule on and -1 turns it off.
            r2 = AddAgreedLine(l2_2[language], "7", but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101MustTakeTwo = 7;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101MustTakeTwo = -1;
                }
            }, game.settings.g101Agreed.g101MustTakeTwo == 7);


            // Tied to r2, the take-two-cards line.
            AddAgreedLine(l3[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101SevenMultiply = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101SevenMultiply = false;
                }
            }, game.settings.g101Agreed.g101SevenMultiply, r2);

            AddAgreedLine(l4[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101PikMultiply = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101PikMultiply = false;
                }
            }, game.settings.g101Agreed.g101PikMultiply);

            // The checked state is tested against 6, not against the "8" label.
            AddAgreedLine(l5[language], "8", but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101MustKillSelf = 6;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101MustKillSelf = -1;
                }
            }, game.settings.g101Agreed.g101MustKillSelf == 6);

            // The sign of g101KingPikCards tells whether the king of spades is fined
            r3 = AddAgreedLine(l6Fine[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    // Only the sign flips, so the 4 or 5 set by the next line is kept. For
                    // example, uncheck turns 5 into -5 and check turns it back into 5. A value of
                    // 0 stays 0 and always reads as unchecked.
                    if (game.settings.g101Agreed.g101KingPikCards < 0)
                        game.settings.g101Agreed.g101KingPikCards *= -1;
                }

                @Override
                public void uncheck() {
                    if (game.settings.g101Agreed.g101KingPikCards > 0)
                        game.settings.g101Agreed.g101KingPikCards *= -1;
                }
            }, game.settings.g101Agreed.g101KingPikCards > 0);

            // The magnitude holds the trick count, and the fine flag is read with Math.abs. Both
            // callbacks write a positive value, so after either one the fine line above also tests
            // as checked. For example, -5 becomes 4 on uncheck.
            AddAgreedLine(l6[language], "5", "4", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101KingPikCards = 5;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101KingPikCards = 4;
                }
            }, Math.abs(game.settings.g101Agreed.g101KingPikCards) == 5, r3);

            // 0 turns the skip on and -1 turns it off. The line is checked only at exactly 0.
            AddAgreedLine(l7[language], but3[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101SkipMove = 0;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101SkipMove = -1;
                }
            }, game.settings.g101Agreed.g101SkipMove == 0);

            // Checked gives 9 points and unchecked gives 0.
            AddAgreedLine(l8[language], "9", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101NinePoints = 9;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101NinePoints = 0;
                }
            }, game.settings.g101Agreed.g101NinePoints == 9);

            // 2 is stored for the but5 choice and 3 for the but4 choice. The line reads as checked
            // only when the value is 2.
            AddAgreedLine(l9[language], but5[language], but4[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101TrumpCard = 2;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101TrumpCard = 3;
                }
            }, game.settings.g101Agreed.g101TrumpCard == 2);

            AddAgreedLine(l10[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101CantqueenOnqueen = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101CantqueenOnqueen = false;
                }
            }, game.settings.g101Agreed.g101CantqueenOnqueen);

            AddAgreedLine(l11[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101EndTakeCards = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101EndTakeCards = false;
                }
            }, game.settings.g101Agreed.g101EndTakeCards);

            // Inverted: checking the line stores false in g1012x2TeamEnd, and the line shows as
            // checked when that field is false.
            AddAgreedLine(l12[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g1012x2TeamEnd = false;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g1012x2TeamEnd = true;
                }
            }, !game.settings.g101Agreed.g1012x2TeamEnd);

            AddAgreedLine(l13[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101Reset101 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101Reset101 = false;
                }
            }, game.settings.g101Agreed.g101Reset101);

            AddAgreedLine(l14[language], but1[language], but2[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.g101Agreed.g101AllQueensPenalty = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g101Agreed.g101AllQueensPenalty = false;
                }
            }, game.settings.g101Agreed.g101AllQueensPenalty);
        } else {
            // currentAgreed must be a Game101Agreed here, otherwise the cast throws
            // ClassCastException.
            Game101Agreed agreed = (Game101Agreed) currentAgreed;
            r1 = AddAgreedLine(l1[language], "6", but2[language], null, agreed.g101MustTakeOne == 8);
            AddAgreedLine(l2[language], but1[language], but2[language], null, agreed.g101SixMultiply, r1);

            r2 = AddAgreedLine(l2_2[language], "7", but2[language], null, agreed.g101MustTakeTwo == 7);
            AddAgreedLine(l3[language], but1[language], but2[language], null, agreed.g101SevenMultiply, r2);

            AddAgreedLine(l4[language], but1[language], but2[language], null, agreed.g101PikMultiply);
            AddAgreedLine(l5[language], "8", but2[language], null, agreed.g101MustKillSelf == 6);

            // The fine state comes from the sign and the trick count from the magnitude, the same
            // as in edit mode.
            r3 = AddAgreedLine(l6Fine[language], but1[language], but2[language], null, agreed.g101KingPikCards > 0);
            AddAgreedLine(l6[language], "5", "4", null, Math.abs(agreed.g101KingPikCards) == 5, r3);

            AddAgreedLine(l7[language], but3[language], "4", null, agreed.g101SkipMove == 0);

            AddAgreedLine(l8[language], "9", "0", null, agreed.g101NinePoints == 9);
            AddAgreedLine(l9[language], but5[language], but4[language], null, agreed.g101TrumpCard == 2);

            AddAgreedLine(l10[language], but1[language], but2[language], null, agreed.g101CantqueenOnqueen);
            AddAgreedLine(l11[language], but1[language], but2[language], null, agreed.g101EndTakeCards);
            // Inverted, as in edit mode: the line shows as checked when g1012x2TeamEnd is false.
            AddAgreedLine(l12[language], but1[language], but2[language], null, !agreed.g1012x2TeamEnd);
            AddAgreedLine(l13[language], but1[language], but2[language], null, agreed.g101Reset101);
            AddAgreedLine(l14[language], but1[language], but2[language], null, agreed.g101AllQueensPenalty);
        }
    }
}
