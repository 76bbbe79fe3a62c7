package com.raldavik.mkenin.agf.allGames.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.agreeds.KingAgreed;
import com.raldavik.mkenin.agf.agreeds.ParchisAgreed;
import com.raldavik.mkenin.agf.agreeds.PokerAgreed;
import com.raldavik.mkenin.agf.agreeds.UNOAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

/*
 * Builds the agreed-rule lines for the King, UNO, Poker, Parchis and Hearts variants, either as
 * editable checkboxes bound to the settings or as read-only rows for the current agreed,
 * and links some lines to a parent round.
 */
public class VariantAndAgreedsCreator {
    /**
     * A node in the tree of agreed lines; a line added with a parent round is registered as that
     * round's child.
     */
    static class agreedRound
            {
                /**
                 * Room for at most 10 children per round; registering an 11th child throws
                 * ArrayIndexOutOfBoundsException.
                 */
                agreedRound[] child = new agreedRound[10];
                int numChild = 0;
                FadeImage image;
                boolean checked;
                agreedRound parrent;
                agreedRound antiParrent;

                /**
                 * Both links are optional. When both are non-null, the round is registered with
                 * each of them, and each one's numChild grows by one.
                 */
                agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent)
                {
                    this.image = image;
                    this.checked = checked;
                    this.parrent = parrent;
                    this.antiParrent = antiParrent;
                    // register this round as a child of both linked rounds
                    if (parrent != null)
                    {
                        // Appends to the parent's child array at index numChild, so children keep
                        // the order in which their lines are created.
                        agreedRound[] child = parrent.child;
                        int numChild = parrent.numChild;
                        child[numChild] = this;
                        parrent.numChild = numChild + 1;
                    }
                    if (antiParrent != null)
                    {
                        agreedRound[] child = antiParrent.child;
                        int numChild = antiParrent.numChild;
                        child[numChild] = this;
                        antiParrent.numChild = numChild + 1;
                    }
                }
            }
    /**
     * Callback for an editable line. The defaults do nothing; edit mode overrides both methods to
     * write the setting. Read-only lines pass null instead.
     */
    public static class cAgreedChecker
            {
                public void check()
                {

                }
                public void uncheck()
                {

                }
            }
    /**
     * Source of settings.language and of the settings the editable lines write into.
     */
    GdxGame game;
    /**
     * Read only when currentAgreedEdit is false, and then cast to the variant's own agreed type.
     */
    BaseAgreed currentAgreed;
    /**
     * Defaults to false, so every Init method shows read-only rows until edit mode is switched on.
     */
    boolean currentAgreedEdit = false;



    /**
     * Builds the King lines. Edit mode binds them to game.settings.kingAgreed; otherwise they are
     * rows showing currentAgreed.
     */
    void InitAgreedsKing()
        {
            // Each label array is ordered Russian, Ukrainian, English. settings.language indexes
            // it, so it must be 0, 1 or 2.
            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] sMalchiki = { "Мальчики только валеты", "Хлопчики тільки валети", "Boys are only jacks"};
            String[] sEralash = { "Ералаш", "Ералаш", "Full take rounds"};
            String[] sMoveEnemy = { "Запрет хода с чужого козыря", "Заборона ходу з чужого козиря", "Cant move enemy trump"};

            int selectedLanguage = game.settings.language;
            if(currentAgreedEdit)
            {
                // This checkbox is inverted: checked means kingAllBoys is false. Both check() and
                // the initial state use the negation.
                AddAgreedLine(sMalchiki[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        // Checking the line clears the flag; unchecking sets it.
                        game.settings.kingAgreed.kingAllBoys = false;
                    }
                    public void uncheck()
                    {
                        game.settings.kingAgreed.kingAllBoys = true;
                    }
                }, !(game.settings.kingAgreed.kingAllBoys));

                AddAgreedLine(sEralash[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.kingAgreed.kingEralash = true;
                    }
                    public void uncheck()
                    {
                        game.settings.kingAgreed.kingEralash = false;
                    }
                }, game.settings.kingAgreed.kingEralash);

                // Also inverted: a checked "can't move enemy trump" line stores kingMoveEnemyTrump
                // as false.
                AddAgreedLine(sMoveEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.kingAgreed.kingMoveEnemyTrump = false;
                    }
                    public void uncheck()
                    {
                        game.settings.kingAgreed.kingMoveEnemyTrump = true;
                    }
                }, !(game.settings.kingAgreed.kingMoveEnemyTrump));
            }
            else
            {
                // Throws ClassCastException if currentAgreed is not a KingAgreed. The negations
                // match the edit branch so both modes show the same state.
                KingAgreed agreed = (KingAgreed) currentAgreed;

                AddAgreedLine(sMalchiki[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, !(agreed.kingAllBoys));

                AddAgreedLine(sEralash[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.kingEralash);

                AddAgreedLine(sMoveEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, !(agreed.kingMoveEnemyTrump));
            }
        }
        /**
         * Builds the six UNO lines. Each one maps directly onto a boolean in unoAgreed, with no
         * inversion.
         */
        void InitAgreedsUNO()
        {

            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] s79 = { "UNO \"семь-ноль\"", "UNO \"сім-нуль\"", "UNO \"seven-zero\""};
            String[] sAccum = { "UNO с накоплением", "UNO з накопиченням", "UNO with accum"};
            String[] sColorPerRound = { "UNO \"цвета по кругу\"", "UNO \"Кольору по колу\"", "UNO \"colors in a circle\""};
            String[] sReversRound = { "UNO реверс", "UNO реверс", "UNO revers"};
            String[] sLastWin = { "UNO до последнего", "UNO до останнього", "UNO to the last"};
            String[] sSevenRounds = { "UNO в 7 раундов", "UNO в 7 раундів", "UNO in 7 rounds"};


            int selectedLanguage = game.settings.language;
            if(currentAgreedEdit)
            {
                AddAgreedLine(s79[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.sevenZero = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.sevenZero = false;
                    }
                }, game.settings.unoAgreed.sevenZero);

                AddAgreedLine(sAccum[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.withAccum = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.withAccum = false;
                    }
                }, game.settings.unoAgreed.withAccum);

                AddAgreedLine(sColorPerRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.colorRound = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.colorRound = false;
                    }
                }, game.settings.unoAgreed.colorRound);

                AddAgreedLine(sReversRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.reverse = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.reverse = false;
                    }
                }, game.settings.unoAgreed.reverse);

                AddAgreedLine(sLastWin[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.oneWinner = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.oneWinner = false;
                    }
                }, game.settings.unoAgreed.oneWinner);

                AddAgreedLine(sSevenRounds[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker() {
                    public void check() {
                        game.settings.unoAgreed.sevenRounds = true;
                    }

                    public void uncheck() {
                        game.settings.unoAgreed.sevenRounds = false;
                    }
                }, game.settings.unoAgreed.sevenRounds);
            }
            else
            {
                // Throws ClassCastException if currentAgreed is not a UNOAgreed.
                UNOAgreed agreed = (UNOAgreed) currentAgreed;

                AddAgreedLine(s79[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.sevenZero);
                AddAgreedLine(sAccum[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.withAccum);

                AddAgreedLine(sColorPerRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.colorRound);

                AddAgreedLine(sReversRound[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.reverse);

                AddAgreedLine(sLastWin[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.oneWinner);

                AddAgreedLine(sSevenRounds[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.sevenRounds);
            }
        }
        /**
         * Builds the single Poker line. It controls the blind increase as one toggle shared by
         * Hold'em and Omaha.
         */
        void InitAgreedsPoker()
        {
            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] sBinding = { "Увеличение блайнда 20 сдач", "Збільшення блайнда 20 здач", "Increase the blind 20 deliveries"};
            int selectedLanguage = game.settings.language;

            if(currentAgreedEdit)
            {
                // The checked state is read only from holdemAgreed, while check and uncheck write
                // both holdemAgreed and omahaAgreed. Any value other than 20, such as 10, shows as
                // unchecked.
                AddAgreedLine(sBinding[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        // Checked stores 20 and unchecked stores 0. No other values are written
                        // from here.
                        game.settings.holdemAgreed.doubleBlindPoker = 20;
                        game.settings.omahaAgreed.doubleBlindPoker = 20;
                    }
                    public void uncheck()
                    {
                        game.settings.holdemAgreed.doubleBlindPoker = 0;
                        game.settings.omahaAgreed.doubleBlindPoker = 0;
                    }
                }, game.settings.holdemAgreed.doubleBlindPoker == 20);
            }
            else
            {
                // Read-only mode compares a single PokerAgreed against 20, the same test the edit
                // branch uses on holdemAgreed.
                PokerAgreed agreed = (PokerAgreed) currentAgreed;

                AddAgreedLine(sBinding[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.doubleBlindPoker == 20);
            }
        }
        /**
         * Builds the Parchis lines. Two of them are parent rounds whose sub-option is added right
         * after them.
         */
        void InitAgreedsParchis()
        {
            String[] sNahodit = { "Да", "Да", "Yes"};
            String[] sNenahodit = { "Нет", "Немає", "No"};
            String[] sOnePromt = { "Одна фишка заряжена", "Одна фішка заряджена", "One chip on table"};
            String[] sHouseDorm = { "Дом в линию", "Дом в лінію", "Home in line"};
            String[] sKillInow = { "Рубить обязательно", "Рубати обов'язково", "Must kill"};
            // The leading spaces indent this label under "must kill" in all three languages. Keep
            // them when editing the text.
            String[] sAutoKill = { "      Автоконтроль", "      Автоконтроль", "      Autocontrol"};
            String[] sDropUpEnemy = { "Можно опережать чужие", "Можна випереджати чужi", "\u0421an get ahead of opponent"};
            String[] sDropUpSelf = { "Можно опережать свои", "Можна випереджати свої", "\u0421an get ahead of your"};
            String[] sPrison = { "Выкуп сбитой", "Викуп збитої", "Redemption downed"};
            String[] sZerkaloOn = { "Зеркало", "Дзеркало", "Mirror"};
            // Indented like sAutoKill because it is shown under the mirror line.
            String[] sZerkaloMust = { "    обязательный ход", "     обов'язковий хід", "     obligatory move"};
            int selectedLanguage = game.settings.language;

            if(currentAgreedEdit)
            {
                AddAgreedLine(sOnePromt[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.oneCheckerInGame = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.oneCheckerInGame = false;
                    }
                }, game.settings.parchisAgreed.oneCheckerInGame);

                // The round returned here is passed as the parent of the next line, so this line
                // has to be created before its sub-option.
                agreedRound rubRound = AddAgreedLine(sKillInow[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.mustKill = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.mustKill = false;
                    }
                }, game.settings.parchisAgreed.mustKill);

                // auto control is shown as a sub-option of "must kill"
                AddAgreedLine(sAutoKill[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.autoKill = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.autoKill = false;
                    }
                }, game.settings.parchisAgreed.autoKill, rubRound);

                AddAgreedLine(sDropUpEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.canDropUpEnemy = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.canDropUpEnemy = false;
                    }
                }, game.settings.parchisAgreed.canDropUpEnemy);

                AddAgreedLine(sDropUpSelf[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.canDropUpSelf= true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.canDropUpSelf = false;
                    }
                }, game.settings.parchisAgreed.canDropUpSelf);

                AddAgreedLine(sPrison[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.prison = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.prison = false;
                    }
                }, game.settings.parchisAgreed.prison);

                // Kept as the parent of the obligatory-move line. The same create-parent-first
                // order applies.
                agreedRound zerkaloRound = AddAgreedLine(sZerkaloOn[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.mirror = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.mirror = false;
                    }
                }, game.settings.parchisAgreed.mirror);

                // obligatory mirror move is shown as a sub-option of "mirror"
                AddAgreedLine(sZerkaloMust[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], new cAgreedChecker()
                {
                    public void check()
                    {
                        game.settings.parchisAgreed.mustZerkalo = true;
                    }
                    public void uncheck()
                    {
                        game.settings.parchisAgreed.mustZerkalo = false;
                    }
                }, game.settings.parchisAgreed.mustZerkalo, zerkaloRound);
            }
            else
            {
                // Throws ClassCastException if currentAgreed is not a ParchisAgreed. Uses the same
                // line order and the same parent links as the edit branch.
                ParchisAgreed agreed = (ParchisAgreed) currentAgreed;

                AddAgreedLine(sOnePromt[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.oneCheckerInGame);
                agreedRound rubRound = AddAgreedLine(sKillInow[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.mustKill);
                AddAgreedLine(sAutoKill[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.autoKill, rubRound);
                AddAgreedLine(sDropUpEnemy[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.canDropUpEnemy);
                AddAgreedLine(sDropUpSelf[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.canDropUpSelf);
                AddAgreedLine(sPrison[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.prison);
                agreedRound zerkaloRound = AddAgreedLine(sZerkaloOn[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.mirror);
                AddAgreedLine(sZerkaloMust[selectedLanguage], sNahodit[selectedLanguage], sNenahodit[selectedLanguage], null, agreed.mustZerkalo, zerkaloRound);
            }
        }
        /**
         * Builds the Hearts line. Here the two option labels are point values instead of yes/no.
         */
        void InitAgreedsHearts()
        {

            // All language entries are given, but only this one line exists. The option labels are
            // the same in every language.
            String[] sJackBub = { "Очки за валета бубей", "Очки за валета бубей", "Points for Jack of Diamonds"};

            int selectedLanguage = game.settings.language;
            if(currentAgreedEdit) {
                // "-10" is the label of the checked state and "0" the label of the unchecked one.
                // check and uncheck store exactly those values.
                AddAgreedLine(sJackBub[selectedLanguage], "-10", "0", new cAgreedChecker() {
                    public void check() {
                        game.settings.heartsAgreed.jackBubPoints = -10;
                    }

                    public void uncheck() {
                        game.settings.heartsAgreed.jackBubPoints = 0;
                    }
                }, game.settings.heartsAgreed.jackBubPoints == -10);
            }
            else
            {
                // Any stored value other than -10 is displayed as the "0" option.
                HeartsAgreed heartsAgreed = (HeartsAgreed) currentAgreed;

                AddAgreedLine(sJackBub[selectedLanguage], "-10", "0", null, heartsAgreed.jackBubPoints == -10);
            }
        }
}
