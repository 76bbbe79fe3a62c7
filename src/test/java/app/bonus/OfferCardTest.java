/*
 * Two headless runs of program B, each started from its desktop launcher and each doing its work
 * inside one render-thread task after the main menu shows. The first swaps in a store before
 * start: install keeps the observer, and purchase answers it at once with a transaction carrying
 * the asked identifier and request id "order-1". A coin offer card is then clicked, and the test
 * checks the pending flag and the game's androidPurchase fields. The second builds a diamond
 * market panel from hand-made server messages and counts its offer items through nested groups.
 */
package app.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.screens.MainMenuScreen;

import billing.UnpaidPurchaseManager;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.DesktopLauncher;
import com.raldavik.mkenin.netmsg.cSocketMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import shop.DiamondOfferItem;
import shop.DiamondsOffersPanel;

import testutil.HeadlessGame;

/**
 * A coin offer as OffersDialog builds it, clicked in program B started by its desktop launcher, with
 * a store that answers paid: the store is asked for the offer's product, and the paid purchase is
 * made ready for the server's check; the store takes the next request. The diamond market lists
 * another player's offer beside the player's own at the same price.
 */
public class OfferCardTest {

    @Test
    public void aPaidOfferIsMadeReadyForTheServersCheck() throws Exception {
        CardGame created = DesktopLauncher.createGame(new DesktopLauncher());
        created.purchaseManager = new UnpaidPurchaseManager() {
            PurchaseObserver observer;

            @Override
            public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
                // Without keeping the observer here, purchase would have nothing to hand the paid
                // transaction to.
                this.observer = observer;
                super.install(observer, config, autoFetchInformation);
            }

            @Override
            public void purchase(String identifier) {
                Transaction paid = new Transaction();
                paid.setIdentifier(identifier);
                paid.setRequestId("order-1");
                // The answer comes inside purchase itself, so it is in place before the click
                // below returns, with no frame in between.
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
                // The key is the gold prefix followed by the first coin amount; this exact string
                // must come back as the purchase's productId.
                data.key = CardGame.goldPrefix + CardGame.coinAmounts[0];
                data.price = "1 $";
                OfferCard card = new CoinOfferCard(game, data) {};
                card.setSize(230, 280);
                menu.stage.addActor(card);
                // The click goes to the card's first child, not the card itself.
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

    @Test
    public void anotherPlayersDiamondOfferShowsBesideOwnOneAtTheSamePrice() throws Exception {
        HeadlessGame host = new HeadlessGame(DesktopLauncher.createGame(new DesktopLauncher())).start();
        try {
            host.waitForScreen(MainMenuScreen.class);
            int items = host.onRenderThread(() -> {
                CardGame game = (CardGame) host.game;
                // With server ID 3, the market's second offer (seller 3, 5 at 10) is this player's
                // own.
                game.settings.internetServerID = 3;
                // as the server lists the diamond market: player 7 sells 5 at 10, and so does this player
                cSocketMessage.DiamondsOffers market = new cSocketMessage.DiamondsOffers();
                market.offers = new ArrayList<>(List.of(new cSocketMessage.DiamondOffer(7, 5, 10), new cSocketMessage.DiamondOffer(3, 5, 10)));
                cSocketMessage.SelfDiamondsOffers own = new cSocketMessage.SelfDiamondsOffers();
                // The own offer matches the market's offer from seller 3 in amount and price.
                own.offers = new ArrayList<>(List.of(new cSocketMessage.SelfDiamondOffer(5, 10, 1L)));
                DiamondsOffersPanel panel = new DiamondsOffersPanel(game, market, own);
                panel.init(50, 600);
                return count(panel, DiamondOfferItem.class);
            });
            // Three offers are given, two in the market and one own, and two items are expected.
            assertEquals("one's own offer and player 7's", 2, items);
        } finally {
            host.exit();
        }
    }

    /**
     * Walks the actor tree depth first; an actor that matches is counted once and its children are
     * not searched.
     */
    static int count(Group group, Class<?> type) {
        int n = 0;
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) n++;
            else if (a instanceof Group) n += count((Group) a, type);
        }
        return n;
    }
}
