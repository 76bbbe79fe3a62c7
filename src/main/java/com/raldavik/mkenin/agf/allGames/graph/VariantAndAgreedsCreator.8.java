package com.raldavik.mkenin.agf.allGames.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.BuraAgreed;
import com.raldavik.mkenin.agf.agreeds.MinelorAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

public class VariantAndAgreedsCreator {

    GdxGame game;

    boolean currentAgreedEdit = false;
    BaseAgreed currentAgreed;

    /**
     * One yes/no line in the rules screen, linked to the line it depends on.
     */
    static class agreedRound {
        FadeImage image;
        boolean checked;
        /**
         * Fixed capacity of ten: an eleventh child line registered on the same round throws
         * ArrayIndexOutOfBoundsException, because nothing grows the array.
         */
        agreedRound child[] = new agreedRound[10];
        int numChild = 0;
        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * Building a round links it into both given rounds, so a parent must be created before any
         * line that names it. If parrent and antiParrent are the same object, the child is stored
         * in it twice.
         */
        agreedRound (FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent) {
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
     * Both methods are empty rather than abstract, so an override may supply only one of them.
     */
    public static class cAgreedChecker {
        public void check() {

        }
        public void uncheck() {

        }
    }

    /**
     * Adds the Minelor rule lines in screen order. The line order and which round each child
     * names must match in both branches.
     */
    void InitAgreedsMinelor() {
        String yes[] = {"Да", "Да", "Yes"};
        String no[] = {"Нет", "Немае", "No"};
        String big[] = {"Крупный", "Великий", "Big"};
        String all[] = {"Все", "Усе", "All"};
        String hideTrump[] = {"Прятать козырь", "Ховати козир", "Hide trump"};
        String hideHighTrump[] = {"    Только крупный", "     Тільки великий", "    Big only"};
        String combinations[] = {"Играть с комбинациями", "Грати з комбінаціями", "Play with combinations"};
        String restartMode[] = {"Пересдача", "Перездача", "Redeal"};
        String buraWin[] = {"Бура = победа в раунде", "Бура = перемога в раунді", "Bura = win round"};
        String combGoldMoscow[] = {"Комбинация Золотая Москва", "Комбінація Золота Москва", "Combination Gold Moscow"};
        String combMoscow[] = {"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        String comb4ends[] = {"Комбинация 4 конца", "Комбінація 4 кінця", "Combination 4 ends"};
        String combMolodka[] = {"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};

        // Index into every three-entry string array below, so it must be 0, 1 or 2; anything else
        // throws ArrayIndexOutOfBoundsException.
        int language = game.settings.language;

        // Edit mode binds each line to a checker that writes straight into
        // game.settings.minelorAgreed. The other branch only shows currentAgreed, passing a null
        // checker.
        if (currentAgreedEdit) {
            // Kept because the next line names it as its parent.
            agreedRound hideTrumpImage = AddAgreedLine(hideTrump[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorHideTrump = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorHideTrump = false; }
                    }, game.settings.minelorAgreed.minelorHideTrump);
            // The label's leading spaces indent it under "hide trump", which it is attached to.
            AddAgreedLine(hideHighTrump[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorHideHighTrump = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorHideHighTrump = false; }
                    }, game.settings.minelorAgreed.minelorHideHighTrump, hideTrumpImage);

            // Parent of the five lines that follow. With ten child slots, at most ten lines can
            // hang on it.
            agreedRound combinationsImage = AddAgreedLine(combinations[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombinations = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombinations = false; }
                    }, game.settings.minelorAgreed.minelorCombinations);
            AddAgreedLine(restartMode[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorRestartMode = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorRestartMode = false; }
                    }, game.settings.minelorAgreed.minelorRestartMode, combinationsImage);
            AddAgreedLine(buraWin[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorBuraWin = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorBuraWin = false; }
                    }, game.settings.minelorAgreed.minelorBuraWin, combinationsImage);
            AddAgreedLine(combGoldMoscow[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombGoldMoscow = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombGoldMoscow = false; }
                    }, game.settings.minelorAgreed.minelorCombGoldMoscow, combinationsImage);
            AddAgreedLine(combMoscow[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombMoscow = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombMoscow = false; }
                    }, game.settings.minelorAgreed.minelorCombMoscow, combinationsImage);
            AddAgreedLine(comb4ends[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorComb4ends = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorComb4ends = false; }
                    }, game.settings.minelorAgreed.minelorComb4ends, combinationsImage);
            AddAgreedLine(combMolodka[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.minelorAgreed.minelorCombMolodka = true;}
                        @Override public void uncheck() { game.settings.minelorAgreed.minelorCombMolodka = false; }
                    }, game.settings.minelorAgreed.minelorCombMolodka, combinationsImage);
        } else {
            // The cast assumes currentAgreed holds Minelor rules; any other BaseAgreed throws
            // ClassCastException here.
            MinelorAgreed agreed = (MinelorAgreed)currentAgreed;
            AddAgreedLine(hideTrump[language], yes[language], no[language], null, agreed.minelorHideTrump);
            AddAgreedLine(hideHighTrump[language], yes[language], no[language], null, agreed.minelorHideHighTrump);
            AddAgreedLine(combinations[language], yes[language], no[language], null, agreed.minelorCombinations);
            AddAgreedLine(restartMode[language], yes[language], no[language], null, agreed.minelorRestartMode);
            AddAgreedLine(buraWin[language], yes[language], no[language], null, agreed.minelorBuraWin);
            AddAgreedLine(combGoldMoscow[language], yes[language], no[language], null, agreed.minelorCombGoldMoscow);
            AddAgreedLine(combMoscow[language], yes[language], no[language], null, agreed.minelorCombMoscow);
            AddAgreedLine(comb4ends[language], yes[language], no[language], null, agreed.minelorComb4ends);
            AddAgreedLine(combMolodka[language], yes[language], no[language], null, agreed.minelorCombMolodka);
        }
    }

    /**
     * Adds the Bura rule lines. Here the view branch keeps the same parent links as the edit
     * branch.
     */
    void InitAgreedsBura() {
        String yes[] = {"Да", "Да", "Yes"};
        String no[] = {"Нет", "Немае", "No"};
        String combMoscow[] = {"Комбинация Москва", "Комбінація Москва", "Combination Moscow"};
        String moscowWithTrump[] = {"    с козырным тузом", "    з козирним тузом", "    with a trump ace"};
        String combMolodka[] = {"Комбинация Молодка", "Комбінація Молодка", "Combination Molodka"};
        String openBeforeAdd[] = {"Вскрывать до добора", "Розкривати до добору", "Open until you get cards"};
        String addPenalty[] = {"Штраф за чужой добор", "Штраф за чужий добір", "Penalty for opponent addition"};

        int language = game.settings.language;

        // Edit mode writes through to game.settings.buraAgreed. The other branch reads from
        // currentAgreed with no checker.
        if (currentAgreedEdit) {
            agreedRound combMoscowImage = AddAgreedLine(combMoscow[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraCombMoscow = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraCombMoscow = false; }
                    }, game.settings.buraAgreed.buraCombMoscow);
            // Leading spaces in its label indent it under the Moscow combination line it is
            // attached to.
            AddAgreedLine(moscowWithTrump[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraMoscowWithTrump = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraMoscowWithTrump = false; }
                    }, game.settings.buraAgreed.buraMoscowWithTrump, combMoscowImage);
            AddAgreedLine(combMolodka[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraCombMolodka = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraCombMolodka = false; }
                    }, game.settings.buraAgreed.buraCombMolodka);

            // Kept so the penalty line below can be attached to it.
            agreedRound openBeforeAddImage = AddAgreedLine(openBeforeAdd[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraOpenBeforeAdd = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraOpenBeforeAdd = false; }
                    }, game.settings.buraAgreed.buraOpenBeforeAdd);
            AddAgreedLine(addPenalty[language], yes[language], no[language],
                    new cAgreedChecker() {
                        @Override public void check() { game.settings.buraAgreed.buraAddPenalty = true;}
                        @Override public void uncheck() { game.settings.buraAgreed.buraAddPenalty = false; }
                    }, game.settings.buraAgreed.buraAddPenalty, openBeforeAddImage);
        } else {
            // ClassCastException if currentAgreed is not a BuraAgreed.
            BuraAgreed agreed = (BuraAgreed)currentAgreed;
            agreedRound combMoscowImage = AddAgreedLine(combMoscow[language], yes[language], no[language],
                    null, agreed.buraCombMoscow);
            AddAgreedLine(moscowWithTrump[language], yes[language], no[language],
                    null, agreed.buraMoscowWithTrump, combMoscowImage);
            AddAgreedLine(combMolodka[language], yes[language], no[language],
                    null, agreed.buraCombMolodka);
            agreedRound openBeforeAddImage = AddAgreedLine(openBeforeAdd[language], yes[language], no[language],
                    null, agreed.buraOpenBeforeAdd);
            AddAgreedLine(addPenalty[language], yes[language], no[language],
                    null, agreed.buraAddPenalty, openBeforeAddImage);
        }
    }
}
