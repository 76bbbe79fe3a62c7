/*
 * Builds a private message packet to one recipient, authored by the local player's server ID and
 * name; send() stamps the current time and passes it to the network client.
 */
package chat;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class PrivateMessageAction implements MessageSender {

    private final CardGame game;
    private cSocketMessage.PlayerSendPrivateMessage packet;

    public PrivateMessageAction(CardGame game, int receiveID, String text) {
        this.game = game;
        this.packet = new cSocketMessage.PlayerSendPrivateMessage();
        packet.receiveID = receiveID;
        packet.autorName = game.settings.internetServerName;
        packet.autorID = game.settings.internetServerID;
        packet.message = text;
    }

    @Override
    public void send() {
        // Not sent without a network client or with empty text; a null text throws here.
        if (game.networkClient != null && !packet.message.isEmpty()) {
            // правда ли что время это обязательное поле????

            packet.time = System.currentTimeMillis();
            game.networkClient.sendMessage(packet);
        }
    }
}
