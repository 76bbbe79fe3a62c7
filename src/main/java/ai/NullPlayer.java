/*
 * Strategy whose only shown behaviour is setting smallBlind to zero.
 */
package ai;

import solitaire.SpreadPile;

public class NullPlayer extends BaseStrategy{
    public NullPlayer(SpreadPile tbl) {
        super(tbl);
        this.smallBlind = 0;
    }
}
