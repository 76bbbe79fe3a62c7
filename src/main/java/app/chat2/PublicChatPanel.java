/*
 * Sets up the shared public chat, with diamond badges and grid input enabled, sending through a
 * ChatMessageFactory.
 */
package app.chat2;

import chat.ChatMessageFactory;

import com.raldavik.mkenin.cardgames.CardGame;

public class PublicChatPanel extends BaseChatPanel {
    public PublicChatPanel(CardGame app, int pack) {
        super(app, pack, "publicChatStr", "PublicChatPref", true);
        setChatTarget(new ChatMessageFactory(app));
    }
}
