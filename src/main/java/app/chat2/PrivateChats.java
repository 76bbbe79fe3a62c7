/*
 * Keeps one private chat panel per other player, keyed by that player's id, and a list of panels
 * ordered with the newest message first. The ids and names of panels that have cells are saved to
 * preferences named after the local player and recreated on construction. Each incoming private
 * message first triggers a ReceivePrivateMessage with its time and author id, sent back through
 * the network client. The message then goes to the matching panel, created if needed, after which
 * chats are saved and re-sorted. At most one panel is the active one placed on a stage, and an
 * optional listener hears about panels added, removed or changed.
 */
package app.chat2;

import chat.PrivateMessageFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import app.chat.ChatMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PrivateChats implements Disposable {
	public interface Listener {
		void onChatsChanged();

		void onChatRemoved(int targetId);

		void onChatAdded(PrivateChatPanel panel);
	}

	private PrivateChatPanel activeChat;
	/**
	 * Maps the Integer receiver id to its panel; chatOrder lists panels for ordered iteration.
	 */
	private Map chats = new HashMap();
	private final CardGame context;
	private List chatOrder = new LinkedList();
	private Listener listener;
	private final int playerId;
	private final String prefsName;

	public PrivateChats( CardGame context, int playerId ) {
		this.context = context;
		this.playerId = playerId;
		prefsName = "privateChats_" + playerId;
		loadChats();
	}

	private int countOpenChats() {
		int count = 0;
		for (PrivateChatPanel chat : (Collection<PrivateChatPanel>) chats.values()) {
			if (chat.getCellCount() > 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Runs from the constructor before any listener can be set, so restored chats raise no
	 * onChatAdded. Entries with a non-positive id or an empty name are skipped.
	 */
	private void loadChats() {
		Preferences prefs = Gdx.app.getPreferences( prefsName );
		int count = prefs.getInteger( "numChats", 0 );
		for (int i = 0; i < count; i++) {
			int targetId = prefs.getInteger( "plId" + i, 0 );
			String targetName = prefs.getString( "plName" + i, "" );
			if (targetId > 0 && !targetName.isEmpty()) {
				addChat( targetName, targetId );
			}
		}
	}

	/**
	 * Only panels with at least one cell are written, numbered from 0 so that numChats equals the
	 * highest index plus one.
	 */
	private void saveChats() {
		Preferences prefs = Gdx.app.getPreferences( prefsName );
		prefs.putInteger( "numChats", countOpenChats() );
		int index = 0;
		for (PrivateChatPanel chat : (Collection<PrivateChatPanel>) chats.values()) {
			if (chat.getCellCount() > 0) {
				prefs.putInteger( "plId" + index, chat.getReceiverId() );
				prefs.putString( "plName" + index, chat.getTitle() );
				index++;
			}
		}
		prefs.flush();
	}

	/**
	 * The receive sound plays only for another player's message with non-empty text, and nothing
	 * is sent when there is no network client.
	 */
	private void forwardMessage( cSocketMessage.PlayerSendPrivateMessage msg ) {
		cSocketMessage.ReceivePrivateMessage outMsg = new cSocketMessage.ReceivePrivateMessage();
		outMsg.time = msg.time;
		if (msg.autorID == playerId) {
			outMsg.autorID = playerId;
		} else {
			outMsg.autorID = msg.autorID;
			if (!msg.message.isEmpty()) {
				context.playSound( context.assets2.receiveMessageSound );
			}
		}
		if (context.networkClient != null) {
			context.networkClient.sendMessage( outMsg );
		}
	}

	/**
	 * Sorts in descending order of last message time, so the most recent conversation comes first;
	 * Collections.sort is stable, so ties keep their order.
	 */
	private void sortChats() {
		Collections.sort( chatOrder, new Comparator() {
			@Override
			public int compare( Object o1, Object o2 ) {
				PrivateChatPanel p1 = (PrivateChatPanel) o1;
				PrivateChatPanel p2 = (PrivateChatPanel) o2;
				if (p2.grid.getLastMessageTime() < p1.grid.getLastMessageTime()) {
					return -1;
				}
				if (p2.grid.getLastMessageTime() > p1.grid.getLastMessageTime()) {
					return 1;
				}
				return 0;
			}
		} );
	}

	private PrivateChatPanel getOrCreateChat( String title, int receiverID ) {
		if (chats.containsKey( new Integer( receiverID ) ) == false) {
			addChat( title, receiverID );
		}
		return (PrivateChatPanel) chats.get( new Integer( receiverID ) );
	}

	public void dispose() {
		for (PrivateChatPanel chat : (Collection<PrivateChatPanel>) chats.values()) {
			chat.remove();
			chat.dispose();
		}
	}

	public void addChat( String title, final int receiverID ) {
		// The overrides tie the panel back to this registry. loadHistory drops the panel from both
		// collections, reports its id and saves. hideInput notifies a change, then clears an empty
		// panel or saves a non-empty one.
		PrivateChatPanel chat = new PrivateChatPanel( context, playerId, title, receiverID ) {
			public void loadHistory() {
				PrivateChatPanel panel = (PrivateChatPanel) PrivateChats.this.chats.remove( new Integer( receiverID ) );
				if (panel != null) {
					panel.remove();
				}
				PrivateChats.this.chatOrder.remove( panel );
				if (PrivateChats.this.listener != null) {
					PrivateChats.this.listener.onChatRemoved( receiverID );
				}
				PrivateChats.this.saveChats();
			}

			void hideInput() {
				super.hideInput();
				if (PrivateChats.this.listener != null) {
					PrivateChats.this.listener.onChatsChanged();
				}
				if (getCellCount() == 0) {
					clearChat();
				} else {
					PrivateChats.this.saveChats();
				}
			}
		};
		chat.setChatTarget( new PrivateMessageFactory( context, receiverID ) );
		chat.updateLayout();
		chats.put( new Integer( receiverID ), chat );
		chatOrder.add( chat );
		sortChats();
		if (listener != null) {
			listener.onChatAdded( chat );
		}
	}

	public Iterator chatIterator() {
		return chatOrder.iterator();
	}

	/**
	 * Counts panels whose top cell is unread while isAtEnd is false; panels without a top cell are
	 * skipped.
	 */
	public int countUnread() {
		int unread = 0;
		for (PrivateChatPanel chat : (Collection<PrivateChatPanel>) chats.values()) {
			ChatMessage lastChatLine = chat.getTopCell();
			if (lastChatLine != null) {
				if (!lastChatLine.isRead() && !chat.isAtEnd()) {
					unread++;
				}
			}
		}
		return unread;
	}

	/**
	 * Forgets the active panel only when removeIfOnStage returns true, and reports whether that
	 * happened.
	 */
	public boolean clearActive() {
		if (activeChat != null && activeChat.removeIfOnStage()) {
			activeChat = null;
			return true;
		}
		return false;
	}

	public boolean refreshActive() {
		if (activeChat != null && activeChat.getStage() == context.getCurrentStage()) {
			activeChat.onWriteClick();
			return true;
		}
		return false;
	}

	/**
	 * The name is cut at the first '/', and the id is what remains after dropping up to two more
	 * slash-ended segments; "N/a/b/42" gives name "N" and id 42. A name with no '/' is dropped
	 * without forwarding, while an unparsable id is forwarded but opens no chat.
	 */
	public void receiveMessage( cSocketMessage.PlayerSendPrivateMessage privateMsg, int index, int height, int maxRows ) {
		String name = privateMsg.autorName;
		int id = privateMsg.autorID;
		// for own messages the author name holds the recipient's name and, after the last '/', its id
		if (privateMsg.autorID == playerId) {
			int pos = name.indexOf( "/" );
			if (pos >= 0) {
				name = privateMsg.autorName.substring( 0, pos );
				String id_str = privateMsg.autorName.substring( pos + 1 );
				try {
					int pos2 = id_str.indexOf( "/" );
					if (pos2 >= 0) {
						id_str = id_str.substring( pos2 + 1 );
					}
					pos2 = id_str.indexOf( "/" );
					if (pos2 >= 0) {
						id_str = id_str.substring( pos2 + 1 );
					}
					id = Integer.parseInt( id_str );
				} catch (Exception e) {
					forwardMessage( privateMsg );
					return;
				}
			} else {
				return;
			}
		}
		forwardMessage( privateMsg );
		PrivateChatPanel chat = getOrCreateChat( name, id );
		chat.handleIncomingMessage( privateMsg, index, height, maxRows );
		saveChats();
		sortChats();
	}

	/**
	 * Iterates over a copy of the keys, so the loop is unaffected if a clearChat call changes the
	 * map; the save then writes only panels that still have cells.
	 */
	public void clearAll() {
		Iterator iter = new HashSet( chats.keySet() ).iterator();
		while (iter.hasNext()) {
			((PrivateChatPanel) chats.get( (Integer) iter.next() )).clearChat();
		}
		chatOrder.clear();
		saveChats();
	}

	/**
	 * A sticker sheet the server just sent goes to the open chat's sticker picker.
	 */
	public void onStickerLoaded( boolean show, String stickerId ) {
		if (activeChat != null) {
			activeChat.sendStickerStr( show, stickerId );
		}
	}

	public void restartActive() {
		if (activeChat != null) {
			activeChat.updateLayout();
		}
	}

	public void setListener( Listener listener ) {
		this.listener = listener;
	}

	/**
	 * Takes the old active panel off its stage, then fetches or creates the target, clears it,
	 * prepares it for writing and adds it to the given stage. Preferences are saved only when a
	 * new panel was created.
	 */
	public void selectChat( Stage stage, String playerName, int playerID ) {
		int prevCount = chats.size();
		if (activeChat != null) {
			activeChat.remove();
		}
		activeChat = getOrCreateChat( playerName, playerID );
		activeChat.clearMessages();
		activeChat.onWriteClick();
		context.updateBannerVisibility();
		activeChat.updateLayout();
		stage.addActor( activeChat );
		if (chats.size() > prevCount) {
			saveChats();
		}
	}

	/**
	 * Passes the values to the first panel found on a stage, in map order, and stops there.
	 */
	public void setStatus( boolean hideStatus, String status ) {
		Iterator iter = chats.values().iterator();
		while (iter.hasNext()) {
			PrivateChatPanel chat = (PrivateChatPanel) iter.next();
			if (chat.getStage() != null) {
				chat.sendStickerStr( hideStatus, status );
				return;
			}
		}
	}

}
