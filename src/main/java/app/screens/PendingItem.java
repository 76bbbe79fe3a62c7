/*
 * A list item built from a LongBitmask whose dismissal removes it from the internet screen's
 * openWindows, clears chatPanel and refreshes the unread count.
 */
package app.screens;

import app.game.LongBitmask;

import dialogs.ListItem;

import com.raldavik.mkenin.cardgames.CardGame;

class PendingItem extends ListItem
{
	final InternetScreen	screen;
	
	PendingItem(InternetScreen screen, CardGame game, LongBitmask mask)
	{
		super(game, mask);
		this.screen = screen;
	}
	
	@Override
	public void onDismiss()
	{
		screen.openWindows.removeValue(this, true);
		screen.chatPanel = null;
		screen.updateUnreadCount();
	}
}
