/*
 * Builds a reply packet for a private chat: recipient ID, the local player's name and ID as
 * author, the reply text, and the replied message's getStyle() value and time; send() stamps the
 * current time and passes it to the network client.
 */
package chat;

import app.chat.ChatMessage;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class AnswerPrivateMessageAction implements MessageSender {

    private final CardGame game;
    private cSocketMessage.PlayerAnswerToPrivateMessage packet;

    /**
     * receiveID comes from the caller, such as PrivateMessageFactory, which fixes one recipient
     * per factory.
     */
    public AnswerPrivateMessageAction(CardGame game, ChatMessage message, int receiveID, String text) {
        this.game = game;
        this.packet = new cSocketMessage.PlayerAnswerToPrivateMessage();
        packet.receiveID = receiveID;
        packet.autorName = game.settings.internetServerName;
        packet.autorID = game.settings.internetServerID;
        packet.message = text;
        packet.originalPlayerID = message.getStyle();
        packet.originalTime = message.getTime();
    }

    @Override
    public void send() {
        // Skipped when there is no network client or the text is empty; a null text throws here.
        if (game.networkClient != null && !packet.message.isEmpty()) {
            // правда ли что время это обязательное поле????

            packet.time = System.currentTimeMillis();
            game.networkClient.sendMessage(packet);
        }
    }
}
