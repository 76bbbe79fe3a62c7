/*
 * Mutable holder for one action: label, hint, enabled flag, two counters, and a Runnable or
 * hand-taking callback.
 */
package app.game;

import app.cardhand.CardSelectionHand;

public class ActionItem
{
	public interface Callback2
	{
		void accept(CardSelectionHand hand);
	}

	public boolean enabled = false;
	public String label;
	public String hint;
	public Runnable action;
	public Callback2 callback;
	public int count;
	public int index;
}
