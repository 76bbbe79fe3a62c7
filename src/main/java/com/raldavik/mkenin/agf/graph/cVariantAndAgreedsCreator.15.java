package com.raldavik.mkenin.agf.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;

// Builds the agreed-rule checkbox lines for each game variant (King, UNO, Poker, Parchis, Hearts),
// either wiring them to the settings when editing or showing the stored values of the current agreed.
public class cVariantAndAgreedsCreator {
    boolean currentAgreedEdit = false;
    BaseAgreed currentAgreed;
    GdxGame game;
    /**
     * One checkbox line in a tree of lines. It can hang under a parent line and under an
     * anti-parent line, and each link it has also records it as a child on that line.
     */
    static class agreedRound
    {
        FadeImage image;
        boolean checked;

        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * This holds at most 10 children. Registering an 11th child on one line throws
         * ArrayIndexOutOfBoundsException. Nothing removes a child once it is added.
         */
        agreedRound[] child=new agreedRound[10];
        int numChild=0;

        agreedRound(FadeImage img, boolean ch, agreedRound p, agreedRound ap)
        {
            image=img;
            checked =ch;
            parrent=p;
            antiParrent=ap;
            // A new line registers itself with each non-null link. If p and ap are the same line,
            // it is added to that line's children twice.
            if (p!=null) p.child[p.numChild++]=this;
            if (ap!=null) ap.child[ap.numChild++]=this;
        }
    }

    /**
     * These methods do nothing by default. Each editable line overrides both so that toggling
     * writes the new value into the settings. View-only lines pass null instead.
     */
    public static class cAgreedChecker {
        public void check() {
        }

        public void uncheck() {
        }
    }

    void InitAgreedsKing() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] boysAsJack = new String[]{"Мальчики только валеты", "Хлопчики тільки валети","Boys are only jacks"};
        String[] eralash = new String[]{"Ералаш", "Єралаш","Full take rounds"};
        String[] moveEnemyTrump = new String[]{"Запрет хода с чужого козыря", "Заборона ходу з чужого козиря","Cant move enemy trump"};
        // The language is used as an index into every three-entry label array. Only 0, 1 and 2 are
        // valid, and any other value throws on the first lookup.
        int l = game.settings.language;
        // In edit mode the lines read and write game.settings. Otherwise they only display the
        // stored values of currentAgreed and have no checker.
        if (currentAgreedEdit) {
            // This line is inverted. Checking it means "boys are only jacks", which sets
            // kingAllBoys to false, so the initial state must be the negated flag. Keep check,
            // uncheck and the initial value in agreement, or the box will start in the opposite
            // state.
            AddAgreedLine(boysAsJack[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kingAgreed.kingAllBoys = false;
                }

                @Override
                public void uncheck() {
                    game.settings.kingAgreed.kingAllBoys = true;
                }
            }, !game.settings.kingAgreed.kingAllBoys);
            AddAgreedLine(eralash[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kingAgreed.kingEralash = true;
                }

                @Override
                public void uncheck() {
                    game.settings.kingAgreed.kingEralash = false;
                }
            }, game.settings.kingAgreed.kingEralash);
            // This line is also inverted. Checking it means the ban is on, which stores
            // kingMoveEnemyTrump as false.
            AddAgreedLine(moveEnemyTrump[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.kingAgreed.kingMoveEnemyTrump = false;
                }

                @Override
                public void uncheck() {
                    game.settings.kingAgreed.kingMoveEnemyTrump = true;
                }
            }, !game.settings.kingAgreed.kingMoveEnemyTrump);
        } else {
            // currentAgreed must be a KingAgreed here, or this cast throws ClassCastException. The
            // same rule applies to the matching cast in each InitAgreeds method.
            KingAgreed ag = (KingAgreed) currentAgreed;
            AddAgreedLine(boysAsJack[l], yes[l], no[l], null, !ag.kingAllBoys);
            AddAgreedLine(eralash[l], yes[l], no[l], null, ag.kingEralash);
            AddAgreedLine(moveEnemyTrump[l], yes[l], no[l], null, !ag.kingMoveEnemyTrump);
        }
    }

    void InitAgreedsUNO() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] sevenZero = new String[]{"UNO \"семь-ноль\"","UNO \"сім-нуль\"", "UNO \"seven-zero\""};
        String[] withAccum = new String[]{"UNO с накоплением","UNO з накопиченням", "UNO with accum"};
        String[] colorsInADelte = new String[]{"UNO \"цвета по кругу\"","UNO \"Кольору по колу\"", "UNO \"colors in a circle\""};
        String[] revers = new String[]{"UNO реверс","UNO реверс", "UNO revers"};
        String[] toOneWin = new String[]{"UNO до последнего","UNO до останнього", "UNO to the last"};
        String[] sevenRounds = new String[]{"UNO в 7 раундов","UNO в 7 раундів", "UNO in 7 rounds"};

        int l = game.settings.language;
        if (currentAgreedEdit) {
            AddAgreedLine(sevenZero[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.sevenZero = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.sevenZero = false;
                }
            }, game.settings.unoAgreed.sevenZero);
            AddAgreedLine(withAccum[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.withAccum = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.withAccum = false;
                }
            }, game.settings.unoAgreed.withAccum);
            AddAgreedLine(colorsInADelte[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.colorRound = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.colorRound = false;
                }
            }, game.settings.unoAgreed.colorRound);
            AddAgreedLine(revers[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.reverse = true;
                }

                @Override
                public void uncheck() {
                   game.settings.unoAgreed.reverse = false;
                }
            }, game.settings.unoAgreed.reverse);
            AddAgreedLine(toOneWin[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.oneWinner  = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.oneWinner  = false;
                }
            }, game.settings.unoAgreed.oneWinner);
            AddAgreedLine(sevenRounds[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.unoAgreed.sevenRounds = true;
                }

                @Override
                public void uncheck() {
                    game.settings.unoAgreed.sevenRounds = false;
                }
            }, game.settings.unoAgreed.sevenRounds);
        } else {
            UNOAgreed ag = (UNOAgreed) currentAgreed;
            AddAgreedLine(sevenZero[l], yes[l], no[l], null, ag.sevenZero);
            AddAgreedLine(withAccum[l], yes[l], no[l], null, ag.withAccum);
            AddAgreedLine(colorsInADelte[l], yes[l], no[l], null, ag.colorRound);
            AddAgreedLine(revers[l], yes[l], no[l], null, ag.reverse);
            AddAgreedLine(toOneWin[l], yes[l], no[l], null, ag.oneWinner);
            AddAgreedLine(sevenRounds[l], yes[l], no[l], null, ag.sevenRounds);
        }
    }

    void InitAgreedsPoker() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] x2 = new String[]{"Увеличение блайнда 20 сдач", "Збільшення блайнда 20 здач","Increase the blind 20 deliveries"};
        int l = game.settings.language;
        if (currentAgreedEdit) {
            // One checkbox drives both the holdem and omaha settings, setting each to 20 or to 0.
            // The initial state reads only holdem, so an omaha value that differs is not reflected
            // in the box.
            AddAgreedLine(x2[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.holdemAgreed.doubleBlindPoker = 20;
                    game.settings.omahaAgreed.doubleBlindPoker = 20;
                }

                @Override
                public void uncheck() {
                    game.settings.holdemAgreed.doubleBlindPoker = 0;
                    game.settings.omahaAgreed.doubleBlindPoker = 0;
                }
            }, game.settings.holdemAgreed.doubleBlindPoker==20);
        } else {
            // The box shows as checked only when the value is exactly 20. Any other non-zero value
            // displays as unchecked.
            PokerAgreed ag = (PokerAgreed) currentAgreed;
            AddAgreedLine(x2[l], yes[l], no[l], null, ag.doubleBlindPoker==20);
        }
    }

    void InitAgreedsParchis() {
        String[] yes = {"Да", "Так", "Yes"};
        String[] no = {"Нет", "Немає", "No"};
        String[] one = new String[]{"Одна фишка заряжена", "Одна фішка заряджена","One chip on table"};
        String[] maxWay = new String[]{"Дом в линию", "Дом в лінію","Home in line"};
        String[] mustKill = new String[]{"Рубить обязательно", "Рубати обов'язково","Must kill"};
        // The leading spaces indent this label so it reads as a sub-option of the line above it.
        // The same applies to the mustZerkalo labels.
        String[] autoKill = new String[]{"      Автоконтроль", "      Автоконтроль","      Autocontrol"};
        String[] canDropUpEnemy = new String[]{"Можно опережать чужие", "Можна випереджати чужi","\u0421an get ahead of opponent"};
        String[] canDropUpSelf = new String[]{"Можно опережать свои", "Можна випереджати свої","\u0421an get ahead of your"};
        String[] prison = new String[]{"Выкуп сбитой", "Викуп збитої","Redemption downed"};
        String[] mirror = new String[]{"Зеркало", "Дзеркало","Mirror"};
        String[] mustZerkalo = new String[]{"    обязательный ход", "     обов'язковий хід","     obligatory move"};
        int l = game.settings.language;
        if (currentAgreedEdit) {
            AddAgreedLine(one[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.oneCheckerInGame =true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.oneCheckerInGame =false;
                }
            }, game.settings.parchisAgreed.oneCheckerInGame);
            // The returned line is kept so it can be passed to the autoKill line. This line must
            // therefore be created before autoKill.
            agreedRound mustKillF=AddAgreedLine(mustKill[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.mustKill=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.mustKill=false;
                }
            }, game.settings.parchisAgreed.mustKill);
            // Passing mustKillF makes this line depend on the mustKill line. The view-only branch
            // repeats the same pairing, so the two lists keep the same order and structure.
            AddAgreedLine(autoKill[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.autoKill =true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.autoKill =false;
                }
            }, game.settings.parchisAgreed.autoKill,mustKillF);

            AddAgreedLine(canDropUpEnemy[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.canDropUpEnemy=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.canDropUpEnemy=false;
                }
            }, game.settings.parchisAgreed.canDropUpEnemy);
            AddAgreedLine(canDropUpSelf[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.canDropUpSelf=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.canDropUpSelf=false;
                }
            }, game.settings.parchisAgreed.canDropUpSelf);

            AddAgreedLine(prison[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.prison=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.prison=false;
                }
            }, game.settings.parchisAgreed.prison);
            // The returned line is kept so it can be passed to the mustZerkalo line. It must be
            // created before that line.
            agreedRound mirrorF=AddAgreedLine(mirror[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.mirror=true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.mirror=false;
                }
            }, game.settings.parchisAgreed.mirror);
            AddAgreedLine(mustZerkalo[l], yes[l], no[l], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.parchisAgreed.mustZerkalo =true;
                }

                @Override
                public void uncheck() {
                    game.settings.parchisAgreed.mustZerkalo=false;
                }
            }, game.settings.parchisAgreed.mustZerkalo,mirrorF);

        } else {
            // This list must match the edit branch line for line, including the two dependent
            // pairs, so both modes show the same layout.
            ParchisAgreed ag = (ParchisAgreed) currentAgreed;
            AddAgreedLine(one[l], yes[l], no[l], null, ag.oneCheckerInGame);
            agreedRound mustKillF=AddAgreedLine(mustKill[l], yes[l], no[l], null, ag.mustKill);
            AddAgreedLine(autoKill[l], yes[l], no[l], null, ag.autoKill,mustKillF);
            AddAgreedLine(canDropUpEnemy[l], yes[l], no[l], null, ag.canDropUpEnemy);
            AddAgreedLine(canDropUpSelf[l], yes[l], no[l], null, ag.canDropUpSelf);
            AddAgreedLine(prison[l], yes[l], no[l], null, ag.prison);
            agreedRound mirrorF=AddAgreedLine(mirror[l], yes[l], no[l], null, ag.mirror);
            AddAgreedLine(mustZerkalo[l], yes[l], no[l], null, ag.mustZerkalo,mirrorF);
        }
    }
    /**
     * Unlike the other variants, the two choices here are point values rather than yes and no.
     */
    void InitAgreedsHearts()
    {
        String[] subzeroScore = new String[]{"Очки за валета бубей", "Очки за валета бубей","Points for Jack of Diamonds"};
        int l = game.settings.language;
        if (currentAgreedEdit) {
            // Checked means the jack is worth -10 points, and unchecked means 0. Any stored value
            // other than -10, including values that are not 0, shows as unchecked.
            AddAgreedLine(subzeroScore[l], "-10", "0", new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.heartsAgreed.jackBubPoints=-10;
                }

                @Override
                public void uncheck() {
                    game.settings.heartsAgreed.jackBubPoints=0;
                }
            }, game.settings.heartsAgreed.jackBubPoints==-10);
        } else {
            HeartsAgreed ag = (HeartsAgreed) currentAgreed;
            AddAgreedLine(subzeroScore[l], "-10", "0", null, ag.jackBubPoints==-10);
        }
    }
}
