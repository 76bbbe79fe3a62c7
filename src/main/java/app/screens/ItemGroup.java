/*
 * A list group tied to the internet screen that, when dismissed, removes itself by identity from
 * that screen's openWindows.
 */
package app.screens;

import lists.ListGroup;

import com.raldavik.mkenin.cardgames.CardGame;

import java.util.List;

class ItemGroup extends ListGroup
{
	@SuppressWarnings("rawtypes")
	ItemGroup(InternetScreen screen, CardGame game, List items)
	{
		super(game, items);
		this.screen = screen;
	}
	
	final InternetScreen screen;
	
	@Override
	public void onDismiss()
	{
		screen.openWindows.removeValue(this, true);
	}
}
