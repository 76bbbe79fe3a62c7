/*
 * Builds a plain chat message packet with the local player's server ID, name and text; send()
 * stamps the current time and passes it to the network client.
 */
package chat;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Отправляет на сервер сообщение от игрока
 */
public class StrMessageAction implements MessageSender {
    private final CardGame game;
    private cSocketMessage.PlayerSendStrMessageNew packet;

    public StrMessageAction(CardGame game, String text) {
        this.game = game;
        this.packet = new cSocketMessage.PlayerSendStrMessageNew();
        packet.playerID = game.settings.internetServerID;
        packet.name = game.settings.internetServerName;
        packet.message = text;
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
