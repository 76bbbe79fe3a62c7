package app.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.screens.MainMenuScreen;

import billing.UnpaidPurchaseManager;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;

import org.junit.Test;

import testutil.HeadlessGame;

/**
 * A coin offer as OffersDialog builds it, clicked in program B started by its desktop launcher, with
 * a store that answers paid: the store is asked for the offer's product, and the paid purchase is
 * made ready for the server's check; the store takes the next request.
 */
public class OfferCardTest {

    @Test
    public void aPaidOfferIsMadeReadyForTheServersCheck() throws Exception {
        CardGame created = DesktopLauncher.createGame(new DesktopLauncher());
        created.purchaseManager = new UnpaidPurchaseManager() {
            PurchaseObserver observer;

            @Override
            public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
                this.observer = observer;
                super.install(observer, config, autoFetchInformation);
            }

            @Override
            public void purchase(String identifier) {
                Transaction paid = new Transaction();
                paid.setIdentifier(identifier);
                paid.setRequestId("order-1");
                observer.handlePurchase(paid);
            }
        };
        HeadlessGame host = new HeadlessGame(created).start();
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
                HeadlessGame.click(menu.stage, card.getChildren().first());
                assertFalse("the store still waits", CardGame.purchasePending);
                assertEquals(data.key, game.androidPurchase.productId);
                assertEquals("order-1", game.androidPurchase.tokenId);
                return null;
            });
        } finally {
            host.exit();
        }
    }
}
