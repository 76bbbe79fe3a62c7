/*
 * A text actor for one chat line that also keeps the fields needed to rebuild it: author,
 * formatted quote, message text, timestamp and a type code.
 */
package app.chat2;

import app.cards.TextActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class MessageLabel extends TextActor {
	public String author = "";
	public String quote;
	public String text2 = "";
	public long time = 0;
	public int type = 0;

	public MessageLabel( BitmapFont font, String title, Color color ) {
		super( font, title );
		setColor( color );
	}

	public void setAuthor( String author ) {
		this.author = author;
	}

	public void setText2( String text ) {
		text2 = text;
	}
}
