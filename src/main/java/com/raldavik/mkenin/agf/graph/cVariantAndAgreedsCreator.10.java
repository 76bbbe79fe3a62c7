package com.raldavik.mkenin.agf.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;

public class cVariantAndAgreedsCreator {
    /**
     * Node of the rule-line tree. The child array has a fixed capacity of 10, so an 11th
     * registration on one node throws ArrayIndexOutOfBoundsException.
     */
    static class agreedRound {
        FadeImage image;
        boolean checked;
        agreedRound parrent, antiParrent;
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;

        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;
            // The new node registers itself as a child of both links. If parrent and antiParrent
            // are the same node, it is added to that node twice and takes two slots.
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
     * The base callbacks do nothing. The editable lines override both to write one flag of
     * game.settings.g21Agreed.
     */
    public static class cAgreedChecker {
        public void check() {
        }

        public void uncheck() {
        }
    }

    GdxGame game;
    boolean currentAgreedEdit = false;
    BaseAgreed currentAgreed;

    /**
     * Builds one line per G21 rule. Both branches add the lines in the same order, and the
     * stayAfter17 line must exist before the take15stay17 line that refers to it.
     */
    void InitAgreeds21() {
        String sYes[] = {"Да", "Так", "Yes"};
        String sNo[] = {"Нет", "Немає", "No"};
        String sgoldWin[] = {"Два Туза - 21", "Два Туза - 21", "Two Aces - 21"};
        String swin5Faces[] = {"Пять картинок - 21", "П'ять картинок - 21", "Five faces - 21"};
        String scanAce1point[] = {"Туз при переборе", "Туз при переборі", "Ace on bust"};
        String shotBet[] = {"Горячий банк", "Горячий банк", "Hot bank"};
        String sstayAfter17[] = {"Стоп банкира только от 17", "Стоп банкіра тільки від 17", "Banker stop after 17 only"};
        String stake15stay17[] = {"Банкир: 15 и 17 обяз", "Банкір: 15 і 17 зобов", "Banker: 15 and 17 required"};
        String smax5cards[] = {"Максимум 5 карт в руки", "Максимум 5 карт в руки", "Maximum 5 cards per hand"};
        String soneCardsBanker[] = {"Постоянная карта банкира на круге", "Постійна карта банкіра на колі", "Banker's standing card on a circle"};
        String shardGame[] = {"Строгий режим", "Суворий режим", "Hard game"};

        // This indexes every three-entry label array, so it must be 0, 1 or 2.
        int l = game.settings.language;

        if (currentAgreedEdit) {
            AddAgreedLine(sgoldWin[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.goldWin = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.goldWin = false;
                        }
                    },
                    game.settings.g21Agreed.goldWin);
            AddAgreedLine(swin5Faces[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.win5Faces = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.win5Faces = false;
                        }
                    },
                    game.settings.g21Agreed.win5Faces);
            // Here the two labels are "1" and "11" rather than yes/no. Checked sets canAce1point
            // to true.
            AddAgreedLine(scanAce1point[l], "1", "11",
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.canAce1point = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.canAce1point = false;
                        }
                    },
                    game.settings.g21Agreed.canAce1point);
            AddAgreedLine(shotBet[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.hotBet = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.hotBet = false;
                        }
                    },
                    game.settings.g21Agreed.hotBet);
            // The returned round is kept so the next line can link to it. The last argument is the
            // name ClickYes uses to find this line.
            agreedRound l4 = AddAgreedLine(sstayAfter17[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.stayAfter17 = true;
                        }

                        // Unchecking this rule calls ClickYes on take15stay17, and take15stay17
                        // does the same in reverse. Renaming either string tag breaks that
                        // pairing.
                        public void uncheck() {
                            game.settings.g21Agreed.stayAfter17 = false;
                            ClickYes("take15stay17");
                        }
                    },
                    game.settings.g21Agreed.stayAfter17, null, null, "stayAfter17");
            // l4 links this line to the stayAfter17 line built just above.
            AddAgreedLine(stake15stay17[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.take15stay17 = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.take15stay17 = false;
                            ClickYes("stayAfter17");
                        }
                    },
                    game.settings.g21Agreed.take15stay17, null, l4, "take15stay17");
            AddAgreedLine(smax5cards[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.max5cards = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.max5cards = false;
                        }
                    },
                    game.settings.g21Agreed.max5cards);
            AddAgreedLine(soneCardsBanker[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.oneCardsBanker = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.oneCardsBanker = false;
                        }
                    },
                    game.settings.g21Agreed.oneCardsBanker);
            AddAgreedLine(shardGame[l], sYes[l], sNo[l],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.g21Agreed.hardGame = true;
                        }

                        public void uncheck() {
                            game.settings.g21Agreed.hardGame = false;
                        }
                    },
                    game.settings.g21Agreed.hardGame);

        } else {
            // The cast throws ClassCastException unless currentAgreed is a G21Agreed. The lines
            // show its values with a null checker.
            G21Agreed tagreed = (G21Agreed) currentAgreed;
            AddAgreedLine(sgoldWin[l], sYes[l], sNo[l], null, tagreed.goldWin);
            AddAgreedLine(swin5Faces[l], sYes[l], sNo[l], null, tagreed.win5Faces);
            AddAgreedLine(scanAce1point[l], "1", "11", null, tagreed.canAce1point);
            AddAgreedLine(shotBet[l], sYes[l], sNo[l], null, tagreed.hotBet);
            agreedRound l4 = AddAgreedLine(sstayAfter17[l], sYes[l], sNo[l], null, tagreed.stayAfter17);
            // This keeps the same link to l4 as the editable branch does.
            AddAgreedLine(stake15stay17[l], sYes[l], sNo[l], null, tagreed.take15stay17, null, l4);
            AddAgreedLine(smax5cards[l], sYes[l], sNo[l], null, tagreed.max5cards);
            AddAgreedLine(soneCardsBanker[l], sYes[l], sNo[l], null, tagreed.oneCardsBanker);
            AddAgreedLine(shardGame[l], sYes[l], sNo[l], null, tagreed.hardGame);
        }
    }

}
