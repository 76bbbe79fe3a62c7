/*
 * Shows a closable message that the server was not found, with a suggestion to use a VPN and an OK
 * button that removes the dialog.
 */
package app.lobby.online;

import app.ui.dialog.MessageDialog;

import com.raldavik.mkenin.cardgames.CardGame;

public class ServerNotFoundDialog extends MessageDialog {

    public ServerNotFoundDialog(CardGame game) {
        super(game);
        addCloseButton();
        setTitle(game.localize("serverNotFoundStr"));
        addLine(game.localize("tryUseVPNStr"));
        addCenterButtonDefault("OK", ()->remove());
    }

    @Override
    protected void setDefaultSize() {
        setSize(750,400);
    }
}
