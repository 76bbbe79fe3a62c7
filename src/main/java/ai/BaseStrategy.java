/*
 * Default strategy holding blind and raise settings plus a card pile; its action methods return
 * fixed values (zero, or one for canCheck) and subclasses override them.
 */
package ai;

import solitaire.SpreadPile;

public class BaseStrategy {
    public int minRaise = 1;
    public int bigBlind = 1;
    public boolean allIn = false;
    public int smallBlind = 1;
    public SpreadPile table;
    public BaseStrategy(SpreadPile table){
        this.table = table;
    }
    public int minBet(){
        return 0;
    }
    public int decide(){
        return 0;
    }
    public int canCheck(){
        return 1;
    }
    public int position(){
        return 0;
    }
}
