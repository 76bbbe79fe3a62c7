/*
 * A chat log drawn over a gray background, fed either by chat events or by raw server messages.
 * Raw messages whose time is not newer than the last accepted entry are dropped. Messages starting
 * with "@" are tried as remove, edit or clear commands, and are otherwise ignored along with those
 * starting with "#"; the rest become entries. The newest entry is pinned to the top-left, older
 * ones stack beneath it, and entries pushed past the bottom are discarded. rebuild recreates every
 * entry from its stored fields.
 */
package app.chat2;

import app.chat.ChatBubble;
import app.chat.ChatMessage;
import app.chat.MessageElement;
import app.chat.TextElement;
import app.game.TimeFormat;
import app.screens.NetworkScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import app.ui.theme.ThemeManager;

import java.util.Iterator;

public class MessageList extends Group {
	public interface ClearListener {
		void onEvent();
	}

	private Image background;
	private final CardGame context;
	private final ClearListener listener;
	private Array messages = new Array();
	/**
	 * Time of the most recently added entry; onMessage uses it to skip repeated or out-of-order
	 * messages.
	 */
	private long lastTime;

	public MessageList( CardGame editor, ClearListener listener ) {
		background = new Image( editor.skin.getPatch( "rectGray9" ) );
		addActor( background );
		context = editor;
		this.listener = listener;
	}

	private void addFromMessage( cSocketMessage.PlayerSendStrMessageNew message ) {
		addEntry( message.message, message.name, message.playerID, message.time );
	}

	private void addEntry( String text, String author, int type, long time ) {
		MessageLabel label = createEntry( text, author, type, time );
		addActor( label );
		messages.add( label );
		lastTime = label.time;
		relayout();
	}

	private boolean handleEditCommand( cSocketMessage.PlayerSendStrMessageNew message ) {
		if (message.message.length() >= 10 && message.message.charAt( 0 ) == '@') {
			if (message.message.startsWith( "@editmsg" )) {
				int pos1 = message.message.indexOf( ")" );
				if (pos1 < 0) {
					return true;
				}
				String id_str = message.message.substring( 9, pos1 );
				int pos2 = message.message.indexOf( ":", pos1 );
				if (pos2 < 0) {
					return true;
				}
				String time_str = message.message.substring( pos1 + 1, pos2 );
				if (id_str.isEmpty()) {
					return true;
				}
				String newText = message.message.substring( pos2 + 1 );
				try {
					int id = Integer.parseInt( id_str );
					long time = Long.parseLong( time_str );
					editEntry( message.name, id, time, newText );
				} catch (Exception e) {
					context.logError( e );
				}
				return true;
			} else if (message.message.equals( "@clearchat" )) {
				clearEntries();
				return true;
			}
		}
		return false;
	}

	private boolean handleRemoveCommand( cSocketMessage.PlayerSendStrMessageNew message ) {
		if (message.message.length() >= 10 && message.message.charAt( 0 ) == '@') {
			if (message.message.startsWith( "@removemsg" )) {
				int pos1 = message.message.indexOf( ")" );
				if (pos1 < 0) {
					return true;
				}
				String id_str = message.message.substring( 11, pos1 );
				String time_str = message.message.substring( pos1 + 1 );
				if (id_str.isEmpty()) {
					return true;
				}
				try {
					removeEntry( Integer.parseInt( id_str ), Long.parseLong( time_str ) );
				} catch (Exception e) {
					context.logError( e );
				}
				return true;
			} else if (message.message.equals( "@clearchat" )) {
				clearEntries();
				return true;
			}
		}
		return false;
	}

	/**
	 * The label reads "[clock] ", then the author in quotes with newlines stripped, then the text
	 * with newlines turned into spaces. Types 1 and 612 draw the author in red with no emoji
	 * replacement; other types get emoji replacement and the accent color. On non-wide screens the
	 * text is given a width 700 units less than the list width.
	 */
	private MessageLabel createEntry( String text, String author, int type, long time ) {
		String time_str = "[" + TimeFormat.formatClock( time ) + "] ";
		String quote = author != null ? "\"" + author.replaceAll( "\n", "" ) + "\" " : null;
		text = text.replaceAll( "\n", " " );
		MessageLabel message = new MessageLabel( context.boldFont, time_str, ThemeManager.panelColor );
		message.type = type;
		message.time = time;
		message.quote = quote;
		message.setAuthor( author );
		message.setText2( text );
		scaleEntry( message );
		if (quote != null) {
			if (type == 1 || type == 612) {
				message.addNextText( quote, Color.RED, getWidth() );
			} else {
				message.addNextText( context.emojiAtlas.replaceEmojis( quote ), NetworkScreen.accentColor, getWidth() );
			}
		}
		float width = getWidth();
		if (!context.isWideScreen()) {
			width -= 700.0f;
		}
		message.addNextText( context.emojiAtlas.replaceEmojis( text ), Color.WHITE, width );
		message.setFade( getY( Align.top ), getY(), 1.0f, context.shaderDefault );
		return message;
	}

	/**
	 * Builds a fresh entry for the first label matching both player id and time and puts it in the
	 * same slot, then removes the old actor. If nothing matches, only a relayout happens.
	 */
	private void editEntry( String author, int playerID, long time, String text ) {
		int index = 0;
		Iterator iter = messages.iterator();
		while (iter.hasNext()) {
			MessageLabel message = (MessageLabel) iter.next();
			if (message.type == playerID && message.time == time) {
				MessageLabel newMessage = createEntry( text, author, message.type, time );
				messages.set( index, newMessage );
				addActor( newMessage );
				message.remove();
				messages.removeValue( message, true );
				break;
			} else {
				index++;
			}
		}
		relayout();
	}

	/**
	 * The newest entry sits 10 units in from the left and 10 units below the top edge.
	 */
	private void layoutLast() {
		if (!messages.isEmpty()) {
			MessageLabel last = (MessageLabel) messages.get( messages.size - 1 );
			scaleEntry( last );
			last.setPosition( getX() + 10.0f, getY( Align.top ) - 10.0f, Align.topLeft );
		}
	}

	/**
	 * Walks from newest to oldest, placing each label below the previous one with a gap of 22
	 * times its scale factor. At the first label whose top falls below the list's bottom, that
	 * label and every older one are removed from both the group and the array.
	 */
	private void layoutStack() {
		if (!messages.isEmpty()) {
			MessageLabel prev = (MessageLabel) messages.get( messages.size - 1 );
			for (int i = messages.size - 2; i >= 0; i--) {
				MessageLabel label = (MessageLabel) messages.get( i );
				scaleEntry( label );
				label.setPosition( prev.getX(), prev.getY( Align.bottom ) - (label.getScaleFactor() * 22.0f), Align.topLeft );
				if (label.getY( Align.top ) < getY()) {
					label.remove();
					for (int j = i - 1; j >= 0; j--) {
						((MessageLabel) messages.get( j )).remove();
					}
					messages.removeRange( 0, i );
					return;
				}
				prev = label;
			}
		}
	}

	/**
	 * Removes at most the first match; the clear listener is notified whether or not anything
	 * matched.
	 */
	private void removeEntry( int playerID, long time ) {
		Iterator iter = messages.iterator();
		while (iter.hasNext()) {
			MessageLabel message = (MessageLabel) iter.next();
			if (message.type == playerID && message.time == time) {
				message.remove();
				messages.removeValue( message, true );
				break;
			}
		}
		listener.onEvent();
	}

	public void relayout() {
		layoutLast();
		layoutStack();
	}

	/**
	 * Scale follows the list height, with a larger divisor on portrait stages: a list 280.28 high
	 * gives scale 1 in portrait and about 1.19 in landscape.
	 */
	private void scaleEntry( MessageLabel label ) {
		if (context.getCurrentStage().getWidth() <= context.getCurrentStage().getHeight()) {
			label.setScale( getHeight() / 280.28f );
		} else {
			label.setScale( getHeight() / 235.51f );
		}
	}

	public void onChatEvent( ChatMessage event ) {
		if (event instanceof ChatBubble) {
			ChatBubble bubble = (ChatBubble) event;
			MessageElement child = bubble.getContent();
			if (child instanceof TextElement) {
				addEntry( ((TextElement) child).getText(), bubble.getAuthor(), bubble.getStyle(), bubble.getTime() );
			}
		}
	}

	/**
	 * Remove and edit commands are tried first; any other "@" or "#" message is swallowed without
	 * creating an entry.
	 */
	public void onMessage( cSocketMessage.PlayerSendStrMessageNew message ) {
		if (!(message.message == null || message.message.isEmpty() || message.time <= lastTime)) {
			if (!(handleRemoveCommand( message ) || handleEditCommand( message ))) {
				if (message.message.startsWith( "@" )) {
					return;
				}
				if (message.message.startsWith( "#" )) {
					return;
				}
				addFromMessage( message );
			}
		}
	}

	public void clearEntries() {
		Iterator iter = messages.iterator();
		while (iter.hasNext()) {
			((MessageLabel) iter.next()).remove();
		}
		messages.clear();
	}

	/**
	 * Removes every label, then re-adds each one from its stored text, author, type and time, so
	 * scale and layout are recomputed for the current size.
	 */
	public void rebuild() {
		Array prev = messages;
		Iterator iter = prev.iterator();
		while (iter.hasNext()) {
			((MessageLabel) iter.next()).remove();
		}
		messages = new Array();
		iter = prev.iterator();
		while (iter.hasNext()) {
			MessageLabel message = (MessageLabel) iter.next();
			addEntry( message.text2, message.author, message.type, message.time );
		}
	}

	public void setBounds( float x, float y, float width, float height ) {
		super.setBounds( x, y, width, height );
		background.setSize( width, height );
	}

	public void setSize( float width, float height ) {
		super.setSize( width, height );
		background.setSize( width, height );
	}

}
