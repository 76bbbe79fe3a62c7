package com.raldavik.mkenin.agf.allGames.graph;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.Game101Agreed;
import com.raldavik.mkenin.agf.graph.FadeImage;
import com.raldavik.mkenin.agf.screens.cGameAgreed;
import com.raldavik.mkenin.agf.screens.cGamesCheckScreen;

public class VariantAndAgreedsCreator {
    GdxGame game;
    BaseAgreed currentAgreed;
    int currendAgreedGameCode = -1;

    boolean currentAgreedEdit = false;

    /**
     * Resets initOK before InitAgreeds rebuilds the lines. When no _layer is set, the group goes
     * straight onto the stage and is raised so it draws above actors already added.
     */
    public void SetCurrentAgreed(BaseAgreed agreed, int variantGameCode, boolean edit) {
        if (edit)
            game.ShowBannerBottom();
        initOK = false;
        currentAgreed = agreed;
        currendAgreedGameCode = variantGameCode;
        InitAgreeds();
        if (_layer == null) {
            game.stage.addActor(agreedGroup);
            agreedGroup.toFront();
        }
    }

    public void SetCurrentAgreed(BaseAgreed agreed, int variantGameCode) {
        SetCurrentAgreed(agreed, variantGameCode, true);
    }

    /**
     * Active when a received agreement is shown, or when editing with a valid game code.
     */
    boolean IsActiveAgreed() {
        return ((currentAgreed != null) || (currendAgreedGameCode >= 0 && currentAgreedEdit));
    }

    /**
     * Returns all three fields to their inactive values, so IsActiveAgreed then gives false.
     */
    void ResetCurrentAgreed() {
        currentAgreed = null;
        currendAgreedGameCode = -1;
        currentAgreedEdit = false;
    }

    /**
     * Indexes agreed by currendAgreedGameCode, so the code must be at least 0 and within the
     * array. If the panel does not consume the click, the panel closes.
     */
    void CheckClickAgreed(Vector2 location) {
        if (!agreed[currendAgreedGameCode].OnClick(location)) {
            // Saves settings only when the player's own settings were being edited (no received
            // agreement) and no network game is running.
            if (currentAgreed == null && !game.settings.internetGame && !game.OnlineGame())
                game.settings.save();
            // Unlike ResetCurrentAgreed, this leaves currentAgreedEdit as it is.
            currentAgreed = null;
            currendAgreedGameCode = -1;
            // The bottom banner returns only on the games check screen.
            if ((game.getScreen() != null) && (game.getScreen().getClass() == cGamesCheckScreen.class))
                game.ShowBannerBottom();
        }
    }

    Group agreedGroup;
    Group _layer;
    boolean initOK = false;

    cGameAgreed[] agreed;

    static class agreedRound {
        FadeImage image;
        boolean checked;
        /**
         * Fixed capacity of 10. An eleventh registration throws ArrayIndexOutOfBoundsException.
         */
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;
        agreedRound parrent;
        agreedRound antiParrent;

        /**
         * A node is recorded as a child of both parrent and antiParrent when they are non-null, so
         * it is reachable from either.
         */
        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;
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
     * Builds the rule lines for the game 101 panel. Both branches must add the same lines in the
     * same order with the same checked tests, so that edit and view show one layout. lang indexes
     * three-entry string arrays, so it must be 0, 1 or 2.
     */
    void InitAgreeds101() {
        String[] yesStr = {"Да", "Да", "Yes"};
        String[] noStr = {"Нет", "Немае", "No"};
        String[] aceStr = {"Т", "Т", "A"};
        String[] jackStr = {"В", "В", "J"};
        String[] queenStr = {"Д", "Д", "Q"};
        String[] take_a_cardStr = {"Брать одну карту", "Брати одну карту", "Take one card"};
        String[] klf6fnfStr = {"6 на 6 с прибавлением взяток", "6 на 6 з додатком хабарів", "6 by 6 with the addition of tricks"};
        String[] takeTwoCardsStr = {"Брать две карты", "Брати дві карти", "Take two cards"};
        String[] klf7fnfStr = {"7 на 7 с прибавлением взяток", "7 на 7 з додатком хабарів", "7 by 7 with the addition of tricks"};
        String[] klPik6n7Str = {"6 и 7 пик - удваивается", "6 і 7 пік - подвоюeться", "6 and 7 spade - doubles"};
        String[] mustWinThySelfStr = {"Обязательно бить свою карту", "Обов'язково бити свою карту", "Be sure to beat your card"};
        String[] KlPik = {"Король пик штрафуется", "Король пік штрафується", "King of spades fined"};
        String[] KlPikFiveStr = {"Король пик - взяток", "Король пік - хабарів", "King of spades - tricks"};
        String[] skipTurnStr = {"Пропуск хода", "Пропуск ходу", "Skipping stroke"};
        String[] getPointsForNineStr = {"Очки за девятку", "Очки за дев'ятку", "Points for a nine"};
        String[] chooseSuitStr = {"Выбор масти", "Вибір масті", "Choosing a suit"};
        String[] suitOnSuitStr = {"Запрет заказ масти подряд", "Заборона замовлення масті підряд", "Prohibit order of suits in row"};
        String[] progressOneOnOneStr = {"1x1 закончить со взяткой", "1 на 1 закінчити з хабарем", "1 on 1 finish with a trick"};
        String[] losersThrowStr = {"2х2 до первого сброса карт", "2х2 до першого скидання карт", "2x2 round over first pl"};
        String[] bust_101Str = {"Сброс на ноль при 101", "Скидання на нуль при 101", "Reset to zero at 1011"};
        String[] suitPenaltyStr = {"Штраф за каждую карту заказа масти", "Штраф за кожну карту замовлення масті", "Penalty for each suit order card"};
        int lang = game.settings.language;

        if (currentAgreedEdit) {
            // The returned node is passed as the parent of the next line, which makes the multiply
            // rule depend on this one. The checked test must compare against the same value
            // check() writes (8), not the label "6", or the line would open unchecked after every
            // save.
            agreedRound n101Round = AddAgreedLine(take_a_cardStr[lang],
                    "6",
                    noStr[lang],
                    new cAgreedChecker() {
                        // Edit-mode checkers write straight into game.settings.g101Agreed. Saving
                        // happens elsewhere.
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101MustTakeOne = 8;
                        }

                        @Override
                        public void uncheck() {
                            // -1 is the off value shared by the numeric "take" and "beat" rules.
                            game.settings.g101Agreed.g101MustTakeOne = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101MustTakeOne == 8));

            AddAgreedLine(klf6fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101SixMultiply = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101SixMultiply = false;
                        }
                    },
                    game.settings.g101Agreed.g101SixMultiply,
                    n101Round);

            // Reassigned so the 7-card multiply line hangs under this line rather than the 6-card
            // one.
            n101Round = AddAgreedLine(takeTwoCardsStr[lang],
                    "7",
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101MustTakeTwo = 7;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101MustTakeTwo = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101MustTakeTwo == 7));

            AddAgreedLine(klf7fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101SevenMultiply = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101SevenMultiply = false;
                        }
                    },
                    game.settings.g101Agreed.g101SevenMultiply,
                    n101Round);

            AddAgreedLine(klPik6n7Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101PikMultiply = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101PikMultiply = false;
                        }
                    },
                    game.settings.g101Agreed.g101PikMultiply);

            AddAgreedLine(mustWinThySelfStr[lang],
                    "8",
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101MustKillSelf = 6;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101MustKillSelf = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101MustKillSelf == 6));

            // The sign of g101KingPikCards is the on/off switch and its magnitude is the card
            // count, so one field drives two lines. Flipping the sign keeps the count; for example
            // 5 unchecked becomes -5, and checked again becomes 5.
            n101Round = AddAgreedLine(KlPik[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            // Only negative values are flipped, so repeated checks leave a
                            // positive count unchanged.
                            if (game.settings.g101Agreed.g101KingPikCards < 0)
                                game.settings.g101Agreed.g101KingPikCards *= -1;
                        }

                        @Override
                        public void uncheck() {
                            // Only positive values are flipped, so repeated unchecks keep it
                            // negative.
                            if (game.settings.g101Agreed.g101KingPikCards > 0)
                                game.settings.g101Agreed.g101KingPikCards *= -1;
                        }
                    },
                    (game.settings.g101Agreed.g101KingPikCards > 0));

            // Child of the king penalty line. It tests Math.abs so the count still shows while the
            // penalty is off. Its own check and uncheck write a positive 5 or 4, so afterwards the
            // stored value also reads as penalty on.
            AddAgreedLine(KlPikFiveStr[lang],
                    "5",
                    "4",
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101KingPikCards = 5;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101KingPikCards = 4;
                        }
                    },
                    (Math.abs(game.settings.g101Agreed.g101KingPikCards) == 5),
                    n101Round);

            AddAgreedLine(skipTurnStr[lang],
                    aceStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101SkipMove = 0;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101SkipMove = -1;
                        }
                    },
                    (game.settings.g101Agreed.g101SkipMove == 0));

            // Off stores 0 rather than -1, matching the "0" label.
            AddAgreedLine(getPointsForNineStr[lang],
                    "9",
                    "0",
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101NinePoints = 9;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101NinePoints = 0;
                        }
                    },
                    (game.settings.g101Agreed.g101NinePoints == 9));

            // Both states are real choices (queen or jack), so neither option stands for off.
            AddAgreedLine(chooseSuitStr[lang],
                    queenStr[lang],
                    jackStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101TrumpCard = 2;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101TrumpCard = 3;
                        }
                    },
                    (game.settings.g101Agreed.g101TrumpCard == 2));

            AddAgreedLine(suitOnSuitStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101CantqueenOnqueen = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101CantqueenOnqueen = false;
                        }
                    },
                    game.settings.g101Agreed.g101CantqueenOnqueen);

            AddAgreedLine(progressOneOnOneStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101EndTakeCards = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101EndTakeCards = false;
                        }
                    },
                    game.settings.g101Agreed.g101EndTakeCards);

            // This line is inverted: checking it clears g1012x2TeamEnd, and its initial state is
            // the negation of the field.
            AddAgreedLine(losersThrowStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g1012x2TeamEnd = false;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g1012x2TeamEnd = true;
                        }
                    },
                    !game.settings.g101Agreed.g1012x2TeamEnd);

            AddAgreedLine(bust_101Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101Reset101 = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101Reset101 = false;
                        }
                    },
                    game.settings.g101Agreed.g101Reset101);

            AddAgreedLine(suitPenaltyStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    new cAgreedChecker() {
                        @Override
                        public void check() {
                            game.settings.g101Agreed.g101AllQueensPenalty = true;
                        }

                        @Override
                        public void uncheck() {
                            game.settings.g101Agreed.g101AllQueensPenalty = false;
                        }
                    },
                    game.settings.g101Agreed.g101AllQueensPenalty);
        } else {
            // Read-only view of a received agreement. currentAgreed must be a Game101Agreed or the
            // cast throws. Null checkers mean clicks change nothing.
            Game101Agreed agreed = ((Game101Agreed)currentAgreed);
            agreedRound n101Round = AddAgreedLine(take_a_cardStr[lang],
                    "6",
                    noStr[lang],
                    null,
                    (agreed.g101MustTakeOne == 8));
            AddAgreedLine(klf6fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101SixMultiply,
                    n101Round);
            n101Round = AddAgreedLine(takeTwoCardsStr[lang],
                    "7",
                    noStr[lang],
                    null,
                    (agreed.g101MustTakeTwo == 7));
            AddAgreedLine(klf7fnfStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101SevenMultiply,
                    n101Round);
            AddAgreedLine(klPik6n7Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101PikMultiply);
            AddAgreedLine(mustWinThySelfStr[lang],
                    "8",
                    noStr[lang],
                    null,
                    (agreed.g101MustKillSelf == 6));
            n101Round = AddAgreedLine(KlPik[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    (agreed.g101KingPikCards > 0));
            AddAgreedLine(KlPikFiveStr[lang],
                    "5",
                    "4",
                    null,
                    (Math.abs(agreed.g101KingPikCards) == 5),
                    n101Round);
            AddAgreedLine(skipTurnStr[lang],
                    aceStr[lang],
                    noStr[lang],
                    null,
                    (agreed.g101SkipMove == 0));
            AddAgreedLine(getPointsForNineStr[lang],
                    "9",
                    "0",
                    null,
                    (agreed.g101NinePoints == 9));
            AddAgreedLine(chooseSuitStr[lang],
                    queenStr[lang],
                    jackStr[lang],
                    null,
                    (agreed.g101TrumpCard == 2));
            AddAgreedLine(suitOnSuitStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101CantqueenOnqueen);
            AddAgreedLine(progressOneOnOneStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101EndTakeCards);
            AddAgreedLine(losersThrowStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    !agreed.g1012x2TeamEnd);
            AddAgreedLine(bust_101Str[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101Reset101);
            AddAgreedLine(suitPenaltyStr[lang],
                    yesStr[lang],
                    noStr[lang],
                    null,
                    agreed.g101AllQueensPenalty);
        }
    }

    /**
     * Default no-op callbacks. Subclasses override only what they need, and view-only lines pass
     * null instead.
     */
    public static class cAgreedChecker {
        public void check() {
        }

        public void uncheck() {
        }
    }

}
