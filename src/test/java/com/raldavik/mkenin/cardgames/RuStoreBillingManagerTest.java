/*
 * Drives the shop screen over the main menu with headless clicks: the buy button, the HintDialog's
 * button, then buy again, all in one render-thread task so they run in order. The first test keeps
 * the launcher's RuStore billing as built and expects no payment: nothing pending and the packs
 * still locked. The second replaces two private fields of the launcher's RuStoreBillingManager by
 * reflection with objects built around PaidClient, which reports a paid purchase, and expects the
 * packs unlocked and the purchase kept with a "rustore@" product id. CardGame.purchasePending is
 * static and shared by both tests.
 */
package com.raldavik.mkenin.cardgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.screens.MainMenuScreen;
import app.shop.PurchaseScreen;
import app.ui.button.FlatBlueButton;
import app.ui.button.NinePatchButton;
import app.ui.dialog.HintDialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;
import ru.rustore.sdk.core.tasks.Task;

import testutil.HeadlessGame;

/**
 * Program B's RuStore build as its launcher makes it (createRuStoreGame): the shop's buy button
 * first asks (HintDialog), whose button connects to RuStore through the launcher's connectBilling;
 * the next click buys through RuStoreBillingManager.
 */
public class RuStoreBillingManagerTest {

    /** Test-only store that takes the payment: the stand-in itself never does. */
    static class PaidClient extends RuStoreBillingClient {
        PaidClient() {
            super(null, "test", "cardgames");
        }

        /**
         * Answers at once with a successful task; the purchase id is the product id plus "-1", so
         * product "X" gets purchase "X-1".
         */
        @Override
        public Task<PaymentResult> purchaseProduct(String productId, String orderId, Integer quantity, String developerPayload) {
            return Task.success(new PaymentResult.Success("order-1", productId + "-1", productId));
        }

        @Override
        public Task<Purchase> getPurchaseInfo(String purchaseId) {
            // Any purchase id asked about comes back PAID for CardGame.packsProductId, so the
            // check after the payment succeeds whatever id the payment gave.
            return Task.success(new Purchase(purchaseId, CardGame.packsProductId, "order-1", 100, PurchaseState.PAID));
        }
    }

    @Before
    public void setUp() {
        // The flag is static, so a value left by one test would carry into the next; each test
        // starts with it false.
        CardGame.purchasePending = false;
    }

    /** The first actor of exactly that class in the group, at any depth. */
    static <T extends Actor> T find(Group group, Class<T> type) {
        // Depth-first in child order; the match is on the exact class, so a subclass of the type
        // is not returned.
        for (Actor actor : group.getChildren()) {
            if (actor.getClass() == type) return type.cast(actor);
            T found = actor instanceof Group ? find((Group) actor, type) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the shop over the main menu and clicks "buy all packs", the hint's button, and "buy" again. */
    static void buyPacksInTheShop(HeadlessGame host, CardGame game) throws Exception {
        // The shop is laid on the main menu's stage, so that screen must be showing first.
        MainMenuScreen menu = host.waitForScreen(MainMenuScreen.class);
        host.onRenderThread(() -> {
            Stage stage = menu.stage;
            // onExit is emptied so that the shop's own exit step does not run during the test.
            PurchaseScreen shop = new PurchaseScreen(game) {
                @Override
                public void onExit() {
                }
            };
            stage.addActor(shop);
            // The first NinePatchButton found is taken as "buy all packs"; null means the shop
            // listed nothing.
            NinePatchButton buy = find(shop, NinePatchButton.class);
            assertNotNull("RuStore listed no packs to buy", buy);
            HeadlessGame.click(stage, buy);
            // peek gives the last child of the root, the actor added most recently, which is where
            // the dialog opened by the click lands.
            Actor hint = stage.getRoot().getChildren().peek();
            assertTrue("the RuStore build asks first", hint instanceof HintDialog);
            // The hint's button is what connects billing; only after it does the same buy button
            // reach the purchase.
            HeadlessGame.click(stage, find((Group) hint, FlatBlueButton.class));
            HeadlessGame.click(stage, buy);
            return null;
        });
    }

    @Test
    public void purchaseFromTheShopGoesToRuStoreAndComesBackUnpaid() throws Exception {
        CardGame game = DesktopLauncher.createRuStoreGame(new DesktopLauncher());
        HeadlessGame host = new HeadlessGame(game).start();
        try {
            buyPacksInTheShop(host, game);
            assertTrue(game.isRustoreStore);
            assertFalse(CardGame.purchasePending);
            assertFalse(game.settings.allPacksBuy);
        } finally {
            host.exit();
        }
    }

    @Test
    public void paidPurchaseIsKeptForTheServerAndUnlocksThePacks() throws Exception {
        DesktopLauncher launcher = new DesktopLauncher();
        CardGame game = DesktopLauncher.createRuStoreGame(launcher);
        game.ready = true;
        HeadlessGame host = new HeadlessGame(game).start();
        try {
            host.waitForScreen(MainMenuScreen.class);
            PaidClient paid = new PaidClient();
            // Both fields are set by name on the launcher's billing manager, once the main menu is
            // up; each wrapper is built around the same PaidClient.
            for (String name : new String[]{"billingApi", "billingSession"}) {
                Field field = RuStoreBillingManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(launcher.ruStoreBilling, name.equals("billingApi") ? new Kc.a_2(paid) : new app.products.b_2(paid));
            }
            buyPacksInTheShop(host, game);
            assertTrue(game.settings.allPacksBuy);
            // The kept purchase carries the product id with a "rustore@" prefix.
            assertEquals("rustore@" + CardGame.packsProductId, game.androidPurchase.productId);
            assertFalse(CardGame.purchasePending);
        } finally {
            host.exit();
        }
    }
}
