package app.bonus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import app.screens.MainMenuScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * A coin offer as OffersDialog builds it, clicked in program B started by its desktop launcher: the
 * purchase goes to the launcher's billing stand-in, comes back unpaid, and nothing is sent to the
 * server for checking; the store takes the next request.
 */
public class OfferCardTest {

    @Test
    public void anOfferClickedWhileUnpaidSendsNoPurchaseAndFreesTheStore() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            MainMenuScreen menu = host.waitForScreen(MainMenuScreen.class);
            host.onRenderThread(() -> {
                CardGame game = (CardGame) host.game;
                OfferCard.OfferData data = new OfferCard.OfferData();
                data.index = 0;
                data.productCode = CardGame.coinAmounts[0];
                data.key = CardGame.goldPrefix + CardGame.coinAmounts[0];
                data.price = "1 $";
                OfferCard card = new CoinOfferCard(game, data) {};
                card.setSize(230, 280);
                menu.stage.addActor(card);
                HeadlessGame.click(menu.stage, background(card));
                assertFalse("the store still waits", CardGame.purchasePending);
                assertNull("a purchase check was prepared for the server", game.androidPurchase.productId);
                return null;
            });
        } finally {
            host.exit();
        }
    }

    static Actor background(Group card) {
        return card.getChildren().first();
    }
}
