/*
 * Address prompt whose OK button removes the dialog, passes the field text to the callback and
 * hides the keyboard. The banner is hidden on construction, and updateBannerVisibility is set as
 * the close listener.
 */
package app.lobby.online;

import input.TextInputCallback;
import app.shop.NumberField;
import app.ui.dialog.MessageDialog;

import com.raldavik.mkenin.cardgames.CardGame;

/**
 * Asks for a server address. The field starts out holding game.wifiIp.
 */
public class ServerAddressDialog extends MessageDialog {

    public ServerAddressDialog(CardGame game, TextInputCallback callback) {
        super(game);

        setCloseListener(game::updateBannerVisibility);

        setTitle(game.localize("connectStr"));
        addLine(game.localize("enterIPStr"));
        NumberField field = addCounterRow(game.wifiIp, 15);

        addCenterButtonDefault("OK", () -> {
            remove();
            callback.onInput(field.getText());
            game.hideKeyboard();
        });

        game.hideBanner();
    }
}
