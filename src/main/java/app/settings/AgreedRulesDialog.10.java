package app.settings;

import com.badlogic.gdx.math.Vector2;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.agf.agreeds.BaseAgreed;
import com.raldavik.mkenin.agf.agreeds.FoolAgreed;
import com.raldavik.mkenin.agf.agreeds.FurtAgreed;
import com.raldavik.mkenin.agf.agreeds.HeartsAgreed;
import com.raldavik.mkenin.agf.agreeds.HrapAgreed;
import ui.Layer;
import ui.Panel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one option row per agreed rule for each card game. In editable mode each row gets a
 * Toggle that writes game.config. Otherwise the rows only show the rules held in agreed.
 */
public class AgreedRulesDialog  {
    
    private Panel panel;
    private Layer layer;
    BaseAgreed agreed;
    private Map cache = new HashMap();
    int selectedIndex = -1;
    boolean  editable;
    CardGame game;
    Vector2 cellSize;
    float bottomY;
    
    // enable() applies the option's first value, disable() its second one
    public static abstract class Toggle {
        public abstract void enable();
        public abstract void disable();
    }
    
    void buildFoolOptions() {
        String text[] = {"Да", "Да", "Yes"};
        String text1[] = {"Нет", "Нi", "No"};
        String text2[] = {"Карт в колоде", "Карт в колоде", "Cards in pack"};
        String text3[] = {"Переводной", "Перекладної", "Shifting"};
        String text4[] = {"Пики только пиками", "Піки тільки піками", "Peaks only peaks"};
        String text5[] = {"Первый отбой 5 карт", "Перший вiдбiй 5 карт", "The first retreat 5 cards"};
        String text6[] = {"Первый ход не переводится","Перший хiд не перекладаеться","First move can't turn"};
        String text7[] = {"Сброс, 5 карт одной масти","Скидання, 5 карт однiеi мастi","Reset,5 cards of the same suit"};
        String text8[] = {"Последние карты поровну", "Останні карти порівну", "Last cards equally divided"};
        String text9[] = {"Подкидывают только соседи","Підкидають тільки сусіди","Only neighbors add cards"};
        String text10[] = {"Ход из-под дурака","Хід з-під дурня","After fool first move"};
        String text11[] = {"До завала", "До завалу", "Add more than 6 cards"};
        String text12[] = {"Потайной козырь", "Потайний козир","A hidden trump card"};
        String text13[] = {"Подкидывать один круг", "Підкидати один круг", "Add cards one round"};
        String text14[] = {"Туз колоду не держит", "Туз колоду не тримає", "Ace trump redeal"};
        String text15[] = {"Возможность ничьей", "Можливість нічиєї", "Possibility of a draw"};
        // The language index picks the column in every label array: 0 Russian, 1 Ukrainian, 2
        // English. A value outside 0..2 throws ArrayIndexOutOfBoundsException on the first lookup.
        int language = game.config.language;
        // The editable branch writes straight into game.config.foolAgreed through the toggles. The
        // read-only branch only displays the values of agreed and passes null toggles. Both
        // branches must list the same rows in the same order with the same labels.
        if (editable) {
            // The stored value is not the label. Choosing "36" writes foolCards = 9 and choosing
            // "52" writes 13. The first option counts as selected only when foolCards is exactly
            // 9, so any other value shows as "52".
            addButtonWithChildren(text2[language], "36", "52", new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolCards = 9;
                }
                @Override
                public void disable() {    
                    game.config.foolAgreed.foolCards = 13;                
                }
            },
                    game.config.foolAgreed.foolCards == 9, null, null);
            final OptionRow row2;
            row2 = addButtonWithChildren(text3[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolCanTurn = true;
                }
                @Override
                public void disable() {
                    game.config.foolAgreed.foolCanTurn = false;
                }
            }, game.config.foolAgreed.foolCanTurn,null,null);
            // This row receives row2 as an argument, so row2 must be created first and the rows
            // must keep this order. The read-only branch links the same pair through row1.
            addButtonWithChildren(text6[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolCantFirstTurn = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolCantFirstTurn = false;
                }
                
            }, game.config.foolAgreed.foolCantFirstTurn, row2, null);
            addButtonWithChildren(text4[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolJapan = true;
                }
                
                @Override
                public void disable()  {
                    game.config.foolAgreed.foolJapan = false;
                }
                
            }, game.config.foolAgreed.foolJapan, null, null);
             addButtonWithChildren(text5[language], text[language], text1[language], new Toggle() {
                 @Override
                 public void enable() {
                     game.config.foolAgreed.foolFirst5 = true;
                 }
                 
                 @Override
                 public void disable()   {
                       game.config.foolAgreed.foolFirst5 = false;
                 }
                 
             }, game.config.foolAgreed.foolFirst5, null, null);
            addButtonWithChildren(text7[language], text[language], text1[language], new Toggle() {
                 @Override
                 public void enable() {
                     game.config.foolAgreed.foolRedeal5Suits = true;
                }
                 @Override
                 public void disable() {
                       game.config.foolAgreed.foolRedeal5Suits = false;                   
                }
                
            }, game.config.foolAgreed.foolRedeal5Suits, null, null);
            addButtonWithChildren(text8[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolLastCardsForAll = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolLastCardsForAll = false;
                }
                
            }, game.config.foolAgreed.foolLastCardsForAll, null, null);
            addButtonWithChildren(text9[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolSosedMove = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolSosedMove = false;
                }
                
            }, game.config.foolAgreed.foolSosedMove, null, null);
            addButtonWithChildren(text10[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolAfterFoolFirstMove = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolAfterFoolFirstMove = false;
                }
                
            }, game.config.foolAgreed.foolAfterFoolFirstMove, null, null);
            addButtonWithChildren(text11[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolMoreThan6 = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolMoreThan6 = false;
                }
                
            }, game.config.foolAgreed.foolMoreThan6, null, null);
            addButtonWithChildren(text12[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolHiddenTrump = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolHiddenTrump = false;
                }
                
            }, game.config.foolAgreed.foolHiddenTrump, null, null);
            addButtonWithChildren(text13[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolOneRoundAdd = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolOneRoundAdd = false;
                }
                
            }, game.config.foolAgreed.foolOneRoundAdd, null, null);
            addButtonWithChildren(text14[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.foolRedealAceTrump = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.foolRedealAceTrump = false;
                }
                
            }, game.config.foolAgreed.foolRedealAceTrump, null, null);
            addButtonWithChildren(text15[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.foolAgreed.canDraw = true;
                }
                
                @Override
                public void disable() {
                    game.config.foolAgreed.canDraw = false;
                }
                
            }, game.config.foolAgreed.canDraw, null,null);
        }
        else {
            // This cast assumes agreed is a FoolAgreed. Calling this builder in read-only mode
            // with a different BaseAgreed subtype throws ClassCastException. The same holds for
            // the casts in the Furt, Jack and Hrap builders.
            FoolAgreed foolRules = (FoolAgreed)agreed;
            // A null Toggle makes the row display-only. The boolean still selects the first label
            // when true, for example foolCards == 9 shows "36".
            addButton(text2[language], "36", "52", null, foolRules.foolCards == 9);
            final OptionRow row1;
            row1 = addButton(text3[language], text[language], text1[language], null, foolRules.foolCanTurn);
            addButtonWithChildren(text6[language], text[language], text1[language], null, foolRules.foolCantFirstTurn, row1, null);
            addButton(text4[language], text[language], text1[language], null, foolRules.foolJapan);
            addButton(text5[language], text[language], text1[language], null, foolRules.foolFirst5);
            addButton(text7[language], text[language], text1[language], null, foolRules.foolRedeal5Suits);
            addButton(text8[language], text[language], text1[language], null, foolRules.foolLastCardsForAll);
            addButton(text9[language], text[language], text1[language], null, foolRules.foolSosedMove);
            addButton(text10[language], text[language], text1[language], null, foolRules.foolAfterFoolFirstMove);
            addButton(text11[language], text[language], text1[language], null, foolRules.foolMoreThan6);
            addButton(text12[language], text[language], text1[language], null, foolRules.foolHiddenTrump);
            addButton(text13[language], text[language], text1[language], null, foolRules.foolOneRoundAdd);
            addButton(text14[language], text[language], text1[language], null, foolRules.foolRedealAceTrump);

            // This is the last row in both branches. Keep the two lists aligned when adding rules.
            addButton(text15[language], text[language], text1[language], null, foolRules.canDraw);
        }
    }
    
    void buildFurtOptions() {
        String text[] = {"Да", "Так", "Yes"};
        String text1[] = {"Нет", "Нi", "No"};
        String text2[] = {"Очков до победы", "Очки для перемоги", "Points to win"};
        String text3[] = {"Автоподбор карт со стола", "Автопідбір карт зі столу", "Auto-pick cards from the table"};
        String text4[] = {"Открытый подсчет очков", "Відкритий підрахунок очок", "Open scoring"};
        String text5[] = {"Валет, возможность недобора", "Валет, можливість недобору", "Jack, the possibility of a shortfall"};
        String text6[] = {"Попыток набора карт", "Спроб набору карток", "Number of attempts to draw cards"};
        int language = game.config.language;
        if (editable) {
            // Choosing "11" writes needPoints = 11 and choosing "21" writes 21. The first option
            // is shown as selected only when needPoints == 11, so any other stored value displays
            // as "21".
            addButton(text2[language], "11", "21", new Toggle() {
                @Override
                public void enable() {
                    game.config.furtAgreed.needPoints = 11;              
                }
                @Override
                public void disable() {
                    game.config.furtAgreed.needPoints = 21;
                }
            },
                    game.config.furtAgreed.needPoints == 11);
            // The row is kept final so it can be passed to the two dependent rows below.
            final OptionRow row  = addButton(text3[language], text[language], text1[language], new Toggle() {
                 @Override
                 public void enable() {
                    game.config.furtAgreed.autoTake = true;
                }
                 @Override
                 public void disable() {
                    game.config.furtAgreed.autoTake = false;
                }
                },
                    game.config.furtAgreed.autoTake);
            // This row and the next one receive the auto-pick row as their last argument, so that
            // row must be created before them. The read-only branch passes its row in the same
            // argument position.
            addButtonWithChildren(text6[language], "1", "2", new Toggle() {
                @Override
                public void enable() {
                    game.config.furtAgreed.numTry = 1;              
                }
                @Override
                public void disable() {
                    game.config.furtAgreed.numTry = 2;
                }
            },
                    game.config.furtAgreed.numTry == 1, null, row);
            // The toggle is inverted: enable() clears valetFull and disable() sets it, so the
            // initial state passed below is !valetFull. The read-only row also negates it, and any
            // change to one side has to be mirrored in the other.
            addButtonWithChildren(text5[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.furtAgreed.valetFull = false;              
                }
                @Override
                public void disable() {
                    game.config.furtAgreed.valetFull = true;
                }
            },
                    !game.config.furtAgreed.valetFull, null, row);
            addButton(text4[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.furtAgreed.showNumCards = true;              
                }
                @Override
                public void disable() {
                    game.config.furtAgreed.showNumCards = false;
                }
            },
                game.config.furtAgreed.showNumCards);  
        }
        else {
            // Row order and the row handed to the two dependent rows match the editable branch
            // above.
            FurtAgreed furtRules = (FurtAgreed)agreed;
            addButton(text2[language], "11", "21", null, furtRules.needPoints == 11);
            OptionRow row = addButton(text3[language], text[language], text1[language], null, 
                     furtRules.autoTake);
            addButtonWithChildren(text6[language], "1", "2", null, furtRules.numTry == 1, null, row);
            addButtonWithChildren(text5[language], text[language], text1[language], null, !furtRules.valetFull, null, row);
            addButton(text4[language], text[language], text1[language], null, furtRules.showNumCards);

        }
    }
    
    /**
     * A single row, backed by game.config.heartsAgreed when editable.
     */
    void buildJackOptions() {
        String text[] = {"Очки за валета бубей", "Очки за валета бубей", "Points for Jack of Diamonds"};
        int language = game.config.language;
        if (editable) {
            // The first option is selected only when jackBubPoints is exactly -10. Any other
            // stored value, not just 0, displays as "0".
            addButton(text[language], "-10", "0", new Toggle() {
                @Override
                public void enable() {
                    game.config.heartsAgreed.jackBubPoints = -10;              
                }
                @Override
                public void disable() {
                    game.config.heartsAgreed.jackBubPoints = 0;
                }
            },
                    game.config.heartsAgreed.jackBubPoints == -10);    
        }
        else {
            // Only the Jack of Diamonds points are shown here. They are read from agreed, not from
            // game.config.
            HeartsAgreed heartsRules = (HeartsAgreed)agreed;
            addButton(text[language], "-10", "0", null, heartsRules.jackBubPoints == -10);      
        }
    }
    
    /**
     * Every option here is a plain yes/no flag. enable() sets the flag to true and the initial
     * state is the flag itself, with no inversion.
     */
    void buildHrapOptions() {
        String text[] = {"Да", "Да", "Yes"};
        String text1[] = {"Нет", "Нi", "No"};
        String text2[] = {"Обяз (5 карт)", "Обяз (5 карт)", "Must play (5 cards)"};
        String text3[] = {"Вертолет - только Туз и 6", "Вертоліт - тільки Туз і 6", "Helicopter - only Ace and 6"};
        String text4[] = {"Заворачивать - играть в темную", "Загортати - грати в темну", "Hidden game"};
        int language = game.config.language;
        if (editable) {
            addButton(text2[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.hrapAgreed.objaz5Cards = true;               
                }
                @Override
                public void disable() {   
                    game.config.hrapAgreed.objaz5Cards = false;                 
                }
            }, game.config.hrapAgreed.objaz5Cards);    
            addButton(text3[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.hrapAgreed.vertAce6 = true;               
                }
                @Override
                public void disable() {   
                    game.config.hrapAgreed.vertAce6 = false;                 
                }
            }, game.config.hrapAgreed.vertAce6); 
            addButton(text4[language], text[language], text1[language], new Toggle() {
                @Override
                public void enable() {
                    game.config.hrapAgreed.hiddenGame = true;               
                }
                @Override
                public void disable() {   
                    game.config.hrapAgreed.hiddenGame = false;                 
                }
            }, game.config.hrapAgreed.hiddenGame);     
        }
        else {
            // The three rows follow the same order as in the editable branch.
            HrapAgreed hrapRules = (HrapAgreed)agreed;
            addButton(text2[language], text[language], text1[language], null, hrapRules.objaz5Cards);
            addButton(text3[language], text[language], text1[language], null, hrapRules.vertAce6);
            addButton(text4[language], text[language], text1[language], null, hrapRules.hiddenGame);
        }
    }
}
