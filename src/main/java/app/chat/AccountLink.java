/*
 * Chat text link that, when opened, asks the server for one account's data by numeric id, first
 * adding the game's rombAnimation actor to stage2 when that stage exists.
 */
package app.chat;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

public class AccountLink implements TextLink {
    private final CardGame game;
    private final String text;
    private int id;

    public AccountLink(CardGame game, String accountId, String text) {
        this.game = game;
        this.text = text;
        try {
            id = Integer.parseInt(accountId);
        } catch (Exception e) {
            game.logError(e);
        }
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void open() {
        // A non-numeric accountId is logged in the constructor and leaves id at 0, so opening such
        // a link does nothing.
        if (id == 0) return;
        cSocketMessage.cGetAccountData cmd = new cSocketMessage.cGetAccountData(id);
        if (game.stage2 != null) {
            game.stage2.addActor(game.rombAnimation);
        }
        game.networkClient.sendMessage(cmd);
    }
}
