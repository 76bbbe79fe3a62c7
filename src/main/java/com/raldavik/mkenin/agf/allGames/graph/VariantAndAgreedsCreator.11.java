package com.raldavik.mkenin.agf.allGames.graph;

import com.raldavik.mkenin.agf.GdxGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import com.raldavik.mkenin.agf.graph.FadeImage;

public class VariantAndAgreedsCreator {

    /**
     * Callback for one option row. check() applies the first answer (yes, or 36) and uncheck()
     * applies the second (no, or 52). The base methods do nothing, so each row overrides both.
     * Rows that only display an agreed pass null instead.
     */
    public static class cAgreedChecker{
        public void check(){
        }
        public void uncheck(){
        }
    }

    /**
     * When true, rows write to game.settings. When false, rows only show the values of
     * currentAgreed.
     */
    boolean currentAgreedEdit = false;
    BaseAgreed currentAgreed;
    GdxGame game;
    /**
     * Node of the row tree. The constructor registers the new node in the child list of both par
     * and antipar, so a node with both links appears in two lists.
     */
    static class agreedRound{
        /**
         * Fixed capacity: a node holds at most 10 children. The constructor does not check the
         * count, so an 11th throws ArrayIndexOutOfBoundsException.
         */
        agreedRound[]child = new agreedRound[10];
        int numChild = 0;
        FadeImage image;
        boolean checked;
        agreedRound parrent,antiParrent;
        agreedRound(FadeImage image,boolean ch,agreedRound par,agreedRound antipar){
            this.image = image;
            this.checked = ch;
            this.parrent = par;
            this.antiParrent = antipar;
            if(par!=null){
                par.child[par.numChild] = this;
                par.numChild++;
            }
            if(antipar!=null){
                antipar.child[antipar.numChild] = this;
                antipar.numChild++;
            }
        }
    }

    // Builds the Fool option rows: editable ones write to the settings, others show the current agreed.
    void InitAgreedsFool(){
        String[]cardsInPack = {"Карт в колоде","Карт в колоде","Cards in pack"};
        String[]yes = {"Да","Да","Yes"};
        String[]no = {"Нет","Немае","No"};
        String[]shifting = {"Переводной","Перекладної","Shifting"};
        String[]peaksOnly = {"Пики только пиками","Піки тільки піками","Peaks only peaks"};
        String[]first5Retrit = {"Первый отбой 5 карт","Перший вiдбiй 5 карт","The first retreat 5 cards"};
        String[]first5noTurn = {"Первый ход не переводится","Перший хiд не перекладаеться","First move can't turn"};
        String[]redeal5cards = {"Сброс, 5 карт одной масти","Скидання, 5 карт однiеi мастi","Reset,5 cards of the same suit"};
        String[]wholemCard = {"Последние карты поровну","Останні карти порівну","Last cards equally divided"};
        String[]addCardSosed = {"Подкидывают только соседи","Підкидають тільки сусіди","Only neighbors add cards"};
        String[]foolFirstMove = {"Ход из-под дурака","Хід з-під дурня","After fool first move"};
        String[]add6CardsMorePlayers = {"До завала","До завалу","Add more than 6 cards"};
        String[]hidden4 = {"Потайной козырь","Потайний козир","A hidden trump card"};
        String[]nonFoolAdd1Round = {"Подкидывать один круг","Підкидати один круг","Add cards one round"};
        String[]trumpAgainst4aces = {"Туз колоду не держит","Туз колоду не тримає","Ace trump redeal"};
        String[]fightPossible = {"Возможность ничьей","Можливість нічиєї","Possibility of a draw"};

        // Every label array is indexed by lang, in the order Russian, Ukrainian, English. Only
        // 0..2 are valid; any other value throws ArrayIndexOutOfBoundsException.
        int lang = game.settings.language;
        // Both branches add the same rows in the same order, so the edit view and the read-only
        // view line up. A row added to one branch belongs in the other at the same position.
        if (currentAgreedEdit){
            // foolCards is cards per suit: 9 × 4 = 36 and 13 × 4 = 52. The row shows as checked
            // only for 9, so any other stored value shows as 52.
            AddAgreedLine(cardsInPack[lang],"36","52",new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolCards = 9;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolCards = 13;
                }
            },game.settings.foolAgreed.foolCards==9,null,null);
            // The node returned for the shifting row is kept so it can be passed as the parent of
            // the next row.
            agreedRound t=AddAgreedLine(shifting[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolCanTurn = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolCanTurn = false;
                }
            },game.settings.foolAgreed.foolCanTurn,null,null);
            // t is the parent argument here, linking this row to the shifting row. It is the only
            // row with a parent in this branch.
            AddAgreedLine(first5noTurn[lang],yes[lang],no[lang], new cAgreedChecker() {
                @Override
                public void check() {
                    game.settings.foolAgreed.foolCantFirstTurn = true;
                }
                @Override
                public void uncheck() {
                    game.settings.foolAgreed.foolCantFirstTurn = false;
                }
            },game.settings.foolAgreed.foolCantFirstTurn,t,null);
            AddAgreedLine(peaksOnly[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolJapan = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolJapan = false;
                }
            },game.settings.foolAgreed.foolJapan,null,null);
            AddAgreedLine(first5Retrit[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolFirst5 = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolFirst5 = false;
                }
            },game.settings.foolAgreed.foolFirst5,null,null);
            AddAgreedLine(redeal5cards[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolRedeal5Suits = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolRedeal5Suits = false;
                }
            },game.settings.foolAgreed.foolRedeal5Suits,null,null);
            AddAgreedLine(wholemCard[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolLastCardsForAll = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolLastCardsForAll = false;
                }
            },game.settings.foolAgreed.foolLastCardsForAll,null,null);
            AddAgreedLine(addCardSosed[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolSosedMove = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolSosedMove = false;
                }
            },game.settings.foolAgreed.foolSosedMove,null,null);
            AddAgreedLine(foolFirstMove[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolAfterFoolFirstMove = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolAfterFoolFirstMove = false;
                }
            },game.settings.foolAgreed.foolAfterFoolFirstMove,null,null);
            AddAgreedLine(add6CardsMorePlayers[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolMoreThan6 = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolMoreThan6 = false;
                }
            },game.settings.foolAgreed.foolMoreThan6,null,null);
            AddAgreedLine(hidden4[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolHiddenTrump = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolHiddenTrump = false;
                }
            },game.settings.foolAgreed.foolHiddenTrump,null,null);
            AddAgreedLine(nonFoolAdd1Round[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolOneRoundAdd = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolOneRoundAdd = false;
                }
            },game.settings.foolAgreed.foolOneRoundAdd,null,null);
            AddAgreedLine(trumpAgainst4aces[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.foolRedealAceTrump = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.foolRedealAceTrump = false;
                }
            },game.settings.foolAgreed.foolRedealAceTrump,null,null);
            AddAgreedLine(fightPossible[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.foolAgreed.canDraw = true;
                }
                public void uncheck(){
                    game.settings.foolAgreed.canDraw = false;
                }
            },game.settings.foolAgreed.canDraw,null,null);
        }else{
            // This cast requires currentAgreed to be a FoolAgreed; any other type throws
            // ClassCastException. A null currentAgreed fails on the first field read.
            FoolAgreed f = (FoolAgreed) currentAgreed;
            // The null checker makes the row display only. The initial state comes from the shown
            // agreed, not from game.settings.
            AddAgreedLine(cardsInPack[lang],"36","52",null,f.foolCards==9);
            agreedRound roundShift = AddAgreedLine(shifting[lang],yes[lang],no[lang],null,f.foolCanTurn);
            // This is the same parent link as in the edit branch, so both views build the same
            // tree.
            AddAgreedLine(first5noTurn[lang],yes[lang],no[lang],null,f.foolCantFirstTurn,roundShift,null);
            AddAgreedLine(peaksOnly[lang],yes[lang],no[lang],null,f.foolJapan);
            AddAgreedLine(first5Retrit[lang],yes[lang],no[lang],null,f.foolFirst5);
            AddAgreedLine(redeal5cards[lang],yes[lang],no[lang],null,f.foolRedeal5Suits);
            AddAgreedLine(wholemCard[lang],yes[lang],no[lang],null,f.foolLastCardsForAll);
            AddAgreedLine(addCardSosed[lang],yes[lang],no[lang],null,f.foolSosedMove);
            AddAgreedLine(foolFirstMove[lang],yes[lang],no[lang],null,f.foolAfterFoolFirstMove);
            AddAgreedLine(add6CardsMorePlayers[lang],yes[lang],no[lang],null,f.foolMoreThan6);
            AddAgreedLine(hidden4[lang],yes[lang],no[lang],null,f.foolHiddenTrump);
            AddAgreedLine(nonFoolAdd1Round[lang],yes[lang],no[lang],null,f.foolOneRoundAdd);
            AddAgreedLine(trumpAgainst4aces[lang],yes[lang],no[lang],null,f.foolRedealAceTrump);
            AddAgreedLine(fightPossible[lang],yes[lang],no[lang],null,f.canDraw);
        }
    }
    void InitAgreedsHrap(){
        String[]objaz5Cards = {"Обяз (5 карт)","Обяз (5 карт)","Must play (5 cards)"};
        String[]vert6AceLet = {"Вертолет - только Туз и 6","Вертоліт - тільки Туз і 6","Helicopter - only Ace and 6"};
        String[]hiddenGame = {"Заворачивать - играть в темную","Загортати - грати в темну","Hidden game"};

        String[]yes = {"Да","Да","Yes"};
        String[]no = {"Нет","Немае","No"};
        int lang = game.settings.language;
        // The edit branch reads each row's initial state from game.settings.hrapAgreed. The
        // checkers write back to the same object.
        if(currentAgreedEdit) {
            // This method uses the shorter AddAgreedLine form, which passes no parent or
            // anti-parent, so all three rows are top level.
            AddAgreedLine(objaz5Cards[lang], yes[lang], no[lang], new cAgreedChecker() {
                public void check() {
                    game.settings.hrapAgreed.objaz5Cards = true;
                }

                public void uncheck() {
                    game.settings.hrapAgreed.objaz5Cards = false;
                }
            }, game.settings.hrapAgreed.objaz5Cards);
            AddAgreedLine(vert6AceLet[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.hrapAgreed.vertAce6 = true;
                }
                public void uncheck(){
                    game.settings.hrapAgreed.vertAce6 = false;
                }
            },game.settings.hrapAgreed.vertAce6);
            AddAgreedLine(hiddenGame[lang],yes[lang],no[lang],new cAgreedChecker(){
                public void check(){
                    game.settings.hrapAgreed.hiddenGame = true;
                }
                public void uncheck(){
                    game.settings.hrapAgreed.hiddenGame = false;
                }
            },game.settings.hrapAgreed.hiddenGame);
        }else{
            // This cast requires currentAgreed to be a HrapAgreed; another type throws
            // ClassCastException.
            HrapAgreed h = (HrapAgreed)currentAgreed;
            AddAgreedLine(objaz5Cards[lang],yes[lang],no[lang],null,h.objaz5Cards);
            AddAgreedLine(vert6AceLet[lang],yes[lang],no[lang],null,h.vertAce6);
            AddAgreedLine(hiddenGame[lang],yes[lang],no[lang],null,h.hiddenGame);
        }
    }

}
