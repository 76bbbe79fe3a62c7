package com.raldavik.mkenin.agf.allGames.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.G21Agreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

/**
 * Builds the option rows for the 21 variant, either editable or read-only depending on
 * currentAgreedEdit.
 */
public class VariantAndAgreedsCreator {
    GdxGame game;

    BaseAgreed currentAgreed;
    boolean currentAgreedEdit = false;

    /**
     * Both callbacks default to doing nothing. Editable rows override them to write the matching
     * flag into game.settings.g21Agreed.
     */
    public static class cAgreedChecker{
        public void check (){};
        public void uncheck (){};
    }
    static class agreedRound {
        FadeImage image;
        boolean checked;
        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * A round holds at most 10 children. An eleventh registration through either link throws
         * ArrayIndexOutOfBoundsException.
         */
        agreedRound[] child = new agreedRound[10];
        int numChild = 0;
        agreedRound(FadeImage image, boolean checked, agreedRound parrent, agreedRound antiParrent){
            this.image = image; this.checked = checked;
            this.parrent = parrent; this.antiParrent = antiParrent;
            // Creating a round registers it with both its parent and its anti-parent, so a single
            // round can appear in two child lists.
            if (parrent != null){parrent.child[parrent.numChild] = this; parrent.numChild++;}
            if (antiParrent != null){antiParrent.child[antiParrent.numChild] = this; antiParrent.numChild++;}
        }
    }

    // Option rows for the 21 variant: editable lines wired to the settings,
    // or read-only lines taken from the current agreed.
    void InitAgreeds21(){
        // строки:
        String [] yea = {"Да", "Да", "Yes"};
        // Each label array is indexed by lang, so every array needs an entry at 0, 1 and 2, and
        // lang must stay in that range.
        String [] nnn = {"Нет", "Немае", "No"};

        String [] goldWin = {"Два Туза - 21", "Два Туза - 21", "Two Aces - 21"};
        String [] pictr5 = {"Пять картинок - 21", "П'ять картинок - 21", "Five faces - 21"};
        String [] Ace1p = {"Туз при переборе", "Туз при переборі", "Ace on bust"};
        String [] win1p = {"Горячий банк", "Горячий банк", "Hot bank"};
        String [] stand17 = {"Стоп банкира только от 17", "Стоп банкіра тільки от 17", "Banker stop after 17 only"};
        String [] fstand17 = {"Банкир: 15 и 17 обяз", "Банкір: 15 і 17 зобов", "Banker: 15 and 17 required"};
        String [] max5 = {"Максимум 5 карт в руки", "Максимум 5 карт в руки", "Maximum 5 cards per hand"};
        String [] first21 = {"Постоянная карта банкира на круге", "Постійна карта банкіра на колі", "Banker's standing card on a circle"};
        String [] hardG = {"Строгий режим", "Суворий режим", "Hard game"};
        // GET language from settings
        int lang = game.settings.language;

        // Editable rows start from the stored settings and write changes back to them. Read-only
        // rows pass a null checker and only show currentAgreed.
        if (currentAgreedEdit){

            AddAgreedLine(goldWin[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.goldWin = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.goldWin = false;
                }
            }, game.settings.g21Agreed.goldWin);

            AddAgreedLine(pictr5[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.win5Faces = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.win5Faces = false;
                }
            }, game.settings.g21Agreed.win5Faces);

            // This row labels its two states "1" and "11" rather than yes/no, so checked means
            // canAce1point is true.
            AddAgreedLine(Ace1p[lang], "1", "11", new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.canAce1point = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.canAce1point = false;
                }
            }, game.settings.g21Agreed.canAce1point);

            AddAgreedLine(win1p[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.hotBet = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.hotBet = false;
                }
            }, game.settings.g21Agreed.hotBet);

            // The returned row is handed to the take15stay17 row, so this row must be added first.
            agreedRound stand17A = AddAgreedLine(stand17[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.stayAfter17 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.stayAfter17 = false;
                    // Unchecking one of the two banker-stop rules selects the other by tag. These
                    // strings must match the tags passed as the last argument of the two rows.
                    ClickYes("take15stay17");
                }
            }, game.settings.g21Agreed.stayAfter17, null, null, "stayAfter17");

            AddAgreedLine(fstand17[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.take15stay17 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.take15stay17 = false;
                    ClickYes("stayAfter17");
                }
            }, game.settings.g21Agreed.take15stay17, null, stand17A, "take15stay17");

            AddAgreedLine(max5[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.max5cards = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.max5cards = false;
                }
            }, game.settings.g21Agreed.max5cards);

            AddAgreedLine(first21[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.oneCardsBanker = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.oneCardsBanker = false;
                }
            }, game.settings.g21Agreed.oneCardsBanker);

            AddAgreedLine(hardG[lang], yea[lang], nnn[lang], new cAgreedChecker(){
                @Override
                public void check() {
                    game.settings.g21Agreed.hardGame = true;
                }

                @Override
                public void uncheck() {
                    game.settings.g21Agreed.hardGame = false;
                }
            }, game.settings.g21Agreed.hardGame);
        }
        else { // вывод текущего агрида
            // currentAgreed must be a G21Agreed here, or the cast throws ClassCastException.
            G21Agreed agreed = (G21Agreed)currentAgreed;

            AddAgreedLine(goldWin[lang], yea[lang], nnn[lang], null, agreed.goldWin);
            AddAgreedLine(pictr5[lang], yea[lang], nnn[lang], null, agreed.win5Faces);
            AddAgreedLine(Ace1p[lang], "1", "11", null, agreed.canAce1point);
            AddAgreedLine(win1p[lang], yea[lang], nnn[lang], null, agreed.hotBet);
            // This keeps the same row order and stand17A link as the editable branch, but the rows
            // have no tags.
            agreedRound stand17A = AddAgreedLine(stand17[lang], yea[lang], nnn[lang], null, agreed.stayAfter17);
            AddAgreedLine(fstand17[lang], yea[lang], nnn[lang], null, agreed.take15stay17, null, stand17A);
            AddAgreedLine(max5[lang], yea[lang], nnn[lang], null, agreed.max5cards);
            AddAgreedLine(first21[lang], yea[lang], nnn[lang], null, agreed.oneCardsBanker);
            AddAgreedLine(hardG[lang], yea[lang], nnn[lang], null, agreed.hardGame);
        }
    }

}
