/*
 * Every sender it creates is bound to the single recipient ID given at construction.
 */
package chat;

import app.chat.ChatMessage;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Фабрика сообщений для приватного чата
 */
public class PrivateMessageFactory implements MessageFactory {

    private final CardGame game;
    /**
     * Reused as receiveID in both new messages and replies.
     */
    private final int receiveId;

    public PrivateMessageFactory(CardGame game, int receiveId) {
        this.game = game;
        this.receiveId = receiveId;
    }

    @Override
    public MessageSender createMessage(String text) {
        return new PrivateMessageAction(game, receiveId, text);
    }

    @Override
    public MessageSender createPrivateMessage(ChatMessage message, String text) {
        // Replies carry the same fixed recipient ID as new messages.
        return new AnswerPrivateMessageAction(game, message, this.receiveId, text);
    }
}
