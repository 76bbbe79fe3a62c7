/*
 * Builds a reply packet for an existing chat message from the local player's server ID and name,
 * the reply text, and the replied message's getStyle() value and time; send() stamps the current
 * time and passes the packet to the network client.
 */
package chat;

import app.chat.ChatMessage;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class AnswerMessageAction implements MessageSender {

    private final CardGame game;
    private cSocketMessage.PlayerAnswerToMessage packet;

    /**
     * The packet is filled once, here; send() only adds the time, so calling it twice sends the
     * same reply again with a new timestamp.
     */
    public AnswerMessageAction(CardGame game, ChatMessage message, String text) {
        this.game = game;
        this.packet = new cSocketMessage.PlayerAnswerToMessage();
        packet.playerID = game.settings.internetServerID;
        packet.name = game.settings.internetServerName;
        packet.message = text;
        packet.originalPlayerID = message.getStyle();
        packet.originalTime = message.getTime();
    }

    @Override
    public void send() {
        // Nothing is sent without a network client or when the text is empty; a null text throws a
        // NullPointerException here.
        if (game.networkClient != null && !packet.message.isEmpty()) {
            // правда ли что время это обязательное поле????

            packet.time = System.currentTimeMillis();
            game.networkClient.sendMessage(packet);
        }
    }
}
