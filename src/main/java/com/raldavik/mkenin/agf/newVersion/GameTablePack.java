/*
 * Lets the cards on the game table be walked in for-each loops by returning the iterator of the
 * pack's underlying card collection.
 */
package com.raldavik.mkenin.agf.newVersion;

import java.util.Iterator;

public class GameTablePack extends CardPack implements Iterable<Card>
{
    static final long			serialVersionUID		= -2086418589091910666L;

	public Iterator<Card> iterator() { return _cards.iterator(); }
	
	public int CheckWinnerMove(boolean line_suit, int turn_suit) {
		return 0;
	}
}
