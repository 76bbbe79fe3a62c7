package com.raldavik.mkenin.agf.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.OdessaAgreed;
import com.raldavik.mkenin.agf.screens.cGameAgreed;

// Builds the agreed (option) lines for the game variants.
public class cVariantAndAgreedsCreator {

    // Callback invoked when an agreed line is switched on or off.
    public static class cAgreedChecker
    {
        /**
         * Both methods are empty, so a subclass overrides only the direction it needs. The Odessa
         * lines override both to write the matching settings field.
         */
        public void check()
        {
        }
        public void uncheck()
        {
        }

    }

    // Node of the dependency tree between agreed lines; registers itself as a child of both parents.
    static class agreedRound
    {
        /**
         * Fixed room for 10 children. The constructor never grows the array, so an 11th child of
         * the same node throws ArrayIndexOutOfBoundsException.
         */
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;
        FadeImage image;
        boolean checked;
        agreedRound parrent;
        agreedRound antiParrent;
        agreedRound( FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent  )
        {
            this.image = image;
            this.checked = checked;
            this.parrent = parrent;
            this.antiParrent = antiParrent;
            // A node is added to the child list of every non-null parent it is given. If both
            // parents are the same node, it appears twice in that list and uses two slots.
            if ( parrent != null )
            {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            // A node with only an antiParrent is still listed as that node's child, the same way
            // as a node with only a parrent.
            if ( antiParrent != null )
            {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }


    /**
     * Only read when currentAgreedEdit is false. It must then be an OdessaAgreed, or the cast in
     * InitAgreedsOdessa throws ClassCastException.
     */
    BaseAgreed currentAgreed;
    GdxGame game;
    cGameAgreed[] agreed;
    /**
     * False by default, so the read-only branch is used unless a caller sets this before building
     * the lines.
     */
    boolean currentAgreedEdit = false;

    // Creates the lines for the Odessa variant: editable ones bound to the settings,
    // or read-only ones taken from the current agreed.
    void InitAgreedsOdessa()
    {
        cGameAgreed curr = agreed[7];
        // Every label array holds Russian, Ukrainian and English, in that order, at indices 0, 1
        // and 2. A new label needs all three so that lang indexes the same way in every array.
        String[] ya =   { "Да", "Так", "Yes" };
        String[] no =   { "Нет", "Немає", "No" };
        String[] jokerVmestokozyrya = { "Джокер вместо козыря", "Джокер замість козиря", "Joker instead of a trump card"};
        String[] temSoostMinVzyatki = { "Темная, стоимость взятки", "Темна, вартість взятки", "Hidden, price of takes"};
        String[] beszoztrSoostMinVzyatki = { "Бескозырка, стоимость взятки", "Безкозирка, вартість взятки", "Untrump, price of takes"};
        String[] mizerSoostMinVzyatki = { "Мизер, стоимость взятки", "Мізер, вартість взятки", "Mizer, price of takes"};
        String[] zolotSoostMinVzyatki = { "Золотая, стоимость взятки", "Золота, вартість взятки", "Golden, price of takes"};
        String[] mizerBonus = { "Бонус за мизер", "Бонус за мізер", "Mizer bonus"};
        String[] obshayaShtrafZaVsegoZakaz = { "Штраф за весь заказ", "Штраф за все замовлення", "Penalty for the whole order"};
        String[] temMinZakaz = { "Темная, минимальный заказ", "Темна, мінімальне замовлення", "Hidden, minimum bet"};
        String[] bolee3passov = { "Более 2 пасов подряд", "Більше 2 пасів поспіль", "More than 2 passes in a row"};
        String[] dvaDzhokeraSTremyaChernymiSuditami = { "Два джокера 6 пик и 6 треф", "Два джокера 6 пік і 6 треф", "Two Jokers 6 spades and 6 clubs"};
        String[] vyborKozyrya = { "Выбор козыря при полной сдаче", "Вибір козиря при повній здачі", "Choice of a trump at full use"};
        String[] specialniyeIgri = { "Специальные игры", "Спеціальні ігри", "Special games"};
        String[] alternativniyScetOchkov = { "Альтернативный подсчет очков", "Альтернативний підрахунок очок", "Alternative counting points"};
        String[] shtrafZa3Shtangu = { "Штраф за три штанги", "Штраф за три штанги", "Penalty for three bars"};
        String[] shtrafZazolotoyBezVzyatok = { "Штраф за \"золотой\" без взяток", "Штраф за \"золотий\" без взяток", "Penalty for \"gold\" not takes"};
        String[] bonusZaZakazVPolnih = { "Бонус за заказ в \"полных\"", "Бонус за заказ в \"повних\"", "Bonus for order in \"full\" game"};
        String[] bonusZaZakazVTemnih = { "Бонус за заказ в \"темных\"", "Бонус за заказ в \"темних\"", "Bonus for order in \"dark\" game"};
        String[] bonusZaZakazVBezKozirih = { "Бонус за заказ в \"бескозырках\"", "Бонус за заказ в \"безкозирках\"", "Bonus for order in \"untrump\" game"};
        String[] jokerBijetNeStarshiy = { "Джокер \"по старшим\" не бьется", "Джокер \"по старшим\" не б'ється", "Joker \"hight suit\" cant kill"};
        String[] zolotPosledniy = { "\"Золотой раунд\" последний", "\"Золотий раунд\" останній", "\"Golden Round\" last"};

        // Used as the index into every label array. A value outside 0..2 throws
        // ArrayIndexOutOfBoundsException at the first lookup.
        int lang = game.settings.language;
        // Both branches add the same lines in the same order. Edit mode binds each line to
        // game.settings.odessaAgreed through a checker; read-only mode shows the values of
        // currentAgreed with no checker.
        if ( currentAgreedEdit )
        {
            AddAgreedLine(jokerVmestokozyrya[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaJokerTrump = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaJokerTrump = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaJokerTrump);

            // Two-value numeric options map "checked" to the first label's number and "unchecked"
            // to the second. Here 20 is checked and 10 is unchecked. A stored value other than 20,
            // such as 15, shows as unchecked, and unchecking then overwrites it with 10.
            AddAgreedLine(temSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecHidden = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecHidden = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecHidden == 20);

            AddAgreedLine(beszoztrSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecUntramp = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecUntramp = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecUntramp == 20);

            AddAgreedLine(mizerSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecMizer = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecMizer = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecMizer == 20);

            AddAgreedLine(zolotSoostMinVzyatki[lang], "20", "10",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecGold = 20;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecGold = 10;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecGold == 20);

            // Checked means exactly 50. Unchecking writes 0, so any other stored bonus shows as
            // unchecked.
            AddAgreedLine(mizerBonus[lang], "50", "0",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaMizerBonus = 50;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaMizerBonus = 0;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaMizerBonus == 50);

            AddAgreedLine(obshayaShtrafZaVsegoZakaz[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaShtrafAll = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaShtrafAll = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaShtrafAll);

            // Checked means exactly 2. Unchecking writes 0.
            AddAgreedLine(temMinZakaz[lang], "2", "0",
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaHiddenMinimum = 2;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaHiddenMinimum = 0;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaHiddenMinimum == 2);

            AddAgreedLine(bolee3passov[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaMore3passes = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaMore3passes = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaMore3passes);

            AddAgreedLine(dvaDzhokeraSTremyaChernymiSuditami[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaTwoJokers = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaTwoJokers = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaTwoJokers);

            AddAgreedLine(vyborKozyrya[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSelectTrump = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSelectTrump = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSelectTrump);
            // The returned node is kept because later lines name it as a parent. This line must
            // stay ahead of every line that passes alternRound.
            agreedRound alternRound = AddAgreedLine(alternativniyScetOchkov[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaAlternateTable = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaAlternateTable = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaAlternateTable);

            // alternRound is passed as the only dependency node of this line.
            AddAgreedLine( shtrafZa3Shtangu[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessa3ShtangaShtraf = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessa3ShtangaShtraf,
                    alternRound);

            // null fills the first of the two dependency slots, so alternRound goes in the second.
            // specGame must be built before the lines that pass it below.
            agreedRound specGame = AddAgreedLine(specialniyeIgri[lang], ya[lang], no[lang],
                    new cAgreedChecker()
                    {
                        public void check()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecialGames = true;
                        }

                        public void uncheck()
                        {
                            game.settings.odessaAgreed.gameOdessaSpecialGames = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaSpecialGames, null, alternRound);

            // This line depends on two nodes at once, specGame and alternRound, so it is
            // registered as a child of both.
            AddAgreedLine( shtrafZazolotoyBezVzyatok[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaGoldShtraf = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaGoldShtraf = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaGoldShtraf,
                    specGame, alternRound);

            // null fills the first dependency slot, as for the special-games line, leaving
            // alternRound as the only node in the second slot.
            AddAgreedLine(bonusZaZakazVPolnih[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaFullGameBonus = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaFullGameBonus = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaFullGameBonus,
                    null, alternRound);

            AddAgreedLine( bonusZaZakazVTemnih[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaDarkGameBonus = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaDarkGameBonus = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaDarkGameBonus,
                    specGame, alternRound);

            AddAgreedLine( bonusZaZakazVBezKozirih[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaUntrampGameBonus = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaUntrampGameBonus = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaUntrampGameBonus,
                    specGame, alternRound);

            AddAgreedLine(jokerBijetNeStarshiy[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaBigJokerNotKill = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaBigJokerNotKill = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaBigJokerNotKill);

            AddAgreedLine(zolotPosledniy[lang], ya[lang], no[lang],
                    new cAgreedChecker() {
                        public void check() {
                            game.settings.odessaAgreed.gameOdessaGoldenLast = true;
                        }

                        public void uncheck() {
                            game.settings.odessaAgreed.gameOdessaGoldenLast = false;
                        }
                    },
                    game.settings.odessaAgreed.gameOdessaGoldenLast);
        }
        else
        {
            // This local shadows the cGameAgreed[] field of the same name. Inside this block,
            // agreed means the current OdessaAgreed.
            OdessaAgreed agreed = (OdessaAgreed)currentAgreed;
            // A null checker means no callback is given for this line, so nothing here writes back
            // to any settings object.
            AddAgreedLine(jokerVmestokozyrya[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaJokerTrump);

            // The same equality test as in edit mode decides the shown state. Here 20 is shown as
            // checked and any other value as unchecked.
            AddAgreedLine(temSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecHidden == 20);

            AddAgreedLine(beszoztrSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecUntramp == 20);

            AddAgreedLine(mizerSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecMizer == 20);

            AddAgreedLine(zolotSoostMinVzyatki[lang], "20", "10",
                    null, agreed.gameOdessaSpecGold == 20);

            AddAgreedLine( mizerBonus[lang], "50", "0",
                    null, agreed.gameOdessaMizerBonus == 50);

            AddAgreedLine(obshayaShtrafZaVsegoZakaz[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaShtrafAll);

            AddAgreedLine(temMinZakaz[lang], "2", "0",
                    null, agreed.gameOdessaHiddenMinimum == 2);

            AddAgreedLine( bolee3passov[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaMore3passes);

            AddAgreedLine(dvaDzhokeraSTremyaChernymiSuditami[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaTwoJokers);

            AddAgreedLine(vyborKozyrya[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaSelectTrump);

            // The dependency nodes are rebuilt in this branch too, in the same order as in edit
            // mode. alternRound comes before specGame, and both come before the lines that
            // reference them.
            agreedRound alternRound = AddAgreedLine(alternativniyScetOchkov[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaAlternateTable);

            AddAgreedLine(shtrafZa3Shtangu[lang], ya[lang], no[lang],
                    null, agreed.gameOdessa3ShtangaShtraf,
                    alternRound);

            // null again fills the first dependency slot, so alternRound is passed in the second,
            // matching the edit-mode call.
            agreedRound specGame = AddAgreedLine( specialniyeIgri[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaSpecialGames, null, alternRound);

            AddAgreedLine(shtrafZazolotoyBezVzyatok[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaGoldShtraf, specGame);

            AddAgreedLine(bonusZaZakazVPolnih[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaFullGameBonus, null, alternRound);

            AddAgreedLine(bonusZaZakazVTemnih[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaDarkGameBonus, specGame);

            AddAgreedLine(bonusZaZakazVBezKozirih[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaUntrampGameBonus, specGame);

            AddAgreedLine(jokerBijetNeStarshiy[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaBigJokerNotKill);

            AddAgreedLine(zolotPosledniy[lang], ya[lang], no[lang],
                    null, agreed.gameOdessaGoldenLast);
        }
    }

}
