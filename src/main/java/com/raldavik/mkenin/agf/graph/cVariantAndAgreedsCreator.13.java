package com.raldavik.mkenin.agf.graph;
import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.PreferanseAgreed;

public class cVariantAndAgreedsCreator {
    GdxGame game;
    boolean currentAgreedEdit = false;

    BaseAgreed currentAgreed;


    /**
     * Node in the dependency tree of option lines. A node can hang under a parent, an antiParrent,
     * or both. When it has both, it is registered in both child lists.
     */
    static class agreedRound{
        /**
         * Fixed capacity: a node can hold at most 10 children. Registering an eleventh throws
         * ArrayIndexOutOfBoundsException, so widen this before nesting more lines under one node.
         */
        agreedRound[] child = new agreedRound[10];
        agreedRound parrent;
        agreedRound antiParrent;
        int numChild = 0;
        boolean checked;
        FadeImage image;
        /**
         * Registration happens here, so a parent or antiParent must already be built before any
         * child that names it.
         */
        agreedRound(FadeImage image, boolean check, agreedRound parent, agreedRound antiParent){
            this.image = image;
            checked = check;
            parrent = parent;
            antiParrent = antiParent;
            // numChild is both the count and the next free slot. Each registration increments it
            // once, so slots 0..numChild-1 are always filled.
            if (parrent!=null){
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            // This is not an else branch. A node given both links appears in two child arrays and
            // is counted in each.
            if (antiParrent!=null){
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }
        }
    }

    /**
     * Callback for one toggle line. Both methods do nothing by default, so an override supplies
     * the write-back. The read-only branch passes null instead.
     */
    public static class cAgreedChecker{
        public void check(){}
        public void uncheck(){}
    }

    /**
     * Builds the preferance rule lines. The edit and view branches must list the same lines in the
     * same order, with the same parent links, so both screens show the same layout.
     */
    void InitAgreedsPreferanse(){

        String[] Stalingrad = {"6 пик - сталинград","6 пік - Сталінград","6 peak - stalingrad"};
        String[] JumpingBids = {"Прыжки в торгах","Стрибки в торгах","Jumping Bidding"};
        String[] Bez3 = {"Сдаться без трех","Здатися без трьох","Surrender without 3"};
        String[] VistOtvet = {"Вист ответственный","Віст відповідальний","Vist responsible"};
        String[] JlobskiVist = {"Вист жлобский","Віст жлобська","Swindler vist"};
        String[] VistWisnushi = {"Висты в розыгрыше вдвойне","Вісти в розіграші подвійно","Double vists in game round"};
        String[] HillWisnushi = {"Подсад игрока вдвойне","Подсад гравця подвійно","Player double penalty"};
        String[] KonsolationPassPlayer = {"Консоляция пасующему","Консоляція пасуючому","Consolation for pass player"};
        String[] KonsolationConstSize = {"Постоянный размер консоляции","Постійний розмір консоляції","Consolation constant"};

        String[] VistPassHalfVist = {"Вист-пас-полвиста","Віст-пас-полвіста","Vist-pass-halfVist"};
        String[] RaspasiShowPrikup = {"Распасы, показ прикупа","Розпаси, показ прикупки","Passes, showing the buyout"};
        String[] RaspasiInVisty = {"Распасы в висты","Розпаси в вiсты","Passes to vists"};
        String[] RaspasiHillBase = {"Распасы, в гору за взятку","Розпаси, в гору за взятку","Passes, uphill for a trick"};
        String[] RaspasProgress = {"Прогрессирующие распасы","Прогресуючі розпаси","Passes progress"};
        // The leading spaces in these labels offset them from the line they depend on.
        String[] RaspasProgressGeometry = {"     геометрические","     геометричні","     geometry"};
        String[] RaspasProgressExit = {"Прогресс выхода из распасов","Прогрес виходу з розпасів","Passes quit progress"};
        String[] RaspasProgressExitHard = {"     жесткий (6,7,8)","     жорсткий (6,7,8)","     hard (6,7,8)"};
        String[] RaspasEndAfter3 = {"Выход из распасов после 3","Вихід з розпасів після 3","Passes quit after 3 games"};
        String[] RaspasEndAfterHill = {"Выход из распасов подсадом","Вихід з розпасів підсадом","Passes quit after lost"};
        String[] RaspasEndAfterEmpty = {"Выход из распасов игра без вистов","Вихід з розпасів гра без вістів","Passes quit after all passes"};
        String[] Proverka10 = {"Десятерная проверяется","Десятирна перевіряється","The tenth is checked"};
        String[] NoGameShowCards = {"Показать карты, игра без вистов","Показати карти, гра без вістів","Show cards, after all passes"};

        String[] YES = {"Да","Так","Yes"};
        String[] NO = {"Нет","Немає","No"};

        // lang indexes every three-entry label array, so it must be 0, 1 or 2. Any other value
        // throws ArrayIndexOutOfBoundsException on the first lookup.
        int lang = game.settings.language;
        // In edit mode, each checker writes the toggle straight into
        // game.settings.preferanseAgreed. In view mode, the values come from currentAgreed and no
        // checker is attached.
        if(currentAgreedEdit) {

            // Preferanse Things
            AddAgreedLine(Stalingrad[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.Stalingrad = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.Stalingrad = false;}
            }, game.settings.preferanseAgreed.Stalingrad);

            AddAgreedLine(JumpingBids[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.canJumpFirstBet = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.canJumpFirstBet = false;}
            }, game.settings.preferanseAgreed.canJumpFirstBet,null,null);

            AddAgreedLine(Bez3[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.canBez3 = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.canBez3 = false;}
            }, game.settings.preferanseAgreed.canBez3,null,null,"bez3" );

            AddAgreedLine(VistOtvet[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.vistOtvetstvenniy = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.vistOtvetstvenniy = false;}
            }, game.settings.preferanseAgreed.vistOtvetstvenniy,null,null,"otvetstvenniy" );

            // VJ has to be created here, before the consolation line that takes it as its parent.
            agreedRound VJ =  AddAgreedLine(JlobskiVist[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.JlobskiyVist = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.JlobskiyVist = false;}
            }, game.settings.preferanseAgreed.JlobskiyVist,null,null,"jlobskiy" );

            AddAgreedLine(KonsolationPassPlayer[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.passPlayerKonsolation = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.passPlayerKonsolation = false;}
            }, game.settings.preferanseAgreed.passPlayerKonsolation,VJ,null,"passKonsolation" );

            // The labels for this line are "10" and NO, but the field it sets is still a boolean.
            AddAgreedLine(KonsolationConstSize[lang],"10", NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.konsolationConstSize = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.konsolationConstSize = false;}
            }, game.settings.preferanseAgreed.konsolationConstSize,null,null,"konsolationConstSize" );

            AddAgreedLine(VistWisnushi[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne = false;}
            }, game.settings.preferanseAgreed.vsatkaNaVisteVdvoyne,null,null,"vistDouble" );

            AddAgreedLine(HillWisnushi[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.remizIgrokaVdvoine = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.remizIgrokaVdvoine = false;}
            }, game.settings.preferanseAgreed.remizIgrokaVdvoine,null,null,"hillDouble" );

            AddAgreedLine(VistPassHalfVist[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.vistPassPolvista = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.vistPassPolvista = false;}
            }, game.settings.preferanseAgreed.vistPassPolvista);

            AddAgreedLine(RaspasiShowPrikup[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasShowPrikup = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasShowPrikup = false;}
            }, game.settings.preferanseAgreed.raspasShowPrikup,null,null,"raspasShowPrikup" );

            // RasInVist is the antiParent of the base-hill, progress and geometry lines, so it
            // must be built before all three. Those three lines take up 3 of its 10 child slots.
            agreedRound RasInVist = AddAgreedLine(RaspasiInVisty[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasToVists = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasToVists = false;}
            }, game.settings.preferanseAgreed.raspasToVists,null,null,"raspasToVists" );

            // The two sides of this toggle stand for the integers 2 and 1. The line shows as
            // checked only when startRaspasHill equals exactly 2, so any other stored value shows
            // the "1" side. Unchecking always writes 1.
            AddAgreedLine(RaspasiHillBase[lang], "2", "1", new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.startRaspasHill = 2;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.startRaspasHill = 1;}
            }, game.settings.preferanseAgreed.startRaspasHill == 2,null,RasInVist,"raspasBaseHill" );


            agreedRound RasProgress = AddAgreedLine(RaspasProgress[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasProgress = false;}
            }, game.settings.preferanseAgreed.raspasProgress,null,RasInVist,"raspasProgress" );

            // This line hangs under RasProgress as parent and under RasInVist as antiParent, so it
            // is counted as a child of both.
            AddAgreedLine(RaspasProgressGeometry[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasGeometryProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasGeometryProgress = false;}
            }, game.settings.preferanseAgreed.raspasGeometryProgress,RasProgress,RasInVist,"raspasProgressGeometry" );


            // RasExit must exist before the hard-exit line that names it as parent.
            agreedRound RasExit = AddAgreedLine(RaspasProgressExit[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasExitProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasExitProgress = false;}
            }, game.settings.preferanseAgreed.raspasExitProgress,null,null,"raspasExitProgress" );

            AddAgreedLine(RaspasProgressExitHard[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasHardExitProgress = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasHardExitProgress = false;}
            }, game.settings.preferanseAgreed.raspasHardExitProgress,RasExit,null,"raspasExitProgressHard" );

            AddAgreedLine(RaspasEndAfter3[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.autoEndRaspas = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.autoEndRaspas = false;}
            }, game.settings.preferanseAgreed.autoEndRaspas,null,null,"autoEndRaspas" );

            AddAgreedLine(RaspasEndAfterHill[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasQuitRemiz = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasQuitRemiz = false;}
            }, game.settings.preferanseAgreed.raspasQuitRemiz,null,null,"raspasQuitRemiz" );

            AddAgreedLine(RaspasEndAfterEmpty[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.raspasExitNoVists = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.raspasExitNoVists = false;}
            }, game.settings.preferanseAgreed.raspasExitNoVists,null,null,"raspasExitNoVists" );

            AddAgreedLine(Proverka10[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.proverka10 = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.proverka10 = false;}
            }, game.settings.preferanseAgreed.proverka10 );

            AddAgreedLine(NoGameShowCards[lang], YES[lang],NO[lang], new cAgreedChecker() {
                @Override
                public void check() {game.settings.preferanseAgreed.noGameShowCards = true;}
                @Override
                public void uncheck() {game.settings.preferanseAgreed.noGameShowCards = false;}
            }, game.settings.preferanseAgreed.noGameShowCards );

            // Only the edit branch makes this call. The view branch stops once the lines are
            // built.
            InitPreferanseAgreedTypes();
        }else{
            // Preferanse Things
            PreferanseAgreed agreed = (PreferanseAgreed) currentAgreed;

            AddAgreedLine(Stalingrad[lang], YES[lang],NO[lang], null, agreed.Stalingrad);

            AddAgreedLine(JumpingBids[lang], YES[lang],NO[lang], null, agreed.canJumpFirstBet );

            AddAgreedLine(Bez3[lang], YES[lang],NO[lang], null, agreed.canBez3);

            AddAgreedLine(VistOtvet[lang], YES[lang],NO[lang], null, agreed.vistOtvetstvenniy);

            agreedRound VJ =  AddAgreedLine(JlobskiVist[lang], YES[lang],NO[lang], null, agreed.JlobskiyVist);

            AddAgreedLine(KonsolationPassPlayer[lang], YES[lang],NO[lang], null, agreed.passPlayerKonsolation,VJ );

            AddAgreedLine(KonsolationConstSize[lang],"10", NO[lang], null, agreed.konsolationConstSize );

            AddAgreedLine(VistWisnushi[lang], YES[lang],NO[lang], null, agreed.vsatkaNaVisteVdvoyne );

            AddAgreedLine(HillWisnushi[lang], YES[lang],NO[lang], null, agreed.remizIgrokaVdvoine );

            AddAgreedLine(VistPassHalfVist[lang], YES[lang],NO[lang], null, agreed.vistPassPolvista);

            AddAgreedLine(RaspasiShowPrikup[lang], YES[lang],NO[lang], null, agreed.raspasShowPrikup );

            agreedRound RasInVist = AddAgreedLine(RaspasiInVisty[lang], YES[lang],NO[lang], null, agreed.raspasToVists);

            // The view branch uses the same ==2 test as edit mode, so a stored value other than 2
            // displays as the "1" side.
            AddAgreedLine(RaspasiHillBase[lang], "2", "1", null, agreed.startRaspasHill == 2,null,RasInVist);


            agreedRound RasProgress = AddAgreedLine(RaspasProgress[lang], YES[lang],NO[lang], null, agreed.raspasProgress,null,RasInVist);

            // This keeps the same double link as in edit mode (RasProgress and RasInVist), so the
            // view tree matches the edit tree.
            AddAgreedLine(RaspasProgressGeometry[lang], YES[lang],NO[lang], null, agreed.raspasGeometryProgress,RasProgress,RasInVist);

            agreedRound RasExit = AddAgreedLine(RaspasProgressExit[lang], YES[lang],NO[lang], null, agreed.raspasExitProgress);

            AddAgreedLine(RaspasProgressExitHard[lang], YES[lang],NO[lang], null, agreed.raspasHardExitProgress,RasExit );

            AddAgreedLine(RaspasEndAfter3[lang], YES[lang],NO[lang], null, agreed.autoEndRaspas);

            AddAgreedLine(RaspasEndAfterHill[lang], YES[lang],NO[lang], null, agreed.raspasQuitRemiz);

            AddAgreedLine(RaspasEndAfterEmpty[lang], YES[lang],NO[lang], null, agreed.raspasExitNoVists);

            AddAgreedLine(Proverka10[lang], YES[lang],NO[lang], null, agreed.proverka10);

            AddAgreedLine(NoGameShowCards[lang], YES[lang],NO[lang], null, agreed.noGameShowCards);
        }
    }

}
