package com.raldavik.mkenin.agf.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;

/*
 * Builds the agreed-option rows for the Fool and Hrap variants, either as
 * editable checkboxes or as read-only lines taken from the current agreed settings.
 */
public class cVariantAndAgreedsCreator {
    /**
     * Node for one option row. A node with a parent or anti-parent adds itself to that node's
     * child list, so the rows form a dependency tree.
     */
    static class agreedRound{
        FadeImage image;
        boolean checked;
        agreedRound parrent;
        agreedRound antiParrent;
        /**
         * Fixed capacity of 10 children per node. An eleventh registration on the same node throws
         * ArrayIndexOutOfBoundsException.
         */
        agreedRound[] child=new agreedRound[10];
        int numChild=0;
        agreedRound(FadeImage im,boolean checkField, agreedRound parrent,agreedRound antiParrent)
        {
            image=im;
            checked=checkField;
            this.parrent=parrent;
            this.antiParrent=antiParrent;
            // Registration happens in the constructor, so a node is linked as soon as it is built.
            // Building the same node twice adds it twice.
            if(parrent!=null) {
                parrent.child[parrent.numChild] = this;
                parrent.numChild++;
            }
            // A node can sit in two child lists at once, its parent's and its anti-parent's.
            if(antiParrent!=null) {
                antiParrent.child[antiParrent.numChild] = this;
                antiParrent.numChild++;
            }


        }


    }
    /**
     * Callback pair for one checkbox row: check() runs for the first option and uncheck() for the
     * second. The defaults do nothing, so a row that needs no write-back can use the base class.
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
    GdxGame game;
    /**
     * Read only when currentAgreedEdit is false. It must then be a FoolAgreed or HrapAgreed,
     * matching the method called, or the cast throws ClassCastException.
     */
    BaseAgreed currentAgreed;
    /**
     * Defaults to read-only display. When true, the rows write straight into game.settings instead
     * of reading currentAgreed.
     */
    boolean currentAgreedEdit=false;
    /**
     * Row order here is the display order. The shifting row must be added before the first-move
     * row, because that row needs the shifting row's node.
     */
    void InitAgreedsFool()
    {
        String[] yes=new String[]{"Да","Так","Yes"}; 
        String[] no=new String[]{"Нет","Немає","No"}; 
        String[] cardsInPackA=new String[]{"Карт в колоде","Карт у колоді","Cards in pack"}; 
        String[] shiftA=new String[]{"Переводной","Перекладної","Shifting"}; 
        String[] pick=new String[]{"Пики только пиками","Піки тільки піками","Peaks only peaks"}; 
        String[] pervBito5=new String[]{"Первый отбой 5 карт","Перший вiдбiй 5 карт","The first retreat 5 cards"}; 
        String[] pervHodNoShift=new String[]{"Первый ход не переводится","Перший хiд не перекладається","First move can't turn"}; 
        String[] reset5Carty=new String[]{"Сброс, 5 карт одной масти","Скидання, 5 карт однієї мастi","Reset,5 cards of the same suit"}; 
        String[] posledCartyPorovnu=new String[]{"Последние карты поровну","Останні карти порівну","Last cards equally divided"}; 
        String[] podkidCosedi=new String[]{"Подкидывают только соседи","Підкидають тільки сусіди","Only neighbors add cards"}; 
        String[] poHodIzPodDuraka=new String[]{"Ход из-под дурака","Хід з-під дурня","After fool first move"}; 
        String[] DoZavala=new String[]{"До завала","До завалу","Add more than 6 cards"}; 
        String[] potayKozir=new String[]{"Потайной козырь","Потайний козир","A hidden trump card"}; 
        String[] podkidyvatOdinKrug=new String[]{"Подкидывать один круг","Підкидати одне коло","Add cards one round"}; 
        String[] tuzKoloduNeDerzit=new String[]{"Туз колоду не держит","Туз колоду не тримає","Ace trump redeal"}; 
        String[] draw=new String[]{"Возможность ничьей","Можливість нічиєї","Possibility of a draw"}; 
        // Index into every label array. Each array holds Russian, Ukrainian and English in that
        // order, so the value must be 0, 1 or 2.
        int i=game.settings.language;
        // Edit mode takes each row's starting state from game.settings.foolAgreed, and its
        // callbacks write the user's choice back there.
        if (currentAgreedEdit){
            // foolCards is a per-suit count. 9 gives 9 × 4 = 36 cards and 13 gives 13 × 4 = 52.
            // Any value other than 9 shows as the "52" option.
            AddAgreedLine(cardsInPackA[i],"36","52",new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolCards=9;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolCards=13;
                }
            },game.settings.foolAgreed.foolCards ==9,null,null);

              // The shifting row's node is kept so that a dependent row can name it as its parent.
              agreedRound r= AddAgreedLine(shiftA[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                  public void check() {
                      game.settings.foolAgreed.foolCanTurn=true;
                  }

                  @Override
                  public void uncheck() {
                      game.settings.foolAgreed.foolCanTurn=false;
                  }
              }, game.settings.foolAgreed.foolCanTurn,null,null);


            // r is passed as the parent, which ties this row to the shifting row.
            AddAgreedLine(pervHodNoShift[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolCantFirstTurn=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolCantFirstTurn=false;
                }
            }, game.settings.foolAgreed.foolCantFirstTurn,r,null);



            AddAgreedLine(pick[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolJapan = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolJapan = false;
                }
            }, game.settings.foolAgreed.foolJapan,null,null);


            AddAgreedLine(pervBito5[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolFirst5=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolFirst5=false;
                }
            }, game.settings.foolAgreed.foolFirst5,null,null);





            AddAgreedLine(reset5Carty[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolRedeal5Suits=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolRedeal5Suits=false;
                }
            }, game.settings.foolAgreed.foolRedeal5Suits,null,null);


            AddAgreedLine(posledCartyPorovnu[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolLastCardsForAll = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolLastCardsForAll = false;
                }
            }, game.settings.foolAgreed.foolLastCardsForAll,null,null);


            AddAgreedLine(podkidCosedi[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolSosedMove=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolSosedMove=false;
                }
            }, game.settings.foolAgreed.foolSosedMove,null,null);






            AddAgreedLine(poHodIzPodDuraka[i],yes[i],no[i], new cAgreedChecker(){

                @Override
                public void check() {
                    game.settings.foolAgreed.foolAfterFoolFirstMove=true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolAfterFoolFirstMove=false;
                }
            }, game.settings.foolAgreed.foolAfterFoolFirstMove,null,null);

            AddAgreedLine(DoZavala[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolMoreThan6 = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolMoreThan6 = false;
                }
            }, game.settings.foolAgreed.foolMoreThan6,null,null);
            AddAgreedLine(potayKozir[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolHiddenTrump = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolHiddenTrump = false;
                }
            }, game.settings.foolAgreed.foolHiddenTrump,null,null);
            AddAgreedLine(podkidyvatOdinKrug[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolOneRoundAdd = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolOneRoundAdd = false;
                }
            }, game.settings.foolAgreed.foolOneRoundAdd,null,null);
            AddAgreedLine(tuzKoloduNeDerzit[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.foolRedealAceTrump = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolRedealAceTrump = false;
                }
            }, game.settings.foolAgreed.foolRedealAceTrump,null,null);
            AddAgreedLine(draw[i],yes[i],no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.foolAgreed.canDraw = true;
                }

                @Override
                public void uncheck() {
                    game.settings.foolAgreed.canDraw = false;
                }
            }, game.settings.foolAgreed.canDraw,null,null);
        }else {

            // Read-only mode shows the stored agreement with no callbacks, since nothing is
            // written back. Rows and order match the edit branch.
            FoolAgreed agreed= (FoolAgreed) currentAgreed;
            // The checked state is true only for exactly 9 cards per suit (36 cards). Anything
            // else shows as 52.
            AddAgreedLine(cardsInPackA[i], "36", "52", null, agreed.foolCards ==9);
            agreedRound r= AddAgreedLine(shiftA[i], yes[i], no[i], null, agreed.foolCanTurn);
            // The same parent link as in edit mode, so both modes build the same tree.
            AddAgreedLine(pervHodNoShift[i], yes[i], no[i], null, agreed.foolCantFirstTurn,r,null);
            AddAgreedLine(pick[i], yes[i], no[i], null, agreed.foolJapan);
            AddAgreedLine(pervBito5[i],yes[i],no[i],null,agreed.foolFirst5);
            AddAgreedLine(reset5Carty[i],yes[i],no[i],null,agreed.foolRedeal5Suits);
            AddAgreedLine(posledCartyPorovnu[i],yes[i],no[i],null,agreed.foolLastCardsForAll);
            AddAgreedLine(podkidCosedi[i],yes[i],no[i],null,agreed.foolSosedMove);
            AddAgreedLine(poHodIzPodDuraka[i],yes[i],no[i],null,agreed.foolAfterFoolFirstMove);
            AddAgreedLine(DoZavala[i],yes[i],no[i],null,agreed.foolMoreThan6);
            AddAgreedLine(potayKozir[i],yes[i],no[i],null,agreed.foolHiddenTrump);
            AddAgreedLine(podkidyvatOdinKrug[i],yes[i],no[i],null,agreed.foolOneRoundAdd);
            AddAgreedLine(tuzKoloduNeDerzit[i],yes[i],no[i],null,agreed.foolRedealAceTrump);
            AddAgreedLine(draw[i],yes[i],no[i],null,agreed.canDraw,null,null);
        }











    }
    /**
     * Hrap rows are independent. They use the overload without parent arguments, so no dependency
     * links are made.
     */
    void InitAgreedsHrap()
    {
        String[] yes=new String[]{"Да","Так","Yes"}; 
        String[] no=new String[]{"Нет","Немає","No"}; 
        String[] obyazat5=new String[]{"Обяз (5 карт)","Обяз (5 карт)","Must play (5 cards)"}; 
        String[] vertolet=new String[]{"Вертолет - только Туз и 6","Вертоліт - тільки Туз і 6","Helicopter - only Ace and 6"}; 
        String[] zavorachivat=new String[]{"Заворачивать - играть в темную","Загортати - грати в темну","Hidden game"};
        int i=game.settings.language;
        // Edit mode reads and writes game.settings.hrapAgreed directly.
        if (currentAgreedEdit){

            AddAgreedLine(obyazat5[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.hrapAgreed.objaz5Cards = true;
                }

                @Override
                public void uncheck() {
                    game.settings.hrapAgreed.objaz5Cards = false;
                }
            }, game.settings.hrapAgreed.objaz5Cards);




            AddAgreedLine(vertolet[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.hrapAgreed.vertAce6= true;
                }

                @Override
                public void uncheck() {
                    game.settings.hrapAgreed.vertAce6 = false;
                }
            }, game.settings.hrapAgreed.vertAce6);




            AddAgreedLine(zavorachivat[i], yes[i], no[i], new cAgreedChecker() {

                @Override
                public void check() {
                    game.settings.hrapAgreed.hiddenGame= true;
                }

                @Override
                public void uncheck() {
                    game.settings.hrapAgreed.hiddenGame = false;
                }
            }, game.settings.hrapAgreed.hiddenGame);

        }else {
            // Requires currentAgreed to be a HrapAgreed. Any other agreement type throws
            // ClassCastException here.
            HrapAgreed agreed= (HrapAgreed) currentAgreed;
            AddAgreedLine(obyazat5[i], yes[i], no[i],null, agreed.objaz5Cards);
            AddAgreedLine(vertolet[i], yes[i], no[i],null, agreed.vertAce6);
            AddAgreedLine(zavorachivat[i], yes[i], no[i],null, agreed.hiddenGame);
        }
    }
}
