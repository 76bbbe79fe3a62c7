/*
 * A rules-style screen opened by a server button; it keeps that listener and hides the banner on
 * exit.
 */
package app.screens;

import com.raldavik.mkenin.cardgames.CardGame;

class ServerScreen extends RulesScreen
{
	final ServerButtonListener	listener;
	
	ServerScreen(ServerButtonListener buttonListener, CardGame game, String path)
	{
		super(game, path);
		listener = buttonListener;
	}
	
	@Override
	public void onExit()
	{
		game.hideBanner();
	}
}
