package app.chat2;

import com.badlogic.gdx.scenes.scene2d.Group;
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
		context.requestTextInput( context.localize( "enterProfileURLStr" ), 6, new TextInputCallback() {
			public void onTextEntered( String value ) {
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
		context.requestTextInput( context.localize( "enterInternetURLStr" ), 1000, new TextInputCallback() {
			public void onTextEntered( String value ) {
				if (value.length() >= 6 && value.startsWith( "http" )) {
					promptTitle( value, null );
				}
			}

			public void cancel() {
			}
		} );
	}

	private void promptTitle( final String url, final Group input ) {
		context.requestTextInput( context.localize( "enterTitleStr" ), 30, new TextInputCallback() {
			public void onTextEntered( String value ) {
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
		addScaledLine( context.localize( "linkTypeStr" ), 0.8f );
		final LinkDialog dialog = this;
		addLeftButton( context.localize( "profileStr" ), 0.7f, new MessageDialog.Callback() {
			public void run() {
				dialog.promptProfile();
			}
		} );
		addRightButton( context.localize( "internetStr" ), 0.7f, new MessageDialog.Callback() {
			public void run() {
				dialog.promptInternet();
			}

		} );
	}

	protected void layout() {
		setPosition( context.getHalfViewWidth(), context.getViewHeight() - (context.getScaleFactor() * 135.0f), 2 );
	}

}
