/*
 * Describes one marriage owned by a player: the king and queen of a suit, or an ace marriage with
 * suit -1. It tracks whether the marriage has been declared and maps each suit to a fixed point
 * value.
 */
package com.raldavik.mkenin.agf.newVersion.game1000;

import java.io.Serializable;

public class Game1000Marriage implements Serializable {
    static final long serialVersionUID = -888999589091910444L;

    /**
     * Indexed by suit 0 to 3; getPointsForSuit returns 0 outside that range, so an ace marriage
     * with suit -1 yields 0.
     */
    private static final int[] MARRIAGE_POINTS = { 40, 60, 80, 100 };

    private int _suit;
    private int _player;
    private boolean _declared;
    private boolean _aceMarriage;

    public Game1000Marriage(int suit, int player) {
        this._suit = suit;
        this._player = player;
        _declared = false;
        _aceMarriage = false;
    }

    /**
     * Leaves suit and player at 0 and both flags false.
     */
    public Game1000Marriage() {}

    public static Game1000Marriage createAceMarriage( int player ) {
        Game1000Marriage m = new Game1000Marriage(-1, player );
        m._aceMarriage = true;
        return m;
        
    }

    public static int getPointsForSuit( int suit ) {
        return suit < 0 || suit > 3 ? 0 : MARRIAGE_POINTS[ suit ];
    }

    public void declare() { this._declared = true; }

    public int getPlayer() { return _player; }

    public int getSuit() { return _suit; }

    public boolean isAce() { return _aceMarriage; }

    public boolean isDeclared() { return _declared; }

}
