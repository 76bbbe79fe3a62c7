/*
 * A click handler that pushes a new ServerScreen and routes any data that screen delivers back to
 * the owning internet screen's handleMessage.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.raldavik.mkenin.cardgames.CardGame;

class ServerButtonListener extends ClickListener
{
	final InternetScreen	screen;
	
	ServerButtonListener(InternetScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		CardGame game = screen.game;
		NetworkScreen screen = new ServerScreen(this, game, "Server");
		// The local named screen shadows the field, so the lambda reaches the internet screen
		// through this listener.
		ServerButtonListener listener = this;
		screen.setDataListener((d) -> listener.screen.handleMessage(d));
		game.pushScreen(screen);
	}
}
