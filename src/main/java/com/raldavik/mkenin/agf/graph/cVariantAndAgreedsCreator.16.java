package com.raldavik.mkenin.agf.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DotsAgreed;
import com.raldavik.mkenin.agf.agreeds.KozelAgreed;
import com.raldavik.mkenin.agf.agreeds.RamsAgreed;

public class cVariantAndAgreedsCreator {

    GdxGame game;
    BaseAgreed currentAgreed;
    boolean currentAgreedEdit = false;

    /**
     * Node for one option line. It keeps its image, its checked state and links to up to two other
     * rounds, and it is registered as a child of each link that is not null.
     */
    static class agreedRound {
        FadeImage image;
        boolean checked;
        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * The capacity is fixed at 10. An eleventh child registered through either link throws
         * ArrayIndexOutOfBoundsException, because numChild is not bounds-checked.
         */
        agreedRound child[] = new agreedRound[10];
        int numChild=0;
        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;
            // register this round as a child of both linked rounds
            if (parrent!=null) {
                // numChild is both the next free slot and the count, so it must be incremented
                // right after the store.
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            if (antiParrent!=null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }

    /**
     * Callback pair for one line. check() runs for the yes side and uncheck() for the no side. The
     * base methods do nothing, and the read-only lines pass null instead of an instance.
     */
    public static class cAgreedChecker {
        public void check() {}

        public void uncheck() {}
    }

    /**
     * Every InitAgreeds method follows the same pattern. In edit mode each line writes straight
     * into game.settings. Otherwise the lines only show the values of currentAgreed and take no
     * checker.
     */
    void InitAgreedsDots() {
        String dotsContinuedAfterKill[] = {"Продолжение после захвата", "Продовження після захоплення", "Continued after capture" };
        String yes[] = {"Да", "Так", "Yes"};
        String no[] = {"Нет", "Немає", "No"};

        // Every label array holds three entries in the same language order, so language must be 0,
        // 1 or 2, or the indexing throws.
        int language = game.settings.language;
        if (currentAgreedEdit) {
            AddAgreedLine(dotsContinuedAfterKill[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = true;
                }
                @Override
                public void uncheck() {
                    game.settings.dotsAgreed.dotsMoveAfterKill = false;
                }
            }, game.settings.dotsAgreed.dotsMoveAfterKill);
        } else {
            // currentAgreed must really be a DotsAgreed here, or the cast throws
            // ClassCastException. The same rule applies to the Rams and Kozel casts below.
            DotsAgreed agreed = (DotsAgreed) currentAgreed;
            AddAgreedLine(dotsContinuedAfterKill[language], yes[language], no[language], null, agreed.dotsMoveAfterKill);
        }
    }

    void InitAgreedsRams() {
        String openTrump[] = {"Открытый козырь для раздающего", "Відкритий козир для роздаючого", "Open trump card for the dealer" };
        String acePoints[] = {"Очки за тузы", "Очки за тузи", "Points for aces" };
        String dropAcesPoints[] = {"Сброшеные тузы в зачет", "Скинутих тузи в залік", "Dropped aces to points" };
        String aceTricks[] = {"Тузы во взятках", "Тузи в взятках", "On tricks only" };

        String prikup[] = {"Игра с прикупом", "Гра з прикупом", "Game with change card pack" };
        String passLimit[] = {"Ограничение на сброс карт", "Обмеження на скидання карт", "Drop cards limit" };
        String dealerCantPass[] = {"Раздающий не может сдать игру", "Роздаючий не може здати гру", "The dealer cannot last pass" };
        String hardGame[] = {"Строгий режим", "Суворий режим", "Hard game" };

        String yes[] = {"Да", "Так", "Yes"};
        String no[] = {"Нет", "Немає", "No"};

        int language = game.settings.language;
        if (currentAgreedEdit) {
            AddAgreedLine(openTrump[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.dealerChangeTrump = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.dealerChangeTrump = false;
                }
            }, game.settings.ramsAgreed.dealerChangeTrump);
            // The returned round is kept so the two ace lines after it can be handed this line.
            // This line must therefore be added before them.
            agreedRound acePointsAr = AddAgreedLine(acePoints[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.useAces = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.useAces = false;
                }
            }, game.settings.ramsAgreed.useAces);
            AddAgreedLine(dropAcesPoints[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.dropAcesPoints = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.dropAcesPoints = false;
                }
            }, game.settings.ramsAgreed.dropAcesPoints, acePointsAr);

            AddAgreedLine(aceTricks[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.acesInTakes = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.acesInTakes = false;
                }
            }, game.settings.ramsAgreed.acesInTakes, acePointsAr);
            AddAgreedLine(prikup[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.prikup = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.prikup = false;
                }
            }, game.settings.ramsAgreed.prikup);
            // This option uses "1" instead of the localized yes label, but it still maps to a
            // boolean.
            AddAgreedLine(passLimit[language], "1", no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.passLimit = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.passLimit = false;
                }
            }, game.settings.ramsAgreed.passLimit);
            AddAgreedLine(dealerCantPass[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.dealerCantPass = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.dealerCantPass = false;
                }
            }, game.settings.ramsAgreed.dealerCantPass);
            AddAgreedLine(hardGame[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.ramsAgreed.hardGame = true;
                }
                @Override
                public void uncheck() {
                    game.settings.ramsAgreed.hardGame = false;
                }
            }, game.settings.ramsAgreed.hardGame);

        } else {
            // Read-only mirror of the edit branch above. It has the same lines in the same order,
            // including passing acePointsAr to the two dependent ace lines, so keep both lists in
            // step when adding an option.
            RamsAgreed agreed = (RamsAgreed) currentAgreed;
            AddAgreedLine(openTrump[language], yes[language], no[language], null, agreed.dealerChangeTrump);
            agreedRound acePointsAr = AddAgreedLine(acePoints[language], yes[language], no[language], null, agreed.useAces);
            AddAgreedLine(dropAcesPoints[language], yes[language], no[language], null, agreed.dropAcesPoints, acePointsAr);
            AddAgreedLine(aceTricks[language], yes[language], no[language], null, agreed.acesInTakes, acePointsAr);
            AddAgreedLine(prikup[language], yes[language], no[language], null, agreed.prikup);
            AddAgreedLine(passLimit[language], "1", no[language], null, agreed.passLimit);
            AddAgreedLine(dealerCantPass[language], yes[language], no[language], null, agreed.dealerCantPass);
            AddAgreedLine(hardGame[language], yes[language], no[language], null, agreed.hardGame);
        }
    }

    void InitAgreedsKozel() {
        String kozelQueenPoints[] = {"Очки за битую даму треф", "Очки за биту даму треф", "Points for kill queen of clubs" };
        String kozelEggMultiply[] = {"Прогрессия очков за яйца", "Прогресія очок за яйця", "Progression points for eggs" };
        String kozelOneTrump[] = {"Постоянный козырь трефы", "Постійний козир трефи", "Standing trump card - clubs" };
        // The two leading spaces are part of the label in all three languages. This line is the
        // one handed the oneTrump round below.
        String kozelTrumpMoveFirstHand[] = {"  Ход с козыря первой руки", "  Хід з козиря першої руки", "  Trump card move First Hand" };
        String kozelChangeTrump[] = {"Замена последнего козыря", "Заміна останнього козиря", "Can change last trump card" };
        String kozel4Aces[] = {"4 туза - победа", "4 туза - перемога", "4 Aces - Win" };
        String kozelFirstAce[] = {"Первый ход где туз бубей", "Перший хід де туз бубей", "First move where ace of diamonds" };
        String kozelRedeal13[] = {"Пересдача при менее 13 очков", "Перездача при менше 13 очок", "Redeal at under 13 points" };
        String kozelZeroTricks[] = {"Люся 2x2 (нет взяток)", "Люся 2x2 (немає взяток)", "2x2 Zero tricks points" };

        String yes[] = {"Да", "Так", "Yes"};
        String no[] = {"Нет", "Немає", "No"};

        int language = game.settings.language;
        if (currentAgreedEdit) {
            // The stored value is a point count, 6 for yes and 4 for no. The line shows as checked
            // only when the value is exactly 6, so any other stored number appears as 4.
            AddAgreedLine(kozelQueenPoints[language], "6", "4", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelQueenPoints = 6;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelQueenPoints = 4;
                }
            }, game.settings.kozelAgreed.kozelQueenPoints == 6);
            AddAgreedLine(kozelEggMultiply[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelEggMult = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelEggMult = false;
                }
            }, game.settings.kozelAgreed.kozelEggMult);
            // This option is stored as an int. Yes writes 1 and no writes -1, and only the value 1
            // counts as checked. The round is kept for the line added right after it.
            agreedRound oneTrump = AddAgreedLine(kozelOneTrump[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelOneTrump = 1;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelOneTrump = -1;
                }
            }, game.settings.kozelAgreed.kozelOneTrump == 1);
            AddAgreedLine(kozelTrumpMoveFirstHand[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelTrumpMoveFirstHand = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelTrumpMoveFirstHand = false;
                }
            }, game.settings.kozelAgreed.kozelTrumpMoveFirstHand, oneTrump);
            // Yes writes 1 and no writes 0, unlike the -1 used for the one-trump option. Only the
            // value 1 shows as checked.
            AddAgreedLine(kozelChangeTrump[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelChangeTrump = 1;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelChangeTrump = 0;
                }
            }, game.settings.kozelAgreed.kozelChangeTrump == 1);
            AddAgreedLine(kozel4Aces[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozel4AcesWin = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozel4AcesWin = false;
                }
            }, game.settings.kozelAgreed.kozel4AcesWin);
            AddAgreedLine(kozelFirstAce[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelFirstAceMove = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelFirstAceMove = false;
                }
            }, game.settings.kozelAgreed.kozelFirstAceMove);
            AddAgreedLine(kozelRedeal13[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelRedeal13 = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelRedeal13 = false;
                }
            }, game.settings.kozelAgreed.kozelRedeal13);
            AddAgreedLine(kozelZeroTricks[language], yes[language], no[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kozelAgreed.kozelZeroTricks = true;
                }
                @Override
                public void uncheck() {
                    game.settings.kozelAgreed.kozelZeroTricks = false;
                }
            }, game.settings.kozelAgreed.kozelZeroTricks);

        } else {
            // Read-only Kozel list. It compares the int options with 6 and 1 exactly as the edit
            // branch does, so both branches agree on what counts as checked.
            KozelAgreed agreed = (KozelAgreed) currentAgreed;
            AddAgreedLine(kozelQueenPoints[language], "6", "4", null, agreed.kozelQueenPoints == 6);
            AddAgreedLine(kozelEggMultiply[language], yes[language], no[language], null, agreed.kozelEggMult);
            agreedRound oneTrump = AddAgreedLine(kozelOneTrump[language], yes[language], no[language], null, agreed.kozelOneTrump==1);
            AddAgreedLine(kozelTrumpMoveFirstHand[language], yes[language], no[language], null, agreed.kozelTrumpMoveFirstHand, oneTrump);
            AddAgreedLine(kozelChangeTrump[language], yes[language], no[language], null, agreed.kozelChangeTrump==1);
            AddAgreedLine(kozel4Aces[language], yes[language], no[language], null, agreed.kozel4AcesWin);
            AddAgreedLine(kozelFirstAce[language], yes[language], no[language], null, agreed.kozelFirstAceMove);
            AddAgreedLine(kozelRedeal13[language], yes[language], no[language], null, agreed.kozelRedeal13);
            AddAgreedLine(kozelZeroTricks[language], yes[language], no[language], null, agreed.kozelZeroTricks);
        }

    }

}
