package app.profile;

import app.ui.dialog.MessageDialog;

import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.netmsg.cSocketMessage;

/**
 * Offer of premium status for 15 days at the server's premium price in gold (program A's
 * premium dialog). Yes sends cBuyPremiumMessage only while the player's gold covers the price.
 */
public class PremiumInfoWindow extends MessageDialog {

    public PremiumInfoWindow(CardGame game) {
        super(game);
        int lang = game.settings.language;
        setSize(1000f, 560f);
        layout();
        setTitleScaled(new String[]{"Купить премиум статус на 15 дней?", "Купити преміум статус на 15 днів?",
                "Buy premium status for 15 days?"}[lang], 0.8f);
        addScaledLine(new String[]{"На 5% меньше падение рейтинга при поражении.", "На 5% менше падіння рейтингу при ураженні.",
                "5% less fall of the rating when defeated."}[lang], 0.6f);
        addScaledLine(new String[]{"В три раза больше игр на рейтинг.", "У три рази більше ігор на рейтинг.",
                "Three times more games on the rating."}[lang], 0.6f);
        addCloseButton();
        addLeftButton(game.localize("noStr"), 0.7f, null);
        addRightButton("" + game.premiumPrice, 0.7f, () -> {
            if (game.settings.internetGold >= game.premiumPrice && game.networkClient != null)
                game.networkClient.sendMessage(new cSocketMessage.cBuyPremiumMessage());
        });
    }
}
