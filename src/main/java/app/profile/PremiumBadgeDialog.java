package app.profile;

import app.ui.dialog.MessageDialog;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * A moderator's ban of a player from the public chat (program A's chat-ban dialog): each button
 * sends the chat command "#chatbanid(duration in ms)" followed by the player's id. Ids 1, 3 and
 * 612 are never banned; the week ban is offered only to the accounts 1, 3, 612 and 112484.
 */
public class PremiumBadgeDialog extends MessageDialog {
    final int playerId;

    public PremiumBadgeDialog(CardGame game, int playerId) {
        super(game);
        this.playerId = playerId;
        setSize(1000f, 500f);
        layout();
        setTitleScaled("Бан общего чата", 0.8f);
        addCloseButton();
        cursorY -= 60f;
        addLeftButton("Сутки", 0.7f, () -> ban(86400000L));
        addCenterButton("20 минут", 0.7f, () -> ban(1200000L));
        addRightButton("2 часа", 0.7f, () -> ban(7200000L));
        int self = game.settings.internetServerID;
        if (self == 1 || self == 612 || self == 3 || self == 112484) {
            cursorY -= 110f;
            addCenterButton("неделя", 0.7f, () -> ban(604800000L));
        }
    }

    private void ban(long millis) {
        if (playerId == 612 || playerId == 1 || playerId == 3) return;
        cSocketMessage.PlayerSendStrMessage pm = new cSocketMessage.PlayerSendStrMessage();
        pm.time = System.currentTimeMillis();
        pm.name = game.settings.playerName[game.settings.language];
        pm.message = "#chatbanid(" + millis + ")" + playerId;
        if (game.networkClient != null) game.networkClient.sendMessage(pm);
    }
}
