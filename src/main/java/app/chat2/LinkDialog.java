/*
 * A dialog for posting a link to either a player profile or a web address. Each button opens a
 * text prompt. The profile prompt accepts up to 6 characters and sends a profile-tagged message
 * only if the entry parses as an integer. The web prompt needs an address starting with "http",
 * then asks for a title before sending a url-tagged message through the given factory. The heading
 * and buttons appear only once buildOptions is called.
 */
package app.chat2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.raldavik.mkenin.cardgames.CardGame;

import app.ui.dialog.MessageDialog;

import chat.MessageFactory;

import input.TextInputCallback;

public class LinkDialog extends MessageDialog {
	private final MessageFactory sender;

	public LinkDialog(CardGame context, MessageFactory sender ) {
		super( context );
		addCloseButton();
		this.sender = sender;
		cursorY = getHeight() - 100.0f;
		rowWidth = 250.0f;
	}

	private void promptProfile() {
		game.showTextPromptDefault( game.localize( "enterProfileURLStr" ), 6, new TextInputCallback() {
			public void onInput( String value ) {
				// An empty or non-numeric entry sends nothing, because parseInt throws and the
				// catch drops it; "1234" becomes [profile="1234"].
				if (!value.isEmpty()) {
					try {
						Integer.parseInt( value );
						String payload = "[profile=\"" + value + "\"]";
						MessageFactory messageFactory = sender;
						String payload2 = payload;
						messageFactory.createMessage( payload2 ).send();
					} catch (Exception e) {
					}
				}
			}

			public void cancel() {
			}
		} );
	}

	private void promptInternet() {
		game.showTextPromptDefault( game.localize( "enterInternetURLStr" ), 1000, new TextInputCallback() {
			public void onInput( String value ) {
				// Anything shorter than 6 characters or not starting with "http" ends the flow
				// without asking for a title.
				if (value.length() >= 6 && value.startsWith( "http" )) {
					promptTitle( value, null );
				}
			}

			public void cancel() {
			}
		} );
	}

	private void promptTitle( final String url, final Group input ) {
		game.showTextPromptDefault( game.localize( "enterTitleStr" ), 30, new TextInputCallback() {
			public void onInput( String value ) {
				// A blank title falls back to the address itself, so an address u with no title
				// sends [url="u"]u[/url].
				if (value.isEmpty()) {
					value = url;
				}
				MessageFactory messageFactory = sender;
				String payload2 = "[url=\"" + url + "\"]" + value + "[/url]";
				messageFactory.createMessage( payload2 ).send();
			}

			public void cancel() {
			}
		} );
	}

	protected void setDefaultSize() {
		setSize( 750.0f, 355.0f );
	}

	public void buildOptions() {
		addScaledLine( game.localize( "linkTypeStr" ), 0.8f );
		final LinkDialog dialog = this;
		addLeftButton( game.localize( "profileStr" ), 0.7f, new Runnable() {
			public void run() {
				dialog.promptProfile();
			}
		} );
		addRightButton( game.localize( "internetStr" ), 0.7f, new Runnable() {
			public void run() {
				dialog.promptInternet();
			}

		} );
	}

	protected void layout() {
		// Anchored by its top edge at the view's horizontal center, 135 scaled units below the
		// top.
		setPosition( game.getHalfViewWidth(), game.getViewHeight() - (game.getScaleFactor() * 135.0f), Align.top );
	}

}
