package com.raldavik.mkenin.agf.allGames.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.DominoAgreed;
import com.raldavik.mkenin.agf.agreeds.TalvotixAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

/**
 * Builds the agreement-option lines for the Talvotix and Domino variants. In edit mode each line is
 * bound to game.settings; otherwise the lines only show the values of currentAgreed.
 */
public class VariantAndAgreedsCreator {
    GdxGame game;

    boolean currentAgreedEdit = false;
    BaseAgreed currentAgreed;

    /**
     * Both methods do nothing by default. Each line overrides them to write one setting when it is
     * checked or unchecked.
     */
    public static class cAgreedChecker{
        public void check(){

        }
        public void uncheck(){

        }
    }
    /**
     * A node linking one option line to the lines built after it. A line can hang under a parent,
     * an antiParrent or both. Either link also registers this node as a child of that node.
     */
    static class agreedRound{
        FadeImage image;
        boolean checked = false;
        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * Fixed room for 10 children with no bounds check. An 11th registration under the same
         * node throws ArrayIndexOutOfBoundsException. Counting both registration paths, r2
         * currently holds 5.
         */
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;
        /**
         * The child arrays are filled only here. The parent or antiParrent must therefore already
         * exist, which forces the order of the AddAgreedLine calls below.
         */
        agreedRound(FadeImage image, boolean _checked, agreedRound _parrent, agreedRound _antiParrent){
            this.image = image;
            checked = _checked;
            parrent = _parrent;
            antiParrent = _antiParrent;
            if(parrent != null) {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            // If the same node is passed as both parent and antiParrent, this node is added twice
            // and uses two of its 10 child slots.
            if(antiParrent != null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }
    /**
     * Each label array is ordered Russian, Ukrainian, English. The index is
     * game.settings.language, so every array needs exactly three entries in that order.
     */
    void InitAgreedsTalvotix(){
        String[] strYes = {"Да","Да","Yes"};
        String[] strNo = {"Нет","Немае","No"};
        String[] str0 = {"Выбить и спрятаться (короткие)","Вибити и сховатися (коротки)","Kill and move (short)"};
        String[] str1 = {"Блокировка только после дома","Блокування тільки після будинок","Lock only after home"};
        String[] str2 = {"Только доигрывание (бешеные)","Тільки догравання (скажені)","Post-move only (wild)"};
        // Only 0, 1 or 2 is valid here. Any other value throws when the label arrays are indexed.
        int language = game.settings.language;
        // Edit mode gives every line a checker that writes straight into
        // game.settings.talvotixAgreed. Its initial state is read from that same object.
        if(currentAgreedEdit) {
            AddAgreedLine(str0[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixKillAndMove = false;
                }
            }, game.settings.talvotixAgreed.talvotixKillAndMove);
            AddAgreedLine(str1[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixBlockAfterHome = false;
                }
            }, game.settings.talvotixAgreed.talvotixBlockAfterHome);
            AddAgreedLine(str2[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = true;
                }

                @Override
                public void uncheck() {
                    game.settings.talvotixAgreed.talvotixContinueMoveOnly = false;
                }
            }, game.settings.talvotixAgreed.talvotixContinueMoveOnly);
        }
        else{
            // View mode passes a null checker, so these lines change nothing. currentAgreed must
            // be a TalvotixAgreed, or this cast throws ClassCastException.
            TalvotixAgreed agreed = (TalvotixAgreed)currentAgreed;
            AddAgreedLine(str0[language], strYes[language], strNo[language], null, agreed.talvotixKillAndMove);
            AddAgreedLine(str1[language], strYes[language], strNo[language], null, agreed.talvotixBlockAfterHome);
            AddAgreedLine(str2[language], strYes[language], strNo[language], null, agreed.talvotixContinueMoveOnly);
        }
    }
    /**
     * Both branches must build the same lines, in the same order, with the same parent and
     * antiParrent links. Change them together.
     */
    void InitAgreedsDomino(){
        String[] strYes = {"Да","Да","Yes"};
        String[] strNo = {"Нет","Немае","No"};
        String[] str0 = {"Первая рука с меньшей","Перша рука з меншою","First hand smaller"};
        String[] str1 = {"Первый ход с дубля","Перший хід з дубля","First move double num"};
        String[] str2 = {"Игра с крестом","Гра з хрестом","Playing with the Cross"};
        String[] str3 = {"Очки за кратное 5","Очки за кратне 5","Points for a multiple of 5"};
        String[] str4 = {"Разрешен заход с пусто/пусто","Дозволено перший хiд з 0/0","First move can 0/0"};
        String[] str5 = {"Очки за одну оставленную 0/0","Очки за одну залишену 0/0","Points for one 0/0 left"};
        String[] str6 = {"Очки за одну оставленную 6/6","Очки за одну залишену 6/6","Points for one 6/6 left"};
        String[] str7 = {"Очки за выход 0/0","Очки за вихід 0/0","Points for finish 0/0"};
        String[] str8 = {"Очки за выход 6/6","Очки за вихід 6/6","Points for finish 6/6"};
        String[] str9 = {"Один проигравший","Один програв","One looser"};
        String[] str10 = {"Разрешен добор","Дозволено добір","Allowed takes"};
        String[] str11 = {"   Одну за круг","   Одну за коло","   One on round"};
        String[] str12 = {"Всегда сдавать по 7","Завжди здавати по 7","Always deal seven"};
        String[] str13 = {"2x2 полная рыба","2x2 повна риба","2x2 full fish"};
        String[] str14 = {"Два дубля","Два дубля","Two double"};
        String[] str15 = {"   В базаре 1 остается","   В базарі 1 залишається","   In the bazaar 1 remains"};
        String[] str16 = {"Бонус за выход","Бонус за выхiд","Bonus for win"};
        int language = game.settings.language;
        if(currentAgreedEdit) {
            // This line is built first, ahead of the str0 line, because its node r0 is the parent
            // of that line.
            agreedRound r0 = AddAgreedLine(str1[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveDouble = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveDouble);
            // Here r0 is passed in the parent slot. Compare the str14 and str9 lines, which pass
            // their node in the antiParrent slot and null as the parent.
            AddAgreedLine(str0[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveSmall = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveSmall,r0);

            AddAgreedLine(str4[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty = false;
                }
            }, game.settings.dominoAgreed.dominoFirstMoveEmptyEmpty);

            agreedRound r1 = AddAgreedLine(str2[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoFirstDoubleKrest = false;
                }
            }, game.settings.dominoAgreed.dominoFirstDoubleKrest);
            // r1 goes in the antiParrent slot, not the parent slot.
            AddAgreedLine(str14[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoTwoDouble = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoTwoDouble = false;
                }
            }, game.settings.dominoAgreed.dominoTwoDouble,null,r1);


            // r2 becomes the antiParrent of the next five lines. Those five add to its child
            // count.
            agreedRound r2 = AddAgreedLine(str3[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsFor5 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsFor5 = false;
                }
            }, game.settings.dominoAgreed.dominoPointsFor5);
            AddAgreedLine(str9[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoShtrafPoints = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoShtrafPoints = false;
                }
            }, game.settings.dominoAgreed.dominoShtrafPoints,null,r2);

            // A numeric setting shown as a two-way choice. Checked writes 25 and unchecked writes
            // 10. The initial state is "== 25", so a stored 15 displays as unchecked and becomes
            // 10 on the first uncheck.
            AddAgreedLine(str5[language], "25", "10", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 25;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOneEmptyEmpty = 10;
                }
            }, game.settings.dominoAgreed.dominoOneEmptyEmpty == 25,null,r2);
            // Same two-value mapping: 50 when checked, 12 when unchecked. Any value other than 50
            // displays as unchecked.
            AddAgreedLine(str6[language], "50", "12", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoOne66 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoOne66 = 12;
                }
            }, game.settings.dominoAgreed.dominoOne66 == 50,null,r2);

            // 50 when checked, 0 when unchecked. Only an exact 50 shows as checked.
            AddAgreedLine(str7[language], "50", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin00 = 50;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin00 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin00 == 50,null,r2);
            AddAgreedLine(str8[language], "100", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoWin66 = 100;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoWin66 = 0;
                }
            }, game.settings.dominoAgreed.dominoWin66 == 100,null,r2);

            // r3 is the parent of the two lines that follow. Their labels start with three spaces,
            // and that text is shown as given.
            agreedRound r3 = AddAgreedLine(str10[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoNeedTakes = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoNeedTakes = false;
                }
            }, game.settings.dominoAgreed.dominoNeedTakes);
            AddAgreedLine(str11[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoJustTakeOne = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoJustTakeOne = false;
                }
            }, game.settings.dominoAgreed.dominoJustTakeOne,r3);
            AddAgreedLine(str15[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDontTakeLast = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDontTakeLast = false;
                }
            }, game.settings.dominoAgreed.dominoDontTakeLast,r3);

            AddAgreedLine(str12[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoDealSeven = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoDealSeven = false;
                }
            }, game.settings.dominoAgreed.dominoDealSeven);
            AddAgreedLine(str13[language], strYes[language], strNo[language], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.domino2x2FullFish = true;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.domino2x2FullFish = false;
                }
            }, game.settings.dominoAgreed.domino2x2FullFish);
            // 10 when checked, 0 when unchecked. Only an exact 10 shows as checked.
            AddAgreedLine(str16[language], "10", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.dominoAgreed.dominoPointsQuit = 10;
                }

                @Override
                public void uncheck() {
                    game.settings.dominoAgreed.dominoPointsQuit = 0;
                }
            }, game.settings.dominoAgreed.dominoPointsQuit == 10);
        }
        else{
            // currentAgreed must be a DominoAgreed, or this cast throws ClassCastException. The
            // lines get null checkers and only display the stored values.
            DominoAgreed agreed = (DominoAgreed)currentAgreed;
            agreedRound r0 = AddAgreedLine(str1[language], strYes[language], strNo[language], null, agreed.dominoFirstMoveDouble);
            AddAgreedLine(str0[language], strYes[language], strNo[language], null, agreed.dominoFirstMoveSmall,r0);
            AddAgreedLine(str4[language], strYes[language], strNo[language], null, agreed.dominoFirstMoveEmptyEmpty);
            agreedRound r1 = AddAgreedLine(str2[language], strYes[language], strNo[language], null, agreed.dominoFirstDoubleKrest);
            AddAgreedLine(str14[language], strYes[language], strNo[language], null, agreed.dominoTwoDouble,null,r1);
            agreedRound r2 = AddAgreedLine(str3[language], strYes[language], strNo[language], null, agreed.dominoPointsFor5);
            AddAgreedLine(str9[language], strYes[language], strNo[language], null, agreed.dominoShtrafPoints,null,r2);
            // The same equality tests as in edit mode. Values other than 25, 50, 50, 100 and 10
            // all display as unchecked.
            AddAgreedLine(str5[language], "25", "10", null, agreed.dominoOneEmptyEmpty == 25,null,r2);
            AddAgreedLine(str6[language], "50", "12", null, agreed.dominoOne66 == 50,null,r2);
            AddAgreedLine(str7[language], "50", "0", null, agreed.dominoWin00 == 50,null,r2);
            AddAgreedLine(str8[language], "100", "0", null, agreed.dominoWin66 == 100,null,r2);
            agreedRound r3 = AddAgreedLine(str10[language], strYes[language], strNo[language], null, agreed.dominoNeedTakes);
            AddAgreedLine(str11[language], strYes[language], strNo[language], null, agreed.dominoJustTakeOne,r3);
            AddAgreedLine(str15[language], strYes[language], strNo[language], null, agreed.dominoDontTakeLast,r3);
            AddAgreedLine(str12[language], strYes[language], strNo[language], null, agreed.dominoDealSeven);
            AddAgreedLine(str13[language], strYes[language], strNo[language], null, agreed.domino2x2FullFish);
            AddAgreedLine(str16[language], "10", "0", null, agreed.dominoPointsQuit == 10);

        }
    }

}
