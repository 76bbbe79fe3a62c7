/*
 * Creates senders for the common chat: plain text becomes a StrMessageAction, and a reply to a
 * message becomes an AnswerMessageAction.
 */
package chat;

import app.chat.ChatMessage;

import com.raldavik.mkenin.cardgames.CardGame;

public class ChatMessageFactory implements MessageFactory {
    private final CardGame game;

    public ChatMessageFactory(CardGame game) {
        this.game = game;
    }


    @Override
    public MessageSender createMessage(String text) {
        // Text that begins with "##*" gets "@" put in front before it is wrapped.
        if (text.startsWith("##*")) { //spechar
            text = "@" + text;
        }

        return new StrMessageAction(game, text);
    }

    @Override
    public MessageSender createPrivateMessage(ChatMessage message, String text) {
        // Despite the method name, the reply is built as a common-chat answer with no recipient
        // ID.
        return new AnswerMessageAction(game, message, text);
    }
}
