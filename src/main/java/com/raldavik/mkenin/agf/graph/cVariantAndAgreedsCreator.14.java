package com.raldavik.mkenin.agf.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;

/**
 * Builds the rule lines for the agreed rules of talvotix or domino, either editable against
 * game.settings or read-only for currentAgreed.
 */
public class cVariantAndAgreedsCreator {
    GdxGame game;

    /**
     * When true, each line gets a checker that writes into game.settings. When false, lines only
     * show currentAgreed, which must then be the agreed type matching the Init method called.
     */
    boolean currentAgreedEdit = false;
    BaseAgreed currentAgreed;

    /**
     * Callback pair for one rule line: check stores the line's "yes" value into the settings and
     * uncheck stores its "no" value. The defaults do nothing; read-only lines pass null instead of
     * a checker.
     */
    public static class cAgreedChecker {
        public void check() {}
        public void uncheck() {}
    }

    // A rule line's toggle; it registers itself as a child of its parent and anti-parent rounds.
    static class agreedRound {
        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * Fixed capacity of 10. Registration writes child[numChild] directly, so an eleventh round
         * linked to the same parent or anti-parent throws ArrayIndexOutOfBoundsException.
         */
        agreedRound child[] = new agreedRound[10];
        int numChild = 0;
        FadeImage image;
        boolean checked;

        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;

            if(parrent != null) {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            // A round given both links is added to both child lists, so it counts against the
            // capacity of each.
            if(antiParrent != null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }



    /**
     * Adds the three talvotix lines. The edit and read-only branches must add the same lines in the
     * same order.
     */
    void InitAgreedsTalvotix() {
        String ruYes[] = {"Да", "Так", "Yes"};
        String ruNo[] = {"Нет", "Немає", "No"};
        String ruKillMoveShort[] = {"Выбить и спрятаться (короткие)", "Вибити и сховатися (коротки)", "Kill and move (short)"};
        String blockAfterHome[] = {"Блокировка только после дома", "Блокування тільки після будинок", "Lock only after home"};
        String continueMoverOnly[] = {"Только доигрывание (бешеные)", "Тільки догравання (скажені)", "Post-move only (wild)"};

        // Index into the three-entry label arrays, which are ordered Russian, Ukrainian, English.
        // It must be 0 to 2 or every lookup below throws.
        int index = game.settings.language;

        if(currentAgreedEdit) {
            AddAgreedLine(ruKillMoveShort[index],ruYes[index],ruNo[index], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = false;
                }
            },game.settings.talvotixAgreed.talvotixKillAndMove);
            AddAgreedLine(blockAfterHome[index],ruYes[index],ruNo[index], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = false;
                }
            },game.settings.talvotixAgreed.talvotixBlockAfterHome);
            AddAgreedLine(continueMoverOnly[index],ruYes[index],ruNo[index], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = false;
                }
            },game.settings.talvotixAgreed.talvotixContinueMoveOnly);
        } else {
            // Throws ClassCastException unless currentAgreed is a TalvotixAgreed; the flags are
            // passed only as initial states, with no checker to write them back.
            TalvotixAgreed currentAgreed1 = (TalvotixAgreed) currentAgreed;
            AddAgreedLine(ruKillMoveShort[index],ruYes[index],ruNo[index], null,currentAgreed1.talvotixKillAndMove);
            AddAgreedLine(blockAfterHome[index],ruYes[index],ruNo[index], null,currentAgreed1.talvotixBlockAfterHome);
            AddAgreedLine(continueMoverOnly[index],ruYes[index],ruNo[index], null,currentAgreed1.talvotixContinueMoveOnly);
        }
    }

    /**
     * Adds the domino lines. Dependent lines reuse the round returned for the line they hang
     * under, so each must come after that line and before the variable is reassigned.
     */
    void InitAgreedsDomino() {
        String ruYes[] = {"Да", "Так", "Yes"};
        String ruNo[] = {"Нет", "Немає", "No"};
        String firstHandSmall[] = {"Первая рука с меньшей", "Перша рука з меншою", "First hand smaller"};
        String firstMoveDouble[] = {"Первый ход с дубля", "Перший хід з дубля", "First move double num"};
        String firstDoubleKrest[] = {"Игра с крестом", "Гра з хрестом", "Playing with the Cross"};
        String pointsFor5[] = {"Очки за кратное 5", "Очки за кратне 5", "Points for a multiple of 5"};
        String firstMoveEmptyEmpty[] = {"Разрешен заход с пусто/пусто", "Дозволено перший хiд з 0/0", "First move can 0/0"};
        String pointsForOne00[] = {"Очки за одну оставленную 0/0", "Очки за одну залишену 0/0", "Points for one 0/0 left"};
        String pointsForOne66[] = {"Очки за одну оставленную 6/6", "Очки за одну залишену 6/6", "Points for one 6/6 left"};
        String pointsForFinish00[] = {"Очки за выход 0/0", "Очки за вихід 0/0", "Points for finish 0/0"};
        String pointsForFinish66[] = {"Очки за выход 6/6", "Очки за вихід 6/6", "Points for finish 6/6"};
        String pointsShtrafLoosers[] = {"Один проигравший", "Один програв", "One looser"};
        String allowedTakes[] = {"Разрешен добор", "Дозволено добір", "Allowed takes"};
        // The leading spaces indent this label and the next under the "allowed takes" line they
        // depend on.
        String dontTakeLast[] = {"   В базаре 1 остается", "   В базарі 1 залишається", "   In the bazaar 1 remains"};
        String justTakeOne[] = {"   Одну за круг", "   Одну за коло", "   One on round"};
        String alwaysDealSeven[] = {"Всегда сдавать по 7", "Завжди здавати по 7", "Always deal seven"};
        String full2x2fish[] = {"2x2 полная рыба", "2x2 повна риба", "2x2 full fish"};
        String twoDoubles[] = {"Два дубля", "Два дубля", "Two double"};
        String bonusForQuit[] = {"Бонус за выход", "Бонус за выхiд", "Bonus for win"};

        int language = game.settings.language;

        if(currentAgreedEdit) {
            agreedRound parr, thisRound;

            // Kept so the following "first hand smaller" line can be linked to the
            // first-move-double round.
            thisRound = AddAgreedLine(firstMoveDouble[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = false;
                }
            },game.settings.dominoAgreed.dominoFirstMoveDouble);
            AddAgreedLine(firstHandSmall[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = false;
                }
            },game.settings.dominoAgreed.dominoFirstMoveSmall, thisRound);
            AddAgreedLine(firstMoveEmptyEmpty[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = false;
                }
            },game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty);
            // parr now holds the cross round; only the two-doubles line below is linked to it
            // before parr is reused.
            parr = AddAgreedLine(firstDoubleKrest[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = false;
                }
            },game.settings.dominoAgreed.dominoFirstDoubleKrest);

            // With null then parr, this line is linked to the cross round through the second link
            // slot rather than the first.
            AddAgreedLine(twoDoubles[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoTwoDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoTwoDouble = false;
                }
            },game.settings.dominoAgreed.dominoTwoDouble, null, parr);

            // parr is reassigned here, so lines meant for the cross round must already be added
            // above. The next five lines link to this round.
            parr = AddAgreedLine(pointsFor5[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsFor5 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsFor5 = false;
                }
            },game.settings.dominoAgreed.dominoPointsFor5);
            AddAgreedLine(pointsShtrafLoosers[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoShtrafPoints = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoShtrafPoints = false;
                }
            },game.settings.dominoAgreed.dominoShtrafPoints, null, parr);
            // A numeric rule shown as a toggle: it appears checked only when the stored value is
            // exactly 25, so any other value, 10 included, shows unchecked. The "25" and "10"
            // labels must match the values written in check and uncheck.
            AddAgreedLine(pointsForOne00[language],"25","10", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 25;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 10;
                }
            },game.settings.dominoAgreed.dominoOneEmptyEmpty == 25, null, parr);
            // Checked only at exactly 50; uncheck writes 12, matching the "12" label.
            AddAgreedLine(pointsForOne66[language],"50","12", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOne66 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOne66 = 12;
                }
            },game.settings.dominoAgreed.dominoOne66 == 50, null, parr);
            // Checked only at exactly 50; uncheck writes 0.
            AddAgreedLine(pointsForFinish00[language],"50","0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin00 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin00 = 0;
                }
            },game.settings.dominoAgreed.dominoWin00 == 50, null, parr);
            // Checked only at exactly 100; uncheck writes 0.
            AddAgreedLine(pointsForFinish66[language],"100","0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin66 = 100;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin66 = 0;
                }
            },game.settings.dominoAgreed.dominoWin66 == 100, null, parr);


            // parr now holds the "allowed takes" round. The two indented lines after it pass it as
            // their first link.
            parr = AddAgreedLine(allowedTakes[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoNeedTakes = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoNeedTakes = false;
                }
            },game.settings.dominoAgreed.dominoNeedTakes);

            AddAgreedLine(justTakeOne[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoJustTakeOne = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoJustTakeOne = false;
                }
            },game.settings.dominoAgreed.dominoJustTakeOne, parr);

            AddAgreedLine(dontTakeLast[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDontTakeLast = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDontTakeLast = false;
                }
            },game.settings.dominoAgreed.dominoDontTakeLast, parr);

            AddAgreedLine(alwaysDealSeven[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDealSeven = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDealSeven = false;
                }
            },game.settings.dominoAgreed.dominoDealSeven);

            AddAgreedLine(full2x2fish[language],ruYes[language],ruNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.domino2x2FullFish = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.domino2x2FullFish = false;
                }
            },game.settings.dominoAgreed.domino2x2FullFish);

            // Checked only when dominoPointsQuit is exactly 10; uncheck writes 0.
            AddAgreedLine(bonusForQuit[language],"10","0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsQuit = 10;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsQuit = 0;
                }
            },game.settings.dominoAgreed.dominoPointsQuit == 10);
        } else {
            // Throws ClassCastException unless currentAgreed is a DominoAgreed. This branch must
            // add the same lines in the same order with the same links as the edit branch, so the
            // two stay in step.
            DominoAgreed currentAgreed1 = (DominoAgreed) currentAgreed;
            agreedRound parr, thisRound;

            thisRound = AddAgreedLine(firstMoveDouble[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoFirstMoveDouble);
            AddAgreedLine(firstHandSmall[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoFirstMoveSmall, thisRound);
            AddAgreedLine(firstMoveEmptyEmpty[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoFirstMoveEmptyEmpty);
            parr = AddAgreedLine(firstDoubleKrest[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoFirstDoubleKrest);
            AddAgreedLine(twoDoubles[language],ruYes[language],ruNo[language], null,currentAgreed1.dominoTwoDouble, null, parr);
            parr = AddAgreedLine(pointsFor5[language],ruYes[language],ruNo[language], null ,currentAgreed1.dominoPointsFor5);
            AddAgreedLine(pointsShtrafLoosers[language],ruYes[language],ruNo[language], null,currentAgreed1.dominoShtrafPoints, null, parr);
            // Numeric rules are shown checked only when the stored value equals the "yes" label,
            // just as in the edit branch.
            AddAgreedLine(pointsForOne00[language],"25","10", null, currentAgreed1.dominoOneEmptyEmpty == 25, null, parr);
            AddAgreedLine(pointsForOne66[language],"50","12", null, currentAgreed1.dominoOne66 == 50, null, parr);
            AddAgreedLine(pointsForFinish00[language],"50","0", null, currentAgreed1.dominoWin00 == 50, null, parr);
            AddAgreedLine(pointsForFinish66[language],"100","0", null, currentAgreed1.dominoWin66 == 100, null, parr);
            parr = AddAgreedLine(allowedTakes[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoNeedTakes);
            AddAgreedLine(justTakeOne[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoJustTakeOne, parr);
            AddAgreedLine(dontTakeLast[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoDontTakeLast, parr);
            AddAgreedLine(alwaysDealSeven[language],ruYes[language],ruNo[language], null, currentAgreed1.dominoDealSeven);
            AddAgreedLine(full2x2fish[language],ruYes[language],ruNo[language], null, currentAgreed1.domino2x2FullFish);
            AddAgreedLine(bonusForQuit[language],"10","0", null, currentAgreed1.dominoPointsQuit == 10);
        }
    }

}
