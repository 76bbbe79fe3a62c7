package app.profile;

import app.ui.dialog.MessageDialog;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Offer to turn ads off for 5 days at the server's price in gold (program A's profile "ADS"
 * button). Yes sends BuyReklamaMessage only while the player's gold covers the price.
 */
public class AdsWindow extends MessageDialog {

    public AdsWindow(CardGame game) {
        super(game);
        int lang = game.settings.language;
        setSize(900f, 500f);
        layout();
        setTitleScaled(new String[]{"Отключить рекламу за " + game.reklamaPrice, "Вiдключити рекламу за " + game.reklamaPrice,
                "Disable ads for " + game.reklamaPrice + " gold"}[lang], 0.8f);
        addScaledLine(new String[]{"на 5 дней?", "на 5 днів?", "for 5 days?"}[lang], 0.7f);
        addCloseButton();
        addLeftButton(game.localize("noStr"), 0.7f, null);
        addRightButton(game.localize("yesStr"), 0.7f, () -> {
            if (game.settings.internetGold >= game.reklamaPrice && game.networkClient != null)
                game.networkClient.sendMessage(new cSocketMessage.BuyReklamaMessage());
        });
    }
}
